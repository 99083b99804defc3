package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that read profile records from binary data files. Open files, scan maps and the
 * current mode live in static fields shared by every caller.
 */
public class Utility {	
	private static RandomAccessFile 						itsLCMSProfileDetailsRaf = null;
	private static RandomAccessFile						itsAlignedPeaklistRaf = null;
	private static Map<Integer, ProfileScanDetails>		itsLCMSProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	private static Map<Integer, ProfileScanDetails>		itsAlignedPeaklistProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	private static String 								DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
	private static String 								READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	private static String								itsLCMSParentFolderPath = "";
	private static String 								itsAlignedPeaklistFileFolderPath = "";
	private static String 								itsLCMSPeaklistDetectionBaseFileName = null;
	private static int 									itsMSLevel = 0;
	/**
	 * Chooses, for every read, between the aligned peaklist file and the LCMS file, and with it
	 * the record layout.
	 */
	public  static boolean								itsIsPeaklistAlignment = false;
	
	

	
	
	
	
	
	/**
	 * Reads the details of one profile from the LCMS or aligned peaklist data files,
	 * decoding the binary record into lists.
	 */
	public static ProfileDetails readLCMSProfileDetails(int profileNo, String parentProfileName){
		
		ProfileDetails						aProfileDetails						= null;
		ProfileScanDetails					aProfileScanDetails					= null;
		
		try{
			/***
			 * Open the LCMS profile details streams
			 * 
			 */
			openLCMSProfileDetailsStream(parentProfileName.trim(), itsIsPeaklistAlignment);
			
			
			if(itsIsPeaklistAlignment){
				
				aProfileScanDetails = itsAlignedPeaklistProfileScanDetailMap.get(profileNo);
				
			}
			else{
				
				aProfileScanDetails = itsLCMSProfileScanDetailMap.get(profileNo);
				
			}
			// A profile number missing from the selected map gives null, and no data is read.
			if(aProfileScanDetails == null){
				
				return null;
				
			}
			
			List<Double> 									mByZList 					= new ArrayList<Double>();
			List<Double> 									intensityList 				= new ArrayList<Double>();
			List<List<Integer>> 							chargeStateList 			= new ArrayList<List<Integer>>();
			List<Integer> 									matchMSMSCountList 			= null;
			List<Integer> 									rowIndexList 				= null;
			List<Integer> 									subChargeList 				= new ArrayList<Integer>();
			List<Integer> 									numberOfHitsList 			= new ArrayList<Integer>();
			List<String> 									cefAdductList 				= null;
			List<String> 									ionTypeList 				= null;
			List<String> 									isotopicLevelList 			= null;
			List<String> 									baseFileNameList 			= null;
			List<Double>									retentionTimeList			= null;
			int												totalMZCount 				= aProfileScanDetails.getSize();
			int												numberOfBytesToRead			= aProfileScanDetails.getProfileDetailsBytesToRead();
			byte											i							= 0,
															cefAdductLength				= 0,
															chargeListSize				= 0,
															ionTypeLength				= 0,
															isotopicLevelLength			= 0,
															msLevel						= 0;
			short											baseFileNameLength			= 0;
			
			String											cefAdduct					= "";
			String											ionType						= "";
			String											baseFileName				= "";
			String											isotopicLevel				= "";
			ByteBuffer 										byteBuffer 					= ByteBuffer.allocate(128);
			File											noOfHitsFile				= null;
			
			
			// For example, a 300-byte record needs more than 128 bytes, so a 600-byte buffer is
			// made. A 100-byte record uses the 128-byte buffer from position 0.
			if(byteBuffer.capacity() < numberOfBytesToRead){
				
				byteBuffer = ByteBuffer.allocate(numberOfBytesToRead * 2);
				
			}
			else{
				
				byteBuffer.clear();
				
			}
			
			if(itsIsPeaklistAlignment){
				
				itsAlignedPeaklistRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				itsAlignedPeaklistRaf.read(byteBuffer.array(), 0, numberOfBytesToRead);
				// The hits file sits beside the data and is named by profile number. Profile 7
				// gives "7_", then the NO_OF_HITS_FILE bundle value, then the scan extension.
				noOfHitsFile = new File(itsAlignedPeaklistFileFolderPath + System.getProperty("file.separator") + profileNo + "_" + FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
			}
			else{
			
				itsLCMSProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				itsLCMSProfileDetailsRaf.read(byteBuffer.array(), 0, numberOfBytesToRead);
				noOfHitsFile = new File(itsLCMSParentFolderPath + System.getProperty("file.separator") + profileNo + "_" + FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
			}

			byte[]											ionTypeBytes					= null;
			byte[]											cefAdductBytes					= null;
			byte[]											isotopicLevelBytes				= null;
			byte[]											baseFileNameBytes				= null;
			
			aProfileDetails = new ProfileDetails();
			
			// The first byte of each record is the MS level, and it fixes the layout of all that
			// follows. Levels 0 and 1 carry retention time, row index and three strings per entry;
			// any other level carries only m/z, intensity and charges. Fields are read strictly in
			// file order, so adding or moving one get shifts every field after it.
			msLevel = byteBuffer.get();
			
			// Kept in a static field, so the last level read stays visible after this call and is
			// overwritten by each read.
			itsMSLevel = msLevel;
			
			if(msLevel == 0){
				
				matchMSMSCountList = null;
				retentionTimeList = new ArrayList<Double>();
				ionTypeList = new ArrayList<String>();
				cefAdductList = new ArrayList<String>();
				isotopicLevelList = new ArrayList<String>();
				rowIndexList = new ArrayList<Integer>();
				baseFileNameList = new ArrayList<String>();
				
				if(itsIsPeaklistAlignment){
					
					for(int len = 0; len < totalMZCount; len++){
						
						// Entry layout: two doubles, a charge count byte and that many charge
						// bytes, a double retention time, an int row index, then ion type, adduct
						// and isotope label, each as a length byte plus its bytes. Last come a
						// two-byte length and the base file name. ByteBuffer reads big-endian.
						mByZList.add(new Double(byteBuffer.getDouble())); 
						intensityList.add(new Double(byteBuffer.getDouble()));
						chargeListSize = byteBuffer.get();
						subChargeList = new ArrayList<Integer>();
						for (i = 0; i < chargeListSize; i++){
							
							subChargeList.add(Integer.valueOf(byteBuffer.get()));
							
						}
						chargeStateList.add(subChargeList);
						retentionTimeList.add(new Double(byteBuffer.getDouble()));		
						rowIndexList.add(new Integer(byteBuffer.getInt()));
						// Length prefixes are signed bytes, so only lengths 1 to 127 yield a
						// string, and zero or less adds the empty string. Strings are decoded with
						// the platform default charset.
						ionTypeLength = byteBuffer.get();
						
						if(ionTypeLength > 0){
							
							ionTypeBytes = new byte[ionTypeLength];
							for(i=0; i < ionTypeLength; i++){
								
								ionTypeBytes[i] = byteBuffer.get();
								
							}
							ionType = new String(ionTypeBytes);
							
						}
						
						ionTypeList.add(ionType);
						// Reset so that a later entry without this string does not inherit this
						// one's value.
						ionType = "";
						
						cefAdductLength = byteBuffer.get();
						
						if(cefAdductLength > 0){
							
							cefAdductBytes = new byte[cefAdductLength];
							for(i=0; i < cefAdductLength; i++){
								
								cefAdductBytes[i] = byteBuffer.get();
								
							}
							
							cefAdduct = new String(cefAdductBytes);
							
						}
						
						cefAdductList.add(cefAdduct);
						cefAdduct = "";
						
						isotopicLevelLength = byteBuffer.get();
						if(isotopicLevelLength > 0){
							
							isotopicLevelBytes = new byte[isotopicLevelLength];
							for(i=0; i < isotopicLevelLength; i++){
								
								isotopicLevelBytes[i] = byteBuffer.get();
								
							}
							isotopicLevel = new String(isotopicLevelBytes);
						}
						isotopicLevelList.add(isotopicLevel);
						isotopicLevel = "";
						numberOfHitsList.add(new Integer(0));
						baseFileNameLength = byteBuffer.getShort();
						if(baseFileNameLength > 0){
							
							baseFileNameBytes = new byte[baseFileNameLength];
							for (short k = 0; k < baseFileNameLength; k++){
								
								baseFileNameBytes[k] = byteBuffer.get();
								
							}
							baseFileName = new String(baseFileNameBytes);
							
						}
						
						baseFileNameList.add(baseFileName);
						baseFileName = "";
						
						
					}
					
				}
				else{
					// Same layout as the aligned case, but with no base file name at the end. For
					// example, two charges, a three-byte ion type and an empty adduct and label
					// take 8+8+1+2+8+4+1+3+1+1 = 37 bytes.
					for(int len = 0; len < totalMZCount; len++){
						
						mByZList.add(new Double(byteBuffer.getDouble()));
						intensityList.add(new Double(byteBuffer.getDouble()));
						chargeListSize = byteBuffer.get();
						subChargeList = new ArrayList<Integer>();		 
						for (i = 0; i < chargeListSize; i++){
							
							subChargeList.add(Integer.valueOf(byteBuffer.get()));
							
						}
						chargeStateList.add(subChargeList);
						retentionTimeList.add(new Double(byteBuffer.getDouble()));		
						rowIndexList.add(new Integer(byteBuffer.getInt()));
						ionTypeLength = byteBuffer.get();
						
						if(ionTypeLength > 0){
							
							ionTypeBytes = new byte[ionTypeLength];
							for(i=0; i < ionTypeLength; i++){
								
								ionTypeBytes[i] = byteBuffer.get();
								
							}
							ionType = new String(ionTypeBytes);
							
						}
						
						ionTypeList.add(ionType);
						ionType = "";
						
						cefAdductLength = byteBuffer.get();
						
						if(cefAdductLength > 0){
							
							cefAdductBytes = new byte[cefAdductLength];
							for(i=0; i < cefAdductLength; i++){
								
								cefAdductBytes[i] = byteBuffer.get();
								
							}
							
							cefAdduct = new String(cefAdductBytes);
							
						}
						
						cefAdductList.add(cefAdduct);
						cefAdduct = "";
						
						isotopicLevelLength = byteBuffer.get();
						
						if(isotopicLevelLength > 0){
							
							isotopicLevelBytes = new byte[isotopicLevelLength];
							for(i=0; i < isotopicLevelLength; i++){
								
								isotopicLevelBytes[i] = byteBuffer.get();
								
							}
							isotopicLevel = new String(isotopicLevelBytes);
							
						}
						
						isotopicLevelList.add(isotopicLevel);
						isotopicLevel = "";
						numberOfHitsList.add(new Integer(0));
						// These records hold no base file name, so a null keeps this list as long
						// as the others.
						baseFileNameList.add(null);
										
					}
					
				}
			
			}
			else if(msLevel == 1){
				
				retentionTimeList = new ArrayList<Double>();
				ionTypeList = new ArrayList<String>();
				cefAdductList = new ArrayList<String>();
				isotopicLevelList = new ArrayList<String>();
				rowIndexList = new ArrayList<Integer>();
				baseFileNameList = new ArrayList<String>();
				matchMSMSCountList = new ArrayList<Integer>();
				// Hit counts are read only at level 1. At other levels the list is filled with
				// zeros.
				if(!noOfHitsFile.exists()){
					
					if(itsIsPeaklistAlignment){
						
						for(int len = 0; len < totalMZCount; len++){
							
							mByZList.add(new Double(byteBuffer.getDouble())); 
							intensityList.add(new Double(byteBuffer.getDouble()));
							chargeListSize = byteBuffer.get();
							subChargeList = new ArrayList<Integer>();
							for (i = 0; i < chargeListSize; i++){
								
								subChargeList.add(Integer.valueOf(byteBuffer.get()));
								
							}
							chargeStateList.add(subChargeList);
							retentionTimeList.add(new Double(byteBuffer.getDouble()));		
							rowIndexList.add(new Integer(byteBuffer.getInt()));
							ionTypeLength = byteBuffer.get();
							
							if(ionTypeLength > 0){
								
								ionTypeBytes = new byte[ionTypeLength];
								for(i=0; i < ionTypeLength; i++){
									
									ionTypeBytes[i] = byteBuffer.get();
									
								}
								ionType = new String(ionTypeBytes);
								
							}
							
							ionTypeList.add(ionType);
							ionType = "";
							
							cefAdductLength = byteBuffer.get();
							
							if(cefAdductLength > 0){
								
								cefAdductBytes = new byte[cefAdductLength];
								for(i=0; i < cefAdductLength; i++){
									
									cefAdductBytes[i] = byteBuffer.get();
									
								}
								
								cefAdduct = new String(cefAdductBytes);
								
							}
							
							cefAdductList.add(cefAdduct);
							cefAdduct = "";
							
							isotopicLevelLength = byteBuffer.get();
							
							if(isotopicLevelLength > 0){
								
								isotopicLevelBytes = new byte[isotopicLevelLength];
								for(i=0; i < isotopicLevelLength; i++){
									
									isotopicLevelBytes[i] = byteBuffer.get();
									
								}
								isotopicLevel = new String(isotopicLevelBytes);
								
							}
							else if(isotopicLevelLength == -1){
								
								isotopicLevel = null;
								
							}
							
							isotopicLevelList.add(isotopicLevel);
							isotopicLevel = "";
							
							// Unlike the aligned level 0 branch, this length is not checked first,
							// and a zero length adds an empty name rather than skipping the field.
							// A two-byte matched MS/MS count follows the name.
							baseFileNameLength = byteBuffer.getShort();
							
							baseFileNameBytes = new byte[baseFileNameLength];
							
							for (short k = 0; k < baseFileNameLength; k++){
								
								baseFileNameBytes[k] = byteBuffer.get();
								
							}
							baseFileName = new String(baseFileNameBytes);
							
							baseFileNameList.add(baseFileName);
							baseFileName = "";
							matchMSMSCountList.add(Integer.valueOf(byteBuffer.getShort()));
							numberOfHitsList.add(new Integer(0));
							
						}
						
					}
					else{
						
						// Non-aligned level 1 records hold no file name, so every entry gets the
						// one detection base file name stored in this class.
						baseFileName = itsLCMSPeaklistDetectionBaseFileName;
						for(int len = 0; len < totalMZCount; len++){
							
							mByZList.add(new Double(byteBuffer.getDouble())); 
							intensityList.add(new Double(byteBuffer.getDouble()));
							chargeListSize = byteBuffer.get();
							subChargeList = new ArrayList<Integer>();
							for (i = 0; i < chargeListSize; i++){
								
								subChargeList.add(Integer.valueOf(byteBuffer.get()));
								
							}
							chargeStateList.add(subChargeList);
							retentionTimeList.add(Double.valueOf(byteBuffer.getDouble()));		
							rowIndexList.add(Integer.valueOf(byteBuffer.getInt()));
							ionTypeLength = byteBuffer.get();
							
							if(ionTypeLength > 0){
								
								ionTypeBytes = new byte[ionTypeLength];
								for(i=0; i < ionTypeLength; i++){
									
									ionTypeBytes[i] = byteBuffer.get();
									
								}
								ionType = new String(ionTypeBytes);
								
							}
							
							ionTypeList.add(ionType);
							ionType = "";
							
							cefAdductLength = byteBuffer.get();
							
							if(cefAdductLength > 0){
								
								cefAdductBytes = new byte[cefAdductLength];
								for(i=0; i < cefAdductLength; i++){
									
									cefAdductBytes[i] = byteBuffer.get();
									
								}
								
								cefAdduct = new String(cefAdductBytes);
								
							}
							
							cefAdductList.add(cefAdduct);
							cefAdduct = "";
							
							isotopicLevelLength = byteBuffer.get();
							
							if(isotopicLevelLength > 0){
								
								isotopicLevelBytes = new byte[isotopicLevelLength];
								
								for(i=0; i < isotopicLevelLength; i++){
									
									isotopicLevelBytes[i] = byteBuffer.get();
									
								}
								
								isotopicLevel = new String(isotopicLevelBytes);
								
							}
							
							isotopicLevelList.add(isotopicLevel);
							isotopicLevel = "";
							matchMSMSCountList.add(Integer.valueOf(byteBuffer.getShort()));
							numberOfHitsList.add(new Integer(0));
							baseFileNameList.add(baseFileName);
							
						}
						
					}
										
				}
				else{
					
					// The hits file holds one four-byte int per m/z entry, in the same order as
					// the entries. If the file does not exist, every count is 0.
					RandomAccessFile	aNumberOfHitsRaf					= new RandomAccessFile(noOfHitsFile, READ_WRITE_MODE);
					int				noOfHitsBytes					= (int)aNumberOfHitsRaf.length();
					ByteBuffer		noOfHitsBuffer					= ByteBuffer.allocate(noOfHitsBytes);
					
					aNumberOfHitsRaf.seek(0);
					aNumberOfHitsRaf.read(noOfHitsBuffer.array(), 0, noOfHitsBytes);
					
					if(itsIsPeaklistAlignment){
						
						for(int len = 0; len < totalMZCount; len++){
							
							mByZList.add(new Double(byteBuffer.getDouble())); 
							intensityList.add(new Double(byteBuffer.getDouble()));
							chargeListSize = byteBuffer.get();
							subChargeList = new ArrayList<Integer>();
							for (i = 0; i < chargeListSize; i++){
								
								subChargeList.add(Integer.valueOf(byteBuffer.get()));
								
							}
							chargeStateList.add(subChargeList);
							retentionTimeList.add(Double.valueOf(byteBuffer.getDouble()));		
							rowIndexList.add(Integer.valueOf(byteBuffer.getInt()));
							ionTypeLength = byteBuffer.get();
							
							if(ionTypeLength > 0){
								
								ionTypeBytes = new byte[ionTypeLength];
								for(i=0; i < ionTypeLength; i++){
									
									ionTypeBytes[i] = byteBuffer.get();
									
								}
								ionType = new String(ionTypeBytes);
								
							}
							
							ionTypeList.add(ionType);
							ionType = "";
							
							cefAdductLength = byteBuffer.get();
							
							if(cefAdductLength > 0){
								
								cefAdductBytes = new byte[cefAdductLength];
								for(i=0; i < cefAdductLength; i++){
									
									cefAdductBytes[i] = byteBuffer.get();
									
								}
								
								cefAdduct = new String(cefAdductBytes);
								
							}
							
							cefAdductList.add(cefAdduct);
							cefAdduct = "";
							
							isotopicLevelLength = byteBuffer.get();
							
							if(isotopicLevelLength > 0){
								
								isotopicLevelBytes = new byte[isotopicLevelLength];
								for(i=0; i < isotopicLevelLength; i++){
									
									isotopicLevelBytes[i] = byteBuffer.get();
									
								}
								isotopicLevel = new String(isotopicLevelBytes);
								
							}
							else if(isotopicLevelLength == -1){
								
								isotopicLevel = null;
								
							}

							isotopicLevelList.add(isotopicLevel);
							isotopicLevel = "";
							
							baseFileNameLength = byteBuffer.getShort();
							
							baseFileNameBytes = new byte[baseFileNameLength];
							
							for (short k = 0; k < baseFileNameLength; k++){
								
								baseFileNameBytes[k] = byteBuffer.get();
								
							}
							baseFileName = new String(baseFileNameBytes);
							
							baseFileNameList.add(baseFileName);
							baseFileName = "";
							matchMSMSCountList.add(Integer.valueOf(byteBuffer.getShort()));
							numberOfHitsList.add(Integer.valueOf(noOfHitsBuffer.getInt()));
							
						}
						
					}
					else{
						
						baseFileName = itsLCMSPeaklistDetectionBaseFileName;
						for(int len = 0; len < totalMZCount; len++){
							
							mByZList.add(new Double(byteBuffer.getDouble())); 
							intensityList.add(new Double(byteBuffer.getDouble()));
							chargeListSize = byteBuffer.get();
							subChargeList = new ArrayList<Integer>();
							for (i = 0; i < chargeListSize; i++){
								
								subChargeList.add(Integer.valueOf(byteBuffer.get()));
								
							}
							chargeStateList.add(subChargeList);
							retentionTimeList.add(Double.valueOf(byteBuffer.getDouble()));		
							rowIndexList.add(Integer.valueOf(byteBuffer.getInt()));
							ionTypeLength = byteBuffer.get();
							
							if(ionTypeLength > 0){
								
								ionTypeBytes = new byte[ionTypeLength];
								for(i=0; i < ionTypeLength; i++){
									
									ionTypeBytes[i] = byteBuffer.get();
									
								}
								ionType = new String(ionTypeBytes);
								
							}
							
							ionTypeList.add(ionType);
							ionType = "";
							
							cefAdductLength = byteBuffer.get();
							
							if(cefAdductLength > 0){
								
								cefAdductBytes = new byte[cefAdductLength];
								for(i=0; i < cefAdductLength; i++){
									
									cefAdductBytes[i] = byteBuffer.get();
									
								}
								
								cefAdduct = new String(cefAdductBytes);
								
							}
							
							cefAdductList.add(cefAdduct);
							cefAdduct = "";
							
							isotopicLevelLength = byteBuffer.get();
							
							if(isotopicLevelLength > 0){
								
								isotopicLevelBytes = new byte[isotopicLevelLength];
								
								for(i=0; i < isotopicLevelLength; i++){
									
									isotopicLevelBytes[i] = byteBuffer.get();
									
								}
								
								isotopicLevel = new String(isotopicLevelBytes);
								
							}
							
							isotopicLevelList.add(isotopicLevel);
							isotopicLevel = "";
							matchMSMSCountList.add(Integer.valueOf(byteBuffer.getShort()));
							baseFileNameList.add(baseFileName);
							numberOfHitsList.add(Integer.valueOf(noOfHitsBuffer.getInt()));
							
						}
						
					}
					
					if(aNumberOfHitsRaf != null){
						
						aNumberOfHitsRaf.close();
						aNumberOfHitsRaf = null;
						
					}
					noOfHitsBuffer.clear();
					
				}

			}
			else{
				
				// At levels other than 0 and 1 each entry is m/z, intensity and charges only. With
				// two charges that is 8 + 8 + 1 + 2 = 19 bytes.
				for(int kk = 0; kk < totalMZCount; kk++){
					
					mByZList.add(new Double(byteBuffer.getDouble())); 
					intensityList.add(new Double(byteBuffer.getDouble()));
					chargeListSize = byteBuffer.get();
					subChargeList = new ArrayList<Integer>();
					for (i = 0; i < chargeListSize; i++){
						
						subChargeList.add(Integer.valueOf(byteBuffer.get()));
						
					}
					chargeStateList.add(subChargeList);
					numberOfHitsList.add(new Integer(0));
					
				}
				
			}

			aProfileDetails.setMByZList(mByZList);
			aProfileDetails.setIntensityList(intensityList);
			aProfileDetails.setChargeList(chargeStateList);
			aProfileDetails.setNoOfHitsList(numberOfHitsList);
			
			
			// Retention time, row index and string lists exist only at levels 0 and 1, and matched
			// MS/MS counts only at level 1. At other levels these stay unset on the result.
			if(msLevel == 0 || msLevel == 1){
				
				aProfileDetails.setRowIndexList(rowIndexList);
				aProfileDetails.setIonTypeList(ionTypeList);
				aProfileDetails.setCEFAdductList(cefAdductList);
				aProfileDetails.setBaseFileNameList(baseFileNameList);
				aProfileDetails.setIsotopeLabelList(isotopicLevelList);
				aProfileDetails.setRetentionTimeList(retentionTimeList);
				
				if(msLevel == 1){
					
					aProfileDetails.setMatchedMSMSDataFileCountList(matchMSMSCountList);
					
				}
				
			}
			
		}
		catch(Exception theException){
			
			// Errors are only printed. If one occurs after the result is created, the caller gets
			// a ProfileDetails with no lists set, because all setters run after decoding.
			theException.printStackTrace();
			
		}
		return aProfileDetails;
		
	}
	
	
	
	
	
	
	
}
