/*
 * Downloads the response from a configured URL and saves it as a file in the output folder under
 * the working directory, using URLZipFileCreater. The constructor stores the frame and the URL.
 * fetchMetaboliteWithFragments opens an HTTPS or HTTP connection depending on
 * ServerInfo.SECURE_CONNECTION, sends a GET, and passes the stream on unless the cancel flag is
 * set. On failure it clears the process flag, sets the cancel flag and the frame's error flag, and
 * may show an error dialog. Callers read the outcome through getProcessFlagStatus and
 * isSearchCancel.
 */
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

public class MetaboliteFragmentFetchAnalysis {
	/**
	 * Parsed only when fetching, so a malformed URL raises MalformedURLException, an IOException,
	 * and reaches the NO_CONNECTION branch.
	 */
	private String itsURLStr;
	private boolean processFlag = true;
	private TopFrame itsTopFrame;
	/**
	 * Checked only after the response stream is opened, so cancelling earlier still connects but
	 * skips writing the file.
	 */
	private boolean itsSearchCancel;

	/**
	 * A class to fetch the metabolites and its fragments from the given URL
	 * @param theTopFrame
	 * @param theURLStr
	 */
	public MetaboliteFragmentFetchAnalysis(TopFrame theTopFrame,
			String theURLStr) {
		itsTopFrame = theTopFrame;
		itsURLStr = theURLStr;
	}

	/**
	 * Fetch the metabolites and its fragments from the given URL
	 */
	public void fetchMetaboliteWithFragments() {
		InputStream aInputStream = null;
		HttpURLConnection aConnection = null;
		boolean isInputStreamClosed = false;
		boolean isConnectionClosed = false;
		try {
			// Joins the working directory, the bundle's folder name and the bundle's file name
			// with the platform separator.
			String aOutputFilePath = System.getProperty("user.dir")
					+ System.getProperty("file.separator")
					+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")
					+ System.getProperty("file.separator")
					+ FileBundle.getValue("METABOLITE_FRAGMENT_OUTPUT_FILE");

			URL aResponseURL = new URL(itsURLStr);

			if (ServerInfo.SECURE_CONNECTION) {
				// Create connection
				aConnection = (HttpsURLConnection) aResponseURL.openConnection();
				((HttpsURLConnection) aConnection)
						.setHostnameVerifier(new CustomHostnameVerifier());
			} else {
				aConnection = (HttpURLConnection) aResponseURL.openConnection();
			}

			aConnection.setDoOutput(true);
			aConnection.setDoInput(true);
			aConnection.setRequestProperty("Content-Type", "text/xml");

			// No caching, we want the real thing
			aConnection.setUseCaches(false);

			// Set request type
			aConnection
					.setRequestMethod("GET");

			// Get Response
			aInputStream = aConnection.getInputStream();

			if (!itsSearchCancel) {
				// Convert input stream to zip file
				URLZipFileCreater aZipper = new URLZipFileCreater();
				aZipper.getFileFromStream(aInputStream, aOutputFilePath);
			}

			if (aInputStream != null) {
				aInputStream.close();
			}
			// These flags tell the finally block that the stream and connection were already
			// released, so they are not closed twice.
			isInputStreamClosed = true;

			if (aConnection != null) {
				aConnection.disconnect();
			}
			isConnectionClosed = true;

			processFlag = true;
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
			processFlag = false;
			itsSearchCancel = true;
			itsTopFrame.setErrorFlag(true);
			JOptionPane.showMessageDialog(itsTopFrame,
					MSGBundle.getValue("NO_CONNECTION"),
					PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			// ThreadGroup.destroy throws IllegalThreadStateException while the group still has
			// threads, and that exception is ignored here, so the method still returns.
			try {
				itsTopFrame.getSearchThread();
				Thread.currentThread().getThreadGroup().destroy();
			} catch (IllegalThreadStateException theException) {

			}
			return;
		} catch (Exception theException) {
			theException.printStackTrace();
			processFlag = false;
			itsSearchCancel = true;
			// If the frame already reports an error, this branch returns without another dialog,
			// so repeated failures show one message.
			if (!itsTopFrame.getErrorFlag()) {
				itsTopFrame.setErrorFlag(true);
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("OTHER_ERROR"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				try {
					itsTopFrame.getSearchThread();
					Thread.currentThread().getThreadGroup().destroy();
				} catch (IllegalThreadStateException theIllegalThreadException) {

				}
				return;
			} else {
				return;
			}
		} finally {
			// Reached on every path, but it only releases resources when an exception skipped the
			// normal close steps.
			try {
				if (aInputStream != null && !isInputStreamClosed) {
					aInputStream.close();
				}
				if (aConnection != null && !isConnectionClosed) {
					aConnection.disconnect();
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}
	}

	public boolean getProcessFlagStatus() {
		return processFlag;
	}

	public boolean isSearchCancel() {
		return itsSearchCancel;
	}

	public void setSearchCancel(boolean theSearchCancel) {
		this.itsSearchCancel = theSearchCancel;
	}

	public void setProcessFlag(boolean processFlag) {
		this.processFlag = processFlag;
	}

}
