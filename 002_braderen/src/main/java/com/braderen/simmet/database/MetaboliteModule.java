package com.braderen.simmet.database;

import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchParameters;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.MSDataSearchResults;
import com.braderen.simmet.data.MSMSDataSearchResults;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.ProfileDetails;
import java.text.DecimalFormat;
import java.util.Iterator;
import com.braderen.product.app.PApplication;
import com.braderen.product.database.DBModuleFactory;
import com.braderen.simmet.data.DataBaseSearchResults;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteChargeInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;
import com.braderen.simmet.data.ExportMSAndMSMSDataResultsParams;
import java.util.HashSet;
import java.util.LinkedHashMap;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import java.util.TreeSet;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.ExportCEFMetaboliteData;
import com.braderen.simmet.data.MSSearchResultsRowData;
import com.braderen.simmet.utility.MSSearchResultsRowDataComparator;

public class MetaboliteModule extends AbstractDataModule
{
    /** Section Name in the Query File */
    private String itsParamSectionName = "";


    /**
     * Name of search result section to be used
     */
    private String itsMSDataSearchResultsSectionName = "";
    private String itsDataBaseSearchResultsSectionName = "";

    /**
     * Name of MS/MS search result section to be used
     */
    private String itsMSMSDataSearchResultsSectionName = "";
    private Map itsHTPReportMByZNoOfHitsMap;

	/**
	 * Maps each rounded experimental m/z to the total MS/MS hit count of its profile. It is
	 * rebuilt by each export call.
	 */
	private Map itsMSAndMSMSDataMByZNoOfHitsMap;
    private Map itsMSAndMSMSSetResultsMetaboliteNoMassMap;

	/**
	 * Maps an m/z string to an MS/MS profile number. It is reset by each combined-results call.
	 */
	private TreeMap itsMSAndMSMSDataMZProfileNoMap;

	/**
	 * Maps an export row index to a metabolite number. Insertion order follows the row order.
	 */
	private Map itsExportSelRowIndexMetaboliteNoMap;

	/**
	 * Holds the distinct metabolite numbers in the last export.
	 */
	private Set itsExportMetaboliteNoSet;
    private Boolean isSelectedValue = false;

	/**
	 * Index value stored for entries with no matched metabolite.
	 */
	private int itsDefaultValue = -1;

	/**
	 * Written to column 11 of every inserted row.
	 */
	private int DEFAULT_SELECTED_INDEX = -1;


    /**
     * Creates an instance of MetaboliteModule and sets the query section names.
     */
    public MetaboliteModule()
    {
        // These section names select the groups of named queries in the query file and must match
        // those section headers.
        this.itsSectionName = "METABOLITEINFO";
        itsParamSectionName = "SEARCHPARAMS";
        this.itsMSDataSearchResultsSectionName = "MSDATASEARCHRESULTS";
        this.itsMSMSDataSearchResultsSectionName = "MSMSDATASEARCHRESULTS";
        this.itsDataBaseSearchResultsSectionName = "DATABASESEARCHRESULTS";

    }

    public void addMSDataSearchParam( final int theSelProfileNo, final MSDataSearchParameters theMSDataSearchParameters )
    {
        String aQuery = PAppDataBase.getQueryManager().getQuery( itsParamSectionName, "UPDATE_PROPS_QRY" );
        try
        {
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
            // Upsert: update the stored parameters for this profile and type first, and insert
            // only when no row was updated. The update and insert queries bind their parameters in
            // different orders: object, profile, type versus profile, type, object.
            aPStmt.setObject( 1, theMSDataSearchParameters );
            aPStmt.setInt( 2, theSelProfileNo );
            // parameter type of the MS search
            aPStmt.setInt( 3, 4 );

            int aUpdate = PAppDataBase.getDatabase().executeUpdate( aPStmt );

            if ( aPStmt != null )
            {
                aPStmt.close();
            }

            if ( aUpdate == 0 )
            {
                aQuery = PAppDataBase.getQueryManager().getQuery( itsParamSectionName, "ADD_PROPS_QRY" );

                aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );

                aPStmt.setInt( 1, theSelProfileNo );
                aPStmt.setInt( 2, 4 );
                aPStmt.setObject( 3, theMSDataSearchParameters );

                PAppDataBase.getDatabase().executeUpdate( aPStmt );

                if ( aPStmt != null )
                {
                    aPStmt.close();
                }
            }
        } catch ( SQLException theEx )
        {
            // Failures are only printed, so the caller cannot tell that nothing was stored.
            theEx.printStackTrace();
        }

    }


    /**
     * High-throughput variant. The caller prepares both statements with all other parameters
     * already bound and keeps ownership, so they are neither closed here nor rebound beyond the
     * profile number. This lets one pair of statements be reused across many profiles.
     */
    public void addHTPMSDataSearchParam( PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt,
                                         int theProfileNo )
    {


        try
        {

            // On the update statement the profile number is at index 2; on the insert statement it
            // is at index 1.
            theUpdatePStmt.setInt( 2, theProfileNo );

            int aUpdate = PAppDataBase.getDatabase().executeUpdate( theUpdatePStmt );

            if ( aUpdate == 0 )
            {
                theAddPStmt.setInt( 1, theProfileNo );

                PAppDataBase.getDatabase().executeUpdate( theAddPStmt );

            }
        } catch ( SQLException theSQLException )
        {
            theSQLException.printStackTrace();
        }

    }


    public void addDatabaseSearchParam( final int theSelProfileNo,
                                        final DataBaseSearchParameters theDataBaseSearchParameters )
    {
        String aQuery = PAppDataBase.getQueryManager().getQuery( itsParamSectionName, "UPDATE_PROPS_QRY" );

        try
        {
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
            aPStmt.setObject( 1, theDataBaseSearchParameters );
            aPStmt.setInt( 2, theSelProfileNo );
            // parameter type of the database search
            aPStmt.setInt( 3, 5 );

            int aUpdate = PAppDataBase.getDatabase().executeUpdate( aPStmt );

            if ( aPStmt != null )
            {
                aPStmt.close();
            }

            if ( aUpdate == 0 )
            {
                aQuery = PAppDataBase.getQueryManager().getQuery( itsParamSectionName, "ADD_PROPS_QRY" );
                aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
                aPStmt.setInt( 1, theSelProfileNo );
                aPStmt.setInt( 2, 5 );
                aPStmt.setObject( 3, theDataBaseSearchParameters );
                PAppDataBase.getDatabase().executeUpdate( aPStmt );

                if ( aPStmt != null )
                {
                    aPStmt.close();
                }
            }
        } catch ( SQLException theSQLException )
        {
            theSQLException.printStackTrace();
        }
    }


    public void addMSMSDataSearchParam( final int theSelProfileNo,
                                        final MSMSDataSearchParameters theMSMSDataSearchParameters )
    {
        String aQuery = PAppDataBase.getQueryManager().getQuery( itsParamSectionName, "UPDATE_PROPS_QRY" );
        try
        {
            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
            aPStmt.setObject( 1, theMSMSDataSearchParameters );
            aPStmt.setInt( 2, theSelProfileNo );
            // parameter type of the MS/MS search
            aPStmt.setInt( 3, 8 );

            int aUpdate = PAppDataBase.getDatabase().executeUpdate( aPStmt );

            if ( aPStmt != null )
            {
                aPStmt.close();
            }

            if ( aUpdate == 0 )
            {
                aQuery = PAppDataBase.getQueryManager().getQuery( itsParamSectionName, "ADD_PROPS_QRY" );
                aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
                aPStmt.setInt( 1, theSelProfileNo );
                aPStmt.setInt( 2, 8 );
                aPStmt.setObject( 3, theMSMSDataSearchParameters );
                PAppDataBase.getDatabase().executeUpdate( aPStmt );

                if ( aPStmt != null )
                {
                    aPStmt.close();
                }
            }
        } catch ( SQLException theEx )
        {
            theEx.printStackTrace();
        }


    }


    public void addHTPMSMSDataSearchParam( PreparedStatement theUpdatePStmt, PreparedStatement theAddPStmt,
                                           int theProfileNo, MSMSDataSearchParameters theMSMSDataSearchParameters )
    {


        try
        {
            // Unlike the MS variant, the parameters object is rebound on each call: at index 1 for
            // update and index 3 for insert.
            theUpdatePStmt.setObject( 1, theMSMSDataSearchParameters );
            theUpdatePStmt.setInt( 2, theProfileNo );

            int aUpdate = PAppDataBase.getDatabase().executeUpdate( theUpdatePStmt );

            if ( aUpdate == 0 )
            {
                theAddPStmt.setInt( 1, theProfileNo );

                theAddPStmt.setObject( 3, theMSMSDataSearchParameters );

                PAppDataBase.getDatabase().executeUpdate( theAddPStmt );

            }
        } catch ( SQLException theSQLException )
        {
            theSQLException.printStackTrace();
        }


    }


    public MSDataSearchParameters getMSDataSearchParam( final int theProfileNo, final int theSearchType )
    {

        try
        {
            String aSrchParamQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsParamSectionName, "GET_SRCH_PARAM_QRY" );

            HashMap aRMap = new HashMap();
            aRMap.put( "#PROFILENO#", theProfileNo + "" );
            aRMap.put( "#PARAMTYPE#", theSearchType + "" );

            // The query text is built by replacing the #PROFILENO# and #PARAMTYPE# tokens with the
            // numbers as text.
            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery( aSrchParamQuery, aRMap );

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery( aSrchParamQuery );
            MSDataSearchParameters aMSDataSearchParameters = null;
            if ( aRSet != null )
            {
                // If several rows match, the last one read wins.
                while ( aRSet.next() )
                {
                    aMSDataSearchParameters = ( MSDataSearchParameters ) aRSet.getObject( 1 );
                }

                aRSet.close();

                // Returns null when no row matches, when the result set is null or when the query
                // fails.
                return aMSDataSearchParameters;
            }
        } catch ( SQLException theEx )
        {
            theEx.printStackTrace();
        }

        return null;

    }


    public DataBaseSearchParameters getDatabaseSearchParam( final int theProfileNo, final int theSearchType )
    {

        try
        {
            String aSrchParamQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsParamSectionName, "GET_SRCH_PARAM_QRY" );

            HashMap aRMap = new HashMap();
            aRMap.put( "#PROFILENO#", theProfileNo + "" );
            aRMap.put( "#PARAMTYPE#", theSearchType + "" );

            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery( aSrchParamQuery, aRMap );

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery( aSrchParamQuery );
            DataBaseSearchParameters aDataBaseSearchParameters = null;

            while ( aRSet.next() )
            {
                // If several rows match, the last one read wins. The result is null when none
                // match.
                aDataBaseSearchParameters = ( DataBaseSearchParameters ) aRSet.getObject( 1 );
            }

            if ( aRSet != null )
            {
                aRSet.close();
            }

            return aDataBaseSearchParameters;

        } catch ( SQLException theSQLException )
        {
            theSQLException.printStackTrace();
        }

        return null;
    }


    public MSMSDataSearchParameters getMSMSDataSearchParam( final int theProfileNo, final int theSearchType )
    {

        try
        {
            String aSrchParamQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsParamSectionName, "GET_SRCH_PARAM_QRY" );

            HashMap aRMap = new HashMap();
            aRMap.put( "#PROFILENO#", theProfileNo + "" );
            aRMap.put( "#PARAMTYPE#", theSearchType + "" );

            aSrchParamQuery = PAppDataBase.getQueryManager().getQuery( aSrchParamQuery, aRMap );

            ResultSet aRSet = PAppDataBase.getDatabase().executeQuery( aSrchParamQuery );
            MSMSDataSearchParameters aMSMSDataSearchParameters = null;
            if ( aRSet != null )
            {
                while ( aRSet.next() )
                {
                    aMSMSDataSearchParameters = ( MSMSDataSearchParameters ) aRSet.getObject( 1 );
                }

                aRSet.close();

                return aMSMSDataSearchParameters;
            }
        } catch ( SQLException theEx )
        {
            theEx.printStackTrace();
        }
        return null;
    }


    public int getMaxIndexValue()
    {
        String aMax_IndexQuery = PAppDataBase.getQueryManager()
                .getQuery( itsMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY" );
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery( aMax_IndexQuery );
        int aindex = 0;
        List aAllIndexList = new ArrayList();
        try
        {
            if ( aRSet != null )
            {
                while ( aRSet.next() )
                {
                    List aIndexList = ( List ) aRSet.getObject( 1 );
                    aAllIndexList.addAll( aIndexList );

                }
            }

            aRSet.close();

        } catch ( SQLException theException )
        {
            theException.printStackTrace();
        }
        if ( !aAllIndexList.isEmpty() )
        {
            Collections.sort( aAllIndexList );
            // Merges the index lists from every row, sorts them and takes the last element as the
            // maximum. For example, rows [3, 7] and [5] give [3, 5, 7], so the result is 7. With
            // no rows the result stays 0. Elements must be mutually comparable for the sort, and
            // their text must parse as an int.
            aindex = new Integer( aAllIndexList.get( aAllIndexList.size() - 1 ).toString() );

        }

        return aindex;
    }


    public int getMaxIndexValueForMsms()
    {
        String aMax_IndexQuery = PAppDataBase.getQueryManager()
                .getQuery( itsMSMSDataSearchResultsSectionName, "GET_MAX_INDEX_QRY" );
        ResultSet aRSet = PAppDataBase.getDatabase().executeQuery( aMax_IndexQuery );
        int aindex = 0;
        try
        {
            if ( aRSet != null )
            {
                while ( aRSet.next() )
                {
                    // Each row overwrites the previous value, so the result is the first column of
                    // the last row returned. The result is 0 when there are no rows.
                    aindex = aRSet.getInt( 1 );

                }
            }

            aRSet.close();

        } catch ( SQLException theException )
        {
            theException.printStackTrace();
        }
        return aindex;
    }


    public void getDefaultSelectionForLCMSMSSearch( Vector theDataVector )
    {
        Vector aSingleRowDataVector = null;
        int RETENTION_TIME_COL = 2, OBSERVED_MZ_COL = 3, DELTA_MASS_COL = 4, MAIN_CLASS_COL = 7, ABBREVIATION_COL =
                9, COMPOSITION_COL = 10, SCORE_COL = 11, IDENTIFIED_COMPOUND_COL = 12, METABOLITE_NO_HIDDEN_COL =
                13, PROFILE_NO_HIDDEN_COL = 14, IS_MSMS_SEARCH_HIDDEN_COL = 15, ROW_INDEX_HIDDEN_COL =
                16, FILE_NAME_HIDDEN_COL = 17, SEARCH_RESULT_INDEX_VALUE = 18,theProfileNo = 0,aSearchIndexValue = 0;
        boolean isSelected = true;
        for ( int i = 0; i < theDataVector.size(); i++ )
        {

            aSingleRowDataVector = ( Vector ) theDataVector.get( i );
            // The literal indices match the named constants above: 15 is
            // IS_MSMS_SEARCH_HIDDEN_COL, 14 is PROFILE_NO_HIDDEN_COL and 18 is
            // SEARCH_RESULT_INDEX_VALUE. Rows whose MS/MS flag is anything other than "true" (in
            // any case) are marked as the selected result.
            if ( ! ( aSingleRowDataVector.get( 15 ).toString().equalsIgnoreCase( "true" ) ) )
            {
                // A null or non-numeric cell throws here. Nothing in this method catches it, so
                // the remaining rows are skipped.
                theProfileNo = new Integer( aSingleRowDataVector.get( 14 ).toString() );
                aSearchIndexValue = new Integer( aSingleRowDataVector.get( 18 ).toString() );
                updateIsSelectedSearchResult( theProfileNo, aSearchIndexValue, isSelected );
            }
        }
    }


    public void updateIsSelectedSearchResult( int theProfileNo, int theIndexValue, Boolean isSelected )
    {
        try
        {
            String aUpdateResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QUERY" );

            ResultSet aResultSet = getMSDataSearchResultSet( theProfileNo );

            try
            {
                while ( aResultSet.next() )
                {
                    PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aUpdateResultQuery );
                    int aOffSet = aResultSet.getInt( "OFFSET" );
                    int aTotalBytes = aResultSet.getInt( "TOTALBYTES" );
                    // read only the index value list of the stored search results
                    List aResultList = Utility.readMSDataSearchResults( theProfileNo, aOffSet, aTotalBytes, 3 );
                    List aINDEX_VALUE_LIST = ( List ) aResultList.get( 3 );
                    int aSelectedIndexValue = aResultSet.getInt( "IS_SELECTED_RESULT" );
                    // theIndexValue is autoboxed to Integer, so this matches only when the list
                    // holds Integer elements of the same value.
                    if ( aINDEX_VALUE_LIST.contains( theIndexValue ) )
                    {
                        // When selecting, the index is written to the first stored row whose list
                        // contains it, and the method returns at once. Later rows are not touched.
                        if ( isSelected )
                        {
                            // The row is identified by profile, m/z, adduct, charge state and LCMS
                            // group, all copied from the current result row.
                            aPStmt.setInt( 1, theIndexValue );
                            aPStmt.setInt( 2, theProfileNo ); // Profile No
                            aPStmt.setDouble( 3, aResultSet.getDouble( "MBYZ" ) );//M/z
                            aPStmt.setString( 4, aResultSet.getString( "ADDUCT" ) );//Adduct
                            aPStmt.setInt( 5, aResultSet.getInt( "CHARGE_STATE" ) );//Charge State
                            aPStmt.setInt( 6, aResultSet.getInt( "LCMS_GROUP_ID" ) );//GroupNo
                            PAppDataBase.getDatabase().executeUpdate( aPStmt );

                            if ( aPStmt != null )
                            {
                                aPStmt.close();
                            }

                            // Returning here means at most one row per call receives the
                            // selection.
                            return;
                        }
                        else
                        {
                            // When deselecting, a row is reset to -1 only if its current selection
                            // is this index. The loop continues, so every such row is cleared.
                            if ( aSelectedIndexValue == theIndexValue )
                            {
                                aPStmt.setInt( 1, -1 );
                                aPStmt.setInt( 2, theProfileNo ); // Profile No
                                aPStmt.setDouble( 3, aResultSet.getDouble( "MBYZ" ) );//M/z
                                aPStmt.setString( 4, aResultSet.getString( "ADDUCT" ) );//Adduct
                                aPStmt.setInt( 5, aResultSet.getInt( "CHARGE_STATE" ) );//Charge State
                                aPStmt.setInt( 6, aResultSet.getInt( "LCMS_GROUP_ID" ) );//GroupNo
                                PAppDataBase.getDatabase().executeUpdate( aPStmt );

                                if ( aPStmt != null )
                                {
                                    aPStmt.close();
                                }
                            }
                        }

                    }


                }
            } catch ( SQLException e )
            {
                e.printStackTrace();

            }
        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }
    }

    public void updateAllToDefaultMSMSSearchResult( int theProfileNo, Boolean isDefaultValue, Boolean isSelected )
    {
        try
        {
            String aUpdateResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_TO_DEFAULT_QRY" );

            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aUpdateResultQuery );
            // Parameter order follows the query: default flag, then profile, then the selection
            // flag.
            aPStmt.setBoolean( 1, isDefaultValue );
            aPStmt.setInt( 2, theProfileNo );
            aPStmt.setBoolean( 3, isSelected );
            PAppDataBase.getDatabase().executeUpdate( aPStmt );

        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }
    }

    public void updateMSMSSearchResultSelection( int theIndexValue, Boolean isSelected )
    {
        try
        {
            String aUpdateResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTED_QRY" );

            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aUpdateResultQuery );
            // Only the index value keys this update; no profile number is bound.
            aPStmt.setBoolean( 1, isSelected );
            aPStmt.setInt( 2, theIndexValue );
            PAppDataBase.getDatabase().executeUpdate( aPStmt );

        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }
    }

    public void updateSelectedMSMSSearchResult( int theProfileNo, int theRank, int theMetabliteNo, Boolean isSelected )
    {
        try
        {
            String aUpdateResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSMSDataSearchResultsSectionName, "UPDATE_ISSELECTEDVALUE_QRY" );

            PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aUpdateResultQuery );
            // The row is identified by profile, rank and metabolite number.
            aPStmt.setBoolean( 1, isSelected );
            aPStmt.setInt( 2, theProfileNo );
            aPStmt.setInt( 3, theRank );
            aPStmt.setInt( 4, theMetabliteNo );
            PAppDataBase.getDatabase().executeUpdate( aPStmt );

        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }
    }


    /**
     * isSelectedResult is not used here. This returns every stored MS search result row for the
     * profile, and the caller must close it.
     */
    public ResultSet togetSelectedResult( int theProfileNo, Boolean isSelectedResult )
    {
        ResultSet aResultSet = getMSDataSearchResultSet( theProfileNo );
        return aResultSet;
    }


    /**
     * Returns null if building or running the query fails. The caller owns the returned result set
     * and must close it.
     */
    private ResultSet getMSDataSearchResultSet( int theProfileNo )
    {
        ResultSet aResultSet = null;
        try
        {
            String aSelectResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY" );
            HashMap aRMap = new HashMap();
            aRMap.put( "#PROFILENO#", theProfileNo + "" );

            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery( aSelectResultQuery, aRMap );
            aResultSet = PAppDataBase.getDatabase().executeQuery( aSelectResultQuery );

        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }

        return aResultSet;
    }

    public ResultSet togetSelectedResultFromMSMSSearch( int theProfileNo, Boolean isSelectedResult )
    {
        ResultSet aResultSet = null;

        try
        {
            String aSelectResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSMSDataSearchResultsSectionName,
                            "GET_ISSELECTED_SEARCHRESULT_QUERY" );

            HashMap aRMap = new HashMap();
            aRMap.put( "#PROFILENO#", theProfileNo + "" );
            // The Boolean is substituted as the text "true" or "false".
            aRMap.put( "#IS_SELECTED_RESULT#", isSelectedResult + "" );

            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery( aSelectResultQuery, aRMap );
            aResultSet = PAppDataBase.getDatabase().executeQuery( aSelectResultQuery );

        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }

        return aResultSet;
    }

    public ResultSet togetSelectedIndexValueFromMSMSSearch( int theProfileNo, Boolean isSelectedResult,
                                                            int theMetaboliteNo )
    {
        ResultSet aResultSet = null;

        try
        {
            String aSelectResultQuery = PAppDataBase.getQueryManager()
                    .getQuery( itsMSMSDataSearchResultsSectionName,
                            "GET_SELECTED_INDEX_VALUE_BY_METABOLITE_NO_QUERY" );

            HashMap aRMap = new HashMap();
            aRMap.put( "#PROFILENO#", theProfileNo + "" );
            aRMap.put( "#IS_SELECTED_RESULT#", isSelectedResult + "" );
            // The query is filtered by profile, selection flag and metabolite number, each
            // substituted as text. The caller must close the returned result set.
            aRMap.put( "#METABOLITENO#", theMetaboliteNo + "" );

            aSelectResultQuery = PAppDataBase.getQueryManager().getQuery( aSelectResultQuery, aRMap );
            aResultSet = PAppDataBase.getDatabase().executeQuery( aSelectResultQuery );

        } catch ( Exception theException )
        {
            theException.printStackTrace();
        }

        return aResultSet;
    }

    /*
     * Orders search results by ExperimentalMByZ, then by DeltaMass
     */
    class MSSearchResultDataComparator implements Comparator<MSSearchResultData>
    {
        @Override
        public int compare( MSSearchResultData theResultdata1, MSSearchResultData theResultdata2 )
        {
            if ( theResultdata1.getExperimentalMByZ() < theResultdata2.getExperimentalMByZ() )
            {
                return -1;
            }
            else if ( theResultdata1.getExperimentalMByZ() > theResultdata2.getExperimentalMByZ() )
            {
                return 1;
            }
            else if ( theResultdata1.getDeltaMass() <= theResultdata2.getDeltaMass() )
            {
                return -1;
            }
            else
            {
                return 1;
            }

        }
    }

	/**
     * Stores the Peak Properties of the given profileNo. 
     *  
     * @return boolean      True: results are stored successfully.
     *                      False: a database error occurred.
     */
	public boolean addMSDataSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			MSDataSearchParameters theMSDataSearchParameters, Map theIonNameAndMassMap)
	{
		boolean aIsAddSuccessful = true;
		int aCurrentIndex = -1;		
		try
		{
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			// If the unit matches neither menu value, both flags stay false and are passed on that
			// way.
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				isErrorTolInDalton = true;
			}
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
			{
				isErrorTolInPPM = true;
			}
			// Old rows and the old results file are removed first, so a rerun for the same profile
			// replaces them instead of appending.
			deleteMSDataSearchResults(theSelProfileNo);
			MSDataSearchResults aMSDataSearchResult = null;
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			List aList = null;
		 	double aExperimentalMByZ = 0.0;
		 	double aTheoreticalMByZ = 0.0;
		 	double aDeltaMass = 0.0;
		 	int aOffSet = 0;
		 	int aTotalBytes = 0;
		 	// Each metabolite entry takes 24 bytes in the results file, and the offset and length
		 	// columns point into that file. For example, a peak with 3 matches takes 72 bytes, so
		 	// the next peak's offset starts 72 bytes later.
		 	int aSingleDataSize = 24;
		 	List aResultsList = new ArrayList();
			while(aIterator.hasNext())
			{
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				// Null entries get neither a row nor a file entry, and they do not move the
				// offset.
				if(aMSDataSearchResult != null)
				{	
					aList = aMSDataSearchResult.getMetaboliteList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					// getMetaboliteList must not return null, because size() is called on it
					// directly.
					if(aList.size() > 0) // Peaks from MS Data which has atleast one metabolite match with MetaboDB
					{
						// The index returned here is passed into the call for the next matched
						// peak, so the order of peaks in the input list changes the stored index
						// values.
						aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult, 
								aTHEORETICALMBYZ_LIST, aDELTAMASS_LIST, aINDEX_VALUE_LIST, aMetaboliteNoList,
								theIonNameAndMassMap, isErrorTolInDalton, isErrorTolInPPM, aCurrentIndex);
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						// Non-LCMS rows always store group -1 with an empty isotope level and an
						// empty peak list name.
						aPStmt.setInt(8, -1);
						aPStmt.setString(9, "");
						aPStmt.setString(10, "");
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						// The offset advances only after the row is written, because column 12
						// must hold this peak's start offset and not its end.
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					else // Peaks from MS Data which doesn't have any metabolite match with MetaboDB
					{
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						// An unmatched peak still gets one placeholder entry (metabolite 0, zeros,
						// default index), so every peak stored here takes at least 24 bytes and
						// its length column is never 0.
						aTHEORETICALMBYZ_LIST.add(new Double(0.0));
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aDELTAMASS_LIST.add(new Double(0.0));
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aMetaboliteNoList.add(new Integer(0));
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						aPStmt.setInt(8, -1);
						aPStmt.setString(9, "");
						aPStmt.setString(10, "");
						aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					// aTotalBytes always ends equal to aOffSet, and the file writer is given this
					// as the total size of all entries.
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					// The per-peak list is always built in this order: metabolite numbers,
					// theoretical m/z, delta mass, index values. aResultsList follows row
					// insertion order, so each file entry lines up with the offset stored in its
					// row.
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			// The file is written only after every row has been inserted. If an SQLException
			// occurs before this point, the rows already inserted stay and no file is written.
			Utility.writeMSDataSearchResults(theSelProfileNo,aResultsList,aTotalBytes);
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}
	
	/**
     * Stores the Peak Properties of the given profileNo when data for LCMS is
     * to be analysed. 
     *  
     * @return boolean      True: results are stored successfully.
     *                      False: a database error occurred.
     */
	public boolean addLCMSDataAnalysisMSSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			MSDataSearchParameters theMSDataSearchParameters, List theNoiseIndexList, ProfileDetails theProfileDetails,
			List theHigherIsotopeMByZIndexList, Map theIonNameAndMassMap)
	{
		boolean aIsAddSuccessful = true;
		DecimalFormat theDecFormat = new DecimalFormat("0.####");
		try
		{
			boolean isErrorTolInDalton = false;
			boolean isErrorTolInPPM = false;
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("DA")))
			{
				isErrorTolInDalton = true;
			}
			if(theMSDataSearchParameters.getErrorToleranceUnit().equals(MenuBundle.getValue("PPM")))
			{
				isErrorTolInPPM = true;
			}
			deleteMSDataSearchResults(theSelProfileNo);
			MSDataSearchResults aMSDataSearchResult = null;
			Iterator aIterator = theMSDataSearchResultList.iterator();
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			List aList = null;
		 	double aExperimentalMByZ = 0.0;
		 	double aTheoreticalMByZ = 0.0;
		 	double aDeltaMass = 0.0;
		 	int aLCMSGroupID = 0;
		 	int aCurrentIndex = -1;
		 	int aOffSet = 0;
		 	int aTotalBytes = 0;
			int aCounterIndex = 0;
		 	int aSingleDataSize = 24;
		 	List aResultsList = new ArrayList();
			while(aIterator.hasNext())
			{
				aMSDataSearchResult = (MSDataSearchResults)aIterator.next();
				if(aMSDataSearchResult != null)
				{
					aList = aMSDataSearchResult.getMetaboliteList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					if(aList.size() > 0) // Peaks from MS Data which has atleast one metabolite match with MetaboDB
					{
						aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult, 
								aTHEORETICALMBYZ_LIST, aDELTAMASS_LIST, aINDEX_VALUE_LIST, aMetaboliteNoList,
								theIonNameAndMassMap, isErrorTolInDalton, isErrorTolInPPM, aCurrentIndex);
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						aPStmt.setInt(8, aLCMSGroupID);
						aPStmt.setString(9, aMSDataSearchResult.getIsotopeLevel());
						aPStmt.setString(10, aMSDataSearchResult.getPeakListName());
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					else // Peaks from MS Data which doesn't have any metabolite match with MetaboDB
					{
						aPStmt.setInt(1, aMSDataSearchResult.getProfileNo());
						aPStmt.setDouble(2, aMSDataSearchResult.getMByZValue());
						aTHEORETICALMBYZ_LIST.add(new Double(0.0));
						aPStmt.setDouble(3, aMSDataSearchResult.getIntensity());
						aDELTAMASS_LIST.add(new Double(0.0));
						aPStmt.setString(4, aMSDataSearchResult.getAdduct());
						aPStmt.setInt(5, aMSDataSearchResult.getChargeState());
						aMetaboliteNoList.add(new Integer(0));
						aPStmt.setDouble(6, aMSDataSearchResult.getRetentionTime());
						aPStmt.setDouble(7, aMSDataSearchResult.getDriftTime());
						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();
						aPStmt.setInt(8, aLCMSGroupID);
						aPStmt.setString(9, aMSDataSearchResult.getIsotopeLevel());
						aPStmt.setString(10, aMSDataSearchResult.getPeakListName());
						aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
						aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
						aPStmt.setInt(12, aOffSet);
						aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
						PAppDataBase.getDatabase().executeUpdate(aPStmt);
						aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					}
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			// Rows are added here only when the noise list is non-empty. The list itself must not
			// be null.
			if(theNoiseIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for(int i = 0; i < theNoiseIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					// Noise peaks get new group IDs counting up from the group ID of the last
					// search result processed. If there were no results, they count up from 0,
					// starting at 1.
					aLCMSGroupID = aLCMSGroupID + 1;
					// The values in the noise list are positions in the parallel ProfileDetails
					// lists, so they must be valid indexes into every one of those lists.
					aIndex = ((Integer)theNoiseIndexList.get(i)).intValue();
					aPStmt.setInt(1, theSelProfileNo);
					aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
					aTHEORETICALMBYZ_LIST.add(new Double(0.0));
					aPStmt.setDouble(3, ((Double)aIntensityList.get(aIndex)).doubleValue());
					aDELTAMASS_LIST.add(new Double(0.0));
					aPStmt.setString(4, "");
					aPStmt.setInt(5, 0);
					// Noise entries use metabolite number -1. Higher-isotope entries below use 0,
					// like unmatched search peaks.
					aMetaboliteNoList.add(new Integer(-1));
					aPStmt.setDouble(6, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
					aPStmt.setDouble(7, 0.0);
					aPStmt.setInt(8, aLCMSGroupID);
					aPStmt.setString(9, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
					aPStmt.setString(10, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
					aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
					aPStmt.setInt(12, aOffSet);
					aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			if(theHigherIsotopeMByZIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for(int i = 0; i < theHigherIsotopeMByZIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();
					// This continues the group numbering after the noise peaks, so each
					// higher-isotope peak gets a group ID of its own.
					aLCMSGroupID = aLCMSGroupID + 1;
					aIndex = ((Integer)theHigherIsotopeMByZIndexList.get(i)).intValue();
					aPStmt.setInt(1, theSelProfileNo);
					aPStmt.setDouble(2, ((Double)aMByZList.get(aIndex)).doubleValue());
					aTHEORETICALMBYZ_LIST.add(new Double(0.0));
					aPStmt.setDouble(3, ((Double)aIntensityList.get(aIndex)).doubleValue());
					aDELTAMASS_LIST.add(new Double(0.0));
					aPStmt.setString(4, "");
					aPStmt.setInt(5, 0);
					aMetaboliteNoList.add(new Integer(0));
					aPStmt.setDouble(6, ((Double)aRetentionTimeList.get(aIndex)).doubleValue());
					aPStmt.setDouble(7, 0.0);
					aPStmt.setInt(8, aLCMSGroupID);
					aPStmt.setString(9, theProfileDetails.getIsotopeLabelList().get(aIndex).toString());
					aPStmt.setString(10, theProfileDetails.getBaseFileNameList().get(aIndex).toString());
					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));
					aPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
					aPStmt.setInt(12, aOffSet);
					aPStmt.setInt(13, aMetaboliteNoList.size()*aSingleDataSize);
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					aOffSet += aSingleDataSize*aMetaboliteNoList.size();
					aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			Utility.writeMSDataSearchResults(theSelProfileNo,aResultsList,aTotalBytes);
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch (SQLException theSQLException) 
		{
			aIsAddSuccessful = false;
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

	/**
     * Deletes the Peak Properties of the given profileNo. 
     */
	public void deleteMSDataSearchResults(int theSelProfileNo)
	{
		String aDelProfResQuery 
			= PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		// The profile number is substituted into the query text in place of the placeholder.
		aMap.put("#PROFILENO#", theSelProfileNo+"");
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap); 
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
		// The results file is removed together with the rows, which keeps the offsets in the
		// database and the file contents consistent.
		Utility.deleteMSDataSearchResults(theSelProfileNo);
	}

	/**
     * Stores the Peak Properties of the given profileNo for MSMS data. 
     */
	public void addMSMSDataSearchResults(int theSelProfileNo, List theMSMSDataSearchResultsList) 
	{
		int aIndex = 0;
		try
		{
			deleteMSMSDataSearchResults(theSelProfileNo);
			String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "ADD_PROPS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
			MSMSDataSearchResults aSearchResults = null;
			// Row indexes continue after the current maximum. Because the delete runs first, this
			// profile's old rows are not counted. For example, if the maximum is 10, the new rows
			// get 11, 12, and so on.
			aIndex = getMaxIndexValueForMsms() ;
			for(int i=0;i<theMSMSDataSearchResultsList.size();i++)
			{
				aSearchResults = (MSMSDataSearchResults)theMSMSDataSearchResultsList.get(i);
				aPStmt.setInt(1, theSelProfileNo);
				aPStmt.setInt(2, aSearchResults.getMetaboliteRank());
				aPStmt.setDouble(3, aSearchResults.getMetaboliteScore());
				aPStmt.setInt(4, aSearchResults.getMetaboliteNo());
				aPStmt.setDouble(5, aSearchResults.getTheoreticalMByZ());
				// The delta mass is always stored as an absolute value, so its sign is lost.
				aPStmt.setDouble(6, Math.abs(aSearchResults.getDeltaMass()));
				aPStmt.setBoolean(7, aSearchResults.isSelectedResult());
				aIndex = aIndex + 1;
				aPStmt.setInt(8, aIndex);
				aPStmt.setObject(9, aSearchResults.getFragmentNoAndPattrenScoreMap());
				aPStmt.setInt(10, aSearchResults.getFragmentNoForMaxScoreOrEnergy());
				aPStmt.setObject(11, aSearchResults.getUniqueMZAndRIValueMap());
				PAppDataBase.getDatabase().executeUpdate(aPStmt);
			}
			if(aPStmt != null)
			{
				aPStmt.close();
			}
		}
		catch(SQLException theSQLEx)
		{
			theSQLEx.printStackTrace();
		}
	}

	/**
     * Deletes the Peak Properties of the given profileNo for MSMS. 
     */
	public void deleteMSMSDataSearchResults(int theSelProfileNo) 
	{
		String aDelProfResQuery 
			= PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "DELETE_PROPS_QRY");
		HashMap aMap = new HashMap();
		aMap.put("#PROFILENO#", theSelProfileNo+"");
		aDelProfResQuery = PAppDataBase.getQueryManager().getQuery(aDelProfResQuery, aMap); 
		PAppDataBase.getDatabase().executeUpdate(aDelProfResQuery);
	}

	/**
     * Loads details of metabolite for the given metabolite number. 
     *  
     * @return MetaboliteInfo   Details from the last matching row, or null if none.
     */
	public MetaboliteInfo getMetaboiteInfoForResults(int theMetaboliteNo) 
	{
		// itsSectionName is not declared in this class, so it is inherited from
		// AbstractDataModule.
		String aGetMetaboliteInfoQuery 
			= PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITE_RESULTS");
		
		HashMap aRMap = new HashMap();
		aRMap.put("#METABOLITENO#", theMetaboliteNo+"");
		aGetMetaboliteInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetMetaboliteInfoQuery, aRMap);
		ResultSet aRSet = null;
		MetaboliteInfo aMetaboliteInfo = null;
		aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetMetaboliteInfoQuery);
		try
		{
			if(aRSet != null)
			{
				// Each row replaces the previous object, so only the last matching row is
				// returned.
				while(aRSet.next())
				{
					 // The object is assigned before its fields are set. If reading a column
					 // fails, the partly filled object is still returned.
					 aMetaboliteInfo = new MetaboliteInfo();
					 aMetaboliteInfo.setMetaboliteID(aRSet.getString(1));
					 aMetaboliteInfo.setComposition(aRSet.getString(2));
					 aMetaboliteInfo.setKingdom(aRSet.getString(3));
					 aMetaboliteInfo.setSuperClass(aRSet.getString(4));
					 aMetaboliteInfo.setMainClass(aRSet.getString(5));
					 aMetaboliteInfo.setSubClass(aRSet.getString(6));
					 aMetaboliteInfo.setMetaboliteNo(aRSet.getInt(7));
					 aMetaboliteInfo.setMass(aRSet.getDouble(8));
				}
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		// This returns null when the result set is null or has no rows.
		return aMetaboliteInfo;
	}
	
	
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

	/**
	 * Builds the rows for the current result-set row, one per candidate metabolite in its binary
	 * record. With the unique-composition flag, theUniqueChemicalFormulaList is added to and
	 * carries over between calls, so each composition appears once across calls.
	 */
	public Vector getMSDataSearchResultsRowVector(int theProfileNo, ResultSet theRSet, DecimalFormat theDecimalFormat,
			String theModestr, boolean theIsMSEFile, String theFileType, Map<Integer, MetaboliteInfo> theMetabolite_No_Info_Map, List theUniqueChemicalFormulaList, boolean theIsToRetrieveUniqueChemicalComposition, boolean theIsToRetrieveUniqueMZ, Map<Integer, MetaboliteAbbrClassInfo> theMetaboliteNoAbbrClassMap) throws SQLException {

		int aOffSet = theRSet.getInt("OFFSET");
		int aTotalBytes = theRSet.getInt("TOTALBYTES");

		// Element 0 holds metabolite numbers, 1 theoretical m/z, 2 delta mass and 3 index values.
		// They are parallel lists read with the same aIndex.
		@SuppressWarnings("unchecked")
		List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 0);
		@SuppressWarnings("unchecked")
		List aMetaboliteNoList = (List) aResultList.get(0);
		@SuppressWarnings("unchecked")
		List aTHEORETICALMBYZ_LIST = (List) aResultList.get(1);
		@SuppressWarnings("unchecked")
		List aDELTAMASS_LIST = (List) aResultList.get(2);
		@SuppressWarnings("unchecked")
		List aINDEX_VALUE_LIST = (List) aResultList.get(3);

		Vector aRowVector = new Vector();
		// A single candidate numbered zero or below means no match, so an empty vector comes back
		// before any other column is read.
		if (aMetaboliteNoList.size() == 1) {

			int aMetaboliteNo = (Integer) aMetaboliteNoList.get(0);

			if (aMetaboliteNo <= 0) {
				return aRowVector;
			}

		}

		String aMBYZ = theDecimalFormat.format(theRSet.getDouble("MBYZ"));
		String aINTENSITY = theDecimalFormat.format(theRSet.getDouble("INTENSITY"));
		String aRETENTION_TIME = theDecimalFormat.format(theRSet.getDouble("RETENTION_TIME"));
		String aDRIFT_TIME = theDecimalFormat.format(theRSet.getDouble("DRIFT_TIME"));
		int aCharge = theRSet.getInt("CHARGE_STATE");
		String aAdductStr = theRSet.getString("ADDUCT");
		int aSELECTED_INDEX = theRSet.getInt("IS_SELECTED_RESULT");

		int aIndex = 0;
		for (aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {
			int aMetaboliteNo = (Integer) aMetaboliteNoList.get(aIndex);
			MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = null;
			String aComposition = "";
			String aAbbreviation = "";
			String aMainClass = "";
			String aSuperClass = "";
			if (theMetaboliteNoAbbrClassMap.containsKey(aMetaboliteNo)) {
				aMetaboliteAbbrClassInfo = theMetaboliteNoAbbrClassMap.get(aMetaboliteNo);
				aComposition = aMetaboliteAbbrClassInfo.getComposition();
				aAbbreviation = aMetaboliteAbbrClassInfo.getAbbreviation();
				aMainClass = aMetaboliteAbbrClassInfo.getMetaboliteClass();
				aSuperClass = aMetaboliteAbbrClassInfo.getSuperClass();
			}

			// A composition already listed is skipped. With a null list every candidate is skipped
			// and the result is empty. Metabolites missing from the abbreviation map share the
			// composition "", so only the first of them yields a row.
			if (theIsToRetrieveUniqueChemicalComposition == true) {
				if (theUniqueChemicalFormulaList != null && theUniqueChemicalFormulaList.contains(aComposition) == false) {
					theUniqueChemicalFormulaList.add(aComposition);
				} else {
					// Already added, or no list to track compositions.
					continue;
				}
			}

			Vector aVector = new Vector();
			// Only LCMS and PCA peak lists get this leading selection column, so every later
			// column sits one place to the right for those types.
			if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST"))) {
				// Marks the candidate whose stored index equals IS_SELECTED_RESULT. At most one
				// candidate per peak matches unless index values repeat.
				if (new Integer(aINDEX_VALUE_LIST.get(aIndex).toString()) == aSELECTED_INDEX) {
					aVector.add(true);
				} else {
					aVector.add(false);
				}
			}

			aVector.add(aMBYZ);
			aVector.add(theDecimalFormat.format(aTHEORETICALMBYZ_LIST.get(aIndex)));
			aVector.add(theDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
			aVector.add(aINTENSITY);

			// MSE files add two columns, shifting the class and name columns by two.
			if (theIsMSEFile) {
				aVector.add(aRETENTION_TIME);
				aVector.add(aDRIFT_TIME);
			}

			aVector.add(aSuperClass);
			aVector.add(aMainClass);

			aVector.add("<HTML>" + aAbbreviation + "</HTML>");

			String aNewComposition = "";
			// Only the first marker is replaced, and the substring after aMIndex + 1 assumes a
			// one-character marker. With marker "M", adduct "[M+H]" and composition "C2H6O", the
			// result is "[C2H6O+H]".
			if (aAdductStr.length() > 0) {
				int aMIndex = aAdductStr.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1) {
					StringBuffer aAdduct = new StringBuffer(aAdductStr);
					aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
					aAdduct = null;
				} else {
					aNewComposition = aComposition;
				}
			} else {
				aNewComposition = aComposition;
			}

			aVector.add("<html>" + aNewComposition + "<sup> " + aCharge + theModestr + "</sup></html>");
			aVector.add(aMetaboliteNo);
			aVector.add(new Integer(0));

			aVector.add(aINDEX_VALUE_LIST.get(aIndex));

			aRowVector.add(aVector);

			// Returns after the first row actually added. Candidates skipped by the composition
			// check don't count.
			if (theIsToRetrieveUniqueMZ) {
				// Retrieve only one metabolite entry for each unique MZ.
				return aRowVector;
			}

		}

		return aRowVector;
	}

	/**
	 * Builds annotation rows for every search result of the profile. Serial numbers start at 1 and
	 * run across all result rows. The vector is empty when no search parameters exist, and it
	 * holds only the rows built so far when an SQLException is thrown.
	 */
	public Vector getMSAnnotationDataVector(int theProfileNo, String theFileType) {
		// OFFSET and TOTALBYTES stored in the DB locate the results in the binary file.
		// Metabolite info is cached per metabolite number.
		Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

		Vector aDataVector = new Vector();
		// Gives at least one and at most four decimals: 5 becomes "5.0" and 123.456789 becomes
		// "123.4568".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try {
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);

			if (aMSDataSearchParameters != null) {

				// The polarity sign goes after the charge. Peak-list types drop it entirely.
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-";
				}
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
					aModestr = "";
				}

				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY"); //$NON-NLS-1$
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + ""); //$NON-NLS-1$
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				int aSNoCount = 1;
				Vector aVector = null;
				int aMetaboliteNo = 1;
				int aCharge = 1;

				while (aRSet.next()) {

					int aOffSet = aRSet.getInt("OFFSET");
					int aTotalBytes = aRSet.getInt("TOTALBYTES");

					@SuppressWarnings("unchecked")
					List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					@SuppressWarnings("unchecked")
					List aMetaboliteNoList = (List) aResultList.get(0);

					@SuppressWarnings("unchecked")
					List aDELTAMASS_LIST = (List) aResultList.get(2);

					double aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");

					String aMBYZ = aDecimalFormat.format(aRSet.getDouble("MBYZ"));
					String aPEAKLIST_NAME = aRSet.getString("PEAKLIST_NAME");

					String aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
					String aLCMS_ISOTOPE_LEVEL = aRSet.getString("LCMS_ISOTOPE_LEVEL");

					aCharge = aRSet.getInt("CHARGE_STATE");
					String aAdductStr = aRSet.getString("ADDUCT");
					double aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");

					for (int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {

						aMetaboliteNo = (Integer) aMetaboliteNoList.get(aIndex);

						if (aMetaboliteNo > 0) {
							// The cache makes each metabolite number query the database at most
							// once per call.
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							if (aMetaboliteInfo == null) {
								aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
							}

							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));

							// Aligned peak lists show retention time second, followed after m/z by
							// delta mass and peak-list name. Other types place retention time near
							// the end instead. Both branches below must keep this order.
							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aMBYZ);
							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
								aVector.add(aPEAKLIST_NAME);
							}
							aVector.add(aINTENSITY);

							if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
								aVector.add(aLCMS_ISOTOPE_LEVEL);
							}

							aVector.add("<html>" + aMetaboliteInfo.getAbbreviation() + "</html>");

							aVector.add("<html>" + aAdductStr + "<sup> " + aCharge + aModestr + "</sup></html>");
							aVector.add(new Boolean(false));

							aVector.add(new Integer(aMetaboliteNo));
							aVector.add(aMetaboliteInfo.getComposition());
							
							if(!theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aDRIFT_TIME);

							aDataVector.add(aVector);

							// Both branches increment the counter, so serial numbers stay
							// continuous whether or not a candidate matched.
							aSNoCount++;

						} else {
							// Unmatched candidates keep the same column count as matched ones.
							// They use blanks and metabolite number 0, so the column positions
							// line up.
							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));

							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aMBYZ);
							if(theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
								aVector.add(aPEAKLIST_NAME);
							}
							aVector.add(aINTENSITY);
							if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST")) || theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
								aVector.add(aLCMS_ISOTOPE_LEVEL);
							}

							aVector.add("");

							// Adduct and charge appear only when the charge is positive.
							if (aCharge > 0) {
								aVector.add("<html>" + aAdductStr + "<sup> " + aCharge + aModestr + "</sup></html>");
							} else {
								aVector.add("");
							}

							aVector.add(new Boolean(false));
							aVector.add(new Integer(0));
							aVector.add("");
							
							if(!theFileType.equals(MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE")))
							{
								aVector.add(aRETENTION_TIME);
							}
							aVector.add(aDRIFT_TIME);
							aDataVector.add(aVector);

							aSNoCount++;
						}

					}
				}

				if (aRSet != null) {
					aRSet.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Builds one row per database search result for the profile. MASS fills both the first and the
	 * fourth column. The vector is empty when no search parameters exist.
	 */
	public Vector getDataBaseSearchResultsDataVector(int theProfileNo) {
		Vector aDataVector = new Vector();

		try {
			DataBaseSearchParameters aDataBaseSearchParameters = getDatabaseSearchParam(theProfileNo, 5);

			if (aDataBaseSearchParameters != null) {
				String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsDataBaseSearchResultsSectionName, "GET_SEARCHRESULTS_QRY"); //$NON-NLS-1$
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + ""); //$NON-NLS-1$
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				Vector aVector = null;

				while (aRSet.next()) {
					aVector = new Vector();

					aVector.add(aRSet.getString("MASS"));
					aVector.add(aRSet.getString("METABOLITEID"));
					aVector.add(aRSet.getString("COMPOSITION"));
					aVector.add(aRSet.getString("MASS"));
					aVector.add(aRSet.getString("SUPER_CLASS"));
					aVector.add(aRSet.getString("MAIN_CLASS"));
					aVector.add("<HTML>" + aRSet.getString("ABBREVIATION") + "</HTML>");
					aVector.add(aRSet.getString("METABOLITENO"));

					aDataVector.add(aVector);
				}

				if (aRSet != null) {
					aRSet.close();
				}
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Returns null when no row matches or an SQLException occurs. If several rows match, the last
	 * one wins. The client-populated database is queried only when itsCLIENT_POPULATED_DB is 1.
	 */
	public MetaboliteInfo getMetaboliteInfo(int theMetaboliteNo) {
		ResultSet aRSet;
		MetaboliteInfo aMetaboliteInfo = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_METABOLITEINFO_QRY"); //$NON-NLS-1$
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + ""); //$NON-NLS-1$
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

			if (PApplication.itsCLIENT_POPULATED_DB == 1) {
				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			}

			while (aRSet.next()) {
				aMetaboliteInfo = new MetaboliteInfo();

				aMetaboliteInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));

				aMetaboliteInfo.setMetaboliteID(aRSet.getString("METABOLITEID"));
				aMetaboliteInfo.setMass(aRSet.getDouble("MASS"));
				aMetaboliteInfo.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
				aMetaboliteInfo.setKingdom(aRSet.getString("KINGDOM"));
				aMetaboliteInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				aMetaboliteInfo.setSubClass(aRSet.getString("SUB_CLASS"));
				aMetaboliteInfo.setComposition(aRSet.getString("COMPOSITION"));
				aMetaboliteInfo.setAbbreviation(aRSet.getString("ABBREVIATION"));
				aMetaboliteInfo.setSynonyms(aRSet.getString("SYNONYM"));
				aMetaboliteInfo.setInChIKey(aRSet.getString("INCHI_KEY"));

				// PubChem, METLIN, InChI identifier, CAS number, SMILES and super class are stored
				// as "" when null. The other string columns are stored as returned.
				String aPUBCHEMID = aRSet.getString("PUBCHEM_ID");
				if (aPUBCHEMID == null) {
					aMetaboliteInfo.setPUBCHEMID("");
				} else {
					aMetaboliteInfo.setPUBCHEMID(aPUBCHEMID);
				}
				aMetaboliteInfo.setKEGGID(aRSet.getString("KEGG_ID"));
				aMetaboliteInfo.setHMDBID(aRSet.getString("HMDB_ID"));
				aMetaboliteInfo.setChebiID(aRSet.getString("CHEBI_ID"));
				String aMETLINID = aRSet.getString("METLIN_ID");
				if (aMETLINID == null) {
					aMetaboliteInfo.setMETLINID("");
				} else {
					aMetaboliteInfo.setMETLINID(aMETLINID);
				}
				aMetaboliteInfo.setCarbonCount(aRSet.getInt("CARBON_COUNT"));
				aMetaboliteInfo.setDoubleBondCount(aRSet.getInt("DOUBLEBOND_COUNT"));

				String aInChiIdentifier = aRSet.getString("INCHI_IDENTIFIER");
				if (aInChiIdentifier == null) {
					aMetaboliteInfo.setInChiIdentifier("");
				} else {
					aMetaboliteInfo.setInChiIdentifier(aInChiIdentifier);
				}

				String aCASRegisrtyNum = aRSet.getString("CAS_REGISTRY_NUMBER");
				if (aCASRegisrtyNum == null) {
					aMetaboliteInfo.setCasRegistryNumber("");
				} else {
					aMetaboliteInfo.setCasRegistryNumber(aCASRegisrtyNum);
				}

				String aSmiles = aRSet.getString("SMILES");
				if (aSmiles == null) {
					aMetaboliteInfo.setSmiles("");
				} else {
					aMetaboliteInfo.setSmiles(aSmiles);
				}

				String aSuperClass = aRSet.getString("SUPER_CLASS");
				if (aSuperClass == null) {
					aMetaboliteInfo.setSuperClass("");
				} else {
					aMetaboliteInfo.setSuperClass(aSuperClass);
				}
				aMetaboliteInfo.setMSMSFragToShow(aRSet.getInt("MSMS_FRAGMENT_TO_SHOW"));

				aMetaboliteInfo.setPeptideSequence(aRSet.getString("PEPTIDE_SEQUENCE"));
				aMetaboliteInfo.setPeptideModification(aRSet.getString("PEPTIDE_MODIFICATION"));

			}

			if (aRSet != null) {
				aRSet.close();

			}

		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aMetaboliteInfo;
	}

	/**
	 * Column order: ID, abbreviation, adduct-applied composition, mass, names and classes,
	 * other-database text, peptide fields, then fragment fields. Any exception, including a null
	 * metabolite info, is printed and the partly filled vector is returned.
	 */
	public Vector getMetabolitePropertiesForMSDataSearch(int theMetaboliteNo, String theAdduct) {
		Vector aDataVector = new Vector();

		NISTFragmentInfo aNISTFragmentInfo = new NISTFragmentInfo();

		try {
			MetaboliteInfo aMetaboliteInfo = getMetaboliteInfo(theMetaboliteNo);

			aDataVector.add(aMetaboliteInfo.getMetaboliteID());
			aDataVector.add(aMetaboliteInfo.getAbbreviation());

			String aComposition = aMetaboliteInfo.getComposition();
			if (theAdduct.length() > 0) {
				int aMIndex = theAdduct.indexOf(MenuBundle.getValue("ADUUCT_M_CHARACTER"));
				if (aMIndex != -1) {
					StringBuffer aAdduct = new StringBuffer(theAdduct);

					String aNewComposition = aAdduct.substring(0, aMIndex) + aComposition
							+ aAdduct.substring(aMIndex + 1, aAdduct.length());
					aDataVector.add(aNewComposition);
				} else {
					aDataVector.add(aComposition);
				}

			} else {
				aDataVector.add(aComposition);
			}

			aDataVector.add((new Double(aMetaboliteInfo.getMass())).toString());
			aDataVector.add(aMetaboliteInfo.getSystematicName());
			aDataVector.add(aMetaboliteInfo.getKingdom());
			aDataVector.add(aMetaboliteInfo.getSuperClass());
			aDataVector.add(aMetaboliteInfo.getMainClass());
			aDataVector.add(aMetaboliteInfo.getSubClass());
			// The fragment values read at the end come from the object passed here, so this call
			// has to stay before them.
			StringBuffer aDBStr = getOtherDatabaseMetaboliteProperties(aMetaboliteInfo, aNISTFragmentInfo);
			aDataVector.add(aDBStr);

			aDataVector.add(aMetaboliteInfo.getPeptideSequence());
			aDataVector.add(aMetaboliteInfo.getPeptideModification());

			aDataVector.add(aNISTFragmentInfo.getIonization());
			aDataVector.add(aNISTFragmentInfo.getInstrument());
			aDataVector.add(aNISTFragmentInfo.getInstrumentType());
			aDataVector.add(aNISTFragmentInfo.getCollisionEnergyOriginal());
			aDataVector.add(aNISTFragmentInfo.getCollisionGas());

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return aDataVector;
	}

	
	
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

	/**
	 * Returns one 16-column row for each positive metabolite number in each search result row of
	 * the profile. The result is empty when no search parameters exist or on SQLException.
	 */
	public Vector getMSDataSearchResultDataVectorForExport(
			int theProfileNo, String  theFileType) {
		Vector aDataVector = new Vector();

		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);

			if (aMSDataSearchParameters != null) {				
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-"; 
				}
				// Peak-list files drop the polarity sign, so the superscript shows only the
				// charge.
				if (theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))) {
					aModestr = "";
				}
				String aGetSearchResultQuery = "SELECT M.*"
						+"  FROM MSDATASEARCHRESULTS M"
						+" WHERE M.PROFILENO = #PROFILENO#";

				Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
				String aMByZFromDB = null;
				List aDELTAMASS_LIST = null;
				String aINTENSITY = null;
				double aRETENTION_TIME = 0d;
				double aDRIFT_TIME = 0D;
				int aOffSet = 0; 
				int aCharge = 1;
				String aAdductStr = null;
				StringBuffer aAdduct = null; 
				int aTotalBytes = 0;
				Vector aVector = null;

				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#",
						new StringBuilder(String.valueOf(theProfileNo)).toString());

				aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				
				while (aRSet.next()) {					
					aMByZFromDB = aDecimalFormat.format(aRSet
							.getDouble("MBYZ"));
					aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
					aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");
					aCharge = aRSet.getInt("CHARGE_STATE");
					aAdductStr = aRSet.getString("ADDUCT");
					aOffSet = aRSet.getInt("OFFSET");
					aTotalBytes = aRSet.getInt("TOTALBYTES");
					
					// Index 0 holds metabolite numbers and index 2 holds delta masses. These two
					// lists are parallel and are read with the same index below.
					List aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					List aMetaboliteNoList = (List)aResultList.get(0);
					aDELTAMASS_LIST = (List)aResultList.get(2);
					aINTENSITY = aDecimalFormat.format(aRSet
							.getDouble("INTENSITY"));
					
					for(int aIndex = 0 ; aIndex < aMetaboliteNoList.size(); aIndex++){
						int aMetaboliteNo = ((Integer)aMetaboliteNoList.get(aIndex)).intValue();

						// Entries with a metabolite number of zero or less produce no row.
						if ( aMetaboliteNo > 0) {							
							// This cache ensures that getMetaboliteInfo runs at most once per
							// metabolite number within a call.
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							if (aMetaboliteInfo == null) {
								aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								aMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo) ;
							}

							aVector = new Vector();
							aVector.add(new Boolean(false));
							aVector.add(aMetaboliteInfo.getMetaboliteID());
							aVector.add(aMetaboliteInfo.getAbbreviation());							
							aVector.add(aMByZFromDB);
							
							String aNewComposition = "";
							String aComposition = aMetaboliteInfo.getComposition();
							if(aAdductStr.length()>0){
								int aMIndex = aAdductStr.indexOf('M');
								if(aMIndex!=-1){
									aAdduct = new StringBuffer(aAdductStr);
									// Only the first 'M' in the adduct is replaced by the
									// composition. For example, adduct "M+H" with composition
									// "C6H12O6" gives "C6H12O6+H". An empty adduct or one with no
									// 'M' leaves the composition unchanged.
									aNewComposition = aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length());
								}
								else{
									aNewComposition = aComposition;
								}
							}
							else{
								aNewComposition = aComposition;
							}
							// The HTML wrapper renders charge and sign as a superscript. For
							// example, charge 1 in positive mode gives "<sup> 1+</sup>".
							aVector.add("<html>"+aNewComposition + "<sup> "
									+ aCharge+aModestr + "</sup></html>");
							aVector.add(new Integer(aMetaboliteNo));
							aVector.add(aINTENSITY);
							aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
							aVector.add(aMetaboliteInfo.getKingdom());
							aVector.add(aMetaboliteInfo.getSuperClass());
							aVector.add(aMetaboliteInfo.getMainClass());
							aVector.add(aMetaboliteInfo.getSubClass());
							aVector.add(aRETENTION_TIME);
							aVector.add(aDRIFT_TIME);
							aVector.add(aMetaboliteInfo.getCarbonCount());
							aVector.add(aMetaboliteInfo.getDoubleBondCount());
							
							aDataVector.add(aVector);
						}
					}
				}
				if (aRSet != null) {
					aRSet.close();
				}

				return aDataVector;
			}
		} catch (SQLException aSQLEx) {
			aSQLEx.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Returns one row per MS result: m/z, intensity, charge, an empty string and the SELECT_ANY
	 * text. It also resets the m/z-to-profile map, which this overload never fills.
	 */
	public Vector getMSDataSearchResultsForCombinedResultsReport(
			int theProfileNo) {
		Vector aDataVector = new Vector();
		itsMSAndMSMSDataMZProfileNoMap = new TreeMap();

		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);

			if (aMSDataSearchParameters != null) {				
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-"; 
				}

				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(itsMSDataSearchResultsSectionName,
						"GET_MSDATA_SEARCH_RESULTS_QRY");
				String aSelectAnyString = MenuBundle.getValue("SELECT_ANY");

				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#",
						new StringBuilder(String.valueOf(theProfileNo)).toString());
				aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(aGetSearchResultQuery, aMap);

				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				Vector aVector = null;
				while (aRSet.next()) {
					aVector = new Vector();
					aVector
					.add(
							aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					aVector.add(aDecimalFormat.format(aRSet
							.getDouble("INTENSITY")));
					aVector.add(new StringBuilder(String.valueOf(aRSet
							.getInt("CHARGE_STATE"))).toString());
					aVector.add("");
					aVector.add(aSelectAnyString);
					aDataVector.add(aVector);
				}
				if (aRSet != null) {
					aRSet.close();
				}

				return aDataVector;
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Like the one-argument form, but appends retention time. It then appends the name of the
	 * first MS/MS profile whose m/z matches, or SELECT_ANY if none does. Map values are lists with
	 * the profile name (String) at index 0 and the m/z (Float) at index 1.
	 */
	public Vector getMSDataSearchResultsForCombinedResultsReport(
			int theProfileNo, Map theProfileNoProfileNameMZListMap) {
		Vector aDataVector = new Vector();
		itsMSAndMSMSDataMZProfileNoMap = new TreeMap();
		ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();

		try {
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
			MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(
					theProfileNo, 4);

			if (aMSDataSearchParameters != null) {				
				String aModestr = "+";
				if (aMSDataSearchParameters.getPolarity().equals(
						MenuBundle.getValue("NEGATIVE"))) {
					aModestr = "-"; 
				}

				String aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(itsMSDataSearchResultsSectionName,
						"GET_MSDATA_SEARCH_RESULTS_QRY");

				HashMap aMap = new HashMap();
				aMap.put("#PROFILENO#",
						new StringBuilder(String.valueOf(theProfileNo)).toString());
				aGetSearchResultQuery = PAppDataBase.getQueryManager()
				.getQuery(aGetSearchResultQuery, aMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(
						aGetSearchResultQuery);
				Set aProfileNoSet = theProfileNoProfileNameMZListMap.keySet();
				double aMSMByZ = 0d;
				Vector aVector = null;
				boolean aIsProfileMatched = false;
				int aProfileNumber = 0;
				float aProfileMByZ = 0f ;
				Iterator aProfileNoSetIterator = null;
				while (aRSet.next()) {

					// Rounding to at most four decimals through "0.####" makes 301.14159 become
					// 301.1416. The match test and the map key both depend on this rounded value.
					aMSMByZ = Double.parseDouble(aDecimalFormat.format(aRSet
							.getDouble("MBYZ")));
					aVector = new Vector();

					aVector.add(new Double(aMSMByZ).toString());
					aVector.add(new Double(aDecimalFormat.format(aRSet
							.getDouble("INTENSITY"))).toString());
					aVector.add(new StringBuilder(String.valueOf(aRSet
							.getInt("CHARGE_STATE"))).toString());
					aVector.add(new StringBuilder(String.valueOf(aRSet
							.getDouble("RETENTION_TIME"))).toString());
					
					aIsProfileMatched = false;
					aProfileNoSetIterator = aProfileNoSet.iterator();
					while (aProfileNoSetIterator.hasNext()) {
						aProfileNumber = ((Integer) aProfileNoSetIterator
								.next()).intValue();
						aProfileMByZ = Float
						.parseFloat(aDecimalFormat
								.format((Float) ((List) theProfileNoProfileNameMZListMap
										.get(new Integer(aProfileNumber))).get(1)));
						// The difference is formatted to four decimals before comparing, so a
						// float/double gap counts as a match. For example, float 301.1416 minus
						// double 301.1416 is about -1.6e-6, which formats as "-0", and -0f == 0f
						// is true.
						if (Float.parseFloat(aDecimalFormat.format(aMSMByZ
								- aProfileMByZ)) == 0f) {
							aVector
							.add((String) ((List) theProfileNoProfileNameMZListMap
									.get(new Integer(aProfileNumber))).get(0));
							
							// The key is the Double.toString form of the rounded m/z. This is the
							// same form that getMSAndMSMSDataSearchResultsDataVector looks up in
							// theMBYZProfileNoMap.
							itsMSAndMSMSDataMZProfileNoMap.put(new Double(
									aMSMByZ).toString(), new Integer(aProfileNumber));
							aIsProfileMatched = true;
							// The first profile that matches wins, so the result depends on the
							// key order of the map passed in.
							break;
						}
					}

					if (!aIsProfileMatched) {
						aVector.add(MenuBundle.getValue("SELECT_ANY"));
					}
					aDataVector.add(aVector);
				}
				if (aRSet != null) {
					aRSet.close();
				}

				return aDataVector;
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}

	/**
	 * Returns the map built by the most recent combined-results call. It is null before any such
	 * call.
	 */
	public TreeMap getMSAndMSMSDataMZProfileNoMap() {
		return itsMSAndMSMSDataMZProfileNoMap;
	}

	/**
	 * Builds export rows pairing each MS result with the ranked MS/MS results of its mapped
	 * profile. Optional columns follow the export flags, so row width varies with them. It also
	 * rebuilds the row-index, metabolite-set and hit-count fields.
	 */
	public Vector getMSAndMSMSDataSearchResultsDataVector(
			ExportMSAndMSMSDataResultsParams theExportMSAndMSMSDataResultsParams, int theMSProfileNo, Map theMSMSProfileNoProfileNameMZListMap,
			String theMSColumnNames, String theMSMSColumnNames, Map theMBYZProfileNoMap, String theFileType) {
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		itsExportSelRowIndexMetaboliteNoMap = new LinkedHashMap();
		itsExportMetaboliteNoSet = new HashSet();

		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#COLUMNNAMES#", theMSColumnNames);
			aMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theMSProfileNo)).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aMap);

			ResultSet aMSResultSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			itsMSAndMSMSDataMByZNoOfHitsMap = new HashMap();
			boolean aIsMetaboliteInfoToBeFetched =false;			
			// The metabolite-info query variant is used only when some requested column needs it.
			if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation() || theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond() ||
					theExportMSAndMSMSDataResultsParams.getMSMSKingdom() || theExportMSAndMSMSDataResultsParams.getMSMSSuperClass()|| 
					theExportMSAndMSMSDataResultsParams.getMSMSClass() || theExportMSAndMSMSDataResultsParams.getMSMSSubClass()) {
				aIsMetaboliteInfoToBeFetched = true;
			}
			int aSelRowIndex = -1;
			int aMetaboliteRankUpto = theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRankUpto();
			boolean aIsExportDistinctComposition = theExportMSAndMSMSDataResultsParams.getMSMSExportDistinctComposition();
			Double aExperimentalMByZ = null;
			MSMSDataSearchParameters aMSMSDataSearchParameters = null;
			String aMSMSProfileName = "";
			String aColumnNamesAttribute ="#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";

			ResultSet aMSMSResultSet=null;
			Map aMetaboliteRankCompositionMap=null;
			int aMSMSProfileNo = 1; 
			int aMSMSDataSearchParamType = 8;

			while (aMSResultSet.next()) {

				aExperimentalMByZ = new Double(aDecimalFormat
						.format(aMSResultSet.getDouble("MBYZ")));
				// MS rows whose m/z has no mapped MS/MS profile produce no export rows.
				if (theMBYZProfileNoMap.containsKey(aExperimentalMByZ.toString())) {

					aMSMSProfileNo = (new Integer(theMBYZProfileNoMap
							.get(aExperimentalMByZ + "").toString()))
							.intValue();

					aMSMSDataSearchParameters = getMSMSDataSearchParam(
							aMSMSProfileNo, aMSMSDataSearchParamType);
					aMSMSProfileName = ((List) theMSMSProfileNoProfileNameMZListMap
							.get(new Integer(aMSMSProfileNo))).get(0).toString();

					if (aIsMetaboliteInfoToBeFetched) {
						aGetSearchResultQuery = PAppDataBase
						.getQueryManager().getQuery(
								itsMSMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_METABOLITEINFO_MSANDMSMSDATA_EXPORT_QRY");
					} else {
						aGetSearchResultQuery = PAppDataBase
						.getQueryManager().getQuery(
								itsMSMSDataSearchResultsSectionName,
								"GET_SEARCHRESULTS_MSANDMSMSDATA_EXPORT_QRY");
					}
					aMap = new HashMap();
					aMap.put(aColumnNamesAttribute, theMSMSColumnNames);
					aMap.put(aProfileNoAttribute, new StringBuilder(String
							.valueOf(aMSMSProfileNo)).toString());
					aGetSearchResultQuery = PAppDataBase.getQueryManager()
					.getQuery(aGetSearchResultQuery, aMap);
					// The rank limit is appended to the end of the query text, so the stored query
					// must end where a number is accepted.
					aGetSearchResultQuery = aGetSearchResultQuery+" "+aMetaboliteRankUpto;
					aMSMSResultSet = PAppDataBase.getDatabase().executeQuery(
							aGetSearchResultQuery);

					aMetaboliteRankCompositionMap = new HashMap();
					String aComposition = "";
					int aMetaboliteRank = 1;
					while (aMSMSResultSet.next()) {
						aComposition = aMSMSResultSet.getString("COMPOSITION");
						aMetaboliteRank = aMSMSResultSet
						.getInt("RANK");

						// The per-rank composition lists are rebuilt for each MS row, so the
						// distinct-composition filter applies only within one rank of one MS row.
						if (!aMetaboliteRankCompositionMap
								.containsKey(new Integer(aMetaboliteRank))) {
							aMetaboliteRankCompositionMap.put(new Integer(
									aMetaboliteRank), new ArrayList());
						}
						// Rows ranked beyond the limit are skipped even if the query returned
						// them. Duplicate compositions at the same rank are skipped only when
						// distinct export is on.
						if ((aMetaboliteRank <= aMetaboliteRankUpto)
								&& !(aIsExportDistinctComposition && ((List) aMetaboliteRankCompositionMap
										.get(new Integer(aMetaboliteRank)))
										.contains(aComposition))) {

							((List) aMetaboliteRankCompositionMap
									.get(new Integer(aMetaboliteRank)))
									.add(aComposition);
							Vector aVector = new Vector();

							aVector.add(aExperimentalMByZ);	

							if (theExportMSAndMSMSDataResultsParams.getMSIntensity()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSResultSet
												.getDouble("INTENSITY"))));
							}
							
							if (theExportMSAndMSMSDataResultsParams.getMSChargeState()) {
								aVector
								.add(new Integer(aMSResultSet
										.getInt("CHARGE_STATE")));
							
							}
							
							// Retention and drift time columns are added only for the MSE file
							// type.
							if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
							if (theExportMSAndMSMSDataResultsParams.getMSRetentionTime()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSResultSet
												.getDouble("RETENTION_TIME"))));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSDriftTime()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSResultSet
												.getDouble("DRIFT_TIME"))));
							}
							}

							aVector.add(aMSMSProfileName);

							if (theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteRank()) {
								aVector
								.add(new Integer(aMetaboliteRank));
							}

							if (theExportMSAndMSMSDataResultsParams.getMSMSMetaboliteScore()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSMSResultSet
												.getDouble("SCORE"))));
							}

							aVector.add(aMSMSResultSet
									.getString("METABOLITEID"));

							if (theExportMSAndMSMSDataResultsParams.getMSMSTheoreticalMByZ()) {
								aVector
								.add(new Double(aDecimalFormat
										.format(aMSMSResultSet
												.getDouble("THEORETICALMBYZ"))));
							}
							
							if (theExportMSAndMSMSDataResultsParams.getMSMSKingdom()) {
								aVector.add(aMSMSResultSet.getString("KINGDOM"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSSuperClass()) {
								aVector.add(aMSMSResultSet.getString("SUPER_CLASS"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSClass()) {
								aVector.add(aMSMSResultSet.getString("MAIN_CLASS"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSSubClass()) {
								aVector.add(aMSMSResultSet.getString("SUB_CLASS"));
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSAbbreviation()) {
								aVector.add(aMSMSResultSet.getString("ABBREVIATION"));
							}

							// The composition column is omitted when the MS/MS parameters are
							// missing, which shifts all later columns.
							if (theExportMSAndMSMSDataResultsParams.getMSMSChemicalComposition() && aMSMSDataSearchParameters != null ) {
								int aCharge = (new Integer(aMSMSDataSearchParameters
										.getPrecursorIonChargeState())).intValue();

								// The positive-mode adduct is the default. It is replaced by the
								// negative-mode value when polarity is NEGATIVE.
								String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
								String aNewComposition = "";
								String aModestr = "+";
								if (aMSMSDataSearchParameters.getPolarity().equals(
										MenuBundle.getValue("NEGATIVE"))) {
									aModestr = "-"; 
									aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
								}
								if(aAdductStr.length()>0){
									int aMIndex = aAdductStr.indexOf('M');
									if(aMIndex!=-1){
										StringBuffer aAdduct = new StringBuffer(aAdductStr);
										aNewComposition = aAdduct.substring(0, aMIndex)+aComposition+aAdduct.substring(aMIndex+1, aAdduct.length());
									}
									else{
										aNewComposition = aComposition;
									}
								}
								else{
									aNewComposition = aComposition;
								}
								aVector
								.add("<html>"+aNewComposition + "<sup> "
										+ aCharge +aModestr+ "</sup></html>");
							}
							if (theExportMSAndMSMSDataResultsParams.getMSMSCarbonDoubleBond()) {
								aVector.add(aMSMSResultSet.getInt("CARBON_COUNT"));
								aVector.add(aMSMSResultSet.getInt("DOUBLEBOND_COUNT"));
							}			

							Integer aMetaboliteNo = new Integer(aMSMSResultSet
									.getInt("METABOLITENO"));					
							
							// The metabolite number is always the last column.
							aVector.add(aMetaboliteNo);

							// The pre-increment from -1 makes the first key 0. Every put here is
							// paired with exactly one add to aDataVector, so each key equals that
							// row's index in the returned vector.
							itsExportSelRowIndexMetaboliteNoMap.put(new Integer(
									++aSelRowIndex), aMetaboliteNo);
							itsExportMetaboliteNoSet.add(aMetaboliteNo);

							aDataVector.add(aVector);
						}
					}
					if (aMSMSResultSet != null) {
						aMSMSResultSet.close();
					}
					// The hit count is recorded for every mapped m/z, even when no MS/MS row
					// passed the rank filter.
					itsMSAndMSMSDataMByZNoOfHitsMap.put(aExperimentalMByZ,
							new Integer(getMSMSTotalNoOfHits(aMSMSProfileNo)));
				}	
			}	

			if (aMSResultSet != null) {
				aMSResultSet.close();
			}

			return aDataVector;
		}  catch (SQLException theException) {
			theException.printStackTrace();
		}
		return aDataVector;
	}

  /**
   * @return the itsExportSelRowIndexMetaboliteNoMap
   */
  public Map getExportSelRowIndexMetaboliteNoMap()
  {
    return itsExportSelRowIndexMetaboliteNoMap;
  }

  /**
   * @return the itsExportMetaboliteNoSet
   */
  public Set getExportMetaboliteNoSet()
  {
    return itsExportMetaboliteNoSet;
  }

  /**
   * @return the itsMSAndMSMSDataMByZNoOfHitsMap
   */
  public Map getMSAndMSMSDataMByZNoOfHitsMap()
  {
    return itsMSAndMSMSDataMByZNoOfHitsMap;
  }

  /**
   * Substitutes the MS column list into the query text, then binds the two profile numbers as
   * parameters 1 and 2. Returns null if the query fails. The caller owns the returned result set.
   */
  public ResultSet getMSAndMSMSSetMSResultSet( String theMSColumnNames,
                                               int theProfileNoOne, int theProfileNoTwo )
  {
    ResultSet aRSet = null;
    try
    {
      String aQuery = PAppDataBase.getQueryManager().getQuery( itsMSDataSearchResultsSectionName,
                                                               "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY" );
      HashMap aMap = new HashMap();
      aMap.put( "#COLUMNNAMES#", theMSColumnNames );
      aQuery = PAppDataBase.getQueryManager().getQuery( aQuery, aMap );
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
      aPStmt.setInt( 1, theProfileNoOne );
      aPStmt.setInt( 2, theProfileNoTwo );
      aRSet = aPStmt.executeQuery();
      // Runs after the export query, so the index map describes the same profiles as the returned
      // rows.
      setExportMetaboliteNoSetAndMap( itsMSDataSearchResultsSectionName, theProfileNoOne,
                                      theProfileNoTwo );
    }
    catch( SQLException theSQLEx )
    {
      theSQLEx.printStackTrace();
    }
    return aRSet;
  }

  /**
   * Same as the MS variant but uses the MS/MS query section. It overwrites the export index map
   * and set built by any earlier MS call.
   */
  public ResultSet getMSAndMSMSSetMSMSResultSet( String theMSMSColumnNames,
                                                 int theProfileNoOne, int theProfileNoTwo )
  {
    ResultSet aRSet = null;
    try
    {
      String aQuery =
          PAppDataBase.getQueryManager().getQuery( itsMSMSDataSearchResultsSectionName,
                                                   "GET_SEARCHRESULTS_MSANDMSMS_SET_EXPORT_QRY" );
      HashMap aMap = new HashMap();
      aMap.put( "#COLUMNNAMES#", theMSMSColumnNames );
      aQuery = PAppDataBase.getQueryManager().getQuery( aQuery, aMap );
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
      aPStmt.setInt( 1, theProfileNoOne );
      aPStmt.setInt( 2, theProfileNoTwo );
      aRSet = aPStmt.executeQuery();

      setExportMetaboliteNoSetAndMap( itsMSMSDataSearchResultsSectionName, theProfileNoOne,
                                      theProfileNoTwo );
    }
    catch( SQLException theSQLEx )
    {
      theSQLEx.printStackTrace();
    }
    return aRSet;
  }

  /**
   * Replaces the export row-index map and metabolite set on every call, so they reflect only the
   * most recent MS or MS/MS export.
   */
  private void setExportMetaboliteNoSetAndMap( String theQuerySectionName, int theProfileNoOne,
                                               int theProfileNoTwo )
  {
    // Keys are 0-based positions in query result order. The linked map keeps that order.
    itsExportSelRowIndexMetaboliteNoMap = new LinkedHashMap();
    // A metabolite number appearing on several rows is stored once here, but it still gets one
    // index per row in the map.
    itsExportMetaboliteNoSet = new HashSet();
    try
    {
      String aQuery =
          PAppDataBase.getQueryManager().getQuery( theQuerySectionName,
                                                   "GET_METABOLITENOS_MSANDMSMS_SET_EXPORT_QRY" );
      PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement( aQuery );
      aPStmt.setInt( 1, theProfileNoOne );
      aPStmt.setInt( 2, theProfileNoTwo );
      ResultSet aRSet = aPStmt.executeQuery();
      int aSelRowIndex = -1;
      Integer aMetaboliteNo = null;
      while( aRSet.next() )
      {
        aMetaboliteNo = new Integer( aRSet.getInt( "METABOLITENO" ) );
        itsExportSelRowIndexMetaboliteNoMap.put( new Integer( ++aSelRowIndex ), aMetaboliteNo );
        itsExportMetaboliteNoSet.add( aMetaboliteNo );
      }
      if( aRSet != null )
      {
        aRSet.close();
      }
      if( aPStmt != null )
      {
        aPStmt.close();
      }
    }
    catch( Exception theEx )
    {
      theEx.printStackTrace();
    }
  }

  /**
   * @return the itsMSAndMSMSSetResultsMetaboliteNoMassMap
   */
  public Map getMSAndMSMSSetResultsMetaboliteNoMassMap()
  {
    return itsMSAndMSMSSetResultsMetaboliteNoMassMap;
  }

  /**
   * Returns one result set per profile, at the same index as in the profile list. The flags array
   * must be at least as long as that list. If an error occurs, later entries stay null.
   */
  public ResultSet[] getProfiledMSSpectraSetResultSetArray( List theProfileNoList,
                                                            String theColumnString,
                                                            String theOrderByString,
                                                            boolean[] theIsWatersMSEProfile,
                                                            boolean theIsCarbonDoubleBondChecked )
  {
    ResultSet[] aResultSetArray = new ResultSet[theProfileNoList.size()];
    try
    {
      String aTempColumnString = "";
      String aQuery = "";
      String aColumnNamesAttribute = "#COLUMNNAMES#";
      String aProfileNoAttribute = "#PROFILENO#";
      int aProfileNo = 1;
      HashMap aMap = null;
      for( int i = 0; i < theProfileNoList.size(); i++ )
      {
        aProfileNo = (Integer) theProfileNoList.get( i );
        aTempColumnString = theColumnString;
        // Profiles without the flag drop retention and drift time from their column list. With
        // carbon/double bond the "M."-prefixed names are removed, otherwise the plain names. Only
        // a name followed by ", " is matched.
        if( !( theIsWatersMSEProfile[i] ) )
        {
          if( theIsCarbonDoubleBondChecked )
          {
            if( aTempColumnString.contains( "M.RETENTION_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "M.RETENTION_TIME, ", "" );
            }
            if( aTempColumnString.contains( "M.DRIFT_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "M.DRIFT_TIME, ", "" );
            }
          }
          else
          {
            if( aTempColumnString.contains( "RETENTION_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "RETENTION_TIME, ", "" );
            }
            if( aTempColumnString.contains( "DRIFT_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "DRIFT_TIME, ", "" );
            }
          }

        }
        if( theIsCarbonDoubleBondChecked )
        {
          aQuery =
              PAppDataBase.getQueryManager().getQuery( itsMSDataSearchResultsSectionName,
                                                       "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY" );
        }
        else
        {
          aQuery =
              PAppDataBase.getQueryManager().getQuery( itsMSDataSearchResultsSectionName,
                                                       "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY" );
        }
        aMap = new HashMap();
        aMap.put( aColumnNamesAttribute, aTempColumnString );
        aMap.put( aProfileNoAttribute, aProfileNo );
        aQuery = PAppDataBase.getQueryManager().getQuery( aQuery, aMap );
        // An empty ordering string leaves the query unsorted.
        if( theOrderByString.length() > 0 )
        {
          aQuery = aQuery + " ORDER BY " + theOrderByString;
        }
        aResultSetArray[i] = PAppDataBase.getDatabase().executeQuery( aQuery );
      }
    }
    catch( Exception theEx )
    {
      theEx.printStackTrace();
    }
    return aResultSetArray;
  }

  /**
   * Builds one m/z-to-rows map per profile, in profile list order. All m/z takes precedence over
   * distinct m/z, which takes precedence over distinct formula. If none is chosen, an empty map is
   * added. An exception stops the loop, so the list can be shorter than the profile list.
   */
  public List getProfiledMSSpectraMZRowDataVectorMapsList( List theProfileNoList,
                                                           String theColumnString,
                                                           boolean[] theIsWatersMSEProfile,
                                                           GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam )
  {
    List aMZRowDataVectorMapsList = new ArrayList();
    ResultSet aResultSet = null;
    try
    {
      String aTempColumnString = "";
      String aQuery = "";
      String aColumnNamesAttribute = "#COLUMNNAMES#";
      String aProfileNoAttribute = "#PROFILENO#";
      int aProfileNo = 1;
      HashMap aMap = null;
      Map aProfileMZRowDataVectorMap = null;
      for( int i = 0; i < theProfileNoList.size(); i++ )
      {
        aProfileNo = (Integer) theProfileNoList.get( i );
        aTempColumnString = theColumnString;
        // The column trimming rules match those used for the result set array.
        if( !( theIsWatersMSEProfile[i] ) )
        {
          if( theGenerateProfiledMSSpectraParam.getCarbonDoubleBond() )
          {
            if( aTempColumnString.contains( "M.RETENTION_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "M.RETENTION_TIME, ", "" );
            }
            if( aTempColumnString.contains( "M.DRIFT_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "M.DRIFT_TIME, ", "" );
            }
          }
          else
          {
            if( aTempColumnString.contains( "RETENTION_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "RETENTION_TIME, ", "" );
            }
            if( aTempColumnString.contains( "DRIFT_TIME, " ) )
            {
              aTempColumnString = aTempColumnString.replace( "DRIFT_TIME, ", "" );
            }
          }

        }
        if( theGenerateProfiledMSSpectraParam.getCarbonDoubleBond() )
        {
          aQuery =
              PAppDataBase.getQueryManager().getQuery( itsMSDataSearchResultsSectionName,
                                                       "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_WITH_CARBON_DOUBLEBOND_EXPORT_QRY" );
        }
        else
        {
          aQuery =
              PAppDataBase.getQueryManager().getQuery( itsMSDataSearchResultsSectionName,
                                                       "GET_SEARCHRESULTS_MS_ALIGNMENT_SET_EXPORT_QRY" );
        }
        aMap = new HashMap();
        aMap.put( aColumnNamesAttribute, aTempColumnString );
        aMap.put( aProfileNoAttribute, aProfileNo );
        aQuery = PAppDataBase.getQueryManager().getQuery( aQuery, aMap );
        aResultSet = PAppDataBase.getDatabase().executeQuery( aQuery );
        aProfileMZRowDataVectorMap = new TreeMap();
        if( theGenerateProfiledMSSpectraParam.getIsAllMZ() )
        {
          aProfileMZRowDataVectorMap =
              getAllMZMZRowDataVectorMap( aResultSet, theIsWatersMSEProfile[i],
                                          theGenerateProfiledMSSpectraParam, aProfileNo );
        }
        else if( theGenerateProfiledMSSpectraParam.getIsDistinctMZ() )
        {
          aProfileMZRowDataVectorMap =
              getDistinctMZMZRowDataVectorMap( aResultSet, theIsWatersMSEProfile[i],
                                               theGenerateProfiledMSSpectraParam, aProfileNo );
        }
        else if( theGenerateProfiledMSSpectraParam.getIsDistinctMolecularFormula() )
        {
          aProfileMZRowDataVectorMap =
              getDistinctCompositionMZRowDataVectorMap( aResultSet, theIsWatersMSEProfile[i],
                                                        theGenerateProfiledMSSpectraParam,
                                                        aProfileNo );
        }

        aMZRowDataVectorMapsList.add( aProfileMZRowDataVectorMap );
      }
    }
    catch( Exception theEx )
    {
      theEx.printStackTrace();
    }
    return aMZRowDataVectorMapsList;
  }

  /**
   * Reads every row of the result set and groups the formatted row vectors by m/z.
   */
  private Map getAllMZMZRowDataVectorMap( ResultSet theResultSet, boolean isWatersProfile,
                                          GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,
                                          int theProfileNo )
  {
    Vector aMzResultsDataVector = null;
    Vector aDataVector = null;
    TreeMap aMzRowDataVectorMap = new TreeMap();
    String aModeString = "+";
    String aNewComposition = "";
    String aComposition = "";
    String aAdductStr = "";
    int aMIndex = -1;
    // Formats with at least one and at most four decimals, e.g. 123.456789 -> "123.4568" and 5 ->
    // "5.0".
    DecimalFormat aDecimalFormat = new DecimalFormat( "0.0###" );

    try
    {
      if( theGenerateProfiledMSSpectraParam.getIonType() )
      {
        // The polarity of this profile's search parameters sets the charge sign shown with the ion
        // type. It is looked up only when ion type is requested; otherwise the sign stays "+".
        MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam( theProfileNo, 4 );
        if( aMSDataSearchParameters.getPolarity().equals( MenuBundle.getValue( "NEGATIVE" ) ) )
        {
          aModeString = "-";
        }
      }
      while( theResultSet.next() )
      {
        double aMByZ = theResultSet.getDouble( "MBYZ" );
        // Every row vector has the same 15 positions in a fixed order: retention, drift,
        // abbreviation, kingdom, super class, class, sub class, carbon, double bond, ion type,
        // m/z, delta mass, metabolite number, metabolite id, intensity. A column that is switched
        // off gets "" so later positions never shift.
        aMzResultsDataVector = new Vector();

        // Only these profiles report retention and drift time. Other profiles always get two
        // blanks.
        if( isWatersProfile )
        {
          if( theGenerateProfiledMSSpectraParam.getRetentionTime() )
          {
            // A retention time of zero or less is shown as blank.
            if( new Double( theResultSet.getString( "RETENTION_TIME" ) ).doubleValue() > 0 )
            {
              aMzResultsDataVector.add( aDecimalFormat.format( new Double( theResultSet.getString( "RETENTION_TIME" ) ) ) );
            }
            else
            {
              aMzResultsDataVector.add( "" );
            }
          }
          else
          {
            aMzResultsDataVector.add( "" );
          }

          if( theGenerateProfiledMSSpectraParam.getDriftTime() )
          {
            // Drift time is shown whenever the stored text is non-empty.
            if( theResultSet.getString( "DRIFT_TIME" ).length() > 0 )
            {
              aMzResultsDataVector.add( aDecimalFormat.format( new Double( theResultSet.getString( "DRIFT_TIME" ) ) ) );
            }
            else
            {
              aMzResultsDataVector.add( "" );
            }
          }
          else
          {
            aMzResultsDataVector.add( "" );
          }
        }
        else
        {
          aMzResultsDataVector.add( "" );
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getAbbreviation() )
        {
          aMzResultsDataVector.add( theResultSet.getString( "ABBREVIATION" ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getKingdom() )
        {
          aMzResultsDataVector.add( theResultSet.getString( "KINGDOM" ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getSuperClass() )
        {
          aMzResultsDataVector.add( theResultSet.getString( "SUPER_CLASS" ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getMetaboliteClass() )
        {
          aMzResultsDataVector.add( theResultSet.getString( "METABOLITE_CLASS" ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getSubClass() )
        {
          aMzResultsDataVector.add( theResultSet.getString( "SUB_CLASS" ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getCarbonDoubleBond() )
        {
          aMzResultsDataVector.add( theResultSet.getInt( "CARBON_COUNT" ) + "" );
          aMzResultsDataVector.add( theResultSet.getInt( "DOUBLEBOND_COUNT" ) + "" );
        }
        else
        {
          aMzResultsDataVector.add( "" );
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getIonType() )
        {
          aNewComposition = "";
          aComposition = theResultSet.getString( "COMPOSITION" );
          aAdductStr = theResultSet.getString( "ADDUCT" );
          if( aAdductStr.length() > 0 )
          {
            // the composition takes the place of the 'M' in the adduct
            aMIndex = aAdductStr.indexOf( (int) ( 'M' ) );
            if( aMIndex != -1 )
            {
              StringBuffer aAdduct = new StringBuffer( aAdductStr );
              aNewComposition =
                  aAdduct.substring( 0, aMIndex ) + aComposition
                      + aAdduct.substring( ( aMIndex + 1 ), aAdduct.length() );
            }
            else
            {
              aNewComposition = aComposition;
            }
          }
          else
          {
            aNewComposition = aComposition;
          }
          // The charge state must parse as a whole number. Otherwise the exception ends the scan
          // here.
          aComposition =
              aNewComposition + " "
                  + Integer.parseInt( theResultSet.getString( "CHARGE_STATE" ) ) + aModeString;
          aMzResultsDataVector.add( aComposition );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getMBYZ()
            || theGenerateProfiledMSSpectraParam.getIsDistinctMZ()
            || theGenerateProfiledMSSpectraParam.getIsAllMZ() )
        {
          aMzResultsDataVector.add( aDecimalFormat.format( aMByZ ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getDeltaMass() )
        {
          aMzResultsDataVector.add( aDecimalFormat.format( theResultSet.getDouble( "DELTAMASS" ) ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getMetaboliteStructure() )
        {
          aMzResultsDataVector.add( theResultSet.getString( "METABOLITENO" ) );
          aMzResultsDataVector.add( theResultSet.getString( "METABOLITEID" ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
          aMzResultsDataVector.add( "" );
        }

        if( theGenerateProfiledMSSpectraParam.getIntensity() )
        {
          aMzResultsDataVector.add( aDecimalFormat.format( theResultSet.getDouble( "INTENSITY" ) ) );
        }
        else
        {
          aMzResultsDataVector.add( "" );
        }

        // Rows with the exactly equal m/z value are grouped in one vector in result order. The
        // TreeMap keeps the groups in ascending m/z order.
        if( aMzRowDataVectorMap.containsKey( new Double( aMByZ ) ) )
        {
          Vector aVector = (Vector) aMzRowDataVectorMap.get( new Double( aMByZ ) );
          aVector.add( aMzResultsDataVector );
        }
        else
        {
          Vector aVector = new Vector();
          aVector.add( aMzResultsDataVector );
          aMzRowDataVectorMap.put( new Double( aMByZ ), aVector );
        }
      }
    }
    catch( Exception theEx )
    {

    }
    return aMzRowDataVectorMap;
  }
	/**
	 * Builds one report row per distinct m/z value, keyed by m/z.
	 * Each map value is a Vector holding that single row vector.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map getDistinctMZMZRowDataVectorMap (ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo){
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap  = new TreeMap();

		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;


		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try {
			if(theGenerateProfiledMSSpectraParam.getIonType()){
				MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
				if(aMSDataSearchParameters != null && aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
					aModeString = "-";
				}
			}
			while(theResultSet.next()){
				double aMByZ = theResultSet.getDouble("MBYZ");


				if(!aMzRowDataVectorMap.containsKey(new Double(aMByZ))){




					aMzResultsDataVector = new Vector();

					if(isWatersProfile){
						if(theGenerateProfiledMSSpectraParam.getRetentionTime()){
	
							if(new Double(theResultSet.getString("RETENTION_TIME")) > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
						if(theGenerateProfiledMSSpectraParam.getDriftTime()){
	
							if(theResultSet.getString("DRIFT_TIME").length() > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
					}else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getAbbreviation()){
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getKingdom()){
						aMzResultsDataVector.add(theResultSet.getString("KINGDOM"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getSuperClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUPER_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteClass()){

						//Class and Sub-class
						aMzResultsDataVector.add(theResultSet.getString("METABOLITE_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getSubClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUB_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()){
						aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
						aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}



					/* Adduct and Mode */

					if(theGenerateProfiledMSSpectraParam.getIonType()){

						aNewComposition = "";
						aComposition = theResultSet.getString("COMPOSITION");
						aAdductStr = theResultSet.getString("ADDUCT");

						if(aAdductStr.length() > 0){
							aMIndex = aAdductStr.indexOf('M');

							if(aMIndex != -1){

								StringBuffer aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex+1,aAdduct.length());
							}
							else{
								aNewComposition = aComposition;
							}

						}
						else{
							aNewComposition = aComposition;
						}

						aComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;

						aMzResultsDataVector.add(aComposition);
					}
					else{
						aMzResultsDataVector.add("");
					}

					if( theGenerateProfiledMSSpectraParam.getMBYZ() || 
							theGenerateProfiledMSSpectraParam.getIsDistinctMZ() ||
							theGenerateProfiledMSSpectraParam.getIsAllMZ()){
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					}
					else{
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getDeltaMass()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteStructure()){	

						aMzResultsDataVector.add(theResultSet.getString("METABOLITENO"));
						aMzResultsDataVector.add(theResultSet.getString("METABOLITEID"));
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getIntensity()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					}
					else{
						aMzResultsDataVector.add("");
					}

					aDataVector = new Vector();
					aDataVector.add(aMzResultsDataVector);
					aMzRowDataVectorMap.put(new Double(aMByZ), aDataVector);

				}
				
			}
			return aMzRowDataVectorMap;
		}catch (Exception e) {
		}
		return aMzRowDataVectorMap;
	}

	/**
	 * Returns a TreeMap keyed by m/z. Each value is a Vector of row vectors,
	 * one for every distinct composition found at that m/z.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Map getDistinctCompositionMZRowDataVectorMap(ResultSet theResultSet,boolean isWatersProfile,GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraParam,int theProfileNo){
		Vector aMzResultsDataVector = null;
		Vector aDataVector = null;
		TreeMap aMzRowDataVectorMap  = new TreeMap();
		Set aDistictCompositionSet = new HashSet();

		String aModeString = "+";
		String aNewComposition = "";
		String aComposition = "";
		String aAdductStr = "";
		int aMIndex = -1;
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		String aChemicalComposition = "";
		try {
			if(theGenerateProfiledMSSpectraParam.getIonType()){
				MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
				if(aMSDataSearchParameters != null && aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
					aModeString = "-";
				}
			}
			while(theResultSet.next()){


				double aMByZ = theResultSet.getDouble("MBYZ");
				aChemicalComposition = theResultSet.getString("COMPOSITION");

				if(aDistictCompositionSet.add(aChemicalComposition)){

					aMzResultsDataVector = new Vector();

					if(isWatersProfile){
						if(theGenerateProfiledMSSpectraParam.getRetentionTime()){
	
							if(new Double(theResultSet.getString("RETENTION_TIME")) > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("RETENTION_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
						if(theGenerateProfiledMSSpectraParam.getDriftTime()){
	
							if(theResultSet.getString("DRIFT_TIME").length() > 0){
								aMzResultsDataVector.add(
										aDecimalFormat.format(new Double(theResultSet.getString("DRIFT_TIME"))));
							}
							else{
								aMzResultsDataVector.add("");
							}
						}
						else{
							aMzResultsDataVector.add("");
						}
					}else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getAbbreviation()){
						aMzResultsDataVector.add(theResultSet.getString("ABBREVIATION"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getKingdom()){
						aMzResultsDataVector.add(theResultSet.getString("KINGDOM"));
					}
					else{
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getSuperClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUPER_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteClass()){

						//Class and Sub-class
						aMzResultsDataVector.add(theResultSet.getString("METABOLITE_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getSubClass()){
						aMzResultsDataVector.add(theResultSet.getString("SUB_CLASS"));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getCarbonDoubleBond()){
						aMzResultsDataVector.add(theResultSet.getInt("CARBON_COUNT")+"");
						aMzResultsDataVector.add(theResultSet.getInt("DOUBLEBOND_COUNT")+"");
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}

					/* Adduct and Mode */

					if(theGenerateProfiledMSSpectraParam.getIonType()){

						aNewComposition = "";
						aChemicalComposition = theResultSet.getString("COMPOSITION");
						aAdductStr = theResultSet.getString("ADDUCT");

						if(aAdductStr.length() > 0){
							aMIndex = aAdductStr.indexOf('M');

							if(aMIndex != -1){

								StringBuffer aAdduct = new StringBuffer(aAdductStr);
								aNewComposition = aAdduct.substring(0,aMIndex) + aChemicalComposition + aAdduct.substring(aMIndex+1,aAdduct.length());
							}
							else{
								aNewComposition = aChemicalComposition;
							}

						}
						else{
							aNewComposition = aChemicalComposition;
						}

						aChemicalComposition = aNewComposition + " " + Integer.parseInt(theResultSet.getString("CHARGE_STATE")) + aModeString;


						aMzResultsDataVector.add(aChemicalComposition);
					}
					else{
						aMzResultsDataVector.add("");
					}

					if( theGenerateProfiledMSSpectraParam.getMBYZ() || 
							theGenerateProfiledMSSpectraParam.getIsDistinctMZ() ||
							theGenerateProfiledMSSpectraParam.getIsAllMZ()){
						aMzResultsDataVector.add(aDecimalFormat.format(aMByZ));
					}
					else{
						aMzResultsDataVector.add("");
					}

					if(theGenerateProfiledMSSpectraParam.getDeltaMass()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")));
					}
					else{
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getMetaboliteStructure()){


						aMzResultsDataVector.add(theResultSet.getString("METABOLITENO"));
						aMzResultsDataVector.add(theResultSet.getString("METABOLITEID"));
	
					}
					else{
						aMzResultsDataVector.add("");
						aMzResultsDataVector.add("");
					}
					if(theGenerateProfiledMSSpectraParam.getIntensity()){
						aMzResultsDataVector.add(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")));
					}
					else{
						aMzResultsDataVector.add("");
					}


					if(aMzRowDataVectorMap.containsKey(new Double(aMByZ))){

						aDataVector =  (Vector)aMzRowDataVectorMap.get(new Double(aMByZ));
						aDataVector.add(aMzResultsDataVector);
					}
					else{

						aDataVector = new Vector();
						aDataVector.add(aMzResultsDataVector);
						aMzRowDataVectorMap.put(new Double(aMByZ), aDataVector);
					}
				}
			}
			return aMzRowDataVectorMap;
		}catch (Exception e) {}
		return aMzRowDataVectorMap;
	}


	/**
	 * Returns the sorted set of m/z values found for the given profiles.
	 */
	public Set getProfiledMSSpectraMZSet(final List theProfileNoList){

		Set aMZSet = new TreeSet();
		String aMetaboliteNoStr = theProfileNoList.toString();

		aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length()-1);

		try{

			String aQuery = "";
			HashMap aMap = null;
			ResultSet aRSet = null;

			aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_MZ_QRY");
			aMap = new HashMap();
			aMap.put("#PROFILENO#","("+aMetaboliteNoStr+")");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			while (aRSet.next()){
				aMZSet.add(aRSet.getDouble(1));
			}

			aRSet.close();
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		return aMZSet;
	}
	/**
	 * Returns, for each profile in the list, the number of result rows.
	 */
	public int[] getProfiledMSSpectraSetResultsRowCountArray(final List theProfileNoList,final String theColumnString){

		int[] aRowCountArray = new int[theProfileNoList.size()];
		try{
			int aProfileNo = 1;
			String aQuery = "";
			String aColumnNamesAttribute = "#COLUMNNAMES#";
			String aProfileNoAttribute = "#PROFILENO#";
			HashMap aMap = null;
			ResultSet aRSet = null;

			for(int i=0;i<theProfileNoList.size();i++){
				aProfileNo = (Integer)theProfileNoList.get(i);
				aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_SEARCHRESULTS_MS_ALIGNMENT_ROW_COUNT_QRY");
				aMap = new HashMap();
				aMap.put(aColumnNamesAttribute,theColumnString);
				aMap.put(aProfileNoAttribute,aProfileNo);
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery,aMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if(aRSet.next()){
					aRowCountArray[i] = aRSet.getInt(1);
				}
				aRSet.close();
			} 
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		return aRowCountArray;
	}
	/**
	 * Builds the export rows of the MS data search results of a profile,
	 * one row per matched metabolite.
	 */
	public Vector getMSDataHighlightedSearchResultDataVectorForExport(int theProfileNo,float theHighlightedMByZ,String theFileType){
		Vector aDataVector = new Vector();
		int aMetaboliteNo;
		try{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			final MSDataSearchParameters aMSDataSearchParameters = getMSDataSearchParam(theProfileNo, 4);
			if(aMSDataSearchParameters != null){
				String aModestr = "+";
				if((aMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("NEGATIVE"))){
					aModestr = "-";
				}
				
				if(theFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST"))){
					aModestr = "";
				}
				
				 String aGetSearchResultQuery = "SELECT M.* FROM MSDATASEARCHRESULTS M " +
						"WHERE M.PROFILENO = #PROFILENO#";
				 
				int aOffSet,aTotalBytes;     
				ResultSet aRSet;
				String aINTENSITY;
				List aResultList,aMetaboliteNoList,aDELTAMASS_LIST;
				MetaboliteInfo aMetaboliteInfo;
				
				final Map<Integer,MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

				 HashMap aRMap = new HashMap();
				 aRMap.put("#PROFILENO#", ""+theProfileNo);
				 aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery,aRMap);
				 aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
				 
				 Double aMByZFromDB = null;
				 Vector aVector = null;
				 int aCharge = 1;
				 
				 double aRETENTION_TIME;
				 double aDRIFT_TIME;
				 String aAdductStr;
				 while(aRSet.next()){
					 aMByZFromDB = new Double(aDecimalFormat.format(aRSet.getDouble("MBYZ")));
					 aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
					 aDRIFT_TIME = aRSet.getDouble("DRIFT_TIME");
					 aCharge = aRSet.getInt("CHARGE_STATE");
					 aAdductStr = aRSet.getString("ADDUCT");
					 aOffSet = aRSet.getInt("OFFSET");
					 aTotalBytes = aRSet.getInt("TOTALBYTES");
					 aResultList = Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					 aMetaboliteNoList = (List)aResultList.get(0);
					 aDELTAMASS_LIST = (List)aResultList.get(2);
					 aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
					 
					 for(int aIndex = 0 ; aIndex < aMetaboliteNoList.size() ; aIndex ++ ){
						 aMetaboliteNo = (Integer)aMetaboliteNoList.get(aIndex);
						 if(aMetaboliteNo > 0){
							 aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							 if(aMetaboliteInfo == null){
								 aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								 aMetabolite_No_Info_Map.put(aMetaboliteNo,aMetaboliteInfo);
							 }
						/********************* Generating Vector *************************/
							
							 	aVector = new Vector();
								aVector.add(aMetaboliteInfo.getMetaboliteID());
								aVector.add("<html>"+aMetaboliteInfo.getAbbreviation()+"</html>");
								aVector.add(aMByZFromDB.toString());
								aVector.add("<html>"+aAdductStr+"<sup> "+aCharge+aModestr+"</sup></html>");
								aVector.add(new Integer(aMetaboliteNo));
								aVector.add(aINTENSITY);
								aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex)));
								aVector.add(aMetaboliteInfo.getKingdom());
								aVector.add(aMetaboliteInfo.getSuperClass());
								aVector.add(aMetaboliteInfo.getMainClass());
								aVector.add(aMetaboliteInfo.getSubClass());
								aVector.add(aRETENTION_TIME);
								aVector.add(aDRIFT_TIME);
								aDataVector.add(aVector);	
						 }	
					} 
				 }
				 if(aRSet != null){
					 aRSet.close();
				 }
			}
		}catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aDataVector;
	}
	/**
	 * Returns the number of the profile with the given name and type, or -1 if none is found.
	 */
	public int getProfileNo(String theProfileName,int theProfileType){
		
		String aQuery = "SELECT PROFILENO FROM MSPROFILEINFO WHERE PROFILENAME LIKE '#PROFILENAME#'" +
				" AND PROFILE_TYPE = "+theProfileType;
		try{
			HashMap aRMap = new HashMap();
			 // quotes in the name are doubled so the SQL string literal stays intact
			 aRMap.put("#PROFILENAME#",theProfileName == null ? null : theProfileName.replace("'", "''"));
			 aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			 final ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			 int aTemp = -1;
			 while(aRSet.next()){
				 aTemp  = aRSet.getInt(1);
			 }
			 if(aRSet != null){
				 aRSet.close();
			 }
			 return aTemp;	
			 }catch (SQLException e) {
			 e.printStackTrace();
		}
		return -1;
	}

    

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
	
    /**
     * Replaces all search results of theSelProfileNo. The statement must take 13 parameters in the
     * order set below. Returns false only when a SQLException occurred, after removing the
     * profile's rows again.
     */
    public boolean addMSDataHTPSearchResults(List theMSDataSearchResultList,
                                             int theSelProfileNo,
                                             boolean IsErrorTolInDalton, boolean  IsErrorTolInPPM,
                                             PreparedStatement theAddMSDataSearchResultsPStmt, Map theIonNameAndMassMap){

        boolean aIsAddSuccessful = true;
        try {
        	
        	// Clearing existing search results for the profile
        	deleteMSDataSearchResults(theSelProfileNo);
            Iterator aIterator = theMSDataSearchResultList.iterator();
            MSDataSearchResults aMSDataSearchResult = null;
            List aList = null;


            double aExperimentalMByZ = 0.0, aIntensity = 0.0, aRetentionTime = 0.0, 
            		aDriftTime = 0.0, aTheoreticalMByZ = 0.0, aDeltaMass = 0.0;
            int aChargeState = 1, aCurrenIndex = -1;
            String aAdductName = "";

    		// Each metabolite entry takes aSingleDataSize bytes, and the offsets and lengths
    		// stored in rows are byte counts.
    		int aOffSet = 0, aTotalBytes = 0, aCounterIndex = 0, aSingleDataSize = 24;
    		List aResultsList = new ArrayList();
            
            while (aIterator.hasNext()) {
            	aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
            	
            	// Null entries get no row and no bytes, so they leave the offset unchanged.
            	if(aMSDataSearchResult == null) continue;

                aList = aMSDataSearchResult.getMetaboliteList();
                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                aChargeState = aMSDataSearchResult.getChargeState();
                aAdductName = aMSDataSearchResult.getAdduct();
                aIntensity = aMSDataSearchResult.getIntensity();
                aRetentionTime = aMSDataSearchResult.getRetentionTime();
                aDriftTime = aMSDataSearchResult.getDriftTime();
                List aTHEORETICALMBYZ_LIST = new ArrayList();
            	List aDELTAMASS_LIST = new ArrayList();
            	List aINDEX_VALUE_LIST = new ArrayList();
            	List aMetaboliteNoList = new ArrayList();
            	

            	if (aList.size() > 0) {
            		// The returned index is passed into the next call, so it carries state from
            		// one peak to the next in list order.
            		aCurrenIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult,
            				aTHEORETICALMBYZ_LIST,
            				aDELTAMASS_LIST,
            				aINDEX_VALUE_LIST,
            				aMetaboliteNoList,
            				theIonNameAndMassMap,
            				IsErrorTolInDalton,
            				IsErrorTolInPPM,
            				aCurrenIndex);
            	} else {
            		// a peak without matches still gets one placeholder entry
            		aTHEORETICALMBYZ_LIST.add(Double.valueOf(0.0));
            		aDELTAMASS_LIST.add(Double.valueOf(0.0));
            		aMetaboliteNoList.add(Integer.valueOf(0));
            		// The placeholder keeps every row's length at 24 bytes or more, so no row ever
            		// has a zero length. Its index is itsDefaultValue, which is -1.
            		aINDEX_VALUE_LIST.add(Integer.valueOf(itsDefaultValue));
            	}

                // Setting column values
                theAddMSDataSearchResultsPStmt.setInt(1, 	theSelProfileNo);
                theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
                theAddMSDataSearchResultsPStmt.setDouble(3, aIntensity);
                theAddMSDataSearchResultsPStmt.setString(4, aAdductName);
                theAddMSDataSearchResultsPStmt.setInt(5, 	aChargeState);
                theAddMSDataSearchResultsPStmt.setDouble(6, aRetentionTime);
                theAddMSDataSearchResultsPStmt.setDouble(7, aDriftTime);
                theAddMSDataSearchResultsPStmt.setInt(8, -1);
                theAddMSDataSearchResultsPStmt.setString(9, "");
                theAddMSDataSearchResultsPStmt.setString(10, "");
                theAddMSDataSearchResultsPStmt.setInt(11, DEFAULT_SELECTED_INDEX);
                // This offset is set before it is advanced, so it marks where this peak's entries
                // start. For example, peaks with 2 and 1 entries get offsets 0 and 48, with
                // lengths 48 and 24.
                theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);
                theAddMSDataSearchResultsPStmt.setInt(13, aMetaboliteNoList.size() * aSingleDataSize);
                
                PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
                // This is int arithmetic, so the running offset overflows past Integer.MAX_VALUE /
                // 24 entries, about 89 million.
                aOffSet += aSingleDataSize*aMetaboliteNoList.size();
                aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
                
    			List aResult = new ArrayList();
    			aResult.add(aMetaboliteNoList);
    			aResult.add(aTHEORETICALMBYZ_LIST);
    			aResult.add(aDELTAMASS_LIST);
    			aResult.add(aINDEX_VALUE_LIST);
    			
    			// aResultsList grows in the same order as rows are inserted, so each row's offset
    			// matches its position in the written block.
    			aResultsList.add(aResult);
    			
            }
            
    		// This is reached only if every insert succeeded. At this point aTotalBytes equals the
    		// final aOffSet.
    		Utility.writeMSDataSearchResults(theSelProfileNo, aResultsList, aTotalBytes);
        }
        catch (SQLException theSQLException) {

        	aIsAddSuccessful = false;
        	// This removes rows inserted before the failure. Exceptions other than SQLException
        	// are not caught here, so they skip this cleanup.
        	deleteMSDataSearchResults(theSelProfileNo);
            theSQLException.printStackTrace();
        }

        return aIsAddSuccessful;
    }

    /**
     * Works the same way as addMSDataHTPSearchResults, but binds 14 parameters. Parameter 4 is an
     * empty string and parameter 12 is the boolean isSelectedValue, which is always false here.
     */
    public boolean addMSDataHTPSearchResults_UPDATED(List theMSDataSearchResultList,
                                             int theSelProfileNo,
                                             boolean IsErrorTolInDalton, boolean  IsErrorTolInPPM,
                                             PreparedStatement theAddMSDataSearchResultsPStmt, Map theIonNameAndMassMap){

        boolean aIsAddSuccessful = true;
        try {
        	
        	// Clearing existing search results for the profile
        	deleteMSDataSearchResults(theSelProfileNo);
            Iterator aIterator = theMSDataSearchResultList.iterator();
            MSDataSearchResults aMSDataSearchResult = null;
            List aList = null;


            double aExperimentalMByZ = 0.0, aIntensity = 0.0, aRetentionTime = 0.0, 
            		aDriftTime = 0.0, aTheoreticalMByZ = 0.0, aDeltaMass = 0.0;
            int aChargeState = 1, aCurrentIndex = -1;
            String aAdductName = "";

    		int aOffSet = 0, aTotalBytes = 0, aSingleDataSize = 24;
    		List aResultsList = new ArrayList();
            
            while (aIterator.hasNext()) {
            	aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
            	
            	if(aMSDataSearchResult == null) continue;

                aList = aMSDataSearchResult.getMetaboliteList();
                aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
                aChargeState = aMSDataSearchResult.getChargeState();
                aAdductName = aMSDataSearchResult.getAdduct();
                aIntensity = aMSDataSearchResult.getIntensity();
                aRetentionTime = aMSDataSearchResult.getRetentionTime();
                aDriftTime = aMSDataSearchResult.getDriftTime();
                List aTHEORETICALMBYZ_LIST = new ArrayList();
            	List aDELTAMASS_LIST = new ArrayList();
            	List aINDEX_VALUE_LIST = new ArrayList();
            	List aMetaboliteNoList = new ArrayList();
            	

            	if (aList.size() > 0) {
            		aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult,
            				aTHEORETICALMBYZ_LIST,
				            aDELTAMASS_LIST,
				            aINDEX_VALUE_LIST,
            				aMetaboliteNoList,
            				theIonNameAndMassMap,
            				IsErrorTolInDalton,
            				IsErrorTolInPPM,
            				aCurrentIndex);
            	} else {
            		// a peak without matches still gets one placeholder entry
            		aTHEORETICALMBYZ_LIST.add(Double.valueOf(0.0));
            		aDELTAMASS_LIST.add(Double.valueOf(0.0));
            		aMetaboliteNoList.add(Integer.valueOf(0));
            		aINDEX_VALUE_LIST.add(Integer.valueOf(itsDefaultValue));
            	}

                // Setting column values
                theAddMSDataSearchResultsPStmt.setInt(1, 	theSelProfileNo);
                theAddMSDataSearchResultsPStmt.setDouble(2, aExperimentalMByZ);
                theAddMSDataSearchResultsPStmt.setDouble(3, aIntensity);
                theAddMSDataSearchResultsPStmt.setString(4, "");
                theAddMSDataSearchResultsPStmt.setString(5, aAdductName);
                theAddMSDataSearchResultsPStmt.setInt(6, 	aChargeState);
                theAddMSDataSearchResultsPStmt.setDouble(7, aRetentionTime);
                theAddMSDataSearchResultsPStmt.setDouble(8, aDriftTime);
                theAddMSDataSearchResultsPStmt.setInt(9, -1);
                theAddMSDataSearchResultsPStmt.setString(10, "");
                theAddMSDataSearchResultsPStmt.setString(11, "");
                theAddMSDataSearchResultsPStmt.setBoolean(12, isSelectedValue);
                theAddMSDataSearchResultsPStmt.setInt(13, aOffSet);
                theAddMSDataSearchResultsPStmt.setInt(14, aMetaboliteNoList.size() * aSingleDataSize);
                
                PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);
                aOffSet += aSingleDataSize*aMetaboliteNoList.size();
                aTotalBytes += aSingleDataSize*aMetaboliteNoList.size();
                
    			List aResult = new ArrayList();
    			aResult.add(aMetaboliteNoList);
    			aResult.add(aTHEORETICALMBYZ_LIST);
    			aResult.add(aDELTAMASS_LIST);
    			aResult.add(aINDEX_VALUE_LIST);
    			aResultsList.add(aResult);
    			
            }
    		// This is reached only if every insert succeeded, and aTotalBytes equals the final
    		// aOffSet.
    		Utility.writeMSDataSearchResults(theSelProfileNo, aResultsList, aTotalBytes);
        }
        catch (SQLException theSQLException) {

        	aIsAddSuccessful = false;
        	deleteMSDataSearchResults(theSelProfileNo);
            theSQLException.printStackTrace();
        }

        return aIsAddSuccessful;
    }
    
	/**
	 * Adds search results for the specified profile
	 * 
	 * @param theMSDataSearchResultList
	 *            List of search results for the profile
	 * @param theSelProfileNo
	 *            profile number associated with the search results
	 * @param IsErrorTolInDalton
	 *            flag indicating if the error tolerance is specified in Dalton
	 * @param IsErrorTolInPPM
	 *            flag indicating if the error tolerance is specified in PPM
	 * @param theAddMSDataSearchResultsPStmt
	 *            statement used to insert each search result row
	 * @return true if the results were added, false on a database error
	 */
	public boolean addLCMSMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
			PreparedStatement theAddMSDataSearchResultsPStmt, ProfileDetails theProfileDetails,
			List theNoiseIndexList, List theHigherIsotopeMByZIndexList, Map theIonNameAndMassMap)
	{

		boolean aIsAddSuccessful = true;
		try
		{
			// Rows from any earlier search of this profile are removed first, so the rows and the
			// block describe only this run.
			deleteMSDataSearchResults(theSelProfileNo);
			Iterator aIterator = theMSDataSearchResultList.iterator();
			MSDataSearchResults aMSDataSearchResult = null;
			List aList = null;

			double aExperimentalMByZ = 0.0;
			double aIntensity = 0.0;
			double aRetentionTime = 0.0;
			double aDriftTime = 0.0;
			double aTheoreticalMByZ = 0.0;
			double aDeltaMass = 0.0;
			int aChargeState = 1;
			int aLCMSGroupID = 0;
			String aAdductName = "";
			int aCurrentIndex = -1;
			int aOffSet = 0;
			int aTotalBytes = 0;
			// Each metabolite entry takes 24 bytes in the block written by
			// Utility.writeMSDataSearchResults. A row's offset and length address its slice of
			// that block, so this size must match the writer's record size.
			int aSingleDataSize = 24;
			List aResultsList = new ArrayList();

			while (aIterator.hasNext())
			{
				// Null entries are skipped: they get no row and no bytes, so the rows and
				// aResultsList stay aligned.
				aMSDataSearchResult = (MSDataSearchResults) aIterator.next();
				if (aMSDataSearchResult != null)
				{
					aList = aMSDataSearchResult.getMetaboliteList();
					aExperimentalMByZ = aMSDataSearchResult.getMByZValue();
					aChargeState = aMSDataSearchResult.getChargeState();
					aAdductName = aMSDataSearchResult.getAdduct();
					aIntensity = aMSDataSearchResult.getIntensity();
					aRetentionTime = aMSDataSearchResult.getRetentionTime();
					aDriftTime = aMSDataSearchResult.getDriftTime();

					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();

					if (aList.size() > 0)
					{
						// The returned index is passed into the next call, so results must be
						// handled in list order.
						aCurrentIndex = sortAndCreateListsOfMSSearchResultData(aMSDataSearchResult,aTHEORETICALMBYZ_LIST,
								aDELTAMASS_LIST,aINDEX_VALUE_LIST,aMetaboliteNoList,theIonNameAndMassMap,
								IsErrorTolInDalton,IsErrorTolInPPM,aCurrentIndex);

								theAddMSDataSearchResultsPStmt
									.setInt(1, theSelProfileNo);

								theAddMSDataSearchResultsPStmt.setDouble(2,
									aExperimentalMByZ);

								theAddMSDataSearchResultsPStmt.setDouble(3,
									aIntensity);

								theAddMSDataSearchResultsPStmt.setString(4,
									aAdductName);

								theAddMSDataSearchResultsPStmt.setInt(5,
									aChargeState);

								theAddMSDataSearchResultsPStmt.setDouble(6,
									aRetentionTime);

								theAddMSDataSearchResultsPStmt.setDouble(7,
									aDriftTime);

								aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

								theAddMSDataSearchResultsPStmt.setInt(8,
									aLCMSGroupID);

								theAddMSDataSearchResultsPStmt.setString(9,
									aMSDataSearchResult.getIsotopeLevel());

								theAddMSDataSearchResultsPStmt.setString(10,
									aMSDataSearchResult.getPeakListName());

								theAddMSDataSearchResultsPStmt.setInt(11,
									DEFAULT_SELECTED_INDEX);

								// Column 12 is the byte offset of this row's slice and column 13
								// is its length. For example, 3 metabolites give offset 0 and
								// length 72, and the next row starts at 72.
								theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

								theAddMSDataSearchResultsPStmt.setInt(13,
									((aMetaboliteNoList.size()) * aSingleDataSize));

								PAppDataBase.getDatabase().executeUpdate(
									theAddMSDataSearchResultsPStmt);

								// The offset is advanced only after the row is written, so each
								// row records where its own slice begins.
								aOffSet += (aSingleDataSize * aMetaboliteNoList.size());
					}
					else
					{
						// With no matched metabolites, a single placeholder entry is stored:
						// metabolite no 0, zero theoretical m/z and delta mass, and index
						// itsDefaultValue. The row still takes 24 bytes.
						theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);

						theAddMSDataSearchResultsPStmt.setDouble(2,
							aExperimentalMByZ);

						aTHEORETICALMBYZ_LIST.add(new Double(0.0));

						theAddMSDataSearchResultsPStmt.setDouble(3, aIntensity);

						aDELTAMASS_LIST.add(new Double(0.0));

						theAddMSDataSearchResultsPStmt.setString(4, aAdductName);

						theAddMSDataSearchResultsPStmt.setInt(5, aChargeState);

						aMetaboliteNoList.add(new Integer(0));

						theAddMSDataSearchResultsPStmt.setDouble(6,
							aRetentionTime);

						theAddMSDataSearchResultsPStmt.setDouble(7, aDriftTime);

						aLCMSGroupID = aMSDataSearchResult.getLCMSGroupID();

						theAddMSDataSearchResultsPStmt.setInt(8, aLCMSGroupID);

						theAddMSDataSearchResultsPStmt.setString(9,
							aMSDataSearchResult.getIsotopeLevel());

						theAddMSDataSearchResultsPStmt.setString(10,
							aMSDataSearchResult.getPeakListName());

						aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));

						theAddMSDataSearchResultsPStmt.setInt(11,
							DEFAULT_SELECTED_INDEX);

						theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

						theAddMSDataSearchResultsPStmt.setInt(13,
								((aMetaboliteNoList.size()) * aSingleDataSize));

						PAppDataBase.getDatabase().executeUpdate(
							theAddMSDataSearchResultsPStmt);

						aOffSet += (aSingleDataSize * aMetaboliteNoList.size());
					}

					aTotalBytes += (aSingleDataSize * aMetaboliteNoList.size());

					// The entry order is metabolite nos, theoretical m/z, delta mass, index
					// values. aResultsList must follow row insert order so that the stored offsets
					// line up with the written block.
					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);

				}
			}
			
			// Noise peaks come after all search results, so their offsets continue from the last
			// search result.
			if (theNoiseIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for (int i = 0; i < theNoiseIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();

					// Group IDs for added peaks go on from the group ID of the last search result,
					// or from 1 if there were none, so each added peak gets its own group.
					aLCMSGroupID++;
					// Each index must be valid in the m/z, intensity, retention time, isotope
					// label and base file name lists of theProfileDetails.
					aIndex = ((Integer) theNoiseIndexList.get(i)).intValue();

					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);

					theAddMSDataSearchResultsPStmt.setDouble(2,
							((Double) aMByZList.get(aIndex)).doubleValue());

					aTHEORETICALMBYZ_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setDouble(3,
							((Double) aIntensityList.get(aIndex)).doubleValue());

					aDELTAMASS_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setString(4, "");

					theAddMSDataSearchResultsPStmt.setInt(5, 0);

					// Metabolite no -1 marks a noise peak. Higher-isotope peaks below use 0
					// instead.
					aMetaboliteNoList.add(new Integer(-1));

					theAddMSDataSearchResultsPStmt.setDouble(6,
							((Double) aRetentionTimeList.get(aIndex))
									.doubleValue());

					theAddMSDataSearchResultsPStmt.setDouble(7, 0.0);

					theAddMSDataSearchResultsPStmt.setInt(8, aLCMSGroupID);

					theAddMSDataSearchResultsPStmt.setString(9,
							((theProfileDetails.getIsotopeLabelList()
									.get(aIndex)).toString()));

					theAddMSDataSearchResultsPStmt.setString(10,
							((theProfileDetails.getBaseFileNameList()
									.get(aIndex)).toString()));

					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));

					theAddMSDataSearchResultsPStmt.setInt(11,
							DEFAULT_SELECTED_INDEX);

					theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

					theAddMSDataSearchResultsPStmt.setInt(13,((aMetaboliteNoList.size()) * aSingleDataSize));

					PAppDataBase.getDatabase().executeUpdate(
							theAddMSDataSearchResultsPStmt);

					aOffSet += (aSingleDataSize * aMetaboliteNoList.size());

					aTotalBytes += (aSingleDataSize * aMetaboliteNoList.size());

					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}

			// Higher-isotope peaks are written after noise peaks and use the same layout: an empty
			// adduct, charge 0, drift time 0.0 and one 24-byte entry.
			if (theHigherIsotopeMByZIndexList.size() > 0)
			{
				List aMByZList = theProfileDetails.getMByZList();
				List aIntensityList = theProfileDetails.getIntensityList();
				List aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				int aIndex = -1;
				for (int i = 0; i < theHigherIsotopeMByZIndexList.size(); i++)
				{
					List aTHEORETICALMBYZ_LIST = new ArrayList();
					List aDELTAMASS_LIST = new ArrayList();
					List aINDEX_VALUE_LIST = new ArrayList();
					List aMetaboliteNoList = new ArrayList();

					aLCMSGroupID++;
					aIndex = ((Integer) theHigherIsotopeMByZIndexList.get(i)).intValue();

					theAddMSDataSearchResultsPStmt.setInt(1, theSelProfileNo);

					theAddMSDataSearchResultsPStmt.setDouble(2,
							((Double) aMByZList.get(aIndex)).doubleValue());

					aTHEORETICALMBYZ_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setDouble(3,
							((Double) aIntensityList.get(aIndex)).doubleValue());

					aDELTAMASS_LIST.add(new Double(0.0));

					theAddMSDataSearchResultsPStmt.setString(4, "");

					theAddMSDataSearchResultsPStmt.setInt(5, 0);

					aMetaboliteNoList.add(new Integer(0));

					theAddMSDataSearchResultsPStmt.setDouble(6,((Double) aRetentionTimeList.get(aIndex)).doubleValue());

					theAddMSDataSearchResultsPStmt.setDouble(7, 0.0);

					theAddMSDataSearchResultsPStmt.setInt(8, aLCMSGroupID);

					theAddMSDataSearchResultsPStmt.setString(9,
							((theProfileDetails.getIsotopeLabelList().get(aIndex)).toString()));

					theAddMSDataSearchResultsPStmt.setString(10,
							((theProfileDetails.getBaseFileNameList().get(aIndex)).toString()));

					aINDEX_VALUE_LIST.add(new Integer(itsDefaultValue));

					theAddMSDataSearchResultsPStmt.setInt(11,DEFAULT_SELECTED_INDEX);

					theAddMSDataSearchResultsPStmt.setInt(12, aOffSet);

					theAddMSDataSearchResultsPStmt.setInt(13,((aMetaboliteNoList.size()) * aSingleDataSize));

					PAppDataBase.getDatabase().executeUpdate(theAddMSDataSearchResultsPStmt);

					aOffSet += (aSingleDataSize * aMetaboliteNoList.size());

					aTotalBytes += (aSingleDataSize * aMetaboliteNoList.size());

					List aResult = new ArrayList();
					aResult.add(aMetaboliteNoList);
					aResult.add(aTHEORETICALMBYZ_LIST);
					aResult.add(aDELTAMASS_LIST);
					aResult.add(aINDEX_VALUE_LIST);
					aResultsList.add(aResult);
				}
			}
			// The block is written only after every row has been inserted. An SQLException skips
			// this step.
			Utility.writeMSDataSearchResults(theSelProfileNo, aResultsList,
					aTotalBytes);
		}
		catch (SQLException theSQLException)
		{
			// Rows already inserted in this run are deleted, so a failed add leaves no rows for
			// the profile.
			aIsAddSuccessful = false;
			deleteMSDataSearchResults(theSelProfileNo);
			theSQLException.printStackTrace();
		}
		return aIsAddSuccessful;
	}

	/**
	 * Adds search results for PCA data; delegates to
	 * addLCMSMSDataHTPSearchResults.
	 */
	public boolean addPCAMSDataHTPSearchResults(List theMSDataSearchResultList, int theSelProfileNo,
			boolean IsErrorTolInDalton, boolean IsErrorTolInPPM,
			PreparedStatement theAddMSDataSearchResultsPStmt,
			ProfileDetails theProfileDetails, List theNoiseIndexList,
			List theHigherIsotopeMByZIndexList, Map theIonNameAndMassMap)

	{
		return addLCMSMSDataHTPSearchResults(theMSDataSearchResultList,
				theSelProfileNo, IsErrorTolInDalton, IsErrorTolInPPM,
				theAddMSDataSearchResultsPStmt, theProfileDetails, theNoiseIndexList, theHigherIsotopeMByZIndexList,theIonNameAndMassMap);
	}

	/**
	 * Returns the query string of the specified section from the QueryManager
	 */
	public String getQueryFromSectionName(String theSectionName,String theQueryName)
	{
		return (PAppDataBase.getQueryManager().getQuery(theSectionName,theQueryName));
	}

	/**
	 * Returns a List object containing SystematicName and MainClass against a
	 * metabolite no in a metabolite table
	 * 
	 * @param theMetaboliteNo
	 *            metabolite number to look up
	 * @return the systematic name and main class, or an empty list if not found
	 */
	public List getMetaboliteSystematicNameMainClassList(int theMetaboliteNo)
	{
		List aSystematicNameMainClassList = new ArrayList();
		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,"GET_SYSTEMATIC_NAME_QRY");
		
			PreparedStatement aPStmt = null;
			// When the client-populated database flag is 1, the lookup uses its prepared statement
			// instead of the default one.
			if(PApplication.itsCLIENT_POPULATED_DB==1)
				aPStmt =  PAppDataBase.getDatabase().getClientPopulatedDBPreparedStatement(aQuery);
			else
			     aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1,theMetaboliteNo);
			ResultSet aRS = aPStmt.executeQuery();
			// Only the first row is used. If no row matches, or an SQLException occurs, the list
			// is empty.
			if (aRS != null && aRS.next())
			{
				aSystematicNameMainClassList.add(aRS.getString("SYSTEMATIC_NAME"));
				aSystematicNameMainClassList.add(aRS.getString("MAIN_CLASS"));
			}
			aRS.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aSystematicNameMainClassList;
	}// end of getMetaboliteSystematicNameMainClassList

	/**
	 * Returns a List object containing Metabolite Nos for the specified Profile
	 * No. If all the metabolite nos have to be retrieved from DB, pass -1 for
	 * theNoOfMatchedMetabolites.
	 * 
	 * @param theProfileNo
	 *            profile number
	 * @param theNoOfMatchedMetabolites
	 *            maximum number of metabolites kept per experimental m/z, or -1 for all
	 * @return list of metabolite numbers
	 */
	public List getHTPSearchMSMetaboliteNosList(int theProfileNo,int theNoOfMatchedMetabolites)
	{
		List aMetaboliteNosList = new ArrayList();
		boolean aIsAllMetabolitesToBeAdded = false;
		if (theNoOfMatchedMetabolites == -1)
		{
			aIsAllMetabolitesToBeAdded = true;
		}
		// The m/z is rounded to at most four decimals, so values that differ only beyond that
		// count as the same experimental m/z.
		DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
		Double aExperimentalMByZ = new Double(0.0);
		Double aPreviousExperimentalMByZ = new Double(-1.0);
		int aMatchedMetabolitesCount = 1;

		try
		{
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,"GET_METABOLITENOS_QRY");
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNo);
			ResultSet aRS = aPStmt.executeQuery();
			// Rows sharing an m/z must come consecutively from the query. A later repeat of an m/z
			// starts a new group.
			while (aRS.next())
			{
				aExperimentalMByZ = new Double(aDecimalFormat.format(aRS.getDouble("MBYZ")));
				if (aPreviousExperimentalMByZ.doubleValue() == -1.0)
				{
					aPreviousExperimentalMByZ = aExperimentalMByZ;
				}
				if (aIsAllMetabolitesToBeAdded)
				{
					aMetaboliteNosList.add(new Integer(aRS.getInt("METABOLITENO")));
				}
				else
				{
					// The first row of the result sees an equal m/z because of the -1.0 sentinel
					// above, so it counts as 1.
					if (aExperimentalMByZ.doubleValue() == aPreviousExperimentalMByZ.doubleValue())
					{
						if (aMatchedMetabolitesCount <= theNoOfMatchedMetabolites)
						{
							aMetaboliteNosList.add(new Integer(aRS.getInt("METABOLITENO")));
							aMatchedMetabolitesCount++;
						}
					}
					else
					{
						// The first row of a new m/z is always added and counts as 1, so the next
						// one is number 2. For example, with a limit of 2 and three rows at
						// 100.1234, only the first two are kept.
						aMetaboliteNosList.add(new Integer(aRS.getInt("METABOLITENO")));
						aMatchedMetabolitesCount = 2;
						aPreviousExperimentalMByZ = aExperimentalMByZ;
					}
				}
			}// end of while loop
			aRS.close();
			aPStmt.close();
		}
		catch (SQLException theException)
		{
			theException.printStackTrace();
		}

		return aMetaboliteNosList;
	}// end of getHTPSearchMSMetaboliteNosList

	/**
	 * Returns a List object containing Metabolitenos for specified Profile No.
	 * If all the metabolite nos have to be retrieved, pass -1 for
	 * thePredictedStructure.
	 * 
	 * @param theProfileNo
	 *            profile number
	 * @param thePredictedStructure
	 *            highest rank to include, or -1 for all
	 * @return list of metabolite numbers
	 */
	public List getHTPSearchMSMSMetaboliteNosList(int theProfileNo,int thePredictedStructure)
	{
		List aMetaboliteNosList = new ArrayList();

		try
		{
			boolean aIsAllMetabolitesToBeAdded = false;
			if (thePredictedStructure == -1)
			{
				aIsAllMetabolitesToBeAdded = true;
			}
			String aQuery = "";
			if (aIsAllMetabolitesToBeAdded)
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(
						itsMSMSDataSearchResultsSectionName, "GET_METABOLITENOS_QRY");
			}
			else
			{
				aQuery = PAppDataBase.getQueryManager().getQuery(
						itsMSMSDataSearchResultsSectionName,"GET_METABOLITENOS_UPTO_RANK_QRY");
			}
			PreparedStatement aPStmt = null;
			ResultSet aResultSet = null;
			if (aIsAllMetabolitesToBeAdded)
			{
				aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
				aPStmt.setInt(1, theProfileNo);
				aResultSet = aPStmt.executeQuery();
			}
			else
			{
				HashMap aMap = new HashMap();

				aMap.put("#PROFILENO#", theProfileNo + "");

				// The named query has #PROFILENO# replaced by the profile number. Its text must
				// accept an appended AND condition.
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

				aQuery += " AND RANK <= " + thePredictedStructure;

				// In this branch no prepared statement is used, so only the result set is closed
				// below.
				aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			}
			while (aResultSet.next())
			{
				aMetaboliteNosList.add(Integer.valueOf(aResultSet.getInt("METABOLITENO")));
			}

			if(aPStmt!=null)
				aPStmt.close();

			if(aResultSet!=null)
				aResultSet.close();
		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}

		return aMetaboliteNosList;
	}// end of getHTPSearchMSMSMetaboliteNosList

	/**
	 * Returns a List object containing, for each rank up to theMaxRank, the
	 * metabolite no with the smallest delta mass for the specified Profile No
	 * 
	 * @param theProfileNo
	 *            profile number
	 * @param theMaxRank
	 *            highest rank to include
	 * @return list of metabolite numbers
	 */
	public List getMinDelMassForSameRankMetaboliteNosList(int theProfileNo,int theMaxRank)
	{
		List aMetaboliteNosList = new ArrayList();

		try
		{
			String aQuery = "";

			aQuery = PAppDataBase.getQueryManager().getQuery(
					itsMSMSDataSearchResultsSectionName,
					"GET_METABOLITENOS_UPTO_RANK_FOR_PKL_HTP_QRY");

			ResultSet aResultSet = null;

			HashMap aMap = new HashMap();

			aMap.put("#PROFILENO#", theProfileNo + "");

			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);

			// The query text must end where an AND condition can follow. Rows must come grouped by
			// rank for the scan below.
			aQuery += " AND RANK <= " + theMaxRank;

			aResultSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			int aPrevRank = 0, aCounter = 0, aTempMetaboliteNo = 0, aRank = 0, aMetaboliteNo = 0;

			double aTempDeltaMass = 0.0, aDeltaMass = 0.0;
			// For each run of rows with the same rank, the metabolite with the smallest DELTAMASS,
			// compared as a signed value, is kept. On a tie the earlier row wins.
			while (aResultSet.next())
			{
				aRank = aResultSet.getInt("RANK");
				aDeltaMass = aResultSet.getDouble("DELTAMASS");
				aMetaboliteNo = aResultSet.getInt("METABOLITENO");

				if (aCounter == 0)
				{
					aTempMetaboliteNo = aMetaboliteNo;
					aTempDeltaMass = aDeltaMass;
					aPrevRank = aRank;

					aCounter++;

					continue;
				}

				// A change of rank closes the previous group and adds its winner.
				if (aPrevRank != aRank)
				{
					aMetaboliteNosList.add(new Integer(aTempMetaboliteNo));

					aTempMetaboliteNo = aMetaboliteNo;
					aTempDeltaMass = aDeltaMass;
					aPrevRank = aRank;

					continue;
				}
				else
				{
					if (aDeltaMass < aTempDeltaMass)
					{
						aTempMetaboliteNo = aMetaboliteNo;
						aTempDeltaMass = aDeltaMass;
					}
				}
			}

			// The last group has no following rank change, so its winner is added here. It is
			// skipped if the same metabolite already won an earlier rank.
			if (!aMetaboliteNosList.contains(new Integer(aTempMetaboliteNo)))
			{
				aMetaboliteNosList.add(new Integer(aTempMetaboliteNo));
			}
			if (aResultSet != null)
			{
				aResultSet.close();
			}

		}
		catch (SQLException theEx)
		{
			theEx.printStackTrace();
		}

		return aMetaboliteNosList;
	}// end of getMinDelMassForSameRankMetaboliteNosList

	/**
	 * Get the MSMS Search result Data for HTP Export.
	 *  
	 * @param theProfileNo
	 * @param theMetaboliteNoList
	 * @param theMaxRank
	 * @param theColumnNames
	 * @return ResultSet
	 */
	public ResultSet getMSMSSearchDataResultSetForHTPExport(int theProfileNo, List theMetaboliteNoList, int theMaxRank, String theColumnNames) {

		ResultSet aRSet = null;
		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_HTP_EXPORT_QRY");
		HashMap aRMap = new HashMap();
		aRMap.put("#PROFILENO#", (new StringBuilder()).append(theProfileNo).toString());
		aRMap.put("#RANK#", (new StringBuilder()).append(theMaxRank).toString());
		// The list's own toString is reused. For example, [1, 2, 3] becomes "(1, 2, 3)", and an
		// empty list gives "()".
		aRMap.put("#METABOLITENO#", (new StringBuilder("(")).append(theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1)).append(")").toString());
		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
		// The caller must close the returned ResultSet.
		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
		
		return aRSet;
	}

	/**
	 * Get the MSMS Search result PKL for HTP Export.
	 *  
	 * @param theProfileNo
	 * @param theMetaboliteNoList
	 * @return ResultSet
	 */
	public ResultSet getMSMSSearchResultSetForHTPPKLExport(int theProfileNo, List theMetaboliteNoList) {

		ResultSet aRSet = null;
		String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_HTP_PKL_EXPORT_QRY");
		HashMap aRMap = new HashMap();
		aRMap.put("#PROFILENO#", (new StringBuilder()).append(theProfileNo).toString());
		aRMap.put("#METABOLITENO#", (new StringBuilder("(")).append(theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1)).append(")").toString());
		aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
		// The caller must close the returned ResultSet.
		aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

		return aRSet;
	}

	/**
	 * @param theMetaboliteNo
	 *        int
	 * @param theOxygenNegativeCount
	 *        int
	 * @param theNitrogenPositiveCount
	 *        int
	 * @param theSulphurPositiveCount
	 *        int
	 * @param theMass
	 *        double
	 * @param theFormula
	 *        String
	 * 
	 *        Update the metabolite data with oxygen negative count, nitrogen positive count, sulphur positive count, mass, formula.
	 */
	public void updateMetaboliteInfo(int theMetaboliteNo, int theOxygenNegativeCount, int theNitrogenPositiveCount, int theSulphurPositiveCount, double theMass, String theFormula) {
		try {
			// Get the Query
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "UPDATE_METABOLITEINFO_QRY");
			PreparedStatement aPS = null;
			// When the client populated database flag is 1, the statement is prepared against that
			// database instead of the default one. The same choice is made in the other queries
			// below.
			if (PApplication.itsCLIENT_POPULATED_DB == 1) {
				aPS = PAppDataBase.getDatabase().getClientPopulatedDBPreparedStatement(aQuery);
			} else {
				aPS = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			}
			// set Oxygen Negative Count
			aPS.setInt(1, theOxygenNegativeCount);
			// set Nitrogen Positive Count
			aPS.setInt(2, theNitrogenPositiveCount);
			// set Sulphur Positive Count
			aPS.setInt(3, theSulphurPositiveCount);
			// set Mass
			aPS.setDouble(4, theMass);
			// set Formula
			aPS.setString(5, theFormula);
			// set Metabolite No
			aPS.setInt(6, theMetaboliteNo);
			// execute
			PAppDataBase.getDatabase().executeUpdate(aPS);
			if (aPS != null) {
				aPS.close();
			}
		} catch (SQLException theException) {
			theException.printStackTrace();
		}
	}
	
	/**
	 * Get the total number of hits of an MSMS profile, or -1 if none could be read.
	 */
	public int getMSMSTotalNoOfHits(int theMSMSProfileNo) {
		int aNoOfHits = -1;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aMap = new HashMap();
			aMap.put("#PROFILENO#", (new StringBuilder()).append(theMSMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aMap);
			ResultSet aRS = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			if (aRS != null) {
				if (aRS.next()) {
					// A row holding 0 is returned as 0, unlike the MS count, which reports 0 hits
					// as -1. Only a missing row or an error gives -1.
					aNoOfHits = aRS.getInt(1);
				}
				aRS.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aNoOfHits;
	}
	
	/**
	 * Get the total number of hits, count based on number of metabolites
	 */
	public int getMSTotalNoOfHits(int theMSProfileNo) {
		int aNoOfHits = 0;
		try {
			String aGetCountQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_TOTAL_NOOFHITS_COUNT_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", (new StringBuilder()).append(theMSProfileNo).toString());
			aGetCountQuery = PAppDataBase.getQueryManager().getQuery(aGetCountQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetCountQuery);
			while (aRSet.next()) {
				// Get the Offsets and Bytes of that offset.
				int aOffSet = aRSet.getInt("OFFSET");
				int aTotalBytes = aRSet.getInt("TOTALBYTES");
				// Read the search results; the first entry is the metabolite no list.
				List aResultList = Utility.readMSDataSearchResults(theMSProfileNo, aOffSet, aTotalBytes, 2);
				List aMetaboliteNoList = (List) aResultList.get(0);
				// Skip a record whose only metabolite no is 0 or negative.
				if (aMetaboliteNoList.size() == 1) {
					int aMetaboliteNo = ((Integer) aMetaboliteNoList.get(0)).intValue();
					if (aMetaboliteNo <= 0) {
						continue;
					}
				}
				// Hits are counted per metabolite no, not per result row.
				aNoOfHits += aMetaboliteNoList.size();
			}
			aRSet.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		// No hits are reported as -1.
		if (aNoOfHits == 0) {
			aNoOfHits = -1;
		}
		return aNoOfHits;
	}
	
	/**
	 * @param theMetaboliteNo -  MetaboliteNo int
	 * @return Map 
	 * 
	 * 
	 * Reads the bonds of the metabolite and maps each molecule to the list of molecules it is connected to.
	 * Every bond is recorded in both directions.
	 *  
	 */
	public Map getMoleculeNoConnectedMoleculesNoListMap(int theMetaboliteNo) {
		
		// Return Map 
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		
		try {
			//SQLQuery
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_BONDSINFO_QRY");
			// Replace Parameterised values.
			HashMap aMap = new HashMap();
			aMap.put("#METABOLITENO#", (new StringBuilder()).append(theMetaboliteNo).toString());
			aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(aGetBondInfoQuery, aMap);
			// Execute Query 
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);
			
			// List of Connected MetaboliteNo List.
			List aConnectedMoleculesNoList = new ArrayList(); 
			
			// Connected metabolites Both molecule1 and molecule2 . 
			int aMolecule1=1,aMolecule2=1;
			
			 // Each bond is added to both molecules' lists. A duplicate bond row therefore appears
			 // twice in each list, and a bond from a molecule to itself adds that molecule twice
			 // to its own list. The LinkedHashMap keeps molecules in the order they are first
			 // seen.
			 while(aRSet.next()){
	            	 
	            	 // Get Molecule1.
	            	 aMolecule1 = aRSet.getInt("MOLECULE1");
	            	
	            	 // Get Molecule2.
	            	 aMolecule2 = aRSet.getInt("MOLECULE2");
	            	 
	            	 // Check Molecule1 present or not.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)){
	            		 
	            		// Get the List.
	            		aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
	            		// Add Molecule2.
		            	aConnectedMoleculesNoList.add(aMolecule2);
		            	
	            	 } else{
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule2.
		            	 aConnectedMoleculesNoList.add(aMolecule2);
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,aConnectedMoleculesNoList);
	            	 }
	            	 
	            	 // Check Molecule2.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)){
	            		// Get the List.
		            	aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
		            	// Add Molecule1.
		            	aConnectedMoleculesNoList.add(aMolecule1);
		            	 
	            	 } else {
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule1.
		            	 aConnectedMoleculesNoList.add(aMolecule1);
		           
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,aConnectedMoleculesNoList);
	            	 }
	            	
	             }
	         
	             aConnectedMoleculesNoList =null;
	         
	             // Close ResultSet
	             if (aRSet != null) {
	            	 aRSet.close();
	             }
	         
		} catch (Exception theException) {
			// Any error returns whatever part of the map was built before it.
			theException.printStackTrace();
		}
		
		return aMoleculeNoConnectedMoleculesNoListMap;
	}
	
	/**
	 * Maps each molecule of the given bonds to the list of molecules it is connected to.
	 * Every bond is recorded in both directions.
	 */
	public Map getMoleculeNoConnectedMoleculesNoListMap(List<MetaboliteBondsInfo> theBondInfoList) {
		
		// Return Map 
		Map aMoleculeNoConnectedMoleculesNoListMap = new LinkedHashMap();
		
		try {
			
			// List of Connected MetaboliteNo List.
			List aConnectedMoleculesNoList = new ArrayList(); 
			
			// Connected metabolites Both molecule1 and molecule2 . 
			int aMolecule1=1,aMolecule2=1;
			
			 // A null list fails here and is caught below, so the result is an empty map.
			 for(int aListIndex=0;aListIndex<theBondInfoList.size();aListIndex++) {
	            	 
				 MetaboliteBondsInfo aMetaboliteBondsInfo = theBondInfoList.get(aListIndex);
	            	 
	            	 // Get Molecule1.
	            	 aMolecule1 = aMetaboliteBondsInfo.getMolecule1();
	            	
	            	 // Get Molecule2.
	            	 aMolecule2 = aMetaboliteBondsInfo.getMolecule2();
	            	 
	            	 // Check Molecule1 present or not.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule1)){
	            		 
	            		// Get the List.
	            		aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule1);
	            		// Add Molecule2.
		            	aConnectedMoleculesNoList.add(aMolecule2);
		            	
	            	 } else{
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule2.
		            	 aConnectedMoleculesNoList.add(aMolecule2);
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule1,aConnectedMoleculesNoList);
	            	 }
	            	 
	            	 // Check Molecule2.
	            	 if(aMoleculeNoConnectedMoleculesNoListMap.containsKey(aMolecule2)){
	            		// Get the List.
		            	aConnectedMoleculesNoList = (List) aMoleculeNoConnectedMoleculesNoListMap.get(aMolecule2);
		            	// Add Molecule1.
		            	aConnectedMoleculesNoList.add(aMolecule1);
		            	 
	            	 } else {
	            		 aConnectedMoleculesNoList= new ArrayList();
		            	 // Add Molecule1.
		            	 aConnectedMoleculesNoList.add(aMolecule1);
		           
		            	 // Put into Map
		            	 aMoleculeNoConnectedMoleculesNoListMap.put(aMolecule2,aConnectedMoleculesNoList);
	            	 }
	            	
	             }
	         
	             aConnectedMoleculesNoList =null;
	         
					
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		
		return aMoleculeNoConnectedMoleculesNoListMap;
	}

	
	/**
	 * @param theMatchedIonString - String
	 * @return String
	 * 
	 * Parses a comma separated ion string of the form mass(intensity),mass(intensity),...
	 * and rewrites each intensity as a percentage of the highest intensity read so far,
	 * formatted with the pattern "0.0###". The mass part is kept as it is.
	 */
	public String parseMatchedIonMZIntensityString(String theMatchedIonString){
		
		StringBuffer aMZIntensityBuffer = new StringBuffer();
		// The pattern keeps at least one and at most four decimals, so 25 prints as "25.0" and
		// 33.33333 as "33.3333".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		double aMZIntensity=0;
		List aMZIntensityList =null;
		double aTempIntensity=0;
		double aMaximumIntensity=0;
		
	
			if(theMatchedIonString.contains(","))
			{
			
		     // Splitting on "," means a mass or intensity must not itself contain a comma.
		     String [] aTempIonStringArray = theMatchedIonString.split(",");
         
		         for(int aTemp=0; aTemp<aTempIonStringArray.length;aTemp++)
		         {
		           
		        
		         String aTempString =  aTempIonStringArray[aTemp];
		         
		         // Each piece must contain "(" and end with ")"; the text between them is parsed
		         // as the intensity. A piece without "(" makes the parse fail with an exception
		         // that this method does not catch.
		         aMZIntensity =  new Double(aTempString.substring(((aTempString.indexOf("(")+1)),aTempString.length()-1));
		        
		         aMZIntensityList =  new ArrayList();
		         
		         aMZIntensityList.add(aMZIntensity);
		         
		         for (int aListIndex = 0; aListIndex < aMZIntensityList.size(); aListIndex++) {	
		        	
		         aTempIntensity=Double.parseDouble(aMZIntensityList.get(aListIndex).toString());
		        
		         if(aTempIntensity>aMaximumIntensity)
		         {
		        	 aMaximumIntensity=aTempIntensity;
		         }
		         }
		         // Each intensity is scaled against the highest intensity seen so far, not the
		         // highest in the whole string, so the first entry always becomes 100 and later
		         // ones are relative to the running maximum. For "100(200),150(50)" the result is
		         // "100(100.0), 150(25.0),".
		         aMZIntensityBuffer.append(""+aTempString.substring(0,aTempString.indexOf("(")+1)+aDecimalFormat.format((aMZIntensity*100)/aMaximumIntensity)+"), ");
		         		         }
			
		} else if (theMatchedIonString.trim().length() > 0 && theMatchedIonString.indexOf("(") !=  -1){
			
		      	aMZIntensity =  new Double(theMatchedIonString.substring(((theMatchedIonString.indexOf("(")+1)),theMatchedIonString.length()-1));
			        
		         aMZIntensityList =  new ArrayList();
		         
		         aMZIntensityList.add(aMZIntensity);
		        
		         for (int aListIndex = 0; aListIndex < aMZIntensityList.size(); aListIndex++) {	
		        	
		         aTempIntensity=Double.parseDouble(aMZIntensityList.get(aListIndex).toString());
		        
		         if(aTempIntensity>aMaximumIntensity)
		         {
		        	 aMaximumIntensity=aTempIntensity;
		         }
		         }
		         // A lone entry is scaled against itself, so its intensity always comes out as 100
		         // when it is positive.
		         aMZIntensityBuffer.append(""+theMatchedIonString.substring(0,theMatchedIonString.indexOf("(")+1)+aDecimalFormat.format((aMZIntensity*100)/aMaximumIntensity)+")");
		         
	     }
			
		

		
		// Only the trailing space is trimmed, so in the multi-entry case the result still ends
		// with ",". An empty string, or a single entry without "(", gives "".
		String aMatchedIonString = aMZIntensityBuffer.toString().trim();
		
	return aMatchedIonString;	
		
		
	}
	

	/**
	 * Get the MZ Intensity details for HTP PKL Export.
	 *  
	 * @param theProfileNo
	 * @param theMetaboliteNoList
	 * @return Map<Integer(Metabolite No), MZ Intensity details String>
	 */
	public Map getMZIntensityDetailsForHTPPKLExportMap(int theProfileNo, List theMetaboliteNoList) {

		Map aMetaboliteNoMZIntensityStrMap = new TreeMap();

		try {
			ResultSet aRSet = null;
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery("HTPINFO", "GET_HTP_MZ_INTENSITYDETAILS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", (new StringBuilder()).append(theProfileNo).toString());
			// Unlike the export queries, the nos are passed here without brackets, so the HTPINFO
			// query text must supply them.
			aRMap.put("#METABOLITENO#", theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1));
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			while (aRSet.next()) {
				// The TreeMap keeps the entries sorted by metabolite no, and a repeated metabolite
				// no keeps its last row's value.
				aMetaboliteNoMZIntensityStrMap.put(new Integer(aRSet.getInt("METABOLITE_NO")), aRSet.getObject("MZ_INTENSITY_STR"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aMetaboliteNoMZIntensityStrMap;
	}
	
	/**
	 * Get the abbreviations of the given metabolites.
	 *  
	 * @param theMetaboliteNoList
	 * @return Map<Integer(Metabolite No), Abbreviation String>
	 */
	public Map getMetaboliteNoAbbreviationMap(List theMetaboliteNoList) {

		Map aMetaboliteNoAbbreviationMap = new TreeMap();

		try {
			String aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITEABBR_FOR_HTP_QRY");
			HashMap aRMap = new HashMap();
			// The nos go in without brackets, so the query text must supply them.
			aRMap.put("#METABOLITENO#", theMetaboliteNoList.toString().substring(1, theMetaboliteNoList.toString().length() - 1));
			aGetAbbrQuery = PAppDataBase.getQueryManager().getQuery(aGetAbbrQuery, aRMap);
			ResultSet aRSet = null;
			if (PApplication.itsCLIENT_POPULATED_DB == 1) {
				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetAbbrQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetAbbrQuery);
			}
			while (aRSet.next()) {
				// The ResultSet comes from the client populated database when that flag is 1;
				// otherwise it comes from the default one.
				aMetaboliteNoAbbreviationMap.put(new Integer(aRSet.getInt("METABOLITENO")), aRSet.getString("ABBREVIATION"));
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}
		return aMetaboliteNoAbbreviationMap;
	}
	
	/**
	 * Does nothing for this module.
	 * 
	 * @param theNodeNo
	 */
	public void delete(int theNodeNo) {

	}
	
	/**
	 * Gets the RT aligned MSMS search results ResultSet for MSnMSnScan Export, based on parameter columnnames.
	 * 
	 * @param theMSMSColumnNames
	 * @param theProfileNoOne
	 * @param theProfileNoTwo
	 * @return ResultSet
	 */
	public ResultSet getRTAlignedMSMSSearchResultsSet(String theMSMSColumnNames, int theProfileNoOne, int theProfileNoTwo) {
		ResultSet aRSet= null;
		try {
			// Get the Query
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_RT_ALIGNED_MSMS_SEARCHRESULTS_EXPORT_QRY");
			HashMap aMap = new HashMap();
			// The column names are spliced into the query text before it is prepared. Only the two
			// profile nos are bound as parameters.
			aMap.put("#COLUMNNAMES#", theMSMSColumnNames);
			// Replace Parameterised values.
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			// Set first parameter as ProfileNoOne.
			aPStmt.setInt(1, theProfileNoOne);
			// Set second parameter as ProfileNoTwo.
			aPStmt.setInt(2, theProfileNoTwo);
			// Execute the prepared statement
			aRSet = aPStmt.executeQuery();
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aRSet;
	}
	

	/**
	 * Get the RT Aligned MSn MSn matched metabolitenos
	 * 
	 * @param theProfileNoOne int, the first profile NO
	 * @param theProfileNoTwo int, the second profile NO
	 * @return Set, the metabolitenos set
	 */
	public Set getRTAlignmentMatchedMetaboliteNos(int theProfileNoOne , int theProfileNoTwo){

		Set aMetaboliteNoSet = new HashSet();

		try {
			// Get the Query
			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_METABOLITENOS_MSANDMSMS_SET_EXPORT_QRY");
			// Set the Input Parameters
			PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aQuery);
			aPStmt.setInt(1, theProfileNoOne);
			aPStmt.setInt(2, theProfileNoTwo);
			// Get the ResultSet
			ResultSet aRSet = aPStmt.executeQuery();
			// Get the Metabolitenos
			while(aRSet.next()){
				// The set drops metabolite nos that the query returns more than once.
				aMetaboliteNoSet.add(new Integer(aRSet.getInt("METABOLITENO")));
			}
			// Close the PreparedStatement and the ResultSet
			if(aPStmt != null){
				aPStmt.close();
			}
			if(aRSet != null){
				aRSet.close();
			}
		} catch (Exception theException) {
			theException.printStackTrace();
		}
		return aMetaboliteNoSet;
	}

	/**
	 * Runs the given query for the metabolite nos in batches of 500 and maps each
	 * metabolite id to its export data.
	 */
	public Map getMetaboliteIDExportCEFMetaboliteDataObjectMap(List theMetaboliteNoList, String theQuery) {

		Map aMetaboliteIDExportCEFMetaboliteDataObjectMap = new LinkedHashMap();
		int aMaxInQueryValue = 500;
		// Integer division gives the number of full batches, and the loop runs one extra time for
		// the remainder. For 1200 nos that is 2, so the batches are 0-499, 500-999 and 1000-1199.
		// For exactly 1000 the third batch is empty and the size check skips it.
		int aLoopCounter = theMetaboliteNoList.size() / aMaxInQueryValue;
		List aList = null;
		String aMetaboliteNoStr = "";
		String aQuery = "";
		String aMetaboliteNoAttribute = "#METABOLITENO#";
		HashMap aMap = null;
		ResultSet aRSet = null;
		ExportCEFMetaboliteData aExportCEFMetaboliteData = null;

		try {
			// Take the metabolite nos batch by batch
			for (int i = 0; i <= aLoopCounter; i++) {
				if (((i + 1) * aMaxInQueryValue) > theMetaboliteNoList.size()) {
					// Last, partial batch
					aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, theMetaboliteNoList.size());
				} else {
					aList = theMetaboliteNoList.subList(i * aMaxInQueryValue, (i + 1) * aMaxInQueryValue);
				}
				if (aList.size() > 0) {
					// Comma separated metabolite nos without the brackets
					aMetaboliteNoStr = aList.toString();
					aMetaboliteNoStr = aMetaboliteNoStr.substring(1, aMetaboliteNoStr.length() - 1);
					// Get the Query
					aQuery = theQuery;
					// Put the selected metabolite string list
					aMap = new HashMap();
					// The nos are put in as bare comma separated text, so theQuery must wrap
					// #METABOLITENO# in its own brackets.
					aMap.put(aMetaboliteNoAttribute, aMetaboliteNoStr);
					// Replace Parameterised values.
					aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aMap);
					// Execute the Query
					if (PApplication.itsCLIENT_POPULATED_DB == 1) {
						aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aQuery);
					} else {
						aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
					}
					if (aRSet != null) {
						// traverse through ResultSet
						while (aRSet.next()) {
							aExportCEFMetaboliteData = new ExportCEFMetaboliteData();
							aExportCEFMetaboliteData.setAbbreviation(aRSet.getString("ABBREVIATION"));
							aExportCEFMetaboliteData.setSystematicName(aRSet.getString("SYSTEMATIC_NAME"));
							aExportCEFMetaboliteData.setPubChemID(aRSet.getString("PUBCHEM_SID"));
							aExportCEFMetaboliteData.setKEGGID(aRSet.getString("KEGG_ID"));
							aExportCEFMetaboliteData.setChebiID(aRSet.getString("CHEBI_ID"));
							// Rows are keyed by metabolite id, so a repeated id keeps the data of
							// its last row. It stays at the position where it was first inserted.
							aMetaboliteIDExportCEFMetaboliteDataObjectMap.put(aRSet.getString("METABOLITEID"), aExportCEFMetaboliteData);
							aExportCEFMetaboliteData = null;
						}
						aRSet.close();
					}
				}
			}

		} catch (SQLException theException) {
			theException.printStackTrace();
		}

		return aMetaboliteIDExportCEFMetaboliteDataObjectMap;
	}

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
                        } else
                        {
                            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                        }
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
                        if (PApplication.itsCLIENT_POPULATED_DB == 1)
                        {
                            aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aQuery);
                        } else
                        {
                            aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
                        }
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

	/**
	 * This method is used to get MS/MS data search result data from DB for PCA
	 * @param theProfileNo
	 * @return
	 */
	public Vector getPCAMSMSDataSearchResultDataVector(int theProfileNo){
		// Stays empty when no MS/MS parameters are found or the query fails, so callers always get
		// a vector.
		Vector aDataVector = new Vector();
		try{
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");		
			MSMSDataSearchParameters aMSMSDataSearchParameters =  getMSMSDataSearchParam(theProfileNo, 19);
			if(aMSMSDataSearchParameters != null){
				String aModestr = "+";
				String aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
				if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
					aModestr = "-";
					aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
				}

				String aStartStr = "", aEndStr="";
				// The adduct is split around its first 'M' so the composition can replace it. For
				// example, "[M+H]" gives "[" and "+H]", and composition C6H12O6 shows as
				// "[C6H12O6+H]". With no 'M', the composition shows bare.
				if(aAdductStr.length() > 0){
					int aMIndex = aAdductStr.indexOf((int)'M');
					if(aMIndex != -1){
						StringBuffer aAdduct = new StringBuffer(aAdductStr);
						aStartStr = aAdduct.substring(0, aMIndex);
						aEndStr = aAdduct.substring(aMIndex+1, aAdduct.length());
					}
				}

				String aGetSearchResultQuery="";
				if(PApplication.itsCLIENT_POPULATED_DB ==1){
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_ALL_QRY");
				} else {
					aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_SEARCHRESULTS_QRY");
				}
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");				
				aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);

				int aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState());
				String aNewComposition = "";
				Vector aVector = null;
				while(aRSet.next()){
					aNewComposition ="";
					aVector = new Vector();
					String aComposition = "";
					String aMetaboliteId ="";
					int aMetaboliteNo = aRSet.getInt("METABOLITENO");
					// Client-populated databases look up ID and composition per metabolite.
					// Otherwise the query returns them as columns. If the lookup returns null,
					// both stay blank.
					if(PApplication.itsCLIENT_POPULATED_DB ==1){
						MetaboliteInfo aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
						if(aMetaboliteInfo != null){
							aMetaboliteId = aMetaboliteInfo.getMetaboliteID();
							aComposition = aMetaboliteInfo.getComposition();
						}
					}else{
						aMetaboliteId = aRSet.getString("METABOLITEID");
						aComposition = aRSet.getString("COMPOSITION");
					}					
					// Row column order is selected flag, rank, ID, formatted composition,
					// precursor m/z, theoretical m/z, delta mass, score, metabolite number. The
					// table reading these vectors depends on this order.
					aVector.add(Boolean.valueOf(aRSet.getBoolean("IS_SELECTED_RESULT")));//0
					aVector.add(new Integer(aRSet.getInt("RANK")).toString());
					aVector.add(aMetaboliteId);
					aNewComposition = aStartStr + aComposition + aEndStr;
					// The charge and polarity sign are rendered as an HTML superscript after the
					// composition.
					aVector.add("<html>" + aNewComposition.trim() + "<sup> " + aCharge + aModestr + "</sup></html>");
					aVector.add(aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue()));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("THEORETICALMBYZ")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("DELTAMASS")));
					aVector.add(aDecimalFormat.format(aRSet.getDouble("SCORE")));
					aVector.add(Integer.valueOf(aMetaboliteNo));
					aDataVector.add(aVector);				
				}
				if(aRSet!=null){
					aRSet.close();
				}
				return aDataVector;
			}
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aDataVector;	
	}

	/**
	 *This method is used to add MS data search results to file and database
	 */
	public void addPCAMSDataSearchResults(int thePCAProfileNo, Vector theDataVector, int thePCANode) {
		try{
			Vector aSingleRowDataVector = null;
			int PROFILENO_COL=0;
			int MBYZ_COL=1;
			int THEORETICAL_MZ_COL=2;
			int INTENSITY_COL=3;
			int DELTA_MASS_COL=4;
			int ADDUCT_COL=5;
			int CHARGE_STATE_COL=6;
			int METABOLITE_NO_COL=7;
			int RETENTION_TIME_COL=8;
			int DRIFT_TIME_COL =9;
			int LCMS_GROUP_ID_COL=10;
			int ISOTOPE_LEVEL_COLUMN =11;
			int PEAKLIST_NAME_COLUMN=12;
			int IS_SELECTED_RESULT_COLUMN=13;
			int INDEX_VALUE_LIST=14;

			int aOffSet = 0;
			int aTotalBytes =0;
			// Each metabolite entry takes 24 bytes in the results file. A row's slice starts at
			// the running offset. For example, rows with 3 and then 2 metabolites get offsets 0
			// and 72, lengths 72 and 48, and a total of 120 bytes.
			int aSingleDataSize=24;
			List aResultsList = new ArrayList();
			for (int aRowIndex = 0; aRowIndex < theDataVector.size(); aRowIndex++) {
				// Errors are caught per row, so one bad row does not stop the others or the file
				// write.
				try{					
					String aAddSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "ADD_PROPS_QRY");	
					PreparedStatement aPStmt = PAppDataBase.getDatabase().getPreparedStatement(aAddSearchResultQuery);
					aSingleRowDataVector = (Vector)theDataVector.get(aRowIndex);
					List aMETABOLITE_NO_LIST = (List)aSingleRowDataVector.get(METABOLITE_NO_COL);
					List aINDEX_VALUE_LIST = (List)aSingleRowDataVector.get(INDEX_VALUE_LIST);

					aOffSet = aTotalBytes;
					aTotalBytes = aTotalBytes + aSingleDataSize*aMETABOLITE_NO_LIST.size();
					// Slot order is metabolite numbers, theoretical m/z, delta mass, index values.
					// The annotation reader takes slot 0 and slot 2 by position.
					List aResult = new ArrayList();
					aResult.add(aMETABOLITE_NO_LIST);				 
					aResult.add(aSingleRowDataVector.get(THEORETICAL_MZ_COL));
					aResult.add(aSingleRowDataVector.get(DELTA_MASS_COL));
					aResult.add(aINDEX_VALUE_LIST);					
					aResultsList.add(aResult);

					aPStmt.setInt(1, new Integer(aSingleRowDataVector.get(PROFILENO_COL).toString()).intValue());
					aPStmt.setDouble(2, new Double(aSingleRowDataVector.get(MBYZ_COL).toString()).doubleValue());
					aPStmt.setDouble(3, new Double(aSingleRowDataVector.get(INTENSITY_COL).toString()).doubleValue());
					aPStmt.setString(4, (String)aSingleRowDataVector.get(ADDUCT_COL));
					aPStmt.setInt(5, new Integer(aSingleRowDataVector.get(CHARGE_STATE_COL).toString()).intValue());
					aPStmt.setDouble(6, new Double(aSingleRowDataVector.get(RETENTION_TIME_COL).toString()).doubleValue());
					aPStmt.setDouble(7, new Double(aSingleRowDataVector.get(DRIFT_TIME_COL).toString()).doubleValue());
					aPStmt.setInt(8, new Integer(aSingleRowDataVector.get(LCMS_GROUP_ID_COL).toString()).intValue());		
					aPStmt.setString(9,aSingleRowDataVector.get(ISOTOPE_LEVEL_COLUMN).toString());
					aPStmt.setString(10,aSingleRowDataVector.get(PEAKLIST_NAME_COLUMN).toString());					
					aPStmt.setInt(11, new Integer(aSingleRowDataVector.get(IS_SELECTED_RESULT_COLUMN).toString()).intValue());
					aPStmt.setInt(12, aOffSet);
					aPStmt.setInt(13, aMETABOLITE_NO_LIST.size()*aSingleDataSize);	
					PAppDataBase.getDatabase().executeUpdate(aPStmt);
					aOffSet = aOffSet+aSingleDataSize*aMETABOLITE_NO_LIST.size();
					if(aPStmt != null){
						aPStmt.close();
					}
				}catch(Exception theException){
					theException.printStackTrace();
				}
			}
			// The file is written once, after every row, from the collected lists and the summed
			// byte count.
			Utility.writeMSDataSearchResults(thePCAProfileNo,aResultsList,aTotalBytes);
		}catch(Exception theException){
			theException.printStackTrace();
		}
	}

	/**
	 * This method is used to get MS data annotation data from DB for PCA
	 * @param theFileType 
	 * @param theProfileNo
	 * @return
	 */
	public Vector getPCAMSAnnotationDataVector(int theProfileNo, String theFileType){
		Vector aDataVector = new Vector();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
		try{
			MetaboliteModule aMetaboliteModule = new MetaboliteModule();
			MSDataSearchParameters aMSDataSearchParameters =  aMetaboliteModule.getMSDataSearchParam(theProfileNo,4);
			if(aMSDataSearchParameters != null){
				String aModestr = "+";
				if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
					aModestr = "-";
				}
				// Peak-list files show the charge without a polarity sign.
				if(theFileType.equals(MenuBundle.getValue("PCA_PEAK_LIST"))){
					aModestr ="";
				}
				String aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName, "GET_MSANNOTATION_QRY");	
				HashMap aRMap = new HashMap();
				aRMap.put("#PROFILENO#", theProfileNo + "");				
				aGetMSSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetMSSearchResultQuery, aRMap);
				ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMSSearchResultQuery);
				
				int aSNoCount = 1;				
				int aMetaboliteNo = 1;
				int aCharge = 1;
				Vector aVector = null;
				
				// Caches metabolite info by number, so each metabolite is fetched once however
				// many peaks match it.
				Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
				
				while(aRSet.next()){
					// The stored offset and byte count select this row's slice of the profile's
					// results file.
					int aOffSet = aRSet.getInt("OFFSET");
					int aTotalBytes = aRSet.getInt("TOTALBYTES");					
					List aResultList =  Utility.readMSDataSearchResults(theProfileNo, aOffSet, aTotalBytes, 1);
					List aMetaboliteNoList =  (List) aResultList.get(0);					
					List aDELTAMASS_LIST =  (List) aResultList.get(2);
					double aRETENTION_TIME = aRSet.getDouble("RETENTION_TIME");
					String aMBYZ = aDecimalFormat.format(aRSet.getDouble("MBYZ"));
					String aPEAKLIST_NAME = aRSet.getString("PEAKLIST_NAME");
					String aINTENSITY = aDecimalFormat.format(aRSet.getDouble("INTENSITY"));
					String aLCMS_ISOTOPE_LEVEL = aRSet.getString("LCMS_ISOTOPE_LEVEL");
					// Each metabolite in the slice becomes its own table row. The serial number
					// keeps counting across all database rows.
					for(int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++){
						aMetaboliteNo = ((Integer)aMetaboliteNoList.get(aIndex)).intValue();
						// A number of zero or below marks a peak with no matching metabolite. That
						// row gets blank abbreviation and composition, and metabolite number 0.
						if(aMetaboliteNo >0){							
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNo);
							if (aMetaboliteInfo == null) {
								aMetaboliteInfo = getMetaboliteInfo(aMetaboliteNo);
								aMetabolite_No_Info_Map.put(aMetaboliteNo,aMetaboliteInfo);
							}							
							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));//S.No						
							aVector.add(aRETENTION_TIME);
							aVector.add(aMBYZ); //m/z
							aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex))); //deltaMass
							aVector.add(aPEAKLIST_NAME); 
							aVector.add(aINTENSITY); 
							aVector.add(aLCMS_ISOTOPE_LEVEL); //IsotopeLevel
							aVector.add("<HTML>" +aMetaboliteInfo.getAbbreviation()+ "</HTML>"); //Abbreviation
							aCharge = aRSet.getInt("CHARGE_STATE");
							aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>"); //Adduct
							aVector.add(new Boolean(false));
							aVector.add(new Integer(aMetaboliteNo)); //Metabolite No
							aVector.add(aMetaboliteInfo.getComposition()); //Composition
							aVector.add(aRSet.getDouble("RETENTION_TIME")); //Retention Time
							aVector.add(aRSet.getDouble("DRIFT_TIME")); //Drift Time
							aDataVector.add(aVector);	
							aSNoCount = aSNoCount +1;
						} else {
							aVector = new Vector();
							aVector.add(new Integer(aSNoCount));//S.No
							aVector.add(aRETENTION_TIME);
							aVector.add(aMBYZ); //m/z
							aVector.add(aDecimalFormat.format(aDELTAMASS_LIST.get(aIndex))); //deltaMass
							aVector.add(aPEAKLIST_NAME);
							aVector.add(aINTENSITY);
							aVector.add(aLCMS_ISOTOPE_LEVEL); //IsotopeLevel
							aVector.add(""); //Abbreviation
							aCharge = aRSet.getInt("CHARGE_STATE");
							// An unmatched peak shows an adduct only when its charge is positive.
							if(aCharge >0){
								aVector.add("<html>" + aRSet.getString("ADDUCT") + "<sup> " + aCharge + aModestr + "</sup></html>");
							}else{
								aVector.add("");
							}
							aVector.add(new Boolean(false));
							aVector.add(new Integer(0)); //Metabolite No
							aVector.add(""); //Composition
							aVector.add(aRSet.getDouble("RETENTION_TIME")); //Retention Time
							aVector.add(aRSet.getDouble("DRIFT_TIME")); //Drift Time
							aDataVector.add(aVector);
							aSNoCount = aSNoCount +1;
						}
					}
				}
				if(aRSet!=null){
					aRSet.close();
				}
				return aDataVector;
			}
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aDataVector;	
	}	

	/**
	 * This method is used to get metabolite Mass
	 * @param theMetaboliteNo
	 * @return MetaboliteMass
	 */
	public double getMetaboliteMass(int theMetaboliteNo){
		double aMetaboliteMass = 0;
		try{
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_METABOLITE_MASS_QRY");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");				
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);
			ResultSet aRSet = null;
			// Client-populated databases run through their own execution path.
			if(PApplication.itsCLIENT_POPULATED_DB == 1){
				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);			
			}

			// If several rows match, the last mass wins. If none match, the result is 0.
			while(aRSet.next()){
				aMetaboliteMass =  aRSet.getDouble("MASS");
			}
			if(aRSet!=null){
				aRSet.close();
			}
			return aMetaboliteMass;
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aMetaboliteMass;
	}

	/**
	 * Returns 0 when the adduct, with brackets removed, is not a key of the ion-mass map.
	 */
	private double calculateTheoreticalMZ(double theMetaboliteMass, String aAdduct, Map theIonNameAndMassMap, int theChargeState){
		double aTheoreticalMZ = 0;
		// Brackets are stripped so that "[M+H]" matches a map key written "M+H".
		if(aAdduct.indexOf("[") != -1){
			aAdduct = aAdduct.replace("[", "");
		}
		if(aAdduct.indexOf("]") != -1){
			aAdduct = aAdduct.replace("]", "");
		}
		if(theIonNameAndMassMap.containsKey(aAdduct)){
			double aAdductMass = new Double(theIonNameAndMassMap.get(aAdduct).toString()).doubleValue();			
			double aMetaboliteCalculatedMZ = theMetaboliteMass + aAdductMass;			
			// Equals (mass + charge × adduct mass) / charge. For example, mass 100, adduct mass 1
			// and charge 2 give (100 + 1 + 1) / 2 = 51. A charge of 0 divides by zero.
			aTheoreticalMZ = new Double((aMetaboliteCalculatedMZ+(theChargeState -1)*aAdductMass) / theChargeState);
		}
		return aTheoreticalMZ;
	}


	/**
	 * This method is used to get MS/MS Unique MZ and RelativeIntensity Map
	 * @param theProfileNumber
	 * @param theMetaboliteNo
	 * @return
	 */
	public Map getMSMSUniqueMZAndRIMap(int theProfileNumber, int theMetaboliteNo){
		// Stays null when no row matches or the query fails. Callers must handle null.
		Map aMSMSUniqueMZAndRIMap = null;
		try{

			String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName, "GET_UNIQUEMZ_RI_MAP");	
			HashMap aRMap = new HashMap();
			aRMap.put("#PROFILENO#", theProfileNumber + "");	
			aRMap.put("#METABOLITENO#", theMetaboliteNo + "");
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aRMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

			// If several rows match, the last map read wins.
			while(aRSet.next()){
				aMSMSUniqueMZAndRIMap = (Map)aRSet.getObject("UNIQUEMZ_RI_MAP");
			}
			if(aRSet!=null){
				aRSet.close();
			}
			return aMSMSUniqueMZAndRIMap;
		}catch(SQLException theEx){
			theEx.printStackTrace();
		}
		return aMSMSUniqueMZAndRIMap;
	}

	// This method returns a Map which contains METABOLITENO as key and List of String
	// (which contains KINGDOM, SUPERCLASS, CLASS, SUBCLASS generated based on the selected Chart properties)
	public Map<Integer, List<String>> getSearchResultsForCharts(Map<String, List<Integer>> theMap,
			ArrayList<String> theSelectedGroupList,Map<Integer,MetaboliteInfo> theMetabolite_No_Info_Map) {
		Map<String, List<Integer>> aMap = theMap;
		Map<Integer, List<String>> aSelectedMap = new HashMap<Integer, List<String>>();
		List aMetaboliteNoList = new ArrayList();
		int aMetaboliteNo = 0;
		HashMap aHashMap = null;
		ResultSet aRSet = null;

		// Both search-type entries must be present in theMap. An empty list skips that section.
		List<Integer> aProfileNoListForMSSearchedNode = aMap.get(MenuBundle.getValue("MS_SEARCH_TYPE"));
		List<Integer> aProfileNoNameListForMSMSSearchedNode = aMap.get(MenuBundle.getValue("MSMS_SEARCH_TYPE"));

		aHashMap = new HashMap();

		if (aProfileNoListForMSSearchedNode.size() > 0) {
			for (int i = 0; i < aProfileNoListForMSSearchedNode.size(); i++) {
				String aQuery = PAppDataBase.getQueryManager().getQuery(itsMSDataSearchResultsSectionName,
						"GET_CHARTS_SEARCHRESULTS_QRY");
				int aProfileNo = aProfileNoListForMSSearchedNode.get(i).intValue();

				// aHashMap is shared by both sections. Each iteration overwrites #PROFILENO#, and
				// the MS/MS section also sets #RANK#.
				aHashMap.put("#PROFILENO#", new StringBuilder(String.valueOf(aProfileNo)).toString());
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);

				int aCount = 0;
				double aMaxIntensity = 0.0D;
				double aMinDeltaMass = 0.0D;

				if (aRSet != null) {
					try {
						while (aRSet.next()) {
							boolean isToBreakOuterLoop = false;
							int aOffSet = aRSet.getInt("OFFSET");
							int aTotalBytes = aRSet.getInt("TOTALBYTES");
							List aResultList = Utility.readMSDataSearchResults(aProfileNo, aOffSet, aTotalBytes, 1);
							List aDBMetaboliteNoList = (List) aResultList.get(0);
							List aDELTAMASS_LIST = (List) aResultList.get(2);

							// A row whose only candidate number is zero or negative is skipped
							// before it can set the reference values.
							if (aDBMetaboliteNoList.size() == 1) {
								aMetaboliteNo = ((Integer) aDBMetaboliteNoList.get(0)).intValue();

								if (aMetaboliteNo <= 0) {
									continue;
								}
							}

							for (int aIndex = 0; aIndex < aDBMetaboliteNoList.size(); aIndex++) {
								aMetaboliteNo = ((Integer) aDBMetaboliteNoList.get(aIndex)).intValue();
								// The first candidate of each profile sets the reference intensity
								// and delta mass, because aCount starts again at 0 for every
								// profile.
								if (aCount == 0) {
									aMaxIntensity = aRSet.getDouble("INTENSITY");
									aMinDeltaMass = ((Double) aDELTAMASS_LIST.get(aIndex)).doubleValue();
								}
								aCount++;
								double aIntensity = aRSet.getDouble("INTENSITY");
								double aDeltaMass = ((Double) aDELTAMASS_LIST.get(aIndex)).doubleValue();

								// Only candidates that exactly match the first one's intensity and
								// delta mass are charted. The first mismatch ends the rows for
								// this profile.
								if (aIntensity != aMaxIntensity) {
									isToBreakOuterLoop = true;
									break;
								}
								if (aDeltaMass != aMinDeltaMass) {
									isToBreakOuterLoop = true;
									break;
								}
								// This fills the caller's map, so later profiles and later calls
								// reuse the looked-up info.
								MetaboliteInfo aMetaboliteInfo = theMetabolite_No_Info_Map.get(aMetaboliteNo);

								if (aMetaboliteInfo == null) {
									aMetaboliteInfo = getMetabolite_ChemicalYaxomony_Info(aMetaboliteNo);
									theMetabolite_No_Info_Map.put(aMetaboliteNo, aMetaboliteInfo);
								}

								String aKingdom = aMetaboliteInfo.getKingdom();
								String aSuperClass = aMetaboliteInfo.getSuperClass();
								String aClass = aMetaboliteInfo.getMainClass();
								String aSubClass = aMetaboliteInfo.getSubClass();

								// Each metabolite is listed once. The first profile that yields it
								// decides its groups, and MS results come before MS/MS results.
								if (!aMetaboliteNoList.contains(Integer.valueOf(aMetaboliteNo))) {
									// Values are added in the order kingdom, superclass, class,
									// subclass, and only for selected groups, so the positions in
									// a list depend on the selection. Blank values become the
									// UNKNOWN label.
									List<String> aList = new ArrayList();
									if (theSelectedGroupList.contains(MenuBundle.getValue("KINGDOM_TITLE"))) {
										if (!aKingdom.trim().equals("")) {
											aList.add(aKingdom);
										} else {
											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}

									if (theSelectedGroupList.contains(MenuBundle.getValue("SUPERCLASS_TITLE"))) {
										if (!aSuperClass.trim().equals("")) {
											aList.add(aSuperClass);
										} else {
											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}

									if (theSelectedGroupList.contains(MenuBundle.getValue("CLASS_TITLE"))) {
										if (!aClass.trim().equals("")) {
											aList.add(aClass);
										} else {
											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}
									if (theSelectedGroupList.contains(MenuBundle.getValue("SUBCLASS_TITLE"))) {
										if (!aSubClass.trim().equals("")) {
											aList.add(aSubClass);
										} else {

											aList.add(MenuBundle.getValue("UNKNOWN"));
										}
									}
									aSelectedMap.put(Integer.valueOf(aMetaboliteNo), aList);
									aMetaboliteNoList.add(Integer.valueOf(aMetaboliteNo));
								}
							}

							if (isToBreakOuterLoop) {
								break;
							}
						}

						aRSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}

		}

		String aQuery;

		if (aProfileNoNameListForMSMSSearchedNode.size() > 0) {

			for (int i = 0; i < aProfileNoNameListForMSMSSearchedNode.size(); i++) {

				if (PApplication.itsCLIENT_POPULATED_DB == 1) {

					aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
							"GET_CHARTS_SEARCHRESULTS_FOR_CLIENTDB_QRY");

				} else {

					aQuery = PAppDataBase.getQueryManager().getQuery(itsMSMSDataSearchResultsSectionName,
							"GET_CHARTS_SEARCHRESULTS_QRY");
				}

				aHashMap.put("#PROFILENO#", aProfileNoNameListForMSMSSearchedNode.get(i) + "");
				// Only rank-1 matches of each MS/MS profile are charted.
				aHashMap.put("#RANK#", "1");
				aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aHashMap);
				aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
				if (aRSet != null) {
					try {

						while (aRSet.next()) {
							aMetaboliteNo = aRSet.getInt(1);
							String aKingdom = "";
							String aSuperClass = "";
							String aClass = "";
							String aSubClass = "";

							if (PApplication.itsCLIENT_POPULATED_DB == 1) {

								// In the client-populated database the groups come from a
								// per-metabolite lookup. When that lookup returns null, all four
								// values stay blank and chart as UNKNOWN.
								MetaboliteInfo aMetaboliteInfo = getMetaboiteInfoForResults(aMetaboliteNo);
								if (aMetaboliteInfo != null) {
									aKingdom = aMetaboliteInfo.getKingdom();
									aSuperClass = aMetaboliteInfo.getSuperClass();
									aClass = aMetaboliteInfo.getMainClass();
									aSubClass = aMetaboliteInfo.getSubClass();
								}

							} else {
								aKingdom = aRSet.getString(1);
								aSuperClass = aRSet.getString(2);
								aClass = aRSet.getString(3);
								aSubClass = aRSet.getString(4);

							}

							if (!aMetaboliteNoList.contains(Integer.valueOf(aMetaboliteNo))) {
								List<String> aList = new ArrayList();

								if (theSelectedGroupList.contains(MenuBundle.getValue("KINGDOM_TITLE"))) {

									if (!aKingdom.trim().equals("")) {
										aList.add(aKingdom);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}

								if (theSelectedGroupList.contains(MenuBundle.getValue("SUPERCLASS_TITLE"))) {
									if (!aSuperClass.trim().equals("")) {
										aList.add(aSuperClass);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}

								if (theSelectedGroupList.contains(MenuBundle.getValue("CLASS_TITLE"))) {
									if (!aClass.trim().equals("")) {
										aList.add(aClass);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}
								if (theSelectedGroupList.contains(MenuBundle.getValue("SUBCLASS_TITLE"))) {
									if (!aSubClass.trim().equals("")) {
										aList.add(aSubClass);
									} else {
										aList.add(MenuBundle.getValue("UNKNOWN"));
									}
								}
								aSelectedMap.put(Integer.valueOf(aMetaboliteNo), aList);
								aMetaboliteNoList.add(Integer.valueOf(aMetaboliteNo));
							}

						}

						aRSet.close();
					} catch (SQLException e) {
						e.printStackTrace();
					}
				}

			}
			return aSelectedMap;
		}
		return aSelectedMap;
	}

	/**
	 * Returns null when METABOLITENO has no row or the query fails. When there are several rows,
	 * the last one wins.
	 */
	public MetaboliteInfo getMetabolite_ChemicalYaxomony_Info(int theMetaboliteNo) {
		MetaboliteInfo aMetaboliteInfo = null;
		try {
			String aGetSearchResultQuery = "SELECT METABOLITENO , KINGDOM, SUPER_CLASS, MAIN_CLASS, SUB_CLASS  FROM METABOLITEINFO WHERE METABOLITENO = #METABOLITENO#";
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", new StringBuilder(String.valueOf(theMetaboliteNo)).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

			ResultSet aRSet = null;

			// Both branches run the same query text, and only the executing database differs.
			if (PApplication.itsCLIENT_POPULATED_DB == 1) {

				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			}

			while (aRSet.next()) {
				aMetaboliteInfo = new MetaboliteInfo();
				aMetaboliteInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
				aMetaboliteInfo.setKingdom(aRSet.getString("KINGDOM"));
				aMetaboliteInfo.setMainClass(aRSet.getString("MAIN_CLASS"));
				aMetaboliteInfo.setSubClass(aRSet.getString("SUB_CLASS"));
				String aSuperClass = aRSet.getString("SUPER_CLASS");
				// A null SUPER_CLASS is stored as "" because callers trim the value.
				if (aSuperClass == null) {
					aMetaboliteInfo.setSuperClass("");
				} else {
					aMetaboliteInfo.setSuperClass(aSuperClass);
				}
			}
			if (aRSet != null) {
				aRSet.close();
			}

			return aMetaboliteInfo;

		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}

		return aMetaboliteInfo;
	}

	/**
	 * Returns [METABOLITEID, PEPTIDE_SEQUENCE] from the last matching row, or null when nothing
	 * matches or the query fails.
	 */
	public List<String> getMetaboliteIDAndPeptideSequence(int theMetaboliteNo) {

		List<String> aMetaboliteInfoList = null;
		try {
			String aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
					"GET_METABOLITEID_AND_PEPTIDE_SEQUENCE");
			HashMap aRMap = new HashMap();
			aRMap.put("#METABOLITENO#", new StringBuilder(String.valueOf(theMetaboliteNo)).toString());
			aGetSearchResultQuery = PAppDataBase.getQueryManager().getQuery(aGetSearchResultQuery, aRMap);

			ResultSet aRSet = null;

			if (PApplication.itsCLIENT_POPULATED_DB == 1) {

				aRSet = PAppDataBase.getDatabase().executeClientPopulatedDBQuery(aGetSearchResultQuery);
			} else {
				aRSet = PAppDataBase.getDatabase().executeQuery(aGetSearchResultQuery);
			}

			while (aRSet.next()) {
				aMetaboliteInfoList = new ArrayList<String>();
				aMetaboliteInfoList.add(aRSet.getString("METABOLITEID"));
				aMetaboliteInfoList.add(aRSet.getString("PEPTIDE_SEQUENCE"));
			}
			if (aRSet != null) {
				aRSet.close();
			}

			return aMetaboliteInfoList;

		} catch (SQLException theEx) {
			theEx.printStackTrace();
		}

		return aMetaboliteInfoList;
	}

	/**
	 * Reads every molecule row and filters by theMetaboliteNoSet in memory. Metabolites without
	 * rows get no key.
	 */
	public Map<Integer, Vector> getMetaboliteNoAndMetaboliteMoleculesInfoMap(Set<Integer> theMetaboliteNoSet) {
		Map<Integer, Vector> aMetaboliteNoAndMetaboliteMoleculesInfoMap = new HashMap<Integer, Vector>();
		try {

			String aGetMoleculeInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName,
						"GET_ALL_MOLECULEINFO_QRY");
	
         ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetMoleculeInfoQuery);			
			

			MetaboliteMoleculesInfo aMetaboliteMoleculesInfo = null;
			Vector aMetaboliteMoleculesInfoVector = new Vector();
			int aPreviousMetaboliteNo = -1;
			int aCounter = 0;
			while (aRSet.next()) {
				int aMetaboliteNo = aRSet.getInt("METABOLITENO");
				if (theMetaboliteNoSet.contains(Integer.valueOf(aMetaboliteNo))) {
					aMetaboliteMoleculesInfo = new MetaboliteMoleculesInfo();
					aMetaboliteMoleculesInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
					aMetaboliteMoleculesInfo.setMoleculeNo(aRSet.getInt("MOLECULE_NO"));
					aMetaboliteMoleculesInfo.setXCoord(aRSet.getDouble("X_COORD"));
					aMetaboliteMoleculesInfo.setYCoord(aRSet.getDouble("Y_COORD"));
					aMetaboliteMoleculesInfo.setMoleculeAbbr(aRSet.getString("MOLECULE_ABBR"));

					if (!aMetaboliteNoAndMetaboliteMoleculesInfoMap.containsKey(Integer.valueOf(aMetaboliteNo))) {
						aMetaboliteMoleculesInfoVector = new Vector();
						// MOLECULE_NO is 1-based and used as the insert position, so molecule 1
						// goes to index 0 and molecule 2 to index 1. Vector.add(index, e) throws
						// when the index exceeds the current size, so each metabolite's rows must
						// arrive in molecule order starting at 1.
						aMetaboliteMoleculesInfoVector.add(aMetaboliteMoleculesInfo.getMoleculeNo() - 1,
								aMetaboliteMoleculesInfo);
						aMetaboliteNoAndMetaboliteMoleculesInfoMap.put(Integer.valueOf(aMetaboliteNo),
								aMetaboliteMoleculesInfoVector);
					} else {
						// Later rows go into the vector created most recently, not the one stored
						// in the map, so the query must return each metabolite's rows together.
						aMetaboliteMoleculesInfoVector.add(aMetaboliteMoleculesInfo.getMoleculeNo() - 1,
								aMetaboliteMoleculesInfo);
					}
				}

			}

			if (aRSet != null)
				aRSet.close();
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}
		return aMetaboliteNoAndMetaboliteMoleculesInfoMap;
	}

	/**
	 * Reads every bond row and filters by theMetaboliteNoSet in memory. Metabolites without bonds
	 * get no key.
	 */
	public Map<Integer, List<MetaboliteBondsInfo>> getMetaboliteNoAndMetaboliteBondsInfoMap(Set<Integer> theMetaboliteNoSet) {
		Map<Integer, List<MetaboliteBondsInfo>> aMetaboliteNoAndMetaboliteBondsInfoMap = new HashMap<Integer, List<MetaboliteBondsInfo>>();
		try {
			String aGetBondInfoQuery = PAppDataBase.getQueryManager().getQuery(itsSectionName, "GET_ALL_BONDSINFO_QRY");

			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aGetBondInfoQuery);

			MetaboliteBondsInfo aMetaboliteBondsInfo = null;
			List<MetaboliteBondsInfo> aMetaboliteBondsInfoList = new ArrayList();
			while (aRSet.next()) {
				int aMetaboliteNo = aRSet.getInt("METABOLITENO");
			
				if (theMetaboliteNoSet.contains(aMetaboliteNo)) {
					aMetaboliteBondsInfo = new MetaboliteBondsInfo();
					aMetaboliteBondsInfo.setMetaboliteNo(aRSet.getInt("METABOLITENO"));
					aMetaboliteBondsInfo.setMolecule1(aRSet.getInt("MOLECULE1"));
					aMetaboliteBondsInfo.setMolecule2(aRSet.getInt("MOLECULE2"));
					aMetaboliteBondsInfo.setNoOfBondsValue(aRSet.getInt("NO_OF_BONDS"));
					aMetaboliteBondsInfo.setBondID(aRSet.getInt("BOND_ID"));

					if (!aMetaboliteNoAndMetaboliteBondsInfoMap.containsKey(Integer.valueOf(aMetaboliteNo))) {
						aMetaboliteBondsInfoList = new ArrayList();
						aMetaboliteBondsInfoList.add(aMetaboliteBondsInfo);
						aMetaboliteNoAndMetaboliteBondsInfoMap.put(Integer.valueOf(aMetaboliteNo), aMetaboliteBondsInfoList);
					} else {
						// As with molecules, this appends to the list created last, so bond rows
						// must be grouped by metabolite number.
						aMetaboliteBondsInfoList.add(aMetaboliteBondsInfo);
					}
				}
			}
			if (aRSet != null) {
				aRSet.close();
			}
		} catch (SQLException theSQLException) {
			theSQLException.printStackTrace();
		}

		return aMetaboliteNoAndMetaboliteBondsInfoMap;
	}

	/**
	 * Returns -1 when no row has a non-blank SHEET_SCAN, and otherwise the last such value. A
	 * non-numeric value is caught and logged, which keeps the value read before it.
	 */
	public int getScanNo(int theProfileNo) {
		int aScanNo = -1;
		try {
			String aQuery = "SELECT SHEET_SCAN FROM MSPROFILEINFO WHERE PROFILENO = #PROFILENO#";
			HashMap aPMap = new HashMap();
			aPMap.put("#PROFILENO#", new StringBuilder(String.valueOf(theProfileNo)).toString());
			aQuery = PAppDataBase.getQueryManager().getQuery(aQuery, aPMap);
			ResultSet aRSet = PAppDataBase.getDatabase().executeQuery(aQuery);
			if (aRSet != null) {
				while (aRSet.next()) {
					if ((aRSet.getString(1) != null) && (!aRSet.getString(1).equals(""))) {
						aScanNo = Integer.parseInt(aRSet.getString(1));
					}
				}
				aRSet.close();
			}

		} catch (Exception theException) {
			theException.printStackTrace();
		}

		System.out.println(" aScan Number " + aScanNo);

		return aScanNo;
	}

	// Appends the theoretical m/z, absolute delta mass, running index and metabolite number
	// of each candidate metabolite to the given lists and returns the updated index.
	private int sortAndCreateListsOfMSSearchResultData(MSDataSearchResults theMSDataSearchResults, List aTHEORETICALMBYZ_LIST,
			List aDELTAMASS_LIST, List aINDEX_VALUE_LIST, List aMetaboliteNoList, Map theIonNameAndMassMap, boolean IsErrorTolInDalton,
			boolean IsErrorTolInPPM, int theCurrenIndex) {
		List aList = theMSDataSearchResults.getMetaboliteList();
		double aExperimentalMByZ = 0.0;
		double aIntensity = 0.0;
		double aRetentionTime = 0.0;
		double aDriftTime = 0.0;
		double aTheoreticalMByZ = 0.0;
		double aDeltaMass = 0.0;
		if (aList.size() > 0) {
			aExperimentalMByZ = theMSDataSearchResults.getMByZValue();
			for (int i = 0; i < aList.size(); i++) {
				int aMetaboliteNo = 0;
				double aMetaboliteMass = 0.0;
				try {
					// A number missing from METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP is
					// recorded as 0 with mass 0, so all four lists stay index-aligned with aList.
					if (PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP
							.containsKey((Integer) aList.get(i))) {
						MetaboliteAbbrClassInfo aMetaboliteAbbrClassInfo = (MetaboliteAbbrClassInfo) PApplication.METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP
								.get((Integer) aList.get(i));
						aMetaboliteNo = ((Integer) aList.get(i)).intValue();
						aMetaboliteMass = aMetaboliteAbbrClassInfo.getMass();
					}
				} catch (Exception e) {
				}
				aTheoreticalMByZ = calculateTheoreticalMZ(aMetaboliteMass, theMSDataSearchResults.getAdduct(),theIonNameAndMassMap, theMSDataSearchResults.getChargeState());
				aDeltaMass = 0.0D;
				// The delta mass unit follows the tolerance setting. For an experimental value of
				// 500.2500 and a theoretical value of 500.2450, the result is 0.0050 in Dalton,
				// 1e6 × 0.0050 / 500.2450 ≈ 9.995 in ppm, and 5.0 in milli-Dalton otherwise. Only
				// the absolute value is kept.
				if (IsErrorTolInDalton) {
					aDeltaMass = aExperimentalMByZ - aTheoreticalMByZ;
				} else if (IsErrorTolInPPM) {
					aDeltaMass = 1000000.0D * (aExperimentalMByZ - aTheoreticalMByZ) / aTheoreticalMByZ;
				} else {

					aDeltaMass = 1000.0D * (aExperimentalMByZ - aTheoreticalMByZ);
				}
				aDELTAMASS_LIST.add(Double.valueOf(Math.abs(aDeltaMass)));
				aTHEORETICALMBYZ_LIST.add(Double.valueOf(aTheoreticalMByZ));

				// The index is incremented before it is stored, so starting at 0 with three
				// candidates gives 1, 2 and 3, and the method returns 3.
				theCurrenIndex++;
				aINDEX_VALUE_LIST.add(Integer.valueOf(theCurrenIndex));
				aMetaboliteNoList.add(Integer.valueOf(aMetaboliteNo));
			}
		}
		return theCurrenIndex;
	}


	/**
	 * As a non-static inner class, each result keeps a reference to its enclosing MetaboliteModule
	 * instance.
	 */
	private class MSSearchResultData {
		double itsExperimentalMByZ = 0.0;
		double itsTheoreticalMByZ = 0.0;
		double itsDeltaMass = 0.0;
		int itsMetaboliteNo;
		
		/**
		 * The delta mass is stored as passed, never recomputed from the two m/z values, so callers
		 * keep all three consistent.
		 */
		public MSSearchResultData(double theExperimentalMByZ, double theTheoreticalMByZ, double theDeltaMass, int theMetaboliteNo) {
			itsExperimentalMByZ = theExperimentalMByZ;
			itsTheoreticalMByZ = theTheoreticalMByZ;
			itsDeltaMass = theDeltaMass;
			itsMetaboliteNo = theMetaboliteNo;
		}

		public double getExperimentalMByZ() {
			return itsExperimentalMByZ;
		}

		public double getTheoreticalMByZ() {
			return itsTheoreticalMByZ;
		}

		public double getDeltaMass() {
			return itsDeltaMass;
		}

		public int getMetaboliteNo() {
			return itsMetaboliteNo;
		}

	    @Override
	    public String toString() {
				// The trailing newline prints joined results one per line.
				return "MSSearchResultData [itsExperimentalMByZ=" + itsExperimentalMByZ + ", itsTheoreticalMByZ "
						+ itsTheoreticalMByZ + ", itsDeltaMass=" + itsDeltaMass + ", itsMetaboliteNo="
						+ itsMetaboliteNo + "]\n";
	    }		
		
	}
} //End MetaboliteModule
