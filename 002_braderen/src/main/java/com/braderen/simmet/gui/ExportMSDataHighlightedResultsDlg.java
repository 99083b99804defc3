/*
 * Copies each given row, puts Boolean.FALSE in front of it as the initial select flag, and appends
 * it to the inherited itsDataVector before build runs. It then presets the shared column check
 * boxes from the last export's parameters, adds a metabolite-structure check box and offers three
 * file types. The structure box is enabled only while the third file type is selected and is
 * unchecked whenever another one is chosen. storeValues replaces the parameter object with one
 * read from every check box and the file fields.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSDataHighlightedResultsParam;

import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Dialog to export the search results of the highlighted m/z: the user checks the result rows
 * and the columns to export and chooses the output file (Excel, CSV or an HTML report). The
 * table rows are a select flag followed by a row of
 * MetaboliteModule.getMSDataHighlightedSearchResultDataVectorForExport (1 metabolite ID,
 * 2 abbreviation, 3 m/z, 4 ion, 5 metabolite no., 6 intensity, 7 delta mass, ...).
 * Same shape as ExportMSDataResultsDlg.
 */
public class ExportMSDataHighlightedResultsDlg extends AbstractMSResultsExportDlg
{
	private ExportMSDataHighlightedResultsParam itsExportMSDataHighlightedResultsParam;
	private JCheckBox itsMetaboliteStructureCheckBox;

	/**
	 * @param theExportMSDataHighlightedResultsParam the settings of the last export, or null
	 */
	public ExportMSDataHighlightedResultsDlg(TopFrame theTopFrame, Vector theDataVector, ExportMSDataHighlightedResultsParam theExportMSDataHighlightedResultsParam,
			String theHelpFileName, boolean theIsRetentionDriftTimeAvailable)
	{
		// An empty vector goes to the superclass; the rows are added to the inherited
		// itsDataVector after super returns and before build.
		super(theTopFrame, MenuBundle.getValue("EXPORT_HIGHLIGHTED_RESULTS_DLG_TITLE"), new Vector(), theHelpFileName,
				theIsRetentionDriftTimeAvailable);
		// The table rows get a leading select flag.
		for (int i = 0; i < theDataVector.size(); i++)
		{
			// Copies each row before inserting the flag, so the caller's row vectors stay
			// unchanged; every element must be a Vector.
			Vector aRow = new Vector((Vector) theDataVector.get(i));
			aRow.add(0, Boolean.FALSE);
			itsDataVector.add(aRow);
		}
		itsExportMSDataHighlightedResultsParam = theExportMSDataHighlightedResultsParam;
		build();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		// True when no earlier settings were given; a default object is made so the file getters
		// below have a source.
		boolean isNew = itsExportMSDataHighlightedResultsParam == null;
		if (isNew)
			itsExportMSDataHighlightedResultsParam = new ExportMSDataHighlightedResultsParam();
		ExportMSDataHighlightedResultsParam aParam = itsExportMSDataHighlightedResultsParam;
		// With no earlier settings, null is passed instead of flags; otherwise the eleven flags go
		// in this fixed order.
		createTableAndCheckBoxes(isNew ? null : new boolean[] {aParam.getMBYZ(), aParam.getAbbreviation(),
				aParam.getIntensity(), aParam.getDeltaMass(), aParam.getIonType(), aParam.getKingdom(),
				aParam.getSuperClass(), aParam.getMetaboliteClass(), aParam.getSubClass(), aParam.getRetentionTime(),
				aParam.getDriftTime()});
		// Unchecked when new, otherwise the stored choice.
		itsMetaboliteStructureCheckBox = createCheckBox("VIEW_METABOLITE_STRUCTURE", !isNew && aParam.getMetaboliteStructure());
		createFileComponents(new String[] {"MICROSOFT_EXCEL", "CSV_FILE_FORMAT", "HTML_LABEL"},
				new String[] {"XLS_EXTENSION", "DOT_CSV", "DOT_HTML"}, new int[] {1005, 1006, 1003}, aParam.getFilePath(),
				aParam.getFileExtensionType());
		// Runs after the file components exist, because it reads itsFileTypeComboBox.
		updateStructureCheckBox();
	}

	protected void fileTypeChanged()
	{
		updateStructureCheckBox();
	}

	/** Structures go only into the HTML report. */
	private void updateStructureCheckBox()
	{
		// Index 2 is the third file type, the one with DOT_HTML.
		boolean isHtml = itsFileTypeComboBox.getSelectedIndex() == 2;
		itsMetaboliteStructureCheckBox.setEnabled(isHtml);
		if (!isHtml)
			itsMetaboliteStructureCheckBox.setSelected(false);
	}

	protected JCheckBox[] getOwnOptionCheckBoxes()
	{
		return new JCheckBox[] {itsMetaboliteStructureCheckBox};
	}

	protected void storeValues()
	{
		itsExportMSDataHighlightedResultsParam = new ExportMSDataHighlightedResultsParam();
		itsExportMSDataHighlightedResultsParam.setMBYZ(itsMBYZCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setAbbreviation(itsAbbreviationCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setIntensity(itsIntensityCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setIonType(itsIonTypeCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setKingdom(itsKingdomCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setSuperClass(itsSuperClassCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setMetaboliteClass(itsClassCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setSubClass(itsSubClassCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setRetentionTime(itsRetentionTimeCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setDriftTime(itsDriftTimeCheckBox.isSelected());
		itsExportMSDataHighlightedResultsParam.setMetaboliteStructure(itsMetaboliteStructureCheckBox.isSelected());
		// The path is the text field's content as typed.
		itsExportMSDataHighlightedResultsParam.setFilePath(getExportFilePath());
		itsExportMSDataHighlightedResultsParam.setFileExtensionType((String) itsFileTypeComboBox.getSelectedItem());
	}

	public ExportMSDataHighlightedResultsParam getExportHighlightedResultsParam()
	{
		return itsExportMSDataHighlightedResultsParam;
	}

	public String getExportFilePath()
	{
		return itsFilePathTextField.getText();
	}

	/**
	 * The extension of the chosen file type (XLS_EXTENSION, DOT_CSV or DOT_HTML).
	 */
	public String getFileExtension()
	{
		return itsFileExtension;
	}

	public JTable getTable()
	{
		return itsTable;
	}

	/**
	 * Numbers (ascending) of the checked result rows.
	 */
	public List getSelRowList()
	{
		return itsSelRowList;
	}
}
