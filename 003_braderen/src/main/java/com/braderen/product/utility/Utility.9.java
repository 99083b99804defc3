package com.braderen.product.utility;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.utility.StreamCopy;
import com.braderen.product.data.FileBundle;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Keeps one shared write stream and one shared read-only RandomAccessFile for all callers, so
 * opening, reading and closing data point files must not overlap across threads or files.
 */
public class Utility 
{
	private static String FILE_SEP = System.getProperty("file.separator");
	private static String itsLCMSProfileDetailsFolderPath="";
	private static String itsPCAProfileDetailsFolderPath="";
	
	private static RandomAccessFile itsDataPointsRaf=null;
	private static String READ_MODE= FileBundle.getValue("READ_MODE");
	private static String itsDatapointFileFolderPath;
	/**
	 * Errors during the delete are ignored.
	 */
	public static void deletePCALoadingAndScoreResultsData(String theFolderName) {
		String aCurrentPCAProfileFolderPath = "";
		aCurrentPCAProfileFolderPath = itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_RESULT_DATA_FILE") + FILE_SEP
				+ theFolderName;
		File aFileToBeDeleted = new File(aCurrentPCAProfileFolderPath);
		if (aFileToBeDeleted.exists()) {
			try {
				delete(aFileToBeDeleted);
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * Serializes to <id><suffix> under the LCMS folder and creates parent folders as needed. Write
	 * errors are printed, not thrown. The shared read-only data point file is closed at the end.
	 */
	public static void writePeakListObjectToFile(Object thePeakListObject,int thePeakListID,String theLCMSFolderName)throws IOException
	 {
		
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath+FILE_SEP +theLCMSFolderName + FILE_SEP + thePeakListID + FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);
		
		if (!aFile.getParentFile().exists()) {
			aFile.getParentFile().mkdirs();
		}
		// serialize the peak list object into the file
		try {
			FileOutputStream aFileOutputStream = new FileOutputStream(aCurrentProfileDetailsFolderPath);
			ObjectOutputStream aObjectOutputStream = new ObjectOutputStream(aFileOutputStream);
			aObjectOutputStream.writeObject(thePeakListObject);
			aObjectOutputStream.flush();
			aFileOutputStream.close();
			aObjectOutputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath+FILE_SEP +theLCMSFolderName + FILE_SEP + thePeakListID + FileBundle.getValue("PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
		closeDataPointStreamForReadOnly();
	}
	/**
	 * Returns null when the file is missing or cannot be deserialized.
	 */
	public static PeakList readPeakListObjectFromFile(int thePeakListID,String theLCMSFolderName)throws IOException
	 {
		
		String aCurrentProfileDetailsFolderPath =itsLCMSProfileDetailsFolderPath + FILE_SEP+theLCMSFolderName + FILE_SEP + thePeakListID + FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);		
		PeakList aPeakList=null;
		if(aFile.exists())
		{
			try
			{
				FileInputStream aFileInputStream=new FileInputStream(aCurrentProfileDetailsFolderPath);
				ObjectInputStream aObjectInputStream=new ObjectInputStream(aFileInputStream);
				aPeakList=(PeakList)aObjectInputStream.readObject();
				aFileInputStream.close();
				aObjectInputStream.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return aPeakList;
	}
	/**
	 * Reads the display-object file instead of the full peak list file.
	 */
	public static PeakList readPeakListObjectForPCAFromFile(int thePeakListID,String theLCMSFolderName)throws IOException
	 {
		
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath+FILE_SEP +theLCMSFolderName + FILE_SEP + thePeakListID + FileBundle.getValue("PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);
		
		
		PeakList aPeakList=null;
		if(aFile.exists())
		{
			try
			{
				FileInputStream aFileInputStream=new FileInputStream(aCurrentProfileDetailsFolderPath);
				ObjectInputStream aObjectInputStream=new ObjectInputStream(aFileInputStream);
				aPeakList=(PeakList)aObjectInputStream.readObject();
				aFileInputStream.close();
				aObjectInputStream.close();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		return aPeakList;
	}
	public static void deletePeakListObjectFile(int thePeakListID,String theLCMSFolderName,boolean isForUpdatePeaklist,int theDataPointFileId)
	 {
		
		String aCurrentProfileDetailsFolderPath =itsLCMSProfileDetailsFolderPath +FILE_SEP+theLCMSFolderName +FILE_SEP+ thePeakListID + FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);		
		if(aFile.exists())
		{
			aFile.delete();
		}
		// On an update the data point file is kept and only the serialized peak list is removed.
		if(!isForUpdatePeaklist)
		{
			deletePeakDataPointFile(theDataPointFileId+"");
		}
	}
	public static void deletePeakDataPointFile(String thePeakDataPointFileID)
	 {
		String aCurrentProfileDetailsFolderPath =itsDatapointFileFolderPath +FILE_SEP+thePeakDataPointFileID.trim()+FileBundle.getValue("PEAK_DATA_POINT_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);	
		if(aFile.exists())
		{
			// Both shared streams are closed before the delete, whatever file they hold, so no
			// open handle keeps the file.
			closeDataPointStream();
			closeDataPointStreamForReadOnly();
			aFile.delete();
		}
	}
	private static FileOutputStream itsFileOutputStream=null;
	public static void openDataPointStream(String theFileName) {
		try {
			String aCurrentProfileDetailsFolderPath = "";
			if (theFileName == null) {
				return;
			}
			
			aCurrentProfileDetailsFolderPath =itsDatapointFileFolderPath + FILE_SEP+ theFileName;
			File aFile = new File(aCurrentProfileDetailsFolderPath);
			if (!aFile.getParentFile().exists()) {
				aFile.getParentFile().mkdirs();
			}
			// Truncates any existing file with this name.
			itsFileOutputStream = new FileOutputStream(aCurrentProfileDetailsFolderPath);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	// Writes one 20-byte record: int scan number, double m/z, double intensity.
	public static void writeDataPointStream(int theScanNo,List theProfileDetails) {
		ByteBuffer aProfileDetailsBuffer=null;
		try {
			int aProfileDetailsNoOfBytes = 20;			
			aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsNoOfBytes);
			aProfileDetailsBuffer.putInt(theScanNo);
			aProfileDetailsBuffer.putDouble(((Double)theProfileDetails.get(0)).doubleValue());
			aProfileDetailsBuffer.putDouble(((Double)theProfileDetails.get(1)).doubleValue());
			byte[] aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
			itsFileOutputStream.write(aProfileDetailsBufferArray);
			itsFileOutputStream.flush();
			aProfileDetailsBuffer.clear();
			aProfileDetailsBuffer=null;
			aProfileDetailsBufferArray=null;
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}
	public static void closeDataPointStream() {
		try {
			if(itsFileOutputStream != null)
				itsFileOutputStream.close();
		} catch (IOException theEx) {

			theEx.printStackTrace();
		}
	}

	public static void copyFileFromOneLocationToOther(int theBasePeakListID)throws IOException
	{
		String aSourceFilePath="";
		String aDestinationFilePath="";
		if(theBasePeakListID<=0)
			return;
		aSourceFilePath=itsLCMSProfileDetailsFolderPath+FILE_SEP+theBasePeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE");
		aDestinationFilePath=itsPCAProfileDetailsFolderPath+FILE_SEP+theBasePeakListID+FileBundle.getValue("PEAK_DATA_POINT_FILE");
		 FileInputStream aFileInputStream=new FileInputStream(aSourceFilePath);
		 File aDestinationFileFile=new File(aDestinationFilePath);
		 // File.length() is 0 for a missing file, so the copy runs only when the destination is
		 // missing or empty. The source is opened first, so a missing source throws even if the
		 // destination exists.
		 if(aDestinationFileFile.length()<=0)
		 {
			 FileOutputStream aFileOutputStream=new FileOutputStream(aDestinationFileFile);
			 StreamCopy aStreamCopy=new StreamCopy();
			 aStreamCopy.copy(aFileInputStream, aFileOutputStream);
			 aFileOutputStream.close();
		 }
		 aFileInputStream.close();
		 
	}
	public static void openDataPointStreamInReadMode(String theFileName,boolean isForLCMSNode) {
		try {
			String aCurrentProfileDetailsFolderPath = "";
			if (theFileName == null) {
				return;
			}
			// The file is reopened only when the name differs from the cached one.
			// closeDataPointStreamForReadOnly clears the cache, so the next call reopens the file.
			if(!theFileName.equals(itsRandomFileName))
			{
				aCurrentProfileDetailsFolderPath = itsDatapointFileFolderPath+FILE_SEP + theFileName;
				if (itsDataPointsRaf != null)
				itsDataPointsRaf.close();
				// READ_MODE must be a RandomAccessFile mode such as "r". Any other value throws
				// IllegalArgumentException, which is caught below, and the previous file stays
				// closed.
				itsDataPointsRaf=new RandomAccessFile(aCurrentProfileDetailsFolderPath,READ_MODE);
				itsRandomFileName=theFileName;
			}
								
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	// Reads 20-byte records (int scan number, double m/z, double intensity); an m/z of -1 marks a missing point.
	public static LinkedHashMap readScanDataPointMap(int theScanCount,long theOffset)
	{
		LinkedHashMap<Integer,DataPoint> aScanDataPointMap=null;
		int aScanNumber =0;
		double aMz=0.0;
		double aIntensity=0.0;
		DataPoint aDataPoint=null;
		ByteBuffer aBuffer=null;
			try
			{
				aScanDataPointMap=new LinkedHashMap<Integer,DataPoint>();
				// Each record is 20 bytes (4 for the int scan number and 8 for each double). For
				// example, 5 scans at offset 400 read bytes 400 to 499. theOffset must fall on a
				// record boundary, and theScanCount must stay below 107,374,182 so the byte count
				// fits in an int.
				int aNumOfBytesToRead=theScanCount*20;
				aBuffer=ByteBuffer.allocate(aNumOfBytesToRead);
				itsDataPointsRaf.seek(theOffset);
				// If the file ends early, the remaining buffer bytes stay zero and decode as scan
				// 0 with m/z 0.0. The shared file must already be open through
				// openDataPointStreamInReadMode.
				itsDataPointsRaf.read(aBuffer.array(),0,aNumOfBytesToRead);	
				
				for(int i=0;i<theScanCount;i++)
				{
					aScanNumber=aBuffer.getInt();
					aMz=aBuffer.getDouble(); 
					aIntensity=aBuffer.getDouble();
					// An m/z of -1 still adds its scan number, but with a null value, so the scan
					// keeps its place in the map order.
					if(aMz!=-1)
					{
						aDataPoint=new SimpleDataPoint(aMz,aIntensity);
					}
					else
					{
						aDataPoint=null;
					}
					// A repeated scan number replaces the earlier value but keeps its first
					// insertion position.
					aScanDataPointMap.put(aScanNumber,aDataPoint);
				}  
				
			}catch(Exception e)
			{
	
			}
		
		
		return aScanDataPointMap; 
	}
	private static String itsRandomFileName="";
	public static void closeDataPointStreamForReadOnly() {
		try {
			if (itsDataPointsRaf != null)
			{
				itsRandomFileName="";
				itsDataPointsRaf.close();
			}
		} catch (IOException theEx) {
			theEx.printStackTrace();
		}
	}
 
	/**
	 * Every row must be an LCMSPeakListRow, and every peak must have a raw-data RT range. Raw
	 * files with no peak in a row are left out of the display row.
	 */
	private static DisplaySimplePeakList getDisplaySimplePeakList(PeakList theSimplePeakList)
	 {
		System.currentTimeMillis();
		PeakListRow[] aPeakListRows = theSimplePeakList.getRows();
		DisplaySimplePeakList aDisplaySimplePeakList = new DisplaySimplePeakList(theSimplePeakList.getName(),theSimplePeakList.getRawDataFiles());
		for (int i = 0; i < aPeakListRows.length; i++)
		 {
			PeakListRow aSimplePeakListRow = aPeakListRows[i];
			DisplaySimplePeakListRow aDisplayPeakListRow = new DisplaySimplePeakListRow(aSimplePeakListRow.getID()); 
			aDisplayPeakListRow.setHightlightColor(aSimplePeakListRow.getHightlightColor());
			aDisplayPeakListRow.setCIDValue(aSimplePeakListRow.getCIDValue());
				
			aDisplayPeakListRow.setMaxFoldChangeValue(aSimplePeakListRow.getMaxFoldChangeValue());
			aDisplayPeakListRow.setMZRange(((LCMSPeakListRow) aSimplePeakListRow).getMZRange());
			aDisplayPeakListRow.setRTRange(((LCMSPeakListRow) aSimplePeakListRow).getRTRange());
			aDisplayPeakListRow.setPValue(((LCMSPeakListRow) aSimplePeakListRow).getPValue());	
			aDisplayPeakListRow.setEmptyPeaksNormalizedResponseMap((((LCMSPeakListRow) aSimplePeakListRow).getEmptyPeaksNormalizedResponseMap()));
			for (int k=0;k<theSimplePeakList.getRawDataFiles().length;k++)
			{
				ChromatographicPeak aPeak = aSimplePeakListRow.getPeak(theSimplePeakList.getRawDataFiles()[k]);
				if(aPeak != null)
				{
					DisplaySimpleChromatographicPeak aDisplaySimpleChromatographicPeak = new DisplaySimpleChromatographicPeak(aPeak);
					aDisplaySimpleChromatographicPeak.setCIDValue(aPeak.getCIDValue());
					aDisplaySimpleChromatographicPeak.setCharge(aPeak.getCharge());
					aDisplaySimpleChromatographicPeak.setIsotopeLevel(aPeak.getIsotopeLevel());
					aDisplaySimpleChromatographicPeak.setPeakIdentity(aPeak.getPeakIdentity());
					aDisplaySimpleChromatographicPeak.setMatchedMSMSDataFileCount(aPeak.getMatchedMSMSDataFileCount());
					aDisplaySimpleChromatographicPeak.setNoOfHits(aPeak.getNoOfHits());
					aDisplaySimpleChromatographicPeak.setScanCount(aPeak.getScanCount());
					aDisplaySimpleChromatographicPeak.setOffset(aPeak.getOffset());
					aDisplaySimpleChromatographicPeak.setNormalizationResultInfo(aPeak.getNormalizationResultInfo());
					aDisplaySimpleChromatographicPeak.setChildProfileNoList(aPeak.getChildProfileNoList());
					aDisplaySimpleChromatographicPeak.setMaxRTRange(aPeak.getRawDataPointsRTRange().getMax());
					aDisplaySimpleChromatographicPeak.setMinRTRange(aPeak.getRawDataPointsRTRange().getMin());
					aDisplaySimpleChromatographicPeak.setPeakDetectedType(aPeak.getPeakDetectedType());
					aDisplayPeakListRow.addPeak(theSimplePeakList.getRawDataFiles()[k], aDisplaySimpleChromatographicPeak);
				}
			}
			aDisplaySimplePeakList.addRow(aDisplayPeakListRow);
		}	
		System.currentTimeMillis();
		return aDisplaySimplePeakList; 
	}
	
	/**
	 * Errors during the delete are ignored.
	 */
	public static void deletePCAAlignmentData(String theFolderName) {
		String aCurrentPCAProfileFolderPath = "";
		aCurrentPCAProfileFolderPath = itsPCAProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PCA_ALIGNED_PEAKLIST_FILE") + FILE_SEP
				+ theFolderName;
		File aFileToBeDeleted = new File(aCurrentPCAProfileFolderPath);
		if (aFileToBeDeleted.exists()) {
			try {
				delete(aFileToBeDeleted);
			} catch (Exception e) {
			}
		}

	}
	/**
	 * mkdir creates only the last level, so the parent of theOutputDir must already exist.
	 * Existing files are overwritten, and errors are printed, not thrown.
	 */
	public static void copyDirectory(File theInputDir, File theOutputDir) {
		try {
			if (theInputDir.isDirectory()) {
				if (!theOutputDir.exists()) {
					theOutputDir.mkdir();
				}
				String[] aFileList = theInputDir.list();
				for (String aFile : aFileList) {
					copyDirectory(new File(theInputDir, aFile), new File(theOutputDir, aFile));
				}
			} else {
				CopyFile(theInputDir, theOutputDir);
			}
		} catch (IOException theIOException) {
			theIOException.printStackTrace();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}
	/**
	 * Overwrites out, copying in 1 KB chunks.
	 */
	public static void CopyFile(File in, File out) throws Exception {
		FileInputStream fis = new FileInputStream(in);
		FileOutputStream fos = new FileOutputStream(out);
		byte[] buf = new byte[1024];
		int i = 0;
		while ((i = fis.read(buf)) != -1) {
			fos.write(buf, 0, i);
		}
		fis.close();
		fos.close();
	}
	
}
