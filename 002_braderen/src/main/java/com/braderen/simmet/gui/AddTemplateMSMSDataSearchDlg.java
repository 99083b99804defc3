/*
 * Builds the add/update dialog for an MS/MS data search template, checks the user's choices when
 * OK is pressed, and copies them into an MSMSDataSearchParameters object that the caller reads
 * back. The constructor stores its inputs and updates the parameters through PApplication. It then
 * runs initializeComponents, setLayout and pack in that order, because the layout adds the widgets
 * that initialization creates. On OK, actions() runs a fixed chain of checks: template name,
 * database choice, source-search fields, chemical taxonomy, experimental adducts and tolerances,
 * in-source voltage and collision energy. Each failed check shows a message and returns, leaving
 * the dialog open. Only when every check passes does setValues() write the selections into the
 * parameters, after which the dialog closes with OK_OPTION.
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
import com.braderen.toolkit300.utility.StringField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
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
import javax.swing.JRadioButton;
import javax.swing.border.EtchedBorder;

/**
 * The dialog has two modes chosen by itsIsAddTemplateAction: add, which asks for a new, unique
 * name, and update, which shows the first name in the list as a read-only field. Selection lists
 * and the taxonomy map are rebuilt on each OK press and shared between actions() and setValues().
 */
public class AddTemplateMSMSDataSearchDlg extends PAbstractDlg {

	/**
	 * Instance of MSMSDataSearchParameters having boolean selections
	 */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;

	/**
	 * HelpID for help dialog.
	 */
	private String itsHelpIndex = ""; //$NON-NLS-1$

	/**
	 * Instance of MetaboliteParamXMLParser to reading all options from
	 * metaboliteParameter.xml file
	 */
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;

	/**
	 * Reference for current toolKit applications top frame
	 */
	private TopFrame itsTopFrame;

	/**
	 * List of MSMS Tempalte name
	 */
	private List itsTemplateNamesList;

	/**
	 * JLabel for Template Name
	 */
	private JLabel itsTemplateNameLabel;

	/**
	 * StringField for template name entry
	 */
	private StringField itsTemplateNameStringField;

	/**
	 * boolean value to specify it is a Add Template or Update Template
	 */
	private boolean itsIsAddTemplateAction;

	/**
	 * Chemical taxonomy panel holding the kingdom, super class, class and sub class check box
	 * lists and the index maps that link each level to the next. It is built in
	 * initializeComponents but setLayout does not add it; callers reach it through
	 * getMSMSDataSearchChemicalTaxamonyPanel. The OK checks and setValues read its selections.
	 */
	private MSMSDataSearchChemicalTaxamonyPanel itsMSMSDataSearchChemicalTaxamonyPanel;

	/**
	 * Search parameter panel that supplies the source and experimental database lists, the
	 * tolerance fields, polarity and ion mode widgets, and the nested experimental parameters
	 * panel. It is the only parameter panel placed in the dialog's layout.
	 */
	private MSMSDataSearchParamPanel itsMSMSDataSearchParamPanel;

	/**
	 * Map to hold selected chemical taxonomy information
	 */
	private Map itsSelectedChemicalTaxonomyMap;

	/**
	 * List to hold selected Kingdom
	 */
	private List itsSelectedKingdomList;

	/**
	 * List to hold selected super class
	 */
	private List itsSelectedSuperClassList;

	/**
	 * List to hold selected metabolite class
	 */
	private List itsSelectedClassList;

	/**
	 * List to hold selected metabolite sub class
	 */
	private List itsSelectedSubClassList;

	/**
	 * List to hold source list
	 */
	private List itsSelectedSourceList;

	/**
	 * List to hold Experimental MS/MS databases
	 */
	private List itsSelectedExperimentalMSMSDatabasesList;

	/**
	 * List to hold selected instruments
	 */
	private List itsSelectedInstrumentList;

	/**
	 * List to hold selected instrument type
	 */
	private List itsSelectedInstrumentTypeList;

	/**
	 * List to hold selected ionization
	 */
	private List itsSelectedIonizationList;

	/**
	 * Map to hold selected adduct
	 */
	private Map itsSelectedAdductMap;

	/**
	 *boolean value for conforming Edit MS/MS template scenario.
	 */
	private boolean IsEditAction;

	/**
	 * Constructor for the add/update MS/MS template dialog.
	 * 
	 * @param theTopFrame
	 *            dialog's parent Frame (toolKiT top Frame)
	 * @param theHelpFileName
	 *            dialog's Help File Name
	 * @param theMetaboliteParamXMLParser
	 *            Instance of MetaboliteParamXMLParser to Reading options from
	 *            metaboliteParameter.xml file
	 * @param theMSMSDataSearchParameters
	 *            MSMSDataSearchParameters instance having selections
	 * 
	 * @param theTemplateNamesList
	 *            List of MSMS Tempalte name
	 * @param theIsAddTemplateAction
	 *            is Add Template
	 * @param theTitle
	 *            dialog title.
	 * @param theIsEditAction
	 *            is Edit MS/MS template scenario.
	 */
	public AddTemplateMSMSDataSearchDlg(final TopFrame theTopFrame, final String theHelpFileName,
			final MetaboliteParamXMLParser theMetaboliteParamXMLParser,
			final MSMSDataSearchParameters theMSMSDataSearchParameters, final List theTemplateNamesList,
			final boolean theIsAddTemplateAction, final String theTitle, final boolean theIsEditAction) {
		// The parent frame and title go to PAbstractDlg. Fields used later, such as itsOkBtn,
		// itsParentFrame and itsOption, are inherited from it.
		super(theTopFrame, theTitle);

		itsTopFrame = theTopFrame;
		itsHelpIndex = theHelpFileName;
		IsEditAction = theIsEditAction;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;

		itsMSMSDataSearchParameters = theMSMSDataSearchParameters;

		itsTemplateNamesList = theTemplateNamesList;

		itsIsAddTemplateAction = theIsAddTemplateAction;

		// This runs before initializeComponents, so both panels built there are created from the
		// parameters as this call leaves them.
		PApplication.updateSearchParametersForActivation(null, itsMSMSDataSearchParameters);

		// The order matters: setLayout adds the label, field and panels created by
		// initializeComponents, and pack can only size the dialog once the content pane is filled.
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * Initialize all GUI components.
	 */
	@Override
	public void initializeComponents() {
		// The base-class setup runs first. The OK, Cancel and Help buttons configured here and
		// placed in setLayout are inherited fields.
		super.initializeComponents();

		// Initializes buttons and the template name field
		if (itsIsAddTemplateAction)
			itsOkBtn.setText(MenuBundle.getValue("ADD_LBL"));
		else
			itsOkBtn.setText(MenuBundle.getValue("UPDATE_BTN"));

		// The action command is the add label in both modes, so actions() takes the same OK branch
		// even when the button reads Update. Changing this string without changing the check in
		// actions() would stop the OK button from doing anything.
		itsOkBtn.setActionCommand(MenuBundle.getValue("ADD_LBL"));

		itsTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim() + ":");
		itsTemplateNameLabel.setDisplayedMnemonic('N');
		// The first argument lists the characters the field accepts: upper-case letters, digits,
		// underscore and space.
		itsTemplateNameStringField = new StringField("ABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890_ ", 1, 20);
		itsTemplateNameStringField.setPreferredSize(new Dimension(100, 20));

		// In update mode the template name list must hold at least one entry. Its first element is
		// shown as the name, and the field is disabled so the name cannot be changed. The
		// empty-name and duplicate-name checks in actions() are skipped in this mode.
		if (!itsIsAddTemplateAction) {
			itsTemplateNameStringField.setText((String) itsTemplateNamesList.get(0));
			itsTemplateNameStringField.setEnabled(false);
		}

		itsTemplateNameLabel.setLabelFor(itsTemplateNameStringField);

		// A fixed false is passed to the taxonomy panel, so this dialog always builds it in its
		// non-HTP form.
		boolean isHTPDlg = false;

		itsMSMSDataSearchChemicalTaxamonyPanel = new MSMSDataSearchChemicalTaxamonyPanel(itsParentFrame,
				itsMSMSDataSearchParameters, isHTPDlg);

		// Passes this dialog as the owner and the IsEditAction flag, so the parameter panel can
		// tell an edit of an existing MS/MS template from a new one.
		itsMSMSDataSearchParamPanel = new MSMSDataSearchParamPanel(this, itsMetaboliteParamXMLParser,
				itsMSMSDataSearchParameters, IsEditAction);
	}

	/**
	 * get MSMSDataSearchChemicalTaxamonyPanel
	 * 
	 * @return MSMSDataSearchChemicalTaxamonyPanel object
	 */
	public JPanel getMSMSDataSearchChemicalTaxamonyPanel() {
		// Returned as a plain JPanel. Callers that need the taxonomy-specific methods must cast
		// it.
		return itsMSMSDataSearchChemicalTaxamonyPanel;
	}

	/**
	 * Create Layout and layout manager. This method adds the template name
	 * field, the search parameter panel and the JButtons
	 */
	protected void setLayout() {
		// The top row holds the name label and field, aligned left with a 1-pixel lead-in strut
		// and a 10-pixel gap before the field.
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		aPanel.add(Box.createHorizontalStrut(1));
		aPanel.add(itsTemplateNameLabel);
		aPanel.add(Box.createHorizontalStrut(10));
		aPanel.add(itsTemplateNameStringField);

		// The buttons sit in a trailing-aligned row, in the order OK, Cancel, Help.
		JPanel aDialogBottomPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));

		aDialogBottomPanel.add(itsOkBtn);
		aDialogBottomPanel.add(itsCancelBtn);
		aDialogBottomPanel.add(itsHelpBtn);

		Container aContentPane = getContentPane();

		// A vertical BoxLayout stacks three rows from top to bottom: the template name row, the
		// titled search parameter box and the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

		aContentPane.add(aPanel);

		JPanel aSearchParamPanel = new JPanel();

		aSearchParamPanel.setLayout(new BoxLayout(aSearchParamPanel, BoxLayout.Y_AXIS));
		// The search parameter panel is wrapped in a lowered etched border titled from the menu
		// bundle, so it reads as one group.
		aSearchParamPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED),
				MenuBundle.getValue("SEARCH_PARAMTER_TITLE")));

		aSearchParamPanel.add(itsMSMSDataSearchParamPanel);

		aContentPane.add(aSearchParamPanel);
		aContentPane.add(aDialogBottomPanel);
	}

	/**
	 * Called when this dialog object is any of the given JButtons, JMenuItems
	 * or JRadioButtons are hit.
	 * 
	 * @param theActionEvent
	 *            ActionEvent object for the array Button.
	 */
	protected void actions(final ActionEvent theActionEvent) {
		// The OK branch. The checks below run in a fixed order and stop at the first failure, each
		// showing a message and returning without closing the dialog. Reordering them changes
		// which message the user sees first when several inputs are wrong.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD_LBL"))) {
			if (itsIsAddTemplateAction) {
				// The name is trimmed before the check, so a name of spaces only counts as empty;
				// the field is then cleared and focused.
				if (itsTemplateNameStringField.getText().trim().equals("")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_TEMPLATE_NAME"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					itsTemplateNameStringField.setText("");
					itsTemplateNameStringField.grabFocus();
					return;
				}

				// Names are compared case-insensitively after trimming. For example, an existing
				// "TEMPLATE1" rejects a new entry of " template1 ".
				for (int i = 0; i < itsTemplateNamesList.size(); i++) {
					String aTemplateName = (String) itsTemplateNamesList.get(i);

					if (aTemplateName.equalsIgnoreCase(itsTemplateNameStringField.getText().trim())) {
						JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("TEMPLATE_NAME_EXISTS"), PApplication.APP_TITLE,
								JOptionPane.OK_OPTION);
						itsTemplateNameStringField.grabFocus();
						return;
					}
				}
			}

			// Sources are recorded by each check box's component name, not its visible text. The
			// list is rebuilt on every OK press, so earlier selections never build up.
			itsSelectedSourceList = new ArrayList();

			for (int i = 0; i < itsMSMSDataSearchParamPanel.getSourceOptionCheckBoxList().getModel().getSize(); i++) {
				JCheckBox aSourceCheckBox = (JCheckBox) itsMSMSDataSearchParamPanel.getSourceOptionCheckBoxList().getModel()
						.getElementAt(i);

				if (aSourceCheckBox.isSelected())
					itsSelectedSourceList.add(aSourceCheckBox.getName());
			}

			// An empty source selection is stored as null rather than an empty list.
			if (itsSelectedSourceList.size() > 0)
				itsMSMSDataSearchParameters.setDBSourceList(itsSelectedSourceList);
			else
				itsMSMSDataSearchParameters.setDBSourceList(null);

			itsSelectedExperimentalMSMSDatabasesList = new ArrayList();

			// Experimental MS/MS databases are collected the same way as sources, by check box
			// name.
			for (int i = 0; i < itsMSMSDataSearchParamPanel.getExperimentalMSMSSearchCheckBoxList().getModel().getSize(); i++) {
				JCheckBox aExperimentalDataBasesCheckBox = (JCheckBox) itsMSMSDataSearchParamPanel.getExperimentalMSMSSearchCheckBoxList().getModel().getElementAt(i);

				if (aExperimentalDataBasesCheckBox.isSelected())
					itsSelectedExperimentalMSMSDatabasesList.add(aExperimentalDataBasesCheckBox.getName());
			}

			// At least one source or one experimental database must be chosen. When only sources
			// are chosen, the experimental list is set to null.
			if (itsSelectedSourceList.size() == 0 && itsSelectedExperimentalMSMSDatabasesList.size() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECT_THE_DATABASE"), PApplication.APP_TITLE,
						JOptionPane.OK_OPTION);
				return;
			}
			else if (itsSelectedExperimentalMSMSDatabasesList.size() > 0) {
				itsMSMSDataSearchParameters.setExperimentalMSMSDatabaseList(itsSelectedExperimentalMSMSDatabasesList);
			}
			else {
				itsMSMSDataSearchParameters.setExperimentalMSMSDatabaseList(null);
			}

			// If Source has been selected
			if (itsSelectedSourceList.size() > 0) {
				// A tolerance of "" or "." alone is treated as missing, since "." cannot be read
				// as a number. Both cases clear the field and move the focus to it.
				if (itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().getText().trim().equals("")
						|| itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().setText("");
					itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().grabFocus();
					return;
				}
				else if (!itsMSMSDataSearchParamPanel.getPrecursorIonErrTolTxtFld().validateText()) {
					return;
				}
				else if (itsMSMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().equals("") || itsMSMSDataSearchParamPanel.getErrorToleranceTextField().getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().setText("");
					itsMSMSDataSearchParamPanel.getErrorToleranceTextField().grabFocus();
					return;
				}
				else if (!itsMSMSDataSearchParamPanel.getErrorToleranceTextField().validateText()) {
					return;
				}
				else if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedIndex() == 0) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_POLARITY"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					itsMSMSDataSearchParamPanel.getPolarityComboBox().grabFocus();
					return;
				}
				else {

					boolean aRadioButtonIsSelected = false;

					// Only the ion mode list for the chosen polarity is checked. Any polarity item
					// other than the positive label falls into the negative branch, and at least
					// one radio button in that list must be selected.
					if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
						for (int j = 0; j < itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList().getModel().getSize(); j++) {
							JRadioButton aRadioButton = (JRadioButton) itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList().getModel().getElementAt(j);

							if (aRadioButton.isSelected()) {
								aRadioButtonIsSelected = true;
								break;
							}
						}

						if (!aRadioButtonIsSelected) {
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE,
									JOptionPane.OK_OPTION);
							return;
						}
					}
					else {
						aRadioButtonIsSelected = false;

						for (int j = 0; j < itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().getModel().getSize(); j++) {
							JRadioButton aRadioButton = (JRadioButton) itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().getModel().getElementAt(j);

							if (aRadioButton.isSelected()) {
								aRadioButtonIsSelected = true;
								break;
							}
						}

						if (!aRadioButtonIsSelected) {
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ION_MODE"), PApplication.APP_TITLE,
									JOptionPane.OK_OPTION);
							return;
						}
					}
				}

				// LinkedHashMap keeps the levels in insertion order: Kingdom, SuperClass, Class,
				// then SubClass.
				itsSelectedChemicalTaxonomyMap = new LinkedHashMap();

				itsSelectedKingdomList = new ArrayList();

				// The loop runs up to the kingdom map's size but indexes the kingdom check box
				// model. This assumes the map and the list have the same size and order.
				for (int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getKingdomMap().size(); i++) {
					JCheckBox aKingdomCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteKingdomCheckBoxList().getModel()
							.getElementAt(i);

					if (aKingdomCheckBox.isSelected()) {
						itsSelectedKingdomList.add(aKingdomCheckBox.getName());

						// Holds the indexes, within the super class check box list, of the super
						// classes under this kingdom.
						List aTempIndexList = (List) itsMSMSDataSearchChemicalTaxamonyPanel.getKingdom_SuperClassIndexMap().get(
								aKingdomCheckBox.getName());
						int aAssociateSelectedSuperClassCount = 0;

						for (int j = 0; j < aTempIndexList.size(); j++) {
							int aIndex = (Integer) aTempIndexList.get(j);

							JCheckBox aSuperClassCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList()
									.getModel().getElementAt(aIndex);

							if (aSuperClassCheckBox.isSelected())
								aAssociateSelectedSuperClassCount++;
						}

						// A checked kingdom that has super classes needs at least one of them
						// checked. For example, a kingdom linked to indexes [3, 5] with neither
						// box checked is rejected. A kingdom with an empty index list passes.
						if (aAssociateSelectedSuperClassCount == 0 && aTempIndexList.size() > 0) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
							return;
						}
					}
				}

				// At least one kingdom is required, but only after each checked kingdom has passed
				// the child check above.
				if (itsSelectedKingdomList.size() == 0) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_KINGDOM"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					return;
				}

				itsSelectedChemicalTaxonomyMap.put("Kingdom", itsSelectedKingdomList);

				itsSelectedSuperClassList = new ArrayList();

				// The same parent-to-child rule as for kingdoms, one level down. Each checked
				// super class needs at least one of its classes checked, through the super class
				// to class index map.
				for (int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClassMap().size(); i++) {
					JCheckBox aSuperClassCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel
							.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);

					if (aSuperClassCheckBox.isSelected()) {
						itsSelectedSuperClassList.add(aSuperClassCheckBox.getName());

						List aTempIndexList = (List) itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClass_ClassIndexMap()
								.get(aSuperClassCheckBox.getName());
						int aAssociateSelectedClassCount = 0;

						for (int j = 0; j < aTempIndexList.size(); j++) {
							int aIndex = (Integer) aTempIndexList.get(j);

							JCheckBox aClassCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList()
									.getModel().getElementAt(aIndex);

							if (aClassCheckBox.isSelected())
								aAssociateSelectedClassCount++;
						}

						if (aAssociateSelectedClassCount == 0 && aTempIndexList.size() > 0) {
							JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_CLASS"),
									PApplication.APP_TITLE, JOptionPane.OK_OPTION);
							return;
						}
					}
				}

				// At least one super class is required. The class and sub class levels below have
				// no such minimum, so their lists may be empty.
				if (itsSelectedSuperClassList.size() == 0) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_METABOLITE_SUPERCLASS"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					return;
				}

				itsSelectedChemicalTaxonomyMap.put("SuperClass", itsSelectedSuperClassList);

				itsSelectedClassList = new ArrayList();

				// Checked classes must each have a checked sub class when they have any. Looping
				// up to the class map's size assumes it matches the class check box list.
				for (int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getClassMap().size(); i++) {
					JCheckBox aClassCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList()
							.getModel().getElementAt(i);

					if (aClassCheckBox.isSelected()) {
						itsSelectedClassList.add(aClassCheckBox.getName());

						List aTempIndexList = (List) itsMSMSDataSearchChemicalTaxamonyPanel.getClass_SubClassIndexMap().get(
								aClassCheckBox.getName());
						int aAssociateSelectedSubClassCount = 0;

						for (int j = 0; j < aTempIndexList.size(); j++) {
							int aIndex = (Integer) aTempIndexList.get(j);

							JCheckBox aSubClassCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList()
									.getModel().getElementAt(aIndex);

							if (aSubClassCheckBox.isSelected())
								aAssociateSelectedSubClassCount++;
						}

						if (aAssociateSelectedSubClassCount == 0 && aTempIndexList.size() > 0) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("SELECT_METABOLITE_SUBCLASS"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
							return;
						}
					}
				}

				itsSelectedChemicalTaxonomyMap.put("Class", itsSelectedClassList);

				itsSelectedSubClassList = new ArrayList();

				// Sub classes are the leaf level: every checked one is collected with no further
				// check. The loop uses the check box model's own size.
				for (int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList().getModel()
						.getSize(); i++) {
					JCheckBox aSubClassCheckBox = (JCheckBox) itsMSMSDataSearchChemicalTaxamonyPanel
							.getMetaboliteSubClassCheckBoxList().getModel().getElementAt(i);

					if (aSubClassCheckBox.isSelected())
						itsSelectedSubClassList.add(aSubClassCheckBox.getName());
				}

				itsSelectedChemicalTaxonomyMap.put("SubClass", itsSelectedSubClassList);
			}

			// These checks run only when an experimental database was chosen. Column 0 of the
			// adduct table holds each row's Boolean checked state, and at least one row must be
			// checked.
			if (itsSelectedExperimentalMSMSDatabasesList.size() > 0) {
				boolean isAdductsSelected = false;

				for (int i = 0; i < ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getAllAdductTable().getRowCount(); i++) {
					if (((Boolean) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
							.getMSMSExperiementalParametersPanel()).getAllAdductTable().getValueAt(i, 0)).booleanValue()) {
						isAdductsSelected = true;
						break;
					}
				}

				if (!isAdductsSelected) {
					// The experimental-section messages use PApplication's top frame as their
					// parent rather than itsParentFrame.
					JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("PLEASE_SELECT_ATLEAST_ONE_ADDUCT"),
							PApplication.APP_TITLE, JOptionPane.OK_OPTION);
					return;
				}

				// The experimental panel's own precursor ion and MS/MS tolerance fields get the
				// same empty-or-"." checks as the source-search fields.
				if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getPrecursorIonErrTolTxtFld().getText().trim().equals("")
						|| ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getPrecursorIonErrTolTxtFld().getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("ENTER_PRECURSOR_ION_ERR_TOL"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getPrecursorIonErrTolTxtFld().setText("");
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getPrecursorIonErrTolTxtFld().grabFocus();
					return;
				}
				else if (!((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getPrecursorIonErrTolTxtFld().validateText()) {
					return;
				}
				else if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSErrorToleranceTextField().getText().trim().equals("")
						|| ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getMSMSErrorToleranceTextField().getText().trim()
								.equals(".")) {
					JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("ENTER_MSMS_ERR_TOL"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getMSMSErrorToleranceTextField().setText("");
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getMSMSErrorToleranceTextField().grabFocus();
					return;
				}
				else if (!((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSErrorToleranceTextField().validateText()) {
					return;
				}
			}

			// The in-source voltage range is checked whenever its check box is selected, whether
			// or not an experimental database was chosen.
			if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
					.getInSourceVoltageChkBx().isSelected()) {
				if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
						.getInSourceVoltageFromField().getText().trim().equals("")
						|| ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
								.getInSourceVoltageFromField().getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("PLEASE_SPECIFY_VALID_INSOURCE_VOLTAGE_RANGE"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getInSourceVoltageFromField().setText("");
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getInSourceVoltageFromField().grabFocus();
					return;
				}
				else if (!((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getInSourceVoltageFromField().validateText()) {
					return;
				}
				else if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getInSourceVoltageToField().getText().trim().equals("")
						|| ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getInSourceVoltageToField().getText().trim().equals(".")) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("PLEASE_SPECIFY_VALID_INSOURCE_VOLTAGE_RANGE"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getInSourceVoltageToField().setText("");
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getInSourceVoltageToField().grabFocus();
					return;
				}
				else if (!((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getInSourceVoltageToField().validateText()) {
					return;
				}
				else {
					// The From value must not exceed the To value. For example, 30 to 10 is
					// rejected and both fields are cleared, while 10 to 10 passes because the test
					// is strictly greater. If getValue throws, the stack trace is printed and the
					// range is treated as passing.
					try {
						if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getInSourceVoltageFromField().getValue() > ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getInSourceVoltageToField().getValue()) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PLEASE_SPECIFY_VALID_INSOURCE_VOLTAGE_RANGE"), PApplication.APP_TITLE,
									JOptionPane.OK_OPTION);
							((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
									.getMSMSExperiementalParametersPanel()).getInSourceVoltageFromField().setText("");
							((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
									.getMSMSExperiementalParametersPanel()).getInSourceVoltageToField().setText("");
							((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
									.getMSMSExperiementalParametersPanel()).getInSourceVoltageFromField().grabFocus();
							return;
						}
					}
					catch (Exception theException) {
						theException.printStackTrace();
					}
				}
			}

			if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
					.getCollisionEnergyRangeChkBx().isSelected()) {
				// Unlike the voltage fields, collision energy fields are only checked for empty
				// text, not for a lone ".". A "." still has to pass validateText below.
				if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
						.getCollisionEnergyRangeFromField().getText().trim().equals("")) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("PLEASE_SPECIFY_VALID_COLLISION_ENERGY_RANGE"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getCollisionEnergyRangeFromField().setText("");
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getCollisionEnergyRangeFromField().grabFocus();
					return;
				}
				else if (!((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeFromField().validateText()) {
					return;
				}
				else if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeToField().getText().trim().equals("")) {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("PLEASE_SPECIFY_VALID_COLLISION_ENERGY_RANGE"), PApplication.APP_TITLE,
							JOptionPane.OK_OPTION);
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getCollisionEnergyRangeToField().setText("");
					((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
							.getCollisionEnergyRangeToField().grabFocus();
					return;
				}
				else if (!((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeToField().validateText()) {
					return;
				}
				else {
					try {
						// Same strict ordering rule as the voltage range: From greater than To
						// clears both fields and focuses From. A getValue exception is printed and
						// the check goes on as passed.
						if (((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeFromField().getValue() > ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeToField().getValue()) {
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("PLEASE_SPECIFY_VALID_COLLISION_ENERGY_RANGE"), PApplication.APP_TITLE,
									JOptionPane.OK_OPTION);
							((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
									.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeFromField().setText("");
							((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
									.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeToField().setText("");
							((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
									.getMSMSExperiementalParametersPanel()).getCollisionEnergyRangeFromField().grabFocus();
							return;
						}
					}
					catch (Exception theException) {
						theException.printStackTrace();
					}
				}
			}

			// setValues returns true on both of its paths, so reaching this point always closes
			// the dialog. The experimental panel's variables are cleared first, then itsOption is
			// set to OK_OPTION for showDlg to return.
			if (setValues()) {
				((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel())
						.setAllVariablesToNull();

				itsOption = JOptionPane.OK_OPTION;
				dispose();
			}

		}

		// This is a separate check, not an else branch. The help file depends on the mode: add
		// mode uses the name given to the constructor, and update mode picks one of two bundle
		// files depending on IsEditAction.
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			String theHelpFileName;

			if (itsIsAddTemplateAction)
				theHelpFileName = itsHelpIndex;
			else
				if (IsEditAction) {
					theHelpFileName = FileBundle.getValue("MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE");
				}
				else {
					theHelpFileName = FileBundle.getValue("REMOVE_EDIT_MSMS_TEMPLATE_HELP_FILE_NAME");
				}

			itsHelpDialog = new HelpDialog(itsParentFrame, theHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Set create instances of all required objects to set data.
	 */
	public boolean setValues() {
		try {
			// This method must run after the OK checks in actions(), which build the source list,
			// experimental list and taxonomy map it reads. Called earlier, those fields are still
			// null. Source-search values are written only when at least one source was chosen.
			if (itsSelectedSourceList.size() > 0) {
				itsMSMSDataSearchParameters.setChemicalTaxonomyMap(itsSelectedChemicalTaxonomyMap);

				// getValue can throw TKOutOfRangeException. If it does, the remaining setters in
				// this try block are skipped.
				itsMSMSDataSearchParameters.setMSMSErrTolValue(itsMSMSDataSearchParamPanel.getErrorToleranceTextField()
						.getValue());
				itsMSMSDataSearchParameters.setPolarity((String) itsMSMSDataSearchParamPanel.getPolarityComboBox()
						.getSelectedItem());

				// Set Precursor Ion Error Tolerance unit
				if (itsMSMSDataSearchParamPanel.getPrecursorIonDARadioBtn().isSelected())
					itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("DA"));
				else if (itsMSMSDataSearchParamPanel.getPrecursorIonMDARadioBtn().isSelected())
					itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("MDA"));
				else
					itsMSMSDataSearchParameters.setPrecursorIonUnit(MenuBundle.getValue("PPM"));

				// Set MSMS Error Tolerance unit
				if (itsMSMSDataSearchParamPanel.getMSMSErrTolDARadioButton().isSelected())
					itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("DA"));
				else if (itsMSMSDataSearchParamPanel.getMSMSErrTolMDARadioButton().isSelected())
					itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("MDA"));
				else
					itsMSMSDataSearchParameters.setMSMSErrTolUnit(MenuBundle.getValue("PPM"));

				itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(itsMSMSDataSearchParamPanel
						.getPrecursorIonErrTolTxtFld().getValue());

				// The mode value for the unused polarity is set to null so that only one ion mode
				// stays stored. The loop does not break, so if several buttons were selected the
				// last one would be kept.
				if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE"))) {
					for (int j = 0; j < itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList().getModel().getSize(); j++) {
						JRadioButton aRadioButton = (JRadioButton) itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList()
								.getModel().getElementAt(j);

						if (aRadioButton.isSelected()) {
							itsMSMSDataSearchParameters.setNegativeModeValue(null);
							itsMSMSDataSearchParameters.setPositiveModeValue(aRadioButton.getText());
						}
					}
				}
				else {
					for (int j = 0; j < itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().getModel().getSize(); j++) {
						JRadioButton aRadioButton = (JRadioButton) itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList()
								.getModel().getElementAt(j);

						if (aRadioButton.isSelected()) {
							itsMSMSDataSearchParameters.setPositiveModeValue(null);
							itsMSMSDataSearchParameters.setNegativeModeValue(aRadioButton.getText());
						}
					}
				}

				// Store values of Kingdom/Super Class/Class/Sub Class Mark all
				// option.
				itsMSMSDataSearchParameters.setKingdomMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel
						.getKingdomCheckBoxListMarkAllChkBox().isSelected());
				itsMSMSDataSearchParameters.setSuperClassMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel
						.getSuperClassCheckBoxListMarkAllChkBox().isSelected());
				itsMSMSDataSearchParameters.setMetaboliteClassMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel
						.getClassCheckBoxListMarkAllChkBox().isSelected());
				itsMSMSDataSearchParameters.setSubClassMarkAllOption(itsMSMSDataSearchChemicalTaxamonyPanel
						.getSubClassCheckBoxListMarkAllChkBox().isSelected());
				// Always set to false whenever source-search values are written.
				itsMSMSDataSearchParameters.setExperimentalReportMetaboliteSelected(false);
			}

			if (itsSelectedExperimentalMSMSDatabasesList.size() > 0) {
				// New lists and map are created on each call, so values from an earlier OK press
				// are not carried over.
				itsSelectedInstrumentList = new ArrayList();
				itsSelectedInstrumentTypeList = new ArrayList();
				itsSelectedIonizationList = new ArrayList();
				itsSelectedAdductMap = new HashMap();

				((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel.getMSMSExperiementalParametersPanel()).setValues();

				itsMSMSDataSearchParameters = ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchParams();

				// Add selected Adducts to MSMSDataSearchParameter
				for (int i = 0; i < ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getAllAdductTable().getRowCount(); i++) {
					// For each checked adduct row, column 1 holds the adduct name and column 2 its
					// ion mode. Because the map is keyed by name, a repeated name keeps the ion
					// mode of the last such row.
					if (((Boolean) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
							.getMSMSExperiementalParametersPanel()).getAllAdductTable().getValueAt(i, 0)).booleanValue()) {
						String aAdductName = (String) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getAllAdductTable().getValueAt(i, 1);
						String aIonMode = (String) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
								.getMSMSExperiementalParametersPanel()).getAllAdductTable().getValueAt(i, 2);

						itsSelectedAdductMap.put(aAdductName, aIonMode);
					}
				}

				// An empty adduct map is not stored, so any value already in the parameters is
				// left unchanged. The same rule applies to the instrument, instrument type and
				// ionization lists below.
				if (!itsSelectedAdductMap.isEmpty())
					itsMSMSDataSearchParameters.setExperimentalSelectedAdductMap(itsSelectedAdductMap);

				List aInstrumentDataList = ((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchTechniqueParamsPanel()).getInstrumentDataList();

				JCheckBoxList aInstrumentCheckBoxList = ((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchTechniqueParamsPanel())
						.getInstrumentCheckBoxList();

				List aInstrumentTypeDataList = ((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchTechniqueParamsPanel()).getInstrumentTypeDataList();

				JCheckBoxList aInstrumentTypeCheckBoxList = ((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchTechniqueParamsPanel())
						.getInstrumentTypeCheckBoxList();

				List aIonizationDataList = ((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchTechniqueParamsPanel()).getIonizationDataList();

				JCheckBoxList aIonizationCheckBoxList = ((MSMSDataSearchTechniqueParamsPanel) ((MSMSExperiementalParametersPanel) itsMSMSDataSearchParamPanel
						.getMSMSExperiementalParametersPanel()).getMSMSDataSearchTechniqueParamsPanel())
						.getIonizationCheckBoxList();

				// The loop runs up to the instrument data list's size but reads the check box list
				// model. This assumes both share one order and length; the instrument type and
				// ionization loops below make the same assumption.
				for (int i = 0; i < aInstrumentDataList.size(); i++) {
					JCheckBox aInstrumentCheckBox = (JCheckBox) aInstrumentCheckBoxList.getModel().getElementAt(i);

					if (aInstrumentCheckBox.isSelected())
						itsSelectedInstrumentList.add(aInstrumentCheckBox.getName());
				}

				if (itsSelectedInstrumentList.size() > 0)
					itsMSMSDataSearchParameters.setExperimentalSelectedInstrumentList(itsSelectedInstrumentList);

				for (int i = 0; i < aInstrumentTypeDataList.size(); i++) {
					JCheckBox aInstrumentTypeCheckBox = (JCheckBox) aInstrumentTypeCheckBoxList.getModel().getElementAt(i);

					if (aInstrumentTypeCheckBox.isSelected())
						itsSelectedInstrumentTypeList.add(aInstrumentTypeCheckBox.getName());
				}

				if (itsSelectedInstrumentTypeList.size() > 0)
					itsMSMSDataSearchParameters.setExperimentalSelectedInstrumentTypeList(itsSelectedInstrumentTypeList);

				for (int i = 0; i < aIonizationDataList.size(); i++) {
					JCheckBox aIonizationCheckBox = (JCheckBox) aIonizationCheckBoxList.getModel().getElementAt(i);

					if (aIonizationCheckBox.isSelected())
						itsSelectedIonizationList.add(aIonizationCheckBox.getName());
				}

				if (itsSelectedIonizationList.size() > 0)
					itsMSMSDataSearchParameters.setExperimentalSelectedIonizationList(itsSelectedIonizationList);
			}

			// Set on both paths, on whichever parameters object is current at this point.
			itsMSMSDataSearchParameters.setSelectedDataBase((String) itsMSMSDataSearchParamPanel.getSelectComboBox()
					.getSelectedItem());
		}
		catch (TKOutOfRangeException e) {
			// An out-of-range value ends the copying early, and the method still returns true.
			return true;
		}

		return true;
	}

	/**
	 * Show this modal dialog. Returns JOptionPane.OK_OPTION,
	 * JOptionPane.CANCEL_OPTION Does not destroy the dialog, hides it
	 * 
	 * @return Option button
	 * 
	 */
	@Override
	public int showDlg() {

		// When the application is not activated, polarity is locked. The ion mode list for the
		// current polarity is also disabled, so both keep the values they were loaded with.
		if (!itsParentFrame.getApp().isActivated()) {
			itsMSMSDataSearchParamPanel.getPolarityComboBox().setEnabled(false);

			if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("NEGATIVE")))
				itsMSMSDataSearchParamPanel.getNegativeModeRadioButtonList().setEnabled(false);
			else if (itsMSMSDataSearchParamPanel.getPolarityComboBox().getSelectedItem().equals(MenuBundle.getValue("POSITIVE")))
				itsMSMSDataSearchParamPanel.getPositiveModeRadioButtonList().setEnabled(false);
		}

		// The value returned is whatever itsOption holds once setVisible returns. In this class
		// only the successful OK path sets it, to OK_OPTION.
		setVisible(true);
		return itsOption;
	}

	/**
	 * Get MSMSDataSearchParameters
	 * 
	 * @return itsMSMSDataSearchParameters
	 */
	public MSMSDataSearchParameters getMSMSDataSearchParameters() {
		// After an OK with experimental databases chosen, this may be the object supplied by the
		// experimental panel rather than the one given to the constructor.
		return itsMSMSDataSearchParameters;
	}

	/**
	 * Get Template Name
	 * 
	 * @return Template Name
	 */
	public String getTemplateName() {
		// Trimmed the same way as in the empty and duplicate name checks, so the returned name
		// matches what was validated.
		return itsTemplateNameStringField.getText().trim();
	}
}
