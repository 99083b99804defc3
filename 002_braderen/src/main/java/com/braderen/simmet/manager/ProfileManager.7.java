package com.braderen.simmet.manager;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.control.PKLFileReader;
import com.braderen.simmet.control.Parser;
import com.braderen.simmet.control.T2DFileParser;
import com.braderen.simmet.control.XlsFileReader;
import com.braderen.simmet.data.XlsData;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadPKLProfilesDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.XlsProfileChooser;
import com.braderen.simmet.utility.ParserFactory;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import javax.swing.JOptionPane;

public class ProfileManager extends AbstractManager {

  private TopFrame itsTopFrame;
  private ProfileModule itsProfileModule;
  private int itsAddedInDB = 1;

  private File[] itsMultipleFileArray = null;
  private List itsAlreadyExistProfileList = null;
  private List itsMSGLogFileList = new ArrayList();

  private Map itsFileErrorSheetMap = new LinkedHashMap();
  private Map itsErrorSheetNameMap = new LinkedHashMap();
  private Map itsPKLProfileMap;
  private Vector itsProfileRowsVector = new Vector();
  private boolean isOpen = false;
  private boolean itsIsPKLSuccess;
  private boolean itsIsAnyPKLProfileRemaining;

  /**
   * Runs a batch from itsMultipleFileArray. Each file is handed to its own ParserClass, and all of
   * them share one progress dialog.
   */
  private class SLMultipleFileProgressBarClass implements Runnable {
    private SMProgressBarDlg aSMProgressBarDlg;
    private File aDefaultPath;
    private Parser aParser;
    private int aFileFormat;
    private Vector aLoadedPKLFilesNameVector = new Vector();

    public SLMultipleFileProgressBarClass(SMProgressBarDlg theSMProgressBarDlg,
                                          File theDefaultPath, Parser theParser, int theFileFormat) {
      aSMProgressBarDlg = theSMProgressBarDlg;
      aParser = theParser;
      aFileFormat = theFileFormat;
    }

    public void run() {
      execute();
    }

    private void execute() {
      try {

        itsAlreadyExistProfileList = new ArrayList();
        aSMProgressBarDlg.setProgressBarMaxValue(itsMultipleFileArray.length);
        // Numbering continues after whichever is larger, the last profile number or the last sort
        // profile number, so new profiles do not reuse either.
        int aMaxProfileNo = itsProfileModule.lastProfileNo();
        int aLastSortProfileNo = ((MSProfileModule) itsProfileModule).getLastSortProfileNo();
        if (aLastSortProfileNo > aMaxProfileNo)
          aMaxProfileNo = aLastSortProfileNo;


        Vector aAlreadyLoadedXLSFileNames = new Vector();

        // With isOpen set, the profiles in all Excel files are counted before any parsing. If the
        // limit would be exceeded, the whole batch is refused.
        if (isOpen && aFileFormat == 3) {

          XlsFileReader aXlsFileReader = new XlsFileReader();
          int aTotalProfilesLoaded = aXlsFileReader.getNoOfProfiles(itsMultipleFileArray);
          if (checkProfileLoaded(aTotalProfilesLoaded)) {
            int aCount = getTotalProfilesLoaded();
            aSMProgressBarDlg.dispose();
            JOptionPane.showMessageDialog(itsTopFrame, "In a project, you can load up to " +
                TopFrame.MAX_PROFILES_LOAD_COUNT + " profiles.\n" + aCount +
                " profiles are already loaded. You can load " +
                (TopFrame.MAX_PROFILES_LOAD_COUNT - aCount) + " more.\nThe file contains " +
                aTotalProfilesLoaded + " profiles.",
                PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            return;
          }
        }


        // The "Loading n out of m" counter restarts for each batch.
        itsAddedInDB = 1;

        int aFileCount = itsMultipleFileArray.length;

        ParserClass aParserClass = null;
        Thread aTh = null;

        itsIsAnyPKLProfileRemaining = false;
        List aToBeAddedInTreePKLProfileNoListsList = null;
        List aPKLProfileNoList = null;
        boolean aIsPKLFileParser = false;
        if (aFileFormat == 9) {
          aToBeAddedInTreePKLProfileNoListsList = new ArrayList();
          aIsPKLFileParser = true;
        }

        for (int i = 0; i < aFileCount; i++) {
          int STOP_OPTION = 2;

          if (aSMProgressBarDlg.getOption() == STOP_OPTION)
            break;

          aDefaultPath = itsMultipleFileArray[i];

          //getting profile name from filename
          String aSelFileName = aDefaultPath.getName();
          // The profile name is the file name up to the first dot, so "run.1.xls" becomes "run".
          if (aSelFileName.indexOf(".") != -1)
            aSelFileName = aSelFileName.substring(0, aSelFileName.indexOf('.'));

          //checking if file is already exists in db
          if (isOpen && itsProfileModule.checkIfFileExists(aSelFileName)) {

            //adding this file in itsAlreadyExistProfileList, later some message will be displayed for this list
            itsAlreadyExistProfileList.add(aSelFileName);
            aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);

            if (aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length) {

              if (aIsPKLFileParser && aToBeAddedInTreePKLProfileNoListsList.size() > 0) {
                aSMProgressBarDlg.disableStopOrCloseButton();
                aSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(aToBeAddedInTreePKLProfileNoListsList);
                aSMProgressBarDlg.enableStopOrCloseButton();
              }

              aSMProgressBarDlg.setProgressBarFinite();
              aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
              aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
              if (aSMProgressBarDlg.getIsCheckBoxSelected())
                aSMProgressBarDlg.dispose();
              else
                aSMProgressBarDlg.enableStopOrCloseButton();
            }

            continue;
          }
          if (aIsPKLFileParser) {
            // PKL files may fill the project only up to one below the maximum. The loop also stops
            // once a PKL file could not load all its profiles.
            int TOTAL_PKL_COUNT_CAN_BE_LOADED_IN_A_PROJECT = TopFrame.MAX_PROFILES_LOAD_COUNT - 1;
            if (itsIsAnyPKLProfileRemaining || getTotalProfilesLoaded() >= TOTAL_PKL_COUNT_CAN_BE_LOADED_IN_A_PROJECT) {
              aSMProgressBarDlg.setProgressBarFinite();
              aSMProgressBarDlg.setMessage("Completed");
              aSMProgressBarDlg.setButtonTitle("Close");
              aSMProgressBarDlg.dispose();
              break;
            }

            aParserClass = new ParserClass(aSMProgressBarDlg, aDefaultPath, aFileFormat, i, aMaxProfileNo, aSelFileName, aToBeAddedInTreePKLProfileNoListsList);
            aParserClass.execute();
            aPKLProfileNoList = (List) aParserClass.getPKLProfileNoList();

            // Only PKL files whose profiles all loaded are recorded as loaded.
            if (!itsIsAnyPKLProfileRemaining)
              aLoadedPKLFilesNameVector.add(aSelFileName);
          }
          else {
            aParserClass = new ParserClass(aSMProgressBarDlg, aDefaultPath, aFileFormat, i, aMaxProfileNo, aSelFileName);
            aParserClass.execute();
          }
        }
      } catch (Exception theException) {
        theException.printStackTrace();
      }
    }

    private Vector getLoadedPKLFilesNameVector() {
      return aLoadedPKLFilesNameVector;
    }
  }

  /**
   * Parses one file, saves its profiles and advances the shared progress dialog by one.
   */
  private class ParserClass {

    private File aDefaultPath;
    private Parser aParser;
    private int aFileFormat;
    private int aFileIndex = -1;
    private int aMaxProfileNo = -1;
    private String aSelFileName;
    private SMProgressBarDlg aSMProgressBarDlg;
    private List itsPKLProfileNoList;
    private List itsToBeAddedInTreePKLProfileNoListsList;


    public ParserClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNo, String theSelFileName) {
      aDefaultPath = theDefaultPath;
      aFileFormat = theFileFormat;
      aFileIndex = theFileIndex;
      aMaxProfileNo = theMaxProfileNo;
      aSelFileName = theSelFileName;
      aSMProgressBarDlg = theSMProgressBarDlg;
    }

    public ParserClass(SMProgressBarDlg theSMProgressBarDlg, File theDefaultPath, int theFileFormat, int theFileIndex, int theMaxProfileNo,
                       String theSelFileName, List theToBeAddedInTreePKLProfileNoListsList) {
      aDefaultPath = theDefaultPath;
      aFileFormat = theFileFormat;
      aFileIndex = theFileIndex;
      aMaxProfileNo = theMaxProfileNo;
      aSelFileName = theSelFileName;
      aSMProgressBarDlg = theSMProgressBarDlg;
      itsToBeAddedInTreePKLProfileNoListsList = theToBeAddedInTreePKLProfileNoListsList;
    }


    private void execute() {
      try {

        boolean isSuccess = true;
        if (aFileFormat == 3)
          aParser = ParserFactory.getParser(3);
        else if (aFileFormat == 4)
          aParser = ParserFactory.getParser(4);
        else if (aFileFormat == 7)
          aParser = ParserFactory.getParser(7);
        else if (aFileFormat == 10)
          aParser = ParserFactory.getParser(10);
        else if (aFileFormat == 9) {
          aParser = ParserFactory.getParser(9);
          ((PKLFileReader) aParser).setNoOfProfilesCanBeLoaded(TopFrame.MAX_PROFILES_LOAD_COUNT - getTotalProfilesLoaded());
        }
        else if (aFileFormat == 12)
          aParser = ParserFactory.getParser(12);
        else if (aFileFormat == 13)
          aParser = ParserFactory.getParser(13);

        //Cancel Button Clicked
        if (aSMProgressBarDlg.getOption() == 2)
          return;

        Map aMsProfileMap = null;
        // Format 4 is not parsed here. The entry under key "1" holds empty mass and intensity
        // lists, the file name and, in slot 3, the File itself.
        if (aFileFormat == 4) {
          aMsProfileMap = new HashMap();

          Vector aMassToChargeAndIntensityVctr = new Vector();
          aMassToChargeAndIntensityVctr.add(new ArrayList()); // 0 - Contains mass values.
          aMassToChargeAndIntensityVctr.add(new ArrayList()); // 1 - Contains Intensity values.
          aMassToChargeAndIntensityVctr.add(aDefaultPath.getName()); // 2 - Contains profile file name.
          aMassToChargeAndIntensityVctr.add(aDefaultPath); // 3- Contains File object.
          aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);

        }
        else if (aFileFormat == 7) {
          double aPrecursorMZ = ((Double) ((T2DFileParser) aParser).parsePrecursorMZ(aDefaultPath)).doubleValue();
          // A negative precursor m/z leaves the map null, and the file is logged as failed below.
          if (aPrecursorMZ >= 0) {
            aMsProfileMap = new HashMap();

            Vector aMassToChargeAndIntensityVctr = new Vector();
            aMassToChargeAndIntensityVctr.add(new ArrayList()); // 0 - Contains mass values.
            aMassToChargeAndIntensityVctr.add(new ArrayList()); // 1 - Contains Intensity values.
            aMassToChargeAndIntensityVctr.add(aDefaultPath.getName()); // 2 - Contains profile file name.
            // For format 7, slot 3 holds the precursor m/z instead of the File.
            aMassToChargeAndIntensityVctr.add(new Double(aPrecursorMZ)); // 3 - Contains precursor m/z.
            aMsProfileMap.put("1", aMassToChargeAndIntensityVctr);
          }

        }
        else
          aMsProfileMap = (Map) aParser.parse(aDefaultPath);

        // The PKL map and the remaining flag are stored on the outer class so the file loop can
        // see them.
        if (aFileFormat == 9) {
          itsPKLProfileMap = aMsProfileMap;
          itsIsAnyPKLProfileRemaining = ((PKLFileReader) aParser).getIsAnyProfileRemaining();
        }


        List aAllXlsDataList = new ArrayList();
        // With isOpen false, an Excel file yields only one profile. Keys are Integer parent
        // numbers and values are lists of XlsData. The chooser's index points into
        // aAllXlsDataList, which is filled in the same order as aProfileNameList.
        if (!isOpen && aMsProfileMap != null && aFileFormat == 3 && aMsProfileMap.keySet().size() >= 1) {
          ArrayList aProfileNameList = new ArrayList();
          Iterator aIt = aMsProfileMap.keySet().iterator();
          List aXlsDataList = null;
          Integer aParentNo;
          while (aIt.hasNext()) {
            aParentNo = (Integer) aIt.next();
            aXlsDataList = (ArrayList) aMsProfileMap.get(aParentNo);
            for (int i = 0; i < aXlsDataList.size(); i++) {
              aProfileNameList.add(((XlsData) aXlsDataList.get(i)).getProfileName());
            }
            aAllXlsDataList.addAll(aXlsDataList);
          }
          XlsProfileChooser aXlsProfileChooser = new XlsProfileChooser(itsTopFrame, aProfileNameList.toArray());
          aXlsProfileChooser.show();
          int aSelectedProfileNo = aXlsProfileChooser.getChoseProfile();
          // If the chooser returns -1, the method returns before the progress bar is advanced or
          // the dialog is finished.
          if (aSelectedProfileNo == -1) {
            aXlsProfileChooser.dispose();
            return;
          }
          XlsData aXlsData = (XlsData) aAllXlsDataList.get(aSelectedProfileNo);

          // The map is reduced to a single entry, keyed by the chosen profile's own parent number,
          // so addToDatabase sees only that profile.
          aMsProfileMap.clear();
          List aList = new ArrayList(1);
          aList.add(aXlsData);
          aMsProfileMap.put(new Integer(aXlsData.getParentNo()), aList);
          aSMProgressBarDlg.setVisible(true);
        }


        //No profiles found
        if (aMsProfileMap == null && aFileFormat == 3) {
          isSuccess = false;
          itsMSGLogFileList.add(aSelFileName);
        }

        if (aFileFormat == 3 && !((XlsFileReader) aParser).getErrorSheetList().isEmpty()) {

          // Sheet errors are kept only when isOpen is set or nothing loaded. Errors from a file
          // where a profile was chosen are dropped.
          if (isOpen || aMsProfileMap.size() <= 0)
            itsFileErrorSheetMap.put(aSelFileName, ((XlsFileReader) aParser).getErrorSheetList());

        }

        if (aFileFormat == 3 && !((XlsFileReader) aParser).getSheetNameNotAllowedList().isEmpty()) {
          if (isOpen || aMsProfileMap.size() <= 0)
            itsErrorSheetNameMap.put(aSelFileName, ((XlsFileReader) aParser).getSheetNameNotAllowedList());
        }

        if (aMsProfileMap == null && (aFileFormat == 4 || aFileFormat == 7)) {
          isSuccess = false;
          itsMSGLogFileList.add(aDefaultPath.toString());
        }
        if (aMsProfileMap == null && (aFileFormat == 10)) {
          isSuccess = false;
          itsMSGLogFileList.add(aDefaultPath.toString());
        }
        if (aMsProfileMap == null && aFileFormat == 9) {
          itsIsPKLSuccess = false;
          isSuccess = false;
          itsMSGLogFileList.add(aDefaultPath.toString());
        }

        //profile No for the file
        int aProfileNo = aMaxProfileNo+aFileIndex;


        if (aSMProgressBarDlg.getOption() == 2)
          return;


        //save these profile to db

        if (isSuccess) {
          if (aFileFormat == 3) {
            addToDatabase(aMsProfileMap, aFileFormat, !isOpen, aSelFileName, aProfileNo);
          }
          else if (aFileFormat == 9) {
            // A PKL file is saved only if every profile fit. itsProfileRowsVector is filled by
            // addPKLFileToDatabase and replaced afterwards so the next file starts empty.
            if (!itsIsAnyPKLProfileRemaining) {
              addPKLFileToDatabase(itsPKLProfileMap, aFileFormat);//This method fills itsProfileRowsVector with eligible profiles
              if (!itsProfileRowsVector.isEmpty()) {
                /*
                Open dialog to display profiles(from itsProfileRowsVector) to user for loading
               */
                LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(itsTopFrame, itsProfileRowsVector);
                itsPKLProfileNoList = savePKLProfilesToDatabase((PDefaultTableModel) aDlg.getProfileTable().getModel(), aFileFormat);
                // Only non-empty number lists are queued. The tree is updated once, with all of
                // them, when loading finishes.
                if (itsPKLProfileNoList.size() > 0)
                  itsToBeAddedInTreePKLProfileNoListsList.add(itsPKLProfileNoList);
                itsProfileRowsVector = new Vector();
              }
            }
          }
          else if (aFileFormat == 7) {
            updateT2DMSProfileMap(aMsProfileMap, (aDefaultPath.getName()), aProfileNo);
          }
          else
            addToDatabase(aMsProfileMap, aFileFormat, false, "", aProfileNo);

          if (aFileIndex < itsMultipleFileArray.length) {
            // itsAddedInDB counts only successful files, so this count can fall behind the
            // progress bar.
            aSMProgressBarDlg.setMessage("Loading " + itsAddedInDB++ + " out of " + itsMultipleFileArray.length + " files...");
          }
        }

        aMsProfileMap = null;
        aSMProgressBarDlg.setProgressBarValue(aSMProgressBarDlg.getProgressBarValue() + 1);
      }
      catch (Exception theException) {
        theException.printStackTrace();
      }
      // Loading finishes when every file has been counted, or once a PKL file had profiles left
      // over.
      if (aSMProgressBarDlg.getProgressBarValue() == itsMultipleFileArray.length || itsIsAnyPKLProfileRemaining) {
        if (aFileFormat == 9 && itsToBeAddedInTreePKLProfileNoListsList.size() > 0) {
          aSMProgressBarDlg.disableStopOrCloseButton();
          aSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
          itsTopFrame.getProjectGUIPanel().getProjectTreePanel().addProfilesInTree(itsToBeAddedInTreePKLProfileNoListsList);
          aSMProgressBarDlg.enableStopOrCloseButton();
        }

        aSMProgressBarDlg.setProgressBarFinite();
        aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
        aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
        // The dialog closes automatically only when the check box is selected. Otherwise it waits
        // for the Close button.
        if (aSMProgressBarDlg.getIsCheckBoxSelected())
          aSMProgressBarDlg.dispose();
        else
          aSMProgressBarDlg.enableStopOrCloseButton();
      }
    }

    private List getPKLProfileNoList() {
      return itsPKLProfileNoList;
    }
  }
}
