package com.braderen.simmet.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.gui.SeqInternalFrame;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Data module for metabolite records: inserts them, deletes them and their bonds, charge and
 * molecule rows by metabolite number, and builds search-result rows for a profile.
 */
public class MetaboliteModule extends AbstractDataModule {

    private String itsMSDataSearchResultsSectionName = "";

    /**
     * Inserts each metabolite as one row and caches its abbreviation and class details in the
     * application-wide map. An SQLException stops the loop, leaving earlier rows inserted and
     * cached.
     */
    public void addMetaboliteInformation(List theMetaboliteInfoList) {
        String aAddSearchResultQuery;
        // The 29 parameters set below must match the placeholders of ADD_PROPS_QRY in number and
        // order.
        aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "ADD_PROPS_QRY");
        PreparedStatement aPStmt = null;
        try {
            aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
            Iterator aIterator = theMetaboliteInfoList.iterator();
            MetaboliteInfo aMetaboliteInfo = null;
            MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = null;
            // Every row is stamped with the current server DB version. deleteMetaboliteInformation
            // only removes rows with an older version, so rows written here survive it.
            float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;
            while (aIterator.hasNext()) {
                aMetaboliteInfo = (MetaboliteInfo) aIterator.next();
                aPStmt.setInt(1, aMetaboliteInfo.getMetaboliteNo());
                aPStmt.setString(2, aMetaboliteInfo.getMetaboliteID());
                aPStmt.setString(3, aMetaboliteInfo.getAbbreviation());
                aPStmt.setString(4, aMetaboliteInfo.getSystematicName());
                aPStmt.setString(5, aMetaboliteInfo.getKingdom());
                aPStmt.setString(6, aMetaboliteInfo.getMainClass());
                aPStmt.setString(7, aMetaboliteInfo.getSubClass());
                aPStmt.setDouble(8, aMetaboliteInfo.getMass());
                aPStmt.setString(9, aMetaboliteInfo.getComposition());
                aPStmt.setObject(10, aMetaboliteInfo.getSynonyms());
                aPStmt.setString(11, aMetaboliteInfo.getInChIKey());
                aPStmt.setString(12, aMetaboliteInfo.getPUBCHEMID());
                aPStmt.setString(13, aMetaboliteInfo.getKEGGID());
                aPStmt.setString(14, aMetaboliteInfo.getHMDBID());
                aPStmt.setString(15, aMetaboliteInfo.getChebiID());
                aPStmt.setString(16, aMetaboliteInfo.getMETLINID());
                aPStmt.setInt(17, aMetaboliteInfo.getOxygenNegativeCount());
                aPStmt.setInt(18, aMetaboliteInfo.getNitrogenPositiveCount());
                aPStmt.setInt(19, aMetaboliteInfo.getSulphurPositiveCount());
                aPStmt.setFloat(20, aServerDBVersion);
                aPStmt.setInt(21, aMetaboliteInfo.getCarbonCount());
                aPStmt.setInt(22, aMetaboliteInfo.getDoubleBondCount());
                aPStmt.setString(23, aMetaboliteInfo.getInChiIdentifier());
                aPStmt.setString(24, aMetaboliteInfo.getCasRegistryNumber());
                aPStmt.setString(25, aMetaboliteInfo.getSmiles());
                aPStmt.setString(26, aMetaboliteInfo.getSuperClass());
                aPStmt.setInt(27, aMetaboliteInfo.getMSMSFragToShow());
                aPStmt.setString(28, aMetaboliteInfo.getPeptideSequence());
                aPStmt.setString(29, aMetaboliteInfo.getPeptideModification());


                PAppDataBase.getDatabase().executeUpdate(aPStmt);
                aMetaboliteAbbrClassInfo = new MetaboliteAbbrClassInfo();
                aMetaboliteAbbrClassInfo.setMetaboliteNo(aMetaboliteInfo.getMetaboliteNo());
                aMetaboliteAbbrClassInfo.setMetaboliteID(aMetaboliteInfo.getMetaboliteID());
                aMetaboliteAbbrClassInfo.setKingdom(aMetaboliteInfo.getKingdom());
                aMetaboliteAbbrClassInfo.setComposition(aMetaboliteInfo.getComposition());
                aMetaboliteAbbrClassInfo.setAbbreviation(aMetaboliteInfo.getAbbreviation());
                aMetaboliteAbbrClassInfo.setMetaboliteClass(aMetaboliteInfo.getMainClass());
                aMetaboliteAbbrClassInfo.setSuperClass(aMetaboliteInfo.getSuperClass());
                aMetaboliteAbbrClassInfo.setMass(aMetaboliteInfo.getMass());
                aMetaboliteAbbrClassInfo.setCASRegistryNum(aMetaboliteInfo.getCasRegistryNumber());
                // Keyed by metabolite number, so a duplicate number replaces the earlier cache
                // entry. The map is updated only after the insert has run.
                PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP.put(aMetaboliteInfo.getMetaboliteNo(), aMetaboliteAbbrClassInfo);

            }
            if (aPStmt != null) {
                aPStmt.close();
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }

    }

    /**
     * Deletes metabolite rows older than the current server DB version, in IN-list batches. An
     * empty list runs no query.
     */
    public void deleteMetaboliteInformation(List theMetaboliteNoList) {
        // Deletes are issued in batches of 15 metabolite numbers per IN list
        int aMaxInQueryValueForDeleteAndUpdate = 15;
        // One extra pass beyond size / 15 picks up the remainder. For example, 31 numbers give 2 +
        // 1 passes covering 0-15, 15-30 and 30-31.
        int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValueForDeleteAndUpdate;
        float aServerDBVersion = SeqInternalFrame.SERVERDBVERSION;

        List aList = null;
        String aMetaboliteNoStr = "";
        String aDelProfResQuery = "";
        String aMetaboliteNoAttribute = "#METABOLITENO#";
        HashMap aMap = null;

        // When the size is an exact multiple of 15, the last pass gets an empty sublist. For
        // example, 30 numbers end with subList(30, 30), which the size check skips.
        for (int i = 0; i <= aLoopCounter; i++) {
            if ((i + 1) * aMaxInQueryValueForDeleteAndUpdate > theMetaboliteNoList.size()) {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theMetaboliteNoList.size());
            } else {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i + 1) * aMaxInQueryValueForDeleteAndUpdate);
            }
            if (aList.size() > 0) {
                // This relies on the list's toString format "[1, 2, 3]". Stripping the brackets
                // leaves "1, 2, 3", which fills the #METABOLITENO# IN list.
                aMetaboliteNoStr = aList.toString();
                aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);

                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_METABOLITEINFO_QRY");
                aMap = new HashMap();
                aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

                // Only rows whose version is below the current one are removed, so rows already
                // written at this version are kept.
                aDelProfResQuery += " AND SERVER_DB_VERSION < " + aServerDBVersion;
                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }

    }

    /**
     * Same 15-per-batch deletion as deleteMetaboliteInformation, but with no server DB version
     * filter, so all matching bond rows go.
     */
    public void deleteBondsInformation(List theMetaboliteNoList) {
        int aMaxInQueryValueForDeleteAndUpdate = 15;
        int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValueForDeleteAndUpdate;

        List aList = null;
        String aMetaboliteNoStr = "";
        String aDelProfResQuery = "";
        String aMetaboliteNoAttribute = "#METABOLITENO#";
        HashMap aMap = null;

        for (int i = 0; i <= aLoopCounter; i++) {
            if ((i + 1) * aMaxInQueryValueForDeleteAndUpdate > theMetaboliteNoList.size()) {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theMetaboliteNoList.size());
            } else {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i + 1) * aMaxInQueryValueForDeleteAndUpdate);
            }
            if (aList.size() > 0) {
                aMetaboliteNoStr = aList.toString();
                aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);

                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_BONDSINFO_QRY");
                aMap = new HashMap();
                aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }

    }

    /**
     * Same 15-per-batch deletion with no version filter, for charge rows.
     */
    public void deleteChargeInformation(List theMetaboliteNoList) {
        int aMaxInQueryValueForDeleteAndUpdate = 15;
        int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValueForDeleteAndUpdate;

        List aList = null;
        String aMetaboliteNoStr = "";
        String aDelProfResQuery = "";
        String aMetaboliteNoAttribute = "#METABOLITENO#";
        HashMap aMap = null;

        for (int i = 0; i <= aLoopCounter; i++) {
            if ((i + 1) * aMaxInQueryValueForDeleteAndUpdate > theMetaboliteNoList.size()) {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theMetaboliteNoList.size());
            } else {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i + 1) * aMaxInQueryValueForDeleteAndUpdate);
            }
            if (aList.size() > 0) {
                aMetaboliteNoStr = aList.toString();
                aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);

                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_CHARGEINFO_QRY");
                aMap = new HashMap();
                aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }

    }

    /**
     * Same 15-per-batch deletion with no version filter, for molecule rows.
     */
    public void deleteMoleculesInformation(List theMetaboliteNoList) {
        int aMaxInQueryValueForDeleteAndUpdate = 15;
        int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValueForDeleteAndUpdate;

        List aList = null;
        String aMetaboliteNoStr = "";
        String aDelProfResQuery = "";
        String aMetaboliteNoAttribute = "#METABOLITENO#";
        HashMap aMap = null;

        for (int i = 0; i <= aLoopCounter; i++) {
            if ((i + 1) * aMaxInQueryValueForDeleteAndUpdate > theMetaboliteNoList.size()) {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, theMetaboliteNoList.size());
            } else {
                aList = theMetaboliteNoList.subList(i * aMaxInQueryValueForDeleteAndUpdate, (i + 1) * aMaxInQueryValueForDeleteAndUpdate);
            }
            if (aList.size() > 0) {
                aMetaboliteNoStr = aList.toString();
                aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);

                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "DELETE_MOLECULESINFO_QRY");
                aMap = new HashMap();
                aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
                aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap);

                PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
            }
        }

    }

    /**
     * Builds every search-result row for the profile. theFileType must be non-null. If no search
     * parameters exist, the result is empty. On an SQLException, whatever rows were collected so
     * far are returned.
     */
    public Vector getMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
        Vector aDataVector = new Vector();
        try {
            boolean isMSEFile = false;
            if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                isMSEFile = true;
            }
            // Prints at least one and at most four decimals. For example, 5 gives "5.0" and
            // 123.456789 gives "123.4568".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            Vector aRowVector;
            MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
            if (aMSDataSearchParameters != null) {
                // The mode sign follows the search polarity. LCMS and PCA peak lists get no sign
                // at all.
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST"))) {
                    aModestr = "";
                }

                String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");

                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", "" + theProfileNo);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

                // A new map per call, shared by all rows built from this result set.
                Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap();
                boolean isToRetrieveUniqueMZ = false;
                boolean isToRetrieveUniqueChemicalComposition = false;
                while (aRSet.next()) {
                    aRowVector = getMSDataSearchResultsRowVector(theProfileNo, aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType, aMetabolite_No_Info_Map, null, isToRetrieveUniqueChemicalComposition, isToRetrieveUniqueMZ, PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP);
                    if (aRowVector.size() > 0) {
                        aDataVector.addAll(aRowVector);
                    }
                }
                if (aRSet != null) {
                    aRSet.close();
                }
                aDecimalFormat = null;
                aMSDataSearchParameters = null;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Like getMSDataSearchResultDataVector, but keeps only the first row for each distinct MBYZ
     * value, in result-set order.
     */
    public Vector getDistinctMZMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
        Vector aDataVector = new Vector();
        try {
            List aUniqueMZList = new ArrayList();
            boolean isMSEFile = false;
            if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                isMSEFile = true;
            }
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            Vector aRowVector;
            MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
            if (aMSDataSearchParameters != null) {
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
                    aModestr = "-";
                }
                // Here only an LCMS peak list drops the sign; a PCA peak list keeps "+" or "-".
                if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
                    aModestr = "";
                }

                String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");

                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", "" + theProfileNo);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

                Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap();
                boolean isToRetrieveUniqueMZ = true;
                boolean isToRetrieveUniqueChemicalComposition = false;
                double aMByZ = 0.0;
                while (aRSet.next()) {
                    aMByZ = aRSet.getDouble("MBYZ");
                    // Double values are matched by exact equality, so m/z values differing in any
                    // digit count as distinct. Each lookup scans the whole list.
                    if (!aUniqueMZList.contains(aMByZ)) {
                        aRowVector = getMSDataSearchResultsRowVector(theProfileNo, aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType, aMetabolite_No_Info_Map, null, isToRetrieveUniqueChemicalComposition, isToRetrieveUniqueMZ, PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP);
                        if (aRowVector.size() > 0) {
                            // Only the first row built for this m/z is kept, even when the builder
                            // returns several.
                            aDataVector.add(aRowVector.get(0));
                        }
                        // The value is recorded even when no row was built, so later rows with the
                        // same m/z are still skipped.
                        aUniqueMZList.add(aMByZ);
                    }
                }
                if (aRSet != null) {
                    aRSet.close();
                }
                aDecimalFormat = null;
                aMSDataSearchParameters = null;
                aUniqueMZList = null;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }

    /**
     * Like getMSDataSearchResultDataVector, but the row builder is given a formula list and the
     * unique-composition flag. This is the only variant that passes a non-null list.
     */
    public Vector getDistinctChemicalFoumulaMSDataSearchResultDataVector(int theProfileNo, String theFileType) {
        Vector aDataVector = new Vector();
        try {
            List aUniqueChemicalFormulaList = new ArrayList();
            boolean isMSEFile = false;
            if (theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                isMSEFile = true;
            }
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            Vector aRowVector;
            MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
            if (aMSDataSearchParameters != null) {
                String aModestr = "+";
                if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
                    aModestr = "-";
                }
                // As in getDistinctMZMSDataSearchResultDataVector, only an LCMS peak list drops
                // the sign.
                if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
                    aModestr = "";
                }

                String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");

                HashMap aRMap = new HashMap();
                aRMap.put("#PROFILENO#", "" + theProfileNo);
                aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

                ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

                Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap();
                boolean isToRetrieveUniqueMZ = false;
                boolean isToRetrieveUniqueChemicalComposition = true;

                while (aRSet.next()) {
                    // The same aUniqueChemicalFormulaList instance is passed for every row, so its
                    // contents carry over between rows of this call.
                    aRowVector = getMSDataSearchResultsRowVector(theProfileNo, aRSet, aDecimalFormat, aModestr, isMSEFile, theFileType, aMetabolite_No_Info_Map, aUniqueChemicalFormulaList, isToRetrieveUniqueChemicalComposition, isToRetrieveUniqueMZ, PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP);
                    if (aRowVector.size() > 0) {
                        aDataVector.addAll(aRowVector);
                    }

                }
                if (aRSet != null) {
                    aRSet.close();
                }
                aDecimalFormat = null;
                aMSDataSearchParameters = null;
                aUniqueChemicalFormulaList = null;
            }
        } catch (SQLException theEx) {
            theEx.printStackTrace();
        }
        return aDataVector;
    }

}
