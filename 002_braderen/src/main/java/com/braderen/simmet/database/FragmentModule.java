/*
 * Stores and reads metabolite fragment records and NIST spectrum records through named SQL
 * templates from the shared query manager, and turns fragment rows into table-ready row vectors.
 * Each read follows the same path: fetch a template by section name and key, pass it back to the
 * query manager with a map of '#METABOLITENO#' or '#FRAGMENTNO#' to text values, run it on the
 * shared database, and copy the columns onto FragmentsInfo or NISTFragmentInfo objects. Writes
 * send one row per list element through a single prepared statement. Bulk lookups and deletes
 * split metabolite numbers into comma-joined batches. Methods that catch exceptions print or
 * discard them and return what was built, so an empty list, 0 or null can also mean a failed
 * query.
 */
package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.NISTFragmentInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class FragmentModule extends AbstractDataModule 
{
	/**
	 * Section names select which group of named queries the query manager looks up; the
	 * constructor fixes them, and itsNISTSectionName serves every NIST spectrum method below.
	 */
	private String itsSPSectionName; 
	private String itsNISTSectionName;
	
	public FragmentModule()
	{
		super();
		// itsSectionName is not declared in this class; it is set here and used by all the
		// fragment-table queries.
		itsSectionName   = "FRAGMENTINFO";
		itsSPSectionName = "SPFRAGMENTINFO";
		itsNISTSectionName = "NISTFRAGMENTSINFO";
	}

	/**
	 * Inserts the fragment list for one metabolite only when the metabolite has no stored
	 * fragments yet, so a second call for the same metabolite leaves the first set in place.
	 * Fragment numbers are assigned 1, 2, 3... in list order rather than taken from each
	 * FragmentsInfo, so the list order becomes the stored numbering.
	 */
	public void addFragmentsInfo(List theFragmentsInfoList, int theMetaboliteNo)	
	{
		try
		{	
			// A count of 0 lets the insert run; getFragmentCountToCheckFragmentPresent also
			// returns 0 when its own query fails, so a failed check is treated as no fragments
			// present.
			int aFragmentCount = getFragmentCountToCheckFragmentPresent(theMetaboliteNo);
			
			if(aFragmentCount <= 0)
			{
				Iterator aIterator = theFragmentsInfoList.iterator();
	
				String aAddFragmentsInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
	
				PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddFragmentsInfoQuery);
				
				int aCounter = 1;
				
				FragmentsInfo aFragmentsInfo = null;
	
				while(aIterator.hasNext()) 
				{
					aFragmentsInfo = (FragmentsInfo)aIterator.next();
						
					// Parameters 1 to 13 are bound by position, so their order must follow the
					// placeholder order of the ADD_PROPS_QRY template in the fragment section.
					aPStmt.setInt(1, theMetaboliteNo);
					aPStmt.setInt(2, aCounter);
					aPStmt.setString(3, aFragmentsInfo.getFragmentName());
					aPStmt.setDouble(4, aFragmentsInfo.getFragmentMass());
					aPStmt.setInt(5, aFragmentsInfo.getMolecule1());
					aPStmt.setInt(6, aFragmentsInfo.getMolecule2());
					
					// The molecule list and the ring bond list go in through setObject with an
					// explicit SQL type code; the read methods get them back with
					// getObject(...).toString().
					aPStmt.setObject(7, aFragmentsInfo.getMoleculeString(), 2000);
	
					aPStmt.setInt(8, aFragmentsInfo.getOxygenNegativeCount());
					aPStmt.setInt(9, aFragmentsInfo.getNitrogenPositiveCount());
					aPStmt.setInt(10, aFragmentsInfo.getSulphurPositiveCount());
					
					aPStmt.setInt(11, aFragmentsInfo.getOxygenIncludedCount());
					aPStmt.setInt(12, aFragmentsInfo.getFragmentType());
			
					aPStmt.setObject(13, aFragmentsInfo.getBondIDForRingString(), 2000);
					// Each element runs as its own update on the same statement; the statement is
					// closed only after the loop, once every row has been sent.
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
	
					aCounter++;
				}
				
				if(aPStmt != null)
				{
					aPStmt.close();
					aPStmt = null;
				}
			}
		} catch (SQLException theSQLException) {
			// The exception is only printed; the caller gets no signal, and the elements before
			// the failing one have already been executed.
			theSQLException.printStackTrace();
		}
	}

	/**
	 * Returns the first column of the first row of the count query, or 0 when there is no row, no
	 * result set or an SQLException.
	 */
	public int getFragmentCountToCheckFragmentPresent(int theMetaboliteNo)
	{
		int aCount = 0;
		List aFragmentsInfoList = new ArrayList();
		try
		{
			// The template is fetched by section and key, then passed back to getQuery with a map
			// whose '#METABOLITENO#' entry holds the number as text.
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "FRAGMENTS_COUNT_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRSet != null)
			{	
				if(aRSet.next())
				{
					aCount = aRSet.getInt(1);
				}
				aRSet.close();
				aRSet = null;
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}

		return aCount;
	}

	/**
	 * Builds one FragmentsInfo per fragment row of the metabolite, in the order the query returns
	 * them. The list is empty when there are no rows, no result set or an SQLException, and rows
	 * read before an SQLException stay in it.
	 */
	public List getFragmentsInfoList(int theMetaboliteNo)
	{
		List aFragmentsInfoList = new ArrayList();
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTINFO_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRSet != null)
			{
				FragmentsInfo aFragmentInfo = null;
				
				while(aRSet.next())
				{
					aFragmentInfo = new FragmentsInfo();
					aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
					aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
					aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
					aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
					aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
					// MOLECULENOLIST and LIST_OF_BOND_FOR_RING are read through
					// getObject(...).toString(), so a null in either column raises a
					// NullPointerException, which the SQLException handler does not catch.
					aFragmentInfo.setMoleculeString(aRSet.getObject("MOLECULENOLIST").toString());
					aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
					aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
					aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
					aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
					aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
					aFragmentInfo.setBondIDForRingString(aRSet.getObject("LIST_OF_BOND_FOR_RING").toString());
					aFragmentsInfoList.add(aFragmentInfo);
				}
				aRSet.close();
				aRSet = null;
				return aFragmentsInfoList;
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aFragmentsInfoList;
	}

	
	/**
	 * Inserts every NISTFragmentInfo in the list with one prepared statement. The stored
	 * metabolite number comes from each element's getMetaboliteNo(). An SQLException is printed,
	 * and the elements before it have already been executed.
	 */
	public void addNISTExperimentInfo(List theNISTFragmentsInfoList, int theMetaboliteNo)
	{
		try
		{	
			Iterator aIterator = theNISTFragmentsInfoList.iterator();

			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);

			NISTFragmentInfo aNISTFragmentInfo = null;
			
			while(aIterator.hasNext()) 
			{
				aNISTFragmentInfo = (NISTFragmentInfo)aIterator.next();
				
				// Positions 1 to 18 carry the same fields, in the same order, that
				// getFragmentInfoListForNIST(int) reads back by column index. A new field has to
				// take the same position in both methods and in both query templates.
				aPStmt.setInt(1, aNISTFragmentInfo.getMetaboliteNo());
				aPStmt.setInt(2, aNISTFragmentInfo.getFragmentNo());
				aPStmt.setInt(3, aNISTFragmentInfo.getDBID());
				aPStmt.setString(4, aNISTFragmentInfo.getPrecursorType());
				aPStmt.setString(5, aNISTFragmentInfo.getSpectrumType());
				// The precursor m/z, m/z value and intensity lists are passed to setObject with no
				// type code, so the stored form depends on the database driver.
				aPStmt.setObject(6,  aNISTFragmentInfo.getPrecursorMZList());
				aPStmt.setString(7, aNISTFragmentInfo.getInstrumentType());
				aPStmt.setString(8, aNISTFragmentInfo.getInstrument());
				aPStmt.setString(9, aNISTFragmentInfo.getSampleInlet());
				aPStmt.setString(10, aNISTFragmentInfo.getIonization());
				aPStmt.setString(11, aNISTFragmentInfo.getInSourceVoltage());
				aPStmt.setString(12, aNISTFragmentInfo.getCollisionGas());
				aPStmt.setFloat(13, aNISTFragmentInfo.getCollisionEnergy());
				aPStmt.setString(14, aNISTFragmentInfo.getCollisionEnergyOriginal());
				aPStmt.setString(15, aNISTFragmentInfo.getIonMode());
				aPStmt.setObject(16, aNISTFragmentInfo.getMZValueList());
				aPStmt.setObject(17, aNISTFragmentInfo.getIntensityValueList());
				aPStmt.setInt(18, aNISTFragmentInfo.getNISTID());
				
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			
			if(aPStmt != null)
			{
				aPStmt.close();
				aPStmt = null;
			}
		}catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads every NIST record of a metabolite by column position 1 to 18, the order
	 * addNISTExperimentInfo writes them in, so the GET_NISTFRAGMENTSINFO_QRY select list must keep
	 * that order. On an SQLException the records read so far are returned.
	 */
	public List getFragmentInfoListForNIST(int theMetaboliteNo)
	{
		String aCommaToken = ",";
		List aFragmentInfoList = new ArrayList();
		
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_NISTFRAGMENTSINFO_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRS != null)
			{	
				while(aRS.next())
				{
					NISTFragmentInfo aNISTFragmentInfo = new NISTFragmentInfo();
					aNISTFragmentInfo.setMetaboliteNo(aRS.getInt(1));
					aNISTFragmentInfo.setFragmentNo(aRS.getInt(2));
					aNISTFragmentInfo.setDBID(aRS.getInt(3));
					aNISTFragmentInfo.setPrecursorType(aRS.getString(4));
					aNISTFragmentInfo.setSpectrumType(aRS.getString(5));
					// The three list columns come back as text and are split on commas into lists
					// of doubles by Utility; a null column value makes toString() throw a
					// NullPointerException, which the SQLException handler does not catch.
					aNISTFragmentInfo.setPrecursorMZList(Utility.convertStringToDoubleListValues(aRS.getObject(6).toString(),aCommaToken));
					aNISTFragmentInfo.setInstrumentType(aRS.getString(7));
					aNISTFragmentInfo.setInstrument(aRS.getString(8));
					aNISTFragmentInfo.setSampleInlet(aRS.getString(9));
					aNISTFragmentInfo.setIonization(aRS.getString(10));
					aNISTFragmentInfo.setInSourceVoltage(aRS.getString(11));
					aNISTFragmentInfo.setCollisionGas(aRS.getString(12));
					aNISTFragmentInfo.setCollisionEnergy(aRS.getFloat(13));
					aNISTFragmentInfo.setCollisionEnergyOriginal(aRS.getString(14));
					aNISTFragmentInfo.setIonMode(aRS.getString(15));
					aNISTFragmentInfo.setMZValueList(Utility.convertStringToDoubleListValues(aRS.getObject(16).toString(),aCommaToken));
					aNISTFragmentInfo.setIntensityValueList(Utility.convertStringToDoubleListValues(aRS.getObject(17).toString(),aCommaToken));
					aNISTFragmentInfo.setNISTID(aRS.getInt(18));
					
					aFragmentInfoList.add(aNISTFragmentInfo);
				}
				aRS.close();
				aRS = null;
				
				return aFragmentInfoList;
			}
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aFragmentInfoList;
	}

	/**
	 * Returns the NIST record for one metabolite and fragment number. When the query returns
	 * several rows, each replaces the last, so the final row wins. The result is null when there
	 * are no rows, no result set or an SQLException.
	 */
	public NISTFragmentInfo getNistFragmentInfo(int theMetaboliteNo, int theFragmnetNo)
	{
		NISTFragmentInfo aNISTFragmentInfo  = null;
		String aCommaToken = ",";
		
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_NISTFRAGMENTS_FOR_FRAGMNETNO_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aRMap.put("#FRAGMENTNO#", "" + theFragmnetNo);
			
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRS != null)
			{	
				while(aRS.next())
				{
					aNISTFragmentInfo = new NISTFragmentInfo();
					aNISTFragmentInfo.setMetaboliteNo(aRS.getInt("METABOLITENO"));
					aNISTFragmentInfo.setFragmentNo(aRS.getInt("FRAGMENTNO"));
					aNISTFragmentInfo.setDBID(aRS.getInt("NISTDBID"));
					aNISTFragmentInfo.setPrecursorType(aRS.getString("PRECURSOR_TYPE"));
					aNISTFragmentInfo.setSpectrumType(aRS.getString("SPECTRUM_TYPE"));
					
					aNISTFragmentInfo.setPrecursorMZList(Utility.convertStringToDoubleListValues(aRS.getObject("PRECURSOR_MZ").toString(),aCommaToken));
					aNISTFragmentInfo.setInstrumentType(aRS.getString("INSTRUMENT_TYPE"));
					aNISTFragmentInfo.setInstrument(aRS.getString("INSTRUMENT_NAME"));
					aNISTFragmentInfo.setSampleInlet(aRS.getString("SAMPLE_INLET"));
					aNISTFragmentInfo.setIonization(aRS.getString("IONIZATION"));
					
					aNISTFragmentInfo.setInSourceVoltage(aRS.getString("IN_SOURCE_VOLTAGE"));
					aNISTFragmentInfo.setCollisionGas(aRS.getString("COLLISION_GAS"));
					aNISTFragmentInfo.setCollisionEnergy(aRS.getFloat("COLLISION_ENERGY"));
					aNISTFragmentInfo.setCollisionEnergyOriginal(aRS.getString("COLLISION_ENERGY_ORIGINAL"));
					aNISTFragmentInfo.setIonMode(aRS.getString("ION_MODE"));
					
					aNISTFragmentInfo.setMZValueList(Utility.convertStringToDoubleListValues(aRS.getObject("MZ_ARRAY").toString(),aCommaToken));
					aNISTFragmentInfo.setIntensityValueList(Utility.convertStringToDoubleListValues(aRS.getObject("INTENSITY_ARRAY").toString(),aCommaToken));
					aNISTFragmentInfo.setNISTID(aRS.getInt("NISTID"));
				}
				aRS.close();
				aRS = null;
				return aNISTFragmentInfo;
			}
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aNISTFragmentInfo;
	}

	/**
	 * Runs one query per fragment number, in the set's iteration order, and fills only the
	 * fragment number, precursor type and precursor m/z of each record, which are the fields
	 * getNistFragmentInfoVector reads. The first SQLException ends the loop, and the records
	 * gathered so far are returned.
	 */
	public List getFragmentInfoListForNIST(Set<Integer> theFragmnetNoSet, int theMetaboliteNo)
	{
		String aCommaToken = ",";
		List aFragmentInfoList = new ArrayList();
		
		try
		{
			Iterator aFragmnetNoSetIterator = theFragmnetNoSet.iterator();

			while (aFragmnetNoSetIterator.hasNext()) 
			{
				String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_SELECTED_NISTFRAGMENTSINFO_FOR_FRAGMNETNO_QRY");

				HashMap aRMap = new HashMap();
				aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
				aRMap.put("#FRAGMENTNO#", "" + aFragmnetNoSetIterator.next());
				
				aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

				ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

				if(aRS != null)
				{	
					while(aRS.next())
					{
						NISTFragmentInfo aNISTFragmentInfo = new NISTFragmentInfo();
						aNISTFragmentInfo.setFragmentNo(aRS.getInt("FRAGMENTNO"));
						aNISTFragmentInfo.setPrecursorType(aRS.getString("PRECURSOR_TYPE"));
						aNISTFragmentInfo.setPrecursorMZList(Utility.convertStringToDoubleListValues(aRS.getObject("PRECURSOR_MZ").toString(),aCommaToken));
						aFragmentInfoList.add(aNISTFragmentInfo);
					}
				}
				// This close runs on every pass that has a result set.
				if(aRS != null)
				{
					aRS.close();
				}
				aRS = null;
			}
			return aFragmentInfoList;
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aFragmentInfoList;
	}

	
	/**
	 * Builds table rows for a metabolite's fragments, with the m/z of each fragment computed from
	 * its stored mass, its oxygen and charge counts, and the adduct. The counter starts at 1 and
	 * rises only for kept rows, so the numbering has no gaps when fragments are dropped. Any
	 * exception, including a NullPointerException from a null theAdductName, is printed, and the
	 * rows built so far are returned.
	 */
	public Vector getFragmentsInfoVector(int theMetaboliteNo, double theHydrogenMass, double theMethylMass, double theAdductMass, String theAdductName, String theMetaboliteID, boolean theIsPositiveIonMode ,FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsPCMainClassMetabolite, boolean theFragmentStructureForDatabaseSearch)
	{
		Vector aDataVector = new Vector();
		
		try
		{
			int XiINDEX = 0;
			int XkINDEX = 2;
			//This boolean value will be used when the hydrogen value need to be added or subtracted on the Fragment
			boolean aIsAdditionOfHydrogenRequired = false;
			boolean aIsSubtractionOfHydrogenRequired = false;
	
			// Locale.US fixes '.' as the decimal separator, so the formatted text always parses
			// back with Double.parseDouble; a locale that writes ',' would break that parse. The
			// pattern keeps at most four decimals, e.g. 102.015634 becomes 102.0156.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####", new DecimalFormatSymbols(Locale.US));
			
			boolean isPositiveHydrogenAdduct = false;
			boolean isPositiveAmmoniumAdduct = false;
			boolean isNegativeHydrogenAdduct = false;
			
			// The adduct name is compared with both the plain and the bracketed bundle labels. The
			// else-if chain sets at most one flag, and an unmatched name leaves all of them false,
			// so the default weights below apply.
			if(theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
			{
				isPositiveHydrogenAdduct = true;
			}
			else if(theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
			{
				isPositiveAmmoniumAdduct = true;
			}
			else if(theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
			{
				isNegativeHydrogenAdduct = true;
			}
	
			
			String aGetFragmentInfoQuery = "";
			if(!theFragmentStructureForDatabaseSearch) 
			{
				aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTINFO_QRY");
			}
			else
			{
				aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTINFO_QRY");
			}
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFragmentInfoQuery, aRMap);
	
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFragmentInfoQuery);
			
			double aFragmentMZ = -1.0;
			double aMFragmentMZ = 0.0;
			double aFAAdductMass = 0.0;
			
			int aFragmentCounter = 1;
	
			int aOxygenNegativeCount = 0;
			int aNitrogenPositiveCount = 0;
			int aSulphurPositiveCount = 0;
			int aOxygenIncludedCount  = 0;
			int aFragmentType = 0;
			
			String aFragmentName = "";
	
			if(theIsPositiveIonMode)
			{
				aFAAdductMass = theHydrogenMass;
			}
			else
			{
				aFAAdductMass = -(theHydrogenMass);
			}
			
			if(aRSet != null)
			{
				while(aRSet.next())
				{
					aFragmentName = aRSet.getString("NAME");
					
					double aFragmentMass = aRSet.getDouble("MASS");
	
					aOxygenNegativeCount  = aRSet.getInt("OXYGEN_NEGATIVE_COUNT");
					aNitrogenPositiveCount = aRSet.getInt("NITROGEN_POSITIVE_COUNT");
					aSulphurPositiveCount = aRSet.getInt("SULPHUR_POSITIVE_COUNT");
					aOxygenIncludedCount = aRSet.getInt("OXYGEN_INCLUDED");
					aFragmentType  = aRSet.getInt("FRAGMENTTYPE");
					
					// The m/z is mass + (negative oxygens + included oxygens) × hydrogen + aD1 ×
					// adduct − aD2 × hydrogen. Example: mass 100.0, one negative oxygen, no
					// included oxygen, hydrogen and adduct both 1.0078, a positive hydrogen adduct
					// and no charged N or S gives 100.0 + 1.0078 + 0 + 1.0078 − 0 = 102.0156.
					int aD1 = 1;
					int aD2 = 0;
					int aD3 = 0;
					
					// With a positive hydrogen adduct, any positively charged nitrogen or sulphur
					// drops the adduct term; in the example above a single charged nitrogen would
					// give 101.0078.
					if(isPositiveHydrogenAdduct && (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0))
					{
						aD1 = 0;
					}
					
					// With a positive ammonium adduct, a negative oxygen subtracts one hydrogen:
					// 102.0156 becomes 101.0078.
					if(isPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
					{
						aD2 = 1;
					}
					
					if(aOxygenNegativeCount > 0)
					{
						aD3 = 1;
					}
					
					//The mass of the Fragment is Calculated
					aFragmentMZ = aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + (aOxygenIncludedCount * theHydrogenMass)  + aD1 * theAdductMass - aD2 * theHydrogenMass;
					
					//Optional hydrogen correction of the fragment m/z
					if(aIsAdditionOfHydrogenRequired)
					{
						aFragmentMZ = aFragmentMZ + theHydrogenMass;
					}
					else if(aIsSubtractionOfHydrogenRequired)
					{
						aFragmentMZ = aFragmentMZ - theHydrogenMass;
					}
					
					//Only fragments with a non-negative m/z are added
					if(aFragmentMZ >= 0.0)
					{
						boolean isFragmentToBeAdded = false;
						isFragmentToBeAdded = true;
						if(isFragmentToBeAdded)
						{
							Vector aSubDataVector = new Vector();				
							// The row is positional: 0 counter, 1 name, 2 rounded m/z, 3 rounded
							// mass, 4 fragment number. getNistFragmentInfoVector builds rows of
							// the same five-slot shape, with precursor type, precursor m/z and
							// metabolite mass in slots 1 to 3.
							aSubDataVector.add(aFragmentCounter++);
							aSubDataVector.add(aFragmentName);
							aSubDataVector.add(Double.parseDouble(aDecimalFormat.format(aFragmentMZ)));
							aSubDataVector.add(Double.parseDouble(aDecimalFormat.format(aFragmentMass)));
							// FRAGMENTNO is read while the cursor is still on the current row, and
							// only for kept fragments.
							aSubDataVector.add(aRSet.getInt("FRAGMENTNO"));
			
							aDataVector.add(aSubDataVector);
							aSubDataVector = null;
						}
					}
				}
				aRSet.close();
				aRSet = null;
			}
		}
		catch (Exception thException) 
		{
			thException.printStackTrace();
		}
		return aDataVector;
	}
	
	/**
	 * Fills one FragmentsInfo from the row for the given metabolite and fragment number. The
	 * returned object is never null, so a missing fragment comes back as a FragmentsInfo with
	 * default field values. When there are several rows, later rows overwrite earlier ones.
	 */
	public FragmentsInfo getFragmentsInfoList(int theMetaboliteNo, int theFragmentNo)
	{
		FragmentsInfo aFragmentInfo = new FragmentsInfo();
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENT_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aRMap.put("#FRAGMENTNO#", "" + theFragmentNo);
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRSet != null)
			{
				while(aRSet.next())
				{
					aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
					aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
					aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
					aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
					aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
					aFragmentInfo.setMoleculeString(aRSet.getObject("MOLECULENOLIST").toString());

					aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
					aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
					aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
					aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
					aFragmentInfo.setBondIDForRingString(aRSet.getObject("LIST_OF_BOND_FOR_RING").toString());
				}
				aRSet.close();
				aRSet = null;

				return aFragmentInfo;
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aFragmentInfo;
	}
	
	/**
	 * Removes from the given set every metabolite number the query returns and returns that same
	 * set object, so the caller's set is changed in place. Numbers are sent in batches of up to
	 * 500. Any exception ends the work silently, and the set comes back filtered only as far as
	 * the work got.
	 */
	public Set getFilteredMetaboliteNoSet(Set theMetaboliteNoSet)
	{
		Set aMetaboliteNoSet = theMetaboliteNoSet;
		
		// The batches walk this list copy, so removing numbers from the set inside the loop cannot
		// disturb the iteration.
		List aMetaboliteNoList = new ArrayList(theMetaboliteNoSet);
		
		try
		{
			int aMaxINQueryValue = 500;
			// Example: 1200 numbers give aLoopCounter 2 and batches [0,500), [500,1000),
			// [1000,1200). Exactly 1000 numbers also give aLoopCounter 2; the third batch
			// [1000,1000) is empty and is skipped by the size check.
			int aLoopCounter = aMetaboliteNoList.size()/aMaxINQueryValue;
			
			List aList = null;
			String aMetaboliteNoStr = "";
			String aGetMetaboliteNoQuery = "";
			String aMetaboliteNoAttribute = "#METABOLITENO#";
			HashMap aRMap = null;
			
			for(int i=0; i<=aLoopCounter; i++)
			{
				if((i+1) * aMaxINQueryValue > aMetaboliteNoList.size())
				{
					aList = aMetaboliteNoList.subList(i * aMaxINQueryValue, aMetaboliteNoList.size());
				}
				else
				{
					aList = aMetaboliteNoList.subList(i * aMaxINQueryValue, (i+1) * aMaxINQueryValue);
				}
				
				if(aList.size() > 0)
				{
					aMetaboliteNoStr = aList.toString();
					// List.toString gives '[3, 7, 9]'; dropping the first and last characters
					// leaves '3, 7, 9' for the '#METABOLITENO#' slot.
					aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length()-1);
					aGetMetaboliteNoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITENO_QRY");
					aRMap = new HashMap();
					aRMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
					aGetMetaboliteNoQuery = PAppDataBase.getQueryManager().getQuery(aGetMetaboliteNoQuery, aRMap);
					
					ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMetaboliteNoQuery);
					
					if(aRSet != null)
					{
						while(aRSet.next())
						{
							// new Integer wraps the int so that Set.remove matches the set's
							// Integer elements by equals; a returned number that is not in the set
							// changes nothing.
							aMetaboliteNoSet.remove(new Integer(aRSet.getInt("METABOLITENO")));
						}
						aRSet.close();
						aRSet = null;
					}
				}
			}
			return aMetaboliteNoSet;
			
		} catch (Exception e) {
		}
		
		return aMetaboliteNoSet;
	}
	
	/**
	 * Returns the fragment numbers that have NIST records for a metabolite, in query order. The
	 * list is empty when there are none or the result set is null. On an SQLException the numbers
	 * read so far are returned.
	 */
	public List getAllNISTFragmentNoList(int theMetaboliteNo)
	{
		List aNISTFragmentNoList = null;
		aNISTFragmentNoList = new ArrayList();
		
		String aGetAllNISTFragmentNoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_ALLNISTFRAGMENTNOLIST_QRY");

		HashMap aRMap = new HashMap();
		aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
		aGetAllNISTFragmentNoQuery = PAppDataBase.getQueryManager().getQuery(aGetAllNISTFragmentNoQuery, aRMap);
	
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAllNISTFragmentNoQuery);
		
		if(aRSet != null)
		{
			try {
					while(aRSet.next())
					{
						aNISTFragmentNoList.add(new Integer(aRSet.getInt("FRAGMENTNO")));
					}
					aRSet.close();
					aRSet = null;
					return aNISTFragmentNoList;
				} catch (SQLException theSQLException) {
					theSQLException.printStackTrace();
				}
		}
		return aNISTFragmentNoList;
	}
	
	/**
	 * Maps every metabolite number returned by the NIST metabolite query to its fragment-number
	 * list. getAllNISTFragmentNoList runs once per row while the outer result set is still open. A
	 * metabolite number that appears twice overwrites its entry with the result of the same
	 * lookup.
	 */
	public Map getAllNISTFragmentNoMap()
	{
		int aMETABOLITENO = 0;
		
		Map aNISTFragmentNoMap = new HashMap();
		
		String aGetAllNISTFragmentNoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_ALLNISTMETABOLITENO_QRY");
	
		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetAllNISTFragmentNoQuery);
		
		if(aRSet != null)
		{
			try {
					while(aRSet.next())
					{
						aMETABOLITENO = new Integer(aRSet.getInt("METABOLITENO"));
						aNISTFragmentNoMap.put(aMETABOLITENO, getAllNISTFragmentNoList(aMETABOLITENO));
					}
					aRSet.close();
					aRSet = null;
					return aNISTFragmentNoMap;
				} catch (SQLException theSQLException) {
					theSQLException.printStackTrace();
				}
		}
		return aNISTFragmentNoMap;
	}

	
	/**
	 * Keeps the first column of the last row returned, and 0 when there are no rows. Any exception
	 * is discarded without a trace, so 0 also stands for a failed query. This uses a different
	 * query key from getFragmentCountToCheckFragmentPresent.
	 */
	public int getFragmentCount(int theMetaboliteNo)
	{
		int aFragmentCount = 0;
		
		String aGetFragmentCountQuery  = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_COUNT_FRAGMENTNO_QRY");

		HashMap aRMap = new HashMap();
		aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
		aGetFragmentCountQuery = PAppDataBase.getQueryManager().getQuery(aGetFragmentCountQuery, aRMap);

		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFragmentCountQuery);

		try{
				if(aRSet != null)
				{
					while(aRSet.next())
					{
						aFragmentCount  = aRSet.getInt(1);
					}
					aRSet.close();
					aRSet = null;
				}
			}
		catch (Exception e) {
		}

		return aFragmentCount;
	}
	
	/**
	 * Reads the fragment rows of a metabolite into FragmentsInfo objects with number, name, mass,
	 * the charge and oxygen counts, both molecule numbers, type and ring bond list; the molecule
	 * list is not read. An SQLException is dropped silently, and the rows read before it are
	 * returned.
	 */
	public List getFragmentsNoNameList(int theMetaboliteNo, String theMetaboliteID, boolean theIsFilterationRequired, boolean theIsPositiveIonMode, boolean theIsPostiveHydrogenAdduct)
	{
		List aFragmentsInfoList = new ArrayList();
		String aGetFragmentInfoQuery = "";
		if(theIsFilterationRequired)
		{
			aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTNO_NAME_QRY");
		}
		else
		{
			aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_FRAGMENTNO_NAME_QRY");
		}

		HashMap aRMap = new HashMap();
		aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
		aGetFragmentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFragmentInfoQuery, aRMap);

		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetFragmentInfoQuery);

		try{
			if(aRSet != null)
			{
				while(aRSet.next())
				{
					FragmentsInfo aFragmentInfo = new FragmentsInfo();
					aFragmentInfo.setFragmentNo(aRSet.getInt("FRAGMENTNO"));
					aFragmentInfo.setFragmentName(aRSet.getString("NAME"));
					aFragmentInfo.setFragmentMass(aRSet.getDouble("MASS"));
					aFragmentInfo.setOxygenNegativeCount(aRSet.getInt("OXYGEN_NEGATIVE_COUNT"));
					aFragmentInfo.setNitrogenPositiveCount(aRSet.getInt("NITROGEN_POSITIVE_COUNT"));
					aFragmentInfo.setSulphurPositiveCount(aRSet.getInt("SULPHUR_POSITIVE_COUNT"));
					aFragmentInfo.setOxygenIncludedCount(aRSet.getInt("OXYGEN_INCLUDED"));
					aFragmentInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
					aFragmentInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
					aFragmentInfo.setFragmentType(aRSet.getInt("FRAGMENTTYPE"));
					aFragmentInfo.setBondIDForRingString(aRSet.getObject("LIST_OF_BOND_FOR_RING").toString());
					aFragmentsInfoList.add(aFragmentInfo);
				}
				aRSet.close();
				aRSet = null;
				
				return aFragmentsInfoList;
			}
		}
		catch (SQLException e) {
		}
		return aFragmentsInfoList;
	}

	public void delete(int theSeqNo) 
	{
	}
	
	/**
	 * Deletes the fragment rows of the listed metabolites in batches of 15, each rendered as 'a,
	 * b, c' for '#METABOLITENO#'. Example: 31 numbers give aLoopCounter 2 and batches [0,15),
	 * [15,30), [30,31). An empty list gives one empty batch, which is skipped, so no delete runs.
	 */
	public void deleteFragmentsInformation(List theMetaboliteNoList)
	{
		int aMaxInQueryValueForDeleteAndUpdate = 15;
		int aLoopCounter = theMetaboliteNoList.size()/aMaxInQueryValueForDeleteAndUpdate;

		List aList = null;
		String aMetaboliteNoStr = "";
		String aDelProfResQuery = "";
		String aMetaboliteNoAttribute = "#METABOLITENO#";
		HashMap aMap = null;

		for(int i=0; i<=aLoopCounter; i++)
		{
			if((i+1) * aMaxInQueryValueForDeleteAndUpdate  > theMetaboliteNoList.size())
			{
				aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theMetaboliteNoList.size());
			}
			else
			{
				aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i+1) * aMaxInQueryValueForDeleteAndUpdate);
			}

			if(aList.size() > 0)
			{
				aMetaboliteNoStr = aList.toString();
				aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length()-1);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_FRAGMENTSINFO_QRY");
				aMap = new HashMap();
				aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
				aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

				PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
			}
		}
	}
	
	/**
	 * Stores each entry's NIST records by calling addNISTExperimentInfo once per metabolite key,
	 * in key-set order. Keys whose list is null or empty are skipped.
	 */
	public void addNistFragmentInfoNotPresentInDB(Map<Integer,List<NISTFragmentInfo>> theMetaboliteNoAndNISTInfoMap)
	{
		int aMetaboliteNoKey = 0;
		List<NISTFragmentInfo> aNistFragmnetInfoList = null;
		Iterator<Integer> aMapIterator = theMetaboliteNoAndNISTInfoMap.keySet().iterator();
		while(aMapIterator.hasNext())
		{
			aMetaboliteNoKey = aMapIterator.next();
			aNistFragmnetInfoList = theMetaboliteNoAndNISTInfoMap.get(aMetaboliteNoKey);
			if(aNistFragmnetInfoList != null && aNistFragmnetInfoList.size() > 0)
			{ 
				addNISTExperimentInfo(aNistFragmnetInfoList, aMetaboliteNoKey);
			}
		}
	}
		
	/**
	 * Turns the NIST records of the chosen fragments into rows [counter, precursor type, first
	 * precursor m/z, metabolite mass, fragment number]. Only the first record for each distinct
	 * pair of precursor type and first precursor m/z is kept. Records come from
	 * getFragmentInfoListForNIST(Set, int), so their order follows the fragment-number set.
	 */
	public Vector getNistFragmentInfoVector(int theMetaboliteNo, Set<Integer> theFragmentNoSet, double theMetaboliteMass)
	{
		Vector aDataVector = new Vector();
		
		int aFragmentCounter = 1;
		try
		{
			List aNISTFragmentInfoList = getFragmentInfoListForNIST(theFragmentNoSet, theMetaboliteNo);
			Iterator<NISTFragmentInfo> aListIterator = aNISTFragmentInfoList.iterator();

			int aCount = 0;
			boolean isSubVectorToBeAdded = false;
			NISTFragmentInfo aNistfFragmentInfo = null;
			
			while(aListIterator.hasNext())
			{
				aNistfFragmentInfo = aListIterator.next();
				
				isSubVectorToBeAdded = false;
				
				// Every record after the first is compared against each row already built before
				// it can be added.
				if(aCount != 0 )
				{
					for(int aIndex = 0; aIndex < aDataVector.size(); aIndex++)
					{
						Vector aTempVector = (Vector)aDataVector.get(aIndex);
						// Vector.contains checks all five slots of a row, so a row matches when it
						// holds both the precursor type and the first precursor m/z somewhere in
						// it. Example: records ('[M+H]+', 181.07), ('[M+H]+', 181.07), ('[M+Na]+',
						// 203.05) give two rows, numbered 1 and 2, and the second record is
						// dropped.
						if(aTempVector.contains(aNistfFragmentInfo.getPrecursorType()) && aTempVector.contains(aNistfFragmentInfo.getPrecursorMZList().get(0)))
						{
							isSubVectorToBeAdded = false;
							break;
						}
						else
						{
							// A row that does not match sets the flag and the scan goes on, so the
							// flag ends true only when no existing row matched.
							isSubVectorToBeAdded = true;
							if(!isSubVectorToBeAdded)
							{
								break;
							}
						}
					}

					if(isSubVectorToBeAdded)
					{
						Vector aSubDataVector = new Vector();				
						aSubDataVector.add(aFragmentCounter++);
						aSubDataVector.add(aNistfFragmentInfo.getPrecursorType());
						aSubDataVector.add(aNistfFragmentInfo.getPrecursorMZList().get(0));
						aSubDataVector.add(theMetaboliteMass);
						aSubDataVector.add(aNistfFragmentInfo.getFragmentNo());

						aDataVector.add(aSubDataVector);
						aSubDataVector = null;
					}
				}
				else
				{
					// The first record is added with no comparison. An empty precursor m/z list
					// makes get(0) throw; the catch below prints that, and the rows built so far
					// are returned.
					Vector aSubDataVector = new Vector();				
					aSubDataVector.add(aFragmentCounter++);
					aSubDataVector.add(aNistfFragmentInfo.getPrecursorType());
					aSubDataVector.add(aNistfFragmentInfo.getPrecursorMZList().get(0));
					aSubDataVector.add(theMetaboliteMass);
					aSubDataVector.add(aNistfFragmentInfo.getFragmentNo());

					aDataVector.add(aSubDataVector);
					aSubDataVector = null;
				}
				aCount++;
			}
		}
		catch (Exception thException) 
		{
			thException.printStackTrace();
		}
		return aDataVector;
	}
	
	/**
	 * True when any returned row has a first column above 0. False when there are no rows, no
	 * result set or an SQLException.
	 */
	public boolean isNistFragmentPresentInDB(int theMetaboliteNo, int theFragmnetNo)
	{
		boolean isFragmentPresent = false;
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_IS_PRESENT_COUNT_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aRMap.put("#FRAGMENTNO#", "" + theFragmnetNo);
			
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRS != null)
			{	
				int aCount = 0;
				
				while(aRS.next())
				{
					aCount = aRS.getInt(1);
					
					if(aCount > 0)
					{
						isFragmentPresent = true;
					}
				}
				aRS.close();
				aRS = null;
				
				return isFragmentPresent;
			}
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return isFragmentPresent;
	}
	
	/**
	 * Returns the ION_MODE of the last matching row, or an empty string when no row matches, the
	 * result set is null or the query fails.
	 */
	public String getNistFragmentIonMode(int theMetaboliteNo, int theFragmnetNo)
	{
		String aIonMode = "";
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_NISTFRAGMENTS_IONMODE_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aRMap.put("#FRAGMENTNO#", "" + theFragmnetNo);
			
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRS != null)
			{	
				while(aRS.next())
				{
					aIonMode = aRS.getString("ION_MODE");
				}
				aRS.close();
				aRS = null;
				
				return aIonMode;
			}
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aIonMode;
	}
	
	/**
	 * Fills only the instrument type, instrument name, ionization, collision gas, original
	 * collision energy text and NIST id for one fragment. When there are several rows, the last
	 * one wins. The result is null when no row matches, the result set is null or an SQLException
	 * occurs.
	 */
	public NISTFragmentInfo getNistFragmentInfoForMetaboliteProperties(int theMetaboliteNo, int theFragmnetNo)
	{
		NISTFragmentInfo aNISTFragmentInfo  = null;
		String aCommaToken = ",";
		
		try
		{
			String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_METABOLITE_PROPERTIES_FOR_NISTFRAGMENTS_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
			aRMap.put("#FRAGMENTNO#", "" + theFragmnetNo);
			
			aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

			if(aRS != null)
			{	
				while(aRS.next())
				{
					aNISTFragmentInfo = new NISTFragmentInfo();
					
					aNISTFragmentInfo.setInstrumentType(aRS.getString("INSTRUMENT_TYPE"));
					aNISTFragmentInfo.setInstrument(aRS.getString("INSTRUMENT_NAME"));
					aNISTFragmentInfo.setIonization(aRS.getString("IONIZATION"));
					aNISTFragmentInfo.setCollisionGas(aRS.getString("COLLISION_GAS"));
					aNISTFragmentInfo.setCollisionEnergyOriginal(aRS.getString("COLLISION_ENERGY_ORIGINAL"));
					aNISTFragmentInfo.setNISTID(aRS.getInt("NISTID"));
				}
				aRS.close();
				aRS = null;
				
				return aNISTFragmentInfo;
			}
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aNISTFragmentInfo;
	}

	/**
	 * Uses the same query key and the same column mapping as getNistFragmentInfo, but runs once
	 * per fragment number in the set and keeps every row, not only the last. The first
	 * SQLException ends the loop, and the records gathered so far are returned.
	 */
	public List getNISTFragmentInfoListForMSMSMassSpectrum(Set<Integer> theFragmnetNoSet, int theMetaboliteNo)
	{
		String aCommaToken = ",";
		List aFragmentInfoList = new ArrayList();
		
		try
		{
			Iterator aFragmnetNoSetIterator = theFragmnetNoSet.iterator();

			while (aFragmnetNoSetIterator.hasNext()) 
			{
				String aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(itsNISTSectionName, "GET_NISTFRAGMENTS_FOR_FRAGMNETNO_QRY");

				HashMap aRMap = new HashMap();
				aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
				aRMap.put("#FRAGMENTNO#", "" + aFragmnetNoSetIterator.next());
				
				aGetFrgamentInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetFrgamentInfoQuery, aRMap);

				ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetFrgamentInfoQuery);

				if(aRS != null)
				{	
					NISTFragmentInfo aNISTFragmentInfo  = null;
					while(aRS.next())
					{
						aNISTFragmentInfo = new NISTFragmentInfo();
						aNISTFragmentInfo.setMetaboliteNo(aRS.getInt("METABOLITENO"));
						aNISTFragmentInfo.setFragmentNo(aRS.getInt("FRAGMENTNO"));
						aNISTFragmentInfo.setDBID(aRS.getInt("NISTDBID"));
						aNISTFragmentInfo.setPrecursorType(aRS.getString("PRECURSOR_TYPE"));
						aNISTFragmentInfo.setSpectrumType(aRS.getString("SPECTRUM_TYPE"));
						
						aNISTFragmentInfo.setPrecursorMZList(Utility.convertStringToDoubleListValues(aRS.getObject("PRECURSOR_MZ").toString(),aCommaToken));
						aNISTFragmentInfo.setInstrumentType(aRS.getString("INSTRUMENT_TYPE"));
						aNISTFragmentInfo.setInstrument(aRS.getString("INSTRUMENT_NAME"));
						aNISTFragmentInfo.setSampleInlet(aRS.getString("SAMPLE_INLET"));
						aNISTFragmentInfo.setIonization(aRS.getString("IONIZATION"));
						
						aNISTFragmentInfo.setInSourceVoltage(aRS.getString("IN_SOURCE_VOLTAGE"));
						aNISTFragmentInfo.setCollisionGas(aRS.getString("COLLISION_GAS"));
						aNISTFragmentInfo.setCollisionEnergy(aRS.getFloat("COLLISION_ENERGY"));
						aNISTFragmentInfo.setCollisionEnergyOriginal(aRS.getString("COLLISION_ENERGY_ORIGINAL"));
						aNISTFragmentInfo.setIonMode(aRS.getString("ION_MODE"));
						
						aNISTFragmentInfo.setMZValueList(Utility.convertStringToDoubleListValues(aRS.getObject("MZ_ARRAY").toString(),aCommaToken));
						aNISTFragmentInfo.setIntensityValueList(Utility.convertStringToDoubleListValues(aRS.getObject("INTENSITY_ARRAY").toString(),aCommaToken));
						aNISTFragmentInfo.setNISTID(aRS.getInt("NISTID"));
						
						aFragmentInfoList.add(aNISTFragmentInfo);
					}
				}
				// Closing after each pass releases this result set before the next fragment
				// number's query opens a new one.
				if(aRS != null)
				{
					aRS.close();
				}
				aRS = null;
			}
			return aFragmentInfoList;
		}catch (SQLException theSQLEx) {
			theSQLEx.printStackTrace();
		}
		return aFragmentInfoList;
	}
}
