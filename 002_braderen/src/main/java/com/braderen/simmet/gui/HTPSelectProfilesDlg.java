/*
 * Lets the user tick profiles or peak lists in a table and, if wanted, limit the search with a
 * range dialog before a high throughput search runs. The outer dialog builds its table model from
 * the caller's row vector. Every check box change, whether made with the mouse, the space key or
 * the header check box, is copied into a TreeMap keyed by 1-based row number. The nested range
 * dialog collects the MS level, retention time, scan or compound number and precursor m/z limits.
 * On OK it validates and orders them and writes a new parameter object into the outer dialog's
 * field. Callers read the map and the parameters through the two getters after OK, and OK is
 * refused while the map is empty.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.HTPSelectProfilesSpecifyRangeParams;
import com.braderen.simmet.data.ParentProfileInfo;
import com.braderen.simmet.utility.ComponentTitledBorder;
import com.braderen.toolkit300.utility.FloatField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The search type changes the wording throughout: type 1 uses compound labels and a wider count
 * column, type 4 uses peak list labels and drops the scan number row from the range dialog, and
 * every other type uses the scan and profile wording.
 */
public class HTPSelectProfilesDlg extends PAbstractDlg {
	private TopFrame itsTopFrame = null;
	private JTable itsProfileTable = null;
	private PDefaultTableModel itsDefaultTableModel = null;
	private JButton itsSpecifyRangeButton = null;
	/**
	 * Caller-supplied rows handed straight to the table model; each row needs at least five cells
	 * with Booleans at index 3 (checked) and index 4 (parent flag), because the listeners cast
	 * those cells to Boolean.
	 */
	private Vector itsDataVector = null;
	/**
	 * Holds entries only for checked rows; each value carries either a parent name or a profile
	 * name, chosen by the hidden column 4, and never both.
	 */
	private Map itsSerialNoParentProfileInfoMap = null;// sr no is key stores in
														// map in sorted order
	private HTPSelectProfilesSpecifyRangeParams itsHTPSelectProfilesSpecifyRangeParams = null;
	private boolean isAgilentHTPSearch = false;
	private int itsHTPSearchType = 0;
	/**
	 * True means the next range dialog opens with its defaults. It turns false only after a range
	 * dialog returns 0, and the dialog after that is then refilled from the saved parameters.
	 */
	private boolean isSpecifyRangeButtonCLickedOnce = true;

	/**
	 * 
	 * @param theTopFrame
	 * @param theDataVector
	 * @param theHTPSearchType
	 */
	public HTPSelectProfilesDlg(TopFrame theTopFrame, Vector theDataVector,
			int theHTPSearchType) {
		super(theTopFrame, MenuBundle
				.getValue("HIGH_THROUGHPUT_METABOLITE_SEARCH"));
		itsTopFrame = theTopFrame;
		itsDataVector = theDataVector;
		itsHTPSearchType = theHTPSearchType;
		// search type 1 is the Agilent high throughput search
		if (theHTPSearchType == 1)
			isAgilentHTPSearch = true;

		// The search type fields must already be set here, because the column titles, the widths
		// and the range dialog labels are chosen from them in initializeComponents; setLayout then
		// places the components this call created, so the order of the two calls matters.
		initializeComponents();
		setLayout();

		pack();
	}

	protected void initializeComponents() {
		// Base setup runs first; itsOkBtn, itsCancelBtn and itsBtnListener used below are
		// inherited, not declared in this class.
		super.initializeComponents();

		// Five titles in model order: serial number, name, count, check box, parent flag. Every
		// hard-coded index 3 and 4 in this class depends on this order.
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("SERIAL_NO"));
		// search type 4 is the peak list search
		if (itsHTPSearchType == 4)
			aColumnVector.add(MenuBundle.getValue("PEAKLIST_NAME"));
		else
			aColumnVector.add(MenuBundle.getValue("PROFILE_NAME"));
		// Type 1 shows a compound count, every other type a scan count.
		if (isAgilentHTPSearch)
			aColumnVector.add(MenuBundle.getValue("NO_OF_COMPOUNDS"));
		else
			aColumnVector.add(MenuBundle.getValue("NO_OF_SCANS"));
		aColumnVector.add("");// check box column
		aColumnVector.add("");// hidden column that flags parent profiles

		itsDefaultTableModel = new PDefaultTableModel();
		itsDefaultTableModel.setDataVector(itsDataVector, aColumnVector);
		// Overrides renderer and editor lookup so that, when the column class is Object, the class
		// of the cell's own value decides; this is how a Boolean in column 3 gets drawn and edited
		// as a check box.
		itsProfileTable = new JTable(itsDefaultTableModel) {
			/**
			 * Returns appropriate renderer for the cell specified by this row
			 * and column.
			 * 
			 * @param theRow
			 * @param theColumn
			 */
			public TableCellRenderer getCellRenderer(int theRow, int theColumn) {
				TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
				TableCellRenderer aRenderer = aTableColumn.getCellRenderer();
				// Only used when the column has no cell renderer of its own; the header renderer
				// set on column 3 does not count as one.
				if (aRenderer == null) {
					Class aClass = getColumnClass(theColumn);
					if (aClass.equals(Object.class)) {
						// A null cell keeps Object as its class and so is drawn by the Object
						// renderer registered below.
						Object aObject = getValueAt(theRow, theColumn);
						if (aObject != null)
							aClass = getValueAt(theRow, theColumn).getClass();
					}

					// getDefaultRenderer walks up the superclass chain, so a class with no entry
					// of its own, such as String, ends at the striped Object renderer, while
					// Boolean gets JTable's check box renderer.
					aRenderer = getDefaultRenderer(aClass);
				}

				return aRenderer;
			}

			/**
			 * Returns appropriate editor for the cell specified by this row and
			 * column.
			 * 
			 * @param theRow
			 * @param theColumn
			 */
			public TableCellEditor getCellEditor(int theRow, int theColumn) {
				TableColumn aTableColumn = getColumnModel().getColumn(theColumn);
				TableCellEditor aEditor = aTableColumn.getCellEditor();
				Class aClass = getColumnClass(theColumn);
				if (aClass.equals(Object.class)) {
					Object aObject = getValueAt(theRow, theColumn);
					if (aObject != null)
						aClass = getValueAt(theRow, theColumn).getClass();
				}
				// The editor always comes from getDefaultEditor for the value's class, for example
				// JTable's Boolean check box editor for the cells of column 3.
				aEditor = getDefaultEditor(aClass);
				return aEditor;
			}
		};
		// A fixed column order keeps view indexes equal to model indexes, which the listeners rely
		// on when they read columns 1 and 3 through the table rather than the model.
		itsProfileTable.getTableHeader().setReorderingAllowed(false);
		itsDefaultTableModel.setColumnIdentifiers(aColumnVector);

		// set editable false for all columns except check box.
		int[] aEditingCols = { 3 };
		itsDefaultTableModel.setEditingColumns(aEditingCols);

		// add listener to check box header
		HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new HeaderCheckBoxItemListener();
		// Column 3's header shows a check box whose item listener checks or clears every row at
		// once.
		TableColumn aColumn = itsProfileTable.getColumnModel().getColumn(3);
		CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(
				aHeaderCheckBoxItemListener);
		aColumn.setHeaderRenderer(aCheckBoxHeader);
		// Registered for Object, so every cell whose lookup ends at Object gets the striped
		// colors.
		itsProfileTable.setDefaultRenderer(Object.class,
				new ProfileTableCellRenderer());

		// Removed from the view only: the parent flag stays in the model at index 4 and is read
		// through getModel(), while the visible columns keep indexes 0 to 3.
		itsProfileTable.removeColumn(itsProfileTable.getColumnModel().getColumn(
				4));
		// The check box and serial number columns are held to fixed narrow widths and column 2 to
		// a fixed width below, so column 1, which has no limit, takes the remaining width.
		itsProfileTable.getColumnModel().getColumn(3).setPreferredWidth(25);
		itsProfileTable.getColumnModel().getColumn(3).setMaxWidth(25);
		itsProfileTable.getColumnModel().getColumn(0).setPreferredWidth(40);
		itsProfileTable.getColumnModel().getColumn(0).setMaxWidth(40);

		if (isAgilentHTPSearch) {
			itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(95);
			itsProfileTable.getColumnModel().getColumn(2).setMaxWidth(95);
		} else {
			itsProfileTable.getColumnModel().getColumn(2).setPreferredWidth(75);
			itsProfileTable.getColumnModel().getColumn(2).setMaxWidth(75);
		}
		// Single selection makes getSelectedRow in the listeners point at the one row just clicked
		// or toggled.
		itsProfileTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		itsProfileTable.getTableHeader().addMouseMotionListener(
				new MouseMotionAdapter() {
					public void mouseMoved(MouseEvent theMouseEvent) {
						// Shows the title of the hovered column as a tooltip; the check box column
						// has an empty title, so over it the tooltip is cleared instead of showing
						// an empty tip.
						String aColumnName = itsProfileTable.getColumnName(itsProfileTable
								.getTableHeader().columnAtPoint(
										new Point(theMouseEvent.getX(),
												theMouseEvent.getY())));
						if (!aColumnName.equals(""))
							itsProfileTable.getTableHeader().setToolTipText(aColumnName);
						else
							itsProfileTable.getTableHeader().setToolTipText(null);
					}
				});

		// initialize map
		itsSerialNoParentProfileInfoMap = new TreeMap();
		// Handles clicks in the check box column: on release the listener reads column 3 and
		// copies that state into the map, adding an entry when it is true and removing the row's
		// key when it is false.
		itsProfileTable.addMouseListener(new MouseAdapter() {
			public void mouseReleased(MouseEvent theMouseEvent) {
				if (itsProfileTable.getSelectedColumn() == 3) {
					int aSelectedRowNumber = itsProfileTable.getSelectedRow();
					if (((Boolean) itsProfileTable.getValueAt(aSelectedRowNumber, 3))
							.booleanValue()) {
						// A fresh info object for each check; hidden column 4 decides whether the
						// row's name is stored as a parent name or as a profile name.
						ParentProfileInfo aParentProfileInfo = new ParentProfileInfo();
						if (((Boolean) itsProfileTable.getModel().getValueAt(
								aSelectedRowNumber, 4)).booleanValue()) // if it is
																		// parent
																		// profile
							aParentProfileInfo.setParentName(itsProfileTable
									.getValueAt(aSelectedRowNumber, 1)
									.toString());
						else
							aParentProfileInfo.setProfileName(itsProfileTable
									.getValueAt(aSelectedRowNumber, 1)
									.toString());
						// The key is the row index plus one, so row 0 is stored under 1; the
						// TreeMap keeps keys ascending, and checking a row again replaces its
						// entry.
						itsSerialNoParentProfileInfoMap.put(new Integer(
								aSelectedRowNumber + 1), aParentProfileInfo);
					} else
						itsSerialNoParentProfileInfoMap.remove(new Integer(
								aSelectedRowNumber + 1));
				}
			}
		});

		// Because the value read is the state before the toggle, the test is negated: false means
		// the row is about to be checked and is added, true means it is about to be cleared and
		// its key is removed.
		itsProfileTable.addKeyListener(new KeyAdapter() {
			/**
			 * Space toggles the check box, so the value read here is the state
			 * before the toggle.
			 */
			public void keyPressed(final KeyEvent theKeyEvent) {
				if (theKeyEvent.getKeyCode() == KeyEvent.VK_SPACE
						&& itsProfileTable.getSelectedColumn() == 3) {
					int aSelectedRowNumber = itsProfileTable.getSelectedRow();
					if (!((Boolean) itsProfileTable.getValueAt(aSelectedRowNumber, 3))
							.booleanValue()) {
						ParentProfileInfo aParentProfileInfo = new ParentProfileInfo();
						if (((Boolean) itsProfileTable.getModel().getValueAt(
								aSelectedRowNumber, 4)).booleanValue()) // if it is
																		// parent
																		// profile
							aParentProfileInfo.setParentName(itsProfileTable
									.getValueAt(aSelectedRowNumber, 1)
									.toString());
						else
							aParentProfileInfo.setProfileName(itsProfileTable
									.getValueAt(aSelectedRowNumber, 1)
									.toString());
						itsSerialNoParentProfileInfoMap.put(new Integer(
								aSelectedRowNumber + 1), aParentProfileInfo);
					} else
						itsSerialNoParentProfileInfoMap.remove(new Integer(
								aSelectedRowNumber + 1));
				}
			}
		});

		// The action command equals the button label, and actions compares against that same label
		// to recognize this button.
		itsSpecifyRangeButton = new JButton(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.setMnemonic(KeyEvent.VK_S);
		itsSpecifyRangeButton.setActionCommand(MenuBundle.getValue("SPECIFY_RANGE"));
		itsSpecifyRangeButton.addActionListener(itsBtnListener);
	}

	/**
	 * This method implements where all dialog components are set so as to get
	 * proper layout.
	 */
	protected void setLayout() {
		// profile table
		JScrollPane aProfileTableScrollPane = new JScrollPane(itsProfileTable);
		// Fixes the table viewport at 420 by 190 pixels; rows beyond that height scroll.
		aProfileTableScrollPane.setMaximumSize(new Dimension(420, 190));
		aProfileTableScrollPane.setMinimumSize(new Dimension(420, 190));
		aProfileTableScrollPane.setPreferredSize(new Dimension(420, 190));

		JPanel aProfileTablePanel = new JPanel();
		aProfileTablePanel.setLayout(new BoxLayout(aProfileTablePanel,
				BoxLayout.Y_AXIS));
		aProfileTablePanel.add(aProfileTableScrollPane);

		// set properties
		if (itsHTPSearchType == 4)
			aProfileTablePanel.setBorder(BorderFactory
					.createTitledBorder(MenuBundle.getValue("PEAK_LISTS")));
		else
			aProfileTablePanel.setBorder(BorderFactory
					.createTitledBorder(MenuBundle
							.getValue("MASS_SPECTROMETRIC_TITLE")));

		/**
		 * Creating OK Cancel button panel
		 */
		JPanel aOKCancelBtnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		// Gives OK the same size as Cancel so the two buttons match.
		itsOkBtn.setPreferredSize(itsCancelBtn.getPreferredSize());
		aOKCancelBtnPanel.add(itsOkBtn);
		aOKCancelBtnPanel.add(itsCancelBtn);

		// add specify range button beside the OK Cancel buttons
		JPanel aSpecifyRangePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSpecifyRangePanel.add(itsSpecifyRangeButton);
		JPanel aSpecifyRangeOKCancelBtnPanel = new JPanel();
		// One row of two equal cells: the range button on the left half, OK and Cancel on the
		// right half.
		aSpecifyRangeOKCancelBtnPanel.setLayout(new GridLayout(1, 2));
		aSpecifyRangeOKCancelBtnPanel.add(aSpecifyRangePanel);
		aSpecifyRangeOKCancelBtnPanel.add(aOKCancelBtnPanel);

		JPanel aMainDialogPanel = new JPanel();
		aMainDialogPanel.setLayout(new BoxLayout(aMainDialogPanel, BoxLayout.Y_AXIS));
		aMainDialogPanel.add(aProfileTablePanel);
		aMainDialogPanel.add(aSpecifyRangeOKCancelBtnPanel);
		add(aMainDialogPanel);
	}

	/**
	 * Action performed event
	 */
	protected void actions(ActionEvent theActionEvent) {
		// Commands are compared with bundle labels, so a button's action command must use the same
		// bundle value to be recognized.
		if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("SPECIFY_RANGE"))) {
			// The flag decides whether the new dialog starts from defaults (true) or is refilled
			// from the saved parameters (false).
			HTPSelectProfilesSpecifyRangeDlg aHTPSelectProfilesSpecifyRangeDlg = new HTPSelectProfilesSpecifyRangeDlg(
					itsTopFrame, isSpecifyRangeButtonCLickedOnce);
			// A result of 0, the value of JOptionPane.OK_OPTION that the nested dialog stores on a
			// valid OK, marks the parameters as worth restoring. Any other result, such as Cancel,
			// sets the flag back to true, while the parameters saved earlier stay in the field
			// untouched.
			if (aHTPSelectProfilesSpecifyRangeDlg.showDlg() == 0)
				isSpecifyRangeButtonCLickedOnce = false;
			else
				isSpecifyRangeButtonCLickedOnce = true;
		} else if (theActionEvent.getActionCommand().equals(
				MenuBundle.getValue("DIALOG_BUTTON_OK"))) {
			// OK is refused while no row is checked; the message wording depends on search type 4,
			// the dialog stays open and itsOption is not changed.
			if (itsSerialNoParentProfileInfoMap.size() == 0) {
				String aMessage = "";
				if (itsHTPSearchType == 4)
					aMessage = MSGBundle.getValue("SELECT_ONE_PEAKLIST");
				else
					aMessage = MSGBundle.getValue("SELECT_ONE_PROFILE");
				JOptionPane.showMessageDialog(itsTopFrame, aMessage,
						PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Reached only with at least one entry in the map.
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	/**
	 * get user selected profiles keyed by serial number
	 */
	public Map getSerialNoParentProfileInfoObjectMap() {
		// Returns the map field itself, the same instance the listeners keep updating, ordered by
		// 1-based row number.
		return itsSerialNoParentProfileInfoMap;
	}

	public HTPSelectProfilesSpecifyRangeParams getHTPSelectProfilesSpecifyRangeParams() {
		// Null when no range dialog was ever accepted.
		return itsHTPSelectProfilesSpecifyRangeParams;
	}

	/**
	 * This class implements the Customized Table Cell render class.
	 */
	private class ProfileTableCellRenderer extends DefaultTableCellRenderer
			implements TableCellRenderer {
		/**
		 * Returns the default table cell renderer.
		 * 
		 * @param table
		 *            the <code>JTable</code>.
		 * @param value
		 *            the value to assign to the cell at
		 *            <code>[row, column]</code>.
		 * @param isSelected
		 *            true if cell is selected.
		 * @param hasFocus
		 *            true if cell has focus.
		 * @param row
		 *            the row of the cell to render.
		 * @param column
		 *            the column of the cell to render.
		 * @return the default table cell renderer.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {

			Component aCell = null;
			aCell = super.getTableCellRendererComponent(table, value, isSelected,
					hasFocus, row, column);
			// DefaultTableCellRenderer reuses one component for every cell, so the colors are set
			// again on each call; otherwise a selected cell's white text would carry over to the
			// cells drawn after it.
			aCell.setForeground(Color.black);

			// Selected cells get white text on a grey-blue background; other rows alternate two
			// backgrounds by row parity, so rows 0 and 2 share one color and row 1 has the other.
			if (isSelected) {
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178, 180, 191));
			} else if (row % 2 == 0)
				aCell.setBackground(new Color(255, 240, 250));
			else
				aCell.setBackground(new Color(234, 255, 255));

			return (aCell);
		}
	}

	/**
	 * This class implements ItemListener for the check all / uncheck all
	 * checkbox in table header
	 */
	private class HeaderCheckBoxItemListener implements ItemListener {
		public void itemStateChanged(ItemEvent theItemEvent) {
			int aRowNo = 0;
			boolean isChecked = (theItemEvent.getStateChange() == ItemEvent.SELECTED) ? true
					: false;
			// Checked sets column 3 true in every row and rebuilds each row's map entry by the
			// same rule as the mouse listener; unchecked sets every row false and empties the map.
			if (isChecked) {
				ParentProfileInfo aParentProfileInfo = null;
				for (aRowNo = 0; aRowNo < itsProfileTable.getRowCount(); aRowNo++) {
					// Writes through the model; column 3 is neither moved nor removed, so its view
					// and model indexes are the same.
					itsDefaultTableModel.setValueAt(new Boolean(true), aRowNo, 3);
					aParentProfileInfo = new ParentProfileInfo();
					if (((Boolean) itsProfileTable.getModel().getValueAt(aRowNo, 4))
							.booleanValue()) // if it is parent profile
						aParentProfileInfo.setParentName(itsProfileTable
								.getValueAt(aRowNo, 1).toString());
					else
						aParentProfileInfo.setProfileName(itsProfileTable
								.getValueAt(aRowNo, 1).toString());
					// Keys follow the same row plus one rule, so a row that was already checked is
					// simply overwritten.
					itsSerialNoParentProfileInfoMap.put(new Integer(aRowNo + 1),
							aParentProfileInfo);
				}
			} else {
				for (aRowNo = 0; aRowNo < itsProfileTable.getRowCount(); aRowNo++)
					itsDefaultTableModel.setValueAt(new Boolean(false), aRowNo, 3);
				// Leaves the map empty, so OK is refused until some row is checked again.
				itsSerialNoParentProfileInfoMap.clear();
			}
		}
	}

	/**
	 * This class implements the dialog for specifying the range of data to
	 * search.
	 */
	private class HTPSelectProfilesSpecifyRangeDlg extends PAbstractDlg {
		/**
		 * Shadows the outer dialog's field and holds the frame passed to this constructor.
		 */
		private TopFrame itsTopFrame = null;
		private JRadioButton itsMSDataRadioButton;
		private JRadioButton itsMSMSDataRadioButton;
		private JRadioButton itsAllMSLevelRadioButton;
		private JRadioButton itsSearchonAvdSpectraRadioButton;
		private JRadioButton itsSpectraWithHighestTICScanRadioButton;
		private JRadioButton itsAveragedAndIndividualScanRadioButton;
		private JCheckBox itsIgnoreRTPrecursorMZCheckBox;
		private JCheckBox itsScanNoCheckBox;
		private JCheckBox itsRetentionTimeCheckBox;
		private JCheckBox itsPrecursorMByZCheckBox;
		private JCheckBox itsMSMSSearchOnSpecifiedDataCheckBox;
		private FloatField itsRetentionTimeFromFloatField;
		private FloatField itsRetentionTimeToFloatField;
		private FloatField itsPrecursorMByZFromFloatField;
		private FloatField itsPrecursorMByZToFloatField;
		private IntegerField itsScanNoFromIntegerField;
		private IntegerField itsScanNoToIntegerField;

		/**
		 * Preferred width and height, in pixels, of every range text field.
		 */
		private final int TXT_BOX_WIDTH = 70;
		private final int TXT_BOX_HEIGHT = 20;
		/**
		 * Passed to setMaximumAllowed on each of the four float fields.
		 */
		private final int RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED = 10;

		/**
		 * Hold the parsed range values, with the sign stripped and the ends ordered, which actions
		 * sets and setValues copies into the parameters; they keep their last values between OK
		 * attempts in the same dialog.
		 */
		private int itsScanNoFromValue = 0;
		private int itsScanNoToValue = 0;
		private float itsRetentionTimeFromValue = 0.0f;
		private float itsRetentionTimeToValue = 0.0f;
		private float itsPrecursorMByZFromValue = 0.0f;
		private float itsPrecursorMByZToValue = 0.0f;

		/**
		 * Container returned by the titled border of the MS/MS filter panel, which carries the
		 * MS/MS check box; the MS level listeners repaint it after changing that check box. It is
		 * null until setLayout runs.
		 */
		private JComponent itsContainer;

		/**
		 * 
		 * @param theTopFrame
		 * @param theisFirstTime
		 */
		public HTPSelectProfilesSpecifyRangeDlg(TopFrame theTopFrame,
				boolean theisFirstTime) {
			super(theTopFrame, MenuBundle
					.getValue("SPECIFY_RANGE"));
			itsTopFrame = theTopFrame;
			initializeComponents();
			setLayout();
			// Components are built and laid out before setParameter runs, because restoring check
			// box states fires item listeners that use fields created in initializeComponents.
			if (!theisFirstTime)
				setParameter();
			pack();
		}

		/*
		 * (non-Javadoc) This method initialize objects of all components
		 * 
		 */
		protected void initializeComponents() {
			super.initializeComponents();
			itsMSDataRadioButton = new JRadioButton(MenuBundle
					.getValue("MS_DATA"));
			itsMSDataRadioButton.setMnemonic(KeyEvent.VK_M);
			// The listeners below refer to components created further down this method; this works
			// because they fire only on user actions once construction is done.
			itsMSDataRadioButton.addActionListener(new ActionListener() {

				/**
				 * on clicking this radio button disables the MS/MS specific
				 * data controls
				 */
				public void actionPerformed(ActionEvent arg0) {

					// Choosing MS data only switches the MS/MS filter off: its check box is
					// cleared and disabled, and the three filter radios are disabled explicitly,
					// because setSelected on the check box fires no action event.
					if (itsMSDataRadioButton.isSelected()) {
						itsMSMSSearchOnSpecifiedDataCheckBox.setEnabled(false);
						itsMSMSSearchOnSpecifiedDataCheckBox.setSelected(false);
						itsAveragedAndIndividualScanRadioButton.setEnabled(false);
						itsSpectraWithHighestTICScanRadioButton.setEnabled(false);
						itsSearchonAvdSpectraRadioButton.setEnabled(false);
						if (itsContainer != null)
							itsContainer.repaint();

					}
				}
			});

			itsMSMSDataRadioButton = new JRadioButton(MenuBundle
					.getValue("MSMS_DATA"));
			itsMSMSDataRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {
					if (itsMSMSDataRadioButton.isSelected()) {
						// Choosing MS/MS data or all levels switches the MS/MS filter back on,
						// reselecting its check box and enabling the three radios whatever their
						// state was before.
						itsMSMSSearchOnSpecifiedDataCheckBox.setSelected(true);
						itsMSMSSearchOnSpecifiedDataCheckBox.setEnabled(true);
						itsAveragedAndIndividualScanRadioButton.setEnabled(true);
						itsSpectraWithHighestTICScanRadioButton.setEnabled(true);
						itsSearchonAvdSpectraRadioButton.setEnabled(true);
						if (itsContainer != null)
							itsContainer.repaint();
					}

				}
			});
			itsMSMSDataRadioButton.setMnemonic(KeyEvent.VK_D);

			itsAllMSLevelRadioButton = new JRadioButton(MenuBundle
					.getValue("ALL_MS_LEVELS_LBL"));
			itsAllMSLevelRadioButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent arg0) {
					if (itsAllMSLevelRadioButton.isSelected()) {
						itsMSMSSearchOnSpecifiedDataCheckBox.setSelected(true);
						itsMSMSSearchOnSpecifiedDataCheckBox.setEnabled(true);
						itsAveragedAndIndividualScanRadioButton.setEnabled(true);
						itsSpectraWithHighestTICScanRadioButton.setEnabled(true);
						itsSearchonAvdSpectraRadioButton.setEnabled(true);
						if (itsContainer != null)
							itsContainer.repaint();
					}

				}
			});
			itsAllMSLevelRadioButton.setMnemonic(KeyEvent.VK_A);
			// All levels is the default; setSelected fires no action event, so the MS/MS controls
			// keep their initial enabled state.
			itsAllMSLevelRadioButton.setSelected(true);

			ButtonGroup aButtonGroup = new ButtonGroup();
			aButtonGroup.add(itsMSDataRadioButton);
			aButtonGroup.add(itsMSMSDataRadioButton);
			aButtonGroup.add(itsAllMSLevelRadioButton);

			itsRetentionTimeCheckBox = new JCheckBox(MenuBundle
					.getValue("RETENTION_TIME")
					+ ":");
			itsRetentionTimeCheckBox.setMnemonic(KeyEvent.VK_E);

			itsRetentionTimeCheckBox.addItemListener(new ItemListener() {
				/**
				 * Checking if retention time check box is checked.
				 */
				public void itemStateChanged(ItemEvent theItemEvent) {
					// Checking enables both fields, moves focus to the from field and enables the
					// ignore check box. Unchecking disables and empties both fields, and disables
					// and clears the ignore check box only when precursor m/z is also unchecked,
					// since that box stays in use while either range is active.
					if (((JCheckBox) (theItemEvent.getSource())).isSelected()) {
						itsRetentionTimeFromFloatField.setEnabled(true);
						itsRetentionTimeFromFloatField.grabFocus();
						itsRetentionTimeToFloatField.setEnabled(true);
						itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
					} else {
						itsRetentionTimeFromFloatField.setEnabled(false);
						itsRetentionTimeFromFloatField.setText("");
						itsRetentionTimeToFloatField.setEnabled(false);
						itsRetentionTimeToFloatField.setText("");
						if (!itsPrecursorMByZCheckBox.isSelected()) {
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
							itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
						}
					}
				}
			});

			// Type 1 labels this range as a compound id range; the same fields and values are used
			// either way.
			if (isAgilentHTPSearch) {
				itsScanNoCheckBox = new JCheckBox(MenuBundle
						.getValue("COMPOUND_ID_LBL")
						+ ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_U);
			} else {
				itsScanNoCheckBox = new JCheckBox(MenuBundle
						.getValue("LOAD_SCAN_TABLE_SNO")
						+ ":");
				itsScanNoCheckBox.setMnemonic(KeyEvent.VK_S);
			}
			itsScanNoCheckBox.addItemListener(new ItemListener() {
				/**
				 * Checking if scan number check box is checked.
				 */
				public void itemStateChanged(ItemEvent theItemEvent) {
					// Follows the same enable, focus and clear pattern as retention time but
					// leaves the ignore check box alone.
					if (((JCheckBox) (theItemEvent.getSource())).isSelected()) {
						itsScanNoFromIntegerField.setEnabled(true);
						itsScanNoFromIntegerField.grabFocus();
						itsScanNoToIntegerField.setEnabled(true);
					} else {
						itsScanNoFromIntegerField.setEnabled(false);
						itsScanNoFromIntegerField.setText("");
						itsScanNoToIntegerField.setEnabled(false);
						itsScanNoToIntegerField.setText("");
					}
				}
			});

			itsPrecursorMByZCheckBox = new JCheckBox(MenuBundle
					.getValue("LOAD_SCAN_TABLE_P_MZ")
					+ ":");
			itsPrecursorMByZCheckBox.setMnemonic(KeyEvent.VK_P);
			itsPrecursorMByZCheckBox.addItemListener(new ItemListener() {
				/**
				 * Checking if precursor m/z check box is checked.
				 */
				public void itemStateChanged(ItemEvent theItemEvent) {
					if (((JCheckBox) (theItemEvent.getSource())).isSelected()) {
						itsPrecursorMByZFromFloatField.setEnabled(true);
						itsPrecursorMByZFromFloatField.grabFocus();
						itsPrecursorMByZToFloatField.setEnabled(true);
						itsIgnoreRTPrecursorMZCheckBox.setEnabled(true);
					} else {
						itsPrecursorMByZFromFloatField.setEnabled(false);
						itsPrecursorMByZFromFloatField.setText("");
						itsPrecursorMByZToFloatField.setEnabled(false);
						itsPrecursorMByZToFloatField.setText("");
						// Mirrors the retention time listener: the ignore check box is turned off
						// only once neither range is checked.
						if (!itsRetentionTimeCheckBox.isSelected()) {
							itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
							itsIgnoreRTPrecursorMZCheckBox.setSelected(false);
						}
					}
				}
			});

			if (isAgilentHTPSearch)
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(
						MenuBundle
								.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_COMPOUND_CHECK_BOX_LBL"));
			else
				itsIgnoreRTPrecursorMZCheckBox = new JCheckBox(
						MenuBundle
								.getValue("RETENTION_TIME_OR_PRECURSOR_MZ_NOT_AVAILABLE_FOR_SCAN_CHECK_BOX_LBL"));
			itsIgnoreRTPrecursorMZCheckBox.setMnemonic(KeyEvent.VK_G);
			// Starts disabled because neither retention time nor precursor m/z starts checked; the
			// two item listeners above enable it.
			itsIgnoreRTPrecursorMZCheckBox.setEnabled(false);
			try {
				// Every range field starts disabled until its check box is ticked; an exception
				// while creating these fields is printed and construction goes on.
				itsScanNoFromIntegerField = new IntegerField(0, 99999, false);
				itsScanNoFromIntegerField.setPreferredSize(new Dimension(
						TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
				itsScanNoFromIntegerField.setEnabled(false);
				itsScanNoToIntegerField = new IntegerField(0, 99999, false);
				itsScanNoToIntegerField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,
						TXT_BOX_HEIGHT));
				itsScanNoToIntegerField.setEnabled(false);

				itsRetentionTimeFromFloatField = new FloatField();
				itsRetentionTimeFromFloatField
						.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
				itsRetentionTimeFromFloatField.setPreferredSize(new Dimension(
						TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
				itsRetentionTimeFromFloatField.setEnabled(false);
				itsRetentionTimeToFloatField = new FloatField();
				itsRetentionTimeToFloatField
						.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
				itsRetentionTimeToFloatField.setPreferredSize(new Dimension(
						TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
				itsRetentionTimeToFloatField.setEnabled(false);

				itsPrecursorMByZFromFloatField = new FloatField();
				itsPrecursorMByZFromFloatField
						.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZFromFloatField.setPreferredSize(new Dimension(
						TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
				itsPrecursorMByZFromFloatField.setEnabled(false);
				itsPrecursorMByZToFloatField = new FloatField();
				itsPrecursorMByZToFloatField
						.setMaximumAllowed(RETENTION_PRECURSOR_INTENSITY_MAX_DIGITS_ALLOWED);
				itsPrecursorMByZToFloatField.setPreferredSize(new Dimension(
						TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
				itsPrecursorMByZToFloatField.setEnabled(false);
			} catch (Exception theException) {
				theException.printStackTrace();
			}

			// Starts checked, and the filter radios start enabled to match.
			itsMSMSSearchOnSpecifiedDataCheckBox = new JCheckBox(MenuBundle
					.getValue("MSMS_SEARCH_ON_SPCIFIC_DATA"), true);
			itsMSMSSearchOnSpecifiedDataCheckBox.setMnemonic(KeyEvent.VK_S);
			itsMSMSSearchOnSpecifiedDataCheckBox.setFocusPainted(false);
			// Because this is an action listener, it reacts only to user clicks; code that calls
			// setSelected on this box has to set the radios' enabled state itself, as the MS level
			// listeners and setParameter do.
			itsMSMSSearchOnSpecifiedDataCheckBox.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					if (itsMSMSSearchOnSpecifiedDataCheckBox.isSelected()) {
						itsAveragedAndIndividualScanRadioButton.setEnabled(true);
						itsSpectraWithHighestTICScanRadioButton.setEnabled(true);
						itsSearchonAvdSpectraRadioButton.setEnabled(true);
					} else {
						itsAveragedAndIndividualScanRadioButton.setEnabled(false);
						itsSpectraWithHighestTICScanRadioButton.setEnabled(false);
						itsSearchonAvdSpectraRadioButton.setEnabled(false);
					}

				}

			});

			itsSearchonAvdSpectraRadioButton = new JRadioButton(MenuBundle
					.getValue("SEARCH_ONLY_ON_AVGD_SPECTRA"));
			itsSearchonAvdSpectraRadioButton.setMnemonic(KeyEvent.VK_T);
			itsSpectraWithHighestTICScanRadioButton = new JRadioButton(MenuBundle
					.getValue("SEARCH_ONLY_ON_AVGD_SPECTRA_HIGHEST_TIC"),
					true);
			itsSpectraWithHighestTICScanRadioButton.setMnemonic(KeyEvent.VK_H);
			itsAveragedAndIndividualScanRadioButton = new JRadioButton(MenuBundle
					.getValue("SEARCH_ONLY_ON_BOTH_AVGD_INDIVIDUAL_SCANS"));
			itsAveragedAndIndividualScanRadioButton.setMnemonic(KeyEvent.VK_I);

			// The variable is reused; the first group keeps its three MS level radios.
			aButtonGroup = new ButtonGroup();

			aButtonGroup.add(itsSearchonAvdSpectraRadioButton);
			aButtonGroup.add(itsSpectraWithHighestTICScanRadioButton);
			aButtonGroup.add(itsAveragedAndIndividualScanRadioButton);
		}

		/*
		 * (non-Javadoc) This method sets layout of all components on panel
		 * 
		 * 
		 */
		protected void setLayout() {
			JPanel aMSLevelRadioButtonPanel = new JPanel(new GridLayout(1, 3));
			if (isAgilentHTPSearch)
				aMSLevelRadioButtonPanel.setBorder(BorderFactory
						.createTitledBorder(MenuBundle
								.getValue("SELECT_COMPOUNDS_FROM_LBL")));
			else
				aMSLevelRadioButtonPanel.setBorder(BorderFactory
						.createTitledBorder(MenuBundle
								.getValue("SELECT_SCANS_FROM_LBL")));
			aMSLevelRadioButtonPanel.add(itsMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsMSMSDataRadioButton);
			aMSLevelRadioButtonPanel.add(itsAllMSLevelRadioButton);

			JPanel aRetentionTimeFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aRetentionTimeFloatFieldsPanel.add(itsRetentionTimeFromFloatField);
			aRetentionTimeFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aRetentionTimeFloatFieldsPanel.add(itsRetentionTimeToFloatField);

			JPanel aSNoIntegerFieldsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aSNoIntegerFieldsPanel.add(itsScanNoFromIntegerField);
			aSNoIntegerFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aSNoIntegerFieldsPanel.add(itsScanNoToIntegerField);

			JPanel aPrecursorMByZFloatFieldsPanel = new JPanel(new FlowLayout(
					FlowLayout.LEFT));
			aPrecursorMByZFloatFieldsPanel.add(itsPrecursorMByZFromFloatField);
			aPrecursorMByZFloatFieldsPanel.add(new JLabel(MenuBundle
					.getValue("TO_LBL")));
			aPrecursorMByZFloatFieldsPanel.add(itsPrecursorMByZToFloatField);

			// peak list searches have no scan number row
			JPanel aRTimeSNoPreMByZPanel;
			// Type 4 has no scan number row, so the grid shrinks from three rows to two and the
			// scan check box and its fields are never added, although they are still created.
			if (itsHTPSearchType != 4)
				aRTimeSNoPreMByZPanel = new JPanel(new GridLayout(3, 2));
			else
				aRTimeSNoPreMByZPanel = new JPanel(new GridLayout(2, 2));
			aRTimeSNoPreMByZPanel.add(itsRetentionTimeCheckBox);
			aRTimeSNoPreMByZPanel.add(aRetentionTimeFloatFieldsPanel);
			if (itsHTPSearchType != 4) {
				aRTimeSNoPreMByZPanel.add(itsScanNoCheckBox);
				aRTimeSNoPreMByZPanel.add(aSNoIntegerFieldsPanel);
			}
			aRTimeSNoPreMByZPanel.add(itsPrecursorMByZCheckBox);
			aRTimeSNoPreMByZPanel.add(aPrecursorMByZFloatFieldsPanel);

			// panel for ignore precursor m/z and retention time check box
			JPanel aIgnoreRTPrecursorMZChkBxPanel = new JPanel(new BorderLayout());
			aIgnoreRTPrecursorMZChkBxPanel.add(itsIgnoreRTPrecursorMZCheckBox,
					BorderLayout.WEST);

			JPanel aCheckScanPanel = new JPanel();
			aCheckScanPanel.setLayout(new BoxLayout(aCheckScanPanel, BoxLayout.Y_AXIS));
			if (isAgilentHTPSearch)
				aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
						.getValue("CHECK_COMPOUNDS_LBL")));
			else
				aCheckScanPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
						.getValue("CHECK_SCANS_LBL")));

			aCheckScanPanel.add(aRTimeSNoPreMByZPanel);
			aCheckScanPanel.add(aIgnoreRTPrecursorMZChkBxPanel);

			JPanel aMSMSSearchDataonSpecificPanel = new JPanel();

			// The MS/MS check box serves as the panel's border title, and getContainer supplies
			// the component that the radio listeners repaint.
			ComponentTitledBorder reg = new ComponentTitledBorder(
					itsMSMSSearchOnSpecifiedDataCheckBox, aMSMSSearchDataonSpecificPanel,
					BorderFactory.createEtchedBorder());
			itsContainer = reg.getContainer();

			aMSMSSearchDataonSpecificPanel.setBorder(reg);
			// Four grid rows hold the three radios, leaving the bottom row empty.
			aMSMSSearchDataonSpecificPanel.setLayout(new GridLayout(4, 1));
			aMSMSSearchDataonSpecificPanel.add(itsSearchonAvdSpectraRadioButton);
			aMSMSSearchDataonSpecificPanel.add(itsSpectraWithHighestTICScanRadioButton);
			aMSMSSearchDataonSpecificPanel.add(itsAveragedAndIndividualScanRadioButton);

			JPanel aSpecifyRangePanel = new JPanel();
			aSpecifyRangePanel.setLayout(new BoxLayout(aSpecifyRangePanel,
					BoxLayout.Y_AXIS));
			aSpecifyRangePanel.add(aMSLevelRadioButtonPanel);
			aSpecifyRangePanel.add(aCheckScanPanel);

			// Add ok cancel buttons
			JPanel aOKButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aOKButtonPanel.add(itsOkBtn);
			aOKButtonPanel.add(itsCancelBtn);

			JPanel aMainPanel = new JPanel();
			aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));
			aMainPanel.add(aSpecifyRangePanel);
			aMainPanel.add(aMSMSSearchDataonSpecificPanel);
			aMainPanel.add(aOKButtonPanel);
			add(aMainPanel);
		}

		/**
		 * This method handles the action event generated by the ok button
		 * 
		 */
		protected void actions(ActionEvent theEvent) {
			// Only OK is handled. Each checked range is validated in the order retention time,
			// scan number, precursor m/z; the first problem shows a message, focuses the field and
			// returns with the dialog still open.
			if (theEvent.getActionCommand().equals(
					MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

				try {
					String aValue = "";
					if (itsRetentionTimeCheckBox.isSelected()) {
						aValue = itsRetentionTimeFromFloatField.getText().trim();
						// Rejects empty text and bare sign or point fragments that
						// Float.parseFloat cannot parse, so an entry such as "-." gets a message
						// here instead of falling into the catch below.
						if (aValue.length() == 0 || aValue.equals(".")
								|| aValue.equals("+") || aValue.equals("-")
								|| aValue.equals("-.") || aValue.equals("+.")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_RETENTION_TIME_MSG"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeFromFloatField.grabFocus();
							return;
						}
						aValue = itsRetentionTimeToFloatField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")
								|| aValue.equals("+") || aValue.equals("-")
								|| aValue.equals("-.") || aValue.equals("+.")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_RETENTION_TIME_MSG"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsRetentionTimeToFloatField.grabFocus();
							return;
						}
						// Math.abs drops a minus sign, so a from of "-7" and a to of "2" become 7
						// and 2 before they are ordered.
						itsRetentionTimeFromValue = Math.abs(Float
								.parseFloat(itsRetentionTimeFromFloatField.getText()
										.trim()));
						itsRetentionTimeToValue = Math.abs(Float
								.parseFloat(itsRetentionTimeToFloatField.getText()
										.trim()));

						// swap so that from is not greater than to
						if (itsRetentionTimeFromValue > itsRetentionTimeToValue) {
							// Swaps without a temporary: from 7 and to 2 give from 5, then to 7,
							// then from 7 - 5 = 2, which ends as the range 2 to 7.
							itsRetentionTimeFromValue -= itsRetentionTimeToValue;
							itsRetentionTimeToValue += itsRetentionTimeFromValue;
							itsRetentionTimeFromValue = itsRetentionTimeToValue
									- itsRetentionTimeFromValue;
						}
					}
					if (itsScanNoCheckBox.isSelected()) {
						String aErrMsg;
						if (isAgilentHTPSearch)
							aErrMsg = MSGBundle.getValue("ENTER_COMPOUND_ID_MSG");
						else
							aErrMsg = MSGBundle.getValue("ENTER_SCAN_NO_MSG");
						// Only emptiness is checked before parseInt; a parse failure falls into
						// the catch below and leaves the dialog open.
						if (itsScanNoFromIntegerField.getText().trim().length() == 0) {
							JOptionPane.showMessageDialog(itsTopFrame, aErrMsg,
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsScanNoFromIntegerField.grabFocus();
							return;
						}
						if (itsScanNoToIntegerField.getText().trim().length() == 0) {
							JOptionPane.showMessageDialog(itsTopFrame, aErrMsg,
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsScanNoToIntegerField.grabFocus();
							return;
						}
						itsScanNoFromValue = Integer.parseInt(itsScanNoFromIntegerField
								.getText());
						itsScanNoToValue = Integer.parseInt(itsScanNoToIntegerField
								.getText());
						// The same swap on integers: from 10 and to 4 give 6, then 10, then 10 - 6
						// = 4.
						if (itsScanNoFromValue > itsScanNoToValue) {
							itsScanNoFromValue -= itsScanNoToValue;
							itsScanNoToValue += itsScanNoFromValue;
							itsScanNoFromValue = itsScanNoToValue - itsScanNoFromValue;
						}
					}
					if (itsPrecursorMByZCheckBox.isSelected()) {
						aValue = itsPrecursorMByZFromFloatField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")
								|| aValue.equals("+") || aValue.equals("-")
								|| aValue.equals("-.") || aValue.equals("+.")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZFromFloatField.grabFocus();
							return;
						}
						aValue = itsPrecursorMByZToFloatField.getText().trim();
						if (aValue.length() == 0 || aValue.equals(".")
								|| aValue.equals("+") || aValue.equals("-")
								|| aValue.equals("-.") || aValue.equals("+.")) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("ENTER_PRECURSOR_MZ_MSG"),
									PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
							itsPrecursorMByZToFloatField.grabFocus();
							return;
						}
						// Precursor m/z gets the same sign stripping and ordering as retention
						// time.
						itsPrecursorMByZFromValue = Math.abs(Float
								.parseFloat(itsPrecursorMByZFromFloatField.getText()
										.trim()));
						itsPrecursorMByZToValue = Math.abs(Float
								.parseFloat(itsPrecursorMByZToFloatField.getText().trim()));
						if (itsPrecursorMByZFromValue > itsPrecursorMByZToValue) {
							itsPrecursorMByZFromValue -= itsPrecursorMByZToValue;
							itsPrecursorMByZToValue += itsPrecursorMByZFromValue;
							itsPrecursorMByZFromValue = itsPrecursorMByZToValue
									- itsPrecursorMByZFromValue;
						}
					}
					// setValues always returns true, so a valid OK stores the new parameters in
					// the outer dialog, sets OK_OPTION and closes.
					if (setValues()) {
						itsOption = JOptionPane.OK_OPTION;
						dispose();
					}
				} catch (Exception theException) {
					// Any exception, such as a parse failure, is only printed; itsOption stays as
					// it was and the dialog remains open.
					theException.printStackTrace();
				}
			}
		}

		/**
		 * Restores the components from the previously saved range parameters.
		 * 
		 */
		private void setParameter() {
			// MS level 1 is MS data only, 2 is MS/MS data only
			if (itsHTPSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded() == 1) {
				// setSelected on a radio fires no action event, so each branch repeats by hand
				// what that radio's listener does to the MS/MS controls; level 1 turns the filter
				// off.
				itsMSDataRadioButton.setSelected(true);
				itsMSMSSearchOnSpecifiedDataCheckBox.setEnabled(false);
				itsMSMSSearchOnSpecifiedDataCheckBox.setSelected(false);
				itsAveragedAndIndividualScanRadioButton.setEnabled(false);
				itsSpectraWithHighestTICScanRadioButton.setEnabled(false);
				itsSearchonAvdSpectraRadioButton.setEnabled(false);
			} else if (itsHTPSelectProfilesSpecifyRangeParams.getMSLevelToBeLoaded() == 2) {
				// Level 2 leaves the MS/MS check box's selection alone; it is restored further
				// down from the saved flag.
				itsMSMSDataRadioButton.setSelected(true);
				itsMSMSSearchOnSpecifiedDataCheckBox.setEnabled(true);
				itsAveragedAndIndividualScanRadioButton.setEnabled(true);
				itsSpectraWithHighestTICScanRadioButton.setEnabled(true);
				itsSearchonAvdSpectraRadioButton.setEnabled(true);
			} else {
				// Any level other than 1 or 2, including the 3 that setValues writes for all
				// levels, selects all levels.
				itsAllMSLevelRadioButton.setSelected(true);
				itsMSMSSearchOnSpecifiedDataCheckBox.setEnabled(true);
				itsAveragedAndIndividualScanRadioButton.setEnabled(true);
				itsSpectraWithHighestTICScanRadioButton.setEnabled(true);
				itsSearchonAvdSpectraRadioButton.setEnabled(true);
			}
			try {
				// Unlike the radios, setSelected on a check box fires its item listener, so
				// selecting retention time here enables its fields before setValue fills them.
				itsRetentionTimeCheckBox
						.setSelected(itsHTPSelectProfilesSpecifyRangeParams
								.getIsRetentionTime());

				if (itsHTPSelectProfilesSpecifyRangeParams.getIsRetentionTime()) {
					itsRetentionTimeFromFloatField
							.setValue(itsHTPSelectProfilesSpecifyRangeParams
									.getRetentionTimeFromValue());
					itsRetentionTimeToFloatField
							.setValue(itsHTPSelectProfilesSpecifyRangeParams
									.getRetentionTimeToValue());
				}
				// Same sequence for the scan or compound range: the item listener enables the
				// fields, then the values are filled.
				itsScanNoCheckBox.setSelected(itsHTPSelectProfilesSpecifyRangeParams
						.getIsScanNo());
				if (itsHTPSelectProfilesSpecifyRangeParams.getIsScanNo()) {
					itsScanNoFromIntegerField
							.setValue(itsHTPSelectProfilesSpecifyRangeParams
									.getScanNoFromValue());
					itsScanNoToIntegerField
							.setValue(itsHTPSelectProfilesSpecifyRangeParams
									.getScanNoToValue());
				}

				itsPrecursorMByZCheckBox
						.setSelected(itsHTPSelectProfilesSpecifyRangeParams
								.getIsPrecursorMByZ());
				if (itsHTPSelectProfilesSpecifyRangeParams.getIsPrecursorMByZ()) {
					itsPrecursorMByZFromFloatField
							.setValue(itsHTPSelectProfilesSpecifyRangeParams
									.getPrecursorMByZFromValue());
					itsPrecursorMByZToFloatField
							.setValue(itsHTPSelectProfilesSpecifyRangeParams
									.getPrecursorMByZToValue());
				}

				// The ignore box's enabled state comes from the retention time and precursor
				// listeners fired above; only its selection is restored here.
				itsIgnoreRTPrecursorMZCheckBox
						.setSelected(itsHTPSelectProfilesSpecifyRangeParams
								.getIsIgnoreRTPrecusorMByZ());

				itsMSMSSearchOnSpecifiedDataCheckBox
						.setSelected(itsHTPSelectProfilesSpecifyRangeParams
								.isMSMSSearchSpecifiedDataSelected());

				if (itsHTPSelectProfilesSpecifyRangeParams
						.isMSMSSearchSpecifiedDataSelected()) {
					// The filter type is stored as a bundle label, so it matches only against the
					// labels setValues wrote. Anything other than the averaged or highest TIC
					// label, including the both-scans label, selects the third radio.
					if (itsHTPSelectProfilesSpecifyRangeParams
							.getMSMSSearchOnSpecfiedDataFilterType().equals(
									MenuBundle.getValue("AVGD_SPECTRA")))
						itsSearchonAvdSpectraRadioButton.setSelected(true);
					else if (itsHTPSelectProfilesSpecifyRangeParams
							.getMSMSSearchOnSpecfiedDataFilterType().equals(
									MenuBundle.getValue("HIGHEST_TIC")))
						itsSpectraWithHighestTICScanRadioButton.setSelected(true);
					else
						itsAveragedAndIndividualScanRadioButton.setSelected(true);

					// The enabled state is set here explicitly, because selecting the check box
					// above fires no action event.
					itsSearchonAvdSpectraRadioButton.setEnabled(true);
					itsSpectraWithHighestTICScanRadioButton.setEnabled(true);
					itsAveragedAndIndividualScanRadioButton.setEnabled(true);
				} else {
					itsSearchonAvdSpectraRadioButton.setEnabled(false);
					itsSpectraWithHighestTICScanRadioButton.setEnabled(false);
					itsAveragedAndIndividualScanRadioButton.setEnabled(false);
				}
			} catch (Exception theException) {
				theException.printStackTrace();
			}
		}

		/**
		 * Stores the dialog's values into new range parameters of the outer
		 * dialog.
		 */
		private boolean setValues() {
			// A new object on every call, replacing whatever the outer dialog held; values for
			// ranges whose boxes are unchecked are never set on it.
			itsHTPSelectProfilesSpecifyRangeParams = new HTPSelectProfilesSpecifyRangeParams();

			// MS level 1 is MS data only, 2 is MS/MS data only, 3 is all levels
			if (itsMSDataRadioButton.isSelected())
				itsHTPSelectProfilesSpecifyRangeParams
						.setMSLevelToBeLoaded(1);
			else if (itsMSMSDataRadioButton.isSelected())
				itsHTPSelectProfilesSpecifyRangeParams
						.setMSLevelToBeLoaded(2);
			else
				itsHTPSelectProfilesSpecifyRangeParams
						.setMSLevelToBeLoaded(3);

			// Each range is written as a flag plus, only when checked, the ordered values that
			// actions has just computed.
			itsHTPSelectProfilesSpecifyRangeParams
					.setIsRetentionTime(itsRetentionTimeCheckBox.isSelected());
			if (itsRetentionTimeCheckBox.isSelected()) {
				itsHTPSelectProfilesSpecifyRangeParams
						.setRetentionTimeFromValue(itsRetentionTimeFromValue);
				itsHTPSelectProfilesSpecifyRangeParams
						.setRetentionTimeToValue(itsRetentionTimeToValue);
			}
			itsHTPSelectProfilesSpecifyRangeParams.setIsScanNo(itsScanNoCheckBox
					.isSelected());
			if (itsScanNoCheckBox.isSelected()) {
				itsHTPSelectProfilesSpecifyRangeParams.setScanNoFromValue(itsScanNoFromValue);
				itsHTPSelectProfilesSpecifyRangeParams.setScanNoToValue(itsScanNoToValue);
			}
			itsHTPSelectProfilesSpecifyRangeParams
					.setIsPrecursorMByZ(itsPrecursorMByZCheckBox.isSelected());
			if (itsPrecursorMByZCheckBox.isSelected()) {
				itsHTPSelectProfilesSpecifyRangeParams
						.setPrecursorMByZFromValue(itsPrecursorMByZFromValue);
				itsHTPSelectProfilesSpecifyRangeParams
						.setPrecursorMByZToValue(itsPrecursorMByZToValue);
			}
			itsHTPSelectProfilesSpecifyRangeParams
					.setIsIgnoreRTPrecusorMByZ(itsIgnoreRTPrecursorMZCheckBox
							.isSelected());

			itsHTPSelectProfilesSpecifyRangeParams
					.setIsMSMSSearchSpecifiedDataSelected(itsMSMSSearchOnSpecifiedDataCheckBox
							.isSelected());
			// The filter type is written only while the MS/MS filter box is checked, as one of
			// three bundle labels that setParameter compares against.
			if (itsMSMSSearchOnSpecifiedDataCheckBox.isSelected()) {
				if (itsSearchonAvdSpectraRadioButton.isSelected()) {
					itsHTPSelectProfilesSpecifyRangeParams
							.setMSMSSearchOnSpecfiedDataFilterType(MenuBundle
									.getValue("AVGD_SPECTRA"));
				} else if (itsSpectraWithHighestTICScanRadioButton.isSelected()) {
					itsHTPSelectProfilesSpecifyRangeParams
							.setMSMSSearchOnSpecfiedDataFilterType(MenuBundle
									.getValue("HIGHEST_TIC"));
				} else {
					itsHTPSelectProfilesSpecifyRangeParams
							.setMSMSSearchOnSpecfiedDataFilterType(MenuBundle
									.getValue("BOTH_AVERAGE_INDIVIDUAL"));
				}
			}
			// Always true; all validation happens in actions before this is called.
			return true;

		}

	}

}
