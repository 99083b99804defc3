/*
 * Stores the profile-level details of one MSMS peak list entry: profile number and name,
 * metabolite class and category, charge state and a corrected intensity. It is a plain value
 * holder whose setters and getters copy values in and out unchanged, and its toString lays the
 * fields out one per line.
 */
package com.braderen.simmet.data;

public class MetaboliteQuantitationMSPeakListInfo
{

	private int itsMSMSProfileNo;
	private String itsMSMSProfileName = "";
	private String itsMetaboliteClass = "";
	private String itsMetaboliteCategory = "";
	/**
	 * The charge state is a bare int that starts at zero; its sign and range are not checked.
	 */
	private int  itsChargeState;

	/**
	 * The explicit 0.0 is the same as the default for a double, so an intensity that was never set
	 * reads as zero rather than as missing.
	 */
	private double itsCorrectedIntensity = 0.0;



	public MetaboliteQuantitationMSPeakListInfo()
	{
	}

	//------------------------  itsMSMSProfileNo -------------------------
	public void setMSMSProfileNo(int theMSMSProfileNo)
	{
		this.itsMSMSProfileNo = theMSMSProfileNo;

	}

	public int getMSMSProfileNo()
	{
		return this.itsMSMSProfileNo;
	}


	//------------------------  itsMSMSProfileName -------------------------
	public void setMSMSProfileName(String theMSMSProfileName)
	{
		this.itsMSMSProfileName = theMSMSProfileName;

	}

	public String getMSMSProfileName()
	{
		return this.itsMSMSProfileName;
	}

	//------------------------  itsMetaboliteClass -------------------------
	public void setMetaboliteClass(String theMetaboliteClass)
	{
		this.itsMetaboliteClass = theMetaboliteClass;

	}

	public String getMetaboliteClass()
	{
		return this.itsMetaboliteClass;
	}


	//------------------------  itsMetaboliteCategory -------------------------
	public void setMetaboliteCategory(String theMetaboliteCategory)
	{
		this.itsMetaboliteCategory = theMetaboliteCategory;

	}

	public String getMetaboliteCategory()
	{
		return this.itsMetaboliteCategory;
	}


	//------------------------  itsChargeState-------------------------
	public void setChargeState(int theChargeState)
	{
		this.itsChargeState = theChargeState;

	}

	public int getChargeState()
	{
		return this.itsChargeState;
	}


	//------------------------  itsCorrectedIntensity-------------------------


	public void setCorrectedIntensity(double theCorrectedIntensity)
	{
		this.itsCorrectedIntensity = theCorrectedIntensity;

	}

	public double getCorrectedIntensity()
	{
		return this.itsCorrectedIntensity;
	}


	public String toString()
	{
		// Each field is printed on its own line, with no trailing newline, and the charge state
		// comes before the category. For example, profile 3 with charge 1 gives a first line
		// "Profile No : 3" and a later line "Charge State : 1".
		return "Profile No : " + itsMSMSProfileNo + "\n" +
		        "Profile Name : " + itsMSMSProfileName + "\n" +
		        "Metabolite Class : " + itsMetaboliteClass + "\n" +
		        "Charge State : " + itsChargeState + "\n" +
		        "Metabolite Category : " + itsMetaboliteCategory + "\n" +
		        "Corrected Intensity: " + itsCorrectedIntensity;
	}
}
