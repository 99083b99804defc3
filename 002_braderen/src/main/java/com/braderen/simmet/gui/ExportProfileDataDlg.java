/*
 * Builds the column and output-file choices for exporting a profile's or peak list's m/z list and
 * turns them into an ExportProfileParam. The constructor stores the flags that describe the data,
 * and initializeComponents uses them to decide which check boxes go into itsShownCheckBoxes. All
 * ten check boxes are always created, each ticked from the earlier settings. storeValues counts a
 * column as chosen only if its box was both shown and ticked, so a column hidden for this data is
 * never exported. getExportProfileParam returns the settings built by storeValues, or the earlier
 * or default settings if storeValues has not run.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportProfileParam;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

/**
 * Dialog to export the m/z list of a profile (or of an LC/MS peak list): the columns to write
 * and the output file (Excel or CSV). The columns offered follow the kind of data: profile
 * (m/z, [retention / drift time], intensity, charge state, [no. of hits]); peak list of MS
 * level 0 or 1 (also file name, adduct, no. of MS/MS, isotope label); other peak lists (m/z,
 * intensity, charge state).
 */
public class ExportProfileDataDlg extends AbstractResultsExportDlg
{
	/**
	 * Holds the earlier settings passed in; initializeComponents replaces null with defaults, and
	 * storeValues replaces the object with a freshly built one.
	 */
	private ExportProfileParam itsParam;
	private boolean isRetentionDriftTimeAvailable;
	private boolean isNoOfHitsAvailable;
	private boolean isAgilentProfile;
	private boolean isProfileTreeNode;
	/**
	 * Read only when isProfileTreeNode is false. Levels 0 and 1 get the full peak-list columns,
	 * and any other level gets only intensity and charge state.
	 */
	private int itsMSLevel;
	private JCheckBox itsMBYZCheckBox;
	private JCheckBox itsRetentionTimeCheckBox;
	private JCheckBox itsDriftTimeCheckBox;
	private JCheckBox itsIntensityCheckBox;
	private JCheckBox itsChargeStateCheckBox;
	private JCheckBox itsNoOfHitsCheckBox;
	private JCheckBox itsFileNameCheckBox;
	private JCheckBox itsAdductCheckBox;
	private JCheckBox itsMSMSDataFilesCheckBox;
	private JCheckBox itsIsotopeLabelCheckBox;
	/** The check boxes shown for this kind of data. */
	private List itsShownCheckBoxes = new ArrayList();

	/**
	 * @param theParam the settings of the last export, or null
	 */
	public ExportProfileDataDlg(TopFrame theTopFrame, ExportProfileParam theParam, boolean theIsRetentionDriftTimeAvailable,
			boolean theIsNoOfHitsAvailable, String theHelpFileName, boolean theIsAgilentProfile,
			boolean theIsProfileTreeNode, int theMSLevel)
	{
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"), theHelpFileName);
		itsParam = theParam;
		isRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
		isNoOfHitsAvailable = theIsNoOfHitsAvailable;
		isAgilentProfile = theIsAgilentProfile;
		isProfileTreeNode = theIsProfileTreeNode;
		itsMSLevel = theMSLevel;
		// The flags and itsParam are assigned before this call so they are already in place when
		// build() runs.
		build();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		// With no earlier settings every column starts ticked. Otherwise each box takes its saved
		// value; for example, getIntensity() returning false gives an unticked Intensity box.
		boolean isNew = itsParam == null;
		if (isNew)
			itsParam = new ExportProfileParam();
		itsMBYZCheckBox = createCheckBox("M_BY_Z", isNew || itsParam.getMBYZ());
		itsRetentionTimeCheckBox = createCheckBox("RETENTION_TIME", isNew || itsParam.getRetentionTime());
		itsDriftTimeCheckBox = createCheckBox("DRIFT_TIME", isNew || itsParam.getDriftTime());
		itsIntensityCheckBox = createCheckBox("INTENSITY", isNew || itsParam.getIntensity());
		itsChargeStateCheckBox = createCheckBox("CHARGE_STATE_LBL", isNew || itsParam.getChargeState());
		itsNoOfHitsCheckBox = createCheckBox("NO_OF_HITS", isNew || itsParam.getNoOfHits());
		itsFileNameCheckBox = createCheckBox("FILE_NAME", isNew || itsParam.getFileName());
		itsAdductCheckBox = createCheckBox("ADDUCT_LBL", isNew || itsParam.getAdduct());
		itsMSMSDataFilesCheckBox = createCheckBox("NO_OF_MS_BY_MS_HITS_LABEL", isNew || itsParam.getMSMSDataFiles());
		itsIsotopeLabelCheckBox = createCheckBox("ISOTOPE_LEVEL_LBL", isNew || itsParam.getIsotopeLabel());

		// m/z is offered for every kind of data. The rest depends on whether this is a profile
		// node or a peak list, and on its MS level.
		itsShownCheckBoxes.add(itsMBYZCheckBox);
		if (isProfileTreeNode)
		{
			// Retention time appears when either flag is set, but drift time appears only when
			// retention and drift times are available.
			if (isRetentionDriftTimeAvailable || isAgilentProfile)
				itsShownCheckBoxes.add(itsRetentionTimeCheckBox);
			if (isRetentionDriftTimeAvailable)
				itsShownCheckBoxes.add(itsDriftTimeCheckBox);
			itsShownCheckBoxes.add(itsIntensityCheckBox);
			itsShownCheckBoxes.add(itsChargeStateCheckBox);
			if (isNoOfHitsAvailable)
				itsShownCheckBoxes.add(itsNoOfHitsCheckBox);
		}
		else if (itsMSLevel == 0 || itsMSLevel == 1)
		{
			// The list order here is the order getOptionCheckBoxes hands the boxes out.
			itsShownCheckBoxes.add(itsRetentionTimeCheckBox);
			itsShownCheckBoxes.add(itsFileNameCheckBox);
			itsShownCheckBoxes.add(itsAdductCheckBox);
			itsShownCheckBoxes.add(itsIntensityCheckBox);
			itsShownCheckBoxes.add(itsChargeStateCheckBox);
			itsShownCheckBoxes.add(itsNoOfHitsCheckBox);
			itsShownCheckBoxes.add(itsMSMSDataFilesCheckBox);
			itsShownCheckBoxes.add(itsIsotopeLabelCheckBox);
		}
		else
		{
			// Any other peak list offers only intensity and charge state besides m/z.
			itsShownCheckBoxes.add(itsIntensityCheckBox);
			itsShownCheckBoxes.add(itsChargeStateCheckBox);
		}

		// By this point itsParam is never null, so the last path and file type are always
		// prefilled, or the defaults if the settings are new.
		createFileComponents(new String[] {"MICROSOFT_EXCEL", "CSV_FILE_FORMAT"}, new String[] {"XLS_EXTENSION", "DOT_CSV"},
				new int[] {1005, 1006}, itsParam.getFilePath(), itsParam.getFileExtensionType());
	}

	/** Only the check boxes shown for this kind of data. */
	protected JCheckBox[] getOptionCheckBoxes()
	{
		// A new array is built from the list on each call, in the order the boxes were added.
		return (JCheckBox[]) itsShownCheckBoxes.toArray(new JCheckBox[itsShownCheckBoxes.size()]);
	}

	protected String getOptionsBorderKey()
	{
		return "EXPORT_DLG_PROFILE_BORDER";
	}

	protected void storeValues()
	{
		// This is a new object, so the settings passed to the constructor are left unchanged.
		itsParam = new ExportProfileParam();
		// Columns not offered for this kind of data are not written.
		itsParam.setMBYZ(isChosen(itsMBYZCheckBox));
		itsParam.setRetentionTime(isChosen(itsRetentionTimeCheckBox));
		itsParam.setDriftTime(isChosen(itsDriftTimeCheckBox));
		itsParam.setIntensity(isChosen(itsIntensityCheckBox));
		itsParam.setChargeState(isChosen(itsChargeStateCheckBox));
		itsParam.setNoOfHits(isChosen(itsNoOfHitsCheckBox));
		itsParam.setFileName(isChosen(itsFileNameCheckBox));
		itsParam.setAdduct(isChosen(itsAdductCheckBox));
		itsParam.setMSMSDataFiles(isChosen(itsMSMSDataFilesCheckBox));
		itsParam.setIsotopeLabel(isChosen(itsIsotopeLabelCheckBox));
		// The path and file type are taken exactly as entered, without trimming.
		itsParam.setFilePath(itsFilePathTextField.getText());
		itsParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
	}

	private boolean isChosen(JCheckBox theCheckBox)
	{
		// For example, the drift time box of a peak list is never added to itsShownCheckBoxes, so
		// this returns false even though that box starts ticked.
		return itsShownCheckBoxes.contains(theCheckBox) && theCheckBox.isSelected();
	}

	public ExportProfileParam getExportProfileParam()
	{
		return itsParam;
	}
}
