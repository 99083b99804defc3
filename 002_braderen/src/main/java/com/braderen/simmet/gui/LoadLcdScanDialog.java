/*
 * Turns the rows the user ticks in the event table into stored profiles. getSelectedEventMap
 * groups the ticked rows by file into their LcdFileEventInfo objects. getSelectedScanDataMap sizes
 * the progress bar from all their scans, then for each file passes the sorted scan numbers to the
 * external converter and hands the returned peak tokens to storeFileScans. storeFileScans inserts
 * one database row and one raw-data record per new scan, skipping scans already stored under the
 * event's parent name. It also appends the file's profile numbers, TICs and base peak intensities
 * to three per-file lists. Those lists and the already-loaded flag only fill during
 * getSelectedScanDataMap, so read them afterwards.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LcdFileEventInfo;
import com.braderen.simmet.data.LcdScanHeaderInfo;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.LoadLcdFileUtil;

import java.io.File;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Dialog listing the scan events of the chosen Shimadzu LCD files so that the user picks the
 * events whose scans are loaded. The Shimadzu converter writes the peaks of the chosen scans
 * (LoadScanDialog.runConverterForScanData with -isQTOF y|n); each scan is stored as a profile of
 * type 20 whose parent is file name + "_Event" + event no.
 */
public class LoadLcdScanDialog extends AbstractLoadVendorScanDialog
{
	/**
	 * Column read as the event key in getSelectedEventMap; its cell holds the Integer event number
	 * from addItemColumns, and the per-file event map is looked up with that cell value.
	 */
	private static final int EVENT_COL = 2;
	/**
	 * Profile type of every stored scan; together with the parent name and file type it also keys
	 * the already-loaded lookup and the file number.
	 */
	private static final int LCD_PROFILE_TYPE = 20;
	private LoadLcdFileUtil itsLoadLcdFileUtil;
	/**
	 * Set by storeFileScans when any chosen event already has stored scans; it is never reset, so
	 * it covers every file handled by this instance.
	 */
	private boolean isAnySelectedLcdFileAlreadyLoaded = false;
	/**
	 * One entry per processed file, in the order getSelectedScanDataMap visits them; index-aligned
	 * with itsMaxTICList and itsMaxBPIList, so entry i of all three belongs to the same file.
	 */
	private ArrayList<ArrayList> itsLoadedProfileNoList = new ArrayList<ArrayList>();
	private ArrayList<ArrayList> itsMaxTICList = new ArrayList<ArrayList>();
	private ArrayList<ArrayList> itsMaxBPIList = new ArrayList<ArrayList>();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theLoadLcdFileUtil the scan events of the chosen files.
	 */
	public LoadLcdScanDialog(TopFrame theTopFrame, LoadLcdFileUtil theLoadLcdFileUtil)
	{
		// itsLoadLcdFileUtil is still null while the super constructor runs, so overridden methods
		// it calls cannot use it; addItemColumns uses only its argument.
		super(theTopFrame, theLoadLcdFileUtil.getEventMap());
		itsLoadLcdFileUtil = theLoadLcdFileUtil;
	}

	protected String[] getItemColumnNames()
	{
		// Headers match the four values addItemColumns adds per event, in the same order; the
		// event header is the UNDERSCORE_EVENT text with its underscores removed.
		return new String[] {MenuBundle.getValue("UNDERSCORE_EVENT").replace("_", ""), MenuBundle.getValue("NAME").trim(),
				MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"), MenuBundle.getValue("SCAN")};
	}

	protected void addItemColumns(Vector theRow, Object theItem)
	{
		LcdFileEventInfo aEvent = (LcdFileEventInfo) theItem;
		theRow.add(new Integer(aEvent.getEventNo()));
		theRow.add(aEvent.getEventName());
		// Blank rather than 0 when the event has no positive precursor m/z.
		theRow.add(aEvent.getPrecursorMz() > 0 ? "" + aEvent.getPrecursorMz() : "");
		// Scan count of the event; a null scan list shows 0.
		theRow.add(new Integer(aEvent.getScanList() == null ? 0 : aEvent.getScanList().size()));
	}

	protected boolean isAnyScanSelected()
	{
		// Builds the whole selection map on every call, one pass over the table.
		return !getSelectedEventMap().isEmpty();
	}

	/**
	 * @return file name to the list of chosen events (LcdFileEventInfo).
	 */
	private Map getSelectedEventMap()
	{
		// LinkedHashMap keeps files in the order of their first ticked row, which is the order in
		// which files are converted and stored.
		Map aSelectedEventMap = new LinkedHashMap();
		for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
		{
			if (!Boolean.TRUE.equals(itsTableModel.getValueAt(aRow, SELECT_COL)))
			{
				continue;
			}
			Object aFileName = itsTableModel.getValueAt(aRow, FILE_COL);
			// Read from the util's current event map for each row, so that map must still hold the
			// file name of every table row.
			Map aFileEventMap = (Map) itsLoadLcdFileUtil.getEventMap().get(aFileName);
			// Each ticked row adds one event, and rows of the same file share one list.
			if (!aSelectedEventMap.containsKey(aFileName))
			{
				aSelectedEventMap.put(aFileName, new ArrayList());
			}
			((List) aSelectedEventMap.get(aFileName)).add(aFileEventMap.get(itsTableModel.getValueAt(aRow, EVENT_COL)));
		}
		return aSelectedEventMap;
	}

	/**
	 * Exposes the inherited itsErrorList under an LCD-specific name.
	 */
	public Collection getLcdErrorList()
	{
		return itsErrorList;
	}

	/**
	 * Has the converter write the peaks of the chosen scans of each file and stores them.
	 * 
	 * @return file name to (event name to the scan numbers stored).
	 */
	public Map getSelectedScanDataMap(SMProgressBarDlg theSMProgressBarDlg, LoadLcdFileUtil theLoadLcdFileUtil)
	{
		Map aResultMap = new LinkedHashMap();
		// Every file's scans go to the parent frame's current profile module.
		MSProfileModule aModule = (MSProfileModule) itsParentFrame.getProfileManager().getProfileModule();
		// Frame file type 2 marks QTOF data; it picks both the converter flag (y or n) and the
		// file type string stored with each profile.
		boolean aIsQTOF = itsParentFrame.getShimadzuLcdFileType() == 2;
		String aFileType = MenuBundle.getValue(aIsQTOF ? "LCD_QTOF_FILES" : "LCD_FILES");
		Map aSelectedEventMap = getSelectedEventMap();
		// aTotal counts every scan of every chosen event, including scans already loaded, because
		// storeFileScans advances the bar for those too; for example, two events of 40 and 25
		// scans give 65.
		int aTotal = 0;
		for (Iterator aIterator = aSelectedEventMap.values().iterator(); aIterator.hasNext();)
		{
			List aEventList = (List) aIterator.next();
			for (int aIndex = 0; aIndex < aEventList.size(); aIndex++)
			{
				aTotal += ((LcdFileEventInfo) aEventList.get(aIndex)).getScanList().size();
			}
		}
		// Math.max keeps the maximum at 1 or more when the chosen events have no scans.
		theSMProgressBarDlg.setProgressBarMaxValue(Math.max(1, aTotal));
		theSMProgressBarDlg.setProgressBarValue(0);
		// Option 2 is the stop request of the progress dialog. It is checked here per file and in
		// storeFileScans per event and per scan, so a stop leaves later files out of the result
		// map and out of the three per-file lists.
		for (Iterator aIterator = aSelectedEventMap.keySet().iterator(); aIterator.hasNext() && theSMProgressBarDlg.getOption() != 2;)
		{
			String aFileName = aIterator.next().toString();
			List aEventList = (List) aSelectedEventMap.get(aFileName);
			List aScanNoList = new ArrayList();
			for (int aIndex = 0; aIndex < aEventList.size(); aIndex++)
			{
				List aScanList = ((LcdFileEventInfo) aEventList.get(aIndex)).getScanList();
				for (int aScan = 0; aScan < aScanList.size(); aScan++)
				{
					aScanNoList.add(new Integer(((LcdScanHeaderInfo) aScanList.get(aScan)).getScanNo()));
				}
			}
			// The converter gets the scan numbers of all chosen events of the file in ascending
			// order, in one run per file.
			java.util.Collections.sort(aScanNoList);
			// The path is rebuilt from the util's folder and the base name plus .lcd, so table
			// file names must carry no extension.
			String aLcdPath = theLoadLcdFileUtil.getFolderLocation() + File.separator + aFileName + ".lcd";
			// Returns scan number to TAB tokens; an empty map turns every scan of the file into an
			// error scan in storeFileScans.
			Map aScanTokensMap = LoadScanDialog.runConverterForScanData(itsParentFrame, MenuBundle.getValue("LCD_EXE_NAME"),
					aLcdPath, aFileName + "_data", aScanNoList, new String[] { "-isQTOF", aIsQTOF ? "y" : "n" });
			aResultMap.put(aFileName, storeFileScans(aFileName, aEventList, aScanTokensMap, aModule, aFileType, theSMProgressBarDlg));
		}
		return aResultMap;
	}

	/**
	 * Stores each new scan of the file's chosen events and returns event name to the scan numbers
	 * stored. Profile numbers continue from the larger of the module's last and last-sort profile
	 * numbers, one per stored scan. An event whose parent already has a file number reuses it;
	 * otherwise it takes the next unused number. Any exception ends the rest of the file and
	 * prints the trace, but the partial lists are still recorded, so each call adds exactly one
	 * entry to each per-file list.
	 */
	private Map storeFileScans(String theFileName, List theEventList, Map theScanTokensMap, MSProfileModule theModule,
			String theFileType, SMProgressBarDlg theSMProgressBarDlg)
	{
		Map aStoredMap = new LinkedHashMap();
		ArrayList aLoadedList = new ArrayList();
		ArrayList aTICList = new ArrayList();
		ArrayList aBPIList = new ArrayList();
		PreparedStatement aPStmt = null;
		try
		{
			// For example, a last profile number of 120 and a last sort number of 118 make the
			// first new scan 121.
			int aLastProfileNo = Math.max(theModule.lastProfileNo(), theModule.getLastSortProfileNo());
			// One prepared statement serves every scan of the file; all 18 parameters are set
			// again before each insert.
			aPStmt = PAppDataBase.getDatabase().getPreparedStatement(
					PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_QRY"));
			for (int aIndex = 0; aIndex < theEventList.size() && theSMProgressBarDlg.getOption() != 2; aIndex++)
			{
				LcdFileEventInfo aEvent = (LcdFileEventInfo) theEventList.get(aIndex);
				// The parent name is the file name, the UNDERSCORE_EVENT text and the event
				// number; the same name keys the already-loaded lookup, the file number and the
				// details stream.
				String aParentName = theFileName + MenuBundle.getValue("UNDERSCORE_EVENT") + aEvent.getEventNo();
				List aAlreadyLoaded = theModule.getAlreadyLoadedScanNoList(aParentName, LCD_PROFILE_TYPE, theFileType);
				if (!aAlreadyLoaded.isEmpty())
				{
					isAnySelectedLcdFileAlreadyLoaded = true;
				}
				// -1 means this parent has no profiles yet. The new file number is then one past
				// aLastProfileNo as it stands before this event's scans, so it equals the profile
				// number given to the next stored scan.
				int aFileNo = theModule.getFileNo(aParentName, LCD_PROFILE_TYPE, theFileType);
				if (aFileNo == -1)
				{
					aFileNo = aLastProfileNo + 1;
				}
				// Opened per event and closed after the event's scan loop;
				// writeRAWDataProfileDetails runs between the two.
				Utility.openProfileDetailsStream(aParentName, LCD_PROFILE_TYPE);
				List aScanList = aEvent.getScanList();
				List aStoredScanList = new ArrayList();
				for (int aScan = 0; aScan < aScanList.size() && theSMProgressBarDlg.getOption() != 2; aScan++)
				{
					LcdScanHeaderInfo aScanInfo = (LcdScanHeaderInfo) aScanList.get(aScan);
					Integer aScanNo = new Integer(aScanInfo.getScanNo());
					// The bar advances before the skip checks, so already loaded and failed scans
					// are counted too, matching aTotal.
					theSMProgressBarDlg.increasePRogressBarValue();
					// Already loaded scans are skipped silently: they get no error entry and no
					// profile number.
					if (aAlreadyLoaded.contains(aScanNo))
					{
						continue;
					}
					// Tokens 1 and 2 are the m/z and intensity lists of the converter line; a
					// missing line, or peaks createProfileDetails rejects, gives null and an error
					// scan.
					String[] aTokens = (String[]) theScanTokensMap.get(aScanNo);
					ProfileDetails aProfileDetails = aTokens == null ? null
							: LoadWiffScanDialog.createProfileDetails(aTokens[1], aTokens[2], aScanInfo.getChargeState());
					if (aProfileDetails == null)
					{
						addErrorScan(theFileName, aEvent.getEventName(), aScanNo);
						continue;
					}
					// TIC is the sum of the intensities and BPI the largest one; for example,
					// intensities 10, 50 and 40 give TIC 100 and BPI 50, and an empty list gives 0
					// for both.
					double aTIC = 0, aBPI = 0;
					for (int aPeak = 0; aPeak < aProfileDetails.getIntensityList().size(); aPeak++)
					{
						double aIntensity = ((Double) aProfileDetails.getIntensityList().get(aPeak)).doubleValue();
						aTIC += aIntensity;
						aBPI = Math.max(aBPI, aIntensity);
					}
					// Incremented only for a scan that is about to be inserted, so profile numbers
					// stay consecutive with no gaps for skipped or failed scans.
					aLastProfileNo++;
					// The profile name is the file name, an underscore and the scan number; the
					// event is not part of it.
					String aProfileName = theFileName + "_" + aScanNo;
					DefaultParameter aDefaultParameter = new DefaultParameter();
					aDefaultParameter.setProfileName(aProfileName);
					aDefaultParameter.setMSLevel(aScanInfo.getMsLevel());
					aDefaultParameter.setSpectrumId(aScanInfo.getScanNo());
					if (aScanInfo.getPrecursorIonMz() > 0)
					{
						aDefaultParameter.setPrecursorMbyZ(String.valueOf(aScanInfo.getPrecursorIonMz()));
					}
					if (aScanInfo.getChargeState() > 0)
					{
						List aChargeList = new ArrayList();
						aChargeList.add(String.valueOf(aScanInfo.getChargeState()));
						aDefaultParameter.setChargeList(aChargeList);
						aDefaultParameter.setSelChargeState(aScanInfo.getChargeState());
					}
					aDefaultParameter.setRetentionTime(String.valueOf(aScanInfo.getRetentionTime()));
					aDefaultParameter.setRetentionTimeUnit(MenuBundle.getValue("UNIT_MINUTES"));
					// Polarity text starting with a minus sign gives ion mode 1; anything else
					// gives 0.
					aDefaultParameter.setIonMode(String.valueOf(aScanInfo.getPolarity()).trim().startsWith("-") ? 1 : 0);
					aDefaultParameter.setInstrumentType(aScanInfo.getInstrumentType());
					aDefaultParameter.setCentroidedData(aScanInfo.getIsCentroidData());
					aDefaultParameter.setTIC(aTIC);
					aDefaultParameter.setBPC(aBPI);
					// Parameters 1, 9 and 13 all take the profile number, 7 and 14 the file
					// number, and 10 and 15 the parent name; their columns are defined by the
					// ADD_PROPS_QRY query text.
					aPStmt.setInt(1, aLastProfileNo);
					aPStmt.setString(2, aProfileName);
					aPStmt.setInt(3, 0);
					aPStmt.setInt(4, LCD_PROFILE_TYPE);
					// The node number is read from the module for each insert and is not
					// incremented here.
					aPStmt.setInt(5, theModule.getMaxProfileNodeNo());
					aPStmt.setInt(6, 0);
					aPStmt.setInt(7, aFileNo);
					aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
					aPStmt.setInt(9, aLastProfileNo);
					aPStmt.setString(10, aParentName);
					aPStmt.setString(11, String.valueOf(aScanNo));
					aPStmt.setString(12, theFileType);
					aPStmt.setInt(13, aLastProfileNo);
					aPStmt.setInt(14, aFileNo);
					aPStmt.setString(15, aParentName);
					aPStmt.setString(16, "");
					aPStmt.setInt(17, aScanInfo.getMsLevel());
					aPStmt.setObject(18, aDefaultParameter);
					// The database row is written before the peaks; an exception in either ends
					// the whole file through the outer catch.
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					Utility.writeRAWDataProfileDetails(aLastProfileNo, aProfileDetails, LCD_PROFILE_TYPE,
							aProfileDetails.getMByZList().size());
					// Only the first stored scan of each event is passed to addProfileNoTobeAdded.
					if (aStoredScanList.isEmpty())
					{
						addProfileNoTobeAdded(aLastProfileNo);
					}
					aStoredScanList.add(aScanNo);
					aLoadedList.add(new Integer(aLastProfileNo));
					aTICList.add(new Double(aTIC));
					aBPIList.add(new Double(aBPI));
				}
				Utility.closeProfileDetailsStream();
				// An event whose scans were all skipped maps to an empty list; events not reached
				// before a stop are absent.
				aStoredMap.put(aEvent.getEventName(), aStoredScanList);
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// The statement is closed on both the normal and the exception path.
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
		// Appended even after an exception, which keeps the three lists aligned with the files
		// processed.
		itsLoadedProfileNoList.add(aLoadedList);
		itsMaxTICList.add(aTICList);
		itsMaxBPIList.add(aBPIList);
		return aStoredMap;
	}

	public boolean isAnySelectedLcdFileAlreadyLoaded()
	{
		return isAnySelectedLcdFileAlreadyLoaded;
	}

	/**
	 * @return per file the numbers of the profiles stored.
	 */
	public ArrayList<ArrayList> getLoadedProfileNoList()
	{
		return itsLoadedProfileNoList;
	}

	/**
	 * @return per file the total ion current of each stored scan.
	 */
	public ArrayList<ArrayList> getMaxTICList()
	{
		return itsMaxTICList;
	}

	/**
	 * @return per file the base peak intensity of each stored scan.
	 */
	public ArrayList<ArrayList> getMaxBPIList()
	{
		return itsMaxBPIList;
	}
}
