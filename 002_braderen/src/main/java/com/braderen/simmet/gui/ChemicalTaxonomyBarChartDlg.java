/*
 * Shows bar charts of per-name counts for up to four chemical taxonomy groups, either from the map
 * stored under "COMBINED" or for one selected profile at a time, with Next and Previous paging
 * through the profile list. Construction and each page turn run preparePlotPanels. It builds a
 * CategoryChartPanel per selected group (full dataset, a sliding window of at most 50 bars, and
 * the chart), adds a legend table through createPlotPanel, and fills at most two plot areas that
 * setLayout places in the content pane. All charts share the nested count map, the per-group
 * colour maps and the highlighted name. Building a legend replaces that group's counts with a copy
 * sorted by descending count, colours are stored per name and reused on every rebuild, and holding
 * a legend row down labels its bar. Every builder reads itsSelectedProfileIndex, so the index must
 * change before the panels are rebuilt.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Paint;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.labels.StandardCategoryToolTipGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.chart.renderer.category.StandardBarPainter;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.category.SlidingCategoryDataset;

/**
 * Extends the product's dialog base; itsOkBtn, itsBtnListener and itsOption, used below but not
 * declared here, are inherited from it.
 */
public class ChemicalTaxonomyBarChartDlg extends PAbstractDlg {

	/**
	 * Counts keyed by profile name or "COMBINED", then by group name, then by taxonomy name. The
	 * caller's map is kept by reference, so sortDataSetValue writes its sorted copies into the
	 * caller's structure too.
	 */
	private final Map<String, Map<String, Map<String, Integer>>> itsAllChemicalTaxonomyNameAndCountMap;

	/**
	 * Orders names by descending count in the given map and never returns 0, so a TreeMap built
	 * with it keeps every name even when counts tie; a later-inserted name lands before an earlier
	 * one with the same count. Example: inserting A=5, B=5, C=2 in that order yields B, A, C.
	 * Names missing from the map compare as greater. Because no pair ever compares equal, get and
	 * containsKey on such a TreeMap find nothing, so the code here only iterates it.
	 */
	class ValueComparator implements Comparator<String> {

		Map<String, Integer> itsMap;

		public ValueComparator(Map<String, Integer> aMap) {
			itsMap = aMap;
		}

		public int compare(String theValue1, String theValue2) {
			if (itsMap.containsKey(theValue1) && itsMap.containsKey(theValue2)) {
				if (itsMap.get(theValue1) >= itsMap.get(theValue2)) {
					return -1;
				} else {
					return 1;
				}
			} else {
				return 1;
			}
		}
	;
	}

	/**
	 * When true, bars, legend values and tooltips show each count as a percentage of the group's
	 * largest count instead of the raw count.
	 */
	private boolean isToDisplayRelativeFreqValue = false;

	/**
	 * Group name to (taxonomy name to bar colour), in insertion order. Entries survive page turns,
	 * so a name keeps its colour whenever its group is charted again.
	 */
	private Map<String, LinkedHashMap<String, Color>> itsAllColumnKeyAndColorMap;

	/**
	 * Every bar sits in this single dataset row; the taxonomy name is the column key.
	 */
	private final String ROW_KEY = "GROUPS";

	/**
	 * Shows one or two fraction digits: 5 becomes "5.0" and 33.3333 becomes "33.33".
	 */
	DecimalFormat itsValueDecimalFormat = new DecimalFormat("#0.0#");

	private List<String> itsSelectedGroups;
	/**
	 * Name whose bar gets a value label; set while a legend row is held down and reset to empty on
	 * release. One value is shared by all charts in the dialog.
	 */
	private String itsChemicalTaxonomyNameToDisplay = "";
	/**
	 * Y position of the last press on any chart, compared on release to decide whether to call
	 * restoreAutoBounds.
	 */
	private int itsMousePressedYCoOrdinate;
	private JSplitPane itsVerticalSplitPane;
	private JSplitPane itsHorizontalSplitPane;
	/**
	 * Left and right areas of the content pane; each holds one group's plot or two stacked
	 * vertically, or stays null.
	 */
	private JPanel itsFirstBarPlotPanel;
	private JPanel itsSecondBarPlotPanel;

	private JButton itsNextButton;
	private JButton itsPreviousButton;

	/**
	 * True charts one profile at a time from its own entry; false charts the "COMBINED" entry.
	 */
	private boolean isCreateIndividualChartForFile;
	private List<String> itsSelectedProfileNamesList;
	/**
	 * Index into itsSelectedProfileNamesList of the profile being shown; only Next and Previous
	 * change it.
	 */
	private int itsSelectedProfileIndex = 0;

	/**
	 * 
	 * @param theFrame
	 *            frame
	 * @param theAllChemicalTaxonomyNameAndCountMap
	 *            all chemical name and count Map
	 * @param theToDisplayRelativeFreqValue
	 *            - need to display relative frequency value or not
	 * @param theSelectedGroups
	 * @param theIsCreateIndividualChartForFile
	 * @param theSelectedProfileNamesList
	 */
	public ChemicalTaxonomyBarChartDlg(TopFrame theFrame,
			Map<String, Map<String, Map<String, Integer>>> theAllChemicalTaxonomyNameAndCountMap,
			boolean theToDisplayRelativeFreqValue, List<String> theSelectedGroups, boolean theIsCreateIndividualChartForFile,
			List<String> theSelectedProfileNamesList) {

		super(theFrame, MenuBundle.getValue("BAR_CHART"));
		itsAllChemicalTaxonomyNameAndCountMap = theAllChemicalTaxonomyNameAndCountMap;
		isToDisplayRelativeFreqValue = theToDisplayRelativeFreqValue;
		itsAllColumnKeyAndColorMap = new LinkedHashMap<>();
		itsSelectedGroups = theSelectedGroups;
		isCreateIndividualChartForFile = theIsCreateIndividualChartForFile;
		itsSelectedProfileNamesList = theSelectedProfileNamesList;
		// Empty default: in per-profile mode, a first profile missing from the outer map leaves no
		// groups, so no colour maps are created.
		Map<String, Map<String, Integer>> aChemicalTaxonomyNameAndCountMap = new HashMap<String, Map<String, Integer>>();

		if (isCreateIndividualChartForFile) {
			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
			if (itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName)) {
				aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName);
			}
		} else {
			// Combined mode reads the "COMBINED" entry, which must exist.
			aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED");
		}

		// One empty colour map per group present in the chosen data; createChart and getItemPaint
		// fill them later.
		Iterator<String> aItr = aChemicalTaxonomyNameAndCountMap.keySet().iterator();
		while (aItr.hasNext()) {
			LinkedHashMap<String, Color> aMp = new LinkedHashMap<>();
			itsAllColumnKeyAndColorMap.put(aItr.next(), aMp);
		}

		// The fields above must be set first, because the panel builders read the mode, the
		// profile list and the index.
		initializeComponents();
		setLayout();
	}

	/**
	 * Builds the chart panels first, then the paging buttons. Each button's action command is the
	 * bare NEXT or PREVIOUS bundle value that actions matches, while its caption joins two bundle
	 * values.
	 */
	@Override
	public void initializeComponents() {
		super.initializeComponents();
		preparePlotPanels();

		itsNextButton = new JButton(new StringBuilder(String.valueOf(MenuBundle.getValue("NEXT"))).append(
				MenuBundle.getValue("ADD")).toString());
		itsNextButton.setMnemonic(KeyEvent.VK_N);
		itsNextButton.setActionCommand(MenuBundle.getValue("NEXT"));
		itsNextButton.addActionListener(itsBtnListener);

		itsPreviousButton = new JButton(new StringBuilder(String.valueOf(MenuBundle.getValue("REMOVE"))).append(
				MenuBundle.getValue("PREVIOUS")).toString());
		itsPreviousButton.setMnemonic(KeyEvent.VK_P);
		itsPreviousButton.setActionCommand(MenuBundle.getValue("PREVIOUS"));
		itsPreviousButton.addActionListener(itsBtnListener);

		// Both buttons are disabled in combined mode when the index is already the last one, and
		// in per-profile mode when there is at most one profile. Otherwise Previous is on only
		// past the first profile. Example: three profiles in per-profile mode at index 0 give Next
		// on and Previous off.
		if (isCreateIndividualChartForFile == false && itsSelectedProfileIndex == itsSelectedProfileNamesList.size() - 1) {
			itsNextButton.setEnabled(false);
			itsPreviousButton.setEnabled(false);
		} else if (isCreateIndividualChartForFile == true && itsSelectedProfileNamesList.size() <= 1) {
			itsNextButton.setEnabled(false);
			itsPreviousButton.setEnabled(false);
		} else {
			if (itsSelectedProfileIndex == 0) {
				itsNextButton.setEnabled(true);
				itsPreviousButton.setEnabled(false);
			} else {
				itsNextButton.setEnabled(true);
				itsPreviousButton.setEnabled(true);
			}
		}
	}

	/**
	 * Rebuilds the whole content pane from the current plot panels and buttons; actions calls it
	 * after every page turn so the new charts replace the old ones.
	 */
	protected void setLayout() {
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BorderLayout());
		JPanel aFileNameTitlePanel = null;
		// Per-profile mode shows the current profile's name centred above the charts.
		if (isCreateIndividualChartForFile) {
			aFileNameTitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel aFileNameLabel = new JLabel(itsSelectedProfileNamesList.get(itsSelectedProfileIndex));
			aFileNameTitlePanel.add(aFileNameLabel);
			aMainPanel.add(aFileNameTitlePanel, BorderLayout.NORTH);
		}

		JScrollPane aFirstPlotJScrollPane = null;
		JScrollPane aSecondPlotJScrollPane = null;
		if (itsFirstBarPlotPanel != null) {
			aFirstPlotJScrollPane = new JScrollPane(itsFirstBarPlotPanel);
		}

		if (itsSecondBarPlotPanel != null) {
			aSecondPlotJScrollPane = new JScrollPane(itsSecondBarPlotPanel);
		}

		// With two plot areas they sit side by side, with equal resize weight, a doubled divider
		// and a wider window; a single area gets the narrower size.
		if (aFirstPlotJScrollPane != null && aSecondPlotJScrollPane != null) {
			itsHorizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aFirstPlotJScrollPane, aSecondPlotJScrollPane);
			itsHorizontalSplitPane.setOneTouchExpandable(true);
			itsHorizontalSplitPane.setResizeWeight(0.5D);
			itsHorizontalSplitPane.setDividerSize((int) (itsHorizontalSplitPane.getDividerSize() * 2.0D));
			aMainPanel.add(itsHorizontalSplitPane, BorderLayout.CENTER);
			aMainPanel.setPreferredSize(new Dimension(1250, 650));
		} else {

			JScrollPane aSinglePlotJScrollPane = (aFirstPlotJScrollPane != null) ? aFirstPlotJScrollPane : aSecondPlotJScrollPane;
			if (aSinglePlotJScrollPane != null) {
				aMainPanel.add(aSinglePlotJScrollPane, BorderLayout.CENTER);
			}
			aMainPanel.setPreferredSize(new Dimension(750, 630));
		}
		JPanel aButtonPanel = new JPanel();

		aButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsPreviousButton);
		aButtonPanel.add(itsNextButton);
		aButtonPanel.add(itsOkBtn);

		aMainPanel.add(aButtonPanel, BorderLayout.SOUTH);
		setContentPane(aMainPanel);
		pack();
	}

	/**
	 * Handles the OK, Next and Previous commands. A page turn moves the index first, because
	 * preparePlotPanels and setLayout read it to pick the profile's counts and title.
	 */
	protected void actions(ActionEvent theActionEvent) {
		if (theActionEvent.getActionCommand().equals("OK")) {
			itsOption = 0;
			this.dispose();

		}
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("NEXT"))) {
			itsSelectedProfileIndex++;
			preparePlotPanels();
			setLayout();
			// Next goes off at the last profile; after a forward step Previous is always on.
			if (itsSelectedProfileIndex == itsSelectedProfileNamesList.size() - 1) {
				itsNextButton.setEnabled(false);
				itsPreviousButton.setEnabled(true);
			} else {
				itsNextButton.setEnabled(true);
				itsPreviousButton.setEnabled(true);
			}
		}

		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("PREVIOUS"))) {
			itsSelectedProfileIndex--;
			preparePlotPanels();
			setLayout();
			// Previous goes off at the first profile; after a backward step Next is always on.
			if (itsSelectedProfileIndex == 0) {
				itsPreviousButton.setEnabled(false);
				itsNextButton.setEnabled(true);
			} else {
				itsPreviousButton.setEnabled(true);
				itsNextButton.setEnabled(true);
			}
		}

	}

	/**
	 * Creates a dataset for Category plot.
	 * 
	 * @param theGroupName
	 * @return the dataset.
	 */
	private CategoryDataset createDataset(String theGroupName) {

		// Picks the group's counts for the current profile, or from "COMBINED", and adds one value
		// per name under ROW_KEY in the map's iteration order.
		Map<String, Integer> aChemicalTaxonomyNameAndCountMap = null;
		if (isCreateIndividualChartForFile) {
			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
			if (itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName)) {
				aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName).get(theGroupName);
			}
		} else {
			aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED").get(theGroupName);
		}

		DefaultCategoryDataset aDefaultcategorydataset = new DefaultCategoryDataset();

		// Relative mode divides by the largest count, taken as the last element after an ascending
		// sort, so the map must then hold at least one entry. Example: counts 8, 4 and 2 give
		// 100.0, 50.0 and 25.0. A largest count of 0 makes every value NaN.
		int aMaxCountValue = 1;
		if (isToDisplayRelativeFreqValue) {
			List<Integer> aValueList = new ArrayList<>();
			aValueList.addAll(aChemicalTaxonomyNameAndCountMap.values());
			Collections.sort(aValueList);
			aMaxCountValue = aValueList.get(aValueList.size() - 1).intValue();
		}

		Iterator<Map.Entry<String, Integer>> aItr1 = aChemicalTaxonomyNameAndCountMap.entrySet().iterator();
		while (aItr1.hasNext()) {
			Map.Entry<String, Integer> entry = aItr1.next();
			if (isToDisplayRelativeFreqValue) {
				double aRelativeFrequency = entry.getValue() * 100.0D / aMaxCountValue;
				aDefaultcategorydataset.addValue(aRelativeFrequency, ROW_KEY, entry.getKey());
			} else {
				aDefaultcategorydataset.addValue(entry.getValue(), ROW_KEY, entry.getKey());
			}
		}
		return aDefaultcategorydataset;
	}

	/**
	 * Creates a Category chart using the Category dataset.
	 * 
	 * @param theDataset
	 *            the CategoryDataset
	 * @param theChartTitle
	 *            the Chart Title
	 * @param theGroupName
	 * @return a jfreechart
	 */
	private JFreeChart createChart(CategoryDataset theDataset, String theChartTitle, String theGroupName) {

		// The range axis label matches createDataset's values, relative or absolute.
		String aRangeAxisLbl = MenuBundle.getValue("FREQUENCY");
		if (isToDisplayRelativeFreqValue) {
			aRangeAxisLbl = MenuBundle.getValue("RELATIVE_FREQUENCY");
		}

		String aDomainAxis = "";
		// The group name becomes the domain axis label. The chart is built with no legend, because
		// the legend table takes its place, with tooltips on and URLs off.
		aDomainAxis = theGroupName;
		// create bar chart
		JFreeChart aCategoryChart = ChartFactory.createBarChart(theChartTitle, aDomainAxis, aRangeAxisLbl, theDataset,
				PlotOrientation.VERTICAL, false, true, false);

		aCategoryChart.setBackgroundPaint(Color.WHITE);
		CategoryPlot aCategoryPlot = aCategoryChart.getCategoryPlot();
		BarRenderer aBarRenderer = (BarRenderer) aCategoryPlot.getRenderer();
		aBarRenderer.setBarPainter(new StandardBarPainter());

		aCategoryPlot.setNoDataMessage("NO DATA!");
		aCategoryPlot.setBackgroundPaint(Color.WHITE);
		// Name tick labels are hidden; names are read from the legend table and from tooltips
		// instead.
		aCategoryPlot.getDomainAxis().setTickLabelsVisible(false);
		aCategoryPlot.getDomainAxis().setLowerMargin(0.02D);
		aCategoryPlot.getDomainAxis().setUpperMargin(0.02D);
		// Every name in the group that has no colour yet gets a random one before the renderer is
		// installed, so legend swatches and bars use the same stored colour.
		LinkedHashMap<String, Color> asColumnKeyAndColorMap = itsAllColumnKeyAndColorMap.get(theGroupName);
		Map<String, Integer> aAllChemicalTaxonomyName = null;
		if (isCreateIndividualChartForFile) {
			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
			if (itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName)) {
				aAllChemicalTaxonomyName = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName).get(theGroupName);
			}
		} else {
			aAllChemicalTaxonomyName = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED").get(theGroupName);
		}
		for (String aChemicalTaxonomyName : aAllChemicalTaxonomyName.keySet()) {
			if (!asColumnKeyAndColorMap.containsKey(aChemicalTaxonomyName)) {
				asColumnKeyAndColorMap.put(aChemicalTaxonomyName, (Color) getNextColor());
			}
		}
		// The custom renderer replaces the default one and takes colours, labels and tooltips from
		// this dialog's shared state.
		aCategoryPlot.setRenderer(new CategoryPlotBarRenderer(theGroupName));
		aCategoryPlot.setOutlineVisible(false);
		return aCategoryChart;
	}

	/**
	 * Creates a Legend panel
	 * 
	 * @param theCategoryDataset
	 *            the category DataSet
	 * @param theChartPanel
	 *            the category Chart Panel
	 * @param theGroupName
	 * @param theChartTitle
	 * @return
	 */
	private JPanel createLegendPanel(CategoryDataset theCategoryDataset, CategoryChartPanel theChartPanel, String theGroupName,
			String theChartTitle) {
		// Builds a legend table with one row per name of the group: swatch, name and value. Names
		// come from the group's map after sortDataSetValue has replaced it with a copy in
		// descending order. Values come from the full dataset rather than the sliding window, so
		// names outside the visible bars still get values.
		Map<String, Map<String, Integer>> aAllChemicalTaxonomyNameAndCountMapForProfile = null;
		if (isCreateIndividualChartForFile) {
			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
			if (itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName)) {
				aAllChemicalTaxonomyNameAndCountMapForProfile = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName);
			}
		} else {
			aAllChemicalTaxonomyNameAndCountMapForProfile = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED");
		}

		// The chart's dataset was already built from the map before this call, so this sort sets
		// the legend row order now and affects bar order only when the same profile's group is
		// charted again.
		sortDataSetValue(aAllChemicalTaxonomyNameAndCountMapForProfile.get(theGroupName), theGroupName);
		Iterator aItr = aAllChemicalTaxonomyNameAndCountMapForProfile.get(theGroupName).keySet().iterator();
		JPanel aMainPanel = new JPanel(new GridLayout(0, 1));
		CategoryDataset aDataset = theCategoryDataset;
		Vector<Vector> aDataVector = new Vector<>();
		while (aItr.hasNext()) {
			// Each cell holds a small panel whose first component is a label carrying the name as
			// its tooltip; the renderer and the editor read the name back from that tooltip.
			Vector aRowDataVector = new Vector();
			Comparable aKey = (Comparable) aItr.next();
			String aKeyString = aKey.toString();
			String aValueToDisplay = "";
			if (isToDisplayRelativeFreqValue) {
				double aValue = aDataset.getValue(ROW_KEY, aKey).doubleValue();
				aValueToDisplay = itsValueDecimalFormat.format(aValue);
			} else {
				int aValue = aDataset.getValue(ROW_KEY, aKey).intValue();
				aValueToDisplay = new StringBuilder(String.valueOf(aValue)).toString();
			}

			JLabel aNameLbl = new JLabel(aKeyString);
			String aTooltip = aKeyString;
			aNameLbl.setToolTipText(aTooltip);
			JLabel aColorLbl = new JLabel();
			aColorLbl.setOpaque(true);
			aColorLbl.setBorder(new LineBorder(Color.BLACK));
			aColorLbl.setBackground(itsAllColumnKeyAndColorMap.get(theGroupName).get(aKey));
			aColorLbl.setPreferredSize(new Dimension(30, 20));
			aColorLbl.setToolTipText(aTooltip);

			JPanel aColorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aColorPanel.add(aColorLbl);

			JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aNamePanel.add(aNameLbl);

			JPanel aValuePanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			// The value label has no tooltip, which is why the renderer and editor read tooltips
			// only in columns 0 and 1.
			aValuePanel.add(new JLabel(aValueToDisplay));

			aRowDataVector.add(aColorPanel);
			aRowDataVector.add(aNamePanel);
			aRowDataVector.add(aValuePanel);
			aDataVector.add(aRowDataVector);
		}

		PDefaultTableModel aColorLegendTableModel = new PDefaultTableModel(aDataVector, getColorAndLegendColumnVector(theChartTitle));
		JTable aColorLegendTable = new JTable(aColorLegendTableModel);
		// Swatch and value columns are capped at 60 pixels, so the name column takes the remaining
		// width.
		aColorLegendTable.getColumnModel().getColumn(0).setPreferredWidth(60);
		aColorLegendTable.getColumnModel().getColumn(0).setMaxWidth(60);
		aColorLegendTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		aColorLegendTable.getColumnModel().getColumn(2).setMaxWidth(60);
		aColorLegendTable.getTableHeader().setReorderingAllowed(false);
		aColorLegendTable.setAutoCreateRowSorter(true);
		// Columns 1 and 0 go to the model through setEditingColumns. Those columns also get
		// CustomPanelEditor, through which a press on a row highlights that name's bar.
		int[] aEditingCols = { 1, 0 };
		aColorLegendTableModel.setEditingColumns(aEditingCols);

		TableColumn aColorColumn = aColorLegendTable.getColumnModel().getColumn(0);
		aColorColumn.setCellRenderer(new CustomPanelRenderer(theCategoryDataset));
		aColorColumn.setCellEditor(new CustomPanelEditor(theChartPanel));

		TableColumn aTypeColumn = aColorLegendTable.getColumnModel().getColumn(1);
		aTypeColumn.setCellRenderer(new CustomPanelRenderer(theCategoryDataset));
		aTypeColumn.setCellEditor(new CustomPanelEditor(theChartPanel));

		TableColumn aValueColumn = aColorLegendTable.getColumnModel().getColumn(2);
		aValueColumn.setCellRenderer(new CustomPanelRenderer(theCategoryDataset));

		// The legend's own preferred size is 300 by 120; the scroll pane around it in
		// getCombinedChartAndLegendPanel sets the visible size.
		JScrollPane aColorLegendTableScrollPane = new JScrollPane(aColorLegendTable);
		aColorLegendTableScrollPane.setPreferredSize(new Dimension(300, 120));
		aMainPanel.add(aColorLegendTableScrollPane);
		return aMainPanel;
	}

	/**
	 * Custom Category Plot Bar Renderer to alter the default colors and labels
	 * 
	 * 
	 */
	public class CategoryPlotBarRenderer extends BarRenderer {

		/**
		 * Group whose colour map getItemPaint consults; the renderer colours each bar by name,
		 * labels only the highlighted name and uses the tooltip generator below.
		 */
		String itsGroupName;

		/**
		 * Creates a Category Plot renderer
		 * 
		 * @param theGroupName
		 */
		public CategoryPlotBarRenderer(String theGroupName) {
			// Item labels are enabled for all bars, but CustomLabelGenerator returns null for
			// every name except the highlighted one.
			setMaximumBarWidth(100D);
			setShadowVisible(false);
			setBarPainter(new StandardBarPainter());
			setBaseItemLabelsVisible(true);
			setBaseItemLabelGenerator(new CustomLabelGenerator());
			setToolTipGenerator(new customToolTipGenerator());
			itsGroupName = theGroupName;
		}

		/**
		 * set the bar color
		 */
		@Override
		public Paint getItemPaint(int theRow, int theCol) {
			// Column indices refer to the plot's dataset, which is the sliding window, so the
			// colour is looked up by the column's name rather than its index. A name with no
			// colour yet gets a random one, which is stored for later calls.
			CategoryDataset aDataset = getPlot().getDataset();
			String aColKey = (String) aDataset.getColumnKey(theCol);
			LinkedHashMap<String, Color> asColumnKeyAndColorMap = itsAllColumnKeyAndColorMap.get(itsGroupName);
			Paint aColor;
			if (asColumnKeyAndColorMap.containsKey(aColKey)) {
				aColor = asColumnKeyAndColorMap.get(aColKey);
			} else {
				aColor = getNextColor();
				asColumnKeyAndColorMap.put(aColKey, (Color) aColor);
			}

			return aColor;
		}

	}

	/**
	 * Returns a random opaque colour with red, green and blue each drawn from 0 to 254 by the
	 * application's shared random generator; two names can get the same colour.
	 */
	private Paint getNextColor() {
		int aRedValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aIntensityRedValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aIntensityGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		int aBlueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		Paint aColor = new Color(aRedValue, aGreenValue, aBlueValue);
		return aColor;
	}

	/**
	 * Custom Category Item Label Generator to generate labels for the plot
	 *
	 */
	class CustomLabelGenerator extends StandardCategoryItemLabelGenerator {

		/**
		 * Generates a label
		 */
		public String generateLabel(CategoryDataset dataset, int row, int column) {
			// Labels only the bar whose name matches itsChemicalTaxonomyNameToDisplay, ignoring
			// case. It uses the decimal format even for raw counts, so a count of 7 reads "7.0".
			// Returning null leaves every other bar unlabelled.
			String acolumnKey = dataset.getColumnKey(column).toString();
			if (itsChemicalTaxonomyNameToDisplay.equalsIgnoreCase(acolumnKey)) {
				String aLabelString = itsValueDecimalFormat.format(dataset.getValue(ROW_KEY, acolumnKey).doubleValue());
				return aLabelString;
			} else {
				return null;
			}
		}
	}

	/**
	 * Custom Tooltip generator to generate the tooltip
	 */
	class customToolTipGenerator extends StandardCategoryToolTipGenerator {

		/**
		 * generates a tool tip
		 */
		public String generateToolTip(CategoryDataset dataset, int row, int column) {
			// The tooltip is the name, a line break and the centred value in brackets: a relative
			// value of 66.666 shows "(66.67)", and raw counts show as whole numbers.
			String acolumnKey = dataset.getColumnKey(column).toString();
			String aValueToDisplay = "";
			if (isToDisplayRelativeFreqValue) {
				double aValue = dataset.getValue(ROW_KEY, acolumnKey).doubleValue();
				aValueToDisplay = itsValueDecimalFormat.format(aValue);
			} else {
				int aValue = dataset.getValue(ROW_KEY, acolumnKey).intValue();
				aValueToDisplay = new StringBuilder(String.valueOf(aValue)).toString();
			}
			String aTooltip = new StringBuilder(String.valueOf(acolumnKey)).append("<BR><CENTER>")
					.append("(").append(aValueToDisplay).append(")</CENTER>").toString();
			return aTooltip;
		}

	}

	/**
	 * Stores the name to label and fires a chart change, so the given chart redraws and queries
	 * the label generator again. The field is shared by every chart, but only this chart is told
	 * to redraw.
	 */
	private void updateChemicalTaxonomyNameToDisplay(String theNameToDisplay, final CategoryChartPanel theChartPanel) {
		itsChemicalTaxonomyNameToDisplay = theNameToDisplay;
		theChartPanel.getChart().fireChartChanged();
	}

	/**
	 * Holds one group's chart with a horizontal scroll bar below it. The chart reads a
	 * SlidingCategoryDataset over the full dataset that shows up to NO_OF_BARS_TO_BE_SHOWN names
	 * at a time, and the scroll bar moves that window.
	 */
	class CategoryChartPanel extends JPanel implements ChangeListener {

		JScrollBar itsCategoryChartScroller;
		SlidingCategoryDataset itsSlidingCategoryDataset;
		CategoryDataset itsCategoryDataset;
		SMChartPanel itsChartPanel;
		JFreeChart aCategoryJFreechart;
		/**
		 * Window size in bars; a group with fewer names shows all of them.
		 */
		private int NO_OF_BARS_TO_BE_SHOWN = 50;

		CategoryChartPanel(String theChartTitle, String theGroupName) {
			super(new BorderLayout());
			int aSize = NO_OF_BARS_TO_BE_SHOWN;

			Map<String, Integer> aChemicalTaxonomyNameAndCountMap = null;
			if (isCreateIndividualChartForFile) {
				String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
				if (itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName)) {
					aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName).get(theGroupName);
				}
			} else {
				aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED").get(theGroupName);
			}
			// With no counts for the group the panel stays empty, and getCategoryDataset returns
			// null, so createPlotPanel returns null for this group.
			if (aChemicalTaxonomyNameAndCountMap == null) {
				return;
			}

			if (aChemicalTaxonomyNameAndCountMap.size() < aSize) {
				aSize = aChemicalTaxonomyNameAndCountMap.size();
			}

			// The full dataset is kept for the legend table; only the chart sees the sliding view,
			// which starts at index 0.
			itsCategoryDataset = createDataset(theGroupName);
			itsSlidingCategoryDataset = new SlidingCategoryDataset(itsCategoryDataset, 0, aSize);
			aCategoryJFreechart = createChart(itsSlidingCategoryDataset, theChartTitle, theGroupName);
			itsChartPanel = new SMChartPanel(aCategoryJFreechart);

			// Shrinks the chart panel's default preferred size by 200 pixels in width and 120 in
			// height.
			itsChartPanel.setPreferredSize(new Dimension((int) itsChartPanel.getPreferredSize().getWidth() - 200,
					(int) itsChartPanel.getPreferredSize().getHeight() - 120));
			// The chart gets no context menu.
			itsChartPanel.setPopupMenu(null);

			itsChartPanel.addMouseListener(new MouseListener() {

				@Override
				public void mouseReleased(MouseEvent e) {
					// A release above the press point calls restoreAutoBounds; a release at or
					// below it does nothing.
					if (e.getY() < itsMousePressedYCoOrdinate) {
						itsChartPanel.restoreAutoBounds();
					}

				}

				@Override
				public void mousePressed(MouseEvent e) {
					itsMousePressedYCoOrdinate = e.getY();

				}

				@Override
				public void mouseExited(MouseEvent e) {
				}

				@Override
				public void mouseEntered(MouseEvent e) {
				}

				@Override
				public void mouseClicked(MouseEvent e) {
				}
			});

			// The scroll bar's extent is the window size and its maximum is the name count.
			// Example: 120 names give a window of 50 and scroll values from 0 to 70; 12 names give
			// a window of 12 and no room to scroll.
			itsCategoryChartScroller = new JScrollBar(JScrollBar.HORIZONTAL, 0, aSize, 0, aChemicalTaxonomyNameAndCountMap.size());

			add(itsChartPanel);
			// Any change to the scroll bar's model calls stateChanged, which moves the window's
			// first shown name to the scroll value.
			itsCategoryChartScroller.getModel().addChangeListener(this);

			JPanel aPanel = new JPanel(new BorderLayout());
			aPanel.add(itsCategoryChartScroller);
			aPanel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
			aPanel.setBackground(Color.white);
			add(aPanel, BorderLayout.SOUTH);
		}

		/**
		 * Null when the constructor returned early for a group with no counts.
		 */
		public JFreeChart getChart() {
			return aCategoryJFreechart;
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			itsSlidingCategoryDataset.setFirstCategoryIndex(itsCategoryChartScroller.getValue());
		}

		/**
		 * Full, unwindowed dataset; null under the same condition as getChart.
		 */
		CategoryDataset getCategoryDataset() {
			return itsCategoryDataset;
		}
	}

	/**
	 * Creates a Plot panel containing the plot and its legend
	 * 
	 * @param theCategoryDataset
	 *            the category dataset
	 * @param theChartTitle
	 *            the charttitle
	 * @param theCategoryChartPanel
	 *            the category Chart Panel
	 * @param theGroupName
	 *            the group name
	 * @return Plot panel
	 */
	private JPanel createPlotPanel(CategoryDataset theCategoryDataset, String theChartTitle,
			CategoryChartPanel theCategoryChartPanel, String theGroupName) {
		// Returns null when the group has no dataset, otherwise a panel holding the chart and
		// legend split. preparePlotPanels passes the null on, and getBarPlotPanel skips it.
		JPanel aChartPanel = null;
		if (theCategoryDataset != null) {
			aChartPanel = new JPanel(new BorderLayout());
			JSplitPane aSplitPane = getCombinedChartAndLegendPanel(theCategoryChartPanel, theCategoryDataset, theGroupName,
					theChartTitle);
			aChartPanel.add(aSplitPane, BorderLayout.CENTER);
		}
		return aChartPanel;
	}

	/**
	 * Creates panel containing the input panels
	 * 
	 * @param theFirstBarChartPanel
	 *            the first bar chart panel
	 * @param theSecondBarChartPanel
	 *            the second bar chart panel
	 * 
	 * @return Plot panel
	 */
	private JPanel getBarPlotPanel(JPanel theFirstBarChartPanel, JPanel theSecondBarChartPanel) {
		// Returns null if both inputs are null. Two panels are stacked top and bottom in a split
		// with equal resize weight; a single panel fills the result.
		JPanel aFinalPanel = null;
		if ((theFirstBarChartPanel != null) || (theSecondBarChartPanel != null)) {
			aFinalPanel = new JPanel(new BorderLayout());
		}

		if (theFirstBarChartPanel != null && theSecondBarChartPanel != null) {
			itsVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, theFirstBarChartPanel, theSecondBarChartPanel);
			itsVerticalSplitPane.setOneTouchExpandable(true);
			itsVerticalSplitPane.setResizeWeight(0.5D);
			itsVerticalSplitPane.setDividerSize((int) (itsVerticalSplitPane.getDividerSize() * 1.25D));
			aFinalPanel.add(itsVerticalSplitPane, BorderLayout.CENTER);
		} else if (theFirstBarChartPanel != null) {
			aFinalPanel.add(theFirstBarChartPanel, BorderLayout.CENTER);
		} else if (theSecondBarChartPanel != null) {
			aFinalPanel.add(theSecondBarChartPanel, BorderLayout.CENTER);
		}

		return aFinalPanel;
	}

	/**
	 * Creates a split pane containing Plot panel and its legend
	 * 
	 * @param theChartPanel
	 *            the category Chart Panel
	 * @param theCategoryDataset
	 *            the category dataset
	 * @param theGroupName
	 *            the group name
	 * @param theChartTitle
	 *            the charttitle
	 * @return the split pane
	 */
	private JSplitPane getCombinedChartAndLegendPanel(CategoryChartPanel theChartPanel, CategoryDataset theCategoryDataset,
			String theGroupName, String theChartTitle) {
		// The legend scroll pane takes 17% of the screen width and 23% of its height, so a 1920 by
		// 1080 screen gives 326 by 248 pixels. The chart goes on the left of the split and the
		// legend on the right.
		JScrollPane aScrollPane = new JScrollPane(createLegendPanel(theCategoryDataset, theChartPanel, theGroupName, theChartTitle));

		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
		aScrollPane.setPreferredSize(new Dimension((int) (aDim.getWidth() * 17.0D / 100.0D), (int) (aDim.getHeight() * 23.0D / 100.0D)));
		JSplitPane aSplitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, theChartPanel, aScrollPane);
		aSplitpane.setDividerLocation(0.5D);
		aSplitpane.setOneTouchExpandable(true);
		aSplitpane.setDividerSize((int) (aSplitpane.getDividerSize() * 1.25D));
		return aSplitpane;
	}

	/**
	 * Sort the data set values in descending order
	 * 
	 * @param theMap
	 *            map
	 * @param theGroupName
	 *            group name
	 */
	private void sortDataSetValue(Map theMap, String theGroupName) {
		// Copies the group's counts into a TreeMap ordered by ValueComparator and stores it under
		// the group name for the current profile or "COMBINED". The outer put stores the same
		// middle map again. Later readers of that group, including the legend loop in
		// createLegendPanel, see the sorted copy.
		ValueComparator aValueComparator = new ValueComparator(theMap);
		Map<String, Integer> aSortedMap = new TreeMap<>(aValueComparator);
		aSortedMap.putAll(theMap);

		Map<String, Map<String, Integer>> aChemicalTaxonomyNameAndCountMap = null;
		if (isCreateIndividualChartForFile) {
			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
			if (itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName)) {
				aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName);
			}
			aChemicalTaxonomyNameAndCountMap.put(theGroupName, aSortedMap);
			itsAllChemicalTaxonomyNameAndCountMap.put(aProfileName, aChemicalTaxonomyNameAndCountMap);
		} else {
			aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED");
			aChemicalTaxonomyNameAndCountMap.put(theGroupName, aSortedMap);
			itsAllChemicalTaxonomyNameAndCountMap.put("COMBINED", aChemicalTaxonomyNameAndCountMap);
		}
	}

	/**
	 * Prepares plot panels
	 */
	private void preparePlotPanels() {
		// Builds one plot panel per selected group, in list order, by matching trimmed names
		// against the four fixed group names; each chart panel reads the current profile through
		// the fields.
		CategoryChartPanel aCategoryChartPanel = null;
		List<JPanel> aPanelList = new ArrayList<>();
		CategoryDataset aCategoryDataset = null;
		String aChartTitle = "";
		for (int aIndex = 0; aIndex < itsSelectedGroups.size(); aIndex++) {
			String aGroupName = itsSelectedGroups.get(aIndex);
			if (aGroupName.trim().equals("Kingdom")) {
				aChartTitle = MenuBundle.getValue("KINGDOM_BAR_PLOT_TITLE");
				aCategoryChartPanel = new CategoryChartPanel(aChartTitle, "Kingdom");
				aCategoryDataset = aCategoryChartPanel.getCategoryDataset();
			}
			if (aGroupName.trim().equals("Super Class")) {
				aChartTitle = MenuBundle.getValue("SUPERCLASS_BAR_PLOT_TITLE");
				aCategoryChartPanel = new CategoryChartPanel(aChartTitle, "Super Class");
				aCategoryDataset = aCategoryChartPanel.getCategoryDataset();
			}
			if (aGroupName.trim().equals("Class")) {
				aChartTitle = MenuBundle.getValue("CLASS_BAR_PLOT_TITLE");
				aCategoryChartPanel = new CategoryChartPanel(aChartTitle, "Class");
				aCategoryDataset = aCategoryChartPanel.getCategoryDataset();
			}
			if (aGroupName.trim().equals("Sub Class")) {
				aChartTitle = MenuBundle.getValue("SUBCALSS_BAR_PLOT_TITLE");
				aCategoryChartPanel = new CategoryChartPanel(aChartTitle, "Sub Class");
				aCategoryDataset = aCategoryChartPanel.getCategoryDataset();
			}

			aPanelList.add(createPlotPanel(aCategoryDataset, aChartTitle, aCategoryChartPanel, aGroupName));
		}
		// Placement by count: one panel goes to the first area; two go one per area; three put the
		// first two stacked in the first area and the third in the second; four give each area a
		// stacked pair. More than four leave both areas unchanged.
		if (aPanelList.size() > 0) {
			if (aPanelList.size() == 1) {
				itsFirstBarPlotPanel = getBarPlotPanel(aPanelList.get(0), null);
			} else if (aPanelList.size() == 2) {
				itsFirstBarPlotPanel = getBarPlotPanel(aPanelList.get(0), null);
				itsSecondBarPlotPanel = getBarPlotPanel(aPanelList.get(1), null);
			} else if (aPanelList.size() == 3) {
				itsFirstBarPlotPanel = getBarPlotPanel(aPanelList.get(0), aPanelList.get(1));
				itsSecondBarPlotPanel = getBarPlotPanel(aPanelList.get(2), null);
			} else if (aPanelList.size() == 4) {
				itsFirstBarPlotPanel = getBarPlotPanel(aPanelList.get(0), aPanelList.get(1));
				itsSecondBarPlotPanel = getBarPlotPanel(aPanelList.get(2), aPanelList.get(3));
			}
		}
	}

	/**
	 * Creates a vector of Column names
	 * 
	 * @param theChartTitle
	 *            the chart title
	 * @return
	 */
	private Vector getColorAndLegendColumnVector(String theChartTitle) {

		// The headers are the colour label, then a type label added only when the title equals one
		// of the four pie-plot title strings, then a percentage or absolute value label chosen by
		// the display mode.
		Vector aColNameVector = new Vector();
		aColNameVector.add(MenuBundle.getValue("LEGEND_COLOR"));
		if (theChartTitle.equals(MenuBundle.getValue("KINGDOM_PIE_PLOT_TITLE"))) {
			aColNameVector.add(MenuBundle.getValue("LEGEND_KINGDOM_TYPE"));
		} else if (theChartTitle.equals(MenuBundle.getValue("SUPERCLASS_PIE_PLOT_TITLE"))) {
			aColNameVector.add(MenuBundle.getValue("LEGEND_SUPERCLASS_TYPE"));
		} else if (theChartTitle.equals(MenuBundle.getValue("CLASS_PIE_PLOT_TITLE"))) {
			aColNameVector.add(MenuBundle.getValue("LEGEND_CLASS_TYPE"));
		} else if (theChartTitle.equals(MenuBundle.getValue("SUBCALSS_PIE_PLOT_TITLE"))) {
			aColNameVector.add(MenuBundle.getValue("LEGEND_SUBCLASS_TYPE"));
		}

		if (isToDisplayRelativeFreqValue) {
			aColNameVector.add(MenuBundle.getValue("LEGEND_PERCENTAGE_VALUE"));
		} else {
			aColNameVector.add(MenuBundle.getValue("LEGEND_ABSOLUTE_VALUE"));
		}

		return aColNameVector;
	}

	/**
	 * Custom Renderer panel
	 * 
	 * 
	 */
	public class CustomPanelRenderer extends JPanel implements TableCellRenderer {

		/**
		 * Full dataset used to look up the value shown in a legend row's hover text.
		 */
		CategoryDataset itsCategoryDataset;

		/**
		 * creates a renderer
		 * 
		 * @param theCategoryDataset
		 */
		public CustomPanelRenderer(CategoryDataset theCategoryDataset) {
			itsCategoryDataset = theCategoryDataset;
		}

		/**
		 * render the table cell
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {

			// Cells that are not panels get this empty renderer panel. For the swatch and name
			// columns the name is read from the first label's tooltip, and the panel's tooltip
			// becomes HTML with the name and its bracketed value.
			if (value instanceof JPanel) {
				JPanel aPanel = (JPanel) value;
				JLabel aLabel = (JLabel) aPanel.getComponent(0);
				if (column == 1 || column == 0) {
					String aKeyString = aLabel.getToolTipText();
					if (aKeyString.length() > 0) {
						String aValueToDisplay = "";
						if (isToDisplayRelativeFreqValue) {
							double aValue = itsCategoryDataset.getValue(ROW_KEY, aKeyString).doubleValue();
							aValueToDisplay = itsValueDecimalFormat.format(aValue);
						} else {
							int aValue = itsCategoryDataset.getValue(ROW_KEY, aKeyString).intValue();
							aValueToDisplay = new StringBuilder(String.valueOf(aValue)).toString();
						}

						String aTooltip = new StringBuilder("<HTML>").append(aKeyString).append("<BR><CENTER>")
								.append("(").append(aValueToDisplay).append(")</CENTER>").append("</HTML>")
								.toString();

						aPanel.setToolTipText(aTooltip);
					}
				}
				// Every render call resets all rows to 30 pixels high.
				table.setRowHeight(30);
				return aPanel;
			} else {
				return this;
			}

		}

	}

	/**
	 * Custom editor panel
	 * 
	 * 
	 */
	public class CustomPanelEditor extends AbstractCellEditor implements TableCellEditor, MouseListener {

		/**
		 * Panel from the last editor call, returned as the edit value so the cell keeps its panel.
		 * This editor serves the swatch and name columns, where a press highlights the row's bar
		 * on itsChartPanel.
		 */
		JPanel itsPanel;
		CategoryChartPanel itsChartPanel;

		/**
		 * creates an editor for the given chart panel
		 * 
		 * @param theChartPanel
		 *            the category chart panel
		 */
		public CustomPanelEditor(CategoryChartPanel theChartPanel) {
			itsChartPanel = theChartPanel;
		}

		/**
		 * Notifies listeners through the base class and always reports success.
		 */
		@Override
		public boolean stopCellEditing() {
			super.stopCellEditing();
			return true;
		}

		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int theRow, int column) {
			if (value instanceof JPanel) {
				itsPanel = (JPanel) value;
				JLabel aLabel = (JLabel) itsPanel.getComponent(0);
				if (column == 1 || column == 0) {
					final String aKeyString = aLabel.getToolTipText();
					// Editing stops at once, so the table keeps the same panel as the cell value.
					stopCellEditing();
					if (aKeyString.length() > 0) {
						// Pressing the cell labels this name's bar on the chart passed to the
						// constructor, and releasing clears the label.
						itsPanel.addMouseListener(new MouseAdapter() {
							@Override
							public void mousePressed(MouseEvent e) {
								updateChemicalTaxonomyNameToDisplay(aKeyString, itsChartPanel);
							}

							@Override
							public void mouseReleased(MouseEvent e) {
								updateChemicalTaxonomyNameToDisplay("", itsChartPanel);
							}
						});
					}
				}
				return itsPanel;
			} else {
				// A non-panel value gets the panel from the previous call, which is null before
				// the first one.
				return itsPanel;
			}
		}

		@Override
		public Object getCellEditorValue() {
			return itsPanel;
		}

		@Override
		public void mouseClicked(java.awt.event.MouseEvent e) {
		}

		@Override
		public void mousePressed(java.awt.event.MouseEvent e) {
		}

		@Override
		public void mouseReleased(java.awt.event.MouseEvent e) {
		}

		public void mouseEntered(java.awt.event.MouseEvent theArg) {
		}

		@Override
		public void mouseExited(java.awt.event.MouseEvent theArg) {
		}
	}

}
