package com.braderen.simmet.analysis;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.control.MSDataSearchTxtFileBuilder;
import com.braderen.simmet.control.MSMSDataSearchTxtFileBuilder;
import com.braderen.simmet.control.XMLBuilder;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;
import com.braderen.simmet.utility.XMLHandler;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

import org.w3c.dom.Document;

/**
 * This class is used to perform one of the following search operations chosen by the user:
 * 1. Mass(MS) Data Search, 2.MS/MS Data Search, 3. Metabolite Data Base Search
 * This class also creates the XML / Text file as required in each search type and writes it into a compressed file format.
 * Then passes this compressed file through a URLConnection to the server to pass it to the SIMMET
 * webservice for result fetching. At the end, the result is saved through the metabolite manager.
 *
 * @see com.braderen.simmet.control.XMLBuilder
 */
public class MetaboliteAnalysis {

    /**
     *Gives the path of the working directory.
     */
    private final String USER_DIR = System.getProperty("user.dir");

    /**
     *Variable stores the system property of file separator.
     */
    private final String FILE_SEP = System.getProperty("file.separator");

    //variables used for above three search types
    private String itsURLStr;
    /**
     * Only the mass data constructor overwrites this default. If it is given null, the file type
     * check in performMSDataSearch throws, and the search ends in the generic error path.
     */
    private String itsFileType = "";
    private TopFrame itsTopFrame;

    //variables used for mass data search
    private MSDataSearchParameters itsMSDataSearchParameters;

    /*variable used for metabolite data search */
    private DataBaseSearchParameters itsDataBaseSearchParameters;

    /*variables used for msms data search */
    private MSMSDataSearchParameters itsMSMSDataSearchParameters;

    /**
     * The list fields are shared by the search types. The mass data constructor sets the m/z,
     * charge and CEF adduct lists. The MS/MS constructor sets the m/z and intensity lists. The
     * database constructor sets none of them.
     */
    private List itsMBYZList;
    private List itsIntensityList;
    private List itsChargeList;
    private List itsCEFProfileAdductList;

    /**
     * variable to indicate whether the search is cancelled by user
     */
    private boolean itsSearchCancel;
    /**
     * Set true only after the response has been handled and the request files deleted, but before
     * the results are saved. It therefore stays true even if saving fails afterwards. Nothing in
     * this class resets it.
     */
    private boolean itsSearchStatus;

    /**
     * Written only by performMSMSDataSearch, so it stays false for the other search types.
     */
    private boolean itsIsAnyMZValid;
    /**
     * Search type codes handled by searchData: 1 and 5 for mass data, 2 for database, 3 and 6 for
     * MS/MS.
     */
    private int itsSearchTypeValue;
    private String itsParentPeakListType;

    /**
     * variable is used to process status of search
     */
    private boolean itsProcessFlag = true;

    /**
     * constructor to initialize the variables for mass data search.
     *
     * @param theTopFrame                    TopFrame object of the application.
     * @param theURLString                   SIMMET web service URL.
     * @param theMSDataSearchParameters      This parameter contain the parameters required for the Mass data search which is a object of the MSDataSearchParameters class.         
     * @param theMBYZList                    contain the list of Mass-To-Charge value.
     * @param theChargeList                  contain the charge for corresponding Mass-To-Charge values stored in the theMBYZList.
     * @param theSearchValue                 indicate the search type and after the metabolite search operation is completed it indicate the type of search result to load accordingly ie. 1 for mass data result.
     * @param theCEFProfileAdductList        contain the agilent cef file parameters required for the search.
     * @param theFileType                    indicate the type of file.
     * @see com.braderen.simmet.data.MSDataSearchParameters
     */
    public MetaboliteAnalysis(TopFrame theTopFrame,
            String theURLString, 
            MSDataSearchParameters theMSDataSearchParameters, 
            List theMBYZList, 
            List theChargeList, 
            int theSearchValue, 
            List theCEFProfileAdductList, 
            String theFileType) {
        itsTopFrame = theTopFrame;
        itsURLStr = theURLString;
        itsMSDataSearchParameters = theMSDataSearchParameters;
        itsMBYZList = theMBYZList;
        itsChargeList = theChargeList;
        itsSearchTypeValue = theSearchValue;
        itsCEFProfileAdductList = theCEFProfileAdductList;
        itsFileType = theFileType;
    }

    /**
     * constructor is used to initialize variables required for metabolite database search.
     *
     * @param theTopFrame                       contains the TopFrame object of the application.
     * @param theURLString                      contain the SIMMET web service URL.
     * @param theFindMetaboliteParams           contain the parameters required for metabolite search which is an object of the DataBaseSearchParameters class.
     * @param theSearchValue                    identifier of search type.
     * @see com.braderen.simmet.data.DataBaseSearchParameters
     */
    public MetaboliteAnalysis(TopFrame theTopFrame, String theURLString, DataBaseSearchParameters theFindMetaboliteParams, int theSearchValue) {
        itsTopFrame = theTopFrame;
        itsURLStr = theURLString;
        itsDataBaseSearchParameters = theFindMetaboliteParams;
        itsSearchTypeValue = theSearchValue;
    }

    /**
     * constructor used to initialize to variables for MS/MS search.
     *
     * @param theTopFrame                TopFrame Object of the SIMMET application.
     * @param theURLString               URL of the SIMMET Web Service.
     * @param theMSMSDataSearchParameters  MSMS Data Search Parameters Object.
     * @param theMBYZList                Parent Ion m/z (mass-to-charge) list.
     * @param theIntensityList           Intensity value list for respective Parent m/z list.
     * @param theSearchValue             identifier of search type.
     * @param theParentPeakListType   type of the parent peak list, applied on the parent ion m/z value list(itsMBYZList) for whole search.
     * @see com.braderen.simmet.data.MSMSDataSearchParameters
     */
    public MetaboliteAnalysis(TopFrame theTopFrame,
            String theURLString, 
            MSMSDataSearchParameters theMSMSDataSearchParameters, 
            List theMBYZList, 
            List theIntensityList, 
            int theSearchValue, 
            String theParentPeakListType) {
        itsTopFrame = theTopFrame;
        itsURLStr = theURLString;
        itsMSMSDataSearchParameters = theMSMSDataSearchParameters;
        itsSearchTypeValue = theSearchValue;
        itsMBYZList = theMBYZList;
        itsIntensityList = theIntensityList;
        itsParentPeakListType = theParentPeakListType;
    }

    /**
     * Calling 
     * (1) performMSDataSearch for search types 1 and 5
     *
     * (2) performDataBaseSearch for search type 2
     *
     * (3) performMSMSDataSearch for search types 3 and 6
     */
    public void searchData() {
        // Any other value falls through without a search, so nothing is sent and itsProcessFlag
        // stays true.
        if ((itsSearchTypeValue == 1) || (itsSearchTypeValue == 5)) {
            //If searching is of type mass data search
            performMSDataSearch();
        } else if (itsSearchTypeValue == 2) {
            //If searching is of type database search
            performDataBaseSearch();
        } else if ((itsSearchTypeValue == 3) || (itsSearchTypeValue == 6)) {
            //If searching is of type MS/MS data search
            performMSMSDataSearch();
        }
    }

    /**
     * <P align="justify">Performs the mass data search: writes the request
     * text file, compresses it, posts it to the server, stores the response
     * and saves the results. Shows the message returned by the result saving,
     * if any. If any exception happens, an error message is displayed and the
     * current thread group is destroyed.</P>
     */
    private void performMSDataSearch() {
        OutputStream aOutputStream = null;
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        try {
            MSDataSearchTxtFileBuilder aMSDataSearchTxtFileBuilder = new MSDataSearchTxtFileBuilder();
            //Get the path of Text file that will be passed to server.
            String aTextFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("MSDATASEARCH_REQUEST_TEXT_FILE_NAME")).toString();
            //Get the path of ZIP file that will be passed to server.
            String aZipFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("MSDATASEARCH_REQUEST_ZIP_FILE_NAME")).toString();
            //Convert the data into a string format and write into the text file
            if ((itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) || (itsSearchTypeValue == 5)) {
                // Type 5 always builds the Agilent request and passes the Agilent CEF chooser type
                // as the file type, whatever itsFileType holds. Otherwise the CEF builder is used
                // only when itsFileType equals that chooser type.
                if (itsSearchTypeValue == 5) {
                    aMSDataSearchTxtFileBuilder.createAgilentRequestTxtFile(itsMBYZList, itsChargeList, itsMSDataSearchParameters, aTextFilePath, itsCEFProfileAdductList, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")); //Write the data into Text file   
                } else {
                    aMSDataSearchTxtFileBuilder.createAgilentRequestTxtFile(itsMBYZList, itsChargeList, itsMSDataSearchParameters, aTextFilePath, itsCEFProfileAdductList, itsFileType); //Write the data into Text file      
                }
            } else {
                // All other file types go through the plain request builder, which takes no CEF
                // adduct list.
                aMSDataSearchTxtFileBuilder.createRequestTxtFile(itsMBYZList, itsChargeList, itsMSDataSearchParameters, aTextFilePath, itsFileType); //Write the data into Text file      
            }
            //create an instance of FileCompresser class for compressing     
            FileCompresser aFileCompresser = new FileCompresser();
            // The request is compressed, and the bytes of the gzip file become the POST body. The
            // text file itself is never sent.
            aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
            //Convert the file contents into a byte array  
            byte[] abyte = aFileCompresser.getFile(aZipFilePath);
            URL aURL = new URL(itsURLStr);

            //For making a connection with the server
            if (ServerInfo.SECURE_CONNECTION) {
                // This cast succeeds only for an https URL. With SECURE_CONNECTION set and an http
                // URL it throws ClassCastException, which ends in the error path below.
                aConnection = (HttpsURLConnection) (aURL.openConnection());
                ((HttpsURLConnection) (aConnection)).setHostnameVerifier(new CustomHostnameVerifier());
            } else {
                aConnection = (HttpURLConnection) (aURL.openConnection());
            }
            // All of these settings must come before getOutputStream, which opens the connection.
            // Setting the method or a request property after that throws IllegalStateException.
            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");
            aOutputStream = aConnection.getOutputStream();
            //Write the contents into the output stream 
            aOutputStream.write(abyte);
            aOutputStream.flush();
            // The flag records this close so the error path does not close the stream a second
            // time.
            aOutputStream.close();
            isOutputStreamClosed = true;
            String aMetaboliteOutputFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("METABOLITE_SEARCH_OUTPUT_FILE")).toString();
            //Get the input stream and retrieve data
            aInputStream = aConnection.getInputStream();
            // getInputStream above throws for an HTTP error status, so reaching this point means
            // the server answered. Cancelling skips storing the response: the stream is closed
            // unread, the request files are deleted, and the results are not saved.
            if (itsSearchCancel == false) {
                URLZipFileCreater aZipper = new URLZipFileCreater();
                aZipper.getFileFromStream(aInputStream, aMetaboliteOutputFilePath);
            }

            if (aInputStream != null) {
                aInputStream.close();
            }

            isInputStreamClosed = true;
            if (aConnection != null) {
                aConnection.disconnect();
            }
            isConnectionClosed = true;
            //Temp file created at request has to be deleted
            File aRequestTextFile = new File(aTextFilePath);
            File aRequestZIPFile = new File(aZipFilePath);
            // The boolean results of delete are ignored, so a file that cannot be removed stays in
            // the output folder.
            aRequestTextFile.delete();
            aRequestZIPFile.delete();
            if (itsSearchCancel) {
                itsProcessFlag = false;
                return;
            }
            itsSearchStatus = true;
            //Parse the doc for obtaining metabolite details.
            String aMsg = itsTopFrame.getMetaboliteManager().saveMSDataSearchResults();
            // Mark the search process as finished
            itsProcessFlag = false;
            aMSDataSearchTxtFileBuilder = null;
            aFileCompresser = null;

            // itsProcessFlag is already false here, so a caller polling it can treat the search as
            // finished before this dialog appears. A non-empty message from saving is shown as an
            // error. A null message throws and takes the generic error path.
            if (aMsg.length() > 0) {
                Thread.sleep(500);
                JOptionPane.showMessageDialog(itsTopFrame, aMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception theException) {
            // Errors also mark the search as cancelled, so isSearchCancel reports true after any
            // failure here.
            itsProcessFlag = false;
            itsSearchCancel = true;
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            theException.printStackTrace();
            // This class only ever sets the frame's error flag and never clears it.
            if (itsTopFrame.getErrorFlag() == false) {
                itsTopFrame.setErrorFlag(true);
            }
            try {
                // The flags tell which resources are still open. A resource already closed on the
                // success path is not closed again. A failure before that point, for example while
                // storing the response, leaves the stream open, so it is closed here.
                if ((aOutputStream != null) && (isOutputStreamClosed == false)) {
                    aOutputStream.close();
                }
                if ((aInputStream != null) && (isInputStreamClosed == false)) {
                    aInputStream.close();
                }
                if ((aConnection != null) && (isConnectionClosed == false)) {
                    aConnection.disconnect();
                }
                itsTopFrame.getSearchThread();
                // Resources are released first because this call may throw, which would skip the
                // rest of this try block. Such an exception is only printed.
                Thread.currentThread().getThreadGroup().destroy();
            } catch (Exception theEx) {
                theEx.printStackTrace();
            }
        }
        // Reached after success and after a handled error. This only requests a garbage
        // collection; it does not guarantee one.
        System.gc();
    }

    /**
     * DataBase  Search
     */
    private void performDataBaseSearch() {
        OutputStream aOutputStream = null;
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        try {
            // Follows the same request and response sequence as performMSDataSearch, except that
            // the request is an XML document written to a file rather than a text file.
            XMLBuilder aXMLBuilder = new XMLBuilder();
            // Get XML Document to perform search.
            Document aRequestDoc = aXMLBuilder.getFindMetabolitesRequestDoc(itsDataBaseSearchParameters);
            String aXMLFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("DATABASESEARCH_REQUEST_XML_FILE_NAME")).toString();
            String aZipFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("DATABASESEARCH_REQUEST_ZIP_FILE_NAME")).toString();
            XMLHandler aXMLHandler = new XMLHandler();
            // The document must be on disk before it can be compressed. The gzip file holds the
            // bytes that are posted.
            aXMLHandler.writeDocumentToFile(aRequestDoc, aXMLFilePath);
            FileCompresser aFileCompresser = new FileCompresser();
            aFileCompresser.compressFileToGZip(aXMLFilePath, aZipFilePath);
            byte[] abyte = aFileCompresser.getFile(aZipFilePath);
            URL aURL = new URL(itsURLStr);
            if (ServerInfo.SECURE_CONNECTION) {
                aConnection = (HttpsURLConnection) (aURL.openConnection());
                ((HttpsURLConnection) (aConnection)).setHostnameVerifier(new CustomHostnameVerifier());
            } else {
                aConnection = (HttpURLConnection) (aURL.openConnection());
            }
            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");
            //For making a connection with the server
            aOutputStream = aConnection.getOutputStream();
            //Write the contents into the output stream
            aOutputStream.write(abyte);
            aOutputStream.flush();
            aOutputStream.close();
            isOutputStreamClosed = true;
            String aMSDataSearchOutputFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("DATABASESEARCH_OUTPUT_FILE")).toString();
            //Get the input stream and retrieve data
            aInputStream = aConnection.getInputStream();

            // As in the mass data search, a cancel skips storing the response and saving the
            // results.
            if (itsSearchCancel == false) {
                URLZipFileCreater aZipper = new URLZipFileCreater();
                aZipper.getFileFromStream(aInputStream, aMSDataSearchOutputFilePath);
            }

            if (aInputStream != null) {
                aInputStream.close();
            }
            isInputStreamClosed = true;
            if (aConnection != null) {
                aConnection.disconnect();
            }
            isConnectionClosed = true;
            //Temp file created at request has to be deleted
            File aRequestXMLFile = new File(aXMLFilePath);
            File aRequestZIPFile = new File(aZipFilePath);
            aRequestXMLFile.delete();
            aRequestZIPFile.delete();
            if (itsSearchCancel) {
                itsProcessFlag = false;
                return;
            }
            // Set before saving, so it stays true if saveDataBaseSearchResults or the dialog
            // fails.
            itsSearchStatus = true;
            //Parse the doc for obtaining metabolite details.
            String aMsg = itsTopFrame.getMetaboliteManager().saveDataBaseSearchResults();
            // Mark the search process as finished
            itsProcessFlag = false;
            aXMLBuilder = null;
            aFileCompresser = null;

            if (aMsg.length() > 0) {
                Thread.sleep(500);
                JOptionPane.showMessageDialog(itsTopFrame, aMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception theException) {
            itsProcessFlag = false;
            itsSearchCancel = true;
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            theException.printStackTrace();
            if (itsTopFrame.getErrorFlag() == false) {
                itsTopFrame.setErrorFlag(true);
            }
            try {
                if ((aOutputStream != null) && (isOutputStreamClosed == false)) {
                    aOutputStream.close();
                }
                if ((aInputStream != null) && (isInputStreamClosed == false)) {
                    aInputStream.close();
                }
                if ((aConnection != null) && (isConnectionClosed == false)) {
                    aConnection.disconnect();
                }
                itsTopFrame.getSearchThread();
                // Same ordering as the mass data search: everything is closed before this call,
                // which may throw.
                Thread.currentThread().getThreadGroup().destroy();
            } catch (Exception theExc) {
                theExc.printStackTrace();
            }
        }
        System.gc();
    }

    /**
     * MS/MS METABOLITE SEARCH
     */
    private void performMSMSDataSearch() {
        OutputStream aOutputStream = null;
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        boolean isOutputStreamClosed = false;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        try {
            // Same sequence as the other searches, with a validity check after the request text is
            // built.
            MSMSDataSearchTxtFileBuilder aMSMSDataSearchTxtFileBuilder = new MSMSDataSearchTxtFileBuilder();
            String aTextFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME")).toString();
            String aZipFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("MSMSDATASEARCH_REQUEST_ZIP_FILE_NAME")).toString();

            // Writing Request parameters in a Text file
            itsIsAnyMZValid = aMSMSDataSearchTxtFileBuilder.createRequestTxtFile(itsMSMSDataSearchParameters, aTextFilePath, itsMBYZList, itsIntensityList, itsParentPeakListType);

            // Checking the itsIsAnyMZValid variable value and return if this value is false
            if (!itsIsAnyMZValid) {
                // With no valid parent m/z, nothing is compressed or sent. Only the text file
                // exists to delete, itsSearchStatus stays false, and the method returns before
                // System.gc.
                itsProcessFlag = false;
                // Delete request txt file which is created
                File aRequestTextFile = new File(aTextFilePath);
                aRequestTextFile.delete();
                return;
            }

            // Creating file compresser and compress request file      
            FileCompresser aFileCompresser = new FileCompresser();
            aFileCompresser.compressFileToGZip(aTextFilePath, aZipFilePath);
            byte[] abyte = aFileCompresser.getFile(aZipFilePath);

            URL aURL = new URL(itsURLStr);
            if (ServerInfo.SECURE_CONNECTION) {
                aConnection = (HttpsURLConnection) (aURL.openConnection());
                ((HttpsURLConnection) (aConnection)).setHostnameVerifier(new CustomHostnameVerifier());
            } else {
                aConnection = (HttpURLConnection) (aURL.openConnection());
            }
            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            aConnection.setRequestMethod("POST");

            aOutputStream = aConnection.getOutputStream();

            // Writing request file on the output stream
            aOutputStream.write(abyte);
            aOutputStream.flush();
            aOutputStream.close();
            isOutputStreamClosed = true;
            String aMetaboliteOutputFilePath = new StringBuilder(String.valueOf(USER_DIR)).append(FILE_SEP).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(FILE_SEP).append(FileBundle.getValue("MSMSDATASEARCH_OUTPUT_FILE")).toString();
            // Getting the input stream and retrieve data
            aInputStream = aConnection.getInputStream();
            // A cancel skips storing the response; the request files are still deleted, but
            // saveMSMSDataSearchResults does not run.
            if (itsSearchCancel == false) {
                URLZipFileCreater aZipper = new URLZipFileCreater();
                aZipper.getFileFromStream(aInputStream, aMetaboliteOutputFilePath);
            }

            // Closing input stream
            if (aInputStream != null) {
                aInputStream.close();
            }

            isInputStreamClosed = true;
            // Closing connection
            if (aConnection != null) {
                aConnection.disconnect();
            }
            isConnectionClosed = true;

            // Deleting output folder request files
            File aRequestTextFile = new File(aTextFilePath);
            File aRequestZIPFile = new File(aZipFilePath);
            aRequestTextFile.delete();
            aRequestZIPFile.delete();
            if (itsSearchCancel) {
                itsProcessFlag = false;
                return;
            }
            // Set before saving, so it stays true if saving or the dialog fails afterwards.
            itsSearchStatus = true;
            // Processing the result of MS/MS search
            String aMsg = itsTopFrame.getMetaboliteManager().saveMSMSDataSearchResults();

            // Setting process flag value false to know process has been completed and displaying the message to user.
            itsProcessFlag = false;
            aMSMSDataSearchTxtFileBuilder = null;
            aFileCompresser = null;

            if (aMsg.length() > 0) {
                Thread.sleep(500);
                JOptionPane.showMessageDialog(itsTopFrame, aMsg, PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            }
        } catch (Exception theException) {
            itsProcessFlag = false;
            itsSearchCancel = true;
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
            theException.printStackTrace();
            if (itsTopFrame.getErrorFlag() == false) {
                itsTopFrame.setErrorFlag(true);
            }
            try {
                if ((aOutputStream != null) && (isOutputStreamClosed == false)) {
                    aOutputStream.close();
                }
                if ((aInputStream != null) && (isInputStreamClosed == false)) {
                    aInputStream.close();
                }
                if ((aConnection != null) && (isConnectionClosed == false)) {
                    aConnection.disconnect();
                }
                itsTopFrame.getSearchThread();
                Thread.currentThread().getThreadGroup().destroy();
            } catch (Exception theExc) {
                theExc.printStackTrace();
            }
        }
        System.gc();
    }

    public boolean isSearchCancel() {
        return itsSearchCancel;
    }

    /**
     * Method to update the boolean value for cancelling the search.User can
     * cancel search if it takes a longer time to complete the search.Setting
     * this parameter true skips storing the server response.
     */
    public void setSearchCancel(boolean theSearchCancel) {
        itsSearchCancel = theSearchCancel;
    }

    /**
     * Method used outside to find whether the process is over.
     */
    public boolean getProcessFlagStatus() {
        return itsProcessFlag;
    }

    public void setProcessFlagStatus(boolean theProcessFlag) {
        itsProcessFlag = theProcessFlag;
    }

    /**
     * Method used outside to find whether the search response was received
     * from the server
     */
    public boolean getSearchStatus() {
        return itsSearchStatus;
    }

    /**
     * Returns whether the request file builder found any valid parent m/z
     * value. The MS/MS search stops when none is valid.
     */
    public boolean getIsAnyMZValid() {
        return itsIsAnyMZValid;
    }
}
