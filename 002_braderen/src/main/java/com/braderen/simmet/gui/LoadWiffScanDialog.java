package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.Cycle;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.Sample;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.LoadWiffFileUtil;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Dialog listing the samples of the chosen AB SCIEX WIFF files (all chosen at first) so that the
 * user picks the samples to load. After the converter has written the scan data of each file
 * (one scan a line, TAB separated: sample no, cycle no, experiment no, MS level, retention time,
 * precursor m/z, charge, polarity +/-, m/z list, intensity list; lists comma separated),
 * getSelectedScanDataMap stores the scans of the chosen samples as profiles. Scans are numbered
 * from 1 per sample in file order; the parent of a sample's profiles is file name + "_Sample" + no.
 */
public class LoadWiffScanDialog extends PAbstractDlg
{
	private static final int SELECT_COL = 0, FILE_COL = 1, SAMPLE_NO_COL = 2;
	private LoadWiffFileUtil itsLoadWiffFileUtil;
	private JTable itsSampleTable;
	private DefaultTableModel itsSampleTableModel;
	private List itsWiffErrorList = new ArrayList();
	private List itsProfileNoListTobeAdded = new ArrayList();
	private boolean isAnySelectedWiffFileAlreadyLoaded = false;
	/** file name -> (sample name -> scan numbers that could not be loaded) */
	private Map itsFileNameSampleScanNoMap = new LinkedHashMap();

	/**
	 * @param theTopFrame the parent frame.
	 * @param theLoadWiffFileUtil the samples of the chosen files and the converter.
	 */
	public LoadWiffScanDialog(TopFrame theTopFrame, LoadWiffFileUtil theLoadWiffFileUtil)
	{
		super(theTopFrame, MenuBundle.getValue("LOAD_SCAN_LBL"));
		itsLoadWiffFileUtil = theLoadWiffFileUtil;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add("");
		aColumnVector.add(MenuBundle.getValue("FILE_NAME"));
		aColumnVector.add(MenuBundle.getValue("SAMPLE"));
		aColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
		aColumnVector.add(MenuBundle.getValue("CYCLE"));
		aColumnVector.add(MenuBundle.getValue("EXPERIMENT"));
		Vector aDataVector = new Vector();
		Map aSampleMap = itsLoadWiffFileUtil.getSampleMap();
		for (Iterator aIterator = aSampleMap.keySet().iterator(); aIterator.hasNext();)
		{
			Object aFileName = aIterator.next();
			Map aSamples = (Map) aSampleMap.get(aFileName);
			if (aSamples == null || aSamples.isEmpty())
			{
				itsWiffErrorList.add(aFileName);
				continue;
			}
			for (Iterator aSampleIterator = aSamples.values().iterator(); aSampleIterator.hasNext();)
			{
				Sample aSample = (Sample) aSampleIterator.next();
				List aCycleList = aSample.getCycleList();
				int aExperimentCount = aCycleList.isEmpty() ? 0 : ((Cycle) aCycleList.get(0)).getExperimentList().size();
				Vector aRow = new Vector();
				aRow.add(Boolean.TRUE);
				aRow.add(aFileName);
				aRow.add(new Integer(aSample.getSampleNo()));
				aRow.add(aSample.getSampleName());
				aRow.add(new Integer(aCycleList.size()));
				aRow.add(new Integer(aExperimentCount));
				aDataVector.add(aRow);
			}
		}
		itsSampleTableModel = new DefaultTableModel(aDataVector, aColumnVector)
		{
			public Class getColumnClass(int theCol)
			{
				return theCol == SELECT_COL ? Boolean.class : Object.class;
			}

			public boolean isCellEditable(int theRow, int theCol)
			{
				return theCol == SELECT_COL;
			}
		};
		itsSampleTable = new JTable(itsSampleTableModel);
		itsSampleTable.getColumnModel().getColumn(SELECT_COL).setMaxWidth(30);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JScrollPane aScrollPane = new JScrollPane(itsSampleTable);
		aScrollPane.setPreferredSize(new Dimension(600, 250));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aScrollPane, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			if (itsSampleTable.isEditing())
			{
				itsSampleTable.getCellEditor().stopCellEditing();
			}
			if (getSelectedScanCount() == 0)
			{
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_AT_LEAST_ONE_SCAN"),
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			itsOption = 0;
			dispose();
		}
	}

	/**
	 * @return the number of samples of all files.
	 */
	public long getDataVectorSizeFromMap()
	{
		return itsSampleTableModel.getRowCount();
	}

	/**
	 * @return the files without samples.
	 */
	public Collection getWiffErrorList()
	{
		return itsWiffErrorList;
	}

	/**
	 * @return file name to the 0-based indexes of its chosen samples.
	 */
	public Map getSelSampleArrayMap()
	{
		Map aFileSampleListMap = new LinkedHashMap();
		for (int aRow = 0; aRow < itsSampleTableModel.getRowCount(); aRow++)
		{
			Object aFileName = itsSampleTableModel.getValueAt(aRow, FILE_COL);
			if (!aFileSampleListMap.containsKey(aFileName))
			{
				aFileSampleListMap.put(aFileName, new ArrayList());
			}
			if (Boolean.TRUE.equals(itsSampleTableModel.getValueAt(aRow, SELECT_COL)))
			{
				((List) aFileSampleListMap.get(aFileName)).add(itsSampleTableModel.getValueAt(aRow, SAMPLE_NO_COL));
			}
		}
		Map aSelSampleArrayMap = new LinkedHashMap();
		for (Iterator aIterator = aFileSampleListMap.keySet().iterator(); aIterator.hasNext();)
		{
			Object aFileName = aIterator.next();
			List aSampleNoList = (List) aFileSampleListMap.get(aFileName);
			int[] aIndexes = new int[aSampleNoList.size()];
			for (int aIndex = 0; aIndex < aIndexes.length; aIndex++)
			{
				aIndexes[aIndex] = ((Integer) aSampleNoList.get(aIndex)).intValue() - 1;
			}
			aSelSampleArrayMap.put(aFileName, aIndexes);
		}
		return aSelSampleArrayMap;
	}

	/**
	 * @return the number of scans (cycles x experiments) of the chosen samples.
	 */
	public int getSelectedScanCount()
	{
		int aCount = 0;
		for (int aRow = 0; aRow < itsSampleTableModel.getRowCount(); aRow++)
		{
			if (Boolean.TRUE.equals(itsSampleTableModel.getValueAt(aRow, SELECT_COL)))
			{
				aCount += ((Integer) itsSampleTableModel.getValueAt(aRow, 4)).intValue()
						* ((Integer) itsSampleTableModel.getValueAt(aRow, 5)).intValue();
			}
		}
		return aCount;
	}

	/**
	 * Reads the scan data the converter wrote for each file and stores the scans of the chosen
	 * samples that are not loaded yet.
	 * 
	 * @return file name to (sample no to the scan numbers stored).
	 */
	public Map getSelectedScanDataMap(SMProgressBarDlg theSMProgressBarDlg)
	{
		Map aSelectedScanDataMap = new LinkedHashMap();
		MSProfileModule aModule = (MSProfileModule) itsParentFrame.getProfileManager().getProfileModule();
		Map aSelSampleArrayMap = getSelSampleArrayMap();
		theSMProgressBarDlg.setProgressBarMaxValue(Math.max(1, getSelectedScanCount()));
		theSMProgressBarDlg.setProgressBarValue(0);
		for (Iterator aIterator = aSelSampleArrayMap.keySet().iterator(); aIterator.hasNext();)
		{
			String aFileName = aIterator.next().toString();
			int[] aIndexes = (int[]) aSelSampleArrayMap.get(aFileName);
			Set aSampleNoSet = new HashSet();
			for (int aIndex = 0; aIndex < aIndexes.length; aIndex++)
			{
				aSampleNoSet.add(new Integer(aIndexes[aIndex] + 1));
			}
			if (aSampleNoSet.isEmpty())
			{
				continue;
			}
			Map aLoadedScanMap = aModule.getAlreadyLoadedScansForWiff(aFileName, aSampleNoSet);
			for (Iterator aLoaded = aLoadedScanMap.values().iterator(); aLoaded.hasNext();)
			{
				if (!((List) aLoaded.next()).isEmpty())
				{
					isAnySelectedWiffFileAlreadyLoaded = true;
				}
			}
			Map aStoredMap = storeFileScans(aFileName, aSampleNoSet, aLoadedScanMap, aModule, theSMProgressBarDlg);
			aSelectedScanDataMap.put(aFileName, aStoredMap);
			if (theSMProgressBarDlg.getOption() == 2)
			{
				break;
			}
		}
		return aSelectedScanDataMap;
	}

	private Map storeFileScans(String theFileName, Set theSampleNoSet, Map theLoadedScanMap, MSProfileModule theModule,
			SMProgressBarDlg theSMProgressBarDlg)
	{
		Map aStoredMap = new LinkedHashMap();
		Map aSamples = (Map) itsLoadWiffFileUtil.getSampleMap().get(theFileName);
		Map aScanCounterMap = new LinkedHashMap();
		String aCurrentParent = null;
		try
		{
			int aLastProfileNo = Math.max(theModule.lastProfileNo(), theModule.getLastSortProfileNo());
			BufferedReader aReader = new BufferedReader(new FileReader(new File(itsLoadWiffFileUtil.getWiffDataFilePath(theFileName))));
			String aLine;
			while ((aLine = aReader.readLine()) != null && theSMProgressBarDlg.getOption() != 2)
			{
				String[] aTokens = aLine.split("\t", -1);
				if (aTokens.length < 10 || aLine.startsWith("#"))
				{
					continue;
				}
				Integer aSampleNo = Integer.valueOf(aTokens[0].trim());
				if (!theSampleNoSet.contains(aSampleNo))
				{
					continue;
				}
				int aScanNo = aScanCounterMap.containsKey(aSampleNo) ? ((Integer) aScanCounterMap.get(aSampleNo)).intValue() + 1 : 1;
				aScanCounterMap.put(aSampleNo, new Integer(aScanNo));
				List aLoadedList = (List) theLoadedScanMap.get(aSampleNo);
				if (aLoadedList != null && aLoadedList.contains(new Integer(aScanNo)))
				{
					continue;
				}
				Sample aSample = (Sample) aSamples.get(aSampleNo);
				String aParentName = theFileName + MenuBundle.getValue("UNDERSCORE_SAMPLE") + aSampleNo;
				if (!aParentName.equals(aCurrentParent))
				{
					if (aCurrentParent != null)
					{
						Utility.closeProfileDetailsStream();
					}
					Utility.openProfileDetailsStream(aParentName, 12);
					aCurrentParent = aParentName;
				}
				ProfileDetails aProfileDetails = createProfileDetails(aTokens[8], aTokens[9], parseInt(aTokens[6]));
				if (aProfileDetails == null)
				{
					addErrorScan(theFileName, aSample == null ? aParentName : aSample.getSampleName(), aScanNo);
					theSMProgressBarDlg.increasePRogressBarValue();
					continue;
				}
				int aFileNo = theModule.getFileNo(aParentName, 12, MenuBundle.getValue("WIFF"));
				if (aFileNo == -1)
				{
					aFileNo = aLastProfileNo + 1;
				}
				theModule.addWiff(createScanVector(aProfileDetails, aTokens, aScanNo, aSample), aParentName, 8, aLastProfileNo,
						aFileNo, theModule.getMaxProfileNodeNo());
				aLastProfileNo++;
				Utility.writeRAWDataProfileDetails(aLastProfileNo, aProfileDetails, 12, aProfileDetails.getMByZList().size());
				if (!aStoredMap.containsKey(aSampleNo))
				{
					aStoredMap.put(aSampleNo, new ArrayList());
					List aFirstProfileNoList = new ArrayList();
					aFirstProfileNoList.add(new Integer(aLastProfileNo));
					itsProfileNoListTobeAdded.add(aFirstProfileNoList);
				}
				((List) aStoredMap.get(aSampleNo)).add(new Integer(aScanNo));
				theSMProgressBarDlg.increasePRogressBarValue();
			}
			aReader.close();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		if (aCurrentParent != null)
		{
			Utility.closeProfileDetailsStream();
		}
		return aStoredMap;
	}

	/**
	 * The vector addWiff reads: 0 m/z, 1 intensity, 2 name, 4 MS level, 5 precursor m/z,
	 * 6 charge, 7 RT, 8 scan no, 10 cycle, 11 experiment, 12 centroided, 13 polarity,
	 * 14 instrument type, 15 BPC, 16 TIC.
	 */
	private Vector createScanVector(ProfileDetails theProfileDetails, String[] theTokens, int theScanNo, Sample theSample)
	{
		List aIntensityList = theProfileDetails.getIntensityList();
		double aBPC = 0, aTIC = 0;
		for (int aIndex = 0; aIndex < aIntensityList.size(); aIndex++)
		{
			double aIntensity = ((Double) aIntensityList.get(aIndex)).doubleValue();
			aBPC = Math.max(aBPC, aIntensity);
			aTIC += aIntensity;
		}
		Vector aVector = new Vector();
		aVector.add(theProfileDetails.getMByZList());
		aVector.add(aIntensityList);
		aVector.add(MenuBundle.getValue("SCAN") + theScanNo + "_" + theTokens[1].trim() + "_" + theTokens[2].trim());
		aVector.add("");
		aVector.add(new Integer(parseInt(theTokens[3])));
		aVector.add(new Double(parseDouble(theTokens[5])));
		aVector.add(new Integer(parseInt(theTokens[6])));
		aVector.add(new Double(parseDouble(theTokens[4])));
		aVector.add(new Integer(theScanNo));
		aVector.add("");
		aVector.add(new Integer(parseInt(theTokens[1])));
		aVector.add(new Integer(parseInt(theTokens[2])));
		aVector.add(Boolean.FALSE);
		aVector.add(theTokens[7].trim().startsWith("-") ? MenuBundle.getValue("NEGATIVE") : MenuBundle.getValue("POSITIVE"));
		aVector.add(theSample == null || theSample.getInstrumentType() == null ? "" : theSample.getInstrumentType());
		aVector.add(new Double(aBPC));
		aVector.add(new Double(aTIC));
		return aVector;
	}

	private static int parseInt(String theValue)
	{
		try
		{
			return Integer.parseInt(theValue.trim());
		}
		catch (NumberFormatException theException)
		{
			return 0;
		}
	}

	private static double parseDouble(String theValue)
	{
		try
		{
			return Double.parseDouble(theValue.trim());
		}
		catch (NumberFormatException theException)
		{
			return 0;
		}
	}

	/**
	 * @return the peaks of the comma separated lists, or null when they are empty or do not match.
	 */
	static ProfileDetails createProfileDetails(String theMzList, String theIntensityList, int theCharge)
	{
		String[] aMzs = theMzList.trim().split(",");
		String[] aIntensities = theIntensityList.trim().split(",");
		if (theMzList.trim().length() == 0 || aMzs.length != aIntensities.length)
		{
			return null;
		}
		List aMzList = new ArrayList();
		List aIntensityList = new ArrayList();
		List aChargeList = new ArrayList();
		List aNoOfHitsList = new ArrayList();
		try
		{
			for (int aIndex = 0; aIndex < aMzs.length; aIndex++)
			{
				aMzList.add(Double.valueOf(aMzs[aIndex].trim()));
				aIntensityList.add(Double.valueOf(aIntensities[aIndex].trim()));
				ArrayList<Integer> aPeakCharge = new ArrayList<Integer>();
				aPeakCharge.add(new Integer(theCharge > 0 ? theCharge : 1));
				aChargeList.add(aPeakCharge);
				aNoOfHitsList.add(new Integer(0));
			}
		}
		catch (NumberFormatException theException)
		{
			return null;
		}
		ProfileDetails aProfileDetails = new ProfileDetails();
		aProfileDetails.setMByZList(aMzList);
		aProfileDetails.setIntensityList(aIntensityList);
		aProfileDetails.setChargeList(aChargeList);
		aProfileDetails.setNoOfHitsList(aNoOfHitsList);
		return aProfileDetails;
	}

	private void addErrorScan(String theFileName, String theSampleName, int theScanNo)
	{
		if (!itsFileNameSampleScanNoMap.containsKey(theFileName))
		{
			itsFileNameSampleScanNoMap.put(theFileName, new LinkedHashMap());
		}
		Map aSampleScanMap = (Map) itsFileNameSampleScanNoMap.get(theFileName);
		if (!aSampleScanMap.containsKey(theSampleName))
		{
			aSampleScanMap.put(theSampleName, new ArrayList());
		}
		((List) aSampleScanMap.get(theSampleName)).add(new Integer(theScanNo));
	}

	/**
	 * @return per loaded sample a list holding its first new profile number, for the project tree.
	 */
	public List getProfileNoListTobeAdded()
	{
		return itsProfileNoListTobeAdded;
	}

	public boolean isAnySelectedWiffFileAlreadyLoaded()
	{
		return isAnySelectedWiffFileAlreadyLoaded;
	}

	/**
	 * @return file name to (sample name to the scan numbers that could not be loaded).
	 */
	public Map geFileNameSampleScanNoMap()
	{
		return itsFileNameSampleScanNoMap;
	}
}
