package com.braderen.simmet.database;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ParentProfileInfo;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Profile queries for MS data. Most queries come from the query manager by section and key, and
 * #TOKEN# placeholders are filled in by text substitution. SQL errors are printed, and the
 * method's default result is returned.
 */
public class MSProfileModule extends ProfileModule {

    /**
     * Returns the first column of the last row the query gives. Returns 0 when there are no rows
     * or an SQLException occurs. A null name becomes the text null through String.valueOf and is
     * matched as that text.
     */
    public int getParentNameProfileCountVectorForAverageScansLCMS(String aParentName)
    {
        Vector aDataVector = new Vector();
        int aScanCount = 0;
        try{
            String aQuery = "";
            HashMap aHashMap = new HashMap();
            // single quotes are doubled so the name stays inside the SQL literal
            aParentName = "'"+String.valueOf(aParentName).replace("'", "''")+"'";
            aHashMap.put("#PARENT_NAME#", aParentName);
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_PROFILES_COUNT_PARENT_NAME_FOR_AVG_LCMS");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aHashMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                if(aParentName.length()>0)
                {
                    while(aRSet.next())
                    {
                        aScanCount = aRSet.getInt(1);
                    }
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aScanCount;
    }
    
    /**
     * Each row is [serial from 1, parent name (column 2), count (column 1), false, true]. Rows
     * with an empty name are skipped and use up no serial number, so serials stay consecutive.
     */
    public Vector getParentNameProfileCountVectorForHTPForLCMS()
    {
        Vector aDataVector = new Vector();
        try{
            String aQuery = "";
            HashMap aHashMap = new HashMap();
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILES_COUNT_PARENT_NAME_HTP_QRY_FOR_LCMS");
            aHashMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE")+ "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                int aSNo = 0;
                Vector aRowVector = null;
                ResultSet aProfileNameRSet = null;
                String aParentName = "";
                while(aRSet.next())
                {
                    aParentName = aRSet.getString(2);
                    if(aParentName.length() > 0)
                    {
                        aRowVector = new Vector();
                        aRowVector.add(new StringBuilder().append(++aSNo).toString());
                        aRowVector.add(aRSet.getString(2));
                        aRowVector.add(new StringBuilder().append(aRSet.getInt(1)).toString());
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Boolean(true));
                        aDataVector.add(aRowVector);
                    }
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Lists type 18 profiles that have a parent and the peak-list file type. The count is the size
     * of the list returned for each profile. A row is kept only when the name is non-empty and
     * that count is above zero. The row layout matches the LCMS variant above.
     */
    public Vector getParentNameProfileCountVectorForHTPForPCA()
    {
        Vector aDataVector = new Vector();
        try{
            String aQuery = "";
            int aSNo = 0;
            Vector aRowVector = null;
            aQuery = "SELECT PROFILENO, PROFILENAME FROM MSPROFILEINFO" +
                    " WHERE PROFILE_TYPE = 18"+
                    " AND PARENT_PROFILENO >0 AND FILE_TYPE = '"+MenuBundle.getValue("PCA_FILE_TYPE_PEAKLIST")+"'"+
                    " ORDER BY PROFILENO" ;
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                while(aRSet.next())
                {
                    int aPCAProfileno = aRSet.getInt("PROFILENO");
                    String aPCAProfileName = aRSet.getString("PROFILENAME");
                    int aProfileNoCountForPCAPeakList = getProfileNoListForPCAPeakList(aPCAProfileno).size();
                    if(aPCAProfileName.length() > 0 && aProfileNoCountForPCAPeakList > 0)
                    {
                        aRowVector = new Vector();
                        aRowVector.add(new StringBuilder().append(++aSNo).toString());
                        aRowVector.add(aPCAProfileName);
                        aRowVector.add(new StringBuilder().append(aProfileNoCountForPCAPeakList).toString());
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Boolean(true));
                        aDataVector.add(aRowVector);
                    }
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Runs one parent-name query per profile name from the first query. Rows are [serial, parent
     * name, false, true]. Serials run across all profile names. Null or blank names are skipped,
     * and duplicate parent names are not merged.
     */
    public Vector getSearchedProfilesParentNamesVectorForLCMS()
    {
        Vector aDataVector = new Vector();
        try{
            String aQuery = "";
            int aNullParentNameQueryCount =1;
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_OTHER_SEARCHED_PROFILES_PARENTNAME_QRY_FOR_LCMS");
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet != null)
            {
                int aSNo = 0;
                Vector aRowVector = null;
                ResultSet aParentNameSet = null;
                while(aRSet.next())
                {
                    String aProfileName = aRSet.getString(1);
                    HashMap aProfileNameMap = new HashMap();
                    String aParentNameQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_PARENTNAME_WITH_SEARCHTYPE_QUERY");
                    aProfileNameMap.put("#PARENT_NAME#","'"+String.valueOf(aProfileName).replace("'", "''")+"'");
                    aParentNameQuery = PAppDataBase.getQueryManager().getQuery(aParentNameQuery,aProfileNameMap);
                    aParentNameSet = PAppDataBase.getDatabase().executeQuery(aParentNameQuery);
                    while(aParentNameSet.next())
                    {
                        String aParentName = aParentNameSet.getString(1);
                        if(aParentName != null && aParentName.trim().length() > 0)
                        {
                            aRowVector = new Vector();
                            aRowVector.add(new StringBuilder().append(++aSNo).toString());
                            aRowVector.add(aParentName);
                            aRowVector.add(new Boolean(false));
                            aRowVector.add(new Boolean(true));
                            aDataVector.add(aRowVector);
                        }
                    }
                    aParentNameSet.close();
                }
                aRSet.close();
            }
        }
        catch(SQLException theException)
        {
            theException.printStackTrace();
        }
        return aDataVector;
    }


    /**
     * Map values must be ParentProfileInfo, and rows follow the map's iteration order. Serials
     * continue across parent names. Any exception stops the loop and returns the rows gathered so
     * far.
     */
    public Vector getSearchedProfilesDetailsVectorforLCMS(Map theSNoParentNameMap)
    {
        HashMap aHashMap = null;
        Vector aProfileInfoVector = new Vector();
        Vector aDataVector = null;
        String aParentName = null;
		DefaultParameter aDefaultParameter = null;
        ResultSet aRSet = null;
        int aSerialNo = 0;
        ParentProfileInfo aParentProfileInfo = null;
        Iterator aKeyIterator = theSNoParentNameMap.keySet().iterator();
        try
        {
            while(aKeyIterator.hasNext())
            {
                aParentProfileInfo = (ParentProfileInfo)theSNoParentNameMap.get(aKeyIterator.next());
                aParentName = aParentProfileInfo.getParentName();
                aHashMap = new HashMap();
                String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_SEARCHED_PARENT_NAME_INFO_QRY_FOR_LCMS");
                aHashMap.put("#PARENT_NAME#","'" + String.valueOf(aParentName).replace("'", "''") + "'");
                aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                if(aRSet != null)
                {
                    while(aRSet.next())
                    {
                        aDataVector = new Vector();
                        String aProfileName = aRSet.getString(2);
						// Column 3 must hold a stored DefaultParameter object, or the cast fails
						// and ends the whole scan.
						aDefaultParameter = (DefaultParameter)aRSet.getObject(3);
                        aDataVector.add(new StringBuilder().append(++aSerialNo).toString());
                        aDataVector.add(aParentName);
                        aDataVector.add(aProfileName);
                        aDataVector.add(new StringBuilder().append(aDefaultParameter.getMSLevel()).toString());
                        // Precursor m/z and intensity values of zero or less show as empty cells.
                        if (aDefaultParameter.getPrecursorMbyZ() > 0.0f)
                            aDataVector.add(new StringBuilder().append(aDefaultParameter.getPrecursorMbyZ()).toString());
                        else
                            aDataVector.add("");
                        if (aDefaultParameter.getPrecursorIntensity() > 0.0f)
                            aDataVector.add(new StringBuilder().append(aDefaultParameter.getPrecursorIntensity()).toString());
                        else
                            aDataVector.add("");
                        aDataVector.add(aDefaultParameter.getRetentionTime());
                        aDataVector.add(new StringBuilder().append(aDefaultParameter.getSelChargeState()).toString());

                        aDataVector.add(new Boolean(false));
                        // The last cell is the query's first column, kept as an Integer.
                        aDataVector.add(aRSet.getInt(1));
                        aProfileInfoVector.add(aDataVector);
                    }
                    aRSet.close();
                }
            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        return aProfileInfoVector;
    }
    
 
    /**
     * Resolves the folder that holds the profile's data files and reads them. A non-null
     * theProfileData skips the lookup. Any exception, such as a missing ancestor, yields null.
     */
    public ProfileDetails fetchProfileDetails(int theProfileNo,ProfileData theProfileData,boolean isForAlignment)
    {
        ProfileDetails aProfileDetails = null;
        String aFolderName = "";
        String aFileType = "";
        int aProfileType = -1;
        try
        {   
            ProfileData aProfileData = null;
            if(theProfileData == null) aProfileData  = getProfileData(theProfileNo);
            else aProfileData = theProfileData;
            if(aProfileData != null)
            {
                aProfileType = aProfileData.getProfile_Type();
                aFolderName = aProfileData.getParentName();
                aFileType = aProfileData.getFileType();
                
                // Type 17: a top-level profile uses its own number. MS1 uses its grandparent's
                // number, and deeper levels use the great-grandparent's. Example: profile 42 at
                // MS1 with parent 30, whose parent is 7, reads from folder "7". With a parent but
                // an MS level below 1, the folder stays the stored parent name.
                if(aProfileType == 17)
                {
                    if(aProfileData.getParent_profileno() == 0)
                        aFolderName = ""+theProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aFolderName = ""+(getProfileData(aProfileData.getParent_profileno()).getParent_profileno());
                    else if(aProfileData.getMSLevel() > 1)
                        aFolderName =""+((getProfileData((getProfileData(aProfileData.getParent_profileno()).getParent_profileno()))).getParent_profileno());
                    aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,aFolderName);
                }
                else if(aProfileType == 16)
                {
                    // Type 16 differs from 17 only at MS1, where the direct parent's number is
                    // used.
                    if(aProfileData.getParent_profileno() == 0)
                        aFolderName = ""+theProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aFolderName = ""+(aProfileData.getParent_profileno()); // this to get the folder path of AVG file .. 
                    else if(aProfileData.getMSLevel() > 1)
                        aFolderName =""+((getProfileData((getProfileData(aProfileData.getParent_profileno()).getParent_profileno())).getParent_profileno()));
                    
                    System.out.println("aFolderName for average scans: "+ aFolderName);
                    
                    aProfileDetails = Utility.readLCMSProfileDetails(theProfileNo,aFolderName);
                }

                else if(aProfileType == 18 || aProfileType == 19)
                {
                    
                    // Types 18 and 19 go one level up for MS1 and two levels up above MS1.
                    if(aProfileData.getParent_profileno() == 0)
                        aFolderName = ""+theProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aFolderName = ""+(aProfileData.getParent_profileno());
                    else if(aProfileData.getMSLevel() > 1)
                        aFolderName =""+((getProfileData(aProfileData.getParent_profileno())).getParent_profileno());
                    aProfileDetails = Utility.readPCAProfileDetails(theProfileNo,aFolderName);
                }
                else
                {
                    // Only type 0 falls back to the text-files folder. The sort parent name is
                    // used only when the folder is still null. An empty, non-null name for other
                    // types stays empty.
                    if(aFolderName == null || aFolderName.equals(""))
                    {
                        if(aProfileType == 0)
                            aFolderName = FileBundle.getValue("TEXT_FILES_FOLDER");
                        if(aFolderName == null) aFolderName =aProfileData.getSortParentName();
                    }
                    // Alignment selects the reduced reader. Otherwise the full raw-data reader is
                    // used.
                    if (!isForAlignment) {
                        aProfileDetails = Utility.readRAWDataProfileDetails(theProfileNo,aFolderName,aProfileType);
                    } else {
                        aProfileDetails = Utility.readOnlyMzIntensiityRAWDataProfileDetails(theProfileNo, aFolderName, aProfileType);
                    }
                }
            }
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
        return aProfileDetails;
    }
    
 
    
    /**
     * Returns a folder name, not a number. Returns "" when the profile is not found. Type 0 uses
     * the text-files folder. Top-level profiles use their own parent name. Others take the parent
     * profile's parent name.
     */
    public String fetchParentFolderNameForDeleting(int theProfileNo)
    {
        String aFolderName = "";
        try
        {   
            int aProfileType = 0,aParentProfileNo = 0;
            ProfileData aProfileData  = getProfileData(theProfileNo);
            if(aProfileData == null) return aFolderName;
			aFolderName = aProfileData.getParentName();
            aProfileType = aProfileData.getProfile_Type();
            aParentProfileNo = aProfileData.getParent_profileno();
            if(aProfileType == 0)
                aFolderName = FileBundle.getValue("TEXT_FILES_FOLDER");
            else if(aParentProfileNo == 0)
                aFolderName = aProfileData.getParentName();
            else
            {
                // If the parent lookup fails before the assignment, the profile's own parent name
                // is kept and the failure is not printed.
                try
                {
                    aFolderName = getProfileData(aParentProfileNo).getParentName();
                }
                catch(Exception e)
                {}
            }	
            // Any null result falls back to the sort parent name.
            if(aFolderName == null) aFolderName = aProfileData.getSortParentName();
  
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
        return aFolderName;
    }
    /**
     * Always returns four elements in this order: ProfileDetails (or null), MS level, byte count,
     * and folder name. On failure the defaults are null, 0, 0 and "".
     */
    public List fetchProfileDetailsForPCAForCopying(int theLCMSProfileNo,String thePrevLCMSFolderName)
    {
        ProfileDetails aProfileDetails = null;
        ProfileScanDetails aProfileScanDetails = null;
        String aLCMSFolderName = "";
        int aProfileType = -1;
        int aLCMSMSLevel = 0,aTotalNoOfBytesToWrite = 0;
        List aProfileDetailsInfoListForPCA = new ArrayList();
        try
        {   
            aProfileScanDetails = Utility.getProfileScanDetailsObjForPCALoading(theLCMSProfileNo);
            // The previous folder is reused only when scan details already exist and the name is
            // not empty. Otherwise the folder is derived using the type 18/19 rule.
            if(aProfileScanDetails != null && !thePrevLCMSFolderName.equals(""))
            {
                aLCMSFolderName = thePrevLCMSFolderName;
                aProfileDetails = Utility.readLCMSProfileDetails(theLCMSProfileNo,aLCMSFolderName);
            }
            else
            {
                ProfileData aProfileData  = getProfileData(theLCMSProfileNo);
                if(aProfileData != null)
                {
                    if(aProfileData.getParent_profileno() == 0)
                        aLCMSFolderName = ""+theLCMSProfileNo;
                    else if(aProfileData.getMSLevel()==1)
                        aLCMSFolderName = ""+aProfileData.getParent_profileno();
                    else if(aProfileData.getMSLevel() > 1)
                        aLCMSFolderName =""+((getProfileData(aProfileData.getParent_profileno())).getParent_profileno());

                    aProfileDetails = Utility.readLCMSProfileDetails(theLCMSProfileNo,aLCMSFolderName);
                // Scan details are fetched again after the read, and the byte count below comes
                // from this result.
                aProfileScanDetails = Utility.getProfileScanDetailsObjForPCALoading(theLCMSProfileNo);
                }
            }
            // The MS level comes from Utility whichever branch ran.
            aLCMSMSLevel = Utility.getMSLevelForPCA();
            // With no scan details the byte count stays 0.
            if(aProfileScanDetails != null)
                aTotalNoOfBytesToWrite = aProfileScanDetails.getProfileDetailsBytesToRead();
        }
        catch(Exception theEx)
        {
            theEx.printStackTrace();
        }
        aProfileDetailsInfoListForPCA.add(aProfileDetails);
        aProfileDetailsInfoListForPCA.add(aLCMSMSLevel);
        aProfileDetailsInfoListForPCA.add(aTotalNoOfBytesToWrite);
        aProfileDetailsInfoListForPCA.add(aLCMSFolderName);
        return aProfileDetailsInfoListForPCA;
    }
    
    /**
     * The name is bound as a parameter, while the type is substituted into the text. The last
     * matching row wins, and -1 means no match.
     */
    public int getProfileNoByProfileName(String theProfileName, int theProfileType) {
        int aProfileNo = -1;
        PreparedStatement aPStmt = null;
        ResultSet aRSet = null;
        String aQuery = "";
        try {
            HashMap aHashMap = new HashMap();
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_NO_BY_PROFILE_NAME");            
            aHashMap.put("#PROFILETYPE#", theProfileType);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
            aPStmt.setString(1, theProfileName);
            aRSet = aPStmt.executeQuery();
            while (aRSet.next()) {
                aProfileNo = aRSet.getInt(1);
            }
        } catch (Exception theE) {
            theE.printStackTrace();
        } finally {
            try {
                if (aPStmt != null) {
                    aPStmt.close();
                }
                if(aRSet != null){
                    aRSet.close();
                }
            } catch (SQLException theException) {
                theException.printStackTrace();
            }
        }
        return aProfileNo;
    }
    
    public int getProfileNoForCID(int theParentProfile, int theCID) {
        int aProfileNo = -1;
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILE_ID_FOR_CID_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PARENTPROFILENO#", theParentProfile);
            // The '@' after the number keeps CID5 from matching CID50 under LIKE. Only the first
            // row is used, and -1 means none was found.
            aMap.put("#PROFILENAME#", "'CID" + theCID + "@%'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRS != null) {
                if (aRS.next()) {
                    aProfileNo = aRS.getInt(1);
                }
                aRS.close();
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aProfileNo;
    }
    
    
    /**
     * Uses one query for all CIDs instead of one per CID. CIDs with no matching profile are absent
     * from the map. If two profiles share a CID, the later row wins.
     */
    public HashMap<Integer, Integer> getProfileNoForCID(int theParentProfile, List<Integer> theCIDList) {
        HashMap<Integer, Integer> aCID_ProfileNo_Map = new HashMap();
        try {
            String aQuery = "SELECT PROFILENO , PROFILENAME  FROM MSPROFILEINFO WHERE PARENT_PROFILENO = #PARENTPROFILENO# and PROFILENAME LIKE 'CID%' ";
            HashMap aMap = new HashMap();
            aMap.put("#PARENTPROFILENO#", theParentProfile);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
            while (aRS.next()) {
                int aProfileNo = aRS.getInt(1);
                String aProfileName = aRS.getString(2);
                int aCID = -1;
                try {
                    // The number is read from after the CID_LBL text up to the first '@'. With a
                    // three-character label, "CID35@x" gives 35. Names without '@' or with a
                    // non-numeric part are skipped.
                    aCID = Integer.parseInt(aProfileName.substring(MenuBundle.getValue("CID_LBL").length(), aProfileName.indexOf("@")));
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }
                // Only CIDs in the requested list are kept.
                if (theCIDList.contains(aCID)) {
                    aCID_ProfileNo_Map.put(aCID, aProfileNo);
                }
            }
            aRS.close();

        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aCID_ProfileNo_Map;
    }
    /**
     * Returns an open ResultSet without a null check, and the caller owns closing it.
     */
    public ResultSet getPCDataNodeResultSetByParentProfileNoAndProfileType(int theParentProfileNo, int theProfileType )
    {
	ResultSet aRS = null;
	String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_PROFILENO_BY_PARENT_PROFILENO_PROFILE_TYPE_QRY");
        HashMap aMap = new HashMap();
	aMap.put("#PARENTPROFILENO#",new Integer(theParentProfileNo));
        List aList =new ArrayList();
        aList.add(theProfileType);
        aList.add(16); // To get the avg profileno of the respective sample
        String aProfileTypeListStr = aList.toString();
        // The list brackets are stripped so the types substitute as a comma-separated list. Type
        // 18 gives "18, 16".
        aProfileTypeListStr = aProfileTypeListStr.substring(1,aProfileTypeListStr.length()-1);
	aMap.put("#PROFILETYPE#", aProfileTypeListStr);
	aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
	aRS = PAppDataBase.getDatabase().executeQuery(aQuery);
        return aRS;
    }
    
}
