package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSMSDataSearchResultsModel;
import com.braderen.product.data.MetaboliteQuantitationMSAndMSMSModel;
import com.braderen.product.data.MetaboliteQuantitationMSAndMSMSSearchResultsModel;
import com.braderen.product.data.MetaboliteQuantitationMSMSPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationMSPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationModel;
import com.braderen.product.data.MetaboliteQuantitationPeakListModel;
import com.braderen.product.data.MetaboliteQuantitationProfileModel;
import com.braderen.product.data.MetaboliteQuantitationSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisMSSearchResultsModel;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.data.SelectedMetaboliteInfoModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.ChromatogramChartParameters;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import java.awt.Component;
import java.awt.event.MouseMotionListener;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.plaf.basic.BasicInternalFrameUI;

/**
 * The internal frame which shows the view for one kind of tree node.
 */
public class SeqInternalFrame extends JInternalFrame
{
  /** The factor which determines the divider bar location in the divider of Split Pane. **/
	public static double DIVIDER_SIZE_FACTOR = 1.25;
	
  /**The version of the Data base on the server**/
  public static float SERVERDBVERSION = giveServerDBversion();
	
	/**
	 * Helps in remembering the selected row of the MSAnnotation Panel.
	 */
	private static int itsSelectedRow = 0;
	
	
	/**To remember this is the Profile view internal frame**/
	private final int PROFILE = 1;
	
	/**To remember this is the Data base search view internal frame**/
	private final int DATABASESEARCH = 2;
	
	/** To remember that it is a Metabolite quantitation node */
	private final int METABOLITEQUANTITATION = 3;
	
	/** To remember that it is a Processed data profile node */
	private final int PROCESSEDDATAPROFILE = 4;
	
	/** To remember that it is a LC MS Data Analysis node */
	private final int LCMSDATAANALYSIS = 5;
	
	/** To remember that it is a PC Data Analysis node */
	private final int PCADATAANALYSIS = 6;
	
	/**Profile tree Node**/
	private ProfileTreeNode itsProfileTreeNode = null;
	
	/**Data base search Node**/
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;
	
	/**Metabolite Quantitation**/
	private MetaboliteQuantitationTreeNode itsMetaboliteQuantitationTreeNode;
	
	/** LC MS Data Analysis tree node **/
	private LCMSDataAnalysisTreeNode itsLCMSDataAnalysisTreeNode;
	
	/** Differential Analysis tree node **/
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	
  /** The Processed data profile tree node **/
  private ProcessedDataProfileTreeNode itsProcessedDataProfileTreeNode;
  
	/**The Split pane which is the basic component in the frame**/
	private JSplitPane itsSplitPane;
	
	/** The Metabolite quantitation PeakList and Metabolite profile split pane */
	private JSplitPane itsMetaboliteQuantitationPeakListSplitPane;
	
	/** The Metabolite quantitation PeakList and MSMS Metabolite profile split pane */
  private JSplitPane itsMetaboliteQuantitationMSMSPeakListSplitPane;
  
  /** LCMS Data analysis PeakList and MS search results split pane */
  private JSplitPane itsPeakListSplitPane;
	
	/**
	 * The factor which determines the divider bar location in the divider of Split Pane.
   */
	private static final float DIVIDER_LOCATION_FACTOR_PEAKLIST_VIEW_TOP_SPLITPANE = 0.3F;
	
	/** The factor which determines the divider bar location of  Search Results split pane at the bottom

	 */
	private static final float DIVIDER_LOCATION_FACTOR_SEARCH_RESULTS_BOTTOM_SPLITPANE = 0.3F;
		
	/**
	 * The factor which determines the divider bar location of inner left panel of
	 * Search Results split pane at the bottom. The inner left panels are split as up and down (Results Panel and Peak list Panel). 
	 * The factor is used to determine the divider bar of the Split Pane holding this Up and Down panels. 
	 * The factor determines the vertical divider location.
	 */
	private static final float DIVIDER_LOCATION_FACTOR_SEARCH_RESULTS_INNER_LEFT_SPLITPANE = 0.3F;
	
	/**
	 * The factor which determines the divider bar location of inner left panel of
	 * Search Results split pane at the bottom. The inner left panels are split as up and down (Results Panel and Peak list Panel). 
	 * The factor is used to determine the divider bar of the Split Pane holding this Up and Down panels. 
	 * The factor determines the vertical divider location.
	 */
	private static final float DIVIDER_LOCATION_FACTOR_METABOLITE_INFO_INNER_LEFT_SPLITPANE = 0.32F;
	
	/**To have the frame specific top frame components**/
	private TopFrame itsTopFrame;
	 
	/**The ms profile panel**/
	private MSProfilePanel itsMSProfilePanel;
	
	/**The ms data search results panel**/
	private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
	
	/**The model for the data search results panel**/
	private MSDataSearchResultsModel itsMSDataSearchResultsModel;
	
	/**The ms annotation panel**/
	private MSAnnotationPanel itsMSAnnotationPanel;
	
	/**The ms profile panel for the annotation**/
	private MSAnnotationProfilePanel itsMSAnnotationProfilePanel;
	
	/**The ms search results panel**/
	private MSMSDataSearchResultsPanel itsMSMSDataSearchResultsPanel;
	
	/**The model for the ms search results panel**/
	private MSMSDataSearchResultsModel itsMSMSDataSearchResultsModel;
	
	/**The ms annotation panel for the ms results panel**/
	private MSMSAnnotationPanel itsMSMSAnnotationPanel;
	
	/**The metabolite information panel**/
	private MetaboliteInfoPanel itsMetaboliteInfoPanel;
	
	/**The Selected metabolite info model**/
	private SelectedMetaboliteInfoModel itsSelectedMetaboliteInfoModel;
	
	/**The data base search results panel**/
	private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;
	
	/**The data base search results model**/
	private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;
	
	/**The metabolite quantitation profile panel**/
	private MetaboliteQuantitationProfilePanel itsMetaboliteQuantitationProfilePanel;
	
	/**The model of metabolite quantitation profile**/
	private MetaboliteQuantitationProfileModel itsMetaboliteQuantitationProfileModel;
	
	/** The Processed data profile panel */
	private ProcessedDataProfilePanel itsProcessedDataProfilePanel;
  
  /** The model of Processed data profile table */
  private PDefaultTableModel itsProcessedDataProfileModel;
	
	/** The Metabolite Quantitation search results table panel */
	private MetaboliteQuantitationSearchResultsPanel itsMetaboliteQuantitationSearchResultsPanel;
	
	/** The model for Metabolite Quantitation search results table */
	private MetaboliteQuantitationSearchResultsModel itsMetaboliteQuantitationSearchResultsModel;
	
	/**The metabolite quantitation model for the ms results**/
	private MetaboliteQuantitationMSAndMSMSSearchResultsModel itsMetaboliteQuantitationMSAndMSMSSearchResultsModel;

  /** The Metabolite quantitation peak list panel **/
  private MetaboliteQuantitationPeakListPanel itsMetaboliteQuantitationPeakListPanel;
  
  /** The Metabolite quantitation peak list model **/
  private MetaboliteQuantitationPeakListModel itsMetaboliteQuantitationPeakListModel;

  /** The Metabolite quantitation MS peak list panel **/
  private MetaboliteQuantitationMSPeakListPanel itsMetaboliteQuantitationMSPeakListPanel;
  
  /** The Metabolite quantitation MS peak list model **/
  private MetaboliteQuantitationMSPeakListModel itsMetaboliteQuantitationMSPeakListModel;  
  
  /** The Metabolite quantitation MSMS peak list panel **/
  private MetaboliteQuantitationMSMSPeakListPanel itsMetaboliteQuantitationMSMSPeakListPanel;
  
  /** The Metabolite quantitation MSMS peak list model **/
  private MetaboliteQuantitationMSMSPeakListModel itsMetaboliteQuantitationMSMSPeakListModel;
  
	/** The Metabolite quantitation panel **/
	private MetaboliteQuantitationPanel itsMetaboliteQuantitationPanel;

	/** The Metabolite quantitation model **/
	private MetaboliteQuantitationModel itsMetaboliteQuantitationModel;

	/** The Metabolite quantitation MS and MSMS results panel **/
	private MetaboliteQuantitationMSAndMSMSPanel itsMetaboliteQuantitationMSAndMSMSPanel;
	
	/** The Metabolite quantitation MS and MSMS results model **/
	private MetaboliteQuantitationMSAndMSMSModel itsMetaboliteQuantitationMSAndMSMSModel;
	
	/** The LC MS Data Analysis Peak list panel **/
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	
	/** The LC MS Data Analysis Profile panel **/
	private LCMSDataAnalysisProfilePanel itsLCMSDataAnalysisProfilePanel;
	
	/** The model of LC MS Data Analysis Profile table **/
	private PDefaultTableModel itsLCMSDataAnalysisProfileModel;

	/** The Differential Analysis PCData Peak list panel ( PCA Peak list) **/
	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;

	/** The PCA Data Analysis search results panel **/
	private PCADataAnalysisSearchResultsPanel itsPCADataAnalysisSearchResultsPanel;
	
	/** The model for PCA Data Analysis search results panel **/
	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;

	/** The Differential Analysis PCData Profile panel ( PCA Profile) **/
	private PCADataAnalysisProfilePanel itsPCADataAnalysisProfilePanel;
	
	/** The model of Differential Analysis PCData Profile panel ( PCA Profile) **/
	private PDefaultTableModel itsPCADataAnalysisProfileModel;

	/** The PCA Data Analysis MS search results panel **/
	private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel;
	
	/** The model for PCA Data Analysis MS search results panel **/
	private PCADataAnalysisMSSearchResultsModel itsPCADataAnalysisMSSearchResultsModel;
	
	/** The PCA Data Analysis MS/MS search results panel **/
	private PCADataAnalysisMSMSSearchResultsPanel itsPCADataAnalysisMSMSSearchResultsPanel;
	
	/** The model for PCA Data Analysis MS/MS search results panel **/
	private PCADataAnalysisMSMSSearchResultsModel itsPCADataAnalysisMSMSSearchResultsModel;
	
	/** The LC MS Data Analysis MS search results panel **/
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
	
	/** The model for LC MS Data Analysis MS search results panel **/
	private LCMSDataAnalysisMSSearchResultsModel itsLCMSDataAnalysisMSSearchResultsModel;
	
	/** The LC MS Data Analysis MS/MS search results panel **/
	private LCMSDataAnalysisMSMSSearchResultsPanel itsLCMSDataAnalysisMSMSSearchResultsPanel;
	
	/** The model for LC MS Data Analysis MS/MS search results panel **/
	private LCMSDataAnalysisMSMSSearchResultsModel itsLCMSDataAnalysisMSMSSearchResultsModel;

	/** The LC MS Data Analysis search results panel **/
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	
	/** The model for LC MS Data Analysis search results panel **/
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	
	/** The button to activate the MetaboliteStructurePanel **/
	private JButton itsShowMetaboliteStructureButton;
	
	/**The button to activate the MetaboliteFragmentsGeneratorPanel **/
	private JButton itsShowMetaboliteFragmentsButton;
	
	
	private int itsPreviousSelectedIndex = 0;
	
	/**
	 * Once a constructor has run, this holds one of PROFILE through PCADATAANALYSIS (1 to 6). The
	 * starting value 0 stands for no frame kind.
	 */
	private int itsType = 0;
	
	/**
	 * The selected metabolite no in the direct single metabolite search
	 */
	private int itsSelectedMetaboliteNo = -1;
	
	/** The sequence internal frame tabbed pane which holds the panels for Profile Data Analysis, Methabolite Quantification Search Results and others */
	private JTabbedPane itsTabbedPane = new JTabbedPane();
	
	/** The tabbed pane to have peak list and search results for PeakList search
	 kind of viewing */
	private JTabbedPane itsPeakListSearchResultsTabbedPane;
	
	/** The chart panel to display the Chromatogram for Peak List search kind of viewing */
	private ChromatogramChartPanel itsPeakListChromatogramChartPanel;
	
	/** The ChromatogramChartParameters object required to create a Chromatogram **/
	private ChromatogramChartParameters itsChromatogramChartParameters = null;
	
	/** The panal to show score and loading Scores for PCA Analysis
	 Shows values in the Table */
	private DiffAnalysisPCDataScoreTblPanel itsDiffAnalysisPCDataScoreTblPanel;
	
	/** The panal to show score and loading Loading for PCA Analysis
	 Shows values in the Table */
	private DiffAnalysisPCDataLoadingTblPanel itsDiffAnalysisPCDataLoadingTblPanel;
	
	/** The panal to show Scores and Loading  for PC Analysis
	 Shows Graphs PCA1Vs PCA2 Graphs */
	private DiffAnalysisPCDataPlotsPanel itsDiffAnalysisPCDataPlotsPanel;

	/** The PCA data viewer PeakList panel */
	private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;

	/** The Differential Analysis results panel to have Search Results and Oganism vs Response **/
	private DiffAnalysisPCDataSearchResulsPanel itsDiffAnalysisPCDataSearchResulsPanel;
	
	/** The Differential Analysis results panel Search Results  **/
	private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
	
	/** The split pane of the Differential Analysis search results tab */
	private JSplitPane itsPCDataSearchResultsTabSplitPane;
	
  /** The MSAnnotation panel in the Differential Analysis SearchResults tab **/
	private MSAnnotationPanel itsPCDataTabMSAnnotationPanel;
	
	/**
	 * The MS/MS annotation panel of the Differential Analysis search results tab, kept apart from
	 * itsMSMSAnnotationPanel.
	 */
	private MSMSAnnotationPanel itsPCDataTabMSMSAnnotationPanel;

	/**
	 * The metabolite information panel of the Differential Analysis search results tab, kept apart
	 * from itsMetaboliteInfoPanel.
	 */
	private MetaboliteInfoPanel itsPCDataTabMetaboliteInfoPanel;
	
  /**
   * The selected metabolite info model backing itsPCDataTabMetaboliteInfoPanel, kept apart from
   * itsSelectedMetaboliteInfoModel.
   */
  private SelectedMetaboliteInfoModel itsPCDataTabSelectedMetaboliteInfoModel;

	/**The variable Helps in remembering the selected row of the MSAnnotation Panel in the MetaboliteQuantitation Tab**/
	private int itsPCDataTabPreviousSelectedIndex = 0;
	
	/** The Difffential analysis  panel to have Organism vs Reponse **/
	private DiffAnalysisPCDataResponseTblPanel itsDiffAnalysisPCDataResponseTblPanel;
	
	/**
	 * Every constructor except the diff-profile one sets this to null.
	 */
	private Vector itsProfileDataVector = null;
	
	/**indicate the status of the SearchResultsModel, updated or not**/
    private boolean itsIsSearchResultsModelUpdated;
    
    /**indicate the status of the MSSearchResultsModel is updated by MSMSSearchResultsModel or MSSearchResultsModel is updated by MSMSSearchResultsModel**/
    private boolean itsIsMSSearchResultsModelUpdatedByManager;	

	/** The Generate Report button **/
	private JButton itsGenerateReportButton;

  /**
   * Set by the LC MS Data Analysis constructor; the other constructors leave it null.
   */
  private PeakList itsPeakList = null;
	
	/** To know whether the PCA Data Analysis is viewing the score and loading tables */
	private boolean isViewScoreAndLoading = false;

	/** To know whether the PCA Data Analysis is viewing the plots */
	private boolean isViewPlots = false;
	
	/** To know whether the PCA Data Analysis Search Results is viewing PC Data Peak List */
	private boolean isViewPCADataPeaklist = false;

	/** To know whether the LCMS Data Analysis Search Results is viewing Aligned PC Data Peak List */
	private boolean isViewAlignedPeaklist = false;
	
  /** To know whether the normalized data peak list is viewed **/
  private boolean isViewNormalizedData = false;
	
  private JButton itsViewTICButton;
  
	private boolean isToUpdateDiffAnalysisPCDataSearchResultsTable = true;
	
	private boolean isToUpdateDiffAnalysisPCDataPeaklistTable = true;
	
	/** Only used in MSAnnotation tab 
	 * If Max Energy is >=3 , then itsMaxEnergyFragmentNoforAnnotation take the fragmentNo attached to that energy's minlevel species ID **/				
	private int itsMaxEnergyFragmentNoforAnnotation = -1;
	
	/**
	 * Information to check whether the fragments for a metabolite are searched
	 * 
	 * itsFragmentNoListSearchedForMetaboliteNo will have Metabolite nos of all metabolites for which fragment nos are searched
	 */
	private Set<Integer> itsFragmentNoListSearchedForMetaboliteNo = new HashSet<Integer>(); 
	
	/** To know whether the peak list panel is being scrolled */
	private boolean isPeaklistPanelScroll = false;
	
	/** To know whether the search results panel is being scrolled */
	private boolean isSearchResultsPanelScroll = false;
	
	/** The cid selected in the LCMS data analysis search results */
	private int lcmsDataAnalysisSearchResultsCid = -1;
	
	/** The cid selected in the LCMS data analysis peak list */
	private int lcmsDataAnalysisPeaklistCid = -1;
	
	/** By defaulr for LCMS data analysis, pcs will be displayed coz peaks which dont have isotopic information will be seen using pcs */
	private boolean isSelectedPeakListTable = true;
	
	/** Information regarding the parent type. 
	 * for pca-> PCAData List
	 * for lcms -> LCMS data analysis
	 */
	public String peakListParentType = "";
	
	/**
	 * To create the fram which displays single profile
	 * @param theProfileTreeNode
	 * @param theTopFrame
	 */
	public SeqInternalFrame(ProfileTreeNode theProfileTreeNode, TopFrame theTopFrame)
	{
		// itsType must be set before setFrameProperties, which picks the frame icon by switching
		// on it. Left at 0 it would match no case and the frame icon would stay null.
		itsType = PROFILE;
		itsTopFrame = theTopFrame;
		itsProfileTreeNode = theProfileTreeNode;
		// The tree node is dereferenced for the title, so passing null throws a
		// NullPointerException before any frame setup.
		setTitle(itsProfileTreeNode.getProfileName());
		setFrameProperties();
		// Null here marks the single-profile view, as opposed to the diff-profile constructor
		// below.
		itsProfileDataVector = null;
		initGUI();
		// Every constructor ends by showing the frame, so callers receive an already visible
		// frame.
		setVisible(true);
	}
	
	/**
	 * To create the frame which displays the diff profiles
	 * @param theProfileTreeNode
	 * @param theTopFrame
	 * @param theProfileDataVector
	 */
	public SeqInternalFrame(ProfileTreeNode theProfileTreeNode,
							TopFrame theTopFrame,
							Vector theProfileDataVector)
	{
		itsType = PROFILE;
		itsTopFrame = theTopFrame;
		itsProfileTreeNode = theProfileTreeNode;
		setTitle(itsProfileTreeNode.getProfileName());
		setFrameProperties();
		// Unlike every other constructor, this one keeps the given vector, and it is stored before
		// initGUI runs. A non-null itsProfileDataVector therefore marks the diff-profile view.
		itsProfileDataVector = theProfileDataVector;
		initGUI();
		setVisible(true);
	}
	
	/**
	 * To create the frame which diplays the data base results
	 * @param theDataBaseSearchTreeNode
	 * @param theTopFrame
	 */
	public SeqInternalFrame(DataBaseSearchTreeNode theDataBaseSearchTreeNode,
							TopFrame theTopFrame)
	{
		itsType = DATABASESEARCH;
		itsTopFrame = theTopFrame;
		itsDataBaseSearchTreeNode = theDataBaseSearchTreeNode;
		// The tree node must not be null, since its name is read here for the title.
		setTitle(itsDataBaseSearchTreeNode.getDataBaseSearchName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	/**
	 * Sequence internal frame constructor for displaying Metabolite quantitation tree node
	 * 
	 * @param theMetaboliteQuantitationTreeNode
	 * @param theTopFrame
	 */
	public SeqInternalFrame(MetaboliteQuantitationTreeNode theMetaboliteQuantitationTreeNode,
							TopFrame theTopFrame)
	{
		itsType = METABOLITEQUANTITATION;
		itsTopFrame = theTopFrame;
		itsMetaboliteQuantitationTreeNode = theMetaboliteQuantitationTreeNode;
		setTitle(theMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}
	
	/**
	 * Sequence internal frame constructor for displaying Processed data profile tree node
   * 
	 * @param theProcessedDataProfileTreeNode 
	 * @param theTopFrame
	 */
	public SeqInternalFrame( ProcessedDataProfileTreeNode theProcessedDataProfileTreeNode, TopFrame theTopFrame)
	{
		itsType = PROCESSEDDATAPROFILE;
		itsTopFrame = theTopFrame;
		itsProcessedDataProfileTreeNode = theProcessedDataProfileTreeNode;
		setTitle(theProcessedDataProfileTreeNode.getProcessedDataProfileName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
	}

	/**
	 * Sequence internal frame constructor for displaying LC MS Data analysis tree node
	 * 
	 * @param theLCMSDataAnalysisTreeNode LC MS Data analysis tree node 
	 * @param theTopFrame
	 * @param thePeakList
	 */
	public SeqInternalFrame(LCMSDataAnalysisTreeNode theLCMSDataAnalysisTreeNode,
			TopFrame theTopFrame, PeakList thePeakList)
	{
		itsType = LCMSDATAANALYSIS;
		itsTopFrame = theTopFrame;
		itsLCMSDataAnalysisTreeNode =  theLCMSDataAnalysisTreeNode;
		setTitle(itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUI();
		setVisible(true);
		// The peak list is assigned after initGUI and setVisible have already run.
		itsPeakList = thePeakList;
	}
	
	/**
	 * Sequence internal frame constructor for displaying Differential analysis tree node
	 * 
	 * @param theDiffAnalysisTreeNode Differential analysis tree node 
	 * @param theTopFrame
	 */
	public SeqInternalFrame(DifferentialAnalysisTreeNode theDiffAnalysisTreeNode,
			TopFrame theTopFrame)
	{
		// This is the only frame kind whose view is built by initGUIForPCA instead of initGUI.
		itsType = PCADATAANALYSIS;
		itsTopFrame = theTopFrame;
		itsDiffAnalysisTreeNode =  theDiffAnalysisTreeNode;
		setTitle(itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeName());
		setFrameProperties();
		itsProfileDataVector = null;
		initGUIForPCA();
		setVisible(true);
	}
	
	
	/**
	 *set the properties of the Internal frame
	 */
	public void setFrameProperties()
	{
	    // Resizing stays enabled even though dragging by the title bar is removed below.
	    setResizable(true);
		
		// Removing the title bar's mouse motion listeners keeps the frame from being dragged
		Component northPane = ((BasicInternalFrameUI) this.getUI()).getNorthPane();
        // getListeners hands back an array, so removing listeners in the loop below does not
        // change what is being iterated.
        MouseMotionListener[] actions = northPane.getListeners(MouseMotionListener.class);
        
        for (int i = 0; i < actions.length; i++) 
        {
          northPane.removeMouseMotionListener(actions[i]);
        }
        
		ClassLoader imageLoader = this.getClass().getClassLoader();
		Icon icon = null;
		// Only the six type constants have a case. Any other itsType, including the initial 0,
		// reaches setFrameIcon with icon still null.
		switch(itsType)
		{
			case PROFILE :
			{
				 // The path is resolved by the class loader from the class path root, not relative
				 // to this package. getResource returns null when the image is not found there.
				 icon = new ImageIcon(imageLoader.getResource("images/MSSearchFrame.gif"));
				break;
			}
			case DATABASESEARCH :
			{
				icon = new ImageIcon(imageLoader.getResource("images/DataBaseSearchFrame.gif"));
				break;
			}
			case METABOLITEQUANTITATION :
			{
				icon = new ImageIcon(imageLoader.getResource("images/Metabolite_Quantitation.gif"));
				break;
			}
			// Uses the same image as METABOLITEQUANTITATION.
			case PROCESSEDDATAPROFILE :
			{
				icon = new ImageIcon(imageLoader.getResource("images/Metabolite_Quantitation.gif"));
				break;
			}
			// Uses the same image as PROFILE.
			case LCMSDATAANALYSIS :
			{
				 icon = new ImageIcon(imageLoader.getResource("images/MSSearchFrame.gif"));
				break;
			}
			case PCADATAANALYSIS :
			{
				icon = new ImageIcon(imageLoader.getResource("images/PCA.gif"));
				break;
			}
		}
		setFrameIcon(icon);
		imageLoader = null;
	}
	
}
