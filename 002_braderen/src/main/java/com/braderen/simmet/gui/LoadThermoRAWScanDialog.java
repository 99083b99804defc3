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
import java.util.LinkedHashMap;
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
		Map aErrorScanMap = new LinkedHashMap();
		itsToBeAddedInTreeProfileNoListsList = isAnySelectedFileAlreadyLoaded() ? null : new ArrayList();
		for (int aIndex = 0; aIndex < itsSelectedScanDataObjList.size(); aIndex++)
		{
			if (theSMProgressBarDlg.getOption() == 2)
			{
				isParsingStopped = true;
				break;
			}
			Map aSelFileMap = (Map) itsSelectedScanDataObjList.get(aIndex);
			String aFileName = aSelFileMap.keySet().iterator().next().toString();
			List aScanNoList = getSortedScanNoList((List) aSelFileMap.get(aFileName));
			Map aScanTokensMap = runConverterForScanData(itsParentFrame, itsParentFrame.getThermoMSFileReaderExeName(),
					(String) itsFileNamePathMap.get(aFileName), aFileName, aScanNoList, null);
			List aErrorList = new ArrayList();
			List aAddedList = storeScans(aFileName, aScanNoList, aScanTokensMap, aErrorList, theSMProgressBarDlg);
			if (!aErrorList.isEmpty())
			{
				aErrorScanMap.put(aFileName, aErrorList);
			}
			if (itsToBeAddedInTreeProfileNoListsList != null && !aAddedList.isEmpty())
			{
				List aFirstProfileNoList = new ArrayList();
				aFirstProfileNoList.add(aAddedList.get(0));
				itsToBeAddedInTreeProfileNoListsList.add(aFirstProfileNoList);
			}
		}
		return aErrorScanMap;
	}

	private List storeScans(String theFileName, List theScanNoList, Map theScanTokensMap, List theErrorList,
			SMProgressBarDlg theSMProgressBarDlg)
	{
		List aAddedList = new ArrayList();
		Map aFileScanMap = (Map) itsScanDataMap.get(theFileName);
		PreparedStatement aPStmt = null;
		try
		{
			int aLastProfileNo = Math.max(itsMSProfileModule.lastProfileNo(), itsMSProfileModule.getLastSortProfileNo());
			int aFileNo = itsMSProfileModule.getFileNo(theFileName, 13, MenuBundle.getValue("THERMO_RAW_FILES"));
			if (aFileNo == -1)
			{
				aFileNo = aLastProfileNo + 1;
			}
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
					PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_QRY"));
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
			Utility.openProfileDetailsStream(theFileName, 13);
			for (int aIndex = 0; aIndex < theScanNoList.size() && theSMProgressBarDlg.getOption() != 2; aIndex++)
			{
				Integer aScanNo = (Integer) theScanNoList.get(aIndex);
				ScanData aScanData = (ScanData) aFileScanMap.get(aScanNo);
				String[] aTokens = (String[]) theScanTokensMap.get(aScanNo);
				ProfileDetails aProfileDetails = aTokens == null ? null
						: LoadWiffScanDialog.createProfileDetails(aTokens[1], aTokens[2], aScanData.getDefaultChargeState());
				if (aProfileDetails == null)
				{
					theErrorList.add(aScanNo);
					theSMProgressBarDlg.increasePRogressBarValue();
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
