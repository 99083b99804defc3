/*
 * Produces structure images for the selected metabolites of a quantitation report. When images are
 * wanted, generateReport first fetches structure data from the server for the metabolite numbers
 * the module's filter returns. The fetch runs on a worker thread behind a modal progress dialog:
 * it writes a request file, gzips it, POSTs it, saves the reply and loads the parsed molecules,
 * bonds and charges into the MetaboliteModule. The image pass then runs on a second thread while
 * generateReport polls the shared volatile status field. That pass empties the image folder and
 * writes one JPEG per distinct metabolite number, unless images are off, in which case it only
 * advances the progress bar.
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
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.gui.DownLoadPrgDlg;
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
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.jfree.braderen.data.SMChartBundle;

/**
 * This class generates the images of the selected metabolites for the metabolite Quantitation Report
 * and performs the required Cursor operations.
 */
public class ReportMetaboliteQuantitationAnnotation 
{
    private TopFrame itsTopFrame;
    private MetaboliteModule itsMetaboliteModule;
    /**
     * A separate HashSet copied from the selected map's keys, so adding or removing keys in that
     * map later does not change it.
     */
    private Set itsMetaboliteNoSet;
    /**
     * Scratch holders that ImageExportThread overwrites for every metabolite, so after a run they
     * hold only the last metabolite's data.
     */
    private Vector itsMoleculeVector;
    private Map itsChargeInfoMap;
    private List itsBondInfoList;
    /**
     * Folder that ImageExportThread empties and then fills with the generated JPEG files.
     */
    private String itsImgFilePath;
    private boolean itsIsImageToBeCreated;
    /**
     * Serial number to metabolite number, both Integer; its size sets the progress maximum and its
     * ascending key order sets the order images are made in.
     */
    private TreeMap itsSelSNoMetaboliteNoMap;
    /**
     * Metabolite number to ID, looked up with an Integer key when each drawing panel is built.
     */
    private TreeMap itsMetaboliteNoMetaboliteIDMap;
    /**
     * Shared between worker threads and the polling loop in generateReport: 0 while running, 1
     * once ImageExportThread finds the progress dialog hidden, 2 once the image thread ends with
     * the status still 0.
     */
    volatile int itsThreadStatus = 0;

    /**
     * Constructor for the class
     * 
     * @param theTopFrame the top frame object
     * @param theImageFilePath the Image Path
     * @param theSelectedMetaboliteMap the Map containing the Metabolite No as key and Metabolite ID as Value 
     * @param theSelSNoMetaboliteNoMap the Map containing the selected serial no as key and Metabolite No as Value
     * @param theImageToBeCreated whether the metabolite images are to be created
     */
    public ReportMetaboliteQuantitationAnnotation(TopFrame theTopFrame, String theImageFilePath,
            TreeMap theSelectedMetaboliteMap, TreeMap theSelSNoMetaboliteNoMap, boolean theImageToBeCreated)
    {
        this.itsTopFrame = theTopFrame;
        this.itsImgFilePath = theImageFilePath;
        // Throws NullPointerException if theSelectedMetaboliteMap is null, because keySet is
        // called on it.
        this.itsMetaboliteNoSet = new HashSet(theSelectedMetaboliteMap.keySet());
        this.itsSelSNoMetaboliteNoMap = theSelSNoMetaboliteNoMap;
        this.itsMetaboliteNoMetaboliteIDMap = theSelectedMetaboliteMap;
        // The top frame must already have a metabolite manager, since the module is read from it
        // here.
        this.itsMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
        this.itsIsImageToBeCreated = theImageToBeCreated;
    }
    
    /**
     * This method is used to generate the metabolite quantitation report
     *
     */
    public boolean generateReport()
    {
        
        // Task to fetch the metabolites from server
        if(itsIsImageToBeCreated)
        {
            Set aMetaboliteNoSet = null;
            // The module filter is only called for a non-empty set; otherwise the server fetch
            // below is skipped.
            if(itsMetaboliteNoSet != null && itsMetaboliteNoSet.size() > 0)
            {
                aMetaboliteNoSet = itsMetaboliteModule.getFilteredMetaboliteNoSet(itsMetaboliteNoSet);
            }
                        
            // The server fetch happens only when the filter leaves at least one number; the report
            // then goes straight to image generation.
            if(aMetaboliteNoSet != null && aMetaboliteNoSet.size() > 0)
            {
                String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");

                // If the servlet URL cannot be reached, the cursor is reset, an error is shown and
                // no report is produced.
                if(!ConnectionManager.verifyConnection(aURLStr, itsTopFrame))
                { 
                    itsTopFrame.setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
                    JOptionPane.showMessageDialog(itsTopFrame,
                            MSGBundle.getValue("NO_CONNECTION"),
                            PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);

                    return false;
                }

                SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle
                        .getValue("GENERATE_REPORT"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));

                FetchMetabolitesThread aFetchMetabolitesFromServer = new FetchMetabolitesThread(
                        aSMProgressBarDlg, aMetaboliteNoSet);
                Thread aProcessThread = new Thread(aFetchMetabolitesFromServer);
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                aProcessThread.start();

                // Blocks here until the dialog closes, because it is modal; the fetch thread
                // updates it in the meantime.
                aSMProgressBarDlg.showSMProgressBarDlg(); // Modal Dialog
                if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) 
                {
                    // On cancel the fetch is interrupted and no report is generated.
                    aProcessThread.interrupt();
                    return false;
                }
            }
        }
        
        // The progress maximum is twice the number of selected entries, because ImageExportThread
        // adds two steps per entry after one initial step; for 3 entries the maximum is 6.
        DownLoadPrgDlg aProgressBarDlg = new DownLoadPrgDlg(itsTopFrame,
                MSGBundle.getValue("GENERATE_REPORT"));

        int aSize = itsSelSNoMetaboliteNoMap.size();
        // Reset before each run, because the field outlives a previous call and a leftover 1 or 2
        // would end the wait at once.
        this.itsThreadStatus = 0;
        aProgressBarDlg.setProgressBarMaxValue(aSize*2);
        
        ImageGeneratorThread aImageGeneratorThread = new ImageGeneratorThread(aProgressBarDlg);
        Thread aThread = new Thread(aImageGeneratorThread);
        aThread.start();
        
        aProgressBarDlg.showDlg();
        if (aProgressBarDlg.isVisible())
            aProgressBarDlg.setModal(true);
        // Wait until the image generation completes or the dialog has been closed
        while(true)
        {
        // Polls every 300 ms and returns true when the image thread has finished (2) or the dialog
        // was found hidden (1), so both paths report success.
        if(itsThreadStatus == 2)
        {
            return true;
        }
        try
        {
        	Thread.sleep(300);
        	if (itsThreadStatus == 1)
        	  break;
        }
	catch(Exception theEx)
	{
		// An interrupted sleep is only printed and the loop keeps polling.
		theEx.printStackTrace();
	}
        }
        return true;
        
    }

    /**
     * Parses the information available in the configuration file
     * 
     * @return the server URL, or null if it could not be read
     */
    private String parseServerConfigFile() 
    {
        // On any failure, the cursor is reset on the top frame and on the active frame's tabbed
        // pane, and null is returned to the caller.
        try 
        {
            return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
        } 
        catch (Exception theException) 
        {
            itsTopFrame.setCursor(new Cursor (Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor (Cursor.DEFAULT_CURSOR));

            theException.printStackTrace();
            return null;
        }
    }

    /**
     * This Class Generates the Images of the selected metabolites and saves them to the folder created 
     * to store the Report HTML Pages and the images.
     */    
    private class ImageGeneratorThread implements Runnable
    {
        DownLoadPrgDlg itsDownLoadPrgDlg;
        
        public ImageGeneratorThread(DownLoadPrgDlg theDownLoadPrgDlg)
        {
            this.itsDownLoadPrgDlg = theDownLoadPrgDlg;
            // Set modal before the dialog is shown by generateReport.
            this.itsDownLoadPrgDlg.setModal(true);
        }
        
        public void run()
        {
            // Returns only after every image is exported, because execute calls
            // ImageExportThread.run directly on this thread.
            execute();
            // Set one past the maximum so the bar shows full, whatever count the export reached.
            itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue() + 1);
            itsDownLoadPrgDlg.setMessage("Completed");
            itsDownLoadPrgDlg.setButtonTitle("Close");

            // Keeps a status of 1 (dialog hidden) as it is; a 0 becomes 2 so the polling loop in
            // generateReport returns.
            if(itsThreadStatus==0)itsThreadStatus=2;
            // Closes the dialog by itself when its check box is ticked; otherwise the user closes
            // it with the relabelled button.
            if (itsDownLoadPrgDlg.getIsCheckBoxSelected()) 
            {
                itsDownLoadPrgDlg.dispose();
            }
        }
        
        private void execute()
        {
            try
            {
                // Pause the thread for 200 milliseconds
                Thread.sleep(200);

                // run is called directly, not through a new Thread, so the export stays on the
                // current worker thread.
                ImageExportThread aImageExportThread = new ImageExportThread(itsDownLoadPrgDlg);
                aImageExportThread.run();
                
            }
            catch(Exception theEx)
            {
                theEx.printStackTrace();
            }  
        }
    }
    
    
    /**
     * Fetches the metabolites from the server and adds them to the metabolite module
     *
     */
    private class FetchMetabolitesThread implements Runnable {

        SMProgressBarDlg aSMProgressBarDlg;
        Set aMetaboliteNoSet;

        public FetchMetabolitesThread(SMProgressBarDlg theDownLoadPrgDlg, Set theMetaboliteNoSet)
        {
            this.aSMProgressBarDlg = theDownLoadPrgDlg;
            this.aSMProgressBarDlg.setModal(true);
            this.aMetaboliteNoSet = theMetaboliteNoSet;
        }

        /**
         * Any exception in execute is printed and swallowed, so the dialog is still marked
         * completed unless the user cancelled.
         */
        public void run()
        {
            execute();
            // After a cancel the dialog is left as it is, since generateReport has already
            // returned false.
            if (aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }

        }

        private void execute()
        {
            // The three flags record which resources were closed on the normal path, so the catch
            // block closes only the ones still open.
            OutputStream aOutputStream = null;
            InputStream aInputStream = null;
            HttpURLConnection aConnection = null;
            boolean isOutputStreamClosed = false;
            boolean isInputStreamClosed = false;
            boolean isConnectionClosed = false;

            try
            {
                String aUserDir = System.getProperty("user.dir");
                String aFileSep = System.getProperty("file.separator");
                File aOutPutFolder = new File(aUserDir + aFileSep
                        + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
                // The output folder under the working directory is created if missing, since the
                // request, gzip and reply files all go there.
                if (!aOutPutFolder.exists()) 
                {
                    aOutPutFolder.mkdirs();
                }

                String aURLStr = parseServerConfigFile()
                        + MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");
                String aTextFilePath = aUserDir + aFileSep
                        + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep
                        + FileBundle.getValue("FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME");

                String aZipFilePath = aUserDir + aFileSep
                        + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep
                        + FileBundle.getValue("FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME");

                FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
                // Writes the requested metabolite numbers to the request text file, which is then
                // gzipped and read back as the request body.
                aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aMetaboliteNoSet, aTextFilePath);

                FileCompresser aFileCompresser = new FileCompresser();
                aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);

                byte[] aZipBytes = aFileCompresser.getFile(aZipFilePath);

                URL aURL = new URL(aURLStr);
                // ServerInfo.SECURE_CONNECTION selects HTTPS with CustomHostnameVerifier;
                // otherwise plain HTTP is used.
                if (ServerInfo.SECURE_CONNECTION)
                {
                    aConnection = (HttpsURLConnection) aURL.openConnection();
                    ((HttpsURLConnection) aConnection)
                            .setHostnameVerifier(new CustomHostnameVerifier());
                }
                else
                { 
                    aConnection = (HttpURLConnection) aURL.openConnection();
                }

                aConnection.setDoOutput(true);
                aConnection.setDoInput(true);
                aConnection.setRequestProperty("Content-Type", "text/xml");
                aConnection.setUseCaches(false);
                aConnection.setRequestMethod("POST");

                // The gzip bytes are sent as the POST body; the output stream must be closed
                // before the reply is read.
                aOutputStream = aConnection.getOutputStream();
                aOutputStream.write(aZipBytes);
                aOutputStream.flush();
                aOutputStream.close();
                isOutputStreamClosed = true;
                String aMetaboliteOutputFilePath = aUserDir + aFileSep
                + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep
                + FileBundle.getValue("FETCHMETABOLITES_OUTPUT_FILE");

                // For an HTTP error status the standard library throws IOException here, which
                // sends control to the catch block and loads nothing.
                aInputStream = aConnection.getInputStream();
                URLZipFileCreater aZipper = new URLZipFileCreater();
                // The reply is saved to a file first, and the parser reads that file rather than
                // the stream.
                aZipper.getFileFromStream(aInputStream, aMetaboliteOutputFilePath);
                if (aInputStream != null)
                    aInputStream.close();
                isInputStreamClosed = true;

                if (aConnection != null)
                    aConnection.disconnect();
                isConnectionClosed = true;

                // The request files are deleted only on success; if an exception is thrown they
                // stay in the output folder.
                File aRequestTextFile = new File(aTextFilePath);
                File aRequestZIPFile = new File(aZipFilePath);
                aRequestTextFile.delete();
                aRequestZIPFile.delete();

                FetchMetabolitesXMLParser aFetchMetabolitesXMLParser = new FetchMetabolitesXMLParser();
                aFetchMetabolitesXMLParser.parseXML(new File(aMetaboliteOutputFilePath));
                
                // Each element is a List row handed to the module; molecules, bonds and charges
                // are added in that order.
                List aMoleculesList = aFetchMetabolitesXMLParser.getMoleculesList();
                for(int i = 0; i<aMoleculesList.size(); i++)
                {
                    itsMetaboliteModule.addMoleculeInfo((List)aMoleculesList.get(i));
                }

                List aBondsList = aFetchMetabolitesXMLParser.getBondsList();
                for(int i = 0; i<aBondsList.size(); i++)
                {
                    itsMetaboliteModule.addBondInfo((List)aBondsList.get(i));
                }

                List aChargeList = aFetchMetabolitesXMLParser.getChargeList();
                for(int i = 0; i<aChargeList.size(); i++)
                {
                    itsMetaboliteModule.addChargeInfo((List)aChargeList.get(i));
                }

            }
            catch (Exception theException)
            {
                theException.printStackTrace();
                try
                {
                    if (aOutputStream != null && !isOutputStreamClosed)
                        aOutputStream.close();
                    if (aInputStream != null && !isInputStreamClosed)
                        aInputStream.close();
                    if (aConnection != null && !isConnectionClosed)
                        aConnection.disconnect();
                }
                catch (Exception theExc)
                {
                    theExc.printStackTrace();
                }
            }
        }
    }
    
    
    /**
     * Run synchronously by ImageGeneratorThread rather than as its own thread; all its failures
     * are printed and end the loop early.
     */
    private class ImageExportThread implements Runnable{
    	 DownLoadPrgDlg itsDownLoadPrgDlg;
    	 
    	 public ImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg){
    		 itsDownLoadPrgDlg = theDownLoadPrgDlg;
    	 }
    	 public void run(){
    		     		 
    		 try
    		 {
    			 // First progress step, taken before any entry is processed.
    			 itsDownLoadPrgDlg.increasePRogressBarValue();
    			 
    			 // taking an extra step to free the memory                
                 System.gc();

                 
                 // A hidden dialog sets status 1 so generateReport stops waiting, but the export
                 // carries on regardless.
                 if(itsDownLoadPrgDlg.isVisible()!=true){
                     itsThreadStatus=1;
                   }
                 
                 File aOutputFile = new File(itsImgFilePath);
                 
                 // Remove the previously exported files from the directory
                 if(aOutputFile.exists())
                 {
                    // Every file in the image folder is deleted, so each run starts from an empty
                    // folder.
                    File[] aFilesArray = aOutputFile.listFiles();
                    File aTempFile;
                    for(int j=0; j < aFilesArray.length; j++)
                    {
                        aTempFile = (File) aFilesArray[j];
                        aTempFile.delete();
                    }                        
                 }

                 
                 Map aMoleculeNoConnectedMoleculesNoListMap = null;
                 Iterator aIterator = itsSelSNoMetaboliteNoMap.keySet().iterator();
                 while(aIterator.hasNext())
                 {
                	 // The 30 ms pause also makes an interrupt throw InterruptedException, which
                	 // ends the loop through the catch block.
                	 Thread.sleep(30);
                    int aMetaboliteNo = ((Integer)itsSelSNoMetaboliteNoMap.get((Integer)aIterator.next())).intValue();
                    // Numbers of 0 or less get no image, but they still count two progress steps.
                    if(aMetaboliteNo > 0)
                    {
                       if(itsIsImageToBeCreated)
                       {
                          itsMoleculeVector = itsMetaboliteModule.getMoleculeInfoVector(aMetaboliteNo);
                          itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(aMetaboliteNo);
                          itsBondInfoList = itsMetaboliteModule.getBondsInfoList(aMetaboliteNo);

                          // Molecules, bonds and charges must be interpreted before the drawing
                          // panel is built from the same vector and list.
                          Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
                          aMoleculeNoConnectedMoleculesNoListMap = itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(aMetaboliteNo);

                          MetaboliteDrawingPanel aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, itsBondInfoList, "", (String)itsMetaboliteNoMetaboliteIDMap.get(new Integer(aMetaboliteNo)), aMoleculeNoConnectedMoleculesNoListMap);
                          
                          // The panel is laid out against the current top frame size before its
                          // preferred size is read for the image.
                          Utility.updateMetaboliteDrawingPanel(aMetaboliteDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);

                          if (!aOutputFile.exists())
                             aOutputFile.mkdirs();
                          
                          // The name joins the METABOLITE bundle text, the number and the JPEG
                          // extension, so number 12 gives that text followed by 12 and the
                          // extension.
                          String aImageName = MenuBundle.getValue("METABOLITE") + aMetaboliteNo + SMChartBundle.getValue("JPEG_EXT");
                          String aFileName = itsImgFilePath + System.getProperty("file.separator") + aImageName;

                          // The folder is listed again for each entry, so a metabolite number that
                          // appears under two serial numbers is drawn only once.
                          final List aFilesList = Arrays.asList(aOutputFile.list());

                          if (!aFilesList.contains(aImageName))
                          {
                             // The image is 25 pixels taller than the panel's preferred height.
                             ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, (int)aMetaboliteDrawingPanel.getPreferredSize().getWidth(), (int)aMetaboliteDrawingPanel.getPreferredSize().getHeight() + 25);
                          }
                       }
                    }
                    // Two steps per entry, which together with the first step gives 2n+1
                    // increments against a maximum of 2n.
                    itsDownLoadPrgDlg.increasePRogressBarValue();
                    itsDownLoadPrgDlg.increasePRogressBarValue();
                 }            	
    			 
    		 }
    		 catch(Exception theEx)
    		 {
    			 theEx.printStackTrace();
    		 }
    		 
    		
    	 }
    }

}
