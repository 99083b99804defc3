/*
 * Lets the user choose which plotted m/z rows to export to a PCA peaklist. At construction,
 * loading rows from the active frame are narrowed to those whose index (loading column 13) is a
 * key of the plotted map, then reshaped into a ten-column table whose first column is a check box.
 * Rows in the PCA peaklist set start checked, and the row matching the selected index is
 * highlighted. Select All, Clear All and the filter dialog rewrite only the check column. Pressing
 * export gathers the checked rows' indices into a set, which the caller reads through
 * getSelectedMByZRowIndexSet once showDlg returns 0.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.FilterExportToPCAPeaklistParameter;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Table columns built here: 0 is the check box, 1 to 3 are copied from loading columns 0 to 2
 * (column 2 is read as retention time and 3 as m/z), 4 and 5 hold ellipse positions, 6 is the m/z
 * row index, 7 the metabolite number, and 8 and 9 the M+H and M+0 flags.
 */
public class ExportToPCAPeaklistDialog extends PAbstractDlg {

	private ExportToPCAPeaklistLoadingTblPanel itsExportToPCAPeaklistLoadingTblPanel; 
	/**
	 * Keyed by m/z row index. Each value is a HashMap whose keys 0 and 1 hold the text placed in
	 * table columns 4 and 5, which the filter reads as the outer and inner ellipse positions.
	 */
	private Map itsPlottedMByZ_RowIndex_And_Type_Map;
	/**
	 * Filled by setValues when export is pressed and read by the caller afterwards.
	 */
	private Set itsSelectedMByZRowIndexSet;
	private JButton itsExportToPCABtn, itsSelectAllBtn, itsClearAllBtn, itsFilterBtn;
	private PDefaultTableModel itsTableModel;
	/**
	 * m/z row index whose table row is selected and scrolled into view on opening; no row is
	 * highlighted when none matches.
	 */
	private int itsSelectedMByZIndex;
	/**
	 * Indices whose rows start checked; when it is null or empty, every row starts unchecked.
	 */
	private Set itsPCAPeakListMByZIndexSet;
	/**
	 * Handed to both the table panel and the filter dialog.
	 */
	private boolean itsIsLoadingPlotEllipseIsAvailable;

	/**
	 * Constructor
	 * @param theParentFrame
	 * @param thePlottedMByZ_RowIndex_And_Type_Map
	 * @param theSelectedMByZIndex 
	 * @param thePCAPeakListMByZIndexSet
	 */
	public ExportToPCAPeaklistDialog(TopFrame theParentFrame,
			Map thePlottedMByZ_RowIndex_And_Type_Map, boolean theIsLoadingPlotEllipseIsAvailable, int theSelectedMByZIndex, Set thePCAPeakListMByZIndexSet) {
		super(theParentFrame, MenuBundle.getValue("EXPORT_TO_PCA_PEAKLIST_DLG_TITLE"));
		itsParentFrame = theParentFrame;
		itsPlottedMByZ_RowIndex_And_Type_Map = thePlottedMByZ_RowIndex_And_Type_Map;
		itsIsLoadingPlotEllipseIsAvailable = theIsLoadingPlotEllipseIsAvailable;
		itsSelectedMByZRowIndexSet = new HashSet();
		itsSelectedMByZIndex = theSelectedMByZIndex;
		itsPCAPeakListMByZIndexSet = thePCAPeakListMByZIndexSet;

		// initializeComponents must run before setLayout, because setLayout adds the panel and
		// buttons that it creates.
		initializeComponents();
		setLayout();

		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: on a 1920x1080 screen this asks for 1152 by 432 pixels (60% of the width, 40%
		// of the height).
		setPreferredSize(new Dimension((int) (aDim.getWidth() * 60 / 100),
				(int) (aDim.getHeight() * 40 / 100)));
		setResizable(false);
		pack();
	}

	protected void initializeComponents() {
		super.initializeComponents();

		try {
			itsExportToPCABtn = new JButton(
					MenuBundle.getValue("EXPORT_TO_PCA_PEAKLIST_BTN_TITLE"));
			itsExportToPCABtn.setMnemonic(KeyEvent.VK_E);
			// actions below reacts when this button is the event source.
			itsExportToPCABtn.addActionListener(itsBtnListener);

			boolean isToPrepareDataForExportPCAPeaklist = true;

			// sortRowDataVector is given column 13, the same m/z row index column that is read in
			// the loop below.
			Vector aDataVector = Utility.sortRowDataVector(
					TopFrame.ACTIVE_FRAME.getLoadingDataVector(isToPrepareDataForExportPCAPeaklist), 13);

			Vector aBrowsePlotLoadingDataVector = new Vector();

			for (int i = 0; i < aDataVector.size(); i++) {
				Vector aRowVector = (Vector) aDataVector.get(i);
				
				int aMByZRowIndex = new Integer(aRowVector.get(13).toString()).intValue(); 
				
				// Rows missing from the plotted map are dropped. The int is boxed to Integer for
				// the lookup, so the map's keys must be Integers.
				if(itsPlottedMByZ_RowIndex_And_Type_Map.containsKey(aMByZRowIndex)) {
					
					Vector aBrowsePlotLoadingRowVector = new Vector();
					
					// The check state is true only when the peaklist set is non-null, non-empty
					// and contains this index.
					if(itsPCAPeakListMByZIndexSet != null && !itsPCAPeakListMByZIndexSet.isEmpty()) {
						if(itsPCAPeakListMByZIndexSet.contains(aMByZRowIndex)) {
							aBrowsePlotLoadingRowVector.add(new Boolean(true));
						}else{
							aBrowsePlotLoadingRowVector.add(new Boolean(false));
						}
					}else{
						aBrowsePlotLoadingRowVector.add(new Boolean(false));
					}
					
					aBrowsePlotLoadingRowVector.add(aRowVector.get(0));
					aBrowsePlotLoadingRowVector.add(aRowVector.get(1));
					aBrowsePlotLoadingRowVector.add(aRowVector.get(2));
					
					// A missing position map, a missing key, or the NOT_APPLICABLE label becomes
					// an empty string, so the filter's inside/outside label tests never match such
					// rows.
					Map aPositionMap = (HashMap)itsPlottedMByZ_RowIndex_And_Type_Map.get(aMByZRowIndex);

					if(aPositionMap != null && aPositionMap.containsKey(0)) {
						String aValue = aPositionMap.get(0).toString();
						if(!aValue.equals(MenuBundle.getValue("NOT_APPLICABLE"))) {
							aBrowsePlotLoadingRowVector.add(aValue);
						}else{
							aBrowsePlotLoadingRowVector.add("");
						}
						
					}else{
						aBrowsePlotLoadingRowVector.add("");
					}

					if(aPositionMap != null && aPositionMap.containsKey(1)) {
						String aValue = aPositionMap.get(1).toString();
						if(!aValue.equals(MenuBundle.getValue("NOT_APPLICABLE"))) {
							aBrowsePlotLoadingRowVector.add(aValue);
						}else{
							aBrowsePlotLoadingRowVector.add("");
						}
					}else{
						aBrowsePlotLoadingRowVector.add("");
					}

					// Columns 6 to 9 come from loading columns 13, 16, 23 and 24. Later code
					// parses column 6 as an int index, 7 as an int metabolite number, and 8 and 9
					// as booleans.
					aBrowsePlotLoadingRowVector.add(aRowVector.get(13));
					aBrowsePlotLoadingRowVector.add(aRowVector.get(16));
					aBrowsePlotLoadingRowVector.add(aRowVector.get(23));
					aBrowsePlotLoadingRowVector.add(aRowVector.get(24));

					aBrowsePlotLoadingDataVector.add(aBrowsePlotLoadingRowVector);
				}
			}

			itsExportToPCAPeaklistLoadingTblPanel = new ExportToPCAPeaklistLoadingTblPanel(itsParentFrame, itsIsLoadingPlotEllipseIsAvailable);
			// The model and the panel receive the same row vector.
			itsExportToPCAPeaklistLoadingTblPanel.getTableModel().setModel(aBrowsePlotLoadingDataVector);
			itsExportToPCAPeaklistLoadingTblPanel.setDataVector(aBrowsePlotLoadingDataVector);

			itsTableModel = itsExportToPCAPeaklistLoadingTblPanel.getTableModel();

			itsSelectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
			itsSelectAllBtn.setMnemonic(KeyEvent.VK_S);
			itsSelectAllBtn.setPreferredSize(new Dimension(80, 23));
			// Sets column 0 to true on every row. It returns without change when the model has no
			// row vector.
			itsSelectAllBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theEvent) {

					Vector aRowDataVector = itsTableModel.getRowDataVector();
					if(aRowDataVector == null) return;

					for(int i = 0; i < aRowDataVector.size(); i++) {
						itsTableModel.setValueAt(new Boolean(true), i, 0);
					}
				}
			});
			
			itsClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
			itsClearAllBtn.setMnemonic(KeyEvent.VK_C);
			itsClearAllBtn.setPreferredSize(new Dimension(80, 23));
			// Mirror of Select All: it writes false into column 0 of every row.
			itsClearAllBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent theEvent) {

					Vector aRowDataVector = itsTableModel.getRowDataVector();
					if(aRowDataVector == null) return;

					for(int i = 0; i < aRowDataVector.size(); i++) {
						itsTableModel.setValueAt(new Boolean(false), i, 0);
					}
				}
			});
		
			itsFilterBtn = new JButton(MenuBundle.getValue("SELECTION_CRITERIA_FILTER_LBL"));
			itsFilterBtn.setMnemonic(KeyEvent.VK_T);
			itsFilterBtn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					FilterExportToPCAPeaklistParameter aFilterPCAPeaklistParam = new FilterExportToPCAPeaklistParameter();
					
					// Seeds the parameter with the table's current retention time and m/z
					// extremes, so the filter dialog opens with them.
					setMinAndMaxValuesForRTAndMZToParam(aFilterPCAPeaklistParam);
					
					FilterExportToPCAPeaklistDlg aFilterDlg  = new FilterExportToPCAPeaklistDlg(itsParentFrame, aFilterPCAPeaklistParam,itsIsLoadingPlotEllipseIsAvailable, "");
			
					// The filter is applied only when the filter dialog returns 0; otherwise the
					// check states stay as they were.
					if (aFilterDlg.showDlg() == 0) {
						setFilterValues(aFilterPCAPeaklistParam);
					}
				}
				
			 });

			int aFirstRowToBeHighlighted = -1;

			Vector aRowDataVector = itsTableModel.getRowDataVector();

			// Linear search for the first row whose column 6 equals itsSelectedMByZIndex; the
			// index stays -1 when nothing matches.
			for(int i = 0; i < aRowDataVector.size(); i++) {
				String aMZRowIndexStr = ((Vector)aRowDataVector.get(i)).get(6).toString();
				int aMZRowIndex = new Integer(aMZRowIndexStr).intValue();
				if(aMZRowIndex == itsSelectedMByZIndex) {
					aFirstRowToBeHighlighted = i;
					break;
				}
			}


			if(aFirstRowToBeHighlighted > -1) {
				itsExportToPCAPeaklistLoadingTblPanel.getTable().setRowSelectionInterval(aFirstRowToBeHighlighted, aFirstRowToBeHighlighted);
				// Scrolls the table so the selected row's first cell is visible.
				itsExportToPCAPeaklistLoadingTblPanel.getTable().scrollRectToVisible(new Rectangle(itsExportToPCAPeaklistLoadingTblPanel.getTable().getCellRect(aFirstRowToBeHighlighted, 0, true)));
			}

		}catch (Exception theEx) {
			// Any exception ends setup at that step and is only printed. Fields assigned after the
			// failing step keep their prior values, which are null for those not yet set.
			theEx.printStackTrace();
		}
	}

	protected void setLayout() {
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		aContentPane.add(createTopPanel(), BorderLayout.CENTER);
		aContentPane.add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Shows the dialog and returns the chosen option.
	 * @return
	 */
	public int showDlg() {
		// itsOption is read after setVisible returns; it is set to 0 in actions when the dialog
		// closes through export.
		setVisible(true);
		return itsOption;
	}
	
	protected void actions(ActionEvent theEvent) {
		// Only the export button is handled here. The dialog closes with option 0 only when
		// setValues accepts the selection, and it stays open otherwise.
		if(itsExportToPCABtn == theEvent.getSource() && setValues()) {
			itsOption = 0;
			dispose();
		}
	}

	private boolean setValues() {
		try {
			// Collects the column 6 index of every checked row. For example, rows checked with
			// indices 4 and 9 yield the set {4, 9}.
			PDefaultTableModel aLoadingTableModel = itsExportToPCAPeaklistLoadingTblPanel.getTableModel();
			Vector aDataVector = aLoadingTableModel.getDataVector();
	
			for(int i = 0; i < aDataVector.size(); i++) {
	
				Vector aRowVector = (Vector)aDataVector.get(i);
				int aMByZRowIndex = new Integer(aRowVector.get(6).toString()).intValue(); 
				// new Boolean(String) gives true only for the text "true", ignoring case, so any
				// other cell value counts as unchecked.
				boolean isSelected = new Boolean(aRowVector.get(0).toString()).booleanValue(); 
	
				if(isSelected) {
					// The set is not cleared before this loop, so indices added by an earlier call
					// remain in it.
					itsSelectedMByZRowIndexSet.add(aMByZRowIndex);
				}
			}
	
			// With nothing checked, an error message is shown and false keeps the dialog open.
			if(itsSelectedMByZRowIndexSet.isEmpty()){
				JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue("SELECT_ATLEAST_ONE_MBYZ_TO_EXPORT_MSG"),PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return false;
			}
			return true;

		}catch (Exception theEx) {
			theEx.printStackTrace();
			return true;
		}
	}

	private JPanel createTopPanel() {

		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));

		JPanel aSelectPeaksPanel = new JPanel(new BorderLayout());
		aSelectPeaksPanel.add(itsExportToPCAPeaklistLoadingTblPanel);

		aTopPanel.add(aSelectPeaksPanel);

		return aTopPanel;
	}

	private JPanel createButtonPanel() {

		// Selection buttons sit on the left and the export and cancel buttons on the right, side
		// by side in one horizontal row.
		JPanel aSelectAllBtnPnl = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSelectAllBtnPnl.add(itsSelectAllBtn);
		aSelectAllBtnPnl.add(itsClearAllBtn);
		aSelectAllBtnPnl.add(itsFilterBtn);
		
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsExportToPCABtn);
		aButtonPanel.add(itsCancelBtn);

		JPanel aPanel = new JPanel();
		aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.X_AXIS));

		aPanel.add(aSelectAllBtnPnl);
		aPanel.add(aButtonPanel);

		return aPanel;
	}

	/**
	 * Returns the itsSelectedMByZRowIndexSet...
	 * @return Returns the itsSelectedMByZRowIndexSet.
	 */
	public Set getSelectedMByZRowIndexSet() {
		// Returns the field itself, so the caller sees this dialog's set; it is empty until a
		// successful export.
		return itsSelectedMByZRowIndexSet;
	}
	
	/**
	 * Set filter values list to Export To PCA Peak Dialog 
	 * @param theFilterPCAPeaklistParam
	 */
	
	private void setFilterValues(FilterExportToPCAPeaklistParameter theFilterPCAPeaklistParam) {
		// Each enabled criterion that matches sets the flag, so criteria combine with OR. A row
		// that matches none, or any row when no criterion is enabled, is unchecked, and its
		// earlier check state is replaced.
		Vector aDataVector = itsTableModel.getDataVector();
		
		for(int i = 0; i < aDataVector.size(); i++){
			
			Vector aRowVector = (Vector)aDataVector.get(i);
			boolean isToBeAddedInFilteredVector  = false; 
			
			if(theFilterPCAPeaklistParam.isAllIdentified()) {
				int aMetaboliteNo = new Integer(aRowVector.get(7).toString()).intValue();
				// -1 in column 7 marks an unidentified row, and any other number marks an
				// identified one.
				if(aMetaboliteNo != -1) {
					isToBeAddedInFilteredVector = true;
				}
			}
			
			if(theFilterPCAPeaklistParam.isAllUnidentified()) {
				int aMetaboliteNo = new Integer(aRowVector.get(7).toString()).intValue();
				if(aMetaboliteNo == -1) {
					isToBeAddedInFilteredVector = true;
				}

			}
			
			if(theFilterPCAPeaklistParam.isRetentionTimeRange()) {
				double aRetentionTime = new Double(aRowVector.get(2).toString()).doubleValue();
				double aMinRetentionTime  = theFilterPCAPeaklistParam.getRentionTimeMin();
				double aMaxRetentionTime  = theFilterPCAPeaklistParam.getRentionTimeMax();
				
				// Bounds are accepted in either order. With min 5.0 and max 2.0, the else branch
				// keeps retention times from 2.0 to 5.0 inclusive.
				if(aMaxRetentionTime >= aMinRetentionTime) {
					if (aRetentionTime >= aMinRetentionTime && aRetentionTime <= aMaxRetentionTime) {
						isToBeAddedInFilteredVector = true;
					}
				} else {	
					if (aRetentionTime >= aMaxRetentionTime && aRetentionTime <= aMinRetentionTime) {
						isToBeAddedInFilteredVector = true;
					}
				}
			}
			
			if(theFilterPCAPeaklistParam.isMzRange()) {
				double aMZ = new Double(aRowVector.get(3).toString()).doubleValue();
				double aMinMZ = theFilterPCAPeaklistParam.getMinimumMZRangeValue();
				double aMaxMZ = theFilterPCAPeaklistParam.getMaximumMZRangeValue();
				
				// Same either-order rule as for retention time, applied to the m/z value in column
				// 3.
				if(aMaxMZ >= aMinMZ) {
					if(aMZ >= aMinMZ && aMZ <= aMaxMZ) {
						isToBeAddedInFilteredVector = true;
					}
				} else {
					if(aMZ >= aMaxMZ && aMZ <= aMinMZ) {
						isToBeAddedInFilteredVector = true;
					}
				}
			}
			
			if(theFilterPCAPeaklistParam.isOutsidetheInnerEllipse()) {
				// Column 5 holds the inner-ellipse position and column 4 the outer one. Matching
				// ignores case against the bundle labels.
				String aPositionWRTInnerEllipse = aRowVector.get(5).toString();
				if(aPositionWRTInnerEllipse.equalsIgnoreCase(MenuBundle.getValue("OUTSIDE_INNER_ELLIPSE_LBL"))) {
					isToBeAddedInFilteredVector = true;
				}
			}
			
			if(theFilterPCAPeaklistParam.isOutsidetheOuterEllipse()) {
				String aPositionWRTOuterEllipse = aRowVector.get(4).toString();
				if(aPositionWRTOuterEllipse.equalsIgnoreCase(MenuBundle.getValue("OUTSIDE_OUTER_ELLIPSE_LBL"))) {
					isToBeAddedInFilteredVector = true;
				}
			}
			
			if(theFilterPCAPeaklistParam.isInsidetheInnerEllipse()) {
				String aPositionWRTInnerEllipse = aRowVector.get(5).toString();
				if(aPositionWRTInnerEllipse.equalsIgnoreCase(MenuBundle.getValue("INSIDE_INNER_ELLIPSE_LBL"))) {
					isToBeAddedInFilteredVector = true;
				}
			}
			
			if(theFilterPCAPeaklistParam.isOnlyMPlusH()) {
				// Column 8 is the M+H flag, parsed the same way as the check column.
				boolean isOnlyMPlusHFound = new Boolean(aRowVector.get(8).toString()).booleanValue();
				if(isOnlyMPlusHFound) {
					isToBeAddedInFilteredVector = true;
				}

			}
			
			if(theFilterPCAPeaklistParam.isOnlyMPlus0()) {
				// Column 9 is the M+0 flag, parsed the same way.
				boolean isOnlyMPlus0Found = new Boolean(aRowVector.get(9).toString()).booleanValue();
				if(isOnlyMPlus0Found) {
					isToBeAddedInFilteredVector = true;
				}
			}
			
			// Writing through setValueAt, rather than into the vector directly, lets the model
			// apply the change to the check column.
			itsTableModel.setValueAt(new Boolean(isToBeAddedInFilteredVector), i, 0);
				
		}
		
	}
	
	/**
	 * Set Minimum and Maximum values for Retention Time and MZ to the output parameter.
	 * @param theFilterPCAPeaklistParam
	 */

	
	private void setMinAndMaxValuesForRTAndMZToParam(FilterExportToPCAPeaklistParameter theFilterPCAPeaklistParam) {
		// Reads every row's retention time (column 2) and m/z (column 3) as Doubles. The table
		// must hold at least one row, since the first and last entries of each sorted list are
		// read.
		PDefaultTableModel aLoadingTableModel = itsExportToPCAPeaklistLoadingTblPanel.getTableModel();
		Vector aDataVector = aLoadingTableModel.getDataVector();
		
		List<Double> aRTList = new ArrayList<Double>();
		List<Double> aMZList = new ArrayList<Double>();
		
		for(int i = 0; i < aDataVector.size(); i++) {
			Vector aRowVector =(Vector)aDataVector.get(i);
			
			aRTList.add(new Double(aRowVector.get(2).toString()));
			aMZList.add(new Double(aRowVector.get(3).toString()));
			
		}
		
		// Sort Retention Time and MZ 
		
		Collections.sort(aRTList);
		Collections.sort(aMZList);
		
		// Example: retention times 3.2, 1.5 and 7.0 sort to 1.5, 3.2, 7.0, giving a minimum of 1.5
		// and a maximum of 7.0.
		theFilterPCAPeaklistParam.setRentionTimeMin(aRTList.get(0));
		theFilterPCAPeaklistParam.setRentionTimeMax(aRTList.get(aRTList.size() - 1));
		
		theFilterPCAPeaklistParam.setMinimumMZRangeValue(aMZList.get(0));
		theFilterPCAPeaklistParam.setMaximumMZRangeValue(aMZList.get(aRTList.size() - 1));
		
    }
}
