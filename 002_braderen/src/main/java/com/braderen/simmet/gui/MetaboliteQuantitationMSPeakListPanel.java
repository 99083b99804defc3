/*
 * Shows a metabolite peak list in a sortable table whose selection column lets the user pick an
 * MS/MS profile for each row, and collects those picks for a later MS/MS search. Column positions
 * are fixed by two flags, peak correction and neutral loss formula, which must be set before the
 * table is built or rebuilt. Five trailing model columns are removed from the view but are still
 * read from the model by the renderers and the combo listener. Each pick is stored in a map keyed
 * by the row's experimental m/z, capped at a configured maximum, and the search button is enabled
 * only while that map is non-empty.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationMSPeakListModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.MetaboliteQuantitationMSPeakListInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class MetaboliteQuantitationMSPeakListPanel extends JPanel {

	
	private TopFrame itsTopFrame;
	private JTable itsMSPeakListTable;
	private JScrollPane itsScrollPane;
	private PDefaultTableModel itsPeakListTableModel;
	private JButton itsMetaboliteStructureButton;
	private JButton itsMSMSSearchButton;
	/**
	 * Chooses the column layout and which column holds the intensity used for a pick.
	 */
	private boolean itsIsPeakCorrectionPerformed; 
	/**
	 * Only matters when peak correction is on, where it shifts the selection and hidden columns
	 * one place right.
	 */
	private boolean itsIsNeutralLossFragmentFormula; 
	/**
	 * Profile names shown by the selection column's renderer, with the "select any" entry first.
	 */
	private Vector itsMSMSProfileNamesVector;
	private PComboBox itsMSMSProfileNameComboBox;
	/**
	 * Keys are Integer profile numbers; each value is a List whose first element is the profile
	 * name.
	 */
	private Map itsMSMSProfileNoProfileNameMap;
	/**
	 * Picked rows keyed by their experimental m/z as a Double, so a TreeMap keeps them in
	 * ascending m/z order.
	 */
	private Map itsMZMSPeakListInfoMap;
	/**
	 * Profile numbers in the same order as the names vector, but without its leading "select any"
	 * entry.
	 */
	private List itsMSMSProfileNoList;

	/**
	 * The experimental m/z column is at index 0 in every layout.
	 */
	private int itsExperimentalMZColumnNo = 0;
	private int itsSelectMSMSDataColumnNo;
	private int itsMetaboliteNoColumnNo;
	private int itsMetaboliteIDColumnNo;
	private int itsInternalStandardValueColumnNo;
	private int itsMetaboliteClassColumnNo;
	private int itsMetaboliteCategoryColumnNo;
	private int itsChargeStateColumnNo;
	private int itsMaxMSMSProfilesSelectedForSearch;
	private JLabel itsNeutralLossFormulaLabel;

	public MetaboliteQuantitationMSPeakListPanel(TopFrame theTopFrame, MetaboliteQuantitationMSPeakListModel theMetaboliteQuantitationMSPeakListModel, boolean theIsPeakCorrectionPerformed, boolean theIsNeutralLossFragmentFormula, Map theProfileNoProfileNameMap, int theMaxMSMSProfilesSelectedForSearch) {
		itsTopFrame = theTopFrame;
		itsPeakListTableModel = theMetaboliteQuantitationMSPeakListModel;
		itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
		itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
		itsMSMSProfileNoProfileNameMap = theProfileNoProfileNameMap;
		itsMaxMSMSProfilesSelectedForSearch = theMaxMSMSProfilesSelectedForSearch;

		// Column numbers must be known before the components are built, because the editor,
		// renderer and column removals all use them.
		initializeTableColumnsNumber();
		initializeComponents();
		setLayout(new BorderLayout());
		add(itsScrollPane, BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Builds the buttons, the profile combo box and the table, then wires the combo editor into
	 * the selection column and hides the trailing columns.
	 */
	public void initializeComponents() {
		itsMetaboliteStructureButton = new JButton(itsTopFrame.getViewMetaboliteStructMetaboliteQuantitationAction());
		itsMetaboliteStructureButton.setMnemonic(KeyEvent.VK_L);

		itsMSMSSearchButton = new JButton(itsTopFrame.getMetaboliteQuantitationMSMSSearchAction());
		// Stays disabled until at least one row has a profile picked.
		itsMSMSSearchButton.setEnabled(false);
		itsMSMSSearchButton.setMnemonic(KeyEvent.VK_M);
		
		itsNeutralLossFormulaLabel = new JLabel("");

		itsMSMSProfileNoList = new ArrayList();
		itsMSMSProfileNamesVector = new java.util.Vector();
		itsMSMSProfileNamesVector.add(MenuBundle.getValue("SELECT_ANY"));
		itsMSMSProfileNameComboBox = new PComboBox();
		itsMSMSProfileNameComboBox.addItem(MenuBundle.getValue("SELECT_ANY"));

		// With a null or empty profile map, only "select any" is offered and the search button
		// stays disabled.
		if(itsMSMSProfileNoProfileNameMap != null && itsMSMSProfileNoProfileNameMap.size() > 0) {

			Iterator aIterator = itsMSMSProfileNoProfileNameMap.keySet().iterator();

			int aProfileNo = -1;
			String aProfileName = "";

			while(aIterator.hasNext()) {

				aProfileNo = ((Integer)aIterator.next()).intValue();
				// The int is boxed to an Integer for the lookup, and the name is taken from the
				// first element of the stored list.
				aProfileName = (String)((List)itsMSMSProfileNoProfileNameMap.get(aProfileNo)).get(0);

				itsMSMSProfileNamesVector.add(aProfileName);
				itsMSMSProfileNoList.add(new Integer(aProfileNo));
				itsMSMSProfileNameComboBox.addItem(aProfileName);

			}
		} else {
			itsMSMSSearchButton.setEnabled(false);
		}

		itsMZMSPeakListInfoMap = new TreeMap();

		itsMSMSProfileNameComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent theActionEvent) {

				// The edited row is taken to be the table's selected row; the table allows only
				// single selection.
				int aSelectedRow = itsMSPeakListTable.getSelectedRow();

				// Picks are changed only while the map holds no more than the maximum number of
				// profiles.
				if(itsMZMSPeakListInfoMap.size() <= itsMaxMSMSProfilesSelectedForSearch) {
					
					// Choosing "select any" drops the row's pick; for example, a row whose m/z
					// reads "301.2" removes key 301.2.
					if(itsMSPeakListTable.getValueAt(aSelectedRow, itsSelectMSMSDataColumnNo).equals(MenuBundle.getValue("SELECT_ANY"))) {

						itsMZMSPeakListInfoMap.remove(new Double(itsMSPeakListTable.getValueAt(aSelectedRow, itsExperimentalMZColumnNo).toString()));

					} else {
						
						// When the map is full, a new m/z is rejected and its cell is reset.
						// Changing the profile of an m/z that is already picked still goes
						// through. For example, with a maximum of 3 and three rows picked, a
						// fourth row is refused.
						if(itsMZMSPeakListInfoMap.size() == itsMaxMSMSProfilesSelectedForSearch && !(itsMZMSPeakListInfoMap.containsKey(new Double(itsMSPeakListTable.getValueAt(aSelectedRow, itsExperimentalMZColumnNo).toString())))) {
							
							JOptionPane.showMessageDialog(itsTopFrame, (MSGBundle.getValue("HTP_MAX_PROFILES_COUNT1")+" "+itsMaxMSMSProfilesSelectedForSearch+" "+MSGBundle.getValue("MAX_MSMS_PROFILE_COUNT_MSG")), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);

							itsMSPeakListTable.setValueAt(MenuBundle.getValue("SELECT_ANY"), aSelectedRow, itsSelectMSMSDataColumnNo);
							return;
						}

						MetaboliteQuantitationMSPeakListInfo aMsPeakListInfo = new MetaboliteQuantitationMSPeakListInfo();

						String aProfileName = itsMSPeakListTable.getValueAt(aSelectedRow, itsSelectMSMSDataColumnNo).toString();

						// the names vector starts with the "select any" entry, the number list does not
						aMsPeakListInfo.setMSMSProfileNo((Integer)itsMSMSProfileNoList.get(itsMSMSProfileNamesVector.indexOf(aProfileName)-1));
						aMsPeakListInfo.setMSMSProfileName(aProfileName);
						aMsPeakListInfo.setMetaboliteClass(itsMSPeakListTable.getValueAt(aSelectedRow, itsMetaboliteClassColumnNo).toString());
						// Charge state and category are read from the model because their columns
						// are removed from the view.
						aMsPeakListInfo.setChargeState(Integer.parseInt(itsMSPeakListTable.getModel().getValueAt(aSelectedRow, itsChargeStateColumnNo).toString()));
						aMsPeakListInfo.setMetaboliteCategory(itsMSPeakListTable.getModel().getValueAt(aSelectedRow, itsMetaboliteCategoryColumnNo).toString());

						// Intensity is read from view column 3 with peak correction and column 2
						// without, following the same one-column shift as the class column.
						if(itsIsPeakCorrectionPerformed)
							aMsPeakListInfo.setCorrectedIntensity((double)Double.parseDouble(itsMSPeakListTable.getValueAt(aSelectedRow, 3).toString()));
						else
							aMsPeakListInfo.setCorrectedIntensity((double)Double.parseDouble(itsMSPeakListTable.getValueAt(aSelectedRow, 2).toString()));

						// Putting under an existing m/z replaces that row's earlier pick.
						itsMZMSPeakListInfoMap.put(new Double(itsMSPeakListTable.getValueAt(aSelectedRow, itsExperimentalMZColumnNo).toString()), aMsPeakListInfo);
					}
				}  

				// The search button follows the map: it is enabled only while at least one pick is
				// stored.
				if(itsMZMSPeakListInfoMap.size() == 0)
					itsMSMSSearchButton.setEnabled(false);
				else
					itsMSMSSearchButton.setEnabled(true);

			}
		});

		// The listener above reads this field when an event fires, so creating the table after the
		// listener is fine.
		itsMSPeakListTable = new JTable(itsPeakListTableModel);

		setTableProperties();

		// The renderer and the editor use the same item list, so the shown value and the editable
		// choices match.
		itsMSPeakListTable.getColumnModel().getColumn(itsSelectMSMSDataColumnNo).setCellRenderer(new ComboBoxColumnRenderer(itsMSMSProfileNamesVector));
		itsMSPeakListTable.getColumnModel().getColumn(itsSelectMSMSDataColumnNo).setCellEditor(new DefaultCellEditor(itsMSMSProfileNameComboBox));

		// Columns are removed in descending index order (charge, category, internal standard, ID,
		// number), so each index still points at the intended column. The data stays in the model.
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsChargeStateColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsMetaboliteCategoryColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsInternalStandardValueColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsMetaboliteIDColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsMetaboliteNoColumnNo));
		
		itsScrollPane = new JScrollPane(itsMSPeakListTable);

		TableCellRenderer aPeakListTableRenderer = new PeakListTableCellRenderer();
		// Used for every column except the selection column, which has its own renderer set above.
		itsMSPeakListTable.setDefaultRenderer(Object.class, aPeakListTableRenderer);

	}
	
	/**
	 * Example layouts: with correction and neutral loss, selection is at 9 and the hidden columns
	 * are 10 to 14. With correction only, selection is at 8. Without correction, selection is at 7
	 * and class is at 3.
	 */
	private void initializeTableColumnsNumber() {
		
		if(itsIsPeakCorrectionPerformed){
			
			if(itsIsNeutralLossFragmentFormula) {
				itsSelectMSMSDataColumnNo = 9;
				itsMetaboliteNoColumnNo = 10;
				itsMetaboliteIDColumnNo = 11;
				itsInternalStandardValueColumnNo = 12;
				itsMetaboliteCategoryColumnNo = 13;
				itsChargeStateColumnNo = 14;
			} else {
				itsSelectMSMSDataColumnNo = 8;
				itsMetaboliteNoColumnNo = 9;
				itsMetaboliteIDColumnNo = 10;
				itsInternalStandardValueColumnNo = 11;
				itsMetaboliteCategoryColumnNo = 12;
				itsChargeStateColumnNo = 13;
			}

			itsMetaboliteClassColumnNo = 4;

		} else {
			itsMetaboliteClassColumnNo = 3;

			itsSelectMSMSDataColumnNo = 7;
			itsMetaboliteNoColumnNo = 8;
			itsMetaboliteIDColumnNo = 9;
			itsInternalStandardValueColumnNo = 10;
			itsMetaboliteCategoryColumnNo = 11;
			itsChargeStateColumnNo = 12;
		}
		
	}

	/**
	 * The label sits at the left and the glue pushes both buttons to the right. The 35-pixel rigid
	 * area sets the panel's height.
	 */
	private JPanel createButtonPanel() {
		JPanel aButtonPanel = new JPanel();

		aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
		
		aButtonPanel.add(Box.createHorizontalStrut(5));
		aButtonPanel.add(itsNeutralLossFormulaLabel);
		aButtonPanel.add(Box.createHorizontalGlue());
		aButtonPanel.add(itsMSMSSearchButton);
		aButtonPanel.add(Box.createHorizontalStrut(5));
		aButtonPanel.add(itsMetaboliteStructureButton);
		aButtonPanel.add(Box.createRigidArea(new Dimension(5,35)));
		return aButtonPanel;
	}

	private void setTableProperties() {
		// The header tooltip shows the full name of the column under the mouse.
		itsMSPeakListTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent theMouseEvent) {
				itsMSPeakListTable.getTableHeader().setToolTipText(itsMSPeakListTable.getColumnName(itsMSPeakListTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
			}
		});

		itsMSPeakListTable.setFont(new Font("Arial", 0, 12));
		itsMSPeakListTable.setRowHeight(18);
		itsMSPeakListTable.getTableHeader().setReorderingAllowed(false);
		itsMSPeakListTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		// Registers the header with the model, which supplies the sort header renderer used just
		// below.
		itsPeakListTableModel.addHeaderListener(itsMSPeakListTable.getTableHeader());
		setHeaderImages();

	}

	/**
	 * Gives each current view column the model's sort renderer with down and up arrow images. This
	 * runs before the trailing columns are removed, so they get it too.
	 */
	private void setHeaderImages() {
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsMSPeakListTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsMSPeakListTable.getColumnCount(); i++) {
			itsMSPeakListTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Replacing the model makes the table rebuild its columns, so the editor, the renderer and the
	 * column removals are applied again. The flags must be set beforehand because the column
	 * numbers are recomputed from them. All earlier picks are discarded.
	 */
	public void setModel(MetaboliteQuantitationMSPeakListModel theModel) {
		itsPeakListTableModel = theModel;
		itsMSPeakListTable.setModel(itsPeakListTableModel);
		setTableProperties();
		initializeTableColumnsNumber();
		itsMZMSPeakListInfoMap = new TreeMap();
		
		itsMSPeakListTable.getColumnModel().getColumn(itsSelectMSMSDataColumnNo).setCellRenderer(new ComboBoxColumnRenderer(itsMSMSProfileNamesVector));
		itsMSPeakListTable.getColumnModel().getColumn(itsSelectMSMSDataColumnNo).setCellEditor(new DefaultCellEditor(itsMSMSProfileNameComboBox));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsChargeStateColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsMetaboliteCategoryColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsInternalStandardValueColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsMetaboliteIDColumnNo));
		itsMSPeakListTable.removeColumn(itsMSPeakListTable.getColumnModel().getColumn(itsMetaboliteNoColumnNo));
	}

	public JTable getTable() {
		return itsMSPeakListTable;
	}

	public PDefaultTableModel getTableModel() {
		return itsPeakListTableModel;
	}

	public void setMetaboliteStructureBtnEnable(boolean theIsEnable) {
		itsMetaboliteStructureButton.setEnabled(theIsEnable);
	}

	/**
	 * Only stores the flag; it takes effect at the next setModel, which recomputes the column
	 * numbers.
	 */
	public void setIsPeakCorrectionPerformed(boolean theIsPeakCorrectionPerformed) {
		itsIsPeakCorrectionPerformed = theIsPeakCorrectionPerformed;
	}
	public void setIsNeutralLossFragmentFormula(boolean theIsNeutralLossFragmentFormula) {
		itsIsNeutralLossFragmentFormula = theIsNeutralLossFragmentFormula;
	}
	public boolean getIsPeakCorrectionPerformed() {
		return itsIsPeakCorrectionPerformed;
	}
	public boolean getIsNeutralLossFragmentFormula() {
		return itsIsNeutralLossFragmentFormula;
	}
	/**
	 * Returns the panel's own map, so later picks show through it.
	 */
	public Map getMZMSPeakListInfoMap() {
		return itsMZMSPeakListInfoMap;
	}

	/**
	 * The combo listener adds to and removes from whichever map is set here.
	 */
	public void setMZMSPeakListInfoMap(TreeMap theMZMSPeakListInfoMap) {
		itsMZMSPeakListInfoMap = theMZMSPeakListInfoMap;
	}

	public void setMSMSSearchBtnEnable(boolean theIsEnable) {
		itsMSMSSearchButton.setEnabled(theIsEnable);
	}
	
	public void setNeutralLossFormulaLabel(String theNeutralLossFormula) {
		itsNeutralLossFormulaLabel.setText(theNeutralLossFormula);
	}

	/**
	 * Selected rows are grey with white text. Rows whose internal standard model value is 3 are
	 * cyan, and the other rows alternate two colours by even and odd row.
	 */
	private class PeakListTableCellRenderer extends DefaultTableCellRenderer
	{
		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRowNo, int theColumnNo)
		{

			Component aCell = null;

			aCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRowNo, theColumnNo);
			aCell.setForeground(Color.black);


			if(isSelected)
			{
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178,180,191));
			} 
			else if(((Integer) itsPeakListTableModel.getValueAt(theRowNo, itsInternalStandardValueColumnNo)).intValue()	== 3) {
				aCell.setBackground(Color.CYAN);
			} 
			else if(theRowNo % 2 == 0)
			{
				aCell.setBackground(new Color(255,240,250));
			} 
			else
			{
				aCell.setBackground(new Color(234,255,255));
			}
			return aCell;
		}
	}

	/**
	 * Draws each selection cell as a combo box over the profile names, using the same row
	 * colouring as the default renderer.
	 */
	private class ComboBoxColumnRenderer extends JComboBox implements TableCellRenderer
	{
		public ComboBoxColumnRenderer(Vector theComboBoxItems)
		{
			super(theComboBoxItems);
		}

		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, final int theRow, int theColumn)
		{
			if(isSelected) {
				setForeground(Color.white);
				setBackground(new Color(178,180,191));
			} else if(((Integer) itsPeakListTableModel.getValueAt(theRow, itsInternalStandardValueColumnNo)).intValue() == 3) {
				setBackground(Color.CYAN);
			} else if(theRow % 2 == 0) {
				setBackground(new Color(255,240,250));
			} else {
				setBackground(new Color(234,255,255));
			}

			setForeground(Color.black);
			// Shows the cell's stored profile name as the combo's current item.
			setSelectedItem(theValue);
			return this;
		}
	}
}
