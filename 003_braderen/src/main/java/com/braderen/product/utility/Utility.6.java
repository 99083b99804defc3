package com.braderen.product.utility;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static, so only one folder of each kind is open at a time, shared by every caller.
 */
public class Utility 
{
	//Raf instances for the File
	private static RandomAccessFile itsProfileDetailsRaf = null;
	private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
	private static RandomAccessFile itsAlignedPeaklistRaf = null;
	private static RandomAccessFile itsPCAProfileDetailsRaf = null;
	
	//Map to store the details of a profile
	private static Map<Integer, ProfileScanDetails> itsProfileScanDetailsMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	private static Map<Integer, ProfileScanDetails> itsLCMSProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	private static Map<Integer, ProfileScanDetails> itsAlignedPeaklistProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	private static Map<Integer, ProfileScanDetails> itsPCAProfileScanDetailMap = new LinkedHashMap<Integer,ProfileScanDetails>();
	
	//Folder path where all these profile details related files are stored
	private static String itsParentFileFolderPath = "";
	private static String FILE_SEP = System.getProperty("file.separator");
	
	//read_write mode for all these files
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	
	//folder paths
	private static String itsLCMSProfileDetailsFolderPath = "";
	private static String itsLCMSParentFolderPath = "";
	private static String itsAlignedPeaklistFileFolderPath = "";
	private static String itsLCMSPeaklistDetectionBaseFileName = null;
	private static String itsPCAFileFolderPath = "";
	private static String itsPCAProfileDetailsFolderPath = "";
	
	//MS level and the file holding the base file name
	private static int itsMSLevel = 0;
	private static File itsLCMSPeakBaseFileNameFile = null;
	
	public static boolean itsIsPeaklistAlignment = false;
	
	private static void writeLCMSPeakbaseFileNameFile()
	{
		BufferedWriter aWriter = null;
		try
		{
			aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
			// An aligned peaklist writes only the flag line. Otherwise a second line holds the
			// base file name.
			if(itsIsPeaklistAlignment)
			{
				aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY")+Boolean.toString(true));
			}
			else
			{
				aWriter.write(MenuBundle.getValue("IS_ALIGNED_PEAKLIST_KEY")+Boolean.toString(false)+"\n");
				aWriter.write(MenuBundle.getValue("BASE_FILE_NAME_KEY")+itsLCMSPeaklistDetectionBaseFileName);
			}
			aWriter.flush();
			aWriter.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	private static void readLCMSPeakBaseFileNameFile() 
	{
		BufferedReader aBufferedReader = null;
		try
		{
			aBufferedReader = new BufferedReader(new FileReader(itsLCMSPeakBaseFileNameFile));
			String isAlignedString = aBufferedReader.readLine().trim();
			String aBaseFileName = "";
			// The value is the text after the first '='. If there is no '=', indexOf gives -1 and
			// the whole line is used.
			isAlignedString = isAlignedString.substring(isAlignedString.indexOf('=')+1, isAlignedString.length());
			// Any value other than "false" is treated as aligned. If the file cannot be read, the
			// exception is printed and the fields keep their previous values.
			if(isAlignedString.trim().equalsIgnoreCase(Boolean.toString(false)))
			{
				itsIsPeaklistAlignment = false;
				aBaseFileName = aBufferedReader.readLine().trim();
				itsLCMSPeaklistDetectionBaseFileName = aBaseFileName.substring(aBaseFileName.indexOf('=')+1, aBaseFileName.length());
			}
			else
			{
				itsIsPeaklistAlignment = true;
				itsLCMSPeaklistDetectionBaseFileName = null;
			}
			aBufferedReader.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Returns the profile details details obj ProfileScanDetails.
	 * 
	 * @param theProfileNo
	 * @param isPeaklistAlignment - used to tell whether the details are for an aligned peaklist profile or a normal profile
	 *                              
	 * @param isForFilterPeakList - used to check whether to get the profile details for previously filtered peaklist
	 * @return
	 */
	public static ProfileScanDetails getProfileScanDetailsObj(int theProfileNo,boolean isPeaklistAlignment,boolean isForFilterPeakList)
	{
		// The two flags select a map: (false, false) gives the profile map, (true, false) and
		// (false, true) both give the LCMS map, and (true, true) gives the aligned peaklist map.
		// The result is null when the number is not present.
		ProfileScanDetails aProfileScanDetails = null;
		
		if(!isForFilterPeakList)
		{
			if(isPeaklistAlignment)
			{
				aProfileScanDetails = itsLCMSProfileScanDetailMap.get(theProfileNo);
			}
			else
			{
				aProfileScanDetails = itsProfileScanDetailsMap.get(theProfileNo);
			}
		}
		else
		{
			if(isPeaklistAlignment)
			{
				aProfileScanDetails = itsAlignedPeaklistProfileScanDetailMap.get(theProfileNo);
			}
			else
			{
				aProfileScanDetails = itsLCMSProfileScanDetailMap.get(theProfileNo);
			}
		}
		return aProfileScanDetails;
	}
	
	/**
	 * Returns the profile details details obj ProfileScanDetails.
	 * 
	 * @param theProfileNo
	 * @param thePCAFolderName
	 * @return
	 */
	public static ProfileScanDetails getPCAProfileScanDetailsObj(int theProfileNo,String thePCAFolderName)
	{
		ProfileScanDetails aProfileScanDetails = null;
		
		// This opens or switches the PCA folder first, so the lookup below reads that folder's
		// map.
		openPCAProfileDetailsStream(thePCAFolderName.trim());
		aProfileScanDetails = itsPCAProfileScanDetailMap.get(theProfileNo);
		
		return aProfileScanDetails;
	}
	
	/**
	 * closes all the profileDetails file streams
	 * 
	 */
	public static void closeAllStreams() 
	{
		try
		{
			if(itsProfileDetailsRaf!=null)
			{
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
				itsProfileScanDetailsMap = null;
			}
			// This path is reset even when no profile file was open.
			itsParentFileFolderPath = ""; 
			
			if(itsLCMSProfileDetailsRaf!=null)
			{
				itsLCMSProfileDetailsRaf.close();
				itsLCMSProfileDetailsRaf = null;
				itsLCMSParentFolderPath = "";
			}
			
			if(itsAlignedPeaklistRaf!=null)
			{
				itsAlignedPeaklistRaf.close();
				itsAlignedPeaklistRaf = null;
				itsAlignedPeaklistFileFolderPath = "";
			}
			
			if(itsPCAProfileDetailsRaf!=null)
			{
				itsPCAProfileDetailsRaf.close();
				itsPCAProfileDetailsRaf = null;
				itsPCAFileFolderPath = "";
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	public static void deleteLCMSProfileDetails(int theProfileNo) 
	{
		try
		{
			String aParentFolderPath = itsLCMSProfileDetailsFolderPath+FILE_SEP+theProfileNo;
			itsLCMSPeakBaseFileNameFile = new File(aParentFolderPath+FILE_SEP+FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			// The flag file is read to learn whether this folder belongs to an aligned peaklist.
			// This also overwrites the shared itsIsPeaklistAlignment and
			// itsLCMSPeakBaseFileNameFile fields.
			readLCMSPeakBaseFileNameFile();
			if(itsIsPeaklistAlignment)
			{
				if(itsAlignedPeaklistRaf!=null)
				{
					itsAlignedPeaklistRaf.close();
					itsAlignedPeaklistRaf = null;
				}
				itsAlignedPeaklistFileFolderPath = "";
			}
			else
			{
				if(itsLCMSProfileDetailsRaf!=null)
				{
					itsLCMSProfileDetailsRaf.close();
					itsLCMSProfileDetailsRaf = null;
				}
				itsLCMSParentFolderPath = "";
			}
			// The matching stream is closed and its path cleared before the folder is deleted.
			deleteProfileDetailsFolder(aParentFolderPath);
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * opens the files for a specific pca result named as theFolderName/pca name
	 * 
	 * @param theFolderName
	 */
	public static void openPCAProfileDetailsStream(String theFolderName)
	{
		try
		{
			String aCurrentProfileDetailsFolderPath = "";
			if(theFolderName==null)
			{
				return;
			}
			aCurrentProfileDetailsFolderPath =  itsPCAProfileDetailsFolderPath+FILE_SEP+theFolderName;
			
			// If this folder is already open, the method returns at once, so repeated lookups do
			// not reload the map or reopen the file. The comparison ignores case.
			if(aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsPCAFileFolderPath))
			{
				return;
			}
			itsPCAFileFolderPath = aCurrentProfileDetailsFolderPath;
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			
			if(!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory())
			{
				aParentProfileFolderFile.mkdirs(); 
			}
			
			// The map for the folder is loaded before the file is opened. An existing data file is
			// opened in the read-write mode, so new records append to it.
			itsPCAProfileScanDetailMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
			
			if(itsPCAProfileDetailsRaf!=null)
			{
				itsPCAProfileDetailsRaf.close();
			}
			itsPCAProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath+FILE_SEP+FileBundle.getValue("PCA_PROFILE_DETAILS_FILE")
					,READ_WRITE_MODE);
		}
		catch (IOException theException) 
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * closes the profileDetails file stream for a specific pca result named as theFolderName/pca name
	 * after writing the map
	 */
	public static void closePCAProfileDetailsStream()
	{
		// The map is written before the file is closed, even when nothing was added to it.
		writeProfileScanDetailsMapFile(itsPCAProfileScanDetailMap, itsPCAFileFolderPath);
		long aProfileDetailsFileLength = 0l;
		try
		{
			if(itsPCAProfileDetailsRaf!=null)
			{
				// The length is checked before closing. A folder whose data file stayed empty is
				// deleted below, so opening a folder that is never written leaves no files behind.
				aProfileDetailsFileLength = itsPCAProfileDetailsRaf.length();
				itsPCAProfileDetailsRaf.close();
				itsPCAProfileDetailsRaf = null;
			}
			/*if the fileLength is 0l then delete the folder and its contents which was created*/
			if(!itsPCAFileFolderPath.equals("") && aProfileDetailsFileLength==0l)
			{
				deleteProfileDetailsFolder(itsPCAFileFolderPath);
			}
			// The path is cleared so that the next open of the same folder reloads it instead of
			// returning early.
			itsPCAFileFolderPath = "";
		}
		catch (IOException theEx) 
		{
			theEx.printStackTrace();
		}
	}

	public static int getMSLevelForPCA() 
	{
		return itsMSLevel;
	}

	public static ProfileScanDetails getProfileScanDetailsObjForPCALoading(int theProfileNo) 
	{
		return itsAlignedPeaklistProfileScanDetailMap.get(theProfileNo);
	}

	public static void writePCAProfileDetailsFileForCopyingFromLCMS(int theProfileNo,
			ProfileDetails theProfileDetails,int theMSLevel,int theExtraBytes) 
	{
		List<Double> aMByZList = null;
		List<Double> aIntensityList = null;
		List<Double> aRetentionTimeList = null;
		List<Integer> aRowIndexList = null;
		List<Integer> aMatchedMSMSDataFileCountList = null;
		
		List<Integer> aSubChargeList =  null ;
		List<List<Integer>> aChargeStateList = null;
		List<String> aBaseFileNameList = null;
		List<String> aCEFAdductList = null;
		List<String> aIonTypeList = null;
		List<String> aIsotopicLevelList = null;
		ByteBuffer aBuffer = ByteBuffer.allocate(128);
		int i;
		String aIonType = "";
		String aCEFAdduct = "";
		String aBaseFileName = "";
		String aIsotopicLevel = "";
		ProfileScanDetails aProfileScanDetails = null;
		
		try
		{
			aMByZList = theProfileDetails.getMByZList();
			aIntensityList = theProfileDetails.getIntensityList();
			aChargeStateList = theProfileDetails.getChargeList();
			
			int aTotalSize = aMByZList.size();
			
			int aNumOfBytes = 0;
			byte aChargeListSize = 0,aIonTypeLength = 0,aCEFAdductLength = 0,aIsotopicLevelLength=0;
			int aCharge;
			short aBaseFileNameLength = 0;
			
			/*
			 * MS level 0 and 1 profiles also carry retention times, row indices, ion types,
			 * CEF adducts, isotopic labels and base file names
			 */
			if(theMSLevel==0 || theMSLevel==1)
			{
				/*size of each mz and intensity + size of charge list + theExtraBytes + 2 bytes */
				aNumOfBytes += (aTotalSize*8*2) + aTotalSize + theExtraBytes + 2;
				aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				aCEFAdductList = theProfileDetails.getCEFAdductList();
				aIonTypeList = theProfileDetails.getIonTypeList();
				aBaseFileNameList = theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList = theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMSMSDataFileCountList();
				aRowIndexList = theProfileDetails.getRowIndexList();
			
				aNumOfBytes += aTotalSize*8 + aTotalSize*3 + aTotalSize*4;
			}
			else//this is for MSMS Predicted Profiles
			{
				aNumOfBytes = theExtraBytes;
			}
			
			// The offset is the current file length, so each record is appended and earlier
			// offsets stay valid.
			long aOffSet = itsPCAProfileDetailsRaf.length();
			
			if(theMSLevel == 0)
			{
				aNumOfBytes = theExtraBytes;
				if(aBuffer.capacity()<aNumOfBytes)
				{
					aBuffer = ByteBuffer.allocate(aNumOfBytes);
				}
				else
				{
					aBuffer.clear();
				}
				
				// Each record starts with a tag byte (0, 1 or 2) giving the MS level, followed by
				// one entry per peak. A peak entry holds two 8-byte doubles (m/z, intensity), a
				// count byte and one byte per charge. Level 0 adds an 8-byte retention time, a
				// 4-byte row index, the ion type and CEF adduct each with a 1-byte length, the
				// isotope label with a 1-byte length and the base file name with a 2-byte length.
				// ByteBuffer writes big-endian by default, so the reader must use the same order.
				// Example: charges {1,2}, ion type "M+H", empty adduct, null label and base name
				// "a1" give 8+8+1+2+8+4+1+3+1+1+2+2 = 41 bytes.
				aBuffer.put((byte) 0);
				for(i = 0; i<aTotalSize;i++)
				{
					aBuffer.putDouble(aMByZList.get(i));
					aBuffer.putDouble(aIntensityList.get(i));
					
					/*put size and values in list*/
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					// The charge count and each charge are stored in one byte each.
					aBuffer.put(aChargeListSize);
					for (Iterator<Integer> aSubChargeIterator = aSubChargeList.iterator(); aSubChargeIterator
							.hasNext();) 
					{
						aCharge = aSubChargeIterator.next();
						aBuffer.put((byte) aCharge);
					}
					aBuffer.putDouble(aRetentionTimeList.get(i));
					aBuffer.putInt(aRowIndexList.get(i));
					
					/*ion types*/
					aIonType = aIonTypeList.get(i);
					// The length is cast to one byte and counts characters, while getBytes uses
					// the platform charset, so the reader has to decode it the same way.
					aIonTypeLength = (byte)aIonType.length();
					aBuffer.put(aIonTypeLength);
					if(aIonTypeLength>0)
					{
						aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
					}
					
					/*CEF adduct*/
					aCEFAdduct = aCEFAdductList.get(i);
					aCEFAdductLength = (byte)aCEFAdduct.length();
					aBuffer.put(aCEFAdductLength);
					if(aCEFAdductLength>0)
					{
						aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
					}
					
					/*putting the isotopic lable if available*/
					aIsotopicLevel = aIsotopicLevelList.get(i);
					
					if(aIsotopicLevel!=null)
					{
						aIsotopicLevelLength = (byte)aIsotopicLevel.length();
						aBuffer.put(aIsotopicLevelLength);
						if(aIsotopicLevelLength>0)
						{
							aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						}
					}
					else
					{
						// -1 marks a null isotope label, so a null label can be told apart from an
						// empty one, which is written with length 0.
						aBuffer.put((byte) -1);
					}
					/*putting the BaseFileName if available*/
					aBaseFileName = aBaseFileNameList.get(i);
					
					if(aBaseFileName!=null)
					{
						aBaseFileNameLength = (short)aBaseFileName.length();
						aBuffer.putShort(aBaseFileNameLength);
						if(aBaseFileNameLength>0)
						{
							aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
						}
					}
					else
					{
						// The base file name uses a 2-byte length, unlike the 1-byte lengths of
						// the other strings, with -1 for null.
						aBuffer.putShort((short) -1);
					}
				}
			}
			else if(theMSLevel == 1)
			{
				aNumOfBytes = theExtraBytes;
				if(aBuffer.capacity()<aNumOfBytes)
				{
					aBuffer = ByteBuffer.allocate(aNumOfBytes);
				}
				else
				{
					aBuffer.clear();
				}
				
				aBuffer.put((byte) 1);
				for(i = 0; i<aTotalSize;i++)
				{
					aBuffer.putDouble(aMByZList.get(i));
					aBuffer.putDouble(aIntensityList.get(i));
					
					/*put size and values in list*/
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					aBuffer.put(aChargeListSize);
					for (Iterator<Integer> aSubChargeIterator = aSubChargeList.iterator(); aSubChargeIterator
							.hasNext();) 
					{
						aCharge = aSubChargeIterator.next();
						aBuffer.put((byte) aCharge);
					}
					aBuffer.putDouble(aRetentionTimeList.get(i));
					aBuffer.putInt(aRowIndexList.get(i));
					
					/*ion types*/
					aIonType = aIonTypeList.get(i);
					aIonTypeLength = (byte)aIonType.length();
					aBuffer.put(aIonTypeLength);
					if(aIonTypeLength>0)
					{
						aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
					}
					
					/*CEF adduct*/
					aCEFAdduct = aCEFAdductList.get(i);
					aCEFAdductLength = (byte)aCEFAdduct.length();
					aBuffer.put(aCEFAdductLength);
					if(aCEFAdductLength>0)
					{
						aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
					}
					
					/*putting the isotopic lable if available*/
					aIsotopicLevel = aIsotopicLevelList.get(i);
					
					if(aIsotopicLevel!=null)
					{
						aIsotopicLevelLength = (byte)aIsotopicLevel.length();
						aBuffer.put(aIsotopicLevelLength);
						if(aIsotopicLevelLength>0)
						{
							aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
						}
					}
					else
					{
						aBuffer.put((byte) -1);
					}
					/*putting the BaseFileName if available*/
					aBaseFileName = aBaseFileNameList.get(i);
					
					if(aBaseFileName!=null)
					{
						aBaseFileNameLength = (short)aBaseFileName.length();
						aBuffer.putShort(aBaseFileNameLength);
						if(aBaseFileNameLength>0)
						{
							aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
						}
					}
					else
					{
						aBuffer.putShort((short) -1);
					}
					// Only level 1 entries end with the 2-byte matched MSMS file count, so a level
					// 1 peak is two bytes longer than a level 0 peak with the same content.
					aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
				}
			}
			else
			{
				//other MSMS profiles (mainly predicted)
				aNumOfBytes = theExtraBytes;
				if(aBuffer.capacity()<aNumOfBytes)
				{
					aBuffer = ByteBuffer.allocate(aNumOfBytes);
				}
				else
				{
					aBuffer.clear();
				}
				
				// Level 2 entries stop after the charges. The example peak above takes 8+8+1+2 =
				// 19 bytes.
				aBuffer.put((byte) 2);
				for(i = 0; i<aTotalSize;i++)
				{
					aBuffer.putDouble(aMByZList.get(i));
					aBuffer.putDouble(aIntensityList.get(i));
					
					/*put size and values in list*/
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();
					aBuffer.put(aChargeListSize);
					for (Iterator<Integer> aSubChargeIterator = aSubChargeList.iterator(); aSubChargeIterator
							.hasNext();) 
					{
						aCharge = aSubChargeIterator.next();
						aBuffer.put((byte) aCharge);
					}
					
				}
			}
			
			byte[] aPCADataArray = aBuffer.array();
			
			aProfileScanDetails = new ProfileScanDetails();
			aProfileScanDetails.setSize(aTotalSize);
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aPCADataArray.length);
			
			itsPCAProfileDetailsRaf.seek(aOffSet);
			// Only the first theExtraBytes bytes are written, so the caller must pass the full
			// record length including the tag byte. If the record is larger than the buffer, the
			// put calls throw BufferOverflowException. That exception is caught below before the
			// seek, so the file and the map stay unchanged.
			itsPCAProfileDetailsRaf.write(aPCADataArray, 0, aNumOfBytes);
			// The new entry exists only in memory until closePCAProfileDetailsStream writes the
			// map.
			itsPCAProfileScanDetailMap.put(theProfileNo, aProfileScanDetails);
				
			aBuffer.clear();
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		
		/*write No Of HitsList File*/
        writeNoOfHitsListFile(theProfileDetails.getNoOfHitsList(), theProfileNo, 19);
	}
}
