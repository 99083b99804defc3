package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.HTPFetchResultsButton;
import com.braderen.simmet.gui.HTPFetchResultsPopUpMenu;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.manager.DifferentialAnalysisManager;
import com.braderen.simmet.manager.ExportManager;
import com.braderen.simmet.manager.FragmentManager;
import com.braderen.simmet.manager.GenerateReportManager;
import com.braderen.simmet.manager.HTPManager;
import com.braderen.simmet.manager.LCMSDataAnalysisManager;
import com.braderen.simmet.manager.MetaboliteManager;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import com.braderen.toolkit300.utility.UtilityToolkit;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

/**
 * Main frame of the application.
 */
public class TopFrame extends JFrame
{
    
    //The active selected Frame
    public static SeqInternalFrame ACTIVE_FRAME;
    
    
    //representing the search thread
    private Thread itsSearchThread;
    
    //representing the search thread group
    private ThreadGroup itsSearchThreadGroup;
    
    
    //tools menu object
    private PMenu itsToolsMenu;
    
    //representing the menu
    private PMenu itsFetchHTPResultsMenu;
    
    
    //tool bar object
    private JToolBar itsToolBar;
    
    
    private Action itsMSDataSearchAction;

    private Action itsMSMSSearchAction;
    
    private Action itsDataBaseSearchAction;
    
    private Action itsMSDataSearchAddTemplateAction;
    private Action itsMSMSSearchAddTemplateAction;
    private Action itsMSDataSearchRemoveEditTemplateAction;
    private Action itsMSMSSearchRemoveEditTemplateAction;
    private Action itsAveragePeakListsAction;
    
    private Action itsLCMSPeakDetectionPickingAddTemplateAction;
    private Action itsLCMSPeakAlignmentAddTemplateAction;
    private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
    private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;
    private Action itsPCANormDefineInternalStandardsAddTemplateAction;
    private Action itsLCMSFillMissingPeakFromRawAction;
    private Action itsPCAFillMissingPeakFromRawAction;
    private Action itsViewMetaboliteStructMetaboliteQuantitationAction;
    
    private Action itsSelectOddSMAndEvenPCMByZAction;
    
    private Action itsShowUniqueOrAllSearchResultsAction;
    
    private Action itsFetchHTPSearchStatusAction;
    
    private Action itsLCMSPeakListHitsUpdateAction;
    
    private ProfileManager itsProfileManager = null;
    
    /**
     * Create the Tools menu
     */
    private void createToolsMenu()
    {
        
        //Create menu Item for the Search Metabolites (DATABASE SEARCH)
        PMenuItem aFindMetabolites = new PMenuItem(itsDataBaseSearchAction);
        // Every Tools accelerator must stay unique. Add template uses Shift+Ctrl, and remove/edit
        // uses Ctrl+Alt with the same letters.
        setMenuItemProps(aFindMetabolites, KeyEvent.VK_L, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
        
        
        //Create the menu 'Add template'
        PMenu aAddTemplateMenu = new PMenu(MenuBundle.getValue("ADD_TEMPLATE_MENU"));
        aAddTemplateMenu.setMnemonic(KeyEvent.VK_A);
        
        //Create menu items for the Add template sub-menu
        PMenuItem aMSSearchAddTemplateItem = new PMenuItem(itsMSDataSearchAddTemplateAction);
        // Adding the two masks works because they are distinct bits, so the sum equals the bitwise
        // OR.
        setMenuItemProps(aMSSearchAddTemplateItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        PMenuItem aMSMSSearchAddTemplateItem = new PMenuItem(itsMSMSSearchAddTemplateAction);
        setMenuItemProps(aMSMSSearchAddTemplateItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        
        // Add template sub-menu for LC-MS and MSMS Data
        PMenu aLCMSPreProcessingAddTemplateMenu = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        
        PMenuItem aLCMSPeakDetectionPickingAddTemplateMenuItem = new PMenuItem(itsLCMSPeakDetectionPickingAddTemplateAction);
        setMenuItemProps(aLCMSPeakDetectionPickingAddTemplateMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        PMenuItem aLCMSPeakAlignmentAddTemplateMenuItem = new PMenuItem(itsLCMSPeakAlignmentAddTemplateAction);
        setMenuItemProps(aLCMSPeakAlignmentAddTemplateMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        //Add menuitems to the sub menu
        aLCMSPreProcessingAddTemplateMenu.add(aLCMSPeakDetectionPickingAddTemplateMenuItem);
        aLCMSPreProcessingAddTemplateMenu.add(aLCMSPeakAlignmentAddTemplateMenuItem);
        
        
        //Add to the main Add template menu
        aAddTemplateMenu.add(aMSSearchAddTemplateItem);
        aAddTemplateMenu.add(aMSMSSearchAddTemplateItem);
        
        
        
        //Add Menu for uploading High-throuhghput meatbolite search (MS & MSMS) data
        PMenu aHTPSearchAddTemplateMenu = new PMenu(MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"));
        
        //now add menuitem for HTP MS
        PMenuItem aHTP_MSSearchAddTemplateMenuItem = new PMenuItem(itsMSDataSearchAddTemplateAction);
        // The HTP items reuse the same Action as the plain MS and MSMS items, so enabling or
        // disabling that Action affects both entries. Only the label differs, and a later change
        // to the Action's name would overwrite this text.
        aHTP_MSSearchAddTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_LABEL"));
        setMenuItemProps(aHTP_MSSearchAddTemplateMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        //now add menuitem for HTP MS&MSMS
        PMenuItem aHTP_MSMSSearchAddTemplateMenuItem = new PMenuItem(itsMSMSSearchAddTemplateAction);
        aHTP_MSMSSearchAddTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_AND_MSMS"));
        setMenuItemProps(aHTP_MSMSSearchAddTemplateMenuItem, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        aHTPSearchAddTemplateMenu.add(aHTP_MSSearchAddTemplateMenuItem);
        aHTPSearchAddTemplateMenu.add(aHTP_MSMSSearchAddTemplateMenuItem);
        // The HTP submenu is added before the LC-MS submenu, so it appears above it in the Add
        // template menu.
        aAddTemplateMenu.add(aHTPSearchAddTemplateMenu);
        
        // Submenus come after the single items, so the MS and MSMS entries stay at the top.
        aAddTemplateMenu.add(aLCMSPreProcessingAddTemplateMenu);
        
        
        
        //Create the menu 'Remove/Edit template'
        PMenu aRemoveTemplateMenu = new PMenu(MenuBundle.getValue("REMOVE_EDIT_TEMPLATE_MENU"));
        aRemoveTemplateMenu.setMnemonic(KeyEvent.VK_R);
        
        //Create menu Item for the Remove/Edit Template sub-menu
        PMenuItem aMSSearchRemoveTemplateItem = new PMenuItem(itsMSDataSearchRemoveEditTemplateAction);
        setMenuItemProps(aMSSearchRemoveTemplateItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        PMenuItem aMSMSSearchRemoveTemplateItem = new PMenuItem(itsMSMSSearchRemoveEditTemplateAction);
        setMenuItemProps(aMSMSSearchRemoveTemplateItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        
        // RemoveTemplateSubMenu for LC-MS and MSMS Data
        PMenu aLCMSPreProcessingRemoveTemplateMenu = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        
        PMenuItem aLCMSPeakDetectionPickingRemoveTemplateMenuItem = new PMenuItem(itsLCMSPeakDetectionPickingRemoveEditTemplateAction);
        // Same letters as the matching add template items, with Ctrl+Alt instead of Shift+Ctrl, so
        // the two menus stay parallel.
        setMenuItemProps(aLCMSPeakDetectionPickingRemoveTemplateMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        PMenuItem aLCMSPeakAlignmentRemoveTemplateMenuItem = new PMenuItem(itsLCMSPeakAlignmentRemoveEditTemplateAction);
        setMenuItemProps(aLCMSPeakAlignmentRemoveTemplateMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_Y, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        //Add menuitems to the sub menu
        aLCMSPreProcessingRemoveTemplateMenu.add(aLCMSPeakDetectionPickingRemoveTemplateMenuItem);
        aLCMSPreProcessingRemoveTemplateMenu.add(aLCMSPeakAlignmentRemoveTemplateMenuItem);
        
        
        //Add menu items to the main menu
        aRemoveTemplateMenu.add(aMSSearchRemoveTemplateItem);
        aRemoveTemplateMenu.add(aMSMSSearchRemoveTemplateItem);
        
        
        //Add Menu for uploading High-throuhghput meatbolite search (MS & MSMS) data
        PMenu aHTPSearchRemoveTemplateMenu = new PMenu(MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"));
        
        // Same Action as the plain MS remove/edit item, with only the label replaced, so both
        // entries always share enabled state.
        PMenuItem aHTP_MSSearchRemoveTemplateMenuItem = new PMenuItem(itsMSDataSearchRemoveEditTemplateAction);
        aHTP_MSSearchRemoveTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_LABEL"));
        setMenuItemProps(aHTP_MSSearchRemoveTemplateMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        PMenuItem aHTP_MSMSSearchRemoveTemplateMenuItem = new PMenuItem(itsMSMSSearchRemoveEditTemplateAction);
        aHTP_MSMSSearchRemoveTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_AND_MSMS"));
        setMenuItemProps(aHTP_MSMSSearchRemoveTemplateMenuItem, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        //Add menu items to the main menu
        aHTPSearchRemoveTemplateMenu.add(aHTP_MSSearchRemoveTemplateMenuItem);
        aHTPSearchRemoveTemplateMenu.add(aHTP_MSMSSearchRemoveTemplateMenuItem);
        // This keeps the same order as the Add template menu: the HTP submenu comes before the
        // LC-MS submenu.
        aRemoveTemplateMenu.add(aHTPSearchRemoveTemplateMenu);
        
        aRemoveTemplateMenu.add(aLCMSPreProcessingRemoveTemplateMenu);
        
        
        PMenuItem aAveragePeakListsMenuItem = new PMenuItem(itsAveragePeakListsAction);
        // Ctrl+Alt+P must not clash with Ctrl+P for the database search or with the other Ctrl+Alt
        // keys in this menu.
        setMenuItemProps(aAveragePeakListsMenuItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        PMenuItem aDefineInternalStandradsAddTemplateMenuItem = new PMenuItem(itsPCANormDefineInternalStandardsAddTemplateAction);
        setMenuItemProps(aDefineInternalStandradsAddTemplateMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        //now add all above items/menu to the tools menu
        itsToolsMenu.add(aFindMetabolites);
        // Insertion order is the order shown in the Tools menu.
        itsToolsMenu.add(aAddTemplateMenu);
        itsToolsMenu.add(aRemoveTemplateMenu);
        itsToolsMenu.add(aAveragePeakListsMenuItem);
        itsToolsMenu.add(aDefineInternalStandradsAddTemplateMenuItem);
    }
    
     private MetaboliteManager itsMetaboliteManager ;
    private ExportManager itsExportManager;
    private GenerateReportManager itsGenerateReportManager;
    private FragmentManager itsFragmentManager;
    private HTPManager itsHTPManager;
    private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
    /**
     * This holds the last list of HTP process IDs read in updateHTPPopupMenu. It drives the
     * enabled state of the fetch results controls.
     */
    private List itsHTPProcessIDList;
    
    //Bruker Daltonics CompassXtract found in registry
    private boolean isBrukerDaltonicsInstalled = false;
    
    protected Action itsLCMSPeakDetectionPickingAction;
    protected Action itsLCMSPeakAlignmentAction;
    protected LCMSDataAnalysisManager itsLCMSDataAnalysisManager;
    protected DifferentialAnalysisManager itsDifferentialAnalysisManager;
    private Action itsPrincipalComponentAnalysisAction;
    
    public MetaboliteManager getMetaboliteManager(){
        return itsMetaboliteManager;
    }
    
    public HTPManager getHTPManager(){
        return itsHTPManager;
    }
    
    public Action getMSDataSearchAction(){
        return itsMSDataSearchAction;
    }
    
    
    /*
     * get the database search Action
     */
    public Action getDataBaseSearchAction(){
        return itsDataBaseSearchAction;
    }
    
    
     /*
     * get the MSMS Search Action
     */
    
    public Action getMSMSSearchAction(){
        return itsMSMSSearchAction;
        
    }
    
    /*
     * get the LCMS Peak Detection Action
     */
    
    public Action getLCMSPeakDetectionPickingAction() {
        return itsLCMSPeakDetectionPickingAction;
    }
    
    
    /*
     * get the LCMS Peak Alignment Action
     */
    
    public Action getLCMSPeakAlignmentAction() {
        return itsLCMSPeakAlignmentAction;
    }
    
 
    /*
     * get the LCMS Fill Missing Peaks From RawAction
     */
    
    public Action getLCMSFillMissingPeakFromRawAction() {
        return itsLCMSFillMissingPeakFromRawAction;
    }
    
    /*
     * get the PCA Fill Missing Peaks From RawAction
     */
    
    public Action getPCAFillMissingPeakFromRawAction() {
        return itsPCAFillMissingPeakFromRawAction;
    }
    
    
    public LCMSDataAnalysisManager getLCMSDataAnalysisManager(){
        return itsLCMSDataAnalysisManager;
    }
    
    public DifferentialAnalysisManager getDifferentialAnalysisManager(){
        return itsDifferentialAnalysisManager;
    }
    
    
    /*
     * get the PCAction
     */
    
    public Action getPrincipalComponentAnalysisAction() {
        return itsPrincipalComponentAnalysisAction;
    }
    
    
    
    /*
     * get the Fragment Manager
     */
    
    public FragmentManager getFragmentManager(){
        return itsFragmentManager;
    }
    
    
    /*
     * get the ViewMetaboliteStructAction Action
     */
    
    public Action getViewMetaboliteStructMetaboliteQuantitationAction(){
        return itsViewMetaboliteStructMetaboliteQuantitationAction;
    }
    
    
    /*
     * get the show Unique or All Search Results Action
     */
    public Action getShowUniqueOrAllSearchResultsAction(){
         return itsShowUniqueOrAllSearchResultsAction;
     }
    
    /*
     * get the Select OddSM & EvenPCM by Z Action
     */
    public Action getSelectOddSMAndEvenPCMByZAction(){
         return itsSelectOddSMAndEvenPCMByZAction;
     }
    
    /*
     * get the Update LCMS Peak List Hits Action
     */
    public Action getLCMSPeakListHitsUpdateAction(){
        return itsLCMSPeakListHitsUpdateAction;
    }
    
           
    /*
     *get the Export Manager
     */
    
    public ExportManager getExportManager(){
        return itsExportManager;
    }
    
    /**
     * get the Generate Reports Manager
     */
    
    public GenerateReportManager getGenerateReportManager(){
        return itsGenerateReportManager;
    }
    
    
    /*
     * This function returns the Fetch HTP Results menu.
     */
    public PMenu getFetchHTPResultsPMenu(){
        return itsFetchHTPResultsMenu;
    }
    
    
    
    /*
     * This Function triggers the MSMS search based on the selcted MByZ.
     */
    public void triggerMSMSSearch(float theHighlightedMByZ){
        
        
        // disable this search if profile process is MS only (process number 2).
        
        int aProcessNo = ((MSProfileModule)getProfileManager().getProfileModule()).getProcessNo(ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
        
        
        // ACTIVE_FRAME must be set before this is called, or reading its profile tree node throws.
        // When the process number is 2 the search is refused and only an error dialog is shown.
        if(aProcessNo != 2){
            
                    
            // The search settings go onto the shared manager before the thread starts, so its run
            // sees these values and not those of an earlier search.
            itsMetaboliteManager.setSearchValue(3);

            //Set the M/Z value highlighted In the List for the MSMS search
            itsMetaboliteManager.setHighlightedMByZForMSMSSearch(theHighlightedMByZ);

            // Each call builds a new thread around the same manager and drops the reference to any
            // earlier search thread without stopping it.
            itsSearchThread = new Thread(itsSearchThreadGroup, itsMetaboliteManager);

            itsSearchThread.start();
        
        }else{ //Here Inform user That No daughter Ion are available so MSMS search cannot be tirggered for this case.
            
             JOptionPane.showMessageDialog(this, MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        
        }
       
    }
    
    
    
    //Update the Pop-up menu related to Fetch HTP Results
    public void updateHTPPopupMenu(){
    
        //get the latest PROC-IDs.
         itsHTPProcessIDList  = ((MSProfileModule)itsProfileManager.getProfileModule()).getUniqueHTPProcessID();
        
        HTPFetchResultsPopUpMenu aMenu = new HTPFetchResultsPopUpMenu(this,itsHTPProcessIDList);
        
        //Now update the Menu in the ToolBarButton
        HTPFetchResultsButton aHTPFetchResultsButtonOnToolBar = (HTPFetchResultsButton)itsToolBar.getComponent(21); //get the component from the toolbar
        
        aHTPFetchResultsButtonOnToolBar.setMenu(aMenu);
        
        // This runs after the new list is stored, so the enabled state always follows the IDs just
        // fetched.
        updateFetchHTPResultsMenuAndButton();
        
    }
    
    
    
    //This Method enables or disables the Fetch HTP results Menu and button according to the availability of HTP search results List.
    public void updateFetchHTPResultsMenuAndButton(){
    
        // Any exception here, such as a menu or button not yet created, is only printed, and the
        // three controls may then be left in mixed states.
        try{
            
            // A null list and an empty list both disable the menu, the button and the status
            // action together.
            if( itsHTPProcessIDList != null && !itsHTPProcessIDList.isEmpty() ){ //If HTP List is not empty then enable the button and menu
            
            itsFetchHTPResultsMenu.setEnabled(true);
            itsFetchHTPResultsDropDownBtn.setEnabled(true);
            itsFetchHTPSearchStatusAction.setEnabled(true); // do same thing for the Menuitem in it
            
            }else{//Disable it
            
                itsFetchHTPResultsMenu.setEnabled(false);
                itsFetchHTPResultsDropDownBtn.setEnabled(false);
                itsFetchHTPSearchStatusAction.setEnabled(false);// do same thing for the Menuitem in it
            }
        }catch(Exception theExp){
            theExp.printStackTrace();
        }
    }

    /**
     * This stays empty until the CompassXtract check finds an installation, so callers must treat
     * an empty name as not installed.
     */
    private String itsBrukerExeName = "";

    //returns the compassXtract file name.
    public String getBrukerCompassXtractFileName(){
    
        // This returns an empty string, never null, when no installation was detected.
        return itsBrukerExeName;
    }

    //Will find out weather the Bruker's CompassXtract available or not.
    private void checkInstallationofBrukersCompassXtract(){
        try {
            Process processL = null;

            BufferedReader bufferedReaderL = null;

            String strL  ="";

            boolean is32BitInstalledL = false;
            boolean is64BitInstalledL = false;

            //search for latest version
            processL = Runtime.getRuntime().exec(MenuBundle.getValue("COMPASS_XTRACT_REG_ENTRY_LATEST_VERSION"));
            // Only the standard output of the registry query is read, line by line, and the scan
            // stops at the first line that contains the marker.
            bufferedReaderL  = new BufferedReader( new InputStreamReader( processL.getInputStream() ));

            strL  = "";
            while( ( strL  = bufferedReaderL.readLine() ) != null )
            {
                // Lines without the marker are skipped, so an empty or unrelated output leaves
                // every flag false.
                if(strL.indexOf(MenuBundle.getValue("COMPASS_XTRACT"))==-1){
                    continue;
                }
                isBrukerDaltonicsInstalled = true;
                // For the latest version the bit width comes from the operating system, not from
                // the registry line itself.
                if(UtilityToolkit.is64bitOperatingSystem()){
                    System.out.println("Bruker Daltonics CompassXtract 64 Bit latest version is installed.");
                    is64BitInstalledL = true;
                }else{
                    System.out.println("Bruker Daltonics CompassXtract 32 Bit is installed.");
                    is32BitInstalledL = true;
                }//if
                break;
            }
            //while

            bufferedReaderL.close();

            //if not installed then let's search for old version
            if(!isBrukerDaltonicsInstalled){
                // The old-version query runs only when the latest version was not found, so at
                // most one of the two results sets the flags.
                processL = Runtime.getRuntime().exec(MenuBundle.getValue("COMPASS_XTRACT_REG_ENTRY_OLD_VERSION"));
                bufferedReaderL  = new BufferedReader( new InputStreamReader( processL.getInputStream() ));

                strL  = "";
                while( ( strL  = bufferedReaderL.readLine() ) != null )
                {
                    if(strL.indexOf(MenuBundle.getValue("COMPASS_XTRACT"))==-1){
                        continue;
                    }
                    isBrukerDaltonicsInstalled = true;
                    // Unlike the latest-version branch, this sets only the 64-bit flag. On a
                    // 32-bit system it marks the product installed but picks no file name.
                    if(UtilityToolkit.is64bitOperatingSystem()){
                        System.out.println("Bruker Daltonics CompassXtract 64 Bit old version is installed.");
                        is64BitInstalledL = true;
                    }//if
                    break;
                }//while

                bufferedReaderL.close();
            }//if

            //if both are installed...
            if(is64BitInstalledL && is32BitInstalledL){

                // When both flags are set, the 64-bit file name wins.
                itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME_64BIT");
                return;

            }else if(is64BitInstalledL){ //else whatever is installed

                itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME_64BIT");
                return;

            }else if(is32BitInstalledL){

                itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME");

            }else{ //none installd
                // Nothing was found, so itsBrukerExeName keeps its initial empty value.
                return ;
            }//if

        } catch (IOException ioException) {
            // If the query command cannot run, the error is printed and the flags and file name
            // keep whatever they held.
            ioException.printStackTrace();
        }//try

    }



    //AB Sciex Analyst availability flag
    private boolean isABSciexAnalystInstalled = false;

    //Will find out weather the AB Sciex Analyst available or not
    private void checkInstallationOfABSciexAnalyst() {
        // The flag is set to true without any probe.
        isABSciexAnalystInstalled = true;
    }
   
}
