/*
 * Dialog that creates or edits a named MS data search template. The constructor stores the
 * caller's MSDataSearchParameters, template-name list and mode flags, then builds the parameter,
 * chemical-taxonomy and MS/MS panels around that one parameters object and lays them out. When the
 * Add/Update button fires, actions() reads the panels' checkbox lists and fields and rejects
 * incomplete input with an error box and an early return. Only after every check passes does it
 * call setValues() to write the selections into the shared parameters object. showDlg() returns
 * itsOption, which is set to 0 only on that successful path; callers then read getSearchParams()
 * and getTemplateName(). One flow serves both modes, and the add flag decides the button label,
 * whether the name can be edited and whether names are checked.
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
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

/**The class extends from PAbstractDlg and provides the dialog for adding
 * or editing a search template.
 *
 * This class is responsible for creating dialog requisite for Add Template
 * and Edit Template implementation.
 *
 */

public class AddTemplateMSDataSearchDlg extends PAbstractDlg
{
    /**
     * Help file name supplied by the caller; the Help button uses it only in add mode, while the
     * other modes pick a file from FileBundle.
     */
    private String itsHelpIndex = "";

    private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;

    /**
     * One object shared by all three panels and filled in by setValues; getSearchParams returns
     * it.
     */
    private MSDataSearchParameters itsMSDataSearchParameters;

    /**
     * In add mode, the names of existing templates, compared case-insensitively with the entered
     * name; in update mode its first element is the name of the template being edited, so the list
     * must not be empty.
     */
    private List itsTemplateNamesList;

    private JLabel itsTemplateNameLabel;

    private StringField itsTemplateNameStringField;

    /**
     * True when adding and false when updating; it sets the OK button label, whether the name
     * field is editable, and whether the empty-name and duplicate-name checks run.
     */
    private boolean itsIsAddTemplateAction;

    /**
     * Upper bound given to the threshold intensity field when the value radio button is selected;
     * otherwise the bound comes from the parameters object.
     */
    private final float THRESHOLD_INTENSITY_VALUE_MAX = 1000000f;

    private MSDataSearchParamPanel itsMSDataSearchParamPanel;

    private MSDataSearchChemicalTaxamonyPanel itsMSDataSearchChemicalTaxamonyPanel;

    /**
     * Filled on each Add/Update click with the keys "Kingdom", "SuperClass", "Class" and
     * "SubClass" in that order, which the LinkedHashMap keeps; setValues hands it to the
     * parameters object.
     */
    private Map itsSelectedChemicalTaxonomyMap;

    /**
     * These selection lists are rebuilt from the checkboxes on every Add/Update click, so a
     * rejected attempt leaves nothing stale for the next one.
     */
    private List itsSelectedKingdomList;

    private List itsSelectedSuperClassList;

    private List itsSelectedClassList;

    private List itsSelectedSubClassList;

    private List itsSelectedSourceList;

    /**
     * Passed to the parameter panel and, when not adding, chooses between two help files; it is
     * separate from itsIsAddTemplateAction.
     */
    private boolean IsEditAction;

    private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;

    /**
     * Maps the localized POSITIVE and NEGATIVE labels to the parser's positive and negative ion
     * lists, for the MS/MS experimental parameters panel.
     */
    private Map itsPositiveNegativeAdductMap;

    private List itsSelectedInstrumentList, itsSelectedInstrumentTypeList,
                 itsSelectedIonizationList;

    private Map itsSelectedAdductMap;

    /**
     * Names of the checked experimental MS/MS database boxes, rebuilt on each Add/Update click.
     */
    private List itsExperimetalMSMSDatabaseList;

    public AddTemplateMSDataSearchDlg
    (
            TopFrame theTopFrame,
            String theHelpFileName,
            MetaboliteParamXMLParser theMetaboliteParamXMLParser,
            MSDataSearchParameters theMSDataSearchParameters,
            List theTemplateNamesList,
            boolean theIsAddTemplateAction,
            String theTitle,
            boolean theIsEditAction)
     {
        super(theTopFrame, theTitle);

        itsParentFrame = theTopFrame;

        itsHelpIndex = theHelpFileName;

        this.IsEditAction = theIsEditAction;

        itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;

        itsMSDataSearchParameters = theMSDataSearchParameters;

        itsTemplateNamesList = theTemplateNamesList;

        itsIsAddTemplateAction = theIsAddTemplateAction;

        // Runs before initializeComponents, so the panels, which all receive this same parameters
        // object, are built after any change this call makes to it.
        PApplication.updateSearchParametersForActivation(itsMSDataSearchParameters, null);

        // Components must exist before setLayout adds them, and pack then sizes the dialog from
        // the laid-out content.
        initializeComponents();

        setLayout();

        pack();
    }

    /**
     * This method initializes itsTemplateNameLabel, itsTemplateNameStringField,
     * itsMSDataSearchParamPanel, itsParentFrame and inherited component.
     */
    @Override
    protected void initializeComponents()
    {
        // The superclass call comes first because the OK, Cancel and Help buttons used below and
        // in createButtonPanel are used from it.
        super.initializeComponents();

        if(itsIsAddTemplateAction)
        {
            itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
        }
        else
        {
            itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));
        }

        // The command stays ADD_LBL even when the label reads Update, because actions matches on
        // this command to run the single validate-and-save path for both modes.
        itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));

        itsTemplateNameLabel = new JLabel(MenuBundle.getValue
                                          ("TEMPLATE_NAME").trim() +
                ":");
        // Together with setLabelFor below, pressing the N mnemonic moves focus into the template
        // name field.
        itsTemplateNameLabel.setDisplayedMnemonic(KeyEvent.
                                                  VK_N);

        itsTemplateNameStringField = new StringField
                                     (
                "ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
        itsTemplateNameStringField.setPreferredSize(new Dimension(80, 20));

        // In update mode the name is fixed: it is shown from the first list entry and the field is
        // disabled, and actions skips the name checks.
        if (!itsIsAddTemplateAction)
        {
            itsTemplateNameStringField.setText( (String) itsTemplateNamesList.
                    get(0));
            itsTemplateNameStringField.setEnabled(false);
        }

        itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);
        
        // Built before the parameter panel because that panel takes it as a constructor argument.
        itsMSDataSearchChemicalTaxamonyPanel = new MSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSDataSearchParameters);
        
        itsMSDataSearchParamPanel = new MSDataSearchParamPanel(
            itsMetaboliteParamXMLParser, itsMSDataSearchParameters,IsEditAction, itsMSDataSearchChemicalTaxamonyPanel);
        
        itsPositiveNegativeAdductMap = new HashMap();
	//Value for PositiveNegativeAdductMap is set
        itsPositiveNegativeAdductMap.put(MenuBundle.getValue("POSITIVE"),itsMetaboliteParamXMLParser.getPositiveIonList());
        itsPositiveNegativeAdductMap.put(MenuBundle.getValue("NEGATIVE"),itsMetaboliteParamXMLParser.getNegativeIonList());
        
        // This panel shares the parameters object with the other two; a successful save clears its
        // variables through setAllVariablesToNull.
        itsMSMSExperiementalParametersPanel = new MSMSExperiementalParametersPanel
                        (itsParentFrame,itsMSDataSearchParameters,
                        itsPositiveNegativeAdductMap,true);
    }

    /**
     * This method sets the layout of this dialog. This methods is called by
     *  constructor.
     *
     */
    protected void setLayout()
    {
        Container aContentPane = getContentPane();
        // The content pane stacks three rows top to bottom: the template name row, the titled
        // search-parameter box and the button panel.
        aContentPane.setLayout(new BoxLayout(aContentPane,
                                             BoxLayout.Y_AXIS));

        // Upper Panel
        // Put the relevant components in the same row.

        JPanel aUpperPanel = new JPanel();
        aUpperPanel.setLayout(new BoxLayout(aUpperPanel,
                                            BoxLayout.Y_AXIS));

        // Left-aligned flow row with a 1-pixel strut before the label and a 10-pixel gap between
        // the label and the field.
        JPanel aUpperSubPartPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aUpperSubPartPanel.add(Box.createHorizontalStrut(1));
        aUpperSubPartPanel.add(itsTemplateNameLabel);
        aUpperSubPartPanel.add(Box.createHorizontalStrut(10));
        aUpperSubPartPanel.add(itsTemplateNameStringField);

        JPanel aTempPanel = new JPanel();
        aTempPanel.setLayout(new BoxLayout(aTempPanel,BoxLayout.Y_AXIS));      
        aTempPanel.add(aUpperSubPartPanel);
     
        JPanel aSourceTabPanel = new JPanel();
        aSourceTabPanel.setLayout(new BoxLayout(aSourceTabPanel,BoxLayout.Y_AXIS));
        aSourceTabPanel.setBorder(BorderFactory.createTitledBorder
            (BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),MenuBundle.getValue("SEARCH_PARAMTER_TITLE")));        
        // The source checkbox panel sits above the tabbed pane inside the titled, etched box.
        aSourceTabPanel.add(itsMSDataSearchParamPanel.getSourcePanel());        
        aSourceTabPanel.add(itsMSDataSearchParamPanel.getTabbedPane());
        
        aContentPane.add(aTempPanel);
        aContentPane.add(aSourceTabPanel);        
        // Added last, so the buttons sit at the bottom of the dialog.
        aContentPane.add(createButtonPanel());
    }

    /**
     * Shows the dialog.
     * @return status of the specific dialog. e.g. status as Ok or Cancel etc.
     */
    @Override
    public int showDlg()
    {
        //
        // If the application is not activated, polarity and ion selection
        // are disabled.
        //
        if (! itsParentFrame.getApp().isActivated())
        {
                // Without activation the polarity combo box is always disabled, but only the
                // adduct list that matches the current polarity is disabled; a selection equal to
                // neither label leaves both lists enabled.
                itsMSDataSearchParamPanel.getPolarityComboBox().setEnabled(false);
                if (itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
                {
                    itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().setEnabled(false);
                }
                else if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
                {
                    itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().setEnabled(false);
                }
        }
        // itsOption is read once setVisible returns; actions sets it to 0 only after a successful
        // save, and otherwise it keeps the value it already held.
        setVisible(true);
        return itsOption;
    }


    /**
     * This method handles the Add/Update and Help button events performed by user.
     *  When user clicks Add/Update this action checks the entered value in error
     *  tolerance text field, Adduct, Search Option etc. and if all the values
     *  are ok then sets its option status as 0 i.e. Yes.
     *  @param theEvent button event
     *
     */
    protected void actions(ActionEvent theEvent)
    {
        //
        // This action shall be called in case of both "Add Template" and
        // "Update Template"
        //
        if (theEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL")))
        {
            //
            // get the selected DB sources.
            //
            itsSelectedSourceList = new ArrayList();
            // Collects the names of the checked source boxes, not their labels; every model
            // element is cast to JCheckBox, so the list model must hold only checkboxes.
            for(int i = 0; i < itsMSDataSearchParamPanel.getSourceOptionCheckBoxList().getModel().getSize();i++)
           	{
                    JCheckBox aSourceCheckBox =
                            (JCheckBox)itsMSDataSearchParamPanel.getSourceOptionCheckBoxList().getModel().getElementAt(i);
                    if(aSourceCheckBox.isSelected())
                    {
                        itsSelectedSourceList.add(aSourceCheckBox.getName());
                    }
           	}
            //
            // get the selected experimental databases sources.
            //
            itsExperimetalMSMSDatabaseList = new ArrayList();
            // Same scan over the experimental MS/MS database list, again storing getName values.
            for(int i = 0; i < itsMSDataSearchParamPanel.getExperimentalMSDatabaseCheckBoxList()
                    .getModel().getSize();i++)
           	{
                    JCheckBox aExperimentalMSMSDatabaseCheckBox =
                            (JCheckBox)itsMSDataSearchParamPanel.getExperimentalMSDatabaseCheckBoxList()
                            .getModel().getElementAt(i);
                    if(aExperimentalMSMSDatabaseCheckBox.isSelected())
                    {
                        itsExperimetalMSMSDatabaseList.add(aExperimentalMSMSDatabaseCheckBox.getName());
                    }
           	}
            //
            // If there is no one selected.
            //
            if((itsExperimetalMSMSDatabaseList.size() == 0) && (itsSelectedSourceList.size() == 0))
            {
                // At least one of the two lists must be non-empty; for example, no source but one
                // experimental database still passes.
                JOptionPane.showMessageDialog(itsParentFrame,
                                MSGBundle.getValue("PLEASE_SELECT_THE_DATABASE"),
                        PApplication.APP_TITLE,
                        JOptionPane.ERROR_MESSAGE);
                       return;
            }
            //
            // Set the selected DB sources.
            //
            if(itsSelectedSourceList.size() > 0)
            {
                // An empty selection is stored as null rather than as an empty list, and the same
                // rule holds for the experimental database list below.
                itsMSDataSearchParameters.setDBSourceList(itsSelectedSourceList);
            }
            else
            {
                itsMSDataSearchParameters.setDBSourceList(null);
            }
            //
            // Set the selected Experimental Database source.
            // If there is a list of selected elements it is set, otherwise
            // the value is null.
            //
            if(itsExperimetalMSMSDatabaseList.size() > 0)
            {
                itsMSDataSearchParameters.setExperimentalMSDatabaseList(itsExperimetalMSMSDatabaseList);
            }
            else
            {
                itsMSDataSearchParameters.setExperimentalMSDatabaseList(null);
            }
            // The bound is set before the threshold field is validated further down, so that
            // validation uses the limit for the selected mode; an exception here is printed and
            // the checks go on.
            try {
            if(itsMSDataSearchParamPanel.getValueRadioButton().isSelected())
            {
                itsMSDataSearchParamPanel.getThresholdIntensityTextField().setMaximumValue(THRESHOLD_INTENSITY_VALUE_MAX);
            }
            else
            {
                itsMSDataSearchParamPanel.getThresholdIntensityTextField().setMaximumValue(
                                itsMSDataSearchParameters.getThresholdValueMax());
            }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }

            // Name checks run only when adding, because in update mode the name is disabled and
            // comes from the existing list.
            if (itsIsAddTemplateAction)
            {
                //
                // Test for an empty template name.
                //
                if (itsTemplateNameStringField.getText().trim().equals(""))
                {
                    JOptionPane.showMessageDialog(itsParentFrame,
                                                  MSGBundle.getValue
                            ("ENTER_TEMPLATE_NAME"),
                                                  PApplication.APP_TITLE,
                                                  JOptionPane.ERROR_MESSAGE);

                    // Clears whitespace-only text before returning focus to the field.
                    itsTemplateNameStringField.setText("");
                    itsTemplateNameStringField.grabFocus();

                    return;
                }

                //
                // Test for duplicated user defined template name.
                //
                for (int i = 0; i < itsTemplateNamesList.size(); i++)
                {
                    // The comparison is case-insensitive on the trimmed entry, so typing "Lipids "
                    // clashes with an existing "LIPIDS".
                    String aTemplateName = (String) itsTemplateNamesList.get(i);

                    //
                    // If user defined template name is same as exists then
                    // show a message to change the name of the template.
                    //
                    if (aTemplateName.equalsIgnoreCase(
                            itsTemplateNameStringField.getText().trim()))
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue(
                                "TEMPLATE_NAME_EXISTS"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);

                        itsTemplateNameStringField.grabFocus();

                        return;
                    }
                }

            } //if (itsIsAddTemplateAction)

            //
            // Test for an empty error tolerance value or a lone decimal point.
            //
            if (itsMSDataSearchParamPanel.getErrorToleranceTextField().
                    getText().trim().
                    equals("") ||
                itsMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().
                    equals("."))
            {
                JOptionPane.showMessageDialog(itsParentFrame,
                                              MSGBundle.getValue(
                        "SELECT_ERROR_TOLERANCE"),
                                              PApplication.APP_TITLE,
                                              JOptionPane.ERROR_MESSAGE);
                // Clearing the field also removes a lone "." before focus returns to it.
                itsMSDataSearchParamPanel.getErrorToleranceTextField().setText("");
                itsMSDataSearchParamPanel.getErrorToleranceTextField().grabFocus();

                return;
            }
            if (!itsMSDataSearchParamPanel.getErrorToleranceTextField().validateText())
            {
                // When validateText fails, the method returns here without showing a message box
                // of its own.
                return;
            }
            // An empty threshold skips validation; setValues later stores it as 0.
            if(!itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText().trim().equals(""))
            {
            	if (!itsMSDataSearchParamPanel.getThresholdIntensityTextField().validateText())
                {
                        itsMSDataSearchParamPanel.getThresholdIntensityTextField().grabFocus();
                        return;
                }
            }
            //
            //Test whether a Polarity is selected in the combo box.
            //
            if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedIndex() == 0)
    		{
                // Index 0 of the polarity combo box counts as no polarity chosen.
                JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SELECT_POLARITY"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);
                itsMSDataSearchParamPanel.getPolarityComboBox().grabFocus();
                return;
    		}
            //
            //Test for whether a negative or positive value selected in corespondence with Polarity.
            //
            if (!modeListItemSelected((String)itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().toString()))
    		{
                // At least one adduct box must be checked in the list that matches the chosen
                // polarity; modeListItemSelected also fails for a polarity equal to neither label.
                JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SELECT_LIST_VALUE"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);
                return;
    		}
            //
            //Test for whether a Chemical Taxonomy Information selected.
            //
            //
            //Loops to get the note books Chemical Taxonomy Information selected list
            //
            itsSelectedChemicalTaxonomyMap = new LinkedHashMap();
            // Kingdom information.
            itsSelectedKingdomList = new ArrayList();
            // The kingdom map's size serves as the bound for indices into the kingdom checkbox
            // model, so the two sizes are expected to match.
            for(int i = 0 ; i < itsMSDataSearchChemicalTaxamonyPanel.getKingdomMap().size(); i++)
            {
            	JCheckBox aKingdomCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.
                        getMetaboliteKingdomCheckBoxList().getModel().getElementAt(i);
            	  if(aKingdomCheckBox.isSelected())
            	  {    itsSelectedKingdomList.add(aKingdomCheckBox.getName());
                       // This list holds positions in the superclass checkbox model that belong to
                       // this kingdom; for example, indices [2, 5] with neither box 2 nor box 5
                       // checked rejects the form, while an empty list needs no superclass.
                       List aTempIndexList =
                                (List)itsMSDataSearchChemicalTaxamonyPanel.getKingdom_SuperClassIndexMap().get(aKingdomCheckBox.getName());

                       int aAssociateSelectedSuperClassCount = 0 ;
                    for (int j = 0; j < aTempIndexList.size(); j++)
                    {
                        int aIndex = ( (Integer) aTempIndexList.get(j)).intValue();

                        JCheckBox aSuperClassCheckBox = (JCheckBox) 
                                itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(aIndex);
                        if(aSuperClassCheckBox.isSelected())
                        {
                        	aAssociateSelectedSuperClassCount = aAssociateSelectedSuperClassCount + 1;
                        }
                    }
                    if(aAssociateSelectedSuperClassCount == 0 && aTempIndexList.size() > 0)
                    {
                    	JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);
                    	return;
                    }  
            	  }      
            }
            // Kingdom and SuperClass each need at least one selection; Class and SubClass below
            // may come out empty and are still stored.
            if(itsSelectedKingdomList.size() == 0)
            {
            	JOptionPane.showMessageDialog(itsParentFrame,
												MSGBundle.getValue("SELECT_METABOLITE_KINGDOM"),
												PApplication.APP_TITLE,
												JOptionPane.ERROR_MESSAGE);
            	return;
            }
            else
            {
            	itsSelectedChemicalTaxonomyMap.put("Kingdom", itsSelectedKingdomList);
            }
            // Get the Super Class.
            itsSelectedSuperClassList = new ArrayList();
            // Same parent-child rule one level down: each checked superclass that has mapped
            // classes needs at least one of those classes checked.
            for(int i = 0 ; i < itsMSDataSearchChemicalTaxamonyPanel.getSuperClassMap().size(); i++)
            {
            	JCheckBox aSuperClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.
                        getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);
            	  if(aSuperClassCheckBox.isSelected())
            	  {    itsSelectedSuperClassList.add(aSuperClassCheckBox.getName());
                       List aTempIndexList =
                                (List)itsMSDataSearchChemicalTaxamonyPanel.getSuperClass_ClassIndexMap().get(aSuperClassCheckBox.getName());

                       int aAssociateSelectedClassCount = 0 ;
                    for (int j = 0; j < aTempIndexList.size(); j++)
                    {
                        int aIndex = ( (Integer) aTempIndexList.get(j)).intValue();

                        JCheckBox aClassCheckBox = (JCheckBox)
                                itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList().getModel().getElementAt(aIndex);
                        if(aClassCheckBox.isSelected())
                        {
                        	aAssociateSelectedClassCount = aAssociateSelectedClassCount + 1;
                        }
                    }
                    if(aAssociateSelectedClassCount == 0 && aTempIndexList.size() > 0)
                    {
                    	JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SELECT_METABOLITE_CLASS"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);
                    	return;
                    }  
            	  }      
            }
            if(itsSelectedSuperClassList.size() == 0)
            {
            	JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);
            	return;
            }
            else
            {
                    itsSelectedChemicalTaxonomyMap.put("SuperClass", itsSelectedSuperClassList);
            }
            // Get the Class.
            itsSelectedClassList = new ArrayList();
            // The rule applies again to classes and their subclasses through the class-to-subclass
            // index map, but no overall class selection is required.
            for(int i = 0 ; i < itsMSDataSearchChemicalTaxamonyPanel.getClassMap().size(); i++)
            {
            	JCheckBox aClassCheckBox = (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.
                        getMetaboliteClassCheckBoxList().getModel().getElementAt(i);
            	  if(aClassCheckBox.isSelected())
            	  {    
                           itsSelectedClassList.add(aClassCheckBox.getName());
                           List aTempIndexList =
                                (List)itsMSDataSearchChemicalTaxamonyPanel.getClass_SubClassIndexMap().get(aClassCheckBox.getName());

                       int aAssociateSelectedSubClassCount = 0 ;
                    for (int j = 0; j < aTempIndexList.size(); j++)
                    {
                        int aIndex = ( (Integer) aTempIndexList.get(j)).intValue();

                        JCheckBox aSubClassCheckBox = (JCheckBox)
                                itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(aIndex);
                        if(aSubClassCheckBox.isSelected())
                        {
                        	aAssociateSelectedSubClassCount = aAssociateSelectedSubClassCount + 1;
                        }
                    }
                    if(aAssociateSelectedSubClassCount == 0 && aTempIndexList.size() > 0)
                    {
                    	JOptionPane.showMessageDialog(itsParentFrame,
                                                      MSGBundle.getValue("SELECT_METABOLITE_SUBCLASS"),
                                                      PApplication.APP_TITLE,
                                                      JOptionPane.ERROR_MESSAGE);
                    	return;
                    }  
            	  }      
            }           
            itsSelectedChemicalTaxonomyMap.put("Class", itsSelectedClassList);
            // Get the SubClass.
            itsSelectedSubClassList = new ArrayList();
            // Subclasses have no children to check, so this loop only gathers checked names,
            // bounded by the checkbox model size rather than by a map.
            for(int i = 0 ; i < itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getSize(); i++)
            {
            	JCheckBox aSubClassCheckBox =
                        (JCheckBox)itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(i);
            	  if(aSubClassCheckBox.isSelected())
            	  {    
                           itsSelectedSubClassList.add(aSubClassCheckBox.getName());
            	  }      
            }            
            itsSelectedChemicalTaxonomyMap.put("SubClass", itsSelectedSubClassList);
            //
            //method to store the value in template
            //
            if (setValues())
            {
                // This runs only after every check above has passed: clearing the MS/MS panel's
                // variables, setting itsOption to 0 and closing; any earlier return leaves the
                // dialog open for correction.
                itsMSMSExperiementalParametersPanel.setAllVariablesToNull();
                itsOption = 0;
                dispose();
            }


        }
       //
       //Help button clicked
       //
        if(theEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))

        {
            // The help file depends on mode: the caller's index when adding, otherwise the
            // FileBundle entry chosen by IsEditAction.
            String theHelpFileName;
            //
            //getting the help file name.
            //
            if(itsIsAddTemplateAction)
                theHelpFileName = itsHelpIndex;
            else
            if(IsEditAction)
                theHelpFileName = FileBundle.getValue("MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE");
            else
                theHelpFileName = FileBundle.getValue("REMOVE_EDIT_MS_TEMPLATE_HELP_FILE_NAME");
            //
            //Help Dialog initiate.
            //
            itsHelpDialog = new HelpDialog(itsParentFrame,theHelpFileName);
            // Each Help click creates a new HelpDialog for the chosen file.
            itsHelpDialog.showHelp();
        }

    }

    /**
     * This method stores the entered values in the particular template.
     * The parameters will be set for template according to the values selected
     * by user.
     * @return always true
     */
    private boolean setValues()
    {

        // Any exception in this block is printed and skipped, so later fields may stay unset while
        // the method still returns true.
        try{
            //
            //In case of add and update Template, template ion values will be set
            //
            //
            //
            //Parameter values stored in template variables
            //
            itsMSDataSearchParameters.setChemicalTaxonomyMap(itsSelectedChemicalTaxonomyMap);
            //
            // Error Tolerance.
            //
            itsMSDataSearchParameters.setErrorTolerance
                            (itsMSDataSearchParamPanel.getErrorToleranceTextField().getValue());
            //
            // Intensity Threshold.
            //
            if (itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText().equals(""))
            {
                // An empty threshold field is stored as 0; a non-empty one has already been
                // validated in actions.
                itsMSDataSearchParameters.setThresholdValue(0f);
            }
            else
            {
                itsMSDataSearchParameters.setThresholdValue(Float.parseFloat(itsMSDataSearchParamPanel.getThresholdIntensityTextField().getText()));
            }
            //
            // Polarity.
            //
            itsMSDataSearchParameters.setPolarity((String)(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem()));
            //
            // Adduct.
            //
            List aIONValueList = new ArrayList();
            // Only the list that matches the polarity is read; any polarity other than the
            // POSITIVE label reads the negative list, and actions has already limited the polarity
            // to these two labels.
            if(itsMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
            {
                for(int i = 0; i < itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getSize();i++)
                {
                    JCheckBox aCheckBox =
                        (JCheckBox)itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getElementAt(i);
                    if(aCheckBox.isSelected())
                    {
                        // Adducts are stored by checkbox text, unlike sources, databases and
                        // taxonomy entries, which use getName.
                        aIONValueList.add(aCheckBox.getText());
                    }
                }
            }
            else
            {
                for(int i = 0; i < itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getSize();i++)
                {
                    JCheckBox aCheckBox =
                            (JCheckBox)itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getElementAt(i);
                    if(aCheckBox.isSelected())
                    {
                        aIONValueList.add(aCheckBox.getText());
                    }
                }
            }
            itsMSDataSearchParameters.setAdductList(aIONValueList);
            //
            // Search Option Relative/Absolute.
            //
            if(itsMSDataSearchParamPanel.getRelativeRadioButton().isSelected())
                itsMSDataSearchParameters.setIsThresholdRelativeIntensity(true);
            else
                itsMSDataSearchParameters.setIsThresholdRelativeIntensity(false);
            //
            // Error Tolerance Unit
            //
            if(itsMSDataSearchParamPanel.getDARadioButton().isSelected())
            {
                // DA and MDA are tested in turn; when neither is selected the unit falls back to
                // PPM.
                itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("DA"));
            }
            else if(itsMSDataSearchParamPanel.getMDARadioButton().isSelected())
            {
                itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("MDA"));
            }
            else
            {
                itsMSDataSearchParameters.setErrorToleranceUnit(MenuBundle.getValue("PPM"));
            }
            //
            //  Selected Database.
            //
            itsMSDataSearchParameters.setSelectedDataBase((String)itsMSDataSearchParamPanel.getSelectComboBox().getSelectedItem());
            
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }

        // The result is true whenever the method returns normally, so the caller closes the dialog
        // once validation has passed.
        return true;

    }

    /**
     * Tests for whether an Checkbox in the negative or positive list item selected.
     * @param theStr the selected polarity
     */
    protected boolean modeListItemSelected(String theStr)
    {
        // Returns true at the first checked box in the list that matches theStr; a polarity equal
        // to neither label, or a list with nothing checked, gives false.
        boolean isModeListItemSelected = false;
        if(theStr.equals(MenuBundle.getValue("NEGATIVE")))
        {
        	for(int i =0; i < itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getSize();i++)
        	{
        		JCheckBox aCBox = (JCheckBox) itsMSDataSearchParamPanel.getNegativeModeCheckBoxList().getModel().getElementAt(i);
        		if(aCBox.isSelected())
        		{
        			isModeListItemSelected = true;
        			return isModeListItemSelected;
        		}
        	}
        }
        else if(theStr.equals(MenuBundle.getValue("POSITIVE")))
        {
        	for(int i =0; i < itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getSize();i++)
        	{
        		JCheckBox aCBox = (JCheckBox) itsMSDataSearchParamPanel.getPositiveModeCheckBoxList().getModel().getElementAt(i);
        		if(aCBox.isSelected())
        		{
        			isModeListItemSelected = true;
        			return isModeListItemSelected;
        		}
        	}
        }
		return isModeListItemSelected;
    }
    /**
     * This method creates the panel containing OK, Cancel and Help button.
     */
    private JPanel createButtonPanel()
    {
        JPanel aAllBtnPanel;

        aAllBtnPanel = new JPanel(new BorderLayout());
        aAllBtnPanel.setBorder(BorderFactory.
                               createLoweredBevelBorder());

        // One row of three columns with 5-pixel gaps, filled in OK, Cancel, Help order.
        JPanel aButtonPanel = new JPanel(new GridLayout(1, 3, 5, 5));
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

        aButtonPanel.add(itsOkBtn);

        aButtonPanel.add(itsCancelBtn);

        aButtonPanel.add(itsHelpBtn);

        TKFldMouseListener aMouseListener = new TKFldMouseListener();

        itsHelpBtn.addMouseListener(aMouseListener);

        JPanel aBtnPanel = new JPanel(new BorderLayout());
        // Placing the grid at EAST right-aligns the buttons; this is the panel the method returns
        // and setLayout adds.
        aBtnPanel.add(aButtonPanel, BorderLayout.EAST);

        aAllBtnPanel.add(aBtnPanel, BorderLayout.EAST);

        return aBtnPanel;
    }

    /**
     * Gets the search parameter object.
     * @return Object of MSDataSearchParameters
     */
    public MSDataSearchParameters getSearchParams()
    {
        // Returns the same object passed to the constructor, which setValues changes in place.
        return itsMSDataSearchParameters;
    }
    /**
     * This method returns the MSDataSearchChemicalTaxamonyPanel object .
     * @return object of JPanel
     */
    public JPanel getMSDataSearchChemicalTaxamonyPanel()
    {
        // The same panel object that was passed to MSDataSearchParamPanel.
        return itsMSDataSearchChemicalTaxamonyPanel;
    }
   /**
    * Gets the template name.
    * @return String The template name.
    */
    public String getTemplateName()
    {
        // Trimmed text; in update mode this is the disabled field's text, which is the first entry
        // of the name list.
        return itsTemplateNameStringField.getText().trim();
    }


} //end class
