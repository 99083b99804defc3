/*
 * Builds the images for a report: it can first fetch metabolite structure data from a server, then
 * draws one JPEG per selected metabolite number and, if asked, a mass spectrum chart into an
 * output folder. generateReport drives both phases. FetchMetabolitesThread posts a gzip-compressed
 * request file, saves the reply, parses it and adds molecules, bonds and charges to the shared
 * MetaboliteModule. ImageGeneratorThread then starts a single ImageExportThread through a small
 * scheduler, and the threads report back through the volatile fields itsRunningThread and
 * itsThreadStatus. With the progress-bar flag set, the work runs on background threads behind
 * modal dialogs; without it, the same execute methods run on the caller's thread.
 */
package com.braderen.simmet.report;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.FetchMetaboliteDataTxtFileBuilder;
import com.braderen.simmet.control.FetchMetabolitesXMLParser;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.gui.DownLoadPrgDlg;
import com.braderen.simmet.gui.MetaboliteChartDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.manager.ConnectionManager;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ScreenImage;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;

import java.awt.Cursor;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.jfree.braderen.data.SMChartBundle;

/**
 * Keeps the options given at construction, plus drawing state that ImageExportThread overwrites
 * for each metabolite it draws.
 */
public class ReportMSAnnotation {
	private TopFrame itsTopFrame = null;
	private MetaboliteModule itsMetaboliteModule= null;
	/**
	 * Metabolite numbers to fetch from the server; null or empty skips the fetch phase.
	 */
	private Set itsMetaboliteNoSet = null;
	/**
	 * Set only by the second constructor; while it is null, the spectrum comes from the profile of
	 * the node selected in the project tree.
	 */
	private Set itsSpectrumProfileNoSet = null;

	private MetaboliteInfo itsMetaboliteInfo = null;
	private Vector itsMoleculeVector = null;
	private Map itsChargeInfoMap = null;
	/**
	 * Its values are the metabolite numbers to draw, and its size sets the progress bar maximum;
	 * duplicate values collapse into a single image.
	 */
	private Map itsSelRowMap = null;
	private List itsBondInfoList = null;
	/**
	 * Used as a folder: its files are listed, deleted or created, and image names are joined onto
	 * it.
	 */
	private String itsImgFilePath = null;
	private boolean itsIsImageToBeCreated = false;
	private boolean itsIsSpectrumToBeCreated = false;
	private boolean itsIsImagePrgBarToRun = false;

	/**
	 * 0 while running, 1 when the export thread finds the progress dialog already hidden, 2 when
	 * ImageGeneratorThread.run finishes normally; generateReport polls it.
	 */
	volatile int itsThreadStatus = 0;
	/**
	 * Number of ImageExportThreads inside run; the scheduler loop in ImageGeneratorThread.execute
	 * waits for it to drop back to 0.
	 */
	volatile int itsRunningThread = 0;

	/**
	 * theTopFrame must not be null, because it is read here for the metabolite module.
	 */
	public ReportMSAnnotation (String theFilePath, TopFrame theTopFrame, Set theMetaboliteNoSet, Map theSelRowMap, boolean theImageToBeCreated, boolean theSpectrumToBeCreated, boolean theIsImagePrgBarToRun) {
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsMetaboliteNoSet = theMetaboliteNoSet;
		itsSelRowMap = theSelRowMap;
		itsMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
		itsIsImageToBeCreated = theImageToBeCreated;
		itsIsSpectrumToBeCreated = theSpectrumToBeCreated;
		itsIsImagePrgBarToRun  = theIsImagePrgBarToRun;
	}

	/**
	 * Same as the first constructor, but also takes the profile numbers whose spectra are charted.
	 */
	public ReportMSAnnotation (String theFilePath, TopFrame theTopFrame, Set theMetaboliteNoSet, Map theSelRowMap, Set theSpectrumProfileNoSet, boolean theImageToBeCreated, boolean theSpectrumToBeCreated, boolean theIsImagePrgBarToRun) {
		itsImgFilePath = theFilePath;
		itsTopFrame = theTopFrame;
		itsMetaboliteNoSet = theMetaboliteNoSet;
		itsSelRowMap = theSelRowMap;
		itsMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
		itsIsImageToBeCreated = theImageToBeCreated;
		itsIsSpectrumToBeCreated = theSpectrumToBeCreated;
		itsIsImagePrgBarToRun  = theIsImagePrgBarToRun;
		itsSpectrumProfileNoSet = theSpectrumProfileNoSet;
	}

	/**
	 * Returns false when there is no server connection, when the user cancels the fetch or when
	 * the fetch fails; otherwise true, including when the progress dialog is closed early.
	 */
	public boolean generateReport() {
		itsThreadStatus = 0;

		if (itsIsImageToBeCreated) {
			Set aMetaboliteNoSet = null;

			// Unless the input set has entries, aMetaboliteNoSet stays null and no fetch is made.
			if ((itsMetaboliteNoSet != null) && (itsMetaboliteNoSet.size() > 0)) {
				aMetaboliteNoSet = itsMetaboliteModule.getFilteredMetaboliteNoSet(itsMetaboliteNoSet);
			}

			// Fetch metabolite info from Server
			if ((aMetaboliteNoSet != null) && (aMetaboliteNoSet.size() > 0)) {
				// String.valueOf turns a null server URL into the text "null", so the connection
				// check below still gets a string.
				String aURLStr = (String.valueOf(parseServerConfigFile()).concat(MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH")));
				if (!ConnectionManager.verifyConnection(aURLStr,itsTopFrame)) {
					itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
					JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					// The dialog is made modal by the FetchMetabolitesThread constructor; its
					// option is read once showSMProgressBarDlg returns.
					SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG")); 
					FetchMetabolitesThread aFetchMetabolitesFromServer = new FetchMetabolitesThread(aSMProgressBarDlg, aMetaboliteNoSet);

					if(itsIsImagePrgBarToRun) {
						Thread aProcessThread = new Thread(aFetchMetabolitesFromServer);
						itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
						aProcessThread.start();
						aSMProgressBarDlg.showSMProgressBarDlg();
						// Cancel interrupts the fetch thread and drops the whole report.
						if(aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION){
							aProcessThread.interrupt();
							return false;
						}
					} else {
						// Runs on the caller's thread, so no dialog is shown before the isFailed
						// check.
						aFetchMetabolitesFromServer.execute();		
					}
					// A failed fetch has shown its error, and no report is generated.
					if(aFetchMetabolitesFromServer.isFailed) {
						return false;
					}
				}
			}
		}

		DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame, MSGBundle.getValue("GENERATE_REPORT"));
		int aSize = itsSelRowMap.size();
		// ImageExportThread advances one step at start, two per distinct metabolite number and two
		// after the spectrum step; for example 3 rows give a maximum of 3*2+2 = 8.
		aProgreeBarDlg.setProgressBarMaxValue(aSize*2 + 2);
		// Reset again so that only the image phase can set it.
		itsThreadStatus = 0;
		ImageGeneratorThread aImageGeneratorThread = new ImageGeneratorThread(aProgreeBarDlg);

		if(itsIsImagePrgBarToRun) {
			Thread aThread = new Thread(aImageGeneratorThread);
			aThread.start();
			aProgreeBarDlg.showDlg();
			if (aProgreeBarDlg.isVisible()) {
				aProgreeBarDlg.setModal(true);
			}

			// Polls every 300 ms until the status is 2; a status of 1 returns at once while the
			// export keeps running in the background.
			while(itsThreadStatus != 2) {
				try {
					Thread.sleep(300);								
					if (itsThreadStatus == 1) {
						return true;
					}
				} 
				catch (Exception theEx) {
					theEx.printStackTrace();
				}
			}
		} else {
			// ImageExportThread still runs on its own thread, but execute waits for it to finish
			// before returning.
			aImageGeneratorThread.execute();	
		}

		return true;
	}

	/**
	 * Reads the server URL from the frame's ServerInfo object; on any exception it restores the
	 * default cursors and returns null.
	 */
	private String parseServerConfigFile() {
		try {
			// To read the server parameter info
			return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();

		} catch (Exception theEx) {
			itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			// Resets the tabbed pane of the active frame too, so neither cursor is left changed
			// after the failure.
			TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			theEx.printStackTrace();
		}
		return null;
	}

	/**
	 * Sends the request and stores the reply; generateReport reads isFailed once execute returns
	 * or the dialog closes.
	 */
	private class FetchMetabolitesThread implements Runnable {
		SMProgressBarDlg aSMProgressBarDlg;
		Set aMetaboliteNoSet;
		boolean isFailed = false;

		public FetchMetabolitesThread(SMProgressBarDlg theDownLoadPrgDlg, Set theMetaboliteNoSet) {
			aSMProgressBarDlg = theDownLoadPrgDlg;
			// Made modal here so that generateReport's show call waits for the fetch to end or be
			// cancelled.
			aSMProgressBarDlg.setModal(true);
			aMetaboliteNoSet = theMetaboliteNoSet;
		}

		public void run() {
			execute();
			// After a failure or a cancel, the dialog is left as it was closed.
			if(isFailed || aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
				return;
			}
			// On success the bar stops being indeterminate and the button becomes Close; if the
			// dialog's check box is selected, the dialog closes itself and the status bar goes
			// back to ready.
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			if(aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}

		/**
		 * The three closed flags record which resources the success path has already released, so
		 * the catch block closes only the rest.
		 */
		private void execute() {
			OutputStream aOutputStream = null;
			InputStream  aInputStream = null; 
			HttpURLConnection aConnection = null;
			boolean isOutputStreamClosed = false;
			boolean isInputStreamClosed = false;
			boolean isConnectionClosed = false;

			try {
				// getting the working directory to store the data files
				String aUserDir = System.getProperty("user.dir");
				String aFileSep = System.getProperty("file.separator");
				// Request and response files sit in the output folder under the working directory,
				// which is created if it is missing.
				File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
				if(!aOutPutFolder.exists()) {
					aOutPutFolder.mkdirs();
				}

				String aURLStr = (String.valueOf(parseServerConfigFile()).concat(MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH")));

				// Path of the .txt and .zip request files
				String aTextFilePath = (String.valueOf(aUserDir).concat(aFileSep).concat(MenuBundle.getValue("OUTPUT_FOLDER_NAME")) + aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME"));
				String aZipFilePath =  (String.valueOf(aUserDir).concat(aFileSep).concat(MenuBundle.getValue("OUTPUT_FOLDER_NAME")) + aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME"));

				// Creating the request text file for the metabolite numbers
				FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder  = new FetchMetaboliteDataTxtFileBuilder();
				// Writes the metabolite numbers to a text file, gzips it and reads the compressed
				// bytes to use as the request body.
				aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aMetaboliteNoSet,aTextFilePath);

				// Compressing the text file to the GZip format
				FileCompresser aFileCompresser = new FileCompresser();
				aFileCompresser.compressFileToGZip(aTextFilePath,aZipFilePath);

				// Getting the bytes from the Zip File
				byte[] abyte = aFileCompresser.getFile(aZipFilePath);

				URL aURL = new URL(aURLStr);
							
				// ServerInfo.SECURE_CONNECTION picks HTTPS with CustomHostnameVerifier; otherwise
				// plain HTTP.
				if (ServerInfo.SECURE_CONNECTION) {
					aConnection = (HttpsURLConnection)aURL.openConnection();
					((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
				} else {
					aConnection = (HttpURLConnection)aURL.openConnection();
				}

				// Setting different atttributes of the URLConnection
				aConnection.setDoOutput(true);
				aConnection.setDoInput(true);
				aConnection.setRequestProperty("Content-Type", "text/xml");
				aConnection.setUseCaches(false);
				aConnection.setRequestMethod("POST");

				// sending the bytes to the server
				aOutputStream =  aConnection.getOutputStream();
				aOutputStream.write(abyte);
				aOutputStream.flush();
				// The request body is finished and closed before the response stream is opened.
				aOutputStream.close();
				isOutputStreamClosed = true;

				String aMetaboliteOutputFilePath = (String.valueOf(aUserDir).concat(aFileSep).concat(MenuBundle.getValue("OUTPUT_FOLDER_NAME")) + aFileSep + FileBundle.getValue("FETCHMETABOLITES_OUTPUT_FILE"));

				aInputStream = aConnection.getInputStream();
				URLZipFileCreater aZipper = new URLZipFileCreater();
				// Writes the response stream to the output file, then closes the stream and
				// disconnects, setting each flag.
				aZipper.getFileFromStream(aInputStream,aMetaboliteOutputFilePath);
				if (aInputStream != null) {
					aInputStream.close(); 
				}
				isInputStreamClosed = true;
				if (aConnection != null) {
					aConnection.disconnect(); 
				}
				isConnectionClosed = true;

				// Delete the text and zip file
				File aRequestTextFile = new File(aTextFilePath);
				File  aRequestZIPFile = new File(aZipFilePath);
				aRequestTextFile.delete();
				aRequestZIPFile.delete();

				// Parses the saved response; each element of the molecule, bond and charge lists
				// is itself a List handed to the shared module.
				FetchMetabolitesXMLParser aFetchMetabolitesXMLParser = new FetchMetabolitesXMLParser();
				aFetchMetabolitesXMLParser.parseXML(new File(aMetaboliteOutputFilePath));

				List aMoleculesList = aFetchMetabolitesXMLParser.getMoleculesList();
				for (int i=0; i<aMoleculesList.size(); i++) 
					itsMetaboliteModule.addMoleculeInfo((List)aMoleculesList.get(i));

				List aBondsList = aFetchMetabolitesXMLParser.getBondsList();
				for (int i=0; i<aBondsList.size(); i++) 
					itsMetaboliteModule.addBondInfo((List)aBondsList.get(i));


				List aChargeList = aFetchMetabolitesXMLParser.getChargeList();
				for (int i=0; i<aChargeList.size(); i++) 
					itsMetaboliteModule.addChargeInfo((List)aChargeList.get(i));

			} catch(Exception theException) {

				// Disposing the dialog first closes the modal progress dialog, so generateReport
				// can go on and see isFailed before the error message is shown.
				theException.printStackTrace();
				isFailed = true;
				aSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, theException.getMessage(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				try {
					if ((aOutputStream != null) && (!isOutputStreamClosed)) {
						aOutputStream.close(); 
					}
					if ((aInputStream != null) && (!isInputStreamClosed)) {
						aInputStream.close(); 
					}
					if ((aConnection != null) && (!isConnectionClosed)) {
						aConnection.disconnect(); 
					}
				}
				catch(Exception theExc) {
					theExc.printStackTrace();
				}
			}
		}
	}

	/**
	 * Runs the export step and then marks the progress dialog as completed.
	 */
	private class ImageGeneratorThread implements Runnable{
		DownLoadPrgDlg itsDownLoadPrgDlg;

		public ImageGeneratorThread(DownLoadPrgDlg theDownLoadPrgDlg){
			itsDownLoadPrgDlg = theDownLoadPrgDlg; 
			itsDownLoadPrgDlg.setModal(true);
		}

		public void run() {
			execute();
			// Sets the bar one past its maximum so it reads as full whatever count the export
			// reached.
			itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue()+1);
			itsDownLoadPrgDlg.setMessage("Completed");
			itsDownLoadPrgDlg.setButtonTitle("Close");
			// Only 0 becomes 2, so a 1 set by the export thread (dialog closed) is not
			// overwritten.
			if (itsThreadStatus == 0) {
				itsThreadStatus = 2;
			}
			if(itsDownLoadPrgDlg.getIsCheckBoxSelected()) {
				itsDownLoadPrgDlg.dispose();
			}
		}

		/**
		 * After a 200 ms pause it queues one ImageExportThread in the "ExportThread" group and
		 * runs the queue one thread at a time.
		 */
		private void execute() {
			try {
				Thread.sleep(200);
			}
			catch(Exception theEx){
				theEx.printStackTrace();
			}

			ThreadGroup aThGrp = new ThreadGroup("ExportThread");
			ImageGeneratorThreadScheduler aImageThreadScheduler = new ImageGeneratorThreadScheduler();					
			ImageExportThread aImageExportThread = new ImageExportThread(itsDownLoadPrgDlg);
			Thread aThread = new Thread(aThGrp, aImageExportThread);		
			aImageThreadScheduler.addThread(aThread);

			Vector aThrdVector = aImageThreadScheduler.getThreadVector();
			int aTotalThread = aThrdVector.size();
			Thread aTh;
			try {
				// Starts the head of the queue only when no export thread is running, then removes
				// it; otherwise it sleeps 200 ms. The 350 ms pause lets the started thread raise
				// itsRunningThread before the exit test, which ends the loop once nothing runs and
				// the queue is empty.
				do {		
					if (itsRunningThread < 1) {
						if (aThrdVector.size() > 0) {
							aTh  = (Thread) (aThrdVector.get(0));
							aTotalThread--;
							aTh.start();
							Thread.sleep(350);
							aThrdVector.remove(0);
						}
					}	
					else {			
						Thread.sleep(200);
					}
				}while (!((itsRunningThread == 0) && (aThrdVector.size() == 0)));		

			}
			catch(Exception theEx){
				theEx.printStackTrace();
			}
		}
	}


	/**
	 * A plain queue of threads; getThreadVector returns the live vector, so removals in execute
	 * change the scheduler's own contents.
	 */
	private class ImageGeneratorThreadScheduler {

		Vector itsThreadVector = new Vector();

		public ImageGeneratorThreadScheduler(){			
		}


		public void addThread(Thread theThread) {
			itsThreadVector.add(theThread);
		}

		public Vector getThreadVector() {
			return itsThreadVector;
		}
	}


	/**
	 * Draws every metabolite image and then the spectrum chart, advancing the shared progress
	 * dialog as it goes.
	 */
	private class ImageExportThread implements Runnable {
		DownLoadPrgDlg itsDownLoadPrgDlg;

		public ImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg) {
			itsDownLoadPrgDlg= theDownLoadPrgDlg;	
		}

		public void run()  {
			// Counted up on entry and down at the end, which tells the scheduler loop the export
			// has finished.
			itsRunningThread = itsRunningThread + 1;
			if(itsIsImagePrgBarToRun) {
				try {
					itsDownLoadPrgDlg.increasePRogressBarValue();
					System.gc();
					// If the dialog is already hidden, status 1 lets generateReport return while
					// this thread goes on working.
					if(!itsDownLoadPrgDlg.isVisible()) {
						itsThreadStatus = 1;
					}
				}
				catch(Exception theEx){
					theEx.printStackTrace();
				}
			}

			File aOutputFile = new File(itsImgFilePath);
			//--------------------- deleting all the files created previously in the output folder -----------//
			if(itsIsImagePrgBarToRun && aOutputFile.exists()) {

				File[] aFilesArray =  aOutputFile.listFiles();
				for(int j=0; j<aFilesArray.length; j++){
					File aTempFile = aFilesArray[j];
					aTempFile.delete();	
				}

			}

			Set<Integer> aMetaboliteNoSet = new HashSet<Integer>();
			aMetaboliteNoSet.addAll(itsSelRowMap.values());

			// Molecule and bond data are loaded in bulk once; each entry is removed after its
			// image is drawn.
			Map<Integer,Vector> aMetaboliteNoAndMetaboliteMoleculesInfoMap = itsMetaboliteModule.getMetaboliteNoAndMetaboliteMoleculesInfoMap(aMetaboliteNoSet);
			Map<Integer,List<MetaboliteBondsInfo>> aMetaboliteNoAndMetaboliteBondsInfoMap = itsMetaboliteModule.getMetaboliteNoAndMetaboliteBondsInfoMap(aMetaboliteNoSet);

			Iterator<Integer> aIterator = aMetaboliteNoSet.iterator();
			Map aMoleculeNoConnectedMoleculesNoListMap = null;		
			while(aIterator.hasNext()) {
				int aMetaboliteNo = aIterator.next();
				// The numbers 0 and -1 get no image, but they still advance the progress bar
				// below.
				if((aMetaboliteNo != 0) && (aMetaboliteNo != -1) && itsIsImageToBeCreated) {
					try {

						if(!aOutputFile.exists()) {
							aOutputFile.mkdirs();
						}

						// The name is the METABOLITE label, the number and the JPEG extension; if
						// a file of that name is already in the folder, this metabolite is not
						// drawn again.
						String aImageName = MenuBundle.getValue("METABOLITE") + aMetaboliteNo + SMChartBundle.getValue("JPEG_EXT");
						String aFileName = itsImgFilePath + System.getProperty("file.separator") + aImageName;
						List aFilesList = Arrays.asList(aOutputFile.list());

						if(!aFilesList.contains(aImageName)) {


							// Getting the information from the database to create the molecule
							itsMetaboliteInfo = new MetaboliteInfo();

							// Numbers with no entry in the maps are drawn from an empty vector or
							// list.
							if (aMetaboliteNoAndMetaboliteMoleculesInfoMap.containsKey(aMetaboliteNo)) {
								itsMoleculeVector = aMetaboliteNoAndMetaboliteMoleculesInfoMap.get(aMetaboliteNo);
							}
							else {
								itsMoleculeVector = new Vector();
							}

							itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(aMetaboliteNo);

							if (aMetaboliteNoAndMetaboliteBondsInfoMap.containsKey(aMetaboliteNo)) {
								itsBondInfoList = aMetaboliteNoAndMetaboliteBondsInfoMap.get(aMetaboliteNo);
							}
							else {
								itsBondInfoList = new ArrayList();
							}

							List<String> aMetaboliteInfoList = itsMetaboliteModule.getMetaboliteIDAndPeptideSequence(aMetaboliteNo);

							// getting the map for the view of the bonds from one molecule to other									
							if((itsBondInfoList != null) && (itsBondInfoList.size() > 0)) {
								aMoleculeNoConnectedMoleculesNoListMap = itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(itsBondInfoList);
							}

							// Interpreting the molecules with their bonds and charges
							Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);

							MetaboliteDrawingPanel aMetaboliteDrawingPanel = null;
							// A null ID list means no panel and no image file for this metabolite.
							if(aMetaboliteInfoList != null){
								aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, itsBondInfoList, aMetaboliteInfoList.get(1), aMetaboliteInfoList.get(0),aMoleculeNoConnectedMoleculesNoListMap);
							}

							if(aMetaboliteDrawingPanel != null){
								Utility.updateMetaboliteDrawingPanel(aMetaboliteDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
								// The image is 500 pixels wider and 25 taller than the preferred
								// size; a preferred 800x600 gives 1300x625.
								ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, (int)aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500, (int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25);
								ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, (int)aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500, (int)aMetaboliteDrawingPanel.getPreferredSize().getHeight()+25);

							}

							// Clears the shared working fields and drops the map entries so data
							// for drawn metabolites is not kept.
							itsBondInfoList = null;
							itsMoleculeVector  = null;
							aMetaboliteInfoList = null;

							aMetaboliteNoAndMetaboliteMoleculesInfoMap.remove(aMetaboliteNo);
							aMetaboliteNoAndMetaboliteBondsInfoMap.remove(aMetaboliteNo);
						}
					}
					catch(Exception theEx){
						theEx.printStackTrace();
					}
				}

				// Two steps per distinct number, whether or not an image was made.
				if(itsIsImagePrgBarToRun) {
					itsDownLoadPrgDlg.increasePRogressBarValue();
					itsDownLoadPrgDlg.increasePRogressBarValue();
				}
			}

			// Creating the Spectrum image
			try {
			// With a profile set, one chart per profile named with the _number suffix; without it,
			// one chart for the selected node's profile, with no number in the name.
			if(itsIsSpectrumToBeCreated) {
				String aImageFileName = "";
				if(itsSpectrumProfileNoSet != null) {
					Iterator aProfileNoIterator1 = itsSpectrumProfileNoSet.iterator();
					while(aProfileNoIterator1.hasNext()) {
						int aProfileNo = (Integer) aProfileNoIterator1.next();
						List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
						// Index 0 of the profile info is the MBYZ list and index 1 the
						// intensities; sorting MBYZ ascending makes its first and last entries the
						// chart range, so [300.5, 120.1, 210.0] gives 120.1 to 300.5.
						List aMBYZList = (List) aProfileInfo.get(0);
						List aIntensityList = (List) aProfileInfo.get(1);
						double aMaxIntensityVal = (Double)Collections.max(aIntensityList);
						Collections.sort(aMBYZList);
						aImageFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") +  MenuBundle.getValue("UNDERSCORE_LBL") +aProfileNo + SMChartBundle.getValue("JPEG_EXT");
						MetaboliteChartDialog aMetaboliteChartDialog = new MetaboliteChartDialog(itsTopFrame,MenuBundle.getValue("MASS_SPECTRUM"),((Double)aMBYZList.get(0)).doubleValue(),((Double)aMBYZList.get(aMBYZList.size()-1)).doubleValue(),false, aImageFileName,aProfileNo,aMBYZList,aMaxIntensityVal);
						aMetaboliteChartDialog.showDialog();

					}
				} else {
					int aProfileNo = 0;
					// A selected ProfileTreeNode gives the active frame's profile tree node
					// number; any other selection uses the LC-MS data analysis node.
					if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aProfileNo = TopFrame.ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
					}
					else {
						aProfileNo = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
					}
					List aProfileInfo = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNo);
					List aMBYZList = (List) aProfileInfo.get(0);
					List aIntensityList = (List) aProfileInfo.get(1);
					double aMaxIntensityVal = (Double)Collections.max(aIntensityList);
					Collections.sort(aMBYZList);
					aImageFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("SPECTRUM_IMAGE_NAME") +  SMChartBundle.getValue("JPEG_EXT");
					MetaboliteChartDialog aMetaboliteChartDialog = new MetaboliteChartDialog(itsTopFrame,MenuBundle.getValue("MASS_SPECTRUM"),((Double)aMBYZList.get(0)).doubleValue(),((Double)aMBYZList.get(aMBYZList.size()-1)).doubleValue(),false, aImageFileName,aProfileNo,aMBYZList,aMaxIntensityVal);
					aMetaboliteChartDialog.showDialog();
				}
			}
			}
			catch(Exception theEx){
				theEx.printStackTrace();
			}

			if(itsIsImagePrgBarToRun) {
				itsDownLoadPrgDlg.increasePRogressBarValue();
				itsDownLoadPrgDlg.increasePRogressBarValue();
			}

			// Dropping back to 0 with an empty queue ends the scheduler loop in
			// ImageGeneratorThread.execute.
			itsRunningThread = itsRunningThread - 1;
		}
	}
}
