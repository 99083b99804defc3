package com.braderen.simmet.database;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.ProfileDetails;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class MetaboliteModule extends AbstractDataModule{
    private String itsParamSectionName = "";
    private String itsMSDataSearchResultsSectionName = "";
    private String itsMSMSDataSearchResultsSectionName = "";
    private Map itsHTPReportMByZNoOfHitsMap;

    

    /**
     * Returns all msms scan numbers with their corresponding parent profile no.
     * @param thePeaklistName name of the parent peak list
     * @return map of CID profile no to a map of MSMS profile no and scan no
     */
    public Map<Integer, Map> getAllMSMSScanNoAndProfileNOMap(String thePeaklistName) {
        String aQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_ALL_MSMS_SCANNO_PROFILENO_QRY");
        HashMap aMap = new HashMap();
        // The peak list name is quoted with doubled single quotes before it is placed into the
        // query text.
        aMap.put("#PARENT_NAME#", toSqlStringLiteral(thePeaklistName));
        aMap.put("#FILETYPE#", "'" + MenuBundle.getValue("LCMS_PEAK_LIST") + "'");
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);  
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
        Map<Integer, Map> aCID_MSMSScanMap = new HashMap<Integer, Map>();
        try {
            if(aRSet!= null) {
                int aProfileNo= -1;
                String aScanNo = "";
                int aParentprofileNo = -1; 
                while(aRSet.next()) {
                    int aMSLevel = aRSet.getInt(1);
                    aProfileNo = aRSet.getInt(2);
                    aScanNo = aRSet.getString(3);
                    aParentprofileNo = aRSet.getInt(4);
                    Map aMSMSScanNOProfileNoMap = null;
                    // Level 0 or 1 rows start a new, empty inner map for their profile, replacing
                    // any earlier map for the same number.
                    if(aMSLevel == 0 || aMSLevel == 1) { //MSLevel is ZERO or ONE for CID 
                        aMSMSScanNOProfileNoMap = new HashMap<Integer, String>();
                        aCID_MSMSScanMap.put(aProfileNo, aMSMSScanNOProfileNoMap);
                    } else {
                        // A child row is filed under its parent's map, so the parent's row has to
                        // be read before its children.
                        aCID_MSMSScanMap.get(aParentprofileNo).put(aProfileNo, aScanNo);
                    }
                }
                // After an exception, the map filled so far is still returned.
                return aCID_MSMSScanMap;
            }
         } catch (Exception theException) {
             theException.printStackTrace();
         }
         return aCID_MSMSScanMap;
    }
    
    /**
     * Returns the scan numbers for the given parent profile no.
     * @param theProfileNo the parent profile no
     * @return list of scan numbers
     */
    public List getScanNosForParent(int theProfileNo) {
        List aMSMSScanNoList = new ArrayList();
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery("MSPROFILEINFO", "GET_SCAN_NO_FOR_CHILD");
            HashMap aMap = new HashMap();
            // Returns an empty list when the query yields no result set or fails.
            aMap.put("#PARENTPROFILENO#",theProfileNo+"");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);  
            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            if(aRSet!= null) {
               while(aRSet.next()) {
                    aMSMSScanNoList.add(aRSet.getString(1));
               }
               aRSet.close();
               return aMSMSScanNoList;
            } 
         } catch (Exception theException) {
             theException.printStackTrace();
         }
        return aMSMSScanNoList;
    }
 
    /**
     * Following routine is called for generating report.
     */
    public Vector getMSDataHTPSearchResultDataVectorForExport(int theProfileNo,  String theColumnNames, String theFileExtension, boolean theIsDriftTimeAvailable, GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
                                                              String theFileType, List thePeaklist_Type_FolderNameList, Map theAllMSMSScanNoAndProfileNOMap) {
        PeakList aPeaklist = null;
        String aFolderName ="";
        String aPeaklistType ="";
        ProfileDetails profileDtails = null;
        List aRowIndexList = null;
        List aMByZList = null;
        List aMatchedMSMSDataFileCountList = null;
        // For an LCMS peak list, the list holds the peak list at index 0, its type at 1 and its
        // folder name at 2. For other file types no peak row is found, and the peak-based columns
        // below come out empty.
        if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
            aPeaklist = (PeakList)thePeaklist_Type_FolderNameList.get(0);
            aFolderName = (String)thePeaklist_Type_FolderNameList.get(2);
            aPeaklistType = (String)thePeaklist_Type_FolderNameList.get(1);
            profileDtails = Utility.readLCMSProfileDetails(theProfileNo, aFolderName);
            aRowIndexList = profileDtails.getRowIndexList();
            aMByZList = profileDtails.getMByZList();
            aMatchedMSMSDataFileCountList = profileDtails.getMatchedMSMSDataFileCountList();
        }
            Vector aDataVector = new Vector();
            try {
                int aNoOfMatchedMetabolites = theGenerateReportHTPSearchResultsParam.getMatchedMetabolitesValue();
                // This format gives up to four fraction digits with no trailing zeros, for example
                // 12.50 becomes "12.5".
                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSSEARCHRESULTS_FOR_HTP_REPORT_QRY");
                String aModestr = "";
                // The statement loaded just above is replaced here. Results are read for the
                // single profile number that is substituted below.
                aGetSearchResultQuery = "SELECT * FROM MSDATASEARCHRESULTS WHERE PROFILENO = #PROFILENO#";
                Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#",theProfileNo+"");
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap); 
                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
                
                // The map is rebuilt on every export call. getMByZNoOfHitsMap therefore reflects
                // only the most recent call on this instance.
                itsHTPReportMByZNoOfHitsMap = new HashMap();
                Double aExperimentalMByZ = (double)0;
                Double aPreviousExperimentalMByZ = (double)-1;
                int aNoOfHitsCount = 0;// number of hits for the current MByZ
                int aMatchedMetabolitesCount = 1;
                boolean aIsAllMetabolitesToBeAdded = false;
                boolean isDataVectorToBeAdded = false;
                
                boolean aIsMSMByZChecked = theGenerateReportHTPSearchResultsParam.getMSMByZ();
                boolean aIsNoOfHitsChecked = theGenerateReportHTPSearchResultsParam.getIsNoOfHits();
                boolean aIsMSRetentionTimeChecked = theGenerateReportHTPSearchResultsParam.getMSRetentionTime();
                boolean aIsMSDriftTimeChecked = theGenerateReportHTPSearchResultsParam.getMSDriftTime();
                boolean aIsMSIntensityChecked = theGenerateReportHTPSearchResultsParam.getMSIntensity();
                boolean aIsMSIonTypeChecked = theGenerateReportHTPSearchResultsParam.getMSIonType();
                boolean aIsMSAbbreviationChecked = theGenerateReportHTPSearchResultsParam.getMSAbbreviation();
                boolean aIsMSDeltaMassChecked = theGenerateReportHTPSearchResultsParam.getMSDeltaMass();
                boolean aIsMSMetaboliteStructureChecked = theGenerateReportHTPSearchResultsParam.getMSMetaboliteStructure();
                boolean aIsMSKingdomChecked = theGenerateReportHTPSearchResultsParam.getMSKingdom();
                boolean aIsMSSuperClassChecked = theGenerateReportHTPSearchResultsParam.getMSSuperClass();
                boolean aIsMSSubClassChecked = theGenerateReportHTPSearchResultsParam.getMSSubClass();
                boolean aIsMSClassChecked = theGenerateReportHTPSearchResultsParam.getMSClass();
                boolean aIsMSMassChecked = theGenerateReportHTPSearchResultsParam.getIsMetaboliteMass();
                boolean aIsMSChargeStateChecked = theGenerateReportHTPSearchResultsParam.getIsMSChargeState();
                theGenerateReportHTPSearchResultsParam.getMSMetaboliteId();
                boolean aIsMSAdductChecked = theGenerateReportHTPSearchResultsParam.getMSAdduct();
                boolean aIsMSNumberOfMSMSChecked = theGenerateReportHTPSearchResultsParam.getMSNumberOFMSMS();
                boolean aIsMSScanNumberForMSMS = theGenerateReportHTPSearchResultsParam.getMSScanNumberForMSMS();
                boolean aIsMSMaxFoldValueChecked = theGenerateReportHTPSearchResultsParam.isMaxFoldChange();
                boolean aIsMSPValueChecked = theGenerateReportHTPSearchResultsParam.isPValue();
                boolean aIsMSCASRegistryNumChecked = theGenerateReportHTPSearchResultsParam.getMSCAS_Registry_Number();
                
                // A value of -1 means every matched metabolite is kept, with no per-m/z limit.
                if(aNoOfMatchedMetabolites == -1) {  //ALL Metabolites are checked 
                    aIsAllMetabolitesToBeAdded = true;
                }
                Map aScanNumberMap = null;
                // Search parameters of type 4 decide the charge sign. It stays empty when there
                // are no such parameters or for LCMS peak lists.
                MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
                if(aMSDataSearchParameters != null) {
                    aModestr = "+";
                    if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                        aModestr = "-";
                    }
                    if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
                        aModestr = "";
                    }
                }
                while (aRSet.next()) {
                    double aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
                    double aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");      
                    int aCharge = aRSet.getInt("CHARGE_STATE");  
                    String aAdductStr = aRSet.getString("ADDUCT");
                    int aOffSet = aRSet.getInt("OFFSET");
                    int aTotalBytes = aRSet.getInt("TOTALBYTES");
                    // Results are read from a byte block at the given offset and length. Element 0
                    // holds metabolite numbers and element 2 holds delta masses, both indexed by
                    // aIndex.
                    List aResultList = (List) Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes,1);
                    List aMetaboliteNoList = (List) aResultList.get(0);
                    List aDELTAMASS_LIST = (List) aResultList.get(2);
                    String aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
                    int aProfileNo = aRSet.getInt("PROFILENO");
                    // The inner map links MSMS profile numbers to scan numbers for this profile.
                    // It is null when the profile has no MSMS entries.
                    Map aMSMSScanNoForCidMap = (Map)theAllMSMSScanNoAndProfileNOMap.get(aProfileNo);
                    for (int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {
                        int aMetaboliteNo = ((Integer) aMetaboliteNoList.get(aIndex)).intValue();
                        // Only positive metabolite numbers produce rows. Others are skipped and
                        // are not counted as hits.
                        if (aMetaboliteNo > 0) {
                            // Each metabolite's details are fetched once per call and reused for
                            // repeated hits.
                            MetaboliteInfo aMetaboliteInfo = (MetaboliteInfo) aMetabolite_No_Info_Map.get(aMetaboliteNo);
                            if (aMetaboliteInfo == null) {
                                aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
                                aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
                            }
                            Double aMByZ = aRSet.getDouble("MBYZ");
                            // The value is rounded to at most four decimals before grouping and
                            // hit counting. So 180.06339 and 180.06341 both become 180.0634 and
                            // count as the same m/z.
                            aExperimentalMByZ = new Double(aDecimalFormat.format(aMByZ));
                            int rowIndex = -1;
                            PeakListRow peaklistRow = null;
                            ChromatographicPeak aPeak = null;
                            if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
                                // The lookup uses the raw, unrounded value. The list has to hold
                                // exactly the same double for a row to be found.
                                rowIndex = aMByZList.indexOf(aMByZ);
                                peaklistRow = aPeaklist.getRow((Integer)aRowIndexList.get(rowIndex));
                                if(peaklistRow != null) {
                                // Only the peak from the row's first raw data file is used.
                                aPeak = (ChromatographicPeak)peaklistRow.getPeak(peaklistRow.getRawDataFiles()[0]); 
                                }
                            }
                            // Limit the number of matched metabolites added per MByZ
                            isDataVectorToBeAdded = false;
                            // The value -1 marks that no m/z has been seen yet. The first hit
                            // therefore opens a group instead of closing an empty one.
                            if(aPreviousExperimentalMByZ == -1) {
                                aPreviousExperimentalMByZ = aExperimentalMByZ;
                            }
                            if(aIsAllMetabolitesToBeAdded) {
                                isDataVectorToBeAdded = true;
                            } else {
                               // The rows must arrive grouped by m/z, because only consecutive
                               // equal values count as one m/z. With a limit of 2, three hits at
                               // 180.0634 keep the first two and drop the third. A new m/z is
                               // always kept and resets the counter.
                               if(aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue()) {
                                    if(aMatchedMetabolitesCount <= aNoOfMatchedMetabolites) {
                                       isDataVectorToBeAdded = true;
                                       aMatchedMetabolitesCount++;
                                   } else {
                                       isDataVectorToBeAdded = false;
                                   }
                               } else {
                                  isDataVectorToBeAdded = true;
                                  // The first metabolite of the new m/z is added on this step, so
                                  // the next one is the second. This keeps the per-m/z limit the
                                  // same as for the first group, which starts at 1.
                                  aMatchedMetabolitesCount = 2;
                               }
                            }
                            //hit count
                            if(aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue()) {
                                aNoOfHitsCount++;
                            } else {
                                // The key is the rounded m/z as a string. It is the same text
                                // placed in the m/z column, so the report can look the count up by
                                // that cell.
                                itsHTPReportMByZNoOfHitsMap.put(aPreviousExperimentalMByZ.toString(), new Integer(aNoOfHitsCount));
                                aPreviousExperimentalMByZ = aExperimentalMByZ;
                                aNoOfHitsCount = 1;
                            }
                            if(isDataVectorToBeAdded) {
                                // Columns are appended in a fixed order, each guarded by its own
                                // flag. Reordering or adding a column shifts every later cell of
                                // the row.
                                Vector aRowVector = new Vector();
                                aRowVector.add(aMetaboliteInfo.getMetaboliteID());
                                // The rounded m/z cell is added once, whether the m/z or the hit
                                // count is requested.
                                if(aIsMSMByZChecked || aIsNoOfHitsChecked) {
                                    aRowVector.add(aExperimentalMByZ.toString());
                                }
                                if(aIsMSRetentionTimeChecked) {
                                   aRowVector.add(new Double(aDecimalFormat.format(aRETENTION_TIME))); 
                                }
                                if (theIsDriftTimeAvailable) {
                                    if(aIsMSDriftTimeChecked) {
                                    aRowVector.add(aDRIFT_TIME);
                                    }
                                }
                                if(aIsMSIntensityChecked)  { aRowVector.add(aINTENSITY); }
                                if(aIsMSIonTypeChecked) {
                                    String aNewComposition = "";
                                    String aComposition = aMetaboliteInfo.getComposition();
                                    // The first 'M' in the adduct is replaced by the composition.
                                    // For example, "[M+H]" with "C6H12O6" gives "[C6H12O6+H]". An
                                    // empty adduct, or one without 'M', keeps the plain
                                    // composition.
                                    if (aAdductStr.length() > 0) {
                                        int aMIndex = aAdductStr.indexOf('M');
                                        if(aMIndex != -1) {
                                            StringBuffer aAdduct = new StringBuffer(aAdductStr);
                                            aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
                                        } else {
                                            aNewComposition = aComposition;
                                        }
                                    } else {
                                        aNewComposition = aComposition;
                                    }
                                    // The charge and sign appear as a superscript, for example
                                    // "<sup> 1+</sup>".
                                    aRowVector.add("<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>");
                                }
                                if(aIsMSAbbreviationChecked) {
                                    aRowVector.add(aMetaboliteInfo.getAbbreviation());
                                }
                                if(aIsMSCASRegistryNumChecked) {
                                    aRowVector.add(aMetaboliteInfo.getCasRegistryNumber());
                                }
                                if(aIsMSDeltaMassChecked) {
                                    aRowVector.add(new Double(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex))).toString());
                                }
                                // The metabolite number is stored for the structure column only in
                                // HTML export.
                                if(theFileExtension.equals(MenuBundle.getValue("DOT_HTML"))) {
                                    if(aIsMSMetaboliteStructureChecked) {
                                        aRowVector.add(new Integer(aMetaboliteNo));  //To get Metabolite
                                    }
                                }
                                if(aIsMSKingdomChecked ){ aRowVector.add(aMetaboliteInfo.getKingdom()); }
                                if(aIsMSSuperClassChecked){ aRowVector.add(aMetaboliteInfo.getSuperClass()); }
                                if(aIsMSSubClassChecked ){ aRowVector.add(aMetaboliteInfo.getSubClass()); }
                                if(aIsMSClassChecked) { aRowVector.add(aMetaboliteInfo.getMainClass()); }
                                if(aIsMSMassChecked) {  aRowVector.add(aMetaboliteInfo.getMass()); }
                                if(aIsMSChargeStateChecked) { aRowVector.add(aCharge); }
                                if(aIsMSAdductChecked) { aRowVector.add(aAdductStr); }
                                if(aIsMSNumberOfMSMSChecked) {
                                    // An empty cell is added instead of skipping, so the later
                                    // columns keep their positions.
                                    if(peaklistRow != null && aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size() > 0) {
                                        aRowVector.add(peaklistRow.getNoOfMSMS());
                                    }  else {
                                        aRowVector.add("");
                                    }
                                }
                                if(aIsMSScanNumberForMSMS) {
                                    if(aMSMSScanNoForCidMap != null && aMSMSScanNoForCidMap.size() > 0) {
                                        // Rows whose type is "PeakListType" list every scan number
                                        // for the profile. Other types list only scans of the
                                        // peak's own child profiles.
                                        if (aPeaklistType.equals("PeakListType")) {
                                            StringBuffer aScanNos = new StringBuffer();
                                            Iterator aMSMSValuesIterator = aMSMSScanNoForCidMap.values().iterator();
                                            String aComma = ",";
                                            int aCount = 1;
                                            while (aMSMSValuesIterator.hasNext()) {
                                                aScanNos.append(aMSMSValuesIterator.next());
                                                if (aCount < aMSMSScanNoForCidMap.values().size()) {
                                                    // HTML output separates scans with a bare comma, and
                                                    // other formats use a comma and a space.
                                                    if (theGenerateReportHTPSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL"))) { aScanNos.append(aComma); } else {aScanNos.append(aComma + " ");}
                                            }
                                            // In HTML output, a line break follows every fourth
                                            // scan. For scans 11 to 15 this gives
                                            // "11,12,13,14,\n15".
                                            if (theGenerateReportHTPSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) && (aCount % 4) == 0) {
                                                    aScanNos.append("\n");
                                            }
                                            aCount++;
                                        }
                                        aRowVector.add(aScanNos.toString());
                                    }
                                        else {
                                                 StringBuffer aScanNos  = new StringBuffer();
                                                 if(aPeak != null && aPeak.getChildProfileNoList()!= null) {
                                                    Iterator aMSMSProfileNoIterator = aPeak.getChildProfileNoList().iterator();
                                                     String aComma = ",";
                                                     int aCount = 1;
                                                    while (aMSMSProfileNoIterator.hasNext()) {
                                                        int aMSMSProfileNo = ((Integer) aMSMSProfileNoIterator.next()).intValue();
                                                        if(aMSMSScanNoForCidMap.containsKey(aMSMSProfileNo)) {
                                                        aScanNos.append(aMSMSScanNoForCidMap.get(aMSMSProfileNo));
                                                        if (aCount < aPeak.getChildProfileNoList().size()) {
                                                            if (theGenerateReportHTPSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL"))) { aScanNos.append(aComma); } else { aScanNos.append(aComma + " "); }
                                                        }
                                                        if (theGenerateReportHTPSearchResultsParam.getFileExtensionType().equals(MenuBundle.getValue("HTML_LABEL")) && (aCount % 4) == 0) {
                                                            aScanNos.append("\n");
                                                        }
                                                        aCount++;
                                                    }
                                                }
                                              aRowVector.add(aScanNos.toString());
                                             } else {
                                                          aRowVector.add("");
                                                 }
                                    }
                                } else {
                                            aRowVector.add("");
                                     }
                                }
                                if(aIsMSMaxFoldValueChecked) {
                                    // A missing fold change gives an empty cell.
                                    if(peaklistRow != null && peaklistRow.getMaxFoldChangeValue() != null) {
                                        aRowVector.add(aDecimalFormat.format(new Double(peaklistRow.getMaxFoldChangeValue())).toString());
                                    } else {
                                        aRowVector.add("");
                                    }
                                }
                                if(aIsMSPValueChecked) {
                                    // A p-value of -1 means none is available and gives an empty
                                    // cell.
                                    if(peaklistRow != null && peaklistRow.getPValue() != -1) {
                                        aRowVector.add(aDecimalFormat.format(new Double(peaklistRow.getPValue())).toString());
                                    }  else  {
                                      aRowVector.add("");
                                    }
                                }
                                aDataVector.add(aRowVector);
                            }
                        }
                    }
                }
                // The last m/z group is never closed inside the loop, so its count is stored here.
                // With no rows at all, this stores "0.0" with a count of 0.
                itsHTPReportMByZNoOfHitsMap.put(aExperimentalMByZ.toString(), new Integer(aNoOfHitsCount));
                if (aRSet != null) {
                    aRSet.close();
                }
                return aDataVector;
            } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }
  
    /**
     * Returns null until the first export call has run.
     */
    public Map getMByZNoOfHitsMap() {
        return itsHTPReportMByZNoOfHitsMap;
    }

    /**
     * Returns the given value as a quoted SQL string literal with embedded quotes doubled.
     */
    private static String toSqlStringLiteral(String theValue) {
        // Single quotes are doubled, so "it's" becomes 'it''s'. A null value becomes the literal
        // 'null'.
        return "'" + String.valueOf(theValue).replace("'", "''") + "'";
    }
    
    /**
     * This method checks whether MSMS Search Results exist.
     * @param theProfileNo the profile no 
     * @return true MSMS Search Results exist, false otherwise.
     */
    public boolean isMSMSSearchResultsExist(int theProfileNo) {
        boolean aIsMSMSSearchResultsExists = false;
        try {
            String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_IS_SEARCH_RESULTS_EXIST_QRY");
            HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#",theProfileNo+"");
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);  
            ResultSet aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            // Any row in the result means MSMS search results exist. Errors leave the answer
            // false.
            if(aResultSet.next()) {
                aIsMSMSSearchResultsExists = true;
            }
            if(aResultSet != null) {
                aResultSet.close();
            }
        } catch(Exception theException) {
            theException.printStackTrace();
        }
        return aIsMSMSSearchResultsExists;
    }
    
    /**
     * This method deletes search parameters.
     * @param theProfileNo profile no of the profile
     * @param theParamType type of search param to be deleted
     */
    public void deleteSearchParam(int theProfileNo, int theParamType) {
        String aQuery = PAppDataBase.getQueryManager().getQuery(itsParamSectionName, "DELETE_SRCH_PARAM_QRY");
        HashMap aMap = new HashMap();
        // The numbers are placed into the query map as integers, not as strings.
        aMap.put("#PROFILENO#", theProfileNo);
        aMap.put("#PARAMTYPE#", theParamType);
        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);  
        PAppDataBase.getDatabase().executeUpdate(aQuery);
    }
    

}
