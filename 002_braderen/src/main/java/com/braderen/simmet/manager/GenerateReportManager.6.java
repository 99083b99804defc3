package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.utility.HTMLHelper;

import java.awt.Color;
import java.io.File;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds HTML report tables of MS/MS search results. Rows are accumulated in itsInfoTable across
 * calls.
 */
public class GenerateReportManager extends AbstractManager {

	private TopFrame				itsTopFrame;
	/**
	 * Maps a metabolite number to its matched-ion m/z and intensity text.
	 */
	private Map                    itsMetaboliteNoMZIntensityDetailsMap;
    /**
     * Maps the Metabolite No to Metabolite Abbreviation
     */
    private Map                    itsMetaboliteNoAbbrMap;
   /**
    * Maps the MSMS Index No to Metabolite No
    */
    private Map                    itsMSMSIndexMetaboliteNoMap;

	/**
	 * The folder holding the metabolite structure images. Its last name part is used in relative
	 * links.
	 */
	private  String             		  				itsImgFilePath;
	private GenerateReportHTPSearchResultsParam itsGenerateReportHTPSearchResultsParam;

	/**
	 * The table being built. It is replaced on each header call, and data rows are appended to it
	 * afterwards.
	 */
	StringBuffer                 					itsInfoTable;

	/**
	 * Reset to 1 when headers are written and increased as rows are added.
	 */
	private int itsRowCounter;

	/**
	 * Appends the header rows (when requested) and one data row for the given profile's
	 * MS/MS search results to itsInfoTable.
	 */
	private void writeMSMSHTPHTMLImageReport(int thisMaxNoOfMetabolitesToExport, File thisReportFile,
			int thisProfileNo, ProfileData thisProfileData, boolean thisIsHeadersToWrite,
			boolean thisIsBlankMSMSRowToWrite, String thisErrTolUnit ,StringBuffer itsDocument, ResultSet thisMSMSDataResultSet , Map theProfileNo_PValueAndMxFoldMap) {

		// These are the positions in the p-value / max fold list. That list is looked up by the
		// profile's parent profile number, not by thisProfileNo. With no entry, both columns are
		// written empty.
		final int PVALUE_INDEX = 0, MAX_FOLD_CHANGE_INDEX =1;
		List aPValue_MaxFold_List = null;
		// When headers are not requested, itsInfoTable must already hold a table created by an
		// earlier header call on this instance, since rows are appended to it.
		if(theProfileNo_PValueAndMxFoldMap.containsKey(thisProfileData.getParent_profileno())){
			aPValue_MaxFold_List = (List) theProfileNo_PValueAndMxFoldMap.get(thisProfileData.getParent_profileno());
		}
		if(!thisReportFile.exists()){
			thisReportFile = new File(thisReportFile.toString());
		}
		HTMLHelper   aHTMLHelper        = new HTMLHelper();
		try {

			String      aProfileName                    = thisProfileData.getProfileName();
			String      aParentName                     = thisProfileData.getParentName();
			DefaultParameter  aDefaultParameter         = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(thisProfileNo);

			int			aColumnCounter					= -1;

			String      aCellString                     = "";

			boolean     aIsMSMSRetentionTimeChecked     = itsGenerateReportHTPSearchResultsParam.getMSMSRetentionTime();
			boolean     aIsMSMSExperimentalMByZChecked  = itsGenerateReportHTPSearchResultsParam.getMSMSExperimentalMByZ();
			boolean     aIsMSMSIntensityChecked         = itsGenerateReportHTPSearchResultsParam.getMSMSIntensity();
			boolean		aIsNoOfHitsChecked				= itsGenerateReportHTPSearchResultsParam.getIsMSMSNoOfHits();

			boolean     aIsMSMSChemicalCompositionChecked   = itsGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
			boolean     aIsMSMSAbbreviationChecked          = itsGenerateReportHTPSearchResultsParam.getMSMSAbbreviation();
			boolean     aIsMSMSDeltaMassChecked             = itsGenerateReportHTPSearchResultsParam.getMSMSDeltaMass();
			boolean     aIsMSMSMetaboliteScoreChecked       = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
			boolean 	isMSMSPatternScore					= itsGenerateReportHTPSearchResultsParam.isMSMSPatternScore();
			boolean     aIsMatchedIonChecked                = itsGenerateReportHTPSearchResultsParam.getIsMatchedIons();
			boolean     aIsMSMSMetaboliteStructureChecked   = itsGenerateReportHTPSearchResultsParam.getMSMSMetaboliteStructure();
			boolean     aIsMSMSIonizationChecked            = itsGenerateReportHTPSearchResultsParam.getMSMSIonization();
			boolean     aIsMSMSCollisionEnergyChecked       = itsGenerateReportHTPSearchResultsParam.getMSMSCollisionEnergy();
            boolean     aIsMSMSInstrumentChecked            = itsGenerateReportHTPSearchResultsParam.getMSMSInstrument();
			boolean     aIsMSMSInstrumentTypeChecked        = itsGenerateReportHTPSearchResultsParam.getMSMSInstrumentType();
			boolean     aIsMSMSKingdomChecked               = itsGenerateReportHTPSearchResultsParam.getMSMSKingdom();
			boolean     aIsMSMSSuperClassChecked            = itsGenerateReportHTPSearchResultsParam.getMSMSSuperClass();
            boolean     aIsMSMSSubClassChecked              = itsGenerateReportHTPSearchResultsParam.getMSMSSubClass();
            boolean     aIsMSMSClassChecked                 = itsGenerateReportHTPSearchResultsParam.getMSMSClass();
			boolean     aIsMSMSMassChecked                  = itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteMass();
			boolean     aIsMSMSChargeStateChecked           = itsGenerateReportHTPSearchResultsParam.getMSMSChargeState();
			boolean     aIsMSMSMetaboliteIDChecked          = itsGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteID();
			boolean     aIsMSMSAdductChecked                = itsGenerateReportHTPSearchResultsParam.getMSMSAdduct();
			boolean     aIsMSMS_MSNumberOfMSMSChecked   	= itsGenerateReportHTPSearchResultsParam.getMSMSNumberOfMSMS();
			boolean     aIsMSMS_MSScanNumberForMSMS   		= itsGenerateReportHTPSearchResultsParam.getMSMSScanNumberForMSMS();
			boolean 	aIsMSMSMaxFoldValueChecked		    = itsGenerateReportHTPSearchResultsParam.isMSMSMaxFoldChange();
			boolean 	aIsMSMSPValueChecked 				= itsGenerateReportHTPSearchResultsParam.isMSMSPValue();
			boolean 	aIsMSMSCASRegistryNumChecked		= itsGenerateReportHTPSearchResultsParam.getMSMSCAS_Registry_Number();

			// The header has two rows. Fixed columns span both rows. Each metabolite rank gets one
			// cell spanning its selected subcolumns in the first row, and those subcolumns are
			// repeated per rank in the second row.
			if (thisIsHeadersToWrite == true) {
				itsRowCounter                   = 1;
				int aNoOfColumnForMetaboliteRank= 0;
				String aCell					= "";
				// The table is sized for the widest possible row. There are 11 fixed columns (3
				// always present plus 8 optional ones) and up to 20 per-metabolite columns for
				// each exported rank. For example, exporting 3 metabolites gives 20 * 3 + 11 = 71.
				itsInfoTable                    = aHTMLHelper.createTable((20 * thisMaxNoOfMetabolitesToExport) + 11, HTMLHelper.ALIGN_TABLE_TO_LEFT, 100);

				Color aCellHeaderColor			= new Color(0,255,255);

				aCell							= aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("FILE_NAME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
				itsInfoTable.append(aCell);
				aCell							= aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("SCAN_NAME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
				itsInfoTable.append(aCell);
				aCell							= aHTMLHelper.addCellWithRowSpan( MenuBundle.getValue ("MSLEVEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50,aCellHeaderColor);
				itsInfoTable.append(aCell);

				if (aIsMSMSRetentionTimeChecked == true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("RETENTION_TIME"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if (aIsMSMSExperimentalMByZChecked == true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("M_BY_Z"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if (aIsMSMSIntensityChecked == true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("INTENSITY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsNoOfHitsChecked== true) {
					aCell                       = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("NO_OF_HITS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 50, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMS_MSNumberOfMSMSChecked) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("NO_OF_MS_BY_MS_HITS_LABEL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMS_MSScanNumberForMSMS) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("MS/MS_SCAN_NO"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMSPValueChecked) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("P_VALUE_CHECK_BOX"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				if(aIsMSMSMaxFoldValueChecked) {
					aCell					    = aHTMLHelper.addCellWithRowSpan(MenuBundle.getValue ("MAX_FOLD_CHANGE_CHECK_BOX"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 2, 0, aCellHeaderColor);
					itsInfoTable.append(aCell);
				}

				// This counts the per-metabolite columns selected. It becomes the column span of
				// each rank header, so it must agree with the subheaders written below and the
				// data cells written per row.
				if(aIsMSMSChemicalCompositionChecked) aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSAbbreviationChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSCASRegistryNumChecked) aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSDeltaMassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMetaboliteScoreChecked)aNoOfColumnForMetaboliteRank++;
				if(isMSMSPatternScore)aNoOfColumnForMetaboliteRank++;
				if(aIsMatchedIonChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMetaboliteIDChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSKingdomChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSSuperClassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSSubClassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSClassChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSIonizationChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSChargeStateChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSCollisionEnergyChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSInstrumentChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSInstrumentTypeChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSAdductChecked)aNoOfColumnForMetaboliteRank++;
				if(aIsMSMSMetaboliteStructureChecked)aNoOfColumnForMetaboliteRank++;

				for (int i = 1; i <= thisMaxNoOfMetabolitesToExport; i++) {
					// Ranks are numbered from 1, for example "...1", "...2".
					aCell					    = aHTMLHelper.addCell(MenuBundle.getValue ("METABOLITE_RANK_LABEL")+i, true, HTMLHelper.ALIGN_TABLE_TO_CENTER,aNoOfColumnForMetaboliteRank,50,aCellHeaderColor);
					itsInfoTable.append(aCell);
					aColumnCounter += aNoOfColumnForMetaboliteRank -  1;
				}

				aColumnCounter = -1;
				// previous header
				aColumnCounter++;		// for file name
				aColumnCounter++;		// for scan name
				aColumnCounter++;		// for MS level

				if (aIsMSMSRetentionTimeChecked == true) aColumnCounter++;
				if (aIsMSMSExperimentalMByZChecked == true) aColumnCounter++;
				if (aIsMSMSIntensityChecked == true) aColumnCounter++;
				if (aIsNoOfHitsChecked == true) aColumnCounter++;
				if(aIsMSMS_MSNumberOfMSMSChecked) aColumnCounter++;
				if(aIsMSMS_MSScanNumberForMSMS) aColumnCounter++;
				if (aIsMSMSPValueChecked== true) aColumnCounter++;
				if(aIsMSMSMaxFoldValueChecked) aColumnCounter++;

				itsInfoTable.append(aHTMLHelper.startRow());

				for (int i = 1; i <= thisMaxNoOfMetabolitesToExport; i++) {
					if (aIsMSMSChemicalCompositionChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CHEMICAL_COMPOSITION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSAbbreviationChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("ABBR"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSCASRegistryNumChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CAS_REGISTRY_NO"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSDeltaMassChecked == true) {
						aCellString             = "";
						// With a unit, the delta mass header names it in parentheses. Without one,
						// the header is widened to 120 to match the data cells, which then carry
						// the unit themselves.
						if (thisErrTolUnit.length() > 0) {
							aCellString         += MenuBundle.getValue ("DELTA_MASS_FOR_HTML") + "(" + thisErrTolUnit + ")";
						}
						else {
							aCellString         += MenuBundle.getValue ("DELTA_MASS_FOR_HTML");
						}
						if (thisErrTolUnit.length() <= 0) {
							aCell               = aHTMLHelper.addCell(aCellString, true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 120, aCellHeaderColor);
						}
						else	aCell           = aHTMLHelper.addCell(aCellString, true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSMetaboliteScoreChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if(isMSMSPatternScore){
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("PATTERN_SCORE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMatchedIonChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("MATCHED_IONS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

					if (aIsMSMSMassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("METABOLITEMASS"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

					if (aIsMSMSMetaboliteIDChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("METABOLITE_ID"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSKingdomChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("KINGDOM_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSSuperClassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("SUPERCLASS_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSSubClassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("SUBCLASS_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSClassChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CLASS_TITLE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSIonizationChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("IONIZATION"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

					if (aIsMSMSChargeStateChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("CHARGE_STATE_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSCollisionEnergyChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("COLLISION_ENERGY"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}

				   if (aIsMSMSInstrumentChecked== true) {
					   aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("INSTRUMENT"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
					   itsInfoTable.append(aCell);
				   }
				   if (aIsMSMSInstrumentTypeChecked== true) {
					   aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("INSTRUMENT_TYPE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
					   itsInfoTable.append(aCell);
				   }
					if (aIsMSMSAdductChecked== true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("ADDUCT_LBL"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
					if (aIsMSMSMetaboliteStructureChecked == true) {
						aCell                   = aHTMLHelper.addCell(MenuBundle.getValue ("VIEW_METABOLITE_STRUCTURE"), true, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0, 0, aCellHeaderColor);
						itsInfoTable.append(aCell);
					}
				}
			}

			itsRowCounter++;

			String aDataCell = ""; aColumnCounter = -1; 

			// Numbers get at least one and at most four decimals. For example, 5 gives "5.0", 12.3
			// gives "12.3", and 0.123456 gives "0.1235".
			DecimalFormat aDecimalFormat    = new DecimalFormat( "0.0###" );

			itsInfoTable.append(aHTMLHelper.startRow());

			itsRowCounter++;

			aColumnCounter = -1;
			// Without a parent, the profile name goes in the file column and the scan column is
			// left empty. With a parent, the parent name is the file and the profile name is the
			// scan.
			if(aParentName==null ){
				aDataCell           = aHTMLHelper.addCell( aProfileName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
				aDataCell           = aHTMLHelper.addCell( ("") , false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );

			} else {
				aDataCell           = aHTMLHelper.addCell(aParentName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
				aDataCell           = aHTMLHelper.addCell(aProfileName, false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			aDataCell           	= aHTMLHelper.addCell((aDefaultParameter.getMSLevel() + ""), false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
			itsInfoTable.append( aDataCell );


			if (aIsMSMSRetentionTimeChecked == true) {
				// The retention time is stored as text and parsed as a number. An empty value
				// gives an empty cell.
				if (aDefaultParameter.getRetentionTime().length() > 0) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(new Double(aDefaultParameter.getRetentionTime())), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				else                                            aDataCell = aHTMLHelper.addCell( "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append(aDataCell);
			}

			MSMSDataSearchParameters aMSMSDataSearchParameters = null;
			if (aIsMSMSExperimentalMByZChecked == true) {
				if (thisErrTolUnit.length() > 0) {
					// A precursor m/z of zero or less is shown as an empty cell. The same rule
					// applies to the intensity below.
					if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					else aDataCell = aHTMLHelper.addCell( "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				}
				else {
					// With no error tolerance unit, the search parameters are loaded here so that
					// the delta mass cells can reuse them for the unit.
					aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
					if (aDefaultParameter.getPrecursorMbyZ() > 0.0f) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
					else aDataCell= aHTMLHelper.addCell("", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
				}
				itsInfoTable.append(aDataCell);
			}

			if (aIsMSMSIntensityChecked == true) {
				if (aDefaultParameter.getPrecursorIntensity() > 0.0f) aDataCell = aHTMLHelper.addCell(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()), false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
				else aDataCell = aHTMLHelper.addCell( "" , false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
				itsInfoTable.append( aDataCell );
			}

			if(aIsNoOfHitsChecked == true) {
				aDataCell           = aHTMLHelper.addCell((itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSTotalNoOfHits(thisProfileNo)) + "",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			// These columns are written empty in this report. The cells keep the row in step with
			// the header columns.
			if(aIsMSMS_MSNumberOfMSMSChecked == true){
				aDataCell           = aHTMLHelper.addCell("" ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			if(aIsMSMS_MSScanNumberForMSMS == true) {
					aDataCell           = aHTMLHelper.addCell("" ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}
			if(aIsMSMSPValueChecked) {
				String aPValue = "";
				if(aPValue_MaxFold_List!= null){
					aPValue = aPValue_MaxFold_List.get(PVALUE_INDEX).toString();
				}
				aDataCell           = aHTMLHelper.addCell(aPValue ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			if(aIsMSMSMaxFoldValueChecked) {
				String aMaxFold = "";
				if(aPValue_MaxFold_List!= null){
					aMaxFold = aPValue_MaxFold_List.get(MAX_FOLD_CHANGE_INDEX).toString();
				}
				aDataCell           = aHTMLHelper.addCell(aMaxFold ,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				itsInfoTable.append( aDataCell );
			}
			int aLoopCounter			= 0,
				aMetaboliteNoMapIndex	= -1,
				aMetaboliteNo			= 0,
				aCharge					= 0,
				aCommaIndex				= -1;

			// New structure entries are numbered from the current map size onward. This keeps
			// indices assigned in earlier calls unchanged.
			if(itsMSMSIndexMetaboliteNoMap != null){
				aMetaboliteNoMapIndex = itsMSMSIndexMetaboliteNoMap.size();
			}
			String 	aNewComposition  	= "",
					aComposition     	= "",
					aModestr		 	= "+",
					aAdductStr		 	= "";

			StringReader aIonTypeReader		= null;
			String 		 aIonTypeElement 	= null,
								 aMSMSIonization, aMSMSInstrument, aMSMSInstrumentType, aMSMSKingdom, aMSMSSuperClass,
								 aMSMSSubClass, aMSMSCASRegistryNum, aFileName;
			double       aMSMS_Mass, aMSMSDeltaMass;

			float        aMSMSCollisionEnergy;
			ArrayList 	 aIonTypeList       = null;
			File	     aImageFile;
			String		 aStructureLink, aImageFolderName;
			if( itsGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition()){
				if(aMSMSDataSearchParameters == null){
					aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
				}
				if(aMSMSDataSearchParameters != null){
					aModestr="+";
					aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
					// The polarity is compared with the localized "NEGATIVE" label. Anything else
					// is treated as positive mode, with the "+" sign and the positive-mode adduct.
					if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
						aModestr="-";
						aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
					}
					// The charge source depends on the search. If a database source list is
					// present and not empty, the precursor ion charge state is used; otherwise the
					// experimental precursor charge state is used. A value that is not a number
					// throws, and the outer catch then ends the row.
					if( aMSMSDataSearchParameters.getDBSourceList() != null &&  aMSMSDataSearchParameters.getDBSourceList().size() > 0) {
                        aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
                    }
                    else {
                        aCharge = new Integer(aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState()).intValue();
                    }
                }
			}
			int aMIndex = -1;
			StringBuffer aAdductStringBuffer = null;
			Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
			Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap<Integer, NISTFragmentInfo>();

			while(thisMSMSDataResultSet.next()) {
				aMSMSIonization				= "" ;
				aMSMSCollisionEnergy		= 0;
				aMSMSInstrument				= "" ;
				aMSMSInstrumentType			= "" ;
				int aMetaboliteNumber		= thisMSMSDataResultSet.getInt("METABOLITENO");
				int aFragmentNumber			= thisMSMSDataResultSet.getInt("FRAGMENT_NO");
				MetaboliteInfo aMetaboliteInfo =  aMetabolite_No_Info_Map.get(aMetaboliteNumber);
				NISTFragmentInfo  aNISTFragmentInfo = aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNumber);
				// Metabolite info is fetched once per metabolite number within this call. Rows
				// that repeat a metabolite reuse the cached object.
				if(aMetaboliteInfo == null){
					aMetaboliteInfo = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(aMetaboliteNumber);
					aMetabolite_No_Info_Map.put(aMetaboliteNumber, aMetaboliteInfo);
				}
				// Fragment info is cached by metabolite number only. Later rows for the same
				// metabolite reuse the info of the first fragment number seen for it. A null
				// result is stored too, but a null get cannot be told apart from a miss, so that
				// lookup is repeated on every such row.
				if(aNISTFragmentInfo == null){
					aNISTFragmentInfo = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfo(aMetaboliteNumber, aFragmentNumber);
					aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNumber, aNISTFragmentInfo);
				}

				String aMetaboliteID		= aMetaboliteInfo.getMetaboliteID();
				aMSMS_Mass					= aMetaboliteInfo.getMass();
				aMSMSKingdom				= aMetaboliteInfo.getKingdom();
				aMSMSSuperClass				= aMetaboliteInfo.getSuperClass();
				aMSMSCASRegistryNum 	 	= aMetaboliteInfo.getCasRegistryNumber();
                aMSMSSubClass               = aMetaboliteInfo.getSubClass();
                String   aMSMSClass         = aMetaboliteInfo.getMainClass();
				
				if(aNISTFragmentInfo != null){
					aMSMSIonization = aNISTFragmentInfo.getIonization();
					aMSMSCollisionEnergy =	aNISTFragmentInfo.getCollisionEnergy();
					aMSMSInstrument = aNISTFragmentInfo.getInstrument();
					aMSMSInstrumentType = aNISTFragmentInfo.getInstrumentType() ;
				}
				if(aIsMSMSAbbreviationChecked == true || aIsMatchedIonChecked == true || aIsMSMSMetaboliteStructureChecked == true){
					aMetaboliteNo = aMetaboliteNumber ;
				}
				aCellString                 = "";

				if 	(aIsMSMSChemicalCompositionChecked== true) {
					// The first 'M' in the adduct template is replaced by the metabolite's
					// composition. For example, template "[M+H]" with "C6H12O6" gives
					// "[C6H12O6+H]". A template with no 'M', or an empty one, leaves the
					// composition alone.
					aNewComposition		= "";	aComposition 	= aMetaboliteInfo.getComposition();
					if(aAdductStr.length() > 0) {
						aMIndex = aAdductStr.indexOf('M');
						if(aMIndex != -1){
							aAdductStringBuffer = new StringBuffer(aAdductStr);
							aNewComposition = aAdductStringBuffer.substring(0, aMIndex) + aComposition +aAdductStringBuffer.substring(aMIndex+1, aAdductStringBuffer.length());
						}
						else {
							aNewComposition =  aComposition;
						}
					}
					else {
						aNewComposition =  aComposition;
					}
					// The charge and polarity sign are shown as a superscript. For example, charge
					// 1 in positive mode gives "<html>[C6H12O6+H]<sup> 1+</sup></html>".
					String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge +  aModestr + "</sup></html>";
					aIonTypeReader      = new StringReader( aIonTypeTempStr);
					aIonTypeElement 	= null;

					try {
						aIonTypeList 	= new ArrayList();
						aIonTypeList.add(aIonTypeTempStr);
						for(int z = 0; z < aIonTypeList.size(); z++){
							for(int c = 0; c < aIonTypeList.size(); c++)
								aIonTypeElement = (String)aIonTypeList.get(z);
						}
					}
					catch(Exception theEx){theEx.printStackTrace();}
					if(aIonTypeElement != null){
						aCellString += aIonTypeElement;
					}
					aCommaIndex = aCellString.indexOf(',');
					if(aCommaIndex !=  -1 ){
						aCellString = aCellString.substring(1,aCommaIndex) + aCellString.substring(aCommaIndex+1,aCellString.length()-1);
					}
					aDataCell               = aHTMLHelper.addCell( aCellString, false,0,0);
					itsInfoTable.append( aDataCell );
				}

				if (aIsMSMSAbbreviationChecked== true) {
					// This depends on aMetaboliteNo, which is set above only when abbreviation,
					// matched ions or structure is selected. The abbreviation map must hold an
					// entry for every metabolite returned.
					aDataCell               = aHTMLHelper.addCell(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo)).toString(),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}
				if (aIsMSMSCASRegistryNumChecked== true) {
					aDataCell               = aHTMLHelper.addCell( aMSMSCASRegistryNum, false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}

				if (aIsMSMSDeltaMassChecked== true) {
				 aCellString             = "";
				 if(aIsMSMSDeltaMassChecked== true) {
					aMSMSDeltaMass      = thisMSMSDataResultSet.getDouble("DELTAMASS");
					String aMSMSDeltaMassStr = "";

					// When an error tolerance unit is given, the header already carries it, so
					// cells hold the bare number. Otherwise each cell appends the precursor ion
					// unit and is widened to 120.
					if(thisErrTolUnit.length() > 0) {
						aMSMSDeltaMassStr = aDecimalFormat.format(aMSMSDeltaMass);
					}
					else if(aMSMSDataSearchParameters != null) {
						aMSMSDeltaMassStr = aDecimalFormat.format(aMSMSDeltaMass) + " " + aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					else {
						// The search parameters are loaded only for this row's unit and then
						// cleared again. The next row's delta mass therefore repeats the lookup.
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
						aMSMSDeltaMassStr = aDecimalFormat.format(aMSMSDeltaMass) + " " +  aMSMSDataSearchParameters.getPrecursorIonUnit();
						aMSMSDataSearchParameters = null;
					}
					if(aMSMSDeltaMassStr.length() > 0){
						aCellString += aMSMSDeltaMassStr ;
					}
				 }
				 aDataCell               = aHTMLHelper.addCell(aCellString,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
				 if(thisErrTolUnit.length() <= 0) aDataCell = aHTMLHelper.addCell(aCellString,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,120);
				 itsInfoTable.append( aDataCell );
				}

				if(aIsMSMSMetaboliteScoreChecked == true) {
					aDataCell           = aHTMLHelper.addCell( aDecimalFormat.format( thisMSMSDataResultSet.getDouble("SCORE")),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}
				if(isMSMSPatternScore) {
					aCellString            = "";
					// The pattern score map is keyed by fragment number. Only the score of this
					// row's fragment is shown, and it is left empty when the map is null, empty or
					// has no entry for that fragment.
					Map<Integer, Double> aFragmentNoAndScoreMap =(Map) thisMSMSDataResultSet.getObject("FRAGMENTNO_PATTERN_SCORE");
					int aMaxValueFragmentNo = thisMSMSDataResultSet.getInt("FRAGMENT_NO");
					if(aFragmentNoAndScoreMap!= null && aFragmentNoAndScoreMap.size() > 0 &&
							aFragmentNoAndScoreMap.containsKey(aMaxValueFragmentNo)){
						aCellString     = aDecimalFormat.format(aFragmentNoAndScoreMap.get(aMaxValueFragmentNo));
					}
					aDataCell               = aHTMLHelper.addCell(aCellString,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}

				if (aIsMatchedIonChecked== true) {

					  // An intensity type of 1 shows the matched ions through the module's parser.
					  // Any other type shows the stored m/z and intensity string unchanged.
					  if (itsGenerateReportHTPSearchResultsParam.getIntensityType() == 1)   aDataCell          = aHTMLHelper.addCell(itsTopFrame.getMetaboliteManager().getMetaboliteModule().parseMatchedIonMZIntensityString((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo))),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					  else 																										aDataCell          = aHTMLHelper.addCell((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo)),false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);

					  itsInfoTable.append( aDataCell );
				}

				if(aIsMSMSMassChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMS_Mass+"", false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append( aDataCell );
				}

				if(aIsMSMSMetaboliteIDChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMetaboliteID,false,HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSKingdomChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSKingdom +"",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSSuperClassChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSSuperClass,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

                if(aIsMSMSSubClassChecked == true) {
                    aDataCell               = aHTMLHelper.addCell(aMSMSSubClass,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
                    itsInfoTable.append(aDataCell);
                }
                if(aIsMSMSClassChecked == true) {
                    aDataCell               = aHTMLHelper.addCell(aMSMSClass,false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
                    itsInfoTable.append(aDataCell);
                }
				if(aIsMSMSIonizationChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSIonization,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSChargeStateChecked == true) {
					// The charge is recomputed with the same rule used for the composition,
					// loading the search parameters if no earlier column did.
					if(aMSMSDataSearchParameters == null)
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
					if(aMSMSDataSearchParameters != null){
						if( aMSMSDataSearchParameters.getDBSourceList() != null &&  aMSMSDataSearchParameters.getDBSourceList().size() > 0) {
							aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
						}
						else {
							aCharge = new Integer(aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState()).intValue();
						}
					}
					aDataCell               = aHTMLHelper.addCell(aCharge +"",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if(aIsMSMSCollisionEnergyChecked == true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSCollisionEnergy +"",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if (aIsMSMSInstrumentChecked== true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSInstrument,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if (aIsMSMSInstrumentTypeChecked== true) {
					aDataCell               = aHTMLHelper.addCell(aMSMSInstrumentType,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				// The adduct is taken again from the search parameters, depending on the polarity,
				// so this column does not rely on the composition column being selected.
				if (aIsMSMSAdductChecked== true) {
					if(aMSMSDataSearchParameters == null)
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(thisProfileNo, 8);
					if(aMSMSDataSearchParameters != null){
						aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
						if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
							aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
						}
					}
					aDataCell               = aHTMLHelper.addCell(aAdductStr,false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
					itsInfoTable.append(aDataCell);
				}

				if (aIsMSMSMetaboliteStructureChecked== true) {
					aFileName       = "";
					
					// A metabolite number of 0 means it was never set for this row. No image path
					// is built then.
					if(aMetaboliteNo != 0) {
						aFileName              = itsImgFilePath + System.getProperty("file.separator") +  MenuBundle.getValue("METABOLITE") + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT");
						// Each metabolite number is recorded only once in the index map, however
						// many rows or profiles show it.
						if(!itsMSMSIndexMetaboliteNoMap.containsValue(aMetaboliteNo)){
							itsMSMSIndexMetaboliteNoMap.put(new Integer(aMetaboliteNoMapIndex), new Integer(aMetaboliteNo));
							aMetaboliteNoMapIndex++;
						}

					}

					aImageFile         = new File(aFileName);

					if(!aFileName.equals(""))  	{
						aImageFolderName = aImageFile.getParentFile().getName();
						aStructureLink = aHTMLHelper.getAnchorTag(aMetaboliteID,"./"+aImageFolderName+"/"+MenuBundle.getValue("METABOLITE") + aMetaboliteNo + MenuBundle.getValue("JPEG_EXT"),true,"");
						aDataCell           = aHTMLHelper.addCell(aStructureLink,false,0,0,0);

					}
					else {
						aDataCell       = "";

					}
					itsInfoTable.append(aDataCell);
				   }
				// Only the first thisMaxNoOfMetabolitesToExport rows are read. The loop stops
				// there and leaves the cursor on the last row it used, so later rows of the result
				// set are never touched.
				if((++aLoopCounter) == thisMaxNoOfMetabolitesToExport) break;

			}

			// Fewer result rows than ranks leaves empty slots. Blank cells fill them so every data
			// row has as many cells per missing rank as there are rank subheaders. For example, a
			// maximum of 5 and 3 rows read gives 2 blank groups.
			if (aLoopCounter < thisMaxNoOfMetabolitesToExport) {
				for(int k = 0; k < (thisMaxNoOfMetabolitesToExport - aLoopCounter); k++) {
					if (aIsMSMSChemicalCompositionChecked== true) {
						aDataCell           = aHTMLHelper.addCell( "", false, HTMLHelper.ALIGN_TABLE_TO_CENTER, 0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSAbbreviationChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSCASRegistryNumChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSDeltaMassChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(aIsMSMSMetaboliteScoreChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMatchedIonChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if (aIsMSMSMetaboliteStructureChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(isMSMSPatternScore){
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(aIsMSMSMassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append( aDataCell );
					}
					if(aIsMSMSMetaboliteIDChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSKingdomChecked == true) {
						aDataCell           = aHTMLHelper.addCell("", false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSSuperClassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false, HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSSubClassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSClassChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSIonizationChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSChargeStateChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if(aIsMSMSCollisionEnergyChecked == true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if (aIsMSMSInstrumentChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if (aIsMSMSInstrumentTypeChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
					if (aIsMSMSAdductChecked== true) {
						aDataCell           = aHTMLHelper.addCell("",false,HTMLHelper.ALIGN_TABLE_TO_CENTER,0,0);
						itsInfoTable.append(aDataCell);
					}
				}
			}

		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
}
