/*
 * Shared base of the MS result export and report dialogs. A subclass calls
 * createTableAndCheckBoxes, which builds the table through the inherited createTable and makes the
 * eleven shared check boxes. getOptionCheckBoxes then joins those boxes with the subclass's own,
 * in that order. isShown hides the retention and drift time boxes when the data lacks them.
 * getOptionCheckBoxes must not be called before createTableAndCheckBoxes, because the shared boxes
 * do not exist until then.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;

import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JCheckBox;

/**
 * The part the export and report dialogs of the MS search results share: the table of the
 * rows of MetaboliteModule.getMSDataSearchResultDataVectorForExport (0 select flag,
 * 1 metabolite ID, 2 abbreviation, 3 m/z, 4 composition, 5 metabolite no., 6 intensity,
 * 7 delta mass, ...) and the check boxes of the columns from m/z to drift time (retention and
 * drift time only where the data has them). A subclass adds its own check boxes after these.
 */
public abstract class AbstractMSResultsExportDlg extends AbstractResultsExportDlg
{
	/** Keys of the check boxes from m/z to drift time, in the order shown. */
	private static final String[] OPTION_KEYS = {"M_BY_Z", "ABBR", "INTENSITY", "DELTA_MASS", "CHEMICAL_COMPOSITION",
			"METABOLITE_KINGDOM", "METABOLITEINFO_SUPER_CLASS", "METABOLITEINFO_CLASS", "METABOLITEINFO_SUB_CLASS",
			"RETENTION_TIME", "DRIFT_TIME"};
	protected Vector itsDataVector;
	protected boolean isRetentionDriftTimeAvailable;
	protected JCheckBox itsMBYZCheckBox;
	protected JCheckBox itsAbbreviationCheckBox;
	protected JCheckBox itsIntensityCheckBox;
	protected JCheckBox itsDeltaMassCheckBox;
	protected JCheckBox itsIonTypeCheckBox;
	protected JCheckBox itsKingdomCheckBox;
	protected JCheckBox itsSuperClassCheckBox;
	protected JCheckBox itsClassCheckBox;
	protected JCheckBox itsSubClassCheckBox;
	protected JCheckBox itsRetentionTimeCheckBox;
	protected JCheckBox itsDriftTimeCheckBox;
	/** The check boxes from m/z to drift time, in the order of OPTION_KEYS. */
	private JCheckBox[] itsMSOptionCheckBoxes;

	protected AbstractMSResultsExportDlg(TopFrame theTopFrame, String theTitle, Vector theDataVector,
			String theHelpFileName, boolean theIsRetentionDriftTimeAvailable)
	{
		super(theTopFrame, theTitle, theHelpFileName);
		itsDataVector = theDataVector;
		isRetentionDriftTimeAvailable = theIsRetentionDriftTimeAvailable;
	}

	/** The subclass's check boxes, shown after drift time. */
	protected abstract JCheckBox[] getOwnOptionCheckBoxes();

	/**
	 * Makes the table of itsDataVector and the check boxes from m/z to drift time.
	 * @param theLastValues the last choices in the order of OPTION_KEYS, or null the first time (all checked)
	 */
	protected void createTableAndCheckBoxes(boolean[] theLastValues)
	{
		Vector aColNames = new Vector();
		aColNames.add(MenuBundle.getValue("SELECT"));
		aColNames.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNames.add(MenuBundle.getValue("ABBR"));
		aColNames.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNames.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNames.add("");
		aColNames.add(MenuBundle.getValue("INTENSITY"));
		aColNames.add(MenuBundle.getValue("DELTA_MASS"));
		// The model keeps every cell of a row (the caller reads them all back), so it gets a
		// column for each; only the first eight but the metabolite number are shown.
		int aRowLength = itsDataVector.isEmpty() ? 0 : ((Vector) itsDataVector.get(0)).size();
		// The column names are padded to the row length. For example, rows of 12 cells get four
		// blank names after the eight named ones.
		while (aColNames.size() < aRowLength)
			aColNames.add("");
		createTable(itsDataVector, aColNames, new Dimension(600, 180));
		// Columns are removed from the view only, so the model keeps every cell. Going from the
		// last column down keeps the lower indices valid while removing. Column 5 and every column
		// after 7 go, which leaves 0 to 4, 6 and 7 visible.
		for (int i = itsTable.getColumnCount() - 1; i >= 5; i--)
		{
			if (i == 5 || i > 7)
				itsTable.removeColumn(itsTable.getColumnModel().getColumn(i));
		}
		itsTable.getColumnModel().getColumn(0).setPreferredWidth(45);

		itsMSOptionCheckBoxes = new JCheckBox[OPTION_KEYS.length];
		JCheckBox[] aCheckBoxes = itsMSOptionCheckBoxes;
		for (int i = 0; i < OPTION_KEYS.length; i++)
			aCheckBoxes[i] = createCheckBox(OPTION_KEYS[i], theLastValues == null || theLastValues[i]);
		// The named fields point to the same boxes as the array, so a change through either one is
		// seen by both.
		itsMBYZCheckBox = aCheckBoxes[0];
		itsAbbreviationCheckBox = aCheckBoxes[1];
		itsIntensityCheckBox = aCheckBoxes[2];
		itsDeltaMassCheckBox = aCheckBoxes[3];
		itsIonTypeCheckBox = aCheckBoxes[4];
		itsKingdomCheckBox = aCheckBoxes[5];
		itsSuperClassCheckBox = aCheckBoxes[6];
		itsClassCheckBox = aCheckBoxes[7];
		itsSubClassCheckBox = aCheckBoxes[8];
		itsRetentionTimeCheckBox = aCheckBoxes[9];
		itsDriftTimeCheckBox = aCheckBoxes[10];
	}

	/** The check box of the numbers of carbons and double bonds. */
	protected JCheckBox createCarbonDoubleBondCheckBox(boolean theIsSelected)
	{
		// The key only creates the box; its text is then replaced by the combined carbon and
		// double bond label.
		JCheckBox aCheckBox = createCheckBox("CARBON_DOUBLEBOND_OXYGEN_ABBR", theIsSelected);
		aCheckBox.setText(MenuBundle.getValue("NUMBER_OF_CARBON") + " / " + MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND"));
		return aCheckBox;
	}

	protected JCheckBox[] getOptionCheckBoxes()
	{
		JCheckBox[] aOwnCheckBoxes = getOwnOptionCheckBoxes();
		// getOwnOptionCheckBoxes must not return null. A new array is built on every call.
		JCheckBox[] aCheckBoxes = new JCheckBox[OPTION_KEYS.length + aOwnCheckBoxes.length];
		System.arraycopy(itsMSOptionCheckBoxes, 0, aCheckBoxes, 0, OPTION_KEYS.length);
		System.arraycopy(aOwnCheckBoxes, 0, aCheckBoxes, OPTION_KEYS.length, aOwnCheckBoxes.length);
		return aCheckBoxes;
	}

	/** Retention and drift time only where the data has them. */
	protected boolean isShown(JCheckBox theCheckBox)
	{
		// Boxes are compared by identity. When the data has retention and drift times, every box
		// is shown.
		return isRetentionDriftTimeAvailable || (theCheckBox != itsRetentionTimeCheckBox
				&& theCheckBox != itsDriftTimeCheckBox);
	}
}
