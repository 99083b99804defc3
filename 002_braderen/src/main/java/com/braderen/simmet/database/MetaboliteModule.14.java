package com.braderen.simmet.database;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSMSDataSearchResults;
import com.braderen.simmet.data.MSSearchResultsRowData;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.utility.MSSearchResultsRowDataComparator;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs metabolite and search result queries. Each query is looked up by section and key, its
 * #NAME# placeholders are replaced from a map, and the rows are copied into data objects. Most
 * methods print exceptions and return null, an empty value or a partial result instead of
 * throwing.
 */
public class MetaboliteModule extends AbstractDataModule
{

    /**
     * Name of search result section to be used
     */
    private String itsMSDataSearchResultsSectionName = "";

    /**
     * Name of MS/MS search result section to be used
     */
    private String itsMSMSDataSearchResultsSectionName = "";

    /**
     * Expands each peak row into one row object per metabolite candidate. All candidates of a peak
     * share its m/z, intensity, retention time, charge, adduct, peak list and group. Returns null
     * when the query yields no result set or fails before the list is created. If a later row
     * fails, the partly filled list is returned unsorted.
     */
    public List<MSSearchResultsRowData> getLCMSPeakListPanelMSDataSearchResultSet(final int theProfileNo)
    {
        ResultSet aResultSet = null;
        List<MSSearchResultsRowData> aMSSeachResultsRowDataList = null;

        try
        {
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_FOR_LCMS_PEAKLIST_PANEL_QRY");
            final HashMap aRMap = new HashMap();
            // The profile number is substituted into the query text as a string.
            aRMap.put("#PROFILENO#", "" + theProfileNo);
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

            aResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

            if (aResultSet != null)
            {
                aMSSeachResultsRowDataList = new ArrayList<MSSearchResultsRowData>();

                while (aResultSet.next())
                {
                    double aMBYZ = aResultSet.getDouble("MBYZ");
                    double aINTENSITY = aResultSet.getDouble("INTENSITY");
                    double aRETENTION_TIME = aResultSet.getDouble("RETENTION_TIME");
                    aResultSet.getDouble("DRIFT_TIME");
                    int aChargeState = aResultSet.getInt("CHARGE_STATE");
                    String aAdductString = aResultSet.getString("ADDUCT");
                    String aPEAKLIST_NAME = aResultSet.getString("PEAKLIST_NAME");
                    final int aLCMS_GROUP_ID = aResultSet.getInt("LCMS_GROUP_ID");

                    final int aOffSet = aResultSet.getInt("OFFSET");
                    final int aTotalBytes = aResultSet.getInt("TOTALBYTES");
                    // The helper reads this peak's stored candidates from OFFSET and TOTALBYTES.
                    // It returns four parallel lists: metabolite numbers, theoretical m/z, delta
                    // mass and index values. The loop below is bounded by the first list, so the
                    // other three must be at least as long.
                    List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 0);

                    List<Integer> aMetaboliteNoList = (List<Integer>) aResultList.get(0);
                    List<Double> aTHEORETICALMBYZ_LIST = (List) aResultList.get(1);
                    List<Double> aDELTAMASS_LIST = (List) aResultList.get(2);
                    List<Integer> aINDEX_VALUE_LIST = (List) aResultList.get(3);

                    for (int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++)
                    {
                        MSSearchResultsRowData aMSSearchResultsRowData = new MSSearchResultsRowData();
                        aMSSearchResultsRowData.setLCMSGroupID(aLCMS_GROUP_ID);
                        aMSSearchResultsRowData.setRetentionTime(aRETENTION_TIME);
                        aMSSearchResultsRowData.setExperimentalMZ(aMBYZ);
                        aMSSearchResultsRowData.setIntensity(aINTENSITY);
                        aMSSearchResultsRowData.setChargeState(aChargeState);
                        aMSSearchResultsRowData.setAdduct(aAdductString);
                        aMSSearchResultsRowData.setPeakListName(aPEAKLIST_NAME);
                        aMSSearchResultsRowData.setMetaboliteNo(aMetaboliteNoList.get(aIndex));
                        aMSSearchResultsRowData.setDeltaMass(aDELTAMASS_LIST.get(aIndex));
                        aMSSearchResultsRowData.setTheoreticalMZ(aTHEORETICALMBYZ_LIST.get(aIndex));
                        aMSSearchResultsRowData.setIndexValue(aINDEX_VALUE_LIST.get(aIndex));
                        aMSSeachResultsRowDataList.add(aMSSearchResultsRowData);
                    }
                }

                // Sorting happens once after all peaks are read, so the comparator orders
                // candidates across peaks, not within each peak.
                Collections.sort(aMSSeachResultsRowDataList, new MSSearchResultsRowDataComparator());

                return aMSSeachResultsRowDataList;
            }
        } catch (Exception theException)
        {
            theException.printStackTrace();
        }

        return aMSSeachResultsRowDataList;
    }

    public ResultSet getLCMS_PCAPeaklistSelectedMSDataSearchResultSet(final int theProfileNo, final int theIndexValue)
    {
        ResultSet aResultSet = null;

        aResultSet = getMSDataSearchResultSet(theProfileNo);

        return aResultSet;
    }

    /**
     * The result set is returned open, so the caller must close it. Any failure returns null.
     */
    public ResultSet getHighestScoreMSMSResultsRow(final int theProfileNo)
    {
        ResultSet aRSet = null;
        String aQuery = "";

        try
        {
            aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_LCMS_SEARCH_RESULTS_QRY");
            final HashMap aMap = new HashMap();
            aMap.put("#PROFILENO#", theProfileNo);
            aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
        } catch (Exception theException)
        {
            theException.printStackTrace();
            aRSet = null;
        }

        return aRSet;
    }

    /**
     * Executes the query and puts the result in map
     *
     * @return Metabolite abbreviation/class map.
     */
    public Map<Integer, MetaboliteAbbrClassInfo> getMetaboliteNoAbbrClassMap()
    {
        // The tree map iterates in ascending metabolite number, and a repeated number keeps the
        // last row read.
        final Map<Integer, MetaboliteAbbrClassInfo> aMetaboliteNoAbbrClassObjectMap = new TreeMap<Integer, MetaboliteAbbrClassInfo>();
        MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = null;

        try
        {
            final String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITENO_ABBR_CLASS_QRY");

            ResultSet aRSet = null;
            // Flag value 1 sends the query to the client-populated database; any other value uses
            // the main database.
            if (PApplication.itsCLIENT_POPULATED_DB == 1)
            {
                aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aQuery);
            } else
            {
                aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
            }
            if (aRSet != null)
            {
                while (aRSet.next())
                {
                    aMetaboliteAbbrClassInfo = new MetaboliteAbbrClassInfo();
                    final int aMetaboliteNo = new Integer(aRSet.getInt("METABOLITENO"));
                    aMetaboliteAbbrClassInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
                    aMetaboliteAbbrClassInfo.setMetaboliteClass(aRSet.getString("MAIN_CLASS"));
                    aMetaboliteAbbrClassInfo.setKingdom(aRSet.getString("KINGDOM"));
                    aMetaboliteAbbrClassInfo.setSuperClass(aRSet.getString("SUPER_CLASS"));
                    aMetaboliteAbbrClassInfo.setSubClass(aRSet.getString("SUB_CLASS"));
                    aMetaboliteAbbrClassInfo.setMetaboliteID(aRSet.getString("METABOLITEID"));
                    aMetaboliteAbbrClassInfo.setComposition(aRSet.getString("COMPOSITION"));
                    aMetaboliteAbbrClassInfo.setMass(aRSet.getDouble("MASS"));
                    aMetaboliteAbbrClassInfo.setMetaboliteNo(aMetaboliteNo);
                    aMetaboliteAbbrClassInfo.setCASRegistryNum(aRSet.getString("CAS_REGISTRY_NUMBER"));
                    aMetaboliteNoAbbrClassObjectMap.put(aMetaboliteNo, aMetaboliteAbbrClassInfo);
                }

                aRSet.close();
            }
        } catch (Exception theException)
        {
            theException.printStackTrace();
            // Any failure returns null rather than a partial map, so callers must handle null.
            return null;
        }

        return aMetaboliteNoAbbrClassObjectMap;
    }

    /**
     * Uses the fixed HTPINFO query section rather than the configured section names. Only the
     * first row is read. The result is never null: a missing row, a null column or an SQLException
     * all give "".
     */
    public String getMZIntensityDetailsForExportMap(final int theProfileNo, final int theMetaboliteNo)
    {
        ResultSet aRSet;
        String aMZIntensityStr = null;

        try
        {
            String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_MZ_INTENSITYDETAILS_QRY");
            final HashMap aRMap = new HashMap();
            aRMap.put("#PROFILENO#", "" + theProfileNo);
            aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

            if (aRSet != null && aRSet.next())
            {
                aMZIntensityStr = (String) aRSet.getObject("MZ_INTENSITY_STR");
                aRSet.close();
            }
        }
        catch (SQLException theEx)
        {
            theEx.printStackTrace();
        }

        if (aMZIntensityStr == null)
        {
            aMZIntensityStr = "";
        }

        return aMZIntensityStr;
    }

    public Map getMetaboliteNoCarbonDoubleBondStrMap(final List theMetaboliteNoList, final boolean theIsXLSCSVFileFormat)
    {
        final Map aMetaboliteNoCarbonDoubleBondStrMap = new LinkedHashMap();

        try
        {
            final String aGetQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_CARBON_DOUBLEBOND_COUNT_QRY");
            // metabolite numbers are queried in chunks of this size
            int aMaxInQueryValue = 500;
            // Numbers are sent at most 500 per query. The loop runs size / 500 + 1 times, so 1200
            // numbers give chunks [0,500), [500,1000) and [1000,1200). For 1000 numbers the third
            // chunk is [1000,1000), and the size check below skips it. An empty input list yields
            // one empty chunk and an empty map.
            final int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValue;

            List aList = null;
            List aCarbonDoubleBondList = null;
            String aMetaboliteNoStr = "";
            String aQuery = "";
            final String aMetaboliteNoAttribute = "#METABOLITENO#";
            HashMap aMap = null;
            ResultSet aRSet = null;

            // The value type depends on the format. For XLS/CSV each metabolite maps to a
            // two-element list [carbon count, double bond count]; otherwise it maps to a display
            // string. Keys come from the METABOLITENO column, the linked map keeps query row
            // order, and a repeated number keeps its last value.
            if (theIsXLSCSVFileFormat)
            {
                for (int i = 0; i <= aLoopCounter; i++)
                {
                    if ((i + 1) * aMaxInQueryValue > theMetaboliteNoList.size())
                    {
                        aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, theMetaboliteNoList.size());
                    } else
                    {
                        aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, (i + 1) * aMaxInQueryValue);
                    }

                    if (aList.size() > 0)
                    {

                        aMetaboliteNoStr = aList.toString();
                        // List.toString gives "[1, 2, 3]". Dropping the first and last character
                        // leaves "1, 2, 3", which replaces #METABOLITENO# in the query text.
                        aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);
                        aQuery = aGetQuery;
                        aMap = new HashMap();

                        aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);

                        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
                        if (PApplication.itsCLIENT_POPULATED_DB == 1)
                        {
                            aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aQuery);
                        }
                        aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                        if (aRSet != null)
                        {
                            while (aRSet.next())
                            {
                                aCarbonDoubleBondList = new ArrayList();
                                aCarbonDoubleBondList.add(new Integer(aRSet.getInt("CARBON_COUNT")));
                                aCarbonDoubleBondList.add(new Integer(aRSet.getInt("DOUBLEBOND_COUNT")));
                                aMetaboliteNoCarbonDoubleBondStrMap.put(aRSet.getInt("METABOLITENO"), aCarbonDoubleBondList);
                            }
                            aRSet.close();
                        }
                    }
                }
            } else
            {
                for (int i = 0; i <= aLoopCounter; i++)
                {
                    if ((i + 1) * aMaxInQueryValue > theMetaboliteNoList.size())
                    {
                        aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, theMetaboliteNoList.size());
                    } else
                    {
                        aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, (i + 1) * aMaxInQueryValue);
                    }

                    if (aList.size() > 0)
                    {

                        aMetaboliteNoStr = aList.toString();
                        aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);
                        aQuery = aGetQuery;
                        aMap = new HashMap();

                        aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);

                        aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
                        aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                        if (aRSet != null)
                        {
                            int aCarbonCount = -1;
                            int aDoubleBondCount = -1;
                            String aCarbonDoubleBondString = "";
                            while (aRSet.next())
                            {
                                // getInt returns 0 for an SQL NULL, so a missing count arrives as
                                // 0, not -1. Only a stored negative value is left out of the
                                // string.
                                aCarbonCount = aRSet.getInt("CARBON_COUNT");
                                aDoubleBondCount = aRSet.getInt("DOUBLEBOND_COUNT");
                                // A count below zero is omitted, but the COLON_LBL label is still
                                // added. Carbon 18 and double bonds 2 give "18" + label + "2";
                                // carbon -1 and double bonds 3 give label + "3". When both are
                                // negative the entry maps to an empty string.
                                if (aCarbonCount > -1 || aDoubleBondCount > -1)
                                {
                                    aCarbonDoubleBondString = "";
                                    if (aCarbonCount > -1)
                                    {
                                        aCarbonDoubleBondString = aCarbonDoubleBondString + aCarbonCount;
                                    }
                                    aCarbonDoubleBondString = aCarbonDoubleBondString + MenuBundle.getValue("COLON_LBL");
                                    if (aDoubleBondCount > -1)
                                    {
                                        aCarbonDoubleBondString = aCarbonDoubleBondString + aDoubleBondCount;
                                    }
                                    aMetaboliteNoCarbonDoubleBondStrMap.put(aRSet.getInt("METABOLITENO"), aCarbonDoubleBondString);
                                } else
                                {
                                    aMetaboliteNoCarbonDoubleBondStrMap.put(aRSet.getInt("METABOLITENO"), "");
                                }
                            }
                            aRSet.close();
                        }

                    }
                }
            }
        } catch (Exception theException)
        {
            // On an exception the map is returned with whatever chunks were already read.
            theException.printStackTrace();
        }

        return aMetaboliteNoCarbonDoubleBondStrMap;
    }

    /**
     * Returns metabolite information object for provided metabolite number.<br>
     * Executes query <b>GET_METABOLITEINFO_COMPOSITION_QRY</b> for retrieving metabolite information.<br>
     *
     * @param theMetaboliteNo Number of metabolite id.
     * @return Object containing metabolite information.<br>
     *         <b>null</b> if no record is found in result set.
     */
    public MetaboliteInfo getMetaboliteInfoForMSAnnotaionSearchResults(final int theMetaboliteNo)
    {
        ResultSet aRSet = null;
        String aGetSearchResultQuery = "";
        MetaboliteInfo aMetaboliteInfo = null;

        try
        {
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITEINFO_COMPOSITION_QRY");
            final HashMap aRMap = new HashMap();
            aRMap.put("#METABOLITENO#", "" + theMetaboliteNo);
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
            if (PApplication.itsCLIENT_POPULATED_DB == 1)
            {
                aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
            } else
            {
                aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
            }

            // With several matching rows the last one wins, and only the composition is filled in.
            while (aRSet != null && aRSet.next())
            {
                aMetaboliteInfo = new MetaboliteInfo();
                aMetaboliteInfo.setComposition(aRSet.getString("COMPOSITION"));
            }
            if (aRSet != null)
            {
                aRSet.close();
            }
        }
        catch (SQLException theEx)
        {
            theEx.printStackTrace();
        }

        return aMetaboliteInfo;
    }

    /**
     * Constructs <br>
     * other metabolite properties string
     */
    public StringBuffer getOtherDatabaseMetaboliteProperties(final MetaboliteInfo theMetaboliteInfo, final NISTFragmentInfo theNISTFragmentInfo)
    {
        // Both arguments and every string getter used here must be non-null. Each non-empty field
        // adds one "Label: value ,<br/>" entry, and the NIST ID is added only when it is above
        // zero.
        final StringBuffer aDataBaseString = new StringBuffer();
        if (theMetaboliteInfo.getCasRegistryNumber().length() > 0)
        {
            aDataBaseString.append("CAS Registry Number: " + theMetaboliteInfo.getCasRegistryNumber() + " ," + "<br/>");
        }
        if (theNISTFragmentInfo.getNISTID() > 0)
        {
            aDataBaseString.append("NIST#: " + theNISTFragmentInfo.getNISTID() + " ," + "<br/>");
        }
        if (theMetaboliteInfo.getSmiles().length() > 0)
        {
            aDataBaseString.append("SMILES: " + theMetaboliteInfo.getSmiles() + " ," + "<br/>");
        }
        if (theMetaboliteInfo.getInChiIdentifier().length() > 0)
        {
            aDataBaseString.append("InChi Identifier: " + theMetaboliteInfo.getInChiIdentifier() + " ," + "<br/> ");
        }
        if (theMetaboliteInfo.getPUBCHEMID().length() > 0)
        {
            aDataBaseString.append("PUBCHEM_ID: " + theMetaboliteInfo.getPUBCHEMID() + " ,<br/>");
        }
        if (theMetaboliteInfo.getMETLINID().length() > 0)
        {
            aDataBaseString.append("METLIN_ID: " + theMetaboliteInfo.getMETLINID() + " ,<br/> ");
        }
        if (theMetaboliteInfo.getKEGGID().length() > 0)
        {
            aDataBaseString.append("KEGG_ID: " + theMetaboliteInfo.getKEGGID() + " ,<br/>");
        }
        if (theMetaboliteInfo.getHMDBID().length() > 0)
        {
            aDataBaseString.append("HMDB_ID: " + theMetaboliteInfo.getHMDBID() + " ,<br/>");
        }
        if (theMetaboliteInfo.getChebiID().length() > 0)
        {
            aDataBaseString.append("CHEBI_ID: " + theMetaboliteInfo.getChebiID() + " ,<br/>");
        }
        if (theMetaboliteInfo.getInChIKey().length() > 0)
        {
            aDataBaseString.append("InChi Key: " + theMetaboliteInfo.getInChIKey() + ".,<br/>");
        }

        if (aDataBaseString.length() > 0)
        {
            // The last comma in the buffer always belongs to the final entry, since every entry
            // ends with ",<br/>" and nothing after it holds a comma. For example "CAS Registry
            // Number: 123 ,<br/>" becomes "CAS Registry Number: 123 <br/>". The length check
            // matters because on an empty buffer lastIndexOf returns -1 and deleteCharAt(-1)
            // throws.
            aDataBaseString.deleteCharAt(aDataBaseString.lastIndexOf(","));//to remove last comma
        }

        return aDataBaseString;
    }

    /**
     * Returns MSMSDataSearchResults
     */
    public List<MSMSDataSearchResults> getMSMSDataSearchResults(final int theLCMSProfileNo)
    {
        // A null result set gives an empty list, and an SQLException returns the rows read so far.
        // Anything thrown before the row loop propagates to the caller.
        List<MSMSDataSearchResults> aMSMSDataSearchResultsList = new ArrayList<MSMSDataSearchResults>();

        String aGetSearchResultQuery = "";
        if (PApplication.itsCLIENT_POPULATED_DB == 1)
        {
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_ALL_QRY");
        } else
        {
            aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
        }

        final HashMap aRMap = new HashMap();
        aRMap.put("#PROFILENO#", "" + theLCMSProfileNo);
        aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

        String aComposition = "";
        String aMetaboliteId = "";
        double aMass = 0;
        final ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
        MSMSDataSearchResults aMSMSDataSearchResults = null;

        if (aRSet != null)
        {
            try
            {
                while (aRSet.next())
                {
                    // Values are reset for every row. A row whose lookup returns null then gets an
                    // empty id, an empty composition and mass 0 instead of the previous row's
                    // values.
                    aComposition = "";
                    aMetaboliteId = "";
                    final int aMetaboliteNo = aRSet.getInt("METABOLITENO");
                    aMass = 0;

                    // With a client-populated database the metabolite details are not taken from
                    // the result columns. They are fetched per row by metabolite number.
                    if (PApplication.itsCLIENT_POPULATED_DB == 1)
                    {
                        final MetaboliteInfo aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
                        if (aMetaboliteInfo != null)
                        {
                            aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
                            aComposition = aMetaboliteInfo.getComposition();
                            aMass = aMetaboliteInfo.getMass();
                        }
                    } else
                    {
                        aMetaboliteId = aRSet.getString("METABOLITEID");
                        aComposition = aRSet.getString("COMPOSITION");
                        aMass = aRSet.getDouble("MASS");
                    }

                    aMSMSDataSearchResults = new MSMSDataSearchResults();
                    aMSMSDataSearchResults.setMetaboliteRank(aRSet.getInt("RANK"));
                    aMSMSDataSearchResults.setMetaboliteScore(aRSet.getDouble("SCORE"));
                    aMSMSDataSearchResults.setMetaboliteID(aMetaboliteId);
                    aMSMSDataSearchResults.setChemicalComposition(aComposition);
                    aMSMSDataSearchResults.setMetaboliteNo(aMetaboliteNo);
                    aMSMSDataSearchResults.setTheoreticalMByZ(aRSet.getDouble("THEORETICALMBYZ"));
                    aMSMSDataSearchResults.setDeltaMass(aRSet.getDouble("DELTAMASS"));
                    aMSMSDataSearchResults.setMetaboliteMass(aMass);
                    aMSMSDataSearchResults.setSelctedResult(aRSet.getBoolean("IS_SELECTED_RESULT"));
                    // These columns must hold Map objects. Any other type throws
                    // ClassCastException, which the SQLException handler does not catch.
                    aMSMSDataSearchResults.setFragmentNoAndPattrenScoreMap((Map) aRSet.getObject("FRAGMENTNO_PATTERN_SCORE"));
                    aMSMSDataSearchResults.setFragmentNoForMaxScoreOrEnergy(aRSet.getInt("FRAGMENT_NO"));
                    aMSMSDataSearchResults.setUniqueMZAndRIValueMap((Map) aRSet.getObject("UNIQUEMZ_RI_MAP"));
                    aMSMSDataSearchResultsList.add(aMSMSDataSearchResults);
                }
            } catch (final SQLException theException)
            {

                theException.printStackTrace();
            }
        }
        return aMSMSDataSearchResultsList;
    }
}
