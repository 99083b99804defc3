package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Every query is looked up by itsSectionName and a key, and "#NAME#" placeholders are filled in by
 * text substitution before execution. Errors are printed and the method returns whatever was
 * gathered so far.
 */
public class MSProfileModule extends ProfileModule
{
   /**
    * Gets the compound_id results obtained form LCMS Data Analysis
    * @return
    */
   public List getLCMSDataAnalysisCompoundIdNodeList()
   {
      ResultSet aRSet = null;
      List aLCMSDataAnalysisCompoundIdNodeList = new ArrayList();
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_COMPOUND_ID_NODE_QUERY");
         HashMap aMap = new HashMap();
         // Values replace placeholders as plain text, so string values carry their own quotes to
         // form one SQL literal.
         aMap.put("#FILETYPE#", "'"+"Compound_id Peaklist"+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = null;
         int aProfileNo = 0;
         if (aRSet != null)
         {
            while (aRSet.next())
            {
               aProfileNo = aRSet.getInt(1);
               String aProfileName = aRSet.getString(2);
               aLCMSDataAnalysisTreeNode = new LCMSDataAnalysisTreeNode(aProfileNo, aProfileName);
               aLCMSDataAnalysisTreeNode.setParentName(aRSet.getString(3));
               aLCMSDataAnalysisTreeNode.setParentProfileNo(aRSet.getInt(4));
               aLCMSDataAnalysisTreeNode.setProfileNumber(aProfileNo);
               // Columns are read by position: 1 profile no, 2 name, 3 parent name, 4 parent
               // profile no, 5 parameters. The query must keep this column order.
               aLCMSDataAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aRSet.getObject(5));
               aLCMSDataAnalysisTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
               aLCMSDataAnalysisCompoundIdNodeList.add(aLCMSDataAnalysisTreeNode);
            }
         }
         aRSet.close();
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      return aLCMSDataAnalysisCompoundIdNodeList;
   }

   /**
    * Gets the profile number of the compound_id node under the given parent profile
    * (the last one found, 0 if none)
    * @param theProfileNumber
    * @return
    */
   public int getLCMSDataAnalysisCompoundIdNodeNumber(int theProfileNumber)
   {
      ResultSet aRSet = null;
      int aProfileNo = 0;
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_COMPOUND_ID_NODE_NUMBER_QUERY");
         HashMap aMap = new HashMap();
         aMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_COMPOUND_ID_FILE_TYPE") + "'");
         aMap.put("#PARENTPROFILENO#", theProfileNumber+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            while (aRSet.next())
            {
               // Every row overwrites the value, so the last row's number is returned. The result
               // is 0 when no row matches or any exception occurs, since the catch is empty.
               aProfileNo = aRSet.getInt("PROFILENO");
            }
         }
         aRSet.close();
      }
      catch (Exception e)
      {
      }
      return aProfileNo;
   }

   /**
    * Method to get the ResultSet of the LCMS Data Analysis Tree Nodes for the given parent name
    */
   public ResultSet getLCMSDataAnalysisTreeNodeResultSetForProfile(String theParentName)
   {
      ResultSet aRSet = null;
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_LCMS_DATA_ALAYSIS_FOR_PROFILE_QRY");
         // ORDER BY is appended to the query text, so the stored query must not end with its own
         // ORDER BY or a terminator.
         aQuery = aQuery + " ORDER BY PROFILENO";
         HashMap aMap = new HashMap();
         // single quotes are doubled so the name stays one SQL literal
         aMap.put("#PARENT_NAME#", "'"+(theParentName == null ? null : theParentName.replace("'", "''"))+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      // The caller owns the returned open ResultSet and must close it. The result is null when the
      // query fails.
      return aRSet;
   }

   /**
    * Method to get the Result of the Tree Nodes for PCA Data Analysis.
    */
   public ResultSet getPCADataAnalysisTreeNodeResultSet()
   {
      ResultSet aRSet = null;
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_PCA_DATA_ALAYSIS_QRY");
         aQuery = aQuery + " ORDER BY PROFILENO";
         HashMap aMap = new HashMap();
         // Unlike the file type, the peaklist type is substituted unquoted as a numeric value.
         aMap.put("#PCA_PEAKLIST_TYPE#", "18");
         aMap.put("#FILETYPE#", "'"+MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE")+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      // The caller owns the returned open ResultSet and must close it. The result is null when the
      // query fails.
      return aRSet;
   }

   /**
    * Method to get the Result of the Tree Nodes for PCA Data Analysis,
    * Creates the list of DifferentialAnalysisTreeNodes and return the List.
    */
   public List<DifferentialAnalysisTreeNode> getPCADataAnalysisTreeNodeResultList()
   {
      ResultSet aRSet = null;
      List<DifferentialAnalysisTreeNode> aProfileTreeNodeList = new ArrayList<DifferentialAnalysisTreeNode>();
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_RELOAD_PCA_DATA_ALAYSIS_QRY");
         aQuery = aQuery + " ORDER BY PROFILENO";
         HashMap aMap = new HashMap();
         aMap.put("#PCA_PEAKLIST_TYPE#", "18");
         aMap.put("#FILETYPE#", "'"+MenuBundle.getValue("PCA_COMPOUND_ID_FILE_TYPE")+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            while (aRSet.next())
            {
               // Columns are read by name here, so column order in the query does not matter.
               DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = new DifferentialAnalysisTreeNode(aRSet.getInt("PROFILENO"),aRSet.getString("PROFILENAME"));
               aDifferentialAnalysisTreeNode.setParentName(aRSet.getString("PARENT_NAME"));
               aDifferentialAnalysisTreeNode.setParentProfileNo(aRSet.getInt("PARENT_PROFILENO"));
               aDifferentialAnalysisTreeNode.setDefaultParamObj((DefaultParameter)aRSet.getObject("DEFAULTPARAM"));
               aDifferentialAnalysisTreeNode.setSearchType(aRSet.getInt("SEARCH_TYPE"));
               aDifferentialAnalysisTreeNode.setProfileType(aRSet.getInt("PROFILE_TYPE"));
               aDifferentialAnalysisTreeNode.setFileType(aRSet.getString("FILE_TYPE"));
               aProfileTreeNodeList.add(aDifferentialAnalysisTreeNode);
            }
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      return aProfileTreeNodeList;
   }

   /**
    * Returns all distinct parent profile numbers for the given profile type
    * @param theProfileType
    * @return List
    */
   public List getAllParentProfileNo(int theProfileType)
   {
      List aParentProfileNoList = new ArrayList();
      try
      {
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_DISTINCT_PARENT_PROFILE_NO_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILETYPE#",theProfileType+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if(aRSet!=null)
         {
            while(aRSet.next())
            {
               // Numbers are boxed as Integer and kept in the order the query returns them.
               aParentProfileNoList.add(Integer.valueOf(aRSet.getInt(1)));
            }
            aRSet.close();
         }
      }
      catch(Exception theException)
      {
         theException.printStackTrace();
      }
      return aParentProfileNoList;
   }

   /**
    * Returns a map of MS/MS scan retention time to a list holding the ProfileNo and Precursor M/Z.
    * A later scan with the same (rounded) retention time replaces an earlier one.
    * @param theProfileNo
    * @return Map
    */
   public Map getMSMSRetentionTimeAndProfileNoPreMZListMap(int theProfileNo)
   {
      // A TreeMap keyed by the rounded Double retention time, so iteration runs in ascending
      // retention time.
      Map aMSMSRetentionTimeAndProfileNoPreMZListMap = new TreeMap();
      try
      {
         // Get the parent name and file type of the profile
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_PARENT_NAME_FILE_TYPE_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILENO#",theProfileNo+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         String aParentName="";
         String aFileType="";
         if(aRSet!=null)
         {
            // If several rows match, the last one wins. If none match, both values stay empty and
            // are sent as '' literals.
            while(aRSet.next())
            {
               aParentName = aRSet.getString("PARENT_NAME");
               aFileType = aRSet.getString("FILE_TYPE");
            }
            aRSet.close();
         }
         // Map the retention time of each MS/MS profile to its ProfileNo and PrecursorMZ
         aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_LCMS_MSMS_PROFILE_NO_DEFAULT_PARAM_QRY");
         aMap = new HashMap();
         // single quotes are doubled so the values stay SQL literals
         aMap.put("#PARENT_NAME#", "'"+(aParentName == null ? null : aParentName.replace("'", "''"))+"'");
         aMap.put("#FILETYPE#",   "'"+(aFileType == null ? null : aFileType.replace("'", "''"))+"'");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if(aRSet!=null)
         {
            DefaultParameter aDefaultParamObj = null;
            double aRetentionTime = 0;
            // Retention times are rounded to at most four decimals before being used as keys, e.g.
            // 12.345678 becomes 12.3457. Nearby scans can therefore collapse onto the same key.
            DecimalFormat aFormat = new DecimalFormat("0.####");
            List aProfileNoPrecurserMZList = null;
            while(aRSet.next())
            {
               aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
               // Only scans with a non-blank retention time and a positive precursor m/z are
               // mapped.
               if(aDefaultParamObj.getRetentionTime().trim().length()>0 && aDefaultParamObj.getPrecursorMbyZ()>0)
               {
                  // The inner try means a retention time that cannot be parsed skips only that
                  // row, not the whole map.
                  try
                  {
                     aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime().trim());
                     aRetentionTime = Double.parseDouble(aFormat.format(aRetentionTime));
                     // Each value list always holds the Integer profile number at index 0 and the
                     // Float precursor m/z at index 1.
                     aProfileNoPrecurserMZList = new ArrayList();
                     aProfileNoPrecurserMZList.add(Integer.valueOf(aRSet.getInt("PROFILENO")));
                     aProfileNoPrecurserMZList.add(Float.valueOf(aDefaultParamObj.getPrecursorMbyZ()));
                     aMSMSRetentionTimeAndProfileNoPreMZListMap.put(aRetentionTime, aProfileNoPrecurserMZList);
                  }
                  catch(Exception theException)
                  {
                     theException.printStackTrace();
                  }
               }
            }
            aRSet.close();
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
      return aMSMSRetentionTimeAndProfileNoPreMZListMap;
   }

   /**
    * Copies the MSMS peaklists of the profile under a new profile_no and parent_profile_no.
    * @param theProfileNo
    * @param theProfileNoToBeAdded
    * @param theParentProfileNo
    * @param theParentName
    * @param theIonMode
    * @param theAdduct
    */
   public void copyMSMSProfileForLCMSDataAnalysis(int theProfileNo,int theProfileNoToBeAdded,int theParentProfileNo,String theParentName,int theIonMode,String theAdduct, boolean theIsRTAlignment,double theBaseMzForMSMSPrecursor,String theRawDataFileName,int theProfileType,String theFileType,int theChargeStateOfCID)
   {
      try
      {
         // copy MS Profile Info
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MSPROFILEINFO_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILENO#", theProfileNo+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            String aAddMSProfileInfoQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
            PreparedStatement aMSProfileDetailsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMSProfileInfoQry);
            DefaultParameter aDefaultParamObj = null;
            int aProfileNo =0;
            int aBytesToReadCount=0;
            List aListOfCharge = new ArrayList();
            // This one list instance is given to every copied row's DefaultParameter, so all
            // copies share it.
            aListOfCharge.add(Integer.valueOf(theChargeStateOfCID));
            while (aRSet.next())
            {
               aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
               // The charge is overridden before the name is built, so the name's charge suffix
               // always shows theChargeStateOfCID and never the stored charge.
               aDefaultParamObj.setSelChargeState(theChargeStateOfCID);
               aDefaultParamObj.setChargeList(aListOfCharge);
               // The precursor is replaced only when not aligning retention times and the base m/z
               // is positive. Otherwise the stored precursor is kept.
               if(theIsRTAlignment==false)
               {
                  if(theBaseMzForMSMSPrecursor>0)
                  {
                     aDefaultParamObj.setPrecursorMbyZ((float)theBaseMzForMSMSPrecursor);
                  }
               }

               // The 18 parameters are positional and must match the placeholder order of
               // ADD_PROPS_QRY. Parameters 1, 5, 7, 9, 13 and 14 all carry the new profile number.
               aMSProfileDetailsPStmt.setInt(1,theProfileNoToBeAdded);
               // Example of the built name: spectrum id 42, retention time 12.345678, precursor
               // 456.78 and charge 2 give "MS/MS_<Scan 42>@12.3457_456.78_2". A part is left out
               // when its value is empty or not positive, but the "@" is always present.
               String aProfileName="MS/MS_<Scan "+aDefaultParamObj.getSpectrumId()+">@";
               // if retention time exists then it is added after name
               DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
               if(aDefaultParamObj.getRetentionTime().trim().length()>0)
               {
                  double aRetentionTime = Double.parseDouble(aDefaultParamObj.getRetentionTime().trim());
                  String aFileType = getFileType(theProfileNo);
                  // For mzXML and BAF files the stored retention time is rewritten as the parsed
                  // double, e.g. "12.50" becomes "12.5".
                  if(aFileType.equals(MenuBundle.getValue("MZXML")) || aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
                  {
                     aDefaultParamObj.setRetentionTime(aRetentionTime+"");
                  }
                  aProfileName = aProfileName + aDecimalFormat.format(aRetentionTime);
               }
               // Precursor is added
               if(aDefaultParamObj.getPrecursorMbyZ()>0)
               {
                  aProfileName = aProfileName+"_"+ aDecimalFormat.format(aDefaultParamObj.getPrecursorMbyZ());
               }
               // Charge state is added
               if(aDefaultParamObj.getSelChargeState()>0)
               {
                  aProfileName = aProfileName+"_"+ aDefaultParamObj.getSelChargeState();
               }
               aDefaultParamObj.setProfileName(aProfileName);
               // An empty raw data file name keeps the name already stored in the parameters.
               if(theRawDataFileName.length()!=0)
               {
                  aDefaultParamObj.setRawDataFileName(theRawDataFileName);
               }
               
               // Under retention-time alignment the stored ion mode and ion type are kept.
               // Otherwise a blank adduct resets the mode to 255 with an empty ion type.
               if(theIsRTAlignment==false)
               {
                  if(theAdduct.trim().length()>0)
                  {
                     aDefaultParamObj.setIonMode(theIonMode);
                     aDefaultParamObj.setCEFMSMSIonType(theAdduct);
                  }
                  else
                  {
                     aDefaultParamObj.setIonMode(255);
                     aDefaultParamObj.setCEFMSMSIonType("");
                  }
               }
               aMSProfileDetailsPStmt.setString(2,aProfileName);
               aMSProfileDetailsPStmt.setInt(3,aRSet.getInt("R_CONDITION_NO"));
               aMSProfileDetailsPStmt.setInt(4,theProfileType);
               aMSProfileDetailsPStmt.setInt(5,theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setInt(6, theParentProfileNo);
               aMSProfileDetailsPStmt.setInt(7, theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
               aMSProfileDetailsPStmt.setInt(9, theProfileNoToBeAdded);

               aMSProfileDetailsPStmt.setString(10,theParentName);
               aMSProfileDetailsPStmt.setString(11,aRSet.getString("SHEET_SCAN"));
               aMSProfileDetailsPStmt.setString(12, theFileType);
               aMSProfileDetailsPStmt.setInt(13, theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setInt(14, theProfileNoToBeAdded);
               aMSProfileDetailsPStmt.setString(15, theParentName);
               aMSProfileDetailsPStmt.setString(16, "");
               aMSProfileDetailsPStmt.setInt(17, aRSet.getInt("MSLEVEL"));
               aMSProfileDetailsPStmt.setObject(18, aDefaultParamObj);
               // Rows are inserted one at a time. An exception jumps to the outer catch, so the
               // remaining rows are not copied while earlier inserts stay in place.
               PAppDataBase.getDatabase().executeUpdate(aMSProfileDetailsPStmt);
            }
            aRSet.close();
            if (aMSProfileDetailsPStmt != null)
            {
               aMSProfileDetailsPStmt.close();
               aMSProfileDetailsPStmt = null;
            }
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
   }

   /**
    * Copies the CID peaklists of the profile under the new profile_no and parent_profile_no.
    * Rows of profile type 16 are skipped.
    * @param theProfileNo
    * @param theProfileNoToBeAdded
    * @param theParentProfileNo
    * @param theParentName
    */
   public void copyCIDProfileForFilterPeaklistLCMSDataAnalysis(int theProfileNo,int theProfileNoToBeAdded,int theParentProfileNo,String theParentName,int theProfileType,String theFileType)
   {
      try
      {
         // copy MS Profile Info
         String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_MSPROFILEINFO_QRY");
         HashMap aMap = new HashMap();
         aMap.put("#PROFILENO#", theProfileNo+"");
         aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
         if (aRSet != null)
         {
            String aAddMSProfileInfoQry = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
            PreparedStatement aMSProfileDetailsPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddMSProfileInfoQry);
            DefaultParameter aDefaultParamObj = null;
            int aProfileNo =0;
            int aBytesToReadCount=0;
            while (aRSet.next())
            {
               // Apart from skipping these rows, the name, condition, scan sheet, MS level and
               // parameters are copied unchanged. Only the numbering, parent, type and file type
               // are replaced.
               if((aRSet.getInt("PROFILE_TYPE")!=16))
               {
                  aDefaultParamObj = (DefaultParameter)aRSet.getObject("DEFAULTPARAM");
                  // Same 18-parameter positional layout as ADD_PROPS_QRY in the MS/MS copy.
                  aMSProfileDetailsPStmt.setInt(1,theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setString(2,aRSet.getString("PROFILENAME"));
                  aMSProfileDetailsPStmt.setInt(3,aRSet.getInt("R_CONDITION_NO"));
                  aMSProfileDetailsPStmt.setInt(4,theProfileType);
                  aMSProfileDetailsPStmt.setInt(5,theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setInt(6, theParentProfileNo);
                  aMSProfileDetailsPStmt.setInt(7, theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setFloat(8, SeqInternalFrame.SERVERDBVERSION);
                  aMSProfileDetailsPStmt.setInt(9, theProfileNoToBeAdded);

                  aMSProfileDetailsPStmt.setString(10,theParentName);
                  aMSProfileDetailsPStmt.setString(11,aRSet.getString("SHEET_SCAN"));
                  aMSProfileDetailsPStmt.setString(12, theFileType);
                  aMSProfileDetailsPStmt.setInt(13, theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setInt(14, theProfileNoToBeAdded);
                  aMSProfileDetailsPStmt.setString(15, theParentName);
                  aMSProfileDetailsPStmt.setString(16, "");
                  aMSProfileDetailsPStmt.setInt(17, aRSet.getInt("MSLEVEL"));
                  aMSProfileDetailsPStmt.setObject(18, aDefaultParamObj);
                  PAppDataBase.getDatabase().executeUpdate(aMSProfileDetailsPStmt);
               }
            }
            aRSet.close();
            if (aMSProfileDetailsPStmt != null)
            {
               aMSProfileDetailsPStmt.close();
               aMSProfileDetailsPStmt = null;
            }
         }
      }
      catch (Exception theException)
      {
         theException.printStackTrace();
      }
   }
}
