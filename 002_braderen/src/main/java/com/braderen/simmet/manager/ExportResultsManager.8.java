package com.braderen.simmet.manager;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportMSAndMSMSSetData;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import java.io.BufferedWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ExportResultsManager {

	/**
	 * The profile manager and metabolite manager are reached through this frame, so it must be set
	 * before a report is written.
	 */
	private TopFrame itsTopFrame = null;

	private class ExportMSAndMSMSSetResultsThread implements Runnable {


		/**
		 * This function is responsible to write the MS and MS/MS set results
		 * in CSV/XLS file format.
		 * 
		 * @param theResultSet
		 * @param theExportSearchResultsParam
		 * @param aFileWriter
		 * @param theExportMSAndMSMSSetDataObj
		 */
		private void writeMSAndMSMSSetMSResultsCSVXLSReport(ResultSet theResultSet, ExportSearchResultsParam theExportSearchResultsParam, BufferedWriter aFileWriter, ExportMSAndMSMSSetData theExportMSAndMSMSSetDataObj) {

			// The report has three kinds of rows: a group row with profile names and section
			// labels, a title row, and one tab-separated row per result row. Every cell, including
			// the last one, ends with a tab.
			String aTabSeparator = new String("\t");

			// This format has no grouping separator and no trailing zeros, and it keeps at most
			// four fraction digits.
			DecimalFormat aDecimalFormat = new DecimalFormat("0.####");

			try {

				/**
				 * This flag is set only if profile one file is MSE else it is false
				 */
				boolean isProfileOneMSE = false;

				/**
				 * This flag is set only if profile two file is MSE else it is false
				 */
				boolean isProfileTwoMSE = false;

				/**
				 *get the file type information of profile no one
				 */
				List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoOne());

				/**
				 * get the file type
				 */
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();

				/**
				 * if the file type is MSE
				 */
				if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) //$NON-NLS-1$

					/**
					 * As the profile file type is MSE update the flag
					 */
					isProfileOneMSE = true;

				/**
				 *get the file type information of profile no two
				 */
				aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theExportMSAndMSMSSetDataObj.getProfileNoTwo());

				/**
				 * get the file type
				 */
				aFileType = aProfileTypeInfoList.get(1).toString().trim();

				/**
				 * if the file type is MSE
				 */
				if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) //$NON-NLS-1$

					/**
					 * As the profile file type is MSE update the flag
					 */
					isProfileTwoMSE = true;

				/**
				 * 1.First construct the condition to check for export profile name
				 */
				boolean aTabConditionFlag = false;

				/**
				 * a)First check for MZ, Delta mass, Intensity or Ion type
				 */
				boolean aGeneralColFlag =  (theExportSearchResultsParam.getMSMByZ()) || (theExportSearchResultsParam.getMSDeltaMass()) || (theExportSearchResultsParam.getMSIntensity()) || (theExportSearchResultsParam.getMSIonType());

				// Profile one's name is written only when its block has at least one column. If
				// profile one is MSE and none of m/z, delta mass, intensity or ion type is
				// selected, retention time or drift time alone is enough. If profile one is not
				// MSE, only those four columns count.
				if( isProfileOneMSE && ! aGeneralColFlag)

					aTabConditionFlag = theExportSearchResultsParam.getMSRetentionTime() ||	 theExportSearchResultsParam.getMSDriftTime();

				else

					aTabConditionFlag = aGeneralColFlag;

				/**
				 * 2.if the condition holds write the first profile name and leave a tab for each of its columns
				 */
				if (aTabConditionFlag)
				{
					// The name takes the first cell, and each selected column of profile one adds
					// one tab. The next label therefore starts just after that block. For example,
					// with m/z and intensity selected, the name is followed by two tabs.
					aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileOneName()); //1
					if (theExportSearchResultsParam.getMSMByZ()) //2
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSDeltaMass()) //3
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSIntensity()) //4
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					if (theExportSearchResultsParam.getMSIonType()) //5
					{
						/**
						 * set the TAB separator
						 */
						aFileWriter.write(aTabSeparator);
					}
					// Retention time and drift time exist only for MSE profiles. Gate them by the
					// same flag in the group row, the title row and the data rows, or the columns
					// shift.
					if(isProfileOneMSE)
					{
						if (theExportSearchResultsParam.getMSRetentionTime()) //6
						{
							/**
							 * set the TAB separator
							 */
							aFileWriter.write(aTabSeparator);
						}
						if (theExportSearchResultsParam.getMSDriftTime()) //7
						{
							/**
							 * set the TAB separator
							 */
							aFileWriter.write(aTabSeparator);
						}
					}
				}
				/** 
				 * 3.Write the Identified Metabolite profile name
				 */
				aFileWriter.write(MenuBundle.getValue("IDENTIFIED_METABOLITES"));// 8 //$NON-NLS-1$
				// These two tabs cover the always-written metabolite ID and chemical composition
				// columns. With the one tab per optional taxonomy column and the tab for
				// metabolite mass that follow, this keeps the group labels in the first row over
				// the matching columns of the title row.
				aFileWriter.write(aTabSeparator);                                 // 9               

				/**
				 * 5.set the second TAB separator
				 */
				aFileWriter.write(aTabSeparator);// 10

				if (theExportSearchResultsParam.getMSAbbreviation()) //11
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSKingdom()) //12
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSSuperClass()) //13
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSClass()) //14
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
				if (theExportSearchResultsParam.getMSSubClass()) //15
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);

				/**
				 * 6.set the third tab
				 */
				aFileWriter.write(aTabSeparator);// 16

				// Carbon count and double bond count are two columns, so they take two tabs.
				if (theExportSearchResultsParam.getMSCarbonAndDoubleBond()) //17 //18
				{
					/**
					 * set the TAB separator
					 */
					aFileWriter.write(aTabSeparator);
					aFileWriter.write(aTabSeparator);
				}

				// The flag is recomputed for profile two using its own MSE status, so the second
				// name may appear when the first does not, and the reverse.
				if( isProfileTwoMSE && ! aGeneralColFlag)

					aTabConditionFlag = theExportSearchResultsParam.getMSRetentionTime() ||	 theExportSearchResultsParam.getMSDriftTime();

				else

					aTabConditionFlag = aGeneralColFlag;

				/** 
				 * 7.Write the Second Profile name followed by the TAB separator
				 */
				if (aTabConditionFlag) aFileWriter.write(theExportMSAndMSMSSetDataObj.getProfileTwoName() + aTabSeparator);//19 //20

				/**
				 * Move to the next row
				 */
				aFileWriter.newLine();

				/**
				 * Search Parameters of profile one
				 */
				MSDataSearchParameters aFirstMSDataSearchParameters = null;

				/**
				 * Search Parameters of profile two
				 */
				MSDataSearchParameters aSecondMSDataSearchParameters = null;

				// This is the sign placed after the charge state in the ion type text. It stays
				// "+" unless ion type is selected and the profile's polarity equals the NEGATIVE
				// label. For example, charge 2 with negative polarity gives "2-".
				String aFirstModestr = "+";
				String aSecondModestr = "+";

				// Search parameters are fetched only when delta mass or ion type is requested, and
				// they stay null otherwise. This is why the error tolerance unit lookup below
				// checks for null.
				if(theExportSearchResultsParam.getMSDeltaMass() || theExportSearchResultsParam.getMSIonType())
				{
					/*
					 * get the model search parameters of file one
					 */
					aFirstMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoOne(),4);

					/**
					 * get the model search parameters of file two
					 */
					aSecondMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(theExportMSAndMSMSSetDataObj.getProfileNoTwo(),4);

					if(theExportSearchResultsParam.getMSIonType())
					{

						if(aFirstMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
							aFirstModestr = "-";

						if(aSecondMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
							aSecondModestr = "-";
					}

				}

				/**
				 * 5.Now write the column titles in the report ie results file 
				 */
				if (theExportSearchResultsParam.getMSMByZ())
				{
					// The title row writes one label per column, in the same order and under the
					// same conditions as the values in the data loop. A change to one must be made
					// to the other.
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);   //1
				}           
				if (theExportSearchResultsParam.getMSDeltaMass())
				{
					/**
					 * MZ With Error Tolerance Unit
					 */
					String aErrTolUnit = ""; // Error Tolerance Unit

					/**
					 * If aFirstMSDataSearchParameters is Not null 
					 */
					if(aFirstMSDataSearchParameters != null)

						/**
						 * get the Error tolerance unit
						 */
						aErrTolUnit = aFirstMSDataSearchParameters.getErrorToleranceUnit();

					/**
					 * write delta mass with error tolerance unit
					 */
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+ aTabSeparator);           //2
				}
				if (theExportSearchResultsParam.getMSIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator); //3
				}
				if (theExportSearchResultsParam.getMSIonType())
				{
					aFileWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);    //4
				}

				if(isProfileOneMSE)
				{
					if (theExportSearchResultsParam.getMSRetentionTime())
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);  //5
					}           
					if (theExportSearchResultsParam.getMSDriftTime())
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator); // 6
					}
				}


				/**
				 * 6.Write MetaboliteID,Chemical COmposition,Abbreviation
				 */
				aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);//7
				aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);//8
				if (theExportSearchResultsParam.getMSAbbreviation())
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);                 //9
				}
				if (theExportSearchResultsParam.getMSKingdom())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITE_KINGDOM")+ aTabSeparator);    //10
				}
				if (theExportSearchResultsParam.getMSSuperClass())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS") + aTabSeparator); //11
				}
				if (theExportSearchResultsParam.getMSClass())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_CLASS") + aTabSeparator);       //12
				}
				if (theExportSearchResultsParam.getMSSubClass())
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS") + aTabSeparator);   // 13
				}           
				aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);//14

				if (theExportSearchResultsParam.getMSCarbonAndDoubleBond())
				{
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_CARBON") + aTabSeparator);        //15     
					aFileWriter.write(MenuBundle.getValue("NUMBER_OF_DOUBLE_BOND") + aTabSeparator);   //16     
				}

				if (theExportSearchResultsParam.getMSMByZ())
				{
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);                  //20    
				}
				// Profile two's delta mass title uses profile two's error tolerance unit, which
				// may differ from profile one's. If no parameters were fetched, the title shows
				// empty parentheses.
				if (theExportSearchResultsParam.getMSDeltaMass())
				{
					/**
					 * MZ With Error Tolerance Unit
					 */
					String aErrTolUnit = ""; // Error Tolerance Unit

					/**
					 * If aSecondMSDataSearchParameters is Not null 
					 */
					if(aSecondMSDataSearchParameters != null)

						/**
						 * get the Error tolerance unit
						 */
						aErrTolUnit = aSecondMSDataSearchParameters.getErrorToleranceUnit();

					/**
					 * write delta mass with error tolerance unit
					 */
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS")+"("+aErrTolUnit+")"+ aTabSeparator);  // 21
				}
				if (theExportSearchResultsParam.getMSIntensity())
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);        //22     
				}
				if (theExportSearchResultsParam.getMSIonType())
				{
					aFileWriter.write(MenuBundle.getValue("ION_TYPE") + aTabSeparator);         //23               
				}

				if(isProfileTwoMSE)
				{
					if (theExportSearchResultsParam.getMSRetentionTime())
					{
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);  //24     
					}           
					if (theExportSearchResultsParam.getMSDriftTime())
					{
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);  // 25   
					}
				}

				/**
				 * Move to the next row
				 */
				aFileWriter.newLine();

				/**
				 * 7.Write the Data in the record
				 */
				int aCounter = 1;
				// The first pass reads the row the cursor already points at and only later passes
				// call next(), because the || short-circuits while aCounter is 1. The caller must
				// therefore position theResultSet on the first result row before this method runs.
				while(aCounter == 1 || theResultSet.next()){

					aCounter++;

					if (theExportSearchResultsParam.getMSMByZ())
					{
						// Each number goes through "0.####" and back to a double, so it has at
						// most four decimals. For example, 123.456789 is written as 123.4568, and
						// 5.0 becomes "5" and is written back as 5.0. Columns ending in 1 hold
						// profile one's values, and the unsuffixed columns hold profile two's.
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ1")))+ aTabSeparator);       // 1          
					}           
					if (theExportSearchResultsParam.getMSDeltaMass())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS1")))+ aTabSeparator);   // 2   
					}
					if (theExportSearchResultsParam.getMSIntensity())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY1")))+ aTabSeparator);  // 3          
					}
					if (theExportSearchResultsParam.getMSIonType())
					{
						/**
						 * Create html String
						 */
						String aString = "<html>"+ theResultSet.getString("ADDUCT1") + "<sup> " + theResultSet.getInt("CHARGE_STATE1") + aFirstModestr + "</sup>"+"</html>";

						/**
						 * instantiate string reader 
						 */
						StringReader aStrReader = new StringReader(aString);
						StringBuffer aStrBuffer = new StringBuffer("");
						try{
							ArrayList list = new ArrayList();

							/**
							 * Add html string to array list
							 */
							list.add(aString);

							/**
							 * run the loop till array lest size
							 */
							for(int z =0; z<list.size(); z++){

								/**
								 * get the string
								 */
								for(int k =0; k<((List)list.get(z)).size();k++){

									/**
									 * append html string to buffer
									 */
									aStrBuffer.append(((List)list.get(z)).get(k));
								}

							}
						}
						catch(Exception theEx){ theEx.printStackTrace();}

						/**
						 * Write string buffer 
						 */
						aFileWriter.write(aStrBuffer+ aTabSeparator); //4

					}
					if(isProfileOneMSE)
					{
						if (theExportSearchResultsParam.getMSRetentionTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME1")))+ aTabSeparator); //5     
						}           
						if (theExportSearchResultsParam.getMSDriftTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME1")))+ aTabSeparator); // 6   
						}

					}
					// Metabolite ID, composition and mass are written for every row whatever the
					// options are, which matches their unconditional titles.
					aFileWriter.write(theResultSet.getString("METABOLITEID")+ aTabSeparator);
					aFileWriter.write(theResultSet.getString("COMPOSITION")+ aTabSeparator); // 9

					if (theExportSearchResultsParam.getMSAbbreviation())
					{
						aFileWriter.write(theResultSet.getString("ABBREVIATION")+ aTabSeparator);    //10 
					}
					if (theExportSearchResultsParam.getMSKingdom())
					{
						aFileWriter.write(theResultSet.getString("KINGDOM")+ aTabSeparator);       //11     
					}
					if (theExportSearchResultsParam.getMSSuperClass())
					{
						aFileWriter.write(theResultSet.getString("SUPER_CLASS")+ aTabSeparator);   //12     
					}
					if (theExportSearchResultsParam.getMSClass())
					{
						aFileWriter.write(theResultSet.getString("METABOLITE_CLASS")+ aTabSeparator);  //13        
					}
					if (theExportSearchResultsParam.getMSSubClass())
					{
						aFileWriter.write(theResultSet.getString("SUB_CLASS")+ aTabSeparator);      //14 

					}           

					aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MASS")))+ aTabSeparator); // 15

					if (theExportSearchResultsParam.getMSCarbonAndDoubleBond())
					{
						// A negative count is treated as absent and leaves an empty cell. The tab
						// is still written so that later columns stay aligned.
						if (theResultSet.getInt("CARBON_COUNT") > -1)                     
							aFileWriter.write(theResultSet.getInt("CARBON_COUNT")+ aTabSeparator); // 16  
						else
							aFileWriter.write(aTabSeparator);//16 

						if (theResultSet.getInt("DOUBLEBOND_COUNT")> -1)
							aFileWriter.write(theResultSet.getInt("DOUBLEBOND_COUNT")+ aTabSeparator); // 17 
						else
							aFileWriter.write(aTabSeparator);//17

					}

					if (theExportSearchResultsParam.getMSMByZ())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("MBYZ")))+ aTabSeparator);    // 18        
					}           
					if (theExportSearchResultsParam.getMSDeltaMass())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DELTAMASS")))+ aTabSeparator); // 19   
					}
					if (theExportSearchResultsParam.getMSIntensity())
					{
						aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("INTENSITY")))+ aTabSeparator);  // 20       
					}
					if (theExportSearchResultsParam.getMSIonType())
					{
						/**
						 * Create html String
						 */
						String aString = "<html>"+theResultSet.getString("ADDUCT") + "<sup> " + theResultSet.getInt("CHARGE_STATE") + aSecondModestr + "</sup>"+"</html>";

						/**
						 * instantiate string reader 
						 */
						StringReader aStrReader = new StringReader(aString);
						StringBuffer aStrBuffer = new StringBuffer("");
						try{
							ArrayList list = new ArrayList();

							/**
							 * Add html string to array list
							 */
							list.add(aString);

							/**
							 * run the loop till array lest size
							 */
							for(int z =0; z<list.size(); z++){

								/**
								 * get the string
								 */
								for(int k =0; k<((List)list.get(z)).size();k++){

									/**
									 * append html string to buffer
									 */
									aStrBuffer.append(((List)list.get(z)).get(k));
								}

							}
						}
						catch(Exception theEx){ theEx.printStackTrace();}

						/**
						 * Write string buffer 
						 */
						aFileWriter.write(aStrBuffer+ aTabSeparator); //21

					}
					if(isProfileTwoMSE)
					{
						if (theExportSearchResultsParam.getMSRetentionTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("RETENTION_TIME")))+ aTabSeparator);     //22
						}           
						if (theExportSearchResultsParam.getMSDriftTime())
						{
							aFileWriter.write(Double.parseDouble(aDecimalFormat.format(theResultSet.getDouble("DRIFT_TIME")))+ aTabSeparator); //23
						}

					}

					/**
					 * Move to New Line
					 */
					aFileWriter.newLine();

				}

				/**
				 * Write two lines 
				 */
				aFileWriter.newLine();
				aFileWriter.newLine();                                
			}
			catch (Exception theEx) {

			}
		}

	}

}
