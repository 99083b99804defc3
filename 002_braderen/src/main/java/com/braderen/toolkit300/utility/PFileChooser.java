/*
 * Extends the Swing file chooser with a side column of shortcut buttons (Home, a Desktop button on
 * Java 1.3, and one button supplied by the caller) that move the chooser to preset folders. It
 * also adapts the look and feel's own file name area for special dialogs. Each of these
 * adaptations calls getComponentX, which walks the chooser's children to the panel holding the
 * first label it meets. It then takes that panel's parent as a row of label, field and button
 * column panels at indexes 0, 2 and 4. The shared panelFound flag keeps a found panel from being
 * searched for again until modifyFileChooserComponentsForHTP clears it. In profile-load mode a
 * relative intensity field is added, enabled according to the file type and checked against 100 on
 * approval; in HTP mode the Save button rejects an empty folder name.
 */
package com.braderen.toolkit300.utility;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.PCustomFileFilter;
import com.braderen.toolkit300.activation.Application;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.filechooser.FileFilter;

public class PFileChooser extends JFileChooser {

	/**
	 * Folder the Home button opens; initComp sets it to the working directory (user.dir), and
	 * setHomePath can replace it.
	 */
	private String itsHomePath;

	/**
	 * Folder opened by the button from addButton; it stays null until setPathForNewButton, and a
	 * null path makes new File throw inside the listener's empty catch, so the click does nothing.
	 */
	private String itsNewPath;

	protected JButton itsDesktopBtn;

	protected JButton itsHomeBtn;

	protected JButton itsNewButton;

	/**
	 * Approve button at index 1 of the button column, captured in profile-load and Bruker modes.
	 */
	protected JButton itsOpenButton;

	protected JButton itsSaveButton;

	protected JPanel itsAccessoryPanel;

	protected ButtonListener itsButtonActionListener;

	protected BtnMouseListener itsButtonMouseListener;

	/**
	 * Set only by the three-argument constructor, before initComp reads it; selects the intensity
	 * row and the at-most-100 check in approveSelection.
	 */
	private boolean isSMProfileLoadDlg = false;

	/**
	 * Shared by every getComponentX search: once a label is reached it unwinds the recursion, and
	 * it stays set, which also stops addChoosableFileFilter from relabelling; only
	 * modifyFileChooserComponentsForHTP clears it.
	 */
	private boolean panelFound;

	/**
	 * Add a text field to accept relative intensity fractions
	 */
	private FloatField itsRelIntensityField = null;

	private JLabel itsFileOrFolderNameLbl;

	/**
	 * File type combo at index 3 of the field column; in profile-load mode its selection enables
	 * or disables the intensity field.
	 */
	private JComboBox itsFileTypeComboBox;

	/**
	 * Captured only by modifyFileChooserComponentsForHTP; the Save check in ButtonListener reads
	 * its text.
	 */
	private JTextField itsFolderNameTextField;


    /**
     * Constructor
     */
    public PFileChooser()
    {
		// Passes a null directory, so JFileChooser starts in its default directory.
		this(null);
	}

	/**
	 * Creates a PFileChooser pointing to the current directory.
	 *
	 * @param theCurrentDirectory the current directory to point to
	 */
	public PFileChooser(File theCurrentDirectory) {
		super(theCurrentDirectory);
		// initComp must run before createAccessoryPanel, which adds the buttons initComp builds,
		// and both must run before the height is computed from the desktop button.
		initComp();
		createAccessoryPanel();
		setAccessory(itsAccessoryPanel);
		Dimension aSize = new Dimension();
		// Height grows by two desktop-button heights less 48 pixels, even when that button isn't
		// added: a 400-pixel chooser with a 32-pixel button becomes 400 + 64 - 48 = 416.
		aSize.height = getPreferredSize().height + itsDesktopBtn.getPreferredSize().height * 2 - 48;
		aSize.width = getPreferredSize().width;
		setPreferredSize(aSize);
	}

	/**
	 * Constructor
     *
     * @param theCurrentDirectory
     * @param theSMProfileLoadDlg
     *            for Load Save Methods Profile Dlg check
     * @param theFileFilterForWIFFFiles
     */
    public PFileChooser(File theCurrentDirectory, boolean theSMProfileLoadDlg, boolean theFileFilterForWIFFFiles)
    {
		super(theCurrentDirectory);
		// Must be assigned before initComp, which branches on it.
		isSMProfileLoadDlg = theSMProfileLoadDlg;
		initComp();
		createAccessoryPanel();
		setAccessory(itsAccessoryPanel);
		Dimension aSize = new Dimension();
		aSize.height = getPreferredSize().height + itsDesktopBtn.getPreferredSize().height * 2 - 48;
		aSize.width = getPreferredSize().width;
		setPreferredSize(aSize);
	}

	protected void initComp()
	{

		if (isSMProfileLoadDlg) {

			JPanel aP = null;
			// Searches each top-level child in turn until getComponentX reports the label's panel.
			for (int i = 0; i < getComponentCount(); i++) {
				aP = getComponentX((JComponent) this.getComponent(i));
				if (panelFound)
					break;
			}

			// Only on the look and feel with the label, field and button column panels; on another
			// (such as Metal) no field is added and getRelIntensityFieldValue gives 0.
			if (aP != null && aP.getParent() instanceof JPanel) {
			JPanel aP1 = new JPanel();
			aP1 = (JPanel) aP.getParent();

            // Fixed-size fillers (equal minimum, preferred and maximum) reserve vertical gaps so
            // the new label, field and % marker line up across columns; they are appended after
            // the existing items, so the indexes read below still reach the original components.
            Box.Filler aFiller = new Box.Filler(new Dimension(10, 27), new Dimension(10, 27), new Dimension(10, 27));

			JPanel aLabelPanel = (JPanel) aP1.getComponent(0);

			/**
			 * This filerBox provides height in File Name and Relative Intensity
			 * label
			 * 
			 */
			aLabelPanel.add(aFiller);

			JLabel aIntensityLabel = new JLabel("Load relative intensity \u2265");
			aIntensityLabel.setDisplayedMnemonic(KeyEvent.VK_R);

			aLabelPanel.add(aIntensityLabel);

			// Same panel as aLabelPanel (index 0), so this filler also lands in the label column.
			JPanel aDataTypePanel = (JPanel) aP1.getComponent(0);

			Box.Filler aFiller1 = new Box.Filler(new Dimension(10, 6), new Dimension(10, 6), new Dimension(10, 6));
			aDataTypePanel.add(aFiller1);

			JLabel aDataTypeTitleLabel = new JLabel(MenuBundle.getValue("ABSCIEX_DATA_TYPE"));

			itsFileOrFolderNameLbl = (JLabel) aLabelPanel.getComponent(1);

			JPanel aFieldPanel = (JPanel) aP1.getComponent(2);

			Box.Filler aFiller2 = new Box.Filler(new Dimension(10, 5), new Dimension(10, 5), new Dimension(10, 5));

			aFieldPanel.add(aFiller2);

			// Same field column as aFieldPanel, so both fillers stack there above the intensity
			// field.
			JPanel aDataTypeRadioButtonPanel = (JPanel) aP1.getComponent(2);

			Box.Filler aFiller3 = new Box.Filler(new Dimension(10, 12), new Dimension(10, 12), new Dimension(10, 12));

			aDataTypeRadioButtonPanel.add(aFiller3);

			try {

				// If constructing the field throws, itsRelIntensityField stays null and
				// getRelIntensityFieldValue reports 0.
				itsRelIntensityField = new FloatField(0.0f, 100.0f, 5);

				aFieldPanel.add(itsRelIntensityField);
				aIntensityLabel.setLabelFor(itsRelIntensityField);

			} catch (Exception theEx) {
				theEx.printStackTrace();

			}

			itsFileTypeComboBox = (JComboBox) aFieldPanel.getComponent(3);

			/**
			 * Add action listener
			 * 
			 * 
			 */

			itsFileTypeComboBox.addActionListener(new ActionListener() {

						public void actionPerformed(ActionEvent theActionEvent)
						{

							// Each combo item is a PCustomFileFilter; a name matching one of the
							// four bundle entries clears and disables the field (a typed 20
							// becomes empty, so 0 is reported), and any other filter enables it
							// again.
							if (itsFileTypeComboBox.getSelectedItem() != null) {

								/**
								 * Extracting File typr from the Selected Item
								 */

								PCustomFileFilter aFileFilter = (PCustomFileFilter) itsFileTypeComboBox
										.getSelectedItem();

								/**
								 * In case of text, mzXML, mzData or T2D files disable
								 * Relative Intensity Text box and clear it
								 */

								if (aFileFilter.getFilterName().equals(MenuBundle.getValue("TXT_FILES"))
										|| aFileFilter.getFilterName().equals(MenuBundle.getValue("MZXML"))
										|| aFileFilter.getFilterName().equals(MenuBundle.getValue("MZDATA_FILE_TYPE"))
										|| aFileFilter.getFilterName().equals(MenuBundle.getValue("T2D_FILES"))) {

									itsRelIntensityField.setText("");
									itsRelIntensityField.setEnabled(false);

								}

								else {

									itsRelIntensityField.setEnabled(true);

								}

							}

						}

					});

			/**
			 * Added Filler Box for Align Button
			 * 
			 */
			JPanel aButtonPanel = (JPanel) aP1.getComponent(4);
			// Filler and % marker keep the button column's rows level with the new intensity row.
			Box.Filler aFiller4 = new Box.Filler(new Dimension(10, 2), new Dimension(10, 2), new Dimension(10, 2));
			aButtonPanel.add(aFiller4);

			/**
			 * Added Marker Label for Relative Intensity
			 * 
			 * 
			 */
			aButtonPanel.add(new JLabel("%"));

			itsOpenButton = (JButton) aButtonPanel.getComponent(1);
			}
		}

		// ////// acquire the user directory
		itsHomePath = System.getProperty("user.dir");

		// ///// set the mouse and action listeners for the home and desktop
		// buttons

		itsButtonActionListener = new ButtonListener();

		// A single instance of each listener is shared by Desktop, Home, the addButton button and
		// the HTP Save button; ButtonListener tells them apart by action command or by source.
		itsButtonMouseListener = new BtnMouseListener();

		ClassLoader aIconLoader = getClass().getClassLoader();

		// A missing resource makes getResource return null and the ImageIcon constructor throw, so
		// the catch falls back to a button without an icon.
		try {
			ImageIcon aIcon = new ImageIcon(aIconLoader.getResource(Application.RES_FILES
					.getString("DESKTOP_IMAGE")));
			itsDesktopBtn = new JButton(aIcon);
		} catch (Exception e) {
			itsDesktopBtn = new JButton();
		}

		// ButtonListener dispatches on this exact command string.
		itsDesktopBtn.setActionCommand("Desktop");

		itsDesktopBtn.setToolTipText("Desktop");

		itsDesktopBtn.setBorderPainted(false);

		itsDesktopBtn.addActionListener(itsButtonActionListener);

		itsDesktopBtn.addMouseListener(itsButtonMouseListener);

		try {
			ImageIcon aIcon = new ImageIcon(aIconLoader.getResource("images/HomeButtonIcon.gif"));
			// Text is drawn centred below the icon; setHomeButtonText replaces this text.
			itsHomeBtn = new JButton("ProductName", aIcon);
			itsHomeBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
			itsHomeBtn.setHorizontalTextPosition(SwingConstants.CENTER);
		} catch (Exception e) {
			itsHomeBtn = new JButton();
		}

		itsHomeBtn.setBorderPainted(false);
		itsHomeBtn.setActionCommand("Home");
		itsHomeBtn.setToolTipText("Home");
		itsHomeBtn.addActionListener(itsButtonActionListener);
		itsHomeBtn.addMouseListener(itsButtonMouseListener);
	}

	protected void createAccessoryPanel() {

		// One column of three rows: Desktop (on 1.3 only), Home, then the button from addButton.
		itsAccessoryPanel = new JPanel(new GridLayout(3, 1));

		itsAccessoryPanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));

		// Substring test on the version string, e.g. "1.3.1" qualifies.
		String aJavaVersion = System.getProperty("java.version");

		// The desktop button is only added on Java 1.3
		if (aJavaVersion.toLowerCase(Locale.ENGLISH).indexOf("1.3") > -1)
			itsAccessoryPanel.add(itsDesktopBtn);

		itsAccessoryPanel.add(itsHomeBtn);

		itsAccessoryPanel.getPreferredSize();

	}

	/**
	 * Unlike initComp there is no fallback here, so a missing resource makes the icon constructor
	 * throw to the caller.
	 */
	public void setHomeButtonIcon(String theImageName)
	{
		ClassLoader aIconLoader = getClass().getClassLoader();
		ImageIcon aIcon = new ImageIcon(aIconLoader.getResource(theImageName));
		itsHomeBtn.setIcon(aIcon);
	}

	public void setHomeButtonToolTip(String theToolTip)
	{
		itsHomeBtn.setToolTipText(theToolTip);
	}

	/**
	 * Read when Home is clicked, so a new value takes effect on the next click.
	 */
	public void setHomePath(String theHomePath)
	{
		itsHomePath = theHomePath;
	}

	public void setPathForNewButton(String theNewPath)
	{
		itsNewPath = theNewPath;
	}

	public void setDesktopButtonIcon(String theImagePath)
	{
	    ClassLoader aIconLoader = getClass().getClassLoader();
	    ImageIcon aIcon = new ImageIcon(aIconLoader.getResource(theImagePath));
	    itsDesktopBtn.setIcon(aIcon);
	}

	/**
	 * Needs the accessory panel built by the constructor; ButtonListener recognises this button by
	 * identity, so it opens itsNewPath unless its command is Home or Desktop, which are tested
	 * first.
	 */
	public void addButton(JButton theButton)
	{
		itsNewButton = theButton;
		itsNewButton.setBorderPainted(false);
		itsAccessoryPanel.add(itsNewButton);
		itsNewButton.addActionListener(itsButtonActionListener);
		itsNewButton.addMouseListener(itsButtonMouseListener);
	}

	public void setApproveButtonText(String theText)
	{
		super.setApproveButtonText(theText);
	}

	private class ButtonListener implements ActionListener {

		/**
		 * Branches are tested in order: Home, Desktop, the added button, then the HTP Save check.
		 */
		public void actionPerformed(ActionEvent theEvent)
		{
			if (theEvent.getActionCommand().equals("Home")) {

				File aDefaultPath = new File(itsHomePath);

				setCurrentDirectory(aDefaultPath);

            } else if (theEvent.getActionCommand().equals("Desktop")) {

                // Desktop is taken as a folder named Desktop inside the file system view's home
                // directory, e.g. /home/user gives /home/user/Desktop.
                String aCurDir = getFileSystemView().getHomeDirectory().getAbsolutePath();

                setCurrentDirectory(new File(aCurDir + System.getProperty("file.separator") + "Desktop"));

            } else if (theEvent.getSource() == itsNewButton) {

                try {

                    File aDefaultPath = new File(itsNewPath);

                    setCurrentDirectory(aDefaultPath);

                } catch (Exception e) {
                }
            } else if ((theEvent.getActionCommand().equals(MenuBundle.getValue("SAVE")))
                    && (itsFolderNameTextField.getText().trim().equals(""))) {
                // Reached by a button whose command is the bundle's SAVE text, as
                // modifyFileChooserComponentsForHTP sets; because of trim, a name of only spaces
                // counts as empty.
                JOptionPane.showMessageDialog(PFileChooser.this, MSGBundle.getValue("ENTER_FOLDER_NAME"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsFolderNameTextField.grabFocus();
                return;
            }
        }
    }

	private class BtnMouseListener extends MouseAdapter {

		/**
		 * Buttons start borderless; the border shows only while the pointer is over one.
		 */
		public void mouseEntered(MouseEvent theMouseEvent)
		{
			JButton aFocusedBtn = (JButton) theMouseEvent.getSource();

			aFocusedBtn.setBorderPainted(true);
		}

		public void mouseExited(MouseEvent theMouseEvent)
		{

			JButton aFocusedBtn = (JButton) theMouseEvent.getSource();

			aFocusedBtn.setBorderPainted(false);
		}
	}

	public void setHomeButtonText(String theHomeButtonText)
	{
		itsHomeBtn.setText(theHomeButtonText);
	}

	/**
	 * Depth-first search for the first non-panel child whose class name contains
	 * javax.swing.JLabel; it sets panelFound and returns that label's parent, or returns null.
	 * Each JToolBar JToggleButton met before the label is disabled. Class names are matched as
	 * text, so subclasses with other names are not matched.
	 */
	public JPanel getComponentX(JComponent theCom)
	{
		JComponent aCom = null;

		for (int i = 0; i < theCom.getComponentCount(); i++) {
			if (panelFound)
				return null;
			aCom = (JComponent) theCom.getComponent(i);
			if (aCom instanceof JPanel) {
				// Recurses into nested panels; a non-null result is the found panel and is passed
				// straight up.
				JPanel afinalCom = getComponentX(aCom);
				if (afinalCom != null)
					return afinalCom;
			} else {
				try {
					if ((aCom.getClass().toString().indexOf("javax.swing.JToggleButton") != -1)
							&& (aCom.getParent().getClass().toString().indexOf("javax.swing.JToolBar") != -1))
						aCom.setEnabled(false);
				} catch (Exception e) {
				}
				if (aCom.getClass().toString().indexOf("javax.swing.JLabel") != -1) {
					panelFound = true;
					break;
				}
			}
		}
		// The loop ends either by breaking on a label or by running out of children; panelFound
		// tells the two apart.
		if (panelFound) {
			return (JPanel) aCom.getParent();
		} else
			return null;
	}

	/**
	 * @return the absolute relative intensity entered, or 0 if the field is
	 *         missing, empty or not a number
	 */
	public float getRelIntensityFieldValue()
	{

		// Worked cases: null field or "" gives 0, "abc" gives 0, "42.5" gives 42.5.
		float aRelIntensity;

		if (itsRelIntensityField == null || itsRelIntensityField.getText().length() == 0) {
			aRelIntensity = 0;
		} else {

			try {
				aRelIntensity = Float.parseFloat(itsRelIntensityField.getText());

			}

			catch (NumberFormatException theException) {
				aRelIntensity = 0;

			}

		}

		// Sign is dropped, so "-12.5" gives 12.5 and passes approval, while "-150" gives 150 and
		// is rejected.
		return (Math.abs(aRelIntensity));

	}

	@Override
	public void approveSelection()
	{
		// An empty or missing field counts as 0 and passes; "NaN" parses but fails <= 100, so it
		// is rejected too.
		if (isSMProfileLoadDlg) {
			if (getRelIntensityFieldValue() <= 100) {
				super.approveSelection();
			} else {
				JOptionPane.showMessageDialog(this, "Value cannot be greater than 100.",
						(String) Application.PROD_INFO_HASHMAP.get("appTitle"), JOptionPane.ERROR_MESSAGE);
				itsRelIntensityField.setText("");
				itsRelIntensityField.grabFocus();
			}
		} else {
			super.approveSelection();
		}
	}

	/** ADD THE BRUKER FILTER TO THE PFileChooser AND CHANGE THE FILE CHOOSER COMPONENT MODEL AND VALUES */
    @Override
    public void addChoosableFileFilter(FileFilter theFileFilter)
    {
		// The filter is always registered; the relabelling below runs only while no panel has been
		// found yet, and finding one sets panelFound.
		super.addChoosableFileFilter(theFileFilter);
		if (!panelFound) {
			if ((theFileFilter != null)
					&& (theFileFilter.getDescription().indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1
							|| theFileFilter.getDescription().indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_BAF")) != -1 || theFileFilter
							.getDescription().indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_YEP")) != -1)) {
				/** FIND THE JPANEL TO BE MODIFIED AS PER THE BRUKER FILTER **/

				JPanel aPanel = null;
				for (int i = 0; i < getComponentCount(); i++) {
					aPanel = getComponentX((JComponent) this.getComponent(i));
					if (panelFound)
						break;
				}

				/** MODIFY COMPONENTS AS PER BRUKER FILES FORMAT **/

				// Only the look and feel whose file name row sits in a panel of label, field and
				// button columns is relabelled (on another, such as Metal, the chooser stays as it is).
				if (aPanel != null && aPanel.getParent() instanceof JPanel) {
				JPanel aParentPanel = (JPanel) aPanel.getParent();

				// Same column indexes as initComp: label column item 1, field column item 3,
				// button column item 1.
				itsFileOrFolderNameLbl = (JLabel) ((JPanel) aParentPanel.getComponent(0)).getComponent(1);
				itsFileTypeComboBox = (JComboBox) ((JPanel) aParentPanel.getComponent(2)).getComponent(3);
				itsOpenButton = (JButton) ((JPanel) aParentPanel.getComponent(4)).getComponent(1);

				itsFileOrFolderNameLbl.setText(MenuBundle.getValue("PFILECHOOSER_FID_FOLDER_NAME_LBL"));
				itsOpenButton.setToolTipText(MenuBundle.getValue("PFILECHOOSER_FID_OPEN_BUTTON_TOOLTIP"));
				// Only the FID type locks the file type combo; BAF and YEP keep it selectable.
				if (theFileFilter.getDescription().indexOf(MenuBundle.getValue("BRUKER_FILE_TYPE_FID")) != -1)
					itsFileTypeComboBox.setEnabled(false);
				}
			}
		}
	}

	public void modifyFileChooserComponentsForHTP()
	{
		JPanel aPanel = null;

		// Cleared so the search runs even after initComp or a Bruker filter has already found the
		// panel.
		panelFound = false;
		for (int i = 0; i < getComponentCount(); i++) {
			aPanel = getComponentX((JComponent) this.getComponent(i));
			if (panelFound)
				break;
		}

		// Leaves the chooser unchanged on a look and feel without the column-panel layout.
		if (aPanel == null || !(aPanel.getParent() instanceof JPanel))
			return;

		JPanel aP1 = new JPanel();
		aP1 = (JPanel) aPanel.getParent();

		JPanel aLabelPanel = (JPanel) aP1.getComponent(0);

		((JLabel) aLabelPanel.getComponent(1)).setText(MenuBundle.getValue("PFILECHOOSER_FID_FOLDER_NAME_LBL"));

		JPanel aFieldPanel = (JPanel) aP1.getComponent(2);

		// Field column item 1 is the name field; it is cleared so the user must type a folder
		// name.
		itsFolderNameTextField = (JTextField) aFieldPanel.getComponent(1);
		itsFolderNameTextField.setText("");
		JComboBox aFileTypeCombo = (JComboBox) aFieldPanel.getComponent(3);
		aFileTypeCombo.setEnabled(false);

		// Set tool tip for the Save button
		setApproveButtonToolTipText(MSGBundle.getValue("HTP_PFILECHOOSER_SAVE_BUTTON_TOOLTIP"));

		JPanel aButtonPanel = (JPanel) aP1.getComponent(4);
		itsSaveButton = (JButton) aButtonPanel.getComponent(1);
		// The SAVE command is what routes this button's clicks into ButtonListener's empty-name
		// check.
		itsSaveButton.setActionCommand(MenuBundle.getValue("SAVE"));
		itsSaveButton.addActionListener(itsButtonActionListener);
	}
}
