/*
 * Builds and runs the dialog that collects MS data search parameters, checks them and writes them
 * into one shared MSDataSearchParameters object, which the caller reads back through
 * getSearchParams after showDlg returns OK_OPTION. The constructor records the file-type flags and
 * profile m/z bounds. initializeComponents then builds the template controls, the optional
 * specified-ion controls and three sub-panels, each given the same parameters object;
 * setParameters reflects a stored template name, and setLayout arranges everything. Choosing a
 * template deserializes a saved parameters object from the templates folder and pushes it into
 * every sub-panel. Pressing Search runs actions, which checks the selections in order and stops at
 * the first failure; only when every check passes does setValues copy the controls into the
 * parameters and the dialog close.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.TKFldMouseListener;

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
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**
 * Extends PAbstractDlg and uses fields this class does not declare (itsParentFrame, itsOkBtn,
 * itsCancelBtn, itsHelpBtn, itsOption, itsHelpDialog), so these come from the superclass chain.
 */
public class MSDataSearchDlg extends PAbstractDlg {
	/**
	 * Help file name handed to HelpDialog when the Help command arrives in actions.
	 */
	private String itsHelpIndex = "";
	
	/**
	 * Polarity reported for the loaded profile. actions compares it with the chosen polarity for
	 * both Agilent CEF and LCMS data, and an empty string skips that comparison.
	 */
	private String itsAgilentCEFProfilePolarity;
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	private MSDataSearchParameters itsMSDataSearchParameters;
	/**
	 * Charge list from the parser; initializeComponents copies it element by element into a local
	 * array.
	 */
	private List itsChargeStateIonList;
	
	/**
	 * Pixel size applied to the template combo box as its preferred, maximum and minimum size, so
	 * the box neither grows nor shrinks.
	 */
	private final int TXT_BOX_HEIGHT =20;
	private final int TXT_BOX_WIDTH =82;
	
	private final int SOURCE_TAB_INDEX =0;
	private final int EXPERIMENTAL_TAB_INDEX =1;
	
	/**
	 * Upper limit given to the threshold field when the absolute-value radio button is selected in
	 * actions.
	 */
	private float itsMaxIntensityValue;
	/**
	 * Set by the constructor when the file type equals the Agilent CEF chooser type. Because the
	 * constructor uses else-if, it is never true together with itsIsLCMSData.
	 */
	private  boolean aIsAgilentProfile;
	private  boolean itsIsLCMSData;	
	private JCheckBox itsTemplateNameChkBx;
	private JCheckBox itsSearchSpecifiedIonCheckBx;
	private JCheckBox itsSearchMonoIsotopicPeakOnlyCheckBx;	
	private JCheckBox itsMSIdentificaationChkBx;
	private PComboBox itsTemplateNameComboBx;
	/**
	 * Caller's template list. initializeComponents inserts a placeholder at index 0, so real
	 * template names start at index 1.
	 */
	private List itsTemplateNameList;
	private JButton itsIButton;
	/**
	 * Inclusive bounds that both m/z range fields must fall within. They are also passed to the
	 * param panel and the experimental panel.
	 */
	private double itsProfileMinMZValue; 
	private double itsProfileMaxMZValue;
	
	private MSDataSearchParamPanel itsMSDataSearchParamPanel;
	private MSDataSearchChemicalTaxamonyPanel itsMSDataSearchChemicalTaxamonyPanel ;
	/**
	 * Built in actions as a LinkedHashMap with the keys Kingdom, SuperClass, Class and SubClass,
	 * inserted in that order. Each key maps to the names of the checked boxes at that level.
	 */
	private Map itsSelectedChemicalTaxonomyMap;	
	private List itsSelectedKingdomList;
	private List itsSelectedSuperClassList;
	private List itsSelectedClassList;
	private List itsSelectedSubClassList;
	int aSelectedResultIndex = -1;
	/**
	 * Names (from getName, not the visible text) of the checked source check boxes, rebuilt on
	 * every Search.
	 */
	private List itsSelectedSourceList;	
	private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;
	/**
	 * Maps the localized POSITIVE and NEGATIVE labels to the parser's positive and negative ion
	 * lists. It is handed to the experimental parameters panel.
	 */
	private Map itsPositiveNegativeAdductMap;	
	private List itsSelectedInstrumentList;
	private List itsSelectedInstrumentTypeList;
	private List itsSelectedIonizationList;
	private Map itsSelectedAdductMap;
	/**
	 * Names of the checked experimental MS database boxes, rebuilt on every Search before
	 * setValues runs.
	 */
	private List itsExperimetalMSMSDatabaseList;
	/**
	 * Passed unchanged to MSDataSearchParamPanel when it is created.
	 */
	private boolean isSearchPerformedForFirstTime;
	
	/**
	 * Shows the dialog for the MS data search parameters.
	 */
	public MSDataSearchDlg(TopFrame theTopFrame, String theHelpFileName,MetaboliteParamXMLParser theMetaboliteParamXMLParser,
			MSDataSearchParameters theMSDataSearchParameters,float theMaxIntensityValue,List theTemplateNameList,
			String theFileType,String theAgilentCEFProfilePolarity,double theProfileMinMZValue,double theProfileMaxMZValue,boolean theisSearchPerformedForFirstTime)
	{
		// The dialog title comes from the MS_SRCH_PARAM menu bundle key.
		super(theTopFrame,MenuBundle.getValue("MS_SRCH_PARAM"));		
		itsParentFrame = theTopFrame;	
		itsHelpIndex = theHelpFileName;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		itsMSDataSearchParameters = theMSDataSearchParameters;
		itsMaxIntensityValue = theMaxIntensityValue;
		itsTemplateNameList = theTemplateNameList;
		isSearchPerformedForFirstTime = theisSearchPerformedForFirstTime;
		// The file type decides which extra controls exist. A type matching neither bundle value
		// leaves both flags false, so no specified-ion check box or info button is built.
		if(theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
			aIsAgilentProfile = true;
		else if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
			itsIsLCMSData = true;
		itsAgilentCEFProfilePolarity = theAgilentCEFProfilePolarity;		
		itsProfileMinMZValue = theProfileMinMZValue;
		itsProfileMaxMZValue = theProfileMaxMZValue;
		// Runs before initializeComponents, so the panels created there already receive the
		// parameters object as this call leaves it.
		PApplication.updateSearchParametersForActivation(itsMSDataSearchParameters,null);
		
		// The order is required. setParameters and setLayout use the check box, combo and panels
		// that initializeComponents creates, and pack can only size the window after setLayout has
		// added the components.
		initializeComponents();
		setParameters();
		setLayout();
		pack();
	}
	protected void initializeComponents() 
	{
		// Superclass setup runs first; the code below uses buttons from it, such as itsOkBtn.
		super.initializeComponents();		
		// All component creation sits in one try. An exception is only printed, and any components
		// not yet created when it is thrown stay null.
		try
		{
			String[] aStrArray =null;
			
			itsChargeStateIonList = itsMetaboliteParamXMLParser.getChargeList();
			Object[] aIntArray = new Object[itsChargeStateIonList.size()];
			for (int i=0;i<aIntArray.length;i++)
			{
				Object aItem = (Object)itsChargeStateIonList.get(i);
				aIntArray[i]=aItem;
			}
			// The OK button is relabelled as Search. Its action command is set to the same bundle
			// string, which is what actions matches on.
			itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
			itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
			
			itsTemplateNameChkBx =new JCheckBox(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
			itsTemplateNameChkBx.setMnemonic(KeyEvent.VK_N);
			// Mutates the caller's list. Index 0 becomes the "select any" placeholder, which the
			// combo listener and setValues treat as "no template".
			itsTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
			// The check box is enabled only when at least one real template follows the
			// placeholder and the application is activated. For example, [placeholder, "T1"] has
			// size 2 and enables it if activated.
			if(itsTemplateNameList.size() >1 && itsParentFrame.getApp().isActivated())
				itsTemplateNameChkBx.setEnabled(true);
			else
				itsTemplateNameChkBx.setEnabled(false);
			Object[] aTemplateName = itsTemplateNameList.toArray();
			itsTemplateNameComboBx = new PComboBox(aTemplateName);
			itsTemplateNameComboBx.setPreferredSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMaximumSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			itsTemplateNameComboBx.setMinimumSize(new Dimension(TXT_BOX_WIDTH,TXT_BOX_HEIGHT));
			// The combo starts disabled and is enabled either by the check box or by setParameters
			// finding a stored template name.
			itsTemplateNameComboBx.setEnabled(false);
			
			itsTemplateNameChkBx.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent){
					if(itsTemplateNameChkBx.isSelected())
					{
						itsTemplateNameComboBx.setEnabled(true);
					}
					else
					{
						// Resetting to index 0 happens while the combo is still enabled, so the
						// combo listener fires but ignores the placeholder. Only after that is the
						// combo disabled.
						itsTemplateNameComboBx.setSelectedIndex(0);
						itsTemplateNameComboBx.setEnabled(false);
					}
				}
			});
			
			// loads the selected template and pushes its parameters into all panels
			itsTemplateNameComboBx.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent theActionEvent){	
					// While the combo is disabled, selection changes do not load a file; this is
					// the case when setParameters selects an item during construction.
					if(itsTemplateNameComboBx.isEnabled())
					{
						if(itsTemplateNameComboBx.getSelectedIndex()>0)
						{
							String aTemplateFolderPath = "";
							String aMSSearchFolderPath;
							
							// The template path is user.dir, then the TEMPLATES_FOLDER and
							// MSSEARCH_FOLDER bundle values, then the selected name plus the
							// DAT_EXTENTION value. isTemplateAndDlgParamSame builds the same path.
							aTemplateFolderPath = System.getProperty("user.dir")+
					  					System.getProperty("file.separator")+
					  					FileBundle.getValue("TEMPLATES_FOLDER");
							
							aMSSearchFolderPath = aTemplateFolderPath+
							  			System.getProperty("file.separator")+
							  			FileBundle.getValue("MSSEARCH_FOLDER");
							
							File aMSSearchFile = new File(aMSSearchFolderPath);
							
							String aTemplateFilePath = aMSSearchFile.getAbsolutePath()+System.getProperty("file.separator")+
																														(String)itsTemplateNameComboBx.getSelectedItem()+MenuBundle.getValue("DAT_EXTENTION");
							MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)
							readObjectFromFile(aTemplateFilePath);
							
							// readObjectFromFile returns null on any failure. The listener then
							// returns, leaving the current parameters and panels unchanged.
							if(aMSDataSearchParameters == null)
								return;
							// Replaces the dialog's parameters object with the loaded one, so
							// getSearchParams afterwards returns this new object, not the one
							// passed to the constructor. Each panel is given the new object before
							// its own setParameters runs.
							itsMSDataSearchParameters = aMSDataSearchParameters;
							setParameters();
							// Flags the param panel as template-driven before its setParameters
							// reads the new values.
							itsMSDataSearchParamPanel.setIsTemplateSelected(true);
							itsMSDataSearchParamPanel.setMSDataSearchParameters(itsMSDataSearchParameters);
							itsMSDataSearchParamPanel.setParameters();
							itsMSMSExperiementalParametersPanel.setMSDataSearchParams(itsMSDataSearchParameters);
							itsMSMSExperiementalParametersPanel.setParameters();
							((MSMSDataSearchTechniqueParamsPanel)itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setMSDataSearchParameters(itsMSDataSearchParameters);
							((MSMSDataSearchTechniqueParamsPanel)itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setParameters();
							itsMSDataSearchChemicalTaxamonyPanel.setMSDataSearchParameters(itsMSDataSearchParameters);							
							// The taxonomy panel is refreshed last, with its setParameters called
							// with true.
							itsMSDataSearchChemicalTaxamonyPanel.setParameters(true);
							repaint();	
						}
					}
				}
			});
			
			// Agilent branch: builds the specified-ion check box (mnemonic B) and an info button,
			// but no mono-isotopic check box, so that field stays null here.
			if(aIsAgilentProfile)
			{			
				itsSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+".");				
				itsSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);
				ClassLoader aImageLoader =getClass().getClassLoader();
				// The info button icons for the normal, rollover and pressed states are loaded
				// from images/ on the classpath.
				itsIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
		        itsIButton.setFocusPainted(false);
		        itsIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
		        itsIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
		        itsIButton.setBorderPainted(false);
		        itsIButton.setPreferredSize(new Dimension(21,21));
		        itsIButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						// Opens the specified-ion explanation popup. Its text depends on which of
						// the two file-type flags is set.
						AgilentCEFSpecifiedIonMSGDlg aDlg=
							new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
						aDlg.showDlg();
					}
				});
			}
			else if(itsIsLCMSData)
			{
				itsSearchSpecifiedIonCheckBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")+".");				
				itsSearchSpecifiedIonCheckBx.setMnemonic(KeyEvent.VK_B);
				ClassLoader aImageLoader =getClass().getClassLoader();
				itsIButton = new JButton(new ImageIcon(aImageLoader.getResource("images/Info.png")));
		        itsIButton.setFocusPainted(false);
		        itsIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
		        itsIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
		        itsIButton.setBorderPainted(false);
		        itsIButton.setPreferredSize(new Dimension(21,21));
		        itsIButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent theActionEvent)
					{
						AgilentCEFSpecifiedIonMSGDlg aDlg=
							new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
						aDlg.showDlg();
					}
				});
		        
		        itsSearchMonoIsotopicPeakOnlyCheckBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_MONO_ISOTOPIC_PEAK_SEARCH")+".",true);				
		        itsSearchMonoIsotopicPeakOnlyCheckBx.setMnemonic(KeyEvent.VK_M);
			}
			
			// The taxonomy panel is created before the param panel because the param panel's
			// constructor receives it.
			itsMSDataSearchChemicalTaxamonyPanel = new MSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSDataSearchParameters);
			itsMSDataSearchParamPanel = new MSDataSearchParamPanel(itsMetaboliteParamXMLParser,
					itsMSDataSearchParameters,itsMaxIntensityValue,itsProfileMinMZValue,itsProfileMaxMZValue,
					isSearchPerformedForFirstTime,itsMSDataSearchChemicalTaxamonyPanel);
						
			// Keys are the localized POSITIVE and NEGATIVE labels, the same strings actions and
			// setValues compare the polarity selection against.
			itsPositiveNegativeAdductMap = new HashMap();
			itsPositiveNegativeAdductMap.put(MenuBundle.getValue("POSITIVE"),
					itsMetaboliteParamXMLParser.getPositiveIonList());
			itsPositiveNegativeAdductMap.put(MenuBundle.getValue("NEGATIVE"),
					itsMetaboliteParamXMLParser.getNegativeIonList());			
			itsMSMSExperiementalParametersPanel = new MSMSExperiementalParametersPanel(itsParentFrame,
																	itsMSDataSearchParameters,itsPositiveNegativeAdductMap,itsProfileMinMZValue,itsProfileMaxMZValue);						
		}
		catch(Exception theEx)
		{
			// Failures are only printed; construction continues into setParameters and setLayout.
			theEx.printStackTrace();
		}
	}
	/**
	 * Reflects a stored template name. If the current parameters name a template in the list, the
	 * check box is ticked and the combo selects and enables that name; otherwise the controls keep
	 * their state. This method is called from the constructor and after a template loads.
	 */
	private void setParameters()
	{
		if(itsTemplateNameList.contains(itsMSDataSearchParameters.getTemplateName()))
		{
			itsTemplateNameChkBx.setSelected(true);
			// During construction the combo is still disabled at this point, so its listener skips
			// this selection and no file is read.
			itsTemplateNameComboBx.setSelectedItem(itsMSDataSearchParameters.getTemplateName().toString());
			itsTemplateNameComboBx.setEnabled(true);
		}
	}
	/**
	 * Stacks rows vertically: the template row, a titled panel holding the param panel's source
	 * panel and tabbed pane, the specified-ion row for Agilent or LCMS data, and finally the
	 * button row.
	 */
	protected void setLayout() 
	{
		
		JPanel aTemplateNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel aTemplateChkBoxPanel = new JPanel();
		aTemplateChkBoxPanel.add(itsTemplateNameChkBx);
		JPanel aTemplateNameComboBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTemplateNameComboBoxPanel.add(itsTemplateNameComboBx);
		aTemplateNamePanel.add(aTemplateChkBoxPanel);
		aTemplateNamePanel.add(aTemplateNameComboBoxPanel);
		
		JPanel aSourceTabPanel = new JPanel();
		aSourceTabPanel.setLayout(new BoxLayout(aSourceTabPanel,BoxLayout.Y_AXIS));
	    aSourceTabPanel.setBorder(BorderFactory.createTitledBorder(
	    		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
	    		MenuBundle.getValue("SEARCH_PARAMTER_TITLE")));
	    aSourceTabPanel.add(itsMSDataSearchParamPanel.getSourcePanel());
	    aSourceTabPanel.add(itsMSDataSearchParamPanel.getTabbedPane());
		    
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane,BoxLayout.Y_AXIS));
		
		aContentPane.add(aTemplateNamePanel);
		aContentPane.add(aSourceTabPanel);
	
		
		// This row exists only for the two file types whose initializeComponents branch created
		// itsSearchSpecifiedIonCheckBx and itsIButton.
		if(aIsAgilentProfile || itsIsLCMSData)
		{
			JPanel aSearchCheckBxPanel = new JPanel(new BorderLayout());
			JPanel aSearchSpecifiedMonoIsotopicPeakCheckBxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// the mono isotopic peak option exists only for LCMS data
			if(itsSearchMonoIsotopicPeakOnlyCheckBx != null)
				aSearchSpecifiedMonoIsotopicPeakCheckBxPanel.add(itsSearchMonoIsotopicPeakOnlyCheckBx);
			// The mono-isotopic box sits on the WEST side. The specified-ion check box with its
			// info button sits on the EAST side, in one horizontal box.
			JPanel aSearchSpecifiedIonCheckBxPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			JPanel aTempPanel = new JPanel();
			aTempPanel.setLayout(new BoxLayout(aTempPanel,BoxLayout.X_AXIS));
			aTempPanel.add(itsSearchSpecifiedIonCheckBx);
			aTempPanel.add(itsIButton);
			aSearchSpecifiedIonCheckBxPanel.add(aTempPanel);
			aSearchCheckBxPanel.add(aSearchSpecifiedMonoIsotopicPeakCheckBxPanel,BorderLayout.WEST);
			aSearchCheckBxPanel.add(aSearchSpecifiedIonCheckBxPanel,BorderLayout.EAST);
			aContentPane.add(aSearchCheckBxPanel);
		}
		
		// The button row is added last, so it appears at the bottom of the dialog.
		aContentPane.add(createButtonPanel());
	}

	/**
	 * When the application is not activated, the polarity combo and the adduct list for the
	 * current polarity are disabled before the dialog is shown. It returns itsOption as it stands
	 * once setVisible returns; actions sets it to OK_OPTION on a successful search.
	 */
	public int showDlg()
	{
		if(!itsParentFrame.getApp().isActivated())
		{
			itsMSDataSearchParamPanel.getPolarityComboBox().setEnabled(false);
			// If the selected polarity is neither label, such as the placeholder, neither adduct
			// list is disabled.
			if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
			{
				itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().setEnabled(false);	
			}
			else if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
			{
				itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().setEnabled(false);	
			}
		}
        setVisible(true);
        return itsOption;
	}
	
	/**
	 * Handles the Search and Help commands by comparing the action command with bundle strings.
	 * Every failed Search check shows a message and returns, leaving the dialog open with its
	 * values intact.
	 */
	protected void actions(ActionEvent theEvent) 
	{
		if(theEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL")))
		{
			// Source names are taken from each check box's getName, not its text.
			itsSelectedSourceList = new ArrayList();
			for(int i =0;i<itsMSDataSearchParamPanel.getSourceOptionCheckBoxList().getModel().getSize();i++)
			{
				JCheckBox aSourceCheckBox = (JCheckBox)itsMSDataSearchParamPanel.getSourceOptionCheckBoxList().getModel().getElementAt(i);
				if(aSourceCheckBox.isSelected())
				{
					itsSelectedSourceList.add(aSourceCheckBox.getName());
				}
			}
			
			itsExperimetalMSMSDatabaseList = new ArrayList();
			for(int i =0;i<itsMSDataSearchParamPanel.getExperimentalMSDatabaseCheckBoxList().getModel().getSize();i++)
			{
				JCheckBox aExperimentalMSMSDatabaseCheckBox = (JCheckBox)itsMSDataSearchParamPanel.getExperimentalMSDatabaseCheckBoxList().getModel().getElementAt(i);
				if(aExperimentalMSMSDatabaseCheckBox.isSelected())
				{
					itsExperimetalMSMSDatabaseList.add(aExperimentalMSMSDatabaseCheckBox.getName());
				}
			}
			// At least one source or one experimental database must be checked; either one alone
			// is enough.
			if(itsExperimetalMSMSDatabaseList.size()==0 && itsSelectedSourceList.size() ==0)
			{
				JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("PLEASE_SELECT_THE_DATABASE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); 
				return;
			}
			// An empty selection is stored as null rather than as an empty list.
			if(itsSelectedSourceList.size() > 0)
				itsMSDataSearchParameters.setDBSourceList(itsSelectedSourceList);
			else
				itsMSDataSearchParameters.setDBSourceList(null);
			if(itsExperimetalMSMSDatabaseList.size() > 0)
				itsMSDataSearchParameters.setExperimentalMSDatabaseList(itsExperimetalMSMSDatabaseList);
			else
				itsMSDataSearchParameters.setExperimentalMSDatabaseList(null);
			// This try covers only the threshold maximum and the m/z checks. An exception here,
			// such as parseDouble failing on non-numeric text, is printed and validation continues
			// with the error tolerance.
			try
			{	
				// Absolute-value mode caps the threshold at the data's maximum intensity;
				// otherwise the cap is getThresholdValueMax. The cap is set before the threshold
				// field's validateText runs further down.
				if(itsMSDataSearchParamPanel.getValueRadioButton().isSelected())
				{
					itsMSDataSearchParamPanel.getThresholdIntensityTextField().setMaximumValue(itsMaxIntensityValue);
				}
				else
				{
					itsMSDataSearchParamPanel.getThresholdIntensityTextField().setMaximumValue(itsMSDataSearchParameters.getThresholdValueMax());
				}
				
				if(itsMSDataSearchParamPanel.getMZRangeCheckBox().isSelected())
	            {
					// A blank field or the lone DOT string counts as missing; the field is cleared
					// and focused.
					if(itsMSDataSearchParamPanel.getMZRangeFromDoubleField().getText().trim().equals("")||
							itsMSDataSearchParamPanel.getMZRangeFromDoubleField().getText().trim().equals(MenuBundle.getValue("DOT")))
					{
						JOptionPane.showMessageDialog(
						itsParentFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);  
						itsMSDataSearchParamPanel.getMZRangeFromDoubleField().setText("");
						itsMSDataSearchParamPanel.getMZRangeFromDoubleField().grabFocus();
						return;
					}
					if(itsMSDataSearchParamPanel.getMZRangeToDoubleField().getText().trim().equals("")||
							itsMSDataSearchParamPanel.getMZRangeToDoubleField().getText().trim().equals(MenuBundle.getValue("DOT")))
					{
						JOptionPane.showMessageDialog(
						itsParentFrame,MSGBundle.getValue("ENTER_MBYZ_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); 
						itsMSDataSearchParamPanel.getMZRangeToDoubleField().setText("");
						itsMSDataSearchParamPanel.getMZRangeToDoubleField().grabFocus();
						return;
					}
					// Each bound must lie inclusively within the profile range. With a minimum of
					// 100, a maximum of 1000 and From set to 50, the message shows "100.0" and
					// "1000.0", because "0.0###" prints one to four decimals (123.456789 becomes
					// "123.4568").
					if((Double.parseDouble(itsMSDataSearchParamPanel.getMZRangeFromDoubleField().getText())<itsProfileMinMZValue)||
							(Double.parseDouble(itsMSDataSearchParamPanel.getMZRangeFromDoubleField().getText())>itsProfileMaxMZValue))
					{
						DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsProfileMinMZValue)+
								MSGBundle.getValue("AND")+aDecimalFormat.format(itsProfileMaxMZValue)+".",PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSDataSearchParamPanel.getMZRangeFromDoubleField().grabFocus();
						aDecimalFormat = null;
						return;
					}
					// Same inclusive range check for the To field; focus goes back to the To
					// field.
					if((Double.parseDouble(itsMSDataSearchParamPanel.getMZRangeToDoubleField().getText())<itsProfileMinMZValue)||
							(Double.parseDouble(itsMSDataSearchParamPanel.getMZRangeToDoubleField().getText())>itsProfileMaxMZValue))
					{
						DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
						JOptionPane.showMessageDialog(itsParentFrame,
								MSGBundle.getValue("ENTER_NUMBER_BETWEEN_MSG")+" "+aDecimalFormat.format(itsProfileMinMZValue)+
								MSGBundle.getValue("AND")+aDecimalFormat.format(itsProfileMaxMZValue)+".",PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						itsMSDataSearchParamPanel.getMZRangeToDoubleField().grabFocus();
						aDecimalFormat = null;
						return;
					}
                }			
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
			// A blank or "." tolerance is rejected here. Otherwise the field's own validateText
			// decides, and a false result ends the Search with no message from this method.
			if(itsMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().equals("") ||
				itsMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().equals("."))
	        {
	            JOptionPane.showMessageDialog(
	            		itsParentFrame,MSGBundle.getValue("SELECT_ERROR_TOLERANCE"),PApplication.APP_TITLE, 
	            		JOptionPane.ERROR_MESSAGE); 
                itsMSDataSearchParamPanel.getErrorToleranceTextField().setText("");
	            itsMSDataSearchParamPanel.getErrorToleranceTextField().grabFocus();                
	            return;
	        }
	        else if (!itsMSDataSearchParamPanel.getErrorToleranceTextField().validateText())
	            return;
				       
	        // Same pattern for the threshold, whose maximum was set earlier in this method.
	        if(itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText().trim().equals("") ||
	        		itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText().trim().equals("."))
	        {
	            JOptionPane.showMessageDialog(
	            itsParentFrame,MSGBundle.getValue("ENTER_THRESHOLD_INTENSITY_VALUE"),PApplication.APP_TITLE, 
	            JOptionPane.ERROR_MESSAGE); 
	            itsMSDataSearchParamPanel.getThresholdIntensityTextField().grabFocus();
	            itsMSDataSearchParamPanel.getThresholdIntensityTextField().setText("");                
	            return;
	        }
	        else if (!itsMSDataSearchParamPanel.getThresholdIntensityTextField().validateText())
	                    return;
	        
	        // Index 0 of the polarity combo is treated as "no polarity chosen".
	        if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedIndex()==0)
	        {
	            JOptionPane.showMessageDialog(
	            		itsParentFrame,MSGBundle.getValue("SELECT_POLARITY"),
	            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE); 
	            itsMSDataSearchParamPanel.getPolarityComboBox().grabFocus();
	            return;
	        }
	        // Agilent case: if the profile has a known polarity that differs from the chosen one,
	        // Search requires the specified-ion box to be checked. For example, a profile polarity
	        // equal to the POSITIVE label, NEGATIVE chosen and the box unchecked gives a message
	        // that quotes the box's label.
	        if(aIsAgilentProfile && !itsSearchSpecifiedIonCheckBx.isSelected() && !itsAgilentCEFProfilePolarity.equals("") &&
	        	!itsAgilentCEFProfilePolarity.equals(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().toString()))
	        {
	            JOptionPane.showMessageDialog(
	            		itsParentFrame,MSGBundle.getValue("TO_PERFORM_SEARCH_PLEASE_CHECK_MSG")+" \""+
	            		MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")+"\".",
	            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE); 		           
	            return;
	        }
	        else if(itsIsLCMSData && !itsSearchSpecifiedIonCheckBx.isSelected() && !itsAgilentCEFProfilePolarity.equals("") &&
	        	!itsAgilentCEFProfilePolarity.equals(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().toString()))
	        {
	        	JOptionPane.showMessageDialog(
	        			itsParentFrame,MSGBundle.getValue("TO_PERFORM_SEARCH_PLEASE_CHECK_MSG")+" \""+
	        			MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH")+"\".",
	        			PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE); 		           
	        	return;		            
	        }
	        // At least one adduct must be checked in the list matching the chosen polarity.
	        if(!modeListItemSelected(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().toString()))
	        {
	            JOptionPane.showMessageDialog(
	            		itsParentFrame,MSGBundle.getValue("SELECT_LIST_VALUE"),
	            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE); 
	            return;
	        }
	        
	        // The taxonomy is validated top-down. Every checked parent with children needs at
	        // least one checked child, and each level needs at least one checked box. Each level's
	        // list is stored in the map only after that level passes.
	        itsSelectedChemicalTaxonomyMap = new LinkedHashMap();
	        itsSelectedKingdomList = new ArrayList();
	        // Iterates as many entries as the kingdom map holds, reading the check box at the same
	        // index in the kingdom list model.
	        for(int i=0;i<itsMSDataSearchChemicalTaxamonyPanel.getKingdomMap().size();i++)
	        {
	        	JCheckBox aKingdomCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteKingdomCheckBoxList().getModel().getElementAt(i);
	        	
	        	if(aKingdomCheckBox.isSelected())
	        	{
	        		itsSelectedKingdomList.add(aKingdomCheckBox.getName());
	        		// Keyed by the kingdom's name; the values are positions in the superclass
	        		// check box list.
	        		List aTempIndexList=(List)itsMSDataSearchChemicalTaxamonyPanel.getKingdom_SuperClassIndexMap().get(aKingdomCheckBox.getName());
	        		int aAssociateSelectedSuperClassCount=0;
	        		for(int j=0 ;j<aTempIndexList.size();j++)
					{
	        			 int aIndex = (Integer)aTempIndexList.get(j); 
	        			 JCheckBox aSuperClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(aIndex);
	        			 if(aSuperClassCheckBox.isSelected())
	        				 aAssociateSelectedSuperClassCount++;					
					}
	        		// A kingdom with index list [2, 5] and neither superclass checked fails. A
	        		// kingdom with an empty list passes without any child check.
	        		if(aAssociateSelectedSuperClassCount==0 && aTempIndexList.size()>0)
	        		{
	        			JOptionPane.showMessageDialog(
	        					itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"),
			            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
	        			return;
	        			
	        		}
	        	}
	        }
	        // At least one kingdom must be checked.
	        if(itsSelectedKingdomList.size()==0)
	        {
	        	JOptionPane.showMessageDialog(
        				itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_KINGDOM"),
		            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        			return;
	        }
	        // These literal keys are what the parameters store; isTemplateAndDlgParamSame compares
	        // the whole map.
	        itsSelectedChemicalTaxonomyMap.put("Kingdom",itsSelectedKingdomList);
	        itsSelectedSuperClassList = new ArrayList();
	        // Superclass to class uses the same rule as kingdom to superclass, with the loop
	        // bounded by the superclass map's size.
	        for(int i=0;i<itsMSDataSearchChemicalTaxamonyPanel.getSuperClassMap().size();i++)
	        {
	        	JCheckBox aSuperClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);
	        	
	        	if(aSuperClassCheckBox.isSelected())
	        	{
	        		itsSelectedSuperClassList.add(aSuperClassCheckBox.getName());
	        		List aTempIndexList=(List)itsMSDataSearchChemicalTaxamonyPanel.getSuperClass_ClassIndexMap().get(aSuperClassCheckBox.getName());
	        		int aAssociateSelectedClassCount=0;
	        		for(int j=0 ;j<aTempIndexList.size();j++)
					{
	        			 int aIndex = (Integer)aTempIndexList.get(j); 
	        			 JCheckBox aClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList().getModel().getElementAt(aIndex);
	        			 if(aClassCheckBox.isSelected())
	        				 aAssociateSelectedClassCount++;					
					}
	        		if(aAssociateSelectedClassCount==0 && aTempIndexList.size()>0)
	        		{
	        			JOptionPane.showMessageDialog(
	        					itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_CLASS"),
			            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
	        			return;
	        			
	        		}
	        	}
	        }
	        if(itsSelectedSuperClassList.size()==0)
	        {
	        	JOptionPane.showMessageDialog(
        				itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"),
		            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        			return;
	        }
	        itsSelectedChemicalTaxonomyMap.put("SuperClass",itsSelectedSuperClassList);
	        itsSelectedClassList = new ArrayList();
	        // Class to subclass uses the same rule, bounded by the class map's size.
	        for(int i=0;i<itsMSDataSearchChemicalTaxamonyPanel.getClassMap().size();i++)
	        {
	        	JCheckBox aClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList().getModel().getElementAt(i);
	        	
	        	if(aClassCheckBox.isSelected())
	        	{
	        		itsSelectedClassList.add(aClassCheckBox.getName());
	        		List aTempIndexList=(List)itsMSDataSearchChemicalTaxamonyPanel.getClass_SubClassIndexMap().get(aClassCheckBox.getName());
	        		int aAssociateSelectedSubClassCount=0;
	        		for(int j=0 ;j<aTempIndexList.size();j++)
					{
	        			 int aIndex = (Integer)aTempIndexList.get(j); 
	        			 JCheckBox aSubClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(aIndex);
	        			 if(aSubClassCheckBox.isSelected())
	        				 aAssociateSelectedSubClassCount++;					
					}
	        		if(aAssociateSelectedSubClassCount==0 && aTempIndexList.size()>0)
	        		{
	        			JOptionPane.showMessageDialog(
	        					itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_SUBCLASS"),
			            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
	        			return;
	        			
	        		}
	        	}
	        }
	        if(itsSelectedClassList.size()==0)
	        {
	        	JOptionPane.showMessageDialog(
        				itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_CLASS"),
		            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        			return;
	        }
	        itsSelectedChemicalTaxonomyMap.put("Class",itsSelectedClassList);
	        itsSelectedSubClassList = new ArrayList();
	        // Subclasses are the leaf level: they are only collected, and this loop runs over the
	        // list model's size.
	        for(int i=0;i<itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getSize();i++)
	        {
	        	JCheckBox aSubClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(i);
	        	if(aSubClassCheckBox.isSelected())
	        		itsSelectedSubClassList.add(aSubClassCheckBox.getName());
	        }
	        if(itsSelectedSubClassList.size()==0)
	        {
	        	JOptionPane.showMessageDialog(
        				itsParentFrame,MSGBundle.getValue("SELECT_METABOLITE_SUBCLASS"),
		            		PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
        			return;
	        }
	        itsSelectedChemicalTaxonomyMap.put("SubClass",itsSelectedSubClassList);
	        
	        // setValues returns true on every path, so reaching this point always clears the
	        // experimental panel's variables, sets OK_OPTION and closes the dialog.
	        if(setValues())
	        {
	        	itsMSMSExperiementalParametersPanel.setAllVariablesToNull();
	        	itsOption = JOptionPane.OK_OPTION;		
				dispose();
	        }
		}
        // Help is checked with a separate if rather than else-if, and it opens a help dialog at
        // itsHelpIndex.
        if((theEvent.getActionCommand()).equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame,itsHelpIndex);
			itsHelpDialog.showHelp();
		}		
	}
	/**
	 * Copies the dialog controls into the parameters object. Setters run inside one try, so an
	 * exception skips the rest of them, but the template name is still settled afterwards and true
	 * is returned.
	 */
	private boolean setValues()
	{		
		try
		{
			itsMSDataSearchParameters.setSelectedDataBase((String)itsMSDataSearchParamPanel.getSelectComboBox().getSelectedItem());
			itsMSDataSearchParameters.setChemicalTaxonomyMap(itsSelectedChemicalTaxonomyMap);
			itsMSDataSearchParameters.setErrorTolerance(itsMSDataSearchParamPanel.getErrorToleranceTextField().getValue());
			
			// An empty threshold becomes 0.0, although actions already rejects empty text before
			// calling this method.
			if(itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText().equals(""))
				itsMSDataSearchParameters.setThresholdValue(Float.valueOf("0.0").floatValue());
			else
				itsMSDataSearchParameters.setThresholdValue(Float.parseFloat(itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText()));			
			itsMSDataSearchParameters.setPolarity((String)itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem());
			
			List aIONValueList = new ArrayList();
			// Adducts come from the positive list when POSITIVE is chosen and from the negative
			// list otherwise. Unlike sources, each adduct is stored by its check box text.
			if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
			{
				for (int i = 0; i < itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getSize(); i++)
	            {
	                JCheckBox aCheckBox = (JCheckBox)itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getElementAt(i);
	                if(aCheckBox.isSelected())
	                	aIONValueList.add(aCheckBox.getText());	                	
	            }
			}
			else
			{
				for (int i = 0; i < itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getSize(); i++)
	            {
	                JCheckBox aCheckBox = (JCheckBox)itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getElementAt(i);
	                if(aCheckBox.isSelected())
	                	aIONValueList.add(aCheckBox.getText());
	            }
			}		
			itsMSDataSearchParameters.setAdductList(aIONValueList);	
			
			if(itsMSDataSearchParamPanel.getRelativeRadioButton().isSelected())
				itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true); 
			else
				itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);				
			
			// The tolerance unit is DA or MDA when their radio buttons are selected; any other
			// state stores PPM.
			if(itsMSDataSearchParamPanel.getDARadioButton().isSelected())
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
			else if(itsMSDataSearchParamPanel.getMDARadioButton().isSelected())
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
			else
				itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
			
			double aFromValue = 0.0,aToValue =0.0;
			
			 // When the range is unchecked, both bounds are stored as 0.0.
			 itsMSDataSearchParameters.setIsMZRangeToBeCheck(itsMSDataSearchParamPanel.getMZRangeCheckBox().isSelected());
			 if(itsMSDataSearchParamPanel.getMZRangeCheckBox().isSelected())
             {
				 aFromValue = new Double(itsMSDataSearchParamPanel.getMZRangeFromDoubleField().getText());
				 aToValue = new Double(itsMSDataSearchParamPanel.getMZRangeToDoubleField().getText());
				 // swap the bounds so that the lower value comes first
				 if(aFromValue > aToValue)
				 {
					 // Arithmetic swap traced for From 500 and To 200: From becomes 300, To
					 // becomes 500, then From becomes 200.
					 aFromValue = aFromValue-aToValue;
					 aToValue =  aFromValue+aToValue;
					 aFromValue = aToValue-aFromValue;					 
				 }
				 itsMSDataSearchParameters.setMinimumMZRangeValue(aFromValue);
				 itsMSDataSearchParameters.setMaximumMZRangeValue(aToValue);
             }
			 else
			 {
				 itsMSDataSearchParameters.setMinimumMZRangeValue(aFromValue);
				 itsMSDataSearchParameters.setMaximumMZRangeValue(aToValue); 
			 }
			
			int  aSize =itsExperimetalMSMSDatabaseList.size();
			
			// For other file types both specified-ion options are false. For Agilent data the
			// mono-isotopic box is null, so the null check makes that option false.
			if(!aIsAgilentProfile && !itsIsLCMSData)
			{
				itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(false);	
				itsMSDataSearchParameters.setIsSearchMonoIsotopicPeakOnly(false);
			}
			else
			{
				itsMSDataSearchParameters.setIsCEFSpecifiedIonBasedSearch(itsSearchSpecifiedIonCheckBx.isSelected());	
				itsMSDataSearchParameters.setIsSearchMonoIsotopicPeakOnly(itsSearchMonoIsotopicPeakOnlyCheckBx != null
						&& itsSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		// The template name is kept only when the check box is ticked, a real template (index
		// above 0) is chosen, and the saved file still matches the values just written. Loading a
		// template and then changing the tolerance therefore stores an empty name.
		if(itsTemplateNameChkBx.isSelected())
		{
			if(itsTemplateNameComboBx.getSelectedIndex() > 0)
			{ 
				if(isTemplateAndDlgParamSame())
					itsMSDataSearchParameters.setTemplateName((String)itsTemplateNameComboBx.getSelectedItem());
				else
					itsMSDataSearchParameters.setTemplateName("");
			}
			else
				itsMSDataSearchParameters.setTemplateName("");
		}
		else
			itsMSDataSearchParameters.setTemplateName("");
			
		return true;
	}
	
	/**
	 * Returns true as soon as one box is checked in the list matching theStr. A string that is
	 * neither POSITIVE nor NEGATIVE returns false.
	 */
	protected boolean modeListItemSelected(String theStr)
    {
        JCheckBox aCBox =  null;
        boolean isModeListItemSelected = false;
        if(theStr.equals(MenuBundle.getValue("NEGATIVE")))
        {
            for (int i = 0; i < itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getSize(); i++)
            {
                aCBox = (JCheckBox)itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getElementAt(i);
                if(aCBox.isSelected())
                {
                    isModeListItemSelected = true;
                    break;
                }
            }
        }
        else if(theStr.equals(MenuBundle.getValue("POSITIVE")))
        {
            for (int i = 0; i < itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getSize(); i++)
            {
                aCBox = (JCheckBox)itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getElementAt(i);
                if(aCBox.isSelected())
                {
                    isModeListItemSelected = true;
                    break;
                }
            }
        }
        return isModeListItemSelected;
    }
	/**
	 * Places Search, Cancel and Help on the right side of a BorderLayout panel, and attaches a
	 * TKFldMouseListener to the Help button.
	 */
	private JPanel createButtonPanel()
	{
		JPanel aButtonPanel = new JPanel(new BorderLayout());
		JPanel aFlowPnl= new JPanel(new FlowLayout(FlowLayout.LEFT));
		JPanel aOkCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aOkCancelBtnPanel.add(itsOkBtn);
		aOkCancelBtnPanel.add(itsCancelBtn);
		aOkCancelBtnPanel.add(itsHelpBtn);
		TKFldMouseListener aMouseListener =  new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);
		
		aButtonPanel.add(aOkCancelBtnPanel,BorderLayout.EAST);
		return aButtonPanel;
	}
	
	/**
	 * Returns the current parameters object, which is a template-loaded replacement if a template
	 * was chosen in the combo.
	 */
	public MSDataSearchParameters getSearchParams()
	{
		return itsMSDataSearchParameters;
	}
	/**
	 * Reads one serialized object from the file. The resolveClass override sends every class name
	 * in the stream through isTemplateClass before resolving it. Any exception, including the
	 * InvalidClassException thrown for a rejected name, makes the method return null.
	 */
	private Object readObjectFromFile(String theFilePath) 
	{
		 try 
		 {	
			 ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath))
			 {
				 protected Class resolveClass(ObjectStreamClass theDesc) throws IOException, ClassNotFoundException
				 {
					 if(!isTemplateClass(theDesc.getName()))
						 throw new InvalidClassException(theDesc.getName(), "Unexpected class in template file");
					 return super.resolveClass(theDesc);
				 }
			 };	
		     Object aReadObject = aIn.readObject();
		     aIn.close();
		     return aReadObject;
		 }
		 catch(Exception theEx)
		 {
			 return null;
		 }
	}
	/**
	 * Filter for class names met while reading a template file. True only for primitive arrays,
	 * com.braderen. classes, classes directly in java.lang or java.util, and arrays of those.
	 */
	private static boolean isTemplateClass(String theClassName)
	{
		String aName = theClassName;
		boolean aIsArray = false;
		// Strips one '[' per array dimension. "[[I" becomes "I", which has length 1 and is
		// accepted as a primitive array.
		while(aName.startsWith("["))
		{
			aName = aName.substring(1);
			aIsArray = true;
		}
		if(aIsArray)
		{
			if(aName.length() == 1)
				return true;
			// Object array element names are unwrapped, so "[Ljava.lang.String;" is checked as
			// "java.lang.String".
			if(aName.startsWith("L") && aName.endsWith(";"))
				aName = aName.substring(1, aName.length()-1);
		}
		// Classes under com.braderen. are accepted at any package depth.
		if(aName.startsWith("com.braderen."))
			return true;
		// The package is the text before the last dot, and a name with no dot gets an empty
		// package, which is rejected. Sub-packages such as java.util.concurrent do not match
		// either.
		int aDot = aName.lastIndexOf('.');
		String aPackage = aDot < 0 ? "" : aName.substring(0, aDot);
		return aPackage.equals("java.lang") || aPackage.equals("java.util");
	}
	/**
	 * Re-reads the selected template from disk and compares it field by field with the parameters
	 * setValues has just written. A missing or unreadable file gives false.
	 */
	private boolean isTemplateAndDlgParamSame()
	{
		String aTemplateFolderPath = "";
		String aMSSearchFolderPath;
		aTemplateFolderPath = System.getProperty("user.dir")+
							  System.getProperty("file.separator")+
							  FileBundle.getValue("TEMPLATES_FOLDER");
		
		aMSSearchFolderPath = aTemplateFolderPath+System.getProperty("file.separator")+
							  FileBundle.getValue("MSSEARCH_FOLDER");
		
		File aMSSearchFile = new File(aMSSearchFolderPath);
		String aTemplateFilePath = aMSSearchFile.getAbsolutePath()+System.getProperty("file.separator")+
															(String)itsTemplateNameComboBx.getSelectedItem()+MenuBundle.getValue("DAT_EXTENTION");
		MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)
		readObjectFromFile(aTemplateFilePath);
		
		// The null check comes first so the comparisons below never dereference a failed read.
		if(aMSDataSearchParameters == null || !aMSDataSearchParameters.getSelectedDataBase().equals(itsMSDataSearchParameters.getSelectedDataBase()))
			return false;
		else if(!aMSDataSearchParameters.getErrorToleranceUnit().equals(itsMSDataSearchParameters.getErrorToleranceUnit()))
			return false;
		else if(aMSDataSearchParameters.getErrorTolerance()!=itsMSDataSearchParameters.getErrorTolerance())
			return false;
		else if(!(aMSDataSearchParameters.getIsThresholdRelativeIntensity()==itsMSDataSearchParameters.getIsThresholdRelativeIntensity()))		
			return false;		
		else if(aMSDataSearchParameters.getThresholdValue()!=itsMSDataSearchParameters.getThresholdValue())
			return false;	
		else if(!aMSDataSearchParameters.getPolarity().equals(itsMSDataSearchParameters.getPolarity()))
			return false;
		else if(!aMSDataSearchParameters.getAdductList().equals(itsMSDataSearchParameters.getAdductList()))
			return false;
		else if(!itsMSDataSearchParameters.getChemicalTaxonomyMap().equals(aMSDataSearchParameters.getChemicalTaxonomyMap()))
			return false;
		else if(aMSDataSearchParameters.getDBSourceList()!=null &&
			aMSDataSearchParameters.getDBSourceList().size() >0 &&
			!aMSDataSearchParameters.getDBSourceList().equals(itsMSDataSearchParameters.getDBSourceList()))
			return false;
		else if(aMSDataSearchParameters.getExperimetalMSDatabaseList()!=null &&
				aMSDataSearchParameters.getExperimetalMSDatabaseList().size() >0 &&
				!aMSDataSearchParameters.getExperimetalMSDatabaseList().equals(itsMSDataSearchParameters.getExperimetalMSDatabaseList()))
			return false;
		else
			return true;
		
	}
	/**
	 * Undecorated popup explaining the specified ion based search option.
	 */
	private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg 	
	{
		/**
		 * Builds an undecorated modal popup. Being an inner class, its setLayout reads the outer
		 * dialog's file-type flags.
		 */
		public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame)
		{
			super(theTopFrame);
			setUndecorated(true);
	        initializeComponents();
	        setLayout();
	        setModal(true);
	        pack();
		}

		protected void setLayout() 
		{
			JPanel aMSGPanel = new JPanel(new BorderLayout());
			// The LCMS flag is checked first; the Agilent text appears only when LCMS is false and
			// the Agilent flag is set.
			if(itsIsLCMSData)
			{
				aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")),BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")
							  +"\""+MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH1")
							  +"\""+MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),BorderLayout.SOUTH);
			}else if(aIsAgilentProfile){
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")),BorderLayout.CENTER);
				aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2")
						  +"\""+MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH")
						  +"\""+MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")),BorderLayout.SOUTH);			
			}
			// The message panel gets an empty border.
			aMSGPanel.setBorder(BorderFactory.createEmptyBorder());
			
			// close button.
			JLabel aCloseBtn = new JLabel(new ImageIcon(getClass().getClassLoader().
					getResource("images/icon-close.gif")));
			// The popup has no title bar, so clicking this image is how it closes.
			aCloseBtn.addMouseListener(new MouseAdapter()
			{
				public void mouseClicked(MouseEvent theE)
				{
					dispose();
				}
			});
			JPanel aClosePanel = new JPanel(new BorderLayout());		
			aClosePanel.add(aCloseBtn,BorderLayout.NORTH);		
			aClosePanel.add(new JLabel(" "),BorderLayout.SOUTH);
			
			// One light background colour (RGB 250, 250, 210) is shared by the main, message and
			// close panels.
			Color aClr = new Color(250, 250, 210);
			// parent panel.
			JPanel aMainPanel = new JPanel(new BorderLayout());
			aMainPanel.setBackground(aClr);
			aMSGPanel.setBackground(aClr);
			aClosePanel.setBackground(aClr);
			
			// The button's preferred size is 0 by 0, so it takes no visible room in the SOUTH
			// slot.
			JButton aHiddenButton = new JButton();
			aHiddenButton.setPreferredSize(new Dimension(0,0));
		
			aMainPanel.add(aClosePanel,BorderLayout.EAST);		
			// A blank label fills the CENTER slot between the message on the WEST and the close
			// panel on the EAST.
			aMainPanel.add(new JLabel("        "),BorderLayout.CENTER);
			aMainPanel.add(aMSGPanel,BorderLayout.WEST);	
			aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
			aMainPanel.add(aHiddenButton,BorderLayout.SOUTH);
			getContentPane().add(aMainPanel);
		}
		
		/**
		 * Left empty; the popup's only close action in this code is the close label's mouse
		 * listener.
		 */
		protected void actions(ActionEvent theEvent)
		{
		}	
		
	}
}
