package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationProfileModel;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.manager.ConnectionManager;
import java.awt.Cursor;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Internal frame that holds the tabs for one profile, LC-MS data analysis or differential analysis
 * node. Which panel and model fields are set decides the tab behaviour, so most fields stay null
 * for any given frame.
 */
public class SeqInternalFrame extends JInternalFrame {

	private ProfileTreeNode itsProfileTreeNode = null;
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	private TopFrame itsTopFrame;
	private MSProfilePanel itsMSProfilePanel;
	
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
	
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	
	private MetaboliteQuantitationProfilePanel itsMetaboliteQuantitationProfilePanel;
	private MetaboliteQuantitationProfileModel itsMetaboliteQuantitationProfileModel;
	
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
	
	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;
	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
	private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;
	
	private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
	private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel;
	
	private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
	private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;
	
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;
	
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	
	/**
	 * Index of the last tab accepted by the listener. Tab changes that are refused select this
	 * index again, so it must be updated each time a tab change is accepted.
	 */
	private int itsPreviousSelectedIndex=0;
	
	private int itsType=0;

	/**
	 * Metabolite number of the selected search-result row. -1 means no row has been read yet.
	 */
	private int itsSelectedMetaboliteNo = -1;
	
	private JTabbedPane itsTabbedPane=new JTabbedPane();
	
	private DiffAnalysisPCDataResponseTblPanel itsDiffAnalysisPCDataResponseTblPanel;
	
	/**
	 * Set once the first load of an empty search-results model has been tried, whether or not
	 * anything was found. It keeps later visits to an empty tab from starting the load again, and
	 * it allows the MS/MS profile to be loaded.
	 */
	private boolean itsIsSearchResultsModelUpdated;

	/**
	 * When true, the search-results model already holds fresh rows. The next visit to the tab then
	 * only refreshes the actions and clears this flag instead of reloading.
	 */
	private boolean itsIsMSSearchResultsModelUpdatedByManager;

	/**
	 * Keeps the status bar, the metabolite actions and lazy loading in step with the selected tab.
	 * Tabs are matched by their localized titles from MenuBundle, ignoring case, so a changed
	 * bundle value changes which branch runs.
	 */
	private class TabbedPaneListener implements ChangeListener {

		/**
		 * Method stateChanged manages the changes for the tabbed pane: it
		 * refreshes the status bar, the search result tables and the action
		 * states for the selected tab.
		 * 
		 * @param theChangeEvent
		 *            :JTabbedPane change event.
		 * 
		 */
		@Override
		public void stateChanged(ChangeEvent theChangeEvent) {

			itsTabbedPane.grabFocus();
			// Exactly one search-results branch runs. The panels are tested in a fixed order, and
			// the first non-null one wins.
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
					.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
				
				if (itsMSDataSearchResultsPanel != null) {
					// Only itsType 1 loads or refreshes MS search results here. Other types still
					// get the index and comparator updates below.
					if (itsType == 1 && itsMSDataSearchResultsModel != null) {
						
						SMProgressBarDlg aSMProgressBarDlg = null;
						if(itsMSDataSearchResultsModel.getRowCount()==0) {
							if (itsIsSearchResultsModelUpdated == false) {
								// A load is started only when the metabolite module returns search
								// parameters for this profile. The flag on the next line is set
								// even when it returns null, so an empty tab is not retried.
								if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),4)!=null){
									aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
											MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
											MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
									aSMProgressBarDlg.disableStopOrCloseButton();
									LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
									Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
									itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
									// invokeLater runs the loader's run() on the event dispatch
									// thread after this handler returns. The progress dialog below
									// is therefore shown before the load starts.
									SwingUtilities.invokeLater(aProcessThread);
									aSMProgressBarDlg.showSMProgressBarDlg();
								}
								itsIsSearchResultsModelUpdated = true;
							}
						}	else if(itsIsMSSearchResultsModelUpdatedByManager) { 
							// The profile type info list must hold at least two entries. Element 1
							// is trimmed because it is compared with equals, which is
							// case-sensitive, against the MSE file filter name.
							String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
							.get(1).toString().trim();
							updateMSSearchResultsTabActions(aFileType);
							itsIsMSSearchResultsModelUpdatedByManager = false;
						}else {
							if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),4)!=null){
								aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
										MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
										MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								aSMProgressBarDlg.disableStopOrCloseButton();
								LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,false);
								Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
								itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								SwingUtilities.invokeLater(aProcessThread);
								aSMProgressBarDlg.showSMProgressBarDlg();
							}
						}

						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_HITS")
								+ itsMSDataSearchResultsPanel.getTable()
										.getRowCount());

						if (itsMSDataSearchResultsModel.getRowCount() > 0) {

							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(true);
							 itsTopFrame.updateExportActions();
							 String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
								.get(1).toString().trim();
							 
							int aSelectedRow = itsMSDataSearchResultsPanel
									.getTable().getSelectedRow();
							if (aSelectedRow > -1) {
								// The metabolite number sits in column 10 for MSE files and in
								// column 8 for every other file type. The value must be an
								// Integer, or the cast fails.
								if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
									itsSelectedMetaboliteNo = ((Integer) itsMSDataSearchResultsModel
										.getValueAt(aSelectedRow,
												10)).intValue();
								} else {
									itsSelectedMetaboliteNo = ((Integer) itsMSDataSearchResultsModel
											.getValueAt(aSelectedRow,
													8)).intValue();
								}

								changePropertiesTableForMSDataSearch(itsSelectedMetaboliteNo);
							}
							// Row count and selection are read independently. With rows present
							// but none selected, viewing the structure stays disabled.
							if (aSelectedRow == -1) {
								itsTopFrame.getViewMetaboliteStructAction()
										.setEnabled(false);
							}
						} else {
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(false);
						}
					}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				 if (itsMSDataSearchResultsModel != null) {
						// MS search tabs put table index 2 into the row comparator, and MS/MS
						// search tabs put 5.
						itsMSDataSearchResultsModel.getRowComparator()
								.setSelectedTableIndex(2);
					}
				} else if (itsMSMSDataSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
						.getComponent(0)).setText(MSGBundle
						.getValue("NUMBER_OF_HITS")
						+ itsMSMSDataSearchResultsPanel.getTable()
								.getRowCount());

				if (itsMSMSDataSearchResultsModel.getRowCount() > 0) {
					itsTopFrame.getViewMetaboliteStructAction()
							.setEnabled(true);
					itsTopFrame.updateExportActions();
					int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
					if (aSelectedRow > -1) {
						itsSelectedMetaboliteNo = ((Integer) itsMSMSDataSearchResultsModel
								.getValueAt(aSelectedRow,
										8)).intValue();

						changePropertiesTableForMSMSDataSearch(itsSelectedMetaboliteNo);
					}
				
					if (aSelectedRow == -1) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				} else {
					// MS/MS results are loaded synchronously through updateModel, at most once per
					// frame and only if the module returns MS/MS search parameters.
					if (itsIsSearchResultsModelUpdated == false) {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),8)!=null){
							updateModel();
						}
						itsIsSearchResultsModelUpdated=true;
					}
					// The count is checked again because updateModel may have filled the model.
					if (itsMSMSDataSearchResultsModel.getRowCount()==0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsMSMSDataSearchResultsModel != null) {
					itsMSMSDataSearchResultsModel.getRowComparator()
							.setSelectedTableIndex(5);
				}
			} else if (itsLCMSDataAnalysisMSSearchResultsPanel != null) {
				if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
					SMProgressBarDlg aSMProgressBarDlg = null;
					if (itsLCMSDataAnalysisMSSearchResultsModel
							.getRowCount() == 0) {
						if (itsIsSearchResultsModelUpdated == false) {
							if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),4)!=null){
								aSMProgressBarDlg = new SMProgressBarDlg(
										itsTopFrame,
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								aSMProgressBarDlg.disableStopOrCloseButton();
								LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
								
								Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
								itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								SwingUtilities.invokeLater(aProcessThread);
								aSMProgressBarDlg.showSMProgressBarDlg();
							}
							itsIsSearchResultsModelUpdated = true;
						}
					}else if(itsIsMSSearchResultsModelUpdatedByManager) { 
						// LC-MS and PCA results have no profile type info list, so their bundle
						// names are passed as the file type.
						updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
						itsIsMSSearchResultsModelUpdatedByManager = false;
					} else {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),4)!=null){
							aSMProgressBarDlg = new SMProgressBarDlg(
									itsTopFrame,
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,false);
							
							Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							SwingUtilities.invokeLater(aProcessThread);
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					}
					((JLabel) ((JPanel) itsTopFrame.getStatusBar()
							.getComponent(1)).getComponent(0)).setText(MSGBundle
							.getValue("NUMBER_OF_HITS")
							+ itsLCMSDataAnalysisMSSearchResultsPanel
									.getTable().getRowCount());
					if (itsLCMSDataAnalysisMSSearchResultsModel
							.getRowCount() > 0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.updateExportActions();
						
						int aSelectedRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1) {
							itsSelectedMetaboliteNo = ((Integer) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow,
											9)).intValue();

							changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedMetaboliteNo);
						}
					

						if (aSelectedRow == -1) {
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						}
					} else {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						itsTopFrame.getGenerateReportAction().setEnabled(false);

					}
				}
				// The previous index and the comparator are updated even when the model is null,
				// because this block sits outside the null check.
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
					itsLCMSDataAnalysisMSSearchResultsModel
							.getRowComparator().setSelectedTableIndex(
									2);
				}
			} else if (itsLCMSDataAnalysisMSMSSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
					.getComponent(0))
					.setText(MSGBundle.getValue("NUMBER_OF_HITS")
							+ itsLCMSDataAnalysisMSMSSearchResultsPanel
									.getTable().getRowCount());

				if (itsLCMSDataAnalysisMSMSSearchResultsModel
						.getRowCount() > 0) {
					itsTopFrame.getViewMetaboliteStructAction()
							.setEnabled(true);
					itsTopFrame.updateExportActions();
					int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel
							.getTable().getSelectedRow();
					if (aSelectedRow > -1) {
						itsSelectedMetaboliteNo = ((Integer) itsLCMSDataAnalysisMSMSSearchResultsModel
								.getValueAt(aSelectedRow,
										9)).intValue();

						changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
					}
				
					if (aSelectedRow == -1) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				} else {
					if (itsIsSearchResultsModelUpdated == false) {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),8)!=null){
							updateModel();
						}
						itsIsSearchResultsModelUpdated=true;
					}
					if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount()==0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
					itsLCMSDataAnalysisMSMSSearchResultsModel
							.getRowComparator().setSelectedTableIndex(
									5);
				}
			} else if (itsLCMSDataAnalysisSearchResultsPanel != null) {
			} else if (itsPCADataAnalysisMSSearchResultsPanel != null) {
				if (itsPCADataAnalysisMSSearchResultsModel != null) {
					SMProgressBarDlg aSMProgressBarDlg = null;
					if (itsPCADataAnalysisMSSearchResultsModel
							.getRowCount() == 0) {
						if (itsIsSearchResultsModelUpdated == false) {
							if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(),4)!=null){
								aSMProgressBarDlg = new SMProgressBarDlg(
										itsTopFrame,
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								aSMProgressBarDlg.disableStopOrCloseButton();
								LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
								Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
								itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								SwingUtilities.invokeLater(aProcessThread);
								aSMProgressBarDlg.showSMProgressBarDlg();
							}
							itsIsSearchResultsModelUpdated = true;
						}
					} else if(itsIsMSSearchResultsModelUpdatedByManager) { 
						updateMSSearchResultsTabActions(MenuBundle.getValue("PCA_PEAK_LIST"));
						itsIsMSSearchResultsModelUpdatedByManager = false;
					} else {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(),4)!=null){
							aSMProgressBarDlg = new SMProgressBarDlg(
									itsTopFrame,
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
							Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							SwingUtilities.invokeLater(aProcessThread);
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					}
					((JLabel) ((JPanel) itsTopFrame.getStatusBar()
							.getComponent(1)).getComponent(0)).setText(MSGBundle
							.getValue("NUMBER_OF_HITS")
							+ itsPCADataAnalysisMSSearchResultsPanel
									.getTable().getRowCount());
					if (itsPCADataAnalysisMSSearchResultsModel
							.getRowCount() > 0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					
						int aSelectedRow = itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1) {
							itsSelectedMetaboliteNo = ((Integer) itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow,
											9)).intValue();

							changePropertiesTableForPCADataAnalysisMSSearch(itsSelectedMetaboliteNo);
						}
					
						if (aSelectedRow == -1) {
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						}
					} else {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
				if (itsPCADataAnalysisMSSearchResultsModel != null) {
					itsPCADataAnalysisMSSearchResultsModel.getRowComparator()
							.setSelectedTableIndex(2);
				}
			} else if (itsPCADataAnalysisMSMSSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar()
						.getComponent(1)).getComponent(0)).setText(MSGBundle
						.getValue("NUMBER_OF_HITS")
						+ itsPCADataAnalysisMSMSSearchResultsPanel.getTable()
								.getRowCount());

				if (itsPCADataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
					itsTopFrame.updateExportActions();
					int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel
							.getTable().getSelectedRow();
					if (aSelectedRow > -1) {
						itsSelectedMetaboliteNo = ((Integer) itsPCADataAnalysisMSMSSearchResultsModel
								.getValueAt(aSelectedRow,
										9)).intValue();

						changePropertiesTableForPCADataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
					}
				
					if (aSelectedRow == -1) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				} else {
					if (itsIsSearchResultsModelUpdated == false) {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(),8)!=null){
							updateModel();
						}
						itsIsSearchResultsModelUpdated=true;
					}
					if (itsPCADataAnalysisMSMSSearchResultsModel.getRowCount()==0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsPCADataAnalysisMSMSSearchResultsModel != null) {
					itsPCADataAnalysisMSMSSearchResultsModel
							.getRowComparator().setSelectedTableIndex(
									5);
				}
			} else if (itsPCADataAnalysisSearchResultsPanel != null) {
			}

		} else if (!itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
					.equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))&&(!itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))) {
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) {
				
					showAnnotationVal();
				
				} else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))){
					if(itsMSMSDataSearchResultsPanel != null && itsMSMSDataSearchResultsModel != null) {
						int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
						
						if (aSelectedRow > -1) {

							// The metabolite number is parsed from the cell's string form, so a
							// non-numeric cell throws NumberFormatException.
							int aMetaboliteNo = Integer
									.parseInt(itsMSMSDataSearchResultsModel
											.getValueAt(
													aSelectedRow,
													8)
											.toString());

							int aFragmentCount = itsTopFrame
									.getFragmentManager().getFragmentModule()
									.getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
							// With no local fragments for this metabolite, the annotation depends
							// on the server. Before the tab is shown, the servlet URL built from
							// the server config file must answer.
							if (aFragmentCount == 0) {
								
						    	String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
						  
								// On a failed connection the cursor is reset, an error is shown
								// and the previous tab is selected again. The early return skips
								// the export and tree update at the end; selecting the old tab
								// fires this listener again.
								if (ConnectionManager.verifyConnection(aURLStr,itsTopFrame)== false) {
									itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
									return;
								}
							}
						}
					}else if(itsLCMSDataAnalysisMSMSSearchResultsPanel != null && itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
						int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						
						if (aSelectedRow > -1) {

							int aMetaboliteNo = Integer
									.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel
											.getValueAt(
													aSelectedRow,
													9)
											.toString());

							int aFragmentCount = itsTopFrame
									.getFragmentManager().getFragmentModule()
									.getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
							if (aFragmentCount == 0) {
								
						    	String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
						  
								if (ConnectionManager.verifyConnection(aURLStr,itsTopFrame)== false) {
									itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
									return;
								}
							}
						}
					} else if(itsPCADataAnalysisMSMSSearchResultsPanel != null && itsPCADataAnalysisMSMSSearchResultsModel != null) {
						int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						
						if (aSelectedRow > -1) {

							int aMetaboliteNo = Integer
									.parseInt(itsPCADataAnalysisMSMSSearchResultsModel
											.getValueAt(
													aSelectedRow,
													9)
											.toString());

							int aFragmentCount = itsTopFrame
									.getFragmentManager().getFragmentModule()
									.getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
							if (aFragmentCount == 0) {
								
						    	String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
						  
								if (ConnectionManager.verifyConnection(aURLStr,itsTopFrame)== false) {
									itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
									return;
								}
							}
						}
					} 
					else {
						// Without an MS/MS results panel and model there is nothing to annotate,
						// so the previous tab is selected again.
						itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
					}
					
					showAnnotationVal();
				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {
					
					if (itsLCMSDataAnalysisTreeNode != null) {
						itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
						if (itsLCMSDataAnalysisPeakListPanel != null) {
							((JLabel) ((JPanel) itsTopFrame
									.getStatusBar().getComponent(1))
									.getComponent(0))
									.setText(MSGBundle
											.getValue("NUMBER_OF_MZ")
											+ itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()+ MSGBundle
											.getValue("HITS")
											+ itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());

						}
					}

				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
					
						itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
						if (itsPCADataAnalysisPeakListPanel != null) {
							((JLabel) ((JPanel) itsTopFrame
									.getStatusBar().getComponent(1))
									.getComponent(0))
									.setText(MSGBundle
											.getValue("NUMBER_OF_MZ")
											+ itsPCADataAnalysisPeakListPanel.getTable().getRowCount()+ MSGBundle
											.getValue("HITS")
											+ itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount());

						}
				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
					
					itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
					// -1 is passed when the frame has no differential analysis node.
					int aPCASearchProfileNo = -1 ;
					if(itsDiffAnalysisTreeNode != null) {
						aPCASearchProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
					}
					if (itsDiffAnalysisPCDataResponseTblPanel != null) {
						setEnablingDisablingOfResponseTableButtons(aPCASearchProfileNo);
						((JLabel) ((JPanel) itsTopFrame
								.getStatusBar().getComponent(1))
								.getComponent(0))
								.setText(MSGBundle
										.getValue("NUMBER_OF_MZ")
										+ itsDiffAnalysisPCDataResponseTblPanel.getTable().getRowCount());
					}

				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("MS_MS_PEAK_LIST_LABEL"))) {
					
					// This tab can never stay selected, because the selection always goes back to
					// the previous tab.
					itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				} else {
					
					// The quantitation profile model is filled lazily on the first visit, while
					// its data vector is still empty.
					if (itsMetaboliteQuantitationProfileModel != null
							&& itsMetaboliteQuantitationProfileModel
									.getDataVector().size() == 0) {
						itsMetaboliteQuantitationProfileModel.setDataVector(getMetaboliteQuantitationProfilePanelDataRowVector());
					}
					
					itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))) {
						// The MS/MS profile is loaded only after the search results have been
						// loaded once and while the profile table is still empty.
						if (itsIsSearchResultsModelUpdated == true && itsMSProfilePanel  != null
								&& itsMSProfilePanel .getTable().getRowCount() == 0) {
							SMProgressBarDlg aSMProgressBarDlg =null; 
							 aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE"),
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							
							LoadMSMSProfileDataThread aLoadMSMSProfileDataThread = new LoadMSMSProfileDataThread(aSMProgressBarDlg);
							
							Thread aProcessThread = new Thread(aLoadMSMSProfileDataThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							// Unlike the search-results loaders, this loader runs on its own
							// thread.
							aProcessThread.start();
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					} else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))) {
						if (itsIsSearchResultsModelUpdated == true && itsMSProfilePanel  != null
								&& itsMSProfilePanel .getTable().getRowCount() == 0 ) {
							SMProgressBarDlg aSMProgressBarDlg =null; 
							 aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE"),
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							
							LoadMSMSProfileDataThread aLoadMSMSProfileDataThread = new LoadMSMSProfileDataThread(aSMProgressBarDlg);
							
							Thread aProcessThread = new Thread(aLoadMSMSProfileDataThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							aProcessThread.start();
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					}
					
					if (itsMSProfilePanel != null) {
						if(itsMSProfilePanel.getTable().getSelectedRow() == -1){
							itsMSProfilePanel.getApplyButton().setEnabled(false);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(
									false);
							// The export button is disabled without a selection only when the
							// profile's process number is 2.
							if(((MSProfileModule) itsTopFrame.getProfileManager()
									.getProfileModule()).getProcessNo(itsProfileTreeNode
											.getProfileNumber()) == 2) {
								itsMSProfilePanel.getExportButton().setEnabled(false);
							}
						} else {
							itsMSProfilePanel.getApplyButton().setEnabled(true);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
						}
						
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsMSProfilePanel.getTable().getRowCount());
					}else
					if (itsMetaboliteQuantitationProfilePanel != null) {
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsMetaboliteQuantitationProfilePanel.getTable().getRowCount());
					}
					// These two checks run independently of the chain above. A non-null LC-MS or
					// PCA profile panel overwrites the status text already set, and the last one
					// wins.
					if (itsLCMSDataAnalysisProfilePanel != null) {
					
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
					}
					if (itsPCADataAnalysisProfilePanel != null) {
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsPCADataAnalysisProfilePanel.getTable().getRowCount());
					}
				}
			}
		// This runs after every accepted tab change. Any exception is printed and swallowed, so a
		// failing tree or export update never stops the tab switch.
		try{
			setExportAndViewActions();
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().setSelectedNode(itsProfileTreeNode);
			itsTopFrame.updateExportActions();
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		}
	}
	
}
