/*
 * Exports one JPEG image per selected fragment of the metabolite currently shown in the annotation
 * view into a folder, while a progress dialog reports the work. The caller's thread starts a
 * launcher runnable, then polls a shared status flag until the export is done or the dialog is
 * hidden. The launcher queues one export worker in a scheduler list, starts it when no worker is
 * running, waits for the running count to reach zero, and then marks the dialog completed. The
 * worker clears the target folder, picks the metabolite number from whichever annotation panel is
 * active, and renders a drawing panel to a file for each nonzero fragment number.
 */
package com.braderen.simmet.report;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.gui.DownLoadPrgDlg;
import com.braderen.simmet.utility.ScreenImage;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ExportMSMSAnnotation {

	/**
	 * Shared completion flag: 0 while working, 1 when the worker found the progress dialog hidden,
	 * 2 when the launcher finished normally; the caller's poll loop stops on 1 or 2.
	 */
	volatile int itsThreadStatus = 0;
	/**
	 * Number of export workers currently inside run; the launcher starts a queued worker only
	 * while this is below one, and exits once it is zero with nothing queued.
	 */
	volatile int itsRunningThread = 0;
	private TopFrame itsTopFrame;


	private MetaboliteModule itsMetaboliteModule;

	private MetaboliteInfo itsMetaboliteInfo;
	private Vector itsMoleculeVector;
	private Map itsChargeInfoMap;
	/**
	 * Maps row keys to fragment numbers; the map size sets the progress scale and a fragment
	 * number of 0 gets no image.
	 */
	private Map itsSelRowMap;
	private List itsBondInfoList;
	private String itsImgFilePath;
	private FragmentsInfo itsFragmentsInfo;

	public ExportMSMSAnnotation(String theFilePath,TopFrame theTopFrame, Map theSelRowMap) {
		super();
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsSelRowMap = theSelRowMap;
		itsMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
	}


	/**
	 * Blocks the caller until the export ends or the dialog is reported hidden, checking every 300
	 * ms.
	 */
	public void exportFragments() {
		DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame,
				MenuBundle.getValue("EXPORT_LBL"));
		int aSize = itsSelRowMap.size();
		// Two progress steps per entry: each entry advances once in every case and once more after
		// a successful image, so 3 entries give a maximum of 6.
		aProgreeBarDlg.setProgressBarMaxValue(aSize*2);
		// Reset so the final status of a previous export does not end this poll loop at once.
		itsThreadStatus = 0;
		AnnotationImageGenerator aAnnotationImageGenerator = new AnnotationImageGenerator(aProgreeBarDlg);
		Thread aThread = new Thread(aAnnotationImageGenerator);
		aThread.start();
		aProgreeBarDlg.showDlg();
		if(aProgreeBarDlg.isVisible()){
			aProgreeBarDlg.setModal(true);
		}	
		while (itsThreadStatus != 2) {
			//loop until the download is completed or user cancels the downloading
			try {
				Thread.sleep(300);
				if(itsThreadStatus == 1){
					break;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}	

	private class AnnotationImageGenerator implements Runnable {

		DownLoadPrgDlg itsDownLoadPrgDlg;

		public AnnotationImageGenerator(DownLoadPrgDlg theDownLoadPrgDlg) {
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
			itsDownLoadPrgDlg.setModal(true);

		}

		/**
		 * Starts the queued workers one at a time, then marks the dialog completed.
		 */
		public void run() {
			try{
				Thread.sleep(200);
			}catch (Exception theException) {
				theException.printStackTrace();
			}
			ThreadGroup aThGrp = new ThreadGroup("ExportThread");
			AnnotationThreadScheduler aAnnotationThreadScheduler = new AnnotationThreadScheduler();
			AnnotationImageExportThread aExportThread = new AnnotationImageExportThread(itsDownLoadPrgDlg);
			Thread aThread = new Thread(aThGrp, aExportThread);
			aAnnotationThreadScheduler.addThread(aThread);

			Vector aThrdVector = aAnnotationThreadScheduler
			.getThreadVector();

			int aTotalThread = aThrdVector.size();
			
			try {
				while (true) {
					// Only one worker may run at a time; otherwise the loop waits 200 ms and
					// checks again.
					if (itsRunningThread < 1) {
						if (aThrdVector.size() > 0) {
							Thread aTh = (Thread) aThrdVector.get(0);
							aTotalThread--; //counting down the threads left to start
							aTh.start();
							// The started thread stays in the queue during this pause, so the exit
							// check below cannot see an empty queue before the worker has had time
							// to raise itsRunningThread.
							Thread.sleep(350);
							aThrdVector.remove(0);
						}
					} else {
						Thread.sleep(200);
					}
					if (itsRunningThread == 0
							&& aThrdVector.size() == 0) {
						break;
					}
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}

			// Setting the value past the maximum fills the bar whatever count the workers reached.
			itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue()+1); // final increment

			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle("Close");
			// Status 1 set by the worker is kept; otherwise normal completion is reported.
			if(itsThreadStatus == 0){
				itsThreadStatus = 2;
			}

			// The dialog is disposed here only when its checkbox is selected; otherwise it stays
			// open with its button now titled Close.
			if(itsDownLoadPrgDlg.getIsCheckBoxSelected()){
				itsDownLoadPrgDlg.dispose();
			}
		}
	}
	
	/**
	 * Holds the threads queued for the launcher, which takes them from the returned vector itself
	 * and removes each one after starting it.
	 */
	private class AnnotationThreadScheduler {

		Vector itsThreadVector;

		public AnnotationThreadScheduler() {
			itsThreadVector = new Vector();
		}

		public void addThread(Thread theThread) {
			itsThreadVector.add(theThread);
		}

		public Vector getThreadVector() {
			return itsThreadVector;
		}
	}
	
	private class AnnotationImageExportThread implements Runnable {

		DownLoadPrgDlg itsDownLoadPrgDlg;

		public AnnotationImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			itsDownLoadPrgDlg = theDownLoadPrgDlg;
		}

		/**
		 * Renders every selected fragment in sequence and is counted in itsRunningThread while it
		 * runs.
		 */
		public void run() {
			itsRunningThread++;	
			try {
				itsDownLoadPrgDlg.increasePRogressBarValue();

				System.gc();
				// A hidden dialog sets status 1, which ends the caller's wait, but the export
				// below still continues.
				if (! itsDownLoadPrgDlg.isVisible()){
					itsThreadStatus = 1;
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}

			// Deletes the entries directly inside the output folder before the new images are
			// written.
			File aOutputFile = new File(itsImgFilePath);
			if (aOutputFile.exists()) {
				File[] aFilesArray = aOutputFile.listFiles();
				for (int j = 0; j < aFilesArray.length; j++) {
					File aTempFile = aFilesArray[j];
					aTempFile.delete();
				}
			}
			
			Iterator aIterator = itsSelRowMap.keySet().iterator();
			int aMetaboliteNo = -1;
			// Takes the metabolite from the peak-list annotation panel only when the selected tree
			// node is a differential analysis peak-list node with profile type 18 and the
			// annotated-spectrum tab is selected; otherwise it comes from the MS/MS annotation
			// panel.
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode &&
					((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) 
					&& ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 18 
					&& TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null 
					&& TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))){
				aMetaboliteNo = TopFrame.ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getMetaboliteNo();
			}else{
				aMetaboliteNo = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getMetaboliteNo();
			}
			
			
			itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(aMetaboliteNo);
			Map aMoleculeNoConnectedMoleculesNoListMap = null;
			while (aIterator.hasNext()) {
				Integer aInt = (Integer) aIterator.next();
				int aFragmentNo = (Integer)itsSelRowMap.get(aInt);
				// A fragment number of zero gets no image but still advances the bar once below.
				if(aFragmentNo != 0){
					try {
					boolean isNistSearch = false;
					// Molecule, charge and bond data are fetched again for each fragment before
					// interpretMolecules runs on them.
					itsMoleculeVector = itsMetaboliteModule.getMoleculeInfoVector(aMetaboliteNo);
					itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(aMetaboliteNo);

					itsBondInfoList = itsMetaboliteModule.getBondsInfoList(aMetaboliteNo);
					
					itsFragmentsInfo = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(aMetaboliteNo, aFragmentNo);
					isNistSearch = itsTopFrame.getFragmentManager().getFragmentModule().isNistFragmentPresentInDB(aMetaboliteNo,aFragmentNo);
					Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);

					
					MetaboliteDrawingPanel aMetaboliteDrawingPanel = null;

					aMoleculeNoConnectedMoleculesNoListMap = itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(itsMetaboliteInfo.getMetaboliteNo());
					
					aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, itsBondInfoList, itsMetaboliteInfo
							.getAbbreviation(), itsMetaboliteInfo.getMetaboliteID(),itsFragmentsInfo,"",aMoleculeNoConnectedMoleculesNoListMap,isNistSearch,itsMetaboliteInfo.getPeptideSequence());
					
					// Sizes the panel against the main frame's current width and height before it
					// is rendered.
					Utility.updateMetaboliteDrawingPanel(aMetaboliteDrawingPanel,itsTopFrame.getSize().width,itsTopFrame.getSize().height);

						if(!aOutputFile.exists()){
							aOutputFile.mkdirs();
						}
						// The file name is the FRAGMENT label followed by the fragment number, so
						// fragment 7 becomes the label plus 7.jpeg; rows with the same fragment
						// number write to the same file.
						String aFileName = itsImgFilePath + System.getProperty("file.separator") + 
								MenuBundle.getValue("FRAGMENT") + aFragmentNo + ".jpeg";   


						// The image is 500 pixels wider and 25 pixels taller than the panel's
						// preferred size.
						ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName,(int)aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500,(int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25);
						ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName,(int)aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500,(int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25);

						// This second step is reached only when the image was written without an
						// exception.
						itsDownLoadPrgDlg.increasePRogressBarValue();
					} catch (Exception theEx) {
						theEx.printStackTrace();
					}
				}
				itsDownLoadPrgDlg.increasePRogressBarValue();
			}
			// Lets the launcher finish once this count is zero and its queue is empty.
			itsRunningThread--;	
		}
	}
}
