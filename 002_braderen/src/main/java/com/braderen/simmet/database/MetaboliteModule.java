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

public class MetaboliteModule extends AbstractDataModule
{
    /** Section Name in the Query File */
    private String itsParamSectionName = "";
    private String itsMSDataSearchResultsSectionName = "";
    private String itsDataBaseSearchResultsSectionName = "";
    private String itsMSMSDataSearchResultsSectionName = "";
    private Map itsHTPReportMByZNoOfHitsMap;
    private Map itsMSAndMSMSDataMByZNoOfHitsMap;
    private Map itsMSAndMSMSSetResultsMetaboliteNoMassMap;
    private TreeMap itsMSAndMSMSDataMZProfileNoMap;
    private Map itsExportSelRowIndexMetaboliteNoMap;
    private Set itsExportMetaboliteNoSet;
    private Boolean isSelectedValue = false;
    private int itsDefaultValue = -1;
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
} //End MetaboliteModule
