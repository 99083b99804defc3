package com.braderen.simmet.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.LoadPKLProfilesDialog;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.gui.SortProfilesDialog;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Manages profile loading, sorting and WIFF conversion. It runs each long step as a Runnable that
 * reports progress through an SMProgressBarDlg.
 */
public class ProfileManager extends AbstractManager
{
   private TopFrame itsTopFrame;
   private ProfileModule itsProfileModule;  
   /**
    * Holds the files picked for loading. It stays null until set, and
    * convertWiffProfiledataFileToMzXML replaces it with the converter's output files.
    */
   private File[] itsMultipleFileArray = null;
   
   //This Vector will contain all the rows data to be used for showing in
   //"LoadPKLProfiles" dialog.
   private Vector itsProfileRowsVector = new Vector();
   
   

   
   
   /**
    * This is a generic class to load pkl file profiles.
    */   
   
   private class LoadPKLProfilePrgBarClass implements Runnable
   {
      private SMProgressBarDlg itsSMProgressBarDlg;     
      private int itsFileFormat;
      
      LoadPKLProfilePrgBarClass(SMProgressBarDlg theSMPrgBarDlg, int theFileFormat)
      { 
         itsSMProgressBarDlg = theSMPrgBarDlg;
         // The progress dialog is made modal here, in the constructor, before run() starts.
         itsSMProgressBarDlg.setModal(true);
         itsFileFormat = theFileFormat;
      }
      
      public void run()
      {
         // The cancel check runs only after execute() has returned, so a cancel does not stop the
         // work itself. It only skips the completion updates.
         execute();
         
         //If progrss bar is cancelled then simply return.
         if(itsSMProgressBarDlg.getOption() == 2) return;
         
         itsSMProgressBarDlg.setProgressBarFinite();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
         if(itsSMProgressBarDlg.getIsCheckBoxSelected())
             itsSMProgressBarDlg.dispose();
         else
             itsSMProgressBarDlg.enableStopOrCloseButton();         
      }
      
                  
      private void execute()
      {          
         // The table model is read right after the dialog is constructed. The rows come from
         // itsProfileRowsVector, so that vector must be filled first.
         LoadPKLProfilesDialog aDlg = new LoadPKLProfilesDialog(itsTopFrame,
                                                                 itsProfileRowsVector);
         
      
         //this will hold the lists of PKL profile no's. which are to be
         //added in the tree.
         List aToBeAddedInTreePKLProfileNoListsList = new ArrayList();        
                                    
         // This holds the profile numbers that were saved. When it is empty, nothing is added to
         // the tree.
         List aPKLProfileNoList = savePKLProfilesToDatabase((PDefaultTableModel)aDlg.getProfileTable().getModel(),
                                                            itsFileFormat);
                                                             
         // The button stays disabled while the tree is being loaded. It is re-enabled below only
         // when profiles were added.
         itsSMProgressBarDlg.disableStopOrCloseButton();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
         if(aPKLProfileNoList.size() > 0)
            aToBeAddedInTreePKLProfileNoListsList.add(aPKLProfileNoList);                            
            
         
         
         //If aToBeAddedInTreePKLProfileNoListsList contains values then add the profiles at
         //corresponding tree nodes.
         if(aToBeAddedInTreePKLProfileNoListsList.size() > 0)
         {  
            itsTopFrame.getProjectGUIPanel().
            getProjectTreePanel().addProfilesInTree(aToBeAddedInTreePKLProfileNoListsList);                  
            // When nothing was added, the button is left disabled until run() either re-enables it
            // or disposes the dialog.
            itsSMProgressBarDlg.enableStopOrCloseButton();
          }                                               
      }
      
                            
   }
   
   
   /**
    * This class will be used to show th SortProfilesDialog in thread.
    *
    */
   
   private class SortProfilesDialogThread implements Runnable
   {
      private String itsFileType;
      private SMProgressBarDlg itsSMProgressBarDlg;
      private SortProfilesDialog itsSortProfilesDialog;
      
      
      private SortProfilesDialogThread(SMProgressBarDlg theSMProgressBarDlg,
                                       String theFileType)
      {
         itsSMProgressBarDlg = theSMProgressBarDlg;
         itsFileType = theFileType;
      }
      
      public void run()
      {
         execute();
         
         //if itsSMProgressBarDlg's cancelled option is selected then simply return.
         if(itsSMProgressBarDlg.getOption() == 2) return;
         
         itsSMProgressBarDlg.setProgressBarFinite();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
         if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            itsSMProgressBarDlg.dispose();
      }
      
      private void execute()
      {
         //this map will hold the parent name and its children's profile no list
         Map aParentNameProfileNoListMap = null;
         
         // File types are matched against bundle values, so the caller must pass the string from
         // the same MenuBundle key.
         if(               itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))
                        || itsFileType.equals(MenuBundle.getValue("MZXML"))
                        || itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))
                        || itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))
                        || itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))  
                        || itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))
                        || itsFileType.equals(MenuBundle.getValue("WIFF_FILES"))
                        || itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES"))
                        || itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))        
         )
         {
            // The map stays null when the file type matches none of these branches, and
            // SortProfilesDialog then receives null. The MSE check below dereferences the map, but
            // MSE is always handled in this first branch.
            aParentNameProfileNoListMap  = ((MSProfileModule)itsTopFrame.getProfileManager().
                                                           getProfileModule()).getParentNameProfilesNoListMap(itsFileType);
         }   
           
         else if(itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")))
         {
            aParentNameProfileNoListMap = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                                              getParentNameProfilesNoListTxtXlsMap(itsFileType); 
         }
         else if(itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
         {
            aParentNameProfileNoListMap = ((MSProfileModule)itsTopFrame.getProfileManager().
                                              getProfileModule()).getParentNameProfilesNoListT2DMap();
         }                                                                                      
         
         //This is because we can have profiles which are only precursors of PKL entries.
         
         if(itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
         {
            boolean isOnlyPrecursorProfilesExist = false;
            
            // The dialog is skipped only when every parent holds a single PKL precursor profile.
            // Any parent with several profiles, or with one non-precursor profile, breaks out and
            // the dialog is shown. An empty map shows the dialog.
            Iterator aIterator = aParentNameProfileNoListMap.keySet().iterator();
            
            while(aIterator.hasNext())
            {
               String aParentName = (String)aIterator.next();               
               List aProfileNoList = (List)aParentNameProfileNoListMap.get(aParentName);
               
               //if map contains only one name, i.e. MSE parent name. Then
               //if profile no. size()== 1 means only precursors are loaded
               //no profiles are loaded. Then return.     
               if(aParentNameProfileNoListMap.size() == 1 && aProfileNoList.size() == 1)
               {
                  List aParentProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                                                           getProfileModule()).getPKLPrecursorProfileNoList();
                  if(aParentProfileNoList.contains((Integer)aProfileNoList.get(0)))
                  {
                     // Returning here leaves itsSortProfilesDialog null, so getSortProfilesDialog
                     // also returns null.
                     return;
                  }                        
               }                  
               else if(aParentNameProfileNoListMap.size() > 1)
               {
                  //this means either only prcursor profiles exist or preprocessed profiles.
                  //So check is profile no. is found many or only one.
                  //if one then check if it a pecursor profile
                  //in this case if none of the profile is preprocessed profile
                  //then return.
                  if(aProfileNoList.size() == 1)
                  {
                     List aParentProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                                              getProfileModule()).getPKLPrecursorProfileNoList();
                     if(aParentProfileNoList.contains((Integer)aProfileNoList.get(0)))
                     {
                        isOnlyPrecursorProfilesExist = true;
                     }
                     else
                     {
                           isOnlyPrecursorProfilesExist = false;
                           break;
                     }
                  }
                  //if many profiles are found then, it means that we have
                  //preprocessed profiles.
                  else
                  {
                        isOnlyPrecursorProfilesExist = false;                        
                        break;
                  }
               }                              
            }
            
            if(isOnlyPrecursorProfilesExist)
            {
               return;
            }
         }
         
         itsSortProfilesDialog = new SortProfilesDialog(itsTopFrame,
                                                        itsFileType,
                                                        aParentNameProfileNoListMap,
                                                        FileBundle.getValue("SORT_PROFILES_DIALOG_HELP_FILE")); 
         
      }
      
      /**
       * This is null until execute has built the dialog, and stays null when the MSE check
       * returned early.
       */
      private SortProfilesDialog getSortProfilesDialog()
      {
         return itsSortProfilesDialog;
      }
      
   }
   
   
   
   /**
    * This class will be used on ok/apply button of sort profiles dialog.
    *
    */
   
   private class RearrangeProfilesThread implements Runnable
   {
      private String itsFileType;
      private SMProgressBarDlg itsSMProgressBarDlg;
      private SortProfilesDialog itsSortProfilesDialog;
      
      private RearrangeProfilesThread(SMProgressBarDlg theSMProgressBarDlg,
                                      SortProfilesDialog theSortProfilesDialog,
                                      String theFileType)
      {
         itsFileType = theFileType;
         itsSMProgressBarDlg = theSMProgressBarDlg;
         itsSortProfilesDialog = theSortProfilesDialog;
      }
      
      public void run()
      {
         execute();
         
         //if itsSMProgressBarDlg's cancelled option is selected then simply return.
         if(itsSMProgressBarDlg.getOption() == 2) return;
         
         itsSMProgressBarDlg.setProgressBarFinite();
         itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
         itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
         if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            itsSMProgressBarDlg.dispose();
      }
      
      private void execute()
      {
         //get the sorted profile no map from sort dialog.
         Map aOriginalSortedProfileNoMap = itsSortProfilesDialog.getOriginalSortedProfileNoMap();
         
         // Only XLS and T2D sorting asks for the whole tree to be reloaded. The other types reload
         // with this flag false.
         boolean aIsWholeTreeToLoadAfterSorting = false;
         
         // File types that match neither branch update no sort numbers, but the tree is still
         // reloaded.
         if(itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT")) || itsFileType.equals(MenuBundle.getValue("T2D_FILES")))
         {
            ((MSProfileModule)itsProfileModule).
            updateTxtXLSSortFileNoAndSortProfileNO(aOriginalSortedProfileNoMap);
            aIsWholeTreeToLoadAfterSorting = true;
         }
         
         else if(itsFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE")) || itsFileType.equals(MenuBundle.getValue("MZXML")) ||        
                 itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) ||
                 itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) ||
                 itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) ||  
                 itsFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) ||
                 itsFileType.equals(MenuBundle.getValue("WIFF_FILES")) ||
                 itsFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES")) ||
                 itsFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))
                        
         )
         {                
            ((MSProfileModule)itsProfileModule).updateSortFileNoAndSortProfileNO(aOriginalSortedProfileNoMap);
         }
         
         
         // Any failure while reloading the tree is printed and swallowed. run() still marks the
         // progress dialog completed.
         try
         {
            // This is the profile to select once the tree has been reloaded. Its parent name and
            // file type are looked up from it.
            int aProfileNoToSel = itsSortProfilesDialog.getToBeSelectedNodeProfileNo();
            String aParentName = ((MSProfileModule)getProfileModule()).getParentName(aProfileNoToSel);
            String aFileType = ((MSProfileModule)getProfileModule()).getFileType(aProfileNoToSel);
            List aProfileTreeNodeList = null;
            
            //load tree        
            aProfileTreeNodeList = ((MSProfileModule)getProfileModule()).getLoadProfileTreeNodeList();
            itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadMSAndMSMSDataAnalysisNodes(aProfileTreeNodeList,
                                                                                                  aParentName,
                                                                                                  aFileType,
                                                                                                  aProfileNoToSel,
                                                                                                  null,
                                                                                                  aIsWholeTreeToLoadAfterSorting,
                                                                                                  false);
                  
         }
         catch(Exception theException)
         {
            theException.printStackTrace();
         }
      }
   }
   
   
   
   private String getWiffProfileDataExecutablefilePath()
   {
      // Any failure, and an empty file, both give "" as the path.
      String aPath = "";
      try
      {
         String anInputLine = null;
         String aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") +                         
                                     MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") +             
                                         FileBundle.getValue("WIFF_PROFILE_DATA_EXE_PATH_LOCATION");
         File aFile = new File(aFilePath);
   
         BufferedReader aBufferedReader = new BufferedReader(new FileReader(aFilePath));
      
         //the last line of the file holds the executable path.
         while((anInputLine = aBufferedReader.readLine()) != null)
         {
            aPath = anInputLine;
         }
         return aPath;
         
      }
      catch(Exception e)
      {
         aPath = "";
      }
      return aPath; 
         
   }
   
   
   private void convertWiffProfiledataFileToMzXML()
   {
      List<File> aMultipleFileList = new ArrayList<File>();
      
      for(int i = 0; i < itsMultipleFileArray.length; i++)
      {
         try
         {
            File aDefaultPathFile = itsMultipleFileArray[i];
            String aSelFileName = aDefaultPathFile.getName();
            
            //this will be used to make folder.
            //These fies will be created in this folder.
            if(aSelFileName.indexOf(".") != -1)
               aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
               
            // The output folder path is a plain concatenation, with no separator added between the
            // two parts.
            String aOutputFolderName = itsTopFrame.getOutputFolder() + aSelFileName;
            File aOutputFolder = new File(aOutputFolderName);
            
            if(aOutputFolder.exists())
               aOutputFolder.delete();
               
            String aProteoWizardExeName = getWiffProfileDataExecutablefilePath();
            String aCommand = aProteoWizardExeName + " --mzXML --32 " + "\"" + aDefaultPathFile.getAbsolutePath() + "\"" + " -o " + "\"" + aOutputFolderName + "\"";            
            Process aProcess =  Runtime.getRuntime().exec(aCommand);
            
            BufferedReader aBufferedReader = null;
            aBufferedReader = new BufferedReader(new InputStreamReader(aProcess.getInputStream()));
            String aStr = "";
            // Reading the converter's output to the end waits until the process closes its stream,
            // so the output folder is listed only after conversion has finished. Draining the
            // stream also keeps the process from stalling on a full output pipe.
            while ((aStr = aBufferedReader.readLine()) != null)
            {
               //read the converter's output until it finishes.
            }
            // If the output folder was never created, listFiles gives null and the loop below
            // throws. The catch then skips this file and the remaining files are still converted.
            File[] aOutputFolderFiles = aOutputFolder.listFiles();
            
            for(int j =0; j < aOutputFolderFiles.length ; j++)
            {
               //this will create multiple files entries.
               aMultipleFileList.add(aOutputFolderFiles[j]);   
            }
         }
         catch(Exception e)
         {
            e.printStackTrace();            
         }               
      }
      // From here on, the array lists only the converted files, not the original WIFF files. A
      // file whose conversion failed adds nothing, so the array can end up empty.
      itsMultipleFileArray = aMultipleFileList.toArray(new File[aMultipleFileList.size()]);
      
   }

   //deletes any temorarily created files and folder.
   private void deleteTemporaryCreatedFiles(File[] theSelectedFiles)
   {    
      // Pass the originally selected files here, not the converted ones. The folder names are
      // derived from the original names, the same way as during conversion.
      File[] aSelectedFiles = theSelectedFiles;
      for(int i = 0; i < aSelectedFiles.length; i++)
      {
         File aDefaultPathFile = aSelectedFiles[i];
         String aSelFileName = aDefaultPathFile.getName();
         
         //this will be used to make folder.
         //These fies will be created in this folder.
         if(aSelFileName.indexOf(".") != -1)
            aSelFileName = aSelFileName.substring(0,aSelFileName.indexOf('.'));
            
         String aOutputFolderName = itsTopFrame.getOutputFolder() + aSelFileName;
         File aOutputFolder = new File(aOutputFolderName);
         
         if(aOutputFolder.exists())
         {
            try
            {
               // A failed delete is printed and the loop moves on to the next file.
               Utility.delete(aOutputFolder);
            }
            catch(Exception theEx)
            {
               theEx.printStackTrace();
            }
         }   
      }    
   }
}
