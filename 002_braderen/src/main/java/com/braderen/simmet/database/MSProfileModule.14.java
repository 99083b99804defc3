package com.braderen.simmet.database;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.AgilentFileData;
import com.braderen.simmet.data.DefaultParameter;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MSProfileModule extends ProfileModule
{
	
	
	
	private String itsParamSectionName = "";

	/**
	 * Gets the profile information for the given parent name,
	 * file type and profile type
	 * @param theParentName
	 * @param theFileType
	 * @param theProfileType
	 * @return ResultSet
	 */
	@SuppressWarnings("unchecked")
	public ResultSet getProfileNodesInfoResultSetList(String theParentName,String theFileType,int theProfileType)
	{
		ResultSet aRSet = null;
		try 
		{
			String aQuery ="";
			HashMap aMap = null;
			aQuery=PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILE_INFO_QRY");
			aMap = new HashMap();
			aMap.put("#PARENT_NAME#","'"+theParentName+"'");
			aMap.put("#FILETYPE#","'"+theFileType+"'");
			aMap.put("#PROFILETYPE#",new Integer(theProfileType));
			aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		} 
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}
		return aRSet;
	}

	/**
	 * Gets the information of all the profiles
	 * that have the given parent name
	 * @param theParentName
	 * @return ResultSet
	 */
	@SuppressWarnings("unchecked")
	public ResultSet getAllRawDataProfileNo(String theParentName)
	{
		ResultSet aRSet = null;
		try 
		{
			String aQuery ="";
			HashMap aMap = null;
			aQuery=PAppDataBase.getQueryManager().getQuery(
					itsSectionName,"GET_ALL_PROFILE_INFO_QRY");
			aMap = new HashMap();
			aMap.put("#PARENT_NAME#","'"+theParentName+"'");
			aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		} 
		catch(Exception theException) 
		{
			theException.printStackTrace();
		}
		return aRSet;
	}
	
	
	/**
	 * The the all the information from the Profile
	 * for the supplied ProfileNo
	 * @param theProfileNo
	 * @return
	 */
	public ResultSet getProfileDataResultSet(int theProfileNo)
	{
		ResultSet aRSet = null;
		try {
			String aQuery = PAppDataBase.getQueryManager().getQuery(
					itsSectionName,"GET_LOAD_PROFILE_QRY");
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENO#",theProfileNo+"");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aPMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		} catch(Exception theException) {
			theException.printStackTrace();
		}
		return aRSet;
	}
	

	/**
	 * Gets the list of result sets holding the default parameters
	 * of the given profile numbers, queried in chunks
	 *
	 */
	public List getProfileDataResultSet(List theProfileNoList) {
		List aResultSetList = new ArrayList();
	    ResultSet aRSet = null;
	    //It is defined as the MAX IN query limit
	    int aMaxINQueryValue = 500;		    
	    int aLoopCounter = 0;
	    Map aRMap = null;
	    String aQuery = "";
	    String aCommaSeperatedProfileNoString = "";
	    List aList = null;
	    aLoopCounter=theProfileNoList.size()/aMaxINQueryValue;
	    try 
	    {
	    	for (int i = 0; i <= aLoopCounter; i++) {
	    		if ( ((i+1)*aMaxINQueryValue) > theProfileNoList.size()) {
	    			aList = theProfileNoList.subList(i*aMaxINQueryValue,theProfileNoList.size());
	    		}
	    		else {
	    			aList = theProfileNoList.subList(i*aMaxINQueryValue,(i+1)*aMaxINQueryValue);
	    		}		    		
		    	if(aList.size() > 0)
		    	{
			    	aCommaSeperatedProfileNoString = aList.toString();		    		
			    	// To remove the first "[" and last "]" bracket
			    	aCommaSeperatedProfileNoString = aCommaSeperatedProfileNoString.
			    	substring(1, aCommaSeperatedProfileNoString.length()-1);	    	
			    	aQuery =PAppDataBase.getQueryManager().
			    	getQuery(itsSectionName,"GET_LOAD_PROFILES_DEFAULT_PARAM_QRY");
			    	aRMap = new HashMap();
			    	aRMap.put("#PROFILENO#",aCommaSeperatedProfileNoString);
			    	aQuery=PAppDataBase.getQueryManager().getQuery(aQuery,aRMap);
		    		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    		if (aRSet != null) {
		    			aResultSetList.add(aRSet);
		    		}
			    }
	    	}		    	
	    } 
	    catch (Exception theException) 
	    {
	    	theException.printStackTrace();
	    }    	
	    return aResultSetList;
	}	
	
	
	/**
	 * Deletes the metabolite quantitation rows
	 * of the given profile number
	 * @param theLastProfileNo
	 */
	public void deleteMetaboliteQuantitationAllProfileInfo(int theLastProfileNo) 
	{
	  Map aRMap = new HashMap();
	  aRMap.put("#PROFILENO#",theLastProfileNo);
	  
	//TO DELETE THE METABOLITEQUANTITATIONPROPS TABLE FROM Profile DB
	  String aQuery = 
    PAppDataBase.getQueryManager().getQuery(itsSectionName, 
    		"DELETE_METABOLITE_QUANTITATION_PROPS_QRY");
    aQuery =
    PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
    PAppDataBase.getDatabase().executeQuery(aQuery);
    

  //TO DELETE THE METABOLITEQUANTITATIONPROPS TABLE FROM DefaultParameters DB
    aQuery = 
    PAppDataBase.getQueryManager().getQuery(itsParamSectionName, 
    		"DELETE_METABOLITE_QUANTITATION_PROPS_QRY");
    aQuery =
    PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
    PAppDataBase.getDatabase().executeQuery(aQuery);    
    

	  //TO DELETE THE METABOLITEQUANTITATIONPROPS TABLE FROM ProfileDetails DB    
    aQuery = 
    PAppDataBase.getQueryManager().getQuery("PROFILEDETAILS", 
    		"DELETE_METABOLITE_QUANTITATION_PROPS_QRY");
    aQuery =
    PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
    PAppDataBase.getDatabase().executeUpdate(aQuery);    
	}	
   
    public int getTotalProfilesLoaded()
    {
    	int aTotalProfilesLoadedCount = 0;
    	try
    	{
    		String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_TOTAL_PROFILES_LOADED_QRY");
    		ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    		if(aRSet != null)
    		{
    			if(aRSet.next())
    			{
    				aTotalProfilesLoadedCount = aRSet.getInt(1);
    			}
    			aRSet.close();
    		}
    	}
    	catch(Exception theException)
    	{
    		theException.printStackTrace();
    	}
    	return aTotalProfilesLoadedCount;
    }
    
    /**
     * returns the list of different FileType loaded into the Database
     * @return List
     */
    public List getLoadedFileTypesList()
    {
    	List aFileTypesList = new ArrayList();
    	String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, 
    	"GET_LOADED_FILE_TYPE_QRY");
    	ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    	if(aRSet != null)
    	{
    		try 
    		{
				while(aRSet.next())
				{
					aFileTypesList.add(aRSet.getString("FILE_TYPE")); 
				}
    			aRSet.close();
			} 
    		catch (SQLException theException) 
    		{
				theException.printStackTrace();
			}
            return aFileTypesList;
    	}
    	return aFileTypesList;
    }
    
    /**
     * updates the Search_Type for the given ProfileNo
     * @param theProfileNo
     * @param theSearchType
     */
    public void updateMSProfileInfoSearchType(int theProfileNo,int theSearchType)
    {
        try 
        {
            String aQuery = PAppDataBase.getQueryManager().
            getQuery(itsSectionName, "UPDATE_SEARCH_TYPE_QRY");
            
            PreparedStatement aPreparedStatement = 
               PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                       
            aPreparedStatement.setInt(1,theSearchType);
    	    aPreparedStatement.setInt(2,theProfileNo);    	
            aPreparedStatement.executeUpdate();
            if(aPreparedStatement != null)
                aPreparedStatement.close();
        } 
        catch (Exception theException) 
        {
            theException.printStackTrace();
        }
    }
    
    /**
     * Sets the given ProfileNo as the third parameter of the
     * supplied statement and executes the update
     * @param theProfileNo
     * @param thePreparedStatement
     */
    public void updateSearchTypeDBVersion(int theProfileNo,
    		PreparedStatement thePreparedStatement)
    {
        try 
        {
        	thePreparedStatement.setInt(3,theProfileNo);    	
        	thePreparedStatement.executeUpdate();
        } 
        catch (Exception theException) 
        {
            theException.printStackTrace();
        }
    }
    
    /**
     * Update the AGILENTFILEINFO table with file object and filename
     *
     */       
    public void addAgilentFileInfo(String theFileName,
    		AgilentFileData theFileDataObj) 
    {
      try 
      {
        String aQuery = 
        PAppDataBase.getQueryManager().getQuery(
			    itsSectionName,"ADD_AGILENTFILEINFO_PROPS_QRY");
        PreparedStatement aPStmt = 
           PAppDataBase.getDatabase().getPreparedStatement(aQuery);       
        aPStmt.setString(1,theFileName);    
        aPStmt.setObject(2,theFileDataObj);
        PAppDataBase.getDatabase().executeUpdate(aPStmt);
        if (aPStmt != null) {
          aPStmt.close();
        }
      }
      catch(SQLException theException) 
      {
        theException.printStackTrace();
      }
    }
    
    /**
     * Get the AgilentFileData Object from the database 
     * with the given AgilentCEF File Name 
     * @param theFileName a String representing the filename
     * @return AgilentFileData Object
     */    
    public AgilentFileData getAgilentFileDataObject(String theFileName) 
    {
    	AgilentFileData aFileDataObj = null;
    	try 
	    {
	      String aQuery = PAppDataBase.getQueryManager().getQuery(
	    		itsSectionName,"GET_AGILENTFILEDATA_OBJECT_QRY");      
	      HashMap aMap = new HashMap();  
	      aMap.put("#FILE_NAME#","'"+theFileName+"'");          
	      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
	      if (aRSet != null && aRSet.next()) 
	      {
	        aFileDataObj = (AgilentFileData)aRSet.getObject("FILE_OBJECT");
	        aRSet.close();
	      }
	      aMap = null;
	    } 
	    catch (SQLException theException) 
	    {
	      theException.printStackTrace();
	    }
	    return aFileDataObj;
    }    
    
    /**
     * Get the modified AgilentFileData Object from the database 
     * with the given AgilentCEF File Name for export. 
     * @param theFileName a String representing the filename
     * @return AgilentFileData Object
     */    
    public AgilentFileData getAgilentFileDataObjectForExport(
    										String theFileName, String theQuery) 
    {
    	AgilentFileData aFileDataObj = null;
    	try 
	    {
	      String aQuery = theQuery;      
	      HashMap aMap = new HashMap();  
	      aMap.put("#FILE_NAME#","'"+theFileName+"'");          
	      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	      ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
	      if (aRSet != null && aRSet.next()) 
	      {
	        aFileDataObj = (AgilentFileData)aRSet.getObject("FILE_OBJECT");
	        aRSet.close();
	      }
	      aMap = null;
	    } 
	    catch (SQLException theException) 
	    {
	      theException.printStackTrace();
	    }
	    return aFileDataObj;
    }    
    
    
    /**
     * Modifies the AgilentFileData Object in the database 
     * with the given AgilentCEF File Name.
     *
     */  
    
    public void updateAgilentFileDataObject(String theFileName,
    		AgilentFileData theFileDataObj)
    {
        try 
        {
          String aQuery = 
           PAppDataBase.getQueryManager().
           getQuery(itsSectionName, "UPDATE_AGILENTFILEDATA_OBJECT_QRY");
          
          PreparedStatement aPStmt = 
             PAppDataBase.getDatabase().getPreparedStatement(aQuery);
                     
          aPStmt.setObject(1,theFileDataObj);
          aPStmt.setString(2,theFileName);   	
          PAppDataBase.getDatabase().executeUpdate(aPStmt);
          if(aPStmt != null){
              aPStmt.close();
          }
        } 
        catch (SQLException theException) 
        {
          theException.printStackTrace();
        }    	
     }    	
        
    /**
     * Returns the resultset of the given scan information query
     * for the given parent name and file type
     * @param theParentName
     * @param theFileType
     * @param theQuery
     * @return ResultSet
     */
    public ResultSet getScanInfoResultSet(String theParentName,String theFileType,String theQuery)
    {
    	ResultSet aRSet = null;
    	String aQuery = theQuery;
    	HashMap aMap = new HashMap();
    	aMap.put("#PARENT_NAME#","'"+theParentName+"'");
    	aMap.put("#FILETYPE#","'"+theFileType+"'");    	
		//Query to get the scan information from the profile
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		aMap = null;
		return aRSet;  	
    }	
    
    
    /**
     * Returns the resultset for metabolite quantitation search data for min delta mass
     * @param theProfileNo
     * @param theQuery
     * @return ResultSet
     */
    public ResultSet getMinDeltaMassMSSearchResults(int theProfileNo,String theQuery)
    {
    	ResultSet aRSet = null;
    	String aQuery = theQuery;
    	HashMap aMap = new HashMap();
    	aMap.put("#PROFILENO#",theProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		aMap = null;
		return aRSet;  	
    } 
    
    /**
     * Returns the resultset for metabolite quantitation MSMS search data for max score
     * @param theProfileNo
     * @param theQuery
     * @return ResultSet
     */
    public  ResultSet getMaxScoreMSMSSearchResults(int theProfileNo,String theQuery)
    {
    	ResultSet aRSet = null;
    	String aQuery = theQuery;
    	HashMap aMap = new HashMap();
    	aMap.put("#PROFILENO#",theProfileNo+"");
		aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
		aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		aMap = null;
		return aRSet;  	
    }    
    
    
	/**
	 * Gets the CEF file Parent Names and return a Vector of DataVectors
	 * @return Vector
	 */
	public Vector getCEFParentNamesVector() 
	{
	    Vector aParentNamesVector = new Vector();
		try {
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CEF_PARENT_NAMES_QRY");
				HashMap aMap = new HashMap();				
				aMap.put("#FILETYPE#","'"+MenuBundle.getValue(
						"AGILENT_CEF_FILE_CHOOSER_TYPE")+ "'");				
		    	aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);    	
		    	ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	int aSerialNo = 0;
		    	if(aRSet != null){
		    	    while(aRSet.next()){
		    	        Vector aTempDataVector = new Vector();
		    	        aTempDataVector.add((++aSerialNo) + "");
		    	        aTempDataVector.add(aRSet.getString("PARENT_NAME"));
		    	        aTempDataVector.add(new Boolean(false));
		    	        aParentNamesVector.add(aTempDataVector);
		    	    }
		    	    aRSet.close();
		    	    return aParentNamesVector;
		    	}
			}
		catch (SQLException theException) {
				theException.printStackTrace();
			}
		return aParentNamesVector;
	}
	
	
	/**
	 * Gets a vector of rows holding serial no, parent name, profiles count
	 * and two flags; profiles without a parent name are added by their
	 * profile name with a count of "0"
	 * @return Vector
	 */
	public Vector getParentNameCountDataVectorForHTP() 
	{
	    Vector aDataVector = new Vector();
		try 
		{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_OTHER_PROFILES_COUNT_PARENTNAME_HTP_QRY");
				HashMap aHashMap = new HashMap();
				//The Filetype to be replaced here.		
				aHashMap.put("#FILETYPE#",MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    	ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	if(aRSet != null)
		    	{
		    		int aSNo = 0;
		    		String aParentName = "";
		    		Vector aRowVector = null;
		    		ResultSet aProfileNameRSet = null;
		    	    while(aRSet.next())
		    	    {
		    	    	aParentName = aRSet.getString(2);
		    	        if(aParentName != null && aParentName.trim().length() > 0)
		    	        {
			    	        aRowVector = new Vector();		    	        
			    	        aRowVector.add((++aSNo) + "");
			    	        aRowVector.add(aParentName);
			    	        aRowVector.add(aRSet.getInt(1)+"");
			    	        aRowVector.add(new Boolean(false));
			    	        aRowVector.add(new Boolean(true));
			    	        aDataVector.add(aRowVector);	    	        
		    	        }
		    	        else
		    	        {
		    	        	//Now firing query for these NULL parent_name profiles
		    	    		String aProfileNameQuery = 
		    	    	    	PAppDataBase.getQueryManager().getQuery(
		    	    	    	itsSectionName, "GET_PROFILENAME_FOR_PARENTNAME_NULL_QRY");		    	    		
		    	    		aProfileNameRSet = PAppDataBase.getDatabase().executeQuery(aProfileNameQuery);
		    	    		if(aProfileNameRSet != null)
		    	    		{
		    	    			while(aProfileNameRSet.next())
		    	    			{
		    	    				aRowVector = new Vector();		    	    				
		    	    				aRowVector.add((++aSNo) + "");
		    	    				aRowVector.add(aProfileNameRSet.getString("PROFILENAME"));
		    	    				aRowVector.add("0");
		    	    				aRowVector.add(new Boolean(false));
		    	    				aRowVector.add(new Boolean(false));
		    	    				aDataVector.add(aRowVector);		    	    				
		    	    			}
		    	    		}
		    	        }	    	        
		    	    }
		    	    aRSet.close();
		    	    return aDataVector;
		    	}
			}
		catch (SQLException theException) 
			{
				theException.printStackTrace();
			}
		return aDataVector;
	}
	
	/**
	 * Returns a result set that contains {Profileno ,DefaultParameter} 
	 * which have same parentname & filetype
	 * 
	 */
	public ResultSet getMSMSProfileNoDefaultParamResultSet(String theParentName,String theFileType)
	{
	  	ResultSet aResultSet = null;
			try{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
				HashMap aHashMap = new HashMap();
				aHashMap.put("#PARENT_NAME#","'"+theParentName+"'");
				aHashMap.put("#FILETYPE#","'"+theFileType+"'");											aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    	aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
			catch(Exception theException)
			{
				theException.printStackTrace();
			}
			return aResultSet;				
	}
	
	/**
	 * Get the map of ProfileNo to DefaultParameter for the
	 * profiles that have the given parentname & filetype
	 *
	 */
	public Map getMSMSProfileNoDefaultParamMap(String theParentName,String theFileType)
	{
	  	Map aProfileNoDefaultParameterMap = new LinkedHashMap();
		try{
	    	String aQuery = 
	    	PAppDataBase.getQueryManager().getQuery(
	    	itsSectionName, "GET_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
			HashMap aHashMap = new HashMap();
			aHashMap.put("#PARENT_NAME#","'"+theParentName+"'");
		    aHashMap.put("#FILETYPE#","'"+theFileType+"'");	
		    aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    if(aResultSet != null)
		    {
		    	while(aResultSet.next())
		    	{
		    		aProfileNoDefaultParameterMap.put(new Integer(aResultSet.getInt(1)),
		    			(DefaultParameter)aResultSet.getObject(2));
		    	}
		    	aResultSet.close();
		    	return aProfileNoDefaultParameterMap;
		    }
		}
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}		
		return aProfileNoDefaultParameterMap;				
	}

	/**
	 * Gets the totalProfilesCount for a particular parentName
	 * @param theParentName
	 * @param theFileType
	 * @return int
	 */
	@SuppressWarnings("unchecked")
	public int getParentNameProfilesCount(String theParentName,String theFileType) 
	{
	  	int aProfilesCount = -1;
		try 
		{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_PARENT_NAME_PROFILES_COUNT_QRY");
				HashMap aHashMap = new HashMap();
				aHashMap.put("#PARENT_NAME#","'"+theParentName+"'");
				aHashMap.put("#FILETYPE#","'"+theFileType+"'");				
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
		    	ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	if (aResultSet != null)
		    	{
		    		if (aResultSet.next())
		    		{
		    			aProfilesCount  = Integer.valueOf(aResultSet.getInt(1));
		    			aResultSet.close();
		    		}
		    	}
			}
			catch (Exception theException) 
			{
				theException.printStackTrace();
			}
		return aProfilesCount ;
	}	
	
	/**
	 * Deletes the row from the AGILENTFILEINFO DB based
	 * on the Agilent file name
	 */   
  public void deleteAgilentFileInfo(String theFileName)
  {
    String aDeleteQuery = 
    PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_AGILENTFILEDATA_QRY");
    HashMap aPMap = new HashMap();
    aPMap.put("#FILE_NAME#","'"+theFileName+"'");  
    aDeleteQuery = 
    PAppDataBase.getQueryManager().getQuery(aDeleteQuery, aPMap);
    try 
    {
      PAppDataBase.getDatabase().executeUpdate(aDeleteQuery);
    } 
    catch (Exception theException) 
    {
      theException.printStackTrace();
    }
  }   
	
	/**
	 * Gets the MSLevel for a particular Profileno
	 * @param theProfileNo
	 * @return int
	 */
	public int getMSLevel(int theProfileNo) 
	{
	  	int aMSLevel = -1;
		try 
		{
		    	String aQuery = 
		    	PAppDataBase.getQueryManager().getQuery(
		    	itsSectionName, "GET_MSLEVEL_QRY");
				HashMap aHashMap = new HashMap();
				aHashMap.put("#PROFILENO#",theProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);    	
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
		    	if (aRSet != null)
		    	{
		    		if (aRSet.next())
		    		{
		    			aMSLevel  = aRSet.getInt(1);
		    		}
		    	    aRSet.close();
		    	}
			}
			catch (Exception theException) 
			{
				theException.printStackTrace();
			}
		return aMSLevel ;
	}
	
	/**
	 * Gets a vector of rows holding serial no, parent name and two flags
	 * for the searched profiles; searched profiles without a parent name
	 * are added once by their profile name
	 * @return Vector
	 */
	public Vector getSearchedProfilesParentNamesVector() 
	{
	    Vector aDataVector = new Vector();
		try 
		{
			int aNullParentNameQueryCount = 1;
	    	String aQuery = 
	    	PAppDataBase.getQueryManager().getQuery(
	    	itsSectionName, "GET_OTHER_SEARCHED_PROFILES_PARENTNAME_QRY");
			ResultSet aRSet = 
	    	PAppDataBase.getDatabase().executeQuery(aQuery);
	    	if(aRSet != null)
	    	{
	    		int aSNo = 0;
	    		String aParentName = "";
	    		Vector aRowVector = null;
	    		ResultSet aProfileNameRSet = null;
	    	    while(aRSet.next())
	    	    {
	    	    	aParentName = aRSet.getString(1);
	    	        if(aParentName != null && aParentName.trim().length() > 0)
	    	        {
		    	        aRowVector = new Vector();		    	        
		    	        aRowVector.add((++aSNo) + "");
		    	        aRowVector.add(aParentName);
		    	        aRowVector.add(new Boolean(false));
		    	        aRowVector.add(new Boolean(true));
		    	        aDataVector.add(aRowVector);	    	        
	    	        }
	    	        else
	    	        {
	    	        	if (aNullParentNameQueryCount == 1)
	    	        	{
		    	        	//Now to get profiles that have searched fine
		    	        	//but there parentname is null
		    	    		String aProfileNameQuery = 
		    	    	    	PAppDataBase.getQueryManager().
		    	    	    	getQuery(itsSectionName, "GET_SEARCHED_PROFILENAME_FOR_PARENTNAME_NULL_QRY");		    	    		
		    	    		aProfileNameRSet = PAppDataBase.getDatabase().executeQuery(aProfileNameQuery);
		    	    		if(aProfileNameRSet != null)
		    	    		{
		    	    			while(aProfileNameRSet.next())
		    	    			{
		    	    				aRowVector = new Vector();		    	    				
		    	    				aRowVector.add((++aSNo) + "");
		    	    				aRowVector.add(aProfileNameRSet.getString("PROFILENAME"));
		    	    				aRowVector.add(new Boolean(false));
		    	    				aRowVector.add(new Boolean(false));
		    	    				aDataVector.add(aRowVector);		    	    				
		    	    			}
		    	    		}
		    	    		aNullParentNameQueryCount++;
	    	        	}
	    	        }	    	        
	    	    }
	    	    aRSet.close();
	    	    return aDataVector;
	    	}
		}
	catch (SQLException theException) 
		{
			theException.printStackTrace();
		}	
		return aDataVector;
	}	
	
}
