package com.braderen.simmet.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.control.BrukerFidPeakListParser;
import com.braderen.simmet.control.BrukerFileParser;
import com.braderen.simmet.control.MZXMLFileParser;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.ParserFactory;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class ProfileManager extends AbstractManager
{
	private TopFrame itsTopFrame;
	
	private String itsActualFidFileName="";

	private ProfileModule itsProfileModule;

	/**
	 * The selection read by the background loader. It must be set before run() starts, since run()
	 * reads its length first.
	 */
	private File[] itsMultipleFileArray = null;
	
	/**
	 * Base names of files whose parse returned null.
	 */
	private List itsMSGLogFileList = new ArrayList();
	
	/**
	 * Maps a file or profile key to the list of scan numbers already loaded for it. Filled here
	 * and read by the parsers.
	 */
	private Map itsAlreadyLoadedScanNoListMap = new HashMap();
	
	private boolean isOpen=false;

	private boolean isToUseCompassXtractForBrukerFiles=false;
	
	// Loads the selected files of a multiple selection in the background, by file format,
	// and reports the progress on a progress bar dialog.
	private class MultipleLoadScanProgressBar implements Runnable
	{
		private String itsFileName;
		
		private List itsFileNameList;
		
		private List itsFidFilesPathList;
		
		private List itsBafYepFilesPathList;

		private int itsFileFormat;
		
		/**
		 * Passed on to the WIFF and Thermo parsers along with each file's index.
		 */
		private int itsAlreadyLoadedProfilesCount;
	
		private Map itsScanDataMap = null;
		
		private Map itsSampleVectorMap = null;
		
		private Map itsCycleExpVectorMap = null;
		
		/**
		 * Per Bruker profile: the data-available list returned by the text parser.
		 */
		private Map itsSelFileIsDataAvailableListMapForBruker = null;
		
		/**
		 * Per Bruker profile: the scan number to profile line data map returned by the text
		 * parser.
		 */
		private Map itsSelFileProfileLineDataMapForBruker = null;
		
		private SMProgressBarDlg aSMPrgBarDlg;
		
		/**
		 * This field hides the outer isOpen. Every isOpen in run() reads this field, which starts
		 * true, not the manager's own flag.
		 */
		boolean isOpen = true;
		
		private String itsBrukerFileType = "";
		
		private boolean itsIsPeakListAvailableForAnyProfileForFid=false;
		
		private boolean itsIsLineDataAvailableForAnyScanOfProfileForFid=false;
		
		private boolean itsIsProfileDataAvailableForAnyScanOfProfileForFid=false;
		
		/**
		 * One row vector per FID scan, collected across all profiles.
		 */
		private Vector itsRowVectorForFid;
		
		private Map itsProfileNameFidFilePathMapForFid = null;
		
		private Map itsProfileNameBafYepFilePathMap = null;
		
		private List itsErrorFidFilePathList = null;

		/**
		 * Dispatches on itsFileFormat. For codes other than 5, 6, 8, 11, 12 and 13, nothing is
		 * loaded and the dialog is left as it is.
		 */
		public void run()
		{		
			boolean aIsBruker = false;
			try
			{			
				Parser aParser = null;
				itsScanDataMap = new LinkedHashMap();				
				itsFileNameList = new ArrayList();
				// Initial bar maximum is the number of selected files. The Bruker branches reset
				// it to the number of profiles found.
				aSMPrgBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length);
				
				if(itsFileFormat == 6)
				{
					File aDefaultPath = null;
					String aSelFileName = "";
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					final int MZDATA_MZXML = 2;
					String MZDATA_FILE_TYPE = MenuBundle.getValue("MZDATA_FILE_TYPE");
					
					for(int i=0; i<itsMultipleFileArray.length; i++)
					{
						// Stops taking new files once the dialog reports option 2. Files already
						// handed to threads keep parsing.
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						aDefaultPath = itsMultipleFileArray[i];
						aSelFileName = aDefaultPath.getName();
						// Cuts the name at its first dot, so "run1.a.mzXML" becomes "run1". Files
						// that share a base name overwrite each other's map entries.
						if(aSelFileName.indexOf(".") != -1)
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						if(isOpen)
							itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML, MZDATA_FILE_TYPE));
						// Each file is parsed on its own thread, and all of them write into the
						// same scan map and file list. run() returns without waiting for these
						// threads.
						aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSMPrgBarDlg,aDefaultPath,itsFileFormat, aSelFileName,itsScanDataMap,itsFileNameList);
						aThread = new Thread(aParseMZDataMZXMLClass);	
						aThread.start();				
					}
					aThread = null;
					aParseMZDataMZXMLClass = null;
					aDefaultPath = null;
				}
				else if(itsFileFormat == 5)
				{
					String aFileType = MenuBundle.getValue("MZXML");
					final int MZDATA_MZXML = 2;
					 String MZXML = aFileType;
					ParseMZDataMZXMLClass aParseMZDataMZXMLClass = null;
					Thread aThread = null;
					aParser = ParserFactory.getParser(5);
					((MZXMLFileParser)aParser).setSGProgressBar(aSMPrgBarDlg);
					String aSelFileName = null;
					boolean aIsActualFidFileNameBlank = false;
					// When no actual FID name is set, each file is keyed by its own base name.
					// Otherwise every file is keyed by the stored FID name.
					if(itsActualFidFileName.equals(""))
						aIsActualFidFileNameBlank = true;					
						for(int i=0; i<itsMultipleFileArray.length; i++)
						{
							if(aSMPrgBarDlg.getOption() == 2)
								return;							
							itsFileName = itsMultipleFileArray[i].toString();							
							aSelFileName = new File(itsFileName).getName();
							if(aSelFileName.indexOf(".") != -1)
								aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
							if(isOpen)
							{
								if(aIsActualFidFileNameBlank)
									itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,MZDATA_MZXML, MZXML));								
								else
									itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName, getAlreadyLoadedScanNoList(itsActualFidFileName,MZDATA_MZXML, MZXML));
							}
							if(aIsBruker)
							{
								itsFileNameList.add(itsFileName);
								itsScanDataMap.put(aSelFileName, (Map)aParser.parse(new File(itsFileName)));
							}
							else
							{
								aParseMZDataMZXMLClass = new ParseMZDataMZXMLClass(aSMPrgBarDlg,new File(itsFileName),itsFileFormat, aSelFileName,itsScanDataMap,itsFileNameList);
								aThread = new Thread(aParseMZDataMZXMLClass);	
								aThread.start();
							}
						}
				
				}
				else if(itsFileFormat == 8)
				{
					itsSampleVectorMap = new LinkedHashMap();
					itsCycleExpVectorMap = new LinkedHashMap();
					Collections.synchronizedMap(itsSampleVectorMap);
					Collections.synchronizedMap(itsCycleExpVectorMap);
					
					for(int i=0; i<itsMultipleFileArray.length; i++)
					{
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						File aDefaultPathFile = itsMultipleFileArray[i];
						String aSelFileName = aDefaultPathFile.getName();
						if(aSelFileName.indexOf(".") != -1)
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						
						final int WIFF_FILE_TYPE = 12;
						itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,WIFF_FILE_TYPE));
						
						// Unlike the other formats, already-loaded scan numbers are fetched for
						// every file without checking isOpen.
						ParseWiffClass aParseWiffClass = new ParseWiffClass(aSMPrgBarDlg,aDefaultPathFile,itsFileFormat, i,itsAlreadyLoadedProfilesCount,aSelFileName,itsSampleVectorMap,itsCycleExpVectorMap);
						aParseWiffClass.execute();
					}				
				}else if(itsFileFormat == 11){
					String aFileSep = System.getProperty("file.separator");
					String aUserDir = System.getProperty("user.dir");					
					String aBrukerFileTypeFID = MenuBundle.getValue("BRUKER_FILE_TYPE_FID");
				
					// BAF and YEP types take this branch. A type string containing the FID type
					// goes to the FID branch below.
					if(itsBrukerFileType.indexOf(aBrukerFileTypeFID) == -1){
						itsProfileNameBafYepFilePathMap = new LinkedHashMap();
						itsSelFileProfileLineDataMapForBruker = new LinkedHashMap();
						itsSelFileIsDataAvailableListMapForBruker = new LinkedHashMap();
						final int aBrukerFileInt = 5;
						boolean isFidPeakListXMLExists = false;
						String aBrukerFileTypeBAF = MenuBundle.getValue("BRUKER_FILE_TYPE_BAF");
						String aBrukerFileTypeYEP = MenuBundle.getValue("BRUKER_FILE_TYPE_YEP");
						String aNoParameter = MenuBundle.getValue("NO_PARAMETER");
						
						for(int i=0; i<itsMultipleFileArray.length; i++)
						{
							if(aSMPrgBarDlg.getOption() == 2)
								return;
							itsFileName = itsMultipleFileArray[i].toString();
							String aSelFileName = "";
							String aTempStr = "";
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID))
								aSelFileName = new File(itsFileName).getParentFile().getParentFile().getName();
							else
								aSelFileName = new File(itsFileName).getParentFile().getName();
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)
									&& !isToUseCompassXtractForBrukerFiles){
								aIsBruker = true;
								itsActualFidFileName = new File(itsFileName).getParentFile().getParentFile().getName();
							}
							String aFileType = "";
							if(itsBrukerFileType.indexOf(aBrukerFileTypeBAF)!=-1)
								aFileType = aBrukerFileTypeBAF;	
							else if(itsBrukerFileType.indexOf(aBrukerFileTypeYEP)!=-1)
								aFileType = aBrukerFileTypeYEP;
							// Keyed by the stored FID name, which may still be the empty string at
							// this point.
							if(!itsActualFidFileName.equals("") || !isToUseCompassXtractForBrukerFiles)
								itsAlreadyLoadedScanNoListMap.put(itsActualFidFileName, getAlreadyLoadedScanNoList(itsActualFidFileName,aBrukerFileInt,aFileType));				
							if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
								// Takes the folder of the first selected file, up to and including
								// its last backslash. For example, "C:\run\fid" gives "C:\run\",
								// and appending yields "C:\run\pdata\1". Only backslash paths
								// split this way.
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf("\\")+1);
								aFidFilePath = (aFidFilePath+"pdata\\1");
								String aFidFileXMLFileName = (aFidFilePath+"\\"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME"));
								File aXMLFile = new File(aFidFileXMLFileName);
								if (aXMLFile.exists()){
									isFidPeakListXMLExists = true;
								}else{
									isFidPeakListXMLExists = false;
								}
							}else {
								isFidPeakListXMLExists = false;
							}							
														
							if(aIsBruker && isFidPeakListXMLExists){
								
								String aFidFilePath = itsMultipleFileArray[0].getAbsolutePath().substring(0,itsMultipleFileArray[0].getAbsolutePath().lastIndexOf("\\")+1);
								aFidFilePath = (aFidFilePath+"pdata\\1");
								Map aScanDataMap;
								if(new File(aFidFilePath).exists()){
									String aFidFileXMLFileName = (aFidFilePath+"\\"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME"));
									BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aFidFileXMLFileName);
									List aDataList = aFidPeakListXMLParser.parse();
									// Raised while a peak list is parsed and cleared below when
									// the pdata folder is missing.
									itsTopFrame.setErrorFlag(true);
									aScanDataMap = new LinkedHashMap();
									ScanData aScanData = new ScanData();
									
									aScanData.setScanNo(1);
									// Entry 2 of the peak list data is the precursor m/z, entry 3 the default charge state
									double aPrecursorIonMZ = Utility.getDoubleFromString(aDataList.get(2).toString());
									// A non-positive m/z is stored as -1.
									if(aPrecursorIonMZ > 0)
										aScanData.setPrecursorMZ(aPrecursorIonMZ);
									else
										aScanData.setPrecursorMZ(-1);
									final int aDefChargeState = Utility.getIntFromString(aDataList.get(3).toString());
									if(aDefChargeState > 0)
									{
										if(aScanData.getChargeStateList() == null)
										{
											List aDefChargeStateList= new ArrayList();
											aDefChargeStateList.add(aDefChargeState+"");
											aScanData.setChargeStateList(aDefChargeStateList);
											aScanData.setDefaultChargeState(aDefChargeState);
										}
										else if(!aScanData.getChargeStateList().contains(aDefChargeState+""))
										{
											aScanData.getChargeStateList().add(aDefChargeState+"");
											Collections.sort(aScanData.getChargeStateList());
										}										
									}
									
									// A peak-list load yields a single scan stored under key 1.
									aScanDataMap.put(new Integer(1), aScanData);							
								}else{
									itsTopFrame.setErrorFlag(false);
									aScanDataMap = null;
								}
								itsScanDataMap.put(aSelFileName, aScanDataMap);							
							}
							else
							{
								// Counts BAF/YEP files whose parent folder name is already mapped.
								// The first path found for a folder name wins, so two runs named
								// "A" in different places load only the first.
								int aDuplicateBafYepFolderCount = 0;								
								if(itsMultipleFileArray.length > 1)
								{
									for(int aFileArrayIndex = 0; aFileArrayIndex < itsMultipleFileArray.length; aFileArrayIndex++)
									{						
										// With several selections, every selected folder is
										// scanned again in each pass of the outer loop. The
										// duplicate check keeps the map the same, and the break at
										// the end of the outer loop stops the repeats once there
										// is one profile per selection. listFiles() returns null
										// for a path that is not a readable directory, and the
										// exception then ends the load through the outer catch.
										File[] aFiles = new File(itsMultipleFileArray[aFileArrayIndex].toString()).listFiles();									
										for(int j=0; j<aFiles.length; j++)
										{
											// Recreated for each directory entry, so only the
											// files found under this entry are mapped in the loop
											// below.
											itsBafYepFilesPathList = new ArrayList();
											if(aFiles[j].isDirectory())
												addBrukerBafYepFilesRecursively(aFiles[j], aFileType);									
											else
											{
												if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
												{
													if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME")))
														itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
												}
												else if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
												{
													if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME")))
														itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
												}
											}
											if(itsBafYepFilesPathList.size() > 0)
											{
												for(int k=0; k<itsBafYepFilesPathList.size(); k++)
												{
													String aBafYepFilePath = itsBafYepFilesPathList.get(k).toString();
													String aParentFolderName = new File(aBafYepFilePath).getParentFile().getName();									
													if(itsProfileNameBafYepFilePathMap.containsKey(aParentFolderName))
														aDuplicateBafYepFolderCount++;
													else
														itsProfileNameBafYepFilePathMap.put(aParentFolderName, aBafYepFilePath);									
												}
											}
										}												
									}			
								}
								else
								{
									File aSelectedFolder = new File(itsFileName);
									File[] aFiles = aSelectedFolder.listFiles();
									for(int j=0; j<aFiles.length; j++)
									{
										itsBafYepFilesPathList = new ArrayList();
										if(aFiles[j].isDirectory())
											addBrukerBafYepFilesRecursively(aFiles[j], aFileType);									
										else
										{
											if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))
											{
												if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_BAF_FILE_NAME")))
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
											else if(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))
											{
												if(aFiles[j].getName().equalsIgnoreCase(MenuBundle.getValue("ANALYSIS_YEP_FILE_NAME")))
												itsBafYepFilesPathList.add(aFiles[j].getPath().trim());
											}
										}
										if(itsBafYepFilesPathList.size() > 0)
										{
											for(int k=0; k<itsBafYepFilesPathList.size(); k++)
											{
												String aBafYepFilePath = itsBafYepFilesPathList.get(k).toString();
												String aParentFolderName = new File(aBafYepFilePath).getParentFile().getName();									
												if(itsProfileNameBafYepFilePathMap.containsKey(aParentFolderName))
													aDuplicateBafYepFolderCount++;
												else
													itsProfileNameBafYepFilePathMap.put(aParentFolderName, aBafYepFilePath);									
											}
										}																			
									}								
								}
								
								
								if(itsProfileNameBafYepFilePathMap.size() != 0){
									// Resets the bar maximum from the selection count to the
									// number of BAF/YEP profiles found.
									aSMPrgBarDlg.setProgressBarMaxValue(itsProfileNameBafYepFilePathMap.size());
									String aCompassXtractExeName = new StringBuilder(aUserDir).append(aFileSep)
																		.append(MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(itsTopFrame.getBrukerCompassXtractFileName())
																		.toString();
									
									String aDataFolderFidFilePath = new StringBuilder(System.getProperty("user.dir"))
														.append(System.getProperty("file.separator"))
														.append(MenuBundle.getValue("DATA_FILES_FOLDER"))
														.append(System.getProperty("file.separator"))
														.append(FileBundle.getValue("LOAD_FID_FILENAME")).toString();
									Iterator aBafYepFileIterator = itsProfileNameBafYepFilePathMap.keySet().iterator();
									while(aBafYepFileIterator.hasNext())
									{
										String aFileFolderName = aBafYepFileIterator.next().toString();
										itsAlreadyLoadedScanNoListMap.put(aFileFolderName, getAlreadyLoadedScanNoList(aFileFolderName,aBrukerFileInt,aFileType));								
										String aFidFileParameter = aNoParameter;
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID))
											aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
										
										String aOutputFileName = new StringBuilder(aUserDir).append(aFileSep)
																	.append(MenuBundle.getValue("OUTPUT_FOLDER_NAME"))
																	.append(aFileSep)
																	.append(aFileFolderName)
																	.append(MenuBundle.getValue("TXT_EXTENTION"))
																	.toString();
										String aInputFolderPath = new File(itsProfileNameBafYepFilePathMap.get(aFileFolderName).toString()).getParent();
										if(aTempStr.equalsIgnoreCase(aBrukerFileTypeFID)){
											if(new File(aDataFolderFidFilePath).exists()){
												aFidFileParameter = aNoParameter;
											}
										}
										
										// Let CompassXtract write the scan headers of the folder to a text file
										String aCommand = new StringBuilder(aCompassXtractExeName).append(" -getScansHeaders ")
															.append("\"").append(aInputFolderPath).append("\"")
															.append(" -o ")
															.append("\"").append(aOutputFileName).append("\"")
															.append(" -isFIDFile ").append(aFidFileParameter)
															.toString();
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";								
										while((aStr = aBufferedReader.readLine()) != null);
										aBufferedReader.close();
										
										//-----Parsing A File-----										
										try{								
											final int BRUKER_TEXT_FILE = 11;
											Parser aFidFileParser = ParserFactory.getParser(BRUKER_TEXT_FILE);
											// The parser reads from getOutputFolder(), while
											// CompassXtract was told to write aOutputFileName.
											// Both must name the same file, or parse() throws and
											// the folder is skipped by the catch below.
											String aScansListTxtFile = itsTopFrame.getOutputFolder() + aFileFolderName + ".txt";									
											Map aScanDataMap = createBrukerProfileMap((Map)aFidFileParser.parse(new File(aScansListTxtFile)));
											// Checked after the slow parse but before anything is
											// stored, so a folder parsed during cancellation
											// leaves no entry.
											if(aSMPrgBarDlg.getOption() == 2)
												return;
											itsScanDataMap.put(aFileFolderName, aScanDataMap);									
											itsSelFileProfileLineDataMapForBruker.put(aFileFolderName, ((BrukerFileParser)aFidFileParser).getScanNoAndProfileLineDataListMap());
											itsSelFileIsDataAvailableListMapForBruker.put(aFileFolderName, ((BrukerFileParser)aFidFileParser).getIsDataAvailableList());
											itsFileNameList.add(itsProfileNameBafYepFilePathMap.get(aFileFolderName));																		
											// Only folders that parse without an exception advance
											// the bar. After any failure the completion check
											// below does not match, and the dialog is left open.
											aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);								
											File aFileToBeDeleted = new File(aScansListTxtFile);
											if(aFileToBeDeleted.exists())
												aFileToBeDeleted.delete();								
										}
										catch(Exception theException){
											theException.printStackTrace();
										}					
										//-----Ended Parsing a File-----								
									}
									// The dialog completes only when every profile advanced the
									// bar.
									if(aSMPrgBarDlg.getProgressBarValue() == itsProfileNameBafYepFilePathMap.size())
									{
										aSMPrgBarDlg.setProgressBarFinite();
										aSMPrgBarDlg.setMessage("Completed");
										aSMPrgBarDlg.setButtonTitle("Close");
										
										if(aSMPrgBarDlg.getIsCheckBoxSelected())
											aSMPrgBarDlg.dispose();
										else
											aSMPrgBarDlg.enableStopOrCloseButton();									
									}
								}
								else
								{
									aSMPrgBarDlg.setProgressBarFinite();
									aSMPrgBarDlg.setMessage("Completed");
									aSMPrgBarDlg.setButtonTitle("Close");
									
									if(aSMPrgBarDlg.getIsCheckBoxSelected())
										aSMPrgBarDlg.dispose();
									else
										aSMPrgBarDlg.enableStopOrCloseButton();
								}
							}
							// For several selections, stops the outer loop once there is one
							// profile per selected entry.
							if(itsMultipleFileArray.length > 1){
								if(itsMultipleFileArray.length == itsProfileNameBafYepFilePathMap.size())
									break;
							}
						}
					}
					else{//BRUKER_FILE_TYPE_FID
						itsProfileNameFidFilePathMapForFid = new LinkedHashMap();
						itsRowVectorForFid = new Vector();
						itsErrorFidFilePathList = new ArrayList();
						// Values placed in the three line-data flag columns of each FID row.
						final int aBrukerProfileLineDataNotAvailable = 0;
						final int aBrukerProfileLineDataAvailable = 1;
						for(int i=0; i<itsMultipleFileArray.length; i++){
							if(aSMPrgBarDlg.getOption() == 2)
								return;
							
							itsFileName = itsMultipleFileArray[i].toString();							
							String aName = new File(itsFileName).getAbsolutePath();
							
							if(itsMultipleFileArray.length > 1){
								for(int aFileArrayIndex = 0; aFileArrayIndex < itsMultipleFileArray.length; aFileArrayIndex++){
									File[] aFiles = new File(itsMultipleFileArray[aFileArrayIndex].toString()).listFiles();
									String aFidFilePathName = new File(itsMultipleFileArray[aFileArrayIndex].toString()).getAbsolutePath();
									for(int j=0; j<aFiles.length; j++){
										String aSubFolderName = aFiles[j].getName(); 								
										itsFidFilesPathList = new ArrayList();
										if(aFiles[j].isDirectory()){
											addBrukerFidFilesRecursively(new File(aFidFilePathName+aFileSep+aFiles[j].getName()));
										}
										else if(aFiles[j].getName().equalsIgnoreCase(aBrukerFileTypeFID)){									
											itsFidFilesPathList.add(aFiles[j].getPath().trim());
											if(new File(aFiles[j].getParent()+"\\pdata\\1\\"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
												itsIsPeakListAvailableForAnyProfileForFid = true;											
											}
										}									
										if(itsFidFilesPathList.size() > 0){
											int aNoOfFidFile = 1;
											for(int k=0; k<itsFidFilesPathList.size(); k++){
												String aFidFilePath = itsFidFilesPathList.get(k).toString();
												// Profile name is subfolder, fid parent folder and a
												// running counter. For example, subfolder "S1" and
												// parent "0_A1" give "S1_0_A1_1". The counter
												// restarts for each directory entry, and a repeated
												// name replaces the earlier path but keeps its first
												// position.
												String aProfileName = (aSubFolderName +"_"+new File(aFidFilePath).getParentFile().getName() +"_"+ aNoOfFidFile);
												itsProfileNameFidFilePathMapForFid.put(aProfileName, aFidFilePath);
												aNoOfFidFile++;
											}
										}								
									}
								}								
							}else{							
								File[] aFiles = new File(itsFileName).listFiles();	
								for(int j=0; j<aFiles.length; j++){
									String aSubFolderName = aFiles[j].getName();								
									itsFidFilesPathList = new ArrayList();
									if(aFiles[j].isDirectory()){
										addBrukerFidFilesRecursively(new File(aName+aFileSep+aFiles[j].getName()));
									}
									else if(aFiles[j].getName().equalsIgnoreCase(aBrukerFileTypeFID)){									
										itsFidFilesPathList.add(aFiles[j].getPath().trim());
										if(new File(aFiles[j].getParent()+"\\pdata\\1\\"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
											itsIsPeakListAvailableForAnyProfileForFid = true;											
										}
									}									
									if(itsFidFilesPathList.size() > 0){
										int aNoOfFidFile = 1;
										for(int k=0; k<itsFidFilesPathList.size(); k++){
											String aFidFilePath = itsFidFilesPathList.get(k).toString();
											String aProfileName = (aSubFolderName +"_"+new File(aFidFilePath).getParentFile().getName() +"_"+ aNoOfFidFile);
											itsProfileNameFidFilePathMapForFid.put(aProfileName, aFidFilePath);
											aNoOfFidFile++;
										}
									}								
								}
							}
							
							if(itsProfileNameFidFilePathMapForFid.size() == 0){
								aSMPrgBarDlg.setProgressBarFinite();
								aSMPrgBarDlg.setMessage("Completed");
								aSMPrgBarDlg.setButtonTitle("Close");							
								if(aSMPrgBarDlg.getIsCheckBoxSelected())
									aSMPrgBarDlg.dispose();
								else
									aSMPrgBarDlg.enableStopOrCloseButton();							
							}
							else{
								// Without CompassXtract, FID rows can only be built from peak
								// lists. If no profile has one, the dialog simply completes.
								if(itsTopFrame.isBrukerDaltonicsInstalled()){
									String aFidFileParameter = MenuBundle.getValue("YES_PARAMETER");
									String aCompassXtractExeName = new StringBuilder(aUserDir).append(aFileSep)
																		.append(MenuBundle.getValue("NATIVE_LIB_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(MenuBundle.getValue("BRUKER_EXE_FOLDER_NAME"))
																		.append(aFileSep)
																		.append(itsTopFrame.getBrukerCompassXtractFileName())
																		.toString();
									String aDataFolderFidFilePath = new StringBuilder(System.getProperty("user.dir"))
														.append(System.getProperty("file.separator"))
														.append(MenuBundle.getValue("DATA_FILES_FOLDER"))
														.append(System.getProperty("file.separator"))
														.append(FileBundle.getValue("LOAD_FID_FILENAME")).toString();
									// A random fraction is appended to the folder name so each
									// load writes its header files into a fresh folder under the
									// output folder.
									String aFidFileFolderPath = new StringBuilder(aUserDir).append(aFileSep)
														.append(MenuBundle.getValue("OUTPUT_FOLDER_NAME"))
														.append(aFileSep)
														.append(aBrukerFileTypeFID).append(Math.random()).toString();
									File aFidFileFolder = new File(aFidFileFolderPath);
									if(!aFidFileFolder.exists())
										aFidFileFolder.mkdirs();									
									aSMPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());
									Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();
									while(aProfileNameIt.hasNext()){
										String aProfileName = aProfileNameIt.next().toString();
										String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
										String aInputFolderPath = new File(aFidFilePath).getParent();
										String aOutputFilePath = new StringBuilder(aFidFileFolderPath).append(aFileSep)
																	.append(aProfileName)
																	.append(MenuBundle.getValue("TXT_EXTENTION"))
																	.toString();
										String aCommand = new StringBuilder(aCompassXtractExeName).append(" -getScansHeaders ")
															.append("\"").append(aInputFolderPath).append("\"")
															.append(" -o ")
															.append("\"").append(aOutputFilePath).append("\"")
															.append(" -isFIDFile ").append(aFidFileParameter)
															.toString();
										Process aProcess = Runtime.getRuntime().exec(aCommand);
										BufferedReader aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
										String aStr = "";								
										while((aStr = aBufferedReader.readLine()) != null);
										aBufferedReader.close();
									}									
									if(aFidFileFolder.exists()){
										final int BRUKER_TEXT_FILE = 11;
										Parser aFidFileParser = ParserFactory.getParser(BRUKER_TEXT_FILE);
										// Looked up by the name of the last selected file. A
										// profile with no stored selection gets null, which is
										// passed on to the parser.
										Map aProfileNameAlreadySelectedScanNoListMap = 
											((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);								
								
										aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();
										while(aProfileNameIt.hasNext())
										{
											String aProfileName = aProfileNameIt.next().toString();
											String aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											List aAlreadySelectedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
											File aTxtFile = new File(new StringBuilder(aFidFileFolderPath).append(aFileSep).append(aProfileName).append(MenuBundle.getValue("TXT_EXTENTION")).toString());
											
											if(aTxtFile.exists())
											{												
												int aPeakListAvailable = 0;
												// Tells parseFID whether a peak list exists for this
												// FID: 1 if it does, 0 otherwise.
												if(new File(new File(aFidFilePath).getParent()+"\\pdata\\1\\"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME")).exists()){
													aPeakListAvailable = 1;
												}
												
												// An empty row vector means the header file gave no
												// usable scan. Its FID path is kept in the error
												// list instead.
												Vector aRowDataVector = (Vector)((BrukerFileParser)aFidFileParser).parseFID(aTxtFile,aPeakListAvailable,aAlreadySelectedScanNoList);
												if(aRowDataVector.size() > 0)
												{
													itsRowVectorForFid.addAll(aRowDataVector);
													if(((BrukerFileParser)aFidFileParser).getIsLineDataAvailableForAnyScanForFid())
														itsIsLineDataAvailableForAnyScanOfProfileForFid = true;
													if(((BrukerFileParser)aFidFileParser).getIsProfileDataAvailableForAnyScanForFid())
														itsIsProfileDataAvailableForAnyScanOfProfileForFid = true;
												}
												else
												{
													itsErrorFidFilePathList.add(aFidFilePath);
												}											
												aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);											
												// Removed after parsing so that the temporary folder
												// can be deleted once it is empty.
												aTxtFile.delete();									
											}
											else
											{
												aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);
											}
										}									
										// File.delete() removes only an empty directory. The
										// folder goes away only if every header file above was
										// found and deleted.
										aFidFileFolder.delete();									
									}
									if(aSMPrgBarDlg.getProgressBarValue() == itsProfileNameFidFilePathMapForFid.size()){
										aSMPrgBarDlg.setProgressBarFinite();
										aSMPrgBarDlg.setMessage("Completed");
										aSMPrgBarDlg.setButtonTitle("Close");							
										if(aSMPrgBarDlg.getIsCheckBoxSelected())
											aSMPrgBarDlg.dispose();
										else
											aSMPrgBarDlg.enableStopOrCloseButton();
									}								
								}// End of if(itsTopFrame.isBrukerDaltonicsInstalled()){
								else{
									if(itsIsPeakListAvailableForAnyProfileForFid){
										aSMPrgBarDlg.setProgressBarMaxValue(itsProfileNameFidFilePathMapForFid.size());							
										Map aProfileNameAlreadySelectedScanNoListMap = 
												((MSProfileModule)itsProfileModule).getFileParentNameAlreadySelectedScanNoListMapForFid(new File(itsFileName).getName(),aBrukerFileTypeFID);								
										String aProfileName = "";
										String aPeakListPath = "";									
										String aFidFilePath = "";
										// Never incremented. Each FID profile yields exactly one
										// row with scan number 1.
										int aScanNo = 1;
										Iterator aProfileNameIt = itsProfileNameFidFilePathMapForFid.keySet().iterator();
										while(aProfileNameIt.hasNext()){
											aProfileName = aProfileNameIt.next().toString();										
											aFidFilePath = itsProfileNameFidFilePathMapForFid.get(aProfileName).toString();
											aPeakListPath = new File(aFidFilePath).getParent()+"\\pdata\\1\\"+FileBundle.getValue("BRUKER_FID_FILE_PEAK_LIST_FILE_NAME");
											// Both branches must build the same 16 columns in the
											// same order: name_scan, two blanks, m/z, charge, a
											// blank, already-loaded flag, m/z, charge, charge
											// list, three 0/1 line-data flags, profile name, scan
											// number, and already-loaded flag again. Without a
											// peak list, the m/z and charge cells stay blank and
											// all three flags are 0.
											Vector aRowDataVector = new Vector();
											List aChargeStateList = new ArrayList();								
											List aAlreadyLoadedScanNoList = (List)aProfileNameAlreadySelectedScanNoListMap.get(aProfileName);
												if(new File(aPeakListPath).exists()){
													BrukerFidPeakListParser aFidPeakListXMLParser = new BrukerFidPeakListParser(aPeakListPath);
													List aDataList = aFidPeakListXMLParser.parse();
													itsTopFrame.setErrorFlag(true);
													aRowDataVector.add(aProfileName +"_"+aScanNo);
													aRowDataVector.add("");
													aRowDataVector.add("");
													String aPrecursorIonMZStr = aDataList.get(2).toString().trim();
													aRowDataVector.add(aPrecursorIonMZStr);
													String aDefaultChargeStateStr = aDataList.get(3).toString().trim();
													aRowDataVector.add(aDefaultChargeStateStr);
													aRowDataVector.add("");
													if(aAlreadyLoadedScanNoList != null){
														// contains() boxes aScanNo to Integer 1, so a match
														// needs Integer entries in the list. A String "1"
														// would not count as already loaded.
														if(aAlreadyLoadedScanNoList.contains(aScanNo))
															aRowDataVector.add(true);
														else
															aRowDataVector.add(false);											
													}else
														aRowDataVector.add(false);
													aRowDataVector.add(aPrecursorIonMZStr);
													aRowDataVector.add(aDefaultChargeStateStr);
													if(aDefaultChargeStateStr.length() > 0)
														aChargeStateList.add(aDefaultChargeStateStr);
													// Holds the default charge only when the peak list
													// gave a non-empty value.
													aRowDataVector.add(aChargeStateList); 
													aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
													aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
													aRowDataVector.add(aBrukerProfileLineDataAvailable);
													aRowDataVector.add(aProfileName);
													aRowDataVector.add(aScanNo);
													if(aAlreadyLoadedScanNoList != null){
														if(aAlreadyLoadedScanNoList.contains(aScanNo))
															aRowDataVector.add(true);
														else
															aRowDataVector.add(false);											
													}else
														aRowDataVector.add(false);
											}else{														
												aRowDataVector.add(aProfileName +"_"+aScanNo);
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add("");
												if(aAlreadyLoadedScanNoList != null){
													if(aAlreadyLoadedScanNoList.contains(aScanNo))
														aRowDataVector.add(true);
													else
														aRowDataVector.add(false);											
												}else
													aRowDataVector.add(false);						
												aRowDataVector.add("");
												aRowDataVector.add("");
												aRowDataVector.add(aChargeStateList); 
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);											
												aRowDataVector.add(aBrukerProfileLineDataNotAvailable);
												aRowDataVector.add(aProfileName);
												aRowDataVector.add(aScanNo);
												if(aAlreadyLoadedScanNoList != null){
													if(aAlreadyLoadedScanNoList.contains(aScanNo))
														aRowDataVector.add(true);
													else
														aRowDataVector.add(false);											
												}else
													aRowDataVector.add(false);
												}								
												itsRowVectorForFid.add(aRowDataVector);								
												aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);										
										}								
											if(aSMPrgBarDlg.getProgressBarValue() == itsProfileNameFidFilePathMapForFid.size()){								
											aSMPrgBarDlg.setProgressBarFinite();
											aSMPrgBarDlg.setMessage("Completed");
											aSMPrgBarDlg.setButtonTitle("Close");							
											if(aSMPrgBarDlg.getIsCheckBoxSelected())
												aSMPrgBarDlg.dispose();
											else
												aSMPrgBarDlg.enableStopOrCloseButton();									
										}
									} // end of if(itsIsPeakListAvailableForAnyProfileForFid){
									else{
										aSMPrgBarDlg.setProgressBarFinite();
										aSMPrgBarDlg.setMessage("Completed");
										aSMPrgBarDlg.setButtonTitle("Close");							
										if(aSMPrgBarDlg.getIsCheckBoxSelected())
											aSMPrgBarDlg.dispose();
										else
											aSMPrgBarDlg.enableStopOrCloseButton();
									}
								}
							}
							// Same early stop as the BAF/YEP branch, with one FID profile per
							// selected entry.
							if(itsMultipleFileArray.length > 1){
								if(itsMultipleFileArray.length == itsProfileNameFidFilePathMapForFid.size())
									break;
							}						
						}// End of :- for(int i=0; i<itsMultipleFileArray.length; i++){
					}
				}
				else if(itsFileFormat == 12){
					Collections.synchronizedMap(itsScanDataMap);
					String aSelFileName = "";
					ParseThermoClass aParseThermoFile = null;
					
					for(int i=0; i<itsMultipleFileArray.length; i++){
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						itsFileName = itsMultipleFileArray[i].toString();
						aSelFileName = new File(itsFileName).getName();
						if(aSelFileName.indexOf(".") != -1){
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						}
						if(isOpen){
							itsAlreadyLoadedScanNoListMap.put(aSelFileName, getAlreadyLoadedScanNoList(aSelFileName,13,MenuBundle.getValue("THERMO_RAW_FILES")));
						}
						aParseThermoFile = new ParseThermoClass(aSMPrgBarDlg,new File(itsFileName),itsFileFormat, i,itsAlreadyLoadedProfilesCount,aSelFileName,itsScanDataMap,itsFileNameList);
						Thread aThread = new Thread(aParseThermoFile);
						aThread.start();
					}
				}else if(itsFileFormat == 13){
					File aFilePath = null;							
					String aSelFileName = "";
					List aAlreadyLoadedScanNoList = null;
					aParser = ParserFactory.getParser(13);
					
					for(int i=0; i<itsMultipleFileArray.length; i++){
						if(aSMPrgBarDlg.getOption() == 2)
							return;
						aFilePath = itsMultipleFileArray[i];
						itsFileName = aFilePath.toString();						
						aSelFileName = new File(itsFileName).getName();							
						if(aSelFileName.indexOf(".") != -1){
							aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));
						}
						
						aAlreadyLoadedScanNoList = getAlreadyLoadedScanNoList(aSelFileName,15, MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
						// The parser receives the already-loaded scan numbers. A null result only
						// records the base name in the log list, and nothing else is stored for
						// that file.
						Map aScanDataMap = aParser.parse(aFilePath,aAlreadyLoadedScanNoList);
						if(aScanDataMap == null)
							itsMSGLogFileList.add(aSelFileName);
						else
						{
							itsAlreadyLoadedScanNoListMap.put(aSelFileName, aAlreadyLoadedScanNoList);
							// The parser's map is keyed by the file's base name. Only that entry
							// is kept under the same key.
							itsScanDataMap.put(aSelFileName,aScanDataMap.get(aSelFileName));
							itsFileNameList.add(aFilePath.toString());
						}
						
						aSMPrgBarDlg.setProgressBarValue(aSMPrgBarDlg.getProgressBarValue() + 1);
						// The dialog completes only when the counter reaches the number of
						// selected files, one step per file whether or not it parsed.
						if(aSMPrgBarDlg.getProgressBarValue() == itsMultipleFileArray.length){							
							aSMPrgBarDlg.setProgressBarFinite();
							aSMPrgBarDlg.setMessage("Completed");
							aSMPrgBarDlg.setButtonTitle("Close");							
							if(aSMPrgBarDlg.getIsCheckBoxSelected())
								aSMPrgBarDlg.dispose();
							else
								aSMPrgBarDlg.enableStopOrCloseButton();
						}
					}
				}
			}
			catch(Exception theEx)
			{
				// Result maps are set to null so that a failed load leaves no partial scan data.
				// The file name list is not cleared.
				theEx.printStackTrace();
				itsScanDataMap = null;
				itsSelFileProfileLineDataMapForBruker = null;
				itsSelFileIsDataAvailableListMapForBruker = null;
			}
			
			// aIsBruker is set only in the Bruker loop. For those loads and for format 8, the
			// dialog is completed here after the work is done.
			if(aIsBruker || itsFileFormat == 8)
			{			
				aSMPrgBarDlg.setProgressBarFinite();
				aSMPrgBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				aSMPrgBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(aSMPrgBarDlg.getIsCheckBoxSelected())
					aSMPrgBarDlg.dispose();
				else
					aSMPrgBarDlg.enableStopOrCloseButton();
			}
		}// End of :- public void run()			
		
	}// End of :- class MultipleLoadScanProgressBar implements Runnable
	
}
