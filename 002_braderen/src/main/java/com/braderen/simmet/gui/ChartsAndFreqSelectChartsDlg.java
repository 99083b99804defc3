/*
 * Lets the user pick one of three outputs (pie chart, bar chart or table), one or more taxonomy
 * levels from four check boxes and a display criterion, then counts the values of each level found
 * in search results and opens the matching result dialog. The constructor builds the controls and
 * the layout, and a tab listener rebuilds one shared control panel inside whichever tab is
 * selected. On OK, setValues copies the control states into fields, and
 * showChartAndFrequencyDialog hands them to a Runnable started on its own thread behind a progress
 * dialog. That Runnable calls prepareResultsForChartsAndFreqTable, which fetches result rows for
 * each file, collects distinct values, counts them and turns the counts into row vectors keyed by
 * file name or by "COMBINED".
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The dialog extends PAbstractDlg. This class uses itsOkBtn, itsCancelBtn and itsOption but does
 * not declare them, so they come from the parent.
 */
public class ChartsAndFreqSelectChartsDlg extends PAbstractDlg {
    /**
     * Holds three tabs in a fixed order: 0 is pie, 1 is bar and 2 is table. Every index check in
     * this class depends on that order.
     */
    JTabbedPane itsTabbedPane;

    JLabel itsDisplayCriteriaLabel;

    JLabel itsGroupsOnXAxisLabel;

    JLabel itsDisplayCriteriaOnYAxisLabel;

    JLabel itsGroupsLabel;

    JRadioButton itsPercentageRadioBtn;

    JRadioButton itsAbsoluteRadioBtn;

    JRadioButton itsRelativeFreqRadioBtn;

    JRadioButton itsFrequencyRadioBtn;

    JCheckBox itsKingdomChkBox;

    JCheckBox itsClassChkBox;

    JCheckBox itsSuperClassChkBox;

    JCheckBox itsSubClassChkBox;

    JCheckBox itsAlignGroupsChkBox;

    ButtonGroup itsChkBoxBtnGrP;

    /**
     * After initializeComponents this field refers only to the relative/frequency group. The
     * percentage/absolute group made earlier still pairs its two buttons, even though no field
     * points to it.
     */
    ButtonGroup itsRadioBtnGrp;

    /**
     * Holds the check-box labels of the chosen levels, in kingdom, superclass, class, subclass
     * order. setValues builds a new list on each call, so a worker holding an earlier list never
     * sees it change.
     */
    private ArrayList<String> itsSelectedGroup;

    /**
     * Holds the text of the chosen radio button. It is later compared with MenuBundle values to
     * pick absolute counts, percentages or relative frequencies.
     */
    private String itsSelectedDisplayCriteria;

    /**
     * Stays -1 until setValues runs. After that it is 0, 1 or 2 for pie, bar or table.
     */
    private int itsSelectedTabIndex = -1;

    /**
     * Becomes true only when the table tab is selected and its align check box is checked.
     * Otherwise setValues forces it to false.
     */
    private boolean isAlignGroupsAcrossFilesSample = false;

    private TopFrame itsTopFrame;

    /**
     * Maps each file name to its profile number. The constructor replaces this map with the
     * caller's map itself, not a copy, and that map's key order sets the order in which files are
     * counted and the column order of aligned tables.
     */
    private Map<String, Integer> itsSelectedProfileNoNameMap = new LinkedHashMap<String, Integer>();

    /**
     * Holds the profile kind. It is compared with the RAW_FILES, PEAK_LIST and
     * ALIGNED_LCMS_PEAK_LIST_NODE labels to choose where result rows are fetched from.
     */
    private String itsSelectedProfile;

    JCheckBox itsCreateIndividualChartCheckBox;

    /**
     * When true, each file is counted on its own and gets its own entry. When false, all files are
     * counted together under the key "COMBINED".
     */
    boolean isCreateIndividualChartForFile = true;

    public ChartsAndFreqSelectChartsDlg(
            TopFrame theFrame,
            String theTitle,
            Map<String, Integer> theSelectedProfileNoNameMap,
            String theSelectedProfile) {
        super(theFrame, theTitle);
        itsTopFrame = theFrame;
        itsSelectedProfileNoNameMap = theSelectedProfileNoNameMap;
        itsSelectedProfile = theSelectedProfile;
        // The caller's values must be stored first. initializeComponents must also run before
        // setLayout, because setLayout places itsTabbedPane and the individual-chart check box,
        // which are still null until then.
        initializeComponents();
        setLayout();
        pack();
    }

    protected void initializeComponents() {
        // itsOkBtn and itsCancelBtn are placed later by setLayout but are not declared in this
        // class, so the parent's setup runs before anything here.
        super.initializeComponents();
        itsDisplayCriteriaLabel = new JLabel(
                MenuBundle.getValue("DISPLAY_CRITERIA"));
        itsGroupsOnXAxisLabel = new JLabel(
                MenuBundle.getValue("GROUPS_ON_X_AXIS"));
        itsDisplayCriteriaOnYAxisLabel = new JLabel(
                MenuBundle.getValue("DISPLAY_CRITERIA_ON_Y_AXIS"));
        itsGroupsLabel = new JLabel(MenuBundle.getValue("GROUPS"));
        // Each level check box's text is used as the group name in the results, because setValues
        // stores getText() rather than a fixed key.
        itsKingdomChkBox = new JCheckBox(MenuBundle.getValue("KINGDOM_TITLE"));
        itsKingdomChkBox.setMnemonic(KeyEvent.VK_K);
        itsSuperClassChkBox = new JCheckBox(MenuBundle
                .getValue("SUPERCLASS_TITLE"));
        itsSuperClassChkBox.setMnemonic(KeyEvent.VK_S);

        itsClassChkBox = new JCheckBox(MenuBundle.getValue("CLASS_TITLE"));
        itsClassChkBox.setMnemonic(KeyEvent.VK_C);

        itsSubClassChkBox = new JCheckBox(MenuBundle.getValue("SUBCLASS_TITLE"));
        itsSubClassChkBox.setMnemonic(KeyEvent.VK_U);
        itsPercentageRadioBtn = new JRadioButton(MenuBundle
                .getValue("PERCENTAGE"));
        itsPercentageRadioBtn.setMnemonic(KeyEvent.VK_P);
        itsAbsoluteRadioBtn = new JRadioButton(MenuBundle
                .getValue("ABSOLUTE_NUMBER"));
        itsAbsoluteRadioBtn.setMnemonic(KeyEvent.VK_A);
        // Percentage and absolute share one ButtonGroup, so only one of them can be on; the
        // bar-chart pair gets a separate group below.
        itsRadioBtnGrp = new ButtonGroup();
        itsRadioBtnGrp.add(itsPercentageRadioBtn);
        itsRadioBtnGrp.add(itsAbsoluteRadioBtn);
        itsRelativeFreqRadioBtn = new JRadioButton(MenuBundle
                .getValue("RELATIVE_FREQUENCY"));
        itsRelativeFreqRadioBtn.setMnemonic(KeyEvent.VK_R);
        itsFrequencyRadioBtn = new JRadioButton(MenuBundle
                .getValue("FREQUENCY"));
        itsFrequencyRadioBtn.setMnemonic(KeyEvent.VK_F);
        // Reassigning the field does not undo the first group. Each button keeps its own group, so
        // both pairs stay mutually exclusive.
        itsRadioBtnGrp = new ButtonGroup();
        itsRadioBtnGrp.add(itsRelativeFreqRadioBtn);
        itsRadioBtnGrp.add(itsFrequencyRadioBtn);
        itsAlignGroupsChkBox = new JCheckBox(MenuBundle
                .getValue("ALIGN_GROUPS_ACROSS_FILES/SAMPLES"));
        itsAlignGroupsChkBox.setMnemonic(KeyEvent.VK_A);
        itsTabbedPane = new JTabbedPane();
        // The pane has no tabs yet when getTablePanel runs as this argument, so getSelectedIndex
        // returns -1 and the first panel is built in the default pie layout.
        itsTabbedPane.addTab(MenuBundle.getValue("PIE_CHART"), getTablePanel());
        // The bar and table tabs start as empty panels. TabbedPaneListener moves the shared
        // controls into whichever tab is selected.
        itsTabbedPane.addTab(MenuBundle.getValue("BAR_CHART"), new JPanel());
        itsTabbedPane.addTab(MenuBundle.getValue("TABLE"), new JPanel());
        itsTabbedPane.addChangeListener(new TabbedPaneListener());

        itsCreateIndividualChartCheckBox = new JCheckBox(
                MenuBundle.getValue("CREATE_INDIVIDUAL_CHART"), true);
        itsCreateIndividualChartCheckBox.setMnemonic(KeyEvent.VK_I);
    }

    /**
     * Builds a new panel on each call from the same control objects. A Swing component has only
     * one parent, so adding the controls here takes them out of the panel of the previously
     * selected tab. Tab 1 gets axis labels and the frequency pair, tab 2 also gets the align box,
     * and -1 or 0 gets the plain labels and the percentage pair.
     */
    private JPanel getTablePanel() {
        // Each rebuild selects percentage and relative frequency again. Switching tabs therefore
        // resets the display criterion, while the level check boxes keep their states.
        itsPercentageRadioBtn.setSelected(true);
        itsRelativeFreqRadioBtn.setSelected(true);
        JPanel aTablePanel = new JPanel();
        aTablePanel.setLayout(new BoxLayout(aTablePanel, BoxLayout.X_AXIS));
        aTablePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                .getValue("GROUPING_PARAMETER")));
        JPanel aGroupPanel = new JPanel();
        JPanel aGroupsLabelpanel = new JPanel();
        aGroupsLabelpanel
                .setLayout(new BoxLayout(aGroupsLabelpanel, BoxLayout.Y_AXIS));
        // -1 happens during construction, before any tab exists, and then falls to the default
        // labels.
        if (itsTabbedPane.getSelectedIndex() != -1
                && itsTabbedPane.getSelectedIndex() == 1) {
            aGroupsLabelpanel.add(itsGroupsOnXAxisLabel);
        } else {
            aGroupsLabelpanel.add(itsGroupsLabel);
        }

        aGroupsLabelpanel.add(Box.createVerticalStrut(75));
        JPanel aGroupRadioBtnPanel = new JPanel();
        aGroupRadioBtnPanel.setLayout(new BoxLayout(aGroupRadioBtnPanel,
                BoxLayout.Y_AXIS));
        aGroupRadioBtnPanel.add(itsKingdomChkBox);
        aGroupRadioBtnPanel.add(itsSuperClassChkBox);
        aGroupRadioBtnPanel.add(itsClassChkBox);
        aGroupRadioBtnPanel.add(itsSubClassChkBox);
        aGroupPanel.add(aGroupsLabelpanel);
        aGroupPanel.add(aGroupRadioBtnPanel);
        JPanel aDisplayCriteriaPanel = new JPanel();
        JPanel aCriteriaLabelPanel = new JPanel();
        aCriteriaLabelPanel.setLayout(new BoxLayout(aCriteriaLabelPanel,
                BoxLayout.Y_AXIS));
        if (itsTabbedPane.getSelectedIndex() != -1
                && itsTabbedPane.getSelectedIndex() == 1) {
            aCriteriaLabelPanel.add(itsDisplayCriteriaOnYAxisLabel);
        } else {
            aCriteriaLabelPanel.add(itsDisplayCriteriaLabel);
        }

        aCriteriaLabelPanel.add(Box.createVerticalStrut(25));
        JPanel aCriteriaRadioBtnPanel = new JPanel();
        aCriteriaRadioBtnPanel.setLayout(new BoxLayout(aCriteriaRadioBtnPanel,
                BoxLayout.Y_AXIS));
        if (itsTabbedPane.getSelectedIndex() != -1
                && itsTabbedPane.getSelectedIndex() == 1) {
            aCriteriaRadioBtnPanel.add(itsRelativeFreqRadioBtn);
            aCriteriaRadioBtnPanel.add(itsFrequencyRadioBtn);
        } else {
            aCriteriaRadioBtnPanel.add(itsPercentageRadioBtn);
            aCriteriaRadioBtnPanel.add(itsAbsoluteRadioBtn);
        }

        aDisplayCriteriaPanel.add(aCriteriaLabelPanel);
        aDisplayCriteriaPanel.add(aCriteriaRadioBtnPanel);
        JPanel aPanel = new JPanel();
        aPanel.setLayout(new BoxLayout(aPanel, BoxLayout.Y_AXIS));
        aPanel.add(aDisplayCriteriaPanel);
        // The align check box is shown only on the table tab, and setValues reads it only for tab
        // 2.
        if (itsTabbedPane.getSelectedIndex() != -1
                && itsTabbedPane.getSelectedIndex() == 2) {
            aPanel.add(itsAlignGroupsChkBox);
        }

        aTablePanel.add(aGroupPanel);
        aTablePanel.add(Box.createHorizontalStrut(30));
        aTablePanel.add(aPanel);
        // Fixes the preferred width at 470 but keeps the computed height, so the width stays the
        // same whichever labels and buttons are shown.
        aTablePanel.setPreferredSize(new Dimension(470, aTablePanel
                .getPreferredSize().height));
        return aTablePanel;
    }

    /**
     * Only the OK command is handled here. itsOption becomes 0 only when setValues returns true,
     * meaning at least one level was chosen and results were found. On false it is left unchanged.
     */
    protected void actions(ActionEvent theActionEvent) {

        if (theActionEvent.getActionCommand().equals("OK")) {
            if (setValues()) {
                itsOption = 0;
            }

        }

    }

    protected void setLayout() {

        JPanel aPanel = new JPanel(new BorderLayout());
        JPanel aTabbedPanePanel = new JPanel(new BorderLayout());
        aTabbedPanePanel.setBorder(BorderFactory.createTitledBorder(MenuBundle
                .getValue("CHARTS_TITLE")));
        aTabbedPanePanel.add(itsTabbedPane, BorderLayout.CENTER);

        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout(new BoxLayout(aButtonPanel, BoxLayout.X_AXIS));
        // The bottom row puts the individual-chart check box on the left and the inherited OK and
        // Cancel buttons on the right.
        JPanel aLeftButtonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        aLeftButtonPanel.add(itsCreateIndividualChartCheckBox);

        JPanel aRightButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        aRightButtonPanel.add(itsOkBtn);
        aRightButtonPanel.add(itsCancelBtn);

        aButtonPanel.add(aLeftButtonPanel);
        aButtonPanel.add(aRightButtonPanel);

        aPanel.add(aTabbedPanePanel, BorderLayout.CENTER);
        aPanel.add(aButtonPanel, BorderLayout.SOUTH);

        setContentPane(aPanel);
    }

    /**
     * Clears all three tabs, then puts a newly built control panel into the selected tab, so only
     * one tab holds controls at a time. Any index other than 0 or 1, including -1, goes to tab 2.
     */
    class TabbedPaneListener implements ChangeListener {
        @Override
        public void stateChanged(ChangeEvent theEvent) {
            JTabbedPane aTabbedPane = (JTabbedPane) (theEvent.getSource());
            aTabbedPane.setComponentAt(0, new JPanel());
            aTabbedPane.setComponentAt(1, new JPanel());
            aTabbedPane.setComponentAt(2, new JPanel());
            if (aTabbedPane.getSelectedIndex() == 0) {
                aTabbedPane.setComponentAt(0, getTablePanel());
            } else if (aTabbedPane.getSelectedIndex() == 1) {
                aTabbedPane.setComponentAt(1, getTablePanel());
            } else {
                aTabbedPane.setComponentAt(2, getTablePanel());
            }
        }
    }

    /**
     * Copies the control states into fields, checks that at least one level is chosen, then runs
     * the computation. Returns false when no level is chosen, when any exception is thrown while
     * reading controls, or when no results are found.
     */
    public boolean setValues() {
        try {
            itsSelectedGroup = new ArrayList<String>();
            itsSelectedTabIndex = itsTabbedPane.getSelectedIndex();

            // Levels are added in this fixed order no matter the click order.
            // prepareSetOfGroupsAndAllValuesMap reads cell i of each fetched row as level i of
            // this list, so the rows must follow the same order.
            if (itsKingdomChkBox.isSelected()) {
                itsSelectedGroup.add(itsKingdomChkBox.getText());
            }

            if (itsSuperClassChkBox.isSelected()) {
                itsSelectedGroup.add(itsSuperClassChkBox.getText());
            }

            if (itsClassChkBox.isSelected()) {
                itsSelectedGroup.add(itsClassChkBox.getText());
            }

            if (itsSubClassChkBox.isSelected()) {
                itsSelectedGroup.add(itsSubClassChkBox.getText());
            }

            if (itsSelectedGroup.size() == 0) {
                JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
                        .getValue("PLEASE_SELECT_A_GROUP"),
                        PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
                return false;
            }

            // The bar tab reads the frequency pair, while pie and table read the percentage pair.
            // getTablePanel selects one button in each pair, and a ButtonGroup cannot be cleared
            // by clicking, so one branch assigns the criterion.
            if (itsSelectedTabIndex == 1) {
                if (itsRelativeFreqRadioBtn.isSelected()) {
                    itsSelectedDisplayCriteria = itsRelativeFreqRadioBtn
                            .getText();
                }

                if (itsFrequencyRadioBtn.isSelected()) {
                    itsSelectedDisplayCriteria = itsFrequencyRadioBtn.getText();
                }

                // Align never applies to charts. Keeping it false also limits each pie or bar row
                // to a name and one count, which is the shape
                // prepareSingleChemicalTaxonomyNameAndCountMap reads.
                isAlignGroupsAcrossFilesSample = false;
            } else {
                if (itsPercentageRadioBtn.isSelected()) {
                    itsSelectedDisplayCriteria = itsPercentageRadioBtn
                            .getText();
                }

                if (itsAbsoluteRadioBtn.isSelected()) {
                    itsSelectedDisplayCriteria = itsAbsoluteRadioBtn.getText();
                }

                if (itsSelectedTabIndex == 2) {
                    isAlignGroupsAcrossFilesSample = itsAlignGroupsChkBox
                            .isSelected();
                } else {
                    isAlignGroupsAcrossFilesSample = false;
                }

            }

            if (itsCreateIndividualChartCheckBox.isSelected()) {
                isCreateIndividualChartForFile = true;
            } else {
                isCreateIndividualChartForFile = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        // From here, the return value depends on whether the worker found any results.
        return showChartAndFrequencyDialog();
    }

    /**
     * Runs the worker on a new thread while the progress dialog is shown, then reads the worker's
     * outputs. Those reads assume the worker has finished by the time showSMProgressBarDlg
     * returns.
     */
    private boolean showChartAndFrequencyDialog() {

        final SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg(itsTopFrame,
                MenuBundle.getValue("LAUNCHING_TITLE"), MenuBundle
                        .getValue("PROCESSING_LBL"));

        // The worker gets the current field values through its constructor, so it works from a
        // snapshot. Only the group list is shared by reference, and setValues replaces that list
        // rather than editing it.
        ChartAndFreqResultsDlgPrgBarClass aDlgPrgBarClass = new ChartAndFreqResultsDlgPrgBarClass(
                aSMPrgBarDlg, itsSelectedProfileNoNameMap,
                itsSelectedProfile, itsSelectedGroup,
                itsSelectedDisplayCriteria, isAlignGroupsAcrossFilesSample,
                itsSelectedTabIndex, isCreateIndividualChartForFile);
        Thread aProcessThread = new Thread(aDlgPrgBarClass);

        // The thread starts before the progress dialog is shown, so the computation runs while the
        // dialog is visible.
        aProcessThread.start();

        // The background process cannot be stopped, so the stop button is disabled
        aSMPrgBarDlg.disableStopOrCloseButton();
        aSMPrgBarDlg.showSMProgressBarDlg();

        int aOption = -1;

        // When no file produced any counts, an error asks the user to search first. Returning
        // false also stops actions from setting itsOption.
        if (!aDlgPrgBarClass.isResultsFound()) {
            JOptionPane
                    .showMessageDialog(itsTopFrame, MSGBundle
                            .getValue("PERFORM_SEARCH_BEFORE_CHART_AND_FREQUENCT_TABLE"),
                            PApplication.APP_TITLE,
                            JOptionPane.ERROR_MESSAGE);

            return false;
        }

        // Shows the dialog for the selected tab. run builds only that kind, so the other two
        // getters return null. A result dialog is disposed only when its showDlg returns 0.
        if (itsSelectedTabIndex == 2) {
            DrawChartAndFreqTableDlg aDrawChartAndFreqTableDlg = aDlgPrgBarClass
                    .getDrawChartAndFreqTableDlg();
            aOption = aDrawChartAndFreqTableDlg.showDlg();
            if (aOption == 0) {
                aDrawChartAndFreqTableDlg.dispose();
            }
        } else if (itsSelectedTabIndex == 0) {
            ChemicalTaxonomyPieChartDlg aChemicalTaxonomyPieChartDlg = aDlgPrgBarClass
                    .getPieChartDlg();
            aOption = aChemicalTaxonomyPieChartDlg.showDlg();
            if (aOption == 0) {
                aChemicalTaxonomyPieChartDlg.dispose();
            }
        } else if (itsSelectedTabIndex == 1) {
            ChemicalTaxonomyBarChartDlg aBarChartDlg = aDlgPrgBarClass
                    .getBarChartDlg();
            aOption = aBarChartDlg.showDlg();
            if (aOption == 0) {
                aBarChartDlg.dispose();
            }
        }
        // Returns true whatever showDlg returned, because results were found and shown.
        return true;

    }

    /**
     * Its fields have the same names as the outer dialog's fields and hide them, so code inside
     * run reads the constructor snapshot. The outer class reads the results back through the
     * private getters after run.
     */
    private class ChartAndFreqResultsDlgPrgBarClass implements Runnable {
        private SMProgressBarDlg itsSMProgressBarDlg;

        private DrawChartAndFreqTableDlg itsDrawChartAndFreqTableDlg;

        private ChemicalTaxonomyBarChartDlg itsBarChartDlg;

        private ChemicalTaxonomyPieChartDlg itsPieChartDlg;

        /**
         * Maps a file name, or "COMBINED", to a map from level name to row vectors. Each row holds
         * the value first, then counts or percentages.
         */
        Map<String, HashMap<String, Vector>> itsResultMap = new HashMap<String, HashMap<String, Vector>>();

        Map itsSelectedProfileNoNameMap = null;

        String itsSelectedProfile = "";

        ArrayList<String> itsSelectedGroup;

        String itsSelectedCriteria = "";

        boolean isAlignGroupsAcrossFilesSample;

        int itsSelectedTabIndex = 0;

        /**
         * Set by run when at least one profile has an entry for at least one level.
         */
        private boolean isResultsFound = false;

        private boolean isCreateIndividualChartForFile;

        public ChartAndFreqResultsDlgPrgBarClass(
                SMProgressBarDlg theSMProgressBarDlg,
                Map theSelectedProfileNoNameMap, String theSelectedProfile,
                ArrayList<String> theSelectedGroup,
                String theSelectedCriteria,
                boolean theisAlignGroupsAcrossFilesSample,
                int theSelectedTabIndex,
                boolean theIsCreateIndividualChartForFile) {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsSelectedProfileNoNameMap = theSelectedProfileNoNameMap;
            itsSelectedProfile = theSelectedProfile;
            itsSelectedGroup = theSelectedGroup;
            itsSelectedCriteria = theSelectedCriteria;
            isAlignGroupsAcrossFilesSample = theisAlignGroupsAcrossFilesSample;
            itsSelectedTabIndex = theSelectedTabIndex;
            isCreateIndividualChartForFile = theIsCreateIndividualChartForFile;
        }

        @Override
        public void run() {

            if (itsSelectedTabIndex == 0) {
                boolean isToDisplayPercentValue = false;
                // The pie flag comes only from the criterion text. The data are always built with
                // ABSOLUTE_NUMBER, so the second cell of each row is an Integer that
                // prepareSingleChemicalTaxonomyNameAndCountMap can parse. A formatted percentage
                // such as "66.67" would make new Integer throw. The flag is passed to the pie
                // dialog instead.
                if (itsSelectedCriteria.equalsIgnoreCase(MenuBundle
                        .getValue("PERCENTAGE"))) {
                    isToDisplayPercentValue = true;
                }
                itsResultMap = prepareResultsForChartsAndFreqTable(
                        itsSelectedProfileNoNameMap, itsSelectedProfile,
                        itsSelectedGroup, MenuBundle
                                .getValue("ABSOLUTE_NUMBER"),
                        isAlignGroupsAcrossFilesSample,
                        isCreateIndividualChartForFile);

                Map<String, Map<String, Map<String, Integer>>> aChemicalTaxonomyNameAndCountMap = prepareChemicalTaxonomyNameAndCountMap(
                        itsResultMap, false, isCreateIndividualChartForFile);

                // A profile has results when its level map holds at least one level. The loop goes
                // on after a match, which does not change the outcome.
                if (!isResultsFound) {
                    Iterator<String> aMapKeySetIterator = aChemicalTaxonomyNameAndCountMap
                            .keySet().iterator();
                    while (aMapKeySetIterator.hasNext()) {
                        String aProfileName = aMapKeySetIterator.next();
                        if (aChemicalTaxonomyNameAndCountMap.get(aProfileName)
                                .size() > 0) {
                            isResultsFound = true;
                        }
                    }
                }
                // The names come from the key set of a HashMap, so their order follows hashing,
                // not the selected-file order. In combined mode the list is just "COMBINED".
                List<String> aSelectedProfileNamesList = new ArrayList<String>();
                aSelectedProfileNamesList.addAll(itsResultMap.keySet());
                itsPieChartDlg = new ChemicalTaxonomyPieChartDlg(
                        itsTopFrame, aChemicalTaxonomyNameAndCountMap,
                        isToDisplayPercentValue, itsSelectedGroup,
                        isCreateIndividualChartForFile,
                        aSelectedProfileNamesList);

            } else if (itsSelectedTabIndex == 1) {
                boolean isToDisplayRelativeFreqValue = false;
                // For the bar chart, the relative-frequency flag is passed to both the count-map
                // builder and the bar dialog. The counts themselves are still built as absolute
                // numbers for the same parsing reason as the pie branch.
                if (itsSelectedCriteria.equalsIgnoreCase(MenuBundle
                        .getValue("RELATIVE_FREQUENCY"))) {
                    isToDisplayRelativeFreqValue = true;
                }
                itsResultMap = prepareResultsForChartsAndFreqTable(
                        itsSelectedProfileNoNameMap, itsSelectedProfile,
                        itsSelectedGroup, MenuBundle
                                .getValue("ABSOLUTE_NUMBER"),
                        isAlignGroupsAcrossFilesSample,
                        isCreateIndividualChartForFile);

                Map<String, Map<String, Map<String, Integer>>> aChemicalTaxonomyNameAndCountMap = prepareChemicalTaxonomyNameAndCountMap(
                        itsResultMap, isToDisplayRelativeFreqValue,
                        isCreateIndividualChartForFile);

                if (!isResultsFound) {
                    Iterator<String> aMapKeySetIterator = aChemicalTaxonomyNameAndCountMap
                            .keySet().iterator();
                    while (aMapKeySetIterator.hasNext()) {
                        String aProfileName = aMapKeySetIterator.next();
                        if (aChemicalTaxonomyNameAndCountMap.get(aProfileName)
                                .size() > 0) {
                            isResultsFound = true;
                        }
                    }
                }
                List<String> aSelectedProfileNamesList = new ArrayList<String>();
                aSelectedProfileNamesList.addAll(itsResultMap.keySet());
                itsBarChartDlg = new ChemicalTaxonomyBarChartDlg(
                        itsTopFrame, aChemicalTaxonomyNameAndCountMap,
                        isToDisplayRelativeFreqValue, itsSelectedGroup,
                        isCreateIndividualChartForFile,
                        aSelectedProfileNamesList);

            } else if (itsSelectedTabIndex == 2) {

                // The table uses the user's criterion directly. Its cells can be Integers,
                // percentage strings in combined mode, or Float percentages in per-file mode.
                itsResultMap = prepareResultsForChartsAndFreqTable(
                        itsSelectedProfileNoNameMap, itsSelectedProfile,
                        itsSelectedGroup, itsSelectedCriteria,
                        isAlignGroupsAcrossFilesSample,
                        isCreateIndividualChartForFile);

                // In per-file mode, files without entries are never added, so any key means
                // results. In combined mode "COMBINED" is always present, but its map is empty
                // when no file had rows.
                if (!isResultsFound) {
                    Iterator<String> aMapKeySetIterator = itsResultMap
                            .keySet().iterator();
                    while (aMapKeySetIterator.hasNext()) {
                        String aProfileName = aMapKeySetIterator.next();
                        if (itsResultMap.get(aProfileName).size() > 0) {
                            isResultsFound = true;
                        }
                    }

                }

                List<String> aSelectedProfileNamesList = new ArrayList<String>();
                aSelectedProfileNamesList.addAll(itsResultMap.keySet());
                itsDrawChartAndFreqTableDlg = new DrawChartAndFreqTableDlg(
                        itsTopFrame, MenuBundle.getValue("TABLE"),
                        itsResultMap, itsSelectedProfileNoNameMap,
                        itsSelectedGroup, isAlignGroupsAcrossFilesSample,
                        itsSelectedCriteria, itsSelectedTabIndex,
                        isCreateIndividualChartForFile,
                        aSelectedProfileNamesList);

            }
            // Switches the progress dialog to a finished state with a Close button. It is disposed
            // right away only when its check box reports selected.
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

            if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
                itsSMProgressBarDlg.dispose();
            }
        }

        /**
         * These accessors are private but the enclosing dialog can still call them. Each returns
         * null unless run built that kind of dialog.
         */
        private DrawChartAndFreqTableDlg getDrawChartAndFreqTableDlg() {
            return itsDrawChartAndFreqTableDlg;
        }

        private boolean isResultsFound() {
            return isResultsFound;
        }

        private ChemicalTaxonomyBarChartDlg getBarChartDlg() {
            return itsBarChartDlg;
        }

        private ChemicalTaxonomyPieChartDlg getPieChartDlg() {
            return itsPieChartDlg;
        }
    }

    /**
     * For each file, fetches its rows, updates the distinct-value sets and per-file counts, and
     * builds row vectors, either per file or once for all files under "COMBINED". Example: two
     * levels with rows [A,X],[A,X],[A,Y] for file F give level 1 {F:{A:3}} and level 2
     * {F:{X:2,Y:1}}, each with total 3. For absolute numbers, level 2 rows are then [X,2] and
     * [Y,1].
     */
    public Map<String, HashMap<String, Vector>> prepareResultsForChartsAndFreqTable(
            Map theSelectedProfileNoNameMap, String theSelectedProfile,
            ArrayList<String> theSelectedGroupList,
            String theSelectedCriteria, boolean isAlignGroupsAcrossFilesSample,
            boolean isCreateIndividualChartForFile) {
        Map<String, HashMap<String, Vector>> aFinalResultMap = new HashMap<String, HashMap<String, Vector>>();
        HashMap<String, Vector> aResultMap = new HashMap<String, Vector>();
        HashMap<String, Set<String>> aSetMap = new HashMap<String, Set<String>>();
        HashMap<String, List<String>> aValueListMap = new HashMap<String, List<String>>();
        Map<String, Map<String, Map<String, Integer>>> aAllTaxonomyGroupCountMap = new LinkedHashMap<String, Map<String, Map<String, Integer>>>();
        Map<String, Integer> aTotalCountMap = new HashMap<String, Integer>();
        // One map is shared by every file in this call and passed to each metabolite-module query.
        Map<Integer, MetaboliteInfo> aMetabolite_No_Info_Map = new HashMap<Integer, MetaboliteInfo>();

        Vector aDataVector;
        List<List<String>> aList;
        // A scratch reference reused for each level's value set while the vectors are built.
        Set aSet = new HashSet();
        Iterator aIterator = theSelectedProfileNoNameMap.keySet().iterator();
        while (aIterator.hasNext()) {
            // Counts start afresh for every file when individual charts are requested
            if (isCreateIndividualChartForFile) {
                aSetMap = new HashMap<String, Set<String>>();
                aValueListMap = new HashMap<String, List<String>>();
                aAllTaxonomyGroupCountMap = new LinkedHashMap<String, Map<String, Map<String, Integer>>>();
                aTotalCountMap = new HashMap<String, Integer>();
            }
            String aFileName = (String) aIterator.next();
            int aProfileNo = (Integer) theSelectedProfileNoNameMap.get(
                    aFileName);
            aList = getListOfGroupsPresentInProfile(theSelectedProfile,
                    aProfileNo, aFileName, theSelectedGroupList,
                    aMetabolite_No_Info_Map);
            // A file with no rows is skipped. In per-file mode it gets no result entry. In
            // combined mode it adds nothing, but it still gets a 0 column in aligned tables,
            // because columns follow the selected map.
            if (aList == null)
                continue;
            // Value lists are rebuilt for every file, so frequencies count only this file's rows.
            // The value sets may still hold values from earlier files.
            aValueListMap = new HashMap<String, List<String>>();
            prepareSetOfGroupsAndAllValuesMap(theSelectedGroupList, aSetMap,
                    aValueListMap, aSet, aList);
            prepareGroupNameAndItsCountMap(aSetMap, aValueListMap, aFileName,
                    aAllTaxonomyGroupCountMap, aTotalCountMap);

            if (isCreateIndividualChartForFile) {
                HashMap<String, Vector> aTempResultMap = new HashMap<String, Vector>();
                Iterator<String> aKeySetItr = aSetMap.keySet().iterator();
                while (aKeySetItr.hasNext()) {
                    String aGroupName = aKeySetItr.next();
                    aSet = aSetMap.get(aGroupName);
                    Map<String, Map<String, Integer>> aFileNameAndGroupCountMap = aAllTaxonomyGroupCountMap
                            .get(aGroupName);
                    // Only levels with an entry for this file produce a vector. An entry is made
                    // only when the level's value set was not empty.
                    if (aFileNameAndGroupCountMap.containsKey(aFileName)) {
                        Map<String, Integer> aCompoundNameAndCountMap = aFileNameAndGroupCountMap
                                .get(aFileName);
                        aDataVector = prepareGroupCompoundAndValueDataVectorForIndividualFiles(
                                aSet, aCompoundNameAndCountMap, aTotalCountMap,
                                aGroupName, theSelectedCriteria,
                                isAlignGroupsAcrossFilesSample);
                        aTempResultMap.put(aGroupName, aDataVector);

                    }

                }
                // Files that produce no vectors are left out, so the result may have fewer keys
                // than selected files, or none at all.
                if (!aTempResultMap.isEmpty())
                    aFinalResultMap.put(aFileName, aTempResultMap);

            }

        }
        // All files together are stored under a single key
        if (!isCreateIndividualChartForFile) {
            // In combined mode the vectors are built once after all files are counted, so each row
            // can cover every file and the totals cover all files.
            Iterator<String> aKeySetItr = aSetMap.keySet().iterator();
            while (aKeySetItr.hasNext()) {
                String aGroupName = aKeySetItr.next();
                aSet = aSetMap.get(aGroupName);
                Map<String, Map<String, Integer>> aFileNameAndGroupCountMap = aAllTaxonomyGroupCountMap
                        .get(aGroupName);
                aDataVector = prepareGroupCompoundAndValueDataVector(
                        theSelectedProfileNoNameMap, aSet,
                        aFileNameAndGroupCountMap, aTotalCountMap, aGroupName,
                        theSelectedCriteria, isAlignGroupsAcrossFilesSample);
                aResultMap.put(aGroupName, aDataVector);

            }
            // "COMBINED" is stored even when no file had rows, and then it maps to an empty map.
            aFinalResultMap.put("COMBINED", aResultMap);
        }

        aSetMap = null;
        aValueListMap = null;
        aAllTaxonomyGroupCountMap = null;
        aTotalCountMap = null;
        return aFinalResultMap;
    }

    /**
     * Turns row vectors into value-to-count maps for each level, keeping the outer key (file name
     * or "COMBINED"). The combined branch reads only "COMBINED", so the result map must have been
     * built with the same per-file setting.
     */
    private Map<String, Map<String, Map<String, Integer>>> prepareChemicalTaxonomyNameAndCountMap(
            Map<String, HashMap<String, Vector>> itsResultMap,
            boolean isCalculateRelativeFrequency,
            boolean isCreateIndividualChartForFile) {
        Map<String, Map<String, Map<String, Integer>>> aProfileNameAndAllChemicalTaxonomyNameAndCountMap = new HashMap<String, Map<String, Map<String, Integer>>>();
        Map<String, Map<String, Integer>> aAllChemicalTaxonomyNameAndCountMap;

        if (isCreateIndividualChartForFile) {
            Iterator<String> aMapKeySetIterator = itsResultMap.keySet()
                    .iterator();
            while (aMapKeySetIterator.hasNext()) {
                String aProfileName = aMapKeySetIterator.next();
                HashMap<String, Vector> aTempResultMap = itsResultMap
                        .get(aProfileName);
                aAllChemicalTaxonomyNameAndCountMap = prepareSingleChemicalTaxonomyNameAndCountMap(aTempResultMap);

                aProfileNameAndAllChemicalTaxonomyNameAndCountMap.put(
                        aProfileName, aAllChemicalTaxonomyNameAndCountMap);
            }
        } else {

            HashMap<String, Vector> aTempResultMap = itsResultMap
                    .get("COMBINED");

            aAllChemicalTaxonomyNameAndCountMap = prepareSingleChemicalTaxonomyNameAndCountMap(aTempResultMap);

            aProfileNameAndAllChemicalTaxonomyNameAndCountMap.put("COMBINED",
                    aAllChemicalTaxonomyNameAndCountMap);
        }

        return aProfileNameAndAllChemicalTaxonomyNameAndCountMap;
    }

    /**
     * Fetches rows of level values for one file from the source that matches the profile kind. It
     * returns the fetched map's values as a list and drops the keys. It returns null when the
     * source gives null or an empty map, which tells the caller to skip the file.
     */
    private List<List<String>> getListOfGroupsPresentInProfile(
            String theSelectedProfile, int theProfileNo, String theFileName,
            ArrayList<String> theSelectedGroupList,
            Map<Integer, MetaboliteInfo> theMetabolite_No_Info_Map) {
        Map<Integer, List<String>> aGroupSelectedMap = new HashMap<Integer, List<String>>();
        if (theSelectedProfile.equals(MenuBundle.getValue("RAW_FILES"))) {
            // The file type is the second element of the profile's type-info list. Together with
            // the file name, it selects the searched profiles that are passed to the metabolite
            // module.
            String aFileType = (String) ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getProfileTypeInfoList(theProfileNo).get(1);
            Map aProfileNoMap = ((MSProfileModule) itsTopFrame
                    .getProfileManager().getProfileModule())
                    .getSearchedProfilesVectorForCharts(theFileName,
                            theSelectedProfile, aFileType);

            aGroupSelectedMap = itsTopFrame
                    .getMetaboliteManager()
                    .getMetaboliteModule()
                    .getSearchResultsForCharts(aProfileNoMap,
                            theSelectedGroupList, theMetabolite_No_Info_Map);
        } else {
            // Peak lists and aligned LCMS peak lists are queried with their own profile number.
            if (theSelectedProfile.equals(MenuBundle.getValue("PEAK_LIST"))
                    || theSelectedProfile
                    .equals(MenuBundle
                            .getValue("ALIGNED_LCMS_PEAK_LIST_NODE"))) {
                aGroupSelectedMap = itsTopFrame
                        .getLCMSDataAnalysisManager()
                        .getLCMSModule()
                        .getSearchResultsForCharts(theSelectedGroupList,
                                theSelectedProfile, theProfileNo);
            } else {
                // Any other profile kind is queried through the number returned by
                // getParentProfileNo.
                int aAlignedPeakListProfileNo = ((MSProfileModule) itsTopFrame
                        .getProfileManager().getProfileModule())
                        .getParentProfileNo(theProfileNo);
                aGroupSelectedMap = itsTopFrame
                        .getLCMSDataAnalysisManager().getLCMSModule()
                        .getSearchResultsForCharts(theSelectedGroupList,
                                theSelectedProfile, aAlignedPeakListProfileNo);

            }
        }

        List<List<String>> aList = null;
        if (aGroupSelectedMap != null && !aGroupSelectedMap.isEmpty()) {
            aList = new ArrayList<List<String>>();
            aList.addAll(aGroupSelectedMap.values());
        }

        return aList;
    }

    /**
     * For level i of the selected list, reads cell i of every row. It adds that cell to the
     * level's set, which holds distinct values and persists across calls when the caller reuses
     * the map, and to a new list, which holds all values for this call only. Every row needs at
     * least as many cells as there are selected levels, or get throws IndexOutOfBoundsException.
     */
    private void prepareSetOfGroupsAndAllValuesMap(
            ArrayList<String> theSelectedGroupList,
            HashMap<String, Set<String>> theGroupNameAndCorrespondingValuesSetMap,
            HashMap<String, List<String>> theGroupNameAndCorrespondingValuesListMap,
            Set theTempSet, List<List<String>> theListOfGroupsPresentInProfile) {
        for (int aGroupIndex = 0; aGroupIndex < theSelectedGroupList.size(); aGroupIndex++) {

            if (theGroupNameAndCorrespondingValuesSetMap
                    .containsKey(theSelectedGroupList.get(aGroupIndex))) {
                // The existing set is reused, so in combined mode distinct values build up across
                // files.
                theTempSet = (Set) theGroupNameAndCorrespondingValuesSetMap
                        .get(theSelectedGroupList.get(aGroupIndex));
            } else {
                theTempSet = new HashSet();
                theGroupNameAndCorrespondingValuesSetMap.put(
                        theSelectedGroupList.get(aGroupIndex), theTempSet);
            }
            List aValueList = new ArrayList();

            for (int aListIndex = 0; aListIndex < theListOfGroupsPresentInProfile
                    .size(); aListIndex++) {
                theTempSet.add(theListOfGroupsPresentInProfile
                        .get(aListIndex).get(aGroupIndex));
                aValueList
                        .add(theListOfGroupsPresentInProfile.get(aListIndex)
                                .get(aGroupIndex));
            }
            theGroupNameAndCorrespondingValuesSetMap.put(theSelectedGroupList
                    .get(aGroupIndex), theTempSet);

            theGroupNameAndCorrespondingValuesListMap.put(
                    theSelectedGroupList.get(aGroupIndex), aValueList);

        }
    }

    /**
     * For each level, counts how often each distinct value occurs in this file's value list. The
     * result is stored as level, then file, then value to count, and the counts are added to the
     * level's running total. Example: set {X,Y} and list [X,X,Y] give {X:2,Y:1}, and the total
     * rises by 3.
     */
    private void prepareGroupNameAndItsCountMap(
            HashMap<String, Set<String>> theGroupNameAndCorrespondingValuesSetMap,
            HashMap<String, List<String>> theGroupNameAndCorrespondingValuesListMap,
            String theFileName,
            Map<String, Map<String, Map<String, Integer>>> theAllTaxonomyGroupAndGroupCountMap,
            Map<String, Integer> theGroupAndTotalCountMap) {
        Iterator<String> aKeySetItr = theGroupNameAndCorrespondingValuesSetMap
                .keySet().iterator();

        while (aKeySetItr.hasNext()) {
            String aGroupName = aKeySetItr.next();
            int aTotalCount = 0;
            // The total carries on from earlier files unless the caller reset the map, so in
            // combined mode it is the level's count over all files.
            if (theGroupAndTotalCountMap.containsKey(aGroupName)) {
                aTotalCount = theGroupAndTotalCountMap.get(aGroupName)
                        .intValue();
            }

            Set aGroupcompoundSet = theGroupNameAndCorrespondingValuesSetMap
                    .get(aGroupName);
            List aValueList = (List) theGroupNameAndCorrespondingValuesListMap
                    .get(aGroupName);
            Iterator<String> aSetIterator = aGroupcompoundSet.iterator();
            String aGroupCompound;
            Map<String, Integer> aMap = new LinkedHashMap<String, Integer>();
            Map<String, Map<String, Integer>> aGroupCountMap = new LinkedHashMap<String, Map<String, Integer>>();

            int aFrequency;

            if (theAllTaxonomyGroupAndGroupCountMap.containsKey(aGroupName)) {
                aGroupCountMap = theAllTaxonomyGroupAndGroupCountMap
                        .get(aGroupName);
            } else {
                aGroupCountMap = new LinkedHashMap<String, Map<String, Integer>>();
                theAllTaxonomyGroupAndGroupCountMap.put(aGroupName,
                        aGroupCountMap);
            }

            while (aSetIterator.hasNext()) {

                aGroupCompound = aSetIterator.next();
                // A value carried over from an earlier file that does not occur here gets
                // frequency 0, and it is still recorded for this file.
                aFrequency = Collections.frequency(aValueList, aGroupCompound);
                // The first value stores the new aMap under the file, and later values go into
                // that same map. If the file already had a map, that map is extended, and values
                // already in it are neither overwritten nor counted again.
                if (!aGroupCountMap.containsKey(theFileName)) {

                    if (!aMap.containsKey(aGroupCompound)) {
                        aTotalCount = aTotalCount + aFrequency;
                        aMap.put(aGroupCompound, aFrequency);
                        aGroupCountMap.put(theFileName, aMap);
                    }

                } else {
                    aMap = aGroupCountMap.get(theFileName);
                    if (!aMap.containsKey(aGroupCompound)) {
                        aTotalCount = aTotalCount + aFrequency;
                        aMap.put(aGroupCompound, aFrequency);
                        aGroupCountMap.put(theFileName, aMap);

                    }

                }
            }

            theAllTaxonomyGroupAndGroupCountMap.put(aGroupName, aGroupCountMap);
            theGroupAndTotalCountMap.put(aGroupName, aTotalCount);
        }

    }

    /**
     * Builds one row per distinct value of a level: the value, then either one cell per selected
     * file (aligned) or one total cell. Absolute cells are Integers. Percentages are count times
     * 100 divided by the level's total, formatted with "0.##" as strings. Example: a count of 2
     * out of 3 gives 200/3 = 66.666…, shown as "66.67". Aligned, with F1 {X:2} and F2 missing, the
     * row is [X,2,0].
     */
    private Vector<Vector> prepareGroupCompoundAndValueDataVector(
            Map theSelectedProfileNoNameMap, Set<String> theTaxonomyGruopSet,
            Map<String, Map<String, Integer>> theFileNameAndGroupCompoundWithFrequencyMap,
            Map<String, Integer> theGroupAndTotalCountMap, String theGroupName,
            String theSelectedCriteria, boolean isAlignGroupsAcrossFilesSample) {
        DecimalFormat aDecimalFormat = new DecimalFormat("0.##");
        Vector<Vector> aDataVector = new Vector<Vector>();
        Iterator<String> aSetIterator = theTaxonomyGruopSet.iterator();

        while (aSetIterator.hasNext()) {
            Vector aRowVec = new Vector();
            String aGroupCompound = aSetIterator.next();
            aRowVec.add(aGroupCompound);

            Iterator aIterator = theSelectedProfileNoNameMap.keySet()
                    .iterator();
            int aCount = 0;
            while (aIterator.hasNext()) {

                String aFileName = (String) aIterator.next();
                Map aMap = (Map) theFileNameAndGroupCompoundWithFrequencyMap
                        .get(aFileName);
                // A skipped file or one without this level gives a null or empty map. Aligned rows
                // then get 0, so the columns stay matched to the file list.
                if (aMap != null && aMap.size() > 0) {
                    int aFreqCount = 0;
                    if (aMap.containsKey(aGroupCompound))
                        aFreqCount = (Integer) aMap.get(aGroupCompound);

                    aCount = aCount + aFreqCount;

                    if (isAlignGroupsAcrossFilesSample) {
                        if (aMap.containsKey(aGroupCompound)) {
                            if (theSelectedCriteria.equals(MenuBundle
                                    .getValue("ABSOLUTE_NUMBER"))) {
                                aRowVec.add(aMap.get(aGroupCompound));
                            } else {
                                float aPercentValue = 0;
                                int aIndividualcount = (Integer) aMap
                                        .get(aGroupCompound);
                                // The count is multiplied by 100 as an int, then divided as a
                                // float, so 2 of 3 gives 66.666664 before formatting.
                                aPercentValue = (float) (aIndividualcount * 100)
                                        / (theGroupAndTotalCountMap.get(
                                        theGroupName)).intValue();
                                aRowVec.add(aDecimalFormat.format(aPercentValue));
                            }

                        } else {
                            aRowVec.add(0);
                        }
                    }

                } else {
                    if (isAlignGroupsAcrossFilesSample) {
                        aRowVec.add(0);
                    }
                }

            }

            // Without alignment, one cell sums all files. It is either the raw sum or that sum as
            // a share of the level's total.
            if (!isAlignGroupsAcrossFilesSample) {
                if (theSelectedCriteria.equals(MenuBundle
                        .getValue("ABSOLUTE_NUMBER"))) {
                    aRowVec.add(aCount);
                } else {
                    float aPercentValue = 0;
                    aPercentValue = (float) (aCount * 100)
                            / (theGroupAndTotalCountMap.get(theGroupName))
                            .intValue();
                    aRowVec.add(aDecimalFormat.format(aPercentValue));

                }
            }

            aDataVector.add(aRowVec);
        }
        return aDataVector;
    }

    /**
     * Works like the combined version, but for one file's count map, so every row has exactly two
     * cells whether aligned or not. Percentages are added as unformatted Float values, not
     * strings. Example: {X:2,Y:1} with total 3 gives [X,2] or [X,66.666664].
     */
    private Vector<Vector> prepareGroupCompoundAndValueDataVectorForIndividualFiles(
            Set<String> theTaxonomyGruopSet,
            Map<String, Integer> theGroupCompoundWithFrequencyMap,
            Map<String, Integer> theGroupAndTotalCountMap, String theGroupName,
            String theSelectedCriteria, boolean isAlignGroupsAcrossFilesSample) {
        DecimalFormat aDecimalFormat = new DecimalFormat("0.##");
        Vector<Vector> aDataVector = new Vector<Vector>();
        Iterator<String> aSetIterator = theTaxonomyGruopSet.iterator();

        while (aSetIterator.hasNext()) {
            Vector aRowVec = new Vector();
            String aGroupCompound = aSetIterator.next();
            aRowVec.add(aGroupCompound);

            int aCount = 0;

            if (theGroupCompoundWithFrequencyMap != null
                    && theGroupCompoundWithFrequencyMap.size() > 0) {
                int aFreqCount = 0;
                if (theGroupCompoundWithFrequencyMap.containsKey(aGroupCompound))
                    aFreqCount = theGroupCompoundWithFrequencyMap.get(
                            aGroupCompound).intValue();
                aCount = aCount + aFreqCount;

                if (isAlignGroupsAcrossFilesSample) {
                    if (theGroupCompoundWithFrequencyMap.containsKey(aGroupCompound)) {
                        if (theSelectedCriteria.equals(MenuBundle
                                .getValue("ABSOLUTE_NUMBER"))) {
                            aRowVec.add(theGroupCompoundWithFrequencyMap.get(aGroupCompound));
                        } else {
                            float aPercentValue = 0;
                            int aIndividualcount = theGroupCompoundWithFrequencyMap.get(
                                    aGroupCompound).intValue();
                            aPercentValue = (float) (aIndividualcount * 100)
                                    / (theGroupAndTotalCountMap.get(theGroupName)).intValue();
                            aRowVec.add(aPercentValue);
                        }

                    } else {
                        aRowVec.add(0);
                    }
                }

            } else {
                if (isAlignGroupsAcrossFilesSample) {
                    aRowVec.add(0);
                }
            }

            if (!isAlignGroupsAcrossFilesSample) {
                if (theSelectedCriteria.equals(MenuBundle
                        .getValue("ABSOLUTE_NUMBER"))) {
                    aRowVec.add(aCount);
                } else {
                    float aPercentValue = 0;
                    aPercentValue = (float) (aCount * 100)
                            / (theGroupAndTotalCountMap.get(theGroupName))
                            .intValue();
                    aRowVec.add(aPercentValue);

                }
            }

            aDataVector.add(aRowVec);
        }
        return aDataVector;
    }

    /**
     * For each level, maps each row's first cell to its second cell, read through toString and
     * parsed as an Integer. Any later cells are ignored. Only absolute-number rows work here,
     * because a value like "66.67" would throw NumberFormatException. The LinkedHashMap keeps row
     * order, and rows come from a set, so first cells do not repeat.
     */
    private Map<String, Map<String, Integer>> prepareSingleChemicalTaxonomyNameAndCountMap(
            Map<String, Vector> theResultMap) {
        Map<String, Map<String, Integer>> aAllChemicalTaxonomyNameAndCountMap = new LinkedHashMap<String, Map<String, Integer>>();
        Set aKeySet = theResultMap.keySet();
        Map<String, Integer> aSingleChemicalTaxonomyNameAndCountMap;
        Vector aData;
        Vector aDataVector;
        Iterator<String> aItr = aKeySet.iterator();
        while (aItr.hasNext()) {
            aSingleChemicalTaxonomyNameAndCountMap = new LinkedHashMap<String, Integer>();
            String aKey = (String) aItr.next();
            aDataVector = theResultMap.get(aKey);
            for (int i = 0; i < aDataVector.size(); i++) {
                aData = (Vector) aDataVector.get(i);
                aSingleChemicalTaxonomyNameAndCountMap.put(
                        aData.get(0).toString(), new Integer(aData.get(1)
                        .toString()));

            }

            aAllChemicalTaxonomyNameAndCountMap.put(aKey,
                    aSingleChemicalTaxonomyNameAndCountMap);
        }

        return aAllChemicalTaxonomyNameAndCountMap;
    }
}
