/*
 * ChartManager opens chart dialogs driven by what the user has selected in the project tree and in
 * the active frame's search result tables. Both spectrum methods first work out a profile number,
 * and for MS/MS also a metabolite number, from the selected node type and the selected table row.
 * They then load that profile's mass and intensity lists from the profile module and pass them to
 * a chart dialog. The chart and frequency flow shows a file selection dialog, requires that at
 * least one chosen file has search results, and then shows a chart selection dialog. The search,
 * clear, delete, export and load operations do nothing here.
 */
package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ChartsAndFreqSelectChartsDlg;
import com.braderen.simmet.gui.ChartsAndFreqSelectedFilesDlg;
import com.braderen.simmet.gui.FragmentsChartDialog;
import com.braderen.simmet.gui.MetaboliteChartDialog;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;

/**
 * The ChartManager Manages all the chart operations This class extends the
 * AbstractManager class
 * 
 * 
 */
public class ChartManager extends AbstractManager {

	/**
	 * Creates ChartManager
	 * 
	 * 
	 * @param theTopFrame
	 *            The TopFrame reference.
	 */
	public ChartManager(TopFrame theTopFrame) {
		super(theTopFrame);
	}

	/**
	 * Creates MassSpectrum
	 * 
	 */
	public void createMassSpectrum() {

		// Stays 0 when the needed results panel is null or no table row is selected, so
		// getProfileInfo is then called with profile 0.
		int aProfileNo = 0;

		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			// A parent profile number of 0 means the profile is not taken from the node but from
			// column 10 of the selected row in the LC/MS results table.
			if (((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode())
					.getParentProfileNo() == 0) { // Peak List

				if (TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisSearchResultsPanel() != null) {
					int aSelRow = TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisSearchResultsPanel().getTable()
							.getSelectedRow();
					// getSelectedRow returns -1 when nothing is selected, so the default profile
					// number is kept.
					if (aSelRow > -1)
						aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME
								.getLCMSDataAnalysisSearchResultsModel()
								.getValueAt(aSelRow, 10));
				}
			} else {
				// For any other LC/MS node, the node itself carries the profile number.
				aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileNumber();
			}
		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

			// All four conditions must hold: a peak list file type, profile type 18, a non-null
			// peak list tabbed pane, and a selected tab titled as the annotated spectrum tab.
			// Short-circuit evaluation means getTitleAt is reached only when the tabbed pane is
			// non-null.
			if (((DifferentialAnalysisTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getFileType().equalsIgnoreCase(
					MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
					&& ((DifferentialAnalysisTreeNode) itsTopFrame
							.getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode()).getProfileType() == 18
					&& (TopFrame.ACTIVE_FRAME
							.getPeakListSearchResultsTabbedPane() != null)
					&& TopFrame.ACTIVE_FRAME
							.getPeakListSearchResultsTabbedPane()
							.getTitleAt(
									TopFrame.ACTIVE_FRAME
											.getPeakListSearchResultsTabbedPane()
											.getSelectedIndex())
							.equalsIgnoreCase(
									MenuBundle
											.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))) {
				if (TopFrame.ACTIVE_FRAME
						.getDiffAnalysisPCDataSearchResulsPanel() != null) {
					int aSelRow = TopFrame.ACTIVE_FRAME
							.getDiffAnalysisPCDataSearchResulsPanel()
							.getTable().getSelectedRow();
					if (aSelRow > -1) {
						aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME
								.getDiffAnalysisPCDataSearchResultsModel()
								.getValueAt(aSelRow, 10));
					}
				}

			} else if (((DifferentialAnalysisTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getProfileType() == 19) { // Compound
				// Summary

				aProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileNumber();
			} else {
				// Any other differential analysis node reads the profile from column 10 of the PCA
				// results table.
				if (TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel() != null) {
					int aSelRow = TopFrame.ACTIVE_FRAME
							.getPCADataAnalysisSearchResultsPanel().getTable()
							.getSelectedRow();
					if (aSelRow > -1) {
						aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME
								.getPCADataAnalysisSearchResultsModel()
								.getValueAt(aSelRow, 10));
					}
				}

			}
		} else {
			// Nodes of any other type fall back to the profile tree node of the active frame.
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode()
					.getProfileNumber();
		}

		// get mass, intensity, peaks_name info
		List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule()
				.getProfileInfo(aProfileNo);

		// get mass info
		List aMBYZList = (List) aProfileInfo.get(0);

		// get intensity info
		List aIntensityList = (List) aProfileInfo.get(1);

		// Sort in ascending order
		Collections.sort(aMBYZList);

		// Collections.sort works in place, so after sorting the first and last entries of the mass
		// list are its minimum and maximum. For example, masses 305.2, 101.1 and 180.0 sort to
		// 101.1, 180.0, 305.2, and the range 101.1 to 305.2 is passed. The intensity list is not
		// sorted, so its maximum is found separately. Both lists must be non-empty, because get(0)
		// and Collections.max throw on an empty list.
		Double aMaxIntensityVal = (Double) Collections.max(aIntensityList);

		// The chart receives the sorted mass list together with the maximum intensity and the
		// profile number.
		MetaboliteChartDialog aMetaboliteChartDialog = new MetaboliteChartDialog(
				itsTopFrame, MenuBundle.getValue("MASS_SPECTRUM"),
				((Double) aMBYZList.get(0)).doubleValue(),
				((Double) aMBYZList.get(aMBYZList.size() - 1)).doubleValue(),
				aMBYZList, aMaxIntensityVal.doubleValue(), FileBundle
						.getValue("PLOT_MASS_SPECTRUM_BOOKMARK_HELP_FILE"),
				aProfileNo);

		aMetaboliteChartDialog.showDialog();
	}

	/**
	 * Creates MSMSMassSpectrum
	 */
	public void createMSMSMassSpectrum() {

		// Both numbers default to 0 and keep that value for any branch that finds no selected row.
		int aProfileNo = 0;
		int aMetaboliteNo = 0;
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
			if (((LCMSDataAnalysisTreeNode) itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) { // Peak
																							// List
				if (TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisSearchResultsPanel() != null) {
					int aSelRow = TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisSearchResultsPanel().getTable()
							.getSelectedRow();
					if (aSelRow > -1) {
						aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME
								.getLCMSDataAnalysisSearchResultsModel()
								.getValueAt(aSelRow, 10));
						// Column 9 holds the metabolite number. It is read through toString and
						// parseInt, so the cell may be an Integer or numeric text. Text that is
						// not a number throws NumberFormatException.
						aMetaboliteNo = (Integer.parseInt((TopFrame.ACTIVE_FRAME
								.getLCMSDataAnalysisSearchResultsModel()
								.getValueAt(aSelRow, 9)).toString()));
					}

				}
			} else {
				// In this case the profile comes from the tree node, while the metabolite comes
				// from the LC/MS MS/MS results table.
				aProfileNo = ((LCMSDataAnalysisTreeNode) itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileNumber();
				int aSelRow = TopFrame.ACTIVE_FRAME
						.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable()
						.getSelectedRow();
				if (aSelRow > -1) {
					aMetaboliteNo = (Integer.parseInt((TopFrame.ACTIVE_FRAME
							.getLCMSDataAnalysisMSMSSearchResultsModel()
							.getValueAt(aSelRow, 9)).toString()));
				}
			}
		} else if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
				.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
			// Uses the same four-part test as createMassSpectrum, so the two methods pick the same
			// profile for the same selection.
			if ((((DifferentialAnalysisTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode())
					.getFileType()
					.equalsIgnoreCase(
							MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
					&& (((DifferentialAnalysisTreeNode) itsTopFrame
							.getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode()).getProfileType() == 18)
					&& (TopFrame.ACTIVE_FRAME
							.getPeakListSearchResultsTabbedPane() != null)
					&& TopFrame.ACTIVE_FRAME
							.getPeakListSearchResultsTabbedPane()
							.getTitleAt(
									TopFrame.ACTIVE_FRAME
											.getPeakListSearchResultsTabbedPane()
											.getSelectedIndex())
							.equalsIgnoreCase(
									MenuBundle
											.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) {

				if (TopFrame.ACTIVE_FRAME
						.getDiffAnalysisPCDataSearchResulsPanel() != null) {
					int aSelRow = TopFrame.ACTIVE_FRAME
							.getDiffAnalysisPCDataSearchResulsPanel()
							.getTable().getSelectedRow();
					if (aSelRow > -1) {
						aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME
								.getDiffAnalysisPCDataSearchResultsModel()
								.getValueAt(aSelRow, 10));

						// Both values come from the same row, so the profile and the metabolite
						// always match one result entry.
						aMetaboliteNo = (Integer
								.parseInt((TopFrame.ACTIVE_FRAME
										.getDiffAnalysisPCDataSearchResultsModel()
										.getValueAt(aSelRow, 9)).toString()));
					}
				}
			} else if (((DifferentialAnalysisTreeNode) itsTopFrame
					.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode()).getProfileType() == 19) { // Compound
				// Summary

				aProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileNumber();
				// For profile type 19 the node gives the profile and the PCA MS/MS results table
				// gives the metabolite.
				int aSelRow = TopFrame.ACTIVE_FRAME
						.getPCADataAnalysisMSMSSearchResultsPanel().getTable()
						.getSelectedRow();
				if (aSelRow > -1) {
					aMetaboliteNo = (Integer
							.parseInt((TopFrame.ACTIVE_FRAME
									.getPCADataAnalysisMSMSSearchResultsModel()
									.getValueAt(aSelRow, 9)).toString()));
				}
			} else {

				// This branch takes both numbers from one row of the PCA results table, with the
				// profile in column 10 and the metabolite in column 9.
				if (TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel() != null) {
					int aSelRow = TopFrame.ACTIVE_FRAME
							.getPCADataAnalysisSearchResultsPanel().getTable()
							.getSelectedRow();
					if (aSelRow > -1) {
						aProfileNo = ((Integer) TopFrame.ACTIVE_FRAME
								.getPCADataAnalysisSearchResultsModel()
								.getValueAt(aSelRow, 10));
						aMetaboliteNo = (Integer
								.parseInt((TopFrame.ACTIVE_FRAME
										.getPCADataAnalysisSearchResultsModel()
										.getValueAt(aSelRow, 9)).toString()));
					}
				}

			}
		} else {
			// The fallback reads the metabolite from column 8 of the MS/MS search model, not
			// column 9 as the other tables do.
			aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode()
					.getProfileNumber();
			int aSelRow = TopFrame.ACTIVE_FRAME
					.getMSMSDataSearchResultsPanel().getTable()
					.getSelectedRow();
			if (aSelRow > -1) {
				aMetaboliteNo = (Integer
						.parseInt((TopFrame.ACTIVE_FRAME
								.getMSMSSearchSearchResultsModel()
								.getValueAt(aSelRow, 8)).toString()));
			}
		}
		// A non-empty fragment number set from the active frame marks the result as a NIST
		// database search. The same set is then used to look up the NIST fragment information.
		boolean isNistDBSearch = false;
		Set<Integer> aFragmentNoSet = TopFrame.ACTIVE_FRAME
				.getFragmentNoListSearchedForMetaboliteNo();
		if (aFragmentNoSet.size() > 0) {
			isNistDBSearch = true;
		}
		// Same mass and intensity loading as createMassSpectrum, with the same rule that both
		// lists must be non-empty.
		List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule()
				.getProfileInfo(aProfileNo);
		List aMBYZList = (List) aProfileInfo.get(0); // 1st is mass info
		List aIntensityList = (List) aProfileInfo.get(1); // 2nd is intensity
		// info
		// Sort in ascending order
		Collections.sort(aMBYZList);

		Double aMaxIntensityVal = (Double) Collections.max(aIntensityList);

		// If no row was selected, aMetaboliteNo is still 0 here and the lookups are made for
		// metabolite 0.
		MetaboliteInfo aSelectMetaboliteInfo = itsTopFrame
				.getMetaboliteManager().getMetaboliteModule()
				.getMetaboliteInfo(aMetaboliteNo);
		List<NISTFragmentInfo> aNISTFragInfoList = itsTopFrame
				.getFragmentManager().getFragmentModule()
				.getNISTFragmentInfoListForMSMSMassSpectrum(aFragmentNoSet,
						aMetaboliteNo);

		// get FragmentNo and Pattern Score Map
		Map<Integer, Double> aFragmentNoAndPatternScoreMap = itsTopFrame
				.getMetaboliteManager().getMetaboliteModule()
				.getMSMSFragNoAndPatternScoreMap(aProfileNo, aMetaboliteNo);
		// Unlike createMassSpectrum, the first and last masses are passed as Double objects rather
		// than primitive doubles.
		FragmentsChartDialog aFragmentsChartDialog = new FragmentsChartDialog(
				itsTopFrame, MenuBundle.getValue("MASS_SPECTRUM"),
				(Double) aMBYZList.get(0),
				(Double) aMBYZList.get(aMBYZList.size() - 1), aMBYZList,
				aMaxIntensityVal.doubleValue(), FileBundle
						.getValue("MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE"),
				isNistDBSearch,
				aSelectMetaboliteInfo, aNISTFragInfoList,
				aFragmentNoAndPatternScoreMap);

		aFragmentsChartDialog.showDialog();
	}

	/**
	 * No operation for this manager
	 * 
	 */
	public void search() {

	}

	/**
	 * No operation for this manager
	 */
	public void clearResults() {
	}

	/**
	 * No operation for this manager
	 */
	public void delete() {
	}

	/**
	 * No operation for this manager
	 */
	public void deleteAll() {
	}

	/**
	 * No operation for this manager
	 */
	public void export() {
	}

	/**
	 * No operation for this manager
	 * 
	 */
	public void load() {
	}

	/**
	 * Prepares for the Chart and frequency table plotting This windows contains
	 * Align, PCA and raw files that are imported from search windows and also
	 * only one file or Alignment file can be image at a time
	 */
	public void prepareChartForChartAndFrequencyTable() {

		// select profile for chart and frequency dialog
		// only select one file or Alignment file can be image at a time

		ChartsAndFreqSelectedFilesDlg itsChartsAndFreqSelectedFilesDlg = new ChartsAndFreqSelectedFilesDlg(
				itsTopFrame, MenuBundle
						.getValue("SELECTED_RAW_PEAKLIST_ALIGNED_PCA"));
		// The method continues only when showDlg returns 0. Any other return value ends it without
		// a message.
		if (itsChartsAndFreqSelectedFilesDlg.showDlg() == 0) {

			// get hashmap of profile name and no
			Map<String, Integer> aSelectedpprofileNoNameMap = itsChartsAndFreqSelectedFilesDlg
					.getProfileNameNOMap();

			// check if result exist for selected files
			Iterator aIterator = aSelectedpprofileNoNameMap.keySet().iterator();

			// Starts false so that an empty selection map leads straight to the error message.
			boolean isResultExist = false;

			// The loop stops at the first selected file that has results, so one file with results
			// is enough to go on.
			while (aIterator.hasNext()) {

				String aFileNAME = (String) aIterator.next();
				int aProfileNo = (Integer) aSelectedpprofileNoNameMap
						.get(aFileNAME);

				// Element 1 of the profile type info list is used as the file type for the results
				// check.
				String aFileType = (String) ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.getProfileTypeInfoList(aProfileNo).get(1);
				// check in Search and FilesTable to check if metabolite info is
				// available for the files list
				isResultExist = ((MSProfileModule) itsTopFrame
						.getProfileManager().getProfileModule())
						.isResultForSelectdProfilesExist(aFileNAME,
								itsChartsAndFreqSelectedFilesDlg
										.getSelectedProfile(), aFileType,
								aProfileNo);
				if (isResultExist) {
					break;
				}
			}
			// Reached with false only when no selected file has results. An error dialog is shown
			// and the chart dialog is never opened.
			if (!isResultExist) {

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
						.getValue("PERFORM_SEARCH_BEFORE_CHART_AND_FREQUENCT_TABLE"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}

			// The chart selection dialog reads the selection map and the selected profile again
			// from the first dialog, which is still referenced after it has returned.
			ChartsAndFreqSelectChartsDlg aChartsAndFreqSelectChartsDlg = new ChartsAndFreqSelectChartsDlg(
					itsTopFrame, MenuBundle.getValue("CHARTS_TITLE"),
					itsChartsAndFreqSelectedFilesDlg.getProfileNameNOMap(),
					itsChartsAndFreqSelectedFilesDlg.getSelectedProfile());
			aChartsAndFreqSelectChartsDlg.showDlg();
		}
	}
}
