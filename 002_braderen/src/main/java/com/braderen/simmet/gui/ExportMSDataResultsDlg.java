/*
 * Passes the caller's rows straight to the superclass, presets the shared column check boxes from
 * the last ExportParam, adds a carbon/double-bond check box and offers two file types. storeValues
 * rebuilds the ExportParam from every check box and the file fields. Callers then read that
 * parameter object, the table model and the checked row numbers.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.ExportParam;

import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * Dialog to export the MS search results of a profile: the user checks the result rows and
 * the columns to export and chooses the output file (Excel or CSV). The rows are those of
 * MetaboliteModule.getMSDataSearchResultDataVectorForExport (0 select flag, 1 metabolite ID,
 * 2 abbreviation, 3 m/z, 4 composition, 5 metabolite no., 6 intensity, 7 delta mass, ...).
 */
public class ExportMSDataResultsDlg extends AbstractMSResultsExportDlg
{
	private ExportParam itsExportParam;
	private JCheckBox itsCarbonDoubleBondCheckBox;

	/**
	 * @param theExportParam the settings of the last export, or null
	 */
	public ExportMSDataResultsDlg(TopFrame theTopFrame, Vector theDataVector, ExportParam theExportParam,
			String theHelpFileName, boolean theIsRetentionDriftTimeAvailable)
	{
		// Unlike the highlighted-results dialog, the rows are passed as given, with no select flag
		// added here.
		super(theTopFrame, MenuBundle.getValue("EXPORT_RESULTS"), theDataVector, theHelpFileName,
				theIsRetentionDriftTimeAvailable);
		itsExportParam = theExportParam;
		build();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		boolean isNew = itsExportParam == null;
		if (isNew)
			itsExportParam = new ExportParam();
		ExportParam aParam = itsExportParam;
		createTableAndCheckBoxes(isNew ? null : new boolean[] {aParam.getMBYZ(), aParam.getAbbreviation(),
				aParam.getIntensity(), aParam.getDeltaMass(), aParam.getIonType(), aParam.getKingdom(),
				aParam.getSuperClass(), aParam.getMetaboliteClass(), aParam.getSubClass(), aParam.getRetentionTime(),
				aParam.getDriftTime()});
		// Checked by default when there are no earlier settings, otherwise the stored choice.
		itsCarbonDoubleBondCheckBox = createCarbonDoubleBondCheckBox(isNew || aParam.getCarbonDoubleBond());
		// Only two file types here, so there is no structure option to tie to a file type.
		createFileComponents(new String[] {"MICROSOFT_EXCEL", "CSV_FILE_FORMAT"}, new String[] {"XLS_EXTENSION", "DOT_CSV"},
				new int[] {1005, 1006}, aParam.getFilePath(), aParam.getFileExtensionType());
	}

	protected JCheckBox[] getOwnOptionCheckBoxes()
	{
		return new JCheckBox[] {itsCarbonDoubleBondCheckBox};
	}

	protected void storeValues()
	{
		itsExportParam = new ExportParam();
		itsExportParam.setMBYZ(itsMBYZCheckBox.isSelected());
		itsExportParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		itsExportParam.setIntensity(itsIntensityCheckBox.isSelected());
		itsExportParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsExportParam.setIonType(itsIonTypeCheckBox.isSelected());
		itsExportParam.setKingdom(itsKingdomCheckBox.isSelected());
		itsExportParam.setSuperClass(itsSuperClassCheckBox.isSelected());
		itsExportParam.setMetaboliteClass(itsClassCheckBox.isSelected());
		itsExportParam.setSubClass(itsSubClassCheckBox.isSelected());
		itsExportParam.setRetentionTime(itsRetentionTimeCheckBox.isSelected());
		itsExportParam.setDriftTime(itsDriftTimeCheckBox.isSelected());
		itsExportParam.setCarbonDoubleBond(itsCarbonDoubleBondCheckBox.isSelected());
		itsExportParam.setFilePath(getExportFilePath());
		itsExportParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
	}

	public ExportParam getExportParam()
	{
		return itsExportParam;
	}

	public String getExportFilePath()
	{
		return itsFilePathTextField.getText();
	}

	public PDefaultTableModel getTableModel()
	{
		return itsTableModel;
	}

	/**
	 * Numbers (model rows, ascending) of the checked result rows.
	 */
	public Set getSelRowNoSet()
	{
		// A new sorted set on each call, so duplicate numbers collapse and changes to it do not
		// reach itsSelRowList.
		return new TreeSet(itsSelRowList);
	}
}
