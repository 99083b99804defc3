package com.braderen.product.utility;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

// Static helpers that serialise profile data into the LCMS profile and aligned peaklist files
// and record where each scan was written.
public class Utility {

	/**
	 * If this is still null when a write method runs, the NullPointerException is caught and
	 * printed and no entry is recorded.
	 */
	private static RandomAccessFile itsLCMSProfileDetailsRaf = null;
	private static RandomAccessFile itsAlignedPeaklistRaf = null;

	/**
	 * Insertion order follows write order. Writing the same profile number again replaces its
	 * entry, but the earlier bytes stay in the file.
	 */
	private static Map<Integer,ProfileScanDetails> itsLCMSProfileScanDetailMap = new LinkedHashMap<Integer,ProfileScanDetails>(); // contains LCMSProfileDetails Position and bytes per profile to read
	private static Map<Integer,ProfileScanDetails> itsAlignedPeaklistProfileScanDetailMap = new LinkedHashMap<Integer,ProfileScanDetails>(); // contains Aligned Peaklist Position and bytes per profile to read
	private static String itsLCMSPeaklistDetectionBaseFileName = null;

	/**
	 * This flag picks the target file and map for every write. It must be set before calling
	 * either method.
	 */
	public static boolean itsIsPeaklistAlignment = false;	

	// writes average MS/MS profile details to the peaklist or aligned peaklist file
	public static void writeLCMSAverageMSMSScanProfileDetails(int theProfileNo, ProfileDetails theProfileDetails, int theMSLevel) {
		List<Double> aMByZList = null;
		List<Double> aIntensityList = null;
		List<Integer> aSubChargeList = null;
		List<List<Integer>> aChargeStateList = null;
		ByteBuffer aBuffer = ByteBuffer.allocate(128);
		long aOffSet=0;
		int aNumOfBytes=0; byte aChargeListSize=0;
		ProfileScanDetails aProfileScanDetails = null;
		
		try {		
			
			aMByZList = theProfileDetails.getMByZList();
			aIntensityList = theProfileDetails.getIntensityList();
			aChargeStateList = theProfileDetails.getChargeList();

			int aTotalSize = aMByZList.size();
			// append at the end of the file
			if(itsIsPeaklistAlignment) {
				aOffSet = itsAlignedPeaklistRaf.length();
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
			}
			// Per peak this reserves 8 bytes each for m/z and intensity, 1 count byte and exactly
			// one charge byte, plus 1 type byte. For example, 3 peaks give 3*16 + 3*2 + 1 = 55. A
			// peak with two or more charges overflows the buffer, and the exception is caught
			// below, so nothing is written for the profile.
			aNumOfBytes = (aTotalSize*2*8) + aTotalSize*2 + 1; // 1 byte for the profile type
			aBuffer = ByteBuffer.allocate(aNumOfBytes);

			aBuffer.put((byte)2); //Profile Type for average MSMS
			//algorithm for achieving MZ, Intensity and ChargeState
			
			for(int i=0;i<aTotalSize;i++) {					
				aBuffer.putDouble(aMByZList.get(i));					
				aBuffer.putDouble(aIntensityList.get(i));
				aSubChargeList = aChargeStateList.get(i);
				// The charge count and each charge value are stored as single bytes.
				aChargeListSize = (byte) aSubChargeList.size();
				
				aBuffer.put(aChargeListSize); // total number of charge values				
				for(int aCharge:aSubChargeList) {
					aBuffer.put((byte)aCharge);
				} 										
			}

			// array() returns the whole backing array, so the recorded length is the allocated
			// size. A peak with no charge leaves zero bytes at the tail, and those are written
			// too.
			byte[] aLCMSDataArray = aBuffer.array();
			
			aProfileScanDetails = new ProfileScanDetails();
			aProfileScanDetails.setSize(aTotalSize);	
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aLCMSDataArray.length);

			if(itsIsPeaklistAlignment) {
				itsAlignedPeaklistRaf.seek(aOffSet);
				itsAlignedPeaklistRaf.write(aLCMSDataArray, 0, aLCMSDataArray.length);
				itsAlignedPeaklistProfileScanDetailMap.put(theProfileNo, aProfileScanDetails);
			} else {
				itsLCMSProfileDetailsRaf.seek(aOffSet);
				itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0, aLCMSDataArray.length);
				itsLCMSProfileScanDetailMap.put(theProfileNo, aProfileScanDetails);
			}
			aBuffer.clear();
			aBuffer = null;
		} catch(Exception theEx) {
			// Failures are only printed and the caller is not told. If the failure comes before
			// the map put, the profile has no entry.
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Writes one profile record and records its offset and length. theMSLevel 0 is normal MS/MS, 1
	 * is detection peaklist and any other value is average MS/MS. theExtraBytes must cover the
	 * variable-length content.
	 */
	public static void writeLCMSProfileDetailsFile(int theProfileNo, ProfileDetails theProfileDetails, int theMSLevel, int theExtraBytes) {
		List<Double> aMByZList = null;
		List<Double> aIntensityList = null;	
		List<Double> aRetentionTimeList = null;
		List<Integer> aRowIndexList = null;
		List<Integer> aMatchedMSMSDataFileCountList = null;
		List<Integer> aSubChargeList = null;
		List<Integer> aProductIonChargeList = null;
		List<List<Integer>> aChargeStateList = null;
		List<String> aBaseFileNameList = null;
		List<String> aCEFAdductList = null;
		List<String> aIonTypeList = null;
		List<String> aIsotopicLevelList = null;
		ByteBuffer aBuffer = ByteBuffer.allocate(128);
		String aIonType="";
		String aCEFAdduct="";
		String aBaseFileName="";
		String aIsotopicLevel="";
		byte[] aLCMSDataArray = null;
		long aOffSet=0;
		int aNumOfBytes=0; byte aChargeListSize=0, aIonTypeLength=0; byte aCEFAdductLength=0; byte aIsotopicLevelLength=0; short aBaseFileNameLength=0;
		ProfileScanDetails aProfileScanDetails = null;

		try {			
			aMByZList = theProfileDetails.getMByZList();
			aIntensityList = theProfileDetails.getIntensityList();
			aChargeStateList = theProfileDetails.getChargeList();
			int aTotalSize = aMByZList.size();
			
			if(theMSLevel ==  1 || theMSLevel == 0) {
				aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				aCEFAdductList = theProfileDetails.getCEFAdductList();
				aIonTypeList = theProfileDetails.getIonTypeList();
				aBaseFileNameList = theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList = theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMSMSDataFileCountList();
				aRowIndexList = theProfileDetails.getRowIndexList();
				// The budget for levels 0 and 1 is 16 bytes per peak for m/z and intensity, 1
				// charge-count byte per peak, theExtraBytes and 2. theExtraBytes must cover the
				// charge values and all string bytes, which are not counted here.
				aNumOfBytes = aNumOfBytes + (aTotalSize*2*8) + (aTotalSize) + theExtraBytes + 2;
				// As an example, level 1 unaligned with 2 peaks and theExtraBytes 10 gives 46,
				// then 76 here, 78 after the next +2 and 82 after the matched-count bytes.
				aNumOfBytes = aNumOfBytes + (aTotalSize*8) + (aTotalSize*3) + (aTotalSize*4); // 8 bytes for double rt + 3 length bytes for ionType, CEFAdduct, IsotopeLevel + 4 bytes for row index
			} else {
				// case of Average MS/MS					
				aNumOfBytes = theExtraBytes;
			}

			// These 2 bytes cover the profile type byte on every path. For average MS/MS the whole
			// size is theExtraBytes + 2, so the caller must count every peak byte.
			aNumOfBytes += 2;
			
			// either get the peaklist file offset or aligned peaklist file offset
			if(itsIsPeaklistAlignment) {
				// The current file length is the offset, so every record is appended and the
				// offset is known before writing.
				aOffSet = itsAlignedPeaklistRaf.length();
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
			} 
			
			if(theMSLevel == 0) { // normal MSMS
				if(itsIsPeaklistAlignment) {
					aNumOfBytes += (aTotalSize*2); // 2 bytes for the base file name length
					// The buffer is reused when it is large enough. clear() resets the position so
					// the type byte lands at index 0.
					if(aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					// The first byte tells the reader the layout: 0 is normal MS/MS, 1 is
					// detection peaklist and 2 is average MS/MS.
					aBuffer.put((byte) 0);  //Profile Type for normal MSMS		
					//algorithm for achieving MZ, Intensity and ChargeState
					for(int i=0;i<aTotalSize;i++) {
						aBuffer.putDouble(aMByZList.get(i));						
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();

						aBuffer.put(aChargeListSize); // total number of charge values
						for(int aCharge:aSubChargeList) {
							aBuffer.put((byte)aCharge);
						}
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						// The length prefix is the char count cast to a byte. That many bytes are
						// copied from the default-charset encoding.
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}							
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							// A length of -1 marks a null label so the reader can tell it from an
							// empty one, which has length 0.
							aBuffer.put((byte)-1);
						}
						aBaseFileName = aBaseFileNameList.get(i);
						if(aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if(aBaseFileNameLength > 0) {
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
							}
						} else {
							// A short of -1 marks a null base file name.
							aBuffer.putShort((short) -1);
						}						
					}
				} else {
					if(aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}

					aBuffer.put((byte) 0);  //Profile Type for normal MSMS
					//algorithm for achieving MZ, Intensity and ChargeState
					for(int i=0;i<aTotalSize;i++) {
						aBuffer.putDouble(aMByZList.get(i));						
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();

						aBuffer.put(aChargeListSize); // total number of charge values
						for(int aCharge:aSubChargeList) {
							aBuffer.put((byte)aCharge);
						}
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}							
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aBuffer.put((byte)-1);
						}						
					}
				}
			} 
			else if(theMSLevel == 1) { // detection peaklist
				aNumOfBytes += (aTotalSize*2); // 2 bytes are used to store the count of the matched file

				if(itsIsPeaklistAlignment) {
					aNumOfBytes += (aTotalSize*2); // 2 bytes for the base file name length
					if(aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					aBuffer.put((byte) 1); //Profile Type for detection Peaklist
					//algorithm for achieving MZ, Intensity and ChargeState
					for(int i=0;i<aTotalSize;i++) {
						aBuffer.putDouble(aMByZList.get(i));						
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();

						aBuffer.put(aChargeListSize); // total number of charge values
						for(int aCharge:aSubChargeList) {
							aBuffer.put((byte)aCharge);
						}
						
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}							
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aBuffer.put((byte)-1);
						}
						
						aBaseFileName = aBaseFileNameList.get(i);
						if(aBaseFileName != null) {
							aBaseFileNameLength = (short) aBaseFileName.length();
							aBuffer.putShort(aBaseFileNameLength);
							if(aBaseFileNameLength > 0) {
								aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
							}
						} else {
							aBuffer.putShort((short) -1);
						}

						// The aligned path needs this list to be present and as long as the m/z
						// list. The count is truncated to a short.
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue()); // total MSMSDataFile Matched
					}
				} else {
					// In unaligned detection, base names are not written per peak. Only the first
					// peak's name of the first profile written is kept, and it is kept for all
					// later calls. An empty list throws, and the exception is caught below.
					if(itsLCMSPeaklistDetectionBaseFileName == null) {
						itsLCMSPeaklistDetectionBaseFileName = aBaseFileNameList.get(0);
					}
					if(aBuffer.capacity() < aNumOfBytes) {
						aBuffer = ByteBuffer.allocate(aNumOfBytes);
					} else {
						aBuffer.clear();
					}
					
					aBuffer.put((byte) 1); //Profile Type for detection Peaklist
					//algorithm for achieving MZ, Intensity and ChargeState
					for(int i=0;i<aTotalSize;i++) {
						aBuffer.putDouble(aMByZList.get(i));						
						aBuffer.putDouble(aIntensityList.get(i));
						aSubChargeList = aChargeStateList.get(i);
						aChargeListSize = (byte) aSubChargeList.size();

						aBuffer.put(aChargeListSize); // total number of charge values
						for(int aCharge:aSubChargeList) {
							aBuffer.put((byte)aCharge);
						}
						
						aBuffer.putDouble(aRetentionTimeList.get(i));
						aBuffer.putInt(aRowIndexList.get(i));
						aIonType = aIonTypeList.get(i);
						aIonTypeLength = (byte) aIonType.length();
						aBuffer.put(aIonTypeLength);
						if(aIonTypeLength > 0) {
							aBuffer.put(aIonType.getBytes(), 0, aIonTypeLength);
						}
						aCEFAdduct = aCEFAdductList.get(i);
						aCEFAdductLength = (byte) aCEFAdduct.length();
						aBuffer.put(aCEFAdductLength);
						if(aCEFAdductLength > 0) {
							aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
						}							
						aIsotopicLevel = aIsotopicLevelList.get(i);
						if(aIsotopicLevel != null) {
							aIsotopicLevelLength = (byte) aIsotopicLevel.length();
							aBuffer.put(aIsotopicLevelLength);
							if(aIsotopicLevelLength > 0) {
								aBuffer.put(aIsotopicLevel.getBytes(), 0, aIsotopicLevelLength);
							}
						} else {
							aBuffer.put((byte)-1);
						}
												
						// A count is written for every peak either way, so each peak record has
						// the same layout. When the list is missing or its size differs, 0 is
						// written instead.
						if(aMatchedMSMSDataFileCountList != null && aMatchedMSMSDataFileCountList.size() == aMByZList.size()) {
							aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						} else {
							aBuffer.putShort((short) 0); // add no matched file with this profile
						}
					}
				}
				
			} else {

				if(aBuffer.capacity() < aNumOfBytes) {
					aBuffer = ByteBuffer.allocate(aNumOfBytes);
				} else {
					aBuffer.clear();
				}
				aBuffer.put((byte) 2); //Profile Type for average MSMS
				//algorithm for achieving MZ, Intensity and ChargeState		
				for(int i=0;i<aTotalSize;i++) {					
					aBuffer.putDouble(aMByZList.get(i));					
					aBuffer.putDouble(aIntensityList.get(i));
					aSubChargeList = aChargeStateList.get(i);
					aChargeListSize = (byte) aSubChargeList.size();

					aBuffer.put(aChargeListSize); // total number of charge values					
					for(int aCharge:aSubChargeList) {
						aBuffer.put((byte)aCharge);
					}										
				}
			}
			aLCMSDataArray = aBuffer.array();
			
			aProfileScanDetails = new ProfileScanDetails();
			aProfileScanDetails.setSize(aTotalSize);	
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			// This is the backing array length. When the initial 128-byte buffer is reused it can
			// be larger than the aNumOfBytes written below.
			aProfileScanDetails.setProfileDetailsBytesToRead(aLCMSDataArray.length);

			if(itsIsPeaklistAlignment) {
				itsAlignedPeaklistRaf.seek(aOffSet);
				// Only aNumOfBytes are written, starting at the offset taken from the file length
				// above.
				itsAlignedPeaklistRaf.write(aLCMSDataArray, 0,aNumOfBytes);
				itsAlignedPeaklistProfileScanDetailMap.put(theProfileNo, aProfileScanDetails);
			} else {
				itsLCMSProfileDetailsRaf.seek(aOffSet);
				itsLCMSProfileDetailsRaf.write(aLCMSDataArray, 0,aNumOfBytes);
				itsLCMSProfileScanDetailMap.put(theProfileNo, aProfileScanDetails);
			}
			aBuffer.clear();
			aBuffer = null;
		}	
		catch(Exception theEx) {
			theEx.printStackTrace();
		}	
	}
	
}
