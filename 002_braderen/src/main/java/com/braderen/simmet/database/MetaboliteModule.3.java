package com.braderen.simmet.database;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.DataBaseSearchResults;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteInfo;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/*
 * Metabolite database module. Builds MSMS search result rows for the table and the
 * HTML report, reads fragment pattern scores, and saves or deletes database search
 * results for a profile.
 */
public class MetaboliteModule extends AbstractDataModule 
{
	
	private String itsDataBaseSearchResultsSectionName  = "";
	private String itsMSMSDataSearchResultsSectionName  = "";
	
	
	/**
	 * Builds one table row per stored search result. Columns in order: a selection Boolean (only
	 * for the three file types below), rank as a String, metabolite ID, HTML composition,
	 * precursor m/z, theoretical m/z, delta mass, score, pattern score, and the metabolite number
	 * as an Integer. The result is an empty vector when no search parameters exist or a
	 * SQLException occurs.
	 */
	public Vector getMSMSDataSearchResultDataVector(int theProfileNo ,  String theFileType)
	{
		Vector aDataVector = new Vector();
		
		try
		{
			// Gives at least one and at most four decimals. For example, 123.456789 becomes
			// "123.4568" and 5 becomes "5.0".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MSMSDataSearchParameters aMSMSDataSearchParameters = getMSMSDataSearchParam(theProfileNo , 8);
			
			if(aMSMSDataSearchParameters != null)
			{
				String aModestr       = "+";
				String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
				if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
				{
					aModestr = "-";
					aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
				}
				StringBuffer aAdduct = null;
				String aStartStr   = "";
				String aEndStr     = "";
				int aMIndex = -1;
				// split the adduct text around 'M' into the parts placed before and after the composition
				if(aAdductStr.length() > 0)
				{
					// Only the first 'M' counts. For example, adduct "[M+H]+" gives start "[" and
					// end "+H]+". Composition "C6H12O6" then reads "[C6H12O6+H]+". Without an 'M',
					// both parts stay empty and the composition is shown bare.
					aMIndex = aAdductStr.indexOf('M');
					if(aMIndex != -1)
					{
						aAdduct = new StringBuffer(aAdductStr);
						aStartStr = aAdduct.substring(0 , aMIndex);
					    aEndStr   = aAdduct.substring(aMIndex  + 1 , aAdduct.length());
					}
				}
				String aGetSearchResultQuery = "";
				
				// When this is 1, composition and ID come from getMetaboiteInfoForResults rather
				// than from result columns. If that returns null, the row keeps an empty
				// composition and ID.
				if(PApplication.itsCLIENT_POPULATED_DB == 1)
				{
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "GET_SEARCHRESULTS_ALL_QRY");
				}
				else
				{
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "GET_SEARCHRESULTS_QRY");
				}
				 
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#" , new StringBuilder(String.valueOf(theProfileNo)).toString());
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery , aRMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				 
				int aCharge;
				// Charge and precursor m/z use the entered values when a DB source list is set,
				// and the experimental ones otherwise. A non-numeric charge string makes parseInt
				// throw NumberFormatException, which is not caught here.
				if(aMSMSDataSearchParameters.getDBSourceList() != null)
				{
					aCharge = Integer.parseInt(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				}
				else
				{
					aCharge = aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState();
				}
				 
				String aNewComposition = "";
				Vector aVector = null;
				String aComposition = "";
				String aMetaboliteId = "";
				int aMetaboliteNo = -1;
				while (aRSet.next())
				{
					aNewComposition = "";
					aVector = new Vector();
					aComposition = "";
					aMetaboliteId = "";
					// The selection column exists only for these file types, so every later column
					// index shifts by one for other file types.
					if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("AVERAGE_MSMS_SCAN_FILES")))
					{
						aVector.add(new Boolean(aRSet.getBoolean("IS_SELECTED_RESULT")));
					}
					aMetaboliteNo = aRSet.getInt("METABOLITENO") ;
					
					if(PApplication.itsCLIENT_POPULATED_DB == 1)
					{
						MetaboliteInfo  aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
						if(aMetaboliteInfo != null)
						{
							aComposition = aMetaboliteInfo.getComposition();
							aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
						}
					}
					else
					{		
						aComposition = aRSet.getString("COMPOSITION");
						aMetaboliteId = aRSet.getString("METABOLITEID");
					}
					
					 aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					 
					aVector.add(aMetaboliteId);
					
					int aFragmentNoForMaxValue = aRSet.getInt("FRAGMENT_NO");
					// for these metabolites the sign comes from the fragment's own ion mode
					if(aMetaboliteNo > 66506 && aFragmentNoForMaxValue != 0 )
					{
						String aIonMode = DBModuleFactory.getFragmentModule().getNistFragmentIonMode(aMetaboliteNo , aFragmentNoForMaxValue);
						
						if(aIonMode != null && aIonMode.length() > 0)
						{
							if(aIonMode.equals(MenuBundle.getValue("NIST_POSITIVE_ION_MODE")))
							{
								aModestr = "+";
							}
							else if(aIonMode.equals(MenuBundle.getValue("NIST_NEGATIVE_ION_MODE")))
							{
								aModestr = "-";
							}
						}
					}
					
					
					aNewComposition = aStartStr+aComposition+aEndStr ;
					// For example, composition "[C6H12O6+H]+" with charge 1 in positive mode gives
					// "<html>[C6H12O6+H]+<sup> 1+</sup></html>".
					aVector.add("<html>"+aNewComposition.trim()+"<sup> "+aCharge+aModestr+"</sup></html>");
					 
					if(aMSMSDataSearchParameters.getDBSourceList() != null)
					{
						aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
					}
					else
					{
						aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue()));
					}
					aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					// The map is keyed by fragment number. The cell stays blank when the map is
					// null or empty, when it lacks the max-value fragment, or when that fragment's
					// score is exactly 0.0.
					Map<Integer,Double> aFragmentNoScoreMap = (Map)aRSet.getObject("FRAGMENTNO_PATTERN_SCORE");
					if(aFragmentNoScoreMap != null && !aFragmentNoScoreMap.isEmpty() && aFragmentNoScoreMap.containsKey(aFragmentNoForMaxValue))
					{
						if(aFragmentNoScoreMap.get(aFragmentNoForMaxValue) == 0.0)
						{
							aVector.add("");
						}
						else
						{
							aVector.add(aDecimalFormat.format(aFragmentNoScoreMap.get(aFragmentNoForMaxValue)));

						}
						
					}
					else
					{
						aVector.add("");

					}
					 
					// Kept as an Integer, unlike rank, which is stored as a String.
					aVector.add(new Integer(aMetaboliteNo));
					aDataVector.add(aVector);
				}
				
				if(aRSet != null)
				{
					aRSet.close();
				}
				
			}
			
			
			return aDataVector;
			
		}
		catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aDataVector;
		
	}
	
	
	/**
	 * Returns the pattern-score map from the last row the query yields. Returns null when there is
	 * no row or a SQLException occurs.
	 */
	public Map getMSMSFragNoAndPatternScoreMap(int theProfileNumber , int theMetaboliteNo)
	{
		Map aFragNoAndPatternScoreMap=null;
		try
		{
			
			
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "GET_FRAGMENTNO_PATTERN_SCORE_MAP_QRY");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#" , new StringBuilder(String.valueOf(theProfileNumber)).toString());
			aRMap.put("#METABOLITENO#" , new StringBuilder(String.valueOf(theMetaboliteNo)).toString());
		
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery , aRMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			
			
			while(aRSet.next())
			{
				aFragNoAndPatternScoreMap = (Map)aRSet.getObject("FRAGMENTNO_PATTERN_SCORE");
			}
			
			if(aRSet != null)
			{
				aRSet.close();
			}
					
			return aFragNoAndPatternScoreMap;
			
			
		}
		catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aFragNoAndPatternScoreMap;
	}
	
	
	
	/**
	 * Returns the fragment number from the last row the query yields. Returns -1 when there is no
	 * row or a SQLException occurs.
	 */
	public int getMSMSFragmentForMaxValue(int theProfileNumber , int theMetaboliteNo)
	{
		int aFragmentNo = -1;
		try
		{
			
			
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "GET_FRAGMENTNO_FOR_MAX_VALUE");
			
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#" , new StringBuilder(String.valueOf(theProfileNumber)).toString());
			aRMap.put("#METABOLITENO#" , new StringBuilder(String.valueOf(theMetaboliteNo)).toString());
		
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery , aRMap);
			
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			
			
			
			while(aRSet.next())
			{
				aFragmentNo = aRSet.getInt("FRAGMENT_NO");
			}
			
			if(aRSet != null)
			{
				aRSet.close();
			}
					
			return aFragmentNo;
			
			
		}
		catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aFragmentNo;
	}
	
	
	/**
	 * Builds report rows with no selection column. Columns in order: rank, ID, HTML composition,
	 * precursor m/z, theoretical m/z, delta mass, score, metabolite number, kingdom, super class,
	 * class, sub class, pattern score. A score of 0.0 is formatted as "0.0" here, whereas the
	 * table leaves it blank.
	 */
	public Vector getMSMSDataSearchResultDataVectorToGenerateHTMLReport(int theProfileNo)
	{
		Vector aDataVector = new Vector();
		
		try
		{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MSMSDataSearchParameters aMSMSDataSearchParameters = getMSMSDataSearchParam(theProfileNo , 8);
			
			if(aMSMSDataSearchParameters != null)
			{
				String aModestr       = "+";
				String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
				if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
				{
					aModestr = "-";
					aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
				}
				StringBuffer aAdduct = null;
				String aStartStr   = "";
				String aEndStr     = "";
				int aMIndex = -1;
				// split the adduct text around 'M' into the parts placed before and after the composition
				if(aAdductStr.length() > 0)
				{
					aMIndex = aAdductStr.indexOf('M');
					if(aMIndex != -1)
					{
						aAdduct = new StringBuffer(aAdductStr);
						aStartStr = aAdduct.substring(0 , aMIndex);
					    aEndStr   = aAdduct.substring(aMIndex  + 1 , aAdduct.length());
					}
				}
				String aGetSearchResultQuery = "";
				
				if(PApplication.itsCLIENT_POPULATED_DB == 1)
				{
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "GET_SEARCHRESULTS_ALL_QRY");
				}
				else
				{
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName , "GET_SEARCHRESULTS_HTML_GENERATE_QRY");
				}
				 
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#" , new StringBuilder(String.valueOf(theProfileNo)).toString());
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery , aRMap);
				
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				
				int aCharge;
				if(aMSMSDataSearchParameters.getDBSourceList() != null)
				{
					aCharge = Integer.parseInt(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				}
				else
				{
					aCharge = aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState();
				}
				 
				String aNewComposition = "";
				String aKingdom = "";
				String aSuperClass = "";
				String aClass = "";
				String aSubClass = "";
				String aComposition = "";
				String aMetaboliteId = "";
				int aMetaboliteNo = -1;
				
				Vector aVector = null;
				while (aRSet.next())
				{
					aNewComposition = "";
					aVector = new Vector();
					aMetaboliteNo = aRSet.getInt("METABOLITENO") ;
					
					if(PApplication.itsCLIENT_POPULATED_DB == 1)
					{
						MetaboliteInfo  aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
						if(aMetaboliteInfo != null)
						{
							aComposition = aMetaboliteInfo.getComposition();
							aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
							aKingdom = aMetaboliteInfo.getKingdom();
							aSuperClass = aMetaboliteInfo.getSuperClass();
							aClass = aMetaboliteInfo.getMainClass();
							aSubClass = aMetaboliteInfo.getSubClass();
						}
					}
					else
					{
						aComposition = aRSet.getString("COMPOSITION");
						aMetaboliteId = aRSet.getString("METABOLITEID");
						aKingdom = aRSet.getString("KINGDOM");
						aSuperClass = aRSet.getString("SUPER_CLASS");
						aClass = aRSet.getString("MAIN_CLASS");
						aSubClass = aRSet.getString("SUB_CLASS");
					}
					
					aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aMetaboliteId);
					aNewComposition = aStartStr+aComposition+aEndStr ;
					aVector.add("<html>"+aNewComposition.trim()+"<sup> "+aCharge+aModestr+"</sup></html>");
					
					// Always the entered precursor m/z, whether or not a DB source list is set.
					aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					
					aVector.add(new Integer(aMetaboliteNo));//col 8
					aVector.add(aKingdom);//col 9
					aVector.add(aSuperClass);
					aVector.add(aClass);
					aVector.add(aSubClass);
					String aPatternScore = "";
					Map<Integer,Double> aFragmentNoAndScoreMap = (Map)aRSet.getObject("FRAGMENTNO_PATTERN_SCORE");
					int aMaxValueFragmentNo = aRSet.getInt("FRAGMENT_NO");
					// The pattern score is left as "" when the map is null or empty, or when it
					// lacks the max-value fragment.
					if(aFragmentNoAndScoreMap != null && aFragmentNoAndScoreMap.size() > 0 && aFragmentNoAndScoreMap.containsKey(aMaxValueFragmentNo))
					{
						aPatternScore = aDecimalFormat.format(aFragmentNoAndScoreMap.get(aMaxValueFragmentNo));

					}
					
					aVector.add(aPatternScore);
					 
					aDataVector.add(aVector);
				}
				
				if(aRSet != null)
				{
					aRSet.close();
				}
				
			}
			
			
			return aDataVector;
			
		}
		catch(SQLException theEx)
		{
			theEx.printStackTrace();
		}
		
		return aDataVector;
		
	}
	/**
	 * Replaces every stored result for the profile: existing rows are deleted first, so saving the
	 * same list twice leaves one copy, not two. The list's element type depends on
	 * itsCLIENT_POPULATED_DB. When it is 1, the list must hold Integer metabolite numbers;
	 * otherwise it must hold DataBaseSearchResults. Any other element throws ClassCastException.
	 */
	public void addDataBaseSearchResults(List theDBSearchResultInfoList  , int theProfileNo)
	{
		
		try
		{
			
			deleteDataBaseSearchResults(theProfileNo);
			
			Iterator aIterator = theDBSearchResultInfoList.iterator();
			
			
			String aAddDBSearchResultsInfoQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName  , "ADD_PROPS_QRY");
			PreparedStatement aPStmt              = PAppDataBase.getDatabase().getPreparedStatement(aAddDBSearchResultsInfoQuery);
			
			int aMetaboliteNo;
			
			if(PApplication.itsCLIENT_POPULATED_DB != 1)
			{
				DataBaseSearchResults  aDBSrchResultsInfo = null;
				while(aIterator.hasNext())
				{
					aDBSrchResultsInfo = (DataBaseSearchResults)aIterator.next();
					aPStmt.setInt(1  , theProfileNo);  
					aPStmt.setString(2  , aDBSrchResultsInfo.getMetaboliteID());   
					aPStmt.setString(3 , aDBSrchResultsInfo.getAbbreviation() );     
					aPStmt.setString(4 , aDBSrchResultsInfo.getComposition());     
					// Parameters 5 and 6 both receive the same mass value.
					aPStmt.setDouble(5  , aDBSrchResultsInfo.getMass());          
					aPStmt.setDouble(6 , aDBSrchResultsInfo.getMass());  
					aPStmt.setInt(7  , aDBSrchResultsInfo.getMetaboliteNo());
					aPStmt.setString(8  , aDBSrchResultsInfo.getSuperClass());
					aPStmt.setString(9 , aDBSrchResultsInfo.getMainClass()); 
					
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
				}
			}
			else
			{
				MetaboliteAbbrClassInfo  aMetaboliteAbbrClassInfo = null;
				while(aIterator.hasNext())
				{
					aMetaboliteNo = (Integer)aIterator.next();
					// Each metabolite number must be a key in this map. A missing key gives null,
					// and the next line then throws NullPointerException, which the SQLException
					// handler does not catch.
					aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo)PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.get(aMetaboliteNo);
					aPStmt.setInt(1  , theProfileNo);  
					aPStmt.setString(2  , aMetaboliteAbbrClassInfo.getMetaboliteID());   
					aPStmt.setString(3 , aMetaboliteAbbrClassInfo.getAbbreviation() );     
					aPStmt.setString(4 , aMetaboliteAbbrClassInfo.getComposition());     
					aPStmt.setDouble(5  , aMetaboliteAbbrClassInfo.getMass());          
					aPStmt.setDouble(6 , aMetaboliteAbbrClassInfo.getMass());  
					aPStmt.setInt(7  , aMetaboliteNo);
					aPStmt.setString(8  , aMetaboliteAbbrClassInfo.getSuperClass());
					aPStmt.setString(9 , aMetaboliteAbbrClassInfo.getMetaboliteClass()); 
					
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
				}
			}
			
			 
			if(aPStmt != null)
			{
				aPStmt.close();
			}
			 
			
			
		}
		catch(SQLException theSException)
		{
			theSException.printStackTrace();
		}
	}
	
	 
	/**
	 * Removes every stored search result for the profile. addDataBaseSearchResults calls this
	 * before inserting.
	 */
	public void deleteDataBaseSearchResults(int theSelProfileNo)
	{
		
		String aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName , "DELETE_PROPS_QRY");
		
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#" , new StringBuilder(String.valueOf(theSelProfileNo)).toString());
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery , aMap);
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
		
	}
	
}
