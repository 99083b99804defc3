package com.braderen.product.utility;

import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the shared PCA profile details file and, per profile number, where that profile's record
 * sits in it.
 */
public class Utility {
    private static RandomAccessFile itsPCAProfileDetailsRaf = null;
    /**
     * LinkedHashMap iterates in the order profile numbers were first inserted. Re-putting an
     * existing number keeps its position but replaces its entry.
     */
    private static Map<Integer, ProfileScanDetails> itsPCAProfileScanDetailMap = new LinkedHashMap<Integer, ProfileScanDetails>();
    

    /**
     * Appends one profile record to the end of the PCA details file and indexes it by profile
     * number. theExtraBytes must cover the leading layout byte, one byte per charge, and the bytes
     * of every written string. The record size is worked out from that, not measured. The
     * no-of-hits list is written afterwards even if the record write failed.
     */
    public static void writePCAProfileDetailsFileForFillGap(int theProfileNo, ProfileDetails theProfileDetails, int theMSLevel, 
                            int theExtraBytes) {
        List<Double> aMByZList = null;
        List<Double> anIntensityList = null;
        List<Double> aRetentionTimeList = null;
        List<Integer> aRowIndexList = null;
        List<Integer> aMatchedMSMSDataFileCountList = null;
        List<Integer> aSubChargeList = null;
        List<List<Integer>> aChargeStateList = null;
        List<String> aBaseFileNameList = null;
        List<String> aCEFAdductList = null;
        List<String> anIonTypeList = null;
        List<String> anIsoTopicLevelList = null;
        ByteBuffer aBuffer = ByteBuffer.allocate(128);
        
        String anIonType = "";
        String aCEFAdduct = "";
        String aBaseFileName = "";
        String anIsoTopicLevel = "";
        
        ProfileScanDetails aProfileScanDetails = null;
        long aOffSet = 0;
        
        try{
            aMByZList = theProfileDetails.getMByZList();
            anIntensityList = theProfileDetails.getIntensityList();
            aChargeStateList = theProfileDetails.getChargeList();
            
            int aTotalSize = aMByZList.size();
            int aNumOfBytes = 0;
            byte aChargeListSize = 0;
            byte anIonTypeLength = 0, aCEFAdductLength = 0, anIsoTopicLevelLength = 0;
            short aBaseFileNameLength = 0;
            
            if(theMSLevel == 1 || theMSLevel == 0){
                // Each point takes m/z and intensity doubles (16) plus a charge-count byte (1).
                // The fixed 2 sits on top of theExtraBytes.
                aNumOfBytes = aNumOfBytes + (aTotalSize * (8 * 2)) + (aTotalSize * 1) + theExtraBytes + 2;

                aRetentionTimeList = theProfileDetails.getRetentionTimeList();
                aCEFAdductList = theProfileDetails.getCEFAdductList();
                anIonTypeList = theProfileDetails.getIonTypeList();
                aBaseFileNameList = theProfileDetails.getBaseFileNameList();
                anIsoTopicLevelList = theProfileDetails.getIsotopeLabelList();
                aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMSMSDataFileCountList();
                aRowIndexList = theProfileDetails.getRowIndexList();

                // Adds retention time (8), three string length bytes (3), row index (4) and the
                // base file name length short (2). Example: 3 points and 20 extra bytes give 73 +
                // 51 = 124 before the extra 2 per point.
                aNumOfBytes =  aNumOfBytes + (aTotalSize * 8) + (aTotalSize * 3) + (aTotalSize * 4)
                                + (aTotalSize * 2);
            } else{
                // Layout 2 writes 17 bytes per point plus the charges, all of which must come from
                // theExtraBytes.
                aNumOfBytes += theExtraBytes;
            }
            
            aBuffer = ByteBuffer.allocate(aNumOfBytes);
            
            // The record is appended at the current end of file. A repeated profile number leaves
            // the older bytes in place and only moves the index.
            aOffSet = itsPCAProfileDetailsRaf.length();

            // The leading byte of each record marks its layout: 0, 1 or 2
            if(theMSLevel == 0)
            {
                // With the 2-per-point addition this always exceeds the capacity allocated above,
                // so a fresh buffer of exactly the final size is taken.
                aNumOfBytes += aTotalSize * 2;
                
                if(aBuffer.capacity() < aNumOfBytes){
                    aBuffer = ByteBuffer.allocate(aNumOfBytes);
                }
                else{
                    aBuffer.clear();
                }

                aBuffer.put((byte) 0);
                
                for(int i = 0 ; i < aTotalSize ; i++){
                    aBuffer.putDouble(aMByZList.get(i).doubleValue());
                    aBuffer.putDouble(anIntensityList.get(i).doubleValue());

                    aSubChargeList = aChargeStateList.get(i);

                    // Counts and charges are stored as single signed bytes.
                    aChargeListSize = (byte)aSubChargeList.size();
                    aBuffer.put(aChargeListSize);

                    for(int aCharge : aSubChargeList)
                        aBuffer.put((byte)aCharge);
                    
                    aBuffer.putDouble(aRetentionTimeList.get(i).doubleValue());
                    aBuffer.putInt(aRowIndexList.get(i).intValue());
                    
                    // Ion type and adduct must be non-null. Their length byte holds the char
                    // count, and that many encoded bytes are copied.
                    anIonType = anIonTypeList.get(i);
                    anIonTypeLength = (byte)anIonType.length();
                    aBuffer.put(anIonTypeLength);
                    if (anIonTypeLength > 0) {
                        aBuffer.put(anIonType.getBytes(), 0, anIonTypeLength);
                    }
                    
                    aCEFAdduct = aCEFAdductList.get(i);
                    aCEFAdductLength = (byte)aCEFAdduct.length();
                    aBuffer.put(aCEFAdductLength);
                    if (aCEFAdductLength > 0) {
                        aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
                    }
                    
                    anIsoTopicLevel = anIsoTopicLevelList.get(i);
                    // A null isotopic label is stored as length -1, so a reader can tell it apart
                    // from an empty label (length 0).
                    if(anIsoTopicLevel != null){
                        anIsoTopicLevelLength = (byte)anIsoTopicLevel.length();
                        aBuffer.put(anIsoTopicLevelLength);
                        if (anIsoTopicLevelLength > 0) {
                            aBuffer.put(anIsoTopicLevel.getBytes(), 0, anIsoTopicLevelLength);
                        }
                    }
                    else
                        aBuffer.put((byte)-1);
                    
                    aBaseFileName = aBaseFileNameList.get(i);
                    if(aBaseFileName != null){
                        // The base file name uses a short length, with -1 meaning null.
                        aBaseFileNameLength = (short)aBaseFileName.length();
                        aBuffer.putShort(aBaseFileNameLength);
                        if (aBaseFileNameLength > 0) {
                            aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
                        }
                    }
                    else
                        aBuffer.putShort((short)-1);
                }
            }
            else if(theMSLevel == 1){
                aNumOfBytes += aTotalSize * 2;
                if(aBuffer.capacity() < aNumOfBytes){
                    aBuffer = ByteBuffer.allocate(aNumOfBytes);
                }
                else{
                    aBuffer.clear();
                }

                aBuffer.put((byte) 1);
                
                for(int i = 0 ; i < aTotalSize ; i++){
                    aBuffer.putDouble(aMByZList.get(i).doubleValue());
                    aBuffer.putDouble(anIntensityList.get(i).doubleValue());

                    aSubChargeList = aChargeStateList.get(i);

                    aChargeListSize = (byte)aSubChargeList.size();
                    aBuffer.put(aChargeListSize);

                    for(int aCharge : aSubChargeList)
                        aBuffer.put((byte)aCharge);
                    
                    aBuffer.putDouble(aRetentionTimeList.get(i).doubleValue());
                    aBuffer.putInt(aRowIndexList.get(i).intValue());
                    
                    anIonType = anIonTypeList.get(i);
                    anIonTypeLength = (byte)anIonType.length();
                    aBuffer.put(anIonTypeLength);
                    if (anIonTypeLength > 0) {
                        aBuffer.put(anIonType.getBytes(), 0, anIonTypeLength);
                    }
                    
                    aCEFAdduct = aCEFAdductList.get(i);
                    aCEFAdductLength = (byte)aCEFAdduct.length();
                    aBuffer.put(aCEFAdductLength);
                    if (aCEFAdductLength > 0) {
                        aBuffer.put(aCEFAdduct.getBytes(), 0, aCEFAdductLength);
                    }
                    
                    anIsoTopicLevel = anIsoTopicLevelList.get(i);
                    if(anIsoTopicLevel != null){
                        anIsoTopicLevelLength = (byte)anIsoTopicLevel.length();
                        aBuffer.put(anIsoTopicLevelLength);
                        if (anIsoTopicLevelLength > 0) {
                            aBuffer.put(anIsoTopicLevel.getBytes(), 0, anIsoTopicLevelLength);
                        }
                    }
                    else
                        aBuffer.put((byte)-1);
                    
                    aBaseFileName = aBaseFileNameList.get(i);
                    if(aBaseFileName != null){
                        aBaseFileNameLength = (short)aBaseFileName.length();
                        aBuffer.putShort(aBaseFileNameLength);
                        if (aBaseFileNameLength > 0) {
                            aBuffer.put(aBaseFileName.getBytes(), 0, aBaseFileNameLength);
                        }
                    }
                    else
                        aBuffer.putShort((short)-1);
                    
                    // Layout 1 alone ends each point with the matched MS/MS data file count.
                    aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
                }
            }
            else{
                if(aBuffer.capacity() < aNumOfBytes){
                    aBuffer = ByteBuffer.allocate(aNumOfBytes);
                }
                else{
                    aBuffer.clear();
                }
                
                aBuffer.put((byte) 2);
                
                for(int i = 0 ; i < aTotalSize ; i++){
                    aBuffer.putDouble(aMByZList.get(i).doubleValue());
                    aBuffer.putDouble(anIntensityList.get(i).doubleValue());

                    aSubChargeList = aChargeStateList.get(i);

                    aChargeListSize = (byte)aSubChargeList.size();
                    aBuffer.put(aChargeListSize);

                    for(int aCharge : aSubChargeList)
                        aBuffer.put((byte)aCharge);
                }
            }
            
            // The array length always equals aNumOfBytes, because each branch leaves a buffer of
            // exactly that capacity. Bytes not filled by puts stay zero.
            byte[] aPCADataArray = aBuffer.array();
            
            aProfileScanDetails = new ProfileScanDetails();
            
            aProfileScanDetails.setSize(aTotalSize);
            aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
            aProfileScanDetails.setProfileDetailsBytesToRead(aPCADataArray.length);
            
            // The map entry is stored only after a successful write. An exception leaves this
            // profile unindexed.
            itsPCAProfileDetailsRaf.seek(aOffSet);
            itsPCAProfileDetailsRaf.write(aPCADataArray, 0, aNumOfBytes);
            
            itsPCAProfileScanDetailMap.put(theProfileNo, aProfileScanDetails);
            
            aBuffer.clear();
        }
        catch(Exception theEx){
            theEx.printStackTrace();
        }
        
        Utility.writeNoOfHitsListFile(theProfileDetails.getNoOfHitsList(), theProfileNo,
                                                19);
    }

}
