package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.toolkit300.utility.FloatField;
import java.util.List;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Dialog state for high-throughput metabolite search, covering both MS and MS/MS parameters. The
 * check box lists are read by index using the sizes of the matching lists and arrays, so each list
 * model must have at least that many entries.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg
{

	private boolean itsIsHTPSearchParamPersisted;

	private MSDataSearchParameters itsMSDataSearchParameters;

	private MSMSDataSearchParameters itsMSMSDataSearchParameters;

	private FloatField itsMSErrorToleranceTextField;
	
	private FloatField itsMSThresholdIntensityTextField;

	private PComboBox itsMSPolarityComboBox;

	private PComboBox itsMSComboBox;
	
	private PComboBox itsMSTemplateNameComboBox;

	private JRadioButton itsMSDARadioBtn;

	private JRadioButton itsMSPPMRadioBtn;

	private JRadioButton itsMSMDARadioBtn;
	
	private JRadioButton itsMSRelativeRadioBtn;
	
	private JRadioButton itsMSValueRadioBtn;
	 
	private JCheckBox itsMSPositiveModeCheckBox;
	 
	private JCheckBox itsMSNegativeModeCheckBox;

	private JCheckBoxList itsMSPositiveModeCheckBoxList;

	private JCheckBoxList itsMSNegativeModeCheckBoxList;
	
	private List itsMSPositiveModeList;

	private List itsMSNegativeModeList;

	private List itsMSTemplateNameList;

	private JCheckBoxList itsMSSourceOptionCheckBoxList;

	private Object[] itsMSSourceObjArray;

	private JCheckBoxList itsMSAndMSMSSourceOptionCheckBoxList;

	private Object[] itsMSAndMSMSSourceObjArray;

	private JCheckBoxList itsExperimentalMSDatabaseCheckBoxList;

	private Object[] itsExperimental_MS_DatabaseArray;

	private JCheckBoxList itsExperimentalMSMSDatabaseCheckBoxList;

	private Object[] itsExperimental_MSMS_DatabaseArray;
	
	private boolean isMSParamSet = true;
	
	/**
	 * These three flags are set outside the parameter objects. setMSParameters derives the source
	 * and experimental flags from the selected database.
	 */
	private boolean isTemplateSelected = false;
	private boolean isSourceSelected = false;
	private boolean isExperimentalSelected = false;
	
	private JLabel itsPercentageSignLabel;
	
	/**
     * Pushes the current MS search parameters into the dialog's controls.
     *
     * @param isTemplateParamToBeSet if false, the saved template is also selected in the template combo box
     */
    private void setMSParameters(final boolean isTemplateParamToBeSet)
    {
        try
        {
            int i;
            int j;
            JCheckBox sourceCheckBox;
            List selectedInput;

            // Only DA and MDA are matched by name; any other unit falls back to PPM. The min and
            // max come from the same unit so that the tolerance value set further down is bounded
            // by the range for that unit.
            if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
            {
                itsMSDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
            }
            else if (itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA")))
            {
                itsMSMDARadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
            }
            else
            {
                itsMSPPMRadioBtn.setSelected(true);
                itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
            }
            
            if (itsMSDataSearchParameters.getIsThresholdRelativeIntensity())
            {
                itsMSRelativeRadioBtn.setSelected(true);
                itsPercentageSignLabel.setEnabled(true);
            }
            else
            {
                itsMSValueRadioBtn.setSelected(true);
                itsPercentageSignLabel.setEnabled(false);
            }
            
            // The maximum is raised to the saved threshold before setValue is called, so a saved
            // value above the current limit is kept. For example, a max of 100 and a saved 150
            // gives a new max of 150. This step has to stay ahead of setValue.
            if (itsMSDataSearchParameters.getThresholdValue() >= itsMSThresholdIntensityTextField.getMaximumValue())
            {
                itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
            }
            itsMSThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());

            // This runs after the unit branch, so the tolerance is checked against the range for
            // the selected unit.
            itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());

            itsMSPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
            itsMSComboBox.setSelectedItem(itsMSDataSearchParameters.getSelectedDataBase());
            
            // Source-only clears the experimental flag and experimental-only clears the source
            // flag. Every other database choice sets both flags.
            if (itsMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
            {
                isSourceSelected = true;
                isExperimentalSelected = false;
            }
            else if (itsMSDataSearchParameters.getSelectedDataBase().equals(
                    MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
            {
                isSourceSelected = false;
                isExperimentalSelected = true;
            }
            else
            {
                isSourceSelected = true;
                isExperimentalSelected = true;
            }

            //Resetting all the input adduct selection..
            for (j = 0; j < itsMSPositiveModeList.size(); j++)
            {
                JCheckBox aCBox = null;
                aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
                aCBox.setSelected(false);
            }
            for (j = 0; j < itsMSNegativeModeList.size(); j++)
            {
                JCheckBox aCBox = null;
                aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
                aCBox.setSelected(false);
            }

            //Selecting all the saved adducts
            if (itsMSDataSearchParameters.getAdductList() != null || itsMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly() != null)
            {
                List aAdductList = null;
                if (itsMSDataSearchParameters.getAdductList() != null)
                {
                    aAdductList = itsMSDataSearchParameters.getAdductList();
                }
                else
                {
                    aAdductList = itsMSDataSearchParameters.getExperimentalSelectedAdductListForHTPOnly();
                }

                String aData = "";
                for (i = 0; i < aAdductList.size(); i++)
                {
                    aData = (String) aAdductList.get(i);
                    // Saved adducts are matched only against the mode list that is enabled: the
                    // positive list if it is enabled, otherwise the negative list. A box is
                    // matched when its text equals the saved string exactly. Names with no match
                    // are ignored, and duplicates just tick the same box again.
                    if(itsMSPositiveModeCheckBoxList.isEnabled())
                    {
                        for (j = 0; j < itsMSPositiveModeList.size(); j++)
                       {
                           JCheckBox aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
                           if (aCBox.getText().equals(aData))
                           {
                               aCBox.setSelected(true);
                           }
                       }
                    }
                    else
                    {
                        for (j = 0; j < itsMSNegativeModeList.size(); j++)
                        {
                            JCheckBox aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
                            if (aCBox.getText().equals(aData))
                            {
                                aCBox.setSelected(true);
                            }
                        }
                    }

                }

                Object obj = null;

            }// end of if

            // The select-all boxes are restored from their own saved flags. They are not worked
            // out from the individual adduct ticks.
            itsMSPositiveModeCheckBox.setSelected(itsMSDataSearchParameters.isPositiveModeSelectAllCheckBoxSelected());
            itsMSNegativeModeCheckBox.setSelected(itsMSDataSearchParameters.isNegativeModeSelectAllCheckBoxSelected());
            itsMSComboBox.setSelectedItem(itsMSDataSearchParameters.getSelectedDataBase());
            

            // With no saved source list, the source boxes are cleared only for persisted HTP
            // parameters or a chosen template. Otherwise their current ticks stay as they are.
            if (itsMSDataSearchParameters.getDBSourceList() == null)
            {
                if (itsIsHTPSearchParamPersisted || isTemplateSelected)
                {
                    for (j = 0; j < itsMSSourceObjArray.length; j++)
                    {
                        sourceCheckBox = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                        sourceCheckBox.setSelected(false);
                    }
                }
            }

            if(itsMSDataSearchParameters.getExperimetalMSDatabaseList() == null)
            {
                if(itsIsHTPSearchParamPersisted || isTemplateSelected)
                {
                    for (j = 0; j < itsMSSourceObjArray.length; j++)
                    {
                        sourceCheckBox = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                        sourceCheckBox.setSelected(false);
                    }
                }
            }
            
            //Selecting all the saved source . This happens in all cases
            if (itsMSDataSearchParameters.getDBSourceList() != null)
            {
                for (j = 0; j < itsMSSourceObjArray.length; j++)
                {
                    sourceCheckBox = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                    sourceCheckBox.setSelected(false);
                }

                selectedInput = itsMSDataSearchParameters.getDBSourceList();

                for (j = 0; j < itsMSSourceObjArray.length; j++)
                {
                    sourceCheckBox = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                    if (selectedInput.contains(sourceCheckBox.getName()))
                    {
                        sourceCheckBox.setSelected(true);
                    }
                }
            }
            
            //Selecting the saved template
            if (!isTemplateParamToBeSet && itsMSTemplateNameList.contains(itsMSDataSearchParameters.getTemplateName()))
                itsMSTemplateNameComboBox.setSelectedItem(itsMSDataSearchParameters.getTemplateName().toString());

            
            // Same clear-then-tick by component name, here for the experimental MS database list.
            // A null list leaves these boxes untouched.
            if (itsMSDataSearchParameters.getExperimetalMSDatabaseList() != null)
            {
                for (j = 0; j < itsExperimental_MS_DatabaseArray.length; j++)
                {
                    JCheckBox aExperimentalDBCheckBox = (JCheckBox) itsExperimentalMSDatabaseCheckBoxList.getModel()
                            .getElementAt(j);
                    aExperimentalDBCheckBox.setSelected(false);
                }

                List aExperimetalMSMSDatabaseList = itsMSDataSearchParameters.getExperimetalMSDatabaseList();

                for (j = 0; j < itsExperimental_MS_DatabaseArray.length; j++)
                {
                    JCheckBox aExperimentalDBCheckBox = (JCheckBox) itsExperimentalMSDatabaseCheckBoxList.getModel()
                            .getElementAt(j);
                    if (aExperimetalMSMSDatabaseList.contains(aExperimentalDBCheckBox.getName()))
                    {
                        aExperimentalDBCheckBox.setSelected(true);
                    }
                }
            }
        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
        isMSParamSet = true;
    }
    
    /**
     * This method update the selection for the Input variable based on the selection made for
     * the MS database
     * 
     * @param isSourceDBSelected whether the source database selected or not
     * @param isExperimentalDBSelected whether the experimental database selected or not
     */
    private void setSelectionForMSDatabase(final boolean isSourceDBSelected, final boolean isExperimentalDBSelected)
    {
        int j;
        JCheckBox sourceCheckBox;
        boolean isifBothDBNull = false;

        if (itsMSDataSearchParameters.getDBSourceList() == null
                && itsMSDataSearchParameters.getExperimetalMSDatabaseList() == null)
        {
            isifBothDBNull = true;
        }

        // The source branch runs before the experimental branch. When both flags are true, both
        // lists end up ticked and enabled.
        if (isSourceDBSelected)
        {
            //Used to reset all the check boxes for database names in the input parameter
            if (!isExperimentalDBSelected)
            {
                for (j = 0; j < itsExperimental_MS_DatabaseArray.length; j++)
                {
                    sourceCheckBox = (JCheckBox) itsExperimentalMSDatabaseCheckBoxList.getModel().getElementAt(j);
                    sourceCheckBox.setSelected(false);
                }
            }

            for (j = 0; j < itsMSSourceObjArray.length; j++)
            {
                sourceCheckBox = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                sourceCheckBox.setSelected(true);
            }
            //It is used to enabled this check box if its disabled
            itsMSSourceOptionCheckBoxList.setEnabled(true);

            if (!isExperimentalDBSelected)
            {
                //disabing the Experimental check box 
                itsExperimentalMSDatabaseCheckBoxList.setEnabled(false);
            }
        }

        if (isExperimentalDBSelected)
        {
            //Used to reset all the check boxes for database names in the input parameter
            if (!isSourceDBSelected)
            {
                for (j = 0; j < itsMSSourceObjArray.length; j++)
                {
                    sourceCheckBox = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                    sourceCheckBox.setSelected(false);
                }
            }

            //Used to select all the check boxes for experimental database in the input parameter
            for (j = 0; j < itsExperimental_MS_DatabaseArray.length; j++)
            {
                sourceCheckBox = (JCheckBox) itsExperimentalMSDatabaseCheckBoxList.getModel().getElementAt(j);
                sourceCheckBox.setSelected(true);
            }

            if (!isSourceDBSelected)
            {
                //disable the Source database check box
                itsMSSourceOptionCheckBoxList.setEnabled(false);
            }

            //enabling all the check boxes for the database
            itsExperimentalMSDatabaseCheckBoxList.setEnabled(true);
        }
    }
    
    /**
     * This method update the selection for the Input variable based on the selection made for
     * the MS/MS database
     * 
     * @param isSourceDBSelected whether the source database selected or not
     * @param isExperimentalDBSelected whether the experimental database selected or not
     */
    private void setSelectionForMSMSDatabase(final boolean isSourceDBSelected, final boolean isExperimentalDBSelected)
    {
        int j;
        JCheckBox sourceCheckBox;
        boolean isifBothDBNull = false;

        if (itsMSMSDataSearchParameters.getDBSourceList() == null
                && itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() == null)
        {
            isifBothDBNull = true;
        }

        // When both flags are true, neither clearing loop runs, so both lists end up fully ticked
        // and enabled.
        if (isSourceDBSelected)
        {
            //Used to reset all the check boxes for database names in the input parameter
            if (!isExperimentalDBSelected)
            {
                for (j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++)
                {
                    sourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
                    sourceCheckBox.setSelected(false);
                }
            }

            for (j = 0; j < itsMSAndMSMSSourceObjArray.length; j++)
            {
                sourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                sourceCheckBox.setSelected(true);
            }
            //It is used to enabled this check box if its disabled
            itsMSAndMSMSSourceOptionCheckBoxList.setEnabled(true);

            if (!isExperimentalDBSelected)
            {
                //disabing the Experimental check box 
                itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(false);
            }
        }

        if (isExperimentalDBSelected)
        {
            //Used to reset all the check boxes for database names in the input parameter
            if (!isSourceDBSelected)
            {
                for (j = 0; j < itsMSAndMSMSSourceObjArray.length; j++)
                {
                    sourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(j);
                    sourceCheckBox.setSelected(false);
                }
            }

            //Used to select all the check boxes for experimental database in the input parameter
            for (j = 0; j < itsExperimental_MSMS_DatabaseArray.length; j++)
            {
                sourceCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList.getModel().getElementAt(j);
                sourceCheckBox.setSelected(true);
            }

            if (!isSourceDBSelected)
            {
                //disable the Source database check box
                itsMSAndMSMSSourceOptionCheckBoxList.setEnabled(false);
            }

            //enabling all the check boxes for the database
            itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
        }
    }
}
