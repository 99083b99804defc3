package com.braderen.simmet.gui;

import com.braderen.product.data.DataBaseSearchResultsModel;
import com.braderen.product.data.DiffAnalysisPCDataSearchResultsModel;
import com.braderen.product.data.LCMSDataAnalysisSearchResultsModel;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.table.TableModel;

/**
 * Internal frame that holds the result panels, table models and tree nodes for one view. Its
 * getters return the fields as they are, so a panel or model that was never assigned comes back as
 * null.
 */
public class SeqInternalFrame extends JInternalFrame{

	/**
	 * This field is static, so all SeqInternalFrame instances share one selected row. Calling
	 * setSelectedRow on one frame changes what getSelectedRow returns on every other frame.
	 */
	private static int itsSelectedRow = 0;
	
    private ProfileTreeNode itsProfileTreeNode = null;
	private DataBaseSearchTreeNode itsDataBaseSearchTreeNode = null;
	private DifferentialAnalysisTreeNode itsDiffAnalysisTreeNode;
	private TopFrame itsTopFrame;
    private MSDataSearchResultsPanel itsMSDataSearchResultsPanel;
    private MSDataSearchResultsModel itsMSDataSearchResultsModel;
    private MSAnnotationPanel itsMSAnnotationPanel;
	private MSAnnotationProfilePanel itsMSAnnotationProfilePanel;
	private DataBaseSearchResultsPanel itsDatabaseSearchResultsPanel;
	private DataBaseSearchResultsModel itsDatabaseSearchResultsModel;
	private ProcessedDataProfilePanel itsProcessedDataProfilePanel ;
	private PDefaultTableModel itsProcessedDataProfileModel ;
	private LCMSDataAnalysisPeakListPanel itsLCMSDataAnalysisPeakListPanel;
	private PCADataAnalysisPeakListPanel itsPCADataAnalysisPeakListPanel;
	private PCADataAnalysisSearchResultsModel itsPCADataAnalysisSearchResultsModel;
	private PCADataAnalysisMSSearchResultsPanel itsPCADataAnalysisMSSearchResultsPanel; 
	private LCMSDataAnalysisMSSearchResultsPanel itsLCMSDataAnalysisMSSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsPanel itsLCMSDataAnalysisSearchResultsPanel;
	private LCMSDataAnalysisSearchResultsModel itsLCMSDataAnalysisSearchResultsModel;
	
	private JButton itsShowMetaboliteStructureButton;
	private JButton itsShowMetaboliteFragmentsButton;
	
	/**
	 * Starts at -1 and keeps that value until something assigns it.
	 */
	private int itsSelectedMetaboliteNo = -1;	
	private DiffAnalysisPCDataPlotsPanel itsDiffAnalysisPCDataPlotsPanel;
	private DiffAnalysisPCDataPCAPeaklistPanel itsDiffAnalysisPCDataPCAPeaklistPanel;
	private DiffAnalysisPCDataSearchResultsModel itsDiffAnalysisPCDataSearchResultsModel;
	private MSAnnotationPanel itsPCDataTabMSAnnotationPanel; 
	private JButton itsGenerateReportButton;
	private JButton itsViewTICButton;
	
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
}
