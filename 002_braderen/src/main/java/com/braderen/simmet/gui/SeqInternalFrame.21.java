package com.braderen.simmet.gui;

import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import java.util.Vector;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Internal frame holding the analysis tabs; worker runnables build MS annotation panels into its
 * tabbed panes and update the status bar.
 */
public class SeqInternalFrame extends JInternalFrame{ 

	/**
	 * Static, so this row index is shared by every instance of the frame.
	 */
	private static int itsSelectedRow = 0 ;

	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode ;
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode ;
	private TopFrame itsTopFrame;		// The TopFrame of the application

	private MSAnnotationPanel itsMSAnnotationPanel;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;
	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel ;
	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel ;

	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;

	private JTabbedPane itsTabbedPane = new JTabbedPane() ;
	private JTabbedPane itsPeakListSearchResultsTabbedPane;

	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
	private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
	private MSAnnotationPanel itsPCDataTabMSAnnotationPanel;

	/**
	 * Once true, later LCMS annotations skip the updateModel check.
	 */
	private boolean itsIsSearchResultsModelUpdated;

	/**
	 * The dialog is made modal in the constructor. run finishes the dialog only when its option is
	 * not 2.
	 */
	private class LCMSDataAnalysisMSAnnotationThread implements Runnable{
		SMProgressBarDlg  itsSMProgressBarDlg;

		public LCMSDataAnalysisMSAnnotationThread(SMProgressBarDlg theSMPrgDlg) {
			itsSMProgressBarDlg = theSMPrgDlg;
			itsSMProgressBarDlg.setModal(true);
		}
		public void run(){

				performMSAnnotation() ;
				// With option 2 the dialog is left as is: no completion message, no close button,
				// no status reset.
				if(itsSMProgressBarDlg.getOption() == 2)
					return;

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				// Only when the checkbox is selected does the dialog close itself and the status
				// bar return to READY; otherwise it stays open showing CLOSE.
				if(itsSMProgressBarDlg.getIsCheckBoxSelected() == true){
					itsSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}

		}
		private void performMSAnnotation(){

			int aProfileNo = 0;

			// A parent profile number of 0 means the profile number comes from column 10 of the
			// selected search-result row. This needs a row selected, since getSelectedRow returns
			// -1 when none is, and the cell must parse as an int.
			if(itsLCMSDataAnalysisTreeNode.getParentProfileNo()==0)
				aProfileNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString());
			else
				aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();

			// The flag is set whether or not updateModel ran, so a missing search parameter is
			// never checked again for this frame.
			if(!itsIsSearchResultsModelUpdated) {
				if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNo ,4) != null )
				updateModel();
				itsIsSearchResultsModelUpdated = true;
			}
			itsMSAnnotationPanel = null;
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsLCMSDataAnalysisTreeNode.getProfileNumber());
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
			boolean aFlag = false;
			// Only the exact type "PeakListType" picks the aligned peak list data and sets the
			// panel flag.
			if(aPeakListParentType.equals("PeakListType")) {
				aFlag = true;
			}else {
				aFlag = false;
			}

				itsMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame,aFlag);
				Vector aDataVector ;
				if(aFlag)
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"));
				else
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("LCMS_PEAK_LIST"));

				itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
				itsMSAnnotationPanel.setDataVector(aDataVector);

			// The same parent-profile test picks the target tab: index 1 of the results pane, else
			// index 2 of the main pane. setComponentAt throws if that tab does not exist.
			if(itsLCMSDataAnalysisTreeNode.getParentProfileNo()==0) {
				itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsMSAnnotationPanel) ;
			}else {
				itsTabbedPane.setComponentAt(2, itsMSAnnotationPanel) ;
			}

			// The status bar must keep a JPanel at component 1 whose component 0 is a JLabel, or
			// these casts fail.
			if(itsLCMSDataAnalysisTreeNode.getParentProfileNo()==0)
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() + MSGBundle.getValue("HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));
			else
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));

		}



	}

	private class PCADataAnalysisMSAnnotationThread implements Runnable{
		SMProgressBarDlg  itsSMProgressBarDlg;

		private boolean itsIsPCDataPCAPeakListTab;

		public PCADataAnalysisMSAnnotationThread(SMProgressBarDlg theSMPrgDlg, boolean isPCDataPCAPeakListTab) {
			itsSMProgressBarDlg = theSMPrgDlg;
			itsSMProgressBarDlg.setModal(true);
			itsIsPCDataPCAPeakListTab = isPCDataPCAPeakListTab;
		}

		public void run(){
				performMSAnnotation() ;
				if(itsSMProgressBarDlg.getOption() == 2)
					return;

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSMProgressBarDlg.getIsCheckBoxSelected() == true){
					itsSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}

		}
		private void performMSAnnotation(){

			if(!itsIsPCDataPCAPeakListTab) {
				int aProfileNo = 0;

				// Profile type 19 uses the node's own profile number and main-pane tab 2. Other
				// types read column 10 of the selected PCA result row and use results-pane tab 1.
				if(itsDiffAnalysisTreeNode.getProfileType()==19)
					aProfileNo = itsDiffAnalysisTreeNode.getProfileNumber();
				else
					aProfileNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString());

				itsMSAnnotationPanel = null;

					itsMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame,true);
					Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getPCAMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("PCA_PEAK_LIST"));
					itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
					itsMSAnnotationPanel.setDataVector(aDataVector);

				if(itsDiffAnalysisTreeNode.getProfileType()==19)
					itsTabbedPane.setComponentAt(2, itsMSAnnotationPanel) ;
				else
					itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsMSAnnotationPanel) ;

				if(itsDiffAnalysisTreeNode.getProfileType()==19)
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));
				else
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsPCADataAnalysisPeakListPanel.getTable().getRowCount() + MSGBundle.getValue("HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));

			}else {
				// This branch fills its own panel field, leaving itsMSAnnotationPanel untouched.
				int aProfileNo = 0;
				aProfileNo = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 10).toString());

				itsPCDataTabMSAnnotationPanel = null;
				itsPCDataTabMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame,true);
				Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getPCAMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("PCA_PEAK_LIST"));
				itsPCDataTabMSAnnotationPanel.getTableModel().setModel(aDataVector);
				itsPCDataTabMSAnnotationPanel.setDataVector(aDataVector);

				if(itsDiffAnalysisTreeNode.getParentProfileNo()==0) {
					itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsPCDataTabMSAnnotationPanel) ;
				}else {
					itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsPCDataTabMSAnnotationPanel) ;
				}

				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsDiffAnalysisPCDataSearchResulsPanel.getTable().getRowCount() + MSGBundle.getValue("HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));

			}			
		}
	}

	private class MSMSAnnotationThread implements Runnable{
		SMProgressBarDlg  itsSMProgressBarDlg;
		int itsSearchType;
		/**
		 * This field shadows the static outer itsSelectedRow; the row passed in at construction is
		 * the one annotated.
		 */
		int itsSelectedRow;
		public MSMSAnnotationThread(SMProgressBarDlg theSMPrgDlg,int theSelectedRow, int theSearchType) {
			itsSMProgressBarDlg = theSMPrgDlg;
			itsSMProgressBarDlg.setModal(true);
			itsSelectedRow = theSelectedRow;
			itsSearchType = theSearchType;
		}

		public void run(){	
				performMSMSAnnotation(itsSelectedRow) ;
				if(itsSMProgressBarDlg.getOption() == 2)
					return;

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSMProgressBarDlg.getIsCheckBoxSelected() == true){
					itsSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			
		}

	}
}
