/*
 * Shows a checkbox table built from the fid rows and lets the user choose peak-list or
 * profile-data loading. Once accepted, it stores the chosen spectra in the MSProfileModule. On OK,
 * the ticked rows are grouped by profile name (fid column 13) into ScanData lists, and the radio
 * choice is recorded. The caller then runs one of the two public loaders, which share loadSpectra.
 * For each profile it reads either the fid's peak list or the converter output, adds each spectrum
 * through addBrukerData, and collects the scan numbers that failed. When the progress dialog
 * option becomes 2, the work stops and itsIsParsingStopped is set.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.FidPeakListParser;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog listing the Bruker fid spectra found in the chosen folders so that the user picks the
 * ones to load and whether their peak list (pdata/1/peaklist.xml) or their profile data
 * (written by the Bruker converter, -isFIDFile y) is loaded. The constructor shows the dialog.
 * Rows are the 16-column fid rows of the loader: 0 name, 3 precursor m/z, 4 charge, 6 already
 * loaded, 13 profile name, 14 scan no.
 */
public class LoadBrukerFidScanDialog extends PAbstractDlg
{
	/**
	 * Table columns: the tick box and the name taken from fid column 0. Columns 2 and 3 show the
	 * precursor m/z and the charge.
	 */
	private static final int SELECT_COL = 0, NAME_COL = 1;

	/** True once the user chose to load the selected spectra. */
	public boolean isLoadScan = false;

	private MSProfileModule itsMSProfileModule;
	private Map itsProfileNameFidFilePathMap;
	private Vector itsRowDataVector;
	private boolean itsIsToParsePeakList = false;
	private boolean itsIsParsingStopped = false;
	/**
	 * Stays an empty map until OK succeeds, so a loader run after a cancel finds nothing to store.
	 */
	private Map itsProfileNameSelectedScanDataObjListMap = new LinkedHashMap();
	private JTable itsTable;
	private DefaultTableModel itsTableModel;
	private JRadioButton itsPeakListRadioButton, itsProfileDataRadioButton;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theMSProfileModule the profile module the spectra are stored in.
	 * @param thePath the first chosen folder.
	 * @param theProfileNameFidFilePathMap profile name to its fid file path.
	 * @param theRowDataVector the fid rows.
	 * @param theIsLineDataAvailable whether any spectrum has line data.
	 * @param theIsProfileDataAvailable whether any spectrum has profile data.
	 * @param theIsPeakListAvailable whether any spectrum has a peak list.
	 */
	public LoadBrukerFidScanDialog(TopFrame theTopFrame, MSProfileModule theMSProfileModule, String thePath,
			Map theProfileNameFidFilePathMap, Vector theRowDataVector, boolean theIsLineDataAvailable,
			boolean theIsProfileDataAvailable, boolean theIsPeakListAvailable)
	{
		super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsMSProfileModule = theMSProfileModule;
		// Null inputs become empty collections, so the table and the path lookups still work with
		// no spectra.
		itsProfileNameFidFilePathMap = theProfileNameFidFilePathMap == null ? new LinkedHashMap() : theProfileNameFidFilePathMap;
		itsRowDataVector = theRowDataVector == null ? new Vector() : theRowDataVector;
		initializeComponents();
		itsPeakListRadioButton.setEnabled(theIsPeakListAvailable);
		itsProfileDataRadioButton.setEnabled(theIsProfileDataAvailable || theIsLineDataAvailable);
		// The peak list is selected when it is available, or when profile data is not available
		// either. For example, with no peak list but profile data present, profile data is
		// selected; with neither present, the disabled peak-list button stays selected.
		itsPeakListRadioButton.setSelected(theIsPeakListAvailable || !itsProfileDataRadioButton.isEnabled());
		itsProfileDataRadioButton.setSelected(!itsPeakListRadioButton.isSelected());
		setLayout();
		pack();
		showDlg();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("PROFILE_NAME_SCAN_NAME"));
		aColumnVector.add(MenuBundle.getValue("LOAD_SCAN_TABLE_P_MZ"));
		aColumnVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		Vector aDataVector = new Vector();
		// Table row i mirrors fid row i; isAlreadyLoaded and OK rely on both using the same index.
		for (int aIndex = 0; aIndex < itsRowDataVector.size(); aIndex++)
		{
			Vector aFidRow = (Vector) itsRowDataVector.get(aIndex);
			Vector aRow = new Vector();
			aRow.add(Boolean.FALSE);
			aRow.add(aFidRow.get(0));
			aRow.add(aFidRow.get(3));
			aRow.add(aFidRow.get(4));
			aDataVector.add(aRow);
		}
		itsTableModel = new DefaultTableModel(aDataVector, aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				return theCol == SELECT_COL ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				// Spectra already loaded cannot be ticked, so OK never collects them.
				return theCol == SELECT_COL && !isAlreadyLoaded(theRow);
			}
		};
		itsTable = new JTable(itsTableModel);
		itsTable.getColumnModel().getColumn(SELECT_COL).setMaxWidth(30);
		itsPeakListRadioButton = new JRadioButton(MenuBundle.getValue("PEAK_LIST"));
		itsProfileDataRadioButton = new JRadioButton(MenuBundle.getValue("PROFILE_DATA"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsPeakListRadioButton);
		aButtonGroup.add(itsProfileDataRadioButton);
	}

	private boolean isAlreadyLoaded(int theRow)
	{
		// A missing or non-Boolean value in column 6 counts as not loaded.
		return Boolean.TRUE.equals(((Vector) itsRowDataVector.get(theRow)).get(6));
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aDataPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aDataPanel.add(itsPeakListRadioButton);
		aDataPanel.add(itsProfileDataRadioButton);
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(550, 280));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aDataPanel, BorderLayout.NORTH);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (itsTable.isEditing())
			{
				itsTable.getCellEditor().stopCellEditing();
			}
			Map aSelectedMap = new LinkedHashMap();
			// Ticked rows are grouped by profile name in table order, so several spectra of one
			// profile share one list.
			for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
			{
				if (!Boolean.TRUE.equals(itsTableModel.getValueAt(aRow, SELECT_COL)))
				{
					continue;
				}
				Vector aFidRow = (Vector) itsRowDataVector.get(aRow);
				String aProfileName = String.valueOf(aFidRow.get(13));
				if (!aSelectedMap.containsKey(aProfileName))
				{
					aSelectedMap.put(aProfileName, new ArrayList());
				}
				((List) aSelectedMap.get(aProfileName)).add(createScanData(aFidRow));
			}
			if (aSelectedMap.isEmpty())
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_SCAN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Assigned only after the empty check, so an OK that fails leaves the earlier
			// selection and flags untouched.
			itsProfileNameSelectedScanDataObjListMap = aSelectedMap;
			itsIsToParsePeakList = itsPeakListRadioButton.isSelected();
			isLoadScan = true;
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	private static ScanData createScanData(Vector theFidRow)
	{
		ScanData aScanData = new ScanData();
		// The scan number comes from column 14 when it is an Integer; otherwise it is 1.
		aScanData.setScanNo(theFidRow.get(14) instanceof Integer ? ((Integer) theFidRow.get(14)).intValue() : 1);
		double aPrecursorMz = 0;
		try
		{
			// A blank or non-numeric precursor becomes 0, which gives MS level 1; for example,
			// "512.3" gives 512.3 and level 2.
			aPrecursorMz = Double.parseDouble(String.valueOf(theFidRow.get(3)).trim());
		}
		catch (NumberFormatException theException)
		{
			aPrecursorMz = 0;
		}
		aScanData.setPrecursorMZ(aPrecursorMz);
		aScanData.setFilePrecursorMZ(aPrecursorMz);
		aScanData.setMSLevel(aPrecursorMz > 0 ? 2 : 1);
		// Column 9 is used only when it holds a List, and that same list object becomes both the
		// current and the file charge list.
		if (theFidRow.get(9) instanceof List)
		{
			aScanData.setChargeStateList((List) theFidRow.get(9));
			aScanData.setFileChargeStateList((List) theFidRow.get(9));
		}
		try
		{
			// The default charge comes from column 4; text that cannot be parsed gives 1.
			aScanData.setDefaultChargeState(Integer.parseInt(String.valueOf(theFidRow.get(4)).trim()));
		}
		catch (NumberFormatException theException)
		{
			aScanData.setDefaultChargeState(1);
		}
		aScanData.setRetentionTime("");
		return aScanData;
	}

	public boolean getIsToParsePeakList()
	{
		return itsIsToParsePeakList;
	}

	/**
	 * @return profile name to the list of chosen spectra (ScanData).
	 */
	public Map getProfileNameSelectedScanDataObjListMap()
	{
		return itsProfileNameSelectedScanDataObjListMap;
	}

	public boolean getIsParsingStopped()
	{
		return itsIsParsingStopped;
	}

	/**
	 * Stores the peak lists (pdata/1/peaklist.xml) of the chosen spectra.
	 * 
	 * @return profile name to the scan numbers that could not be loaded.
	 */
	public Map getSelectedFileNameErrorScanNoListMapForPeakList(SMProgressBarDlg theSMProgressBarDlg)
	{
		return loadSpectra(theSMProgressBarDlg, true);
	}

	/**
	 * Stores the profile data of the chosen spectra, written by the Bruker converter.
	 * 
	 * @return profile name to the scan numbers that could not be loaded.
	 */
	public Map getSelectedFileNameErrorScanNoListMapForFid(SMProgressBarDlg theSMProgressBarDlg)
	{
		return loadSpectra(theSMProgressBarDlg, false);
	}

	/**
	 * Returns profile name to failed scan numbers and leaves out profiles with no failures, so an
	 * empty map means every chosen spectrum was stored or none were chosen.
	 */
	private Map loadSpectra(SMProgressBarDlg theSMProgressBarDlg, boolean theIsPeakList)
	{
		Map aErrorScanMap = new LinkedHashMap();
		for (Iterator aIterator = itsProfileNameSelectedScanDataObjListMap.keySet().iterator(); aIterator.hasNext();)
		{
			// Checked before each profile; once the option is 2, the remaining profiles are
			// neither loaded nor listed as errors.
			if (theSMProgressBarDlg.getOption() == 2)
			{
				itsIsParsingStopped = true;
				break;
			}
			String aProfileName = aIterator.next().toString();
			String aFidPath = String.valueOf(itsProfileNameFidFilePathMap.get(aProfileName));
			List aScanDataList = (List) itsProfileNameSelectedScanDataObjListMap.get(aProfileName);
			List aScanNoList = LoadScanDialog.getSortedScanNoList(aScanDataList);
			Map aScanTokensMap = null;
			// The converter runs only for profile data, once per profile, in the fid's folder with
			// the sorted scan numbers. Its output is keyed by scan number and read by
			// getConverterPeaks.
			if (!theIsPeakList)
			{
				aScanTokensMap = LoadScanDialog.runConverterForScanData(itsParentFrame, itsParentFrame.getBrukerCompassXtractFileName(),
						new File(aFidPath).getParent(), aProfileName, aScanNoList, new String[] { "-isFIDFile", "y", "-isLineData", "n" });
			}
			List aErrorList = new ArrayList();
			int aNextIndex = 0;
			try
			{
				// New profile numbers continue after the larger of the two last numbers. The file
				// number is fixed at that value plus one for all spectra of the profile.
				int aLastProfileNo = Math.max(itsMSProfileModule.lastProfileNo(), itsMSProfileModule.getLastSortProfileNo());
				int aFileNo = aLastProfileNo + 1;
				// Opened once per profile and closed after the try, whether or not storing failed.
				Utility.openProfileDetailsStream(aProfileName, 5);
				for (int aIndex = 0; aIndex < aScanDataList.size() && theSMProgressBarDlg.getOption() != 2; aIndex++)
				{
					aNextIndex = aIndex;
					ScanData aScanData = (ScanData) aScanDataList.get(aIndex);
					ProfileDetails aProfileDetails = theIsPeakList ? readPeakList(aFidPath, aScanData.getDefaultChargeState())
							: getConverterPeaks(aScanTokensMap, aScanData);
					// A spectrum with no peaks is listed as an error but still moves the progress
					// bar on.
					if (aProfileDetails == null)
					{
						aErrorList.add(new Integer(aScanData.getScanNo()));
						theSMProgressBarDlg.increasePRogressBarValue();
						continue;
					}
					// addBrukerData returns the last profile number used, which is passed to the
					// next call. The flag argument is 1 for peak-list data and 0 for converter
					// data.
					aLastProfileNo = itsMSProfileModule.addBrukerData(LoadScanDialog.createMZIntensityData(aScanData, aProfileDetails),
							aScanData, aProfileName, aProfileName, true, aLastProfileNo, aFileNo, aProfileDetails,
							theIsPeakList ? 1 : 0, aProfileDetails.getMByZList().size());
					theSMProgressBarDlg.increasePRogressBarValue();
				}
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
				// aNextIndex holds the index of the spectrum being handled, so that spectrum and
				// all after it are listed. For example, with 5 spectra failing at the third, the
				// last three scan numbers are listed; a failure before the loop lists them all.
				for (int aIndex = aNextIndex; aIndex < aScanDataList.size(); aIndex++)
				{
					aErrorList.add(new Integer(((ScanData) aScanDataList.get(aIndex)).getScanNo()));
				}
			}
			Utility.closeProfileDetailsStream();
			if (!aErrorList.isEmpty())
			{
				aErrorScanMap.put(aProfileName, aErrorList);
			}
		}
		return aErrorScanMap;
	}

	private static ProfileDetails getConverterPeaks(Map theScanTokensMap, ScanData theScanData)
	{
		// Tokens 1 and 2 of the converter line are handed to createProfileDetails; a scan missing
		// from the output gives null and counts as an error.
		String[] aTokens = (String[]) theScanTokensMap.get(new Integer(theScanData.getScanNo()));
		return aTokens == null ? null
				: LoadWiffScanDialog.createProfileDetails(aTokens[1], aTokens[2], theScanData.getDefaultChargeState());
	}

	/**
	 * @return the peaks of the fid's peak list, each with the spectrum's charge; null when empty.
	 */
	private static ProfileDetails readPeakList(String theFidPath, int theCharge)
	{
		try
		{
			// The parser's list holds m/z at index 0, intensity at 1 and hits at 3; index 2 is not
			// read here.
			List aDataList = new FidPeakListParser(theFidPath).parse();
			List aMzList = (List) aDataList.get(0);
			if (aMzList.isEmpty())
			{
				return null;
			}
			List aChargeList = new ArrayList();
			for (int aIndex = 0; aIndex < aMzList.size(); aIndex++)
			{
				ArrayList<Integer> aPeakCharge = new ArrayList<Integer>();
				// Each peak gets a one-item charge list, and a charge of 0 or less becomes 1.
				aPeakCharge.add(new Integer(theCharge > 0 ? theCharge : 1));
				aChargeList.add(aPeakCharge);
			}
			ProfileDetails aProfileDetails = new ProfileDetails();
			aProfileDetails.setMByZList(aMzList);
			aProfileDetails.setIntensityList((List) aDataList.get(1));
			aProfileDetails.setChargeList(aChargeList);
			aProfileDetails.setNoOfHitsList((List) aDataList.get(3));
			return aProfileDetails;
		}
		catch (Exception theException)
		{
			// Any exception, including a parse failure, gives null, so the scan is reported as an
			// error instead of stopping the loop.
			theException.printStackTrace();
			return null;
		}
	}
}
