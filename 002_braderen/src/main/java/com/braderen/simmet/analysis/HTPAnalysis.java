/*
 * Runs one high-throughput request against the configured search server on the calling thread and
 * leaves the outcome in fields that the caller reads through the getters. hTPSearchAndFetch picks
 * search or fetch by itsMode; both write request files under the output folder, send them with
 * post, and turn the reply into stored records or a message. search needs the dialog from the
 * first constructor, fetch the profile list from the second. itsProcessFlagStatus marks a run in
 * progress and itsSearchCancel is polled between steps, so a caller can watch and stop a run.
 */
package com.braderen.simmet.analysis;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.net.ssl.HttpsURLConnection;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.CustomHostnameVerifier;
import com.braderen.simmet.control.HTPTxtFileBuilder;
import com.braderen.simmet.data.HTPProfileDetails;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.HTPModule;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.HTPMetaboliteSearchDlg;
import com.braderen.simmet.utility.FileCompresser;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.simmet.utility.URLZipFileCreater;

/**
 * Client of the high throughput search.
 * Mode 1 (search): writes the request files of the checked profiles (HTPTxtFileBuilder) into
 * Output/HTPSearchRequest.zip, posts it, and reads the reply: its first line is the request id
 * ("random no"), an empty reply or one starting with #ERROR# is a refusal (the rest of the text
 * is the message). An accepted search gets the next HTP process id, stored with its request id,
 * search type, report parameters and the details of every profile (rejected ones marked:
 * 1 intensity value, 2 precursor m/z, 3 CEF m/z adduct).
 * Mode 2 (fetch): posts the gzipped request id and profile numbers; a ZIP reply holds the result
 * files, unpacked into Output/HTP Output/<request id> and stored by HTPManager.saveHTPResults;
 * a text reply is a status to show (e.g. the search still runs).
 */
public class HTPAnalysis
{
	private static final String USER_DIR = System.getProperty("user.dir");

	private static final String FILE_SEP = System.getProperty("file.separator");

	private TopFrame itsTopFrame;

	private String itsURLStr;

	/**
	 * 1 runs search; any other value runs fetch.
	 */
	private int itsMode;

	private HTPMetaboliteSearchDlg itsHTPMetaboliteSearchDlg;

	private int itsHTPSearchType;

	private String itsParentPeakListType;

	private List itsProfileNoList;

	/**
	 * Set by search only after everything is stored, and by fetch from the stored process record.
	 */
	private String itsRandomNoStr = "";

	/**
	 * Stays -1 until search assigns a new id or fetch finds the one holding the first requested
	 * profile.
	 */
	private int itsHTPProcessID = -1;

	private List itsRejectedCEFProfileNoList = new ArrayList();

	/**
	 * Counts every checked profile, rejected ones included.
	 */
	private int itsTotalCheckedProfileCount;

	private String itsErrorMsg = "";

	private String itsStatus = "";

	/**
	 * Set only after fetched results were unpacked and saved.
	 */
	private boolean itsIsfetchingSuccessful = false;

	/**
	 * Starts true and is cleared in the finally block of hTPSearchAndFetch, so a caller polling it
	 * sees the run end even after an exception.
	 */
	private boolean itsProcessFlagStatus = true;

	/**
	 * Polled between profiles and after each post; a post already running is not interrupted.
	 */
	private boolean itsSearchCancel = false;

	public HTPAnalysis(TopFrame theTopFrame, String theURLStr, int theMode, HTPMetaboliteSearchDlg theHTPMetaboliteSearchDlg, int theHTPSearchType,
			String theParentPeakListType)
	{
		itsTopFrame = theTopFrame;
		itsURLStr = theURLStr;
		itsMode = theMode;
		itsHTPMetaboliteSearchDlg = theHTPMetaboliteSearchDlg;
		itsHTPSearchType = theHTPSearchType;
		itsParentPeakListType = theParentPeakListType;
	}

	/**
	 * The search type arrives as text and is trimmed before parsing, so " 2 " gives 2.
	 */
	public HTPAnalysis(TopFrame theTopFrame, String theURLStr, String theSearchType, List theProfileNoList, int theMode)
	{
		itsTopFrame = theTopFrame;
		itsURLStr = theURLStr;
		itsHTPSearchType = Integer.parseInt(theSearchType.trim());
		itsProfileNoList = theProfileNoList;
		itsMode = theMode;
	}

	public void hTPSearchAndFetch()
	{
		itsProcessFlagStatus = true;
		try
		{
			// Any exception from either path becomes the generic error message.
			if (itsMode == 1)
				search();
			else
				fetch();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			itsErrorMsg = MSGBundle.getValue("HTP_ERROR_MSG");
		}
		finally
		{
			itsProcessFlagStatus = false;
		}
	}

	private String getOutputFolder()
	{
		return USER_DIR + FILE_SEP + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + FILE_SEP;
	}

	private MSProfileModule getMSProfileModule()
	{
		return (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
	}

	private void search() throws Exception
	{
		HTPMetaboliteSearchDlg aDlg = itsHTPMetaboliteSearchDlg;
		// Search type 1 selects the CEF request builders and takes the charge state from row
		// column 7 instead of 8.
		boolean isAgilent = itsHTPSearchType == 1;
		int aChargeStateCol = isAgilent ? 7 : 8;
		File aRequestFolder = new File(getOutputFolder() + "HTPSearchRequest");
		aRequestFolder.mkdirs();
		List<File> aFileList = new ArrayList<File>();
		HTPTxtFileBuilder aBuilder = new HTPTxtFileBuilder();
		File aParametersFile = new File(aRequestFolder, "Parameters.txt");
		aBuilder.createParametersTxtFile(aParametersFile.getPath());
		aFileList.add(aParametersFile);
		boolean isMSSearch = aDlg.isMSSearchRadioButtonSelected();
		MSDataSearchParameters aMSParams = aDlg.getMSDataSearchParameter();
		MSMSDataSearchParameters aMSMSParams = aDlg.getMSMSDataSearchParameter();
		File aSearchParamFile = new File(aRequestFolder, isMSSearch ? "MSParameters.txt" : "MSMSParameters.txt");
		if (isMSSearch)
			aBuilder.createMSParametersTxtFile(aMSParams, aSearchParamFile.getPath());
		else
			aBuilder.createMSMSParametersTxtFile(aMSMSParams, aSearchParamFile.getPath());
		aFileList.add(aSearchParamFile);

		Map aCheckedProfilesMap = aDlg.getCheckedProfilesMap();
		itsTotalCheckedProfileCount = aCheckedProfilesMap.size();
		List aRejectedForIntensity = aDlg.getRejectedProfileNosForValueIntensityList();
		List aRejectedForPrecursor = aDlg.getRejectedProfileNosForPrecursorMZList();
		Map<Integer, HTPProfileDetails> aDetailsMap = new LinkedHashMap<Integer, HTPProfileDetails>();
		Map<Integer, Integer> aRejectionMap = new LinkedHashMap<Integer, Integer>();
		Map<Integer, Integer> aMSLevelMap = new LinkedHashMap<Integer, Integer>();
		Iterator aIterator = aCheckedProfilesMap.keySet().iterator();
		// Rows are read by position: column 3 is the MS level and column 4 the precursor m/z.
		// Intensity rejection is tested before precursor rejection, so a profile on both lists
		// gets code 1.
		while (aIterator.hasNext() && !itsSearchCancel)
		{
			Integer aProfileNo = (Integer) aIterator.next();
			Vector aRow = (Vector) aCheckedProfilesMap.get(aProfileNo);
			int aMSLevel = Integer.parseInt(aRow.get(3).toString().trim());
			aMSLevelMap.put(aProfileNo, aMSLevel);
			if (aRejectedForIntensity != null && aRejectedForIntensity.contains(aProfileNo))
			{
				aRejectionMap.put(aProfileNo, 1);
				continue;
			}
			if (aRejectedForPrecursor != null && aRejectedForPrecursor.contains(aProfileNo))
			{
				aRejectionMap.put(aProfileNo, 2);
				continue;
			}
			ProfileDetails aProfileDetails = getMSProfileModule().getProfileDetailsObject(aProfileNo.intValue());
			File aProfileFile = new File(aRequestFolder, aProfileNo + MenuBundle.getValue("TXT_EXTENTION"));
			HTPProfileDetails aHTPProfileDetails;
			// Profiles at level 1 or lower use the MS builders even in an MS/MS search; higher
			// levels use the MS/MS builders with the precursor m/z.
			if (isMSSearch || aMSLevel <= 1)
			{
				if (isAgilent)
				{
					aHTPProfileDetails = aBuilder.createRequestCEFMSTxtFile(aProfileDetails, aProfileNo.intValue(), aMSParams.getThresholdValue(),
							aMSParams.getIsThresholdRelativeIntensity(), aProfileFile.getPath(), MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"),
							aDlg.getIsSearchSpecifiedIonIgnoringImportedIon(), aMSParams.getIsSearchMonoIsotopicPeakOnly(), itsParentPeakListType);
					// A CEF rejection is known only after the file was written, so the file is
					// deleted and the profile recorded with code 3 and left out of the request.
					if (aBuilder.getIsCEFProfileRejected())
					{
						itsRejectedCEFProfileNoList.add(aProfileNo);
						aRejectionMap.put(aProfileNo, 3);
						aProfileFile.delete();
						continue;
					}
				}
				else
					aHTPProfileDetails = aBuilder.createRequestMSTxtFile(aProfileDetails, aProfileNo.intValue(), aMSParams.getThresholdValue(),
							aMSParams.getIsThresholdRelativeIntensity(), aProfileFile.getPath(), String.valueOf(itsHTPSearchType));
			}
			else
			{
				double aPrecursorMZ = Double.parseDouble(aRow.get(4).toString().trim());
				String aChargeState = aRow.get(aChargeStateCol).toString();
				if (isAgilent)
					aBuilder.createRequestCEFMSMSTxtFile(aProfileDetails.getMByZList(), aProfileDetails.getIntensityList(), aPrecursorMZ,
							aMSMSParams.getIsMZLessThanEqualToPrecursorMz(), aProfileNo.intValue(), aChargeState, aProfileFile.getPath(),
							aMSMSParams.getPolarity(), "", itsParentPeakListType, aMSMSParams);
				else
					aBuilder.createRequestMSMSTxtFile(aProfileDetails.getMByZList(), aProfileDetails.getIntensityList(), aPrecursorMZ,
							aMSMSParams.getIsMZLessThanEqualToPrecursorMz(), aProfileNo.intValue(), aChargeState, aProfileFile.getPath(),
							aMSMSParams.getPolarity(), aRow.get(5).toString(), aMSMSParams);
				// The MS/MS builders' return value is not used; the stored details are assembled
				// from the profile's own m/z, intensity, retention time and drift time lists.
				aHTPProfileDetails = new HTPProfileDetails();
				aHTPProfileDetails.setMByZList(aProfileDetails.getMByZList());
				aHTPProfileDetails.setIntensityList(aProfileDetails.getIntensityList());
				aHTPProfileDetails.setRetentionTimeList(aProfileDetails.getRetentionTimeList());
				aHTPProfileDetails.setDriftTimeList(aProfileDetails.getDriftTimeList());
			}
			aDetailsMap.put(aProfileNo, aHTPProfileDetails);
			aFileList.add(aProfileFile);
		}
		if (itsSearchCancel)
			return;
		// When every checked profile was rejected, nothing is sent and the generic error is set.
		if (aDetailsMap.isEmpty())
		{
			itsErrorMsg = MSGBundle.getValue("HTP_ERROR_MSG");
			return;
		}

		File aZipFile = new File(getOutputFolder() + FileBundle.getValue("HTP_SEARCH_REQUEST_FILE_NAME"));
		ZipOutputStream aZipOut = new ZipOutputStream(new FileOutputStream(aZipFile));
		// Each file goes in under its bare name; copy closes only the file input, leaving the zip
		// stream open for the next entry, and the file is deleted once it is zipped.
		for (File aFile : aFileList)
		{
			aZipOut.putNextEntry(new ZipEntry(aFile.getName()));
			copy(new FileInputStream(aFile), aZipOut, false);
			aZipOut.closeEntry();
			aFile.delete();
		}
		aZipOut.close();
		// The folder was emptied above, which File.delete requires before it removes a folder.
		aRequestFolder.delete();

		File aReplyFile = new File(getOutputFolder() + "HTPSearchResponse.txt");
		// The bytes FileCompresser gives for the zip file form the POST body; the reply is written
		// to a text file that is read and deleted below.
		post(new FileCompresser().getFile(aZipFile.getPath()), aReplyFile);
		aZipFile.delete();
		if (itsSearchCancel)
			return;
		List<String> aLines = readLines(aReplyFile);
		aReplyFile.delete();
		String aFirstLine = aLines.isEmpty() ? "" : aLines.get(0).trim();
		// An empty reply or an empty or #ERROR# first line is a refusal. The marker is removed and
		// the lines joined: "#ERROR# Limit reached" then "Try later" gives "Limit reached\nTry
		// later"; a refusal without text falls back to the generic message.
		if (aFirstLine.length() == 0 || aFirstLine.startsWith("#ERROR#"))
		{
			String aMessage = aFirstLine.replace("#ERROR#", "").trim();
			for (int i = 1; i < aLines.size(); i++)
				aMessage = (aMessage + "\n" + aLines.get(i)).trim();
			itsErrorMsg = aMessage.length() > 0 ? aMessage : MSGBundle.getValue("HTP_ERROR_MSG");
			return;
		}

		// The new id is one above the largest stored: ids 3 and 7 give 8, and no stored ids give
		// 1.
		int aMaxProcessID = 0;
		for (Object aID : getMSProfileModule().getUniqueHTPProcessID())
			aMaxProcessID = Math.max(aMaxProcessID, ((Integer) aID).intValue());
		itsHTPProcessID = aMaxProcessID + 1;
		Object aReportParams = aDlg.getGenerateReportAfterHTPChkBox() != null && aDlg.getGenerateReportAfterHTPChkBox().isSelected()
				? aDlg.getGenerateReportHTPSearchResultsParam() : null;
		HTPModule aHTPModule = itsTopFrame.getHTPManager().getHTPModule();
		// The reply's first line is stored as this process's request id, which fetch later looks
		// up.
		aHTPModule.addHTPInfo(itsHTPProcessID, aFirstLine, itsHTPSearchType, aReportParams);
		// All checked profiles, rejected ones included, are tagged with the new process id.
		getMSProfileModule().updateHTPProcessID(new ArrayList(aCheckedProfilesMap.keySet()), itsHTPProcessID);
		for (Object aObject : aCheckedProfilesMap.keySet())
		{
			Integer aProfileNo = (Integer) aObject;
			Integer aRejection = aRejectionMap.get(aProfileNo);
			// A rejected profile stores its rejection code, true and null details; a sent one
			// stores its MS level, false and the details built above.
			aHTPModule.addHTPProfileDetails(itsHTPProcessID, aProfileNo.intValue(), aRejection != null ? aRejection.intValue() : aMSLevelMap.get(aProfileNo).intValue(),
					aRejection != null, aDetailsMap.get(aProfileNo));
		}
		// The parameters each sent profile was searched with, as HTPManager.saveHTPResults reads them back
		// (getMSDataSearchParam type 12, getMSMSDataSearchParam type 13).
		PreparedStatement aParamPStmt = PAppDataBase.getDatabase().getPreparedStatement(
				PAppDataBase.getQueryManager().getQuery("SEARCHPARAMS", "ADD_PROPS_QRY"));
		// Only sent profiles get parameters. Older parameters of the same type are deleted first,
		// so each profile keeps one set per type: 12 for MS, 13 for MS/MS, chosen as for the
		// builders above.
		for (Integer aProfileNo : aDetailsMap.keySet())
		{
			boolean isMSParam = isMSSearch || aMSLevelMap.get(aProfileNo).intValue() <= 1;
			itsTopFrame.getMetaboliteManager().getMetaboliteModule().deleteSearchParam(aProfileNo.intValue(), isMSParam ? 12 : 13);
			aParamPStmt.setInt(1, aProfileNo.intValue());
			aParamPStmt.setInt(2, isMSParam ? 12 : 13);
			aParamPStmt.setObject(3, isMSParam ? (Object) aMSParams : aMSMSParams);
			PAppDataBase.getDatabase().executeUpdate(aParamPStmt);
		}
		aParamPStmt.close();
		// Set last, so getRandomNoStr stays empty after any refused, failed or cancelled search.
		itsRandomNoStr = aFirstLine;
	}

	private void fetch() throws Exception
	{
		MSProfileModule aModule = getMSProfileModule();
		List aProcessIDList = aModule.getUniqueHTPProcessID();
		// The process is found from the first requested profile alone, so all listed profiles are
		// expected to belong to one process; with an empty list or no match the id stays -1.
		Object aFirstProfileNo = itsProfileNoList.isEmpty() ? null : itsProfileNoList.get(0);
		for (Object aID : aProcessIDList)
		{
			if (aModule.getProfileNoListForHTPProcessID(((Integer) aID).intValue(), new LinkedHashMap()).contains(aFirstProfileNo))
			{
				itsHTPProcessID = ((Integer) aID).intValue();
				break;
			}
		}
		Object aRandomNo = itsTopFrame.getHTPManager().getHTPModule().getProcessIDRandomNoMap(aProcessIDList).get(new Integer(itsHTPProcessID));
		// Without a stored request id the fetch ends with no status, error or success flag set.
		if (aRandomNo == null)
			return;
		itsRandomNoStr = aRandomNo.toString();
		String aRequestPath = getOutputFolder() + "FetchHTPSearchResultsRequest.txt";
		String aGZipPath = getOutputFolder() + "FetchHTPSearchResultsRequest.gzip";
		new HTPTxtFileBuilder().createRequestFileForResponse(itsRandomNoStr, itsProfileNoList, aRequestPath);
		FileCompresser aCompresser = new FileCompresser();
		aCompresser.compressFileToGZip(aRequestPath, aGZipPath);
		File aReplyFile = new File(getOutputFolder() + MenuBundle.getValue("HTP_OUTPUT_FILE_NAME") + MenuBundle.getValue("ZIP_EXTENTION"));
		post(aCompresser.getFile(aGZipPath), aReplyFile);
		new File(aRequestPath).delete();
		new File(aGZipPath).delete();
		if (itsSearchCancel)
			return;
		// A reply that is not a ZIP is status text: its lines are joined with newlines, the outer
		// blank space trimmed and the file deleted.
		if (!isZip(aReplyFile))
		{
			StringBuilder aStatus = new StringBuilder();
			for (String aLine : readLines(aReplyFile))
				aStatus.append(aLine).append('\n');
			itsStatus = aStatus.toString().trim();
			aReplyFile.delete();
			return;
		}
		// Results go into a folder named after the request id, so fetches for different searches
		// do not mix.
		File aFolder = new File(getOutputFolder() + MenuBundle.getValue("HTP_OUTPUT_FILE_NAME") + FILE_SEP + itsRandomNoStr);
		aFolder.mkdirs();
		ZipInputStream aZipIn = new ZipInputStream(new FileInputStream(aReplyFile));
		ZipEntry aEntry;
		while ((aEntry = aZipIn.getNextEntry()) != null)
		{
			// Entry paths are flattened to their last name, so "out/a/result.txt" is written as
			// result.txt and two entries with the same last name overwrite each other; copy closes
			// each output file but not the zip stream.
			if (aEntry.isDirectory())
				continue;
			copy(aZipIn, new FileOutputStream(new File(aFolder, new File(aEntry.getName()).getName())), true);
		}
		aZipIn.close();
		aReplyFile.delete();
		// Saving happens before the success flag is set, so a failure while saving leaves it false
		// and sets the generic error.
		itsTopFrame.getHTPManager().saveHTPResults(itsProfileNoList, aFolder.getPath());
		itsIsfetchingSuccessful = true;
	}

	/** Posts the body and writes the reply (gunzipped when gzipped) to the file. */
	private void post(byte[] theBody, File theReplyFile) throws Exception
	{
		URL aURL = new URL(itsURLStr);
		HttpURLConnection aConnection;
		// The URL's scheme must match ServerInfo.SECURE_CONNECTION, or the cast to
		// HttpsURLConnection throws.
		if (ServerInfo.SECURE_CONNECTION)
		{
			aConnection = (HttpsURLConnection) aURL.openConnection();
			((HttpsURLConnection) aConnection).setHostnameVerifier(new CustomHostnameVerifier());
		}
		else
			aConnection = (HttpURLConnection) aURL.openConnection();
		aConnection.setDoOutput(true);
		aConnection.setDoInput(true);
		aConnection.setRequestProperty("Content-Type", "text/xml");
		aConnection.setUseCaches(false);
		aConnection.setRequestMethod("POST");
		OutputStream aOut = aConnection.getOutputStream();
		aOut.write(theBody);
		aOut.close();
		// getInputStream throws for an HTTP error status, which ends the run with the generic
		// error in hTPSearchAndFetch.
		InputStream aIn = aConnection.getInputStream();
		new URLZipFileCreater().getFileFromStream(aIn, theReplyFile.getPath());
		aConnection.disconnect();
	}

	private boolean isZip(File theFile) throws Exception
	{
		InputStream aIn = new FileInputStream(theFile);
		int aFirst = aIn.read();
		int aSecond = aIn.read();
		aIn.close();
		// A ZIP file begins with the letters PK; an empty or one-byte file reads -1 and counts as
		// text.
		return aFirst == 'P' && aSecond == 'K';
	}

	private List<String> readLines(File theFile) throws Exception
	{
		List<String> aLines = new ArrayList<String>();
		BufferedReader aReader = new BufferedReader(new FileReader(theFile));
		String aLine;
		while ((aLine = aReader.readLine()) != null)
			aLines.add(aLine);
		aReader.close();
		return aLines;
	}

	/**
	 * Copies until read returns -1 and then closes one side only: search passes false to close
	 * each file input while the zip output stays open, and fetch passes true to close each output
	 * file while the zip input stays open.
	 */
	private void copy(InputStream theIn, OutputStream theOut, boolean isCloseOutOnly) throws Exception
	{
		byte[] aBuffer = new byte[8192];
		int aRead;
		while ((aRead = theIn.read(aBuffer)) > 0)
			theOut.write(aBuffer, 0, aRead);
		if (isCloseOutOnly)
			theOut.close();
		else
			theIn.close();
	}

	public String getRandomNoStr()
	{
		return itsRandomNoStr;
	}

	public int getHTPProcessID()
	{
		return itsHTPProcessID;
	}

	public List getRejectedCEFProfileNoList()
	{
		return itsRejectedCEFProfileNoList;
	}

	public int getTotalCheckedProfileCount()
	{
		return itsTotalCheckedProfileCount;
	}

	public String getErrorMsg()
	{
		return itsErrorMsg;
	}

	public String getStatus()
	{
		return itsStatus;
	}

	public boolean getIsfetchingSuccessful()
	{
		return itsIsfetchingSuccessful;
	}

	/** True while the search or fetch runs. */
	public boolean getProcessFlagStatus()
	{
		return itsProcessFlagStatus;
	}

	public void setProcessFlagStatus(boolean theProcessFlagStatus)
	{
		itsProcessFlagStatus = theProcessFlagStatus;
	}

	public void setSearchCancel(boolean theSearchCancel)
	{
		// Takes effect at the next check in search or fetch, not during a post.
		itsSearchCancel = theSearchCancel;
	}
}
