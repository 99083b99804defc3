/*
 * Shows frequency tables for the selected classification groups (Kingdom, Super Class, Class, Sub
 * Class) in a dialog, built either from one combined result or from one profile at a time with
 * Next and Previous buttons. The constructor stores the results and selections, then
 * initializeComponents builds the tables through preparePlotPanels and creates the buttons, and
 * setLayout places everything in a new content pane. preparePlotPanels turns each group into a
 * titled, read-only, sortable table through createTablePanel and getTable, then stacks them in
 * pairs into at most two columns. Next and Previous move itsSelectedProfileIndex and rerun
 * preparePlotPanels and setLayout, so the field and the two column panels are state shared by
 * these methods.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * @see To launch the dialog containing the frequency tables for SimMet Product
 */
public class DrawChartAndFreqTableDlg extends PAbstractDlg{
	
	/**
	 * Selected Profile No vs. Name Map
	 */
	private Map itsSelectedProfileNoNameMap;

	/**
	 * Selected Groups ArrayList
	 */
	private ArrayList<String> itsSelectedGroupList;

	/**
	 * Selected Criteria
	 */
	private String itsSelectedCriteria;
	
	/**
	 * Align the Groups across Files and Samples
	 */
	private boolean isAlignGroupsAcrossFilesSample;
	
	/**
	 * Map containing result
	 */
	Map<String, HashMap<String, Vector>> itsResultMap;
	
	/**
	 * Selected Tab index
	 */
	private int itsSelectedTabIndex = 0;
		
	/**
	 * Panels containing the Tables 
	 */
	private JPanel itsFirstTablePanel;
	/**
	 * Left and right columns filled by preparePlotPanels: each holds one table, or two tables in a
	 * vertical split, and setLayout places the two side by side.
	 */
	private JPanel itsSecondTablePanel;

	/**
	 * Split Panel for dividing top and bottom parts
	 */
	private JSplitPane itsVerticalSplitPane;
	
	/**
	 * Split Panel for dividing left and right parts
	 */
	private JSplitPane itsHorizontalSplitPane;

	/**
	 * Whether a separate table set is shown for each file
	 */
	private boolean isCreateIndividualChartForFile;

	/**
	 * List of selected Profiles
	 */
	private List<String> itsSelectedProfileNamesList;
	/**
	 * Position in itsSelectedProfileNamesList of the profile being shown; it starts at 0 and is
	 * changed only by the Next and Previous actions.
	 */
	private int itsSelectedProfileIndex = 0;

	/**
	 * Buttons for Individual Charts Navigation
	 */
	private JButton itsNextButton;
	private JButton itsPreviousButton;

	/**
	 * Constructor
	 * @param theTopFrame
	 * @param theTitle
	 * @param theResultMap
	 * @param theSelectedProfileNameNoMap
	 * @param theSelectedGroupList
	 * @param theisAlignGroupsAcrossFilesSample
	 * @param theSelectedCriteria
	 * @param theSelectedTabIndex
	 * @param theIsCreateIndividualChartForFile
	 * @param theSelectedProfileNamesList
	 */
	public DrawChartAndFreqTableDlg(	final TopFrame theTopFrame, final String theTitle,
												final Map<String, HashMap<String, Vector>> theResultMap, 
												final Map theSelectedProfileNameNoMap, final ArrayList<String> theSelectedGroupList,
												final boolean theisAlignGroupsAcrossFilesSample, final String theSelectedCriteria, 
												final int theSelectedTabIndex, final boolean theIsCreateIndividualChartForFile,
												final List<String> theSelectedProfileNamesList){
		
		// The base dialog must be built first, because the steps below use its button listener and
		// OK button.
		super(theTopFrame, theTitle);
		
		itsResultMap = theResultMap;
		itsSelectedProfileNoNameMap = theSelectedProfileNameNoMap;
		itsSelectedGroupList = theSelectedGroupList;
		itsSelectedCriteria = theSelectedCriteria;
		isAlignGroupsAcrossFilesSample = theisAlignGroupsAcrossFilesSample;
		itsSelectedTabIndex = theSelectedTabIndex;
		isCreateIndividualChartForFile = theIsCreateIndividualChartForFile;
		itsSelectedProfileNamesList = theSelectedProfileNamesList;
		
		// Must run before setLayout, which adds the column panels and both navigation buttons that
		// this call creates.
		initializeComponents();
    setLayout();
    
    pack();
	}
	
	/**
	 * @see Initialize the Components to show on the Dialog 
	 */
	protected void initializeComponents(){
		
		super.initializeComponents();
		
		// Prepare the Panels for the Kingdom, Super Class, Class and Sub Class
		preparePlotPanels();

		// Create the Component so that the user can press it to go to the next chart
		itsNextButton = new JButton(MenuBundle.getValue("NEXT") + MenuBundle.getValue("ADD"));
		itsNextButton.setMnemonic(KeyEvent.VK_N);
		itsNextButton.setActionCommand(MenuBundle.getValue("NEXT"));
		itsNextButton.addActionListener(itsBtnListener);
				
		// Create the Component so that the user can press it to go to the back chart
		itsPreviousButton = new JButton(MenuBundle.getValue("REMOVE") + MenuBundle.getValue("PREVIOUS"));
		itsPreviousButton.setMnemonic(KeyEvent.VK_P);
		itsPreviousButton.setActionCommand(MenuBundle.getValue("PREVIOUS"));
		itsPreviousButton.addActionListener(itsBtnListener);

		// Enable the navigation buttons according to the current profile position
		if(!isCreateIndividualChartForFile && (itsSelectedProfileIndex == itsSelectedProfileNamesList.size() - 1)){
			itsNextButton.setEnabled(false);
			itsPreviousButton.setEnabled(false);
		}
		else if(isCreateIndividualChartForFile && itsSelectedProfileNamesList.size() <= 1){
			itsNextButton.setEnabled(false);
			itsPreviousButton.setEnabled(false);
		}
		else if(itsSelectedProfileIndex == 0){
			itsNextButton.setEnabled(true);
			itsPreviousButton.setEnabled(false);
		}
		else{
			itsNextButton.setEnabled(true);
			itsPreviousButton.setEnabled(true);
		}
	}
	
	/**
	* Creates a Table Panel
	*
	* @param theTableModel
	* @param theTableTitle
	* @return panel
	*/
	private JPanel createTablePanel(PDefaultTableModel theTableModel, String theTableTitle) {
		
		// Stays null when no model is given, and getTablePanel and preparePlotPanels treat a null
		// panel as absent.
		JPanel aTablePanel = null;
		
	  if (theTableModel != null) {
	  	  	
		  aTablePanel = new JPanel(new BorderLayout());
		  JLabel aTitleLabel = new JLabel(theTableTitle);

		  aTitleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		  JTable aFirstTable = getTable(theTableModel);
		    
		  aTablePanel.add(aTitleLabel, BorderLayout.NORTH);
		  JScrollPane aScrollPane = new JScrollPane(aFirstTable);
		   
		  // Preferred Size = 17 % of screen width and 40 % of screen height
		  Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
		  			
		  // On a 1920 x 1080 screen this gives 326 x 432 pixels, since the casts drop the
		  // fractions.
		  aScrollPane.setPreferredSize(new Dimension((int)((aDim.getWidth() * 17) / 100), (int)((aDim.getHeight() * 40) / 100)));
		    
		  // Installs a listener that widens the first column whenever the scroll pane changes, so
		  // this must follow the scroll pane's creation.
		  setTableColumnWidth(aScrollPane, aFirstTable);
		  
		  aTablePanel.add(aScrollPane, BorderLayout.CENTER);
	   }
	  
	   return aTablePanel;
	}

	/**
	* @param theFirstTablePanel
	* @param theSecondTablePanel
	* @return panel
	*/
	private JPanel getTablePanel(JPanel theFirstTablePanel, JPanel theSecondTablePanel){
			
	  JPanel aFinalPanel = null;
	  
		// A panel is made only when at least one input exists; with both inputs null the result is
		// null.
		if (theFirstTablePanel != null || theSecondTablePanel != null)
			aFinalPanel = new JPanel(new BorderLayout());
	  
		if (theFirstTablePanel != null && theSecondTablePanel != null) {
				
	   // itsVerticalSplitPane is replaced on every call that receives two panels, so it only
	   // refers to the split built most recently.
	   itsVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, theFirstTablePanel, theSecondTablePanel);
	
	   itsVerticalSplitPane.setOneTouchExpandable(true);
	   
	   // This will keep all the sub components in the Split Pane having an equal weight
	   itsVerticalSplitPane.setResizeWeight(0.5);
	    
	   // Divider made 25% thicker than the look-and-feel default; the cast truncates, so a
	   // 10-pixel divider becomes 12.
	   itsVerticalSplitPane.setDividerSize((int) (itsVerticalSplitPane.getDividerSize() * 1.25));
	    
	   aFinalPanel.add(itsVerticalSplitPane, BorderLayout.CENTER);
	  } else if (theFirstTablePanel != null) {
		aFinalPanel.add(theFirstTablePanel, BorderLayout.CENTER);
	 } else if (theSecondTablePanel != null) {
		  aFinalPanel.add(theSecondTablePanel, BorderLayout.CENTER);
	  }
	  
	 return aFinalPanel;
	}
	
	/**
  * Create a Table
  *
  * @param theTableModel
  * @return table
  */
	private JTable getTable(PDefaultTableModel theTableModel) {
		
		// Cells are never editable, so the table only displays the model's values.
		JTable aTable = new JTable(theTableModel) {
		  public boolean isCellEditable(int theRow, int theCol) {
		  
			  return false;
		  }
		};
		
		// Column reordering is blocked so that the label column stays at view index 0, where
		// TableRenderer and the width listener expect it.
		aTable.getTableHeader().setReorderingAllowed(false);
		
		// Only the first two columns get the formatting renderer; any further columns keep the
		// table's default renderer.
		aTable.getColumnModel().getColumn(0).setCellRenderer(new TableRenderer());
		aTable.getColumnModel().getColumn(1).setCellRenderer(new TableRenderer());
		
		// Clicking a header sorts the rows by that column without changing the model.
		aTable.setAutoCreateRowSorter(true);
    	
		return aTable;
	}

	/**
	 * Lets the first column fill whatever width the other columns leave in the viewport, and
	 * recomputes this on every component event of the scroll pane.
	 */
	private void setTableColumnWidth(final JScrollPane theJScrollPane, final JTable theTable) {
			
		// Create a component listener for scroll pane size change events
	  ComponentListenerAdapter componentAdapter = new ComponentListenerAdapter(){
	    protected void resizingAction() {
			  
	      if (theTable.getParent() instanceof JViewport) {
		      
			int aWidth = 0;
			// Sums the current widths of every column except the first; the first column is then
			// given the remainder.
			for (int i=0; i<theTable.getModel().getColumnCount(); i++) {

				if (i > 0)
					aWidth += theTable.getColumnModel().getColumn(i).getWidth();
			}

			// The first column takes the remaining width of the viewport
			aWidth = (int)(theJScrollPane.getViewport().getSize().getWidth()) - aWidth;

			// Example: a 300-pixel viewport with two value columns of 80 pixels each gives the
			// first column 140 pixels.
			theTable.getColumnModel().getColumn(0).setPreferredWidth(aWidth);
			// Turning auto-resize off keeps the widths set here; the table then scrolls
			// horizontally instead of squeezing columns.
			theTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		}
	  }};
		theJScrollPane.addComponentListener(componentAdapter); // add the listener
	}
	
	/**
	 * Action Event of the Button has been raised
	 * @param theActionEvent
	 */
	protected void actions(ActionEvent theActionEvent){		
		
		// OK is matched against a literal command, while navigation is matched against bundle
		// values; the checks are separate ifs and not else-ifs.
		if (theActionEvent.getActionCommand().equals("OK")){
			// itsOption is a base dialog field, so a caller can read which button closed the
			// dialog.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("NEXT"))){
			itsSelectedProfileIndex++;	
			// Rebuilds the tables for the new index before setLayout swaps them into the dialog.
			preparePlotPanels();
			setLayout();
			
			// At the last profile Next is disabled. For example, with three profiles the index
			// goes 0 to 1, where both buttons are active, then to 2, where only Previous remains.
			if(itsSelectedProfileIndex == itsSelectedProfileNamesList.size() - 1){
				itsNextButton.setEnabled(false);
				itsPreviousButton.setEnabled(true);
			}
			else{
				itsNextButton.setEnabled(true);
				itsPreviousButton.setEnabled(true);
			}
		}
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PREVIOUS"))){
			itsSelectedProfileIndex--;	
			preparePlotPanels();
			setLayout();
			
			// Back at the first profile only Next stays enabled, which keeps the index from going
			// below 0.
			if(itsSelectedProfileIndex == 0){
				itsPreviousButton.setEnabled(false);
				itsNextButton.setEnabled(true);
			}
			else{
				itsPreviousButton.setEnabled(true);
				itsNextButton.setEnabled(true);
			}			
		}
	}
	
	/**
	 * @see
	 * Set up the Tables and the Buttons
	 */
	protected void setLayout(){
		// A fresh main panel is built on each call, so navigation replaces the whole content
		// rather than editing the old one.
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BorderLayout());
		
		JScrollPane aFirstTableJScrollPane = null;
	  JScrollPane aSecondTableJScrollPane = null;
		JPanel aFileNameTitlePanel = null;
    
    // In individual mode the current profile's name is shown above the tables.
    if(isCreateIndividualChartForFile){
    	aFileNameTitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
      JLabel aFileNameLabel = new JLabel(itsSelectedProfileNamesList.get(itsSelectedProfileIndex));
      aFileNameTitlePanel.add(aFileNameLabel);
    	aMainPanel.add(aFileNameTitlePanel, BorderLayout.NORTH);
    }
    if(itsFirstTablePanel != null){
    	aFirstTableJScrollPane = new JScrollPane(itsFirstTablePanel);
    }
    if(itsSecondTablePanel != null){
    	aSecondTableJScrollPane = new JScrollPane(itsSecondTablePanel);
    }
    
    // Two columns sit side by side at 1200 x 600; one column uses half that width.
    if(aFirstTableJScrollPane != null && aSecondTableJScrollPane != null){
    	itsHorizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aFirstTableJScrollPane, aSecondTableJScrollPane);
      itsHorizontalSplitPane.setOneTouchExpandable(true);
  	  
  	  // This will keep all the sub components in the Split Pane having an equal weight
      itsHorizontalSplitPane.setResizeWeight(0.5);
      
      // Doubles the default divider thickness so the left and right columns are easy to tell
      // apart.
      itsHorizontalSplitPane.setDividerSize((int) (itsHorizontalSplitPane.getDividerSize() * 2));
  	  
  	  aMainPanel.add(itsHorizontalSplitPane, BorderLayout.CENTER);
  	  aMainPanel.setPreferredSize(new Dimension(1200, 600));
    }
    else{
    	// Only the first column is shown here; preparePlotPanels always fills the first column
    	// whenever it fills the second.
    	aMainPanel.add(aFirstTableJScrollPane, BorderLayout.CENTER);
  	  aMainPanel.setPreferredSize(new Dimension(600, 600));
    }
		
    // Navigation and OK buttons
	  JPanel aButtonPanel = new JPanel();
	  aButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
	    
	  aButtonPanel.add(itsPreviousButton);
	  aButtonPanel.add(itsNextButton);
	  aButtonPanel.add(itsOkBtn);
	    
	  aMainPanel.add(aButtonPanel, BorderLayout.SOUTH);
    
    // Replacing the content pane and packing again resizes the dialog to the new preferred sizes
    // after each navigation.
    setContentPane(aMainPanel);
    pack();
	}
	
	/**
	 * @param theGroupName
	 * @return aVec
	 */
	public Vector getColNameVector(String theGroupName){
		// The first header is always the group name and labels the category column.
		Vector aVec = new Vector();
		aVec.add(theGroupName);
		
		// Aligned mode gives one value column per key of the profile map, in that map's iteration
		// order, with the percentage sign added when the criteria is percentage. Otherwise a
		// single column named after the criteria follows, for example Kingdom and then the
		// criteria text.
		if(isAlignGroupsAcrossFilesSample){
			Iterator aIterator = itsSelectedProfileNoNameMap.keySet().iterator();
			
      while(aIterator.hasNext()){
      	if(itsSelectedCriteria.equals(MenuBundle.getValue("PERCENTAGE"))){
      		aVec.add( aIterator.next() + " (" + MenuBundle.getValue("PERCENTAGE_SIGN") + ") ");
      	}
      	else{
      		aVec.add(aIterator.next());
      	}
    	}
      
      return aVec;
		}
		
		aVec.add(itsSelectedCriteria);
    
		return aVec;
	}

	/**
	 * Header renderer with black text and a fixed teal background.
	 */
	private class HeaderRenderer extends DefaultTableCellHeaderRenderer {	

		public Component getTableCellRendererComponent(
	    final JTable table,
	    final Object value,
	    final boolean isSelected,
	    final boolean hasFocus,
	    final int row,
	    final int column) {
	     		  
	  	DefaultTableCellHeaderRenderer aDefaultTableCellHeaderRenderer = 
	  		(DefaultTableCellHeaderRenderer) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

	  	aDefaultTableCellHeaderRenderer.setForeground(Color.BLACK);
			
	  	// Sets the background on the renderer object itself rather than on the component returned
	  	// by the superclass call.
	  	setBackground(new Color(163, 209, 209));
	  	   	
	  	   			
	    return aDefaultTableCellHeaderRenderer;
	  }
	} /* class HeaderRenderer extends DefaultTableCellHeaderRenderer */
	
	/**
	 * Cell renderer that shades the label column and shows numbers with at most two decimals.
	 */
	private class TableRenderer extends DefaultTableCellRenderer {	

		/**
		 * The pattern drops trailing zeros: 3.14159 shows as 3.14 and 5.0 as 5.
		 */
		DecimalFormat aDecimalFormat = new DecimalFormat("0.##");
		
		public Component getTableCellRendererComponent(
	    final JTable table,
	    final Object value,
	    final boolean isSelected,
	    final boolean hasFocus,
	    final int row,
	    final int column) {
	     		  
		  Component aComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		    
	    // Fixed colors are set on every call because one renderer instance paints many cells; this
	    // also means selected rows are not highlighted.
	    aComponent.setForeground(Color.BLACK);
	        	
	    if (column == 0){
	    	aComponent.setBackground(new Color(185, 217, 240));
	    }	      
	    else{
	    	// Every value outside the first column must parse as a double; text that is not a
	    	// number, or a null cell, makes this line throw.
	    	String percentageValue = aDecimalFormat.format(Double.parseDouble(value.toString()));
	    	
	    	// Replaces the text that the superclass call set from the raw value.
	    	super.setText(percentageValue);
	    	aComponent.setBackground(Color.WHITE);
	    }
	      
	   return aComponent;
	  }
	} /* class TableRenderer extends DefaultTableCellRenderer */
	
	/**
	 * Sends all four ComponentListener events to a single resizingAction, so subclasses implement
	 * only that method.
	 */
	private abstract class ComponentListenerAdapter implements ComponentListener {

		 protected abstract void resizingAction();

		public void componentHidden(ComponentEvent theEvent) {
			resizingAction();
		}

		public void componentMoved(ComponentEvent theEvent) {
			resizingAction();
		}

		public void componentResized(ComponentEvent theEvent) {
			resizingAction();
		}

		public void componentShown(ComponentEvent theEvent) {
			resizingAction();
		}
	}
	
	/**
	 * Builds one table panel per selected group from the current profile's results, or from the
	 * COMBINED entry when not in individual mode, and then arranges them into the two column
	 * panels.
	 */
	private void preparePlotPanels() {
		PDefaultTableModel aTableModel = null;
		
	  // Storing Selected Panels in ArrayList
	  List<JPanel> aPanelList = new ArrayList<JPanel>();
	  String aTableTitle = "";
    
  	// Build a table panel for each selected Group
  	for(int aIndex = 0; aIndex < itsSelectedGroupList.size(); aIndex++){
  		String aGroupName = itsSelectedGroupList.get(aIndex);
   		// Inner map from group name to the row Vector for that group's table.
   		HashMap<String, Vector> aResultMapForIndividualProfile = null;
    		
  		if(isCreateIndividualChartForFile){
  			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
      	
  			// A profile name missing from the result map leaves this null.
  			if(itsResultMap.containsKey(aProfileName)){
      		aResultMapForIndividualProfile = itsResultMap.get(aProfileName);
      	}
      }
      else{
      	aResultMapForIndividualProfile = itsResultMap.get("COMBINED");
      }
  		
  		// Only these four exact group names, after trimming, produce a table; aTableModel and
  		// aTableTitle are declared outside the loop, so any other name reuses the previous group's
  		// values.
  		if(aGroupName.trim().equals("Kingdom")){
    		aTableTitle = MenuBundle.getValue("KINGDOM_TABLE_TITLE");
    		Vector aDataVector = aResultMapForIndividualProfile.get("Kingdom");
    			
    		aTableModel = new PDefaultTableModel(aDataVector, getColNameVector(aGroupName), 33);
    	}
  		
  		if(aGroupName.trim().equals("Super Class")){
    		aTableTitle = MenuBundle.getValue("SUPERCLASS_TABLE_TITLE");
    		Vector aDataVector = aResultMapForIndividualProfile.get("Super Class");
    			
    		aTableModel = new PDefaultTableModel(aDataVector, getColNameVector(aGroupName), 33);
    	}
  		
  		if(aGroupName.trim().equals("Class")){
    		aTableTitle = MenuBundle.getValue("CLASS_TABLE_TITLE");
    		Vector aDataVector = aResultMapForIndividualProfile.get("Class");
    			
    		aTableModel = new PDefaultTableModel(aDataVector, getColNameVector(aGroupName), 33);
    	}
  		
  		if(aGroupName.trim().equals("Sub Class")){
    		aTableTitle = MenuBundle.getValue("SUBCALSS_TABLE_TITLE");	
    		Vector aDataVector = aResultMapForIndividualProfile.get("Sub Class");
    			
    		aTableModel = new PDefaultTableModel(aDataVector, getColNameVector(aGroupName), 33);
    	}
  		
  		// A null model on the first group adds a null panel, which getTablePanel treats as absent.
  		aPanelList.add(createTablePanel(aTableModel, aTableTitle));
  	}
    
  	// Pairing for each count: 1 fills only the left column, 2 puts one table in each column, 3
  	// stacks two on the left and one on the right, and 4 stacks two in each. Any other count
  	// leaves both columns as they were.
  	if(aPanelList.size() > 0) {
			
  		if (aPanelList.size() == 1) {
  			itsFirstTablePanel = getTablePanel(aPanelList.get(0), null);
  		}	else if (aPanelList.size() == 2) {
  			itsFirstTablePanel = getTablePanel(aPanelList.get(0), null);
			itsSecondTablePanel = getTablePanel(aPanelList.get(1), null);
  		} else if (aPanelList.size() == 3) {
  			itsFirstTablePanel = getTablePanel(aPanelList.get(0), aPanelList.get(1));
  			itsSecondTablePanel = getTablePanel(aPanelList.get(2), null);
  		} else if (aPanelList.size() == 4) {
  			itsFirstTablePanel = getTablePanel(aPanelList.get(0), aPanelList.get(1));
  			itsSecondTablePanel = getTablePanel(aPanelList.get(2), aPanelList.get(3));
  		}
    }
	}
}/* public class DrawChartAndFreqTableDlg extends PAbstractDlg */
