package com.braderen.simmet.data;

/**
 * Represents the export MS, MSMS aligned final result params.
 */
public class ExportMSAndMSMSDataResultsParams extends ExportSearchResultsParam {

	/**
	 * When instances are serialized, this fixed value lets them be read back after recompiling.
	 * Changing it makes previously written instances fail to deserialize with
	 * InvalidClassException.
	 */
	static final long serialVersionUID = -2726080328157936648L;

	
	/**
	 * MS charge state
	 */
	private boolean itsMSChargeState = true;

	/**
	 * Abbreviation
	 */
	private boolean itsMSMSAbbreviation = true;

	/**
	 * Export the distinct Composition
	 */
	private boolean itsMSMSExportDistinctComposition = true;
	
	/**
	 * MSMS carbon double bond
	 */
	private boolean itsMSMSCarbonDoubleBond = true;

	/**
	 * Kingdom
	 */
	private boolean itsMSMSKingdom = true;

	/**
	 * Super class
	 */
	private boolean itsMSMSSuperClass = true;

	/**
	 * Class
	 */
	private boolean itsMSMSClass = true;

	/**
	 * Sub class
	 */
	private boolean itsMSMSSubClass = true;

	/**
	 * Metabolite rank up to
	 */
	private int itsMSMSMetaboliteRankUpto = 0;

	/**
	 * @return the msChargeState
	 */
	public boolean getMSChargeState() {
		// Every column flag in this class starts true, so a new instance includes all of them
		// until they are switched off. The rank limit alone starts at 0.
		return itsMSChargeState;
	}

	/**
	 * @param theMSChargeState
	 *            the msChargeState to set
	 */
	public void setMSChargeState(boolean theMSChargeState) {
		this.itsMSChargeState = theMSChargeState;
	}

	/**
	 * @return the msmsKingdom
	 */
	public boolean getMSMSKingdom() {
		return itsMSMSKingdom;
	}

	/**
	 * @param theMSMSKingdom
	 *            the msmsKingdom to set
	 */
	public void setMSMSKingdom(boolean theMSMSKingdom) {
		this.itsMSMSKingdom = theMSMSKingdom;
	}

	/**
	 * @return the msmsSuperClass
	 */
	public boolean getMSMSSuperClass() {
		return itsMSMSSuperClass;
	}

	/**
	 * @param theMSMSSuperClass
	 *            the msmsSuperClass to set
	 */
	public void setMSMSSuperClass(boolean theMSMSSuperClass) {
		this.itsMSMSSuperClass = theMSMSSuperClass;
	}

	/**
	 * @return the msmsClass
	 */
	public boolean getMSMSClass() {
		return itsMSMSClass;
	}

	/**
	 * @param theMSMSClass
	 *            the msmsClass to set
	 */
	public void setMSMSClass(boolean theMSMSClass) {
		this.itsMSMSClass = theMSMSClass;
	}

	/**
	 * @return the msmsSubClass
	 */
	public boolean getMSMSSubClass() {
		return itsMSMSSubClass;
	}

	/**
	 * @param theMSMSSubClass
	 *            the msmsSubClass to set
	 */
	public void setMSMSSubClass(boolean theMSMSSubClass) {
		this.itsMSMSSubClass = theMSMSSubClass;
	}

	/**
	 * @return the msmsAbbreviation
	 */
	public boolean getMSMSAbbreviation() {
		return itsMSMSAbbreviation;
	}

	/**
	 * @param theMSMSAbbreviation
	 *            the msmsAbbreviation to set
	 */
	public void setMSMSAbbreviation(boolean theMSMSAbbreviation) {
		this.itsMSMSAbbreviation = theMSMSAbbreviation;
	}

	/**
	 * @return the msmsExportDistinctComposition
	 */
	public boolean getMSMSExportDistinctComposition() {
		return itsMSMSExportDistinctComposition;
	}

	/**
	 * @param theExportDistinctComposition
	 *            the msmsExportDistinctComposition to set
	 */
	public void setMSMSExportDistinctComposition(
			boolean theExportDistinctComposition) {
		this.itsMSMSExportDistinctComposition = theExportDistinctComposition;
	}

	/**
	 * @return the msmsMetaboliteRankUpto
	 */
	public int getMSMSMetaboliteRankUpto() {
		// Reads 0 until set.
		return itsMSMSMetaboliteRankUpto;
	}

	/**
	 * @param theMSMSMetaboliteRankUpto
	 *            the msmsMetaboliteRankUpto to set
	 */
	public void setMSMSMetaboliteRankUpto(int theMSMSMetaboliteRankUpto) {
		this.itsMSMSMetaboliteRankUpto = theMSMSMetaboliteRankUpto;
	}

	/**
	 * @return the itsMSMSCarbonDoubleBond
	 */
	public boolean getMSMSCarbonDoubleBond() {
		return itsMSMSCarbonDoubleBond;
	}

	/**
	 * @param theMSMSCarbonDoubleBond the itsMSMSCarbonDoubleBond to set
	 */
	public void setMSMSCarbonDoubleBond(boolean theMSMSCarbonDoubleBond) {
		this.itsMSMSCarbonDoubleBond = theMSMSCarbonDoubleBond;
	}

	/**
	 * Overriding toString method
	 */
	@Override
	public String toString() {
		// The superclass text comes first, then this class's values, each on its own line.
		String aParameterString = super.toString()
				+ "\nMS Charge State : " + itsMSChargeState
				+ "\n MSMS Kingdom : " + itsMSMSKingdom
				+ "\n MSMS Abbreviation : " + itsMSMSAbbreviation
				+ "\n MSMS MetaboliteRankUpto : " + itsMSMSMetaboliteRankUpto
				+ "\n MSMS ExportDistinctComposition : " + itsMSMSExportDistinctComposition
				+ "\n MSMS Carbon Double Bond :" + itsMSMSCarbonDoubleBond;
		return aParameterString;
	}

}
