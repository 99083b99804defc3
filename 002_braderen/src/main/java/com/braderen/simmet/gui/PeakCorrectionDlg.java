package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.MetaboliteParamXMLParser;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * This class is used to create Calculate Peak Correction dialog.
 */
public class PeakCorrectionDlg extends PAbstractDlg {


    /**
     * Radio button for Parent molecule formula
     */
    private JRadioButton itsParentMolFormulaRadioBtn;

    /**
     * Radio button for Neutral loss fragment
     */
    private JRadioButton itsNeutralLossFragmentRadioBtn;

    /**
     * Label to hold Chemical Formula field
     */
    private JLabel itsChemicalFormulaLabel;

    /**
     * Label to hold Elements field
     */
    private JLabel itsElementsLabel;

    /**
     * Label to hold No. of atoms field
     */
    private JLabel itsNoOfAtomsLabel;

    /**
     * Combobox to hold Elements
     */
    private JComboBox itsElementsComboBox;

    /**
     * Combobox to hold No. of atoms
     */
    private JComboBox itsNoOfAtomsComboBox;

    /**
     * Button to add an element into the Textfield
     */
    private JButton itsAddButton;

    /**
     * Textfield to hold the added elements
     */
    private JTextField itsChemicalFormulaTextField;

    /**
     * Label to hold Mass field
     */
    private JLabel itsMassLabel;

    /**
     * Textfield to hold Mass
     */
    private JTextField itsMassTextField;

    /**
     * TopFrame reference
     */
    private TopFrame itsTopFrame;

    /**
     * String containing name of Help file
     */
    private String itsHelpFileIndex;

    /**
     * To hold width of a field
     */
    private final int TXT_BOX_WIDTH = 130;

    /**
     * To hold height of a field
     */
    private final int DIALOG_COMPONENTS_HEIGHT = 20;

    /**
     * MetaboliteParamXMLParser to parse Metabolite Parameters XML
     */
    private MetaboliteParamXMLParser itsMetaboliteParamXMLParser;

    /**
     * mass to hold element mass
     */
    private double itsElementMass = 0.0;

    /**
     * To store whether its Neutral Loss Fragment
     */
    private boolean IsNeutralLossFragment;

    /**
     * Constructor to create PeakCorrectionDlg dialog
     * @param theFrame The TopFrame
     * @param theHelpFileName name of the Help file
     */
    public PeakCorrectionDlg(TopFrame theFrame, String theHelpFileName) {
        // The same bundle key also titles the top panel's border in setLayout, so both show one
        // text.
        super(theFrame, MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST"));

        itsTopFrame = theFrame;
        itsHelpFileIndex = theHelpFileName;

        // Components must exist before setLayout adds them, and pack runs last so the dialog is
        // sized from the finished layout.
        initialiseComponents();
        setLayout();
        pack();
    }

    /**
     * To initialise components
     */
    public void initialiseComponents() {
        // Base setup runs first; itsOkBtn, itsCancelBtn, itsHelpBtn and itsBtnListener from the
        // base class are used below.
        super.initializeComponents();
        itsElementsLabel = new JLabel(MenuBundle.getValue("ELEMENTS"));
        itsNoOfAtomsLabel = new JLabel(MenuBundle.getValue("NO_OF_ATOMS"));
        itsChemicalFormulaLabel = new JLabel(MenuBundle.getValue("CHEMICAL_FORMULA"));
        itsMassLabel = new JLabel(MenuBundle.getValue("METABOLITEMASS"));
        itsParentMolFormulaRadioBtn = new JRadioButton(MenuBundle.getValue("PARENT_MOL_FORMULA"));
        itsNeutralLossFragmentRadioBtn = new JRadioButton(MenuBundle.getValue("NEUTRAL_LOSS_FRAGMENT"));

        // Without activation only the parent formula mode can be chosen, so the element controls
        // stay disabled.
        if (!itsTopFrame.getApp().isActivated())
            itsNeutralLossFragmentRadioBtn.setEnabled(false);

        // Parent formula is the default, which matches the element controls starting disabled
        // below.
        itsParentMolFormulaRadioBtn.setSelected(true);
        ButtonGroup aButtonGroup = new ButtonGroup();
        aButtonGroup.add(itsParentMolFormulaRadioBtn);
        aButtonGroup.add(itsNeutralLossFragmentRadioBtn);

        Vector aElementsVector = new Vector();
        // Resolved against the working directory: user.dir, then the data folder, then the
        // parameter file name.
        String aMetaboliteParamFileName = System.getProperty("user.dir") + System.getProperty("file.separator") +
                                          MenuBundle.getValue("DATA_FILES_FOLDER") + System.getProperty("file.separator")
                                          + FileBundle.getValue("METABOLITE_PARAMS_FILE");
        itsMetaboliteParamXMLParser = new MetaboliteParamXMLParser();
        itsMetaboliteParamXMLParser.executeParser(aMetaboliteParamFileName);
        // Kept as the full master list, because Add removes items from the combo box and the
        // neutral loss handler refills it from here.
        final List aSupportedElementList = itsMetaboliteParamXMLParser.getSupportedElementsList();
        for (int i = 0; i < aSupportedElementList.size(); i++) {
            aElementsVector.add(aSupportedElementList.get(i));
        }
        // This constructor wraps aElementsVector as the model, so later removals change that
        // vector and leave aSupportedElementList whole.
        itsElementsComboBox = new JComboBox(aElementsVector);
        itsElementsComboBox.setPreferredSize(new Dimension(45, 20));
        Vector aNoOfAtomsVector = new Vector();

        // Atom counts 1 to 999 are held as strings and parsed back with Integer.parseInt when Add
        // is pressed.
        for (int i = 1; i <= 999; i++) {
            aNoOfAtomsVector.add(i + "");
        }
        itsNoOfAtomsComboBox = new JComboBox(aNoOfAtomsVector);
        itsNoOfAtomsComboBox.setPreferredSize(new Dimension(65, 20));

        //setting the mnemonics
        itsParentMolFormulaRadioBtn.setMnemonic(KeyEvent.VK_P);
        itsNeutralLossFragmentRadioBtn.setMnemonic(KeyEvent.VK_N);
        itsElementsLabel.setDisplayedMnemonic(KeyEvent.VK_E);
        itsElementsLabel.setLabelFor(itsElementsComboBox);
        itsNoOfAtomsLabel.setDisplayedMnemonic(KeyEvent.VK_A);
        itsNoOfAtomsLabel.setLabelFor(itsNoOfAtomsComboBox);

        itsChemicalFormulaTextField = new JTextField();
        itsChemicalFormulaTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, DIALOG_COMPONENTS_HEIGHT));
        // Read-only so the formula is built only through Add and stays in step with
        // itsElementMass.
        itsChemicalFormulaTextField.setEditable(false);

        itsAddButton = new JButton(MenuBundle.getValue("ADD"));
        // The action command is the localized ADD text, and actions() matches on the same bundle
        // value.
        itsAddButton.setActionCommand(MenuBundle.getValue("ADD"));
        itsAddButton.addActionListener(itsBtnListener);
        itsAddButton.setPreferredSize(new Dimension(50, 20));

        itsMassTextField = new JTextField();
        itsMassTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, DIALOG_COMPONENTS_HEIGHT));
        itsMassTextField.setEditable(false);

        // actions() compares against itsOkBtn.getActionCommand() at event time, so the match holds
        // after relabelling.
        itsOkBtn.setText(MenuBundle.getValue("CALCULATE"));

        //disable the elements Combobox, No. of atoms Combobox and Add Button
        itsElementsComboBox.setEnabled(false);
        itsNoOfAtomsComboBox.setEnabled(false);
        itsAddButton.setEnabled(false);

        // Switching to parent formula discards any partly built formula and its mass.
        itsParentMolFormulaRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //disable the elements Combobox, No. of atoms Combobox and Add Button
                setEnableComponents(false);
                itsChemicalFormulaTextField.setText("");     //clear the textfields
                itsMassTextField.setText("");                //clear the textfields
                itsElementMass = 0.0;                        //reset the element mass to zero
            }
        });
        itsNeutralLossFragmentRadioBtn.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                //remove all items from the elements combobox
                itsElementsComboBox.removeAllItems();
                for (int i = 0; i < aSupportedElementList.size(); i++) {
                    itsElementsComboBox.addItem(aSupportedElementList.get(i));
                }
                itsNoOfAtomsComboBox.setSelectedIndex(0);    //select the first item in No. of atoms Combobox
                //enable the elements Combobox, No. of atoms Combobox and Add Button
                setEnableComponents(true);
                itsChemicalFormulaTextField.setText("");     //clear the textfields
                itsMassTextField.setText("");                //clear the textfields
                itsElementMass = 0.0;                        //reset the element mass to zero
            }
        });
    }

    /**
     * To set the layout
     */
    protected void setLayout() {
        JPanel aTopPanel = new JPanel();
        aTopPanel.setLayout(new BoxLayout(aTopPanel, BoxLayout.Y_AXIS));

        JPanel aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTopSubPanel.add(itsParentMolFormulaRadioBtn);
        aTopPanel.add(aTopSubPanel);

        aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTopSubPanel.add(itsNeutralLossFragmentRadioBtn);
        aTopPanel.add(aTopSubPanel);

        aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTopSubPanel.add(itsElementsLabel);
        aTopSubPanel.add(Box.createHorizontalStrut(6));
        aTopSubPanel.add(itsNoOfAtomsLabel);
        aTopSubPanel.add(Box.createHorizontalStrut(73));
        aTopSubPanel.add(itsChemicalFormulaLabel);
        aTopPanel.add(aTopSubPanel);

        aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTopSubPanel.add(itsElementsComboBox);
        aTopSubPanel.add(Box.createHorizontalStrut(4));
        aTopSubPanel.add(itsNoOfAtomsComboBox);
        aTopSubPanel.add(Box.createHorizontalStrut(4));
        aTopSubPanel.add(itsAddButton);
        aTopSubPanel.add(Box.createHorizontalStrut(4));
        aTopSubPanel.add(itsChemicalFormulaTextField);
        aTopPanel.add(aTopSubPanel);

        aTopSubPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aTopSubPanel.add(Box.createHorizontalStrut(159));
        aTopSubPanel.add(itsMassLabel);
        aTopSubPanel.add(Box.createHorizontalStrut(4));
        aTopSubPanel.add(itsMassTextField);
        aTopPanel.add(aTopSubPanel);

        aTopPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("CAL_ISOTOPIC_RATIO_DIST")));

        JPanel aBottomPanel = new JPanel();
        aBottomPanel.setLayout(new FlowLayout(FlowLayout.TRAILING));
        aBottomPanel.add(itsOkBtn);
        aBottomPanel.add(itsCancelBtn);
        aBottomPanel.add(itsHelpBtn);

        JPanel aCalculatePeakCorrectionPanel = new JPanel();
        aCalculatePeakCorrectionPanel.setLayout(new BoxLayout(aCalculatePeakCorrectionPanel, BoxLayout.Y_AXIS));
        aCalculatePeakCorrectionPanel.add(aTopPanel);
        aCalculatePeakCorrectionPanel.add(aBottomPanel);
        // This calls the container's setLayout(LayoutManager), not this no-argument method.
        setLayout(new BorderLayout());
        add(aCalculatePeakCorrectionPanel, BorderLayout.CENTER);
    }

    /**
     * Method to enable/disable the elements Combobox, No. of atoms Combobox and Add Button
     * @param theBooleanValue boolean value to enable/disable
     */
    public void setEnableComponents(boolean theBooleanValue) {
        itsElementsComboBox.setEnabled(theBooleanValue);
        itsNoOfAtomsComboBox.setEnabled(theBooleanValue);
        itsAddButton.setEnabled(theBooleanValue);
    }

    /**
     * To perform action when user clicks on the dialog's buttons
     * @param theActionEvent
     */
    protected void actions(ActionEvent theActionEvent) {
        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("ADD"))) {
            // Taken before removal so the selection can stay at the same position, which then
            // holds the next element.
            int aSelectedElementIndex = itsElementsComboBox.getSelectedIndex();
            String anElementStr = itsElementsComboBox.getSelectedItem().toString();
            Map aSupportedElementsNameMassMap = itsMetaboliteParamXMLParser.getSupportedElementsNameMassMap();
            double anElementMass = Double.parseDouble(aSupportedElementsNameMassMap.get(anElementStr).toString());
            int aNoOfAtoms = Integer.parseInt(itsNoOfAtomsComboBox.getSelectedItem().toString());

            // Running total, for example an element mass of 12.0 with 6 atoms adds 72.0.
            itsElementMass += anElementMass * aNoOfAtoms;

            String aChemicalFormula = itsChemicalFormulaTextField.getText();
            // A count of 1 is left out of the formula: "C" with 6 atoms gives "C6", with 1 gives
            // "C".
            if (aNoOfAtoms > 1) {
                aChemicalFormula += anElementStr + aNoOfAtoms;
            }
            else {
                aChemicalFormula += anElementStr;
            }
            // Removing the used element lets each element appear at most once in the formula.
            itsElementsComboBox.removeItem(anElementStr);
            itsChemicalFormulaTextField.setText(aChemicalFormula);
            itsMassTextField.setText(itsElementMass + "");

            // When every element is used, the controls are disabled; if the removed item was last,
            // its old index is now out of range, so the selection is left to the combo box.
            if (itsElementsComboBox.getItemCount() == 0)
                setEnableComponents(false);
            else if (aSelectedElementIndex != itsElementsComboBox.getItemCount()) {
                itsElementsComboBox.setSelectedIndex(aSelectedElementIndex);
            }
            // The atom count goes back to 1 after each Add.
            itsNoOfAtomsComboBox.setSelectedIndex(0);
        }

        if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP"))) {
            itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileIndex,
                                           FileBundle.getValue("METABOLITE_QUANTITATION_GENERATE_PEAKLIST_BOOKMARK_HELP_FILE"));
            itsHelpDialog.showHelp();
        }

        if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand())) {
            IsNeutralLossFragment = itsNeutralLossFragmentRadioBtn.isSelected();
            // Neutral loss mode needs at least one added element; parent formula mode accepts an
            // empty formula.
            if (((IsNeutralLossFragment) && itsChemicalFormulaTextField.getText().equals(""))) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("SELECT_CHEMICAL_FORMULA"),
                                              PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                itsChemicalFormulaTextField.grabFocus();
                return;
            }
            // itsOption is set only on a valid Calculate, letting callers tell it apart from
            // Cancel.
            itsOption = JOptionPane.OK_OPTION;
            dispose();
        }
    }

    /**
     * Method to retrieve the generated ChemicalFormula
     * @return String representing ChemicalFormula
     */
    public String getChemicalFormula() {
        // Empty in parent formula mode, since Add stays disabled there.
        return itsChemicalFormulaTextField.getText();
    }

    /**
     * Method to retrieve the boolean value of Neutral Loss Fragment
     * @return true if Neutral Loss Fragment was selected
     */
    public boolean getIsNeutralLossFragment() {
        // Set only when Calculate is pressed; false before that.
        return IsNeutralLossFragment;
    }
}
