package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.GenerateReportHTPSearchResultsParam;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.ProfileData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.database.MetaboliteModule;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.StringReader;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

/**
 * Writes the high-throughput search results of a set of profiles into one tab-separated report
 * file.
 */
public class ExportManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	
	private MetaboliteModule itsMetaboliteModule;
	
	private Map itsMetaboliteNoMZIntensityDetailsMap;
	private Map itsMetaboliteNoAbbrMap;
	
	
	/**
	 * Writes one report for the given profiles. MS profiles come first as separate blocks,
	 * followed by one shared MS/MS table. The file is overwritten if it exists.
	 */
	public void exportHTPSearchResults(GenerateReportHTPSearchResultsParam theGenerateReportHTPSearchResultsParam,List theProfileNoList, String theProjectNameFolderPath,int theHTPProcessID, String theFileExtension) {
		File aReportFile = null;
		String aTabSeparator = new String("\t");
		GenerateReportHTPSearchResultsParam aGenerateReportHTPSearchResultsParam = theGenerateReportHTPSearchResultsParam;
		try {
			// The report path is the project folder, the localized folder name, "_" and the
			// process ID plus the extension. For example, process 7 with ".txt" gives
			// "<folder>/<name>_7.txt".
			String aExportFilePath = theProjectNameFolderPath + File.separator +MenuBundle.getValue("HTP_GENERATING_REPORT_FOLDER_NAME") + "_" + theHTPProcessID + theFileExtension;

			aReportFile = new File(aExportFilePath);
		    BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aReportFile));
		    
		    // This value is the maximum number of metabolites per MS/MS profile and also the
		    // number of rank column groups in the header.
		    int aMaxNoOfMetabolitesToExport = aGenerateReportHTPSearchResultsParam.getPredictedStructureValue();

		    boolean aIsHeadersToWrite = true;
		    
			Vector aResultsVector = null;
			
			List aMSMSProfileNoList = new ArrayList();
			
			boolean aIsDriftTimeAvailable = false;
			
			Map aMByZNoOfHitsMap = null;
			
			//MS HTP Parameters
			boolean isMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSRetentionTime();
			boolean isMSDriftTime = aGenerateReportHTPSearchResultsParam.getMSDriftTime();
			boolean isMSMByZ = aGenerateReportHTPSearchResultsParam.getMSMByZ();
			boolean isMSIntensity = aGenerateReportHTPSearchResultsParam.getMSIntensity();
			boolean isNoOfHits = aGenerateReportHTPSearchResultsParam.getIsNoOfHits();
			boolean isMSIonType = aGenerateReportHTPSearchResultsParam.getMSIonType();
			boolean isMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSAbbreviation();
			boolean isMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSDeltaMass();
			
			ProfileData aProfileData  = null;
			MetaboliteModule aMetaboliteModule = itsTopFrame.getMetaboliteManager().getMetaboliteModule();
			
			MSDataSearchParameters aMSDataSearchParameters = null;
			String aErrTolUnit = "";
			
			String aExperimentalMZStr = "";
			
			Vector aRowDataVector = null;
			
			int aVectorIndex = -1;
			
			StringReader aIonTypeReader = null;
			
			StringBuffer aIonTypeStrBuffer = null;
			
			ArrayList aIonTypeList = null;
			for(int i=0;i<theProfileNoList.size();i++) {
				int aProfileNo = (Integer)theProfileNoList.get(i);
				int aMSLevel = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo).getMSLevel();
				// MS levels 0 and 1 are written immediately as one block per profile. All other
				// levels are collected and written afterwards as a single MS/MS table, so MS
				// blocks always precede it.
				if(aMSLevel==0 || aMSLevel==1) {
					aProfileData  = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
					String aProfileName = aProfileData.getProfileName();
					String aParentName = aProfileData.getParentName();
					if(aParentName==null) {
						aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aProfileName);
						aFileWriter.newLine();
					}else {
						aFileWriter.write(MenuBundle.getValue("FILE_NAME") + ": " + aTabSeparator + aParentName);
						aFileWriter.newLine();
						aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + ": " + aTabSeparator + aProfileName);
						aFileWriter.newLine();
					}
					aFileWriter.write(MenuBundle.getValue("MSLEVEL") + ": " + aTabSeparator + aMSLevel);
					aFileWriter.newLine();
					aFileWriter.newLine();
					
					// Reset for each profile, since the flag is reused across iterations.
					aIsDriftTimeAvailable = false;
					// Drift time exists only for profile type 4 read through the MSE file filter.
					if(aProfileData.getProfile_Type()==4 && aProfileData.getFileType().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
						aIsDriftTimeAvailable = true;
					}
					
					aResultsVector = aMetaboliteModule.getMSDataHTPSearchResultDataVectorForExport(aProfileNo,getMSHTPReportColumnNames(aIsDriftTimeAvailable,aGenerateReportHTPSearchResultsParam),theFileExtension,aIsDriftTimeAvailable,aGenerateReportHTPSearchResultsParam,"",null,null);
					
					//Write column headers
					if(isMSRetentionTime) {
						aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
					}
					if(aIsDriftTimeAvailable && isMSDriftTime) {
						aFileWriter.write(MenuBundle.getValue("DRIFT_TIME") + aTabSeparator);
					}
					if(isMSMByZ) {
						aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
					}
					if(isMSIntensity) {
						aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
					}
					if(isNoOfHits) {
						aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
					}
					if(isMSIonType) {
						aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);	
					}
					if(isMSAbbreviation) {
						aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
					}
					aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
					
					if(isMSDeltaMass) {
						aMSDataSearchParameters=aMetaboliteModule.getMSDataSearchParam(aProfileNo,4);
						// Without search parameters the unit stays empty, giving a header ending
						// in "()".
						aErrTolUnit = "";
						if(aMSDataSearchParameters!=null) {
							aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
						}
						aFileWriter.write(MenuBundle.getValue("DELTA_MASS") +"("+ aErrTolUnit + ")" + aTabSeparator );
					}
					
					aFileWriter.newLine();
					aMByZNoOfHitsMap=aMetaboliteModule.getMByZNoOfHitsMap();
					// Each row vector is read by a running index in a fixed order: metabolite ID
					// first, then experimental m/z, retention time, drift time, intensity, ion
					// type, abbreviation and delta mass. Each field after the ID is present only
					// when its flag is set. Reordering or skipping any increment shifts every
					// later field into the wrong column.
					for(int j=0;j< aResultsVector.size();j++) {
						aVectorIndex = -1;
						aRowDataVector = (Vector)aResultsVector.get(j);
						aVectorIndex++;
						String aMetaboliteID = aRowDataVector.get(aVectorIndex).toString();
						// The m/z value is read when either the m/z or the hit-count column is
						// selected, because the hit-count map is keyed by this same m/z string.
						if(isMSMByZ || isNoOfHits) {
							aVectorIndex++;
							aExperimentalMZStr = aRowDataVector.get(aVectorIndex).toString();
						}
						if(isMSRetentionTime) {
							aVectorIndex++;
							String aRetentionTimeStr = aRowDataVector.get(aVectorIndex).toString();
							// A retention or drift time of zero is written as a blank cell. A
							// non-numeric value throws and ends the whole export through the outer
							// catch.
							if((new Double(aRetentionTimeStr)).doubleValue()==0) {
								aFileWriter.write(" " + aTabSeparator);
							}else {
								aFileWriter.write(aRetentionTimeStr + aTabSeparator);
							}
						}
						if(aIsDriftTimeAvailable && isMSDriftTime) {
							aVectorIndex++;
							String aDriftTimeStr = aRowDataVector.get(aVectorIndex).toString();
							if((new Double(aDriftTimeStr)).doubleValue()==0) {
								aFileWriter.write(" " + aTabSeparator);
							}else {
								aFileWriter.write(aDriftTimeStr + aTabSeparator);
							}
						}
						if(isMSMByZ) {
							aFileWriter.write(aExperimentalMZStr + aTabSeparator);
						}
						
						if(isMSIntensity) {
							aFileWriter.write(aRowDataVector.get(++aVectorIndex).toString() + aTabSeparator);
						} 
						if(isNoOfHits) {
							aFileWriter.write(aMByZNoOfHitsMap.get(aExperimentalMZStr).toString() + aTabSeparator);
						}
						if(isMSIonType) {
							aVectorIndex++;
							String aIonTypeString = aRowDataVector.get(aVectorIndex).toString();
							String aIonTypeTempStr = new String(aIonTypeString);
							aIonTypeReader =new StringReader(aIonTypeTempStr);
							aIonTypeStrBuffer = new StringBuffer("");
							try {
								aIonTypeList = new ArrayList();
								aIonTypeList.add(aIonTypeTempStr);
								for(int z=0;z<aIonTypeList.size();z++) {
								   	for(int k=0;k<((List)aIonTypeList.get(z)).size();k++) {
								   		aIonTypeStrBuffer.append(((List)aIonTypeList.get(z)).get(k));
								   	}
							    }
							}catch(Exception theEx) {
								theEx.printStackTrace();
							}
							
							aFileWriter.write(aIonTypeStrBuffer + aTabSeparator);
						}
						
						if(isMSAbbreviation) {
							aVectorIndex++;
							aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);	
						}
						
						// The metabolite ID is read first from the vector but written after the
						// abbreviation, to match the header order above.
						aFileWriter.write(aMetaboliteID + aTabSeparator);
						if(isMSDeltaMass) {
							aVectorIndex++;
							aFileWriter.write(aRowDataVector.get(aVectorIndex) + aTabSeparator);	
						}
						aFileWriter.newLine();
					}
					aFileWriter.newLine();
					aFileWriter.newLine();
				}else {
					aMSMSProfileNoList.add(new Integer(aProfileNo));
				}
			}
			
			
			
			
			String aPreviousProfileParentName = "";
			
			String aFileType = "";
			String aPreviousFileType = "";
			if(aMSMSProfileNoList.size()>0) {
				//MS/MS Parameters
				boolean isMSMSAbbreviation = aGenerateReportHTPSearchResultsParam.getMSMSAbbreviation();
				boolean isMSMSRetentionTime = aGenerateReportHTPSearchResultsParam.getMSMSRetentionTime();
				boolean isMSMSExperimentalMByZ = aGenerateReportHTPSearchResultsParam.getMSMSExperimentalMByZ();
				boolean isMSMSIntensity = aGenerateReportHTPSearchResultsParam.getMSMSIntensity();
				boolean isMSMSNoOfHits = aGenerateReportHTPSearchResultsParam.getIsMSMSNoOfHits();
				boolean isMSMSDeltaMass = aGenerateReportHTPSearchResultsParam.getMSMSDeltaMass();
				boolean isMSMSMetaboliteScore = aGenerateReportHTPSearchResultsParam.getMSMSMetaboliteScore();
				boolean isMatchedIons = aGenerateReportHTPSearchResultsParam.getIsMatchedIons();
				boolean isMSMSChemicalComposition = aGenerateReportHTPSearchResultsParam.getMSMSChemicalComposition();
				//MS/MS Parameters
				
				MSMSDataSearchParameters aMSMSDataSearchParameters = aMetaboliteModule.getMSMSDataSearchParam((Integer)aMSMSProfileNoList.get(0),8);
				aErrTolUnit = "";
				if(aMSMSDataSearchParameters!=null) {
					aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
				}
				
				// Always at least one decimal and at most four, for example 5 -> "5.0" and
				// 12.3456789 -> "12.3457".
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
			
				ResultSet aMSMSDataResultSet = null;
				
				int aMIndex = -1;
				int aCommaIndex = -1;
				List aMetaboliteNoList = null;
				DefaultParameter aDefaultParameter=null;
				String aIonTypeElement = null;
				int aLoopCounter = 0;
				int aMetaboliteNo = 0;
				int aCharge = 0;
				String aNewComposition="",aComposition="";
				
				String aModestr = "+";
				
				String aAdductStr = "";
			
				for(int i=0;i<aMSMSProfileNoList.size();i++) {
					int aProfileNo = (Integer)aMSMSProfileNoList.get(i);
					aProfileData  = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileData(aProfileNo);
					String aProfileName = aProfileData.getProfileName();
					String aParentName = aProfileData.getParentName();
					aFileType = aProfileData.getFileType();
			
					aMetaboliteNoList = aMetaboliteModule.getMinDelMassForSameRankMetaboliteNosList(aProfileNo,aMaxNoOfMetabolitesToExport);
					
					aDefaultParameter = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNo);
					
					// These fields are replaced for every MS/MS profile. The abbreviation map
					// stays null unless abbreviations are requested.
					itsMetaboliteNoMZIntensityDetailsMap = aMetaboliteModule.getMZIntensityDetailsForHTPPKLExportMap(new Integer(aProfileNo),aMetaboliteNoList); 
					
					itsMetaboliteNoAbbrMap = null;
					
					if(isMSMSAbbreviation) {
						itsMetaboliteNoAbbrMap = aMetaboliteModule.getMetaboliteNoAbbreviationMap(aMetaboliteNoList);
					}
					
					aMSMSDataResultSet = aMetaboliteModule.getMSMSSearchDataResultSetForHTPExport(aProfileNo,aMetaboliteNoList,aMaxNoOfMetabolitesToExport,getMSMSHTPReportColumnNames(aGenerateReportHTPSearchResultsParam));
			
					// Headers are written once, before the first MS/MS profile's row, so all MS/MS
					// profiles share one table. The unit in them comes from the first MS/MS
					// profile only.
					if(aIsHeadersToWrite) {
						aIsHeadersToWrite = false;
						//Headers Information
						aFileWriter.write(MenuBundle.getValue("FILE_NAME")  + aTabSeparator);
						aFileWriter.write(MenuBundle.getValue("SCAN_NAME") + aTabSeparator);
						aFileWriter.write(MenuBundle.getValue("MSLEVEL") + aTabSeparator);
						
						if(isMSMSRetentionTime) {
							aFileWriter.write(MenuBundle.getValue("RETENTION_TIME") + aTabSeparator);
						}
						if(isMSMSExperimentalMByZ) {
							aFileWriter.write(MenuBundle.getValue("M_BY_Z") + aTabSeparator);
						}
						if(isMSMSIntensity) {
							aFileWriter.write(MenuBundle.getValue("INTENSITY") + aTabSeparator);
						}
						if(isMSMSNoOfHits){
							aFileWriter.write(MenuBundle.getValue("NO_OF_HITS") + aTabSeparator);
						}
						
						// The first header row puts one rank label per metabolite slot, followed
						// by one tab per sub-column it spans. For example, with composition and ID
						// selected and a maximum of 2, it writes "label1\t\tlabel2\t\t".
						for(int j=1;j<=aMaxNoOfMetabolitesToExport;j++) {
							aFileWriter.write(MenuBundle.getValue("METABOLITE_RANK_LABEL")+j);
							if(isMSMSChemicalComposition) {
								aFileWriter.write(aTabSeparator);
							}
							if(isMSMSAbbreviation) {
								aFileWriter.write(aTabSeparator);
							}
							
							aFileWriter.write(aTabSeparator);
							if(isMSMSDeltaMass || isMSMSMetaboliteScore) {
								aFileWriter.write(aTabSeparator);
							}
							if(isMatchedIons) {
								aFileWriter.write(aTabSeparator);
							}
						}
						aFileWriter.newLine();
						
			
						// These three tabs leave the file, scan and MS-level cells empty, so the
						// sub-column names below line up under their rank labels.
						aFileWriter.write(aTabSeparator);
						aFileWriter.write(aTabSeparator);
						aFileWriter.write(aTabSeparator);
						if(isMSMSRetentionTime) {
							aFileWriter.write(aTabSeparator);
						}
						if(isMSMSExperimentalMByZ) {
							aFileWriter.write(aTabSeparator);
						}
						if(isMSMSIntensity) {
							aFileWriter.write(aTabSeparator);
						}
						if(isMSMSNoOfHits) {
							aFileWriter.write(aTabSeparator);
						}
						
						String aCellString="";
						
						for(int j=1;j<=aMaxNoOfMetabolitesToExport;j++) {
							if(isMSMSChemicalComposition) {
								aFileWriter.write(MenuBundle.getValue("CHEMICAL_COMPOSITION") + aTabSeparator);
							}
							if(isMSMSAbbreviation) {
								aFileWriter.write(MenuBundle.getValue("ABBR") + aTabSeparator);
							}
							
							aFileWriter.write(MenuBundle.getValue("METABOLITE_ID_LBL") + aTabSeparator);
							// Delta mass and score share one cell, joined by " / ", for example
							// "0.0012 / 0.85".
							if(isMSMSDeltaMass || isMSMSMetaboliteScore) {
								aCellString="";
								if(isMSMSDeltaMass) {
									aCellString += MenuBundle.getValue("DELTA_MASS") +"(" + aErrTolUnit+")";
								}
								if(isMSMSMetaboliteScore) {
									if(aCellString.length()>0)
										aCellString += " / "; 
									aCellString += MenuBundle.getValue("SCORE");
								}
								aFileWriter.write(aCellString + aTabSeparator);
							}
							if(isMatchedIons) {
								aFileWriter.write(MenuBundle.getValue("MATCHED_IONS") + aTabSeparator);
							}
						}
						aFileWriter.newLine();
					}
					
					
					
					// A blank line starts a new group before every row except the first. This
					// happens when the parent name is missing, empty or differs from the previous
					// row's, or when the file type changes. Rows without a parent therefore each
					// stand alone.
					if(i>0 && (aParentName==null || aParentName.isEmpty() || !aParentName.equals(aPreviousProfileParentName) ||  !aFileType.equals(aPreviousFileType))) {
						aFileWriter.newLine();
					}
			
					aPreviousProfileParentName = aParentName;
					aPreviousFileType = aFileType;
			
			
					// With no parent, the profile name goes into the file-name column and the scan
					// column stays empty.
					if(aParentName==null) {
						aFileWriter.write(aProfileName + aTabSeparator);
						aFileWriter.write(aTabSeparator);
					}else {
						aFileWriter.write(aParentName + aTabSeparator);
						aFileWriter.write(aProfileName + aTabSeparator);
					}
					aFileWriter.write(aDefaultParameter.getMSLevel() + aTabSeparator);
					if(isMSMSRetentionTime) {
						// An empty retention time, or a precursor m/z or intensity of zero or
						// less, gives a blank cell so the columns stay aligned.
						if(aDefaultParameter.getRetentionTime().length()>0) {
							aFileWriter.write(aDecimalFormat.format((new Double(aDefaultParameter.getRetentionTime()))) + aTabSeparator);	
						}else {
							aFileWriter.write(aTabSeparator);	
						}
					}
					if(isMSMSExperimentalMByZ) {
						if(aDefaultParameter.getPrecursorMbyZ()>0) {
							aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorMbyZ()) + aTabSeparator);	
						}else {
							aFileWriter.write(aTabSeparator);	
						}
					}
					if(isMSMSIntensity) {
						if(aDefaultParameter.getPrecursorIntensity()>0) {
							aFileWriter.write(aDecimalFormat.format(aDefaultParameter.getPrecursorIntensity()) + aTabSeparator);	
						}else {
							aFileWriter.write(aTabSeparator);	
						}
					}
					if(isMSMSNoOfHits) {
						aFileWriter.write(aMetaboliteModule.getMSMSTotalNoOfHits(aProfileNo) + aTabSeparator);
					}
					
					aLoopCounter = 0;
					aMetaboliteNo = 0;
					aCharge = 0;
					aNewComposition = "";
					aComposition = "";
					aModestr = "+";
					aAdductStr = "";
					// The adduct pattern, sign and charge default to empty, "+" and 0, and stay so
					// when no search parameters exist for the profile. Negative polarity switches
					// to the negative-mode pattern and "-".
					if(isMSMSChemicalComposition) {
						aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNo,8);
						if(aMSMSDataSearchParameters!=null) {
							aModestr = "+";
							aAdductStr = aMSMSDataSearchParameters.getPositiveModeValue();
							if((aMSMSDataSearchParameters.getPolarity()).equals(MenuBundle.getValue("NEGATIVE"))) {
								aModestr = "-";
								aAdductStr = aMSMSDataSearchParameters.getNegativeModeValue();
							}
							aCharge = new Integer(aMSMSDataSearchParameters.getPrecursorIonChargeState()).intValue();
						}
					}
			
					if(aMSMSDataResultSet!=null) {
						MetaboliteInfo aMetaboliteInfo = null;
						// Metabolite details are cached per metabolite number for this profile
						// only, so repeated rows do not fetch them again.
						Map<Integer,MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();
						while(aMSMSDataResultSet.next()) {
							int aMetaboliteNumber = aMSMSDataResultSet.getInt("METABOLITENO");
							aMetaboliteInfo = aMetabolite_No_Info_Map.get(aMetaboliteNumber);
							if(aMetaboliteInfo==null) {
								aMetaboliteInfo = itsMetaboliteModule.getMetaboliteInfo(aMetaboliteNumber);
								aMetabolite_No_Info_Map.put(aMetaboliteNumber, aMetaboliteInfo);
							}
							String aMetaboliteID = aMetaboliteInfo.getMetaboliteID();
							// The number is kept only when the abbreviation or matched-ion lookups
							// below need it.
							if(isMSMSAbbreviation || isMatchedIons) {
								aMetaboliteNo = aMetaboliteNumber;
							}
							
							String aCellString = "";
							if(isMSMSChemicalComposition) {
								aNewComposition = "";
								aComposition = aMetaboliteInfo.getComposition();
								// The first 'M' of the adduct pattern is replaced by the
								// metabolite composition. For example, "[M+H]" with "C6H12O6"
								// gives "[C6H12O6+H]". Without an 'M' the composition is used
								// unchanged.
								if(aAdductStr.length() > 0){
									aMIndex = aAdductStr.indexOf('M');


									if(aMIndex != -1){
										StringBuffer aAdduct = new StringBuffer(aAdductStr);
										aNewComposition = aAdduct.substring(0, aMIndex) +  aComposition + aAdduct.substring(aMIndex+1, aAdduct.length());
									}else{
										aNewComposition = aComposition;
									}
								} else {
									aNewComposition = aComposition;
								}
								
								// The charge and sign are set as a superscript, for example
								// "<html>C6H12O6<sup> 1+</sup></html>".
								String aTempStr = "<html>" + aNewComposition + "<sup> " + aCharge + aModestr + "</sup></html>";
								
								aIonTypeReader =new StringReader(aTempStr);
								aIonTypeElement = null;
								
								try {
									aIonTypeList = new ArrayList();
									aIonTypeList.add(aTempStr);
									
								    for(int z=0;z<aIonTypeList.size();z++) {
								    	for(int c=0;c<aIonTypeList.size();c++) {
								    		aIonTypeElement = (String)aIonTypeList.get(z);
								    	}
								    }
								}catch(Exception theEx) {
									theEx.printStackTrace();
								}
								if(aIonTypeElement!=null) {
									aCellString+=aIonTypeElement;
								}
								// When the cell holds a comma, the first character, that comma and
								// the last character are dropped. For example, "[a,b]" becomes
								// "ab".
								aCommaIndex = aCellString.indexOf(',');
								if(aCommaIndex!=-1) {
									aCellString=aCellString.substring(1,aCommaIndex) + aCellString.substring(aCommaIndex+1, aCellString.length()-1);
								}
								
								aFileWriter.write(aCellString + aTabSeparator);	
							}
			
							
							if(isMSMSAbbreviation) {
								aFileWriter.write(itsMetaboliteNoAbbrMap.get(new Integer(aMetaboliteNo)) + aTabSeparator); 
							}
			
							aFileWriter.write(aMetaboliteID + aTabSeparator);
							if(isMSMSDeltaMass || isMSMSMetaboliteScore) {
								aCellString="";
								if(isMSMSDeltaMass) {
									String aMSMSDeltaMass = aDecimalFormat.format(aMSMSDataResultSet.getDouble("DELTAMASS"));
									if(aMSMSDeltaMass.length()>0) {
										aCellString+=aMSMSDeltaMass;
									}
								}
			
								if(isMSMSMetaboliteScore) {
									String aMSMSMetaboliteScore = aDecimalFormat.format(aMSMSDataResultSet.getDouble("SCORE"));
									if(aMSMSMetaboliteScore.length()>0) {
										if(aCellString.length()>0)
											aCellString+=" / "; 
										aCellString +=  aMSMSMetaboliteScore;
									}
			
								}
			
								if(aCellString.length()>0)
								 aFileWriter.write(aCellString + aTabSeparator);
							}
			
							if(isMatchedIons) {
								aFileWriter.write((String) itsMetaboliteNoMZIntensityDetailsMap.get(new Integer(aMetaboliteNo)) +  aTabSeparator);
							}
			
							// This stops after the configured number of metabolites per profile.
							// With a maximum of zero or less the count never matches, so every row
							// in the result set is written.
							aLoopCounter+=1;
			
							if(aLoopCounter==aMaxNoOfMetabolitesToExport) {
								break;
							}
						}
						// The result set is closed after each profile, since a new one is fetched
						// for the next.
						aMSMSDataResultSet.close();
					}
					aFileWriter.newLine();
					// Each MS/MS row is flushed as soon as it is complete.
					aFileWriter.flush();
				}
			}
			aFileWriter.close();
		}catch(FileNotFoundException theEx) {
			JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("FILE_IS_OPEN"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
		}catch(Exception theEx) {
			theEx.printStackTrace();
		}
	}
}
