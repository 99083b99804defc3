package com.braderen.product.gui;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.simmet.database.MetaboliteModule;
import com.braderen.simmet.drawing.manager.MetaboliteDrawingManager;
import com.braderen.simmet.gui.AgilentCEFDropDownButton;
import com.braderen.simmet.gui.BrukerDropDownButton;
import com.braderen.simmet.gui.DeleteDropDownButton;
import com.braderen.simmet.gui.GenerateReportDropDownButton;
import com.braderen.simmet.gui.HTPFetchResultsButton;
import com.braderen.simmet.gui.HTPSearchDropDownButton;
import com.braderen.simmet.gui.LCMSDropDownButton;
import com.braderen.simmet.gui.ProjectGUIPanel;
import com.braderen.simmet.gui.SeqInternalFrame;
import com.braderen.simmet.manager.ChartManager;
import com.braderen.simmet.manager.DifferentialAnalysisManager;
import com.braderen.simmet.manager.ExportManager;
import com.braderen.simmet.manager.ExportResultsManager;
import com.braderen.simmet.manager.FragmentManager;
import com.braderen.simmet.manager.GenerateReportManager;
import com.braderen.simmet.manager.HTPManager;
import com.braderen.simmet.manager.LCMSDataAnalysisManager;
import com.braderen.simmet.manager.MetaboliteManager;
import com.braderen.simmet.manager.ProfileManager;
import com.braderen.simmet.utility.ServerInfo;
import com.braderen.toolkit300.help.HelpFrame;
import com.braderen.toolkit300.manager.InternetSettingMng;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;
import java.awt.Toolkit;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;

public class TopFrame extends JFrame {

    /**
     * Closing the window hands shutdown to the application rather than handling it in the frame.
     */
    private class AppWindowListener extends WindowAdapter {

        public void windowClosing(WindowEvent theEvent) {

            itsApp.closeApp();
        }
    }

    //==== StatusBarListener : For Status bar message

    protected class StatusBarListener extends MouseAdapter {

        public void mouseEntered(MouseEvent theMouseEvent) {
            mouseEnteredOnToolbarButton(theMouseEvent);
        }

        @Override
        public void mouseExited(MouseEvent theMouseEvent) {
            mouseExitedFromToolbarButton(theMouseEvent);
        }
    }
    
    private class FrameResizeListener extends ComponentAdapter {

        // Resizing needs no handling
        public void componentResized(ComponentEvent theCEvent) {           
        }
    }

    /**
     * Numeric codes for input file types. Each value is distinct, and none of them is 0, the
     * starting value of itsSelectedOpenFileAction.
     */
    private final int MZXML = 5;
    private final int MZDATA = 6;
    private final int BRUKER = 10;
    private final int TXTXML = 12;
    private final int MULTIPLE = 15;
    private final int WATERS_PKLFILE = 16;
    private final int WATERS = 17;
    private final int ABSCIEX_DATA = 18;
    private final int THERMO_RAW = 19;
    private final int AGILENT_CEF = 20;
    
    /**
     * Volatile so that a write made on one thread, such as a search thread, is seen by reads on
     * other threads.
     */
    private volatile boolean itsErrorFlag; 
    
    /**
     * Static, so one value is shared by every TopFrame. setActiveFrame sets it.
     */
    public static SeqInternalFrame ACTIVE_FRAME;
    public static int ProfileType;
    public static int MAX_PROFILES_LOAD_COUNT;
    /**
     * Public and not final. init() reads it when it creates the search thread group.
     */
    public static String itsThreadGroupName = "SearchThreadGroup";
    public static PCustomFileFilter ProfileFileFilter;

    //== PRIVATE MEMBERS

    private PApplication itsApp;
    private Thread itsSearchThread;
    private ThreadGroup itsSearchThreadGroup;
    private ClassLoader itsImageLoader;
    /**
     * A single listener instance, created with the frame, that can be shared by every toolbar
     * button whose hover should update the status bar.
     */
    private StatusBarListener itsStatusBarListener = new StatusBarListener();
    private PMenuItem itsToolBarChkBox;    
    private PMenuItem itsStatusBarChkBox;  
    private PMenuItem itsHelpMenuItem;
    private PMenu itsFileMenu;
    private PMenu itsEditMenu;
    private PMenu itsAnalyzeMenu;
    private PMenu itsOnlineMenu;
    private PMenu itsToolsMenu;
    private PMenu itsOpenFromFileMenu;
    private PMenu itsFetchHTPResultsMenu;
    private JMenuBar itsMenuBar;
    private JToolBar itsToolBar;
    private JSplitPane itsSplitPane;
    private HelpFrame itsHelpFrame;

    //== PROJECT - FILE MENU    
    
    private Action itsNewProjectAction;
    private Action itsOpenEditorAction;
    private Action itsOpenProjectAction;
    private Action itsOpenMZXMLFileAction;
    private Action itsOpenMZDataFileAction;
    private Action itsOpenTxtXlsFileAction;
    private Action itsOpenPKLFilesAction;
    private Action itsOpenBrukersBafYepFileAction;
    private Action itsOpenBrukersFidFileAction;
    private Action itsOpenABSciexFilesAction;
    private Action itsOpenThermoRAWFileAction;
    
    private Action itsCloseProjectAction;
    private Action itsSaveProjectAsAction;
    
    private Action itsExportAction;
    
    //Exporting results menu - Started
    
    private Action itsExportMSAndMSMSDataResultsAction;
    private Action itsExportMSAndMSMSSetsResultAction;    
    private Action itsExportProfiledMSSpectraAction;
    private Action itsExportRTAlignmentMSMSSpectraAction;
    private Action itsGenerateReportAction;
    
    //Exporting results menu - Finished    
    
    private Action itsExitAction;
    private Action itsOpenAgilentCEFFileAction;
    private Action itsOpenAgilentCEFFileBatchModeAction;

    //== PROJECT - EDIT MENU
    
    private Action itsDeleteSelectedNodeAction;
    private Action itsDeleteMultipleProfilesAction;
    private Action itsRenameAction;
    private Action itsSortMZXMLFileAction;
    private Action itsSortMZDataFileAction;
    private Action itsSortTxtXlsFileAction;
    private Action itsSortWatersFilesAction;
    private Action itsSortBrukersFilesAction;
    private Action itsSortT2DFilesAction;
    private Action itsSortWiffFilesAction;
    private Action itsSortThermoFilesAction;
    private Action itsSortAgilentFilesAction;

    //== PROJECT - ANALYZE MENU
    
    private Action itsAnnotationPlotSpectrumAction;
    private Action itsStatusBarAction;
    private Action itsToolBarAction;
    private Action itsChartAndFreqAction;
    
    //MS Data Search - Started
    
    private Action itsMSDataSearchAction;
    private Action itsMSMSSearchAction;
    private Action itsMetaboliteQuantitationSelectMSProfilesAction;
    private Action itsMetaboliteQuantitationSearchMetabolitesAction;
    private Action itsHTPWatersFileSearchAction;
    private Action itsHTPOthersFileSearchAction;
    
    //MS Data Search - Finished
    
    private Action itsInternetSettingAction;
    private Action itsHTPAgilentCEFFileSearchAction;
    private Action itsLCMSHTPSearchAction;
    private Action itsPCAHTPSearchAction;
    
    private Action itsDataBaseSearchAction;

    //Additional templates - Started    
    
    private Action itsMSDataSearchAddTemplateAction;
    private Action itsMSMSSearchAddTemplateAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationAddTemplateAction;
    private Action itsMSDataSearchRemoveEditTemplateAction;
    private Action itsMSMSSearchRemoveEditTemplateAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationRemoveEditTemplateAction;
    private Action itsAveragePeakListsAction;
        
    //Additional templates - Finished
    
    //Additional LCMS templates - Started
        
    private Action itsLCMSPeakDetectionPickingAddTemplateAction;
    private Action itsLCMSPeakAlignmentAddTemplateAction;
    private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
    private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;
    
    //Additional LCMS templates - Finished
    
    //Additional PCA templates - Started
    
    private Action itsPCANormDefineInternalStandardsAddTemplateAction;
    private Action itsLCMSFillMissingPeakFromRawAction;
    private Action itsPCAFillMissingPeakFromRawAction;
            
    //Additional PCA templates - Finished

    private Action itsOpenAllFileAction;
    private Action itsSortFilesFromToolBarAction;
    private Action itsHelpAction;
    private Action itsExportProfileDataAction;
    private Action itsAverageProfileDetailsAction;   
    private Action itsViewMetaboliteStructAction;
    private Action itsMSAnnotViewMetaboliteStructAction;
    private Action itsMSAnnotationExportAction;
    private Action itsExportMSDataHighlightedResultsAction;
    
    //PCA initial analysis - Started
    private Action itsExportPCAScoreResultsAction;
    private Action itsExportPCALoadingResultsAction;
        
    //PCA initial analysis - Finished

    private Action itsViewMetaboliteFragmentsAction;
    private Action itsMSMSAnnotViewFragmentStructAction;   
    private Action itsMSMSAnnotationExportAction;
    
    //Metabolite Quantitation - Started
    
    private Action itsMetaboliteQuantitationGeneratePeakListAction;
    private Action itsMarkUnmarkInternalStandardAction;
    private Action itsExportMetaboliteQuantitationResultsAction;
    private Action itsExportMetaboliteQuantitationPeakListResultsAction;
    private Action itsViewMetaboliteStructMetaboliteQuantitationAction;
    private Action itsMetaboliteQuantitationMSMSSearchAction;
    private Action itsMetaboliteQuantitationShowOtherMSMSMetabolitesAction;   
    private Action itsSelectOddSMAndEvenPCMByZAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSAddTemplateAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSRemoveEditTemplateAction;
    
    //Metabolite Quantitation - Finished  
    
    private Action itsQuantitationPlotSpectrumAction;
    private Action itsShowUniqueOrAllSearchResultsAction;
    private Action itsWriteCEFFilesAction;
    private Action itsHighThroughputGenerateReportAction;
    private Action itsFetchHTPSearchStatusAction;
 
    private Action itsListOfInternalStandardAction;
 
    private Action itsOpenWatersFilesAction;
    
    private Action itsLCMSPeakListHitsUpdateAction;
  
    //LCMSNormalizationAlgorithmForm - Started
    
    private Action itsNormalizationAlgorithmAction;
    
    //LCMSNormalizationAlgorithmForm - Finished
    
    private Action itsViewCalibrationCurveAction;
    private Action itsResponseTabViewStructureAction;
    private Action itsResponseTabEditReferenceSampleAction;
    private Action itsResponseTabEditNormalizationFactorAction;
    private Action itsExportResponseTableAction;
    private Action itsResponseTabViewPCACalculationsAction;
    
    //GUI components
    private ProjectGUIPanel itsProjectGUI = null;
    private StatusBarPanel itsStatusBar;

    //Manager Objects
    
    private ProjectManager itsProjectManager;
    private ProfileManager itsProfileManager = null;
    private InternetSettingMng itsISettingManager;
    private MetaboliteManager itsMetaboliteManager;
    private ExportManager itsExportManager;
    private ExportResultsManager itsExportResultsManager;
    private GenerateReportManager itsGenerateReportManager;
    private MetaboliteDrawingManager itsMetaboliteDrawingManager;
    private FragmentManager itsFragmentManager;
    private ChartManager itsChartManager;
    private HTPManager itsHTPManager;
    
    private BrukerDropDownButton itsOpenBrukerDropDownButton;
    private HTPSearchDropDownButton itsHTPSearchDropDownButton;   
    private GenerateReportDropDownButton itsGenerateReportDropDownButton;
    private DeleteDropDownButton itsDeleteDropDownButton;
    private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
    private AgilentCEFDropDownButton itsOpenAgilentCEFDropDownButton;
    private ServerInfo itsServerInfo;
    private JButton itsHelpBtn; 
    private List itsHTPProcessIDList;
    
    private boolean isBrukerDaltonicsInstalled = false;
    private boolean itsIsFidFile = false;
    private boolean isABSciexAnalystInstalled = false;
    private boolean isThermoMSFileReaderInstalled = false;
    private boolean isEditDeleteSubMenuItemTobeUpdated = false;
    private boolean isAgilentCEFFileLoadInBatchMode = false;
    
    private int itsSelectedOpenFileAction = 0;
    
    private String itsHelpFileName;
    private String itsDirectoryPath;
    private String itsThermoExeName = "";
    
    protected Action itsLCMSPeakDetectionPickingAction;
    protected Action itsLCMSPeakAlignmentAction;
    protected LCMSDataAnalysisManager itsLCMSDataAnalysisManager;
    private Action itsExportAlignedPeakListAction;
    
    protected DifferentialAnalysisManager itsDifferentialAnalysisManager;
    private Action itsViewChromatogramAction;
    private Action itsCreateFilterPeakListAction;
    private Action itsViewTICAction;
    
    private LCMSDropDownButton itsLCMSDropDownButton;
    private Action itsPrincipalComponentAnalysisAction;
    private Action itsUpdatePCADataAnalysisAction;
    private Action itsSpecifyPorteoWizardPathAction;
    private Action itsViewOverlayAction;
    private Action itsSmoothChromatogramAction;
    private Action itsCalculatePValueAction;
    private Action itsTransformDataAction;
    private Action itsUpdatePCAAction;

    private boolean isNormalizationCalledFromPeakAlignmentDialog;

    protected Action openShimadzuQtofFileAction;
    /**
     * Set by a field initializer, so it already holds 1 when the constructor body and init() run.
     */
    protected int shimadzuLcdFileType = 1;
    
    protected Action viewIsotopesAction;    
    /**
     * Protected, unlike the other file type codes, so subclasses can use it. It follows
     * AGILENT_CEF = 20 without reusing an existing value.
     */
    protected final int SHIMADZU_LCD = 21;

    private Action sortShimadzuFilesAction;
        
    public TopFrame(PApplication theApp, 
            String theTitleImage, 
            String theHelpFileName) {
       
        itsImageLoader = getClass().getClassLoader();
        
        itsServerInfo = new ServerInfo();  
        
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                itsImageLoader.getResource("images/" + theTitleImage)));
        // The status bar must exist before init() and createMenuToolBar() run, since both may run
        // code that reaches it through this frame.
        itsErrorFlag = false;
        itsApp = theApp;        
        itsHelpFileName = theHelpFileName;        
        itsStatusBar = new StatusBarPanel();
        init();
        createMenuToolBar();
        setLayout();
        
        // Set only after init(), createMenuToolBar() and setLayout(), so code reached from those
        // three calls sees itsDirectoryPath as null. The path ends with a separator so a file name
        // can be appended directly, e.g. user.dir "/home/u" and folder "out" give "/home/u/out/".
        itsDirectoryPath = System.getProperty("user.dir") + 
                System.getProperty("file.separator") + 
                MenuBundle.getValue("OUTPUT_FOLDER_NAME") + 
                System.getProperty("file.separator"); 
        
    }

    /**
     * Runs from the constructor, so a subclass override runs before that subclass's own field
     * initializers. An override that does not call this version leaves every manager below unset.
     */
    protected void init() {
        
        // If ProjectManager construction throws, the error is only printed, itsProjectManager
        // stays null and the remaining managers are still created.
        try {
            
            itsProjectManager = new ProjectManager(this, 
                    System.getProperty("user.dir") + 
                    System.getProperty("file.separator") + 
                    PApplication.DEFAULT_PATH, false);
        } 
        catch (Exception theEx) {

            theEx.printStackTrace();
        }
                
        itsMetaboliteManager = new MetaboliteManager(this);        
        itsMetaboliteDrawingManager = new MetaboliteDrawingManager(this);
        itsFragmentManager = new FragmentManager(this);
        itsExportManager = new ExportManager(this);
        itsExportResultsManager = new ExportResultsManager(this);
        itsGenerateReportManager = new GenerateReportManager(this);        
        itsChartManager = new ChartManager(this); 
        
        // The group name is read from the static field at this point, so changing
        // itsThreadGroupName affects only frames built afterwards.
        itsSearchThreadGroup = new ThreadGroup(TopFrame.itsThreadGroupName);
        itsProfileManager = new ProfileManager(this, false);
        
        // HTPManager is always given a non-null module. It shares the metabolite manager's module
        // when there is one, and gets a fresh MetaboliteModule otherwise.
        if(itsMetaboliteManager.getMetaboliteModule() != null) {
           itsHTPManager = new HTPManager(this, itsMetaboliteManager.getMetaboliteModule());
        } 
        else {
           itsHTPManager = new HTPManager(this, new MetaboliteModule());
        }
        
        itsLCMSDataAnalysisManager = new LCMSDataAnalysisManager(this);
        itsDifferentialAnalysisManager = new DifferentialAnalysisManager(this);
       
        this.addWindowListener(new AppWindowListener());       
        this.addComponentListener(new FrameResizeListener());   
        
       // The frame is full screen width and 25 pixels shorter than the screen, e.g. a 1920x1080
       // screen gives 1920x1055.
       this.setSize(Toolkit.getDefaultToolkit().getScreenSize().width, 
               Toolkit.getDefaultToolkit().getScreenSize().height - 25);
        
        //Check for Bruker compass x tract
        checkInstallationofBrukersCompassXtract();
        
        //Check for AB Sciex Analyst        
        checkInstallationOfABSciexAnalyst();
               
        //Check for Thermo MSFile Reader        
        checkInstallationofThermoMSFileReader();
        
    }    
       

    public void setAction() {      
        
    }
  
    /**
     * Makes the frame visible, records it as the one active frame, then enables it. Any exception
     * is printed and not rethrown. With a null argument, setVisible throws first, so ACTIVE_FRAME
     * keeps its old value. If setEnabled throws, ACTIVE_FRAME has already changed.
     */
    public void setActiveFrame(SeqInternalFrame theSeqFrame) {

        try {
            
            theSeqFrame.setVisible(true);
            
            ACTIVE_FRAME = theSeqFrame;
           
            theSeqFrame.setEnabled(true);
        } 
        catch (Exception theEx) {

            theEx.printStackTrace();
        }
    }   
}
