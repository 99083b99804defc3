package com.braderen.simmet.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.BufferedWriter;
import java.util.List;

/**
* ExportResultsManager.java
* 
* This class creates the export results manager.
*/
public class ExportResultsManager {
	//Top frame
	private TopFrame itsTopFrame;	

	/**
	 * Inner class to create export profiled MS spectra thread
	 */
	private class ExportProfiledMSSpectraThread implements Runnable {
		//Instance Data
		private boolean isMByZChecked;
		private boolean isIntensityChecked;
		private boolean isRetentionTimeChecked;
		private boolean isDriftTimeChecked;
		private boolean isCompositionChecked;
		private boolean isDeltaMassChecked;
		private boolean isAbbreviationChecked;
		private boolean isStructureChecked;
		/**
		 * The distinct flags are read only by the column lists. The header writer ignores them.
		 */
		private boolean isDistinctMByZ;
		private boolean isDistinctChemicalFormula;
		private boolean isCarbonDoubleBondChecked;
		private boolean isKingdomChecked;
		private boolean isSuperClassChecked;
		private boolean isMetaboliteClassChecked;
		private boolean isSubClassChecked;
		private SMProgressBarDlg aSMProgressBarDlg;
		
		/**
		 * This method completes the export progress.
		 */
		public void run()   {
			//Checks the dialog option
			if (aSMProgressBarDlg.getOption() == 2)
				return;
			
			//Sets the progress bar component
			aSMProgressBarDlg.setProgressBarFinite();
			//Sets the message
			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			//Sets the progress bar button title
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
			
			//Checks if the check box is selected
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				//Disposes the progress bar dialog box
				aSMProgressBarDlg.dispose();
				//Sets the status bar
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		}
		
		/**
		 * This method gets the columns names for Export Profiled MS Spectra Set Results report
		 * @return java.lang.String
		 */
		private String getExportProfiledMSSpectraSetResultsColNames() {
			//Local Data
			StringBuffer aMSColumnNamesStrBuffer;
			
			//Gets the column names
			aMSColumnNamesStrBuffer = new StringBuffer("");
			
			//Checks the conditions
			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer.append("MBYZ, ");
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer.append("INTENSITY, ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer.append("RETENTION_TIME, ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer.append("DRIFT_TIME, ");
			// The distinct-formula flag alone adds COMPOSITION without ADDUCT and CHARGE_STATE.
			// Those two come only with the composition check box.
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("COMPOSITION, ");
				//Checks the condition
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("ADDUCT, ");
					aMSColumnNamesStrBuffer.append("CHARGE_STATE, ");
				}
			}
			if (isDeltaMassChecked)
				aMSColumnNamesStrBuffer.append("DELTAMASS, ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer.append("ABBREVIATION, ");
			if (isKingdomChecked)
				aMSColumnNamesStrBuffer.append("KINGDOM, ");
			if (isSuperClassChecked)
				aMSColumnNamesStrBuffer.append("SUPER_CLASS, ");
			if (isMetaboliteClassChecked)
				aMSColumnNamesStrBuffer.append("METABOLITE_CLASS, ");
			if (isStructureChecked) {
				// The structure columns carry no alias prefix in either list.
				aMSColumnNamesStrBuffer.append("METABOLITEID, ");
				aMSColumnNamesStrBuffer.append("METABOLITENO, ");
			}
			
			//Deletes last two charcters
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());
			
			// At least one flag must be set before the trim above. With none set the buffer is
			// empty, the trim gets a start of -2, and StringBuffer throws
			// StringIndexOutOfBoundsException.
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * This method gets the columns names for Export Profiled MS Spectra Set Results report with carbon double bond
		 * @return java.lang.String
		 */
		private String getExportProfiledMSSpectraSetResultsWithCarbonDoubleBondColNames() {
			//Local Data
			StringBuffer aMSColumnNamesStrBuffer;
			
			//Gets the column names
			aMSColumnNamesStrBuffer = new StringBuffer("");
			
			//Checks the conditions
			if (isMByZChecked || isDistinctMByZ)
				aMSColumnNamesStrBuffer.append("M.MBYZ, ");
			// Same order as the plain list, but every column is qualified by M. or L. SUB_CLASS
			// and the carbon/double bond columns appear only in this list.
			if (isIntensityChecked)
				aMSColumnNamesStrBuffer.append("M.INTENSITY, ");
			if (isRetentionTimeChecked)
				aMSColumnNamesStrBuffer.append("M.RETENTION_TIME, ");
			if (isDriftTimeChecked)
				aMSColumnNamesStrBuffer.append("M.DRIFT_TIME, ");
			if (isCompositionChecked || isDistinctChemicalFormula) {
				aMSColumnNamesStrBuffer.append("M.COMPOSITION, ");
				//Checks the condition
				if (isCompositionChecked) {
					aMSColumnNamesStrBuffer.append("M.ADDUCT, ");
					aMSColumnNamesStrBuffer.append("M.CHARGE_STATE, ");
				}
			}
			if ( isDeltaMassChecked)
				aMSColumnNamesStrBuffer.append("M.DELTAMASS, ");
			if (isAbbreviationChecked)
				aMSColumnNamesStrBuffer.append("M.ABBREVIATION, ");
			if (isKingdomChecked)
				aMSColumnNamesStrBuffer.append("M.KINGDOM, ");
			if (isSuperClassChecked)
				aMSColumnNamesStrBuffer.append("M.SUPER_CLASS, ");
			if (isMetaboliteClassChecked)
				aMSColumnNamesStrBuffer.append("M.METABOLITE_CLASS, ");
			if (isSubClassChecked)
				aMSColumnNamesStrBuffer.append("L.SUB_CLASS, ");
			if (isStructureChecked) {
				aMSColumnNamesStrBuffer.append("METABOLITEID, ");
				aMSColumnNamesStrBuffer.append("METABOLITENO, ");
			}
			
			//Checks the condition
			if (isCarbonDoubleBondChecked) {
				aMSColumnNamesStrBuffer.append("L.CARBON_COUNT, ");
				aMSColumnNamesStrBuffer.append("L.DOUBLEBOND_COUNT, ");
			}
				
			//Deletes last two charcters
			aMSColumnNamesStrBuffer.delete(aMSColumnNamesStrBuffer.length() - 2, aMSColumnNamesStrBuffer.length());
			
			// As in the plain list, at least one column must be appended before the trim.
			// Otherwise the delete gets a negative start and throws.
			return aMSColumnNamesStrBuffer.toString();
		}
		
		/**
		 * This method gets the "Order By" string for Export Profiled MS Spectra Set Results report
		 * @param theGenerateProfiledMSSpectraReportParam data
		 * @return java.lang.String
		 */
		private String getExportProfiledMSSpectraSetResultsOrderByString(GenerateProfiledMSSpectraSetResultsReportParam theGenerateProfiledMSSpectraReportParam) {
			//Local Data
			String aSortByOption;
			String aThenByOption;
			String aOrderByString;
			
			//Local initialization
			aSortByOption = theGenerateProfiledMSSpectraReportParam.getSortByOption();
			// One direction option applies to both the sort key and the then-by key. A sort option
			// matching none of the labels leaves only the prefix, or an empty string.
			aThenByOption = theGenerateProfiledMSSpectraReportParam.getThenByOption();
			aOrderByString = "";
				
			//Checks the condition
			if ( isCarbonDoubleBondChecked)
				aOrderByString = "M.";
			
			//Generates the order by statement based on the "Sort by" value
			if ( aSortByOption.equals(MenuBundle.getValue("M_BY_Z")))
				aOrderByString += "MBYZ";
			else if ( aSortByOption.equals(MenuBundle.getValue("INTENSITY")))
				aOrderByString += "INTENSITY";
			else if ( aSortByOption.equals(MenuBundle.getValue("DELTA_MASS")))
				aOrderByString += "DELTAMASS";
			else if ( aSortByOption.equals(MenuBundle.getValue("METABOLITE_KINGDOM")))
				aOrderByString += "KINGDOM";
			else if ( aSortByOption.equals(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS")))
				aOrderByString += "SUPER_CLASS";
			else if ( aSortByOption.equals(MenuBundle.getValue("METABOLITEINFO_CLASS")))
				aOrderByString += "METABOLITE_CLASS";
			
			//Checks the condition
			if ( theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
				aOrderByString += " DESC";
			
			//Checks the condition
			if ( !aThenByOption.equals(MenuBundle.getValue("SELECT_ANY")) &&	!aSortByOption.equals(aThenByOption)) {
				//Checks the condition
				if ( isCarbonDoubleBondChecked)
					aOrderByString += ", M.";
				else 
					aOrderByString += ", ";
				
				//Generates the order by statement based on the "Then by" value
				if ( aThenByOption.equals(MenuBundle.getValue("M_BY_Z")))
					aOrderByString += "MBYZ";
				else if ( aThenByOption.equals(MenuBundle.getValue("INTENSITY")))
					aOrderByString += "INTENSITY";
				else if ( aThenByOption.equals(MenuBundle.getValue("DELTA_MASS")))
					aOrderByString += "DELTAMASS";
				else if ( aThenByOption.equals(MenuBundle.getValue("METABOLITE_KINGDOM")))
					aOrderByString += "KINGDOM";
				else if ( aThenByOption.equals(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS")))
					aOrderByString += "SUPER_CLASS";
				else if ( aThenByOption.equals(MenuBundle.getValue("METABOLITEINFO_CLASS")))
					aOrderByString += "METABOLITE_CLASS";
					
				//Checks the condition
				if ( theGenerateProfiledMSSpectraReportParam.getOrderByOption().equals(MenuBundle.getValue("DESCENDING_LBL")))
					aOrderByString += " DESC";
			}				
			
			// An ascending sort on m/z with no then-by returns an empty string. A descending m/z
			// sort, or one with a then-by key, keeps its text.
			if ( aOrderByString.equals("MBYZ") || aOrderByString.equals("M.MBYZ"))
				aOrderByString = "";
			
			return aOrderByString;
		}

		/**
		 * To write the first and second header of the combined profiles 
		 * @param theFileWriter
		 * @param theSelectedProfileNoList
		 * @param aIsWatersMSEProfileArray
		 */
		private void writeCombinedProfilesReportCSVXLSHeaders(BufferedWriter theFileWriter, List theSelectedProfileNoList, boolean[] aIsWatersMSEProfileArray) {

			// Any write failure is only printed. The header may be left half written and the
			// caller is not told.
			try {
				//Local Data
				String aHeaderString = "";
				String aTabSeperator = "\t";
				String aProfileName = "";
				String aParentName = "";
				String aFileName = "";
				int aProfileNo;
				boolean aIsFileNameWritten = false;
				
				// First header row. Each profile gets a block of cells with its file name in the
				// block's first cell and empty cells after it. The cell order here must follow the
				// second loop below.
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					// List elements must be Integer or the cast throws. aIsWatersMSEProfileArray
					// is read at the same index, so it must be at least as long as the list.
					aProfileNo = ((Integer)theSelectedProfileNoList.get(i)).intValue();
					aProfileName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileName(aProfileNo);
					// A null parent gives just the profile name. Profile A with parent B gives
					// "A(B)".
					aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aProfileNo);
					
					//Checks the condition
					if (aParentName == null) 
						aFileName = aProfileName;
					else 
						aFileName = aProfileName+"("+aParentName+")";
					
					// Reset for each profile so every block starts with its own file name.
					aIsFileNameWritten = false;
					
					//Checks the condition
					if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						// The retention/drift cell exists only for profiles flagged true in
						// aIsWatersMSEProfileArray, so block widths can differ between profiles.
						theFileWriter.write(aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}
					
					//Checks the condition
					if (isAbbreviationChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isKingdomChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isSuperClassChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isMetaboliteClassChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isSubClassChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							theFileWriter.write( aFileName + aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (isCarbonDoubleBondChecked) {
						//Checks the condition
						if (!aIsFileNameWritten) {
							// Carbon count and double bond count take two cells, so two are
							// written here.
							theFileWriter.write( aFileName + aTabSeperator);
							theFileWriter.write(aTabSeperator);
							aIsFileNameWritten = true;
						}
						else {
							theFileWriter.write(aTabSeperator);
							theFileWriter.write(aTabSeperator);
						}
					}
					
					//Checks the condition
					if (!aIsFileNameWritten) {
						// If no optional column came before, the name lands in this cell, so every
						// block carries the file name.
						theFileWriter.write( aFileName + aTabSeperator);
						aIsFileNameWritten = true;
					}
					else {
						theFileWriter.write(aTabSeperator);
					}
					
					// This extra cell sits above the intensity column, which the second row writes
					// for every profile.
					theFileWriter.write(aTabSeperator);
					
				}
				//Creates the new line
				theFileWriter.newLine();
				
				for (int i = 0; i < theSelectedProfileNoList.size(); i++) {
					//Checks the condition
					if (aIsWatersMSEProfileArray[i] && (isRetentionTimeChecked || isDriftTimeChecked)) {
						// Cleared for each profile. With both boxes checked this gives the
						// retention label, " / ", then the drift label, in one cell.
						aHeaderString = "";
						//Checks the condition
						if (isRetentionTimeChecked)
							aHeaderString += MenuBundle.getValue("RETENTION_TIME");
						//Checks the condition
						if (isDriftTimeChecked) {
							//Checks the condition
							if (aHeaderString.length() > 0)
								aHeaderString += " / ";
							aHeaderString += MenuBundle.getValue("DRIFT_TIME");
						}
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isAbbreviationChecked) { 
						aHeaderString = MenuBundle.getValue("ABBR");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isKingdomChecked) { 
						aHeaderString = MenuBundle.getValue("METABOLITE_KINGDOM");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isSuperClassChecked) { 
						aHeaderString = MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isMetaboliteClassChecked) {  
						aHeaderString = MenuBundle.getValue("METABOLITEINFO_CLASS");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isSubClassChecked) { 
						aHeaderString = MenuBundle.getValue("METABOLITEINFO_SUB_CLASS");
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					//Checks the condition
					if (isCarbonDoubleBondChecked) {
						theFileWriter.write( MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeperator);
						theFileWriter.write( MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeperator);
					}
					
					//Checks the condition
					if (isCompositionChecked || isMByZChecked || isDeltaMassChecked) {
						// Composition, m/z and delta mass share one cell. Labels are joined with "
						// / " in that order.
						aHeaderString = MenuBundle.getValue("CHEMICAL_COMPOSITION");
						//Checks the condition
						if (isMByZChecked)
							aHeaderString += " / " + MenuBundle.getValue("M_BY_Z");
						//Checks the condition
						if (isDeltaMassChecked) {
							MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam((Integer)theSelectedProfileNoList.get(i), 4);
							// With no search parameters for the profile the unit stays empty and
							// the header ends in "()".
							String aErrTolUnit = "";
							//Checks the condition
							if (aMSDataSearchParameters != null)
								aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
							aHeaderString += " / " + MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")";
						}
						theFileWriter.write( aHeaderString + aTabSeperator);
					}
					
					// Intensity is written for every profile, whatever is checked, and closes each
					// block.
					theFileWriter.write( MenuBundle.getValue("INTENSITY") + aTabSeperator);
				}
				//Creates the new line
				theFileWriter.newLine();
			}
			catch (Exception theException) {
				theException.printStackTrace();
			}
				
		}
	}	

	
}
