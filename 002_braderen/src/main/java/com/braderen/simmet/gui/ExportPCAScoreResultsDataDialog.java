/*
 * Shows a modal export dialog in which the user picks which PCA score columns to write (sample
 * name, peak list, description and PC1 to PC4), a file type and a target path, and packs those
 * choices into an ExportPCAScoreResultsDataParam. The constructor stores the initial flags, then
 * initializeComponents builds and presets the widgets, and setLayout arranges them. User clicks
 * reach actions, which dispatches on the action command. The OK path checks that at least one
 * option is ticked, asks before overwriting an existing file, then copies the widget states into a
 * new parameter object. The caller reads that object through getExportPCAScoreResultsDataParam.
 * The combo box listener and browseFile share itsFileExtension to keep the path's suffix matching
 * the chosen format.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportPCAScoreResultsDataParam;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class ExportPCAScoreResultsDataDialog extends PAbstractDlg {

    /**
     * Static, so every instance shares it; each constructor overwrites it with its own frame, and
     * the dialogs, file choosers and output folder all come from that frame.
     */
    private static TopFrame itsTopFrame;

    /**
     * Indicates whether the dialog was opened for a differential analysis tree node.
     */
    private boolean isDifferentialAnalysisTreeNode;

    /**
     * Initial check state for the sample name box, applied only when a differential analysis node
     * opens the dialog without saved parameters.
     */
    private boolean isSampleName;

    /**
     * Initial check state for the peak list box, under the same condition as the sample name flag.
     */
    private boolean isPeaklist;

     /**
      * Indicates whether Description Item is selected or not.
      */
    private boolean isDescription;

    /**
     * PC1 for PCA Score Plot is selected or not.
     */
    private boolean isPC1;

    /**
     * PC2 for PCA Score Plot is selected or not.
     */
    private boolean isPC2;

    /**
     * PC3 for PCA Score Plot is selected or not.
     */
    private boolean isPC3;

     /**
     * PC4 for PCA Score Plot is selected or not.
     */
    private boolean isPC4;

    //All buttons in The Dlg
    private JButton itsSelectAllBtn;

    private JButton itsClearAllBtn;

    private JButton itsBrowseButton;

    //Components Dialog
    private JTextField itsFileChooserTextField;

    private JCheckBox itsSampleNameCheckBox;

    private JCheckBox itsPeaklistCheckBox;

    /**
     * The Description Item CheckBox.
     */
    private JCheckBox itsDescriptionCheckBox;

    /**
     * The PC1 Item CheckBox.
     */
    private JCheckBox itsPC1CheckBox;

    /**
     * The PC2 Item CheckBox.
     */
    private JCheckBox itsPC2CheckBox;

    /**
     * The PC3 Item CheckBox.
     */
    private JCheckBox itsPC3CheckBox;

     /**
     * The PC4 Item CheckBox.
     */
    private JCheckBox itsPC4CheckBox;

    /**
     * JComoBox which contains the extension of the exported file .(XLS and CSV)
     */
    private PComboBox itsFileExtensionComboBox;

    /**
     * Suffix currently appended to the export path. It starts as the XLS extension, and the file
     * type combo box replaces it, so browseFile always appends the suffix of the selected format.
     */
    private String itsFileExtension;

    private String itsHelpFileIndex = "";

    JLabel itsFileTypeProgLabel, itsFileChooserLabel;

    /**
     * Static, so the last file picked in browseFile is shared across dialog instances; it is read
     * back right after being set to build the path text.
     */
    private static File itsSelFile;

    /**
     * Holds the previous export settings passed in, or null; after a successful OK it is replaced
     * by a fresh object built from the widgets.
     */
    private ExportPCAScoreResultsDataParam itsExportPCAScoreResultsDataParam;
    
    /**
     * Construct a Dialog with given parameter.
     */
    public ExportPCAScoreResultsDataDialog(TopFrame theTopFrame, ExportPCAScoreResultsDataParam theExportPCAScoreResultsDataParam,boolean theSampleName,
                       boolean thePeaklist,boolean theDescription, boolean thePC1,   boolean thePC2, boolean thePC3,
                       boolean thePC4, boolean theDifferentailAnalysisTreeNode){
        // The title comes from the EXPORT_LBL menu bundle entry; the flags below must be stored
        // before initializeComponents runs, because that method reads them.
        super(theTopFrame, MenuBundle.getValue("EXPORT_LBL"));
        itsTopFrame = theTopFrame;
        itsExportPCAScoreResultsDataParam = theExportPCAScoreResultsDataParam;
        isSampleName            = theSampleName;
        isPeaklist              = thePeaklist;
        isDescription           = theDescription;
        isPC1                   = thePC1;
        isPC2                   = thePC2;
        isPC3                   = thePC3;
        isPC4                   = thePC4;
        isDifferentialAnalysisTreeNode  = theDifferentailAnalysisTreeNode;
        // Starts at the JVM working directory; browseFile replaces it with the file the user
        // picks.
        itsSelFile = new File(getHomeDir());
        // Must be set before initializeComponents, which appends this extension to the default
        // path shown in the text field.
        itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
       
        // Widgets have to exist before setLayout adds them to panels, and itsBrowseButton is only
        // created at the end of initializeComponents, so the focus calls must come after both
        // steps.
        initializeComponents();
        setLayout();
        pack();
        itsBrowseButton.grabFocus();
        itsBrowseButton.setFocusPainted(true);
    }

   @Override
   protected void initializeComponents() {
       super.initializeComponents();

       itsSampleNameCheckBox = new JCheckBox(MenuBundle.getValue("SAMPLE_NAME"));
       itsSampleNameCheckBox.setMnemonic(KeyEvent.VK_S);
       // The sample name box is the only column ticked by default; the branch further down can
       // override this for differential analysis nodes.
       itsSampleNameCheckBox.setSelected(true);

       itsPeaklistCheckBox = new JCheckBox(MenuBundle.getValue("PEAK_LIST"));
       itsPeaklistCheckBox.setMnemonic(KeyEvent.VK_P);

       itsDescriptionCheckBox = new JCheckBox(MenuBundle.getValue("DESCRIPTION_LBL"));
       itsDescriptionCheckBox.setMnemonic(KeyEvent.VK_D);

       itsPC1CheckBox = new JCheckBox(MenuBundle.getValue("PCA_PC1_Label"));
       itsPC1CheckBox.setMnemonic(KeyEvent.VK_1);

       itsPC2CheckBox = new JCheckBox(MenuBundle.getValue("PCA_PC2_Label"));
       itsPC2CheckBox.setMnemonic(KeyEvent.VK_2);

       itsPC3CheckBox = new JCheckBox(MenuBundle.getValue("PCA_PC3_Label"));
       itsPC3CheckBox.setMnemonic(KeyEvent.VK_3);

       itsPC4CheckBox = new JCheckBox(MenuBundle.getValue("PCA_PC4_Label"));
       itsPC4CheckBox.setMnemonic(KeyEvent.VK_4);
       
       itsSelectAllBtn = new JButton(MenuBundle.getValue("SELECT_ALL_LBL"));
       itsSelectAllBtn.setMnemonic(KeyEvent.VK_S);
       itsSelectAllBtn.addActionListener(itsBtnListener);

       itsClearAllBtn = new JButton(MenuBundle.getValue("CLEAR_ALL_LBL"));
       itsClearAllBtn.setMnemonic(KeyEvent.VK_A);
       itsClearAllBtn.addActionListener(itsBtnListener);

       itsFileChooserTextField = new JTextField();
       itsFileChooserTextField.setBackground(Color.white);
       // The field is read-only, so the path changes only through the combo box listener,
       // browseFile or setComponents.
       itsFileChooserTextField.setEditable(false);
       itsFileChooserTextField.setDisabledTextColor(Color.black);
       // Default path is the frame's output folder, then the OUTPUT_FOLDER_NAME entry, then the
       // current extension.
       itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
       itsFileChooserTextField.setPreferredSize(new Dimension(200, 20));
       itsFileChooserTextField.setMinimumSize(new Dimension(200, 20));

       String[] aFileExtensionArray = { MenuBundle.getValue("MICROSOFT_EXCEL"),
                                        MenuBundle.getValue("CSV_FILE_FORMAT") };
       itsFileExtensionComboBox = new PComboBox(aFileExtensionArray);
       // Swaps the path's suffix when the format changes: everything from the last DOT onward is
       // cut and the new extension appended. For example, a path ending in result plus the XLS
       // extension becomes result plus the DOT_CSV value when CSV is chosen. Any selection other
       // than MICROSOFT_EXCEL is treated as CSV.
       itsFileExtensionComboBox.addActionListener(new ActionListener() {

           public void actionPerformed(ActionEvent e) {

               String aFilePath = itsFileChooserTextField.getText();

               if (itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))) {
                   itsFileExtension = MenuBundle.getValue("XLS_EXTENSION");
                   if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                       aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                   }
                   itsFileChooserTextField.setText(aFilePath + itsFileExtension);
               }
               else {
                   itsFileExtension = MenuBundle.getValue("DOT_CSV");
                   if (aFilePath.contains(MenuBundle.getValue("DOT"))) {
                       aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
                   }
                   itsFileChooserTextField.setText(aFilePath + itsFileExtension);
               }
          }
       });

       // Presets only apply to differential analysis nodes. Saved parameters take priority over
       // the constructor flags; for other nodes the boxes keep their defaults, which leaves only
       // sample name ticked.
       if (isDifferentialAnalysisTreeNode) {
           if (itsExportPCAScoreResultsDataParam != null) {
               setComponents();
           }
           else {
               itsSampleNameCheckBox.setSelected(isSampleName);
               itsPeaklistCheckBox.setSelected(isPeaklist);
               itsDescriptionCheckBox.setSelected(isDescription);
               itsPC1CheckBox.setSelected(isPC1);
               itsPC2CheckBox.setSelected(isPC2);
               itsPC3CheckBox.setSelected(isPC3);
               itsPC4CheckBox.setSelected(isPC4);
               // Rebuilds the same default path as above, using the current extension.
               itsFileChooserTextField.setText(itsTopFrame.getOutputFolder() + MenuBundle.getValue("OUTPUT_FOLDER_NAME") + itsFileExtension);
           }
       }
       itsFileTypeProgLabel = new JLabel(MenuBundle.getValue("FILE_TYPE") + ":");
       // Alt+P moves focus to the file type combo box through setLabelFor.
       itsFileTypeProgLabel.setDisplayedMnemonic(KeyEvent.VK_P);
       itsFileTypeProgLabel.setLabelFor(itsFileExtensionComboBox);

       itsFileChooserLabel = new JLabel(MenuBundle.getValue("EXPORT_TO_FOLDER"));

       itsBrowseButton = new JButton(MenuBundle.getValue("EXPORT_BROWSE_BTN_LABEL"));
       itsBrowseButton.addActionListener(itsBtnListener);
       itsBrowseButton.setMnemonic(KeyEvent.VK_B);
       // Not default-capable, so pressing Enter cannot trigger Browse in place of the dialog's
       // default button.
       itsBrowseButton.setDefaultCapable(false);
    }

    /**
     * Restores a previous export from the parameter object; must only run when that object is
     * non-null. The path is set last, so the saved path stays in the field even if the combo
     * selection change rewrote it through its listener. The extension type is the combo's display
     * string, as stored by setValues, so setSelectedItem can match it.
     */
    private void setComponents(){

        itsSampleNameCheckBox.setSelected(itsExportPCAScoreResultsDataParam.getSampleName());
        itsPeaklistCheckBox.setSelected(itsExportPCAScoreResultsDataParam.getPeaklist());
        itsDescriptionCheckBox.setSelected(itsExportPCAScoreResultsDataParam.getDescription());
        itsPC1CheckBox.setSelected(itsExportPCAScoreResultsDataParam.getPC1());
        itsPC2CheckBox.setSelected(itsExportPCAScoreResultsDataParam.getPC2());
        itsPC3CheckBox.setSelected(itsExportPCAScoreResultsDataParam.getPC3());
        itsPC4CheckBox.setSelected(itsExportPCAScoreResultsDataParam.getPC4());

        itsFileExtensionComboBox.setSelectedItem(itsExportPCAScoreResultsDataParam.getFileExtensionType());
        itsFileChooserTextField.setText(itsExportPCAScoreResultsDataParam.getFilePath());
    }

    /**
     * A no-argument method, separate from Container.setLayout(LayoutManager). It stacks three
     * panels vertically: the option check boxes, the file options and the OK/Cancel row.
     */
    protected void setLayout() {
        JPanel aMainPanel = new JPanel();
        aMainPanel.setLayout(new BoxLayout(aMainPanel, BoxLayout.Y_AXIS));

        //Main CheckboxPanel
        JPanel aCheckBoxPanel = new JPanel(new BorderLayout());

        // GridLayout fills row by row, so the seven boxes land as Sample/PC1/PC2,
        // Peaklist/PC3/PC4, and Description alone in the third row.
        JPanel aCheckBoxInfoPanel = new JPanel(new GridLayout(3,3));
        aCheckBoxInfoPanel.add(itsSampleNameCheckBox);
        aCheckBoxInfoPanel.add(itsPC1CheckBox);
        aCheckBoxInfoPanel.add(itsPC2CheckBox);
        aCheckBoxInfoPanel.add(itsPeaklistCheckBox);
        aCheckBoxInfoPanel.add(itsPC3CheckBox);
        aCheckBoxInfoPanel.add(itsPC4CheckBox);
        aCheckBoxInfoPanel.add(itsDescriptionCheckBox);

        // Select All and Clear All sit in one GridLayout(1,1) panel placed in the east region
        // beside the check box grid.
        JPanel aSelUnSelPanel = new JPanel(new GridLayout(1,1));
        JPanel aSelectAllPnl = new JPanel();
        aSelectAllPnl.add(itsSelectAllBtn, new FlowLayout(FlowLayout.RIGHT));
        aSelUnSelPanel.add(aSelectAllPnl);
        JPanel aUnSelectAllPnl = new JPanel();
        aUnSelectAllPnl.add(itsClearAllBtn, new FlowLayout(FlowLayout.RIGHT));
        aSelUnSelPanel.add(aUnSelectAllPnl);
        TitledBorder aInfoTitle = new TitledBorder(MenuBundle.getValue("OPTIONS_MENU"));
        aCheckBoxPanel.setBorder(aInfoTitle);
        aCheckBoxPanel.add(aCheckBoxInfoPanel, BorderLayout.NORTH);
        aCheckBoxPanel.add(aSelUnSelPanel, BorderLayout.EAST);
        // end of CheckBox panel


        JPanel aExportMainPanel = new JPanel();
        aExportMainPanel.setLayout(new BoxLayout(aExportMainPanel, BoxLayout.Y_AXIS));

        TitledBorder aBorder = new TitledBorder(MenuBundle.getValue("FILE_OPTIONS"));
        aExportMainPanel.setBorder(aBorder);

        JPanel aExportFirstPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aExportFirstPanel.add(itsFileTypeProgLabel);
        aExportFirstPanel.add(Box.createHorizontalStrut(30));
        aExportFirstPanel.add(itsFileExtensionComboBox);

        JPanel aExportSecondPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aExportSecondPanel.add(itsFileChooserLabel);
        aExportSecondPanel.add(itsFileChooserTextField);
        aExportSecondPanel.add(Box.createHorizontalStrut(5));
        aExportSecondPanel.add(itsBrowseButton);

        aExportMainPanel.add(aExportFirstPanel);
        aExportMainPanel.add(aExportSecondPanel);

        JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
        aButtonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 3));
        // itsOkBtn and itsCancelBtn are inherited from PAbstractDlg.
        aButtonPanel.add(itsOkBtn);
        aButtonPanel.add(itsCancelBtn);

        aMainPanel.add(aCheckBoxPanel);
        aMainPanel.add(aExportMainPanel);
        aMainPanel.add(aButtonPanel);

        // The fixed preferred size decides the dialog size that pack computes in the constructor.
        aMainPanel.setPreferredSize(new Dimension(430, 250));
        add(aMainPanel);
    }

    /**
     * Dispatches button clicks by comparing the action command with bundle labels. Browse, OK,
     * Select All and Clear All are exclusive branches; Help is tested separately after them.
     */
    protected void actions(ActionEvent theActionEvent) {

        if (theActionEvent.getActionCommand().equalsIgnoreCase(MSGBundle.getValue("EXPORT_BROWSE_BTN_LABEL"))) {

            browseFile();

        }

        else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("DIALOG_BUTTON_OK"))) {

            // Stops on an empty selection, leaving the dialog open with focus on the first check
            // box, so a returned parameter always has at least one column ticked.
            if(!isAnyOptionChecked()){
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_OPTIONS_MENU"),
                                                                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsSampleNameCheckBox.grabFocus();
                return;
            }

            File aReportFile = new File(itsFileChooserTextField.getText());
            // If the user declines the overwrite prompt, or closes it, the dialog stays open and
            // nothing is saved.
            if (aReportFile.exists()) {

                int aOption = JOptionPane.showConfirmDialog(itsTopFrame, MSGBundle.getValue("FILE_EXISTS"),
                                PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
                if (aOption != JOptionPane.YES_OPTION) {

                    return;

                }
            }

            // Only this path sets itsOption to OK_OPTION and rebuilds the parameter object, so a
            // caller should check the option before using getExportPCAScoreResultsDataParam.
            setValues();
            itsOption = JOptionPane.OK_OPTION;
            this.dispose();
        }

        else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("SELECT_ALL_LBL"))) {

            selectAll();

        }

        else if (theActionEvent.getActionCommand().equalsIgnoreCase(MenuBundle.getValue("CLEAR_ALL_LBL"))) {

            clearAll();

        }

        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {

            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex);
            itsHelpDialog.showHelp();

        }
   
    }

    /**
     * Builds a new parameter object instead of changing the one passed in, so the caller's
     * previous settings stay as they were unless it takes the returned object.
     */
    private void setValues(){
        itsExportPCAScoreResultsDataParam = new ExportPCAScoreResultsDataParam();

        itsExportPCAScoreResultsDataParam.setSampleName(itsSampleNameCheckBox.isSelected());
        itsExportPCAScoreResultsDataParam.setDescription(itsDescriptionCheckBox.isSelected());
        itsExportPCAScoreResultsDataParam.setPeaklist(itsPeaklistCheckBox.isSelected());
        itsExportPCAScoreResultsDataParam.setPC1(itsPC1CheckBox.isSelected());
        itsExportPCAScoreResultsDataParam.setPC2(itsPC2CheckBox.isSelected());
        itsExportPCAScoreResultsDataParam.setPC3(itsPC3CheckBox.isSelected());
        itsExportPCAScoreResultsDataParam.setPC4(itsPC4CheckBox.isSelected());

        itsExportPCAScoreResultsDataParam.setFilePath(itsFileChooserTextField.getText());
        itsExportPCAScoreResultsDataParam.setFileExtensionType((String)itsFileExtensionComboBox.getSelectedItem());
    }

    /**
     * Returns the freshly built settings after OK; otherwise it returns whatever the constructor
     * received, which may be null.
     */
    public ExportPCAScoreResultsDataParam getExportPCAScoreResultsDataParam(){
        return itsExportPCAScoreResultsDataParam;
    }

    /**
     * Displays a save file chooser when the Browse button is clicked.
     */
    private void browseFile(){
        // An empty field makes the chooser open in the working directory; otherwise it opens at
        // the current path.
        String aPath = "";
        if(itsFileChooserTextField.getText().equals("")){
            aPath = getHomeDir();
        }else{
            aPath = itsFileChooserTextField.getText();
        }
        PFileChooser aNewFileChooser = new PFileChooser();

        // file chooser type codes for the Excel and CSV formats
        if(itsFileExtensionComboBox.getSelectedItem().toString().equals(MenuBundle.getValue("MICROSOFT_EXCEL"))){
            aNewFileChooser = itsTopFrame.createFileChooser(1005, aPath);
        }else{
            aNewFileChooser = itsTopFrame.createFileChooser(1006, aPath);
        }

        // Adds the extension if it is missing, cuts at the last DOT and appends the extension
        // again. A bare name such as report ends up as report plus the extension, and a name
        // already ending in the extension is unchanged. Cancelling the chooser leaves the field
        // untouched.
        if (aNewFileChooser.showSaveDialog(itsTopFrame) == JFileChooser.APPROVE_OPTION) {
            setExportFile(aNewFileChooser.getSelectedFile());
            String aFilePath = getExportFile().getAbsolutePath();
            if ( !aFilePath.endsWith(itsFileExtension)) {
                aFilePath += itsFileExtension;
            }
            if(aFilePath.contains(MenuBundle.getValue("DOT"))){
                aFilePath = aFilePath.substring(0, aFilePath.lastIndexOf(MenuBundle.getValue("DOT")));
            }
            itsFileChooserTextField.setText(aFilePath + itsFileExtension);
        }
    }

    /**
     * Despite its name, this returns the user.dir system property, which is the JVM working
     * directory.
     */
    private String getHomeDir(){
       String aHomeDirPath = System.getProperty("user.dir");

        return aHomeDirPath;
    }

    private void setExportFile(File theExportFile) {

        itsSelFile = theExportFile;

    }

    private File getExportFile() {

        return itsSelFile;

    }

    private void selectAll() {

        itsSampleNameCheckBox.setSelected(true);
        itsPeaklistCheckBox.setSelected(true);
        itsDescriptionCheckBox.setSelected(true);
        itsPC1CheckBox.setSelected(true);
        itsPC2CheckBox.setSelected(true);
        itsPC3CheckBox.setSelected(true);
        itsPC4CheckBox.setSelected(true);

    }

    private void clearAll() {

        itsSampleNameCheckBox.setSelected(false);
        itsPeaklistCheckBox.setSelected(false);
        itsDescriptionCheckBox.setSelected(false);
        itsPC1CheckBox.setSelected(false);
        itsPC2CheckBox.setSelected(false);
        itsPC3CheckBox.setSelected(false);
        itsPC4CheckBox.setSelected(false);

    }

    /**
     * Returns false only when all seven check boxes are cleared; any single ticked box is enough
     * to pass.
     */
    private boolean isAnyOptionChecked(){

        if(!itsSampleNameCheckBox.isSelected() && !itsPeaklistCheckBox.isSelected() &&
           !itsDescriptionCheckBox.isSelected() && !itsPC1CheckBox.isSelected()      &&
            !itsPC2CheckBox.isSelected()  && !itsPC3CheckBox.isSelected() &&
           !itsPC4CheckBox.isSelected())
        {
            return false;
        }else{
            return true;
        }
    }
}
