package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.MetaboliteQuantitationProfileModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.HeaderUnitRenderer;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * <P>Panel showing the metabolite quantitation profile <code>JTable</code>
 * together with the sample name and the search metabolites button.</P>
 */
public class MetaboliteQuantitationProfilePanel extends JPanel {
    
    /**
     * <P>To display the profile data in the table.</P>
     */
    private JTable itsTable;
    
    /**
     * <P>To display the scroll pane for table.</P>
     */
    private JScrollPane itsScrollPane;
    
    /**
     * <P>To display the profiles data 
     * for the selected project</P>
     */
    private PDefaultTableModel itsTableModel;
    
    /**
     * <P>Holds the reference of the <code>TopFrame</code> class.</P>
     */
    private TopFrame itsTopFrame;
    
    /**
     * <P>To display the search metabolites button.</P>
     */
    private JButton itsSearchMetaboliteBtn;
    
    /**
     * <P>Variable for checking resizing count.</P>
     */
    private int itsResizeCount = 0;
    
    /**
     * <P>To hold the processed data parameter type.</P>
     */
    private int itsProcessedDataParamType = 0;
    
    /**
     * <P>To display the sample name</P>
     */
    private JLabel itsSampleNameLabel;

    /**
     * <P>Creates the panel for the given table model.</P>
     *
     */
    public MetaboliteQuantitationProfilePanel(PDefaultTableModel theTabelModel, TopFrame theTopFrame, int theProcessedDataParamType) {

        itsTable = new JTable(theTabelModel);
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
        itsProcessedDataParamType = theProcessedDataParamType;

        TableCellRenderer renderer = new CustomTableCellRenderer();

        try {
            // Adds the cell renderer to class type of Object.
            // So for all classes cell renderer is used.
            itsTable.setDefaultRenderer(Object.class, renderer);
            // With auto resize off, columns keep their widths and the horizontal scroll bar can
            // appear. resizingAction later switches this mode.
            itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        } catch (Exception e) {
            e.printStackTrace();
        }
		itsTable.getTableHeader().setReorderingAllowed(false);
        itsTable.setFont(new Font("Arial", Font.PLAIN, 12));

        itsScrollPane = new JScrollPane(itsTable);
        itsScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        // ComponentAdapter is a field initializer, so it has already run before this constructor
        // body and is not null here.
        itsScrollPane.addComponentListener(ComponentAdapter);

        // Only parameter type 6 gets the unit header renderer. The header tooltip listener below
        // tests the same value.
        if (itsProcessedDataParamType == 6) {
            setHeaderRenderer();
        }

        itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseMoved(MouseEvent theMouseEvent) {
                if (itsProcessedDataParamType == 6) {
                    Point aPoint = theMouseEvent.getPoint();
                    if (itsTable.columnAtPoint(aPoint) == 0) {
                        itsTable.getTableHeader().setToolTipText(null);
                    } else if (itsTable.columnAtPoint(aPoint) == 1) {
                        itsTable.getTableHeader().setToolTipText(MenuBundle.getValue("M_BY_Z"));
                    } else if (itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())) == -1) {
                        itsTable.getTableHeader().setToolTipText(null);
                    } else {
                        String aColumnName = itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())));

                        StringTokenizer aTokenizer = new StringTokenizer(aColumnName, ",");
                        // For type 6, every header after the first two must contain at least one
                        // comma. With no comma, the second nextToken throws
                        // NoSuchElementException. The part before the first comma becomes the
                        // first tooltip line, and the next part becomes the second.
                        String aToolTipText = "<HTML>" + aTokenizer.nextToken() + "<BR>" + aTokenizer.nextToken();

                        itsTable.getTableHeader().setToolTipText(aToolTipText);
                    }
                } else {
                    itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY()))));
                }
            } // mouseMoved
        }); // addMouseMotionListener

        itsSearchMetaboliteBtn = new JButton(itsTopFrame.getMetaboliteQuantitationSearchMetabolitesAction());
        itsSearchMetaboliteBtn.setMnemonic(KeyEvent.VK_S);
        itsSampleNameLabel = new JLabel("");

        setLayout(new BorderLayout());

        add(itsScrollPane, BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);
    } // Constructor MetaboliteQuantitationProfilePanel

    /**
     * <P> creates the button panel with search metabolite button.</P>
     *
     * @return JPanel button panel.
     */
    public JPanel createButtonPanel() {
        JPanel aSearchMetaboliteBtnPanel = new JPanel();
        aSearchMetaboliteBtnPanel.setLayout(new BoxLayout(aSearchMetaboliteBtnPanel, BoxLayout.X_AXIS));

        aSearchMetaboliteBtnPanel.add(Box.createHorizontalStrut(5));
        aSearchMetaboliteBtnPanel.add(itsSampleNameLabel);
        aSearchMetaboliteBtnPanel.add(Box.createHorizontalGlue());
        aSearchMetaboliteBtnPanel.add(itsSearchMetaboliteBtn);
        // This gives a right margin of 5 and keeps the bar at least 35 high.
        aSearchMetaboliteBtnPanel.add(Box.createRigidArea(new Dimension(5, 35)));
        return aSearchMetaboliteBtnPanel;
    } // createButtonPanel

    /**
     * <P>To get the profile panel.</P>
     *
     * @return the profile panel
     */
    public JPanel getMSProfilePanel() {
        return this;
    }

    /**
     * <P>To get the <code>JScrollPane</code> holding the table</P>
     *
     * @return  itsScrollPane containing the results table
     */
    public JScrollPane getIsotopicResultsScrollPane() {
        return itsScrollPane;
    }

    /**
     * <P>To set the unit header renderer and the header values for all columns.</P>
     */
    private void setHeaderRenderer() {

        HeaderUnitRenderer aRenderer = new HeaderUnitRenderer();

        Vector aColVector = itsTableModel.getColVector();

        for (int i = 0; i < itsTable.getModel().getColumnCount(); i++) {
            itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aRenderer);
            // aColVector must hold at least as many entries as the model has columns, or get(i)
            // throws.
            itsTable.getColumnModel().getColumn(i).setHeaderValue(aColVector.get(i));
        }
    }

    public void setModel(MetaboliteQuantitationProfileModel theModel) {
        itsTableModel = null;
        itsTableModel = theModel;
        // Replacing the model makes the table rebuild its columns. Header renderers and values
        // from setHeaderRenderer are not reapplied by this method.
        itsTable.setModel(theModel);
    }

    /**
     * <P>To get <code>JTable</code></P>
     *
     * @return  itsTable to return
     */
    public JTable getTable() {
        return itsTable;
    }
    
    /**
     * For customizing the table cell colors
     */
    public class CustomTableCellRenderer extends DefaultTableCellRenderer {

        /**
         * Default constructor
         */
        public CustomTableCellRenderer() {
            super();
        }

        /**
         * Cell renderer
         *
         */
        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

            Component cell = null;
            cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            cell.setForeground(Color.black);

            // The one renderer component is reused for every cell, so each branch sets the
            // background. Selection overrides the alternating row colours.
            if (isSelected) {
                cell.setForeground(Color.white);
                cell.setBackground(new Color(178, 180, 191)); // gray line
            } else if (row % 2 == 0) {
                cell.setBackground(new Color(255, 240, 250)); // pink background
            } else {
                cell.setBackground(new Color(234, 255, 255)); // Cyen background
            }
            return cell;
        } // getTableCellRendererComponent method
    }

    /**
     * <P>Lets the columns fill the table when it is narrower than the screen
     * width left beside the project tree panel.</P>
     */
    ComponentListenerAdapter ComponentAdapter = new ComponentListenerAdapter() {
        protected void resizingAction() {

            Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
            // For example, a 1920-px-wide screen with a 300-px tree panel gives a limit of 1620; a
            // 1200-px table then has its columns stretched to fill the viewport, and a wider table
            // keeps its own widths and scrolls.
            if (itsTable.getWidth() < aDim.getWidth() - (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getWidth())) {
                itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
            } else {
                itsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
            }
        }
    };

    /**
     * <P>Adapter created for the resizing actions to be done.</P>
     */
    private abstract class ComponentListenerAdapter implements ComponentListener {

        public void componentHidden(ComponentEvent e) {
            resizingAction();
        }

        public void componentMoved(ComponentEvent e) {
            resizingAction();
        }

        /**
         * This is the only event that is limited to the first time. itsResizeCount is never reset
         * here, so later resizes of the scroll pane do not re-run the check. Hidden, moved and
         * shown events always re-run it.
         */
        public void componentResized(ComponentEvent e) {
            // resizing is done only for the first resize event

            if (itsResizeCount == 0) {
                resizingAction();
                itsResizeCount++;
            }
        }

        public void componentShown(ComponentEvent e) {
            resizingAction();
        }

        protected abstract void resizingAction();
    }

    public void setSampleNameLabelText(String theSampleName) {
        itsSampleNameLabel.setText(theSampleName);
    }
} // end class MetaboliteQuantitationProfilePanel
