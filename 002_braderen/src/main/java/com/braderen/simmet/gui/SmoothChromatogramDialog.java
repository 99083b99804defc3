/*
 * Lets the user pick a filter width and smooth the chromatogram of one peak list row, then
 * rebuilds and stores the whole peak list around the smoothed row. On Update, setValues writes the
 * width into the profile's analysis parameter, the dialog closes, and SmoothChromatogramThread
 * runs getSmoothedPeakListRow on its own thread while a progress dialog is shown. That method
 * loads every peak's data points from the peak list's data point file and smooths the selected row
 * as a one-row peak list. It then splices the row back with its original annotations, rewrites all
 * data points with new offsets and hands the list to the module. The worker replaces
 * itsPeakListRow and itsPeakList, which getPeakListRow and getUpdatedPeakList expose afterwards.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.utility.UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * This dialog Provides an option to smooth the chromatogram of the selected peak list row.
 */
public class SmoothChromatogramDialog extends PAbstractDlg {
	/**
	 * TopFrame variable.
	 */
	private TopFrame itsTopFrame;

	/**
	 * Original Data Radio Button.
	 */
	private JRadioButton itsOriginalDataRadioButton;

	/**
	 * Smoothed Data Radio Button.
	 */
	private JRadioButton itsSmoothedDataRadioButton;

	/**
	 * Smoothed Chromatogram Label.
	 */
	private JLabel itsSmoothChromatogramUsingFilterLabel;

	/**
	 * Button Group for Smooth Chromatogram Panel.
	 */
	private ButtonGroup itsSmoothChromatogramButtonGroup;

	/**
	 * Update Button.
	 */
	private JButton itsUpdateButton;

	/**
	 * Cancel Button.
	 */
	private JButton itsCancelButton;

	/**
	 * Help Button.
	 */
	private JButton itsHelpButton;

	/**
	 * Filter Combo Box For Smooth Chromatogram Panel.
	 */
	private PComboBox itsSmoothChromatogramUsingfilterComboBox;

	/**
	 * Smooth Chromatogram Panel.
	 */
	private JPanel itsSmoothChromatogramPanel;

	/**
	 * Selected Index of Smooth Chromatogram Combo Box.
	 */
	private int itsSmoothChromatogramComboBxSelctdIdx = 2;

	/**
	 * Peak List Row variable.
	 */
	private PeakListRow itsPeakListRow;

	/**
	 * Peak List ID.
	 */
	private int itsPeakListID;

	/**
	 * Peak List Row Index.
	 */
	private int itsPeakListRowIndex;

	/**
	 * Parameters of the profile that owns this peak list, looked up in the constructor; setValues
	 * stores the filter width here, and getSmoothedPeakListRow reads it back and passes it to the
	 * normalization update.
	 */
	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;
	/**
	 * Starts as the peak list passed in and is replaced by the rebuilt list once smoothing
	 * finishes, which is what getUpdatedPeakList returns.
	 */
	private PeakList itsPeakList;

	/**
	 * Creates the dialog for the given peak list row.
	 */
	public SmoothChromatogramDialog(TopFrame theTopFrame,
			PeakListRow thePeakListRow, int thePeakListID, int theRowIndex,
			PeakList thePeakList) {
		// The dialog title comes from the menu bundle; itsParentFrame, used just below, is
		// inherited from the base dialog rather than declared here.
		super(theTopFrame, MenuBundle.getValue("SMOOTH_CHROMATOGRAM"));
		itsTopFrame = theTopFrame;
		itsPeakListRow = thePeakListRow;
		itsPeakListID = thePeakListID;
		itsPeakListRowIndex = theRowIndex;
		// The peak list ID is mapped to its profile ID, and the analysis parameters are fetched
		// for that profile with selector 16.
		int aProfileID = itsParentFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getCorrespondingProfileIDForPeakList(
						itsPeakListID);
		itsLCMSDataAnalysisParameter = itsParentFrame
				.getLCMSDataAnalysisManager().getLCMSModule()
				.getLCMSDataAnalysisParameter(aProfileID, 16);
		itsPeakList = thePeakList;

		// Components must exist before setLayout, because the layout only adds the already created
		// fields; pack then sizes the dialog to them.
		initializeComponents();

		setLayout();
		pack();
	}

	/**
	 * Initializes all the required components.
	 */
	protected void initializeComponents() {
		// The base setup runs first; itsBtnListener, attached to the three buttons below, is not
		// declared in this class.
		super.initializeComponents();
		itsOriginalDataRadioButton = new JRadioButton(MenuBundle
				.getValue("SMOOTHED_ORIGINAL_DATA"));
		// The default is set before any listener is added, so no item event fires and the combo
		// box starts enabled until a radio button changes.
		itsOriginalDataRadioButton.setSelected(true);
		itsOriginalDataRadioButton.setMnemonic('O');
		itsOriginalDataRadioButton
				.addItemListener(new ItemListener() {

					// Each listener acts only on selection; the button group deselects the other
					// button, so every switch enables or disables the combo box exactly once.
					public void itemStateChanged(
							ItemEvent theItemEvent) {
						if (((JRadioButton) theItemEvent.getSource())
								.isSelected()) {
							itsSmoothChromatogramUsingfilterComboBox
									.setEnabled(false);
						}
					}
				});

		itsSmoothedDataRadioButton = new JRadioButton(MenuBundle
				.getValue("SMOOTHED"));
		itsSmoothedDataRadioButton.setMnemonic('S');
		itsSmoothedDataRadioButton
				.addItemListener(new ItemListener() {

					public void itemStateChanged(
							ItemEvent theItemEvent) {
						if (((JRadioButton) theItemEvent.getSource())
								.isSelected()) {
							itsSmoothChromatogramUsingfilterComboBox
									.setEnabled(true);
						}
					}
				});
		// create button group
		itsSmoothChromatogramButtonGroup = new ButtonGroup();
		// Grouping makes the two radio buttons mutually exclusive.
		itsSmoothChromatogramButtonGroup.add(itsOriginalDataRadioButton);
		itsSmoothChromatogramButtonGroup.add(itsSmoothedDataRadioButton);

		itsSmoothChromatogramUsingFilterLabel = new JLabel(MenuBundle
				.getValue("SMOOTH_PEAKLIST")
				+ ":");
		itsSmoothChromatogramUsingFilterLabel.setDisplayedMnemonic('F');
		// setValues parses the chosen entry with Integer.parseInt, so these entries must be
		// integer strings; the initial index 2 selects the third entry.
		itsSmoothChromatogramUsingfilterComboBox = new PComboBox(
				IAppParameters.SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES);
		itsSmoothChromatogramUsingfilterComboBox.setPreferredSize(new Dimension(
				50, 20));
		itsSmoothChromatogramUsingfilterComboBox
				.setSelectedIndex(itsSmoothChromatogramComboBxSelctdIdx);
		itsSmoothChromatogramUsingFilterLabel
				.setLabelFor(itsSmoothChromatogramUsingfilterComboBox);

		// With no explicit action command the button text is used, which actions() compares
		// against the same bundle value.
		itsUpdateButton = new JButton(MenuBundle.getValue("UPDATE_BTN"));
		itsUpdateButton.setMnemonic('U');
		itsUpdateButton.addActionListener(itsBtnListener);

		itsCancelButton = new JButton(MenuBundle.getValue("CANCEL"));
		itsCancelButton.setMnemonic('C');
		itsCancelButton.addActionListener(itsBtnListener);

		itsHelpButton = new JButton(MenuBundle.getValue("HELP"));
		itsHelpButton.setActionCommand(MenuBundle.getValue("HELP"));
		itsHelpButton.setMnemonic('H');
		itsHelpButton.addActionListener(itsBtnListener);
	}

	/**
	 * Performs actions on button click.
	 */
	protected void actions(ActionEvent theEvent) {
		// Buttons are told apart by comparing the action command with the localized bundle
		// strings.
		if (theEvent.getActionCommand().equals(MenuBundle.getValue("UPDATE_BTN"))) {
			// When the width cannot be parsed, nothing else happens and the dialog stays open.
			if (setValues()) {
				// showDlg returns this option value to the caller.
				itsOption = 0;
				dispose();
				itsTopFrame.getLCMSDataAnalysisManager()
						.setSmoothingPerformedOnRow(true);
				// Process The Peaks To be Smoothened.
				SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
						itsTopFrame, MSGBundle
								.getValue("UPDATE_CHROMATOGRAM_PROGRESSBAR_TITLE"),
						MenuBundle.getValue("SMOOTHING_CHROMATOGRAM"));
				// Stop and close are disabled so the user waits for smoothing to finish.
				aSMProgressBarDlg.disableStopOrCloseButton();
				SmoothChromatogramThread aResults = new SmoothChromatogramThread(
						aSMProgressBarDlg, itsPeakListRow, itsPeakListID,
						itsPeakListRowIndex);
				// The worker is started before the progress dialog is shown, so smoothing runs
				// while the dialog is on screen.
				Thread aSearched = new Thread(aResults);
				aSearched.start();
				aSMProgressBarDlg.showSMProgressBarDlg();
				// If the progress dialog reports option 2, the worker thread is stopped.
				if (aSMProgressBarDlg.getOption() == 2) {
					aSearched.stop();
					return;
				}
			}
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
			// Opens the help page for smoothing, named by a key in the file bundle.
			itsHelpDialog = new HelpDialog(
					itsParentFrame,
					FileBundle
							.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SMOOTH_CHROMATOGRAM_HELP_FILE"));
			itsHelpDialog.showHelp();
		} else if (theEvent.getActionCommand().equals(MenuBundle.getValue("CANCEL"))) {
			// Cancel only closes the dialog and leaves itsOption unchanged.
			dispose();
		}
	}

	/**
	 * Displays the smooth chromatogram dialog.
	 */
	public int showDlg() {
		// On platform value 2 the parent frame's setAction is also called once the dialog has been
		// shown.
		if (PApplication.itsOS == 2) {
			setVisible(true);
			itsParentFrame.setAction();
		} else {
			setVisible(true);
		}
		// Returns 0 after a successful Update, otherwise whatever value itsOption already held.
		return itsOption;
	}

	/**
	 * Creates layout for the components.
	 */
	protected void setLayout() {
		Container aContentPane = getContentPane();
		// Stacks the smoothing panel above the button row.
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));

		itsSmoothChromatogramPanel = getSmoothChromatogramPanel();
		aContentPane.add(itsSmoothChromatogramPanel);

		aContentPane.add(createButtonPanel());
	}

	/**
	 * Creates the smooth chromatogram panel.
	 */
	private JPanel getSmoothChromatogramPanel() {
		itsSmoothChromatogramPanel = new JPanel();
		// A titled border sits inside a 10-pixel empty margin.
		itsSmoothChromatogramPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 10, 10),
				BorderFactory.createTitledBorder(MenuBundle.getValue("DISPLAY"))));
		JPanel aRadioButtonPanel = new JPanel();
		aRadioButtonPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		aRadioButtonPanel.add(itsOriginalDataRadioButton);

		JPanel aSmoothLabelComboBoxPanel = new JPanel();

		JPanel aFirstPanel = new JPanel();
		aFirstPanel.add(itsSmoothedDataRadioButton);

		// Places the filter label and combo box side by side.
		JPanel aSecondPanel = new JPanel();
		aSecondPanel.setLayout(new FlowLayout());
		aSecondPanel.add(itsSmoothChromatogramUsingFilterLabel);
		aSecondPanel.add(itsSmoothChromatogramUsingfilterComboBox);

		aSmoothLabelComboBoxPanel.add(aSecondPanel);
		itsSmoothChromatogramPanel.add(aSmoothLabelComboBoxPanel);
		return itsSmoothChromatogramPanel;
	}

	/**
	 * Creates the button panel.
	 */
	private JPanel createButtonPanel() {
		// Buttons are right aligned in the order Update, Cancel, Help.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsUpdateButton);
		aButtonPanel.add(itsCancelButton);
		aButtonPanel.add(itsHelpButton);
		return aButtonPanel;
	}

	/**
	 * Stores the selected filter width; returns false if it cannot be parsed.
	 */
	private boolean setValues() {
		// For example, a selected item "5" stores width 5. A non-numeric item or a missing
		// selection throws, is printed and yields false.
		try {

			itsLCMSDataAnalysisParameter.setSmoothFilterWidth(Integer
					.parseInt(itsSmoothChromatogramUsingfilterComboBox
							.getSelectedItem().toString()));
		} catch (Exception theEx) {
			theEx.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Runnable which smooths the selected row and updates the progress dialog.
	 */
	private class SmoothChromatogramThread implements Runnable {
		/**
		 * The worker keeps its own copies of the row, list ID and row index given at construction.
		 */
		private SMProgressBarDlg itsSMProgressBarDlg;
		private PeakListRow itsToSmoothPeakListRow;
		private int itsPeakListID;
		private int itsPeakListRowIndex;

		public SmoothChromatogramThread(
				SMProgressBarDlg theSMProgressBarDlg,
				PeakListRow thePeakListRow, int thePeakListID, int theRowIndex) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsToSmoothPeakListRow = thePeakListRow;
			itsPeakListID = thePeakListID;
			itsPeakListRowIndex = theRowIndex;
		}

		public void run() {
			execute();
		}

		/**
		 * Assigns the smoothed row to the outer itsPeakListRow, then switches the progress dialog
		 * to its finished state and closes it if its check box is selected.
		 */
		private void execute() {
			itsPeakListRow = getSmoothedPeakListRow(itsToSmoothPeakListRow,
					itsPeakListID, itsPeakListRowIndex, itsPeakList);
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage("Completed");
			itsSMProgressBarDlg.setButtonTitle("Close");
			if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
				itsSMProgressBarDlg.dispose();
			}
		}
	}

	/**
	 * Returns the smoothed row and, as side effects, rewrites the data point file, replaces
	 * itsPeakList and registers the rebuilt list with the module.
	 */
	private PeakListRow getSmoothedPeakListRow(PeakListRow thePeakListRow,
			int thePeakListID, int theRowIndex, PeakList thePeakList) {

		// Running byte position in the data point file where the next peak's block will start.
		int aOffset = 0;
		PeakListRow aSmoothedPeakListRow = new LCMSPeakListRow(theRowIndex);
		// Any open read stream is closed before reading this peak list's file, whose name is the
		// list ID followed by the bundle's file name.
		Utility.closeDataPointStreamForReadOnly();
		Utility.openDataPointStreamInReadMode(thePeakListID
				+ FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
		// Loads each peak's data points into memory from its offset and scan count, because
		// smoothing and the rewrite below work on in-memory data points.
		for (LCMSRawDataFile column : itsPeakList.getRawDataFiles()) {
			ChromatographicPeak[] aChromatographicPeaks = itsPeakList
					.getPeaks(column);
			for (int j = 0; j < aChromatographicPeaks.length; j++) {
				ChromatographicPeak aPeak = aChromatographicPeaks[j];
				Map aScanDataPointMap = Utility.readScanDataPointMap(aPeak
						.getScanCount(), aPeak.getOffset());
				aPeak.setDataPoint(aScanDataPointMap);

			}
		}
		PeakList aSingleRowPeakList = null;
		// The row to smooth is taken from thePeakList at theRowIndex and wrapped alone in a peak
		// list so the list-based smoothing utility can process it.
		aSingleRowPeakList = convertPeakListRowToPeakList(thePeakList
				.getRow(theRowIndex), thePeakListID, theRowIndex, thePeakList);
		aSingleRowPeakList = Utility.getSmoothedPeakList(aSingleRowPeakList,
				itsLCMSDataAnalysisParameter.getSmoothFilterWidth());

		// The placeholder row created above is replaced by the single smoothed row.
		aSmoothedPeakListRow = convertPeakListToBackPeakListRow(aSingleRowPeakList);

		// The profile of the selected tree node is resolved below. Under the compound ID node the
		// parent node's profile is used, and a result of 0 falls back to the node's own profile
		// number.
		int aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame
				.getProjectGUIPanel().getProjectTreePanel().getSelectedNode())
				.getParentProfileNo();

		if (((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
				.getProjectTreePanel().getSelectedNode()).getParent()
				.toString().equals(
						MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE"))) {
			aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode().getParent()).getParentProfileNo();
		}
		if (aProfileNo == 0) {
			aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getProfileNumber();
		}
		int aPeakListIDNo = itsTopFrame.getLCMSDataAnalysisManager()
				.getLCMSModule().getPeakListForProfileID(aProfileNo);

		// Every entry written below goes to the data point file of the peak list read at the
		// start.
		Utility.openDataPointStream(thePeakListID
				+ FileBundle.getValue("PEAK_DATA_POINT_FILE"));
		// Rows are copied in order with the selected index swapped for the smoothed row; for
		// example, with three rows and index 1 the list becomes original 0, smoothed, original 2.
		PeakList aUpdatedPeakList = new LCMSPeakList(itsPeakList.getName(),
				itsPeakList.getRawDataFiles());
		for (int aRowIndex = 0; aRowIndex < itsPeakList.getNumberOfRows(); aRowIndex++) {
			if (aRowIndex == theRowIndex) {
				// The highlight colour of the original row carries over to the smoothed row.
				aSmoothedPeakListRow.setHightlightColor(thePeakListRow
						.getHightlightColor());
				aUpdatedPeakList.addRow(aSmoothedPeakListRow);
			} else {
				aUpdatedPeakList.addRow(itsPeakList.getRow(aRowIndex));
			}
		}

		// Peaks are visited raw file by raw file and row by row within each file, so the data
		// blocks are written in that order and the offsets follow it.
		for (int aDataFileIndex = 0; aDataFileIndex < aUpdatedPeakList
				.getRawDataFiles().length; aDataFileIndex++) {
			for (int aPeakRowIndex = 0; aPeakRowIndex < aUpdatedPeakList
					.getNumberOfRows(); aPeakRowIndex++) {
				ChromatographicPeak aPeak = aUpdatedPeakList.getPeak(
						aPeakRowIndex, aUpdatedPeakList.getRawDataFiles()[aDataFileIndex]);

				if (aPeak != null) {
					if (aPeakRowIndex == theRowIndex) {
						// The original peak is matched by the string form of its data file, and
						// only the first match is used thanks to the break.
						for (int aIndex = 0; aIndex < thePeakListRow.getPeaks().length; aIndex++) {
							if (thePeakListRow.getPeaks()[aIndex].getDataFile()
									.toString().equals(aUpdatedPeakList.getRawDataFiles()[aDataFileIndex]
											.toString())) {
								// Row-level annotations are copied from the original row so the
								// smoothed row keeps them.
								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setCIDValue(
												thePeakListRow.getPeaks()[aIndex]
														.getCIDValue());
								aUpdatedPeakList
										.getRow(aPeakRowIndex)
										.setChargeState(
												thePeakListRow.getChargeState());
								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setAdduct(
												thePeakListRow.getAdduct());
								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setIsotopeLabel(
												thePeakListRow.getIsotopeLabel());
								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setNoOfHits(
												thePeakListRow.getNoOfHits());

								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setNoOfMSMS(
												thePeakListRow.getNoOfMSMS());
								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setPValue(
												thePeakListRow.getPValue());
								aUpdatedPeakList.getRow(aPeakRowIndex)
										.setMaxFoldChangeValue(
												thePeakListRow.getMaxFoldChangeValue());
								((LCMSPeakListRow) aUpdatedPeakList
										.getRow(aPeakRowIndex))
										.setParentRowIndex(aPeakRowIndex);
								// Peak-level attributes such as charge, identity, range, scan
								// count and sample type are copied from the matching original
								// peak.
								aPeak
										.setCharge(thePeakListRow.getPeaks()[aIndex]
												.getCharge());
								aPeak
										.setIsotopeLevel(thePeakListRow.getPeaks()[aIndex]
												.getIsotopeLevel());
								aPeak
										.setBaseFileName(thePeakListRow.getPeaks()[aIndex]
												.getBaseFileName());
								aPeak
										.setNoOfHits(thePeakListRow.getPeaks()[aIndex]
												.getNoOfHits());
								aPeak
										.setMatchedMSMSDataFileCount(thePeakListRow.getPeaks()[aIndex]
												.getMatchedMSMSDataFileCount());
								aPeak
										.setPeakIdentity(thePeakListRow.getPeaks()[aIndex]
												.getPeakIdentity());
								aPeak
										.setChildProfileNoList(thePeakListRow.getPeaks()[aIndex]
												.getChildProfileNoList());
								aPeak
										.setNormalizationResultInfo(thePeakListRow.getPeaks()[aIndex]
												.getNormalizationResultInfo());
								aPeak
										.setStartValue(thePeakListRow.getPeaks()[aIndex]
												.getStartValue());
								aPeak
										.setEndValue(thePeakListRow.getPeaks()[aIndex]
												.getEndValue());
								aPeak
										.setCIDValue(thePeakListRow.getPeaks()[aIndex]
												.getCIDValue());
								aPeak.setBaseMzForMSMSPrecursor(thePeakListRow
										.getPeaks()[aIndex]
										.getBaseMzForMSMSPrecursor());
								aPeak.setPeakDetectedType(thePeakListRow.getPeaks()[aIndex].getPeakDetectedType());
								aPeak.setScanCount(thePeakListRow.getPeaks()[aIndex].getScanCount());
								aPeak.setSampleType(thePeakListRow.getPeaks()[aIndex].getSampleType());
								break;
							}
						}

					}

					// Each scan writes an m/z and intensity pair; a scan with no data point is
					// written as -1 and -1, so every scan still takes one entry.
					for (int aScanIndex = 0; aScanIndex < aPeak
							.getScanNumbers().length; aScanIndex++) {

						List aMzIntensityList = new ArrayList();
						DataPoint dp = aPeak
								.getDataPoint(aPeak.getScanNumbers()[aScanIndex]);
						if (dp == null) {
							aMzIntensityList.add(Double.valueOf(-1.00));
							aMzIntensityList.add(Double.valueOf(-1.00));
						} else {
							aMzIntensityList.add(Double.valueOf(aPeak
									.getDataPoint(
											aPeak.getScanNumbers()[aScanIndex])
									.getMZ()));
							aMzIntensityList.add(Double.valueOf(aPeak
									.getDataPoint(
											aPeak.getScanNumbers()[aScanIndex])
									.getIntensity()));
						}

						Utility.writeDataPointStream(aPeak.getScanNumbers()[aScanIndex],
								aMzIntensityList);
					}
					// The peak records where its block starts; for example, a first peak with 10
					// scans gets offset 0 and the next one starts at 200.
					aPeak.setOffset(aOffset);
					// each written scan entry occupies 20 bytes
					aOffset = aOffset + aPeak.getScanNumbers().length
							* 20;
					// The in-memory pairs are dropped after writing, so later reads come from the
					// file at the new offsets.
					aPeak.removeScanMzIntensityPair();

				}
			}
		}
		// Closes the write stream before the file is used again.
		Utility.closeAllStreams();
		Utility.closeDataPointStream();

		// Log intensities are normalized on a separate thread, and this method does not wait for
		// it to finish.
		if (aUpdatedPeakList != null && aUpdatedPeakList.getNumberOfRows() > 0) {
			final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(
					itsTopFrame, MenuBundle.getValue("NORMALIZATION_TITLE"),
					MenuBundle.getValue("PROCESSING_LBL"));
			final UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass = new UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(
					aSMPrgBarDlg, itsLCMSDataAnalysisParameter, itsTopFrame,
					aUpdatedPeakList, true);
			new Thread() {
				public void run() {
					aUpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass
							.updateNormalizedLogIntensity();
					aSMPrgBarDlg.dispose();
				}
			}.start();
		}
		// The rebuilt list becomes the dialog's list and is stored in the module under the
		// original peak list ID.
		itsPeakList = aUpdatedPeakList;

		itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().updatePeakListObj(itsPeakListID,
				aUpdatedPeakList);

		return aSmoothedPeakListRow;
	}

	/**
	 * Builds a one-row peak list named after the row index, holding the row's peak for each raw
	 * file of thePeakList and skipping files with no peak.
	 */
	public PeakList convertPeakListRowToPeakList(PeakListRow thePeakListRow,
			int thePeakListID, int theRowIndex, PeakList thePeakList) {
		PeakList aSingleRowPeakList = new LCMSPeakList(
				theRowIndex + "", thePeakList.getRawDataFiles());
		PeakListRow newRow = new LCMSPeakListRow(theRowIndex);
		ChromatographicPeak peak;
		for (int i = 0; i < thePeakList.getRawDataFiles().length; i++) {
			peak = thePeakListRow.getPeak(thePeakList.getRawDataFiles()[i]);
			if (peak != null) {
				newRow.addPeak(thePeakList.getRawDataFiles()[i], peak);
			}
		}
		((LCMSPeakListRow) newRow).setParentRowIndex(0);
		aSingleRowPeakList.addRow(newRow);
		// Closes the read stream opened for loading data points, so all reading must be done
		// before this call.
		Utility.closeDataPointStreamForReadOnly();
		return aSingleRowPeakList;
	}

	/**
	 * Expects the single-row list built for smoothing and returns its only row.
	 */
	private PeakListRow convertPeakListToBackPeakListRow(PeakList thePeakList) {
		return thePeakList.getRow(0);
	}


	/**
	 * Holds the smoothed row only after the worker thread has finished; before that it is the row
	 * passed in.
	 */
	public PeakListRow getPeakListRow() {
		return itsPeakListRow;
	}

	/**
	 * Returns the rebuilt list after smoothing, otherwise the list passed to the constructor.
	 */
	public PeakList getUpdatedPeakList() {
		return itsPeakList;
	}
}
