/*
 * Collects the options for exporting PCA score and loading plots and their data to a file, and
 * stores them in an ExportPCAPlotAndDataParam. The constructor stores the ellipse-availability
 * flags and the plotted-item maps. initializeComponents then builds the widgets and either
 * restores them from a given param through setComponents or applies defaults, and setLayout stacks
 * the panels. Two radio buttons pick a mode: automatic, where plot checkboxes and combos filter
 * the plotted maps by a type label, or manual, where the browse-from-plot button opens a second
 * dialog that returns its own param. On OK, setValues copies the widget state into the param, asks
 * before overwriting an existing file and sets itsOption. Callers then read showDlg,
 * getExportPCAPlotAndDataParam and getExportFilePath.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportPCAPlotAndDataParam;
import com.braderen.toolkit300.utility.PFileChooser;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Relies on fields inherited from PAbstractDlg that are not declared here: itsParentFrame,
 * itsOkBtn, itsCancelBtn, itsHelpBtn, itsBtnListener and itsOption.
 */
@SuppressWarnings("serial")
public class PCAPlotAndDataExportDlg extends PAbstractDlg {
	// HelpID for this dialog
	private String itsHelpIndex = "";
	/**
	 * Suffix appended to the export path. It starts empty, is set from DOT_HTML in the constructor
	 * before any component is built, and is set again by the file-type combo listener. browseFile
	 * and the default path both append it.
	 */
	private String itsFileExtension = "";

	// Radio button JComponents on the left side panel.
	private JRadioButton itsAutoExportPeaklistRBtn, itsManuallySelectPeaksRBtn;
	// Score and loading plot JComponents on the left side panel.
	private JCheckBox itsScorePlotCheckBox, itsLoadingPlotCheckBox;
	/**
	 * These four export checkboxes are only copied into the param by setValues. Neither mode
	 * listener enables or disables them, so they stay usable in both modes.
	 */
	private JCheckBox itsScorePlotExportCheckBox, itsLoadingPlotExportCheckBox, itsResponseScorePlotExportCheckBox,
			itsResponseLoadingPlotExportCheckBox;
	/**
	 * The score combo holds two labels and the loading combo four. In automatic mode setValues
	 * uses the selected label as the type value to match against the plotted maps.
	 */
	private PComboBox itsScorePlotComboBox, itsLoadingPlotComboBox;
	// Radio button JComponents on the right side panel.
	private JRadioButton itsScorePlotRBtn, itsLoadingPlotRBtn;
	// Browse-from-plot button on the right panel and the file chooser button.
	private JButton itsBrowseFromPlotBtn, itsFileChooserBttn;
	// Button Group for the left side panel.
	private ButtonGroup itsSelectPeaksGroup;

	/**
	 * When a flag is false, the matching combo is forced disabled after every mode change, and
	 * setValues matches plotted items against the NOT_APPLICABLE label instead of the combo
	 * selection.
	 */
	boolean itsIsScorePlotEllipseIsAvailable, itsIsLoadingPlotEllipseIsAvailable;
	/**
	 * The peaklist map goes from peaklist ID to a type label. The m/z map goes from row index to
	 * an inner HashMap whose values are type labels. setValues turns each key into an Integer
	 * through its toString, so keys must print as whole numbers.
	 */
	private Map itsPlottedPeaklist_ID_And_Type_Map, itsPlottedMByZ_RowIndex_And_Type_Map;
	/**
	 * Null means no earlier settings were passed in. The param is replaced when the
	 * browse-from-plot dialog returns OK, and setValues creates it lazily on OK if it is still
	 * null.
	 */
	private ExportPCAPlotAndDataParam itsExportPCAPlotAndDataParam;

	private JTextField itsFileChooserTextField;
	private PComboBox itsFileExtensionComboBox;
	/**
	 * Last file approved in browseFile; it starts as the JVM working directory.
	 */
	private File itsSelFile;

	/**
	 * The fields are assigned before initializeComponents because the item listeners and the
	 * default and restore paths read the flags, maps, param and extension. setLayout needs the
	 * built components, and pack must follow the layout so the computed size includes every panel.
	 */
	public PCAPlotAndDataExportDlg(TopFrame theTopFrame, ExportPCAPlotAndDataParam theExportPCAPlotAndDataParam,
			boolean isScorePlotEllipseIsAvailable, Map thePlottedPeaklist_ID_And_Type_Map,
			Map thePlottedMByZ_RowIndex_And_Type_Map, boolean isLoadingPlotEllipseIsAvailable) {
		super(theTopFrame, MenuBundle.getValue("EXPORT_LBL"));
		this.itsParentFrame = theTopFrame;
		this.itsExportPCAPlotAndDataParam = theExportPCAPlotAndDataParam;
		this.itsSelFile = new File(getHomeDir());
		this.itsFileExtension = MenuBundle.getValue("DOT_HTML");

		this.itsIsScorePlotEllipseIsAvailable = isScorePlotEllipseIsAvailable;
		this.itsIsLoadingPlotEllipseIsAvailable = isLoadingPlotEllipseIsAvailable;
		this.itsPlottedPeaklist_ID_And_Type_Map = thePlottedPeaklist_ID_And_Type_Map;
		this.itsPlottedMByZ_RowIndex_And_Type_Map = thePlottedMByZ_RowIndex_And_Type_Map;

		initializeComponents();
		setLayout();
		pack();
		// Puts the initial keyboard focus on the file-browse button.
		itsFileChooserBttn.grabFocus();
		itsFileChooserBttn.setFocusPainted(true);
	}// End of Constructor.

	/**
	 * initializeComponents -- initialize all the components.
	 */
	protected void initializeComponents() {
		// Runs the base dialog setup before the local components are created.
		super.initializeComponents();
		try {
			// Create Radio buttons on the left side panel.
			itsAutoExportPeaklistRBtn = new JRadioButton(MenuBundle.getValue("AUTO_EXPORT_PEAKLIST_RBTN_LBL"));
			// ...with mnemonic
			itsAutoExportPeaklistRBtn.setMnemonic(KeyEvent.VK_A);
			itsManuallySelectPeaksRBtn = new JRadioButton(MenuBundle.getValue("MANUALLY_SELECT_PEAKS_RBTN_LBL"));
			// ...with mnemonic
			itsManuallySelectPeaksRBtn.setMnemonic(KeyEvent.VK_M);
			// Makes the two mode radio buttons mutually exclusive; their item listeners further
			// down switch which controls are enabled.
			itsSelectPeaksGroup = new ButtonGroup();
			itsSelectPeaksGroup.add(itsAutoExportPeaklistRBtn);
			itsSelectPeaksGroup.add(itsManuallySelectPeaksRBtn);
			// Create CheckBoxs and ComboBoxs for score and loading plot.
			itsScorePlotCheckBox = new JCheckBox(MenuBundle.getValue("SCORE_PLOT_LBL"));
			// Registered with the inherited itsBtnListener. The matching branch in actions()
			// enables or disables the score combo when the box is toggled.
			itsScorePlotCheckBox.addActionListener(itsBtnListener);
			// ...with mnemonic
			itsScorePlotCheckBox.setMnemonic(KeyEvent.VK_S);
			itsLoadingPlotCheckBox = new JCheckBox(MenuBundle.getValue("LOADING_PLOT_LBL"));
			itsLoadingPlotCheckBox.addActionListener(itsBtnListener);
			// ...mnemonic
			itsLoadingPlotCheckBox.setMnemonic(KeyEvent.VK_L);
			// creating combo box for score plot
			Vector aScorePlotVector = new Vector();
			// setComponents restores the selection with setSelectedItem on a stored string, so a
			// stored value must equal one of these labels to be selected.
			aScorePlotVector.add(MenuBundle.getValue("OUTSIDE_ELLIPSE_LBL"));
			aScorePlotVector.add(MenuBundle.getValue("INSIDE_ELLIPSE_LBL"));
			itsScorePlotComboBox = new PComboBox(aScorePlotVector);
			itsScorePlotComboBox.setPreferredSize(new Dimension(120, 20));
			// creating combo box for loading plot
			Vector aLoadingPlotVector = new Vector();
			aLoadingPlotVector.add(MenuBundle.getValue("OUTSIDE_OUTER_ELLIPSE_LBL"));
			aLoadingPlotVector.add(MenuBundle.getValue("OUTSIDE_INNER_ELLIPSE_LBL"));
			aLoadingPlotVector.add(MenuBundle.getValue("INSIDE_INNER_ELLIPSE_LBL"));
			aLoadingPlotVector.add(MenuBundle.getValue("INSIDE_OUTER_ELLIPSE_LBL"));
			itsLoadingPlotComboBox = new PComboBox(aLoadingPlotVector);
			itsLoadingPlotComboBox.setPreferredSize(new Dimension(120, 20));
			// Starts disabled because the loading checkbox starts unselected; it is enabled only
			// while that box is checked in automatic mode.
			itsLoadingPlotComboBox.setEnabled(false);

			// Create Radio buttons on the right side panel.
			itsScorePlotRBtn = new JRadioButton(MenuBundle.getValue("SCORE_PLOT_LBL"));
			// The manual-mode radio buttons start disabled; only the manual mode listener enables
			// them.
			itsScorePlotRBtn.setEnabled(false);
			// ...mnemonic
			itsScorePlotRBtn.setMnemonic(KeyEvent.VK_P);
			itsLoadingPlotRBtn = new JRadioButton(MenuBundle.getValue("LOADING_PLOT_LBL"));
			itsLoadingPlotRBtn.setEnabled(false);
			// ...mnemonic
			itsLoadingPlotRBtn.setMnemonic(KeyEvent.VK_C);
			// A second group keeps score and loading mutually exclusive within manual mode,
			// independent of the mode group.
			ButtonGroup aManualSelectPeakGroup = new ButtonGroup();
			aManualSelectPeakGroup.add(itsScorePlotRBtn);
			aManualSelectPeakGroup.add(itsLoadingPlotRBtn);
			// Create Browse button.
			itsBrowseFromPlotBtn = new JButton(MenuBundle.getValue("BROWSE_FROM_PLOT_LBL"));
			// ...mnemonic
			itsBrowseFromPlotBtn.setMnemonic(KeyEvent.VK_B);
			itsBrowseFromPlotBtn.addActionListener(itsBtnListener);
			// Enabled only while manual mode is selected.
			itsBrowseFromPlotBtn.setEnabled(false);

			// Creating Checkboxes for data export of score plot and loading
			// plot
			itsScorePlotExportCheckBox = new JCheckBox(MenuBundle.getValue("SCORE_PLOT_LBL"));
			itsScorePlotExportCheckBox.setMnemonic(KeyEvent.VK_O);
			itsLoadingPlotExportCheckBox = new JCheckBox(MenuBundle.getValue("LOADING_PLOT_LBL"));
			// ...mnemonic
			itsLoadingPlotExportCheckBox.setMnemonic(KeyEvent.VK_D);
			// Creating Checkboxes for data export of Response plot
			itsResponseScorePlotExportCheckBox = new JCheckBox(
					MenuBundle.getValue("RESPONSE_LBL") + " (" + MenuBundle.getValue("SCORE_PLOT_LBL") + ") ");
			itsResponseScorePlotExportCheckBox.setMnemonic(KeyEvent.VK_R);
			itsResponseLoadingPlotExportCheckBox = new JCheckBox(
					MenuBundle.getValue("RESPONSE_LBL") + " (" + MenuBundle.getValue("LOADING_PLOT_LBL") + ") ");
			itsResponseLoadingPlotExportCheckBox.setMnemonic(KeyEvent.VK_N);

			// Create File Chooser components.
			itsFileChooserTextField = new JTextField();
			itsFileChooserTextField.setDisabledTextColor(Color.black);
			// The path field cannot be typed into; it changes only through browseFile, the
			// file-type combo listener, the defaults or setComponents. The disabled text colour is
			// set to black.
			itsFileChooserTextField.setEditable(false);
			itsFileChooserTextField.setPreferredSize(new Dimension(210, 20));
			itsFileChooserTextField.setMinimumSize(new Dimension(210, 20));
			// Default path: the frame's output folder, then the OUTPUT_FOLDER_NAME label, then the
			// extension.
			itsFileChooserTextField.setText(itsParentFrame.getOutputFolder()
					+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);

			itsFileChooserBttn = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
			itsFileChooserBttn.addActionListener(itsBtnListener);
			itsFileChooserBttn.setMnemonic(KeyEvent.VK_W);
			// Not default-capable, so pressing Enter in the dialog does not trigger this button as
			// the default button.
			itsFileChooserBttn.setDefaultCapable(false);
			// A single entry, so HTML is the only file type on offer.
			String[] aFileExtensionArray = new String[1];
			aFileExtensionArray[0] = MenuBundle.getValue("HTML_LABEL");

			itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);

			// Re-derives the extension from the selection, then swaps the old suffix in the path
			// text, taken from the last "." to the end, for the new extension. For example,
			// "/data/run1.abc" becomes "/data/run1" followed by itsFileExtension.
			itsFileExtensionComboBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					if (itsFileExtensionComboBox.getSelectedItem().toString()
							.equals(MenuBundle.getValue("HTML_LABEL"))) {
						itsFileExtension = MenuBundle.getValue("DOT_HTML");
					}
					String aFileChooserOldExtension = itsFileChooserTextField.getText().substring(
							itsFileChooserTextField.getText().lastIndexOf("."));
					itsFileChooserTextField.setText(itsFileChooserTextField.getText().replace(aFileChooserOldExtension,
							itsFileExtension));
				}
			});

			// Adding Item listener to AutoExport Peaklist Radio button.
			itsAutoExportPeaklistRBtn.addItemListener(new ItemListener() {
				// ItemListener fires on both select and deselect. The enabling block runs only on
				// select; it enables both plot checkboxes, mirrors each combo to its checkbox, and
				// disables the manual-mode controls.
				public void itemStateChanged(ItemEvent theEvent) {
					JRadioButton aSelectedRbtn = (JRadioButton) theEvent.getSource();
					if (aSelectedRbtn.isSelected()) {
						itsScorePlotCheckBox.setEnabled(true);
						if (itsScorePlotCheckBox.isSelected()) {
							itsScorePlotComboBox.setEnabled(true);
						} else {
							itsScorePlotComboBox.setEnabled(false);
						}
						itsLoadingPlotCheckBox.setEnabled(true);
						if (itsLoadingPlotCheckBox.isSelected()) {
							itsLoadingPlotComboBox.setEnabled(true);
						} else {
							itsLoadingPlotComboBox.setEnabled(false);
						}
						itsScorePlotRBtn.setEnabled(false);
						itsLoadingPlotRBtn.setEnabled(false);
						itsBrowseFromPlotBtn.setEnabled(false);
					}
					// Runs after the enabling block, which ignores ellipse availability, so a
					// combo without an ellipse ends up disabled again.
					if (!itsIsScorePlotEllipseIsAvailable) {
						disableScorePlotDataExportOptions();
					}
					if (!itsIsLoadingPlotEllipseIsAvailable) {
						disableLoadingPlotDataExportOptions();
					}
				}
			});
			// Adding Item listener to ManuallySelectPeaks Radio button.
			itsManuallySelectPeaksRBtn.addItemListener(new ItemListener() {
				// On select, enables the manual controls and disables every automatic control. The
				// ellipse checks that follow run on deselect as well.
				public void itemStateChanged(ItemEvent theEvent) {
					JRadioButton aSelectedRbtn = (JRadioButton) theEvent.getSource();
					if (aSelectedRbtn.isSelected()) {
						itsScorePlotRBtn.setEnabled(true);
						itsLoadingPlotRBtn.setEnabled(true);
						itsBrowseFromPlotBtn.setEnabled(true);
						itsScorePlotCheckBox.setEnabled(false);
						itsScorePlotComboBox.setEnabled(false);
						itsLoadingPlotCheckBox.setEnabled(false);
						itsLoadingPlotComboBox.setEnabled(false);
					}
					if (!itsIsScorePlotEllipseIsAvailable) {
						disableScorePlotDataExportOptions();
					}
					if (!itsIsLoadingPlotEllipseIsAvailable) {
						disableLoadingPlotDataExportOptions();
					}
				}
			});
			// A non-null param restores the previous state; otherwise defaults pick automatic mode
			// with the score plot checked. Calling setSelected on a mode radio fires the item
			// listeners above, which set the enabled states.
			if (itsExportPCAPlotAndDataParam != null) {
				setComponents();
			} else {
				itsAutoExportPeaklistRBtn.setSelected(true);
				itsScorePlotCheckBox.setSelected(true);
				itsScorePlotComboBox.setEnabled(true);
				itsLoadingPlotCheckBox.setSelected(false);
				itsManuallySelectPeaksRBtn.setSelected(false);
				itsScorePlotRBtn.setSelected(true);
				itsLoadingPlotRBtn.setSelected(false);
				itsScorePlotExportCheckBox.setSelected(false);
				itsLoadingPlotExportCheckBox.setSelected(false);
				itsResponseScorePlotExportCheckBox.setSelected(false);
				itsResponseLoadingPlotExportCheckBox.setSelected(false);
				// Same default path as the one built when the field was created.
				itsFileChooserTextField.setText(itsParentFrame.getOutputFolder()
						+ MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
			}
			// Final pass after the restore or defaults, because both of those can enable a combo
			// whose ellipse is unavailable.
			if (!itsIsScorePlotEllipseIsAvailable) {
				disableScorePlotDataExportOptions();
			}
			if (!itsIsLoadingPlotEllipseIsAvailable) {
				disableLoadingPlotDataExportOptions();
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
	}// End of initializeComponents

	/**
	 * Returns the path field text, which holds the default, restored or browsed path.
	 */
	public String getExportFilePath() {
		return itsFileChooserTextField.getText();
	}

	/**
	 * getHomeDir --... get the home directory of the application.
	 * 
	 * @return String -- the application home directory.
	 */
	private String getHomeDir() {
		// user.dir is the JVM's working directory.
		String aHomeDirPath = System.getProperty("user.dir");
		return aHomeDirPath;
	}// End of getHomeDir.

	/**
	 * Copies the stored param into the widgets. Setting the mode radios fires their listeners, so
	 * combo enablement is recomputed explicitly afterwards: a combo is enabled only if its
	 * checkbox is checked and manual mode is not selected.
	 */
	private void setComponents() {
		itsAutoExportPeaklistRBtn.setSelected(itsExportPCAPlotAndDataParam.isExportPeaklistAutomatically());
		itsScorePlotCheckBox.setSelected(itsExportPCAPlotAndDataParam.isScorePlotCheckBoxState());
		itsScorePlotComboBox.setSelectedItem(itsExportPCAPlotAndDataParam.getScorePlotComboBoxSelectedItem());
		itsLoadingPlotCheckBox.setSelected(itsExportPCAPlotAndDataParam.isLoadingPlotCheckBoxState());
		itsLoadingPlotComboBox.setSelectedItem(itsExportPCAPlotAndDataParam.getLoadingPlotComboBoxSelectedItem());
		itsManuallySelectPeaksRBtn.setSelected(itsExportPCAPlotAndDataParam.isManuallySelectedPeaks());
		if (itsScorePlotCheckBox.isSelected() && !itsManuallySelectPeaksRBtn.isSelected()) {
			itsScorePlotComboBox.setEnabled(true);
		} else {
			itsScorePlotComboBox.setEnabled(false);
		}
		if (itsLoadingPlotCheckBox.isSelected() && !itsManuallySelectPeaksRBtn.isSelected()) {
			itsLoadingPlotComboBox.setEnabled(true);
		} else {
			itsLoadingPlotComboBox.setEnabled(false);
		}
		itsScorePlotRBtn.setSelected(itsExportPCAPlotAndDataParam.isScorePlotRBtnState());
		itsLoadingPlotRBtn.setSelected(itsExportPCAPlotAndDataParam.isLoadingPlotRBtnState());
		itsScorePlotExportCheckBox.setSelected(itsExportPCAPlotAndDataParam.isExportScorePlotState());
		itsLoadingPlotExportCheckBox.setSelected(itsExportPCAPlotAndDataParam.isExportLoadingPlotState());
		itsResponseScorePlotExportCheckBox.setSelected(itsExportPCAPlotAndDataParam.isExportResponseScorePlotState());
		itsResponseLoadingPlotExportCheckBox
				.setSelected(itsExportPCAPlotAndDataParam.isExportResponseLoadingPlotState());
		// The path text is set after the extension combo, so the stored path takes precedence over
		// any rewrite made by the combo's listener.
		itsFileExtensionComboBox.setSelectedItem(itsExportPCAPlotAndDataParam.getFileExtensionType());
		itsFileChooserTextField.setText(itsExportPCAPlotAndDataParam.getFilePath());
	}

	/**
	 * Null if no param was passed in and neither OK nor a browse-from-plot OK has succeeded.
	 */
	public ExportPCAPlotAndDataParam getExportPCAPlotAndDataParam() {
		return this.itsExportPCAPlotAndDataParam;
	}

	/**
	 * setLayout -- set the layout of this dialog.
	 */
	protected void setLayout() {
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		aContentPane.add(createSelectPeaksPanel());
		aContentPane.add(createButtonPanel());
	}// End of setLayout.

	/**
	 * showDlg --... display this dialog.
	 * 
	 * @return int -- the value of option Chosen.
	 */
	public int showDlg() {
		itsParentFrame.getApp().isActivated();
		setVisible(true);
		return itsOption;
	}// End of showDlg.

	/**
	 * actions -- actions on the components occur here.
	 * 
	 * @param theEvent
	 *            -- the clicked ActionEvent.
	 */
	protected void actions(ActionEvent theEvent) {	
		// The file-browse button is recognised by comparing its action command case-insensitively
		// with the MSGBundle label, not by comparing the source.
		if (theEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {		
			browseFile();
		} else if (itsBrowseFromPlotBtn == theEvent.getSource()) {
			// The progress dialog is made modal with its stop and close button disabled, then
			// shown on this thread after the worker starts. The worker builds the browse dialog,
			// disposes the progress dialog and then shows the browse dialog.
			SMProgressBarDlg aSMProgBarDlg = new SMProgressBarDlg(itsParentFrame,
					MSGBundle.getValue("BROWSE_FROM_PLOT_TABLE_PROGRESS_BAR_TLT"),
					MenuBundle.getValue("BROWSE_FROM_PLOT_TABLE_PROGRESS_BAR_MSG"));
			aSMProgBarDlg.setModal(true);
			aSMProgBarDlg.disableStopOrCloseButton();
			Thread aThread = new Thread() {
				@Override
				public void run() {
					ScoreAndLoadingPlotBrowseFromPlotDlg aScoreAndLoadingPlotBrowseFromPlotDlg = null;
					try {
						// Option 0 means score plot and 1 means loading plot. 0 is also the
						// fallback when neither radio is both enabled and selected.
						int aSelectedOption = 0;
						if (itsScorePlotRBtn.isEnabled() && itsScorePlotRBtn.isSelected()) {
							aSelectedOption = 0;
						} else if (itsLoadingPlotRBtn.isEnabled() && itsLoadingPlotRBtn.isSelected()) {
							aSelectedOption = 1;
						}
						aScoreAndLoadingPlotBrowseFromPlotDlg = new ScoreAndLoadingPlotBrowseFromPlotDlg(
								itsParentFrame, aSelectedOption, itsPlottedPeaklist_ID_And_Type_Map,
								itsPlottedMByZ_RowIndex_And_Type_Map, itsExportPCAPlotAndDataParam,
								itsIsScorePlotEllipseIsAvailable, itsIsLoadingPlotEllipseIsAvailable);
					} catch (Exception theException) {
						theException.printStackTrace();
					}
					aSMProgBarDlg.dispose();
					// The param is replaced only when the browse dialog returns OK_OPTION;
					// otherwise the previous param is kept.
					int aOption = aScoreAndLoadingPlotBrowseFromPlotDlg.showDlg();
					if (aOption == JOptionPane.OK_OPTION) {
						itsExportPCAPlotAndDataParam = aScoreAndLoadingPlotBrowseFromPlotDlg
								.getExportPCAPlotAndDataParam();
					}
				}// End of run.
			};// End of Thread
			aThread.start();
			aSMProgBarDlg.showSMProgressBarDlg();
		} else if (itsOkBtn == theEvent.getSource()) {
			// setValues must succeed before the overwrite check. If the user declines to
			// overwrite, the dialog stays open, but the param already holds the new values.
			if (setValues()) {
					File aReportFile = new File(itsFileChooserTextField.getText());			
				if (aReportFile.exists()) {
						// File exists
						int aOption = JOptionPane.showConfirmDialog(itsParentFrame, MSGBundle.getValue("FILE_EXISTS"),
								PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
						if (aOption != JOptionPane.YES_OPTION) {
							return;
						}
				}
				this.itsOption = JOptionPane.OK_OPTION;
				dispose();
			}
		} else if (itsScorePlotCheckBox == (JCheckBox) theEvent.getSource()) {
			if (itsIsScorePlotEllipseIsAvailable) {
				if (itsScorePlotCheckBox.isSelected()) {
					itsScorePlotComboBox.setEnabled(true);
				} else {
					itsScorePlotComboBox.setEnabled(false);
				}
			}
		} else if ((itsLoadingPlotCheckBox == (JCheckBox) theEvent.getSource()) && itsIsLoadingPlotEllipseIsAvailable) {
			if (itsLoadingPlotCheckBox.isSelected()) {
				itsLoadingPlotComboBox.setEnabled(true);
			} else {
				itsLoadingPlotComboBox.setEnabled(false);
			}
		}

	}// End of actions.

	/**
	 * browseFile -- browse for the export file.
	 */
	private void browseFile() {

		String aPath = "";
		if (itsFileChooserTextField.getText().equals("")) {
			aPath = getHomeDir();
		} else {
			aPath = itsFileChooserTextField.getText();
		}
		// Used as is when the file type is not HTML; with a single HTML entry the frame's chooser
		// is used instead.
		PFileChooser aNewFileChooser = new PFileChooser();
		if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("HTML_LABEL"))) {
			// 1003 selects the HTML file filter
			aNewFileChooser = itsParentFrame.createFileChooser(1003, aPath);
		}

		if (aNewFileChooser.showSaveDialog(itsParentFrame) == JFileChooser.APPROVE_OPTION) {
			setExportFile(aNewFileChooser.getSelectedFile());
			String aFilePath = getExportFile().getAbsolutePath();
			// Appending first and then cutting at the last DOT label ensures that a name without
			// an extension, and one with a different extension, both end with exactly one
			// itsFileExtension.
			if (!aFilePath.endsWith(itsFileExtension)) {
				aFilePath = aFilePath + itsFileExtension;
			}
			if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
				aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
			}
			itsFileChooserTextField.setText(aFilePath + itsFileExtension);
		}
	}// End of browseFile.

	/**
	 * setExportFile -- set the output file.
	 * 
	 * @param theExportFile
	 *            -- the output file.
	 */
	private void setExportFile(File theExportFile) {
		// Only browseFile writes this field. The OK branch and getExportFilePath read the text
		// field, not this file.
		itsSelFile = theExportFile;
	}// End of setExportFile.

	/**
	 * getExportFile - get the output file.
	 * 
	 * @return File -- the output file.
	 */
	private File getExportFile() {
		return itsSelFile;
	}// End of getExportFile.

	/**
	 * setValues() -- Set the values.
	 * 
	 * @return boolean -- true if the values are set correctly, else false.
	 */
	private boolean setValues() {
		boolean isReturn = false;
		try {
			if (itsAutoExportPeaklistRBtn.isSelected()) {
				// Automatic mode with neither plot checked falls through to the error message and
				// a false return, which keeps the dialog open.
				if (itsScorePlotCheckBox.isSelected() || itsLoadingPlotCheckBox.isSelected()) {
					if (itsExportPCAPlotAndDataParam == null) {
						itsExportPCAPlotAndDataParam = new ExportPCAPlotAndDataParam();
					}
					itsExportPCAPlotAndDataParam.setExportPeaklistAutomatically(itsAutoExportPeaklistRBtn.isSelected());
					itsExportPCAPlotAndDataParam.setLoadingPlotCheckBoxState(itsLoadingPlotCheckBox.isSelected());
					itsExportPCAPlotAndDataParam
							.setLoadingPlotComboBoxSelectedItem(itsLoadingPlotComboBox.getSelectedItem().toString());
					itsExportPCAPlotAndDataParam.setManuallySelectedPeaks(itsManuallySelectPeaksRBtn.isSelected());
					itsExportPCAPlotAndDataParam.setLoadingPlotRBtnState(itsLoadingPlotRBtn.isSelected());
					itsExportPCAPlotAndDataParam.setScorePlotCheckBoxState(itsScorePlotCheckBox.isSelected());
					itsExportPCAPlotAndDataParam
							.setScorePlotComboBoxSelectedItem(itsScorePlotComboBox.getSelectedItem().toString());
					itsExportPCAPlotAndDataParam.setScorePlotRBtnState(itsScorePlotRBtn.isSelected());
					itsExportPCAPlotAndDataParam.setExportScorePlotState(itsScorePlotExportCheckBox.isSelected());
					itsExportPCAPlotAndDataParam.setExportLoadingPlotState(itsLoadingPlotExportCheckBox.isSelected());
					itsExportPCAPlotAndDataParam
							.setExportResponseScorePlotState(itsResponseScorePlotExportCheckBox.isSelected());
					itsExportPCAPlotAndDataParam
							.setExportResponseLoadingPlotState(itsResponseLoadingPlotExportCheckBox.isSelected());
					itsExportPCAPlotAndDataParam.setFilePath(itsFileChooserTextField.getText());
					itsExportPCAPlotAndDataParam.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
					// Peaklist IDs whose type label equals the selected label. For example, with
					// {3:"A", 5:"B"} and "A" selected, the set is {3}. The set stays empty when
					// the score checkbox is off.
					Set aSelectedPeaklistIDSet = new HashSet();
					if (itsScorePlotCheckBox.isSelected()) {
						String aSelectedDataType = MenuBundle.getValue("NOT_APPLICABLE");
						if (itsIsScorePlotEllipseIsAvailable) {
							aSelectedDataType = itsScorePlotComboBox.getSelectedItem().toString();
						}
						int aPeaklistID;
						for (Iterator aIterator = itsPlottedPeaklist_ID_And_Type_Map.keySet().iterator(); aIterator
								.hasNext();) {
							// Each key is converted to an int and autoboxed back for get, so the
							// lookup matches only if the map's keys are Integers. For example, key
							// 7 becomes "7", then 7, then get(Integer 7).
							aPeaklistID = new Integer(aIterator.next().toString()).intValue();
							if (itsPlottedPeaklist_ID_And_Type_Map.get(aPeaklistID).equals(aSelectedDataType)) {
								aSelectedPeaklistIDSet.add(aPeaklistID);
							}

						}
					}
					itsExportPCAPlotAndDataParam.setSelectedPeaklistIDSet(aSelectedPeaklistIDSet);
					Set aSelectedMByZRowIndexSet = new HashSet();
					if (itsLoadingPlotCheckBox.isSelected()) {
						String aSelectedDataType = MenuBundle.getValue("NOT_APPLICABLE");
						if (itsIsLoadingPlotEllipseIsAvailable) {
							aSelectedDataType = itsLoadingPlotComboBox.getSelectedItem().toString();
						}
						int aMByZRowIndex;
						Map aPositionMap;
						for (Iterator aIterator = itsPlottedMByZ_RowIndex_And_Type_Map.keySet().iterator(); aIterator
								.hasNext();) {
							aMByZRowIndex = new Integer(aIterator.next().toString()).intValue();
							// A row index is included if any value in its inner map equals the
							// selected label. For example, {12:{x:"A", y:"B"}} with "B" selected
							// adds 12. Rows whose inner map is null are skipped.
							aPositionMap = (HashMap) itsPlottedMByZ_RowIndex_And_Type_Map.get(aMByZRowIndex);
							if (aPositionMap != null) {
								if (aPositionMap.containsValue(aSelectedDataType)) {
									aSelectedMByZRowIndexSet.add(aMByZRowIndex);
								}
							}

						}
					}
					itsExportPCAPlotAndDataParam.setSelectedMByZRowIndexSet(aSelectedMByZRowIndexSet);
					isReturn = true;
				} // if of itsScorePlotCheckBox.isSelected()
				else {
					JOptionPane.showMessageDialog(itsParentFrame,
							MSGBundle.getValue("EXPORT_PEAKLIST_AUTOMATIC_SELECT_PARAM_ERR_MSG"),
							PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
					isReturn = false;
				}

			} // if of itsAutoExportPeaklistRBtn.isSelected()
			else {
				// No param means the browse dialog never returned OK, so every plotted peaklist ID
				// and row index is selected.
				if (itsExportPCAPlotAndDataParam == null) {
					itsExportPCAPlotAndDataParam = new ExportPCAPlotAndDataParam();
					Set aSelectedPeaklistIDSet = new HashSet();

					aSelectedPeaklistIDSet.addAll(itsPlottedPeaklist_ID_And_Type_Map.keySet());

					itsExportPCAPlotAndDataParam.setSelectedPeaklistIDSet(aSelectedPeaklistIDSet);
					Set aSelectedMByZRowIndexSet = new HashSet();
					aSelectedMByZRowIndexSet.addAll(itsPlottedMByZ_RowIndex_And_Type_Map.keySet());
					itsExportPCAPlotAndDataParam.setSelectedMByZRowIndexSet(aSelectedMByZRowIndexSet);
				}
				// Unlike the automatic branch, the selection sets of an existing param are left
				// untouched here; only the widget flags, file path and file type are overwritten.
				itsExportPCAPlotAndDataParam.setExportPeaklistAutomatically(itsAutoExportPeaklistRBtn.isSelected());
				itsExportPCAPlotAndDataParam.setScorePlotCheckBoxState(itsScorePlotCheckBox.isSelected());
				itsExportPCAPlotAndDataParam
						.setScorePlotComboBoxSelectedItem(itsScorePlotComboBox.getSelectedItem().toString());
				itsExportPCAPlotAndDataParam.setLoadingPlotCheckBoxState(itsLoadingPlotCheckBox.isSelected());
				itsExportPCAPlotAndDataParam
						.setLoadingPlotComboBoxSelectedItem(itsLoadingPlotComboBox.getSelectedItem().toString());
				itsExportPCAPlotAndDataParam.setManuallySelectedPeaks(itsManuallySelectPeaksRBtn.isSelected());
				itsExportPCAPlotAndDataParam.setScorePlotRBtnState(itsScorePlotRBtn.isSelected());
				itsExportPCAPlotAndDataParam.setLoadingPlotRBtnState(itsLoadingPlotRBtn.isSelected());
				itsExportPCAPlotAndDataParam.setExportScorePlotState(itsScorePlotExportCheckBox.isSelected());
				itsExportPCAPlotAndDataParam.setExportLoadingPlotState(itsLoadingPlotExportCheckBox.isSelected());
				itsExportPCAPlotAndDataParam
						.setExportResponseScorePlotState(itsResponseScorePlotExportCheckBox.isSelected());
				itsExportPCAPlotAndDataParam
						.setExportResponseLoadingPlotState(itsResponseLoadingPlotExportCheckBox.isSelected());
				itsExportPCAPlotAndDataParam.setFilePath(itsFileChooserTextField.getText());
				itsExportPCAPlotAndDataParam.setFileExtensionType((String) itsFileExtensionComboBox.getSelectedItem());
				isReturn = true;
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}

		return isReturn;
	}// End of setValues

	/**
	 * Builds the upper part of the dialog as three titled sections stacked vertically: peak
	 * selection, plots to export, and file options. In the peak section, the automatic row sits
	 * north and the manual row south. Each row is a two-column grid with the mode radio on the
	 * left and its controls on the right.
	 */
	private JPanel createSelectPeaksPanel() {

		JPanel aSelectPeaksPanel = new JPanel(new BorderLayout());
		aSelectPeaksPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5),
				BorderFactory.createTitledBorder(MenuBundle.getValue("SELECT_PEAKS_TITLE"))));

		JPanel aAutoExportPeaklistPanel = new JPanel(new GridLayout(0, 2));
		JPanel aAutoExportPeaklistRbtnPanel = new JPanel();
		aAutoExportPeaklistRbtnPanel.setLayout(new BoxLayout(aAutoExportPeaklistRbtnPanel, BoxLayout.Y_AXIS));
		aAutoExportPeaklistRbtnPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		aAutoExportPeaklistRbtnPanel.add(itsAutoExportPeaklistRBtn);
		aAutoExportPeaklistPanel.add(aAutoExportPeaklistRbtnPanel);

		JPanel aScoreAndLoadingPlotEllipseSelectionPnl = new JPanel();
		aScoreAndLoadingPlotEllipseSelectionPnl.setLayout(new BorderLayout());

		JPanel aScorePlotEllipseSelectionPnl = new JPanel(new BorderLayout());
		aScorePlotEllipseSelectionPnl.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 10));
		// Checkbox on the west edge and combo on the east edge, so each combo lines up at the
		// right of its row.
		aScorePlotEllipseSelectionPnl.add(itsScorePlotCheckBox, BorderLayout.WEST);
		aScorePlotEllipseSelectionPnl.add(itsScorePlotComboBox, BorderLayout.EAST);
		aScoreAndLoadingPlotEllipseSelectionPnl.add(aScorePlotEllipseSelectionPnl, BorderLayout.NORTH);
		JPanel aLoadingPlotEllipseSelectionPnl = new JPanel(new BorderLayout());
		aLoadingPlotEllipseSelectionPnl.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 10));
		aLoadingPlotEllipseSelectionPnl.add(itsLoadingPlotCheckBox, BorderLayout.WEST);
		aLoadingPlotEllipseSelectionPnl.add(itsLoadingPlotComboBox, BorderLayout.EAST);
		aScoreAndLoadingPlotEllipseSelectionPnl.add(aLoadingPlotEllipseSelectionPnl, BorderLayout.SOUTH);
		aAutoExportPeaklistPanel.add(aScoreAndLoadingPlotEllipseSelectionPnl);

		// Creating panel for manually select peaks components.
		JPanel aManuallyselectPeaksPanel = new JPanel(new GridLayout(0, 2));
		JPanel aManuallyselectPeaksRbtnPanel = new JPanel();
		aManuallyselectPeaksRbtnPanel.setLayout(new BoxLayout(aManuallyselectPeaksRbtnPanel, BoxLayout.Y_AXIS));
		aManuallyselectPeaksRbtnPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
		aManuallyselectPeaksRbtnPanel.add(itsManuallySelectPeaksRBtn);
		aManuallyselectPeaksPanel.add(aManuallyselectPeaksRbtnPanel);
		JPanel aScoreAndLoadingPlotManualSelectionEllipsePnl = new JPanel();
		aScoreAndLoadingPlotManualSelectionEllipsePnl.setLayout(new BorderLayout());
		JPanel aScorePlotManuallySelectEllipsePnl = new JPanel(new BorderLayout());
		aScorePlotManuallySelectEllipsePnl.add(itsScorePlotRBtn, BorderLayout.WEST);
		aScoreAndLoadingPlotManualSelectionEllipsePnl.add(aScorePlotManuallySelectEllipsePnl, BorderLayout.NORTH);
		JPanel aLoadingPlotManuallySelectEllipsePnl = new JPanel(new BorderLayout());
		aLoadingPlotManuallySelectEllipsePnl.setBorder(BorderFactory.createEmptyBorder(0, 0, 10, 10));
		aLoadingPlotManuallySelectEllipsePnl.add(itsLoadingPlotRBtn, BorderLayout.WEST);
		// The browse-from-plot button shares the loading-plot row, to the right of its radio.
		aLoadingPlotManuallySelectEllipsePnl.add(itsBrowseFromPlotBtn, BorderLayout.EAST);
		aScoreAndLoadingPlotManualSelectionEllipsePnl.add(aLoadingPlotManuallySelectEllipsePnl, BorderLayout.SOUTH);
		aManuallyselectPeaksPanel.add(aScoreAndLoadingPlotManualSelectionEllipsePnl);

		aSelectPeaksPanel.add(aAutoExportPeaklistPanel, BorderLayout.NORTH);
		aSelectPeaksPanel.add(aManuallyselectPeaksPanel, BorderLayout.SOUTH);

		// Panel for selecting export plots.
		JPanel aExportPlotsSelectionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aExportPlotsSelectionPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 5, 5, 5), BorderFactory.createTitledBorder(MenuBundle
						.getValue("EXPORT_POLTS_TITLE"))));
		aExportPlotsSelectionPanel.add(itsScorePlotExportCheckBox);
		aExportPlotsSelectionPanel.add(itsLoadingPlotExportCheckBox);
		aExportPlotsSelectionPanel.add(itsResponseScorePlotExportCheckBox);
		aExportPlotsSelectionPanel.add(itsResponseLoadingPlotExportCheckBox);

		// Panel for export file options components
		// Creating components for export file options.
		JLabel aFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FILE"));
		JLabel aFileTypeLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");

		aFileTypeLabel.setDisplayedMnemonic(KeyEvent.VK_Y);
		// With the Y mnemonic, the label moves keyboard focus to the file-type combo.
		aFileTypeLabel.setLabelFor(itsFileExtensionComboBox);

		JPanel aOutputFileExtensionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOutputFileExtensionPanel.add(aFileTypeLabel);
		// Fixed struts set the gap between each label and its control in the two file-option rows.
		aOutputFileExtensionPanel.add(Box.createHorizontalStrut(67));
		aOutputFileExtensionPanel.add(itsFileExtensionComboBox);

		JPanel aOutputOptionsExportToFilePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOutputOptionsExportToFilePanel.add(aFileChooserLabel);
		aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(46));
		aOutputOptionsExportToFilePanel.add(itsFileChooserTextField);
		aOutputOptionsExportToFilePanel.add(Box.createHorizontalStrut(10));
		aOutputOptionsExportToFilePanel.add(itsFileChooserBttn);

		JPanel aOutputOptionsPanel = new JPanel();
		aOutputOptionsPanel.setLayout(new BoxLayout(aOutputOptionsPanel, BoxLayout.Y_AXIS));
		aOutputOptionsPanel.add(aOutputFileExtensionPanel);
		aOutputOptionsPanel.add(aOutputOptionsExportToFilePanel);
		aOutputOptionsPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 5, 5, 5), BorderFactory.createTitledBorder(MenuBundle
						.getValue("FILE_OPTIONS"))));

		JPanel aTopPanel = new JPanel();
		aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));
		aTopPanel.add(aSelectPeaksPanel);
		aTopPanel.add(aExportPlotsSelectionPanel);
		aTopPanel.add(aOutputOptionsPanel);
		return aTopPanel;
	}

	/**
	 * Right-aligned row holding the OK and Cancel buttons. A TKFldMouseListener is also attached
	 * to the inherited help button.
	 */
	private JPanel createButtonPanel() {
		// Adding the Ok and Cancel buttons to the Panel.
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		TKFldMouseListener aMouseListener = new TKFldMouseListener();
		itsHelpBtn.addMouseListener(aMouseListener);
		return aButtonPanel;
	}

	/**
	 * Only the combo is disabled; the checkbox stays usable. If it is checked, setValues matches
	 * items against the NOT_APPLICABLE label.
	 */
	private void disableScorePlotDataExportOptions() {
		itsScorePlotComboBox.setEnabled(false);

	}

	/**
	 * Same rule as for the score plot: only the loading combo is disabled, and setValues then
	 * matches inner-map values against the NOT_APPLICABLE label.
	 */
	private void disableLoadingPlotDataExportOptions() {
		itsLoadingPlotComboBox.setEnabled(false);

	}
}
