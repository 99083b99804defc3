package com.braderen.product.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.product.data.FileBundle;
import com.braderen.simmet.data.ChromatogramChartData;
import com.braderen.simmet.data.ChromatogramChartInfo;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileLock;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Utility {
	
	/**
	 * Stream to the MS Data Search results file of the current profile.
	 * 
	 * Declared static so that an opened results file can be closed
	 * before it is reopened or deleted.
	 */
	private static RandomAccessFile itsMSSearchResultsRaf = null;
	private static String FILE_SEP = System.getProperty("file.separator");	
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	private static String itsPCAProfileDetailsFolderPath	= "";
	private static String READ_MODE = FileBundle.getValue("READ_MODE");

	private static String itsMSSearchResultsFolderPath = "";
	private static String itsMSSearchResultsFilePath = "";

	/**
	 * Reads the chromatogram chart info from the given file; if it does not exist yet,
	 * builds it from the profiles of the raw data files and the peaks, and stores it.
	 */
	public static ChromatogramChartInfo readChromatogramChartInfo(PeakList thePeakList, String theFilePath, MSProfileModule theMSProfileModule, String thePeakListType) {
		
		ChromatogramChartInfo aChromatogramChartInfo = null;		
		File aChromatogramChartInfoFile = new File(theFilePath);
		if(!aChromatogramChartInfoFile.getParentFile().exists())
			aChromatogramChartInfoFile.getParentFile().mkdirs();		
		// Once the info file exists it is returned as stored and never rebuilt from the profiles
		// or peaks.
		Object aObj = readObjectFromFile(theFilePath);
		double aRetentiontime = 0.0;		
		if(aObj == null) {
			// The map is keyed by peak list name, and its insertion order follows the order of the
			// raw data files.
			Map<String, ChromatogramChartData> aFileName_ChartData_Map = new LinkedHashMap<String, ChromatogramChartData>();
			for(int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
				String aPeakListName = thePeakList.getRawDataFiles()[k].getName();
				String aRawDataFileName;
				// The raw data file name is the name up to the last "_", for example "sampleA_2"
				// gives "sampleA". Names without "_" make substring throw here, outside the try.
				if(thePeakList.getRawDataFiles().length > 1)	//normal Alignment
					aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
				else {
					//For a single raw data file the name is split at "_" only for the "PeakListType" type
					if(thePeakListType.equals("PeakListType"))
						aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
					else 				
						aRawDataFileName = thePeakList.getRawDataFiles()[k].getName();
					// With a single raw data file the key is the peak list's own name, and the
					// peak loop below looks it up the same way.
					aPeakListName = thePeakList.getName();
				}
				/* Step of collecting the profile data of the raw data file */		
				List<Integer> aProfileNoList = new ArrayList<Integer>();
				List<Integer> aMSLevelList = new ArrayList<Integer>();
				List<Double> aRetentionTimeList = new ArrayList<Double>(); 
				List<Double> aTICList = new ArrayList<Double>();
				List<Double> aBPCList = new ArrayList<Double>();
				ChromatogramChartData aChromatogramChartData = new ChromatogramChartData();
				ResultSet aRS = theMSProfileModule.getAllRawDataProfileNo(aRawDataFileName);												
				try {							
					if(aRS != null) {
						while(aRS.next()) {
							int aProfileNo = aRS.getInt(1);
							aProfileNoList.add(aProfileNo);						
							DefaultParameter aDefaultParameter = (DefaultParameter) aRS.getObject("DEFAULTPARAM");
							aMSLevelList.add(aDefaultParameter.getMSLevel());						
							aTICList.add(aDefaultParameter.getTIC());
							aBPCList.add(aDefaultParameter.getBPC());
							aRetentiontime = Double.parseDouble(aDefaultParameter.getRetentionTime());
							aRetentionTimeList.add(aRetentiontime);
							//Step for finding Start and End of RT value
							if(aChromatogramChartData.getRTStartValue() <= 0 || aChromatogramChartData.getRTStartValue() > aRetentiontime)
								aChromatogramChartData.setRTStartValue(aRetentiontime);
							if(aChromatogramChartData.getRTEndValue() < aRetentiontime)
								aChromatogramChartData.setRTEndValue(aRetentiontime);
						}
						aChromatogramChartData.setProfileNoList(aProfileNoList);
						aChromatogramChartData.setMSLevelList(aMSLevelList);
						aChromatogramChartData.setRetentionTimeList(aRetentionTimeList);
						aChromatogramChartData.setTICList(aTICList);
						aChromatogramChartData.setBPCList(aBPCList); 
						aChromatogramChartData.setRawDataFileName(aRawDataFileName);
						aFileName_ChartData_Map.put(aPeakListName, aChromatogramChartData);
						/** Closing the ResultSet */				
						aRS.close();
					}
				} catch(Exception theException) {
					// A failure stops reading this file's profiles, and no entry is added for it.
					theException.printStackTrace();
				}			
			}
			
			PeakListRow[] aPeakListRows = thePeakList.getRows();
			int aNoOfRawDataFiles = thePeakList.getRawDataFiles().length;
			double aSumAvarageResponse = 0;
			double aResponse = 0;
			for(int i=0;i<aPeakListRows.length;i++) {
				PeakListRow peakListRow = (PeakListRow)aPeakListRows[i];
				for(int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
					ChromatographicPeak aPeak = peakListRow.getPeak(thePeakList.getRawDataFiles()[k]);							
					if(aPeak != null) {
						String aPeakListName = thePeakList.getRawDataFiles()[k].getName();
						if(thePeakList.getRawDataFiles().length == 1) 
							aPeakListName = thePeakList.getName();
						ChromatogramChartData aChromatogramChartData = aFileName_ChartData_Map.get(aPeakListName);
						
						//Step to calc Mz Max and Min
						if(aChromatogramChartData.getMZStartValue() <= 0 || aChromatogramChartData.getMZStartValue() > aPeak.getMZ())
							aChromatogramChartData.setMZStartValue(aPeak.getMZ());
						if(aChromatogramChartData.getMZEndValue() < aPeak.getMZ())
							aChromatogramChartData.setMZEndValue(aPeak.getMZ());
						
						//Step for finding Start and End of RT value
						if(aChromatogramChartData.getRTStartValue() <= 0 || aChromatogramChartData.getRTStartValue() > aPeak.getRT())
							aChromatogramChartData.setRTStartValue(aPeak.getRT());
						if(aChromatogramChartData.getRTEndValue() < aPeak.getRT())
							aChromatogramChartData.setRTEndValue(aPeak.getRT());
						
						aFileName_ChartData_Map.put(aPeakListName, aChromatogramChartData);
					}
							
				}
			}
			aChromatogramChartInfo = new ChromatogramChartInfo();
			aChromatogramChartInfo.setFileName_ChartData_Map(aFileName_ChartData_Map);
			writeObjectToFile(aChromatogramChartInfo, theFilePath);
	
		} else {		
			aChromatogramChartInfo = (ChromatogramChartInfo) aObj;
		}
		return aChromatogramChartInfo;
	}
	
	/**
	 * This method is used to convert the string separated by delimiters to a List
	 * For example: '1.2, 2.3, 3.4, 5.2' (comma separated) is converted to 
	 * a List [1.2, 2.3, 3.4, 5.2]. 
	 */
	public static List convertStringToDoubleListValues(String theInputString, String theToken) {
		List aList = new ArrayList();
		if(theInputString != null) {
			// Only the presence of both brackets is checked, and then the first and last
			// characters are dropped.
			if(theInputString.indexOf("[") != -1 && theInputString.indexOf("]") != -1) {
				/* remove the left and right bracket */
				theInputString = theInputString.substring(1, theInputString.length() - 1);
			}			
			// Each character of theToken is a delimiter, and empty tokens are skipped, so "1,,2"
			// gives two values.
			StringTokenizer aTok = new StringTokenizer(theInputString, theToken);
			while(aTok.hasMoreTokens()) {
				String aToken = aTok.nextToken();
				try {
					aList.add(Double.parseDouble(aToken.trim()));					
				} catch(Exception e) {
					// An unparsable token adds 0, so positions still match the tokens.
					aList.add(0);
				}	
			}		
			return aList;
		}
		else
			return aList;
	}
	
	/**
	 * This method is used to convert the string separated by delimiters to a List
	 * For example: '1, 2, 3, 5' (comma separated) is converted to 
	 * a List [1, 2, 3, 5]. 
	 */
	public static List convertStringToIntegerListValues(String theInputString, String theToken) {
		List aList = new ArrayList();
		if(theInputString != null) {
			if(theInputString.indexOf("[") != -1 && theInputString.indexOf("]") != -1) {
				/* remove the left and right bracket */
				theInputString = theInputString.substring(1, theInputString.length() - 1);
			}			
			StringTokenizer aTok = new StringTokenizer(theInputString, theToken);
			while(aTok.hasMoreTokens()) {
				String aToken = aTok.nextToken();
				try {
					aList.add(Integer.parseInt(aToken.trim()));
				
				} catch(Exception e) {
					// An unparsable token adds 0, so positions still match the tokens.
					aList.add(0);
				}	
			}		
			return aList;
		}
		else
			return aList;
	}

	/*************************************************************************
	 * Methods used to write / read MS Search Results from a file
	 *************************************************************************/
	public static void openMSDataSearchResultsStream(int theProfileNo, String theOperationMode) {
		try {
			String aCurrentMSSearchResultFilePath = itsMSSearchResultsFolderPath + FILE_SEP + theProfileNo;
			if(theOperationMode.equalsIgnoreCase(READ_WRITE_MODE)) {
				File aParentMSDataFolderFile = new File(itsMSSearchResultsFolderPath);
				if(!aParentMSDataFolderFile.exists()   || !aParentMSDataFolderFile.isDirectory ()  )
					aParentMSDataFolderFile.mkdirs();	
			} else {
				/** Open the required file from parent folder only if the opened file
				 *  is not the required one
				 */
				if(aCurrentMSSearchResultFilePath.equalsIgnoreCase(itsMSSearchResultsFilePath)) 				
					return;
			}
			// The previous stream is closed before it is replaced, so only one results file is
			// held open.
			if(itsMSSearchResultsRaf != null) {
				itsMSSearchResultsRaf.close();
			}
			// The mode string goes straight to RandomAccessFile, so READ_MODE and READ_WRITE_MODE
			// must hold modes it accepts.
			itsMSSearchResultsRaf = new RandomAccessFile(aCurrentMSSearchResultFilePath, theOperationMode);
			itsMSSearchResultsFilePath = aCurrentMSSearchResultFilePath;
		} catch(Exception theEx) {
			theEx.printStackTrace();
		}
	}
	

	/**
	 * Closes the opened MS Data Search results stream, if any.
	 */
	public static void closeMSDataSearchResultsStream() {
		try {
			if(itsMSSearchResultsRaf != null) {
				itsMSSearchResultsRaf.close();
			}
			itsMSSearchResultsRaf = null;
			itsMSSearchResultsFilePath = "";
		} catch(Exception theEx) {
			theEx.printStackTrace();
		}
	}
	

	/**
	 * Create a byte buffer of the given total no of bytes,
	 * write the values into that and store it in the results file.
	 */
	public static void writeMSDataSearchResults(int theProfileNo, List theResultsList, int theTotalBytes) {	
		// Read/write mode always reopens the file, so writing starts at byte 0 and overwrites
		// earlier data from the start.
		openMSDataSearchResultsStream(theProfileNo, Utility.READ_WRITE_MODE);
		try {
			List aResult = new ArrayList();
			List aMetaboliteNoList = new ArrayList();
			List aTHEORETICALMBYZ_LIST = new ArrayList();
			List aDELTAMASS_LIST = new ArrayList();			
			List aINDEX_VALUE_LIST = new ArrayList();
			

			// theTotalBytes must be at least 24 times the number of entries, or the put calls
			// overflow and nothing is written. If it is larger, the whole backing array is
			// written, so the unused tail goes to the file as zero bytes.
			ByteBuffer aSearchResultBuffer = ByteBuffer.allocate(theTotalBytes);
			int aTotalNoOfResults = 0;			
			//Each result entry: metabolite no, theoretical m/z, delta mass, index value
			for(int aResultIndex = 0; aResultIndex < theResultsList.size(); aResultIndex++) {
				aResult = (List) theResultsList.get(aResultIndex);				
				aMetaboliteNoList = (List) aResult.get(0);
				aTHEORETICALMBYZ_LIST = (List) aResult.get(1);				
				aDELTAMASS_LIST  = (List) aResult.get(2);				
				aINDEX_VALUE_LIST = (List) aResult.get(3);								
				// The four inner lists are read by the same index, so each must be at least as
				// long as the metabolite no list.
				for(int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {
					aSearchResultBuffer.putInt((Integer) aMetaboliteNoList.get(aIndex));					
					aSearchResultBuffer.putDouble((Double) aTHEORETICALMBYZ_LIST.get(aIndex));
					aSearchResultBuffer.putDouble((Double) aDELTAMASS_LIST.get(aIndex));
					aSearchResultBuffer.putInt((Integer)aINDEX_VALUE_LIST.get(aIndex));
				}
			}		
			byte[] aSearchResultBufferArray = aSearchResultBuffer.array();
			itsMSSearchResultsRaf.write(aSearchResultBufferArray);
			aSearchResultBuffer.clear();
		} catch(Exception theEx) {
			theEx.printStackTrace();
		}
		closeMSDataSearchResultsStream();
	}
	

	/**
	 * Step for Reading a chunk of MS Data Search results from the results file
	 */
	public static List readMSDataSearchResults(int theProfileNo, int theBytesOffSet, int theTotalBytes, int theFetchType) {
		openMSDataSearchResultsStream(theProfileNo, READ_MODE);
		List aResultList = new ArrayList();
		try {
			List aMetaboliteNoList = new ArrayList();
			List aTHEORETICALMBYZ_LIST = new ArrayList();
			List aDELTAMASS_LIST = new ArrayList();			
			List aINDEX_VALUE_LIST = new ArrayList();
			// Each entry is 24 bytes: an int metabolite no (4), two doubles for theoretical m/z
			// and delta mass (8 + 8) and an int index value (4). This layout must match
			// writeMSDataSearchResults. For example 240 bytes give 10 entries, and trailing bytes
			// short of 24 are ignored.
			int aSingleDataSize = 24;
			ByteBuffer aSearchResultBuffer = ByteBuffer.allocate(theTotalBytes);
			int aTotalNoOfResults = theTotalBytes / aSingleDataSize;
			//Seek the position in the file from where the chunck of data needs to be read
			itsMSSearchResultsRaf.seek(theBytesOffSet);			
			//Read the chunk of data into a bytebuffer
			itsMSSearchResultsRaf.read(aSearchResultBuffer.array(), 0, theTotalBytes);
			//The fetch type decides which values of each entry are kept
			for(int aResultIndex = 0; aResultIndex < aTotalNoOfResults; aResultIndex++) {								
				if(theFetchType == 0) {																						
					aMetaboliteNoList.add(new Integer(aSearchResultBuffer.getInt()));					
					/* storing theoretical m by z */
					aTHEORETICALMBYZ_LIST.add(new Double(aSearchResultBuffer.getDouble()));
					aDELTAMASS_LIST.add(new Double(aSearchResultBuffer.getDouble()));								
					aINDEX_VALUE_LIST.add(new Integer(aSearchResultBuffer.getInt()));
				} else if(theFetchType == 1) {
					aMetaboliteNoList.add(new Integer(aSearchResultBuffer.getInt()));
					aSearchResultBuffer.getDouble();
					aDELTAMASS_LIST.add(new Double(aSearchResultBuffer.getDouble()));								
					aSearchResultBuffer.getInt();
				} else if(theFetchType == 2) {
					aMetaboliteNoList.add(new Integer(aSearchResultBuffer.getInt()));
					aSearchResultBuffer.getDouble();
					aSearchResultBuffer.getDouble();								
					aSearchResultBuffer.getInt();
				} else if(theFetchType == 3) {
					aSearchResultBuffer.getInt();
					aSearchResultBuffer.getDouble();
					aSearchResultBuffer.getDouble();								
					aINDEX_VALUE_LIST.add(new Integer(aSearchResultBuffer.getInt()));
				}
			}
			// The result always holds four lists in this order, and unfetched ones stay empty.
			aResultList.add(aMetaboliteNoList);
			aResultList.add(aTHEORETICALMBYZ_LIST);
			aResultList.add(aDELTAMASS_LIST);
			aResultList.add(aINDEX_VALUE_LIST);
			
			aSearchResultBuffer.clear();
			return aResultList;
		} catch(Exception theEx) {
			theEx.printStackTrace();
		}
		return aResultList;
	}
	
	/**
	 * Deletes the file that contains MS Data Search results 
	 */
	public static void deleteMSDataSearchResults(int theProfileNo) {
		String aCurrentMSSearchResultFilePath = itsMSSearchResultsFolderPath + FILE_SEP + theProfileNo;
		File aMSSearchResultsFile = new File(aCurrentMSSearchResultFilePath);
		try {
			/** First check whether it is a directory, if so delete all the instances inside this */
			if(aMSSearchResultsFile.isDirectory()) {
				for (File aCurrentFile : aMSSearchResultsFile.listFiles()) {
					Utility.deleteProfileDetailsFolder(aCurrentFile.getAbsolutePath());
				}
			}
			/** If the file is already opened, then close this first */
			try {
				// The stream is closed first because it may still hold this file open, which can
				// block the delete. A failed delete is swallowed here.
				closeMSDataSearchResultsStream();
				if(aMSSearchResultsFile.exists()) {
					/** Delete the file */
					if(!aMSSearchResultsFile.delete()) {
						throw new IOException("deleteMSDataSearchResults : Cannot delete File " + aMSSearchResultsFile.getAbsolutePath());
					}
				}
			} catch(IOException theEx) {}
		} catch(Exception theException) {
			theException.printStackTrace();		
		}
	}
	
	/**
	 *  It is used to generate the filtered mz intensity list from
	 *  the intensity list with threshold filter.   
	 */
	public static double prepareFilteredMSMSDataMZIntensityList(MSMSDataSearchParameters theMSMSDataSearchParameters, List theMBYZList, List theIntensityList, List theFilteredMZList, List theFilteredIntensityList) {
		/* Is M/Z < M/Z of the Precursor ion?	is true*/
		if(theMSMSDataSearchParameters.getIsMZLessThanEqualToPrecursorMz()) {
			double aPrecursorIonMZValue;
			// With a DB source list the precursor m/z is used, otherwise the experimental one.
			if(theMSMSDataSearchParameters.getDBSourceList() != null)//patch for DB Source
				aPrecursorIonMZValue = theMSMSDataSearchParameters.getPrecursorIonMzValue();
			else//for Query Data
				aPrecursorIonMZValue = theMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue();
			for(int i = 0; i < theMBYZList.size(); i++) {
				// The comparison includes m/z values equal to the precursor. Matching intensities
				// are taken by the same index, so both lists must be aligned.
				if((Double)theMBYZList.get(i) <= aPrecursorIonMZValue) {
					theFilteredMZList.add(theMBYZList.get(i));
					theFilteredIntensityList.add(theIntensityList.get(i));
				}
			}
		} else {
			// The filtered lists are output parameters and are appended to, never cleared.
			theFilteredMZList.addAll(theMBYZList);
			theFilteredIntensityList.addAll(theIntensityList);
		}
		/* A relative threshold is a percentage of the maximum intensity value of the peak-data */
		double aThresholdIntensity = 0;
		// Collections.max throws when no intensity passed the precursor filter.
		double aMaxIntensityValue = Double.parseDouble(Collections.max(theFilteredIntensityList).toString());
		if(theMSMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
			// For example, a threshold of 5 with a maximum intensity of 2000 gives 100.
			aThresholdIntensity =  (((theMSMSDataSearchParameters.getThresholdIntensityValue())/100.0)*aMaxIntensityValue);           
			           
		} else {
			aThresholdIntensity =  theMSMSDataSearchParameters.getThresholdIntensityValue();           
		}
		return aThresholdIntensity;
	}
	
	
	/**
	 * Saving Normalized linear Intensity values for Read count data for PCA Analysis.
	 */
	public static void writePeakListForPCANormalizationResultsData(PeakList theAlignedPeaklistObject, String theFolderName ) {
		// The read and delete methods below build this same path, so all three must stay in step.
		String aCurrentPCAProfileFolderPath = itsPCAProfileDetailsFolderPath + FILE_SEP + 
				   FileBundle.getValue("PCA_RESULT_DATA_FILE") + FILE_SEP + theFolderName + FILE_SEP
				+ FileBundle.getValue("NORMALIZATION_RESULTS"); 
		File aParentPCAProfileFolderFile = new File(aCurrentPCAProfileFolderPath);
		if(!aParentPCAProfileFolderFile.getParentFile().exists())
			aParentPCAProfileFolderFile.getParentFile().mkdirs();
		writeObjectToFile(theAlignedPeaklistObject, aCurrentPCAProfileFolderPath);
	}

	/**
	 *  Reading Peakist for read count in PCA Analysis
	 */
	public static PeakList readPeakListForPCANormalizationResultsData(String theFolderName) {
		String aCurrentPCAProfileFolderPath  = "";
		aCurrentPCAProfileFolderPath = itsPCAProfileDetailsFolderPath + FILE_SEP +
                FileBundle.getValue("PCA_RESULT_DATA_FILE") + FILE_SEP + theFolderName + FILE_SEP + FileBundle.getValue("NORMALIZATION_RESULTS");
		PeakList aPCANormalizationResultsPeakListObject = (PeakList) readObjectFromFile(aCurrentPCAProfileFolderPath);
		return aPCANormalizationResultsPeakListObject;
	}
	
	/**
	 *  Deleting Peaklist for read count  of PCA
	 */
	public static void deletePeakListForPCANormalizationResultsData(String theFolderName) {
		String aCurrentPCAProfileFolderPath  = "";
		aCurrentPCAProfileFolderPath = itsPCAProfileDetailsFolderPath + FILE_SEP +
                FileBundle.getValue("PCA_RESULT_DATA_FILE") + FILE_SEP + theFolderName + FILE_SEP + FileBundle.getValue("NORMALIZATION_RESULTS");
		File aFileToBeDeleted = new File(aCurrentPCAProfileFolderPath);
		if(aFileToBeDeleted.exists()) {
			try {
				Utility.delete(aFileToBeDeleted);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	/**
	 * Step for Performing Smoothing to existing Peak-List
	 */
	public static PeakList getSmoothedPeakList(PeakList thePeakList, int theSmoothFilterWidth) {
		Smoothing aSmoothingActivity = null;
		PeakList aPeakList = thePeakList;
		try {			
			aSmoothingActivity = new Smoothing(aPeakList,  theSmoothFilterWidth);
			aSmoothingActivity.performSmoothing();
			// On failure the unsmoothed peak list is returned.
			aPeakList = aSmoothingActivity.getFinalPeakList();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return aPeakList;
	}
	
	/**
	 * Step for Peak Deconvolution with the Savitzky-Golay peak detector.
	 * On failure the given peak list is returned.
	 */
	public static PeakList performDeconvolutionTask(PeakList thePeakList, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter) {
		Deconvolution aDeconvolutionActivity = null;
		PeakList aPeakList = thePeakList;
		try {
			PeakResolver aPeakResolver = new SavitzkyGolayPeakDetector();			
			aDeconvolutionActivity = new Deconvolution(aPeakList,theLCMSDataAnalysisParameter, true, aPeakResolver);
			aDeconvolutionActivity.performDeconvolution();
			
			// The cast needs the final list to be an LCMSPeakList. Any failure, including this
			// cast, silently returns the given peak list.
			PeakList deconvolutedPeakList = (LCMSPeakList) aDeconvolutionActivity
					.getFinalPeakList();
			aPeakList = deconvolutedPeakList;
		} catch (Exception e) {
		}

		return aPeakList;
	}
	
	/**
	 * Remove old temporary scan files from the temporary directory
	 * that are not locked by another process.
	 */
	public static void removeOldTemporaryFiles() {
		try {
			String FILE_SEPARATOR = System.getProperty("file.separator");
			String USER_DIR = System.getProperty("user.dir");
			String aTempFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMP_FOLDER") + FILE_SEPARATOR;
			File tempDir = new File(System.getProperty("java.io.tmpdir"));
			
			File[] remainingTmpFiles = tempDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					// The whole name must match: it starts with "simmet" and ends with ".scans".
					return name.matches("simmet.*\\.scans");
				}

			});
			// listFiles returns null when the directory cannot be read.
			if (remainingTmpFiles == null)
				return;
			
			for (File remainingTmpFile : remainingTmpFiles) {
				if (remainingTmpFile.canWrite()) {
					RandomAccessFile rac = new RandomAccessFile(remainingTmpFile, "rw");
					// tryLock returns null while another process holds the file, so only unlocked
					// files are removed. Closing the file releases the lock again before the
					// delete.
					FileLock lock = rac.getChannel().tryLock();
					rac.close();
					if (lock != null) {
						System.out.println("Removing unused temporary file "+ remainingTmpFile);
						remainingTmpFile.delete();
					}
				}
			}
		} catch (IOException e) {
		}
	}

}
