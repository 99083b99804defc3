/*
 * Shows and edits the score-filter settings of either an MS search or an MS/MS search, chosen once
 * by the constructor flag. The constructor needs its calls in a fixed order: build the controls,
 * copy stored values into them, lay them out, then pack. Each optional numeric setting pairs a
 * checkbox with a field and labels, and a listener keeps them enabled together. When the apply
 * button is pressed, actions validates every enabled field and then setValues writes the controls
 * back into the same parameter object that was read. In MS mode only the metabolite score and the
 * skip-spectral-matching settings are loaded and stored.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * This class handles the score filter for MS Search Results and MS/MS-Search
 * Results settings
 */
public class MSMSExperimetalScoreFilterDlg extends PAbstractDlg {

  /* Labels */
  private JLabel itsReportMetabolitesLabel;

  private JLabel itsScoreLabel;

  private JLabel itsSpectralPatternMatchingRITolLabel;

  private JLabel itsRemovePeakFromUnqiueMassTableLabel;

  private JLabel itsSpectralPatternMatchingRITolPercentageLabel;

  private JLabel itsRemovePeakFromUnqiueMassTablePercentageLabel;

  private JLabel itsNotPerformSpectralMatchingLabel;

  private JLabel itsConsiderAdductMassTableLabel;
  
  private JLabel itsLoadthetopLabel;
  
  private JLabel itsSpectrumforEachCandidateLabel;

  private JCheckBox itsReportMetaboliteCheckBox;

  private JCheckBox itsNotPerformSpectralMatchingCheckBx;

  private JCheckBox itsConsiderAdductMassTableChkBx;

  private JCheckBox itsSpectralPatternMatchingRITolChkBx;

  private JCheckBox itsRemovePeakFromUnqiueMassTableChkBx;

  private JCheckBox itsReportFragmentsChkBx;

  private IntegerField itsReportFragmentsField;

  private DoubleField itsMetaboliteScoreTextField;
  
  private DoubleField itsSpectralPatternMatchingRITolField;
  
  private DoubleField itsRemovePeakFromUnqiueMassTableField;

  /**
   * Preferred width in pixels for the numeric fields; with the height below it is applied to every
   * number field the dialog builds.
   */
  private final int TXT_BOX_WIDTH = 48;

  private final int TXT_BOX_HEIGHT = 20;

  /** MSSearch Parameters */
  private MSDataSearchParameters itsMSDataSearchParameters;

  /** MS/MSSearch Parameters */
  private MSMSDataSearchParameters itsMSMSDataSearchParameters;

  /** For checking whether it is MS or MS/MS Search */
  private boolean isMSSearch;

  /**
   * Shared by the three DoubleFields. It shows at least one and at most six fraction digits and no
   * forced integer digit, so 12 displays as "12.0", 0.5 as ".5", and 1.23456789 as "1.234568".
   */
  private DecimalFormat itsDecimalFormat = new DecimalFormat("#.0#####");

  /**
   * Constructor
   * 
   * @param theFrame parent frame
   * @param theTitle dialog title
   * @param theMSDataSearchParameters MS search parameters
   * @param theMSMSDataSearchParameters MS/MS search parameters
   * @param theIsMSSearch whether it is an MS search
   */
  public MSMSExperimetalScoreFilterDlg(TopFrame theFrame, String theTitle,
      MSDataSearchParameters theMSDataSearchParameters,
      MSMSDataSearchParameters theMSMSDataSearchParameters, boolean theIsMSSearch) {
    // The superclass is built first because the later steps use inherited members such as the OK
    // and cancel buttons and the parent frame.
    super(theFrame, theTitle);
    itsMSDataSearchParameters = theMSDataSearchParameters;
    // A null MS/MS object is replaced with a fresh default one. The RI tolerance and remove-peak
    // fields are built from the MS/MS object in both modes, so they still get a default, minimum
    // and maximum in MS mode. The MS object is read only when theIsMSSearch is true.
    itsMSMSDataSearchParameters = theMSMSDataSearchParameters != null ? theMSMSDataSearchParameters : new MSMSDataSearchParameters();
    isMSSearch = theIsMSSearch;
    // setParameters and setLayout both use the fields created here, so this call must come first;
    // pack then sizes the dialog to the finished layout.
    initializeComponents();
    setParameters();
    setLayout();
    pack();
  }

  /**
   * {@inheritDoc}
   */
  protected void initializeComponents() {
    super.initializeComponents();
    itsReportMetaboliteCheckBox = new JCheckBox();
    // Keeps the score field and its label enabled only while the checkbox is ticked. This fires
    // only on user clicks, because setSelected raises no action event; setParameters sets the
    // initial state itself.
    itsReportMetaboliteCheckBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (itsReportMetaboliteCheckBox.isSelected()) {
          itsMetaboliteScoreTextField.setEnabled(true);
          itsScoreLabel.setEnabled(true);
        } else {
          itsMetaboliteScoreTextField.setEnabled(false);
          itsScoreLabel.setEnabled(false);
        }
      }
    });
    itsReportMetaboliteCheckBox.setMnemonic(KeyEvent.VK_R);
    itsScoreLabel = new JLabel(MenuBundle.getValue("SCORE"));
    itsReportMetabolitesLabel = new JLabel(MenuBundle.getValue("REPORT_METABOLITE"));
    itsReportMetabolitesLabel.setLabelFor(itsReportMetaboliteCheckBox);
    // If any constructor call in this block throws, the trace is printed and every field assigned
    // after that point stays null.
    try {
      if (!isMSSearch) {
        // The minimum and maximum bounds come from whichever parameter object matches the search
        // mode. In MS/MS mode the MS object is never touched here.
        itsMetaboliteScoreTextField = new DoubleField(itsMSMSDataSearchParameters
            .getExperimentalMetaboliteScoreDefaultValue(),
            itsMSMSDataSearchParameters.getExperimentalMetaboliteScoreMinimumValue(),
            itsMSMSDataSearchParameters.getExperimentalMetaboliteScoreMaximumValue(),
            itsMSMSDataSearchParameters.getExperimentalMetaboliteScoreDefaultValue(), 7);
      } else {
        itsMetaboliteScoreTextField = new DoubleField(itsMSDataSearchParameters
            .getExperimentalMetaboliteScoreDefaultValue(), itsMSDataSearchParameters
            .getExperimentalMetaboliteScoreMinimumValue(), itsMSDataSearchParameters
            .getExperimentalMetaboliteScoreMaximumValue(), itsMSDataSearchParameters
            .getExperimentalMetaboliteScoreDefaultValue(), 7);
      }
      itsMetaboliteScoreTextField.setCustomisedDecimalFormat(itsDecimalFormat);
      itsMetaboliteScoreTextField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
      itsNotPerformSpectralMatchingLabel = new JLabel(MenuBundle
          .getValue("DO_NOT_PERFORM_SPECTRAL_PATTERN_MATCHING"));
      itsNotPerformSpectralMatchingCheckBx = new JCheckBox();
      itsNotPerformSpectralMatchingCheckBx.setMnemonic(KeyEvent.VK_N);
      itsConsiderAdductMassTableLabel = new JLabel(MenuBundle
          .getValue("CONSIDER_ADDUCT_FOR_UNIQUE_MASS_TABLE"));
      itsConsiderAdductMassTableChkBx = new JCheckBox();
      itsConsiderAdductMassTableChkBx.setMnemonic(KeyEvent.VK_C);
      itsSpectralPatternMatchingRITolChkBx = new JCheckBox();
      itsSpectralPatternMatchingRITolChkBx.setMnemonic(KeyEvent.VK_S);

      // Same pattern as the score checkbox: the RI tolerance field and its percent label follow
      // the checkbox state.
      itsSpectralPatternMatchingRITolChkBx.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (itsSpectralPatternMatchingRITolChkBx.isSelected()) {
            itsSpectralPatternMatchingRITolField.setEnabled(true);
            itsSpectralPatternMatchingRITolPercentageLabel.setEnabled(true);
          } else {
            itsSpectralPatternMatchingRITolField.setEnabled(false);
            itsSpectralPatternMatchingRITolPercentageLabel.setEnabled(false);
          }
        }
      });
      itsSpectralPatternMatchingRITolLabel = new JLabel(MenuBundle
          .getValue("SPECTRAL_PATTERN_MATCHING_RI_TOLERANCE"));
      // Built from the MS/MS parameters in both modes, which is why the constructor never leaves
      // that object null.
      itsSpectralPatternMatchingRITolField = new DoubleField(itsMSMSDataSearchParameters
          .getExperimentalSpectralPatternMatchingRITolDefaultValue(), itsMSMSDataSearchParameters
          .getExperimentalSpectralPatternMatchingRITolMinValue(), itsMSMSDataSearchParameters
          .getExperimentalSpectralPatternMatchingRITolMaxValue(), itsMSMSDataSearchParameters
          .getExperimentalSpectralPatternMatchingRITolDefaultValue(), 7);
      itsSpectralPatternMatchingRITolField.setCustomisedDecimalFormat(itsDecimalFormat);
      itsSpectralPatternMatchingRITolPercentageLabel = new JLabel(MenuBundle
          .getValue("PERCENTAGE_SIGN"));
      // Ties the label to the checkbox, not to the field, so the label's accessibility target is
      // the toggle.
      itsSpectralPatternMatchingRITolLabel.setLabelFor(itsSpectralPatternMatchingRITolChkBx);
      itsSpectralPatternMatchingRITolField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,
          TXT_BOX_HEIGHT));

      itsRemovePeakFromUnqiueMassTableLabel = new JLabel(MenuBundle
          .getValue("REMOVE_PEAK_FROM_UNNIQUE_MASS_TABLE"));
      // Range and default are read from the MS/MS parameters, as with the RI tolerance field
      // above.
      itsRemovePeakFromUnqiueMassTableField = new DoubleField(itsMSMSDataSearchParameters
          .getExperimentalRemovePeakFromUniqueMassTableDefaultValue(), itsMSMSDataSearchParameters
          .getExperimentalRemovePeakFromUniqueMassTableMinValue(), itsMSMSDataSearchParameters
          .getExperimentalRemovePeakFromUniqueMassTableMaxValue(), itsMSMSDataSearchParameters
          .getExperimentalRemovePeakFromUniqueMassTableDefaultValue(), 7);
      itsRemovePeakFromUnqiueMassTableField.setPreferredSize(new Dimension(TXT_BOX_WIDTH,
          TXT_BOX_HEIGHT));
      itsRemovePeakFromUnqiueMassTableField.setCustomisedDecimalFormat(itsDecimalFormat);
      itsRemovePeakFromUnqiueMassTablePercentageLabel = new JLabel(MenuBundle
          .getValue("PERCENTAGE_SIGN"));
      itsRemovePeakFromUnqiueMassTableChkBx = new JCheckBox();
      itsRemovePeakFromUnqiueMassTableChkBx.setMnemonic(KeyEvent.VK_R);
      itsRemovePeakFromUnqiueMassTableLabel.setLabelFor(itsRemovePeakFromUnqiueMassTableChkBx);
      // Enables the remove-peak field and its percent label only while this checkbox is selected.
      itsRemovePeakFromUnqiueMassTableChkBx.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (itsRemovePeakFromUnqiueMassTableChkBx.isSelected()) {
            itsRemovePeakFromUnqiueMassTableField.setEnabled(true);
            itsRemovePeakFromUnqiueMassTablePercentageLabel.setEnabled(true);
          } else {
            itsRemovePeakFromUnqiueMassTableField.setEnabled(false);
            itsRemovePeakFromUnqiueMassTablePercentageLabel.setEnabled(false);
          }
        }
      });
      itsReportFragmentsChkBx = new JCheckBox();

      itsReportFragmentsChkBx.setMnemonic(KeyEvent.VK_F);
      // The fragment-count field and its two labels exist only in MS/MS mode. In MS mode they stay
      // null, and the checkbox created above is never placed in the layout, so it can never be
      // ticked.
      if (!isMSSearch) {
        // IntegerField takes default, minimum, maximum and default from the MS/MS parameters; the
        // last argument is passed as false.
        itsReportFragmentsField = new IntegerField(itsMSMSDataSearchParameters
            .getExperimentalReportFragmentsDefaultValue(), itsMSMSDataSearchParameters
            .getExperimentalReportFragmentsMinValue(), itsMSMSDataSearchParameters
            .getExperimentalReportFragmentsMaxValue(), itsMSMSDataSearchParameters
            .getExperimentalReportFragmentsDefaultValue(), false);
        itsReportFragmentsField.setPreferredSize(new Dimension(TXT_BOX_WIDTH, TXT_BOX_HEIGHT));
        itsLoadthetopLabel = new JLabel(MenuBundle.getValue("LOAD_THE_TOP"));
        itsLoadthetopLabel.setLabelFor(itsReportFragmentsField);
        itsSpectrumforEachCandidateLabel = new JLabel(MenuBundle.getValue("SPECTRUM_FOR_EACH_CANDIDATE")); 
      }
      // Registered in both modes but reachable only in MS/MS mode, where the checkbox is visible.
      // In MS mode a click would dereference the null fragment controls.
      itsReportFragmentsChkBx.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent theEvent) {
          if (itsReportFragmentsChkBx.isSelected()) {
            itsLoadthetopLabel.setEnabled(true);
            itsReportFragmentsField.setEnabled(true);
            itsSpectrumforEachCandidateLabel.setEnabled(true);
          } else {
            itsLoadthetopLabel.setEnabled(false);
            itsReportFragmentsField.setEnabled(false);
            itsSpectrumforEachCandidateLabel.setEnabled(false);
          }
        }
      });
    } catch (Exception theException) {
      theException.printStackTrace();
    }
  }

  /**
   * Validates the entered values and applies them when the apply button is
   * pressed
   */
  protected void actions(ActionEvent theActionEvent) {
    // Matches only the apply button, because setLayout gives itsOkBtn this exact bundle string as
    // its action command. Any other command falls through with no effect here.
    if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("APPLY_BTN_LABEL"))) {
      // Fields are checked in display order: score, RI tolerance, remove peak, fragments. The
      // first failure returns at once and leaves the dialog open, so later fields are not checked.
      // An unchecked row is skipped whatever its field holds.
      if (itsReportMetaboliteCheckBox.isSelected()) {
        // Blank text and a lone "." get their own message; the field is then cleared and focused.
        // Any other text goes to validateText, and a false result returns without writing
        // anything.
        if (itsMetaboliteScoreTextField.getText().trim().equals("")
            || itsMetaboliteScoreTextField.getText().trim().equals(".")) {
          JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
              .getValue("PLEASE_SPECIFY_VALID_SCORE"), PApplication.APP_TITLE,
              JOptionPane.ERROR_MESSAGE);
          itsMetaboliteScoreTextField.setText("");
          itsMetaboliteScoreTextField.grabFocus();
          return;
        } else if (!itsMetaboliteScoreTextField.validateText()) {
          return;
        }
      }
      // Same two-stage check for the RI tolerance field, with its own message key.
      if (itsSpectralPatternMatchingRITolChkBx.isSelected()) {
        if (itsSpectralPatternMatchingRITolField.getText().trim().equals("")
            || itsSpectralPatternMatchingRITolField.getText().trim().equals(".")) {
          JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
              .getValue("PLEASE_SPECIFY_VALID_MATCHING_RI_TOLERANCE"), PApplication.APP_TITLE,
              JOptionPane.ERROR_MESSAGE);
          itsSpectralPatternMatchingRITolField.setText("");
          itsSpectralPatternMatchingRITolField.grabFocus();
          return;
        } else if (!itsSpectralPatternMatchingRITolField.validateText()) {
          return;
        }
      }
      // Same check for the remove-peak field; its error message key is
      // PLEASE_SPECIFY_VALID_AVG_RI.
      if (itsRemovePeakFromUnqiueMassTableChkBx.isSelected()) {
        if (itsRemovePeakFromUnqiueMassTableField.getText().trim().equals("")
            || itsRemovePeakFromUnqiueMassTableField.getText().trim().equals(".")) {
          JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
              .getValue("PLEASE_SPECIFY_VALID_AVG_RI"), PApplication.APP_TITLE,
              JOptionPane.ERROR_MESSAGE);
          itsRemovePeakFromUnqiueMassTableField.setText("");
          itsRemovePeakFromUnqiueMassTableField.grabFocus();
          return;
        } else if (!itsRemovePeakFromUnqiueMassTableField.validateText()) {
          return;
        }
      }
      if (itsReportFragmentsChkBx.isSelected()) {
        // The integer field is tested only for empty text, with no "." case. validateText then
        // handles the rest.
        if (itsReportFragmentsField.getText().trim().length() == 0) {
          JOptionPane.showMessageDialog(itsParentFrame, MSGBundle
              .getValue("PLEASE_ENTER_A_VALID_REPORT_FRAGMENT"), PApplication.APP_TITLE,
              JOptionPane.ERROR_MESSAGE);
          itsReportFragmentsField.setText("");
          itsReportFragmentsField.grabFocus();
          return;
        } else if (!itsReportFragmentsField.validateText()) {
          return;
        }
      }
      // setValues returns true on every path, so once validation passes the dialog always sets
      // itsOption to 0 and disposes.
      if (setValues()) {
        itsOption = 0;
        dispose();
      }
    }
  }

  /**
   * Lays out the dialog components
   */
  protected void setLayout() {
    // Text and action command use the same bundle value, so actions can tell the apply button
    // apart by its command string.
    itsOkBtn.setText(MenuBundle.getValue("APPLY_BTN_LABEL"));
    itsOkBtn.setActionCommand(MenuBundle.getValue("APPLY_BTN_LABEL"));
    JPanel itsPanel = new JPanel();
    // Seven equal-height rows: six settings rows plus the button row. The fragment row panel is
    // added even when it is empty in MS mode, so the grid keeps seven rows in both modes.
    itsPanel.setLayout(new GridLayout(7, 1));
    itsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SCORE_FILTERS")));
    JPanel aMetaboliteScorePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    aMetaboliteScorePanel.add(itsReportMetaboliteCheckBox);
    aMetaboliteScorePanel.add(itsReportMetabolitesLabel);
    aMetaboliteScorePanel.add(itsMetaboliteScoreTextField);
    aMetaboliteScorePanel.add(itsScoreLabel);
    JPanel aNotPerformSpectralMatchingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    aNotPerformSpectralMatchingPanel.add(itsNotPerformSpectralMatchingCheckBx);
    aNotPerformSpectralMatchingPanel.add(itsNotPerformSpectralMatchingLabel);
    JPanel aReportFragmentPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Only MS/MS mode fills this row; in MS mode the fragment controls are null and must not be
    // added.
    if (!isMSSearch) {
      aReportFragmentPanel.add(itsReportFragmentsChkBx);
      aReportFragmentPanel.add(itsLoadthetopLabel);
      aReportFragmentPanel.add(itsReportFragmentsField);
      aReportFragmentPanel.add(itsSpectrumforEachCandidateLabel);
    }
    JPanel aConsiderAdductForUniqueMassTablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aConsiderAdductForUniqueMassTablePanel.add(itsConsiderAdductMassTableChkBx);
    aConsiderAdductForUniqueMassTablePanel.add(itsConsiderAdductMassTableLabel);
    JPanel aSpectralPatternMatchingRITolPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));

    // Each row reads checkbox, label, field, then unit label, left-aligned by FlowLayout.
    aSpectralPatternMatchingRITolPanel.add(itsSpectralPatternMatchingRITolChkBx);
    aSpectralPatternMatchingRITolPanel.add(itsSpectralPatternMatchingRITolLabel);
    aSpectralPatternMatchingRITolPanel.add(itsSpectralPatternMatchingRITolField);
    aSpectralPatternMatchingRITolPanel.add(itsSpectralPatternMatchingRITolPercentageLabel);
    JPanel aRemovePeakFromUnqiueMassTablePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    aRemovePeakFromUnqiueMassTablePanel.add(itsRemovePeakFromUnqiueMassTableChkBx);
    aRemovePeakFromUnqiueMassTablePanel.add(itsRemovePeakFromUnqiueMassTableLabel);
    aRemovePeakFromUnqiueMassTablePanel.add(itsRemovePeakFromUnqiueMassTableField);
    aRemovePeakFromUnqiueMassTablePanel.add(itsRemovePeakFromUnqiueMassTablePercentageLabel);
    itsPanel.add(aMetaboliteScorePanel);
    itsPanel.add(aNotPerformSpectralMatchingPanel);
    itsPanel.add(aReportFragmentPanel);
    itsPanel.add(aConsiderAdductForUniqueMassTablePanel);
    itsPanel.add(aSpectralPatternMatchingRITolPanel);
    itsPanel.add(aRemovePeakFromUnqiueMassTablePanel);
    // OK and cancel are inherited buttons and sit right-aligned in the last grid row.
    JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
    aButtonPanel.add(itsOkBtn);
    aButtonPanel.add(itsCancelBtn);
    itsPanel.add(aButtonPanel);
    setContentPane(itsPanel);
  }

  /**
   * This method fills the dialog controls from the parameters
   */
  public void setParameters() {
    try {
      // setSelected fires no action event, so each enabled state is set here by hand to match what
      // the listeners would do.
      if (!isMSSearch) {
        itsReportMetaboliteCheckBox.setSelected(itsMSMSDataSearchParameters
            .isExperimentalReportMetaboliteSelected());
        if (itsMSMSDataSearchParameters.isExperimentalReportMetaboliteSelected()) {
          itsMetaboliteScoreTextField.setEnabled(true);
          itsScoreLabel.setEnabled(true);
        } else {
          itsMetaboliteScoreTextField.setEnabled(false);
          itsScoreLabel.setEnabled(false);
        }
        // The stored score is loaded even when the field is disabled, so ticking the checkbox
        // later shows the saved value rather than the default.
        itsMetaboliteScoreTextField.setValue(itsMSMSDataSearchParameters
            .getExperimentalReportMetaboliteScoreValue());
        // Plain checkboxes with no companion field only need their selected state copied.
        itsNotPerformSpectralMatchingCheckBx.setSelected(itsMSMSDataSearchParameters
            .isNotPattenMatchingSelected());
        itsConsiderAdductMassTableChkBx.setSelected(itsMSMSDataSearchParameters
            .isExperimentalConsiderForAdductTableMassSelected());
        itsSpectralPatternMatchingRITolChkBx.setSelected(itsMSMSDataSearchParameters
            .isExperimentalSpectralPatternMatchingRITolSelected());
        if (itsMSMSDataSearchParameters.isExperimentalSpectralPatternMatchingRITolSelected()) {
          itsSpectralPatternMatchingRITolField.setEnabled(true);
          itsSpectralPatternMatchingRITolPercentageLabel.setEnabled(true);
        } else {
          itsSpectralPatternMatchingRITolField.setEnabled(false);
          itsSpectralPatternMatchingRITolPercentageLabel.setEnabled(false);
        }
        // Like the score, the RI tolerance value is filled in whether or not its row is enabled.
        itsSpectralPatternMatchingRITolField.setValue(itsMSMSDataSearchParameters
            .getExperimentalSpectralPatternMatchingRITolValue());
        itsRemovePeakFromUnqiueMassTableChkBx.setSelected(itsMSMSDataSearchParameters
            .isExperimentalRemovePeakFromUniqueMassTableSelected());
        if (itsMSMSDataSearchParameters.isExperimentalRemovePeakFromUniqueMassTableSelected()) {
          itsRemovePeakFromUnqiueMassTableField.setEnabled(true);
          itsRemovePeakFromUnqiueMassTablePercentageLabel.setEnabled(true);
        } else {
          itsRemovePeakFromUnqiueMassTableField.setEnabled(false);
          itsRemovePeakFromUnqiueMassTablePercentageLabel.setEnabled(false);
        }
        itsRemovePeakFromUnqiueMassTableField.setValue(itsMSMSDataSearchParameters
            .getExperimentalRemovePeakFromUniqueMassTableValue());
        // This branch runs only in MS/MS mode, where the fragment controls exist, so referring to
        // them here is valid.
        itsReportFragmentsChkBx.setSelected(itsMSMSDataSearchParameters
            .isExperimentalReportFragmentsSelected());
        if (itsMSMSDataSearchParameters.isExperimentalReportFragmentsSelected()) {
          itsLoadthetopLabel.setEnabled(true);
          itsReportFragmentsField.setEnabled(true);
          itsSpectrumforEachCandidateLabel.setEnabled(true);
        } else {
          itsLoadthetopLabel.setEnabled(false);
          itsReportFragmentsField.setEnabled(false);
          itsSpectrumforEachCandidateLabel.setEnabled(false);
        }
        itsReportFragmentsField.setValue(itsMSMSDataSearchParameters
            .getExperimentalReportFragmentsValue());
      } else {
        // MS mode copies only the metabolite score flag and value and the skip-matching flag. The
        // RI tolerance, remove-peak and adduct controls keep the state they were given at
        // construction.
        itsReportMetaboliteCheckBox.setSelected(itsMSDataSearchParameters
            .isExperimentalReportMetaboliteSelected());
        if (itsMSDataSearchParameters.isExperimentalReportMetaboliteSelected()) {
          itsMetaboliteScoreTextField.setEnabled(true);
          itsScoreLabel.setEnabled(true);
        } else {
          itsMetaboliteScoreTextField.setEnabled(false);
          itsScoreLabel.setEnabled(false);
        }
        itsMetaboliteScoreTextField.setValue(itsMSDataSearchParameters
            .getExperimentalReportMetaboliteScoreValue());
        itsNotPerformSpectralMatchingCheckBx.setSelected(itsMSDataSearchParameters
            .isNotPattenMatchingSelected());
      }
    } catch (Exception theException) {
      // An exception part-way through leaves the controls set before it filled and the rest at
      // their defaults; only the stack trace records the failure.
      theException.printStackTrace();
    }
  }

  /**
   * This method stores the values from the dialog into the parameters
   */
  public boolean setValues() {
    try {
      if (!isMSSearch) {
        // The selected flag is always written, but the number is written only when its box is
        // ticked. Unticking a row therefore keeps the previously stored number in the parameters.
        itsMSMSDataSearchParameters.setExperimentalReportMetaboliteSelected(itsReportMetaboliteCheckBox
            .isSelected());
        if (itsReportMetaboliteCheckBox.isSelected()) {
          // The field's value is narrowed to float before it is stored, so it keeps only float
          // precision; for example 0.1 is stored as the nearest float, 0.1f.
          itsMSMSDataSearchParameters.setExperimentalReportMetaboliteScoreValue((float)itsMetaboliteScoreTextField.getValue());
        }
        itsMSMSDataSearchParameters
            .setNotPattenMatchingSelected(itsNotPerformSpectralMatchingCheckBx.isSelected());
        itsMSMSDataSearchParameters
            .setExperimentalConsiderForAdductTableMassSelected(itsConsiderAdductMassTableChkBx
                .isSelected());
        itsMSMSDataSearchParameters
            .setExperimentalSpectralPatternMatchingRITolSelected(itsSpectralPatternMatchingRITolChkBx
                .isSelected());
        // The RI tolerance value is stored only while its checkbox is ticked, and it is narrowed
        // to float like the score.
        if (itsSpectralPatternMatchingRITolChkBx.isSelected()) {
          itsMSMSDataSearchParameters.setExperimentalSpectralPatternMatchingRITolValue((float)itsSpectralPatternMatchingRITolField.getValue());
        }
        itsMSMSDataSearchParameters
            .setExperimentalRemovePeakFromUniqueMassTableSelected(itsRemovePeakFromUnqiueMassTableChkBx
                .isSelected());
        // Same rule for the remove-peak value: written only when selected, and narrowed to float.
        if (itsRemovePeakFromUnqiueMassTableChkBx.isSelected()) {
          itsMSMSDataSearchParameters.setExperimentalRemovePeakFromUniqueMassTableValue((float)(itsRemovePeakFromUnqiueMassTableField.getValue()));
        }
        itsMSMSDataSearchParameters
            .setExperimentalReportFragmentsSelected(itsReportFragmentsChkBx.isSelected());
        if (itsReportFragmentsChkBx.isSelected()) {
          // The fragment count is stored without a cast, and only when its checkbox is selected.
          itsMSMSDataSearchParameters.setExperimentalReportFragmentsValue(itsReportFragmentsField
              .getValue());
        }
      } else {
        // In MS mode only these two settings reach the MS parameters; the MS/MS object is left
        // untouched.
        itsMSDataSearchParameters.setExperimentalReportMetaboliteSelected(itsReportMetaboliteCheckBox
            .isSelected());
        if (itsReportMetaboliteCheckBox.isSelected()) {
          itsMSDataSearchParameters.setExperimentalReportMetaboliteScoreValue((float)itsMetaboliteScoreTextField.getValue());
        }
        itsMSDataSearchParameters.setNotPattenMatchingSelected(itsNotPerformSpectralMatchingCheckBx
            .isSelected());
      }
    } catch (Exception theException) {
      // A failure part-way through leaves the earlier setters applied and the later ones skipped.
      // The method still returns true below.
      theException.printStackTrace();
    }
    // The result is always true, so actions treats every call as a successful save.
    return true;
  }
}
