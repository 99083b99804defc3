package com.braderen.product.utility;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileScanDetails;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Utility {
    private static RandomAccessFile itsProfileDetailsRaf = null;
    private static Map<Integer, ProfileScanDetails> itsProfileScanDetailsMap = new LinkedHashMap<>();
    private static String itsRAWDataProfileDetailsFolderPath = "";
    private static String itsParentFileFolderPath = "";
    private static String FILE_SEP = System.getProperty("file.separator");
    private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
    private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");
    private static String itsLCMSProfileDetailsFolderPath = "";
    private static String itsPCAProfileDetailsFolderPath = "";
    private static String itsDatapointFileFolderPath;
    private static String itsMSSearchResultsFolderPath = "";

    public static String getActualChemicalTaxonomyName(String theFormattedName, String theChemicalTaxonomyType) {
        String aActualName = "";
        try {
            String aSuffixStr = "";
            if (theChemicalTaxonomyType.equals("Kingdom")) {
                aSuffixStr = null;
            } else if (theChemicalTaxonomyType.equals("SuperClass")) {
                aSuffixStr = " [@";
            } else if (theChemicalTaxonomyType.equals("Class")) {
                aSuffixStr = " [#";
            } else if (theChemicalTaxonomyType.equals("SubClass")) {
                aSuffixStr = " [*";
            }

            // Kingdom has no suffix marker, so only the leading part up to the first dot is
            // removed; for SuperClass, "2. Foo [@3]" gives "Foo".
            if (aSuffixStr != null && theFormattedName.lastIndexOf(aSuffixStr) != -1) {
                // With no dot, indexOf gives -1, so the start is 0 and the name is kept from its
                // first character.
                aActualName = theFormattedName.substring(theFormattedName.indexOf(".") + 1, theFormattedName.lastIndexOf(aSuffixStr)).trim();
            } else {
                aActualName = theFormattedName.substring(theFormattedName.indexOf(".") + 1, theFormattedName.length()).trim();
            }
        } catch (Exception e) {
            // A null name or type ends here and the empty string is returned.
            e.printStackTrace();
        }
        return aActualName;
    }

    public static double getLog2Value(double theValue) {
        double aLog2Value = 0;
        try {
            // Zero and negative inputs give 0 instead of NaN or negative infinity; 8 gives 3.
            if (theValue > 0) {
                aLog2Value = Math.log(theValue) / Math.log(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLog2Value;
    }
    public static double getSquareRootValue(double theValue) {
        double aSquareRootValue = 0;
        try {
            // Negative inputs give 0 instead of NaN.
            if (theValue > 0) {
                aSquareRootValue = Math.sqrt(theValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aSquareRootValue;
    }
    public static double getMedianValue(List<Double> theList) {
        // The caller's list is sorted in place.
        Collections.sort(theList);
        double aMedianValue = 0;
        int aMiddle = theList.size() / 2;

        try {
            // For an even count the two middle values are averaged; 1, 3, 5, 7 gives (5 + 3) / 2 =
            // 4. An empty list throws on get and 0 is returned.
            if (theList.size() % 2 == 0) {
                double aMedian1 = theList.get(aMiddle);
                double aMedian2 = theList.get(aMiddle - 1);
                aMedianValue = (aMedian1 + aMedian2) / 2;
            } else {
                aMedianValue = theList.get(aMiddle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aMedianValue;
    }
    public static Vector sortRowDataVector(Vector theRowDataVector, final int theSortColumnIndex) {
        // The sort works on a copy, so the caller's vector keeps its order.
        Vector aSortedRowDataVector = new Vector();
        aSortedRowDataVector.addAll(theRowDataVector);
        try {
            final int aColIndex = theSortColumnIndex;
             Collections.sort(aSortedRowDataVector, new Comparator() {
                public int compare(Object o1, Object o2) {
                    // Every cell in the sort column must parse as an integer; one that does not
                    // aborts the sort.
                    int aFirstVectorIndex = new Integer(((Vector) o1).get(aColIndex).toString());
                    int aSecondVectorIndex = new Integer(((Vector) o2).get(aColIndex).toString());
                    if (aFirstVectorIndex > aSecondVectorIndex) {
                        return 1;
                    } else if (aFirstVectorIndex < aSecondVectorIndex) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        } catch (Exception e) {
            // On any failure the copy is reset to the input order, so a partial sort is never
            // returned.
            aSortedRowDataVector.clear();
            aSortedRowDataVector.addAll(theRowDataVector);
        }
        return aSortedRowDataVector;
    }
    public static Vector sortRowDataVector(Vector theRowDataVector, final int theFirstSortColumnIndex,  final int theSecondSortColumnIndex, final String theSortOrder) {
        Vector aSortedRowDataVector = new Vector();
        aSortedRowDataVector.addAll(theRowDataVector);
        try {
            final int aFirstSortColumnIndex = theFirstSortColumnIndex;
            final int aSecondSortColumnIndex = theSecondSortColumnIndex;
            final String aSortOrder = theSortOrder;
            Collections.sort(aSortedRowDataVector, new Comparator() {
                public int compare(Object o1, Object o2) {
                //Sorting on first column
                String aFirstSortFirstStr = ((Vector) o1).get(aFirstSortColumnIndex).toString().trim();
                String aFirstSortSecondStr = ((Vector) o2).get(aFirstSortColumnIndex).toString().trim();

                boolean isToSortOnSecondColumn = false;
                double aFirstSortFirstValue = 0;
                double aFirstSortSecondValue = 0;
                // An empty cell counts as 0.
                if (aFirstSortFirstStr.length() > 0) {
                    aFirstSortFirstValue = new Double(aFirstSortFirstStr);
                }
                if (aFirstSortSecondStr.length() > 0) {
                    aFirstSortSecondValue = new Double(aFirstSortSecondStr);
                }

                if (aFirstSortFirstValue > aFirstSortSecondValue) {
                    // Any order other than the ascending label sorts descending.
                    if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL"))) {
                        return 1;
                    } else {
                        return -1;
                    }
                } else if (aFirstSortFirstValue < aFirstSortSecondValue) {
                    if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL"))) {
                        return -1;
                    } else {
                        return 1;
                    }
                } else {
                    isToSortOnSecondColumn = true;
                    // Sorting on second column
                    if (isToSortOnSecondColumn && aSecondSortColumnIndex != -1) {
                        String aSecondSortFirstStr = ((Vector) o1).get(aSecondSortColumnIndex).toString().trim();
                        String aSecondSortSecondStr = ((Vector) o2).get(aSecondSortColumnIndex).toString().trim();
                        double aSecondSortFirstValue = 0;
                        double aSecondSortSecondValue = 0;
                        if (aSecondSortFirstStr.length() > 0) {
                            aSecondSortFirstValue = new Double(aSecondSortFirstStr);
                        }
                        if (aSecondSortSecondStr.length() > 0) {
                            aSecondSortSecondValue = new Double(aSecondSortSecondStr);
                        }

                        if (aSecondSortFirstValue > aSecondSortSecondValue) {
                            if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL"))) {
                                return 1;
                            } else {
                                return -1;
                            }
                        } else if (aSecondSortFirstValue < aSecondSortSecondValue) {
                            if (aSortOrder.equals(MenuBundle.getValue("ASCENDING_LBL"))) {
                                return -1;
                            } else {
                                return 1;
                            }
                        } else {

                            return 0;
                        }
                    } else {
                        return 0;
                    }
                }


                }
            });
        } catch (Exception e) {
            // A cell that does not parse as a number leaves the rows in their input order.
            aSortedRowDataVector.clear();
            aSortedRowDataVector.addAll(theRowDataVector);
        }
        return aSortedRowDataVector;
    }
   // Opens (creating the folder if needed) the stream for a particular profile's scan details.
    public static void openProfileDetailsStream(String theFolderName, int theProfileType) {

        try {
            String aCurrentProfileDetailsFolderPath = "";

            // A null folder name leaves the current stream, map and path as they are.
            if (theFolderName == null) {
                return;
            }

            // The profile type takes no part in choosing the folder; only the folder name does.
            aCurrentProfileDetailsFolderPath = itsRAWDataProfileDetailsFolderPath + FILE_SEP + theFolderName;

            // If the current stream profile data folder path and requested profile details folder path is same then return.
            if (aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath)) {
                return;
            }

            itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
            File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
            if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory()) {
                // mkdirs runs only when the path is missing or is not a directory, so the details
                // file can be created inside it.
                aParentProfileFolderFile.mkdirs();
            }

            // The map for the new folder replaces the current one without writing it, so
            // closeProfileDetailsStream must run before switching folders if the old entries are
            // to be kept.
            itsProfileScanDetailsMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
            if (itsProfileDetailsRaf != null) {
                itsProfileDetailsRaf.close();
            }

            itsProfileDetailsRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PROFILE_DETAILS_SCAN_FILE"), READ_WRITE_MODE);
        } catch (IOException theException) {
            theException.printStackTrace();
        }
    }

    // Saves the scan details map and closes the stream of the current profile details file.
    public static void closeProfileDetailsStream() {

        // The map is written before the stream is closed and the path is cleared, because the path
        // names the folder the map belongs to.
        writeProfileScanDetailsMapFile(itsProfileScanDetailsMap, itsParentFileFolderPath);

        long aProfileDetailsFileLength = 0;
        try {
            if (itsProfileDetailsRaf != null) {
                // The length is taken before closing, since it decides below whether any record
                // was written to this folder.
                aProfileDetailsFileLength = itsProfileDetailsRaf.length();
                itsProfileDetailsRaf.close();
                itsProfileDetailsRaf = null;
            }

            // Delete the profile folder when its details file is empty.
            if (!itsParentFileFolderPath.equals("") && aProfileDetailsFileLength == 0) {
                deleteProfileDetailsFolder(itsParentFileFolderPath);
            }
            // Clearing the path makes the next open reload the map even for the same folder.
            itsParentFileFolderPath = "";

        } catch (IOException theEx) {
            theEx.printStackTrace();
        }
    }

    // Initializes the profile details folder paths.
    public static void setProfileDetailsFolderPath(String theDatabaseFolderPath) {
        String aProfileDetailsFolderPath = FileBundle.getValue("PROFILE_DETAILS_FOLDER") +  FILE_SEP;
        // The database folder path is joined with no separator of its own, so it must already end
        // in one.
        itsRAWDataProfileDetailsFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("RAW_DATA_FOLDER");
        itsLCMSProfileDetailsFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("LCMS_FOLDER");
        itsPCAProfileDetailsFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("DIFFERENTIAL_ANALYSIS_FOLDER");
        itsDatapointFileFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("DATAPOINT_FOLDER");
        itsMSSearchResultsFolderPath = theDatabaseFolderPath + aProfileDetailsFolderPath + FileBundle.getValue("MS_SEARCH_RESULTS_FOLDER");
    }

    /**
     * Writes the Mass by Z list, intensity list and charge lists into one file.
     *
     * @param 	theProfileNo the ProfileDetails no.
     * @param 	theProfileDetails the ProfileDetails entity.
     * @param 	theProfileType profile type
     * @param 	theChargeStateCount total number of charge states.
     *
     */
    public static void writeRAWDataProfileDetails(int theProfileNo, ProfileDetails theProfileDetails, int theProfileType, int theChargeStateCount) {

        List aMByZList = null;
        List aIntensityList = null;
        List<ArrayList<Integer>> aChargeList = null;
        List<Integer> aSubList = null;
        ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);

        ProfileScanDetails aProfileScanDetails = null;

        try {
            aMByZList = theProfileDetails.getMByZList();
            aIntensityList = theProfileDetails.getIntensityList();
            aChargeList = theProfileDetails.getChargeList();

            // The record is appended, so its offset is the current file length, taken before
            // anything is written; this call needs openProfileDetailsStream to have set the stream
            // first.
            long aProfileDetailsOffSet = itsProfileDetailsRaf.length();

            // No of bytes required to store the details data.
            int aTotalMZCount = aMByZList.size();
            // Each m/z takes 8 bytes for the m/z double, 8 for the intensity double and 1 for its
            // charge count, plus 1 byte per charge; with 3 m/z values and 4 charges in all this is
            // 48 + 3 + 4 = 55 bytes.
            int aProfileDetailsNoOfBytes = (aTotalMZCount * 16) + (theChargeStateCount + aTotalMZCount);

                    // Stores the number of charge states for a scanID.
                    byte aChargeListSize = 0;
                    if (aProfileDetailsBuffer.capacity() < aProfileDetailsNoOfBytes) {
                        aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsNoOfBytes);
                    } else {
                        aProfileDetailsBuffer.clear();
                    }

                    // Populate Mz_byZ, Intensity and Charge details.
                    for (int i = 0; i < aTotalMZCount; i++) {
                        // Mz_byZ value
                        aProfileDetailsBuffer.putDouble(((Double) aMByZList.get(i)).doubleValue());

                        // Intensity value
                        aProfileDetailsBuffer.putDouble(((Double) aIntensityList.get(i)).doubleValue());

                        //Charge details for each MZ is stored in the next nodes.
                        aSubList = aChargeList.get(i);
                        // The count and each charge are stored as single signed bytes, so both
                        // must stay within -128 to 127 or they wrap on reading.
                        aChargeListSize = (byte) aSubList.size();

                        aProfileDetailsBuffer.put(aChargeListSize);
                        for (int aCharge : aSubList) {
                            aProfileDetailsBuffer.put((byte) aCharge);
                        }

                    }

                    aProfileScanDetails = new ProfileScanDetails();
                    aProfileScanDetails.setSize(aTotalMZCount);
                    byte[] aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                    itsProfileDetailsRaf.seek(aProfileDetailsOffSet);

                    // writes MZbyZ, intensity and charge state info to file.
                    itsProfileDetailsRaf.write(aProfileDetailsBufferArray);
                    // Only the offset, the m/z count and the exact byte count are kept in the map;
                    // the readers rely on all three to find and parse the record.
                    aProfileScanDetails.setProfileDetailsOffSet(aProfileDetailsOffSet);
                    aProfileScanDetails.setProfileDetailsBytesToRead(aProfileDetailsNoOfBytes);

                    aProfileDetailsBuffer.clear();

            // A repeated profile number replaces the map entry, and the earlier bytes stay in the
            // file unreferenced.
            itsProfileScanDetailsMap.put(theProfileNo, aProfileScanDetails);

        } catch (Exception theEx) {
            theEx.printStackTrace();
        }
    }

    /**
     * Read the Mass by Z list, intensity list, charge lists and no. of hits list from file.
     *
     * @param 	theProfileNo the ProfileDetails no.
     * @param 	theFolderName the profile folder name.
     * @param 	theProfileType profile type
     * @return  ProfileDetails entity.
     *
     */
    public static ProfileDetails readRAWDataProfileDetails(int theProfileNo, String theFolderName, int theProfileType) {

        ProfileDetails aProfileDetailsObj = null;
        ProfileScanDetails aProfileScanDetails = null;
        List<Double> aMByZList = null;
        List<Double> aIntensityList = null;
        List<ArrayList<Integer>> aChargeList = null;
        ArrayList<Integer> aSubChargeList = null;
        ArrayList<Integer> aNoOfHitsList = null;
        try {

            openProfileDetailsStream(theFolderName, theProfileType);

            // A profile number with no map entry gives null, not an empty ProfileDetails.
            if (itsProfileScanDetailsMap.get(theProfileNo) == null) {
                return null;
            }

            aProfileScanDetails = (ProfileScanDetails) itsProfileScanDetailsMap.get(theProfileNo);
            aProfileDetailsObj = new ProfileDetails();
            aMByZList = new ArrayList<Double>();
            aIntensityList = new ArrayList<Double>();
            aChargeList = new ArrayList<ArrayList<Integer>>();
            aSubChargeList = null;
            aNoOfHitsList = new ArrayList<Integer>();
            int aNoOfHitsBytes = 0;
            int aTotalMZCount = aProfileScanDetails.getSize();
            int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
            byte j = 0;
            byte aChargeListSize = 0;
            ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);
            RandomAccessFile aNoOfHitsRAF = null;
            ByteBuffer aNoOfHitsBuffer = null;
            // The buffer grows to twice the record size only when 128 bytes is too small; only the
            // first aProfileDetailsBytesToRead bytes are filled.
            if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead) {
                aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
            } else {
                aProfileDetailsBuffer.clear();
            }

            itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
            // Reading goes through the backing array, so the buffer position stays at 0 and the
            // loops below parse from the start of the record.
            itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);

            // The hits file holds one 4-byte int per m/z, in the same order as the details record.
            File aNoOfHitsFile = new File(itsParentFileFolderPath + FILE_SEP + theProfileNo + "_" + FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
            if (aNoOfHitsFile.exists()) {
                aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
                aNoOfHitsBytes = (int) aNoOfHitsRAF.length();
                aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
                aNoOfHitsRAF.seek(0);
                aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);

                // Populate Mz_byZ, Intensity and Charge details.
                for (int i = 0; i < aTotalMZCount; i++) {
                    //Mz_byZ value.
                    aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Intensity value.
                    aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Charge details for each MZ is stored in the next nodes.
                    aChargeListSize = aProfileDetailsBuffer.get();
                    aSubChargeList = new ArrayList<Integer>();
                    // The parse order must mirror writeRAWDataProfileDetails: m/z, intensity,
                    // count byte, then that many charge bytes.
                    for (j = 0; j < aChargeListSize; j++) {
                        aSubChargeList.add(new Integer(aProfileDetailsBuffer.get()));
                    }

                    aChargeList.add(aSubChargeList);
                    // A hits file shorter than 4 bytes per m/z throws here; the exception is
                    // printed and the object is returned with none of its lists set.
                    aNoOfHitsList.add(new Integer(aNoOfHitsBuffer.getInt()));
                }
                if (aNoOfHitsRAF != null) {
                    aNoOfHitsRAF.close();
                    aNoOfHitsRAF = null;
                }
                aNoOfHitsBuffer.clear();
            } else {
                // Populate Mz_byZ, Intensity and Charge details.
                for (int i = 0; i < aTotalMZCount; i++) {
                    //Mz_byZ value.
                    aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Intensity value.
                    aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Charge details for each MZ is stored in the next nodes.
                    aChargeListSize = aProfileDetailsBuffer.get();
                    aSubChargeList = new ArrayList<Integer>();
                    for (j = 0; j < aChargeListSize; j++) {
                        aSubChargeList.add(new Integer(aProfileDetailsBuffer.get()));
                    }

                    aChargeList.add(aSubChargeList);
                    // With no hits file every m/z gets 0 hits, so the hits list always matches the
                    // m/z list in length.
                    aNoOfHitsList.add(new Integer(0));
                }
            }

            // A separate charge state file, if present, replaces the charge lists read above.
            File aChargeStateScanFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") + theProfileNo + "_" + FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));

            if (aChargeStateScanFile.exists()) {
                // The charge lists parsed from the details record are discarded whenever this file
                // exists.
                aChargeList = getChargeStateListFromFile(aChargeStateScanFile, aTotalMZCount);
            }

            aProfileDetailsObj.setMByZList(aMByZList);
            aProfileDetailsObj.setIntensityList(aIntensityList);
            aProfileDetailsObj.setChargeList(aChargeList);
            aProfileDetailsObj.setNoOfHitsList(aNoOfHitsList);
        } catch (Exception theException) {
            theException.printStackTrace();
        }

        aMByZList = null;
        aIntensityList = null;
        aChargeList = null;
        aNoOfHitsList = null;

        return aProfileDetailsObj;
    }

    /**
     * Read only Mass by Z list and intensity list from file.
     *
     * @param 	theProfileNo the ProfileDetails no.
     * @param 	theFolderName the profile folder name.
     * @param 	theProfileType profile type
     * @return  ProfileDetails entity.
     *
     * No. of hits and charge information are not returned.
     *
     */
    public static ProfileDetails readOnlyMzIntensiityRAWDataProfileDetails(int theProfileNo, String theFolderName, int theProfileType) {

        ProfileDetails aProfileDetailsObj = null;
        ProfileScanDetails aProfileScanDetails = null;
        List<Double> aMByZList = null;
        List<Double> aIntensityList = null;
        ArrayList<Integer> aSubChargeList = null;
        ArrayList<Integer> aNoOfHitsList = null;
        try {

            openProfileDetailsStream(theFolderName, theProfileType);

            if (itsProfileScanDetailsMap.get(theProfileNo) == null) {
                return null;
            }

            aProfileScanDetails = (ProfileScanDetails) itsProfileScanDetailsMap.get(theProfileNo);
            aProfileDetailsObj = new ProfileDetails();
            aMByZList = new ArrayList<Double>();
            aIntensityList = new ArrayList<Double>();
            aSubChargeList = null;
            int aTotalMZCount = aProfileScanDetails.getSize();
            int aProfileDetailsBytesToRead = aProfileScanDetails.getProfileDetailsBytesToRead();
            byte j = 0;
            byte aChargeListSize = 0;
            ByteBuffer aProfileDetailsBuffer = ByteBuffer.allocate(128);
            RandomAccessFile aNoOfHitsRAF = null;
            ByteBuffer aNoOfHitsBuffer = null;
            int aNoOfHitsBytes = 0;
            if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead) {
                aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
            } else {
                aProfileDetailsBuffer.clear();
            }

            itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
            itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);

            File aNoOfHitsFile = new File(itsParentFileFolderPath + FILE_SEP + theProfileNo + "_" + FileBundle.getValue("NO_OF_HITS_FILE") + DOT_SCAN);
            if (aNoOfHitsFile.exists()) {
                aNoOfHitsRAF = new RandomAccessFile(aNoOfHitsFile, READ_WRITE_MODE);
                aNoOfHitsBytes = (int) aNoOfHitsRAF.length();
                aNoOfHitsBuffer = ByteBuffer.allocate(aNoOfHitsBytes);
                aNoOfHitsRAF.seek(0);
                aNoOfHitsRAF.read(aNoOfHitsBuffer.array(), 0, aNoOfHitsBytes);

                // Populate Mz_byZ and Intensity details only.
                for (int i = 0; i < aTotalMZCount; i++) {
                    //Mz_byZ value.
                    aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Intensity value.
                    aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Charge bytes are read only to move past them; they are not returned.
                    aChargeListSize = aProfileDetailsBuffer.get();
                    aSubChargeList = new ArrayList<Integer>();
                    // Charge bytes must still be consumed so the buffer lands on the next m/z
                    // value.
                    for (j = 0; j < aChargeListSize; j++) {
                        aSubChargeList.add(new Integer(aProfileDetailsBuffer.get()));
                    }
                }
                if (aNoOfHitsRAF != null) {
                    aNoOfHitsRAF.close();
                    aNoOfHitsRAF = null;
                }
                aNoOfHitsBuffer.clear();
            }else {
                // Populate Mz_byZ and Intensity details only.
                for (int i = 0; i < aTotalMZCount; i++) {
                    //Mz_byZ value.
                    aMByZList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Intensity value.
                    aIntensityList.add(new Double(aProfileDetailsBuffer.getDouble()));
                    // Charge bytes are read only to move past them; they are not returned.
                    aChargeListSize = aProfileDetailsBuffer.get();
                    aSubChargeList = new ArrayList<Integer>();
                    // Without reading past the charges the next getDouble would start inside the
                    // charge bytes.
                    for (j = 0; j < aChargeListSize; j++) {
                        aSubChargeList.add(new Integer(aProfileDetailsBuffer.get()));
                    }
                }
            }

            aProfileDetailsObj.setMByZList(aMByZList);
            aProfileDetailsObj.setIntensityList(aIntensityList);
        } catch (Exception theException) {
            theException.printStackTrace();
        }

        aMByZList = null;
        aIntensityList = null;

        return aProfileDetailsObj;
    }
}
