/*
 * Lists the columns repeated once per raw data file after the row-level columns, each with a
 * header suffix and a value class. Its 13 constants in declaration order form one block;
 * LCMSTableModel picks the constant by the remainder and the file by the quotient of the offset
 * past the common columns.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.data.PeakIdentity;

/** 
 * Enumerates data-file related columns in the LC-MS table
 */
public enum  PeakListDataColumns 
{
	
	CID("CID",  Integer.class),
	MZ("Observed m/z",  Double.class),
    RT("Observed Retention Time", Double.class),
    DURATION("Duration", Double.class),	
    HEIGHT("Intensity", Double.class),
    AREA("Area", Double.class),
	ISOTOPELABEL("Isotope Label", String.class),	
    CHARGE("Charge State",Integer.class),
    ADDUCT_COL("Adduct", PeakIdentity.class),
    NOOFHITS("No. of Hits",Integer.class),
    MATCHED_MSMS_DATA_FILE_COUNT("No. of MS/MS",Integer.class),
    /**
     * Both response columns are String because getValueAt returns pre-formatted text for them.
     */
    NORMALIZEDRESPONSE("Normalized Response", String.class),
    TRANSFORMEDRESPONSE("Transformed Response", String.class);
	
	private final String itsColumnName;
	private final Class itsColumnClass;

	PeakListDataColumns(String theColumnName, Class theColumnClass)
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
