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

public class Utility {

    public static String EQUAL_SIZE_FONT = "Courier New";

    /**
     * Set by filter to the entries it removed, joined by ", ".
     */
    public static String itsExistingSeqsStr = "";


    /**
     * Default-locale format shared by toLocaleStr and parseFloat, so both use the same separators.
     */
    public static NumberFormat itsNumFormat = NumberFormat.getInstance();






    private static RandomAccessFile itsProfileDetailsRaf = null;

    private static RandomAccessFile itsLCMSProfileDetailsRaf = null;

    private static RandomAccessFile itsAlignedPeaklistRaf = null;

    private static RandomAccessFile itsPCAProfileDetailsRaf = null;
    private static RandomAccessFile itsDataPointsRaf = null;

    private static RandomAccessFile itsMSSearchResultsRaf = null;

    private static Map<Integer , ProfileScanDetails> itsProfileScanDetailsMap = new LinkedHashMap<Integer , ProfileScanDetails>();
    private static Map<Integer , ProfileScanDetails> itsLCMSProfileScanDetailMap = new LinkedHashMap<Integer , ProfileScanDetails>();
    private static Map<Integer , ProfileScanDetails> itsAlignedPeaklistProfileScanDetailMap = new LinkedHashMap<Integer , ProfileScanDetails>();

    private static Map<Integer , ProfileScanDetails> itsPCAProfileScanDetailMap = new LinkedHashMap<Integer , ProfileScanDetails>();

    private static String itsRAWDataProfileDetailsFolderPath = "";
    private static String itsParentFileFolderPath = "";
    private static String FILE_SEP = System.getProperty("file.separator");
    private static String DOT_SCAN = FileBundle.getValue("DOT_SCAN_EXTENSION");
    private static String READ_WRITE_MODE = FileBundle.getValue("READ_WRITE_MODE");

    private static String itsLCMSProfileDetailsFolderPath = "";

    private static String itsLCMSParentFolderPath = "";

    private static String itsAlignedPeaklistFileFolderPath = "";
    private static String itsLCMSPeaklistDetectionBaseFileName = null;

    private static String itsPCAFileFolderPath = "";
    private static String itsPCAProfileDetailsFolderPath = "";
    private static String READ_MODE = FileBundle.getValue("READ_MODE");

    private static String itsDatapointFileFolderPath;

    private static String itsMSSearchResultsFolderPath = "";
    private static String itsMSSearchResultsFilePath = "";

    private static int LCMS_PEAK_LIST = 17;

    private static int itsMSLevel = 0;
    private static File itsLCMSPeakBaseFileNameFile = null;

    public static boolean itsIsPeaklistAlignment = false;


    private static FileOutputStream itsFileOutputStream = null;
    private static ObjectOutputStream itsObjectOutputStream = null;

    public static ByteBuffer itsProfileDetailsBuffer = ByteBuffer.allocate(128);
    private static String itsRandomFileName = "";

    /**
     * Changes theSecondList in place and returns that same list. Removed entries must be Strings
     * and are kept in itsExistingSeqsStr. For example, first [A, B] and second [B, C, A] leave [C]
     * and "B, A".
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

        // Drops the trailing ", " after the last removed entry. When nothing was removed, the text
        // stays empty.
        if (itsExistingSeqsStr.lastIndexOf(",") != -1) {
            itsExistingSeqsStr = itsExistingSeqsStr.substring(0 , itsExistingSeqsStr.lastIndexOf(","));
        }

        return theSecondList;
    }

    public static void writeToFile(String theString , String theFile) throws IOException {
        File aFile = new File(theFile);

        // Creates missing parent folders. Any existing file is overwritten, not appended to.
        if (!aFile.getParentFile().exists()) {
            aFile.getParentFile().mkdirs();
        }

        BufferedWriter aWriter = new BufferedWriter(new FileWriter(aFile));

        aWriter.write(theString);
        aWriter.close();
    }

    public static void setClipboardContents(String theSeq) {
        // A null text leaves the clipboard untouched.
        if (theSeq != null) {

            // grab the system clipboard using the Toolkit class
            StringSelection aContents = new StringSelection(theSeq);
            Toolkit.getDefaultToolkit().getSystemClipboard().setContents(aContents, aContents);
        }

    }

    public static String toLocaleStr(int theValue) {
        return itsNumFormat.format(theValue);
    }

    /**
     * Parses with the default-locale format, so grouping separators follow that locale.
     * Unparseable input is logged and yields 0.
     */
    public static float parseFloat(String theVal) {
        float aValue = 0f;
        try {
            aValue = itsNumFormat.parse(theVal).floatValue();
        }
        catch (Exception theExcp) {
            theExcp.printStackTrace();
        }
        return aValue;
    }

    public static String reverse(String theOligo) {
        StringBuffer aSB = new StringBuffer(theOligo);
        aSB.reverse();
        return aSB.toString();
    }

    /**
     * theVal is a fraction of the screen. For example, 0.5 on a 1080-pixel height gives 540,
     * truncated toward zero.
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

    public static void removeAllMNemonics(JDialog theDlg) {
        int aCompCount = theDlg.getContentPane().getComponentCount();

        for (int i = 0; i < aCompCount; i++) {
            // Every direct child of the content pane must be a JComponent, or this cast throws.
            JComponent aComp = (JComponent)theDlg.getContentPane().getComponent(i);
            removeMNemonics(aComp);
        }
    }

    public static void removeMNemonics(JComponent theComp) {
        Component[] aComp = theComp.getComponents();

        // Recurses into every nested JComponent, so labels and buttons at any depth get their
        // mnemonic overwritten.
        for (int i = 0; i < aComp.length; i++) {
            if (aComp[i] instanceof JLabel) {
                ((JLabel)aComp[i]).setDisplayedMnemonic(150);
            }
            else if (aComp[i] instanceof AbstractButton) {
                ((AbstractButton)aComp[i]).setMnemonic(150);
            }

            if (aComp[i] instanceof JComponent) {
                removeMNemonics((JComponent)aComp[i]);
            }
        }
    }

    public static String replace(String theStr , String theStrTo , String theStrBy) {
        int aLen = theStrTo.length();
        StringBuffer aBuff = new StringBuffer(theStr);
        int aStartIndex = -1;

        while (true) {
            // Each search starts one character after the previous match start. For example,
            // replace("a.b.c", ".", "-") gives "a-b-c".
            aStartIndex = aBuff.toString().indexOf(theStrTo , aStartIndex + 1);

            if (aStartIndex == -1) {
                break;
            }

            aBuff.replace(aStartIndex , aStartIndex + aLen , theStrBy);
        }

        return aBuff.toString();
    }

    public static String toString(List theList) {
        // An empty list is given a single -1 in the caller's own list, so the result is "(-1)"
        // rather than "()". [3, 5] gives "(3, 5)".
        if (theList.isEmpty()) {
            theList.add(new Integer( -1));
        }

        String aNosStr = theList.toString();
        aNosStr = aNosStr.replace('[' , '(').replace(']' , ')');

        return aNosStr;

    }

    /**
     * Null or malformed input yields 0, which cannot be told apart from a real 0.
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

    public static double getDoubleFromString(String theValue) {
        double aVal = 0.0;

        try {
            aVal = Double.parseDouble(theValue);
        }
        catch (Exception e) {
        }

        return aVal;
    }


    public static double calculateFragmentMZForGL(String theFragmentName,double theFragmentMass, double theAdductMass, double theHydrogenMass,int theOxygenNegativeCount,
                                                  int theNitrogenPositiveCount, int theSulphurPositiveCount, int theOxygenIncludedCount,boolean theIsPositiveAmmoniumAdduct,boolean theIsPositiveHydrogenAdduct,int theFragmentType){

        double aFragmentMZ = 0;
        // The name checks run before any type check, so an M or M-H2O fragment gets these formulas
        // whatever its fragment type.
        if(theFragmentName.trim().equals(MenuBundle.getValue("MASS_ABBREVIATION"))){
            aFragmentMZ = theFragmentMass + theAdductMass;// for M fragment add the adduct mass
        }else if(theFragmentName.trim().equals(MenuBundle.getValue("MASS_ABBREVIATION_WITH_WATERLOSS"))){
            //For Type 'M-H2O' fragment add the hydrogen mass
            aFragmentMZ = theFragmentMass + theHydrogenMass;
        }else if(theFragmentType == 7 || theFragmentType == 5){
            //No need for formatted and C13_Formatted molecules
            aFragmentMZ = theFragmentMass;
        }else if(theFragmentType == 14){
            aFragmentMZ = theFragmentMass - theHydrogenMass;
        }else if(theFragmentType == 15){
            aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
        }else if(theFragmentType == 4){
            aFragmentMZ = theFragmentMass + theAdductMass - theHydrogenMass;
        }else if(theFragmentType == 6){
            aFragmentMZ = theFragmentMass;
        }else{

            int aD1 = 1;
            int aD2 = 0;

            if(theIsPositiveHydrogenAdduct){
                if(theNitrogenPositiveCount > 0 || theSulphurPositiveCount > 0 ){
                    aD1 = 0;
                }
            }

            if(theIsPositiveAmmoniumAdduct){
                if(theOxygenNegativeCount > 0 ){
                    aD2= 1;
                }
            }

            // Worked example of the general case: mass 100, adduct 1, hydrogen 1, two negative
            // oxygens, one included oxygen and no adduct flags gives 100 + 2 + 1 + 1 = 104. A
            // positive hydrogen adduct with any positive nitrogen or sulphur drops the adduct
            // term, and a positive ammonium adduct with a negative oxygen subtracts one hydrogen.
            aFragmentMZ = theFragmentMass + ((theOxygenNegativeCount*theHydrogenMass) + (theOxygenIncludedCount*theHydrogenMass)) + (aD1 * theAdductMass )-(aD2 * theHydrogenMass);
        }
        return aFragmentMZ;
    }


    public static double calculateFragmentMZForFA(int theFragmentType,double theFragmentMass, double theAdductMass,double theFAAdductMass){

        double aFragmentMZ = 0;

        // Type 18 uses the bare mass, types 1 to 3 add the adduct mass, and every other type adds
        // the FA adduct mass.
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




    public static double calculateFragmentMZForST(int theFragmentType,double theFragMass, double theAdductMass, double theHydrogenMass,boolean theIsPositiveNH4Adduct,boolean theIsNegativeHAdduct){

        double aFragmentMZ = 0.0;

        if((theFragmentType == 23) || (theFragmentType == 24)
                || (theFragmentType == 25)){
            // For types 23 to 25, the positive NH4 adduct is tested first. It adds a hydrogen
            // instead of the adduct.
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


    public static List parseStringToList(String theMoleculeListString){
        List aMoleculeList = new ArrayList();
        StringTokenizer aStrTok = new StringTokenizer(theMoleculeListString,",");

        while(aStrTok.hasMoreTokens()){
            String aTemp = aStrTok.nextToken();
            // StringTokenizer skips empty tokens, so "1, 2,,3" gives [1, 2, 3]. A non-numeric
            // token throws NumberFormatException.
            aMoleculeList.add(new Integer(aTemp.trim()));

        }

        return aMoleculeList;

    }


    public static List getFileNamesList(File theFile){
        List aTemplateNamesList = new ArrayList();

        if(theFile.isDirectory()){

            String[] aFileNameArray = theFile.list();

            for(int i =0; i < aFileNameArray.length; i ++){
                // The extension is searched anywhere in the name, and the name is cut before its
                // last occurrence. A path that is not a directory gives an empty list.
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


    public static String getWindows_Default_ProgramFiles_Location(){
        String aWindowsEnvVariable_Name = "programfiles";
        String aProgramFilesLocation = System.getenv(aWindowsEnvVariable_Name);

        // Fall back to asking the command shell
        if (aProgramFilesLocation == null || aProgramFilesLocation.trim().length() == 0){
            aProgramFilesLocation = Utility.getWindows_Environment_Var_Value(aWindowsEnvVariable_Name);
        }

        // A value without a file separator is treated as unusable and replaced by the fixed
        // default.
        if (aProgramFilesLocation == null || !aProgramFilesLocation.contains(System.getProperty("file.separator"))){
            aProgramFilesLocation = "C://Program Files";
        }
        return aProgramFilesLocation;
    }

    public static String getWindows_Environment_Var_Value(String theWindowsEnvVariable_Name){
        String aWindowsEnvVariable_Value = null;
        try{
            Process aProcess = null;
            java.lang.Runtime aRunTime = java.lang.Runtime.getRuntime();

            String aCommand = "cmd.exe /c echo ON && echo %" + theWindowsEnvVariable_Name +"%";
            aProcess = aRunTime.exec(aCommand);

            BufferedReader aBufferReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            String aOutputLine;

            // Only the last line printed by the shell is kept as the value. Any failure leaves
            // null.
            while ((aOutputLine = aBufferReader.readLine()) != null) {
                System.out.println(theWindowsEnvVariable_Name +" >>> "+ aOutputLine);
                aWindowsEnvVariable_Value = aOutputLine;
            }
        } catch (Exception theException) {
            theException.printStackTrace();
        }
        return aWindowsEnvVariable_Value;
    }


    public static boolean is64bitSystem() {
        boolean is64bit = false;
        try {
            if (System.getProperty("os.name").contains("Windows")) {
                // On Windows the presence of this variable decides. Elsewhere "64" in os.arch
                // decides. Any exception leaves false.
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

        MetaboliteMoleculesInfo aMoleculesInfo = null;
        Iterator aIter = null;
        MetaboliteChargeInfo aChargeInfo = null;
        int aBondCount = 0;

        for(int i=0;i<theMoleculeVector.size();i++){

            aMoleculesInfo = (MetaboliteMoleculesInfo)theMoleculeVector.get(i);
            if(aMoleculesInfo.getMoleculeAbbr().equalsIgnoreCase(MenuBundle.getValue("CARBON_MOLECULE_NOTATION"))){
                //				Nothing to Do as it is not further simplified
            }else{
                aBondCount = 0;
                aIter = theBondInfoList.iterator();
                // Molecule numbers are 1-based positions in the vector, and bonds are matched
                // against them. Bond counts from every bond touching the molecule are summed, on
                // either end.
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
                    aChargeInfo = (MetaboliteChargeInfo)theChargeInfoMap.get(new Integer(aMoleculeNo));


                    // A charge counts only if the map entry at this position also names the same
                    // molecule number. An oxygen with exactly two bonds matches no rule and keeps
                    // its abbreviation.
                    if(aChargeInfo != null && aMoleculesInfo.getMoleculeNo() == aChargeInfo.getMoleculeNo()){


                        // A positive charge gets an explicit plus and any other value carries its
                        // own sign, so 2 gives "O+2" and -1 gives "O-1".
                        if(aChargeInfo.getChargeValue() > 0){
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+"+"+aChargeInfo.getChargeValue());
                        }else{
                            aMoleculesInfo.setMoleculeAbbr(MenuBundle.getValue("OXYZEN_MOLECULE_NOTATION")+aChargeInfo.getChargeValue());
                        }
                        // Removing and re-adding the same object at i keeps every position
                        // unchanged, so later indexes still line up with molecule numbers.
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
                    aChargeInfo = (MetaboliteChargeInfo)theChargeInfoMap.get(new Integer(aMoleculeNo));

                    // A charged nitrogen with no bonds fails this test and falls to the NH4
                    // branch. An uncharged nitrogen with more than two bonds keeps its
                    // abbreviation.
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
        int aMaxXCoord = 200;
        int aMaxYCoord = 50;

        // With no points the size falls back to 200 by 50. When the X set has entries, the Y set
        // must too, or Collections.max throws.
        if(theMetaboliteDrawingPanel.getXSet().size() > 0){
            aMaxXCoord = (Integer) Collections.max(theMetaboliteDrawingPanel.getXSet());
            aMaxYCoord = (Integer) Collections.max(theMetaboliteDrawingPanel.getYSet());
        }
        theMetaboliteDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30,aMaxYCoord-10));

        // Example: with maxima 400 by 300 and a 300 by 200 frame, the size becomes 430 by 310.
        // With a 500 by 200 frame it becomes 400 by 310. A frame width equal to the maximum
        // matches neither branch and keeps the base size.
        if(theTopFrameWidth < aMaxXCoord && theTopFrameHeight < aMaxYCoord){
            theMetaboliteDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord+30,aMaxYCoord+10 ));

        }else if(theTopFrameWidth > aMaxXCoord && theTopFrameHeight < aMaxYCoord){
            theMetaboliteDrawingPanel.setPreferredSize(new Dimension(aMaxXCoord,aMaxYCoord+10));

        }

    }

    public static List getActualChemicalTaxonomyNameList(List theFormattedChemicalTaxonomyList,String theChemicalTaxonomyType){

        List aActualNameList = new ArrayList();

        if(theFormattedChemicalTaxonomyList != null && theFormattedChemicalTaxonomyList.size() > 0){
            try{
                String aActualName = null;
                String aFormattedName = null;
                String aSuffixStr = "";
                // Kingdom strips no marker. An unknown type leaves the marker empty, which reads
                // to the end of the text like the Kingdom case. A null type throws inside the try,
                // and the list gathered so far is returned.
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
                    // The name is the text after the first "." up to the last marker. For example,
                    // "3. Lipids [@12]" as SuperClass gives "Lipids". With no ".", the text starts
                    // at index 0.
                    if(aSuffixStr != null && aFormattedName.lastIndexOf(aSuffixStr) != -1){
                        aActualName = aFormattedName.substring(aFormattedName.indexOf(".")+1,aFormattedName.lastIndexOf(aSuffixStr)).trim();
                    }
                    else{
                        aActualName = aFormattedName.substring(aFormattedName.indexOf(".")+1,aFormattedName.length()).trim();
                    }
                    aActualNameList.add(aActualName);
                }

                return aActualNameList;
            }catch(Exception e){
                e.printStackTrace();
                return aActualNameList;
            }
        }
        else{
            return aActualNameList;
        }
    }

}
