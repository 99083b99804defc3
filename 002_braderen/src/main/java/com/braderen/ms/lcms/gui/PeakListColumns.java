/*
 * Lists the row-level columns of the LC-MS table, each with its header text and the value class
 * the table reports for it. LCMSTableModel maps a column index to a constant by ordinal, so
 * declaration order is column order and the count of 20 sets where the data-file blocks begin.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.PeakListRow;

/**
 * Enumerates the peak list related columns in the LC-MS table
 */
public enum PeakListColumns {

	
    /**
     * Moving, adding or removing a constant shifts every later column index, data-file columns
     * included. Two pairs share header text: Retention Time and Adduct.
     */
    SELECT("Select", Boolean.class),
    PVALUE("p-Value", String.class),
    ROWID("Compound ID", Integer.class),
    AVERAGERT("Retention Time", Double.class),
    CID("CID", Integer.class),
    CHARGE("Charge State",Integer.class),
    ADDUCT_COL("Adduct", PeakIdentity.class),
    ISOTOPELABEL("Isotope Label", String.class),
    NOOFHITS("No. of Hits",Integer.class),
    MATCHED_MSMS_DATA_FILE_COUNT("No. of MS/MS",Integer.class),
    MAX_FOLD_CHANGE_COL("Max. Fold Change",String.class),
    CORRECTEDRT("Retention Time", Double.class),
    AVERAGEMZ("m/z",  Double.class),
    AVERAGEINTENSITY("Average intensity", Double.class),
    MAXINTENSITY("Max intensity", Double.class),
    AVERAGEAREA("Average area",   Double.class),
    IDENTITY("Adduct", PeakIdentity.class),
    COMMENT("Comment", String.class),
    ROWSELECTIONCHKBOX("#",Boolean.class),
   	PEAKSHAPE("Peak shape",PeakListRow.class);
     
	private final String itsColumnName;
	private final Class itsColumnClass;

	PeakListColumns(String theColumnName, Class theColumnClass)
	{
		itsColumnName = theColumnName;
		itsColumnClass = theColumnClass;
	}

	public String getColumnName() 
	{
		return itsColumnName;
	}

	public Class getColumnClass() 
	{
		return itsColumnClass;
	}

	public String toString() 
	{
		return itsColumnName;
	}

}
