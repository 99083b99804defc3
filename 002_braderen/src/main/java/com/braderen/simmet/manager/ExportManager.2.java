package com.braderen.simmet.manager;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager
{
	private MetaboliteModule itsMetaboliteModule;
	/* MetaboliteNo and matched ion M/Z, Intensity details map */
	private Map itsMetaboliteNoMZIntensityDetailsMap;
	/* MetaboliteNo and Abbreviation map.*/
	private Map itsMetaboliteNoAbbrMap;
	/* Top frame object*/
	private TopFrame itsTopFrame;

	/**
	 * API to export the High Throughput Results to a file
	 * @param theGenerateReportHTPSearchResultsParam - The options selecting the columns of the HTP report
	 * @param theSelProfileNoMSLevelMap - The HashMap of selected profileno and MSLevel
	 * @param theReportNameFolderPath - The folder path of the HTP report
	 * @param theFileExtension - The extension of the file
	 */
	public void exportHighThroughputResults(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,
											Map theSelProfileNoMSLevelMap,
											String theReportNameFolderPath,
											String theFileExtension)
	{
		// tab separator
		String aTabSeparator = new String("\t");
		GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;

		try
		{
			// getting the last folder name of the report folder path
			String aSelFileName = theReportNameFolderPath.substring(theReportNameFolderPath.lastIndexOf(System.getProperty("file.separator")) + 1);
			// The report file name to export
			String aExportFilePath = theReportNameFolderPath + File.separator + aSelFileName + theFileExtension;

			File aReportFile = new File(aExportFilePath);

			String aHTPFileType = "";
			// The peak list branches below run only when the selected tree node is an LCMS data
			// analysis node. Otherwise aHTPFileType stays empty and never matches.
			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
				aHTPFileType = MenuBundle.getValue("LCMS_PEAK_LIST");

			// Creating the file writer
			BufferedWriter aFileWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(aReportFile), "UTF-8"));

			// Restricting the number of metabolites to export
			int aMaxNoOfMetabolitesToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();

			boolean aIsHeadersToWrite = true;
			Vector aResultsVector = null;
			// final ArrayList of MS_MS ProfileNo's
			List aMSMSProfileNoList = new ArrayList();
			// flag to indicate that Drift Time is available or not
			boolean aIsDriftTimeAvailable = false;
			// Map to hold the M/Z value as key and its Number of Hits
			Map aMByZNoOfHitsMap = null;

			// Whether RetentionTime is there or not
			boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSRetentionTime();
			// Whether DriftTime is there or not
			boolean isMSDriftTime = aGenerateReportHTPSearchResultsParam.getMSDriftTime();
			// Whether Experimental M/Z is there or not
			boolean isMSMByZ = aGenerateReportHTPSearchResultsParam.getMSMByZ();
			// Whether Intensity is there or not
			boolean isMSIntensity = aGenerateReportHTPSearchResultsParam.getMSIntensity();
			// Whether Hits is there or not
			boolean isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsNoOfHits();
			// Whether Ion Type is there or not
			boolean isMSIonType = aGenerateReportHTPSearchResultsParam.getMSIonType();
			//Whether Metabolite Abbreviation is there or not
			boolean isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSAbbreviation();
			// Whether Delta Mass is there or not
			boolean isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSDeltaMass();
			// Whether Kingdom is there or not
			boolean isMSKingdom = aGenerateReportHTPSearchResultsParam.getMSKingdom();
			// Whether Super Class is there or not
			boolean isMSSuperClass = aGenerateReportHTPSearchResultsParam.getMSSuperClass();
			// Whether Sub Class is there or not
			boolean isMSSubClass = aGenerateReportHTPSearchResultsParam.getMSSubClass();
			// Whether Class is there or not
			boolean isMSClass = aGenerateReportHTPSearchResultsParam.getMSClass();
			// Whether Metabolite Mass is there or not
			boolean isMSMass = aGenerateReportHTPSearchResultsParam.getIsMetaboliteMass();
			// Whether Charge State is there or not
			boolean isMSChargeState = aGenerateReportHTPSearchResultsParam.getIsMSChargeState();
			// Whether Metabolite Id is there or not
			boolean isMSMetaboliteId = aGenerateReportHTPSearchResultsParam.getMSMetaboliteId();;
			// Whether Adduct is there or not
			boolean isMSAdduct = aGenerateReportHTPSearchResultsParam.getMSAdduct();
			// Whether MSMS Hits is there or not
			boolean isMSNumberOfMSMS = aGenerateReportHTPSearchResultsParam.getMSNumberOFMSMS();
			// whether scan number for MSMS is there or not
			boolean isMSScanNumberForMSMS = aGenerateReportHTPSearchResultsParam.getMSScanNumberForMSMS();
			// whether Max Fold Change is there or not
			boolean isMSMaxFoldChange = aGenerateReportHTPSearchResultsParam.isMaxFoldChange();
			// whether P value is there or not
			boolean isMSPValue = aGenerateReportHTPSearchResultsParam.isPValue();
			// whether CAS Registry Number is there or not
			boolean isMSCASRegistryNum = aGenerateReportHTPSearchResultsParam.getMSCAS_Registry_Number();

			// ProfileData
			ProfileData aProfileData = null;

			// The key order of this map decides the order of the MS blocks and of the MS/MS rows.
			Iterator aProfileNoIterator = theSelProfileNoMSLevelMap.keySet().iterator();
			MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
			 // MSDataSearchParameters
			MSDataSearchParameters aMSDataSearchParameters = null;
			// Experimental MZ String
			String aExperimentalMZStr = "";

			// Row data vector
			Vector aRowDataVector = null;
			// Reader for ion type
			StringReader aIonTypeReader = null;
			// Buffer for ion type
			StringBuffer aIonTypeStrBuffer = null;
			// ionTypeList
			ArrayList aIonTypeList = null;
			TreeMap<String, List> aPeakListProfileNo_PeakList_Map = new TreeMap<String, List>();
			Map aAllMSMSScanNoAndProfileNOMap = new HashMap();

			//iterating through the selected profiles
			while(aProfileNoIterator.hasNext())
			{
				// Next profileNo
				int aProfileNo = ((Integer)aProfileNoIterator.next()).intValue();
				// MSLevel
				int aMSLevel = ((Integer)theSelProfileNoMSLevelMap.get(new Integer(aProfileNo))).intValue();
				// Any MS level other than 0 or 1 is set aside and written later in the shared
				// MS/MS table. Only levels 0 and 1 get a block of their own here.
				if(aMSLevel != 0 && aMSLevel != 1)
				{
					aMSMSProfileNoList.add(new Integer(aProfileNo));
					continue;
				}

				aProfileData = 	((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
								getProfileData(aProfileNo);
				
				List aPeaklist_Type_FolderNameList = null;
				if(aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
				{
					String aPeakListFolderName = "";
					PeakList aPeakList = null;
					// The peak list details are loaded once per parent name and cached. The list
					// holds the PeakList, then the parent type, then the folder name, in that
					// order, and it is passed on in that form.
					aPeaklist_Type_FolderNameList = aPeakListProfileNo_PeakList_Map.get(aProfileData.getParentName());
					if(aPeaklist_Type_FolderNameList == null)
					{
						int aPeaklistId = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(aProfileData.getParentName());
						String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeaklistId);
						
						aPeaklist_Type_FolderNameList = new ArrayList();
						aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aPeaklistId);
						aPeakListFolderName = String.valueOf(((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoByProfileName(aPeakList.getName().trim(), 17));
						aPeaklist_Type_FolderNameList.add(aPeakList);
						aPeaklist_Type_FolderNameList.add(aPeakListParentType);
						aPeaklist_Type_FolderNameList.add(aPeakListFolderName);
						aPeakListProfileNo_PeakList_Map.put(aProfileData.getParentName(), aPeaklist_Type_FolderNameList);
						// The MS/MS scan map accumulates across all parent peak lists seen so far.
						// It is shared by the MS and MS/MS sections.
						aAllMSMSScanNoAndProfileNOMap.putAll(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getAllMSMSScanNoAndProfileNOMap(aPeakList.getName()));
					}
				}
				// Profile Name
				String aProfileName = aProfileData.getProfileName();
				// Parent Name
				String aParentName = aProfileData.getParentName();

				// Without a parent, the profile name is written as the file name and no scan name
				// line is written.
				if(aParentName == null)
				{
					// Writing the File Name
					aFileWriter.write(MenuBundle.getValue("FILE_NAME")+ ": " + aTabSeparator + aProfileName);
					aFileWriter.newLine();
				}
				else
				{
					// Writing the File Name
					aFileWriter.write(MenuBundle.getValue("FILE_NAME")+ ": " + aTabSeparator + aParentName);
					aFileWriter.newLine();
					// Scan Name
					aFileWriter.write(MenuBundle.getValue("SCAN_NAME")+ ": " + aTabSeparator + aProfileName);
					aFileWriter.newLine();
				}

				// Writing the MSLevel
				aFileWriter.write(MenuBundle.getValue("MSLEVEL")+ ": " + aTabSeparator + aMSLevel);
				aFileWriter.newLine();
				// The second newline leaves a blank line between the header lines and the column
				// headers.
				aFileWriter.newLine();

                // Reset for each profile so one MSE profile does not add a drift column to the
                // next. Both the header and the row reads depend on this same flag.
                aIsDriftTimeAvailable = false;
                if(aProfileData.getProfile_Type() == 4
                        && aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))
                ) {
                    aIsDriftTimeAvailable = true;
                }

				// The drift flag and the report flags are passed both to build the column list and
				// to fetch the rows. The vector then holds a drift column only when
				// aIsDriftTimeAvailable is true, which matches the read at the drift time step
				// below.
				aResultsVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,
																							   getMSHTPReportColumnNames(
                                                                                                       aIsDriftTimeAvailable, aGenerateReportHTPSearchResultsParam
                                                                                               ),
																							   theFileExtension,
                                                                                               aIsDriftTimeAvailable,
																							   aGenerateReportHTPSearchResultsParam, aHTPFileType,
																							   aPeaklist_Type_FolderNameList, aAllMSMSScanNoAndProfileNOMap);

				// Writing the Column headers
				if(isMSRetentionTime)
				{
					aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
				}

                if(aIsDriftTimeAvailable && isMSDriftTime)
				{
					aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
				}

				if(isMSMByZ)
				{
					aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
				}

				if(isMSIntensity)
				{
					aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
				}

				if(isNoOfHits)
				{
					aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
				}

				if(isMSIonType)
				{
					aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
				}

				if(isMSAbbreviation)
				{
					aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
				}
				if(isMSCASRegistryNum){
					aFileWriter.write(MenuBundle.getValue("CAS_REGISTRY_NO") + aTabSeparator);
				}

				if(isMSDeltaMass)
				{
					aMSDataSearchParameters = aMetaboliteModule.getMSDataSearchParam(
									aProfileNo, 4);
					// Error Tolerance Unit
					String aErrTolUnit = "";
					if(aMSDataSearchParameters != null)
						aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();

					// The unit comes from the search parameters. If none are found, the header
					// ends in "()".
					aFileWriter.write(MenuBundle.getValue("DELTA_MASS") + "(" + aErrTolUnit + ")" + aTabSeparator);
				}

				if(isMSKingdom)
				{
					aFileWriter.write(MenuBundle.getValue("KINGDOM_TITLE") + aTabSeparator);
				}

				if(isMSSuperClass)
				{
					aFileWriter.write(MenuBundle.getValue("SUPERCLASS_TITLE") + aTabSeparator);
				}

				if(isMSSubClass)
				{
					aFileWriter.write(MenuBundle.getValue("SUBCLASS_TITLE") + aTabSeparator);
				}

				if(isMSClass)
				{
					aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
				}

				if(isMSMass)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);
				}

				if(isMSChargeState)
				{
					aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
				}

				if(isMSMetaboliteId)
				{
					aFileWriter.write(MenuBundle.getValue("METABOLITE_ID") + aTabSeparator);
				}

				if(isMSAdduct)
				{
					aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
				}

				if(isMSNumberOfMSMS)
				{
					aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
				}

				if(isMSScanNumberForMSMS)
				{
					aFileWriter.write(MenuBundle.getValue("MS/MS_SCAN_NO") + aTabSeparator);
				}

				if(isMSMaxFoldChange)
				{
					// appending Max Fold Change String to buffer
					aFileWriter.write(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX") + aTabSeparator);
				}

				if(isMSPValue)
				{
					// appending P Value String to buffer
					aFileWriter.write(MenuBundle.getValue("P_VALUE_CHECK_BOX") + aTabSeparator);
				}

				aFileWriter.newLine();

				// getting the M by Z and NoOfHits Map.
				aMByZNoOfHitsMap = aMetaboliteModule.getMByZNoOfHitsMap();

				aRowDataVector = null;

				// iterating through the data rows
				for (int j = 0; j < aResultsVector.size(); j++)
				{
					// Vector Index
					int aVectorIndex = -1;
					// row data
					aRowDataVector = (Vector)aResultsVector.get(j);

					// getting the Metabolite ID
					aVectorIndex++;
					// Each row vector is read by a running index, so the reads below must follow
					// the column order built by getMSHTPReportColumnNames from the same flags.
					// Index 0 is always the metabolite ID. It is read first but written near the
					// end of the line, after charge state.
					String aMetaboliteID =aRowDataVector.get(aVectorIndex).toString();

					if(isMSMByZ || isNoOfHits)
					{
						// getting the Experiment M/Z String
						aVectorIndex++;
						// The experimental M/Z is read whenever M/Z or hits is selected, because
						// the hits column looks up its count by this string. With hits on and M/Z
						// off, it is consumed but not written.
						aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
					}

					if(isMSRetentionTime)
					{
						// getting the Retention Time String
						aVectorIndex++;
						String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
						// A zero retention time is written as a single space. The string must
						// parse as a number, or the outer catch ends the export.
						if(new Double(aRetentionTimeStr).doubleValue() == 0)
							aFileWriter.write(" " + aTabSeparator);
						else
							aFileWriter.write(aRetentionTimeStr + aTabSeparator);
					}

                    if(aIsDriftTimeAvailable && isMSDriftTime)
					{
						// getting the Drift Time String
						aVectorIndex++;
						String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
						// A zero drift time is written as a single space, the same as retention
						// time.
						if(new Double(aDriftTimeStr).doubleValue() == 0)
							aFileWriter.write(" " + aTabSeparator);
						else
							aFileWriter.write(aDriftTimeStr + aTabSeparator);
					}

					if(isMSMByZ)
					{
						aFileWriter.write(aExperimentalMZStr + aTabSeparator);
					}

					if(isMSIntensity)
					{
						aVectorIndex++;
						aFileWriter.write(aRowDataVector.get(aVectorIndex).toString() + aTabSeparator);
					}

					if(isNoOfHits)
					{
						// setting the No of Hits value
						aFileWriter.write(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString() + aTabSeparator);
					}

					if(isMSIonType)
					{
						// getting the Ion Type string
						aVectorIndex++;
						String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();

						// Variable to hold the Ion Type String to parse
						String aIonTypeTempStr = new String(aIonTypeString);

						// Creating the reader
						aIonTypeReader = new StringReader(aIonTypeTempStr);

						// variable to make the formatted Ion Type String
						aIonTypeStrBuffer = new StringBuffer("");

						try
						{
							// Only the HTML wrapper tags are removed. For example
							// "<html>C6H12O6<sup> 1+</sup></html>" becomes "C6H12O6 1+".
							aIonTypeTempStr = aIonTypeTempStr.replaceAll("<html>", "");
							aIonTypeTempStr = aIonTypeTempStr.replaceAll("<sup>" ,"");
							aIonTypeTempStr = aIonTypeTempStr.replaceAll("</sup></html>", "");

							// ArrayList to hold the tokens
							aIonTypeList = new ArrayList();
							// The list always holds one element, so the nested loops append the
							// stripped string to the buffer exactly once.
							aIonTypeList.add(aIonTypeTempStr);

							// for loop to iterate over the lines
							for(int z = 0; z < aIonTypeList.size(); z++)
							{
								// for loop to iterate over the tokens
								for(int k = 0; k < aIonTypeList.size(); k++)
								{
									aIonTypeStrBuffer.append(aIonTypeList.get(k));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aFileWriter.write(aIonTypeStrBuffer + aTabSeparator);
					}

					if(isMSAbbreviation)
					{
						// getting the Abbreviation string
						aVectorIndex++;
						String aAbbrString = aRowDataVector.get(aVectorIndex).toString();

						// variable to hold the abbreviation String to parse
						String aAbbrTempStr = new String(aAbbrString);

						// Creating the reader
						StringReader aAbbrReader = new StringReader(aAbbrTempStr);

						// variable to make the formatted abbreviation String
						StringBuffer aAbbrStrBuffer = new StringBuffer("");

						try
						{
							// ArrayList to hold the tokens
							List aAbbrList = new ArrayList();
							aAbbrList.add(aAbbrTempStr);

							// for loop to iterate over the lines
							for(int z = 0; z < aAbbrList.size(); z++)
							{
								// for loop to iterate over the tokens
								for(int k = 0; k < aAbbrList.size(); k++)
								{
									aAbbrStrBuffer.append(aAbbrList.get(k));
								}
							}
						}
						catch(Exception theEx)
						{
							theEx.printStackTrace();
						}
						aFileWriter.write(aAbbrStrBuffer + aTabSeparator);
					}
					
					if(isMSCASRegistryNum)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSDeltaMass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSKingdom)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSSuperClass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSSubClass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSClass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSMass)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSChargeState)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSMetaboliteId)
					{
						// The metabolite ID read at index 0 is written here, so its column follows
						// charge state.
						aFileWriter.write(aMetaboliteID + aTabSeparator);
					}

					if(isMSAdduct)
					{
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSNumberOfMSMS)
					{
						// appending MSMS Hits String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSScanNumberForMSMS)
					{
						// appending MSMS Scan Number String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSMaxFoldChange)
					{
						// appending Max Fold Change String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					if(isMSPValue)
					{
						// appending P Value String to buffer
						aFileWriter.write(aRowDataVector.get(++aVectorIndex) + aTabSeparator);
					}

					aFileWriter.newLine();

				}// End for(int j = 0; j < aResultsVector.size(); j++)

				// Two blank lines separate one profile's block from the next.
				aFileWriter.newLine();
				aFileWriter.newLine();

			}// End of profileno while loop

			// MSMS HTP result saving logic

            String aPreviousProfileParentName = "";
            String aFileType = "";
            String aPreviousFileType = "";

			// The MS/MS section, with its headers, is written only when at least one profile had
			// an MS level other than 0 or 1.
			if(aMSMSProfileNoList.size() > 0)
			{
                boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSMSAbbreviation();
				// whether MSMS RT is there or not
				boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSMSRetentionTime();
				// whether MSMS Experimental MBYZ is there or not
				boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getMSMSExperimentalMByZ();
				// whether MSMS Intensity is there or not
				boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getMSMSIntensity();
				// whether NoOfHits is there or not
				boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsMSMSNoOfHits();
				// whether MSMS Delta Mass is there or not
				boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSMSDeltaMass();
				// whether MSMS Metabolite Score is there or not
				boolean isMSMSMetaboliteScore = aGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
				// whether Matched Ions is there or not
				boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsMatchedIons();
				// whether Pattern Score is there or not
				boolean isPatternScore = aGenerateReportHTPSearchResultsParam.isMSMSPatternScore();
				// whether MSMS Chemical Composition is there or not
				boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
				// whether MSMS Ionization is there or not
				boolean isMSMSIonization = aGenerateReportHTPSearchResultsParam.getMSMSIonization();
				// whether MSMS Collision Energy is there or not
				boolean isMSMSCollisionEnergy = aGenerateReportHTPSearchResultsParam.getMSMSCollisionEnergy();
				// whether MSMS Instrument is there or not
				boolean isMSMSInstrument = aGenerateReportHTPSearchResultsParam.getMSMSInstrument();
				// whether MSMS Instrument Type is there or not
				boolean isMSMSInstrumentType = aGenerateReportHTPSearchResultsParam.getMSMSInstrumentType();
				// whether MSMS Kingdom is there or not
				boolean isMSMSKingdom = aGenerateReportHTPSearchResultsParam.getMSMSKingdom();
				// whether MSMS Super Class is there or not
				boolean isMSMSSuperClass = aGenerateReportHTPSearchResultsParam.getMSMSSuperClass();
				// whether MSMS Sub Class is there or not
				boolean isMSMSSubClass = aGenerateReportHTPSearchResultsParam.getMSMSSubClass();
				// whether MSMS Class is there or not
				boolean isMSMSClass = aGenerateReportHTPSearchResultsParam.getMSMSClass();
				// whether MSMS Metabolite Mass is there or not
				boolean isMSMSMass = aGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteMass();
				// whether MSMS Charge State is there or not
				boolean isMSMSChargeState = aGenerateReportHTPSearchResultsParam.getMSMSChargeState();
				// whether MSMS Metabolite Id is there or not
				boolean isMSMSMetaboliteId = aGenerateReportHTPSearchResultsParam.getIsMSMSMetaboliteID();
				// whether MSMS Adduct is there or not
				boolean isMSMSAdduct = aGenerateReportHTPSearchResultsParam.getMSMSAdduct();
				// whether MSMS Number Of MSMS is there or not
				boolean isMSMSNumberOfMSMS = aGenerateReportHTPSearchResultsParam.getMSMSNumberOfMSMS();
				// whether MSMS Scan Number for MSMS is there or not
				boolean isMSMSScanNumberForMSMS = aGenerateReportHTPSearchResultsParam.getMSMSScanNumberForMSMS();
				// Whether Max Fold Change is there or not
				boolean isMSMSMaxFoldChange = aGenerateReportHTPSearchResultsParam.isMSMSMaxFoldChange();
				// Whether P Value is there or not
				boolean isMSMSPValue = aGenerateReportHTPSearchResultsParam.isMSMSPValue();
				// Whether CAS Registry Number is there or not
				boolean isMSMSCASRegistryNum = aGenerateReportHTPSearchResultsParam.getMSMSCAS_Registry_Number();

				// MSMSDataSearchParameters
				MSMSDataSearchParameters aMSMSDataSearchParameters = null;
				// Creating DecimalFormat object
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

				ResultSet aMSMSDataResultSet = null;

				int aMIndex = -1;
				List aMetaboliteNoList = null;
				// Map to store Profile Number as key and ScanNo as value
				Map aScanNumberMap = null;

				PeakList aPeakList = null;
				int aNewRow = 0;
				PeakListRow aPeakListRow = null;

				// Creating the default parameter object
				DefaultParameter aDefaultParameter = null;

				// Buffer for adduct string
				StringBuffer aAdduct = null;
				// Ion type element
				String aIonTypeElement=null;
				// Fixed positions inside each P value and max fold list: the P value is at 0 and
				// max fold change at 1.
				int PVALUE_INDEX = 0;
				int MAX_FOLD_CHANGE_INDEX = 1;
				Map aProfileNo_PValueAndMxFoldMap = new HashMap();

				// Iterating over the MS MS Profile NoList
				for(int i=0; i < aMSMSProfileNoList.size(); i++)
				{
					// Cleared per profile so search parameters fetched for one profile are never
					// reused for the next.
					aMSMSDataSearchParameters = null;
					// Next profileno
					int aProfileNo = ((Integer)aMSMSProfileNoList.get(i)).intValue();

					aProfileData=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
										getProfileData(aProfileNo);

                    List aPeaklist_Type_FolderNameList = null;
					if(aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					{

						// aProfileNo_PValueAndMxFoldMap is passed in here and is read right after
						// by parent profile number.
						aPeaklist_Type_FolderNameList = itsTopFrame.getGenerateReportManager().processDataForPreparingHtpReport(aPeaklist_Type_FolderNameList, 
																  aPeakListProfileNo_PeakList_Map, 
																  aProfileData, aAllMSMSScanNoAndProfileNOMap, aProfileNo_PValueAndMxFoldMap);
						
					}

					List aPValue_MaxFold_List = null;
					// P value and max fold change are keyed by the parent profile number. A
					// profile without an entry gets blank cells in those columns.
					if(aProfileNo_PValueAndMxFoldMap.containsKey(aProfileData.getParent_profileno()))
					{
						aPValue_MaxFold_List = (List) aProfileNo_PValueAndMxFoldMap.get(aProfileData.getParent_profileno());
					}
					
					//Profile Name
					String aProfileName = aProfileData.getProfileName();
					// parent Name
					String aParentName = aProfileData.getParentName();
					//File Type
					aFileType = aProfileData.getFileType();
					// This list is capped by the same maximum. It keys the abbreviation map, the
					// matched-ion map and the result set query below.
					aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList(aProfileNo, aMaxNoOfMetabolitesToExport);

					// DefaultParameter for this profileNo
					aDefaultParameter = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);

					// MZ, Intensity details for PKL export map for given metaboliteno list
					itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo), aMetaboliteNoList);

					itsMetaboliteNoAbbrMap = null;
					//Checking whether the MSMSAbbreviation selected or not
					if(isMSMSAbbreviation)
					{
						// Getting the MetaboliteNo and Abbreviation map
						itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
					}

					aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo,
																									 aMetaboliteNoList,
																									 aMaxNoOfMetabolitesToExport,
																									 getMSMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam));

					if(isMSMSScanNumberForMSMS)
					{
						// Map to store the ScanNo and Profile Number For MSMS
						aScanNumberMap = new LinkedHashMap();
					}

					// The map is recreated for each profile, so it only ever holds the current
					// profile's scan number.
					if(isMSMSScanNumberForMSMS)
						aScanNumberMap.put(aProfileNo, ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getScanNo(new Integer(aProfileNo)));				

					if(aHTPFileType.equals(MenuBundle.getValue("LCMS_PEAK_LIST")))
					{						
					}

					// for writing the headers for MSMS
					if(aIsHeadersToWrite)
					{
						// we don't write these Headers again
						aIsHeadersToWrite = false;

						// Writing the File Name header
						aFileWriter.write(MenuBundle.getValue("FILE_NAME") + aTabSeparator);

						// Writing the Scan Name header
						aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);

						// Writing the MSLevel
						aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);
						// Checking the is MS-MS RT is there or not
						if(isMSMSRetentionTime)
							aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						// Checking the MSMS Experimental M/Z is there or not
						if(isMSMSExperimentalMByZ)
							aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
						// Checking the is MS-MS Intensity is there or not
						if(isMSMSIntensity)
							aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
						// Checking the is NoOfHits is there or not
						if(isMSMSNoOfHits)
							aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
						// Checking the is MSMS Hits is there or not
						if(isMSMSNumberOfMSMS)
							aFileWriter.write(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL") + aTabSeparator);
						// Checking the is MS-MS Scan Number is there or not
						if(isMSMSScanNumberForMSMS)
							aFileWriter.write(MenuBundle.getValue("MS/MS_SCAN_NO") + aTabSeparator);
						// Checkinging the whether MaxFold is selected or not
						if(isMSMSMaxFoldChange)
							aFileWriter.write(MenuBundle.getValue("MAX_FOLD_CHANGE_CHECK_BOX") + aTabSeparator);
						// Checkinging the whether PValue is selected or not
						if(isMSMSPValue)
							aFileWriter.write(MenuBundle.getValue("P_VALUE_CHECK_BOX") + aTabSeparator);

						// The first header row writes one rank label per rank, suffixed 1 up to
						// the maximum. For example a maximum of 3 gives three labels. The tabs
						// after each label depend on the selected sub-columns.
						for(int j=1; j <= aMaxNoOfMetabolitesToExport; j++)
						{
							// Writing the Metabolite Rank
							aFileWriter.write(MenuBundle.getValue("METABOLITE_RANK_LABEL") + "" + j);

							if(isMSMSChemicalComposition)
								aFileWriter.write(aTabSeparator);
							if(isMSMSAbbreviation)
								aFileWriter.write(aTabSeparator);
							if(isMSMSCASRegistryNum){
								aFileWriter.write(aTabSeparator);
							}
							if(isMSMSDeltaMass || isMSMSMetaboliteScore)
								aFileWriter.write(aTabSeparator);
							if(isMatchedIons)
								aFileWriter.write(aTabSeparator);
						}

						aFileWriter.newLine();

						// These three tabs leave the file name, scan name and MS level cells blank
						// in the second header row.
						aFileWriter.write(aTabSeparator);

						aFileWriter.write(aTabSeparator);
						aFileWriter.write(aTabSeparator);

						if(isMSMSRetentionTime)
							aFileWriter.write(aTabSeparator);

						if(isMSMSExperimentalMByZ)
							aFileWriter.write(aTabSeparator);

						if(isMSMSIntensity)
							aFileWriter.write(aTabSeparator);

						if(isMSMSNoOfHits)
							aFileWriter.write(aTabSeparator);

						if(isMSMSNumberOfMSMS)
							aFileWriter.write(aTabSeparator);

						if(isMSMSScanNumberForMSMS)
							aFileWriter.write(aTabSeparator);

						if(isMSMSMaxFoldChange)
							aFileWriter.write(aTabSeparator);

						if(isMSMSPValue)
							aFileWriter.write(aTabSeparator);

						String aCellString = "";

						for(int j=1; j <= aMaxNoOfMetabolitesToExport; j++)
						{
							if(isMSMSChemicalComposition)
								aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);

							if(isMSMSAbbreviation)
								aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
							if(isMSMSCASRegistryNum){
								aFileWriter.write(MenuBundle.getValue("CAS_REGISTRY_NO") + aTabSeparator);
							}
							if(isMSMSDeltaMass || isMSMSMetaboliteScore)
							{
								// When only the score is selected, this cell is written without a
								// label. The score then gets its own labelled column next.
								aCellString = "";
								if(isMSMSDeltaMass)
									aCellString += MenuBundle.getValue("DELTA_MASS");
								aFileWriter.write(aCellString + aTabSeparator);
							}
							if(isMSMSMetaboliteScore)
								aFileWriter.write(MenuBundle.getValue("SCORE") + aTabSeparator);
							if(isPatternScore)
								aFileWriter.write(MenuBundle.getValue("PATTERN_SCORE") + aTabSeparator);
							if(isMSMSMass)
								aFileWriter.write(MenuBundle.getValue("METABOLITEMASS") + aTabSeparator);
							if(isMSMSMetaboliteId)
								aFileWriter.write(MenuBundle.getValue("METABOLITE_ID") + aTabSeparator);

							if(isMSMSKingdom)
								aFileWriter.write(MenuBundle.getValue("KINGDOM_TITLE") + aTabSeparator);
							if(isMSMSSuperClass)
								aFileWriter.write(MenuBundle.getValue("SUPERCLASS_TITLE") + aTabSeparator);
							if(isMSMSSubClass)
								aFileWriter.write(MenuBundle.getValue("SUBCLASS_TITLE") + aTabSeparator);
							if(isMSMSClass)
								aFileWriter.write(MenuBundle.getValue("CLASS_TITLE") + aTabSeparator);
							if(isMSMSIonization)
								aFileWriter.write(MenuBundle.getValue("IONIZATION") + aTabSeparator);
							if(isMSMSChargeState)
								aFileWriter.write(MenuBundle.getValue("CHARGE_STATE_LBL") + aTabSeparator);
							if(isMSMSInstrument)
								aFileWriter.write(MenuBundle.getValue("INSTRUMENT") + aTabSeparator);
							if(isMSMSInstrumentType)
								aFileWriter.write(MenuBundle.getValue("INSTRUMENT_TYPE") + aTabSeparator);
							if(isMSMSCollisionEnergy)
								aFileWriter.write(MenuBundle.getValue("COLLISION_ENERGY") + aTabSeparator);
							if(isMSMSAdduct)
								aFileWriter.write(MenuBundle.getValue("ADDUCT_LBL") + aTabSeparator);
							if(isMatchedIons)
								aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
						}

						aFileWriter.newLine();
					}

					// Blank line before a new file group
					if(i>0 && (aParentName==null || aParentName.isEmpty() || !(aParentName.equals(aPreviousProfileParentName)) || !(aFileType.equals(aPreviousFileType))))
					{
						aFileWriter.newLine();
					}
					// The previous values are updated only after the comparison above, so each
					// profile is compared with the one before it.
					aPreviousProfileParentName=aParentName;
					aPreviousFileType=aFileType;
					// Writing the File and Scan Name
					if(aParentName==null)
					{
						// Without a parent, the profile name fills the file column and the scan
						// column is left blank.
						aFileWriter.write(aProfileName + aTabSeparator);
						// instead of a scan name we directly write blank
						aFileWriter.write(aTabSeparator);
					}
					// Writing the File and Scan Name
					else
					{
						aFileWriter.write(aParentName + aTabSeparator);
						aFileWriter.write(aProfileName + aTabSeparator);
					}

					// getting the MSLevel 
					aFileWriter.write(aDefaultParameter.getMSLevel() + aTabSeparator);
					// Checking the is MS-MS RT is there or not
					if(isMSMSRetentionTime)
					{
						// An empty retention time string gives a blank cell. Otherwise it must
						// parse as a double.
						if(aDefaultParameter.getRetentionTime().length() > 0)
							aFileWriter.write(aDecimalFormat.format(new
									Double(aDefaultParameter.getRetentionTime()).doubleValue()) + aTabSeparator);
						else
							aFileWriter.write(aTabSeparator);
					}

					// Checking the MSMS Experimental M/Z is there or not
					if(isMSMSExperimentalMByZ)
					{
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
													getMSMSDataSearchParam(aProfileNo, 8);

						// Checking for the Precursor M/Z Value
						if(aMSMSDataSearchParameters.getPrecursorIonMzValue() > 0)
							aFileWriter.write((aDecimalFormat.format(aMSMSDataSearchParameters.getPrecursorIonMzValue() )) + aTabSeparator);
						else
							aFileWriter.write(aTabSeparator);
					}

					// Checking the is MS-MS Intensity is there or not
					if(isMSMSIntensity)
					{
						// A precursor intensity of zero or less gives a blank cell.
						if(aDefaultParameter.getPrecursorIntensity() > 0)
							aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);
						else
							aFileWriter.write(aTabSeparator);
					}

					// Checking for the No of Hits
					if(isMSMSNoOfHits)
					{
						// getting the No of Hits String
						String aNoOfHitsStr = String.valueOf(aMetaboliteModule.getMSMSTotalNoOfHits(aProfileNo));

						// appending No of Hits String to buffer
						aFileWriter.write(aNoOfHitsStr + aTabSeparator);
					}

					// Checking for the MSMS Hits
					if(isMSMSNumberOfMSMS)
					{
						// appending MSMS Hits String to buffer
						aFileWriter.write("" + aTabSeparator);
					}

					// Checking the is MS-MS Scan Number is there or not
					if(isMSMSScanNumberForMSMS && aScanNumberMap != null)
					{
						if (aScanNumberMap.get(aProfileNo) != null) 
						{
							// appending scan number String to buffer
							aFileWriter.write(aScanNumberMap.get(aProfileNo)
									+ aTabSeparator);
						} 
						else 
						{
							// appending blank value in place of scan number
							aFileWriter.write("" + aTabSeparator);
						}
					}

					// Checking the Max Fold Change is let or not
					if(isMSMSMaxFoldChange)
					{
						String aMaxFoldValue = "";
						if(aPValue_MaxFold_List != null)
							aMaxFoldValue = aPValue_MaxFold_List.get(MAX_FOLD_CHANGE_INDEX).toString();
						
						// appending Max Fold Change String to buffer
						aFileWriter.write(aMaxFoldValue + aTabSeparator);
					}

					// Checking the P Value is let or not
					if(isMSMSPValue)
					{
						String aPValue = "";
						if(aPValue_MaxFold_List != null)
							aPValue = aPValue_MaxFold_List.get(PVALUE_INDEX).toString();
						
						// appending P Value String to buffer
						aFileWriter.write(aPValue + aTabSeparator);
					}

					// Loop counter, Metabolite No and Charge
					int aLoopCounter = 0, aMetaboliteNo = 0, aCharge = 0;
					// New Chemical Composition
					String aNewComposition = "", aComposition = "";
					//Mode String
					String aModestr = "+", aAdductStr = "";

					// Checking the is MSMS Chemical Composition is there or not
					if(isMSMSChemicalComposition)
					{
						// This reuses the parameters already fetched for the M/Z column when that
						// column is on. Otherwise they are fetched here.
						if(aMSMSDataSearchParameters == null)
						{
							aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().
											getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, 8);
						}

						if(aMSMSDataSearchParameters != null)
						{
							// Initializing the mode String
							aModestr = "+";
							aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();

							// Negative polarity switches both the sign and the adduct to the
							// negative mode value. Any other polarity keeps "+" and the positive
							// mode value.
							if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
							{
								aModestr = "-";
								aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
							}

							// checking for the charge from aMSMSDataSearchParameters
							if(aMSMSDataSearchParameters.getDBSourceList() != null)
								aCharge = Integer.parseInt(aMSMSDataSearchParameters.getPrecursorIonChargeState());
							else // Manual Search
								aCharge = aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState();
						}
					}

					if(aMSMSDataResultSet != null)
					{
						// Map to maintain the metabolite_no and its information
						Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
						
						// Map to maintain the metabolite_no and its NISTInfo
						Map<Integer, NISTFragmentInfo> aMetaboliteNoAndNISTInfoMap = new HashMap<Integer, NISTFragmentInfo>();
						
						while(aMSMSDataResultSet.next())
						{
							int aMetaboliteNumber = aMSMSDataResultSet.getInt("METABOLITENO");
							int aFragmentNumber = aMSMSDataResultSet.getInt("FRAGMENT_NO");
							
							MetaboliteInfo aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNumber);
							// The NIST info is cached by metabolite number only. The fragment
							// number from the first row seen for a metabolite is used for all its
							// later rows.
							NISTFragmentInfo aNISTFragmentInfo = aMetaboliteNoAndNISTInfoMap.get(aMetaboliteNumber);
							
							// if object is not exist, then load from database
							if(aMetaboliteInfo == null){
								// getting the metabolite information by metabolite no
								aMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(aMetaboliteNumber);
								aMetabolite_No_Info_Map.put(aMetaboliteNumber, aMetaboliteInfo);
							}
							
							// if object is not exist, then load from database
							if(aNISTFragmentInfo == null){
								// A null result is stored as well. The next row of the same
								// metabolite then finds null in the map and queries again.
								aNISTFragmentInfo = itsTopFrame.getFragmentManager().getFragmentModule().getNistFragmentInfo(aMetaboliteNumber, aFragmentNumber);
								aMetaboliteNoAndNISTInfoMap.put(aMetaboliteNumber, aNISTFragmentInfo);
							}							
							
							String aMetaboliteID = aMetaboliteInfo.getMetaboliteID();
							double aMSMS_Mass = aMetaboliteInfo.getMass();
							String aMSMSKingdom = aMetaboliteInfo.getKingdom();
							String aMSMSSuperClass = aMetaboliteInfo.getSuperClass();
							String aMSMSSubClass = aMetaboliteInfo.getSubClass();
							String aMSMSClass = aMetaboliteInfo.getMainClass();
							String aMSMSCASRegistryNum=aMetaboliteInfo.getCasRegistryNumber();
							
							String aMSMSIonization = "";
							float aMSMSCollisionEnergy = 0.0f;
							String aMSMSInstrument = "";
							String aMSMSInstrumentType = "";
							
							if(aNISTFragmentInfo != null){
								aMSMSIonization = aNISTFragmentInfo.getIonization();
								aMSMSCollisionEnergy = aNISTFragmentInfo.getCollisionEnergy();
								aMSMSInstrument = aNISTFragmentInfo.getInstrument();
								aMSMSInstrumentType = aNISTFragmentInfo.getInstrumentType();
							}
							
							// Fill in with Metabolite No only when Abbreviation or Matched Ions Export is requested.
							if(isMSMSAbbreviation || isMatchedIons)
								aMetaboliteNo = aMetaboliteNumber;

							String aCellString = "";

							if(isMSMSChemicalComposition)
							{
								aNewComposition = "";
								aComposition = aMetaboliteInfo.getComposition();

								// replacing M in the adduct string with the composition
								if(aAdductStr.length() > 0)
								{
									// Only the first 'M' of the adduct is replaced by the
									// composition. For example "[M+H]" with "C6H12O6" gives
									// "[C6H12O6+H]". An empty adduct, or one without 'M', leaves
									// the composition alone.
									aMIndex = aAdductStr.indexOf('M');
									if(aMIndex != -1)
									{
										aAdduct = new StringBuffer(aAdductStr);
										aNewComposition = aAdduct.substring(0, aMIndex) + aComposition + aAdduct.substring(aMIndex + 1, aAdduct.length());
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
								
								// The HTML wrapper is built and stripped right after, leaving
								// composition, space, charge and sign. For example charge 1 in
								// negative mode gives "C6H12O6 1-".
								String aIonTypeTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";

								// Creating the reader
								aIonTypeReader = new StringReader(aIonTypeTempStr);

								// variable to make the formatted Ion Type String
								aIonTypeElement = null;

								try
								{
									aIonTypeTempStr = aIonTypeTempStr.replaceAll("<html>", "");
									aIonTypeTempStr = aIonTypeTempStr.replaceAll("<sup>" ,"");
									aIonTypeTempStr = aIonTypeTempStr.replaceAll("</sup></html>", "");

									// ArrayList to hold the tokens
									aIonTypeList = new ArrayList();
									// With a single element, aIonTypeElement ends up as the
									// stripped string.
									aIonTypeList.add(aIonTypeTempStr);

									// for loop to iterate over the lines
									for(int z = 0; z < aIonTypeList.size(); z++)
									{
										// for loop to iterate over the tokens
										for(int c = 0; c < aIonTypeList.size(); c++)
										{
											aIonTypeElement = (String)aIonTypeList.get(z);
										}
									}
								}
								catch(Exception theEx)
								{
									theEx.printStackTrace();
								}

								if(aIonTypeElement != null)
								{
									aCellString += aIonTypeElement;
								}

								// getting the first occurence of comma                           	     
								int aCommaIndex = aCellString.indexOf(',');

								if (aCommaIndex != -1) 
								{
									aCellString = aCellString.substring(1, aCommaIndex) +
													aCellString.substring(aCommaIndex + 1, aCellString.length() - 1);
								}
								aFileWriter.write(aCellString + aTabSeparator);
							}

							// The abbreviation map is loaded only when this column is selected,
							// and it is read only then.
							if(isMSMSAbbreviation)
								aFileWriter.write(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo)) + aTabSeparator);
							if(isMSMSCASRegistryNum)
								aFileWriter.write(aMSMSCASRegistryNum + aTabSeparator);
							if(isMSMSDeltaMass || isMSMSMetaboliteScore)
							{
								aCellString = "";

								if(isMSMSDeltaMass)
								{
									String aMSMSDeltaMass = "";

									if(aMSMSDataSearchParameters != null)
									{
										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) +
														" " + aMSMSDataSearchParameters.getPrecursorIonUnit();
									}
									else
									{
										aMSMSDataSearchParameters =
										itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(
																			aProfileNo, 8);

										aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS")) +
														" " + aMSMSDataSearchParameters.getPrecursorIonUnit();
										// Reset to null after use, so the charge and adduct steps
										// below fetch the parameters again rather than treating
										// them as already loaded.
										aMSMSDataSearchParameters = null;
									}

									if(aMSMSDeltaMass.length() > 0)
										aCellString += aMSMSDeltaMass;
								}
								if(aCellString.length()>0)
									aFileWriter.write(aCellString + aTabSeparator);
							}
							if(isMSMSMetaboliteScore)
							{
								String aMSMSMetaboliteScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
								aFileWriter.write(aMSMSMetaboliteScore + aTabSeparator);
							}
							if(isPatternScore)
							{
								// getting the Fragment No and Score Map
								Map<Integer, Double> aFragmentNoAndScoreMap = (Map<Integer, Double>) aMSMSDataResultSet.getObject("FRAGMENTNO_PATTERN_SCORE");
								// Getting the FragmentNo which has Max Value
								int aMaxValueFragmentNo = aMSMSDataResultSet.getInt("FRAGMENT_NO");
								if(aFragmentNoAndScoreMap != null && aFragmentNoAndScoreMap.size() > 0
										&& aFragmentNoAndScoreMap.containsKey(aMaxValueFragmentNo))
								{
									// getting the PatternScore
									String aMSMSPatternScore = aDecimalFormat.format(aFragmentNoAndScoreMap.get(aMaxValueFragmentNo));
									aFileWriter.write(aMSMSPatternScore + aTabSeparator);
								}
								else
								{
									aFileWriter.write(aTabSeparator);
								}
							}
							if(isMSMSMass)
								aFileWriter.write(aMSMS_Mass + aTabSeparator);

							if(isMSMSMetaboliteId)
								aFileWriter.write(aMetaboliteID + aTabSeparator);

							if(isMSMSKingdom)
								aFileWriter.write(aMSMSKingdom + aTabSeparator);

							if(isMSMSSuperClass)
								aFileWriter.write(aMSMSSuperClass + aTabSeparator);

							if(isMSMSSubClass)
								aFileWriter.write(aMSMSSubClass + aTabSeparator);

							if(isMSMSClass)
								aFileWriter.write(aMSMSClass + aTabSeparator);

							if(isMSMSIonization)
								aFileWriter.write(aMSMSIonization + aTabSeparator);

							// Checking the is MSMS Charge state is there or not
							if(isMSMSChargeState)
							{
								if(aMSMSDataSearchParameters == null)
								{
									aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().
											getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, 8);
								}

								if(aMSMSDataSearchParameters != null)
								{
									// checking for the charge from aMSMSDataSearchParameters
									if(aMSMSDataSearchParameters.getDBSourceList() != null)
										aCharge = Integer.parseInt(aMSMSDataSearchParameters.getPrecursorIonChargeState());
									else // Manual Search
										aCharge = aMSMSDataSearchParameters.getExperimentalPrecursorIonChargeState();
								}

								aFileWriter.write(aCharge + aTabSeparator);
							}
							
							if(isMSMSInstrument)
								aFileWriter.write(aMSMSInstrument + aTabSeparator);

							if(isMSMSInstrumentType)
								aFileWriter.write(aMSMSInstrumentType + aTabSeparator);

							if(isMSMSCollisionEnergy)
								aFileWriter.write(aMSMSCollisionEnergy + aTabSeparator);
							
							// Checking the is MSMS Adduct state is there or not
							if(isMSMSAdduct)
							{
								if(aMSMSDataSearchParameters == null)
								{
									aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().
											getMetaboliteModule().getMSMSDataSearchParam(aProfileNo, 8);
								}

								if(aMSMSDataSearchParameters != null)
								{
									aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
									if(aMSMSDataSearchParameters.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
									{
										aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
									}
								}

								aFileWriter.write(aAdductStr + aTabSeparator);
							}
							
							if(isMatchedIons)
							{
								// Intensity type 1 writes the parsed form of the matched-ion
								// string. Any other type writes the stored string as it is.
								if(aGenerateReportHTPSearchResultsParam.getIntensityType() == 1)
									aFileWriter.write(aMetaboliteModule.parseMatchedIonMZIntensityString((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo))) + aTabSeparator);
								else
									aFileWriter.write((String)itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo)) + aTabSeparator);
							}

							aLoopCounter++;

							// Stops after aMaxNoOfMetabolitesToExport rows of this profile. The
							// counter is at least 1 when compared, so a maximum of 0 or less never
							// triggers this break.
							if(aLoopCounter == aMaxNoOfMetabolitesToExport)
								break;
						}// End of while(aMSMSDataResultSet.next())
						// Closed after each profile. A new result set is fetched for the next one.
						aMSMSDataResultSet.close();
					}// End of if(aMSMSDataResultSet != null)
					aFileWriter.newLine();
					// Flushed after each profile so its finished line reaches the file.
					aFileWriter.flush();
				}// End of for(int i=0; i < aMSMSProfileNoList.size(); i++)
			} // End for MSMS

			// closing the file writer
			aFileWriter.close();
		} // try
		catch(FileNotFoundException theEx)
		{
			// This message is shown when the output file cannot be opened. Other exceptions are
			// only printed.
			javax.swing.JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception theEx)
		{
			// printing the stack Trace
			theEx.printStackTrace();
		}

	}
}
