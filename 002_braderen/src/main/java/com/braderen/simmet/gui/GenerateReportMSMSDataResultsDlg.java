/*
 * Configures an HTML-only report over MS/MS search results. The constructor keeps the previous
 * settings and the raw result rows before build. initializeComponents reshapes each result row
 * into an unchecked table row, hides the metabolite number and creates fourteen column check boxes
 * preset from those settings. storeValues copies the final box states and the file path into a new
 * settings object, which getGenerateReportMSMSDataParam returns, and the table is exposed through
 * getTable.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.GenerateReportMSMSDataParameters;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Dialog of the HTML report of the MS/MS search results of a profile: the user checks the
 * result rows and the columns of the report and chooses the report file. The table rows are
 * (0 select flag, 1 rank, 2 metabolite ID, 3 chemical composition, 4 metabolite no.) built
 * from MetaboliteModule.getMSMSDataSearchResultDataVectorToGenerateHTMLReport, row i for
 * result i. Same shape as GenerateReportMSDataResultsDlg.
 */
public class GenerateReportMSMSDataResultsDlg extends AbstractResultsExportDlg
{
	/**
	 * Null when no previous settings were given; storeValues replaces it rather than changing it.
	 */
	private GenerateReportMSMSDataParameters itsParameters;
	private Vector itsResultVector;
	private JCheckBox itsRankCheckBox;
	private JCheckBox itsMetaboliteIDCheckBox;
	private JCheckBox itsChemicalCompositionCheckBox;
	private JCheckBox itsExperimentalMzCheckBox;
	private JCheckBox itsTheoreticalMzCheckBox;
	private JCheckBox itsDeltaMassCheckBox;
	private JCheckBox itsScoreCheckBox;
	private JCheckBox itsPatternScoreCheckBox;
	private JCheckBox itsKingdomCheckBox;
	private JCheckBox itsSuperClassCheckBox;
	private JCheckBox itsClassCheckBox;
	private JCheckBox itsSubClassCheckBox;
	private JCheckBox itsMetaboliteStructureCheckBox;
	private JCheckBox itsMetaboliteFragmentCheckBox;

	/**
	 * @param theParameters the settings of the last report, or null
	 * @param theResultVector the result rows (0 rank, 1 metabolite ID, 2 composition, ..., 7 metabolite no.)
	 */
	public GenerateReportMSMSDataResultsDlg(TopFrame theTopFrame, GenerateReportMSMSDataParameters theParameters,
			Vector theResultVector, String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("GENERATE_REPORT_DLG_TITLE"), theHelpFileName);
		itsParameters = theParameters;
		itsResultVector = theResultVector;
		build();
	}

	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aDataVector = new Vector();
		// Each result row needs at least eight elements, since index 7 is read. For example, a
		// result row with rank 3, an ID and a composition at indexes 0 to 2 and metabolite no. 42
		// at index 7 becomes (false, 3, ID, composition, 42).
		for (int i = 0; i < itsResultVector.size(); i++)
		{
			Vector aResultRow = (Vector) itsResultVector.get(i);
			Vector aRow = new Vector();
			// Every row starts unchecked.
			aRow.add(Boolean.FALSE);
			aRow.add(aResultRow.get(0));
			aRow.add(aResultRow.get(1));
			aRow.add(aResultRow.get(2));
			aRow.add(aResultRow.get(7));
			aDataVector.add(aRow);
		}
		Vector aColNames = new Vector();
		aColNames.add(MenuBundle.getValue("SELECT"));
		aColNames.add(MenuBundle.getValue("RANK"));
		aColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNames.add("");
		createTable(aDataVector, aColNames, new Dimension(560, 160));
		// Removes the metabolite number from the view only; it stays in the model at index 4.
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(4));

		// On first use a fresh object is made and every box below starts checked; otherwise each
		// box takes its previous value.
		boolean isNew = itsParameters == null;
		if (isNew)
			itsParameters = new GenerateReportMSMSDataParameters();
		itsRankCheckBox = createCheckBox("RANK", isNew || itsParameters.getIsRank());
		itsMetaboliteIDCheckBox = createCheckBox("METABOLITE_ID_LBL", isNew || itsParameters.getIsMetaboliteID());
		itsChemicalCompositionCheckBox = createCheckBox("CHEMICAL_COMPOSITION", isNew || itsParameters.getIsChemicalComposition());
		itsExperimentalMzCheckBox = createCheckBox("EXPERIMENTAL_MBYZ", isNew || itsParameters.getIsExperimentalMz());
		itsTheoreticalMzCheckBox = createCheckBox("THEORETICAL_MBYZ", isNew || itsParameters.getIsTheoreticalMz());
		itsDeltaMassCheckBox = createCheckBox("DELTA_MASS", isNew || itsParameters.getIsDeltaMass());
		itsScoreCheckBox = createCheckBox("SCORE", isNew || itsParameters.getIsScore());
		itsPatternScoreCheckBox = createCheckBox("PATTERN_SCORE", isNew || itsParameters.isMSMSPatternScore());
		itsKingdomCheckBox = createCheckBox("METABOLITE_KINGDOM", isNew || itsParameters.getIsKingdom());
		itsSuperClassCheckBox = createCheckBox("METABOLITEINFO_SUPER_CLASS", isNew || itsParameters.getIsSuperClass());
		itsClassCheckBox = createCheckBox("METABOLITEINFO_CLASS", isNew || itsParameters.getIsMetaboliteClass());
		itsSubClassCheckBox = createCheckBox("METABOLITEINFO_SUB_CLASS", isNew || itsParameters.getIsSubClass());
		itsMetaboliteStructureCheckBox = createCheckBox("VIEW_METABOLITE_STRUCTURE", isNew || itsParameters.getIsMetaboliteStructure());
		itsMetaboliteFragmentCheckBox = createCheckBox("VIEW_METABOLITE_FRAGMENTS", isNew || itsParameters.getIsMetaboliteFragment());

		createFileComponents(new String[] {"HTML_LABEL"}, new String[] {"DOT_HTML"}, new int[] {1003},
				itsParameters.getFilePath(), null);
	}

	/**
	 * Lists the boxes in the same order as they are created and as storeValues reads them.
	 */
	protected JCheckBox[] getOptionCheckBoxes()
	{
		return new JCheckBox[] {itsRankCheckBox, itsMetaboliteIDCheckBox, itsChemicalCompositionCheckBox,
				itsExperimentalMzCheckBox, itsTheoreticalMzCheckBox, itsDeltaMassCheckBox, itsScoreCheckBox,
				itsPatternScoreCheckBox, itsKingdomCheckBox, itsSuperClassCheckBox, itsClassCheckBox, itsSubClassCheckBox,
				itsMetaboliteStructureCheckBox, itsMetaboliteFragmentCheckBox};
	}

	/**
	 * Message-bundle key for the case where no result row is checked.
	 */
	protected String getNoRowMessageKey()
	{
		return "SELECT_ATLEAST_ONE_MZ";
	}

	protected void storeValues()
	{
		// A new object per call, so the settings passed to the constructor are not altered.
		itsParameters = new GenerateReportMSMSDataParameters();
		itsParameters.setIsRank(itsRankCheckBox.isSelected());
		itsParameters.setIsMetaboliteID(itsMetaboliteIDCheckBox.isSelected());
		itsParameters.setIsChemicalComposition(itsChemicalCompositionCheckBox.isSelected());
		itsParameters.setIsExperimentalMz(itsExperimentalMzCheckBox.isSelected());
		itsParameters.setIsTheoreticalMz(itsTheoreticalMzCheckBox.isSelected());
		itsParameters.setIsDeltaMass(itsDeltaMassCheckBox.isSelected());
		itsParameters.setIsScore(itsScoreCheckBox.isSelected());
		itsParameters.setMSMSPatternScore(itsPatternScoreCheckBox.isSelected());
		itsParameters.setIsKingdom(itsKingdomCheckBox.isSelected());
		itsParameters.setIsSuperClass(itsSuperClassCheckBox.isSelected());
		itsParameters.setIsMetaboliteClass(itsClassCheckBox.isSelected());
		itsParameters.setIsSubClass(itsSubClassCheckBox.isSelected());
		itsParameters.setIsMetaboliteStructure(itsMetaboliteStructureCheckBox.isSelected());
		itsParameters.setIsMetaboliteFragment(itsMetaboliteFragmentCheckBox.isSelected());
		// The path is stored as typed, without trimming.
		itsParameters.setFilePath(getReportFilePath());
	}

	public GenerateReportMSMSDataParameters getGenerateReportMSMSDataParam()
	{
		return itsParameters;
	}

	public String getReportFilePath()
	{
		// Read at call time, so it reflects any edit made after storeValues.
		return itsFilePathTextField.getText();
	}

	public JTable getTable()
	{
		return itsTable;
	}
}
