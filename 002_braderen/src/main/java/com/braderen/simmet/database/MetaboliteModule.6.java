package com.braderen.simmet.database;
import com.braderen.product.app.PApplication;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteChargeInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;
import com.braderen.simmet.data.NISTFragmentInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * This is a concrete implementation of the Data Module that is used to access
 * the metabolites data in the database.
 */
public class MetaboliteModule extends AbstractDataModule
{
	
	
	/**
	 * Gets the metabolite Properties from the database for MSMS data search.
	 * The fragment numbers of the profile are put into theFragmentNoSet, and the
	 * NIST fragment information of the fragment with the max value is added.
	 */
	public Vector getMetabolitePropertiesForMSMSDataSearch(int theMetaboliteNo,
			String theComposition, int theProfileNumber, Set theFragmentNoSet)

	{
		Vector aDataVector = new Vector();
		NISTFragmentInfo aNISTFragmentInfo = new NISTFragmentInfo();
		Map aMSMSFragNoAndPatternScoreMap = this.getMSMSFragNoAndPatternScoreMap(
				theProfileNumber, theMetaboliteNo);

		int aFragmentNoForMaxValue = this.getMSMSFragmentForMaxValue(
				theProfileNumber, theMetaboliteNo);
												
		// theFragmentNoSet is an output parameter, emptied first so it holds only this profile's
		// fragment numbers afterward.
		theFragmentNoSet.clear(); 												

		if (aMSMSFragNoAndPatternScoreMap != null 
				&& aMSMSFragNoAndPatternScoreMap.size() > 0)
		{
			theFragmentNoSet.addAll(aMSMSFragNoAndPatternScoreMap.keySet());
						
			Iterator aMapIterator = aMSMSFragNoAndPatternScoreMap.keySet()
					.iterator();

			while (aMapIterator.hasNext())
			{
				// Keys are parsed from their text form, so any key type whose toString is a plain
				// integer works.
				int aFragmentNoKey = Integer.parseInt(aMapIterator.next().toString());

				// NIST details are looked up only for the fragment with the maximum value. If that
				// fragment is not among the keys, the empty NISTFragmentInfo created above is
				// used.
				if (aFragmentNoForMaxValue == aFragmentNoKey)
				{
					aNISTFragmentInfo = DBModuleFactory.getFragmentModule()
							.getNistFragmentInfoForMetaboliteProperties(
									theMetaboliteNo, aFragmentNoKey);

					// A failed lookup falls back to an empty instance so the getters below still
					// have an object to call.
					if (aNISTFragmentInfo == null)
					{
						aNISTFragmentInfo = new NISTFragmentInfo();
					}
				}
			}
		}
		
		// Callers read this vector by position: 17 entries in this fixed order. An exception
		// partway through leaves only the entries added up to that point.
		try {
		    MetaboliteInfo aMetaboliteInfo = getMetaboliteInfo(theMetaboliteNo);
			aDataVector.add(aMetaboliteInfo.getMetaboliteID()); 
			aDataVector.add(aMetaboliteInfo.getAbbreviation());
			aDataVector.add(aMetaboliteInfo.getComposition());
			// Mass is stored as text, e.g. 180.063 becomes "180.063".
			aDataVector.add(new Double(aMetaboliteInfo.getMass()).toString());
			aDataVector.add(aMetaboliteInfo.getSystematicName());
			aDataVector.add(aMetaboliteInfo.getKingdom());
			aDataVector.add(aMetaboliteInfo.getSuperClass());
			aDataVector.add(aMetaboliteInfo.getMainClass());			
			aDataVector.add(aMetaboliteInfo.getSubClass());
			StringBuffer aDBStr = getOtherDatabaseMetaboliteProperties(aMetaboliteInfo, aNISTFragmentInfo);
			aDataVector.add(aDBStr);
			aDataVector.add(aMetaboliteInfo.getPeptideSequence());
			aDataVector.add(aMetaboliteInfo.getPeptideModification());			
			aDataVector.add(aNISTFragmentInfo.getIonization());
			aDataVector.add(aNISTFragmentInfo.getInstrument());
			aDataVector.add(aNISTFragmentInfo.getInstrumentType());						
			aDataVector.add(aNISTFragmentInfo.getCollisionEnergyOriginal());
			aDataVector.add(aNISTFragmentInfo.getCollisionGas());
		}
		catch (Exception theEx)
		{
		    theEx.printStackTrace();
		}
		
		return aDataVector;
	}


	/**
	 * This function returns the metabolite properties for a database search 
	 */
	public Vector getMetabolitePropertiesForDataBaseSearch(int theMetaboliteNo)
	{
		Vector aDataVector = new Vector();
		// Never filled here, so the five NIST entries at the end always come from an empty
		// instance.
		NISTFragmentInfo aNISTFragmentInfo = new NISTFragmentInfo();
		try 
		{
			MetaboliteInfo aMetaboliteInfo = getMetaboliteInfo(theMetaboliteNo);
			aDataVector.add(aMetaboliteInfo.getMetaboliteID());
			// This column differs from the MSMS variant: abbreviation and synonyms joined with ";
			// ".
			aDataVector.add(aMetaboliteInfo.getAbbreviation() + "; " + aMetaboliteInfo.getSynonyms());
			aDataVector.add(aMetaboliteInfo.getComposition());
			aDataVector.add(new Double(aMetaboliteInfo.getMass()).toString());
			aDataVector.add(aMetaboliteInfo.getSystematicName());
			aDataVector.add(aMetaboliteInfo.getKingdom());
			aDataVector.add(aMetaboliteInfo.getSuperClass());
			aDataVector.add(aMetaboliteInfo.getMainClass());
			aDataVector.add(aMetaboliteInfo.getSubClass());			
			StringBuffer aDBStr = getOtherDatabaseMetaboliteProperties(aMetaboliteInfo, aNISTFragmentInfo);
			aDataVector.add(aDBStr);
			aDataVector.add(aMetaboliteInfo.getPeptideSequence());
			aDataVector.add(aMetaboliteInfo.getPeptideModification());						
			aDataVector.add(aNISTFragmentInfo.getIonization());
			aDataVector.add(aNISTFragmentInfo.getInstrument());
			aDataVector.add(aNISTFragmentInfo.getInstrumentType());						
			aDataVector.add(aNISTFragmentInfo.getCollisionEnergyOriginal());
			aDataVector.add(aNISTFragmentInfo.getCollisionGas());
		}
		catch (Exception theEx)
		{
		    theEx.printStackTrace();
		}
	
		return aDataVector;
	}
	
	
	/**
	 * Bulk Addition of the folllowing 'MetaboliteMoleculesInfo'
	 */
	public void addMoleculeInfo(List theMoleculeInfoList) 
	{
		try 
		{
			Iterator aIterator = theMoleculeInfoList.iterator();			
			String aAddMoleculesInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"ADD_MOLECULE_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMoleculesInfoQuery);
			MetaboliteMoleculesInfo aMetaboliteMoleculesInfo = null;
			while(aIterator.hasNext()) 
			{
				aMetaboliteMoleculesInfo = (MetaboliteMoleculesInfo) aIterator.next();				
				// Parameter indices must match the placeholder order of ADD_MOLECULE_PROPS_QRY.
				// One statement is reused and executed once per list element, and an empty list
				// executes nothing.
				aPStmt.setInt(1, aMetaboliteMoleculesInfo.getMetaboliteNo());
				aPStmt.setInt(2, aMetaboliteMoleculesInfo.getMoleculeNo());
				aPStmt.setDouble(3, aMetaboliteMoleculesInfo.getXCoord());
				aPStmt.setDouble(4, aMetaboliteMoleculesInfo.getYCoord());						
				aPStmt.setString(5, aMetaboliteMoleculesInfo.getMoleculeAbbr());			
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) 
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
	}
	
	
	/**
	 * Bulk Addition of the folllowing 'MetaboliteBondsInfo'
	 */
	public void addBondInfo(List theBondInfoList) 
	{
		try 
		{
			Iterator aIterator = theBondInfoList.iterator();
			String aAddBondsInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"ADD_BONDS_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddBondsInfoQuery);
			MetaboliteBondsInfo aMetaboliteBondsInfo = null;
			while(aIterator.hasNext()) 
			{
				aMetaboliteBondsInfo = (MetaboliteBondsInfo) aIterator.next();				
				// Parameter indices must match the placeholder order of ADD_BONDS_PROPS_QRY. Every
				// element must be a MetaboliteBondsInfo or the cast fails.
				aPStmt.setInt(1, aMetaboliteBondsInfo.getMetaboliteNo());
				aPStmt.setInt(2, aMetaboliteBondsInfo.getMolecule1());
				aPStmt.setInt(3, aMetaboliteBondsInfo.getMolecule2());
				aPStmt.setInt(4, aMetaboliteBondsInfo.getNoOfBondsValue());
				aPStmt.setInt(5, aMetaboliteBondsInfo.getBondID());				
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if (aPStmt != null) 
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
	}


	/**
	 *  Supporting Bulk Addition of the folllowing 'MetaboliteChargeInfo'
	 */
	public void addChargeInfo(List theChargeInfoList) 
	{
		try 
		{
			Iterator aIterator = theChargeInfoList.iterator();			
			String aAddChargesInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"ADD_CHARGE_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddChargesInfoQuery);
			MetaboliteChargeInfo aMetaboliteChargeInfo = null;
			while(aIterator.hasNext()) 
			{
				aMetaboliteChargeInfo = (MetaboliteChargeInfo) aIterator.next();				
				// Parameter indices must match the placeholder order of ADD_CHARGE_PROPS_QRY. Each
				// element gives one executed update.
				aPStmt.setInt(1, aMetaboliteChargeInfo.getMetaboliteNo());
				aPStmt.setInt(2, aMetaboliteChargeInfo.getMoleculeNo());
				aPStmt.setInt(3, aMetaboliteChargeInfo.getChargeValue());						
				PAppDataBase.getDatabase().executeUpdate(aPStmt);	
			}
			if (aPStmt != null) 
			{
				aPStmt.close();
			}	
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
	}

	// ----------------------------------------------- READ OPERATIONS --------------------------------------------------------
	/**
	 * This method returns the metabolite molecule information for metabolite No, ordered by molecule No */
	public Vector getMoleculeInfoVector(int theMetaboliteNo) 
	{
		Vector aMetaboliteMoleculesInfoVector = new Vector();
		try 
		{
			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MOLECULEINFO_QRY");
			HashMap aRMap = new HashMap();
			// The metabolite number is substituted as text into the query string, not bound as a
			// parameter.
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");		
			aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMoleculeInfoQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery);
			
			MetaboliteMoleculesInfo aMetaboliteMoleculesInfo = null;			
			while (aRSet.next()) 
			{
				aMetaboliteMoleculesInfo = new MetaboliteMoleculesInfo();
				aMetaboliteMoleculesInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
				aMetaboliteMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));				
				aMetaboliteMoleculesInfo.setXCoord(aRSet.getDouble("X_COORD"));
				aMetaboliteMoleculesInfo.setYCoord(aRSet.getDouble("Y_COORD"));
				aMetaboliteMoleculesInfo.setMoleculeAbbr(aRSet.getString("MOLECULE_ABBR"));
				// Each row is stored at index MOLECULE_NO - 1. Rows must therefore come in
				// ascending molecule order starting at 1 with no gaps, because Vector.add(index,
				// ...) throws when the index exceeds the current size.
				aMetaboliteMoleculesInfoVector.add(aRSet.getInt("MOLECULE_NO") - 1,
						aMetaboliteMoleculesInfo);				
			}
			if (aRSet != null) 
			{
				aRSet.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
		return aMetaboliteMoleculesInfoVector;
	}
	
	/**
	 * This method returns the number of Molecules in a metabolite for metabolite No */
	public int getMoleculeCountForMetaboliteNo(int theMetaboliteNo) 
	{
		Vector aMetaboliteMoleculesCountVector = new Vector();
		int aMoleculeCount = 0;		
		try 
		{
			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "MOLECULES_COUNT_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");
			
			
			aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMoleculeInfoQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery);
			
			MetaboliteMoleculesInfo aMetaboliteMoleculesInfo = null;
			while (aRSet.next()) 
			{				
				// Only the first column of the last row is kept. No rows or an SQL failure give 0.
				aMoleculeCount = aRSet.getInt(1);				
			}
			if (aRSet != null) 
			{
				aRSet.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
		return aMoleculeCount;
	}


	/**
	 * This method fetches the list of all MeatboliteBonds into an arrayList and returns the List
	 */
	public List getBondsInfoList(int theMetaboliteNo) 
	{
		List aMetaboliteBondsInfoList = new ArrayList();
		try 
		{
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BONDSINFO_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");		
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			MetaboliteBondsInfo aMetaboliteBondsInfo = null;
			while (aRSet.next()) 
			{
				aMetaboliteBondsInfo = new MetaboliteBondsInfo();
				aMetaboliteBondsInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
				aMetaboliteBondsInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
				aMetaboliteBondsInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
				aMetaboliteBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
				aMetaboliteBondsInfo.setBondID(aRSet.getInt("BOND_ID"));											
				aMetaboliteBondsInfoList.add(aMetaboliteBondsInfo);
			} //end of while
			if (aRSet != null) 
			{
				aRSet.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
		return aMetaboliteBondsInfoList;
	}
	
	
	/**
	 *  This method fetches the list of all MeatboliteCharges into a map hashed with MoleculeNo to the metabolite
	 */
	public Map getChargeInfoMap(int theMetaboliteNo) 
	{
		Map aMetaboliteChargeInfoMap = new HashMap();
		try 
		{
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CHARGEINFO_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");					
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			MetaboliteChargeInfo aMetaboliteChargeInfo = null;
			while (aRSet.next()) 
			{
				aMetaboliteChargeInfo = new MetaboliteChargeInfo();
				aMetaboliteChargeInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
				aMetaboliteChargeInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
				aMetaboliteChargeInfo.setChargeValue(aRSet.getInt("VALUE"));				
				// Keyed by molecule number. A second row for the same molecule replaces the first.
				aMetaboliteChargeInfoMap.put(new Integer(aMetaboliteChargeInfo.getMoleculeNo()), aMetaboliteChargeInfo);
			}//end of while
			if (aRSet != null) 
			{
				aRSet.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			theSQLException.printStackTrace();
		}
		return aMetaboliteChargeInfoMap;
	}
	

	

	/**
	 * This method returns map of all metaboliteNo as key and serverVersion as values, this version no is taken from the SERVER_DB_VERSION column 
	 */
	public Map getAllMetaboliteNoServerDBVersionMap() 
	{
		Map aMetaboliteNoServerDBVersionMap = new HashMap();
		String aGetAllMetaboliteNoDBVersionQuery = PAppDataBase.getQueryManager().getQuery
						(itsSectionName,"GET_ALLMETABOLITENO_DBVERSION_QRY");
		ResultSet aRSet = null;
		// A flag value of 1 sends the query through the client-populated database path. Any other
		// value uses the normal query path.
		if(PApplication.itsCLIENT_POPULATED_DB == 1)
	    {
		   aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetAllMetaboliteNoDBVersionQuery);
	    }	
		else
			aRSet = PAppDataBase.getDatabase().executeQuery(aGetAllMetaboliteNoDBVersionQuery);
		 // A null result set yields an empty map rather than an error.
		 if(aRSet != null)
		 {
		    try 
		    {
			   while(aRSet.next()) 
			   {			  
				  // A metabolite number returned twice keeps the version from the later row.
				  aMetaboliteNoServerDBVersionMap.put(new Integer(aRSet.getInt("METABOLITENO")), 
						  new Float(aRSet.getFloat("SERVER_DB_VERSION")));
			   } // end of while
			  aRSet.close();	 
		    } // end of try
		    catch(SQLException theSQLException) 
		    {
			    theSQLException.printStackTrace();
		    }
		 }
		return aMetaboliteNoServerDBVersionMap;
	}


	/**
	 * This function returns the metaboliteNo and it filters out the metabolites for which 
	 * coordinate information is available in METABOLITEMOLECULEINFO
	 */
	public Set getFilteredMetaboliteNoSet(Set theMetaboliteNoSet) 
	{				
		// The caller's set itself is pruned and returned, not a copy. The list below is a separate
		// snapshot, so removing from the set while looping never shifts the chunks.
		Set aMetaboliteNoSet = theMetaboliteNoSet;
		List aMetaboliteNoList = new ArrayList(aMetaboliteNoSet);		
		int aMaxINQueryValue = 500;
		// Numbers go out in chunks of at most 500 per IN query. The loop runs size/500 + 1 times,
		// e.g. 1200 numbers give 2 + 1 passes covering 0-500, 500-1000 and 1000-1200.
		int aLoopCounter = aMetaboliteNoList.size()/aMaxINQueryValue;
		try 
		{			
			List aList = null;
			String aMetaboliteNoStr = "";
			String aQuery = "";				
			String aMetaboliteNoAttribute = "#METABOLITENO#";
			HashMap aRMap = null;
			ResultSet aRSet = null;
			// With an exact multiple, e.g. 1000 numbers, the last pass gets subList(1000, 1000),
			// which is empty and skipped below.
			for(int i=0;i <= aLoopCounter;i++ )
			{
				if( (i + 1) * aMaxINQueryValue > aMetaboliteNoList.size())
				{
					aList = aMetaboliteNoList.subList( i * aMaxINQueryValue, aMetaboliteNoList.size());									
				}
				else
				{
					aList = aMetaboliteNoList.subList(i * aMaxINQueryValue, (i +1) * aMaxINQueryValue );
				}
				
				// An empty input set also reaches here as a single empty chunk, so no query runs
				// and the empty set comes back.
				if(aList.size() > 0)
				{
					// List.toString gives "[12, 40, 7]". Stripping the brackets leaves "12, 40, 7"
					// for the #METABOLITENO# placeholder.
					aMetaboliteNoStr = aList.toString();
					aMetaboliteNoStr = aMetaboliteNoStr.substring(1,aMetaboliteNoStr.length()-1);	
								
					aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_DISTINCT_METABOLITENO_FROM_MOLECULEINFO_QRY");
					aRMap = new HashMap();
					aRMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);		
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
					aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					
					while (aRSet.next()) 
					{					                       
						// Every number the query returns is dropped, so only numbers with no rows
						// in the molecule info table stay in the result. Removal uses Integer, so
						// the set must hold Integer values for a match.
						aMetaboliteNoSet.remove(new Integer(aRSet.getInt("METABOLITENO")));
					} //end of while 
					if (aRSet != null) 
					{
						aRSet.close();
					}
				}				
			} // end of for loop			
		} // end of try
		 catch (Exception theEx) 
		 {
            theEx.printStackTrace();
	     }
		return aMetaboliteNoSet;
	}
	
}
