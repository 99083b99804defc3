/*
 * Builds a fixed-size dialog where the user chooses which metabolite, peak list and sample columns
 * a report gets, how rows are sorted, the output type and path, and whether to load or save those
 * choices as a serialized template. The constructor stores its inputs, initializeComponents
 * creates the controls and fills them from the given parameter object, and setLayout stacks the
 * panels. itsSelectedPeaklistType, compared with "ProfileType" and "PeakListType", decides which
 * controls appear or are enabled and which template folder is used. On OK, actions validates the
 * groups, setValues copies the controls into a new parameter object, and itsOption is set before
 * dispose.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.GenerateReportPeakListParam;
import com.braderen.simmet.utility.ComponentTitledBorder;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * GenerateReportPeakListDlg lets the user choose the columns, sorting,
 * template and output file of a generated peak list report.
 */
public class GenerateReportPeakListDlg extends PAbstractDlg{

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = -2613490365253983629L;

	/**
	 * Main panel holding all the option panels.
	 */
	private JPanel itsMainPanel;

	/**
	 * Owner frame. It is the parent of most message boxes, the source of the LCMS and differential
	 * analysis managers used to list raw data files, the source of the output folder for the
	 * default report path, and the factory for the file chooser in browseFile.
	 */
	private TopFrame itsTopFrame;

	private JButton itsSelectAllbttn;

	private JButton itsUnSelectAllbttn;

	/**
	 * Button to open choose file
	 */
	private JButton itsFileChooserBttn;

	/**
	 * Text field used to show name of file selected
	 */
	private JTextField itsFileChooserTextField;

	/**
	 * Intensity check box.
	 */
	private JCheckBox itsIntensityCheckBox;

	/**
	 * Chemical composition check box.
	 */
	private JCheckBox itsChemicalCompositionCheckBox;

	/**
	 * Keeps track of metabolite group.
	 */
	private JCheckBox itsMetaboliteClassCheckBox;

	/**
	 * Keeps track of metabolite group abbreviation.
	 */
	private JCheckBox itsMetaboliteAbbrCheckBox;

	/**
	 * Keeps track of metabolite delta mass.
	 */
	private JCheckBox itsDeltaMassCheckBox;

	/**
	 * Metabolite structure check box.
	 */
	private JCheckBox itsMetaboliteStructureCheckBox;

	/**
	 * Keeps track of area.
	 */
	private JCheckBox itsAreaCheckBox;

	/**
	 * Keeps track of No of hits.
	 */
	private JCheckBox itsNoOfHitsCheckBox;
	/**
	 * Despite its name, this box is tied to the parameter's NoOfMSMSDataFiles flag in
	 * setComponents, setValues and setParameter, and it is laid out in the peak list options grid.
	 */
	private JCheckBox itsNoOfMSByMSHitsCheckBox;

	/**
	 * Keeps track of probability score.
	 */
	private JCheckBox itsProbabilityScoreCheckBox;

	/**
	 * Keeps the selected export file.
	 */
	private File itsSelFile;

	/**
	 * Keeps track of generate report peak list param.
	 */
	private GenerateReportPeakListParam itsGenerateReportPeakListParam;

	/**
	 * Keeps track of help index.
	 */
	private String itsHelpIndex = "";

	/**
	 * Keeps track of file extension.
	 */
	private String itsFileExtension = "";

	/**
	 * Combo box for the output file type.
	 */
	private PComboBox itsFileExtensionComboBox;

	/**
	 * Corrected rt check box.
	 */
	private JCheckBox itsCorrectedRTCheckBox;

	/**
	 * Average m by z check box.
	 */
	private JCheckBox itsAverageMBYZCheckBox;

	/** The charge state check box. */
	private JCheckBox itsChargeStateCheckBox;

	/** The Isotope lable check box. */
	private JCheckBox itsIsotopeLableCheckBox;

	/** Keeps adduct check box. */
	private JCheckBox itsAdductCheckBox;

	/** Keeps track of metabolite id check box. */
	private JCheckBox itsMetaboliteIDCheckBox;

	/** Keeps track of compound id check box. */
	private JCheckBox itsCompoundIDCheckBox;

	/** The Observed m by z check box. */
	private JCheckBox itsObservedMBYZCheckBox;

	/** The Observed RT check box. */
	private JCheckBox itsObservedRTCheckBox;

	/** keeps track of check box for select template. */
	private JCheckBox itsSelectCheckBox;

	/** keeps track of check box for save template. */
	private JCheckBox itsSaveTemplateCheckBox;

	/** keeps track of check box for sort by. */
	private JCheckBox itsSortByCheckBox;

	/** Keeps track of include metabolite present in check box. */
	private JCheckBox itsIncludeMetaboliteCheckBox;

	/** Keeps track of report if not available in peaklist check box. */
	private JCheckBox itsReportCheckBox;

	/** Keeps track of template label. */
	private JLabel itsTemplateLable;

	/** Keeps track of template name label. */
	private JLabel itsTemplateNameLable;

	/** Keeps track of sort by label. */
	private JLabel itsSortByLabel;

	/** Keeps track of then by label. */
	private JLabel itsThenByLabel;

	/** Keeps track of order label. */
	private JLabel itsOrderLabel;

	/** Keeps track of template combo box. */
	private PComboBox itsTemplateComboBox;

	/** Keeps track of template name combo box. */
	private PComboBox itsTemplateNameComboBox;

	/** Keeps track of sort by combo box. */
	private PComboBox itsSortByComboBox;

	/** Keeps track of then by combo box. */
	private PComboBox itsThenByComboBox;

	/** Keeps track of order combo box. */
	private PComboBox itsOrderComboBox;

	/**
	 * Row 0 is always the select-all checkbox and every later row holds one raw data file name, so
	 * every loop that reads names starts at index 1 and every loop that selects all starts at 0.
	 */
	private JCheckBoxList itsPeaklistCheckBoxList;

	/**
	 * Scroll pane around the name list with a fixed preferred size; setLayout adds it to the
	 * dialog only for PeakListType.
	 */
	private JScrollPane itsPeaklistScrollPane;

	/**
	 * Backing data of itsPeaklistCheckBoxList, replaced by a new Vector each time
	 * createPeaklistNameVector runs.
	 */
	private Vector itsPeaklistDataVector;

	/**
	 * Attached only to the select-all row, so ticking or unticking a single name row does not
	 * change any other row.
	 */
	private PeakListNameCheckBoxListener itsPeakListNameCheckBoxListener;

	/**
	 * Read from system properties when the instance is created and joined with bundle folder names
	 * to build template paths.
	 */
	private final String FILE_SEPARATOR = System.getProperty("file.separator");

	/**
	 * Working directory of the process; template folders are resolved under it, so the templates
	 * found depend on the directory the application was started from.
	 */
	private final String USER_DIR = System.getProperty("user.dir");

	/**List contain name of template file. */
	private List itsTemplateNameList;

	/**
	 * Compared only with the literals "ProfileType" and "PeakListType"; it picks the template
	 * folder, the sort keys, which panels are laid out, which controls are enabled and which flags
	 * setValues writes.
	 */
	private String itsSelectedPeaklistType;

	/**
	 * Every raw data file name, appended once per file by createPeaklistNameVector; setValues
	 * passes this full list when the user does not restrict the names, and for ProfileType always.
	 */
	private LinkedList itsAllPeaklistNameList = new LinkedList();

	/**
	 * True takes the peak list from the active LCMS analysis tree node; false resolves it through
	 * the differential analysis node, its PCA ID and the aligned peak list.
	 */
	private boolean itsIsLCMSNodeSelected;
	
	private JCheckBox itsPatternScoreCheckBox;

	private JCheckBox itsKingdomCheckBox;

	private JCheckBox itsSuperClassCheckBox;

	private JCheckBox itsCASRegistryNumCheckBox;

	private JCheckBox itsSubClassCheckBox;

	private JCheckBox itsInstrumentCheckBox;

	private JCheckBox itsInstrumentTypeCheckBox;

	private JCheckBox itsIonizationCheckBox;

	private JCheckBox itsCollisionEnergyCheckBox;

	/**
	 * P-value and max fold change are enabled only for PeakListType, laid out only for that type,
	 * and copied by setValues only in its PeakListType branch.
	 */
	private JCheckBox itsPValueCheckBox;

	private JCheckBox itsMaxFoldChangeCheckBox;
	
	private JCheckBox itsMSMSScanNumberCheckBox;

	/**
	 * Group toggles: the item listeners registered in initializeComponents select or clear every
	 * checkbox of the matching panel when one of these flips.
	 */
	private JCheckBox itsPeaklistOptionsCheckBox;

	private JCheckBox itsMetaboliteOptionsCheckBox;

	/**
	 * While selected, this box enables the two intensity radio buttons; while cleared, it disables
	 * them. The chosen button is saved as intensity type 1 for relative, otherwise 2.
	 */
	private JCheckBox itsMatchedIonsCheckBox;

	private JRadioButton itsRelativeIntensityRadioButton;

	private JRadioButton itsAbsoluteIntensityRadioButton;

	/**
	 * Laid out only for PeakListType, yet isAnyPeaklistOptionChecked counts it for both types.
	 */
	private JCheckBox itsNormalizedResponseCheckBox;
	
	private JCheckBox itsAvgNormalizedResponseOfSample;
	
	private JCheckBox itsAvgResponseOfSample;
	
	/**
	 * Group toggle for the two averaged response boxes; its panel is added only for PeakListType,
	 * where actions also requires at least one of them.
	 */
	private JCheckBox itsSampleOptionsCheckBox;

	/**
	 * Constructor for <code>GenerateReportPeakListDlg</code>
	 * 
	 * @param theFrame
	 */
	public GenerateReportPeakListDlg(TopFrame theFrame,
			GenerateReportPeakListParam theGenerateReportPeakListParam,
			String theHelpFileName, String theSelectedPeaklistType, boolean isLCMSNodeSelected) {
		// The title comes from the menu bundle; everything below runs after the parent dialog has
		// been constructed.
		super(theFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"));

		itsTopFrame = theFrame;

		itsHelpIndex = theHelpFileName;

		// These fields must be set before initializeComponents, which reads the peak list type,
		// the LCMS flag and the parameter object while it builds and fills the controls; moving
		// them after that call would leave the controls built from nulls.
		itsGenerateReportPeakListParam = theGenerateReportPeakListParam;
		itsSelectedPeaklistType = theSelectedPeaklistType;
		itsIsLCMSNodeSelected = isLCMSNodeSelected;

		// Starts as the working directory returned by getHomeDir; browseFile replaces it with the
		// file the user picks.
		itsSelFile = new File(getHomeDir());
		// The default extension is Excel; setComponents uses it for the default output path, which
		// is built before any file-type change can run the listener that also sets this field.
		itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");

		initializeComponents();

		// Calls this class's own no-argument setLayout, which builds all panels, not
		// Container.setLayout(LayoutManager).
		setLayout();

		// pack sizes the dialog to the preferred sizes of the stacked panels before resizing is
		// switched off, so the fixed size matches the layout chosen for the current peak list
		// type.
		pack();

		// Make it a fixed size dialog
		setResizable(false);

		// Gives the browse button the initial keyboard focus and paints its focus indicator.
		itsFileChooserBttn.grabFocus();

		itsFileChooserBttn.setFocusPainted(true);
	}

	/**
	 * Create the instance components.
	 */
	public void initializeComponents() {

		// Initialize the components from the parent abstract class of the
		// hierarchy
		super.initializeComponents();
		// To Select The Template
		itsSelectCheckBox = new JCheckBox(MenuBundle.getValue("SELECT")
				+ " " + MenuBundle.getValue("TEMPLATE_LBL"));
		itsSelectCheckBox.setMnemonic(KeyEvent.VK_S);
		// Template folder: ProfileType templates live under the peak detection picking folder,
		// every other type under the peak alignment folder, both below TEMPLATES_FOLDER and
		// LCMS_SEARCH_FOLDER inside the working directory.
		String aLCMSPeakFolderPath = "";
		if (itsSelectedPeaklistType.equals("ProfileType")) {
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR
					+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
					+ FILE_SEPARATOR
					+ FileBundle.getValue("PEAK_DETECTION_PICKING")
					+ FILE_SEPARATOR
					+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
		} else {
			aLCMSPeakFolderPath = USER_DIR + FILE_SEPARATOR
					+ FileBundle.getValue("TEMPLATES_FOLDER") + FILE_SEPARATOR
					+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
					+ FILE_SEPARATOR + FileBundle.getValue("PEAK_ALIGNMENT")
					+ FILE_SEPARATOR
					+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
		}
		// The names found in the template folder get the SELECT_ANY placeholder inserted at index
		// 0, so index 0 always means no template. The same array seeds both the load combo and the
		// save-name combo.
		itsTemplateNameList = Utility.getFileNamesList(new File(
				aLCMSPeakFolderPath));
		itsTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		Object[] aTemplateName = itsTemplateNameList.toArray();
		itsTemplateComboBox = new PComboBox(aTemplateName);
		itsTemplateComboBox.setPreferredSize(new Dimension(100, 22));
		itsTemplateComboBox.setEnabled(false);
		// Loading is offered only when at least one template exists besides the placeholder: a
		// count of 1 disables the checkbox, a count of 2 or more enables it.
		if (itsTemplateComboBox.getItemCount() > 1) {
			itsSelectCheckBox.setEnabled(true);
		} else {
			itsSelectCheckBox.setEnabled(false);
		}
		// Ticking enables the template list and registers a listener that loads the chosen
		// template; unticking disables the list and resets it to the placeholder, which that
		// listener ignores.
		itsSelectCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent theAEv) {
				if (itsSelectCheckBox.isSelected()) {
					itsTemplateComboBox.setEnabled(true);
					itsTemplateComboBox.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent theAEv) {
							// Index 0 is the placeholder, so only a real template name triggers a
							// load.
							if (itsTemplateComboBox.getSelectedIndex() > 0) {
								String aTemplateFolderPath = System
										.getProperty("user.dir")
										+ System.getProperty("file.separator")
										+ FileBundle
												.getValue("TEMPLATES_FOLDER");
								String aLCMSPeakFolderPath = "";
								// Same folder choice as above, except that only the two known
								// types get a path here; any other type leaves the path empty.
								if (itsSelectedPeaklistType
										.equals("ProfileType")) {
									aLCMSPeakFolderPath = aTemplateFolderPath
											+ System.getProperty("file.separator")
											+ FileBundle
													.getValue("LCMS_SEARCH_FOLDER")
											+ System.getProperty("file.separator")
											+ FileBundle
													.getValue("PEAK_DETECTION_PICKING")
											+ FILE_SEPARATOR
											+ FileBundle
													.getValue("GENERATE_REPORT_FOLDER");
								} else if (itsSelectedPeaklistType
										.equals("PeakListType")) {
									aLCMSPeakFolderPath = aTemplateFolderPath
											+ System.getProperty("file.separator")
											+ FileBundle
													.getValue("LCMS_SEARCH_FOLDER")
											+ System.getProperty("file.separator")
											+ FileBundle
													.getValue("PEAK_ALIGNMENT")
											+ FILE_SEPARATOR
											+ FileBundle
													.getValue("GENERATE_REPORT_FOLDER");
								}

								File aMSSearchFile = new File(
										aLCMSPeakFolderPath);
								// Template file is the folder, the selected name and
								// DAT_EXTENTION, the same form actions uses when it saves one, so
								// a name saved earlier is read back from the same file.
								String aTemplateFilePath = aMSSearchFile
										.getAbsolutePath()
										+ System
												.getProperty("file.separator")
										+ (String) itsTemplateComboBox
												.getSelectedItem()
										+ MenuBundle.getValue("DAT_EXTENTION");
								// The loaded object replaces the dialog's parameter object.
								// readObjectFromFile returns null on any failure; setParameter
								// then throws at its first getter, prints the error, and leaves
								// the boxes as they were.
								itsGenerateReportPeakListParam = (GenerateReportPeakListParam) readObjectFromFile(aTemplateFilePath);
								// For showing saved values onto the window
								setParameter();
								repaint();
							}
						}
					});
				} else {
					itsTemplateComboBox.setEnabled(false);
					itsTemplateComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});

		itsSaveTemplateCheckBox = new JCheckBox(MenuBundle
				.getValue("SAVE_TEMPLATE"));
		itsSaveTemplateCheckBox.setMnemonic('q');
		itsTemplateNameLable = new JLabel(MenuBundle
				.getValue("TEMPLATE_NAME"));
		itsTemplateNameLable.setEnabled(false);
		// Editable so a new template name can be typed. It starts on the placeholder, which
		// actions treats as no save, and it stays disabled until Save Template is ticked.
		itsTemplateNameComboBox = new PComboBox(aTemplateName);
		itsTemplateNameComboBox.setPreferredSize(new Dimension(105, 22));
		itsTemplateNameComboBox.setEnabled(false);
		itsTemplateNameComboBox.setEditable(true);

		// Unticking Save Template resets the name to index 0, the placeholder, so a name typed
		// earlier is not saved when OK is pressed.
		itsSaveTemplateCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theAEv) {
				if (itsSaveTemplateCheckBox.isSelected()) {
					itsTemplateNameLable.setEnabled(true);
					itsTemplateNameComboBox.setEnabled(true);
				} else {
					itsTemplateNameLable.setEnabled(false);
					itsTemplateNameComboBox.setEnabled(false);
					itsTemplateNameComboBox.setSelectedIndex(0);
					repaint();
				}
			}
		});
		// End of "To select the Template"

		itsIntensityCheckBox = new JCheckBox(MenuBundle
				.getValue("INTENSITY"));
		itsIntensityCheckBox.setMnemonic(KeyEvent.VK_T);
		// Intensity starts selected here, but setComponents later overwrites it from the parameter
		// object.
		itsIntensityCheckBox.setSelected(true);

		itsAreaCheckBox = new JCheckBox(MenuBundle.getValue("AREA"));
		itsAreaCheckBox.setMnemonic(KeyEvent.VK_A);

		itsNoOfHitsCheckBox = new JCheckBox(MenuBundle.getValue("NO_OF_HITS"));
		itsNoOfHitsCheckBox.setMnemonic(KeyEvent.VK_N);
		itsNoOfHitsCheckBox.setSelected(false);

		itsNoOfMSByMSHitsCheckBox = new JCheckBox(MenuBundle
				.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
		itsNoOfMSByMSHitsCheckBox.setMnemonic(KeyEvent.VK_S);
		
		itsMSMSScanNumberCheckBox = new JCheckBox(MenuBundle
				.getValue("MS/MS_SCAN_NO"));
		itsMSMSScanNumberCheckBox.setMnemonic(KeyEvent.VK_W);

		itsDeltaMassCheckBox = new JCheckBox(MenuBundle
				.getValue("DELTA_MASS"));
		itsDeltaMassCheckBox.setMnemonic(KeyEvent.VK_M);

		itsProbabilityScoreCheckBox = new JCheckBox(MenuBundle
				.getValue("PROBABILITY_SCORE_LBL"));
		itsProbabilityScoreCheckBox.setMnemonic(KeyEvent.VK_P);
		
		itsPatternScoreCheckBox = new JCheckBox(MenuBundle
				.getValue("PATTERN_SCORE"));
		itsPatternScoreCheckBox.setMnemonic('p');
	
		itsKingdomCheckBox = new JCheckBox(MenuBundle.getValue("METABOLITE_KINGDOM"));
		itsKingdomCheckBox.setMnemonic('k');
		
		itsSuperClassCheckBox = new JCheckBox(MenuBundle.getValue("SUPERCLASS_TITLE"));
		itsCASRegistryNumCheckBox = new JCheckBox(MenuBundle.getValue("CAS_REGISTRY_NUMBER_LBL"));
		itsCASRegistryNumCheckBox.setMnemonic(KeyEvent.VK_G);
		itsSubClassCheckBox = new JCheckBox(MenuBundle.getValue("SUBCLASS_TITLE"));
		itsInstrumentCheckBox = new JCheckBox(MenuBundle.getValue("INSTRUMENT"));
		itsInstrumentCheckBox.setMnemonic('i');
		itsInstrumentTypeCheckBox = new JCheckBox(MenuBundle.getValue("INSTRUMENT_TYPE"));
		itsInstrumentTypeCheckBox.setMnemonic('t');
		
		itsIonizationCheckBox = new JCheckBox(MenuBundle.getValue("IONIZATION"));
		itsCollisionEnergyCheckBox = new JCheckBox(MenuBundle.getValue("COLLISION_ENERGY"));
		itsCollisionEnergyCheckBox.setMnemonic('e');
		
		itsMaxFoldChangeCheckBox = new JCheckBox(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX"));
		itsMaxFoldChangeCheckBox.setMnemonic('f');

		itsPValueCheckBox = new JCheckBox(MenuBundle.getValue("P_VALUE_CHECK_BOX"));
		itsPValueCheckBox.setMnemonic('v');
		
		itsNormalizedResponseCheckBox = new JCheckBox(MenuBundle.getValue("NORMALIZED_RESPONSE_CHECK_BOX"));
		itsNormalizedResponseCheckBox.setMnemonic('n');
		
		itsAvgNormalizedResponseOfSample = new JCheckBox(MenuBundle.getValue("AVERAGED_NORMALIZED_RESPONSE_OF_SAMPLE"));
		itsAvgResponseOfSample = new JCheckBox(MenuBundle.getValue("AVERAGED_RESPONSE_OF_SAMPLE"));
		
		itsRelativeIntensityRadioButton = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsRelativeIntensityRadioButton.setMnemonic('r');
		itsAbsoluteIntensityRadioButton = new JRadioButton(MenuBundle.getValue("ABSOLUTE"));
		itsAbsoluteIntensityRadioButton.setMnemonic('a');
		
		// Grouping makes the relative and absolute buttons mutually exclusive, so setValues can
		// decide the intensity type from the relative button alone.
		ButtonGroup aMatchedIonIntensitiesButtonGroup = new ButtonGroup();
		aMatchedIonIntensitiesButtonGroup.add(itsRelativeIntensityRadioButton);
		aMatchedIonIntensitiesButtonGroup.add(itsAbsoluteIntensityRadioButton);
		
		itsMatchedIonsCheckBox = new JCheckBox(MenuBundle.getValue("MATCHED_IONS"));
		
		// Item events fire only on a real state change; that is why setComponents disables the
		// radio buttons itself when the box starts unselected.
		itsMatchedIonsCheckBox.addItemListener(new ItemListener() {
			
			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent theEvent) {
				if(itsMatchedIonsCheckBox.isSelected()){
					itsRelativeIntensityRadioButton.setEnabled(true);
					itsAbsoluteIntensityRadioButton.setEnabled(true);
					// An intensity type of 1 selects relative and any other value absolute,
					// matching setValues, which writes 1 or 2.
					if(itsGenerateReportPeakListParam.getIntensityType() == 1){
						itsRelativeIntensityRadioButton.setSelected(true);
					} else {
						itsAbsoluteIntensityRadioButton.setSelected(true);
					}

				} else {
					itsRelativeIntensityRadioButton.setEnabled(false);
					itsAbsoluteIntensityRadioButton.setEnabled(false);
				}
			}
		});
		
		itsMetaboliteClassCheckBox = new JCheckBox(MenuBundle
				.getValue("CLASS_TITLE"));
		itsMetaboliteClassCheckBox.setMnemonic(KeyEvent.VK_C);

		itsMetaboliteAbbrCheckBox = new JCheckBox(MenuBundle
				.getValue("ABBR"));
		itsMetaboliteAbbrCheckBox.setMnemonic(KeyEvent.VK_B);

		itsChemicalCompositionCheckBox = new JCheckBox(MenuBundle
				.getValue("CHEMICAL_COMPOSITION"));
		itsChemicalCompositionCheckBox.setMnemonic(KeyEvent.VK_O);

		itsMetaboliteStructureCheckBox = new JCheckBox(MenuBundle
				.getValue("VIEW_METABOLITE_STRUCTURE"));
		itsMetaboliteStructureCheckBox.setMnemonic(KeyEvent.VK_U);

		itsCorrectedRTCheckBox = new JCheckBox(MenuBundle
				.getValue("CORRECTED_RT_LBL"));
		itsCorrectedRTCheckBox.setMnemonic(KeyEvent.VK_0);

		itsAverageMBYZCheckBox = new JCheckBox(MenuBundle
				.getValue("AVERAGE_M_BY_Z_LBL"));
		itsAverageMBYZCheckBox.setMnemonic(KeyEvent.VK_1);

		/** The charge state check box. */
		itsChargeStateCheckBox = new JCheckBox(MenuBundle
				.getValue("CHARGE_STATE_LBL"));
		itsChargeStateCheckBox.setMnemonic(KeyEvent.VK_2);

		/** The Isotope level check box. */
		itsIsotopeLableCheckBox = new JCheckBox(MenuBundle
				.getValue("ISOTOPE_LEVEL_LBL"));
		itsIsotopeLableCheckBox.setMnemonic(KeyEvent.VK_3);

		/** The Adduct check box. */
		itsAdductCheckBox = new JCheckBox(MenuBundle
				.getValue("ADDUCT_LBL"));
		itsAdductCheckBox.setMnemonic(KeyEvent.VK_4);

		/** The metabolite id check box. */
		itsMetaboliteIDCheckBox = new JCheckBox(MenuBundle
				.getValue("METABOLITE_ID_LBL"));
		itsMetaboliteIDCheckBox.setMnemonic(KeyEvent.VK_5);
		itsMetaboliteIDCheckBox.setSelected(true);
		// Keeps metabolite ID selected: any attempt to clear it, including the one in
		// MetaboliteClearAll, fires this listener, which ticks the box again.
		itsMetaboliteIDCheckBox.addItemListener(new ItemListener() {

			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent theItemEvent) {
				if(!((JCheckBox) theItemEvent.getSource()).isSelected()){
					((JCheckBox) theItemEvent.getSource()).setSelected(true);
				}
			}
		});

		/** The compound id check box. */
		itsCompoundIDCheckBox = new JCheckBox(MenuBundle
				.getValue("COMPOUND_ID_LABLE"));
		itsCompoundIDCheckBox.setMnemonic(KeyEvent.VK_6);

		itsObservedRTCheckBox = new JCheckBox(MenuBundle
				.getValue("OBSERVED_RT_LBL"));
		itsObservedRTCheckBox.setMnemonic(KeyEvent.VK_7);

		/** The Observed m by z check box. */
		itsObservedMBYZCheckBox = new JCheckBox(MenuBundle
				.getValue("OBSERVED_MZ_LBL"));
		itsObservedMBYZCheckBox.setMnemonic(KeyEvent.VK_8);

		/** The include metabolite check box. */
		itsIncludeMetaboliteCheckBox = new JCheckBox(MenuBundle
				.getValue("INCLUDE_METABOLITE_PRESENT_LBL")
				+ ":");
		itsIncludeMetaboliteCheckBox.setMnemonic(KeyEvent.VK_9);
		// Routed through the inherited itsBtnListener; actions recognises this box by its action
		// command, which Swing defaults to the button text, here the label plus a colon, so both
		// strings must stay identical.
		itsIncludeMetaboliteCheckBox.addActionListener(itsBtnListener);

		/** The report if not available in other peaklist check box. */
		itsReportCheckBox = new JCheckBox(MenuBundle
				.getValue("REPORT_IF_NOT_AVAILABLE_IN_OTHER_PEAKLIST_LBL"));
		itsReportCheckBox.setMnemonic(KeyEvent.VK_R);

		itsMetaboliteOptionsCheckBox = new JCheckBox(MenuBundle
				.getValue("EXPORT_DLG_METABOLITE_BORDER"));
		itsMetaboliteOptionsCheckBox.setMnemonic(KeyEvent.VK_M);
		// Selecting the group box ticks all metabolite columns and clearing it unticks them; the
		// event fires only when the group box actually flips.
		itsMetaboliteOptionsCheckBox.addItemListener(new ItemListener() {

			/* (non-Javadoc)
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent theEvent) {

				if (((JCheckBox) theEvent.getSource()).isSelected()) {
					MetaboliteSelectAll();
				} else {
					MetaboliteClearAll();
				}

			}
		});

		/**
		 * itsPeaklistOptionsCheckBox.
		 */
		itsPeaklistOptionsCheckBox = new JCheckBox(MenuBundle
				.getValue("GENERATE_REPORT_DLG_PEAKLIST_OPTIONS"));
		itsPeaklistOptionsCheckBox.setMnemonic(KeyEvent.VK_E);

		// Same group behaviour for the peak list columns: peaklistSelectAll on select,
		// peaklistClearAll on clear.
		itsPeaklistOptionsCheckBox.addItemListener(new ItemListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent theItemEvent) {

				if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
					peaklistSelectAll();
				} else {
					peaklistClearAll();
				}

			}
		});
		
		itsSampleOptionsCheckBox = new JCheckBox(MenuBundle
				.getValue("GENERATE_REPORT_DLG_SAMPLE_OPTIONS"));

		// Same group behaviour for the two sample columns.
		itsSampleOptionsCheckBox.addItemListener(new ItemListener() {

			/*
			 * (non-Javadoc)
			 * 
			 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
			 */
			public void itemStateChanged(ItemEvent theItemEvent) {

				if (((JCheckBox) theItemEvent.getSource()).isSelected()) {
					sampleSelectAll();
				} else {
					sampleClearAll();
				}

			}
		});

		/** The sort by label. */
		itsSortByLabel = new JLabel(MenuBundle.getValue("SORT_BY"));
		/** The then by label. */
		itsThenByLabel = new JLabel(MenuBundle.getValue("THEN_BY"));
		/** The order label. */
		itsOrderLabel = new JLabel(MenuBundle.getValue("ORDER"));
		// Adding the name of items in the array.
		String[] aSortByArray = null;
		// Sort keys: ProfileType offers 7 columns, other types only the first 4 of them. The
		// then-by list always has one extra entry, the placeholder, at index 0.
		if (itsSelectedPeaklistType.equals("ProfileType")) {
			aSortByArray = new String[7];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
			aSortByArray[4] = MenuBundle.getValue("INTENSITY");
			aSortByArray[5] = MenuBundle.getValue("AREA");
			aSortByArray[6] = MenuBundle.getValue("NO_OF_HITS");
		} else {
			aSortByArray = new String[4];
			aSortByArray[0] = MenuBundle.getValue("AVERAGE_M_BY_Z_LBL");
			aSortByArray[1] = MenuBundle.getValue("CORRECTED_RT_LBL");
			aSortByArray[2] = MenuBundle.getValue("DELTA_MASS");
			aSortByArray[3] = MenuBundle.getValue("PROBABILITY_SCORE_LBL");
		}
		// Sized length + 1 for the placeholder; entries 1 to n are copied from the sort keys
		// further down, so 4 keys give 5 entries and 7 keys give 8.
		String[] aThenByArray = new String[aSortByArray.length + 1];
		aThenByArray[0] = MenuBundle.getValue("SELECT_ANY_LBL");
		// Initializing and setting values of the combo box
		itsSortByComboBox = new PComboBox(aSortByArray);

		// Adding action listner to sort by combo box
		itsSortByComboBox.addActionListener(new ActionListener() {
			// Rebuilds the then-by list whenever the sort key changes so the sort key never
			// appears in it. With keys A, B, C, D: sort A gives placeholder, B, C, D; switching to
			// B with C chosen rebuilds placeholder, A, C, D and keeps C; switching to B with B
			// chosen falls back to the placeholder.
			public void actionPerformed(ActionEvent theEvent) {
				String aSelectedThenBYItem = (String) itsThenByComboBox
						.getSelectedItem();
				System.out
						.println("aSelectedThenBYItem ###### $$$ ### "
								+ aSelectedThenBYItem);
				itsThenByComboBox.removeAllItems();
				// The listener captures the array itself; its elements are filled after this
				// registration but before any user action, so they are complete whenever this loop
				// runs.
				for (int i = 0; i < aThenByArray.length; i++) {
					itsThenByComboBox.insertItemAt(aThenByArray[i], i);
				}
				itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
				if(aSelectedThenBYItem.equals((String) itsSortByComboBox.getSelectedItem())){
					itsThenByComboBox.setSelectedIndex(0);	
				}
				 else {
					 itsThenByComboBox.setSelectedItem(aSelectedThenBYItem);	
				}
			}
		});

		// Copies the sort keys after the placeholder; the then-by combo then drops the initial
		// sort key, the first one, so both lists start without overlap.
		for (int i = 0; i < aSortByArray.length; i++) {
			aThenByArray[i + 1] = aSortByArray[i];
		}
		itsThenByComboBox = new PComboBox(aThenByArray);
		itsThenByComboBox.removeItem(itsSortByComboBox.getSelectedItem());
		// Adding the name of items in the array.
		String[] aOrderByArray = new String[2];
		aOrderByArray[0] = MenuBundle.getValue("ASCENDING_LBL");
		aOrderByArray[1] = MenuBundle.getValue("DESCENDING_LBL");
		// Initializing and setting values of the combo box
		itsOrderComboBox = new PComboBox(aOrderByArray);

		// Sort controls stay disabled until the Sort By checkbox is ticked; setValues still saves
		// their selections either way, with the checkbox as the on/off flag.
		itsSortByComboBox.setEnabled(false);

		itsThenByComboBox.setEnabled(false);

		itsOrderComboBox.setEnabled(false);

		itsSortByCheckBox = new JCheckBox(MenuBundle.getValue("SORT_BY"));

		itsSortByCheckBox.setMnemonic(123);
		itsSortByCheckBox.setSelected(false);
		itsSortByCheckBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent theEvent) {
				if (itsSortByCheckBox.isSelected()) {
					itsSortByComboBox.setEnabled(true);

					itsThenByComboBox.setEnabled(true);

					itsOrderComboBox.setEnabled(true);
				} else {
					itsSortByComboBox.setEnabled(false);

					itsThenByComboBox.setEnabled(false);

					itsOrderComboBox.setEnabled(false);
				}
			}
		});
		
		itsPeaklistCheckBoxList = new JCheckBoxList();
		itsPeaklistScrollPane = new JScrollPane(itsPeaklistCheckBoxList);
		// The name list is filled once here; each call of createPeaklistNameVector appends to
		// itsAllPeaklistNameList again, so a second call would repeat every name.
		itsPeaklistCheckBoxList.setListData(createPeaklistNameVector());

		itsPeaklistScrollPane.setPreferredSize(new Dimension(190, 80));
		
		// ProfileType disables the name list, the include and report options and the
		// PeakListType-only columns, and unticks include; PeakListType enables them and ticks
		// include. setValues checks isEnabled on some of these, so this state decides what is
		// saved.
		if(itsSelectedPeaklistType.equals("ProfileType")){
			itsPeaklistCheckBoxList.setEnabled(false);
			itsIncludeMetaboliteCheckBox.setSelected(false);
			itsIncludeMetaboliteCheckBox.setEnabled(false);
			itsReportCheckBox.setEnabled(false);
			itsMaxFoldChangeCheckBox.setEnabled(false);
			itsPValueCheckBox.setEnabled(false);
			itsNormalizedResponseCheckBox.setEnabled(false);
			itsAvgNormalizedResponseOfSample.setEnabled(false);
			itsAvgResponseOfSample.setEnabled(false);
		} else if(itsSelectedPeaklistType.equals("PeakListType")){
			itsPeaklistCheckBoxList.setEnabled(true);
			itsIncludeMetaboliteCheckBox.setSelected(true);
			itsIncludeMetaboliteCheckBox.setEnabled(true);
			itsReportCheckBox.setEnabled(true);
			itsMaxFoldChangeCheckBox.setEnabled(true);
			itsPValueCheckBox.setEnabled(true);
			itsNormalizedResponseCheckBox.setEnabled(true);	
			itsAvgNormalizedResponseOfSample.setEnabled(true);
			itsAvgResponseOfSample.setEnabled(true);
		}

		// Text field to get the name/path of the file to be generated
		itsFileChooserTextField = new JTextField();
		// The path field is disabled, so its text changes only through browseFile, setComponents
		// or the file-type listener; the black disabled text color keeps the path readable.
		itsFileChooserTextField.setDisabledTextColor(Color.black);
		itsFileChooserTextField.disable();
		itsFileChooserTextField.setPreferredSize(new Dimension(210, 20));
		itsFileChooserTextField.setMinimumSize(new Dimension(210, 20));

		// Creating button to browse files
		itsFileChooserBttn = new JButton(MenuBundle
				.getValue("EXPORT_BROWSE_BTN_LABEL"));
		itsFileChooserBttn.addActionListener(itsBtnListener);
		itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
		itsFileChooserBttn.setDefaultCapable(false);

		// File types in combo order are Excel, CSV and HTML; the listener below and browseFile
		// compare the selected label against these same bundle values.
		String[] aFileExtensionArray = new String[3];
		aFileExtensionArray[0] = MenuBundle.getValue("MICROSOFT_EXCEL");
		aFileExtensionArray[1] = MenuBundle.getValue("CSV_FILE_FORMAT");
		aFileExtensionArray[2] = MenuBundle.getValue("HTML_LABEL");

		itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
		// Each file type sets itsFileExtension and the structure checkbox: only HTML enables
		// structure, while Excel and CSV disable it and clear it.
		itsFileExtensionComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (itsFileExtensionComboBox.getSelectedItem().toString()
						.equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
					itsFileExtension = MenuBundle
							.getValue("XLS_EXTENSION");
					itsMetaboliteStructureCheckBox.setEnabled(false);
					itsMetaboliteStructureCheckBox.setSelected(false);
				} else if (itsFileExtensionComboBox.getSelectedItem()
						.toString().equals(
								MenuBundle.getValue("CSV_FILE_FORMAT"))) {
					itsFileExtension = MenuBundle.getValue("DOT_CSV");
					itsMetaboliteStructureCheckBox.setEnabled(false);
					itsMetaboliteStructureCheckBox.setSelected(false);

				} else {
					itsFileExtension = MenuBundle.getValue("DOT_HTML");
					itsMetaboliteStructureCheckBox.setEnabled(true);
				}
				// Replace the old extension of the output path with the new one
				String aFileChooserOldExtension = itsFileChooserTextField
						.getText().substring(
								itsFileChooserTextField.getText()
										.lastIndexOf("."));
				// The old extension is taken from the last dot of the current path and every
				// occurrence of it in the path is replaced with the new extension; for example, if
				// the CSV value is .csv, report.xls becomes report.csv.
				itsFileChooserTextField.setText(itsFileChooserTextField
						.getText().replace(aFileChooserOldExtension,
								itsFileExtension));
			}
		});

		// Fills every control from the caller's parameter object; it runs last because it needs
		// the file-type listener, the path field and all checkboxes to exist.
		setComponents(itsGenerateReportPeakListParam);
	}

	/**
	 * Builds the rows of the peak list name list: a select-all checkbox first, then one selected
	 * checkbox per raw data file of the peak list behind the current tree node, while also
	 * recording every name in itsAllPeaklistNameList.
	 */
	public Vector createPeaklistNameVector() {

		itsPeaklistDataVector = new Vector();

		itsPeakListNameCheckBoxListener = new PeakListNameCheckBoxListener();

		JCheckBox aPeakListNameCheckBox = new JCheckBox(MenuBundle
				.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setName(MenuBundle.getValue("SELECT_ALL_LBL"));
		aPeakListNameCheckBox.setSelected(true);
		// Only this select-all row gets the listener; its name and text are both the
		// SELECT_ALL_LBL value, which the listener matches.
		aPeakListNameCheckBox.addItemListener(itsPeakListNameCheckBoxListener);
		itsPeaklistDataVector.add(aPeakListNameCheckBox);

		PeakList aPeakListObj = null;
		// LCMS node: the profile number of the active LCMS tree node gives a peak list ID, and
		// that ID gives the peak list object from the LCMS module.
		if(itsIsLCMSNodeSelected == true){
			int aPeakListProfileNo = TopFrame.ACTIVE_FRAME
					.getLCMSDataAnalysisTreeNode().getProfileNumber();
			int aPeakListID = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getPeakListForProfileID(aPeakListProfileNo);
			aPeakListObj = itsTopFrame.getLCMSDataAnalysisManager()
					.getLCMSModule().getLCMSPeakListObjectForSearchNode(
							aPeakListID);
		} else {
			// Differential analysis node: the active node's parent profile number is mapped to a
			// PCA ID.
			int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
			int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
			
			// When the selected node has profile type 19 and its parent is also a
			// DifferentialAnalysisTreeNode, the profile number is taken from that parent's parent
			// instead and the PCA ID is looked up again.
			if(((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 19){
				DifferentialAnalysisTreeNode aCIDNode = (DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
				if(aCIDNode.getParent() instanceof DifferentialAnalysisTreeNode){
					DifferentialAnalysisTreeNode aCompoundIDPCADataPeakListNode = (DifferentialAnalysisTreeNode)aCIDNode.getParent();
					aPCAProfileNo = ((DifferentialAnalysisTreeNode)aCompoundIDPCADataPeakListNode.getParent()).getParentProfileNo();
					aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCAProfileNo);
				}	
			}
			
			// The PCA ID gives the aligned peak list ID, which gives its profile ID; together they
			// locate the peak list file that Utility reads.
			int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
			int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			try {
				aPeakListObj = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, String.valueOf(aAlignedPeakListProfileID));
			} catch (IOException theEx) {
				theEx.printStackTrace();
			}
		} 

		// One row per raw data file, in the peak list's order, each initially ticked; these rows
		// get no listener of their own.
		for (int i = 0; i < aPeakListObj.getNumberOfRawDataFiles(); i++) {
			LCMSRawDataFile dataFile = aPeakListObj.getRawDataFile(i);
			String aPeakListName = dataFile.getName();
			itsAllPeaklistNameList.add(aPeakListName);
			aPeakListNameCheckBox = new JCheckBox(aPeakListName);
			aPeakListNameCheckBox.setSelected(true);
			itsPeaklistDataVector.add(aPeakListNameCheckBox);
		}

		return itsPeaklistDataVector;
	}

	/**
	 * This method is used to add the components onto the dialog.
	 */
	public void setLayout() {

		// Panels are stacked top to bottom: template load, metabolite options, peak list options,
		// sample options for PeakListType, template save, sorting, metabolite filter for
		// PeakListType, file options, then the buttons.
		itsMainPanel = new JPanel();
		itsMainPanel.setLayout(new BoxLayout(itsMainPanel,BoxLayout.Y_AXIS));

		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());

		TitledBorder aBorder = new TitledBorder(MenuBundle
				.getValue("FILE_OPTIONS"));

		JLabel aFileChooserLabel = new JLabel(MenuBundle
				.getValue("EXPORT_TO_FILE"));

		// To Add Select Template
		JPanel aSelectAndTemplatePanel = new JPanel(new BorderLayout());
		JPanel aSelectAndTemplateInfoPanel = new JPanel(
				new FlowLayout(FlowLayout.LEADING));
		aSelectAndTemplateInfoPanel.add(itsSelectCheckBox, new FlowLayout(
				FlowLayout.LEFT));
		aSelectAndTemplateInfoPanel.add(itsTemplateComboBox, new FlowLayout(
				FlowLayout.LEFT));
		aSelectAndTemplatePanel.add(aSelectAndTemplateInfoPanel,
				BorderLayout.NORTH);
		// To Add metabolite options
		itsMainPanel.add(aSelectAndTemplatePanel);
		JPanel aMetaboliteOptionPanel = new JPanel(new BorderLayout());
		JPanel aMetaboliteInfoPanel = null;
			// A GridLayout with 6 rows derives its column count from the number of components:
			// PeakListType adds 25 (24 checkboxes plus the radio panel), giving (25 + 5) / 6 = 5
			// columns; other types add 23, giving (23 + 5) / 6 = 4.
			aMetaboliteInfoPanel = new JPanel(new GridLayout(6, 2));
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				
				aMetaboliteInfoPanel.add(itsCorrectedRTCheckBox);
				aMetaboliteInfoPanel.add(itsAverageMBYZCheckBox);
				aMetaboliteInfoPanel.add(itsChargeStateCheckBox);
				aMetaboliteInfoPanel.add(itsIsotopeLableCheckBox);
				aMetaboliteInfoPanel.add(itsAdductCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteIDCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteStructureCheckBox);
				aMetaboliteInfoPanel.add(itsDeltaMassCheckBox);
				aMetaboliteInfoPanel.add(itsProbabilityScoreCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteClassCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteAbbrCheckBox);
				aMetaboliteInfoPanel.add(itsChemicalCompositionCheckBox);	
				aMetaboliteInfoPanel.add(itsPatternScoreCheckBox);
				aMetaboliteInfoPanel.add(itsKingdomCheckBox);
				aMetaboliteInfoPanel.add(itsSuperClassCheckBox);
				aMetaboliteInfoPanel.add(itsSubClassCheckBox);
				aMetaboliteInfoPanel.add(itsInstrumentCheckBox);
				aMetaboliteInfoPanel.add(itsInstrumentTypeCheckBox);
				aMetaboliteInfoPanel.add(itsIonizationCheckBox);
				aMetaboliteInfoPanel.add(itsCollisionEnergyCheckBox);
				aMetaboliteInfoPanel.add(itsCASRegistryNumCheckBox);
				aMetaboliteInfoPanel.add(itsMaxFoldChangeCheckBox);
				aMetaboliteInfoPanel.add(itsPValueCheckBox);
				aMetaboliteInfoPanel.add(itsMatchedIonsCheckBox);
				// The two radio buttons share a single grid cell through their own small panel,
				// relative on the left.
				JPanel aIntensityRadioPanel = new JPanel(new BorderLayout());
				aIntensityRadioPanel.add(itsRelativeIntensityRadioButton, BorderLayout.WEST);
				aIntensityRadioPanel.add(itsAbsoluteIntensityRadioButton);
				aMetaboliteInfoPanel.add(aIntensityRadioPanel);
			} else {
				
				aMetaboliteInfoPanel.add(itsCorrectedRTCheckBox);
				aMetaboliteInfoPanel.add(itsAverageMBYZCheckBox);
				aMetaboliteInfoPanel.add(itsChargeStateCheckBox);
				aMetaboliteInfoPanel.add(itsIsotopeLableCheckBox);
				aMetaboliteInfoPanel.add(itsAdductCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteIDCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteStructureCheckBox);
				aMetaboliteInfoPanel.add(itsDeltaMassCheckBox);
				aMetaboliteInfoPanel.add(itsProbabilityScoreCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteClassCheckBox);
				aMetaboliteInfoPanel.add(itsMetaboliteAbbrCheckBox);
				aMetaboliteInfoPanel.add(itsChemicalCompositionCheckBox);	
				aMetaboliteInfoPanel.add(itsPatternScoreCheckBox);
				aMetaboliteInfoPanel.add(itsKingdomCheckBox);
				aMetaboliteInfoPanel.add(itsSuperClassCheckBox);
				aMetaboliteInfoPanel.add(itsSubClassCheckBox);
				aMetaboliteInfoPanel.add(itsInstrumentCheckBox);
				aMetaboliteInfoPanel.add(itsInstrumentTypeCheckBox);
				aMetaboliteInfoPanel.add(itsIonizationCheckBox);
				aMetaboliteInfoPanel.add(itsCollisionEnergyCheckBox);
				aMetaboliteInfoPanel.add(itsCASRegistryNumCheckBox);
				aMetaboliteInfoPanel.add(itsMatchedIonsCheckBox);
				JPanel aIntensityRadioPanel = new JPanel(new BorderLayout());
				aIntensityRadioPanel.add(itsRelativeIntensityRadioButton, BorderLayout.WEST);
				aIntensityRadioPanel.add(itsAbsoluteIntensityRadioButton);
				aMetaboliteInfoPanel.add(aIntensityRadioPanel);
			}
		TitledBorder aInfoTitle = new TitledBorder(MenuBundle
				.getValue(""));
		// The group checkbox handed to ComponentTitledBorder is the one whose listener selects or
		// clears all metabolite columns.
		ComponentTitledBorder aMetaboliteOptionsTitle = new ComponentTitledBorder(
				itsMetaboliteOptionsCheckBox, aMetaboliteOptionPanel,
				aInfoTitle);
		aMetaboliteOptionPanel.setBorder(aMetaboliteOptionsTitle);
		aMetaboliteOptionPanel.add(aMetaboliteInfoPanel,
				BorderLayout.NORTH);
		itsMainPanel.add(aMetaboliteOptionPanel);

		// To add peaklist options
		JPanel aPeaklistOptionPanel = new JPanel(new BorderLayout());
		JPanel aPeaklistInfoPanel = null;
			// Three rows: ProfileType adds 8 boxes and PeakListType 9 with normalized response,
			// which gives (8 + 2) / 3 = 3 and (9 + 2) / 3 = 3 columns, so both types get the same
			// grid width.
			aPeaklistInfoPanel = new JPanel(new GridLayout(3, 3));
			aPeaklistInfoPanel.add(itsCompoundIDCheckBox);
			aPeaklistInfoPanel.add(itsObservedRTCheckBox);
			aPeaklistInfoPanel.add(itsObservedMBYZCheckBox);
			aPeaklistInfoPanel.add(itsIntensityCheckBox);
			aPeaklistInfoPanel.add(itsAreaCheckBox);
			aPeaklistInfoPanel.add(itsNoOfHitsCheckBox);
			aPeaklistInfoPanel.add(itsNoOfMSByMSHitsCheckBox);
			aPeaklistInfoPanel.add(itsMSMSScanNumberCheckBox);
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				aPeaklistInfoPanel.add(itsNormalizedResponseCheckBox);
			} 
		TitledBorder aPeaklistInfoTitle = new TitledBorder(MenuBundle
				.getValue("GENERATE_REPORT_DLG_PEAKLIST_OPTIONS"));
		ComponentTitledBorder aPeaklistInfoTitle1 = new ComponentTitledBorder(
				itsPeaklistOptionsCheckBox, aPeaklistOptionPanel,
				aPeaklistInfoTitle);
		aPeaklistOptionPanel.setBorder(aPeaklistInfoTitle1);
		aPeaklistOptionPanel.add(aPeaklistInfoPanel,
				BorderLayout.NORTH);
		itsMainPanel.add(aPeaklistOptionPanel);

		// Sample options are laid out only for PeakListType, matching the sample check that
		// actions makes only for that type.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			JPanel aSampleOptionsPanel = new JPanel(new BorderLayout());
			JPanel aSampleOptionsInfoPanel = null;
			
			aSampleOptionsInfoPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
			aSampleOptionsInfoPanel.add(itsAvgNormalizedResponseOfSample, new FlowLayout(FlowLayout.LEFT));
			aSampleOptionsInfoPanel.add(itsAvgResponseOfSample, new FlowLayout(FlowLayout.LEFT));
			
			TitledBorder aSampleOptionsTitle = new TitledBorder(MenuBundle
					.getValue("GENERATE_REPORT_DLG_PEAKLIST_OPTIONS"));
			ComponentTitledBorder aSampleOptionsTitle1 = new ComponentTitledBorder(
					itsSampleOptionsCheckBox, aSampleOptionsPanel,
					aSampleOptionsTitle);
			aSampleOptionsPanel.setBorder(aSampleOptionsTitle1);
			aSampleOptionsPanel.add(aSampleOptionsInfoPanel,
					BorderLayout.NORTH);
			itsMainPanel.add(aSampleOptionsPanel);
		}

		// To add save template
		JPanel aSaveAndTemplateNamePanel = new JPanel(new BorderLayout());
		// Save Template row: the checkbox, the name label and the editable name combo, the last
		// two disabled until the box is ticked.
		JPanel aSaveAndTemplateNameInfoPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		aSaveAndTemplateNameInfoPanel.add(itsSaveTemplateCheckBox,
				new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNameInfoPanel.add(itsTemplateNameLable, new FlowLayout(
				FlowLayout.LEFT));
		aSaveAndTemplateNameInfoPanel.add(itsTemplateNameComboBox,
				new FlowLayout(FlowLayout.LEFT));
		aSaveAndTemplateNamePanel.add(aSaveAndTemplateNameInfoPanel,
				BorderLayout.NORTH);
		itsMainPanel.add(aSaveAndTemplateNamePanel);

		// To add sort options
		JPanel aComboBoxPanel = new JPanel(new GridLayout(1, 1));
		// Sort row: Sort By checkbox, sort key, then-by key and order, all in one flowing line.
		JPanel aComboBoxInfoPanel = new JPanel(new FlowLayout(
				FlowLayout.LEADING));
		aComboBoxInfoPanel.add(itsSortByCheckBox);
		aComboBoxInfoPanel.add(itsSortByComboBox);
		aComboBoxInfoPanel.add(itsThenByLabel);
		aComboBoxInfoPanel.add(itsThenByComboBox);
		aComboBoxInfoPanel.add(itsOrderLabel);
		aComboBoxInfoPanel.add(itsOrderComboBox);
		TitledBorder aSortResultsInfoTitle = new TitledBorder(MenuBundle
				.getValue("SORT_RESULTS_LBL"));

		aComboBoxPanel.setBorder(aSortResultsInfoTitle);

		aComboBoxPanel.add(aComboBoxInfoPanel, BorderLayout.NORTH);

		itsMainPanel.add(aComboBoxPanel);
		
		// The include and report options and the name list appear only for PeakListType; for
		// ProfileType they are still created but stay disabled and are never added.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			JPanel aCheckBoxAndCheckBoxListPanel = new JPanel(
					new BorderLayout());

			JPanel aCheckBoxPanel = new JPanel(new GridLayout(1, 1));
			JPanel aCheckBoxInfoPanel = new JPanel(new GridLayout(1, 2));
			aCheckBoxInfoPanel.add(itsIncludeMetaboliteCheckBox);
			aCheckBoxInfoPanel.add(itsReportCheckBox);
			aCheckBoxPanel.add(aCheckBoxInfoPanel);

			JPanel aCheckBoxListPanel = new JPanel(
					new FlowLayout(FlowLayout.LEADING));
			aCheckBoxListPanel.add(itsPeaklistScrollPane);

			TitledBorder aMetaboliteInfoTitle = new TitledBorder(MenuBundle
					.getValue("METABOLITE"));
			aCheckBoxAndCheckBoxListPanel.setBorder(aMetaboliteInfoTitle);

			aCheckBoxAndCheckBoxListPanel.add(aCheckBoxPanel,
					BorderLayout.NORTH);

			aCheckBoxAndCheckBoxListPanel.add(aCheckBoxListPanel);

			itsMainPanel.add(aCheckBoxAndCheckBoxListPanel);
		}


		JLabel aFileTypeLabel = new JLabel(MenuBundle
				.getValue("FILE_TYPE")
				+ ":");
		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);

		JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		// Fixed struts line up the file-type combo with the path field in the row below.
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(67));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);

		JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(
				FlowLayout.LEFT));
		aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
		aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(46));
		aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
		aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
		aOutputOptionsExportToFilePanel.add(itsFileChooserBttn);

		JPanel aOutputOptionsPanel = new JPanel();
		aOutputOptionsPanel.setLayout(new BoxLayout(aOutputOptionsPanel,
				BoxLayout.Y_AXIS));

		aOutputOptionsPanel.add(aOutputFileExtensionPanel);
		aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel);
		aOutputOptionsPanel.setBorder(aBorder);
		itsMainPanel.add(aOutputOptionsPanel);
		
		// Create the button panel containing the "OK | Cancel" buttons
		itsMainPanel.add(createButtonPanel());
		aContentPane.add(itsMainPanel);
	}

	private JPanel createButtonPanel() {
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));

		// OK takes Cancel's preferred size so both visible buttons have equal width.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		itsHelpBtn.setPreferredSize(itsCancelBtn.getPreferredSize());

		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);

		JPanel aBtnPanel = new JPanel(new BorderLayout());
		aBtnPanel.add(aButtonPanel, BorderLayout.EAST);

		return aBtnPanel;
	}

	/**
	 * Do the proper action(s) based on the user action.
	 * 
	 * @param theEvent
	 */
	protected void actions(ActionEvent theEvent) {
		// Get the command (i.e. the button that was pressed)
		if (theEvent.getActionCommand().equalsIgnoreCase(
				MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
			// The user clicked on the browse button of the Export box.
			browseFile();
		} else if (theEvent.getActionCommand().equals(
				MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// OK validates in a fixed order: metabolite columns, peak list columns, then sample
			// columns for PeakListType. The first empty group shows an error, focuses one of its
			// boxes and returns with the dialog still open.
			if (!isAnyMetaboliteOptionChecked()) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("SELECT_METABOLITE_OPTIONS"), PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsCorrectedRTCheckBox.grabFocus();
				return;
			}

			if (!isAnyPeaklistOptionChecked()) {
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("SELECT_PEAKLIST_OPTIONS"),
						PApplication.APP_TITLE,
						JOptionPane.ERROR_MESSAGE);
				itsCompoundIDCheckBox.grabFocus();
				return;
			}
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				if (!isAnySampleOptionChecked()) {
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
							.getValue("SELECT_SAMPLE_OPTIONS"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsAvgNormalizedResponseOfSample.grabFocus();
					return;
				}

			}
			// setValues builds the parameter object first, so a template saved below holds exactly
			// the current selections; it returns false after showing its own message when no peak
			// list name is ticked.
			if (setValues()) {
				// The placeholder, compared ignoring case, means no template is saved; a blank
				// typed name is rejected with a message; any other name is written to the template
				// folder.
				if (itsTemplateNameComboBox.getSelectedItem().toString()
						.equalsIgnoreCase(
								MenuBundle.getValue("SELECT_ANY_LBL").trim())) {
					
				} else if (itsTemplateNameComboBox
						.getSelectedItem().toString().trim().length() == 0) {
					JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
							.getValue("ENTER_GENRATE_REPORT_TEMPLATE_NAME"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					itsTemplateNameComboBox.grabFocus();
					return;
				} else {
					boolean aIsSuccess = false;
					
					String aLCMSPeakDetectionPickingFolderPath = ""; 
					String aTemplateFolderPath = USER_DIR + FILE_SEPARATOR
							+ FileBundle.getValue("TEMPLATES_FOLDER");
					// Folder chosen as in initializeComponents; mkdirs creates it with any missing
					// parents the first time a template is saved.
					if(itsSelectedPeaklistType.equals("ProfileType")){
						aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath
								+ FILE_SEPARATOR
								+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("PEAK_DETECTION_PICKING")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
					} 
					if(itsSelectedPeaklistType.equals("PeakListType")){
						aLCMSPeakDetectionPickingFolderPath = aTemplateFolderPath
								+ FILE_SEPARATOR
								+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("PEAK_ALIGNMENT")
								+ FILE_SEPARATOR
								+ FileBundle.getValue("GENERATE_REPORT_FOLDER");
					}
					
					File aLCMSDataFile = new File(
							aLCMSPeakDetectionPickingFolderPath);
					if (!aLCMSDataFile.exists()) {
						aLCMSDataFile.mkdirs();
					}
					String aTemplateFilePath = aLCMSDataFile.getAbsolutePath()
							+ FILE_SEPARATOR + getTemplateName()
							+ MenuBundle.getValue("DAT_EXTENTION");
					File aTemplateFile = new File(aTemplateFilePath);
					// An existing template with the same name is deleted and then written again
					// with the new selections.
					if (aTemplateFile.exists()) {
						aTemplateFile.delete();

					}
					aIsSuccess = writeObjectToFile(
							getGenerateReportPeakListParam(),
							aTemplateFilePath);

					if (aIsSuccess) {
						String aTemplateName = itsTemplateNameComboBox
								.getSelectedItem().toString().trim();
						// itsTemplateNameList holds the names found when the dialog opened plus
						// the placeholder, so the message says updated for a name that existed
						// then and added for a new one.
						if (itsTemplateNameList.contains(aTemplateName)) {
							// Already Exist
							JOptionPane.showMessageDialog(itsParentFrame,
									MSGBundle.getValue("TEMPLATE_UPDATED"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						} else {
							// Does not Exist
							JOptionPane.showMessageDialog(itsTopFrame,
									MSGBundle.getValue("TEMPLATE_ADDED"),
									PApplication.APP_TITLE,
									JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
				
				// The template is already written at this point; answering No to the overwrite
				// question returns with the dialog open and the template kept.
				File aReportFile = new File(itsFileChooserTextField.getText());
				if (aReportFile.exists()) {
					int aOption = JOptionPane.showConfirmDialog(itsTopFrame,
							MSGBundle.getValue("FILE_EXISTS"),
							PApplication.APP_TITLE,
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
					// JOptionPane.YES_OPTION and OK_OPTION are both 0, so only Yes continues to
					// close the dialog.
					if (aOption != JOptionPane.OK_OPTION) {
						return;
					}
				}
				
				// itsOption becomes OK_OPTION only on this path, after all checks and the optional
				// template save; showDlg returns it to the caller.
				itsOption = JOptionPane.OK_OPTION;

				// Get rid of the dialog
				dispose();

			}
		} else if (theEvent.getActionCommand().equalsIgnoreCase(
				MenuBundle.getValue("INCLUDE_METABOLITE_PRESENT_LBL")
				+ ":")) {
			// Unticking include disables the name list and unticks every row, select-all included;
			// ticking it again re-enables the list but leaves the rows unticked until the user
			// picks them.
			if (!itsIncludeMetaboliteCheckBox.isSelected()) {
				itsPeaklistCheckBoxList.setEnabled(false);
				for (int i = 0; (i < itsPeaklistCheckBoxList.getModel()
						.getSize()); i++) {
					JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
							.getModel().getElementAt(i);
					if (aTempCheckBox != null) {
						aTempCheckBox.setSelected(false);
					}
				}
				return;
				
			} else {
				itsPeaklistCheckBoxList.setEnabled(true);
			}
			
		} else if (theEvent.getActionCommand()
				.equals(MenuBundle.getValue("HELP"))) {
			// Help opens a HelpDialog for the help index passed to the constructor.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);

			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Lets the user browse for the export file and shows its path.
	 */
	private void browseFile() {
		// The chooser starts at the current path, or at the working directory when the field is
		// empty.
		String aPath = "";
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}

		PFileChooser aNewFileChooser = new PFileChooser();
		// Each file type passes its own code to the owner frame's createFileChooser; any label
		// other than Excel or CSV falls through to the HTML code.
		if (itsFileExtensionComboBox.getSelectedItem().toString().equals(
				MenuBundle.getValue("MICROSOFT_EXCEL"))) {
			aNewFileChooser = itsTopFrame.createFileChooser(
					1005, aPath);
		} else if (itsFileExtensionComboBox.getSelectedItem().toString()
				.equals(MenuBundle.getValue("CSV_FILE_FORMAT"))) {
			aNewFileChooser = itsTopFrame.createFileChooser(
					1006, aPath);
		} else {
			aNewFileChooser = itsTopFrame.createFileChooser(
					1003, aPath);
		}

		// Show the "Save" dialog and set the selected file
		if (aNewFileChooser.showSaveDialog(itsTopFrame) == 0) {
			// Only a return of 0 from showSaveDialog stores the chosen file and updates the path
			// field; any other return leaves both unchanged.
			setExportFile(aNewFileChooser.getSelectedFile());

			String aFilePath = getExportFile().getAbsolutePath();
			// The extension is appended if missing, then the path is cut at its last DOT and the
			// extension appended again. If the extension is .xls and DOT is ., report gives
			// report.xls, report.xls stays report.xls, and report.csv gives report.csv.xls.
			if (!aFilePath.endsWith(itsFileExtension)) {
				aFilePath = aFilePath + itsFileExtension;
			}

			if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
				aFilePath = aFilePath.substring(0, aFilePath
						.lastIndexOf(MenuBundle.getValue("DOT")));
			}

			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}

	/**
	 * This method sets the components of dialog according to the given
	 * report parameters.
	 */
	private void setComponents(
			GenerateReportPeakListParam theGenerateReportPeakListParam) {
		// Each checkbox takes its flag from the given object, except metabolite ID, which is
		// always ticked.
		itsCorrectedRTCheckBox.setSelected(theGenerateReportPeakListParam
				.getCorrectedRT());
		itsAverageMBYZCheckBox.setSelected(theGenerateReportPeakListParam
				.getAverageMBYZ());
		itsChargeStateCheckBox.setSelected(theGenerateReportPeakListParam
				.getChargeState());
		itsIsotopeLableCheckBox.setSelected(theGenerateReportPeakListParam
				.getIsotopeLable());
		itsAdductCheckBox.setSelected(theGenerateReportPeakListParam
				.getAdduct());
		itsMetaboliteIDCheckBox.setSelected(true);
		itsCompoundIDCheckBox.setSelected(theGenerateReportPeakListParam
				.getCompoundID());
		itsObservedRTCheckBox.setSelected(theGenerateReportPeakListParam
				.getObservedRT());
		itsObservedMBYZCheckBox.setSelected(theGenerateReportPeakListParam
				.getObservedMBYZ());
		itsMetaboliteStructureCheckBox.setSelected(theGenerateReportPeakListParam
				.getMetaboliteStructure());
		itsIntensityCheckBox.setSelected(theGenerateReportPeakListParam
				.getIntensity());
		itsAreaCheckBox.setSelected(theGenerateReportPeakListParam.getArea());
		itsNoOfHitsCheckBox.setSelected(theGenerateReportPeakListParam
				.getNoOfHits());
		itsNoOfMSByMSHitsCheckBox.setSelected(theGenerateReportPeakListParam
				.getNoOfMSMSDataFiles());
		itsMSMSScanNumberCheckBox.setSelected(theGenerateReportPeakListParam
				.getMSMSScanNumber());
		// Normalized response and the sample flags are applied only for PeakListType, the only
		// type where those boxes are laid out.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(theGenerateReportPeakListParam
					.isNormalizedResponse());
			itsAvgNormalizedResponseOfSample.setSelected(theGenerateReportPeakListParam
					.isAvgNormalizeResponseOfSample());
			itsAvgResponseOfSample.setSelected(theGenerateReportPeakListParam
					.isAvgResponseOfSample());
		}
		itsDeltaMassCheckBox.setSelected(theGenerateReportPeakListParam
				.getDeltaMass());
		itsProbabilityScoreCheckBox
				.setSelected(theGenerateReportPeakListParam.getScore());
		itsMetaboliteClassCheckBox.setSelected(theGenerateReportPeakListParam
				.getMetaboliteClass());
		itsMetaboliteAbbrCheckBox.setSelected(theGenerateReportPeakListParam
				.getAbbreviation());
		itsChemicalCompositionCheckBox
				.setSelected(theGenerateReportPeakListParam
						.getChemicalComposition());
		itsPatternScoreCheckBox.setSelected(theGenerateReportPeakListParam
				.isPatternScore());
		itsKingdomCheckBox.setSelected(theGenerateReportPeakListParam
				.isKingdom());
		itsSuperClassCheckBox.setSelected(theGenerateReportPeakListParam
				.isSuperClass());
		itsCASRegistryNumCheckBox.setSelected(theGenerateReportPeakListParam.getCAS_Registry_Number());
		itsSubClassCheckBox.setSelected(theGenerateReportPeakListParam
				.isSubClass());
		itsInstrumentCheckBox.setSelected(theGenerateReportPeakListParam
				.isInstrument());
		itsInstrumentTypeCheckBox.setSelected(theGenerateReportPeakListParam
				.isInstrumentType());
		itsIonizationCheckBox.setSelected(theGenerateReportPeakListParam
				.isIonization());
		itsCollisionEnergyCheckBox.setSelected(theGenerateReportPeakListParam
				.isCollisionEnergy());
		// Matched ions and intensity type are read from the field, which at construction is the
		// same object as the argument.
		itsMatchedIonsCheckBox.setSelected(itsGenerateReportPeakListParam.getMatchedIons());
		if(itsMatchedIonsCheckBox.isSelected()){
			if(itsGenerateReportPeakListParam.getIntensityType() == 1){
				itsRelativeIntensityRadioButton.setSelected(true);
			} else {
				itsAbsoluteIntensityRadioButton.setSelected(true);
			}
		} else {
			// Needed because setSelected(false) on a box that is already unticked fires no item
			// event, so the listener would never disable the buttons.
			itsRelativeIntensityRadioButton.setEnabled(false);
			itsAbsoluteIntensityRadioButton.setEnabled(false);
		}
		itsMaxFoldChangeCheckBox.setSelected(theGenerateReportPeakListParam.isMaxFoldChange());
		itsPValueCheckBox.setSelected(theGenerateReportPeakListParam.isPValue());
		
		// An empty stored path yields the output folder plus OUTPUT_FOLDER_NAME plus the current
		// extension, with Excel selected; otherwise the stored path and file type are restored. If
		// the combo fires an action event here, the file-type listener also resets the extension
		// and the structure box.
		if (theGenerateReportPeakListParam.getFilePath().length() == 0) {
			itsFileChooserTextField.setText(itsTopFrame.getOutputFolder()
					+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ itsFileExtension);
			itsFileExtensionComboBox
					.setSelectedItem(MenuBundle.getValue("MICROSOFT_EXCEL"));
			
		} else {
			itsFileChooserTextField.setText(theGenerateReportPeakListParam
					.getFilePath());
			itsFileExtensionComboBox.setSelectedItem(theGenerateReportPeakListParam
					.getFileExtensionType());
			
		}
		
	}

	/**
	 * This method sets the export file.
	 * 
	 * @param theExportFile
	 *            File. the file to export the report to.
	 */
	private void setExportFile(File theExportFile) {
		itsSelFile = theExportFile;
	}

	/**
	 * Returns the file selected for the export.
	 * 
	 * @return File. the export file.
	 */
	private File getExportFile() {
		return itsSelFile;
	}

	/**
	 * Stores the dialog selections into a new report parameter object.
	 * Returns false if no peaklist is selected or an error occurs.
	 */
	private boolean setValues() {
		try {
			// A fresh parameter object is built on every call, so nothing from a loaded template
			// survives unless a control here writes it back.
			itsGenerateReportPeakListParam = new GenerateReportPeakListParam();

			itsGenerateReportPeakListParam.setCorrectedRT(itsCorrectedRTCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAverageMBYZ(itsAverageMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setChargeState(itsChargeStateCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setIsotopeLable(itsIsotopeLableCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAdduct(itsAdductCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setMetaboliteID(itsMetaboliteIDCheckBox.isSelected());

			itsGenerateReportPeakListParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setScore(itsProbabilityScoreCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setMetaboliteClass(itsMetaboliteClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setAbbreviation(itsMetaboliteAbbrCheckBox
					.isSelected());
			itsGenerateReportPeakListParam.setChemicalComposition(itsChemicalCompositionCheckBox
					.isSelected());
			itsGenerateReportPeakListParam.setPatternScore(itsPatternScoreCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setKingdom(itsKingdomCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setSuperClass(itsSuperClassCheckBox.isSelected());
			itsGenerateReportPeakListParam.setCAS_Registry_Number(itsCASRegistryNumCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setSubClass(itsSubClassCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setInstrument(itsInstrumentCheckBox.isSelected());
			itsGenerateReportPeakListParam.setInstrumentType(itsInstrumentTypeCheckBox
					.isSelected());
			itsGenerateReportPeakListParam.setIonization(itsIonizationCheckBox.isSelected());
			itsGenerateReportPeakListParam.setCollisionEnergy(itsCollisionEnergyCheckBox
					.isSelected());

			itsGenerateReportPeakListParam.setCompoundID(itsCompoundIDCheckBox.isSelected());
			itsGenerateReportPeakListParam
					.setObservedMBYZ(itsObservedMBYZCheckBox.isSelected());
			itsGenerateReportPeakListParam.setObservedRT(itsObservedRTCheckBox.isSelected());

			itsGenerateReportPeakListParam.setIntensity(itsIntensityCheckBox.isSelected());
			itsGenerateReportPeakListParam.setArea(itsAreaCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfHits(itsNoOfHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setNoOfMSMSDataFiles(itsNoOfMSByMSHitsCheckBox.isSelected());
			itsGenerateReportPeakListParam.setMSMSScanNumber(itsMSMSScanNumberCheckBox.isSelected());
			
			
			// Normalized response and the sample flags are written only for PeakListType; for
			// ProfileType they keep the new object's defaults.
			if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsGenerateReportPeakListParam
						.setNormalizedResponse(itsNormalizedResponseCheckBox
								.isSelected());
			
				itsGenerateReportPeakListParam
						.setAvgNormalizeResponseOfSample(itsAvgNormalizedResponseOfSample
								.isSelected());
				itsGenerateReportPeakListParam
						.setAvgResponseOfSample(itsAvgResponseOfSample
								.isSelected());
			}

			// Structure is saved only while its box is enabled, which the file-type listener
			// allows only for HTML; otherwise false is stored.
			if (itsMetaboliteStructureCheckBox.isEnabled()) {
				itsGenerateReportPeakListParam.setMetaboliteStructure(itsMetaboliteStructureCheckBox
					.isSelected());
			} else {
				itsGenerateReportPeakListParam.setMetaboliteStructure(false);
			}
			itsGenerateReportPeakListParam.setMatchedIons(itsMatchedIonsCheckBox.isSelected());
			// Intensity type is 1 when relative is selected and 2 otherwise, even when matched
			// ions is off, so the last radio choice is kept.
			if(itsRelativeIntensityRadioButton.isSelected()){
				itsGenerateReportPeakListParam.setIntensityType(1);
			} else {
				itsGenerateReportPeakListParam.setIntensityType(2);
			}
 			
			itsGenerateReportPeakListParam.setFilePath(itsFileChooserTextField
					.getText());
			itsGenerateReportPeakListParam
					.setFileExtensionType((String) itsFileExtensionComboBox
							.getSelectedItem());

			// ProfileType always stores both filters off and the full list of raw data file names.
			if (itsSelectedPeaklistType.equals("ProfileType")) {
				itsGenerateReportPeakListParam
						.setSelectedPeaklistType("ProfileType");
				itsGenerateReportPeakListParam
						.setIsToIncludeMetatabolitePresentIn(false);
				itsGenerateReportPeakListParam
						.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				itsGenerateReportPeakListParam
						.setSelectedPeaklistNameList(itsAllPeaklistNameList);
			} else if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsGenerateReportPeakListParam.setSelectedPeaklistType("PeakListType");
				// With include ticked and enabled, the names come from rows 1 onward that are
				// enabled and ticked; row 0 is select-all. An empty result, including a disabled
				// list or one holding only the header row, shows an error and returns false.
				if (itsIncludeMetaboliteCheckBox.isEnabled()
						&& (itsIncludeMetaboliteCheckBox.isSelected() == true)) {
					itsGenerateReportPeakListParam
							.setIsToIncludeMetatabolitePresentIn(true);
					List aSelectedPeaklistNameList = new LinkedList();
					if (itsPeaklistCheckBoxList.isEnabled()
							&& itsPeaklistCheckBoxList.getModel().getSize() > 1) {
						 for(int i = 1; i < itsPeaklistCheckBoxList.getModel().getSize(); i++){
							JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
							.getModel().getElementAt(i);
							if (aTempCheckBox.isEnabled()
									&& aTempCheckBox.isSelected()) {
								aSelectedPeaklistNameList.add(aTempCheckBox.getText());
							}
						}
					}

				if(aSelectedPeaklistNameList.size() == 0){
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
							.getValue("SELECT_ATLEAST_ONE_PEAKLIST"),
							PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					itsGenerateReportPeakListParam
							.setSelectedPeaklistNameList(aSelectedPeaklistNameList);
					}	
				} else {
					// Without the include filter, every raw data file name is stored.
					itsGenerateReportPeakListParam
						.setIsToIncludeMetatabolitePresentIn(false);
					itsGenerateReportPeakListParam.setSelectedPeaklistNameList(itsAllPeaklistNameList);
				}

				if (itsReportCheckBox.isEnabled()
						&& (itsReportCheckBox.isSelected() == true)) {
					itsGenerateReportPeakListParam
							.setIsToReportOnlyIfNotAvailableInOtherPeaklist(true);
				} else {
					itsGenerateReportPeakListParam
							.setIsToReportOnlyIfNotAvailableInOtherPeaklist(false);
				}
				itsGenerateReportPeakListParam.setMaxFoldChange(itsMaxFoldChangeCheckBox.isSelected());
				itsGenerateReportPeakListParam.setPValue(itsPValueCheckBox.isSelected());
				
			}

			// Sort selections are stored even when sorting is off; the sort flag tells the report
			// whether to use them.
			itsGenerateReportPeakListParam
					.setIsToSortResults(itsSortByCheckBox.isSelected());
			itsGenerateReportPeakListParam.setSortByStr(itsSortByComboBox
					.getSelectedItem().toString());
			itsGenerateReportPeakListParam.setThenByStr(itsThenByComboBox
					.getSelectedItem().toString());
			itsGenerateReportPeakListParam.setOrderTypeStr(itsOrderComboBox
					.getSelectedItem().toString());
			return true;
		} catch (Exception e) {
			// Any exception is printed and reported as false, so actions keeps the dialog open.
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Returns the report parameters.
	 * 
	 * @return GenerateReportPeakListParam. the report parameters.
	 */
	public GenerateReportPeakListParam getGenerateReportPeakListParam() {
		return itsGenerateReportPeakListParam;
	}

	/**
	 * Returns the Export file Path name.
	 * 
	 * @return String. the selected export file path.
	 */
	public String getExportFilePath() {
		// Returns the text field, not itsSelFile, so the extension handling of browseFile and the
		// file-type listener is included.
		return itsFileChooserTextField.getText();
	}

	/**
	 * This method assigns the path of home directory to the string variable and
	 * then returns it.
	 */
	private String getHomeDir() {
		// Reads user.dir, the working directory, not user.home.
		String aHomeDirPath = System.getProperty("user.dir");

		return aHomeDirPath;
	}

	/**
	 * Show the dialog and return the selected option.
	 * 
	 * @return int
	 */
	public int showDlg() {
		// If the parent dialog is modal, setVisible blocks until dispose; the result is OK_OPTION
		// only after a successful OK in actions.
		setVisible(true);
		return itsOption;
	}

	/**
	 * This method is used for select all the Metabolite options
	 */
	private void MetaboliteSelectAll() {

		itsAverageMBYZCheckBox.setSelected(true);
		itsCorrectedRTCheckBox.setSelected(true);
		itsChargeStateCheckBox.setSelected(true);
		itsAdductCheckBox.setSelected(true);
		itsIsotopeLableCheckBox.setSelected(true);
		itsDeltaMassCheckBox.setSelected(true);
		itsProbabilityScoreCheckBox.setSelected(true);
		itsMetaboliteClassCheckBox.setSelected(true);
		itsMetaboliteAbbrCheckBox.setSelected(true);
		itsChemicalCompositionCheckBox.setSelected(true);
		// Structure is ticked only while enabled, which is the case only for HTML output.
		if(itsMetaboliteStructureCheckBox.isEnabled()){
			itsMetaboliteStructureCheckBox.setSelected(true);
		} else {
			itsMetaboliteStructureCheckBox.setSelected(false);	
		}
		itsPatternScoreCheckBox.setSelected(true);
		itsKingdomCheckBox.setSelected(true);
		itsSuperClassCheckBox.setSelected(true);
		itsCASRegistryNumCheckBox.setSelected(true);
		itsSubClassCheckBox.setSelected(true);
		itsInstrumentCheckBox.setSelected(true);
		itsInstrumentTypeCheckBox.setSelected(true);
		itsIonizationCheckBox.setSelected(true);
		itsCollisionEnergyCheckBox.setSelected(true);
		// Setting metabolite ID here matches the guard listener, which keeps it on anyway.
		itsMetaboliteIDCheckBox.setSelected(true);
		itsMatchedIonsCheckBox.setSelected(true);
		// Fold change and p-value are touched only for PeakListType, where they are shown and
		// enabled.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsMaxFoldChangeCheckBox.setSelected(true);
			itsPValueCheckBox.setSelected(true);
		}

	}

	/**
	 * This method is used for clear all the Metabolite options
	 */
	private void MetaboliteClearAll() {

		itsAverageMBYZCheckBox.setSelected(false);
		itsCorrectedRTCheckBox.setSelected(false);
		itsAdductCheckBox.setSelected(false);
		itsChargeStateCheckBox.setSelected(false);
		itsIsotopeLableCheckBox.setSelected(false);
		itsDeltaMassCheckBox.setSelected(false);
		itsProbabilityScoreCheckBox.setSelected(false);
		itsMetaboliteClassCheckBox.setSelected(false);
		itsMetaboliteAbbrCheckBox.setSelected(false);
		itsChemicalCompositionCheckBox.setSelected(false);
		itsMetaboliteStructureCheckBox.setSelected(false);
		itsPatternScoreCheckBox.setSelected(false);
		itsKingdomCheckBox.setSelected(false);
		itsSuperClassCheckBox.setSelected(false);
		itsCASRegistryNumCheckBox.setSelected(false);
		itsSubClassCheckBox.setSelected(false);
		itsInstrumentCheckBox.setSelected(false);
		itsInstrumentTypeCheckBox.setSelected(false);
		itsIonizationCheckBox.setSelected(false);
		itsCollisionEnergyCheckBox.setSelected(false);
		// The item listener on this box ticks it again straight away, so clear-all leaves
		// metabolite ID selected.
		itsMetaboliteIDCheckBox.setSelected(false);
		itsMatchedIonsCheckBox.setSelected(false);
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsMaxFoldChangeCheckBox.setSelected(false);
			itsPValueCheckBox.setSelected(false);
		}

	}

	/**
	 * This method is used for select all the Peaklist options
	 */
	private void peaklistSelectAll() {

		itsCompoundIDCheckBox.setSelected(true);
		itsObservedMBYZCheckBox.setSelected(true);
		itsObservedRTCheckBox.setSelected(true);
		itsIntensityCheckBox.setSelected(true);
		itsAreaCheckBox.setSelected(true);
		itsNoOfHitsCheckBox.setSelected(true);
		itsNoOfMSByMSHitsCheckBox.setSelected(true);
		itsMSMSScanNumberCheckBox.setSelected(true);

		// Normalized response is touched only for PeakListType, where it is shown.
		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(true);
		}

	}

	/**
	 * This method is used for clear all the Peaklist options
	 */
	private void peaklistClearAll() {

		itsCompoundIDCheckBox.setSelected(false);
		itsObservedMBYZCheckBox.setSelected(false);
		itsObservedRTCheckBox.setSelected(false);
		itsIntensityCheckBox.setSelected(false);
		itsAreaCheckBox.setSelected(false);
		itsNoOfHitsCheckBox.setSelected(false);
		itsNoOfMSByMSHitsCheckBox.setSelected(false);
		itsMSMSScanNumberCheckBox.setSelected(false);

		if (itsSelectedPeaklistType.equals("PeakListType")) {
			itsNormalizedResponseCheckBox.setSelected(false);
		}

	}

	/**
	 * This method is used for select all the Sample options
	 */
	private void sampleSelectAll() {
		itsAvgNormalizedResponseOfSample.setSelected(true);
		itsAvgResponseOfSample.setSelected(true);
	}

	/**
	 * This method is used for clear all the Sample options
	 */
	private void sampleClearAll() {
		itsAvgNormalizedResponseOfSample.setSelected(false);
		itsAvgResponseOfSample.setSelected(false);
	}

	/**
	 * This method is used to check whether any of the Metabolite option is
	 * checked or not
	 */
	private boolean isAnyMetaboliteOptionChecked() {
		boolean aIsAnyMetaboliteOptionChecked = false;

		// Any one ticked metabolite column satisfies the check; max fold change and p-value are
		// not part of it.
		if (itsDeltaMassCheckBox.isSelected()
				|| itsProbabilityScoreCheckBox.isSelected()
				|| itsMetaboliteClassCheckBox.isSelected()
				|| itsMetaboliteAbbrCheckBox.isSelected()
				|| itsChemicalCompositionCheckBox.isSelected()
				|| itsMetaboliteStructureCheckBox.isSelected()
				|| itsCorrectedRTCheckBox.isSelected()
				|| itsAverageMBYZCheckBox.isSelected()
				|| itsChargeStateCheckBox.isSelected()
				|| itsIsotopeLableCheckBox.isSelected()
				|| itsAdductCheckBox.isSelected()
				|| itsPatternScoreCheckBox.isSelected()
				|| itsKingdomCheckBox.isSelected()
				|| itsSuperClassCheckBox.isSelected()
				|| itsSubClassCheckBox.isSelected()
				|| itsInstrumentCheckBox.isSelected()
				|| itsInstrumentTypeCheckBox.isSelected()
				|| itsIonizationCheckBox.isSelected()
				|| itsCollisionEnergyCheckBox.isSelected()
				|| itsMatchedIonsCheckBox.isSelected()
				|| itsMetaboliteIDCheckBox.isSelected()
				|| itsCASRegistryNumCheckBox.isSelected()) {
			aIsAnyMetaboliteOptionChecked = true;
		}

		return aIsAnyMetaboliteOptionChecked;
	}

	/**
	 * This method is used to check whether any of the Peaklist option is
	 * checked or not
	 */
	private boolean isAnyPeaklistOptionChecked() {
		boolean aIsAnyPeaklistOptionChecked = false;

		// Any one ticked peak list column satisfies the check, normalized response included for
		// both types.
		if (itsCompoundIDCheckBox.isSelected()
				|| itsObservedRTCheckBox.isSelected()
				|| itsObservedMBYZCheckBox.isSelected()
				|| itsIntensityCheckBox.isSelected()
				|| itsAreaCheckBox.isSelected()
				|| itsNoOfHitsCheckBox.isSelected()
				|| itsNoOfMSByMSHitsCheckBox.isSelected()
				|| itsMSMSScanNumberCheckBox.isSelected()
				|| itsNormalizedResponseCheckBox.isSelected()) {
			aIsAnyPeaklistOptionChecked = true;
		}

		return aIsAnyPeaklistOptionChecked;
	}

	/**
	 * This method is used to check whether any of the Sample option is checked
	 * or not
	 */
	private boolean isAnySampleOptionChecked() {
		boolean aIsAnySampleOptionChecked = false;

		// True when either averaged response box is ticked, false otherwise.
		if (itsAvgNormalizedResponseOfSample.isSelected()
				|| itsAvgResponseOfSample.isSelected()) {
			aIsAnySampleOptionChecked = true;
		} else {
			return false;
		}

		return aIsAnySampleOptionChecked;
	}

	/**
	 * Select-all behaviour for the name list; it reacts only to the box whose text equals
	 * SELECT_ALL_LBL.
	 */
	private class PeakListNameCheckBoxListener implements ItemListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.ItemListener#itemStateChanged(java.awt.event.ItemEvent)
		 */
		public void itemStateChanged(ItemEvent theItemEvent) {

			JCheckBox aCheckBox = (JCheckBox) theItemEvent.getSource();

			if (aCheckBox.getText().equals(
					MenuBundle.getValue("SELECT_ALL_LBL"))) {
				// Ticking select-all ticks every row from 0; unticking clears the rows from 1 that
				// are enabled and ticked, leaving select-all itself unticked.
				if (aCheckBox.isSelected()) {
					for (int i = 0; (i < itsPeaklistCheckBoxList.getModel()
							.getSize()); i++) {
						JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
								.getModel().getElementAt(i);
						if (aTempCheckBox.isSelected() == false) {
							aTempCheckBox.setSelected(true);
						}

					}

				} else {
					for (int i = 1; (i < itsPeaklistCheckBoxList.getModel()
							.getSize()); i++) {
						JCheckBox aTempCheckBox = (JCheckBox) itsPeaklistCheckBoxList
								.getModel().getElementAt(i);
						if (aTempCheckBox.isEnabled()
								&& (aTempCheckBox.isSelected() == true)) {
							aTempCheckBox.setSelected(false);
						}

					}
				}
			}
		}
	}

	/**
	 * This method is used to read a serialized object from the disk. It
	 * returns null if the object cannot be read.
	 */
	private Object readObjectFromFile(String theFilePath) {
		// Reads one serialized object from the path; any exception, such as a missing file or an
		// unreadable class, yields null.
		try {
			ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(
					theFilePath));
			Object aReadObject = (Object) aIn.readObject();
			aIn.close();

			return aReadObject;

		} catch (Exception theEx) {

			return null;
		}
	}

	/**
	 * Sets the data of final parameter into dialog components ..
	 */
	public void setParameter() {

		// Copies a loaded template into the checkboxes. Neither branch touches matched ions,
		// structure, metabolite ID or the file fields; only the PeakListType branch sets the CAS
		// number, normalized response, fold change, p-value and the sample boxes.
		try {
			if (itsSelectedPeaklistType.equals("ProfileType")) {
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam
						.getCorrectedRT());
				itsAverageMBYZCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getAverageMBYZ());
				itsChargeStateCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getChargeState());
				itsIsotopeLableCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getIsotopeLable());
				itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam
						.getAdduct());

				itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam
						.getDeltaMass());
				itsProbabilityScoreCheckBox
						.setSelected(itsGenerateReportPeakListParam.getScore());
				itsMetaboliteClassCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getMetaboliteClass());
				itsMetaboliteAbbrCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getAbbreviation());
				itsChemicalCompositionCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getChemicalComposition());

				itsCompoundIDCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getCompoundID());
				itsObservedRTCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getObservedRT());
				itsObservedMBYZCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getObservedMBYZ());

				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam
						.getArea());
				itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam
						.getNoOfHits());
				itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam
						.getNoOfMSMSDataFiles());
				itsIntensityCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getIntensity());
				itsMSMSScanNumberCheckBox.setSelected(itsGenerateReportPeakListParam
						.getMSMSScanNumber());
				itsPatternScoreCheckBox.setSelected(itsGenerateReportPeakListParam
						.isPatternScore());
				itsKingdomCheckBox.setSelected(itsGenerateReportPeakListParam
						.isKingdom());
				itsSuperClassCheckBox.setSelected(itsGenerateReportPeakListParam
						.isSuperClass());
				itsSubClassCheckBox.setSelected(itsGenerateReportPeakListParam
						.isSubClass());
				itsInstrumentCheckBox.setSelected(itsGenerateReportPeakListParam
						.isInstrument());
				itsInstrumentTypeCheckBox.setSelected(itsGenerateReportPeakListParam
						.isInstrumentType());
				itsIonizationCheckBox.setSelected(itsGenerateReportPeakListParam
						.isIonization());
				itsCollisionEnergyCheckBox.setSelected(itsGenerateReportPeakListParam
						.isCollisionEnergy());

			} else if (itsSelectedPeaklistType.equals("PeakListType")) {
				itsCorrectedRTCheckBox.setSelected(itsGenerateReportPeakListParam
						.getCorrectedRT());
				itsAverageMBYZCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getAverageMBYZ());
				itsChargeStateCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getChargeState());
				itsIsotopeLableCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getIsotopeLable());
				itsAdductCheckBox.setSelected(itsGenerateReportPeakListParam
						.getAdduct());

				itsDeltaMassCheckBox.setSelected(itsGenerateReportPeakListParam
						.getDeltaMass());
				itsProbabilityScoreCheckBox
						.setSelected(itsGenerateReportPeakListParam.getScore());
				itsMetaboliteClassCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getMetaboliteClass());
				itsMetaboliteAbbrCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getAbbreviation());
				itsChemicalCompositionCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getChemicalComposition());

				itsCompoundIDCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getCompoundID());
				itsObservedRTCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getObservedRT());
				itsObservedMBYZCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getObservedMBYZ());

				itsAreaCheckBox.setSelected(itsGenerateReportPeakListParam
						.getArea());
				itsNoOfHitsCheckBox.setSelected(itsGenerateReportPeakListParam
						.getNoOfHits());
				itsNoOfMSByMSHitsCheckBox.setSelected(itsGenerateReportPeakListParam
						.getNoOfMSMSDataFiles());
				itsIntensityCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.getIntensity());
				itsMSMSScanNumberCheckBox.setSelected(itsGenerateReportPeakListParam
						.getMSMSScanNumber());
				itsPatternScoreCheckBox.setSelected(itsGenerateReportPeakListParam
						.isPatternScore());
				if (itsSelectedPeaklistType.equals("PeakListType")) {
					itsNormalizedResponseCheckBox
							.setSelected(itsGenerateReportPeakListParam
									.isNormalizedResponse());
				}
				itsKingdomCheckBox.setSelected(itsGenerateReportPeakListParam
						.isKingdom());
				itsSuperClassCheckBox.setSelected(itsGenerateReportPeakListParam
						.isSuperClass());
				itsCASRegistryNumCheckBox.setSelected(itsGenerateReportPeakListParam.getCAS_Registry_Number());
				itsSubClassCheckBox.setSelected(itsGenerateReportPeakListParam
						.isSubClass());
				itsInstrumentCheckBox.setSelected(itsGenerateReportPeakListParam
						.isInstrument());
				itsInstrumentTypeCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.isInstrumentType());
				itsIonizationCheckBox.setSelected(itsGenerateReportPeakListParam
						.isIonization());
				itsCollisionEnergyCheckBox
						.setSelected(itsGenerateReportPeakListParam
								.isCollisionEnergy());
				itsMaxFoldChangeCheckBox.setSelected(itsGenerateReportPeakListParam.isMaxFoldChange());
				itsPValueCheckBox.setSelected(itsGenerateReportPeakListParam.isPValue());

				if (itsSelectedPeaklistType.equals("PeakListType")) {
					itsAvgNormalizedResponseOfSample
							.setSelected(itsGenerateReportPeakListParam
									.isAvgNormalizeResponseOfSample());
					itsAvgResponseOfSample
							.setSelected(itsGenerateReportPeakListParam
									.isAvgResponseOfSample());
				}

			}

		} catch (Exception theException) {
			// Errors are printed; boxes set before the failure keep their new state and the rest
			// keep their old one.
			theException.printStackTrace();
		}
	}

	/**
	 * This writes a Object to disk. If the object previously existed, the old
	 * version is overwritten.
	 */
	private boolean writeObjectToFile(Object theObject, String theFilePath) {
		// Serializes the object to the path, truncating any existing file; returns true only if
		// writing, flushing and closing all succeed, otherwise prints the error and returns false.
		try {
			ObjectOutputStream aOut = new ObjectOutputStream(
					new FileOutputStream(theFilePath));
			aOut.writeObject(theObject);
			aOut.flush();
			aOut.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * This method is used to get template name.
	 */
	public String getTemplateName() {
		// Trimmed, so spaces around a typed name do not reach the template file name; actions has
		// already rejected a blank name.
		return ((String) itsTemplateNameComboBox.getSelectedItem()).trim();
	}

}
