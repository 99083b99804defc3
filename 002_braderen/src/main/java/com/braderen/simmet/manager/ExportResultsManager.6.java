package com.braderen.simmet.manager;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import java.io.BufferedWriter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.List;

public class ExportResultsManager {
	private TopFrame itsTopFrame = null;
	
	private class ExportProfiledMSSpectraThread implements Runnable {
		/**
		 * Starts true and is cleared only by a failure while writing a data row.
		 */
		private boolean aIsReportGenerated = true;

		/* Result Table Control Column Visibility*/
		private boolean isMByZChecked;
		private boolean isIntensityChecked;
		private boolean isRetentionTimeChecked; //Waters MSE
		private boolean isDriftTimeChecked; //Waters MSE 
		/* Tentative Metabolite Columns */
		private boolean isCompositionChecked;
		private boolean isDeltaMassChecked;	
		private boolean isAbbreviationChecked;
		private boolean isCarbonDoubleBondChecked;
		private boolean isKingdomChecked;
		private boolean isSuperClassChecked;
		private boolean isMetaboliteClassChecked;
		private boolean isSubClassChecked;
		
		/**
		 * Combined MS Profiles Report
		 * 
		 * @param theFileWriter write to a file
		 * @param theResultSet result set from datastore
		 * @param theCurrentProfileNo profile number
		 * @param theIsWatersMSEProfile check the Waters MSE profile
		 * @param theDecimalFormat decimal format for floating point number 
		 */
		private void writeCombinedProfilesReportCSVXLSData(BufferedWriter theFileWriter, 
				ResultSet theResultSet, int theCurrentProfileNo, boolean theIsWatersMSEProfile,
				DecimalFormat theDecimalFormat) {
			// The cursor must already sit on this profile's row. A null result set means the
			// profile has no row, so only empty cells are written. Cells are written in the same
			// order as the headers from writeCombinedMZProfilesReportCSVXLSHeaders.
			String aDataString = "";
			String aTabSeperator = "\t"; 
			String aNewComposition = "";
			String aComposition = "";
			String aAdductStr = "";
			String aModestr = "";
			
			try {
				if(theResultSet != null) {
					/* Write retention time and/or drift time for Waters MSE otherwise don't show*/
					if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
						aDataString = "";
						if(isRetentionTimeChecked){
							// A retention time of zero leaves the cell part empty, so no " / " is
							// put before the drift time. For example, 0 and 3.2 give "3.2", while
							// 1.5 and 0 give "1.5 /  ".
							if(new Double(theResultSet.getString("RETENTION_TIME").toString()) == 0) {
								aDataString = aDataString + "";
							} else {
								aDataString = aDataString + theResultSet.getString("RETENTION_TIME");
							}
						}
						if(isDriftTimeChecked) {
							if(aDataString.length() > 0) {
								aDataString = aDataString + " / ";
							}
							if(new Double(theResultSet.getString("DRIFT_TIME").toString()) == 0){
								// A drift time of zero writes a single space rather than nothing.
								aDataString = aDataString + " ";
							} else {
								aDataString = aDataString + theResultSet.getString("DRIFT_TIME");
							}
						}
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Abbreviation*/
					if(isAbbreviationChecked) {
						aDataString = theResultSet.getString("ABBREVIATION");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Kingdom*/
					if(isKingdomChecked) {
						aDataString = theResultSet.getString("KINGDOM");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Super Class*/
					if(isSuperClassChecked) {
						aDataString = theResultSet.getString("SUPER_CLASS");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Metabolite Class*/
					if(isMetaboliteClassChecked) {
						aDataString = theResultSet.getString("METABOLITE_CLASS");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Sub Class*/
					if(isSubClassChecked) {
						aDataString = theResultSet.getString("SUB_CLASS");
						theFileWriter.write(aDataString + aTabSeperator);
					}
					
					/*Number of Carbon and Double Bond */
					if(isCarbonDoubleBondChecked) {
						// Counts below zero are written as empty cells. The column pair still
						// takes two cells, so later columns stay aligned.
						if(theResultSet.getInt("CARBON_COUNT") > -1){
							theFileWriter.write(theResultSet.getInt("CARBON_COUNT")
									+ aTabSeperator);
						} else {
							theFileWriter.write(aTabSeperator);							
						}
						if(theResultSet.getInt("DOUBLEBOND_COUNT") > -1){
							theFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT")
									+ aTabSeperator);							
						} else {
							theFileWriter.write(aTabSeperator);						
						}
					}
					
					/* M by Z, Chemical Composition, Delta Mass */
					if(isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
						aDataString = "";	
		
						/* Chemical Composition */
						if(isCompositionChecked) {		
							aNewComposition="";
			
							aComposition = theResultSet.getString("COMPOSITION");
							aAdductStr = theResultSet.getString("ADDUCT");	
							int aCharge = theResultSet.getInt("CHARGE_STATE");
							aModestr="+";				
							MSDataSearchParameters aMSDataSearchParameters =
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(theCurrentProfileNo,
										4);
							// The sign defaults to "+". It becomes "-" only when the polarity
							// equals the localized NEGATIVE text.
							if(aMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE"))){
								aModestr="-";				
							}

							if(aAdductStr.length() > 0){
								int aMIndex = aAdductStr.indexOf('M');
								if(aMIndex!=-1){
									StringBuffer aAdduct= new StringBuffer(aAdductStr);
									// Only the first 'M' in the adduct is replaced by the
									// composition. For example, adduct "M+H" with composition
									// "C6H12O6" gives "C6H12O6+H". With charge 1 and positive
									// polarity, the cell then reads "C6H12O6+H1+".
									aNewComposition = aAdduct.substring(0,aMIndex) + aComposition + aAdduct.substring(aMIndex+1,aAdduct.length());
								}else{
									aNewComposition=aComposition;
								}
							}else{
								aNewComposition=aComposition;
							}
							aDataString = aNewComposition +aCharge + aModestr;
						}
			
						/* M by Z */
						if(isMByZChecked) {
							if(aDataString.length() > 0) {
								aDataString = aDataString + " / ";
							}
							aDataString = aDataString + theDecimalFormat.format(
									theResultSet.getDouble("MBYZ"));
						}

						/* Delta Mass */
						if(isDeltaMassChecked) {
							if(aDataString.length() > 0) {
								aDataString = aDataString + " / ";
							}
							aDataString = aDataString + theDecimalFormat.format(
									theResultSet.getDouble("DELTAMASS"));						
						}
						theFileWriter.write(aDataString + aTabSeperator);			
					}
					
					/* Intensity */
					if(isIntensityChecked) {
						theFileWriter.write(theDecimalFormat.format(
								theResultSet.getDouble("INTENSITY")) + aTabSeperator);				
					}

				} else {
					if(theIsWatersMSEProfile && (isRetentionTimeChecked || isDriftTimeChecked)) {
						theFileWriter.write(aTabSeperator);
					}
					
					if(isAbbreviationChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					if(isKingdomChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Super Class*/
					if(isSuperClassChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Metabolite Class*/
					if(isMetaboliteClassChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Sub Class*/
					if(isSubClassChecked) {
						theFileWriter.write(aTabSeperator);
					}
					
					/*Number of Carbon and Double Bond */
					if(isCarbonDoubleBondChecked) {
						theFileWriter.write(aTabSeperator);
						theFileWriter.write(aTabSeperator);				
					}

					// Two empty cells fill the composition and intensity slots when this profile
					// has no row.
					theFileWriter.write(aTabSeperator);				
					theFileWriter.write(aTabSeperator);				
				}		
			} catch (Exception theException) {
				theException.printStackTrace();
				// Any failure, including a null or non-numeric time or a null adduct, stops this
				// row partway. It also marks the whole report as not generated.
				aIsReportGenerated = false;
			}		
		}

		/**
		 * Writes two header rows. The first puts each profile's file name in the first cell of its
		 * block and leaves that block's other cells empty. The second names every column.
		 * aIsWatersMSEProfileArray is read by the same index as theSelectedProfileNoList, so it
		 * must be at least as long. The list must hold Integer values.
		 */
		private void writeCombinedMZProfilesReportCSVXLSHeaders(
				BufferedWriter theFileWriter, List theSelectedProfileNoList, 
				boolean[] aIsWatersMSEProfileArray) {
			String aHeaderString = "";
			String aTabSeperator = "\t";
			String aProfileName = "";
			String aParentName = "";
			String aFileName = "";
			boolean aIsFileNameWritten = false;
			MSDataSearchParameters aMSDataSearchParameters = null;
			
			try {
				// Leaves the first cell empty, because on the second row that column holds the M/Z
				// heading.
				theFileWriter.write(aTabSeperator);
				
				for(int i=0; i < theSelectedProfileNoList.size(); i++) {
					int aProfileNo = (Integer)theSelectedProfileNoList.get(i);
					aProfileName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
					aParentName = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
					// Without a parent the profile name is used alone; otherwise the result is
					// "name(parent)".
					if(aParentName == null){
						aFileName = aProfileName;
					}else{
						aFileName = aProfileName+"("+aParentName+")";
					}
					// Reset for each profile so that exactly one cell per block carries the file
					// name.
					aIsFileNameWritten = false;
				
					/*If Waters MSE retention time and drift time are selected */
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						theFileWriter.write(aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}

					/*Abbreviation*/
					if(isAbbreviationChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);							
						}
					}

					/*Kingdom*/
					if(isKingdomChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}

					/*Super Class*/
					if(isSuperClassChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}

					/*Metabolite Class*/
					if(isMetaboliteClassChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}

					/*Sub Class*/
					if(isSubClassChecked) {
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);
						}
					}
					
					/*Number of Carbon and Double Bond */
					if(isCarbonDoubleBondChecked) {
						// Carbon and double bond counts take two cells, so an extra empty cell
						// follows.
						if(!aIsFileNameWritten){
							theFileWriter.write(aFileName + aTabSeperator);
							theFileWriter.write(aTabSeperator);				
							aIsFileNameWritten = true;
						}else{
							theFileWriter.write(aTabSeperator);							
							theFileWriter.write(aTabSeperator);				
						}
					}

					/* Composition and Intensity */
					if(!aIsFileNameWritten) {
						theFileWriter.write(aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}else{
						theFileWriter.write(aTabSeperator);
					}
					theFileWriter.write(aTabSeperator);
				}			

				/* Traverse through profiles and write headers */
				theFileWriter.newLine();
				// The second row starts with the M/Z heading in the shared first column.
				theFileWriter.write(MenuBundle.getValue("M_BY_Z")
						+ aTabSeperator); 
				for(int i=0; i < theSelectedProfileNoList.size(); i++) {
					/*If Waters MSE retention time and drift time are selected */
					if(aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						aHeaderString = "";
						if (isRetentionTimeChecked) {
							aHeaderString = aHeaderString
									+ MenuBundle.getValue("RETENTION_TIME");
						}
						if (isDriftTimeChecked) {
							if(aHeaderString.length() > 0) {
								aHeaderString = aHeaderString + " / ";
							}
							aHeaderString = aHeaderString
									+MenuBundle.getValue("DRIFT_TIME");
						}

						theFileWriter.write(aHeaderString + aTabSeperator);
					}
					
					/*Abbreviation*/
					if(isAbbreviationChecked) {
						theFileWriter.write(MenuBundle.getValue("ABBR")
								+ aTabSeperator); 
					}
					
					if(isKingdomChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITE_KINGDOM")
								+ aTabSeperator); 
					}
					
					/*META INFO FIELDS*/
					
					if(isSuperClassChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS")
								+ aTabSeperator); 
					}
					
					if(isMetaboliteClassChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITEINFO_CLASS")
								+ aTabSeperator); 
					}
					
					if(isSubClassChecked) {
						theFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS")
								+ aTabSeperator); 
					}
					
					/*Display separate header fields for Number of Carbon and Double Bond 
					 */ 
					if(isCarbonDoubleBondChecked) {					
						theFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON")
								+ aTabSeperator); 				
						theFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND")
								+ aTabSeperator); 					
					}
					
					if(isCompositionChecked
							|| isDeltaMassChecked
							) { 
						aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
						if(isDeltaMassChecked ) {
							aMSDataSearchParameters = 
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(
										(Integer)theSelectedProfileNoList.get(i), 4);
							String aErrTolUnit = "";
							// Without search parameters the unit is left empty inside the
							// parentheses.
							if(aMSDataSearchParameters != null) {
								aErrTolUnit = 
									aMSDataSearchParameters.getErrorToleranceUnit();
							}
							aHeaderString = aHeaderString + " / " 
								+ MenuBundle.getValue("DELTA_MASS") 
									+ "(" + aErrTolUnit + ")";
						}
						theFileWriter.write(aHeaderString + aTabSeperator);
					}
					// The intensity heading is written for every profile, whatever
					// isIntensityChecked holds.
					theFileWriter.write(MenuBundle.getValue("INTENSITY")
							+ aTabSeperator);				
				}
				theFileWriter.newLine();
			} catch (Exception theException) {
				theException.printStackTrace();
			}			
		}

	}
}
