/*
 * Holds the scan-selection state shared by the mzXML/mzData load and the dialogs that extend it.
 * The protected constructor fills the file-key-to-path map and builds a table of every scan not
 * yet loaded. OK checks the ticked count against the profile limit and groups the ticked rows per
 * file into itsSelectedScanDataObjList. The loading methods then walk that list in order:
 * getMultiFileSelScanDataMap parses mzXML or reads mzData peaks, and storeSelectedFileScans calls
 * the overridable storeFileScans. Both return file key to failed scan numbers and set the
 * tree-addition list. The static helpers run an external converter, summarise peaks and prepare or
 * store the monoisotope correction.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.LoadScanMZXMLParser;
import com.braderen.simmet.control.MZDataPeakArrayReader;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.ms.lcms.peakpicking.control.IsotopeGrouper;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LoadScanData;
import com.braderen.simmet.data.LoadScanMZIntensityData;
import com.braderen.simmet.data.LoadScansSpecifyRangeParams;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog listing the scans of the chosen mzXML/mzData files (not yet loaded) so that the user
 * picks the scans to load. The constructor shows the dialog; isLoadScan tells whether the user
 * chose to load. getMultiFileSelScanDataMap then stores the chosen scans as profiles.
 */
public class LoadScanDialog extends PAbstractDlg
{
	/**
	 * Table column indices; the select and file columns are read back to find the ticked rows and
	 * their file keys.
	 */
	protected static final int SELECT_COL = 0, FILE_COL = 1, SCAN_COL = 2, LEVEL_COL = 3, PRECURSOR_COL = 4, RT_COL = 5;

	/** True once the user chose to load the selected scans. */
	public boolean isLoadScan = false;

	protected List itsSelFilePathList;
	protected Map itsScanDataMap;
	/**
	 * File key to the scan numbers already stored; those scans get no table row, and a non-empty
	 * list means the tree is reloaded rather than extended.
	 */
	protected Map itsAlreadyLoadedScanNoListMap;
	protected MSProfileModule itsMSProfileModule;
	/**
	 * The most scans that may be ticked at once; 0 or less given to the constructor means no
	 * limit.
	 */
	protected int itsMaxSelectableCount;
	/** True once loading was stopped by the user. */
	public boolean isParsingStopped = false;
	/** File base name to full path. */
	protected Map itsFileNamePathMap = new LinkedHashMap();
	/** Per file (in file order) a one-entry map: base name to the list of selected ScanData. */
	protected List itsSelectedScanDataObjList = new ArrayList();
	/**
	 * Null until a load runs; each load sets it to a new list or to null.
	 */
	protected List itsToBeAddedInTreeProfileNoListsList = null;
	protected LoadScansSpecifyRangeParams itsLoadScansSpecifyRangeParams = new LoadScansSpecifyRangeParams();
	/** 1 mzXML, 2 mzData (peaks read by MZDataPeakArrayReader, stored by addMZData). */
	private int itsScanFileType = 1;

	private JTable itsScanTable;
	private DefaultTableModel itsScanTableModel;
	private JCheckBox itsSelectAllCheckBox;

	/**
	 * Builds and shows the dialog.
	 * 
	 * @param theTopFrame the parent frame.
	 * @param theSelFilePathList the file paths.
	 * @param theScanFileType 1 mzXML, 2 mzData.
	 * @param theScanDataMap file base name to a map of scan no to ScanData.
	 * @param theIsMultipleFiles true for a multiple-file load.
	 * @param theAlreadyLoadedScanNoListMap file base name to the scan numbers already loaded.
	 * @param theFidFileName the actual fid file name ("" when none).
	 * @param theMSProfileModule the profile module the scans are stored in.
	 * @param thePath the path of the first file.
	 * @param theAlreadyLoadedProfilesCount profiles already in the project.
	 */
	public LoadScanDialog(TopFrame theTopFrame, List theSelFilePathList, int theScanFileType, Map theScanDataMap,
			boolean theIsMultipleFiles, Map theAlreadyLoadedScanNoListMap, String theFidFileName,
			MSProfileModule theMSProfileModule, String thePath, int theAlreadyLoadedProfilesCount)
	{
		// The remaining limit is the load maximum minus the profiles already present; for example,
		// a maximum of 500 with 480 loaded allows 20.
		this(theTopFrame, theSelFilePathList, theScanDataMap, theAlreadyLoadedScanNoListMap, theMSProfileModule,
				TopFrame.MAX_PROFILES_LOAD_COUNT - theAlreadyLoadedProfilesCount);
		// Set after the table is built and before showDlg, so initializeComponents cannot depend
		// on it.
		itsScanFileType = theScanFileType;
		showDlg();
	}

	/**
	 * Builds the dialog without showing it (for the subclasses).
	 */
	protected LoadScanDialog(TopFrame theTopFrame, List theSelFilePathList, Map theScanDataMap,
			Map theAlreadyLoadedScanNoListMap, MSProfileModule theMSProfileModule, int theMaxSelectableCount)
	{
		super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		// Null arguments become empty collections so the loops and the table build need no null
		// checks.
		itsSelFilePathList = theSelFilePathList == null ? new ArrayList() : theSelFilePathList;
		itsScanDataMap = theScanDataMap == null ? new LinkedHashMap() : theScanDataMap;
		itsAlreadyLoadedScanNoListMap = theAlreadyLoadedScanNoListMap == null ? new LinkedHashMap()
				: theAlreadyLoadedScanNoListMap;
		itsMSProfileModule = theMSProfileModule;
		itsMaxSelectableCount = theMaxSelectableCount > 0 ? theMaxSelectableCount : Integer.MAX_VALUE;
		for (int aIndex = 0; aIndex < itsSelFilePathList.size(); aIndex++)
		{
			String aPath = itsSelFilePathList.get(aIndex).toString();
			// Paths whose names share the part before the first dot get the same key, and the
			// later path wins.
			itsFileNamePathMap.put(getFileKey(aPath), aPath);
		}
		initializeComponents();
		setLayout();
		pack();
	}

	/**
	 * @return the key of the file in the scan maps: its name up to the first dot.
	 */
	protected String getFileKey(String thePath)
	{
		String aName = new File(thePath).getName();
		// For example, /data/run1.raw.mzXML gives run1; a name without a dot is used whole.
		return aName.indexOf('.') != -1 ? aName.substring(0, aName.indexOf('.')) : aName;
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_SNO"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_MS_LVL"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnVector.add(MenuBundle.getValue("RETENTION_TIME"));
		Vector aDataVector = new Vector();
		// Rows follow the map's iteration order; a file with no scan map adds no rows, and scans
		// in its already-loaded list are left out.
		for (Iterator aIterator = itsScanDataMap.keySet().iterator(); aIterator.hasNext();)
		{
			Object aFileName = aIterator.next();
			Map aFileScanMap = (Map) itsScanDataMap.get(aFileName);
			List aLoadedList = (List) itsAlreadyLoadedScanNoListMap.get(aFileName);
			if (aFileScanMap == null)
			{
				continue;
			}
			for (Iterator aScanIterator = aFileScanMap.keySet().iterator(); aScanIterator.hasNext();)
			{
				Object aScanNo = aScanIterator.next();
				if (aLoadedList != null && aLoadedList.contains(aScanNo))
				{
					continue;
				}
				ScanData aScanData = (ScanData) aFileScanMap.get(aScanNo);
				Vector aRow = new Vector();
				// Every row starts unticked.
				aRow.add(Boolean.FALSE);
				aRow.add(aFileName);
				// The map key object itself is kept so actions can look the ScanData up with it.
				aRow.add(aScanNo);
				aRow.add("" + aScanData.getMSLevel());
				// A precursor of 0 or less is shown blank.
				aRow.add(aScanData.getPrecursorMZ() > 0 ? "" + aScanData.getPrecursorMZ() : "");
				aRow.add(aScanData.getRetentionTime() == null ? "" : aScanData.getRetentionTime());
				aDataVector.add(aRow);
			}
		}
		itsScanTableModel = AbstractLoadVendorScanDialog.createSelectTableModel(aDataVector, aColumnVector);
		itsScanTable = new JTable(itsScanTableModel);
		itsScanTable.getTableHeader().setReorderingAllowed(false);
		itsScanTable.getColumnModel().getColumn(SELECT_COL).setMaxWidth(30);
		itsSelectAllCheckBox = new JCheckBox(MenuBundle.getValue("SELECT_ALL_LBL"));
		itsSelectAllCheckBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent theEvent)
			{
				// Sets every row to the box's state, ticking or clearing all rows at once.
				for (int aRow = 0; aRow < itsScanTableModel.getRowCount(); aRow++)
				{
					itsScanTableModel.setValueAt(Boolean.valueOf(itsSelectAllCheckBox.isSelected()), aRow, SELECT_COL);
				}
			}
		});
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsScanTable);
		aScrollPane.setPreferredSize(new Dimension(600, 300));
		JPanel aSelectPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelectPanel.add(itsSelectAllCheckBox);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		JPanel aSouthPanel = new JPanel(new BorderLayout());
		aSouthPanel.add(aSelectPanel, BorderLayout.WEST);
		aSouthPanel.add(aButtonPanel, BorderLayout.EAST);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aSouthPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Commits an open check box edit so the last click counts.
			if (itsScanTable.isEditing())
			{
				itsScanTable.getCellEditor().stopCellEditing();
			}
			// Groups ticked rows per file key in first-seen order, fetching each row's ScanData
			// from itsScanDataMap.
			Map aFileNameScanListMap = new LinkedHashMap();
			int aCount = 0;
			for (int aRow = 0; aRow < itsScanTableModel.getRowCount(); aRow++)
			{
				if (!Boolean.TRUE.equals(itsScanTableModel.getValueAt(aRow, SELECT_COL)))
				{
					continue;
				}
				Object aFileName = itsScanTableModel.getValueAt(aRow, FILE_COL);
				Object aScanNo = itsScanTableModel.getValueAt(aRow, SCAN_COL);
				if (!aFileNameScanListMap.containsKey(aFileName))
				{
					aFileNameScanListMap.put(aFileName, new ArrayList());
				}
				((List) aFileNameScanListMap.get(aFileName)).add(((Map) itsScanDataMap.get(aFileName)).get(aScanNo));
				aCount++;
			}
			// With no row ticked, or too many, a message shows and the dialog stays open with
			// nothing changed.
			if (aCount == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_SCAN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			if (aCount > itsMaxSelectableCount)
			{
				// The message quotes the full load maximum, not the remaining count.
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1")
						+ TopFrame.MAX_PROFILES_LOAD_COUNT + MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// A fresh list replaces any earlier selection; each entry is a one-key map so the
			// loaders read the file key and its scans together.
			itsSelectedScanDataObjList = new ArrayList();
			for (Iterator aIterator = aFileNameScanListMap.keySet().iterator(); aIterator.hasNext();)
			{
				Object aFileName = aIterator.next();
				Map aSelFileMap = new LinkedHashMap();
				aSelFileMap.put(aFileName, aFileNameScanListMap.get(aFileName));
				itsSelectedScanDataObjList.add(aSelFileMap);
			}
			// isLoadScan and OK_OPTION are set only here.
			isLoadScan = true;
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * @return per file a one-entry map of base name to the list of chosen ScanData.
	 */
	public List getSelectedScanDataObjList()
	{
		return itsSelectedScanDataObjList;
	}

	/**
	 * @return the scan numbers (ascending) chosen in the given one-entry file map.
	 */
	protected static List getSortedScanNoList(List theScanDataList)
	{
		// For example, scans 12, 3 and 7 give [3, 7, 12].
		List aScanNoList = new ArrayList();
		for (int aIndex = 0; aIndex < theScanDataList.size(); aIndex++)
		{
			aScanNoList.add(new Integer(((ScanData) theScanDataList.get(aIndex)).getScanNo()));
		}
		Collections.sort(aScanNoList);
		return aScanNoList;
	}

	/**
	 * @return true when any chosen file already has loaded scans.
	 */
	protected boolean isAnySelectedFileAlreadyLoaded()
	{
		for (int aIndex = 0; aIndex < itsSelectedScanDataObjList.size(); aIndex++)
		{
			// Each entry has exactly one key, so the first key is the file key.
			Object aFileName = ((Map) itsSelectedScanDataObjList.get(aIndex)).keySet().iterator().next();
			List aLoadedList = (List) itsAlreadyLoadedScanNoListMap.get(aFileName);
			if (aLoadedList != null && !aLoadedList.isEmpty())
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads the chosen scans of each file and stores them as profiles.
	 * 
	 * @return file base name to the list of scan numbers that could not be loaded.
	 */
	public Map getMultiFileSelScanDataMap(SMProgressBarDlg theSMProgressBarDlg)
	{
		Map aErrorScanMap = new LinkedHashMap();
		// Computed once before any file is stored, so scans stored during this call do not change
		// it.
		boolean aIsAnyAlreadyLoaded = isAnySelectedFileAlreadyLoaded();
		// When any chosen file already has loaded scans, no tree list is kept and the getter
		// returns null.
		itsToBeAddedInTreeProfileNoListsList = aIsAnyAlreadyLoaded ? null : new ArrayList();
		for (int aIndex = 0; aIndex < itsSelectedScanDataObjList.size(); aIndex++)
		{
			// Checked only between files; work inside a file sees the bar through the parser or
			// storeMZDataScans.
			if (theSMProgressBarDlg.getOption() == 2)
			{
				isParsingStopped = true;
				break;
			}
			Map aSelFileMap = (Map) itsSelectedScanDataObjList.get(aIndex);
			String aFileName = aSelFileMap.keySet().iterator().next().toString();
			List aScanNoList = getSortedScanNoList((List) aSelFileMap.get(aFileName));
			// Type 2 files go to storeMZDataScans, which records its own errors and tree entry.
			if (itsScanFileType == 2)
			{
				storeMZDataScans(aFileName, aScanNoList, aErrorScanMap, theSMProgressBarDlg);
				continue;
			}
			LoadScanMZXMLParser aParser = new LoadScanMZXMLParser((String) itsFileNamePathMap.get(aFileName), aScanNoList,
					theSMProgressBarDlg, (Map) itsScanDataMap.get(aFileName), aFileName, itsMSProfileModule, 0,
					itsLoadScansSpecifyRangeParams);
			try
			{
				List aErrorList = aParser.parse(aIsAnyAlreadyLoaded);
				if (aErrorList != null && !aErrorList.isEmpty())
				{
					// Only non-empty error lists enter the map, so a missing key means the file
					// had no failures.
					aErrorScanMap.put(aFileName, aErrorList);
				}
				List aAddedList = aParser.getSuccessfullyAddedProfileNoList();
				// Here the parser's whole added list goes to the tree, whereas
				// storeSelectedFileScans and storeMZDataScans add only the first profile of each
				// file.
				if (itsToBeAddedInTreeProfileNoListsList != null && aAddedList != null && !aAddedList.isEmpty())
				{
					itsToBeAddedInTreeProfileNoListsList.add(aAddedList);
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				// Any parse exception marks all of the file's chosen scans as failed.
				aErrorScanMap.put(aFileName, aScanNoList);
			}
		}
		return aErrorScanMap;
	}

	/**
	 * Stores the chosen scans of each file with storeFileScans (the vendor formats whose converter
	 * writes the peaks); the first new profile of each file goes to the tree.
	 * 
	 * @return file key to the list of scan numbers that could not be loaded.
	 */
	protected Map storeSelectedFileScans(SMProgressBarDlg theSMProgressBarDlg)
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
			List aErrorList = new ArrayList();
			// storeFileScans fills aErrorList through its argument.
			List aAddedList = storeFileScans(aFileName, aScanNoList, aErrorList, theSMProgressBarDlg);
			if (!aErrorList.isEmpty())
			{
				aErrorScanMap.put(aFileName, aErrorList);
			}
			if (itsToBeAddedInTreeProfileNoListsList != null && !aAddedList.isEmpty())
			{
				// Only the file's first new profile goes to the tree, wrapped in its own list.
				List aFirstProfileNoList = new ArrayList();
				aFirstProfileNoList.add(aAddedList.get(0));
				itsToBeAddedInTreeProfileNoListsList.add(aFirstProfileNoList);
			}
		}
		return aErrorScanMap;
	}

	/**
	 * Stores the chosen scans of a file for storeSelectedFileScans (overridden by the vendor
	 * dialogs that call it); scans that could not be loaded go to theErrorList.
	 * 
	 * @return the numbers of the new profiles.
	 */
	protected List storeFileScans(String theFileName, List theScanNoList, List theErrorList, SMProgressBarDlg theSMProgressBarDlg)
	{
		// Stores and reports nothing here, so storeSelectedFileScans on this class returns an
		// empty map.
		return new ArrayList();
	}

	/**
	 * @return the peaks the converter wrote for the scan (tokens 1 and 2 of its line); null, with the
	 *         scan put in theErrorList and counted on the progress bar, when there are none.
	 */
	protected static ProfileDetails getConvertedProfileDetails(Map theScanTokensMap, Integer theScanNo, ScanData theScanData,
			List theErrorList, SMProgressBarDlg theSMProgressBarDlg)
	{
		// Tokens 1 and 2 are the comma separated m/z and intensity lists of the converter line.
		String[] aTokens = (String[]) theScanTokensMap.get(theScanNo);
		ProfileDetails aProfileDetails = aTokens == null ? null
				: LoadWiffScanDialog.createProfileDetails(aTokens[1], aTokens[2], theScanData.getDefaultChargeState());
		if (aProfileDetails == null)
		{
			// Failed scans advance the bar here, so callers should advance it on the success path
			// only, to count each scan once.
			theErrorList.add(theScanNo);
			theSMProgressBarDlg.increasePRogressBarValue();
		}
		return aProfileDetails;
	}

	/**
	 * Stores the chosen scans of an mzData file: their peaks read by MZDataPeakArrayReader, each
	 * scan a profile through MSProfileModule.addMZData (file type 2, as mzXML).
	 */
	private void storeMZDataScans(String theFileName, List theScanNoList, Map theErrorScanMap, SMProgressBarDlg theSMProgressBarDlg)
	{
		// All chosen peaks of the file are read in one pass; a null result fails every scan.
		Map aPeakMap = new MZDataPeakArrayReader().parse(new File((String) itsFileNamePathMap.get(theFileName)), theScanNoList);
		Map aFileScanMap = (Map) itsScanDataMap.get(theFileName);
		List aErrorList = new ArrayList(), aFirstProfileNoList = new ArrayList();
		Map aParentScanNoDataObjectMap = new LinkedHashMap();
		int aIndex = 0;
		try
		{
			// New profile numbers continue from the larger of the module's last and last-sort
			// numbers.
			int aLastProfileNo = Math.max(itsMSProfileModule.lastProfileNo(), itsMSProfileModule.getLastSortProfileNo());
			// File type 2 and the current filter name key the file number; -1 means new, and the
			// next line then uses one past the last profile number.
			int aFileNo = itsMSProfileModule.getFileNo(theFileName, 2, TopFrame.ProfileFileFilter.getFilterName());
			aFileNo = aFileNo == -1 ? aLastProfileNo + 1 : aFileNo;
			int aMaxNodeNo = itsMSProfileModule.getMaxProfileNodeNo();
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "ADD_PROPS_QRY"));
			// Parameters fixed for the whole file are set once here and 5 is set per scan below;
			// the others are not set in this method.
			aPStmt.setInt(3, 0);
			aPStmt.setInt(4, 2);
			aPStmt.setInt(7, aFileNo);
			aPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
			aPStmt.setString(12, TopFrame.ProfileFileFilter.getFilterName());
			aPStmt.setInt(14, aFileNo);
			aPStmt.setString(16, "");
			// Opened before the loop and closed after the try, on both paths.
			Utility.openProfileDetailsStream(theFileName, 2);
			for (; aIndex < theScanNoList.size() && theSMProgressBarDlg.getOption() != 2; aIndex++)
			{
				Integer aScanNo = (Integer) theScanNoList.get(aIndex);
				List aArrays = aPeakMap == null ? null : (List) aPeakMap.get(aScanNo);
				ScanData aScanData = (ScanData) aFileScanMap.get(aScanNo);
				// A scan fails when it has no peak arrays, no m/z values, or m/z and intensity
				// lists of different lengths; it is counted on the bar and skipped.
				if (aArrays == null || ((List) aArrays.get(0)).isEmpty() || ((List) aArrays.get(0)).size() != ((List) aArrays.get(1)).size())
				{
					aErrorList.add(aScanNo);
					theSMProgressBarDlg.increasePRogressBarValue();
					continue;
				}
				ProfileDetails aProfileDetails = new ProfileDetails();
				List aChargeList = new ArrayList(), aNoOfHitsList = new ArrayList();
				for (int aPeak = 0; aPeak < ((List) aArrays.get(0)).size(); aPeak++)
				{
					List aPeakCharge = new ArrayList();
					// Every peak gets a one-element charge list: the scan's default charge when
					// positive, otherwise 1.
					aPeakCharge.add(new Integer(aScanData.getDefaultChargeState() > 0 ? aScanData.getDefaultChargeState() : 1));
					aChargeList.add(aPeakCharge);
					aNoOfHitsList.add(new Integer(0));
				}
				aProfileDetails.setMByZList((List) aArrays.get(0));
				aProfileDetails.setIntensityList((List) aArrays.get(1));
				aProfileDetails.setChargeList(aChargeList);
				aProfileDetails.setNoOfHitsList(aNoOfHitsList);
				LoadScanMZIntensityData aSummary = createMZIntensityData(aScanData, aProfileDetails);
				// Called for every scan in order, so each MS scan replaces the parent in
				// aParentScanNoDataObjectMap before the MS/MS scans after it use it.
				MonoisotopeCorrectionInfo aCorrectionInfo = prepareMonoisotopeCorrectionInfo(aScanData, aProfileDetails, aParentScanNoDataObjectMap);
				LoadScanData aLoadScanData = new LoadScanData();
				aLoadScanData.setIonMode(aScanData.getPolarity());
				aLoadScanData.setBPC(aSummary.getBPC());
				aLoadScanData.setTIC(aSummary.getTIC());
				// Pre-incremented per scan; for example, a maximum node number of 40 gives the
				// first scan node 41.
				aPStmt.setInt(5, ++aMaxNodeNo);
				int aProfileNo = itsMSProfileModule.addMZData(aScanNo, aLastProfileNo, aLoadScanData, aScanData, theSMProgressBarDlg, theFileName,
						aPStmt, null, aProfileDetails, aChargeList.size());
				// A result equal to aLastProfileNo is treated as no new profile: no correction is
				// stored and no tree entry is made.
				if (aProfileNo != aLastProfileNo)
				{
					storeMonoisotopeCorrectionInfo(itsMSProfileModule, aProfileNo, aCorrectionInfo);
				}
				// Only the file's first new profile goes to the tree, as a one-element list.
				if (aProfileNo != aLastProfileNo && itsToBeAddedInTreeProfileNoListsList != null && aFirstProfileNoList.isEmpty())
				{
					aFirstProfileNoList.add(new Integer(aProfileNo));
					itsToBeAddedInTreeProfileNoListsList.add(aFirstProfileNoList);
				}
				// The next scan continues numbering from the returned profile number.
				aLastProfileNo = aProfileNo;
			}
			aPStmt.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// On an exception, every scan from the current index on is marked failed, in addition
			// to those already listed.
			aErrorList.addAll(theScanNoList.subList(aIndex, theScanNoList.size()));
		}
		Utility.closeProfileDetailsStream();
		if (!aErrorList.isEmpty())
		{
			theErrorScanMap.put(theFileName, aErrorList);
		}
	}

	/**
	 * @return the lists of new profile numbers to add to the tree, or null when the tree is
	 *         reloaded instead (some chosen file already had loaded scans).
	 */
	public List getToBeAddedInTreeProfileNoListsList()
	{
		return itsToBeAddedInTreeProfileNoListsList;
	}

	/**
	 * @return true when loading was stopped by the user.
	 */
	public boolean getIsParsingStopped()
	{
		return isParsingStopped;
	}

	/**
	 * Has the converter of a vendor format write the peaks of the given scans:
	 * &lt;exe&gt; -getScansData "&lt;input&gt;" -scanNos "&lt;Output&gt;/SelectedScanNos.txt" -o "&lt;Output&gt;/&lt;base&gt;.txt"
	 * [extra arguments]. The scan number file holds one number a line; the output one scan a line,
	 * TAB separated: scan no, m/z list, intensity list (lists comma separated).
	 * 
	 * @return scan no (Integer) to the output line's tokens; empty when the converter wrote nothing.
	 */
	protected static Map runConverterForScanData(TopFrame theTopFrame, String theExeName, String theInputPath, String theBaseName,
			List theScanNoList, String[] theExtraArgs)
	{
		Map aScanTokensMap = new LinkedHashMap();
		String aSep = System.getProperty("file.separator");
		// The converter sits under the working directory, inside the two folders named by the
		// bundle keys.
		String aExe = System.getProperty("user.dir") + aSep + MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME") + aSep
				+ MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME") + aSep + theExeName;
		// Both files go in the frame's output folder and are deleted before returning, on every
		// path.
		File aScanNosFile = new File(theTopFrame.getOutputFolder() + FileBundle.getValue("BRUKER_SCAN_NO_FILE"));
		File aOutputFile = new File(theTopFrame.getOutputFolder() + theBaseName + MenuBundle.getValue("TXT_EXTENTION"));
		try
		{
			// One scan number per line, in list order.
			PrintWriter aWriter = new PrintWriter(new FileWriter(aScanNosFile));
			for (int aIndex = 0; aIndex < theScanNoList.size(); aIndex++)
			{
				aWriter.println(theScanNoList.get(aIndex));
			}
			aWriter.close();
			List aCommand = new ArrayList();
			aCommand.add(aExe);
			aCommand.add("-getScansData");
			aCommand.add(theInputPath);
			aCommand.add("-scanNos");
			aCommand.add(aScanNosFile.getAbsolutePath());
			aCommand.add("-o");
			aCommand.add(aOutputFile.getAbsolutePath());
			for (int aIndex = 0; theExtraArgs != null && aIndex < theExtraArgs.length; aIndex++)
			{
				aCommand.add(theExtraArgs[aIndex]);
			}
			// Passing the command as a list keeps paths with spaces as single arguments; stderr is
			// merged into stdout.
			Process aProcess = new ProcessBuilder(aCommand).redirectErrorStream(true).start();
			BufferedReader aProcessReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
			// The output is read to the end and discarded so the process cannot block on a full
			// pipe before waitFor.
			while (aProcessReader.readLine() != null)
			{
			}
			aProcessReader.close();
			aProcess.waitFor();
			// If there is no output file, the returned map stays empty.
			if (aOutputFile.exists())
			{
				BufferedReader aReader = new BufferedReader(new FileReader(aOutputFile));
				String aLine;
				while ((aLine = aReader.readLine()) != null)
				{
					// Limit -1 keeps trailing empty tokens; lines with fewer than three tokens or
					// starting with # are ignored.
					String[] aTokens = aLine.split("\t", -1);
					if (aTokens.length >= 3 && !aLine.startsWith("#"))
					{
						try
						{
							aScanTokensMap.put(Integer.valueOf(aTokens[0].trim()), aTokens);
						}
						catch (NumberFormatException theException)
						{
						}
					}
				}
				aReader.close();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		// Deleted even after a failure; whatever lines were read before an exception stay in the
		// map.
		aOutputFile.delete();
		aScanNosFile.delete();
		return aScanTokensMap;
	}

	/**
	 * @return the peak summary (count, base peak, BPC, TIC) of a scan for the store methods.
	 */
	protected static LoadScanMZIntensityData createMZIntensityData(ScanData theScanData, ProfileDetails theProfileDetails)
	{
		LoadScanMZIntensityData aData = new LoadScanMZIntensityData();
		List aMzList = theProfileDetails.getMByZList();
		List aIntensityList = theProfileDetails.getIntensityList();
		// The base peak is the first peak with the strictly highest intensity; for example,
		// intensities 5, 9, 9 pick the second, and all-zero or empty intensities leave a base peak
		// m/z of 0.
		double aBasePeakIntensity = 0, aBasePeakMz = 0, aTIC = 0;
		for (int aIndex = 0; aIndex < aIntensityList.size(); aIndex++)
		{
			double aIntensity = ((Double) aIntensityList.get(aIndex)).doubleValue();
			aTIC += aIntensity;
			if (aIntensity > aBasePeakIntensity)
			{
				aBasePeakIntensity = aIntensity;
				aBasePeakMz = ((Double) aMzList.get(aIndex)).doubleValue();
			}
		}
		aData.setScanNo(theScanData.getScanNo());
		aData.setPeaksCount(aMzList.size());
		aData.setIonMode(theScanData.getPolarity());
		aData.setRetentionTime(theScanData.getRetentionTime());
		aData.setMbyZList(aMzList);
		aData.setIntensityList(aIntensityList);
		aData.setChargeStateList(theProfileDetails.getChargeList());
		aData.setBasePeakIntensity(aBasePeakIntensity);
		aData.setBasePeakMZ(aBasePeakMz);
		// BPC is the base peak intensity.
		aData.setBPC(aBasePeakIntensity);
		aData.setTIC(aTIC);
		return aData;
	}

	/**
	 * Joins the monoisotope correction to the scan loads. The peaks of an MS scan are kept as the
	 * parent scan of the MS/MS scans that follow it; the precursor of an MS/MS scan is corrected
	 * from the isotope cluster around it in its parent scan, with the isotope grouping parameters
	 * built as IsotopeGrouper builds them, from the peak detection defaults.
	 * 
	 * @return the isotope cluster of an MS/MS scan's precursor; null for an MS scan or when no
	 *         cluster is found.
	 */
	public static MonoisotopeCorrectionInfo prepareMonoisotopeCorrectionInfo(ScanData theScanData, ProfileDetails theProfileDetails,
			Map theParentScanNoDataObjectMap)
	{
		// MS level 1 or below makes this scan the only parent kept, replacing the previous one.
		if (theScanData.getMSLevel() <= 1)
		{
			theParentScanNoDataObjectMap.clear();
			theParentScanNoDataObjectMap.put(new Integer(theScanData.getScanNo()), createMZIntensityData(theScanData, theProfileDetails));
			return null;
		}
		// The MS/MS scan's number maps to a one-element list holding its parent's number; only the
		// parent held in the map is available, so the MS scan must have been passed in earlier.
		return Utility.prepareMonoisotopeCorrectionInfoObject(Collections.singletonMap(new Integer(theScanData.getScanNo()),
				Collections.singletonList(new Integer(theScanData.getParentSpecID()))), theParentScanNoDataObjectMap,
				IsotopeGrouper.createIsotopeGroupingParameters(new PeakDetectionAndPickingParameters()), theScanData, theScanData.getScanNo());
	}

	/**
	 * Stores the isotope cluster of an MS/MS scan's precursor (if any) on the default parameters
	 * of the scan's profile, where View Isotopes reads it.
	 */
	public static void storeMonoisotopeCorrectionInfo(MSProfileModule theMSProfileModule, int theProfileNo, MonoisotopeCorrectionInfo theInfo)
	{
		// A null result (an MS scan or no cluster) leaves the profile untouched; otherwise its
		// default parameters are read, changed and written back.
		if (theInfo != null)
		{
			DefaultParameter aDefaultParameter = theMSProfileModule.getDefaultParameters(theProfileNo);
			aDefaultParameter.setMonoisotopeCorrectionInfo(theInfo);
			theMSProfileModule.updateDefaultParamObj(theProfileNo, aDefaultParameter);
		}
	}
}
