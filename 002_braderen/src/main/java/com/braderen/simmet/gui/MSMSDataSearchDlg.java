/*
 * Builds and runs the modal MS/MS search dialog: it collects search settings from nested panels,
 * checks them, and writes them into one shared MSMSDataSearchParameters object that the caller
 * reads back after showDlg returns. The constructor fixes the call order: build the components,
 * copy the stored parameters into them, then lay them out. Picking a saved template deserializes a
 * parameter object from the templates folder and pushes it down through the parameter,
 * experimental, technique and taxonomy panels. Pressing Search runs actions(), which rejects
 * incomplete input one field at a time. Only after every check passes does it call setValues and
 * dispose the dialog. Before keeping the chosen template name, isTemplateAndDlgParamSame re-reads
 * that template and compares it field by field with the final parameters.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.TKBadRangeException;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * This class implements <code>MS/MS data search </code>dialog box.
 */
public class MSMSDataSearchDlg extends PAbstractDlg
{
	/** Parent frame */
	private TopFrame itsTopFrame;
	/** Template Name combo box */
	private PComboBox itsTemplateNameComboBx;
	/** Metabolite parameter parser */
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	/** Text box height */
	private final int TXT_BOX_HEIGHT = 20;
	/** Polarity text box width */
	private final int POLARITY_TXT_BOX_WIDTH = 101;
	/** MSMS Data Search Parameters */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	/** Help file title including Help index */
	private String itsHelpIndex = "";
	/** Flag to identify whether profile is AgilentCEF or Not */
	private boolean itsIsAgilentCEFProfile;
	/** Flag to identify whether profile is LCMS data or Not */
	private boolean itsIsLCMSData;
	/** M/Z Less than Precursor CheckBox */
	private JCheckBox itsMZLessThanEqualPrecusorChkBx;
	/** Template Name checkbox */
	private JCheckBox itsTemplateNameChkBx;
	/** CEF Search Specified Ion Check box */
	private JCheckBox itsCEFSearchSpecifiedIonCheckBx;
	/** MSMS Identification Chk Bx */
	private JCheckBox itsMSMSIdentificaationChkBx;
	/** Minimum m/z value */
	private double itsMinimumMZValue;
	/** Maximum intensity value */
	private double itsMaxIntensityValue;
	/** Template Name List */
	private List itsTemplateNameList;
	/** Agilent CEF Information Button */
	private JButton itsAgilentCEFIButton;
	/** MSMSDataSearchChemicalTaxamonyPanel */
	private MSMSDataSearchChemicalTaxamonyPanel itsMSMSDataSearchChemicalTaxamonyPanel;
	/** MSMSDataSearchParamPanel */
	private MSMSDataSearchParamPanel itsMSMSDataSearchParamPanel;
	/** Selected ChemicalTaxonomy Map */
	private Map itsSelectedChemicalTaxonomyMap;
	/** Selected Kingdom List */
	private List itsSelectedKingdomList;
	/** Selected SuperClass List */
	private List itsSelectedSuperClassList;
	/** Selected Class List */
	private List itsSelectedClassList;
	/** Selected SubClass List */
	private List itsSelectedSubClassList;
	/** Selected DbSource List */
	private List itsSelectedSourceList;
	/** experimental MS/MS Database   */
	private List itsExperimetalMSMSDatabaseList;
	/** selected instrument  */
	private List itsSelectedInstrumentList;
	/** selected InstrumentType  */
	private List itsSelectedInstrumentTypeList;
	/** selected Ionization  */
	private List itsSelectedIonizationList;
	/**selected Adduct */
	private Map itsSelectedAdductMap;
	/** boolean variable to identify msms search performed for first time*/
	private boolean isSearchPerformedForFirstTime;
	/** boolean variable to identify whether mssearch template dialog or not*/
	private boolean isMSMSSearchTemplateDialog = false;  
	/**
	 * This constructor constructs the <code>MSMSDataSearchDlg</code> using
	 * topframe, help index,
	 * metabolite parameter parser and msms data search parameters.
	 * @param theTopFrame
	 *            the top main frame
	 * @param theHelpFileName
	 *            the help file title with help index
	 * @param theMetaboliteParamXMLParser
	 *            the metabolite parameter parser
	 * @param theMSMSDataSearchParameters
	 *            the msms data search parameters
	 * @param theMinimumMZValue
	 *            the minimum m/z value
	 * @param theTemplateNameList
	 *            the template name list
	 * @param theFileType the file type 
	 * @param theMaxIntensityValue the maximum intensity value
	 * @param theisSearchPerformedForFirstTime
	 *            whether the search is performed for the first time
	 */
	public MSMSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName,
		MetaboliteParamXMLParser theMetaboliteParamXMLParser,
		MSMSDataSearchParameters theMSMSDataSearchParameters,
		double theMinimumMZValue, List theTemplateNameList,String theFileType,
		double theMaxIntensityValue,boolean theisSearchPerformedForFirstTime)
	{
		// The window title comes from the MSMSSEARCH menu entry. Every field below is assigned
		// before initializeComponents runs, because the components are built from these values,
		// for example the template list and the maximum intensity.
		super(theTopFrame, MenuBundle.getValue("MSMSSEARCH"));
		itsTopFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
		itsMinimumMZValue = theMinimumMZValue;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList;
		isSearchPerformedForFirstTime = theisSearchPerformedForFirstTime;
		// The two file-type flags exclude each other, and any other file type leaves both false.
		// In that case the specified-ion checkbox and its info button are never created and stay
		// null, so setLayout and setValues test the same two flags before touching them.
		if(theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
			itsIsAgilentCEFProfile = true;
		else if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
			itsIsLCMSData = true;
		// This runs before any component is built, so every panel created in initializeComponents
		// starts from the parameters as this call leaves them.
		PApplication.updateSearchParametersForActivation(
			null,itsMSMSDataSearchParameters);
		// The order matters. setParameters writes into checkboxes and the combo box created by
		// initializeComponents, and setLayout adds those same components and the param panel to
		// the content pane, so reordering these calls would reach null fields.
		initializeComponents();
		setParameters();
		setLayout();
		pack();
	}
	/**
	 * This method initializes all the components in this <code>
	 * MSMSDataSearchDlg</code>.
	 */
	public void initializeComponents()
	{
		super.initializeComponents();
		// The OK button is relabelled as Search and given the same text as its action command.
		// actions() compares the command against that label to decide whether to start the search.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));

		// M/Z Less than Equal to Precursor CheckBox
		itsMZLessThanEqualPrecusorChkBx = new JCheckBox
			(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"));
		itsMZLessThanEqualPrecusorChkBx.setMnemonic(KeyEvent.VK_F);
		//Template Name check box
		itsTemplateNameChkBx = new JCheckBox(MenuBundle.getValue
			("TEMPLATE_NAME").trim() + ":");
		itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);
		// This inserts the "select any" placeholder at index 0 of the list passed to the
		// constructor, so real template names start at index 1. The combo listener and setValues
		// both treat index 0 as "no template".
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		// The checkbox is enabled only when at least one real template exists and the application
		// is activated. For example, an empty list grows to size 1 after the placeholder and stays
		// disabled, while ["T1"] grows to size 2 and is enabled if the application is activated.
		if(itsTemplateNameList.size() > 1 &&
			itsParentFrame.getApp().isActivated())
			itsTemplateNameChkBx.setEnabled(true);
		else
			itsTemplateNameChkBx.setEnabled(false);
		//Template Name combo box
		Object[] aTemplateName = itsTemplateNameList.toArray();
		// The combo is filled from an array snapshot of the list taken here. Entries added to
		// itsTemplateNameList later do not appear in it, although setParameters still tests
		// membership against the list itself.
		itsTemplateNameComboBx = new PComboBox(aTemplateName);
		itsTemplateNameComboBx.setPreferredSize(new Dimension(
			POLARITY_TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
		// The combo starts disabled. It is enabled only by ticking the template checkbox or by
		// setParameters finding the stored template name in the list.
		itsTemplateNameComboBx.setEnabled(false);
		itsTemplateNameChkBx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				// Ticking the checkbox only enables the combo and loads nothing. A template is
				// loaded when the combo itself fires with a real entry selected.
				if(itsTemplateNameChkBx.isSelected())
					itsTemplateNameComboBx.setEnabled(true);
				else
				{
					// The selection is reset to the placeholder before the combo is disabled. The
					// combo listener ignores index 0, so this reset never triggers a template
					// load.
					itsTemplateNameComboBx.setSelectedIndex(0);
					itsTemplateNameComboBx.setEnabled(false);
				}//end else 
			}//end method
		});//end Listener
		itsTemplateNameComboBx.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theActionEvent)
			{
				// A template is loaded only for a real entry (index above 0) while the combo is
				// enabled, so the placeholder reset and any disabled state are skipped.
				if(itsTemplateNameComboBx.isEnabled() && 
					itsTemplateNameComboBx.getSelectedIndex() > 0)
				{
					// The template file path is built as the working directory, then the templates
					// folder, then the MS/MS search subfolder, then the selected name plus the
					// .dat-style extension from the bundle. isTemplateAndDlgParamSame rebuilds the
					// same path, so both must change together.
					String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
						FileBundle.getValue("TEMPLATES_FOLDER");
					String aMSMSSearchFolderPath = aTemplateFolderPath + System.getProperty("file.separator") +
						FileBundle.getValue("MSMSSEARCH_FOLDER");
					File aMSMSSearchFile = new File(aMSMSSearchFolderPath);
					String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath() + System.getProperty("file.separator") + (String)itsTemplateNameComboBx.getSelectedItem()+
						MenuBundle.getValue("DAT_EXTENTION"); 
					// A null result means the file could not be read or deserialized; the error
					// has already been printed, and the dialog keeps its current parameters
					// unchanged.
					MSMSDataSearchParameters aMSMSDataSearchParameters = (
						MSMSDataSearchParameters)readObjectFromFile
						(aTemplateFilePath);
					if(aMSMSDataSearchParameters == null)
						return;
					// The loaded object replaces the dialog's parameter object, and setParameters
					// refreshes this dialog's own checkboxes from it before the nested panels are
					// updated.
					itsMSMSDataSearchParameters = aMSMSDataSearchParameters;
					setParameters();
					// The template flag is raised only after a successful load. setLayout has
					// already run by then, so this flag does not change the layout already built.
					isMSMSSearchTemplateDialog = true;
					// Each panel first receives the new parameter object and then re-reads it with
					// setParameters, going from the outer parameter panel down to the experimental
					// and technique panels, so every level shows the template's values.
					itsMSMSDataSearchParamPanel.setIsTemplateSelected(true);
					itsMSMSDataSearchParamPanel.
						setMSMSDataSearchParameters
						(itsMSMSDataSearchParameters);
					itsMSMSDataSearchParamPanel.setParameters();
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).setMSMSDataSearchParams
						(itsMSMSDataSearchParameters);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).setParameters();
					((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getMSMSDataSearchTechniqueParamsPanel()).setMSMSDataSearchParameters
						(itsMSMSDataSearchParameters);
					((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getMSMSDataSearchTechniqueParamsPanel()).setParameters();
					// The taxonomy panel is refreshed last. The true argument is passed only on
					// this template path; the meaning of the flag is inside that panel.
					itsMSMSDataSearchChemicalTaxamonyPanel
						.setMSMSDataSearchParameters(itsMSMSDataSearchParameters);
					itsMSMSDataSearchChemicalTaxamonyPanel.setParameters
						(true);
					// Repaints the dialog so that components changed by the panels above show
					// their new state.
					repaint();
				}//end if 
			}//end method
		});//end Listener
		//CEF search specific ion checkbox and i button
		if(itsIsAgilentCEFProfile || itsIsLCMSData)
		{
			// Only the checkbox label differs between the two file types; the mnemonic, the info
			// button and the popup are shared.
			if(itsIsAgilentCEFProfile)
			{
				itsCEFSearchSpecifiedIonCheckBx = new JCheckBox(
					MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")
						+".");
			}
			else
			{
				itsCEFSearchSpecifiedIonCheckBx = new JCheckBox(
					MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")
						+".");
			}
			itsCEFSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);
			// The three info icons (normal, rollover, pressed) are loaded as classpath resources
			// through this class's class loader, so the images folder must be on the classpath.
			ClassLoader aImageLoader = this.getClass().getClassLoader();
			itsAgilentCEFIButton = new JButton(
				new ImageIcon(aImageLoader.getResource(
					"images/Info.png")));
			itsAgilentCEFIButton.setFocusPainted(false);
			/*Icon shown on mouse over*/
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(
				aImageLoader.getResource("images/Info_Rollover.png")));
			/*Icon shown when pressed*/
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(
				aImageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			// The border and focus painting are turned off and the size is fixed at 21 by 21
			// pixels, so only the icon image shows next to the checkbox label.
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21, 21));
			itsAgilentCEFIButton.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theActionEvent)
				{
					// Each click creates a new modal popup whose text depends on which file-type
					// flag is set.
					AgilentCEFSpecifiedIonMSGDlg aDlg = new
						AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
					aDlg.showDlg();
				}//end method
			});//end ActionListener
		}//end if
		//MSMSData Search Chemical Taxonomy panel
		boolean isHTPDlg = false;
		// The taxonomy panel is built with the HTP flag set to false and with the current
		// parameter object. actions() and setValues later read its checkbox lists and index maps.
		itsMSMSDataSearchChemicalTaxamonyPanel = 
			new MSMSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSMSDataSearchParameters,isHTPDlg);
		itsMSMSIdentificaationChkBx = new JCheckBox(MenuBundle.getValue
			("FOR_MSMS_IDENTIFICATION_LIMIT_THE_COMPOUND_STRUCTUTRE_LABEL"));
		// This is ticked by default. setParameters then either enables it and copies the stored
		// choice, or disables it when the selected database is not the "both" option.
		itsMSMSIdentificaationChkBx.setSelected(true);
		// The parameter panel is built last and receives this dialog, the parser, the maximum
		// intensity and the first-search flag. Its text fields, radio buttons and lists are what
		// actions() validates.
		itsMSMSDataSearchParamPanel = new MSMSDataSearchParamPanel(this,
			itsMetaboliteParamXMLParser,itsMSMSDataSearchParameters,
			itsMaxIntensityValue,isSearchPerformedForFirstTime);
	}//end method
	
	/**
	 * Getter method for MSMSDataSearchChemicalTaxamonyPanel.
	 * 
	 * @return the MSMSDataSearchChemicalTaxamonyPanel
	 */
	public JPanel getMSMSDataSearchChemicalTaxamonyPanel() 
	{
		// The taxonomy panel is returned under its JPanel type, so callers that need its own
		// methods must cast it back.
		return itsMSMSDataSearchChemicalTaxamonyPanel;
	}//end method
	
	/**
	 * This class implements <code>MSMSErrorTolerance RadioButton</code>
	 * RadioButton ActionListener.
	 * 
	 */	
	class MSMSErrorToleranceRadioButtonActionListener implements 
		ActionListener
	{
		/**
		 * Invoked when an action occurs.
		 * 
		 * @param theActionEvent
		 *            the action event
		 */
		public void actionPerformed(ActionEvent theActionEvent)
		{
			double aTempColoseValue = 0.0;
			JRadioButton aErrorToleranceRadioButton;
			// When an MS/MS error-tolerance unit button fires, the matching min/max range is set
			// on the shared tolerance field and then a value is chosen. The stored value is kept
			// when its unit matches the button; otherwise the unit's default is used. The unit is
			// picked by comparing the button text against the DA and PPM bundle labels, and any
			// other text falls through to the mDa branch.
			aErrorToleranceRadioButton = (JRadioButton)
				theActionEvent.getSource();
			// The bounds are always set before the value, so the value is checked against the new
			// unit's range. Range exceptions are only printed, and bounds already set are not
			// rolled back.
			try
			{
				//Daltons(Da)
				if (MenuBundle.getValue("DA").equals(
					 aErrorToleranceRadioButton.getText()))
				{
					//set minimum value 
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setMinimumValue(
						itsMSMSDataSearchParameters.
						getMSMSErrorToleranceMinDA());
					//set maximum value
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setMaximumValue(
						itsMSMSDataSearchParameters.
						getMSMSErrorToleranceMaxDA());	
					//get the error tolerance value in Da
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(
						MenuBundle.getValue("DA")))
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(
							itsMSMSDataSearchParameters.getMSMSErrTolValue());
					else
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(
							itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
				}//end if
				//PPM
				else if (MenuBundle.getValue("PPM").equals(
					aErrorToleranceRadioButton.getText()))
				{
					//set minimum value 
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setMinimumValue(
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
					//set maximum value
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setMaximumValue(
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
					// Example: the stored unit is Da and the user clicks ppm. The bounds become
					// the ppm min and max, and because the stored unit differs, the branch below
					// picks the ppm default instead of the Da value.
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(
						MenuBundle.getValue("PPM")))
					{//get the value.
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(
							itsMSMSDataSearchParameters.getMSMSErrTolValue());
					}//end if
					else
					{
						// Only an exact default of 3 is replaced, by 5; any other ppm default is
						// shown as returned by the parameters.
						if(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM()
							== 3)//get the default value 5 for PPM
							itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(5);
						else
							//get the default value
							itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(
								itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
					}//end else
				}//end else if
				//milli daltons(Mda)
				else
				{
					//set minimum value 
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setMinimumValue(
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
					//set maximum value
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setMaximumValue(
						itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
					// The mDa branch works like the ppm branch. The stored tolerance is shown only
					// when the stored unit is the mDa label.
					if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(
						MenuBundle.getValue("MDA")))
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(
							itsMSMSDataSearchParameters.getMSMSErrTolValue());
					else
					{
						// The mDa default is read once into the temporary. A value of exactly 3
						// becomes 500, and any other value is shown as the mDa default.
						aTempColoseValue = itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA();
						if(aTempColoseValue == 3)//check for minimum value
							itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(500);
						else//get the default value
							itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setValue(
								itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
					}//end else
				}//end else
				// Focus moves to the tolerance field so the user can edit the value just placed
				// there.
				itsMSMSDataSearchParamPanel.getErrorToleranceTextField().grabFocus();
			}//end try
			catch(TKOutOfRangeException theTKOutOfRangeException)
			{
				// Both range exceptions are printed and then swallowed, so the radio button stays
				// selected even if the field's bounds or value could not be applied.
				theTKOutOfRangeException.printStackTrace();
			}//end catch
			catch(TKBadRangeException theTKBadRangeException)
			{
				theTKBadRangeException.printStackTrace();
			}//end catch
		}//end method
	}//end class
	/**
	 * Sets the parameters from msms data search parameter to
	 * <code>MSMSDataSearchDlg</code>.
	 */
	public void setParameters()
	{
		// The m/z-up-to-precursor checkbox mirrors the stored flag in both directions, so loading
		// a template can also clear it.
		if(itsMSMSDataSearchParameters.getIsMZLessThanEqualToPrecursorMz())
			itsMZLessThanEqualPrecusorChkBx.setSelected(true);
		else
			itsMZLessThanEqualPrecusorChkBx.setSelected(false);
		// The template checkbox and combo are set only when the stored name is in the list;
		// otherwise they keep their previous state. The placeholder at index 0 is also in the
		// list, so a stored name equal to that label would match it.
		if(itsTemplateNameList.contains(itsMSMSDataSearchParameters.
			getTemplateName()))
		{
			itsTemplateNameChkBx.setSelected(true);
			itsTemplateNameComboBx.setSelectedItem(itsMSMSDataSearchParameters.
				getTemplateName().toString());
			itsTemplateNameComboBx.setEnabled(true);
		}//end if
		// The identification checkbox is enabled and copied only when the "both" database option
		// is stored and both the experimental list and the source list are non-null. For "both"
		// with a null list its state is left as it was. setValues reads its enabled state.
		if(itsMSMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle
			.getValue("SELECT_BOTH_DB")))
		{
			if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null
				&& itsMSMSDataSearchParameters.getDBSourceList() != null)
			{
				itsMSMSIdentificaationChkBx.setEnabled(true);
				itsMSMSIdentificaationChkBx.setSelected
				(itsMSMSDataSearchParameters.IsExperimentalMSMIdentificationSelected());
			}//end if
		}//end if
		else
			itsMSMSIdentificaationChkBx.setEnabled(false);
	}//end method
	/**
	 * This method places all the components in <code>MSMSDataSearchDlg</code>.
	 */
	protected void setLayout()
	{
		// The top row holds the template checkbox and combo side by side, each in its own
		// left-aligned flow panel.
		JPanel aTemplateNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel aTemplateChkBoxPanel = new JPanel();
		aTemplateChkBoxPanel.add(itsTemplateNameChkBx);
		JPanel aTemplateNameComboBoxPanel =
			new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameComboBoxPanel.add(itsTemplateNameComboBx);
		aTemplateNamePanel.add(aTemplateChkBoxPanel);
		aTemplateNamePanel.add(aTemplateNameComboBoxPanel);
		// The main panel stacks its rows vertically under an etched, titled border: the parameter
		// panel, then the precursor checkbox row, then the optional specified-ion row.
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
		aMainPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.
			createEtchedBorder(EtchedBorder.LOWERED),
			MenuBundle.getValue("SEARCH_PARAMTER_TITLE")));
		aMainPanel.add(itsMSMSDataSearchParamPanel);
		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel,BoxLayout.X_AXIS));
		JPanel aMatchFragmentCheckBxPanel = 
			new JPanel(new FlowLayout(FlowLayout.LEFT));
		aMatchFragmentCheckBxPanel.add(itsMZLessThanEqualPrecusorChkBx);
		aPanel.add(aMatchFragmentCheckBxPanel);
		// At construction this flag is still false, because only the template listener sets it.
		// The threshold-intensity panel taken from the parameter panel is therefore added to this
		// row, after a 20-pixel gap.
		if(!isMSMSSearchTemplateDialog)
		{
			aPanel.add(Box.createHorizontalStrut(20));
			aPanel.add(itsMSMSDataSearchParamPanel.getThreshHoldIntensityPanel());
		}//end if  
		aMainPanel.add(aPanel);
		// The same file-type test that created the specified-ion checkbox and info button guards
		// their use here, so the null fields for other file types are never added.
		if(itsIsAgilentCEFProfile || itsIsLCMSData)
		{
			JPanel aSearchSpecifiedIonCheckBxPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
			JPanel aTempPanel = new JPanel();
			aTempPanel.setLayout(new BoxLayout(aTempPanel, BoxLayout.X_AXIS));
			aTempPanel.add(itsCEFSearchSpecifiedIonCheckBx);
			aTempPanel.add(itsAgilentCEFIButton);
			aSearchSpecifiedIonCheckBxPanel.add(aTempPanel);
			aMainPanel.add(aSearchSpecifiedIonCheckBxPanel);
		}//end if
		// The content pane stacks three rows vertically: the template row, the main panel, and the
		// button row.
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
		aContentPane.add(aTemplateNamePanel);
		aContentPane.add(aMainPanel);
		// The identification checkbox sits at the west of the button row and the Search, Cancel
		// and Help buttons at the east, in that order.
		JPanel aButtonPanel = new JPanel(new BorderLayout());
		JPanel aCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aCheckBoxPanel.add(itsMSMSIdentificaationChkBx);
		JPanel aOkCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aOkCancelBtnPanel.add(itsOkBtn);
		aOkCancelBtnPanel.add(itsCancelBtn);
		aOkCancelBtnPanel.add(itsHelpBtn);
		aButtonPanel.add(aCheckBoxPanel,BorderLayout.WEST);
		aButtonPanel.add(aOkCancelBtnPanel,BorderLayout.EAST);
		aContentPane.add(aButtonPanel);
	}//end method 
	/**
	 * Invoked when an action occurs.
	 * 
	 * @param theActionEvent
	 *            the action event
	 */
	protected void actions(ActionEvent theActionEvent)
	{
		//search 
		if (theActionEvent.getActionCommand()
			.equals(MenuBundle.getValue("SEARCH_LBL")))
		{
			// Search checks run in a fixed order, and the first failure shows a message and
			// returns with the dialog still open. The order is: a database is chosen, the
			// threshold, then the source-database fields and taxonomy, then the experimental
			// fields. Only if all pass are values written and the dialog closed.
			try
			{
				JCheckBox aSourcesCheckBox;
				// The selected-source list is rebuilt from the checkbox list on every press, so
				// earlier presses leave nothing behind. The checkbox names, not their labels,
				// become the stored values.
				itsSelectedSourceList = new ArrayList();
				for(int i = 0; i < itsMSMSDataSearchParamPanel.
					getSourceOptionCheckBoxList().getModel().getSize(); i++)
				{
					aSourcesCheckBox = (JCheckBox) itsMSMSDataSearchParamPanel.
						getSourceOptionCheckBoxList().getModel().getElementAt(i);
					if(aSourcesCheckBox.isSelected())
						itsSelectedSourceList.add(aSourcesCheckBox.getName());
				}//end for
				// The experimental database list is rebuilt the same way, from the names of the
				// ticked boxes in the experimental checkbox list.
				itsExperimetalMSMSDatabaseList = new ArrayList();
				JCheckBox aExperimentalMSMSDatabaseCheckBox;
				for(int i = 0; i < itsMSMSDataSearchParamPanel.
					getExperimentalMSMSSearchCheckBoxList().getModel().getSize(); i++)
				{
					aExperimentalMSMSDatabaseCheckBox = (JCheckBox) itsMSMSDataSearchParamPanel.
						getExperimentalMSMSSearchCheckBoxList().getModel().getElementAt(i);
					if(aExperimentalMSMSDatabaseCheckBox.isSelected())
						itsExperimetalMSMSDatabaseList.
							add(aExperimentalMSMSDatabaseCheckBox.getName());
				}//end for
				// At least one database of either kind must be ticked. With none ticked the search
				// stops here, before any parameter is changed.
				if(itsExperimetalMSMSDatabaseList.size() == 0 && 
					itsSelectedSourceList.size() == 0)
				{
					JOptionPane.showMessageDialog
						(itsParentFrame, MSGBundle.getValue
						("PLEASE_SELECT_THE_DATABASE"),
						PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
					return;
				}//end if
				// An empty selection is stored as null rather than as an empty list.
				// isTemplateAndDlgParamSame and setParameters test these lists for null.
				if(itsSelectedSourceList.size() > 0)
					itsMSMSDataSearchParameters.setDBSourceList(itsSelectedSourceList);
				else
					itsMSMSDataSearchParameters.setDBSourceList(null); 
				if(itsExperimetalMSMSDatabaseList.size() > 0)
					itsMSMSDataSearchParameters.setExperimentalMSMSDatabaseList(
						itsExperimetalMSMSDatabaseList);
				else
					itsMSMSDataSearchParameters.setExperimentalMSMSDatabaseList(null);
				// The threshold maximum depends on the mode. With the value radio button it is the
				// data's maximum intensity given to the constructor; otherwise it is the relative
				// maximum from the parameters. It is set before validateText so the check uses the
				// right limit.
				if(itsMSMSDataSearchParamPanel.getValueRadioButton().isSelected())
					itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().setMaximumValue(
						itsMaxIntensityValue);
				else
					itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().setMaximumValue(
						itsMSMSDataSearchParameters.getThresholdIntensityValueMax());
				// An empty or lone "." entry is cleared and refocused here with its own message,
				// before validateText is called. The precursor and tolerance fields below use the
				// same two-step check.
				if (itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().getText().trim().equals("") ||
					itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().getText().trim().equals("."))
				{
					JOptionPane.showMessageDialog
					(itsParentFrame, MSGBundle.getValue("ENTER_THRESHOLD_INTENSITY_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().setText("");
					itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().grabFocus();
					return;
				}//end if
				// A false result ends the search silently here, with no further message from this
				// method.
				if(!itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().validateText())
					return;
				// The precursor, tolerance, charge, polarity, ion-mode and taxonomy checks apply
				// only when a source database is ticked. An experimental-only search skips this
				// block.
				if(itsSelectedSourceList.size() > 0)
				{
					if(itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().getText().trim().equals(""
						)||
						itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().getText().trim().equals("."))
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_MZ_VALUE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().setText("");
						itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().grabFocus();
						return;
					}//end if
					if(!itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().validateText())
						return;
					if(itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().getText().trim().equals("")
						||
						itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().getText().trim().equals("."))
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().setText("");
						itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().grabFocus();
						return;
					}//end if
					if(!itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().validateText())
						return;
					if(itsMSMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().equals("") ||
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().equals("."))
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setText("");
						itsMSMSDataSearchParamPanel.getErrorToleranceTextField().grabFocus();
						return;
					}//end if
					if(!itsMSMSDataSearchParamPanel.getErrorToleranceTextField().validateText())
						return;
					// Index 0 of the charge-state and polarity combos counts as "nothing chosen"
					// and is rejected.
					if(itsMSMSDataSearchParamPanel.getChargeStateComboBox().getSelectedIndex() == 0)
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_CHARGE_STATE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSMSDataSearchParamPanel.getChargeStateComboBox().grabFocus();
						return;
					}//end if
					if(itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedIndex() == 0)
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						itsMSMSDataSearchParamPanel.getPolarityComboBox().grabFocus();
						return;
					}//end if 
					//if check box selected then retrive the value from prec. ion mz text box and compare
					//with min mz value
					if(itsMZLessThanEqualPrecusorChkBx.isSelected())
					{
						// This check applies only when the m/z-up-to-precursor box is ticked. The
						// precursor m/z must be strictly greater than the minimum m/z given to the
						// constructor.
						double aPrecursorMZValue = 0.0;
						try
						{//get preceursor mz value 
							aPrecursorMZValue = Double.parseDouble(itsMSMSDataSearchParamPanel
								.getPrecursorIonMzTextField().getText());
							// Example: with a minimum m/z of 50.0, an entry of 50 is rejected and
							// 50.1 passes.
							if(aPrecursorMZValue <= itsMinimumMZValue)
							{
								JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PRECURSOR_MZ_NOT_LESS_THAN_MINIMUM_MZ"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().grabFocus();
								return;
							}//end if
						}//end try
						catch (Exception theException)
						{
							// A parse failure is only printed, and the search goes on as if this
							// check had passed.
							theException.printStackTrace();
						}//end catch
					}//end if
					// The ion-mode list checked depends on the polarity: the positive list when
					// the combo shows the positive label, and the negative list for any other
					// choice.
					boolean aRadioButtonIsSelected = false;
					boolean aIsPositivePolaritySelected = false;
					if(itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().
						equals(MenuBundle.getValue("POSITIVE")))
						aIsPositivePolaritySelected = true;
					if(aIsPositivePolaritySelected)
					{
						JRadioButton aRadioButton;
						// Every radio button is visited, and any one selected is enough. If none
						// is selected in the list for the chosen polarity, the search stops.
						for(int j = 0; j < itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList().
							getModel().getSize(); j++)
						{
							aRadioButton = (JRadioButton)itsMSMSDataSearchParamPanel.
								getPositiveModeRadioButtonList().getModel().getElementAt(j);
							if(aRadioButton.isSelected())
								aRadioButtonIsSelected = true;
						}//end for 
						if(!aRadioButtonIsSelected)//not selected
						{
							JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}//end if
					}//end if
					else
					{
						JRadioButton aRadioButton;
						for(int j = 0; j < itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().
							getModel().getSize(); j++)
						{
							aRadioButton = (JRadioButton)itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().
								getModel().getElementAt(j);
							if(aRadioButton.isSelected())
								aRadioButtonIsSelected = true;
						}//end for 
						if(!aRadioButtonIsSelected)//not selected
						{
							JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							return;
						}//end if
					}//end else 
					// A LinkedHashMap keeps the taxonomy levels in insertion order: Kingdom,
					// SuperClass, Class, SubClass. Its lists are filled from the taxonomy panel's
					// checkbox names.
					itsSelectedChemicalTaxonomyMap = new LinkedHashMap();
					JCheckBox aKingdomCheckBox;
					JCheckBox aSuperClassCheckBox;
					JCheckBox aClassCheckBox;
					JCheckBox aSubClassCheckBox;
					List aTempIndexList;
					itsSelectedKingdomList = new ArrayList();
					int aAssociateSelectedSuperClassCount;
					int aIndex;
					// The kingdom loop runs over the size of the kingdom map and uses each index
					// as a row of the kingdom checkbox list, so the map and the list are expected
					// to have the same length and order.
					for(int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getKingdomMap().size(); i++)
					{
						aKingdomCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
							getMetaboliteKingdomCheckBoxList().getModel().getElementAt(i);
						if(aKingdomCheckBox.isSelected())
						{
							itsSelectedKingdomList.add(aKingdomCheckBox.getName());
							// The kingdom-to-superclass map gives, for each kingdom name, a list
							// of Integer row indices into the superclass checkbox list.
							aTempIndexList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.
								getKingdom_SuperClassIndexMap().get(aKingdomCheckBox.getName());
							aAssociateSelectedSuperClassCount = 0;
							// This counts how many of the kingdom's own superclasses are ticked.
							// Example: a kingdom mapped to rows [2, 5] with neither row ticked
							// gives a count of 0, and the search is rejected.
							for(int j = 0; j < aTempIndexList.size(); j++)
							{
								aIndex = ((Integer)(aTempIndexList.get(j))).intValue();
								aSuperClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
									getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(aIndex);
								if(aSuperClassCheckBox.isSelected())
									aAssociateSelectedSuperClassCount++;
							}//end for
							// A ticked kingdom with no mapped superclasses (an empty index list)
							// is accepted without any superclass.
							if(aAssociateSelectedSuperClassCount == 0 && aTempIndexList.size() > 0)
							{
								JOptionPane.showMessageDialog
									(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}//end if
						}//end if
					}//end for
					// At least one kingdom must be ticked. This is tested after the loop, so a
					// kingdom missing its superclass is reported first.
					if(itsSelectedKingdomList.size() == 0)
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_KINGDOM"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}//end if
					itsSelectedChemicalTaxonomyMap.put("Kingdom",itsSelectedKingdomList);
					itsSelectedSuperClassList = new ArrayList();
					int aAssociateSelectedClassCount;
					// The superclass level repeats the kingdom rule one level down. Each ticked
					// superclass needs at least one ticked class among its mapped rows, unless it
					// has none mapped.
					for(int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClassMap().size(); i++)
					{
						aSuperClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
							getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);
						if(aSuperClassCheckBox.isSelected())
						{
							itsSelectedSuperClassList.add(aSuperClassCheckBox.getName());
							aTempIndexList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.
								getSuperClass_ClassIndexMap().get(aSuperClassCheckBox.getName());
							aAssociateSelectedClassCount = 0;
							for(int j = 0; j < aTempIndexList.size(); j++)
							{
								aIndex = ((Integer)(aTempIndexList.get(j))).intValue();
								aClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
									getMetaboliteClassCheckBoxList().getModel().getElementAt(aIndex);
								if(aClassCheckBox.isSelected())
									aAssociateSelectedClassCount++;
							}//end for
							if(aAssociateSelectedClassCount == 0 && aTempIndexList.size() > 0)
							{
								JOptionPane.showMessageDialog
									(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_CLASS"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}//end if
						}//end if
					}//end for
					// At least one superclass must be ticked overall. This is separate from the
					// per-kingdom check, which is skipped for kingdoms that have no superclasses.
					if(itsSelectedSuperClassList.size() == 0)
					{
						JOptionPane.showMessageDialog
							(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}//end if
					itsSelectedChemicalTaxonomyMap.put("SuperClass",itsSelectedSuperClassList);
					int aAssociateSelectedSubClassCount;
					itsSelectedClassList = new ArrayList();
					// Each ticked class needs at least one ticked subclass among its mapped rows.
					// Unlike kingdom and superclass, no non-empty check follows, so the class list
					// may be stored empty.
					for(int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getClassMap().size(); i++)
					{
						aClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
							getMetaboliteClassCheckBoxList().getModel().getElementAt(i);
						if(aClassCheckBox.isSelected())
						{
							itsSelectedClassList.add(aClassCheckBox.getName());
							aTempIndexList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.
								getClass_SubClassIndexMap().get(aClassCheckBox.getName());
							aAssociateSelectedSubClassCount = 0;
							for(int j = 0; j < aTempIndexList.size(); j++)
							{
								aIndex = ((Integer)(aTempIndexList.get(j))).intValue();
								aSubClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
									getMetaboliteSubClassCheckBoxList().getModel().getElementAt(aIndex);
								if(aSubClassCheckBox.isSelected())
									aAssociateSelectedSubClassCount++;
							}//end for
							if(aAssociateSelectedSubClassCount == 0 && aTempIndexList.size() > 0)
							{
								JOptionPane.showMessageDialog
									(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUBCLASS"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
								return;
							}//end if
						}//end if
					}//end for
					itsSelectedChemicalTaxonomyMap.put("Class",itsSelectedClassList);
					itsSelectedSubClassList = new ArrayList();
					// Subclasses are collected by walking the whole checkbox list model; no
					// per-subclass rule applies, and the list may be empty.
					for(int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getSize(); i++)
					{
						aSubClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel.
							getMetaboliteSubClassCheckBoxList().getModel().getElementAt(i);
						if(aSubClassCheckBox.isSelected())
							itsSelectedSubClassList.add(aSubClassCheckBox.getName());
					}//end for
					itsSelectedChemicalTaxonomyMap.put("SubClass",itsSelectedSubClassList);
				}//end if
				// The experimental checks run only when an experimental database is ticked. Their
				// fields and messages come from the experimental parameters panel reached through
				// the parameter panel.
				if(itsExperimetalMSMSDatabaseList.size() > 0)
				{
					boolean isAdductsSelected = false;
					// At least one row of the adduct table must have a true Boolean in column 0.
					// The whole table is scanned, although any single true row is enough.
					for(int i = 0; i < ((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getAllAdductTable().getRowCount(); i++)
					{
						if(((Boolean)((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getAllAdductTable().getValueAt(i,0)).
								booleanValue())
						{
							isAdductsSelected= true;
						}//end if
					}//end for 
					if(!isAdductsSelected)
					{
						JOptionPane.showMessageDialog(PApplication.itsTopFrame,
							MSGBundle.getValue("PLEASE_SELECT_ATLEAST_ONE_ADDUCT"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						return;
					}//end if
					// The experimental precursor m/z and the two tolerances use the same rule as
					// above: an empty or "." entry is cleared and refocused, and then validateText
					// must pass.
					if (((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
							getPrecursorIonMzTextField().getText().trim().equals("") ||
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getPrecursorIonMzTextField().getText().trim().equals("."))
					{
						JOptionPane.showMessageDialog
							(PApplication.itsTopFrame, MSGBundle.getValue("SELECT_MZ_VALUE"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getPrecursorIonMzTextField().setText("");
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getPrecursorIonMzTextField().grabFocus();
						return;
					}//end if
					if(!((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getPrecursorIonMzTextField().validateText())
						return;
					if (((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getPrecursorIonErrTolTxtFld().getText().trim().equals("") ||
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getPrecursorIonErrTolTxtFld().getText().trim().equals("."))
					{
						JOptionPane.showMessageDialog
							(PApplication.itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getPrecursorIonErrTolTxtFld().setText("");
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getPrecursorIonErrTolTxtFld().grabFocus();
						return;
					}//end if
					if(!((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getPrecursorIonErrTolTxtFld().validateText())
						return;
					if (((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getMSMSErrorToleranceTextField().getText().trim().equals("") ||
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getMSMSErrorToleranceTextField().getText().trim().equals("."))
					{
						JOptionPane.showMessageDialog
							(PApplication.itsTopFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getMSMSErrorToleranceTextField().setText("");
						((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getMSMSErrorToleranceTextField().grabFocus();
						return;
					}//end if
					if(!((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getMSMSErrorToleranceTextField().validateText())
						return;
					// The minimum-m/z rule is applied again to the experimental panel's own
					// precursor field. Here too a parse failure is only printed.
					if (itsMZLessThanEqualPrecusorChkBx.isSelected())
					{
						double aPrecursorMZValue = 0.0;
						try
						{
							aPrecursorMZValue = Double.parseDouble(((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getPrecursorIonMzTextField().getText());
							if (aPrecursorMZValue <= itsMinimumMZValue)
							{
								JOptionPane
									.showMessageDialog(itsParentFrame, MSGBundle
										.getValue("PRECURSOR_MZ_NOT_LESS_THAN_MINIMUM_MZ"),
										PApplication.APP_TITLE,
										JOptionPane.ERROR_MESSAGE);
								((MSMSExperiementalParametersPanel)
									itsMSMSDataSearchParamPanel.
									getMSMSExperiementalParametersPanel()).
									getPrecursorIonMzTextField().grabFocus();
								return;
							}// end if
						}// end try
						catch (Exception theException)
						{
							theException.printStackTrace();
						}// end catch
					}// end if
					// The in-source voltage range is checked only when its checkbox is ticked.
					// Both ends must be non-empty, not ".", and valid, and From must not exceed
					// To. Example: From 20 and To 10 clears both fields.
					if(((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getInSourceVoltageChkBx().isSelected())
					{
						if(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getInSourceVoltageFromField().getText().trim().
							equals("") ||
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageFromField().getText().trim().
								equals("."))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("PLEASE_SPECIFY_VALID_INSOURCE_VOLTAGE_RANGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageFromField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageFromField().grabFocus();
							return;
						}
						else if(!((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getInSourceVoltageFromField().validateText())
							return;
						if(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getInSourceVoltageToField().getText().trim().
							equals("") ||
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageToField().getText().trim().
								equals("."))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("PLEASE_SPECIFY_VALID_INSOURCE_VOLTAGE_RANGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageToField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageToField().grabFocus();
							return;
						}
						else if(!((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getInSourceVoltageToField().validateText())
							return;
						// An equal From and To (for example 10 to 10) passes; only From greater
						// than To is rejected.
						if(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getInSourceVoltageFromField().getValue() > 
								((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getInSourceVoltageToField().getValue())
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
									.getValue("PLEASE_SPECIFY_VALID_INSOURCE_VOLTAGE_RANGE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageFromField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageToField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getInSourceVoltageFromField().grabFocus();
							return;
						}//end if
					}//end if
					if(((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getCollisionEnergyRangeChkBx().isSelected())
					{
						// The collision-energy ends are rejected only when empty; unlike the
						// voltage fields, a lone "." is left to validateText. The same
						// From-not-above-To rule follows.
						if(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getCollisionEnergyRangeFromField().getText().trim().
							equals(""))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("PLEASE_SPECIFY_VALID_COLLISION_ENERGY_RANGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeFromField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeFromField().grabFocus();
							return;
						}
						else if(!((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getCollisionEnergyRangeFromField().validateText())
							return;
						if(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getCollisionEnergyRangeToField().getText().trim().
							equals(""))
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
								.getValue("PLEASE_SPECIFY_VALID_COLLISION_ENERGY_RANGE"),
								PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeToField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeToField().grabFocus();
							return;
						}
						else if(!((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getCollisionEnergyRangeToField().validateText())
							return;
						if(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getCollisionEnergyRangeFromField().getValue() > 
								((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getCollisionEnergyRangeToField().getValue())
						{
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
									.getValue("PLEASE_SPECIFY_VALID_COLLISION_ENERGY_RANGE"),
									PApplication.APP_TITLE,
									JOptionPane.ERROR_MESSAGE);
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeFromField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeToField().setText("");
							((MSMSExperiementalParametersPanel)
								itsMSMSDataSearchParamPanel.
								getMSMSExperiementalParametersPanel()).
								getCollisionEnergyRangeFromField().grabFocus();
							return;
						}//end if
					}// end if
				}//end if	
				// Only now, after every check has passed, are the values written. setValues as
				// written always returns true, so this branch is always taken.
				if(setValues())
				{
					((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						setAllVariablesToNull();
					// The experimental panel's variables are cleared and the option is set to 0
					// before disposing, so showDlg returns 0 for a completed search.
					itsOption = 0;
					dispose();
				}
			}//end try
			catch (Exception theException)
			{
				// Any other exception from the checks or from setValues is printed, and the dialog
				// stays open without disposing.
				theException.printStackTrace();
			}//end catch
		}//end if
		// if user clicks help button
		if (theActionEvent.getActionCommand().equals(
			MenuBundle.getValue("HELP")))
		{
			// Help opens the help dialog at the MS/MS search bookmark, using the help index passed
			// to the constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex,FileBundle.getValue("MS_MS_SEARCH_BOOKMARK_HELP_FILE"));
			itsHelpDialog.showHelp();
		}// end if
	}//end method
	/**
	 * This class implements <code>PrecursorIonErrorTolerance RadioButton</code>
	 * RadioButton ActionListener.
	 * 
	 */	
	class PrecursorIonErrorToleranceRadioButtonActionListener 
		implements ActionListener
	{
		/**
		 * Invoked when an action occurs.
		 * 
		 * @param theActionEvent
		 *            the action event
		 */
		public void actionPerformed(ActionEvent theActionEvent)
		{
			double aTempColoseValue = 0.0;
			JRadioButton aPrecursorIonErrTolUnitRadioButton;
			// When a precursor-ion tolerance unit button fires, the precursor tolerance field gets
			// that unit's min and max and then a value. The stored tolerance is kept when the
			// stored precursor unit matches the button; otherwise a unit default is used. Units
			// are chosen by the button text, and any text other than the DA and PPM labels falls
			// through to the mDa branch.
			aPrecursorIonErrTolUnitRadioButton = (JRadioButton)
				theActionEvent.getSource();
			try
			{
				if (MenuBundle.getValue("DA").equals(
					aPrecursorIonErrTolUnitRadioButton.getText()))
				{
					itsMSMSDataSearchParamPanel.
						getPrecursorIonErrTolTxtFld().setMinimumValue(
					itsMSMSDataSearchParameters.
						getPrecursorIonErrTolMinValueDA());
					itsMSMSDataSearchParamPanel.
						getPrecursorIonErrTolTxtFld().setMaximumValue(
					itsMSMSDataSearchParameters.
						getPrecursorIonErrTolMaxValueDA());
					// Example: the stored unit is ppm and the Da button is pressed. The bounds
					// become the Da min and max, and the field shows the Da default because the
					// stored unit differs.
					if (itsMSMSDataSearchParameters.getPrecursorIonUnit().
						equals(MenuBundle.getValue("DA")))
						itsMSMSDataSearchParamPanel.
							getPrecursorIonErrTolTxtFld().setValue(
						itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
				else
					itsMSMSDataSearchParamPanel.
							getPrecursorIonErrTolTxtFld().setValue(
						itsMSMSDataSearchParameters.
							getPrecursorIonErrTolDefaultValueDA());
			}//end if
			else if (MenuBundle.getValue("PPM").equals(
				aPrecursorIonErrTolUnitRadioButton.getText()))
			{
				itsMSMSDataSearchParamPanel.
					getPrecursorIonErrTolTxtFld().setMinimumValue(
				itsMSMSDataSearchParameters.
					getPrecursorIonErrTolMinValuePPM());
				itsMSMSDataSearchParamPanel.
					getPrecursorIonErrTolTxtFld().setMaximumValue(
				itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
				if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
					MenuBundle.getValue("PPM")))
					itsMSMSDataSearchParamPanel.
						getPrecursorIonErrTolTxtFld().setValue(
					itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
				else
				{
					// In the ppm branch, a default of exactly 3 is shown as 5; any other default
					// is shown as returned by the parameters.
					if (itsMSMSDataSearchParameters.
						getPrecursorIonErrTolDefaultValuePPM() == 3)
						itsMSMSDataSearchParamPanel.
							getPrecursorIonErrTolTxtFld().setValue(5);
					else
						itsMSMSDataSearchParamPanel.
							getPrecursorIonErrTolTxtFld().setValue(
						itsMSMSDataSearchParameters.
							getPrecursorIonErrTolDefaultValuePPM());
				}//end else
			}//end else if
			else
			{
				itsMSMSDataSearchParamPanel.
					getPrecursorIonErrTolTxtFld().setMinimumValue(
				itsMSMSDataSearchParameters.
					getPrecursorIonErrTolMinValueMDA());
				itsMSMSDataSearchParamPanel.
					getPrecursorIonErrTolTxtFld().setMaximumValue(
				itsMSMSDataSearchParameters.
					getPrecursorIonErrTolMaxValueMDA());
				if (itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(
					MenuBundle.getValue("MDA")))
					itsMSMSDataSearchParamPanel.
						getPrecursorIonErrTolTxtFld().setValue(
					itsMSMSDataSearchParameters.getPrecursorIonErrTolValue());
				else
				{
					// In the mDa branch the test reads the mDa maximum, not the default. When that
					// maximum equals 3 the field shows 500; otherwise it shows the mDa default.
					aTempColoseValue =
						itsMSMSDataSearchParameters.
							getPrecursorIonErrTolMaxValueMDA();
					if (aTempColoseValue == 3)
						itsMSMSDataSearchParamPanel.
							getPrecursorIonErrTolTxtFld().setValue(500);
					else
						itsMSMSDataSearchParamPanel.
							getPrecursorIonErrTolTxtFld().setValue(
						itsMSMSDataSearchParameters.
							getPrecursorIonErrTolDefaultValueMDA());
				}//end else
			}//end else
			// Focus moves to the precursor tolerance field whichever unit was chosen. Range
			// exceptions below are only printed, as in the MS/MS listener.
			itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().
				grabFocus();
			}//end try
			catch (TKOutOfRangeException theTKOutOfRangeException)
			{
				theTKOutOfRangeException.printStackTrace();
			}//end catch
			catch (TKBadRangeException theTKBadRangeException)
			{
				theTKBadRangeException.printStackTrace();
			}//end catch
		}//end actionPerformed method
	}//end inner class PrecursorIonErrorToleranceRadioButtonActionListener
	/**
	 * This method sets the values of the dialog into the msms data search parameters.
	 */
	public boolean setValues()
	{
		try 
		{
			// The selected database is copied from the parameter panel's selection combo on every
			// search, whatever lists are ticked.
			itsMSMSDataSearchParameters.setSelectedDataBase
				((String)itsMSMSDataSearchParamPanel.getSelectComboBox().getSelectedItem());
			// The source-database values are written only when a source is ticked. These are the
			// fields that actions() validated in its source block, so their text already holds
			// valid numbers.
			if(itsSelectedSourceList.size() > 0)
			{
				//Chemical Taxonomy Map  
				itsMSMSDataSearchParameters.setChemicalTaxonomyMap
					(itsSelectedChemicalTaxonomyMap);
				//Set MS/MS ErrTol Value
				itsMSMSDataSearchParameters.setMSMSErrTolValue(
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().getValue());
				//Set Precursor IonMz Value
				itsMSMSDataSearchParameters.setPrecursorIonMzValue(
					itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().getValue());
				//Set Polarity
				itsMSMSDataSearchParameters.setPolarity
					((String)itsMSMSDataSearchParamPanel.
						getPolarityComboBox().getSelectedItem());
				//Set Precursor Ion Charge State
				itsMSMSDataSearchParameters.setPrecursorIonChargeState
					((String)itsMSMSDataSearchParamPanel.getChargeStateComboBox().getSelectedItem());
				//set Precursor Ion Unit
				if (itsMSMSDataSearchParamPanel.getPrecursorIonDARadioBtn().isSelected())
					itsMSMSDataSearchParameters.setPrecursorIonUnit(
						MenuBundle.getValue("DA"));
				else if (itsMSMSDataSearchParamPanel.getPrecursorIonMDARadioBtn().isSelected())
					itsMSMSDataSearchParameters.setPrecursorIonUnit(
						MenuBundle.getValue("MDA"));
				else
					itsMSMSDataSearchParameters.setPrecursorIonUnit(
						MenuBundle.getValue("PPM"));
				//set MSMSErrTol Unit
				if (itsMSMSDataSearchParamPanel.getMSMSErrTolDARadioButton().isSelected())
					itsMSMSDataSearchParameters.setMSMSErrTolUnit(
						MenuBundle.getValue("DA"));
				else if (itsMSMSDataSearchParamPanel.getMSMSErrTolMDARadioButton().isSelected())
					itsMSMSDataSearchParameters.setMSMSErrTolUnit(
						MenuBundle.getValue("MDA"));
				else
					itsMSMSDataSearchParameters.setMSMSErrTolUnit(
						MenuBundle.getValue("PPM"));
				//Set Precursor Error Tolerance Value
				itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(
					itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().getValue());
				// Only the mode of the chosen polarity is stored, and the other is set to null. If
				// several buttons in the list were selected, the last selected one in list order
				// wins.
				JRadioButton aRadioButton;
				if(itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().
					equals(MenuBundle.getValue("POSITIVE")))
				{	
					for(int j = 0; j < itsMSMSDataSearchParamPanel.
						getPositiveModeRadioButtonList().getModel().getSize(); j++)
					{
						aRadioButton = (JRadioButton)itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList().getModel().getElementAt(j);
						if(aRadioButton.isSelected())
						{
							itsMSMSDataSearchParameters.setNegativeModeValue(null);
							itsMSMSDataSearchParameters.setPositiveModeValue(aRadioButton.getText());
						}//end if
					}//end for
				}//end if
				else
				{
					for(int j = 0; j < itsMSMSDataSearchParamPanel.
						getNegativeModeRadioButtonList().getModel().getSize(); j++)
					{
						aRadioButton = (JRadioButton)itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().getModel().getElementAt(j);
						if(aRadioButton.isSelected())
						{
							itsMSMSDataSearchParameters.setPositiveModeValue(null);
							itsMSMSDataSearchParameters.setNegativeModeValue(aRadioButton.getText());
						}//end if
					}//end for 
				}//end else
				//checkboxlist of kingdom list option selected or not
				itsMSMSDataSearchParameters.setKingdomMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel.
					getKingdomCheckBoxListMarkAllChkBox().isSelected());
				//checkboxlist of super class option selected or not
				itsMSMSDataSearchParameters.setSuperClassMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel.
					getSuperClassCheckBoxListMarkAllChkBox().isSelected());
				//checkboxlist of class option selected or not
				itsMSMSDataSearchParameters.setMetaboliteClassMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel.
					getClassCheckBoxListMarkAllChkBox().isSelected());
				//checkboxlist of sub class option selected or not
				itsMSMSDataSearchParameters.setSubClassMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel.
					getSubClassCheckBoxListMarkAllChkBox().isSelected());
			}//if size > 0 end
			// The experimental panel writes its own values first. The dialog then takes that
			// panel's parameter object as its own, so all later writes, and
			// getMSMSDataSearchParameters, use that object.
			if(itsExperimetalMSMSDatabaseList.size() > 0)
			{
				itsSelectedInstrumentList = new ArrayList();
				itsSelectedInstrumentTypeList = new ArrayList();
				itsSelectedIonizationList = new ArrayList();
				itsSelectedAdductMap = new HashMap();
				((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					setValues();
				itsMSMSDataSearchParameters = ((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).getMSMSDataSearchParams();
				// Every adduct row with column 0 true is added as name (column 1) to ion mode
				// (column 2). A repeated adduct name keeps the ion mode of its last row.
				for(int i = 0; i< ((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getAllAdductTable().getRowCount(); i++)
				{
					if(((Boolean)((MSMSExperiementalParametersPanel)
						itsMSMSDataSearchParamPanel.
						getMSMSExperiementalParametersPanel()).
						getAllAdductTable().getValueAt(i,0)).
							booleanValue())
					{
						String aAdductName = (String)(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getAllAdductTable().getValueAt(i,1));
						String aIonMode = (String)(((MSMSExperiementalParametersPanel)
							itsMSMSDataSearchParamPanel.
							getMSMSExperiementalParametersPanel()).
							getAllAdductTable().getValueAt(i,2));
						itsSelectedAdductMap.put(aAdductName,aIonMode);
					}//end if
				}//end for 
				// An empty adduct map, or an empty instrument, type or ionization list below, is
				// not written, so the parameter object keeps whatever it held before.
				if(!itsSelectedAdductMap.isEmpty())
					itsMSMSDataSearchParameters.setExperimentalSelectedAdductMap
					(itsSelectedAdductMap);
				JCheckBox aInstrumentCheckBox;
				JCheckBox aInstrumentTypeCheckBox;
				JCheckBox aIonizationCheckBox;
				// The data lists give the row counts and the checkbox lists give the rows. Each
				// data list must be no longer than its checkbox list model, and the selected
				// checkbox names are stored.
				List aInstrumentDataList =(((MSMSDataSearchTechniqueParamsPanel)
					((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getMSMSDataSearchTechniqueParamsPanel()).
					getInstrumentDataList());
				JCheckBoxList aInstrumentCheckBoxList = 
					(((MSMSDataSearchTechniqueParamsPanel)
					((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getMSMSDataSearchTechniqueParamsPanel()).
					getInstrumentCheckBoxList());
				List aInstrumentTypeDataList =(((MSMSDataSearchTechniqueParamsPanel)
					((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getMSMSDataSearchTechniqueParamsPanel()).
					getInstrumentTypeDataList());
				JCheckBoxList aInstrumentTypeCheckBoxList =
					(((MSMSDataSearchTechniqueParamsPanel)
					((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getMSMSDataSearchTechniqueParamsPanel()).
					getInstrumentTypeCheckBoxList());
				List aIonizationDataList =(((MSMSDataSearchTechniqueParamsPanel)
					((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getMSMSDataSearchTechniqueParamsPanel()).
					getIonizationDataList());
				JCheckBoxList aIonizationCheckBoxList =
					(((MSMSDataSearchTechniqueParamsPanel)
					((MSMSExperiementalParametersPanel)
					itsMSMSDataSearchParamPanel.
					getMSMSExperiementalParametersPanel()).
					getMSMSDataSearchTechniqueParamsPanel()).
					getIonizationCheckBoxList());
				// Instrument, instrument type and ionization are each collected the same way, by
				// walking indices 0 up to the size of the matching data list.
				for(int i = 0; i<aInstrumentDataList.size(); i++)
				{
					aInstrumentCheckBox = (JCheckBox)(aInstrumentCheckBoxList.getModel().getElementAt(i));
					if(aInstrumentCheckBox.isSelected())
					{
						itsSelectedInstrumentList.add(aInstrumentCheckBox.getName());
					}
				}//end for
				if(itsSelectedInstrumentList.size()>0)
				{
					itsMSMSDataSearchParameters.setExperimentalSelectedInstrumentList(
						itsSelectedInstrumentList);
				}//end if
				for(int i = 0; i<aInstrumentTypeDataList.size(); i++)
				{
					aInstrumentTypeCheckBox = (JCheckBox)(aInstrumentTypeCheckBoxList.getModel().getElementAt(i));
					if(aInstrumentTypeCheckBox.isSelected())
						itsSelectedInstrumentTypeList.add(aInstrumentTypeCheckBox.getName());
				}//end for
				if(itsSelectedInstrumentTypeList.size()> 0)
				{
					itsMSMSDataSearchParameters.setExperimentalSelectedInstrumentTypeList(
						itsSelectedInstrumentTypeList);
				}//end if
				for(int i = 0; i< aIonizationDataList.size(); i++)
				{
					aIonizationCheckBox = (JCheckBox)(aIonizationCheckBoxList.getModel().getElementAt(i));
					if(aIonizationCheckBox.isSelected())
						itsSelectedIonizationList.add(aIonizationCheckBox.getName());
				}//end for
				if(itsSelectedIonizationList.size()> 0)
				{
					itsMSMSDataSearchParameters.setExperimentalSelectedIonizationList(
						itsSelectedIonizationList);
				}//end if
			}//end if
			//threshold intensity
			if(itsMSMSDataSearchParamPanel.getThresholdIntensityTextField().getText().equals(""))
				itsMSMSDataSearchParameters.setThresholdIntensityValue(0);
			else
				itsMSMSDataSearchParameters.setThresholdIntensityValue(Double.parseDouble(itsMSMSDataSearchParamPanel.
					getThresholdIntensityTextField().getText()));
			// The relative flag follows the relative radio button. It is stored together with the
			// threshold value set just above, which becomes 0 when the text is empty.
			if(itsMSMSDataSearchParamPanel.getRelativeRadioButton().isSelected())
			{
				itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
			}
			else
			{
				itsMSMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
			}//end else
			//Matched Fragment Less than Equal to Precursor
			if (itsMZLessThanEqualPrecusorChkBx.isSelected())
			{
				itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(true);
			}//end if
			else
			{
				itsMSMSDataSearchParameters.setIsMZLessThanEqualToPrecursorMz(false);
			}// end else
			// A disabled identification checkbox always stores false, whatever its ticked state.
			// setParameters disables it unless the "both" database option is selected.
			if(itsMSMSIdentificaationChkBx.isEnabled())
				itsMSMSDataSearchParameters.setIsExperimentalMSMIdentificationSelected
					(itsMSMSIdentificaationChkBx.isSelected());
			else
				itsMSMSDataSearchParameters.setIsExperimentalMSMIdentificationSelected
					(false);
			//Template name
			if(itsTemplateNameChkBx.isSelected() && itsTemplateNameComboBx.
				getSelectedIndex() > 0)
			{
				// The template name is kept only if the checked template's saved parameters still
				// match the final values. Loading a template and then changing any compared field
				// stores an empty name instead.
				if(isTemplateAndDlgParamSame())
					itsMSMSDataSearchParameters.setTemplateName((String)itsTemplateNameComboBx.
					getSelectedItem());
				else
					itsMSMSDataSearchParameters.setTemplateName("");
			}//end if
			else
				itsMSMSDataSearchParameters.setTemplateName("");
			//CEF search specific ion
			if(itsIsAgilentCEFProfile || itsIsLCMSData)
			{
				// The specified-ion flag is read from the checkbox only for the two file types
				// that created it. Every other file type stores false without touching the null
				// field.
				itsMSMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(
					itsCEFSearchSpecifiedIonCheckBx.isSelected());
			}//end if
			else
				itsMSMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(
					false);
		}//end try 
		catch (TKOutOfRangeException theTKOutOfRangeException)
		{
			theTKOutOfRangeException.printStackTrace();
		}//end catch
		// Range exceptions from the getValue calls are printed and swallowed, so the method still
		// returns true, leaving fields after the failing one unwritten.
		return true;
	}//end setValues() method 
	
	/**
	 * This method shows the dialog. This method overrides
	 * <code>showDlg</code> method of <code>PAbstractDlg</code>.
	 * 
	 * @return the option
	 */
	public int showDlg()
	{
		// When the application is not activated, the precursor m/z field becomes read-only, the
		// polarity combo is disabled, and the ion-mode list for the current polarity is disabled.
		// A polarity that is neither label leaves both lists enabled.
		if (!itsParentFrame.getApp().isActivated())
		{
			itsMSMSDataSearchParamPanel.getPrecursorIonMzTextField().setEditable(false);
			itsMSMSDataSearchParamPanel.getPolarityComboBox().setEnabled(false);
			if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(
				MenuBundle.getValue("NEGATIVE")))
				itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList()
					.setEnabled(false);
			else if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().
				equals(MenuBundle.getValue("POSITIVE")))
				itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList()
					.setEnabled(false);
		}//end if
		// The return below reads itsOption after setVisible. Search sets it to 0 just before
		// dispose.
		setVisible(true);
		return itsOption;
	}//end method
	
	/**
	 * This method returns MSMSDataSearchParameters.
	 * @return the MSMSDataSearchParameters
	 */	
	public MSMSDataSearchParameters getMSMSDataSearchParameters()
	{
		// After a search with experimental databases this returns the object taken from the
		// experimental panel in setValues, not necessarily the one given to the constructor.
		return itsMSMSDataSearchParameters;
	}//end method 
	/**
	 * This method is used to Get Template object.
	 * @return the Template Object, or null if it cannot be read.  
	 */
	private Object readObjectFromFile(String theFilePath)
	{
		// The template is read with standard Java object serialization. The file must hold a
		// single serialized object, and the callers cast it to MSMSDataSearchParameters.
		try
		{
			// Read from disk using FileInputStream
			FileInputStream aFileIn = new FileInputStream(theFilePath);
			// Read the object stream
			ObjectInputStream aIn = new ObjectInputStream(aFileIn);
			// Read a class to recover
			Object aReadObject = aIn.readObject();
			// The stream is closed only on this success path before the object is returned.
			aIn.close();
			return aReadObject;
		}//end try
		catch(Exception theEx)
		{
			theEx.printStackTrace();
			// Any failure, such as a missing file, a read error or an unknown class, is printed
			// and turned into null, which both callers treat as "no template".
			return null;
		}//end catch
	}//end method
	/**
	 * This method return the MSMSIdentificaationChkBx.
	 * @return MSMSIdentificaationChkBx.  
	 */
	public JCheckBox getMSMSIdentificationChkBx()
	{
		return itsMSMSIdentificaationChkBx;
	}//end method
	/**
	 * This method return the Template Name ChkBx.
	 * @return Template Name ChkBx.  
	 */
	public JCheckBox getTemplateNameChkBx()
	{
		return itsTemplateNameChkBx;
	}//end method 
	/**
	 * Checks whether the parameters of the selected template are the same
	 * as the parameters of the dialog.
	 * @return true if the template and dialog parameters match.  
	 */
	private boolean isTemplateAndDlgParamSame()
	{
		// The same path as in the combo listener is rebuilt from the name currently selected in
		// the combo, and that template is re-read from disk for the comparison.
		String aTemplateFolderPath = System.getProperty("user.dir") + System.getProperty("file.separator") +
			FileBundle.getValue("TEMPLATES_FOLDER");
		String aMSMSSearchFolderPath = aTemplateFolderPath + System.getProperty("file.separator") +
			FileBundle.getValue("MSMSSEARCH_FOLDER");
		File aMSMSSearchFile = new File(aMSMSSearchFolderPath);
		String aTemplateFilePath = aMSMSSearchFile.getAbsolutePath() + System.getProperty("file.separator") + (String)itsTemplateNameComboBx.getSelectedItem()+
			MenuBundle.getValue("DAT_EXTENTION"); 
		// An unreadable template counts as a mismatch, so setValues then stores an empty template
		// name.
		MSMSDataSearchParameters aTemplateMSMSSearchParameters =
			(MSMSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
		if(aTemplateMSMSSearchParameters == null)
			return false;
		List aDBSourceList;
		// The comparison is a chain of early returns. The first field that differs returns false,
		// and true is returned only when no check fails.
		if(!aTemplateMSMSSearchParameters.getSelectedDataBase().equals(
			itsMSMSDataSearchParameters.getSelectedDataBase()))
			return false;
		//if the template has source databases selected
		if(aTemplateMSMSSearchParameters.getDBSourceList
				() != null && aTemplateMSMSSearchParameters.getDBSourceList().size() > 0)
		{
			// This source-database section runs only when the template itself has a non-empty
			// source list. The units, tolerance values, polarity, ion mode, taxonomy map and
			// source list must then all match the dialog's values.
			if(!aTemplateMSMSSearchParameters.getPrecursorIonUnit().equals(
				itsMSMSDataSearchParameters.getPrecursorIonUnit()))
				return false;
			// The tolerance doubles are compared exactly with !=, so 0.1 and 0.10000001 count as
			// different.
			if(aTemplateMSMSSearchParameters.getPrecursorIonErrTolValue() != 
					itsMSMSDataSearchParameters.getPrecursorIonErrTolValue())
				return false;
			if(!aTemplateMSMSSearchParameters.getMSMSErrTolUnit().equals(
				itsMSMSDataSearchParameters.getMSMSErrTolUnit()))
				return false;
			if(aTemplateMSMSSearchParameters.getMSMSErrTolValue() != 
					itsMSMSDataSearchParameters.getMSMSErrTolValue())
				return false;
			if(!aTemplateMSMSSearchParameters.getPolarity().equals(
				itsMSMSDataSearchParameters.getPolarity()))
				return false;
			//if polarity is equals to positive
			if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
			{
				// Only the ion mode of the dialog's polarity is compared, positive or negative,
				// followed by the whole taxonomy map. Map and List equality compare contents, so
				// two separately built maps with the same lists are equal.
				if(!aTemplateMSMSSearchParameters.getPositiveModeValue().equals(
					itsMSMSDataSearchParameters.getPositiveModeValue()))
					return false;
				if(!itsMSMSDataSearchParameters.getChemicalTaxonomyMap().equals(
					aTemplateMSMSSearchParameters.getChemicalTaxonomyMap()))
					return false;
			}//end if
			//if polarity is equals to negative
			else
			{
				if(!aTemplateMSMSSearchParameters.getNegativeModeValue().equals(
					itsMSMSDataSearchParameters.getNegativeModeValue()))
					return false;
				if(!itsMSMSDataSearchParameters.getChemicalTaxonomyMap().equals(
					aTemplateMSMSSearchParameters.getChemicalTaxonomyMap()))
					return false;
			}//end else
			//check whether source databases of template params and dlg params are equals
			aDBSourceList = aTemplateMSMSSearchParameters.getDBSourceList();
			// The source lists must hold the same names in the same order, because List equality
			// is order-sensitive.
			if(!aDBSourceList.equals(itsMSMSDataSearchParameters.getDBSourceList()))
				return false;
		}//end if
		// The experimental section runs only when the dialog's parameters have a non-empty
		// experimental database list. It compares every experimental unit, value, range flag and
		// selection.
		if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null &&
			itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size() > 0)
		{
			if(!aTemplateMSMSSearchParameters.getExperimentalPrecursorIonUnit().equals(
				itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalPrecursorIonErrTolValue() != 
				itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue())
				return false;
			if(!aTemplateMSMSSearchParameters.getExperimentalMSMSErrTolUnit().equals(
				itsMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit()))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalMSMSErrTolValue() != 
				itsMSMSDataSearchParameters.getExperimentalMSMSErrTolValue())
				return false;
			// Each isExperimental... flag is boxed to Boolean and compared with equals, which for
			// booleans gives the same result as ==.
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalInSourceVoltageRangeSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalInSourceVoltageRangeSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalInSource_From_Value() != 
			itsMSMSDataSearchParameters.getExperimentalInSource_From_Value())
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalInSource_To_Value() != 
			itsMSMSDataSearchParameters.getExperimentalInSource_To_Value())
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalCollisionEnergyRangeSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalCollisionEnergyRangeSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalCollisionRange_FROM_Value() != 
				itsMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value())
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalCollisionRange_To_Value() != 
				itsMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value())
				return false;
			if(!aTemplateMSMSSearchParameters.getExperimentalCollisionEnergyUnit().equals(
				itsMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit()))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalAdductCheckBoxSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalAdductCheckBoxSelected())))
				return false;
			// The adduct map, the instrument lists and the experimental database list are compared
			// only when the template's value is non-null. A template with a null value in one of
			// these accepts anything for it.
			if(aTemplateMSMSSearchParameters.getExperimentalSelectedAdductMap()!=null &&
				!aTemplateMSMSSearchParameters.getExperimentalSelectedAdductMap().equals(itsMSMSDataSearchParameters.getExperimentalSelectedAdductMap()))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalInstrumentSelectAllChkBxSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalInstrumentSelectAllChkBxSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalSelectedInstrumentList()!=null &&
				!aTemplateMSMSSearchParameters.getExperimentalSelectedInstrumentList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedInstrumentList()))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalInstrumentTypeSelectAllChkBxSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalInstrumentTypeSelectAllChkBxSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalSelectedInstrumentTypeList()!=null && 
				!aTemplateMSMSSearchParameters.getExperimentalSelectedInstrumentTypeList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList()))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalIonizationSelectAllChkBxSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalIonizationSelectAllChkBxSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalSelectedIonizationList()!=null	&& 
				!aTemplateMSMSSearchParameters.getExperimentalSelectedIonizationList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedIonizationList()))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalReportMetaboliteSelected())).equals((
					(Boolean)itsMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalReportMetaboliteScoreValue()!= 
				itsMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue())
				return false;
			if(aTemplateMSMSSearchParameters.getExperimetalMSMSDatabaseList()!=null &&
				!aTemplateMSMSSearchParameters.getExperimetalMSMSDatabaseList().equals(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList()))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isNotPattenMatchingSelected())).equals((
					(Boolean)itsMSMSDataSearchParameters.isNotPattenMatchingSelected())))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalConsiderForAdductTableMassSelected())).equals((
				(Boolean)itsMSMSDataSearchParameters.
					isExperimentalConsiderForAdductTableMassSelected())))
				return false;
			if(!(((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalSpectralPatternMatchingRITolSelected())).equals((
					(Boolean)itsMSMSDataSearchParameters.
						isExperimentalSpectralPatternMatchingRITolSelected())))
				return false;
			if(aTemplateMSMSSearchParameters.getExperimentalSpectralPatternMatchingRITolValue()!= 
				itsMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue())
				return false;
			if((((Boolean)aTemplateMSMSSearchParameters.
				isExperimentalRemovePeakFromUniqueMassTableSelected())).equals((
					(Boolean)itsMSMSDataSearchParameters.
					isExperimentalRemovePeakFromUniqueMassTableSelected())) &&
				aTemplateMSMSSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue() != 
				itsMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue())
				return false;
		}//end if
		// Reached only when every applicable check matched. A template with no sources, and a
		// dialog without experimental databases, skip both sections and give true once the
		// database choice matches.
		return true;
	}//end method
	/**
	 * This class implements <code>AgilentCEFSpecifiedIonMSGDlg</code> this dialog is used to diplay the 
	 * Agilent CEF specific ion information to the User
	 * 
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg
	{
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame)
		{
			// The info popup is a separate undecorated modal dialog built on the same base class,
			// and it is laid out before it is sized with pack.
			super(theTopFrame);
			// Without window decorations the popup has no title bar or system close button, so the
			// close icon label added in setLayout is its only way to close.
			setUndecorated(true);
			initializeComponents();
			setLayout();
			setModal(true);
			pack();
		}//end constructor
		/**
		 * This method places all the components in <code>AgilentCEFSpecifiedIonMSGDlg</code>.
		 */
		protected void setLayout()
		{
			JPanel aMSGPanel = new JPanel(new BorderLayout());
			// The two message lines depend on the outer dialog's peak-list flag. The second line
			// puts the matching checkbox label in double quotes between two bundle messages.
			if(itsIsLCMSData)
			{
				aMSGPanel.add( new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")),
					BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")+
					"\""+MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH1")+"\""+
					MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}//end if
			else
			{
				aMSGPanel.add( new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")),
					BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")+
					"\""+MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+"\""+
					MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
			}//end else
			//Set the border
			aMSGPanel.setBorder(BorderFactory.createEmptyBorder());
			// The close icon is a clickable label, not a button. Its mouse listener disposes only
			// this popup and leaves the search dialog open.
			JLabel aCloseBtn = new JLabel(new ImageIcon(this.getClass().
				getClassLoader().getResource("images/icon-close.gif")));
			aCloseBtn.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent theE)
				{
					dispose();
				}//end method
			});
			JPanel aClosePanel = new JPanel( new BorderLayout());
			aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
			aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);
			// The same pale background colour is set on the main, message and close panels, so the
			// popup shows one plain colour inside its black line border.
			Color aClr = new Color(250, 250, 210);
			JPanel aMainPanel = new JPanel(new BorderLayout());
			aMainPanel.setBackground(aClr);
			aMSGPanel.setBackground(aClr);
			aClosePanel.setBackground(aClr);
			// The button has a zero preferred size, so it takes no visible space in the south
			// position of the popup.
			JButton aHiddenButton =new JButton();
			aHiddenButton.setPreferredSize(new Dimension(0,0));
			// The close panel sits at the east, the message at the west, and a blank spacer label
			// in the centre keeps the two apart.
			aMainPanel.add(aClosePanel,BorderLayout.EAST);
			aMainPanel.add(new JLabel("        "),BorderLayout.CENTER);
			aMainPanel.add(aMSGPanel, BorderLayout.WEST);
			aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
			aMainPanel.add(aHiddenButton,BorderLayout.SOUTH);
			getContentPane().add(aMainPanel);
		}//end method
		/**
		 * Invoked when an action occurs.
		 * 
		 * @param theEvent the action event
		 */
		protected void actions(ActionEvent theEvent)
		{
			
		}//end method
	}//end class
}//end class
