/*
 * Shows an aligned peak list in a scrolling table, with a row of buttons that fire actions
 * supplied by the top frame. The full constructor stores the frame, the peak list and the PCA
 * parameter, then `init` builds the table, buttons and renderer, and `setLayout` places them.
 * `init` must run first, because it creates the scroll pane and sets the `BorderLayout` that
 * `setLayout` fills. Three of the buttons are placed on the panel, and three others are handed out
 * through getters. The no-argument constructor shows only a label.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.gui.LCMSTable;
import com.braderen.ms.lcms.gui.PeakListColumnVector;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.HeaderUnitRenderer;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class DiffAnalysisPCDataResponseTblPanel extends JPanel{

	private JTable itsTable;

	private JScrollPane itsScrollPane;

	private PDefaultTableModel itsTableModel;

	private TopFrame itsTopFrame; // the topframe

	private Vector itsDataVector = null;

	private JButton itsViewCalibrationCurveBtn;
	
	private JButton itsResponseTabViewStructureBtn;
	
	private JButton itsResponseTabEditReferenceSampleBtn;
	
	private JButton itsResponseTabEditNormalizationFactorBtn;
	
	private JButton itsExportResponseTableBtn;
	
	private JButton itsUpdatePCAButton;
		
	private PeakList itsPeakList;
	
	private ColumnGroup[] itsColumnGroup;
	
	private GroupableTableHeader itsGroupableTableHeader;
	
	private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
	
	private int itsPeakListWiseColumnCount = 0;
	
	String itsPeakListParentType = "";
	
	private LCMSTable itsPeakListTable;
	
	private JButton itsViewChromatogramButton;

	private JButton itsExportPeaklistButton;
		
	public DiffAnalysisPCDataResponseTblPanel()
	{
		JLabel aDemoTextJLabel = new JLabel("Demo Response Table");
		this.add(aDemoTextJLabel);
	}
	
	/**
	 * The parent type string is set before `init`, because `init` passes it to both the column
	 * vector and the table.
	 */
	public DiffAnalysisPCDataResponseTblPanel(TopFrame theTopFrame, PeakList theAlignedPeakList,DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter) {

		itsTopFrame = theTopFrame;
		itsPeakList = theAlignedPeakList;
		itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
		itsPeakListParentType = "PeakListType";
		
		init();
		setLayout();
	}
	
	private void init() {
		
		// The column vector and the table get the same parent type string and the same number, 23.
		PeakListColumnVector aColumns = new PeakListColumnVector(itsPeakListParentType, 23);
		itsPeakListTable = new LCMSTable(aColumns, itsPeakList,itsPeakListParentType, 23);
		// The field points at the `LCMSTable`, so the rest of the class can work with it as a
		// plain `JTable`.
		itsTable = itsPeakListTable;
		
		itsViewChromatogramButton = new JButton(itsTopFrame.getViewChromatogramAction());
        itsViewChromatogramButton.setMnemonic(KeyEvent.VK_C);
        itsExportPeaklistButton = new JButton(itsTopFrame.getExportAlignedPeakListAction());
        itsExportPeaklistButton.setMnemonic(KeyEvent.VK_P);

		this.setLayout(new BorderLayout());
		itsScrollPane = new JScrollPane(itsTable);
		// With this off, Swing does not rebuild the columns when the model is replaced or changes
		// structure, so the columns built with the table stay in place.
		itsTable.setAutoCreateColumnsFromModel(false);
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent me) {
				// Puts the name of the column under the mouse into the header tooltip, so a name
				// cut off by a narrow column can still be read in full.
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});

		// Columns cannot be dragged, so view column indexes stay equal to model indexes.
		itsTable.getTableHeader().setReorderingAllowed(false);
		
		itsViewCalibrationCurveBtn = new JButton(itsTopFrame.getViewCalibrationCurveAction());
		itsViewCalibrationCurveBtn.setMnemonic(KeyEvent.VK_U);
		
		itsResponseTabViewStructureBtn = new JButton(itsTopFrame.getResponseTabViewStructureAction());
		itsResponseTabViewStructureBtn.setMnemonic(KeyEvent.VK_S);
		
		itsResponseTabEditReferenceSampleBtn= new JButton(itsTopFrame.getResponseTabEditReferenceSampleAction());
		itsResponseTabEditReferenceSampleBtn.setMnemonic(KeyEvent.VK_R);
		
		itsResponseTabEditNormalizationFactorBtn = new JButton(itsTopFrame.getResponseTabEditNormalizationFactorAction());
		itsResponseTabEditNormalizationFactorBtn.setMnemonic(KeyEvent.VK_N);
		
		itsExportResponseTableBtn = new JButton(itsTopFrame.getExportResponseTableAction());
		itsExportResponseTableBtn.setMnemonic(KeyEvent.VK_E);
		
		itsUpdatePCAButton = new JButton(itsTopFrame.getUpdatePCAAction());
		itsUpdatePCAButton.setMnemonic(KeyEvent.VK_P);
		
		// Swing picks a renderer by column class and walks up to `Object`, so every column without
		// a more specific renderer gets the striped colours.
		itsTable.setDefaultRenderer(Object.class,new ResponseTableCellRenderer());
	}
	
	private void setLayout() {

		// This relies on the `BorderLayout` set in `init`, and it uses the scroll pane created
		// there.
		this.add(itsScrollPane, BorderLayout.CENTER);

		// add action button panel

		JPanel aTempRightBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));

		JPanel aTempLeftBtnPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Each empty label has no width but still adds the `FlowLayout` gap (5 pixels by default),
		// so the five labels push the update button about 25 pixels in from the left.
		aTempLeftBtnPanel.add(new JLabel(""));		
        aTempLeftBtnPanel.add(new JLabel(""));	
        aTempLeftBtnPanel.add(new JLabel(""));	
        aTempLeftBtnPanel.add(new JLabel(""));	
        aTempLeftBtnPanel.add(new JLabel(""));	
		aTempLeftBtnPanel.add(itsUpdatePCAButton);
		
		aTempRightBtnPanel.add(itsViewChromatogramButton);
		aTempRightBtnPanel.add(itsExportPeaklistButton);
		
		JPanel aButtonPanel = new JPanel(new BorderLayout());
		// The left group goes WEST and the right group goes EAST, so they stay at opposite edges
		// when the panel is resized.
		aButtonPanel.add(aTempLeftBtnPanel, BorderLayout.WEST);
		aButtonPanel.add(aTempRightBtnPanel, BorderLayout.EAST);

		JPanel aLowerPnl = new JPanel(new BorderLayout());
		// Placing the button row in SOUTH of its own wrapper keeps it at its preferred height.
		aLowerPnl.add(aButtonPanel, BorderLayout.SOUTH);

		this.add(aLowerPnl, BorderLayout.SOUTH);
	}
		
	public PDefaultTableModel getTableModel() {

		return itsTableModel;

	}

	/**
	 * Get the table
	 * 
	 * @return itsTable The table
	 */
	public JTable getTable() {
		return itsTable;
	}

	/**
	 * Set the table
	 * 
	 * @param theTable
	 *            The table
	 */
	private void setTable(JTable theTable) {

		// Swaps in a new table and reapplies the header lock, single-row selection and the striped
		// renderer. Any exception from setting the renderer is printed and then ignored.
		itsTable = theTable;

		itsTable.getTableHeader().setReorderingAllowed(false);

		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		TableCellRenderer renderer = new ResponseTableCellRenderer();
		try {

			itsTable.setDefaultRenderer(Object.class, renderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A table cell renderer this class is responsible for rendering the table
	 * cells. It sets alternating row background colors and the selection
	 * colors.
	 */
	private class ResponseTableCellRenderer extends DefaultTableCellRenderer {

		/**
		 * Even view rows get a pink background and odd rows a pale cyan one; a selected row turns
		 * grey with white text. For example, row 0 is (255,240,250), row 3 is (234,255,255), and a
		 * selected row 3 is (178,180,191). The row is a view index, so the stripes follow the
		 * order shown on screen.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			if (row % 2 == 0)
				cell.setBackground(new Color(255,240,250));
			else
				cell.setBackground(new Color(234,255,255));

			// One renderer component is reused for every cell, so the colours are set again on
			// each call.
			cell.setForeground(Color.black);
			
			if (isSelected) {

				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));

			}

			return cell;
		}
	}
	
	private void setHeaderRenderer(){
		// A single `HeaderUnitRenderer` is shared by every column. The header text for column i is
		// entry i of the model's column vector, so `itsTableModel` must be set and its vector must
		// have an entry for each model column.
		HeaderUnitRenderer aRenderer = new HeaderUnitRenderer();
		Vector aColVector = itsTableModel.getColVector();
		for(int i=0;i<itsTable.getModel().getColumnCount();i++){
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aRenderer);
			itsTable.getColumnModel().getColumn(i).setHeaderValue(aColVector.get(i));
		}
	}

	/** 
	 * This method sets the sort arrow images to the table header
	 */
	private void setHeaderImages() {
		// The cast throws `ClassCastException` unless the table's model is a `PDefaultTableModel`.
		// Each column gets the model's shared sort renderer, with down and up arrow images stored
		// under that column's index.
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) itsTable.getModel()).getHeaderRenderer();
		for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
				itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
				aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	/** 
	 * @param theDataVector the vector containing details for the table 
	 */
	public void setDataVector(Vector theDataVector) {
		// Only stores the vector; the table is not refilled from it.
		itsDataVector = theDataVector;
	}

	/** 
	 * @return the vector containing details for the table
	 */
	public Vector getDataVector() {
		return itsDataVector;
	}

		
	/**
	 * Handed out so callers outside the panel can reach the button; it is not added to this panel.
	 */
	public JButton getResponseTabEditReferenceSampleBtn() {
		return itsResponseTabEditReferenceSampleBtn;
	}

	
	public JButton getResponseTabEditNormalizationFactorBtn() {
		return itsResponseTabEditNormalizationFactorBtn;
	}

	public JButton getViewCalibrationCurveBtn() {
		return itsViewCalibrationCurveBtn;
	}
}
