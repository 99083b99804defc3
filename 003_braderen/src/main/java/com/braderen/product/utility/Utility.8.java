package com.braderen.product.utility;
import com.braderen.product.data.FileBundle;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility class
 * Utility class is responsible for providing generic utility methods used across
 * the application.
 */
public class Utility
{
	/**
     * RandomAccessFile object for storing profile details
     */
	private static RandomAccessFile itsPCAProfileDetailsRaf = null;
	
	/**
	 * Variable to store PCA Profile details scan data map
	 */
	private static Map<Integer, ProfileScanDetails> itsPCAProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
	
    /**
     * File separator 
     */
    private static String FILE_SEP = System.getProperty("file.separator");
    
    /**
	 * Scan file extension
	 */
	private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
	
	/**
	 * Variable to store read write file mode
	 */
	private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
	
	
	/**
	 * Variable to store current PCA temp file folder path
	 */
	private static String itsPCAFileFolderPath = "";
	
	/**
	 * Variable to store profile details file folder path
	 */
	private static String itsPCAProfileDetailsFolderPath = "";
	
	/**
	 * This method will be used to read PCA profile details from temp file
	 * for specified input parameters
	 * @param theProfileNo [int] [Input Parameter] Profile no
	 * @param thePCAFolderName [String] [Input Parameter] PCA Folder name
	 * @return profileDetails [ProfileDetails] Profile details object
	 */
	public static ProfileDetails readPCAProfileDetails(int theProfileNo, String thePCAFolderName)
	{
		// The method returns null for an unknown profile or for a failure before this object is
		// created. A failure after creation returns a ProfileDetails whose lists were never set.
		ProfileDetails profileDetails = null;
		
		ProfileScanDetails profileScanDetails = null;
		
		try
		{
			
			// The map lookup and seek below use the static stream and map, so this call must come
			// first.
			openPCAProfileDetailsStream(thePCAFolderName.trim());
						
			// Get profile scan details for specified profile no
			profileScanDetails = itsPCAProfileScanDetailMap.get(theProfileNo);
			
			if(profileScanDetails == null)
			{
				// An unknown profile number gives null rather than an empty ProfileDetails.
				return null;
			}
			
			// List holder for profile details object
			List<Double> mByZList = new ArrayList<Double>();
			
			List<Double> intensityList = new ArrayList<Double>();
			
			List<List<Integer>> chargeStateList = new ArrayList<List<Integer>>();

			List<Integer> matchMsmsCountList = null;
			
			List<Integer> rowIndexList= null;
			
			List<Integer> subChargeList = new ArrayList<Integer>();
			
			List<Integer> noOfHitsList = new ArrayList<Integer>();
			
			List<String> cefAdductList= null;
			
			List<String> ionTypeList= null;
			
			List<String> isotopicLevelList = null;
			
			List<String> baseFileNameList = null;
			
			List<Double> retentionTimeList = null;
			
			// This is the number of entries to decode. With 0, every per-entry list comes back
			// empty, but the level byte is still read.
			int totalMzCount = profileScanDetails.getSize();		
			
			//Number of bytes to read from profile details file
			int numOfBytesToRead = profileScanDetails.getProfileDetailsBytesToRead();
			
			// Loop counter for byte-sized lengths
			byte n = 0;		
			
			byte cefAdductLength = 0;
			
			byte chargeListSize = 0;
			
			byte ionTypeLength  = 0;
			
			byte isotopicLevelLength = 0;
			
			byte msLevel = 0;
			
			short baseFileNameLength = 0;
			
			String cefAdduct = "";
			
			String ionType = "";
			
			String baseFileName = "";
			
			String isotopicLevel = "";
			
			ByteBuffer buffer = ByteBuffer.allocate(128);
			
			File noOfHitsFile = null;
			
			//Initialize byte buffer according to the size
			//we have calculated above. 
			if (buffer.capacity() < numOfBytesToRead)
			{                  
				// The buffer is allocated at twice the requested size, so 200 bytes to read gives
				// capacity 400. Only the first numOfBytesToRead bytes are filled, and the rest
				// stay zero.
				buffer = ByteBuffer.allocate(numOfBytesToRead*2);
			}                  
			else           
			{      
				// The buffer here is freshly allocated, so clear only guarantees that reading
				// starts at position 0.
				buffer.clear();
			}
			
			//Set the pointer to the block position in profile details structure
			itsPCAProfileDetailsRaf.seek(profileScanDetails.getProfileDetailsOffSet());
			
			//Read required bytes number of bytes in ByteBuffer
			itsPCAProfileDetailsRaf.read(buffer.array(), 0, numOfBytesToRead);

			byte[] ionTypeBytes = null;
	        byte[] cefAdductBytes = null;
	        byte[] isotopicLevelBytes = null;
	        byte[] baseFileNameBytes = null;
	        // Example: for profile 7 the path is the current temp folder, then the separator, then
	        // "7_" followed by the NO_OF_HITS_FILE value and the scan extension.
	        noOfHitsFile = new File(itsPCAFileFolderPath+System.getProperty("file.separator")+theProfileNo +"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
	        
			profileDetails = new ProfileDetails();
			// The first byte selects the record layout for every entry that follows: 0 and 1 carry
			// the full per-entry fields, and any other value carries only m/z, intensity and
			// charges. The reads below must keep the exact field order of the file, or every later
			// value shifts.
			msLevel = buffer.get();
			
			if(msLevel == 0)
			{
				matchMsmsCountList = null;
				retentionTimeList = new ArrayList<Double>();
				ionTypeList = new ArrayList<String>();
				cefAdductList= new ArrayList<String>();
				isotopicLevelList = new ArrayList<String>();
				rowIndexList = new ArrayList<Integer>();
				baseFileNameList = new ArrayList<String>();
				
				// Each entry is read in this order: double m/z, double intensity, a byte count
				// followed by that many charge bytes, double retention time, int row index, then
				// byte-length ion type, byte-length adduct, byte-length isotopic level, and
				// short-length base file name. With one charge and all strings empty, an entry
				// takes 8+8+1+1+8+4+1+1+1+2 = 35 bytes.
				for (int i = 0; i < totalMzCount; i++)
				{
	                mByZList.add(new Double(buffer.getDouble()));
	                intensityList.add(new Double(buffer.getDouble()));
	                chargeListSize = buffer.get();
	                subChargeList = new ArrayList<Integer>();
                
	                for(n=0; n<chargeListSize; n++)
	                {
	                	// Charge values are signed bytes widened to Integer, so they range from
	                	// -128 to 127.
	                	subChargeList.add(Integer.valueOf(buffer.get()));
	                }
	                        
	                chargeStateList.add(subChargeList);
	                retentionTimeList.add(new Double(buffer.getDouble()));
	                rowIndexList.add(new Integer(buffer.getInt()));
	                ionTypeLength = buffer.get();
	                        
	                // Lengths are signed bytes, so a stored length of 128 to 255 reads as negative
	                // and is treated as empty, the same as 0.
	                if(ionTypeLength > 0)
	                {
	                	ionTypeBytes = new byte[ionTypeLength];
	                        	
	                    for(n=0; n<ionTypeLength; n++)
	                    {
	                    	ionTypeBytes[n] = buffer.get();
	                    }
	                        
	                    // The bytes are decoded with the platform default charset.
	                    ionType = new String(ionTypeBytes);
	                }
	                        
	                ionTypeList.add(ionType);
	                // Resetting after each add keeps a zero or negative length from reusing the
	                // previous entry's text. Those entries get "" instead.
	                ionType = "";
	                cefAdductLength = buffer.get();
	                        
	                if(cefAdductLength > 0)
	                {
	                	cefAdductBytes = new byte[cefAdductLength];
	                        
	                    for(n=0; n<cefAdductLength; n++)
	                    {
	                    	cefAdductBytes[n] = buffer.get();
	                    }
	                        
	                    cefAdduct = new String(cefAdductBytes);
	                }
	                
	                cefAdductList.add(cefAdduct);
	                cefAdduct = "";
	                isotopicLevelLength = buffer.get();
	                
	                if(isotopicLevelLength > 0)
	                {
	                	isotopicLevelBytes = new byte[isotopicLevelLength];
	                        
	                    for(n=0; n<isotopicLevelLength; n++)
	                    {
	                    	isotopicLevelBytes[n] = buffer.get();
	                    }
	                        
	                    isotopicLevel = new String(isotopicLevelBytes);
	                }
	                        
	                isotopicLevelList.add(isotopicLevel);
	                isotopicLevel = "";
	                // Level 0 has no hits data, so a zero per entry keeps noOfHitsList the same
	                // length as mByZList.
	                noOfHitsList.add(new Integer(0));
	                baseFileNameLength = buffer.getShort();
	                
	                // At level 0 a base name length of 0 or less produces "" and consumes no
	                // bytes.
	                if(baseFileNameLength > 0)
	                {
	                	baseFileNameBytes = new byte[baseFileNameLength];
	                	short k;
	                        
	                    for(k=0; k<baseFileNameLength; k++)
	                    {
	                    	baseFileNameBytes[k] = buffer.get();
	                    }
	                        
	                    baseFileName = new String(baseFileNameBytes);
	                }
	                        
	                baseFileNameList.add(baseFileName);
	                baseFileName = "";
	            }
	        }
	        else if (msLevel == 1)
	        {
	        	retentionTimeList = new ArrayList<Double>();
	            ionTypeList = new ArrayList<String>();
	            cefAdductList = new ArrayList<String>();
	            isotopicLevelList = new ArrayList<String>();
	            rowIndexList = new ArrayList<Integer>();
	            baseFileNameList = new ArrayList<String>();
	            matchMsmsCountList = new ArrayList<Integer>();
	            
	            // The hits file is consulted only at level 1. It is read whole into memory before
	            // the entry loop.
	            if(noOfHitsFile.exists())
	            {	            	
	                RandomAccessFile noOfHitsRaf = new RandomAccessFile(noOfHitsFile, READ_WRITE_MODE);
	                int noOfHitsByteCount = (int)noOfHitsRaf.length();
	                ByteBuffer noOfHitsBuffer = ByteBuffer.allocate(noOfHitsByteCount);
	                noOfHitsRaf.seek(0);
	                noOfHitsRaf.read(noOfHitsBuffer.array(), 0, noOfHitsByteCount);
                
	                // At level 1 each entry has a trailing short matched MS/MS count, so the
	                // 35-byte example becomes 37 bytes. The hits file supplies one int per entry
	                // in the same order, so 10 entries need 40 bytes there. A shorter hits file
	                // makes getInt throw, and the outer catch ends the read.
	                for (int i = 0; i < totalMzCount; i++)
	                {
	                	mByZList.add(new Double(buffer.getDouble()));
	                	intensityList.add(new Double(buffer.getDouble()));
                        chargeListSize = buffer.get();
                        subChargeList = new ArrayList<Integer>();
                            
                        for(n=0; n<chargeListSize; n++)
                        {
                            subChargeList.add(Integer.valueOf(buffer.get()));
                        }
                            
                        chargeStateList.add(subChargeList);                
                        retentionTimeList.add(Double.valueOf(buffer.getDouble()));
                        rowIndexList.add(Integer.valueOf(buffer.getInt()));
                        ionTypeLength = buffer.get();
                            
                        if(ionTypeLength > 0)
                        {
                        	ionTypeBytes = new byte[ionTypeLength];
                                
                            for(n=0; n<ionTypeLength; n++)
                            {
                            	ionTypeBytes[n] = buffer.get();
                            }
                                
                            ionType = new String(ionTypeBytes);
                        }
                            
                        ionTypeList.add(ionType);
                        ionType = "";
                        cefAdductLength = buffer.get();
                            
                        if(cefAdductLength > 0)
                        {
                        	cefAdductBytes = new byte[cefAdductLength];
                                
                            for(n=0; n<cefAdductLength; n++)
                            {
                            	cefAdductBytes[n] = buffer.get();
                            }
                                
                            cefAdduct = new String(cefAdductBytes);
                        }
                            
                        cefAdductList.add(cefAdduct);
                        cefAdduct = "";
                        isotopicLevelLength = buffer.get();
                            
                        if(isotopicLevelLength > 0)
                        {
                        	isotopicLevelBytes = new byte[isotopicLevelLength];
                                
                            for(n=0; n<isotopicLevelLength; n++)
                            {
                            	isotopicLevelBytes[n] = buffer.get();
                            }
                                
                            isotopicLevel = new String(isotopicLevelBytes);
                        }
                        else if(isotopicLevelLength == -1)
                        {
                        	isotopicLevel = null;
                        }
                            
                        isotopicLevelList.add(isotopicLevel);
                        isotopicLevel = "";
                        baseFileNameLength = buffer.getShort();
                        short k;
                        // Unlike the level 0 path, the base name length is not checked before
                        // allocating. A negative short throws NegativeArraySizeException, and the
                        // outer catch leaves the result without any lists set.
                        baseFileNameBytes = new byte[baseFileNameLength];
                            
                        for(k=0; k<baseFileNameLength; k++)
                        {
                            baseFileNameBytes[k] = buffer.get();
                        }
                            
                        baseFileName = new String(baseFileNameBytes);
                        baseFileNameList.add(baseFileName);
                        baseFileName = "";
                        // The matched count is a signed short, so it ranges from -32768 to 32767.
                        matchMsmsCountList.add(Integer.valueOf(buffer.getShort()));
                        noOfHitsList.add(Integer.valueOf(noOfHitsBuffer.getInt()));
	                }
                 
	                // The hits file is closed here only after every entry has been read.
	                if(noOfHitsRaf != null)
	                {
	                	noOfHitsRaf.close();
	                	noOfHitsRaf = null;
	                }
                
	                noOfHitsBuffer.clear();
	            }
	            else
	            {
	            	for (int i = 0; i < totalMzCount; i++)
	            	{
	            		mByZList.add(new Double(buffer.getDouble()));
	            		intensityList.add(new Double(buffer.getDouble()));
	            		chargeListSize = buffer.get();
	            		subChargeList = new ArrayList<Integer>();
                    
	            		for(n=0; n<chargeListSize; n++)
	            		{
	            			subChargeList.add(Integer.valueOf(buffer.get()));
	            		}
                    
	            		chargeStateList.add(subChargeList);                
	            		retentionTimeList.add(Double.valueOf(buffer.getDouble()));
	            		rowIndexList.add(Integer.valueOf(buffer.getInt()));
	            		ionTypeLength = buffer.get();
                    
	            		if(ionTypeLength > 0)
	            		{
	            			ionTypeBytes = new byte[ionTypeLength];
	                        
	            			for(n=0; n<ionTypeLength; n++)
	            			{
	            				ionTypeBytes[n] = buffer.get();
	            			}
                            
	            			ionType = new String(ionTypeBytes);
	            		}
                    
	            		ionTypeList.add(ionType);
	            		ionType = "";
	            		cefAdductLength = buffer.get();
                    
	            		if(cefAdductLength > 0)
	            		{
	            			cefAdductBytes = new byte[cefAdductLength];
	                        
	            			for(n=0; n<cefAdductLength; n++)
	            			{
	            				cefAdductBytes[n] = buffer.get();
	            			}
                            
	            			cefAdduct = new String(cefAdductBytes);
	            		}
                    
	            		cefAdductList.add(cefAdduct);
	            		cefAdduct = "";
	            		isotopicLevelLength = buffer.get();
                    
	            		if(isotopicLevelLength > 0)
	            		{
	            			isotopicLevelBytes = new byte[isotopicLevelLength];
	                        
	            			for(n=0; n<isotopicLevelLength; n++)
	            			{
	            				isotopicLevelBytes[n] = buffer.get();
	            			}
                            
	            			isotopicLevel = new String(isotopicLevelBytes);
	            		}
	            		else if(isotopicLevelLength == -1)
	            		{
	            			isotopicLevel = null;
	            		}
                    
	            		isotopicLevelList.add(isotopicLevel);
	            		isotopicLevel = "";
	            		baseFileNameLength = buffer.getShort();
	            		short k;
	            		baseFileNameBytes = new byte[baseFileNameLength];
                        
	            		for(k=0; k<baseFileNameLength; k++)
	            		{
	            			baseFileNameBytes[k] = buffer.get();
	            		}
                        
	            		baseFileName = new String(baseFileNameBytes);
	            		baseFileNameList.add(baseFileName);
	            		baseFileName = "";
	            		matchMsmsCountList.add(Integer.valueOf(buffer.getShort()));
	            		// Without a hits file, level 1 entries still get a zero so the hits list
	            		// lines up with the other per-entry lists.
	            		noOfHitsList.add(new Integer(0));
	            	}
	            }
	        }
			else
			{
				// Entries at other levels hold only m/z, intensity and charges, so one charge
				// makes 8+8+1+1 = 18 bytes. The retention time, row, ion type, adduct, isotope and
				// base name lists stay null and are never set on the result.
				for (int i = 0; i < totalMzCount; i++)
				{
					mByZList.add(new Double(buffer.getDouble()));
					intensityList.add(new Double(buffer.getDouble()));
					chargeListSize = buffer.get();
					subChargeList = new ArrayList<Integer>();
	                
					for(n=0; n<chargeListSize; n++)
					{
						subChargeList.add(Integer.valueOf(buffer.get()));
					}
	                        
					chargeStateList.add(subChargeList);	                
					noOfHitsList.add(new Integer(0));
				}	
			}
            
	        profileDetails.setMByZList(mByZList);
	        profileDetails.setIntensityList(intensityList);
	        profileDetails.setChargeList(chargeStateList);
	        profileDetails.setNoOfHitsList(noOfHitsList);
	        
	        // Row, ion type, adduct, base name, isotope and retention lists are set only for
	        // levels 0 and 1. The matched MS/MS counts are set only for level 1 and stay null at
	        // level 0.
	        if(msLevel == 0 || msLevel == 1)
	        {
	        	profileDetails.setRowIndexList(rowIndexList);
	            profileDetails.setIonTypeList(ionTypeList);
	            profileDetails.setCEFAdductList(cefAdductList);
	            profileDetails.setBaseFileNameList(baseFileNameList);
	            profileDetails.setIsotopeLabelList(isotopicLevelList);
	            profileDetails.setRetentionTimeList(retentionTimeList);
	                    
	            if(msLevel == 1)
	            {
	            	profileDetails.setMatchedMSMSDataFileCountList(matchMsmsCountList);
	            }
	        }
		}
		catch (Exception theException) 
		{
			// All failures are printed and swallowed, so callers must check the result rather than
			// expect an exception.
			theException.printStackTrace();
		}
		
		return profileDetails;
	}
	
	/**
	 * This method will be used to close PCA profile details file
	 * and delete profile details file and folder
	 * @param thePCAFolderName [String] [Input Parameter] PCA Folder name
	 */
	public static void deletePCAProfileDetails(String thePCAFolderName)
	{
		// Variable to store parent folder path
		String folderPath = itsPCAProfileDetailsFolderPath + FILE_SEP + thePCAFolderName;
		
		// The profile details file is closed before its folder is deleted, because an open file
		// can block deletion on some platforms. The path is built from the folder path before any
		// state is reset.
		try
		{
			// Close profile details raf file
			if(itsPCAProfileDetailsRaf != null)
			{
				itsPCAProfileDetailsRaf.close();
				itsPCAProfileDetailsRaf = null;
			}
			
			// Clearing the temp folder path means later reads build hits file paths without this
			// folder until it is set again.
			itsPCAFileFolderPath="";
			
			// Delete parent folder
			deleteProfileDetailsFolder(folderPath);
		}
		catch (Exception theException) 
		{
			theException.printStackTrace();
		}
	}
	
	/**
	 * This method will be used to delete a file from system
	 * @param theFile [File] [Input Parameter] File object
	 */
	public static void delete(File theFile)throws Exception
	{
    	// Check whether it is a directory
    	if(theFile.isDirectory())
    	{ 
    		// If directory is empty
    		if(theFile.list().length == 0)
    		{
    			// Delete empty directory
    			theFile.delete();
    		}
    		else
    		{		 
    			// Prepare file array list
    			String[] fileArray = theFile.list();		 
    			// Traverse each file from file array list
    			for (String child : fileArray)
    			{
    				// Recursive delete
    				// Construct file instance
    				File fileToDelete = new File(theFile, child);
    			    // Children are removed depth-first, because File.delete removes only empty
    			    // directories. A directory is left in place if any child could not be deleted,
    			    // since the recheck below then finds it non-empty. Delete results are not
    			    // reported to the caller.
    			    delete(fileToDelete);
    			}		 
    			// After deleting all files check again directory is empty or not
    			if(theFile.list().length==0)
    			{
    				// Delete empty directory
    				theFile.delete();
    			}
    		}
    	}
    	else
    	{
    		// Not a directory, delete file directly
    		theFile.delete();
    	}
    } 
	
	/**
	 * This method will be used to read PCA/LCMS Parameter/Result data file from temp file
	 * @param theFilePath [String] [Input Parameter] Path of the file from where we need to read the objects
	 * @return Object [Obect] Object from file.In case of any issue then null will be returned.
	 */
	public static Object readObjectFromFile(String theFilePath) 
    {
    	// Try-with-resources closes the stream on every path. A missing file, an unreadable stream
    	// or an unknown class all return null, which callers cannot tell apart from a stored null
    	// object.
    	try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(theFilePath)))
    	{
    		Object readObject = in.readObject();
    		
    		return readObject;
    	}
    	catch (Exception theEx)
    	{
    		return null;
    	}
    } 
    
	/**
	 * This method will be used to write PCA/LCMS Parameter/Result data file in temp file
	 * @param theFilePath [String] [Input Parameter] Path of the file where we need to write
	 * @param theObject [Object] [Input Parameter] Object which we need to write in file
	 * @return flag [boolean] Returns whether data saved successfully or not.
	 */
	public static boolean writeObjectToFile(Object theObject, String theFilePath)
    {
		 try 
		 {
			 // An existing file at this path is overwritten.
			 ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(theFilePath));
			 out.writeObject(theObject);
			 out.flush();
			 out.close();
		 }
		 catch (Exception e) 
		 {
			 e.printStackTrace();
			 // Any failure to create, write or close gives false. Callers in this class ignore the
			 // result.
			 return false;
		 }
		 
		 return true;
    }
	
	/**
	 * This method will be used to write PCA parameter data in Pca Param File
	 * @param theObject [Object] [Input Parameter] Form Data
	 * @param theFolderName [String] [Input Parameter] Parent Folder Name
	 */
	public static void createPCAParamFile(Object theObject, String theFolderName)
	{	
		// Variable to stroe path of destination folder
		String currentPath = itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_PARAM_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
		
	    //Get parent folder file object
		File parentFolderFile = new File(currentPath);
	
		// Check whether a parent folder already exists 
		if(!parentFolderFile.getParentFile().exists())
		{
			// Create parent folder
			parentFolderFile.getParentFile().mkdirs();
		}
		
		// Write object to file 
		writeObjectToFile(theObject, currentPath);
	}
	
	/**
	 * This method will be used to read PCA Parameter data from Pca Param File stored in temp folder.
	 * @param theFolderName [String] [Input Parameter] Folder Name.
	 * @return paramObject [Object] Form Data in Object from.In case of any exception null will be returned.
	 */
	public static Object readPCAParamFile(String theFolderName)
	{
		
		// Variable to store path from where we need to read object	
		String currentPath = "";
			
		// Path of Pca Param File
		currentPath =   itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_PARAM_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
		// Get param object form file
		Object paramObject = readObjectFromFile(currentPath);
		
		// Return object
		return paramObject;
	}
		
	
	/**
	 * This method will be used to write LCMS parameter data in LCMS Param File
	 * @param theObject [Object] [Input Parameter] Form Data
	 * @param theFolderName [String] [Input Parameter] Parent Folder Name
	 */
	public static void writeLCMSParamFile(Object theObject, String theFolderName)
	{			
			// Variable to store path of destination folder
			String currentPath = itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("LCMS_PARAM_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
			
			// Get parent folder file object
			File parentFolderFile = new File(currentPath);
		
			// Check whether parent folder already exists or not
			if(!parentFolderFile.getParentFile().exists())
			{
				// Create parent folder
				parentFolderFile.getParentFile().mkdirs();
			}
			
			// Write parameter data to file 
			writeObjectToFile(theObject, currentPath);
	}
	
	/**
	 * This method will be used to read LCMS parameter data from LCMS Param File stored in temp folder.
	 * @param theFolderName [String] [Input Parameter] Folder Name
	 * @return paramObject [Object] Form Data in Object from.In case of any exception Null will be returned.
	 */
	public static Object readLCMSParamFile(String theFolderName)
	{			
		// Variable to store path from where we need to read object
		String currentPath = "";
		
		//Path of LCMS Param File
		currentPath =   itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("LCMS_PARAM_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
		
		// Get param object from file
		Object paramObject = readObjectFromFile(currentPath);
		
		// Return param object
		return paramObject;
	}
	
	/**
	 * This method will be used to delete the PCA Param File folder inside temp folder
	 * @param theFolderName [String] [Input Parameter]  Folder Name
	 */
	public static void deletePCAParamFile(String theFolderName)
	{
		//Variable to store file path
		String currentPath = "";
		
		// Get Param File Directory path
		currentPath =   itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_PARAM_FILE") + FILE_SEP + theFolderName;
		
		// Get folder file object
		File fileToBeDeleted = new File(currentPath);
		
		// Check whether Param File Folder exist or not
		if(fileToBeDeleted.exists())
		{
			// This removes the whole <base>/<PCA_PARAM_FILE>/<name> folder, which holds the file
			// createPCAParamFile writes as <name>/<name>. Failures are ignored silently.
			try
			{
				// Delete file object
				delete(new File(currentPath));
			}
			catch (Exception e)
			{
				
			}
		}
	}
	
	/**
	 * This method will be used to write PCA Loadings and score values in Pca Result File 
	 * @param theObject [Object] [Input Parameter]  Form Data
	 * @param theFolderName [String] [Input Parameter] Parent Folder Name
	 */
	public static void writePCALoadingAndScoreResultsData(Object theObject, String theFolderName)
	{			
		// Variable to store destination path
		String currentPath = itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_RESULT_DATA_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
		
		// Get parent folder file object
		File parentFolderFile = new File(currentPath);
	
		// Check whether parent folder already exists or not
		if(!parentFolderFile.getParentFile().exists())
		{
			// Create parent folder
			parentFolderFile.getParentFile().mkdirs();
		}
		
		// Write result data to file 
		writeObjectToFile(theObject, currentPath);
	}
	
	/**
	 * This method will be used to read PCA Loading and Score Results data from Pca Result File
	 * @param theFolderName [String] [Input Parameter] Folder Name
	 * @return paramObject [Object] Form Data in Object from.In case of any exception Null will be returned.
	 */
	public static Object readPCALoadingAndScoreResultsData(String theFolderName)
	{
		// Variable to store source file path
		String currentPath = "";
			
		// Source file path
		currentPath =   itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_RESULT_DATA_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
		
		// Get param object from file
		Object paramObject = readObjectFromFile(currentPath);
			
		// Return object
		return paramObject;
	}
	
	/**
	 * This method will be used to write PCA Aligned Peak List data in Pca Aligned Peak List Files 
	 * @param theObject [Object] [Input Parameter]  Form Data
	 * @param theFolderName [String] [Input Parameter] Folder Name
	 */
	public static void writePCAAlignedPeakList(Object theObject, String theFolderName)
	{		
		// Variable to store destination path
		String currentPath = itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_ALIGNED_PEAKLIST_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
		
		// Get parent folder file object
		File parentFolderFile = new File(currentPath);
		
		// Check whether parent folder already exists or not
		if(!parentFolderFile.getParentFile().exists())
		{
			// Create parent folder
			parentFolderFile.getParentFile().mkdirs();
		}
			
		// Write data object to file 
		writeObjectToFile(theObject, currentPath);
	}
	
	/**
	 * This method will be used to read PCA Aligned Peak List data from Pca Aligned Peak List File
	 * @param theFolderName [String] [Input Parameter] Folder Name
	 * @return paramObject [Object] Form Data in Object from.In case of any exception Null will be returned.
	 */
	public static Object readPCAAlignedPeakList(String theFolderName)
	{		
		// Variable to store source file path
		String currentPath = "";
			
		// Source file path
		currentPath =   itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_ALIGNED_PEAKLIST_FILE") + FILE_SEP + theFolderName + FILE_SEP + theFolderName;
			
		// Get param object from file
		Object paramObject = readObjectFromFile(currentPath);
		
		// Return object
		return paramObject;
	}
}
