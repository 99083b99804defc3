package com.braderen.simmet.manager;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.gui.ViewLog;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ScanData;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.Cursor;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * This class acts as Manager for all the profile classes.  A profile
 * is a container of all the scans belonging either to one Sample or is the merged scans of
 * all the samples.  The ProfileManager takes care of loading and adding the
 * profile in memory and saving it in database.  The ProfileManager also takes
 * care of storing and reading the profiles to and from hard disk.
 */
public class ProfileManager extends AbstractManager
{
    // Data Members
    private List                         itsAlreadyExistProfileList = null;

    private List                         itsMSGLogFileList          = new ArrayList();

    private TopFrame                     itsTopFrame;
    private ProfileModule                itsProfileModule;

    private Map                          itsFileErrorSheetMap       = new LinkedHashMap();

    private Map                          itsErrorSheetNameMap       = new LinkedHashMap();

    private Map                          itsFileErrorParentPrecursorMap = new LinkedHashMap();

    /**
     * Writes object data in a file.
     * @param theObject Object which has to be written in the file.
     * @param theFilePath String File path where supplied object data has to be written.
     */
    private void writeObjectToFile(Object theObject, String theFilePath)
    {
        try
        {
            // Use an ObjectOutputStream to send object data to the
            // OutputStream. This class is responsible for writing
            // objects to the stream
            ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(theFilePath));
            aOut.writeObject(theObject);
            aOut.flush();
            aOut.close();
        }
        catch (Exception theEx)
        {
            theEx.printStackTrace();
        }
    }

    /**
     * Reads object data from a specific file.
     * @param theFilePath String path of a file from where object data has to be read.
     * @return Object Returns object data read from the file.
     */
    public Object readObjectFromFile(String theFilePath)
    {
        // Deserialize the object
        Object aReadObject = null;
        File aObjectFile = new File(theFilePath);
        if (aObjectFile.exists())
        {
            // Use an ObjectInputStream to get objects from a FileInputStream.
            // ObjectInputStream reconstructs the original object.
            try (ObjectInputStream aIn = new ObjectInputStream(new FileInputStream(theFilePath)))
            {
                aReadObject = aIn.readObject();
            }
            catch (Exception theEx)
            {
                theEx.printStackTrace();
            }

            return aReadObject;
        }
        else
            return null;
    }

    /**
     * This method prepares list of profiles not loaded and viewed into
     * viewlog if more than one profile is given for loading.
     */
    private void showMultipleFileTxtT2DMsgLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + ((String) itsMSGLogFileList.get(i));
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_PROFILES_POSSIBLE_REASONS"));
        aVLObj.showLog(false);
    }

    /**
     * This method prepares list of profiles not loaded and viewed into
     * viewlog if more than one profile is given for loading.
     */
    private void showMultipleFileMsgLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + ((String) itsMSGLogFileList.get(i));
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n\nIncompatible file format.");
        aVLObj.showLog(false);
    }

    /**
     * This method prepares list of scans not loaded per file and sample and
     * views it into viewlog.
     * @param theScanErrorMap Map of file name to a map of sample name and its scan numbers.
     */
    private void showMultipleFilScanErrorMsgLog(Map theScanErrorMap)
    {
        String aFileName = "";
        String aStr = "";
        StringBuffer aScanDetailStr = new StringBuffer();
        Iterator<String> aIterator = theScanErrorMap.keySet().iterator();
        Map aSampleScanMap = null;
        while (aIterator.hasNext())
        {
            aFileName = aIterator.next();
            aScanDetailStr.append("\n" + aFileName);
            aSampleScanMap = (Map) theScanErrorMap.get(aFileName);
            Iterator<String> aSampleIterator = aSampleScanMap.keySet().iterator();
            while (aSampleIterator.hasNext())
            {
                aStr = (String) aSampleIterator.next();
                aScanDetailStr.append("\n" + aStr + " - " + " Scan Numbers : " + ((aSampleScanMap.get(aStr).toString())).substring(1, ((aSampleScanMap.get(aStr).toString())).lastIndexOf("]")));
            }
            aScanDetailStr.append("\n");
        }
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        String aMSG = "";
        aMSG = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n";
        aMSG += aScanDetailStr;
        aMSG += "\n" + MSGBundle.getValue("WIFF_SCAN_NOT_LOADING_REASONS");
        PApplication.itsMessageDoc.insertNormalMsg(aMSG);
        aVLObj.showLog(false);
    }

    /**
     * This method prepares list of profiles not loaded and viewed into ViewLog
     * when more than one profile is given for loading.
     */
    private void showAgilentMultipleFileMsgLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + ((String) itsMSGLogFileList.get(i));
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n" + MSGBundle.getValue("AGILENT_ERROR_LOADING_POSSIBLE_REASONS"));
        aVLObj.showLog(false);
    }

    /**
     * This method shows the given message in the viewlog.
     */
    private void showMZXML_MZDataErrorLog(String theMSGStr)
    {
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(theMSGStr);
        aVLObj.showLog(false);
    }

    /**
     * This method prepares the message listing the sheets or scans of the
     * files that could not be loaded.
     */
    private String showErrorSheetLog(boolean theIsXLS)
    {
        String aProfileListStr = new String("Sheet(s): ");

        if (!theIsXLS)
        {
            aProfileListStr = new String("");
        }

        Iterator aIt = itsFileErrorSheetMap.keySet().iterator();
        // For .XLS files
        if (theIsXLS)
        {
            while (aIt.hasNext())
            {
                String aErrorFileName = (String) aIt.next();
                List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
                for (int i = 0; i < aErrorSheetList.size(); i++)
                {
                    aProfileListStr = aProfileListStr + " " + (aErrorSheetList.get(i)).toString();
                    if (i != (aErrorSheetList.size() - 1))
                    {
                        aProfileListStr = aProfileListStr + ",";
                    }
                }
                aProfileListStr = aProfileListStr + " of File: " + aErrorFileName + "\n";
            }
            aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 1);
            aProfileListStr = aProfileListStr + ".";
            aProfileListStr.trim();
            aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n" + aProfileListStr + "\nIncompatible file format.";
            return aProfileListStr;
        }
        else
        {
            if (itsFileErrorSheetMap.size() > 0)
            {
                while (aIt.hasNext())
                {
                    String aErrorFileName = (String) aIt.next();
                    List aErrorSheetList = (ArrayList) itsFileErrorSheetMap.get(aErrorFileName);
                    aProfileListStr = aProfileListStr + "\nFile: " + aErrorFileName + "  Scans:";
                    for (int i = 0; i < aErrorSheetList.size(); i++)
                    {
                        aProfileListStr = aProfileListStr + " " + aErrorSheetList.get(i).toString();
                        if (i != (aErrorSheetList.size() - 1))
                        {
                            aProfileListStr = aProfileListStr + ",";
                        }
                    }
                }
                aProfileListStr = aProfileListStr + ".";
                aProfileListStr.trim();
                aProfileListStr = MSGBundle.getValue("ERROR_LOADING_PROFILES_SCAN") + "\n" + aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_POSSIBLE_REASONS");
            }
            if (itsFileErrorParentPrecursorMap.size() > 0)
            {
                Iterator aParentPrecursorIt = itsFileErrorParentPrecursorMap.keySet().iterator();

                StringBuffer aScanNoBuffer = new StringBuffer();
                while (aParentPrecursorIt.hasNext())
                {
                    String aProfileName = aParentPrecursorIt.next().toString();

                    ArrayList aScanNoListForInvalidData = (ArrayList) itsFileErrorParentPrecursorMap.get(aProfileName);
                    aScanNoBuffer.append("\n" + aProfileName + ":\n");

                    if (aScanNoListForInvalidData.size() > 0)
                    {
                        for (int j = 0; j < aScanNoListForInvalidData.size(); j++)
                        {
                            aScanNoBuffer.append(aScanNoListForInvalidData.get(j) + "\n");
                        }
                    }
                }
                if (itsFileErrorSheetMap.size() > 0)
                {
                    aProfileListStr = aProfileListStr + "\n-------------------------------------------------------------------------------------------------------\n";
                }
                aProfileListStr = aProfileListStr + "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_1") + "\n" + aScanNoBuffer + "\n" + MSGBundle.getValue("ERROR_LOADING_PARENT_PRECURSOR_2");
            }

            return aProfileListStr;
        }
    }

    /**
     * This method prepares the message listing the files having sheet names
     * that are not allowed.
     */
    private String showErrorSheetNameLog()
    {
        String aProfileListStr = new String("");
        Iterator aIt = itsErrorSheetNameMap.keySet().iterator();
        while (aIt.hasNext())
        {
            String aErrorFileName = (String) aIt.next();
            aProfileListStr = " " + aProfileListStr + aErrorFileName + " has sheet(s) with name(s) :";
            List aErrorSheetList = (ArrayList) itsErrorSheetNameMap.get(aErrorFileName);
            for (int i = 0; i < aErrorSheetList.size(); i++)
            {
                aProfileListStr = aProfileListStr + " " + (String) aErrorSheetList.get(i);
                if (i != (aErrorSheetList.size() - 1))
                {
                    aProfileListStr = aProfileListStr + ",";
                }
            }
            aProfileListStr = aProfileListStr + " ,";
        }
        aProfileListStr = aProfileListStr.substring(0, aProfileListStr.length() - 2);
        aProfileListStr = aProfileListStr + " which is not allowed.";
        aProfileListStr.trim();
        return aProfileListStr;
    }

    /**
     * This method shows the message log for all errors in one .xls file
     * in a single message log
     */
    private void showXlsErrorLog()
    {
        String aProfileListStr = "";
        if (itsAlreadyExistProfileList.size() > 0)
        {
            aProfileListStr = aProfileListStr + showMessageLog();
        }
        if (itsFileErrorSheetMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetLog(true);
        }
        if (itsErrorSheetNameMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = "\n" + aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetNameLog();
        }
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr);
        aVLObj.showLog(false);
    }

    /**
     * This method shows the message log for all errors in one .pkl file
     * in a single message log
     * @param theLoadedPKLProfileNamesStr String
     */
    private void showPKLErrorLog(String theLoadedPKLProfileNamesStr)
    {
        String aProfileListStr = "";
        if (itsAlreadyExistProfileList.size() > 0)
        {
            aProfileListStr = aProfileListStr + showMessageLog();
        }
        if (itsFileErrorSheetMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetLog(true);
        }
        if (itsErrorSheetNameMap.size() > 0)
        {
            if (!aProfileListStr.equals(""))
            {
                aProfileListStr = "\n" + aProfileListStr + "\n\n";
            }
            aProfileListStr = aProfileListStr + showErrorSheetNameLog();
        }
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        if (aProfileListStr.length() > 0)
        {
            PApplication.itsMessageDoc.insertNormalMsg(aProfileListStr + "\n\n");
        }

        aVLObj.showLog(false);
    }
    
    /**
     * Show Message Log 
     */
    private void showBrukerFileErrorLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsMSGLogFileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + " " + (String) itsMSGLogFileList.get(i);
            if (i != itsMSGLogFileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + "\n";
            }
        }
        aProfileListStr.trim();
        ViewLog aVLObj = new ViewLog(itsTopFrame);
        PApplication.itsMessageDoc.clear();
        PApplication.itsMessageDoc.insertNormalMsg(MSGBundle.getValue("ERROR_LOADING_PROFILES") + "\n\n" + aProfileListStr + "\n" + MSGBundle.getValue("POSSIBLE_BRUKER_PROFIL_LOADING_ERRORS"));
        aVLObj.showLog(false);
    }

    /**
     * This method takes map of data collected during loading and return map which have all
     * data to be written for each scan.
     * @param theMap
     * @return Map
     */
    private Map createThermoScanDataMap(Map theMap)
    {
        Map aTempMap = new LinkedHashMap();
        if (theMap.size() > 0)
        {
            Vector aVector = null;
            List aList = null;
            String aRetentionTimeUnit = MenuBundle.getValue("UNIT_MINUTES");
            for (int i = 0; i < theMap.size(); i++)
            {
                aVector = (Vector) theMap.get((i + 1) + "");
                ScanData aScanData = new ScanData();
                aScanData.setScanNo(Integer.parseInt(aVector.get(1).toString()));
                aScanData.setMSLevel(Integer.parseInt(aVector.get(2).toString()));
                aScanData.setPrecursorMZ(Double.parseDouble(aVector.get(3).toString()));
                aScanData.setChargeStateList((List) aVector.get(4));
                aList = (List) aVector.get(4);
                if (aList.size() > 0)
                {
                    aScanData.setDefaultChargeState(Integer.parseInt(aList.get(0).toString()));
                }
                aScanData.setThermoMassAnalyzerType(aVector.get(5).toString());
                aScanData.setRetentionTime(((Double) aVector.get(6)).toString());
                aScanData.setRetentionTimeUnit(aRetentionTimeUnit);
                aScanData.setBasePeakIntensity(Double.parseDouble(aVector.get(7).toString()));
                aScanData.setTotalIonCurrent(Double.parseDouble(aVector.get(8).toString()));
                aTempMap.put(aScanData.getScanNo(), aScanData);
            }
            return aTempMap;
        }
        else
        {
            return aTempMap;
        }
    }

    /**
     * This method prepares list of profiles not loaded because they exists and viewed into
     * viewlog if more than one profile is given for loading.
     * @return String returns list of the messages.
     */
    private String showMessageLog()
    {
        String aProfileListStr = new String();
        for (int i = 0; i < itsAlreadyExistProfileList.size(); i++)
        {
            aProfileListStr = aProfileListStr + " " + (String) itsAlreadyExistProfileList.get(i);
            if (i != itsAlreadyExistProfileList.size() - 1)
            {
                aProfileListStr = aProfileListStr + ",";
            }
        }
        aProfileListStr = aProfileListStr.trim();
        aProfileListStr = MSGBundle.getValue("FOLLOWING_PROFILES_EXISTS") + "\n" + aProfileListStr;
        return aProfileListStr;
    }

    /**
     * Loads Profile Details into database and adds the profile details in tree.
     * @param theProfileDetails ProfileDetails.
     * @param theDefaultParameter DefaultParameter.
     */
    public void loadEditorProfile(ProfileDetails theProfileDetails, DefaultParameter theDefaultParameter)
    {
        try
        {
            int aProfileNo = ((MSProfileModule) itsProfileModule).add(theProfileDetails, theDefaultParameter);
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addEditorProfileInTree(aProfileNo);
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        }
        catch (Exception theException)
        {
            theException.printStackTrace();
        }
    }
}
