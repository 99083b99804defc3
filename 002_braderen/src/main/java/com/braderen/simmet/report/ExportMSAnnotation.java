/*
 * Exports structure images for selected metabolites in two stages. exportMetabolites first asks
 * the server for structure data on the metabolite numbers that the module's filter returns. It
 * writes a request text file, gzips it, posts it, saves the reply, parses molecules, bonds and
 * charges out of it, and adds them to the module. It then starts a generator thread that runs one
 * export worker, and polls the shared volatile itsThreadStatus until the worker side reports
 * completion or a closed dialog. The worker redraws each selected row's metabolite from the module
 * data and saves it as a JPEG, advancing the progress bar as it goes.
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
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;
import com.braderen.simmet.gui.DownLoadPrgDlg;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

/**
 * This class is used to generate and displays the Metabolite Annotations.
 */

public class ExportMSAnnotation
{
    /**
     * Export status: 0 while running, 1 once the worker finds the progress dialog hidden, and 2
     * when the generator finishes with the status still 0; exportMetabolites polls it.
     */
    volatile int itsThreadStatus = 0;
    /**
     * Number of export workers currently inside run; the generator starts the next queued worker
     * only while this is below 1, and ends when it is 0 and the queue is empty.
     */
    volatile int itsRunningThread = 0;
    private TopFrame itsTopFrame;
    private MetaboliteModule itsMetaboliteModule;
    /**
     * Metabolite numbers whose structure data may be fetched; when null or empty, the fetch is
     * skipped.
     */
    private Set itsMetaboliteNoSet;
    private MetaboliteInfo itsMetaboliteInfo;
    private Vector itsMoleculeVector;
    private Map itsChargeInfoMap;
    /**
     * Maps each selected row key (Integer) to its metabolite number (Integer); number 0 is not
     * drawn, and the map's size sets the progress bar range.
     */
    private Map itsSelRowMap;
    private List itsBondInfoList;
    /**
     * Folder that receives the JPEG images; the files already in it are deleted at the start of
     * each export.
     */
    private String itsImgFilePath;

    public ExportMSAnnotation(String theFilePath, TopFrame theTopFrame, Set theMetaboliteNoSet, Map theSelRowMap)
    {
        itsImgFilePath = theFilePath;
        itsTopFrame = theTopFrame;
        itsMetaboliteNoSet = theMetaboliteNoSet;
        itsSelRowMap = theSelRowMap;
        // The module is read once here, so the data fetched later is added to, and drawn from,
        // this same module.
        itsMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
    }

    /**
     * First fetches structure data for the metabolites the module filters from the set, then
     * renders the images. Returns false when the connection check or the fetch fails; a failed
     * fetch shows its error and no images are rendered.
     */
    public boolean exportMetabolites()
    {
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
            // When the set is null or empty, or the filter leaves nothing, the fetch is skipped
            // and the method goes straight to rendering with whatever data the module already
            // holds.
            if (itsMetaboliteNoSet != null && itsMetaboliteNoSet.size() > 0)
            {
                Set aMetaboliteNoSet = itsMetaboliteModule.getFilteredMetaboliteNoSet(itsMetaboliteNoSet);
                if (aMetaboliteNoSet.size() > 0)
                {
                    // The request, the compressed request and the server reply are all written
                    // under this output folder in the working directory, which is created here if
                    // missing.
                    File aOutPutFolder = new File(aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME"));
                    if (!(aOutPutFolder.exists()))
                    {
                        aOutPutFolder.mkdirs();
                    }
                    // The server base URL comes from the frame's server info, with the servlet
                    // path from the message bundle appended.
                    String aURLStr = parseServerConfigFile() + MSGBundle.getValue("FETCH_METABOLITES_SERVLET_PATH");
                    if (!(ConnectionManager.verifyConnection(aURLStr, itsTopFrame)))
                    {
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        return false;
                    }
                    String aTextFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME");
                    String aZipFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME");
                    FetchMetaboliteDataTxtFileBuilder aFetchMetaboliteDataTxtFileBuilder = new FetchMetaboliteDataTxtFileBuilder();
                    // The metabolite numbers are written as a text request, gzipped, and read back
                    // as bytes to form the POST body.
                    aFetchMetaboliteDataTxtFileBuilder.createRequestTxtFile(aMetaboliteNoSet, aTextFilePath);
                    FileCompresser aFileCompresser = new FileCompresser();
                    aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
                    byte abyte[] = aFileCompresser.getFile(aZipFilePath);
                    URL aURL = new URL(aURLStr);
                    // ServerInfo.SECURE_CONNECTION chooses HTTPS, with CustomHostnameVerifier
                    // judging the server host name, or else plain HTTP.
                    if (ServerInfo.SECURE_CONNECTION)
                    {
                        aConnection = (HttpsURLConnection) aURL.openConnection();
                        ((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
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
                    aOutputStream = aConnection.getOutputStream();
                    aOutputStream.write(abyte);
                    aOutputStream.flush();
                    // The request stream is closed and flagged before the reply is read, so the
                    // catch block will not close it a second time.
                    aOutputStream.close();
                    isOutputStreamClosed = true;
                    String aMetaboliteOutputFilePath = aUserDir + aFileSep + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + aFileSep + FileBundle.getValue("FETCHMETABOLITES_OUTPUT_FILE");
                    aInputStream = aConnection.getInputStream();
                    URLZipFileCreater aZipper = new URLZipFileCreater();
                    // The reply stream is written to the metabolite output file, which is then
                    // parsed below.
                    aZipper.getFileFromStream(aInputStream, aMetaboliteOutputFilePath);
                    if (aInputStream != null)
                    {
                        aInputStream.close();
                    }
                    isInputStreamClosed = true;
                    if (aConnection != null)
                    {
                        aConnection.disconnect();
                    }
                    isConnectionClosed = true;
                    File aRequestTextFile = new File(aTextFilePath);
                    File aRequestZIPFile = new File(aZipFilePath);
                    // Only the two request files are deleted once the reply is on disk; the reply
                    // file is kept.
                    aRequestTextFile.delete();
                    aRequestZIPFile.delete();
                    FetchMetabolitesXMLParser aFetchMetabolitesXMLParser = new FetchMetabolitesXMLParser();
                    aFetchMetabolitesXMLParser.parseXML(new File(aMetaboliteOutputFilePath));
                    List aMoleculesList = aFetchMetabolitesXMLParser.getMoleculesList();
                    // Each parsed entry is itself a list and is handed to the module as one
                    // molecule, bond or charge record for the drawing step.
                    for (int i = 0; i < aMoleculesList.size(); i++)
                    {
                        itsMetaboliteModule.addMoleculeInfo((List) aMoleculesList.get(i));
                    }
                    List aBondsList = aFetchMetabolitesXMLParser.getBondsList();
                    for (int i = 0; i < aBondsList.size(); i++)
                    {
                        itsMetaboliteModule.addBondInfo((List) aBondsList.get(i));
                    }
                    List aChargeList = aFetchMetabolitesXMLParser.getChargeList();
                    for (int i = 0; i < aChargeList.size(); i++)
                    {
                        itsMetaboliteModule.addChargeInfo((List) aChargeList.get(i));
                    }
                }
            }
        }
        catch (Exception theException)
        {
            // Only resources that are still open are released. The error is then shown and
            // nothing is exported.
            theException.printStackTrace();
            try
            {
                if (aOutputStream != null && (!isOutputStreamClosed))
                {
                    aOutputStream.close();
                }
                if (aInputStream != null && (!isInputStreamClosed))
                {
                    aInputStream.close();
                }
                if (aConnection != null && (!isConnectionClosed))
                {
                    aConnection.disconnect();
                }

            }
            catch (Exception theExc)
            {
                theExc.printStackTrace();
            }
            JOptionPane.showMessageDialog(itsTopFrame, theException.getMessage(), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            return false;
        }

        // Rendering starts here whether or not anything was fetched in the step above.
        DownLoadPrgDlg aProgreeBarDlg = new DownLoadPrgDlg(itsTopFrame, MenuBundle.getValue("EXPORT_LBL"));
        int aSize = itsSelRowMap.size();
        // Drawn rows advance the bar twice and rows with number 0 once, plus one step when the
        // worker starts; for example, 3 drawn rows reach 7 against a maximum of 6.
        aProgreeBarDlg.setProgressBarMaxValue(aSize * 2);
        // Resets the status so that a value left by a previous export does not end the wait loop
        // at once.
        itsThreadStatus = 0;
        AnnotationImageGenerator itsAnnotationImageGenerator = new AnnotationImageGenerator(aProgreeBarDlg);
        Thread aThread = new Thread(itsAnnotationImageGenerator);
        aThread.start();
        aProgreeBarDlg.showDlg();
        if (aProgreeBarDlg.isVisible())
        {
            aProgreeBarDlg.setModal(true);
        }
        // wait until the export has finished (2) or the dialog was closed (1)
        while (itsThreadStatus != 2)
        {
            try
            {
                // The loop polls every 300 ms; the inner checks leave on status 1 as well as 2,
                // while the loop condition alone would keep waiting on 1.
                Thread.sleep(300);
                if (itsThreadStatus == 2)
                {
                    break;
                }
                else if (itsThreadStatus == 1)
                {
                    break;
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        // True is returned both for a finished export and for one whose dialog was closed.
        return true;
    }

    /**
     * Runs on its own thread: it queues one AnnotationImageExportThread in a scheduler and starts
     * queued workers one at a time while none is running. It then marks the dialog complete and
     * sets the status to 2, unless the dialog was already reported closed.
     */
    private class AnnotationImageGenerator implements Runnable
    {
        DownLoadPrgDlg itsDownLoadPrgDlg;

        public AnnotationImageGenerator(DownLoadPrgDlg theDownLoadPrgDlg)
        {
            itsDownLoadPrgDlg = theDownLoadPrgDlg;
            // The dialog is made modal here, before exportMetabolites calls showDlg on its own
            // thread.
            itsDownLoadPrgDlg.setModal(true);
        }

        public void run()
        {
            try
            {
                Thread.sleep(200);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // The worker runs in its own thread group named ExportThread.
            ThreadGroup aThGrp = new ThreadGroup("ExportThread");
            AnnotationThreadScheduler aAnnotationThreadScheduler = new AnnotationThreadScheduler();
            AnnotationImageExportThread ob = new AnnotationImageExportThread(itsDownLoadPrgDlg);
            Thread aThread = new Thread(aThGrp, ob);
            aAnnotationThreadScheduler.addThread(aThread);
            Vector aThrdVector = aAnnotationThreadScheduler.getThreadVector();
            int aTotalThread = aThrdVector.size();
            Thread aTh;
            try
            {
                do
                {
                    // The head of the queue is started only while no worker is counted as running.
                    // The started thread stays queued for 350 ms, and the loop ends only once
                    // itsRunningThread is back to 0 and the queue is empty.
                    if (itsRunningThread < 1)
                    {
                        if (aThrdVector.size() > 0)
                        {
                            aTh = (Thread) (aThrdVector.get(0));
                            aTotalThread--;
                            aTh.start();
                            Thread.sleep(350);
                            aThrdVector.remove(0);
                        }
                    }
                    else
                    {
                        Thread.sleep(200);
                    }
                }
                while (!(itsRunningThread == 0 && aThrdVector.size() == 0));
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
            // The bar is set one past its maximum, then the dialog shows its completed message and
            // a Close button.
            itsDownLoadPrgDlg.setProgressBarValue(itsDownLoadPrgDlg.getProgressBarMaxValue() + 1);
            itsDownLoadPrgDlg.setMessage("Completed");
            itsDownLoadPrgDlg.setButtonTitle("Close");
            // A status of 1 left by the worker is kept, so the caller's wait ends on that value
            // instead.
            if (itsThreadStatus == 0)
            {
                itsThreadStatus = 2;
            }
            // The dialog closes itself only when its check box is selected; otherwise it stays
            // open with the Close button.
            if (itsDownLoadPrgDlg.getIsCheckBoxSelected())
            {
                itsDownLoadPrgDlg.dispose();
            }
        }
    }

    private class AnnotationThreadScheduler
    {
        Vector itsThreadVector;

        public AnnotationThreadScheduler()
        {
            itsThreadVector = new Vector();
        }

        public void addThread(Thread theThread)
        {
            itsThreadVector.add(theThread);
        }

        public Vector getThreadVector()
        {
            return itsThreadVector;
        }

    }

    /**
     * Worker that clears the image folder and draws every selected metabolite to a JPEG, counted
     * in itsRunningThread while it runs.
     */
    private class AnnotationImageExportThread implements Runnable
    {
        DownLoadPrgDlg itsDownLoadPrgDlg;


        public AnnotationImageExportThread(DownLoadPrgDlg theDownLoadPrgDlg)
        {
            itsDownLoadPrgDlg = theDownLoadPrgDlg;
        }

        public void run()
        {
            // Raised on entry and lowered as the last step, bracketing the work the generator
            // waits on.
            itsRunningThread++;
            try
            {
                itsDownLoadPrgDlg.increasePRogressBarValue();
                System.gc();
                // A dialog that is already hidden at this point marks the export as closed: status
                // 1 ends the caller's wait, while the drawing below still goes ahead.
                if (!(itsDownLoadPrgDlg.isVisible()))
                {
                    itsThreadStatus = 1;
                }
            }
            catch (Exception theException)
            {
                theException.printStackTrace();
            }
            File aOutputFile = new File(itsImgFilePath);
            // Each entry in the image folder is deleted so that only this export's images remain;
            // non-empty subfolders stay, because File.delete removes only files and empty folders.
            if (aOutputFile.exists())
            {
                File[] aFilesArray = aOutputFile.listFiles();
                File aTempFile;
                for (int j = 0; j < aFilesArray.length; j++)
                {
                    aTempFile = (File) aFilesArray[j];
                    aTempFile.delete();
                }
            }
            // Rows are visited in the map's key order; each row's value is the metabolite number
            // to draw.
            Iterator aIterator = itsSelRowMap.keySet().iterator();
            Map aMoleculeNoConnectedMoleculesNoListMap = null;
            while (aIterator.hasNext())
            {
                Integer aInt = (Integer) aIterator.next();
                Integer aMetaboliteNo = (Integer) itsSelRowMap.get(aInt);

                // A row whose number is 0 is not drawn and advances the bar only once, at the end
                // of the loop body.
                if (aMetaboliteNo != 0)
                {
                    try
                    {
                    itsMetaboliteInfo = new MetaboliteInfo();
                    // All structure data for the number is read from the module that
                    // exportMetabolites filled from the server reply.
                    itsMoleculeVector = itsMetaboliteModule.getMoleculeInfoVector(aMetaboliteNo);
                    itsChargeInfoMap = itsMetaboliteModule.getChargeInfoMap(aMetaboliteNo);
                    itsBondInfoList = itsMetaboliteModule.getBondsInfoList(aMetaboliteNo);
                    itsMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(aMetaboliteNo);

                    aMoleculeNoConnectedMoleculesNoListMap=itsMetaboliteModule.getMoleculeNoConnectedMoleculesNoListMap(aMetaboliteNo);
                    // The molecule vector, bond list and charge map go through
                    // Utility.interpretMolecules before the panel is built from these same
                    // objects.
                    Utility.interpretMolecules(itsMoleculeVector, itsBondInfoList, itsChargeInfoMap);
                    MetaboliteDrawingPanel aMetaboliteDrawingPanel = new MetaboliteDrawingPanel(itsMoleculeVector, itsBondInfoList, itsMetaboliteInfo.getPeptideSequence(), itsMetaboliteInfo.getMetaboliteID(),aMoleculeNoConnectedMoleculesNoListMap);
                    // The panel is laid out against the frame's current width and height.
                    Utility.updateMetaboliteDrawingPanel(aMetaboliteDrawingPanel, itsTopFrame.getSize().width, itsTopFrame.getSize().height);
                        if (!(aOutputFile.exists()))
                        {
                            aOutputFile.mkdirs();
                        }
                        // The file name is the METABOLITE bundle text plus the number, so number
                        // 42 gives that text followed by 42.jpeg inside the image folder.
                        String aFileName = itsImgFilePath + System.getProperty("file.separator") + MenuBundle.getValue("METABOLITE") + aMetaboliteNo + ".jpeg";
                        // The image is the panel's preferred size widened by 500 pixels and made
                        // 25 pixels taller; for example, a 400x300 panel gives a 900x325 image.
                        ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, ((int) aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500), ((int) aMetaboliteDrawingPanel.getPreferredSize().getHeight() + 25));
                        ScreenImage.createImage(aMetaboliteDrawingPanel, aFileName, ((int) aMetaboliteDrawingPanel.getPreferredSize().getWidth()+500), ((int) aMetaboliteDrawingPanel.getPreferredSize().getHeight() + 25));

                        itsDownLoadPrgDlg.increasePRogressBarValue();
                    }
                    catch (Exception theEx)
                    {
                        theEx.printStackTrace();
                    }
                }
                itsDownLoadPrgDlg.increasePRogressBarValue();
            }
            itsRunningThread--;
        }
    }

    /**
     * Returns the metabolite server URL from the frame's server info; on any exception it resets
     * the frame and tab pane cursors to default and returns null.
     */
    public String parseServerConfigFile()
    {
        try
        {
            return (itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL());

        }
        catch (Exception se)
        {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            TopFrame.ACTIVE_FRAME.getTabbedPane().setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
            return null;
        }
    }
}
