/*
 * Loads the chosen scans of Thermo RAW files as profiles. getMultiFileSelScanDataMap hands the
 * work to the inherited storeSelectedFileScans and returns its map of scans that failed.
 * storeFileScans runs the Thermo converter once for all chosen scans of a file. It then adds each
 * converted scan through one prepared statement that it binds once per file and that every scan
 * shares. New profile numbers continue after the highest existing profile number.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Dialog listing the scans of the chosen Thermo RAW files so that the user picks the scans to
 * load (shown by the constructor, as LoadScanDialog). The peaks of the chosen scans are written
 * by the Thermo converter (runConverterForScanData) and stored as Thermo profiles.
 */
public class LoadThermoRAWScanDialog extends LoadScanDialog
{
	/**
	 * @param theTopFrame the parent frame.
	 * @param theSelFilePathList the RAW file paths.
	 * @param theScanDataMap file base name to a map of scan no to ScanData.
	 * @param theAlreadyLoadedScanNoListMap file base name to the scan numbers already loaded.
	 * @param theMSProfileModule the profile module the scans are stored in.
	 */
	public LoadThermoRAWScanDialog(TopFrame theTopFrame, List theSelFilePathList, Map theScanDataMap,
			Map theAlreadyLoadedScanNoListMap, MSProfileModule theMSProfileModule)
	{
		super(theTopFrame, theSelFilePathList, theScanDataMap, theAlreadyLoadedScanNoListMap, theMSProfileModule,
				TopFrame.MAX_PROFILES_LOAD_COUNT);
		showDlg();
	}

	/**
	 * Stores the chosen scans of each file as Thermo profiles.
	 * 
	 * @return file base name to the scan numbers that could not be loaded.
	 */
	public Map getMultiFileSelScanDataMap(SMProgressBarDlg theSMProgressBarDlg)
	{
		return storeSelectedFileScans(theSMProgressBarDlg);
	}

	/**
	 * Has the Thermo converter write the peaks of the chosen scans of the file and stores them.
	 */
	protected List storeFileScans(String theFileName, List theScanNoList, List theErrorList,
			SMProgressBarDlg theSMProgressBarDlg)
	{
		// The converter runs once per file, not once per scan; getConvertedProfileDetails looks up
		// each scan's part of the returned map.
		Map aScanTokensMap = runConverterForScanData(itsParentFrame, itsParentFrame.getThermoMSFileReaderExeName(),
				(String) itsFileNamePathMap.get(theFileName), theFileName, theScanNoList, null);
		List aAddedList = new ArrayList();
		Map aFileScanMap = (Map) itsScanDataMap.get(theFileName);
		PreparedStatement aPStmt = null;
		// aIndex is declared outside the try so that the catch knows which scans were never
		// reached.
		int aIndex = 0;
		try
		{
			// Numbering starts after the larger of the two counters so that new profiles collide
			// with neither; with 40 and 45, the first stored scan becomes profile 46.
			int aLastProfileNo = Math.max(itsMSProfileModule.lastProfileNo(), itsMSProfileModule.getLastSortProfileNo());
			int aFileNo = itsMSProfileModule.getFileNo(theFileName, 13, MenuBundle.getValue("THERMO_RAW_FILES"));
			// -1 means the file has no number yet, so it takes the profile number its first scan
			// will get (46 in the example above).
			if (aFileNo == -1)
			{
				aFileNo = aLastProfileNo + 1;
			}
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
					PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_QRY"));
			// These values are the same for every scan of the file, so they are bound once here;
			// indexes 1, 2, 9, 11 and 13 are not set in this method.
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 13);
			aPStmt.setInt(5, itsMSProfileModule.getMaxProfileNodeNo());
			aPStmt.setInt(6, 0);
			aPStmt.setInt(7, aFileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setString(10, theFileName);
			aPStmt.setString(12, MenuBundle.getValue("THERMO_RAW_FILES"));
			aPStmt.setInt(14, aFileNo);
			aPStmt.setString(15, theFileName);
			aPStmt.setString(16, "");
			// The details stream opens before the loop and closes after the catch, so it is closed
			// even when a scan fails.
			Utility.openProfileDetailsStream(theFileName, 13);
			// Option 2 on the progress dialog stops the loop; scans not reached then go neither to
			// the added list nor to the error list.
			for (; aIndex < theScanNoList.size() && theSMProgressBarDlg.getOption() != 2; aIndex++)
			{
				Integer aScanNo = (Integer) theScanNoList.get(aIndex);
				ScanData aScanData = (ScanData) aFileScanMap.get(aScanNo);
				ProfileDetails aProfileDetails = getConvertedProfileDetails(aScanTokensMap, aScanNo, aScanData, theErrorList,
						theSMProgressBarDlg);
				// A scan that does not convert uses no profile number, so stored profiles stay
				// consecutive.
				if (aProfileDetails == null)
				{
					continue;
				}
				aLastProfileNo++;
				itsMSProfileModule.addThermoData(aScanNo, createMZIntensityData(aScanData, aProfileDetails), aScanData,
						theSMProgressBarDlg, aLastProfileNo, aPStmt, aProfileDetails, 0, aProfileDetails.getMByZList().size());
				aAddedList.add(new Integer(aLastProfileNo));
				theSMProgressBarDlg.setMessage("Loading " + theSMProgressBarDlg.getProgressBarValue() + " out of "
						+ theSMProgressBarDlg.getProgressBarMaxValue() + " scans...");
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// The failing scan and every scan after it are reported as errors; the profiles
			// already stored stay in aAddedList.
			theErrorList.addAll(theScanNoList.subList(aIndex, theScanNoList.size()));
		}
		Utility.closeProfileDetailsStream();
		try
		{
			if (aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return aAddedList;
	}
}
