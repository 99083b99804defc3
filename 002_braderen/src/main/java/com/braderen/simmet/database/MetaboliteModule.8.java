package com.braderen.simmet.database;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.AbstractDataModule;
import com.braderen.product.database.PAppDataBase;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.data.MSDataSearchParameters;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

/**
 * Builds metabolite search-result exports. Each export method returns open result sets or row maps
 * per profile, and errors are printed rather than thrown.
 */
public class MetaboliteModule extends AbstractDataModule
{

  private String itsMSDataSearchResultsSectionName = "";

  private String itsMSMSDataSearchResultsSectionName = "";

  private Map itsMSAndMSMSDataMByZNoOfHitsMap;

  private Map itsMSAndMSMSSetResultsMetaboliteNoMassMap;

  private Map itsExportSelRowIndexMetaboliteNoMap;

  private Set itsExportMetaboliteNoSet;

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

}
