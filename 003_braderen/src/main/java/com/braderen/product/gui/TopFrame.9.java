package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.gui.DeleteDropDownButton;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JSplitPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

/**
 * This is the main window holding the Swing Actions behind the menus, toolbars and result panels.
 * The enable and disable methods switch them in groups for each workflow. Several components may
 * be built from one Action, so a single setEnabled call changes all of them.
 */
public class TopFrame extends JFrame {

  private PApplication itsApp;
  private Thread itsSearchThread;
  private ThreadGroup itsSearchThreadGroup;
  //File Menu
  private PMenu itsFileMenu;
  //SplitPane
  private JSplitPane itsSplitPane;
  //Actions of File Menu.
  private Action itsNewProjectAction;
  private Action itsOpenEditorAction;
  private Action itsOpenProjectAction;
  private Action itsOpenBrukersBafYepFileAction;
  private Action itsOpenBrukersFidFileAction;
  private Action itsCloseProjectAction;
  private Action itsSaveProjectAsAction;
  private Action itsExportProfiledMSSpectraAction;
  private Action itsExportRTAlignmentMSMSSpectraAction;
  private Action itsExitAction;
  //Actions of Edit Menu.
  private Action itsDeleteSelectedNodeAction;
  private Action itsDeleteMultipleProfilesAction;
  private Action itsRenameAction;
  //Actions of Sort Menu
  private Action itsSortMZXMLFileAction;
  private Action itsSortMZDataFileAction;
  private Action itsSortTxtXlsFileAction;
  private Action itsSortWatersFilesAction;
  private Action itsSortBrukersFilesAction;
  private Action itsSortT2DFilesAction;
  private Action itsSortWiffFilesAction;
  private Action itsSortThermoFilesAction;
  private Action itsSortAgilentFilesAction;
  private Action itsAnnotationPlotSpectrumAction;
  //Actions of View Menu
  private Action itsStatusBarAction;
  private Action itsToolBarAction;
  private Action itsChartAndFreqAction;
  //Actions of Search Menu
  private Action itsMSDataSearchAction;
  private Action itsMSMSSearchAction;
  private Action itsMetaboliteQuantitationSelectMSProfilesAction;
  private Action itsMetaboliteQuantitationSearchMetabolitesAction;

  private Action itsHTPWatersFileSearchAction;
  private Action itsHTPOthersFileSearchAction;
  private Action itsInternetSettingAction;
  private Action itsHTPAgilentCEFFileSearchAction;

  private Action itsDataBaseSearchAction;
  private Action itsMSDataSearchAddTemplateAction;
  private Action itsMSMSSearchAddTemplateAction;
  private Action itsSearchMetabolitesMetaboliteQuantitationAddTemplateAction;
  private Action itsMSDataSearchRemoveEditTemplateAction;
  private Action itsMSMSSearchRemoveEditTemplateAction;
  private Action itsSearchMetabolitesMetaboliteQuantitationRemoveEditTemplateAction;
  //Actions of Data Preparation Menu.
  private Action itsAveragePeakListsAction;
  private Action itsPCANormDefineInternalStandardsAddTemplateAction;
  //Action of Tool Bar.
  private Action itsSortFilesFromToolBarAction;

  //Actions of Help Menu..
  private Action itsHelpAction;

  //Action of MS-Annot Dialog Bar, MS-Data Results Panel Bar,  MSMS-Annot Dialog Bar.
  private Action itsViewMetaboliteStructAction;

  private Action itsMSAnnotViewMetaboliteStructAction;
  private Action itsMSAnnotationExportAction;
  private Action itsExportMSDataHighlightedResultsAction;
  private Action itsViewMetaboliteFragmentsAction;
  private Action itsMSMSAnnotViewFragmentStructAction;
  private Action itsMSMSAnnotationExportAction;

  //Action of MetaboliteQuantitation Results Panel Bar.
  private Action itsMetaboliteQuantitationGeneratePeakListAction;
  private Action itsMarkUnmarkInternalStandardAction;

  private Action itsExportMetaboliteQuantitationResultsAction;
  private Action itsExportMetaboliteQuantitationPeakListResultsAction;
  //Action of MetaboliteQuantitation Search Result Panel.
  private Action itsViewMetaboliteStructMetaboliteQuantitationAction;
  private Action itsSelectOddSMAndEvenPCMByZAction;
  private Action itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSAddTemplateAction;
  private Action itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSRemoveEditTemplateAction;

  private Action itsShowUniqueOrAllSearchResultsAction;
  
  //High Throughput Action
  private Action itsWriteCEFFilesAction;
  private Action itsHighThroughputGenerateReportAction;
    //Action of Internal Standards Options Panel.
  private Action itsListOfInternalStandardAction;

  //Server Info object.
  private ServerInfo itsServerInfo;
  //Project Manager to manage the project.
  private ProjectManager itsProjectManager;
  private ProfileManager itsProfileManager = null;
  //Internet Setting Manager
  private InternetSettingMng itsISettingManager;
  //DeleteDropDownButton held on Tool Bar.
  private DeleteDropDownButton itsDeleteDropDownButton;
  
  //Name of the help file used for context specific help.
  private String itsHelpFileName;

  //String to store the directory path.
  private String itsDirectoryPath;
  //Chromatogram actions.
  private Action itsViewChromatogramAction;
  private Action itsViewOverlayAction;
  private Action itsSmoothChromatogramAction;
  private Action sortShimadzuFilesAction;

  // This function change the option status.
  public void setActionStatus(boolean theStatus) {

    Component[] aComponent = itsFileMenu.getMenuComponents();
    for (int i = 0; i < aComponent.length; i++) {
      // PMenu children keep their own enabled state, and items nested inside them are not reached
      // by this loop. Only direct non-menu entries of the File menu are switched.
      boolean isMenu = aComponent[i] instanceof PMenu;
      if (!isMenu) {
        aComponent[i].setEnabled(theStatus);
      }
    }

    // These Actions are switched after the component loop. Swing components built from an Action
    // follow its enabled property, so these calls also reach every menu and toolbar item bound to
    // them.
    itsNewProjectAction.setEnabled(theStatus);

    itsOpenProjectAction.setEnabled(theStatus);
    itsCloseProjectAction.setEnabled(theStatus);

    itsExitAction.setEnabled(theStatus);

    itsStatusBarAction.setEnabled(theStatus);
    itsToolBarAction.setEnabled(theStatus);

    itsInternetSettingAction.setEnabled(theStatus);

    itsHelpAction.setEnabled(theStatus);

  }

  /**
   * Setting to Menu item..
   * @param theMenuItem PMenuItem
   * @param theMnemonic int
   * @param theKeyStroke KeyStroke
   */
  protected void setMenuItemProps(PMenuItem theMenuItem, int theMnemonic, KeyStroke theKeyStroke) {
    theMenuItem.setMnemonic(theMnemonic);
    theMenuItem.setAccelerator(theKeyStroke);
  }
  /**
   * Make the visibility of split pane.
   * @param theVisible boolean
   */
  public void setSplitPaneVisible(boolean theVisible)
  {
    itsSplitPane.setVisible(theVisible);
  }

  /**
   * Switching to a mode.
   * @param theMode int
   */
  public void switchToMode(int theMode)
  {
    // The mode is stored in both the project info and the application; setting only one leaves
    // them disagreeing. getProjectInfo() is dereferenced without a check, so it must return an
    // object when this is called.
    itsProjectManager.getProjectInfo().setMode(theMode);
    itsApp.setAppMode(theMode);
  }

  /**
   * Returns the internet setting Manager.
   * @return InternetSettingMng
   */
  public InternetSettingMng getISettingManager()
  {
    return itsISettingManager;
  }

   /**
   * Set the name of help file used for context specific help.
   * @param theHelpFileName String
   */
  public void setHelpFileName(String theHelpFileName)
  {
    itsHelpFileName=theHelpFileName;
  }

   /**
   * Get the name of help file used for context specific help.
   * @return String
   */
  public String getHelpFileName()
  {
    return itsHelpFileName;
  }
  
  /**
   * Returns the selection model of a newly created list.
   * @return ListSelectionModel
   */
  public ListSelectionModel getListSelectionModel()
  {
   JList aList = new JList();
   // A new JList is built on every call, so each caller gets a fresh model. It uses JList's
   // default multiple-interval selection mode and is tied to no visible list.
   ListSelectionModel aSelectionModel = aList.getSelectionModel();
   return aSelectionModel;
  }
  
  /**
   * The field starts as null from its initializer, so callers get null until it is assigned.
   */
  public ProfileManager getProfileManager()
  {
    return itsProfileManager;
  }
  
  
   /*
    * To disable the options available on the Main Menu.
    */

   public void disableActions()
   {

     // The internal-standard actions are cleared along with the edit, search, HTP, sort, export
     // and high-throughput actions. The LCMS and differential analysis groups are cleared last
     // through their own methods.
     itsListOfInternalStandardAction.setEnabled(false);
     itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(false);

     itsDeleteSelectedNodeAction.setEnabled(false);
     itsDeleteMultipleProfilesAction.setEnabled(false);
     itsRenameAction.setEnabled(false);

     itsMSDataSearchAction.setEnabled(false);
     itsMSMSSearchAction.setEnabled(false);
     itsDataBaseSearchAction.setEnabled(false);

     itsHTPWatersFileSearchAction.setEnabled(false);
     itsHTPOthersFileSearchAction.setEnabled(false);
     itsHTPAgilentCEFFileSearchAction.setEnabled(false);

     // The sort actions go through setEnableSortActions so the toolbar sort action and the
     // Shimadzu sort action keep the same state as the Sort menu entries.
     setEnableSortActions(false);

     itsAveragePeakListsAction.setEnabled(false);

     itsExportProfiledMSSpectraAction.setEnabled(false);
     itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);

     // The drop-down button is a component, not an Action, so it is disabled directly.
     // enableActions does not turn it back on.
     itsDeleteDropDownButton.setEnabled(false);
     
     itsWriteCEFFilesAction.setEnabled(false);
     itsHighThroughputGenerateReportAction.setEnabled(false);

     //Disable the Actions created for LCMS Peak Data Analysis
     disableLCMSPeakDataAnalysisActions();

     //Disable the Actions created for Differential Analysis
     disableDifferentialAnalysisActions();
   }

   /*
    * To enable the delete, rename and search options.
    */

   public void enableActions()
   {

     // Only delete-node and rename come back here. Delete-multiple-profiles, the drop-down delete
     // button, the sort, export, average and HTP actions switched off by disableActions stay
     // disabled. The search actions are left to updateSearchActions.
     itsDeleteSelectedNodeAction.setEnabled(true);
     itsRenameAction.setEnabled(true);

     updateSearchActions();

   }

   /**
    * To enable/disable the sort options.
    * @param theFlag boolean
    */

   public void setEnableSortActions(boolean theFlag)
   {
     itsSortMZXMLFileAction.setEnabled(theFlag);
     itsSortMZDataFileAction.setEnabled(theFlag);
     itsSortTxtXlsFileAction.setEnabled(theFlag);
     itsSortWatersFilesAction.setEnabled(theFlag);
     itsSortBrukersFilesAction.setEnabled(theFlag);
     itsSortT2DFilesAction.setEnabled(theFlag);
     itsSortWiffFilesAction.setEnabled(theFlag);
     itsSortThermoFilesAction.setEnabled(theFlag);
     itsSortAgilentFilesAction.setEnabled(theFlag);
     // The toolbar sort action belongs to this group, so the toolbar and the Sort menu share one
     // state whenever it is set through here.
     itsSortFilesFromToolBarAction.setEnabled(theFlag);
     sortShimadzuFilesAction.setEnabled(theFlag);
   }

   /**
    * To disable the save option.
    */

   public void disableSaveOption()
   {
      // Save As is the only save action held in this class, so disabling it removes the whole save
      // option.
      itsSaveProjectAsAction.setEnabled(false);
   }

   /**
    * To enable the save options.
    */

   public void enableSaveOption()
   {
    itsSaveProjectAsAction.setEnabled(true);
   }

   /**
    * Disable the MS-Data search action.
    */
   public void disableMSDataSearchActions()
   {
     // Only the MS-Data search is cleared; the MSMS and database searches keep their state.
     itsMSDataSearchAction.setEnabled(false);
   }

  /**
   * Returns the constant variable association with delete Selected Node Action.
   * @return Action
   */
  public Action getDeleteSelectedNodeAction()
  {
    return itsDeleteSelectedNodeAction;
  }
  /**
   * Returns the constant variable association with delete Multiple Profiles Action.
   * @return Action
   */
  public Action getDeleteMultipleProfilesAction()
  {
    return itsDeleteMultipleProfilesAction;
  }

  /**
   * Return the drop down delete button.
   * @return JButton
   */
  public JButton getDeleteDropDownButton()
  {
    return itsDeleteDropDownButton;
  }
  /**
   * Returns the constant variable association with Rename Action.
   * @return Action
   */
  public Action getRenameAction()
  {
    return itsRenameAction;
  }

  /**
   * Returns the constant variable association with Plot Spectrum of Annotation Action.
   * @return Action
   */
  public Action getAnnotationPlotSpectrumAction()
  {
    return itsAnnotationPlotSpectrumAction;
  }

  /**
   * Returns the constant variable association with Show Chart And Frequency Action.
   * @return Action
   */
  public Action getChartAndFreqAction()
  {
    return itsChartAndFreqAction;
  }

  /**
   * Returns the constant variable association with Export MS Annotation Results Action.
   * @return Action
   */
  public Action getExportMSAnnotationAction()
  {
    return itsMSAnnotationExportAction;
  }

  /**
   * Returns the constant variable association with Export MSMS Annotation Results Action.
   * @return Action
   */
  public Action getExportMSMSAnnotationAction()
  {
    return itsMSMSAnnotationExportAction;
  }

  /**
   * Returns the constant variable association with Select MS Profiles Action.
   * @return Action
   */
  public Action getMetaboliteQuantitationSelectMSProfilesAction()
  {
    return itsMetaboliteQuantitationSelectMSProfilesAction;
  }

  /**
   * Returns the constant variable association with Search Metabolites Action.
   * @return Action
   */
  public Action getMetaboliteQuantitationSearchMetabolitesAction()
  {
    return itsMetaboliteQuantitationSearchMetabolitesAction;
  }

  /**
   * Returns the constant variable association with Metabolite Quantitation Generate Peak List Action.
   * @return Action
   */
  public Action getMetaboliteQuantitationGeneratePeakListAction()
  {
    return itsMetaboliteQuantitationGeneratePeakListAction;
  }
  
  /**
   * Returns the constant variable association with MarkUnmarkInternalStandard Action.
   * @return Action
   */
  public Action getMarkUnmarkInternalStandardAction() {
      return itsMarkUnmarkInternalStandardAction;
  }

  /**
   * Returns the constant variable association with ExportMetaboliteQuantitationPeakListResults_Action.
   * @return Action
   */
  public Action getExportMetaboliteQuantitationPeakListResultsAction()
  {
    return itsExportMetaboliteQuantitationPeakListResultsAction;
  }

  /**
   * Returns the constant variable association with Export Metabolite Quantitation Results Action.
   * @return Action
   */
  public Action getExportMetaboliteQuantitationResultsAction()
  {
    return itsExportMetaboliteQuantitationResultsAction;
  }

  /**
   * Enable the "Add Template",Remove/Edit Template option on Tool bar and
   * Search Menu for both MS and MSMS Data Analysis.
   */
  public void enableMSAndMSMSDataAnalysisTemplateActions()
  {
    itsMSDataSearchAddTemplateAction.setEnabled(true);
    itsMSMSSearchAddTemplateAction.setEnabled(true);

    //Remove/Edit is enabled only when the template folder holds templates.
    String aTemplateFolderPath = System.getProperty("user.dir")+ System.getProperty("file.separator")+ FileBundle.getValue("TEMPLATES_FOLDER");
    // The path is built from the working directory. For example, user.dir "/opt/app" with
    // separator "/" gives "/opt/app/" + the TEMPLATES_FOLDER value + "/" + the MSSEARCH_FOLDER
    // value.
    String aMSSearchFolderPath =aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("MSSEARCH_FOLDER");
    File aMSSearchFile=new File(aMSSearchFolderPath);
    List aTemplateNamesList=Utility.getFileNamesList(aMSSearchFile);
    // When the MS template folder lists no files, the MS Remove/Edit action is left as it was.
    // This method can only turn it on, never off; disableMSAndMSMSDataAnalysisTemplateActions is
    // what clears it.
    if(aTemplateNamesList.size()>0)
    itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);

    // The same local File and list are reused for the MSMS folder, so the MS check above must stay
    // before this reassignment.
    aMSSearchFolderPath =aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("MSMSSEARCH_FOLDER");
    aMSSearchFile=new File(aMSSearchFolderPath);
    aTemplateNamesList=Utility.getFileNamesList(aMSSearchFile);
    // The same rule applies to MSMS. An empty list leaves its Remove/Edit action unchanged rather
    // than disabled.
    if(aTemplateNamesList.size()>0)
     itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
  }

  /**
   * Disable the "Add Template",Remove/Edit Template option on Tool bar and
   * Search Menu for both MS and MSMS Data Analysis.
   */
  public void disableMSAndMSMSDataAnalysisTemplateActions()
  {
    // Unlike the enable method, this clears both Remove/Edit actions unconditionally, whatever the
    // template folders hold.
    itsMSDataSearchAddTemplateAction.setEnabled(false);
    itsMSMSSearchAddTemplateAction.setEnabled(false);
    itsMSDataSearchRemoveEditTemplateAction.setEnabled(false);
    itsMSMSSearchRemoveEditTemplateAction.setEnabled(false);
  }

  /**
   * Enable the "Add Template" option on Tool bar and Search Menu for Metabolite Quantitation,
   * and Remove/Edit Template where templates exist.
   */
  public void enableIsotopicPeakCorrectionTemplateActions()
  {
    itsSearchMetabolitesMetaboliteQuantitationAddTemplateAction.setEnabled(true);
    itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSAddTemplateAction.setEnabled(true);
    String aTemplateFolderPath = System.getProperty("user.dir")+ System.getProperty("file.separator")+ FileBundle.getValue("TEMPLATES_FOLDER");
    String aMetaboliteQuantitationSearchPath=aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("METABOLITE_QUANTITATION_FOLDER");
    File aMetaboliteQuantitationSearchFile=new File(aMetaboliteQuantitationSearchPath);
    List aTemplateNamesList=Utility.getFileNamesList(aMetaboliteQuantitationSearchFile);
    // The Metabolite Quantitation Remove/Edit action is turned on only when its folder lists at
    // least one file. An empty folder leaves the action's state unchanged.
    if(aTemplateNamesList.size()>0)
    itsSearchMetabolitesMetaboliteQuantitationRemoveEditTemplateAction.setEnabled(true);

    String aMetaboliteQuantitationMSAndMSMSSearchPath=aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("METABOLITE_QUANTITATION_MS_AND_MSMS_FOLDER");
    File aMetaboliteQuantitationMSAndMSMSSearchFile=new File(aMetaboliteQuantitationMSAndMSMSSearchPath);
    List aMSAndMSMSTemplateNamesList=Utility.getFileNamesList(aMetaboliteQuantitationMSAndMSMSSearchFile);
    // This folder is checked separately from the one above, so each Remove/Edit action depends
    // only on its own folder's contents.
    if(aMSAndMSMSTemplateNamesList.size()>0)
    itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSRemoveEditTemplateAction.setEnabled(true);
  }

  /**
   * Disable the "Add Template" option on Tool bar and Search Menu for Metabolite Quantitation.
   */
  public void disableMetaboliteQuantitationTemplateActions()
  {
    // All four template actions are cleared regardless of folder contents, including both
    // Remove/Edit actions that the enable method sets only for non-empty folders.
    itsSearchMetabolitesMetaboliteQuantitationAddTemplateAction.setEnabled(false);
    itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSAddTemplateAction.setEnabled(false);
    itsSearchMetabolitesMetaboliteQuantitationRemoveEditTemplateAction.setEnabled(false);
    itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSRemoveEditTemplateAction.setEnabled(false);
  }

  /**
   * Disable the menu items  under  Edit, Search, Open, Close and Save as options
   * under File  in menu bar.
   */
  public void disableDelSrchOpenCloseSaveAsActions()
  {
    // This covers delete, delete-multiple, rename, open, open editor, Save As, close and the MS,
    // MSMS and database searches. The HTP searches and New Project keep their state.
    itsDeleteSelectedNodeAction.setEnabled(false);
    itsDeleteMultipleProfilesAction.setEnabled(false);
    itsRenameAction.setEnabled(false);
    setEnableOpenFileAction(false);
    itsOpenEditorAction.setEnabled(false);
    itsSaveProjectAsAction.setEnabled(false);
    itsCloseProjectAction.setEnabled(false);
    itsMSDataSearchAction.setEnabled(false);
    itsMSMSSearchAction.setEnabled(false);
    itsDataBaseSearchAction.setEnabled(false);
  }

  /**
   * Disable the Open menu items of File Option and the MS and MSMS search actions.
   */
  public void disableSrchOpenActions()
  {
    // This is narrower than disableDelSrchOpenCloseSaveAsActions. Database search, delete, rename,
    // Save As and close keep their state.
    setEnableOpenFileAction(false);
    itsOpenEditorAction.setEnabled(false);
    itsMSDataSearchAction.setEnabled(false);
    itsMSMSSearchAction.setEnabled(false);
  }

  /**
   * Disable the options related to Metabolite Quantitation Analysis.
   */
  public void disableMetaboliteQuantitationActions()
  {
    itsMetaboliteQuantitationSelectMSProfilesAction.setEnabled(false);
    itsMetaboliteQuantitationSearchMetabolitesAction.setEnabled(false);
    itsMetaboliteQuantitationGeneratePeakListAction.setEnabled(false);
  }

  /**
   * Enable Metabolite Quantitation Results Button Actions
   */
  public void enableMetaboliteQuantitationSearchResultsBtnActions()
  {
    itsMarkUnmarkInternalStandardAction.setEnabled(true);
    itsViewMetaboliteStructMetaboliteQuantitationAction.setEnabled(true);
    itsShowUniqueOrAllSearchResultsAction.setEnabled(true);
    itsSelectOddSMAndEvenPCMByZAction.setEnabled(true);
  }

  /**
   * Enable Metabolite Quantitation Results Panel Actions.
   */
  public void enableIsotopicCorrectionAction()
  {
    // Only the generate-peak-list action is re-enabled here. Select-profiles and
    // search-metabolites, cleared by disableMetaboliteQuantitationActions, stay off.
    itsMetaboliteQuantitationGeneratePeakListAction.setEnabled(true);
  }

  /**
   * Enable the Open menu items of File Option and the Open Editor action.
   */
  public void enableOpenAction()
  {
    // This is paired with disableOpenAction. Both switch the file-open actions and the editor
    // action together, so the two stay in the same state.
    setEnableOpenFileAction(true);
    itsOpenEditorAction.setEnabled(true);
  }

  /**
   * Disable the Open menu items of File Option and the Open Editor action.
   */
   public void disableOpenAction()
  {
    // This mirrors enableOpenAction; the open-file actions and the editor action are disabled as
    // one unit.
    setEnableOpenFileAction(false);
    itsOpenEditorAction.setEnabled(false);
  }

  /**
   * Returns the constant variable associated with View Structure Action.
   * @return Action
   */
  public Action getViewMetaboliteStructAction()
  {
    return itsViewMetaboliteStructAction;
  }

  /**
   * Returns the constant variable association with Export MS-Data Highlighted Results Action.
   * @return Action
   */
  public Action getExportMSDataHighlightedResultsAction()
  {
    return itsExportMSDataHighlightedResultsAction;
  }


  /**
   * Returns the constant variable associated with View Metabolite Fragments Action.
   * @return Action
   */
  public Action getViewMetaboliteFragmentsAction()
  {
    return itsViewMetaboliteFragmentsAction;
  }

  /**
   * Returns the constant variable association with MS Annotation View Metabolite structure Action.
   * @return Action
   */
  public Action getMSAnnotViewMetaboliteStructAction()
  {
    return itsMSAnnotViewMetaboliteStructAction;
  }

  /**
   * Returns the constant variable association with MSMS Annotation View Fragment structure Action.
   * @return Action
   */
  public Action getMSMSAnnotViewFragmentStructAction()
  {
    return itsMSMSAnnotViewFragmentStructAction;
  }


  /**
   * Returns the constant variable association with Open Brukers  .baf .yep files Action.
   * @return Action
   */
  public Action getOpenBrukerBafYepFileAction()
  {
    return itsOpenBrukersBafYepFileAction;
  }

  /**
   * Returns the constant variable association with Open Brukers  .fid files Action.
   * @return Action
   */
  public Action getOpenBrukerFidFileAction()
  {
    return itsOpenBrukersFidFileAction;
  }

  /**
   * Returns the constant variable association with View Chromatogram Action.
   * @return Action
   */
  public Action getViewChromatogramAction()
  {
    return itsViewChromatogramAction;
  }

  /**
   * Returns the constant variable association with View Overlay Action.
   * @return Action
   */
  public Action getViewOverlayAction()
  {
    return itsViewOverlayAction;
  }

  /**
   * Returns the constant variable association with Smooth Chromatogram Action.
   * @return Action
   */
  public Action getSmoothChromatogramAction()
  {
    return itsSmoothChromatogramAction;
  }

  /**
   * location of a dialog on screen. This is the x location.
   * @param theSize Dimension
   * @return int
   */
  public int getHorizontalLocation(Dimension theSize)
  {
    Dimension aParentSize=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension aDlgSize=theSize;
    // This centres on the whole screen, not on this frame. Each half is a separate integer
    // division: screen 1920 and dialog 401 give 960 - 200 = 760. A dialog wider than the screen
    // gives a negative x: 1024 and 1200 give 512 - 600 = -88.
    int aHorizontal=aParentSize.width/2-aDlgSize.width/2;
    return aHorizontal;
  }

  /**
   * location of a dialog on screen. This is the y location.
   * @param theSize Dimension
   * @return int
   */
  public int getVerticalLocation(Dimension theSize)
  {
    Dimension aParentSize=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension aDlgSize=theSize;
    // This is the same centring vertically. Screen height 1080 and dialog height 300 give 540 -
    // 150 = 390, and a dialog taller than the screen gives a negative y.
    int aVertical=aParentSize.height/2-aDlgSize.height/2;
    return aVertical;
  }

  /**
   * method for getting the search thread.
   * @return Thread
   */
  public Thread getSearchThread()
  {
    return itsSearchThread;
  }

  /**
   * setter method for search thread.
   * @param theThread Thread
   */
  public void setSearchThread(Thread theThread)
  {
    itsSearchThread=theThread;
  }

  /**
   * getter method for search threadGroup.
   * @return ThreadGroup
   */
  public ThreadGroup getSearchThreadGroup()
  {
    return itsSearchThreadGroup;
  }

  /**
   * Getting the Top frame.
   * @return TopFrame
   */
  public TopFrame getTopFrame()
  {
    return this;
  }

  /**
   * Returns the directory path where the output files will be generated at the time of execution.
   * @return String
   */
  public String getOutputFolder()
  {
    return itsDirectoryPath;
  }

  /**
   * Returns the server info object.
   * @return ServerInfo
   */
  public ServerInfo getServerInfoObj()
  {
    return itsServerInfo;
  }
}
