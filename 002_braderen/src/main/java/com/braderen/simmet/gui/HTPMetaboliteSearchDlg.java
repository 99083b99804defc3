/*
 * Runs the high-throughput metabolite search dialog. The user checks mass spectrometric profiles
 * in a table by mouse click, space key, the header check box or the Specify Range dialog. The
 * dialog has two parameter layouts: one for an MS search and one for an MS and MS/MS search, each
 * with source and experimental database choices. Every checking path keeps
 * itsCheckedProfileNoProfileDataVectorMap and three counters in step. Saved or template parameters
 * reach the controls through setMSParameters and setMSAndMSMSParameters. On Search,
 * HTPSearchPrgBar checks the profiles on a worker thread, copies the controls back with setValues
 * and closes with OK; callers then read the map, the parameter objects and the rejected lists.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.HTPMetaboliteSearchModel;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.JCheckBoxList;
import com.braderen.simmet.utility.JRadioButtonList;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.TKOutOfRangeException;
import com.braderen.toolkit300.help.HelpDialog;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.HTPSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import java.awt.Color;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.EventObject;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.DefaultTableCellRenderer;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.database.ProfileModule;
import java.util.Collections;
import java.util.Iterator;
import java.util.Set;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.PFileChooser;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.HTPSearchPrecursorMZAdductXLSFileParser;
import com.braderen.simmet.data.HTPSearchPrecursorMZAdductInfo;
import java.util.TreeMap;
import javax.swing.event.ChangeListener;

/**
 * Extends PAbstractDlg and reuses its OK, Cancel and Help buttons, itsBtnListener, itsParentFrame,
 * itsOption and itsHelpDialog, none of which are declared here. The inherited OK button is
 * relabelled Search, and every button press reaches the actions method through itsBtnListener,
 * which tells buttons apart by action command.
 */
public class HTPMetaboliteSearchDlg extends PAbstractDlg {		/**
	 * TopFrame object
	 */
	private TopFrame itsTopFrame;
	/**
	 * Polarity label of the MS tab. Together with the other MS tab labels below, several are tied
	 * to their control with setLabelFor in initializeComponents, so a displayed mnemonic moves
	 * keyboard focus to that control.
	 */
	private JLabel itsMSPolarityLabel;
	private JLabel itsMSPositiveModeLabel;
	private JLabel itsMSNegativeModeLabel;
	/**
	 * Shows how many profiles are checked out of the total, as the prefix in
	 * itsProfilePerScanLabelText, a colon, the selected count, a slash and the row count. The
	 * mouse, space key and header check box handlers rewrite it after each change.
	 */
	private JLabel itsProfilePerScanLabel;
	private JLabel itsMSTemplateNameLabel;
	/**
	 * Shown after the MS threshold field. It is enabled only while the Relative threshold radio
	 * button is chosen, both when the user clicks and when setMSParameters restores saved values.
	 */
	private JLabel itsPercentageSignLabel;
	/**
	 * Label of the MS error tolerance row. setLayout copies its preferred size to the threshold
	 * label so the two rows line up.
	 */
	private JLabel itsMSPrecursorIonErrTolLabel;
	private JLabel itsMSThreshholdIntensityLabel;
	/**
	 * Labels of the MS and MS/MS tab. The precursor, MS/MS error and threshold labels get
	 * mnemonics and setLabelFor targets inside the try block that builds their fields.
	 */
	private JLabel itsMSAndMSMSTemplateNameLabel;
	private JLabel itsMSAndMSMSPolarityLabel ;
	private JLabel itsMSAndMSMSPositiveModeLabel ;
	private JLabel itsMSAndMSMSNegativeModeLabel;
	private JLabel itsMSAndMSMSErrorToleranceLabel ;
	private JLabel itsMSAndMSMSThreshholdIntensityLabel ;
	private JLabel itsMSAndMSMSPrecIonErrTolLabel ;
	
	/**
	 * % sign 
	 */
	private JLabel itsMSAndMSMSPercentageSignLabel;
	/**
	 * Two separate "Select:" labels, one in each tab's database panel, placed in front of
	 * itsMSComboBox and itsMSAndMSMSComboBox. They are separate objects because one component can
	 * sit in only one container.
	 */
	private JLabel itsMSSelectLabel; 
	private JLabel itsMSMSSelectLabel; 
	/**
	 * MS Search Tab : Polarity combo box
	 */
	private PComboBox itsMSPolarityComboBox;
	/**
	 * Offers itsMSTemplateNameList with a placeholder at index 0. Choosing any later index
	 * deserializes that template file and loads it into the MS controls. The box is disabled when
	 * the list holds only the placeholder.
	 */
	private PComboBox itsMSTemplateNameComboBox ;
	/**
	 * MS & MS/MS Tab : Template name
	 */
	private PComboBox itsMSAndMSMSTemplateNameComboBox ;
	/**
	 * MS & MS/MS Tab : Polarity combo box 
	 */
	private PComboBox itsMSAndMSMSPolarityComboBox ;
	/**
	 * Unit of the MS error tolerance. A ButtonGroup keeps one of DA, MDA and PPM chosen at a time,
	 * and each button runs ErrorToleranceRadioButtonActionListener to reset the field's range and
	 * default for that unit.
	 */
	private JRadioButton itsMSDARadioBtn;
	private JRadioButton itsMSPPMRadioBtn;
	private JRadioButton itsMSMDARadioBtn;
	/**
	 * Relative versus absolute threshold for the MS search, grouped so only one is on.
	 * HTPSearchPrgBar applies its intensity check only when Value is chosen.
	 */
	private JRadioButton itsMSRelativeRadioBtn;
	private JRadioButton itsMSValueRadioBtn;
	/**
	 * MS & MS/MS Tab : Precursor ion error tolerance DA radio button
	 */
	private JRadioButton itsMSAndMSMSPrecIonDARadioBtn;
	/**
	 * MS & MS/MS Tab : Precursor ion error tolerance PPM radio button
	 */
	private JRadioButton itsMSAndMSMSPrecIonPPMRadioBtn;
	/**
	 * MS & MS/MS Tab : precursor ion error tolerance MDA radio button
	 */
	private JRadioButton itsMSAndMSMSPrecIonMDARadioBtn;
	/**
	 * MS & MS/MS Tab : Error tolerance DA radio button
	 */
	private JRadioButton itsMSAndMSMSErrTolDARadioBtn ;
	/**
	 * Chooses the MS and MS/MS layout. It is grouped with itsMSSearchRadioButton, and setValues,
	 * HTPSearchPrgBar and the database helpers test itsMSSearchRadioButton to tell the two
	 * searches apart.
	 */
	private JRadioButton itsMSAndMSMSSearchRadioButton;
	/**
	 * MS & MS/MS Tab : Error tolerance PPM radio button
	 */
	private JRadioButton itsMSAndMSMSErrTolPPMRadioBtn ;
	/**
	 * MS & MS/MS Tab :Error tolerance MDA radio button
	 */
	private JRadioButton itsMSAndMSMSErrTolMDARadioBtn;
	/**
	 * MS & MS/MS Tab : Is Threshold relative intensity
	 */
	private JRadioButton itsMSAndMSMSRelativeRadioBtn ;
	/**
	 * MS & MS/MS Tab : Is Threshold value
	 */
	private JRadioButton itsMSAndMSMSValueRadioBtn ;
	/**
	 * Chooses the MS-only layout. When it is selected, setValues writes only the MS parameters
	 * from the MS tab, and HTPSearchPrgBar may drop checked MS/MS profiles from the search.
	 */
	private JRadioButton itsMSSearchRadioButton ;
	/**
	 * MS & MS/MS Tab : Is Match fragment ions with M/z value lesser than or equal to precursor m/z
	 */
	private JCheckBox itsMSAndMSMSMatchFragmentIonsChkBx;
	/**
	 * Specified-ion check box of the MS tab. It is created only for HTP search type 1 and LC/MS
	 * searches and stays null otherwise. setValues reads it under that same condition.
	 */
	private JCheckBox itsMSSearchSpecifiedIonChkBx;
	/**
	 * Specified-ion check box of the MS and MS/MS tab. It is created under the same condition as
	 * the MS one and is placed, right-aligned, in the match-fragment row.
	 */
	private JCheckBox itsMSAndMSMSSearchSpecifiedIonChkBx;
	/**
	 * Created only for searches that are neither type 1 nor LC/MS. It is disabled when the
	 * application is not activated. getIsSearchSpecifiedIonIgnoringImportedIon reads it.
	 */
	private JCheckBox itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx;
	/**
	 * Mono-isotopic-peak-only check boxes, created only for LC/MS searches and checked by default.
	 * setValues copies the MS/MS one into both parameter objects for the MS and MS/MS search.
	 */
	private JCheckBox itsMSSearchMonoIsotopicPeakOnlyCheckBx;
	private JCheckBox itsMSMSSearchMonoIsotopicPeakOnlyCheckBx;
	/**
	 * MS & MS/MS Tab : Template name list
	 */
	private List itsMSMSTemplateNameList;
	/**
	 * MS & MS/MS Tab : Positive Mode List
	 */
	private List itsMSMSPositiveModeList;
	/**
	 * MS & MS/MS Tab : Negative Mode List
	 */
	private List itsMSMSNegativeModeList;
	/**
	 * Names of the saved MS templates. initializeComponents inserts the placeholder at index 0 of
	 * this very list object, so any list the caller passed in is changed too. setMSParameters and
	 * the template comparison look names up in it.
	 */
	private List itsMSTemplateNameList ;
	
	
	/**
	 * MS Tab : Positive Mode List
	 */
	private List itsMSPositiveModeList;
	/**
	 * MS Tab : Negative Mode List
	 */
	private List itsMSNegativeModeList;
    /**
     * Profile numbers whose precursor m/z, charge state or ion species were changed through
     * HTPEditDlg, each listed once. After setValues, HTPSearchPrgBar passes them to the HTP
     * manager together with both rejected lists and the checked map.
     */
    private List itsEditedProfileNoList;
	
	/**
	 * Profile numbers HTPSearchPrgBar rejects because their maximum intensity is below the Value
	 * threshold. The rejection applies to MS level 0 or 1 profiles. The list is replaced by an
	 * empty one whenever the search is abandoned.
	 */
	private List itsRejectedProfileNosListForIntensity;
	/**
	 * Profile numbers of MS/MS profiles rejected because their precursor m/z is below the smallest
	 * m/z in their data while the match-fragment box is checked. The list is reset the same way as
	 * the intensity list and is read through its getter after OK.
	 */
	private List itsRejectedProfileNosListForPrecursorMZ;
	
	/**
	 * Edit button for the selected row. When the application is activated, a table selection
	 * listener enables it whenever a row is selected.
	 */
	private JButton itsEditButton;
	
	/**
	 * Opens HTPSpecifyRangeDlg, which unchecks every row and then checks the rows matching the
	 * entered ranges.
	 */
	private JButton itsSpecifyRangeButton;
	
	/**
	 * Model over itsDataVector, so row i of the model is element i of itsDataVector. The handlers
	 * rely on that when they put itsDataVector.get(row) into the checked map. The model is told
	 * the search type and that only the check box column is editable.
	 */
	private HTPMetaboliteSearchModel itsHTPMetaboliteSearchTableModel;
	/**
	 * The hidden profile number column is removed from the view but stays in the model. Because it
	 * is the last column, every other column has the same index in view and model. The hidden
	 * value itself must be read with getModel().getValueAt.
	 */
	private JTable itsProfileTable;
	private JScrollPane itsProfileTableScrollPane;
	
	/**
	 * Scroll panes for the MS adduct check box lists, each given a preferred size of 200 by 65
	 * pixels where the lists are built.
	 */
	private JScrollPane itsMSPosModCheckBoxListScrollPane;
	private JScrollPane itsMSNegModCheckBoxListScrollPane;
	/**
	 * Scroll panes for the MS/MS ion mode radio button lists, sized like the MS adduct lists.
	 */
	private JScrollPane itsMSAndMSMSNegModRadioButtonListScrollPane;
	private JScrollPane itsMSAndMSMSPosModRadioButtonListScrollPane;
	
	
	/**
	 * MS Tab : Positive Mode CheckBox List
	 */
	private JCheckBoxList itsMSPositiveModeCheckBoxList;
	/**
	 * MS Tab : Negative Mode CheckBox List
	 */
	private JCheckBoxList itsMSNegativeModeCheckBoxList;
	
	/**
	 * Help file name, passed to HelpDialog when Help is pressed and to every HTPEditDlg opened
	 * from this dialog.
	 */
	private String itsHelpIndex = "";
	
	//Formated text fields
	private FloatField itsMSErrorToleranceTextField;
	/**
	 * Threshold of the MS search. HTPSearchPrgBar parses its raw text as a double, and setValues
	 * stores 0 when the text is empty. An empty field therefore means no intensity rejection.
	 */
	private FloatField itsMSThresholdIntensityTextField;
	
	/*****************MS & MS/MS panel components **************/
	/**
	 * MS & MS/MS Tab : Precursor ion error tolerance text field
	 */
	private FloatField itsMSAndMSMSPrecIonErrorTolTxtFld ;
	
	/**
	 * MS & MS/MS Tab: Error tolerance text field
	 */
	private FloatField itsMSAndMSMSErrorTolTxtFld ;
	
	/**
	 * MS & MS/MS Tab: Threshold Intensity Text Field
	 */
	private DoubleField itsMSAndMSMSThresholdIntensityTextField ;
    /**
     * Row count taken once, right after the table is built. It is the denominator of the count
     * label and the upper argument of the serial number fields in HTPSpecifyRangeDlg.
     */
    private int itsTotalNoOfProfiles = 0;
	
	/**
	 * Label prefix worded for compounds in type 1 searches and for scans otherwise. For example, 3
	 * of 40 rows checked gives the prefix followed by ": 3/40".
	 */
	private String itsProfilePerScanLabelText;
	/**
	 * Supplies the polarity list, the positive and negative ion lists, and the parser handed to
	 * HTPEditDlg and to the ion species file parser.
	 */
	private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;
	
	/**
	 * MSMSDataSearchParameters object
	 */
	private MSMSDataSearchParameters itsMSMSDataSearchParameters;
	/**
	 * MS parameters. The object is replaced outright when an MS template is loaded and again in
	 * setValues when experimental databases are chosen. Callers get the final object through
	 * getMSDataSearchParameter.
	 */
	private MSDataSearchParameters itsMSDataSearchParameters;
	/**
	 * Data vector
	 */
	private Vector itsDataVector;
	
	/**
	 * Created only for searches that are neither type 1 nor LC/MS. It is disabled when the
	 * application is not activated, and setLayout adds it beside Specify Range under the same
	 * condition.
	 */
	private JButton itsImportIonSpeciesButton;
	/**
	 * Info icon button, created for type 1 and LC/MS searches. It is added to whichever
	 * specified-ion panel the current layout shows, which takes it out of the other panel, and it
	 * opens the undecorated message dialog declared below.
	 */
	private JButton itsAgilentCEFIButton;
	
	// True for a Waters search (HTP search type 2), which the table model is told.
	private boolean isWatersHTPSearch = false;
	// Index of the charge state column; it depends on whether the ion species column is shown.
	private int itsChargeStateColIndex;
	// MS level chosen in the specify-range dialog of the profile selection, -1 when none was given.
	private int itsMSLevelFromSpecifyRangeDlg = -1;
	/**
	 * Rebuilt on every Score Filters click from the current parameter objects and search type, so
	 * it always reflects the latest objects.
	 */
	private MSMSExperimetalScoreFilterDlg itsMSMSExperimetalScoreFilterDlg;
	/**
	 * Labels placed beside the experimental database lists. Both are created from the same bundle
	 * text.
	 */
	private JLabel itsExperimentalMSDatabaseLabel;
	private JLabel itsExperimentalMSMSDatabaseLabel;
	/**
	 * Each experimental database list sits in its own scroll pane with a preferred size of 125 by
	 * 35 pixels.
	 */
	private JScrollPane itsExperimentalMSDatabseScrollPane;
	private JScrollPane itsExperimentalMSMSDatabseScrollPane;
	/**
	 * Scroll panes for the source database lists of the two tabs, also 125 by 35 pixels.
	 */
	private JScrollPane itsMSSourceOptionCheckBoxListScrollPane;
	private JScrollPane itsMSAndMSMSSourceOptionCheckBoxListScrollPane;
	
	/**
	 * Builds the HTP metabolite search dialog.
	 * theMSLevelCounterList holds the number of MS profiles at index 0 and of MS/MS profiles at
	 * index 1. theHTPSearchType is the kind of HTP search: 1 Agilent, 2 Waters, 3 others, 4 LC/MS
	 * and 5 PCA peak lists.
	 */
	public HTPMetaboliteSearchDlg(TopFrame theTopFrame, Vector theDataVector, List theMSTemplateNameList,
			List theMSMSTemplateNameList, MetaboliteParamXMLParser theMetaboliteParamXMLParser,
			int theMaxProfileAllowedCount, String theHelpFileName, List theMSLevelCounterList,
			HTPSearchParameters theHTPSearchParameters, boolean theIsHTPSearchParamPersisted,
			int theHTPSearchType, int theMSLevelFromSpecifyRangeDlg)
	{
		// The title comes from the menu bundle, and the same top frame is kept both as itsTopFrame
		// and as the inherited itsParentFrame.
		super(theTopFrame, MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"));
		itsTopFrame = theTopFrame;
		itsParentFrame = theTopFrame;
		itsDataVector = theDataVector;
		itsMSTemplateNameList = theMSTemplateNameList;
		itsMSMSTemplateNameList = theMSMSTemplateNameList;
		itsMetaboliteParamXMLParser = theMetaboliteParamXMLParser;
		itsMaxProfileAllowedCount = theMaxProfileAllowedCount;
		itsHelpIndex = theHelpFileName;
		// theMSLevelCounterList must hold Integer objects at index 0 and 1. These two counts
		// decide which search type buttons are enabled and which parameter layout setLayout shows
		// first.
		itsMSProfileCounter = ((Integer) theMSLevelCounterList.get(0)).intValue();
		itsMSMSProfileCounter = ((Integer) theMSLevelCounterList.get(1)).intValue();
		itsHTPSearchParameters = theHTPSearchParameters;
		// The dialog works directly on the parameter objects held by theHTPSearchParameters until
		// a template or the experimental panel replaces them.
		itsMSDataSearchParameters = theHTPSearchParameters.getMSDataSearchParameters();
		itsMSMSDataSearchParameters = theHTPSearchParameters.getMSMSDataSearchParameters();
		itsIsHTPSearchParamPersisted = theIsHTPSearchParamPersisted;
		// Types 4 and 5 both count as LC/MS for layout and check boxes. Type 3 sets none of the
		// three flags and gets the default layout.
		isAgilentHTPSearch = (theHTPSearchType == 1);
		isWatersHTPSearch = (theHTPSearchType == 2);
		itsIsLCMSHTPSearch = (theHTPSearchType == 4 || theHTPSearchType == 5);
		itsMSLevelFromSpecifyRangeDlg = theMSLevelFromSpecifyRangeDlg;
		// Runs before initializeComponents because the panels built there read these parameters.
		PApplication.updateSearchParametersForActivation(itsMSDataSearchParameters, itsMSMSDataSearchParameters);
		// initializeComponents creates every control and loads saved values. setLayout only
		// arranges what it built, so the order cannot be swapped. pack then sizes the dialog to
		// the fixed preferred sizes.
		initializeComponents();
		setLayout();
		pack();
	}
	
	/**
	 * Search collects the checked source and experimental databases and runs the profile checks
	 * (HTPSearchPrgBar), which close the dialog with OK when they pass. Edit changes the precursor
	 * m/z, charge state and ion species of the selected row. Specify Range and Import Ion Species
	 * open their dialogs; Help shows the dialog's help page.
	 */
	protected void actions(ActionEvent theEvent) {
		// Buttons are matched by localized action commands. Each comparison here must use the same
		// MenuBundle key that the button got with setActionCommand.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("SEARCH_LBL"))) {
			// The search needs at least one checked row. The map, not the table's check boxes, is
			// the record of what is checked.
			if (itsCheckedProfileNoProfileDataVectorMap.size() == 0) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_PROFILE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The four name lists are kept in fields because setValues reads them later on the
			// worker thread. Each name is the check box's name, which initializeComponents sets to
			// the database type string.
			itsMSSelectedSourceList = getCheckedNameList(itsMSSourceOptionCheckBoxList);
			itsExperimetalMSDatabaseList = getCheckedNameList(itsExperimentalMSDatabaseCheckBoxList);
			itsMSAndMSMSSelectedSourceList = getCheckedNameList(itsMSAndMSMSSourceOptionCheckBoxList);
			itsExperimetalMSMSDatabaseList = getCheckedNameList(itsExperimentalMSMSDatabaseCheckBoxList);
			// At least one source or experimental database of the chosen search must be checked.
			if ((itsMSSearchRadioButton.isSelected() && itsMSSelectedSourceList.size() == 0 && itsExperimetalMSDatabaseList.size() == 0)
					|| (!itsMSSearchRadioButton.isSelected() && itsMSAndMSMSSelectedSourceList.size() == 0 && itsExperimetalMSMSDatabaseList.size() == 0)) {
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("PLEASE_SELECT_THE_DATABASE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The checked taxonomy of each search, under the keys HTPTxtFileBuilder reads.
			itsMSDataSearchParameters.setChemicalTaxonomyMap(getCheckedTaxonomyMap(itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteKingdomCheckBoxList(),
					itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList(), itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList(),
					itsMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList()));
			// Both parameter objects get their taxonomy map whichever search is chosen.
			// isTemplateAndDlgParamSame later compares these maps with the template's.
			itsMSMSDataSearchParameters.setChemicalTaxonomyMap(getCheckedTaxonomyMap(itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteKingdomCheckBoxList(),
					itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteSuperClassCheckBoxList(), itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteClassCheckBoxList(),
					itsMSMSDataSearchChemicalTaxamonyPanel.getMetaboliteSubClassCheckBoxList()));
			// The progress dialog is shown after the worker thread starts, with its stop and close
			// button disabled. HTPSearchPrgBar disposes it when it finishes or throws.
			SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
					MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"), "");
			Thread aThread = new Thread(new HTPSearchPrgBar(aSMPrgBarDlg));
			aThread.start();
			aSMPrgBarDlg.disableStopOrCloseButton();
			aSMPrgBarDlg.showSMProgressBarDlg();
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("EDIT_LBL"))) {
			// The table allows single selection only, so at most one row is edited. A result of -1
			// means nothing is selected and Edit does nothing.
			int aSelectedRowNumber = itsProfileTable.getSelectedRow();
			if (aSelectedRowNumber == -1) {
				return;
			}
			// Type 1 tables have no ion species column (index 5 holds intensity there), so an
			// empty ion species is passed instead of reading that column.
			String aIonSpeciesValue = "";
			if (!isAgilentHTPSearch) {
				aIonSpeciesValue = (String) itsProfileTable.getValueAt(aSelectedRowNumber, itsIonSpeciesColIndex);
			}
			// The last argument is true here and in the check box handlers. The LC/MS flag and the
			// type 1 flag tell the edit dialog which fields to offer.
			HTPEditDlg aEditPrecusorMZChargeStateDlg = new HTPEditDlg(itsTopFrame, itsMetaboliteParamXMLParser,
					(String) itsProfileTable.getValueAt(aSelectedRowNumber, itsPrecursorMZColIndex),
					(String) itsProfileTable.getValueAt(aSelectedRowNumber, itsChargeStateColIndex), aIonSpeciesValue,
					isAgilentHTPSearch, itsHelpIndex, itsIsLCMSHTPSearch, true);
			// A return value of 0 from showDlg is taken as OK. The values are written through the
			// model, at the same indexes as in the view because only the hidden last column
			// differs.
			if (aEditPrecusorMZChargeStateDlg.showDlg() == 0) {
				itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(), aSelectedRowNumber, itsPrecursorMZColIndex);
				itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(), aSelectedRowNumber, itsChargeStateColIndex);
				if (!isAgilentHTPSearch) {
					itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(), aSelectedRowNumber, itsIonSpeciesColIndex);
				}
				// The edited values are written back to the project when the search starts.
				Integer aProfileNumber = (Integer) itsProfileTable.getModel().getValueAt(aSelectedRowNumber, itsProfileNoHiddenColIndex);
				// A profile edited twice is still listed once, so the HTP manager updates it a
				// single time.
				if (!itsEditedProfileNoList.contains(aProfileNumber)) {
					itsEditedProfileNoList.add(aProfileNumber);
				}
				itsProfileTable.repaint();
			}
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("SPECIFY_RANGE"))) {
			// The range dialog rechecks rows itself through CheckProfilesPrgBarClass. The value
			// returned by showDlg is not read here.
			HTPSpecifyRangeDlg aHTPSpecifyRangeDlg = new HTPSpecifyRangeDlg(itsTopFrame);
			aHTPSpecifyRangeDlg.showDlg();
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"))) {
			// Ion species are imported only when the dialog returns 0. Matching runs on its own
			// thread and writes into the table's ion species column while the progress dialog is
			// shown.
			ImportIonSpeciesDlg aImportIonSpeciesDlg = new ImportIonSpeciesDlg();
			if (aImportIonSpeciesDlg.showDlg() == 0) {
				SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
						MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"), "");
				// The tolerances, the retention time flag and the file path are read from the
				// closed dialog before the thread starts, so later edits to it have no effect.
				Thread aThread = new Thread(new HTPSearchMatchPrecursoMZAdductPrgBar(aSMPrgBarDlg,
						aImportIonSpeciesDlg.getPrecursorMZErrorToleranceValue(),
						aImportIonSpeciesDlg.getIsRetentionTimeToBeMatch(),
						aImportIonSpeciesDlg.getRetentionTimeErrorToleranceValue(),
						aImportIonSpeciesDlg.getSelectedFilePath()));
				aThread.start();
				aSMPrgBarDlg.showSMProgressBarDlg();
			}
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// A new HelpDialog is made for each press and kept in the inherited field.
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpIndex);
			itsHelpDialog.showHelp();
		}
	}
	
	// Checked names of the four taxonomy lists, keyed Kingdom, SuperClass, Class, SubClass.
	private Map getCheckedTaxonomyMap(JCheckBoxList theKingdomList, JCheckBoxList theSuperClassList, JCheckBoxList theClassList,
			JCheckBoxList theSubClassList) {
		// A LinkedHashMap keeps the four keys in insertion order. For example, with one kingdom
		// checked and nothing else, the map is {Kingdom=[that name], SuperClass=[], Class=[],
		// SubClass=[]}.
		Map aTaxonomyMap = new LinkedHashMap();
		aTaxonomyMap.put("Kingdom", getCheckedNameList(theKingdomList));
		aTaxonomyMap.put("SuperClass", getCheckedNameList(theSuperClassList));
		aTaxonomyMap.put("Class", getCheckedNameList(theClassList));
		aTaxonomyMap.put("SubClass", getCheckedNameList(theSubClassList));
		return aTaxonomyMap;
	}

	// Names of the checked boxes of a source or database check box list.
	private List getCheckedNameList(JCheckBoxList theCheckBoxList) {
		// Reads the list model directly, so a disabled list still reports its checked boxes. An
		// empty model gives an empty list, never null. Elements must be JCheckBox objects.
		List aNameList = new ArrayList();
		for (int i = 0; i < theCheckBoxList.getModel().getSize(); i++) {
			JCheckBox aCheckBox = (JCheckBox) theCheckBoxList.getModel().getElementAt(i);
			if (aCheckBox.isSelected()) {
				// The component name is collected, not the displayed text. For the source and
				// experimental boxes built here, the name is set equal to the label.
				aNameList.add(aCheckBox.getName());
			}
		}
		return aNameList;
	}
	
	@Override
	protected void initializeComponents() {
		
		// The parent builds the OK, Cancel and Help buttons and itsBtnListener that later lines
		// relabel and reuse.
		super.initializeComponents();
		// Both tab panes are created first because the database list listeners further down take
		// them as arguments.
		itsSource_Experimental_TabbePane = new JTabbedPane();
		itsSource_Experimental_MS_TabbePane = new JTabbedPane();
		
		// Model column indexes. For a non-type-1 table they are: 0 serial, 1 parent name, 2
		// profile name, 3 MS level, 4 precursor m/z, 5 ion species, 6 intensity, 7 retention time,
		// 8 charge, 9 check box, 10 hidden profile number. Type 1 tables lack the ion species
		// column, so every index from intensity on is one lower.
		itsSNoColIndex = 0;
		itsProfileParentNameColIndex = 1;		
		itsProfileNameColIndex = 2;
		itsMSLevelColIndex = 3;		
		itsPrecursorMZColIndex = 4;
		// Set to 5 even for type 1 tables, where 5 is the intensity column. Its uses either test
		// for a non-type-1 search or run only from the Import Ion Species button, which type 1
		// searches lack.
		itsIonSpeciesColIndex = 5;
		if(isAgilentHTPSearch){
			itsPrecursorIntensityColIndex = 5;
			itsRetentionTimeColIndex = 6;
			itsChargeStateColIndex = 7;
			itsCheckBoxColIndex = 8;
			itsProfileNoHiddenColIndex = 9;
		}else{
			itsPrecursorIntensityColIndex = 6;
			itsRetentionTimeColIndex = 7;
			itsChargeStateColIndex = 8;
			itsCheckBoxColIndex = 9;
			itsProfileNoHiddenColIndex = 10;
		}
		
		final String OPENING_BRKT = MenuBundle.getValue("OPENING_BRKT");
		final String CLOSING_BRKT = MenuBundle.getValue("CLOSING_BRKT");
		// New lists are made each time the dialog is built. The rejected lists are filled and
		// possibly reset by HTPSearchPrgBar and read by callers after OK.
		itsEditedProfileNoList = new ArrayList();
		itsRejectedProfileNosListForIntensity = new ArrayList();
		itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
		
		
		
		if(isAgilentHTPSearch){
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_COMPOUNDS_LABEL");
		}else{
			itsProfilePerScanLabelText = MenuBundle.getValue("PROFILES_PER_SCAN_LABEL");
		}
	
		// Starts at 0 because the table does not exist yet. The text is rewritten with the real
		// total once the table is built.
		itsProfilePerScanLabel = new JLabel(itsProfilePerScanLabelText+": "+0);
		
		// The Edit button is pinned to 70 by 23 pixels through equal minimum, maximum and
		// preferred sizes.
		itsEditButton = new JButton(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.setMinimumSize(new Dimension(70,23));
		itsEditButton.setMaximumSize(new Dimension(70,23));
		itsEditButton.setPreferredSize(new Dimension(70,23));
		itsEditButton.setActionCommand(MenuBundle.getValue("EDIT_LBL"));
		itsEditButton.addActionListener(itsBtnListener);
		
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
		
		// The import button exists only when the table has an ion species column and the search is
		// not LC/MS. It is greyed out for a non-activated application.
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
			itsImportIonSpeciesButton = new JButton(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.setActionCommand(MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
			itsImportIonSpeciesButton.addActionListener(itsBtnListener);
			if(!itsTopFrame.getApp().isActivated()) {
				itsImportIonSpeciesButton.setEnabled(false);
			}
		}
		
		// The inherited OK button becomes Search, and its action command must equal the SEARCH_LBL
		// text for actions to recognise it.
		itsOkBtn.setText(MenuBundle.getValue("SEARCH_LBL"));
		itsOkBtn.setActionCommand(MenuBundle.getValue("SEARCH_LBL"));
		
		String[] aPolarityArray = null;
		
		// The polarity list is copied into an array once and shared by the polarity combo boxes of
		// both tabs.
		List aPolarityList = itsMetaboliteParamXMLParser.getPolarityList();
		aPolarityArray = new String[aPolarityList.size()];
		for(int i =0; i<aPolarityArray.length; i++){
			aPolarityArray[i] = (String) aPolarityList.get(i);
		}
		
		// Both tabs get their ion lists from the same parser. The MS/MS tab shows them as radio
		// buttons, one ion mode at a time; the MS tab shows them as check boxes, several adducts
		// at once.
		itsMSMSPositiveModeList = itsMetaboliteParamXMLParser.getPositiveIonList();
		itsMSMSNegativeModeList = itsMetaboliteParamXMLParser.getNegativeIonList();
		
		//For positive and negative Radio List
		Object[] aTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
		for (int i = 0; i < aTempPosObjArray.length; i++) {
			aTempPosObjArray[i] = new JRadioButton(OPENING_BRKT+itsMSMSPositiveModeList.get(i)+CLOSING_BRKT);
		}

		Object[] aTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
		for (int i = 0; i < aTempNegObjArray.length; i++) {
			aTempNegObjArray[i] = new JRadioButton(OPENING_BRKT+ itsMSMSNegativeModeList.get(i) +CLOSING_BRKT);
		}
		
		// Index 0 becomes a placeholder, so the template combo box starts with no real template
		// chosen. The list passed to the constructor is changed in place.
		itsMSMSTemplateNameList.add(0, MenuBundle.getValue("SELECT_ANY_LBL"));
		Object[] aMSMSTemplateName = itsMSMSTemplateNameList.toArray();
		// The header names must match the row vectors: 10 names for type 1 and 11 otherwise, the
		// last two blank for the check box and hidden profile number columns.
		Vector aHeaderVector = new Vector();
		aHeaderVector.add(MenuBundle.getValue("SERIAL_NO"));
		aHeaderVector.add(MenuBundle.getValue("PROFILE_NAME"));
		if(isAgilentHTPSearch){
		aHeaderVector.add(MenuBundle.getValue("COMPOUND_NAME_LBL"));
		}else{
		aHeaderVector.add(MenuBundle.getValue("SCAN_NAME"));
		}
		aHeaderVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aHeaderVector.add(MenuBundle.getValue("PARENT_ION_MZ"));
		
		if(!isAgilentHTPSearch){
		aHeaderVector.add(MenuBundle.getValue("ION_SPECIES_LBL"));
		}
		
		aHeaderVector.add(MenuBundle.getValue("INTENSITY"));
		aHeaderVector.add(MenuBundle.getValue("RETENTION_TIME"));
		aHeaderVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aHeaderVector.add("");
		aHeaderVector.add("");
		
		itsHTPMetaboliteSearchTableModel = new HTPMetaboliteSearchModel(itsDataVector,aHeaderVector);
		// The model gets 1 for type 1, 2 for type 2 and 3 for every other type, including the
		// LC/MS types 4 and 5.
		if(isAgilentHTPSearch){
			itsHTPMetaboliteSearchTableModel.setHTPSearchType(1);
		}else if(isWatersHTPSearch){
			itsHTPMetaboliteSearchTableModel.setHTPSearchType(2);
		}else{
			itsHTPMetaboliteSearchTableModel.setHTPSearchType(3);
		}
		
		// When a column's class is Object, renderer and editor are picked per cell from the
		// runtime class of its value. This way the Boolean cells of the check box column get the
		// table's Boolean renderer and editor, which draw a check box.
		itsProfileTable = new JTable(itsHTPMetaboliteSearchTableModel)
		{
			public TableCellRenderer getCellRenderer(int row, int col)
			{
				TableColumn tableColumn = getColumnModel().getColumn(col);
				TableCellRenderer renderer = tableColumn.getCellRenderer();

				// A renderer set on the column itself wins. Otherwise the value's class is used,
				// and a null value falls back to the column class.
				if (renderer == null)
				{
					Class c = getColumnClass(col);

					// Only Object-typed columns are refined by the value's class. Columns the
					// model declares more precisely keep their declared class.
					if (c.equals(Object.class))
					{
						Object o = getValueAt(row, col);

						if (o != null)
							c = getValueAt(row, col).getClass();
					}

					renderer = getDefaultRenderer(c);
				}

				return renderer;
			}

			public TableCellEditor getCellEditor(int row, int col)
			{
				TableColumn tableColumn = getColumnModel().getColumn(col);
				TableCellEditor editor = tableColumn.getCellEditor();
				// Unlike the renderer, any editor set on the column is ignored: the default editor
				// for the value's class is returned every time.
				Class c = getColumnClass(col);

				if (c.equals(Object.class))
				{
					Object o = getValueAt(row, col);

					if (o != null)
						c = getValueAt(row, col).getClass();
				}

				editor = getDefaultEditor(c);
				return editor;
			}
		};
		
		// Taken once at build time and used as the fixed total in the count label and in the range
		// dialog.
		itsTotalNoOfProfiles = itsProfileTable.getRowCount();
		itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
		// Text cells get the striped ProfileTableCellRenderer. Cells whose value is a Swing
		// component would be edited by ProfileTableCellEditor.
		itsProfileTable.setDefaultRenderer(Object.class,new ProfileTableCellRenderer());
		itsProfileTable.setDefaultEditor(JComponent.class,new ProfileTableCellEditor());
		// Column reordering is turned off because every handler addresses columns by fixed index.
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// On a DefaultTableModel subclass, setting identifiers rebuilds the table's columns. It
		// must therefore come before the hidden column is removed and before any widths or
		// renderers are set.
		itsHTPMetaboliteSearchTableModel.setColumnIdentifiers(aHeaderVector);
		// Removes only the view column. From here on the view has one column fewer, and the
		// profile number is reached only through the model.
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(itsProfileNoHiddenColIndex));
		
		// Only the check box column is editable in the model, so clicks on other cells just select
		// the row.
		int[] aEditingCols={itsCheckBoxColIndex};
		itsHTPMetaboliteSearchTableModel.setEditingColumns(aEditingCols);
		itsHTPMetaboliteSearchTableModel.addHeaderListener(itsProfileTable.getTableHeader());
		// Gives sortable headers to every view column except the last. The check box column's
		// header is replaced right after.
		setHeaderImages();
		
		HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
		CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
		// The check box column's header becomes a CheckBoxHeader whose item events go to
		// HeaderCheckBoxItemListener, which checks or unchecks all rows.
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setHeaderRenderer(aCheckBoxHeader);
		
		// Preferred widths in pixels. The serial and check box columns are narrow; the name and
		// value columns share a width of 92.
		itsProfileTable.getColumnModel().getColumn(itsSNoColIndex).setPreferredWidth(35);
		itsProfileTable.getColumnModel().getColumn(itsProfileParentNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsProfileNameColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsMSLevelColIndex).setPreferredWidth(70);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorMZColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsPrecursorIntensityColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsRetentionTimeColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsChargeStateColIndex).setPreferredWidth(92);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setPreferredWidth(19);

		// Equal minimum, maximum and preferred widths pin the check box column to 19 pixels so
		// resizing cannot change it.
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMaxWidth(19);
		itsProfileTable.getColumnModel().getColumn(itsCheckBoxColIndex).setMinWidth(19);
		
		// The header tool tip shows the name of the column under the mouse. The blank-named check
		// box header gets no tool tip.
		itsProfileTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() 
		{
			public void mouseMoved(MouseEvent e2) 
			{
				int col = itsProfileTable.getTableHeader().columnAtPoint(new Point(e2.getX(), e2.getY()));
				String name = itsProfileTable.getColumnName(col);
				if(!name.equals("")){
					itsProfileTable.getTableHeader().setToolTipText(name);
				}else{
					itsProfileTable.getTableHeader().setToolTipText(null);
				}
			}
		});
		
		// A LinkedHashMap keeps profiles in the order they were checked, which is the order
		// HTPSearchPrgBar walks them and the order callers receive.
		itsCheckedProfileNoProfileDataVectorMap = new LinkedHashMap();
		// The first row starts selected when any rows exist, so Edit has a target at once.
		if( itsTotalNoOfProfiles > 0)
		{
		itsProfileTable.setRowSelectionInterval(0, 0);
		}
		
		boolean aIsApplicationActivated = itsTopFrame.getApp().isActivated();
		
		// The Edit button follows the row selection only for an activated application. Otherwise
		// no listener changes it after creation.
		if(aIsApplicationActivated){
			itsProfileTable.getSelectionModel().addListSelectionListener(new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent theListSelectionEvent)
				{
					if(itsProfileTable.getSelectedRow()!=-1)
					{
						itsEditButton.setEnabled(true);
					}
					else
					{
						itsEditButton.setEnabled(false);
					}
				}
			});
		}
		
		// MS level strings "0" and "1" are both counted as MS level one by every check box
		// handler.
		final String MSLEVEL_ONE_STR = "1";
		final String MSLEVEL_ZERO_STR = "0";
		
		// The value read here is treated as the state the click just gave the check box. A newly
		// checked row is added only below itsMaxProfileAllowedCount. A row with a precursor m/z,
		// or with MS level 0 or 1, is added directly. An MS/MS row without a precursor m/z must
		// first get one through HTPEditDlg or is unchecked again. A newly unchecked row is removed
		// and its counters lowered.
		itsProfileTable.addMouseListener(new MouseAdapter()
		{
			public void mouseReleased(MouseEvent theMouseEvent)
			{
				int aSelectedRowNumber = -1;
				int aProfileNumber = -1;
				// Only releases that leave the check box column selected are handled. Clicks in
				// other columns just move the selection.
				if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex)
				{
					aSelectedRowNumber = itsProfileTable.getSelectedRow();
					// The profile number comes from the hidden model column. It is the key shared
					// by the map, the edited list and the rejected lists.
					aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
					if(((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue())
					{
						// The limit is checked before anything is added. For example, with a limit
						// of 50 and 50 rows checked, the 51st click lands in the else branch
						// below.
						if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount)
						{
							String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
							String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
							// An empty precursor m/z is accepted only for MS level 0 or 1 rows.
							// Any higher level needs a value before it can be searched.
							if((aPrecursorMZValue).equals(""))
							{
								if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
								{
									// containsKey prevents counting a row twice if the handler
									// runs again for a row that is already in the map.
									if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
										itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
										itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
									}
								}
								else
								{
									// The user may add the missing precursor m/z now. Answering No
									// or cancelling the edit leaves the row unchecked.
									int aOption = JOptionPane.showConfirmDialog(itsParentFrame,
											MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,
											JOptionPane.YES_NO_OPTION);
									if(aOption==JOptionPane.YES_OPTION)
									{
										String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
										String aIonSpeciesValue = "";
										if(!isAgilentHTPSearch){
											aIonSpeciesValue =  (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
										}
										HTPEditDlg aEditPrecusorMZChargeStateDlg =  new HTPEditDlg(itsTopFrame,itsMetaboliteParamXMLParser,
													aPrecursorMZValue,
													aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
										// On OK the edited values go into the model, the box is
										// forced on, and the row counts as MS/MS and as edited.
										if(aEditPrecusorMZChargeStateDlg.showDlg()==0)//if ok dlg
										{
											itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
											itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
											itsProfileTable.getModel().setValueAt(true, aSelectedRowNumber, itsCheckBoxColIndex);
											if(!isAgilentHTPSearch){
											itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
											}
											itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
											if(!itsEditedProfileNoList.contains(aProfileNumber))
											{
												itsEditedProfileNoList.add(aProfileNumber);
											}
											itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
											itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
										}
										else
										{
											// Cancelling the edit unchecks the row again, so an
											// MS/MS row without a precursor m/z never stays
											// checked.
											itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
										}
									}
									else
									{
										itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
										itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
									}
								}
							}
							else
							{
								if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
								{
									itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
									if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
									{
										itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
									}
									else
									{
										itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
									}
									itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
								}
							}
						}
						else
						{
							// At the limit the click is undone and the counter is set to the
							// limit, which it already equals or exceeds.
							JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
							itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
							itsNoOfSelectedProfilesCounter=itsMaxProfileAllowedCount;
						}
					}
					else
					{
						// Unchecking lowers the counter matching the row's MS level, but only for
						// rows that were actually in the map.
						if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
						{
							itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
							String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
							if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
							{
								itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
							}
							else
							{
								itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
							}
							itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter-1;
						}
					}
					// Refreshed after every check box click, whichever branch ran.
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
				}
			}
		});
			
		// Space toggles the focused check box through the table's key binding, which runs after
		// key listeners. Here, therefore, a value that is still false means the row is being
		// checked. Apart from that inversion, the same rules as the mouse handler apply for the
		// limit, the missing precursor m/z and the counters.
		itsProfileTable.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent theKeyEvent)
			{
				if(theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)
				{
					int aSelectedRowNumber = -1;
					int aProfileNumber = -1;
					if(itsProfileTable.getSelectedColumn()==itsCheckBoxColIndex)
					{
						aSelectedRowNumber = itsProfileTable.getSelectedRow();
						aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(aSelectedRowNumber,itsProfileNoHiddenColIndex)).intValue();
						// The test is inverted compared with the mouse handler because this reads
						// the value before the toggle.
						if(!((Boolean)itsProfileTable.getValueAt(aSelectedRowNumber,itsCheckBoxColIndex)).booleanValue())
						{
							if(itsNoOfSelectedProfilesCounter<itsMaxProfileAllowedCount)
							{
								String aPrecursorMZValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsPrecursorMZColIndex);
								String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
								if((aPrecursorMZValue).equals(""))
								{
									if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
									{
										if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
										{
											itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
											itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
											itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
										}
									}
									else
									{
										int aOption = JOptionPane.showConfirmDialog(itsParentFrame,
												MSGBundle.getValue("EDIT_PRECURSOR_ION_M/Z_VALUE"),PApplication.APP_TITLE,
												JOptionPane.YES_NO_OPTION);
										if(aOption==JOptionPane.YES_OPTION)
										{
											String aChargeStateValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsChargeStateColIndex);
											String aIonSpeciesValue = "";
											if(!isAgilentHTPSearch){
												aIonSpeciesValue =  (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsIonSpeciesColIndex);
											}
											
											HTPEditDlg aEditPrecusorMZChargeStateDlg =  new HTPEditDlg(itsTopFrame,itsMetaboliteParamXMLParser,
													aPrecursorMZValue,
													aChargeStateValue,aIonSpeciesValue,isAgilentHTPSearch,itsHelpIndex,itsIsLCMSHTPSearch,true);
											if(aEditPrecusorMZChargeStateDlg.showDlg()==0)//if ok dlg
											{
												itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getPrecursorIonMZValue(),aSelectedRowNumber,itsPrecursorMZColIndex);
												itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getChargeStateValue(),aSelectedRowNumber,itsChargeStateColIndex);
												itsProfileTable.getModel().setValueAt(true, aSelectedRowNumber, itsCheckBoxColIndex);
												if(!isAgilentHTPSearch){
												itsProfileTable.getModel().setValueAt(aEditPrecusorMZChargeStateDlg.getIonSpeciesValue(),aSelectedRowNumber,itsIonSpeciesColIndex);
												}
												itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
												if(!itsEditedProfileNoList.contains(aProfileNumber))
												{
													itsEditedProfileNoList.add(aProfileNumber);
												}
												itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
												itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
											}
											else
											{
												itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
												itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
											}
										}
										else
										{
											itsProfileTable.getModel().setValueAt(false, aSelectedRowNumber, itsCheckBoxColIndex);
											itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
										}
									}
								}
								else
								{
									if(!itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
									{
										itsCheckedProfileNoProfileDataVectorMap.put(aProfileNumber,itsDataVector.get(aSelectedRowNumber));
										if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
										{
											itsCheckedMSLevelOneProfileCounter=itsCheckedMSLevelOneProfileCounter+1;
										}
										else
										{
											itsCheckedMSLevelTwoProfileCounter=itsCheckedMSLevelTwoProfileCounter+1;
										}
										itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter+1;
									}
								}
							}
							else
							{
								// As with the mouse, a key press at the limit unchecks the row and
								// clamps the counter to the limit.
								JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxProfileAllowedCount+" "+MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
								itsProfileTable.getModel().setValueAt(false,aSelectedRowNumber,itsCheckBoxColIndex);
								itsNoOfSelectedProfilesCounter=itsMaxProfileAllowedCount;
							}

						}
						else
						{
							// The row is still checked at this point, so the press will uncheck
							// it. It is removed from the map and its counters lowered.
							if(itsCheckedProfileNoProfileDataVectorMap.containsKey(aProfileNumber))
							{
								itsCheckedProfileNoProfileDataVectorMap.remove(aProfileNumber);
								String aMSLevelValue = (String)itsProfileTable.getValueAt(aSelectedRowNumber,itsMSLevelColIndex);
								if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR))
								{
									itsCheckedMSLevelOneProfileCounter = itsCheckedMSLevelOneProfileCounter-1;
								}
								else
								{
									itsCheckedMSLevelTwoProfileCounter = itsCheckedMSLevelTwoProfileCounter-1;
								}
								itsNoOfSelectedProfilesCounter=itsNoOfSelectedProfilesCounter-1;
							}
						}
					}
					// Rewritten on every space press, including presses outside the check box
					// column.
					itsProfilePerScanLabel.setText(itsProfilePerScanLabelText+": "+itsNoOfSelectedProfilesCounter+"/"+itsTotalNoOfProfiles);
				}
			}
		});
		
		
		// The table area is pinned to 900 by 90 pixels, so the table scrolls rather than growing
		// with the row count.
		itsProfileTableScrollPane = new JScrollPane(itsProfileTable);
		itsProfileTableScrollPane.setMaximumSize(new Dimension(900,90));
		itsProfileTableScrollPane.setMinimumSize(new Dimension(900,90));
		itsProfileTableScrollPane.setPreferredSize(new Dimension(900,90));
		
		itsEditButton.setMnemonic(KeyEvent.VK_E);
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_Y);
		
		///////////////////////////////////////////////////////////////////////////////////////////////////////////
		
		itsMSPositiveModeCheckBox = new JCheckBox(MenuBundle.getValue("POSITIVE_MODE")+":"); 
		// The select-all boxes of both polarities start disabled. The polarity combo box enables
		// the one for the chosen polarity.
		itsMSPositiveModeCheckBox.setEnabled(false);
		itsMSNegativeModeCheckBox = new JCheckBox(MenuBundle.getValue("NEGATIVE_MODE")+":");
		itsMSNegativeModeCheckBox.setEnabled(false);
		itsPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		
		// DA starts selected, matching the DA default used below when the saved unit is DA.
		// setMSParameters may select another unit later.
		itsMSDARadioBtn = new JRadioButton(MenuBundle.getValue("DA")); 
		itsMSDARadioBtn.setMnemonic(KeyEvent.VK_D);
		itsMSDARadioBtn.setSelected(true);
		itsMSDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		itsMSPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		itsMSPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		itsMSPPMRadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		
		itsMSMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA")); 
		itsMSMDARadioBtn.setMnemonic(KeyEvent.VK_A);
		itsMSMDARadioBtn.addActionListener(new ErrorToleranceRadioButtonActionListener());
		
		// A single group for the three MS units makes choosing one unit deselect the others.
		ButtonGroup aMSButtonGroup = new ButtonGroup();
		aMSButtonGroup.add(itsMSDARadioBtn);
		aMSButtonGroup.add(itsMSMDARadioBtn);
		aMSButtonGroup.add(itsMSPPMRadioBtn);
		
		itsMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		itsMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_R);
		itsMSRelativeRadioBtn.setSelected(true);
		itsMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		itsMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		
		ButtonGroup aRelativeValueBtnGroup = new ButtonGroup();
		aRelativeValueBtnGroup.add(itsMSRelativeRadioBtn);
		aRelativeValueBtnGroup.add(itsMSValueRadioBtn);
		
		// Relative enables the percent sign and Value disables it. Both move focus to the
		// threshold field so the user can type at once.
		itsMSRelativeRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent theActionEvent){
				if(itsMSRelativeRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(true);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		
		itsMSValueRadioBtn.addActionListener(new ActionListener(){
			public void actionPerformed(final ActionEvent theActionEvent){
				if(itsMSValueRadioBtn.isSelected()){
					itsPercentageSignLabel.setEnabled(false);
				}
				itsMSThresholdIntensityTextField.grabFocus();
			}
		});
		

		//The value of error tolerance text field is set on basis of the error tolerance unit
		//of the MS search parameters.
		try{
			// The field is built with the range and default of the saved unit. A unit other than
			// DA and MDA is treated as PPM. A failure here is printed.
			if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA"))){
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_DA(), itsMSDataSearchParameters.getErrorToleranceMin_DA(), itsMSDataSearchParameters.getErrorToleranceMax_DA(),itsMSDataSearchParameters.getErrorToleranceDefault_DA(),7);
			}else if(itsMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("MDA"))){

				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_MDA(), itsMSDataSearchParameters.getErrorToleranceMin_MDA(), itsMSDataSearchParameters.getErrorToleranceMax_MDA(),itsMSDataSearchParameters.getErrorToleranceDefault_MDA(),7);
			}else {
				itsMSErrorToleranceTextField = new FloatField(itsMSDataSearchParameters.getErrorToleranceDefault_PPM(), itsMSDataSearchParameters.getErrorToleranceMin_PPM(), itsMSDataSearchParameters.getErrorToleranceMax_PPM(),itsMSDataSearchParameters.getErrorToleranceDefault_PPM(),7);	
			}
			
			// The threshold field gets its saved range and default. setMSParameters raises its
			// maximum if a saved value is at or above it.
			itsMSThresholdIntensityTextField = new FloatField(itsMSDataSearchParameters.getThresholdValueDefault(),itsMSDataSearchParameters.getThresholdValueMin(), itsMSDataSearchParameters.getThresholdValueMax(),itsMSDataSearchParameters.getThresholdValueDefault(),10);
			itsMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
			
			itsMSErrorToleranceTextField.setPreferredSize(new Dimension(48,20));
		}catch(Exception theException){
			theException.printStackTrace();
		}
		// Error tolerance label, linked to the tolerance field for its mnemonic.
		itsMSPrecursorIonErrTolLabel  = new JLabel(MenuBundle.getValue("ERROR_TOL_PLUS_MIN")+":");
		itsMSPrecursorIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_O);
		itsMSPrecursorIonErrTolLabel.setLabelFor(itsMSErrorToleranceTextField);
		
		
		itsMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
		itsMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		itsMSThreshholdIntensityLabel.setLabelFor(itsMSThresholdIntensityTextField);
		
		// The MS template list gets the same placeholder at index 0. The combo box and the enable
		// test below depend on it.
		itsMSTemplateNameList.add(0,MenuBundle.getValue("SELECT_ANY_LBL"));
		
		itsMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME").trim()+":");
		itsMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_N);
		Object[] aMSTemplateName = itsMSTemplateNameList.toArray();
		itsMSTemplateNameComboBox = new PComboBox(aMSTemplateName);
		itsMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
		itsMSTemplateNameComboBox.setEnabled(true);	
		// Loads a template only when the box is enabled and a real template (index above 0) is
		// chosen. The file is user.dir/TEMPLATES_FOLDER/MSSEARCH_FOLDER/name plus DAT_EXTENTION.
		// An unreadable file yields null and leaves everything as it was.
		itsMSTemplateNameComboBox.addActionListener(new ActionListener(){	
			public void actionPerformed(final ActionEvent theActionEvent){

				if(itsMSTemplateNameComboBox.isEnabled() && itsMSTemplateNameComboBox.getSelectedIndex() >0){
					MSDataSearchParameters aMSDataSearchParameters;
					final String FILE_SEPARATOR = System.getProperty("file.separator");
					final File aMSSearchFile = new File(new StringBuilder().append(System.getProperty("user.dir")).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("MSSEARCH_FOLDER")).toString());
					aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(new StringBuilder().append(aMSSearchFile.getAbsolutePath()).append(FILE_SEPARATOR).append((String)itsMSTemplateNameComboBox.getSelectedItem()).append(MenuBundle.getValue("DAT_EXTENTION")).toString());
					if(aMSDataSearchParameters == null){
						return;
					}
					// The loaded object replaces the current parameters. setMSParameters(true)
					// then fills the controls without selecting the template again in this same
					// combo box.
					itsMSDataSearchParameters = aMSDataSearchParameters;
					
					isMSParamSet = false;
					isTemplateSelected = true;
					setMSParameters(true);
					
					//MSMS and Chemical Taxonomy
					itsMSMSExperiementalParametersPanel.setIsMSSearch(true);
					// The experimental, technique and taxonomy panels keep their own references to
					// the parameters, so each must be given the new object and told to refresh.
					itsMSMSExperiementalParametersPanel.setMSDataSearchParams(itsMSDataSearchParameters);
					itsMSMSExperiementalParametersPanel.setParameters();
					//MSMSExperiementalParametersPanel
					((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setMSDataSearchParameters(itsMSDataSearchParameters);
					((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setParameters();
					//MSDataSearchChemicalTaxamonyPanel
					itsMSDataSearchChemicalTaxamonyPanel.setMSDataSearchParameters(itsMSDataSearchParameters);
					itsMSDataSearchChemicalTaxamonyPanel.setParameters(true);
					// Repaints the whole dialog so every panel shows the template's values.
					HTPMetaboliteSearchDlg.this.repaint();
				}

			}
		});
			
		// Enabled only when at least one real template follows the placeholder, that is when the
		// list size is above 1.
		if(itsMSTemplateNameList.size()>1)
		{
			itsMSTemplateNameComboBox.setEnabled(true);	
		}
		else
		{
			itsMSTemplateNameComboBox.setEnabled(false);	
		}	
		itsMSTemplateNameLabel.setLabelFor(itsMSTemplateNameComboBox);
		
		itsMSSelectLabel = new JLabel(MenuBundle.getValue("SELECT")+MenuBundle.getValue("COLON_LBL"));
		itsMSMSSelectLabel = new JLabel(MenuBundle.getValue("SELECT")+MenuBundle.getValue("COLON_LBL"));
		itsMSPositiveModeList = itsMetaboliteParamXMLParser.getPositiveIonList();
		itsMSNegativeModeList = itsMetaboliteParamXMLParser.getNegativeIonList();
		itsMSPolarityComboBox  = new PComboBox(aPolarityArray);
		itsMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
		// Negative enables only the negative adduct list and its select-all box, unchecking every
		// positive adduct. Positive does the reverse. Any other polarity item unchecks and
		// disables both. setMSParameters relies on this enabled state to choose the list for saved
		// adducts.
		itsMSPolarityComboBox.addActionListener(new ActionListener(){	
			public void actionPerformed(final ActionEvent theActionEvent){
				
				if (itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) 
				{
					itsMSNegativeModeCheckBoxList.setEnabled(true);
					// clearSelection only drops the list's highlighted row. The check marks belong
					// to the JCheckBox items and are cleared by the loop that follows.
					itsMSPositiveModeCheckBoxList.clearSelection();
					itsMSNegativeModeCheckBox.setEnabled(true);
					
					for (int i = 0; i <  itsMSPositiveModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					
					itsMSPositiveModeCheckBoxList.setEnabled(false);
					itsMSPositiveModeCheckBox.setEnabled(false);
					
					itsMSPositiveModeCheckBox.setSelected(false);
					
				} else if (itsMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) 
				{
					itsMSPositiveModeCheckBoxList.setEnabled(true);
					itsMSPositiveModeCheckBox.setEnabled(true);
					itsMSNegativeModeCheckBoxList.clearSelection();
					
					for (int i = 0; i <  itsMSNegativeModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					itsMSNegativeModeCheckBoxList.setEnabled(false);
					itsMSNegativeModeCheckBox.setEnabled(false);
					
					itsMSNegativeModeCheckBox.setSelected(false);
					

				} else {
					itsMSPositiveModeCheckBoxList.clearSelection();
					itsMSNegativeModeCheckBoxList.clearSelection();
					
					for (int i = 0; i <  itsMSPositiveModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					for (int i = 0; i <  itsMSNegativeModeList.size(); i++) {
						JCheckBox aCBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(i);
						if(aCBox.isSelected())
						{
							aCBox.setSelected(false);
						}
					}
					
					itsMSPositiveModeCheckBoxList.setEnabled(false);
					itsMSNegativeModeCheckBoxList.setEnabled(false);
					
					itsMSPositiveModeCheckBox.setEnabled(false);
					itsMSNegativeModeCheckBox.setEnabled(false);
					
					itsMSPositiveModeCheckBox.setSelected(false);
					itsMSNegativeModeCheckBox.setSelected(false);
				}

			}
		});
		
		// Checking a select-all box checks every adduct of that polarity, and unchecking it
		// unchecks them all, so individual choices are lost. revalidate and repaint make the list
		// redraw the items' new states.
		itsMSPositiveModeCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent theItemEvent) {
				JCheckBox aCB = (JCheckBox) theItemEvent.getSource();
				if (aCB.isSelected()) {
				
					for (int j = 0; j <  itsMSPositiveModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(true);
					} 
					
				} else {
					
					for (int j = 0; j <  itsMSPositiveModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSPositiveModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(false);
					}
					
				}
				itsMSPositiveModeCheckBoxList.revalidate();
				itsMSPositiveModeCheckBoxList.repaint();
			}
		});
		
		itsMSNegativeModeCheckBox.addItemListener(new ItemListener() {
			public void itemStateChanged(
					ItemEvent theItemEvent) {
				JCheckBox aCB = (JCheckBox) theItemEvent.getSource();
				if (aCB.isSelected()) {
					
					for (int j = 0; j <  itsMSNegativeModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(true);
					} 
					
				} else {
					
					for (int j = 0; j <  itsMSNegativeModeList.size(); j++) {
						JCheckBox aJCheckBox = (JCheckBox) itsMSNegativeModeCheckBoxList.getModel().getElementAt(j);
						aJCheckBox.setSelected(false);
					}
				}
				itsMSNegativeModeCheckBoxList.revalidate();
				itsMSNegativeModeCheckBoxList.repaint();
			}
		});
		itsMSPolarityLabel = new JLabel(MenuBundle.getValue("POLARITY").trim()+":");
		itsMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_P);
		itsMSPolarityLabel.setLabelFor(itsMSPolarityComboBox);
		
		// Items are labelled OPENING_BRKT + ion + CLOSING_BRKT. Saved adducts are matched against
		// this full label, and setValues stores it.
		Object[] itsMSTempPosObjArray = new Object[itsMSPositiveModeList.size()];
		for (int i = 0; i < itsMSTempPosObjArray.length; i++) {
			itsMSTempPosObjArray[i] = new JCheckBox(OPENING_BRKT+itsMSPositiveModeList.get(i)+CLOSING_BRKT);
		}
		itsMSPositiveModeCheckBoxList = new JCheckBoxList();
		itsMSPosModCheckBoxListScrollPane = new JScrollPane(itsMSPositiveModeCheckBoxList);
		itsMSPosModCheckBoxListScrollPane.setPreferredSize(new Dimension(200,65));
		itsMSPositiveModeCheckBoxList.setListData(itsMSTempPosObjArray);
		
		itsMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE").trim()+":");
	    itsMSPositiveModeLabel.setLabelFor(itsMSPositiveModeCheckBoxList);
	    // Disabled until the polarity combo box chooses a polarity that enables it.
	    itsMSPositiveModeCheckBoxList.setEnabled(false);

	    Object[] itsMSTempNegObjArray = new Object[itsMSNegativeModeList.size()];
		for (int i = 0; i < itsMSTempNegObjArray.length; i++) {
			itsMSTempNegObjArray[i] = new JCheckBox(OPENING_BRKT+itsMSNegativeModeList.get(i)+CLOSING_BRKT);
		}
		itsMSNegativeModeCheckBoxList = new JCheckBoxList();
		itsMSNegModCheckBoxListScrollPane = new JScrollPane(itsMSNegativeModeCheckBoxList);
		itsMSNegModCheckBoxListScrollPane.setPreferredSize(new Dimension(200,65));
		itsMSNegativeModeCheckBoxList.setListData(itsMSTempNegObjArray);
	
	    itsMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE").trim()+":");
	    itsMSNegativeModeLabel.setLabelFor(itsMSNegativeModeCheckBoxList);
	    itsMSNegativeModeCheckBoxList.setEnabled(false);
	    
  //MS and MS/MS JComponents
		    
		    itsMSAndMSMSPolarityLabel  = new JLabel(MenuBundle.getValue("POLARITY")+":");
		    // The MS/MS polarity mnemonic is VK_O, the same key the MS error tolerance label uses.
		    // Each sits in a different layout.
		    itsMSAndMSMSPolarityLabel.setDisplayedMnemonic(KeyEvent.VK_O);
			itsMSAndMSMSPositiveModeLabel = new JLabel(MenuBundle.getValue("POSITIVE_MODE")+":");
			itsMSAndMSMSNegativeModeLabel = new JLabel(MenuBundle.getValue("NEGATIVE_MODE")+":");
			
			itsMSAndMSMSPrecIonErrTolLabel = new JLabel(MenuBundle.getValue("PRECURSOR_ION_ERR_TOL_LABEL")+":");
		
			itsMSAndMSMSErrorToleranceLabel  = new JLabel(MenuBundle.getValue("MSMS_ERR_TOL_LABEL")+":");
			
			itsMSAndMSMSThreshholdIntensityLabel = new JLabel(MenuBundle.getValue("THRESHOLD_INTENSITY_LABEL")+":");
			
			// DA starts selected for the precursor tolerance. setMSAndMSMSParameters may select
			// the saved unit later.
			itsMSAndMSMSPrecIonDARadioBtn = new JRadioButton(MenuBundle.getValue("DA")); 
		    itsMSAndMSMSPrecIonDARadioBtn.setSelected(true);
		    itsMSAndMSMSPrecIonDARadioBtn.setMnemonic(KeyEvent.VK_D);
		    itsMSAndMSMSPrecIonDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		    	   
		    itsMSAndMSMSPrecIonMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA"));
		    
		    itsMSAndMSMSPrecIonMDARadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		    itsMSAndMSMSPrecIonPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		    itsMSAndMSMSPrecIonPPMRadioBtn.setMnemonic(KeyEvent.VK_P);
		    itsMSAndMSMSPrecIonPPMRadioBtn.addActionListener(new PrecursorIonErrorToleranceRadioButtonActionListener());
		    
		    
		    // Precursor tolerance units and MS/MS tolerance units are in separate groups, so the
		    // two tolerances can use different units.
		    ButtonGroup aMSAndMSMSPrecursorButtonGroup = new ButtonGroup();
		    aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonDARadioBtn);
		    aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonMDARadioBtn);
		    aMSAndMSMSPrecursorButtonGroup.add(itsMSAndMSMSPrecIonPPMRadioBtn);
		    
		    // The MS/MS fragment tolerance also starts at DA. Each button runs
		    // MSMSErrorToleranceRadioButtonActionListener.
		    itsMSAndMSMSErrTolDARadioBtn = new JRadioButton(MenuBundle.getValue("DA"));
		    itsMSAndMSMSErrTolDARadioBtn.setSelected(true);
		    itsMSAndMSMSErrTolDARadioBtn.setMnemonic(KeyEvent.VK_A);
		    itsMSAndMSMSErrTolDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
			
		   
		    itsMSAndMSMSErrTolMDARadioBtn = new JRadioButton(MenuBundle.getValue("MDA")); 
		    itsMSAndMSMSErrTolMDARadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		    
		    itsMSAndMSMSErrTolPPMRadioBtn = new JRadioButton(MenuBundle.getValue("PPM"));
		    itsMSAndMSMSErrTolPPMRadioBtn.setMnemonic(KeyEvent.VK_M);
		    itsMSAndMSMSErrTolPPMRadioBtn.addActionListener(new MSMSErrorToleranceRadioButtonActionListener());
		    
		    ButtonGroup aMSAndMSMSErrTolButtonGroup = new ButtonGroup();
		    aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolDARadioBtn);
		    aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolMDARadioBtn);
		    aMSAndMSMSErrTolButtonGroup.add(itsMSAndMSMSErrTolPPMRadioBtn);
		   
		    itsMSAndMSMSPercentageSignLabel = new JLabel(MenuBundle.getValue("PERCENTAGE_SIGN"));
		    
		    // Relative starts selected for the MS/MS threshold, matching the enabled percent sign.
		    itsMSAndMSMSRelativeRadioBtn = new JRadioButton(MenuBundle.getValue("RELATIVE"));
		    itsMSAndMSMSRelativeRadioBtn.setMnemonic(KeyEvent.VK_I);
		    itsMSAndMSMSRelativeRadioBtn.setSelected(true);
		    
		    itsMSAndMSMSValueRadioBtn = new JRadioButton(MenuBundle.getValue("VALUE"));
		    itsMSAndMSMSValueRadioBtn.setMnemonic(KeyEvent.VK_U);
		    
		    ButtonGroup aMSAndMSMSRelativeValueBtnGroup = new ButtonGroup();
		    aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSRelativeRadioBtn);
		    aMSAndMSMSRelativeValueBtnGroup.add(itsMSAndMSMSValueRadioBtn);
		    
		    
		    // The same percent-sign and focus handling as the MS tab, applied to the MS/MS
		    // threshold field.
		    itsMSAndMSMSRelativeRadioBtn.addActionListener(new ActionListener() {
		    	public void actionPerformed(final ActionEvent theActionEvent) 
		    	
		    	{
		    		if(itsMSAndMSMSRelativeRadioBtn.isSelected()){
		    			itsMSAndMSMSPercentageSignLabel.setEnabled(true);
		    		}
		    		itsMSAndMSMSThresholdIntensityTextField.grabFocus();
		    	}
		    });
		    itsMSAndMSMSValueRadioBtn.addActionListener(new ActionListener(){
		    	public void actionPerformed (final ActionEvent theActionEvent) {
		    		if(itsMSAndMSMSValueRadioBtn.isSelected()){
		    			itsMSAndMSMSPercentageSignLabel.setEnabled(false);
		    		}
		    		itsMSAndMSMSThresholdIntensityTextField.grabFocus();
		    	}
		    	
		    });
			
		    itsMSAndMSMSTemplateNameLabel = new JLabel(MenuBundle.getValue("TEMPLATE_NAME")+":");
		    itsMSAndMSMSTemplateNameLabel.setDisplayedMnemonic(KeyEvent.VK_T);
		    itsMSAndMSMSTemplateNameComboBox = new PComboBox(aMSMSTemplateName);
			itsMSAndMSMSTemplateNameComboBox.setPreferredSize(new Dimension(90,20));
			// Loads an MS/MS template from MSMSSEARCH_FOLDER under the same rules as the MS
			// template box: the box must be enabled, the index must be above 0, and a null result
			// leaves everything unchanged.
			itsMSAndMSMSTemplateNameComboBox.addActionListener(new ActionListener(){	
				public void actionPerformed(final ActionEvent theActionEvent){


					if(itsMSAndMSMSTemplateNameComboBox.isEnabled() && itsMSAndMSMSTemplateNameComboBox.getSelectedIndex() >0){
						MSMSDataSearchParameters aMSMSDataSearchParameters;
						final String FILE_SEPARATOR = System.getProperty("file.separator");
						final File aMSMSSearchFile = new File(new StringBuilder().append(System.getProperty("user.dir")).append(FILE_SEPARATOR).append(FileBundle.getValue("TEMPLATES_FOLDER")).append(FILE_SEPARATOR).append(FileBundle.getValue("MSMSSEARCH_FOLDER")).toString());
						aMSMSDataSearchParameters = (MSMSDataSearchParameters)readObjectFromFile(new StringBuilder().append(aMSMSSearchFile.getAbsolutePath()).append(FILE_SEPARATOR).append((String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem()).append(MenuBundle.getValue("DAT_EXTENTION")).toString());
						if(aMSMSDataSearchParameters == null){
							return;
						}
						// The template object replaces the MS/MS parameters. Passing true keeps
						// setMSAndMSMSParameters from reselecting the template in this box.
						itsMSMSDataSearchParameters = aMSMSDataSearchParameters;
						
						isMSAndMSMSParamSet = false;
						isTemplateSelected = true;
						setMSAndMSMSParameters(true);
						//MSMS and Chemical Taxonomy
						itsMSMSExperiementalParametersPanel.setIsMSSearch(false);
						// The experimental panel is switched to MS/MS mode before it receives the
						// new object, then the technique and taxonomy panels are refreshed too.
						itsMSMSExperiementalParametersPanel.setMSMSDataSearchParams(itsMSMSDataSearchParameters);
						itsMSMSExperiementalParametersPanel.setParameters();
						//MSMSExperiementalParametersPanel
						((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setMSMSDataSearchParameters(itsMSMSDataSearchParameters);
						((MSMSDataSearchTechniqueParamsPanel) itsMSMSExperiementalParametersPanel.getMSMSDataSearchTechniqueParamsPanel()).setParameters();
						//MSMSDataSearchChemicalTaxamonyPanel
						itsMSMSDataSearchChemicalTaxamonyPanel.setMSMSDataSearchParameters(itsMSMSDataSearchParameters);
						itsMSMSDataSearchChemicalTaxamonyPanel.setParameters(true);
						
						HTPMetaboliteSearchDlg.this.repaint();
					}
					
					}
			});
			
			// As with MS templates, the box is enabled only when a real template exists.
			if(itsMSMSTemplateNameList.size()>1)
			{
				itsMSAndMSMSTemplateNameComboBox.setEnabled(true);	
			}
			else
			{
				itsMSAndMSMSTemplateNameComboBox.setEnabled(false);	
			}	
			itsMSAndMSMSTemplateNameLabel.setLabelFor(itsMSAndMSMSTemplateNameComboBox);
			
			itsMSAndMSMSPolarityComboBox  = new PComboBox(aPolarityArray);
			itsMSAndMSMSPolarityComboBox.setPreferredSize(new Dimension(90,20));
			// The two ButtonGroups belong to this listener. Radio buttons of the chosen polarity
			// join their group, so only one ion mode can be on. Those of the other polarity leave
			// their group and are switched off. Any other polarity item empties both groups and
			// disables both lists.
			itsMSAndMSMSPolarityComboBox.addActionListener(new ActionListener(){	
				// Created once with the listener and reused on every polarity change. Re-adding
				// buttons on a repeat choice of the same polarity keeps them grouped.
				ButtonGroup aNegGroup = new ButtonGroup();
				ButtonGroup aPosGroup = new ButtonGroup();
				
				public void actionPerformed(final ActionEvent theActionEvent){
					
					if (itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("POSITIVE"))) 
					{	
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(true);
						
						for (int i = 0; i <  itsMSMSPositiveModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.add(aRadioButton);
						}
						
						// Only the list's highlight is cleared. The radio states are cleared by
						// the loop over the other polarity's buttons.
						itsMSAndMSMSPosModeRadioButtonList.clearSelection();
						
						for (int i = 0; i <  itsMSMSNegativeModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
						
					} 
				
					else if (itsMSAndMSMSPolarityComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("NEGATIVE"))) 
					{	
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(true);
						
						for (int i = 0; i <  itsMSMSNegativeModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.add(aRadioButton);
						}
						
						itsMSAndMSMSNegModeRadioButtonList.clearSelection();//To remove/reset the earlier selected values
						
						for (int i = 0; i <  itsMSMSPositiveModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
					} 
				
					else 
					{
						
						itsMSAndMSMSPosModeRadioButtonList.clearSelection();
						itsMSAndMSMSNegModeRadioButtonList.clearSelection();
						
						for (int i = 0; i <  itsMSMSPositiveModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSPosModeRadioButtonList.getModel().getElementAt(i);
							aPosGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						for (int i = 0; i <  itsMSMSNegativeModeList.size(); i++) 
						{
							JRadioButton aRadioButton = (JRadioButton) itsMSAndMSMSNegModeRadioButtonList.getModel().getElementAt(i);
							aNegGroup.remove(aRadioButton);
							if(aRadioButton.isSelected())
							{
								aRadioButton.setSelected(false);
							}
						}
						
						itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
						itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
						
					}

				}
			});
			itsMSAndMSMSPolarityLabel.setLabelFor(itsMSAndMSMSPolarityComboBox);
			
			
		    // Separate radio button objects for the MS/MS tab. The loops are bounded by earlier
		    // arrays built from the same ion lists, so the lengths match.
		    Object[] aMSAndMSMSTempPosObjArray = new Object[itsMSMSPositiveModeList.size()];
			for (int i = 0; i < aTempPosObjArray.length; i++) {
				aMSAndMSMSTempPosObjArray[i] = new JRadioButton(OPENING_BRKT+itsMSMSPositiveModeList.get(i)+CLOSING_BRKT);
			}
			itsMSAndMSMSPosModeRadioButtonList = new JRadioButtonList();
			itsMSAndMSMSPosModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSPosModeRadioButtonList);
			itsMSAndMSMSPosModRadioButtonListScrollPane.setPreferredSize(new Dimension(200,65));
			itsMSAndMSMSPosModeRadioButtonList.setListData(aMSAndMSMSTempPosObjArray);
			itsMSAndMSMSPosModeRadioButtonList.setEnabled(false);
			

		    Object[] aMSAndMSMSTempNegObjArray = new Object[itsMSMSNegativeModeList.size()];
			for (int i = 0; i < aTempNegObjArray.length; i++) {
				aMSAndMSMSTempNegObjArray [i] = new JRadioButton(OPENING_BRKT+itsMSMSNegativeModeList.get(i)+CLOSING_BRKT);
			}
			itsMSAndMSMSNegModeRadioButtonList = new JRadioButtonList();
			itsMSAndMSMSNegModRadioButtonListScrollPane = new JScrollPane(itsMSAndMSMSNegModeRadioButtonList);
			itsMSAndMSMSNegModRadioButtonListScrollPane.setPreferredSize(new Dimension(200,65));
			itsMSAndMSMSNegModeRadioButtonList.setListData(aMSAndMSMSTempNegObjArray);
			itsMSAndMSMSNegModeRadioButtonList.setEnabled(false);
			
			
			// MS/MS field ranges follow the saved units: DA, MDA, and any other unit as PPM. A
			// TKOutOfRangeException is printed and the remaining fields in the block are skipped.
			try{
				
				if(itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("DA"))){
					// The MS/MS tolerance field gets only its default here. Its range is set later
					// by setMSAndMSMSParameters or by the unit radio buttons.
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());
				}
				else if (itsMSMSDataSearchParameters.getMSMSErrTolUnit().equals(MenuBundle.getValue("MDA"))){
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());
				}else{
					itsMSAndMSMSErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());
				}
				itsMSAndMSMSErrorTolTxtFld.setMaximumAllowed(7);
				if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("DA")))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA(),7);
				}
				else if(itsMSMSDataSearchParameters.getPrecursorIonUnit().equals(MenuBundle.getValue("MDA")))
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA(),7);
				}
				else
				{
					itsMSAndMSMSPrecIonErrorTolTxtFld = new FloatField(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM(), itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM(),itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM(),7);
				}
				// The MS/MS threshold is a double field, unlike the MS one. setValues casts its
				// value to float for the MS parameters.
				itsMSAndMSMSThresholdIntensityTextField = new DoubleField(itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),itsMSMSDataSearchParameters.getThresholdIntensityValueMin(),itsMSMSDataSearchParameters.getThresholdIntensityValueMax(),itsMSMSDataSearchParameters.getThresholdIntensityValueDefault(),10);

				// The pattern shows at least one integer digit and between 1 and 8 fraction
				// digits. For example, 5 prints as 5.0 and 0.123456789 as 0.12345679.
				final DecimalFormat aDecimalFormat=new DecimalFormat("#0.0#######");
				itsMSAndMSMSThresholdIntensityTextField.setCustomisedDecimalFormat(aDecimalFormat);
				itsMSAndMSMSThresholdIntensityTextField.setPreferredSize(new Dimension(48,20));
				itsMSAndMSMSThreshholdIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_N);
				itsMSAndMSMSThreshholdIntensityLabel.setLabelFor(itsMSAndMSMSThresholdIntensityTextField);
				
				itsMSAndMSMSPrecIonErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
				itsMSAndMSMSPrecIonErrTolLabel.setDisplayedMnemonic(KeyEvent.VK_R);
				itsMSAndMSMSPrecIonErrTolLabel.setLabelFor(itsMSAndMSMSPrecIonErrorTolTxtFld);
				
				
				itsMSAndMSMSErrorTolTxtFld.setPreferredSize(new Dimension(48,20));
				itsMSAndMSMSErrorToleranceLabel.setDisplayedMnemonic(KeyEvent.VK_S);
				itsMSAndMSMSErrorToleranceLabel.setLabelFor(itsMSAndMSMSErrorTolTxtFld);
				
		    }catch(TKOutOfRangeException theTKOutOfRangeException){
		    	theTKOutOfRangeException.printStackTrace();
		    }
		  
		    // Checked by default. With it on, HTPSearchPrgBar rejects MS/MS profiles whose
		    // precursor m/z is below the smallest m/z in their data, and setValues stores its
		    // state.
		    itsMSAndMSMSMatchFragmentIonsChkBx = new JCheckBox(MenuBundle.getValue("MATCH_UPTO_PRECURSOR_ION_MBYZ"),true);
		    itsMSAndMSMSMatchFragmentIonsChkBx.setMnemonic(KeyEvent.VK_F);
		    
	  //Radio buttons for MS search and MS and MS/MS search
			
			itsMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_LABEL"));
			// These action commands are the labels MSAndMSMSSearchRadioButtonAction compares
			// against to pick a layout.
			itsMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_LABEL"));
			itsMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
			itsMSAndMSMSSearchRadioButton = new JRadioButton(MenuBundle.getValue("MS_AND_MSMS"));
			itsMSAndMSMSSearchRadioButton.setActionCommand(MenuBundle.getValue("MS_AND_MSMS"));
			itsMSAndMSMSSearchRadioButton.addActionListener(new MSAndMSMSSearchRadioButtonAction());
			
			ButtonGroup aMSAndMSMSSearchButtonGroup = new ButtonGroup();
			aMSAndMSMSSearchButtonGroup.add(itsMSSearchRadioButton);
			aMSAndMSMSSearchButtonGroup.add(itsMSAndMSMSSearchRadioButton);
			
			// With only MS profiles (for example 5 and 0) the MS search is forced and both buttons
			// are locked. With only MS/MS profiles the MS and MS/MS search is forced. With both
			// kinds the user may switch, MS and MS/MS being the default.
			if(itsMSProfileCounter>0 && itsMSMSProfileCounter==0)
			{
				itsMSSearchRadioButton.setSelected(true);
				itsMSSearchRadioButton.setEnabled(false);
				itsMSAndMSMSSearchRadioButton.setEnabled(false);
			}
			else if(itsMSProfileCounter==0 && itsMSMSProfileCounter>0)
			{
				itsMSAndMSMSSearchRadioButton.setSelected(true);
				itsMSSearchRadioButton.setEnabled(false);
				itsMSAndMSMSSearchRadioButton.setEnabled(false);
			}
			else
			{
				itsMSAndMSMSSearchRadioButton.setSelected(true);
			}
			
			itsSearchTypeLbl = new JLabel(MenuBundle.getValue("HTP_METABOLITE_SEARCH_TYPE_LABEL"));

		//Against Source CheckBox List
			itsMSSourceLabel = new JLabel(MenuBundle.getValue("SOURCE_LBL").trim()+":");
			itsMSSourceLabel.setLabelFor(itsMSSourceOptionCheckBoxList);
			
			
			// One check box per entry of SOURCE_DB_TYPE_ARRAY_FOR_SEARCH, all checked at first.
			// The name equals the label, so getCheckedNameList returns the database type strings.
			itsMSSourceObjArray = new Object[IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length];
			JCheckBox aSourceNameCheckBox;
			for(int aSrcIndex =0;aSrcIndex < IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length; aSrcIndex ++)
			{
				aSourceNameCheckBox = new JCheckBox(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				aSourceNameCheckBox.setSelected(true);
				aSourceNameCheckBox.setName((IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]));
				itsMSSourceObjArray[aSrcIndex] = aSourceNameCheckBox;
			}
			itsMSSourceOptionCheckBoxList = new JCheckBoxList();
			itsMSSourceOptionCheckBoxListScrollPane = new JScrollPane(itsMSSourceOptionCheckBoxList);
			itsMSSourceOptionCheckBoxListScrollPane.setPreferredSize(new Dimension(125,35));
			itsMSSourceOptionCheckBoxList.setListData(itsMSSourceObjArray);
			
			//Against MS/MS source database for search
			
			itsMSAndMSMSSourceLabel = new JLabel(MenuBundle.getValue("SOURCE_LBL").trim()+":");
			itsMSAndMSMSSourceLabel.setLabelFor(itsMSAndMSMSSourceOptionCheckBoxList);
			
			// The MS/MS tab gets its own source check box objects, so the two tabs keep separate
			// choices.
			itsMSAndMSMSSourceObjArray = new Object[IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length];
			for(int aSrcIndex =0;aSrcIndex < IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH.length; aSrcIndex ++)
			{
				aSourceNameCheckBox = new JCheckBox(IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]);
				aSourceNameCheckBox.setSelected(true);
				aSourceNameCheckBox.setName((IAppParameters.SOURCE_DB_TYPE_ARRAY_FOR_SEARCH[aSrcIndex]));
				itsMSAndMSMSSourceObjArray[aSrcIndex] = aSourceNameCheckBox;
			}
			itsMSAndMSMSSourceOptionCheckBoxList = new JCheckBoxList();
			itsMSAndMSMSSourceOptionCheckBoxListScrollPane = new JScrollPane(itsMSAndMSMSSourceOptionCheckBoxList);
			itsMSAndMSMSSourceOptionCheckBoxListScrollPane.setPreferredSize(new Dimension(125,35));
			itsMSAndMSMSSourceOptionCheckBoxList.setListData(itsMSAndMSMSSourceObjArray);
	
		// Each taxonomy panel gets its tab's parameter object. The MS/MS one is also told it sits
		// in the HTP dialog.
		itsMSDataSearchChemicalTaxamonyPanel = new MSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSDataSearchParameters);
		boolean isHTPDlg=true;
		itsMSMSDataSearchChemicalTaxamonyPanel =  new MSMSDataSearchChemicalTaxamonyPanel(itsParentFrame,itsMSMSDataSearchParameters, isHTPDlg);
		
		// Maps the POSITIVE and NEGATIVE texts to the MS ion lists for the experimental parameters
		// panel.
		itsPositiveNegativeAdductMap = new HashMap();
		itsPositiveNegativeAdductMap.put(MenuBundle.getValue("POSITIVE"), itsMSPositiveModeList);
		itsPositiveNegativeAdductMap.put(MenuBundle.getValue("NEGATIVE"), itsMSNegativeModeList);
		
		// Example: if the saved search was MS and MS/MS, the panel starts in MS/MS mode when no
		// range level was given (-1) or the level is 2 or 3, and in MS mode for level 1. If the
		// saved search was MS, only level 2 starts it in MS/MS mode.
		boolean isMSMSRadioBtnSelected = false;
		if(!itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			if (itsMSLevelFromSpecifyRangeDlg == -1) {
				isMSMSRadioBtnSelected = true;
			} else if (itsMSLevelFromSpecifyRangeDlg == 2
					|| itsMSLevelFromSpecifyRangeDlg == 3) {
				isMSMSRadioBtnSelected = true;
			}

		}else if(itsMSLevelFromSpecifyRangeDlg == 2){
			isMSMSRadioBtnSelected = true;
		}
		
		//MSMSExperiementalParametersPanel
		itsMSMSExperiementalParametersPanel = new MSMSExperiementalParametersPanel(itsTopFrame,
				itsMSMSDataSearchParameters, itsMSDataSearchParameters, itsPositiveNegativeAdductMap,
				isMSMSRadioBtnSelected, itsIsLCMSHTPSearch);
		itsExperimentalMSMSDatabaseLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE").trim());
		itsExperimentalMSDatabaseLabel = new JLabel(MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE").trim());
		
		//For MSMS
		itsExperimental_MSMS_DatabaseArray = new Object[IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length];
		JCheckBox aExperimentalMSMSDatabaseNameChkBx;
		// Both experimental lists are built from EXPERIMENTAL_MSMS_DATABASE, with a separate set
		// of check boxes per tab, all checked at first and named by their labels.
		for(int i =0;i < IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length; i ++)
		{
			aExperimentalMSMSDatabaseNameChkBx = new JCheckBox(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
			aExperimentalMSMSDatabaseNameChkBx.setSelected(true);
			aExperimentalMSMSDatabaseNameChkBx.setName((IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]));
			itsExperimental_MSMS_DatabaseArray[i] = aExperimentalMSMSDatabaseNameChkBx;
		}
		//For MS
		itsExperimental_MS_DatabaseArray = new Object[IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length];
		JCheckBox aExperimentalMSDatabaseNameChkBx;
		for(int i =0;i < IAppParameters.EXPERIMENTAL_MSMS_DATABASE.length; i ++)
		{
			aExperimentalMSDatabaseNameChkBx = new JCheckBox(IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]);
			aExperimentalMSDatabaseNameChkBx.setSelected(true);
			aExperimentalMSDatabaseNameChkBx.setName((IAppParameters.EXPERIMENTAL_MSMS_DATABASE[i]));
			itsExperimental_MS_DatabaseArray[i] = aExperimentalMSDatabaseNameChkBx;
		}
		
		itsExperimentalMSDatabaseCheckBoxList = new JCheckBoxList();
		itsExperimentalMSDatabseScrollPane = new JScrollPane(itsExperimentalMSDatabaseCheckBoxList);
		itsExperimentalMSDatabseScrollPane.setPreferredSize(new Dimension(125,35));
		itsExperimentalMSDatabaseCheckBoxList.setListData(itsExperimental_MS_DatabaseArray);
		itsExperimentalMSDatabaseCheckBoxList.setEnabled(true);
		
		itsExperimentalMSMSDatabaseCheckBoxList = new JCheckBoxList();
		itsExperimentalMSMSDatabseScrollPane = new JScrollPane(itsExperimentalMSMSDatabaseCheckBoxList);
		itsExperimentalMSMSDatabseScrollPane.setPreferredSize(new Dimension(125,35));
		itsExperimentalMSMSDatabaseCheckBoxList.setListData(itsExperimental_MSMS_DatabaseArray);
		itsExperimentalMSMSDatabaseCheckBoxList.setEnabled(true);
		
		// Both parameter panels are created empty here because their heights are fixed below.
		// setLayout fills them with the controls.
		itsMSSearchParametersPanel = new JPanel();
		itsMSAndMSMSSearchParametersPanel = new JPanel();
		
		
		// Height of the search parameters panels
		if(itsIsLCMSHTPSearch){
			// Fixed heights in pixels: 285 for every panel of an LC/MS search. Otherwise the MS/MS
			// panels get 310 after a saved MS and MS/MS search and 330 after a saved MS search,
			// and the MS panel gets 330 in both cases.
			itsMSAndMSMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSAndMSMSSearchParametersPanel.getPreferredSize().width,285));
			itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width,285));
			itsMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSSearchParametersPanel.getPreferredSize().width,285));
			
		}else if(!itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			itsMSAndMSMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSAndMSMSSearchParametersPanel.getPreferredSize().width,310));

			itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width,310));
			
			itsMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSSearchParametersPanel.getPreferredSize().width,330));
		}else{
			itsMSAndMSMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSAndMSMSSearchParametersPanel.getPreferredSize().width,330));
			itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width,330));
			
			itsMSSearchParametersPanel.setPreferredSize(new Dimension(itsMSSearchParametersPanel.getPreferredSize().width,330));
		}
		
		// The MS tab pane's second tab starts as an empty placeholder. TabbedPaneChangeListener
		// moves the single itsMSSearchParametersPanel into whichever tab is selected, since a
		// component can sit in only one container.
		itsSource_Experimental_MS_TabbePane.addTab(MenuBundle.getValue("MSMS_SOURCE_BASED_PARAMETERS_TAB_NAME"), itsMSSearchParametersPanel);
		itsSource_Experimental_MS_TabbePane.addTab(MenuBundle.getValue("MSMS_EXPERIMENTAL_BASED_PARAMETERS_TAB_NAME"), new JPanel());
		// The MS/MS pane uses two different panels, source and experimental, so it needs no
		// swapping listener.
		itsSource_Experimental_TabbePane.addTab(MenuBundle.getValue("MSMS_SOURCE_BASED_PARAMETERS_TAB_NAME"), itsMSAndMSMSSearchParametersPanel);
		itsSource_Experimental_TabbePane.addTab(MenuBundle.getValue("MSMS_EXPERIMENTAL_BASED_PARAMETERS_TAB_NAME"), itsMSMSExperiementalParametersPanel);
		
		itsSource_Experimental_MS_TabbePane.addChangeListener(new TabbedPaneChangeListener());
		itsMSMSIdentificaationChkBx = new JCheckBox(MenuBundle.getValue("FOR_MSMS_IDENTIFICATION_LIMIT_THE_COMPOUND_STRUCTUTRE_LABEL"));
		
		// All SELECT_DATABASE entries are offered unless experimental databases are disabled
		// application-wide; in that case only the first entry is offered.
		Vector aArrayList = new Vector();
		
		if(!PApplication.isDisableExperimentalDatabase) {
			for(int i=0;i<IAppParameters.SELECT_DATABASE.length;i++)
			{
				aArrayList.add(IAppParameters.SELECT_DATABASE[i]);	
			}
		} else {
			aArrayList.add(IAppParameters.SELECT_DATABASE[0]);
		}
		
		// Both database combo boxes are built from the same Vector of items but keep separate
		// selections.
		itsMSComboBox = new PComboBox(aArrayList);
		itsMSAndMSMSComboBox = new PComboBox(aArrayList);
		
		// The score filter button exists only for LC/MS searches. disableComponents and
		// enableComponents check the same flag before touching it.
		if(itsIsLCMSHTPSearch){
			itsScoreFilterBtn = new JButton(MenuBundle.getValue("SCORE_FILTERS"));
			itsScoreFilterBtn.setMnemonic(KeyEvent.VK_E);
			itsScoreFilterBtn.addActionListener(new ActionListener() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					// The score filter dialog works on the dialog's current parameter objects and
					// is told whether the MS search is chosen.
					itsMSMSExperimetalScoreFilterDlg = new MSMSExperimetalScoreFilterDlg(
							PApplication.itsTopFrame,
							MenuBundle.getValue("SCORE_FILTERS"),
							itsMSDataSearchParameters,
							itsMSMSDataSearchParameters,
							        itsMSSearchRadioButton.isSelected()
								);
					itsMSMSExperimetalScoreFilterDlg.showDlg();
				}
			});
		}
		
		// Runs once per finished selection change in the MS/MS experimental list. When no
		// experimental database is left checked, the experimental tab is disabled, the combo box
		// switches to source only and the score filter is disabled. Otherwise the score filter is
		// enabled and, with both databases chosen, so is the identification box. Clearing the
		// selection afterwards lets the next click on the same row fire again.
		itsExperimentalMSMSDatabaseCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							if(disableExperimentTabForMSAndMSMS())
							{
								setSelectiononExperimentalDisable(itsSource_Experimental_TabbePane);
								disableComponents();
							}
							else
							{
								if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_BOTH_DB"))){
									itsMSMSIdentificaationChkBx.setEnabled(true);
								}
								enableComponents();
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});
		
		// When no MS/MS source database is left checked, the source tab is disabled, the combo box
		// switches to experimental only and the score filter is enabled. Otherwise, with both
		// databases chosen, the identification box is enabled.
		itsMSAndMSMSSourceOptionCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							if(disableSourceTabForMSAndMSMS())
							{
								setSelectiononSourceTabDisable(itsSource_Experimental_TabbePane);
								enableComponents();
							}
							else if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_BOTH_DB"))){
								itsMSMSIdentificaationChkBx.setEnabled(true);
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});

		// MS tab version: an empty experimental list only disables the experimental tab and
		// switches the combo box to source only.
		itsExperimentalMSDatabaseCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							if(disableExperimentTabForMSAndMSMS())
							{
								setSelectiononExperimentalDisable(itsSource_Experimental_MS_TabbePane);
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});
		// An empty MS source list disables the MS source tab and switches the combo box to
		// experimental only.
		itsMSSourceOptionCheckBoxList.getSelectionModel().addListSelectionListener(
				new ListSelectionListener() {
					public void valueChanged(ListSelectionEvent e) {
						if (!e.getValueIsAdjusting()) {
							if(disableSourceTabForMSAndMSMS())
							{
								setSelectiononSourceTabDisable(itsSource_Experimental_MS_TabbePane);
							}
							((ListSelectionModel)e.getSource()).clearSelection();
						}
					}
				});
		
		
		// The default is set before the listener is added, so this selection runs no listener.
		itsMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_BOTH_DB"));
		
		// Source only or experimental only disables the other tab. Both enables both tabs. The
		// flags are then passed to setSelectionForMSDatabase, which re-checks every box of each
		// chosen kind and unchecks and disables the other kind.
		itsMSComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				if(itsMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
				{
					isSourceSelected = true;
					isExperimentalSelected = false;
					setSelectiononExperimentalDisable(itsSource_Experimental_MS_TabbePane);
				}
				else if(itsMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
				{
					isSourceSelected = false;
					isExperimentalSelected = true;
					setSelectiononSourceTabDisable(itsSource_Experimental_MS_TabbePane);
				}
				else
				{
					isSourceSelected = true;
					isExperimentalSelected= true;
					itsSource_Experimental_MS_TabbePane.setEnabledAt(1, true);
					itsSource_Experimental_MS_TabbePane.setEnabledAt(0, true);
				}
				setSelectionForMSDatabase(isSourceSelected,isExperimentalSelected);
			}
			
		});
		
		// As with the MS box, the default is chosen before the listener exists.
		itsMSAndMSMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_BOTH_DB"));
		
		// Like the MS combo box, but it also drives the score filter and the identification box.
		// Example: choosing both while every experimental box is unchecked leaves the
		// identification box and the score filter disabled.
		itsMSAndMSMSComboBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent arg0) {
				if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY")))
				{
					isSourceSelected = true;
					isExperimentalSelected = false;
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					setSelectiononExperimentalDisable(itsSource_Experimental_TabbePane);
					disableComponents();
				}
				else if(itsMSAndMSMSComboBox.getSelectedItem().equals(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY")))
				{
					isSourceSelected = false;
					isExperimentalSelected = true;
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					setSelectiononSourceTabDisable(itsSource_Experimental_TabbePane);
					enableComponents();
				}
				else
				{
					isSourceSelected = true;
					isExperimentalSelected= true;
					itsSource_Experimental_TabbePane.setEnabledAt(1, true);
					itsSource_Experimental_TabbePane.setEnabledAt(0, true);
					setSelectionForMSMSDatabase(isSourceSelected,isExperimentalSelected);
					boolean isdisableExperimentTab = disableExperimentTabForMSAndMSMS();
					boolean isdisableSourceTab = disableSourceTabForMSAndMSMS();
					
					if(isdisableExperimentTab || isdisableSourceTab)
					{
						itsMSMSIdentificaationChkBx.setEnabled(false);
					}
					else
					{
						itsMSMSIdentificaationChkBx.setEnabled(true);
					}
					if(!isdisableExperimentTab)
					{
						enableComponents();
					}
					else
					{
						disableComponents();
					}
				}
				
			}
			
		});
		
		// Saved parameters are applied after both combo listeners exist, so selecting the saved
		// database item can also run them. The saved search type decides which tab is filled.
		if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()) {
			isMSParamSet = false;
			setMSParameters(false);
			
			// A saved MS search selects the MS button only if MS profiles exist. Otherwise the
			// choice made from the profile counts stands.
			if(itsMSProfileCounter>0)
			{
				itsMSSearchRadioButton.setSelected(true);
			}
		}else{
			isMSAndMSMSParamSet = false;
			setMSAndMSMSParameters(false);
		}
		
		// Runs after the MS/MS taxonomy panel exists because it reads that panel's super class
		// check boxes.
		getIgnoredClass_SubClassListForMSMSSearch();
		
		ImageIcon aNormalIcon = null;
		if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
			// Searches that are neither type 1 nor LC/MS get the ignore-imported-ions box instead
			// of the specified-ion boxes.
			itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH_IGNORE_IMPORTED_IONS")); 
			if(!itsTopFrame.getApp().isActivated()) {
				itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.setEnabled(false);
			}
		}else{
			if(isAgilentHTPSearch){
				// For type 1 searches the tabs get polarity and hydrogen adduct from the first
				// profile's default parameters before the specified-ion boxes are created.
				setMSAndMSMSPolarityAndAdductForCEF();
			itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH"));
			itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH"));
			}else{
				itsMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsMSAndMSMSSearchSpecifiedIonChkBx = new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH"));
				itsMSSearchMonoIsotopicPeakOnlyCheckBx =
					new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_MONO_ISOTOPIC_PEAK_SEARCH")+".",true); 
				itsMSMSSearchMonoIsotopicPeakOnlyCheckBx =
					new JCheckBox(MenuBundle.getValue("LCMS_SPECIFIED_MONO_ISOTOPIC_PEAK_SEARCH")+".",true); 
			itsMSSearchMonoIsotopicPeakOnlyCheckBx.setMnemonic(KeyEvent.VK_M);
			itsMSMSSearchMonoIsotopicPeakOnlyCheckBx.setMnemonic(KeyEvent.VK_M);
			}
			// Both specified-ion boxes share mnemonic B; only one of the two layouts is shown at a
			// time.
			itsMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			itsMSAndMSMSSearchSpecifiedIonChkBx.setMnemonic(KeyEvent.VK_B);
			
			// The info icons are loaded from the class path under images/. The rollover and
			// pressed images give the borderless button its feedback.
			ClassLoader aImageLoader = this.getClass().getClassLoader();
			aNormalIcon = new ImageIcon(aImageLoader.getResource("images/Info.png"));
			itsAgilentCEFIButton = new JButton(aNormalIcon);
			itsAgilentCEFIButton.setFocusPainted(false);
			itsAgilentCEFIButton.setRolloverIcon(new ImageIcon(aImageLoader.getResource("images/Info_Rollover.png")));
			itsAgilentCEFIButton.setPressedIcon(new ImageIcon(aImageLoader.getResource("images/Info_Pressed.png")));
			itsAgilentCEFIButton.setBorderPainted(false);
			itsAgilentCEFIButton.setPreferredSize(new Dimension(21,21));
			
			itsAgilentCEFIButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theActionEvent) { 
				AgilentCEFSpecifiedIonMSGDlg aDlg = new AgilentCEFSpecifiedIonMSGDlg(itsParentFrame);
				aDlg.showDlg();
			}
			});
		}
		// The identification box is enabled only when the saved MS/MS database choice is both, and
		// either both saved lists exist or nothing was persisted. It then starts with the saved
		// identification choice.
		if(itsMSMSDataSearchParameters.getSelectedDataBase().equals(MenuBundle.getValue("SELECT_BOTH_DB"))){
			if((itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null && itsMSMSDataSearchParameters.getDBSourceList() != null) || !itsIsHTPSearchParamPersisted)
			{
				itsMSMSIdentificaationChkBx.setSelected(itsHTPSearchParameters.IsExperimentalMSMSIdentificationSelected());
				itsMSMSIdentificaationChkBx.setEnabled(true);
			}
			else
			{
				itsMSMSIdentificaationChkBx.setEnabled(false);
			}
		}else
		{
			itsMSMSIdentificaationChkBx.setEnabled(false);
		}
		// Shown only for the MS and MS/MS search. The radio action toggles its visibility later.
		if(itsHTPSearchParameters.getIsMSSearchRadioButtonSelected()){
			itsMSMSIdentificaationChkBx.setVisible(false);
		}
		else{
			itsMSMSIdentificaationChkBx.setVisible(true);
		}
	}

    /**
     * Source check boxes of the MS tab. Their names are read by getCheckedNameList, and
     * setMSParameters restores a saved list into them.
     */
    private JCheckBoxList itsMSSourceOptionCheckBoxList;
	
	
	/**
	 * MS and MS/MS Tab : Source checkbox list
	 */
		private JCheckBoxList itsMSAndMSMSSourceOptionCheckBoxList;
		
		/**
		 * MS and MS/MS Tab : Experimental MS/MS database checkbox list
		 */
			private JCheckBoxList itsExperimentalMSMSDatabaseCheckBoxList;
    /**
     * Experimental check boxes of the MS tab. An empty list makes its listener disable the MS
     * experimental tab.
     */
    private JCheckBoxList itsExperimentalMSDatabaseCheckBoxList;
    /**
     * Visible only for the MS and MS/MS search and enabled only when both database kinds are in
     * use. setValues stores false whenever it is disabled.
     */
    private JCheckBox itsMSMSIdentificaationChkBx;
			
			
			
	/**
	 * MS & MS/MS combobox to select two catagory of MS/MS data
	 */
	private PComboBox itsMSAndMSMSComboBox;
    /**
     * Database choice of the MS tab: source only, experimental only or both, as the SELECT_*_DB
     * texts.
     */
    private PComboBox itsMSComboBox;
    /**
     * Created only for LC/MS searches and placed in the MS/MS mono-isotopic row. It stays null
     * otherwise.
     */
    private JButton itsScoreFilterBtn;

    // Disables the source tab, selects the experimental tab and sets the combo box to experimental databases only.
    private void setSelectiononSourceTabDisable(JTabbedPane theTabbedPane) {
        // Index 0 is the source tab and index 1 the experimental tab in both panes. Selecting
        // index 1 on the MS pane also makes TabbedPaneChangeListener move the parameter panel
        // there.
        theTabbedPane.setSelectedIndex(1);
        theTabbedPane.setEnabledAt(0, false);
        theTabbedPane.setEnabledAt(1, true);
        // The combo box updated is picked by the search radio button, not by the pane passed in.
        // Changing its item can run that combo box's action listener.
        if (itsMSSearchRadioButton.isSelected()) {
            itsMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"));
        } else {
            itsMSAndMSMSComboBox
                    .setSelectedItem(MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"));
        }
        // For the MS and MS/MS search, a single database kind rules out the identification option.
        if (itsMSSearchRadioButton.isSelected() == false)
            itsMSMSIdentificaationChkBx.setEnabled(false);
    }

    // Disables the experimental tab, selects the source tab and sets the combo box to source databases only.
    private void setSelectiononExperimentalDisable(JTabbedPane theTabbedPane) {
        // Mirror of the source-disabling helper: the source tab is forced on and selected, the
        // experimental tab is disabled.
        theTabbedPane.setSelectedIndex(0);
        theTabbedPane.setEnabledAt(1, false);
        theTabbedPane.setEnabledAt(0, true);
        if (itsMSSearchRadioButton.isSelected()) {
            itsMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
        } else
            itsMSAndMSMSComboBox.setSelectedItem(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
        if (itsMSSearchRadioButton.isSelected() == false)
            itsMSMSIdentificaationChkBx.setEnabled(false);
    }

    // Returns true when no experimental database is selected for the current search type (MS or MS and MS/MS).
    private boolean disableExperimentTabForMSAndMSMS() {
        // The first checked box ends the scan with false. An empty model also gives true.
        if (itsMSSearchRadioButton.isSelected()) {
            for (int i = 0; i < itsExperimentalMSDatabaseCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aExperimentalMSDatabaseCheckBox = (JCheckBox) itsExperimentalMSDatabaseCheckBoxList
                        .getModel().getElementAt(i);
                if (aExperimentalMSDatabaseCheckBox.isSelected() == true)
                    return false;
            }
            return true;
        } else {
            for (int i = 0; i < itsExperimentalMSMSDatabaseCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aExperimentalMSMSDatabaseCheckBox = (JCheckBox) itsExperimentalMSMSDatabaseCheckBoxList
                        .getModel().getElementAt(i);
                if (aExperimentalMSMSDatabaseCheckBox.isSelected() == true)
                    return false;
            }
            return true;
        }
    }

    // Returns true when no source option is selected for the current search type (MS or MS and MS/MS).
    private boolean disableSourceTabForMSAndMSMS() {
        // Same scan as the experimental helper, over the source lists of the current search type.
        if (itsMSSearchRadioButton.isSelected()) {
            for (int i = 0; i < itsMSSourceOptionCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aMSSourceOptionCheckBoxList = (JCheckBox) itsMSSourceOptionCheckBoxList.getModel()
                        .getElementAt(i);
                if (aMSSourceOptionCheckBoxList.isSelected() == true)
                    return false;
            }
            return true;
        } else {
            for (int i = 0; i < itsMSAndMSMSSourceOptionCheckBoxList.getModel().getSize(); i++) {
                JCheckBox aMSMSSourceOptionCheckBoxList = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList
                        .getModel().getElementAt(i);
                if (aMSMSSourceOptionCheckBoxList.isSelected() == true)
                    return false;
            }
            return true;
        }
    }

    // Disables the score filter button for LC-MS HTP searches.
    private void disableComponents() {
        // Only the score filter button depends on whether experimental databases are usable. Other
        // search types have nothing to disable.
        if (itsIsLCMSHTPSearch) {
            itsScoreFilterBtn.setEnabled(false);
        }
    }

    // Enables the score filter button for LC-MS HTP searches.
    private void enableComponents() {
        if (itsIsLCMSHTPSearch) {
            itsScoreFilterBtn.setEnabled(true);
        }
    }
	/**
	 * Counts of MS and MS/MS profiles from the constructor. They lock the search type buttons and
	 * pick the layout setLayout shows first.
	 */
	private int itsMSProfileCounter;
	private int itsMSMSProfileCounter;
	/**
	 * Holds the current layout's database panel, tab pane and check box rows.
	 * MSAndMSMSSearchRadioButtonAction empties and refills it.
	 */
	private JPanel itsSearchParameterPanel;
	/**
	 * Parameter panels of the two layouts. The MS one moves between the MS pane's two tabs.
	 */
	private JPanel itsMSSearchParametersPanel;
	private JPanel itsMSAndMSMSSearchParametersPanel;
	/**
	 * Panels that receive the info button next to the specified-ion box. They exist only for type
	 * 1 and LC/MS searches.
	 */
	private JPanel itsMSSearchSpecifiedIonCheckBoxIBtnPanel;
	private JPanel itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel;
	private JLabel itsSearchTypeLbl;
	private MSDataSearchChemicalTaxamonyPanel itsMSDataSearchChemicalTaxamonyPanel;
	private MSMSDataSearchChemicalTaxamonyPanel itsMSMSDataSearchChemicalTaxamonyPanel;
	private JPanel itsSearchTypeAndTemplatePanel;    
	private JPanel itsTemplatePanel;//For selecting MS or MS/MS Templates
	private JPanel itsMSTemplatePanel;
	private JPanel itsMSAndMSMSTemplatePanel;
	/**
	 * Row of LC/MS and type 1 check boxes on the MS layout. It is added to the MS layout only for
	 * LC/MS searches.
	 */
	private JPanel itsMSSearchBasedOnSpecifiedIonPanel;
	private JPanel itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel;
    private JLabel itsMSSourceLabel;
    private JLabel itsMSAndMSMSSourceLabel;
    /**
     * True for HTP search type 1. The table then has no ion species column, the labels speak of
     * compounds, and polarity and adduct come from the first profile's default parameters.
     */
    private boolean isAgilentHTPSearch = false;
	
	/**
	 * Arranges what initializeComponents built into four stacked parts: the profile table with its
	 * count and buttons, the search type and template row, the parameter area, and the button row.
	 * Both layouts are assembled, but only the one matching the saved search type and the profile
	 * counts goes into itsSearchParameterPanel and itsTemplatePanel;
	 * MSAndMSMSSearchRadioButtonAction swaps them later.
	 */
	protected void setLayout() {
		//Mass Spectrometric Data profile Panel
		JPanel aMassSpectrometricDataProfilePanel = new JPanel();//OVERALL PANEL TO ENCAPSULATE BOTH GRID AND BUTTON PANEL
        aMassSpectrometricDataProfilePanel.setLayout(new BoxLayout(aMassSpectrometricDataProfilePanel, BoxLayout.Y_AXIS));
        //Scroll Pane panel for Mass Spectrometric Data Grid
        JPanel aProfileTablePanel = new JPanel();
        aProfileTablePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
        aProfileTablePanel.add(Box.createHorizontalStrut(1));
        aProfileTablePanel.add(itsProfileTableScrollPane);       
        //Profile Per Scan Panel
        JPanel aProfilePerScanEditButtonPanel = new JPanel();
        JPanel aProfileScanPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aProfileScanPanel.add(Box.createHorizontalStrut(1));
        aProfileScanPanel.add(itsProfilePerScanLabel);
        //Specify Range Panel
        JPanel aSpecifyRangeEditButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        // The Import Ion Species button is added under the same condition that created it, so a
        // null button is never added.
        if(!isAgilentHTPSearch && !itsIsLCMSHTPSearch){
        	aSpecifyRangeEditButtonPanel.add(itsImportIonSpeciesButton);
        }
        aSpecifyRangeEditButtonPanel.add(itsSpecifyRangeButton);
        //Edit Button Panel
        aSpecifyRangeEditButtonPanel.add(itsEditButton);
        aSpecifyRangeEditButtonPanel.add(Box.createHorizontalStrut(1));
        
        // Count label on the left, range, import and Edit buttons on the right, in two equal grid
        // cells.
        aProfilePerScanEditButtonPanel.setLayout(new GridLayout(1, 2));
        aProfilePerScanEditButtonPanel.add(aProfileScanPanel);
        aProfilePerScanEditButtonPanel.add(aSpecifyRangeEditButtonPanel);
        //Overall Mass Spectrometric Data Profile Panel
        aMassSpectrometricDataProfilePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
        
        aMassSpectrometricDataProfilePanel.add(aProfileTablePanel);
        aMassSpectrometricDataProfilePanel.add(aProfilePerScanEditButtonPanel);       
        
        //////For CheckBox and Ok Cancel Help Button Panel///////
        JPanel aButtonPanel = new JPanel(new BorderLayout());
        //Check Box Panel
        JPanel aCheckBoxPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The identification check box sits left of the Search, Cancel and Help buttons, outside
        // both layouts, so it stays in place when the layout changes.
        aCheckBoxPanel.add(itsMSMSIdentificaationChkBx);
        //OK, Cancel, Help Button
        JPanel aOkCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aOkCancelBtnPanel.add(itsOkBtn);
        aOkCancelBtnPanel.add(itsCancelBtn);
        aOkCancelBtnPanel.add(itsHelpBtn);
        //Add to Button Panel
        aButtonPanel.add(aCheckBoxPanel, BorderLayout.WEST);
        aButtonPanel.add(aOkCancelBtnPanel, BorderLayout.EAST);       
        /////For MS Source Experimental Panel///////
        //For template label and combo box
        itsMSTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsMSTemplatePanel.add(Box.createHorizontalStrut(1));
        itsMSTemplatePanel.add(itsMSTemplateNameLabel);
        itsMSTemplatePanel.add(Box.createHorizontalStrut(10));
        itsMSTemplatePanel.add(itsMSTemplateNameComboBox);
        //Source Label
        JPanel aMSSourceLabelPanel = new JPanel();
        aMSSourceLabelPanel.setLayout(new BoxLayout(aMSSourceLabelPanel, BoxLayout.Y_AXIS));
        aMSSourceLabelPanel.add(itsMSSourceLabel);
        //Select Label and Combo Box Panel
        JPanel aComboPanel = new JPanel();
        JPanel aLabelPanel = new JPanel();//For Select Label
        aLabelPanel.setLayout(new BoxLayout(aLabelPanel, BoxLayout.Y_AXIS));
        aLabelPanel.add(itsMSSelectLabel);
        //For Select Combo
        JPanel aComboBoxPanel = new JPanel();
        aComboBoxPanel.setLayout(new BoxLayout(aComboBoxPanel, BoxLayout.Y_AXIS));
        aComboBoxPanel.add(itsMSComboBox);
        aComboPanel.add(aLabelPanel);
        aComboPanel.add(Box.createHorizontalStrut(10));
        aComboPanel.add(aComboBoxPanel);
        
        // The database panel: select combo box, then the source label and list, then the
        // experimental label and list, left to right.
        itsMSSourceExperimentalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsMSSourceExperimentalPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE")));
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(1));
        itsMSSourceExperimentalPanel.add(aComboPanel);
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(15));
        itsMSSourceExperimentalPanel.add(aMSSourceLabelPanel);        
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSSourceExperimentalPanel.add(itsMSSourceOptionCheckBoxListScrollPane);
        //Experimental Label
        JPanel aExperimentalDatabasesLabelPanel = new JPanel();
        aExperimentalDatabasesLabelPanel.setLayout(new BoxLayout(aExperimentalDatabasesLabelPanel, BoxLayout.Y_AXIS));
        aExperimentalDatabasesLabelPanel.add(itsExperimentalMSDatabaseLabel);
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSSourceExperimentalPanel.add(aExperimentalDatabasesLabelPanel);
        itsMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSSourceExperimentalPanel.add(itsExperimentalMSDatabseScrollPane);

        JPanel aMSErrTolRadioBtnTxtFieldPanel = new JPanel();
        aMSErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(1));
        aPanel.add(itsMSPrecursorIonErrTolLabel);
        aPanel.add(Box.createHorizontalStrut(10));
        aPanel.add(itsMSDARadioBtn);
        aPanel.add(itsMSMDARadioBtn);
        aPanel.add(itsMSPPMRadioBtn);
        aPanel.add(itsMSErrorToleranceTextField);
        aMSErrTolRadioBtnTxtFieldPanel.add(aPanel);
        
        JPanel aMSThresholdRadioBtnTxtFieldPanel = new JPanel();
        aMSThresholdRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSThresholdRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // The threshold label copies the tolerance label's width so the two rows' controls line
        // up.
        itsMSThreshholdIntensityLabel.setPreferredSize(itsMSPrecursorIonErrTolLabel.getPreferredSize());
        aPanel.add(Box.createHorizontalStrut(1));
        aPanel.add(itsMSThreshholdIntensityLabel);
        aPanel.add(Box.createHorizontalStrut(10));
        aPanel.add(itsMSRelativeRadioBtn);
        aPanel.add(itsMSValueRadioBtn);
        aPanel.add(Box.createHorizontalStrut(15));
        aPanel.add(itsMSThresholdIntensityTextField);
        aPanel.add(itsPercentageSignLabel);
        aMSThresholdRadioBtnTxtFieldPanel.add(aPanel);        

        JPanel aMSPolarityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSPolarityPanel.add(itsMSPolarityLabel);
        aMSPolarityPanel.add(Box.createHorizontalStrut(10));
        aMSPolarityPanel.add(itsMSPolarityComboBox);
        
        JPanel aMSModePolarityTypeLblPanel = new JPanel(new GridLayout(1, 2));
        JPanel aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSPositiveModeCheckBox);
        aMSModePolarityTypeLblPanel.add(aMSTempPanel);
        aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSNegativeModeCheckBox);
        aMSModePolarityTypeLblPanel.add(aMSTempPanel);
        
        JPanel aMSModPolarityTypeScrollPanePanel = new JPanel(new GridLayout(1, 2));
        aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSPosModCheckBoxListScrollPane);
        aMSModPolarityTypeScrollPanePanel.add(aMSTempPanel);
        aMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSTempPanel.add(itsMSNegModCheckBoxListScrollPane);
        aMSModPolarityTypeScrollPanePanel.add(aMSTempPanel);
        
        JPanel aMSLeftSearchFieldParamPanel = new JPanel();
        aMSLeftSearchFieldParamPanel.setLayout(new BoxLayout(aMSLeftSearchFieldParamPanel, BoxLayout.Y_AXIS));
        aMSLeftSearchFieldParamPanel.add(aMSErrTolRadioBtnTxtFieldPanel);
        aMSLeftSearchFieldParamPanel.add(aMSThresholdRadioBtnTxtFieldPanel);
        // A 50-pixel strut under the left column balances the taller polarity and adduct column on
        // the right.
        aMSLeftSearchFieldParamPanel.add(Box.createVerticalStrut(50));

        
        JPanel aMSRightSearchParamPanel = new JPanel();
        aMSRightSearchParamPanel.setLayout(new BoxLayout(aMSRightSearchParamPanel, BoxLayout.Y_AXIS));
        aMSRightSearchParamPanel.add(aMSPolarityPanel);
        aMSRightSearchParamPanel.add(aMSModePolarityTypeLblPanel);
        aMSRightSearchParamPanel.add(aMSModPolarityTypeScrollPanePanel);
       
        
        itsMSSearchParametersPanel.setLayout(new BoxLayout(itsMSSearchParametersPanel, BoxLayout.Y_AXIS));
        itsMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
        //For Left Search Parameter Panel and Right Search Parameter Panel
        JPanel aMSSearchParamPanel = new JPanel();
        aMSSearchParamPanel.setLayout(new BoxLayout(aMSSearchParamPanel, BoxLayout.X_AXIS));
        aMSSearchParamPanel.add(aMSLeftSearchFieldParamPanel);
        aMSSearchParamPanel.add(aMSRightSearchParamPanel);
        itsMSSearchParametersPanel.add(aMSSearchParamPanel);
        
        // The taxonomy panel sits under the tolerance and polarity rows inside the MS parameter
        // panel.
        itsMSSearchParametersPanel.add(itsMSDataSearchChemicalTaxamonyPanel);
               
        //Search Based On Specified Ion Panel, added into Check Box MS Panel
        itsMSSearchBasedOnSpecifiedIonPanel = new JPanel();
        // Horizontal for LC/MS, where the mono-isotopic box sits beside the specified-ion box, and
        // vertical otherwise.
        if(itsIsLCMSHTPSearch){
        	itsMSSearchBasedOnSpecifiedIonPanel.setLayout(new BoxLayout(itsMSSearchBasedOnSpecifiedIonPanel, BoxLayout.X_AXIS));
        }else{
        	itsMSSearchBasedOnSpecifiedIonPanel.setLayout(new BoxLayout(itsMSSearchBasedOnSpecifiedIonPanel, BoxLayout.Y_AXIS));
        }
        
        // Only type 1 and LC/MS searches get the specified-ion row. For LC/MS it is right-aligned
        // after the mono-isotopic box.
        if(isAgilentHTPSearch || itsIsLCMSHTPSearch){        
            //Search Using Monoisotope Peak Only Panel
        	if(itsIsLCMSHTPSearch){       		
                JPanel aSearchMonoIsotopicPeakOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
                aSearchMonoIsotopicPeakOnlyPanel.add(itsMSSearchMonoIsotopicPeakOnlyCheckBx);                
                itsMSSearchBasedOnSpecifiedIonPanel.add(aSearchMonoIsotopicPeakOnlyPanel);        		
        	}
            //Search Based On Specified Ion
            itsMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel();
            if (!itsIsLCMSHTPSearch) {
                itsMSSearchSpecifiedIonCheckBoxIBtnPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
            } 
            else{
                itsMSSearchSpecifiedIonCheckBoxIBtnPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
            }
            itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSSearchSpecifiedIonChkBx);
            itsMSSearchBasedOnSpecifiedIonPanel.add(itsMSSearchSpecifiedIonCheckBoxIBtnPanel);
        }     
        //=================================================================END CONSTRUCT MS Search Panel===================================================================//
        itsCheckBoxMSPanel = new JPanel();
        // Wrapper for the MS check box row. It is only added to the MS layout for LC/MS searches.
        itsCheckBoxMSPanel.setLayout(new BoxLayout(itsCheckBoxMSPanel, BoxLayout.Y_AXIS));
        itsCheckBoxMSPanel.add(itsMSSearchBasedOnSpecifiedIonPanel);
        
        //Start###MS/MS (MS and MSMS) Data Panel----///
        itsMSAndMSMSTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));//select templates
        itsMSAndMSMSTemplatePanel.add(Box.createHorizontalStrut(1));
        itsMSAndMSMSTemplatePanel.add(itsMSAndMSMSTemplateNameLabel);
        itsMSAndMSMSTemplatePanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSTemplatePanel.add(itsMSAndMSMSTemplateNameComboBox);        

        //Select Label and Combo Box Panel
        aComboPanel = new JPanel();
        aLabelPanel = new JPanel();
        aLabelPanel.setLayout(new BoxLayout(aLabelPanel, BoxLayout.Y_AXIS));
        aLabelPanel.add(itsMSMSSelectLabel);
        aComboBoxPanel = new JPanel();
        aComboBoxPanel.setLayout(new BoxLayout(aComboBoxPanel, BoxLayout.Y_AXIS));
        aComboBoxPanel.add(itsMSAndMSMSComboBox);
        aComboPanel.add(aLabelPanel);
        aComboPanel.add(Box.createHorizontalStrut(10));
        aComboPanel.add(aComboBoxPanel);     
              
        itsMSAndMSMSSourceExperimentalPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        itsMSAndMSMSSourceExperimentalPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("DATABASE")));
        //For Source Label
        JPanel aMSAndMSMSSourceLabelPanel = new JPanel();
        aMSAndMSMSSourceLabelPanel.setLayout(new BoxLayout(aMSAndMSMSSourceLabelPanel, BoxLayout.Y_AXIS));
        aMSAndMSMSSourceLabelPanel.add(itsMSAndMSMSSourceLabel);              
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(1));
        itsMSAndMSMSSourceExperimentalPanel.add(aComboPanel);
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(15));
        itsMSAndMSMSSourceExperimentalPanel.add(aMSAndMSMSSourceLabelPanel);        
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSSourceExperimentalPanel.add(itsMSAndMSMSSourceOptionCheckBoxListScrollPane);
        //Experimental Label
        JPanel aExperimentalMSMSDatabasesLabelPanel = new JPanel();
        aExperimentalMSMSDatabasesLabelPanel.setLayout(new BoxLayout(aExperimentalMSMSDatabasesLabelPanel, BoxLayout.Y_AXIS));
        aExperimentalMSMSDatabasesLabelPanel.add(itsExperimentalMSMSDatabaseLabel);
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSSourceExperimentalPanel.add(aExperimentalMSMSDatabasesLabelPanel);
        itsMSAndMSMSSourceExperimentalPanel.add(Box.createHorizontalStrut(10));
        itsMSAndMSMSSourceExperimentalPanel.add(itsExperimentalMSMSDatabseScrollPane);
        
        JPanel aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel = new JPanel();
        aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        JPanel aMSAndMSMSPrecursorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSPrecursorPanel.add(Box.createHorizontalStrut(1));
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonErrTolLabel);
        aMSAndMSMSPrecursorPanel.add(Box.createHorizontalStrut(10));
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonDARadioBtn);
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonMDARadioBtn);
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonPPMRadioBtn);
        aMSAndMSMSPrecursorPanel.add(itsMSAndMSMSPrecIonErrorTolTxtFld);
        aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel.add(aMSAndMSMSPrecursorPanel);
        
        JPanel aMSAndMSMSErrTolRadioBtnTxtFieldPanel = new JPanel();
        aMSAndMSMSErrTolRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSAndMSMSErrTolRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));        
        aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aPanel.add(Box.createHorizontalStrut(1));
        // The MS/MS tolerance label copies the precursor label's width so both tolerance rows line
        // up.
        itsMSAndMSMSErrorToleranceLabel.setPreferredSize(itsMSAndMSMSPrecIonErrTolLabel.getPreferredSize());
        aPanel.add(itsMSAndMSMSErrorToleranceLabel);
        aPanel.add(Box.createHorizontalStrut(10));        
        aPanel.add(itsMSAndMSMSErrTolDARadioBtn);
        aPanel.add(itsMSAndMSMSErrTolMDARadioBtn);
        aPanel.add(itsMSAndMSMSErrTolPPMRadioBtn);
        aPanel.add(itsMSAndMSMSErrorTolTxtFld);
        aMSAndMSMSErrTolRadioBtnTxtFieldPanel.add(aPanel);
        
        // This single threshold panel goes into the match-fragment row for searches that are
        // neither type 1 nor LC/MS, and into the mono-isotopic row for LC/MS. A component can have
        // only one parent.
        JPanel aMSAndMSMSThresholdRadioBtnTxtFieldPanel = new JPanel();
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.setLayout(new BoxLayout(aMSAndMSMSThresholdRadioBtnTxtFieldPanel, BoxLayout.X_AXIS));
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSThreshholdIntensityLabel);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSRelativeRadioBtn);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSValueRadioBtn);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSThresholdIntensityTextField);
        aMSAndMSMSThresholdRadioBtnTxtFieldPanel.add(itsMSAndMSMSPercentageSignLabel);
        
        JPanel aMSAndMSMSLeftSearchFieldParamPanel = new JPanel();
        aMSAndMSMSLeftSearchFieldParamPanel.setLayout(new BoxLayout(aMSAndMSMSLeftSearchFieldParamPanel, BoxLayout.Y_AXIS));
        aMSAndMSMSLeftSearchFieldParamPanel.add(aMSAndMSMSPrecursorIonErrTolRadioBtnTxtFieldPanel);
        aMSAndMSMSLeftSearchFieldParamPanel.add(aMSAndMSMSErrTolRadioBtnTxtFieldPanel);
        
        JPanel aMSAndMSMSPolarityPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSPolarityPanel.add(itsMSAndMSMSPolarityLabel);
        aMSAndMSMSPolarityPanel.add(Box.createHorizontalStrut(10));
        aMSAndMSMSPolarityPanel.add(itsMSAndMSMSPolarityComboBox);
        
        JPanel aMSAndMSMSModePolarityTypeLblPanel = new JPanel(new GridLayout(1, 2));
        JPanel aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSPositiveModeLabel);
        aMSAndMSMSModePolarityTypeLblPanel.add(aMSAndMSMSTempPanel);
        aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSNegativeModeLabel);
        aMSAndMSMSModePolarityTypeLblPanel.add(aMSAndMSMSTempPanel);
        
        JPanel aMSAndMSMSModPolarityTypeScrollPanePanel = new JPanel(new GridLayout(1, 2));
        aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSPosModRadioButtonListScrollPane);
        aMSAndMSMSModPolarityTypeScrollPanePanel.add(aMSAndMSMSTempPanel);
        aMSAndMSMSTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSTempPanel.add(itsMSAndMSMSNegModRadioButtonListScrollPane);
        aMSAndMSMSModPolarityTypeScrollPanePanel.add(aMSAndMSMSTempPanel);
        
        JPanel aMSAndMSMSRightSearchParamPanel = new JPanel();
        aMSAndMSMSRightSearchParamPanel.setLayout(new BoxLayout(aMSAndMSMSRightSearchParamPanel, BoxLayout.Y_AXIS));
        aMSAndMSMSRightSearchParamPanel.add(aMSAndMSMSPolarityPanel);
        aMSAndMSMSRightSearchParamPanel.add(aMSAndMSMSModePolarityTypeLblPanel);
        aMSAndMSMSRightSearchParamPanel.add(aMSAndMSMSModPolarityTypeScrollPanePanel);
        
        itsMSAndMSMSSearchParametersPanel.setLayout(new BoxLayout(itsMSAndMSMSSearchParametersPanel, BoxLayout.Y_AXIS));
        itsMSAndMSMSSearchParametersPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
        JPanel aMSAndMSMSSearchParamPanel = new JPanel();
        aMSAndMSMSSearchParamPanel.setLayout(new BoxLayout(aMSAndMSMSSearchParamPanel, BoxLayout.X_AXIS));
        aMSAndMSMSSearchParamPanel.add(aMSAndMSMSLeftSearchFieldParamPanel);
        aMSAndMSMSSearchParamPanel.add(aMSAndMSMSRightSearchParamPanel);
        itsMSAndMSMSSearchParametersPanel.add(aMSAndMSMSSearchParamPanel);
        
        // The MS/MS taxonomy panel sits under the tolerance and ion mode rows.
        itsMSAndMSMSSearchParametersPanel.add(itsMSMSDataSearchChemicalTaxamonyPanel);//add chemical taxamony panel
        
        //Check Box MS/MS Search Panel: match fragment ions and search based on specified ion
        itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel = new JPanel();
        itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.setLayout(new BoxLayout(itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel, BoxLayout.X_AXIS));
        JPanel aMatchFragmentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMatchFragmentPanel.add(itsMSAndMSMSMatchFragmentIonsChkBx);
        itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.add(aMatchFragmentPanel);
        // Searches other than type 1 and LC/MS put the threshold and ignore-imported-ions box
        // beside match-fragment. Type 1 and LC/MS searches put the specified-ion box there
        // instead.
        if (!isAgilentHTPSearch && !itsIsLCMSHTPSearch) {
            //Specified Ion Based Search
            JPanel aSpecifiedIonBasedSearchIgnoreImportedIonPanel = new JPanel();
            aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(aMSAndMSMSThresholdRadioBtnTxtFieldPanel);
            aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(Box.createHorizontalStrut(1));
            aSpecifiedIonBasedSearchIgnoreImportedIonPanel.add(itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx);
            itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.add(aSpecifiedIonBasedSearchIgnoreImportedIonPanel);
        } 
        else {  //Agilent or LC/MS search
            itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsMSAndMSMSSearchSpecifiedIonChkBx);
            itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel.add(itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel);
        }


        ///CheckBox MSMS Search Panel
        itsCheckBoxMSMSPanel = new JPanel();
        itsCheckBoxMSMSPanel.setLayout(new BoxLayout(itsCheckBoxMSMSPanel, BoxLayout.Y_AXIS));
        itsCheckBoxMSMSPanel.add(itsMSAndMSMSMatchFragmentAndSpecifiedIonPanel);
        
        // LC/MS adds a second row with the mono-isotopic box, the threshold and the score filter
        // button, spaced by fixed struts.
        if (itsIsLCMSHTPSearch) {
            JPanel aSearchMonoIsotopicPeakOnlyPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aSearchMonoIsotopicPeakOnlyPanel.add(itsMSMSSearchMonoIsotopicPeakOnlyCheckBx);
            aSearchMonoIsotopicPeakOnlyPanel.add(Box.createHorizontalStrut(135));
            aSearchMonoIsotopicPeakOnlyPanel.add(aMSAndMSMSThresholdRadioBtnTxtFieldPanel);
            aSearchMonoIsotopicPeakOnlyPanel.add(Box.createHorizontalStrut(30));
            aSearchMonoIsotopicPeakOnlyPanel.add(itsScoreFilterBtn);
            itsCheckBoxMSMSPanel.add(aSearchMonoIsotopicPeakOnlyPanel);
        }
        //End###MS/MS (MS and MSMS) Data Panel----///
        
        //===========================================Type: MS Templates and MSMS Templates=====================================================//
        // The following panel is for search type, e.g mass spectrometry
        itsSearchTypeAndTemplatePanel = new JPanel(new GridLayout(1, 2));
        // Left cell of the search type row: the label and the two search radio buttons.
        JPanel aMSAndMSMSRadioButtonPnal = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aMSAndMSMSRadioButtonPnal.setBorder(BorderFactory.createEtchedBorder());
        aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(1));
        aMSAndMSMSRadioButtonPnal.add(itsSearchTypeLbl);
        aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(10));
        aMSAndMSMSRadioButtonPnal.add(itsMSSearchRadioButton);
        aMSAndMSMSRadioButtonPnal.add(Box.createHorizontalStrut(50));
        aMSAndMSMSRadioButtonPnal.add(itsMSAndMSMSSearchRadioButton);
        itsSearchTypeAndTemplatePanel.add(aMSAndMSMSRadioButtonPnal);     
        //Add a template panel
        itsTemplatePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        // Right cell: a bordered panel into which the MS or MS/MS template row is placed.
        itsTemplatePanel.setBorder(BorderFactory.createEtchedBorder());
        itsSearchTypeAndTemplatePanel.add(itsTemplatePanel); 
        
        //Search Parameter Panel
        itsSearchParameterPanel = new JPanel();
        itsSearchParameterPanel.setLayout(new BoxLayout(itsSearchParameterPanel, BoxLayout.Y_AXIS));
        itsSearchParameterPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SEARCH_PARAMETER")));
        
        //DETERMINE WHETHER TO DISPLAY MS or MS/MS DATA
        if (itsHTPSearchParameters.getIsMSSearchRadioButtonSelected())//ms radiobutton
        {
            // A saved MS search with MS profiles shows the MS layout. A saved MS search without MS
            // profiles falls back to the MS and MS/MS layout.
            if (itsMSProfileCounter > 0) { //MS
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    // The info button is added to the panel being shown. Adding it elsewhere later
                    // moves it.
                    itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                itsTemplatePanel.add(itsMSTemplatePanel);               
                
                itsSearchParameterPanel.add(itsMSSourceExperimentalPanel);//adds source panel to search parameter panel
                itsSearchParameterPanel.add(itsSource_Experimental_MS_TabbePane);//add tabbed pane components here                
                if(itsIsLCMSHTPSearch){
                	itsSearchParameterPanel.add(itsCheckBoxMSPanel);
                }
                
            } else {//MS AND MSMS
                if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }
                itsTemplatePanel.add(itsMSAndMSMSTemplatePanel);                
                
                itsSearchParameterPanel.add(itsMSAndMSMSSourceExperimentalPanel);//adds source panel to search parameter panel
                itsSearchParameterPanel.add(itsSource_Experimental_TabbePane);//add tabbed pane components here
                itsSearchParameterPanel.add(itsCheckBoxMSMSPanel);
            }
        } 
        else if (itsMSMSProfileCounter > 0) 
        {
            // A saved MS and MS/MS search shows that layout when MS/MS profiles exist, and
            // otherwise the MS layout.
            if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
            }
            itsTemplatePanel.add(itsMSAndMSMSTemplatePanel);
            
            itsSearchParameterPanel.add(itsMSAndMSMSSourceExperimentalPanel);//adds source panel to search parameter panel
            itsSearchParameterPanel.add(itsSource_Experimental_TabbePane);//add tabbed pane components here
            itsSearchParameterPanel.add(itsCheckBoxMSMSPanel);
        } 
        else 
        {
            if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
            }
            itsTemplatePanel.add(itsMSTemplatePanel);
            
            itsSearchParameterPanel.add(itsMSSourceExperimentalPanel);//adds source panel to search parameter panel
            itsSearchParameterPanel.add(itsSource_Experimental_MS_TabbePane);//add tabbed pane components here
            if(itsIsLCMSHTPSearch) itsSearchParameterPanel.add(itsCheckBoxMSPanel);
        }

        ///Assemble Dialog Panel with radio button and template panel    
        JPanel aHighthroughputDialogPanel = new JPanel();
        aHighthroughputDialogPanel.setLayout(new BoxLayout(aHighthroughputDialogPanel, BoxLayout.Y_AXIS));
        //Add Mass Spectrometric Panel on top of the dialog
        aHighthroughputDialogPanel.add(aMassSpectrometricDataProfilePanel);
        // The search type row sits between the profile table and the parameter area.
        aHighthroughputDialogPanel.add(itsSearchTypeAndTemplatePanel); 
        //Add All Search Parameter Panel
        aHighthroughputDialogPanel.add(itsSearchParameterPanel);
        //Add Check box and Button Panels below all Search Parameter Panels
        aHighthroughputDialogPanel.add(aButtonPanel);
        //Add All Panels to the GUI Panel
        add(aHighthroughputDialogPanel);        
	}  
		
		/**
		 * This flag is used to check whether HTP Search parameter file is persisted or not.
		 */
		private boolean itsIsHTPSearchParamPersisted;
	 
	/**
	 * Select-all boxes above the MS adduct lists. Changing their state fires item listeners that
	 * set every adduct in the list.
	 */
	private JCheckBox itsMSPositiveModeCheckBox;
	 
	private JCheckBox itsMSNegativeModeCheckBox;

	/**
	 * Its length is the loop bound when the MS source list is read back in setMSParameters and
	 * setSelectionForMSDatabase.
	 */
	private Object[] itsMSSourceObjArray;
		/**
		 *Source checkbox list object array 
		 */
		private Object[] itsMSAndMSMSSourceObjArray;

	/**
	 * Its length bounds the loops over the MS experimental list in the same methods.
	 */
	private Object[] itsExperimental_MS_DatabaseArray;
			/**
			 *Experimental MS/MS database checkbox list object array 
			 */
			private Object[] itsExperimental_MSMS_DatabaseArray;
	
	/**
	 * Cleared before and set after each setMSParameters run.
	 */
	private boolean isMSParamSet = true;
	
	/**
	 * Set once any template is loaded. With itsIsHTPSearchParamPersisted, it makes a missing saved
	 * database list uncheck the boxes instead of leaving the all-checked defaults.
	 */
	private boolean isTemplateSelected = false;
	/**
	 * flag to check whether source database is selected or not
	 */
	private boolean isSourceSelected = false;
	/**
	 * flag to check whether experimental database is selected or not
	 */
	private boolean isExperimentalSelected = false;
	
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

            // The range follows the unit before the value is set below, so the value is taken
            // against the bounds of its own unit.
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
            
            // A saved threshold at or above the field's maximum first raises that maximum. For
            // example, a maximum of 100 and a saved 150 give a maximum of 150, then the value 150.
            if (itsMSDataSearchParameters.getThresholdValue() >= itsMSThresholdIntensityTextField.getMaximumValue())
            {
                itsMSThresholdIntensityTextField.setMaximumValue(itsMSDataSearchParameters.getThresholdValue());
            }
            itsMSThresholdIntensityTextField.setValue(itsMSDataSearchParameters.getThresholdValue());

            itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorTolerance());

            // Polarity is applied before the adducts. The adduct loop below chooses its list by
            // isEnabled, which the polarity combo's listener sets.
            itsMSPolarityComboBox.setSelectedItem(itsMSDataSearchParameters.getPolarity());
            itsMSComboBox.setSelectedItem(itsMSDataSearchParameters.getSelectedDataBase());
            
            // The flags follow the saved database choice, the same way the MS combo box's listener
            // sets them.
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
                // The source adduct list wins. The experimental-only list is used when no source
                // list was saved. Each saved string must equal a full bracketed label to check its
                // box.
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
                    // The enabled list tells which polarity the saved adducts belong to.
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

            // Restoring a select-all box fires its item listener when its state changes, which
            // checks or unchecks every adduct in that list.
            itsMSPositiveModeCheckBox.setSelected(itsMSDataSearchParameters.isPositiveModeSelectAllCheckBoxSelected());
            itsMSNegativeModeCheckBox.setSelected(itsMSDataSearchParameters.isNegativeModeSelectAllCheckBoxSelected());
            // The database item is set again after the adduct and select-all changes.
            itsMSComboBox.setSelectedItem(itsMSDataSearchParameters.getSelectedDataBase());
            

            // A missing saved source list unchecks every source box only for persisted or template
            // parameters. Otherwise the initial all-checked state stays.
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
                // A saved list replaces the current checks: all boxes are cleared, then those
                // whose name is in the list are checked again.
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

            
            // The experimental list is restored the same way. Before it, a saved template name is
            // reselected only when the call did not come from the template listener.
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
        // The flag is set even when an exception cut the restore short.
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

        // Example: source only, that is (true, false), unchecks and disables the experimental list
        // and checks and enables every source box. Both, that is (true, true), checks and enables
        // every box of both lists.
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

        // The experimental side mirrors the source side, so each kind not chosen ends unchecked
        // and disabled.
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

        // Same rules as the MS version, applied to the MS/MS tab's lists.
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

	
	/**
	 * Holds both parameter objects, the saved search type and the saved identification choice.
	 * setValues writes the identification choice back into it.
	 */
	private HTPSearchParameters itsHTPSearchParameters;
	
	/**
	 * 9 for type 1 tables and 10 otherwise. This column is not in the view, so read it only
	 * through getModel().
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
		 * Cleared before and set after each setMSAndMSMSParameters run.
		 */
		private boolean isMSAndMSMSParamSet = true;
	
	
	
	
	
	
	
	/**
	 * Sets the values of MS And MS/MS parameters on the MS/MS panel 
	 */
	@SuppressWarnings("unchecked")
	private void setMSAndMSMSParameters(boolean isTemplateParamToBeSet)
	{
		try
		{
			
			// Ranges follow the saved units before the values are set. Any unit other than DA and
			// MDA selects PPM.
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
			
			// Values are set after both ranges so they are taken against the matching bounds.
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
			
			// As in the MS tab, a saved threshold at or above the field's maximum raises the
			// maximum to that value first.
			if(itsMSMSDataSearchParameters.getThresholdIntensityValue()
					>= itsMSAndMSMSThresholdIntensityTextField.getMaximumValue())
			{
				itsMSAndMSMSThresholdIntensityTextField.setMaximumValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			}
			itsMSAndMSMSThresholdIntensityTextField.setValue(itsMSMSDataSearchParameters.getThresholdIntensityValue());
			
			// The database item and the source and experimental flags follow the saved choice.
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
			
			
			
			
			
			// A saved ion mode is reselected by exact label match: from the positive list for
			// POSITIVE, and from the negative list for any other non-empty polarity.
			if(!itsMSMSDataSearchParameters.getPolarity().equals(""))
			{
			
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					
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
						// Same condition as in the MS tab: a null saved source list clears the
						// boxes only for persisted or template parameters.
						JCheckBox aSourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(i);
						aSourceCheckBox.setSelected(false);
				}
				
				
				
			}
			// A missing experimental list, under the same condition, unchecks every experimental
			// box and disables the score filter.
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
						// A saved list is restored by clearing every box, then checking those
						// whose name is listed.
						JCheckBox aSourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(i);
						aSourceCheckBox.setSelected(false);
				}
				//Prepare selected Source list
				 List aSelectedSourceList  = itsMSMSDataSearchParameters.getDBSourceList();
				//Check the source checkbox list
				 for(int i=0;i< itsMSAndMSMSSourceObjArray.length;i++)
					{
					 
						JCheckBox aSourceCheckBox = (JCheckBox) itsMSAndMSMSSourceOptionCheckBoxList.getModel().getElementAt(i);
						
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
			
			// false means the call did not come from the template listener, so the saved template
			// is shown in its combo box.
			if(!isTemplateParamToBeSet)
			{
				if(itsMSMSTemplateNameList.contains(itsMSMSDataSearchParameters.getTemplateName()))
				{
					itsMSAndMSMSTemplateNameComboBox.setSelectedItem(itsMSMSDataSearchParameters.getTemplateName().toString());
				}
			}
			
			// The match-fragment box takes the saved flag, and the database item is set once more
			// at the end.
			itsMSAndMSMSMatchFragmentIonsChkBx.setSelected(itsMSMSDataSearchParameters.getIsMZLessThanEqualToPrecursorMz());
			itsMSAndMSMSComboBox.setSelectedItem(itsMSMSDataSearchParameters.getSelectedDataBase());// setting previous selection on MS & MS/MS
			
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		isMSAndMSMSParamSet = true;
	}
	
	/**
	 * Set the Polarity and Adduct For CEF parameters on the MS and MSMS panels
	 */
	private void setMSAndMSMSPolarityAndAdductForCEF()
	{
		// Without persisted parameters both tabs take the first profile's polarity and adduct.
		// With them, only the tab that was not saved does, since setMSParameters or
		// setMSAndMSMSParameters already filled the saved one.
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
		// The first row's hidden profile number picks the profile whose default parameters are
		// used, so itsDataVector must not be empty. Ion mode 0 selects POSITIVE with the positive
		// hydrogen adduct, 1 selects NEGATIVE with the negative one, and any other value changes
		// nothing.
		DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)((Vector)itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
		if(aDefParamObj.getIonMode() == 0)
		{
			
			itsMSPolarityComboBox.setSelectedItem(MenuBundle.getValue("POSITIVE")); // for positive
			String aAdduct = MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS"); // for positive atom hydrogen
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
		// Same as the MS version, but it turns on the matching radio button in the MS/MS ion mode
		// lists.
		DefaultParameter aDefParamObj = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters((Integer)((Vector)itsDataVector.get(0)).get(itsProfileNoHiddenColIndex));
		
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
  /**
   * Filled in actions when Search is pressed and read by setValues on the worker thread. They are
   * null until the first Search.
   */
  private List itsMSSelectedSourceList;
  private List itsMSAndMSMSSelectedSourceList;
  /**
   * Replaced by MSAndMSMSSearchRadioButtonAction whenever the MS and MS/MS search is chosen.
   * setValues takes parameter objects back from it.
   */
  private MSMSExperiementalParametersPanel itsMSMSExperiementalParametersPanel;
  private List itsExperimetalMSMSDatabaseList;
  private List itsExperimetalMSDatabaseList;
  /**
   * Rebuilt in setValues from the technique panel's check boxes whenever an experimental database
   * is chosen.
   */
  private List itsSelectedInstrumentList;
  private List itsSelectedInstrumentTypeList;
  private List itsSelectedIonizationList;
  /**
   * Adduct name to ion mode for checked rows of the experimental adduct table. A name appearing
   * twice keeps the later mode.
   */
  private Map itsSelectedAdductMap;

  // Reads the dialog's controls and stores their values into the MS, MS/MS
  // and HTP search parameter objects.
  private boolean setValues() {
    // Returns true on every path. A TKOutOfRangeException from a field's getValue is printed, and
    // whatever was stored before it stays stored.
    try {
      // MS search: only the MS parameters are written, all from the MS tab's controls.
      if (itsMSSearchRadioButton.isSelected()) {

        itsMSDataSearchParameters.setSelectedDataBase(
            (String)itsMSComboBox
            .getSelectedItem());
        itsMSDataSearchParameters
            .setErrorTolerance(itsMSErrorToleranceTextField
                               .getValue());
        if (itsMSDARadioBtn.isSelected()) {
          itsMSDataSearchParameters
              .setErrorToleranceUnit(MenuBundle
                                     .getValue(
                                         "DA"));
        }
        else if (itsMSMDARadioBtn.isSelected()) {
          itsMSDataSearchParameters
              .setErrorToleranceUnit(MenuBundle.
                                     getValue(
                                         "MDA"));
        }
        else {
          itsMSDataSearchParameters
              .setErrorToleranceUnit(MenuBundle.
                                     getValue(
                                         "PPM"));
        }
        // An empty threshold field is stored as 0.
        if (itsMSThresholdIntensityTextField.getText().
            equals("")) {
          itsMSDataSearchParameters.setThresholdValue(
              0.0F);
        }
        else {
          itsMSDataSearchParameters
              .setThresholdValue(
                  itsMSThresholdIntensityTextField.
                  getValue());
        }

        itsMSDataSearchParameters.setPolarity(
            (String)itsMSPolarityComboBox.
            getSelectedItem());

        // Collects the checked adducts of the selected polarity. Any polarity other than POSITIVE
        // reads the negative list.
        List aIONValueList = new ArrayList();
        if (itsMSPolarityComboBox.getSelectedItem().
            equals(MenuBundle.getValue(
            "POSITIVE"))) {

          JCheckBox aCheckBox = null;
          for (int i = 0; i < itsMSPositiveModeList.size();
               i++) {
            aCheckBox = (JCheckBox) itsMSPositiveModeCheckBoxList.
                getModel().getElementAt(i);
            if (aCheckBox.isSelected()) {
              aIONValueList.add(aCheckBox.getText());
            }
          }
        }
        else {
          JCheckBox aCheckBox = null;
          for (int i = 0; i < itsMSNegativeModeList.size();
               i++) {
            aCheckBox = (JCheckBox) itsMSNegativeModeCheckBoxList.
                getModel().getElementAt(i);
            if (aCheckBox.isSelected()) {
              aIONValueList.add(aCheckBox.getText());
            }
          }
        }

        if (itsMSPositiveModeCheckBox.isSelected()) {
          itsMSDataSearchParameters.
              setPositiveModeSelectAllCheckBoxSelected(
                  itsMSPositiveModeCheckBox.
                  isSelected());
        }
        else {
          itsMSDataSearchParameters.
              setPositiveModeSelectAllCheckBoxSelected(
                  false);
        }

        if (itsMSNegativeModeCheckBox.isSelected()) {
          itsMSDataSearchParameters.
              setNegativeModeSelectAllCheckBoxSelected(
                  itsMSNegativeModeCheckBox.
                  isSelected());
        }
        else {
          itsMSDataSearchParameters.
              setNegativeModeSelectAllCheckBoxSelected(
                  false);
        }

        // The adduct list goes to the source adducts when a source database is checked, and to the
        // experimental-only adducts when an experimental one is. Both can receive the same list.
        if (itsMSSelectedSourceList != null) {
          if (itsMSSelectedSourceList.size() > 0) {
            itsMSDataSearchParameters.setAdductList(
                aIONValueList);
          }
        }

        if (itsExperimetalMSDatabaseList != null) {
          if (itsExperimetalMSDatabaseList.size() > 0) {
            itsMSDataSearchParameters.
                setExperimentalSelectedAdductListForHTPOnly(
                    aIONValueList);
          }
        }

        if (itsMSRelativeRadioBtn.isSelected()) {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(true);
        }
        else {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(false);
        }

        // Empty choices are stored as null, not as empty lists. setMSParameters reads null as
        // nothing saved.
        if (itsMSSelectedSourceList.size() > 0) {
          itsMSDataSearchParameters.setDBSourceList(
              itsMSSelectedSourceList);
        }
        else {
          itsMSDataSearchParameters.setDBSourceList(null);
        }

        if (itsExperimetalMSDatabaseList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(
                  itsExperimetalMSDatabaseList);
        }
        else {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(null);
        }
        // The template name is kept only when the template file still matches the dialog's values.
        if (itsMSTemplateNameComboBox.getSelectedIndex() > 0) {
          if (isTemplateAndDlgParamSame(true)) {
            itsMSDataSearchParameters.
                setTemplateName((String)
                                itsMSTemplateNameComboBox.
                                getSelectedItem());
          }
          else {
            itsMSDataSearchParameters.setTemplateName("");
          }
        }
        else {
          itsMSDataSearchParameters.setTemplateName("");
        }
        // The specified-ion and mono-isotopic flags are stored only for type 1 and LC/MS searches,
        // where those boxes exist.
        if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
          itsMSDataSearchParameters.
              setIsCEFSpecifiedIonBasedSearch(
                  itsMSSearchSpecifiedIonChkBx.isSelected());
          itsMSDataSearchParameters.
              setIsSearchMonoIsotopicPeakOnly(
                  itsMSSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
        }
      }
      else {
        // Both parameter objects are written from the MS/MS tab. The MS part of the combined
        // search thus shares its database choice and threshold, and with a source database also
        // its precursor tolerance, unit, polarity and adducts.
        itsMSMSDataSearchParameters.setSelectedDataBase(
            (String)itsMSAndMSMSComboBox.
            getSelectedItem());
        itsMSDataSearchParameters.setSelectedDataBase(
            (String)itsMSAndMSMSComboBox.
            getSelectedItem());
        // An empty threshold stores 0 in both objects. Otherwise the double value is cast to float
        // for the MS object.
        if (itsMSAndMSMSThresholdIntensityTextField.
            getText().equals("")) {
          itsMSDataSearchParameters.setThresholdValue(
              (float) 0.0);
          itsMSMSDataSearchParameters.
              setThresholdIntensityValue(0.0);
        }
        else {
          itsMSDataSearchParameters.setThresholdValue(
              (float)
              itsMSAndMSMSThresholdIntensityTextField.
              getValue());
          itsMSMSDataSearchParameters.
              setThresholdIntensityValue((
                  itsMSAndMSMSThresholdIntensityTextField.
                  getValue()));
        }
        if (itsMSAndMSMSRelativeRadioBtn.isSelected()) {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(true);
          itsMSMSDataSearchParameters.
              setIsThresholdRelativeIntensity(true);
        }
        else {
          itsMSDataSearchParameters.
              setIsThresholdRelativeIntensity(false);
          itsMSMSDataSearchParameters.
              setIsThresholdRelativeIntensity(false);
        }
        // Tolerances, units, polarity and ion mode are stored only when a source database is
        // checked. Otherwise both source lists become null.
        if (itsMSAndMSMSSelectedSourceList.size() > 0) {
          itsMSDataSearchParameters.setErrorTolerance(
              itsMSAndMSMSPrecIonErrorTolTxtFld.
              getValue());
          if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
            itsMSDataSearchParameters.setErrorToleranceUnit(
                MenuBundle.getValue("DA"));
          }
          else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
            itsMSDataSearchParameters.setErrorToleranceUnit(
                MenuBundle.getValue("MDA"));
          }
          else {
            itsMSDataSearchParameters.setErrorToleranceUnit(
                MenuBundle.getValue("PPM"));
          }

          itsMSDataSearchParameters.setPolarity(
              (String)itsMSAndMSMSPolarityComboBox.
              getSelectedItem());

          itsMSMSDataSearchParameters.setMSMSErrTolValue(
              itsMSAndMSMSErrorTolTxtFld.
              getValue());

          itsMSMSDataSearchParameters.setPrecursorIonErrTolValue(
              itsMSAndMSMSPrecIonErrorTolTxtFld.
              getValue());
          if (itsMSAndMSMSPrecIonDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setPrecursorIonUnit(
                MenuBundle.getValue("DA"));
          }
          else if (itsMSAndMSMSPrecIonMDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setPrecursorIonUnit(
                MenuBundle.getValue("MDA"));
          }
          else {
            itsMSMSDataSearchParameters.setPrecursorIonUnit(
                MenuBundle.getValue("PPM"));
          }

          if (itsMSAndMSMSErrTolDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setMSMSErrTolUnit(
                MenuBundle.getValue("DA"));
          }
          else if (itsMSAndMSMSErrTolMDARadioBtn.isSelected()) {
            itsMSMSDataSearchParameters.setMSMSErrTolUnit(
                MenuBundle.getValue("MDA"));
          }
          else {
            itsMSMSDataSearchParameters.setMSMSErrTolUnit(
                MenuBundle.getValue("PPM"));
          }

          itsMSMSDataSearchParameters.setPolarity(
              (String)itsMSAndMSMSPolarityComboBox.
              getSelectedItem());
          // Only one radio button can be on within a polarity, so at most one value ends in the
          // list. Finding one also clears the other polarity's saved mode.
          List aIONValueList = new ArrayList();
          if (itsMSAndMSMSPolarityComboBox.getSelectedItem().
              equals(MenuBundle.getValue(
              "POSITIVE"))) {

            JRadioButton aRadioButton = null;
            for (int j = 0;
                 j < itsMSMSPositiveModeList.size(); j++) {
              aRadioButton = (JRadioButton)
                  itsMSAndMSMSPosModeRadioButtonList.
                  getModel().getElementAt(j);
              if (aRadioButton.isSelected()) {
                itsMSMSDataSearchParameters.
                    setNegativeModeValue(null);
                itsMSMSDataSearchParameters.
                    setPositiveModeValue(aRadioButton.
                                         getText());
                aIONValueList.add(aRadioButton.getText());
              }
            }
          }
          else {
            JRadioButton aRadioButton = null;
            for (int j = 0;
                 j < itsMSMSNegativeModeList.size(); j++) {
              aRadioButton = (JRadioButton)
                  itsMSAndMSMSNegModeRadioButtonList.
                  getModel().getElementAt(j);
              if (aRadioButton.isSelected()) {
                itsMSMSDataSearchParameters.
                    setPositiveModeValue(null);
                itsMSMSDataSearchParameters.
                    setNegativeModeValue(aRadioButton.
                                         getText());
                aIONValueList.add(aRadioButton.getText());
              }
            }
          }
          itsMSDataSearchParameters.setAdductList(
              aIONValueList);
          itsMSDataSearchParameters.setDBSourceList(
              itsMSAndMSMSSelectedSourceList);
          itsMSMSDataSearchParameters.setDBSourceList(
              itsMSAndMSMSSelectedSourceList);
        }
        else {
          itsMSDataSearchParameters.setDBSourceList(null);
          itsMSMSDataSearchParameters.setDBSourceList(null);
        }
        // The MS/MS experimental choice is stored in both objects, or null in both.
        if (itsExperimetalMSMSDatabaseList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(
                  itsExperimetalMSMSDatabaseList);
          itsMSMSDataSearchParameters.
              setExperimentalMSMSDatabaseList(
                  itsExperimetalMSMSDatabaseList);
        }
        else {
          itsMSDataSearchParameters.
              setExperimentalMSDatabaseList(null);
          itsMSMSDataSearchParameters.
              setExperimentalMSMSDatabaseList(null);
        }

        // The mono-isotopic box exists only for LC/MS. The specified-ion flag goes into both
        // objects.
        if (isAgilentHTPSearch || itsIsLCMSHTPSearch) {
          itsMSDataSearchParameters.
              setIsCEFSpecifiedIonBasedSearch(
                  itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());
          itsMSMSDataSearchParameters.
              setIsCEFSpecifiedIonBasedSearch(
                  itsMSAndMSMSSearchSpecifiedIonChkBx.isSelected());
          itsMSMSDataSearchParameters.
              setIsSearchMonoIsotopicPeakOnly(
                  itsMSMSSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
          itsMSDataSearchParameters.
              setIsSearchMonoIsotopicPeakOnly(
                  itsMSMSSearchMonoIsotopicPeakOnlyCheckBx.isSelected());
        }

        if (itsMSAndMSMSMatchFragmentIonsChkBx.isSelected()) {
          itsMSMSDataSearchParameters.
              setIsMZLessThanEqualToPrecursorMz(true);
        }
        else {
          itsMSMSDataSearchParameters.
              setIsMZLessThanEqualToPrecursorMz(false);
        }
      }

      // Runs for either search when any experimental database is checked. The experimental panel
      // writes its values, and its objects replace the dialog's: the MS one always, the MS/MS one
      // only for the MS and MS/MS search.
      if ( (itsExperimetalMSMSDatabaseList.size() > 0) ||
          (itsExperimetalMSDatabaseList.size() > 0)) {

        itsSelectedInstrumentList = new ArrayList();
        itsSelectedInstrumentTypeList = new ArrayList();
        itsSelectedIonizationList = new ArrayList();
        itsSelectedAdductMap = new HashMap();

        itsMSMSExperiementalParametersPanel.setValues();
        itsMSDataSearchParameters =
            itsMSMSExperiementalParametersPanel.
            getMSDataSearchParams();
        if (itsMSAndMSMSSearchRadioButton.isSelected()) {
          itsMSMSDataSearchParameters =
              itsMSMSExperiementalParametersPanel.
              getMSMSDataSearchParams();
        }
        // Column 0 holds the check state, 1 the adduct name and 2 its ion mode.
        for (int i = 0;
             i < itsMSMSExperiementalParametersPanel.
             getAllAdductTable().getRowCount(); i++) {
          if (( (Boolean)
                itsMSMSExperiementalParametersPanel.
                getAllAdductTable().getValueAt(i, 0)).
              booleanValue()) {
            String aAdductName = (String)
                itsMSMSExperiementalParametersPanel.
                getAllAdductTable().getValueAt(i, 1);
            String aIonMode = (String)
                itsMSMSExperiementalParametersPanel.
                getAllAdductTable().getValueAt(i, 2);
            itsSelectedAdductMap.put(aAdductName, aIonMode);
          }
        }
        if (!itsMSSearchRadioButton.isSelected()) {
          if (!itsSelectedAdductMap.isEmpty()) {
            List<String> aNistAdductList = new ArrayList();
            aNistAdductList.addAll(itsSelectedAdductMap.keySet());
            itsMSDataSearchParameters.
                setExperimentalSelectedAdductListForHTPOnly(
                    aNistAdductList);
            if (!itsMSSearchRadioButton.isSelected()) {
              itsMSMSDataSearchParameters.
                  setExperimentalSelectedAdductMap(
                      itsSelectedAdductMap);
            }
            // Without a source database the MS polarity comes from the checked adducts. For
            // example, modes NEGATIVE and POSITIVE give POSITIVE; only NEGATIVE ones give
            // NEGATIVE.
            if (itsMSAndMSMSSelectedSourceList.size() == 0) {
              if (itsSelectedAdductMap.containsValue(MenuBundle.
                  getValue("POSITIVE"))) {
                itsMSDataSearchParameters.setPolarity(
                    MenuBundle.getValue("POSITIVE"));
              }
              else {
                itsMSDataSearchParameters.setPolarity(
                    MenuBundle.getValue("NEGATIVE"));
              }
            }
          }
        }

        // The technique panel's data lists and check box lists are read in pairs. Each loop is
        // bounded by the data list size, so each check box list must hold at least that many
        // items.
        List aInstrumentDataList = ( (MSMSDataSearchTechniqueParamsPanel)
                                    itsMSMSExperiementalParametersPanel.
                                    getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentDataList();

        JCheckBoxList aInstrumentCheckBoxList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                                 itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentCheckBoxList();

        List aInstrumentTypeDataList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                        itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentTypeDataList();

        JCheckBoxList aInstrumentTypeCheckBoxList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                                     itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getInstrumentTypeCheckBoxList();

        List aIonizationDataList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                    itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getIonizationDataList();

        JCheckBoxList aIonizationCheckBoxList = ( (
            MSMSDataSearchTechniqueParamsPanel)
                                                 itsMSMSExperiementalParametersPanel.
            getMSMSDataSearchTechniqueParamsPanel()).
            getIonizationCheckBoxList();

        for (int i = 0; i < aInstrumentDataList.size(); i++) {
          JCheckBox aInstrumentCheckBox = (JCheckBox) aInstrumentCheckBoxList.
              getModel().getElementAt(i);
          if (aInstrumentCheckBox.isSelected()) {
            itsSelectedInstrumentList.add(
                aInstrumentCheckBox.getName());
          }
        }

        // An empty selection leaves the previously stored instrument list in place instead of
        // clearing it.
        if (itsSelectedInstrumentList.size() > 0) {
          itsMSDataSearchParameters.setExperimentalSelectedInstrumentList(
              itsSelectedInstrumentList);
          if (!itsMSSearchRadioButton.isSelected()) {
            itsMSMSDataSearchParameters.
                setExperimentalSelectedInstrumentList(
                    itsSelectedInstrumentList);
          }
        }

        for (int i = 0; i < aInstrumentTypeDataList.size(); i++) {
          JCheckBox aInstrumentTypeCheckBox = (JCheckBox) aInstrumentTypeCheckBoxList.
              getModel().getElementAt(i);
          if (aInstrumentTypeCheckBox.isSelected()) {
            itsSelectedInstrumentTypeList.add(
                aInstrumentTypeCheckBox.getName());
          }
        }

        if (itsSelectedInstrumentTypeList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalSelectedInstrumentTypeList(
                  itsSelectedInstrumentTypeList);
          if (!itsMSSearchRadioButton.isSelected()) {
            itsMSMSDataSearchParameters.
                setExperimentalSelectedInstrumentTypeList(
                    itsSelectedInstrumentTypeList);
          }
        }

        for (int i = 0; i < aIonizationDataList.size(); i++) {
          JCheckBox aIonizationCheckBox = (JCheckBox) aIonizationCheckBoxList.
              getModel().getElementAt(i);
          if (aIonizationCheckBox.isSelected()) {
            itsSelectedIonizationList.add(
                aIonizationCheckBox.getName());
          }
        }

        if (itsSelectedIonizationList.size() > 0) {
          itsMSDataSearchParameters.
              setExperimentalSelectedIonizationList(
                  itsSelectedIonizationList);
          if (!itsMSSearchRadioButton.isSelected()) {
            itsMSMSDataSearchParameters.
                setExperimentalSelectedIonizationList(
                    itsSelectedIonizationList);
          }
        }
      }

      // A disabled identification box stores false in both objects whatever its check mark shows.
      if (itsMSMSIdentificaationChkBx.isEnabled()) {
        itsHTPSearchParameters.
            setIsExperimentalMSMSIdentificationSelected(
                itsMSMSIdentificaationChkBx.isSelected());
        itsMSMSDataSearchParameters.
            setIsExperimentalMSMIdentificationSelected(
                itsMSMSIdentificaationChkBx.isSelected());
      }
      else {
        itsHTPSearchParameters.
            setIsExperimentalMSMSIdentificationSelected(false);
        itsMSMSDataSearchParameters.
            setIsExperimentalMSMIdentificationSelected(
                false);
      }
      // The MS/MS template name follows the same keep-only-if-unchanged rule as the MS one.
      if (!itsMSSearchRadioButton.isSelected()) {
        if (itsMSAndMSMSTemplateNameComboBox.
            getSelectedIndex() > 0) {
          if (isTemplateAndDlgParamSame(false)) {
            itsMSMSDataSearchParameters.
                setTemplateName((String)
                                itsMSAndMSMSTemplateNameComboBox.
                                getSelectedItem());
          }
          else {
            itsMSMSDataSearchParameters.setTemplateName("");
          }
        }
        else {
          itsMSMSDataSearchParameters.setTemplateName("");
        }
      }
    }
    catch (TKOutOfRangeException theTKOutOfRangeException) {
      theTKOutOfRangeException.printStackTrace();
    }
    return true;
  }
	private JRadioButton itsHTMLRadioButton;
	private JRadioButton itsCSVRadioButton;
	private JRadioButton itsMSExcelRadioButton;
	private JCheckBox itsGenerateReportAfterHTPChkBox;
	
	private int itsCheckedMSLevelOneProfileCounter = 0; 
	private int itsCheckedMSLevelTwoProfileCounter = 0;
	private int itsNoOfSelectedProfilesCounter = 0;
	
	private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;
	private GenerateReportHTPSearchResultsParam itsGenerateReportWatersMSHTPSearchResultsParam;
	private GenerateReportHTPSearchResultsParam itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;

	

	public String getFileFormat()
	{
		String aFileFormat = "";
		if (itsHTMLRadioButton.isSelected())
			aFileFormat = itsHTMLRadioButton.getText();
		else if (itsCSVRadioButton.isSelected())
			aFileFormat = itsCSVRadioButton.getText();
		else if (itsMSExcelRadioButton.isSelected())
			aFileFormat = itsMSExcelRadioButton.getText();
		return aFileFormat;
	}
	
	public GenerateReportHTPSearchResultsParam getGenerateReportHTPSearchResultsParam()	{
		return itsGenerateReportHTPSearchResultsParam;
	}
	
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSHTPSearchResultsParam() {
		return itsGenerateReportWatersMSHTPSearchResultsParam;
	}
	
	public GenerateReportHTPSearchResultsParam getGenerateReportWatersMSAndMSMSHTPSearchResultsParam()
	{
		return itsGenerateReportWatersMSAndMSMSHTPSearchResultsParam;
	}
	
	/**
	 * Deserializes one object with Java serialization. Any failure, including a missing file,
	 * returns null, which the template callers treat as no template.
	 */
	private Object readObjectFromFile(String theFilePath){
		try {
			ObjectInputStream aObjectInputStream = new ObjectInputStream(new FileInputStream(theFilePath));
			Object aReadObject = aObjectInputStream.readObject();
			aObjectInputStream.close();
			return aReadObject;
		} catch (Exception theEx) {
			return null;
		} 
	}
	
	/**
	 * The live map of checked profile number to row vector, in checking order. For an MS search,
	 * HTPSearchPrgBar has already removed MS/MS profiles from it before OK.
	 */
	public Map getCheckedProfilesMap()
	{
		return itsCheckedProfileNoProfileDataVectorMap;
	}	
	
	/**
	 * The object last assigned: from the constructor, a template, or the experimental panel in
	 * setValues.
	 */
	public MSDataSearchParameters getMSDataSearchParameter()
	{
		return itsMSDataSearchParameters;
	}	
	
	public MSMSDataSearchParameters getMSMSDataSearchParameter()
	{
		return itsMSMSDataSearchParameters;
	}
	
	/**
	 * Profiles left out for intensity. The list is empty after an abandoned search.
	 */
	public List getRejectedProfileNosForValueIntensityList()
	{
		return itsRejectedProfileNosListForIntensity;
	}
	
	/**
	 * Profiles left out because their precursor m/z is below their smallest m/z.
	 */
	public List getRejectedProfileNosForPrecursorMZList()
	{
		return itsRejectedProfileNosListForPrecursorMZ;
	}
	
	/**
	 * Number of checked rows, as kept by the checking handlers and the range check.
	 */
	public int getTotalNoOfProfilesSelected()
	{
		return itsNoOfSelectedProfilesCounter;
	}
	
	/**
	 * Checked rows of MS level 0 or 1.
	 */
	public int getNoOfMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelOneProfileCounter;
	}	
	
	/**
	 * Checked rows above MS level 1. HTPSearchPrgBar sets it to 0 after removing them for an MS
	 * search.
	 */
	public int getNoOfMSMSProfilesSelectedCount()
	{
		return itsCheckedMSLevelTwoProfileCounter;
	}
	
	public JCheckBox getGenerateReportAfterHTPChkBox()
	{
		return itsGenerateReportAfterHTPChkBox;
	}
	
	public boolean isMSSearchRadioButtonSelected()
	{
		return itsMSSearchRadioButton.isSelected();
	}
	
	//Compares the parameters stored in the selected template file with the dialog's current parameters.
	private boolean isTemplateAndDlgParamSame(boolean aIsMSSearchParameter)
	{
		// Returns true only if the chosen template file still matches the dialog's current
		// parameters. setValues keeps the template name only then and stores an empty name
		// otherwise. An unreadable template counts as different.
		String aTemplateName = "";
		String aDestinationFolder = "";
		if(aIsMSSearchParameter)
		{
			aTemplateName = (String)itsMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder= FileBundle.getValue("MSSEARCH_FOLDER");
		}
		else
		{
			aTemplateName = (String)itsMSAndMSMSTemplateNameComboBox.getSelectedItem();
			aDestinationFolder= FileBundle.getValue("MSMSSEARCH_FOLDER");
		}	
		String FILE_SEPARATOR = System.getProperty("file.separator");
		String aTemplateFilePath = System.getProperty("user.dir")+FILE_SEPARATOR+FileBundle.getValue("TEMPLATES_FOLDER")+ 
									FILE_SEPARATOR+aDestinationFolder+FILE_SEPARATOR+
									aTemplateName+ MenuBundle.getValue("DAT_EXTENTION");
		
		if(aIsMSSearchParameter)
		{
			MSDataSearchParameters aMSDataSearchParameters = (MSDataSearchParameters)readObjectFromFile(aTemplateFilePath);
			if(aMSDataSearchParameters == null)
				return false;
			
			// Values are compared with == and !=, so any change, even in the last digit, counts as
			// a difference. Source fields are compared only when the template has a source list,
			// experimental ones only when it has an experimental list.
			if(! aMSDataSearchParameters.getSelectedDataBase().equals(itsMSDataSearchParameters.getSelectedDataBase()))
				return false;
				
			if(aMSDataSearchParameters.getDBSourceList() != null && aMSDataSearchParameters.getDBSourceList().size() > 0)
			{
				if(!aMSDataSearchParameters.getErrorToleranceUnit().equals(itsMSDataSearchParameters.getErrorToleranceUnit()))
					return false;
				if(aMSDataSearchParameters.getErrorTolerance() !=itsMSDataSearchParameters.getErrorTolerance())
					return false;
				if(aMSDataSearchParameters.getIsThresholdRelativeIntensity() !=itsMSDataSearchParameters.getIsThresholdRelativeIntensity())
					return false;
				if(aMSDataSearchParameters.getThresholdValue() !=itsMSDataSearchParameters.getThresholdValue())
					return false;
				if(!aMSDataSearchParameters.getPolarity().equals(itsMSDataSearchParameters.getPolarity()))
					return false;
				if(!aMSDataSearchParameters.getAdductList().equals(itsMSDataSearchParameters.getAdductList()))
					return false;		
				if(!itsMSDataSearchParameters.getChemicalTaxonomyMap().equals (aMSDataSearchParameters.getChemicalTaxonomyMap()))
					return false;
		
				if(!aMSDataSearchParameters.getDBSourceList().equals(itsMSDataSearchParameters.getDBSourceList()))
					return false;
					
			}
			if(aMSDataSearchParameters.getExperimetalMSDatabaseList() != null && aMSDataSearchParameters.getExperimetalMSDatabaseList().size() > 0)
			{
				if(!aMSDataSearchParameters.getExperimetalMSDatabaseList().equals(itsMSDataSearchParameters.getExperimetalMSDatabaseList()))
					return false;	
			}
		}	
		else
		{
			MSMSDataSearchParameters aMSMSDataSearchParameters = (MSMSDataSearchParameters) readObjectFromFile(aTemplateFilePath);
			if(aMSMSDataSearchParameters == null)
				return false;
			if(!aMSMSDataSearchParameters.getSelectedDataBase().equals(itsMSMSDataSearchParameters.getSelectedDataBase()))
				return false;
			
			if(aMSMSDataSearchParameters.getDBSourceList() != null && aMSMSDataSearchParameters.getDBSourceList().size() > 0)
			{
				if(!aMSMSDataSearchParameters.getPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getPrecursorIonUnit()))
					return false;
				if(aMSMSDataSearchParameters.getPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getPrecursorIonErrTolValue())
					return false;
				if(!aMSMSDataSearchParameters.getMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getMSMSErrTolUnit()))
					return false;
				if(aMSMSDataSearchParameters.getMSMSErrTolValue() != itsMSMSDataSearchParameters.getMSMSErrTolValue())
					return false;
				if(!aMSMSDataSearchParameters.getPolarity().equals(itsMSMSDataSearchParameters.getPolarity()))
					return false;
				// The ion mode value compared follows the dialog's polarity: positive for
				// POSITIVE, negative for anything else. The taxonomy maps are compared in both
				// cases.
				if(itsMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
				{
					if(!aMSMSDataSearchParameters.getPositiveModeValue().equals(itsMSMSDataSearchParameters.getPositiveModeValue()))
						return false;
					if(!itsMSMSDataSearchParameters.getChemicalTaxonomyMap().equals (aMSMSDataSearchParameters.getChemicalTaxonomyMap()))
						return false;
				}	
				else
				{
					if(!aMSMSDataSearchParameters.getNegativeModeValue().equals(itsMSMSDataSearchParameters.getNegativeModeValue()))
						return false;
					if(!itsMSMSDataSearchParameters.getChemicalTaxonomyMap().equals (aMSMSDataSearchParameters.getChemicalTaxonomyMap()))
						return false;
				}
				
				if(!aMSMSDataSearchParameters.getDBSourceList().equals(itsMSMSDataSearchParameters.getDBSourceList()))
					return false;
			}
			// Entered when the dialog's own MS/MS experimental list is non-empty. The adduct,
			// instrument, type and ionization lists are compared only when the template has them.
			if(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList() != null && itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().size() > 0)
			{
				if(!aMSMSDataSearchParameters.getExperimentalPrecursorIonUnit().equals(itsMSMSDataSearchParameters.getExperimentalPrecursorIonUnit()))
					return false;					
				if(aMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue() != itsMSMSDataSearchParameters.getExperimentalPrecursorIonErrTolValue())
					return false;
				if(!aMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit().equals(itsMSMSDataSearchParameters.getExperimentalMSMSErrTolUnit()))
					return false;
				if(aMSMSDataSearchParameters.getExperimentalMSMSErrTolValue() != itsMSMSDataSearchParameters.getExperimentalMSMSErrTolValue())
					return false;
				
				// new Boolean(x).equals(y) boxes y as well, so this is a plain comparison of the
				// two flags.
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected())).equals(itsMSMSDataSearchParameters.isExperimentalInSourceVoltageRangeSelected()))
					return false;
				
				if((aMSMSDataSearchParameters.getExperimentalInSource_From_Value() != itsMSMSDataSearchParameters.getExperimentalInSource_From_Value()) ||
					(aMSMSDataSearchParameters.getExperimentalInSource_To_Value() != itsMSMSDataSearchParameters.getExperimentalInSource_To_Value()))
					return false;
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected())).equals(itsMSMSDataSearchParameters.isExperimentalCollisionEnergyRangeSelected()))
					return false;
					
				if(( aMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value() != itsMSMSDataSearchParameters.getExperimentalCollisionRange_FROM_Value()) ||
					(aMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value() != itsMSMSDataSearchParameters.getExperimentalCollisionRange_To_Value()))
					 return false;
					 
				if(!aMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit().equals(itsMSMSDataSearchParameters.getExperimentalCollisionEnergyUnit()))
					return false;
					
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalAdductCheckBoxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalAdductCheckBoxSelected()))
					return false;
				if(aMSMSDataSearchParameters.getExperimentalSelectedAdductMap() != null)
				{
					if(!aMSMSDataSearchParameters.getExperimentalSelectedAdductMap().equals(itsMSMSDataSearchParameters.getExperimentalSelectedAdductMap()))
						return false;
				}
				
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalInstrumentSelectAllChkBxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalInstrumentSelectAllChkBxSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalSelectedInstrumentList() != null)
				{
					if(!aMSMSDataSearchParameters.getExperimentalSelectedInstrumentList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedInstrumentList()))
						return false;
				}
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalInstrumentTypeSelectAllChkBxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalInstrumentTypeSelectAllChkBxSelected()))
					return false;	
				if(aMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList() != null)
				{		
					if(!aMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedInstrumentTypeList()))
						return false;
				}
				
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalIonizationSelectAllChkBxSelected())).equals(itsMSMSDataSearchParameters.isExperimentalIonizationSelectAllChkBxSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalSelectedIonizationList() != null)
				{
					if(!aMSMSDataSearchParameters.getExperimentalSelectedIonizationList().equals(itsMSMSDataSearchParameters.getExperimentalSelectedIonizationList()))
						return false;	
				}
			
				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected())).equals(itsMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected()))
					return false;
				
				
				if((aMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue() != itsMSMSDataSearchParameters.getExperimentalReportMetaboliteScoreValue()))
					return false;	
					
									
				if(!aMSMSDataSearchParameters.getExperimetalMSMSDatabaseList().equals(itsMSMSDataSearchParameters.getExperimetalMSMSDatabaseList()))
					return false;	
					
				if(!( new Boolean(aMSMSDataSearchParameters.isNotPattenMatchingSelected())).equals(itsMSMSDataSearchParameters.isNotPattenMatchingSelected()))
					return false;

				if(!( new Boolean(aMSMSDataSearchParameters.isExperimentalConsiderForAdductTableMassSelected())).equals(itsMSMSDataSearchParameters.isExperimentalConsiderForAdductTableMassSelected()))
					return false;	
					
				if(!(new Boolean(aMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected())).equals(itsMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue() != itsMSMSDataSearchParameters.getExperimentalSpectralPatternMatchingRITolValue())
					return false;	
					
				if(!(new Boolean(aMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected())).equals(itsMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue() != itsMSMSDataSearchParameters.getExperimentalRemovePeakFromUniqueMassTableValue())
					return false;	
					
				if(!(new Boolean(aMSMSDataSearchParameters.isExperimentalReportFragmentsSelected())).equals(itsMSMSDataSearchParameters.isExperimentalReportFragmentsSelected()))
					return false;
					
				if(aMSMSDataSearchParameters.getExperimentalReportFragmentsValue() != itsMSMSDataSearchParameters.getExperimentalReportFragmentsValue())
					return false;			
			}
		
		}
		return true;
	}
	
	/**
	 * The box exists only for searches that are neither type 1 nor LC/MS, so callers must not use
	 * this for those searches.
	 */
	public boolean getIsSearchSpecifiedIonIgnoringImportedIon()
	{
		return itsMSAndMSMSSpecifiedIonIgnoringImportedIonChkBx.isSelected();
	}
	
	
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = (( HTPMetaboliteSearchModel)itsProfileTable.getModel()).getHeaderRenderer();
		// Skips the view's last column, the check box column. For example, with 10 view columns,
		// columns 0 to 8 get the arrow images.
		for(int i=0; i<itsProfileTable.getColumnCount()-1; i++)
		{
			
			itsProfileTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	/**
	 * Draws text cells black with alternating fixed backgrounds for even and odd rows. Selected
	 * rows get white text on a fixed selection color.
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
		{
			Component aCell = null;
			// The default renderer sets text and font first. The colors are then overridden on the
			// same component for every cell.
			aCell = super.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column);
			aCell.setForeground(Color.black);
			if( isSelected )
			{
				aCell.setForeground( Color.white );
				aCell.setBackground( new Color(178, 180, 191) );
			}
			else
			{
				if( row % 2 == 0)
					aCell.setBackground( new Color(255, 240, 250));
				else
					aCell.setBackground( new Color(234, 255, 255));
			}
			return aCell;
		}
	}
	
	/**
	 * Editor for cells whose value is itself a Swing component. The component is shown as the
	 * editor, returned as the value, and receives forwarded mouse presses.
	 */
	private class ProfileTableCellEditor implements TableCellEditor, Serializable
	{
		protected EventListenerList aListenerList = new EventListenerList();
		protected transient ChangeEvent aChangeEvent = null;
		protected javax.swing.JComponent aEditorComponent = null;
		protected javax.swing.JComponent aContainer = null;
		
		//Returns the editor component.
		public Component getComponent()
		{
		      return aEditorComponent;
		}
		
		//Returns the value contained in the editor.
		public Object getCellEditorValue()
		{
		      // The edited value is the component itself, so the model keeps the same object after
		      // editing.
		      return aEditorComponent;
		}
		
		//Asks the editor if it can start editing using anEvent.
		public boolean isCellEditable( EventObject anEvent )
		{
		      return true;
		}
		
		//Forwards a mouse press as release and click events to the editor's inner component; never selects the cell.
		public boolean shouldSelectCell( EventObject theEvent )
		{
		      // The synthetic events are aimed at point (3,3) of the deepest component there.
		      // Their timestamps are pushed past the press so they arrive after it.
		      if( ((aEditorComponent != null)) && (theEvent instanceof MouseEvent) && (((MouseEvent)theEvent).getID() == MouseEvent.MOUSE_PRESSED ) )
		      {
		           Component aDispatchComponent = SwingUtilities.getDeepestComponentAt(aEditorComponent, 3, 3);
		           MouseEvent aEvent1 = (MouseEvent)theEvent;
		           MouseEvent aEvent2 = new MouseEvent(aDispatchComponent, MouseEvent.MOUSE_RELEASED, aEvent1.getWhen() + 100000, aEvent1.getModifiers(), 3, 3, aEvent1.getClickCount(), aEvent1.isPopupTrigger() );
		           aDispatchComponent.dispatchEvent(aEvent2);
		           aEvent2 = new MouseEvent(aDispatchComponent, MouseEvent.MOUSE_CLICKED, aEvent1.getWhen() + 100001, aEvent1.getModifiers(), 3, 3, 1, aEvent1.isPopupTrigger() );
		           aDispatchComponent.dispatchEvent(aEvent2);
		      }
		      return false;
		}
		
		//Tells the editor to stop editing and accept any partially edited value as the value of the editor.
		public boolean stopCellEditing()
		{
		      fireEditingStopped();
		      return true;
		}
		
		//Tells the editor to cancel editing and not accept any partially edited value.
		public void cancelCellEditing()
		{
		      fireEditingCanceled();
		}
		
		//Adds a listener to the list that's notified when the editor stops, or cancels editing.
		public void addCellEditorListener( CellEditorListener theCellEditorListener )
		{
		      aListenerList.add( CellEditorListener.class, theCellEditorListener );
		}
		
		//Removes a listener from the list that's notified.
		public void removeCellEditorListener( CellEditorListener theCellEditorListener )
		{
		      aListenerList.remove( CellEditorListener.class, theCellEditorListener );
		}
		
		//Notifies all listeners that have registered interest for notification on this event type
		protected void fireEditingStopped()
		{
		      // EventListenerList stores class and listener in pairs, so the loop walks backwards
		      // two at a time. One ChangeEvent is created lazily and reused.
		      Object[] aListenersList = aListenerList.getListenerList();
		      for( int i = (aListenersList.length - 2); i >= 0; i -= 2 )
		      {
		           if( aListenersList[i] == CellEditorListener.class )
		           {
		                if( aChangeEvent == null )
		                     aChangeEvent = new ChangeEvent( this );
		                 ((CellEditorListener)aListenersList[i + 1]).editingStopped( aChangeEvent );
		           }
		      }
		}
		
		//Notifies all listeners that have registered interest for notification on this event type.
		protected void fireEditingCanceled()
		{
		     Object[] aListenersList = aListenerList.getListenerList();
		     for( int i = (aListenersList.length - 2); i >= 0; i -= 2 )
		     {
		          if( aListenersList[i] == CellEditorListener.class )
		          {
		               if( aChangeEvent == null )
		                    aChangeEvent = new ChangeEvent( this );
		               ((CellEditorListener)aListenersList[i + 1]).editingCanceled( aChangeEvent );
		          }
		     }
		}
		//Sets an initial value for the editor.
		public Component getTableCellEditorComponent( JTable    theTable,
		                                              Object    theValue,
		                                              boolean   isSelected,
		                                              int       theRow,
		                                              int       theColumn )
		{
		     // The cell value must be a JComponent, or this cast fails.
		     aEditorComponent = (javax.swing.JComponent)theValue;
		     aContainer = theTable;
		     return aEditorComponent;
		}
	}

    /**
     * Database panels of the two layouts. setLayout builds them, and the radio action swaps them
     * in and out of the parameter area.
     */
    private JPanel itsMSSourceExperimentalPanel;
    private JPanel itsMSAndMSMSSourceExperimentalPanel;

    /**
     * The MS pane shares one parameter panel between its tabs; the MS/MS pane has a distinct panel
     * per tab.
     */
    private JTabbedPane itsSource_Experimental_MS_TabbePane;
    private JTabbedPane itsSource_Experimental_TabbePane;


    /**
     * Check box rows of each layout under the tab pane.
     */
    private JPanel itsCheckBoxMSPanel;
    private JPanel itsCheckBoxMSMSPanel;


    private boolean isMSAndMSMSRadioBtnSelcted = false;             /* True while the MS and MS/MS search is selected */

    /**
     * Handles the header check box. Checking walks all rows and checks what the rules allow, up to
     * the limit. Unchecking clears every row, unless the preceding check hit an error.
     * itsIsErrorFlag carries that error from the check to the deselect that follows it, so rows
     * already checked survive the header being reset.
     */
    private class HeaderCheckBoxItemListener implements ItemListener {
        public void itemStateChanged(ItemEvent theItemEvent) {
            boolean isHeaderChecked = theItemEvent.getStateChange() == ItemEvent.SELECTED;

            StringBuffer aProfilesNotPrecursorMZBfr = new StringBuffer();

            if(isHeaderChecked) {
                int aProfileNumber = -1;
                String aPrecursorMZValue= "",
                       aMSLevelValue= "",
                       aProfileName = "",
                       aProfileParentName = "";

                final String MSLEVEL_ONE_STR = "1",
                             MSLEVEL_ZERO_STR = "0";//MS level 0 is handled like MS level 1

                // Rows are visited in view order and the loop stops at the limit. Rows of MS level
                // 0 or 1 and rows with a precursor m/z are checked. MS/MS rows without a precursor
                // m/z are left unchecked, named for the log, and set the error flag.
                for(int i = 0; i< itsProfileTable.getRowCount(); i++) {
                    aProfileNumber = (Integer) itsProfileTable.getModel().getValueAt(i, itsProfileNoHiddenColIndex);
                    aPrecursorMZValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
                    aMSLevelValue = (String)itsProfileTable.getValueAt(i, itsMSLevelColIndex);
                    aProfileName = (String) itsProfileTable.getModel().getValueAt(i, itsProfileNameColIndex);
                    aProfileParentName = (String) itsProfileTable.getModel().getValueAt(i, itsProfileParentNameColIndex);

                    if(aPrecursorMZValue.equals("")) {
                        if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                            if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                                itsIsErrorFlag = true;
                                break;
                            }

                            // Already-checked rows are skipped without changing counters, so
                            // checking the header twice does not double-count.
                            if(!itsCheckedProfileNoProfileDataVectorMap.containsKey((Integer)aProfileNumber)) {
                                itsCheckedProfileNoProfileDataVectorMap.put((Integer)aProfileNumber, (Vector)itsDataVector.get(i));

                                itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(true), i , itsCheckBoxColIndex);

                                itsCheckedMSLevelOneProfileCounter++;

                                itsNoOfSelectedProfilesCounter++;
                            }
                        }else {
                            if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                                itsIsErrorFlag = true;
                                break;
                            }

                            // The name is "profile (parent)", or just the parent when the profile
                            // name is empty, for example "Scan 12 (Run A)". Names are separated by
                            // newlines.
                            String aNotCheckedProfileName = "";
                            if(aProfileName.equals("")){
                                aNotCheckedProfileName = aProfileParentName;
                            }else {
                                aNotCheckedProfileName = aProfileName + " (" + aProfileParentName + ")";
                            }

                            if(aProfilesNotPrecursorMZBfr.length() == 0) {
                                aProfilesNotPrecursorMZBfr.append(aNotCheckedProfileName);
                            }else {
                                aProfilesNotPrecursorMZBfr.append("\n" + aNotCheckedProfileName);
                            }

                            itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);

                            itsIsErrorFlag = true;
                        }
                    }else {
                        if(itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                            itsIsErrorFlag = true;
                            break;
                        }

                        if(!itsCheckedProfileNoProfileDataVectorMap.containsKey((Integer)aProfileNumber)) {
                            itsCheckedProfileNoProfileDataVectorMap.put((Integer)aProfileNumber, (Vector)itsDataVector.get(i));

                            itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(true), i , itsCheckBoxColIndex);

                            if(aMSLevelValue.equals(MSLEVEL_ONE_STR) || aMSLevelValue.equals(MSLEVEL_ZERO_STR)) {
                                itsCheckedMSLevelOneProfileCounter++;
                            }else {
                                itsCheckedMSLevelTwoProfileCounter++;
                            }

                            itsNoOfSelectedProfilesCounter++;
                        }
                    }
                }

                itsProfilePerScanLabel.setText(itsProfilePerScanLabelText + ": "+itsNoOfSelectedProfilesCounter + "/"+itsTotalNoOfProfiles);
            }else {
                if(!itsIsErrorFlag) {
                    //to avoid deletion of profiles in the map 'itsCheckedProfileNoProfileDataVectorMap'
                    //which exceeds the maximum allowed number for the search
                    for (int i = 0; i< itsProfileTable.getRowCount(); i++) {
                        itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);
                    }

                    itsCheckedProfileNoProfileDataVectorMap.clear();
                    itsCheckedMSLevelOneProfileCounter = 0;
                    itsCheckedMSLevelTwoProfileCounter = 0;
                    itsNoOfSelectedProfilesCounter = 0;

                    itsProfilePerScanLabel.setText(itsProfilePerScanLabelText + ": "+itsNoOfSelectedProfilesCounter + "/"+itsTotalNoOfProfiles);
                }

                // Reset on every deselect, so the next header check starts clean.
                itsIsErrorFlag = false;
            }

            // After an error the header is unchecked again. The limit message appears only when
            // there are more rows than the limit; otherwise the error came from rows lacking a
            // precursor m/z.
            if(itsIsErrorFlag) {
                if(itsHTPMetaboliteSearchTableModel.getRowCount() > itsMaxProfileAllowedCount) {
                    JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1") + " "+itsMaxProfileAllowedCount + " " + MSGBundle.getValue("HTP_MAX_PROFILES_COUNT2"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
                }

                ((CheckBoxHeader)theItemEvent.getSource()).setSelected(false);
            }

            // The names of MS/MS rows lacking a precursor m/z are shown in the shared message log
            // after any check that found them.
            if(isHeaderChecked && aProfilesNotPrecursorMZBfr.length() != 0) {
                ViewLog aViewLog = new ViewLog(itsTopFrame);
                PApplication.itsMessageDoc.clear();

                PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PROFILE_NOT_HAVING_PRECURSOR_MZ"));

                PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aProfilesNotPrecursorMZBfr);

                aViewLog.showLog(false);
            }
        }
    }

    /**
     * Rebuilds the template and parameter areas for the chosen search type. The info button goes
     * into the panel being shown. For MS and MS/MS, a new experimental panel is built from the
     * current parameter objects and placed in tab 1, so values typed into the previous panel are
     * not carried over.
     */
    private class MSAndMSMSSearchRadioButtonAction implements ActionListener {
        public void actionPerformed(ActionEvent theActionEvent) {
            itsSearchParameterPanel.removeAll();

            itsTemplatePanel.removeAll();

            if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("MS_AND_MSMS"))) {
                itsMSMSIdentificaationChkBx.setVisible(true);

                if(isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSAndMSMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }

                // Templates panel
                itsTemplatePanel.add(itsMSAndMSMSTemplatePanel);

                isMSAndMSMSRadioBtnSelcted = true;

                // Search parameters panel
                itsSearchParameterPanel.add(itsMSAndMSMSSourceExperimentalPanel);

                itsMSMSExperiementalParametersPanel = new MSMSExperiementalParametersPanel(itsTopFrame, itsMSMSDataSearchParameters, itsMSDataSearchParameters, itsPositiveNegativeAdductMap, isMSAndMSMSRadioBtnSelcted, itsIsLCMSHTPSearch);

                // The new panel gets the fixed LC/MS height of 285 pixels whatever the search
                // type.
                itsMSMSExperiementalParametersPanel.setPreferredSize(new Dimension(itsMSMSExperiementalParametersPanel.getPreferredSize().width, 285));

                itsSource_Experimental_TabbePane.setComponentAt(1, itsMSMSExperiementalParametersPanel);

                itsSearchParameterPanel.add(itsSource_Experimental_TabbePane);

                itsSearchParameterPanel.add(itsCheckBoxMSMSPanel);
            }else {
                if(isAgilentHTPSearch || itsIsLCMSHTPSearch) {
                    itsMSSearchSpecifiedIonCheckBoxIBtnPanel.add(itsAgilentCEFIButton);
                }

                itsTemplatePanel.add(itsMSTemplatePanel);

                // The flag records the choice and is passed to the next experimental panel that is
                // built.
                isMSAndMSMSRadioBtnSelcted = false;

                itsMSMSIdentificaationChkBx.setVisible(false);

                itsSearchParameterPanel.add(itsMSSourceExperimentalPanel);

                itsSearchParameterPanel.add(itsSource_Experimental_MS_TabbePane);

                if(itsIsLCMSHTPSearch) {
                    itsSearchParameterPanel.add(itsCheckBoxMSPanel);
                }
            }

            // revalidate lays out the swapped children, and repaint redraws the area.
            itsSearchParameterPanel.revalidate();
            itsSearchParameterPanel.repaint();
        }
    }

    /*****************************
     * Radio buttons action listener of the MS error tolerance unit:
     * sets the range and default value of the error tolerance field
     * for the selected unit.
     */
    class ErrorToleranceRadioButtonActionListener implements ActionListener {
        /**
         * Switching units resets the value to the new unit's default rather than converting it.
         * For example, going from DA to PPM shows the PPM default whatever number was typed.
         */
        public void actionPerformed(ActionEvent theActionEvent) {
            JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();

            try {
                if(MenuBundle.getValue("DA").equals(aRadioButton.getText())) {
                    itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_DA());
                    itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_DA());
                    itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_DA()); // will display default value for this unit
                }else if(MenuBundle.getValue("PPM").equals(aRadioButton.getText())) {
                    itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_PPM());
                    itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_PPM());
                    itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_PPM()); // will display default value for this unit
                }else {
                    itsMSErrorToleranceTextField.setMinimumValue(itsMSDataSearchParameters.getErrorToleranceMin_MDA());
                    itsMSErrorToleranceTextField.setMaximumValue(itsMSDataSearchParameters.getErrorToleranceMax_MDA());
                    itsMSErrorToleranceTextField.setValue(itsMSDataSearchParameters.getErrorToleranceDefault_MDA()); // will display default value for this unit
                }

                itsMSErrorToleranceTextField.grabFocus();
            }catch(Exception theException) {
                theException.printStackTrace();
            }
        }
    }
	
	
	class PrecursorIonErrorToleranceRadioButtonActionListener implements ActionListener {
	    
	    /**
	     * Resets the bounds and default value of the precursor ion error tolerance field
	     * for the chosen unit.
	     */
	    @Override
	    public void actionPerformed(ActionEvent theActionEvent) {
	    	// Same reset for the precursor tolerance: range and default follow the chosen unit,
	    	// and anything but DA or PPM counts as MDA.
	    	JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
	    	try {
	    		if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueDA());	    		
	    		} else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValuePPM());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValuePPM());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValuePPM());	    		
	    		} else { 
	    			// MDA is chosen
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMinValueMDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolMaxValueMDA());
		    		itsMSAndMSMSPrecIonErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getPrecursorIonErrTolDefaultValueMDA());
	    		}
	    		
	    		itsMSAndMSMSPrecIonErrorTolTxtFld.grabFocus();
	    		
	    	} catch (Exception theException) {
	    		theException.printStackTrace();
	    	}
	    }
    }
    
    class MSMSErrorToleranceRadioButtonActionListener implements ActionListener {
	    
	    /**
	     * Resets the bounds and default value of the MS/MS error tolerance field
	     * for the chosen unit.
	     */
	    @Override
	    public void actionPerformed(ActionEvent theActionEvent) {
	    	// The same unit reset, applied to the MS/MS fragment tolerance.
	    	JRadioButton aRadioButton = (JRadioButton) theActionEvent.getSource();
	    	try {
	    		if (MenuBundle.getValue("DA").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinDA());
		    		itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxDA());
		    		itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultDA());	    		
	    		} else if (MenuBundle.getValue("PPM").equals(aRadioButton.getText()))  { 		    			
		    		itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinPPM());
		    		itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxPPM());
		    		itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultPPM());	    		
	    		} else { 
	    			// MDA is chosen
		    		itsMSAndMSMSErrorTolTxtFld.setMinimumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMinMDA());
		    		itsMSAndMSMSErrorTolTxtFld.setMaximumValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceMaxMDA());
		    		itsMSAndMSMSErrorTolTxtFld.setValue(itsMSMSDataSearchParameters.getMSMSErrorToleranceDefaultMDA());	    				    		
	    		}
	    		itsMSAndMSMSErrorTolTxtFld.grabFocus();
	    	} catch (Exception theException) {
	    		theException.printStackTrace();
	    	}
	    }
    }
    /**
     * Column indexes set in initializeComponents. They index both view and model for every column
     * except the hidden one.
     */
    private int itsProfileParentNameColIndex;
    private int itsProfileNameColIndex;
    private int itsMSLevelColIndex;
    private int itsPrecursorMZColIndex;
    
    /**
     * Undecorated modal message dialog opened by the info button. Its text differs for LC/MS
     * searches, and clicking the close icon disposes it.
     */
    private class AgilentCEFSpecifiedIonMSGDlg extends PAbstractDlg {

        public AgilentCEFSpecifiedIonMSGDlg(TopFrame theTopFrame) {
            super(theTopFrame);
            // No title bar, so the close icon label is the way to dismiss it.
            setUndecorated(true);
            initializeComponents();
            setLayout();
            setModal(true);
            pack();
        }

        protected void setLayout() {
            JPanel aMSGPanel = new JPanel(new BorderLayout());
            
            if(itsIsLCMSHTPSearch) {
    
                aMSGPanel.add(new JLabel(MSGBundle.getValue("LCMS_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + MenuBundle.getValue("LCMS_SPECIFIED_ION_BASED_SEARCH1") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
            } else {
                
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG1")), BorderLayout.CENTER);
                aMSGPanel.add(new JLabel(MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG2") + "\"" + MenuBundle.getValue("SPECIFIED_ION_BASED_SEARCH") + "\"" + MSGBundle.getValue("AGILENT_CEF_ION_SPECIES_MSG3")), BorderLayout.SOUTH);
            }
            aMSGPanel.setBorder(BorderFactory.createEmptyBorder());

            // The close icon is a plain label. A click on it disposes the dialog.
            JLabel aCloseBtn = new JLabel(new ImageIcon(getClass().getClassLoader().getResource("images/icon-close.gif")));
            
            aCloseBtn.addMouseListener(new MouseAdapter() {

                public void mouseClicked(MouseEvent theE) {
                    dispose();
                }
            });
            JPanel aClosePanel = new JPanel(new BorderLayout());
            aClosePanel.add(aCloseBtn, BorderLayout.NORTH);
            aClosePanel.add(new JLabel(" "), BorderLayout.SOUTH);


            // One fixed pale background color for the main, message and close panels.
            Color aClr = new Color(250, 250, 210);
            JPanel aMainPanel = new JPanel(new BorderLayout());
            aMainPanel.setBackground(aClr);
            aMSGPanel.setBackground(aClr);
            aClosePanel.setBackground(aClr);
            
            JButton aHiddenButton = new JButton();
            aHiddenButton.setPreferredSize(new Dimension(0, 0));

            // The close icon goes on the right, the message on the left, with a blank label
            // between them.
            aMainPanel.add(aClosePanel, BorderLayout.EAST);
            aMainPanel.add(new JLabel("        "), BorderLayout.CENTER);
            aMainPanel.add(aMSGPanel, BorderLayout.WEST);
            aMainPanel.setBorder(BorderFactory.createLineBorder(Color.black));
            aMainPanel.add(aHiddenButton, BorderLayout.SOUTH);

            getContentPane().add(aMainPanel);

        }

        /**
         * The dialog has no buttons of its own to handle.
         */
        protected void actions(ActionEvent theEvent) {
        }
    }
    
    /**
     * Worker started by Search. It checks the checked profiles, gives the user chances to stop,
     * then stores the parameters and closes the dialog with OK. Every early return leaves the
     * dialog open and the parameters unwritten.
     */
    private class HTPSearchPrgBar implements Runnable {
        
        private SMProgressBarDlg aSMProgressBarDlg;
        
        /**
         * Cleared before a log is shown, so the helper thread started after the MS-only question
         * does not bring the progress bar back.
         */
        private boolean aIsProgressBarRequired = true;

        public HTPSearchPrgBar(SMProgressBarDlg theSMProgressBarDlg) {
            aSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run() {
            // The progress dialog is disposed after a normal finish when still visible, and after
            // any exception.
            try{
                execute();
                if(aSMProgressBarDlg.isVisible()) {
                    aSMProgressBarDlg.dispose();
                }    
            }catch(Exception theException) {
                theException.printStackTrace();
                aSMProgressBarDlg.dispose();
            }
        }

        public void execute() {

            List aRejectedMSMSProfileNosList = new ArrayList();
            
            // An MS search with both MS and MS/MS rows checked asks whether to search only the
            // MS-level-one ones. Anything but Yes (0) stops here. The progress bar is hidden while
            // the question is open.
            if (itsMSSearchRadioButton.isSelected() && itsCheckedMSLevelOneProfileCounter > 0 && itsCheckedMSLevelTwoProfileCounter > 0) {

                try {
                    Thread.sleep(100);
                } catch (Exception theException) {
                    theException.printStackTrace();
                }
                aSMProgressBarDlg.setVisible(false);

                int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("SEARCH_ONLY_MSLEVEL_ONE_PROFILES"), PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);

                if (aOption != 0) {
                    return;
                }

                // The progress bar is shown again from another thread, but only while
                // aIsProgressBarRequired still holds.
                Thread aThread = new Thread() {

                    public void run() {
                        if (aIsProgressBarRequired) {
                            aSMProgressBarDlg.setVisible(true);
                        }
                    }
                };
                aThread.start();

                // Every checked profile above MS level 1 is put in the rejected MS/MS list. The
                // checks below skip them, and they are removed from the map after setValues.
                Iterator aIt = itsCheckedProfileNoProfileDataVectorMap.keySet().iterator();

                int aMSLevelOne = 1;
                
                Vector aProfileDataVector = null;

                while (aIt.hasNext()) {

                    int aProfileNo = ((Integer) aIt.next()).intValue();

                    aProfileDataVector = (Vector)itsCheckedProfileNoProfileDataVectorMap.get(new Integer(aProfileNo));

                    int aMSLevel = Integer.parseInt((String) aProfileDataVector.get(itsMSLevelColIndex));
                    if (aMSLevel > aMSLevelOne) {
                        aRejectedMSMSProfileNosList.add(new Integer(aProfileNo));
                    }
                }
                
                aProfileDataVector = null;
            }

            // The checks run only when something is checked.
            if ((itsCheckedMSLevelOneProfileCounter > 0 || itsCheckedMSLevelTwoProfileCounter > 0) && itsCheckedProfileNoProfileDataVectorMap.size() != 0) {

                // The match-fragment box is read whichever search is chosen.
                boolean isMatchFragmentIonsChkBxChecked = itsMSAndMSMSMatchFragmentIonsChkBx.isSelected();

                boolean isValueRadioBtnSelected, isThresholdTxtFieldNotEmpty;

                double aThresholdIntensity = 0.0;

                // The intensity check applies only with Value chosen and a non-empty threshold.
                // The raw text is parsed, so "5000" gives 5000.0.
                if (itsMSSearchRadioButton.isSelected()) {

                    isValueRadioBtnSelected = itsMSValueRadioBtn.isSelected();
                    isThresholdTxtFieldNotEmpty = !itsMSThresholdIntensityTextField.getText().trim().equals("");

                    if (isThresholdTxtFieldNotEmpty) {
                        aThresholdIntensity = Double.parseDouble(itsMSThresholdIntensityTextField.getText());
                    }
                } else {

                    isValueRadioBtnSelected = itsMSAndMSMSValueRadioBtn.isSelected();
                    isThresholdTxtFieldNotEmpty = !itsMSAndMSMSThresholdIntensityTextField.getText().trim().equals("");

                    if (isThresholdTxtFieldNotEmpty) {
                        aThresholdIntensity = Double.parseDouble(itsMSAndMSMSThresholdIntensityTextField.getText());
                    }
                }

                Set aProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();

                Iterator aProfileNoSetIterator = aProfileNumberSet.iterator();

                StringBuffer aRejectedProfileNameBufferForIntensity = new StringBuffer();
                StringBuffer aRejectedProfileNameBufferForPrecursorMZ = new StringBuffer();
                
                
                int aMSLevelOne = 1;
                int aMSLevelZero = 0;
                int aProfileDetailsListIntensityIndex = 1;

                String aRejectedprofileName = "";
                String aProfileMaxIntensityValue = "";
                String aProfileMinMZValue = "";
                
                Vector aCheckedProfileDataVector = null;
                
                List aCheckedProfileDataList = null;

                // Profile data comes from the top frame's profile module, one call per profile
                // that needs a check.
                ProfileModule aProfileModule = itsTopFrame.getProfileManager().getProfileModule();

                while (aProfileNoSetIterator.hasNext()) {

                    int aProfileNumber = ((Integer) aProfileNoSetIterator.next()).intValue();

                    boolean aIsProfilePresentInRejectedMSMSProfileNos = aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber));
                    
                    
                    if(!aIsProfilePresentInRejectedMSMSProfileNos) {
                        
                        aCheckedProfileDataVector = (Vector) itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);

                        int aMSLevel = Integer.parseInt((String) aCheckedProfileDataVector.get(itsMSLevelColIndex));

                        // For MS level 0 or 1, index 1 of the profile's data list holds the
                        // intensities. A threshold above their maximum rejects the profile, for
                        // example a threshold of 5000 against a maximum of 4200.5.
                        if (aMSLevel == aMSLevelOne || aMSLevel == aMSLevelZero) {

                            if (isValueRadioBtnSelected && isThresholdTxtFieldNotEmpty) {

                                aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);

                                aProfileMaxIntensityValue = Double.toString(((Double) Collections.max((List)aCheckedProfileDataList.get(aProfileDetailsListIntensityIndex))).doubleValue());

                                if (aThresholdIntensity > Double.parseDouble(aProfileMaxIntensityValue)) {

                                    itsRejectedProfileNosListForIntensity.add(new Integer(aProfileNumber));

                                    aRejectedprofileName = "";

                                    if (aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")) {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex);

                                    } else {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileNameColIndex) + " (" + (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex) + ")";
                                    }

                                    if (aRejectedProfileNameBufferForIntensity.length() == 0) {
                                        aRejectedProfileNameBufferForIntensity.append(aRejectedprofileName);
                                    } else {
                                        aRejectedProfileNameBufferForIntensity.append("\n" + aRejectedprofileName);
                                    }
                                }
                            }
                        } else {
                            // With the match-fragment box on, index 0 of the data list holds m/z
                            // values. A precursor m/z below their minimum rejects the profile, for
                            // example 150.2 against a smallest m/z of 151.0.
                            if (isMatchFragmentIonsChkBxChecked) {

                                aCheckedProfileDataList = aProfileModule.getProfileInfo(aProfileNumber);

                                aProfileMinMZValue = Double.toString(((Double) Collections.min((List) aCheckedProfileDataList.get(0))).doubleValue());

                                if ((Double.parseDouble((String) aCheckedProfileDataVector.get(itsPrecursorMZColIndex))) < (Double.parseDouble(aProfileMinMZValue))) {

                                    itsRejectedProfileNosListForPrecursorMZ.add(new Integer(aProfileNumber));

                                    aRejectedprofileName = "";

                                    if (aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")) {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex);

                                    } else {

                                        aRejectedprofileName = (String) aCheckedProfileDataVector.get(itsProfileNameColIndex) + " (" + (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex) + ")";
                                    }

                                    if (aRejectedProfileNameBufferForPrecursorMZ.length() == 0) {
                                        aRejectedProfileNameBufferForPrecursorMZ.append(aRejectedprofileName);
                                    } else {
                                        aRejectedProfileNameBufferForPrecursorMZ.append("\n" + aRejectedprofileName);
                                    }
                                }
                            }
                        }
                    } 
                    aCheckedProfileDataVector = null;
                    aCheckedProfileDataList = null;
                }

                // Profiles already in a running HTP search are listed. Answering anything but Yes
                // (0) abandons the search and empties both rejected lists.
                List aAlreadySearchRunningProfileNoList = ((MSProfileModule)aProfileModule).getHTPInProgressProfileNoList();

                Set aCheckedProfileNumberSet = itsCheckedProfileNoProfileDataVectorMap.keySet();

                Iterator aCheckedProfileNoIterator = aCheckedProfileNumberSet.iterator();

                if (aAlreadySearchRunningProfileNoList.size() > 0) {

                    List aCheckedProfileNoForAlreadySrchList = new ArrayList();

                    StringBuffer aRejectedProfNameBufferForSearchAlreadyRunning = new StringBuffer();

                    String aRejectedProfileName = "";

                    while (aCheckedProfileNoIterator.hasNext()) {

                        int aProfileNumber = ((Integer) aCheckedProfileNoIterator.next()).intValue();

                        boolean aIsProfilePresentInRejectedMSMSProfileNos = aRejectedMSMSProfileNosList.contains(new Integer(aProfileNumber));
                        
                        if(!aIsProfilePresentInRejectedMSMSProfileNos) {
                            
                            if (aAlreadySearchRunningProfileNoList.contains(new Integer(aProfileNumber))) {

                                aCheckedProfileDataVector = (Vector) itsCheckedProfileNoProfileDataVectorMap.get(aProfileNumber);

                                aCheckedProfileNoForAlreadySrchList.add(new Integer(aProfileNumber));

                                aRejectedProfileName = "";

                                if (aCheckedProfileDataVector.get(itsProfileNameColIndex).equals("")) {

                                    aRejectedProfileName = (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex);

                                } else {

                                    aRejectedProfileName = (String) aCheckedProfileDataVector.get(itsProfileNameColIndex) + " (" + (String) aCheckedProfileDataVector.get(itsProfileParentNameColIndex) + ")";
                                }

                                if (aRejectedProfNameBufferForSearchAlreadyRunning.length() == 0) {
                                    aRejectedProfNameBufferForSearchAlreadyRunning.append(aRejectedProfileName);
                                } else {
                                    aRejectedProfNameBufferForSearchAlreadyRunning.append("\n" + aRejectedProfileName);
                                }
                            }
                            aCheckedProfileDataVector = null;
                        } 
                    }

                    if (aCheckedProfileNoForAlreadySrchList.size() > 0) {

                        aIsProgressBarRequired = false;
                        if(aSMProgressBarDlg.isVisible()) {
                            aSMProgressBarDlg.dispose();
                        }    

                        ViewLog aViewLog = new ViewLog(itsTopFrame);

                        PApplication.itsMessageDoc.clear();

                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("PREVIOUS_HTP_RESULTS_OVERWRITTEN"));
                        PApplication.itsMessageDoc.insertNormalMsg("\n\n" + aRejectedProfNameBufferForSearchAlreadyRunning);
                        aViewLog.setMessageOptions(MSGBundle.getValue("CONTINUE_LABEL"));
                        aViewLog.setOkCancelBtnTxt(MenuBundle.getValue("YES_LABEL"), MenuBundle.getValue("NO_LABEL"));

                        int aOption = aViewLog.showLog(true);

                        if (aOption != 0) {
                            itsRejectedProfileNosListForIntensity = new ArrayList();
                            
                            itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                            
                            return;
                        }
                    }
                }

                // The search is refused when every checked profile was rejected. For example, with
                // 3 MS and 2 MS/MS rows checked in an MS search, 2 MS/MS rejections plus 3
                // intensity rejections give 5 = 3 + 2. The reasons are logged and the rejected
                // lists emptied.
                if (itsCheckedMSLevelOneProfileCounter + itsCheckedMSLevelTwoProfileCounter == itsRejectedProfileNosListForIntensity.size() + itsRejectedProfileNosListForPrecursorMZ.size() + aRejectedMSMSProfileNosList.size()) {

                    aIsProgressBarRequired = false;
                    if(aSMProgressBarDlg.isVisible()) {
                        aSMProgressBarDlg.dispose();
                    } 
                    
                    ViewLog aViewLg = new ViewLog(itsTopFrame);

                    PApplication.itsMessageDoc.clear();

                    PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                    
                    if(itsRejectedProfileNosListForIntensity.size() > 0) {
                        
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_INTENSITY") + " :" + "\n\n" + aRejectedProfileNameBufferForIntensity);
                    }
                    
                    if(itsRejectedProfileNosListForPrecursorMZ.size() > 0) {
                        
                        // When both kinds of rejection occurred, the heading is repeated before
                        // the precursor list so each list has its own heading.
                        if(itsRejectedProfileNosListForIntensity.size() > 0) {
                            
                            PApplication.itsMessageDoc.insertNormalMsg("\n\n" + MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED"));
                        }
                        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("HTP_SEARCH_CANNOT_BE_PERFORMED_FOR_PRECURSOR") + " :" + "\n\n" + aRejectedProfileNameBufferForPrecursorMZ);
                    }
                    aViewLg.showLog(false);

                    itsRejectedProfileNosListForIntensity = new ArrayList();
                    itsRejectedProfileNosListForPrecursorMZ = new ArrayList();
                    
                    return;
                }

            }
            
            // Parameters are stored only after every check passed. setValues returns true on every
            // path.
            boolean aIsValidData = setValues();
            
            if (aIsValidData) {
                
                // For an MS search the rejected MS/MS profiles leave the map and their counter
                // becomes 0. The total counter is left as it was.
                if( itsMSSearchRadioButton.isSelected() && aRejectedMSMSProfileNosList.size() > 0 ) {
    
                    for(int i=0; i<aRejectedMSMSProfileNosList.size(); i++) {
    
                        itsCheckedProfileNoProfileDataVectorMap.remove(aRejectedMSMSProfileNosList.get(i));
                    }
                    
                    itsCheckedMSLevelTwoProfileCounter = 0;    
                }
                
                // Edited profiles are written back with the rejected lists and the final map, so
                // the HTP manager knows which edits still take part.
                if(itsEditedProfileNoList.size() > 0) {
                    
                    itsTopFrame.getHTPManager().updateEditedProfileInfo(itsEditedProfileNoList, itsRejectedProfileNosListForIntensity, itsRejectedProfileNosListForPrecursorMZ, itsCheckedProfileNoProfileDataVectorMap, isAgilentHTPSearch);
                }

                itsMSMSExperiementalParametersPanel.setAllVariablesToNull();

                // itsOption is the value the caller sees for this dialog; OK is set just before
                // dispose.
                itsOption = JOptionPane.OK_OPTION;
                dispose();
            }
        }
    }
    
    /**
     * Dialog for choosing the value ranges that profiles are checked against.
     */
    public class HTPSpecifyRangeDlg  extends PAbstractDlg
    
    {
   
        private IntegerField    itsSNoFromTextField;
        private IntegerField    itsSNoToTextField;

        /**
         * Serial numbers start at 1. The value 10 is passed to setMaximumAllowed of the six double
         * fields; the width and height are in pixels.
         */
        private final int       MINIMUM_RANGE_VALUE                   = 1;
        private final int       RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED = 10;
        private final int       TEXT_FIELDS_WIDTH                     = 70;
        private final int       TEXT_FIELDS_HEIGHT                    = 20;

        private TopFrame           itsTopFrame;
        private DoubleField     itsRetentionTimeFromTextField;
        private DoubleField     itsRetentionTimeToTextField;
        private DoubleField     itsPrecursorMByZFromTextField;
        private DoubleField     itsPrecursorMByZToTextField;
        private DoubleField     itsIntensityFromTextField;
        private DoubleField     itsIntensityToTextField;
        
        private JCheckBox         itsRetentionTimeCheckBox;
        private JCheckBox         itsPrecursorMByZCheckBox;
        private JCheckBox         itsIntensityCheckBox;
       
        private JCheckBox         itsSNoCheckBox;
        
        /**
         * Names of MS/MS rows without a precursor m/z, taken from the check worker after it
         * finishes.
         */
        private StringBuffer      itsProfilesNotPrecursorMZBfr = null; 
        
        /**
         * Constructor sets title of the dialog, initializes GUI and packs the dialog.
         * @param theTopFrame <code>TopFrame</code>
         */
        public HTPSpecifyRangeDlg(TopFrame theTopFrame)
        {
            super(theTopFrame,MenuBundle.getValue("SPECIFY_RANGE"));
            itsTopFrame = theTopFrame;
            initializeComponents();
            setLayout();
            pack();
        }

        /**
         * Initialize the text-fields and checkboxes required for this dialog.
         */
        protected void initializeComponents()
        {  
            super.initializeComponents();
            
            try
            {
                // Every range field starts disabled and empty. Its check box enables it.
                itsRetentionTimeFromTextField = new DoubleField();
                itsRetentionTimeFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));  
                itsRetentionTimeFromTextField.setEnabled(false);
                
                itsRetentionTimeToTextField   = new DoubleField();
                itsRetentionTimeToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsRetentionTimeToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT)); 
                itsRetentionTimeToTextField.setEnabled(false);

                itsIntensityFromTextField = new DoubleField();
                itsIntensityFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));    
                itsIntensityFromTextField.setEnabled(false);

                itsIntensityToTextField   = new DoubleField();
                itsIntensityToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsIntensityToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));    
                itsIntensityToTextField.setEnabled(false);

                itsPrecursorMByZFromTextField  = new DoubleField();
                itsPrecursorMByZFromTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZFromTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT)); 
                itsPrecursorMByZFromTextField.setEnabled(false);

                itsPrecursorMByZToTextField    = new DoubleField();
                itsPrecursorMByZToTextField.setMaximumAllowed(RETENTION_PRECURSOR_MAX_DIGITS_ALLOWED);
                itsPrecursorMByZToTextField.setPreferredSize(new Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT)); 
                itsPrecursorMByZToTextField.setEnabled(false);
      
                // The serial fields are given 1 and itsTotalNoOfProfiles, the range of serial
                // numbers in the table.
                itsSNoFromTextField = new IntegerField(MINIMUM_RANGE_VALUE,itsTotalNoOfProfiles,false);
                itsSNoFromTextField.setPreferredSize(new java.awt.Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));  
                itsSNoFromTextField.setEnabled(false);

                itsSNoToTextField = new IntegerField(MINIMUM_RANGE_VALUE,itsTotalNoOfProfiles,false);
                itsSNoToTextField.setPreferredSize(new java.awt.Dimension(TEXT_FIELDS_WIDTH,TEXT_FIELDS_HEIGHT));  
                itsSNoToTextField.setEnabled(false);
 
                itsRetentionTimeCheckBox = new JCheckBox(MenuBundle.getValue("RETENTION_TIME") + ":");
                itsRetentionTimeCheckBox.setMnemonic('R');
                // Each check box enables its pair of fields. Unchecking disables and empties them,
                // so OK never reads stale text.
                itsRetentionTimeCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                         itsRetentionTimeFromTextField.setEnabled(true);
                                                         itsRetentionTimeFromTextField.grabFocus();
                                                         itsRetentionTimeToTextField.setEnabled(true);
                                                }
                                                else
                                                {
                                                     itsRetentionTimeFromTextField.setEnabled(false);
                                                     itsRetentionTimeFromTextField.setText("");
                                                     itsRetentionTimeToTextField.setEnabled(false);
                                                     itsRetentionTimeToTextField.setText("");                                                    
                                                }
                                            }
                                        }
                                   );
                itsIntensityCheckBox = new JCheckBox(MenuBundle.getValue("INTENSITY") + ":");
                itsIntensityCheckBox.setMnemonic('I');
                itsIntensityCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                     itsIntensityFromTextField.setEnabled(true);
                                                     itsIntensityFromTextField.grabFocus();
                                                     itsIntensityToTextField.setEnabled(true);
                                                }
                                                else
                                                {  
                                                     itsIntensityFromTextField.setEnabled(false);
                                                     itsIntensityFromTextField.setText("");
                                                     itsIntensityToTextField.setEnabled(false);
                                                     itsIntensityToTextField.setText("");
                                                }
                                            }
                                        }
                                   );
                itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle.getValue("PARENT_ION_MZ") + ":");
                itsPrecursorMByZCheckBox.setMnemonic('P');
                itsPrecursorMByZCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                     itsPrecursorMByZFromTextField.setEnabled(true);
                                                     itsPrecursorMByZFromTextField.grabFocus();
                                                     itsPrecursorMByZToTextField.setEnabled(true);
                                                }
                                                else
                                                {  
                                                     itsPrecursorMByZFromTextField.setEnabled(false);
                                                     itsPrecursorMByZFromTextField.setText("");
                                                     itsPrecursorMByZToTextField.setEnabled(false);
                                                     itsPrecursorMByZToTextField.setText("");
                                                }
                                            }
                                        }
                                   );      
                itsSNoCheckBox = new JCheckBox(MenuBundle.getValue("SERIAL_NO") + ":");
                itsSNoCheckBox.setMnemonic('S');
                itsSNoCheckBox.addItemListener
                                    (
                                        new ItemListener()
                                        {
                                            public void itemStateChanged(ItemEvent theItemEvent)
                                            {
                                                if(((JCheckBox)theItemEvent.getSource()).isSelected())
                                                {
                                                    itsSNoFromTextField.setEnabled(true);
                                                    itsSNoFromTextField.grabFocus();
                                                    itsSNoToTextField.setEnabled(true);
                                                }
                                                else
                                                {
                                                     itsSNoFromTextField.setEnabled(false);
                                                     itsSNoFromTextField.setText("");
                                                     itsSNoToTextField.setEnabled(false);
                                                     itsSNoToTextField.setText("");
                                                }
                                            }
                                        }
                                   );
            }
            catch(TKOutOfRangeException theTKOutOfRangeException)
            {
                theTKOutOfRangeException.printStackTrace();
            } 
        }

        /**
         * Sets layout to all the components in the dialog.
         */
        protected void setLayout()
        {
            JPanel aRetentionTimeFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));  
            aRetentionTimeFieldsPanel.add(itsRetentionTimeFromTextField);
            aRetentionTimeFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aRetentionTimeFieldsPanel.add(itsRetentionTimeToTextField);
            
            JPanel aIntensityTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aIntensityTxtFldPanel.add(itsIntensityFromTextField);  
            aIntensityTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aIntensityTxtFldPanel.add(itsIntensityToTextField); 

            JPanel aPrecursorMzFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecursorMzFieldsPanel.add(itsPrecursorMByZFromTextField);   
            aPrecursorMzFieldsPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aPrecursorMzFieldsPanel.add(itsPrecursorMByZToTextField);   

            JPanel aSNoTxtFldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aSNoTxtFldPanel.add(itsSNoFromTextField);
            aSNoTxtFldPanel.add(new JLabel(MenuBundle.getValue("TO_LBL")));
            aSNoTxtFldPanel.add(itsSNoToTextField);

            // A four by two grid: each range check box next to its from-to fields.
            JPanel aPreMzIntensityRTimeSNoPanel = new JPanel(new GridLayout(4,2));
            aPreMzIntensityRTimeSNoPanel.add(itsPrecursorMByZCheckBox);  
            aPreMzIntensityRTimeSNoPanel.add(aPrecursorMzFieldsPanel);
            aPreMzIntensityRTimeSNoPanel.add(itsIntensityCheckBox);
            aPreMzIntensityRTimeSNoPanel.add(aIntensityTxtFldPanel);
            aPreMzIntensityRTimeSNoPanel.add(itsRetentionTimeCheckBox);
            aPreMzIntensityRTimeSNoPanel.add(aRetentionTimeFieldsPanel);
            aPreMzIntensityRTimeSNoPanel.add(itsSNoCheckBox);
            aPreMzIntensityRTimeSNoPanel.add(aSNoTxtFldPanel);
            // The border wording depends on whether rows are compounds or scans.
            if(isAgilentHTPSearch)
            	aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_COMPOUNDS")));
            else
            	aPreMzIntensityRTimeSNoPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CHECK") + " " + MenuBundle.getValue("PROFILE_SCAN")));

            JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());     
            aOKButtonPanel.add(itsOkBtn);
            aOKButtonPanel.add(itsCancelBtn);
            
            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout(aMainPanel,BoxLayout.Y_AXIS));
            aMainPanel.add(aPreMzIntensityRTimeSNoPanel);
            aMainPanel.add(aOKButtonPanel);
            add(aMainPanel);
        }

        /**
         * Perform corresponding action depending on whichever button is clicked.
         * @param theEvent <code>ActionEvent</code>
         */
        protected void actions(ActionEvent theEvent)
        {   
           // Only OK is handled here; Cancel is handled by the parent class.
           if(theEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK")))
           {  
                try
                {   
                    boolean aIsRetentionTimeSelected = itsRetentionTimeCheckBox.isSelected();
                    boolean aIsIntensitySelected     = itsIntensityCheckBox.isSelected();
                    boolean aIsPrecursorMByZSelected = itsPrecursorMByZCheckBox.isSelected();
                    boolean aIsSNoSelected           = itsSNoCheckBox.isSelected();
                    
                    // At least one range must be chosen. Otherwise an error is shown and focus
                    // goes to the precursor box.
                    if(aIsRetentionTimeSelected || aIsIntensitySelected ||
                       aIsPrecursorMByZSelected || aIsSNoSelected) 
                    {
                         String aValue   = "";

                         // -1 marks a range that was not chosen. The worker reads a range only
                         // when its flag is set.
                         double aRetentionTimeFromValue = -1;
                         double aRetentionTimeToValue   = -1;

                         double aPrecursorMzFromValue   = -1;
                         double aPrecursorMzToValue     = -1;

                         double aIntensityFromValue     = -1;
                         double aIntensityToValue       = -1;
                    
                         int    aSNoFromValue           = -1;
                         int    aSNoToValue             = -1;
                          
                         if(aIsPrecursorMByZSelected)
                         {
                             aValue = itsPrecursorMByZFromTextField.getText().trim();
                             // A field holding only "." counts as empty, since it cannot be
                             // parsed.
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsPrecursorMByZFromTextField.grabFocus();
                                 return;
                             }

                             aValue = itsPrecursorMByZToTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_PRECURSOR_MZ_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsPrecursorMByZToTextField.grabFocus();
                                 return;
                             }
                             aPrecursorMzFromValue = Double.parseDouble(itsPrecursorMByZFromTextField.getText().trim());
                             aPrecursorMzToValue   = Double.parseDouble(itsPrecursorMByZToTextField.getText().trim());
                             
                             // Swap the values if the user enters them in reverse order
                             if(aPrecursorMzFromValue > aPrecursorMzToValue)  
                             {
                                 // Swaps without a temporary. For example, from 8 and to 3 gives
                                 // from 5, to 8, then from 3.
                                 aPrecursorMzFromValue -= aPrecursorMzToValue;
                                 aPrecursorMzToValue   += aPrecursorMzFromValue;
                                 aPrecursorMzFromValue = aPrecursorMzToValue - aPrecursorMzFromValue;
                             }
                         }
                                     
                         if(aIsIntensitySelected)                     
                         {
                             aValue = itsIntensityFromTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsIntensityFromTextField.grabFocus();
                                 return;
                             }

                             aValue = itsIntensityToTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_INTENSITY_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsIntensityToTextField.grabFocus();
                                 return;
                             }
                             aIntensityFromValue = Double.parseDouble(itsIntensityFromTextField.getText().trim());
                             aIntensityToValue   = Double.parseDouble(itsIntensityToTextField.getText().trim());
                             if(aIntensityFromValue > aIntensityToValue)
                             { 
                                 aIntensityFromValue -= aIntensityToValue;
                                 aIntensityToValue   += aIntensityFromValue;
                                 aIntensityFromValue = aIntensityToValue - aIntensityFromValue;
                             }
                         }
                    
                         if(aIsRetentionTimeSelected)
                         {
                             aValue = itsRetentionTimeFromTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsRetentionTimeFromTextField.grabFocus();
                                 return;
                             }

                             aValue = itsRetentionTimeToTextField.getText().trim();
                             if(aValue.length() == 0 || aValue.equals("."))
                             {
                                 JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ENTER_RETENTION_TIME_MSG"),
                                                               PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                                 itsRetentionTimeToTextField.grabFocus();
                                 return;
                             }
                             aRetentionTimeFromValue = Double.parseDouble(itsRetentionTimeFromTextField.getText().trim());
                             aRetentionTimeToValue   = Double.parseDouble(itsRetentionTimeToTextField.getText().trim());
                             if(aRetentionTimeFromValue > aRetentionTimeToValue)
                             {  
                                 aRetentionTimeFromValue -= aRetentionTimeToValue;
                                 aRetentionTimeToValue   += aRetentionTimeFromValue;
                                 aRetentionTimeFromValue = aRetentionTimeToValue - aRetentionTimeFromValue;
                             }
                         }
                    
                         if(aIsSNoSelected)
                         {
                             // validateText lets the serial field check its own range before
                             // parsing.
                             if(!itsSNoFromTextField.validateText())
                             {
                                 itsSNoFromTextField.grabFocus();
                                 return;
                             }

                             if(!itsSNoToTextField.validateText())
                             {
                                 itsSNoToTextField.grabFocus();
                                 return;
                             }

                             aSNoFromValue = Integer.parseInt(itsSNoFromTextField.getText().trim());
                             aSNoToValue   = Integer.parseInt(itsSNoToTextField.getText().trim());

                             if(aSNoFromValue > aSNoToValue)
                             {
                                 aSNoFromValue -= aSNoToValue;
                                 aSNoToValue   += aSNoFromValue;
                                 aSNoFromValue = aSNoToValue - aSNoFromValue;
                             }
                         }

                         // Build the progress bar dialog and run the profile check on a separate thread.
                         SMProgressBarDlg      aSMPrgBarDlg              = new SMProgressBarDlg
                                                                           (
                                                                               itsTopFrame,
                                                                               MenuBundle.getValue("SPECIFY_RANGE"),
                                                                               ""
                                                                           );     
   
                         // Flags and bounds are copied into the worker, so it does not read the
                         // dialog's fields.
                         CheckProfilesPrgBarClass aCheckProfilesPrgBarClass
                                          = new CheckProfilesPrgBarClass (
                                                                           aSMPrgBarDlg,
                                                                           aIsRetentionTimeSelected,
                                                                           aIsIntensitySelected,
                                                                           aIsPrecursorMByZSelected,
                                                                           aIsSNoSelected,
                                                                           aRetentionTimeFromValue,
                                                                           aRetentionTimeToValue,
                                                                           aPrecursorMzFromValue,
                                                                           aPrecursorMzToValue,
                                                                           aIntensityFromValue,
                                                                           aIntensityToValue,
                                                                           aSNoFromValue,
                                                                           aSNoToValue,
                                                                           itsProfilesNotPrecursorMZBfr      
                                                                         );
                   
                         Thread aProcessThread = new Thread(aCheckProfilesPrgBarClass);
                         aProcessThread.start();       
                         // Stop and close are disabled while the check runs.
                         aSMPrgBarDlg.disableStopOrCloseButton();
                         aSMPrgBarDlg.showSMProgressBarDlg();
                         // Get profile names with no precursor M/Z.
                         itsProfilesNotPrecursorMZBfr = aCheckProfilesPrgBarClass.getProfileNamesNoPrecursorMZStringBfr();
                         // OK is recorded after the worker's results are read. The dialog then
                         // closes.
                         itsOption = JOptionPane.OK_OPTION;
                         dispose();
                    }
                    else
                    {
                        JOptionPane.showMessageDialog(itsParentFrame,MSGBundle.getValue("ENTER_ATLEAST_ONE_VALUE"),
                                                         PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsPrecursorMByZCheckBox.grabFocus();
                        return;
                    }
               }
               catch(Exception theException)
               {
                    theException.printStackTrace();
               }  
            }  
        }

        /**
         * Returns the profiles which do not contain precursor M/Z.
         */
        public StringBuffer getProfileNamesNoPrecursorMZStringBfr()
        {
            return itsProfilesNotPrecursorMZBfr;
        }
    }
    /**
     * Largest number of rows that may be checked at once. Every checking path stops at it.
     */
    private int itsMaxProfileAllowedCount = -1;
    private int itsSNoColIndex;
    private int itsPrecursorIntensityColIndex;
    private int itsRetentionTimeColIndex;
    private int itsCheckBoxColIndex;

    /**
     * Worker that unchecks every row, then checks rows inside all chosen ranges, up to the profile
     * limit. It resets the shared map and counters, and collects the names of MS/MS rows without a
     * precursor m/z.
     */
    private class CheckProfilesPrgBarClass implements Runnable {
        private SMProgressBarDlg itsSMProgressBarDlg;
        double itsRetentionTimeFromValue = -1;
        double itsRetentionTimeToValue = -1;
        double itsPrecursorMzFromValue = -1;
        double itsPrecursorMzToValue = -1;
        double itsIntensityFromValue = -1;
        double itsIntensityToValue = -1;
        int itsSNoFromValue = -1;
        int itsSNoToValue = -1;

        boolean itsIsRetentionTimeSelected;
        boolean itsIsIntensitySelected;
        boolean itsIsPrecursorMByZSelected;
        boolean itsIsSNoSelected;
        private StringBuffer itsProfilesNotPrecursorMZBfr;

        CheckProfilesPrgBarClass(SMProgressBarDlg theSMPrgBarDlg,
                                 boolean theIsRetentionTimeSelected, boolean theIsIntensitySelected,
                                 boolean theIsPrecursorMByZSelected, boolean theIsSNoSelected,
                                 double theRetentionTimeFromValue, double theRetentionTimeToValue,
                                 double thePrecursorMzFromValue, double thePrecursorMzToValue,
                                 double theIntensityFromValue, double theIntensityToValue,
                                 int theSNoFromValue, int theSNoToValue,
                                 StringBuffer theProfilesNotPrecursorMZBfr) {
            itsSMProgressBarDlg = theSMPrgBarDlg;
            itsIsRetentionTimeSelected = theIsRetentionTimeSelected;
            itsIsPrecursorMByZSelected = theIsPrecursorMByZSelected;
            itsIsIntensitySelected = theIsIntensitySelected;
            itsIsSNoSelected = theIsSNoSelected;

            itsRetentionTimeFromValue = theRetentionTimeFromValue;
            itsRetentionTimeToValue = theRetentionTimeToValue;
            itsPrecursorMzFromValue = thePrecursorMzFromValue;
            itsPrecursorMzToValue = thePrecursorMzToValue;
            itsIntensityFromValue = theIntensityFromValue;
            itsIntensityToValue = theIntensityToValue;
            itsSNoFromValue = theSNoFromValue;
            itsSNoToValue = theSNoToValue;
            itsProfilesNotPrecursorMZBfr = theProfilesNotPrecursorMZBfr;

            // Made modal here, before the dialog is shown.
            itsSMProgressBarDlg.setModal(true);
        }// end of CheckProfilesPrgBarClass

        /**
         * After a normal finish the bar becomes finite with a Completed message and a Close
         * button. It closes by itself only when the progress dialog's check box is selected.
         */
        public void run() {
            execute();
            // option 2: the progress dialog was cancelled
            if (itsSMProgressBarDlg.getOption() == 2)
                return;
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
                itsSMProgressBarDlg.dispose();
        }// end of run

        private void execute() {
            // IsScan_Checked,MSLevel, SNo, PrecursorMZ, Intensity,
            // RetentionTime

            DefaultTableModel aTableModel = (DefaultTableModel)itsProfileTable.getModel();
            int aProfileNumber = 0;
            int aMSLevelValue = -1;
            int aSNoValue = -1;
            String aValue = "";
            String aPrecursorMZValue = "";
            String aProfileName = "";
            String aProfileParentName = "";

            // A fresh buffer replaces the one given to the constructor, so names must be read
            // through getProfileNamesNoPrecursorMZStringBfr after the run.
            itsProfilesNotPrecursorMZBfr = new StringBuffer();
            final int MSLEVEL_ONE = 1;

            // The shared counters and map are emptied before any row is rechecked.
            itsNoOfSelectedProfilesCounter = 0;
            itsCheckedMSLevelTwoProfileCounter = 0;
            itsCheckedMSLevelOneProfileCounter = 0;
            itsCheckedProfileNoProfileDataVectorMap.clear();

            /* to uncheck all scans which are already selected */
            for (int i = 0; i < aTableModel.getRowCount(); i++){
                aTableModel.setValueAt(new Boolean(false), i, itsCheckBoxColIndex);
            }

            // from each row value get the MSLevel,SNo,PrecursorMZValue
            for (int i = 0; i < aTableModel.getRowCount(); i++) {
                // Stops once the limit is reached; rows after that stay unchecked.
                if (itsNoOfSelectedProfilesCounter >= itsMaxProfileAllowedCount) {
                    break;
                }

                if (((Boolean)aTableModel.getValueAt(i, itsCheckBoxColIndex)).booleanValue())
                    continue;

                boolean aIsScanToBeChecked = true;
                aPrecursorMZValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
                aMSLevelValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex));
                aSNoValue = Integer.parseInt((String)itsProfileTable.getValueAt(i, itsSNoColIndex));

                // rows above MSLevel 1 without a PrecursorMZ are listed and left unchecked
                if (aPrecursorMZValue.equals("") && aMSLevelValue > MSLEVEL_ONE) {
                    // Such a row is named only when inside the serial range, or when no serial
                    // range is set. Each name starts with a newline, for example "\nScan 7 (Run
                    // A)".
                    if (!itsIsSNoSelected || (itsIsSNoSelected && aSNoValue >= itsSNoFromValue && aSNoValue <= itsSNoToValue)) {

                        aProfileName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileNameColIndex);
                        aProfileParentName = (String)itsProfileTable.getModel().getValueAt(i, itsProfileParentNameColIndex);
                        if (aProfileName.equals("")) {
                            itsProfilesNotPrecursorMZBfr.append("\n" + aProfileParentName);
                        } else {
                            itsProfilesNotPrecursorMZBfr.append("\n" + aProfileName + " (" + aProfileParentName + ")");
                        }
                    }
                    aIsScanToBeChecked = false;
                } else {

                    // check scans by SNo
                    if(itsIsSNoSelected) {
                        // Filters run in order: serial number, precursor m/z, intensity, retention
                        // time. A row failing one skips the rest.
                        if (aSNoValue < itsSNoFromValue || aSNoValue > itsSNoToValue) {
                            aIsScanToBeChecked = false;
                        }
                    }

                    // check Profiles by PrecursorMBYZ
                    if (itsIsPrecursorMByZSelected && aIsScanToBeChecked) {
                        // Bounds are inclusive. With 100 to 200, 200.0 passes and 200.01 fails. An
                        // empty value fails the filter.
                        aValue = (String)aTableModel.getValueAt(i, itsPrecursorMZColIndex);
                        if (!aValue.equals("")) {
                            if (!((Double.parseDouble(aValue) >= itsPrecursorMzFromValue) &&
                                  (Double.parseDouble(aValue) <= itsPrecursorMzToValue))) {
                                aIsScanToBeChecked = false;
                            }
                            // remove blank profiles which has MSLevel 1 and precursorMz value is blank
                        } else {
                            aIsScanToBeChecked = false;
                        }
                    }

                    // check Profiles by Intensity
                    if (itsIsIntensitySelected && aIsScanToBeChecked) {
                        // Intensity uses the same inclusive test. An empty intensity excludes the
                        // row.
                        aValue = (String)aTableModel.getValueAt(i, itsPrecursorIntensityColIndex);
                        if (!aValue.equals("")) {
                            if (!((Double.parseDouble(aValue) >= itsIntensityFromValue) &&
                                  (Double.parseDouble(aValue) <= itsIntensityToValue))) {
                                aIsScanToBeChecked = false;
                            }
                        } else {
                            aIsScanToBeChecked = false;
                        }
                    }

                    // check profiles by RetentionTime
                    if (itsIsRetentionTimeSelected && aIsScanToBeChecked) {
                        // Retention time uses the same inclusive test. An empty value excludes the
                        // row.
                        aValue = (String)aTableModel.getValueAt(i, itsRetentionTimeColIndex);
                        if (!aValue.equals("")) {
                            if (!((Double.parseDouble(aValue) >= itsRetentionTimeFromValue) &&
                                  (Double.parseDouble(aValue) <= itsRetentionTimeToValue))) {
                                aIsScanToBeChecked = false;
                            }
                        } else {
                            aIsScanToBeChecked = false;
                        }
                    }// end of if RetentionTime Profile Selected
                }

                // Passing rows go into the map and counters and get their check box set through
                // the model. MS level above 1 counts as MS/MS.
                if (aIsScanToBeChecked) {

                    // for current scan add this profile number in the map and its profile data is already there in itsDatavector
                    aProfileNumber = ((Integer)itsProfileTable.getModel().getValueAt(i, itsProfileNoHiddenColIndex)).intValue();
                    if (!itsCheckedProfileNoProfileDataVectorMap.containsKey(new Integer(aProfileNumber))) {
                        itsCheckedProfileNoProfileDataVectorMap.put(new Integer(aProfileNumber), (Vector)itsDataVector.get(i));
                        itsHTPMetaboliteSearchTableModel.setValueAt(new Boolean(true), i, itsCheckBoxColIndex);
                        if (aMSLevelValue > MSLEVEL_ONE) {
                            itsCheckedMSLevelTwoProfileCounter++;
                        } else {
                            itsCheckedMSLevelOneProfileCounter++;
                        }
                        itsNoOfSelectedProfilesCounter++;
                    }
                }// end of if (bolean IsScan_Checked)
            }//end of aTableModel
        }// end of execute

        public StringBuffer getProfileNamesNoPrecursorMZStringBfr() {
            return itsProfilesNotPrecursorMZBfr;
        }
    }// end of class CheckProfilesPrgBarClass

    /**
     * Collects the precursor tolerance, an optional retention time tolerance and a spreadsheet
     * path for the ion species import. showDlg returns 0 only after every field passes its checks.
     */
    private class ImportIonSpeciesDlg extends PAbstractDlg  {
        private FloatField itsPrecursorMZErrTolFloatField;
        private FloatField itsRetentionTimeErrTolFloatField;
        private JTextField itsFileChooserTextField;

        private JCheckBox itsRetentionTimeErrTolChkBx;
        private JLabel itsPrecursorMZErrTolLbl;

        private String itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
        private JButton itsFileChooserBtn;

        public ImportIonSpeciesDlg() {
            super(HTPMetaboliteSearchDlg.this.itsTopFrame, MenuBundle.getValue("IMPORT_ION_SPECIES_LBL"));
            initializeComponents();
            setLayout();
            pack();
        }

        protected void initializeComponents() {
            super.initializeComponents();

            try {
                itsPrecursorMZErrTolFloatField = new FloatField(0.0F, 2.0F, 7);//for Displaying the Precursor MZ/Z Error Tolerance.
                itsRetentionTimeErrTolFloatField = new FloatField(0.0F, 2.0F, 7);//for Displaying the Retention Time Error Tolerance.
            } catch (Exception theException) {
                theException.printStackTrace();
            }

            itsPrecursorMZErrTolFloatField.setPreferredSize(new Dimension(80, 20));
            itsPrecursorMZErrTolLbl = new JLabel(MenuBundle.getValue("PRECURSOR_MBYZ_ERROR_TOLERANCE_LBL") + ":");
            itsPrecursorMZErrTolLbl.setDisplayedMnemonic(KeyEvent.VK_P);
            itsPrecursorMZErrTolLbl.setLabelFor(itsPrecursorMZErrTolFloatField);

            // The retention tolerance is off until its check box is ticked; unticking empties it.
            itsRetentionTimeErrTolFloatField.setEnabled(false);
            itsRetentionTimeErrTolFloatField.setPreferredSize(new Dimension(80, 20));
            itsRetentionTimeErrTolChkBx = new JCheckBox(MenuBundle.getValue("RETENTION_TIME_ERROR_TOLERANCE_LBL") + ":");
            itsRetentionTimeErrTolChkBx.setMnemonic(KeyEvent.VK_R);
            itsRetentionTimeErrTolChkBx.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent theItemEvent) {
                    if (((JCheckBox)theItemEvent.getSource()).isSelected()) {
                        itsRetentionTimeErrTolFloatField.setEnabled(true);
                        itsRetentionTimeErrTolFloatField.grabFocus();
                    } else {
                        itsRetentionTimeErrTolFloatField.setEnabled(false);
                        itsRetentionTimeErrTolFloatField.setText("");
                    }
                }
            });

            itsFileChooserTextField = new JTextField();
            itsFileChooserTextField.setDisabledTextColor(Color.black);
            // The path field is disabled, so it is filled only through Browse; its text is drawn
            // black while disabled.
            itsFileChooserTextField.disable();
            itsFileChooserTextField.setPreferredSize(new Dimension(180, 20));
            itsFileChooserTextField.setMinimumSize(new Dimension(180, 20));
            itsFileChooserBtn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
            itsFileChooserBtn.addActionListener(itsBtnListener);
            itsFileChooserBtn.setMnemonic(KeyEvent.VK_B);
            // Browse can never become the dialog's default button.
            itsFileChooserBtn.setDefaultCapable(false);
        }

        protected void setLayout() {

            JPanel aPrecursorMZErrTolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolLbl);
            aPrecursorMZErrTolPanel.add(Box.createHorizontalStrut(22));
            aPrecursorMZErrTolPanel.add(itsPrecursorMZErrTolFloatField);

            JPanel aRetentionTimeErrTolFieldPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aRetentionTimeErrTolFieldPanel.add(itsRetentionTimeErrTolFloatField);

            JPanel aRetentionTimeErrTolPanel = new JPanel();
            aRetentionTimeErrTolPanel.setLayout(new BoxLayout(aRetentionTimeErrTolPanel, BoxLayout.X_AXIS));
            aRetentionTimeErrTolPanel.add(itsRetentionTimeErrTolChkBx);
            aRetentionTimeErrTolPanel.add(aRetentionTimeErrTolFieldPanel);

            JPanel aTopPanel = new JPanel();
            aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
            aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("MASS_SPECTROMETRIC_TITLE")));
            aTopPanel.add(aPrecursorMZErrTolPanel);
            aTopPanel.add(aRetentionTimeErrTolPanel);

            // Panel to specify the File path
            JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL") + ":");
            JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
            aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(50));
            aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
            aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(5));
            aOutputOptionsExportToFilePanel.add(itsFileChooserBtn);
            aTopPanel.add(aOutputOptionsExportToFilePanel);

            JPanel aOkCancelButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
            itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
            aOkCancelButtonPanel.add(itsOkBtn);
            aOkCancelButtonPanel.add(itsCancelBtn);

            JPanel aMainPanel = new JPanel();
            aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
            aMainPanel.add(aTopPanel);
            aMainPanel.add(aOkCancelButtonPanel);

            add(aMainPanel);
        } // end of setLayout

        protected void actions(ActionEvent theActionEvent) {

            /** OK Button */
            if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

                // An empty precursor tolerance is allowed and later read as 0. A non-empty one
                // must pass validateText.
                if (!itsPrecursorMZErrTolFloatField.getText().trim().equals("")) {
                    if (!itsPrecursorMZErrTolFloatField.validateText())
                        return;
                }

                if (itsRetentionTimeErrTolChkBx.isSelected()) {
                    if (itsRetentionTimeErrTolFloatField.getText().trim().equals("")) {
                        JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("ENTER_RETENTION_TIME_ERR_TOL"),
                                                      PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsRetentionTimeErrTolFloatField.grabFocus();
                        return;
                    } else if (!itsRetentionTimeErrTolFloatField.validateText()) {
                        return;
                    }
                }

                // A file path is required before the dialog can return 0.
                if (itsFileChooserTextField.getText().trim().equals("")) {
                    JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ONE_FILE"),
                                                  PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                    itsFileChooserBtn.grabFocus();
                    return;
                }

                itsOption = 0;
                dispose();

                /** Browse Button */
            } else if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {
                browseFile();
            }
        } // end of actions

        public String getSelectedFilePath() {
            return itsFileChooserTextField.getText();
        }

        /**
         * Empty text gives 0.0, otherwise the text is parsed as a float.
         */
        public float getPrecursorMZErrorToleranceValue() {
            if (itsPrecursorMZErrTolFloatField.getText().trim().equals(""))
                return 0.0f;

            return Float.parseFloat(itsPrecursorMZErrTolFloatField.getText());
        }

        public float getRetentionTimeErrorToleranceValue() {
            if (itsRetentionTimeErrTolFloatField.getText().trim().equals(""))
                return 0.0f;
            return Float.parseFloat(itsRetentionTimeErrTolFloatField.getText());
        }

        public boolean getIsRetentionTimeToBeMatch() {
            return itsRetentionTimeErrTolChkBx.isSelected();
        }

        /**
         * The file chooser starts at the current path, or at user.dir when none was chosen yet.
         */
        private void browseFile() {
            String aPath = "";
            if (itsFileChooserTextField.getText().equals("")) {
                aPath = System.getProperty("user.dir");
            } else
                aPath = itsFileChooserTextField.getText();
            PFileChooser aNewFileChooser = new PFileChooser();
            aNewFileChooser = HTPMetaboliteSearchDlg.this.itsTopFrame.createFileChooser(1005, aPath);
            aNewFileChooser.setDialogTitle(MenuBundle.getValue("IMPORT_ION_SPECIES_FROM_LBL"));
            if (aNewFileChooser.showOpenDialog(HTPMetaboliteSearchDlg.this.itsTopFrame) == 0) {
                String aFilePath = aNewFileChooser.getSelectedFile().getAbsolutePath();

                // The extension is appended when missing. The path is then cut at its last DOT and
                // the extension added again, so when itsFileExtension begins with DOT a name
                // already ending in it keeps a single copy.
                if (!aFilePath.endsWith(itsFileExtension)) {
                    aFilePath += itsFileExtension;
                }

                if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                    aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                }
                itsFileChooserTextField.setText(aFilePath + itsFileExtension);
            }
        }

    }// end of ImportIonSpeciesDlg
	
	private int itsIonSpeciesColIndex;
	
	/**
	 * Class and subclass names filled by getIgnoredClass_SubClassListForMSMSSearch.
	 */
	private List itsClassListToBeIgnoredForMSMSSearch;
	
	private List itsSubClassListToBeIgnoredForMSMSSearch;
	
	//background task that matches precursor mz values from a file and sets the ion species in the profile table.
	private class HTPSearchMatchPrecursoMZAdductPrgBar implements Runnable {

		private SMProgressBarDlg aSMProgressBarDlg;
		
		private float itsPrecursoMZErrorTolValue;
		
		private float itsRetentionTimeErrorTolValue;

		private String itsSelectedFilePath;
		
		private boolean isRetentionTimeToBeMatch;

		/**
		 * Set when any row received an ion species, and also when the file had error sheets.
		 */
		private boolean isAnyMatchFound;
		
		public HTPSearchMatchPrecursoMZAdductPrgBar(SMProgressBarDlg theSMProgressBarDlg,
				float thePrecursorMZErrorTolValue, boolean theIsRetentionTimeToCheck, 
				float theRetentionTimeErrorTolValue, String theSelectedFilePath) {

			aSMProgressBarDlg = theSMProgressBarDlg;
			itsPrecursoMZErrorTolValue = thePrecursorMZErrorTolValue;
			isRetentionTimeToBeMatch = theIsRetentionTimeToCheck;
			itsRetentionTimeErrorTolValue = theRetentionTimeErrorTolValue;
			itsSelectedFilePath = theSelectedFilePath;
		}
		
		/**
		 * Option 2 from the progress dialog ends the run without the completion message. When the
		 * dialog closes by itself, the status bar is reset to Ready.
		 */
		public void run() {

			try {
				
				execute();
				
				if (aSMProgressBarDlg.getOption() == 2) {
					return;
				}
				
				aSMProgressBarDlg.setProgressBarFinite();
				aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
					aSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			} catch (Exception theException) {
				theException.printStackTrace();
				aSMProgressBarDlg.dispose();
			}
		}
		
		/**
		 * Fills the ion species column of MS/MS rows from the parsed file. For each row with a
		 * precursor m/z, keys within the tolerance window are scanned in order. The closest key's
		 * species wins, and retention time is also checked when required. Every row's species is
		 * cleared first, so rows without a match end empty.
		 */
		@SuppressWarnings("unchecked")
		public void execute() {

			//read the list of precursor mz values along with their ion species value from the parsed file object.
			HTPSearchPrecursorMZAdductXLSFileParser aFileParser = new HTPSearchPrecursorMZAdductXLSFileParser(itsMetaboliteParamXMLParser);
			Map aPrecursorMZObjectInfoMap = aFileParser.parse(new File(itsSelectedFilePath));
			
			// A file with error sheets is rejected with a message before any row is touched.
			if (aFileParser.getErrorSheetsList().size() > 0) {
				isAnyMatchFound = true;
				if (aSMProgressBarDlg.isVisible()) {
					aSMProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("INCOMPATIBLE_FILE_MSG"),
				        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE); 
				return;
			}
			
			//used to maintain the unique precursor mz  and respective ion species to avoid duplicates in tabular row data.
			Map aPrecursorMZAdductMap = new TreeMap();
			// Per-row state: the count of in-window keys seen, and the best distance so far.
			int aMatchCounter = 0;
			int aMSLevelOne = 1; //check for ms level and place ion species value only for msmsnumber > 1.
			Iterator aIterator = null;
			float aMatchDifference = -1;
			float aPreviousMatchDifference = -1;
			HTPSearchPrecursorMZAdductInfo aHTPSearchPrecursorMZAdductInfo = null;
			
			//if RT value needs to be match also. 
			if (isRetentionTimeToBeMatch) {
				
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					//keep resetting value first.
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					// Only rows above MS level 1 get an ion species. Rows with an empty precursor
					// m/z are left cleared.
					if (Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {

						String aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if (! aProfilePrecursorMZStringValue.equals("")) {
							//retrive profile mz value from data table to compare with the mapped data.
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							
							//retrive value from -delta to + delta (error range) and find unique value for the match.
							float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;
							// Example: a row m/z of 300.10 with tolerance 0.05 gives the window
							// 300.05 to 300.15.
							float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;

							String aProfileRetentionTimeStringValue = (String)itsProfileTable.getValueAt(i, itsRetentionTimeColIndex);
							if (! aProfileRetentionTimeStringValue.equals("")) {
								//retrive profile retention time value from data table to compare with the mapped data.
								float aProfileRetentionTime = Float.parseFloat(aProfileRetentionTimeStringValue);
								
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								
								//retention time error value range, for comparision.
								float aProfileRetentionTimeFromValue = aProfileRetentionTime - itsRetentionTimeErrorTolValue;
								float aProfileRetentionTimeToValue = aProfileRetentionTime + itsRetentionTimeErrorTolValue;
								// Reset for each row so distances from the previous row do not
								// carry over.
								aPreviousMatchDifference = 0;
								aMatchCounter = 0;
								
								while (aIterator.hasNext()) {
									
									// Keys are read as Float. The loop ends at the first key above
									// the window, so it assumes the parser's map yields keys in
									// ascending order.
									float aMapPrecursorMZ = (Float)aIterator.next();
									//map key value has to be within the delta error value else break.
									if (aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										
										//check for precursor mz value is within the range.
										if (aProfilePrecursorMZFromValue <= aMapPrecursorMZ 
												&& aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											
											aMatchCounter ++;
											
											//difference between the experimental value and the mapped value.
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											// The first in-window key is taken when its retention
											// time fits or is missing. If its time is outside the
											// window, the counter returns to 0, so the next
											// in-window key is treated as first.
											if (aMatchCounter == 1){
												aPreviousMatchDifference = aMatchDifference;
												aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
												if (! aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
													//retrive this map element retention time and check for its error val.
													float aMapPrecursorMZRetentionTime = Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
													if (aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime
															&& aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
														
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
																i, itsIonSpeciesColIndex);
													} else {
														//if RT value is not within the error range then reset the counter.
														aMatchCounter = 0;
													}
												} else {
													//if RT value is not there, consider this as a match.
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
															i, itsIonSpeciesColIndex);
												}
											} else if (aMatchDifference < aPreviousMatchDifference) {
												// A later key closer to the row's m/z replaces the
												// species only when its retention time fits or is
												// missing. The best distance changes only then.
												aHTPSearchPrecursorMZAdductInfo = (HTPSearchPrecursorMZAdductInfo)aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ);
												if (! aHTPSearchPrecursorMZAdductInfo.getRetentionTime().equals("")) {
													//retrive this map element retention time and check for its error val.
													float aMapPrecursorMZRetentionTime = Float.parseFloat(aHTPSearchPrecursorMZAdductInfo.getRetentionTime());
													if (aProfileRetentionTimeFromValue <= aMapPrecursorMZRetentionTime
															&& aMapPrecursorMZRetentionTime <= aProfileRetentionTimeToValue) {
														aPreviousMatchDifference = aMatchDifference;
														isAnyMatchFound = true;
														itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
																i, itsIonSpeciesColIndex);
													} 
												} else {
													aPreviousMatchDifference = aMatchDifference;
													isAnyMatchFound = true;
													itsProfileTable.setValueAt(aHTPSearchPrecursorMZAdductInfo.getMSMSIonSpecies(), 
															i, itsIonSpeciesColIndex);
												} 
											} else {
												// Example with window 300.05 to 300.15: key 300.07
												// (distance 0.03) is taken, 300.11 (0.01) replaces
												// it, and 300.14 (0.04) ends the scan.
												break;
											}
										}
									} else {
										break; //we cannot comapre further as mz value is beyond the error range.
									}
								}
							} else {
								//if no RT value and its related data, only check for adduct species and its precursor mz value.
								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								// This branch is for rows with no retention time: only the m/z
								// window and the closest distance decide.
								aPreviousMatchDifference = 0;
								aMatchCounter = 0;
								
								while (aIterator.hasNext()) {
									
									float aMapPrecursorMZ = (Float)aIterator.next();
									//map key value has to be within the delta error value else break.
									if (aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
										
										//check for precursor mz value is within the range.
										if (aProfilePrecursorMZFromValue <= aMapPrecursorMZ 
												&& aMapPrecursorMZ <= aProfilePrecursorMZToValue) {
											
											aMatchCounter ++;
											
											//difference between the experimental value and the mapped value.
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if (aMatchCounter == 1){
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i, itsIonSpeciesColIndex);
											} else if (aMatchDifference < aPreviousMatchDifference) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i, itsIonSpeciesColIndex);
											} else {
												break;
											}
										}
									} else {
										break; //we cannot compare further as mz value is beyond the error range.
									}
								}
							}
						}
					}
				}
			} else {
				//if only mz value needs to be match. (No check for Rt value).
				for (int i = 0; i < itsProfileTable.getRowCount(); i++) {
					// Without retention time matching, the same closest-key rule applies to the
					// m/z window alone.
					itsProfileTable.setValueAt("", i, itsIonSpeciesColIndex);
					if (Integer.parseInt((String)itsProfileTable.getValueAt(i, itsMSLevelColIndex)) > aMSLevelOne) {

						String aProfilePrecursorMZStringValue = (String)itsProfileTable.getValueAt(i, itsPrecursorMZColIndex);
						if (! aProfilePrecursorMZStringValue.equals("")) {
							//retrive profile mz value from data table to compare with the mapped data.
							float aProfilePrecursorMZ = Float.parseFloat(aProfilePrecursorMZStringValue);
							
							// Rows sharing a precursor m/z reuse the species found for the first
							// of them. A value with no match is not cached and is scanned again.
							if (! aPrecursorMZAdductMap.containsKey(aProfilePrecursorMZ)) {

								aIterator = aPrecursorMZObjectInfoMap.keySet().iterator();
								float aProfilePrecursorMZFromValue = aProfilePrecursorMZ - itsPrecursoMZErrorTolValue;
								float aProfilePrecursorMZToValue = aProfilePrecursorMZ + itsPrecursoMZErrorTolValue;
								aPreviousMatchDifference = 0;
								aMatchCounter = 0;

								while (aIterator.hasNext()) {

									float aMapPrecursorMZ = (Float)aIterator.next();
									//map key value has to be within the delta error value else break.
									if (aMapPrecursorMZ <= aProfilePrecursorMZToValue) {

										//check for precursor mz value is within the range.
										if (aProfilePrecursorMZFromValue <= aMapPrecursorMZ 
												&& aMapPrecursorMZ <= aProfilePrecursorMZToValue) {

											aMatchCounter ++;

											//difference between the experimental value and the mapped value.
											aMatchDifference = Math.abs(aProfilePrecursorMZ - aMapPrecursorMZ);
											if (aMatchCounter == 1){
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i,  itsIonSpeciesColIndex);

												//maintain a map of unique precursor mz and ion species values.
												aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
														((HTPSearchPrecursorMZAdductInfo) 
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies());

											} else if (aMatchDifference < aPreviousMatchDifference) {
												aPreviousMatchDifference = aMatchDifference;
												isAnyMatchFound = true;
												itsProfileTable.setValueAt(((HTPSearchPrecursorMZAdductInfo)
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies(), 
														i, itsIonSpeciesColIndex);
												aPrecursorMZAdductMap.put(aProfilePrecursorMZ, 
														((HTPSearchPrecursorMZAdductInfo) 
														aPrecursorMZObjectInfoMap.get(aMapPrecursorMZ)).getMSMSIonSpecies());
											} else {
												break;
											}
										}
									} else {
										break; //we cannot comapre further as mz value is beyond the error range.
									}
								}
							} else {
								//if map value contains the same. Pick from the map and set for tabular row.
								isAnyMatchFound = true;
								itsProfileTable.setValueAt(aPrecursorMZAdductMap.get(aProfilePrecursorMZ).toString(), 
										i, itsIonSpeciesColIndex);
							}
						}
					}
				}
			}
		}
		
		public boolean getIsAnyMatchFound() {
			return isAnyMatchFound;
		}
	}
	
	
	
	/**
	 * Builds the class and subclass names to ignore for MS/MS searches. For every super class in
	 * PApplication's ignore list (compared in upper case), all its classes and their subclasses
	 * are collected from the MS/MS taxonomy panel's maps.
	 */
	public void getIgnoredClass_SubClassListForMSMSSearch() {
		
		itsClassListToBeIgnoredForMSMSSearch = new ArrayList();
		itsSubClassListToBeIgnoredForMSMSSearch = new ArrayList();
		List aClassListToIgnore = new ArrayList();
		List aSubClassListToIgnore = new ArrayList();
		
		// The loop bound is the super class map's size, so the super class check box list must
		// hold at least that many items.
		for (int i = 0; i < itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClassMap().size(); i++) {

			JCheckBox aSuperClassCheckBox = (JCheckBox)itsMSMSDataSearchChemicalTaxamonyPanel
					.getMetaboliteSuperClassCheckBoxList().getModel().getElementAt(i);

			//retrive the actual name for super class type
			String aSuperClassActualName = Utility.getActualChemicalTaxonomyName(aSuperClassCheckBox.getName(), 
					"SuperClass");

			//if chemical taxmonomy is to be ignored for msms search	
			if (PApplication.SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST.
					contains(aSuperClassActualName.toUpperCase())) {
				
				// retrive the class list of this super class
				List aClassNameList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.getSuperClassMap()
						.get(aSuperClassCheckBox.getName());

				// Each class name must be a key of the class map, whose value lists that class's
				// subclasses.
				for (int j = 0; j < aClassNameList.size(); j++) {

					//used to retrive list of subclass information from classmap object.
					List aSubClassNameList = (List)itsMSMSDataSearchChemicalTaxamonyPanel.getClassMap()
							.get(aClassNameList.get(j));
					for (int k = 0; k < aSubClassNameList.size(); k++) {

						//retrive the actual name for subclass type
						String aSubClassActualName = aSubClassNameList.get(k).toString();
						
						// store subclass in the list.
						aSubClassListToIgnore.add(aSubClassActualName);
					}
					//retrive the actual name for class type
					String aClassActualName = aClassNameList.get(j).toString();
					
					// store class in the list.
					aClassListToIgnore.add(aClassActualName);
				}
			}
		}
		//used to get the list of class and subclass which need to be ignored for matching finally.
		itsClassListToBeIgnoredForMSMSSearch.addAll(aClassListToIgnore);
		itsSubClassListToBeIgnoredForMSMSSearch.addAll(aSubClassListToIgnore);
	}

	
	//used for swapping the panel.
	private class TabbedPaneChangeListener implements ChangeListener {

		/**
		 * Only the MS tab pane uses this listener. The one parameter panel is moved into the
		 * selected tab and the other tab gets an empty placeholder, because a component can sit in
		 * only one container.
		 */
		public void stateChanged(ChangeEvent theEvent) {

			JTabbedPane aTabbedPane = (JTabbedPane)theEvent.getSource();
			int aIndex = aTabbedPane.getSelectedIndex();
			// -1 means no tab is selected; nothing is moved then.
			if (aIndex != -1) {
				//clear the other tab and show the search parameters panel in the selected one.
				if (aIndex == 1) {
					aTabbedPane.setComponentAt(0, new JPanel());
				}
				if (aIndex == 0) {
					aTabbedPane.setComponentAt(1, new JPanel());
				}
				aTabbedPane.setComponentAt(aIndex, itsMSSearchParametersPanel);
			}
		}
	}

    /**
     * itsIsErrorFlag tells a header deselect that it follows a failed check. itsIsLCMSHTPSearch is
     * true for types 4 and 5.
     */
    private boolean itsIsErrorFlag = false,
                    itsIsLCMSHTPSearch = false;
    /**
     * The checked map (profile number to row vector, in checking order) and the polarity to ion
     * list map given to the experimental panel.
     */
    private Map itsCheckedProfileNoProfileDataVectorMap,
                itsPositiveNegativeAdductMap;

	
	
}
