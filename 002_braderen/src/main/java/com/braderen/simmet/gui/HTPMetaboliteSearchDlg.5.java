package com.braderen.simmet.gui;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.HTPSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.simmet.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import java.util.List;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * This dialog holds the MS and MS & MS/MS search controls and fills them from stored search
 * parameters or from the profile's default ion mode.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg{
	
	/**
	 * When a parameter file is persisted, this object's MS search selection decides which tab
	 * receives the CEF polarity and adduct defaults.
	 */
	private HTPSearchParameters itsHTPSearchParameters;
	/**
	 * Flag to check if template table is selected or not
	 */
	private boolean isTemplateSelected = false;
		/**
	 * TopFrame object
	 */
	private TopFrame itsTopFrame;
	
	/**
	 * % sign 
	 */
	private JLabel itsMSAndMSMSPercentageSignLabel;
	/**
	 * MS Search Tab : Polarity combo box
	 */
	private PComboBox itsMSPolarityComboBox;
	/**
	 * MS & MS/MS Tab : Template name
	 */
	private PComboBox  itsMSAndMSMSTemplateNameComboBox;
	/**
	 * MS & MS/MS Tab : Polarity combo box 
	 */
	private PComboBox  itsMSAndMSMSPolarityComboBox;
	/**
	 * MS & MS/MS Tab : Precursor ion error tolerance DA radio button
	 */
	private  JRadioButton itsMSAndMSMSPrecIonDARadioBtn ;
	/**
	 * MS & MS/MS Tab : Precursor ion error tolerance PPM radio button
	 */
	private  JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	/**
	 * MS & MS/MS Tab : precursor ion error tolerance MDA radio button
	 */
	private  JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	/**
	 * MS & MS/MS Tab : Error tolerance DA radio button
	 */
	private  JRadioButton itsMSAndMSMSErrTolDARadioBtn;
	/**
	 * MS & MS/MS Tab : Error tolerance PPM radio button
	 */
	private  JRadioButton itsMSAndMSMSErrTolPPMRadioBtn;
	/**
	 * MS & MS/MS Tab :Error tolerance MDA radio button
	 */
	private  JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	/**
	 * MS & MS/MS Tab : Is Threshold relative intensity
	 */
	private  JRadioButton itsMSAndMSMSRelativeRadioBtn;
	/**
	 * MS & MS/MS Tab : Is Threshold value
	 */
	private  JRadioButton itsMSAndMSMSValueRadioBtn;
	/**
	 * MS & MS/MS Tab : Is Match fragment ions with M/z value lesser than or equal to precursor m/z
	 */
	private  JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	/**
	 * MS & MS/MS Tab : Template name list
	 */
	private List itsMSMSTemplateNameList ;
	/**
	 * MS & MS/MS Tab : Positive Mode List
	 */
	private List itsMSMSPositiveModeList;
	/**
	 * MS & MS/MS Tab : Negative Mode List
	 */
	private List itsMSMSNegativeModeList;
	
	
	/**
	 * MS Tab : Positive Mode List
	 */
	private List itsMSPositiveModeList;
	/**
	 * MS Tab : Negative Mode List
	 */
	private List itsMSNegativeModeList;
	
	
	/**
	 * MS Tab : Positive Mode CheckBox List
	 */
	private JCheckBoxList itsMSPositiveModeCheckBoxList;
	/**
	 * MS Tab : Negative Mode CheckBox List
	 */
	private JCheckBoxList itsMSNegativeModeCheckBoxList;
	
	/**
	 * MSMSDataSearchParameters object
	 */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	
	/*****************MS & MS/MS panel components **************/
	/**
	 * MS & MS/MS Tab : Precursor ion error tolerance text field
	 */
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld;
	
	/**
	 * MS & MS/MS Tab: Error tolerance text field
	 */
	private FloatField itsMSAndMSMSErrorTolTxtFld;
	
	/**
	 * MS & MS/MS Tab: Threshold Intensity Text Field
	 */
	private DoubleField itsMSAndMSMSThresholdIntensityTextField;
	/**
	 * Data vector
	 */
	private Vector itsDataVector;
	
	/**
	 * This is the column index, within each row of itsDataVector, of the Integer profile number
	 * used to look up default parameters.
	 */
	private int itsProfileNoHiddenColIndex;
	
	/**
	 * MS and MS/MS Tab : Positive Mode radio button List
	 */
	private JRadioButtonList itsMSAndMSMSPosModeRadioButtonList;
	
	/**
	 * MS and MS/MS Tab : Negative Mode radio button List
	 */
	private JRadioButtonList itsMSAndMSMSNegModeRadioButtonList; 
	
	
	/**
	 * MS and MS/MS Tab : Source checkbox list
	 */
		private JCheckBoxList itsMSAndMSMSSourceOptionCheckBoxList;
		/**
		 *Source checkbox list object array 
		 */
		private Object[] itsMSAndMSMSSourceObjArray;
		
		/**
		 * It is set to true at the end of every call to setMSAndMSMSParameters.
		 */
		private boolean isMSAndMSMSParamSet = true;
		
		/**
		 * This flag is used to check whether HTP Search parameter file is persisted or not.
		 */
		private boolean itsIsHTPSearchParamPersisted;
		
		/**
		 * MS and MS/MS Tab : Experimental MS/MS database checkbox list
		 */
			private JCheckBoxList itsExperimentalMSMSDatabaseCheckBoxList;
			/**
			 *Experimental MS/MS database checkbox list object array 
			 */
			private Object[] itsExperimental_MSMS_DatabaseArray;
			
			
			
	/**
	 * MS & MS/MS combobox to select two catagory of MS/MS data
	 */
	private PComboBox itsMSAndMSMSComboBox;
	/**
	 * flag to check whether source database is selected or not
	 */
	private boolean isSourceSelected = false;
	/**
	 * flag to check whether experimental database is selected or not
	 */
	private boolean isExperimentalSelected = false;
	
	
	
	
	
	
	
	/**
	 * Sets the values of MS And MS/MS parameters on the MS/MS panel 
	 */
	@SuppressWarnings("unchecked")
	private void setMSAndMSMSParameters(boolean isTemplateParamToBeSet)
	{
		// Any exception, such as a null unit, polarity or database string, is printed and
		// swallowed. Controls already updated keep their new state, and the rest are left as they
		// were.
		try
		{
			
			// The unit string is compared with the localized DA and MDA labels. Any other value,
			// including an unrecognised one, falls through to PPM and its bounds.
			if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
			{
				itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
			}
			else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMSAndMSMSPrecIonMDARadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
			}
			else
			{
				//default one
				itsMSAndMSMSPrecIonPPMRadioBtn.setSelected(true);
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
				itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
			}
			
			if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA")))
			{
				itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
			}
			else if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA")))
			{
				itsMSAndMSMSErrTolMDARadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
				
			}
			else{
				//default one
				itsMSAndMSMSErrTolPPMRadioBtn.setSelected(true);
				itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
				itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
			}
			
			// Both tolerance values are set only after the unit branches above have set each
			// field's minimum and maximum, so each value is checked against the range of its own
			// unit. Setting a value before its bounds would check it against the previous unit's
			// range.
			itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
			itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrTolValue());
			itsMSAndMSMSPolarityComboBox.setSelectedItem(itsMSMSDataSearchParameters.getPolarity());
			if(itsMSMSDataSearchParameters.getIsThresholdRelativeIntensity())
			{
				itsMSAndMSMSRelativeRadioBtn.setSelected(true);
				itsMSAndMSMSPercentageSignLabel.setEnabled(true);
				
			}
			else
			{
				itsMSAndMSMSValueRadioBtn.setSelected(true);
				itsMSAndMSMSPercentageSignLabel.setEnabled(false);
				
			}
			
			// The stored threshold may lie above the field's current maximum. Raising the maximum
			// first lets the setValue below accept that value instead of having it rejected by the
			// range.
			if(itsMSMSDataSearchParameters.getThresholdIntensityValue()
					>= itsMSAndMSMSThresholdIntensityTextField.getMaximumValue())
			{
				itsMSAndMSMSThresholdIntensityTextField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			}
			itsMSAndMSMSThresholdIntensityTextField.setValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			
			itsMSAndMSMSComboBox.setSelectedItem(itsMSMSDataSearchParameters.getSelectedDataBase());
			
			// Set the source / experimental flags from the selected database category
			if((itsMSMSDataSearchParameters.getSelectedDataBase()).equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
			{
				
				isSourceSelected =true;
				isExperimentalSelected = false;
				
				
				
			}else if((itsMSMSDataSearchParameters.getSelectedDataBase()).equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
			{
				
				isSourceSelected =false;
				isExperimentalSelected = true;
				
				
			}else
			{
				isSourceSelected =true;
				isExperimentalSelected = true;
				
				
			}
			
			
			
			
			
			// An empty polarity leaves the adduct buttons untouched. Any non-empty value other
			// than the positive label is treated as negative.
			if(!itsMSMSDataSearchParameters.getPolarity().equals(""))
			{
			
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					
					// The loop count comes from the mode list, but the buttons come from the radio
					// button list model, so both must have the same length.
					for(int i=0;i< itsMSMSPositiveModeList.size();i++)
					{
						JRadioButton aRadioButton  = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
						if(aRadioButton.getText().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
						{
							aRadioButton.setSelected(true);
						}
					}
					
					
					
				}
				else
				{
					for(int i=0;i< itsMSMSNegativeModeList.size();i++)
					{
						JRadioButton aRadioButton  = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
						if(aRadioButton.getText().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
						{
							aRadioButton.setSelected(true);
						}
					}
				}
				Object o=null;
			}
			
			
			
			//Check if the selected Source Database list is null or not
			if((itsMSMSDataSearchParameters.getDBSourceList() == null  && (itsIsHTPSearchParamPersisted || isTemplateSelected)))
			{
				//Uncheck the source checkboxlist
				for(int i=0;i< itsMSAndMSMSSourceObjArray.length;i++)
				{
						JCheckBox aSourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(i);
						aSourceCheckBox.setSelected(false);
				}
				
				
				
			}
			// Same rule for the experimental list. When it is null in that case, disableComponents
			// is also called after clearing.
			if((itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() == null  && (itsIsHTPSearchParamPersisted || isTemplateSelected)))
			{
				//Uncheck the Experimental checkboxlist
				for(int i=0;i< itsExperimental_MSMS_DatabaseArray.length;i++)
				{
						JCheckBox aSourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(i);
						aSourceCheckBox.setSelected(false);
				}
				//disable the component
				disableComponents();
				
				
				
				
			}
			
			//Select source database list
			if(itsMSMSDataSearchParameters.getDBSourceList() != null)
			{
				//Uncheck the source checkboxlist
				for(int i=0;i< itsMSAndMSMSSourceObjArray.length;i++)
				{
						JCheckBox aSourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(i);
						aSourceCheckBox.setSelected(false);
				}
				//Prepare selected Source list
				 List aSelectedSourceList  = itsMSMSDataSearchParameters.getDBSourceList();
				//Check the source checkbox list
				 for(int i=0;i< itsMSAndMSMSSourceObjArray.length;i++)
					{
					 
						JCheckBox aSourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(i);
						
						// The match uses the checkbox name, not its displayed text, so the stored
						// list must hold names.
						if(aSelectedSourceList.contains(aSourceCheckBox.getName()))
						{					
							aSourceCheckBox.setSelected(true);
						}
						
				
					
					}
			}
			
			//Select Experimental database list
			if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null)
			{
				//Uncheck the Experimental checkboxlist
				for(int i=0;i< itsExperimental_MSMS_DatabaseArray.length;i++)
				{
						JCheckBox aSourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(i);
						aSourceCheckBox.setSelected(false);
				}
				//Prepare selected Experimental database list
				 List aSelectedExperimentalDBList  = itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList();
				//Check the Experimental checkbox list
				 for(int i=0;i< itsExperimental_MSMS_DatabaseArray.length;i++)
					{
					 
						JCheckBox aExprtimentalCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(i);
						
						if(aSelectedExperimentalDBList.contains(aExprtimentalCheckBox.getName()))
						{					
							aExprtimentalCheckBox.setSelected(true);
						}
					}
			}
			
			// The template combo is changed only when template parameters are not being applied,
			// and only to a name already in the template list.
			if(!isTemplateParamToBeSet)
			{
				if(itsMSMSTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName()))
				{
					itsMSAndMSMSTemplateNameComboBox.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				}
			}
			
			itsMSAndMSMSMatchFragmentIonsChkBx.setSelected(itsMSMSDataSearchParameters.getIsMZLessThanEqualToPrecursorMz());
			// The stored database category is applied a second time, after the checkbox lists and
			// template combo have been updated.
			itsMSAndMSMSComboBox.setSelectedItem(itsMSMSDataSearchParameters.getSelectedDataBase());// setting previous selection on MS & MS/MS
			
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		// This flag is set to true even when the block above threw part-way, so it only records
		// that an attempt was made, not that every control was updated.
		isMSAndMSMSParamSet = true;
	}
	
	/**
	 * Set the Polarity and Adduct For CEF parameters on the MS and MSMS panels
	 */
	private void setMSAndMSMSPolarityAndAdductForCEF()
	{
		// With no persisted file, both tabs get the CEF defaults. With a persisted file, only the
		// tab that was not chosen for the search gets them, so the persisted tab keeps its values.
		if(!itsIsHTPSearchParamPersisted) //default 
		{
			setMSPolarityAndAdductForCEF();
			setMSMSPolarityAndAdductForCEF();
		}
		else{ //HTP parameter persisted.
			if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()) //MS Tab selected
			{
				setMSMSPolarityAndAdductForCEF();
			}
			else//MS&MSMS Tab
			{
				setMSPolarityAndAdductForCEF();
			}
		}
		
	}
	
	/**
	 * sets the Polarity and Adduct values for CEF on the MS tab
	 */
	@SuppressWarnings("unchecked")
	private void setMSPolarityAndAdductForCEF()
	{
		// The profile number is read from the first row of the data vector at the hidden column,
		// so that row must exist and hold an Integer there. An empty vector throws here.
		DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)((Vector)itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		// Ion mode 0 selects positive and 1 selects negative. Any other mode leaves the polarity
		// and adducts unchanged.
		if(aDefParamObj.getIonMode() == 0)
		{
			
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE")); // for positive
			String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"); // for positive atom hydrogen
			// This only checks the matching hydrogen adduct. Boxes already checked stay checked.
			for(int j=0;j< itsMSPositiveModeList.size();j++)
			{
				
				JCheckBox aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
				
				if(aCBox.getText().equals(aAdduct))
				{									
					aCBox.setSelected(true);
				}
			}
			Object o = null;
		}
		else if(aDefParamObj.getIonMode() == 1)
		{
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE")); // for Negative
			String aAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"); // for negative atom hydrogen
			for(int j=0;j< itsMSNegativeModeList.size();j++) 
			{
				
				JCheckBox aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
				
				if(aCBox.getText().equals(aAdduct))
				{									
					aCBox.setSelected(true);
				}
			}
			Object o = null;
		}
	}
	
	
	/**
	 * Sets the Polarity and Adduct values for CEF on the MS&MS Panel 
	 */
	@SuppressWarnings("unchecked")
	private void setMSMSPolarityAndAdductForCEF()
	{
		DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)((Vector)itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		// This uses the same ion mode rule as the MS tab, but here it drives the MS & MS/MS
		// polarity combo and the adduct radio buttons.
		if(aDefParamObj.getIonMode() == 0)
		{
			
			itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE")); // for positive
			String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"); // for positive atom hydrogen
			for(int j=0;j< itsMSMSPositiveModeList.size();j++)
			{
				
				JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(j);
				
				if(aRadioButton.getText().equals(aAdduct))
				{									
					aRadioButton.setSelected(true);
				}
			}
			Object o = null;
		}
		else if(aDefParamObj.getIonMode() == 1)
		{
			itsMSAndMSMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("NEGATIVE")); // for Negative
			String aAdduct = MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"); // for negative atom hydrogen
			for(int j=0;j< itsMSMSNegativeModeList.size();j++) 
			{
				
				JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(j);
				
				if(aRadioButton.getText().equals(aAdduct))
				{									
					aRadioButton.setSelected(true);
				}
			}
			Object o = null;
		}
		
		
	}
}
