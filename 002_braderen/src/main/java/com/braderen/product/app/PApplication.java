/*
 * Abstract application base that prepares the working folders and default peak-detection
 * templates, picks and opens a project, and shuts down. At class load it records the operating
 * system. initApplication then builds the data, output and template folders, writes any missing
 * template files and settles isDisableExperimentalDatabase. openApplication picks a project path,
 * loads the metabolite ID map, reads or creates the project and opens both database connections.
 * Before openApplication runs, itsTopFrame, itsDatabase and itsSpalshScreen must be set, because
 * it dereferences them without null checks. closeApp saves the history only when activated, then
 * ends the process.
 */
package com.braderen.product.app;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.History;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.ProjectInfo;
import com.braderen.product.database.Database;
import com.braderen.product.database.PAppDataBase;
import com.braderen.product.database.ProfileModule;
import com.braderen.product.gui.MessageDialog;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.ProjectManager;
import com.braderen.product.utility.MessageStyledDocument;
import com.braderen.product.utility.MetaboliteIDParser;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MetaboliteAbbrClassInfo;
import com.braderen.simmet.data.PeakDetectionAndPickingParameters;
import com.braderen.toolkit300.activation.ActivationGUI;
import com.braderen.toolkit300.activation.Application;
import com.braderen.toolkit300.activation.IApplication;
import com.braderen.toolkit300.activation.SplashScreen;
import com.braderen.toolkit300.activation.SplashUpdate;
import com.braderen.toolkit300.utility.Debug;
import com.braderen.toolkit300.utility.PActRegMngr;

import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public abstract class PApplication extends Application implements IApplication 
{		
	public static int itsCLIENT_POPULATED_DB = 1;	
	/**
	 * Starts at 1 and is changed only by the static block below, which sets 2 or 3 from the
	 * os.name property.
	 */
	public static int itsOS = 1; // 1: Windows, 2:Mac, 3:Linux
	public static String APP_NAME;
	public static String VERSION;
	public static String APP_TITLE;
	public static String APP_EXTN;
        
        public static float PREV_VERSION_FROM;
        public static float PREV_VERSION_TO;
	
	/**
	 * Folder, relative to user.dir, that openApplication uses when it builds the default project
	 * path.
	 */
	public static String DEFAULT_PATH;
	public static ProfileModule itsProfileModule;	
	/**
	 * Used without a null check by openApplication and closeApp, so it must be assigned before
	 * either one runs.
	 */
	protected PAppDataBase itsDatabase;	
	private int itsApp_Mode;

    public static final String FILE_SEPARATOR = System.getProperty("file.separator");    
    /**
     * openApplication replaces it with a new, empty document each time it runs.
     */
    public static MessageStyledDocument itsMessageDoc;
    /**
     * Static, so every instance shares one frame, set through setTopFrame. openApplication,
     * closeApp and showAboutBox dereference it directly.
     */
    public static TopFrame itsTopFrame;  
	/**
	 * Created in initApplication and replaced in openHistory when a saved file is read.
	 * openApplication takes entry 0 as the last opened project path, and saveHistory writes it
	 * back to disk.
	 */
	protected History itsProjHistory;
	
	public static int MIN_THREAD = 10;
	/**
	 * True unless MODE is 1. It decides whether openApplication may use the default or history
	 * project and whether closeApp saves the history.
	 */
	protected boolean isAppActivated;
	
	protected SplashScreen itsSpalshScreen;
	/**
	 * File name that openHistory and saveHistory append to the data-files folder, so it must be
	 * set before either runs.
	 */
	protected String itsHistoryFileName;
	private int itsDefaultAppMode;
	/**
	 * Static and true by default, so the getter and setter on any instance read and change one
	 * value shared by all.
	 */
	static boolean isProjectFileUptoDate=true;
	/**
	 * Raw map that openApplication always assigns, either from the parsed metabolite ID file or as
	 * an empty LinkedHashMap, so it is non-null after that call.
	 */
	public static Map itsMetaboliteIDDisplacementMap;
    /**
     * Wrapping Arrays.asList in an ArrayList gives a resizable list, so callers can add or remove
     * names; the fixed-size view alone would throw on add or remove.
     */
    public static List<String> SUPER_CLASSES_NOT_CONSIDERED_FOR_MSMS_SEARCH_LIST= new ArrayList<String>(Arrays.asList(new String[]{"LIPIDS", "CARBOHYDRATES AND CARBOHYDRATE CONJUGATES"}));
    
    /**
     * Starts true, and initApplication sets it back to true before deciding whether to clear it.
     * updateSearchParametersForActivation reads it to decide whether to force the database
     * selection.
     */
    public static boolean isDisableExperimentalDatabase = true;
    /**
     * TreeMap, so entries are ordered by ascending metabolite number. A successful project open in
     * openApplication replaces it with the map from the metabolite module.
     */
    public static Map<Integer, MetaboliteAbbrClassInfo> METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP = new TreeMap<Integer, MetaboliteAbbrClassInfo>();
    
    static
    {
            // Runs once when the class loads, before any instance exists, so itsOS and the shared
            // font name are ready for all later code.
            String aOSName = System.getProperty("os.name");
            //doing string comparison only for the start of the OS name
            if (aOSName.toLowerCase().startsWith("mac"))
            {
                itsOS = 2;
            }
            else if (aOSName.toLowerCase().startsWith("linux"))
            {
                itsOS = 3;
            }

            // Sets a shared static font name in Utility for all code that reads it after this
            // class loads.
            Utility.EQUAL_SIZE_FONT = "Courier New";
    }
    
	/**
	 * Passes every argument unchanged to the superclass constructor. No field of this class is set
	 * here.
	 */
	public PApplication(String[] theArgs,String theFileName,int theSeed1,int theSeed2,int theSeed3,int theSeed4, boolean isOSSpecificActivation, boolean isUpdaterOn) 
	{	
	
            super(theArgs,theFileName,theSeed1,theSeed2,theSeed3,theSeed4,isOSSpecificActivation, isUpdaterOn);		
	}
	
	/**
	 * Reads the static flag, so the result is the same for every instance.
	 */
	public boolean isProjectFileVerified()
	{
            return isProjectFileUptoDate;
	}
	
	public void setProjectFileVerified(boolean isTheProjectFileVerified)
	{
            isProjectFileUptoDate=isTheProjectFileVerified;
	}
	
    /**
     * This method sets topframe 
     *@param theTopFrame topFrame
     */
    public void setTopFrame(TopFrame theTopFrame)
    {
            itsTopFrame = theTopFrame;
    } 
	
    /**
     * This method waits for specified amount of time
     * @param theTime time to wait
     */
    private void waitApp(long theTime)
    {
            try 
            {
                    // wait must be called while holding this object's monitor, or it throws
                    // IllegalMonitorStateException. The call pauses for up to theTime
                    // milliseconds; if interrupted, it prints the trace and returns early.
                    synchronized(this) { wait(theTime);		}		
            } 
            catch(InterruptedException theExcp) { theExcp.printStackTrace();	} 		
    }			
	
	protected abstract void initDBModules();
	
	/**
	 * Must run before openApplication, which calls setInit on itsSpalshScreen in both its success
	 * and failure paths.
	 */
	protected void launchSplash()
	{			
		itsSpalshScreen = new SplashScreen();
		// The SplashUpdate task runs on its own thread, so the calling thread goes on to show and
		// paint the screen without waiting.
		Thread aSplashTh = new Thread(new SplashUpdate(itsSpalshScreen));			
		aSplashTh.start();
		itsSpalshScreen.setVisible(true);
		// Calling update with the screen's own Graphics forces a paint now, rather than waiting
		// for a repaint event.
		itsSpalshScreen.update(itsSpalshScreen.getGraphics());		
	}
	
	protected void initApplication()
	{
            // Created before any file is read, so getHistory and openApplication have a non-null
            // history even when openHistory finds no saved file.
            itsProjHistory = new History(APP_EXTN);

            isAppActivated = true;

            // With MODE 1 the application counts as not activated, so openApplication loads the
            // demo project and closeApp skips saveHistory.
            if(MODE == 1)
                isAppActivated =false;

            // mkdir creates only one level; its parent is user.dir, which already exists.
            File aDataFileDir = new File(System.getProperty("user.dir")+System.getProperty("file.separator")+FileBundle.getValue("DATA_FILES_FOLDER"));
            if(!aDataFileDir.exists())
                    aDataFileDir.mkdir();

            // The output folder name comes from MenuBundle, while the data folder name above comes
            // from FileBundle.
            String aFolderNamePath = System.getProperty("user.dir") +System.getProperty("file.separator")+MenuBundle.getValue("OUTPUT_FOLDER_NAME");
            File aOutputdirectory = new File(aFolderNamePath);
            if(! aOutputdirectory.exists())
            {
                    aOutputdirectory.mkdir();
            }

            // Three nested levels below user.dir, so mkdirs is used to create every missing level
            // at once.
            String aLCMSPeakDetectionFolderPath = System.getProperty("user.dir")+FILE_SEPARATOR +FileBundle.getValue("TEMPLATES_FOLDER")+FILE_SEPARATOR+FileBundle.getValue("LCMS_SEARCH_FOLDER")+FILE_SEPARATOR+FileBundle.getValue("PEAK_DETECTION_PICKING");
            File aLCMSPeakDetectioDirectory = new File(aLCMSPeakDetectionFolderPath);
            if(! aLCMSPeakDetectioDirectory.exists())
            {
                    aLCMSPeakDetectioDirectory.mkdirs();
            }
            // Each helper checks for its own file and writes it only if absent, so files already
            // on disk are kept. Each also catches its own exceptions, so one failure does not stop
            // the other two.
            createOT_FusionTemplate(aLCMSPeakDetectionFolderPath);

            createQExectiveTemplate(aLCMSPeakDetectionFolderPath);

            createABSciexTemplate(aLCMSPeakDetectionFolderPath);

            isDisableExperimentalDatabase = true;

            if(isAppActivated){
                Debug.println("Application.MODE  "+Application.MODE);
                // The flag is cleared only when activated and MODE is 3, either when running from
                // an IDE or when the registration number's value does not start with "BR".
                // Otherwise it stays true.
                if(Application.MODE == 3){
                    if(IS_RUNNING_IDE)
                    {
                        isDisableExperimentalDatabase = false;
                    }
                    else{
                        PActRegMngr aRg = PActRegMngr.getInstance();
                        // Reads the "RegNo" entry from the security manager's response map; its
                        // string form is what the prefix test below checks.
                        HashMap aMp = aRg.getManagerForSecurity().getResponse();
                        Debug.println("aMp.get(ISecurityConstants.REG_NUM) "+aMp.get("RegNo"));
                        String aINFOValue = aMp.get("RegNo").toString();
                        if( !aINFOValue.startsWith("BR")){
                            isDisableExperimentalDatabase = false;
                        }
                    }
                }
            }

            Debug.println("IS_RUNNING_IDE "+IS_RUNNING_IDE);
            Debug.println("isDisableExperimentalDatabase : "+isDisableExperimentalDatabase);
	}
    
	/**
	 * This method creates the application and opens the project history
	 */
	protected void createApplication()
	{
		// Short pauses around openHistory; waitApp returns after 50 ms at most unless the object
		// is notified first.
		waitApp(50);						
		openHistory();
		waitApp(50);				
	}
		
	/**
	 * This method opens the application and loads the last, default or demo project
	 */
	protected void openApplication()
	{
		waitApp(50);				
		itsMessageDoc = new MessageStyledDocument();
		// Fills the screen width and its height less 25 pixels; on a 1920 by 1080 screen that
		// gives 1920 by 1055.
		itsTopFrame.setSize(Toolkit.getDefaultToolkit().getScreenSize().width,Toolkit.getDefaultToolkit().getScreenSize().height -25);
        // Creates the shared message dialog owned by the top frame, titled with APP_TITLE.
        MessageDialog.createMsgDlg(itsTopFrame, APP_TITLE);			
		waitApp(50);
		ProjectManager aPrjMgr = itsTopFrame.getProjectManager();				
		String aPath = "";
		boolean isNewProject = false;				
		File aPrjFile;
		// Path choice: when activated and MODE is not 2, a first-time activation uses the default
		// project, marked new; otherwise it uses history entry 0. Any other case loads the demo
		// project.
		if(isAppActivated && MODE != 2)
		{						
	
			if(ActivationGUI.isFirstTimeActivated)
			{
				aPath = System.getProperty("user.dir")+FILE_SEPARATOR+DEFAULT_PATH+FILE_SEPARATOR+FileBundle.getValue("DEFAULT_PROJECT")+"."+APP_EXTN;       
				isNewProject = true;
			}
			else
			{
				try
				{
					// If the history is empty or the entry cannot be cast to String, the catch
					// below falls back to the default project and marks it new.
					aPath =  (String)itsProjHistory.get(0);	
				}
				catch(Exception theExcep)
				{
					aPath =  System.getProperty("user.dir")+FILE_SEPARATOR+DEFAULT_PATH+FILE_SEPARATOR+FileBundle.getValue("DEFAULT_PROJECT")+"."+APP_EXTN;  
					isNewProject = true;
				}	
			}
		// The chosen path is wrapped once here and later handed to setSelectedProject.
		aPrjFile = new File(aPath);	
		}
                // demo project is loaded from the installation directory
                else	
                {
                    // The same bundle value names both the folder and the file; for a value X and
                    // extension E this gives user.dir/X/X.E.
                    aPath = System.getProperty("user.dir")+FILE_SEPARATOR+FileBundle.getValue("DEMO_PROJECT")+FILE_SEPARATOR+FileBundle.getValue("DEMO_PROJECT")+"."+APP_EXTN; 
                    aPrjFile = new File(aPath);	
                    waitApp(50);
		}
		
		String aMetaboliteIDFileName =System.getProperty("user.dir")+FILE_SEPARATOR+MenuBundle.getValue("DATA_FILES_FOLDER")+FILE_SEPARATOR+
		                                FileBundle.getValue("METABOLITEID_FILE");
		// A missing file gives an empty LinkedHashMap, so later lookups never meet a null map.
		if (new File(aMetaboliteIDFileName).exists()) {
		    MetaboliteIDParser aMetaboliteIDParser = new MetaboliteIDParser();
		    itsMetaboliteIDDisplacementMap = aMetaboliteIDParser.parseFile(aMetaboliteIDFileName);
		} else {
		    itsMetaboliteIDDisplacementMap = new LinkedHashMap();
		}
		
		ProjectInfo aProjectinfo = null;
		try
		{			
			// A default project is created only when the path is marked new and no file exists
			// there. A new path whose file already exists is read like any other.
			if(isNewProject && !(new File(aPath)).exists())
				aProjectinfo = aPrjMgr.createDefaultProject(aPath);
			else			
				aProjectinfo = aPrjMgr.readProjectInfo(aPath);
			
			aProjectinfo.setSelectedProject(aPrjFile);
			aPrjMgr.setProjectInfo(aProjectinfo);
			// The database location comes from the project just read, so it must be set after
			// setProjectInfo and before either connection is opened.
			itsDatabase.setDBPathAndName(aProjectinfo.getDatabasePath(),aProjectinfo.getDatabaseName());								
			// The client-populated connection is opened before the main connection.
			itsDatabase.openClientPopulatedDBConnection();
			itsDatabase.openConnection();
			// The splash is marked initialised before the possibly long project load that follows.
			itsSpalshScreen.setInit(true);	
			// The project is opened with its progress bar only when checkAndUpdateProject returns
			// true; otherwise loading stops after the connections are open.
			if(aPrjMgr.checkAndUpdateProject())				
			aPrjMgr.openProjectWithPrgBar();                        
			// Refreshes the shared number-to-class map from the metabolite module once the project
			// is in place.
			METABOLITENO_AND_METABOLITEABBRCLASSINFO_MAP = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteNoAbbrClassMap() ;
		}
		catch(Exception theExcep)
		{
			// Any failure above, from reading the project or opening a connection, ends here. The
			// frame is shown with all menu and toolbar actions disabled, and a message names the
			// path that failed.
			theExcep.printStackTrace();
			itsSpalshScreen.setInit(true);
			itsTopFrame.setTitle(APP_TITLE);
			itsTopFrame.setVisible(true);
			itsTopFrame.disableAllMenuAndToolBarActions();
			String aMessage = aPath+".\n"+APP_NAME+" "+MSGBundle.getValue("PROJECT_NOT_FOUND1")+"\n"+MSGBundle.getValue("PROJECT_NOT_FOUND2");
			JOptionPane.showMessageDialog(itsTopFrame, aMessage, APP_TITLE,
											JOptionPane.INFORMATION_MESSAGE);							
			
		}
		waitApp(50);
	}
	
	/**
	 * This method returns whether the application is activated or not
	 * @return true if activated
	 */
	public boolean isActivated()
	{
            return isAppActivated;
	}
	
	/**
	 * This method returns the history of opened projects
	 * @return the project history
	 */
	public History getHistory()
	{
            return itsProjHistory;
	}		
		
	/**
	 * This method returns the default application mode
	 * @return default app mode
	 */		
	public int getDefaultAppMode()
	{							
		return itsDefaultAppMode;
	}	
	
	/**
	 *This method sets the default application mode
	 */		
	public void setDefaultAppMode(int theMode)
	{							
		itsDefaultAppMode = theMode;
	}	
	
	/**
	 * Steps run in order: exit the open project, save history if activated, delete the two marker
	 * files, close the client-populated connection, then exit with status 0. If any step throws,
	 * the trace is printed and System.exit is skipped, so the process keeps running.
	 */
	public void closeApp()
	{
		try
		{
                    if(Database.IS_OPEN_PROJECT)
                        itsTopFrame.getProjectManager().exitApplication();
                    
                    if(isAppActivated)	
                        saveHistory();

                    itsTopFrame.deleteDBversionFile();	
			itsTopFrame.deleteMaxProfilesLoadCountFile();
			itsDatabase.closeClientPopulatedDBConnection();
			System.exit(0);												
		}
		catch(Exception e)
		{
                    e.printStackTrace();
		}		
	}
	
	protected void openHistory()
	{
		// The path has the same form as in saveHistory, so a history written at close is found
		// here at the next start.
		String aFileName =System.getProperty("user.dir")+System.getProperty("file.separator")+FileBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+itsHistoryFileName;
		File aFile = new File(aFileName);

		// With no file, the History built in initApplication stays in place.
		if(aFile.exists())
		{
					
			try 
			{   
		
				ObjectInputStream in = new ObjectInputStream(new FileInputStream(aFileName));							
				// A stream error, a missing class or a wrong object type all reach the catch,
				// which replaces the history with an empty one.
				itsProjHistory =(History)in.readObject();							

			} 
			catch(Exception e) 
			{             	
				itsProjHistory = new History(APP_EXTN);
			}
		}
	}

	protected void saveHistory()
	{
		// Overwrites any earlier history file at this path. A failure is only printed, and the
		// previous in-memory history is kept.
		String aFileName =System.getProperty("user.dir")+System.getProperty("file.separator")+FileBundle.getValue("DATA_FILES_FOLDER")+System.getProperty("file.separator")+itsHistoryFileName;		
		
		try 
		{   		
			  ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(aFileName));
			  out.writeObject(itsProjHistory);
		} 
		catch(Exception e)
		{                     
			  e.printStackTrace();		
		}
	}
	
	public PAppDataBase getDataBase()
	{
		return itsDatabase;
	}
	
	/**
	 * close and exitApplication both lead to closeApp, so every shutdown path follows the same
	 * steps.
	 */
	public void close()
	{		
		closeApp();		
	}
	
	public void showAboutBox()
	{
		itsTopFrame.showAboutBox();		
	}
	
	/**
	 * theStr is not read; when a frame exists, the call only reapplies the application properties
	 * to it.
	 */
	public void handleNewAppRequest(String theStr)
	{
		if(itsTopFrame != null)
			setProperties(itsTopFrame);	
	}
	
	public void exitApplication()
	{
		close();		
	}
	
	/**
	 * Stores the mode in an instance field; only this setter writes it.
	 */
	public void setAppMode(int theMode)
	{
		itsApp_Mode = theMode;		
	}
	
	
	/**
     * This method creates ot fusion default template file for LCMS Data
     *@param theLCMSPeakDetectionFolderPath
     */
	private void createOT_FusionTemplate(String theLCMSPeakDetectionFolderPath)
	{
            try
            {
                String aTemplateFilePath = theLCMSPeakDetectionFolderPath+FILE_SEPARATOR+FileBundle.getValue("OT_FUSION_TEMPLATE")+MenuBundle.getValue("DAT_EXTENTION");              
                File aTemplateFile = new File(aTemplateFilePath);
                boolean IsAlignPeaklist = false;
                if(!aTemplateFile.exists())
                {
                    // Creating default parameter file in the peak detection folder
                    LCMSDataAnalysisParameter aLcmsDataAnalysisParameter = new LCMSDataAnalysisParameter(IsAlignPeaklist);
                    // The peak parameters object is taken from the analysis parameter, changed in
                    // place, then set back on it before the analysis parameter is written.
                    PeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = aLcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters();
                    aPeakDetectionAndPickingParameters.setMassDetector(MenuBundle.getValue("EXACT_MASS"));
                    aPeakDetectionAndPickingParameters.setNoiseLevel(5000);
                    aPeakDetectionAndPickingParameters.setMinTimeSpan(0.2);
                    aPeakDetectionAndPickingParameters.setMaxPeakDuration(3);
                    aPeakDetectionAndPickingParameters.setIsotopeCharge(3);
                    aPeakDetectionAndPickingParameters.setIsToSmooth(true);
                    // Smoothing filter width and m/z tolerance are set on the outer analysis
                    // object; the other settings go on the peak parameters.
                    aLcmsDataAnalysisParameter.setSmoothFilterWidth(7);
                    aPeakDetectionAndPickingParameters.setMinimumHeight(100);
                    aPeakDetectionAndPickingParameters.setMinimumHeight_WRT_Base_Peak_Of_XIC(5);
                    aPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(5);
                    aPeakDetectionAndPickingParameters.setIsChrmatogramWithAdductSearch(false);
                    aPeakDetectionAndPickingParameters.setAdductRetentionTol(0.02);
                    aPeakDetectionAndPickingParameters.setAdductMZTolerance(0.005);
                    aPeakDetectionAndPickingParameters.setAdductMZToleranceUnit(MenuBundle.getValue("DA"));
                    aPeakDetectionAndPickingParameters.setAdductRetentionAbsoluteValue(true);
                    aPeakDetectionAndPickingParameters.setIsDeisotopePeaks(false);
                    aPeakDetectionAndPickingParameters.setFTMSShoulderPeakFilter(false);
                    // This template's m/z tolerance is .0163, against .001 and .005 in the other
                    // two templates.
                    aLcmsDataAnalysisParameter.setMzTolerance(.0163);

                    aPeakDetectionAndPickingParameters.setIsToSmooth(true);

                    aPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineChecked(true);
                    aPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaChecked(true);

                    //values
                    aPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(50.0);
                    aPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(3);

                    //deconvoluteIsomersType
                    aPeakDetectionAndPickingParameters.setDeconvoluteIsomersTypeSeleted(true);
                    aPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));

                    aLcmsDataAnalysisParameter.setPeakDetectionAndPickingParameters(aPeakDetectionAndPickingParameters);
                    // Written with Java serialization, so reading it back needs a compatible
                    // LCMSDataAnalysisParameter class.
                    ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(aTemplateFilePath));
                    aOut.writeObject(aLcmsDataAnalysisParameter);
                    aOut.flush();
                    aOut.close();
                }
            }
            catch(Exception theException)
            {
                theException.printStackTrace();
            }
	}
	
	
    
    /**
     * Same steps as the first template with different presets, for example noise level 100,
     * minimum time span 0.3 and m/z tolerance .001. It does not call
     * setIsChrmatogramWithAdductSearch, so that setting keeps the value the new object starts
     * with.
     */
    private void createQExectiveTemplate(String theLCMSPeakDetectionFolderPath)
    {
        try
        {
            
            String aTemplateFilePath = theLCMSPeakDetectionFolderPath+FILE_SEPARATOR+FileBundle.getValue("QEXACTIVE_TEMPLATE")+MenuBundle.getValue("DAT_EXTENTION");              
            File aTemplateFile = new File(aTemplateFilePath);
            boolean IsAlignPeaklist = false;
            if(!aTemplateFile.exists())
            {
                // Creating default parameter file in the peak detection folder
                LCMSDataAnalysisParameter aLcmsDataAnalysisParameter = new LCMSDataAnalysisParameter(IsAlignPeaklist);
                PeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = aLcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters();
                aPeakDetectionAndPickingParameters.setMassDetector(MenuBundle.getValue("EXACT_MASS"));
                aLcmsDataAnalysisParameter.setMzTolerance(.001);
                aPeakDetectionAndPickingParameters.setNoiseLevel(100);
                aPeakDetectionAndPickingParameters.setMinTimeSpan(0.3);
                aPeakDetectionAndPickingParameters.setMaxPeakDuration(3);
                aPeakDetectionAndPickingParameters.setIsotopeCharge(3);
                aPeakDetectionAndPickingParameters.setIsToSmooth(true);
                aLcmsDataAnalysisParameter.setSmoothFilterWidth(7);
                aPeakDetectionAndPickingParameters.setMinimumHeight(100.0);
                aPeakDetectionAndPickingParameters.setMinimumHeight_WRT_Base_Peak_Of_XIC(5);
                aPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(5);
                aPeakDetectionAndPickingParameters.setAdductRetentionTol(0.02);
                aPeakDetectionAndPickingParameters.setAdductMZTolerance(0.005);
                aPeakDetectionAndPickingParameters.setAdductMZToleranceUnit(MenuBundle.getValue("DA"));
                aPeakDetectionAndPickingParameters.setAdductRetentionAbsoluteValue(true);
                aPeakDetectionAndPickingParameters.setIsDeisotopePeaks(false);
                aPeakDetectionAndPickingParameters.setFTMSShoulderPeakFilter(false);
                aPeakDetectionAndPickingParameters.setIsToSmooth(true);

                aPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineChecked(true);
                aPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaChecked(true);

                //values
                aPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(50.0);
                aPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(3);

                //deconvoluteIsomersType
                aPeakDetectionAndPickingParameters.setDeconvoluteIsomersTypeSeleted(true);
                aPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));

                aLcmsDataAnalysisParameter.setPeakDetectionAndPickingParameters(aPeakDetectionAndPickingParameters);
                // Only reached when the file was absent, so an existing template is never
                // overwritten.
                ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(aTemplateFilePath));
                aOut.writeObject(aLcmsDataAnalysisParameter);
                aOut.flush();
                aOut.close();

            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
    }
	
    /**
     * Same steps with narrower peaks: noise level 1, minimum time span 0.05, maximum duration 0.7,
     * isotope charge 2, smoothing width 9, minimum height 300 and adduct retention tolerance
     * 0.033.
     */
    private void createABSciexTemplate(String theLCMSPeakDetectionFolderPath)
    {
        try
        {
            
            String aTemplateFilePath = theLCMSPeakDetectionFolderPath+FILE_SEPARATOR+FileBundle.getValue("AB_SCIEX_TEMPLATE")+MenuBundle.getValue("DAT_EXTENTION");              
            File aTemplateFile = new File(aTemplateFilePath);
            boolean IsAlignPeaklist = false;
            if(!aTemplateFile.exists())
            {
                // Creating default parameter file in the peak detection folder
                LCMSDataAnalysisParameter aLcmsDataAnalysisParameter = new LCMSDataAnalysisParameter(IsAlignPeaklist);
                PeakDetectionAndPickingParameters aPeakDetectionAndPickingParameters = aLcmsDataAnalysisParameter.getPeakDetectionAndPickingParameters();
                aPeakDetectionAndPickingParameters.setMassDetector(MenuBundle.getValue("EXACT_MASS"));
                aLcmsDataAnalysisParameter.setMzTolerance(.005);
                aPeakDetectionAndPickingParameters.setNoiseLevel(1);
                aPeakDetectionAndPickingParameters.setMinTimeSpan(0.05);
                aPeakDetectionAndPickingParameters.setMaxPeakDuration(0.7);
                aPeakDetectionAndPickingParameters.setIsotopeCharge(2);
                aPeakDetectionAndPickingParameters.setIsToSmooth(true);
                aLcmsDataAnalysisParameter.setSmoothFilterWidth(9);
                aPeakDetectionAndPickingParameters.setMinimumHeight(300);
                aPeakDetectionAndPickingParameters.setMinimumHeight_WRT_Base_Peak_Of_XIC(5);
                aPeakDetectionAndPickingParameters.setMaximumFoldDiffOfHighAndLowPeak(5);
                aPeakDetectionAndPickingParameters.setIsChrmatogramWithAdductSearch(false);
                aPeakDetectionAndPickingParameters.setAdductRetentionTol(0.033);
                aPeakDetectionAndPickingParameters.setAdductMZTolerance(0.005);
                aPeakDetectionAndPickingParameters.setAdductMZToleranceUnit(MenuBundle.getValue("DA"));
                aPeakDetectionAndPickingParameters.setAdductRetentionAbsoluteValue(true);
                aPeakDetectionAndPickingParameters.setIsDeisotopePeaks(false);
                aPeakDetectionAndPickingParameters.setFTMSShoulderPeakFilter(false);
                aPeakDetectionAndPickingParameters.setIsToSmooth(true);

                aPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineChecked(true);
                aPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaChecked(true);

                //values
                aPeakDetectionAndPickingParameters.setRemovePeakWithBaseLineValue(50.0);
                aPeakDetectionAndPickingParameters.setRemovePeakWithLocalMaximaValue(3);
                
                //deconvoluteIsomersType
                aPeakDetectionAndPickingParameters.setDeconvoluteIsomersTypeSeleted(true);
                aPeakDetectionAndPickingParameters.setDeconvoluteIsomersType(MenuBundle.getValue("LOCAL_MINIMA"));

               

                aLcmsDataAnalysisParameter.setPeakDetectionAndPickingParameters(aPeakDetectionAndPickingParameters);
                // As in the other helpers, a write failure is only printed, and initApplication
                // goes on to its next step.
                ObjectOutputStream aOut = new ObjectOutputStream(new FileOutputStream(aTemplateFilePath));
                aOut.writeObject(aLcmsDataAnalysisParameter);
                aOut.flush();
                aOut.close();

            }
        }
        catch(Exception theException)
        {
            theException.printStackTrace();
        }
    }
    
    
        /**
         * When isDisableExperimentalDatabase is true, sets each non-null parameter object to the
         * source-only database selection. Null arguments are skipped, and when the flag is false
         * both objects are left unchanged.
         */
        public static void updateSearchParametersForActivation(MSDataSearchParameters theMSDataSearchParameters, MSMSDataSearchParameters theMSMSDataSearchParameters)
    {
        if(isDisableExperimentalDatabase)
        {
            if(theMSDataSearchParameters != null)
                theMSDataSearchParameters.setSelectedDataBase(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
            if(theMSMSDataSearchParameters != null)
                theMSMSDataSearchParameters.setSelectedDataBase(MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"));
        }
    }

}
