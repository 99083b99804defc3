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
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.MSProfileModule;
import java.awt.BorderLayout;
import java.util.List;
import javax.swing.JOptionPane;
import com.braderen.product.data.FileBundle;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import com.braderen.simmet.manager.ConnectionManager;
import java.awt.Cursor;
import javax.swing.SwingUtilities;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import java.util.Iterator;
import java.util.Map;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.product.data.HeaderUnitModel;
import javax.swing.tree.DefaultMutableTreeNode;
import com.braderen.simmet.data.ProfileDetails;
import java.text.DecimalFormat;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import java.awt.Color;
import java.awt.Font;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.tree.TreePath;
import java.awt.event.KeyAdapter;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.table.TableModel;
import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.PCALoadingPlotData;
import com.braderen.simmet.data.PCAScorePlotData;
import com.braderen.simmet.data.PCASearchResultData;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import org.jfree.braderen.data.PCAResponseCurveData;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.manager.FragmentManager;
import java.util.HashMap;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import java.sql.ResultSet;
import javax.swing.table.TableColumn;
import java.util.TreeSet;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import java.lang.reflect.InvocationTargetException;
import com.braderen.simmet.data.ChromatogramChartInfo;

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
	
	/**
	 * Index of the last tab accepted by the listener. Tab changes that are refused select this
	 * index again, so it must be updated each time a tab change is accepted.
	 */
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
	/**
	 * Re-entry guards for the differential analysis branch. Each is cleared only around the
	 * setRowSelectionInterval call that selects a row in the opposite table. A call reaching this
	 * method during that selection skips the block that would select back.
	 */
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

    /**
     * Builds the tabs for a profile, database search, processed profile or LC/MS analysis node.
     * The first non-null node wins, checked in that order. itsType values other than 1, 2, 4 and 5
     * add no tabs, but the empty tabbed pane is still placed in the centre.
     */
    private void initGUI() {

        boolean isToDrawPlots = true;

         int aMSLevel = 1;

        // Stays -1 unless a profile or LC/MS analysis node is open.
        int aProfileNo = -1;
        int aMZListSize = 0;

        // profile opened
        if (itsProfileTreeNode != null) {

            if(itsProfileTreeNode.getDefaultParamObj() != null)
                aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();

                // This line runs whether or not a parameter object exists; only the MS level
                // assignment above it is guarded.
                aProfileNo = itsProfileTreeNode.getProfileNumber();

            // MS levels 0 and 1 are both treated as plain MS, and any other level as MS/MS. The
            // level stays 1 when the node has no parameter object.
            if (aMSLevel != 1  && aMSLevel != 0) { // for MS/MS
                aMZListSize = addMSMSDataSearchPanelsToSplitPane();
            } else {
                aMZListSize = addMSDataSearchPanelsToSplitPane();
            }

            //DataBase Search
        } else if (itsDataBaseSearchTreeNode != null) {
            addDataBaseSearchPanelToSplitPane();

            //Processed Data Profile
        } else if (itsProcessedDataProfileTreeNode != null) {
            addProcessedDataProfilePanelToSplitPane();

            // LC/MS Data Analysis opened
        } else if (itsLCMSDataAnalysisTreeNode != null) {
            aProfileNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
            if (itsLCMSDataAnalysisTreeNode.getDefaultParamObj() != null)
                aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();
            if (aMSLevel != 1 && aMSLevel != 0) {
                addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane();

            } else {
                addLCMSDataAnalysisSearchPanelToSplitPane();
            }


        }
        // Types 1 and 5 read aProfileNo, so they depend on one of the branches above having set
        // it.
        switch (itsType) {

            case 1: {

                // Registered before any tab is added, because adding the first tab to an empty
                // JTabbedPane changes the selection from -1 to 0 and fires a ChangeEvent that this
                // listener must also see.
                itsTabbedPane.addChangeListener(new TabbedPaneListener());
                // get profile type
                List aProfileTypeFileTypeList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNo);

                // The list must hold the numeric profile type at index 0 and the file type at
                // index 1. A non-numeric first entry makes parseInt throw NumberFormatException.
                int aProfileType = Integer.parseInt(aProfileTypeFileTypeList.get(0).toString());

                String aFileType =  aProfileTypeFileTypeList.get(1).toString();
                aProfileTypeFileTypeList = null;

                if (aMSLevel != 1 && aMSLevel != 0) {
                    // for MSMS
                    if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                          itsTabbedPane.addTab(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"), itsMSProfilePanel);
                    } else {
                        itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsMSProfilePanel);
                    }

                } else {
                   if (aProfileType == 14 && aFileType.equals(MenuBundle.getValue("AVERAGE_FILES"))) {
                        itsTabbedPane.addTab(MenuBundle.getValue("AVERAGED_MS_PROFILE"), itsMSProfilePanel);
                    } else {
                         itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsMSProfilePanel);
                    }
                }
                itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);

                if (aMSLevel != 1 && aMSLevel != 0) {
                    itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), itsMSMSAnnotationPanel);
                } else {
                    itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationProfilePanel);
                }

                if (aMZListSize == 0) {// no search performed.
                    // Indices 0, 1 and 2 are the profile, search result and annotation tabs, in
                    // the order they were added above, so reordering those addTab calls changes
                    // which tabs get disabled. aMZListSize is still 0 here for every node other
                    // than a profile node.
                    itsTabbedPane.setEnabledAt(0, false);
                    itsTabbedPane.setEnabledAt(1, false);
                    itsTabbedPane.setEnabledAt(2, false);
                }

                if(aMSLevel != 1 && aMSLevel != 0){
                    if (    itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8) != null) {
                        // Index 1 is the search result tab, so an existing MS/MS search opens on
                        // its results rather than on the profile.
                        itsTabbedPane.setSelectedIndex(1);
                    }
                }


                break;
            }
            case 2: {
                itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                break;
            }

            case 4: {
                itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsSplitPane);
                break;
            }

            case 5: {
                int aParentProfileNo = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aProfileNo);

                itsTabbedPane.addChangeListener(new TabbedPaneListener());


                // A parent profile number of 0 gives a single peak list tab. Otherwise the tabs
                // hold the profile, the search results and the annotation of one peak.
                if (aParentProfileNo == 0) {// this is a profile node
                    itsPeakListSearchResultsTabbedPane.addChangeListener(new PeakListResultsTabbedPaneListener());

                        // With no constraints, JSplitPane places the first added component on the
                        // left or top and the second on the right or bottom, so the peak list must
                        // be added before the search results.
                        itsPeakListSplitPane.add(itsLCMSDataAnalysisPeakListPanel);
                        itsPeakListSplitPane.setDividerSize(7);
                        itsPeakListSplitPane.add(itsSplitPane);
                        itsPeakListSplitPane.setOneTouchExpandable(true);
                        itsTabbedPane.addTab(MenuBundle.getValue("PEAK_LIST"), itsPeakListSplitPane);

                } else {
                    if (aMSLevel != 1 && aMSLevel != 0) {

                        itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsLCMSDataAnalysisProfilePanel);
                        itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                        itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), itsMSMSAnnotationPanel);

                        if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(), 8) != null){
                            itsTabbedPane.setSelectedIndex(1);
                        }

                    } else {

                        itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsLCMSDataAnalysisProfilePanel);
                        itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                        itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationPanel);
                    }
                }
                break;

            }
        }
        // Set after the tabs are built. The optional warning goes to the north and the tabs to the
        // centre.
        getContentPane().setLayout(new BorderLayout(0, 0));

        if (giveOlderVersionWarning()) {
            getContentPane().add(getWarningPanel(), BorderLayout.NORTH);
        }
        getContentPane().add(itsTabbedPane, BorderLayout.CENTER);

    }

    /**
     * Builds the PCA view for a differential analysis node. It does nothing unless itsType is 6.
     */
    private void initGUIForPCA() {

        if (!(itsDiffAnalysisTreeNode != null && itsType == 6)) return;
        // check if view score and loading or plot or PCA date Peaklist

        if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_LOADING_SCORE"))) {
            isViewScoreAndLoading = true;
        } else if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_PLOTS"))) {
            isViewPlots = true;
        } else if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
            isViewPCADataPeaklist = true;
        } else if (itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_NORMALIZED_DATA"))) {
            isViewNormalizedData = true;
        } else{
            isViewAlignedPeaklist = true;
        }

        int aPCASearchNodeNo = -1;
        // Only a data peak list of profile type 19 is looked up by its PCA profile number. Every
        // other PCA node uses its parent profile number.
        if (itsDiffAnalysisTreeNode.getProfileType() == 19 && itsDiffAnalysisTreeNode.getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
            aPCASearchNodeNo = itsDiffAnalysisTreeNode.getPCAProfileNo(); // PCA Search Node No.
        }else{
            aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();
        }

        int aPCAID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCASearchNodeNo);

        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCASearchNodeNo, 17);

        int aAlignedPeaklsitID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);


        int aAlignedPeakListProfileID =itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);

        // From here on the search parameter must be non-null, since it is read directly.
        boolean isOnlyNormalizationPerformed =aDifferentialAnalysisPCAParameter.isOnlyNormalizationPerformed();

        // only normalization performed
        if(isOnlyNormalizationPerformed){
            isViewScoreAndLoading = false;
            isViewPCADataPeaklist = false;
            isViewPlots =false;
        }

        if (isViewScoreAndLoading) {
            PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);

            if (aPCALoadingAndScoreResultsData== null) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                // Returning here skips the layout below, so the frame keeps an empty content pane.
                return;
            }


            // create Score and loading Table Panel.
            addScoreAndLoadingPanelToSplitPane(aPCASearchNodeNo,aPCAID, aDifferentialAnalysisPCAParameter, aAlignedPeakListProfileID);
        }


        if (isViewPCADataPeaklist) {

            // create PCA data peak list panel.
            addPCDataPeaklistPanelToSplitPane(aPCASearchNodeNo,aPCAID, aDifferentialAnalysisPCAParameter, aAlignedPeaklsitID, aAlignedPeakListProfileID);
        }


        if (isViewNormalizedData) {

            boolean isNormalizationPerformed = false;
            // The normalized data panel is always built, but its tab is added only when at least
            // one of the four processing options was used.
            if(aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter() != null && (aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isNormalization()
                    || aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isCenteringOrScaling() || aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isTransformation()
                    || aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().isRatioResponse()
            )){
                isNormalizationPerformed = true;
            }
            // create Normalized Data Panel.
            addNormalizedDataPanelToSplitPane(aPCASearchNodeNo, aPCAID, aDifferentialAnalysisPCAParameter);

            // check if normalization performed, add tab for it
            if(isNormalizationPerformed){
                itsTabbedPane.addTab(MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"), itsDiffAnalysisPCDataResponseTblPanel);
            }
        }

        if (isViewScoreAndLoading) {
            // add tabs
            itsTabbedPane.addChangeListener(new PCDataTabbedPaneListener());
            itsTabbedPane.addTab(MenuBundle.getValue("PCA_SCORE_TAB"), itsDiffAnalysisPCDataScoreTblPanel);
            itsTabbedPane.addTab(MenuBundle.getValue("PCA_LOADING_TAB"), itsDiffAnalysisPCDataLoadingTblPanel);
        }
        if (isViewPlots) {
                // add tabs
            itsTabbedPane.addTab(MenuBundle.getValue("PCA_PLOT_TAB_TITLE"), itsDiffAnalysisPCDataPlotsPanel);
        }
        if (isViewPCADataPeaklist) {
            int aMSLevel = 1;
            if(itsDiffAnalysisTreeNode.getDefaultParamObj() != null)
                aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();

            //Check if PCA data Peaklist or Aligned peaklist

            if (itsDiffAnalysisTreeNode.getProfileType() == 18) {
                itsPeakListSearchResultsTabbedPane.addChangeListener(new PeakListResultsTabbedPaneListener());
                // The add order decides the sides: the PCA peak list goes on the left or top, and
                // the search results go on the right or bottom.
                itsPeakListSplitPane.add(itsDiffAnalysisPCDataPCAPeaklistPanel);

                itsPeakListSplitPane.add(itsSplitPane);
                itsPeakListSplitPane.setOneTouchExpandable(true);
                itsTabbedPane.addTab(MenuBundle.getValue("PCA_PEAKLIST_TAB"), itsPeakListSplitPane);

            } else if (itsDiffAnalysisTreeNode.getProfileType() == 19) {
                // add tabs
                itsTabbedPane.addChangeListener(new TabbedPaneListener());
                if (aMSLevel != 1 && aMSLevel != 0) {

                    itsTabbedPane.addTab(MenuBundle.getValue("MS/MS_PROFILE"), itsPCADataAnalysisProfilePanel);
                    itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                    itsTabbedPane.addTab(MenuBundle.getValue("MSMS_ANNOTATION"), itsMSMSAnnotationPanel);


                    if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(), 8) != null){
                        itsTabbedPane.setSelectedIndex(1);
                    }
                } else {

                    itsTabbedPane.addTab(MenuBundle.getValue("MS_PROFILE"), itsPCADataAnalysisProfilePanel);
                    itsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"), itsSplitPane);
                    itsTabbedPane.addTab(MenuBundle.getValue("MS_ANNOTATION"), itsMSAnnotationPanel);

                }


            }

        }


        // Runs only while the plots panel does not exist yet, and needs PCA results before
        // showPCA_PlotTab can build it.
        if (isViewPlots && itsDiffAnalysisPCDataPlotsPanel == null) {

            PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);
            if (aPCALoadingAndScoreResultsData== null) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_DATA_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            }

            showPCA_PlotTab();
        }


        getContentPane().setLayout(new BorderLayout(0, 0));

        if (giveOlderVersionWarning()) {
            getContentPane().add(getWarningPanel(), BorderLayout.NORTH);
        }

        // In the plots view the plots panel fills the centre by itself instead of the tabbed pane.
        // If it is still null, the centre stays empty.
        if (isViewPlots) {
            if (itsDiffAnalysisPCDataPlotsPanel != null)
                getContentPane().add(itsDiffAnalysisPCDataPlotsPanel, BorderLayout.CENTER);
        }else{
            getContentPane().add(itsTabbedPane, BorderLayout.CENTER);
        }
    }
		
		/**
		 * Description: get the MS data search result data table
		 * panel and add it to the split pane
		 * @param 	None
		 * @return 	number of m/z values in the m/z list
		 */
		private int addMSDataSearchPanelsToSplitPane()
		{			
			//First get the profile Number
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
			
			//get the profile data aMSProfileDataList
			List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			
			itsMSDataSearchResultsModel=new MSDataSearchResultsModel(null,getMSDataSearchColNameVector("",aProfileNumber));
		    itsMSDataSearchResultsPanel= new MSDataSearchResultsPanel(itsMSDataSearchResultsModel,itsTopFrame);
	        itsMSProfilePanel= new MSProfilePanel(aMSProfileDataList, aProfileNumber, itsTopFrame,itsProfileDataVector);
			
	        //get no of mz in mz list
	        List aMZList = (ArrayList) aMSProfileDataList.get(0);
	        int aMZListSize= aMZList.size();
	        aMZList =null;
	        
	        //set the table selection listener to set the metabolite info
			MSDataSearchTableSelectionListener aMSProfileListener = new MSDataSearchTableSelectionListener();
			// The profile table and the search results table each get their own instance of the
			// same listener class.
			itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSProfileListener);			
			
			//set the table selection listener to set the metabolite info
			MSDataSearchTableSelectionListener aMSSearchResultsListener = new MSDataSearchTableSelectionListener();
			itsMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSSearchResultsListener);
						
			//create the splitpane
			itsSplitPane		 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);
		    // The first component added to a JSplitPane goes on top and the second goes below, so
		    // this order sets which panel is the upper one.
		    itsSplitPane.add(itsMSDataSearchResultsPanel);
			

			//create the side panel and add that to the bottom panels
		    //get the selected metabolite no and max width of corresponding column tiltes to set height of metaboliteInfoPanel
			int aSelectedMetaboliteNo=0;
			int aMaxMetaboliteInfoColWidth=0;
		    // Covers both a null and an empty data vector; either one leaves the metabolite number
		    // at 0.
		    if(itsMSDataSearchResultsModel.getDataVector()!=null && itsMSDataSearchResultsModel.getDataVector().size()!=0)
		    {
		    	
		    	MSProfileModule aProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
				//get the file type for that profile
				List aProfileTypeInfoList = aProfileModule.getProfileTypeInfoList(aProfileNumber);
				String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		    	
		    	// For MSE files the metabolite number is in column 10 of the first result row; for
		    	// every other file type it is in column 8. The file type is element 1 of the
		    	// profile type list, trimmed before the compare.
		    	if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
		    		aSelectedMetaboliteNo = ( (Integer) (itsMSDataSearchResultsModel.getValueAt(0,10))).intValue() ;
		    	else
		    		aSelectedMetaboliteNo = ( (Integer) (itsMSDataSearchResultsModel.getValueAt(0,8))).intValue() ;
		    }
		    
		    
		    // 0 means the result table had no first row. The width then stays 0, and the panel is
		    // built with that width.
		    if(aSelectedMetaboliteNo!=0)
		    {		    
		    	  //get metabolite info panel selected values
			      Vector aSelectedProperties=  itsTopFrame.getMetaboliteManager().getMetaboliteModule().
			                                     getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
			      
			      //get max width of elements in metabolite info panel
			      for(int i=0;i<aSelectedProperties.size();i++)
			      {
			    	// The longest trimmed property string sets the info panel size. Lengths 5, 12
			    	// and 8 give 12.
			    	int aLen=aSelectedProperties.get(i).toString().trim().length();
			        if(aLen>aMaxMetaboliteInfoColWidth)
			        	aMaxMetaboliteInfoColWidth=aLen;
			      }
				  aSelectedProperties=null;
		    }		   
			  
			// Two blank headers: one column for the caption and one for its value.
			Vector aColVec= new Vector();			
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			
			// One row per caption. Each value stays blank until a table selection fills it in.
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}			
			
			//check whether view metabolite structure should be enabled or not on first table selection
		     if(itsMSDataSearchResultsPanel.getTable().getRowCount()>0)
		    		itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		     else
		      		itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		     
		     
			//check whether export database search action should be enabled or not on first table selection
			itsTopFrame.updateExportActions();
			
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
			// The mnemonics Alt+L and Alt+D are the same in all three views, so the keys behave
			// the same whichever search is shown.
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			
			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
			itsSplitPane.setOneTouchExpandable(true);
			
				    
		    //allow single selection of the table
			itsMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			// Selecting row 0 only after the listeners are attached fires the listener, so the
			// info panel is filled for the first hit. The row-count guard is needed because
			// setRowSelectionInterval throws on an empty table.
			if(itsMSDataSearchResultsPanel.getTable().getRowCount()>0)
			itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			
			return aMZListSize;
		}
		  
		/**
		 * Description: get the MS/MS data search result data table
		 * panel and add it to the split pane
		 * @param 	None
		 * @return 	number of m/z values in the m/z list
		 */
		public int addMSMSDataSearchPanelsToSplitPane()
		{	
			//First get the profile Number
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
			
			//create the MS/MS search results model and panel
			itsMSMSDataSearchResultsModel=new MSMSDataSearchResultsModel(null,getMSMSDataSearchColNameVector(""));	
			itsMSMSDataSearchResultsPanel= new MSMSDataSearchResultsPanel(itsMSMSDataSearchResultsModel,itsTopFrame);
		

			//get the profile data aMSProfileDataList
			List aMSMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);
			
			//MSE search for MS profile detail
			if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 8)!=null)
				itsMSProfilePanel= new MSProfilePanel(itsTopFrame,aProfileNumber);
		    else
			    itsMSProfilePanel= new MSProfilePanel(aMSMSProfileDataList, aProfileNumber, itsTopFrame,itsProfileDataVector);
			
			//get no of mz in mz list
	        List aMZList = (ArrayList) aMSMSProfileDataList.get(0);
	        int aMZListSize= aMZList.size();
	        aMZList =null;
			
	        //set the table selection listener to set the metabolite info
			MSMSDataSearchTableSelectionListener aMSMSProfileListener = new MSMSDataSearchTableSelectionListener();
			itsMSProfilePanel.getTable().getSelectionModel().addListSelectionListener(aMSMSProfileListener);
						
			//set the table selection listener to set the metabolite info
			MSMSDataSearchTableSelectionListener aMSMSSearchResultsListener = new MSMSDataSearchTableSelectionListener();
			itsMSMSDataSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aMSMSSearchResultsListener);

			//create the splitpane
			itsSplitPane		 = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);
		    itsSplitPane.add(itsMSMSDataSearchResultsPanel.getSearchedResultsScrollPane());
			
		    //create the side panel and add that to the bottom panels
		    //get the selected metabolite no and max width of corresponding column tiltes to set height of metaboliteInfoPanel
			int aSelectedMetaboliteNo=0;
			int aMaxMetaboliteInfoColWidth=0;
			
			if(itsMSMSDataSearchResultsModel.getDataVector()!=null && itsMSMSDataSearchResultsModel.getDataVector().size()!=0)
		    aSelectedMetaboliteNo = ( (Integer) (itsMSMSDataSearchResultsModel.getValueAt(0,8))).intValue() ;
	
		    
		    if(aSelectedMetaboliteNo!=0)
		    {
		    	// This method sets the selection only at its end. Here the row is -1 unless the
		    	// panel was built with a row already selected, and the composition then stays
		    	// empty.
		    	int aSelRow=itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
		    	String aComposition = "";
		    	
		    	if(aSelRow>-1)
		    		aComposition =(String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow,2);
		    	
		    	Vector aSelectedProperties= itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo,aComposition,aProfileNumber,this.itsFragmentNoListSearchedForMetaboliteNo);			      		      			      			      
			      
			      for(int i=0;i<aSelectedProperties.size();i++)
			      {
			    	int aLen=aSelectedProperties.get(i).toString().trim().length();
			        if(aLen>aMaxMetaboliteInfoColWidth)
			        	aMaxMetaboliteInfoColWidth=aLen;
			      }
				  aSelectedProperties=null;
		    }	
		    
		
			
			Vector aColVec= new Vector();			
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}

			//check whether view metabolite
			// structure should be enabled or not on
			// first table selection
			 if(itsMSMSDataSearchResultsPanel.getTable().getRowCount()>0)
		    		itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		     else
		      		itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

			//check whether export database search
			// action should be enabled or not on first
			// table selection
			itsTopFrame.updateExportActions();
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			
		   //Add MetaboliteStructureButton into MetaboliteInfoPanel
			itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			//Check whether ShowMetaboliteFragmentsButton should be enabled or not
			if(itsMSMSDataSearchResultsPanel.getTable().getRowCount()==0)
				itsShowMetaboliteFragmentsButton.setEnabled(false);
			
			
			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
			itsSplitPane.setOneTouchExpandable(true);

			//allow single selection of the table
			itsMSMSDataSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(itsMSMSDataSearchResultsPanel.getTable().getRowCount()>0)
			itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			
			return aMZListSize;
		}
		  
		  
		/**
		 * Description: get metabolite Database search result data table panel and add it to split pane
		 * @param 	none
		 * @return 	none
		 */
	   public void addDataBaseSearchPanelToSplitPane()
	    {			
			//get the database search result data

			//get databasesearchNodeno
			int aDataBaseSearchNodeNo=-1;
			// With no database search node, -1 is passed to the lookup unchanged.
			if(itsDataBaseSearchTreeNode!=null)
				aDataBaseSearchNodeNo = itsDataBaseSearchTreeNode.getDataBaseSearchNumber();

			//get resuls data from the database
			Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getDataBaseSearchResultsDataVector(aDataBaseSearchNodeNo);

			itsDatabaseSearchResultsModel = new DataBaseSearchResultsModel(aDataVector,getDataBaseSearchColNameVector());

			itsDatabaseSearchResultsPanel = new DataBaseSearchResultsPanel(itsDatabaseSearchResultsModel,itsTopFrame);
			
		    //set the table selection listener to set the metabolite info
			DataBaseSearchTableSelectionListener aDataBaseSearchListener = new DataBaseSearchTableSelectionListener(itsDatabaseSearchResultsPanel.getTable());
			itsDatabaseSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aDataBaseSearchListener);

			itsSplitPane	= new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		    itsSplitPane.add(itsDatabaseSearchResultsPanel.getSearchedResultsScrollPane());
				
			//Set total no of hits into status bar label
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsDatabaseSearchResultsPanel.getTable().getRowCount());
			
			//create the side panel and add that to the bottom panels
			Vector aColVec= new Vector();			
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForDataBaseSearch();
			Vector aRow=null;
			
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}
			//check whether export database search
			// action should be enabled or not on first
			// table selection
			itsTopFrame.updateExportActions();

			//check whether view metabolite
			// structure should be enabled or not on
			// first table selection
			 if(itsDatabaseSearchResultsPanel.getTable().getRowCount()>0)
		    		itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		     else
		      		itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);

			// Unlike the MS and MS/MS views, no column width is passed here.
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);

			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			//Check whether ShowMetaboliteFragmentsButton should be enabled or not
			if(itsDatabaseSearchResultsPanel.getTable().getRowCount()==0)
				itsShowMetaboliteFragmentsButton.setEnabled(false);
			
			itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			
			//add the metabolite info panel to the split pane
			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
			itsSplitPane.setOneTouchExpandable(true);

			//allow single selection of the table
			itsDatabaseSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(itsDatabaseSearchResultsPanel.getTable().getRowCount()>0)
			itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		}
	
	   
	    /**
		 * Description: To check whether data base version is matched with
		 * server database version or not
		 * Returns true if DB version of the source differs from the
		 * server side DB version, or else false
		*/
		private boolean giveOlderVersionWarning()
		{

			// The first non-null node in this chain decides which number is looked up. If none is
			// set, the lookup uses 0. A processed data profile node never gets a warning.
			int aNodeNumber=0;

			if(itsProfileTreeNode!=null)
			aNodeNumber = itsProfileTreeNode.getProfileNumber();
			else if(itsDataBaseSearchTreeNode!=null)
			aNodeNumber = itsDataBaseSearchTreeNode.getDataBaseSearchNumber();
			else if(itsMetaboliteQuantitationTreeNode!=null)
			aNodeNumber = itsMetaboliteQuantitationTreeNode.getMetaboliteQuantitationNodeNumber();
			else if(itsProcessedDataProfileTreeNode!=null)
			return false;
			else if(itsLCMSDataAnalysisTreeNode!=null)
			aNodeNumber = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
			else if(itsDiffAnalysisTreeNode!=null)
			aNodeNumber = itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber();

			MSProfileModule aMSProfileModule = (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule();
			float sourceDBVersion = aMSProfileModule.getDBVersion(aNodeNumber);

			 // Exact float equality. Both values are floats, so a source version of 2.5 matches
			 // only a server value of exactly 2.5. Any difference, including a server value left
			 // at 0 by a failed read, counts as an older version.
			 if(sourceDBVersion == SERVERDBVERSION) //progressing to next level
			return false;

			else										   //signals an older version
			return true;
		}

	    /*
		 * Description: Reading DB version from File
		 * @parameters- none
		 * @return value- float
		 */
		 private static float giveServerDBversion()
	   	{
	   		BufferedReader aBufferedReader = null;
	   		float aServerDBVersion=0;

	   		try
	   		{
	   		// The path is the working directory, then the data folder, then the version file, so
	   		// it depends on the directory the program was started from.
	   		aBufferedReader = new BufferedReader(new FileReader(new StringBuilder(String.valueOf(System.getProperty("user.dir")))
	   		.append(System.getProperty("file.separator"))
	   		.append(MenuBundle.getValue("DATA_FILES_FOLDER"))
	   		.append(System.getProperty("file.separator"))
	   		.append(FileBundle.getValue("DBVERSION_FILE")).toString()));
	   		// Appending "f" gives a float literal that Float.parseFloat accepts, so a line "2.5"
	   		// parses as "2.5f" to 2.5. An empty file makes readLine return null, which becomes
	   		// "nullf" and throws; the catch below then leaves the version at 0.
	   		aServerDBVersion = Float.parseFloat(aBufferedReader.readLine()+"f");
	   		aBufferedReader.close();
	   		}
	   		catch(Exception theException)
	   		{
	   		theException.printStackTrace();
	   		}

	   		return aServerDBVersion;
	   	}
		
		/**
	     * To add listener to tabbed pane of principal component data
	     *
	     */
	   private class PCDataTabbedPaneListener implements ChangeListener{
		@Override
		public void stateChanged(ChangeEvent theChangeEvent) {
			// Tabs are told apart by title, compared without case against the bundle strings.
			// Renaming a tab in the bundle changes which branch runs.
			if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB")))
			{
				// The previous index is recorded only when the PCA peaklist tab is chosen. Until
				// then it keeps its starting value of 0.
				itsPCDataTabPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				
	             // The peaklist panel may not be built yet, so the status text is only set when it
	             // exists.
	             if(itsDiffAnalysisPCDataPCAPeaklistPanel!=null)
				 ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getRowCount());	
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB")))
			{
			   if(itsDiffAnalysisPCDataSearchResulsPanel!=null)
			   {
			   }
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
			{
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
			{
                                ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
			{
                               ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
			
			// Runs after every tab change, whichever tab was chosen.
			setEnableDisablePCDataTabActions();
			
		}
	}

	/**
	 * Keeps the status bar, the metabolite actions and lazy loading in step with the selected tab.
	 * Tabs are matched by their localized titles from MenuBundle, ignoring case, so a changed
	 * bundle value changes which branch runs.
	 */
	private class TabbedPaneListener implements ChangeListener {

		/**
		 * Method stateChanged manages the changes for the tabbed pane: it
		 * refreshes the status bar, the search result tables and the action
		 * states for the selected tab.
		 * 
		 * @param theChangeEvent
		 *            :JTabbedPane change event.
		 * 
		 */
		@Override
		public void stateChanged(ChangeEvent theChangeEvent) {

			itsTabbedPane.grabFocus();
			// Exactly one search-results branch runs. The panels are tested in a fixed order, and
			// the first non-null one wins.
			if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
					.equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
				
				if (itsMSDataSearchResultsPanel != null) {
					// Only itsType 1 loads or refreshes MS search results here. Other types still
					// get the index and comparator updates below.
					if (itsType == 1 && itsMSDataSearchResultsModel != null) {
						
						SMProgressBarDlg aSMProgressBarDlg = null;
						if(itsMSDataSearchResultsModel.getRowCount()==0) {
							if (itsIsSearchResultsModelUpdated == false) {
								// A load is started only when the metabolite module returns search
								// parameters for this profile. The flag on the next line is set
								// even when it returns null, so an empty tab is not retried.
								if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),4)!=null){
									aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
											MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
											MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
									aSMProgressBarDlg.disableStopOrCloseButton();
									LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
									Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
									itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
									// invokeLater runs the loader's run() on the event dispatch
									// thread after this handler returns. The progress dialog below
									// is therefore shown before the load starts.
									SwingUtilities.invokeLater(aProcessThread);
									aSMProgressBarDlg.showSMProgressBarDlg();
								}
								itsIsSearchResultsModelUpdated = true;
							}
						}	else if(itsIsMSSearchResultsModelUpdatedByManager) { 
							// The profile type info list must hold at least two entries. Element 1
							// is trimmed because it is compared with equals, which is
							// case-sensitive, against the MSE file filter name.
							String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
							.get(1).toString().trim();
							updateMSSearchResultsTabActions(aFileType);
							itsIsMSSearchResultsModelUpdatedByManager = false;
						}else {
							if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),4)!=null){
								aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
										MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
										MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								aSMProgressBarDlg.disableStopOrCloseButton();
								LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,false);
								Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
								itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								SwingUtilities.invokeLater(aProcessThread);
								aSMProgressBarDlg.showSMProgressBarDlg();
							}
						}

						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_HITS")
								+ itsMSDataSearchResultsPanel.getTable()
										.getRowCount());

						if (itsMSDataSearchResultsModel.getRowCount() > 0) {

							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(true);
							 itsTopFrame.updateExportActions();
							 String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber())
								.get(1).toString().trim();
							 
							int aSelectedRow = itsMSDataSearchResultsPanel
									.getTable().getSelectedRow();
							if (aSelectedRow > -1) {
								// The metabolite number sits in column 10 for MSE files and in
								// column 8 for every other file type. The value must be an
								// Integer, or the cast fails.
								if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
									itsSelectedMetaboliteNo = ((Integer) itsMSDataSearchResultsModel
										.getValueAt(aSelectedRow,
												10)).intValue();
								} else {
									itsSelectedMetaboliteNo = ((Integer) itsMSDataSearchResultsModel
											.getValueAt(aSelectedRow,
													8)).intValue();
								}

								changePropertiesTableForMSDataSearch(itsSelectedMetaboliteNo);
							}
							// Row count and selection are read independently. With rows present
							// but none selected, viewing the structure stays disabled.
							if (aSelectedRow == -1) {
								itsTopFrame.getViewMetaboliteStructAction()
										.setEnabled(false);
							}
						} else {
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(false);
						}
					}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				 if (itsMSDataSearchResultsModel != null) {
						// MS search tabs put table index 2 into the row comparator, and MS/MS
						// search tabs put 5.
						itsMSDataSearchResultsModel.getRowComparator()
								.setSelectedTableIndex(2);
					}
				} else if (itsMSMSDataSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
						.getComponent(0)).setText(MSGBundle
						.getValue("NUMBER_OF_HITS")
						+ itsMSMSDataSearchResultsPanel.getTable()
								.getRowCount());

				if (itsMSMSDataSearchResultsModel.getRowCount() > 0) {
					itsTopFrame.getViewMetaboliteStructAction()
							.setEnabled(true);
					itsTopFrame.updateExportActions();
					int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
					if (aSelectedRow > -1) {
						itsSelectedMetaboliteNo = ((Integer) itsMSMSDataSearchResultsModel
								.getValueAt(aSelectedRow,
										8)).intValue();

						changePropertiesTableForMSMSDataSearch(itsSelectedMetaboliteNo);
					}
				
					if (aSelectedRow == -1) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				} else {
					// MS/MS results are loaded synchronously through updateModel, at most once per
					// frame and only if the module returns MS/MS search parameters.
					if (itsIsSearchResultsModelUpdated == false) {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsProfileTreeNode.getProfileNumber(),8)!=null){
							updateModel();
						}
						itsIsSearchResultsModelUpdated=true;
					}
					// The count is checked again because updateModel may have filled the model.
					if (itsMSMSDataSearchResultsModel.getRowCount()==0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsMSMSDataSearchResultsModel != null) {
					itsMSMSDataSearchResultsModel.getRowComparator()
							.setSelectedTableIndex(5);
				}
			} else if (itsLCMSDataAnalysisMSSearchResultsPanel != null) {
				if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
					SMProgressBarDlg aSMProgressBarDlg = null;
					if (itsLCMSDataAnalysisMSSearchResultsModel
							.getRowCount() == 0) {
						if (itsIsSearchResultsModelUpdated == false) {
							if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),4)!=null){
								aSMProgressBarDlg = new SMProgressBarDlg(
										itsTopFrame,
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								aSMProgressBarDlg.disableStopOrCloseButton();
								LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
								
								Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
								itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								SwingUtilities.invokeLater(aProcessThread);
								aSMProgressBarDlg.showSMProgressBarDlg();
							}
							itsIsSearchResultsModelUpdated = true;
						}
					}else if(itsIsMSSearchResultsModelUpdatedByManager) { 
						// LC-MS and PCA results have no profile type info list, so their bundle
						// names are passed as the file type.
						updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
						itsIsMSSearchResultsModelUpdatedByManager = false;
					} else {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),4)!=null){
							aSMProgressBarDlg = new SMProgressBarDlg(
									itsTopFrame,
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,false);
							
							Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							SwingUtilities.invokeLater(aProcessThread);
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					}
					((JLabel) ((JPanel) itsTopFrame.getStatusBar()
							.getComponent(1)).getComponent(0)).setText(MSGBundle
							.getValue("NUMBER_OF_HITS")
							+ itsLCMSDataAnalysisMSSearchResultsPanel
									.getTable().getRowCount());
					if (itsLCMSDataAnalysisMSSearchResultsModel
							.getRowCount() > 0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.updateExportActions();
						
						int aSelectedRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1) {
							itsSelectedMetaboliteNo = ((Integer) itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow,
											9)).intValue();

							changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedMetaboliteNo);
						}
					

						if (aSelectedRow == -1) {
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						}
					} else {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						itsTopFrame.getGenerateReportAction().setEnabled(false);

					}
				}
				// The previous index and the comparator are updated even when the model is null,
				// because this block sits outside the null check.
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsLCMSDataAnalysisMSSearchResultsModel != null) {
					itsLCMSDataAnalysisMSSearchResultsModel
							.getRowComparator().setSelectedTableIndex(
									2);
				}
			} else if (itsLCMSDataAnalysisMSMSSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
					.getComponent(0))
					.setText(MSGBundle.getValue("NUMBER_OF_HITS")
							+ itsLCMSDataAnalysisMSMSSearchResultsPanel
									.getTable().getRowCount());

				if (itsLCMSDataAnalysisMSMSSearchResultsModel
						.getRowCount() > 0) {
					itsTopFrame.getViewMetaboliteStructAction()
							.setEnabled(true);
					itsTopFrame.updateExportActions();
					int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel
							.getTable().getSelectedRow();
					if (aSelectedRow > -1) {
						itsSelectedMetaboliteNo = ((Integer) itsLCMSDataAnalysisMSMSSearchResultsModel
								.getValueAt(aSelectedRow,
										9)).intValue();

						changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
					}
				
					if (aSelectedRow == -1) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				} else {
					if (itsIsSearchResultsModelUpdated == false) {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(),8)!=null){
							updateModel();
						}
						itsIsSearchResultsModelUpdated=true;
					}
					if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount()==0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
					itsLCMSDataAnalysisMSMSSearchResultsModel
							.getRowComparator().setSelectedTableIndex(
									5);
				}
			} else if (itsLCMSDataAnalysisSearchResultsPanel != null) {
			} else if (itsPCADataAnalysisMSSearchResultsPanel != null) {
				if (itsPCADataAnalysisMSSearchResultsModel != null) {
					SMProgressBarDlg aSMProgressBarDlg = null;
					if (itsPCADataAnalysisMSSearchResultsModel
							.getRowCount() == 0) {
						if (itsIsSearchResultsModelUpdated == false) {
							if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(),4)!=null){
								aSMProgressBarDlg = new SMProgressBarDlg(
										itsTopFrame,
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								aSMProgressBarDlg.disableStopOrCloseButton();
								LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
								Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
								itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
								SwingUtilities.invokeLater(aProcessThread);
								aSMProgressBarDlg.showSMProgressBarDlg();
							}
							itsIsSearchResultsModelUpdated = true;
						}
					} else if(itsIsMSSearchResultsModelUpdatedByManager) { 
						updateMSSearchResultsTabActions(MenuBundle.getValue("PCA_PEAK_LIST"));
						itsIsMSSearchResultsModelUpdatedByManager = false;
					} else {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(),4)!=null){
							aSMProgressBarDlg = new SMProgressBarDlg(
									itsTopFrame,
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
									MenuBundle
											.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							LoadMSDataSearchResultsThread aLoadMSDataSearchResultsThread = new LoadMSDataSearchResultsThread(aSMProgressBarDlg,true);
							Thread aProcessThread = new Thread(aLoadMSDataSearchResultsThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
							SwingUtilities.invokeLater(aProcessThread);
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					}
					((JLabel) ((JPanel) itsTopFrame.getStatusBar()
							.getComponent(1)).getComponent(0)).setText(MSGBundle
							.getValue("NUMBER_OF_HITS")
							+ itsPCADataAnalysisMSSearchResultsPanel
									.getTable().getRowCount());
					if (itsPCADataAnalysisMSSearchResultsModel
							.getRowCount() > 0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.updateExportActions();
					
						int aSelectedRow = itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
						if (aSelectedRow > -1) {
							itsSelectedMetaboliteNo = ((Integer) itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow,
											9)).intValue();

							changePropertiesTableForPCADataAnalysisMSSearch(itsSelectedMetaboliteNo);
						}
					
						if (aSelectedRow == -1) {
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						}
					} else {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
				if (itsPCADataAnalysisMSSearchResultsModel != null) {
					itsPCADataAnalysisMSSearchResultsModel.getRowComparator()
							.setSelectedTableIndex(2);
				}
			} else if (itsPCADataAnalysisMSMSSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar()
						.getComponent(1)).getComponent(0)).setText(MSGBundle
						.getValue("NUMBER_OF_HITS")
						+ itsPCADataAnalysisMSMSSearchResultsPanel.getTable()
								.getRowCount());

				if (itsPCADataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
					itsTopFrame.updateExportActions();
					int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel
							.getTable().getSelectedRow();
					if (aSelectedRow > -1) {
						itsSelectedMetaboliteNo = ((Integer) itsPCADataAnalysisMSMSSearchResultsModel
								.getValueAt(aSelectedRow,
										9)).intValue();

						changePropertiesTableForPCADataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
					}
				
					if (aSelectedRow == -1) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				} else {
					if (itsIsSearchResultsModelUpdated == false) {
						if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(),8)!=null){
							updateModel();
						}
						itsIsSearchResultsModelUpdated=true;
					}
					if (itsPCADataAnalysisMSMSSearchResultsModel.getRowCount()==0) {
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
					}
				}
				itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
				if (itsPCADataAnalysisMSMSSearchResultsModel != null) {
					itsPCADataAnalysisMSMSSearchResultsModel
							.getRowComparator().setSelectedTableIndex(
									5);
				}
			} else if (itsPCADataAnalysisSearchResultsPanel != null) {
			}

		} else if (!itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
					.equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))&&(!itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
							.equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))) {
				if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MS_ANNOTATION"))) {
				
					showAnnotationVal();
				
				} else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("MSMS_ANNOTATION"))){
					if(itsMSMSDataSearchResultsPanel != null && itsMSMSDataSearchResultsModel != null) {
						int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
						
						if (aSelectedRow > -1) {

							// The metabolite number is parsed from the cell's string form, so a
							// non-numeric cell throws NumberFormatException.
							int aMetaboliteNo = Integer
									.parseInt(itsMSMSDataSearchResultsModel
											.getValueAt(
													aSelectedRow,
													8)
											.toString());

							int aFragmentCount = itsTopFrame
									.getFragmentManager().getFragmentModule()
									.getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
							// With no local fragments for this metabolite, the annotation depends
							// on the server. Before the tab is shown, the servlet URL built from
							// the server config file must answer.
							if (aFragmentCount == 0) {
								
						    	String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
						  
								// On a failed connection the cursor is reset, an error is shown
								// and the previous tab is selected again. The early return skips
								// the export and tree update at the end; selecting the old tab
								// fires this listener again.
								if (ConnectionManager.verifyConnection(aURLStr,itsTopFrame)== false) {
									itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
									return;
								}
							}
						}
					}else if(itsLCMSDataAnalysisMSMSSearchResultsPanel != null && itsLCMSDataAnalysisMSMSSearchResultsModel != null) {
						int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						
						if (aSelectedRow > -1) {

							int aMetaboliteNo = Integer
									.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel
											.getValueAt(
													aSelectedRow,
													9)
											.toString());

							int aFragmentCount = itsTopFrame
									.getFragmentManager().getFragmentModule()
									.getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
							if (aFragmentCount == 0) {
								
						    	String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
						  
								if (ConnectionManager.verifyConnection(aURLStr,itsTopFrame)== false) {
									itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
									return;
								}
							}
						}
					} else if(itsPCADataAnalysisMSMSSearchResultsPanel != null && itsPCADataAnalysisMSMSSearchResultsModel != null) {
						int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						
						if (aSelectedRow > -1) {

							int aMetaboliteNo = Integer
									.parseInt(itsPCADataAnalysisMSMSSearchResultsModel
											.getValueAt(
													aSelectedRow,
													9)
											.toString());

							int aFragmentCount = itsTopFrame
									.getFragmentManager().getFragmentModule()
									.getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
							if (aFragmentCount == 0) {
								
						    	String aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
						  
								if (ConnectionManager.verifyConnection(aURLStr,itsTopFrame)== false) {
									itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
									JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"),
										PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
									itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
									return;
								}
							}
						}
					} 
					else {
						// Without an MS/MS results panel and model there is nothing to annotate,
						// so the previous tab is selected again.
						itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
					}
					
					showAnnotationVal();
				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {
					
					if (itsLCMSDataAnalysisTreeNode != null) {
						itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
						if (itsLCMSDataAnalysisPeakListPanel != null) {
							((JLabel) ((JPanel) itsTopFrame
									.getStatusBar().getComponent(1))
									.getComponent(0))
									.setText(MSGBundle
											.getValue("NUMBER_OF_MZ")
											+ itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()+ MSGBundle
											.getValue("HITS")
											+ itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());

						}
					}

				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
					
						itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
						if (itsPCADataAnalysisPeakListPanel != null) {
							((JLabel) ((JPanel) itsTopFrame
									.getStatusBar().getComponent(1))
									.getComponent(0))
									.setText(MSGBundle
											.getValue("NUMBER_OF_MZ")
											+ itsPCADataAnalysisPeakListPanel.getTable().getRowCount()+ MSGBundle
											.getValue("HITS")
											+ itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount());

						}
				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
					
					itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
					// -1 is passed when the frame has no differential analysis node.
					int aPCASearchProfileNo = -1 ;
					if(itsDiffAnalysisTreeNode != null) {
						aPCASearchProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
					}
					if (itsDiffAnalysisPCDataResponseTblPanel != null) {
						setEnablingDisablingOfResponseTableButtons(aPCASearchProfileNo);
						((JLabel) ((JPanel) itsTopFrame
								.getStatusBar().getComponent(1))
								.getComponent(0))
								.setText(MSGBundle
										.getValue("NUMBER_OF_MZ")
										+ itsDiffAnalysisPCDataResponseTblPanel.getTable().getRowCount());
					}

				} else if (itsTabbedPane.getTitleAt(
						itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
						MenuBundle.getValue("MS_MS_PEAK_LIST_LABEL"))) {
					
					// This tab can never stay selected, because the selection always goes back to
					// the previous tab.
					itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
				} else {
					
					// The quantitation profile model is filled lazily on the first visit, while
					// its data vector is still empty.
					if (itsMetaboliteQuantitationProfileModel != null
							&& itsMetaboliteQuantitationProfileModel
									.getDataVector().size() == 0) {
						itsMetaboliteQuantitationProfileModel.setDataVector(getMetaboliteQuantitationProfilePanelDataRowVector());
					}
					
					itsPreviousSelectedIndex=itsTabbedPane.getSelectedIndex();
					if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))) {
						// The MS/MS profile is loaded only after the search results have been
						// loaded once and while the profile table is still empty.
						if (itsIsSearchResultsModelUpdated == true && itsMSProfilePanel  != null
								&& itsMSProfilePanel .getTable().getRowCount() == 0) {
							SMProgressBarDlg aSMProgressBarDlg =null; 
							 aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE"),
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							
							LoadMSMSProfileDataThread aLoadMSMSProfileDataThread = new LoadMSMSProfileDataThread(aSMProgressBarDlg);
							
							Thread aProcessThread = new Thread(aLoadMSMSProfileDataThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							// Unlike the search-results loaders, this loader runs on its own
							// thread.
							aProcessThread.start();
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					} else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))) {
						if (itsIsSearchResultsModelUpdated == true && itsMSProfilePanel  != null
								&& itsMSProfilePanel .getTable().getRowCount() == 0 ) {
							SMProgressBarDlg aSMProgressBarDlg =null; 
							 aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_TITLE"),
									MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							aSMProgressBarDlg.disableStopOrCloseButton();
							
							LoadMSMSProfileDataThread aLoadMSMSProfileDataThread = new LoadMSMSProfileDataThread(aSMProgressBarDlg);
							
							Thread aProcessThread = new Thread(aLoadMSMSProfileDataThread);
							itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("PROGRESSBAR_LOAD_PROFILE_RESULTS_MSG"));
							aProcessThread.start();
							aSMProgressBarDlg.showSMProgressBarDlg();
						}
					}
					
					if (itsMSProfilePanel != null) {
						if(itsMSProfilePanel.getTable().getSelectedRow() == -1){
							itsMSProfilePanel.getApplyButton().setEnabled(false);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(
									false);
							// The export button is disabled without a selection only when the
							// profile's process number is 2.
							if(((MSProfileModule) itsTopFrame.getProfileManager()
									.getProfileModule()).getProcessNo(itsProfileTreeNode
											.getProfileNumber()) == 2) {
								itsMSProfilePanel.getExportButton().setEnabled(false);
							}
						} else {
							itsMSProfilePanel.getApplyButton().setEnabled(true);
							itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
						}
						
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsMSProfilePanel.getTable().getRowCount());
					}else
					if (itsMetaboliteQuantitationProfilePanel != null) {
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsMetaboliteQuantitationProfilePanel.getTable().getRowCount());
					}
					// These two checks run independently of the chain above. A non-null LC-MS or
					// PCA profile panel overwrites the status text already set, and the last one
					// wins.
					if (itsLCMSDataAnalysisProfilePanel != null) {
					
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
					}
					if (itsPCADataAnalysisProfilePanel != null) {
						((JLabel) ((JPanel) itsTopFrame.getStatusBar()
								.getComponent(1)).getComponent(0)).setText(MSGBundle
								.getValue("NUMBER_OF_MZ")
								+ itsPCADataAnalysisProfilePanel.getTable().getRowCount());
					}
				}
			}
		// This runs after every accepted tab change. Any exception is printed and swallowed, so a
		// failing tree or export update never stops the tab switch.
		try{
			setExportAndViewActions();
			itsTopFrame.getProjectGUIPanel().getProjectTreePanel().setSelectedNode(itsProfileTreeNode);
			itsTopFrame.updateExportActions();
		}catch(Exception theEx){
			theEx.printStackTrace();
		}
		}
	}

	
	/**
	 * Shows search results or annotation for the selected tab, chosen by its title. Tabs whose
	 * titles match none of the listed keys cause no change.
	 */
	private class PeakListResultsTabbedPaneListener implements ChangeListener
	  {
	    public void stateChanged(ChangeEvent theChangeEvent)
	    {
	      // Focus moves to the tabbed pane before the selected tab's view is shown.
	      itsPeakListSearchResultsTabbedPane.grabFocus();
	      
	      // Tabs are identified by their localized title, compared case-insensitively, so the tab
	      // titles must match these bundle values.
	      if(itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) ||
		    		 itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB")))
		      {
		    	  showLCMSPeakListSearchResults();
		      }
		      else if(itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION")) ||
		    		 itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")) ||
		    		 itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
		      {  
		    	  showLCMSPeakListSearchResultsAnnotation();
		    	  
		    	  // Report generation and fragment viewing are turned off only for the annotation
		    	  // tabs. Switching back to a search-results tab leaves them as they are.
		    	  itsTopFrame.getGenerateReportAction().setEnabled(false);
		    	  itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
		      }	      
	    }
	  }
	
	public void setIsSearchResultsModelUpdated(boolean theIsSearchResultsModelUpdated)
	  {
		itsIsSearchResultsModelUpdated = theIsSearchResultsModelUpdated;	    
	  }
	
	public void setIsMSSearchResultsModelUpdatedByManager(boolean theIsMSSearchResultsModelUpdatedByManager)
	  {
		itsIsMSSearchResultsModelUpdatedByManager = theIsMSSearchResultsModelUpdatedByManager;	    
	  }
	
	/** Updates the highlighted m/Z of the search results panels using the
	 *  profile panel selection.
	 *  The Search and Export buttons are enabled when the selected row has hits,
	 *  and the first search result row with the selected m/Z is highlighted. */
	 public void updateMSSearchResultsTabActions(String theFileType)
	  {
		 // Each profile panel is handled on its own, so several of the three blocks can run in one
		 // call. A non-null profile panel expects its matching results panel and model to be set.
		 if(itsMSProfilePanel != null)
		  {
	  		int aMSProfilePanelSelRow = itsMSProfilePanel.getTable().getSelectedRow();
	  		float aMSProfileSelectedMByZ = 0;
	  		
	  		if(aMSProfilePanelSelRow > -1)
	  		{
	  			int aNoOfHits = -1; 
	  			// Column 1 of the selected row must parse as a float. Otherwise a
	  			// NumberFormatException escapes and no button state changes.
	  			aMSProfileSelectedMByZ = Float.parseFloat(itsMSProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 1).toString());
	  			
	  			// In case of *.MSE and Agilent CEF files..No Of Hits column index should be '6'
	  			if(theFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")) || theFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
	  			{
		  			aNoOfHits = Integer.parseInt(itsMSProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 6).toString());	  				
	  			}
	  			else	// Otherwise, '4'
	  			{
		  			aNoOfHits = Integer.parseInt(itsMSProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 4).toString());
	  			}
	  			
				if(aNoOfHits > 0)
				{
					// Averaged files never enable the MS/MS search, even when there are hits.
					// Export still follows the hit count.
					if(theFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))
						itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
					else
						itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
					itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
					
					int aFirstRowToBeHighlighted = -1;
					Vector aRowDataVector = itsMSDataSearchResultsModel.getRowDataVector();
					for(int i=0; i < aRowDataVector.size(); i++)
					  {
					  	// The match is exact equality on parsed float values, and only the first
					  	// matching row is used, so later rows with the same m/Z are never selected
					  	// here.
					  	if(Float.parseFloat(((Vector)aRowDataVector.get(i)).get(0).toString()) == aMSProfileSelectedMByZ)
						  {
							 aFirstRowToBeHighlighted = i;
							 break;	
						  }
					  }
					 
					if(aFirstRowToBeHighlighted > -1)
					  {
						// Scrolls so the matched row sits at the top, assuming every row has the
						// same height. For example, a row height of 16 and match index 5 gives a
						// scroll value of 80.
						itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsMSDataSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
					  	itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
					  }	
				}
				else
				{
					itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);					
					itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
				}				
	  		}	
	  		else
	  			{
			  		itsMSDataSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
			  		itsMSDataSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
	  			}
	  		// With no profile row selected, the highlighted m/Z is reset to 0 after both buttons
	  		// are disabled.
	  		itsMSDataSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
	  	  }
		 
	  	  if(itsLCMSDataAnalysisProfilePanel != null)
		   {
	  		int aMSProfilePanelSelRow = itsLCMSDataAnalysisProfilePanel.getTable().getSelectedRow();
	  		float aMSProfileSelectedMByZ = 0;
	  		
	  		if(aMSProfilePanelSelRow > -1)
	  		{
	  			int aNoOfHits = -1; 
	  			aMSProfileSelectedMByZ = Float.parseFloat(itsLCMSDataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 1).toString());
	  			// LCMS profile tables hold the hit count in column 7, whatever the file type.
	  			aNoOfHits = Integer.parseInt(itsLCMSDataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 7).toString());
	  			
	  			// The add-to-peaklist button is enabled whenever the results model has rows,
	  			// whatever the hit count. This method never disables it.
	  			if(itsLCMSDataAnalysisMSSearchResultsModel.getRowDataVector().size() > 0)
					itsLCMSDataAnalysisMSSearchResultsPanel.getAddSelectedMSResultToPeaklistButton().setEnabled(true);
				
	  		    if(aNoOfHits > 0)
				    {
				    	itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
						itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
						
						int aFirstRowToBeHighlighted = -1;
						Vector aRowDataVector = itsLCMSDataAnalysisMSSearchResultsModel.getRowDataVector();
						for(int i=0; i < aRowDataVector.size(); i++)
						  {
						  	// In LCMS results rows the m/Z is at index 1, not index 0 as in the
						  	// plain MS results.
						  	if(Float.parseFloat(((Vector)aRowDataVector.get(i)).get(1).toString()) == aMSProfileSelectedMByZ)
							  {
								 aFirstRowToBeHighlighted = i;
								 break;	
							  }
						  }
						 
						if(aFirstRowToBeHighlighted > -1)
						  {
							itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
						  	itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
						  }	
				    }
				    else
				    {
				    	itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);					
						itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
				    }				
	  		}	
	  		else
	  			{
			  		itsLCMSDataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
			  		itsLCMSDataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
	  			}
	  		itsLCMSDataAnalysisMSSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
		   }
	  	  
	  	  if(itsPCADataAnalysisProfilePanel != null)
		   {
	  		int aMSProfilePanelSelRow = itsPCADataAnalysisProfilePanel.getTable().getSelectedRow();
	  		float aMSProfileSelectedMByZ = 0;
	  		
	  		if(aMSProfilePanelSelRow > -1)
	  		{
	  			int aNoOfHits = -1; 
	  			aMSProfileSelectedMByZ = Float.parseFloat(itsPCADataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 1).toString());
	  			// PCA profile tables use the same layout as LCMS: m/Z in column 1, hit count in
	  			// column 7.
	  			aNoOfHits = Integer.parseInt(itsPCADataAnalysisProfilePanel.getTable().getValueAt(aMSProfilePanelSelRow, 7).toString());
	  			
	  			if(itsPCADataAnalysisMSSearchResultsModel.getRowDataVector().size() > 0)
					itsPCADataAnalysisMSSearchResultsPanel.getAddSelectedMSResultToPeaklistButton().setEnabled(true);
				
	  		    if(aNoOfHits > 0)
				    {
				    	itsPCADataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(true);
						itsPCADataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(true);
						
						int aFirstRowToBeHighlighted = -1;
						Vector aRowDataVector = itsPCADataAnalysisMSSearchResultsModel.getRowDataVector();
						for(int i=0; i < aRowDataVector.size(); i++)
						  {
						  	if(Float.parseFloat(((Vector)aRowDataVector.get(i)).get(1).toString()) == aMSProfileSelectedMByZ)
							  {
								 aFirstRowToBeHighlighted = i;
								 break;	
							  }
						  }
						 
						if(aFirstRowToBeHighlighted > -1)
						  {
							itsPCADataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowHeight() * aFirstRowToBeHighlighted);
						  	itsPCADataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
						  }	
				    }
				    else
				    {
				    	itsPCADataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);					
						itsPCADataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
				    }				
	  		}	
	  		else
	  			{
			  		itsPCADataAnalysisMSSearchResultsPanel.getMSMSSearchButton().setEnabled(false);
			  		itsPCADataAnalysisMSSearchResultsPanel.getExportSelectedResultsButton().setEnabled(false);
	  			}
	  		itsPCADataAnalysisMSSearchResultsPanel.setHighlightedMByZ(aMSProfileSelectedMByZ);
		   }
	  }

    /**
     * Starts the MS or MS/MS annotation for the current node in a background thread,
     * or switches back to the previous tab when there is nothing to annotate.
     */
    private synchronized void showAnnotationVal() {
        if (itsProfileTreeNode != null) {
            int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();
            // Levels 0 and 1 both take the MS path; every other level is treated as MS/MS.
            if (aMSLevel != 1 && aMSLevel != 0) {
                // This model and panel are used without a null check, so they must be set before
                // an MS/MS profile reaches this method.
                if (itsMSMSDataSearchResultsModel.getRowCount() > 0) {
                    int aSelectedRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
                    // No selected row means there is no fragment to annotate, so the tab switch is
                    // undone.
                    if (aSelectedRow == -1) {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    // The last argument depends on the node kind: 3 for profile nodes, 6 for LC-MS
                    // analysis nodes and 7 for differential analysis nodes. Keep it in step with
                    // the node branch when copying this block.
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 3);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    // The worker is started before the progress dialog is shown, so the work runs
                    // while the dialog is up. The stop/close button is disabled first so the
                    // dialog cannot be dismissed from its own controls.
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            } else {
                // MS annotation runs when there are result rows, or when an MS search parameter is
                // already stored for this profile number under 4.
                if (itsMSDataSearchResultsModel.getRowCount() > 0 || itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 4) != null) {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    MSAnnotationThread aMSAnnotationThread = new MSAnnotationThread(aSMProgressBarDlg);
                    Thread aProcessThread = new Thread(aMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            }
            // Recorded after any revert, so it holds the tab that finally stayed selected. The
            // early return on a missing row selection skips this update and keeps the older index.
            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
        } else if (itsLCMSDataAnalysisTreeNode != null) {
            int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();
            if (aMSLevel != 1 && aMSLevel != 0) {
                if (itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
                    int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                    if (aSelectedRow == -1) {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 6);
                    Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                }
            } else {
                // Because && binds tighter than ||, this reads as three alternatives: the LC-MS MS
                // model exists and has rows, or an MS search parameter is stored for this profile
                // under 4, or the search results model has rows and column 11 of the selected row
                // does not parse as true. Boolean.parseBoolean is true only for the text "true" in
                // any case, so any other value counts as false here.
                if ((itsLCMSDataAnalysisMSSearchResultsModel != null) && (itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsLCMSDataAnalysisTreeNode.getProfileNumber(), 4) != null) || ((itsLCMSDataAnalysisSearchResultsModel != null) && (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) && (!(Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString()))))) {
                    SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                    aSMProgressBarDlg.disableStopOrCloseButton();
                    LCMSDataAnalysisMSAnnotationThread aLCMSDataAnalysisMSAnnotationThread = new LCMSDataAnalysisMSAnnotationThread(aSMProgressBarDlg);
                    Thread aProcessThread = new Thread(aLCMSDataAnalysisMSAnnotationThread);
                    itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                    aProcessThread.start();
                    aSMProgressBarDlg.showSMProgressBarDlg();
                } else {
                    // Reached only when the MS test above failed. Column 10 of the selected row is
                    // parsed as an int and used as the key for the stored MS/MS search parameter
                    // under 8. Because || short-circuits, that lookup happens only when the model
                    // has no rows.
                    if ((itsLCMSDataAnalysisSearchResultsModel != null) && ((itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString()), 8) != null))) {
                        // The selection is checked only after the condition, which has already
                        // read the selected row.
                        int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                        if (aSelectedRow == -1) {
                            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                            return;
                        }
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 6);
                        Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    } else {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    }
                }
            }
            itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
        } else if (itsDiffAnalysisTreeNode != null) {
            // Profile types 18 and 19 take separate paths. Any other type does nothing and leaves
            // both previous indexes unchanged.
            if (itsDiffAnalysisTreeNode.getProfileType() == 18) {
                // For profile type 18, the node selected in the project tree decides the path. A
                // differential analysis node whose file type matches PCA_FILE_TYPE_DATA_PEAKLIST,
                // ignoring case, uses the PC data model and panel and its own previous index. Any
                // other selection uses the PCA search results model and the shared previous index.
                if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
                    // MS/MS annotation is tried only when no MS search parameter is stored under 4
                    // for the parent profile, and the PC data model is absent, empty or has column
                    // 11 true on the selected row. In every other case MS annotation runs. This is
                    // the reverse test of the type 19 branch below.
                    if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getParentProfileNo(), 4) == null && ((itsDiffAnalysisPCDataSearchResultsModel == null) || (itsDiffAnalysisPCDataSearchResultsModel.getRowCount() <= 0) || (Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 11).toString())))) {
                        if ((itsDiffAnalysisPCDataSearchResultsModel != null) && ((itsDiffAnalysisPCDataSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 10).toString()), 8) != null))) {
                            int aSelectedRow = itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
                            if (aSelectedRow == -1) {
                                // The PC data path reverts to and records its own index, not the
                                // shared one.
                                itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                                return;
                            }
                            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                            aSMProgressBarDlg.disableStopOrCloseButton();
                            MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 7);
                            Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                            aProcessThread.start();
                            aSMProgressBarDlg.showSMProgressBarDlg();
                        } else {
                            itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                        }
                    } else {
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        // The flag is true only on this peak-list PC data path; the other PCA
                        // annotation starts pass false.
                        PCADataAnalysisMSAnnotationThread aPCADataAnalysisMSAnnotationThread = new PCADataAnalysisMSAnnotationThread(aSMProgressBarDlg, true);
                        Thread aProcessThread = new Thread(aPCADataAnalysisMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    }
                    // Kept apart from itsPreviousSelectedIndex so the peak-list PC data tab set
                    // reverts independently.
                    itsPCDataTabPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                } else {
                    if (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getParentProfileNo(), 4) == null && ((itsPCADataAnalysisSearchResultsModel == null) || (itsPCADataAnalysisSearchResultsModel.getRowCount() <= 0) || (Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString())))) {
                        if ((itsPCADataAnalysisSearchResultsModel != null) && ((itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString()), 8) != null))) {
                            int aSelectedRow = itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                            if (aSelectedRow == -1) {
                                itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                                return;
                            }
                            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                            aSMProgressBarDlg.disableStopOrCloseButton();
                            MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 7);
                            Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                            itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                            aProcessThread.start();
                            aSMProgressBarDlg.showSMProgressBarDlg();
                        } else {
                            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        }
                    } else {
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        PCADataAnalysisMSAnnotationThread aPCADataAnalysisMSAnnotationThread = new PCADataAnalysisMSAnnotationThread(aSMProgressBarDlg, false);
                        Thread aProcessThread = new Thread(aPCADataAnalysisMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    }
                    itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
                }
            } else if (itsDiffAnalysisTreeNode.getProfileType() == 19) {
                int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();
                if (aMSLevel != 1 && aMSLevel != 0) {
                    // Used without a null check, like the profile MS/MS model, so it must be set
                    // for type 19 nodes with MS level above 1.
                    if (itsPCADataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
                        int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
                        if (aSelectedRow == -1) {
                            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                            return;
                        }
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MSMS_ANNOTATION"), MenuBundle.getValue("FETCH_FRAGMENTS_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        MSMSAnnotationThread aMSMSAnnotationThread = new MSMSAnnotationThread(aSMProgressBarDlg, aSelectedRow, 7);
                        Thread aProcessThread = new Thread(aMSMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_FRAGMENTS_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    } else {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    }
                } else {
                    // Same three-way test as the LC-MS branch, but keyed on this node's own
                    // profile number, not the parent's.
                    if ((itsPCADataAnalysisMSSearchResultsModel != null) && (itsPCADataAnalysisMSSearchResultsModel.getRowCount() > 0) || (itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(itsDiffAnalysisTreeNode.getProfileNumber(), 4) != null) || ((itsPCADataAnalysisSearchResultsModel != null) && (itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) && (!(Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 11).toString()))))) {
                        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MenuBundle.getValue("MS_ANNOTATION"), MenuBundle.getValue("FETCH_METABOLITES_DLG_MSG"));
                        aSMProgressBarDlg.disableStopOrCloseButton();
                        PCADataAnalysisMSAnnotationThread aPCADataAnalysisMSAnnotationThread = new PCADataAnalysisMSAnnotationThread(aSMProgressBarDlg, false);
                        Thread aProcessThread = new Thread(aPCADataAnalysisMSAnnotationThread);
                        itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("STATUSBAR_RETREIVING_METABOLITES_FROM_SERVER"));
                        aProcessThread.start();
                        aSMProgressBarDlg.showSMProgressBarDlg();
                    } else {
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                    }
                }
                itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
            }
        }
    }

    /**
     * Loads the PCA plots in a background thread behind a progress dialog.
     */
    private synchronized void showPCA_PlotTab() {
        SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("PCA_PLOT"), MenuBundle.getValue("LOADING_PLOTS"));
        aSMProgressBarDlg.disableStopOrCloseButton();
        PlotPCAThread aPlotPCAThread = new PlotPCAThread(aSMProgressBarDlg);
        Thread aProcessThread = new Thread(aPlotPCAThread);
        itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PLOTS"));
        aProcessThread.start();
        aSMProgressBarDlg.showSMProgressBarDlg();
    }
	
	
	
	
	/**
	 * Builds the processed-data profile table in a new vertical split pane. Selection mode 0 is
	 * single-row selection. The first row is preselected only when the table has rows, because
	 * selecting row 0 of an empty table throws.
	 */
	public void addProcessedDataProfilePanelToSplitPane()
	{
		Vector aDataRowVector = this.getProcessedDataProfileDataRowVector();
		Vector aColNameVector = this.getProcessedDataProfileColNameVector();
		itsProcessedDataProfileModel = new PDefaultTableModel(aDataRowVector,aColNameVector);
		itsProcessedDataProfilePanel = new ProcessedDataProfilePanel(itsProcessedDataProfileModel,itsTopFrame);
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		itsSplitPane.add(itsProcessedDataProfilePanel.getProcessedDataProfilePanelScrollPane());
		itsSplitPane.setOneTouchExpandable(false);
		itsProcessedDataProfilePanel.getTable().setSelectionMode(0);
		if(itsProcessedDataProfilePanel.getTable().getRowCount()>0)
			itsProcessedDataProfilePanel.getTable().setRowSelectionInterval(0,0);
		
	}
	
	/**
	 * Builds the split-pane layout for the current analysis node. A parent profile number of 0
	 * gives the peak-list layout and returns early; any other number gives the profile layout
	 * below.
	 */
	public void addLCMSDataAnalysisSearchPanelToSplitPane()
	{

		
		// Stays -1 when there is no tree node, and that value is still passed to the parent
		// lookup.
		int aLCMSSearchNodeNo = -1;
		if(itsLCMSDataAnalysisTreeNode != null)
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
		
		int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo);
		
		if(aParentProfileNo == 0)
		{
			// peak list is parent
			//get peak list id
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);
			//get peak list parent type
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
			peakListParentType = aPeakListParentType;
			//get peak list object
			PeakList aPeakList = null;
			// A peak list already held by this frame is reused instead of being loaded again for
			// the parent peak list ID.
			if(itsPeakList == null)
				aPeakList = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);
			else
				aPeakList = itsPeakList;
			
			// Must run before the chart panel is built further down, because that panel is
			// constructed from itsChromatogramChartParameters.
			initializePeakListChromatogramChartData(aPeakList);
			
			//get pvalueStatus
			byte aPValueStatus = 0; // default value
			
			// The status is fixed at 0 here, so the p-value action always starts disabled.
			boolean isToEnablePvalueAction = true;
			//update pvalue status			
			if(aPValueStatus == 0)
				isToEnablePvalueAction = false;
			
			itsLCMSDataAnalysisTreeNode.setPValueStatus(aPValueStatus);
			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel(itsTopFrame, aPeakList, aPeakListParentType, isToEnablePvalueAction);
			// The mouse listeners on the two tables record which one was clicked last, in
			// isSelectedPeakListTable.
			itsLCMSDataAnalysisPeakListPanel.getTable().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					isSelectedPeakListTable = true;
				}
			});
			// Row 0 is selected before the shared selection listener is attached below, so this
			// first selection does not reach that listener.
			if(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);
			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null, getLCMSDataAnalysisSearchResultsColNameVector());
			itsLCMSDataAnalysisSearchResultsPanel= new LCMSDataAnalysisSearchResultsPanel(itsLCMSDataAnalysisSearchResultsModel,itsTopFrame);
			itsLCMSDataAnalysisSearchResultsPanel.getTable().addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					isSelectedPeakListTable = false;
				}
			});
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));			
			
			
			// One listener instance serves both tables, so a selection change in either table goes
			// to the same handler.
			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();
			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			
				
			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.setDividerSize(7);
			
			JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			aTopSplitPane.setDividerSize(7);
			JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
			aBottomSplitPane.setDividerSize(7);
			itsSplitPane.add(aTopSplitPane);
			itsSplitPane.add(aBottomSplitPane);
			itsPeakListSearchResultsTabbedPane = new JTabbedPane();
			itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"),itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());
			
			itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("PEAKLIST_ANNOTATION"),null);
			
			aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);
			aTopSplitPane.add(new JPanel());
			
			// Both dividers are placed relative to the project panel's width. For a width of 1000
			// the top divider sits at 500, and the bottom one at 300 (30%).
			aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth()/2);
			aTopSplitPane.setOneTouchExpandable(true);
			
			int aSelectedMetaboliteNo = 0 ;
			int aMaxMetaboliteInfoColWidth = 0;
			// Column 9 of the first result row must hold an Integer metabolite number; any other
			// type makes the cast throw. The value 0 means no metabolite is selected.
			if(itsLCMSDataAnalysisSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisSearchResultsModel.getDataVector().size() != 0)
				aSelectedMetaboliteNo  = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(0,9);
			int aLen;
		    //for all the metabolite info rows
			if(aSelectedMetaboliteNo != 0)
			{
				// The widest trimmed property length sets the info panel's column width. For
				// example, lengths of 4, 12 and 7 give 12.
				Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
				for(int i=0;i<aSelectedProperties.size();i++)
				{
					aLen = aSelectedProperties.get(i).toString().trim().length();
					if(aLen >aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}	
				
				aSelectedProperties = null;
			}
			
			// Two unnamed columns; each row pairs a caption with an empty value to be filled in
			// later.
			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");
			itsSelectedMetaboliteInfoModel= new SelectedMetaboliteInfoModel(new Vector(),aColVec);
			Vector aCaptionVector = this.getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow = null;
			for(int i=0;i<aCaptionVector.size();i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow = null;
			}
			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0)
			{
				itsTopFrame.getGenerateReportAction().setEnabled(true);
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
			}
			else
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
				itsTopFrame.getGenerateReportAction().setEnabled(true);
			}
			itsTopFrame.updateExportActions();
			
			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
			itsViewTICButton = new JButton(MenuBundle.getValue("VIEW_TIC"));
			itsViewTICButton.setMnemonic(KeyEvent.VK_T);
			itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());
			itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
			itsGenerateReportButton.setMnemonic(KeyEvent.VK_G);
			aBottomSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
			
			itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame,itsChromatogramChartParameters);
			
			aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
			
			aBottomSplitPane.setDividerLocation((int)(itsTopFrame.getProjectGUIPanel().getWidth() * 0.3f));			
			aBottomSplitPane.setOneTouchExpandable(true);
			
			itsSplitPane.setOneTouchExpandable(true);
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(0);
			// The report action was enabled in both branches above. It is disabled here when there
			// are no search results, so it ends enabled only when hits exist.
			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			else
				itsTopFrame.getGenerateReportAction().setEnabled(false);
			aPeakList=null;
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()+MSGBundle.getValue("HITS")+itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount());
			itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			showLCMSPeakListSearchResults(false);
			Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
			if(aRowDataVector.size()>0)
			{
				// Column 14 of the first result row is parsed as the retention time and marked on
				// the chart. A non-numeric value throws NumberFormatException.
				double aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(0)).get(14).toString());
				itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
				itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
				
			}
			// Stops here so the profile layout below is not also built.
			return;
		}
		
		String aParentName = "";
		String aParentType = "";
		// The parent name is looked up only for a positive node number. The parent type is looked
		// up only for a non-empty name, and otherwise stays "" when the column names are built.
		if(aLCMSSearchNodeNo > 0)
		{
			aParentName = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentName(aParentProfileNo);
		}
		
		if(aParentName.length() >0)
			aParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getParentTypeForProfileNo(aParentName);
		
		Vector aDataRowVector = this.getLCMSDataAnalysisMSProfileDataRowVector();
		Vector aColNameVector = this.getLCMSDataAnalysisMSProfileColNameVector(aParentType);
		itsLCMSDataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector,aColNameVector);
		itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel(itsLCMSDataAnalysisProfileModel,itsTopFrame,true,aParentType);
		
		itsLCMSDataAnalysisMSSearchResultsModel = new LCMSDataAnalysisMSSearchResultsModel(null, getLCMSDataAnalysisMSSearchResultsColNameVector(""));
		itsLCMSDataAnalysisMSSearchResultsPanel= new LCMSDataAnalysisMSSearchResultsPanel(itsLCMSDataAnalysisMSSearchResultsModel,itsTopFrame);
		
		// The same listener watches the profile table and the search results table.
		LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();
		itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
		itsLCMSDataAnalysisProfilePanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			
			
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		// In this layout the search results fill the top of the split and the metabolite info
		// panel fills the bottom.
		itsSplitPane.add(itsLCMSDataAnalysisMSSearchResultsPanel);
		
		int aSelectedMetaboliteNo = 0 ;
		int aMaxMetaboliteInfoColWidth = 0;
		if(itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null && itsLCMSDataAnalysisMSSearchResultsModel.getDataVector().size() != 0)
			aSelectedMetaboliteNo  = (Integer)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0,9);
		int aLen;
	    //for all the metabolite info rows
		if(aSelectedMetaboliteNo != 0)
		{
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
			for(int i=0;i<aSelectedProperties.size();i++)
			{
				aLen = aSelectedProperties.get(i).toString().trim().length();
				if(aLen >aMaxMetaboliteInfoColWidth)
					aMaxMetaboliteInfoColWidth = aLen;
			}	
			
			aSelectedProperties = null;
		}
		
		Vector aColVec = new Vector();
		aColVec.add("");
		aColVec.add("");
		itsSelectedMetaboliteInfoModel= new SelectedMetaboliteInfoModel(new Vector(),aColVec);
		Vector aCaptionVector = this.getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;
		for(int i=0;i<aCaptionVector.size();i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;
		}
		if(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0)
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		else
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		itsTopFrame.updateExportActions();
		
		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
		itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
		itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
			
		itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);
		
		itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setSelectionMode(0);
		// The listener was attached above, so this initial selection of row 0 does reach it.
		if(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount()>0)
			itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
	}


	/**
	 * Builds the PCA results view: a vertical split with search results over an empty panel on
	 * top, and metabolite information beside the chromatogram below. It also marks the internal
	 * standard rows of the aligned peak list.
	 */
	public void addAlignedPeaklistSearchPanelToSplitPane(int thePCAID ,PeakList theAlignedPeaklist,
			DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {

		int aPCASearchNodeNo = -1;	
		// Search results are fetched by the tree node's parent profile number, not by thePCAID, so
		// the -1 above is always overwritten.
		aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();

		String aPCAParentType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAParentType(thePCAID);

		NormalizationAlgorithmParameter aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
		// A set, so several internal standards sharing one row index give one entry. It stays
		// empty when no internal standard normalization applies, and is passed on to the results
		// panel either way.
		Set aISMByZRowIndexSet = new HashSet();
		//If normalization technique is Internal Standard Normalization		
		if(aNormalizeAlgoParam != null && aNormalizeAlgoParam.getNormalizationTechnique() == 101) {
			// If IS M_BY_Z exist
			Map aInternalStandardIDAndIndexMap = aNormalizeAlgoParam.getInternalStandardIDAndIndexMap();
			if(aInternalStandardIDAndIndexMap != null && !aInternalStandardIDAndIndexMap.isEmpty()) {
				aISMByZRowIndexSet.addAll(aInternalStandardIDAndIndexMap.values());
				//Peak list rows are highlighted for IS M_by_Z
				Iterator aIterator=aISMByZRowIndexSet.iterator();
				while(aIterator.hasNext()){
					// Each map value must print as an integer, or this throws
					// NumberFormatException. Indices with no matching row are skipped.
					PeakListRow aPeakListRow = theAlignedPeaklist.getRow(new Integer(aIterator.next().toString()));						
					if(aPeakListRow != null)
						aPeakListRow.setHightlightColor(4);
				}
			}	
		}

		// Must run before the ChromatogramChartPanel is built further down, which reads
		// itsChromatogramChartParameters.
		initializePeakListChromatogramChartData(theAlignedPeaklist);
		
		itsPCADataAnalysisPeakListPanel = 
			new PCADataAnalysisPeakListPanel(itsTopFrame, theAlignedPeaklist,aPCAParentType);
		itsPCADataAnalysisPeakListPanel.getTable().setSelectionMode(
			ListSelectionModel.SINGLE_SELECTION);
		// Swing throws IllegalArgumentException when selecting row 0 of an empty table, hence the
		// row count guard.
		if(itsPCADataAnalysisPeakListPanel.getTable().getRowCount()>0)
			itsPCADataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);

		Vector aDataVector =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
			getPCAPeakListSearchResults(aPCASearchNodeNo);
		aDataVector=filterPCASearchResultsDataVector(aDataVector);
		itsPCADataAnalysisSearchResultsModel = new PCADataAnalysisSearchResultsModel(aDataVector,getPCADataAnalysisSearchResultsColNameVector());
		itsPCADataAnalysisSearchResultsPanel = new PCADataAnalysisSearchResultsPanel(itsPCADataAnalysisSearchResultsModel, itsTopFrame);


		itsPCADataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getNewMSSearchStatus(thePCAID));
		itsPCADataAnalysisSearchResultsPanel.setInternalStandardMByZIndexSet(aISMByZRowIndexSet);
		// Perform Specific selection action on TableRows. 
		PCADataAnalysisMSSearchTableSelectionListener aPCADataAnalysisMSSearchTableSelectionListener = new PCADataAnalysisMSSearchTableSelectionListener();
		//Add List selection Listener to MS search table.
		itsPCADataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);
		// One listener instance serves both the MS search table and the peak list table.
		itsPCADataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);
		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		// Top row: search results
		JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		// Bottom row: metabolite information and chromatogram
		JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);

		// In a vertical split the first component added goes on top and the second below.
		itsSplitPane.add(aTopSplitPane);
		itsSplitPane.add(aBottomSplitPane);

		// Search results panel
		itsPeakListSearchResultsTabbedPane = new JTabbedPane();


		itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("SEARCH_RESULT"),
				itsPCADataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());
		// Spectral Annotation Panel 
		itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB"),
				null); 
		aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);

		// End Search results panel

		// Add empty placeholder panel
		aTopSplitPane.add(new JPanel());

		// Splits the top row in half: a 1200 pixel wide project panel puts the divider at 600.
		aTopSplitPane.setDividerLocation(((int)itsTopFrame.getProjectGUIPanel().getWidth()/2));

		aTopSplitPane.setOneTouchExpandable(true);

		int aSelectedMetaboliteNo = -1;

		int aMaxMetaboliteInfoColWidth = 0;
		if(itsPCADataAnalysisSearchResultsModel.getDataVector() != null && itsPCADataAnalysisSearchResultsModel.getDataVector().size()!= 0) {
			// Column 9 of the first result row holds the metabolite number; a non-numeric value
			// throws NumberFormatException.
			aSelectedMetaboliteNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(0, 9).toString());			
		}


		if(aSelectedMetaboliteNo != -1) {			
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);
			for(int i= 0; i< aSelectedProperties.size(); i++) {
				// The longest trimmed property length sizes the metabolite info column. It stays 0
				// when there are no results.
				int aLen = aSelectedProperties.get(i).toString().trim().length();
				if(aLen > aMaxMetaboliteInfoColWidth)
					aMaxMetaboliteInfoColWidth = aLen;
			}
			aSelectedProperties = null;
		}



		Vector				aColVec													= new Vector();
		aColVec.add("");
		aColVec.add("");
		//Create Metabolite Information model
		itsSelectedMetaboliteInfoModel		= new SelectedMetaboliteInfoModel(new Vector(),aColVec);		
		Vector aCaptionVector												= getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector							aRow												= null;

		// One caption row per entry, each with an empty value cell.
		for (int i=0 ; i< aCaptionVector.size(); i++){
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;

		}		

		// The report action is enabled in both branches here. It ends up disabled for an empty
		// result table only through the else branch further down.
		if(itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount() > 0) {	
			//Enable Generate report menu item			
			itsTopFrame.getGenerateReportAction().setEnabled(true);

			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		}
		else {
			// Disable view metabolite structure menu item
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			itsTopFrame.getGenerateReportAction().setEnabled(true);		
		}	
		itsPCADataAnalysisPeakListPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//Select first row of the peak list table
		if(itsPCADataAnalysisPeakListPanel.getTable().getRowCount()>0 )
			itsPCADataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);


		itsTopFrame.updateExportActions();		
		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth );
		
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
		// Fragments cannot be shown without at least one search hit.
		if(itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount() == 0)
			itsShowMetaboliteFragmentsButton.setEnabled(false);
		itsViewTICButton = new JButton(MenuBundle.getValue("VIEW_TIC"));
		itsViewTICButton.setMnemonic(KeyEvent.VK_T);
		itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());	
		itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
		itsGenerateReportButton.setMnemonic(KeyEvent.VK_G);
		// Add metabolite information panel
		aBottomSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		
		//Add chromatogram chart Panel
		itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame,itsChromatogramChartParameters);
		aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
		
		// Gives metabolite info 30% of the width: a 1000 pixel panel puts the divider at 300.
		aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.30f));
		aBottomSplitPane.setOneTouchExpandable(true);

		//main aSplitPane
		itsSplitPane.setOneTouchExpandable(true);
		
		itsPCADataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if(itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount()>0 )
			itsPCADataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		else {			
			//Disable Generate report menu item			
			itsTopFrame.getGenerateReportAction().setEnabled(false);
		}
		
		((JLabel)((JPanel)(itsTopFrame.getStatusBar().getComponent(1))).getComponent(0)).setText(
				MSGBundle.getValue("NUMBER_OF_MZ")	
				+itsPCADataAnalysisPeakListPanel.getTable().getRowCount()+MSGBundle.getValue("HITS")+	
				itsPCADataAnalysisSearchResultsPanel.getTable().getRowCount());

		itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

		showLCMSPeakListSearchResults(false);

		//set Search exists flag true if rows are there in search result table
		//draw annotation on chromatogram chart for selected first row
		Vector aRowDataVector = itsPCADataAnalysisSearchResultsModel.getRowDataVector();
		if(aRowDataVector.size()>0) {
			// Column 14 of the first result row holds the retention time. The chart draws a line
			// annotation at that position, matching the first row selected above.
			double aRTValue = Double.parseDouble(((Vector)aRowDataVector.get(0)).get(14).toString());
			itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
			itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
		}
	}

    public DiffAnalysisPCDataSearchResulsPanel getDiffAnalysisPCDataSearchResulsPanel(){
        return this.itsDiffAnalysisPCDataSearchResulsPanel;
    }
    
    /**
     * This builds the PC data view: the filtered peak list panel, the search results panel, the
     * metabolite info table and the chromatogram. It does nothing when itsDiffAnalysisTreeNode is
     * null.
     */
    private void addPCAPeaklistSearchResultsTableToPCDataTab
        (int thePCAID, PeakList theAlignedPeaklist, 
         DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,int theAlignedPeakListProfileID) {

        try{

            int aPCASearchNodeNo=-1;
            if(itsDiffAnalysisTreeNode != null) {

                aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();

                String aPCAParentType = itsTopFrame
                    .getDifferentialAnalysisManager().getDifferentialAnalysisModule()
                    .getPCAParentType(thePCAID);
                // This is the unfiltered default: a new list built from the aligned list's string
                // form and raw data files. It is replaced only when a filter set is configured.
                PeakList aPCAAlignedPeakList = new LCMSPeakList(theAlignedPeaklist
                                                                + "",
                    theAlignedPeaklist
                    .getRawDataFiles());

                Vector aPCASearchResultsDataVector = new Vector();
                
                NormalizationAlgorithmParameter aNormalizeAlgoParam = null;
                Set aPCAPeakListMByZIndexSet = null;
                
                
                if(theDifferentialAnalysisPCAParameter != null){
                    aPCAPeakListMByZIndexSet = theDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                    
                    // Only a non-empty m/z index set filters the peak list and loads search
                    // results. Otherwise the results vector stays empty, and the report and
                    // structure actions end up disabled below.
                    if(aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()){
                      aPCAAlignedPeakList = getFilteredPCAAlignedPeakListObject(theAlignedPeaklist,
                              aPCAPeakListMByZIndexSet,theDifferentialAnalysisPCAParameter);
                      aPCASearchResultsDataVector =  itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                          .getLCMSPeakListSearchResults(theAlignedPeakListProfileID,aPCAPeakListMByZIndexSet);
                      aPCASearchResultsDataVector = filterPCASearchResultsDataVector(aPCASearchResultsDataVector);
                    }
                    // The normalization parameter is read even when no m/z filter is set.
                    aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
                }
                
              itsDiffAnalysisPCDataPCAPeaklistPanel = new 
                    DiffAnalysisPCDataPCAPeaklistPanel(itsTopFrame,
                    aPCAAlignedPeakList, aPCAParentType);
                
                // A click on the peak list table sets isSelectedPeakListTable, and a click on the
                // search results table clears it, so the flag tracks the last-clicked table.
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
                    .addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        isSelectedPeakListTable = true;                       
                    }
                });

                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
                    .setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                // With no rows there is no peak to chart or export, so both buttons are disabled.
                if (itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
                    .getRowCount() > 0) {

                    // This selection happens before the shared selection listener is attached to
                    // this table below, so it raises no event in
                    // PCDataTabPeakListTableSelectionListener.
                    itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().
                        setRowSelectionInterval(0, 0);
                }
                else{
                    itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().
                              setEnabled(false);
                    itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().
                              setEnabled(false);
                }
                
                // This runs before the chart panel is built near the end, and that panel is given
                // itsChromatogramChartParameters.
                initializePeakListChromatogramChartData(aPCAAlignedPeakList);

                itsDiffAnalysisPCDataSearchResultsModel = 
                     new DiffAnalysisPCDataSearchResultsModel(aPCASearchResultsDataVector, 
                     getPCADataAnalysisSearchResultsColNameVector());

                itsDiffAnalysisPCDataSearchResulsPanel = new DiffAnalysisPCDataSearchResulsPanel
                    (itsDiffAnalysisPCDataSearchResultsModel, itsTopFrame);
                 
                itsDiffAnalysisPCDataSearchResulsPanel.getTable().addMouseListener
                    (new MouseAdapter() {
                    public void mouseClicked(MouseEvent e) {
                        isSelectedPeakListTable = false;
                    }
                });

                
                itsDiffAnalysisPCDataSearchResulsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame
                               .getDifferentialAnalysisManager().getDifferentialAnalysisModule()
                                 .getNewMSSearchStatus(thePCAID));
                
                
                // Find IStandard M/Z Index Row and call Method 
                //setInternalStandardMByZIndexSet
              
                Set aISMByZRowIndexSet = new  HashSet();
                
                if(aNormalizeAlgoParam != null){                
                
                  // Only technique 101 contributes internal-standard rows. Any other technique, or
                  // no normalization parameter, leaves the set empty rather than null.
                  if(aNormalizeAlgoParam.getNormalizationTechnique() == 
                      101){

                      Map aInternalStandardIDAndIndexMap = 
                          aNormalizeAlgoParam.getInternalStandardIDAndIndexMap();
                      
                      if(aInternalStandardIDAndIndexMap != null && 
                         !aInternalStandardIDAndIndexMap.isEmpty()){
                             
                             // The map values are row indices; duplicates collapse in the HashSet.
                             aISMByZRowIndexSet.addAll(aInternalStandardIDAndIndexMap.values());
                      }
                  }
               }
                 
                itsDiffAnalysisPCDataSearchResulsPanel.setInternalStandardMByZIndexSet(aISMByZRowIndexSet);
                 
                // One listener instance serves both tables' selection models.
                PCDataTabPeakListTableSelectionListener aPCDataTabPeakListTableSelectionListener = new
                    PCDataTabPeakListTableSelectionListener();
                
                itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectionModel().addListSelectionListener(
                    aPCDataTabPeakListTableSelectionListener);
                
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getSelectionModel().addListSelectionListener(
                        aPCDataTabPeakListTableSelectionListener);
                
                // Top Level Split Pane
                itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

                JSplitPane aTopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                JSplitPane aBottomSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                
                // JSplitPane.add fills the top slot first and the bottom slot second, so swapping
                // these two calls swaps the panes.
                itsSplitPane.add(aTopSplitPane);
                itsSplitPane.add(aBottomSplitPane);
                                
                
                itsPeakListSearchResultsTabbedPane = new JTabbedPane();
                
                itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue
                    ("PCA_SEARCH_RESULTS_TAB"),
                    itsDiffAnalysisPCDataSearchResulsPanel.getSearchedResultsScrollPane());

                itsPeakListSearchResultsTabbedPane.addTab(MenuBundle.getValue
                    ("PCA_ANNOTATED_SPECTRUM_TAB"), null);
                
                aTopSplitPane.add(itsPeakListSearchResultsTabbedPane);
                aTopSplitPane.add(new JPanel());
                // The divider sits at half the project panel width, for example 1200 gives 600. An
                // unlaid-out panel of width 0 puts it at 0.
                aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
                aTopSplitPane.setOneTouchExpandable(true);
                
                
                
                // Find Max Caption Width  
                int aSelectedMetaboliteNo = -1;
                int aMaxMetaboliteInfoColWidth = 0;
                                
                if (itsDiffAnalysisPCDataSearchResultsModel.getDataVector()
                    != null) {
                
                    if (itsDiffAnalysisPCDataSearchResultsModel.getDataVector()
                        .size() != 0) {
                
                        // Column 9 of the first result row must hold an integer metabolite number;
                        // anything else throws NumberFormatException, and the outer catch then
                        // abandons the rest of the setup.
                        aSelectedMetaboliteNo = Integer.parseInt
                        (itsDiffAnalysisPCDataSearchResultsModel.getValueAt
                            (0, 9).toString());
                    }
                }
                
                if (aSelectedMetaboliteNo != -1) {
                    
                    Vector aSelectedProperties = itsTopFrame
                        .getMetaboliteManager().getMetaboliteModule()
                        .
                        getMetabolitePropertiesForDataBaseSearch
                        (aSelectedMetaboliteNo);
                    // This finds the longest trimmed property length, passed to
                    // MetaboliteInfoPanel as a width hint; for example "Glucose " and "C6H12O6"
                    // give 7. With no search results it stays 0.
                    for (int i = 0; i < aSelectedProperties.size(); i++) {

                        int aLen = aSelectedProperties.get(i).toString().trim()
                            .
                            length();
                        if (aLen > aMaxMetaboliteInfoColWidth) {

                            aMaxMetaboliteInfoColWidth = aLen;
                        }
                    }
                    aSelectedProperties = null;
                }
                
                // Two blank headers are used, one for the caption column and one for the value
                // column.
                Vector aColVec = new Vector();
                aColVec.add("");
                aColVec.add("");

                itsPCDataTabSelectedMetaboliteInfoModel = 
                    new SelectedMetaboliteInfoModel(new Vector(), aColVec);
                Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
                Vector aRow = null;

                // Each caption row starts with an empty value.
                for (int i = 0; i < aCaptionVector.size(); i++) {

                    aRow = new Vector();
                    aRow.add(aCaptionVector.get(i));
                    aRow.add("");
                    itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
                    itsPCDataTabSelectedMetaboliteInfoModel.fireTableDataChanged();
                    aRow = null;

                }

                // Report generation and structure viewing require at least one search result row.
                if(itsDiffAnalysisPCDataSearchResulsPanel.getTable()
                    .getRowCount()>0) {

                    itsTopFrame.getGenerateReportAction().setEnabled(true);
                    itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                }
                else {
                    itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                }
                
                
                // This runs after the action states above have changed.
                itsTopFrame.updateExportActions();
                
                itsPCDataTabMetaboliteInfoPanel = new
                    MetaboliteInfoPanel(itsPCDataTabSelectedMetaboliteInfoModel,
                                        this, aMaxMetaboliteInfoColWidth);
                                
                itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame
                    .getViewMetaboliteFragmentsAction());
                itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);
                if(itsDiffAnalysisPCDataSearchResulsPanel.getTable()
                    .getRowCount()==0) {

                    itsShowMetaboliteFragmentsButton.setEnabled(false);
                }         
                itsViewTICButton = new JButton(MenuBundle.getValue("VIEW_TIC"));
                itsViewTICButton.setMnemonic(KeyEvent.VK_T);
                itsViewTICButton.addActionListener(itsTopFrame.getViewTICAction());         
                itsGenerateReportButton = new JButton(itsTopFrame.getGenerateReportAction());
                itsGenerateReportButton.setMnemonic(KeyEvent.VK_G);
                
                aBottomSplitPane.add(itsPCDataTabMetaboliteInfoPanel
                                     .getMetaboliteInfoPanel(true));
 
                itsPeakListChromatogramChartPanel =  new
                    ChromatogramChartPanel(itsTopFrame,
                                           itsChromatogramChartParameters);
                aBottomSplitPane.add(itsPeakListChromatogramChartPanel);
                
                // The metabolite info side gets 30 percent of the width, for example 1200 gives
                // (int)(1200 * 0.3f) = 360.
                aBottomSplitPane.setDividerLocation((int)(itsTopFrame
                    .getProjectGUIPanel().getWidth() * 0.3f));
                    aBottomSplitPane.setOneTouchExpandable(true);
                
                itsSplitPane.setOneTouchExpandable(true);

                itsDiffAnalysisPCDataSearchResulsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

                if (itsDiffAnalysisPCDataSearchResulsPanel.getTable().getRowCount() > 0) {

                    // The shared selection listener is already attached here, so selecting row 0
                    // notifies it, unlike the earlier peak list selection.
                    itsDiffAnalysisPCDataSearchResulsPanel.getTable().setRowSelectionInterval(0, 0);
                }
                else{
                      itsTopFrame.getGenerateReportAction().setEnabled(false);
                }
                
                aPCAAlignedPeakList = null;
                itsPeakListSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
                showLCMSPeakListSearchResults(false);
                
                Vector aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
                
                if(aRowDataVector.size() > 0) {
                    
                    // Column 14 of the first raw row must parse as a double retention time, which
                    // the chart marks with a line annotation.
                    double aRTValue = Double.parseDouble(
                        ((Vector) aRowDataVector.get(0)).
                        get(14).toString());
                    itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                    itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
                }
            }
        }catch(Exception e){
            // Exceptions are only printed, so fields assigned before the failure keep their new
            // values while later ones keep their old ones.
            e.printStackTrace();
        }
       
	}

    
  
    /**
     * Returns PCADataAnalysisSearchResultsPanel
     *
     * @return a PCADataAnalysisSearchResultsPanel
     */
    public PCADataAnalysisSearchResultsPanel
        getPCADataAnalysisSearchResultsPanel() {

        return itsPCADataAnalysisSearchResultsPanel;
    }

  
    
    /**
     * Sets Enabling / Disabling Of Response Table Buttons
     * @param thePCASearchProfileNo the PCA search profile number
     */
    private void setEnablingDisablingOfResponseTableButtons(int thePCASearchProfileNo){
        
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = 
            this.itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
                getDiffAnalysisDataSearchParam(thePCASearchProfileNo,17);
        
        // 0 matches no branch below, so a missing normalization parameter changes no button.
        int aNormalizationTechnique = 0;
        
        if(aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter() != null){
            
             aNormalizationTechnique = aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().
                 getNormalizationTechnique();
        }
        
        
        // The calibration curve button is enabled only when curve data exists; both edit buttons
        // are disabled.
        if(aNormalizationTechnique == 101){
            if(aDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().
                    getCalibrationCurveDataMap() == null){
                itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
            }else{
                  itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(true);
            }           
            
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(false);
        }
        
        else if(aNormalizationTechnique == 102){
            
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
        }
        else if(aNormalizationTechnique == 103){
            
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(true);
            itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
        }
        else if(aNormalizationTechnique == 104){
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditReferenceSampleBtn().setEnabled(false);
            itsDiffAnalysisPCDataResponseTblPanel.getResponseTabEditNormalizationFactorBtn().setEnabled(true);
            itsDiffAnalysisPCDataResponseTblPanel.getViewCalibrationCurveBtn().setEnabled(false);
        }
        
        }

	/**
	 * Builds the split pane with the MS or MS/MS search results and the metabolite info panel.
	 */
	public void addLCMSDataAnalysisMSMSSearchResultsPanelsToSplitPane()
	{
		Vector aRow;
		int aSelectedMetaboliteNo = 0;
		int aMaxMetaboliteInfoColWidth = 0;

		// When there is no tree node, -1 is passed on unchanged as the search node number.
		int aLCMSSearchNodeNo = -1;

		if(itsLCMSDataAnalysisTreeNode!=null) 
			aLCMSSearchNodeNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();

		int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aLCMSSearchNodeNo);

		// A parent profile number of 0 selects the MS peak-list view. Any other value selects the
		// MS/MS profile view. The two branches build different split panes.
		if(aParentProfileNo==0)
		{
			int aParentPeakListID =itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aLCMSSearchNodeNo);

			String aPeakListParentType =itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

			PeakList aPeakList =	itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListObjectForSearchNode(aParentPeakListID);

			itsLCMSDataAnalysisPeakListPanel = new LCMSDataAnalysisPeakListPanel(itsTopFrame,
					aPeakList,aPeakListParentType,false);

			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")
					+itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount());

			// Single selection keeps the listener working on exactly one peak-list row.
			itsLCMSDataAnalysisPeakListPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if(itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(0,0);
			itsLCMSDataAnalysisSearchResultsModel = new LCMSDataAnalysisSearchResultsModel(null,getLCMSDataAnalysisSearchResultsColNameVector());
			itsLCMSDataAnalysisSearchResultsPanel = new LCMSDataAnalysisSearchResultsPanel(itsLCMSDataAnalysisSearchResultsModel,itsTopFrame);
			itsLCMSDataAnalysisSearchResultsPanel.setNewMSSearchAfterUpdationStatus(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getNewMSSearchStatus(aParentPeakListID));

			LCMSDataAnalysisMSSearchTableSelectionListener aLCMSDataAnalysisMSSearchTableSelectionListener = new LCMSDataAnalysisMSSearchTableSelectionListener();

			itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);
			// One listener instance serves both tables, so a selection change in either the peak
			// list or the search results runs the same handler.
			itsLCMSDataAnalysisPeakListPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSSearchTableSelectionListener);

			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
			itsSplitPane.add(itsLCMSDataAnalysisSearchResultsPanel.getSearchedResultsScrollPane());

			Vector aSelectedProperties= null;

			// Column 9 of the first row must hold a non-null Integer; a null cell throws on
			// unboxing to int. With no rows, the number stays 0 and no properties are loaded.
			if(itsLCMSDataAnalysisSearchResultsModel.getDataVector()!=null && itsLCMSDataAnalysisSearchResultsModel.getDataVector().size() !=0 )
				aSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisSearchResultsModel.getValueAt(0, 9);


			if(aSelectedMetaboliteNo != 0)
			{
				aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);

				// The info column width is the longest trimmed property text. For example,
				// "Glucose" (7) and "  Hexose phosphate " (15 after trim) give a width of 15. It
				// stays 0 when no metabolite is found.
				for(int i=0; i < aSelectedProperties.size(); i++)
				{	

					int aLen = (aSelectedProperties.get(i)).toString().trim().length();

					if(aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}

				aSelectedProperties = null;
			}

			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");

			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();

			aRow = null;

			// Captions only; the values are filled in when a row gets selected
			for(int i=0; i < aCaptionVector.size(); i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");

				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow = null;
			}

			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount()>0)
			{
				// The structure action is enabled only when the search produced at least one row.
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
			}
			else
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			// Buttons built from an Action follow that action's enabled state, so enabling the
			// shared structure action above also enables this button and any other button bound to
			// it.
			itsShowMetaboliteStructureButton= new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton= new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);

			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));

			itsSplitPane.setOneTouchExpandable(true);

			itsLCMSDataAnalysisSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
			aPeakList = null;

		}
		else
		{
			Vector aDataRowVector= getLCMSDataAnalysisMSMSProfileDataRowVector();

			Vector aColNameVector = getLCMSDataAnalysisMSMSProfileColNameVector();

			itsLCMSDataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector,aColNameVector);
			itsLCMSDataAnalysisProfilePanel = new LCMSDataAnalysisProfilePanel(itsLCMSDataAnalysisProfileModel,itsTopFrame,false,"");

			itsLCMSDataAnalysisMSMSSearchResultsModel= new LCMSDataAnalysisMSMSSearchResultsModel(null,getLCMSDataAnalysisMSMSSearchResultsColNameVector(""));

			itsLCMSDataAnalysisMSMSSearchResultsPanel = new LCMSDataAnalysisMSMSSearchResultsPanel(itsLCMSDataAnalysisMSMSSearchResultsModel,itsTopFrame);

			LCMSDataAnalysisMSMSSearchResultsTableSelectionListener aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener = new LCMSDataAnalysisMSMSSearchResultsTableSelectionListener();

			itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aLCMSDataAnalysisMSMSSearchResultsTableSelectionListener);

			itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);

			// The divider width is set only in the MS/MS layout; the MS layout keeps the default.
			itsSplitPane.setDividerSize(7);

			itsSplitPane.add(itsLCMSDataAnalysisMSMSSearchResultsPanel);

			Vector aSelectedProperties= null;

			if(itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector()!=null && itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() !=0 )
				aSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0, 9);

			if(aSelectedMetaboliteNo != 0)
			{
				String aComposition = "";

				// This method selects row 0 only at the end, so the composition stays "" unless
				// the panel already had a row selected.
				int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();

				if(aSelRow > -1)
					aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow , 3);


				int aProfileNumber =-1;
				if(itsLCMSDataAnalysisTreeNode != null)
				{
					aProfileNumber =	itsLCMSDataAnalysisTreeNode.getProfileNumber();
				}

				aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo,aComposition,aProfileNumber,itsFragmentNoListSearchedForMetaboliteNo);

				for(int i=0; i < aSelectedProperties.size(); i++)
				{	

					int aLen = (aSelectedProperties.get(i)).toString().trim().length();

					if(aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}

				aSelectedProperties = null;
			}

			Vector aColVec = new Vector();
			aColVec.add("");
			aColVec.add("");

			itsSelectedMetaboliteInfoModel=new SelectedMetaboliteInfoModel(new Vector(),aColVec);

			Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();

			aRow = null;

			// Captions only; the values are filled in when a row gets selected
			for(int i=0; i < aCaptionVector.size(); i++)
			{
				aRow = new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("");

				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow = null;
			}

			if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount()>0)
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
			}
			else
			{
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}
			itsTopFrame.updateExportActions();

			itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			itsShowMetaboliteStructureButton= new JButton(itsTopFrame.getViewMetaboliteStructAction());
			itsShowMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);
			itsShowMetaboliteFragmentsButton= new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
			itsShowMetaboliteFragmentsButton.setMnemonic(KeyEvent.VK_D);

			if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount()==0)
				itsShowMetaboliteFragmentsButton.setEnabled(false);

			itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));

			itsSplitPane.setOneTouchExpandable(true);

			itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

			if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount()>0)
				itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0,0);
		}
	}

	/**
	 * There are two fixed columns, then one header per processed profile. Null profile entries add
	 * no column, so 3 profiles with one null give 4 columns.
	 */
	private Vector getMetaboliteQuantitationProfilePnlColNameVector()
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(new HeaderUnitModel(MenuBundle.getValue("SAMPLE_NAME"),MenuBundle.getValue("PROFILE_PER_SCAN_NAME")));
		aColNameVector.add(new HeaderUnitModel(" ",MenuBundle.getValue("M_BY_Z")));
		
		DefaultMutableTreeNode aSelectedNode = itsMetaboliteQuantitationTreeNode;
		
		// itsMetaboliteQuantitationTreeNode must not be null here, since toString() on it throws
		// before the null test in the loop below is reached.
		Vector aProfileVector= ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProcessedDataProfileInfo(aSelectedNode.toString());
		
		for(int i=0;i<aProfileVector.size();i++)
		{
			ProcessedDataProfileTreeNode aProfileNode = (ProcessedDataProfileTreeNode)aProfileVector.get(i);
			if(aProfileNode!=null && aSelectedNode!=null)
				aColNameVector.add(new HeaderUnitModel(aProfileNode.getSampleName(),aProfileNode.toString()));				
		}
		
		return aColNameVector;
	}
	
	private Vector getMSAndMSMSMetaboliteQuantitationProfilePnlColNameVector()
	{
		Vector aColNameVector = new Vector();
		
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		
		return aColNameVector;
	}
	
	/**
	 * The column count depends on the flags. There are 11 base columns, 2 more for neutral-loss
	 * formulas and 1 more for peak correction, so up to 14. Columns after ABBR and after
	 * AMOUNT_OF_IS shift with these flags, so positional lookups must use the same flags.
	 */
	private Vector getMetaboliteQuantitationColNameVector(boolean theIsPeakCorrectionPerformed,boolean theIsNeutralLossFragmentFormula)
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SCAN_NAME"));
		aColNameVector.add(MenuBundle.getValue("SAMPLE_NAME"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		if(theIsNeutralLossFragmentFormula)
		{
			aColNameVector.add(MenuBundle.getValue("PARENT_ION"));
			aColNameVector.add(MenuBundle.getValue("PRODUCT_ION"));
		}

		aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));

		if(theIsPeakCorrectionPerformed)
			aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));

		aColNameVector.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
		aColNameVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		aColNameVector.add("");

		return aColNameVector;
	}

	/**
	 * There are 10 columns, or 11 with peak correction. The neutral-loss flag adds no columns
	 * here. The last two headers are blank.
	 */
	private Vector getMetaboliteQuantitationMSAndMSMSColNameVector(boolean theIsPeakCorrectionPerformed,boolean theIsNeutralLossFragmentFormula)
	{
		Vector aColNameVector = new Vector();
	
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		
			aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVector.add(MenuBundle.getValue("INTERNAL_STANDARD_NAME_LBL"));
		aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("AMOUNT_OF_IS_LBL"));

		if(theIsPeakCorrectionPerformed)
			aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));

		aColNameVector.add(MenuBundle.getValue("NORMALIZED_INTENSITY_LBL"));
		aColNameVector.add(MenuBundle.getValue("RELATIVE_QUANTITY_LBL"));
		aColNameVector.add("");
		aColNameVector.add("");

		return aColNameVector;
	}
	private Vector getProcessedDataProfileColNameVector()
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));

		return aColNameVector;
	}
	
	/**
	 * There are always 11 columns, whatever the parent type, and the last header is blank.
	 */
	private Vector getLCMSDataAnalysisMSProfileColNameVector(String theParentType)
	{
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
		aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVector.add(MenuBundle.getValue("RETENTION_TIME"));
		
		// theParentType must not be null. "ProfileType" gives a file-name column at index 3, and
		// any other value gives a peak-list-name column.
		if(theParentType.equals("ProfileType"))
			aColNameVector.add(MenuBundle.getValue("FILE_NAME"));
		else
			aColNameVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		
		aColNameVector.add(MenuBundle.getValue("ADDUCT_LBL"));
		aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));
		aColNameVector.add(MenuBundle.getValue("NO_OF_HITS"));
		aColNameVector.add(MenuBundle.getValue("NO_OF_MS_BY_MS_HITS_LABEL"));
		aColNameVector.add(MenuBundle.getValue("ISOTOPE_LEVEL_LBL"));
		aColNameVector.add("");
		
		return aColNameVector;
	}

		private Vector getLCMSDataAnalysisMSMSProfileColNameVector()
		{
			Vector aColNameVector = new Vector();
			aColNameVector.add(MenuBundle.getValue("SERIAL_NO"));
			aColNameVector.add(MenuBundle.getValue("M_BY_Z"));
			aColNameVector.add(MenuBundle.getValue("INTENSITY"));
			aColNameVector.add(MenuBundle.getValue("CHARGE_STATE_LBL"));

			return aColNameVector;
		}
	
	/**
	 * This returns the vector containing the MS profile data from the profile details
	 * object associated with the selected LCMS data analysis profile.
	 * 
	 * @return The vector containing the MS profile data from the profile details
	 *         object associated with the selected LCMS data analysis profile
	 */
	private Vector getLCMSDataAnalysisMSProfileDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
		//get the profile details object associated with the profile
		ProfileDetails aProfileDetails = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDetailsObject(aProfileNo);
		List aMByZList = aProfileDetails.getMByZList();
		List aIntensityList = aProfileDetails.getIntensityList();
		List aChargeStateList = aProfileDetails.getChargeList();
		List aRowIndexList = aProfileDetails.getRowIndexList();
		// Without both m/z and intensity lists the result is an empty vector, not null.
		if(aMByZList!=null && aIntensityList!=null)
		{
			List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
			List aNoOfHitsList = aProfileDetails.getNoOfHitsList();
			List aIonTypeList = aProfileDetails.getIonTypeList();
			List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();
			List aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
			List aBaseFileNameList = aProfileDetails.getBaseFileNameList();
			String aIonType = "";
			boolean aIsIonTypeAvailable = false;
			// An optional column is filled only when its list is present and exactly as long as
			// the m/z list. Otherwise every row gets "" in that cell, so all rows keep eleven
			// cells in the same order.
			if(aIonTypeList!=null && aIonTypeList.size()==aMByZList.size())
			{
				aIsIonTypeAvailable = true;
			}
			boolean aIsRTAvailable = false;
			boolean aIsMatchedMSMSDataFileCountAvailable = false;
			boolean aIsIsotopeLabelAvailable = false;
			boolean aIsBaseFileNameAvailable = false;
			if(aRetentionTimeList!=null && aRetentionTimeList.size()==aMByZList.size())
			{
				aIsRTAvailable = true;
			}
			if(aMatchedMSMSDataFileCountList!=null && aMatchedMSMSDataFileCountList.size()==aMByZList.size())
			{
				aIsMatchedMSMSDataFileCountAvailable = true;
			}
			if(aIsotopeLabelList!=null && aIsotopeLabelList.size()==aMByZList.size())
			{
				aIsIsotopeLabelAvailable = true;
			}
			if(aBaseFileNameList!=null && aBaseFileNameList.size()==aMByZList.size())
			{
				aIsBaseFileNameAvailable = true;
			}
			// "0.0###" keeps one to four decimals, so 5 prints as "5.0" and 123.456789 as
			// "123.4568".
			DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
			for(int i=0;i<aMByZList.size();i++)
			{
				aTempDataVector = new Vector();
				// Row numbers start at 1, not at the list index.
				aTempDataVector.add(new Integer(i+1));
				aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
				if(aIsRTAvailable)
				{
					aTempDataVector.add(aDecimalFormat.format(aRetentionTimeList.get(i)));
				}
				else
				{
					aTempDataVector.add("");
				}
				if(aIsBaseFileNameAvailable)
				{
					aTempDataVector.add(aBaseFileNameList.get(i));
				}
				else
				{
					aTempDataVector.add("");
				}
				if(aIsIonTypeAvailable)
				{
					aIonType = (String)aIonTypeList.get(i);
					// An ion type equal to the bundle's NOT_AVAILABLE text shows as a blank cell,
					// just like a missing list.
					if(aIonType.equals(MenuBundle.getValue("NOT_AVAILABLE")))
					{
						aTempDataVector.add("");
					}
					else
					{
						aTempDataVector.add(aIonType);
					}
				}
				else
				{
					aTempDataVector.add("");
				}				
				aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
				ArrayList aList = (ArrayList)aChargeStateList.get(i);
				String aChargeStr = "";
				for(int j=0;j<aList.size();j++)
				{
					aChargeStr = aChargeStr+aList.get(j)+", ";
				}
				aChargeStr = aChargeStr.trim();
				// Charge states are joined as "a, b, ". Trimming leaves one trailing comma and the
				// substring drops it, so [1, 2] becomes "1, 2". Each peak needs at least one
				// charge: an empty list leaves "" here, and substring(0, -1) throws.
				aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
				// The hits, charge and row index lists have no size check, so each must hold at
				// least one entry per m/z value.
				aTempDataVector.add(aNoOfHitsList.get(i));
				if(aIsMatchedMSMSDataFileCountAvailable)
				{
					aTempDataVector.add(aMatchedMSMSDataFileCountList.get(i));
				}
				else
				{
					aTempDataVector.add("");
				}
				if(aIsIsotopeLabelAvailable)
				{
					aTempDataVector.add(aIsotopeLabelList.get(i));
				}
				else
				{
					aTempDataVector.add("");
				}
				aTempDataVector.add(aRowIndexList.get(i));
				aDataRowVector.add(aTempDataVector);
			}
			aTempDataVector = null;
			aMByZList = null;
			aRetentionTimeList = null;
			aIntensityList = null;
			aChargeStateList = null;
			aNoOfHitsList = null;
			aIonTypeList = null;
			aMatchedMSMSDataFileCountList = null;
			aIsotopeLabelList = null;
		}	
		return aDataRowVector;
	}
	
	/**
	 * This returns the vector containing the MS/MS profile data for the selected LCMS data analysis profile.
	 * 
	 * @return The vector containing the MS/MS profile data for the selected LCMS data analysis profile
	 */
	private Vector getLCMSDataAnalysisMSMSProfileDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
		List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
		// getProfileInfo returns m/z values at index 0, intensities at 1 and per-peak charge lists
		// at 2. The intensity and charge lists must hold at least one entry per m/z value.
		List aMByZList = (List)aProfileInfoList.get(0);
		List aIntensityList = (List)aProfileInfoList.get(1);
		List aChargeStateList = (List)aProfileInfoList.get(2);

		DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
		for(int i=0;i<aMByZList.size();i++)
		{
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i+1));
			aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
			ArrayList aList = (ArrayList)aChargeStateList.get(i);
			String aChargeStr = "";
			for(int j=0;j<aList.size();j++)
			{
				aChargeStr = aChargeStr+aList.get(j)+", ";
			}
			aChargeStr = aChargeStr.trim();
			// This is the same join as the MS rows: [2, 3] gives "2, 3", and an empty charge list
			// makes this substring throw.
			aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
			aDataRowVector.add(aTempDataVector);
		}
		aTempDataVector = null;
		aProfileInfoList = null;
		aMByZList = null;
		aIntensityList = null;
		aChargeStateList = null;
		return aDataRowVector;
	}
	  
	/**
	 * This returns the vector containing the MS/MS profile data for the selected differential analysis profile.
	 * 
	 * @return The vector containing the MS/MS profile data for the selected differential analysis profile
	 */
	private Vector getPCADataAnalysisMSMSProfileDataRowVector()
	{
		// The row layout matches the LCMS MS/MS rows; only the profile number comes from the
		// differential analysis node instead.
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		int aProfileNo = itsDiffAnalysisTreeNode.getProfileNumber();
		List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
		List aMByZList = (List)aProfileInfoList.get(0);
		List aIntensityList = (List)aProfileInfoList.get(1);
		List aChargeStateList = (List)aProfileInfoList.get(2);

		DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
		for(int i=0;i<aMByZList.size();i++)
		{
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i+1));
			aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i)));
			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
			ArrayList aList = (ArrayList)aChargeStateList.get(i);
			String aChargeStr = "";
			for(int j=0;j<aList.size();j++)
			{
				aChargeStr = aChargeStr+aList.get(j)+", ";
			}
			aChargeStr = aChargeStr.trim();
			// This is the same join as the MS rows: [2, 3] gives "2, 3", and an empty charge list
			// makes this substring throw.
			aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
			aDataRowVector.add(aTempDataVector);
		}
		aTempDataVector = null;
		aProfileInfoList = null;
		aMByZList = null;
		aIntensityList = null;
		aChargeStateList = null;
		return aDataRowVector;
	} 
	
	/**
	 * This returns the vector containing the m/z values and the intensities of all processed data
	 * profiles under the selected metabolite quantitation node.
	 * 
	 * @return The vector containing the m/z values and the intensities of all processed data
	 *         profiles under the selected metabolite quantitation node
	 */
	private Vector getMetaboliteQuantitationProfilePanelDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = new Vector();
        Vector aProfileVector = itsTopFrame.getProfileManager().getAllProcessedDataProfileTreeVector();
        DefaultMutableTreeNode aSelectedMetaboliteQuantitationNode = null;
        ProcessedDataProfileTreeNode aProfileNode = null;
        List aProfileNoList = new ArrayList();
        for(int j=0;j<aProfileVector.size();j++)
        {
	        	// A null quantitation node matches nothing, so the result is empty.
	        	aSelectedMetaboliteQuantitationNode = itsMetaboliteQuantitationTreeNode;
	        	aProfileNode = (ProcessedDataProfileTreeNode)aProfileVector.get(j);
	        	// A profile belongs to the selected node when its parent name equals the node's
	        	// text. Matches keep the order of the processed data profile vector.
	        	if (aProfileNode!=null && aSelectedMetaboliteQuantitationNode!=null && aProfileNode.getParentName().equals(aSelectedMetaboliteQuantitationNode.toString()))
	        	{					
	        		aProfileNoList.add(new Integer(aProfileNode.getProcessedDataProfileNumber()));
	        	}
        }
        // With no matching profile the result is an empty vector, not null.
        if(aProfileNoList.size()>0)
        {
			DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
			// The m/z column comes from the first matching profile only, so every other matching
			// profile's intensity list must have at least as many entries.
			int aProfileNo = Integer.parseInt(aProfileNoList.get(0).toString());
			List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
			List aMByZList = (List)aProfileInfoList.get(0);
			List aIntensityList = new ArrayList();
			for(int i=0;i<aProfileNoList.size();i++)
			{
				aProfileNo = Integer.parseInt(aProfileNoList.get(i).toString());
				aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
				List aTempIntensityList = (List)aProfileInfoList.get(1);
				aIntensityList.add(aTempIntensityList);
			}

			for(int i=0;i<aMByZList.size();i++)
			{
				aTempDataVector = new Vector();
				aTempDataVector.add(new Integer(i+1));
				// The m/z value goes in unformatted here, unlike the intensities.
				aTempDataVector.add(aMByZList.get(i));
				// There is one intensity column per matching profile. With three profiles, a row
				// is number, m/z, then three intensities.
				for(int j=0;j<aIntensityList.size();j++)
				{
					aTempDataVector.add(aDecimalFormat.format(((List)aIntensityList.get(j)).get(i)));
				}
				aDataRowVector.add(aTempDataVector);
			}
        }
		return aDataRowVector;
	}
	
	/**
	 * This returns the vector containing the profile data for the processed data profile selected in the project tree.
	 * 
	 * @return The vector containing the profile data for the processed data profile selected in the project tree
	 */
	private Vector getProcessedDataProfileDataRowVector()
	{
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;
		// This is valid only while a processed data profile node is selected; any other selected
		// node type fails this cast.
		int aProfileNo = ((ProcessedDataProfileTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProcessedDataProfileNumber();
		List aProfileInfoList =((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileInfo(aProfileNo);
		List aMByZList = (List)aProfileInfoList.get(0);
		List aIntensityList = (List)aProfileInfoList.get(1);
		List aChargeStateList = (List)aProfileInfoList.get(2);

		DecimalFormat aDecimalFormat = new DecimalFormat ("0.0###");
		for(int i=0;i<aMByZList.size();i++)
		{	
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i+1));
			// The m/z value goes in unformatted here, while the intensity is formatted.
			aTempDataVector.add(aMByZList.get(i));
			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i)));
			ArrayList aList = (ArrayList)aChargeStateList.get(i);
			String aChargeStr = "";
			for(int j=0;j<aList.size();j++)
			{
				aChargeStr = aChargeStr+aList.get(j)+", ";
			}
			aChargeStr = aChargeStr.trim();
			// This is the same join as the MS rows: [2, 3] gives "2, 3", and an empty charge list
			// makes this substring throw.
			aTempDataVector.add(aChargeStr.substring(0,aChargeStr.length()-1));
			aDataRowVector.add(aTempDataVector);
		}
		return aDataRowVector;
	}


	/**
	 * This returns the vector containing the column names for the metabolite quantitation search
	 * results table panel.
	 * 
	 * @param theErrorTolUnit The error tolerance unit
	 * @param theProcessedDataParamType The processed data parameter type; type 14 adds an intensity column
	 * @return The vector containing the column names for the metabolite quantitation search
	 *         results table panel
	 */
	private Vector getMetaboliteQuantitationSearchResultsColNameVector(String theErrorTolUnit, int theProcessedDataParamType)
	{
		Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));    
        aColNameVector.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		// A blank unit gives the plain header. Otherwise the unit is appended in parentheses
		// untrimmed, so "ppm" gives the DELTA_MASS text followed by "(ppm)". theErrorTolUnit must
		// not be null.
		if(theErrorTolUnit.trim().length()==0)
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit+")");
		}
		// Parameter type 14 inserts the intensity column after delta mass, which shifts every
		// later column index by one.
		if(theProcessedDataParamType==14)
		{
			aColNameVector.add(MenuBundle.getValue("INTENSITY"));
		}
        aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("SELECT"));
        
		return aColNameVector;
	}

	/**
	 * This returns the vector containing the column names for the metabolite quantitation peak list
	 * panel.
	 * 
	 * @param theErrorTolUnit The error tolerance unit
	 * @return The vector containing the column names for the metabolite quantitation peak list
	 *         panel
	 */
	private Vector getMetaboliteQuantitationPeakListColNameVector(String theErrorTolUnit)
	{
		Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));    
        aColNameVector.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if(theErrorTolUnit.trim().length()==0)
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit+")");
		}
        aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("TYPE"));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
        aColNameVector.add(MenuBundle.getValue(""));
       
		return aColNameVector;
	}


	/**
	 * This returns the vector containing the column names for the metabolite quantitation MS peak
	 * list table.
	 * 
	 * @param theIsPeakCorrectionPerformed True to show uncorrected and corrected intensity columns,
	 *             false to show a single intensity column
	 * @param theIsNeutralLossFragmentFormula True to show parent and product ion columns instead
	 *             of the chemical formula column
	 * @param theErrorTolUnit The error tolerance unit
	 * @return The vector containing the column names for the metabolite quantitation MS peak
	 *         list table
	 */
	private Vector getMetaboliteQuantitationMSPeakListColNameVector(boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula, String theErrorTolUnit)
	{
		Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
        if(theErrorTolUnit.trim().length()==0)
        {
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        }
        else
        {
			// Unlike the other header builders, this one trims the unit before putting it in the
			// parentheses.
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
        }
        // Peak correction and the neutral loss formula each add one column. That gives four header
        // layouts, and later column positions depend on both flags.
        if(theIsPeakCorrectionPerformed)
        {
			aColNameVector.add(MenuBundle.getValue("UNCORRECTED_INTENSITY"));
			aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));
        }
        else
        {
			aColNameVector.add(MenuBundle.getValue("INTENSITY"));        	
        }
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        if(theIsNeutralLossFragmentFormula)
        {
			aColNameVector.add(MenuBundle.getValue("PARENT_ION"));
	        aColNameVector.add(MenuBundle.getValue("PRODUCT_ION"));
        }
        else
        {
            aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        }
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
        aColNameVector.add(MenuBundle.getValue("SELET_MSMS_DATA"));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
      
		return aColNameVector;
	}
	
	/**
	 * Reloads the search results for this frame's node from the metabolite module, resets the
	 * selection to the first row and refreshes the status-bar count. It then enables frame actions
	 * and buttons according to the selected tab title and whether there are hits.
	 */
	public void updateModel ()
	{
		// This runs only when giveOlderVersionWarning() returns false and the pane holds at least
		// two children, so this step never empties the content pane. Component 0 is removed and
		// revalidate() lays out what remains.
		if ((giveOlderVersionWarning()==false) && (getContentPane().getComponentCount()>1))
		{
			getContentPane().remove(getContentPane().getComponent(0));				
			revalidate();
		}

		// Only the first non-null node in this chain is handled, in this order: profile, database
		// search, processed data, LCMS analysis, differential analysis. A frame with none of them
		// set gets only the content-pane step above.
		if(itsProfileTreeNode != null)
		{
			int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();		
			int aProfileNumber = itsProfileTreeNode.getProfileNumber();
						
			// The list must hold at least two entries. Index 0 is parsed as the profile type and
			// index 1 is the trimmed file type. Index 0 is not trimmed, so surrounding spaces make
			// parseInt throw NumberFormatException. For example, "14" gives profile type 14, which
			// the export check below tests.
			List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);
			String aFileType = aProfileTypeInfoList.get(1).toString().trim();
			int aProfileType = Integer.parseInt((aProfileTypeInfoList.get(0)).toString());	
			
			aProfileTypeInfoList = null;
			Vector aDataVector = null;
						
			// Levels 0 and 1 both take the MS path. Every other level, including negative ones,
			// takes the MS/MS path.
			if((aMSLevel == 1)||(aMSLevel == 0))
			{
				// The vector the model returns is emptied in place before the new one is
				// installed. It must not be null, since removeAllElements is called without a
				// check.
				aDataVector = itsMSDataSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();				
				
				aDataVector = null;
				aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNumber, aFileType);
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);								
				String aErrTolUnit = "";
				if(aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				// A null parameter object leaves the unit empty. The column names are still built
				// from it together with the profile number.
				itsMSDataSearchResultsModel.setColumnIdentifiers(getMSDataSearchColNameVector(aErrTolUnit, aProfileNumber));
				itsMSDataSearchResultsModel.setDataVector(aDataVector);
				itsMSDataSearchResultsPanel.setModel(itsMSDataSearchResultsModel);				
				itsMSDataSearchResultsModel.fireTableDataChanged();									
				
				// The status bar must keep a JPanel at index 1 whose first child is a JLabel, or
				// these casts throw ClassCastException. A tab must be selected, because
				// getTitleAt(-1) throws. Titles are compared case-insensitively with bundle
				// values, so each branch depends on those bundle texts.
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{								
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_HITS")+itsMSDataSearchResultsPanel.getTable().getRowCount());	
				}				
				else//show the spectra
				{																		
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_MZ")+itsMSProfilePanel.getTable().getRowCount());
				}
								
				itsMSDataSearchResultsModel.setSelIndex(0);
				int aSelectedMetaboliteNo = 0;
				int aMaxMetaboliteInfoColWidth = 0;
				if((itsMSDataSearchResultsModel.getDataVector() != null)&&(itsMSDataSearchResultsModel.getDataVector().size() != 0))
				{
					if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
					{
						// The metabolite number comes from the first row, not the selected one.
						// MSE files shift the layout by two columns: the number is at 10 and the
						// adduct at 9, against 8 and 7 for other file types. In both layouts the
						// adduct sits just left of the number.
						aSelectedMetaboliteNo = ((Integer)itsMSDataSearchResultsModel.getValueAt(0, 10)).intValue();
					}
					else
					{						
						aSelectedMetaboliteNo = ((Integer)itsMSDataSearchResultsModel.getValueAt(0, 8)).intValue();
					}
				}
				// Zero means no metabolite, so the property lookup is skipped and the width stays
				// 0. An empty or null result vector also leaves it at 0.
				if(aSelectedMetaboliteNo != 0) 
				{				
					Vector aSelectedProperties = new Vector();
					// The selected row is read before row 0 is selected further down, so the
					// adduct can come from a different row than the metabolite number taken from
					// row 0. With nothing selected the adduct stays as initialised.
					int aSelRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if(aSelRow > -1)
					{
						if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
						{
							aAdduct = (String)itsMSDataSearchResultsModel.getValueAt(aSelRow, 9);
						}
						else
						{						
							aAdduct = (String)itsMSDataSearchResultsModel.getValueAt(aSelRow, 7);
						}
					}
					aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSDataSearch(aSelectedMetaboliteNo, aAdduct);
					// The width is the longest trimmed text among the properties. For example,
					// trimmed lengths 5, 12 and 3 give 12. An empty property vector leaves it at
					// 0.
					for(int i=0; i<aSelectedProperties.size(); i++)
					{
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if(aLen > aMaxMetaboliteInfoColWidth)
						{
							aMaxMetaboliteInfoColWidth = aLen;
						}
					}
				}
				if(itsMSDataSearchResultsPanel.getTable().getRowCount() > 0)
				{
					itsMSDataSearchResultsPanel.setRadioButtonEnable(true);
					itsMSDataSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
					// The width form is used only when there are rows. With no rows, the
					// two-argument form below is used instead.
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
					itsMSDataSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);					
					// The row-count test above guarantees that row 0 exists;
					// setRowSelectionInterval throws IllegalArgumentException for a row outside
					// the table. Scrolling to the top first keeps that first row in view.
					itsMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);	
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
						// The explicit setEnabled calls below run after this one. For the actions
						// they touch, their values are the ones left in place.
						itsTopFrame.updateExportActions();
					}
				}				
				else
				{
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
					// With no hits, the view-structure action is disabled on every tab.
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);												
					itsMSDataSearchResultsPanel.setRadioButtonEnable(false);
				}
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{														
					itsTopFrame.getExportAction().setEnabled(true);
					// Profile type 14 combined with the AVERAGE_FILES file type is the only case
					// where the search tab leaves data-results export disabled.
					if(((aProfileType == 14)&&(aFileType.equals(MenuBundle.getValue("AVERAGE_FILES")))))
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);	
					}
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);							
					}											
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} 
				else
				{
					itsTopFrame.getExportAction().setEnabled(false);			
					// Off the search tab, general export and report generation always end up
					// disabled. The remaining actions depend on whether the MS profile tab, the
					// averaged MS profile tab or another tab is selected.
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))//show only for MSProfile
					{
						// On the MS profile tab this only ever switches data-results export on.
						// With no hits it keeps whatever state it had before.
						if((itsMSDataSearchResultsPanel != null)&&(itsMSDataSearchResultsPanel.getTable().getRowCount()>0))
						{
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);	
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}
					else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MS_PROFILE")))
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}					
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}	
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
								
				// The flag is only read here, never reset. When it is set, the first profile row
				// is selected, and only if the profile table has rows.
				if(itsIsMSSearchResultsModelUpdatedByManager)
				{
					if(itsMSProfilePanel.getTable().getRowCount()>0)
					{					
						itsMSProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}									
			}
			else//for MS/MS level
			{								
					aDataVector = itsMSMSDataSearchResultsModel.getDataVector();					
					aDataVector.removeAllElements();				
					aDataVector = null;
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVector(aProfileNumber, aFileType);
					MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					String aErrTolUnit = "";
					if(aMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					itsMSMSDataSearchResultsModel.setColumnIdentifiers(getMSMSDataSearchColNameVector(aErrTolUnit));
					itsMSMSDataSearchResultsModel.setDataVector(aDataVector);
					itsMSMSDataSearchResultsPanel.setModel(itsMSMSDataSearchResultsModel);
					itsMSMSDataSearchResultsModel.fireTableDataChanged();											
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{								
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_HITS")+itsMSMSDataSearchResultsPanel.getTable().getRowCount());	
					}					
					else//show the spectra
					{																		
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsMSProfilePanel.getTable().getRowCount());
					}
								
					itsMSMSDataSearchResultsModel.setSelIndex(0);
					int aSelectedMetaboliteNo = 0;
					int aMaxMetaboliteInfoColWidth = 0;
					if((itsMSMSDataSearchResultsModel.getDataVector() != null)&&(itsMSMSDataSearchResultsModel.getDataVector().size() != 0))
					{
						// MS/MS rows on this path hold the metabolite number in column 8 and the
						// composition in column 2 for every file type. There is no MSE variant as
						// on the MS path.
						aSelectedMetaboliteNo = ((Integer)itsMSMSDataSearchResultsModel.getValueAt(0, 8)).intValue();
					}
					if(aSelectedMetaboliteNo != 0)
					{				
						Vector aSelectedProperties = new Vector();
						int aSelRow = itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
						String aComposition = "";
						if(aSelRow > -1)
						{
							
							aComposition = (String)itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
						}
						// The fragment-number set is passed on every MS/MS lookup and is not
						// cleared here, so its contents carry over from one update to the next.
						aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
						for(int i=0; i<aSelectedProperties.size(); i++)
						{
							int aLen = aSelectedProperties.get(i).toString().trim().length();
							if(aLen > aMaxMetaboliteInfoColWidth)
							{
								aMaxMetaboliteInfoColWidth = aLen;
							}
						}
					}
					if(itsMSMSDataSearchResultsPanel.getTable().getRowCount() > 0)
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
						itsMSMSDataSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
						if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
						{											
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
							itsTopFrame.updateExportActions();
						}
						// The fragments button follows the MS/MS result row count only. The MS
						// path never changes it.
						itsShowMetaboliteFragmentsButton.setEnabled(true);						
					}				
					else
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);			
						itsShowMetaboliteFragmentsButton.setEnabled(false);	
					}										
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getExportAction().setEnabled(false);	
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} 
					else
					{
						itsTopFrame.getExportAction().setEnabled(false);		
						// On this path both the MS/MS and the averaged MS/MS tab titles enable set
						// and spectra export.
						if((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")))
								||(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE"))))//show only for MS/MS profiles
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
						}
						else
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						}
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
					// At MS/MS level, data-results export ends up disabled whatever tab is
					// selected. This overrides anything set earlier in this branch, including by
					// updateExportActions().
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			// This runs after both the MS and MS/MS paths for profile nodes. Database-search and
			// processed-data nodes skip it.
			itsTopFrame.updateSearchActions();
		}
		else if(itsDataBaseSearchTreeNode != null)
		{
			// Only the data is replaced here; the database result table keeps its existing column
			// identifiers.
			Vector aDataVector = itsDatabaseSearchResultsModel.getDataVector();			
			aDataVector.removeAllElements();					
			
			aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getDataBaseSearchResultsDataVector(itsDataBaseSearchTreeNode.getDataBaseSearchNumber());			
			itsDatabaseSearchResultsModel.setDataVector(aDataVector);
			itsDatabaseSearchResultsPanel.setModel(itsDatabaseSearchResultsModel);	
			itsDatabaseSearchResultsModel.fireTableDataChanged();
			
			// Off the search tab the status text is cleared rather than replaced by a peak count.
			if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
			{								
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
				(MSGBundle.getValue("NUMBER_OF_HITS")+itsDatabaseSearchResultsPanel.getTable().getRowCount());	
			}
			else
			{																		
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			}
						
			itsDatabaseSearchResultsModel.setSelIndex(0);				
			if(itsDatabaseSearchResultsPanel.getTable().getRowCount() > 0)
			{
				// Unlike the other paths, the info panel is always built without a width here,
				// whether or not rows exist. Export actions other than view-structure are left
				// untouched.
				itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this);								
				itsDatabaseSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{						
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
					itsTopFrame.updateExportActions();
				}								
			}						
			else
			{
				itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}
		}
		else if(itsProcessedDataProfileTreeNode != null)
		{
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsProcessedDataProfilePanel.getTable().getRowCount());							
		}
		else if(itsLCMSDataAnalysisTreeNode != null)
		{
			int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();		
			int aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
			Vector aDataVector = null;
			if((aMSLevel == 1)||(aMSLevel == 0))
			{
				aDataVector = itsLCMSDataAnalysisMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();				
				
				aDataVector = null;
				// The MS path uses the fixed LCMS_PEAK_LIST bundle value as the file type. The
				// MS/MS path reads the file type from the profile type info list instead.
				aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNumber, MenuBundle.getValue("LCMS_PEAK_LIST"));
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);								
				String aErrTolUnit = "";
				if(aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				itsLCMSDataAnalysisMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSSearchResultsColNameVector(aErrTolUnit));
				itsLCMSDataAnalysisMSSearchResultsModel.setDataVector(aDataVector);
				itsLCMSDataAnalysisMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSSearchResultsModel);				
				itsLCMSDataAnalysisMSSearchResultsModel.fireTableDataChanged();									
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{								
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_HITS")+itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount());	
				}				
				else//show the spectra
				{																		
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
				}
								
				itsLCMSDataAnalysisMSSearchResultsModel.setSelIndex(0);
				int aSelectedMetaboliteNo = 0;
				int aMaxMetaboliteInfoColWidth = 0;
				if((itsLCMSDataAnalysisMSSearchResultsModel.getDataVector() != null)&&(itsLCMSDataAnalysisMSSearchResultsModel.getDataVector().size() != 0))
				{
					// LCMS MS rows hold the metabolite number in column 9 and the adduct in column
					// 8, the same for every file type.
					aSelectedMetaboliteNo = ((Integer)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(0, 9)).intValue();
				}
				if(aSelectedMetaboliteNo != 0) 
				{				
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if(aSelRow > -1)
					{						
						aAdduct = (String)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 8);
					}
					aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSDataSearch(aSelectedMetaboliteNo, aAdduct);
					for(int i=0; i<aSelectedProperties.size(); i++)
					{
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if(aLen > aMaxMetaboliteInfoColWidth)
						{
							aMaxMetaboliteInfoColWidth = aLen;
						}
					}
				}
				if(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0)
				{
					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(true);
					itsLCMSDataAnalysisMSSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
					itsLCMSDataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);					
					itsLCMSDataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);	
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
						itsTopFrame.updateExportActions();
					}
				}				
				else
				{
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);												
					itsLCMSDataAnalysisMSSearchResultsPanel.setRadioButtonEnable(false);
				}
				
				// There is no profile-type exception here: on the search tab, data-results export
				// is always enabled. No averaged-profile tab is handled, so such a tab falls to
				// the disabling branch.
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{														
					itsTopFrame.getExportAction().setEnabled(true);					
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);																	
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} 
				else
				{
					itsTopFrame.getExportAction().setEnabled(false);			
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))//show only for MSProfile
					{
						if((itsLCMSDataAnalysisMSSearchResultsPanel != null)&&(itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getRowCount()>0))
						{
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);	
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}						
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}	
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
								
				if(itsIsMSSearchResultsModelUpdatedByManager)
				{
					if(itsLCMSDataAnalysisProfilePanel.getTable().getRowCount()>0)
					{					
						itsLCMSDataAnalysisProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}									
			}
			else//for MS/MS level
			{								
					// Only the MS/MS path reads the profile type info, and it needs index 1 to
					// exist.
					List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
																				getProfileTypeInfoList(aProfileNumber);					
					String aFileType = aProfileTypeInfoList.get(1).toString().trim();
					
					aDataVector = itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector();					
					aDataVector.removeAllElements();				
					aDataVector = null;
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVector(aProfileNumber, aFileType);
					MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					String aErrTolUnit = "";
					if(aMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					itsLCMSDataAnalysisMSMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSMSSearchResultsColNameVector(aErrTolUnit));
					itsLCMSDataAnalysisMSMSSearchResultsModel.setDataVector(aDataVector);
					itsLCMSDataAnalysisMSMSSearchResultsPanel.setModel(itsLCMSDataAnalysisMSMSSearchResultsModel);
					itsLCMSDataAnalysisMSMSSearchResultsModel.fireTableDataChanged();											
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{								
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_HITS")+itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());	
					}					
					else//show the spectra
					{																		
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisProfilePanel.getTable().getRowCount());
					}
								
					itsLCMSDataAnalysisMSMSSearchResultsModel.setSelIndex(0);
					int aSelectedMetaboliteNo = 0;
					int aMaxMetaboliteInfoColWidth = 0;
					if((itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector() != null)&&(itsLCMSDataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0))
					{
						// LCMS MS/MS rows hold the metabolite number in column 9 and the
						// composition in column 3.
						aSelectedMetaboliteNo = ((Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(0, 9)).intValue();
					}
					if(aSelectedMetaboliteNo != 0)
					{				
						Vector aSelectedProperties = new Vector();
						// As on the other paths, the selection is read before row 0 is selected
						// below, so the composition may come from another row than the metabolite
						// number.
						int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						String aComposition = "";
						if(aSelRow > -1)
						{
							
							aComposition = (String)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
						}
						aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
						for(int i=0; i<aSelectedProperties.size(); i++)
						{
							int aLen = aSelectedProperties.get(i).toString().trim().length();
							if(aLen > aMaxMetaboliteInfoColWidth)
							{
								aMaxMetaboliteInfoColWidth = aLen;
							}
						}
					}
					if(itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0)
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
						itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
						if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
						{											
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
							itsTopFrame.updateExportActions();
						}
						itsShowMetaboliteFragmentsButton.setEnabled(true);		
						// The add-to-peak-list button is enabled exactly when there are MS/MS
						// result rows, in step with the fragments button.
						itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(true);
					}				
					else
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);			
						itsShowMetaboliteFragmentsButton.setEnabled(false);	
						itsLCMSDataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(false);
					}										
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getExportAction().setEnabled(false);	
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} 
					else
					{
						itsTopFrame.getExportAction().setEnabled(false);		
						// Unlike the profile path, only the MS/MS profile title enables set and
						// spectra export here. An averaged MS/MS title falls to the disabling
						// branch.
						if((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))))//show only for MS/MS profile
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
						}
						else
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						}
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			itsTopFrame.updateSearchActions();
		}
		else if(itsDiffAnalysisTreeNode != null)
		{
			int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();		
			int aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
						
			Vector aDataVector = null;						
			if((aMSLevel == 1)||(aMSLevel == 0))
			{
				aDataVector = itsPCADataAnalysisMSSearchResultsModel.getDataVector();
				aDataVector.removeAllElements();				
				
				aDataVector = null;
				// The differential MS path uses the fixed PCA_PEAK_LIST bundle value as the file
				// type.
				aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultDataVector(aProfileNumber, MenuBundle.getValue("PCA_PEAK_LIST"));
				MSDataSearchParameters aMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNumber, 4);								
				String aErrTolUnit = "";
				if(aMSDataSearchParameters != null)
				{
					aErrTolUnit = aMSDataSearchParameters.getErrorToleranceUnit();
				}
				// The PCA models reuse the LCMS column-name builders, so differential tables share
				// the LCMS layout: metabolite number at 9, adduct at 8.
				itsPCADataAnalysisMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSSearchResultsColNameVector(aErrTolUnit));
				itsPCADataAnalysisMSSearchResultsModel.setDataVector(aDataVector);
				itsPCADataAnalysisMSSearchResultsPanel.setModel(itsPCADataAnalysisMSSearchResultsModel);				
				itsPCADataAnalysisMSSearchResultsModel.fireTableDataChanged();									
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{								
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_HITS")+itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount());	
				}				
				else//show the spectra
				{																		
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
					(MSGBundle.getValue("NUMBER_OF_MZ")+itsPCADataAnalysisProfilePanel.getTable().getRowCount());
				}
								
				itsPCADataAnalysisMSSearchResultsModel.setSelIndex(0);
				int aSelectedMetaboliteNo = 0;
				int aMaxMetaboliteInfoColWidth = 0;
				if((itsPCADataAnalysisMSSearchResultsModel.getDataVector() != null)&&(itsPCADataAnalysisMSSearchResultsModel.getDataVector().size() != 0))
				{
					aSelectedMetaboliteNo = ((Integer)itsPCADataAnalysisMSSearchResultsModel.getValueAt(0, 9)).intValue();
				}
				if(aSelectedMetaboliteNo != 0) 
				{				
					Vector aSelectedProperties = new Vector();
					int aSelRow = itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
					String aAdduct = "";
					if(aSelRow > -1)
					{						
						aAdduct = (String)itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 8);
					}
					aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSDataSearch(aSelectedMetaboliteNo, aAdduct);
					for(int i=0; i<aSelectedProperties.size(); i++)
					{
						int aLen = aSelectedProperties.get(i).toString().trim().length();
						if(aLen > aMaxMetaboliteInfoColWidth)
						{
							aMaxMetaboliteInfoColWidth = aLen;
						}
					}
				}
				if(itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0)
				{
					itsPCADataAnalysisMSSearchResultsPanel.setRadioButtonEnable(true);
					itsPCADataAnalysisMSSearchResultsPanel.getShowAllRadioBtn().setSelected(true);
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
					itsPCADataAnalysisMSSearchResultsPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(0);					
					itsPCADataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);	
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
						itsTopFrame.updateExportActions();
					}
				}				
				else
				{
					itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
					itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);												
					itsPCADataAnalysisMSSearchResultsPanel.setRadioButtonEnable(false);
				}
				
				if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
				{														
					itsTopFrame.getExportAction().setEnabled(true);					
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);																	
					itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
					itsTopFrame.getGenerateReportAction().setEnabled(true);
					itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
				} 
				else
				{
					itsTopFrame.getExportAction().setEnabled(false);			
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")))//show only for MSProfile
					{
						if((itsPCADataAnalysisMSSearchResultsPanel != null)&&(itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount()>0))
						{
							itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(true);
						}
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);	
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					}						
					else
					{
						itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
					}	
					itsTopFrame.getGenerateReportAction().setEnabled(false);
				}
								
				if(itsIsMSSearchResultsModelUpdatedByManager)
				{
					if(itsPCADataAnalysisProfilePanel.getTable().getRowCount()>0)
					{					
						itsPCADataAnalysisProfilePanel.getTable().setRowSelectionInterval(0, 0);
					}
				}									
			}
			else//for MS/MS level
			{								
					List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
																				getProfileTypeInfoList(aProfileNumber);					
					String aFileType = aProfileTypeInfoList.get(1).toString().trim();
					
					aDataVector = itsPCADataAnalysisMSMSSearchResultsModel.getDataVector();					
					aDataVector.removeAllElements();				
					aDataVector = null;
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchResultDataVector(aProfileNumber, aFileType);
					MSMSDataSearchParameters aMSMSDataSearchParameters = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					String aErrTolUnit = "";
					if(aMSMSDataSearchParameters != null)
					{
						aErrTolUnit = aMSMSDataSearchParameters.getPrecursorIonUnit();
					}
					itsPCADataAnalysisMSMSSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisMSMSSearchResultsColNameVector(aErrTolUnit));
					itsPCADataAnalysisMSMSSearchResultsModel.setDataVector(aDataVector);
					itsPCADataAnalysisMSMSSearchResultsPanel.setModel(itsPCADataAnalysisMSMSSearchResultsModel);
					itsPCADataAnalysisMSMSSearchResultsModel.fireTableDataChanged();											
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{								
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_HITS")+itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount());	
					}					
					else//show the spectra
					{																		
						((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText
						(MSGBundle.getValue("NUMBER_OF_MZ")+itsPCADataAnalysisProfilePanel.getTable().getRowCount());
					}
								
					itsPCADataAnalysisMSMSSearchResultsModel.setSelIndex(0);
					int aSelectedMetaboliteNo = 0;
					int aMaxMetaboliteInfoColWidth = 0;
					if((itsPCADataAnalysisMSMSSearchResultsModel.getDataVector() != null)&&(itsPCADataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0))
					{
						aSelectedMetaboliteNo = ((Integer)itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(0, 9)).intValue();
					}
					if(aSelectedMetaboliteNo != 0)
					{				
						Vector aSelectedProperties = new Vector();
						int aSelRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
						String aComposition = "";
						if(aSelRow > -1)
						{
							
							aComposition = (String)itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
						}
						aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
												getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
						for(int i=0; i<aSelectedProperties.size(); i++)
						{
							int aLen = aSelectedProperties.get(i).toString().trim().length();
							if(aLen > aMaxMetaboliteInfoColWidth)
							{
								aMaxMetaboliteInfoColWidth = aLen;
							}
						}
					}
					if(itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0)
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
						itsPCADataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);		
						if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
						{											
							itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);	
							itsTopFrame.updateExportActions();
						}
						itsShowMetaboliteFragmentsButton.setEnabled(true);		
						itsPCADataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(true);
					}				
					else
					{
						itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this);
						itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);			
						itsShowMetaboliteFragmentsButton.setEnabled(false);	
						itsPCADataAnalysisMSMSSearchResultsPanel.getAddSelectedMSMSResultToPeaklistButton().setEnabled(false);
					}										
					
					if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")))//show the result for search result
					{						
						itsTopFrame.getExportAction().setEnabled(false);	
						itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
						itsTopFrame.getGenerateReportAction().setEnabled(true);
						itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
					} 
					else
					{
						itsTopFrame.getExportAction().setEnabled(false);		
						if((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE"))))//show only for MS/MS profile
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(true);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(true);
						}
						else
						{
							itsTopFrame.getExportMSAndMSMSSetsResultAction().setEnabled(false);
							itsTopFrame.getExportProfiledMSSpectraAction().setEnabled(false);
						}
						itsTopFrame.getGenerateReportAction().setEnabled(false);
					}
					itsTopFrame.getExportMSAndMSMSDataResultsAction().setEnabled(false);
			}
			itsTopFrame.updateSearchActions();
		}		
	}	
    
    /**
     * The MS/MS peak list model is cleared separately by
     * clearMetaboliteQuantitationMSMSPeakListModel. Models that have not been created yet are
     * skipped.
     */
    public void clearMetaboliteQuantitationModels() {
    	if (itsMetaboliteQuantitationPeakListModel !=  null) {
    		itsMetaboliteQuantitationPeakListModel.getDataVector().removeAllElements();
    	}
    	if (itsMetaboliteQuantitationMSPeakListModel != null) {
    		itsMetaboliteQuantitationMSPeakListModel.getDataVector().removeAllElements();
    	}
    	if (itsMetaboliteQuantitationModel != null) {
    		itsMetaboliteQuantitationModel.getDataVector().removeAllElements();
    	}
    	if (itsMetaboliteQuantitationMSAndMSMSModel != null) {
    		itsMetaboliteQuantitationMSAndMSMSModel.getDataVector().removeAllElements();
    	}
    }
    
    public void clearMetaboliteQuantitationMSMSPeakListModel() {
    	if (itsMetaboliteQuantitationMSMSPeakListModel != null) {
    		itsMetaboliteQuantitationMSMSPeakListModel.getDataVector().removeAllElements();
    	}
    }
    
    /**
     * Height follows the project tree panel's preferred height and width is this frame's own
     * preferred width. itsTopFrame must be set before this is called.
     */
    @Override
    public void pack() {
		int aHeight = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getPreferredSize().height;
		setSize(getPreferredSize().width,aHeight);
	}
    

	
	/*
	 * Enables or disables the annotation plot action and the MS and MS/MS annotation
	 * export actions for the current tree selection and tab.
	 */
	private void setExportAndViewActions() {
		// Only the first non-null tree node is used, in this order: profile, LCMS, diff analysis.
		if (itsProfileTreeNode!=null) {
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
					.getSelectedNode();
			if (aSelectedNode != null) {
				int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode.getRoot();
				// Tab 2 is the annotation view. The root, raw data and database search nodes never
				// enable these actions.
				if (itsTabbedPane.getSelectedIndex() == 2
						&& !(aSelectedNode.equals(aRootNode))
						&& !(aSelectedNode.toString().equals(MenuBundle
								.getValue("RAWDATA_NODE")))
						&& !(aSelectedNode.toString().equals(MenuBundle
								.getValue("DATABASESEARCH_NODE")))) {
					// Any MS level other than 0 or 1 counts as MS/MS. The plot is then enabled
					// only if some fragment matched.
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
								getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					} else {
						itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
					}
				} else {
					// Only the export action for the current MS level is disabled; the other
					// export action keeps its state.
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								false);
					} else {
						itsTopFrame.getExportMSAnnotationAction().setEnabled(false);
					}
				}
			}
		} else if(itsLCMSDataAnalysisTreeNode!=null) {
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			if (aSelectedNode != null) {
				int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj()
						.getMSLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode
						.getRoot();
				// For LCMS and diff analysis nodes, sub-tab 1 of the peak list search results pane
				// also counts as the annotation view. It is checked only when that pane has been
				// created.
				if (! ( 
						((itsTabbedPane.getSelectedIndex() == 2) ||
								((itsPeakListSearchResultsTabbedPane != null) && (itsPeakListSearchResultsTabbedPane.getSelectedIndex() == 1)))
							&& !(aSelectedNode.equals(aRootNode))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("RAWDATA_NODE")))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("DATABASESEARCH_NODE"))))) {
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								false);
					}
					else if (((LCMSDataAnalysisTreeNode)aSelectedNode).getParentProfileNo() == 0) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									false);
						} else {
							itsTopFrame.getExportMSAnnotationAction().setEnabled(false);
						}
				} else {
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					}
					else if (((LCMSDataAnalysisTreeNode)aSelectedNode).getParentProfileNo() == 0) {
						// Column 11 of the selected row decides between MS/MS and MS handling.
						// Boolean.parseBoolean is true only for "true" in any case, so any other
						// text takes the MS path.
						if(Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable()
								.getSelectedRow(), 11).toString())) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
						} else {
							itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
						}
					} else {
							itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
						}

				}
			}
		} else if(itsDiffAnalysisTreeNode!=null) {
			DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel()
					.getProjectTreePanel().getSelectedNode();
			if (aSelectedNode != null) {
				int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj()
						.getMSLevel();
				DefaultMutableTreeNode aRootNode = (DefaultMutableTreeNode) aSelectedNode
						.getRoot();
				if (! ( 
						((itsTabbedPane.getSelectedIndex() == 2) ||
								((itsPeakListSearchResultsTabbedPane != null) && (itsPeakListSearchResultsTabbedPane.getSelectedIndex() == 1)))
							&& !(aSelectedNode.equals(aRootNode))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("RAWDATA_NODE")))
							&& !(aSelectedNode.toString().equals(MenuBundle
									.getValue("DATABASESEARCH_NODE"))))) {
					itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								false);
					}
					else  {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									false);
						}
				} else {
					if (!(aMSLevel == 1) && !(aMSLevel == 0)) {
							itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
									true);
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
							
					}
					else if ((itsDiffAnalysisTreeNode.getProfileType() == 18)
							&& ((itsPCADataAnalysisSearchResultsPanel!=null? Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable()
							.getSelectedRow(), 11).toString()):false) || ((itsDiffAnalysisPCDataSearchResulsPanel != null) 
								? Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable()
										.getSelectedRow(), 11).toString()) : false))) {
						itsTopFrame.getExportMSMSAnnotationAction().setEnabled(
								true);
						// When the PC data panel exists, the plot action follows that tab's
						// annotation panel rather than the main MS/MS one.
						if(itsDiffAnalysisPCDataSearchResulsPanel != null)
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
								getPCDataTabMSMSAnnotationPanel().getIsAnyFragmentMatch());
						else
							itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(
									getMSMSAnnotationPanel().getIsAnyFragmentMatch());
					} else {
						itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
						itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
					}

				}
			}
		}

	}
	
	/*
	   * Refills the metabolite property table for the MS data search result selected.
	   */
		private void changePropertiesTableForMSDataSearch(int theMetaboliteNo)
		{
		    
		
			int aSelRow=itsMSDataSearchResultsPanel.getTable().getSelectedRow();
			String aAdduct="";
			List aProfileTypeInfoList=((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber());
			if(aSelRow>-1){
				// For MSE profiles the adduct is in column 9; otherwise it is in column 7. With no
				// row selected the adduct stays "".
				if(aProfileTypeInfoList.get(1).toString().trim().equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
		    		aAdduct=(String)itsMSDataSearchResultsModel.getValueAt(aSelRow,9);
		    	}else{
		    		aAdduct=(String)itsMSDataSearchResultsModel.getValueAt(aSelRow,7);
		    	} 
			}
			Vector aSelectedProperties;
			aSelectedProperties=itsTopFrame.getMetaboliteManager().getMetaboliteModule().
					getMetabolitePropertiesForMSDataSearch(theMetaboliteNo,aAdduct);
			// Rows are cleared before refilling. The property vector must hold at least one entry
			// per caption.
			itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
			Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			for(int i=0;i<aCaptionVector.size();i++){
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("<HTML>"+aSelectedProperties.get(i)+"</HTML>");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}
			// Width is the longest trimmed value in characters, without the HTML wrapper, taken
			// over all properties. For example, "ab " and "xyz1" give 4.
			int aMaxMetaboliteInfoColWidth=0;
			for(int i=0;i<aSelectedProperties.size();i++){
				int aLen=aSelectedProperties.get(i).toString().trim().length();
				if(aLen>aMaxMetaboliteInfoColWidth){
					aMaxMetaboliteInfoColWidth=aLen;
				}
			}
			// A new panel is built on every call and replaces the previous bottom component.
			itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
			itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		  	itsSplitPane.setOneTouchExpandable(true);
		  	// Puts the divider 250 pixels above the project panel's height. For example, a height
		  	// of 900 gives 650.
		  	setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-250);
		}
		
private void changePropertiesTableForLCMSDataAnalysisMSSearch(int theMetaboliteNo)
		{
		
			int aSelRow=itsLCMSDataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
			String aAdduct="";
			if(aSelRow>-1){
		    		// Here the adduct is in column 8.
		    		aAdduct=(String)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelRow,8);
		    	
			}
			Vector aSelectedProperties;
			aSelectedProperties=itsTopFrame.getMetaboliteManager().getMetaboliteModule().
					getMetabolitePropertiesForMSDataSearch(theMetaboliteNo,aAdduct);
			itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
			Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
			Vector aRow=null;
			for(int i=0;i<aCaptionVector.size();i++){
				aRow=new Vector();
				aRow.add(aCaptionVector.get(i));
				aRow.add("<HTML>"+aSelectedProperties.get(i)+"</HTML>");
				itsSelectedMetaboliteInfoModel.addRow(aRow);
				itsSelectedMetaboliteInfoModel.fireTableDataChanged();
				aRow=null;
			}
			int aMaxMetaboliteInfoColWidth=0;
			for(int i=0;i<aSelectedProperties.size();i++){
				int aLen=aSelectedProperties.get(i).toString().trim().length();
				if(aLen>aMaxMetaboliteInfoColWidth){
					aMaxMetaboliteInfoColWidth=aLen;
				}
			}
			itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
			itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		  	itsSplitPane.setOneTouchExpandable(true);
		  	setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight()-250);
		}
/*
	   * Refills the metabolite property table for the LCMS data search result selected;
	   * without a metabolite number the values come from the stored peak list search results.
	   */
	private void changePropertiesTableForLCMSDataAnalysisSearch(int theMetaboliteNo)
	{
		
	// This stays -1 when no row is selected.
	int aProfileNumber=-1;
		
	// A metabolite number of -1 means the values come from the stored peak list search results
	// instead of the metabolite module.
	if(theMetaboliteNo!=-1)
	{
		
		int aSelRow=itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
		
		int aMaxMetaboliteInfoColWidth=0;
        String aComposition = "";
		if(aSelRow>-1){
			aComposition=(String)itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelRow,3);
			// Column 10 must hold an integer, or parseInt throws.
			aProfileNumber=Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelRow,10).toString());
	    }
		Vector aSelectedProperties;
		aSelectedProperties=itsTopFrame.getMetaboliteManager().getMetaboliteModule().
				getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo,aComposition,aProfileNumber,itsFragmentNoListSearchedForMetaboliteNo);
		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow=null;
		for(int i=0;i<aCaptionVector.size();i++){
			aRow=new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>"+aSelectedProperties.get(i)+"</HTML>");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow=null;
		}
		
		for(int i=0;i<aSelectedProperties.size();i++){
			int aLen=aSelectedProperties.get(i).toString().trim().length();
			if(aLen>aMaxMetaboliteInfoColWidth){
				aMaxMetaboliteInfoColWidth=aLen;
			}
		}
		itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
		// This path needs the bottom component to be a split pane already, and only its left side
		// is replaced. The MS data search methods instead replace the whole bottom component.
		JSplitPane aBottomSplitPane = (JSplitPane)itsSplitPane.getBottomComponent();
		aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		aBottomSplitPane.setOneTouchExpandable(true);
		// The info table gets 32% of the project panel width. For example, a width of 1000 gives
		// 320.
		aBottomSplitPane.setDividerLocation((int)(0.32f*itsTopFrame.getProjectGUIPanel().getWidth()));
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());

	} else {
		int aAlignedPeakListProfileNo=itsLCMSDataAnalysisTreeNode.getProfileNumber();

		// Columns 12 and 13 of the selected row give the row index and file name for the stored
		// results. A row must already be selected here, because these reads come before the
		// aSelRow check below.
		int aRowIndex=new Integer(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable()
				.getSelectedRow(), 12).toString());
		String aFileName = (String)itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable()
				.getSelectedRow(), 13);
        Vector aResultsDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule()
                .getLCMSPeakListSearchResults(aAlignedPeakListProfileNo,aRowIndex,aFileName);
        int aSelRow=itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
		
		int aMaxMetaboliteInfoColWidth=0;
		Vector aDataVector = new Vector();
		String aString="";
		if(aSelRow>-1){
			
			// The entries are copied in caption order: result indices 12, 9, 10 and 3, a blank at
			// position 4, then indices 5 to 8, then eight blanks, for 17 entries in all. The
			// caption vector must not be longer than 17, or the loop below reads past the end.
			aString = (String)aResultsDataVector.get(12);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(9);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(10);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(3);
			aDataVector.add(aString);
			aDataVector.add(" ");//skip this entry
			aString = (String)aResultsDataVector.get(5);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(6);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(7);
			aDataVector.add(aString);
			aString = (String)aResultsDataVector.get(8);
			aDataVector.add(aString);
			// the remaining entries are left blank
			for (int i=0;i<8;i++) {
				aDataVector.add(" ");
			}
			
		}
		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		
		Vector aCaptionVector=getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow=null;
		for(int i=0;i<aCaptionVector.size();i++){
			aRow=new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>"+aDataVector.get(i)+"</HTML>");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow=null;
		}
		
		for(int i=0;i<aDataVector.size();i++){
			int aLen=aDataVector.get(i).toString().trim().length();
			if(aLen>aMaxMetaboliteInfoColWidth){
				aMaxMetaboliteInfoColWidth=aLen;
			}
		}
		itsMetaboliteInfoPanel= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,this,aMaxMetaboliteInfoColWidth);
			 
		JSplitPane aBottomSplitPane = (JSplitPane)itsSplitPane.getBottomComponent();
		aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		aBottomSplitPane.setOneTouchExpandable(true);
		aBottomSplitPane.setDividerLocation((int)(0.32f*itsTopFrame.getProjectGUIPanel().getWidth()));
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());

	}
}

	/**
	 * Change properties table when the metabolite name changes for PCA data analysis (MS data search)
	 * @param theMetaboliteNo
	 */
	private void changePropertiesTableForPCADataAnalysisMSSearch(int theMetaboliteNo)
	{
		// getSelectedRow returns -1 with no selection; the adduct then stays empty and the lookup
		// still runs.
		int 	aSelRow					= itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectedRow();
		String 	aAdduct					= "";
		
		if (aSelRow > -1)
			aAdduct = (String) itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelRow, 8);

		Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
							getMetabolitePropertiesForMSDataSearch(theMetaboliteNo, aAdduct);

		// Clear first, or the previous metabolite's rows would stay above the new ones.
		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		
		Vector 	aRow = null;
		
		// The captions decide the row count, so the property vector needs at least as many entries
		// or get(i) throws.
		for (int i = 0; i < aCaptionVector.size(); i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			// The wrapper makes the Swing table renderer draw the value as HTML.
			aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
			
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			
			aRow = null;
		}
		
		int aMaxMetaboliteInfoColWidth	= 0;
		
		// Width is the longest trimmed value in characters, without the HTML wrapper; for values
		// "C6H12O6" and " 180.06 " it is 7.
		for (int i = 0; i < aSelectedProperties.size(); i++)
		{
			// An element that is null throws here, while the caption loop would have shown it as
			// "null".
			int		aLen	= aSelectedProperties.get(i).toString().trim().length();
			
			if (aLen > aMaxMetaboliteInfoColWidth)
				aMaxMetaboliteInfoColWidth = aLen;
		}
		

		itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(false));
		itsSplitPane.setOneTouchExpandable(true);
		// Leaves 321 pixels for the properties table; with a panel height of 900 the divider sits
		// at 579.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
	}
	
	/**
	 * Change properties table when the Metabolite name changes for PCA data analysis
	 * @param theMetaboliteNo
	 * @param isPCAPeakListSearchTab
	 */
	private void changePropertiesTableForPCADataAnalysisSearch(int theMetaboliteNo, boolean isPCAPeakListSearchTab)
	{
		// Stays -1 when no result row is selected.
		int aProfileNumber = -1;
		
		// A metabolite number of -1 means the row comes from a peak-list search, so its values are
		// read from the LC-MS results instead of the metabolite module.
		if (theMetaboliteNo != -1)
		{
			if (! isPCAPeakListSearchTab)
			{
				int aSelRow				= itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
			    String aComposition = "";
			    
				if (aSelRow > -1)
				{
					aComposition	= (String) itsPCADataAnalysisSearchResultsModel.getValueAt(aSelRow, 3);
					// Column 10 must hold a whole number, or parseInt throws
					// NumberFormatException.
					aProfileNumber 	= Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(aSelRow, 10).toString());
				}
				
				Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
									getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
		
				itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
					
					itsSelectedMetaboliteInfoModel.addRow(aRow);
					itsSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aSelectedProperties.size(); i++)
				{
					int		aLen	= aSelectedProperties.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				// This layout requires the bottom component to be a JSplitPane; the properties
				// table goes in its left half, or the cast fails.
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				// The left half gets 32% of the panel width; with a width of 1000 the divider is
				// at 320.
				aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.32f));
				
				// Setting the divider to the full height pushes it to the bottom of the frame.
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}
			else
			{
				int aSelRow				= itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
			    String aComposition = "";
			    
				if (aSelRow > -1)
				{
					aComposition	= (String) itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelRow, 3);
					aProfileNumber 	= Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelRow, 10).toString());
				}
				
				Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
									getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
		
				itsPCDataTabSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
					
					itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
					itsPCDataTabSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aSelectedProperties.size(); i++)
				{
					int		aLen	= aSelectedProperties.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsPCDataTabMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsPCDataTabSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsPCDataTabMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.32f));
				
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}	
		}
		else
		{
			if (! isPCAPeakListSearchTab)
			{
				// Columns 12 and 13 of the selected row give the row index and file name used to
				// find the peak-list entry.
				int 	aParentProfileNumber		= itsDiffAnalysisTreeNode.getParentProfileNo(); // parent profile number of the differential analysis node
				int		aRowIndex					= new Integer(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().
																									getSelectedRow(), 12).toString());
				String	aFileName					= (String) itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().
																									getSelectedRow(), 13);
				
				Vector	aResultsDataVector			= itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
																		getLCMSPeakListSearchResults(aParentProfileNumber, aRowIndex, aFileName);
																					
				int aSelRow						= itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
				Vector aDataVector				= new Vector();
				String aString					= "";
				
				// The peak-list columns are reordered to match the caption order; each " " fills a
				// caption row that has no peak-list value, giving ten entries in all.
				if (aSelRow > -1)
				{
					aString	 = (String) aResultsDataVector.get(12);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(9);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(10);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(3);
					aDataVector.add(aString);
					aDataVector.add(" ");
					aString	 = (String) aResultsDataVector.get(5);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(6);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(7);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(8);
					aDataVector.add(aString);
					aDataVector.add(" ");
				}
						
				itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aDataVector.get(i) + "</HTML>");
					
					itsSelectedMetaboliteInfoModel.addRow(aRow);
					itsSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aDataVector.size(); i++)
				{
					int		aLen	= aDataVector.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				// Here the split is a third of the width; with a width of 1000 the divider is at
				// 333.
				aBottomSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 3);
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}
			else
			{
				int 	aParentProfileNumber		= itsDiffAnalysisTreeNode.getParentProfileNo();
				// The peak-list tab goes one profile further up than the PCA tab, looking up the
				// parent of the node's parent profile.
				int 	aAlignedPeakListProfileNo	= ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentProfileNo(aParentProfileNumber);
				int		aRowIndex					= new Integer(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().
																									getSelectedRow(), 12).toString());
				String	aFileName					= (String) itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().
																									getSelectedRow(), 13);
				
				Vector	aResultsDataVector			= itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
																		getLCMSPeakListSearchResults(aAlignedPeakListProfileNo, aRowIndex, aFileName);
																					
				int aSelRow						= itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
			    int aMaxMetaboliteInfoColWidth  = 0;
				Vector aDataVector				= new Vector();
				String aString					= "";
				
				if (aSelRow > -1)
				{
					aString	 = (String) aResultsDataVector.get(12);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(9);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(10);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(3);
					aDataVector.add(aString);
					aDataVector.add(" ");
					aString	 = (String) aResultsDataVector.get(5);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(6);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(7);
					aDataVector.add(aString);
					aString	 = (String) aResultsDataVector.get(8);
					aDataVector.add(aString);
					// Eight more placeholders than the PCA tab, for eighteen entries, so captions
					// beyond the first ten still get a value.
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
					aDataVector.add(" ");
				}
						
				itsPCDataTabSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
				Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
				
				Vector 	aRow = null;
				
				for (int i = 0; i < aCaptionVector.size(); i++)
				{
					aRow = new Vector();
					aRow.add(aCaptionVector.get(i));
					aRow.add("<HTML>" + aDataVector.get(i) + "</HTML>");
					
					itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
					itsPCDataTabSelectedMetaboliteInfoModel.fireTableDataChanged();
					
					aRow = null;
				}
				
				for (int i = 0; i < aDataVector.size(); i++)
				{
					int		aLen	= aDataVector.get(i).toString().trim().length();
					
					if (aLen > aMaxMetaboliteInfoColWidth)
						aMaxMetaboliteInfoColWidth = aLen;
				}
				
		
				itsPCDataTabMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsPCDataTabSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
				JSplitPane aBottomSplitPane		= (JSplitPane) itsSplitPane.getBottomComponent();
				aBottomSplitPane.setLeftComponent(itsPCDataTabMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
				aBottomSplitPane.setOneTouchExpandable(true);
				aBottomSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 3);
				setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
			}
		}		
	}
	
	/**
	 * Change properties table when the Metabolite name changes
	 * @param theMetaboliteNo
	 */
	private void changePropertiesTableForDataBaseSearch(int theMetaboliteNo)
	{
		Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											getMetabolitePropertiesForDataBaseSearch(theMetaboliteNo);

		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		// Uses the database caption list, so the property vector must match its length rather than
		// the MS caption list.
		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForDataBaseSearch();
		
		Vector 	aRow = null;
		
		for (int i = 0; i < aCaptionVector.size(); i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
			
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			
			aRow = null;
		}
		
		int aMaxMetaboliteInfoColWidth	= 0;
		
		for (int i = 0; i < aSelectedProperties.size(); i++)
		{
			int		aLen	= aSelectedProperties.get(i).toString().trim().length();
			
			if (aLen > aMaxMetaboliteInfoColWidth)
				aMaxMetaboliteInfoColWidth = aLen;
		}
		

		itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);
		// Leaves 250 pixels for the properties table; with a panel height of 900 the divider sits
		// at 650.
		int aDividerLocation	= itsTopFrame.getProjectGUIPanel().getHeight() - 250;
		setDividerLocation(aDividerLocation);
		
	}
	
	/**
	 * Change properties table when the Metabolite name changes
	 * @param theMetaboliteNo
	 */
	private void changePropertiesTableForMSMSDataSearch(int theMetaboliteNo)
	{
		// Stays -1 when no profile node is set; the lookup is still made with that value.
		int aProfileNumber = -1;
		
		if (itsProfileTreeNode != null)
			aProfileNumber 	= itsProfileTreeNode.getProfileNumber();
		
		int aSelRow					= itsMSMSDataSearchResultsPanel.getTable().getSelectedRow();
	    int aMaxMetaboliteInfoColWidth  = 0;
	    String aComposition = "";
	    
		if (aSelRow > -1)
			aComposition	= (String) itsMSMSDataSearchResultsModel.getValueAt(aSelRow, 2);
		
		Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
											getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);

		itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		
		Vector 	aRow = null;
		
		for (int i = 0; i < aCaptionVector.size(); i++)
		{
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("<HTML>" + aSelectedProperties.get(i) + "</HTML>");
			
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			
			aRow = null;
		}
		
		for (int i = 0; i < aSelectedProperties.size(); i++)
		{
			int		aLen	= aSelectedProperties.get(i).toString().trim().length();
			
			if (aLen > aMaxMetaboliteInfoColWidth)
				aMaxMetaboliteInfoColWidth = aLen;
		}
		

		itsMetaboliteInfoPanel 	= new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
	}

    /**
     * This method assigns values to the different arrays which hold the name
     * (to display in the table) and its property fron the metabolite object for
     * the LC/MS data
     *
     * @param theMetaboliteNo Holds metabolite number
     */
    private void changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(
            int theMetaboliteNo) {

        // With no LC/MS data analysis node, -1 is passed on as the profile number.
        int aProfileNumber = -1;
        if (itsLCMSDataAnalysisTreeNode != null) {
            aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
        }
        int aSelRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        int aMaxMetaboliteInfoColWidth = 0;

        String aComposition = "";
        // getSelectedRow returns -1 when no row is selected. The composition then stays empty.
        // Otherwise it is read from column 3 and cast to String.
        if (aSelRow > -1) {
            aComposition = (String) itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
        }

        Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
        // The old rows are dropped straight from the data vector. Listeners are notified by the
        // fire calls in the loop that follows.
        itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
        Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
        Vector aRow = null;
        for (int i = 0; i < aCaptionVector.size(); i++) {
            aRow = new Vector();
            aRow.add(aCaptionVector.get(i));
            // The properties vector is indexed by caption position, so it must hold at least as
            // many entries as there are captions, or this get throws
            // ArrayIndexOutOfBoundsException. The <HTML> wrapper makes a JLabel-based cell
            // renderer treat the value as HTML markup.
            aRow.add("<HTML>" + aSelectedProperties.get(i)
                    + "</HTML>");
            itsSelectedMetaboliteInfoModel.addRow(aRow);
            itsSelectedMetaboliteInfoModel.fireTableDataChanged();
            aRow = null;
        }
        int aLen;
        // The widest value is measured over every property, including any beyond the caption
        // count. It uses the trimmed text without the 13 characters of the HTML wrapper. For
        // example, "C6H12O6 " and "glucose" both give 7.
        for (int i = 0; i < aSelectedProperties.size(); i++) {
            aLen = aSelectedProperties.get(i).toString().trim().length();
            if (aLen > aMaxMetaboliteInfoColWidth) {
                aMaxMetaboliteInfoColWidth = aLen;
            }
        }

        // A new info panel is built on every call and replaces the previous bottom component of
        // the main split pane.
        itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,
                this, aMaxMetaboliteInfoColWidth);
        itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
        itsSplitPane.setOneTouchExpandable(true);
        // The project GUI panel height less 321 is passed on. For example, a height of 900 gives
        // 579.
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
    }

    /**
     * This method assigns values to the different arrays which hold the name
     * (to display in the table) and its property fron the metabolite object for
     * the differential analysis data
     *
     * @param theMetaboliteNo Holds metabolite number
     */
    private void changePropertiesTableForPCADataAnalysisMSMSDataSearch(
            int theMetaboliteNo) {

        // With no differential analysis node, -1 is passed on as the profile number.
        int aProfileNumber = -1;
        if (itsDiffAnalysisTreeNode != null) {
            aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
        }
        int aSelRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        int aMaxMetaboliteInfoColWidth = 0;

        String aComposition = "";
        if (aSelRow > -1) {
            aComposition = (String) itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
        }

        Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(theMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);
        itsSelectedMetaboliteInfoModel.getDataVector().removeAllElements();
        Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
        Vector aRow = null;
        for (int i = 0; i < aCaptionVector.size(); i++) {
            aRow = new Vector();
            aRow.add(aCaptionVector.get(i));
            aRow.add("<HTML>" + aSelectedProperties.get(i)
                    + "</HTML>");
            itsSelectedMetaboliteInfoModel.addRow(aRow);
            itsSelectedMetaboliteInfoModel.fireTableDataChanged();
            aRow = null;
        }
        int aLen;
        for (int i = 0; i < aSelectedProperties.size(); i++) {
            aLen = aSelectedProperties.get(i).toString().trim().length();
            if (aLen > aMaxMetaboliteInfoColWidth) {
                aMaxMetaboliteInfoColWidth = aLen;
            }
        }

        itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel,
                this, aMaxMetaboliteInfoColWidth);
        itsSplitPane.setBottomComponent(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
        itsSplitPane.setOneTouchExpandable(true);
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 321);
    }

    /**
     * This method shows selected metabolite structure when metabolite
     * quantitation search has been performed and result is shown on the metabolite search results table
     * @param theMetaboliteNo Holds metabolite no of the selected metabolite
     */
    public void showMetaboliteQuantitationSearchResultMetaboliteStructure(
            int theMetaboliteNo) {

        // Any metabolite number of zero or less, including the -1 used for no selection, is shown
        // as the no-match label instead of a structure.
        if (theMetaboliteNo > 0) {
            // The drawing manager comes from the top frame and is shared, so all three mode flags
            // and the number are set on every call before showMetabolite. Otherwise values left by
            // an earlier caller would apply.
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

            itsSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
        } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsSplitPane.setBottomComponent(aLabelPanel);
        }
        itsSplitPane.setOneTouchExpandable(true);
        // The divider sits 250 pixels less than the project GUI panel height. For example, a
        // height of 900 gives a location of 650.
        itsSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This method shows metabolite structure of the metabolite selected from the metabolite peak list table
     * @param theMetaboliteNo Holds metabolite no
     */
    private void showMetaboliteQuantitationPeakListMetaboliteStructure(int theMetaboliteNo) {

        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            // A row must be selected in the peak list table. With none, getSelectedRow returns -1
            // and that -1 is passed to getValueAt. Column 9 is read as the metabolite ID.
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(itsMetaboliteQuantitationPeakListModel.getValueAt(itsMetaboliteQuantitationPeakListPanel.getTable().getSelectedRow(), 9).toString());

            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
        } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(aLabelPanel);
        }
        itsMetaboliteQuantitationPeakListSplitPane.setOneTouchExpandable(true);
        itsMetaboliteQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This method shows the structure of the metabolite selected from the MS peak list
     * @param theMetaboliteNo Holds metabolite no
     * @param theMetaboliteID Holds metabolite ID
     */
    private void showMetaboliteQuantitationMSPeakListMetaboliteStructure(
            int theMetaboliteNo, String theMetaboliteID) {

        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(theMetaboliteID);

            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

            // The structure is placed in the quantitation peak list split pane, the same pane used
            // for the peak list structure view.
            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
        } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsMetaboliteQuantitationPeakListSplitPane.setBottomComponent(aLabelPanel);
        }
        itsMetaboliteQuantitationPeakListSplitPane.setOneTouchExpandable(true);
        itsMetaboliteQuantitationPeakListSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This method shows metabolite structure of the selected metabolite from the metabolite quantitation MS/MS peak list table
     * @param theMetaboliteNo Holds metabolite no
     */
    public void showMetaboliteQuantitationMSMSPeakListMetaboliteStructure(
            int theMetaboliteNo) {

        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            // Same precondition as the peak list variant: a row must be selected. Here the
            // metabolite ID is read from column 3 of the MS/MS peak list model.
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(itsMetaboliteQuantitationMSMSPeakListModel.getValueAt(itsMetaboliteQuantitationMSMSPeakListPanel.getTable().getSelectedRow(), 3).toString());

        itsTopFrame.getMetaboliteDrawingManager().showMetabolite();

        itsMetaboliteQuantitationMSMSPeakListSplitPane.setBottomComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
    } else {
            //no match found message
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            itsMetaboliteQuantitationMSMSPeakListSplitPane.setBottomComponent(aLabelPanel);
        }
        itsMetaboliteQuantitationMSMSPeakListSplitPane.setOneTouchExpandable(true);
        itsMetaboliteQuantitationMSMSPeakListSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight() - 250);
    }

    /**
     * This is an inner class which implements list selection listener for the
     * MS profile and MS data search results tables
     */
    private class MSDataSearchTableSelectionListener implements ListSelectionListener {

        /**
         * Creates the table selection listener
         */
        public MSDataSearchTableSelectionListener() {
        }

        /**
         * Updates the controls and the metabolite info for the selected row
         * of the table shown in the current tab
         */
        @Override
        public void valueChanged(ListSelectionEvent theEvent) {

            // The selected index is -1 when the tabbed pane has no tabs. Titles are read only
            // after this check.
            if (itsTabbedPane.getSelectedIndex() > -1) {
                // Tabs are identified by their title, compared case-insensitively with bundle
                // strings. A title that no longer matches its bundle key makes that tab's
                // selections do nothing here. Both the MS profile and averaged MS profile tabs use
                // the same panel.
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE"))
                        || itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(
                        MenuBundle.getValue("AVERAGED_MS_PROFILE"))) {
                    int aSelectedRow = itsMSProfilePanel.getTable().getSelectedRow();
                    // The apply button and charge state field are enabled only while a profile row
                    // is selected.
                    if (aSelectedRow > -1) {
                        itsMSProfilePanel.getApplyButton().setEnabled(true);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(true);

                    } else {
                        itsMSProfilePanel.getApplyButton().setEnabled(false);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
                    }
                } else if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
                    int aSelectedRow = itsMSDataSearchResultsPanel.getTable().getSelectedRow();
                    if (aSelectedRow > -1) {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);

                        // Properties are loaded only when the project tree has a selection, the
                        // results model exists and it holds at least one row.
                        if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree().getSelectionPath() != null
                                && itsMSDataSearchResultsModel != null) {
                            if (itsMSDataSearchResultsModel.getRowCount() > 0) {
                                // The profile type info at index 1 is taken as the file type,
                                // trimmed before comparing. This needs itsProfileTreeNode to be
                                // non-null whenever the search result tab has a selected row.
                                String aFileType = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();

                                // the metabolite number sits in a different column for MSE files
                                if (aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))) {
                                    // The cell is cast to Integer, so the model must store the
                                    // metabolite number as an Integer in column 10 for MSE files
                                    // and in column 8 otherwise.
                                    itsSelectedMetaboliteNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 10);
                                } else {
                                    itsSelectedMetaboliteNo = (Integer) itsMSDataSearchResultsModel.getValueAt(aSelectedRow, 8);
                                }
                                changePropertiesTableForMSDataSearch(itsSelectedMetaboliteNo);
                            }
                        }
                    } else {
                        // Only the action is disabled. itsSelectedMetaboliteNo keeps the last
                        // selected number.
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * Chooses what an LCMS selection change updates, based on the outer tab title. The options are
     * the peak list and search results display, the MS search results table, the peak list
     * chromatogram button, or the profile chromatogram button.
     */
    private class LCMSDataAnalysisMSSearchTableSelectionListener implements ListSelectionListener {

        public LCMSDataAnalysisMSSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            // getTitleAt(-1) throws IndexOutOfBoundsException, so every title check below sits
            // behind this test for a selected tab.
            if (itsTabbedPane.getSelectedIndex() > -1) {
                // Tabs are matched by their localized titles from MenuBundle, ignoring case.
                // Changing a bundle value therefore changes which branch runs.
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
                		|| itsPeakListSearchResultsTabbedPane != null){

                    if (itsLCMSDataAnalysisSearchResultsPanel != null) {
                        // The inner tab pane must have a selected tab before its title is read
                        // below.
                        if (itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1) {

                            boolean isPeakListTableSelected = true;
                            // This is true only when the event came from the peak list table's own
                            // selection model. Any other source, such as the search results table,
                            // counts as a search results selection.
                            if (theEvent.getSource() == (itsLCMSDataAnalysisPeakListPanel.getTable()).getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;
                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            if (itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PEAKLIST_ANNOTATION"))) {
                                // The annotation is rebuilt only once the selection settles, not
                                // on each intermediate event while the user drags. The search
                                // results above, by contrast, are refreshed on every event. The
                                // report and fragments actions stay off while the annotation tab
                                // is showing.
                                if (!theEvent.getValueIsAdjusting()) {
                                    showLCMSPeakListSearchResultsAnnotation();
                                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
                                }
                            }
                        }
                    } else
                        if (itsLCMSDataAnalysisMSSearchResultsPanel != null) {
                            // This branch is reached only when no search results panel exists.
                            // That panel takes precedence over the MS search results panel.
                            aTable = itsLCMSDataAnalysisMSSearchResultsPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                                JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                                TreePath aTreePath = aProjectTree.getSelectionPath();
                                // The structure action is enabled by the row selection alone. The
                                // properties table changes only when a project tree node is also
                                // selected and the model has rows.
                                if (aTreePath != null) {
                                    if (itsLCMSDataAnalysisMSSearchResultsModel != null && itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0) {
                                        // Column 9 of this model must hold an Integer, or the cast
                                        // throws ClassCastException. The selected view row is used
                                        // directly as the model row, so the table and the model
                                        // must keep their rows in the same order.
                                        itsSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow, 9);
                                        changePropertiesTableForLCMSDataAnalysisMSSearch(itsSelectedMetaboliteNo);
                                    }
                                }
                            } else {
                                itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                            }
                        }
                } else
                    // LC General Peak List Search results and panel starts
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("LCMS_PEAK_LIST_NODE"))) {
                        if (itsLCMSDataAnalysisPeakListPanel != null) {
                            aTable = itsLCMSDataAnalysisPeakListPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                // A chromatogram can be shown only for a selected peak.
                                itsLCMSDataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsLCMSDataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
                    } else
                        if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && itsLCMSDataAnalysisProfilePanel != null) {
                            aTable = itsLCMSDataAnalysisProfilePanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsLCMSDataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsLCMSDataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
            }
        }
    }

    /**
     * Uses the same dispatch as the LCMS listener, but for the PCA panels. The annotation tab is
     * recognised by the ANNOTATED_SPECTRUM_TAB title, and the display is done by the shared LCMS
     * routines.
     */
    private class PCADataAnalysisMSSearchTableSelectionListener implements ListSelectionListener {

        public PCADataAnalysisMSSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1) {
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
                		|| itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1){

                    if (itsPCADataAnalysisSearchResultsPanel != null) {
                        if (itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1) {

                            boolean isPeakListTableSelected = true;
                            if (theEvent.getSource() == (itsPCADataAnalysisPeakListPanel.getTable()).getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;
                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            if (itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ANNOTATED_SPECTRUM_TAB")))
                                if (!theEvent.getValueIsAdjusting()) {
                                    showLCMSPeakListSearchResultsAnnotation();
                                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
                                }

                        }
                    }
                } else
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("ALIGNED_PEAK_LIST_NODE"))) {
                        if (itsPCADataAnalysisPeakListPanel != null) {
                            aTable = itsPCADataAnalysisPeakListPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsPCADataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsPCADataAnalysisPeakListPanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
                    } else
                        if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS_PROFILE")) && itsPCADataAnalysisProfilePanel != null) {
                            aTable = itsPCADataAnalysisProfilePanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsPCADataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(true);
                            } else {
                                itsPCADataAnalysisProfilePanel.getViewChromatogramButton().setEnabled(false);
                            }
                        }
            }
        }
    }

    /**
     * Handles only the PCA MS search results table on the search results tab. The metabolite
     * number comes from column 9, as in the LCMS listener.
     */
    private class PCADataAnalysisChildSearchTableSelectionListener implements ListSelectionListener {

        public PCADataAnalysisChildSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1)
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT")) && itsPCADataAnalysisMSSearchResultsPanel != null) {
                    aTable = itsPCADataAnalysisMSSearchResultsPanel.getTable();
                    int aSelectedRow = aTable.getSelectedRow();
                    if (aSelectedRow > -1) {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
                        JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                        TreePath aTreePath = aProjectTree.getSelectionPath();
                        if (aTreePath != null) {
                            if (itsPCADataAnalysisMSSearchResultsModel != null && itsPCADataAnalysisMSSearchResultsModel.getRowCount() > 0) {
                                itsSelectedMetaboliteNo = (Integer)itsPCADataAnalysisMSSearchResultsModel.getValueAt(aSelectedRow, 9);
                                changePropertiesTableForPCADataAnalysisMSSearch(itsSelectedMetaboliteNo);
                            }
                        }
                    } else {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    }
                }
        }
    }

    /**
     * Differential analysis variant of the peak list listener. On the peak list tab, the
     * chromatogram and export buttons are enabled only while a row is selected.
     */
    private class PCDataTabPeakListTableSelectionListener implements ListSelectionListener {

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1) {
                if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))
                		|| itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1){

                    if (itsDiffAnalysisPCDataSearchResulsPanel != null) {
                        if (itsPeakListSearchResultsTabbedPane.getSelectedIndex() > -1) {

                            boolean isPeakListTableSelected = true;
                            if (theEvent.getSource() == (itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()).getSelectionModel())
                                isPeakListTableSelected = true;
                            else
                                isPeakListTableSelected = false;
                            showLCMSPeakListSearchResults(isPeakListTableSelected);

                            if (itsPeakListSearchResultsTabbedPane.getTitleAt(itsPeakListSearchResultsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB")))
                                if (!theEvent.getValueIsAdjusting()) {
                                    showLCMSPeakListSearchResultsAnnotation();
                                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                                    itsTopFrame.getViewMetaboliteFragmentsAction().setEnabled(false);
                                }
                        }
                    }
                } else
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_PEAKLIST_TAB"))) {
                        if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
                            aTable = itsDiffAnalysisPCDataPCAPeaklistPanel.getTable();
                            int aSelectedRow = aTable.getSelectedRow();
                            if (aSelectedRow > -1) {
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(true);
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(true);
                            } else {
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(false);
                                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(false);
                            }

                        }
                    }
            }
        }
    }

    /**
     * Unlike the other listeners, this one ignores the outer tab and checks the event source
     * instead.
     */
    private class DataBaseSearchTableSelectionListener implements ListSelectionListener {

        JTable itsTable;

        public DataBaseSearchTableSelectionListener(JTable theTable) {
            itsTable = theTable;
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {

            // One listener is built per table, and events from any other selection model are
            // ignored.
            if ((theEvent.getSource() == itsTable.getSelectionModel()))
            {
                if (theEvent.getFirstIndex() >= 0)
                {
                    int aSelectedRow = itsTable.getSelectedRow();

                    if (aSelectedRow > -1)
                    {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);

                        JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                        TreePath aTreePath = aProjectTree.getSelectionPath();
                        if (aTreePath != null)
                        {
                            if (itsDatabaseSearchResultsModel != null && itsDatabaseSearchResultsModel.getRowCount() > 0)
                            {
                                // Column 7 holds the metabolite number as text, so "42" becomes
                                // 42. A non-numeric or empty cell throws NumberFormatException out
                                // of the listener.
                                itsSelectedMetaboliteNo = Integer.parseInt((String) itsDatabaseSearchResultsModel.getValueAt(aSelectedRow, 7));
                                changePropertiesTableForDataBaseSearch(itsSelectedMetaboliteNo);
                            }
                        }
                    }
                    else
                    {
                        itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
                    }
                }
            }
        }
    }

    /**
     * On either MS/MS profile tab, a selected row enables applying a charge state. On the search
     * results tab, a selected row enables the structure and fragment buttons and updates the
     * properties table.
     */
    private class MSMSDataSearchTableSelectionListener implements ListSelectionListener {

        public MSMSDataSearchTableSelectionListener() {
        }

        @Override
        public void valueChanged(ListSelectionEvent theEvent) {
            JTable aTable;
            if (itsTabbedPane.getSelectedIndex() > -1)
                if ((itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("MS/MS_PROFILE")))
                        || (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("AVERAGED_MSMS_PROFILE")))) {
                    aTable = itsMSProfilePanel.getTable();
                    int aSelectedRow = aTable.getSelectedRow();
                    if (aSelectedRow > -1) {
                        // The charge state field is editable only while a profile row is selected,
                        // and Apply is enabled under the same condition.
                        itsMSProfilePanel.getApplyButton().setEnabled(true);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(true);
                    } else {
                        itsMSProfilePanel.getApplyButton().setEnabled(false);
                        itsMSProfilePanel.getChargeStateTextField().setEnabled(false);
                    }
                } else
                    if (itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
                        aTable = itsMSMSDataSearchResultsPanel.getTable();
                        int aSelectedRow = aTable.getSelectedRow();
                        if (aSelectedRow > -1) {
                            itsShowMetaboliteStructureButton.setEnabled(true);
                            itsShowMetaboliteFragmentsButton.setEnabled(true);
                            JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
                            TreePath aTreePath = aProjectTree.getSelectionPath();
                            if (aTreePath != null) {
                                if (itsMSMSDataSearchResultsModel != null && itsMSMSDataSearchResultsModel.getRowCount() > 0) {
                                    // The LCMS and PCA models keep the metabolite number in column
                                    // 9, but this model keeps it in column 8, as an Integer.
                                    itsSelectedMetaboliteNo = (Integer)itsMSMSDataSearchResultsModel.getValueAt(aSelectedRow, 8);
                                    changePropertiesTableForMSMSDataSearch(itsSelectedMetaboliteNo);
                                }
                            }

                        } else {
                            itsShowMetaboliteStructureButton.setEnabled(false);
                            itsShowMetaboliteFragmentsButton.setEnabled(false);
                        }
                    }
        }
    }

  // listener class to handle selection of rows on the
  // LCMSDataAnalysisMSMSSearchResultsModel table
  private class LCMSDataAnalysisMSMSSearchResultsTableSelectionListener implements ListSelectionListener {

    public LCMSDataAnalysisMSMSSearchResultsTableSelectionListener() {}

    public void valueChanged (ListSelectionEvent theEvent) {
      // The index is checked first because getTitleAt throws for -1. The title is matched
      // case-insensitively against the bundle's SEARCH_RESULT text, so the listener does nothing
      // while another tab is showing.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
                        equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
        int aSelectedRow = itsLCMSDataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          // The buttons are enabled before the tree selection and model are checked. A row
          // selection alone is enough to enable them.
          itsShowMetaboliteStructureButton.setEnabled(true);
          itsShowMetaboliteFragmentsButton.setEnabled(true);
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          // The metabolite number is only updated when a project tree node is selected and the
          // model has rows. Otherwise the previous number stays.
          if (aProjectTree.getSelectionPath() != null && itsLCMSDataAnalysisMSMSSearchResultsModel != null
              && itsLCMSDataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
            // The cast needs column 9 of this model to hold an Integer. The table's selected row
            // index is used directly as the model row.
            itsSelectedMetaboliteNo = (Integer)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow, 9);
            changePropertiesTableForLCMSDataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
          }
        }
        else {
          itsShowMetaboliteStructureButton.setEnabled(false);
          itsShowMetaboliteFragmentsButton.setEnabled(false);
        }
      }
    }
  }

  // listener class to handle selection of rows on the
  // PCADataAnalysisMSMSSearchResultsModel table
  private class PCADataAnalysisMSMSSearchResultsTableSelectionListener implements ListSelectionListener {

    public PCADataAnalysisMSMSSearchResultsTableSelectionListener() {}

    public void valueChanged (ListSelectionEvent theEvent) {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
                        equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
        int aSelectedRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          itsShowMetaboliteStructureButton.setEnabled(true);
          itsShowMetaboliteFragmentsButton.setEnabled(true);
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null && itsPCADataAnalysisMSMSSearchResultsModel != null
              && itsPCADataAnalysisMSMSSearchResultsModel.getRowCount() > 0) {
            itsSelectedMetaboliteNo = (Integer)itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelectedRow, 9);
            changePropertiesTableForPCADataAnalysisMSMSDataSearch(itsSelectedMetaboliteNo);
          }
        }
        else {
          itsShowMetaboliteStructureButton.setEnabled(false);
          itsShowMetaboliteFragmentsButton.setEnabled(false);
        }
      }
    }
  }

  // listener class to handle selection of rows on the MetaboliteQuantitationSearchResultsModel table
  private class MetaboliteQuantitationSearchResultTableListener implements ListSelectionListener {
    /**
     * 6 selects the search results model read from column 12. Every other value selects the MS and
     * MS/MS model read from column 13.
     */
    private int aProcessedDataParamType;
    public MetaboliteQuantitationSearchResultTableListener (int theProcessedDataParamType) {
      aProcessedDataParamType = theProcessedDataParamType;
    }

    public void valueChanged (ListSelectionEvent theEvent) {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
                        equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {
        int aSelectedRow = itsMetaboliteQuantitationSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection of the first row
        if (aSelectedRow == 0) {

          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null) {
            //get the metabolite no
            if (aProcessedDataParamType == 6) {
              if (itsMetaboliteQuantitationSearchResultsModel != null &&
                  itsMetaboliteQuantitationSearchResultsModel.getRowCount() > 0) {
                // With parameter type 6 the metabolite number is parsed from the text of column
                // 12. A value that is not a whole number throws NumberFormatException. If the
                // model is null or empty, the number kept from the last selection is still shown
                // below.
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationSearchResultsModel.getValueAt(aSelectedRow, 12).toString());
              }

            }
            else {
              if (itsMetaboliteQuantitationMSAndMSMSSearchResultsModel != null &&
                  itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getRowCount() > 0) {
                // Any other parameter type reads column 13 of the MS and MS/MS model instead.
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getValueAt(aSelectedRow, 13).toString());
              }
            }
            showMetaboliteQuantitationSearchResultMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(true);
          }
        }
        else if (aSelectedRow == -1) {
          itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(false);
          // -1 asks for the structure view to be cleared.
          showMetaboliteQuantitationSearchResultMetaboliteStructure( -1);
        }
      }
    }
  }

  //listener to handle keystrokes on the MetaboliteQuantitationSearchResults table
  private class MetaboliteQuantitationSearchResultsKeyListener extends KeyAdapter {
    /**
     * Same meaning as in the selection listener: 6 reads column 12, and any other value reads
     * column 13.
     */
    private int aProcessedDataParamType;
    public MetaboliteQuantitationSearchResultsKeyListener(int theProcessedDataParamType) {
      aProcessedDataParamType = theProcessedDataParamType;
    }
    public void keyReleased (KeyEvent theKeyEvent) {
      // This acts on key release so the table has already moved its selection. Only keys that can
      // change or confirm the selection are handled, and all other keys are ignored.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))
          && (theKeyEvent.getKeyCode() == KeyEvent.VK_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)) {
        int aSelectedRow = itsMetaboliteQuantitationSearchResultsPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null) {
            //selected metabolite no
            if (aProcessedDataParamType == 6) {
              if (itsMetaboliteQuantitationSearchResultsModel != null &&
                  itsMetaboliteQuantitationSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationSearchResultsModel.getValueAt(aSelectedRow, 12).toString());
              }

            }
            else {
              if (itsMetaboliteQuantitationMSAndMSMSSearchResultsModel != null &&
                  itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getValueAt(aSelectedRow, 13).toString());
              }
            }
            showMetaboliteQuantitationSearchResultMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(true);
          }
        }
        else {
          itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(false);
          showMetaboliteQuantitationSearchResultMetaboliteStructure( -1);
        }
      }
    }
  }

  /**
   * Mouse listener for the metabolite quantitation search results table. It updates the metabolite
   * number and structure view the same way the key listener does, but for any selected row, not
   * only row 0.
   */
  private class MetaboliteQuantitationSearchResultsMouseListener extends MouseAdapter
  {
    private int aProcessedDataParamType;
    public MetaboliteQuantitationSearchResultsMouseListener(int theProcessedDataParamType) {
      aProcessedDataParamType = theProcessedDataParamType;
    }

    public void mouseReleased(MouseEvent theMouseEvent)
    {
      // On mouse release the press has already updated the table selection.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("SEARCH_RESULT"))) {

        //get the selected row
        int aSelectedRow = itsMetaboliteQuantitationSearchResultsPanel.getTable().getSelectedRow();

        //do only if row is selected
        if(aSelectedRow > -1)
        {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null) {
            if (aProcessedDataParamType == 6) {
              if (itsMetaboliteQuantitationSearchResultsModel != null &&
                  itsMetaboliteQuantitationSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new
                    Integer(itsMetaboliteQuantitationSearchResultsModel.getValueAt(aSelectedRow, 12).
                            toString());
              }

            }
            else {
              if (itsMetaboliteQuantitationMSAndMSMSSearchResultsModel != null &&
                  itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getRowCount() > 0) {
                itsSelectedMetaboliteNo = new
                    Integer(itsMetaboliteQuantitationMSAndMSMSSearchResultsModel.getValueAt(aSelectedRow, 13).
                            toString());
              }
            }

            showMetaboliteQuantitationSearchResultMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(true);

          } //end if
        } //end if
        else
        {
          itsMetaboliteQuantitationSearchResultsPanel.setMetaboliteStructureMarkUnmarkISBtnEnable(false);
          showMetaboliteQuantitationSearchResultMetaboliteStructure( -1);
        }

      }
    }
  }

  //listener class to handle keystrokes on MetaboliteQuantitationPeakList
  private class MetaboliteQuantitationPeakListKeyListener extends KeyAdapter {

    /**
     * Same key filter as the search results key listener, but only while the isotopic peak lists
     * tab is showing.
     */
    public void keyReleased (KeyEvent theKeyEvent) {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))
          && (theKeyEvent.getKeyCode() == KeyEvent.VK_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_ENTER ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_UP ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_PAGE_DOWN ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_LEFT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_RIGHT ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_CONTROL ||
              theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE)) {

        int aSelectedRow = itsMetaboliteQuantitationPeakListPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          // The model is checked for null before getRowCount is called. An empty model still shows
          // the structure for the previously stored number.
          if (aProjectTree.getSelectionPath() != null && itsMetaboliteQuantitationPeakListModel != null) {
            //selected metabolite no

            if (itsMetaboliteQuantitationPeakListModel.getRowCount() > 0) {
              // In the peak list model the metabolite number is parsed from the text of column 8.
              itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationPeakListModel.getValueAt(aSelectedRow, 8).toString());
            }


            // The structure is shown and its button enabled even when the row count check above
            // did not update the number.
            showMetaboliteQuantitationPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(true);

          }
        }
        else {
          // A cleared selection resets the structure view and disables its button.
          showMetaboliteQuantitationPeakListMetaboliteStructure( -1);
          itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(false);
        }
      }
    }
  }

  //listener class to handle mouse events on MetaboliteQuantitationPeakList
  private class MetaboliteQuantitationPeakListMouseListener extends MouseAdapter
  {
    /**
     * This reads the peak list selection after the mouse press has set it.
     */
    public void mouseReleased(MouseEvent theMouseEvent)
    {
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("ISOTOPIC_PEAKLISTS_TAB"))) {

        //get the selected row
        int aSelectedRow = itsMetaboliteQuantitationPeakListPanel.getTable().getSelectedRow();

        //do only if row is selected
        if(aSelectedRow > -1)
        {
          // get the selected project tree object
          JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();

          if (aProjectTree.getSelectionPath() != null && itsMetaboliteQuantitationPeakListModel != null) {

            if (itsMetaboliteQuantitationPeakListModel.getRowCount() > 0) {
              itsSelectedMetaboliteNo = new Integer(itsMetaboliteQuantitationPeakListModel.getValueAt(aSelectedRow, 8).toString());
            }

            showMetaboliteQuantitationPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
            itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(true);

          } //end if
        } //end if
        else
        {
          showMetaboliteQuantitationPeakListMetaboliteStructure( -1);
          itsMetaboliteQuantitationPeakListPanel.setMetaboliteStructureBtnEnable(false);
        }

      }
    }
  }



//listener class to handle selection of rows on the MetaboliteQuantitationPanel table
  private class MetaboliteQuantitationTableListener implements ListSelectionListener {

    public void valueChanged (ListSelectionEvent theEvent) {
      // Only acts while the quantitation tab is selected.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL"))) {
        int aSelectedRow = itsMetaboliteQuantitationPanel.getTable().getSelectedRow();
        // only interested in the selection of the first row
        if (aSelectedRow == 0) {
          itsMetaboliteQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(true);
        }
        else if (aSelectedRow == -1) {
          itsMetaboliteQuantitationPanel.getQuantitationPlotSpectrumBtn().setEnabled(false);
        }

      }
    }
  }

 //listener class to handle selection of rows on the MetaboliteQuantitationMSAndMSMSPanel table
  private class MetaboliteQuantitationMSAndMSMSTableListener implements ListSelectionListener {

    public void valueChanged (ListSelectionEvent theEvent) {
      // Same quantitation tab check as the listener above, but any selected row enables the
      // buttons.
      if (itsTabbedPane.getSelectedIndex() > -1 &&
          itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).
          equalsIgnoreCase(MenuBundle.getValue("QUANTITATION_LBL"))) {
        int aSelectedRow = itsMetaboliteQuantitationMSAndMSMSPanel.getTable().getSelectedRow();
        // only interested in the selection if a row is selected
        if (aSelectedRow > -1) {
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSSpectrumBtn().setEnabled(true);
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSMSSpectrumBtn().setEnabled(true);
          itsMetaboliteQuantitationMSAndMSMSPanel.getViewMatchedIonBtn().setEnabled(true);

        }
        else {
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSSpectrumBtn().setEnabled(false);
          itsMetaboliteQuantitationMSAndMSMSPanel.getQuantitationPlotMSMSSpectrumBtn().setEnabled(false);
          itsMetaboliteQuantitationMSAndMSMSPanel.getViewMatchedIonBtn().setEnabled(false);
        }

      }
    }
  }
	
	/**
	 * Builds a yellow bar with the warning text in red in the centre and a Close button on the
	 * east side.
	 */
	private JPanel getWarningPanel(){
		JPanel aWarningPanel = new JPanel(new BorderLayout());
		JLabel aWarningLabel = new JLabel(MenuBundle.getValue("WARNING_MESS"));
		aWarningLabel.setForeground(Color.RED);                
		aWarningPanel.add(aWarningLabel,BorderLayout.CENTER);
		
		JButton aCloseBtn = new JButton("Close");
		aCloseBtn.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent theActionEvent){
				// This assumes the warning bar is the first child of the content pane. Whatever
				// component sits at index 0 is the one removed, and an empty content pane makes
				// getComponent(0) throw.
				getContentPane().remove(getContentPane().getComponent(0));                                	
				// Without revalidate the layout is not recomputed, so the space the removed bar
				// took stays visible.
				revalidate();
			}
		});
		aWarningPanel.add(aCloseBtn,BorderLayout.EAST);
		aWarningPanel.setBackground(Color.yellow);
		return aWarningPanel;
	}

	/**
	 * This method returns the column name vector of the MS data search results table.
	 * @return The obtained column name vector of the MS data search results table.
	 */
	private Vector getMSDataSearchColNameVector(String theErrorTolUnit, int theProfileNo){
		//To get the file type of the profile.
		List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(theProfileNo);
		// The file type is read from index 1 of the profile type info list, so that list must have
		// at least two entries and index 1 must not be null.
		String aFileType = aProfileTypeInfoList.get(1).toString().trim();
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		// A unit that is empty or only whitespace gives the plain delta mass header. Any other
		// unit is trimmed and added in parentheses, so " ppm " gives the DELTA_MASS text followed
		// by "(ppm)". A null unit throws here.
		if(theErrorTolUnit.trim().length() == 0){
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}else{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
		}
		aColNameVctr.add(MenuBundle.getValue("INTENSITY"));
		// MSE files get two extra columns, retention time and drift time, after intensity. The
		// table has 12 columns for MSE files and 10 for other types, and every later column index
		// moves by 2.
		if(aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME"))){
			aColNameVctr.add(MenuBundle.getValue("RETENTION_TIME"));
			aColNameVctr.add(MenuBundle.getValue("DRIFT_TIME"));
		}
		aColNameVctr.add(MenuBundle.getValue("SUPERCLASS_TITLE"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		// The two trailing headers are empty strings. They still count as columns, so removing
		// them changes the column count the table model works with.
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}
	
	/**
	 * 12 columns in this order: a select column, the same leading columns as the MS search without
	 * the MSE-only pair, and three empty headers.
	 */
	private Vector getLCMSDataAnalysisMSSearchResultsColNameVector(String theErrorTolUnit){
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("SELECT_RESULT"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if(theErrorTolUnit.trim().length() == 0){
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}else{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
		}
		aColNameVctr.add(MenuBundle.getValue("INTENSITY"));
		aColNameVctr.add(MenuBundle.getValue("SUPERCLASS_TITLE"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}
	
	/**
	 * 17 columns: nine titled ones followed by eight empty headers. The PCA version below has one
	 * empty header fewer.
	 */
	private Vector getLCMSDataAnalysisSearchResultsColNameVector(){
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("CID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"));		
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("CORRECTED_RETENTION_TIME_LBL"));
		aColNameVctr.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		aColNameVctr.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}
	
	/**
	 * 16 columns: the same nine titled columns as the LCMS search results, then seven empty
	 * headers.
	 */
	private Vector getPCADataAnalysisSearchResultsColNameVector(){
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("CID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("CORRECTED_RETENTION_TIME_LBL"));
		aColNameVctr.add(MenuBundle.getValue("M_BY_Z"));
		aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		aColNameVctr.add(MenuBundle.getValue("PROBABILITY_SCORE_LBL"));
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		aColNameVctr.add("");
		return aColNameVctr;
	}
	
	/**
	 * This method returns the column name vector of the MSMS data search results table.
	 * @return The obtained column name vector of the MSMS data search results table.
	 */	
	private Vector getMSMSDataSearchColNameVector(String theErrorTolUnit){
		// 9 columns, ending in one empty header. The delta mass title follows the same unit rule
		// as the MS search table.
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("RANK"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if(theErrorTolUnit.trim().length() == 0){
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}else{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
		}
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add(MenuBundle.getValue("PATTERN_SCORE"));
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * 10 columns. This is the MSMS search layout with a select column added at the front, so every
	 * other index is one higher.
	 */
	private Vector getLCMSDataAnalysisMSMSSearchResultsColNameVector(String theErrorTolUnit){
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("SELECT_RESULT"));
		aColNameVctr.add(MenuBundle.getValue("RANK"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("CHEMICAL_COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		aColNameVctr.add(MenuBundle.getValue("THEORETICAL_MBYZ"));
		if(theErrorTolUnit.trim().length() == 0){
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS"));
		}else{
			aColNameVctr.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
		}
		aColNameVctr.add(MenuBundle.getValue("SCORE"));
		aColNameVctr.add(MenuBundle.getValue("PATTERN_SCORE"));
		aColNameVctr.add("");
		return aColNameVctr;
	}

	/**
	 * This method returns the column name vector for the Basic information panel in the MetaboliteInfo panel if 
	 * the metabolite is found using MSDataSearch.  
	 * @return The obtained column name vector for the Basic information panel in the MetaboliteInfo panel if 
	 * the metabolite is found using MSDataSearch.
	 */
	private Vector getMetaboliteInfoPanelColVectorForMSDataSearch(){
		// 17 entries. It differs from the database search version only in the second entry (ABBR)
		// and the class key.
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("ABBR"));
		aColNameVctr.add(MenuBundle.getValue("COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEMASS"));  
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITE_KINGDOM"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("OTHER_DB_LINKS"));
		aColNameVctr.add(MenuBundle.getValue("PEPTIDE_SEQUENCE"));
		aColNameVctr.add(MenuBundle.getValue("PEPTIDE_MODIFICATION"));
		aColNameVctr.add(MenuBundle.getValue("IONISATION"));
		aColNameVctr.add(MenuBundle.getValue("INSTRUMENT"));
		aColNameVctr.add(MenuBundle.getValue("INSTRUMENT_TYPE"));
		aColNameVctr.add(MenuBundle.getValue("COLLISION_ENERGY"));
		aColNameVctr.add(MenuBundle.getValue("COLLISION_GAS"));
		return aColNameVctr;
	}

	/**
	 * 17 entries. The second entry is the common name and the class title uses its own
	 * META_INFO_PANEL key; all other positions match the MS data search version.
	 */
	private Vector getMetaboliteInfoPanelColVectorForDataBaseSearch(){
		Vector aColNameVctr = new Vector();
		aColNameVctr.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNameVctr.add(MenuBundle.getValue("COMMON_NAME_DATABSE_SEARCH"));
		aColNameVctr.add(MenuBundle.getValue("COMPOSITION"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEMASS"));  
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SYSTEMATIC_NAME"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITE_KINGDOM"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_CLASS_META_INFO_PANEL"));
		aColNameVctr.add(MenuBundle.getValue("METABOLITEINFO_SUB_CLASS"));
		aColNameVctr.add(MenuBundle.getValue("OTHER_DB_LINKS"));
		aColNameVctr.add(MenuBundle.getValue("PEPTIDE_SEQUENCE"));
		aColNameVctr.add(MenuBundle.getValue("PEPTIDE_MODIFICATION"));
		aColNameVctr.add(MenuBundle.getValue("IONISATION"));
		aColNameVctr.add(MenuBundle.getValue("INSTRUMENT"));
		aColNameVctr.add(MenuBundle.getValue("INSTRUMENT_TYPE"));
		aColNameVctr.add(MenuBundle.getValue("COLLISION_ENERGY"));
		aColNameVctr.add(MenuBundle.getValue("COLLISION_GAS"));
		return aColNameVctr;
	}

    /**
     * 8 columns. The mass and super class titles are the METABOLITE text plus a space plus the
     * usual title, and the last header is empty.
     */
    private Vector getDataBaseSearchColNameVector(){
    	Vector aColNameVector = new Vector();
    	aColNameVector.add(MenuBundle.getValue("METABOLITE_MBYZ_DATABASE"));
    	aColNameVector.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
    	aColNameVector.add(MenuBundle.getValue("COMPOSITION"));
    	aColNameVector.add(MenuBundle.getValue("METABOLITE") + " " + MenuBundle.getValue("METABOLITEMASS"));
    	aColNameVector.add(MenuBundle.getValue("METABOLITE") + " " + MenuBundle.getValue("METABOLITEINFO_SUPER_CLASS"));
    	aColNameVector.add(MenuBundle.getValue("METABOLITEINFO_CLASS"));
    	aColNameVector.add(MenuBundle.getValue("COMMON_NAME_DATABSE_SEARCH"));
    	aColNameVector.add("");
    	return aColNameVector;
    }
    
    /**
     * A single column holding the metabolite mass title.
     */
    private Vector getLCMSSearchColNameVector(){
    	Vector aColNameVector = new Vector();
        aColNameVector.add(MenuBundle.getValue("METABOLITEMASS"));
    	return aColNameVector;        
    }
    
	/**
	 * 11 columns. The delta mass title follows the same empty-or-unit rule as the search tables.
	 */
	private Vector getMetaboliteQuantitationMSMSPeakListColNameVector(String theErrorTolUnit){
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
		if(theErrorTolUnit.trim().length() == 0){
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
		}else{
			aColNameVector.add(MenuBundle.getValue("DELTA_MASS")+"("+theErrorTolUnit.trim()+")");
		}
		aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));
		aColNameVector.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
		aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
		aColNameVector.add(MenuBundle.getValue("ABBR"));
		aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
		aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));
		aColNameVector.add(MenuBundle.getValue("SELECTED_PROFILE"));
		// These two titles are looked up in the bundle with an empty key, unlike the other tables,
		// which add a literal empty header.
		aColNameVector.add(MenuBundle.getValue(""));
		aColNameVector.add(MenuBundle.getValue(""));
		return aColNameVector;
	}
	
    public int getSelectedMetaboliteNo() {
        return itsSelectedMetaboliteNo;
    }
    /**
     * This method returns the MS data search results panel.
     * @return The MS data search results panel.
     */
    public MSDataSearchResultsPanel getMSDataSearchResultsPanel(){
        return itsMSDataSearchResultsPanel;
    }
    
    /**
     * This method returns the LCMS data analysis MS search results panel.
     * @return The LCMS data analysis MS search results panel.
     */
    public LCMSDataAnalysisMSSearchResultsPanel getLCMSDataAnalysisMSSearchResultsPanel(){
        return itsLCMSDataAnalysisMSSearchResultsPanel;
    }
    /**
     * This method returns the PCA data analysis MS search results panel.
     * @return The PCA data analysis MS search results panel.
     */
    public PCADataAnalysisMSSearchResultsPanel getPCADataAnalysisMSSearchResultsPanel(){
        return itsPCADataAnalysisMSSearchResultsPanel;
    }
    
    public LCMSDataAnalysisSearchResultsPanel getLCMSDataAnalysisSearchResultsPanel(){
        return itsLCMSDataAnalysisSearchResultsPanel;
    }
    
    /**
     * This method returns the LC Data Analysis Search results model.
     * @return The LC Data Analysis Search results model.
     */
    public LCMSDataAnalysisSearchResultsModel getLCMSDataAnalysisSearchResultsModel(){
        return itsLCMSDataAnalysisSearchResultsModel;
    }
    
	/**
	 * This method returns the data base search tree node.
	 * @return the data base search tree node.
	 */    
	public DataBaseSearchTreeNode getDataBaseSearchTreeNode(){
		return itsDataBaseSearchTreeNode;
	}
	
	/**
	 * This method returns the model column index for the passed display column; the mapping is the identity.
	 * @param theDisplayCol The passed display column no.
	 * @param theColumnCount The column count of the table.
	 * @return The passed display column no.
	 */
	protected int getColumnModelIndex(int theDisplayCol, int theColumnCount){
	    return theDisplayCol;
	}

	public JButton getMetaboliteStructureButton() {
		return itsShowMetaboliteStructureButton;
	}
	 
	public JButton getMetaboliteFragmentsButton() {
	    return itsShowMetaboliteFragmentsButton;
	}


	public JButton getGenerateReportButton() {
	    return itsGenerateReportButton;
	}
	
    /**
	 * This method returns the profile tree node.
	 * @return the profile tree node.
	 */    
	public ProfileTreeNode getProfileTreeNode() {
	    return itsProfileTreeNode;
	}
	
	public JButton getViewTICButton() {
        return itsViewTICButton;
    }
	
	/**
	 * This method returns the table model of the MS data search results.
	 */    
	public TableModel getMSSearchSearchResultsModel() {
	    return itsMSDataSearchResultsModel;
	} 
	 
	
	 /**
	 * This method returns the table model of the database search results.
	 * @return the table model of the database search results
	 */    
	public TableModel getDatabaseSearchResultsModel() {
		return itsDatabaseSearchResultsModel;
	}
	
	 /**
	 * This method returns the database search results panel.
	 * @return the database search results panel.
	 */
	public DataBaseSearchResultsPanel getDatabaseSearchResultsPanel(){
		return itsDatabaseSearchResultsPanel;
	} 
	
    public LCMSDataAnalysisPeakListPanel getLCMSDataAnalysisPeakListPanel(){
        return itsLCMSDataAnalysisPeakListPanel;
    }
    public PCADataAnalysisPeakListPanel getPCADataAnalysisPeakListPanel(){
        return itsPCADataAnalysisPeakListPanel;
    }
    
    public DiffAnalysisPCDataPCAPeaklistPanel getDiffAnalysisPCDataPCAPeaklistPanel(){
        return itsDiffAnalysisPCDataPCAPeaklistPanel;
    }
    public DiffAnalysisPCDataSearchResultsModel getDiffAnalysisPCDataSearchResultsModel(){
        return itsDiffAnalysisPCDataSearchResultsModel;
    }
	 
    public DiffAnalysisPCDataPlotsPanel getDiffAnalysisPCDataPlotsPanel(){
        return itsDiffAnalysisPCDataPlotsPanel;
    }    
    
    public PCADataAnalysisSearchResultsModel getPCADataAnalysisSearchResultsModel(){
        return itsPCADataAnalysisSearchResultsModel;
    }
    
	public DifferentialAnalysisTreeNode getDifferentialAnalysisTreeNode(){
		return itsDiffAnalysisTreeNode;
	}

	
    /**
     * The processed data profile model is returned typed only as TableModel.
     */
    public TableModel getProcessedDataProfileModel() {
        return itsProcessedDataProfileModel;
    }
    
    public ProcessedDataProfilePanel getProcessedDataProfilePanel(){
    	return itsProcessedDataProfilePanel;
    }
    
	public MSAnnotationPanel getMSAnnotationPanel(){
	    return itsMSAnnotationPanel;
	}

		
	public MSAnnotationProfilePanel getMSAnnotationProfilePanel(){
		return itsMSAnnotationProfilePanel;
	}

    
	public MSAnnotationPanel getPCDataTabMSAnnotationPanel() {
	    return itsPCDataTabMSAnnotationPanel;
	}
	
	/**
	 * Reads the static row shared by all frames, not a value belonging to this frame.
	 */
	public int getSelectedRow() {
	    return itsSelectedRow;
	}
	
	/**
	 * Sets the row for every frame, because the field is static.
	 */
	public void setSelectedRow(int theRow) {
	    itsSelectedRow = theRow;
	}
    
    /**
     * Method to be invoked to see the proper divider when
     * the JSplitPane is constructed
     *
     * @param location int
     */
    public void setDividerLocation(int location) {    
        // When the peak list split pane exists, both panes get 30% of the given location, and only
        // for an LCMS data analysis or differential analysis node. For example, 500 gives a
        // divider at 150. With neither node set, neither divider moves.
        if(itsPeakListSplitPane != null) {
          if(itsLCMSDataAnalysisTreeNode != null || itsDiffAnalysisTreeNode != null) {
            itsPeakListSplitPane.setDividerLocation((int)(location * 0.3f));
            itsSplitPane.setDividerLocation((int)(location * 0.3f));
          }
        }
        else
          itsSplitPane.setDividerLocation(location);
    }
    
    public void setPCDataSearchResultsTabSplitPaneDividerLoc(int location) {
        // Does nothing until that split pane has been created.
        if(itsPCDataSearchResultsTabSplitPane!=null) {
            itsPCDataSearchResultsTabSplitPane.setDividerLocation(location);
        }
    }
    
    public JTabbedPane getTabbedPane() {
        return itsTabbedPane;
    }
    
    public MetaboliteQuantitationTreeNode getMetaboliteQuantitationTreeNode() {
        return itsMetaboliteQuantitationTreeNode;
    }
    
    public MetaboliteQuantitationSearchResultsPanel getMetaboliteQuantitationSearchResultsPanel() {
        return itsMetaboliteQuantitationSearchResultsPanel;
    }
    
    public MetaboliteQuantitationPeakListPanel getMetaboliteQuantitationPeakListPanel() {
        return itsMetaboliteQuantitationPeakListPanel;
    }
    
    public MetaboliteQuantitationMSPeakListPanel getMetaboliteQuantitationMSPeakListPanel() {
        return itsMetaboliteQuantitationMSPeakListPanel;
    }
    
    public MetaboliteQuantitationMSMSPeakListPanel getMetaboliteQuantitationMSMSPeakListPanel() {
        return itsMetaboliteQuantitationMSMSPeakListPanel;
    }
    
    public MSMSDataSearchResultsPanel getMSMSDataSearchResultsPanel() {
        return itsMSMSDataSearchResultsPanel;
    }
    
    public LCMSDataAnalysisMSMSSearchResultsPanel getLCMSDataAnalysisMSMSSearchResultsPanel() {
      return itsLCMSDataAnalysisMSMSSearchResultsPanel;
    }
    
    public TableModel getMSMSSearchSearchResultsModel() {
        return itsMSMSDataSearchResultsModel;
    }
    
    public TableModel getLCMSDataAnalysisMSMSSearchResultsModel() {
      return itsLCMSDataAnalysisMSMSSearchResultsModel;
    }
    
    public MSMSAnnotationPanel getMSMSAnnotationPanel () {
        return itsMSMSAnnotationPanel;
    }
    
    public MSMSAnnotationPanel getPCDataTabMSMSAnnotationPanel () {
        return itsPCDataTabMSMSAnnotationPanel;
    }
    
    public MetaboliteQuantitationPanel getMetaboliteQuantitationPanel() {
        return itsMetaboliteQuantitationPanel;
    }
    
    public MetaboliteQuantitationMSAndMSMSPanel getMetaboliteQuantitationMSAndMSMSPanel() {
        return itsMetaboliteQuantitationMSAndMSMSPanel;
    }
    
    public LCMSDataAnalysisTreeNode getLCMSDataAnalysisTreeNode () {
      return itsLCMSDataAnalysisTreeNode;
    }
        
    public MSProfilePanel getMSProfilePanel () {
        return itsMSProfilePanel;
    }

    public LCMSDataAnalysisProfilePanel getLCMSDataAnalysisProfilePanel() {
        return itsLCMSDataAnalysisProfilePanel;
    }
    
    public PDefaultTableModel getLCMSDataAnalysisProfileModel() {
        return itsLCMSDataAnalysisProfileModel;
    }
    
    public PCADataAnalysisProfilePanel getPCADataAnalysisProfilePanel() {
        return itsPCADataAnalysisProfilePanel;
    }

    public PDefaultTableModel getPCADataAnalysisProfileModel() {
        return itsPCADataAnalysisProfileModel;
    }

    public PCADataAnalysisMSMSSearchResultsPanel getPCADataAnalysisMSMSSearchResultsPanel() {
        return itsPCADataAnalysisMSMSSearchResultsPanel;
    }

    public TableModel getPCADataAnalysisMSMSSearchResultsModel() {
        return itsPCADataAnalysisMSMSSearchResultsModel;
    }

    
    public void setSelectedMetaboliteNo(int aMetaboliteNo) {
        itsSelectedMetaboliteNo = aMetaboliteNo;
    }
    
    /**
     * Update the MS Profile Model.
     */
    public void updateMSProfileModel() {
        // A profile node takes precedence; the LCMS data analysis node is only used when there is
        // no profile node.
        if(itsProfileTreeNode != null) {
          int aMSLevel = itsProfileTreeNode.getDefaultParamObj().getMSLevel();
          // Only MS levels 0 and 1 are handled. Any other level leaves the table and the sequence
          // window untouched.
          if (aMSLevel == 1 || aMSLevel == 0 ){ // MS level 0 or 1
              List aNoOfHitsList = itsTopFrame.getMetaboliteManager().getNoOfHitsList() ;
              int aColumnNo = 0;
              for (int i=0; i<aNoOfHitsList.size(); i++) {
                  // The hits column is 6 when either of the two availability flags is set,
                  // otherwise 4. The flags do not depend on i, so every row uses the same column.
                  if(itsMSProfilePanel.getIsRetentionDriftTimeAvailable()==true ||
                          itsMSProfilePanel.getIsAgilentRetentionTimeIonModeAvailable()==true)
                      aColumnNo=6;
                  else aColumnNo=4;
                  // Row i of the table is taken to match entry i of the hits list. Each entry is
                  // converted through its string form, so a non-numeric entry throws
                  // NumberFormatException.
                  itsMSProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, aColumnNo);
              }
              itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsProfileTreeNode) ;
          }
        }
        else if(itsLCMSDataAnalysisTreeNode != null) {
          int aMSLevel = itsLCMSDataAnalysisTreeNode.getDefaultParamObj().getMSLevel();
          if (aMSLevel == 1 || aMSLevel == 0 ){ // MS level 0 or 1
              List aNoOfHitsList = itsTopFrame.getMetaboliteManager().getNoOfHitsList() ;
              int aColumnNo = 0;
              for (int i=0; i<aNoOfHitsList.size(); i++) {
                  // The LCMS data analysis profile table always keeps its hits in column 7.
                  aColumnNo=7;
                  itsLCMSDataAnalysisProfilePanel.getTable().getModel().setValueAt(new Integer(aNoOfHitsList.get(i).toString()), i, aColumnNo);
              }
              itsTopFrame.getProjectGUIPanel().addToSequenceWin(itsLCMSDataAnalysisTreeNode) ;
          }
        }
    }
    
    /**
     * Reads the SimMetabolite server URL from the server info object.
     *
     * @return String server URL, or null on failure
     */
    private String parseServerConfigFile() {
        // On any failure the default cursor is restored on the top frame and the tabbed pane so a
        // busy cursor does not stay. Callers must handle a null return.
        try {
            return itsTopFrame.getServerInfoObj().getSimMetaboliteServerURL();
        }
        catch(Exception se) {
            itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            itsTabbedPane.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            se.printStackTrace();
        }
        return null;
    }

    /**
     * Runnable that performs the MS annotation and then reports completion through the given
     * progress dialog.
     */
    private class MSAnnotationThread implements Runnable {
        SMProgressBarDlg itsSMProgressBarDlg;

        public MSAnnotationThread(SMProgressBarDlg theSMPrgDlg) {
            itsSMProgressBarDlg = theSMPrgDlg;
            // Modality is set here, before the dialog is shown, so that it takes effect when
            // shown.
            itsSMProgressBarDlg.setModal(true);
        }

        /**
         * Performs the MS annotation and updates the progress dialog
         * unless it was cancelled.
         */
        public void run() {
            // The annotation always runs to the end first. Cancelling only skips the dialog
            // updates below and does not interrupt the work.
            performMSAnnotation(); 
            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
                return;
            itsSMProgressBarDlg.setProgressBarFinite() ;
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")) ;
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")) ;
            // The dialog closes itself only when its check box is selected. Otherwise it stays
            // open with a Close button.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        /**
         * This method is for performing the MS Annotation.
         * It loads the annotation data of the current profile, shows it
         * in the third tab and updates the number of hits in the status bar.
         */
        private void performMSAnnotation() {
            // The search results model is updated at most once per frame. The flag is set even
            // when no search parameters exist, so that case is never checked again.
            if(!itsIsSearchResultsModelUpdated) {
                if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                        getMSDataSearchParam(itsProfileTreeNode.getProfileNumber(), 4) != null) {
                    updateModel();
                }
                itsIsSearchResultsModelUpdated = true;
            }
            // A new panel replaces the previous one on every run, so no rows from an earlier
            // annotation remain.
            itsMSAnnotationProfilePanel = null;
            itsMSAnnotationProfilePanel = new MSAnnotationProfilePanel(itsTopFrame);
            String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).
                    getProfileTypeInfoList(itsProfileTreeNode.getProfileNumber()).get(1).toString().trim();
            Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAnnotationDataVector
                    (itsProfileTreeNode.getProfileNumber(), aFileType);
            itsMSAnnotationProfilePanel.getTableModel().setModel(aDataVector);
            itsMSAnnotationProfilePanel.setDataVector(aDataVector);
            // Tab index 2 must already exist, because JTabbedPane.setComponentAt throws
            // IndexOutOfBoundsException otherwise.
            itsTabbedPane.setComponentAt(2, itsMSAnnotationProfilePanel);
            ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0))
            .setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getMSTotalNoOfHits(itsProfileTreeNode.getProfileNumber()));
        }
    }

    /**
     * Runnable that plots the PCA and then reports completion through the given progress dialog.
     */
    private class PlotPCAThread implements Runnable {
		/**
		 * plotPCA disposes this dialog on each error path but leaves it open on success.
		 */
		SMProgressBarDlg itsSMProgressBarDlg;

        public PlotPCAThread(SMProgressBarDlg theSMPrgDlg) {
            itsSMProgressBarDlg = theSMPrgDlg;
            // Modality is set here, before the dialog is shown, so that it takes effect when
            // shown.
            itsSMProgressBarDlg.setModal(true);
        }

        /**
         * Plots the PCA and updates the progress dialog
         * unless it was cancelled.
         */
        public void run() {
            // The PCA plot always runs to the end first. Cancelling only skips the dialog updates
            // below.
            plotPCA(); 
            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
                return;
            itsSMProgressBarDlg.setProgressBarFinite() ;
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED")) ;
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE")) ;
            // The dialog closes itself only when its check box is selected. Otherwise it stays
            // open with a Close button.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

		/**
		 * Gathers the PCA score, loading and response data and builds the plots panel.
		 */	
		
		private void plotPCA()
		{								
			int aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
				
			// The progress dialog is disposed before the error message, and no plots panel is
			// built.
			if(!isToDrawPlots(aProfileNo)) {
				itsSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, 
											MSGBundle.getValue("PLOTS_CANNOT_BE_DRAWN_DUE_INSUFFICIENT_DATA_ERR_MSG"),
											PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);	
				return;
			}
						
			DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
					getDiffAnalysisDataSearchParam(aProfileNo, 17);
			
			// Follows profile to PCA ID, then to aligned peak list ID, then to that list's profile
			// ID; the last two locate the peak list file.
			int aPCA_ID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aProfileNo);
			int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCA_ID);
			int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
			PeakList aPeakList = null;
			try 
			{
				// The profile ID is passed as its decimal string.
				aPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, aAlignedPeakListProfileID+"");
			} 
			catch (IOException theEx) 
			{
				// On failure the trace is printed and aPeakList stays null.
				theEx.printStackTrace();		
			}
			// A peak list file that is missing or cannot be read leaves aPeakList null: the
			// progress dialog is disposed and the error shown, as for too few PCs below.
			if(aPeakList == null) {
				itsSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame,
											MSGBundle.getValue("PLOTS_CANNOT_BE_DRAWN_DUE_INSUFFICIENT_DATA_ERR_MSG"),
											PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);
				return;
			}
			
			PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().
					getPCALoadingAndScoreResultObjectForSearchNode(aPCA_ID);
						
			Vector aScoreDataVector = itsTopFrame.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, aPCA_ID);							
			
			// TreeMap keyed by peaklist ID, so entries are ordered by ID. If two selected rows
			// share an ID, the later one replaces the earlier.
			Map aScorePlotDataMap =  new TreeMap();	
			// Holds the PC indices 0 to 3 that were empty in any selected score or loading row.
			// Both loops share it, so one empty cell disables that PC for every plot.
			Set aInValidPCIndexSet = new HashSet();
			for (int i = 0; i <aScoreDataVector.size(); i++) 
			{	
				// Score table columns: 0 is sample name, 1 is peaklist name, 2 is description, 3
				// is the selection flag, 4 to 7 are PC1 to PC4, 8 is shape index, 9 is color, 10
				// is peaklist ID and 12 is sample amount.
				boolean isRowSelected = (Boolean)((Vector)aScoreDataVector.get(i)).get(3);
																			
				if(isRowSelected)
				{							
					// The ID is parsed from the cell text. Non-numeric text throws
					// NumberFormatException, which is not caught here.
					int aPeaklistID = (int)(new Integer(((Vector)aScoreDataVector.get(i)).get(10).toString()));
					
					String aSampleName = ((Vector)aScoreDataVector.get(i)).get(0).toString();						
					String aPeaklistName = ((Vector)aScoreDataVector.get(i)).get(1).toString();
					String aDescription = ((Vector)aScoreDataVector.get(i)).get(2).toString();
										
					double aPCArray[] = new double[4];
					
					// Empty PC values count as 0 and mark the PC index invalid
					String aPC1ValueStr = ((Vector)aScoreDataVector.get(i)).get(4).toString();
					
					// Blank or whitespace-only text counts as empty.
					if (aPC1ValueStr != null && aPC1ValueStr.trim().length() > 0) 									
						aPCArray[0] = new Double(aPC1ValueStr);
					else 
					{
						aPCArray[0] = 0.0;
						aInValidPCIndexSet.add(0);
					}							
					
					String aPC2ValueStr = ((Vector)aScoreDataVector.get(i)).get(5).toString();
					if (aPC2ValueStr != null && aPC2ValueStr.trim().length() > 0) 
						aPCArray[1] = new Double(aPC2ValueStr);
					else 
					{
						aPCArray[1] = 0.0;
						aInValidPCIndexSet.add(1);
					}							
					
					String aPC3ValueStr = ((Vector)aScoreDataVector.get(i)).get(6).toString();
					if (aPC3ValueStr != null && aPC3ValueStr.trim().length() > 0) 
						aPCArray[2] = new Double(aPC3ValueStr);
					else 
					{
						aPCArray[2] = 0.0;
						aInValidPCIndexSet.add(2);
					}
					
					String aPC4ValueStr = ((Vector)aScoreDataVector.get(i)).get(7).toString();
					if (aPC4ValueStr != null && aPC4ValueStr.trim().length() > 0) 
						aPCArray[3] = new Double(aPC4ValueStr);						
					else 
					{
						aPCArray[3] = 0.0;
						aInValidPCIndexSet.add(3);
					}
					
					int aShapeIndex = new Integer(((Vector)aScoreDataVector.get(i)).get(8).toString());
					Color aShapeColor = (Color)((Vector)aScoreDataVector.get(i)).get(9);							
					double aAmountOfSample = new Double(((Vector)aScoreDataVector.get(i)).get(12).toString());
					PCAScorePlotData aPCAScorePlotData = new PCAScorePlotData(aPeaklistID, aPeaklistName, aSampleName, aDescription, 
																					aShapeColor, aShapeIndex, aPCArray, aAmountOfSample);
					
					aScorePlotDataMap.put(aPeaklistID, aPCAScorePlotData);
										
					aPCAScorePlotData = null;
				}
			}
						
			Map aSearchResultMap = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(aAlignedPeakListProfileID);			
			boolean isToPrepareDataForExportPCAPeaklist = false;
			Vector aLoadingDataVector = itsTopFrame.getDifferentialAnalysisManager().
									getPCALoadingTableVectorForSearchNode(aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, 
																					aSearchResultMap, isToPrepareDataForExportPCAPeaklist);
												
			boolean isCorrelationLoadingEllipseVisible = aDiffAnalysisPCAParam.getCorrelationLoadingEllipseVisible();
			
			Map aLoadingPlotDataMap =  new TreeMap();
			
			for (int i = 0; i <aLoadingDataVector.size(); i++) 
			{				
				// In the loading table, column 4 is the selection flag.
				boolean isRowSelected = (Boolean)((Vector)aLoadingDataVector.get(i)).get(4);
				
				if(isRowSelected)
				{
				
					double aMByZ = new Double(((Vector)aLoadingDataVector.get(i)).get(2).toString());
					
					double aPCArray[] = new double[4];							
					
					String aPC1ValueStr, aPC2ValueStr, aPC3ValueStr, aPC4ValueStr;
					
					// The ellipse flag picks the loading columns: 18 to 21 when it is visible, 8
					// to 11 otherwise.
					if(isCorrelationLoadingEllipseVisible) 
					{
						aPC1ValueStr = ((Vector)aLoadingDataVector.get(i)).get(18).toString();
						aPC2ValueStr = ((Vector)aLoadingDataVector.get(i)).get(19).toString();
						aPC3ValueStr = ((Vector)aLoadingDataVector.get(i)).get(20).toString();
						aPC4ValueStr = ((Vector)aLoadingDataVector.get(i)).get(21).toString();
					}
					else 
					{
						aPC1ValueStr = ((Vector)aLoadingDataVector.get(i)).get(8).toString();
						aPC2ValueStr = ((Vector)aLoadingDataVector.get(i)).get(9).toString();
						aPC3ValueStr = ((Vector)aLoadingDataVector.get(i)).get(10).toString();
						aPC4ValueStr = ((Vector)aLoadingDataVector.get(i)).get(11).toString();
					}
					
					if (aPC1ValueStr != null && aPC1ValueStr.trim().length() > 0) 									
						aPCArray[0] = new Double(aPC1ValueStr);
					else 
					{
						aPCArray[0] = 0.0;
						aInValidPCIndexSet.add(0);
					}	
						
					if (aPC2ValueStr != null && aPC2ValueStr.trim().length() > 0) 
						aPCArray[1] = new Double(aPC2ValueStr);
					else 
					{
						aPCArray[1] = 0.0;
						aInValidPCIndexSet.add(1);
					}	
					
					if (aPC3ValueStr != null && aPC3ValueStr.trim().length() > 0) 
						aPCArray[2] = new Double(aPC3ValueStr);
					else 
					{
						aPCArray[2] = 0.0;
						aInValidPCIndexSet.add(2);
					}
					
					if (aPC4ValueStr != null && aPC4ValueStr.trim().length() > 0) 
						aPCArray[3] = new Double(aPC4ValueStr);
					else 
					{
						aPCArray[3] = 0.0;
						aInValidPCIndexSet.add(3);
					}
					
					int aMByZType = new Integer(((Vector)aLoadingDataVector.get(i)).get(12).toString());
					double aRT = new Double(((Vector)aLoadingDataVector.get(i)).get(1).toString());
					String aFormula = ((Vector)aLoadingDataVector.get(i)).get(3).toString();
					String aAbbreviation = ((Vector)aLoadingDataVector.get(i)).get(14).toString();
					String aClass = ((Vector)aLoadingDataVector.get(i)).get(5).toString();
					String aSubClass = ((Vector)aLoadingDataVector.get(i)).get(6).toString();
					
					// Loading entries are keyed and sorted by m/z row index from column 13. A
					// repeated index keeps the later row.
					int aMZRowIndex = new Integer(((Vector)aLoadingDataVector.get(i)).get(13).toString());						
					
					if(aFormula != null && aFormula.length() > 0) {
						// Strip the HTML tags around the formula
						if (aFormula.contains(MenuBundle.getValue("HTML_START_TAG"))) {
							aFormula = aFormula.replace(MenuBundle.getValue("HTML_START_TAG"), "");
			    		}
						if (aFormula.contains(MenuBundle.getValue("HTML_END_TAG"))) {
							aFormula = aFormula.replace(MenuBundle.getValue("HTML_END_TAG"), "");
			    		}
						// Keeps text only up to and including the first "]". For example, "[M+H]
						// extra" becomes "[M+H]".
						if (aFormula.indexOf("]") != -1) 
							aFormula = aFormula.substring(0, aFormula.indexOf("]")+1);		
						
						aFormula = aFormula.trim();
					}
					
					String aPeaklistName = ((Vector)aLoadingDataVector.get(i)).get(22).toString();
					
					PCALoadingPlotData aPCALoadingPlotData = new PCALoadingPlotData(aMByZ, aPCArray, aSubClass, aFormula, aAbbreviation, aClass, "",  aMByZType, aRT, aPeaklistName);
					aLoadingPlotDataMap.put(aMZRowIndex, aPCALoadingPlotData);
														
					aPCALoadingPlotData = null;
				}
			}
						
			// LinkedHashMap keeps the order of the raw data files.
			Map aResponseCurveDataMap =  new LinkedHashMap();
			LCMSRawDataFile[] aRawDataFileaArray = aPeakList.getRawDataFiles();
			
			// Rows are raw data files and columns are peak list rows.
			int aNoOfRows = aRawDataFileaArray.length;
			int aNoOfColumns = aPeakList.getNumberOfRows();
			
			for (int i = 0; i < aNoOfRows; i++) 
			{
				LCMSRawDataFile aRawDataFile = aRawDataFileaArray[i];
				// Raw data files are matched to score rows by peaklist name. When no selected
				// score row has that name, the ID is -1 and the file gets no response curve.
				int aPeaklistID = getPeaklistID(aRawDataFile.getName(), aScorePlotDataMap);
				
				PCAScorePlotData aPCAScorePlotData = null;
				
				if (aScorePlotDataMap.containsKey(aPeaklistID)) {
					aPCAScorePlotData = (PCAScorePlotData)aScorePlotDataMap.get(aPeaklistID);
					
					double aMByZArray[] = new double[aNoOfColumns];
					double aAreaArray[] = new double[aNoOfColumns];
					double aIntensityArray[] = new double[aNoOfColumns];
					double aRTArray[] = new double[aNoOfColumns];
					
					for (int j = 0; j < aNoOfColumns; j++)
					{
						// A missing peak records 0 for m/z, area, height and RT. This keeps one
						// slot per peak list row in every array, in row order.
						ChromatographicPeak aChromatographicPeakValue = aPeakList.getPeak(j, aRawDataFileaArray[i]);
						double aMByZValue =0;
						double aAreaValue =0;
						double aIntensityValue=0;
						double aRTValue =0;
	
						if (aChromatographicPeakValue!=null) 
						{
							aMByZValue = aChromatographicPeakValue.getMZ();
							aAreaValue = aChromatographicPeakValue.getArea();
							aIntensityValue = aChromatographicPeakValue.getHeight();
							aRTValue = aChromatographicPeakValue.getRT();
						}
						
						aMByZArray[j] = aMByZValue;
						aIntensityArray[j] = aIntensityValue;
						aAreaArray[j] = aAreaValue;
						aRTArray[j] = aRTValue; 
	
					}
					
					PCAResponseCurveData aPCAResponseCurveData = new PCAResponseCurveData(aPeaklistID, aMByZArray, 
																					aAreaArray, aIntensityArray, 
																					aPCAScorePlotData.getPeaklistName(), aPCAScorePlotData.getAssignedSampleName(), 																					
																					aPCAScorePlotData.getDescription(), aPCAScorePlotData.getAmountOfSample(), aRTArray,
																					aPCAScorePlotData.getAssignedColor(), aPCAScorePlotData.getAssignedShape());	
					
					aResponseCurveDataMap.put(aPeaklistID, aPCAResponseCurveData);
										
					aPCAResponseCurveData = null;
				}
				
				aRawDataFile = null;
			}	
			
			
			// Search results per m/z row index and peaklist name, for annotation
			Map aSearchResultMapForAnnotation = new LinkedHashMap();	
			
			// A parse error is printed and ends the loop. Entries added before the error are kept,
			// and plotting continues.
			try 
			{	
				Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID);
				
				if(aDataVector != null && !aDataVector.isEmpty())
				{							
					for (int j = 0; j < aDataVector.size(); j++) 
					{
						Vector aRowVector = (Vector)aDataVector.get(j);
						
						String aMoleculerFormula = aRowVector.get(10).toString();
						// Strip the HTML tags around the formula
						if(aMoleculerFormula != null && aMoleculerFormula.length() >  0) {
							if (aMoleculerFormula.contains(MenuBundle.getValue("HTML_START_TAG"))) {
								aMoleculerFormula = aMoleculerFormula.replace(MenuBundle.getValue("HTML_START_TAG"), "");
				    		}
							if (aMoleculerFormula.contains(MenuBundle.getValue("HTML_END_TAG"))) {
								aMoleculerFormula = aMoleculerFormula.replace(MenuBundle.getValue("HTML_END_TAG"), "");
				    		}
							if (aMoleculerFormula.indexOf("]") != -1) 
								aMoleculerFormula = aMoleculerFormula.substring(0, aMoleculerFormula.indexOf("]")+1);		
							
							aMoleculerFormula = aMoleculerFormula.trim();
						}
						
						// -1 marks a missing delta mass; the probability score below uses the same
						// sentinel.
						double aDeltaMass = -1.0;
						
						// Delta mass stays -1 when the search result has none
						if(aRowVector.get(4).toString().trim().length() > 0)
							aDeltaMass = new Double(aRowVector.get(4).toString());
						
						double aProbabilityScore = -1.0;
																	
						if(aRowVector.get(11).toString().trim().length() > 0)
							aProbabilityScore = new Double(aRowVector.get(11).toString());
														
						// Columns 1 to 3 are parsed as doubles, 13, 14 and 16 as Integers, and 15
						// as a Boolean.
						PCASearchResultData aPCASearchResultData = 
										new PCASearchResultData(new Double(aRowVector.get(1).toString()).doubleValue(),
																new Double(aRowVector.get(2).toString()).doubleValue(), 
																new Double(aRowVector.get(3).toString()).doubleValue(), 
																aDeltaMass,  
																aRowVector.get(5).toString(),
																aRowVector.get(6).toString(),
																aRowVector.get(7).toString(),
																aRowVector.get(8).toString(),
																aRowVector.get(9).toString(),
																aMoleculerFormula,
																aProbabilityScore,
																aRowVector.get(12).toString(),																		  					
																new Integer(aRowVector.get(13).toString()),
																new Integer(aRowVector.get(14).toString()),						
																new Boolean(aRowVector.get(15).toString()),
																new Integer(aRowVector.get(16).toString()),
																aRowVector.get(17).toString()); 							
						
						int aMByZRowIndex = aPCASearchResultData.getMBYZRowIndex();
						String aPeakistName = aPCASearchResultData.getPeaklistName();
						
						if(aSearchResultMapForAnnotation.containsKey(aMByZRowIndex)) 
						{
							Map aResultPerPeaklistMap = (Map)aSearchResultMapForAnnotation.get(aMByZRowIndex);							
							aResultPerPeaklistMap.put(aPeakistName, aPCASearchResultData);
						}
						else {
							Map aResultPerPeaklistMap = new LinkedHashMap();
							
							aResultPerPeaklistMap.put(aPeakistName, aPCASearchResultData);
							aSearchResultMapForAnnotation.put(aMByZRowIndex, aResultPerPeaklistMap);	
							aResultPerPeaklistMap = null;
						}											
						
						aPCASearchResultData = null;
					}
					aDataVector = null;
				}
			}
			catch (Exception e) 
			{				
				e.printStackTrace();
			}
			
			
			// Cleared before the check, so the field is null whenever plotPCA returns early.
			itsDiffAnalysisPCDataPlotsPanel = null;
			// Too many invalid PCs: the plots cannot be drawn
			if (aInValidPCIndexSet.size() > 2) {
				
				itsSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame, 
											MSGBundle.getValue("PLOTS_CANNOT_BE_DRAWN_DUE_INSUFFICIENT_DATA_ERR_MSG"),
											PApplication.APP_TITLE,
											JOptionPane.ERROR_MESSAGE);	
				
				return;
			}
				
			// Average m/z per peak list row, in the same order as getRows().
			PeakListRow[] aPeakListRow = aPeakList.getRows();
			double aAvgMByZArray[] = new double[aPeakListRow.length];
			for (int i = 0; i < aPeakListRow.length; i++) {
				aAvgMByZArray[i] = aPeakListRow[i].getAverageMZ();			
			}
			
			itsDiffAnalysisPCDataPlotsPanel = new DiffAnalysisPCDataPlotsPanel(itsTopFrame, aAvgMByZArray,
					aLoadingPlotDataMap, aScorePlotDataMap, aResponseCurveDataMap, 
					aPCALoadingAndScoreResultsData.getAxisOfEllipseArray(), aPCALoadingAndScoreResultsData.getPercentOfeValueArray(), aInValidPCIndexSet, aDiffAnalysisPCAParam, aSearchResultMapForAnnotation);  
					
			((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText("");
			
			aRawDataFileaArray = null;
			aPeakList = null;
			aDiffAnalysisPCAParam = null;
			// The references are dropped and a collection is requested; System.gc() is only a hint
			// to the JVM.
			System.gc();
		}	
		
		
		// Returns the ID of the score plot entry with the given peaklist name, or -1
		private int getPeaklistID(String thePeaklistName, Map theScorePlotDataMap)
		{
			int aPeaklistID = -1;
			
			try 
			{			
				for (Iterator aIterator = theScorePlotDataMap.keySet().iterator(); aIterator.hasNext();) 
				{
					// Keys are rebuilt from their text so that lookup uses an Integer key.
					aPeaklistID = new Integer(aIterator.next().toString());
					
					PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)theScorePlotDataMap.get(aPeaklistID);
					
					if(aPCAScorePlotData != null) 
					{
						if(aPCAScorePlotData.getPeaklistName().equals(thePeaklistName)) 
							return aPeaklistID;
						else
							aPeaklistID = -1;
					}
					else 						
						aPeaklistID = -1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}	
			
			return aPeaklistID;	
		}
    }

	/**
	 * The dialog is made modal in the constructor. run finishes the dialog only when its option is
	 * not 2.
	 */
	private class LCMSDataAnalysisMSAnnotationThread implements Runnable{
		SMProgressBarDlg  itsSMProgressBarDlg;

		public LCMSDataAnalysisMSAnnotationThread(SMProgressBarDlg theSMPrgDlg) {
			itsSMProgressBarDlg = theSMPrgDlg;
			itsSMProgressBarDlg.setModal(true);
		}
		public void run(){

				performMSAnnotation() ;
				// With option 2 the dialog is left as is: no completion message, no close button,
				// no status reset.
				if(itsSMProgressBarDlg.getOption() == 2)
					return;

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				// Only when the checkbox is selected does the dialog close itself and the status
				// bar return to READY; otherwise it stays open showing CLOSE.
				if(itsSMProgressBarDlg.getIsCheckBoxSelected() == true){
					itsSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}

		}
		private void performMSAnnotation(){

			int aProfileNo = 0;

			// A parent profile number of 0 means the profile number comes from column 10 of the
			// selected search-result row. This needs a row selected, since getSelectedRow returns
			// -1 when none is, and the cell must parse as an int.
			if(itsLCMSDataAnalysisTreeNode.getParentProfileNo()==0)
				aProfileNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString());
			else
				aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();

			// The flag is set whether or not updateModel ran, so a missing search parameter is
			// never checked again for this frame.
			if(!itsIsSearchResultsModelUpdated) {
				if(itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchParam(aProfileNo ,4) != null )
				updateModel();
				itsIsSearchResultsModelUpdated = true;
			}
			itsMSAnnotationPanel = null;
			int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(itsLCMSDataAnalysisTreeNode.getProfileNumber());
			String aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);
			boolean aFlag = false;
			// Only the exact type "PeakListType" picks the aligned peak list data and sets the
			// panel flag.
			if(aPeakListParentType.equals("PeakListType")) {
				aFlag = true;
			}else {
				aFlag = false;
			}

				itsMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame,aFlag);
				Vector aDataVector ;
				if(aFlag)
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"));
				else
					aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("LCMS_PEAK_LIST"));

				itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
				itsMSAnnotationPanel.setDataVector(aDataVector);

			// The same parent-profile test picks the target tab: index 1 of the results pane, else
			// index 2 of the main pane. setComponentAt throws if that tab does not exist.
			if(itsLCMSDataAnalysisTreeNode.getParentProfileNo()==0) {
				itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsMSAnnotationPanel) ;
			}else {
				itsTabbedPane.setComponentAt(2, itsMSAnnotationPanel) ;
			}

			// The status bar must keep a JPanel at component 1 whose component 0 is a JLabel, or
			// these casts fail.
			if(itsLCMSDataAnalysisTreeNode.getParentProfileNo()==0)
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsLCMSDataAnalysisPeakListPanel.getTable().getRowCount() + MSGBundle.getValue("HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));
			else
				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));

		}



	}

	private class PCADataAnalysisMSAnnotationThread implements Runnable{
		SMProgressBarDlg  itsSMProgressBarDlg;

		private boolean itsIsPCDataPCAPeakListTab;

		public PCADataAnalysisMSAnnotationThread(SMProgressBarDlg theSMPrgDlg, boolean isPCDataPCAPeakListTab) {
			itsSMProgressBarDlg = theSMPrgDlg;
			itsSMProgressBarDlg.setModal(true);
			itsIsPCDataPCAPeakListTab = isPCDataPCAPeakListTab;
		}

		public void run(){
				performMSAnnotation() ;
				if(itsSMProgressBarDlg.getOption() == 2)
					return;

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSMProgressBarDlg.getIsCheckBoxSelected() == true){
					itsSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}

		}
		private void performMSAnnotation(){

			if(!itsIsPCDataPCAPeakListTab) {
				int aProfileNo = 0;

				// Profile type 19 uses the node's own profile number and main-pane tab 2. Other
				// types read column 10 of the selected PCA result row and use results-pane tab 1.
				if(itsDiffAnalysisTreeNode.getProfileType()==19)
					aProfileNo = itsDiffAnalysisTreeNode.getProfileNumber();
				else
					aProfileNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow(), 10).toString());

				itsMSAnnotationPanel = null;

					itsMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame,true);
					Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getPCAMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("PCA_PEAK_LIST"));
					itsMSAnnotationPanel.getTableModel().setModel(aDataVector);
					itsMSAnnotationPanel.setDataVector(aDataVector);

				if(itsDiffAnalysisTreeNode.getProfileType()==19)
					itsTabbedPane.setComponentAt(2, itsMSAnnotationPanel) ;
				else
					itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsMSAnnotationPanel) ;

				if(itsDiffAnalysisTreeNode.getProfileType()==19)
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));
				else
					((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsPCADataAnalysisPeakListPanel.getTable().getRowCount() + MSGBundle.getValue("HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));

			}else {
				// This branch fills its own panel field, leaving itsMSAnnotationPanel untouched.
				int aProfileNo = 0;
				aProfileNo = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 10).toString());

				itsPCDataTabMSAnnotationPanel = null;
				itsPCDataTabMSAnnotationPanel = new MSAnnotationPanel(itsTopFrame,true);
				Vector aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getPCAMSAnnotationDataVector(aProfileNo, MenuBundle.getValue("PCA_PEAK_LIST"));
				itsPCDataTabMSAnnotationPanel.getTableModel().setModel(aDataVector);
				itsPCDataTabMSAnnotationPanel.setDataVector(aDataVector);

				if(itsDiffAnalysisTreeNode.getParentProfileNo()==0) {
					itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsPCDataTabMSAnnotationPanel) ;
				}else {
					itsPeakListSearchResultsTabbedPane.setComponentAt(1, itsPCDataTabMSAnnotationPanel) ;
				}

				((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).getComponent(0)).setText(MSGBundle.getValue("NUMBER_OF_MZ")+itsDiffAnalysisPCDataSearchResulsPanel.getTable().getRowCount() + MSGBundle.getValue("HITS")+itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSTotalNoOfHits(aProfileNo));

			}			
		}
	}
    
    // Annotates the MS/MS fragments of the selected search result row and shows them in the annotation panel.
	private class MSMSAnnotationThread implements Runnable{
		SMProgressBarDlg  itsSMProgressBarDlg;
		int itsSearchType;
		/**
		 * This field shadows the static outer itsSelectedRow; the row passed in at construction is
		 * the one annotated.
		 */
		int itsSelectedRow;
		public MSMSAnnotationThread(SMProgressBarDlg theSMPrgDlg,int theSelectedRow, int theSearchType) {
			itsSMProgressBarDlg = theSMPrgDlg;
			itsSMProgressBarDlg.setModal(true);
			itsSelectedRow = theSelectedRow;
			itsSearchType = theSearchType;
		}

		public void run(){	
				performMSMSAnnotation(itsSelectedRow) ;
				if(itsSMProgressBarDlg.getOption() == 2)
					return;

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if(itsSMProgressBarDlg.getIsCheckBoxSelected() == true){
					itsSMProgressBarDlg.dispose();
					itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
				}
			
		}
        
        /**
         * Builds one or more table rows per observed peak of the profile, then installs a new
         * annotation panel in the tab chosen by the current tree selection.
         */
        private void performMSMSAnnotation(int theSelectedRow)
        {
            // Rounds to at most four decimals without trailing zeros. The text is parsed back with
            // new Double, which accepts only '.' as the decimal separator, while DecimalFormat
            // uses the default locale's symbols.
            DecimalFormat aDecimalFormat = new DecimalFormat("0.####");
            
            boolean                   aIsAnyFragmentMatch         = false;
            String                  aAdductName                 = "";
            boolean                 aIsPositiveIonMode          = false;
            boolean                 isPositiveHydrogenAdduct    = false;
            boolean                 isPositiveAmmoniumAdduct    = false;
            boolean                 isFragmentToBeAdded         = false;
            boolean                 isNegativeHydrogenAdduct    = false;
            int                     aProfileNumber              =0;
    
            
            MSMSDataSearchParameters  aMSMSDataSearchParam        = null;
         
           // Type 6 reads from the LC/MS analysis node and models, and type 7 from the
           // differential analysis ones. Any other value uses the plain profile node and the MS/MS
           // results model.
           if(itsSearchType == 6){

        	   if(itsLCMSDataAnalysisTreeNode != null){
        	   
        	   // A parent profile number of 0 means the profile number comes from column 10 of the
        	   // selected row. Otherwise it comes from the node itself.
        	   if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
        		   aProfileNumber = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
        	   }else{
        		   aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();        		   
        	   }
        	
        	   aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                       getMSMSDataSearchParam(aProfileNumber,8);
        	   }
           }
           else if(itsSearchType == 7){
        	if(itsDiffAnalysisTreeNode != null){
        	// Profile type 18 takes the profile number from the selected row of whichever results
        	// model matches the selected node's file type. Type 19 takes it from the node.
        	if(itsDiffAnalysisTreeNode.getProfileType() == 18){
        		if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && 
        		  (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))))
              	   aProfileNumber = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
        		else 
        			aProfileNumber = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
        		aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                       getMSMSDataSearchParam(aProfileNumber,8);
              } else   if(itsDiffAnalysisTreeNode.getProfileType() == 19){
                  aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
          		aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                  getMSMSDataSearchParam(aProfileNumber,8);

              }
        	}
           }
           else{
        	   aProfileNumber = itsProfileTreeNode.getProfileNumber();        		   

        	   aMSMSDataSearchParam     = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                       getMSMSDataSearchParam(aProfileNumber,8);
           }
                  
            // Every path above must have left aMSMSDataSearchParam non-null. The polarity decides
            // whether the positive-mode or negative-mode adduct name is used.
            if(aMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
            {
                aIsPositiveIonMode  = true;
                aAdductName         = aMSMSDataSearchParam.getPositiveModeValue();               
            }
            else
            {
                aIsPositiveIonMode  = false;
                aAdductName         = aMSMSDataSearchParam.getNegativeModeValue();               
            }
            
            if(aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT")) || 
               aAdductName.equals(MenuBundle.getValue("POSITIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
            {
                isPositiveHydrogenAdduct = true;
            }
            else if(aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) ||
                    aAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
            {
                isPositiveAmmoniumAdduct = true;
            }
            else if(aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) ||
                    aAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
            {
                 isNegativeHydrogenAdduct = true;
            }

            int     aMetaboliteNo = 0;
            String  aMetaboliteID = "";
            if(itsSearchType == 6){
            	if(itsLCMSDataAnalysisTreeNode != null){
            	   
            	   if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0){
            	   aMetaboliteNo =  Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            	   aMetaboliteID = (String)itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 16).toString();
            	   }else{
            		   aMetaboliteNo =  Integer.parseInt(itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
                	   aMetaboliteID = (String)itsLCMSDataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 2).toString();

            	   }
            	}
            	   
            }else if(itsSearchType == 7){
            	if(itsDiffAnalysisTreeNode != null){
            		if(itsDiffAnalysisTreeNode.getProfileType() == 18){

            			if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && 
            					(((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")))){

            				aMetaboliteNo = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            				aMetaboliteID = itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 15).toString();

            			}
            			else{

            				aMetaboliteNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            				aMetaboliteID = itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 15).toString();

            			}
            		}
            		else if(itsDiffAnalysisTreeNode.getProfileType() == 19){
            			aMetaboliteNo = Integer.parseInt(itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 9).toString());
            			aMetaboliteID = itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(theSelectedRow, 2).toString();


            		}

            	}
            }
            else{
                // The plain MS/MS results model keeps the metabolite number in column 8 and the ID
                // in column 1.
                aMetaboliteNo = Integer.parseInt(itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 8).toString());
                aMetaboliteID = (String)itsMSMSDataSearchResultsModel.getValueAt(theSelectedRow, 1).toString();
            }

           
            
            Map     aMSMSFragNoAndPatternScoreMap = (Map)itsTopFrame.getMetaboliteManager().getMetaboliteModule
                    ().getMSMSFragNoAndPatternScoreMap(aProfileNumber,aMetaboliteNo);
            
            List aNistFragmnetList = null;
            List    aFragmentList  = null;
            //fetches the MZ, intensity list.
            List aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().
            		getProfileInfo(aProfileNumber);
            // Index 0 holds the m/z values and index 1 the intensities. Both lists are indexed by
            // the same i, so they must be the same length.
            List    aProfileMBYZList       = (List)  aMSProfileDataList.get(0);
            List    aProfileIntensityList   = (List) aMSProfileDataList.get(1);          	
            
            double aMaximumIntensity = getMaximumIntensity(aProfileIntensityList);
            Iterator                aFragmentListIterator   = null;
            Vector                  aRowVector              = null;
            Vector                  aDataVector             = new Vector();
            FragmentsInfo           aFragmentsInfo          = null;
            NISTFragmentInfo        aNistFragmentInfo          = null;
            int                     aRowCounter             = 1;
            int                     aOldRowCounter          = 0;
            int                     aTotalMatchCount        = 0;
            int                     aFragmentMatchCount     = 0;
            String                  aDAUnitStr              = MenuBundle.getValue("DA");
            String                  aPPMUnitStr             = MenuBundle.getValue("PPM");
            
            double                  aMBYZValue              = 0D;
            
            // A non-empty pattern-score map selects annotation against stored unique fragment m/z
            // values. Otherwise theoretical fragment m/z values are computed from the fragment
            // list and the metabolite parameter file.
            if(aMSMSFragNoAndPatternScoreMap != null && !aMSMSFragNoAndPatternScoreMap.isEmpty())
            {    
            	Map aStandardRIIndexAndValueMap = null;
                Iterator<Integer> aFragmentNoItr = aMSMSFragNoAndPatternScoreMap.keySet().iterator();
              
               int aFragmentNoForMaxValue = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                  getMSMSFragmentForMaxValue(aProfileNumber,aMetaboliteNo);
               // Stored before the row loop because getPrecursorTypeForPrecursorMz reads it back
               // through the getter for every matched row.
               setMaxEnergyFragmentNoforAnnotation(aFragmentNoForMaxValue);
                
                int     aChargeState        = aMSMSDataSearchParam.getExperimentalPrecursorIonChargeState();
                String  aMSMSErrorTolUnit   = aMSMSDataSearchParam.getExperimentalMSMSErrTolUnit();
                double  aMSMSErrorTol       = aMSMSDataSearchParam.getExperimentalMSMSErrTolValue();
                // fetches the NIST fragment info of the scored fragments of the metabolite
          	
           		aNistFragmnetList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentInfoListForNIST(aMSMSFragNoAndPatternScoreMap.keySet(),aMetaboliteNo);
           		
           		// NIST fragment info is fetched only when scored fragments have NIST entries. The
           		// list is also passed to the precursor-type lookup below.
           		if(aNistFragmnetList != null && aNistFragmnetList.size() > 0){
           			
           			FragmentManager fmModule = new FragmentManager(itsTopFrame);
           			
           			  fmModule.setMetaboliteNo(aMetaboliteNo);
           			 fmModule.fetchNISTMetaboliteAndFragmentsInfo();      
           			
           			
           		}
           		  Map aMSMSUniqueMZRIValueMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule
                ().getMSMSUniqueMZAndRIMap(aProfileNumber,aMetaboliteNo);
           		    for(int i = 0; i< aProfileMBYZList.size(); i++)
                {    
                	aFragmentMatchCount = 0;
                	aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                    aRowVector     = null;

                   aNistFragmentInfo = null;
                   isFragmentToBeAdded =false;
                    
                   
                   float aCollisionEnergy =0;
                   // Each observed peak is compared against every unique fragment m/z of the
                   // metabolite.
                   Iterator<Double> aUniqueMapKeySetIterator = aMSMSUniqueMZRIValueMap.keySet().iterator();
 
                   		
                   		while(aUniqueMapKeySetIterator.hasNext())
                   		{   		
                   			aRowVector = new Vector();
                   			     			
                   			double aFragmentMZKey = (Double)aUniqueMapKeySetIterator.next();
                   		     double aStandardRIValue= Double.parseDouble(aMSMSUniqueMZRIValueMap.get(aFragmentMZKey).toString());

                   			// The match test below does not depend on s. Once a peak matches a
                   			// unique fragment m/z, the match repeats for every charge state from 1
                   			// to aChargeState.
                   			for(int s = 1; s<=aChargeState; s++)
                   			{
                   				boolean isFragmentMatch = false;
                   				double aMatchErrorTol = aMSMSErrorTol;
                   					
                   				// The unit decides the tolerance passed on. Da is used as given,
                   				// ppm is divided by 1,000,000 (5 ppm becomes 0.000005), and any
                   				// other unit is treated as mDa and divided by 1,000 (10 mDa
                   				// becomes 0.01). The scaled value is also what the precursor-type
                   				// lookup receives.
                   				if(aMSMSErrorTolUnit.equals(aDAUnitStr))
                   				{
                   					isFragmentMatch =getMatchedMzForFragmentAnnoation(aFragmentMZKey, aMBYZValue, aMatchErrorTol);
                   				}
                   				else if(aMSMSErrorTolUnit.equals(aPPMUnitStr))
                   				{
                   					aMatchErrorTol = aMSMSErrorTol/1000000;

                   					isFragmentMatch = getMatchedMzForFragmentAnnoation(aFragmentMZKey, aMBYZValue, aMatchErrorTol);
                   				}                        					
                   				else
                   				{
                   					aMatchErrorTol = aMSMSErrorTol/1000;
                   					isFragmentMatch = getMatchedMzForFragmentAnnoation(aFragmentMZKey, aMBYZValue, aMatchErrorTol);                        					
                   				}
                   				
                   				if (isFragmentMatch)
                   				{
                   					
                   					
                   					// Rows are labelled per peak. The first match gets "n", and
                   					// further matches get "n.1", "n.2" and so on. Resetting
                   					// aRowCounter to aOldRowCounter before the increment means
                   					// that after any number of matches the next peak is labelled
                   					// n+1. For example, peak 3 matching three times gives "3",
                   					// "3.1", "3.2", then the next peak gets 4.
                   					if(aFragmentMatchCount == 0)
                   					{
                   						aRowVector.add(aRowCounter+"");
                   						aOldRowCounter = aRowCounter;
                   					}
                   					else
                   					{
                   						aRowVector.add(aOldRowCounter+"."+aFragmentMatchCount);  
                   						aRowCounter = aOldRowCounter;
                   					}
                   					
                   				// Column order is row label, observed m/z, observed intensity,
                   				// relative intensity, standard intensity, precursor type, charge
                   				// state, a Boolean starting false, and fragment number.
                   				aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                   					aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i)))); // observed intensity
                   					aRowVector.add(new Double(aDecimalFormat.format(calculateRelativeIntensity(Double.parseDouble(aProfileIntensityList.get(i).toString()),aMaximumIntensity)).toString())); // observed relative intensity
                   					aRowVector.add(aDecimalFormat.format(aStandardRIValue));//standard fragment intensity
                   					
                   					aRowVector.add(getPrecursorTypeForPrecursorMz(getMaxEnergyFragmentNoforAnnotation(),aNistFragmnetList,aMSMSDataSearchParam.getExperimentalPrecursorIonMzValue(),aFragmentMZKey,aMatchErrorTol));
                   					aRowVector.add(s+""); // charge state
                   					aRowVector.add(new Boolean(false));
                   					aRowVector.add(aFragmentNoForMaxValue);
                   					      					
                   					aDataVector.add(aRowVector);        
                   					aRowCounter++;
                   					aFragmentMatchCount++;
                   					aTotalMatchCount++;

                   					if(!aIsAnyFragmentMatch)
                   						aIsAnyFragmentMatch = true;
                   				}
                   			}
                   		
                			
                        }
                    	
                    
                    // Peaks with no match still get one row, with blank annotation columns and
                    // fragment number 0, so every observed peak appears in the table.
                    if (aFragmentMatchCount == 0)
                    {
                        aRowVector = new Vector();

                        aRowVector.add(aRowCounter+"");
                        aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                        aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i)))); // observed intensity
                        aRowVector.add(new Double(aDecimalFormat.format(calculateRelativeIntensity(Double.parseDouble(aProfileIntensityList.get(i).toString()),aMaximumIntensity)).toString())); // observed relative intensity
                        aRowVector.add("");//standard fragment intensity
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Integer(0));

                        aDataVector.add(aRowVector);      

                        aRowCounter++;
                    }
                }
            }
            else
            {
                // This path reads the charge state as text and parses it. A non-numeric value
                // throws NumberFormatException.
                int aChargeState        = Integer.parseInt(aMSMSDataSearchParam.getPrecursorIonChargeState());
                String  aErrorUnit      = aMSMSDataSearchParam.getMSMSErrTolUnit();
            
             
             
             double aMSMSErrorTol    = aMSMSDataSearchParam.getMSMSErrTolValue();
               
           	 aFragmentList  = itsTopFrame.getFragmentManager().getFragmentModule().
              getFragmentsInfoList(aMetaboliteNo);
           	 
           	 // An empty fragment list triggers a fetch for this metabolite, then the list is read
           	 // again.
           	 if(aFragmentList.size() == 0){
           		 
           		FragmentManager fmModule = new FragmentManager(itsTopFrame);
      			
       			  fmModule.setMetaboliteNo(aMetaboliteNo);
       			 fmModule.fetchMetaboliteAndFragments();

           		 aFragmentList  = itsTopFrame.getFragmentManager().getFragmentModule().
                         getFragmentsInfoList(aMetaboliteNo);

           	 }            
                  float aMSMSErrorTolerance = 
                    aMSMSDataSearchParam.getMSMSErrTolValue();
                
                MetaboliteParamXMLParser aMetaboliteParamXMLParser = new
                MetaboliteParamXMLParser();
                // The parameter file is parsed on every annotation, from
                // user.dir/DATA_FILES_FOLDER/METABOLITE_PARAMS_FILE.
                aMetaboliteParamXMLParser.executeParser(
                    System.getProperty("user.dir") + 
                    System.getProperty("file.separator") + 
                    MenuBundle.getValue("DATA_FILES_FOLDER") + 
                    System.getProperty("file.separator") + 
                    FileBundle.getValue("METABOLITE_PARAMS_FILE"));
                
                Map aIONMassMap = aMetaboliteParamXMLParser.getIonMassMap();

                Map aElementNameMassMap = aMetaboliteParamXMLParser.
                    getSupportedElementsNameMassMap();                                                    
                aMetaboliteParamXMLParser = null;
                
                Map aNewIONMassMap = new HashMap();
                Set aIonNameSet = aIONMassMap.keySet();
                Iterator aIt = aIonNameSet.iterator();
                String aIonName = "";
                
                // Adds a bracketed alias for every ion name, so the adduct name resolves whether
                // or not it was stored with brackets. The same two spellings are accepted when the
                // adduct flags are set above.
                while(aIt.hasNext())
                {
                    aIonName = (String)aIt.next();
                    aNewIONMassMap.put("["+aIonName+"]",(String)aIONMassMap.get(aIonName));
                }

                aIONMassMap.putAll(aNewIONMassMap);                
                aNewIONMassMap = null;
                
                // The adduct name must be a key in the ion map, in either form. Map.get returns
                // null otherwise, and toString then throws NullPointerException.
                double aAdductMass   = Double.parseDouble(
                            aIONMassMap.get(aAdductName).toString());
                
                double aHydrogenMass =  Double.parseDouble(
                                        aElementNameMassMap.get(MenuBundle.
                                        getValue("HYDROGEN_MOLECULE_NOTATION")
                                        ).toString());
                
                double aMethylMass =  Math.abs(new Double(aIONMassMap.get(
                                                MenuBundle.getValue("METHYL_FRAGMENT_NAME")).
                                                toString()).doubleValue());
                
                double aFAAdductMass = 0D; // FA-A Adduct
                if(aIsPositiveIonMode)
                    aFAAdductMass = aHydrogenMass;
                else
                    aFAAdductMass = -aHydrogenMass;

                
                boolean aIsAdditionOfHydrogenRequired     = false;
                boolean aIsSubtractionOfHydrogenRequired  = false;
                String  aNewAdductNameForGLOrGP           = "";
                List aPCList = null;
                List aPCHydrogenAddAdductList = null;
                List aPCHydrogenSubtractAdductList = null;
                
                String aMSMSErrorErrorToleranceUnit = aMSMSDataSearchParam.getMSMSErrTolUnit();
                // Holds the sign of the adduct mass: +1 when it is positive, otherwise -1. The
                // charge-state formula multiplies by it, so higher charges always add the
                // magnitude of the adduct mass.
                int aDelta = -1;
                
                if(aAdductMass > 0)
                    aDelta = 1;
                
                List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                    getProfileModule()).getProfileTypeInfoList(aProfileNumber);

                List aRetentionTimeList = null;
                List aDriftTimeList = null;
                boolean isRetentionDriftTimeAvailable = false;
                // Retention and drift times exist only for profiles whose type info starts with 4
                // followed by the MSE filter name. They sit at indices 3 and 4 of the profile
                // data, parallel to the m/z list, and add two trailing columns to every row.
                if(aProfileTypeInfoList.size()>0 &&(((Integer)aProfileTypeInfoList.get(0)).intValue() == 
                    4) && (aProfileTypeInfoList.get(1).equals(
                    MenuBundle.getValue("MSE_FILE_FILTER_NAME"))))
                {
                    aRetentionTimeList = (List)aMSProfileDataList.get(3);
                    aDriftTimeList = (List)aMSProfileDataList.get(4);
                    isRetentionDriftTimeAvailable = true;
                }
                
                // Only the local reference is dropped. The m/z, intensity and optional time lists
                // taken from it are still used below.
                aMSProfileDataList = null;
                
                int     i                           = 0;
                int     s                           = 0;
                int     aMolecule1                  = 0;
                int     aMolecule2                  = 0;
                int     aOxygenNegativeCount        = 0;
                int     aNitrogenPositiveCount      = 0;
                int     aSulphurPositiveCount       = 0;
                int     aOxygenIncludedCount        = 0;
                
                int XkINDEX                         = 2;
                int XiINDEX                         = 0;
                
                double  aFragmentMass                   = 0D;
                double  aFragmentMBYZ                   = 0D;
                String  aFragmentName                   = "";
                
                int aD1 = 1;
                int aD2 = 0;
                int aD3 = 0;
                double aRetentionTimeValue =0D, aDriftTimeValue = 0D;
                double aSM = 0D,aPPMSM = 0D,aPPMDeltaMass = 0D, aMDaErrorTol = 0D;
                double                      aMFragmentMZ                = 0D;
                        
                for(i = 0; i< aProfileMBYZList.size(); i++)
                {    
                	aFragmentMatchCount = 0;
                    aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                    
                    aRetentionTimeValue = 0D;
                    aDriftTimeValue = 0D;
                    
                    if(isRetentionDriftTimeAvailable)
                    {
                        aRetentionTimeValue = Double.parseDouble(aRetentionTimeList.get(i).toString());
                        aDriftTimeValue = Double.parseDouble(aDriftTimeList.get(i).toString());
                    
                    }
                    
                    aFragmentListIterator       = aFragmentList.iterator();
                    aRowVector                  = null;
                    aFragmentsInfo              = null;
                    isFragmentToBeAdded         = false;
                
                    while(aFragmentListIterator.hasNext())
                    {
                        aFragmentsInfo  = (FragmentsInfo)aFragmentListIterator.next();
                        isFragmentToBeAdded     = false;
                        aRowVector              = new Vector();

                        // The theoretical fragment m/z is worked out only on the first peak and
                        // stored back on each FragmentsInfo. Later peaks read the stored name, m/z
                        // and flag, so these setters must run before any later peak reads them. An
                        // empty peak list computes nothing.
                        if(i==0)
                        {
                            aOxygenNegativeCount    = aFragmentsInfo.getOxygenNegativeCount();
                            aNitrogenPositiveCount  = aFragmentsInfo.getNitrogenPositiveCount();
                            aSulphurPositiveCount   = aFragmentsInfo.getSulphurPositiveCount();
                            aOxygenIncludedCount    = aFragmentsInfo.getOxygenIncludedCount();
                            aFragmentMass           = aFragmentsInfo.getFragmentMass();
                            aFragmentName           = aFragmentsInfo.getFragmentName();
                            aMolecule1              = aFragmentsInfo.getMolecule1();
                            aMolecule2              = aFragmentsInfo.getMolecule2();
                            aD1                     = 1;
                            aD2                     = 0;
                            aD3                     = 0;
                    
                            // A positive hydrogen adduct is left out of the fragment m/z when the
                            // fragment has any positive nitrogen or sulphur count.
                            if(isPositiveHydrogenAdduct && 
                               (aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0))
                            {
                                aD1 = 0;                        
                            }
                    
                            // For an ammonium adduct, a fragment with negative oxygen loses one
                            // hydrogen mass.
                            if(isPositiveAmmoniumAdduct && aOxygenNegativeCount > 0)
                            {
                                aD2 = 1;                                  
                            }
                            
                            if(aOxygenNegativeCount > 0)
                            {
                                aD3 = 1;                        
                            }
                    
                            // Theoretical m/z = fragment mass + (negative-oxygen count +
                            // included-oxygen count) * H + aD1 * adduct - aD2 * H. For example,
                            // mass 200.0 with one negative oxygen, H = 1.0078, adduct 1.0073 and
                            // aD1 = 1, aD2 = 0 gives 202.0151.
                            aFragmentMBYZ = aFragmentMass + 
                                            (aOxygenNegativeCount * aHydrogenMass) + 
                                            (aOxygenIncludedCount*aHydrogenMass) + (aD1 * aAdductMass) +
                                            (-1 * aD2 * aHydrogenMass);

                            if(aIsAdditionOfHydrogenRequired)
                            {
                                aFragmentMBYZ = aFragmentMBYZ + aHydrogenMass;
                            }
                            else if(aIsSubtractionOfHydrogenRequired)
                            {
                                aFragmentMBYZ = aFragmentMBYZ - aHydrogenMass;
                            }
                            
                            isFragmentToBeAdded = true;
                            
                            aFragmentsInfo.setFragmentName(aFragmentName);
                            aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
                            aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);
                        }
                        else
                        {
                            aFragmentName   = aFragmentsInfo.getFragmentName();
                            aFragmentMBYZ   = aFragmentsInfo.getFragmentMZ();                                                
                            isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
                        }

                        aSM                 = 0D;
                        aPPMSM              = 0D;
                        aPPMDeltaMass       = 0D;
                        aMDaErrorTol        = 0D;
                                        
                            for(s = 1; s<=aChargeState; s++)
                            {
                                // Each extra charge adds one absolute adduct mass before dividing
                                // by s, because aDelta*aAdductMass is never negative. For example,
                                // fragment m/z 301.0, adduct mass 1.0073 and s = 2 give (301.0 +
                                // 1.0073) / 2 = 151.00365; s = 1 always gives the fragment m/z
                                // unchanged.
                                aSM = (aFragmentMBYZ + (s-1)*aDelta*aAdductMass)/s;
                                
								boolean isFragmentMatch = false;

								
								if(aMSMSErrorErrorToleranceUnit.equals(aDAUnitStr))
								{	
								    if(Math.abs(aSM-aMBYZValue) <= aMSMSErrorTolerance)
		    		            	{
									    isFragmentMatch = true;
		    		            	}
								}							
								else if(aMSMSErrorErrorToleranceUnit.equals(aPPMUnitStr))
								{
								    // The ppm test compares the ratio observed/theoretical against
								    // 1 ± tolerance/1,000,000. For example, 10 ppm at a
								    // theoretical 500.0 accepts 499.995 to 500.005.
								    aPPMSM = (aMBYZValue)/aSM;
			                        aPPMDeltaMass = aMSMSErrorTolerance/1000000;
		    		            	if((aPPMSM <= 1+aPPMDeltaMass) && (aPPMSM >= 1-aPPMDeltaMass))
		    		            	{
									    isFragmentMatch = true;
		    		            	}
								}
								else
								{
								    // Any unit other than Da or ppm is taken as mDa, so 10 becomes
								    // an absolute window of 0.01.
								    aMDaErrorTol = aMSMSErrorTolerance/1000;
								    if(Math.abs(aSM-aMBYZValue) <= aMDaErrorTol)
								    {
									    isFragmentMatch = true;
									}					                                
            				    }							                                        
                               
                                if (isFragmentMatch && isFragmentToBeAdded)
                                {
                                    // Same labelling as the scored path: "n" for the first match
                                    // of a peak, "n.k" for later ones. The next peak still gets
                                    // n+1.
                                    if(aFragmentMatchCount == 0)
	                    	        {	                    		        
    	                    		    aRowVector.add(aRowCounter+"");
    	                    		    aOldRowCounter = aRowCounter;
	                    	        }
	                    	        else
	                    	        {	                    		        
    	                    		    aRowVector.add(aOldRowCounter+"."+aFragmentMatchCount);    
    	                    		    aRowCounter = aOldRowCounter;
	                    	        }

                                    // In this path the relative and standard intensity columns
                                    // stay blank, and the fragment name takes the precursor-type
                                    // column.
                                    aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                                    aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i))));
                                    aRowVector.add("");
                                    aRowVector.add("");
                                    aRowVector.add(aFragmentName);
                                    aRowVector.add(s+""); // charge state
                                    aRowVector.add(new Boolean(false));
                                    aRowVector.add(new Integer(aFragmentsInfo.getFragmentNo()));

                                    if(isRetentionDriftTimeAvailable)
                                    {
                                        aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                                        aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                                    }
                                    
                                    aDataVector.add(aRowVector);                                    
                                    aRowCounter++;
                                    aFragmentMatchCount++;
                                    aTotalMatchCount++;

                                    if(!aIsAnyFragmentMatch)
                                    aIsAnyFragmentMatch = true;
                                }
                            }
                    }
                    
                    // Unmatched peaks keep the same column count as matched ones, including the
                    // optional time columns, so the table stays rectangular.
                    if (aFragmentMatchCount == 0)
                    {
                        aRowVector = new Vector();

                        aRowVector.add(aRowCounter+"");
                        aRowVector.add(new Double(aDecimalFormat.format(aMBYZValue))); // observed mz
                        aRowVector.add(new Double(aDecimalFormat.format(aProfileIntensityList.get(i))));
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add("");
                        aRowVector.add(new Boolean(false));
                        aRowVector.add(new Integer(0));

                        if(isRetentionDriftTimeAvailable)
                        {
                            aRowVector.add(new Double(aDecimalFormat.format(aRetentionTimeValue)));
                            aRowVector.add(new Double(aDecimalFormat.format(aDriftTimeValue)));
                        }
                        
                        aDataVector.add(aRowVector);                    
                        aRowCounter++;
                    }
                }
            }
            
            // A differential-analysis selection of profile type 18 with the PCA peak-list file
            // type gets its own panel, placed in tab 1 of the peak-list pane.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && 
                    (((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST")) && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileType() == 18)){
            	itsPCDataTabMSMSAnnotationPanel= null;
            	itsPCDataTabMSMSAnnotationPanel = new MSMSAnnotationPanel(itsTopFrame,aMetaboliteNo,aIsAnyFragmentMatch);
            	// The same vector is given to both the table model and the panel, so both see the
            	// rows just built.
            	itsPCDataTabMSMSAnnotationPanel.getTableModel().setModel
                (aDataVector);
            	itsPCDataTabMSMSAnnotationPanel.setDataVector(aDataVector);
            	 itsPeakListSearchResultsTabbedPane.setComponentAt(1,
            	 itsPCDataTabMSMSAnnotationPanel);
            }else{
            	itsMSMSAnnotationPanel = null;
            	itsMSMSAnnotationPanel = new MSMSAnnotationPanel(itsTopFrame, aMetaboliteNo, aIsAnyFragmentMatch);
            	itsMSMSAnnotationPanel.getTableModel().setModel
                (aDataVector);
            	itsMSMSAnnotationPanel.setDataVector(aDataVector);

                // && binds tighter than ||. The peak-list tab is used either for an LC/MS node
                // without a parent profile, or for any differential node once the peak-list tabbed
                // pane exists. Every other case goes to tab 2 of the main pane, and that tab index
                // must already exist.
                if(itsLCMSDataAnalysisTreeNode !=null && itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0 ||
                		(itsDiffAnalysisTreeNode != null && itsPeakListSearchResultsTabbedPane != null)){
                	
                	
                	itsPeakListSearchResultsTabbedPane.setComponentAt(1,
                    		itsMSMSAnnotationPanel);
                	
                }else
                itsTabbedPane.setComponentAt(2, 
                itsMSMSAnnotationPanel);
            }

            ((JLabel)((JPanel)itsTopFrame.getStatusBar().getComponent(1)).
                    getComponent(0)).
                    setText(MSGBundle.getValue("NUMBER_OF_HITS")+
                        aTotalMatchCount);

            // The fragment structure view is enabled only when the metabolite has a non-zero
            // fragment-to-show value.
            if(itsTopFrame.getMetaboliteManager().getMetaboliteModule()
            	    .getMetaboliteInfo(aMetaboliteNo).getMSMSFragToShow() == 0){
            	
            	itsTopFrame.getMSMSAnnotViewFragmentStructAction().setEnabled(false);
            }
            else{
            	itsTopFrame.getMSMSAnnotViewFragmentStructAction().setEnabled(true);
            }
        }

	}

    /**
     * Background task that optionally reloads the search results model and then re-enables tab
     * actions for whichever result model holds rows.
     */
    private class LoadMSDataSearchResultsThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private boolean itsIsModelToUpdate;

        private LoadMSDataSearchResultsThread(SMProgressBarDlg progressBarDlg, boolean theIsModelToUpdate)
        {
            itsSMProgressBarDlg = progressBarDlg;
            itsIsModelToUpdate = theIsModelToUpdate;
        }

        @Override
        public void run()
        {
            if(itsIsModelToUpdate)
            {
                updateModel();
            }

            //In case when model is not required to update, Following block is simply used to reinitialize the tab actions.
            if(itsMSDataSearchResultsModel != null && itsMSDataSearchResultsModel.getRowCount() > 0)
            {
                // Element 1 of the profile type info list is the file type; it is trimmed before
                // use.
                String aFileType = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(itsProfileTreeNode.
                        getProfileNumber()).get(1).toString().trim();
                updateMSSearchResultsTabActions(aFileType);
            }
            else if(itsLCMSDataAnalysisMSSearchResultsModel != null && itsLCMSDataAnalysisMSSearchResultsModel.getRowCount() > 0)
            {
                updateMSSearchResultsTabActions(MenuBundle.getValue("LCMS_PEAK_LIST"));
            }
            else if(itsPCADataAnalysisMSSearchResultsModel != null && itsPCADataAnalysisMSSearchResultsModel.getRowCount() > 0)
            {
                updateMSSearchResultsTabActions(MenuBundle.getValue("PCA_PEAK_LIST"));
            }

            // Cancelling does not stop the work above. It only skips the completion message and
            // auto-close.
            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }

            //When all processing is completed, Close button is always enabled.
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            //When the check box is selected, progress bar is disposed automatically.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

    /**
     * Background task that reloads the LCMS peak list search results for the current analysis node
     * and selects the first row.
     */
    private class LoadLCMSDataAnalysisSearchResultsThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private boolean itsIsModelToUpdate;

        private LoadLCMSDataAnalysisSearchResultsThread(SMProgressBarDlg progressBarDlg, boolean theIsModelToUpdate)
        {
            itsSMProgressBarDlg = progressBarDlg;
            itsIsModelToUpdate = theIsModelToUpdate;
        }

        @Override
        public void run()
        {
            if (itsLCMSDataAnalysisTreeNode != null) {
                int aProfileNo = itsLCMSDataAnalysisTreeNode.getProfileNumber();
                Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aProfileNo);
                // Rows must be reordered to the table's column layout before entering the model.
                aDataVector = filterLCMSSearchResultsDataVector(aDataVector);
                if (itsLCMSDataAnalysisSearchResultsModel != null) {
                    itsLCMSDataAnalysisSearchResultsModel.setColumnIdentifiers(getLCMSDataAnalysisSearchResultsColNameVector());
                    itsLCMSDataAnalysisSearchResultsModel.setDataVector(aDataVector);
                    itsLCMSDataAnalysisSearchResultsPanel.setModel(itsLCMSDataAnalysisSearchResultsModel);
                    itsLCMSDataAnalysisSearchResultsModel.fireTableDataChanged();

                }

                // Row 0 is selected only when rows exist, since setRowSelectionInterval throws on
                // an empty table.
                if(itsLCMSDataAnalysisSearchResultsPanel.getTable().getRowCount() > 0)
                {
                    itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
                }
            }

            if (itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION) {
                return;
            }

            //When all processing is completed, Close button is always enabled.
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            //When the check box is selected, progress bar is disposed automatically.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }
    }

    /**
     * This method performs filtering of LCMS search results data vector.
     * @param aDataVector input data vector
     * @return filter data vector
     */
    private Vector filterLCMSSearchResultsDataVector(Vector aDataVector)
    {
        Vector aFilterDataVector = new Vector();
        Vector aTempDataVector = null;
        for(int i = 0; i < aDataVector.size(); i++)
        {
            aTempDataVector = new Vector();
            aTempDataVector.add(0, ((Vector)aDataVector.get(i)).get(0));
            aTempDataVector.add(1, "<HTML>" + ((Vector)aDataVector.get(i)).get(9) + "</HTML>");
            aTempDataVector.add(2, ((Vector)aDataVector.get(i)).get(8));
            aTempDataVector.add(3, ((Vector)aDataVector.get(i)).get(10));
            aTempDataVector.add(4, ((Vector)aDataVector.get(i)).get(1));
            aTempDataVector.add(5, ((Vector)aDataVector.get(i)).get(3));
            aTempDataVector.add(6, ((Vector)aDataVector.get(i)).get(4));
            aTempDataVector.add(7, ((Vector)aDataVector.get(i)).get(11));
            // Column 8 takes source index 19, which is shown blank when it is empty or parses to
            // -1. Any other non-numeric text makes Double.parseDouble throw NumberFormatException,
            // so source column 19 must hold either "" or a number.
            if(((Vector)aDataVector.get(i)).get(19).toString().equals(""))
                aTempDataVector.add(8, "");
            else if(Double.parseDouble(((Vector)aDataVector.get(i)).get(19).toString()) == -1)
                aTempDataVector.add(8, "");
            else
                aTempDataVector.add(8, ((Vector)aDataVector.get(i)).get(19));
            aTempDataVector.add(9, ((Vector)aDataVector.get(i)).get(13));
            aTempDataVector.add(10, ((Vector)aDataVector.get(i)).get(14));
            aTempDataVector.add(11, ((Vector)aDataVector.get(i)).get(15));
            aTempDataVector.add(12, ((Vector)aDataVector.get(i)).get(16));
            aTempDataVector.add(13, ((Vector)aDataVector.get(i)).get(17));
            aTempDataVector.add(14, ((Vector)aDataVector.get(i)).get(2));
            aTempDataVector.add(15, ((Vector)aDataVector.get(i)).get(18));
            aTempDataVector.add(16, ((Vector)aDataVector.get(i)).get(12));

            aFilterDataVector.add(aTempDataVector);
        }

        return aFilterDataVector;
    }

    /**
     * This method performs filtering of PCA search results data vector.
     * @param aDataVector input data vector
     * @return filter data vector
     */
    private Vector filterPCASearchResultsDataVector(Vector aDataVector)
    {
        Vector aFilterDataVector = new Vector();
        Vector aTempDataVector = null;
        for(int i = 0; i < aDataVector.size(); i++)
        {
            aTempDataVector = new Vector();
            aTempDataVector.add(0, ((Vector)aDataVector.get(i)).get(0));
            aTempDataVector.add(1, "<HTML>" + ((Vector)aDataVector.get(i)).get(9) + "</HTML>");
            aTempDataVector.add(2, ((Vector)aDataVector.get(i)).get(8));
            aTempDataVector.add(3, ((Vector)aDataVector.get(i)).get(10));
            aTempDataVector.add(4, ((Vector)aDataVector.get(i)).get(1));
            aTempDataVector.add(5, ((Vector)aDataVector.get(i)).get(3));
            aTempDataVector.add(6, ((Vector)aDataVector.get(i)).get(4));
            aTempDataVector.add(7, ((Vector)aDataVector.get(i)).get(11));
            if(((Vector)aDataVector.get(i)).get(19).toString().equals(""))
                aTempDataVector.add(8, "");
            else if(Double.parseDouble(((Vector)aDataVector.get(i)).get(19).toString()) == -1)
                aTempDataVector.add(8, "");
            else
                aTempDataVector.add(8, ((Vector)aDataVector.get(i)).get(19));
            aTempDataVector.add(9, ((Vector)aDataVector.get(i)).get(13));
            aTempDataVector.add(10, ((Vector)aDataVector.get(i)).get(14));
            aTempDataVector.add(11, ((Vector)aDataVector.get(i)).get(15));
            aTempDataVector.add(12, ((Vector)aDataVector.get(i)).get(16));
            aTempDataVector.add(13, ((Vector)aDataVector.get(i)).get(17));
            aTempDataVector.add(14, ((Vector)aDataVector.get(i)).get(2));
            aTempDataVector.add(15, ((Vector)aDataVector.get(i)).get(12));

            aFilterDataVector.add(aTempDataVector);
        }

        return aFilterDataVector;
    }

    /**
     * Background task that reloads the MS/MS profile table for the current profile node.
     */
    private class LoadMSMSProfileDataThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;

        private LoadMSMSProfileDataThread(SMProgressBarDlg progressBarDlg)
        {
            itsSMProgressBarDlg = progressBarDlg;
        }

        @Override
        public void run()
        {
            loadMSMSProfileResults();

            if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }

            //When all processing is completed, Close button is always enabled.
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            //When the check box is selected, progress bar is disposed automatically.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void loadMSMSProfileResults()
        {
            int aProfileNumber = itsProfileTreeNode.getProfileNumber();
            List aMSMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(aProfileNumber);

            List aProfileTypeInfoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileTypeInfoList(aProfileNumber);

            boolean isRetentionDriftTimeAvailable = false;
            boolean isAgilentProfile = false;
            int aProfileType = (Integer)aProfileTypeInfoList.get(0);
            String aFileType = aProfileTypeInfoList.get(1).toString();
            // Retention and drift time columns apply only to profile type 4 with the MSE file
            // filter. Agilent columns apply only to profile type 15 with the Agilent CEF file
            // type. Any other combination leaves both flags false.
            if(aProfileType == 4 && aFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
            {
                isRetentionDriftTimeAvailable = true;
            }
            else if(aProfileType == 15 && aFileType.equals(MenuBundle.getValue("AGILENT_CEF_FILE_CHOOSER_TYPE")))
            {
                isAgilentProfile = true;
            }

            int aMSLevel = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getDefaultParameters(aProfileNumber).getMSLevel();

            PDefaultTableModel aMSProfileTableModel = (PDefaultTableModel)itsMSProfilePanel.getTable().getModel();
            // Empties the rows the model currently holds before the new data vector replaces them,
            // so no stale rows remain.
            Vector aDataVector = aMSProfileTableModel.getDataVector();
            /* To delete all rows from table */
            aDataVector.removeAllElements();
            aDataVector = null;

            aDataVector = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileDataVector(aMSMSProfileDataList, aProfileNumber,
                    aMSLevel, isRetentionDriftTimeAvailable, isAgilentProfile);
            // Column names depend on the same drift-time, Agilent and MS level values as the data
            // vector. Both must be built from the same flags, or row width and header count
            // diverge.
            aMSProfileTableModel.setColumnIdentifiers(itsMSProfilePanel.getColNameVector(isRetentionDriftTimeAvailable, aMSLevel, isAgilentProfile));
            aMSProfileTableModel.setDataVector(aDataVector);
            itsMSProfilePanel.setModel(aMSProfileTableModel);
            aMSProfileTableModel.fireTableDataChanged();

            // Row 0 is selected only when rows exist, since setRowSelectionInterval throws on an
            // empty table.
            if(itsMSProfilePanel.getTable().getRowCount() > 0)
            {
                itsMSProfilePanel.getTable().setRowSelectionInterval(0, 0);
            }
        }
    }

    /**
     * Returns the tabbed pane of this frame.
     */
    public JTabbedPane getPCDataTabbedPane()
    {
        return getTabbedPane();
    }

    /**
     * Returns the values of the hidden ID column for every row whose check box is ticked. For the
     * score tab the check box is column 3 and the ID is column 11; for the loading tab they are
     * columns 4 and 13. The tab name must match one of these two, otherwise the model stays null
     * and the loop fails.
     */
    public List<Integer> getSelectedIndexListFromPCData(String theSelectedTab)
    {
        List<Integer> aSelectedIndexList = new ArrayList<Integer>();
        PDefaultTableModel aSelectedTableModal = null;
        int aSelectedColumn = -1;
        int aID_HiddenColumn = -1;
        if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
        {
            aSelectedTableModal = itsDiffAnalysisPCDataScoreTblPanel.getTableModel();
            aSelectedColumn = 3;
            aID_HiddenColumn = 11;
        }
        else if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
        {
            aSelectedTableModal = itsDiffAnalysisPCDataLoadingTblPanel.getTableModel();
            aSelectedColumn = 4;
            aID_HiddenColumn = 13;
        }

        for(int i = 0; i < aSelectedTableModal.getRowCount(); i++)
        {
            // The check-box cell must hold a non-null Boolean, because the value is unboxed here.
            boolean isRowSelected = (Boolean)aSelectedTableModal.getValueAt(i, aSelectedColumn);
            if(isRowSelected)
            {
                // The ID is parsed from the cell's string form, so the hidden column must hold
                // integer text.
                int aID = new Integer(aSelectedTableModal.getValueAt(i, aID_HiddenColumn).toString());
                aSelectedIndexList.add(aID);
            }
        }

        return aSelectedIndexList;
    }

    /**
     * This method updates score and loading table of PC data analysis result view.
     * @param thePCALoadingAndScoreResultsData object containing PCA result data
     * @param thePeakList peak list
     * @param theDifferentialAnalysisPCAParameter object containing parameter selected for PCA
     * @param thePCAID id of the PCA
     */
    public void updateScoreAndLoadingPCDataTables(PCALoadingAndScoreResultsData thePCALoadingAndScoreResultsData,
                                                  PeakList thePeakList,
                                                  DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,
                                                  int thePCAID)
    {
        if(itsDiffAnalysisTreeNode !=null)
        {

            Vector aScoreDataVector = itsTopFrame.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(thePCALoadingAndScoreResultsData, theDifferentialAnalysisPCAParameter, thePCAID);
            double[] aPCPercentValue = thePCALoadingAndScoreResultsData.getPercentOfeValueArray();
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            int aNoOfPCs = 4;
            // With exactly two selected peak lists no ellipse axes are passed to the score panel;
            // otherwise the PCA result's axes are used.
            if (theDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList().size() == 2) {
                itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(null);
            } else {
                itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(thePCALoadingAndScoreResultsData.getAxisOfEllipseArray());
            }
            itsDiffAnalysisPCDataScoreTblPanel.setPercentageOfEValueArray(aPCPercentValue);
            itsDiffAnalysisPCDataScoreTblPanel.getTableModel().setModel(aScoreDataVector);
            itsDiffAnalysisPCDataScoreTblPanel.setDataVector(aScoreDataVector);

            //Find Aligned peakListNo on which PCA was performed by using PCAID
            itsDiffAnalysisTreeNode.getParentProfileNo();
            // Chain from the PCA ID to the aligned peak list, then to its profile, then to that
            // profile's search result map, which feeds the loading table.
            int aAlignedPeaklsitID = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(thePCAID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            Map aSearchResultMap = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(aAlignedPeakListProfileID);

            // False builds the loading vector for on-screen display, not for peak list export.
            boolean isToPrepareDataForExportPCAPeaklist=false;
             Vector aLoadingDataVector = itsTopFrame.getDifferentialAnalysisManager().getPCALoadingTableVectorForSearchNode(
                    thePCALoadingAndScoreResultsData, theDifferentialAnalysisPCAParameter, aSearchResultMap,isToPrepareDataForExportPCAPeaklist);
            // Headers are rewritten for the first four PCs: score columns 4 to 7 and loading
            // columns 8 to 11. With a percent of 12.5 and i = 0 the header is the prefix followed
            // by "1(12.5%)". The format "0.0###" turns 7 into "7.0" and 3.14159 into "3.1416".
            for (int i = 0; i < aNoOfPCs; i++) {
                // A missing or NaN percentage leaves only the prefix and the PC number.
                if (i < aPCPercentValue.length && !Double.isNaN(aPCPercentValue[i])) {
                    itsDiffAnalysisPCDataLoadingTblPanel.getTable().getTableHeader().getColumnModel().getColumn(8 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1) + "(" + aDecimalFormat.format(aPCPercentValue[i]) + "%)");
                    itsDiffAnalysisPCDataScoreTblPanel.getTable().getTableHeader().getColumnModel().getColumn(4 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1) + "(" + aDecimalFormat.format(aPCPercentValue[i]) + "%)");
                } else {
                    itsDiffAnalysisPCDataLoadingTblPanel.getTable().getTableHeader().getColumnModel().getColumn(8 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1));
                    itsDiffAnalysisPCDataScoreTblPanel.getTable().getTableHeader().getColumnModel().getColumn(4 + i).setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX") + "" + (i + 1));
                }
            }
            // Score rows are selectable by editable peak list ID. Loading rows are editable and
            // selectable by m/z index.
            itsDiffAnalysisPCDataScoreTblPanel.setAllSelectableIndexList(theDifferentialAnalysisPCAParameter.getEditablePeaklistIDList());
            itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setModel(aLoadingDataVector);
            //set all editable rows list
            itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setEditableRowsList(theDifferentialAnalysisPCAParameter.getAllMByZIndexList());
            //set all selectable row index of Highlighttable
            itsDiffAnalysisPCDataLoadingTblPanel.setAllSelectableIndexList(theDifferentialAnalysisPCAParameter.getAllMByZIndexList());
            itsDiffAnalysisPCDataLoadingTblPanel.setDataVector(aLoadingDataVector);
            // Both tables are refreshed only after all models, editable rows and selectable lists
            // have been set.
            itsDiffAnalysisPCDataScoreTblPanel.getTableModel().fireTableDataChanged();
            itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().fireTableDataChanged();
        }
    }

    /**
     * Returns every row index from 0 to rowCount - 1; a table with 3 rows gives [0, 1, 2]. An
     * unmatched tab name falls back to the empty placeholder table and yields an empty list.
     */
    public List<Integer> getAllIndicesOfTable(String theSelectedTab)
    {
        List<Integer> aSelectedIndexList = new ArrayList<Integer>();
        JTable aSelectedTable = new JTable();
        int aSelectedColumn = -1;
        if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_SCORE_TAB")))
        {
            aSelectedTable = itsDiffAnalysisPCDataScoreTblPanel.getTable();
            aSelectedColumn = 3;
        }
        else if(theSelectedTab.equalsIgnoreCase(MenuBundle.getValue("PCA_LOADING_TAB")))
        {
            aSelectedTable = itsDiffAnalysisPCDataLoadingTblPanel.getTable();
            aSelectedColumn = 4;
        }

        for(int i = 0; i < aSelectedTable.getRowCount(); i++)
        {
            aSelectedIndexList.add(i);
        }

        return aSelectedIndexList;
    }
    
    /**
     * Does nothing when no tree node is set or nothing is selected in the project tree. Tabs are
     * matched by their bundle title, ignoring case, so changing a PCA_* tab title in the bundle
     * changes which branch runs.
     */
    private void setEnableDisablePCDataTabActions() {
        if(itsDiffAnalysisTreeNode != null) {
            DefaultMutableTreeNode aSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
            if(aSelectedNode != null) {
                int aMSLevel = itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();
                if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_SEARCH_RESULTS_TAB"))) {
                    // Report generation is offered only when the search results table exists and
                    // holds at least one row.
                    if(itsDiffAnalysisPCDataSearchResulsPanel.getTable() != null && itsDiffAnalysisPCDataSearchResulsPanel.getTable().getRowCount() > 0) {
                        itsTopFrame.getGenerateReportAction().setEnabled(true);
                    } else {
                        itsTopFrame.getGenerateReportAction().setEnabled(false);
                    }
                    itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
                    if(aMSLevel == 1 || aMSLevel == 0) {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    } else {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    }
                } else if(itsTabbedPane.getTitleAt(itsTabbedPane.getSelectedIndex()).equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))) {
                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                    // MS levels other than 0 and 1 always enable MS/MS export; the plot action
                    // follows whether any fragment matched.
                    if(aMSLevel != 1 && aMSLevel != 0) {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
                        itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(itsPCDataTabMSMSAnnotationPanel.getIsAnyFragmentMatch());
                    } else {
                        // For MS level 0 or 1, column 11 of the selected search result row decides
                        // between MS/MS export and MS export. This needs a row selected in the
                        // search results table.
                        if(Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), 11).toString())) {
                            itsTopFrame.getExportMSMSAnnotationAction().setEnabled(true);
                            itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(itsPCDataTabMSMSAnnotationPanel.getIsAnyFragmentMatch());
                        } else {
                            itsTopFrame.getExportMSAnnotationAction().setEnabled(true);
                            itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(true);
                        }
                    }
                } else {
                    itsTopFrame.getGenerateReportAction().setEnabled(false);
                    itsTopFrame.getAnnotationPlotSpectrumAction().setEnabled(false);
                    if(aMSLevel == 1 || aMSLevel == 0) {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    } else {
                        itsTopFrame.getExportMSMSAnnotationAction().setEnabled(false);
                    }
                }
            }
        }
    }
    
    /**
     * Builds a new peak list with the source list's name and raw data files, holding only the rows
     * whose indices are in the set. Rows are added in the set's iteration order, not in index
     * order.
     */
    private PeakList getFilteredPCAAlignedPeakListObject(PeakList thePeakList,Set thePCAPeakListMByZIndexSet,DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter){
        PeakList aPCAAlignedPeakList = null;
        NormalizationAlgorithmParameter aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter();
        Set aISMByZRowIndexSet = new HashSet();
        
        if(aNormalizeAlgoParam != null && aNormalizeAlgoParam.getNormalizationTechnique() == 101) {
            Map aInternalStandardIDAndIndexMap = aNormalizeAlgoParam.getInternalStandardIDAndIndexMap();
            if(aInternalStandardIDAndIndexMap != null && !aInternalStandardIDAndIndexMap.isEmpty()) {
                aISMByZRowIndexSet.addAll(aInternalStandardIDAndIndexMap.values());
            }
        }
        aPCAAlignedPeakList = new LCMSPeakList(thePeakList.getName(),thePeakList.getRawDataFiles()); 
        Iterator  aIterator = thePCAPeakListMByZIndexSet.iterator();
        while (aIterator.hasNext()) {
            // Each element is parsed from its string form, so Integer and numeric String entries
            // both work; any other text throws NumberFormatException.
            int aMByZRowIndex = new Integer(aIterator.next().toString());
            LCMSPeakListRow peakListRow = (LCMSPeakListRow) thePeakList.getRow(aMByZRowIndex);
            aPCAAlignedPeakList.addRow((LCMSPeakListRow)peakListRow);
        }
        return aPCAAlignedPeakList;
    }
    
    
    /**
     * This method is used to update the search results table.
     */
    public void updatePCAPeakListSearchResultsTable(){
        // Does nothing until the PCA peaklist panel exists. The aligned peak list is found through
        // profile, PCA id, aligned peak list id and its profile, then read from file.
        if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
            int aPCASearchNodeNo = itsDiffAnalysisTreeNode.getParentProfileNo();

            //Getting the Aligned peaklist used for PCA
            int aPCAID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aPCASearchNodeNo);
            int aAlignedPeaklsitID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            PeakList aAlignedPeakList = null;
            try {
                aAlignedPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, ""+aAlignedPeakListProfileID);
            } catch (IOException theEx) {
                theEx.printStackTrace();
            }
            // The default is an empty list with the aligned list's raw data files, named from its
            // string form. It stays empty when no PCA parameter or no index set is stored, which
            // clears the table and disables both buttons below.
            PeakList aPCAAlignedPeakList = (PeakList) new LCMSPeakList(aAlignedPeakList+"",aAlignedPeakList.getRawDataFiles());
            Vector aPCASearchResultsDataVector = new Vector();
            DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCASearchNodeNo, 17);
            if(aDifferentialAnalysisPCAParameter != null){
                Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                if(aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()){
                    aPCAAlignedPeakList = getFilteredPCAAlignedPeakListObject(aAlignedPeakList,aPCAPeakListMByZIndexSet,aDifferentialAnalysisPCAParameter);
                    // Search results are fetched for the same profile and index set as the
                    // filtered peak list, so both tables describe the same rows.
                    aPCASearchResultsDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getLCMSPeakListSearchResults(aAlignedPeakListProfileID,aPCAPeakListMByZIndexSet);
                    aPCASearchResultsDataVector = filterPCASearchResultsDataVector(aPCASearchResultsDataVector);
                }
            }
            itsDiffAnalysisPCDataPCAPeaklistPanel.updateTableModel(aPCAAlignedPeakList); 
            aAlignedPeakList = null;

            //select first row
            itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
            if (itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getRowCount() > 0) {
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionInterval(0, 0);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(true);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(true);
            }
            else {
                itsDiffAnalysisPCDataPCAPeaklistPanel.getViewChromatogramButton().setEnabled(false);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getExportPeaklistButton().setEnabled(false);
            }
            
            itsDiffAnalysisPCDataSearchResultsModel.getDataVector().removeAllElements();
            itsDiffAnalysisPCDataSearchResultsModel.setDataVector(aPCASearchResultsDataVector);
            itsDiffAnalysisPCDataSearchResultsModel.fireTableDataChanged();
       }
    }
    
    /**
     * Rebuilds the CID-to-profile selection stored in the PCA parameter of the selected node's
     * parent profile, saves it and reloads the PCA child nodes. The selected tree node must be a
     * DifferentialAnalysisTreeNode and a parameter must be stored, since both are used without
     * checks.
     */
    public void updateChildNodeDetailsForPCAProfile(){
        int aSelectedPCAProfileNo = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getProfileNumber();
        int aParentProfileNumber = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo();
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aParentProfileNumber, 17);
        int aSuccess = 0;
        // With no PCA peak indices the stored CID selection is emptied and saved as is.
        if(aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet().isEmpty()){
            aDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().clear();
            itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aParentProfileNumber, aDifferentialAnalysisPCAParameter);
            aSuccess ++;
        } else {
            //Getting the Aligned peaklist used for PCA
            int aPCAID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAIdForProfileID(aParentProfileNumber);
            int aAlignedPeaklsitID =itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getAligendPeakListIdForPCAID(aPCAID);
            int aAlignedPeakListProfileID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);
            PeakList aAlignedPeakList = null;
            try {
                aAlignedPeakList = Utility.readPeakListObjectFromFile(aAlignedPeaklsitID, ""+aAlignedPeakListProfileID);
            } catch (IOException theEx) {
                theEx.printStackTrace();
            }
            PeakList aPCAAlignedPeakList = (PeakList) new LCMSPeakList(aAlignedPeakList+"",aAlignedPeakList.getRawDataFiles());
            Vector aPCASearchResultsDataVector = new Vector();
            List<Integer> aCIDValueList = new ArrayList<Integer>();
            if(aDifferentialAnalysisPCAParameter != null){
                Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                if(aPCAPeakListMByZIndexSet != null && !aPCAPeakListMByZIndexSet.isEmpty()){
                    aPCAAlignedPeakList = getFilteredPCAAlignedPeakListObject(aAlignedPeakList,aPCAPeakListMByZIndexSet,aDifferentialAnalysisPCAParameter);
                }
                //Collecting the CID of the first peak of each row
                for(int i = 0; i < aPCAAlignedPeakList.getRows().length;i++) {
                    ChromatographicPeak[] aChromatographicPeakArray = aPCAAlignedPeakList.getRow(i).getPeaks();
                    for (int j = 0; j < aChromatographicPeakArray.length; j++) {
                        ChromatographicPeak aChromatographicPeak = aChromatographicPeakArray[j];
                        aCIDValueList.add(aChromatographicPeak.getCIDValue());
                        break;
                    }
                }
                // CIDs are resolved to profile numbers under the compound id node of the aligned
                // peak list's parent profile.
                int aParentAlignedPeaklistProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aParentProfileNumber);
                int aCompoundIDNodeNumber = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getLCMSDataAnalysisCompoundIdNodeNumber(aParentAlignedPeaklistProfileNo);
                HashMap<Integer, Integer> aCID_ProfileNo_Map = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getProfileNoForCID(aCompoundIDNodeNumber,aCIDValueList);
                // Clearing first keeps CIDs from an earlier run out of the saved set; with an
                // empty map the set is saved empty.
                aDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().clear();
                if(!aCID_ProfileNo_Map.isEmpty()){
                    prepareSelectedPCDataCIDProfileNoSet(aDifferentialAnalysisPCAParameter, aCID_ProfileNo_Map);
                }
                itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aParentProfileNumber, aDifferentialAnalysisPCAParameter);
                aSuccess ++;
            }
        }
        
        // The tree is reloaded only after a save, and skipped when no result set comes back.
        if(aSuccess > 0){
            ResultSet aRSet = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getPCADataAnalysisTreeNodeResultSet();
            if(aRSet != null){
                itsTopFrame.getProjectGUIPanel().getProjectTreePanel().loadPCADataAnalysisNodes(aRSet, aSelectedPCAProfileNo);
            }
        } 
    }
    
    /**
     * The child node update runs on whichever frame TopFrame.ACTIVE_FRAME holds, which need not be
     * this one.
     */
    public void updatePlotsAndPCAPeaklistSearchResultstable() {
        itsDiffAnalysisPCDataPlotsPanel=null;
        updatePCAPeakListSearchResultsTable();
        TopFrame.ACTIVE_FRAME.updateChildNodeDetailsForPCAProfile();
    }
    
    /**
     * Compares the rows selected in the score and loading tables with the saved PCA selection
     * and switches to the table that differs.
     * @return the error message, or null when the selections match
     */
    public String validatePCAScoreAndLoadingTable(int theTableToValidateType){
        String aErrorMsg = null;
        int aPCAProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
        List aSavedSelPeaklistIndexList = aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
        List aSavedSelMBYZIndexList= aDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
        List aSelPeaklistIndexList = new ArrayList();
        List aSelMBYZIndexList = new ArrayList();
        boolean isRowSelected;
        PDefaultTableModel aLoadingTable = itsDiffAnalysisPCDataLoadingTblPanel.getTableModel();
        for (int i = 0; i < aLoadingTable.getRowCount(); i++) {
            // A null selection cell throws NullPointerException when unboxed. Column 13 holds the
            // index compared with the saved m/z index list.
            isRowSelected = (Boolean) aLoadingTable.getValueAt(i, 4);
            if(isRowSelected){
                aSelMBYZIndexList.add(Integer.valueOf(new Integer(aLoadingTable.getValueAt(i, 13).toString()).intValue()));
            }
        }
        PDefaultTableModel aScoreTable = itsDiffAnalysisPCDataScoreTblPanel.getTableModel();
        for (int i = 0; i < aScoreTable.getRowCount(); i++) {
            // Column 11 holds the index compared with the saved peaklist index list.
            isRowSelected = (Boolean) aScoreTable.getValueAt(i, 3);
            if(isRowSelected){
                aSelPeaklistIndexList.add(Integer.valueOf(new Integer(aScoreTable.getValueAt(i, 11).toString()).intValue()));
            }
        }
        // -1 checks the score selection first and reports the loading selection only when the
        // score selection matches; 0 checks only the score table and 1 only the loading table. Any
        // other value returns null. Sets are compared, so order and duplicates are ignored: a
        // selection of 3, 1, 3 matches a saved list of 1, 3.
        if(theTableToValidateType == -1){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
                // The tab with the differing selection is brought to the front along with the
                // message.
                itsTabbedPane.setSelectedIndex(0);
            } else if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
                itsTabbedPane.setSelectedIndex(1);
            }
        } else if(theTableToValidateType == 0){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
                itsTabbedPane.setSelectedIndex(0);
            }
        } else if(theTableToValidateType == 1){
            if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
                itsTabbedPane.setSelectedIndex(1);
            }
        }
        
        return aErrorMsg;
    }
    
    /**
     * Compares the selected rows of the score and loading data with the saved PCA selection,
     * reading the data vectors instead of the table models.
     * @return the error message, or null when the selections match
     */
    public String validatePCAScoreAndLoadingTableFromPlots(int theTableToValidateType){
        // Same comparison rules as validatePCAScoreAndLoadingTable, but on the data vectors, and
        // the selected tab is left unchanged.
        String aErrorMsg = null;
        int aPCAProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
        DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = (DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
        List aSavedSelPeaklistIndexList = aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList();
        List aSavedSelMBYZIndexList= aDifferentialAnalysisPCAParameter.getSelectedMBYZIndexList();
        List aSelPeaklistIndexList = new ArrayList();
        List aSelMBYZIndexList = new ArrayList();
        boolean isRowSelected;
        boolean isToPrepareDataForExportPCAPeaklist = false;
        Vector aLoadingVector = getLoadingDataVector(isToPrepareDataForExportPCAPeaklist); //Getting the loading data
        for (int i = 0; i < aLoadingVector.size(); i++) {
            isRowSelected = (boolean) ((Vector) aLoadingVector.get(i)).get(4);
            if (isRowSelected) {
                aSelMBYZIndexList.add(Integer.valueOf(new Integer(((Vector) aLoadingVector.get(i)).get(13).toString())));
            }
        }
        Vector aScoreVector = getScoreDataVector(); //Getting the score data
        for (int i = 0; i < aScoreVector.size(); i++) {
            isRowSelected = (boolean) ((Vector) aScoreVector.get(i)).get(3);
            if (isRowSelected) {
                aSelPeaklistIndexList.add(Integer.valueOf(new Integer(((Vector) aScoreVector.get(i)).get(11).toString())));
            }
        }
        if(theTableToValidateType == -1){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
            } else if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
            }
        } else if(theTableToValidateType == 0){
            if(!(new HashSet(aSelPeaklistIndexList).equals(new HashSet(aSavedSelPeaklistIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_SCORE_TABLE");
            }
        } else if(theTableToValidateType == 1){
            if(!(new HashSet(aSelMBYZIndexList).equals(new HashSet(aSavedSelMBYZIndexList)))){
                aErrorMsg = MSGBundle.getValue("PLEASE_UPDATE_LOADING_TABLE");
            }
        }
        
        return aErrorMsg;
    }
    
    public DiffAnalysisPCDataScoreTblPanel getDiffAnalysisPCDataScoreTblPanel() {
        return itsDiffAnalysisPCDataScoreTblPanel;
    }
    
    public DiffAnalysisPCDataLoadingTblPanel getDiffAnalysisPCDataLoadingTblPanel() {
        return itsDiffAnalysisPCDataLoadingTblPanel;
    }
    
    public DiffAnalysisPCDataResponseTblPanel getDiffAnalysisPCDataResponseTblPanel() {
        return itsDiffAnalysisPCDataResponseTblPanel;
    }    

	/**
	 * Score rows for the PCA of this node's parent profile.
	 */
	public Vector getScoreDataVector()
	{
		// Needs itsDiffAnalysisTreeNode. dispose() sets it to null, so calling this after dispose
		// throws a NullPointerException.
		int aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
		// The score and loading getters request the parameter with the same profile number and
		// key, so both tables use the same settings.
		DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsTopFrame
				.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
				.getDiffAnalysisDataSearchParam(aProfileNo, 17);

		// find out PCA ID from profile no
		int aPCA_ID = itsTopFrame.getDifferentialAnalysisManager()
		.getDifferentialAnalysisModule().getPCAIdForProfileID(aProfileNo);

		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCA_ID);

		Vector aScoreDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, aPCA_ID);
		return aScoreDataVector;
	}

	/**
	 * The flag goes unchanged to the manager to choose between the table layout and the export
	 * layout.
	 */
	public Vector getLoadingDataVector(boolean isToPrepareDataForExportPCAPeaklist)
	{
		int aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();

		// find out PCA ID from profile no
		int aPCA_ID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCAIdForProfileID(aProfileNo);

		DifferentialAnalysisPCAParameter aDiffAnalysisPCAParam = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getDiffAnalysisDataSearchParam(aProfileNo, 17);

		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCA_ID);

		// find out aligned peak list ...
		int aAlignedPeaklsitID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getAligendPeakListIdForPCAID(aPCA_ID);

		// find out aligend peak list no from it's ID
		int aAlignedPeakListProfileID = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);

		// Chain: profile number to PCA ID, PCA ID to aligned peak list ID, and that to its profile
		// ID. The last one selects the search results map used for the loading rows.
		Map aSearchResultMap = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(aAlignedPeakListProfileID);

		Vector aLoadingDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCALoadingTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDiffAnalysisPCAParam, aSearchResultMap,
				isToPrepareDataForExportPCAPeaklist);
		return aLoadingDataVector;
	}


	// ==================================================================================================
	//	Adding PCA score and loading table panel in to split pane
	// ==================================================================================================
	private void addScoreAndLoadingPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, int theAlignedPeakListProfileNo)
	{
		int aPCASearchNodeNo = thePCASearchNodeNo;
		int aPCAID = thePCAID;
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;

		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = null;

		// Scores 
		itsDiffAnalysisPCDataScoreTblPanel = null;
		// Each call builds fresh score and loading panels, dropping any panels held from an
		// earlier call.
		itsDiffAnalysisPCDataScoreTblPanel = new DiffAnalysisPCDataScoreTblPanel(itsTopFrame);

		// Loading
		itsDiffAnalysisPCDataLoadingTblPanel = null;
		itsDiffAnalysisPCDataLoadingTblPanel = new DiffAnalysisPCDataLoadingTblPanel(itsTopFrame);

		// The result object is used below without a null check, so a result must exist for aPCAID.
		aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);

		Vector aScoreDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCAScoreTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDifferentialAnalysisPCAParameter, aPCAID);

		// Percentage of E value
		double[] aPCPercentValue = aPCALoadingAndScoreResultsData.getPercentOfeValueArray();
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		// The header loop always runs four times, however many components were computed.
		int aNoOfPCs = 4;

		//        setting model and other data for Score table
		itsDiffAnalysisPCDataScoreTblPanel.getTableModel().setModel(aScoreDataVector);
		// Score rows are editable by peak list ID. The loading table uses the m/z index list for
		// both editing and selection.
		itsDiffAnalysisPCDataScoreTblPanel.getTableModel().setEditableRowsList(
				aDifferentialAnalysisPCAParameter.getEditablePeaklistIDList());
		itsDiffAnalysisPCDataScoreTblPanel.setDataVector(aScoreDataVector);

		// With exactly two selected peak lists, no ellipse axes go to the score panel. Any other
		// count uses the axes from the result data.
		if((aDifferentialAnalysisPCAParameter.getSelectedPeaklistIndexList()).size()==2)
		{
			itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(null);
		}
		else
		itsDiffAnalysisPCDataScoreTblPanel.setAxisOfEllipseArray(aPCALoadingAndScoreResultsData.getAxisOfEllipseArray());

		itsDiffAnalysisPCDataScoreTblPanel.setPercentageOfEValueArray(aPCALoadingAndScoreResultsData.getPercentOfeValueArray());

		// loading
		Map aSearchResultMap = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getSearchResultsMapForAvgMZ(
				theAlignedPeakListProfileNo);

		// false requests the on-screen loading layout. getLoadingDataVector passes its caller's
		// flag instead.
		boolean isToPrepareDataForExportPCAPeaklist = false;
		Vector aLoadingDataVector = itsTopFrame
		.getDifferentialAnalysisManager().getPCALoadingTableVectorForSearchNode(
				aPCALoadingAndScoreResultsData, aDifferentialAnalysisPCAParameter, aSearchResultMap,
				isToPrepareDataForExportPCAPeaklist);

		// For iniializing the table header
		for (int i = 0; i < aNoOfPCs; i++) {
			// All four PC columns always get a header. The percentage is shown only when that PC
			// exists and its value is not NaN. Through "0.0###", 12.5 becomes "12.5" and 33.33333
			// becomes "33.3333", giving prefix + "1(12.5%)". Otherwise the header is just the
			// prefix and the PC number.
			if (i < aPCPercentValue.length && (!Double.isNaN(aPCPercentValue[i]))) {

				// loading
				TableColumn aTableColumn = itsDiffAnalysisPCDataLoadingTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(8 + i);
				// PC i sits at column 8 + i of the loading table, so PC1..PC4 are columns 8..11.
				// The score table uses 4 + i, which is columns 4..7. Both column models must be at
				// least that wide.
				aTableColumn.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1) + "("
						+ aDecimalFormat.format(aPCPercentValue[i]) + "%)");
				// scores
				TableColumn aTableColumn1 = itsDiffAnalysisPCDataScoreTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(4 + i);
				aTableColumn1.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1) + "("
						+ aDecimalFormat.format(aPCPercentValue[i]) + "%)");
			} else {
				// loading
				TableColumn aTableColumn = itsDiffAnalysisPCDataLoadingTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(8 + i);
				aTableColumn.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1));
				// scores
				TableColumn aTableColumn1 = itsDiffAnalysisPCDataScoreTblPanel.getTable()
				.getTableHeader().getColumnModel().getColumn(4 + i);
				aTableColumn1.setHeaderValue(MenuBundle.getValue("PC_PERCENT_COL_HEADER_PREFIX")
						+ (i + 1));

			}

		}

		// Score table selection is limited to the same peak list IDs that are editable.
		itsDiffAnalysisPCDataScoreTblPanel.setAllSelectableIndexList(
				aDifferentialAnalysisPCAParameter.getEditablePeaklistIDList());

		//        setting DataVector and other data for Loading table
		itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setModel(aLoadingDataVector);

		itsDiffAnalysisPCDataLoadingTblPanel.getTableModel().setEditableRowsList(
				aDifferentialAnalysisPCAParameter.getAllMByZIndexList());

		itsDiffAnalysisPCDataLoadingTblPanel.setAllSelectableIndexList(
				aDifferentialAnalysisPCAParameter.getAllMByZIndexList());

		itsDiffAnalysisPCDataLoadingTblPanel.setDataVector(aLoadingDataVector);
	}

	// ==================================================================================================
	//  Adding PCA PeakList search result in to split pane
	// ==================================================================================================
	private void addPCDataPeaklistPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, int theAlignedPeakListID,
			int theAlignedPeakListProfileNo)
	{
		// adding peak list search node panels
		if (itsDiffAnalysisTreeNode.getProfileType()==18)
		{
			// Type 18 reads the aligned peak list from file for this profile number. Type 19 shows
			// search result panels instead. Any other type adds nothing.
			int aPCASearchNodeNo = thePCASearchNodeNo;
			int aPCAID = thePCAID;

			PeakList aPeakList = null;
			try
			{
				// On IOException only the stack trace is printed. aPeakList stays null and is
				// still passed on below.
				aPeakList=Utility.readPeakListObjectFromFile(theAlignedPeakListID,String.valueOf
						(theAlignedPeakListProfileNo));
				// Runs only when the read succeeded, and before the results table is built from
				// the peak list.
				updatedNormalizedResultsForPCAPeakList(aPeakList, aPCAID);
			}
			catch(IOException theEx)
			{
				theEx.printStackTrace();
			}

			DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
			addPCAPeaklistSearchResultsTableToPCDataTab(
					aPCAID, aPeakList, aDifferentialAnalysisPCAParameter,
					theAlignedPeakListProfileNo);

		}
		else if(itsDiffAnalysisTreeNode.getProfileType()==19)
		{
			// MS level defaults to 1 when the node has no default parameter object. Levels 0 and 1
			// show MS search results; any other level shows MS/MS results.
			int aMSLevel = 1;
			if(itsDiffAnalysisTreeNode.getDefaultParamObj()!=null)
				aMSLevel=itsDiffAnalysisTreeNode.getDefaultParamObj().getMSLevel();

			if(aMSLevel!=1 && aMSLevel!=0)
				addPCADataAnalysisMSMSSearchResultsPanelsToSplitPane();
			else
				addPCADataAnalysisSearchPanelToSplitPane(); // adding MS results
		}
	}


	// ==================================================================================================
	private void addAlignedPeaklistPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		int aPCASearchNodeNo = thePCASearchNodeNo;
		int aPCAID = thePCAID;
		// Unlike the other panel builders here, this takes the aligned peak list from the module,
		// not from file.
		PeakList aPeakList = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getPCAAlignedPeakListObjectForSearchNode(aPCAID);

		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
		addAlignedPeaklistSearchPanelToSplitPane(
				aPCAID, aPeakList, aDifferentialAnalysisPCAParameter);
	}

	// ==================================================================================================
	// Adding tab which show the normalized data for a resupective peaklist
	// ==================================================================================================
	private void addNormalizedDataPanelToSplitPane(int thePCASearchNodeNo,
			int thePCAID, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		int aPCASearchNodeNo = thePCASearchNodeNo;
		int aPCAID = thePCAID;

		// get the aligned peak list ID ...
		int aAlignedPeaklsitID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getAligendPeakListIdForPCAID(aPCAID);

		// find out aligend peak list no from it's ID
		int aAlignedPeakListProfileID = itsTopFrame
		.getLCMSDataAnalysisManager().getLCMSModule().getCorrespondingProfileIDForPeakList(aAlignedPeaklsitID);

		{
			// read aligned peak list object from the file systmen
			PeakList aPeakList = null;
			try
			{
				// The aligned peak list ID and its profile ID found above select the file. A
				// failed read leaves aPeakList null, and the response panel is then built with
				// null.
				aPeakList=Utility.readPeakListObjectFromFile(aAlignedPeaklsitID,String.valueOf
						(aAlignedPeakListProfileID));
				updatedNormalizedResultsForPCAPeakList(aPeakList, aPCAID);

			}
			catch(IOException theEx)
			{
				theEx.printStackTrace();
			}

			DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;

			NormalizationAlgorithmParameter aNormalizeAlgoParam = theDifferentialAnalysisPCAParameter
			.getNormalizationAlgorithmParameter();

			// Without a normalization parameter no response panel is created, and
			// itsDiffAnalysisPCDataResponseTblPanel keeps whatever it held before.
			if(aNormalizeAlgoParam != null)
			{
				aNormalizeAlgoParam.getNormalizationTechnique();

				{
					//					 create normalize results panel
					itsDiffAnalysisPCDataResponseTblPanel = new DiffAnalysisPCDataResponseTblPanel(
							itsTopFrame, aPeakList, theDifferentialAnalysisPCAParameter);

					// create a selection
					if (itsDiffAnalysisPCDataResponseTblPanel.getTable()
							.getRowCount() > 0) {
						itsDiffAnalysisPCDataResponseTblPanel.getTable()
						.setRowSelectionInterval(0, 0);
					}

					setEnablingDisablingOfResponseTableButtons(aPCASearchNodeNo);
				}
			}
		}
	}

	/**
	 * Decides whether PCA plots are drawn for the given node number.
	 */
	private boolean isToDrawPlots(int thePCASearchNodeNo)
	{
		boolean isDrawPlots=true;
		// The node number is looked up as a profile ID, the same lookup getScoreDataVector does
		// with the parent profile number.
		int aPCAID = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCAIdForProfileID(thePCASearchNodeNo);
		PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = itsTopFrame
		.getDifferentialAnalysisManager().getDifferentialAnalysisModule()
		.getPCALoadingAndScoreResultObjectForSearchNode(aPCAID);
		// Plots need at least two principal components. A null percent-of-e-value array turns
		// drawing off, and so does an array with fewer than two entries; two or more entries leave
		// it true.
		if((aPCALoadingAndScoreResultsData!=null
				&&aPCALoadingAndScoreResultsData.getPercentOfeValueArray()==null)
				||(aPCALoadingAndScoreResultsData.getPercentOfeValueArray()!=null
						&&aPCALoadingAndScoreResultsData.getPercentOfeValueArray().length<2))
			isDrawPlots=false;
		return isDrawPlots;
	}

	/**
	 * Cleanup of internal frames.
	 */
	@Override
	public void dispose() {

		// The frame is disposed first, then every panel, model, node and data reference is
		// dropped. itsTopFrame stays set.
		super.dispose();
		itsDatabaseSearchResultsModel = null;
		itsDatabaseSearchResultsPanel = null;
		itsDataBaseSearchTreeNode = null;
		itsDiffAnalysisPCDataLoadingTblPanel = null;
		itsDiffAnalysisPCDataPCAPeaklistPanel = null;
		itsDiffAnalysisPCDataPlotsPanel = null;
		itsDiffAnalysisPCDataResponseTblPanel = null;
		itsDiffAnalysisPCDataScoreTblPanel = null;
		itsDiffAnalysisPCDataSearchResulsPanel = null;
		itsDiffAnalysisPCDataSearchResultsModel = null;
		itsDiffAnalysisTreeNode = null;
		itsLCMSDataAnalysisMSMSSearchResultsModel = null;
		itsLCMSDataAnalysisMSMSSearchResultsPanel = null;
		itsLCMSDataAnalysisMSSearchResultsModel = null;
		itsLCMSDataAnalysisMSSearchResultsPanel = null;
		itsLCMSDataAnalysisPeakListPanel = null;
		itsLCMSDataAnalysisProfileModel = null;
		itsLCMSDataAnalysisProfilePanel = null;
		itsLCMSDataAnalysisSearchResultsModel = null;
		itsLCMSDataAnalysisSearchResultsPanel = null;
		itsLCMSDataAnalysisSearchResultsPanel = null;
		itsLCMSDataAnalysisTreeNode = null;
		itsMetaboliteInfoPanel = null;
		itsMSAnnotationPanel = null;
		itsMSAnnotationProfilePanel = null;
		itsMSDataSearchResultsModel = null;
		itsMSDataSearchResultsPanel = null;
		itsMSMSAnnotationPanel = null;
		itsMSMSDataSearchResultsModel = null;
		itsMSMSDataSearchResultsPanel = null;
		itsMSProfilePanel = null;
		itsPCADataAnalysisPeakListPanel = null;
		itsPCADataAnalysisSearchResultsModel = null;
		itsPCADataAnalysisSearchResultsPanel = null;
		itsPCDataTabMetaboliteInfoPanel = null;
		itsPCDataTabMSAnnotationPanel = null;
		itsPCDataTabMSMSAnnotationPanel = null;
		itsPCDataTabSelectedMetaboliteInfoModel = null;
		itsProfileDataVector = null;
		itsProfileTreeNode = null;
		itsSelectedMetaboliteInfoModel = null;
	}

	/**
	 * Builds one table row per m/z value of the node's profile. Returns an empty vector when m/z
	 * or intensity data is absent.
	 */
	private Vector getPCADataAnalysisMSProfileDataRowVector() {
		Vector aDataRowVector = new Vector();
		Vector aTempDataVector = null;

		int aProfileNo = itsDiffAnalysisTreeNode.getProfileNumber();
		ProfileDetails aProfileDetails = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getProfileDetailsObject(aProfileNo);

		List aMByZList = aProfileDetails.getMByZList();
		List aIntensityList = aProfileDetails.getIntensityList();
		List aChargeStateList = aProfileDetails.getChargeList();
		List aRowIndexList = aProfileDetails.getRowIndexList();

		// Without m/z or intensity values, the profile table gets no rows.
		if ((aMByZList == null) || (aIntensityList == null)) {
			return aDataRowVector;
		}

		List aRetentionTimeList = aProfileDetails.getRetentionTimeList();
		List aNoOfHitsList = aProfileDetails.getNoOfHitsList();

		List aIonTypeList = aProfileDetails.getIonTypeList();
		List aMatchedMSMSDataFileCountList = aProfileDetails.getMatchedMSMSDataFileCountList();

		List aIsotopeLabelList = aProfileDetails.getIsotopeLabelList();
		List aBaseFileNameList = aProfileDetails.getBaseFileNameList();

		String aIonType = "";
		boolean aIsIonTypeAvailable = false;

		// An optional column is filled only when its list has exactly one entry per m/z value.
		// Otherwise every row gets "" in that cell, so all rows keep the same column count.
		if ((aIonTypeList != null) && (aIonTypeList.size() == aMByZList.size())) {
			aIsIonTypeAvailable = true;
		}

		boolean aIsRTAvailable = false;
		boolean aIsMatchedMSMSDataFileCountAvailable = false;
		boolean aIsIsotopeLabelAvailable = false;
		boolean aIsBaseFileNameAvailable = false;

		if ((aRetentionTimeList != null) && (aRetentionTimeList.size() == aMByZList.size())) {
			aIsRTAvailable = true;
		}

		if ((aMatchedMSMSDataFileCountList != null) && (aMatchedMSMSDataFileCountList.size() == aMByZList.size())) {
			aIsMatchedMSMSDataFileCountAvailable = true;
		}

		if ((aIsotopeLabelList != null) && (aIsotopeLabelList.size() == aMByZList.size())) {
			aIsIsotopeLabelAvailable = true;
		}

		if ((aBaseFileNameList != null) && (aBaseFileNameList.size() == aMByZList.size())) {
			aIsBaseFileNameAvailable = true;
		}

		// Keeps at least one and at most four decimals, so 5 becomes "5.0" and 123.456789 becomes
		// "123.4568".
		DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

		// Each row has 11 cells in a fixed order: row number, m/z, retention time, base file name,
		// ion type, intensity, charge states, hits, matched MS/MS file count, isotope label and
		// row index. This order must match the column names built for the same table.
		for (int i = 0; i < aMByZList.size(); i++) {
			aTempDataVector = new Vector();
			aTempDataVector.add(new Integer(i + 1));// row no

			aTempDataVector.add(aDecimalFormat.format(aMByZList.get(i))); //$NON-NLS-1$// m/z

			if (aIsRTAvailable) {
				aTempDataVector.add(aDecimalFormat.format(aRetentionTimeList.get(i))); //$NON-NLS-1$// retention time (min)
			}
			else {
				aTempDataVector.add(""); //retention time (min) //$NON-NLS-1$
			}

			if (aIsBaseFileNameAvailable) {
				aTempDataVector.add(aBaseFileNameList.get(i)); //basefile name  //$NON-NLS-1$
			}
			else {
				aTempDataVector.add(""); //basefile name //$NON-NLS-1$
			}

			if (aIsIonTypeAvailable) {
				aIonType = (String) (aIonTypeList.get(i));

				// An ion type equal to the localized not-available text is shown as a blank cell.
				if (aIonType.equals(MenuBundle.getValue("NOT_AVAILABLE"))) //$NON-NLS-1$
				{
					aTempDataVector.add(""); //ion type //$NON-NLS-1$
				}
				else {
					aTempDataVector.add(aIonType);// ion type
				}
			}
			else {
				aTempDataVector.add(""); //ion type //$NON-NLS-1$
			}

			aTempDataVector.add(aDecimalFormat.format(aIntensityList.get(i))); // intensity

			// The charge, hits and row index lists have no availability check, so each must hold
			// at least as many entries as the m/z list.
			ArrayList aList = (ArrayList) aChargeStateList.get(i);
			String aChargeStr = "";

			for (int j = 0; j < aList.size(); j++) {
				aChargeStr += (aList.get(j) + ", "); //$NON-NLS-1$
			}

			// For charges [1, 2] the loop builds "1, 2, ", trim gives "1, 2," and the comma is
			// dropped, leaving "1, 2". An empty charge list gives "".
			aChargeStr = aChargeStr.trim();
			// drop the trailing comma, if any
			if (aChargeStr.endsWith(",")) {
				aChargeStr = aChargeStr.substring(0, aChargeStr.length() - 1);
			}
			aTempDataVector.add(aChargeStr);//charge state
			aTempDataVector.add(aNoOfHitsList.get(i));// hits

			if (aIsMatchedMSMSDataFileCountAvailable) {
				aTempDataVector.add(aMatchedMSMSDataFileCountList.get(i));
			}
			else {
				aTempDataVector.add("");
			}

			if (aIsIsotopeLabelAvailable) {
				aTempDataVector.add(aIsotopeLabelList.get(i));
			}
			else {
				aTempDataVector.add("");
			}

			aTempDataVector.add(aRowIndexList.get(i)); // row index

			aDataRowVector.add(aTempDataVector);
		}

		aTempDataVector = null;
		aMByZList = null;
		aRetentionTimeList = null;
		aIntensityList = null;
		aChargeStateList = null;
		aNoOfHitsList = null;
		aIonTypeList = null;
		aMatchedMSMSDataFileCountList = null;
		aIsotopeLabelList = null;

		return aDataRowVector;
	}

	private void addPCADataAnalysisSearchPanelToSplitPane() {
		int aPCASearchNodeNo = -1;

		if (itsDiffAnalysisTreeNode != null) {
			aPCASearchNodeNo = itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber();
		}

		String aParentName = "";
		String aParentType = "";

		// A parent is looked up only for a positive node number. With no tree node, the parent
		// type stays "" for the column names.
		if (aPCASearchNodeNo > 0) {
			aParentName = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getParentName(aPCASearchNodeNo);
		}

		if (aParentName.length() > 0) {
			aParentType = itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getParentTypeForProfileNo(aParentName);
		}

		Vector aDataRowVector = getPCADataAnalysisMSProfileDataRowVector(); //Feature set details
		Vector aColNameVector = getLCMSDataAnalysisMSProfileColNameVector(aParentType); //Feature set details
		itsPCADataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector, aColNameVector);
		itsPCADataAnalysisProfilePanel = new PCADataAnalysisProfilePanel(itsPCADataAnalysisProfileModel, itsTopFrame, true);

		itsPCADataAnalysisMSSearchResultsModel = new PCADataAnalysisMSSearchResultsModel(null, getLCMSDataAnalysisMSSearchResultsColNameVector(""));
		itsPCADataAnalysisMSSearchResultsPanel = new PCADataAnalysisMSSearchResultsPanel(itsPCADataAnalysisMSSearchResultsModel, itsTopFrame); //Metabolite Results After Database Search

		// The same listener instance serves both the search results table and the profile table,
		// so a selection change in either one reaches it.
		PCADataAnalysisChildSearchTableSelectionListener aPCADataAnalysisMSSearchTableSelectionListener = new PCADataAnalysisChildSearchTableSelectionListener();
		itsPCADataAnalysisMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);
		itsPCADataAnalysisProfilePanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSSearchTableSelectionListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		itsSplitPane.add(itsPCADataAnalysisMSSearchResultsPanel); //Adding MS Search Results Panel

		int aSelectedMetaboliteNo = 0;
		int aMaxMetaboliteInfoColWidth = 0;
		int aLen = 0;

		if ((itsPCADataAnalysisMSSearchResultsModel.getDataVector() != null) && (itsPCADataAnalysisMSSearchResultsModel.getDataVector().size() != 0)) {
			// Column 9 of the first result row is read as the metabolite number. A value of 0
			// skips the width calculation.
			aSelectedMetaboliteNo = (Integer) itsPCADataAnalysisMSSearchResultsModel.getValueAt(0, 9);

		}

		// The width passed to the info panel is the length of the longest trimmed property text.
		// It stays 0 when there are no results.
		if (aSelectedMetaboliteNo != 0) {
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForDataBaseSearch(aSelectedMetaboliteNo);

			for (int i = 0; i < aSelectedProperties.size(); i++) {
				aLen = aSelectedProperties.get(i).toString().trim().length();

				if (aLen > aMaxMetaboliteInfoColWidth) {
					aMaxMetaboliteInfoColWidth = aLen;
				}
			}

			aSelectedProperties = null;
		}

		//Creating Metabolite Information table
		Vector aColVec = new Vector();
		// Two untitled columns hold each caption and its value. Every value starts blank.
		aColVec.add("");
		aColVec.add("");
		itsSelectedMetaboliteInfoModel = new SelectedMetaboliteInfoModel(new Vector(), aColVec);

		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;

		for (int i = 0; i < aCaptionVector.size(); i++) {
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;
		}

		// This is the top frame's shared action, so its enabled state follows whether this results
		// table has any rows.
		if (itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		}
		else {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		}

		// Runs after the action state is set, so the export actions see the current result count.
		itsTopFrame.updateExportActions();

		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
		itsShowMetaboliteStructureButton.setMnemonic('L');
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic('D');

		// The fragments button is only ever disabled here, never enabled.
		if (itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() == 0)
		{
			itsShowMetaboliteFragmentsButton.setEnabled(false);
		}

		itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);

		// The listeners are registered first, so selecting the first row here already fires them
		// for the initial display.
		itsPCADataAnalysisMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		if (itsPCADataAnalysisMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsPCADataAnalysisMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}

	}

	/**
	 * MS/MS counterpart of the MS layout. The profile panel is built with false, and the
	 * metabolite lookup also uses the selected composition and the profile number.
	 */
	private void addPCADataAnalysisMSMSSearchResultsPanelsToSplitPane() {
		int aPCASearchNodeNo = -1;

		if (itsDiffAnalysisTreeNode != null) {
			aPCASearchNodeNo = itsDiffAnalysisTreeNode.getDifferentialAnalysisNodeNumber();
		}

		Vector aDataRowVector = getPCADataAnalysisMSMSProfileDataRowVector();
		Vector aColNameVector = getLCMSDataAnalysisMSMSProfileColNameVector();
		itsPCADataAnalysisProfileModel = new PDefaultTableModel(aDataRowVector, aColNameVector);
		itsPCADataAnalysisProfilePanel = new PCADataAnalysisProfilePanel(itsPCADataAnalysisProfileModel, itsTopFrame, false);

		itsPCADataAnalysisMSMSSearchResultsModel = new PCADataAnalysisMSMSSearchResultsModel(null, getLCMSDataAnalysisMSMSSearchResultsColNameVector(""));
		itsPCADataAnalysisMSMSSearchResultsPanel = new PCADataAnalysisMSMSSearchResultsPanel(itsPCADataAnalysisMSMSSearchResultsModel, itsTopFrame);

		PCADataAnalysisMSMSSearchResultsTableSelectionListener aPCADataAnalysisMSMSSearchResultsTableSelectionListener = new PCADataAnalysisMSMSSearchResultsTableSelectionListener();
		itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectionModel().addListSelectionListener(aPCADataAnalysisMSMSSearchResultsTableSelectionListener);

		itsSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
		itsSplitPane.setDividerSize(7);
		itsSplitPane.add(itsPCADataAnalysisMSMSSearchResultsPanel);

		int aSelectedMetaboliteNo = 0;
		int aMaxMetaboliteInfoColWidth = 0;
		int aLen = 0;

		if ((itsPCADataAnalysisMSMSSearchResultsModel.getDataVector() != null) && (itsPCADataAnalysisMSMSSearchResultsModel.getDataVector().size() != 0)) {
			aSelectedMetaboliteNo = (Integer) itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(0, 9);
		}

		if (aSelectedMetaboliteNo != 0) {
			// If no row is selected yet, the composition stays empty for the property lookup.
			int aSelRow = itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getSelectedRow();
			String aComposition = "";

			if (aSelRow > -1) {
				aComposition = (String) itsPCADataAnalysisMSMSSearchResultsModel.getValueAt(aSelRow, 3);
			}

			int aProfileNumber = -1;

			if (itsDiffAnalysisTreeNode != null) {
				aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
			}

			// The frame's own fragment number set is passed here, not a copy.
			Vector aSelectedProperties = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetabolitePropertiesForMSMSDataSearch(aSelectedMetaboliteNo, aComposition, aProfileNumber, itsFragmentNoListSearchedForMetaboliteNo);

			for (int i = 0; i < aSelectedProperties.size(); i++) {
				aLen = aSelectedProperties.get(i).toString().trim().length();

				if (aLen > aMaxMetaboliteInfoColWidth) {
					aMaxMetaboliteInfoColWidth = aLen;
				}
			}

			aSelectedProperties = null;
		}

		//Creating Metabolite Information table
		Vector aColVec = new Vector();
		aColVec.add("");
		aColVec.add("");
		itsSelectedMetaboliteInfoModel = new SelectedMetaboliteInfoModel(new Vector(), aColVec);

		Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
		Vector aRow = null;

		for (int i = 0; i < aCaptionVector.size(); i++) {
			aRow = new Vector();
			aRow.add(aCaptionVector.get(i));
			aRow.add("");
			itsSelectedMetaboliteInfoModel.addRow(aRow);
			itsSelectedMetaboliteInfoModel.fireTableDataChanged();
			aRow = null;
		}

		if (itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
		}
		else {
			itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
		}

		itsTopFrame.updateExportActions();

		itsMetaboliteInfoPanel = new MetaboliteInfoPanel(itsSelectedMetaboliteInfoModel, this, aMaxMetaboliteInfoColWidth);
		itsShowMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructAction());
		itsShowMetaboliteStructureButton.setMnemonic('L');
		itsShowMetaboliteFragmentsButton = new JButton(itsTopFrame.getViewMetaboliteFragmentsAction());
		itsShowMetaboliteFragmentsButton.setMnemonic('D');

		if (itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() == 0) {
			itsShowMetaboliteFragmentsButton.setEnabled(false);
		}

		itsSplitPane.add(itsMetaboliteInfoPanel.getMetaboliteInfoPanel(true));
		itsSplitPane.setOneTouchExpandable(true);

		itsPCADataAnalysisMSMSSearchResultsPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Only the results table gets a listener in the MS/MS layout, so the profile table's
		// selection is not tracked here.
		if (itsPCADataAnalysisMSMSSearchResultsPanel.getTable().getRowCount() > 0) {
			itsPCADataAnalysisMSMSSearchResultsPanel.getTable().setRowSelectionInterval(0, 0);
		}
	}

	// adds every CID profile number of the map, and the MS/MS profile numbers of each, to the selected PC data set
	private void prepareSelectedPCDataCIDProfileNoSet(DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, HashMap<Integer, Integer> theCID_ProfileNo_Map) {
		// The TreeSet drops duplicate profile numbers among the map values and visits them in
		// ascending order. The map keys are not used.
		Set<Integer> aProfileNumberSet = new TreeSet<Integer>();
		aProfileNumberSet.addAll(theCID_ProfileNo_Map.values());

		List aMSMSProfileNoList = null;
		Iterator<Integer> aItr = aProfileNumberSet.iterator();
		int aCIDProfileNo = 0;

		while (aItr.hasNext()) {
			aCIDProfileNo = ((Integer) (aItr.next())).intValue();
			theDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().add(aCIDProfileNo);
			aMSMSProfileNoList = ((MSProfileModule) (itsTopFrame.getProfileManager().getProfileModule())).getMSMSProfileNumberForCIDProfile(aCIDProfileNo);

			// The MS/MS lookup must return a non-null list. An empty list adds nothing.
			if (aMSMSProfileNoList.size() > 0) {
				theDifferentialAnalysisPCAParameter.getSelectedPCDataCIDProfileNoSet().addAll(aMSMSProfileNoList);
			}
		}
	}

	/**
	 * Same as calling the overload with true.
	 */
	private void showLCMSPeakListSearchResults() {
		showLCMSPeakListSearchResults(true);
	}

	/**
	 * Syncs the selection between the peak-list and search-results tables. When
	 * isPeakListTableSelected is true, the selected peak-list row is mapped to a results row and
	 * its RT is marked on the chromatogram. When it is false, the selected results row is mapped
	 * to a peak-list row and the metabolite structure and properties are shown. It also refreshes
	 * the status-bar counts and the enabled state of the actions.
	 */
	private void showLCMSPeakListSearchResults(boolean isPeakListTableSelected) {
		if (itsLCMSDataAnalysisSearchResultsPanel != null) {
			// While a new MS search is pending after an update, nothing is synced. The user is
			// sent back to the first tab and asked to update hits first.
			if (!itsLCMSDataAnalysisSearchResultsPanel
					.getNewMSSearchAfterUpdationStatus()) {

				if (itsLCMSDataAnalysisSearchResultsModel != null) {

					// Load the search results once while the model is still
					// empty
					if ((itsLCMSDataAnalysisSearchResultsModel.getRowCount() == 0)
							&& !itsIsSearchResultsModelUpdated) {
						SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(
								itsTopFrame, MenuBundle
										.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_TITLE"),
								MenuBundle
										.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						aSMProgressBarDlg.disableStopOrCloseButton();
						LoadLCMSDataAnalysisSearchResultsThread aLoadLCMSDataAnalysisSearchResultsThread = new LoadLCMSDataAnalysisSearchResultsThread(
								aSMProgressBarDlg, true);
						itsTopFrame
								.getStatusBar()
								.setStatusBarLbl(
										MenuBundle
												.getValue("PROGRESSBAR_LOAD_SEARCH_RESULTS_MSG"));
						// run() is called directly, so the load finishes on this thread before the
						// row counts below are read.
						aLoadLCMSDataAnalysisSearchResultsThread.run();
						// Set even when the load produced no rows, so an empty result is not
						// reloaded on every call.
						itsIsSearchResultsModelUpdated = true;
					}

					((JLabel) ((JPanel) itsTopFrame.getStatusBar()
							.getComponent(1)).getComponent(0))
							.setText(MSGBundle.getValue("NUMBER_OF_MZ")
									+ itsLCMSDataAnalysisPeakListPanel
											.getTable().getRowCount()
									+ MSGBundle.getValue("HITS")
									+ itsLCMSDataAnalysisSearchResultsPanel
											.getTable().getRowCount());
					if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) {
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(true);
						itsTopFrame.getViewMetaboliteFragmentsAction()
								.setEnabled(true);
						itsTopFrame.updateExportActions();
						itsTopFrame.updateAnnoActions();
						itsTopFrame.getGenerateReportAction().setEnabled(true);
					} else {
						itsTopFrame.getViewMetaboliteFragmentsAction()
								.setEnabled(false);
						itsTopFrame.getViewMetaboliteStructAction()
								.setEnabled(false);

					}

					// Results-driven pass: find the peak-list view row whose model index equals
					// column 12 of the selected result.
					if (!isPeakListTableSelected) {
						if (itsLCMSDataAnalysisSearchResultsModel.getRowCount() > 0) {
							isSearchResultsPanelScroll = false;
							int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel
									.getTable().getSelectedRow();
							if (aSelectedCIDRow > -1) {
								// Column 0 holds the CID and column 12 the peak-list model row
								// index of a search-results row.
								int aSelectedCIDNo = (Integer) itsLCMSDataAnalysisSearchResultsModel
										.getValueAt(aSelectedCIDRow, 0);
								int aSelectedIndexValue = (Integer) itsLCMSDataAnalysisSearchResultsModel
										.getValueAt(aSelectedCIDRow, 12);
								LCMSTableModel aPeakListTableModel = itsLCMSDataAnalysisPeakListPanel
										.getPeakListTable()
										.getPeakListTableModel();
								if (aPeakListTableModel != null) {
									int aFirstRowToBeHighlighted = -1;
									itsLCMSDataAnalysisSearchResultsModel
											.getRowDataVector();
									// Walks view rows and converts each to its model index, since
									// the view order can differ from the model. The selection is
									// then set on view row i.
									for (int i = 0; i < aPeakListTableModel
											.getRowCount(); i++) {
										int aIndex = itsLCMSDataAnalysisPeakListPanel
												.getTable()
												.convertRowIndexToModel(i);
										int aCID = (Integer) aPeakListTableModel
												.getValueAt(aIndex, 4);

										if (aIndex == aSelectedIndexValue) {
											aFirstRowToBeHighlighted = i;
											break;
										}
									}
									if (aFirstRowToBeHighlighted > -1) {
										if (isPeaklistPanelScroll) {
											// Scrolls so the match sits four rows below the top:
											// row 10 at height 16 gives 160 - 64 = 96. For rows 0
											// to 3 the value is negative, which JScrollBar clamps
											// to its minimum.
											itsLCMSDataAnalysisPeakListPanel
													.getSearchedResultsScrollPane()
													.getVerticalScrollBar()
													.setValue(
															aFirstRowToBeHighlighted
																	* itsLCMSDataAnalysisPeakListPanel
																			.getTable()
																			.getRowHeight()
																	- itsLCMSDataAnalysisPeakListPanel
																			.getTable()
																			.getRowHeight()
																	* 4);
										}
										// Recorded before the peak-list row is selected, so a
										// later peak-list pass with the same CID does not select
										// the results row back.
										lcmsDataAnalysisSearchResultsCid = aSelectedCIDNo;
										itsLCMSDataAnalysisPeakListPanel
												.getTable()
												.setRowSelectionInterval(
														aFirstRowToBeHighlighted,
														aFirstRowToBeHighlighted);
									}
								}
							}
							int aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel
									.getTable().getSelectedRow();
							if (aSelectedRow > -1) {
								final int aSelectedRowL = aSelectedRow;
								// The structure and properties views are updated on the event
								// dispatch thread. The row is captured now, but the metabolite
								// number in column 9 is read when the runnable runs.
								Runnable runnableL = new Runnable() {
									public void run() {
										itsSelectedMetaboliteNo = (Integer) itsLCMSDataAnalysisSearchResultsModel
												.getValueAt(aSelectedRowL, 9);
										showPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
										changePropertiesTableForLCMSDataAnalysisSearch(itsSelectedMetaboliteNo);
									}
								};
								// invokeAndWait cannot be called from the event dispatch thread,
								// so a separate thread waits for the update. Only then does it
								// queue the focus request, which therefore runs after the update.
								Thread threadMetaboliteStructureAndPropertiesL = new Thread() {
									public void run() {
										try {
											SwingUtilities
													.invokeAndWait(runnableL);
											// request focus for selected table
											SwingUtilities
													.invokeLater(new Runnable() {
														public void run() {
															// Only the table that is to receive focus is left
															// focusable.
															if (isSelectedPeakListTable) {
																itsLCMSDataAnalysisSearchResultsPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsLCMSDataAnalysisPeakListPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsLCMSDataAnalysisPeakListPanel
																		.getTable()
																		.requestFocusInWindow();
															} else {
																itsLCMSDataAnalysisPeakListPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsLCMSDataAnalysisSearchResultsPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsLCMSDataAnalysisSearchResultsPanel
																		.getTable()
																		.requestFocusInWindow();
															}
														}
													});

										} catch (InvocationTargetException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
								threadMetaboliteStructureAndPropertiesL
										.start();
							}
							if (!isPeaklistPanelScroll)
								requestFocusForSelectedTable(itsLCMSDataAnalysisSearchResultsPanel);
							// With no results row selected, the structure and fragment actions are
							// disabled.
							if (aSelectedRow == -1) {
								itsTopFrame.getViewMetaboliteStructAction()
										.setEnabled(false);
								itsTopFrame.getViewMetaboliteFragmentsAction()
										.setEnabled(false);
							}
						}
					}
					isPeaklistPanelScroll = true;
				}
				if (itsLCMSDataAnalysisSearchResultsModel != null)
					itsLCMSDataAnalysisSearchResultsModel.getRowComparator()
							.setSelectedTableIndex(12);
				// Peak-list-driven pass: find the search-results row whose column 12 equals the
				// selected peak-list model index.
				if (isPeakListTableSelected) {
					isPeaklistPanelScroll = false;
					int aIndex = itsLCMSDataAnalysisPeakListPanel.getTable()
							.getSelectedRow();
					if (aIndex != -1) {
						int aOriginalIndex = itsLCMSDataAnalysisPeakListPanel
								.getTable().convertRowIndexToModel(aIndex);
						if (itsLCMSDataAnalysisSearchResultsModel != null) {
							int aFirstRowToBeHighlighted = -1;
							Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel
									.getRowDataVector();
							double aRTValue = 0;
							for (int i = 0; i < aRowDataVector.size(); i++) {
								String aMZRowIndexStr = ((Vector) aRowDataVector.get(i))
										.get(12).toString();
								// Column 12 is parsed from its string form, so a non-numeric value
								// throws NumberFormatException.
								int aMZRowIndex = new Integer(aMZRowIndexStr);
								if (aMZRowIndex == aOriginalIndex) {
									aFirstRowToBeHighlighted = i;
									// Column 14 holds the RT value that is drawn as a line on the
									// chromatogram.
									aRTValue = Double.parseDouble(((Vector) aRowDataVector
											.get(i)).get(14).toString());
									break;
								}
							}
							if (aFirstRowToBeHighlighted > -1) {
								itsPeakListChromatogramChartPanel
										.addLineAnnotation(aRTValue);
								if (isSearchResultsPanelScroll) {
									itsLCMSDataAnalysisSearchResultsPanel
											.getSearchedResultsScrollPane()
											.getVerticalScrollBar()
											.setValue(
													aFirstRowToBeHighlighted
															* itsLCMSDataAnalysisSearchResultsPanel
																	.getTable()
																	.getRowHeight()
															- itsLCMSDataAnalysisSearchResultsPanel
																	.getTable()
																	.getRowHeight()
															* 4);
								}
								// Only for the "PeakListType" parent is the reselect skipped when
								// the CID in view column 3 equals the last results CID. Otherwise
								// the matching results row is always selected.
								if (peakListParentType
										.equals("PeakListType")) {
									lcmsDataAnalysisPeaklistCid = (Integer) itsLCMSDataAnalysisPeakListPanel
											.getTable()
											.getValueAt(
													itsLCMSDataAnalysisPeakListPanel
															.getTable()
															.getSelectedRow(),
													3);

									if (lcmsDataAnalysisPeaklistCid != lcmsDataAnalysisSearchResultsCid)
										itsLCMSDataAnalysisSearchResultsPanel
												.getTable()
												.setRowSelectionInterval(
														aFirstRowToBeHighlighted,
														aFirstRowToBeHighlighted);
								} else
									itsLCMSDataAnalysisSearchResultsPanel
											.getTable()
											.setRowSelectionInterval(
													aFirstRowToBeHighlighted,
													aFirstRowToBeHighlighted);
							}
							if (!isSearchResultsPanelScroll) {
								requestFocusForSelectedTable(itsLCMSDataAnalysisPeakListPanel);
							}
						}
					}
					isSearchResultsPanelScroll = true;
				}
				// Recorded only after a completed pass, not when the user was sent back to tab 0.
				itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
			} else {
				itsTabbedPane.setSelectedIndex(0);
				JOptionPane.showMessageDialog(itsTopFrame,
						MSGBundle.getValue("FIRST_UPDATE_HITS_MSG"),
						PApplication.APP_TITLE, JOptionPane.OK_OPTION);
			}
		} else if (itsPCADataAnalysisSearchResultsPanel != null) {

			int aSelectedRow = itsPCADataAnalysisSearchResultsPanel.getTable()
					.getSelectedRow();
			if (aSelectedRow > -1) {
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
				if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getProjectTree().getSelectionPath() != null) {
					if (itsPCADataAnalysisSearchResultsModel != null) {
						if (itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) {
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(true);
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(true);
							itsTopFrame.updateExportActions();
							itsTopFrame.updateAnnoActions();
							itsTopFrame.getGenerateReportAction().setEnabled(
									true);
						} else {
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(false);
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(false);
						}
						if (!isPeakListTableSelected) {
							if (itsPCADataAnalysisSearchResultsModel.getRowCount() > 0) {
								isSearchResultsPanelScroll = false;
								itsTopFrame.getGenerateReportAction()
										.setEnabled(true);
								int aSelectedCIDRow = itsPCADataAnalysisSearchResultsPanel
										.getTable().getSelectedRow();
								if (aSelectedCIDRow > -1) {
									int aSelectedCIDNo = (Integer) itsPCADataAnalysisSearchResultsModel
											.getValueAt(aSelectedCIDRow, 0);
									LCMSTableModel aPeakListTableModel = itsPCADataAnalysisPeakListPanel
											.getPeakListTable()
											.getPeakListTableModel();
									if (aPeakListTableModel != null) {
										int aFirstRowToBeHighlighted = -1;
										itsPCADataAnalysisSearchResultsModel.getRowDataVector();
										for (int i = 0; i < aPeakListTableModel
												.getRowCount(); i++) {
											int aIndex = itsPCADataAnalysisPeakListPanel
													.getTable()
													.convertRowIndexToModel(i);
											int aCID = (Integer) aPeakListTableModel
													.getValueAt(aIndex, 4);
											// PCA and differential analysis match peak-list rows
											// by CID in model column 4, not by column 12.
											if (aCID == aSelectedCIDNo) {
												aFirstRowToBeHighlighted = i;
												break;
											}
										}
										if (aFirstRowToBeHighlighted > -1) {
											if (isPeaklistPanelScroll) {
												itsPCADataAnalysisPeakListPanel
														.getSearchedResultsScrollPane()
														.getVerticalScrollBar()
														.setValue(
																aFirstRowToBeHighlighted
																		* itsPCADataAnalysisPeakListPanel
																				.getTable()
																				.getRowHeight()
																		- itsPCADataAnalysisPeakListPanel
																				.getTable()
																				.getRowHeight()
																		* 4);
											}
											itsPCADataAnalysisPeakListPanel
													.getTable()
													.setRowSelectionInterval(
															aFirstRowToBeHighlighted,
															aFirstRowToBeHighlighted);
										}
									}
								}

								// Unlike the LCMS and differential analysis branches, structure
								// and properties are updated synchronously here.
								itsSelectedMetaboliteNo = (Integer) itsPCADataAnalysisSearchResultsModel
										.getValueAt(aSelectedRow, 9);
								showPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
								changePropertiesTableForPCADataAnalysisSearch(
										itsSelectedMetaboliteNo, false);
							}
						}
						isPeaklistPanelScroll = true;
					}
					if (itsPCADataAnalysisSearchResultsModel != null)
						itsPCADataAnalysisSearchResultsModel.getRowComparator()
								.setSelectedTableIndex(13);

				}

			} else
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			// The status text is built from the view row counts of both tables. For example, 120
			// peaks and 35 hits give the NUMBER_OF_MZ text, "120", the HITS text, then "35". It
			// assumes the status bar's second child is a JPanel whose first child is a JLabel.
			if (itsPCADataAnalysisSearchResultsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
						.getComponent(0))
						.setText(MSGBundle.getValue("NUMBER_OF_MZ")
								+ itsPCADataAnalysisPeakListPanel.getTable()
										.getRowCount()
								+ MSGBundle.getValue("HITS")
								+ itsPCADataAnalysisSearchResultsPanel
										.getTable().getRowCount());
			}
			if (isPeakListTableSelected) {
				isPeaklistPanelScroll = false;
				int aIndex = itsPCADataAnalysisPeakListPanel.getTable()
						.getSelectedRow();
				if (aIndex != -1) {
					int aOriginalIndex = itsPCADataAnalysisPeakListPanel
							.getTable().convertRowIndexToModel(aIndex);
					if (itsPCADataAnalysisSearchResultsModel != null) {
						int aFirstRowToBeHighlighted = -1;
						Vector aRowDataVector = itsPCADataAnalysisSearchResultsModel
								.getRowDataVector();
						double aRTValue = 0;
						for (int i = 0; i < aRowDataVector.size(); i++) {
							String aMZRowIndexStr = ((Vector) aRowDataVector.get(i))
									.get(12).toString();
							int aMZRowIndex = new Integer(aMZRowIndexStr);
							if (aMZRowIndex == aOriginalIndex) {
								aFirstRowToBeHighlighted = i;
								aRTValue = Double.parseDouble(((Vector) aRowDataVector
										.get(i)).get(14).toString());
								break;
							}
						}
						if (aFirstRowToBeHighlighted > -1) {
							itsPeakListChromatogramChartPanel
									.addLineAnnotation(aRTValue);
							if (isSearchResultsPanelScroll) {
								itsPCADataAnalysisSearchResultsPanel
										.getSearchedResultsScrollPane()
										.getVerticalScrollBar()
										.setValue(
												aFirstRowToBeHighlighted
														* itsPCADataAnalysisSearchResultsPanel
																.getTable()
																.getRowHeight()
														- itsPCADataAnalysisSearchResultsPanel
																.getTable()
																.getRowHeight()
														* 4);
							}

							itsPCADataAnalysisSearchResultsPanel.getTable()
									.setRowSelectionInterval(
											aFirstRowToBeHighlighted,
											aFirstRowToBeHighlighted);
						}
					}
				}
				isSearchResultsPanelScroll = true;
			}
			itsPreviousSelectedIndex = itsTabbedPane.getSelectedIndex();
		} else if (itsDiffAnalysisPCDataSearchResulsPanel != null) {
			if (itsDiffAnalysisPCDataSearchResulsPanel != null) {
				((JLabel) ((JPanel) itsTopFrame.getStatusBar().getComponent(1))
						.getComponent(0))
						.setText(MSGBundle.getValue("NUMBER_OF_MZ")
								+ itsDiffAnalysisPCDataPCAPeaklistPanel
										.getTable().getRowCount()
								+ MSGBundle.getValue("HITS")
								+ itsDiffAnalysisPCDataSearchResulsPanel
										.getTable().getRowCount());
			}

			final int aSelectedRow = itsDiffAnalysisPCDataSearchResulsPanel
					.getTable().getSelectedRow();
			if (aSelectedRow > -1) {
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(true);
				if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getProjectTree().getSelectionPath() != null) {
					if (itsDiffAnalysisPCDataSearchResultsModel != null) {
						if (itsDiffAnalysisPCDataSearchResultsModel.getRowCount() > 0) {
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(true);
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(true);
							itsTopFrame.updateExportActions();
							itsTopFrame.updateAnnoActions();
							itsTopFrame.getGenerateReportAction().setEnabled(
									true);
						} else {
							itsTopFrame.getViewMetaboliteFragmentsAction()
									.setEnabled(false);
							itsTopFrame.getViewMetaboliteStructAction()
									.setEnabled(false);
						}
						// Skipped while the peak-list row is being selected from the results side.
						if (!isPeakListTableSelected
								&& isToUpdateDiffAnalysisPCDataPeaklistTable) {
							if (itsDiffAnalysisPCDataSearchResultsModel
									.getRowCount() > 0) {
								isSearchResultsPanelScroll = false;
								itsTopFrame.getGenerateReportAction()
										.setEnabled(true);
								int aSelectedCIDRow = itsDiffAnalysisPCDataSearchResulsPanel
										.getTable().getSelectedRow();
								if (aSelectedCIDRow > -1) {
									int aSelectedCIDNo = (Integer) itsDiffAnalysisPCDataSearchResultsModel
											.getValueAt(aSelectedCIDRow, 0);
									LCMSTableModel aPeakListTableModel = itsDiffAnalysisPCDataPCAPeaklistPanel
											.getPeakListTable()
											.getPeakListTableModel();
									if (aPeakListTableModel != null) {
										int aFirstRowToBeHighlighted = -1;
										itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
										for (int i = 0; i < aPeakListTableModel.getRowCount(); i++) {
											int aIndex = itsDiffAnalysisPCDataPCAPeaklistPanel
													.getTable()
													.convertRowIndexToModel(i);
											int aCID = (Integer) aPeakListTableModel
													.getValueAt(aIndex, 4);
											if (aCID == aSelectedCIDNo) {
												aFirstRowToBeHighlighted = i;
												break;
											}
										}
										if (aFirstRowToBeHighlighted > -1) {
											if (isPeaklistPanelScroll) {
												itsDiffAnalysisPCDataPCAPeaklistPanel
														.getSearchedResultsScrollPane()
														.getVerticalScrollBar()
														.setValue(
																aFirstRowToBeHighlighted
																		* itsDiffAnalysisPCDataPCAPeaklistPanel
																				.getTable()
																				.getRowHeight()
																		- itsDiffAnalysisPCDataPCAPeaklistPanel
																				.getTable()
																				.getRowHeight()
																		* 4);
											}
											lcmsDataAnalysisSearchResultsCid = aSelectedCIDNo;
											// Cleared only around the selection call, so a
											// results-driven pass re-entering meanwhile is
											// skipped. It is restored right after.
											isToUpdateDiffAnalysisPCDataPeaklistTable = false;
											itsDiffAnalysisPCDataPCAPeaklistPanel
													.getTable()
													.setRowSelectionInterval(
															aFirstRowToBeHighlighted,
															aFirstRowToBeHighlighted);
											isToUpdateDiffAnalysisPCDataPeaklistTable = true;
										}
									}
								}

								itsSelectedMetaboliteNo = (Integer) itsDiffAnalysisPCDataSearchResultsModel
										.getValueAt(aSelectedRow, 9);
								Runnable runnableL = new Runnable() {
									public void run() {
										itsSelectedMetaboliteNo = (Integer) itsDiffAnalysisPCDataSearchResultsModel
												.getValueAt(aSelectedRow, 9);
										showPeakListMetaboliteStructure(itsSelectedMetaboliteNo);
										changePropertiesTableForPCADataAnalysisSearch(
												itsSelectedMetaboliteNo, true);
									}
								};
								Thread threadMetaboliteStructureAndPropertiesL = new Thread() {
									public void run() {
										try {
											SwingUtilities
													.invokeAndWait(runnableL);

											// request focus for selected table
											SwingUtilities
													.invokeLater(new Runnable() {
														public void run() {
															if (isSelectedPeakListTable) {
																itsDiffAnalysisPCDataSearchResulsPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsDiffAnalysisPCDataPCAPeaklistPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsDiffAnalysisPCDataPCAPeaklistPanel
																		.getTable()
																		.requestFocusInWindow();
															} else {
																itsDiffAnalysisPCDataPCAPeaklistPanel
																		.getTable()
																		.setFocusable(
																				false);
																itsDiffAnalysisPCDataSearchResulsPanel
																		.getTable()
																		.setFocusable(
																				true);
																itsDiffAnalysisPCDataSearchResulsPanel
																		.getTable()
																		.requestFocusInWindow();
															}
														}
													});
										} catch (InvocationTargetException e) {
											e.printStackTrace();
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
									}
								};
								threadMetaboliteStructureAndPropertiesL
										.start();
								if (!isPeaklistPanelScroll) {
									requestFocusForSelectedTable(itsDiffAnalysisPCDataSearchResulsPanel);
								}
							}
						}
						isPeaklistPanelScroll = true;
					}
					if (itsDiffAnalysisPCDataSearchResultsModel != null)
						itsDiffAnalysisPCDataSearchResultsModel
								.getRowComparator().setSelectedTableIndex(13);

				}
			} else {
				// With no selection and an empty results table, the info model is reset to one row
				// per caption, each with an empty value.
				if (itsDiffAnalysisPCDataSearchResulsPanel.getTable()
						.getRowCount() == 0) {
					if (itsPCDataTabSelectedMetaboliteInfoModel != null) {
						itsPCDataTabSelectedMetaboliteInfoModel.getDataVector()
								.removeAllElements();
						Vector aCaptionVector = getMetaboliteInfoPanelColVectorForMSDataSearch();
						Vector aRow = null;
						for (int i = 0; i < aCaptionVector.size(); i++) {
							aRow = new Vector();
							aRow.add(aCaptionVector.get(i));
							aRow.add("");
							itsPCDataTabSelectedMetaboliteInfoModel.addRow(aRow);
							itsPCDataTabSelectedMetaboliteInfoModel
									.fireTableDataChanged();
							aRow = null;
						}
					}
				}
				itsTopFrame.getViewMetaboliteStructAction().setEnabled(false);
			}

			// Skipped while the results row is being selected from the peak-list side.
			if (isPeakListTableSelected
					&& isToUpdateDiffAnalysisPCDataSearchResultsTable) {
				isPeaklistPanelScroll = false;
				int aIndex = itsDiffAnalysisPCDataPCAPeaklistPanel.getTable()
						.getSelectedRow();
				if (aIndex != -1) {
					int aOriginalIndex = itsDiffAnalysisPCDataPCAPeaklistPanel
							.getTable().convertRowIndexToModel(aIndex);
					int aCIDFromPeaklistTable = (Integer) itsDiffAnalysisPCDataPCAPeaklistPanel
							.getPeakListTable().getPeakListTableModel()
							.getValueAt(aOriginalIndex, 4);
					LCMSTableModel aPeakListTableModel = (LCMSTableModel) itsDiffAnalysisPCDataPCAPeaklistPanel
							.getTable().getModel();
					PeakListRow aPeakListRow = aPeakListTableModel
							.getPeakList().getRow(aOriginalIndex);
					// Peak-list rows with ID -1 are not synced to any search result.
					if (aPeakListRow != null && aPeakListRow.getID() != -1) {
						if (itsDiffAnalysisPCDataSearchResultsModel != null) {
							int aFirstRowToBeHighlighted = -1;
							Vector aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel
									.getRowDataVector();
							double aRTValue = 0;
							for (int i = 0; i < aRowDataVector.size(); i++) {
								String aMZRowIndexStr = ((Vector) aRowDataVector.get(i))
										.get(12).toString();
								int aCIDFromRowVector = (Integer) ((Vector) aRowDataVector
										.get(i)).get(0);
								int aMZRowIndex = new Integer(aMZRowIndexStr);
								// Matched by CID: column 0 of the result row against column 4 of
								// the peak-list model row.
								if (aCIDFromRowVector == aCIDFromPeaklistTable) {
									aFirstRowToBeHighlighted = i;
									aRTValue = Double.parseDouble(((Vector) aRowDataVector
											.get(i)).get(14).toString());
									break;
								}
							}
							if (aFirstRowToBeHighlighted > -1) {
								itsPeakListChromatogramChartPanel
										.addLineAnnotation(aRTValue);
								if (isSearchResultsPanelScroll) {
									itsDiffAnalysisPCDataSearchResulsPanel
											.getSearchedResultsScrollPane()
											.getVerticalScrollBar()
											.setValue(
													aFirstRowToBeHighlighted
															* itsDiffAnalysisPCDataSearchResulsPanel
																	.getTable()
																	.getRowHeight()
															- itsDiffAnalysisPCDataSearchResulsPanel
																	.getTable()
																	.getRowHeight()
															* 4);
								}
								lcmsDataAnalysisPeaklistCid = aCIDFromPeaklistTable;
								// Cleared only around the selection call, so a peak-list-driven
								// pass re-entering meanwhile is skipped.
								isToUpdateDiffAnalysisPCDataSearchResultsTable = false;
								// Selection is skipped when both sides already hold the same CID.
								if (lcmsDataAnalysisPeaklistCid != lcmsDataAnalysisSearchResultsCid)
									itsDiffAnalysisPCDataSearchResulsPanel
											.getTable()
											.setRowSelectionInterval(
													aFirstRowToBeHighlighted,
													aFirstRowToBeHighlighted);
								isToUpdateDiffAnalysisPCDataSearchResultsTable = true;
								if (!isSearchResultsPanelScroll) {
									requestFocusForSelectedTable(itsDiffAnalysisPCDataPCAPeaklistPanel);
								}
							}
						}
					}
				}
				isSearchResultsPanelScroll = true;
			}
			// Differential analysis keeps its own previous tab index, separate from
			// itsPreviousSelectedIndex.
			itsPCDataTabPreviousSelectedIndex = itsTabbedPane
					.getSelectedIndex();
		}
		// Runs on every call, whichever branch ran.
		setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
	}

    /**
     * Which view is active is decided by which panel and model pair is non-null, checked in the
     * order LCMS, PCA, differential. Column 11 holds the MS/MS flag and column 9 the metabolite
     * number. The server connection is checked only for an MS/MS row with no fragments stored
     * locally. Every failure path restores the previously selected tab and returns before any
     * annotation is shown.
     */
    private void showLCMSPeakListSearchResultsAnnotation() {
        int aSelectedRow;
        String aURLStr;
        if ((itsLCMSDataAnalysisSearchResultsPanel != null) && (itsLCMSDataAnalysisSearchResultsModel != null)) {
            aSelectedRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
            // The LCMS view reverts its own peak list tab pane. The PCA and differential views
            // revert itsTabbedPane, each with its own saved index.
            if (aSelectedRow <= -1) {
                itsPeakListSearchResultsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                return;
            }
            // Any text other than "true" (ignoring case) parses as false, so the row is treated as
            // non-MS/MS and annotated without a connection check.
            boolean isMSMSRow = Boolean.parseBoolean(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
            if (isMSMSRow) {
                int aMetaboliteNo = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
                int aFragmentCount = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
                if (aFragmentCount == 0) {
                    aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        // The default cursor is restored before the modal dialog blocks the event
                        // thread.
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsPeakListSearchResultsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                }
            }
            showAnnotationVal();
        } else if ((itsPCADataAnalysisSearchResultsPanel != null) && (itsPCADataAnalysisSearchResultsModel != null)) {
            aSelectedRow = itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
            if ((aSelectedRow <= -1) || (itsSelectedMetaboliteNo == -1)) {
                itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                return;
            }
            boolean isMSMSRow = Boolean.parseBoolean(itsPCADataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
            if (isMSMSRow) {
                int aMetaboliteNo = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
                int aFragmentCount = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
                if (aFragmentCount == 0) {
                    aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
                        return;
                    }
                }
            }
            showAnnotationVal();
        } else if ((itsDiffAnalysisPCDataSearchResulsPanel != null) && (itsDiffAnalysisPCDataSearchResultsModel != null)) {
            aSelectedRow = itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
            if ((aSelectedRow <= -1) || (itsSelectedMetaboliteNo == -1)) {
                itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                return;
            }
            boolean isMSMSRow = Boolean.parseBoolean(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelectedRow, 11).toString());
            if (isMSMSRow) {
                int aMetaboliteNo = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(aSelectedRow, 9).toString());
                int aFragmentCount = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentCountToCheckFragmentPresent(aMetaboliteNo);
                if (aFragmentCount == 0) {
                    aURLStr = parseServerConfigFile() + MSGBundle.getValue("SEARCH_METABOLITE_SERVLET_PATH");
                    if (!ConnectionManager.verifyConnection(aURLStr, itsTopFrame)) {
                        itsTopFrame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
                        JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("NO_CONNECTION"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                        itsTabbedPane.setSelectedIndex(itsPCDataTabPreviousSelectedIndex);
                        return;
                    }
                }
            }
            showAnnotationVal();
        } else {
            itsTabbedPane.setSelectedIndex(itsPreviousSelectedIndex);
            return;
        }
        // Only reached after showAnnotationVal ran. Exceptions are printed rather than thrown, so
        // the tab change still completes when export setup fails.
        try {
            setExportAndViewActions();
        } catch (Exception theEx) {

            theEx.printStackTrace();
        }

    }

    /**
     * A positive number draws the structure in the right half of the top split pane. Zero or below
     * shows a no-match label there instead. Both paths split the top pane at half the project
     * panel width, e.g. 1200 px gives 600.
     */
    private void showPeakListMetaboliteStructure(int theMetaboliteNo) {
        if (theMetaboliteNo > 0) {
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteQuantitationSearch(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsFragmentToDraw(false);
            itsTopFrame.getMetaboliteDrawingManager().setIsMetaboliteStructureToBeShownOnPanel(true);
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteNo(theMetaboliteNo);
            String aMetaboliteId = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteInfo(theMetaboliteNo).getMetaboliteID();
            itsTopFrame.getMetaboliteDrawingManager().setMetaboliteID(aMetaboliteId);
            itsTopFrame.getMetaboliteDrawingManager().showMetabolite();
            // The top component of the outer split pane must be a JSplitPane, or this cast throws
            // ClassCastException.
            JSplitPane aTopSplitPane = (JSplitPane) itsSplitPane.getTopComponent();
            itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel().setRequestFocusEnabled(false);
            aTopSplitPane.setRightComponent(itsTopFrame.getMetaboliteDrawingManager().getMetabolitePanel());
            aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
            aTopSplitPane.setOneTouchExpandable(true);
            setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
        } else {
            JLabel aNoMatchFoundLabel = new JLabel(MSGBundle.getValue("NO_MATCH_FOUND_MESSAGE"));
            aNoMatchFoundLabel.setFont(new Font("Arial", Font.PLAIN, 15));
            JPanel aLabelPanel = new JPanel();
            aLabelPanel.setBackground(Color.WHITE);
            aLabelPanel.add(aNoMatchFoundLabel);
            JSplitPane aTopSplitPane = (JSplitPane) itsSplitPane.getTopComponent();
            aTopSplitPane.setRightComponent(aLabelPanel);
            aTopSplitPane.setDividerLocation(itsTopFrame.getProjectGUIPanel().getWidth() / 2);
            aTopSplitPane.setOneTouchExpandable(true);

        }
        itsSplitPane.setOneTouchExpandable(true);
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
    }

    private void initializePeakListChromatogramChartData(PeakList thePeakList) {
        String aFileSep = System.getProperty("file.separator");
        String aFilePath = itsTopFrame.getProjectManager().getProjectInfo().getDatabasePath() + aFileSep + FileBundle.getValue("PROFILE_DETAILS_FOLDER");
        String aFolderName = "";
        int aProfileNo = -1;
        if (itsLCMSDataAnalysisTreeNode != null) {
            aProfileNo = itsLCMSDataAnalysisTreeNode.getLCMSDataAnalysisNodeNumber();
            aFolderName = FileBundle.getValue("LCMS_FOLDER");
        } else if (itsDiffAnalysisTreeNode != null) {
            aProfileNo = itsDiffAnalysisTreeNode.getParentProfileNo();
            aFolderName = FileBundle.getValue("DIFFERENTIAL_ANALYSIS_FOLDER");
        }

        // Resulting path: <database path>/<profile details folder>/<view folder>/<profile
        // number>/ChromatogramChartInfo, e.g. profile 7 gives .../7/ChromatogramChartInfo. With
        // neither tree node set, the view folder is empty and the profile number stays -1.
        aFilePath += aFileSep + aFolderName + aFileSep + aProfileNo + aFileSep + "ChromatogramChartInfo";
        // The peak list type is found by name, then id, then type, so the name must be known to
        // the LCMS module.
        String aPeaklistType = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListId(thePeakList.getName()));
        ChromatogramChartInfo aChromatogramChartInfo = Utility.readChromatogramChartInfo(thePeakList, aFilePath, (MSProfileModule) itsTopFrame.getProfileManager().getProfileModule(), aPeaklistType);
        itsChromatogramChartParameters = new ChromatogramChartParameters(aChromatogramChartInfo);
    }

    public ChromatogramChartParameters getChromatogramChartParameters() {
        return itsChromatogramChartParameters;
    }

    /**
     * One of the three peak list panels must be set; otherwise aPeakList stays null when its rows
     * are read. The search results model matching that panel supplies the RTs.
     */
    public void updateChromatogramChartPanel(double theSelectedRT) {
        PeakList aPeakList = null;
        Vector aRowDataVector = null;

        if (itsLCMSDataAnalysisPeakListPanel != null) {
            aPeakList = itsLCMSDataAnalysisPeakListPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
        } else if (itsPCADataAnalysisPeakListPanel != null) {
            aPeakList = itsPCADataAnalysisPeakListPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsPCADataAnalysisSearchResultsModel.getRowDataVector();
        } else if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
            aPeakList = itsDiffAnalysisPCDataPCAPeaklistPanel.getPeakListTable().getPeakList();
            aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
        }

        PeakListRow[] peakListRows = aPeakList.getRows();
        PeakListRow peakListRow = null;
        int aSelectedRTIndex = -1;
        double aPreviousSearchResultRT = 0;
        double aCurrentSearchResultRT = 0;

        // Pick the peak list row whose search result RT lies closest to the selected RT
        for (int i = 0; i < peakListRows.length; i++) {
            peakListRow = peakListRows[i];
            aCurrentSearchResultRT = isSearchResultExists(aRowDataVector, peakListRow.getCIDValue());
            // A search RT of 0 means no search result matches this row's CID, so a result whose
            // real RT is 0 is skipped the same way. The first matching row seeds the choice, and a
            // later row replaces it only when strictly closer. So among equally close rows the
            // earliest wins. Example: selected RT 5.0, matches at rows 0 (4.0), 2 (5.6) and 3
            // (5.4) picks row 3, since 0.4 < 0.6 < 1.0.
            if (aCurrentSearchResultRT != 0) {
                if (aSelectedRTIndex == -1) {
                    aSelectedRTIndex = i;
                    aPreviousSearchResultRT = aCurrentSearchResultRT;
                } else {
                    if (aCurrentSearchResultRT != theSelectedRT) {
                        if (Math.abs(aCurrentSearchResultRT - theSelectedRT) < Math.abs(aPreviousSearchResultRT - theSelectedRT)) {
                            aSelectedRTIndex = i;
                            aPreviousSearchResultRT = aCurrentSearchResultRT;
                        }
                    }
                }
            }
        }

        if (aSelectedRTIndex >= 0) {
            if (itsLCMSDataAnalysisPeakListPanel != null) {
                // Scrolling uses row height times the model index before it is converted, e.g. 20
                // px × row 3 = 60 px. Selection uses the view index computed on the next line.
                itsLCMSDataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsLCMSDataAnalysisPeakListPanel.getTable().getRowHeight() * aSelectedRTIndex);
                aSelectedRTIndex = itsLCMSDataAnalysisPeakListPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex);
            } else if (itsPCADataAnalysisPeakListPanel != null) {
                itsPCADataAnalysisPeakListPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsPCADataAnalysisPeakListPanel.getTable().getRowHeight() * aSelectedRTIndex);
                aSelectedRTIndex = itsPCADataAnalysisPeakListPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsPCADataAnalysisPeakListPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex);
            } else if (itsDiffAnalysisPCDataPCAPeaklistPanel != null) {
                itsDiffAnalysisPCDataPCAPeaklistPanel.getSearchedResultsScrollPane().getVerticalScrollBar().setValue(itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getRowHeight() * aSelectedRTIndex);
                // The flag is false only while this programmatic selection runs. Selection
                // listeners fire inside setRowSelectionInterval, so anything reading the flag then
                // sees false.
                isToUpdateDiffAnalysisPCDataPeaklistTable = false;
                aSelectedRTIndex = itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().convertRowIndexToView(aSelectedRTIndex);
                itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionInterval(aSelectedRTIndex, aSelectedRTIndex);
                isToUpdateDiffAnalysisPCDataPeaklistTable = true;
            }
        }
    }

    // Returns the RT (column 14) of the search result row with the given CID, or 0 if there is none
    double isSearchResultExists(Vector aRowDataVector, int theCIDNo) {
        double aSearchResultRT = 0;
        if (aRowDataVector != null) {
            for (int i = 0; i < aRowDataVector.size(); i++) {
                // Column 0 must hold an Integer CID. The first row with a matching CID wins, and
                // its column 14 text must parse as a double.
                int aCIDFromRowVector = (Integer) ((Vector) aRowDataVector.get(i)).get(0);
                if (theCIDNo == aCIDFromRowVector) {
                    String aRowRT = ((Vector) aRowDataVector.get(i)).get(14).toString();
                    aSearchResultRT = Double.parseDouble(aRowRT);
                    break;
                }
            }
        } else {
            return aSearchResultRT;
        }
        return aSearchResultRT;
    }

    /**
     * A new chart panel is built on every call and replaces the right side of the bottom split
     * pane.
     */
    public void updatePeakListChromatogramChart(ChromatogramChartParameters theChromatogramChartParameters) {
        itsChromatogramChartParameters = theChromatogramChartParameters;
        itsPeakListChromatogramChartPanel = new ChromatogramChartPanel(itsTopFrame, itsChromatogramChartParameters);

        if (itsLCMSDataAnalysisSearchResultsPanel != null) {
            if (itsLCMSDataAnalysisSearchResultsModel != null) {
                Vector aRowDataVector = itsLCMSDataAnalysisSearchResultsModel.getRowDataVector();
                if (aRowDataVector.size() > 0) {
                    // Requires a selected row whenever results exist: with no selection
                    // getSelectedRow gives -1 and the vector lookup throws. Column 14 of the row
                    // holds its RT, which becomes the marker line on the chart.
                    int aSelectedCIDRow = itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                    double aRTValue = Double.parseDouble(((Vector) aRowDataVector.get(aSelectedCIDRow)).get(14).toString());
                    itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                    itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
                }
            }

        } else if (itsPCADataAnalysisSearchResultsPanel != null) {
            if (itsPCADataAnalysisSearchResultsModel != null) {
                Vector aRowDataVector = itsPCADataAnalysisSearchResultsModel.getRowDataVector();
                if (aRowDataVector.size() > 0) {
                    int aSelectedCIDRow = itsPCADataAnalysisSearchResultsPanel.getTable().getSelectedRow();
                    double aRTValue = Double.parseDouble(((Vector) aRowDataVector.get(aSelectedCIDRow)).get(14).toString());
                    itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                    itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
                }
            }

        } else if ((itsDiffAnalysisPCDataSearchResulsPanel != null) && (itsDiffAnalysisPCDataSearchResultsModel != null)) {
            Vector aRowDataVector = itsDiffAnalysisPCDataSearchResultsModel.getRowDataVector();
            if (aRowDataVector.size() > 0) {
                int aSelectedCIDRow = itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow();
                double aRTValue = Double.parseDouble(((Vector) aRowDataVector.get(aSelectedCIDRow)).get(14).toString());
                itsPeakListChromatogramChartPanel.setSearchResultsExists(true);
                itsPeakListChromatogramChartPanel.addLineAnnotation(aRTValue);
            }
        }

        // The bottom component must likewise be a JSplitPane. Its divider sits at 30% of the
        // project panel width, e.g. 1000 px gives 300.
        JSplitPane aBottomSplitPane = (JSplitPane) itsSplitPane.getBottomComponent();
        aBottomSplitPane.setRightComponent(itsPeakListChromatogramChartPanel);
        aBottomSplitPane.setOneTouchExpandable(true);
        aBottomSplitPane.setDividerLocation((int) (itsTopFrame.getProjectGUIPanel().getWidth() * 0.3F));
        setDividerLocation(itsTopFrame.getProjectGUIPanel().getHeight());
    }

    public JTabbedPane getPeakListSearchResultsTabbedPane() {
        return itsPeakListSearchResultsTabbedPane;
    }

    /**
     * Returns a percentage of the maximum, e.g. 250 of 1000 gives 25.0. A maximum of 0 yields
     * Infinity or NaN, not an exception.
     */
    public double calculateRelativeIntensity(double theIntensity, double theMaxIntensity) {
        double aRelativeIntensity = 0;
        aRelativeIntensity = (theIntensity * 100) / theMaxIntensity;

        return aRelativeIntensity;
    }

    /**
     * Starts from 0, so an empty list or one with no positive values returns 0. Each element's
     * text must parse as a double or NumberFormatException is thrown.
     */
    public double getMaximumIntensity(List theIntensityList) {
        double aTempIntensity = 0;
        double aMaximumIntensity = 0;
        for (int aListIndex = 0; aListIndex < theIntensityList.size(); aListIndex++) {
            aTempIntensity = Double.parseDouble(theIntensityList.get(aListIndex).toString());
            if (aTempIntensity > aMaximumIntensity) {
                aMaximumIntensity = aTempIntensity;
            }
        }
        return aMaximumIntensity;
    }

    /**
     * The tolerance is inclusive. Example: fragment 180.06, observed 180.07, tolerance 0.02 gives
     * a difference of about 0.01, so it matches.
     */
    public boolean getMatchedMzForFragmentAnnoation(double theFragmentMz, double theObserverdMzValue, double theMSMSErrorTol) {
        boolean isFragmentMZMatched = false;
        if (Math.abs(theFragmentMz - theObserverdMzValue) <= theMSMSErrorTol) {
            isFragmentMZMatched = true;
        }
        return isFragmentMZMatched;
    }

    public int getMaxEnergyFragmentNoforAnnotation() {
        return itsMaxEnergyFragmentNoforAnnotation;
    }

    public void setMaxEnergyFragmentNoforAnnotation(int itsMaxEnergyFragmentNoforAnnotation) {
        this.itsMaxEnergyFragmentNoforAnnotation = itsMaxEnergyFragmentNoforAnnotation;
    }

    /**
     * Returns the live set, so callers add to and clear this frame's own record.
     */
    public Set<Integer> getFragmentNoListSearchedForMetaboliteNo() {
        return itsFragmentNoListSearchedForMetaboliteNo;
    }


	

	/**
	 * @param theSearchType
	 * @param theSelectedRow 
	 * @return MSMSDataSearchParameters object for the selected row
	 */
	public MSMSDataSearchParameters getMSMSDataSearchParameter(int theSearchType, int theSelectedRow) {
		int aProfileNumber = 0;
		MSMSDataSearchParameters aMSMSDataSearchParam = null;
		
		// Search type 6 reads the LCMS analysis node, type 7 the differential analysis node, and
		// any other type the profile node. The 6 and 7 branches return null when their node is
		// unset.
		if(theSearchType == 6) 
		{
			if( itsLCMSDataAnalysisTreeNode != null )
			{
				if(itsLCMSDataAnalysisTreeNode.getParentProfileNo() == 0) {
					// With no parent profile, the profile number comes from column 10 of the
					// selected result row, which must hold integer text or parsing throws
					// NumberFormatException.
					aProfileNumber = Integer.parseInt(itsLCMSDataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
				} else {
					aProfileNumber = itsLCMSDataAnalysisTreeNode.getProfileNumber();
				}
				aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
			}
		} else if(theSearchType == 7) {
			
			if(itsDiffAnalysisTreeNode != null) {
				// Only profile types 18 and 19 yield parameters. Any other differential profile
				// type returns null.
				if(itsDiffAnalysisTreeNode.getProfileType() == 18) {
					
					// The results model is chosen by the file type of the node selected in the
					// project tree, not by itsDiffAnalysisTreeNode. Both models read the profile
					// number from column 10.
					if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode && ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType().equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
						aProfileNumber = Integer.parseInt(itsDiffAnalysisPCDataSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
					} else {
						aProfileNumber = Integer.parseInt(itsPCADataAnalysisSearchResultsModel.getValueAt(theSelectedRow, 10).toString());
					}
					
					aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
					
				} else if(itsDiffAnalysisTreeNode.getProfileType() == 19) {
					aProfileNumber = itsDiffAnalysisTreeNode.getProfileNumber();
					aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
				}
			}			
		} else {
			// This branch requires itsProfileTreeNode to be set. It starts as null.
			aProfileNumber = itsProfileTreeNode.getProfileNumber(); 
			aMSMSDataSearchParam = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(aProfileNumber, 8);
		}
		return aMSMSDataSearchParam;
	}
	
	/**
	 * @param theFragmentNo
	 * @param theNistFragmentInfoList
	 * @param thePrecursorMz
	 * @param theFragmentMZ
	 * @param theErrorToleranace
	 * @return PrecursorType as string for the matching fragment
	 */
	public String getPrecursorTypeForPrecursorMz(int theFragmentNo, List<NISTFragmentInfo> theNistFragmentInfoList, double thePrecursorMz, double theFragmentMZ, double theErrorToleranace) {
		String aPresursorType = "";
		
		// If several entries share the fragment number, the last one wins. An empty string means
		// no entry matched or the m/z difference was out of tolerance.
		for (int aListIndex = 0; aListIndex < theNistFragmentInfoList.size(); aListIndex++) {
			if(theFragmentNo == theNistFragmentInfoList.get(aListIndex).getFragmentNo()) {
				// This test does not depend on the list entry. The bound is inclusive: precursor
				// 300.10 with fragment 300.05 and tolerance 0.05 matches.
				if(Math.abs(thePrecursorMz - theFragmentMZ) <= theErrorToleranace) {
					aPresursorType = theNistFragmentInfoList.get(aListIndex).getPrecursorType();
				}
			}
		}
		
		return aPresursorType;
	}
	
	/**
	 * @param theAlignedPeakList
	 * @param thePCAID
	 */
	public void updatedNormalizedResultsForPCAPeakList(PeakList theAlignedPeakList, int thePCAID) {		
		PeakList aPCANormalizedResultDataPeakList = Utility.readPeakListForPCANormalizationResultsData( thePCAID + "" );
				
		// Rows are paired by position, so the normalization peak list needs at least as many rows
		// as the aligned list. A row is updated only when the CID values at the same index agree.
		for(int aRowIndex = 0; aRowIndex < theAlignedPeakList.getNumberOfRows(); aRowIndex++) {
			PeakListRow aAlignedPeakListRow = theAlignedPeakList.getRow(aRowIndex);
			PeakListRow aNormalizedPeakListRow = aPCANormalizedResultDataPeakList.getRow(aRowIndex);
			
			if(aAlignedPeakListRow.getCIDValue() == aNormalizedPeakListRow.getCIDValue()) {
				aAlignedPeakListRow.setMaxFoldChangeValue(aNormalizedPeakListRow.getMaxFoldChangeValue());
				aAlignedPeakListRow.setPValue(aNormalizedPeakListRow.getPValue());
				aAlignedPeakListRow.setEmptyPeaksNormalizedResponseMap(aNormalizedPeakListRow.getEmptyPeaksNormalizedResponseMap());
				
				// Peaks are paired by raw data file index in each list. A peak is skipped when it
				// is absent on either side or its CID differs.
				for(int aPeakIndex = 0;aPeakIndex<aAlignedPeakListRow.getPeaks().length;aPeakIndex++) {
					ChromatographicPeak aPeak = aAlignedPeakListRow.getPeak(theAlignedPeakList.getRawDataFile(aPeakIndex));
					ChromatographicPeak aNormalizedPeak = aNormalizedPeakListRow.getPeak(aPCANormalizedResultDataPeakList.getRawDataFiles()[aPeakIndex]);
					if(aPeak != null && aNormalizedPeak != null && aPeak.getCIDValue()==aNormalizedPeak.getCIDValue())
						aPeak.setNormalizationResultInfo(aNormalizedPeak.getNormalizationResultInfo());
				}
				
			}
		}
	}

	/**
	 * @param thePanel
	 */
	private void requestFocusForSelectedTable(JPanel thePanel) {
		int aSelectedColumnIndex = 0;
		// The argument only picks the branch. The panel actually used is the matching field, so
		// that field must be the one passed in.
		if(thePanel instanceof LCMSDataAnalysisSearchResultsPanel) 
		{
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionAllowed(true);
			// Needs a selected row: getSelectedRow returns -1 when none is selected, and JTable
			// rejects that index. Any multi-row selection shrinks to its first row.
			itsLCMSDataAnalysisSearchResultsPanel.getTable().setRowSelectionInterval(itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow(), itsLCMSDataAnalysisSearchResultsPanel.getTable().getSelectedRow());
			itsLCMSDataAnalysisSearchResultsPanel.getTable().requestFocusInWindow();
		} else if(thePanel instanceof LCMSDataAnalysisPeakListPanel) 
		{
			itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionAllowed(true);
			itsLCMSDataAnalysisPeakListPanel.getTable().setRowSelectionInterval(itsLCMSDataAnalysisPeakListPanel.getTable().getSelectedRow(), itsLCMSDataAnalysisPeakListPanel.getTable().getSelectedRow());
			itsLCMSDataAnalysisPeakListPanel.getTable().requestFocusInWindow();
		} else if(thePanel instanceof DiffAnalysisPCDataSearchResulsPanel) {
			itsDiffAnalysisPCDataSearchResulsPanel.getTable().setRowSelectionAllowed(true);
			itsDiffAnalysisPCDataSearchResulsPanel.getTable().setRowSelectionInterval(itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow(), itsDiffAnalysisPCDataSearchResulsPanel.getTable().getSelectedRow());
			itsDiffAnalysisPCDataSearchResulsPanel.getTable().requestFocusInWindow();
		} else if(thePanel instanceof DiffAnalysisPCDataPCAPeaklistPanel) {
			itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionAllowed(true);
			itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().setRowSelectionInterval(itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getSelectedRow(), itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().getSelectedRow());
			itsDiffAnalysisPCDataPCAPeaklistPanel.getTable().requestFocusInWindow();
		}
	
	}
	
}
