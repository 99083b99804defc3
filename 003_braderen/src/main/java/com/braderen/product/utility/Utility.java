package com.braderen.product.utility;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.MetaboliteBondsInfo;
import com.braderen.simmet.data.MetaboliteChargeInfo;
import com.braderen.simmet.data.MetaboliteMoleculesInfo;
import com.braderen.simmet.data.ProfileScanDetails;
import com.braderen.simmet.drawing.gui.MetaboliteDrawingPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import com.braderen.simmet.data.ProfileDetails;
import java.util.Comparator;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.SimpleDataPoint;
import com.braderen.ms.lcms.utility.Range;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.io.FileReader;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.utility.StreamCopy;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.peakpicking.control.Deconvolution;
import com.braderen.ms.lcms.peakpicking.control.PeakResolver;
import com.braderen.ms.lcms.peakpicking.control.SavitzkyGolayPeakDetector;
import com.braderen.ms.lcms.peakpicking.control.Smoothing;
import com.braderen.simmet.data.ChromatogramChartData;
import com.braderen.simmet.data.ChromatogramChartInfo;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.database.MSProfileModule;
import java.io.FilenameFilter;
import java.nio.channels.FileLock;
import java.sql.ResultSet;
import com.braderen.simmet.control.IsotopicClusterAlgo;
import com.braderen.simmet.data.AverageDataPoint;
import com.braderen.simmet.data.IsotopeGroupingParameters;
import com.braderen.simmet.data.LoadScanMZIntensityData;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.ScanData;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * All state lives in static fields, so the current folder, open stream and scan-details map of
 * each store are shared by every caller in the JVM. A feature that switches folders in one store
 * changes what every other caller of that store reads and writes.
 */
public class Utility {

    /**
     * Public, mutable font family name; Courier New is a monospaced family, so text set in it
     * lines up column by column.
     */
    public static String EQUAL_SIZE_FONT = "Courier New";

    /**
     * Filled by filter with the entries it removed, joined by ", ", and reset at the start of each
     * filter call, so it only ever reflects the most recent call.
     */
    public static String itsExistingSeqsStr = "";


    /**
     * Formatter for the JVM's default locale, shared by toLocaleStr and parseFloat, so grouping
     * and decimal symbols follow the user's locale, unlike getNumberFormatInstance, which pins the
     * US locale.
     */
    public static NumberFormat itsNumFormat = NumberFormat.getInstance();

	//Raf instances for the File
	private static RandomAccessFile itsProfileDetailsRaf = null;


	/**
	 * Data file of the current detection peak-list folder, opened by openLCMSProfileDetailsStream
	 * when alignment mode is off and closed by closeLCMSProfileDetailsStream, closeAllStreams or
	 * deleteLCMSProfileDetails.
	 */
	private static RandomAccessFile itsLCMSProfileDetailsRaf = null;

    /**
     * Data file of the current aligned peak-list folder; it uses the same file name as the
     * detection store, but sits in the aligned folder and is selected whenever
     * itsIsPeaklistAlignment is true.
     */
    private static RandomAccessFile itsAlignedPeaklistRaf = null;

	/**
     * RandomAccessFile object for storing profile details
     */
	private static RandomAccessFile itsPCAProfileDetailsRaf = null;
    /**
     * Read-only data-point file opened by openDataPointStreamInReadMode; itsRandomFileName names
     * the file it currently holds, so repeated reads of one file reuse it.
     */
    private static RandomAccessFile itsDataPointsRaf = null;

	
	/**
	 * Stream to the MS Data Search results file of the current profile.
	 * 
	 * Declared static so that an opened results file can be closed
	 * before it is reopened or deleted.
	 */
	private static RandomAccessFile itsMSSearchResultsRaf = null;
	
	//Map to store the details of a profile
	private static Map<Integer , ProfileScanDetails> itsProfileScanDetailsMap = new LinkedHashMap<Integer , ProfileScanDetails>();

	/**
	 * Scan-details map of the current detection peak-list folder, loaded on open and serialized on
	 * close.
	 */
	private static Map<Integer , ProfileScanDetails> itsLCMSProfileScanDetailMap = new LinkedHashMap<Integer , ProfileScanDetails>();
    /**
     * Scan-details map of the current aligned peak-list folder;
     * getProfileScanDetailsObjForPCALoading reads it directly without opening anything.
     */
    private static Map<Integer , ProfileScanDetails> itsAlignedPeaklistProfileScanDetailMap = new LinkedHashMap<Integer , ProfileScanDetails>();
    /**
     * Scan-details map of the current PCA folder, filled by the two PCA record writers and read by
     * readPCAProfileDetails.
     */
    private static Map<Integer , ProfileScanDetails> itsPCAProfileScanDetailMap = new LinkedHashMap<Integer , ProfileScanDetails>();

    /**
     * Root of the raw-data profile folders, set by setProfileDetailsFolderPath; until that runs it
     * is "", so folder paths built from it start with just the separator.
     */
    private static String itsRAWDataProfileDetailsFolderPath = "";
	
	//Folder path where all these profile details related files are stored
	private static String itsParentFileFolderPath = "";
	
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
	
	//folder paths
	private static String itsLCMSProfileDetailsFolderPath = "";

    /**
     * Folder of the open detection peak-list store, or "" when none; openLCMSProfileDetailsStream
     * compares against it to skip reopening the same folder.
     */
    private static String itsLCMSParentFolderPath = "";

    /**
     * Folder of the open aligned peak-list store, or "" when none; it plays the same skip-reopen
     * role for alignment mode.
     */
    private static String itsAlignedPeaklistFileFolderPath = "";
	/**
	 * Base file name of a detection peak list, taken from the first peak written or read from the
	 * folder's marker file; null when unknown or in alignment mode. closeLCMSProfileDetailsStream
	 * writes it into the marker file.
	 */
	private static String itsLCMSPeaklistDetectionBaseFileName = null;
	
	
	/**
	 * Variable to store current PCA temp file folder path
	 */
	private static String itsPCAFileFolderPath = "";
	
	/**
	 * Variable to store profile details file folder path
	 */
	private static String itsPCAProfileDetailsFolderPath = "";
    /**
     * Mode string used for read-only streams: data-point files and MS search results opened for
     * reading.
     */
    private static String READ_MODE = FileBundle.getValue("READ_MODE");

    /**
     * Data-point folder root; it has no initializer, so it stays null until
     * setProfileDetailsFolderPath runs.
     */
    private static String itsDatapointFileFolderPath;

    /**
     * Folder for MS search result files, one file per profile number, set by
     * setProfileDetailsFolderPath.
     */
    private static String itsMSSearchResultsFolderPath = "";
    /**
     * Path of the result file held by itsMSSearchResultsRaf; read mode compares against it to
     * avoid reopening, and closeMSDataSearchResultsStream clears it.
     */
    private static String itsMSSearchResultsFilePath = "";
	/**
	 * Profile type value that writeNoOfHitsListFile treats as a peak-list profile, routing the
	 * hits file to the aligned or detection folder according to itsIsPeaklistAlignment.
	 */
	private static int LCMS_PEAK_LIST = 17;
	
	//MS level and the file holding the base file name
	private static int itsMSLevel = 0;
    /**
     * Marker file of the current LC-MS folder that records whether the folder holds an aligned
     * list and, if not, its base file name; written on close and read on open or delete.
     */
    private static File itsLCMSPeakBaseFileNameFile = null;

	/**
	 * Selects which LC-MS store the write and read methods use. openLCMSProfileDetailsStream, the
	 * marker reader and closeLCMSProfileDetailsStream all change it, and the close resets it to
	 * false; because it is public, callers can also set it directly.
	 */
	public static boolean itsIsPeaklistAlignment = false;


    /**
     * Output stream of the data-point file being written; writeDataPointStream appends 20-byte
     * records to it and openDataPointStream replaces it.
     */
    private static FileOutputStream itsFileOutputStream = null;
    private static ObjectOutputStream itsObjectOutputStream = null;

    /**
     * Public buffer reused by readMzIntensiityRAWDataProfileDetails; that method replaces it on
     * every call with one twice the record size, so the 128-byte allocation here is only its start
     * value.
     */
    public static ByteBuffer itsProfileDetailsBuffer = ByteBuffer.allocate(128);
    /**
     * Name of the file held by itsDataPointsRaf; "" makes the next openDataPointStreamInReadMode
     * reopen even a file of the same name.
     */
    private static String itsRandomFileName = "";

    /**
     * Works in place: theSecondList is changed through its iterator and returned as the same
     * object, so the caller's list loses the shared entries. Removed entries are cast to String
     * when they are recorded, so both lists are expected to hold strings. Example: first [A, B]
     * and second [B, C, A] return [C] and leave itsExistingSeqsStr as "B, A".
     */
    public static List filter(List theFirstList , List theSecondList) {

        //Removes from the second list the entries that already exist in the first list.
        itsExistingSeqsStr = "";
        Iterator aIt = theSecondList.iterator();
        while (aIt.hasNext()) {
            Object aObj = aIt.next();

            if (theFirstList.contains(aObj)) {
                itsExistingSeqsStr = itsExistingSeqsStr	+ (String)aObj + ", ";
                aIt.remove();
            }
        }

        // Drops the trailing separator by cutting at the last comma, so "B, A, " becomes "B, A";
        // with no matches the text stays empty and nothing is cut.
        if (itsExistingSeqsStr.lastIndexOf(",") != -1) {
            itsExistingSeqsStr = itsExistingSeqsStr.substring(0 , itsExistingSeqsStr.lastIndexOf(","));
        }

        return theSecondList;
    }

    /**
     * Overwrites theFile with theString in the platform default charset, creating missing parent
     * folders first; the writer is closed after the single write.
     */
    public static void writeToFile(String theString , String theFile) throws IOException {
        File aFile = new File(theFile);

        if (!aFile.getParentFile().exists()) {
            aFile.getParentFile().mkdirs();
        }

        BufferedWriter aWriter = new BufferedWriter(new FileWriter(aFile));

        aWriter.write(theString);
        aWriter.close();
    }

    /**
     * A null text leaves the clipboard untouched; the StringSelection is passed as both the
     * contents and their owner.
     */
    public static void setClipboardContents(String theSeq) {
        if (theSeq != null) {

            // grab the system clipboard using the Toolkit class
            StringSelection aContents = new StringSelection(theSeq);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(aContents, aContents);
        }

    }

    /**
     * Formats with the default-locale grouping, e.g. 1234567 becomes "1,234,567" in a US locale
     * and "1.234.567" in a German one.
     */
    public static String toLocaleStr(int theValue) {
        return itsNumFormat.format(theValue);
    }

    /**
     * Parses with the shared default-locale formatter; unparsable or null text prints the stack
     * trace and yields 0, so a real 0 cannot be told from a failure.
     */
    public static float parseFloat(String theVal) {
        float aValue = 0f;
        try {
            // NumberFormat.parse reads the longest valid prefix, so "12abc" gives 12 instead of
            // failing; only text with no leading number throws.
            aValue = itsNumFormat.parse(theVal).floatValue();
        }
        catch (Exception theExcp) {
            theExcp.printStackTrace();
        }
        return aValue;
    }

    /**
     * Reverses the character order, e.g. "ATGC" becomes "CGTA".
     */
    public static String reverse(String theOligo) {
        StringBuffer aSB = new StringBuffer(theOligo);
        aSB.reverse();
        return aSB.toString();
    }

    /**
     * Turns a fraction of the screen into pixels, truncating toward zero; 0.25 on a
     * 1920-pixel-wide screen gives 480 when isVerticle is false, and the height is used when it is
     * true.
     */
    public static int getPixelForPer(double theVal , boolean isVerticle) {
        Dimension aScrSize = Toolkit.getDefaultToolkit().getScreenSize();

        if (isVerticle) {
            return (int)(aScrSize.height * theVal);
        }
        else {
            return (int)(aScrSize.width * theVal);
        }
    }

    /**
     * Only the direct children of the content pane are visited here, each cast to JComponent;
     * removeMNemonics then walks the deeper levels of the tree.
     */
    public static void removeAllMNemonics(JDialog theDlg) {
        int aCompCount = theDlg.getContentPane().getComponentCount();

        for (int i = 0; i < aCompCount; i++) {
            JComponent aComp = (JComponent)theDlg.getContentPane().getComponent(i);
            removeMNemonics(aComp);
        }
    }

    /**
     * Recurses through every nested JComponent, overwriting label and button mnemonics with the
     * fixed key code 150 instead of the current one.
     */
    public static void removeMNemonics(JComponent theComp) {
        Component[] aComp = theComp.getComponents();

        for (int i = 0; i < aComp.length; i++) {
            if (aComp[i] instanceof JLabel) {
                ((JLabel)aComp[i]).setDisplayedMnemonic(150);
            }
            else if (aComp[i] instanceof AbstractButton) {
                ((AbstractButton)aComp[i]).setMnemonic(150);
            }

            // Labels and buttons are containers as well, so recursion also runs for them after
            // their own mnemonic has been replaced.
            if (aComp[i] instanceof JComponent) {
                removeMNemonics((JComponent)aComp[i]);
            }
        }
    }

    /**
     * Replaces every occurrence of theStrTo, left to right, working on a StringBuffer copy so the
     * input string is not changed.
     */
    public static String replace(String theStr , String theStrTo , String theStrBy) {
        int aLen = theStrTo.length();
        StringBuffer aBuff = new StringBuffer(theStr);
        int aStartIndex = -1;

        while (true) {
            // Each search starts just after the text inserted by the previous replacement. For
            // example, replace("a.b.c", ".", "-") gives "a-b-c".
            aStartIndex = aBuff.toString().indexOf(theStrTo , aStartIndex + 1);

            if (aStartIndex == -1) {
                break;
            }

            aBuff.replace(aStartIndex , aStartIndex + aLen , theStrBy);
            // Points at the last character of the inserted text, so the next indexOf, which adds
            // 1, resumes right after it. Replacing "a" by "aa" in "aaa" therefore gives "aaaaaa"
            // without rescanning text it has just inserted.
            aStartIndex = aStartIndex + theStrBy.length() - 1;
        }

        return aBuff.toString();
    }

    /**
     * Formats a list as a parenthesised, comma-separated text, e.g. [1, 2] becomes "(1, 2)". An
     * empty list has -1 added to the caller's own list, which yields "(-1)" and leaves the list
     * holding that element.
     */
    public static String toString(List theList) {
        if (theList.isEmpty()) {
            theList.add(new Integer( -1));
        }

        String aNosStr = theList.toString();
        aNosStr = aNosStr.replace('[' , '(').replace(']' , ')');

        return aNosStr;

    }

    /**
     * Returns 0 for null, blank or non-integer text; exceptions are swallowed without a trace, so
     * "0" and "abc" give the same result.
     */
    public static int getIntFromString(String theValue) {
        int aVal = 0;

        try {
            aVal = Integer.parseInt(theValue);
        }
        catch (Exception e) {
        }

        return aVal;
    }

    /**
     * Returns 0.0 for null or unparsable text, with no trace; for example "abc" and "0" both give
     * 0.0.
     */
    public static double getDoubleFromString(String theValue) {
        double aVal = 0.0;

        try {
            aVal = Double.parseDouble(theValue);
        }
        catch (Exception e) {
        }

        return aVal;
    }


    /**
     * Picks the m/z rule for a fragment. The two name checks come first and win over any fragment
     * type; then fixed fragment types get fixed formulas; every other type uses the count-based
     * formula at the end.
     */
    public static double calculateFragmentMZForGL(String theFragmentName,double theFragmentMass, double theAdductMass, double theHydrogenMass,int theOxygenNegativeCount,
                                                  int theNitrogenPositiveCount, int theSulphurPositiveCount, int theOxygenIncludedCount,boolean theIsPositiveAmmoniumAdduct,boolean theIsPositiveHydrogenAdduct,int theFragmentType){

        double aFragmentMZ = 0;
        // The name is trimmed before comparing it with the bundle's mass abbreviation, so padded
        // names still match; a null name throws NullPointerException.
        if(theFragmentName.trim().equals(MenuBundle.getValue("MASS_ABBREVIATION"))){
            aFragmentMZ = theFragmentMass + theAdductMass;// for M fragment add the adduct mass
        }else if(theFragmentName.trim().equals(MenuBundle.getValue("MASS_ABBREVIATION_WITH_WATERLOSS"))){
            //For Type 'M-H2O' fragment add the hydrogen mass
            aFragmentMZ = theFragmentMass + theHydrogenMass;
        }else if(theFragmentType == 7 || theFragmentType == 5){
            //No need for formatted and C13_Formatted molecules
            aFragmentMZ = theFragmentMass;
        }else if(theFragmentType == 14){
            // Type 14 takes one hydrogen mass off the fragment mass and ignores the adduct.
            aFragmentMZ = theFragmentMass - theHydrogenMass;
        }else if(theFragmentType == 15){
            // Types 15 and 4 use the same formula: fragment mass plus adduct mass minus one
            // hydrogen mass.
            aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
        }else if(theFragmentType == 4){
            aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
        }else if(theFragmentType == 6){
            // Type 6, like types 7 and 5, uses the fragment mass unchanged.
            aFragmentMZ = theFragmentMass;
        }else{

            // aD1 decides whether the adduct mass is added and aD2 whether one hydrogen mass is
            // taken off; by default the adduct is added and nothing is removed.
            int aD1 = 1;
            int aD2 = 0;

            if(theIsPositiveHydrogenAdduct){
                // With a positive hydrogen adduct, any positive nitrogen or sulphur count drops
                // the adduct term from the sum.
                if(theNitrogenPositiveCount > 0 || theSulphurPositiveCount > 0 ){
                    aD1 = 0;
                }
            }

            if(theIsPositiveAmmoniumAdduct){
                // With a positive ammonium adduct, any negative oxygen count removes one hydrogen
                // mass.
                if(theOxygenNegativeCount > 0 ){
                    aD2= 1;
                }
            }

            // One hydrogen is added per negative oxygen and per included oxygen. Example: fragment
            // 100, hydrogen 1, adduct 18, one negative oxygen, no included oxygen and a positive
            // ammonium adduct give 100 + 1 + 0 + 18 - 1 = 118.
            aFragmentMZ = theFragmentMass + ((theOxygenNegativeCount*theHydrogenMass) + (theOxygenIncludedCount*theHydrogenMass)) + (aD1 * theAdductMass )-(aD2 * theHydrogenMass);
        }
        return aFragmentMZ;
    }


    /**
     * Type 18 uses the fragment mass alone, types 1 to 3 add the general adduct mass, and every
     * other type adds theFAAdductMass instead.
     */
    public static double calculateFragmentMZForFA(int theFragmentType,double theFragmentMass, double theAdductMass,double theFAAdductMass){

        double aFragmentMZ = 0;

        if (theFragmentType == 18) {
            aFragmentMZ = theFragmentMass;
        }
        else if ((theFragmentType == 1) || (theFragmentType == 2)
                || (theFragmentType == 3)) {
            aFragmentMZ = theFragmentMass + theAdductMass;
        }
        else{
            aFragmentMZ = theFragmentMass + theFAAdductMass;
        }

        return aFragmentMZ;
    }




    /**
     * Only types 23 to 25 depend on the adduct flags: a positive NH4 adduct adds one hydrogen, a
     * negative H adduct adds nothing, otherwise the adduct mass is added. The NH4 check wins when
     * both flags are true. All other types add the adduct mass.
     */
    public static double calculateFragmentMZForST(int theFragmentType,double theFragMass, double theAdductMass, double theHydrogenMass,boolean theIsPositiveNH4Adduct,boolean theIsNegativeHAdduct){

        double aFragmentMZ = 0.0;

        if((theFragmentType == 23) || (theFragmentType == 24)
                || (theFragmentType == 25)){
            if(theIsPositiveNH4Adduct){
                aFragmentMZ = theFragMass + theHydrogenMass;
            }else if(theIsNegativeHAdduct){
                aFragmentMZ = theFragMass;
            }else{
                aFragmentMZ = theFragMass + theAdductMass;
            }
        }
        else{
            aFragmentMZ = theFragMass + theAdductMass;
        }

        return aFragmentMZ;
    }


    /**
     * Splits on commas and trims each token, so "1, 2,3" gives [1, 2, 3]; StringTokenizer skips
     * empty runs such as ",,", but a blank token like ", ," or any non-integer throws
     * NumberFormatException to the caller.
     */
    public static List parseStringToList(String theMoleculeListString){
        List aMoleculeList = new ArrayList();
        StringTokenizer aStrTok = new StringTokenizer(theMoleculeListString,",");

        while(aStrTok.hasMoreTokens()){
            String aTemp = aStrTok.nextToken();
            aMoleculeList.add(new Integer(aTemp.trim()));

        }

        return aMoleculeList;

    }


    /**
     * Lists file names cut at the bundle's .dat extension text; names without it are skipped, and
     * a path that is not a directory gives an empty list.
     */
    public static List getFileNamesList(File theFile){
        List aTemplateNamesList = new ArrayList();

        if(theFile.isDirectory()){

            String[] aFileNameArray = theFile.list();

            for(int i =0; i < aFileNameArray.length; i ++){
                // lastIndexOf can match the extension text anywhere in the name, not only at its
                // end, and the name is cut at that point.
                int aLastIndex = aFileNameArray[i].lastIndexOf(MenuBundle.getValue("DAT_EXTENTION"));
                if(aLastIndex > -1){    //Check For .dat extension
                    String aFileNameStr = aFileNameArray[i].substring(0,aLastIndex);
                    aTemplateNamesList.add(aFileNameStr);
                }
            }

            return aTemplateNamesList;
        }else{
            return aTemplateNamesList;
        }
    }


    /**
     * Finds the Program Files folder: environment variable first, then the command shell, then a
     * fixed default path.
     */
    public static String getWindows_Default_ProgramFiles_Location(){
        String aWindowsEnvVariable_Name = "programfiles";
        String aProgramFilesLocation = System.getenv(aWindowsEnvVariable_Name);

        // Fall back to asking the command shell
        if (aProgramFilesLocation == null || aProgramFilesLocation.trim().length() == 0){
            aProgramFilesLocation = Utility.getWindows_Environment_Var_Value(aWindowsEnvVariable_Name);
        }

        // A result without the platform separator is not accepted as a folder path, so it is
        // replaced by the fixed default too.
        if (aProgramFilesLocation == null || !aProgramFilesLocation.contains(System.getProperty("file.separator"))){
            aProgramFilesLocation = "C://Program Files";
        }
        return aProgramFilesLocation;
    }

    /**
     * Runs cmd.exe to echo %name% and returns the last line printed, or null if the command cannot
     * run or prints nothing; each output line is also logged to standard output.
     */
    public static String getWindows_Environment_Var_Value(String theWindowsEnvVariable_Name){
        String aWindowsEnvVariable_Value = null;
        try{
            Process aProcess = null;
            java.lang.Runtime aRunTime = java.lang.Runtime.getRuntime();

            String aCommand = "cmd.exe /c echo ON && echo %" + theWindowsEnvVariable_Name +"%";
            aProcess = aRunTime.exec(aCommand);

            BufferedReader aBufferReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            String aOutputLine;

            // Overwritten on each line, so only the final line of output survives.
            while ((aOutputLine = aBufferReader.readLine()) != null) {
                System.out.println(theWindowsEnvVariable_Name +" >>> "+ aOutputLine);
                aWindowsEnvVariable_Value = aOutputLine;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aWindowsEnvVariable_Value;
    }


    /**
     * On Windows the mere existence of the ProgramFiles(x86) variable is taken as a 64-bit system;
     * elsewhere os.arch containing "64" decides. Any exception yields false after a message.
     */
    public static boolean is64bitSystem() {
        boolean is64bit = false;
        try {
            if (System.getProperty("os.name").contains("Windows")) {
                is64bit = (System.getenv("ProgramFiles(x86)") != null);
                System.out.println( "System.getenv(\"ProgramFiles(x86)\")  : "+ System.getenv("ProgramFiles(x86)"));

            } else {
                is64bit = (System.getProperty("os.arch").indexOf("64") != -1);
                System.out.println( "System.getProperty(\"os.arch\") : "+ System.getProperty("os.arch"));
            }
        } catch (Exception theException) {
            System.out.println("Exception occurs during fetching OS Architecture");
        }
        return is64bit;
    }

    /** Interprets molecule to expand or collapse molecules as per rule

     * 	single atom of oxygen is collapsed if involved in only one bond and no charge as OH

     * 	single atom of oxgen is not collapsed if involved in only one bond and has change as O+c or O-c

     * 	single atom of oxygen is left as O if involved in two bond

     * 	single atom of oxygen involved in more than two bonds is shown as O+c or O-c if it has a charge

     * 	single atom of Nitrogen collapsed as N+c if involvedin one or more bond

     * 	single atom of Nitrogen collapsed as N-c if involvedin one or more bond

     * 	single atom of Nitrogen collapsed as NH2 if involvedin one bond

     * 	single atom of Nitrogen collapsed as NH if involvedin two bond

     * 	single atom of Nitrogen collapsed as NH4 if it is not involved in any bond
     */

    public static void interpretMolecules(Vector theMoleculeVector,List theBondInfoList,Map theChargeInfoMap){

        // Molecules are walked by position: a molecule's number in the bond list and the charge
        // map is its index plus one, so the vector order must match that numbering.
        MetaboliteMoleculesInfo aMoleculesInfo = null;
        Iterator aIter = null;
        MetaboliteChargeInfo aChargeInfo = null;
        int aBondCount = 0;

        for(int i=0;i<theMoleculeVector.size();i++){

            aMoleculesInfo = (MetaboliteMoleculesInfo)theMoleculeVector.get(i);
            // Carbon entries keep their notation and are not bond-counted.
            if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"))){
                //				Nothing to Do as it is not further simplified
            }else{
                aBondCount = 0;
                // Sums getNoOfBondsValue over every bond naming this molecule at either end; the
                // else-if counts a bond that names it at both ends only once.
                aIter = theBondInfoList.iterator();
                int aMoleculeNo = i+1;
                MetaboliteBondsInfo aTempInfo = null;

                while(aIter.hasNext()){
                    aTempInfo = (MetaboliteBondsInfo)aIter.next();
                    if(aMoleculeNo == aTempInfo.getMolecule1()){
                        aBondCount += aTempInfo.getNoOfBondsValue();
                    }else if(aMoleculeNo == aTempInfo.getMolecule2()){
                        aBondCount += aTempInfo.getNoOfBondsValue();
                    }
                }

                // rule for expand the molecule is single atom of oxygen is collapsed if involved in only one bond and no charge as OH.
                if((aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION"))) && aBondCount == 1){
                    // The charge is used only when the map entry's molecule number also equals the
                    // molecule's own number; otherwise a single-bond oxygen takes the OH notation.
                    aChargeInfo = (MetaboliteChargeInfo)theChargeInfoMap.get(new Integer(aMoleculeNo));


                    if(aChargeInfo != null && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo()){


                        if(aChargeInfo.getChargeValue() > 0){
                            // Positive charges get an explicit "+" before the value; a negative
                            // value already carries its minus sign, so a charge of -1 yields the
                            // oxygen notation followed by "-1".
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+"+"+aChargeInfo.getChargeValue());
                        }else{
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+aChargeInfo.getChargeValue());
                        }
                        // Removing and re-adding at the same index puts the same object back in
                        // place, so the vector size and the loop index stay valid.
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);
                    }else{
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("O_H_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);
                    }
                }
                // rule for expand the molecule is single atom of oxygen involved in more than two bonds is shown with its charge as O+c or O-c .
                else if((aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION"))) && aBondCount > 2){
                    // An oxygen with more than two bonds changes only when it has a matching
                    // charge; an oxygen with exactly two bonds matches no branch and keeps its
                    // notation.
                    aChargeInfo = (MetaboliteChargeInfo)theChargeInfoMap.get(new Integer(aMoleculeNo));

                    if(aChargeInfo != null  && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo()){

                        if(aChargeInfo.getChargeValue() > 0){
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+"+"+aChargeInfo.getChargeValue());
                        }else{
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+aChargeInfo.getChargeValue());
                        }

                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);
                    }
                }
                // rule for expand the molecule is single atom of Nitrogen collapsed as N+c charge value if involved in one or more bond.
                else if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION"))){
                    // A charged nitrogen with at least one bond shows its charge; otherwise the
                    // bond count picks NH2, NH or NH4. So a charged nitrogen with no bonds falls
                    // to NH4, and an uncharged one with three or more bonds keeps its notation.
                    aChargeInfo = (MetaboliteChargeInfo)theChargeInfoMap.get(new Integer(aMoleculeNo));

                    if(aChargeInfo != null && aBondCount != 0 && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo()){

                        if(aChargeInfo.getChargeValue() > 0){
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")+"+"+aChargeInfo.getChargeValue());
                        }else{
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NITROGEN_MOLECULE_NOTATION")+aChargeInfo.getChargeValue());
                        }

                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);

                    }else	if(aBondCount == 1){

                        //single atom of Nitrogen collapsed as NH2 if involvedin one bond.
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NH2_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);
                    }else if(aBondCount == 2){ //single atom of Nitrogen collapsed as NH if involvedin two bond.

                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NH_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);

                    }else if(aBondCount == 0){ //single atom of Nitrogen collapsed as NH4 if it is not involved in any bond.
                        aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("NH4_MOLECULE_NOTATION"));
                        theMoleculeVector.remove(i);
                        theMoleculeVector.add(i,aMoleculesInfo);
                    }


                }
            }
        }
    }

    /**
     * set preferd size for Metabolite Drawing Panel
     */
    public static void updateMetaboliteDrawingPanel(MetaboliteDrawingPanel theMetaboliteDrawingPanel,int theTopFrameWidth,int theTopFrameHeight){
        // Size used when nothing has been drawn yet: 200 wide and 50 high.
        int aMaxXCoord = 200;
        int aMaxYCoord = 50;

        if(theMetaboliteDrawingPanel.getXSet().size() > 0){
            // The largest drawn X and Y coordinates set the size; the Y set is taken to be
            // non-empty whenever the X set is.
            aMaxXCoord = (Integer) Collections.max(theMetaboliteDrawingPanel.getXSet());
            aMaxYCoord = (Integer) Collections.max(theMetaboliteDrawingPanel.getYSet());
        }
        // Base size adds 30 pixels of width and trims 10 of height; the checks below can replace
        // it.
        theMetaboliteDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30,aMaxYCoord-10));

        // Frame narrower and shorter than the drawing: width plus 30, height plus 10, e.g. a 400
        // by 300 drawing in a 350 by 250 frame gives 430 by 310. Frame wider but shorter: exact
        // width, height plus 10. An equal dimension matches neither check and keeps the base size.
        if(theTopFrameWidth < aMaxXCoord && theTopFrameHeight < aMaxYCoord){
            theMetaboliteDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30,aMaxYCoord+10 ));

        }else if(theTopFrameWidth > aMaxXCoord && theTopFrameHeight < aMaxYCoord){
            theMetaboliteDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord,aMaxYCoord+10));

        }

    }

    /**
     * Strips each formatted entry down to its name: the text after the first "." and, for
     * SuperClass, Class and SubClass, before the last level marker. Example: "3. Lipids [#12]"
     * with type Class gives "Lipids". A null or empty list gives an empty list.
     */
    public static List getActualChemicalTaxonomyNameList(List theFormattedChemicalTaxonomyList,String theChemicalTaxonomyType){

        List aActualNameList = new ArrayList();

        if(theFormattedChemicalTaxonomyList != null && theFormattedChemicalTaxonomyList.size() > 0){
            try{
                String aActualName = null;
                String aFormattedName = null;
                String aSuffixStr = "";
                // Kingdom has no marker, so only the prefix is cut. An unknown type keeps the
                // marker as "", whose lastIndexOf is the text length, so it also keeps everything
                // after the first dot.
                if(theChemicalTaxonomyType.equals("Kingdom")){
                    aSuffixStr = null;
                }
                else if(theChemicalTaxonomyType.equals("SuperClass")){
                    aSuffixStr = " [@";
                }
                else if(theChemicalTaxonomyType.equals("Class")){
                    aSuffixStr = " [#";
                }
                else if(theChemicalTaxonomyType.equals("SubClass")){
                    aSuffixStr = " [*";
                }
                for(int i = 0 ; i < theFormattedChemicalTaxonomyList.size();i++){
                    aFormattedName = theFormattedChemicalTaxonomyList.get(i).toString().trim();
                    aActualName = "";
                    if(aSuffixStr != null && aFormattedName.lastIndexOf(aSuffixStr) != -1){
                        // With no "." in the entry indexOf gives -1, so the cut starts at 0 and
                        // nothing is dropped in front.
                        aActualName = aFormattedName.substring(aFormattedName.indexOf(".")+1,aFormattedName.lastIndexOf(aSuffixStr)).trim();
                    }
                    else{
                        aActualName = aFormattedName.substring(aFormattedName.indexOf(".")+1,aFormattedName.length()).trim();
                    }
                    aActualNameList.add(aActualName);
                }

                return aActualNameList;
            }catch(Exception e){
                // An exception, such as a marker found before the first dot, returns the names
                // converted so far without the failing entry and those after it.
                e.printStackTrace();
                return aActualNameList;
            }
        }
        else{
            return aActualNameList;
        }
    }

    /**
     * Single-entry form of getActualChemicalTaxonomyNameList with the same rules; on an exception
     * it returns "".
     */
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

            if (aSuffixStr != null && theFormattedName.lastIndexOf(aSuffixStr) != -1) {
                aActualName = theFormattedName.substring(theFormattedName.indexOf(".") + 1, theFormattedName.lastIndexOf(aSuffixStr)).trim();
            } else {
                aActualName = theFormattedName.substring(theFormattedName.indexOf(".") + 1, theFormattedName.length()).trim();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aActualName;
    }

    /**
     * Returns 0 for zero or negative input instead of NaN or negative infinity; for example log2
     * of 8 gives 3.
     */
    public static double getLog2Value(double theValue) {
        double aLog2Value = 0;
        try {
            if (theValue > 0) {
                aLog2Value = Math.log(theValue) / Math.log(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aLog2Value;
    }
    /**
     * Returns 0 for zero or negative input; NaN also gives 0 because NaN > 0 is false.
     */
    public static double getSquareRootValue(double theValue) {
        double aSquareRootValue = 0;
        try {
            if (theValue > 0) {
                aSquareRootValue = Math.sqrt(theValue);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return aSquareRootValue;
    }
    /**
     * Sorts the caller's list in place before picking the middle. Even sizes average the two
     * middle values, e.g. [4, 1, 3, 2] becomes [1, 2, 3, 4] with median (3 + 2) / 2 = 2.5. An
     * empty list makes get throw inside the try, so 0 is returned.
     */
    public static double getMedianValue(List<Double> theList) {
        Collections.sort(theList);
        double aMedianValue = 0;
        int aMiddle = theList.size() / 2;

        try {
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
    /**
     * Returns a sorted copy; each row is a Vector whose cell at the given column is parsed as an
     * int and compared ascending. A cell that is not an integer makes the comparator throw, and
     * the copy is then refilled in the input order. Collections.sort is stable, so rows with equal
     * keys keep their order.
     */
    public static Vector sortRowDataVector(Vector theRowDataVector, final int theSortColumnIndex) {
        Vector aSortedRowDataVector = new Vector();
        aSortedRowDataVector.addAll(theRowDataVector);
        try {
            final int aColIndex = theSortColumnIndex;
             Collections.sort(aSortedRowDataVector, new Comparator() {
                public int compare(Object o1, Object o2) {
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
            aSortedRowDataVector.clear();
            aSortedRowDataVector.addAll(theRowDataVector);
        }
        return aSortedRowDataVector;
    }
    /**
     * Returns a copy sorted numerically by one column, then by a second one on ties; blank cells
     * count as 0. Any order string other than the bundle's ascending label sorts descending, and
     * that direction applies to both columns. A second index of -1 turns the tie-break off.
     */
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
                if (aFirstSortFirstStr.length() > 0) {
                    // A cell that is neither blank nor numeric throws NumberFormatException here,
                    // and the catch below then hands back the rows in their input order.
                    aFirstSortFirstValue = new Double(aFirstSortFirstStr);
                }
                if (aFirstSortSecondStr.length() > 0) {
                    aFirstSortSecondValue = new Double(aFirstSortSecondStr);
                }

                // Example, ascending: values 2.5 and 10 compare as -1, so 2.5 comes first;
                // descending flips the sign and 10 comes first.
                if (aFirstSortFirstValue > aFirstSortSecondValue) {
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
            // The copy is refilled from the input, so after any failure the caller receives the
            // rows in their original order.
            aSortedRowDataVector.clear();
            aSortedRowDataVector.addAll(theRowDataVector);
        }
        return aSortedRowDataVector;
    }
   // Opens (creating the folder if needed) the stream for a particular profile's scan details.
    public static void openProfileDetailsStream(String theFolderName, int theProfileType) {

        // Switches the raw-data store to theFolderName: the folder is created if needed, its saved
        // map loaded and its data file opened. A null name, or the folder that is already current,
        // returns at once, so repeated reads in one folder keep the same stream and map.
        try {
            String aCurrentProfileDetailsFolderPath = "";

            if (theFolderName == null) {
                return;
            }

            // The folder sits under the raw-data root set by setProfileDetailsFolderPath.
            aCurrentProfileDetailsFolderPath = itsRAWDataProfileDetailsFolderPath + FILE_SEP + theFolderName;

            // If the current stream profile data folder path and requested profile details folder path is same then return.
            if (aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsParentFileFolderPath)) {
                return;
            }

            itsParentFileFolderPath = aCurrentProfileDetailsFolderPath;
            File aParentProfileFolderFile = new File(aCurrentProfileDetailsFolderPath);
            if (!aParentProfileFolderFile.exists() || !aParentProfileFolderFile.isDirectory()) {
                aParentProfileFolderFile.mkdirs();
            }

            // The new folder's saved map replaces the one in memory; entries added for the
            // previous folder reach disk only if closeProfileDetailsStream or
            // updateProfileScanDetailsMapFile ran before this switch.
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

        // Saves the map before the stream closes; writeProfileScanDetailsMapFile itself skips an
        // empty map or a blank path.
        writeProfileScanDetailsMapFile(itsProfileScanDetailsMap, itsParentFileFolderPath);

        long aProfileDetailsFileLength = 0;
        try {
            if (itsProfileDetailsRaf != null) {
                aProfileDetailsFileLength = itsProfileDetailsRaf.length();
                itsProfileDetailsRaf.close();
                itsProfileDetailsRaf = null;
            }

            // Delete the profile folder when its details file is empty.
            if (!itsParentFileFolderPath.equals("") && aProfileDetailsFileLength == 0) {
                deleteProfileDetailsFolder(itsParentFileFolderPath);
            }
            // Clearing the path makes the next openProfileDetailsStream reload the map and reopen
            // the file even for the same folder.
            itsParentFileFolderPath = "";

        } catch (IOException theEx) {
            theEx.printStackTrace();
        }
    }

    // Initializes the profile details folder paths.
    public static void setProfileDetailsFolderPath(String theDatabaseFolderPath) {
        // Each store root is theDatabaseFolderPath followed directly by the profile-details folder
        // name, a separator and the store's own folder; no separator is added after
        // theDatabaseFolderPath, so it is expected to end with one.
        String aProfileDetailsFolderPath = FileBundle.getValue("PROFILE_DETAILS_FOLDER") +  FILE_SEP;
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

        // Appends one scan record to the raw-data data file and maps theProfileNo to its offset,
        // peak count and byte count. The stream must already be open through
        // openProfileDetailsStream. Writing the same number twice appends a second record, and the
        // map then points only at the newer one.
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

            // The record goes at the current end of file, so earlier records are not overwritten.
            long aProfileDetailsOffSet = itsProfileDetailsRaf.length();

            // No of bytes required to store the details data.
            int aTotalMZCount = aMByZList.size();
            // Per peak this counts 8 bytes of m/z, 8 of intensity and 1 count byte, and
            // theChargeStateCount adds one byte per charge over all peaks. Example: 2 peaks with
            // charges [1] and [1, 2] give 2*16 + 3 + 2 = 37 bytes.
            int aProfileDetailsNoOfBytes = (aTotalMZCount * 16) + (theChargeStateCount + aTotalMZCount);

                    // Stores the number of charge states for a scanID.
                    byte aChargeListSize = 0;
                    // The 128-byte buffer is replaced only when the record is larger than that.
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
                        // The count and each charge are stored as single signed bytes, so only
                        // values from -128 to 127 keep their value.
                        aChargeListSize = (byte) aSubList.size();

                        aProfileDetailsBuffer.put(aChargeListSize);
                        for (int aCharge : aSubList) {
                            aProfileDetailsBuffer.put((byte) aCharge);
                        }

                    }

                    aProfileScanDetails = new ProfileScanDetails();
                    aProfileScanDetails.setSize(aTotalMZCount);
                    // The whole backing array is written, so a record shorter than 128 bytes still
                    // adds 128 bytes to the file; readers use the computed byte count, and the
                    // next record starts at the new file length, after the padding.
                    byte[] aProfileDetailsBufferArray = aProfileDetailsBuffer.array();
                    itsProfileDetailsRaf.seek(aProfileDetailsOffSet);

                    // writes MZbyZ, intensity and charge state info to file.
                    itsProfileDetailsRaf.write(aProfileDetailsBufferArray);
                    aProfileScanDetails.setProfileDetailsOffSet(aProfileDetailsOffSet);
                    aProfileScanDetails.setProfileDetailsBytesToRead(aProfileDetailsNoOfBytes);

                    aProfileDetailsBuffer.clear();

            // put replaces any earlier entry for the same profile number.
            itsProfileScanDetailsMap.put(theProfileNo, aProfileScanDetails);

        } catch (Exception theEx) {
            // An exception before the put leaves the map without an entry for this profile, so
            // reads of it return null.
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

        // Reads one raw-data record back into a ProfileDetails: m/z, intensity, charge lists and
        // hit counts. It opens the folder first, which does nothing when the folder is already
        // current.
        ProfileDetails aProfileDetailsObj = null;
        ProfileScanDetails aProfileScanDetails = null;
        List<Double> aMByZList = null;
        List<Double> aIntensityList = null;
        List<ArrayList<Integer>> aChargeList = null;
        ArrayList<Integer> aSubChargeList = null;
        ArrayList<Integer> aNoOfHitsList = null;
        try {

            openProfileDetailsStream(theFolderName, theProfileType);

            // A profile number never written in this folder, or removed by
            // deleteRAWDataProfileDetails, returns null.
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
            // Records above 128 bytes get a buffer twice their size; only the recorded number of
            // bytes is filled from the file.
            if (aProfileDetailsBuffer.capacity() < aProfileDetailsBytesToRead) {
                aProfileDetailsBuffer = ByteBuffer.allocate(aProfileDetailsBytesToRead * 2);
            } else {
                aProfileDetailsBuffer.clear();
            }

            // Offset and length come from the map entry that writeRAWDataProfileDetails stored.
            itsProfileDetailsRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
            itsProfileDetailsRaf.read(aProfileDetailsBuffer.array(), 0, aProfileDetailsBytesToRead);

            // An optional side file, named by profile number, holds one 4-byte hit count per peak;
            // when present its counts pair with peaks in order, otherwise every peak gets 0.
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
                    for (j = 0; j < aChargeListSize; j++) {
                        aSubChargeList.add(new Integer(aProfileDetailsBuffer.get()));
                    }

                    aChargeList.add(aSubChargeList);
                    // Hits are consumed one int per peak in file order, in step with the record's
                    // peaks.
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
                    aNoOfHitsList.add(new Integer(0));
                }
            }

            // A separate charge state file, if present, replaces the charge lists read above.
            File aChargeStateScanFile = new File(itsParentFileFolderPath + System.getProperty("file.separator") + theProfileNo + "_" + FileBundle.getValue("CHARGE_STATE_PROFILE_DETAILS_FILE"));

            if (aChargeStateScanFile.exists()) {
                // getChargeStateListFromFile returns null on a read error, in which case the
                // profile's charge list is null.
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

        // Null when the map lookup failed or an exception came before the object was created; an
        // exception after that returns an object without lists, because the setters run last.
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

        // Same folder switch, lookup and null rule as readRAWDataProfileDetails; the returned
        // object carries only the m/z and intensity lists, and the separate charge-state file is
        // not consulted.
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

	
	
	/**
	 * Returns the most intense stored peak whose m/z lies in [min, max) of theMzRange, or null
	 * when none does or the profile is unknown. It does not open a folder, so
	 * openProfileDetailsStream must have selected the right one before.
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
			// The shared public buffer is reallocated on every call, so a caller holding
			// itsProfileDetailsBuffer sees it replaced.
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
						// Peaks are expected in rising m/z order: the first m/z above the range
						// ends the scan. A peak exactly at max neither counts nor stops the loop.
						if(aMz > theMzRange.getMax())
							break;
						// The first block marks the first peak in range; the second runs for that
						// same peak and for every later one. Ties keep the later peak because of
						// >=. Example: (100.2, 9), (100.4, 9), (101, 20) with range [100.1, 100.5)
						// returns (100.4, 9) and stops at 101.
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
			// aFinalIntensity starts at -1, so any peak in range with intensity of at least -1
			// counts as found.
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
	 * Serializes the whole map with Java serialization to the folder's scan-details file,
	 * replacing any earlier copy. A blank folder path or an empty map writes nothing, so an
	 * emptied map leaves the previous file on disk.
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
	 * Loads a folder's saved map. A missing file gives a new empty map, and a read failure prints
	 * the trace and also returns an empty map.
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
			// The file is opened through a RandomAccessFile in the bundle's read mode and
			// deserialized via its file descriptor.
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
	 * Deletes a file or a whole folder tree depth-first. A path that does not exist is ignored; an
	 * entry that cannot be deleted logs to standard error and the walk goes on, so its parent
	 * folders remain.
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
	 * Resolves theParentFolderPath under the LC-MS root. If that path is a folder, every entry in
	 * it is deleted through deleteProfileDetailsFolder, whatever its name; the path itself is
	 * deleted only when its own name ends with the hits-file name and scan extension. A folder
	 * argument is thus emptied but kept.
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
	 * Writes a separate charge-state file for the profile in the current raw-data folder,
	 * replacing any earlier one. Each peak becomes a count byte followed by one byte per charge,
	 * e.g. [[1], [2, 3]] gives the five bytes 1, 1, 2, 2, 3. readRAWDataProfileDetails prefers
	 * this file to the charges inside the record.
	 */
	public static void writeChargeStateListFile(List<List<Integer>> theChargeStateList, int theProfileNo)
	{
		List<Integer> 			aSubList  				= null;
		// The reused 16-byte buffer fits a count byte plus at most 15 charges for one peak; a
		// longer list overflows it, the exception is printed and the peaks after it are not
		// written.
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
			// Deleting first keeps a shorter new content from ending with bytes of a longer old
			// file.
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
				// Only the count and charges are written, not the buffer's full 16 bytes, so
				// entries sit back to back.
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
	 * Decodes theTotalMZCount count-prefixed charge lists from the start of the file; the peak
	 * count comes from the caller, as the file has no header. Returns null when the file is
	 * missing or decoding fails, for example when the file holds fewer entries than asked for.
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
	 * Writes one 4-byte int per peak, e.g. [3, 0, 7] becomes 12 bytes, replacing any earlier file.
	 * The profile type picks the folder: LCMS_PEAK_LIST goes to the aligned or detection folder as
	 * itsIsPeaklistAlignment says, 19 to the current PCA folder, anything else to the current
	 * raw-data folder, so that store must be open.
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
			// Only count*4 bytes are written, not the whole buffer, so the file length divided by
			// 4 is the number of peaks.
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
	 * Removes the profile's entry from the raw-data map only; its bytes stay in the data file and
	 * are no longer reachable. The change reaches disk when updateProfileScanDetailsMapFile or
	 * closeProfileDetailsStream runs.
	 */
	public static void deleteRAWDataProfileDetails(int theProfileNo, String theParentName) 
	{
		if(theParentName == null || theParentName.equals(""))
		{
			return;
		}
		String 									aParentFolderPath 			= "";
		
		aParentFolderPath 			= itsRAWDataProfileDetailsFolderPath + FILE_SEP + theParentName;
		
		// A different folder becomes current and its saved map is loaded, but its data file is not
		// opened here; the map held before is replaced as it stands.
		if(!aParentFolderPath.equals(itsParentFileFolderPath))
		{
			itsParentFileFolderPath 	= aParentFolderPath;
			itsProfileScanDetailsMap   	= getCurrentFileProfileScanDetailsMap(aParentFolderPath);
		}
		itsProfileScanDetailsMap.remove(theProfileNo);
	}
	
	/**
	 * Completes a round of deletions: an emptied map closes the data file and deletes the whole
	 * folder, otherwise the map is written back. The path is cleared either way, so the next
	 * openProfileDetailsStream reloads, and in the write case that next open also closes the
	 * stream left open here.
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
		itsParentFileFolderPath = "";
	}
	
	/**
	 * Selects an LC-MS folder and decides between the detection and aligned stores. The folder's
	 * marker file records which kind it holds; if the marker exists while alignment mode is off
	 * and no base name is known, its content sets the mode, otherwise theIsRANSANAligner does.
	 */
	public static void openLCMSProfileDetailsStream(String theLCMSFolderName, boolean theIsRANSANAligner)
	{
		// The path is built before the null check, so a null name gives a path ending in "null";
		// the check further down then returns without using it.
		String aCurrentProfileDetailsFolderPath = itsLCMSProfileDetailsFolderPath + FILE_SEP + theLCMSFolderName;
		
		try
		{
			itsLCMSPeakBaseFileNameFile = new File(aCurrentProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			// Reading the marker here can switch itsIsPeaklistAlignment to true, overriding the
			// argument for folders saved as aligned.
			if (itsLCMSPeakBaseFileNameFile.exists() && itsIsPeaklistAlignment == false && itsLCMSPeaklistDetectionBaseFileName == null){
				readLCMSPeakBaseFileNameFile();
			}else{
				itsIsPeaklistAlignment = theIsRANSANAligner;
			}
			// Returns when the requested folder is already open in the chosen mode, keeping its
			// stream and map as they are.
			if (theLCMSFolderName == null || (itsIsPeaklistAlignment == false && aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsLCMSParentFolderPath))
					|| (itsIsPeaklistAlignment == true && aCurrentProfileDetailsFolderPath.equalsIgnoreCase(itsAlignedPeaklistFileFolderPath)))
				return;
			// Read again so the detection base name matches the new folder; a folder without a
			// marker starts with no base name.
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
			
			// Aligned mode loads the aligned map and opens the data file through the aligned
			// stream; detection mode does the same through the detection stream. The other store's
			// stream is left as it was.
			if (itsIsPeaklistAlignment == true){
				itsAlignedPeaklistFileFolderPath = aCurrentProfileDetailsFolderPath;
				itsAlignedPeaklistProfileScanDetailMap = getCurrentFileProfileScanDetailsMap(aCurrentProfileDetailsFolderPath);
				if (itsAlignedPeaklistRaf != null)
					itsAlignedPeaklistRaf.close();
				itsAlignedPeaklistRaf = new RandomAccessFile(aCurrentProfileDetailsFolderPath + FILE_SEP + FileBundle.getValue("LCMS_PROFILE_DETAILS_FILE"), READ_WRITE_MODE);
				// An aligned folder keeps no detection base name.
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
	 * Saves the map of the chosen mode, writes a marker file if the folder has none, closes both
	 * LC-MS streams, deletes any folder whose data file is still empty, and resets the mode,
	 * marker and base name.
	 */
	public static void closeLCMSProfileDetailsStream(boolean theIsAlignedPeaklist)
	{
		long aLCMSFileLength 												= 0;
		try
		{
			if (theIsAlignedPeaklist){
				writeProfileScanDetailsMapFile(itsAlignedPeaklistProfileScanDetailMap,itsAlignedPeaklistFileFolderPath);
				// For an aligned list the marker is pointed at the aligned folder and the flag
				// set, so a marker written below records the folder as aligned.
				itsIsPeaklistAlignment = true;
				itsLCMSPeakBaseFileNameFile = new File(itsAlignedPeaklistFileFolderPath + FILE_SEP + FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
			}else{
				writeProfileScanDetailsMapFile(itsLCMSProfileScanDetailMap,itsLCMSParentFolderPath);
			}
			// Only a missing marker is written, so an existing marker keeps its first content;
			// itsLCMSPeakBaseFileNameFile comes from the last openLCMSProfileDetailsStream call.
			if(!itsLCMSPeakBaseFileNameFile.exists())
				writeLCMSPeakbaseFileNameFile();
				if (itsLCMSProfileDetailsRaf != null)
				{
					aLCMSFileLength = itsLCMSProfileDetailsRaf.length();
					itsLCMSProfileDetailsRaf.close();
					itsLCMSProfileDetailsRaf = null;
					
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
			// Reset so the next open reads a marker afresh and decides the mode again.
			itsLCMSPeakBaseFileNameFile = null;
			itsIsPeaklistAlignment = false;
			itsLCMSPeaklistDetectionBaseFileName = null;
		}
		catch(IOException theException)
		{
			theException.printStackTrace();
		}
	}

	// writes average MS/MS profile details to the peaklist or aligned peaklist file
	public static void writeLCMSAverageMSMSScanProfileDetails(int theProfileNo, ProfileDetails theProfileDetails, int theMSLevel) {
		// Appends a type-2 record (type byte, then per peak m/z, intensity and count-prefixed
		// charges) to whichever LC-MS store itsIsPeaklistAlignment selects, and maps theProfileNo
		// to its offset.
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
			// Per peak this reserves 8 bytes each for m/z and intensity, 1 count byte and one byte
			// per charge (at least one), plus 1 type byte. For example, 3 peaks with one charge
			// each give 3*16 + 3*2 + 1 = 55.
			int aChargeByteCount = 0;
			for(int i=0;i<aTotalSize;i++) {
				// A peak with no charges still reserves one byte; since nothing is put for it,
				// that byte stays zero at the end of the record.
				aChargeByteCount += Math.max(1, aChargeStateList.get(i).size());
			}
			aNumOfBytes = (aTotalSize*2*8) + aTotalSize + aChargeByteCount + 1; // 1 byte for the profile type
			aBuffer = ByteBuffer.allocate(aNumOfBytes);

			aBuffer.put((byte)2); //Profile Type for average MSMS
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

			byte[] aLCMSDataArray = aBuffer.array();
			
			aProfileScanDetails = new ProfileScanDetails();
			aProfileScanDetails.setSize(aTotalSize);	
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			// The buffer is sized exactly here, so bytes-to-read equals the record length written.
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
			theEx.printStackTrace();
		}
	}
	
	/**
	 * Appends one LC-MS record to the detection or aligned store and maps theProfileNo to its
	 * offset. theMSLevel picks the layout and leading type byte: 0 and 1 store per peak retention
	 * time, row index and three length-prefixed strings, 1 adds a 2-byte matched-file count,
	 * aligned mode adds a length-prefixed base file name, and any other level stores only m/z,
	 * intensity and charges as type 2.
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
			
			// Only levels 0 and 1 fetch the retention-time, row, string and matched-count lists;
			// the other lists are used by every level.
			if(theMSLevel ==  1 || theMSLevel == 0) {
				aRetentionTimeList = theProfileDetails.getRetentionTimeList();
				aCEFAdductList = theProfileDetails.getCEFAdductList();
				aIonTypeList = theProfileDetails.getIonTypeList();
				aBaseFileNameList = theProfileDetails.getBaseFileNameList();
				aIsotopicLevelList = theProfileDetails.getIsotopeLabelList();
				aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMSMSDataFileCountList();
				aRowIndexList = theProfileDetails.getRowIndexList();
				// Fixed part: 16 bytes of m/z and intensity plus one count byte per peak,
				// theExtraBytes for all charge and string bytes, and 2 spare. The next line adds 8
				// for retention time, 3 length bytes and 4 for the row index per peak. Example: 2
				// peaks with 10 extra bytes give 34 + 10 + 2 + 30 = 76.
				aNumOfBytes = aNumOfBytes + (aTotalSize*2*8) + (aTotalSize) + theExtraBytes + 2;
				aNumOfBytes = aNumOfBytes + (aTotalSize*8) + (aTotalSize*3) + (aTotalSize*4); // 8 bytes for double rt + 3 length bytes for ionType, CEFAdduct, IsotopeLevel + 4 bytes for row index
			} else {
				// case of Average MS/MS					
				aNumOfBytes = theExtraBytes;
			}

			// Two more spare bytes, which also leave room for the leading type byte.
			aNumOfBytes += 2;
			
			// either get the peaklist file offset or aligned peaklist file offset
			if(itsIsPeaklistAlignment) {
				aOffSet = itsAlignedPeaklistRaf.length();
			} else {
				aOffSet = itsLCMSProfileDetailsRaf.length();
			} 
			
			if(theMSLevel == 0) { // normal MSMS
				if(itsIsPeaklistAlignment) {
					// Aligned records add a 2-byte base-name length per peak; the name bytes
					// themselves must be counted in theExtraBytes.
					aNumOfBytes += (aTotalSize*2); // 2 bytes for the base file name length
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
						// Lengths are character counts kept in one byte, and getBytes uses the
						// platform charset; readers rebuild each string from exactly that many
						// bytes.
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
							// A length of -1 marks a null isotope label so readers can tell it
							// apart from an empty one.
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
							// A length of -1 marks a null base file name.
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
				// Level 1 adds 2 bytes per peak for the matched MS/MS file count.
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

						// Aligned type-1 peaks end with the matched file count, placed after the
						// base file name.
						aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue()); // total MSMSDataFile Matched
					}
				} else {
					// In detection mode the first peak's base file name is kept once per open
					// folder and later written to the marker file on close, instead of being
					// stored per peak.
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
												
						// If the count list is missing or does not have one entry per peak, 0 is
						// stored for every peak.
						if(aMatchedMSMSDataFileCountList != null && aMatchedMSMSDataFileCountList.size() == aMByZList.size()) {
							aBuffer.putShort(aMatchedMSMSDataFileCountList.get(i).shortValue());
						} else {
							aBuffer.putShort((short) 0); // add no matched file with this profile
						}
					}
				}
				
			} else {

				// Other levels size the record as theExtraBytes plus 2 only, so theExtraBytes must
				// cover the 17 fixed bytes per peak and every charge byte.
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
			// Bytes-to-read is set to the backing array length, at least 128, while the write uses
			// aNumOfBytes; decoding stops by counts, so trailing bytes are not interpreted.
			aLCMSDataArray = aBuffer.array();
			
			aProfileScanDetails = new ProfileScanDetails();
			aProfileScanDetails.setSize(aTotalSize);	
			aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
			aProfileScanDetails.setProfileDetailsBytesToRead(aLCMSDataArray.length);

			if(itsIsPeaklistAlignment) {
				itsAlignedPeaklistRaf.seek(aOffSet);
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
	
	

	
	
	
	
	
	/**
	 * Reads the details of one profile from the LCMS or aligned peaklist data files,
	 * decoding the binary record into lists.
	 */
	public static ProfileDetails readLCMSProfileDetails(int profileNo, String parentProfileName){
		
		// Decodes one LC-MS record. The folder is opened with the current mode, which its marker
		// file may still switch, and that mode's map is consulted; a missing entry returns null.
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
			
			
			// Records above 128 bytes get a buffer twice their size; the file read fills only the
			// recorded length.
			if(byteBuffer.capacity() < numberOfBytesToRead){
				
				byteBuffer = ByteBuffer.allocate(numberOfBytesToRead * 2);
				
			}
			else{
				
				byteBuffer.clear();
				
			}
			
			if(itsIsPeaklistAlignment){
				
				itsAlignedPeaklistRaf.seek(aProfileScanDetails.getProfileDetailsOffSet());
				itsAlignedPeaklistRaf.read(byteBuffer.array(), 0, numberOfBytesToRead);
				// The hits side file lives next to the data file of the store that was selected.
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
			
			// The leading type byte picks the layout and is also kept in itsMSLevel for
			// getMSLevelForPCA.
			msLevel = byteBuffer.get();
			
			itsMSLevel = msLevel;
			
			// Type 0 has no matched-file count and ignores the hits file; every peak gets 0 hits.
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
						
						// Fields are read in the order writeLCMSProfileDetailsFile put them: m/z,
						// intensity, count and charges, retention time, row index, then
						// length-prefixed strings.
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
						// Reset after each add so one peak's text cannot carry over to the next
						// peak.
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
						// Only positive lengths read bytes; the -1 written for a null label reads
						// back here as "".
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
						// Aligned type-0 records carry a base file name; a length of 0 or -1 gives
						// "".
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
						// Detection type-0 records carry no base file name, so every peak gets
						// null.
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
				// Type 1 reads hit counts from the side file when it exists; without it, every
				// peak gets 0.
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
								
								// In this branch the -1 marker restores a null label, unlike type
								// 0.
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
							// The matched MS/MS file count is the last field of an aligned type-1
							// peak.
							matchMSMSCountList.add(Integer.valueOf(byteBuffer.getShort()));
							numberOfHitsList.add(new Integer(0));
							
						}
						
					}
					else{
						
						// Detection records hold no per-peak base name; the name read from the
						// marker file is given to every peak.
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
					
					// The whole hits file is read at once; counts are then consumed one int per
					// peak in record order.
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
							// One hit count is taken per peak, in step with the record.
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
				
				// Any other type byte is decoded as the short type-2 layout with zero hits and
				// without retention-time or string lists.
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
			
			theException.printStackTrace();
			
		}
		// An exception after the object was created returns it without lists, because the setters
		// run last.
		return aProfileDetails;
		
	}
	
	/**
	 * Writes the marker: one line with the aligned key and true, or, for detection folders, a
	 * false line followed by the base-name key and the name. readLCMSPeakBaseFileNameFile parses
	 * this same layout.
	 */
	private static void writeLCMSPeakbaseFileNameFile()
	{
		BufferedWriter aWriter = null;
		try
		{
			aWriter = new BufferedWriter(new FileWriter(itsLCMSPeakBaseFileNameFile));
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
	
	/**
	 * Sets the mode from the marker: the text after the first '=' on line one decides, and
	 * anything but "false" in any case means aligned and clears the base name. For false, the
	 * second line's text after its first '=' becomes the detection base name. A line without '='
	 * is used whole because indexOf gives -1.
	 */
	private static void readLCMSPeakBaseFileNameFile() 
	{
		BufferedReader aBufferedReader = null;
		try
		{
			aBufferedReader = new BufferedReader(new FileReader(itsLCMSPeakBaseFileNameFile));
			String isAlignedString = aBufferedReader.readLine().trim();
			String aBaseFileName = "";
			isAlignedString = isAlignedString.substring(isAlignedString.indexOf('=')+1, isAlignedString.length());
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
			// A missing or unreadable marker prints the trace and leaves mode and base name
			// unchanged.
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
		// Fetches an entry from the in-memory maps without opening anything. Without the filter
		// flag, aligned picks the LC-MS map and non-aligned the raw-data map; with it, aligned
		// picks the aligned map and non-aligned the LC-MS map. Null when that map holds no such
		// profile.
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
		// Opens the named PCA folder first, which does nothing when it is current, then looks the
		// entry up; a null folder name throws at trim.
		ProfileScanDetails aProfileScanDetails = null;
		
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
		// Closes the open raw-data, LC-MS, aligned and PCA data files and clears their folder
		// paths. No map is written here, so unsaved entries are lost; the raw-data map is dropped
		// only when its stream was open. Data-point and MS search result streams are left as they
		// are.
		try
		{
			if(itsProfileDetailsRaf!=null)
			{
				itsProfileDetailsRaf.close();
				itsProfileDetailsRaf = null;
				itsProfileScanDetailsMap = null;
			}
			// Cleared even when no stream was open, so the next openProfileDetailsStream always
			// reloads.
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
	
	/**
	 * Deletes an LC-MS folder named by the profile number. The folder's marker sets the mode
	 * first, then the open stream of that kind is closed, whichever folder it belongs to, and its
	 * path cleared before the tree is removed. The mode flag stays as the marker left it.
	 */
	public static void deleteLCMSProfileDetails(int theProfileNo) 
	{
		try
		{
			String aParentFolderPath = itsLCMSProfileDetailsFolderPath+FILE_SEP+theProfileNo;
			itsLCMSPeakBaseFileNameFile = new File(aParentFolderPath+FILE_SEP+FileBundle.getValue("PEAK_BASE_FILE_NAME_FILE"));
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
		// Same switching rule as openProfileDetailsStream, for the PCA store: null or the current
		// folder returns at once, otherwise the folder is created, its map loaded and its data
		// file opened after closing the previous one.
		try
		{
			String aCurrentProfileDetailsFolderPath = "";
			if(theFolderName==null)
			{
				return;
			}
			aCurrentProfileDetailsFolderPath =  itsPCAProfileDetailsFolderPath+FILE_SEP+theFolderName;
			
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
		// Writes the PCA map, closes the data file and deletes a folder whose file is empty;
		// clearing the path makes the next open reload from disk.
		writeProfileScanDetailsMapFile(itsPCAProfileScanDetailMap, itsPCAFileFolderPath);
		long aProfileDetailsFileLength = 0l;
		try
		{
			if(itsPCAProfileDetailsRaf!=null)
			{
				aProfileDetailsFileLength = itsPCAProfileDetailsRaf.length();
				itsPCAProfileDetailsRaf.close();
				itsPCAProfileDetailsRaf = null;
			}
			/*if the fileLength is 0l then delete the folder and its contents which was created*/
			if(!itsPCAFileFolderPath.equals("") && aProfileDetailsFileLength==0l)
			{
				deleteProfileDetailsFolder(itsPCAFileFolderPath);
			}
			itsPCAFileFolderPath = "";
		}
		catch (IOException theEx) 
		{
			theEx.printStackTrace();
		}
	}

	/**
	 * Returns the type byte of the record last decoded by readLCMSProfileDetails, or 0 before any
	 * read.
	 */
	public static int getMSLevelForPCA() 
	{
		return itsMSLevel;
	}

	/**
	 * Reads the aligned map directly; the aligned folder must already be open for the entry to be
	 * there.
	 */
	public static ProfileScanDetails getProfileScanDetailsObjForPCALoading(int theProfileNo) 
	{
		return itsAlignedPeaklistProfileScanDetailMap.get(theProfileNo);
	}

	/**
	 * Appends a copy of an LC-MS profile to the open PCA data file, using the layouts and type
	 * bytes of the aligned LC-MS records, and maps theProfileNo to it. Every branch writes exactly
	 * theExtraBytes bytes, so the caller passes the full record size, type byte included. A hits
	 * file is then written to the PCA folder even if the record write failed.
	 */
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
			
			// The record starts at the current end of the PCA data file.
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
				
				// Type byte 0, as in the LC-MS files, so readPCAProfileDetails can pick the
				// layout.
				aBuffer.put((byte) 0);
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
					// The matched MS/MS file count ends each type-1 peak, after the base file
					// name.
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
			// Bytes-to-read is the backing array length: theExtraBytes when that exceeds 128,
			// otherwise 128.
			aProfileScanDetails.setProfileDetailsBytesToRead(aPCADataArray.length);
			
			itsPCAProfileDetailsRaf.seek(aOffSet);
			itsPCAProfileDetailsRaf.write(aPCADataArray, 0, aNumOfBytes);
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
    

    /**
     * Appends a PCA record with the aligned layouts, sizing it from the peak count: levels 0 and 1
     * reserve 36 bytes per peak plus theExtraBytes plus 2, where theExtraBytes covers charge and
     * string bytes; other levels use theExtraBytes alone, which then covers the type byte and
     * every peak byte. Example: 3 peaks with 20 extra bytes give 3*36 + 20 + 2 = 130.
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
                // First part: 17 bytes per peak for m/z, intensity and the count byte, plus
                // theExtraBytes and 2 spare bytes.
                aNumOfBytes = aNumOfBytes + (aTotalSize * (8 * 2)) + (aTotalSize * 1) + theExtraBytes + 2;

                aRetentionTimeList = theProfileDetails.getRetentionTimeList();
                aCEFAdductList = theProfileDetails.getCEFAdductList();
                anIonTypeList = theProfileDetails.getIonTypeList();
                aBaseFileNameList = theProfileDetails.getBaseFileNameList();
                anIsoTopicLevelList = theProfileDetails.getIsotopeLabelList();
                aMatchedMSMSDataFileCountList = theProfileDetails.getMatchedMSMSDataFileCountList();
                aRowIndexList = theProfileDetails.getRowIndexList();

                // Adds 8 for retention time, 3 string-length bytes, 4 for the row index and 2 for
                // the base-name length per peak; the branches below add 2 more per peak.
                aNumOfBytes =  aNumOfBytes + (aTotalSize * 8) + (aTotalSize * 3) + (aTotalSize * 4)
                                + (aTotalSize * 2);
            } else{
                aNumOfBytes += theExtraBytes;
            }
            
            // Sized exactly; the branches for levels 0 and 1 grow it to their larger total, so the
            // buffer always ends up aNumOfBytes long.
            aBuffer = ByteBuffer.allocate(aNumOfBytes);
            
            aOffSet = itsPCAProfileDetailsRaf.length();

            // The leading byte of each record marks its layout: 0, 1 or 2
            if(theMSLevel == 0)
            {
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
            
            byte[] aPCADataArray = aBuffer.array();
            
            aProfileScanDetails = new ProfileScanDetails();
            
            aProfileScanDetails.setSize(aTotalSize);
            aProfileScanDetails.setProfileDetailsOffSet(aOffSet);
            // Because the buffer is exactly aNumOfBytes long, bytes-to-read here equals what is
            // written.
            aProfileScanDetails.setProfileDetailsBytesToRead(aPCADataArray.length);
            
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
	
	/**
	 * This method will be used to read PCA profile details from temp file
	 * for specified input parameters
	 * @param theProfileNo [int] [Input Parameter] Profile no
	 * @param thePCAFolderName [String] [Input Parameter] PCA Folder name
	 * @return profileDetails [ProfileDetails] Profile details object
	 */
	public static ProfileDetails readPCAProfileDetails(int theProfileNo, String thePCAFolderName)
	{
		// Decodes one PCA record, opening the named folder first; null when the profile has no
		// entry. Type 0 gives zero hits and "" for null strings, type 1 reads hits from the side
		// file when present and restores null isotope labels, and other types give only m/z,
		// intensity and charges.
		ProfileDetails profileDetails = null;
		
		ProfileScanDetails profileScanDetails = null;
		
		try
		{
			
			openPCAProfileDetailsStream(thePCAFolderName.trim());
						
			// Get profile scan details for specified profile no
			profileScanDetails = itsPCAProfileScanDetailMap.get(theProfileNo);
			
			if(profileScanDetails == null)
			{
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
				// Records above 128 bytes get a buffer twice their size.
				buffer = ByteBuffer.allocate(numOfBytesToRead*2);
			}                  
			else           
			{      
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
	        // The hits side file is named by profile number inside the current PCA folder.
	        noOfHitsFile = new File(itsPCAFileFolderPath+System.getProperty("file.separator")+theProfileNo +"_"+FileBundle.getValue("NO_OF_HITS_FILE")+DOT_SCAN);
	        
			profileDetails = new ProfileDetails();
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
				
				for (int i = 0; i < totalMzCount; i++)
				{
	                // Fields come in the writer's order: m/z, intensity, count and charges,
	                // retention time, row index, then length-prefixed strings.
	                mByZList.add(new Double(buffer.getDouble()));
	                intensityList.add(new Double(buffer.getDouble()));
	                chargeListSize = buffer.get();
	                subChargeList = new ArrayList<Integer>();
                
	                for(n=0; n<chargeListSize; n++)
	                {
	                	subChargeList.add(Integer.valueOf(buffer.get()));
	                }
	                        
	                chargeStateList.add(subChargeList);
	                retentionTimeList.add(new Double(buffer.getDouble()));
	                rowIndexList.add(new Integer(buffer.getInt()));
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
	                        
	                isotopicLevelList.add(isotopicLevel);
	                isotopicLevel = "";
	                // Type 0 never takes counts from the hits file.
	                noOfHitsList.add(new Integer(0));
	                baseFileNameLength = buffer.getShort();
	                
	                // Base file names of length 0 or -1 read back as "".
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
	            
	            if(noOfHitsFile.exists())
	            {	            	
	                RandomAccessFile noOfHitsRaf = new RandomAccessFile(noOfHitsFile, READ_WRITE_MODE);
	                int noOfHitsByteCount = (int)noOfHitsRaf.length();
	                ByteBuffer noOfHitsBuffer = ByteBuffer.allocate(noOfHitsByteCount);
	                noOfHitsRaf.seek(0);
	                noOfHitsRaf.read(noOfHitsBuffer.array(), 0, noOfHitsByteCount);
                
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
                        // One hit count per peak is taken from the side file in record order.
                        noOfHitsList.add(Integer.valueOf(noOfHitsBuffer.getInt()));
	                }
                 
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
	            		noOfHitsList.add(new Integer(0));
	            	}
	            }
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
					noOfHitsList.add(new Integer(0));
				}	
			}
            
	        profileDetails.setMByZList(mByZList);
	        profileDetails.setIntensityList(intensityList);
	        profileDetails.setChargeList(chargeStateList);
	        profileDetails.setNoOfHitsList(noOfHitsList);
	        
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
			theException.printStackTrace();
		}
		
		// An exception after the object was created returns it without lists, because the setters
		// run last.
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
		
		// Closes whichever PCA data file is open, clears the current path so the next open
		// reloads, then deletes the named folder tree.
		try
		{
			// Close profile details raf file
			if(itsPCAProfileDetailsRaf != null)
			{
				itsPCAProfileDetailsRaf.close();
				itsPCAProfileDetailsRaf = null;
			}
			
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
    			    // Recurses into each child; the directory itself is removed only if it ends up
    			    // empty, and the boolean results of File.delete are not checked, so failures
    			    // pass silently.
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
    	// Any failure, including a missing file or an unknown class, gives null;
    	// try-with-resources closes the stream.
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
		 // Returns false after printing the trace if creating or writing the file fails; an
		 // existing file is overwritten, not appended to.
		 try 
		 {
			 ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(theFilePath));
			 out.writeObject(theObject);
			 out.flush();
			 out.close();
		 }
		 catch (Exception e) 
		 {
			 e.printStackTrace();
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
			// The folder tree is removed with delete; failures are ignored.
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
	/**
	 * Deletes the named result folder under the PCA result-data folder, with all its contents;
	 * failures are ignored.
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
	 * Serializes a peak list to the LC-MS root, then the folder, then the id plus the object-file
	 * suffix, creating the folder. Serialization errors are printed, not thrown. The read-only
	 * data-point stream is then closed, which makes the next read reopen its file.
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
	 * Returns null when the file is missing or cannot be deserialized; an object of another class
	 * throws ClassCastException inside the try and also gives null.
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
	 * Same as readPeakListObjectFromFile, but reads the display-object file of the same peak list
	 * id.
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
	/**
	 * Deletes the serialized peak list; unless isForUpdatePeaklist is set, also deletes the
	 * data-point file named by theDataPointFileId.
	 */
	public static void deletePeakListObjectFile(int thePeakListID,String theLCMSFolderName,boolean isForUpdatePeaklist,int theDataPointFileId)
	 {
		
		String aCurrentProfileDetailsFolderPath =itsLCMSProfileDetailsFolderPath +FILE_SEP+theLCMSFolderName +FILE_SEP+ thePeakListID + FileBundle.getValue("PEAKLIST_OBJECT_DETAILS_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);		
		if(aFile.exists())
		{
			aFile.delete();
		}
		if(!isForUpdatePeaklist)
		{
			deletePeakDataPointFile(theDataPointFileId+"");
		}
	}
	/**
	 * Both data-point streams are closed before the delete, whichever file they hold, so this
	 * class no longer holds the file open.
	 */
	public static void deletePeakDataPointFile(String thePeakDataPointFileID)
	 {
		String aCurrentProfileDetailsFolderPath =itsDatapointFileFolderPath +FILE_SEP+thePeakDataPointFileID.trim()+FileBundle.getValue("PEAK_DATA_POINT_FILE");
		File aFile = new File(aCurrentProfileDetailsFolderPath);	
		if(aFile.exists())
		{
			closeDataPointStream();
			closeDataPointStreamForReadOnly();
			aFile.delete();
		}
	}
	/**
	 * Opens a new output file under the data-point folder, truncating any file of that name and
	 * creating the parent folder if missing. A null name leaves the current stream as it is.
	 */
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
			itsFileOutputStream = new FileOutputStream(aCurrentProfileDetailsFolderPath);
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

	// Writes one 20-byte record: int scan number, double m/z, double intensity.
	public static void writeDataPointStream(int theScanNo,List theProfileDetails) {
		// theProfileDetails holds the m/z at index 0 and the intensity at index 1, both Doubles;
		// the stream is flushed after every record so a crash loses at most the one being written.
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
	/**
	 * The field keeps the closed stream until openDataPointStream replaces it.
	 */
	public static void closeDataPointStream() {
		try {
			if(itsFileOutputStream != null)
				itsFileOutputStream.close();
		} catch (IOException theEx) {

			theEx.printStackTrace();
		}
	}

	/**
	 * Copies a base peak list's data-point file from the LC-MS root to the PCA root once: a
	 * destination that already has content is kept. Ids of 0 or less do nothing, and a missing
	 * source throws FileNotFoundException to the caller.
	 */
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
		 // File.length is 0 for a missing file as well, so both a new and an empty destination
		 // receive the copy.
		 if(aDestinationFileFile.length()<=0)
		 {
			 FileOutputStream aFileOutputStream=new FileOutputStream(aDestinationFileFile);
			 StreamCopy aStreamCopy=new StreamCopy();
			 aStreamCopy.copy(aFileInputStream, aFileOutputStream);
			 aFileOutputStream.close();
		 }
		 aFileInputStream.close();
		 
	}
	/**
	 * Reopens only when a different file name is requested, so consecutive reads of one file share
	 * the stream and seek within it.
	 */
	public static void openDataPointStreamInReadMode(String theFileName,boolean isForLCMSNode) {
		try {
			String aCurrentProfileDetailsFolderPath = "";
			if (theFileName == null) {
				return;
			}
			if(!theFileName.equals(itsRandomFileName))
			{
				aCurrentProfileDetailsFolderPath = itsDatapointFileFolderPath+FILE_SEP + theFileName;
				if (itsDataPointsRaf != null)
				itsDataPointsRaf.close();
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
		// Reads theScanCount records starting at theOffset, e.g. 3 scans at offset 40 read bytes
		// 40 to 99. The map keeps file order by scan number, and a repeated scan number keeps the
		// last point. A failure returns the points decoded so far, without a trace.
		LinkedHashMap<Integer,DataPoint> aScanDataPointMap=null;
		int aScanNumber =0;
		double aMz=0.0;
		double aIntensity=0.0;
		DataPoint aDataPoint=null;
		ByteBuffer aBuffer=null;
			try
			{
				aScanDataPointMap=new LinkedHashMap<Integer,DataPoint>();
				int aNumOfBytesToRead=theScanCount*20;
				aBuffer=ByteBuffer.allocate(aNumOfBytesToRead);
				itsDataPointsRaf.seek(theOffset);
				itsDataPointsRaf.read(aBuffer.array(),0,aNumOfBytesToRead);	
				
				for(int i=0;i<theScanCount;i++)
				{
					aScanNumber=aBuffer.getInt();
					aMz=aBuffer.getDouble(); 
					aIntensity=aBuffer.getDouble();
					// An m/z of exactly -1 stores null, so the scan stays in the map without a
					// point.
					if(aMz!=-1)
					{
						aDataPoint=new SimpleDataPoint(aMz,aIntensity);
					}
					else
					{
						aDataPoint=null;
					}
					aScanDataPointMap.put(aScanNumber,aDataPoint);
				}  
				
			}catch(Exception e)
			{
	
			}
		
		
		return aScanDataPointMap; 
	}
	/**
	 * Clears the cached name so the next openDataPointStreamInReadMode reopens even the same file.
	 */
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
	 * Builds a display copy of a peak list: each row gets its id, highlight color, CID, fold
	 * change, m/z and RT ranges, p-value and empty-peak response map, and each present peak is
	 * wrapped with its fields copied. Every row is cast to LCMSPeakListRow.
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
			// Raw data files without a peak in this row are skipped, so the display row has peaks
			// only where the source row had them.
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
	 * Removes the named folder under the PCA aligned-peak-list folder with all its contents;
	 * failures are ignored.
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
	 * Recursive copy: folders are created one level at a time with mkdir as the walk reaches them,
	 * and files are copied byte for byte, overwriting. Each call catches its own errors, so a
	 * failed entry is printed and its siblings are still copied.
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
	 * Copies in 1024-byte chunks and overwrites out; exceptions pass to the caller.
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

	/**
	 * Reads the chromatogram chart info from the given file; if it does not exist yet,
	 * builds it from the profiles of the raw data files and the peaks, and stores it.
	 */
	public static ChromatogramChartInfo readChromatogramChartInfo(PeakList thePeakList, String theFilePath, MSProfileModule theMSProfileModule, String thePeakListType) {
		
		// Returns the cached chart info at theFilePath when it can be read; otherwise builds it
		// and saves it there. Building takes, per raw data file, its profile rows from the
		// database (numbers, MS levels, TIC, BPC, retention times) and their retention-time span,
		// then widens the m/z and retention-time spans with every peak of the list.
		ChromatogramChartInfo aChromatogramChartInfo = null;		
		File aChromatogramChartInfoFile = new File(theFilePath);
		if(!aChromatogramChartInfoFile.getParentFile().exists())
			aChromatogramChartInfoFile.getParentFile().mkdirs();		
		Object aObj = readObjectFromFile(theFilePath);
		double aRetentiontime = 0.0;		
		if(aObj == null) {
			Map<String, ChromatogramChartData> aFileName_ChartData_Map = new LinkedHashMap<String, ChromatogramChartData>();
			for(int k = 0; k < thePeakList.getRawDataFiles().length; k++) {
				String aPeakListName = thePeakList.getRawDataFiles()[k].getName();
				String aRawDataFileName;
				// With several files the raw data file name is the peak list file name up to its
				// last "_", e.g. "run1_3" gives "run1".
				if(thePeakList.getRawDataFiles().length > 1)	//normal Alignment
					aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
				else {
					//For a single raw data file the name is split at "_" only for the "PeakListType" type
					if(thePeakListType.equals("PeakListType"))
						aRawDataFileName = aPeakListName.substring(0, aPeakListName.lastIndexOf("_"));
					else 				
						aRawDataFileName = thePeakList.getRawDataFiles()[k].getName();
					// With a single file the map key becomes the peak list's own name, and the
					// peak loop below looks entries up with that same key.
					aPeakListName = thePeakList.getName();
				}
				/* Step of collecting the profile data of the raw data file */		
				List<Integer> aProfileNoList = new ArrayList<Integer>();
				List<Integer> aMSLevelList = new ArrayList<Integer>();
				List<Double> aRetentionTimeList = new ArrayList<Double>(); 
				List<Double> aTICList = new ArrayList<Double>();
				List<Double> aBPCList = new ArrayList<Double>();
				ChromatogramChartData aChromatogramChartData = new ChromatogramChartData();
				// A null ResultSet adds no map entry for this file.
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
							// A start of 0 or less counts as unset, so the first positive
							// retention time opens the span; e.g. 2.5, 1.0 and 3.0 give start 1.0
							// and end 3.0.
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
						// Looked up with the same key chosen in the first loop.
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
			// Saved so the next call can load it instead of querying again; a write failure only
			// prints and the built object is still returned.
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
		// Removes one character from each end when both brackets appear anywhere in the text, then
		// splits on theToken. Tokens that do not parse add Integer 0, not a Double, e.g. "[1.5,
		// x]" with "," gives [1.5, 0]. Null input gives an empty list.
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
					aList.add(Double.parseDouble(aToken.trim()));					
				} catch(Exception e) {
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
		// Same rules for integers, e.g. "[1, x, 3]" with "," gives [1, 0, 3].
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
		// Read-write mode always opens the profile's result file anew, creating the result folder
		// if needed; other modes return early when that file is already open. The previous stream
		// is closed before the new one opens.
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
			if(itsMSSearchResultsRaf != null) {
				itsMSSearchResultsRaf.close();
			}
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
		// Writes every result entry as 24 bytes: int metabolite number, double theoretical m/z,
		// double delta mass, int index value. theResultsList holds groups, each a list of four
		// parallel lists; theTotalBytes must equal 24 times all entries. The stream is opened and
		// closed around the write.
		openMSDataSearchResultsStream(theProfileNo, Utility.READ_WRITE_MODE);
		try {
			List aResult = new ArrayList();
			List aMetaboliteNoList = new ArrayList();
			List aTHEORETICALMBYZ_LIST = new ArrayList();
			List aDELTAMASS_LIST = new ArrayList();			
			List aINDEX_VALUE_LIST = new ArrayList();
			

			// The freshly opened stream starts at position 0, so results are written from the
			// start of the file.
			ByteBuffer aSearchResultBuffer = ByteBuffer.allocate(theTotalBytes);
			int aTotalNoOfResults = 0;			
			//Each result entry: metabolite no, theoretical m/z, delta mass, index value
			for(int aResultIndex = 0; aResultIndex < theResultsList.size(); aResultIndex++) {
				aResult = (List) theResultsList.get(aResultIndex);				
				aMetaboliteNoList = (List) aResult.get(0);
				aTHEORETICALMBYZ_LIST = (List) aResult.get(1);				
				aDELTAMASS_LIST  = (List) aResult.get(2);				
				aINDEX_VALUE_LIST = (List) aResult.get(3);								
				for(int aIndex = 0; aIndex < aMetaboliteNoList.size(); aIndex++) {
					aSearchResultBuffer.putInt((Integer) aMetaboliteNoList.get(aIndex));					
					aSearchResultBuffer.putDouble((Double) aTHEORETICALMBYZ_LIST.get(aIndex));
					aSearchResultBuffer.putDouble((Double) aDELTAMASS_LIST.get(aIndex));
					aSearchResultBuffer.putInt((Integer)aINDEX_VALUE_LIST.get(aIndex));
				}
			}		
			byte[] aSearchResultBufferArray = aSearchResultBuffer.array();
			// The whole buffer is written, so capacity beyond the entries reaches the file as zero
			// bytes.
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
		// Reads theTotalBytes bytes from theBytesOffSet as 24-byte entries, e.g. offset 48 and 72
		// bytes give entries 2 to 4 counted from 0. The stream stays open, so further reads of the
		// same profile reuse it.
		openMSDataSearchResultsStream(theProfileNo, READ_MODE);
		List aResultList = new ArrayList();
		try {
			List aMetaboliteNoList = new ArrayList();
			List aTHEORETICALMBYZ_LIST = new ArrayList();
			List aDELTAMASS_LIST = new ArrayList();			
			List aINDEX_VALUE_LIST = new ArrayList();
			int aSingleDataSize = 24;
			ByteBuffer aSearchResultBuffer = ByteBuffer.allocate(theTotalBytes);
			// Integer division drops a trailing partial entry.
			int aTotalNoOfResults = theTotalBytes / aSingleDataSize;
			//Seek the position in the file from where the chunck of data needs to be read
			itsMSSearchResultsRaf.seek(theBytesOffSet);			
			//Read the chunk of data into a bytebuffer
			itsMSSearchResultsRaf.read(aSearchResultBuffer.array(), 0, theTotalBytes);
			//The fetch type decides which values of each entry are kept
			for(int aResultIndex = 0; aResultIndex < aTotalNoOfResults; aResultIndex++) {								
				// Fetch types keep: 0 all four fields, 1 metabolite number and delta mass, 2
				// metabolite number only, 3 index value only. Each of these consumes all 24 bytes
				// so the next entry stays aligned; an unknown fetch type consumes nothing and the
				// lists stay empty.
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
			// The four lists are always returned in this order, with unrequested ones empty.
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
		// Deletes the profile's result file, or the contents of a folder at that path and then the
		// folder. Whatever result stream is open is closed first; a failed delete is silently
		// ignored.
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
			// Only peaks at or below the precursor m/z are copied into the caller's filtered
			// lists; without that option both whole lists are copied.
			double aPrecursorIonMZValue;
			if(theMSMSDataSearchParameters.getDBSourceList() != null)//patch for DB Source
				aPrecursorIonMZValue = theMSMSDataSearchParameters.getPrecursorIonMzValue();
			else//for Query Data
				aPrecursorIonMZValue = theMSMSDataSearchParameters.getExperimentalPrecursorIonMzValue();
			for(int i = 0; i < theMBYZList.size(); i++) {
				if((Double)theMBYZList.get(i) <= aPrecursorIonMZValue) {
					theFilteredMZList.add(theMBYZList.get(i));
					theFilteredIntensityList.add(theIntensityList.get(i));
				}
			}
		} else {
			theFilteredMZList.addAll(theMBYZList);
			theFilteredIntensityList.addAll(theIntensityList);
		}
		/* A relative threshold is a percentage of the maximum intensity value of the peak-data */
		double aThresholdIntensity = 0;
		// The maximum comes from the filtered intensities, so an empty filtered list throws
		// NoSuchElementException to the caller. Example: relative threshold 5 with maximum 2000
		// gives 100.
		double aMaxIntensityValue = Double.parseDouble(Collections.max(theFilteredIntensityList).toString());
		if(theMSMSDataSearchParameters.getIsThresholdRelativeIntensity()) {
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
		// Serializes the aligned peak list to the normalization-results file inside the named PCA
		// result folder, creating the folder.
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
		// Null when the file is missing or unreadable; an object of another type throws
		// ClassCastException here, outside any catch.
		PeakList aPCANormalizationResultsPeakListObject = (PeakList) readObjectFromFile(aCurrentPCAProfileFolderPath);
		return aPCANormalizationResultsPeakListObject;
	}
	
	/**
	 *  Deleting Peaklist for read count  of PCA
	 */
	public static void deletePeakListForPCANormalizationResultsData(String theFolderName) {
		// Only the normalization-results file is removed, not the result folder around it.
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
		// Returns the smoothed list, or the input list when smoothing fails.
		Smoothing aSmoothingActivity = null;
		PeakList aPeakList = thePeakList;
		try {			
			aSmoothingActivity = new Smoothing(aPeakList,  theSmoothFilterWidth);
			aSmoothingActivity.performSmoothing();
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
		// Every exception, including a result that is not an LCMSPeakList, is swallowed and the
		// input list is returned.
		Deconvolution aDeconvolutionActivity = null;
		PeakList aPeakList = thePeakList;
		try {
			PeakResolver aPeakResolver = new SavitzkyGolayPeakDetector();			
			aDeconvolutionActivity = new Deconvolution(aPeakList,theLCMSDataAnalysisParameter, true, aPeakResolver);
			aDeconvolutionActivity.performDeconvolution();
			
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
		// Deletes files named simmet*.scans in the system temp folder that this process can write
		// and lock. tryLock returns null when another program holds a lock on the file; closing
		// the RandomAccessFile releases the lock before the delete. An IOException ends the sweep
		// silently.
		try {
			String FILE_SEPARATOR = System.getProperty("file.separator");
			String USER_DIR = System.getProperty("user.dir");
			String aTempFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMP_FOLDER") + FILE_SEPARATOR;
			File tempDir = new File(System.getProperty("java.io.tmpdir"));
			
			File[] remainingTmpFiles = tempDir.listFiles(new FilenameFilter() {
				public boolean accept(File dir, String name) {
					return name.matches("simmet.*\\.scans");
				}

			});
			if (remainingTmpFiles == null)
				return;
			
			for (File remainingTmpFile : remainingTmpFiles) {
				if (remainingTmpFile.canWrite()) {
					RandomAccessFile rac = new RandomAccessFile(remainingTmpFile, "rw");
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


	/**
	 * Finds the isotope cluster of a precursor in its parent scans. Peaks of every parent scan
	 * within the isotope window are collected with their first charge and averaged by
	 * AverageScans; the most intense averaged peak within tolerance of the precursor becomes the
	 * target, and IsotopicClusterAlgo groups the cluster from it. Returns null when no peak falls
	 * in the window, grouping finds nothing or an error occurs.
	 */
	public static MonoisotopeCorrectionInfo getMonoisotopeCorrectionInfoObject(List<Integer> parentScanNoList, Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMap, IsotopeGroupingParameters rawDataIsotopeGroupingParameter, double precursorMz, int defaultChargeState, boolean isRawDataIsotopeGrouping) {
		MonoisotopeCorrectionInfo correctionInfoObjectL = null;
		try {
			final List<AverageDataPoint> averageDataPointListL = new ArrayList<>();
			// The window reaches the maximum isotope count times 1.0033, divided by the charge, on
			// each side of the precursor.
			final double[] mzRangeL = getMzRangeForIsotopeGrouping(precursorMz, defaultChargeState, rawDataIsotopeGroupingParameter.getMaximumIsotopicPeakValue());
			final double startMzL = mzRangeL[0],
					endMzL = mzRangeL[1];
			double targetMzL = 0d,
					targetIntensityL = 0d;
			int targetChargeStateL = defaultChargeState;
			Integer parentScanNoL;
			LoadScanMZIntensityData parentLoadScanMzIntensityDataL;
			List parentMzListL,
					parentIntensityListL,
					parentChargeStateListL;
			double parentMzL,
					parentIntensityL;
			AverageDataPoint scanDataInformationL;
			int chargeStateL;
			List<Integer> chargeStateListL;
			for(int parentScanNumberIndexL = 0; parentScanNumberIndexL < parentScanNoList.size(); parentScanNumberIndexL++) {
				parentScanNoL = parentScanNoList.get(parentScanNumberIndexL);
				parentLoadScanMzIntensityDataL = parentScanNoDataObjectMap.get(parentScanNoL);
				// Missing parent scans are skipped, and a precursor of 0 or less collects nothing,
				// which ends in null.
				if(parentLoadScanMzIntensityDataL != null && precursorMz > 0d) {
					parentMzListL = parentLoadScanMzIntensityDataL.getMbyZList();
					parentIntensityListL = parentLoadScanMzIntensityDataL.getIntensityList();
					parentChargeStateListL = parentLoadScanMzIntensityDataL.getChargeStateList();
					for(int indexL = 0; indexL < parentMzListL.size(); indexL++) {
						parentMzL = (double)parentMzListL.get(indexL);
						if(parentMzL >= startMzL && parentMzL <= endMzL) {
							parentIntensityL = (double)parentIntensityListL.get(indexL);
							// Only the first charge of each raw peak is kept; a peak with an empty
							// charge list throws and the method returns null.
							chargeStateL = (int)((List)parentChargeStateListL.get(indexL)).get(0);
							chargeStateListL = new ArrayList<>();
							chargeStateListL.add(chargeStateL);
							scanDataInformationL = new AverageDataPoint(parentMzL, parentIntensityL, 1d, chargeStateListL);
							averageDataPointListL.add(scanDataInformationL);
						}
					}
				}
			}
			if(averageDataPointListL.size() > 0) {
				final int intensityOptionL = 1;
				final String toleranceUnitL = rawDataIsotopeGroupingParameter.getPrecursorMzToleranceUnit();
				final double errorToleranceL = rawDataIsotopeGroupingParameter.getPrecursorMzToleranceValue();
				final boolean isAveragingWithChargeStateL = true;
				final AverageScans averageSonarScansL = new AverageScans(averageDataPointListL, intensityOptionL, toleranceUnitL, errorToleranceL, isAveragingWithChargeStateL);
				averageSonarScansL.performAveraging();
				final List<AverageDataPoint> dataPointListAfterAveragingL = averageSonarScansL.getAveragedDataListWithChargeState();
				final double[] mzArrayL = new double[dataPointListAfterAveragingL.size()];
				final double[] intensityArrayL = new double[dataPointListAfterAveragingL.size()];
				final int[] chargeStateArrayL = new int[dataPointListAfterAveragingL.size()];
				AverageDataPoint averageDataPointL;
				double divisorL = 1d;
				if(MenuBundle.getValue("PPM").equals(toleranceUnitL)) {
					// For ppm, multiplying the m/z difference by 10^6 / precursor converts it to
					// ppm, e.g. precursor 500 and difference 0.002 give 4 ppm. Every other unit
					// compares the raw difference.
					divisorL = 1000000d / precursorMz;
				}
				final DecimalFormat intensityFormatterL = new DecimalFormat("#.0####");
				boolean isToBeReadChargeStateFromRawDataForProductIonsL = rawDataIsotopeGroupingParameter.getIsToBeReadProductIonChargeStateFromRawData();
				for(int i = 0; i < dataPointListAfterAveragingL.size(); i++) {
					averageDataPointL = dataPointListAfterAveragingL.get(i);
					mzArrayL[i] = averageDataPointL.getMz();
					// Intensities pass through the pattern "#.0####", so at most five decimals
					// remain before comparison and grouping.
					intensityArrayL[i] = Double.parseDouble(intensityFormatterL.format(averageDataPointL.getIntensity()));
					chargeStateListL = averageDataPointL.getChargeState();
					if(isToBeReadChargeStateFromRawDataForProductIonsL) {
						// Charges are passed on only when product-ion charges are read from the
						// raw data; otherwise 0 is used for every point.
						chargeStateArrayL[i] = chargeStateListL.get(0);
					}
					else {
						chargeStateArrayL[i] = 0;
					}
					// Ties keep the earlier point because the test is strictly greater. The target
					// charge follows the chosen point only when this is not raw-data grouping;
					// otherwise defaultChargeState stays.
					if((Math.abs(mzArrayL[i] - precursorMz) * divisorL) <= errorToleranceL && intensityArrayL[i] > targetIntensityL) {
						targetMzL = mzArrayL[i];
						targetIntensityL = intensityArrayL[i];
						if(!isRawDataIsotopeGrouping) {
							targetChargeStateL = chargeStateArrayL[i];
						}
					}
				}
				final IsotopicClusterAlgo isotopicClusterAlgoL = new IsotopicClusterAlgo(mzArrayL, intensityArrayL, chargeStateArrayL, targetMzL, targetIntensityL, targetChargeStateL, rawDataIsotopeGroupingParameter);
				final boolean isAvailableGroupedDataL = isotopicClusterAlgoL.isotopeClusterAlgo();
				if(isAvailableGroupedDataL) {
					correctionInfoObjectL = new MonoisotopeCorrectionInfo();
					final List<Double> mzListAfterGroupingL = isotopicClusterAlgoL.getMz_M_PLUS();
					final List<Double> intensityListAfterGroupingL = isotopicClusterAlgoL.getIntensity_M_PLUS();
					final List<Integer> chargeStateListAfterGroupingL = isotopicClusterAlgoL.getChargeState_M_PLUS();
					correctionInfoObjectL.setMzList(mzListAfterGroupingL);
					correctionInfoObjectL.setIntensityList(intensityListAfterGroupingL);
					// The first grouped charge stands for the whole cluster.
					correctionInfoObjectL.setChargeState(chargeStateListAfterGroupingL.get(0));
					correctionInfoObjectL.setTargetMz(targetMzL);
					double totalIntensityOfIsotopicClusterL = 0d;
					// The cluster's total intensity is the plain sum of its grouped intensities.
					for(int i = 0; i < intensityListAfterGroupingL.size(); i++) {
						totalIntensityOfIsotopicClusterL = totalIntensityOfIsotopicClusterL + intensityListAfterGroupingL.get(i);
					}
					correctionInfoObjectL.setTotalIntensityOfIsotopicCluster(totalIntensityOfIsotopicClusterL);
				}
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		return correctionInfoObjectL;
	}

	/**
	 * @param rawDataIsotopeGroupingParameter --> (maximum isotopic peak value, precursor m/z tolerance unit, precursor m/z tolerance, whether to read product ion's charge state from raw data, ...)
	 */
	public static MonoisotopeCorrectionInfo prepareMonoisotopeCorrectionInfoObject(Map<Integer, List<Integer>> childAndParentScanNoListMap, Map<Integer, LoadScanMZIntensityData> parentScanNoDataObjectMap, IsotopeGroupingParameters rawDataIsotopeGroupingParameter, ScanData scanData, int scanNo) {
		// Looks up the parent scans of scanNo; without any, scanData is left unchanged and null is
		// returned. With a grouped cluster, the first grouped m/z and intensity and the cluster
		// charge replace the precursor values of scanData; otherwise a charge state of 0 is raised
		// to 1.
		MonoisotopeCorrectionInfo correctionInfoObjectL = null;
		try {
			final List<Integer> parentScanNoListL = childAndParentScanNoListMap.get(scanNo);
			if(parentScanNoListL != null) {
				final boolean isRawDataIsotopeGroupingL = true;
				correctionInfoObjectL = getMonoisotopeCorrectionInfoObject(parentScanNoListL, parentScanNoDataObjectMap, rawDataIsotopeGroupingParameter, scanData.getPrecursorMZ(), scanData.getDefaultChargeState(), isRawDataIsotopeGroupingL);
				if(correctionInfoObjectL != null && correctionInfoObjectL.getMzList().size() > 0) {
					scanData.setPrecursorMZ((Double)correctionInfoObjectL.getMzList().get(0));
					scanData.setPrecursorIntensity((Double)correctionInfoObjectL.getIntensityList().get(0));
					scanData.setDefaultChargeState(correctionInfoObjectL.getChargeState());
				}
				else if(scanData.getDefaultChargeState() == 0) {
					scanData.setDefaultChargeState(1);
				}
			}
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		return correctionInfoObjectL;
	}
	
	/**
	 * 
	 * @param targetMz
	 * @param targetChargeState
	 * @param highestMassIsotopePeak
	 * @return first array element is the start m/z and the other is the end m/z
	 */
	private static double[] getMzRangeForIsotopeGrouping(double targetMz, int targetChargeState, int highestMassIsotopePeak) {
		// Example: target 500, charge 2 and a highest isotope peak of 3 give a half-width of 3 *
		// 1.0033 / 2 = 1.50495, so the range is 498.49505 to 501.50495.
		if(targetChargeState == 0) {
			// A charge of 0 is treated as 1 so the division stays defined.
			targetChargeState = 1;
		}
		final double mzRange[] = new double[2];
		final double isotopeDistanceL = 1.0033;
		final double startMzL = targetMz - ((highestMassIsotopePeak * isotopeDistanceL ) / targetChargeState);
		final double endMzL = targetMz + ((highestMassIsotopePeak * isotopeDistanceL) / targetChargeState);
		mzRange[0] = startMzL;
		mzRange[1] = endMzL;
		return mzRange;
	}
	
	/**
	 * @param mz --> m/z value
	 * @param toleranceUnit --> PPM/Da/MDa
	 * @param toleranceValue --> tolerance value in double format
	 * @return first array element is lesser m/z value and the other is greater m/z value...
	 */
	public static double[] getMzToleranceRange(double mz, String toleranceUnit, double toleranceValue) {
		// The unit string is compared with the bundle's PPM and MDA labels; anything else is
		// treated as daltons.
		final double[] toleranceRangeL = new double[2];
		final double mzToleranceValueL = toleranceValue;
		boolean isPpmToleranceUnitL = false,
				isMdaToleranceUnitL = false;
		if(MenuBundle.getValue("PPM").equals(toleranceUnit)) {
			isPpmToleranceUnitL = true;
		}
		else if(MenuBundle.getValue("MDA").equals(toleranceUnit)) {
			isMdaToleranceUnitL = true;
		}
		double mzComparator1L = 0.0d,
				mzComparator2L = 0.0d;
		double divisorL;
		if(isPpmToleranceUnitL) {
			divisorL = 1000000d;
			// The ppm bounds divide rather than subtract, so the tolerance is measured relative to
			// each bound: 500 with 10 ppm gives about 499.99500005 and 500.00500005.
			mzComparator1L = (mz * divisorL) / (divisorL + mzToleranceValueL);
			mzComparator2L = (mz * divisorL) / (divisorL - mzToleranceValueL);
		}
		else if(isMdaToleranceUnitL) {
			divisorL = 1000d;
			// mDa: the tolerance is divided by 1000 before it is applied, e.g. 500 with 5 mDa
			// gives 499.995 to 500.005.
			mzComparator1L = ((mz * divisorL) - mzToleranceValueL) / divisorL;
			mzComparator2L = ((mz * divisorL) + mzToleranceValueL) / divisorL;
		}
		else {
			divisorL = 1d;
			// Daltons: plain minus and plus the tolerance, e.g. 500 with 0.01 gives 499.99 to
			// 500.01.
			mzComparator1L = ((mz * divisorL) - mzToleranceValueL) / divisorL;
			mzComparator2L = ((mz * divisorL) + mzToleranceValueL) / divisorL;
		}
		toleranceRangeL[0] = mzComparator1L;
		toleranceRangeL[1] = mzComparator2L;
		return toleranceRangeL;
	}

	/**
	 * Only requests a garbage collection; the JVM may ignore the request.
	 */
	public static void getGC() {
		System.gc();
	}

	/**
	 * @param pattern
	 * @return custom number format object with given pattern
	 */
	public static DecimalFormat getDecimalFormatInstance(final String pattern) {
		// Starts from a US-locale format, so a pattern applied to it keeps "." as the decimal
		// separator whatever the default locale.
		DecimalFormat decimalFormatL;
		decimalFormatL = (DecimalFormat)getNumberFormatInstance();
		decimalFormatL.applyPattern(pattern);
		return decimalFormatL;
	}

	/**
	 * This method returns a number format object which will have US locale.
	 */
	public static NumberFormat getNumberFormatInstance() {
		// US-locale formatter, unlike the shared default-locale itsNumFormat, so output and
		// parsing do not depend on the user's settings.
		return NumberFormat.getInstance(Locale.US);
	}

	/**
	 * Reads the rows-per-sheet count from the first line of a file in the working directory's data
	 * folder; a missing file, empty file or non-integer line keeps the default of 500000.
	 */
	public static int getNumberOfRowsPerSheetInXlsReport() {
		int noOfRowsL = 500000;
		final String filePathL = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("XLS_PER_SHEET_ROWS_COUNT_FILE_NAME");
		try(BufferedReader bfL = new BufferedReader(new FileReader(filePathL))) {
			noOfRowsL = Integer.parseInt(bfL.readLine().trim());
		}
		catch(Exception exception) {
			exception.printStackTrace();
		}
		return noOfRowsL;
	}

	/**
	 * @param content
	 * @param fieldDelimiter
	 * @return
	 */
	public static String getXlsTrimmedData(String content, String fieldDelimiter) {
		// Content of at most 32767 characters is returned unchanged. Longer text is cut at its
		// last delimiter, trimmed so it plus a final delimiter fits in 32767, and ends with that
		// delimiter. Example: 40000 characters with the last "," at 39990 become the first 32766
		// characters plus ",". Without a delimiter it is simply cut to 32767.
		String trimmedContent = content;
		if(content != null && content.length() > 32767) {
			System.err.println("The cell content (text) has more than 32767 characters...\nData: " + content);
			if(fieldDelimiter != null && content.lastIndexOf(fieldDelimiter) > 0) {
				trimmedContent = content.substring(0, content.lastIndexOf(fieldDelimiter));
			}
			trimmedContent = trimmedContent.substring(0, Math.min(trimmedContent.length(), 32767 - (fieldDelimiter != null ? fieldDelimiter.length() : 0)));
			if(fieldDelimiter != null) {
				trimmedContent = trimmedContent + fieldDelimiter;
			}
		}
		return trimmedContent;
	}

}
