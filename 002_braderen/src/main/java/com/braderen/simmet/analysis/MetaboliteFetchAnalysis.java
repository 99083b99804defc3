package com.braderen.simmet.analysis;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.swing.JOptionPane;

/**
 * This class performs the information fetch operation from the server for
 * information about metabolite.
 */
public class MetaboliteFetchAnalysis {
    /**Variable to store Server URL*/
    private String itsURLStr;
    /*Variable to store Process Status Flag*/
    private boolean processFlag = true;
    /**Variables to host the TopFrame*/
    private TopFrame itsTopFrame;
    /*Variable to indicate the cancellation of search */
    private boolean itsSearchCancel;

    /**
     * Constructor to initialize the variables.
     *
     * @param theTopFrame TopFrame object.
     * @param theURLStr   Server URL.
     */
    public MetaboliteFetchAnalysis(TopFrame theTopFrame, String theURLStr) {
        itsTopFrame = theTopFrame;
        itsURLStr = theURLStr;
    }

    /**
     * Fetches the metabolite information from the server and writes it to the
     * output file.
     */
    public void fetchMetabolite() {
        InputStream aInputStream = null;
        HttpURLConnection aConnection = null;
        boolean isInputStreamClosed = false;
        boolean isConnectionClosed = false;
        try {
            // The output path is built from the working directory and the output folder name, the
            // same way as in MetaboliteAnalysis.
            String aOutputFilePath = new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(System.getProperty("file.separator")).append(MenuBundle.getValue("OUTPUT_FOLDER_NAME")).append(System.getProperty("file.separator")).append(FileBundle.getValue("METABOLITE_INFO_OUTPUT_FILE")).toString();
            URL aResponseURL = new URL(itsURLStr);
            //For making a connection with the server
            if (ServerInfo.SECURE_CONNECTION) {
                aConnection = (HttpsURLConnection) (aResponseURL.openConnection());
                ((HttpsURLConnection) (aConnection)).setHostnameVerifier(new CustomHostnameVerifier());
            } else {
                aConnection = (HttpURLConnection) (aResponseURL.openConnection());
            }
            aConnection.setDoOutput(true);
            aConnection.setDoInput(true);
            aConnection.setRequestProperty("Content-Type", "text/xml");
            aConnection.setUseCaches(false);
            // The output stream is never opened, so the request goes out as a GET even though
            // setDoOutput is true.
            aConnection.setRequestMethod("GET");
            //Get the input stream and retrieve data
            aInputStream = aConnection.getInputStream();

            // A cancel skips writing the output file, yet processFlag is still set true below.
            if (itsSearchCancel == false) {
                URLZipFileCreater aZipper = new URLZipFileCreater();
                aZipper.getFileFromStream(aInputStream, aOutputFilePath);
            }
            if (aInputStream != null) {
                aInputStream.close();
            }
            isInputStreamClosed = true;
            if (aConnection != null) {
                aConnection.disconnect();
            }
            isConnectionClosed = true;
            // Here the flag means success: true after a completed fetch, false after any
            // exception. This differs from MetaboliteAnalysis, where the flag is cleared whenever
            // a search ends.
            processFlag = true;
        } catch (IOException theIOException) {
            // IOException covers connection failures and HTTP error statuses from getInputStream.
            // This branch always sets the error flag and shows the no-connection message.
            theIOException.printStackTrace();
            processFlag = false;
            itsSearchCancel = true;
            itsTopFrame.setErrorFlag(true);
            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

            try {
                itsTopFrame.getSearchThread();
                // Only IllegalThreadStateException is caught here. Any other exception from this
                // call leaves the method once the finally block has run.
                Thread.currentThread().getThreadGroup().destroy();
            } catch (IllegalThreadStateException theIllegalThreadStateException) {
                // the thread group cannot be destroyed; nothing more to do
            }
        } catch (Exception theException) {
            theException.printStackTrace();
            processFlag = false;
            itsSearchCancel = true;
            // When the frame's error flag is already set, the method returns with no dialog and no
            // thread group call. The finally block still releases the stream and connection.
            if (itsTopFrame.getErrorFlag() == false) {
                itsTopFrame.setErrorFlag(true);
            } else {
                return;
            }

            JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("OTHER_ERROR"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

            try {
                itsTopFrame.getSearchThread();
                Thread.currentThread().getThreadGroup().destroy();
            } catch (IllegalThreadStateException theIllegalThreadStateException) {
                // the thread group cannot be destroyed; nothing more to do
            }
        } finally {
            // Runs on every exit, including the early return, and closes only what the success
            // path did not already close.
            try {
                if ((aInputStream != null) && (isInputStreamClosed == false)) {
                    aInputStream.close();
                }
                if ((aConnection != null) && (isConnectionClosed == false)) {
                    aConnection.disconnect();
                }
            } catch (Exception theException) {
                theException.printStackTrace();
            }
        }
    }

    /**
     * Method used outside to find whether the process is over.
     */
    public boolean getProcessFlagStatus() {
        return processFlag;
    }

    public boolean isSearchCancel() {
        return itsSearchCancel;
    }

    /**
     * Method to update the boolean value for cancelling the search
     */
    public void setSearchCancel(boolean theSearchCancel) {
        itsSearchCancel = theSearchCancel;
    }

    /**
     * This method is used to set the process flag status
     */
    public void setProcessFlag(boolean theProcessFlag) {
        processFlag = theProcessFlag;
    }
}
