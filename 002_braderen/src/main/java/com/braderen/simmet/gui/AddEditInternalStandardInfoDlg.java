/*
 * A dialog for adding, editing or viewing one internal standard record held in a
 * PCAInternalStandardNormalizationData object. Each constructor loads the three taxonomy XML files
 * through getChemicalTaxonomyInformation and sets up two taxonomy maps, which it also passes to a
 * DiffAnalysisSelectChemicalTaxonomyDlg. It then calls initializeComponents, setLayout and
 * enableDisableParameterFields in that order, because each step uses fields the step before it
 * filled. The user builds a chemical formula one element at a time with the Add button, which adds
 * to the mass and recomputes the m/z from the selected adduct, and picks a taxonomy through four
 * linked combo boxes. OK validates the fields, writes every value into the data object and
 * disposes the dialog, and callers read the result through
 * getPCAInternalStandardNormalizationData.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.ChemicalTaxonomyXMLFileParser;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.AbstractDlg;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class AddEditInternalStandardInfoDlg extends AbstractDlg {

	private JLabel itsPrecursorMZLabel, itsRetentionTimeLabel, itsAmountOfInternalStandardLabel,
			itsInternalStandardIDLabel, itsChemicalFormulaLabel, itsElementsLabel, itsNoOfAtomsLabel,
			itsMetaboliteMassLabel, itsMetaboliteKingdomLabel, itsMetaboliteSuperClassLabel, itsMetaboliteClassLabel,
			itsMetaboliteSubClassLabel, itsInternalStandardSymbolLabel, itsAmountUnitLabel,
			itsAdductLabel, itsBrowseBtnLabel;

	private DoubleField itsMzTextField, itsRetentionTimeDoubleField, itsAmountOfInternalStandardDoubleField,
			itsMetaboliteMassDoubleField;

	/**
	 * Bounds and default passed to the m/z DoubleField. That field is disabled, so its text only
	 * ever comes from getCalculatedTheoreticalMByZ or from the stored record.
	 */
	private final float MZ_MIN = 1, MZ_DEFAULT = 1, MZ_MAX = 10000000;

	/**
	 * Minimum retention time. Together with the maximum and default below, it goes to the
	 * retention DoubleField constructor along with a 15 digit limit.
	 */
	private final float RETENTION_TIME_MIN = 0.001f;

	private final float RETENTION_TIME_MAX = 10000;

	private final float RETENTION_TIME_DEFAULT = 1;

	private final float AMOUNT_INTERNAL_STD = -10000000;

	/**
	 * Minimum amount. With the maximum, the default and MAX_DIGITS_ALLOWED_INTERNAL_STANDARD, it
	 * is passed to the amount DoubleField constructor.
	 */
	private final float MIN_AMOUNT_INTERNAL_STANDARD = (float) 0.001;

	private final float MAX_AMOUNT_INTERNAL_STANDARD = 10000;

	private final float AMOUNT_INTERNAL_STANDARD_DEFAULT = 1;

	private final int MAX_DIGITS_ALLOWED_INTERNAL_STANDARD = 7;

	private final int TXT_BOX_WIDTH = 150;

	private final int TXT_BOX_HEIGHT = 22;

	private final int DIALOG_COMPONENTS_HEIGHT = 20;

	private String itsHelpIndex = "";

	private Vector itsDialogValuesVector = new Vector();

	private TopFrame itsTopFrame;

	/**
	 * The mode flags. isAddEdit true means a new record. isAddEdit false with isEditView true
	 * means an editable existing record. Both false means a read-only view with a Close button.
	 */
	private boolean isAddEdit = false, isEditView = false;

	private JTextField itsInternalStandardIDTextField, itsChemicalFormulaTextField,
			itsInternalStandardSymbolTextField;

	private JButton itsBrowseBtn;

	private JComboBox itsElementsComboBox, itsNoOfAtomsComboBox,
			itsAdductComboBox;

	private PComboBox itsMetaboliteKingdomComboBox, itsMetaboliteSuperClassComboBox, itsMetaboliteClassComboBox,
			itsMetaboliteSubClassComboBox;

	private JButton itsAddButton;

	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;

	/**
	 * The running mass of the formula built so far. It starts at 0 in add mode and at the stored
	 * mass otherwise, and each Add increases it by element mass times atom count. It is the base
	 * of the m/z calculation.
	 */
	private double itsElementMass = 0;

	/**
	 * Set by Add when the added element matches the CARBON_MOLECULE_NOTATION text.
	 */
	private int itsCarbonCount = 0;

	private PCAInternalStandardNormalizationData itsPCAInternalStandardNormalizationData;

	/**
	 * The number shown in the read-only ID as IS_<n>, written back to the data object on OK.
	 */
	int itsInternalStandardNo = 0;

	private DiffAnalysisSelectChemicalTaxonomyDlg itsDiffAnalysisSelectChemicalTaxonomyDlg;

	/**
	 * The chosen taxonomy. The IS map holds one string per level under the keys Kingdom,
	 * SuperClass, Class and SubClass. The calibration map holds a one-item list under each of the
	 * same keys. Both instances are passed to the selection dialog's constructor and are later
	 * changed in place, never replaced.
	 */
	private Map itsChemicalTaxonomyMapForIS, itsChemicalTaxonomyMapForCalibration;

	/**
	 * Parent to child-list maps read from the three taxonomy files: kingdom to super classes,
	 * super class to classes, and class to sub classes. The arrays on the next lines are their key
	 * sets.
	 */
	private Map itsKingdomMap, itsSuperClassMap, itsClassMap;

	private Object itsKingdomArray[], itsSuperClassArray[], itsClassArray[];

	private Map itsKingdom_SuperClassIndexMap, itsSuperClass_ClassIndexMap, itsClass_SubClassIndexMap;

	private int itsTotalNoOfSubClass;

	/**
	 * Guards for the linked combo listeners. A parent listener clears the child level's flag while
	 * it empties and refills the child combo, so events fired during the refill do not cascade
	 * further. It then sets the flag again before selecting index 0.
	 */
	private boolean itsIsSuperClassActionToExecute = true, itsIsClassActionToExecute = true,
			itsIsSubClassActionToExecute = true;

	/**
	 * All sub classes of every class, joined in class-key order. Its last entry is left out of
	 * each sub class child list and appended once at the end of the sub class combo.
	 */
	private Object itsSubClassArray[];

	/**
	 * Add mode. It starts a new data object and picks a default taxonomy from the first entries of
	 * the parsed maps.
	 */
	public AddEditInternalStandardInfoDlg(TopFrame theTopFrame, int theInternalStandardNo,
			boolean theIsAddEdit, String theHelpFileIndex) {
		super(theTopFrame, MenuBundle.getValue("NORMALIZATION_ADD_INTERNAL_STANDARD_LBL"));
		this.itsTopFrame = theTopFrame;
		this.isAddEdit = theIsAddEdit;
		this.isEditView = false;
		itsPCAInternalStandardNormalizationData = new PCAInternalStandardNormalizationData();

		itsHelpIndex = theHelpFileIndex;

		// Reading chemical taxonomy values
		getChemicalTaxonomyInformation();

		// Setting default values of chemical taxonomy
		String aKingdom = itsKingdomArray[0].toString();

		// Assumes the first kingdom has at least one super class. An empty list makes get(0) throw
		// and the dialog is never built.
		List aChildSuperClassList = (List) itsKingdomMap.get(aKingdom);

		String aSuperClass = aChildSuperClassList.get(0).toString();

		List aChildClassList = (List) itsSuperClassMap.get(aSuperClass);

		String aClass = "";

		// A super class with no classes falls back to the last class key. That same entry is
		// appended to every class combo, so the default always exists there and is also a key of
		// itsClassMap for the lookup below.
		if (aChildClassList.isEmpty()) {

			aClass = itsClassArray[itsClassArray.length - 1].toString();

		} else {

			aClass = aChildClassList.get(0).toString();
		}

		String aSubClass = "";

		List aChildSubClassList = (List) itsClassMap.get(aClass);

		// With no sub classes, the default sub class stays the empty string.
		if (!aChildSubClassList.isEmpty()) {

			aSubClass = aChildSubClassList.get(0).toString();
		}

		// initializeComponents reads these four IS values to preselect the combos. The calibration
		// map mirrors them as one-item lists.
		itsChemicalTaxonomyMapForIS = new HashMap();

		itsChemicalTaxonomyMapForIS.put("Kingdom", aKingdom);

		itsChemicalTaxonomyMapForIS.put("SuperClass", aSuperClass);

		itsChemicalTaxonomyMapForIS.put("Class", aClass);

		itsChemicalTaxonomyMapForIS.put("SubClass", aSubClass);

		itsChemicalTaxonomyMapForCalibration = new HashMap();

		List aKList = new ArrayList();

		aKList.add(aKingdom);

		itsChemicalTaxonomyMapForCalibration.put("Kingdom", aKList);

		List aSupCList = new ArrayList();

		aSupCList.add(aSuperClass);

		itsChemicalTaxonomyMapForCalibration.put("SuperClass", aSupCList);

		List aCList = new ArrayList();

		aCList.add(aClass);

		itsChemicalTaxonomyMapForCalibration.put("Class", aCList);

		List aSubCList = new ArrayList();

		aSubCList.add(aSubClass);

		itsChemicalTaxonomyMapForCalibration.put("SubClass", aSubCList);

		// Must be created before initializeComponents, because the Browse handler uses it. Its
		// last argument is isAddEdit here and isEditView in the other constructor.
		itsDiffAnalysisSelectChemicalTaxonomyDlg = new DiffAnalysisSelectChemicalTaxonomyDlg(theTopFrame,
				MenuBundle.getValue("SELECT_CHEMICAL_TAXONOMY_DIALOG_TITLE"), itsChemicalTaxonomyMapForIS,
				itsChemicalTaxonomyMapForCalibration, isAddEdit);

		// Must be set before initializeComponents, which writes it into the ID text as IS_<n>.
		itsInternalStandardNo = theInternalStandardNo;

		// Order matters: setLayout adds the components created here, and
		// enableDisableParameterFields dereferences them.
		initializeComponents();
		setLayout();

		enableDisableParameterFields(isAddEdit);

		pack();
	}

	/**
	 * Edit or view mode for an existing record. isAddEdit is always false here. theIsEditable
	 * decides between editable fields with OK and Cancel, or disabled fields with only Close and
	 * Help.
	 */
	public AddEditInternalStandardInfoDlg(TopFrame theTopFrame,
			PCAInternalStandardNormalizationData thePCAInternalStandardNormalizationData, boolean theIsEditable,
			String theHelpFileIndex) {

		super(theTopFrame, MenuBundle.getValue("EDIT_INTERNAL_STANDARD_LBL"));

		this.itsTopFrame = theTopFrame;

		isAddEdit = false;

		isEditView = theIsEditable;

		// When the record is read-only, the title switches from the edit label to the view label.
		if (isEditView == false) {

			setTitle(MenuBundle.getValue("VIEW_INTERNAL_STANDARD_LBL"));

		}

		// The given object is kept as is, not copied, so OK writes straight into the caller's
		// instance.
		itsPCAInternalStandardNormalizationData = thePCAInternalStandardNormalizationData;

		itsHelpIndex = theHelpFileIndex;

		// Reading chemical taxonomy values
		getChemicalTaxonomyInformation();

		// These maps are copies of the data object's maps, because resetChemicalTaxonomyDialogSelection
		// later clears and refills them in place whenever a sub class is picked.
		itsChemicalTaxonomyMapForIS = new HashMap(itsPCAInternalStandardNormalizationData.getChemicalTaxonomyMapForIS());

		itsChemicalTaxonomyMapForCalibration = new HashMap(itsPCAInternalStandardNormalizationData
				.getChemicalTaxonomyMapForCalibration());

		itsDiffAnalysisSelectChemicalTaxonomyDlg = new DiffAnalysisSelectChemicalTaxonomyDlg(theTopFrame,
				MenuBundle.getValue("SELECT_CHEMICAL_TAXONOMY_DIALOG_TITLE"), itsChemicalTaxonomyMapForIS,
				itsChemicalTaxonomyMapForCalibration, isEditView);

		// Taken from the record so that the ID text IS_<n> and the value written back on OK stay
		// the same as the stored ones.
		itsInternalStandardNo = itsPCAInternalStandardNormalizationData.getInternalStandardNo();

		initializeComponents();
		setLayout();

		// In view mode every editable input, including the Add button and the taxonomy combos, is
		// disabled.
		enableDisableParameterFields(isEditView);

		pack();
	}

	// enables or disables different ui fields based on the condition
	private void enableDisableParameterFields(boolean isTrue) {

		// Mass, m/z, ID and formula are not toggled here. initializeComponents makes them
		// read-only in every mode because their text is only set by code.
		itsRetentionTimeDoubleField.setEnabled(isTrue);
		itsElementsComboBox.setEnabled(isTrue);
		itsNoOfAtomsComboBox.setEnabled(isTrue);
		itsAddButton.setEnabled(isTrue);
		itsInternalStandardSymbolTextField.setEnabled(isTrue);
		itsAmountOfInternalStandardDoubleField.setEnabled(isTrue);
		itsMetaboliteKingdomComboBox.setEnabled(isTrue);
		itsMetaboliteSuperClassComboBox.setEnabled(isTrue);
		itsMetaboliteClassComboBox.setEnabled(isTrue);
		itsMetaboliteSubClassComboBox.setEnabled(isTrue);
		itsAdductComboBox.setEnabled(isTrue);

	}

	// Initializes the component of this dialog
	protected void initializeComponents() {

		// The base class call comes first. The OK, Cancel and Help buttons and itsBtnListener used
		// below are inherited from AbstractDlg.
		super.initializeComponents();

		itsInternalStandardIDLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_INTERNAL_STANDARD_ID_LBL") + ":");
		itsInternalStandardIDLabel.setDisplayedMnemonic(KeyEvent.VK_I);

		itsRetentionTimeLabel = new JLabel(MenuBundle.getValue("RETENTION_TIME") + ":");
		itsRetentionTimeLabel.setDisplayedMnemonic(KeyEvent.VK_R);

		itsChemicalFormulaLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_CHEMICAL_FORMULA_LBL")
				+ ":");

		itsElementsLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_ELEMENTS_LBL") + ":");
		itsElementsLabel.setDisplayedMnemonic(KeyEvent.VK_E);

		itsNoOfAtomsLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_NO_OF_ATOMS_LBL") + ":");
		itsNoOfAtomsLabel.setDisplayedMnemonic(KeyEvent.VK_N);

		itsMetaboliteMassLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_MASS_LBL") + ":");

		itsAdductLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_ADDUCT_LBL") + ":");
		itsAdductLabel.setDisplayedMnemonic(KeyEvent.VK_D);

		itsBrowseBtnLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_BROWSE_BTN_LBL") + ":");
		itsBrowseBtnLabel.setDisplayedMnemonic(KeyEvent.VK_B);

		itsMetaboliteKingdomLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_METABOLITE_KINGDOM_LBL")
				+ ":");
		itsMetaboliteKingdomLabel.setDisplayedMnemonic(KeyEvent.VK_K);

		itsMetaboliteSuperClassLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_METABOLITE_SUPERCLASS_LBL")
				+ ":");
		itsMetaboliteSuperClassLabel.setDisplayedMnemonic(KeyEvent.VK_S);

		itsMetaboliteClassLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_METABOLITE_CLASS_LBL")
				+ ":");
		itsMetaboliteClassLabel.setDisplayedMnemonic(KeyEvent.VK_C);

		itsMetaboliteSubClassLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_METABOLITE_SUBCLASS_LBL")
				+ ":");
		itsMetaboliteSubClassLabel.setDisplayedMnemonic(KeyEvent.VK_U);

		itsInternalStandardSymbolLabel = new JLabel(MenuBundle.getValue("NORMALIZATION_METABOLITE_SYMBOL_LBL")
				+ ":");
		itsInternalStandardSymbolLabel.setDisplayedMnemonic(KeyEvent.VK_B);

		itsPrecursorMZLabel = new JLabel(MenuBundle.getValue("M_BY_Z") + ":");
		itsPrecursorMZLabel.setDisplayedMnemonic(KeyEvent.VK_M);

		itsAmountOfInternalStandardLabel = new JLabel(
				MenuBundle.getValue("NORMALIZATION_AMOUNT_INTERNAL_STANDARD") + ":");
		itsAmountOfInternalStandardLabel.setDisplayedMnemonic(KeyEvent.VK_A);

		itsAmountUnitLabel = new JLabel(MenuBundle.getValue("MICRO_GRAM_PER_MOL_UNIT"));

		// Initializing text fields

		try {

			itsInternalStandardIDTextField = new JTextField();
			// The ID comes from the number, so 3 gives IS_3, and the field cannot be edited.
			itsInternalStandardIDTextField.setText("IS" + "_" + itsInternalStandardNo);
			itsInternalStandardIDTextField.setPreferredSize(new Dimension(150, DIALOG_COMPONENTS_HEIGHT));
			itsInternalStandardIDLabel.setLabelFor(itsInternalStandardIDTextField);
			itsInternalStandardIDTextField.setEditable(false);

			itsMetaboliteMassDoubleField = new DoubleField();
			itsMetaboliteMassDoubleField.setMaximumAllowed(20);

			// Add mode starts the mass blank. The other modes show the stored mass.
			if (isAddEdit) {

				itsMetaboliteMassDoubleField.setText("");

			} else {

				// itsElementMass is seeded with the stored mass, so later Add presses extend the
				// existing formula mass instead of starting from 0.
				itsElementMass = itsPCAInternalStandardNormalizationData.getMass();

				itsMetaboliteMassDoubleField.setText(itsElementMass + "");
			}

			itsMetaboliteMassDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMetaboliteMassDoubleField.setEnabled(false);

			itsInternalStandardSymbolTextField = new JTextField();
			if (isAddEdit) {

				itsInternalStandardSymbolTextField.setText("");

			} else {

				itsInternalStandardSymbolTextField.setText(itsPCAInternalStandardNormalizationData
						.getInternalStandardSymbol());
			}
			itsInternalStandardSymbolTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));

			itsInternalStandardSymbolLabel.setLabelFor(itsInternalStandardSymbolTextField);

			itsAddButton = new JButton(MenuBundle.getValue("ADD"));
			itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
			// Add routes through itsBtnListener into actions, where its command is matched against
			// the ADD bundle value set just above.
			itsAddButton.addActionListener(itsBtnListener);
			itsAddButton.setPreferredSize(new Dimension(50, DIALOG_COMPONENTS_HEIGHT));

			itsChemicalFormulaTextField = new JTextField();
			if (isAddEdit) {

				itsChemicalFormulaTextField.setText("");

			} else {

				itsChemicalFormulaTextField.setText(itsPCAInternalStandardNormalizationData.getChemicalFormula());
			}
			itsChemicalFormulaTextField.setPreferredSize(new Dimension(150, DIALOG_COMPONENTS_HEIGHT));
			itsChemicalFormulaTextField.setEditable(false);

			// The path is <working directory>/<data folder>/<params file>, built from the user.dir
			// and file.separator system properties.
			String aMetaboliteParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
					+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
					+ FileBundle.getValue("METABOLITE_PARAMS_FILE");

			itsMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
			// Supplies the element list, element masses, positive and negative ion lists and ion
			// masses, which Add and the m/z calculation use later.
			itsMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);

			Vector aElementsVector = null;

			// Add mode offers every supported element. The other modes offer the stored vector,
			// which OK saves as the elements still left in the combo. Elements already in the
			// formula are therefore not offered again.
			if (isAddEdit) {

				aElementsVector = new Vector();

				List aSupportedElementList = itsMetaboliteParamXMLParser.getSupportedElementsList();

				for (int i = 0; i < aSupportedElementList.size(); i++) {

					aElementsVector.add(aSupportedElementList.get(i));
				}

			} else {

				aElementsVector = new Vector(itsPCAInternalStandardNormalizationData.getElementsVector());
			}

			itsElementsComboBox = new JComboBox(aElementsVector);
			itsElementsComboBox.setPreferredSize(new Dimension(45, DIALOG_COMPONENTS_HEIGHT));
			itsElementsLabel.setLabelFor(itsElementsComboBox);

			Vector aNoOfAtomsVector = new Vector();

			// Atom counts 1 to 999, stored as strings. Add parses the chosen one back to an int.
			for (int i = 1; i <= 999; i++) {

				aNoOfAtomsVector.add(i + "");
			}

			itsNoOfAtomsComboBox = new JComboBox(aNoOfAtomsVector);
			itsNoOfAtomsComboBox.setPreferredSize(new Dimension(65, DIALOG_COMPONENTS_HEIGHT));
			itsNoOfAtomsLabel.setLabelFor(itsNoOfAtomsComboBox);

			Vector aAdductVector = new Vector();

			List aPositiveIonList = itsMetaboliteParamXMLParser.getPositiveIonList();
			List aNegativeIonList = itsMetaboliteParamXMLParser.getNegativeIonList();

			// Positive ions come first, then negative ions, in one adduct list.
			aAdductVector.addAll(aPositiveIonList);
			aAdductVector.addAll(aNegativeIonList);

			itsAdductComboBox = new JComboBox(aAdductVector);

			if (!isAddEdit) {

				// The stored adduct is preselected before the listener below is attached, so this
				// selection does not overwrite the stored m/z.
				itsAdductComboBox.setSelectedItem(itsPCAInternalStandardNormalizationData.getSelectedAdduct());
			}

			itsAdductComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsAdductLabel.setLabelFor(itsAdductComboBox);

			// Each adduct change recomputes the m/z with charge 1. That reduces to formula mass
			// plus adduct mass.
			itsAdductComboBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {

					int aChargeState = 1;
					itsMzTextField.setText(getCalculatedTheoreticalMByZ(aChargeState) + "");
				}

			});

			// Both branches fill the kingdom combo the same way: with every kingdom key except the
			// last one, whose name is held in aUnknownKingdomItem.
			if (isAddEdit) {

				itsMetaboliteKingdomComboBox = new PComboBox();

				String aUnknownKingdomItem = itsKingdomArray[itsKingdomArray.length - 1].toString();

				for (int i = 0; i < itsKingdomArray.length; i++) {

					String aItem = itsKingdomArray[i].toString();

					if (!aItem.equals(aUnknownKingdomItem)) {

						itsMetaboliteKingdomComboBox.addItem(aItem);
					}
				}

			} else {

				itsMetaboliteKingdomComboBox = new PComboBox();

				String aUnknownKingdomItem = itsKingdomArray[itsKingdomArray.length - 1].toString();

				for (int i = 0; i < itsKingdomArray.length; i++) {

					String aItem = itsKingdomArray[i].toString();

					if (!aItem.equals(aUnknownKingdomItem)) {

						itsMetaboliteKingdomComboBox.addItem(aItem);
					}
				}
			}

			itsMetaboliteKingdomComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMetaboliteKingdomLabel.setLabelFor(itsMetaboliteKingdomComboBox);

			// The preselection reads the IS map. In add mode it holds the defaults; otherwise it
			// holds the copy of the stored map. A missing key makes toString throw, which the
			// catch below only prints.
			String aSelectedKingdom = itsChemicalTaxonomyMapForIS.get("Kingdom").toString();

			String aSelectedSuperClass = itsChemicalTaxonomyMapForIS.get("SuperClass").toString();

			String aSelectedClass = itsChemicalTaxonomyMapForIS.get("Class").toString();

			String aSelectedSubClass = itsChemicalTaxonomyMapForIS.get("SubClass").toString();

			// SuperClass
			itsMetaboliteSuperClassComboBox = new PComboBox();

			// Child lists are looked up by the selected names, so each stored name must be a key
			// of the matching map.
			List aChildSuperClassList = (List) itsKingdomMap.get(aSelectedKingdom);

			for (int i = 0; i < aChildSuperClassList.size(); i++) {

				itsMetaboliteSuperClassComboBox.addItem(aChildSuperClassList.get(i).toString());
			}

			itsMetaboliteSuperClassComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMetaboliteSuperClassLabel.setLabelFor(itsMetaboliteSuperClassComboBox);

			// Class
			itsMetaboliteClassComboBox = new PComboBox();

			List aChildClassList = (List) itsSuperClassMap.get(aSelectedSuperClass);

			for (int i = 0; i < aChildClassList.size(); i++) {

				itsMetaboliteClassComboBox.addItem(aChildClassList.get(i).toString());
			}

			// After the children of the super class, the last class key is always appended, so the
			// class combo is never empty, even for a super class with no classes.
			itsMetaboliteClassComboBox.addItem(itsClassArray[itsClassArray.length - 1].toString());

			itsMetaboliteClassComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMetaboliteClassLabel.setLabelFor(itsMetaboliteClassComboBox);

			// SubClass
			itsMetaboliteSubClassComboBox = new PComboBox();

			List aChildSubClassList = (List) itsClassMap.get(aSelectedClass);

			// The last sub class entry is skipped inside the loop and appended once after it, so
			// it appears exactly once and always last.
			String aUnknownSubClass = itsSubClassArray[itsSubClassArray.length - 1].toString();

			for (int i = 0; i < aChildSubClassList.size(); i++) {

				String aItem = aChildSubClassList.get(i).toString();

				if (!aItem.equals(aUnknownSubClass)) {

					itsMetaboliteSubClassComboBox.addItem(aChildSubClassList.get(i).toString());
				}
			}

			itsMetaboliteSubClassComboBox.addItem(itsSubClassArray[itsSubClassArray.length - 1].toString());

			itsMetaboliteSubClassComboBox.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMetaboliteSubClassLabel.setLabelFor(itsMetaboliteSubClassComboBox);

			// These selections happen before any taxonomy listener is attached, so they neither
			// start the cascade nor reset the shared taxonomy maps.
			itsMetaboliteKingdomComboBox.setSelectedItem(aSelectedKingdom);

			itsMetaboliteSuperClassComboBox.setSelectedItem(aSelectedSuperClass);

			itsMetaboliteClassComboBox.setSelectedItem(aSelectedClass);

			itsMetaboliteSubClassComboBox.setSelectedItem(aSelectedSubClass);

			// Add Listener to MetaboliteKingdom
			itsMetaboliteKingdomComboBox.addActionListener(new ActionListener() {

				// Rebuilds the super class list for the newly chosen kingdom. The super class
				// listener stays muted during the rebuild. The setSelectedIndex(0) made after
				// unmuting is the call that drives the class level, so the selection ends on the
				// first super class.
				public void actionPerformed(ActionEvent arg0) {

					String aSelectedKingdom = itsMetaboliteKingdomComboBox.getSelectedItem().toString();

					itsIsSuperClassActionToExecute = false;

					itsMetaboliteSuperClassComboBox.removeAllItems();

					List aChildSuperClassList = (List) itsKingdomMap.get(aSelectedKingdom);

					for (int i = 0; i < aChildSuperClassList.size(); i++) {

						itsMetaboliteSuperClassComboBox.addItem(aChildSuperClassList.get(i).toString());

						if (i == (aChildSuperClassList.size() - 1)) {

							itsMetaboliteSuperClassComboBox.setSelectedItem(aChildSuperClassList.get(i).toString());
						}
					}

					itsIsSuperClassActionToExecute = true;

					itsMetaboliteSuperClassComboBox.setSelectedIndex(0);
				}
			});

			// Add Listener to SuperClass
			itsMetaboliteSuperClassComboBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {

					// The null check covers events fired while the combo is empty during a
					// rebuild.
					if (itsMetaboliteSuperClassComboBox.getSelectedItem() != null) {

						if (itsIsSuperClassActionToExecute) {

							String aSelectedSuperClass = itsMetaboliteSuperClassComboBox.getSelectedItem().toString();

							itsIsClassActionToExecute = false;

							itsMetaboliteClassComboBox.removeAllItems();

							List aChildClassList = (List) itsSuperClassMap.get(aSelectedSuperClass);

							for (int i = 0; i < aChildClassList.size(); i++) {

								itsMetaboliteClassComboBox.addItem(aChildClassList.get(i).toString());

								if (i == (aChildClassList.size() - 1)) {

									itsMetaboliteClassComboBox.setSelectedItem(aChildClassList.get(i).toString());
								}
							}

							// As at start-up, the last class key is appended after the children.
							// The class list is then selected at index 0 once the class listener
							// is unmuted.
							itsMetaboliteClassComboBox.addItem(itsClassArray[itsClassArray.length - 1].toString());

							itsIsClassActionToExecute = true;

							itsMetaboliteClassComboBox.setSelectedIndex(0);
						}
					}
				}
			});

			// Add Listener to Class
			itsMetaboliteClassComboBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {

					if (itsMetaboliteClassComboBox.getSelectedItem() != null) {

						if (itsIsClassActionToExecute) {

							String aSelectedClass = itsMetaboliteClassComboBox.getSelectedItem().toString();

							// Mutes the sub class listener, so the shared taxonomy maps are reset
							// only once, by the final setSelectedIndex(0), instead of once for
							// every item added.
							itsIsSubClassActionToExecute = false;

							itsMetaboliteSubClassComboBox.removeAllItems();

							List aChildSubClassList = (List) itsClassMap.get(aSelectedClass);

							String aUnknownSubClass = itsSubClassArray[itsSubClassArray.length - 1].toString();

							for (int i = 0; i < aChildSubClassList.size(); i++) {

								String aItem = aChildSubClassList.get(i).toString();

								if (!aItem.equals(aUnknownSubClass)) {

									itsMetaboliteSubClassComboBox.addItem(aChildSubClassList.get(i).toString());

									if (i == (aChildSubClassList.size() - 1)) {

										itsMetaboliteSubClassComboBox.setSelectedItem(aChildSubClassList.get(i)
												.toString());
									}
								}
							}

							itsMetaboliteSubClassComboBox.addItem(itsSubClassArray[itsSubClassArray.length - 1]
									.toString());

							itsIsSubClassActionToExecute = true;

							itsMetaboliteSubClassComboBox.setSelectedIndex(0);
						}
					}
				}
			});

			// Add Listener to SubClass
			itsMetaboliteSubClassComboBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {

					// Only a selection made with the flag set, whether by the user or by the end
					// of a cascade, rewrites the shared taxonomy maps.
					if (itsIsSubClassActionToExecute) {

						resetChemicalTaxonomyDialogSelection();
					}
				}
			});

			// A disabled field whose text is only set by code. It is blank in add mode until an
			// element is added or the adduct changes, and shows the stored value otherwise.
			itsMzTextField = new DoubleField();
			itsMzTextField.setMinimumValue(MZ_MIN);
			itsMzTextField.setMaximumValue(MZ_MAX);
			itsMzTextField.setDefaultValue(MZ_DEFAULT);
			itsMzTextField.setMaximumAllowed(12);

			if (isAddEdit) {

				itsMzTextField.setText("");

			} else {

				itsMzTextField.setText(itsPCAInternalStandardNormalizationData.getInternalStandardMZValue() + "");
			}

			itsMzTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			itsMzTextField.setEnabled(false);

			itsRetentionTimeDoubleField = new DoubleField(RETENTION_TIME_DEFAULT, RETENTION_TIME_MIN,
					RETENTION_TIME_MAX, RETENTION_TIME_DEFAULT, 15);
			itsRetentionTimeDoubleField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
			// Add mode leaves the text as the DoubleField constructor set it. Other modes show the
			// stored retention time.
			if (isAddEdit) {
			} else {
				itsRetentionTimeDoubleField.setText(itsPCAInternalStandardNormalizationData.getRetentionTime() + "");
			}

			// The inner try stops an out-of-range error from the amount field from also skipping
			// the Browse button creation below it.
			try {
				itsAmountOfInternalStandardDoubleField = new DoubleField(AMOUNT_INTERNAL_STANDARD_DEFAULT,
						MIN_AMOUNT_INTERNAL_STANDARD, MAX_AMOUNT_INTERNAL_STANDARD, AMOUNT_INTERNAL_STANDARD_DEFAULT,
						MAX_DIGITS_ALLOWED_INTERNAL_STANDARD);
				itsAmountOfInternalStandardDoubleField.setPreferredSize(new Dimension(112, DIALOG_COMPONENTS_HEIGHT));
				if (isAddEdit) {
				} else {
					itsAmountOfInternalStandardDoubleField.setText(itsPCAInternalStandardNormalizationData
							.getInternalStandardAmount()
							+ "");
				}
				itsAmountOfInternalStandardLabel.setLabelFor(itsAmountOfInternalStandardDoubleField);

			} catch (TKOutOfRangeException theTKOutOfRangeException) {
				theTKOutOfRangeException.printStackTrace();
			}
			itsBrowseBtn = new JButton(MenuBundle.getValue("BROWSE_BTN"));
			itsBrowseBtn.setMnemonic(KeyEvent.VK_B);
			// Browse also routes through itsBtnListener. actions matches it by event source, not
			// by command.
			itsBrowseBtn.addActionListener(itsBtnListener);

		} catch (TKOutOfRangeException theOutOfRangeException) {
			theOutOfRangeException.printStackTrace();
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		// The label bindings are repeated outside the try so they still run when part of the setup
		// above threw.
		itsPrecursorMZLabel.setLabelFor(itsMzTextField);

		itsRetentionTimeLabel.setLabelFor(itsRetentionTimeDoubleField);

		itsAmountOfInternalStandardLabel.setLabelFor(itsAmountOfInternalStandardDoubleField);
	}

	/**
	 * Sets layout components of the dialog.
	 */
	protected void setLayout() {

		JPanel aTopPanel = new JPanel();
		// A 2 by 2 grid holding the ID and retention time label and field pairs.
		aTopPanel.setLayout(new GridLayout(2, 2, 30, 0));

		JPanel aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsInternalStandardIDLabel);
		aTopPanel.add(aLabelPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsInternalStandardIDTextField);
		aTopPanel.add(aLabelPanel);
		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsRetentionTimeLabel);
		aTopPanel.add(aLabelPanel);

		JPanel aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsRetentionTimeDoubleField);
		aTopPanel.add(aTextFieldPanel);

		// The middle row holds four stacked columns: element, atom count, Add button and formula.
		// The vertical strut of 15 puts the Add button at the same height as the combos beside it.
		JPanel aElementsComboBoxPanel = new JPanel();
		aElementsComboBoxPanel.setLayout(new BoxLayout(aElementsComboBoxPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsElementsLabel);
		aElementsComboBoxPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsElementsComboBox);
		aElementsComboBoxPanel.add(aTextFieldPanel);

		JPanel aNoOfAtomsComboBoxPanel = new JPanel();
		aNoOfAtomsComboBoxPanel.setLayout(new BoxLayout(aNoOfAtomsComboBoxPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsNoOfAtomsLabel);
		aNoOfAtomsComboBoxPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsNoOfAtomsComboBox);
		aNoOfAtomsComboBoxPanel.add(aTextFieldPanel);

		JPanel aAddButtonMidPanel = new JPanel();
		aAddButtonMidPanel.setLayout(new BoxLayout(aAddButtonMidPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(Box.createVerticalStrut(15));
		aAddButtonMidPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsAddButton);
		aAddButtonMidPanel.add(aTextFieldPanel);

		JPanel aChemicalFormulaMidPanel = new JPanel();
		aChemicalFormulaMidPanel.setLayout(new BoxLayout(aChemicalFormulaMidPanel, BoxLayout.Y_AXIS));

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsChemicalFormulaLabel);
		aChemicalFormulaMidPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsChemicalFormulaTextField);
		aChemicalFormulaMidPanel.add(aTextFieldPanel);

		JPanel aMidPanel = new JPanel();
		aMidPanel.setLayout(new BoxLayout(aMidPanel, BoxLayout.X_AXIS));
		aMidPanel.add(aElementsComboBoxPanel);
		aMidPanel.add(aNoOfAtomsComboBoxPanel);
		aMidPanel.add(aAddButtonMidPanel);
		aMidPanel.add(aChemicalFormulaMidPanel);

		JPanel aAmountDoubleBondPanel = new JPanel();
		// A grid of 10 rows by 2 columns, filled row by row with exactly 10 label and field pairs:
		// mass, adduct, m/z, amount with its unit, symbol, the four taxonomy levels, and Browse.
		aAmountDoubleBondPanel.setLayout(new GridLayout(10, 2, 30, 0));

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsMetaboliteMassLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsMetaboliteMassDoubleField);
		aAmountDoubleBondPanel.add(aTextFieldPanel);
		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsAdductLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsAdductComboBox);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsPrecursorMZLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsMzTextField);
		aAmountDoubleBondPanel.add(aTextFieldPanel);
		

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsAmountOfInternalStandardLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsAmountOfInternalStandardDoubleField);
		aTextFieldPanel.add(itsAmountUnitLabel);
		aAmountDoubleBondPanel.add(aTextFieldPanel);
		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsInternalStandardSymbolLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsInternalStandardSymbolTextField);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsMetaboliteKingdomLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsMetaboliteKingdomComboBox);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsMetaboliteSuperClassLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsMetaboliteSuperClassComboBox);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsMetaboliteClassLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsMetaboliteClassComboBox);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsMetaboliteSubClassLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsMetaboliteSubClassComboBox);
		aAmountDoubleBondPanel.add(aTextFieldPanel);
		
		aLabelPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aLabelPanel.add(itsBrowseBtnLabel);
		aAmountDoubleBondPanel.add(aLabelPanel);

		aTextFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aTextFieldPanel.add(itsBrowseBtn);
		aAmountDoubleBondPanel.add(aTextFieldPanel);

		JPanel aUpperDialogPanel = new JPanel();
		aUpperDialogPanel.setLayout(new BoxLayout(aUpperDialogPanel, BoxLayout.Y_AXIS));
		// The border title follows the mode, matching the window title that the constructors set.
		if (isAddEdit) {
			aUpperDialogPanel
					.setBorder(BorderFactory.createTitledBorder(MenuBundle
							.getValue("NORMALIZATION_ADD_INTERNAL_STANDARD_LBL")));
		} else if (isEditView) {
			aUpperDialogPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("EDIT_INTERNAL_STANDARD_LBL")));
		} else {
			aUpperDialogPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("VIEW_INTERNAL_STANDARD_LBL")));
		}

		aUpperDialogPanel.add(aTopPanel);
		aUpperDialogPanel.add(aMidPanel);
		aUpperDialogPanel.add(aAmountDoubleBondPanel);

		JPanel aBottomPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

		// Replaces the left-aligned FlowLayout with a trailing one, so the buttons sit at the
		// right edge.
		aBottomPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));

		// View-only dialog shows a single Close button
		if (isAddEdit || isEditView) {
			aBottomPanel.add(itsOkBtn);
			aBottomPanel.add(Box.createHorizontalStrut(5));
			aBottomPanel.add(itsCancelBtn);
		} else {
			itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
			aBottomPanel.add(itsCancelBtn);
		}

		aBottomPanel.add(Box.createHorizontalStrut(5));
		aBottomPanel.add(itsHelpBtn);

		JPanel aEditDialogPanel = new JPanel();
		aEditDialogPanel.setLayout(new BoxLayout(aEditDialogPanel, BoxLayout.Y_AXIS));

		aEditDialogPanel.add(aUpperDialogPanel);
		aEditDialogPanel.add(aBottomPanel);
		add(aEditDialogPanel);

	}

	/**
	 * Dispatches on the action command for OK, Help and Add, and on the event source for Browse.
	 */
	protected void actions(ActionEvent theActionEvent) {

		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {

			// The formula must contain at least one element. Focus goes to the element combo so
			// the user can press Add.
			if (itsChemicalFormulaTextField.getText().trim().length() == 0) {

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_CHEMICAL_FORMULA"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

				itsElementsComboBox.grabFocus();
				return;
			}

			if (!validateInternalStandardID()) {

				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_INTERNAL_STANDARD_ID_VALUE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				itsInternalStandardIDTextField.grabFocus();
				return;
			}

			// Retention time and amount must both be non-blank and pass their DoubleField
			// validation. Any failure returns with the dialog still open and itsOption untouched.
			if (!itsRetentionTimeDoubleField.validateText()
					|| itsRetentionTimeDoubleField.getText().trim().length() == 0) {

				return;
			}

			if (!itsAmountOfInternalStandardDoubleField.validateText()
					|| itsAmountOfInternalStandardDoubleField.getText().trim().length() == 0) {

				return;
			}

			if (!itsRetentionTimeDoubleField.getText().equals("") && !itsRetentionTimeDoubleField.validateText()) {

				return;
			}

			if (!itsAmountOfInternalStandardDoubleField.getText().equals("")
					&& !itsAmountOfInternalStandardDoubleField.validateText()) {

				return;
			}

			if (itsAmountOfInternalStandardDoubleField.getText().trim().length() == 0) {

				itsAmountOfInternalStandardDoubleField.setText("1.0");

			} else {

				if (!itsAmountOfInternalStandardDoubleField.validateText()) {

					itsAmountOfInternalStandardDoubleField.setText("");
					return;
				}
			}

			// From here on, values are written into the data object. In edit mode that is the
			// caller's own instance.
			itsPCAInternalStandardNormalizationData.setInternalStandardID(itsInternalStandardIDTextField.getText());

			itsPCAInternalStandardNormalizationData.setInternalStandardNo(itsInternalStandardNo);
			// Any getValue may throw TKOutOfRangeException. The rest of this block is then
			// skipped, and writing resumes with the formula below.
			try {

				itsPCAInternalStandardNormalizationData.setRetentionTime(itsRetentionTimeDoubleField.getValue());

				itsPCAInternalStandardNormalizationData.setMass(itsMetaboliteMassDoubleField.getValue());

				itsPCAInternalStandardNormalizationData.setInternalStandardAmount(itsAmountOfInternalStandardDoubleField
						.getValue());

				itsPCAInternalStandardNormalizationData.setInternalStandardMZValue(itsMzTextField.getValue());

				itsPCAInternalStandardNormalizationData.setSelectedAdduct(itsAdductComboBox.getSelectedItem()
						.toString());

				// Builds a fresh IS map from the current combo selections and a copy of the
				// calibration map. The data object therefore does not hold the map instances that
				// resetChemicalTaxonomyDialogSelection later clears.
				Map aChemicalTaxonomyMapForIS = new HashMap();
				aChemicalTaxonomyMapForIS.put("Kingdom", itsMetaboliteKingdomComboBox.getSelectedItem().toString());
				aChemicalTaxonomyMapForIS.put("SuperClass", itsMetaboliteSuperClassComboBox.getSelectedItem()
						.toString());
				aChemicalTaxonomyMapForIS.put("Class", itsMetaboliteClassComboBox.getSelectedItem().toString());
				aChemicalTaxonomyMapForIS.put("SubClass", itsMetaboliteSubClassComboBox.getSelectedItem().toString());

				itsPCAInternalStandardNormalizationData.setChemicalTaxonomyMapForIS(aChemicalTaxonomyMapForIS);

				Map aChemicalTaxonomyMapForCalibration = new HashMap();
				aChemicalTaxonomyMapForCalibration.putAll(itsChemicalTaxonomyMapForCalibration);

				itsPCAInternalStandardNormalizationData
						.setChemicalTaxonomyMapForCalibration(aChemicalTaxonomyMapForCalibration);

			} catch (TKOutOfRangeException e) {
			}

			itsPCAInternalStandardNormalizationData.setChemicalFormula(itsChemicalFormulaTextField.getText());

			// The metabolite fields store the names returned by
			// Utility.getActualChemicalTaxonomyName for each level, while the maps above keep the
			// combo text exactly as shown.
			itsPCAInternalStandardNormalizationData.setMetaboliteKingdom(Utility
					.getActualChemicalTaxonomyName(itsMetaboliteKingdomComboBox.getSelectedItem().toString(), "Kingdom"));

			itsPCAInternalStandardNormalizationData.setMetaboliteSuperClass(Utility
					.getActualChemicalTaxonomyName(itsMetaboliteSuperClassComboBox.getSelectedItem().toString(),
							"SuperClass"));

			itsPCAInternalStandardNormalizationData.setMetaboliteClass(Utility
					.getActualChemicalTaxonomyName(itsMetaboliteClassComboBox.getSelectedItem().toString(), "Class"));

			itsPCAInternalStandardNormalizationData.setMetaboliteSubClass(Utility
					.getActualChemicalTaxonomyName(itsMetaboliteSubClassComboBox.getSelectedItem().toString(),
							"SubClass"));

			itsPCAInternalStandardNormalizationData.setInternalStandardSymbol(itsInternalStandardSymbolTextField
					.getText());

			// Saves the elements still left in the combo, meaning those not yet in the formula.
			// The edit constructor offers these again.
			int aTotalItemOfElementsCombo = itsElementsComboBox.getItemCount();

			Vector aElementsVector = new Vector();

			for (int aIndex = 0; aIndex < aTotalItemOfElementsCombo; aIndex++) {

				aElementsVector.add(itsElementsComboBox.getItemAt(aIndex));
			}

			itsPCAInternalStandardNormalizationData.setElementsVector(aElementsVector);

			// itsOption is set to 0 only on this path, just before the dialog is disposed.
			itsOption = 0;
			dispose();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		} else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD"))) {

			// Appends the chosen element to the formula, adds its mass times the count, and
			// removes it from the combo so it cannot be added twice. It then recomputes the m/z.
			// Example: C with a mass of 12.0 and a count of 6 adds 72.0 and appends C6. With a
			// count of 1, only C is appended.
			int aSelectedElementIndex = itsElementsComboBox.getSelectedIndex();

			String anElementStr = itsElementsComboBox.getSelectedItem().toString();

			Map aSupportedElementsNameMassMap = itsMetaboliteParamXMLParser.getSupportedElementsNameMassMap();

			// The element must be a key of the supported element mass map. A missing key makes
			// toString throw.
			double anElementMass = Double.parseDouble(aSupportedElementsNameMassMap.get(anElementStr).toString());

			int aNoOfAtoms = Integer.parseInt(itsNoOfAtomsComboBox.getSelectedItem().toString());

			if (anElementStr.equals(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"))) {

				itsCarbonCount = aNoOfAtoms;
			}

			itsElementMass += (anElementMass * aNoOfAtoms);

			String aChemicalFormula = itsChemicalFormulaTextField.getText();

			if (aNoOfAtoms > 1) {

				aChemicalFormula = aChemicalFormula + anElementStr + aNoOfAtoms;
			} else {

				aChemicalFormula = aChemicalFormula + anElementStr;
			}

			itsElementsComboBox.removeItem(anElementStr);

			itsChemicalFormulaTextField.setText(aChemicalFormula);

			itsMetaboliteMassDoubleField.setText(itsElementMass + "");

			// Once every element is used, the element combo, the count combo and Add are all
			// disabled.
			if (itsElementsComboBox.getItemCount() == 0) {

				itsElementsComboBox.setEnabled(false);

				itsNoOfAtomsComboBox.setEnabled(false);

				itsAddButton.setEnabled(false);
			} else {

				// Reselects the same index, so the element that followed the removed one becomes
				// selected. If the removed item was last, for example index 4 of 5, which leaves 4
				// items, the index equals the count and the combo keeps its own selection.
				if (aSelectedElementIndex != itsElementsComboBox.getItemCount()) {

					itsElementsComboBox.setSelectedIndex(aSelectedElementIndex);
				}
			}

			// Resets the count to the first entry, 1, for the next element.
			itsNoOfAtomsComboBox.setSelectedIndex(0);

			int aChargeState = 1;

			itsMzTextField.setText(getCalculatedTheoreticalMByZ(aChargeState) + "");
		} else if (theActionEvent.getSource().equals(itsBrowseBtn)) {

			// Resets the selection dialog before showing it. The shared maps passed to it hold the
			// current taxonomy.
			itsDiffAnalysisSelectChemicalTaxonomyDlg.resetSelection();
			itsDiffAnalysisSelectChemicalTaxonomyDlg.showDlg();
		}
	}

	public Vector getDialogValuesVector() {
		return itsDialogValuesVector;
	}

	// validates the entered internal standard ID; it must not be blank
	public boolean validateInternalStandardID() {

		String aInternalStandardID = new String();
		// Trimmed, so an ID made only of whitespace fails the check.
		aInternalStandardID = itsInternalStandardIDTextField.getText().trim();
		aInternalStandardID = aInternalStandardID.toUpperCase();
		boolean isFound = false;

		if (aInternalStandardID.length() > 0) {

			isFound = true;
		}
		return isFound;
	}

	/**
	 * @return Returns the
	 *         itsPCAInternalStandardNormalizationData.
	 */
	public PCAInternalStandardNormalizationData getPCAInternalStandardNormalizationData() {
		return itsPCAInternalStandardNormalizationData;
	}

	/**
	 * Returns the theoretical m/z of the formula mass itsElementMass combined with the selected
	 * adduct's mass. theChargeState must not be zero, because it is the divisor. Both callers pass
	 * 1.
	 */
	private double getCalculatedTheoreticalMByZ(int theChargeState) {

		Map aIONMassMap = itsMetaboliteParamXMLParser.getIonMassMap();

		String aAdductName = itsAdductComboBox.getSelectedItem().toString();

		// Square brackets are stripped before the lookup, so the ion mass map is keyed by the bare
		// adduct name. A name missing from the map makes toString throw.
		if (aAdductName.contains("[")) {

			aAdductName = aAdductName.replace("[", "");
		}

		if (aAdductName.contains("]")) {

			aAdductName = aAdductName.replace("]", "");
		}

		double aAdductMass = Double.parseDouble(aIONMassMap.get(aAdductName).toString());

		double aMByZ = itsElementMass + aAdductMass;

		// The sign factor is (-1)^2 = 1 for an adduct mass of zero or more, and (-1)^1 = -1 for a
		// negative one.
		double aM = 2;

		if (aAdductMass < 0) {

			aM = 1;
		}

		// Example with a mass of 100.0 and an adduct of 1.5: charge 1 gives 101.5, because the
		// extra term is multiplied by 0. Charge 2 gives (101.5 + 1.5 * 1 * 1) / 2 = 51.5. With an
		// adduct of -1.0 and charge 2: (99.0 + 1.0) / 2 = 50.0.
		double aTheoreticalMByZ = (aMByZ + (aAdductMass * (theChargeState - 1) * Math.pow(-1, aM))) / theChargeState;

		return aTheoreticalMByZ;
	}

	/**
	 * Parses the three taxonomy files, each describing one parent and child level pair, into value
	 * and index maps. It then derives the key arrays and the flat sub class array. Both
	 * constructors call it before any of these fields is read.
	 */
	public void getChemicalTaxonomyInformation() {

		ChemicalTaxonomyXMLFileParser aChemicalTaxonomyXMLFileParser = new ChemicalTaxonomyXMLFileParser("KINGDOM",
				"SUPERCLASS");

		String aKingdom_SuperClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("KINGDOM_XML_FILE");

		aChemicalTaxonomyXMLFileParser.executeParser(aKingdom_SuperClassFileName);

		itsKingdomMap = new LinkedHashMap();
		itsKingdom_SuperClassIndexMap = new LinkedHashMap();

		// The parser's maps are used as returned, so their iteration order sets the order of the
		// key arrays and of every combo, including which entry counts as last.
		itsKingdomMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();

		itsKingdom_SuperClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();

		aChemicalTaxonomyXMLFileParser = new ChemicalTaxonomyXMLFileParser("SUPERCLASS", "CLASS");

		String aSuperClass_ClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("SUPERCLASS_XML_FILE");

		aChemicalTaxonomyXMLFileParser.executeParser(aSuperClass_ClassFileName);

		itsSuperClassMap = new LinkedHashMap();
		itsSuperClass_ClassIndexMap = new LinkedHashMap();

		itsSuperClassMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();

		itsSuperClass_ClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();

		aChemicalTaxonomyXMLFileParser = new ChemicalTaxonomyXMLFileParser("CLASS", "SUBCLASS");

		String aClass_SubClassFileName = System.getProperty("user.dir") + System.getProperty("file.separator")
				+ MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
				+ FileBundle.getValue("CLASS_XML_FILE");

		aChemicalTaxonomyXMLFileParser.executeParser(aClass_SubClassFileName);

		itsClassMap = new LinkedHashMap();
		itsClass_SubClassIndexMap = new LinkedHashMap();

		itsClassMap = aChemicalTaxonomyXMLFileParser.getParentChildValueMap();

		itsClass_SubClassIndexMap = aChemicalTaxonomyXMLFileParser.getParentChildIndexMap();

		// Taken from the class to sub class parser.
		itsTotalNoOfSubClass = aChemicalTaxonomyXMLFileParser.getNoOfChilds();

		// The last entry of each key array is treated specially by the kingdom and class combos
		// and by the defaults in the add constructor.
		itsKingdomArray = itsKingdomMap.keySet().toArray();

		itsSuperClassArray = itsSuperClassMap.keySet().toArray();

		itsClassArray = itsClassMap.keySet().toArray();

		Vector aSubClassVector = new Vector();

		// Joins the child lists of all classes in key order. Sub class names that appear under
		// several classes are kept more than once.
		for (int aArrayIndex = 0; aArrayIndex <= itsClassArray.length - 1; aArrayIndex++) {

			aSubClassVector.addAll((Collection) itsClassMap.get(itsClassArray[aArrayIndex]));
		}

		itsSubClassArray = aSubClassVector.toArray();
	}

	/**
	 * Rewrites both shared taxonomy maps in place from the four combo selections, then calls
	 * resetSelection on the selection dialog. Clearing rather than replacing keeps the instances
	 * passed to that dialog's constructor. Example: after the user picks a sub class, the
	 * calibration map holds Kingdom -> [k], SuperClass -> [s], Class -> [c] and SubClass -> [sub],
	 * and the IS map holds the same four values as plain strings.
	 */
	private void resetChemicalTaxonomyDialogSelection() {

		itsChemicalTaxonomyMapForCalibration.clear();

		List aKList = new ArrayList();

		aKList.add(itsMetaboliteKingdomComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForCalibration.put("Kingdom", aKList);

		List aSupCList = new ArrayList();

		aSupCList.add(itsMetaboliteSuperClassComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForCalibration.put("SuperClass", aSupCList);

		List aCList = new ArrayList();

		aCList.add(itsMetaboliteClassComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForCalibration.put("Class", aCList);

		List aSubCList = new ArrayList();

		aSubCList.add(itsMetaboliteSubClassComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForCalibration.put("SubClass", aSubCList);

		itsChemicalTaxonomyMapForIS.clear();

		itsChemicalTaxonomyMapForIS.put("Kingdom", itsMetaboliteKingdomComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForIS.put("SuperClass", itsMetaboliteSuperClassComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForIS.put("Class", itsMetaboliteClassComboBox.getSelectedItem().toString());

		itsChemicalTaxonomyMapForIS.put("SubClass", itsMetaboliteSubClassComboBox.getSelectedItem().toString());

		itsDiffAnalysisSelectChemicalTaxonomyDlg.resetSelection();
	}
}
