package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ExportManager extends AbstractManager {
    private TopFrame itsTopFrame;
    private Map itsMetaboliteNoMZIntensityDetailsMap;
    private Map itsMetaboliteNoAbbrMap;

    /**
     * Groups the HTP search results by precursor profile and writes them to a
     * tab separated PKL report file; profiles that could not be reported are
     * listed in the message log.
     */
    public boolean exportHTPSearchResultsForPKL(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam, List theResultsFoundProfileNoList, String theProjectNameFolderPath, int theHTPProcessID, String theFileExtension) {
        boolean aIsReportToBeGenerated = false;
        Map aPrecursorProfileNoSrchedFragProfileNoListMap = new TreeMap();
        Map aPrecursorMByZResultsFoundFragProfileNoListMap = new HashMap();
        Map aFragProfileNoToBeExportedMetaboliteNoListMap = new HashMap();
        Map aPrecursorProfileNoMaxMetabolitesToExportMap = new HashMap();
        Map aPrecProfileNoResNotFoundFragProfileNoListMap = new TreeMap();
        List aNoFragSelectedPrecProfileNamesList = new ArrayList();
        List aNoPrecSelectedFragProfileNamesList = new ArrayList();
        int aMaxMetabolitesToExport = 0;
        int aTotalRowsToWriteInReport = 0;
        int aMatchedMetabolitesValue = theGenerateReportHTPSearchResultsParam.getMatchedMetabolitesValue();
        String aParentName = "";
        String aFileType = "";
        String aProfileName = "";
        String aFileName = "";
        List aProfileTypeFileTypeList = null;
        List aAllFragmentsProfileNoList = null;
        List aSrchFragProfileNoList = null;
        List aSrchResNotFoundFragProfileNoList = null;
        MSMSDataSearchParameters aMSMSDataSearchParameters = null;
        List aFragProfileNoList = null;
        List aMinDelMassForSameRankMetaboliteNosList = null;
        boolean aIsMSAbbreviationChecked = theGenerateReportHTPSearchResultsParam.getMSAbbreviation();
        boolean aIsMSRetentionTimeChecked = theGenerateReportHTPSearchResultsParam.getMSRetentionTime();
        boolean aIsMSDriftTimeChecked = theGenerateReportHTPSearchResultsParam.getMSDriftTime();
        boolean aIsMSMByZChecked = theGenerateReportHTPSearchResultsParam.getMSMByZ();
        boolean aIsMSIntensityChecked = theGenerateReportHTPSearchResultsParam.getMSIntensity();
        boolean aIsNoOfHitsChecked = theGenerateReportHTPSearchResultsParam.getIsNoOfHits();
        boolean aIsMSMSChemicalCompositionChecked = theGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
        boolean aIsMSDeltaMassChecked = theGenerateReportHTPSearchResultsParam.getMSDeltaMass();
        boolean aIsMSMSMetaboliteScoreChecked = theGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
        boolean aIsMatchedIonsChecked = theGenerateReportHTPSearchResultsParam.getIsMatchedIons();
        for (int i = 0; i < theResultsFoundProfileNoList.size(); i++) {
            int aProfileNo = ((Integer) theResultsFoundProfileNoList.get(i)).intValue();
            int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo).getMSLevel();
            if (aMSLevel == 0 || aMSLevel == 1) {
                aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
                aProfileTypeFileTypeList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);
                aFileType = aProfileTypeFileTypeList.get(1).toString();
                aAllFragmentsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoList(aParentName, aFileType);
                aMaxMetabolitesToExport = 0;
                aSrchFragProfileNoList = new ArrayList();
                aSrchResNotFoundFragProfileNoList = new ArrayList();
                for (int k = 0; k < aAllFragmentsProfileNoList.size(); k++) {
                    int aFragmentProfileNo = Integer.parseInt(aAllFragmentsProfileNoList.get(k).toString());
                    if (theResultsFoundProfileNoList.contains(new Integer(aFragmentProfileNo))) {
                        aSrchFragProfileNoList.add(new Integer(aFragmentProfileNo));
                        aTotalRowsToWriteInReport++;
                        aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aFragmentProfileNo, 8);
                        float aPrecursorMByZ = aMSMSDataSearchParameters.getPrecursorIonMzValue();
                        if (aPrecursorMByZResultsFoundFragProfileNoListMap.keySet().contains(new Float(aPrecursorMByZ))) {
                            ((List)aPrecursorMByZResultsFoundFragProfileNoListMap.get(new Float(aPrecursorMByZ))).add(new Integer(aFragmentProfileNo));
                        } else {
                            aFragProfileNoList = new ArrayList();
                            aFragProfileNoList.add(new Integer(aFragmentProfileNo));
                            aPrecursorMByZResultsFoundFragProfileNoListMap.put(new Float(aPrecursorMByZ), aFragProfileNoList);
                        }
                        aMinDelMassForSameRankMetaboliteNosList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMinDelMassForSameRankMetaboliteNosList(aFragmentProfileNo, aMatchedMetabolitesValue);
                        if (aMaxMetabolitesToExport < aMinDelMassForSameRankMetaboliteNosList.size()) {
                            aMaxMetabolitesToExport = aMinDelMassForSameRankMetaboliteNosList.size();
                        }
                        aFragProfileNoToBeExportedMetaboliteNoListMap.put(new Integer(aFragmentProfileNo), aMinDelMassForSameRankMetaboliteNosList);
                        continue;
                    }
                    aSrchResNotFoundFragProfileNoList.add(new Integer(aFragmentProfileNo));
                }
                aPrecursorProfileNoMaxMetabolitesToExportMap.put(new Integer(aProfileNo), new Integer(aMaxMetabolitesToExport));
                if (aSrchResNotFoundFragProfileNoList.size() > 0) {
                    aPrecProfileNoResNotFoundFragProfileNoListMap.put(new Integer(aProfileNo), aSrchResNotFoundFragProfileNoList);
                }
                if (aSrchFragProfileNoList.size() > 0) {
                    aPrecursorProfileNoSrchedFragProfileNoListMap.put(new Integer(aProfileNo), aSrchFragProfileNoList);
                    continue;
                }
                aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
                aFileName = "";
                if (aParentName == null || aParentName.length() <= 0) {
                    aFileName = aProfileName;
                } else {
                    aFileName = String.valueOf(aProfileName) + "(" + aParentName + ")";
                }
                aNoFragSelectedPrecProfileNamesList.add(aFileName);
                continue;
            }
            aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
            int aPrecursorProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPKLPrecursorProfileNo(aParentName);
            if (aPrecursorProfileNo != -1 && aPrecursorProfileNoSrchedFragProfileNoListMap.keySet().contains(new Integer(aPrecursorProfileNo))) continue;
            aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
            aFileName = "";
            if (aParentName == null || aParentName.length() <= 0) {
                aFileName = aProfileName;
            } else {
                aFileName = String.valueOf(aProfileName) + "(" + aParentName + ")";
            }
            if (aNoPrecSelectedFragProfileNamesList.contains(aFileName)) continue;
            aNoPrecSelectedFragProfileNamesList.add(aFileName);
        }
        aFragProfileNoList = null;
        aMinDelMassForSameRankMetaboliteNosList = null;
        try {
            List aNoMByZMatchedPrecFileNamesList = new ArrayList();
            if (aPrecursorProfileNoSrchedFragProfileNoListMap.size() > 0) {
                String aExportFilePath = String.valueOf(theProjectNameFolderPath) + File.separator + MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + theHTPProcessID + theFileExtension;
                File aReportFile = new File(aExportFilePath);
                BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
                DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
                DecimalFormat aPKLReportDecimalFormat = new DecimalFormat("0.0###");
                boolean aIsHeadersToWrite = false;
                String aErrTolUnit = "";
                String aTabSeparator = new String("\t");
                List aPrecursorProfileNoList = new ArrayList(aPrecursorProfileNoSrchedFragProfileNoListMap.keySet());
                MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam((Integer)aPrecursorProfileNoList.get(0), 4);
                if (aMSDataSearchParameters != null) {
                    aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
                }
                List aMSProfileDataList = null;
                List aMbYZList = null;
                List aIntensityList = null;
                List aNoOfHitsList = null;
                List aRetentionTimeList = null;
                List aDriftTimeList = null;
                List aSrchResFoundFragProfileNoListForPrecursorProfile = null;
                List aSrchResFoundFragProfileNoList = null;
                int aCommaIndex = -1;
                int aLoopCounter = 0;
                int aMetaboliteNo = 0;
                int aCharge = 0;
                int aMIndex = -1;
                Vector aProfileDetailsVector = null;
                ArrayList aIonTypeList = null;
                String aIonTypeElement = null;
                String aIonTypeTempStr = "";
                String aModestr = "";
                String aAdductStr = "";
                StringReader aIonTypeReader = null;
                ResultSet aPKLDataResultSet = null;
                StringBuffer aAdductStringBuffer = null;
                for (int i = 0; i < aPrecursorProfileNoList.size(); i++) {
                    int aPrecursorProfileNo = (Integer)aPrecursorProfileNoList.get(i);
                    aIsHeadersToWrite = true;
                    aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aPrecursorProfileNo);
                    aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aPrecursorProfileNo);
                    aFileName = "";
                    if (aParentName != null && aParentName.length() > 0) {
                        aFileName = String.valueOf(aProfileName) + "(" + aParentName + ")";
                    } else {
                        aFileName = aProfileName;
                    }
                    aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aPrecursorProfileNo);
                    aMbYZList = (List)aMSProfileDataList.get(0);
                    aIntensityList = (List)aMSProfileDataList.get(1);
                    aNoOfHitsList = (List)aMSProfileDataList.get(5);
                    aRetentionTimeList = (List)aMSProfileDataList.get(3);
                    aDriftTimeList = (List)aMSProfileDataList.get(4);
                    aSrchResFoundFragProfileNoListForPrecursorProfile = (ArrayList)aPrecursorProfileNoSrchedFragProfileNoListMap.get(aPrecursorProfileNo);
                    int aTotalNoOfMZNotMatched = 0;
                    Double aMByZ = null;
                    for (int k = 0; k < aMbYZList.size(); k++) {
                        aMByZ = new Double(aDecimalFormat.format(aMbYZList.get(k)));
                        if (aPrecursorMByZResultsFoundFragProfileNoListMap.containsKey(new Float(aMByZ))) {
                            int aFragProfileNo = -1;
                            aSrchResFoundFragProfileNoList = (List)aPrecursorMByZResultsFoundFragProfileNoListMap.get(new Float(aMByZ));
                            for (int aCounter = 0; aCounter < aSrchResFoundFragProfileNoList.size(); aCounter++) {
                                if (!aSrchResFoundFragProfileNoListForPrecursorProfile.contains((Integer)aSrchResFoundFragProfileNoList.get(aCounter))) continue;
                                aFragProfileNo = (Integer)aSrchResFoundFragProfileNoList.get(aCounter);
                                break;
                            }
                            if (aFragProfileNo != -1) {
                                aIsReportToBeGenerated = true;
                                aPKLDataResultSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSSearchResultSetForHTPPKLExport(new Integer(aFragProfileNo), (List)aFragProfileNoToBeExportedMetaboliteNoListMap.get(new Integer(aFragProfileNo)));
                                itsMetaboliteNoMZIntensityDetailsMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMZIntensityDetailsForHTPPKLExportMap(new Integer(aFragProfileNo), (List)aFragProfileNoToBeExportedMetaboliteNoListMap.get(new Integer(aFragProfileNo)));
                                itsMetaboliteNoAbbrMap = null;
                                if (aIsMSAbbreviationChecked) {
                                    itsMetaboliteNoAbbrMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoAbbreviationMap((List)aFragProfileNoToBeExportedMetaboliteNoListMap.get(new Integer(aFragProfileNo)));
                                }
                                aProfileDetailsVector = new Vector();
                                aProfileDetailsVector.add(new Float(aMByZ));
                                aProfileDetailsVector.add(new Double(aDecimalFormat.format(aIntensityList.get(k))));
                                aProfileDetailsVector.add(new Double(aDecimalFormat.format(aRetentionTimeList.get(k))));
                                aProfileDetailsVector.add(new Double(aDecimalFormat.format(aDriftTimeList.get(k))));
                                aProfileDetailsVector.add((Integer)aNoOfHitsList.get(k));
                                int aMaxNoOfMetabolitesToExport = (Integer)aPrecursorProfileNoMaxMetabolitesToExportMap.get(new Integer(aPrecursorProfileNo));
                                if (aIsHeadersToWrite) {
                                    aIsHeadersToWrite = false;
                                    aFileWriter.write(String.valueOf(MenuBundle.getValue("FILE_NAME")) + ": " + aTabSeparator + aParentName);
                                    aFileWriter.newLine();
                                    if (aIsMSRetentionTimeChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("RETENTION_TIME")) + aTabSeparator);
                                    }
                                    if (aIsMSDriftTimeChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("DRIFT_TIME")) + aTabSeparator);
                                    }
                                    if (aIsMSMByZChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("M_BY_Z")) + aTabSeparator);
                                    }
                                    if (aIsMSIntensityChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("INTENSITY")) + aTabSeparator);
                                    }
                                    if (aIsNoOfHitsChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("NO_OF_HITS")) + aTabSeparator + aTabSeparator);
                                    }
                                    for (int c = 1; c <= aMaxNoOfMetabolitesToExport; ++c) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("METABOLITE_RANK_LABEL")) + c);
                                        if (aIsMSMSChemicalCompositionChecked) {
                                            aFileWriter.write(aTabSeparator);
                                        }
                                        if (aIsMSAbbreviationChecked) {
                                            aFileWriter.write(aTabSeparator);
                                        }
                                        aFileWriter.write(aTabSeparator);
                                        if (aIsMSDeltaMassChecked || aIsMSMSMetaboliteScoreChecked) {
                                            aFileWriter.write(aTabSeparator);
                                        }
                                        if (!aIsMatchedIonsChecked) continue;
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    aFileWriter.newLine();
                                    if (aIsMSRetentionTimeChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsMSDriftTimeChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsMSMByZChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsMSIntensityChecked) {
                                        aFileWriter.write(aTabSeparator);
                                    }
                                    if (aIsNoOfHitsChecked) {
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("PRECURSOR")) + aTabSeparator);
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("PRODUCT_IONS")) + aTabSeparator);
                                    }
                                    for (int c = 1; c <= aMaxNoOfMetabolitesToExport; ++c) {
                                        if (aIsMSMSChemicalCompositionChecked) {
                                            aFileWriter.write(String.valueOf(MenuBundle.getValue("CHEMICAL_COMPOSITION")) + aTabSeparator);
                                        }
                                        if (aIsMSAbbreviationChecked) {
                                            aFileWriter.write(String.valueOf(MenuBundle.getValue("ABBR")) + aTabSeparator);
                                        }
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("METABOLITE_ID_LBL")) + aTabSeparator);
                                        if (aIsMSDeltaMassChecked || aIsMSMSMetaboliteScoreChecked) {
                                            String aCellString = "";
                                            if (aIsMSDeltaMassChecked) {
                                                aCellString = String.valueOf(aCellString) + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
                                            }
                                            if (aIsMSMSMetaboliteScoreChecked) {
                                                if (aCellString.length() > 0) {
                                                    aCellString = String.valueOf(aCellString) + " / ";
                                                }
                                                aCellString = String.valueOf(aCellString) + MenuBundle.getValue("SCORE");
                                            }
                                            aFileWriter.write(String.valueOf(aCellString) + aTabSeparator);
                                        }
                                        if (!aIsMatchedIonsChecked) continue;
                                        aFileWriter.write(String.valueOf(MenuBundle.getValue("MATCHED_IONS")) + aTabSeparator);
                                    }
                                    aFileWriter.newLine();
                                }
                                if (aIsMSRetentionTimeChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(2)) + aTabSeparator);
                                }
                                if (aIsMSDriftTimeChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(3)) + aTabSeparator);
                                }
                                if (aIsMSMByZChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(0)) + aTabSeparator);
                                }
                                if (aIsMSIntensityChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(1)) + aTabSeparator);
                                }
                                if (aIsNoOfHitsChecked) {
                                    aFileWriter.write(String.valueOf(aProfileDetailsVector.get(4)) + aTabSeparator);
                                    aFileWriter.write(String.valueOf(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSTotalNoOfHits(aFragProfileNo)) + aTabSeparator);
                                }
                                if (theGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition()) {
                                    aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aFragProfileNo, 8);
                                    if (aMSMSDataSearchParameters != null) {
                                        aModestr = "+";
                                        aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
                                        if (aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                                            aModestr = "-";
                                            aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
                                        }
                                        aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
                                    }
                                }
                                aLoopCounter = 0;
                                while (aPKLDataResultSet.next()) {
                                    String aMetaboliteId = aPKLDataResultSet.getString("METABOLITEID");
                                    aMetaboliteNo = aPKLDataResultSet.getInt("METABOLITENO");
                                    if (aIsMSMSChemicalCompositionChecked) {
                                        String aCellString = "";
                                        String aNewComposition = "";
                                        String aComposition = aPKLDataResultSet.getString("COMPOSITION");
                                        if (aAdductStr.length() > 0) {
                                            // replace the 'M' placeholder of the adduct with the composition
                                            aMIndex = aAdductStr.indexOf(77);
                                            if (aMIndex != -1) {
                                                aAdductStringBuffer = new StringBuffer(aAdductStr);
                                                aNewComposition = String.valueOf(aAdductStringBuffer.substring(0, aMIndex)) + aComposition + aAdductStringBuffer.substring(aMIndex + 1, aAdductStringBuffer.length());
                                            } else {
                                                aNewComposition = aComposition;
                                            }
                                        } else {
                                            aNewComposition = aComposition;
                                        }
                                        aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
                                        aIonTypeReader = new StringReader(aIonTypeTempStr);
                                        aIonTypeElement = null;
                                        try {
                                            aIonTypeList = new ArrayList();
                                            aIonTypeList.add(aIonTypeTempStr);
                                            for (int z = 0; z < aIonTypeList.size(); ++z) {
                                                for (int c = 0; c < aIonTypeList.size(); ++c) {
                                                    aIonTypeElement = (String)aIonTypeList.get(z);
                                                }
                                            }
                                        }
                                        catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        if (aIonTypeElement != null) {
                                            aCellString = String.valueOf(aCellString) + aIonTypeElement;
                                        }
                                        if ((aCommaIndex = aCellString.indexOf(44)) != -1) {
                                            aCellString = String.valueOf(aCellString.substring(1, aCommaIndex)) + aCellString.substring(aCommaIndex + 1, aCellString.length() - 1);
                                        }
                                        aFileWriter.write(String.valueOf(aCellString) + aTabSeparator);
                                    }
                                    if (aIsMSAbbreviationChecked) {
                                        aFileWriter.write(String.valueOf(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo))) + aTabSeparator);
                                    }
                                    aFileWriter.write(String.valueOf(aMetaboliteId) + aTabSeparator);
                                    if (aIsMSDeltaMassChecked || aIsMSMSMetaboliteScoreChecked) {
                                        String aCellString = "";
                                        if (aIsMSDeltaMassChecked) {
                                            String aDeltaMassStr = aPKLReportDecimalFormat.format(aPKLDataResultSet.getDouble("DELTAMASS"));
                                            if (aDeltaMassStr.length() > 0) {
                                                aCellString = String.valueOf(aCellString) + aDeltaMassStr;
                                            }
                                        }
                                        if (aIsMSMSMetaboliteScoreChecked) {
                                            String aMetaboliteScoreStr = aPKLReportDecimalFormat.format(aPKLDataResultSet.getDouble("SCORE"));
                                            if (aMetaboliteScoreStr.length() > 0) {
                                                if (aCellString.length() > 0) {
                                                    aCellString = String.valueOf(aCellString) + " / ";
                                                }
                                                aCellString = String.valueOf(aCellString) + aMetaboliteScoreStr.toString();
                                            }
                                        }
                                        aFileWriter.write(String.valueOf(aCellString) + aTabSeparator);
                                    }
                                    if (aIsMatchedIonsChecked) {
                                        aFileWriter.write(String.valueOf(itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo))) + aTabSeparator);
                                    }
                                    if (++aLoopCounter != aMaxNoOfMetabolitesToExport) continue;
                                    break;
                                }
                                aFileWriter.newLine();
                                aFileWriter.flush();
                                if (aPKLDataResultSet != null) {
                                    aPKLDataResultSet.close();
                                }
                            } else {
                                ++aTotalNoOfMZNotMatched;
                            }
                        } else {
                            ++aTotalNoOfMZNotMatched;
                        }
                        System.gc();
                    }
                    if (aTotalNoOfMZNotMatched == aMbYZList.size()) {
                        aNoMByZMatchedPrecFileNamesList.add(aFileName);
                        continue;
                    }
                    aFileWriter.newLine();
                    aFileWriter.newLine();
                    aFileWriter.flush();
                }
                aFileWriter.close();
                aMSProfileDataList = null;
                aMbYZList = null;
                aIntensityList = null;
                aNoOfHitsList = null;
                aRetentionTimeList = null;
                aDriftTimeList = null;
                aSrchResFoundFragProfileNoListForPrecursorProfile = null;
                aSrchResFoundFragProfileNoList = null;
                aProfileDetailsVector = null;
            }
            if (aNoFragSelectedPrecProfileNamesList.size() > 0 || aNoPrecSelectedFragProfileNamesList.size() > 0 || aNoMByZMatchedPrecFileNamesList.size() > 0) {
                ViewLog aViewLog = new ViewLog(itsTopFrame);
                if (aNoFragSelectedPrecProfileNamesList.size() > 0 || aNoPrecSelectedFragProfileNamesList.size() > 0 || aNoMByZMatchedPrecFileNamesList.size() > 0) {
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(MSGBundle.getValue("HTP_ERROR_GENERATING_REPORT1")) + "\n\n");
                }
                if (aNoFragSelectedPrecProfileNamesList.size() > 0) {
                    String aLogString = aNoFragSelectedPrecProfileNamesList.toString().substring(1, aNoFragSelectedPrecProfileNamesList.toString().length() - 1);
                    aLogString = aLogString.replace(", ", "\n");
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(aLogString) + "\n");
                }
                if (aNoPrecSelectedFragProfileNamesList.size() > 0) {
                    String aLogString = aNoPrecSelectedFragProfileNamesList.toString().substring(1, aNoPrecSelectedFragProfileNamesList.toString().length() - 1);
                    aLogString = aLogString.replace(", ", "\n");
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(aLogString) + "\n");
                }
                if (aNoMByZMatchedPrecFileNamesList.size() > 0) {
                    String aLogString = aNoMByZMatchedPrecFileNamesList.toString().substring(1, aNoMByZMatchedPrecFileNamesList.toString().length() - 1);
                    aLogString = aLogString.replace(", ", "\n");
                    PApplication.itsMessageDoc.insertNormalMsg(String.valueOf(aLogString) + "\n");
                }
                if (aNoFragSelectedPrecProfileNamesList.size() > 0 || aNoPrecSelectedFragProfileNamesList.size() > 0 || aNoMByZMatchedPrecFileNamesList.size() > 0) {
                    PApplication.itsMessageDoc.insertNormalMsg("\n" + MSGBundle.getValue("HTP_ERROR_GENERATING_REPORT2"));
                }
                aViewLog.showLog(false);
            }
            return aIsReportToBeGenerated;
        }
        catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
