/*
 * Builds and runs the main application window: it creates the managers, the menu bar, the toolbar
 * and the status bar, and keeps the menu and toolbar Actions as fields. The constructor runs init
 * (managers, listeners, size, installation checks), then createMenuToolBar, which creates the
 * Actions before the toolbar and menus that wrap them, then setLayout. Action handlers read the
 * selected project-tree node and the static ACTIVE_FRAME to pick a manager call. Public enable and
 * disable helpers keep the Actions in step with what the project holds. Each open-file Action
 * stores a file-kind code in itsSelectedOpenFileAction before callActionOnOpenFile, and
 * createMultipleFileChooser reads that code to build its filters and title.
 */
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
import java.util.Arrays;
import java.util.List;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import com.braderen.product.data.History;
import com.braderen.product.data.MSGBundle;
import com.braderen.toolkit300.help.HelpMenu;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.KeyStroke;
import java.awt.Dimension;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.MonoisotopeCorrectionInfo;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.data.ProjectTreeModel;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.IsotopeViewDialog;
import com.braderen.simmet.gui.LCMSDataAnalysisCreatePeakListDialog;
import com.braderen.simmet.gui.MSProfileEditorDlg;
import com.braderen.simmet.gui.PeakListTICSettingsDlg;
import com.braderen.simmet.gui.ProjectTreePanel;
import com.braderen.toolkit300.activation.Application;
import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import com.braderen.product.utility.ProjectFileFilter;
import com.braderen.simmet.utility.ResourceUtil;
import com.braderen.toolkit300.utility.PFileChooser;
import java.io.File;
import javax.swing.JFileChooser;
import java.net.URL;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import java.io.BufferedReader;
import java.io.FileReader;
import com.braderen.toolkit300.help.AboutBox;
import java.awt.BorderLayout;
import java.awt.Cursor;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import com.braderen.simmet.data.DefaultParameter;
import java.awt.event.InputEvent;
import com.braderen.simmet.gui.HTPFetchResultsPopUpMenu;
import com.braderen.toolkit300.utility.UtilityToolkit;
import java.io.InputStreamReader;
import com.braderen.toolkit300.help.HelpDialog;

public class TopFrame extends JFrame {

    /**
     * Passes the window's close request to the application's closeApp. That is the same call the
     * Exit action makes after the user confirms, but here no confirmation dialog is shown first.
     */
    private class AppWindowListener extends WindowAdapter {
		/**
		 * Invoked when a window is in the process of being closed.
		 * 
		 * @param thisEvent
		 *            the event
		 */
		public void windowClosing(WindowEvent theEvent) {

            itsApp.closeApp();
        }
    }

    //==== StatusBarListener : For Status bar message

    protected class StatusBarListener extends MouseAdapter {

		/**
		 * Enter and exit events on a toolbar button go to the frame's two handlers, which paint
		 * the button border and set the status bar text. One instance, itsStatusBarListener, is
		 * shared by the buttons that setToolbarBtnProp sets up.
		 */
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
     * File-kind codes for the open Actions. The same values appear as literals in the open Actions
     * and in createMultipleFileChooser, e.g. 5 for the mzXML open and 15 for the all-files open,
     * so a changed value has to be changed in those places as well.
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
     * Written and read through the synchronized setErrorFlag and getErrorFlag. Being volatile, a
     * value set on one thread is visible to the others. The constructor sets it to false.
     */
    private volatile boolean itsErrorFlag; 
    
    /**
     * Static, so it is shared with any class that reads TopFrame.ACTIVE_FRAME. setActiveFrame
     * assigns it, and many Actions below test it for null before they read its tabbed panes and
     * tables.
     */
    public static SeqInternalFrame ACTIVE_FRAME;
	/**
	 * Static profile-type value read by the delete Action: values 2 and 5 change how that Action
	 * looks for a node near a deleted profile node. Nothing in this class assigns it.
	 */
	public static int ProfileType;
	/**
	 * Set by setMaxProfilesLoadCount from a count file, with 500000 as the default. The editor
	 * Action refuses once count >= limit, while the PKL and MSE open Actions refuse at count >=
	 * limit - 1; with a limit of 10 the file opens stop at 9 loaded profiles and the editor stops
	 * at 10.
	 */
	public static int MAX_PROFILES_LOAD_COUNT;
    /**
     * Name given to itsSearchThreadGroup in init. triggerMSMSSearch starts its search threads
     * inside that group.
     */
    public static String itsThreadGroupName = "SearchThreadGroup";

	/**
	 * Static filter that createMultipleFileChooser preselects, but only when it equals one of the
	 * filters added for the current file kind. Otherwise the chooser keeps the filter it ended up
	 * with.
	 */
	public static PCustomFileFilter ProfileFileFilter;

    //== PRIVATE MEMBERS

    private PApplication itsApp;
    
    
    //representing the search thread
    private Thread itsSearchThread;
    
    //representing the search thread group
    private ThreadGroup itsSearchThreadGroup;
    /**
     * Class loader of this class, used to find icons under images/ on the class path. The
     * constructor sets it first because the frame icon lookup right after it, and
     * createMenuToolBar, both load images through it.
     */
    private ClassLoader itsImageLoader;
    /**
     * Built at field initialisation, which runs before the constructor body, so it already exists
     * when createToolBar and createHelp hand it to each button.
     */
    private StatusBarListener itsStatusBarListener = new StatusBarListener();

	/** Tool Bar Menu Item. */
	private PMenuItem itsToolBarChkBox;    
	/** Status Bar Menu Item. */
	private PMenuItem itsStatusBarChkBox;  
    /**
     * createHelp takes this from the Help menu's first item and rebinds it to itsHelpAction, with
     * mnemonic C and accelerator F1.
     */
    private PMenuItem itsHelpMenuItem;
  //File Menu
  private PMenu itsFileMenu;

	/**
	 * Slot 0 of this menu switches between a single delete item and a Delete submenu (selected and
	 * multiple). updateSearchActions and setHTPAndSortFileActions perform the switch, and
	 * isEditDeleteSubMenuItemTobeUpdated records which form is showing.
	 */
	private PMenu itsEditMenu;
    private PMenu itsAnalyzeMenu;
    private PMenu itsOnlineMenu;
    
    
    //tools menu object
    private PMenu itsToolsMenu;
    /**
     * Submenu under File > Open that holds the per-format open items; createFileMenu builds it.
     */
    private PMenu itsOpenFromFileMenu;
    
    //representing the menu
    private PMenu itsFetchHTPResultsMenu;
    /**
     * Installed with setJMenuBar in createMenuToolBar before any menu is filled.
     */
    private JMenuBar itsMenuBar;
    
    
    //tool bar object
    private JToolBar itsToolBar;
  //SplitPane
  private JSplitPane itsSplitPane;
    /**
     * Created on the first launchHelp call and reused after that.
     */
    private HelpFrame itsHelpFrame;

    //== PROJECT - FILE MENU    
    
    private Action itsNewProjectAction;
	/** Peak list editor action for the menu and the toolbar. */
	private Action itsOpenEditorAction;

	/** Open project action for the menu and the toolbar. */
	private Action itsOpenProjectAction;
    /**
     * Each open-file Action sets its code in itsSelectedOpenFileAction and then calls
     * callActionOnOpenFile. setEnableOpenFileAction enables and disables them as a group.
     */
    private Action itsOpenMZXMLFileAction;
    private Action itsOpenMZDataFileAction;
    private Action itsOpenTxtXlsFileAction;
    private Action itsOpenPKLFilesAction;
    private Action itsOpenBrukersBafYepFileAction;
    private Action itsOpenBrukersFidFileAction;
    private Action itsOpenABSciexFilesAction;
    private Action itsOpenThermoRAWFileAction;

	/** Action defined for closing a current project when the application
	 * is in Project View mode
	 */
	private Action itsCloseProjectAction;
	/** Save project as action for the menu and the toolbar. */
	private Action itsSaveProjectAsAction;
	/** itsExportAction is the object for the menu and the toolbar. */
	private Action itsExportAction;
    
    //Exporting results menu - Started
    
    private Action itsExportMSAndMSMSDataResultsAction;

	/** The action exporting MS and MS/MS sets results */
	private Action itsExportMSAndMSMSSetsResultAction;    

	/** The action exporting profiled MS spectra */
	private Action itsExportProfiledMSSpectraAction;

	/** The action exporting RT alignment MS/MS spectra */
	private Action itsExportRTAlignmentMSMSSpectraAction;
	/**
	 * itsGenerateReportAction is the object for the menu and the toolbar.
	 */
	private Action itsGenerateReportAction;
    
    //Exporting results menu - Finished    
    
    private Action itsExitAction;
    /**
     * Shares code 20 with the batch-mode Action. The two differ only in the batch flag they set
     * before the load.
     */
    private Action itsOpenAgilentCEFFileAction;
	/** Agilent CEF file load action in batch mode. */
	private Action itsOpenAgilentCEFFileBatchModeAction;

    //== PROJECT - EDIT MENU
    
    private Action itsDeleteSelectedNodeAction;

	/** The its delete multiple profiles action. */
	private Action itsDeleteMultipleProfilesAction;
    /**
     * Starts in-place editing of the selected tree path. For some node kinds it also swaps in a
     * new tree model; see instantiateActionObjects.
     */
    private Action itsRenameAction;

	/** The its sort m zxml file action. */
	private Action itsSortMZXMLFileAction;

	/** The its sort m zdata file action. */
	private Action itsSortMZDataFileAction;

	/** The its sort txt xls file action. */
	private Action itsSortTxtXlsFileAction;

	/** The its sort waters files action. */
	private Action itsSortWatersFilesAction;

	/** The its sort brukers files action. */
	private Action itsSortBrukersFilesAction;

	/** The its sort t2d files action. */
	private Action itsSortT2DFilesAction;

	/** The its sort wiff files action. */
	private Action itsSortWiffFilesAction;

	/** The its sort thermo files action. */
	private Action itsSortThermoFilesAction;

	/** The its sort agilent files action. */
	private Action itsSortAgilentFilesAction;

    //== PROJECT - ANALYZE MENU
    
    private Action itsAnnotationPlotSpectrumAction;
  //Actions of View Menu
  private Action itsStatusBarAction;
    /**
     * Shows or hides the toolbar, and sets the View item's icon to a check mark or to the
     * unchecked image.
     */
    private Action itsToolBarAction;
    /**
     * Calls the chart manager to prepare the chart and frequency table. It is added to the View
     * menu with Ctrl+Shift+C.
     */
    private Action itsChartAndFreqAction;
    
    //MS Data Search - Started
    
    private Action itsMSDataSearchAction;

	/** The its msms search action. */
	private Action itsMSMSSearchAction;
    private Action itsMetaboliteQuantitationSelectMSProfilesAction;
    private Action itsMetaboliteQuantitationSearchMetabolitesAction;

	/** The its htp waters file search action. */
	private Action itsHTPWatersFileSearchAction;

	/** The its htp others file search action. */
	private Action itsHTPOthersFileSearchAction;
    
    //MS Data Search - Finished
    
    private Action itsInternetSettingAction;

	/** The its htp agilent cef file search action. */
	private Action itsHTPAgilentCEFFileSearchAction;

	/** The its lcms htp search action. */
	private Action itsLCMSHTPSearchAction;
    private Action itsPCAHTPSearchAction;

	/** The its data base search action. */
	private Action itsDataBaseSearchAction;

    //Additional templates - Started    
    
    private Action itsMSDataSearchAddTemplateAction;
    private Action itsMSMSSearchAddTemplateAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationAddTemplateAction;
    private Action itsMSDataSearchRemoveEditTemplateAction;
    private Action itsMSMSSearchRemoveEditTemplateAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationRemoveEditTemplateAction;
  //Actions of Data Preparation Menu.
  private Action itsAveragePeakListsAction;
        
    //Additional templates - Finished
    
    //Additional LCMS templates - Started
        
    private Action itsLCMSPeakDetectionPickingAddTemplateAction;
    /**
     * The remove/edit template Actions disable themselves when their manager reports zero
     * templates left. The enable helpers turn them on only when the template folder lists at least
     * one file.
     */
    private Action itsLCMSPeakAlignmentAddTemplateAction;
    private Action itsLCMSPeakDetectionPickingRemoveEditTemplateAction;
    private Action itsLCMSPeakAlignmentRemoveEditTemplateAction;
    
    //Additional LCMS templates - Finished
    
    //Additional PCA templates - Started
    
    private Action itsPCANormDefineInternalStandardsAddTemplateAction;
    /**
     * The LCMS and PCA fill-missing Actions share one label. The PCA one works on the first child
     * of the selection, cast to DifferentialAnalysisTreeNode.
     */
    private Action itsLCMSFillMissingPeakFromRawAction;
    private Action itsPCAFillMissingPeakFromRawAction;
            
    //Additional PCA templates - Finished

    private Action itsOpenAllFileAction;

	/** The its sort files from tool bar action. */
	private Action itsSortFilesFromToolBarAction;

  //Actions of Help Menu..
  private Action itsHelpAction;
    /**
     * Exports the data of the profile number taken from ACTIVE_FRAME's node of the selected kind:
     * profile, differential, or LCMS for any other selection.
     */
    private Action itsExportProfileDataAction;
    private Action itsAverageProfileDetailsAction;   

  //Action of MS-Annot Dialog Bar, MS-Data Results Panel Bar,  MSMS-Annot Dialog Bar.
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
  //Action of MetaboliteQuantitation Search Result Panel.
  private Action itsViewMetaboliteStructMetaboliteQuantitationAction;
    private Action itsMetaboliteQuantitationMSMSSearchAction;
    private Action itsMetaboliteQuantitationShowOtherMSMSMetabolitesAction;   
    private Action itsSelectOddSMAndEvenPCMByZAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSAddTemplateAction;
    private Action itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSRemoveEditTemplateAction;
    
    //Metabolite Quantitation - Finished  
    
    private Action itsQuantitationPlotSpectrumAction;
    private Action itsShowUniqueOrAllSearchResultsAction;
  
  //High Throughput Action
  private Action itsWriteCEFFilesAction;
    /**
     * Sends report type 2 when an LCMS analysis node is selected and 1 otherwise.
     */
    private Action itsHighThroughputGenerateReportAction;
    /**
     * Enabled only while updateFetchHTPResultsMenuAndButton finds HTP process IDs.
     * disableAllMenuAndToolBarActions also switches it off.
     */
    private Action itsFetchHTPSearchStatusAction;
    //Action of Internal Standards Options Panel.
  private Action itsListOfInternalStandardAction;
 
    /**
     * Sets code 17 and applies the same one-below-the-limit profile check as the PKL open Action.
     * For this code, createMultipleFileChooser also preselects the PKL filter.
     */
    private Action itsOpenWatersFilesAction;
    
    private Action itsLCMSPeakListHitsUpdateAction;
  
    //LCMSNormalizationAlgorithmForm - Started
    
    private Action itsNormalizationAlgorithmAction;
    
    //LCMSNormalizationAlgorithmForm - Finished
    
    private Action itsViewCalibrationCurveAction;
    private Action itsResponseTabViewStructureAction;
    /**
     * The response-tab Actions act only when ACTIVE_FRAME is set and its main tab's selected title
     * matches the PCA_NORMALIZED_DATA_TAB text. Both edit Actions end in the same
     * updatePCANormalizationResults call.
     */
    private Action itsResponseTabEditReferenceSampleAction;
    private Action itsResponseTabEditNormalizationFactorAction;
    private Action itsExportResponseTableAction;
    /**
     * Switches ACTIVE_FRAME's main tabbed pane to index 4, the fifth tab, when the normalized-data
     * tab is showing.
     */
    private Action itsResponseTabViewPCACalculationsAction;
    
    //GUI components
    private ProjectGUIPanel itsProjectGUI = null;

	/**
	 * The status bar panel
	 */
	private StatusBarPanel itsStatusBar;

    //Manager Objects
    
    private ProjectManager itsProjectManager;
	/**
	 * It handles adding profiles into Project and adding nodes to Jtree and also
	 * selecting showing profiles in expression panel
	 */
	private ProfileManager itsProfileManager = null;
  //Internet Setting Manager
  private InternetSettingMng itsISettingManager;

	/** The metabolite manager */
	private MetaboliteManager itsMetaboliteManager;
    /**
     * Managers created in init, each constructed with this frame. The Actions forward their work
     * to them through these fields.
     */
    private ExportManager itsExportManager;
    private ExportResultsManager itsExportResultsManager;
    private GenerateReportManager itsGenerateReportManager;
    private MetaboliteDrawingManager itsMetaboliteDrawingManager;
    private FragmentManager itsFragmentManager;
    private ChartManager itsChartManager;
    /**
     * Built on the metabolite manager's MetaboliteModule when one exists, and on a new
     * MetaboliteModule otherwise.
     */
    private HTPManager itsHTPManager;
    
    /**
     * Toolbar drop-down built in createToolBar around an icon-only JButton. It is sized from its
     * icon, not by setToolbarBtnProp.
     */
    private BrukerDropDownButton itsOpenBrukerDropDownButton;

	/** The its htp search drop down button. */
	private HTPSearchDropDownButton itsHTPSearchDropDownButton;   
    private GenerateReportDropDownButton itsGenerateReportDropDownButton;
  //DeleteDropDownButton held on Tool Bar.
  private DeleteDropDownButton itsDeleteDropDownButton;
    /**
     * Its popup is rebuilt by updateHTPPopupMenu, which reaches it as toolbar component 21. It is
     * enabled together with the fetch menu by updateFetchHTPResultsMenuAndButton.
     */
    private HTPFetchResultsButton itsFetchHTPResultsDropDownBtn;
    private AgilentCEFDropDownButton itsOpenAgilentCEFDropDownButton;

  //Server Info object.
  private ServerInfo itsServerInfo;
    /**
     * Help toolbar button. launchHelp passes it to showHelp.
     */
    private JButton itsHelpBtn; 
    /**
     * Latest unique HTP process IDs from the profile module. It is null until updateHTPPopupMenu
     * first runs, and a null or empty list disables the fetch-results menu, the button and the
     * status Action.
     */
    private List itsHTPProcessIDList;
    
    //Bruker Daltonics CompassXtract found in registry
    private boolean isBrukerDaltonicsInstalled = false;
    /**
     * Set by the two open Actions that share code 10. True makes createMultipleFileChooser offer
     * only the fid filter; false makes it offer the yep and baf filters.
     */
    private boolean itsIsFidFile = false;



    //AB Sciex Analyst availability flag
    private boolean isABSciexAnalystInstalled = false;
    /**
     * Set during init by the RAW reader installation check. While false, the RAW open Action shows
     * the not-installed dialog instead of opening a chooser.
     */
    private boolean isThermoMSFileReaderInstalled = false;
    /**
     * True while Edit slot 0 holds the Delete submenu, false while it holds the single delete
     * item. The swap code tests it so that a form is rebuilt only when the other form is showing.
     */
    private boolean isEditDeleteSubMenuItemTobeUpdated = false;
    /**
     * Set by the two CEF open Actions before the load and read through
     * getIsAgilentCEFFileLoadInBatchMode.
     */
    private boolean isAgilentCEFFileLoadInBatchMode = false;
	// code of the open-file action that the multiple file chooser is built for
	private int itsSelectedOpenFileAction = 0;
  
  //Name of the help file used for context specific help.
  private String itsHelpFileName;

  //String to store the directory path.
  private String itsDirectoryPath;
    /**
     * Stays empty until the RAW reader check picks a 32-bit or 64-bit executable name from the
     * menu bundle.
     */
    private String itsThermoExeName = "";
    
    /**
     * Protected, unlike most Action fields. They are assigned in instantiateActionObjects and
     * wrapped by the Analyze menu.
     */
    protected Action itsLCMSPeakDetectionPickingAction;
    protected Action itsLCMSPeakAlignmentAction;
    /**
     * Protected and created in init. The LCMS Actions, the delete Action and the enable helpers
     * call through it.
     */
    protected LCMSDataAnalysisManager itsLCMSDataAnalysisManager;
    private Action itsExportAlignedPeakListAction;
    
    /**
     * Protected and created in init. It handles the PCA, normalization and response-tab work.
     */
    protected DifferentialAnalysisManager itsDifferentialAnalysisManager;
  //Chromatogram actions.
  private Action itsViewChromatogramAction;
    private Action itsCreateFilterPeakListAction;
    private Action itsViewTICAction;
    
    /**
     * Toolbar drop-down that setEnableDisableLCMSPeakDataAnalysisActions enables from the profile,
     * peak list and aligned peak list counts.
     */
    private LCMSDropDownButton itsLCMSDropDownButton;
    private Action itsPrincipalComponentAnalysisAction;
    private Action itsUpdatePCADataAnalysisAction;
    private Action itsSpecifyPorteoWizardPathAction;
    private Action itsViewOverlayAction;
    private Action itsSmoothChromatogramAction;
    private Action itsCalculatePValueAction;
    private Action itsTransformDataAction;
    private Action itsUpdatePCAAction;
	/**
	 * Set from outside through setNormalizationCalledFromPeakAlignmentDialog. When it is true and
	 * an LCMS node or the LCMS section is selected, the normalization Action opens the LCMS
	 * manager's dialog instead of the differential manager's.
	 */
	private boolean isNormalizationCalledFromPeakAlignmentDialog;

    /**
     * Protected. It appears in Open From File and on the toolbar, and setEnableOpenFileAction
     * switches it with the other open Actions.
     */
    protected Action openShimadzuQtofFileAction;
    /**
     * Starts at 1. The QTOF open Action sets it to 2 and nothing in this class sets it back, so
     * getShimadzuLcdFileType returns 2 after the first such open.
     */
    protected int shimadzuLcdFileType = 1;
    
    protected Action viewIsotopesAction;    
    /**
     * Code 21, the value the QTOF open Action stores in itsSelectedOpenFileAction.
     * createMultipleFileChooser matches it for its LCD filter and title.
     */
    protected final int SHIMADZU_LCD = 21;

	/**
	 * Sorts profiles under the LCD_QTOF_FILES label. It is enabled when profiles of type 20 with
	 * that label exist.
	 */
	private Action sortShimadzuFilesAction;
        
    /**
     * The order of the steps matters. itsImageLoader must be set before the icon lookup, and
     * itsApp and itsStatusBar before createMenuToolBar, which reads itsApp for the history items
     * and hands itsStatusBar to the drop-down buttons. getOutputFolder returns null until the
     * final assignment.
     */
    public TopFrame(PApplication theApp, 
            String theTitleImage, 
            String theHelpFileName) {
       
        itsImageLoader = getClass().getClassLoader();
        
        itsServerInfo = new ServerInfo();  
        
        setIconImage(Toolkit.getDefaultToolkit().getImage(
                itsImageLoader.getResource("images/" + theTitleImage)));
        itsErrorFlag = false;
        itsApp = theApp;        
        itsHelpFileName = theHelpFileName;        
        itsStatusBar = new StatusBarPanel();
        init();
        createMenuToolBar();
        setLayout();
        
        // The output path ends with a separator, so callers append names straight onto it. With
        // user.dir /home/u and folder name Out it is /home/u/Out/, and createFileChooser then
        // proposes /home/u/Out/Out plus an extension.
        itsDirectoryPath = System.getProperty("user.dir") + 
                System.getProperty("file.separator") + 
                MenuBundle.getValue("OUTPUT_FOLDER_NAME") + 
                System.getProperty("file.separator"); 
        
    }

    /**
     * Creates the managers and the search thread group, registers the window and resize listeners,
     * sizes the frame and runs the three installation checks. A failure while building the project
     * manager is only printed, and itsProjectManager stays null.
     */
    protected void init() {
        
        try {
            
            // The project manager gets the default project folder below the working directory,
            // built with the platform's separator.
            itsProjectManager = new ProjectManager(this, 
                    System.getProperty("user.dir") + 
                    System.getProperty("file.separator") + 
                    PApplication.DEFAULT_PATH, false);
        } 
        catch (Exception theEx) {

            theEx.printStackTrace();
        }
                
        // The metabolite manager is created before the HTP manager below, which reuses its
        // MetaboliteModule when there is one.
        itsMetaboliteManager = new MetaboliteManager(this);        
        itsMetaboliteDrawingManager = new MetaboliteDrawingManager(this);
        itsFragmentManager = new FragmentManager(this);
        itsExportManager = new ExportManager(this);
        itsExportResultsManager = new ExportResultsManager(this);
        itsGenerateReportManager = new GenerateReportManager(this);        
        itsChartManager = new ChartManager(this); 
        
        // Created before any search runs. triggerMSMSSearch starts its threads inside this group,
        // and getSearchThreadGroup exposes it.
        itsSearchThreadGroup = new ThreadGroup(TopFrame.itsThreadGroupName);
        itsProfileManager = new ProfileManager(this, false);
        
        // The HTP manager shares the metabolite manager's module when it exists, so both work on
        // one module object. Otherwise it gets a new one.
        if(itsMetaboliteManager.getMetaboliteModule() != null) {
           itsHTPManager = new HTPManager(this, itsMetaboliteManager.getMetaboliteModule());
        } 
        else {
           itsHTPManager = new HTPManager(this, new MetaboliteModule());
        }
        
        itsLCMSDataAnalysisManager = new LCMSDataAnalysisManager(this);
        itsDifferentialAnalysisManager = new DifferentialAnalysisManager(this);
       
        // Window closing is routed to the application. The resize listener's handler is empty.
        this.addWindowListener(new AppWindowListener());       
        this.addComponentListener(new FrameResizeListener());   
        
       // Takes the full screen width and the screen height less 25 pixels; a 1920x1080 screen
       // gives a 1920x1055 frame.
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
     * Shows and enables the given internal frame and records it in the static ACTIVE_FRAME that
     * the Actions read. A null argument throws inside the try, the exception is printed, and
     * ACTIVE_FRAME keeps its old value because the throw comes before the assignment.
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
	
	/* Inner class that implements ActionListener.
	 It is used as the listener for the history entries
	 of the file menu. */
	
	private class HistoryListener implements ActionListener
	{
		/**
		 * Each history item carries its index, as text, in its action command, set in
		 * updateHistoryMenuItems. The whole event goes to the project manager's openFromHistory.
		 */
		public void actionPerformed(ActionEvent theActionEvent)
		{
			itsProjectManager.openFromHistory(theActionEvent);
		}
	}
	
	/**
	 * Builds File in a fixed order: New submenu, Open submenu, Close, Save As, separator, Export,
	 * Generate Report, HTP report, then the history and Exit items from updateHistoryMenuItems.
	 * updateFileMenu reads the first eight back by index 0 to 7, so an item added before the
	 * history block means changing those indices.
	 */
	private void createFileMenu()
	{
		PMenu aNewSubMenu = new PMenu(MenuBundle.getValue("NEW_MENU"));
		aNewSubMenu.setMnemonic(KeyEvent.VK_N);
		PMenuItem aNewPrjMenuItem = new PMenuItem(itsNewProjectAction );
		setMenuItemProps(aNewPrjMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_N, ActionEvent.CTRL_MASK));
		aNewSubMenu.add(aNewPrjMenuItem);
		PMenuItem aOpenFromEditorMenuItem = new PMenuItem(itsOpenEditorAction);
		setMenuItemProps(aOpenFromEditorMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_E, ActionEvent.CTRL_MASK));
		aNewSubMenu.add(aOpenFromEditorMenuItem);
		itsFileMenu.add(aNewSubMenu);
		
		// The Open submenu holds Open Project first and then the Open From File submenu, both
		// added further down.
		PMenu aOpenSubMenu = new PMenu(MenuBundle.getValue("OPEN_MENU"));
		aOpenSubMenu.setMnemonic(KeyEvent.VK_O);
		
		// Mnemonic L opens this submenu; its items are the per-format opens built just below.
		itsOpenFromFileMenu = new PMenu(MenuBundle.getValue("FILE_OPEN_FROM_FILE"));
		itsOpenFromFileMenu.setMnemonic(KeyEvent.VK_L);
		PMenuItem aOpenFromMZXMLFileMenuItem = new PMenuItem(itsOpenMZXMLFileAction);
		setMenuItemProps(aOpenFromMZXMLFileMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK));
		PMenuItem aOpenFromMZDataFileMenuItem = new PMenuItem(itsOpenMZDataFileAction);
		setMenuItemProps(aOpenFromMZDataFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D, ActionEvent.CTRL_MASK));
		PMenuItem aOpenFromTxtXlsFileMenuItem = new PMenuItem(itsOpenTxtXlsFileAction);
		setMenuItemProps(aOpenFromTxtXlsFileMenuItem, KeyEvent.VK_T, KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK));
		
		PMenuItem aOpenFromPKLFileMenuItem = new PMenuItem( itsOpenPKLFilesAction );
		setMenuItemProps( aOpenFromPKLFileMenuItem,KeyEvent.VK_S , KeyStroke.getKeyStroke( KeyEvent.VK_K , ActionEvent.CTRL_MASK ) );
		
		// Submenu for the two open Actions that share code 10. They differ only in itsIsFidFile,
		// which decides the chooser's filters.
		PMenu aOpenBrukersFileMenu = new PMenu(MenuBundle.getValue("FILE_OPEN_FROM_BRUKER"));
		aOpenBrukersFileMenu.setMnemonic( KeyEvent.VK_K );
		PMenuItem aOpenBaf_YepMenuItem = new PMenuItem( itsOpenBrukersBafYepFileAction );
		setMenuItemProps( aOpenBaf_YepMenuItem, KeyEvent.VK_Y , KeyStroke.getKeyStroke( KeyEvent.VK_Y , ActionEvent.CTRL_MASK ) );
		PMenuItem aOpenFidMenuItem = new PMenuItem( itsOpenBrukersFidFileAction );
		setMenuItemProps( aOpenFidMenuItem, KeyEvent.VK_D , KeyStroke.getKeyStroke( KeyEvent.VK_G , ActionEvent.CTRL_MASK ) );
		aOpenBrukersFileMenu.add( aOpenBaf_YepMenuItem );
		aOpenBrukersFileMenu.add( aOpenFidMenuItem );
		
		PMenuItem aOpenABSCIEXDataFileMenuItem = new PMenuItem(itsOpenABSciexFilesAction);
		setMenuItemProps(aOpenABSCIEXDataFileMenuItem, KeyEvent.VK_X, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK));
		
		PMenuItem aOpenFromThermoRAWFileMenuItem = new PMenuItem( itsOpenThermoRAWFileAction);
		setMenuItemProps(aOpenFromThermoRAWFileMenuItem, KeyEvent.VK_H,KeyStroke.getKeyStroke( KeyEvent.VK_S , ActionEvent.CTRL_MASK ) );
		// Submenu for the two CEF opens, normal and batch mode, which share code 20 and differ
		// only in the batch flag.
		PMenu aOpenAgilentCEFFileMenu = new PMenu(MenuBundle.getValue("AGILENT_CEF_MENU"));
		aOpenAgilentCEFFileMenu.setMnemonic( KeyEvent.VK_A);
		
		PMenuItem aOpenAgilentCEFFileMenuItem = new PMenuItem(itsOpenAgilentCEFFileAction);
		setMenuItemProps(aOpenAgilentCEFFileMenuItem, KeyEvent.VK_I, KeyStroke.getKeyStroke(KeyEvent.VK_J, ActionEvent.CTRL_MASK));
		PMenuItem aOpenAgilentCEFFileBatchModeMenuItem = new PMenuItem(itsOpenAgilentCEFFileBatchModeAction);
		setMenuItemProps(aOpenAgilentCEFFileBatchModeMenuItem, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK));
		
		aOpenAgilentCEFFileMenu.add(aOpenAgilentCEFFileMenuItem);
		aOpenAgilentCEFFileMenu.add(aOpenAgilentCEFFileBatchModeMenuItem);
		
		// Uses Alt+Shift+F, a mask combination distinct from the Ctrl shortcuts around it.
		PMenuItem openShimadzuQtofFileMenuItemL = new PMenuItem(openShimadzuQtofFileAction);
		setMenuItemProps(openShimadzuQtofFileMenuItemL, KeyEvent.VK_F, KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.ALT_MASK | ActionEvent.SHIFT_MASK));
		
		// Open From File lists mzXML, mzData, the baf/yep/fid submenu, the WIFF/T2D item, the RAW
		// item and the QTOF item, with separators between them.
		itsOpenFromFileMenu.add(aOpenFromMZXMLFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add( aOpenFromMZDataFileMenuItem );
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenBrukersFileMenu);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenABSCIEXDataFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(aOpenFromThermoRAWFileMenuItem);
		itsOpenFromFileMenu.addSeparator();
		itsOpenFromFileMenu.add(openShimadzuQtofFileMenuItemL);
		
		// Ctrl+O opens a project; the item sits above the Open From File submenu.
		PMenuItem aOpenPrjMenuItem = new PMenuItem(itsOpenProjectAction);
		setMenuItemProps(aOpenPrjMenuItem, KeyEvent.VK_P, KeyStroke.getKeyStroke(KeyEvent.VK_O, ActionEvent.CTRL_MASK));
		aOpenSubMenu.add(aOpenPrjMenuItem);
		aOpenSubMenu.add(itsOpenFromFileMenu);
		
		// close MenuItem needs to be added two elements from the top, so that it would be the third element
		// in the menu when it is created. After updateFileMenu()  is called, it will always be the third element.
		
		itsFileMenu.add(aOpenSubMenu);
		
		// Close becomes File component 2, where updateFileMenu expects to find it.
		PMenuItem aCloseProjMenuItem = new PMenuItem  (itsCloseProjectAction );
		setMenuItemProps(aCloseProjMenuItem, KeyEvent.VK_C, KeyStroke.getKeyStroke(KeyEvent.VK_L,ActionEvent.CTRL_MASK));
		aCloseProjMenuItem.setMnemonic(KeyEvent.VK_C);
		itsFileMenu.add(aCloseProjMenuItem);
		
		// Save As gets a mnemonic but no accelerator. It becomes component 3.
		PMenuItem aSaveProjAsMenuItem = new PMenuItem( itsSaveProjectAsAction );
		aSaveProjAsMenuItem.setMnemonic( KeyEvent.VK_A );
		
		itsFileMenu.add(aSaveProjAsMenuItem);
		itsFileMenu.addSeparator();
		
		// Export becomes component 5, after the separator at 4, and uses Ctrl+Alt+T.
		PMenuItem aExportMenuItem = new PMenuItem( itsExportAction );
		aExportMenuItem.setMnemonic( KeyEvent.VK_E);
		setMenuItemProps(aExportMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke(KeyEvent.VK_T, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		itsFileMenu.add(aExportMenuItem);
		
		PMenuItem aExportImageMenuItem = new PMenuItem( itsGenerateReportAction );
		aExportImageMenuItem.setMnemonic( KeyEvent.VK_R);
		setMenuItemProps(aExportImageMenuItem, KeyEvent.VK_R, KeyStroke.getKeyStroke(KeyEvent.VK_G, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		itsFileMenu.add(aExportImageMenuItem);
		
		PMenuItem aHTPGenerateReportMenuItem = new PMenuItem( itsHighThroughputGenerateReportAction );
		setMenuItemProps(aHTPGenerateReportMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_I, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		itsFileMenu.add(aHTPGenerateReportMenuItem);
		
		// Appends history entries and Exit last, so that updateFileMenu can keep the first eight
		// components and run this again.
		updateHistoryMenuItems();
	}
	
	/**
	 * Builds Edit with delete at index 0, rename at 1 and the sort submenu at 2.
	 * updateSearchActions and setHTPAndSortFileActions later replace index 0 and reset the texts
	 * of items 1 and 2, so this order has to hold.
	 */
	protected void createEditMenu(PMenu theMenu)
	{
		// Delete is bound to the plain Delete key. Once the Delete submenu replaces this item,
		// Ctrl+Delete is bound to multiple delete.
		PMenuItem aDeleteFileMenuItem = new PMenuItem( itsDeleteSelectedNodeAction );
		setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		theMenu.add(aDeleteFileMenuItem);
		
		// F2 starts the rename; setText overrides the label with the RENAME_MENU value.
		PMenuItem aRenameMenuItem = new PMenuItem( itsRenameAction );
		aRenameMenuItem.setText( MenuBundle.getValue("RENAME_MENU"));
		setMenuItemProps(aRenameMenuItem, KeyEvent.VK_N, KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0));
		theMenu.add(aRenameMenuItem);
		
		// The sort submenu's items are switched by setEnableSortActions,
		// setEnableDisableSortFileActions and setHTPAndSortFileActions.
		PMenu aSortPeakListsMenu = new PMenu(MenuBundle.getValue("SORT_PEAK_LISTS"));
		PMenuItem aSortMzXmlMenuItem = new PMenuItem(itsSortMZXMLFileAction);
		setMenuItemProps(aSortMzXmlMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortMzDataMenuItem = new PMenuItem(itsSortMZDataFileAction);
		setMenuItemProps(aSortMzDataMenuItem, KeyEvent.VK_Z, KeyStroke.getKeyStroke(KeyEvent.VK_Z, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortTxtXlsMenuItem = new PMenuItem(itsSortTxtXlsFileAction);
		setMenuItemProps(aSortTxtXlsMenuItem, KeyEvent.VK_L, KeyStroke.getKeyStroke(KeyEvent.VK_L, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));		
		
		PMenuItem aSortWatersMenuItem = new PMenuItem(itsSortWatersFilesAction);
		setMenuItemProps(aSortWatersMenuItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_K, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortBrukersMenuItem = new PMenuItem(itsSortBrukersFilesAction);
		setMenuItemProps(aSortBrukersMenuItem, KeyEvent.VK_B, KeyStroke.getKeyStroke(KeyEvent.VK_B, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		PMenuItem aSortT2DMenuItem = new PMenuItem(itsSortT2DFilesAction);
		setMenuItemProps(aSortT2DMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke( KeyEvent.VK_D , ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK ) );
		PMenuItem aSortWiffMenuItem = new PMenuItem(itsSortWiffFilesAction);
		setMenuItemProps(aSortWiffMenuItem, KeyEvent.VK_W, KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));	
		PMenuItem aSortThermoMenuItem = new PMenuItem(itsSortThermoFilesAction);
		setMenuItemProps(aSortThermoMenuItem, KeyEvent.VK_E, KeyStroke.getKeyStroke( KeyEvent.VK_E , ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK ) );
		PMenuItem aSortAgilentMenuItem = new PMenuItem(itsSortAgilentFilesAction);
		setMenuItemProps(aSortAgilentMenuItem, KeyEvent.VK_A, KeyStroke.getKeyStroke(KeyEvent.VK_V, ActionEvent.CTRL_MASK | ActionEvent.ALT_MASK));
		
		// The QTOF sort item uses Ctrl+Shift+U, while the other sort items use Ctrl+Alt shortcuts.
		PMenuItem sortShimadzuMenuItemL = new PMenuItem(sortShimadzuFilesAction);
		setMenuItemProps(sortShimadzuMenuItemL, KeyEvent.VK_U, KeyStroke.getKeyStroke(KeyEvent.VK_U, ActionEvent.CTRL_MASK | ActionEvent.SHIFT_MASK));
		
		// The submenu lists mzXML, mzData, the baf/yep/fid sort, WIFF, RAW and QTOF, separated by
		// separators.
		aSortPeakListsMenu.add(aSortMzXmlMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortMzDataMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortBrukersMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortWiffMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(aSortThermoMenuItem);
		aSortPeakListsMenu.addSeparator();
		aSortPeakListsMenu.add(sortShimadzuMenuItemL);
		theMenu.add(aSortPeakListsMenu);
	}
	
	
	
	/**
	 * Has to run after createToolBar, because it appends the Help button to the end of the
	 * existing toolbar. It also expects the HelpMenu's first item to be a PMenuItem, which it
	 * rebinds to itsHelpAction with label, mnemonic C and F1.
	 */
	protected void createHelp(HelpMenu theHelpMenu)
	{
		// Fill the Help Button
		itsHelpBtn = new JButton( new ImageIcon(itsImageLoader.getResource("images/Help.gif")));
		// setAction takes the text and icon from itsHelpAction. Its name is empty, so the button
		// shows only the Help icon.
		itsHelpBtn.setAction(itsHelpAction);
		setToolbarBtnProp(itsHelpBtn, itsStatusBarListener, MSGBundle.getValue("TOOLTIP_HELP_CONTENTS") );
		itsToolBar.add(itsHelpBtn);
		
		// Fill the Help Menu
		itsHelpMenuItem = (PMenuItem) theHelpMenu.getItem(0);
		itsHelpMenuItem.setAction( itsHelpAction );
		itsHelpMenuItem.setText( MenuBundle.getValue("HELP_CONTENTS_ITEM") );
		itsHelpMenuItem.setMnemonic( KeyEvent.VK_C);
		itsHelpMenuItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_F1 , 0));
	}
	
	/**
	 * Appends the history block to File and then Exit. Only an activated application lists history
	 * items and re-enables the open, editor, close and internal-standard Actions; Exit is added
	 * for any itsOS value other than 2.
	 */
	private void updateHistoryMenuItems()
	{
		// aBlankIcon is the same Close.gif image the View toggles show when unchecked; every
		// history item carries it.
		Icon aBlankIcon=new ImageIcon(itsImageLoader.getResource("images/Close.gif"));
		
		// A non-activated application gets no history items, and the Actions below stay as they
		// are.
		if (itsApp.isActivated())
		{
			History aHistoryList = itsApp.getHistory();
			
			// The separator appears only when there is at least one history entry.
			if (aHistoryList.size() > 0)
			{
				this.itsFileMenu.addSeparator();
			}
			
			int aHistCount = 0;
			
			// One item per entry, labelled with the history's display name for that index.
			while( aHistCount < aHistoryList.size() )
			{
				PMenuItem aReopenItem = new PMenuItem(aHistoryList.getFileNameForDisplay( aHistCount ),aBlankIcon);
				this.itsFileMenu.add( aReopenItem );
				
				//Add history list
				aReopenItem.setActionCommand(new String(aHistCount+""));
				aReopenItem.addActionListener(new HistoryListener());
				
				// Only indices 0 to 3 get mnemonics 1 to 4; later entries get none.
				switch( aHistCount )
				{
						case 0 : aReopenItem.setMnemonic(KeyEvent.VK_1);
						break;
						case 1 : aReopenItem.setMnemonic(KeyEvent.VK_2);
						break;
						case 2 : aReopenItem.setMnemonic(KeyEvent.VK_3);
						break;
						case 3 : aReopenItem.setMnemonic(KeyEvent.VK_4);
						break;
				}
				
				aHistCount++;
			}
			
			// These enables run for an activated application even when the history is empty.
			setEnableOpenFileAction( true );
			itsOpenEditorAction.setEnabled( true );
			itsCloseProjectAction.setEnabled( true );
			itsListOfInternalStandardAction.setEnabled(true);
			itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(true);
		}
		
		// Add the exit item unless the OS type is 2
		if ( PApplication.itsOS != 2)
		{
			// Exit sits last, behind its own separator.
			this.itsFileMenu.addSeparator();
			PMenuItem aExitMenuItem = new PMenuItem(itsExitAction);
			aExitMenuItem.setMnemonic(KeyEvent.VK_X);
			this.itsFileMenu.add( aExitMenuItem );
		}
	}
	
	/**
	 * Rebuilds File after the history changes. It saves the eight fixed components by index,
	 * empties the menu, re-adds them and then calls updateHistoryMenuItems to append the current
	 * history and Exit. The indices rely on createFileMenu's order; with fewer than eight
	 * components, getMenuComponent throws.
	 */
	public void updateFileMenu()
	{
		Component aNewMenuItem = this.itsFileMenu.getMenuComponent(0);
		Component aOpenMenuItem = this.itsFileMenu.getMenuComponent(1);
		Component aCloseMenuItem = this.itsFileMenu.getMenuComponent(2);
		Component aSaveAsMenuItem = this.itsFileMenu.getMenuComponent(3);
		Component aSeperatorItem = this.itsFileMenu.getMenuComponent( 4);
		Component aExportMenuItem = this.itsFileMenu.getMenuComponent(5);
		Component aGenerateReportMenuItem = this.itsFileMenu.getMenuComponent(6);
		Component aHTPGenerateReportMenuItem = this.itsFileMenu.getMenuComponent(7);
		
		// Removing everything drops the old history items and Exit, so they are not duplicated
		// when updateHistoryMenuItems appends them again.
		this.itsFileMenu.removeAll();
		this.itsFileMenu.add(aNewMenuItem);
		this.itsFileMenu.add(aOpenMenuItem);
		this.itsFileMenu.add(aCloseMenuItem);
		this.itsFileMenu.add(aSaveAsMenuItem);
		this.itsFileMenu.add(aSeperatorItem);
		this.itsFileMenu.add(aExportMenuItem);
		this.itsFileMenu.add(aGenerateReportMenuItem);
		this.itsFileMenu.add(aHTPGenerateReportMenuItem);
		
		// Appends a new history block and a new Exit item, with new HistoryListener instances.
		updateHistoryMenuItems();
	}
	
	
	
	public synchronized void setErrorFlag(boolean theErrorFlag)
	{
		itsErrorFlag = theErrorFlag;
	}
	
	public synchronized boolean getErrorFlag()
	{
		return itsErrorFlag;
	}



    /**
     * Adds toolbar buttons and separators in an order that updateHTPPopupMenu depends on: the
     * fetch-results button ends up as component 21. A button built from an Action gets its icon
     * and name from that Action, and setToolbarBtnProp then sets size, borders, tooltip and the
     * status listener.
     */
    protected void createToolBar() {
        JButton aButton = itsToolBar.add(itsNewProjectAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_FILE_NEWPROJECT"));

        aButton = itsToolBar.add(itsOpenProjectAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_FILE_OPENPROJECT"));

        // JToolBar.addSeparator adds a component, so each separator counts toward the component
        // index used in updateHTPPopupMenu.
        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsOpenAllFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_FILE_OPEN"));

        // Drop-down buttons wrap an icon-only JButton. Their maximum size is the icon plus 10 by 5
        // pixels, so a 16x16 icon gives 26x21.
        ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/open_Bruker_Down.gif"));
        // This inner button is handed to BrukerDropDownButton together with the status bar.
        aButton = new JButton(aIcon);
        itsOpenBrukerDropDownButton = new BrukerDropDownButton(this,
                aButton, itsStatusBar);
        itsOpenBrukerDropDownButton.setMaximumSize(new Dimension(aIcon.
                getIconWidth() + 10, aIcon.getIconHeight() + 5));
        itsToolBar.add(itsOpenBrukerDropDownButton);

        aButton = itsToolBar.add(itsOpenABSciexFilesAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN"));

        aButton = itsToolBar.add(itsOpenThermoRAWFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN"));

        aButton = itsToolBar.add(openShimadzuQtofFileAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QTOF_FILE"));

        aButton = itsToolBar.add(itsOpenEditorAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_EDITOR_OPEN"));
        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsExportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("EXPORT_RESULTS"));

        aButton = itsToolBar.add(itsHighThroughputGenerateReportAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.
                          getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT"));

        aButton = itsToolBar.add(itsAnnotationPlotSpectrumAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM"));

        itsToolBar.addSeparator();

        aButton = itsToolBar.add(itsMSDataSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_MSSEARCH"));

        aButton = itsToolBar.add(itsMSMSSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_MSMSSEARCH"));

        aButton = itsToolBar.add(itsDataBaseSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_FINDMETABOLITES"));

        // The LCMS drop-down is built the same way and sized from its own icon.
        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/LCMS_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsLCMSDropDownButton = new LCMSDropDownButton(this, aButton,
                itsStatusBar);
        itsLCMSDropDownButton.setMaximumSize(new Dimension(aIcon.
                getIconWidth() + 10, aIcon.getIconHeight() + 5));
        itsToolBar.add(itsLCMSDropDownButton);

        aButton = itsToolBar.add(itsPrincipalComponentAnalysisAction);
        setToolbarBtnProp(aButton, itsStatusBarListener,
                          MSGBundle.getValue("TOOLTIP_PRINCIPAL_COMPONENT_ANALYSIS"));

        itsToolBar.addSeparator();
        // itsHTPSearchDropDownButton is built and sized here because
        // setEnableDisableHTPSearchAction, updateSearchActions and the disable helpers switch it
        // on and off.
        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/HTPSearch_DropDown.gif"));
        aButton = new JButton(aIcon);
        itsHTPSearchDropDownButton = new HTPSearchDropDownButton(this, aButton,
                itsStatusBar);
        itsHTPSearchDropDownButton.setMaximumSize(new Dimension(aIcon.
                getIconWidth() + 10, aIcon.getIconHeight() + 5));
        // The HTP toolbar slot is a plain button for itsHTPOthersFileSearchAction; it is component
        // 20.
        aButton = itsToolBar.add(itsHTPOthersFileSearchAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.
                          getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH"));

        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/LoadHTPResults.gif"));
        aButton = new JButton(aIcon);
        // The fetch-results button gets its popup later, from updateHTPPopupMenu.
        itsFetchHTPResultsDropDownBtn = new HTPFetchResultsButton(
                aButton, itsStatusBar);
        itsToolBar.add(itsFetchHTPResultsDropDownBtn);

        // The search-status button follows the fetch-results button.
        aButton = itsToolBar.add(itsFetchHTPSearchStatusAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS"));

        itsToolBar.addSeparator();

        aIcon = new ImageIcon(itsImageLoader.getResource(
                "images/Delete_DropDown.gif"));
        // The delete drop-down keeps its default maximum size, unlike the other drop-downs.
        aButton = new JButton(aIcon);
        itsDeleteDropDownButton = new DeleteDropDownButton(this, aButton,
                itsStatusBar);
        itsToolBar.add(itsDeleteDropDownButton);

        aButton = itsToolBar.add(itsSortFilesFromToolBarAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_EDIT_SORT"));

        // Average Peak Lists is the last button before the closing separator. createHelp later
        // appends Help after it.
        aButton = itsToolBar.add(itsAveragePeakListsAction);
        setToolbarBtnProp(aButton, itsStatusBarListener, MSGBundle.getValue(
                "TOOLTIP_AVERAGE_PROFILES"));
        itsToolBar.addSeparator();
    }

    /**
     * The tooltip also serves as the key mouseEnteredOnToolbarButton compares to pick a status
     * message, so two buttons with the same tooltip show the same message. The border shows only
     * while the mouse is over an enabled button, and focus is never requested, so a click leaves
     * keyboard focus where it was.
     */
    protected void setToolbarBtnProp(JButton theButton,
                                     MouseAdapter theStatusBarListener,
                                     String theToolTip) {
        theButton.setPreferredSize(new Dimension(24, 24));
        theButton.setFocusPainted(false);
        theButton.setBorderPainted(false);
        // The shared listener drives the border and the status bar message while the mouse is over
        // the button.
        theButton.addMouseListener(theStatusBarListener);
        theButton.setToolTipText(theToolTip);
        theButton.setRequestFocusEnabled(false);
    }

	/**
	 * Creates the Actions that the toolbar and menus wrap. It has to run before createToolBar and
	 * the menu builders. Each handler reads the frame's fields when it fires, not when it is
	 * built, so managers and panels created later are the ones used.
	 */
	protected void instantiateActionObjects() {
		// aBlankIcon (Close.gif) is the icon for Close Project, Save As and Exit. aIcon is
		// reassigned before each group, so each Action takes whichever image was loaded last.
		Icon aBlankIcon = new ImageIcon(itsImageLoader.getResource("images/Close.gif"));
		Icon aIcon = new ImageIcon(itsImageLoader.getResource("images/New.gif"));

		/*
		 * NewProject Action
		 */
		itsNewProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon) {
			// Three gates in order: an activated application, a mode other than 2 (otherwise the
			// evaluation-mode message), and a verified project file (otherwise the incompatibility
			// message). A newProject result of 1 counts as approved. updateHTPPopupMenu then runs
			// whether or not the new project was approved.
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					// If EVALUATION MODE is not present
					if (Application.MODE != 2) {
						// Checks whether project file is verified or not.
						if (itsApp.isProjectFileVerified()) {
							// 1 means the user approved the new project. Any other value skips the
							// state changes, but the HTP popup refresh below still runs.
							int aApproveOption = itsProjectManager.newProject();
							if (aApproveOption == 1) {
								// With no profiles after the new project, the delete, rename,
								// search, HTP, export, sort, average and LCMS/PCA Actions are all
								// turned off.
								if (itsProfileManager.getAllProfilesVctrSize() < 1) {
									itsDeleteSelectedNodeAction.setEnabled(false);
									itsDeleteMultipleProfilesAction.setEnabled(false);
									itsRenameAction.setEnabled(false);
									itsMSDataSearchAction.setEnabled(false);
									itsMSMSSearchAction.setEnabled(false);
									itsDataBaseSearchAction.setEnabled(false);
									itsHTPWatersFileSearchAction.setEnabled(false);
									itsHTPOthersFileSearchAction.setEnabled(false);
									itsHTPAgilentCEFFileSearchAction.setEnabled(false);
									itsLCMSHTPSearchAction.setEnabled(false);
									itsPCAHTPSearchAction.setEnabled(false);
									itsExportMSAndMSMSSetsResultAction.setEnabled(false);
									itsExportProfiledMSSpectraAction.setEnabled(false);
									itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
									setEnableSortActions(false);
									itsAveragePeakListsAction.setEnabled(false);
									// The delete drop-down is a button, not an Action, so it is
									// switched directly.
									itsDeleteDropDownButton.setEnabled(false);
									itsWriteCEFFilesAction.setEnabled(false);
									itsHighThroughputGenerateReportAction.setEnabled(false);

									itsLCMSPeakDetectionPickingAction.setEnabled(false);
									itsLCMSPeakAlignmentAction.setEnabled(false);
									itsPrincipalComponentAnalysisAction.setEnabled(false);
									itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
									itsPCAFillMissingPeakFromRawAction.setEnabled(false);

								} else {
									// With profiles present, the open, editor and close Actions
									// come back on. View Structure stays off.
									setEnableOpenFileAction(true);
									itsOpenEditorAction.setEnabled(true);
									itsCloseProjectAction.setEnabled(true);
									// View metabolite structure stays disabled for a new project.
									itsViewMetaboliteStructAction.setEnabled(false);
								}
								// Save As and the internal-standard Actions come on for any
								// approved new project, empty or not.
								itsSaveProjectAsAction.setEnabled(true);
								itsListOfInternalStandardAction.setEnabled(true);
								itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(true);
							}
							// Rebuilds the fetch-results popup from the HTP process IDs stored for
							// the project now loaded.
							updateHTPPopupMenu();

						} else {
							// Shown when the application reports that the project file is not
							// verified; no project is created.
							displayProjectFileIncompatibleMessage();
						}
					} else {
						displayEvalModeMessage();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/*
		 * OpenProject Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Open.gif"));
		itsOpenProjectAction = new AbstractAction(MenuBundle.getValue("PROJECT"), aIcon) {
			// Same activation and mode gates as New Project, without the project-file check. An
			// openFileChooser result of 1 means a project was opened. Unlike New Project, this
			// path leaves the delete drop-down and Save As as they are and does not rebuild the
			// HTP popup.
			public void actionPerformed(ActionEvent theEvent) {

				if (itsApp.isActivated()) {
					if (Application.MODE != 2) {

						// The project manager shows its chooser and opens the file. The return
						// value tells whether the user approved.
						int aApproveOption = itsProjectManager.openFileChooser();

						// The same empty-project disabling as in New Project follows, except for
						// the delete drop-down button.
						if (aApproveOption == 1) {
							if (itsProfileManager.getAllProfilesVctrSize() < 1) {
								itsDeleteSelectedNodeAction.setEnabled(false);
								itsDeleteMultipleProfilesAction.setEnabled(false);
								itsRenameAction.setEnabled(false);
								itsMSDataSearchAction.setEnabled(false);
								itsMSMSSearchAction.setEnabled(false);
								itsDataBaseSearchAction.setEnabled(false);
								itsHTPWatersFileSearchAction.setEnabled(false);
								itsHTPOthersFileSearchAction.setEnabled(false);
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
								itsLCMSHTPSearchAction.setEnabled(false);
								itsPCAHTPSearchAction.setEnabled(false);
								itsExportMSAndMSMSSetsResultAction.setEnabled(false);
								itsExportProfiledMSSpectraAction.setEnabled(false);
								itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
								setEnableSortActions(false);
								itsAveragePeakListsAction.setEnabled(false);
								itsWriteCEFFilesAction.setEnabled(false);
								itsHighThroughputGenerateReportAction.setEnabled(false);

								itsLCMSPeakDetectionPickingAction.setEnabled(false);
								itsLCMSPeakAlignmentAction.setEnabled(false);
								itsPrincipalComponentAnalysisAction.setEnabled(false);
								itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
								itsPCAFillMissingPeakFromRawAction.setEnabled(false);
							} else {
								// A project with profiles re-enables the open, editor and close
								// Actions.
								setEnableOpenFileAction(true);
								itsOpenEditorAction.setEnabled(true);
								itsCloseProjectAction.setEnabled(true);
							}
							// The internal-standard list and template Actions come on for any
							// opened project.
							itsListOfInternalStandardAction.setEnabled(true);
							itsPCANormDefineInternalStandardsAddTemplateAction.setEnabled(true);
						}
					} else {
						displayEvalModeMessage();

					}

				}

				else {
					displayDemoMessage();

				}
			}
		};

		/*
		 * Open MZData Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		itsOpenMZDataFileAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU"), aIcon) {
			// Code 6 equals the MZDATA constant; createMultipleFileChooser adds the filter for the
			// mzData and xml extensions for it.
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 6;
				callActionOnOpenFile();
			}
		};

		/*
		 * Open MZXML Action
		 */
		itsOpenMZXMLFileAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				// Code 5 equals MZXML and gives the chooser the mzXML filter alone.
				itsSelectedOpenFileAction = 5;
				callActionOnOpenFile();

			}
		};

		/*
		 * Open TXT/XLS Action
		 */
		itsOpenTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// Code 12 gives the txt and xls filters. Unlike code 15, no fallback preselection
				// is made for it.
				itsSelectedOpenFileAction = 12;
				callActionOnOpenFile();

			}
		};
		
		itsOpenAllFileAction = new AbstractAction(MenuBundle.getValue("ALL_OPEN_FILE"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// Code 15 offers txt, xls, mzXML and mzData together. txt is preselected unless
				// ProfileFileFilter matches one of those filters.
				itsSelectedOpenFileAction = 15;
				callActionOnOpenFile();

			}
		};

		/*
		 * Open PKL Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		// Code 16 is set before the limit check, so it is in place even when the load is refused.
		itsOpenPKLFilesAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 16;
				int aAlreadyLoadedProfiles = itsProfileManager.getTotalProfilesLoaded();
				// The bound is one below the limit: with the default 500000 this refuses at 499999
				// profiles loaded, while the editor refuses only at 500000.
				if (aAlreadyLoadedProfiles >= MAX_PROFILES_LOAD_COUNT - 1) {

					JOptionPane.showMessageDialog(TopFrame.this,
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + MAX_PROFILES_LOAD_COUNT
									+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				} else {
					callActionOnOpenFile();
				}
			}
		};

		/*
		 * Open Waters files Action
		 */
		itsOpenWatersFilesAction = new AbstractAction(MenuBundle.getValue("FILE_OPEN_FROM_WATERS"), aIcon) {

			// Code 17, with the same limit check as the PKL open. For this code the chooser gets
			// the MSE-titled dialog and the PKL filter as fallback preselection.
			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 17;
				int aAlreadyLoadedProfiles = itsProfileManager.getTotalProfilesLoaded();
				if (aAlreadyLoadedProfiles >= MAX_PROFILES_LOAD_COUNT - 1) {

					JOptionPane.showMessageDialog(TopFrame.this,
							MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + MAX_PROFILES_LOAD_COUNT
									+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				} else {
					callActionOnOpenFile();
				}
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_Bruker.gif"));
		// Both code-10 Actions set itsIsFidFile first, because createMultipleFileChooser reads it
		// to choose between the fid filter and the yep and baf filters; for code 10 the chooser
		// selects directories only.
		itsOpenBrukersBafYepFileAction = new AbstractAction(
				MenuBundle.getValue("BRUKER_FILE_TYPE_BAF") + "/" + MenuBundle.getValue("BRUKER_FILE_TYPE_YEP") + "...",
				aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// False: the chooser offers the yep and baf filters.
				itsIsFidFile = false;
				itsSelectedOpenFileAction = 10;
				callActionOnOpenFile();
				// The status bar goes back to READY once the load call returns.
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		itsOpenBrukersFidFileAction = new AbstractAction(MenuBundle.getValue("BRUKER_FILE_TYPE_FID") + "...", aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// True: the chooser offers only the fid filter.
				itsIsFidFile = true;
				itsSelectedOpenFileAction = 10;
				callActionOnOpenFile();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}
		};

		/*
		 * Open AB Sciex Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_SCIEX.png"));
		// Code 18 gives the T2D and WIFF filters and the matching dialog title.
		itsOpenABSciexFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 18;
				callActionOnOpenFile();

			}
		};

		/*
		 * Open ThermoRAW Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_ThermoRAW.gif"));
		itsOpenThermoRAWFileAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// Without the RAW reader found in init, it shows the two-button not-installed
				// dialog and never sets code 19. With the reader, code 19 leads to the RAW filter
				// and title.
				if (!(isThermoMSFileReaderInstalled)) {
					createApplicationNotInstalledMsgDialog(MSGBundle.getValue("MS_FILE_READER_NOT_INSTALLED"),
							FileBundle.getValue("LOAD_PROFILES_HELP_FILE"),
							FileBundle.getValue("LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE"));

				} else {
					itsSelectedOpenFileAction = 19;
					callActionOnOpenFile();
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_AgilentCEF.gif"));
		// Batch mode off, so getIsAgilentCEFFileLoadInBatchMode returns false during this load.
		itsOpenAgilentCEFFileAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_UPTO_THREE_FILES"),
				aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 20;
				isAgilentCEFFileLoadInBatchMode = false;
				callActionOnOpenFile();
			}
		};
		
		// Same code 20 with the batch flag on, so the load code can tell the two menu items apart
		// through getIsAgilentCEFFileLoadInBatchMode.
		itsOpenAgilentCEFFileBatchModeAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_IMPORT_FILES_IN_BATCH_MODE"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsSelectedOpenFileAction = 20;
				isAgilentCEFFileLoadInBatchMode = true;
				callActionOnOpenFile();
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/shimadzu.gif"));
		// Sets code 21 and changes shimadzuLcdFileType from its initial 1 to 2 before the load.
		openShimadzuQtofFileAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				itsSelectedOpenFileAction = 21;
				// Written before callActionOnOpenFile, so the value is in place while the load
				// runs.
				shimadzuLcdFileType = 2;
				callActionOnOpenFile();
			}
		};

		// Acts only when a ProfileTreeNode is selected and its default parameters carry
		// monoisotope correction info. In every other case nothing happens.
		viewIsotopesAction = new AbstractAction(MenuBundle.getValue("VIEW_ISOTOPES_LABLE")) {
			public void actionPerformed(ActionEvent event) {
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					int profileNoL = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
							.getProfileNumber();
					MonoisotopeCorrectionInfo monoisotopeCorrectionInfoL = ((ProfileTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMonoisotopeCorrectionInfo();
					// A profile with no correction info opens no dialog and shows no message.
					if (monoisotopeCorrectionInfoL != null) {
						String profileNameL = getProfileManager().getFormattedProfileNameWithBracket(profileNoL);
						IsotopeViewDialog isotopViewDialogL = new IsotopeViewDialog(getTopFrame(),
								MenuBundle.getValue("VIEW_ISOTOPES_LABLE"), profileNameL, monoisotopeCorrectionInfoL);
						isotopViewDialogL.setVisible(true);
					}
				}
			}
		};

		// Sorts by the LCD_QTOF_FILES label, which is also the label
		// setEnableDisableSortFileActions checks for type 20.
		sortShimadzuFilesAction = new AbstractAction(MenuBundle.getValue("SHIMADZU_SUBMENU")) {
			public void actionPerformed(ActionEvent actionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("LCD_QTOF_FILES"));
			}
		};

		/*
		 * Open Peak List Editor Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/AddTxSeq.gif"));
		// Needs activation but, unlike New and Open Project, no evaluation-mode check. It refuses
		// only at count >= MAX_PROFILES_LOAD_COUNT, one more than the file opens allow.
		itsOpenEditorAction = new AbstractAction(MenuBundle.getValue("FILE_OPEN_FROM_EDITOR"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					int aLoadedProfilesCount = itsProfileManager.getTotalProfilesLoaded();

					// Boundary example: with a limit of 500000 the editor still opens at 499999
					// loaded profiles and refuses at 500000.
					if ((aLoadedProfilesCount >= MAX_PROFILES_LOAD_COUNT)) {
						JOptionPane.showMessageDialog(TopFrame.this,
								MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED1") + MAX_PROFILES_LOAD_COUNT
										+ MSGBundle.getValue("MAX_PROFILES_UPLOAD_LIMIT_REACHED2"),
								PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

					}
					else {
						MSProfileEditorDlg aMSProfileEditorDlg = new MSProfileEditorDlg(getTopFrame(),
								FileBundle.getValue("CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE"));
						aMSProfileEditorDlg.setVisible(true);
					}

				} else {
					displayDemoMessage();

				}
			}
		};

		/*
		 * Close Project Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/CloseProject.gif"));
		// The same activation and mode gates as New Project apply, followed by a Yes/No
		// confirmation that names the project.
		itsCloseProjectAction = new AbstractAction(MenuBundle.getValue("FILE_CLOSEPROJECT"), aBlankIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					// If EVALUATION MODE is not present
					if (Application.MODE != 2) {
						// The question is the CLOSE_PROJECT text, then the project name, then "
						// ?".
						String aMessage = new StringBuilder()
								.append(MSGBundle.getValue("CLOSE_PROJECT"))
								.append(itsProjectManager.getProjectInfo().getProjectName()).append(" ?").toString();
						// The dialog has no parent window. Closing it returns CLOSED_OPTION, which
						// is treated like No.
						int aConfirmationStatus = JOptionPane.showConfirmDialog(null, aMessage, PApplication.APP_TITLE,
								JOptionPane.YES_NO_OPTION);
						if (aConfirmationStatus == JOptionPane.YES_OPTION) {
							itsProjectManager.closeProjectAndDisableActions();
						}
					} else {
						displayEvalModeMessage();

					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/*
		 * Save project as Action
		 */
		itsSaveProjectAsAction = new AbstractAction(MenuBundle.getValue("FILE_SAVEPROJECTAS"), aBlankIcon) {
			// The same three gates as New Project. saveAsProject runs only for a verified project
			// file.
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					// If EVALUATION MODE is not present
					if (Application.MODE != 2) {
						if (itsApp.isProjectFileVerified()) {
							itsProjectManager.saveAsProject();
						} else {
							displayProjectFileIncompatibleMessage();
						}
					} else {
						displayEvalModeMessage();
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/*
		 * Export Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Export_MSSearch.gif"));
		// Exports only for a profile, LCMS-analysis or differential-analysis selection; any other
		// selection does nothing.
		itsExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				if ((itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode)) {
					itsExportManager.exportMSDataSearchResults();

				}

			}
		};

		/*
		 * Generate Report Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		// Reads the MS level from the selected node's default parameters; it stays -1 when the
		// node is none of the three kinds. Levels other than 0 and 1, -1 included, get the MS/MS
		// report. At level 0 or 1, LCMS and differential nodes go through tab-title tests, and
		// other nodes get the MS report.
		itsGenerateReportAction = new AbstractAction(MenuBundle.getValue("GENERATE_REPORT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				// -1 is left for a DataBaseSearchTreeNode or any other node kind, so such
				// selections take the MS/MS report branch below.
				int aMSLevel = -1;
				DefaultMutableTreeNode aTreeNode = (DefaultMutableTreeNode) itsProjectGUI.getProjectTreePanel()
						.getSelectedNode();
				if (aTreeNode instanceof ProfileTreeNode) {
					aMSLevel = ((ProfileTreeNode) aTreeNode).getDefaultParamObj().getMSLevel();
				} else if (aTreeNode instanceof LCMSDataAnalysisTreeNode) {
					aMSLevel = ((LCMSDataAnalysisTreeNode) aTreeNode).getDefaultParamObj().getMSLevel();

				} else if (aTreeNode instanceof DifferentialAnalysisTreeNode) {
					aMSLevel = ((DifferentialAnalysisTreeNode) aTreeNode).getDefaultParamObj().getMSLevel();
				}

				// Example: level 2 goes to generateMSMSDataSearchResultsReport; levels 0 and 1
				// fall through to the node tests.
				if (aMSLevel != 1 && aMSLevel != 0) {
					itsGenerateReportManager.generateMSMSDataSearchResultsReport();
				}

				else {
					// Only a top-level LCMS node (parent profile 0) can reach the LCMS peak-list
					// report. A child LCMS node gets the MS report.
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

						if (((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getParentProfileNo() == 0) {

							// A null ACTIVE_FRAME, or a peak-list tab other than SEARCH_RESULT,
							// falls back to the MS report.
							if (ACTIVE_FRAME != null) {

								if (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
										.getTitleAt(
												ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
										.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

									LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
											.getProjectTreePanel().getSelectedNode();

									int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule()
											.getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
									String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
											.getPeakListType(aPeakListID);

									// The report type follows the parent type of the node's peak
									// list. A type other than PeakListType or ProfileType produces
									// no report.
									if (aParentType.equals("PeakListType")) {
										itsLCMSDataAnalysisManager.generateLCMSPeakListSearchResultsReport("PeakListType");
									} else if (aParentType.equals("ProfileType")) {
										itsLCMSDataAnalysisManager.generateLCMSPeakListSearchResultsReport("ProfileType");
									}
								} else {
									itsGenerateReportManager.generateMSDataSearchResultsReport();
								}
							} else {
								itsGenerateReportManager.generateMSDataSearchResultsReport();
							}
						} else {
							itsGenerateReportManager.generateMSDataSearchResultsReport();
						}

					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						// Either of ACTIVE_FRAME's two panes titled SEARCH_RESULT, or a
						// data-peaklist node whose peak-list tab is titled PCA_SEARCH_RESULTS_TAB,
						// leads to the PCA report. If neither holds, nothing is generated.
						if ((ACTIVE_FRAME != null && ((ACTIVE_FRAME.getTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
								|| (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null
										&& ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
												.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
														.getSelectedIndex())
												.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))))
								|| ((((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
										.getSelectedNode()).getFileType()
												.equalsIgnoreCase(
														MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
										&& ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
												.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
														.getSelectedIndex())
												.equalsIgnoreCase(
														MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))))) {

							// The PCA peak-list report comes from the differential manager, not
							// from the generate-report manager.
							itsDifferentialAnalysisManager.generatePCAPeakListSearchResultsReport();
						}
					} else {
						itsGenerateReportManager.generateMSDataSearchResultsReport();
					}
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_MSSearch.gif"));
		// The argument is 2 for an LCMS analysis selection and 1 for anything else.
		itsHighThroughputGenerateReportAction = new AbstractAction(
				MenuBundle.getValue("GENERATE_HIGHTHROUGHPUT_REPORT"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {

				if (getTopFrame().getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					itsExportResultsManager.generateHighThroughputSearchResultsReport(2);
				} else {
					itsExportResultsManager.generateHighThroughputSearchResultsReport(1);
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSData.gif"));
		// The export is followed by resetting the status bar to READY.
		itsExportMSAndMSMSDataResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_COMBINED_MSANDMSMS_RESULTS"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {

				itsExportResultsManager.exportMSAndMSMSDataResults();
				// Resetting to READY clears whatever message the export left in the status bar.
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ExportMSAndMSMSSet.gif"));
		itsExportMSAndMSMSSetsResultAction = new AbstractAction(
				MenuBundle.getValue("EXPORT_COMBINED_MULTIPLE_MSANDMSMS_DATA_SETS"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {

				itsExportResultsManager.exportMSAndMSMSSetsResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		// Does nothing while no internal frame is active.
		itsMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSAnnotation();
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/export_annotation.gif"));
		itsMSMSAnnotationExportAction = new AbstractAction(MenuBundle.getValue("EXPORT_ANNOTATION_BTN"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null) {
					itsExportManager.exportMSMSAnnotation();
				}

			}
		};

		/*
		 * Exit Action
		 */
		itsExitAction = new AbstractAction(MenuBundle.getValue("FILE_EXIT"), aBlankIcon) {
			// Yes calls itsApp.closeApp, the same call the window-close listener makes without
			// asking.
			public void actionPerformed(ActionEvent theEvent) {
				String aMessage = MSGBundle.getValue("EXIT_PROJECT");
				int aConfirmationStatus = JOptionPane.showConfirmDialog(null, aMessage, PApplication.APP_TITLE,
						JOptionPane.YES_NO_OPTION);
				if (aConfirmationStatus == JOptionPane.YES_OPTION) {
					itsApp.closeApp();
				}
			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/Delete.gif"));
		// Dispatches on the selected node's kind: profile, database search, top-level LCMS or
		// differential analysis, a plain node under an LCMS node, or any other
		// DefaultMutableTreeNode. Each branch asks itsProfileManager.delete first; a non-zero
		// result returns with nothing else changed. A zero result removes related stored results
		// and moves the tree selection.
		itsDeleteSelectedNodeAction = new AbstractAction(MenuBundle.getValue("EDIT_DELETEFILE"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {

				// A non-activated application gets the demo message and nothing is deleted.
				if (itsApp.isActivated() == false) {

					displayDemoMessage();
					return;
				}

				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					ProfileTreeNode aSelectedNode = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode());
					String aFileType = ((MSProfileModule) getProfileManager().getProfileModule())
							.getProfileTypeInfoList(aSelectedNode.getProfileNumber()).get(1).toString();
					if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
						aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");
					}
					ProfileTreeNode aTempProfileTreeNode = null;
					ProfileTreeNode aNextNode = null;

					if (aSelectedNode.getNextSibling() != null) {

						if (aSelectedNode.getNextSibling() instanceof ProfileTreeNode) {

							aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling();

						} else if ((aSelectedNode.getNextSibling() instanceof DefaultMutableTreeNode)
								&& (ProfileType == 2)) {
							if (aSelectedNode.getNextSibling().getFirstChild().getChildCount() == 0) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling().getFirstChild();
							} else {
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextSibling().getFirstChild()
										.getChildAt(0);
							}

						}

					}

					else if (aSelectedNode.getPreviousSibling() != null) {

						if (aSelectedNode.getPreviousSibling() instanceof ProfileTreeNode) {

							aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling();

						}

						else if ((aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode)
								&& (ProfileType == 2)) {
							if (aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
							} else {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild()
										.getChildAt(0);
							}

						} else if (aSelectedNode.getPreviousSibling() != null
								&& aSelectedNode.getPreviousSibling() instanceof DefaultMutableTreeNode
								&& aSelectedNode.getPreviousSibling().getChildCount() > 0) {
							if (aSelectedNode.getPreviousSibling().getFirstChild().getChildCount() == 0) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild();
							} else {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousSibling().getFirstChild()
										.getChildAt(0);
							}

						}
					} else if ((ProfileType == 2) || (ProfileType == 5)) {
						try {
							if (aSelectedNode.getParent() instanceof ProfileTreeNode) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getParent();
							} else if ((aSelectedNode.getNextLeaf() != null) && ((aSelectedNode.getNextNode()).toString()
									.startsWith(MenuBundle.getValue("DATABASESEARCH_NODE")) == false)) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getNextLeaf();
							} else if (aSelectedNode.getPreviousLeaf() != null) {
								aNextNode = (ProfileTreeNode) aSelectedNode.getPreviousLeaf();
							}
						} catch (ClassCastException theException) {
							aNextNode = null;
						}
					}
					ProfileTreeNode aChildNode;
					// 0 from delete means success. The MS, MS/MS and HTP records are then removed
					// for the children, the grandchildren and the node itself.
					if (itsProfileManager.delete(aSelectedNode) == 0) {

						if (aSelectedNode.getChildCount() > 0) {
							// Two levels are walked: children and their children, each cast to
							// ProfileTreeNode.
							for (int i = 0; i < (aSelectedNode.getChildCount()); i++) {
								aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);
								if (aChildNode.getChildCount() > 0) {
									for (int j = 0; j < (aChildNode.getChildCount()); j++) {
										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);
										itsMetaboliteManager.getMetaboliteModule().deleteMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsMetaboliteManager.getMetaboliteModule().deleteMSMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule()
												.deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(
												aSubChildNode.getProfileNumber());

									}
								}
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSMSDataSearchResults(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule()
										.deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule()
										.deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());

							}
						}
						// The selected profile's own search and HTP records are removed after
						// those of its descendants.
						itsMetaboliteManager.getMetaboliteModule()
								.deleteMSDataSearchResults(aSelectedNode.getProfileNumber());
						itsMetaboliteManager.getMetaboliteModule()
								.deleteMSMSDataSearchResults(aSelectedNode.getProfileNumber());

						itsHTPManager.getHTPModule().deleteHTPProfileDetailsByProfileNo(aSelectedNode.getProfileNumber());
						itsHTPManager.getHTPModule()
								.deleteMSMSHTPMatchedMZIntensityData(aSelectedNode.getProfileNumber());

						itsProjectGUI.getProjectTreePanel();
						JTree aProjectTree = ((JTree) itsProjectGUI.getProjectTreePanel().getProjectTree());
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
								.getModel())).getRoot();

						// After a profile delete the selection goes to the root's first child, the
						// MS data section node.
						DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode.getFirstChild());

						// Each reselection in this Action uses the same sequence: set the path,
						// scroll to it, then set it on the selection model.
						aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						// Sort Actions are cleared and then re-enabled for the file kinds still
						// present; -1 means all profiles.
						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);

						// The HTP Actions, the export Actions and the fetch-results popup are
						// recomputed for what remains.
						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();

					} else {
						return;// to exit safely.
					}

				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {

					DataBaseSearchTreeNode aSelectedNode = (DataBaseSearchTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					DataBaseSearchTreeNode aNextNode = null;

					// The node to select next is the next sibling, or else the previous leaf when
					// a previous sibling exists; both are cast to DataBaseSearchTreeNode.
					if (aSelectedNode.getNextSibling() != null) {
						aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getNextSibling();
					}

					else if (aSelectedNode.getPreviousSibling() != null) {
						// This takes the previous leaf, not the previous sibling itself.
						aNextNode = (DataBaseSearchTreeNode) aSelectedNode.getPreviousLeaf();
					}

					if (itsProfileManager.delete(aSelectedNode) == 0) {

						// The node row, its search results and its stored parameters are removed
						// under the same database-search number.
						int aSelectedDataBaseSearchNodeNo = aSelectedNode.getDataBaseSearchNumber();

						itsProfileManager.getProfileModule().deleteDataBaseSearchNode(aSelectedDataBaseSearchNodeNo);

						getMetaboliteManager().getMetaboliteModule()
								.deleteDataBaseSearchResults(aSelectedDataBaseSearchNodeNo);

						((MSProfileModule) itsProfileManager.getProfileModule())
								.deleteSearchParameters(aSelectedDataBaseSearchNodeNo);

						// When there is a neighbour, it is shown in the sequence window and
						// selected; otherwise the first section node is selected.
						if (aNextNode != null) {

							// A TreePath built from the node's own path ends at that node, so this
							// resolves back to aNextNode itself.
							aSelectedNode = (DataBaseSearchTreeNode) new TreePath(aNextNode.getPath())
									.getLastPathComponent();
							getProjectGUIPanel().addToSequenceWin(aSelectedNode);
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						}

						else {
							// select first node
							JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
							DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
									.getModel())).getRoot();

							DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
									.getFirstChild());

							aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
							aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

							aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
						}
						updateExportActions();

					} else {
						return;// to exit safely.
					}

				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {

					// code to delete LCMS Data Analysis Process
					LCMSDataAnalysisTreeNode aSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					// Only top-level analysis nodes (parent profile 0) are deleted here; a
					// selected child analysis node has no effect.
					if (aSelectedLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
						DefaultMutableTreeNode aNextNode = null;
						if (aSelectedLCMSDataAnalysisTreeNode.getNextSibling() != null) {
							aNextNode = aSelectedLCMSDataAnalysisTreeNode.getNextSibling();
						} else if (aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling() != null) {
							aNextNode = aSelectedLCMSDataAnalysisTreeNode.getPreviousSibling();
						}

						// The neighbour is picked before delete, while the node's sibling links
						// are still in place.
						if (itsProfileManager.delete(aSelectedLCMSDataAnalysisTreeNode) == 0) {
							// The stored LCMS details are removed by profile number after the tree
							// delete succeeds.
							Utility.deleteLCMSProfileDetails(aSelectedLCMSDataAnalysisTreeNode.getProfileNumber());
							if (aNextNode != null) {

								aSelectedLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) new TreePath(
										aNextNode.getPath()).getLastPathComponent();
								getProjectGUIPanel().addToSequenceWin(aSelectedLCMSDataAnalysisTreeNode);
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

							} else {
								// select first node
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
										.getModel())).getRoot();

								DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
										.getFirstChild());

								aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
							}

						} else {
							return;// to exit safely.
						}

					}
				} else if (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

					DifferentialAnalysisTreeNode aSelectedDiffAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					if (aSelectedDiffAnalysisTreeNode.getParentProfileNo() == 0) {
						DefaultMutableTreeNode aNextNode = null;
						if (aSelectedDiffAnalysisTreeNode.getNextSibling() != null) {
							aNextNode = aSelectedDiffAnalysisTreeNode.getNextSibling();
						} else if (aSelectedDiffAnalysisTreeNode.getPreviousSibling() != null) {
							aNextNode = aSelectedDiffAnalysisTreeNode.getPreviousSibling();
						}

						if (itsProfileManager.delete(aSelectedDiffAnalysisTreeNode) == 0) {
							// PCA details are keyed by the profile number as a string.
							Utility.deletePCAProfileDetails(String.valueOf(
									((DifferentialAnalysisTreeNode) (aSelectedDiffAnalysisTreeNode)).getProfileNumber()));
							if (aNextNode != null) {

								aSelectedDiffAnalysisTreeNode = (DifferentialAnalysisTreeNode) new TreePath(
										aNextNode.getPath()).getLastPathComponent();
								getProjectGUIPanel().addToSequenceWin(aSelectedDiffAnalysisTreeNode);
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

							} else {
								// select first node
								JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
								DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
										.getModel())).getRoot();

								DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
										.getFirstChild());
								aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
								aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

								aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
							}

						} else {
							return;// to exit safely.
						}

					}
				}

				else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
						&& (itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null)
						&& (itsProjectGUI.getProjectTreePanel().getSelectedNode()
								.getParent() instanceof LCMSDataAnalysisTreeNode)
						&& (itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().getParent().toString())
								.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))) {

					// Covers a plain node whose parent is an LCMS analysis node under the LCMS
					// section node. Only its first child, cast to DifferentialAnalysisTreeNode, is
					// passed to delete.
					DefaultMutableTreeNode aSelectedNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();

					DefaultMutableTreeNode aNextNode = null;

					if (aSelectedNode.getNextSibling() != null) {
						aNextNode = aSelectedNode.getNextSibling();
					} else if (aSelectedNode.getPreviousSibling() != null) {
						aNextNode = aSelectedNode.getPreviousSibling();
					}

					// A plain node with no children deletes nothing, but the selection still
					// moves.
					if (aSelectedNode.getChildCount() > 0) {
						DifferentialAnalysisTreeNode aChildNode = (DifferentialAnalysisTreeNode) aSelectedNode
								.getFirstChild();
						if (itsProfileManager.delete(aChildNode) == 0) {
							Utility.deletePCAProfileDetails(String.valueOf(
									((DifferentialAnalysisTreeNode) (aChildNode)).getParentProfileNo()));
						} else {
							return;// to exit safely.
						}
					}

					// The selection moves to the sibling chosen above, or to the root's first
					// child.
					if (aNextNode != null) {

						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

					} else {
						// select first node
						JTree aProjectTree = itsProjectGUI.getProjectTreePanel().getProjectTree();
						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
								.getModel())).getRoot();

						DefaultMutableTreeNode aMSDataTreeRootNode = (DefaultMutableTreeNode) (aRootNode
								.getFirstChild());

						aProjectTree.setSelectionPath(new TreePath(aMSDataTreeRootNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());
					}

				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode) {

					// Fallback for any other DefaultMutableTreeNode, such as a grouping node. Its
					// descendants' records are removed when the first child carries a real profile
					// number, not -1.
					DefaultMutableTreeNode aSelectedNode = itsProjectGUI.getProjectTreePanel().getSelectedNode();

					DefaultMutableTreeNode aNextNode = null;

					if (aSelectedNode.getNextSibling() != null) {
						aNextNode = aSelectedNode.getNextSibling();
					} else if (aSelectedNode.getPreviousSibling() != null) {
						aNextNode = aSelectedNode.getPreviousSibling();
					}

					if (itsProfileManager.delete(aSelectedNode) == 0) {

						// A first child with profile number -1 means the children carry no real
						// profile numbers, so no records are removed for them.
						if (aSelectedNode.getChildCount() > 0
								&& ((ProfileTreeNode) aSelectedNode.getChildAt(0)).getProfileNumber() != -1) {

							ProfileTreeNode aChildNode;
							for (int i = 0; i < (aSelectedNode.getChildCount()); i++) {
								aChildNode = (ProfileTreeNode) aSelectedNode.getChildAt(i);

								if (aChildNode.getChildCount() > 0) {
									for (int j = 0; j < (aChildNode.getChildCount()); j++) {
										ProfileTreeNode aSubChildNode = (ProfileTreeNode) aChildNode.getChildAt(j);
										itsMetaboliteManager.getMetaboliteModule().deleteMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsMetaboliteManager.getMetaboliteModule().deleteMSMSDataSearchResults(
												aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule()
												.deleteHTPProfileDetailsByProfileNo(aSubChildNode.getProfileNumber());
										itsHTPManager.getHTPModule().deleteMSMSHTPMatchedMZIntensityData(
												aSubChildNode.getProfileNumber());

									}
								}
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSDataSearchResults(aChildNode.getProfileNumber());
								itsMetaboliteManager.getMetaboliteModule()
										.deleteMSMSDataSearchResults(aChildNode.getProfileNumber());

								itsHTPManager.getHTPModule()
										.deleteHTPProfileDetailsByProfileNo(aChildNode.getProfileNumber());
								itsHTPManager.getHTPModule()
										.deleteMSMSHTPMatchedMZIntensityData(aChildNode.getProfileNumber());
							}

						}

						JTree aProjectTree = ((JTree) itsProjectGUI.getProjectTreePanel().getProjectTree());

						DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) ((DefaultTreeModel) (aProjectTree
								.getModel())).getRoot();

						// With no sibling, the root's first child becomes the node to select.
						if (aNextNode == null) {
							aNextNode = (DefaultMutableTreeNode) (aRootNode.getFirstChild());
						}
						DefaultMutableTreeNode aTempTreeNode = (DefaultMutableTreeNode) (new TreePath(
								aNextNode.getPath()).getLastPathComponent());

						// Only a ProfileTreeNode target is also shown in the sequence window.
						if (aTempTreeNode instanceof ProfileTreeNode) {

							ProfileTreeNode aSelNode = (ProfileTreeNode) aTempTreeNode;
							getProjectGUIPanel().addToSequenceWin(aSelNode);

						}

						aProjectTree.setSelectionPath(new TreePath(aNextNode.getPath()));
						aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());

						aProjectTree.getSelectionModel().setSelectionPath(aProjectTree.getSelectionPath());

						// When the last profile is gone, the profile-level Actions are switched
						// off.
						if (itsProfileManager.getAllProfilesVctrSize() < 1) {
							itsDeleteSelectedNodeAction.setEnabled(false);
							itsDeleteMultipleProfilesAction.setEnabled(false);
							itsRenameAction.setEnabled(false);
							itsMSDataSearchAction.setEnabled(false);
							itsMSMSSearchAction.setEnabled(false);
							itsDataBaseSearchAction.setEnabled(false);
							itsHTPWatersFileSearchAction.setEnabled(false);
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsLCMSHTPSearchAction.setEnabled(false);
							itsPCAHTPSearchAction.setEnabled(false);
							itsWriteCEFFilesAction.setEnabled(false);
							itsHighThroughputGenerateReportAction.setEnabled(false);

						}

						setEnableSortActions(false);
						setEnableDisableSortFileActions(-1);

						setEnableDisableHTPSearchAction();
						updateExportActions();
						updateHTPPopupMenu();

					} else {
						return;// to exit safely.
					}

				}

			}
		};

		// multiple delete of profiles action.
		itsDeleteMultipleProfilesAction = new AbstractAction(MenuBundle.getValue("DELETE_MULTIPLE_FILES_LBL"),
				aIcon) {

			// A non-profile selection is replaced by its last leaf, so that leaf's file type
			// decides which profiles deleteProfiles offers. getLeafCount counts a leaf itself as
			// 1, so any non-null selection passes the leaf test.
			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsApp.isActivated() == false) {

					displayDemoMessage();
					return;
				}

				DefaultMutableTreeNode aSelectedNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

				// Replacement happens only for non-profile selections; a selected profile stands
				// for itself.
				if (!(aSelectedNode instanceof ProfileTreeNode)) {
					if (aSelectedNode != null && aSelectedNode.getLeafCount() > 0) {
						aSelectedNode = (DefaultMutableTreeNode) aSelectedNode.getLastLeaf();
					}
				}

				if (aSelectedNode instanceof ProfileTreeNode) {
					String aFileType = "";
					// A profile number of -1 takes its file type from the sheet name instead of
					// the profile module.
					if (((ProfileTreeNode) aSelectedNode).getProfileNumber() == -1) {
						aFileType = ((ProfileTreeNode) aSelectedNode).getSheetName();
					} else {
						aFileType = ((MSProfileModule) getProfileManager().getProfileModule())
								.getProfileTypeInfoList(((ProfileTreeNode) aSelectedNode).getProfileNumber()).get(1)
								.toString();
					}

					// txt maps to the xls export label, the same mapping the toolbar sort uses, so
					// txt and xls profiles are grouped together.
					if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))) {
						aFileType = MenuBundle.getValue("XLS_FILES_EXPORT");
					}

					itsProfileManager.deleteProfiles(aFileType);
				}

			}
		};

		// Makes the tree editable and starts editing the selected path. Depending on the node's
		// kind, it may then install a new ProjectTreeModel rooted at the matching section and
		// reload the selected node. A ProfileTreeNode keeps the current model.
		itsRenameAction = new AbstractAction(MenuBundle.getValue("RENAME_MENU")) {
			public void actionPerformed(ActionEvent e) {

				if (itsApp.isActivated() == false) {

					displayDemoMessage();
					return;
				}
				ProjectTreePanel aProjectTreePanel = itsProjectGUI.getProjectTreePanel();
				JTree aProjectTree = aProjectTreePanel.getProjectTree();
				// setEditable(true) has to come before startEditingAtPath, or JTree does not start
				// an editor.
				aProjectTree.setEditable(true);
				aProjectTree.startEditingAtPath(aProjectTree.getSelectionPath());

				// A profile node reloads its own node in the current model.
				if (((TreePath) (aProjectTree.getSelectionPath())).getLastPathComponent() instanceof ProfileTreeNode) {
					aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelProfileTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof DataBaseSearchTreeNode) {
					// The database-search section root becomes the new model's root before the
					// reload.
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getDataBaseSearchRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel().reload(aProjectTreePanel.getSelDataBaseSearchTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof MetaboliteQuantitationTreeNode) {
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getMetaboliteQuantitationRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel()
							.reload(aProjectTreePanel.getSelMetaboliteQuantitationTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof ProcessedDataProfileTreeNode) {
					// Processed-data nodes use the metabolite quantitation root as well.
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getMetaboliteQuantitationRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel()
							.reload(aProjectTreePanel.getSelProcessedDataProfileTreeNode());
				}

				else if (((TreePath) (aProjectTree.getSelectionPath()))
						.getLastPathComponent() instanceof DifferentialAnalysisTreeNode) {
					ProjectTreeModel aProjectTreeModel = new ProjectTreeModel(
							aProjectTreePanel.getLCMSDataAnalysisSearchRootNode());
					aProjectTreePanel.setProjectTreeModel(aProjectTreeModel);
					aProjectTreePanel.getProjectTreeModel()
							.reload(aProjectTreePanel.getSelDifferentialAnalysisTreeNode());
				}

			}
		};

		// Returns without action when the active frame reports no selected metabolite (-1).
		// Otherwise it sets up the drawing manager for a plain structure (not quantitation, not
		// fragment, not on the panel) and shows it.
		itsViewMetaboliteStructAction = new AbstractAction(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {

				// Requires ACTIVE_FRAME to be set, since it is read without a null test.
				if (ACTIVE_FRAME.getSelectedMetaboliteNo() == -1) {
					return;
				}

				// These three flags put the drawing manager into plain structure mode before the
				// metabolite number is set.
				itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
				itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
				itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
				itsMetaboliteDrawingManager.setMetaboliteNo(ACTIVE_FRAME.getSelectedMetaboliteNo());
				itsMetaboliteDrawingManager.showMetabolite();

			}
		};

		itsExportMSDataHighlightedResultsAction = new AbstractAction(MenuBundle.getValue("EXPORT_SELECTED_RESULTS")) {
			public void actionPerformed(ActionEvent theEvent) {
				itsMetaboliteManager.exportMSDataHighlightedSearchResults();

			}
		};

		// Search type by selection: LCMS node 9 with parent profile 0, else 6; database search 2;
		// differential node 10 for a data-peaklist node of profile type 18 with a parent profile,
		// else 7; anything else 3. The metabolite number comes from the active frame.
		itsViewMetaboliteFragmentsAction = new AbstractAction(MenuBundle.getValue("VIEW_METABOLITE_FRAGMENTS")) {
			public void actionPerformed(ActionEvent theEvent) {
				// An LCMS node with parent profile 0 gets type 9; a child LCMS node gets type 6.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();

					int aParentProfileNo = aLCMSDataAnalysisTreeNode.getParentProfileNo();
					if (aParentProfileNo == 0) {
						itsFragmentManager.setSearchType(9);

					} else {
						itsFragmentManager.setSearchType(6);
					}
				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
					// A database-search selection uses type 2.
					itsFragmentManager.setSearchType(2);
				}

				else if (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

					// For a differential node, the type depends on the parent profile number, the
					// file type and the profile type together.
					DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();
					int aParentProfileNo = aDifferentialAnalysisTreeNode.getParentProfileNo();

					((MSProfileModule) getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNo);

					String aFileType = aDifferentialAnalysisTreeNode.getFileType();

					int aProfileType = aDifferentialAnalysisTreeNode.getProfileType();

					// All three must hold for type 10: a non-zero parent profile, the
					// data-peaklist file type, and profile type 18.
					if ((aParentProfileNo != 0) && (aFileType.equals(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
							&& (aProfileType == 18)) {

						itsFragmentManager.setSearchType(10);

					} else {
						itsFragmentManager.setSearchType(7);

					}

				}

				else {
					itsFragmentManager.setSearchType(3);
				}

				// ACTIVE_FRAME's selected metabolite is passed without checking it for -1, unlike
				// the view-structure Action.
				itsFragmentManager.setMetaboliteNo(ACTIVE_FRAME.getSelectedMetaboliteNo());
				// The fragment manager is a Runnable wrapped in a Thread object.
				Thread aSearchThread = new Thread(itsFragmentManager);
				// invokeLater calls that Thread's run on the event thread, so the fragment manager
				// runs there and no separate thread is started.
				SwingUtilities.invokeLater(aSearchThread);

			}
		};

		// Picks the annotation table from the selection and tab. The metabolite-number column is
		// 10 in the PCA data-tab table, 6 in the profile table, and 7 or 10 in the peak-list table
		// depending on getIsAlignPeaklist. No selected row, or a metabolite number of 0, shows a
		// message and stops.
		itsMSAnnotViewMetaboliteStructAction = new AbstractAction(MenuBundle.getValue("VIEW_METABOLITE_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {
				// to view metabolite structure from ms annotation table.
				int aSelRowIndex = 0;

				// The PCA path needs a data-peaklist differential node of profile type 18 whose
				// peak-list tab is the annotated-spectrum tab.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getProfileType() == 18)
						&& ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))) {

					// Code to draw metabolite structure from PCA Data
					// MSAnnotation panel

					aSelRowIndex = ACTIVE_FRAME.getPCDataTabMSAnnotationPanel().getTable().getSelectedRow();
					// getSelectedRow returns -1 when no row is selected; the user is asked to pick
					// an m/z row.
					if (aSelRowIndex == -1) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getPCDataTabMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					// Column 10 of the row vector holds the metabolite number as an Integer; 0
					// means no match.
					int aMetaboliteNo = (Integer) aRowVector.get(10);
					if (aMetaboliteNo == 0) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.showMetabolite();
				} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					// Code to draw metabolite structure from MSSearch
					// PeakList profile MSAnnotation panel
					aSelRowIndex = ACTIVE_FRAME.getMSAnnotationProfilePanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getMSAnnotationProfilePanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					// In the profile annotation table the metabolite number sits in column 6.
					int aMetaboliteNo = (Integer) aRowVector.get(6);
					if (aMetaboliteNo == 0) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.showMetabolite();
				} else {
					// Code to draw metabolite structure from MSSearch
					// PeakList
					// MSAnnotation panel
					aSelRowIndex = ACTIVE_FRAME.getMSAnnotationPanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					// Stays 0 unless the row supplies a number, and 0 is reported as no match.
					int aMetaboliteNo = 0;
					// TMS MetaboliteNo column is at index 7 and in other
					// cases
					// at index 10
					Vector aRowVector = (Vector) ACTIVE_FRAME.getMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);

					if (!(ACTIVE_FRAME.getMSAnnotationPanel().getIsAlignPeaklist())) { // in case of TMS profile table
						aMetaboliteNo = (Integer) aRowVector.get(7);
					} else {
						aMetaboliteNo = (Integer) aRowVector.get(10);
					}

					if (aMetaboliteNo == 0) {
						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsFragmentToDraw(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.showMetabolite();
				}

			}
		};

		// Reads the fragment number from column 8 and the fragment name from column 5 of the
		// selected MS/MS annotation row; 0 means no match. The metabolite number comes from the
		// annotation panel itself, and the fragment is drawn only when fetchMetabolite returns
		// true.
		itsMSMSAnnotViewFragmentStructAction = new AbstractAction(MenuBundle.getValue("FRAGMENT_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
						&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getProfileType() == 18)
						&& (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null)
						&& (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))) {

					int aSelRowIndex = 0;

					aSelRowIndex = ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					// Column 8 holds the fragment number; 0 means the row matched no fragment.
					int aFragmentNo = (Integer) aRowVector.get(8);
					if (aFragmentNo == 0) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					// The metabolite comes from the panel, not the row: all rows in one panel
					// belong to one metabolite.
					int aMetaboliteNo = ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getMetaboliteNo();
					String aFragmentName = aRowVector.get(5).toString();
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);

					itsMetaboliteDrawingManager.setIsFragmentToDraw(true);
					itsMetaboliteDrawingManager.setFragmentNo(aFragmentNo);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.setFragmentNameToShow(aFragmentName);
					itsMetaboliteDrawingManager.setIsThreadCalled(false);

					// showMetaboliteWithFragment runs only after fetchMetabolite succeeds; the
					// thread flag is false, so the fetch runs in this call.
					if (itsMetaboliteDrawingManager.fetchMetabolite() == true) {
						itsMetaboliteDrawingManager.showMetaboliteWithFragment();
					}
				} else {
					int aSelRowIndex = 0;

					aSelRowIndex = ACTIVE_FRAME.getMSMSAnnotationPanel().getTable().getSelectedRow();
					if (aSelRowIndex == -1) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("MSMS_SELECT_MBYZ_FROM_TABLE"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}

					Vector aRowVector = (Vector) ACTIVE_FRAME.getMSMSAnnotationPanel().getTableModel()
							.getRowDataVector().get(aSelRowIndex);
					int aFragmentNo = (Integer) aRowVector.get(8);
					if (aFragmentNo == 0) {

						JOptionPane.showMessageDialog(TopFrame.this, MSGBundle.getValue("NO_MATCH_FOUND"),
								PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					int aMetaboliteNo = ACTIVE_FRAME.getMSMSAnnotationPanel().getMetaboliteNo();
					String aFragmentName = aRowVector.get(5).toString();
					itsMetaboliteDrawingManager.setIsMetaboliteQuantitationSearch(false);
					itsMetaboliteDrawingManager.setIsMetaboliteStructureToBeShownOnPanel(false);

					itsMetaboliteDrawingManager.setIsFragmentToDraw(true);
					itsMetaboliteDrawingManager.setFragmentNo(aFragmentNo);
					itsMetaboliteDrawingManager.setMetaboliteNo(aMetaboliteNo);
					itsMetaboliteDrawingManager.setFragmentNameToShow(aFragmentName);
					itsMetaboliteDrawingManager.setIsThreadCalled(false);

					if (itsMetaboliteDrawingManager.fetchMetabolite() == true) {
						itsMetaboliteDrawingManager.showMetaboliteWithFragment();
					}
				}

			}
		};

		aIcon = new ImageIcon(itsImageLoader.getResource("images/ChartTable.png"));
		// Added to View with Ctrl+Shift+C. The chart manager builds the chart from the current
		// selection.
		itsChartAndFreqAction = new AbstractAction(MenuBundle.getValue("CHARTS_AND_FREQ_TABLE"), aIcon) {
			public void actionPerformed(ActionEvent e) {
				itsChartManager.prepareChartForChartAndFrequencyTable();

			}
		};

		/*
		 * PlotSpectrum Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/PlotSpectrum.gif"));
		// Does nothing without ACTIVE_FRAME. The MS level defaults to 1 here, not -1 as in
		// Generate Report, so an unrecognised node kind draws the MS spectrum. At level 0 or 1,
		// LCMS and some differential nodes read column 11 of the selected result row to choose
		// between the MS and MS/MS spectrum.
		itsAnnotationPlotSpectrumAction = new AbstractAction(MenuBundle.getValue("PLOT_SPECTRUM"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null) {
					// Default 1 sends node kinds other than the three below straight to
					// createMassSpectrum.
					int aMSLevel = 1;
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aMSLevel = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getDefaultParamObj().getMSLevel();
					} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aMSLevel = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getDefaultParamObj().getMSLevel();
					} else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
						aMSLevel = ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
								.getSelectedNode()).getDefaultParamObj().getMSLevel();
					}

					// Levels other than 0 and 1 always draw the MS/MS spectrum.
					if (aMSLevel != 1 && aMSLevel != 0) {
						itsChartManager.createMSMSMassSpectrum();
					}

					else {

						if ((itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
								&& ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
										.getParentProfileNo() == 0) {

							// Column 11 holds the flag as text. parseBoolean treats anything
							// except "true" (any case) as false, so the MS spectrum is the
							// default.
							if (Boolean.parseBoolean(ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel()
									.getValueAt(
											ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable()
													.getSelectedRow(),
											11)
									.toString()) == true) {

								itsChartManager.createMSMSMassSpectrum();
							}

							else {
								itsChartManager.createMassSpectrum();
							}
						} else if (itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {

							if (((((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
									.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))
									&& (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
											.getProfileType() == 18)
									&& (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(
											ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
											.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))))) {

								if (Boolean.parseBoolean(ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel()
										.getValueAt(
												ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable()
														.getSelectedRow(),
												11)
										.toString()) == true) {

									itsChartManager.createMSMSMassSpectrum();
								}

								else {
									itsChartManager.createMassSpectrum();
								}
							} else if (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
									.getProfileType() == 19)

							{
								// Differential nodes of profile type 19 draw the MS spectrum
								// without any row test.
								itsChartManager.createMassSpectrum();
							} else {

								if (Boolean.parseBoolean(ACTIVE_FRAME.getPCADataAnalysisSearchResultsModel()
										.getValueAt(
												ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable()
														.getSelectedRow(),
												11)
										.toString()) == true) {

									itsChartManager.createMSMSMassSpectrum();
								}

								else {
									itsChartManager.createMassSpectrum();
								}
							}

						} else {

							itsChartManager.createMassSpectrum();
						}
					}
				}

			}
		};

		/*
		 * ShowStatus Bar Action
		 */
		itsStatusBarAction = new AbstractAction(MenuBundle.getValue("VIEW_STATUSBAR"),
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			// Toggles the status bar. The check icon then shows Checked.gif when it is visible and
			// Close.gif when it is hidden.
			public void actionPerformed(ActionEvent theEvent) {
				itsStatusBar.setVisible(!(itsStatusBar.isVisible()));

				// set the icon of Status bar tick box
				if (itsStatusBar.isVisible()) {
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				} else {
					itsStatusBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));
				}

			}
		};

		/*
		 * ShowToolbar Action
		 */
		itsToolBarAction = new AbstractAction(MenuBundle.getValue("VIEW_TOOLBAR"),
				new ImageIcon(itsImageLoader.getResource("images/Checked.gif"))) {
			// Same toggle for the toolbar. itsToolBarChkBox must already exist, which
			// createViewMenu ensures.
			public void actionPerformed(ActionEvent theEvent) {

				itsToolBar.setVisible(!(itsToolBar.isVisible()));
				// set the icon of Toolbar Tick box
				if (itsToolBar.isVisible()) {
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Checked.gif")));
				} else {
					itsToolBarChkBox.setIcon(new ImageIcon(itsImageLoader.getResource("images/Close.gif")));
				}
			}
		};

		/*
		 * Internet Setting Action
		 */
		itsInternetSettingAction = new AbstractAction(MenuBundle.getValue("ONLINE_INTERNETSETTING"), new ImageIcon("")) {
			// Shows the internet settings dialog from the settings manager's static instance,
			// parented to this frame.
			public void actionPerformed(ActionEvent theEvent) {
				InternetSettingMng.getISettingMgr().showISettingDlg(TopFrame.this);
			}
		};

		/*
		 * Help Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Help.gif"));
		// Empty name, so the button and menu item show the icon and get their text elsewhere;
		// createHelp sets the menu label.
		itsHelpAction = new AbstractAction("", aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				launchHelp();
			}
		};

		/* DataBase Search Action */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/DataBaseSearch.gif"));
		// Runs when the application is activated or when any DefaultMutableTreeNode is selected,
		// so a non-activated application can still search with a node selected. Search value 2 is
		// set before searchAndLoad.
		itsDataBaseSearchAction = new AbstractAction(MenuBundle.getValue("FIND_METABOLITES_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if ((((itsApp.isActivated() == true) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DefaultMutableTreeNode)))) {
					itsMetaboliteManager.setSearchValue(2);
					itsMetaboliteManager.searchAndLoad();
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Add PCA Normalization Define Internal Standards from Toolbar Action */
		aIcon = new ImageIcon();
		// Passes only the menu label, so the Action has no icon even though an empty ImageIcon is
		// created just above.
		itsPCANormDefineInternalStandardsAddTemplateAction = new AbstractAction(
				MenuBundle.getValue("NORMALIZATION_DEFINE_INTERNAL_STANDARDS_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					itsDifferentialAnalysisManager.addPCANormalizationInternalStandardTemplate();
				} else {
					displayDemoMessage();
				}
			}
		};

		/** MS Search from Toolbar Action */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSDataSearch.gif"));
		// Gate: activated, or a profile selection, or an LCMS node at MS level 1. A profile
		// selection uses search value 1 with an empty parent type; any other passing selection is
		// handled as an LCMS node with search value 5.
		itsMSDataSearchAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if ((((itsApp.isActivated() == true) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode)))
						|| (itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode) itsProjectGUI
										.getProjectTreePanel().getSelectedNode()).getDefaultParamObj()
												.getMSLevel() == 1)) {
					// The parent peak-list type is cleared for profile searches, so a value left
					// by an earlier LCMS search does not carry over.
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						itsMetaboliteManager.setSearchValue(1);
						itsMetaboliteManager.setParentPeakListType("");
					}

					else {
						itsMetaboliteManager.setSearchValue(5);

						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();
						// The parent type is looked up by the node's parent name and trimmed.
						// Exactly "PeakListType" keeps that type; any other value becomes
						// ProfileType.
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(
								aLCMSDataAnalysisTreeNode.getParentName()).trim();

						if (aParentType.equals("PeakListType")) {
							itsMetaboliteManager.setParentPeakListType("PeakListType");
						} else {
							itsMetaboliteManager.setParentPeakListType("ProfileType");
						}
					}

					// searchAndLoad runs with the search value and parent type set just before.
					itsMetaboliteManager.searchAndLoad();
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Principal Component Analysis from Toolbar Action */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/PCA.gif"));
		// Opens the differential-analysis dialog with the chromatogram view off. Exceptions are
		// printed and not shown to the user.
		itsPrincipalComponentAnalysisAction = new AbstractAction(
				MenuBundle.getValue("PRINCIPAL_COMPONENT_ANALYSIS_MENU_ITEM"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if ((((itsApp.isActivated() == true) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode))) == false) {
					displayDemoMessage();
				} else {

					try {
						itsDifferentialAnalysisManager.setIsShowViewChromatogram(false);
						itsDifferentialAnalysisManager.showDifferentialAnalysisDlg();
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				}
			}
		};

		/**
		 * MSMS Search from Toolbar Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/MSMSDataSearch.gif"));
		// Gate: activated, or a profile selection, or an LCMS node above MS level 1. Process
		// number 2 for the active frame's node stops with the no-product-ion message. Otherwise
		// search value 3 (profile) or 6 (LCMS) is set, with the parent type as in the MS search.
		itsMSMSSearchAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated()) || (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode)) || (itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode) itsProjectGUI
										.getProjectTreePanel().getSelectedNode()).getDefaultParamObj()
												.getMSLevel() > 1)) {
					// Stays 0 for other node kinds, which then pass the process-number check.
					int aProcessNo = 0;
					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule())
								.getProcessNo(ACTIVE_FRAME.getProfileTreeNode().getProfileNumber());
					} else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						aProcessNo = ((MSProfileModule) getProfileManager().getProfileModule()).getProcessNo(
								ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber());
					}

					// The same process number 2 that triggerMSMSSearch tests.
					if (aProcessNo == 2) {
						JOptionPane.showMessageDialog(TopFrame.this,
								MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH"), PApplication.APP_TITLE,
								JOptionPane.ERROR_MESSAGE);
						return;
					}

					if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
						itsMetaboliteManager.setSearchValue(3);
					} else if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						itsMetaboliteManager.setSearchValue(6);
					}

					if (itsProjectGUI.getProjectTreePanel()
							.getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(
								aLCMSDataAnalysisTreeNode.getParentName()).trim();

						if (aParentType.equals("PeakListType")) {
							itsMetaboliteManager.setParentPeakListType("PeakListType");
						} else {
							itsMetaboliteManager.setParentPeakListType("ProfileType");
						}

					}

					else {
						itsMetaboliteManager.setParentPeakListType("");
					}

					// The highlighted m/z is set to 0.0 here, while triggerMSMSSearch passes the
					// m/z the user picked.
					itsMetaboliteManager.setHighlightedMByZForMSMSSearch(0.0F);
					itsMetaboliteManager.searchAndLoad();
				} else {
					displayDemoMessage();
				}
			}
		};

		/**
		 * HTP Search For Waters From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		// Search kind 2. performSearch is called before the parent type is cleared to "", and the
		// fetch-results popup is rebuilt afterwards so new process IDs are listed.
		itsHTPWatersFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_WATERS_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// The number selects the HTP search kind: 2 here, 3 for others, 1 for CEF, 4 for
				// LCMS and 5 for PCA.
				itsHTPManager.performSearch(2);
				itsHTPManager.setParentPeakListType("");
				updateHTPPopupMenu();
			}

		};

		/**
		 * HTP Search For Others From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		// Search kind 3, added to the toolbar and to the Qualitative submenu with Ctrl+H.
		itsHTPOthersFileSearchAction = new AbstractAction(MenuBundle.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"),
				aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(3);
				itsHTPManager.setParentPeakListType("");
				updateHTPPopupMenu();
			}
		};

		/**
		 * HTP Search For Agilent From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		// Search kind 1, with the same clear-then-refresh steps as the other HTP searches.
		itsHTPAgilentCEFFileSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_AGILENT_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.performSearch(1);
				itsHTPManager.setParentPeakListType("");
				updateHTPPopupMenu();
			}
		};

		/**
		 * HTP Search For LCMS From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		// Here the parent type is set before performSearch(4), from the selected node's parent
		// name. The cast expects an LCMS analysis node to be selected.
		itsLCMSHTPSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_LCMS_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
						.getProjectTreePanel().getSelectedNode();
				String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
						.getParentTypeForProfileNo(aLCMSDataAnalysisTreeNode.getParentName()).trim();

				if (aParentType.equals("PeakListType")) {
					itsHTPManager.setParentPeakListType("PeakListType");
				} else {
					itsHTPManager.setParentPeakListType("ProfileType");
				}
				// Runs after the parent type is set, so this search uses it.
				itsHTPManager.performSearch(4);
				updateHTPPopupMenu();

			}
		};

		/**
		 * HTP Search For PCA From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPSearch.gif"));
		// A fixed PeakListType parent type and search kind 5; it shares its label with the LCMS
		// HTP Action.
		itsPCAHTPSearchAction = new AbstractAction(MenuBundle.getValue("HTP_SEARCH_LCMS_FILES"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				System.out.println("Inside actionPerformed of itsPCAHTPSearchAction");
				itsHTPManager.setParentPeakListType("PeakListType");
				itsHTPManager.performSearch(5);
				updateHTPPopupMenu();

			}
		};

		/**
		 * Fetch HTP search Status From Toolbar Action.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/HTPStatus.gif"));
		// Asks the HTP manager for the status of submitted searches.
		itsFetchHTPSearchStatusAction = new AbstractAction(MenuBundle.getValue("HIGH_THROUGHPUT_SEARCH_STATUS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsHTPManager.fetchHTPSearchStatus();
			}
		};

		/*
		 * List of Internal Standard used in PCA Normalization for normalizing
		 * peak list data.
		 */
		aIcon = new ImageIcon();
		// Opens the list of internal standards used for PCA normalization.
		itsListOfInternalStandardAction = new AbstractAction(MenuBundle.getValue("NORMALIZATION_LIST_OF_INTERNAL_STANDARD")) {

			public void actionPerformed(ActionEvent theActionEvent) {

				itsDifferentialAnalysisManager.showListOfInternalStandardDlg();
			}
		};

		/** Add MS Search Template Action */

		itsMSDataSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")) {
			// A true return from addMSSearchTemplate means a template was saved, which enables its
			// remove/edit Action.
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					// A false return leaves the remove/edit Action as it was.
					if (itsMetaboliteManager.addMSSearchTemplate()) {
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);
					}
				}

				else {
					displayDemoMessage();
				}
			}
		};

		/** Add MSMS Search Template Action */

		itsMSMSSearchAddTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					if (itsMetaboliteManager.addMSMSSearchTemplate()) {
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Add Peak Detection And Picking Template Action */

		itsLCMSPeakDetectionPickingAddTemplateAction = new AbstractAction(
				MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					if (itsLCMSDataAnalysisManager.addLCMSPeakDetectionPickingTemplate()) {
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(true);
					}
				}

				else {
					displayDemoMessage();
				}
			}
		};

		/** Add Peak Alignment Template Action */

		itsLCMSPeakAlignmentAddTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					if (itsLCMSDataAnalysisManager.addLCMSPeakAlignmentTemplate()) {
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
					}
				}

				else {
					displayDemoMessage();
				}
			}
		};

		/** Remove or edit MS Search Template */
		itsMSDataSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MS_SEARCH_MENU")) {
			// The manager returns how many templates remain; at 0 the Action disables itself.
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					// removeAndEditMSSearchTemplate handles the dialog and returns the remaining
					// count.
					int aRemainingTemplates = itsMetaboliteManager.removeAndEditMSSearchTemplate();
					if (aRemainingTemplates == 0) {
						itsMSDataSearchRemoveEditTemplateAction.setEnabled(false);
					} // no template is left to work with
				} else {
					displayDemoMessage();
				}

			}
		};

		/** Remove or edit MSMS Search Template */
		itsMSMSSearchRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("MSMS_SEARCH_MENU")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (itsApp.isActivated()) {
					int aRemainingTemplates = itsMetaboliteManager.removeAndEditMSMSSearchTemplate();
					if (aRemainingTemplates == 0) {
						itsMSMSSearchRemoveEditTemplateAction.setEnabled(false);

					}
				} else {
					displayDemoMessage();
				}

			}
		};

		/** Remove or edit Peak Detection And Picking Template */
		itsLCMSPeakDetectionPickingRemoveEditTemplateAction = new AbstractAction(
				MenuBundle.getValue("PEAK_DETECTION_AND_PICKING")) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					int aRemainingTemplates = itsLCMSDataAnalysisManager
							.removeAndEditLCMSPeakDetectionPickingTemplate();
					if (aRemainingTemplates == 0) {
						itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/** Remove or edit Peak Alignment Template */
		itsLCMSPeakAlignmentRemoveEditTemplateAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT")) {
			public void actionPerformed(ActionEvent theEvent) {
				if (itsApp.isActivated()) {
					int aRemainingTemplates = itsLCMSDataAnalysisManager.removeAndEditLCMSPeakAlignmentTemplate();
					if (aRemainingTemplates == 0) {
						itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
					}
				} else {
					displayDemoMessage();
				}
			}
		};

		/**
		 * MZData Sorting Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/OpenSeq.gif"));
		// Each sort Action passes the file-type label that sortProfiles groups by. mzData sorts by
		// MZDATA_FILE_TYPE, while its menu text uses MZDATA_SUBMENU.
		itsSortMZDataFileAction = new AbstractAction(MenuBundle.getValue("MZDATA_SUBMENU")) {
			public void actionPerformed(ActionEvent theEvent) {

				itsProfileManager.sortProfiles(MenuBundle.getValue("MZDATA_FILE_TYPE"));
			}
		};

		/**
		 * MZXML Sorting Action
		 */
		itsSortMZXMLFileAction = new AbstractAction(MenuBundle.getValue("MZXML_SUBMENU")) {
			public void actionPerformed(ActionEvent theEvent) {
				// mzXML profiles sort under the MZXML label.
				itsProfileManager.sortProfiles(MenuBundle.getValue("MZXML"));

			}
		};

		/*
		 * TXT/XLS Sorting Action
		 */
		itsSortTxtXlsFileAction = new AbstractAction(MenuBundle.getValue("TEXT_EXCEL_OPEN_FILE")) {
			public void actionPerformed(ActionEvent theEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT"));
			}
		};

		/*
		 * Waters files Sorting Action
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/open_WATERS.gif"));
		itsSortWatersFilesAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
			}

		};

		/*
		 * Bruker Files Sorting Action
		 */
		itsSortBrukersFilesAction = new AbstractAction(MenuBundle.getValue("BRUKER_DALTONICS")) {
			// Sorts by the baf label alone, while setEnableDisableSortFileActions enables this
			// Action when baf, yep or fid profiles exist.
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"));
			}

		};

		itsSortT2DFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_T2D")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("T2D_FILES"));
			}

		};

		itsSortWiffFilesAction = new AbstractAction(MenuBundle.getValue("ABSCIEX_WIFF")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("WIFF_FILES"));
			}

		};

		itsSortThermoFilesAction = new AbstractAction(MenuBundle.getValue("THERMO_RAW")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("THERMO_RAW_FILES"));
			}

		};

		itsSortAgilentFilesAction = new AbstractAction(MenuBundle.getValue("AGILENT_CEF_MENU")) {
			public void actionPerformed(ActionEvent theActionEvent) {
				itsProfileManager.sortProfiles(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
			}

		};

		/*
		 * Sort Files From Toolbar
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Sorting.gif"));
		// Finds a profile: the selection itself, or the last leaf of a non-profile node. A profile
		// number of -1 is resolved to the first profile number stored for the node's parent name,
		// sheet name and profile type. txt and xls both sort under the xls label; other types sort
		// by their own file type.
		itsSortFilesFromToolBarAction = new AbstractAction(MenuBundle.getValue("MSEDATA_SUBMENU"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {

				DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel().getSelectedNode();

				// getLeafCount is at least 1 for any node, so a non-profile selection is always
				// replaced by its last leaf, or by itself when it is a leaf.
				if (!(aSelectedTreeNode instanceof ProfileTreeNode)) {

					if (aSelectedTreeNode.getLeafCount() > 0) {
						aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode.getLastLeaf();
					}
				}

				if (aSelectedTreeNode instanceof ProfileTreeNode) {
					int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();

					// -1 marks a node without its own profile row; get(0) takes the first match
					// from the module's list.
					if (aProfileNo == -1) {
						aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule())
								.getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
										((ProfileTreeNode) aSelectedTreeNode).getSheetName(),
										((ProfileTreeNode) aSelectedTreeNode).getProfileType())
								.get(0);
					}

					List aProfileTypeFileTypeList = ((MSProfileModule) getProfileManager().getProfileModule())
							.getProfileTypeInfoList(aProfileNo);
					String aFileType = aProfileTypeFileTypeList.get(1).toString();

					// txt and xls share one sort under the xls export label.
					if (aFileType.equalsIgnoreCase(MenuBundle.getValue("TXT_FILES"))
							|| aFileType.equalsIgnoreCase(MenuBundle.getValue("XLS_FILES_EXPORT"))) {
						itsProfileManager.sortProfiles(MenuBundle.getValue("XLS_FILES_EXPORT"));
					} else {
						itsProfileManager.sortProfiles(aFileType);
					}

				}
			}
		};

		// Takes the profile number from ACTIVE_FRAME's node of the selected kind; any selection
		// other than profile or differential uses ACTIVE_FRAME's LCMS node.
		itsExportProfileDataAction = new AbstractAction(MenuBundle.getValue("EXPORT_LBL")) {
			public void actionPerformed(ActionEvent theEvent) {
				int aProfileNo = -1;

				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					aProfileNo = ACTIVE_FRAME.getProfileTreeNode().getProfileNumber();
				} else if (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
					aProfileNo = ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileNumber();
				} else {
					aProfileNo = ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getProfileNumber();
				}

				itsExportManager.exportProfileDataResults(aProfileNo);

			}
		};

		/** Export PCA Score Data Action From Button */
		itsExportPCAScoreResultsAction = new AbstractAction(MenuBundle.getValue("SCORE_TBL_EXPORT_BTN")) {
			// Validation argument 0 means the score table. A non-empty message is shown as an
			// error and stops the export; null or an empty string lets it run.
			public void actionPerformed(ActionEvent theEvent) {
				// The loading-table Action below passes 1 to the same validation and export calls.
				String aErrorMsg = ACTIVE_FRAME.validatePCAScoreAndLoadingTable(0);
				if ((aErrorMsg != null) && (aErrorMsg.length() > 0)) {
					JOptionPane.showMessageDialog(TopFrame.this, aErrorMsg, PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				itsDifferentialAnalysisManager.exportPCAScoreOrLoadingTableData(0);
			}
		};

		/** Export PCA Loading Data Action from Button */
		itsExportPCALoadingResultsAction = new AbstractAction(MenuBundle.getValue("LOADING_TBL_EXPORT_BTN")) {
			public void actionPerformed(ActionEvent theEvent) {
				String aErrorMsg = ACTIVE_FRAME.validatePCAScoreAndLoadingTable(1);
				if ((aErrorMsg != null) && (aErrorMsg.length() > 0)) {
					JOptionPane.showMessageDialog(TopFrame.this, aErrorMsg, PApplication.APP_TITLE,
							JOptionPane.ERROR_MESSAGE);
					return;
				}
				itsDifferentialAnalysisManager.exportPCAScoreOrLoadingTableData(1);
			}
		};

		/*
		 * Average Peak Lists Action from ToolBar.
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Profiles_Averaging.gif"));
		// Unlike the sort Action, this substitutes the first leaf of a non-profile node. A profile
		// gets averagePeakLists with its number, -1 being resolved as in sorting; an LCMS or
		// differential node left after that substitution averages MS/MS scans.
		itsAveragePeakListsAction = new AbstractAction(MenuBundle.getValue("AVERAGE_PEAK_LISTS"), aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsApp.isActivated()) {
					DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel().getProjectTreePanel()
							.getSelectedNode();
					// getLeafCount counts a leaf as 1, so the substitution applies to any
					// non-profile node.
					if (!(aSelectedTreeNode instanceof ProfileTreeNode)) {

						if (aSelectedTreeNode.getLeafCount() > 0) {

							aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode.getFirstLeaf();
						}
					}

					if (aSelectedTreeNode instanceof ProfileTreeNode) {
						int aProfileNo = ((ProfileTreeNode) aSelectedTreeNode).getProfileNumber();
						if (aProfileNo == -1) {
							aProfileNo = (Integer) ((MSProfileModule) itsProfileManager.getProfileModule())
									.getProfileNoList(((ProfileTreeNode) aSelectedTreeNode).getParentName(),
											((ProfileTreeNode) aSelectedTreeNode).getSheetName(),
											((ProfileTreeNode) aSelectedTreeNode).getProfileType())
									.get(0);
						}
						// The averaging runs on the resolved profile number, never on -1.
						itsProfileManager.averagePeakLists(aProfileNo);
					} else if (aSelectedTreeNode instanceof LCMSDataAnalysisTreeNode
							|| aSelectedTreeNode instanceof DifferentialAnalysisTreeNode) {
						itsLCMSDataAnalysisManager.processAverageMSMSScans();
					}
				} else {
					displayDemoMessage();
				}

			}
		};

		/*
		 * AverageProfile Details Action from MS search profiles
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/Info.png"));
		// Empty name, so only the Info icon shows. It acts only for a ProfileTreeNode selection.
		itsAverageProfileDetailsAction = new AbstractAction("", aIcon) {
			public void actionPerformed(ActionEvent theActionEvent) {
				if (getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode() instanceof ProfileTreeNode) {
					itsProfileManager.showAverageProfileDetails(((ProfileTreeNode) getProjectGUIPanel()
							.getProjectTreePanel().getSelectedNode()).getProfileNumber());
				}
			}
		};

		/*
		 * Generate Report For ProfiledMSSpectra
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_ProfiledMSSpectra.gif"));
		// Exports the profiled MS spectra set and then resets the status bar to READY.
		itsExportProfiledMSSpectraAction = new AbstractAction(MenuBundle.getValue("PROFILED_MS_SPECTRA"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportProfiledMSSpectraSetResults();
				itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		};

		/*
		 * Generate Report For Align Retention Time
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/GenerateReport_RTAlignment.gif"));
		// Acts only for a ProfileTreeNode selection and passes that node's profile number.
		itsExportRTAlignmentMSMSSpectraAction = new AbstractAction(MenuBundle.getValue("ALIGN_RETENTION_TIME"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					itsExportResultsManager.exportRTAlignmentMSMSSetResults(((ProfileTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode()).getProfileNumber());
				}
			}

		};

		/*
		 * Write CEF Files Action From Toolbar
		 */
		aIcon = new ImageIcon(itsImageLoader.getResource("images/WriteCEFResults.gif"));
		// The export results manager writes the CEF result files.
		itsWriteCEFFilesAction = new AbstractAction(MenuBundle.getValue("EXPORT_CEF_RESULTS"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				itsExportResultsManager.exportResultsInCEFFile();

			}
		};

		// Peak Detection and Picking Actions
		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakDetection.gif"));
		// Runs when the application is activated or an LCMS node is selected; exceptions are
		// printed. It passes 1 to showLCMSDataAnalysisDlg, while the alignment Action passes 2.
		itsLCMSPeakDetectionPickingAction = new AbstractAction(MenuBundle.getValue("PEAK_DETECTION_AND_PICKING"),
				aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {

						itsLCMSDataAnalysisManager.setIsShowViewChromatogram(false);
						// The chromatogram view flag is cleared before the dialog opens; the
						// chromatogram Action sets it to true instead.
						itsLCMSDataAnalysisManager.showLCMSDataAnalysisDlg(1);
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// Peak Alignment Actions
		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));
		// Same gate and error handling as peak detection, with dialog argument 2.
		itsLCMSPeakAlignmentAction = new AbstractAction(MenuBundle.getValue("PEAK_ALIGNMENT"), aIcon) {
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {

						itsLCMSDataAnalysisManager.setIsShowViewChromatogram(false);
						itsLCMSDataAnalysisManager.showLCMSDataAnalysisDlg(2);
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// Fill missing peak from raw data Actions
		itsLCMSFillMissingPeakFromRawAction = new AbstractAction(MenuBundle.getValue("FILL_PEAK_ALIGNMENT")) {
			// Casts the selection to LCMSDataAnalysisTreeNode. An activated application with
			// another selection ends in a printed ClassCastException.
			public void actionPerformed(ActionEvent theEvent) {

				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {

						itsLCMSDataAnalysisManager.showFillMissingPeakFromRawDlg(
								(LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode());
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}

			}
		};

		// Fill missing peak from raw data Actions for PCA
		itsPCAFillMissingPeakFromRawAction = new AbstractAction(MenuBundle.getValue("FILL_PEAK_ALIGNMENT")) {
			// Works on the selected node's first child, cast to DifferentialAnalysisTreeNode, and
			// opens the differential manager's fill dialog for it. Cast failures and lookup
			// failures are printed.
			public void actionPerformed(ActionEvent theEvent) {

				// if activated or not checked
				if (((itsApp.isActivated() == true) || ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)))) {

					try {
						// getFirstChild throws when the selection has no children; the catch below
						// prints that case as well.
						DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode().getFirstChild();

						getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(
								aDifferentialAnalysisTreeNode.getParentProfileNo(), 17);

						itsDifferentialAnalysisManager.showFillMissingPeakFromRawDlg(aDifferentialAnalysisTreeNode);
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}

			}
		};

		// Export Peak List Action for LCMS Peak Picking/Peak Alignment and PCA
		itsExportAlignedPeakListAction = new AbstractAction(MenuBundle.getValue("EXPORT_PEAKLIST")) {
			// LCMS and differential selections make the same export call. Each needs ACTIVE_FRAME.
			public void actionPerformed(ActionEvent theEvent) {

				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode
						&& ACTIVE_FRAME != null) {
					itsExportManager.exportLCMSandPCAPeaklist();
				}

				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& ACTIVE_FRAME != null) {
					itsExportManager.exportLCMSandPCAPeaklist();
				}

			}
		};

		// View Chromatogram View Action
		itsViewChromatogramAction = new AbstractAction(MenuBundle.getValue("VIEW_CHROMATOGRAM")) {
			// Needs activation, unlike the peak Actions, which also run for a non-activated
			// application with an LCMS node selected. A top-level LCMS node passes its own
			// numbers; a child node takes the parent profile from its parent LCMS node.
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode))) {

					try {

						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();
						// method to view chromatogram for LCMS data or Peak
						// Alignment

						itsLCMSDataAnalysisManager.setIsShowViewChromatogram(true);
						// Parent profile 0 marks a top-level node, whose own parent profile number
						// (0) and profile number are passed.
						if (aLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
							itsLCMSDataAnalysisManager.showLCMSViewChromatogramDlg(
									aLCMSDataAnalysisTreeNode.getParentProfileNo(),
									aLCMSDataAnalysisTreeNode.getProfileNumber());

						} else {

							LCMSDataAnalysisTreeNode aLCMSDataAnalysisNewTreeNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisTreeNode
									.getParent();

							itsLCMSDataAnalysisManager.showLCMSViewChromatogramDlg(
									aLCMSDataAnalysisNewTreeNode.getParentProfileNo(),
									aLCMSDataAnalysisTreeNode.getProfileNumber());

						}

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode))) {

					try {

						DifferentialAnalysisTreeNode aDifferentialAnalysisTreeNode = (DifferentialAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();

						// Method to view chromatogram for PCA data or PCA
						// Search Result
						itsDifferentialAnalysisManager.setIsShowViewChromatogram(true);

						int aProfileNo = -1;

						// Profile type 19 takes the parent node's parent profile number; other
						// differential nodes use their own.
						if (((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
								.getSelectedNode()).getProfileType() == 19) {
							DifferentialAnalysisTreeNode aCIDTreeNode = (DifferentialAnalysisTreeNode) aDifferentialAnalysisTreeNode
									.getParent();
							aProfileNo = aCIDTreeNode.getParentProfileNo();
						} else {

							aProfileNo = aDifferentialAnalysisTreeNode.getParentProfileNo();
						}

						itsDifferentialAnalysisManager.showPCAViewChromatogramDlg(aProfileNo);

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// View Overlay View Action
		itsViewOverlayAction = new AbstractAction(MenuBundle.getValue("VIEW_OVERLAY")) {
			// Takes the parent profile from the selected node's parent LCMS node. Selecting a
			// top-level node therefore needs that parent to be an LCMS node too, or the cast fails
			// and is printed.
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode))) {

					try {

						// Method to view overlay button from LCMS Data
						// Chromatogram
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();

						// The parent supplies the parent profile number, and the selected node
						// supplies the profile number.
						LCMSDataAnalysisTreeNode aLCMSDataAnalysisNewTreeNode = (LCMSDataAnalysisTreeNode) aLCMSDataAnalysisTreeNode
								.getParent();

						itsLCMSDataAnalysisManager.showLCMSViewOverlayDlg(
								(aLCMSDataAnalysisNewTreeNode).getParentProfileNo(),
								aLCMSDataAnalysisTreeNode.getProfileNumber());
					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// View TIC action button from viewchromatogram dialog
		itsViewTICAction = new AbstractAction() {

			// Two independent blocks, LCMS and differential; both can apply only if both
			// instanceof tests pass, which distinct classes prevent. For an LCMS node it proceeds
			// only when the module reports parent profile 0. On showDlg() == 0 the chosen chart
			// parameters go to ACTIVE_FRAME.
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike the peak Actions, activation is required here.
				if ((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {

					int aLCMSSearchNodeNo = ((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode()).getLCMSDataAnalysisNodeNumber();

					// handles the case when the profile/peak list was deleted
					// before invoking the TIC dialog.
					int aParentProfileNo = ((MSProfileModule) itsProfileManager.getProfileModule())
							.getParentProfileNo(aLCMSSearchNodeNo);

					// Reached only after the parent profile number has been looked up from the
					// module by the node number.
					PeakListTICSettingsDlg aPeakListTICSettingsDlg = null;
					HashMap aParametersMap = new HashMap();

					// A non-zero parent profile opens no TIC dialog.
					if (aParentProfileNo == 0) {
						int aParentPeakListID = itsLCMSDataAnalysisManager.getLCMSModule()
								.getPeakListForProfileID(aLCMSSearchNodeNo);
						String aPeakListParentType = itsLCMSDataAnalysisManager.getLCMSModule()
								.getPeakListType(aParentPeakListID);
						PeakList aPeakList = null;
						aPeakList = itsLCMSDataAnalysisManager.getLCMSModule()
								.getLCMSPeakListObjectForSearchNode(aParentPeakListID);
						String aHelpfileName = "";

						// The help file depends on whether the peak list came from aligned peak
						// lists or from profiles.
						if (aPeakListParentType.equals("PeakListType")) {
							aHelpfileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE");
						} else {
							aHelpfileName = FileBundle.getValue("LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE");
						}

						aPeakListTICSettingsDlg = new PeakListTICSettingsDlg(getTopFrame(), aHelpfileName,
								aPeakList.getName(), aPeakList, aPeakListParentType,
								ACTIVE_FRAME.getChromatogramChartParameters());
						// 0 from showDlg is the accept result; any other value leaves the chart
						// unchanged.
						if (aPeakListTICSettingsDlg.showDlg() == 0) {

							ACTIVE_FRAME.updatePeakListChromatogramChart(
									aPeakListTICSettingsDlg.getChromatogramChartParameters());

						}
					}
				}

				// case for PCA Data Analysis search
				if ((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode)) {

					// The node's parent profile number is used as the PCA search node number, and
					// its profile number as the parent profile.
					int aPCASearchNodeNo = ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode()).getParentProfileNo();

					int aParentProfileNo = ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel()
							.getSelectedNode()).getProfileNumber();

					PeakListTICSettingsDlg aPeakListTICSettingsDlg = null;
					HashMap aParametersMap = new HashMap();

					// Chain: PCA ID from the search node, aligned peak list ID from the PCA ID,
					// then that list's profile ID for the file read.
					int aPCAID = itsDifferentialAnalysisManager.getDifferentialAnalysisModule()
							.getPCAIdForProfileID(aPCASearchNodeNo);
					String aPeakListParentType = "PeakListType";
					PeakList aPeakList = null;
					int aAlignedPeaklsitID = itsDifferentialAnalysisManager.getDifferentialAnalysisModule()
							.getAligendPeakListIdForPCAID(aPCAID);
					int aAlignedPeakListProfileID = itsLCMSDataAnalysisManager.getLCMSModule()
							.getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
					// A read failure is printed and aPeakList stays null.
					try {
						aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID,
								String.valueOf(aAlignedPeakListProfileID));
					} catch (IOException theEx) {
						theEx.printStackTrace();
					}

					// The type is fixed at PeakListType, and the general LCMS help file is used.
					aPeakListTICSettingsDlg = new PeakListTICSettingsDlg(getTopFrame(),
							FileBundle.getValue("LCMS_DATA_ANALYSIS_HELP_FILE"), aPeakList.getName(), aPeakList,
							aPeakListParentType, ACTIVE_FRAME.getChromatogramChartParameters());
					if (aPeakListTICSettingsDlg.showDlg() == 0) {

						ACTIVE_FRAME.updatePeakListChromatogramChart(
								aPeakListTICSettingsDlg.getChromatogramChartParameters());

					}

				}

			}
		};

		// Create Filtered Peaklist for LCMS Data and Peak Alignment Action
		itsCreateFilterPeakListAction = new AbstractAction(MenuBundle.getValue("FILTER_PEAKLIST")) {
			// The parent type of the selected node's peak list picks the dialog type. showDlg() ==
			// 0 creates the filtered list from the dialog's parameter, option and empty-list
			// choice. Types other than PeakListType and ProfileType do nothing.
			public void actionPerformed(ActionEvent theEvent) {
				// if activated or not checked
				if (((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode))) {

					try {

						LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
								.getProjectTreePanel().getSelectedNode();

						// The peak list ID is looked up by the node's profile number, and its type
						// by that ID.
						int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule()
								.getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
						String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
								.getPeakListType(aPeakListID);

						LCMSDataAnalysisCreatePeakListDialog aLCMSDataAnalysisCreatePeakListDialog = null;
						// The two branches differ only in the type string passed to the dialog and
						// to the manager.
						if (aParentType.equals("PeakListType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(
									getTopFrame(), "PeakListType", aLCMSDataAnalysisTreeNode.getProfileNumber());

							// Any result other than 0 means the dialog was dismissed, and no list
							// is created.
							if (aLCMSDataAnalysisCreatePeakListDialog.showDlg() == 0) {

								itsLCMSDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
										aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "PeakListType",
										aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());
							}
						} else if (aParentType.equals("ProfileType")) {
							aLCMSDataAnalysisCreatePeakListDialog = new LCMSDataAnalysisCreatePeakListDialog(
									getTopFrame(), "ProfileType", aLCMSDataAnalysisTreeNode.getProfileNumber());

							if (aLCMSDataAnalysisCreatePeakListDialog.showDlg() == 0) {

								itsLCMSDataAnalysisManager.createFilterAlignedLCMSDataAnalysisPeakList(
										aLCMSDataAnalysisTreeNode.getParentProfileNo(),
										aLCMSDataAnalysisTreeNode.getProfileNumber(),
										aLCMSDataAnalysisCreatePeakListDialog.getLCMSDataAnalysisParameter(),
										aLCMSDataAnalysisCreatePeakListDialog.getSelectedOption(), "ProfileType",
										aLCMSDataAnalysisCreatePeakListDialog.isRemovePeaklistWithNoPeak());
							}
						}

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// PCA Data Analysis Update Action for score and loading table

		itsUpdatePCADataAnalysisAction = new AbstractAction(MenuBundle.getValue("PCA_UPDATE_BTN")) {
			// Runs only for a loading/score differential node when ACTIVE_FRAME's PC data pane
			// shows the score or loading tab. The validation is inverted compared with the export
			// Actions: null means there is nothing to update.
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& ((DifferentialAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode())
								.getFileType()
								.equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"))
						&& (ACTIVE_FRAME.getPCDataTabbedPane()
								.getTitleAt(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex())
								.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB"))
								|| ACTIVE_FRAME.getPCDataTabbedPane()
										.getTitleAt(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex())
										.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))) {

					// The selected tab index goes to the validation: 0 for score, 1 for loading.
					String aErrorMsg = ACTIVE_FRAME
							.validatePCAScoreAndLoadingTable(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex());

					// null shows "already updated" for the score (index 0) or loading (index 1)
					// table and returns; any non-null message lets the update run.
					if (aErrorMsg == null) {
						String aInfoMsg = "";
						if (ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex() == 0) {

							aInfoMsg = MSGBundle.getValue("SCORE_TABLE_ALREADY_UPDATED");

						} else if (ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex() == 1) {
							aInfoMsg = MSGBundle.getValue("LOADING_TABLE_ALREADY_UPDATED");
						}
						JOptionPane.showMessageDialog(TopFrame.this, aInfoMsg, PApplication.APP_TITLE,
								JOptionPane.INFORMATION_MESSAGE);
						return;
					}
					// The update is keyed by the selected tab's title, not its index.
					itsDifferentialAnalysisManager.updatePCADataAnalysisAndLoadResults(ACTIVE_FRAME.getPCDataTabbedPane()
							.getTitleAt(ACTIVE_FRAME.getPCDataTabbedPane().getSelectedIndex()));
				}

			}
		};

		// normalization algorithm
		aIcon = new ImageIcon(itsImageLoader.getResource("images/LCMS_PeakAlignment.gif"));
		// The LCMS manager's dialog opens only when the peak-alignment flag is set and an LCMS
		// node or the LCMS section node is selected. Other passing cases open the differential
		// manager's dialog with false, except an LCMS node whose parent type is neither known
		// type, or a node that is neither differential nor the parent of one; those open nothing.
		itsNormalizationAlgorithmAction = new AbstractAction(MenuBundle.getValue("NORMALIZATION_ALGORITHM"), aIcon) {

			public void actionPerformed(ActionEvent theActionEvent) {
				// if activated or not checked
				if (itsApp.isActivated()) {
					try {

						// Outer test: the selection is not LCMS-related, or the flag is false.
						if (((!(itsProjectGUI.getProjectTreePanel()
								.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
								&& !(itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
										.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))))
								|| !isNormalizationCalledFromPeakAlignmentDialog())) {
							if (((itsProjectGUI.getProjectTreePanel()
									.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
									&& !(isNormalizationCalledFromPeakAlignmentDialog()))) {

								LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
										.getProjectTreePanel().getSelectedNode();
								String aParentType = getLCMSDataAnalysisManager().getLCMSModule()
										.getParentTypeForProfileNo(aLCMSDataAnalysisTreeNode.getParentName()).trim();

								if (aParentType.equals("PeakListType") || aParentType.equals("ProfileType")) {
									itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
								}

							} else if ((!(itsProjectGUI.getProjectTreePanel()
									.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)
									&& !(itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
											.equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))))) {
								// For call from Differential Analysis Panel
								if (((itsProjectGUI.getProjectTreePanel()
										.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
										|| (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
												.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))))) {
									itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
								} else {
									if ((itsProjectGUI.getProjectTreePanel()
											.getSelectedNode() instanceof DefaultMutableTreeNode)
											&& ((itsProjectGUI.getProjectTreePanel().getSelectedNode()
													.getFirstChild() instanceof DifferentialAnalysisTreeNode))) {
										itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
									}
								}
							} else {
								itsDifferentialAnalysisManager.showNormalizationAlgorithmDlg(false);
							}
						} else {

							// Reached only when the selection is LCMS-related and the flag is
							// true.
							itsLCMSDataAnalysisManager.showNormalizationAlgorithmDlg();
						}

					} catch (Exception theException) {
						theException.printStackTrace();
					}

				} else {
					displayDemoMessage();
				}
			}
		};

		// View CalibrationCurve
		itsViewCalibrationCurveAction = new AbstractAction(MenuBundle.getValue("VIEW_CALIBRATION_CURVE")) {
			// Builds the calibration curve only while the normalized-data tab is showing.
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsDifferentialAnalysisManager.createCalibrationCurve();

				}

			}
		};

		// ViewStructure from response table
		itsResponseTabViewStructureAction = new AbstractAction(MenuBundle.getValue("VIEW_STRUCTURE")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

				}

			}
		};

		// Edit reference sample action used in Response tab from context menu of
		// normalization tab
		itsResponseTabEditReferenceSampleAction = new AbstractAction(MenuBundle.getValue("EDIT_REFERENCE_SAMPLE")) {
			// The reference-sample edit and the normalization-factor edit both call
			// updatePCANormalizationResults.
			public void actionPerformed(ActionEvent theEvent) {
				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsDifferentialAnalysisManager.updatePCANormalizationResults();

				}

			}
		};

		// Edit normalized factor action used in response tab from context menu
		// of normalization tab
		itsResponseTabEditNormalizationFactorAction = new AbstractAction(
				MenuBundle.getValue("EDIT_NORMALIZATION_FACTOR")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsDifferentialAnalysisManager.updatePCANormalizationResults();
				}

			}
		};

		// Export response table action used in response tab
		itsExportResponseTableAction = new AbstractAction(MenuBundle.getValue("EXPORT_BUTTON_LABEL")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {

					itsGenerateReportManager.exportNormalizationResults();
				}

			}
		};

		// Action button used in response tab
		itsResponseTabViewPCACalculationsAction = new AbstractAction(MenuBundle.getValue("VIEW_PCA_CALCULATIONS")) {
			public void actionPerformed(ActionEvent theEvent) {

				if (ACTIVE_FRAME != null && ACTIVE_FRAME.getTabbedPane()
						.getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
					// Index 4 is the fifth tab of ACTIVE_FRAME's main pane.
					ACTIVE_FRAME.getTabbedPane().setSelectedIndex(4);
				}

			}
		};

		// P-Value Action from context menu of aligned peak list node
		itsCalculatePValueAction = new AbstractAction(MenuBundle.getValue("CALCULATE_P_VALUE_LABEL")) {
			// Only an aligned peak list (parent type PeakListType) gets calculatePValue, and both
			// of its arguments are passed as null.
			public void actionPerformed(ActionEvent theEvent) {
				if ((itsApp.isActivated() == true) && (itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof LCMSDataAnalysisTreeNode)) {

					LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI
							.getProjectTreePanel().getSelectedNode();
					int aPeakListID = getLCMSDataAnalysisManager().getLCMSModule()
							.getPeakListForProfileID(aLCMSDataAnalysisTreeNode.getProfileNumber());
					String aParentType = getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aPeakListID);
					if (aParentType.equals("PeakListType")) {

						// Two nulls are passed; the manager works from its own current state.
						itsLCMSDataAnalysisManager.calculatePValue(null, null);
					}
				}

			}
		};

		// Transform Data Action from Align Peak Lists Panel
		itsTransformDataAction = new AbstractAction(MenuBundle.getValue("TRANSFORM_DATA_LABEL")) {
			// Acts for a differential node or for the node whose text equals
			// DIFFERENTIAL_ANALYSIS.
			public void actionPerformed(ActionEvent theEvent) {
				if ((itsApp.isActivated() == true) && ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
								.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))))) {

					itsDifferentialAnalysisManager.performDataTransformation();

				}

			}
		};

		// Update PCA Action from Align Peak Lists Panel
		itsUpdatePCAAction = new AbstractAction(MenuBundle.getValue("UPDATE_PCA_LABEL")) {
			// Same gate as Transform Data; it passes true to updatePCAAndNormalization.
			public void actionPerformed(ActionEvent theEvent) {
				if ((itsApp.isActivated() == true) && ((itsProjectGUI.getProjectTreePanel()
						.getSelectedNode() instanceof DifferentialAnalysisTreeNode)
						|| (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString()
								.equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))))) {

					itsDifferentialAnalysisManager.updatePCAAndNormalization(true);
				}

			}
		};

	}

	/**
	 * Static pass-through to ResourceUtil, so callers can look up resources without a frame
	 * instance.
	 */
	public static String getResource(String theResource) 
	{
		return ResourceUtil.getResource(theResource);
	}


	/**
	 * The HelpFrame is created once, with the help file name current at that moment; a later
	 * setHelpFileName does not affect a frame that already exists. It always opens at the
	 * Introduction topic.
	 */
	protected void launchHelp() 
	{
		// Lazy creation keeps help out of startup.
		if (itsHelpFrame == null) 
		{
			itsHelpFrame = new HelpFrame(itsHelpFileName);
		}
		// The help button is passed to showHelp on every call.
		itsHelpFrame.showHelp(itsHelpBtn, "Introduction");
	}

	/**
	 * Builds the open chooser for the code in itsSelectedOpenFileAction. Filters, title, directory
	 * mode and preselection follow the code, and multi-selection is always on. For code 15 it
	 * offers txt, xls, mzXML and mzData and preselects txt unless ProfileFileFilter equals one of
	 * them, in which case that one is preselected.
	 */
	public PFileChooser createMultipleFileChooser(String theDefaultPath) 
	{
		boolean isFilterExists = false;
		File aDefaultPathFile = new File(theDefaultPath);
		PFileChooser aFileChooser = null;

		boolean isFileFilterForWIFFFiles = false;
		// The second PFileChooser argument is false for codes 5, 6, 10, 18, 19, 20 and 21, and
		// true for the others (12, 15, 16, 17). The WIFF flag stays false throughout.
		if ((itsSelectedOpenFileAction == 5)
				|| (itsSelectedOpenFileAction == 6)
				|| (itsSelectedOpenFileAction == 10)
				|| (itsSelectedOpenFileAction == 19)
				|| (itsSelectedOpenFileAction == 20)
				|| (itsSelectedOpenFileAction == 21)) 
		{
			aFileChooser = new PFileChooser(aDefaultPathFile, false, isFileFilterForWIFFFiles);
		}
		else if ((itsSelectedOpenFileAction == 18)) 
		{
			isFileFilterForWIFFFiles = false;
			aFileChooser = new PFileChooser(aDefaultPathFile, false, isFileFilterForWIFFFiles);
		}
		else 
		{
			aFileChooser = new PFileChooser(aDefaultPathFile, true, isFileFilterForWIFFFiles);
		}
		// Removing the current filter drops the chooser's starting filter, leaving the filters
		// added below.
		aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());

		PCustomFileFilter aTxtFileFilter = new PCustomFileFilter("txt", "Text Files");
		PCustomFileFilter aXlsFileFilter = new PCustomFileFilter("xls", "Excel Files");
		PCustomFileFilter aT2DFileFilter = new PCustomFileFilter("t2d", "T2D Files");
		PCustomFileFilter aWiffFileFilter = new PCustomFileFilter("wiff", "WIFF Files");
		PCustomFileFilter aYepFileFilter = new PCustomFileFilter("yep", "yep");
		PCustomFileFilter aBafFileFilter = new PCustomFileFilter("baf", "baf");
		PCustomFileFilter aFidFileFilter = new PCustomFileFilter("fid", "fid");
		PCustomFileFilter aMZXMLFileFilter = new PCustomFileFilter("mzXML", "mzXML");
		// The mzData filter accepts both the mzData and the xml extensions.
		String[] aMZDataFilters = { "mzData", "xml" };
		PCustomFileFilter aMZDataFileFilter = new PCustomFileFilter(aMZDataFilters, "mzData");
		PCustomFileFilter aPKLFileFilter = new PCustomFileFilter("txt", MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
		new PCustomFileFilter("txt", "MSE Data");
		PCustomFileFilter aThermoRAWFileFilter = new PCustomFileFilter("raw", "Thermo RAW Files");
		PCustomFileFilter aAgilentCEFFileFilter = new PCustomFileFilter(MenuBundle.getValue("AGILENT_CEF_FILE_FORMAT"), MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
		PCustomFileFilter shimadzuLcdFileFilter = new PCustomFileFilter(MenuBundle.getValue("SHIMADZU_LCD_FILE_FORMAT"), MenuBundle.getValue("SHIMADZU_LCD_FILE_CHOOSER_TYPE"));
		
		// txt and xls are offered for the all-files code and the text/Excel code alike.
		if ((itsSelectedOpenFileAction == 15) || (itsSelectedOpenFileAction == 12)) 
		{
			aFileChooser.addChoosableFileFilter(aTxtFileFilter);
			aFileChooser.addChoosableFileFilter(aXlsFileFilter);
			if ((ProfileFileFilter != null) && (((ProfileFileFilter.equals(aTxtFileFilter))) || (ProfileFileFilter.equals(aXlsFileFilter))))
				isFilterExists = true;
		}

		if ((itsSelectedOpenFileAction == 15) || (itsSelectedOpenFileAction == 5)) 
		{
			aFileChooser.addChoosableFileFilter(aMZXMLFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aMZXMLFileFilter)))
				isFilterExists = true;
		}
		if ((itsSelectedOpenFileAction == 15) || (itsSelectedOpenFileAction == 6)) 
		{
			aFileChooser.addChoosableFileFilter(aMZDataFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aMZDataFileFilter)))
				isFilterExists = true;
		}

		if (itsSelectedOpenFileAction == 18) 
		{
			aFileChooser.addChoosableFileFilter(aT2DFileFilter);
			aFileChooser.addChoosableFileFilter(aWiffFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aWiffFileFilter)))
				isFilterExists = true;
		}
		if (itsSelectedOpenFileAction == 19) 
		{
			aFileChooser.addChoosableFileFilter(aThermoRAWFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aThermoRAWFileFilter)))
				isFilterExists = true;
		}

		if (itsSelectedOpenFileAction == 20) 
		{
			aFileChooser.addChoosableFileFilter(aAgilentCEFFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aAgilentCEFFileFilter)))
				isFilterExists = true;
		}

		// Only code 15 falls back to txt when ProfileFileFilter matched nothing; the fallback is
		// tested after the txt, xls, mzXML and mzData blocks.
		if ((itsSelectedOpenFileAction == 15) && (!isFilterExists)) 
		{
			aFileChooser.setFileFilter(aTxtFileFilter);
		}
		// The PKL filter serves codes 16 and 17. Only 17 gets it as fallback preselection, just
		// below.
		if ((itsSelectedOpenFileAction == 17) || (itsSelectedOpenFileAction == 16)) 
		{
			aFileChooser.addChoosableFileFilter(aPKLFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aPKLFileFilter)))
				isFilterExists = true;
		}
		// For code 10, itsIsFidFile decides between the fid filter and the yep and baf pair.
		if (itsSelectedOpenFileAction == 10) 
		{
			if (itsIsFidFile) 
			{
				aFileChooser.addChoosableFileFilter(aFidFileFilter);
				if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(aFidFileFilter)))
					isFilterExists = true;
			} 
			else 
			{
				aFileChooser.addChoosableFileFilter(aYepFileFilter);
				aFileChooser.addChoosableFileFilter(aBafFileFilter);
				if ((ProfileFileFilter != null) && ((ProfileFileFilter.equals(aBafFileFilter)) || (ProfileFileFilter.equals(aYepFileFilter))))
					isFilterExists = true;
			}
		}
		// This fallback comes after the PKL match check, so a matching ProfileFileFilter wins over
		// it.
		if ((itsSelectedOpenFileAction == 17) && (!isFilterExists)) 
		{
			aFileChooser.setFileFilter(aPKLFileFilter);
		}
		// Default title for codes without their own, such as 5, 6, 12 and 15.
		String aTitle = MenuBundle.getValue("OPEN_PROFILE_TITLE");
		if ((itsSelectedOpenFileAction == 17) || (itsSelectedOpenFileAction == 16)) 
		{
			aTitle = MenuBundle.getValue("OPEN_WATERS_MULTIPLE_MSMS_PROFILE");
		}
		if (itsSelectedOpenFileAction == 10) 
		{
			aTitle = MenuBundle.getValue("OPEN_BRUKER_PROFILE_TITLE");
		}
		if (itsSelectedOpenFileAction == 18) 
		{
			aTitle = MenuBundle.getValue("OPEN_ABSCIEX_PROFILE_TITLE");
		}
		if (itsSelectedOpenFileAction == 19) 
		{
			aTitle = MenuBundle.getValue("OPEN_THERMO_PROFILE_TITLE");
		}
		if (itsSelectedOpenFileAction == 20) 
		{
			aTitle = MenuBundle.getValue("OPEN_AGILENT_PEAK_LIST_DATA");
		}
		if (itsSelectedOpenFileAction == 21) 
		{
			aTitle = MenuBundle.getValue("OPEN_SHIMADZU_PROFILE_TITLE");
		}
		
		// Code 10 selects directories only, not files.
		if (itsSelectedOpenFileAction == 10) 
		{
			aFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		}
		// The QTOF filter is added after the fallback checks, so code 21 has no fallback
		// preselection; a matching ProfileFileFilter can still be preselected.
		if(itsSelectedOpenFileAction == 21) 
		{
			aFileChooser.addChoosableFileFilter(shimadzuLcdFileFilter);
			if ((ProfileFileFilter != null) && (ProfileFileFilter.equals(shimadzuLcdFileFilter)))
				isFilterExists = true;
		}
		
		// Multi-selection is enabled for every code.
		aFileChooser.setMultiSelectionEnabled(true);
		aFileChooser.setDialogTitle(aTitle);
		aFileChooser.setHomeButtonIcon("images/SMFolder.gif");
		aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);

		// ProfileFileFilter is preselected only when it matched a filter added for this code. The
		// match relies on PCustomFileFilter.equals against newly built filters.
		if ((ProfileFileFilter != null) && (isFilterExists)) 
		{
			aFileChooser.setFileFilter(ProfileFileFilter);
		}
		return aFileChooser;
	}

	/**
	 * Type codes 1001 to 1008 set filter, title and default file. An unknown code gives a plain
	 * chooser with the default path selected. Codes 1003, 1005 and 1006 propose output folder +
	 * folder name + extension when the given path does not exist.
	 */
	public PFileChooser createFileChooser(int theFileChooserType, String theDefaultPath) 
	{
		File aDefaultPathFile = new File(theDefaultPath);
		PFileChooser aFileChooser = new PFileChooser(aDefaultPathFile);
		// This selection survives for the codes that do not set another one; 1001 replaces the
		// chooser and loses it.
		aFileChooser.setSelectedFile(aDefaultPathFile);

		switch (theFileChooserType) 
		{
		// 1001 uses a subclass whose setApproveButtonText ignores its argument and always uses
		// NEW_PRJ_FILE_CH_LBL, so callers cannot change the approve label.
		case 1001:
			aFileChooser = new PFileChooser(aDefaultPathFile) 
			{
				@Override
				public void setApproveButtonText(String theText) 
				{
					super.setApproveButtonText(MenuBundle.getValue("NEW_PRJ_FILE_CH_LBL"));
				}
			};
			// The starting filter is removed before the project filter is installed.
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			// The project filter is built from the application name and project extension, both
			// read through getApp.
			aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, getApp().APP_EXTN));
			aFileChooser.setDialogTitle(MenuBundle.getValue("NEW_PROJECT_TITLE"));
			aFileChooser.setApproveButtonMnemonic(KeyEvent.VK_R);
			aFileChooser.setApproveButtonToolTipText(MenuBundle.getValue("FILE_CH_TOOLTIP"));
			break;
		// Open Project keeps the default path selected and filters to project files.
		case 1002:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			aFileChooser.setFileFilter(new ProjectFileFilter(getApp().APP_NAME, getApp().APP_EXTN));
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_PROJECT_TITLE"));
			break;
		// HTML export: an existing path is kept; otherwise, with output folder /home/u/Out/ and
		// name Out, the proposal is /home/u/Out/Out plus the DOT_HTML extension.
		case 1003:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter HTML_FILES = new PCustomFileFilter(MenuBundle.getValue("HTML"), MenuBundle.getValue("HTML_FILES"));
			aFileChooser.setFileFilter(HTML_FILES);
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			// Existence of the given path decides between keeping it and proposing a name in the
			// output folder.
			if (!aDefaultPathFile.exists()) 
			{
				aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + MenuBundle.getValue("DOT_HTML")));
			} 
			else 
			{
				aFileChooser.setSelectedFile(aDefaultPathFile);
			}

			break;
		// Graph export sets no filter and proposes the output folder plus the folder name, with no
		// extension.
		case 1004:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			aFileChooser.setDialogTitle(MenuBundle.getValue("EXPORT_GRAPH_TITLE"));
			aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
			break;
		case 1005:

			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter aXlsFileFilter = new PCustomFileFilter(MenuBundle.getValue("XLS_FILE_FORMAT"), MenuBundle.getValue("XLS_FILES_EXPORT"));
			aFileChooser.setFileFilter(aXlsFileFilter);
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			if (!aDefaultPathFile.exists()) 
			{
				aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + MenuBundle.getValue("XLS_EXTENSION")));
			} 
			else 
			{
				aFileChooser.setSelectedFile(aDefaultPathFile);
			}
			break;

		case 1006:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter aCSVFileFilter = new PCustomFileFilter(MenuBundle.getValue("CSV"), MenuBundle.getValue("TAB_DELIMITED_TEXT_FILES"));
			aFileChooser.setFileFilter(aCSVFileFilter);
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			if (!aDefaultPathFile.exists()) 
			{
				aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + MenuBundle.getValue("DOT_CSV")));
			} 
			else 
			{
				aFileChooser.setSelectedFile(aDefaultPathFile);
			}
			break;
		// Like 1004, but with the export title.
		case 1007:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			aFileChooser.setDialogTitle(MenuBundle.getValue("OPEN_EXPORT_TITLE"));
			aFileChooser.setSelectedFile(new File(getOutputFolder()+ MenuBundle.getValue("OUTPUT_FOLDER_NAME")));
			break;
		// Selects an executable with an exe filter, keeping the given path selected.
		case 1008:
			aFileChooser.removeChoosableFileFilter(aFileChooser.getFileFilter());
			PCustomFileFilter aExeFileFilter = new PCustomFileFilter(MenuBundle.getValue("EXE"), MenuBundle.getValue("EXE_FILES"));
			aFileChooser.setFileFilter(aExeFileFilter);
			aFileChooser.setDialogTitle(MenuBundle.getValue("SELECT_FILE_TITLE"));
			aFileChooser.setSelectedFile(aDefaultPathFile);
			break;
		}

		// Every chooser gets the same home button icon and application-name tooltip.
		aFileChooser.setHomeButtonIcon("images/SMFolder.gif");
		aFileChooser.setHomeButtonToolTip(PApplication.APP_NAME);
		return aFileChooser;
	}
	
	/**
	 * Builds View with the chart, plot, status-bar and toolbar toggles, the fetch-results submenu,
	 * search status, internal standards and isotopes items. itsStatusBarChkBox and
	 * itsToolBarChkBox are assigned here, and their toggle Actions set these items' icons.
	 */
	protected void createViewMenu(PMenu theMenu) 
	{
		PMenuItem aChartAndFreqMenuItem = new PMenuItem(itsChartAndFreqAction);
		setMenuItemProps(aChartAndFreqMenuItem, KeyEvent.VK_C, KeyStroke.getKeyStroke(KeyEvent.VK_C, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		aChartAndFreqMenuItem.setMnemonic(KeyEvent.VK_C);
		theMenu.add(aChartAndFreqMenuItem);

		PMenuItem aShowGraphMenuItem = new PMenuItem(itsAnnotationPlotSpectrumAction);
		setMenuItemProps(aShowGraphMenuItem, KeyEvent.VK_U, KeyStroke.getKeyStroke(KeyEvent.VK_U, KeyEvent.CTRL_MASK));
		aShowGraphMenuItem.setMnemonic(KeyEvent.VK_U);
		theMenu.add(aShowGraphMenuItem);

		// The toggle Actions read this field when they fire, so it has to be assigned before
		// either toggle is used.
		itsStatusBarChkBox = new PMenuItem(itsStatusBarAction);
		itsStatusBarChkBox.setMnemonic(KeyEvent.VK_T);
		theMenu.add(itsStatusBarChkBox);

		itsToolBarChkBox = new PMenuItem(itsToolBarAction);
		itsToolBarChkBox.setMnemonic(KeyEvent.VK_O);
		theMenu.add(itsToolBarChkBox);

		ImageIcon aIcon = new ImageIcon(itsImageLoader.getResource("images/LoadHTPResults_Menu.gif"));
		// itsFetchHTPResultsMenu is created here, so updateFetchHTPResultsMenuAndButton can switch
		// it only after this method has run.
		itsFetchHTPResultsMenu = new PMenu(MenuBundle.getValue("FETCH_HTP_RESULTS"));
		itsFetchHTPResultsMenu.setIcon(aIcon);
		itsFetchHTPResultsMenu.setMnemonic(KeyEvent.VK_L);
		theMenu.add(itsFetchHTPResultsMenu);

		// Search status uses Ctrl+Q and mnemonic H.
		PMenuItem aFetchHTPSearchStatusMenuItem = new PMenuItem(itsFetchHTPSearchStatusAction);
		setMenuItemProps(aFetchHTPSearchStatusMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_Q, KeyEvent.CTRL_MASK));
		theMenu.add(aFetchHTPSearchStatusMenuItem);

		PMenuItem aListOfInternalStandardsMenuItem = new PMenuItem(itsListOfInternalStandardAction);
		setMenuItemProps(aListOfInternalStandardsMenuItem, KeyEvent.VK_H, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
		theMenu.add(aListOfInternalStandardsMenuItem);
		
		PMenuItem viewIsoTopeMenu = new PMenuItem(viewIsotopesAction);
		setMenuItemProps(viewIsoTopeMenu, KeyEvent.VK_I, KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK | KeyEvent.SHIFT_MASK));
		viewIsoTopeMenu.setMnemonic(KeyEvent.VK_I);
		theMenu.add(viewIsoTopeMenu);
	}

	/**
	 * Online holds the internet settings item alone.
	 */
	protected void createOnlineMenu(PMenu theMenu) 
	{
		PMenuItem aInternetAction = new PMenuItem(itsInternetSettingAction);
		aInternetAction.setMnemonic(KeyEvent.VK_I);
		theMenu.add(aInternetAction);
	}
		
	/**
	 * Adds three submenus (qualitative, LC-MS, differential) to itsAnalyzeMenu, the same object
	 * createMenuToolBar passes in as theMenu.
	 */
	protected void createAnalyzeMenu(PMenu theMenu){
		/********************************************************************/
		/*                       Qualitative Data Analysis                  */
		/********************************************************************/
		PMenu aQualitativeDataAnalysisMenu = new PMenu(MenuBundle.getValue("QUALITATIVE_DATA_ANALYSIS_MENU"));
		aQualitativeDataAnalysisMenu.setMnemonic(KeyEvent.VK_Q);
		
		PMenuItem aMSSearch = new PMenuItem(itsMSDataSearchAction);
		setMenuItemProps(aMSSearch, 
				KeyEvent.VK_M, 
				KeyStroke.getKeyStroke(KeyEvent.VK_R, ActionEvent.CTRL_MASK));
		aQualitativeDataAnalysisMenu.add(aMSSearch);

		PMenuItem aMSMSSearch = new PMenuItem(itsMSMSSearchAction);
		setMenuItemProps(aMSMSSearch, 
				KeyEvent.VK_S, 
				KeyStroke.getKeyStroke(KeyEvent.VK_W, ActionEvent.CTRL_MASK));
		aQualitativeDataAnalysisMenu.add(aMSMSSearch);

		PMenuItem aHTPSearch = new PMenuItem(itsHTPOthersFileSearchAction);
		setMenuItemProps(aHTPSearch, 
				KeyEvent.VK_D, 
				KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK));
		aQualitativeDataAnalysisMenu.add(aHTPSearch);
		
		itsAnalyzeMenu.add(aQualitativeDataAnalysisMenu);
		
		/********************************************************************/
		/*                             LCMS                                 */
		/********************************************************************/
		PMenu aLCMSMenu = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
		aLCMSMenu.setMnemonic(KeyEvent.VK_G);
		
		PMenuItem aLCMSPeakDetectionMenuItem = new PMenuItem(itsLCMSPeakDetectionPickingAction);
		setMenuItemProps(aLCMSPeakDetectionMenuItem, 
				KeyEvent.VK_M, 
				KeyStroke.getKeyStroke(KeyEvent.VK_M, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSPeakDetectionMenuItem);

		PMenuItem aLCMSPeakAlignmentMenuItem = new PMenuItem(itsLCMSPeakAlignmentAction);
		setMenuItemProps(aLCMSPeakAlignmentMenuItem, 
				KeyEvent.VK_A, 
				KeyStroke.getKeyStroke(KeyEvent.VK_A, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSPeakAlignmentMenuItem);
		
		PMenuItem aLCMSFillMissingPeakFromRawMenuItem = new PMenuItem(itsLCMSFillMissingPeakFromRawAction);
		setMenuItemProps(aLCMSFillMissingPeakFromRawMenuItem, 
				KeyEvent.VK_F, 
				KeyStroke.getKeyStroke(KeyEvent.VK_F, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSFillMissingPeakFromRawMenuItem);
		
		PMenuItem aAverageMSMSScanMenuItem = new PMenuItem(itsAveragePeakListsAction);
		setMenuItemProps(aAverageMSMSScanMenuItem, 
				KeyEvent.VK_Z, 
				KeyStroke.getKeyStroke(KeyEvent.VK_S, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aAverageMSMSScanMenuItem);

		PMenuItem aLCMSHTPSearchMenuItem = new PMenuItem(itsLCMSHTPSearchAction);
		setMenuItemProps(aLCMSHTPSearchMenuItem, 
				KeyEvent.VK_H, 
				KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.SHIFT_MASK + ActionEvent.CTRL_MASK));
		aLCMSMenu.add(aLCMSHTPSearchMenuItem);		

		// The LC-MS submenu holds detection, alignment, fill missing, average scans and LCMS HTP
		// search.
		itsAnalyzeMenu.add(aLCMSMenu);
		
		/********************************************************************/
		/*                              Differential Data Analysis          */
		/********************************************************************/
		PMenu aDifferentialAnalysisMenu = new PMenu(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS_MENU"));
		aDifferentialAnalysisMenu.setMnemonic(KeyEvent.VK_D);
		
		PMenuItem aPrincipalComponentAnalysisMenuItem = new PMenuItem(itsPrincipalComponentAnalysisAction);
		setMenuItemProps(aPrincipalComponentAnalysisMenuItem, 
				KeyEvent.VK_P, 
				KeyStroke.getKeyStroke(KeyEvent.VK_P, ActionEvent.CTRL_MASK));
		aDifferentialAnalysisMenu.add(aPrincipalComponentAnalysisMenuItem);

		PMenuItem aPCAHTPSearchMenuItem = new PMenuItem(itsPCAHTPSearchAction);
		setMenuItemProps(aPCAHTPSearchMenuItem, 
				KeyEvent.VK_H, 
				KeyStroke.getKeyStroke(KeyEvent.VK_H, ActionEvent.CTRL_MASK + ActionEvent.ALT_MASK));
		aDifferentialAnalysisMenu.add(aPCAHTPSearchMenuItem);
		
		itsAnalyzeMenu.add(aDifferentialAnalysisMenu);
	}
	
	
	/**
	 * Creates the bar and the empty menus, installs the bar, builds the help menu, then runs
	 * instantiateActionObjects before the builders: createToolBar, createHelp (after the toolbar,
	 * since it appends to it), then the File, Edit, View, Analyze, Online and Tools menus.
	 */
	private void createMenuToolBar(){
		itsMenuBar = new JMenuBar();
		itsToolBar = new JToolBar();
		
		// The bar is installed before its menus are filled; Swing shows the items added later.
		setJMenuBar(itsMenuBar);
		// A non-floatable toolbar stays at the top of the frame, where setLayout places it.
		itsToolBar.setFloatable(false);
		
		itsFileMenu = new PMenu(MenuBundle.getValue("FILE_MENU"));
		// Opening File by mouse refreshes the export Actions first, so Export and Generate Report
		// reflect the current selection.
		itsFileMenu.addMenuListener(new MenuListener() {
			public void menuSelected(MenuEvent me) {
				updateExportActions();				
			}

			public void menuDeselected(MenuEvent ae) {}

			public void menuCanceled(MenuEvent ae) {}
		});
		// Releasing a key while File's popup is showing triggers the same refresh, which covers
		// keyboard navigation.
		itsFileMenu.addMenuKeyListener(new MenuKeyListener(){
			public void menuKeyReleased(MenuKeyEvent me) {
				updateExportActions();	
			}

			public void menuKeyPressed(MenuKeyEvent ae) {}

			public void menuKeyTyped(MenuKeyEvent ae) {}			
		});
		itsEditMenu = new PMenu(MenuBundle.getValue("EDIT_LBL"));
		PMenu aViewMenu = new PMenu(MenuBundle.getValue("VIEW_MENU"));
		itsAnalyzeMenu = new PMenu(MenuBundle.getValue("ANALYZE_MENU"));
		itsOnlineMenu = new PMenu(MenuBundle.getValue("ONLINE_MENU"));
		itsToolsMenu = new PMenu(MenuBundle.getValue("TOOL_MENU"));
		
		URL aOnlineTutorialURL = null;
		try{
			// A malformed tutorial value leaves the URL null and is printed; HelpMenu is built
			// either way.
			aOnlineTutorialURL = new URL(MenuBundle.getValue("TUTORIAL_LINK"));
		}catch(Exception theEx){
			aOnlineTutorialURL = null;
			theEx.printStackTrace();
		}
		
		// Built before the Actions exist; it needs only this frame and its own arguments.
		HelpMenu aHelpMenu = new HelpMenu(this, 
				MenuBundle.getValue("HELP"),
				true,
				aOnlineTutorialURL,
				"images/Online_tutorial.GIF",
				true,
				"Online Tutorial");
		
		// The tenth help item is the maintenance submenu
		if (itsApp != null && itsApp.isActivated() 
				&& aHelpMenu != null && aHelpMenu.getItemCount() >= 10) 
		{
			// Item 9 is cast to PMenu only for an activated application whose help menu has at
			// least 10 items.
			PMenu aHelpMaintenanceMenu = (PMenu)aHelpMenu.getItem(9);
			
			if (aHelpMaintenanceMenu != null) {
				aHelpMaintenanceMenu.setMnemonic(KeyEvent.VK_W);
			}
		}
		
		// Menu bar order: File, Edit, View, Analyze, Online, Tools, Help.
		itsMenuBar.add(itsFileMenu);
		itsMenuBar.add(itsEditMenu);
		itsMenuBar.add(aViewMenu);
		itsMenuBar.add(itsAnalyzeMenu);
		itsMenuBar.add(itsOnlineMenu);
		itsMenuBar.add(itsToolsMenu);
		itsMenuBar.add(aHelpMenu);
		
		itsFileMenu.setMnemonic(KeyEvent.VK_F);
		itsEditMenu.setMnemonic(KeyEvent.VK_E);
		aViewMenu.setMnemonic(KeyEvent.VK_V);
		itsAnalyzeMenu.setMnemonic(KeyEvent.VK_Z);
		itsToolsMenu.setMnemonic(KeyEvent.VK_T);
		itsOnlineMenu.setMnemonic(KeyEvent.VK_O);
		
		// The Actions are created before any builder below, since each builder wraps the Action
		// fields.
		instantiateActionObjects();
		// The toolbar comes first, so createHelp can append Help to its end.
		createToolBar();
		// Rebinds the help menu's first item, and therefore needs itsHelpAction from the step
		// above.
		createHelp(aHelpMenu);
		createFileMenu();
		createEditMenu(itsEditMenu);
		createViewMenu(aViewMenu);
		createAnalyzeMenu(itsAnalyzeMenu);
		createOnlineMenu(itsOnlineMenu);
		createToolsMenu();
		
		// View Structure starts disabled once the menus are built.
		itsViewMetaboliteStructAction.setEnabled(false);
	}
	
	/**
	 * Switches off the MS annotation export and the plot spectrum Action; updateAnnoActions can
	 * turn them back on.
	 */
	public void disableAnnotationActions()
	{
		itsMSAnnotationExportAction.setEnabled(false);
		
		itsAnnotationPlotSpectrumAction.setEnabled(false);
	}

	
	/**
	 * Updates the availability of the export actions. Refreshes action state
	 * according to what's selected in the application window. 
	 * 
	 */
	public void updateExportActions() {
		// Three cases by profile count: some profiles, none, and a negative count, which disables
		// all six export Actions. With profiles, the selection's profile number is found, results
		// exist when the MS (4) or MS/MS (8) parameters are stored for it, and ACTIVE_FRAME's tab
		// titles decide the rest.
		if (itsProfileManager.getAllProfilesVctrSize() > 0) {
			boolean isResultsExist = false;
			boolean isLCMSDataAnalysisTreeNode = false;
			boolean isDiffAnalysisTreeNode = false;
			int aProfileNumber = -1;
			int aDataBaseSearchNumber = -1;

			/* Calculate the profile number */
			if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
				aProfileNumber = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				// Either parameter set being non-null counts as results.
				MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				if (aMSDataSearchParameters != null || aMSMSDataSearchParameters != null) {
					isResultsExist = true;
				}
			} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
				aDataBaseSearchNumber = ((DataBaseSearchTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDataBaseSearchNumber();
			} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				isLCMSDataAnalysisTreeNode = true;
				aProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				if (aMSDataSearchParameters != null || aMSMSDataSearchParameters != null) {
					isResultsExist = true;
				}
			} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
				isDiffAnalysisTreeNode = true;
				// Differential nodes of profile type 18 use their parent profile number; others
				// use their own.
				if (((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileType() == 18) {
					aProfileNumber = ((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo();
				} else {
					aProfileNumber = ((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
				}
				MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
				MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				if (aMSDataSearchParameters != null || aMSMSDataSearchParameters != null) {
					isResultsExist = true;
				}
			}
			// A DataBaseSearchTreeNode never sets results, so the branch below is reached only
			// through the three node kinds that do.
			if (isResultsExist) {
				/* Get the msLevel */
				int aMSLevel = -1;
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
					aMSLevel = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
				} else if (isLCMSDataAnalysisTreeNode) {
					aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
				} else if (isDiffAnalysisTreeNode) {
					aMSLevel = ((DifferentialAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
				}

				/* Get the profileType */
				List aProfileTypeFileTypeList = ((MSProfileModule) (Object) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber);
				// The profile type arrives as an object and is parsed from its text.
				int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());
				String aFileType = aProfileTypeFileTypeList.get(1).toString();
				aProfileTypeFileTypeList = null;

				/* Enabling and disabling actions */
				if ((aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ((ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))) {
					itsGenerateReportAction.setEnabled(true);
					itsExportAction.setEnabled(true);
					if ((aProfileType == 14) && (aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) || isLCMSDataAnalysisTreeNode) {
						itsExportMSAndMSMSDataResultsAction.setEnabled(false);
					} else
						itsExportMSAndMSMSDataResultsAction.setEnabled(true);
					itsExportProfiledMSSpectraAction.setEnabled(true);
					itsExportRTAlignmentMSMSSpectraAction.setEnabled(true);
				} else {
					// Otherwise Generate Report follows only the tab title, and Export goes off.
					if (ACTIVE_FRAME != null) {
						if (ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
							itsGenerateReportAction.setEnabled(true);
						else
							itsGenerateReportAction.setEnabled(false);
					}
					// Export stays off in this path whatever the tab.
					itsExportAction.setEnabled(false);
					// The combined export comes on only for an MS-level non-LCMS node showing its
					// MS_PROFILE tab.
					if ((aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && !isLCMSDataAnalysisTreeNode)) {
						itsExportMSAndMSMSDataResultsAction.setEnabled(true);						
					} else {
						itsExportMSAndMSMSDataResultsAction.setEnabled(false);
					}
				}
				// The search Actions are refreshed whenever results exist.
				updateSearchActions();
			} else {
				// Without results, Generate Report can still come on for a top-level LCMS node or
				// a differential node whose results table has rows on a SEARCH_RESULT tab.
				itsGenerateReportAction.setEnabled(false);

				// Only top-level LCMS nodes, with parent profile 0, get this check.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode && ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() == 0) {
					if (ACTIVE_FRAME != null && ((ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) || ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))) {
						if (ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
							itsGenerateReportAction.setEnabled(true);
					}
				}
				// Unlike the LCMS test, this one also checks the main pane's selected index for -1
				// before reading its title.
				if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
					if (ACTIVE_FRAME != null && ((ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null && ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getTitleAt(ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) || (ACTIVE_FRAME.getTabbedPane().getSelectedIndex() != -1 && ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))))) {
						if (ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
							itsGenerateReportAction.setEnabled(true);
					}
				}
				// Without results, Export and the combined export stay off.
				itsExportAction.setEnabled(false);
				itsExportMSAndMSMSDataResultsAction.setEnabled(false);
			}
			/* Enable the set and spectra exports for a profile node showing a search result or profile tab */
			if (ACTIVE_FRAME != null && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode && (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE"))) || (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))))) {
				itsExportMSAndMSMSSetsResultAction.setEnabled(true);
				itsExportProfiledMSSpectraAction.setEnabled(true);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(true);
			} else {
				itsExportMSAndMSMSSetsResultAction.setEnabled(false);
				itsExportProfiledMSSpectraAction.setEnabled(false);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			}
		} else if (itsProfileManager.getAllProfilesVctrSize() == 0) {
			// Every other selection at zero profiles turns the six exports off in the outer else.
			if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
				// A disabled close Action turns Report and Export off for the LCMS node.
				if (itsCloseProjectAction.isEnabled()) {
					int aProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
					int aParentProfileNumber = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo();
					// A top-level node depends on its results table having rows; a child node
					// depends on stored parameters and its MS level.
					if (aParentProfileNumber == 0) {
						if (ACTIVE_FRAME != null) {
							if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
								if (ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel() != null && ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getRowCount() > 0)
									itsGenerateReportAction.setEnabled(true);
								else
									itsGenerateReportAction.setEnabled(false);
							} else
								itsGenerateReportAction.setEnabled(false);
						}
						itsExportAction.setEnabled(false);
						updateSearchActions();
					} else {
						// A child LCMS node looks up parameters with the same 4 and 8 arguments as
						// in the branch with profiles.
						MSDataSearchParameters aMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);
						MSMSDataSearchParameters aMSMSDataSearchParameters = itsMetaboliteManager.getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
						if (aMSDataSearchParameters == null && aMSMSDataSearchParameters == null) {
							itsGenerateReportAction.setEnabled(false);
							itsExportAction.setEnabled(false);
						} else {
							/* Get the msLevel */
							int aMSLevel = ((LCMSDataAnalysisTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();

							/* Enabling and disabling actions */
							if ((aMSLevel == 1 || aMSLevel == 0) && ACTIVE_FRAME != null && ((ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))))) {
								// MS level 0 or 1 on a SEARCH_RESULT tab enables both Report and
								// Export.
								itsGenerateReportAction.setEnabled(true);
								itsExportAction.setEnabled(true);
							} else {
								if (ACTIVE_FRAME != null) {
									if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))
										itsGenerateReportAction.setEnabled(true);
									else
										itsGenerateReportAction.setEnabled(false);
								}
								itsExportAction.setEnabled(false);
							}
							updateSearchActions();
						}
					}
				} else {
					itsGenerateReportAction.setEnabled(false);
					itsExportAction.setEnabled(false);
				}
				itsExportMSAndMSMSDataResultsAction.setEnabled(false);
				itsExportMSAndMSMSSetsResultAction.setEnabled(false);
				itsExportProfiledMSSpectraAction.setEnabled(false);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			} else {
				itsGenerateReportAction.setEnabled(false);
				itsExportAction.setEnabled(false);
				itsExportMSAndMSMSDataResultsAction.setEnabled(false);
				itsExportMSAndMSMSSetsResultAction.setEnabled(false);
				itsExportProfiledMSSpectraAction.setEnabled(false);
				itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			}
		} else {
			// Reached only for a negative profile count.
			itsGenerateReportAction.setEnabled(false);
			itsExportAction.setEnabled(false);
			itsExportMSAndMSMSDataResultsAction.setEnabled(false);
			itsExportMSAndMSMSSetsResultAction.setEnabled(false);
			itsExportProfiledMSSpectraAction.setEnabled(false);
			itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
		}
	}

	/**
	 * Returns the itsCloseProjectAction.
	 * 
	 * @return the Action
	 */
	public Action getCloseProjectAction() {
		return this.itsCloseProjectAction;
	}

	/**
	 * Returns the itsExportAction.
	 * 
	 * @return the itsExportAction
	 */
	public Action getExportAction() {
		return this.itsExportAction;
	}

	/**
	 * Returns the itsGenerateReportAction.
	 * 
	 * @return the itsGenerateReportAction
	 */
	public Action getGenerateReportAction() {
		return this.itsGenerateReportAction;
	}

	/**
	 * Returns the itsExportMSAndMSMSDataResultsAction.
	 * 
	 * @return the itsExportMSAndMSMSDataResultsAction
	 */
	public Action getExportMSAndMSMSDataResultsAction() {
		return this.itsExportMSAndMSMSDataResultsAction;
	}

	/**
	 * Returns the itsExportMSAndMSMSSetsResultAction.
	 * 
	 * @return the itsExportMSAndMSMSSetsResultAction
	 */
	public Action getExportMSAndMSMSSetsResultAction() {
		return this.itsExportMSAndMSMSSetsResultAction;
	}

	/**
	 * Displays (in an OptionPane dialog) an informative message,
	 * indicating that the operation called is not supported.
	 * 
	 */
	public void displayDemoMessage() {
		// Shown by the Actions' non-activated branches, parented to this frame.
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_DEMO"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Displays (in an OptionPane dialog) an informative message,
	 * indicating that the operation called is not supported.
	 * 
	 */
	public void displayEvalModeMessage() {
		// Shown when Application.MODE is 2, in the Actions that test it.
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("DEACTIVATED_IN_EVAL"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);	
	}

	/**
	 * Displays (in an OptionPane dialog) an informative message,
	 * indicating that the program's version is not compatitble with the
	 * project file that is trying to be open.
	 * 
	 */
	public void displayProjectFileIncompatibleMessage() {
		// Shown when the application reports that the project file is not verified.
		JOptionPane.showMessageDialog(this, MSGBundle.getValue("PROJECT_FILE_VERSION_INCOMPATIBLE"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);		
	}

	/**
	 * Returns the itsStatusBar.
	 * 
	 * @return the itsStatusBar
	 */
	public StatusBarPanel getStatusBar() {
		return this.itsStatusBar;
	}

	/**
	 * Deletes the database version file in the data files folder, if one
	 * exists.
	 */
	public final void deleteDBversionFile() {
		// The path is the working directory, then the data files folder, then the version file
		// name, joined with the platform separator.
		String aFilePath = System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("DBVERSION_FILE");
		File aFile = new File(aFilePath);
		// A missing file is skipped. The boolean result of delete is not checked.
		if (aFile.exists()) {
			aFile.delete();
		}
	}

	/** Method to set the Maximum number of profiles load */
	public void setMaxProfilesLoadCount() {
		// 500000 is set first, so any failure (missing file, an empty file giving null to
		// parseInt, non-numeric text) leaves that value.
		MAX_PROFILES_LOAD_COUNT = 500000;
		try {
			// Reads the count file in the data files folder; only its first line is used.
			BufferedReader aBufferedReader = new BufferedReader(new FileReader(System.getProperty("user.dir") + System.getProperty("file.separator") + MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator") + FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE")));
			/* Read and Store the Maximum number of profiles load in the variable "MAX_PROFILES_LOAD_COUNT" */
			MAX_PROFILES_LOAD_COUNT = Integer.parseInt(aBufferedReader.readLine());
			// Closing comes after a successful parse.
			aBufferedReader.close();
		} catch (Exception theException) {
			theException.printStackTrace();
		}
	}

    public final void deleteMaxProfilesLoadCountFile()
    {
        // The same path that setMaxProfilesLoadCount reads from.
        String aFilePath = System.getProperty("user.dir")+System.getProperty("file.separator")+
        MenuBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+
        FileBundle.getValue("MAX_PROFILES_LOAD_COUNT_FILE");
        
        File aFile = new File(aFilePath);
        if(aFile.exists())
        {
            aFile.delete();   
        }
    }

	protected void mouseExitedFromToolbarButton(MouseEvent theMouseEvent)
	{
		// The event source is cast to JButton, so only buttons can carry this listener.
		JButton aFocusedBtn = ((JButton) theMouseEvent.getSource());
		aFocusedBtn.setBorderPainted(false);
		// Leaving any button hides its border and resets the status bar to READY.
		itsStatusBar.setStatusBarLbl(MSGBundle.getValue("READY"));
	}

	protected void mouseEnteredOnToolbarButton(MouseEvent theMouseEvent)
	{
		// The same cast as on exit. The border shows only while the button is enabled.
		JButton aFocusedBtn = ((JButton) theMouseEvent.getSource());
		if (aFocusedBtn.isEnabled()) {
			aFocusedBtn.setBorderPainted(true);
		}

		// Compares the tooltip with each tooltip key's text in turn, and the first match sets the
		// status message. A tooltip that matches no key leaves the status bar as it was.
		if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_NEWPROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_NEWPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPENPROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_ABI")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_ABI"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_BRUKER")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_BRUKER"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FILE_OPEN_MULTIPLE")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENFILE_MULTIPLE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSFILE_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPENMSFILE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDITOR_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_EDITOR"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("EXPORT_RESULTS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_TEXT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("GENERATE_REPORT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_IMAGE"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EXPORT_MS_ANNOTATION")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_EXPORT_MS_ANNOTATION"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_PLOT_SPECTRUM")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_PLOT_SPECTRUM"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CLOSE_PROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CLOSEPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SAVE_PROJECT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SAVEPROJECT"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HELP_CONTENTS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HELP"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSSEARCH")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_METABOLITES"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_MSMSSEARCH")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SEARCH_METABOLITES_MSMS"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_FINDMETABOLITES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_FINDMETABOLITES"));

		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WATER_FILES_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_WATERSFILE"));
			
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_ABSCIEX_FILES_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_ABSCIEXFILE"));
		
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_THERMO_FILES_OPEN")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_THERMOFILE"));
			
        else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_OPEN_SHIMADZU_QTOF_FILE")))
            itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_OPEN_SHIMADZU_QTOF_FILE"));
        
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SELECTMSPROFILE")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SELECTMSPROFILE"));
	
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_SEARCH_METABOLITES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_ISOTOPIC_SEARCH_METABOLITES"));
		
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_CALCULATE_ISOTOPIC_RATIO_DIST")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_CALCULATE_ISOTOPIC_RATIO_DIST"));
		
		else if (aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_EDIT_SORT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_SORT_FILE"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_AVERAGE_PROFILES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_AVERAGE_PROFILES"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGHTHROUGHPUT_SEARCH")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_METABOLITE_SEARCH"));
			
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_WRITE_CEF_FILES")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_WRITE_CEF_FILES"));
			
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_GENERATE_HIGHTHROUGHPUT_REPORT")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_GENERATE_HIGHTHROUGHPUT_REPORT"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_HIGH_THROUGHPUT_SEARCH_STATUS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_HIGH_THROUGHPUT_SEARCH_STATUS"));
		
		else if(aFocusedBtn.getToolTipText().equals(MSGBundle.getValue("TOOLTIP_PRINCIPAL_COMPONENT_ANALYSIS")))
			itsStatusBar.setStatusBarLbl(MSGBundle.getValue("STATUSBAR_PRINCIPAL_COMPONENT_ANALYSIS_STATUS"));
			
	}

	
	
	/**
	 * A no-argument method, separate from Container.setLayout(LayoutManager). It puts the toolbar
	 * in the north and the status bar in the south; createProjectGUIPanel later fills the centre.
	 */
	protected void setLayout() 
	{
		// JFrame forwards add to its content pane, whose default BorderLayout accepts these
		// positions.
		getContentPane().add(itsToolBar, BorderLayout.NORTH);
		getContentPane().add(itsStatusBar,BorderLayout.SOUTH);
		
	}



	public JSplitPane getSplitPane()
    {
        return itsSplitPane;
    }


    public JToolBar getToolbar() 
	{
		return itsToolBar;
	}

	 
	public ProjectManager getProjectManager()
	{
		return itsProjectManager;
	}

    /**
     * Replaces the field with a new ProjectGUIPanel for this frame and adds it at the centre. An
     * earlier panel is taken out separately, by removeProjectGUIPanel. Most Actions dereference
     * itsProjectGUI, so they need this to have run.
     */
    public void createProjectGUIPanel() 
	{
	         
        // Clearing the reference first lets the old panel be collected once it is also out of the
        // content pane.
        itsProjectGUI = null;	    
        itsProjectGUI = new ProjectGUIPanel(this);
        
        // System.gc is only a request to the JVM.
        System.gc();
        
		
        // The string form of add places the panel under the "Center" constraint.
        getContentPane().add("Center", itsProjectGUI);
        validate();
        repaint();
	    
		  
	}

	/**
	 * Removes the current panel from the content pane and then validates and repaints. The field
	 * still refers to the removed panel afterwards.
	 */
	public void removeProjectGUIPanel() 
		{
		   // The field is not cleared here; createProjectGUIPanel replaces it later.
		   getContentPane().remove(itsProjectGUI);
		   validate();
		   repaint();
		}
	
	public ProjectGUIPanel getProjectGUIPanel()
	    {
	        return itsProjectGUI;
	        
	    }	
	
	public PApplication getApp() 
		{
		return itsApp;
		}
	

	/**
	 * The wait cursor covers the AboutBox construction and is reset to the default cursor
	 * afterwards.
	 */
	public void showAboutBox() 
	{		
		// The cursor is reset only after the AboutBox constructor returns.
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		new AboutBox(this,"BeaconDesigner");
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
	}
	

    // Enables the sort actions for the file types present: all profiles when
    // theProfileNumber <= 0, otherwise only the given profile.
    public void setEnableDisableSortFileActions(int theProfileNumber)
    {
        
        
        // For all profiles, the txt/xls and baf/yep/fid sorts are only ever switched on here,
        // while the others are set to whether their type exists. For one profile, only the
        // matching Action is switched on. Callers clear the sorts first with
        // setEnableSortActions(false), as the delete Action does.
        if(theProfileNumber<=0)
        {
	        // Pairs of profile type and label: txt with 0, xls and the MSE label with 4, mzData
	        // and mzXML with 2, baf/yep/fid with 5, T2D and WIFF with 12, RAW with 13, CEF with
	        // 15, and LCD with 20.
	        if((((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(0 ,MenuBundle.getValue("TXT_FILES")))||
	                (((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(4,MenuBundle.getValue("XLS_FILES_EXPORT"))))
	        {
	            itsSortTxtXlsFileAction.setEnabled(true);
	        }
	        
            // These setEnabled calls can switch off an Action the caller had on, unlike the
            // txt/xls and baf/yep/fid tests.
            itsSortWatersFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(4,MenuBundle.getValue("MSE_FILE_FILTER_NAME")));
        	itsSortMZDataFileAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(2,MenuBundle.getValue("MZDATA_FILE_TYPE")));
	        itsSortMZXMLFileAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(2,MenuBundle.getValue("MZXML")));
	        
	        // Any of the three labels at type 5 turns on the one baf/yep/fid sort.
	        if((((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5,MenuBundle.getValue("BRUKER_FILE_TYPE_BAF"))||
	         ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5,MenuBundle.getValue("BRUKER_FILE_TYPE_YEP"))||
	         ((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(5,MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))))
	        {
	            itsSortBrukersFilesAction.setEnabled(true);
	        }
           // Each Action is set to whether its type and label pair exists; for example, no WIFF
           // profile switches the WIFF sort off.
           itsSortT2DFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(12,MenuBundle.getValue("T2D_FILES")));
           itsSortWiffFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(12,MenuBundle.getValue("WIFF_FILES")));
           itsSortThermoFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(13,MenuBundle.getValue("THERMO_RAW_FILES")));
           itsSortAgilentFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(15,MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")));
           sortShimadzuFilesAction.setEnabled(((MSProfileModule) itsProfileManager.getProfileModule()).isProfileOfTypeExists(20,MenuBundle.getValue("LCD_QTOF_FILES")));
	    }
        
        else if (theProfileNumber>0)
        {
            // For one profile, the type and file type come from its info list, and a single
            // matching sort is switched on.
            List aProfileTypeInfoList = ((MSProfileModule)itsProfileManager.getProfileModule()).getProfileTypeInfoList(theProfileNumber);
            int aProfileType = ((Integer)aProfileTypeInfoList.get(0)).intValue();
            String aFileType = aProfileTypeInfoList.get(1).toString();
            
            
            // Each branch below tests the profile type together with the label, apart from the
            // txt/xls branch and the yep and fid labels in the baf/yep/fid branch.
            if((aProfileType == 4) && (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
            {
                itsSortWatersFilesAction.setEnabled(true);    
            }
            else if(aFileType.equals(MenuBundle.getValue("TXT_FILES")) || (aFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))))
			{
				itsSortTxtXlsFileAction.setEnabled(true);
			}
            else if((aProfileType == 2) && (aFileType.equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))))
            {
                itsSortMZDataFileAction.setEnabled(true);    
            }
            else if((aProfileType == 2) && (aFileType.equals(MenuBundle.getValue("MZXML"))))
            {
                itsSortMZXMLFileAction.setEnabled(true);    
            }
            
            else if((aProfileType == 5) && (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")))||
                (aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")))||(aFileType.equals(MenuBundle.getValue("BRUKER_FILE_TYPE_FID"))))
            {
                // && binds tighter than ||, so this branch runs for type 5 with the baf label, or
                // for the yep or fid label with any type.
                itsSortBrukersFilesAction.setEnabled(true);    
            }

            else if((aProfileType == 12) && (aFileType.equals(MenuBundle.getValue("T2D_FILES"))))
            {
                itsSortT2DFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 12) && (aFileType.equals(MenuBundle.getValue("WIFF_FILES"))))
            {
                itsSortWiffFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 13) && (aFileType.equals(MenuBundle.getValue("THERMO_RAW_FILES"))))
            {
                itsSortThermoFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 15) && (aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))))
            {
                itsSortAgilentFilesAction.setEnabled(true);    
            }
            else if((aProfileType == 20) && (MenuBundle.getValue("LCD_QTOF_FILES").equals(aFileType)))
            {
                sortShimadzuFilesAction.setEnabled(true);    
            }
        }
        
        // Finally, the toolbar sort goes off for an averaged profile (type 14 with the average
        // label) and on for any other profile selection; other selections leave it unchanged.
        if(itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode)
        {
        	int aProfileNumber = ((ProfileTreeNode)itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
        	int aProfileType = Integer.parseInt(((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber).get(0).toString());
     		String aFileType = ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber).get(1).toString();
     		// The same averaged-file rule that setHTPAndSortFileActions uses for the toolbar sort.
     		if(aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
     			itsSortFilesFromToolBarAction.setEnabled(false);
     		else
     			itsSortFilesFromToolBarAction.setEnabled(true);		
        }
    }

  // This function change the option status.
  public void setActionStatus(boolean theStatus) {

    // Every File component that is not a submenu gets the status, history items and Exit included;
    // separators are switched as well. Submenus are left alone, so their items follow their own
    // Actions.
    Component[] aComponent = itsFileMenu.getMenuComponents();
    for (int i = 0; i < aComponent.length; i++) {
      // The test is against PMenu, so a submenu of another class would be switched too.
      boolean isMenu = aComponent[i] instanceof PMenu;
      if (!isMenu) {
        aComponent[i].setEnabled(theStatus);
      }
    }

    // The New, Open, Close, Exit, View toggle, internet and help Actions follow the same flag.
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
    // Sets the mnemonic and accelerator, leaving the rest of the item as the Action defines it.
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
    // The project info and the application both receive the mode; the project manager has to
    // exist.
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
   // A new JList on each call, so each caller gets its own default selection model.
   JList aList = new JList();
   ListSelectionModel aSelectionModel = aList.getSelectionModel();
   return aSelectionModel;
  }
  
  public ProfileManager getProfileManager()
  {
    return itsProfileManager;
  }
  
  
   /*
    * To disable the options available on the Main Menu.
    */

   public void disableActions()
   {

     // Leaves the open, close and Save As Actions as they are. The LCMS and differential Actions
     // are switched off through their own helpers at the end.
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

     // Clears the sort Actions, the toolbar sort included.
     setEnableSortActions(false);

     itsAveragePeakListsAction.setEnabled(false);

     itsExportProfiledMSSpectraAction.setEnabled(false);
     itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);

     // The delete drop-down is a button and is switched directly, alongside the Actions.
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

     // Multiple delete is not enabled here. updateSearchActions then sets the search Actions by
     // selection.
     itsDeleteSelectedNodeAction.setEnabled(true);
     itsRenameAction.setEnabled(true);

     // The search Actions are recomputed from the current selection, which can also reshape the
     // Edit menu.
     updateSearchActions();

   }

   /**
    * To enable/disable the sort options.
    * @param theFlag boolean
    */

   public void setEnableSortActions(boolean theFlag)
   {
     // The per-format sorts are set together here, including the QTOF sort and the toolbar sort.
     itsSortMZXMLFileAction.setEnabled(theFlag);
     itsSortMZDataFileAction.setEnabled(theFlag);
     itsSortTxtXlsFileAction.setEnabled(theFlag);
     itsSortWatersFilesAction.setEnabled(theFlag);
     itsSortBrukersFilesAction.setEnabled(theFlag);
     itsSortT2DFilesAction.setEnabled(theFlag);
     itsSortWiffFilesAction.setEnabled(theFlag);
     itsSortThermoFilesAction.setEnabled(theFlag);
     itsSortAgilentFilesAction.setEnabled(theFlag);
     // The toolbar sort is switched here too, so a later setEnableDisableSortFileActions call is
     // needed to restore it for a profile.
     itsSortFilesFromToolBarAction.setEnabled(theFlag);
     sortShimadzuFilesAction.setEnabled(theFlag);
   }

   /**
    * To disable the save option.
    */

   public void disableSaveOption()
   {
      // Save As alone.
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
    // The MS templates folder is the working directory, then the templates folder, then the MS
    // search folder.
    String aMSSearchFolderPath =aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("MSSEARCH_FOLDER");
    File aMSSearchFile=new File(aMSSearchFolderPath);
    List aTemplateNamesList=Utility.getFileNamesList(aMSSearchFile);
    // A remove/edit Action comes on when its folder lists at least one file. An empty folder
    // leaves it as it was instead of disabling it.
    if(aTemplateNamesList.size()>0)
    itsMSDataSearchRemoveEditTemplateAction.setEnabled(true);

    aMSSearchFolderPath =aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("MSMSSEARCH_FOLDER");
    aMSSearchFile=new File(aMSSearchFolderPath);
    aTemplateNamesList=Utility.getFileNamesList(aMSSearchFile);
    if(aTemplateNamesList.size()>0)
     itsMSMSSearchRemoveEditTemplateAction.setEnabled(true);
  }

  /**
   * Disable the "Add Template",Remove/Edit Template option on Tool bar and
   * Search Menu for both MS and MSMS Data Analysis.
   */
  public void disableMSAndMSMSDataAnalysisTemplateActions()
  {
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
    if(aTemplateNamesList.size()>0)
    itsSearchMetabolitesMetaboliteQuantitationRemoveEditTemplateAction.setEnabled(true);

    String aMetaboliteQuantitationMSAndMSMSSearchPath=aTemplateFolderPath+ System.getProperty("file.separator")+ FileBundle.getValue("METABOLITE_QUANTITATION_MS_AND_MSMS_FOLDER");
    File aMetaboliteQuantitationMSAndMSMSSearchFile=new File(aMetaboliteQuantitationMSAndMSMSSearchPath);
    List aMSAndMSMSTemplateNamesList=Utility.getFileNamesList(aMetaboliteQuantitationMSAndMSMSSearchFile);
    if(aMSAndMSMSTemplateNamesList.size()>0)
    itsSearchMetabolitesMetaboliteQuantitationMSAndMSMSRemoveEditTemplateAction.setEnabled(true);
  }

  /**
   * Disable the "Add Template" option on Tool bar and Search Menu for Metabolite Quantitation.
   */
  public void disableMetaboliteQuantitationTemplateActions()
  {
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
    // The Open Project and New Project Actions are not in this list.
    itsDeleteSelectedNodeAction.setEnabled(false);
    itsDeleteMultipleProfilesAction.setEnabled(false);
    itsRenameAction.setEnabled(false);
    // Switches off the per-format open Actions; the editor Action is switched just below.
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
    // Delete, Save As and Close are left unchanged.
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
    itsMetaboliteQuantitationGeneratePeakListAction.setEnabled(true);
  }

  /**
   * Enable the Open menu items of File Option and the Open Editor action.
   */
  public void enableOpenAction()
  {
    setEnableOpenFileAction(true);
    itsOpenEditorAction.setEnabled(true);
  }

  /**
   * Disable the Open menu items of File Option and the Open Editor action.
   */
   public void disableOpenAction()
  {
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
    // Centres against the whole screen, not against this frame.
    Dimension aParentSize=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension aDlgSize=theSize;
    // Integer division drops halves: screen width 1920 and dialog width 401 give 960 - 200 = 760.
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
    // Example: screen height 1080 and dialog height 300 give 540 - 150 = 390.
    Dimension aParentSize=Toolkit.getDefaultToolkit().getScreenSize();
    Dimension aDlgSize=theSize;
    int aVertical=aParentSize.height/2-aDlgSize.height/2;
    return aVertical;
  }

  /**
   * method for getting the search thread.
   * @return Thread
   */
  public Thread getSearchThread()
  {
    // Returns the thread last stored by setSearchThread or triggerMSMSSearch, or null before any.
    return itsSearchThread;
  }

  /**
   * setter method for search thread.
   * @param theThread Thread
   */
  public void setSearchThread(Thread theThread)
  {
    // Overwrites the reference that triggerMSMSSearch also writes.
    itsSearchThread=theThread;
  }

  /**
   * getter method for search threadGroup.
   * @return ThreadGroup
   */
  public ThreadGroup getSearchThreadGroup()
  {
    // The group created in init, named by itsThreadGroupName.
    return itsSearchThreadGroup;
  }

  /**
   * Getting the Top frame.
   * @return TopFrame
   */
  public TopFrame getTopFrame()
  {
    // Returns this; the inner Actions call it to pass the frame as a dialog parent.
    return this;
  }

  /**
   * Returns the directory path where the output files will be generated at the time of execution.
   * @return String
   */
  public String getOutputFolder()
  {
    // Null until the constructor's final assignment; afterwards it always ends with a separator.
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

    /**
     * A selection whose class is exactly DefaultMutableTreeNode (a section node, not a subclass)
     * disables both Actions. Profile nodes enable them, and LCMS nodes enable them only with a
     * non-zero parent profile. Anything else, no selection included, disables them.
     */
    public void updateAnnoActions() {
        // The exact class test keeps subclasses such as ProfileTreeNode out of this first branch.
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() != null
                && itsProjectGUI.getProjectTreePanel().getSelectedNode().getClass() == DefaultMutableTreeNode.class) {
            itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsMSAnnotationExportAction.setEnabled(true);
            itsAnnotationPlotSpectrumAction.setEnabled(true);
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // annotation is only available for analysis nodes that belong to a profile
            if (((LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getParentProfileNo() != 0) {
                // A child LCMS node (non-zero parent profile) gets both Actions; a top-level one
                // gets neither.
                itsMSAnnotationExportAction.setEnabled(true);
                itsAnnotationPlotSpectrumAction.setEnabled(true);
            } else {
                itsMSAnnotationExportAction.setEnabled(false);
                itsAnnotationPlotSpectrumAction.setEnabled(false);
            }
        } else {
            itsMSAnnotationExportAction.setEnabled(false);
            itsAnnotationPlotSpectrumAction.setEnabled(false);
        }
    }

    /**
     * For each node kind it sets the delete Action's name and switches Edit slot 0 when the other
     * form is showing: the Delete submenu for profile and raw-data child nodes, the single item
     * otherwise. It then adjusts the search Actions. For profiles, level 0 or 1 enables MS search
     * unless the MS_ANNOTATION tab is showing.
     */
    public void updateSearchActions() {
        // A profile node lacking a parameter object counts as MS level 1.
        if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                // Removing index 0 and re-adding at 0 keeps rename and sort at 1 and 2, whose
                // texts are set again after the swap.
                itsEditMenu.remove(0);
                PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                //delete selected node
                PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                setMenuItemProps(aDeleteSelectedNodeMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
                //delete multiple profiles
                PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsDeleteMultipleProfilesAction);
                aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(aDeleteMultipleProfilesMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
                itsEditMenu.add(aDeleteFileMenu, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }
            // The level comes from the node's default parameters when present.
            DefaultParameter aDefaultParameter = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj();
            int aMSLevel = 1;
            if (aDefaultParameter != null) {
                aMSLevel = aDefaultParameter.getMSLevel();
            }
            // At level 0 or 1 the MS/MS search is off, and the MS search is off only on the
            // MS_ANNOTATION tab.
            if (aMSLevel == 1 || aMSLevel == 0) {
                if (ACTIVE_FRAME != null) {
                    if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) {
                        itsMSDataSearchAction.setEnabled(false);
                    } else {
                        itsMSDataSearchAction.setEnabled(true);
                    }
                } else {
                    itsMSDataSearchAction.setEnabled(true);
                }
                itsMSMSSearchAction.setEnabled(false);
            } else {
                if (ACTIVE_FRAME != null) {
                    if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) {
                        itsMSMSSearchAction.setEnabled(false);
                    } else {
                        itsMSMSSearchAction.setEnabled(true);
                    }
                } else {
                    itsMSMSSearchAction.setEnabled(true);
                }
                itsMSDataSearchAction.setEnabled(false);
            }
            // The HTP Actions are recomputed from the loaded profile counts.
            setEnableDisableHTPSearchAction();

            // Database search is off while a profile is selected.
            itsDataBaseSearchAction.setEnabled(false);
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
            // A database-search node names the delete Action for a search result and needs the
            // single-item form.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SRCH_RESULT"));
            // The single item is rebuilt only when the submenu is showing.
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }

        } else if ((Object) itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
            // Quantitation nodes use the processed-data delete name and the single item.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }

        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() != null
                   && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent() != null
                   && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
                   && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent().toString()
                                   .equals(MenuBundle.getValue("RAWDATA_NODE"))) {
            // For a node under the raw-data section, the delete name is set only when the submenu
            // is built, unlike the profile case, which sets it every time.
            if (!isEditDeleteSubMenuItemTobeUpdated) {
                itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_SELECTED_FILE_LBL"));
                itsEditMenu.remove(0);
                PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
                //delete selected node
                PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
                setMenuItemProps(aDeleteSelectedNodeMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
                //delete multiple profiles
                PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(itsDeleteMultipleProfilesAction);
                aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
                setMenuItemProps(aDeleteMultipleProfilesMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
                aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
                itsEditMenu.add(aDeleteFileMenu, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = true;
            }
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) {
            // LCMS nodes use the processed-data name and the single item.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }

            // The cast is valid inside this instanceof branch.
            LCMSDataAnalysisTreeNode aLCMSDataAnalysisTreeNode = (LCMSDataAnalysisTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
            // A child LCMS node disables deletion and every HTP search except the LCMS one, and
            // picks MS or MS/MS search by level.
            if (aLCMSDataAnalysisTreeNode.getParentProfileNo() != 0) {
                itsDeleteSelectedNodeAction.setEnabled(false);
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(false);

                DefaultParameter aDefaultParameter = aLCMSDataAnalysisTreeNode.getDefaultParamObj();
                int aMSLevel = 1;
                if (aDefaultParameter != null) {
                    aMSLevel = aDefaultParameter.getMSLevel();
                }
                if (aMSLevel == 1 || aMSLevel == 0) {
                    if (ACTIVE_FRAME != null) {
                        // A compound-ID LCMS node also keeps the MS search off.
                        if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION")) ||
                            aLCMSDataAnalysisTreeNode.toString().equalsIgnoreCase(MenuBundle.getValue("LCMS_DATA_ANALYSIS_COMPOUND_ID_NODE"))) {
                            itsMSDataSearchAction.setEnabled(false);
                        } else {
                            itsMSDataSearchAction.setEnabled(true);
                        }
                    } else {
                        itsMSDataSearchAction.setEnabled(true);
                    }
                    itsMSMSSearchAction.setEnabled(false);
                } else {
                    if (ACTIVE_FRAME != null) {
                        if (ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))) {
                            itsMSMSSearchAction.setEnabled(false);
                        } else {
                            itsMSMSSearchAction.setEnabled(true);
                        }
                    } else {
                        itsMSMSSearchAction.setEnabled(true);
                    }
                    itsMSDataSearchAction.setEnabled(false);
                }
                // The HTP drop-down and the non-LCMS HTP searches go off for child LCMS nodes.
                itsHTPSearchDropDownButton.setEnabled(false);
                itsHTPAgilentCEFFileSearchAction.setEnabled(false);
                itsHTPOthersFileSearchAction.setEnabled(false);

                // Only the LCMS HTP search stays available for a child analysis node.
                itsLCMSHTPSearchAction.setEnabled(true);

                itsHTPWatersFileSearchAction.setEnabled(false);
                itsDataBaseSearchAction.setEnabled(false);
            } else {
                // A top-level LCMS node allows single delete through the Action and the drop-down,
                // but not multiple delete.
                itsDeleteSelectedNodeAction.setEnabled(true);
                itsDeleteMultipleProfilesAction.setEnabled(false);
                itsDeleteDropDownButton.setEnabled(true);
            }
        } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
            // Differential nodes use the processed-data name and the single item.
            itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle.getValue("DELETE_PROCESSED_DATA"));
            if (isEditDeleteSubMenuItemTobeUpdated) {
                itsEditMenu.remove(0);
                PMenuItem aDeleteFileMenuItem = new PMenuItem(itsDeleteSelectedNodeAction);
                setMenuItemProps(aDeleteFileMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
                itsEditMenu.add(aDeleteFileMenuItem, 0);
                itsEditMenu.getItem(1).setText(MenuBundle.getValue("RENAME_MENU"));
                itsEditMenu.getItem(2).setText(MenuBundle.getValue("SORT_PEAK_LISTS"));
                isEditDeleteSubMenuItemTobeUpdated = false;
            }
            // Single delete is disabled while the delete drop-down stays enabled.
            itsHTPSearchDropDownButton.setEnabled(false);
            itsDataBaseSearchAction.setEnabled(false);
            itsDeleteSelectedNodeAction.setEnabled(false);
            itsDeleteDropDownButton.setEnabled(true);
            itsDeleteMultipleProfilesAction.setEnabled(false);
        }

    }
       /**
        * The per-format open Actions; the editor Action is switched separately by callers.
        */
       private void setEnableOpenFileAction(boolean theFlag) {
        itsOpenTxtXlsFileAction.setEnabled(theFlag);
        itsOpenAllFileAction.setEnabled(theFlag);
        itsOpenPKLFilesAction.setEnabled(theFlag);
        itsOpenWatersFilesAction.setEnabled(theFlag);
        itsOpenMZDataFileAction.setEnabled(theFlag);
        itsOpenMZXMLFileAction.setEnabled(theFlag);

        itsOpenBrukersBafYepFileAction.setEnabled(theFlag);
        itsOpenBrukersFidFileAction.setEnabled(theFlag);
        itsOpenABSciexFilesAction.setEnabled(theFlag);
        itsOpenThermoRAWFileAction.setEnabled(theFlag);
        itsOpenAgilentCEFFileAction.setEnabled(theFlag);
        itsOpenAgilentCEFFileBatchModeAction.setEnabled(theFlag);
        openShimadzuQtofFileAction.setEnabled(theFlag);
    }

        /**
         * For an activated application, calls itsProfileManager.load and then, when at least one
         * profile is loaded, refreshes the Actions by selection. A non-activated application gets
         * the demo message, and nothing is loaded.
         */
        private void callActionOnOpenFile() {
        // The load runs only for an activated application.
        if (itsApp.isActivated()) {
            // The code set by the calling Action is already in itsSelectedOpenFileAction when this
            // runs.
            itsProfileManager.load();
            // With no profiles after the load, no Action is changed.
            if (itsProfileManager.getAllProfilesVctrSize() >= 1) {
                // A profile selection enables delete, multiple delete and rename. With parameters
                // it picks MS or MS/MS search by level, then refreshes the sorts for this profile
                // and the HTP Actions.
                if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
                    if (((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj() != null) {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);

                        int aMSLevel = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getDefaultParamObj().getMSLevel();
                        if (aMSLevel == 1 || aMSLevel == 0) {
                            itsMSDataSearchAction.setEnabled(true);
                            itsMSMSSearchAction.setEnabled(false);
                        } else {
                            itsMSMSSearchAction.setEnabled(true);
                            itsMSDataSearchAction.setEnabled(false);
                        }
                    } else {
                        itsDeleteSelectedNodeAction.setEnabled(true);
                        itsDeleteMultipleProfilesAction.setEnabled(true);
                        itsRenameAction.setEnabled(true);
                    }
                    // A positive number refreshes only this profile's sort; -1 or 0 would refresh
                    // them all.
                    int aProfileNumber = ((ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode()).getProfileNumber();
                    setEnableDisableSortFileActions(aProfileNumber);

                    setEnableDisableHTPSearchAction();


                } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("LCMS_DATA_ANALYSIS_NODE"))
                           || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof LCMSDataAnalysisTreeNode) { //setting lcms data analysis
                    // The LCMS section node, or an LCMS analysis node, gets its Actions from the
                    // profile and peak list counts.
                    setEnableDisableLCMSPeakDataAnalysisActions();
                } else if (itsProjectGUI.getProjectTreePanel().getSelectedNode().toString().equals(MenuBundle.getValue("DIFFERENTIAL_ANALYSIS"))
                           || itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode) {
                    setEnableDisableDifferentialAnalysisActions();
                } else {
                    // Any other selection turns delete, multiple delete and rename off.
                    itsDeleteSelectedNodeAction.setEnabled(false);
                    itsDeleteMultipleProfilesAction.setEnabled(false);
                    itsRenameAction.setEnabled(false);
                }
            }
        } else { //demo version
            displayDemoMessage();
        }
    }
    
    /**
     * Create the Tools menu
     */
    private void createToolsMenu()
    {
        
        //Create menu Item for the Search Metabolites (DATABASE SEARCH)
        PMenuItem aFindMetabolites = new PMenuItem(itsDataBaseSearchAction);
        // Tools lists Find Metabolites, the Add Template and Remove/Edit Template submenus,
        // Average Peak Lists and Define Internal Standards. The HTP template items reuse the plain
        // MS and MS/MS template Actions under other labels, so enabling one enables both items.
        setMenuItemProps(aFindMetabolites, KeyEvent.VK_L, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK));
        
        
        //Create the menu 'Add template'
        PMenu aAddTemplateMenu = new PMenu(MenuBundle.getValue("ADD_TEMPLATE_MENU"));
        // Add Template items use Ctrl+Shift accelerators; the matching Remove/Edit items use
        // Ctrl+Alt.
        aAddTemplateMenu.setMnemonic(KeyEvent.VK_A);
        
        //Create menu items for the Add template sub-menu
        PMenuItem aMSSearchAddTemplateItem = new PMenuItem(itsMSDataSearchAddTemplateAction);
        // Ctrl+Shift+J for the MS template; the remove item uses Ctrl+Alt+J.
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
        // setText after construction gives this item the HTP label while it stays bound to the
        // plain MS template Action.
        aHTP_MSSearchAddTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_LABEL"));
        setMenuItemProps(aHTP_MSSearchAddTemplateMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        //now add menuitem for HTP MS&MSMS
        PMenuItem aHTP_MSMSSearchAddTemplateMenuItem = new PMenuItem(itsMSMSSearchAddTemplateAction);
        aHTP_MSMSSearchAddTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_AND_MSMS"));
        setMenuItemProps(aHTP_MSMSSearchAddTemplateMenuItem, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.SHIFT_MASK+InputEvent.CTRL_MASK));
        
        aHTPSearchAddTemplateMenu.add(aHTP_MSSearchAddTemplateMenuItem);
        aHTPSearchAddTemplateMenu.add(aHTP_MSMSSearchAddTemplateMenuItem);
        aAddTemplateMenu.add(aHTPSearchAddTemplateMenu);
        
        // The LC-MS submenu is added after the HTP submenu, so it sits last in Add Template.
        aAddTemplateMenu.add(aLCMSPreProcessingAddTemplateMenu);
        
        
        
        //Create the menu 'Remove/Edit template'
        PMenu aRemoveTemplateMenu = new PMenu(MenuBundle.getValue("REMOVE_EDIT_TEMPLATE_MENU"));
        // Mnemonic R opens the Remove/Edit submenu, which mirrors Add Template.
        aRemoveTemplateMenu.setMnemonic(KeyEvent.VK_R);
        
        //Create menu Item for the Remove/Edit Template sub-menu
        PMenuItem aMSSearchRemoveTemplateItem = new PMenuItem(itsMSDataSearchRemoveEditTemplateAction);
        // Ctrl+Alt+J pairs with Add Template's Ctrl+Shift+J.
        setMenuItemProps(aMSSearchRemoveTemplateItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_J, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        PMenuItem aMSMSSearchRemoveTemplateItem = new PMenuItem(itsMSMSSearchRemoveEditTemplateAction);
        setMenuItemProps(aMSMSSearchRemoveTemplateItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        
        // RemoveTemplateSubMenu for LC-MS and MSMS Data
        PMenu aLCMSPreProcessingRemoveTemplateMenu = new PMenu(MenuBundle.getValue("LC_MSANDMSMS_DATA"));
        
        PMenuItem aLCMSPeakDetectionPickingRemoveTemplateMenuItem = new PMenuItem(itsLCMSPeakDetectionPickingRemoveEditTemplateAction);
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
        
        PMenuItem aHTP_MSSearchRemoveTemplateMenuItem = new PMenuItem(itsMSDataSearchRemoveEditTemplateAction);
        aHTP_MSSearchRemoveTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_LABEL"));
        setMenuItemProps(aHTP_MSSearchRemoveTemplateMenuItem, KeyEvent.VK_M, KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        PMenuItem aHTP_MSMSSearchRemoveTemplateMenuItem = new PMenuItem(itsMSMSSearchRemoveEditTemplateAction);
        aHTP_MSMSSearchRemoveTemplateMenuItem.setText(MenuBundle.getValue("HTP_MS_AND_MSMS"));
        setMenuItemProps(aHTP_MSMSSearchRemoveTemplateMenuItem, KeyEvent.VK_K, KeyStroke.getKeyStroke(KeyEvent.VK_K, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        //Add menu items to the main menu
        aHTPSearchRemoveTemplateMenu.add(aHTP_MSSearchRemoveTemplateMenuItem);
        aHTPSearchRemoveTemplateMenu.add(aHTP_MSMSSearchRemoveTemplateMenuItem);
        aRemoveTemplateMenu.add(aHTPSearchRemoveTemplateMenu);
        
        aRemoveTemplateMenu.add(aLCMSPreProcessingRemoveTemplateMenu);
        
        
        PMenuItem aAveragePeakListsMenuItem = new PMenuItem(itsAveragePeakListsAction);
        setMenuItemProps(aAveragePeakListsMenuItem, KeyEvent.VK_S, KeyStroke.getKeyStroke(KeyEvent.VK_P, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        PMenuItem aDefineInternalStandradsAddTemplateMenuItem = new PMenuItem(itsPCANormDefineInternalStandardsAddTemplateAction);
        setMenuItemProps(aDefineInternalStandradsAddTemplateMenuItem, KeyEvent.VK_D, KeyStroke.getKeyStroke(KeyEvent.VK_D, InputEvent.CTRL_MASK+InputEvent.ALT_MASK));
        
        
        //now add all above items/menu to the tools menu
        itsToolsMenu.add(aFindMetabolites);
        // The order of these adds sets the Tools layout.
        itsToolsMenu.add(aAddTemplateMenu);
        itsToolsMenu.add(aRemoveTemplateMenu);
        itsToolsMenu.add(aAveragePeakListsMenuItem);
        itsToolsMenu.add(aDefineInternalStandradsAddTemplateMenuItem);
    }
    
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
        
        
        // Process number 2 stops with the no-product-ion message. Otherwise search value 3 and the
        // given m/z are set, and the metabolite manager runs on a new thread in
        // itsSearchThreadGroup. The profile number comes from ACTIVE_FRAME's profile node.
        if(aProcessNo != 2){
            
                    
            // Search value 3 is the same value the toolbar MS/MS Action uses for profiles.
            itsMetaboliteManager.setSearchValue(3);

            //Set the M/Z value highlighted In the List for the MSMS search
            itsMetaboliteManager.setHighlightedMByZForMSMSSearch(theHighlightedMByZ);

            // The metabolite manager is the Runnable. Unlike the toolbar MS/MS Action, which calls
            // searchAndLoad directly, this runs it off the event thread.
            itsSearchThread = new Thread(itsSearchThreadGroup, itsMetaboliteManager);

            // The thread is kept in itsSearchThread, so getSearchThread can return it while it
            // runs.
            itsSearchThread.start();
        
        }else{ //Here Inform user That No daughter Ion are available so MSMS search cannot be tirggered for this case.
            
             // Same message as the toolbar MS/MS Action uses for process number 2.
             JOptionPane.showMessageDialog(this, MSGBundle.getValue("NO_PRODUCT_ION_AVAILABLE_FOR_MSMS_SRCH"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
        
        }
       
    }
    
    
    
    //Update the Pop-up menu related to Fetch HTP Results
    public void updateHTPPopupMenu(){
    
        //get the latest PROC-IDs.
         itsHTPProcessIDList  = ((MSProfileModule)itsProfileManager.getProfileModule()).getUniqueHTPProcessID();
        
        // A new popup is built from the latest unique process IDs on each call.
        HTPFetchResultsPopUpMenu aMenu = new HTPFetchResultsPopUpMenu(this,itsHTPProcessIDList);
        
        //Now update the Menu in the ToolBarButton
        HTPFetchResultsButton aHTPFetchResultsButtonOnToolBar = (HTPFetchResultsButton)itsToolBar.getComponent(21); //get the component from the toolbar
        
        // The button is reached as toolbar component 21. createToolBar adds 21 buttons and
        // separators before it: new, open, separator, open all, drop-down, three file opens,
        // editor, separator, export, HTP report, plot, separator, MS, MS/MS, database, LCMS
        // drop-down, PCA, separator, HTP search. Adding a toolbar item earlier shifts that index.
        aHTPFetchResultsButtonOnToolBar.setMenu(aMenu);
        
        // Switches the menu and button according to the list just read.
        updateFetchHTPResultsMenuAndButton();
        
    }
    
    
    
    //This Method enables or disables the Fetch HTP results Menu and button according to the availability of HTP search results List.
    public void updateFetchHTPResultsMenuAndButton(){
    
        // The fetch menu, button and status Action are switched together. Exceptions, such as a
        // call made before createViewMenu built the fetch menu, are printed.
        try{
            
            // A null or empty list disables all three.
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
     * Empty unless the installation check found the extractor; a 64-bit install takes precedence
     * in the name chosen.
     */
    private String itsBrukerExeName = "";

    //returns the compassXtract file name.
    public String getBrukerCompassXtractFileName(){
    
        // Returns "" when no install was found, and also when only an old-version match was found
        // on a 32-bit OS.
        return itsBrukerExeName;
    }

    //Will find out weather the Bruker's CompassXtract available or not.
    private void checkInstallationofBrukersCompassXtract(){
        // Runs the command stored under the latest-version key and scans its output lines for the
        // marker text; the first match marks the tool installed, as 64-bit on a 64-bit OS and
        // 32-bit otherwise. Only when nothing matched is the old-version command tried. The exe
        // name is then picked, 64-bit first. I/O errors are printed and keep the flags set so far.
        try {
            Process processL = null;

            BufferedReader bufferedReaderL = null;

            String strL  ="";

            boolean is32BitInstalledL = false;
            boolean is64BitInstalledL = false;

            //search for latest version
            processL = Runtime.getRuntime().exec(MenuBundle.getValue("COMPASS_XTRACT_REG_ENTRY_LATEST_VERSION"));
            // The command's standard output is read line by line until it ends or a match is
            // found.
            bufferedReaderL  = new BufferedReader( new InputStreamReader( processL.getInputStream() ));

            strL  = "";
            // Lines without the marker are skipped, and the loop stops at the first line that has
            // it.
            while( ( strL  = bufferedReaderL.readLine() ) != null )
            {
                if(strL.indexOf(MenuBundle.getValue("COMPASS_XTRACT"))==-1){
                    continue;
                }
                isBrukerDaltonicsInstalled = true;
                // The OS width decides which flag a latest-version match sets.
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
                // The old-version command runs only when the latest-version scan found nothing.
                processL = Runtime.getRuntime().exec(MenuBundle.getValue("COMPASS_XTRACT_REG_ENTRY_OLD_VERSION"));
                bufferedReaderL  = new BufferedReader( new InputStreamReader( processL.getInputStream() ));

                strL  = "";
                while( ( strL  = bufferedReaderL.readLine() ) != null )
                {
                    if(strL.indexOf(MenuBundle.getValue("COMPASS_XTRACT"))==-1){
                        continue;
                    }
                    isBrukerDaltonicsInstalled = true;
                    // An old-version match sets the 64-bit flag only on a 64-bit OS; on a 32-bit
                    // OS it marks installed but sets neither width flag, so no exe name is chosen.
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

                // Both widths found: the 64-bit name is chosen.
                itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME_64BIT");
                return;

            }else if(is64BitInstalledL){ //else whatever is installed

                // 64-bit alone also picks the 64-bit name.
                itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME_64BIT");
                return;

            }else if(is32BitInstalledL){

                // 32-bit alone picks the 32-bit name.
                itsBrukerExeName = MenuBundle.getValue("COMPASS_XTRACT_EXE_NAME");

            }else{ //none installd
                return ;
            }//if

        } catch (IOException ioException) {
            // Exec or read failures are printed, and the installed flag keeps whatever it reached.
            ioException.printStackTrace();
        }//try

    }

    //Will find out weather the AB Sciex Analyst available or not
    private void checkInstallationOfABSciexAnalyst() {
        isABSciexAnalystInstalled = true;
    }
	
	
	
	/** Check for Thermo MSFileReader installation */
	private void checkInstallationofThermoMSFileReader()
	{
		// Builds four candidate library paths: the program-files folder with any "(x86)" suffix
		// cut off, and that folder plus " (x86)", each with a 32-bit and a 64-bit library name.
		// When both widths are found, the JVM's width picks the exe name; when one is found, that
		// one is used. Any exception sets not installed.
		try
		{
			//look for the Thermo MSFileReader libraries under Program Files and Program Files (x86)
			String aProgramFiles_Location = Utility.getWindows_Default_ProgramFiles_Location();
			
			// Example: "C:\Program Files (x86)" is cut and trimmed to "C:\Program Files"; the x86
			// path is then rebuilt from it.
			if(aProgramFiles_Location.indexOf("(x86)") != -1)
				aProgramFiles_Location = aProgramFiles_Location.substring(0,aProgramFiles_Location.indexOf("(x86)")).trim();
			
			// The second location is always the base folder plus " (x86)".
			String aProgramFiles_Location_x86 =  aProgramFiles_Location + " (x86)";
			
			String aFileSeparator = System.getProperty("file.separator");
			String aThermoInstallationFolder32bit = aProgramFiles_Location + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2.dll";
			
			String aThermoInstallationFolder64bit =  aProgramFiles_Location + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2_x64.dll";
			
			String aThermoInstallationFolder32bit_x86 = aProgramFiles_Location_x86 + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2.dll";
			String aThermoInstallationFolder64bit_x86 =  aProgramFiles_Location_x86 + aFileSeparator + "Thermo" + aFileSeparator + "MSFileReader" + aFileSeparator + "XRawfile2_x64.dll";
			
			boolean isThermoMSFileReader_32bit = false;
			boolean isThermoMSFileReader_64bit = false;
			
			File aThermoXRawFile32bit = new File(aThermoInstallationFolder32bit);
			File aThermoXRawFile32bit_x86 = new File(aThermoInstallationFolder32bit_x86);
			
			File aThermoXRawFile64bit = new File(aThermoInstallationFolder64bit);
			File aThermoXRawFile64bit_x86 = new File(aThermoInstallationFolder64bit_x86);
			
			// On a 64-bit OS either location counts for each width.
			if(UtilityToolkit.is64bitOperatingSystem())
			{
				if(aThermoXRawFile32bit.exists() || aThermoXRawFile32bit_x86.exists())
					isThermoMSFileReader_32bit = true;
				
				if(aThermoXRawFile64bit.exists() || aThermoXRawFile64bit_x86.exists())
					isThermoMSFileReader_64bit = true;
			}
			else
			{
				// On a 32-bit OS only the 32-bit library in the base folder counts.
				if(aThermoXRawFile32bit.exists())
					isThermoMSFileReader_32bit = true;
			}
			
			// Both present: a 64-bit JVM gets the 64-bit exe name and a 32-bit JVM the 32-bit one.
			if(isThermoMSFileReader_32bit && isThermoMSFileReader_64bit)
			{
				// The JVM width, not the OS width, breaks the tie.
				if(UtilityToolkit.is64BitVM())
					itsThermoExeName = MenuBundle.getValue("THERMO_64BIT_EXE_NAME");
				else
					itsThermoExeName = MenuBundle.getValue("THERMO_32BIT_EXE_NAME");
			}
			else if(isThermoMSFileReader_32bit && !isThermoMSFileReader_64bit)
			{
				itsThermoExeName = MenuBundle.getValue("THERMO_32BIT_EXE_NAME");
			}
			else if(!isThermoMSFileReader_32bit && isThermoMSFileReader_64bit)
			{
				itsThermoExeName = MenuBundle.getValue("THERMO_64BIT_EXE_NAME");
			}
			
			// Either width found marks the reader installed, which lets the RAW open Action
			// proceed.
			if(isThermoMSFileReader_32bit || isThermoMSFileReader_64bit)
			{
				isThermoMSFileReaderInstalled = true;
				System.out.println("Thermo MSFileReader is installed.");
			}
		}
		catch(Exception theException)
		{
			theException.printStackTrace();
			// A failure clears the flag even if it had been set earlier in the try.
			isThermoMSFileReaderInstalled = false;
		}
	}
	
	public String getThermoMSFileReaderExeName()
	{
		// Empty unless the check found a library.
		return itsThermoExeName;
	}
	
	/**
	 * A two-button dialog with OK and Help. With DEFAULT_OPTION and custom captions,
	 * showOptionDialog returns the chosen caption's index, so Help (index 1) matches NO_OPTION's
	 * value 1 and opens help at the given bookmark. Closing the dialog returns -1 and does
	 * nothing.
	 */
	public void createApplicationNotInstalledMsgDialog(String theMsg , String theHelpFileName , String theHelpFileNameIndex)
	{
		// OK sits at index 0 and Help at index 1; OK is the initial value.
		Object[] aButtonCaptions = {MenuBundle.getValue("DIALOG_BUTTON_OK"),MenuBundle.getValue("HELP")};
		int aOptionSelected = JOptionPane.showOptionDialog(TopFrame.this,theMsg,PApplication.APP_TITLE,JOptionPane.DEFAULT_OPTION,JOptionPane.INFORMATION_MESSAGE,null,aButtonCaptions,aButtonCaptions[0]);
		// Index 1 equals JOptionPane.NO_OPTION, so this test detects Help.
		if(aOptionSelected==JOptionPane.NO_OPTION)
		{
			//Help button: show the help
			HelpDialog aHelpDialog = new HelpDialog(TopFrame.this,theHelpFileName,theHelpFileNameIndex);
			aHelpDialog.showHelp();
		}
	}
	
	/**
	 * Decides from three counts: all profiles, those with the MSE label, and those with the CEF
	 * label. Example with 5 loaded, 2 MSE and 3 CEF: MSE search on; 2 + 3 = 5 equals the total, so
	 * Others goes off and CEF comes on only for an activated application; the drop-down comes on.
	 * With no profiles, all three Actions and the drop-down go off.
	 */
	public void setEnableDisableHTPSearchAction()
	{
		int aTotalProfilesLoaded = ((MSProfileModule) itsProfileManager.getProfileModule()).getTotalProfilesLoaded();
		// Zero loaded profiles goes to the final else, which switches everything off.
		if(aTotalProfilesLoaded>0)
		{
			int aWatersProfileCount = ((MSProfileModule) itsProfileManager.getProfileModule()).getFileTypeProfilesCount(MenuBundle.getValue("MSE_FILE_FILTER_NAME"));
			// Without MSE profiles, the MSE search is off, and the CEF share decides the rest.
			if(aWatersProfileCount==0)
			{
				itsHTPWatersFileSearchAction.setEnabled(false);
				
				int aAgilentProfileCount = ((MSProfileModule) itsProfileManager.getProfileModule()).getFileTypeProfilesCount(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
				// Some CEF profiles: all CEF means Others off; a mix means Others and CEF
				// together, in both cases only for an activated application.
				if(aAgilentProfileCount>0)
				{
					// Example: 4 of 4 profiles are CEF, so Others is off, and CEF and the
					// drop-down follow activation.
					if(aAgilentProfileCount==aTotalProfilesLoaded)
					{
						itsHTPOthersFileSearchAction.setEnabled(false);
						if(getApp().isActivated())
						{
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							itsHTPSearchDropDownButton.setEnabled(true);
						}
						else
						{
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsHTPSearchDropDownButton.setEnabled(false);
						}
					}
					else
					{
						if(getApp().isActivated())
						{
							itsHTPOthersFileSearchAction.setEnabled(true);
							itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							itsHTPSearchDropDownButton.setEnabled(true);
						}
						else
						{
							itsHTPOthersFileSearchAction.setEnabled(false);
							itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							itsHTPSearchDropDownButton.setEnabled(false);
						}
					}
				}
				else
				{
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
					if(getApp().isActivated())
					{
						itsHTPOthersFileSearchAction.setEnabled(true);
						itsHTPSearchDropDownButton.setEnabled(true);
					}
					else
					{
						itsHTPOthersFileSearchAction.setEnabled(false);
						itsHTPSearchDropDownButton.setEnabled(false);
					}
				}
			}
			else
			{
				// With MSE profiles, the MSE search and, at the end of this branch, the drop-down
				// come on whether or not the application is activated.
				itsHTPWatersFileSearchAction.setEnabled(true);
				
				// All MSE means Others and CEF go off.
				if(aWatersProfileCount==aTotalProfilesLoaded)
				{
					itsHTPOthersFileSearchAction.setEnabled(false);
					itsHTPAgilentCEFFileSearchAction.setEnabled(false);
				}
				else
				{
					int aAgilentProfileCount = ((MSProfileModule) itsProfileManager.getProfileModule()).getFileTypeProfilesCount(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"));
					if(aAgilentProfileCount>0)
					{
						// MSE plus CEF covering every profile leaves nothing for Others.
						if((aWatersProfileCount+aAgilentProfileCount)==aTotalProfilesLoaded)
						{
							itsHTPOthersFileSearchAction.setEnabled(false);
							if(getApp().isActivated())
								itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							else
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
						}
						else
						{
							if(getApp().isActivated())
							{
								itsHTPOthersFileSearchAction.setEnabled(true);
								itsHTPAgilentCEFFileSearchAction.setEnabled(true);
							}
							else
							{
								itsHTPOthersFileSearchAction.setEnabled(false);
								itsHTPAgilentCEFFileSearchAction.setEnabled(false);
							}
						}
					}
					else
					{
						itsHTPAgilentCEFFileSearchAction.setEnabled(false);
						if(getApp().isActivated())
							itsHTPOthersFileSearchAction.setEnabled(true);
						else
							itsHTPOthersFileSearchAction.setEnabled(false);
					}
				}
				// The drop-down comes on in every MSE case.
				itsHTPSearchDropDownButton.setEnabled(true);
			}
		}
		else
		{
			// No profiles: all three searches and the drop-down go off.
			itsHTPWatersFileSearchAction.setEnabled(false);
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);
		}
	}
	
	public boolean isBrukerDaltonicsInstalled()
	{
		return isBrukerDaltonicsInstalled;
	}
	
	public boolean isABSciexAnalystInstalled()
	{
		return isABSciexAnalystInstalled;
	}

	public boolean isThermoMSFileReaderInstalled()
	{
		return isThermoMSFileReaderInstalled;
	}
	
	public MetaboliteDrawingManager getMetaboliteDrawingManager()
	{
		return itsMetaboliteDrawingManager;
	}
	
	public Action getHTPWatersFileSearchAction()
	{
		return itsHTPWatersFileSearchAction;
	}
	
	public Action getHTPOthersFileSearchAction()
	{
		return itsHTPOthersFileSearchAction;
	}
	
	public Action getHTPAgilentCEFFileSearchAction()
	{
		return itsHTPAgilentCEFFileSearchAction;
	}	

	public Action getLCMSHTPSearchAction()
	{
		return itsLCMSHTPSearchAction;
	}	

	public JButton getHTPDropDownButton()
	{
		return itsHTPSearchDropDownButton;
	}
	
	public Action getQuantitationPlotSpectrumAction()
	{
		return itsQuantitationPlotSpectrumAction;
	}
	
	public Action getExportProfileDataAction()
	{
		return itsExportProfileDataAction;
	}
	
	public Action getExportPCAScoreResultsAction()
	{
		return itsExportPCAScoreResultsAction;
	}
	
	public Action getExportPCALoadingResultsAction()
	{
		return itsExportPCALoadingResultsAction;
	}
	
	public Action getMetaboliteQuantitationMSMSSearchAction()
	{
		return itsMetaboliteQuantitationMSMSSearchAction;
	}
	
	public Action getAveragePeakListsAction()
	{
		return itsAveragePeakListsAction;
	}
	
	public Action getMetaboliteQuantitationShowOtherMetabolitesAction()
	{
		return itsMetaboliteQuantitationShowOtherMSMSMetabolitesAction;
	}
	
	public Action getAverageProfileDetailsAction()
	{
		return itsAverageProfileDetailsAction;
	}
	
	public Action getExportProfiledMSSpectraAction()
	{
		return itsExportProfiledMSSpectraAction;
	}
	
	public Action getExportRTAlignmentMSMSSpectraAction()
	{
		return itsExportRTAlignmentMSMSSpectraAction;
	}

	public JButton getGenerateReportDropDownButton()
	{
		return itsGenerateReportDropDownButton;
	}
	
	public Action getOpenAgilentCEFFileAction()
	{
		return itsOpenAgilentCEFFileAction;
	}
	
	public Action getOpenAgilentCEFFileBatchModeAction()
	{
		return itsOpenAgilentCEFFileBatchModeAction;
	}
	
	public boolean getIsAgilentCEFFileLoadInBatchMode()
	{
		return isAgilentCEFFileLoadInBatchMode;
	}
	
	public Action getWriteCEFFilesAction()
	{
		return itsWriteCEFFilesAction;
	}
	
	public Action getHTPGenerateReportAction()
	{
		return itsHighThroughputGenerateReportAction;
	}	
	
		public Action getUpdatePCADataAnalysisAction() {
			return itsUpdatePCADataAnalysisAction;
		}

		public Action getNormalizationAlgorithmAction() {
			return itsNormalizationAlgorithmAction;
		}
		
		public Action getViewCalibrationCurveAction() {
			return itsViewCalibrationCurveAction;
		}


		/**
		 * Switches off delete, search, open, close and Save As, the sorts, the annotation and
		 * template Actions, the HTP searches and fetch controls, the exports and the drop-downs.
		 * New Project, Open Project and Exit keep their state.
		 */
		public void disableAllMenuAndToolBarActions() {

			// Covers delete, rename, the file opens, editor, Save As, close and the three search
			// Actions.
			disableDelSrchOpenCloseSaveAsActions();
			setEnableSortActions(false);
			disableAnnotationActions();
			disableMSAndMSMSDataAnalysisTemplateActions();
			disableLCMSDataAnalysisTemplateActions();

			itsHTPWatersFileSearchAction.setEnabled(false);
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsLCMSHTPSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);

			// The fetch menu and button go off, even though updateFetchHTPResultsMenuAndButton
			// would enable them while process IDs exist.
			itsFetchHTPResultsMenu.setEnabled(false);
			itsFetchHTPResultsDropDownBtn.setEnabled(false);

			itsGenerateReportAction.setEnabled(false);

			itsExportAction.setEnabled(false);
			itsExportMSAndMSMSDataResultsAction.setEnabled(false);
			itsExportMSAndMSMSSetsResultAction.setEnabled(false);
			itsAveragePeakListsAction.setEnabled(false);
			itsExportProfiledMSSpectraAction.setEnabled(false);
			
			itsExportRTAlignmentMSMSSpectraAction.setEnabled(false);
			itsDeleteDropDownButton.setEnabled(false);
			itsWriteCEFFilesAction.setEnabled(false);
			itsHighThroughputGenerateReportAction.setEnabled(false);

			itsFetchHTPSearchStatusAction.setEnabled(false);
			// The LCMS drop-down goes off; the LCMS Actions themselves keep their state.
			itsLCMSDropDownButton.setEnabled(false);

		}

		/**
		 * Enables or disables the average peak lists action based on the node
		 * selected in the project tree.
		 */
		public void setEnableDisableAveragePeakListsAction() {

			// A non-profile node is replaced by its last leaf, whereas the Action itself takes the
			// first leaf. For profiles, the Action is off for the txt, T2D and average labels and
			// on otherwise; a profile number of -1 takes its label from the sheet name. LCMS or
			// differential nodes turn it on, and other nodes turn it off.
			DefaultMutableTreeNode aSelectedTreeNode = getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();

			// getLeafCount counts a leaf as 1, so any non-profile node is replaced by its last
			// leaf, or by itself when it is a leaf.
			if (!(aSelectedTreeNode instanceof ProfileTreeNode)
					&& aSelectedTreeNode.getLeafCount() > 0)
				aSelectedTreeNode = (DefaultMutableTreeNode) aSelectedTreeNode
						.getLastLeaf();
		
			// The checks below run on the node after that replacement.
			if (aSelectedTreeNode instanceof ProfileTreeNode) {
				
				String aFileType = "";
				// profile number -1: the file type is taken from the sheet name
				if (((ProfileTreeNode) aSelectedTreeNode).getProfileNumber() == -1) {
					aFileType = ((ProfileTreeNode) aSelectedTreeNode)
							.getSheetName();
				} else {
					aFileType = ((MSProfileModule) itsProfileManager.getProfileModule())
							.getFileType(
									((ProfileTreeNode) aSelectedTreeNode)
											.getProfileNumber());
				}

				// Example: a node whose file type is T2D disables averaging; an mzXML node enables
				// it.
				if (aFileType.equals(MenuBundle.getValue("TXT_FILES"))
						|| aFileType.equals(MenuBundle.getValue("T2D_FILES"))
						|| aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
					itsAveragePeakListsAction.setEnabled(false);
				else
					itsAveragePeakListsAction.setEnabled(true);
			} else if (aSelectedTreeNode instanceof LCMSDataAnalysisTreeNode) {

				// Because getLeafCount is at least 1, these branches always enable the Action for
				// LCMS and differential nodes.
				if (aSelectedTreeNode.getLeafCount() > 0)
					itsAveragePeakListsAction.setEnabled(true);

			}else if(aSelectedTreeNode instanceof DifferentialAnalysisTreeNode)
			{
				if (aSelectedTreeNode.getLeafCount() > 0)
					itsAveragePeakListsAction.setEnabled(true);
			}
			else
				itsAveragePeakListsAction.setEnabled(false);
		}

	/**
	 * Sets the HTP and sort file actions.
	 */
	public void setHTPAndSortFileActions() {
		// Works like updateSearchActions for profile, database-search, quantitation and raw-data
		// nodes, but sets the HTP Actions from the loaded file-type labels. For an activated
		// application the MSE label enables the MSE search, the CEF label the CEF search, and any
		// of eleven other labels the Others search; otherwise only the MSE search. The sorts are
		// then reset and re-enabled per label.
		itsDeleteSelectedNodeAction.setEnabled(true);
		itsRenameAction.setEnabled(true);
		// One list of loaded labels serves both the HTP decision and the sort decision below.
		List aLoadedFileTypesList = ((MSProfileModule) itsProfileManager
				.getProfileModule()).getLoadedFileTypesList();
		// For a profile, the delete name, the Edit slot swap and the MS or MS/MS choice follow the
		// same rules as in updateSearchActions.
		if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
					.getValue("DELETE_SELECTED_FILE_LBL"));
			if (!isEditDeleteSubMenuItemTobeUpdated) {
				itsEditMenu.remove(0);
				PMenu aDeleteFileMenu = new PMenu(MenuBundle
						.getValue("DELETE_PROFILES"));
				PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(
						itsDeleteSelectedNodeAction);
				aDeleteSelectedNodeMenuItem.setText(MenuBundle
						.getValue("SELECTED_FILE_LBL"));
				setMenuItemProps(aDeleteSelectedNodeMenuItem,
						KeyEvent.VK_D, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, 0));
				aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
				PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(
						itsDeleteMultipleProfilesAction);
				aDeleteMultipleProfilesMenuItem.setText(MenuBundle
						.getValue("MULTIPLE_FILES_LBL"));
				setMenuItemProps(aDeleteMultipleProfilesMenuItem,
						KeyEvent.VK_M, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, InputEvent.CTRL_MASK));
				aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
				itsEditMenu.add(aDeleteFileMenu,0);
				itsEditMenu.getItem(1).setText(MenuBundle
						.getValue("RENAME_MENU"));
				itsEditMenu.getItem(2).setText(MenuBundle
						.getValue("SORT_PEAK_LISTS"));
				isEditDeleteSubMenuItemTobeUpdated = true;
			}
			DefaultParameter aDefaultParameter = ((ProfileTreeNode) itsProjectGUI
					.getProjectTreePanel().getSelectedNode())
					.getDefaultParamObj();
			int aMSLevel = 1;
			if (aDefaultParameter != null) {
				aMSLevel = aDefaultParameter.getMSLevel();
			}
			// MS level 0 or 1 enables the MS search unless the MS_ANNOTATION tab is showing.
			if (aMSLevel == 1 || aMSLevel == 0) {
				if(ACTIVE_FRAME!=null){
					if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))){
						itsMSDataSearchAction.setEnabled(false);
					}else{
						itsMSDataSearchAction.setEnabled(true);
					}
				}else{
					itsMSDataSearchAction.setEnabled(true);
				}
				itsMSMSSearchAction.setEnabled(false);
			} else {
				if(ACTIVE_FRAME!=null){
					if(ACTIVE_FRAME.getTabbedPane().getTitleAt(ACTIVE_FRAME.getTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))){
						itsMSMSSearchAction.setEnabled(false);
					}else{
						itsMSMSSearchAction.setEnabled(true);
					}
				}else{
					itsMSMSSearchAction.setEnabled(true);
				}
				itsMSDataSearchAction.setEnabled(false);
			}
			// Every HTP search and the drop-down go off first, so only the labels present turn
			// them back on.
			itsHTPOthersFileSearchAction.setEnabled(false);
			itsHTPWatersFileSearchAction.setEnabled(false);
			itsHTPAgilentCEFFileSearchAction.setEnabled(false);
			itsLCMSHTPSearchAction.setEnabled(false);
			itsHTPSearchDropDownButton.setEnabled(false);
			// For an activated application, each label family enables its own search.
			if (getApp().isActivated()) {
				if (aLoadedFileTypesList.contains(MenuBundle
						.getValue("MSE_FILE_FILTER_NAME"))) {
					itsHTPWatersFileSearchAction.setEnabled(true);

				}
				if (aLoadedFileTypesList.contains(MenuBundle
						.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))) {
					itsHTPAgilentCEFFileSearchAction.setEnabled(true);
				}
				// Any of eleven labels (txt, xls, mzData, mzXML, baf, yep, fid, T2D, WIFF, RAW,
				// LCD) enables the Others search.
				if (aLoadedFileTypesList
						.contains(MenuBundle.getValue("TXT_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("XLS_FILES_EXPORT"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("MZDATA_FILE_TYPE"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("MZXML"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("BRUKER_FILE_TYPE_BAF"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("BRUKER_FILE_TYPE_YEP"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("BRUKER_FILE_TYPE_FID"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("T2D_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("WIFF_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("THERMO_RAW_FILES"))
						|| aLoadedFileTypesList.contains(MenuBundle
								.getValue("LCD_QTOF_FILES"))) {
					itsHTPOthersFileSearchAction.setEnabled(true);
				}
			} else {
				// A non-activated application gets only the MSE search.
				if (aLoadedFileTypesList.contains(MenuBundle
						.getValue("MSE_FILE_FILTER_NAME"))) {
					itsHTPWatersFileSearchAction.setEnabled(true);
				}
			}
			// The drop-down comes on when any of the three searches did.
			if (itsHTPWatersFileSearchAction.isEnabled()
					|| itsHTPAgilentCEFFileSearchAction.isEnabled()
					|| itsHTPOthersFileSearchAction.isEnabled()) {
				itsHTPSearchDropDownButton.setEnabled(true);
			}
			// Database search is off while a profile is selected.
			itsDataBaseSearchAction.setEnabled(false);
		} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DataBaseSearchTreeNode) {
			itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
					.getValue("DELETE_SRCH_RESULT"));
			if (isEditDeleteSubMenuItemTobeUpdated) {
				itsEditMenu.remove(0);
				PMenuItem aDeleteFileMenuItem = new PMenuItem(
						itsDeleteSelectedNodeAction);
				setMenuItemProps(aDeleteFileMenuItem,
						KeyEvent.VK_D, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, 0));
				itsEditMenu.add(aDeleteFileMenuItem,0);
				itsEditMenu.getItem(1).setText(MenuBundle
						.getValue("RENAME_MENU"));
				itsEditMenu.getItem(2).setText(MenuBundle
						.getValue("SORT_PEAK_LISTS"));
				isEditDeleteSubMenuItemTobeUpdated = false;
			}
		} else if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof MetaboliteQuantitationTreeNode) {
			itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
					.getValue("DELETE_PROCESSED_DATA"));
			if (isEditDeleteSubMenuItemTobeUpdated) {
				itsEditMenu.remove(0);

				PMenuItem aDeleteFileMenuItem = new PMenuItem(
						itsDeleteSelectedNodeAction);
				setMenuItemProps(aDeleteFileMenuItem,
						KeyEvent.VK_D, KeyStroke.getKeyStroke(
								KeyEvent.VK_DELETE, 0));
				itsEditMenu.add(aDeleteFileMenuItem,0);
				itsEditMenu.getItem(1).setText(MenuBundle
						.getValue("RENAME_MENU"));
				itsEditMenu.getItem(2).setText(MenuBundle
						.getValue("SORT_PEAK_LISTS"));
				isEditDeleteSubMenuItemTobeUpdated = false;
			}
		} else {
			// A raw-data child switches to the submenu only when the single item is showing.
			if (itsProjectGUI.getProjectTreePanel().getSelectedNode()!=null && itsProjectGUI.getProjectTreePanel().getSelectedNode().getParent()!=null
				    && itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof DefaultMutableTreeNode
				 && itsProjectGUI.getProjectTreePanel().getSelectedNode()
					.getParent().toString().equals(MenuBundle.getValue("RAWDATA_NODE"))
					&& !isEditDeleteSubMenuItemTobeUpdated) {
					itsDeleteSelectedNodeAction.putValue(Action.NAME, MenuBundle
							.getValue("DELETE_SELECTED_FILE_LBL"));
					itsEditMenu.remove(0);
					PMenu aDeleteFileMenu = new PMenu(MenuBundle
							.getValue("DELETE_PROFILES"));
					PMenuItem aDeleteSelectedNodeMenuItem = new PMenuItem(
							itsDeleteSelectedNodeAction);
					aDeleteSelectedNodeMenuItem.setText(MenuBundle
							.getValue("SELECTED_FILE_LBL"));
					setMenuItemProps(aDeleteSelectedNodeMenuItem,
							KeyEvent.VK_D, KeyStroke.getKeyStroke(
									KeyEvent.VK_DELETE, 0));
					aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
					PMenuItem aDeleteMultipleProfilesMenuItem = new PMenuItem(
							itsDeleteMultipleProfilesAction);
					aDeleteMultipleProfilesMenuItem.setText(MenuBundle
							.getValue("MULTIPLE_FILES_LBL"));
					setMenuItemProps(aDeleteMultipleProfilesMenuItem,
							KeyEvent.VK_M, KeyStroke.getKeyStroke(
									KeyEvent.VK_DELETE,
									InputEvent.CTRL_MASK));
					aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
					itsEditMenu.add(aDeleteFileMenu,0);
					itsEditMenu
							.getItem(1).setText(MenuBundle
							.getValue("RENAME_MENU"));
					itsEditMenu
							.getItem(2)
							.setText(MenuBundle
									.getValue("SORT_PEAK_LISTS"));
					isEditDeleteSubMenuItemTobeUpdated = true;
			}
		}

		// All per-format sorts are cleared before the label checks below, so a label no longer
		// loaded leaves its sort off.
		itsSortTxtXlsFileAction.setEnabled(false);
		itsSortWatersFilesAction.setEnabled(false);
		itsSortMZDataFileAction.setEnabled(false);
		itsSortMZXMLFileAction.setEnabled(false);
		itsSortBrukersFilesAction.setEnabled(false);
		itsSortT2DFilesAction.setEnabled(false);
		itsSortWiffFilesAction.setEnabled(false);
		itsSortThermoFilesAction.setEnabled(false);
		itsSortAgilentFilesAction.setEnabled(false);
		sortShimadzuFilesAction.setEnabled(false);
		// txt or xls turns on the shared txt/xls sort.
		if (aLoadedFileTypesList
				.contains(MenuBundle.getValue("TXT_FILES"))
				|| aLoadedFileTypesList
						.contains(MenuBundle
								.getValue("XLS_FILES_EXPORT"))) {
			itsSortTxtXlsFileAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("MSE_FILE_FILTER_NAME"))) {
			itsSortWatersFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("MZDATA_FILE_TYPE"))) {
			itsSortMZDataFileAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("MZXML"))) {
			itsSortMZXMLFileAction.setEnabled(true);
		}
		// Any of the three baf/yep/fid labels turns on the one sort that covers them.
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("BRUKER_FILE_TYPE_BAF"))
				|| aLoadedFileTypesList.contains(MenuBundle
						.getValue("BRUKER_FILE_TYPE_YEP"))
				|| aLoadedFileTypesList.contains(MenuBundle
						.getValue("BRUKER_FILE_TYPE_FID"))) {
			itsSortBrukersFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("T2D_FILES"))) {
			itsSortT2DFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("WIFF_FILES"))) {
			itsSortWiffFilesAction.setEnabled(true);
		}
		if (aLoadedFileTypesList.contains(MenuBundle
				.getValue("THERMO_RAW_FILES"))) {
			itsSortThermoFilesAction.setEnabled(true);
		}
		if(aLoadedFileTypesList.contains(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE"))){
			itsSortAgilentFilesAction.setEnabled(true);
		}
		if(aLoadedFileTypesList.contains(MenuBundle.getValue("LCD_QTOF_FILES"))){
			sortShimadzuFilesAction.setEnabled(true);
		}
		// The toolbar sort follows the averaged-file rule for a selected profile.
		if (itsProjectGUI.getProjectTreePanel().getSelectedNode() instanceof ProfileTreeNode) {
			int aProfileNumber = ((ProfileTreeNode) itsProjectGUI
					.getProjectTreePanel().getSelectedNode())
					.getProfileNumber();
			// A file node whose scans are not loaded in the tree yet (profile number -1) has no row of
			// its own: as in loadMSAndMSMSDataAnalysisNodes, its profile type and file type (the sheet
			// name) are the node's.
			ProfileTreeNode aSelectedNode = (ProfileTreeNode) itsProjectGUI.getProjectTreePanel().getSelectedNode();
			List aProfileTypeInfoList = aProfileNumber == -1 ? Arrays.asList(aSelectedNode.getProfileType(), aSelectedNode.getSheetName())
					: ((MSProfileModule) itsProfileManager.getProfileModule()).getProfileTypeInfoList(aProfileNumber);
			int aProfileType = Integer
					.parseInt(aProfileTypeInfoList.get(0).toString());
			String aFileType = aProfileTypeInfoList.get(1).toString();
			if(aProfileType == 14 &&  aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))){
				itsSortFilesFromToolBarAction.setEnabled(false);
			}else{
				itsSortFilesFromToolBarAction.setEnabled(true);
			}
		}
	}

	/**
	 * @return the itsLCMSDropDownButton
	 */
	public JButton getLCMSDropDownButton() {
		return itsLCMSDropDownButton;
	}

	/**
	 * Both Add Actions come on; each Remove/Edit Action comes on when its folder under the LCMS
	 * templates path lists at least one file, and is left as it was otherwise.
	 */
	public void enableLCMSDataAnalysisTemplateActions() {
		itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(true);
		itsLCMSPeakAlignmentAddTemplateAction.setEnabled(true);
		// The path is the working directory, then the templates folder, the LCMS search folder,
		// and finally the detection or alignment folder.
		String aTemplateFolderPath = System.getProperty("user.dir")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("TEMPLATES_FOLDER");
		String aLCMSDataFolderPath = aTemplateFolderPath
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("PEAK_DETECTION_PICKING");
		File aLCMSDataFile = new File(aLCMSDataFolderPath);
		List aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		// An empty folder does not disable the Remove/Edit Action.
		if (aTemplateNamesList.size() > 0) {
			itsLCMSPeakDetectionPickingRemoveEditTemplateAction
					.setEnabled(true);
		}
		aLCMSDataFolderPath = aTemplateFolderPath
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("LCMS_SEARCH_FOLDER")
				+ System.getProperty("file.separator")
				+ FileBundle.getValue("PEAK_ALIGNMENT");
		aLCMSDataFile = new File(aLCMSDataFolderPath);
		aTemplateNamesList = Utility.getFileNamesList(aLCMSDataFile);
		if (aTemplateNamesList.size() > 0) {
			itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(true);
		}
	}

	/**
	 * All four LCMS template Actions go off together.
	 */
	public void disableLCMSDataAnalysisTemplateActions() {
		itsLCMSPeakDetectionPickingAddTemplateAction.setEnabled(false);
		itsLCMSPeakAlignmentAddTemplateAction.setEnabled(false);
		itsLCMSPeakDetectionPickingRemoveEditTemplateAction.setEnabled(false);
		itsLCMSPeakAlignmentRemoveEditTemplateAction.setEnabled(false);
	}

    /**
     * Uses three counts: loaded profiles, peak lists of ProfileType, and aligned lists of
     * PeakListType. Profiles and peak lists: everything on. Profiles only: detection on, alignment
     * off, HTP on only with aligned lists. Peak lists only: detection off, alignment and HTP on.
     * Neither: both off, and the drop-down and HTP follow the aligned lists.
     */
    public void setEnableDisableLCMSPeakDataAnalysisActions()
    {   
        boolean isAnyProfileLoaded = false;
	boolean isAnyPeaklistLoaded = false;
	boolean isAnyAlignedPeaklistLoaded = false;
	
	// Total number of spectral profiles loaded.
	int aTotalProfilesLoaded = ((MSProfileModule) (Object) itsProfileManager.getProfileModule()).getTotalProfilesLoaded();

	// Total number of peak lists loaded from profiles.
	int aTotalPeaklistsLoaded  = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded("ProfileType");

	// Total number of aligned peak lists loaded.
	int aAlignedPeakListLoaded = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded("PeakListType");

	// A non-zero count, not only a positive one, counts as loaded.
	if(aTotalProfilesLoaded != 0)
	{
	    isAnyProfileLoaded = true;
	}
	
	if(aTotalPeaklistsLoaded != 0)
	{
	    isAnyPeaklistLoaded = true;
	}
	
	if(aAlignedPeakListLoaded != 0)
	{
	    isAnyAlignedPeaklistLoaded = true;
	}
	
	// Example: 3 profiles and 2 peak lists enable detection, alignment, HTP and the drop-down.
	if(isAnyProfileLoaded && isAnyPeaklistLoaded )
	{  
	    getLCMSDropDownButton().setEnabled(true);
	    itsLCMSPeakDetectionPickingAction.setEnabled(true);
	    itsLCMSPeakAlignmentAction.setEnabled(true);
	    itsLCMSHTPSearchAction.setEnabled(true);
	}
	else if(isAnyProfileLoaded && !isAnyPeaklistLoaded )
	{   
	    getLCMSDropDownButton().setEnabled(true);
	    itsLCMSPeakDetectionPickingAction.setEnabled(true);
        
	    itsLCMSPeakAlignmentAction.setEnabled(false);
        
	    // With profiles but no peak lists, the HTP search depends on aligned lists alone.
	    if(isAnyAlignedPeaklistLoaded)
	    {
		itsLCMSHTPSearchAction.setEnabled(true);
	    }
	    else
	    {
		itsLCMSHTPSearchAction.setEnabled(false);
	    }
	    
	}
	else if(!isAnyProfileLoaded && isAnyPeaklistLoaded)
	{
	    
	    getLCMSDropDownButton().setEnabled(true);
	    itsLCMSPeakDetectionPickingAction.setEnabled(false);
	    itsLCMSPeakAlignmentAction.setEnabled(true);
	    itsLCMSHTPSearchAction.setEnabled(true);
		
	}
	
	else 
	{
	    // Neither profiles nor peak lists: detection and alignment go off.
	    itsLCMSPeakDetectionPickingAction.setEnabled(false);
	    itsLCMSPeakAlignmentAction.setEnabled(false);
	    if(isAnyAlignedPeaklistLoaded)
	    {
		getLCMSDropDownButton().setEnabled(true);
		itsLCMSHTPSearchAction.setEnabled(true);
	    }
	    else
	    {
		getLCMSDropDownButton().setEnabled(false);
		itsLCMSHTPSearchAction.setEnabled(false);
	    }
	}
    }
	 
 /**
  * Fill-missing is switched off here as well, while the enable method above never switches it.
  */
 public void disableLCMSPeakDataAnalysisActions()
 {
	getLCMSDropDownButton().setEnabled(false);
    itsLCMSPeakDetectionPickingAction.setEnabled(false);
    itsLCMSPeakAlignmentAction.setEnabled(false);
    itsLCMSHTPSearchAction.setEnabled(false);
    itsLCMSFillMissingPeakFromRawAction.setEnabled(false);
    
 }

  
  /**
   * PCA is on only when at least one aligned peak list exists; the PCA HTP search is on only when
   * at least one PCA result exists.
   */
  public void setEnableDisableDifferentialAnalysisActions()
  {
	    boolean isAnyAlignedPeaklistLoaded = false;

	    // Total number of aligned peak lists loaded.
	    int aAlignedPeakListLoaded = getLCMSDataAnalysisManager().getLCMSModule().getTotalPeakListsLoaded("PeakListType");

	    // A non-zero aligned peak list count counts as present.
	    if(aAlignedPeakListLoaded != 0)
	    {
	    	isAnyAlignedPeaklistLoaded = true;
	    }
	    if(isAnyAlignedPeaklistLoaded)
	    {
	    	itsPrincipalComponentAnalysisAction.setEnabled(true);
	    }
	    else
	    {
	    	itsPrincipalComponentAnalysisAction.setEnabled(false);
	    }
	    
	    boolean isAnyPCALoaded = false;
		// Total number of PCA results loaded.
		int aPCALoaded = getDifferentialAnalysisManager().getDifferentialAnalysisModule().getTotalPCALoaded();
		if(aPCALoaded != 0)
		{
		    isAnyPCALoaded = true;
		}
		// The PCA HTP search follows the PCA result count, independently of the aligned lists.
		if(isAnyPCALoaded)
		{
			itsPCAHTPSearchAction.setEnabled(true);
		}
		else
		{
			itsPCAHTPSearchAction.setEnabled(false);
		}
  }
  /**
   * Fill-missing for PCA goes off as well, as in the LCMS disable helper.
   */
  public void disableDifferentialAnalysisActions(){
	    
    
    itsPrincipalComponentAnalysisAction.setEnabled(false);
    itsPCAFillMissingPeakFromRawAction.setEnabled(false);
    itsPCAHTPSearchAction.setEnabled(false);
	  
  }

  
 

    public Action getResponseTabViewStructureAction()
    {
        return  itsResponseTabViewStructureAction;
    }

    public Action getResponseTabEditReferenceSampleAction()
    {
        return  itsResponseTabEditReferenceSampleAction;
    }

	public Action getResponseTabEditNormalizationFactorAction()
	{
	    return itsResponseTabEditNormalizationFactorAction;
	}

	public Action getExportResponseTableAction()
	{
		return itsExportResponseTableAction;
	}

     public Action getResponseTabViewPCACalculationsAction()
     {
	 return itsResponseTabViewPCACalculationsAction;

     }

    public Action getDefineInternalStandardsAddTemplateAction()
    {
        return itsPCANormDefineInternalStandardsAddTemplateAction;
    }
	
     private void setExportAlignedPeakListAction(Action theExportAlignedPeakListAction)
     {
     	itsExportAlignedPeakListAction = theExportAlignedPeakListAction;
     }
     
     public Action getExportAlignedPeakListAction()
     {
     	return itsExportAlignedPeakListAction;
     }
     
     
     private void setCreateFilterPeakListAction(Action theCreateFilterPeakListAction)
     {
    	 itsCreateFilterPeakListAction = theCreateFilterPeakListAction;
     }
     
     public Action getCreateFilterPeakListAction()
     {
    	 return itsCreateFilterPeakListAction;
     }
     
     public Action getViewTICAction()
     {
      return itsViewTICAction;
     }
     
     public void setViewTICAction(Action theViewTICAction)
     {
      itsViewTICAction = theViewTICAction;
     }
     
     public Action getCalculatePValueAction()
     {
    	 return itsCalculatePValueAction;
     }
     
     /**
      * The single switch for the p-value Action; nothing else in this class enables it.
      */
     public void setEnableDisablePValueAction(boolean isEnabled)
     {
    	itsCalculatePValueAction.setEnabled(isEnabled);
     }
     
     
     public Action getTransformDataAction()
     {
    	 return itsTransformDataAction;
     }
     
     public Action getUpdatePCAAction()
     {
    	 return itsUpdatePCAAction;
     }
     
    /**
     * Read by the normalization Action to choose between the LCMS and the differential dialog.
     */
    public boolean isNormalizationCalledFromPeakAlignmentDialog() {
		return isNormalizationCalledFromPeakAlignmentDialog;
	}

	/**
	 * Callers set this before triggering normalization from the peak-alignment dialog.
	 */
	public void setNormalizationCalledFromPeakAlignmentDialog(
			boolean isNormalizationCalledFromPeakAlignmentDialog) {
		this.isNormalizationCalledFromPeakAlignmentDialog = isNormalizationCalledFromPeakAlignmentDialog;
	}

	/**
	 * 1 until the QTOF open Action first runs, 2 after that.
	 */
	public int getShimadzuLcdFileType() {
		return shimadzuLcdFileType;
	}

	public Action getOpenShimadzuQtofFileAction() {
		return openShimadzuQtofFileAction;
	}
	
	public Action getViewIsotopesAction(){
		return viewIsotopesAction;
	}
}
