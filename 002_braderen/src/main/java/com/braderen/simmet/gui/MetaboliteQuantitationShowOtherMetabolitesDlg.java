package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * <P>User can select metabolite(s) using this dialog box.</P>
 */
public class MetaboliteQuantitationShowOtherMetabolitesDlg extends PAbstractDlg {

    /**
     * <P>To hold <I>summary table</I> values.</P>
     */
    private JTable itsTable;

    /**
     * <P>To hold the reference of <code>TopFrame</code>.</P>
     */
    private TopFrame itsTopFrame;

    /**
     * <P>To hold the data vector.</P>
     */
    private Vector itsDataVector;

    /**
     * <P>To hold the selected row data vector.</P>
     */
    private Vector itsSelectedRowDataVector;

    /**
     * <P>To hold the selected check box row.</P>
     */
    private int itsCheckedRow = -1;

    /**
     * <P>To hold the selected check box column.</P>
     */
    private int itsCheckedColumn = -1;

     /**
     * <P>Creates the modal dialog for the given data.</P>
     */
	 public MetaboliteQuantitationShowOtherMetabolitesDlg(TopFrame theTopFrame, Vector theDataVector){

        super(theTopFrame, MenuBundle.getValue("OTHER_METABOLITES"));

        itsTopFrame = theTopFrame;
        itsDataVector = theDataVector;

        setModal(true);
        // initializeComponents must run before setLayout, because setLayout wraps itsTable in its
        // scroll pane.
        initializeComponents();
        setLayout();

        pack();

    } //MetaboliteQuantitationShowOtherMetabolitesDlg

    /**
     * <P>To initialize data for the table </P>
     */
    @Override
    protected void initializeComponents() {
        super.initializeComponents();

        Vector aColNameVector = new Vector();

        aColNameVector.add(MenuBundle.getValue("EXPERIMENTAL_MBYZ"));
        aColNameVector.add(MenuBundle.getValue("DELTA_MASS"));
        aColNameVector.add(MenuBundle.getValue("CORRECTED_INTENSITY"));
        aColNameVector.add(MenuBundle.getValue("METABOLITE_ID_LBL"));
        aColNameVector.add(MenuBundle.getValue("CLASS_TITLE"));
        aColNameVector.add(MenuBundle.getValue("ABBR"));
        aColNameVector.add(MenuBundle.getValue("CHEMICAL_FORMULA"));
        aColNameVector.add(MenuBundle.getValue("ISOTOPIC_CARBON_RATIO_DOUBLEBOND_TITLE"));

        aColNameVector.add(MenuBundle.getValue("SELECT"));
        // This last column name is empty, and the column is hidden from view below.
        aColNameVector.add("");

        PDefaultTableModel aTableModel = new PDefaultTableModel(itsDataVector, aColNameVector);

        itsTable = new JTable(aTableModel) {
            // For Object-typed columns, the editor is chosen by the runtime class of the cell
            // value. For example, a Boolean value gets the default Boolean editor. Empty cells
            // keep the Object editor. Any editor set on the column is not used.
            public TableCellEditor getCellEditor(int theRowNo, int theColNo) {
                TableColumn tm = getColumnModel().getColumn(theColNo);
                TableCellEditor tmpEditor = tm.getCellEditor();

                Class aClass = this.getColumnClass(theColNo);

                if (aClass.equals(Object.class)) {
                    Object aObject = this.getValueAt(theRowNo, theColNo);

                    if (aObject != null) {
                        aClass = this.getValueAt(theRowNo, theColNo).getClass();
                    }
                }
                tmpEditor = this.getDefaultEditor(aClass);
                repaint();
                return tmpEditor;
            }
        };

        // This removes the column from the view only. The model keeps its data, so each data row
        // still has index 9.
        itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
        // Column 8 (SELECT) is the only column listed as editable.
        int[] aEditingCols = {8};

        aTableModel.setEditingColumns(aEditingCols);

        itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        itsTable.getTableHeader().setReorderingAllowed(false);

        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent me) {
                itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
            }
        });

        TableCellRenderer aProfilesDataTableRenderer = new OtherMetabolitesTableCellRenderer();
        itsTable.setDefaultRenderer(Object.class, aProfilesDataTableRenderer);

        // This renderer is final because both listeners below use it. They pass it the current
        // selection, and it reads that selection on the next paint.
        final RadioButtonColumnRenderer aRadioButtonColumnRenderer = new RadioButtonColumnRenderer();
        itsTable.getColumnModel().getColumn(8).setCellRenderer(aRadioButtonColumnRenderer);

        itsTable.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent theMouseEvent) {
                int aSelectedRow = itsTable.getSelectedRow();
                int aSelectedCol = itsTable.getSelectedColumn();

                aRadioButtonColumnRenderer.setSelectedRow(aSelectedRow);
                aRadioButtonColumnRenderer.setSelectedColumn(aSelectedCol);

            }
        });

        itsTable.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent theKeyEvent) {
                if (theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE) {
                    int aSelectedRow = itsTable.getSelectedRow();
                    int aSelectedCol = itsTable.getSelectedColumn();

                    aRadioButtonColumnRenderer.setSelectedRow(aSelectedRow);
                    aRadioButtonColumnRenderer.setSelectedColumn(aSelectedCol);
                } else {
                    aRadioButtonColumnRenderer.setSelectedRow(-1);
                    aRadioButtonColumnRenderer.setSelectedColumn(-1);
                }
            }
        });

    } // end of initializeComponents

    /**
     * Set layout
     */
    protected void setLayout() {
        JScrollPane aTableScrollPane = new JScrollPane(itsTable);
        // A fixed size keeps the packed dialog the same size whatever the number of rows.
        aTableScrollPane.setMaximumSize(new Dimension(650, 150));
        aTableScrollPane.setMinimumSize(new Dimension(650, 150));
        aTableScrollPane.setPreferredSize(new Dimension(650, 150));

        JPanel aTablePanel = new JPanel();
        aTablePanel.add(aTableScrollPane);

        JPanel aOKCancelButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aOKCancelButtonPanel.add(itsOkBtn);
        aOKCancelButtonPanel.add(itsCancelBtn);

        JPanel aMainDlgPanel = new JPanel();
        aMainDlgPanel.setLayout(new BoxLayout(aMainDlgPanel, BoxLayout.Y_AXIS));
        aMainDlgPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("OTHER_METABOLITES")));

        aMainDlgPanel.add(aTablePanel);
        aMainDlgPanel.add(aOKCancelButtonPanel);

        add(aMainDlgPanel);
    } // end setLayout

    /**
     * <P>Overridden method for handling the actions done in the dialog
     * box.</P>
     *
     *@param theActionEvent holds <code>ActionEvent</code>
     */
    protected void actions(ActionEvent theActionEvent) {
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
            // itsCheckedRow stays -1 until a column 8 cell has been chosen and repainted, so OK
            // with nothing chosen shows an error and keeps the dialog open.
            if (itsCheckedRow == -1) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_EXPERIMENTAL_MBYZ"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return;
            } else {
                // itsCheckedRow is a view row index used on the model's data. This works because
                // no sorter or filter is set. The returned row still includes the hidden column 9
                // value.
                itsSelectedRowDataVector = (Vector) ((PDefaultTableModel)itsTable.getModel()).getDataVector().get(itsCheckedRow);
                itsOption = JOptionPane.OK_OPTION;
                dispose();
            }
        }
    }

    /**
     * To get Selected Row Data Vector
     *
     * @return data of the selected row.
     */
    public Vector getSelectedRowDataVector() {
        return itsSelectedRowDataVector;
    }

    /**
     *<P><I>Summary Table</I> cell data renderer .</P>
     *
     *<BR><BR><BR><B>Sub Classes:</B> None
     */
    private class OtherMetabolitesTableCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer {

        /**
         * Default constructor
         */
        public OtherMetabolitesTableCellRenderer() {
            super();
        }

        /**
         * <P>Returns the default table cell renderer.</P>
         *
         * @param theTable contains <code>JTable</code>
         * @param theValue contains <code>Object</code>
         * @param isSelected contains <code>boolean</code>
         * @param hasFocus contains <code>boolean</code>
         * @param theRow contains <code>int</code>
         * @param theColumn contains <code>int</code>
         *
         * @return <code>Component</code> to return the component.
         */
        public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn) {

            Component aCell = null;
            aCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow, theColumn);
            aCell.setForeground(Color.black);

            if (isSelected) {
                aCell.setForeground(Color.white);
                aCell.setBackground(new Color(178, 180, 191)); // gray line
            } else if (theRow % 2 == 0) {
                aCell.setBackground(new Color(255, 240, 250)); // pink background
            } else {
                aCell.setBackground(new Color(234, 255, 255)); // Cyen background
            }
            return aCell;

        } //getTableCellRendereComponent
    }

    /**
     * <P>Table cell radio button  renderer for the selected column.</P>
     * <P>Extends <code>JRadioButton</code></P>
     * <P>Implements <code>TableCellRenderer</code></P>
     *
     * <BR><BR><B>Sub classes:</B> None
     */
    private class RadioButtonColumnRenderer extends JRadioButton implements TableCellRenderer {

        /**
         * -1 means no pending choice from the mouse or keyboard.
         */
        int aSelectedRow = -1;
        int aSelectedColumn = -1;

        /**
         * <P>Default constructor.</P>
         *
         */
        public RadioButtonColumnRenderer() {
            setHorizontalAlignment(JLabel.CENTER);
        }

        /**
         * <P>To get table cell renderer  component.</P>
         *
         * @param table contains <code>JTable</CODE>
         * @param value contains <code>Object</CODE>
         * @param isSelected contains <code>boolean</CODE>
         * @param hasFocus contains <code>boolean</CODE>
         * @param row contains <code>int</CODE>
         * @param column contains <code>int</CODE>
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Background is set on every call because this one button is reused for all column 8
            // cells.
            if (row % 2 == 0) {
                setBackground(new Color(255, 240, 250)); // pink background
            } else {
                setBackground(new Color(234, 255, 255)); // Cyen background
            }

            if (isSelected) {
                setForeground(Color.white);
                setBackground(new Color(178, 180, 191)); // gray line
            }

            // Painting has a side effect here. While the last mouse press or space key was in
            // column 8, each paint of a column 8 cell copies that row into itsCheckedRow and
            // itsCheckedColumn. The OK action reads those fields. The button shows checked on the
            // selected row, and single selection keeps this to one row.
            if (aSelectedColumn == 8) {
                itsCheckedRow = aSelectedRow;
                itsCheckedColumn = aSelectedColumn;
                setSelected(isSelected);
            } else if ((row == itsCheckedRow) && (column == itsCheckedColumn)) {
                itsCheckedRow = row;
                itsCheckedColumn = column;
                setSelected(true);
            } else {
                setSelected(false);
            }
            return this;
        } // getTableCellRendererComponent method

        /**
         * <P>To set selected row.</P>
         *
         * @param theSelectedRow contains <code>int</code>
         */
        public void setSelectedRow(int theSelectedRow) {
            aSelectedRow = theSelectedRow;
        } // setSelectedRow method

        /**
         * <P>To set selected column.</P>
         *
         * @param theSelectedCol contains <code>int</code>
         */
        public void setSelectedColumn(int theSelectedCol) {
            aSelectedColumn = theSelectedCol;
        } // setSelectedColumn method

    } // class RadioButtonColumnRenderer
}
