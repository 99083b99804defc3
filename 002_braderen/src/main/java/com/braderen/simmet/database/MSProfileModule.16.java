package com.braderen.simmet.database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Profile table access for MS data: copying aligned peak list child profiles under a PCA profile,
 * and loading LCMS and raw profile trees.
 */
public class MSProfileModule extends ProfileModule {
  Map<Integer, Integer> itsLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer, Integer>();

    
  public void addChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile(
      Vector theDataVector, int theParentProfileNo, int theLCMSParentProfileNumber) {
    // The mapping is rebuilt on every call, so the getter reflects only the most recent copy.
    itsLCMSChildProfileNoWithNewPCAChildProfileNoMap = new LinkedHashMap<Integer, Integer>();
    try {
      int aMaxNodeNo = -1;
      String aQuery = "";
      Vector aSingleRowDataVector = null;
      int PROFILENO_COL = 0;
      int PROFILENAME_COL = 1;
      int R_CONDITION_NO_COL = 2;
      int PROFILE_TYPE_COL = 3;
      int NODE_NO_COL = 4;
      int PARENT_PROFILENO_COL = 5;
      int FILE_NO_COL = 6;
      int SERVER_DB_VERSION_COL = 7;
      int PROFILEDETAILS_ID_COL = 8;
      int PROCESSNO_COL = 9;
      int PARENT_NAME_COL = 10;
      int SHEET_SCAN_COL = 11;
      int FILE_TYPE_COL = 12;
      int SORT_PROFILENO_COL = 13;
      int SORT_FILE_NO_COL = 14;
      int SORT_PARENT_NAME_COL = 15;
      int HTP_PROCESSID_COL = 16;
      int FILE_PARENT_NAME_COL = 17;
      int MSLEVEL_COL = 18;
      int SEARCH_TYPE_COL = 19;
      int DEFAULTPARAM_COL = 20;

      // New profile numbers continue from the current last profile number. For example, if
      // lastProfileNo() returns 40, the first inserted row gets 41 and the next gets 42.
      aMaxNodeNo = lastProfileNo();
      aMaxNodeNo++;

      for (int aRowIndex = 0; aRowIndex < theDataVector.size(); aRowIndex++) {
        try {
          aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_CHILD_FOR_PCA_PROPS_QRY");
          PreparedStatement aPStmt1 = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
          aSingleRowDataVector = (Vector) theDataVector.get(aRowIndex);
          DefaultParameter aDefaultParameter = (DefaultParameter)aSingleRowDataVector.get(DEFAULTPARAM_COL);
          int aLCMSChildProfileNo = Integer.parseInt(aSingleRowDataVector.get(0).toString());
          // Each source profile number is mapped to its new number before the parent lookup below.
          // A child therefore finds its copied parent only if the parent's row comes earlier in
          // theDataVector.
          itsLCMSChildProfileNoWithNewPCAChildProfileNoMap.put(aLCMSChildProfileNo, aMaxNodeNo);
          // The *_COL values are 0-based indexes into the row vector, while JDBC parameters are
          // 1-based. So PROFILENO_COL 0 binds parameter 1, and the query's placeholders must
          // follow this same column order.
          aPStmt1.setInt(PROFILENO_COL + 1, aMaxNodeNo);
          aPStmt1.setString(PROFILENAME_COL + 1, (String) aSingleRowDataVector.get(PROFILENAME_COL));
          aPStmt1.setInt(R_CONDITION_NO_COL + 1, new Integer(aSingleRowDataVector.get(R_CONDITION_NO_COL).toString()));
          aPStmt1.setInt(PROFILE_TYPE_COL + 1, new Integer(aSingleRowDataVector.get(PROFILE_TYPE_COL).toString()));
          aPStmt1.setInt(NODE_NO_COL + 1, new Integer(aSingleRowDataVector.get(NODE_NO_COL).toString()));
          // Parent is either the new PCA profile or an already copied child profile
          int aParentProfileNumber = new Integer(aSingleRowDataVector.get(PARENT_PROFILENO_COL).toString());
          // Rows whose parent is the LCMS parent profile are re-parented to theParentProfileNo.
          // Any other parent is translated through the mapping built by earlier rows.
          if(aParentProfileNumber == theLCMSParentProfileNumber){
            aPStmt1.setInt(PARENT_PROFILENO_COL + 1, new Integer(theParentProfileNo));
          }else{
            if(itsLCMSChildProfileNoWithNewPCAChildProfileNoMap.containsKey(aParentProfileNumber)){
              aPStmt1.setInt(PARENT_PROFILENO_COL + 1, new Integer(itsLCMSChildProfileNoWithNewPCAChildProfileNoMap.get(new Integer(aParentProfileNumber))));
            }
          }
          aPStmt1.setInt(FILE_NO_COL + 1, new Integer(aSingleRowDataVector.get(FILE_NO_COL).toString()));
          aPStmt1.setFloat(SERVER_DB_VERSION_COL + 1,new Float(aSingleRowDataVector.get(SERVER_DB_VERSION_COL).toString()));
          // The details id reuses the new profile number rather than the source row's value.
          aPStmt1.setInt(PROFILEDETAILS_ID_COL + 1,aMaxNodeNo);
          aPStmt1.setInt(PROCESSNO_COL + 1,new Integer(aSingleRowDataVector.get(PROCESSNO_COL).toString()));
          aPStmt1.setString(PARENT_NAME_COL + 1,(String) aSingleRowDataVector.get(PARENT_NAME_COL));
          aPStmt1.setString(SHEET_SCAN_COL + 1,(String) aSingleRowDataVector.get(SHEET_SCAN_COL));
          aPStmt1.setString(FILE_TYPE_COL + 1,(String) aSingleRowDataVector.get(FILE_TYPE_COL));
          aPStmt1.setInt(SORT_PROFILENO_COL + 1,new Integer(aSingleRowDataVector.get(SORT_PROFILENO_COL).toString()));
          aPStmt1.setInt(SORT_FILE_NO_COL + 1,new Integer(aSingleRowDataVector.get(SORT_FILE_NO_COL).toString()));
          aPStmt1.setString(SORT_PARENT_NAME_COL + 1,(String) aSingleRowDataVector.get(SORT_PARENT_NAME_COL));
          aPStmt1.setInt(HTP_PROCESSID_COL + 1,new Integer(aSingleRowDataVector.get(HTP_PROCESSID_COL).toString()));
          aPStmt1.setString(FILE_PARENT_NAME_COL + 1,(String) aSingleRowDataVector.get(FILE_PARENT_NAME_COL));
          aPStmt1.setInt(MSLEVEL_COL + 1,new Integer(aSingleRowDataVector.get(MSLEVEL_COL).toString()));
          aPStmt1.setInt(SEARCH_TYPE_COL + 1, new Integer(aSingleRowDataVector.get(SEARCH_TYPE_COL).toString()));
          aPStmt1.setObject(DEFAULTPARAM_COL + 1, aDefaultParameter);
          
          PAppDataBase.getDatabase().executeUpdate(aPStmt1);
          if (aPStmt1 != null) {
            aPStmt1.close();
          }

          // The counter advances only when a row reaches this point. A row that throws earlier
          // does not consume a number.
          aMaxNodeNo++;

        } catch (Exception theException) {
          theException.printStackTrace();
        }

      }

    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }

  public Map<Integer, Integer> getLCMSChildProfileNoWithNewPCAChildProfileNoMap() {
    return itsLCMSChildProfileNoWithNewPCAChildProfileNoMap;
  }

  /**
   * This map is replaced again by the next call to
   * addChildNodeDetailsOfUsedAlignedPeaklistForPCAProfile.
   */
  public void setLCMSChildProfileNoWithNewPCAChildProfileNoMap(
      Map<Integer, Integer> theLCMSChildProfileNoWithNewPCAChildProfileNoMap) {
    itsLCMSChildProfileNoWithNewPCAChildProfileNoMap = theLCMSChildProfileNoWithNewPCAChildProfileNoMap;
  }
  /**
   * Maps profile number to DefaultParameter for the given parent name and file type, in query
   * order. The map is empty if nothing matches or the query fails.
   */
  public Map getMSMSProfileNoDefaultParamMapForLCMS(String theParentName, String theFileType) {
    Map aProfileNoDefaultParameterMap = new LinkedHashMap();
    ResultSet aResultSet = null;
    try {
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
      "GET_LCMS_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
      HashMap aHashMap = new HashMap();
      // Single quotes are doubled so the value can be embedded as an SQL string literal.
      // String.valueOf turns a null argument into the text "null".
      aHashMap.put("#PARENT_NAME#", "'" + String.valueOf(theParentName).replace("'", "''") + "'");
      aHashMap.put("#FILETYPE#", "'" + String.valueOf(theFileType).replace("'", "''") + "'");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
      aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aResultSet != null) {
        while (aResultSet.next()) {
          // If a profile number repeats, the later row's parameter replaces the earlier one.
          aProfileNoDefaultParameterMap.put(new Integer(
              aResultSet.getInt(1)), (DefaultParameter) aResultSet.getObject(2));
        }
        aResultSet.close();
        aResultSet = null;
      }
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return aProfileNoDefaultParameterMap;
  }
    
  /**
   * Returns profiles without a parent name followed by one group node per parent name, ordered by
   * SORT_FILE_NO.
   */
  public List getLCMSParentProfileTreeNodeList(){
    // TreeMap keeps SORT_FILE_NO keys in ascending order, which fixes the order of the returned
    // list.
    Map aSortFileNoLCMSDataAnalysisTreeNodeMap = new TreeMap();
    LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
    ResultSet aRSet = null;
    try{
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_LOAD_NO_PARENT_PROFILES_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        while (aRSet.next()) {
          aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aRSet.getInt("PROFILENO"),
              aRSet.getString("PROFILENAME"));
          aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt("PARENT_PROFILENO"));
          aLCMSDataAnalysisTreeNode.setDefaultParamObj(getDefaultParameters(aRSet.getInt(1)));
          // Profiles from the first query have no parent name. Only the group nodes below set one.
          aLCMSDataAnalysisTreeNode.setParentName(null);
          if(aSortFileNoLCMSDataAnalysisTreeNodeMap.keySet().contains(new Integer(aRSet.getInt("SORT_FILE_NO")))){
            ((ArrayList)aSortFileNoLCMSDataAnalysisTreeNodeMap.get(new Integer(aRSet.getInt("SORT_FILE_NO")))).add(aLCMSDataAnalysisTreeNode);
          }
          else{
            List aTempProfieTreeNodeList = new ArrayList();
            aTempProfieTreeNodeList.add(aLCMSDataAnalysisTreeNode);
            aSortFileNoLCMSDataAnalysisTreeNodeMap.put(new Integer(aRSet.getInt("SORT_FILE_NO")), aTempProfieTreeNodeList);
          }
        }
        aRSet.close();
        aRSet = null;
      }
     aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_LOAD_PARENT_PROFILES_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        // Parent-name group nodes have no profile of their own and all carry -1 as their profile
        // number.
        int aDummyNodeProfileNo = -1;
        while (aRSet.next()) {
          aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aDummyNodeProfileNo, aRSet.getString("PARENT_NAME"));
          aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
           List aTempProfieTreeNodeList = new ArrayList();
           aTempProfieTreeNodeList.add(aLCMSDataAnalysisTreeNode);
           // put replaces any list already stored under this SORT_FILE_NO, including profiles from
           // the first query.
           aSortFileNoLCMSDataAnalysisTreeNodeMap.put(new Integer(aRSet.getInt("SORT_FILE_NO")), aTempProfieTreeNodeList);
        }
        aRSet.close();
        aRSet = null;
      }
    }catch(SQLException theException){
      theException.printStackTrace();
    }
    //This part of code will sort the found Parent name sort nodes in increasing manner.
    List aLCMSDataAnalysisTreeNodeList = new ArrayList();
    // Lists are concatenated in ascending SORT_FILE_NO order. All lists are ArrayLists, so the
    // cast holds.
    Iterator aSortFileNoIterator = aSortFileNoLCMSDataAnalysisTreeNodeMap.keySet().iterator();
    while(aSortFileNoIterator.hasNext()){
      aLCMSDataAnalysisTreeNodeList.addAll((ArrayList)aSortFileNoLCMSDataAnalysisTreeNodeMap.get(aSortFileNoIterator.next()));
    }
    return aLCMSDataAnalysisTreeNodeList;
  }

  /**
   * Maps each top-level LCMS profile node to its list of child profile nodes. Nodes are read in
   * PROFILENO order.
   */
  public Map getLCMSParentDataNodesMap(){
   Map aMetaboliteQuantitationNodeNameObjectMap = new LinkedHashMap();
   Map aMetaboliteQuantitationNodeProcessedDataNodesMap = new LinkedHashMap();
   ResultSet aMetaboliteQuantitationRSet = null;
   ResultSet aChildResultSet = null;
   HashMap aMap = null;
   try {
     String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
         "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
     // ORDER BY is appended to the template before placeholder substitution.
     aQuery = aQuery + " ORDER BY PROFILENO";
     aMap = new HashMap();
     // The peak list type is substituted without quotes, as a numeric literal.
     aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
     aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
     aMetaboliteQuantitationRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
     
     // The same query is run a second time to get an independent cursor. The first pass collects
     // top-level profiles, and the second attaches children to them.
     aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
         "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
     aQuery = aQuery + " ORDER BY PROFILENO";
     aMap = new HashMap();
     aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
     aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
     aChildResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    
    LCMSDataAnalysisTreeNode aNode = null;
    List aBlankList = new ArrayList();
    while (aMetaboliteQuantitationRSet.next()) {
      // Column 4 is the parent profile number. A value of 0 marks a top-level profile.
      if(aMetaboliteQuantitationRSet.getInt(4) == 0){
        aNode = new LCMSDataAnalysisTreeNode();
        aNode.setLCMSDataAnalysisNodeNumber(aMetaboliteQuantitationRSet.getInt(1));
        
        aNode.setLCMSDataAnalysisNodeName(aMetaboliteQuantitationRSet.getString(2));
        aNode.setDefaultParamObj((DefaultParameter)aMetaboliteQuantitationRSet.getObject(5));
        
        aMetaboliteQuantitationNodeNameObjectMap.put(aMetaboliteQuantitationRSet.getString(2),aNode);
        // Each top-level node gets its own list. A fresh list is allocated after every put so no
        // two nodes share one.
        aMetaboliteQuantitationNodeProcessedDataNodesMap.put(aNode, aBlankList);
        aBlankList = new ArrayList();
        
      }
    }
    LCMSDataAnalysisTreeNode aChildLCMSDataAnalysisTreeNode = null;
    while(aChildResultSet.next()){
      if(aChildResultSet.getInt(4) != 0){
        aChildLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aChildResultSet.getInt(1),aChildResultSet.getString(2));
        aChildLCMSDataAnalysisTreeNode.setParentName(aChildResultSet.getString(3));
        aChildLCMSDataAnalysisTreeNode.setParentProfileNo(aChildResultSet.getInt(4));
        aChildLCMSDataAnalysisTreeNode.setProfileNumber(aChildResultSet.getInt(1));
        aChildLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aChildResultSet.getObject(5));
        // Children find their parent by name (column 3 against a parent's column 2). If two
        // top-level profiles share a name, only the later one is kept in the name map, so children
        // attach to it.
        LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode)aMetaboliteQuantitationNodeNameObjectMap.get(aChildResultSet.getString(3));
        ((ArrayList)aMetaboliteQuantitationNodeProcessedDataNodesMap.get(aLCMSDataAnalysisTreeNode)).add(aChildLCMSDataAnalysisTreeNode);
      }
    }
    aMetaboliteQuantitationRSet.close();
    aMetaboliteQuantitationRSet = null;
    aChildResultSet.close();
    aChildResultSet = null;
   }catch(SQLException theException){
     theException.printStackTrace();
   }
    return aMetaboliteQuantitationNodeProcessedDataNodesMap;
  }
  
  public boolean isMZXmlMZDataThermoProfilesLoaded() {
    boolean aReturnFlag = false;

    ResultSet aRSet = null;
    try {
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_DISTINCT_PARENT_NAME_QRY");

      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet == null) {
        return aReturnFlag;
      } else {

        // One row from the distinct parent name query is enough to report true. No rows, or no
        // result set, gives false.
        if (aRSet.next()) {
          aRSet.close();
          aRSet = null;
          return true;
        }
      }
      aRSet.close();
      aRSet = null;
    } catch (SQLException theException) {
      theException.printStackTrace();
    }

    return aReturnFlag;
  }
  
  /**
   * Maps each raw parent name to a profile number, falling back to profile names when the parent
   * name is blank.
   */
  public Map getRawParentNameProfileNoMap(){
    Map aParentNameProfileNoMap = new LinkedHashMap();
    ResultSet aRSet = null;
    ResultSet aRSet1 = null;
    String aQuery = null;
    HashMap aHashMap = null;
    String aProfileName = null;
    int aProfileNo = 0;
    try{
      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_RAW_DISTINCT_PARENT_NAME_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        while(aRSet.next()){
          String aParentName = aRSet.getString(1);
          // A null or blank parent name is not looked up by name. Instead, every raw profile name
          // is added with its own profile number.
          if(aParentName != null && !aParentName.trim().equals("")){
            aHashMap = new HashMap();
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RAW_PARENT_PROFILENO_QRY");
            aHashMap.put("#PARENT_NAME#", "'" + aParentName.replace("'", "''") + "'");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
            aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
            if (aRSet1 != null){
              if(aRSet1.next()){
                // Only the first row's profile number is kept for each parent name.
                aParentNameProfileNoMap.put(aParentName, aRSet1.getInt(1));
              }
            }
          }else{
            aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RAW_PROFILENAME_NAME_QRY");
            aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet1 != null){
              while(aRSet1.next()){
                aProfileNo = aRSet1.getInt(1);
                aProfileName = aRSet1.getString(2);
                aParentNameProfileNoMap.put(aProfileName, aProfileNo);
              }
            }
          }
          if(aRSet1!=null){
            aRSet1.close();
          }
        }
        aRSet.close();
        aRSet = null;
      }  
      
    }catch(SQLException theException){
      theException.printStackTrace();
    }
   return aParentNameProfileNoMap;
   
  }
  public Map getLCMSParentNameProfileNoMap(){
    Map aParentNameProfileNoMap = new LinkedHashMap();
    ResultSet aRSet = null;
    ResultSet aRSet1 = null;
    String aQuery = null;
    HashMap aHashMap = null;
    try{
      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_LCMS_DISTINCT_PARENT_NAME_QRY");
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      if (aRSet != null) {
        while(aRSet.next()){
          String aParentName = aRSet.getString(1);
          aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_ATLEAST_ONE_MSLEVEL_ONE_PARENT_NAME_QRY");
          aHashMap = new HashMap();
          aHashMap.put("#PARENT_NAME#", "'" + String.valueOf(aParentName).replace("'", "''") + "'");
          aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
          aRSet1 = PAppDataBase.getDatabase().executeQuery(aQuery);
          if (aRSet1 != null){
            if(aRSet1.next()){
              // Only the first returned profile number is kept per parent name. Names for which
              // the query returns nothing are left out of the map.
              aParentNameProfileNoMap.put(aParentName, aRSet1.getInt(1));
            }
          }
          if(aRSet1 != null){
            aRSet1.close();
            aRSet1 = null;
          }
        }
        aRSet.close();
        aRSet = null;
      }  
      
    }catch(SQLException theException){
      theException.printStackTrace();
    }

    return aParentNameProfileNoMap;
  }
  
  /**
   * The caller receives an open ResultSet and must close it. It is null if building or running the
   * query fails.
   */
  public ResultSet getLCMSDataAnalysisTreeNodeResultSet(){
    ResultSet aRSet = null;
    try {
      String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
      aQuery = aQuery + " ORDER BY PROFILENO";
      HashMap aMap = new HashMap();
      aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return aRSet;
  }
  /**
   * Nodes are returned in PROFILENO order. On failure, the nodes read so far are returned.
   */
  public List getLCMSDataAnalysisTreeNodeList(){
    ResultSet aRSet = null;
    String aQuery = null;
    List aLCMSDataAnalysisTreeNodeList = new ArrayList();
    try {
      aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
          "GET_RELOAD_LCMS_DATA_ALAYSIS_QRY");
      aQuery = aQuery + " ORDER BY PROFILENO";
      HashMap aMap = new HashMap();
      aMap.put("#LCMS_PEAKLIST_TYPE#", "17");
      aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
      aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
      int aProfileNo = 0;
      String aProfileName = null;
      
      if (aRSet != null) {
        while (aRSet.next()) {
          aProfileNo = aRSet.getInt(1);
          aProfileName= aRSet.getString(2);
          aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo, aProfileName);
          aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString(3));
          aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt(4));
          aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo);
          aLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aRSet.getObject(5));
          // Columns 1 to 5 are read by position in query order, while SEARCH_TYPE is read by name.
          aLCMSDataAnalysisTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
          aLCMSDataAnalysisTreeNodeList.add(aLCMSDataAnalysisTreeNode);
        }
      }
      aRSet.close();
      aRSet = null;
    } catch (Exception theException) {
      theException.printStackTrace();
    }
    return aLCMSDataAnalysisTreeNodeList;
  }

}
