/*
 * Extends LoadScanDialog for Bruker BAF/YEP analyses. File keys are analysis folder names, and a
 * profile/line radio pair is added above the inherited scan table. The constructor passes the
 * module and profile limit to the superclass, records the file type and shows the dialog. Both
 * public loaders set itsIsLineData before the inherited storeSelectedFileScans runs, because
 * storeFileScans passes that flag to the converter. That override runs the converter once per
 * folder, stores each returned scan with addBrukerData, and records MS/MS scans that have no
 * precursor m/z.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog listing the scans of the chosen Bruker BAF/YEP analyses (keyed by their folder names)
 * so that the user picks the scans to load and whether their profile or line (peak list) data is
 * loaded; shown by the constructor, as LoadScanDialog. The Bruker converter writes the peaks of
 * the chosen scans (runConverterForScanData with -isLineData y|n) and they are stored as Bruker
 * profiles.
 */
public class LoadBrukerScanDialog extends LoadScanDialog
{
	private JRadioButton itsProfileDataRadioButton, itsLineDataRadioButton;
	private boolean itsIsToParsePeakList = false;
	private Map itsScanNoListForInvalidDataParentPrecursorMap = new LinkedHashMap();
	private String itsFileType;
	/** "y" while the line (peak list) data of the scans is stored, else "n" */
	private String itsIsLineData;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theSelFilePathList the BAF/YEP file paths.
	 * @param theScanDataMap analysis folder name to a map of scan no to ScanData.
	 * @param theAlreadyLoadedScanNoListMap folder name to the scan numbers already loaded.
	 * @param theFidFileName the actual fid file name ("" when none).
	 * @param theMSProfileModule the profile module the scans are stored in.
	 * @param thePath the path of the first selection.
	 * @param theFileType the Bruker file type.
	 * @param theIsFid false for BAF/YEP.
	 * @param theProfileLineDataMap folder name to the per-scan profile/line data lists.
	 * @param theIsDataAvailableListMap folder name to the data availability flags.
	 */
	public LoadBrukerScanDialog(TopFrame theTopFrame, List theSelFilePathList, Map theScanDataMap,
			Map theAlreadyLoadedScanNoListMap, String theFidFileName, MSProfileModule theMSProfileModule, String thePath,
			String theFileType, boolean theIsFid, Map theProfileLineDataMap, Map theIsDataAvailableListMap)
	{
		super(theTopFrame, theSelFilePathList, theScanDataMap, theAlreadyLoadedScanNoListMap, theMSProfileModule,
				TopFrame.MAX_PROFILES_LOAD_COUNT);
		itsFileType = theFileType;
		// Unlike the CEF dialog, this one shows itself from the constructor, once the file type is
		// stored.
		showDlg();
	}

	/**
	 * @return the analysis folder name (the folder holding analysis.baf or Analysis.yep).
	 */
	protected String getFileKey(String thePath)
	{
		// For example, /data/run1.d/analysis.baf gives run1.d; a path with no parent falls back to
		// the superclass key.
		File aParent = new File(thePath).getParentFile();
		return aParent != null ? aParent.getName() : super.getFileKey(thePath);
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// Profile data is preselected, so the line-data flag stays false unless the user picks
		// line data.
		itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"), true);
		itsLineDataRadioButton = new JRadioButton(MenuBundle.getValue("LINE_DATA"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsProfileDataRadioButton);
		aButtonGroup.add(itsLineDataRadioButton);
	}

	protected void setLayout()
	{
		super.setLayout();
		JPanel aDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aDataPanel.add(itsProfileDataRadioButton);
		aDataPanel.add(itsLineDataRadioButton);
		// Added in NORTH of the content pane; if the superclass layout also uses NORTH, this panel
		// takes that place.
		getContentPane().add(aDataPanel, BorderLayout.NORTH);
	}

	protected void actions(java.awt.event.ActionEvent theActionEvent)
	{
		// The radio choice is read before every action is handed to the superclass, so the flag
		// matches the choice at the moment OK is handled.
		itsIsToParsePeakList = itsLineDataRadioButton.isSelected();
		super.actions(theActionEvent);
	}

	/**
	 * @return true when the line (peak list) data of the scans is loaded.
	 */
	public boolean getIsToParsePeakList()
	{
		return itsIsToParsePeakList;
	}

	/**
	 * Stores the profile data of the chosen scans.
	 * 
	 * @return folder name to the scan numbers that could not be loaded.
	 */
	public Map getMultiFileSelScanDataMap(SMProgressBarDlg theSMProgressBarDlg)
	{
		return loadScans(theSMProgressBarDlg, "n");
	}

	/**
	 * Stores the line (peak list) data of the chosen scans.
	 * 
	 * @return folder name to the scan numbers that could not be loaded.
	 */
	public Map getMultiFileSelScanDataMapForFidFile(SMProgressBarDlg theSMProgressBarDlg)
	{
		return loadScans(theSMProgressBarDlg, "y");
	}

	/**
	 * @return folder name to the chosen MS/MS scans without a precursor m/z (still loaded).
	 */
	public Map getScanNoListForInvalidDataParentPrecursorMap()
	{
		return itsScanNoListForInvalidDataParentPrecursorMap;
	}

	private Map loadScans(SMProgressBarDlg theSMProgressBarDlg, String theIsLineData)
	{
		// storeFileScans reads this field for each folder, so it must be set before storing
		// starts.
		itsIsLineData = theIsLineData;
		return storeSelectedFileScans(theSMProgressBarDlg);
	}

	/**
	 * Has the Bruker converter write the peaks of the chosen scans of the analysis and stores them;
	 * MS/MS scans without a precursor m/z are still stored and kept apart.
	 */
	protected List storeFileScans(String theFolderName, List theScanNoList, List theErrorList,
			SMProgressBarDlg theSMProgressBarDlg)
	{
		// The converter works in the folder that holds the analysis file, found from the path
		// stored for this folder key.
		String aFolderPath = new File((String) itsFileNamePathMap.get(theFolderName)).getParent();
		// One converter run covers all chosen scans of the folder; its output is keyed by scan
		// number.
		Map aScanTokensMap = runConverterForScanData(itsParentFrame, itsParentFrame.getBrukerCompassXtractFileName(), aFolderPath,
				theFolderName, theScanNoList, new String[] { "-isFIDFile", "n", "-isLineData", itsIsLineData });
		Map aFileScanMap = (Map) itsScanDataMap.get(theFolderName);
		List aInvalidList = new ArrayList();
		List aAddedList = new ArrayList();
		int aScan = 0;
		try
		{
			int aLastProfileNo = Math.max(itsMSProfileModule.lastProfileNo(), itsMSProfileModule.getLastSortProfileNo());
			// An existing file number for this folder and file type is reused; -1 means there is
			// none, so the number after the last profile is used.
			int aFileNo = itsMSProfileModule.getFileNo(theFolderName, 5, itsFileType);
			if (aFileNo == -1)
			{
				aFileNo = aLastProfileNo + 1;
			}
			com.braderen.product.utility.Utility.openProfileDetailsStream(theFolderName, 5);
			for (; aScan < theScanNoList.size() && theSMProgressBarDlg.getOption() != 2; aScan++)
			{
				Integer aScanNo = (Integer) theScanNoList.get(aScan);
				ScanData aScanData = (ScanData) aFileScanMap.get(aScanNo);
				// A null result skips the scan; the error list and progress dialog are passed to
				// the inherited helper.
				ProfileDetails aProfileDetails = getConvertedProfileDetails(aScanTokensMap, aScanNo, aScanData, theErrorList,
						theSMProgressBarDlg);
				if (aProfileDetails == null)
				{
					continue;
				}
				// An MS/MS scan (level above 1) with a precursor of 0 or less is still stored but
				// also listed; for example, level 2 with precursor 0 ends up in both places.
				if (aScanData.getMSLevel() > 1 && aScanData.getPrecursorMZ() <= 0)
				{
					aInvalidList.add(aScanNo);
				}
				aLastProfileNo = itsMSProfileModule.addBrukerData(createMZIntensityData(aScanData, aProfileDetails), aScanData,
						theFolderName, theFolderName, false, aLastProfileNo, aFileNo, aProfileDetails, 0,
						aProfileDetails.getMByZList().size());
				// The returned list holds the profile number returned by each addBrukerData call,
				// in scan order.
				aAddedList.add(new Integer(aLastProfileNo));
				theSMProgressBarDlg.increasePRogressBarValue();
			}
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
			// aScan is declared outside the try so it still holds the failing index here; that
			// scan and all later ones go to the caller's error list.
			theErrorList.addAll(theScanNoList.subList(aScan, theScanNoList.size()));
		}
		com.braderen.product.utility.Utility.closeProfileDetailsStream();
		if (!aInvalidList.isEmpty())
		{
			// Only folders with such scans get an entry, and a later run for the same folder
			// replaces it.
			itsScanNoListForInvalidDataParentPrecursorMap.put(theFolderName, aInvalidList);
		}
		return aAddedList;
	}
}
