/*
 * Configures an HTML-only report over MS search result rows. The inherited table and column check
 * boxes are preset from the previous GenerateReportParam, and three extra options are added.
 * storeValues turns the final choices into a new settings object plus a map from checked row
 * numbers to metabolite numbers. The constructor stores the previous settings before build, and
 * callers read the settings, file path, table model and selections once the dialog ends.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.GenerateReportParam;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Dialog of the HTML report of the MS search results of a profile: the user checks the result
 * rows and the columns of the report (with structures and mass spectra if wanted) and chooses
 * the report file. Same shape as ExportMSDataResultsDlg. The rows are those of
 * MetaboliteModule.getMSDataSearchResultDataVectorForExport (0 select flag, 1 metabolite ID,
 * 2 abbreviation, 3 m/z, 4 composition, 5 metabolite no., 6 intensity, 7 delta mass, ...).
 */
public class GenerateReportMSDataResultsDlg extends AbstractMSResultsExportDlg
{
	private GenerateReportParam itsGenerateReportParam;
	private JCheckBox itsCarbonDoubleBondCheckBox;
	private JCheckBox itsMetaboliteStructureCheckBox;
	private JCheckBox itsMassSpectrumCheckBox;
	/**
	 * A TreeMap, so row numbers come out in ascending order whatever order itsSelRowList holds
	 * them in.
	 */
	private Map itsSelRowNoMetaboliteNoMap = new TreeMap();

	/**
	 * @param theGenerateReportParam the settings of the last export, or null
	 */
	public GenerateReportMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, GenerateReportParam theGenerateReportParam,
			String theHelpFileName, boolean theIsRetentionDriftTimeAvailable)
	{
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), theDataVector, theHelpFileName,
				theIsRetentionDriftTimeAvailable);
		itsGenerateReportParam = theGenerateReportParam;
		build();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		// A null previous setting means first use: a fresh object is made and every option box
		// starts checked.
		boolean isNew = itsGenerateReportParam == null;
		if (isNew)
			itsGenerateReportParam = new GenerateReportParam();
		GenerateReportParam aParam = itsGenerateReportParam;
		// Passes null on first use. Otherwise it passes the previous flags in the same order as
		// the setters in storeValues write them back.
		createTableAndCheckBoxes(isNew ? null : new boolean[] {aParam.getMBYZ(), aParam.getAbbreviation(),
				aParam.getIntensity(), aParam.getDeltaMass(), aParam.getIonType(), aParam.getKingdom(),
				aParam.getSuperClass(), aParam.getMetaboliteClass(), aParam.getSubClass(), aParam.getRetentionTime(),
				aParam.getDriftTime()});
		itsCarbonDoubleBondCheckBox = createCarbonDoubleBondCheckBox(isNew || aParam.getCarbonDoubleBond());
		itsMetaboliteStructureCheckBox = createCheckBox("VIEW_METABOLITE_STRUCTURE", isNew || aParam.getMetaboliteStructure());
		itsMassSpectrumCheckBox = createCheckBox("MASS_SPECTRUM", isNew || aParam.getMassSpectrum());
		// The report is HTML only: no file type choice.
		createFileComponents(new String[] {"HTML_LABEL"}, new String[] {"DOT_HTML"}, new int[] {1003}, aParam.getFilePath(),
				null);
	}

	protected JCheckBox[] getOwnOptionCheckBoxes()
	{
		return new JCheckBox[] {itsCarbonDoubleBondCheckBox, itsMetaboliteStructureCheckBox, itsMassSpectrumCheckBox};
	}

	protected void storeValues()
	{
		// A new object each time, so the settings object passed to the constructor is never
		// changed here.
		itsGenerateReportParam = new GenerateReportParam();
		itsGenerateReportParam.setMBYZ(itsMBYZCheckBox.isSelected());
		itsGenerateReportParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		itsGenerateReportParam.setIntensity(itsIntensityCheckBox.isSelected());
		itsGenerateReportParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsGenerateReportParam.setIonType(itsIonTypeCheckBox.isSelected());
		itsGenerateReportParam.setKingdom(itsKingdomCheckBox.isSelected());
		itsGenerateReportParam.setSuperClass(itsSuperClassCheckBox.isSelected());
		itsGenerateReportParam.setMetaboliteClass(itsClassCheckBox.isSelected());
		itsGenerateReportParam.setSubClass(itsSubClassCheckBox.isSelected());
		itsGenerateReportParam.setRetentionTime(itsRetentionTimeCheckBox.isSelected());
		itsGenerateReportParam.setDriftTime(itsDriftTimeCheckBox.isSelected());
		itsGenerateReportParam.setCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());
		itsGenerateReportParam.setMetaboliteStructure(itsMetaboliteStructureCheckBox.isSelected());
		itsGenerateReportParam.setMassSpectrum(itsMassSpectrumCheckBox.isSelected());
		// The path is taken as typed, without trimming.
		itsGenerateReportParam.setFilePath(getReportFilePath());
		// Rebuilt from the inherited row selection, reading the metabolite number from model
		// column 5 of each selected row.
		itsSelRowNoMetaboliteNoMap.clear();
		for (int i = 0; i < itsSelRowList.size(); i++)
		{
			Integer aRowNo = (Integer) itsSelRowList.get(i);
			itsSelRowNoMetaboliteNoMap.put(aRowNo, itsTableModel.getValueAt(aRowNo.intValue(), 5));
		}
	}

	public GenerateReportParam getGenerateReportParam()
	{
		return itsGenerateReportParam;
	}

	public String getReportFilePath()
	{
		return itsFilePathTextField.getText();
	}

	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}

	/**
	 * Metabolite numbers of the checked result rows.
	 */
	public Set getSelectedMetaboliteNoSet()
	{
		// Returns a new set on each call, and duplicates collapse: rows 2 and 7 that both hold
		// metabolite 15 give a single entry.
		return new HashSet(itsSelRowNoMetaboliteNoMap.values());
	}

	/**
	 * Checked row number (ascending) to its metabolite number.
	 */
	public Map getSelectedRowNoMetaboliteNoMap()
	{
		// Returns the map itself, which the next storeValues clears and refills.
		return itsSelRowNoMetaboliteNoMap;
	}
}
