package com.braderen.product.utility;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.utility.Range;
import com.braderen.product.data.FileBundle;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * All state is static and unsynchronized, so each kind of folder (raw, LCMS, aligned peaklist) has
 * one current folder, map and open file shared by all callers.
 */
public class Utility 
{
	private static RandomAccessFile		itsProfileDetailsRaf					= null;
	private static RandomAccessFile		itsLCMSProfileDetailsRaf				= null;
	private static RandomAccessFile		itsAlignedPeaklistRaf					= null;
	private static Map<Integer,ProfileScanDetails> itsProfileScanDetailsMap 			= new LinkedHashMap<Integer, ProfileScanDetails>();
	private static Map<Integer,ProfileScanDetails> itsLCMSProfileScanDetailMap 			= new LinkedHashMap<Integer, ProfileScanDetails>();
	private static Map<Integer,ProfileScanDetails> itsAlignedPeaklistProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	private static String 				itsRAWDataProfileDetailsFolderPath   	= "";
	private static String 				itsParentFileFolderPath   	  	 		= "";
	private static String 				FILE_SEP 								= System.getProperty("file.separator");
	private static String 				DOT_SCAN 								= FileBundle.getValue("DOT_SCAN_EXTENSION");
	private static String 				READ_WRITE_MODE 	 					= FileBundle.getValue("READ_WRITE_MODE");
	private static String 				itsLCMSProfileDetailsFolderPath  		= "";
	private static String 				itsLCMSParentFolderPath					= "";
	private static String 				itsAlignedPeaklistFileFolderPath		= "";
	/**
	 * Null means no base name is loaded; openLCMSProfileDetailsStream reads the base file only
	 * while this is null.
	 */
	private static String 				itsLCMSPeaklistDetectionBaseFileName	= null;
	private static String         		itsPCAFileFolderPath                    = "";
	/**
	 * Profile type that sends no-of-hits files to the LCMS or aligned-peaklist folder.
	 */
	private static int 					LCMS_PEAK_LIST 	  	 					= 17;
	private static File					itsLCMSPeakBaseFileNameFile				= null;
	public  static boolean				itsIsPeaklistAlignment 					= false;
	public  static ByteBuffer 			itsProfileDetailsBuffer 				= ByteBuffer.allocate(128);

	
	
	/**
	 * Returns the most intense peak whose m/z lies in [min, max) of theMzRange, or null if the
	 * profile is not in the map, nothing falls in range, or reading fails. On equal intensity the
	 * later peak wins, because the test is >=. Each record is an 8-byte m/z, an 8-byte intensity,
	 * a 1-byte charge count and that many charge bytes; a peak with 2 charges takes 8+8+1+2 = 19
	 * bytes.
	 */
	public static DataPoint readMzIntensiityRAWDataProfileDetails(int theProfileNo, int theProfileType, Range theMzRange)
	{


		SimpleDataPoint 			point 					 		= null;
		double 						aFinalMz 					    = -1.0;
		double 						aFinalIntensity 				= -1.0;
		try 
		{	
			double 					aRetentionTime 					= 0.0;
			ProfileScanDetails 		aProfileScanDetails 			= null;
			double 					aMz;
			double 					aIntensity;
			int 					aStartIndex 					= -1;
			int 					aEndIndex 						= -1;
			int 					aTotalMZCount;
			int 					aProfileDetailsBytesToRead;
			byte 					j 								= 0;
			byte 					aChargeListSize 				= 0;
			
			if(itsProfileScanDetailsMap.get(theProfileNo) == null)		
				return null;
			
			aProfileScanDetails  	=  itsProfileScanDetailsMap.get(theProfileNo);
			aTotalMZCount 			=  aProfileScanDetails.getSize();
			// buffer is allocated at twice the size to be read
			aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
			// A new buffer is made on every call, so reading always starts at position 0. This
			// also replaces the public static buffer that other code may hold.
			itsProfileDetailsBuffer  	=  ByteBuffer.allocate(aProfileDetailsBytesToRead*2);
			itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
			itsProfileDetailsRaf.read(itsProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);
			File 					aNoOfHitsFile 					= new File(itsParentFileFolderPath + FILE_SEP + theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
			if(aNoOfHitsFile.exists())
			{
				RandomAccessFile 	aNoOfHitsRAF 					=  new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
				int 				aNoOfHitsBytes;
				ByteBuffer 			aNoOfHitsBuffer; 
				aNoOfHitsBytes 			= (int)aNoOfHitsRAF.length();
				aNoOfHitsBuffer 		= ByteBuffer.allocate(aNoOfHitsBytes);
				aNoOfHitsRAF.seek(0);
				aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);
				for (int i=0;i<aTotalMZCount;i++)
				{
						aMz 					= new Double(itsProfileDetailsBuffer.getDouble());
						aIntensity 				= new Double(itsProfileDetailsBuffer.getDouble());
						aChargeListSize 				= itsProfileDetailsBuffer.get();
						// skip the charge state bytes of this peak
						j = 0;
						while(j < aChargeListSize)
						{
							itsProfileDetailsBuffer.get();
							j++;
						}
						// The scan stops at the first peak above max. It covers the whole range
						// only if records are stored in ascending m/z order.
						if(aMz > theMzRange.getMax())
							break;
						if(aStartIndex == -1 && theMzRange.getMin() <= aMz && aMz < theMzRange.getMax())
						{
							aStartIndex 		= i;
							aEndIndex 			= i;
							if (aIntensity >= aFinalIntensity)
							{
								aFinalMz 	= aMz;
								aFinalIntensity = aIntensity;
							}
						}
						if(theMzRange.getMin()<=aMz && aMz<theMzRange.getMax() && aEndIndex != -1)
						{
							aEndIndex 		= i;
							if (aIntensity >= aFinalIntensity)
							{
								aFinalMz 	= aMz;
								aFinalIntensity = aIntensity;
							}
						}
				}
				if(aNoOfHitsRAF != null)
				{
					aNoOfHitsRAF.close();
					aNoOfHitsRAF = null;
				}
				aNoOfHitsBuffer.clear();
			}
			else
			{
				for (int i=0;i<aTotalMZCount;i++)
				{
						aMz 					= new Double(itsProfileDetailsBuffer.getDouble());
						aIntensity 				= new Double(itsProfileDetailsBuffer.getDouble());
						aChargeListSize 				= itsProfileDetailsBuffer.get();
						j = 0;
						while(j < aChargeListSize)
						{
							itsProfileDetailsBuffer.get();
							j++;
						}
						if(aMz > theMzRange.getMax())
							break;
						if(aStartIndex == -1 && theMzRange.getMin() <= aMz && aMz < theMzRange.getMax())
						{
							aStartIndex 		= i;
							aEndIndex 			= i;
							if (aIntensity >= aFinalIntensity)
							{
								aFinalMz 	= aMz;
								aFinalIntensity = aIntensity;
							}
						}
						if(theMzRange.getMin()<=aMz && aMz<theMzRange.getMax() && aEndIndex != -1)
						{
							aEndIndex 		= i;
							if (aIntensity >= aFinalIntensity)
							{
								aFinalMz 	= aMz;
								aFinalIntensity = aIntensity;
							}
						}
				}
			}
			// Intensities start at -1.0, so this holds only when at least one in-range peak was
			// seen.
			if(aFinalIntensity > -1.0)
			{
				point = new SimpleDataPoint(aFinalMz, aFinalIntensity);
			}
			itsProfileDetailsBuffer.clear();
		}
		catch (Exception theException)
		{
			theException.printStackTrace();
		}
		return point;
	}
	
	
	/**
	 * Overwrites the map file with the whole map using Java serialization. An empty path or an
	 * empty map writes nothing, so an earlier file stays as it was.
	 */
	private static void writeProfileScanDetailsMapFile(Map<Integer,ProfileScanDetails> theProfileScanDetailsMap, String theParentFolderPath)
	{
		File 							aFile;
		FileOutputStream 				aOutputStream;
		ObjectOutputStream 				aOOS;
		try
		{
			if(theParentFolderPath.equals("") || theProfileScanDetailsMap.isEmpty())
				return;    
			aFile 			= new File(theParentFolderPath + FILE_SEP + FileBundle.getValue("PROFILE_SCAN_DETAILS_FILE"));
			aOutputStream 	= new FileOutputStream(aFile);
			aOOS 			= new ObjectOutputStream(aOutputStream);
			aOOS.writeObject(theProfileScanDetailsMap);
			aOOS.flush();
			aOutputStream.close();
			aOOS.close();
		}
		catch (Exception theEx)
		{
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Returns an empty map when the file is missing or cannot be read, never null.
	 */
	private static Map<Integer,ProfileScanDetails> getCurrentFileProfileScanDetailsMap(String theParentFolderPath)
	{
		Map<Integer,ProfileScanDetails> aProfileScanDetailsMap = new LinkedHashMap<Integer, ProfileScanDetails>();
		File 							aCurrentFile;
		RandomAccessFile 				aRaf;
		FileInputStream 				aInputStream;
		ObjectInputStream 				aOIS;
		aCurrentFile 					= new File(theParentFolderPath + FILE_SEP + FileBundle.getValue("PROFILE_SCAN_DETAILS_FILE"));
		if(!aCurrentFile.exists())
		{
			return aProfileScanDetailsMap;
		}
		try
		{
			aRaf 					=  new RandomAccessFile(aCurrentFile, FileBundle.getValue("READ_MODE"));
			aInputStream 			=  new FileInputStream(aRaf.getFD());
			aOIS 					=  new ObjectInputStream(aInputStream);
			aProfileScanDetailsMap 	= (Map<Integer,ProfileScanDetails>)aOIS.readObject();
			aInputStream.close();
			aRaf.close();
			aOIS.close();
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		return aProfileScanDetailsMap;
	}

	/**
	 * Deletes children depth-first, because File.delete fails on a directory that is not empty.
	 * Failures are printed, not thrown.
	 */
	public static void deleteProfileDetailsFolder(String theParentFolderPath) 
	{
		File 		aParentFolder 	= new File(theParentFolderPath);
		if(aParentFolder.exists())
		{
			try 
			{
				if(aParentFolder.isDirectory()) 
				{
					File aCurrentFile;
					for (File aChildFile : aParentFolder.listFiles()) 
					{
						aCurrentFile = aChildFile;
						deleteProfileDetailsFolder(aCurrentFile.getAbsolutePath());
					}
				}
				try 
				{
					if (!aParentFolder.delete()) 
					{
						throw new IOException("Utility.deleteProfileDetailsFolder : Cannot delete File " + aParentFolder.getAbsolutePath());
					}
				}
				catch (IOException theEx) 
				{
					System.err.println(theEx.getMessage());
				}
			} 

			catch(Exception theException)
			{
				theException.printStackTrace();
			}
		}
	}
	
	/**
	 * The path is resolved under the LCMS profile details folder. A directory's children are
	 * removed whatever their names, but the path itself is removed only if its name ends with the
	 * no-of-hits suffix.
	 */
	public static void deleteNoOFHitsFile(String theParentFolderPath) 
	{
		File 		aParentFolder 	= new File(itsLCMSProfileDetailsFolderPath + FILE_SEP + theParentFolderPath);
		try 
		{
			if(aParentFolder.isDirectory()) 
			{
				File aCurrentFile;
				for (File aChildFile : aParentFolder.listFiles()) 
				{
					aCurrentFile = aChildFile;
					deleteProfileDetailsFolder(aCurrentFile.getAbsolutePath());
				}
			}
			try 
			{
				String aFileName = aParentFolder.getName();
				if(aFileName.endsWith(FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN))
				{
					if (!aParentFolder.delete()) 
					{
						throw new IOException("deleteNoOFHitsFile : Cannot delete File " + aParentFolder.getAbsolutePath());
					}
				}
			}
			catch (IOException theEx) 
			{
				System.err.println(theEx.getMessage());
			}
		} 
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Writes one byte holding the charge count per peak, then one byte per charge. For example,
	 * charges [2, 3] become bytes 2, 2, 3. The 16-byte buffer holds at most 15 charges per peak;
	 * larger lists throw, are printed, and leave a partial file.
	 */
	public static void writeChargeStateListFile(List<List<Integer>> theChargeStateList, int theProfileNo)
	{
		List<Integer> 			aSubList  				= null;
		ByteBuffer 				aBuffer 				= ByteBuffer.allocate(16);
		File		 			aScanFile 				= null;
		RandomAccessFile 		aRAF 		  			= null;
		int 					aNumberOfBytesToWrite 	= 0;
		byte 					aChargeListSize  		= 0;
		int 					aCharge;
		int 					aTotalSize;
		try
		{
			aScanFile 			  = new File(itsParentFileFolderPath + FILE_SEP + theProfileNo+"_"+FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));
			// The old file is deleted first because RandomAccessFile does not truncate, so a
			// shorter write would otherwise leave stale trailing bytes.
			if(aScanFile.exists())
				aScanFile.delete();
			aTotalSize 		=  theChargeStateList.size();
			aNumberOfBytesToWrite = 0;
			aChargeListSize 	  = 0;
			aRAF 				  = new RandomAccessFile(aScanFile, READ_WRITE_MODE);
			aRAF.seek(0);
			for(int i=0; i<aTotalSize; i++)
			{
				aSubList 	  		= theChargeStateList.get(i);
				aChargeListSize     = (byte)aSubList.size();
				aBuffer.put(aChargeListSize);
				for(Iterator<Integer> it = aSubList.iterator(); it.hasNext(); )
				{
					aCharge = it.next().intValue();
					aBuffer.put((byte)aCharge);
				}
				aNumberOfBytesToWrite = aChargeListSize + 1;
				aRAF.write(aBuffer.array(), 0, aNumberOfBytesToWrite);
				aBuffer.clear();
			}
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		try
		{
			if(aRAF != null)
			{
				aRAF.close();
				aRAF=null;
			}
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * Reads exactly theTotalMZCount records and ignores any extra bytes. Returns null if the file
	 * is missing or is too short for that count.
	 */
	private static List<ArrayList<Integer>> getChargeStateListFromFile(File theChargeStateScanFile, int theTotalMZCount)
	{
		RandomAccessFile 	aRAF 	 	 	 = null;
		List<ArrayList<Integer>> aChargeList 	 = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> 		 aSubChargeList  = null;
		ByteBuffer			aBuffer    	 	 = null;
		int					aNumberOfBytesToRead = 0;
		int 				aTotalMZCount	 	= 0;
		byte 				aChargeListSize	=	0;
		try
		{
			if(!theChargeStateScanFile.exists())
			{
				return null;
			}

			aRAF = new RandomAccessFile(theChargeStateScanFile, READ_WRITE_MODE);
			aTotalMZCount 			=  theTotalMZCount;
			aNumberOfBytesToRead    =  (int)aRAF.length();
			aBuffer  				=   ByteBuffer.allocate(aNumberOfBytesToRead);
			aRAF.seek(0);
			aRAF.read(aBuffer.array(), 0, aNumberOfBytesToRead);
			aChargeListSize   		=   0;
			for(int i=0; i<aTotalMZCount; i++)
			{
				aChargeListSize = aBuffer.get();
				aSubChargeList =  new ArrayList<Integer>();	
				for(byte j=0; j<aChargeListSize; j++)
				{	
					aSubChargeList.add(Integer.valueOf(aBuffer.get()));
				}
				aChargeList.add(aSubChargeList);	
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			return null;
		}
		
		try
		{
			if(aRAF != null)
			{
				aRAF.close();
				aRAF=null;
			}
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
		return aChargeList;
	}


	
	/**
	 * Writes each count as a 4-byte big-endian int; 3 counts give 12 bytes. The 128-byte buffer
	 * fits 32 counts and is reallocated for more.
	 */
	public static void writeNoOfHitsListFile(List<Integer> theNoOfHitsList, int theProfileNo, int theProfileType)
	{
		List<Integer> 			aNoOfHitsList 			= null;
		ByteBuffer 				aBuffer 				= ByteBuffer.allocate(128);
		File		 			aScanFile 				= null;
		RandomAccessFile 		aRAF 		  			= null;
		int 					aNumberOfBytesToWrite 	= 0;
		int						aTotalSize;
		String 					aParentFolderPath 		= "";
		try
		{
			// The folder depends on the profile type: LCMS peak lists go to the aligned or the
			// LCMS folder by the alignment flag, type 19 to the PCA folder, and all others to the
			// raw-data folder.
			if (theProfileType == LCMS_PEAK_LIST)
			{
				if (itsIsPeaklistAlignment)
					aParentFolderPath = itsAlignedPeaklistFileFolderPath;
				else
					aParentFolderPath = itsLCMSParentFolderPath;
				
			}else if(theProfileType == 19){ //19 is PCA
                aParentFolderPath = itsPCAFileFolderPath;
            }
			else
				aParentFolderPath = itsParentFileFolderPath;
			aScanFile 			  = new File(aParentFolderPath + FILE_SEP + theProfileNo+"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
			// The file is deleted first so that no bytes from a longer earlier file remain after
			// the write.
			if(aScanFile.exists())
				aScanFile.delete();
			aNoOfHitsList  			=  theNoOfHitsList;
			aTotalSize 			    =  aNoOfHitsList.size();
			aNumberOfBytesToWrite   = 0;
			aNumberOfBytesToWrite =(aTotalSize * 4); 
			aRAF =  new RandomAccessFile(aScanFile, READ_WRITE_MODE);
			if(aBuffer.capacity()<aNumberOfBytesToWrite)
				aBuffer  				= ByteBuffer.allocate(aNumberOfBytesToWrite);
			else
				aBuffer.clear();
			for (int i = 0; i < aTotalSize; i++)
		  	{
		  	  aBuffer.putInt(aNoOfHitsList.get(i).intValue());
		  	}
			aRAF.seek(0);
			aRAF.write(aBuffer.array(), 0, aNumberOfBytesToWrite);
		}
		catch(Exception theEx)
		{
			theEx.printStackTrace();
		}
		try
		{
			if(aRAF != null)
			{
				aRAF.close();
				aRAF=null;
			}
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
	
	
	/**
	 * Removes the entry only from the in-memory map and leaves the data file alone. The change
	 * reaches disk through updateProfileScanDetailsMapFile.
	 */
	public static void deleteRAWDataProfileDetails(int theProfileNo, String theParentName) 
	{
		if(theParentName == null || theParentName.equals(""))
		{
			return;
		}
		String 									aParentFolderPath 			= "";
		
		aParentFolderPath 			= itsRAWDataProfileDetailsFolderPath + FILE_SEP + theParentName;
		
		// Switching to another parent folder reloads its map from disk, dropping unsaved removals
		// for the previous folder.
		if(!aParentFolderPath.equals(itsParentFileFolderPath))
		{
			itsParentFileFolderPath 	= aParentFolderPath;
			itsProfileScanDetailsMap   	= getCurrentFileProfileScanDetailsMap(aParentFolderPath);
		}
		itsProfileScanDetailsMap.remove(theProfileNo);
	}
	
	/**
	 * An emptied map deletes the whole folder rather than writing an empty map file.
	 */
	public static void updateProfileScanDetailsMapFile()
	{
		try 
		{
			if(itsProfileScanDetailsMap.isEmpty())  //means it contains no entry
			{
				if(itsProfileDetailsRaf != null)
				{
					itsProfileDetailsRaf.close();
					itsProfileDetailsRaf = null;
				}
				if(!itsParentFileFolderPath.equals(""))
					deleteProfileDetailsFolder(itsParentFileFolderPath);
			}
			else
				writeProfileScanDetailsMapFile(itsProfileScanDetailsMap,itsParentFileFolderPath);
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
		// Resetting the path makes the next deleteRAWDataProfileDetails reload the map from disk,
		// even for the same folder.
		itsParentFileFolderPath = "";
	}
	
	/**
	 * Opens the data file for one LCMS folder, in either aligned-peaklist or LCMS mode. It returns
	 * early and keeps the open handle when that folder is already current for the mode.
	 */
	public static void openLCMSProfileDetailsStream(String theLCMSFolderName, boolean theIsRANSANAligner)
	{
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theLCMSFolderName;
		
		try
		{
			itsLCMSPeakBaseFileNameFile = new File(aCurrentProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			// The base file is read only outside alignment mode and while no base name is loaded.
			// In every other case the mode comes from the argument.
			if (itsLCMSPeakBaseFileNameFile.exists() && itsIsPeaklistAlignment == false && itsLCMSPeaklistDetectionBaseFileName == null){
				readLCMSPeakBaseFileNameFile();
			}else{
				itsIsPeaklistAlignment = theIsRANSANAligner;
			}
			// A null name was already joined into the path as text above. It is stopped here
			// before any folder is created or file opened.
			if (theLCMSFolderName == null || (itsIsPeaklistAlignment == false && aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsLCMSParentFolderPath))
					|| (itsIsPeaklistAlignment == true && aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsAlignedPeaklistFileFolderPath)))
				return;
			if (itsLCMSPeakBaseFileNameFile.exists())
				readLCMSPeakBaseFileNameFile();
			else
				itsLCMSPeaklistDetectionBaseFileName = null;
			
			File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
			
			if(!aParentProfileFolderFile.exists() 
					||  !aParentProfileFolderFile.isDirectory())
			{
				aParentProfileFolderFile.mkdirs();
			}
			
			if (itsIsPeaklistAlignment == true){
				itsAlignedPeaklistFileFolderPath = aCurrentProfileDetailsFolderPath;
				itsAlignedPeaklistProfileScanDetailMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				// The previous handle is closed before it is replaced, so only one file per mode
				// stays open.
				if (itsAlignedPeaklistRaf != null)
					itsAlignedPeaklistRaf.close();
				itsAlignedPeaklistRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
				itsLCMSPeaklistDetectionBaseFileName = null;
			}else{
				itsLCMSParentFolderPath = aCurrentProfileDetailsFolderPath;
				itsLCMSProfileScanDetailMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				if (itsLCMSProfileDetailsRaf != null)
					itsLCMSProfileDetailsRaf.close();
				itsLCMSProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
			}
			
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * Saves the scan map for the chosen mode, then closes both data files whatever the argument.
	 */
	public static void closeLCMSProfileDetailsStream(boolean theIsAlignedPeaklist)
	{
		long aLCMSFileLength 												= 0;
		try
		{
			if (theIsAlignedPeaklist){
				writeProfileScanDetailsMapFile(itsAlignedPeaklistProfileScanDetailMap,itsAlignedPeaklistFileFolderPath);
				itsIsPeaklistAlignment = true;
				itsLCMSPeakBaseFileNameFile = new File(itsAlignedPeaklistFileFolderPath + FILE_SEP + FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			}else{
				writeProfileScanDetailsMapFile(itsLCMSProfileScanDetailMap,itsLCMSParentFolderPath);
			}
			if(!itsLCMSPeakBaseFileNameFile.exists())
				writeLCMSPeakbaseFileNameFile();
				// Only the line above depends on the preceding if. This block and the next always
				// run, whichever list was named.
				if (itsLCMSProfileDetailsRaf != null)
				{
					aLCMSFileLength = itsLCMSProfileDetailsRaf.length();
					itsLCMSProfileDetailsRaf.close();
					itsLCMSProfileDetailsRaf = null;
					
					// A data file of length 0 means nothing was written, so its whole folder is
					// removed. The path is reset either way.
					if(!itsLCMSParentFolderPath.equals("") && aLCMSFileLength == 0)
					{
						deleteProfileDetailsFolder(itsLCMSParentFolderPath);
					}
					itsLCMSParentFolderPath = "";
				}
				if (itsAlignedPeaklistRaf != null)
				{
					aLCMSFileLength = itsAlignedPeaklistRaf.length();
					itsAlignedPeaklistRaf.close();
					itsAlignedPeaklistRaf = null;
					
					if(!itsAlignedPeaklistFileFolderPath.equals("") && aLCMSFileLength == 0)
					{
						deleteProfileDetailsFolder(itsAlignedPeaklistFileFolderPath);
					}
					itsAlignedPeaklistFileFolderPath = "";
				}
			// All mode state is cleared, so the next open decides the mode afresh.
			itsLCMSPeakBaseFileNameFile = null;
			itsIsPeaklistAlignment = false;
			itsLCMSPeaklistDetectionBaseFileName = null;
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}
}
