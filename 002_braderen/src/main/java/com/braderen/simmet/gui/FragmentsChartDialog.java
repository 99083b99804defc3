/*
 * Plots an MS/MS spectrum as a bar chart beside a table of matched fragments. In NIST
 * database-search mode it also mirrors a reference spectrum below the axis and shows that spectrum
 * in its own chart and text panel. prepareFragmentDataForTable splits the annotation panel's rows
 * into table rows and unmatched peaks; createChartData filters them by m/z range and intensity
 * floor and picks rows to tick; createXYDataSet and createChart turn that into the chart.
 * showDialog queues initializeComponents then setLayout on the event thread behind a progress
 * dialog, and OK, doAction, updatePlot and spectrum-table selection redraw through updateGUI into
 * the same panel.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.ChartDlgFilterData;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.MassSpectrumSearchParameters;
import com.braderen.simmet.data.MetaboliteInfo;
import com.braderen.simmet.data.NISTFragmentInfo;
import com.braderen.simmet.utility.NISTSpectraInfoStyleUtil;
import com.braderen.simmet.utility.PButton;
import com.braderen.toolkit300.help.HelpDialog;
import com.braderen.toolkit300.utility.DoubleField;
import com.braderen.toolkit300.utility.IntegerField;
import com.braderen.toolkit300.utility.TKFldMouseListener;
import com.braderen.toolkit300.utility.TKOutOfRangeException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.text.DefaultStyledDocument;

import org.jfree.braderen.AnnotationUtility;
import org.jfree.braderen.data.ChartData;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYTextAnnotation;
import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickType;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.braderen.XYBarRenderer;
import org.jfree.data.xy.IntervalXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.RectangleEdge;

/**
 * Overrides the PAbstractDlg hooks initializeComponents, setLayout and actions. itsBtnListener,
 * itsHelpBtn, itsCancelBtn, itsHelpDialog and itsParentFrame come from that superclass, and the
 * buttons registered with itsBtnListener are the ones actions tests.
 */
public class FragmentsChartDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;
		
	private SMChartPanel itsChartPanel;
	
	/**
	 * Rounds to at most four decimals and drops trailing zeros. Values are formatted and then
	 * parsed back, so 123.456789 becomes "123.4568" and then 123.4568, and range bounds and
	 * plotted percentages compare on the same rounded scale.
	 */
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
	
	private PButton itsZoomInButton;
	
	private PButton itsRestoreButton;
	
	private PButton itsExportButton;
	
	private JButton itsUpdateButton;
	
	private JButton itsOkButtonforFragmentInfoPanel;
	
	private ClassLoader itsImageLoader;
	
	private JCheckBox itsMZRangeChkBox;
	
	private JCheckBox itsShowUnMatchedPeaksChkBox;
	
	private JCheckBox itsRelativeIntensityChkBox;
	
	private boolean itsIsMZRangeChkBoxSel;
	
	/**
	 * Decides, in createChartData and createChart, whether the unmatched series is plotted. It
	 * starts true to match the checkbox, which init selects.
	 */
	private boolean itsIsUnMatchedChkBoxSel;
	
	private boolean itsIsIntensityChkBoxSel;
	
	/**
	 * Checkbox states seen by the previous updatePlot, used to detect a change since then. Both
	 * start true because init selects both boxes.
	 */
	private boolean isPreviousUnmatchedPeaksShowValue = true;
	
	private boolean isPreviousRangeCheckBoxValue = true;
	
	/**
	 * Set by updatePlot when the range, intensity, range box or unmatched box changed, or while
	 * an intensity floor is active.
	 * createChartData then filters the plotted peaks instead of showing all.
	 */
	private boolean itsIsAnyFilterOptionChanged;
	
	/**
	 * True after the OK button or doAction, so a redraw keeps the user's ticks. updatePlot and a
	 * spectrum-table selection reset it to false, and then createChartData and
	 * updateFragmentInfoTableSelection untick every row and tick rows of their own choosing.
	 */
	private boolean isOKButtonClicked;
	
	/**
	 * False only while a focus-lost handler validates a DoubleField or IntegerField. The OK
	 * button, the fragment search button and updatePlot return without acting while it is false.
	 */
	private boolean isContinue = true;
	
	private DoubleField itsMZRangeRangeFromTxtField;
	
	private DoubleField itsMZRangeRangeToTxtField;
	
	private IntegerField itsIntensityRangeTxtField;
	
	/**
	 * Width in m/z of the windows createChartData walks, ticking at most one row per window. The
	 * constructor makes it a tenth of the span when the span is at least 11, the truncated span
	 * when that is at least 1, and 1 otherwise: 50 to 300 gives 25, 100 to 105.7 gives 5, and 100
	 * to 100.4 gives 1.
	 */
	private int itsMByZScale; 
	
	/**
	 * Counts createChartData calls. At 0 that method builds both tables and groups fragment names
	 * by m/z; from 1 on it reuses them, so table ticks and names survive redraws.
	 */
	private int itsUpdateCount;
	
	private int itsPreviousRelativeIntensityValue;
	
	/**
	 * Intensity floor in percent of itsMaxIntensityValue. It comes from the intensity field while
	 * its checkbox is ticked and is 0 otherwise; itsPreviousRelativeIntensityValue holds the value
	 * from before the last updatePlot.
	 */
	private int itsRelativeIntensityValue;
	
	/**
	 * Distance in m/z from the last matched peak to a zero-height padding point appended to the
	 * matched data, which widens the chart. createChartData resets it to twice a scale chosen from
	 * the visible span.
	 */
	private int EXTRA_SPACE_IN_GRAPH = 75;
	
	/**
	 * Snapshot of the filter controls taken by setChartDlgFilterData. updatePlot does nothing
	 * while the controls still equal it.
	 */
	private ChartDlgFilterData itsChartDlgFilterData = null;
	
	/**
	 * Rows of the annotation panel. Column 1 is m/z, 2 is intensity, 5 is the fragment name and 8
	 * is the match flag.
	 */
	private Vector itsDataVector;
	
	/**
	 * Fragment table model rows: m/z, intensity, fragment name, the Boolean tick that the table
	 * shows as column 3, and the matched title.
	 */
	private Vector itsFragmentInfoTableDataVector;
	
	/**
	 * Spectrum table rows: serial number, collision energy, score text, metabolite abbreviation
	 * and fragment number. The fragment number column is removed from the view but read back from
	 * these rows.
	 */
	private Vector itsNISTSpectraInfoDataVector;
	
	private PDefaultTableModel itsTableModel;
	
	private JTable itsFragmentInfoTable;
	
	private JPanel itsFragmentInfoTablePanel;
	
	/**
	 * Maps a ticked m/z, as a string, to its table row, also as a string. The table click handler
	 * uses it to allow one tick per m/z value.
	 */
	private Map itsSelMByZRowNoMap;
	
	/**
	 * Maps an m/z to the fragment names of its table rows. It is built on the first
	 * createChartData call and used for matched tooltips on later ones.
	 */
	private Map itsMatchedMByZFragNameListMap;

	private double itsRangeToValue;
	
	private double itsRangeFromValue;
	
	/**
	 * Intensity that relative values are taken against: both the floor percent and, in NIST mode,
	 * the plotted percentages.
	 */
	private double itsMaxIntensityValue;
	
	/**
	 * Absolute floor, equal to itsMaxIntensityValue times the percent over 100; 12000 at 5% gives
	 * 600. Rows below it are not ticked, and they are not plotted while filtering is on.
	 */
	private double itsMinIntensityAllowed;
	
	private List itsOriginalMByZList = new ArrayList();
	
	/**
	 * The three unmatched lists are parallel: index i in itsUnMatchedMBYZList,
	 * itsUnMatchedFragmentsToolTipList and itsUnMatchedMByZIntensitySpectrumDataList describes the
	 * same peak. Every removal therefore takes the same index from all three.
	 */
	private List itsUnMatchedMByZIntensitySpectrumDataList;
	
	private List itsUnMatchedMBYZList;
	
	private List itsUnMatchedFragmentsToolTipList;
	
	/**
	 * Rebuilt on each createChartData call as [m/z, intensity] pairs in table order. When it has
	 * any rows, it ends with the padding point.
	 */
	private List itsMatchedMByZIntensitySpectrumDataList;
	
	/**
	 * Parallel lists in ascending m/z order, filled by getSelectedMBYZFragmentNameListFromTable:
	 * the plotted m/z values and a label for each, either a fragment name or a blank. createChart
	 * hands both to the renderer.
	 */
	private List itsSelMBYZList;
	
	private List itsSelFragmentNameList;
	
	private String itsHelpFileName ="";

	private Color itsDefaultUnmatchedRowsBackgroundColor = new Color(234, 255, 255);
		
	/**
	 * Red marks ticked rows, the matched series and the no-data message.
	 */
	private Color itsDefaultMatchedRowsBackgroundColor = Color.RED;

	private Vector itsRowIndexVector;
	
	/**
	 * Maps a row index to its background colour and is read by both table cell renderers. Because
	 * it is keyed by row rather than m/z, the code recolours rows whenever ticks change.
	 */
	private Map itsRowIndexBackgroundColorMap = new TreeMap();
	
	/**
	 * Maps an m/z to a colour set through setTableRowColor. createChartData applies these colours
	 * to the matching rows again after every rebuild.
	 */
	private Map itsSelectedHighlightedMByZBackgroundColorMap = new TreeMap();
	
	private JScrollPane itsScrollPane;
	
	private FocusListener itsFocusLsnr;

	private boolean isNistDBSeacrh;	
	
	private JTable itsSpectrumInfoTable;
	
	private JPanel itsSpectrumInfoTablePanel;
	
	private JPanel itsSpectraInfoPanel;
	
	private JTextPane itsSpectraInfoTextPane;
	
	private MetaboliteInfo itsSelectedMetaboliteInfo;
	
	private List<NISTFragmentInfo> itsSelectedNISTFragInfoList;
	
	private SMChartPanel itsSpectraInfoChartPanel;
	
	/**
	 * Reference spectrum as [m/z, percent of its own highest peak] pairs. createXYDataSet plots it
	 * negated below the axis, and the NIST matching compares experimental peaks against it.
	 */
	private List<List<Double>> itsSpectralInfoDataList;
	
	private NISTFragmentInfo itsSelectedNISTFragmentInfo;
	
	/**
	 * Reference points that matched an experimental peak. createSpectraInfoChart labels them on
	 * the reference chart.
	 */
	private List<List<Double>> itsMatchedExperimentalSpectraList;
	
	/**
	 * One entry per matched experimental point: its m/z as text when a reference peak claimed it,
	 * otherwise an empty string. The renderer gets it together with itsSelFragmentNameList, which
	 * holds an adduct name at the same index.
	 */
	private List<String> itsMatchedSpectraList;
	
	/**
	 * NIST matched and unmatched points with intensities as percents, kept from the last
	 * createChartData call for createChart and prepareMatchedMZAndIntensityList.
	 */
	private List itsNISTMatchedMByZIntensitySpectrumDataList;
	
	private List itsNISTUnMatchedMByZIntensitySpectrumDataList;
	
	/**
	 * Every experimental point with positive intensity, matched or not, collected once on the
	 * first NIST createChartData call and kept with raw intensities.
	 */
	private List itsNISTAllMByZAndIntensityDataList;

	/**
	 * Maps each table row's m/z to its column-5 text. That text is used as the adduct label of a
	 * matched peak whose m/z is near the precursor m/z.
	 */
	private Map<Double, String> itsMByZAndAdductNameMap;
	
	/**
	 * Maps a fragment number to the score shown in the spectrum table; a score of 0 or less is
	 * shown blank.
	 */
	private Map<Integer, Double> itsFragmentNoAndPatternScoreMap;
	
	/**
	 * Default for the intensity percent field and for its reset. The constructor raises it to 2 in
	 * NIST mode.
	 */
	private String DEFAULT_INTENSITY_RANGE = "0";
	
	/**
	 * Only stores inputs and derives the starting range and window width; showDialog builds the
	 * components later. theMByZList must be non-empty and hold Doubles, because the constructor
	 * and init both take its min and max.
	 */
	public FragmentsChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ,
			double theMaxMByZ, List theMByZList, double theMaxIntensityValue, String theHelpFileName, boolean theIsNistDBSearch, MetaboliteInfo theSelectMetaboliteInfo, List<NISTFragmentInfo> theNISTFragInfoList, Map<Integer, Double> theFragmentNoAndPatternScoreMap) {
		
		super(theTopFrame, theTitle);
		
		itsTopFrame = theTopFrame;

		if ((theMaxMByZ - theMinMByZ) >= 11) {
			itsMByZScale = (int) ((theMaxMByZ - theMinMByZ) / 10);
		} else if(((int)(theMaxMByZ - theMinMByZ)) > 0) {
			itsMByZScale = ((int)(theMaxMByZ - theMinMByZ));
		} else {
			itsMByZScale = 1;
		}

		itsImageLoader = this.getClass().getClassLoader();
		
		itsSelMBYZList = new ArrayList();
		
		itsSelFragmentNameList = new ArrayList();
		
		itsSelMByZRowNoMap = new HashMap();
		
		itsOriginalMByZList = theMByZList;
		
		// The range bounds start at the rounded min and max of the caller's m/z list.
		// Collections.min and max throw NoSuchElementException on an empty list.
		itsRangeFromValue = Double.parseDouble(itsDecimalFormat.format(Collections.min(itsOriginalMByZList)));
		itsRangeToValue = Double.parseDouble(itsDecimalFormat.format(Collections.max(itsOriginalMByZList)));
		
		itsIsUnMatchedChkBoxSel = true;
		
		itsMaxIntensityValue = theMaxIntensityValue;
		
		itsRelativeIntensityValue = 0;
		
		itsPreviousRelativeIntensityValue = 0;
		
		itsHelpFileName = theHelpFileName;
		
		isNistDBSeacrh = theIsNistDBSearch;
		
		itsMatchedMByZFragNameListMap = new TreeMap();
		
		// Empties the annotation data map held by AnnotationUtility's handler, so labels from an
		// earlier chart do not carry over.
		AnnotationUtility.getAnnotation_Handler().clearAnnotationDataMap();
		
		itsSelectedMetaboliteInfo = theSelectMetaboliteInfo;
		
		itsSelectedNISTFragInfoList = theNISTFragInfoList;
		
		// NIST mode opens at a 2% intensity floor. It starts on the reference fragment whose
		// number the active frame reports, and getSelectedFragmentInfo falls back to the first
		// fragment when none has that number.
		if(isNistDBSeacrh) {

			DEFAULT_INTENSITY_RANGE = "2";
			
			itsSelectedNISTFragmentInfo = getSelectedFragmentInfo(TopFrame.ACTIVE_FRAME.getMaxEnergyFragmentNoforAnnotation());
			
			itsFragmentNoAndPatternScoreMap = theFragmentNoAndPatternScoreMap;
		}
	}
	
	public void showDialog() {
		initProgressBar();
	}

	private void initProgressBar() {
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, "Loading Mass Spectrum", MenuBundle.getValue("LOADING_CHART"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		PlotSpectrumThread aResults = new PlotSpectrumThread(itsSMProgressBarDlg);
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));
		// The Thread is used only as a Runnable. invokeLater runs its run method on the event
		// thread, so initializeComponents and setLayout execute there, and the thread itself is
		// never started.
		SwingUtilities.invokeLater(aSearched);
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if(itsSMProgressBarDlg.getOption() == 2) {
			aSearched.stop();
			return;
		}
	}

	protected void initializeComponents() {
		super.initializeComponents();
		
		// Reference data must exist before the chart is built, because createXYDataSet adds it as
		// a third series from itsSpectralInfoDataList.
		if(itsSelectedNISTFragmentInfo != null) {
			getPreparedDataList(itsSelectedNISTFragmentInfo);
		}
		
		// Builds the first chart. The first createChartData call also creates both tables and
		// their panels, which setLayout later places.
		itsChartPanel = (SMChartPanel)createChartPanel();
		
		if(itsChartPanel == null) {
			return;
		}
		
		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The preferred size is the screen less 250 by 275 pixels, for example 1670 by 805 on a
		// 1920 by 1080 screen.
		itsChartPanel.setPreferredSize(new Dimension((int)(aDim.getWidth() - 250), (int)(aDim.getHeight() - 275)));
		
		itsExportButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Export.gif")), 
				new ImageIcon(itsImageLoader.getResource("images/ExportPressed.gif")), new ImageIcon(itsImageLoader.getResource("images/ExportRollover.gif")));
		itsExportButton.setPreferredSize(new Dimension(45, 45));
		itsExportButton.setDefaultCapable(false);
		itsExportButton.addActionListener(itsBtnListener);
		
		itsZoomInButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/ZoomIn.gif")), 
				new ImageIcon(itsImageLoader.getResource("images/ZoomInPressed.gif")), new ImageIcon(itsImageLoader.getResource("images/ZoomInRollover.gif")));
		itsZoomInButton.setPreferredSize(new Dimension(45, 45));
		itsZoomInButton.setDefaultCapable(false);
		itsZoomInButton.addActionListener(itsBtnListener);
		itsZoomInButton.setMnemonic(KeyEvent.VK_Z);

		itsRestoreButton = new PButton(new ImageIcon(itsImageLoader.getResource("images/Restore.gif")), 
				new ImageIcon(itsImageLoader.getResource("images/RestorePressed.gif")), new ImageIcon(itsImageLoader.getResource("images/RestoreRollover.gif")));
		itsRestoreButton.setPreferredSize(new Dimension(45, 45));
		itsRestoreButton.addActionListener(itsBtnListener);
		itsRestoreButton.setMnemonic(KeyEvent.VK_R);
		itsRestoreButton.setDefaultCapable(false);
		
		// Shared by the two m/z fields and the intensity field. Each loss of focus makes the field
		// check its own text, with isContinue cleared for the duration.
		itsFocusLsnr = new FocusListener() {
			
			public void focusLost(FocusEvent e) {
				isContinue = false;
				if(e.getSource() instanceof DoubleField){
					DoubleField aField = (DoubleField)e.getSource();
					aField.validateText();
				} else if (e.getSource() instanceof IntegerField) {
					IntegerField aField = (IntegerField)e.getSource();
					aField.validateText();
				} 
				isContinue = true;
			}
			
			public void focusGained(FocusEvent e) {
				isContinue = true;
			}
		};
		
		// The reference chart is made after itsChartPanel because createSpectraInfoChart reads the
		// main chart's renderer through itsChartPanel.
		if(isNistDBSeacrh && itsSelectedNISTFragmentInfo != null) {
			 itsSpectraInfoChartPanel =(SMChartPanel) (createSpectraInfoChartPanel(itsSelectedNISTFragmentInfo));
		}
	}
	
	private JPanel createChartPanel() {
		ChartData aChartData = createChartData();
		if(aChartData == null) {
			return null;
			}
		JFreeChart aJFreeChart = createChart(aChartData);
		// One SMChartPanel is kept for the dialog's lifetime. Later calls swap its chart, so the
		// panel placed once by setLayout shows every redraw.
		if(itsChartPanel == null) {
			itsChartPanel = new SMChartPanel(aJFreeChart, this);
		} else {
			itsChartPanel.setChart(aJFreeChart);
		}
		// Zoom is vertical only: the intensity axis can zoom and the m/z axis stays fixed.
		itsChartPanel.setRangeZoomable(true);
		itsChartPanel.setDomainZoomable(false);

		return itsChartPanel;
	}

	/**
	 * Rebuilds the chart data from itsDataVector on every redraw. As side effects it re-ticks and
	 * recolours fragment table rows, refreshes the selection lists and increments itsUpdateCount.
	 * Outside NIST mode the result carries a tooltip map keyed by series title.
	 */
	private ChartData createChartData() {

		itsMatchedMByZIntensitySpectrumDataList = new ArrayList();

		List aMatchedFragmentsNameToolTipList = new ArrayList();

		List aUnMatchedMByZIntensitySpectrumDataList = new ArrayList();

		List aUnMatchedFragmentsToolTipList = new ArrayList();

		// Row numbers to tick: one per m/z window, the strongest eligible row seen in that window.
		List aToBeSelectedRowNoList = new ArrayList();

		// m/z values below the floor. Later calls leave their names out of the matched tooltips.
		Set aRejectedMBYZSet = new HashSet();

		// Rows come from the PC data annotation panel only when these all hold: the selected node
		// is a differential analysis node with the PCA peak-list file type and profile type 18,
		// and the annotated spectrum tab is showing. Otherwise they come from the MS/MS annotation
		// panel.
		if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
				&& ((DifferentialAnalysisTreeNode) itsTopFrame
						.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getFileType()
						.equalsIgnoreCase(MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))
				&& ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
						.getSelectedNode()).getProfileType() == 18
				&& TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane() != null
				&& TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane()
						.getTitleAt(
								TopFrame.ACTIVE_FRAME.getPeakListSearchResultsTabbedPane().getSelectedIndex())
						.equalsIgnoreCase(MenuBundle.getValue("PCA_ANNOTATED_SPECTRUM_TAB"))) {
			itsDataVector = TopFrame.ACTIVE_FRAME.getPCDataTabMSMSAnnotationPanel().getDataVector();
		} else {
			itsDataVector = TopFrame.ACTIVE_FRAME.getMSMSAnnotationPanel().getDataVector();
		}

		// First call only: table data and panels are built once, so later calls keep the same
		// table and its ticks.
		if (itsUpdateCount == 0) {
			itsFragmentInfoTableDataVector = prepareFragmentDataForTable();
			itsFragmentInfoTablePanel = getFragmentInfoPanel();

			itsNISTSpectraInfoDataVector = prepareSpectaDataForTable();
			itsSpectrumInfoTablePanel = getSpectrumInfoPanel();
		}

		// These locals alias the unmatched fields, so the removals in the loop below change the
		// fields too. They stay aliases until the filter step replaces them with filtered copies.
		aUnMatchedMByZIntensitySpectrumDataList = itsUnMatchedMByZIntensitySpectrumDataList;
		aUnMatchedFragmentsToolTipList = itsUnMatchedFragmentsToolTipList;

		Double aMByZVal = new Double(0.00);
		Double aPrevMByZVal = new Double(0.00);
		List aTempFragmentNameList = null;
		// The first window starts at the first row's m/z; an empty fragment table has no windows
		// to set.
		double aIntervalFirstMZValue = itsFragmentInfoTableDataVector.isEmpty() ? 0.0 : (Double) ((Vector) itsFragmentInfoTableDataVector.get(0)).get(0);
		// Windows are itsMByZScale wide and start at the first row's m/z; with scale 25 and first
		// m/z 100, the first window is [100, 125).
		double aIntervalLastMZValue = aIntervalFirstMZValue + itsMByZScale;
		double aIntervalMaxIntensity = 0.0;
		double aIntensityVal = 0.0;

		List aTempMByZIntenList;
		boolean aSelectedValueToBeSet = false;
		// Copy of the highlighted m/z keys. Entries applied to a ticked row are removed, and the
		// rest are applied further down.
		Set aUnselectedHighlightedMZSet = new TreeSet();
		Set aMByZBackgroundColorMapKeySet = itsSelectedHighlightedMByZBackgroundColorMap.keySet();
		Iterator aKeySetIterator = aMByZBackgroundColorMapKeySet.iterator();

		while (aKeySetIterator.hasNext()) {
			aUnselectedHighlightedMZSet.add(aKeySetIterator.next());
		}

		for (int i = 0; i < itsFragmentInfoTableDataVector.size(); i++) {

			Vector aTempVector = (Vector) itsFragmentInfoTableDataVector.get(i);

			aMByZVal = ((Double) aTempVector.get(0)).doubleValue();

			aIntensityVal = ((Double)aTempVector.get(1)).doubleValue();

			if (aIntensityVal < itsMinIntensityAllowed) {
				aRejectedMBYZSet.add(aMByZVal);
			}

			aTempMByZIntenList = new ArrayList();

			// A matched m/z drops its unmatched twin from all three parallel lists at the same
			// index, so the peak is not drawn in both series.
			if (itsUnMatchedMBYZList.contains(aMByZVal)) {
				int aIndex = itsUnMatchedMBYZList.indexOf(aMByZVal);
				itsUnMatchedMBYZList.remove(aIndex);
				aUnMatchedFragmentsToolTipList.remove(aIndex);
				aUnMatchedMByZIntensitySpectrumDataList.remove(aIndex);
			}

			// While filtering, only rows inside the range and at or above the floor are plotted.
			// Rows left out also lose their entry in the selection lists.
			if (itsIsAnyFilterOptionChanged) {
				if (aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue && aIntensityVal >= itsMinIntensityAllowed) {
					aTempMByZIntenList.add(aMByZVal);
					aTempMByZIntenList.add(aIntensityVal);
					itsMatchedMByZIntensitySpectrumDataList.add(aTempMByZIntenList);
				} else {
					int aIndex = itsSelMBYZList.indexOf(aMByZVal);
					if (aIndex >= 0) {
						itsSelMBYZList.remove(aIndex);
						itsSelFragmentNameList.remove(aIndex);
					}
				}
			} else {
				aTempMByZIntenList.add(aMByZVal);
				aTempMByZIntenList.add(aIntensityVal);
				itsMatchedMByZIntensitySpectrumDataList.add(aTempMByZIntenList);
			}

			// Trace with scale 25 starting at 100, rows 100 (50), 110 (80) and 130 (20). Row 0 is
			// ticked; row 1 replaces it because 80 > 50; row 130 opens window [125, 150) and is
			// appended. A pick needs the floor and range and is skipped once OK was clicked.
			if (aMByZVal < aIntervalLastMZValue && aMByZVal >= aIntervalFirstMZValue) {
				aIntensityVal = ((Double) aTempVector.get(1)).doubleValue();
				if (aIntensityVal > aIntervalMaxIntensity && aIntensityVal >= itsMinIntensityAllowed) {
					aIntervalMaxIntensity = aIntensityVal;
					if (!isOKButtonClicked && aMByZVal >= itsRangeFromValue && aMByZVal <= itsRangeToValue) {
						if (aSelectedValueToBeSet) {
							aToBeSelectedRowNoList.set(aToBeSelectedRowNoList.size() - 1, new Integer(i));
						} else {
							aToBeSelectedRowNoList.add(new Integer(i));
							aSelectedValueToBeSet = true;
						}
					}
				}
			} else {
				// Slides the window forward one width at a time until it covers this row. Clearing
				// the flag makes this row's pick append rather than replace the previous window's
				// pick.
				while (aIntervalLastMZValue < aMByZVal) {
					aIntervalFirstMZValue = aIntervalLastMZValue;
					aIntervalLastMZValue = aIntervalFirstMZValue + itsMByZScale;
					if (aSelectedValueToBeSet) {
						aSelectedValueToBeSet = false;
					}
				}

				aIntensityVal = ((Double) aTempVector.get(1)).doubleValue();
				// The window's running maximum restarts at this row's intensity, even when the row
				// is below the floor.
				aIntervalMaxIntensity = aIntensityVal;
				if (!isOKButtonClicked && aIntensityVal >= itsMinIntensityAllowed && aMByZVal >= itsRangeFromValue
						&& aMByZVal <= itsRangeToValue) {
					if (aSelectedValueToBeSet) {
						aToBeSelectedRowNoList.set(aToBeSelectedRowNoList.size() - 1, new Integer(i));
					} else {
						aToBeSelectedRowNoList.add(new Integer(i));
						aSelectedValueToBeSet = true;
					}
				}
			}

			// The first call groups names by m/z, storing a run of consecutive equal m/z values
			// when the m/z changes and at the final row. Rows 150.1 "A", 150.1 "B", 162.0 "C" give
			// 150.1 to [A, B] and 162.0 to [C].
			if (itsUpdateCount == 0) {
				if (aPrevMByZVal.doubleValue() != aMByZVal.doubleValue()) {
					if (i != 0) {
						aMatchedFragmentsNameToolTipList.add(aTempFragmentNameList);
						itsMatchedMByZFragNameListMap.put(aPrevMByZVal, aTempFragmentNameList);
					}
					aTempFragmentNameList = new ArrayList();
				}

				aTempFragmentNameList.add(aTempVector.get(2));

				aPrevMByZVal = aMByZVal;

				if (i == itsFragmentInfoTableDataVector.size() - 1) {
					itsMatchedMByZFragNameListMap.put(aPrevMByZVal, aTempFragmentNameList);
					aMatchedFragmentsNameToolTipList.add(aTempFragmentNameList);
				}

				aPrevMByZVal = aMByZVal;
			}

			// Unless OK was clicked, every tick is cleared, so only the rows picked above end up
			// ticked.
			if (itsFragmentInfoTable != null && (!isOKButtonClicked)) {
				itsFragmentInfoTable.getModel().setValueAt(new Boolean(false), i, 3);
			}

			// Every row starts with the unmatched background; ticked rows get their colour from
			// itsSelMByZRowNoMap below.
			itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultUnmatchedRowsBackgroundColor);
		}

		if (aToBeSelectedRowNoList.size() > 0) {
			Iterator aIterator = aToBeSelectedRowNoList.iterator();
			while (aIterator.hasNext()) {
				int aIndex = ((Integer) aIterator.next()).intValue();

				if (itsFragmentInfoTable != null) {
					itsFragmentInfoTable.getModel().setValueAt(new Boolean(true), aIndex, 3);
				}
			}
		}

		// Reading the ticks back also refreshes itsSelMByZRowNoMap, which the colouring loop then
		// walks.
		if (itsFragmentInfoTable != null) {
			List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
			itsSelMBYZList = (List) aMByZSelectedList.get(0);
			itsSelFragmentNameList = (List) aMByZSelectedList.get(1);
		}

		// Keys are m/z strings, parsed back to Double to look up a custom highlight. Ticked rows
		// without a highlight are red.
		Iterator aIt = itsSelMByZRowNoMap.keySet().iterator();

		while (aIt.hasNext()) {

			String aMZStr = aIt.next().toString();

			Double aMByZ = Double.valueOf(aMZStr);

			Integer aIndex = Integer.valueOf(itsSelMByZRowNoMap.get(aMZStr).toString());

			if (itsSelectedHighlightedMByZBackgroundColorMap.containsKey(aMByZ)) {
				itsRowIndexBackgroundColorMap.put(aIndex, itsSelectedHighlightedMByZBackgroundColorMap
						.get(aMByZ));
				aUnselectedHighlightedMZSet.remove(aMByZ);
			} else {
				itsRowIndexBackgroundColorMap.put(aIndex, itsDefaultMatchedRowsBackgroundColor);
			}
		}

		// A highlight whose m/z has no ticked row still colours its row when that row lies inside
		// the range; outside the range the row gets the default colour.
		if (aUnselectedHighlightedMZSet.size() > 0) {
			for (int i = 0; i < itsFragmentInfoTable.getRowCount(); i++) {
				Double aMByZ = (Double) itsFragmentInfoTable.getValueAt(i, 0);
				if (aUnselectedHighlightedMZSet.contains(aMByZ)) {
					if (aMByZ >= itsRangeFromValue && aMByZ <= itsRangeToValue) {
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsSelectedHighlightedMByZBackgroundColorMap
								.get(aMByZ));// Highlighted color retrieved
					} else {
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultUnmatchedRowsBackgroundColor);
					}
					
				}
			}
		}

		// Unmatched peaks are filtered by range and floor into new lists, and the fields keep the
		// full set for the next call.
		if (itsIsAnyFilterOptionChanged && itsIsUnMatchedChkBoxSel) {
			List aList = new ArrayList();
			List aUnmatchedList = new ArrayList();
			for (int i = 0; i < itsUnMatchedMByZIntensitySpectrumDataList.size(); i++) {
				List aTempUnmatchedMByZIntenList = (List) itsUnMatchedMByZIntensitySpectrumDataList.get(i);
				double aMByZ = ((Double) aTempUnmatchedMByZIntenList.get(0)).doubleValue();
				double aIntensity = Double.parseDouble(aTempUnmatchedMByZIntenList.get(1) + "");
				if (aMByZ >= itsRangeFromValue && aMByZ <= itsRangeToValue && aIntensity >= itsMinIntensityAllowed) {
					aList.add(aTempUnmatchedMByZIntenList);
					aUnmatchedList.add(itsUnMatchedFragmentsToolTipList.get(i));
				}
			}
			aUnMatchedMByZIntensitySpectrumDataList = aList;
			aUnMatchedFragmentsToolTipList = aUnmatchedList;
		}

		// Later calls rebuild the matched tooltips from the saved name map, keeping m/z values
		// inside the range and not below the floor. The TreeMap yields them in ascending m/z.
		if (itsUpdateCount != 0) {
			Iterator aIterator = itsMatchedMByZFragNameListMap.keySet().iterator();

			while (aIterator.hasNext()) {
				double aMbyZValue = ((Double) aIterator.next()).doubleValue();

				if (!aRejectedMBYZSet.contains(aMbyZValue) && aMbyZValue >= itsRangeFromValue
						&& aMbyZValue <= itsRangeToValue) {
					aMatchedFragmentsNameToolTipList.add(itsMatchedMByZFragNameListMap.get(Double
							.valueOf(aMbyZValue)));
				}
			}
		}

		// When unmatched peaks are shown, padding scales with the filter range width: 100 to 400
		// is 300 wide, giving scale 25 and padding 50. Otherwise it scales with the spread of the
		// matched peaks, using its own thresholds.
		if (itsIsUnMatchedChkBoxSel) {

			double aDifference = itsRangeToValue - itsRangeFromValue;
			double aScale = 0;

			if (aDifference < 50) {
				aScale = 0.5;
			} else if (aDifference >= 50 && aDifference < 160) {
				aScale = 5;
			} else if (aDifference >= 160 && aDifference < 260) {
				aScale = 10;
			} else if (aDifference >= 260 && aDifference < 635) {
				aScale = 25;
			} else if (aDifference >= 635 && aDifference < 850) {
				aScale = 50;
			} else if (aDifference >= 850 && aDifference < 2000) {
				aScale = 100;
			} else if (aDifference >= 2000) {
				aScale = 250;
			}

			EXTRA_SPACE_IN_GRAPH = (int) (2 * aScale);
		} else if (itsMatchedMByZIntensitySpectrumDataList.size() != 0) {
			List aFirstMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList.get(0);
			double aMinMByZ = ((Double) aFirstMByZIntenList.get(0)).doubleValue();

			List aLastMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList
					.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = ((Double) aLastMByZIntenList.get(0)).doubleValue();

			double aDifference = aMaxMByZ - aMinMByZ;
			double aScale = 1;

			if (aDifference < 20) {
				aScale = 0.5;
			} else if (aDifference >= 20 && aDifference < 100) {
				aScale = 5;
			} else if (aDifference >= 100 && aDifference < 260) {
				aScale = 10;
			} else if (aDifference >= 260 && aDifference < 400) {
				aScale = 25;
			} else if (aDifference >= 400 && aDifference < 850) {
				aScale = 50;
			} else if (aDifference >= 850 && aDifference < 2000) {
				aScale = 100;
			} else if (aDifference >= 2000) {
				aScale = 250;
			}

			EXTRA_SPACE_IN_GRAPH = (int) (2 * aScale);
		}

		// The padding point sits at the last matched m/z plus the padding, with zero intensity. A
		// blank tooltip entry keeps the tooltip list one-to-one with the points.
		if (itsMatchedMByZIntensitySpectrumDataList.size() > 0) {
			List aLastMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList
					.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = ((Double) aLastMByZIntenList.get(0)).doubleValue();
			List aTempList = new ArrayList();
			aTempList.add(Double.valueOf(aMaxMByZ + EXTRA_SPACE_IN_GRAPH));
			aTempList.add(Double.valueOf(0.0));
			itsMatchedMByZIntensitySpectrumDataList.add(aTempList);

			aTempList = new ArrayList();
			aTempList.add(" ");
			aMatchedFragmentsNameToolTipList.add(aTempList);
		}

		Map aToolTipMap = new HashMap();
		aToolTipMap.put(MenuBundle.getValue("MATCHED_TITLE"), aMatchedFragmentsNameToolTipList);

		ChartData aData = new ChartData();

		List aMatchedMByZIntensitySpectrumDataList = null;
		List aUnMatchedSpectrumDataList = null;
		
		// In NIST mode the first call pools every positive experimental point. The zero-intensity
		// padding point is left out by the > 0 test.
		if(isNistDBSeacrh) {
			if(itsUpdateCount == 0) {
				itsNISTAllMByZAndIntensityDataList = new ArrayList();

				for (int i = 0; i < itsMatchedMByZIntensitySpectrumDataList.size(); i++) {
					List<Double> aMZAndIntensityPairSpectrumList = (List<Double>) itsMatchedMByZIntensitySpectrumDataList.get(i);
					double aMZSpectralDataValue = aMZAndIntensityPairSpectrumList.get(0).doubleValue();
					double aIntensitySpectralDataValue = aMZAndIntensityPairSpectrumList.get(1).doubleValue();
					List aList = new ArrayList();
					aList.add(Double.valueOf(aMZSpectralDataValue));
					aList.add(Double.valueOf(aIntensitySpectralDataValue));
					if(aIntensitySpectralDataValue > 0) {
						itsNISTAllMByZAndIntensityDataList.add(aList);
					}
				}
				for (int i = 0; i <itsUnMatchedMByZIntensitySpectrumDataList.size(); i++) {
					List<Double> aMZAndIntensityPairSpectrumList = (List<Double>) itsUnMatchedMByZIntensitySpectrumDataList.get(i);
					double aMZSpectralDataValue = aMZAndIntensityPairSpectrumList.get(0).doubleValue();
					double aIntensitySpectralDataValue = aMZAndIntensityPairSpectrumList.get(1).doubleValue();
					List aList = new ArrayList();
					aList.add(Double.valueOf(aMZSpectralDataValue));
					aList.add(Double.valueOf(aIntensitySpectralDataValue));
					if(aIntensitySpectralDataValue > 0) {
						itsNISTAllMByZAndIntensityDataList.add(aList);
					}
				}
			}

			// Unless OK was clicked, all ticks and row colours are cleared; createChart then ticks
			// again through updateFragmentInfoTableSelection.
			if(isOKButtonClicked == false) {
				for (int i = 0; i < itsFragmentInfoTable.getModel().getRowCount(); i++) {
					if(itsFragmentInfoTable != null) {
						itsFragmentInfoTable.getModel().setValueAt(new Boolean(false), i, 3);
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultUnmatchedRowsBackgroundColor);
					}
				}
			}
			
			// Matched points are the pooled points within tolerance of a reference peak and inside
			// the range.
			aMatchedMByZIntensitySpectrumDataList = prepareNISTMatchedAndUnmatchedMZIntensityLists();
			
			List aUnmachedCompleteList = new ArrayList();
			
			for (int i = 0; i < itsNISTAllMByZAndIntensityDataList.size(); i++) {
				List<Double> aMZAndIntensityPairSpectrumList = (List<Double>) itsNISTAllMByZAndIntensityDataList.get(i);
				
				double aMZSpectralDataValue = aMZAndIntensityPairSpectrumList.get(0).doubleValue();
				double aIntensitySpectralDataValue = aMZAndIntensityPairSpectrumList.get(1).doubleValue();
				List aList = new ArrayList();
				aList.add(Double.valueOf(aMZSpectralDataValue));
				aList.add(Double.valueOf(aIntensitySpectralDataValue));
				if(aMZSpectralDataValue >= itsRangeFromValue && aMZSpectralDataValue <= itsRangeToValue) {
					aUnmachedCompleteList.add(aList);
				}
			}
			// Unmatched points are the in-range pooled points absent from the matched list,
			// compared as [m/z, intensity] pairs by value. This must run before the rescaling
			// below, which would make the pairs differ.
			aUnmachedCompleteList.removeAll(aMatchedMByZIntensitySpectrumDataList);

			// Intensities become percents of itsMaxIntensityValue rounded to four decimals, so 250
			// of 5000 becomes 5.0. Both lists hold fresh pairs, so the pooled raw values stay
			// untouched for the next call.
			double aMaxIntensityValue = itsMaxIntensityValue;

			for (int i = 0; i < aMatchedMByZIntensitySpectrumDataList.size(); i++) {
				List aList = (List) aMatchedMByZIntensitySpectrumDataList.get(i);
				double aIntensityValue = Double.parseDouble(aList.get(1).toString());
				aIntensityValue = (aIntensityValue / aMaxIntensityValue) * 100;
				((List) aMatchedMByZIntensitySpectrumDataList.get(i)).set(1, new Double(itsDecimalFormat.format(aIntensityValue)));
			}
			
			if(itsIsUnMatchedChkBoxSel) {
				double aUnMatchedMaxIntensityValue = itsMaxIntensityValue;
				aUnMatchedSpectrumDataList = new ArrayList();
				aUnMatchedSpectrumDataList.addAll(aUnmachedCompleteList);
				
				for (int i = 0; i < aUnMatchedSpectrumDataList.size(); i++) {
					List aList = (List) aUnMatchedSpectrumDataList.get(i);
					double aIntensityValue = Double.parseDouble(aList.get(1).toString());
					aIntensityValue = (aIntensityValue / aUnMatchedMaxIntensityValue) * 100;
					((List) aUnMatchedSpectrumDataList.get(i)).set(1, new Double(itsDecimalFormat.format(aIntensityValue)));
				}
			}

			// Kept for createChart's series colours and for prepareMatchedMZAndIntensityList. The
			// unmatched list stays null while unmatched peaks are hidden.
			itsNISTMatchedMByZIntensitySpectrumDataList = aMatchedMByZIntensitySpectrumDataList;
			itsNISTUnMatchedMByZIntensitySpectrumDataList = aUnMatchedSpectrumDataList;
			
		} else {
			aMatchedMByZIntensitySpectrumDataList = itsMatchedMByZIntensitySpectrumDataList;
			aUnMatchedSpectrumDataList = aUnMatchedMByZIntensitySpectrumDataList;
		}
		

		// Tooltip lists are keyed by series title. With unmatched peaks hidden, the unmatched
		// series is left out and its tooltip list is empty.
		if (itsIsUnMatchedChkBoxSel) {
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"), aUnMatchedFragmentsToolTipList);
			aData.setDataSet(createXYDataSet(aMatchedMByZIntensitySpectrumDataList, aUnMatchedSpectrumDataList));
		} else {
			aToolTipMap.put(MenuBundle.getValue("UNMATCHED_TITLE"), new ArrayList());
			aData.setDataSet(createXYDataSet(aMatchedMByZIntensitySpectrumDataList, new ArrayList()));
		}

		// NIST charts carry no tooltip map, and createChart installs its own tooltip generator
		// instead.
		if(isNistDBSeacrh) {
			aData.setToolTipMap(null);
		} else {
			aData.setToolTipMap(aToolTipMap);
		}

		itsUpdateCount++;

		return aData;
	}

	/**
	 * Splits itsDataVector into table rows and unmatched peaks and rebuilds the adduct name map.
	 * In NIST mode every row becomes a table row. An unmatched row adds a peak only when its m/z
	 * differs from the previous unmatched row, so a run of repeats gives one peak.
	 */
	private Vector prepareFragmentDataForTable() {
		Vector aMatchedDataVector = new Vector();
		itsUnMatchedFragmentsToolTipList = new ArrayList();
		itsUnMatchedMBYZList = new ArrayList();

		itsUnMatchedMByZIntensitySpectrumDataList = new ArrayList();

		Double aPreviousUnmatchedMByZ = new Double(0.0);
		
		itsMByZAndAdductNameMap = new HashMap<Double, String>();
		
		for (int i = 0; i < itsDataVector.size(); i++) {
			Vector aTempVector = (Vector) itsDataVector.get(i);

			Double aMByZ = new Double(0);
			Double aIntensity = new Double(0);

			// Column 8 holds the match flag; a value <= 0 marks an unmatched row
			if (((Integer) aTempVector.get(8)).intValue() <= 0 && !isNistDBSeacrh) {
				Double aUnmatchedMByZ = Double.valueOf(aTempVector.get(1)+"");
				if (aUnmatchedMByZ.doubleValue() != aPreviousUnmatchedMByZ.doubleValue()) {
					itsUnMatchedMBYZList.add(aUnmatchedMByZ);
					List aList = new ArrayList();
					aList.add(MenuBundle.getValue("NOMATCH_TITLE"));
					itsUnMatchedFragmentsToolTipList.add(aList);
					aList = new ArrayList();
					aList.add(aUnmatchedMByZ);
					aList.add(aTempVector.get(2));
					itsUnMatchedMByZIntensitySpectrumDataList.add(aList);
				}
				aPreviousUnmatchedMByZ = aUnmatchedMByZ;
			} else {
				Vector aVector = new Vector();
				aMByZ = Double.valueOf(aTempVector.get(1)+"");
				aIntensity = Double.valueOf((aTempVector.get(2)+""));
				aVector.add(aMByZ);
				aVector.add(aIntensity);
				if(!isNistDBSeacrh) {
					//fragment name column
					aVector.add(aTempVector.get(5));
				} else {
					aVector.add(aTempVector.get(5));
				}
				// New rows start unticked, and createChartData decides the ticks.
				aVector.add(new Boolean(false));
				aVector.add(MenuBundle.getValue("MATCHED_TITLE"));
				aMatchedDataVector.add(aVector);

				// A matched row removes an earlier unmatched peak with the same m/z from all three
				// parallel lists.
				if (itsUnMatchedMBYZList.contains(aMByZ)) {
					int aIndex = itsUnMatchedMBYZList.indexOf(aMByZ);
					itsUnMatchedMBYZList.remove(aIndex);
					itsUnMatchedMByZIntensitySpectrumDataList.remove(aIndex);
					itsUnMatchedFragmentsToolTipList.remove(aIndex);
				}
				
				// A later row with the same m/z overwrites the earlier name in the map.
				itsMByZAndAdductNameMap.put(aMByZ, aTempVector.get(5).toString());
			}
		}

		return aMatchedDataVector;
	}

	/**
	 * Builds one row per reference fragment in list order, numbered from 1. The score cell is
	 * blank when the fragment has no score or one of 0 or less. The fragment number goes last so a
	 * selection can map a row back to its fragment.
	 */
	private Vector prepareSpectaDataForTable() {
		
		Vector aMatchedDataVector = new Vector();
				
		for (int i = 0; i < itsSelectedNISTFragInfoList.size(); i++) {
			Vector aVector = new Vector();
			
			aVector.add(String.valueOf(i+1));
			
			aVector.add(itsSelectedNISTFragInfoList.get(i).getCollisionEnergy());
			
			double aPatternScore = 0.0;
			
			int aFragmentNo = itsSelectedNISTFragInfoList.get(i).getFragmentNo();
			
			if(itsFragmentNoAndPatternScoreMap != null && itsFragmentNoAndPatternScoreMap.containsKey(aFragmentNo)) {
				aPatternScore = itsFragmentNoAndPatternScoreMap.get(aFragmentNo);
			}
			
			if(aPatternScore > 0) {
				aVector.add(itsDecimalFormat.format(itsFragmentNoAndPatternScoreMap.get(aFragmentNo)));
			} else {
				aVector.add("");
			}
			
			aVector.add(itsSelectedMetaboliteInfo.getAbbreviation());
			
			aVector.add(itsSelectedNISTFragInfoList.get(i).getFragmentNo());
			
			aMatchedDataVector.add(aVector);
		}
				
		return aMatchedDataVector;

	}
	
	/**
	 * Adds series in the order matched, unmatched, reference, each only when non-empty, so series
	 * indexes shift with what is present. createChart's colour choices follow the same order.
	 */
	private IntervalXYDataset createXYDataSet(List theMatchedList, List theUnmatchedList) {
		XYSeriesCollection aCollection = new XYSeriesCollection();
		try {
			if (theMatchedList.size() > 0) {
				// Series sort by x and reject duplicate x values. Matched rows sharing an m/z are
				// plotted once; any other duplicate throws, the catch below prints it, and the
				// collection keeps only the series added before the failing one.
				XYSeries aSeries1 = new XYSeries(MenuBundle.getValue("MATCHED_TITLE"), true, false);
				for (int i = 0; i < theMatchedList.size(); i++) {
					List aList = (List) theMatchedList.get(i);
					double aXValue = Double.parseDouble(aList.get(0).toString());
					double aYValue = Double.parseDouble(aList.get(1).toString());
					if (aSeries1.indexOf(Double.valueOf(aXValue)) < 0) {
						aSeries1.add(aXValue, aYValue);
					}
				}
				aCollection.addSeries(aSeries1);
			}
			
			if (theUnmatchedList.size() > 0) {
				XYSeries aSeries2 = new XYSeries(MenuBundle.getValue("UNMATCHED_TITLE"), true, false);
				for (int i = 0; i < theUnmatchedList.size(); i++) {
					List aList = (List)theUnmatchedList.get(i);
					double aXValue = Double.parseDouble(aList.get(0).toString());
					double aYValue = Double.parseDouble(aList.get(1).toString());
					aSeries2.add(aXValue, aYValue);
				}
				aCollection.addSeries(aSeries2);
			}
			
			if(itsSpectralInfoDataList != null && itsSpectralInfoDataList.size() > 0) {
				
				XYSeries aSeries3 = new XYSeries(MenuBundle.getValue("STANDARD_SPECTRUM_TITLE"), true, false);
				
				for (int i = 0; i < itsSpectralInfoDataList.size(); i++) {
					
					List aList = (List)itsSpectralInfoDataList.get(i);
					
					double aXValue = Double.parseDouble(aList.get(0).toString());
					
					double aYValue = -Double.parseDouble(aList.get(1).toString());// negated for the mirror image view in the chart
					
					aSeries3.add(aXValue, aYValue);
				}
				
				aCollection.addSeries(aSeries3);
			}

			
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aCollection;
	}

	/**
	 * Builds the main bar chart with legend and tooltips, colours it by series index, and labels
	 * peaks from the selection lists. In NIST mode it also recomputes the matched reference lists.
	 * When the renderer has no matched list yet, it ticks the strongest matched row and hands the
	 * renderer the m/z and adduct lists.
	 */
	private JFreeChart createChart(ChartData theChartData) {
		JFreeChart aJFreeChart = ChartFactory.createXYBarChart(MenuBundle.getValue("CHART_LBL"), MenuBundle
				.getValue("M_BY_Z"), false, MenuBundle.getValue("INTENSITY"), (IntervalXYDataset) theChartData.getDataSet(),
				PlotOrientation.VERTICAL, true, true, false);
		aJFreeChart.getXYPlot().setRenderer(new XYBarRenderer(theChartData.getToolTipMap()));
		aJFreeChart.setBackgroundPaint(Color.white);
		XYPlot aXYPlot = (XYPlot) aJFreeChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
		aXYPlot.setDomainGridlinePaint(Color.lightGray);
		aXYPlot.setDomainGridlinesVisible(true);
		aXYPlot.setRangeGridlinePaint(Color.lightGray);
		aXYPlot.setNoDataMessagePaint(itsDefaultMatchedRowsBackgroundColor);
		aXYPlot.setNoDataMessage(MSGBundle.getValue("NO_MATCH_FOUND_MSG"));

		NumberAxis numberaxis = new NumberAxis(aXYPlot.getRangeAxis().getLabel()){
			/**
			 * Shows negative axis values as positive ones
			 */
			@SuppressWarnings("unchecked")
			public List refreshTicks(Graphics2D g2, AxisState state, Rectangle2D dataArea, RectangleEdge edge) {
				/**
				 * Get all the ticks from the axis
				 */
				List<NumberTick> aAllTicksList = super.refreshTicks(g2, state, dataArea, edge);
				/**
				 * iterate all the ticks
				 */
				List aUpdatedTicksList = new ArrayList<NumberTick>();
				for (Object aTick : aAllTicksList) {
					/**
					 * Only rectify the major tick and negative numbers 
					 */
					NumberTick aNumberTick=(NumberTick)aTick;
					if (TickType.MAJOR.equals(aNumberTick.getTickType()) && aNumberTick.getValue() < 0) {
						/**
						 * take the value out displayed on the axis
						 */
						String aValueToDisplayOnAxis = aNumberTick.getText();
						/**
						 * Check for existance of minus sign
						 */
						if (aNumberTick.getText().indexOf("-") != -1) {
							// Keeps the text after the first minus sign, so "-20" becomes "20".
							// The tick value stays -20, so the tick still sits below zero next to
							// the mirrored reference bars.
							aValueToDisplayOnAxis = aNumberTick.getText().substring(
									(aNumberTick.getText().indexOf("-") + 1), aNumberTick.getText().length());
						}
						/**
						 * Create new number tick with
						 * <ul>
						 * <li>Tick type
						 * <li>Value
						 * <li>Text to display
						 * <li>Text anchor
						 * <li>Rotation anchor
						 * <li>Angle
						 * </ul>
						 * and add to the list
						 */
						aUpdatedTicksList.add(new NumberTick(TickType.MINOR, aNumberTick.getValue(),
								aValueToDisplayOnAxis, aNumberTick.getTextAnchor(), aNumberTick
										.getRotationAnchor(), aNumberTick.getAngle()));
					} else {
						aUpdatedTicksList.add(aTick);
					}
				}
				return aUpdatedTicksList;
			}
		};
		aXYPlot.setRangeAxis(numberaxis);
		// Ticks use integer units, and a 30% upper margin leaves room above the tallest bar for
		// its label.
		numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		numberaxis.setUpperMargin(0.30);

		XYBarRenderer aXYBarRenderer = (XYBarRenderer) aXYPlot.getRenderer();
		aXYBarRenderer.setDrawBarOutline(true);
		
		Color aMatchColor = itsDefaultMatchedRowsBackgroundColor;
		Color aUnMatchColor = Color.black;
		GradientPaint aMatchedGradient = new GradientPaint(0.0f, 0.0f, aMatchColor, 0.0f, 0.0f, aMatchColor);
		GradientPaint aUnmatchedGradient = new GradientPaint(0.0f, 0.0f, aUnMatchColor, 0.0f, 0.0f, aUnMatchColor);
		GradientPaint aStandardSpectrumGradient = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, Color.blue);
		
	   	// Paints follow createXYDataSet's order. With matched points present, series 0 is red,
	   	// then black unmatched when any are shown and in range, then the blue reference. Without
	   	// matched points, each of those moves down one index.
	   	if(isNistDBSeacrh == true) {
	
		   	//For Unmatched Column
			boolean isUnmatchedExistsInRange = false;
	   		if(itsIsUnMatchedChkBoxSel == true && itsNISTUnMatchedMByZIntensitySpectrumDataList != null) {
	   			for (int i = 0; i < itsNISTUnMatchedMByZIntensitySpectrumDataList.size(); i++) {
					List<Double> aMZAndIntensityPairSpectrumList = (List<Double>) itsNISTUnMatchedMByZIntensitySpectrumDataList.get(i);
					double aMZSpectralDataValue = aMZAndIntensityPairSpectrumList.get(0).doubleValue();
					if(aMZSpectralDataValue >= itsRangeFromValue && aMZSpectralDataValue <= itsRangeToValue) {
						isUnmatchedExistsInRange = true;
						break;
					}
				}				
	   		}
	   		
	   		if (itsNISTMatchedMByZIntensitySpectrumDataList.isEmpty()) {
				if (itsIsUnMatchedChkBoxSel && itsNISTUnMatchedMByZIntensitySpectrumDataList != null && itsNISTUnMatchedMByZIntensitySpectrumDataList.size() > 0 && isUnmatchedExistsInRange) {
					aXYBarRenderer.setSeriesPaint(0, aUnmatchedGradient);
					aXYBarRenderer.setSeriesPaint(1, aStandardSpectrumGradient);    // standard spectrum color
				} else {
					aXYBarRenderer.setSeriesPaint(0, aStandardSpectrumGradient);    // standard spectrum color
				}
			} else {
				aXYBarRenderer.setSeriesPaint(0, aMatchedGradient);
				if (itsIsUnMatchedChkBoxSel && itsNISTUnMatchedMByZIntensitySpectrumDataList != null && itsNISTUnMatchedMByZIntensitySpectrumDataList.size() > 0 && isUnmatchedExistsInRange) {
					aXYBarRenderer.setSeriesPaint(1, aUnmatchedGradient);
					aXYBarRenderer.setSeriesPaint(2, aStandardSpectrumGradient);    
				} else {
					aXYBarRenderer.setSeriesPaint(1, aStandardSpectrumGradient);    
				}
			}

		} else {
			// Outside NIST mode an empty matched list leaves the unmatched peaks as series 0,
			// painted black.
			if (itsMatchedMByZIntensitySpectrumDataList.isEmpty()) {
				aXYBarRenderer.setSeriesPaint(0, aUnmatchedGradient);
	
			} else {
				aXYBarRenderer.setSeriesPaint(0, aMatchedGradient);
				aXYBarRenderer.setSeriesPaint(1, aUnmatchedGradient);
			}
		}
		
		// The renderer labels peaks from these lists. NIST mode passes the labels as adduct names,
		// and other modes pass them as formulas.
		aXYBarRenderer.setTableSelMbyZList(itsSelMBYZList);
		
		if(isNistDBSeacrh) {
			aXYBarRenderer.setMatchedFragmentAdductNameList(itsSelFragmentNameList);
		} else {
			aXYBarRenderer.setSelMetaboliteFormulaList(itsSelFragmentNameList);
		}
		
		aXYBarRenderer.setDrawBarOutline(false);
		ValueAxis aValueAxis = aXYPlot.getDomainAxis();
		// The m/z axis gets a 2% margin on the left and 7% on the right.
		aValueAxis.setLowerMargin(0.02);
		aValueAxis.setUpperMargin(0.07);

		aXYBarRenderer.setItemLabelsVisible(true);
		
		if(isNistDBSeacrh) {
			// The tooltip reads "x , y" with y made positive, so a reference bar at -45.5 shows
			// 45.5.
			aXYBarRenderer.setBaseToolTipGenerator(new XYToolTipGenerator() {
				
				public String generateToolTip(XYDataset dataset, int series, int item) {
					double aYValue = dataset.getY(series, item).doubleValue();
					if(aYValue < 0) {
						aYValue = -aYValue;
					}
					return dataset.getX(series, item) + " , " + aYValue;
				}
			});
		}
 			
		if(isNistDBSeacrh) {
			prepareMatchedMZAndIntensityList();
		}
		
		// Runs only when the renderer has no matched m/z list yet. It ticks the strongest matched
		// row, blanks the entries of unticked rows, and then gives the renderer both lists.
		if(isNistDBSeacrh && itsMatchedSpectraList != null && itsMatchedSpectraList.size() > 0 && ((XYBarRenderer)aXYPlot.getRenderer()).getMatchedSpectraMZList().isEmpty()) {
			updateFragmentInfoTableSelection();
			updateMatchedSpectraList();
			
			((XYBarRenderer) aXYPlot.getRenderer()).setMatchedSpectraMZList(itsMatchedSpectraList);
			((XYBarRenderer) aXYPlot.getRenderer()).setMatchedFragmentAdductNameList(itsSelFragmentNameList);
		}
		
		return aJFreeChart;
	}

	/**
	 * Assembles the dialog once, after initializeComponents. The chart and its zoom, restore and
	 * export buttons sit above a split holding the reference chart (a blank panel outside NIST
	 * mode) and the spectrum text. The filter panel from init sits below, and when the fragment
	 * table has rows both tables go in a split on the left.
	 */
	protected void setLayout() {

		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.setBackground(Color.white);
		aButtonPanel.add(itsZoomInButton);
		aButtonPanel.add(itsRestoreButton);
		aButtonPanel.add(itsExportButton);

		JPanel aFinalBtnPnl = new JPanel(new BorderLayout());
		aFinalBtnPnl.setBackground(Color.white);
		
		aFinalBtnPnl.add(aButtonPanel, BorderLayout.EAST);

		JPanel aFinalChartPanel = new JPanel();
		aFinalChartPanel.setLayout(new BorderLayout());
		aFinalChartPanel.add(itsChartPanel, BorderLayout.CENTER);
		aFinalChartPanel.add(aFinalBtnPnl, BorderLayout.SOUTH);

			itsSpectraInfoPanel = new JPanel();
			itsSpectraInfoPanel.setLayout(new BorderLayout());
			Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
			
			JPanel aSpectraChartPanel = new JPanel();
			
			if(isNistDBSeacrh) {
				aSpectraChartPanel.setPreferredSize(new Dimension((int)itsSpectraInfoChartPanel.getPreferredSize().getWidth(),(int)itsSpectraInfoChartPanel.getPreferredSize().getHeight()));
			}
			
			JPanel aSpectraInfoPanel = new JPanel();
			aSpectraInfoPanel.setMinimumSize(new Dimension(((int)aDim.getWidth() - 1000), (int)aDim.getHeight() - 700));
			
			itsSpectraInfoTextPane = new JTextPane();
			if(isNistDBSeacrh && itsSelectedNISTFragmentInfo != null) {
				prepareSpectrumInformation(itsSelectedNISTFragmentInfo, itsSelectedMetaboliteInfo);
			}
			itsSpectraInfoTextPane.setEditable(false);
			
			JScrollPane aScrollPane = new JScrollPane(itsSpectraInfoTextPane, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			
			if(isNistDBSeacrh) {
				itsSpectraInfoChartPanel.setPreferredSize(new Dimension(530, 210));
			}
			
			aScrollPane.setPreferredSize(new Dimension(530, 210));
			
			JSplitPane aChartInfoSplitPane = null;
			
			
			// Outside NIST mode a blank white panel of the reference chart's size holds its place
			// in the split.
			JPanel aEmptyPanelForSourceDBSpectraPanel = new JPanel();
			aEmptyPanelForSourceDBSpectraPanel.setBackground(Color.white);
			aEmptyPanelForSourceDBSpectraPanel.setPreferredSize(new Dimension(530, 210));
			
			if(isNistDBSeacrh) {
				aChartInfoSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, itsSpectraInfoChartPanel, aScrollPane);
			} else {
				aChartInfoSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aEmptyPanelForSourceDBSpectraPanel, aScrollPane);
			}
			aChartInfoSplitPane.setDividerLocation(0.5);
			aChartInfoSplitPane.setOneTouchExpandable(true);
			aChartInfoSplitPane.setDividerSize((int)(aChartInfoSplitPane.getDividerSize() * 1.25));
			
			JSplitPane aChartAndSpectraInfoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, aFinalChartPanel, aChartInfoSplitPane);
			
			itsSpectraInfoPanel.add(aChartAndSpectraInfoSplitPane, BorderLayout.CENTER);
			
			JPanel aFinalChartAndInfoPanel = new JPanel();
			aFinalChartAndInfoPanel.setLayout(new BorderLayout());
			// init builds the filter panel and ends with updatePlot, which can redraw the chart
			// before the dialog is visible.
			JPanel aChartDlgFilterPanel = init();
			
			JSplitPane aChartSpectraInfoSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, itsSpectraInfoPanel, aChartDlgFilterPanel);
			
			aFinalChartAndInfoPanel.add(aChartSpectraInfoSplitPane, BorderLayout.CENTER);

		// Pressing Enter triggers the Update button.
		getRootPane().setDefaultButton(itsUpdateButton);
		
		JSplitPane aFragmentInfoPanelSplitPane = null;
		// Without fragment rows the tables are left out, and the chart area fills the dialog.
		if(itsTableModel.getRowCount() > 0) {
			
			JSplitPane aInfoTableSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, itsFragmentInfoTablePanel,itsSpectrumInfoTablePanel);    
			// Dividers are placed from the screen height. On a 1080-pixel screen the table divider
			// sits at 680, the chart/info divider at 630 and the filter divider at 880.
			aInfoTableSplitPane.setDividerLocation((int)aDim.getHeight() - 400);
			aInfoTableSplitPane.setOneTouchExpandable(true);
			aInfoTableSplitPane.setDividerSize((int)(aInfoTableSplitPane.getDividerSize() * 1.25));

			aFragmentInfoPanelSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aInfoTableSplitPane, aFinalChartAndInfoPanel);
			aFragmentInfoPanelSplitPane.setDividerLocation(0.5);
			aFragmentInfoPanelSplitPane.setOneTouchExpandable(true);
			aFragmentInfoPanelSplitPane.setDividerSize((int)(aFragmentInfoPanelSplitPane.getDividerSize() * 1.25));
		}
		
		aChartAndSpectraInfoSplitPane.setDividerLocation((int)aDim.getHeight() - 450);
		aChartAndSpectraInfoSplitPane.setOneTouchExpandable(true);
		aChartAndSpectraInfoSplitPane.setDividerSize((int)(aChartAndSpectraInfoSplitPane.getDividerSize() * 1.25));
		
		aChartSpectraInfoSplitPane.setDividerLocation((int)aDim.getHeight() - 200);
		aChartSpectraInfoSplitPane.setOneTouchExpandable(true);
		aChartSpectraInfoSplitPane.setDividerSize((int)(aChartSpectraInfoSplitPane.getDividerSize() * 1.25));
		
		if(itsTableModel.getRowCount() > 0) {
			getContentPane().add(aFragmentInfoPanelSplitPane);
		} else {
			getContentPane().add(aFinalChartAndInfoPanel);
		}

		List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
		itsSelMBYZList = (List) aMByZSelectedList.get(0);
		itsSelFragmentNameList = (List) aMByZSelectedList.get(1);

		// The dialog takes the screen size less 50 pixels each way.
		setSize((int) aDim.getWidth() - 50, (int) aDim.getHeight() - 50);
		repaint();
	}

	/**
	 * Handles the buttons registered with the inherited itsBtnListener: fragment OK, zoom,
	 * restore, export and help.
	 */
	protected void actions(ActionEvent theAE) {

		if(theAE.getSource().equals(itsOkButtonforFragmentInfoPanel)) {
			
			if(isContinue == false) {
				return;
			}
			
			// OK keeps the ticks as set by hand: with isOKButtonClicked true, the redraw neither
			// clears nor re-picks them.
			isOKButtonClicked = true;
			List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
			itsSelMBYZList = (List) aMByZSelectedList.get(0);
			itsSelFragmentNameList = (List) aMByZSelectedList.get(1);
			
			updateGUI();
			repaint();
		}
		if (theAE.getSource().equals(itsZoomInButton)) {
			// Zoom puts the panel in zoom-in mode. Restore returns to automatic bounds and leaves
			// that mode.
			itsChartPanel.setZoomIn(true);
		}

		if (theAE.getSource().equals(itsRestoreButton)) {
			itsChartPanel.restoreAutoBounds();
			itsChartPanel.setZoomIn(false);
		}

		if (theAE.getSource().equals(itsExportButton)) {
			try {
				itsChartPanel.doSaveAs(itsTopFrame);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		if (theAE.getSource().equals(itsHelpBtn)) {
			try {
				// Help opens the file given to the constructor at the MS/MS annotation bookmark.
				itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName,
						FileBundle.getValue("MS_MS_ANNOTATION_BOOKMARK_HELP_FILE"));
				itsHelpDialog.showHelp();
			} catch (Exception theExcep) {
				theExcep.printStackTrace();
			}
		}
	}

	/**
	 * Builds the filter panel: the m/z range, the intensity percent and the show-unmatched
	 * checkbox, plus Reset, Update, Cancel and Help. The checkboxes only enable fields and set the
	 * mirror flags; nothing is redrawn until Update calls updatePlot.
	 */
	private JPanel init() {
		JPanel aMainFilterPanel = new JPanel(new BorderLayout());

		try {

			JPanel aButtonPanel = new JPanel(new BorderLayout());

			JPanel aOptionsPanel = new JPanel();
			aOptionsPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
			aOptionsPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("FILTERING_OPTIONS")));

			itsMZRangeChkBox = new JCheckBox(MenuBundle.getValue("MZ_RANGE_BETWEEN"));
			itsMZRangeChkBox.setMnemonic(KeyEvent.VK_M);
			itsShowUnMatchedPeaksChkBox = new JCheckBox(MenuBundle.getValue("SHOW_UNMATCHED_PEAKS"));
			itsShowUnMatchedPeaksChkBox.setMnemonic(KeyEvent.VK_U);
			itsShowUnMatchedPeaksChkBox.setSelected(true);
			itsMZRangeChkBox.setSelected(true);
			itsIsMZRangeChkBoxSel = true;

			itsMZRangeChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (((JCheckBox) ae.getSource()).isSelected()) {
						setIsMZRangeChkBoxSel(true);
						itsMZRangeRangeFromTxtField.setEnabled(true);
						itsMZRangeRangeToTxtField.setEnabled(true);
					} else {
						setIsMZRangeChkBoxSel(false);
						itsMZRangeRangeFromTxtField.setEnabled(false);
						itsMZRangeRangeToTxtField.setEnabled(false);
					}
				}
			});

			itsShowUnMatchedPeaksChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (((JCheckBox) ae.getSource()).isSelected()) {
						setIsUnMatchedChkBoxSel(true);
					} else {
						setIsUnMatchedChkBoxSel(false);
					}
				}

			});

			// Both range fields are built from the rounded min and max of itsOriginalMByZList, the
			// same values the constructor used for the starting range.
			double aMinValue = ((Double) Collections.min(itsOriginalMByZList)).doubleValue();
			double aMaxValue = ((Double) Collections.max(itsOriginalMByZList)).doubleValue();

			aMinValue = Double.parseDouble(itsDecimalFormat.format(aMinValue));
			aMaxValue = Double.parseDouble(itsDecimalFormat.format(aMaxValue));

			itsMZRangeRangeFromTxtField = new DoubleField(aMinValue, aMinValue, aMaxValue, aMinValue, 10);
			itsMZRangeRangeFromTxtField.setPreferredSize(new Dimension(70, 20));
			itsMZRangeRangeFromTxtField.addFocusListener(itsFocusLsnr);

			itsMZRangeRangeToTxtField = new DoubleField(aMaxValue, aMinValue, aMaxValue, aMaxValue, 10);
			itsMZRangeRangeToTxtField.setPreferredSize(new Dimension(70, 20));
			itsMZRangeRangeToTxtField.addFocusListener(itsFocusLsnr);
			
			JLabel aAndLbl = new JLabel(MenuBundle.getValue("AND"));

			JPanel aTempOptPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempOptPanel.add(itsMZRangeChkBox);
			aTempOptPanel.add(itsMZRangeRangeFromTxtField);
			aTempOptPanel.add(aAndLbl);
			aTempOptPanel.add(itsMZRangeRangeToTxtField);

			itsRelativeIntensityChkBox = new JCheckBox(MenuBundle.getValue("RELATIVE_INTENSITY_CAHRT_LBL"));
			itsRelativeIntensityChkBox.setMnemonic(KeyEvent.VK_T);
			itsRelativeIntensityChkBox.setSelected(true);
			itsIsIntensityChkBoxSel = true;

			itsRelativeIntensityChkBox.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					if (((JCheckBox) ae.getSource()).isSelected()) {
						setIsIntensityRangeChkBoxSel(true);
						itsIntensityRangeTxtField.setEnabled(true);
					} else {
						setIsIntensityRangeChkBoxSel(false);
						itsIntensityRangeTxtField.setEnabled(false);
					}
				}
			});

			itsIntensityRangeTxtField = new IntegerField(Integer.parseInt(DEFAULT_INTENSITY_RANGE), 0, 100, Integer
					.parseInt(DEFAULT_INTENSITY_RANGE));

			itsIntensityRangeTxtField.setPreferredSize(new Dimension(25, 20));
			itsIntensityRangeTxtField.addFocusListener(itsFocusLsnr);
			itsIntensityRangeTxtField.setText(DEFAULT_INTENSITY_RANGE);

			JLabel aLbl = new JLabel(MenuBundle.getValue("OF_MAX_INTENSITY"));

			JPanel aTempPanel1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel1.add(itsRelativeIntensityChkBox);
			aTempPanel1.add(itsIntensityRangeTxtField);
			aTempPanel1.add(aLbl);

			JPanel aTempPanel2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel2.add(itsShowUnMatchedPeaksChkBox);

			JPanel aGridPanel = new JPanel(new GridLayout());
			aGridPanel.add(aTempPanel1);
			aGridPanel.add(aTempPanel2);

			JPanel aTopPanel = new JPanel(new BorderLayout());
			aTopPanel.add(aTempOptPanel, BorderLayout.WEST);
			aOptionsPanel.add(aTopPanel);
			aOptionsPanel.add(aGridPanel);

			JButton aResetBttn = new JButton(MenuBundle.getValue("RESET"));
			aResetBttn.setMnemonic(KeyEvent.VK_R);
			aResetBttn.setDefaultCapable(false);
			// Reset rereads the selection, reselects all three boxes, restores the field defaults
			// and enables the fields. The chart stays as it is until Update.
			aResetBttn.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent ae) {
					List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
					itsSelMBYZList = (List) aMByZSelectedList.get(0);
					itsSelFragmentNameList = (List) aMByZSelectedList.get(1);
					
					itsMZRangeChkBox.setSelected(true);
					itsRelativeIntensityChkBox.setSelected(true);
					itsShowUnMatchedPeaksChkBox.setSelected(true);

					try {
						itsMZRangeRangeFromTxtField.setValue(itsMZRangeRangeFromTxtField.getDefaultValue());
						itsMZRangeRangeToTxtField.setValue(itsMZRangeRangeToTxtField.getDefaultValue());
						itsIntensityRangeTxtField.setValue(Integer.parseInt(DEFAULT_INTENSITY_RANGE));

						itsMZRangeRangeFromTxtField.setEnabled(true);
						itsMZRangeRangeToTxtField.setEnabled(true);
						itsIntensityRangeTxtField.setEnabled(true);

					} catch (TKOutOfRangeException theTKOREx) {
						theTKOREx.printStackTrace();
					}

					setIsMZRangeChkBoxSel(true);
					setIsIntensityRangeChkBoxSel(true);
					setIsUnMatchedChkBoxSel(true);
				}
			});

			itsUpdateButton = new JButton(MenuBundle.getValue("UPDATE_BTN"));
			itsUpdateButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent ae) {
					updatePlot();
				}
			});

			// The snapshot taken here is what the first updatePlot compares against.
			setChartDlgFilterData();
			
			// Cancel, Help and Reset take the Update button's preferred size.
			itsCancelBtn.setPreferredSize(itsUpdateButton.getPreferredSize());
			itsHelpBtn.setPreferredSize(itsUpdateButton.getPreferredSize());
			aResetBttn.setPreferredSize(itsUpdateButton.getPreferredSize());
			
			TKFldMouseListener aMouseListener = new TKFldMouseListener();
			itsHelpBtn.addMouseListener(aMouseListener);
			itsHelpBtn.setMnemonic(KeyEvent.VK_H);
						
			JPanel aTempBttnPnl = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			aTempBttnPnl.add(itsUpdateButton);
			aTempBttnPnl.add(itsCancelBtn);
			aTempBttnPnl.add(itsHelpBtn);

			JPanel aTempPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aTempPanel.add(aResetBttn);

			aButtonPanel.add(aTempPanel, BorderLayout.WEST);
			aButtonPanel.add(aTempBttnPnl, BorderLayout.EAST);

			aMainFilterPanel.add(aOptionsPanel, BorderLayout.NORTH);
			aMainFilterPanel.add(aButtonPanel, BorderLayout.SOUTH);

			// In NIST mode the intensity field holds 2 while itsRelativeIntensityValue is still 0.
			// This call therefore passes the unchanged-snapshot test and applies the 2% floor
			// before the dialog appears.
			updatePlot();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return aMainFilterPanel;
	}

	private void setIsMZRangeChkBoxSel(boolean theSel) {
		itsIsMZRangeChkBoxSel = theSel;
	}

	private void setIsUnMatchedChkBoxSel(boolean theIsUnMatchedChkBoxSel) {
		itsIsUnMatchedChkBoxSel = theIsUnMatchedChkBoxSel;
	}

	/**
	 * Copies the controls' current state. The intensity and m/z texts are parsed here, so text
	 * that does not parse throws NumberFormatException.
	 */
	private void setChartDlgFilterData() {
		itsChartDlgFilterData = new ChartDlgFilterData();
		itsChartDlgFilterData.setIsMZRangeChkBoxSel(itsMZRangeChkBox.isSelected());
		itsChartDlgFilterData.setIsIntensityChkBoxSel(itsRelativeIntensityChkBox.isSelected());
		itsChartDlgFilterData.setIntensityRange(new Integer(itsIntensityRangeTxtField.getText()));
		itsChartDlgFilterData.setMZFromRange(new Double(itsMZRangeRangeFromTxtField.getText()));
		itsChartDlgFilterData.setMZToRange(new Double(itsMZRangeRangeToTxtField.getText()));
		itsChartDlgFilterData.setItsIsUnmatchedPeakChkBoxSel(itsShowUnMatchedPeaksChkBox.isSelected());
	}

	private void setIsIntensityRangeChkBoxSel(boolean theSel) {
		itsIsIntensityChkBoxSel = theSel;
	}

	public Vector getFragmentInfoTableDataVector() {
		return itsFragmentInfoTableDataVector;
	}

	public Map getSelMByZRowNoMap() {
		return itsSelMByZRowNoMap;
	}

	/**
	 * Treats the current ticks as final and redraws. It then scrolls the fragment table so the
	 * given row is at the top: row 12 at 16 pixels per row scrolls to 192. A negative row leaves
	 * the scroll position alone.
	 */
	public void doAction(int theSelectedRow) {
		isOKButtonClicked = true;
		List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
		itsSelMBYZList = (List) aMByZSelectedList.get(0);
		itsSelFragmentNameList = (List) aMByZSelectedList.get(1);
		updateGUI();
		repaint();
		
		int aValue = (theSelectedRow * itsFragmentInfoTable.getRowHeight());
		if (aValue >= 0) {
			itsScrollPane.getVerticalScrollBar().setValue(aValue);
		} 

	}

	/**
	 * Stacks the title, the fragment table and its Reset, Search and OK buttons from top to
	 * bottom.
	 */
	private JPanel getFragmentInfoPanel() {

		JPanel aPanel = new JPanel(new BorderLayout());
		JPanel aNamePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
		
		aNamePanel.add(new JLabel(MenuBundle.getValue("FRAGMENT_TITLE")));

		aPanel.add(aNamePanel, BorderLayout.NORTH);

		aPanel.add(getTablePanelForFragmentInfoPanel(), BorderLayout.CENTER);

		aPanel.add(getBtnPanelForFragmentInfoPanel(), BorderLayout.SOUTH);
		return aPanel;

	}
	
	private JPanel getSpectrumInfoPanel() {
		
		JPanel aPanel = new JPanel(new BorderLayout());
		aPanel.setBorder(BorderFactory.createEtchedBorder());
		aPanel.add(getTablePanelForSpectrumInfoPanel(), BorderLayout.CENTER);
			
		return aPanel;
	}

	private JPanel getBtnPanelForSpectrumInfoPanel() {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 5));
		
		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));

		aResetButton.setMnemonic(KeyEvent.VK_E);
		aPanel.add(aResetButton);
				
		return aPanel;
	}
	
	private JPanel getTablePanelForSpectrumInfoPanel() {

		JPanel aPanel = new JPanel(new BorderLayout());
		
		itsSpectrumInfoTable = new JTable();
		
		// The header tooltip shows the name of the column under the mouse.
		itsSpectrumInfoTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {

			public void mouseMoved(MouseEvent me) {
				itsSpectrumInfoTable.getTableHeader().setToolTipText(itsSpectrumInfoTable.getColumnName(itsSpectrumInfoTable
								.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});
		
		// Selecting a row switches the reference fragment by the hidden fragment number and
		// refreshes the text and reference chart. It clears isOKButtonClicked so ticks are
		// re-picked, then redraws the main chart. During the first createChartData both the text
		// pane and itsChartPanel are still null, so the initial selection below only sets
		// itsSelectedNISTFragmentInfo.
		itsSpectrumInfoTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			
			public void  valueChanged(ListSelectionEvent e) {
				
				if(itsSpectrumInfoTable.getSelectedRow() > -1){
					
					int aRow = itsSpectrumInfoTable.getSelectedRow();
					itsSpectrumInfoTable.addRowSelectionInterval(aRow, aRow);
					
					int aFragmentNo = Integer.parseInt(((Vector)itsNISTSpectraInfoDataVector.get(aRow)).get(4).toString());
					
					// Without a break, the last fragment carrying that number wins.
					for (int i = 0; i < itsSelectedNISTFragInfoList.size(); i++) {
						if(itsSelectedNISTFragInfoList.get(i).getFragmentNo() == aFragmentNo) {
							itsSelectedNISTFragmentInfo = itsSelectedNISTFragInfoList.get(i);
						}
					}
					
					if(itsSpectraInfoTextPane != null && itsSelectedNISTFragmentInfo != null) {
						isOKButtonClicked = false;
						prepareSpectrumInformation(itsSelectedNISTFragmentInfo, itsSelectedMetaboliteInfo);
						createSpectraInfoChartPanel(itsSelectedNISTFragmentInfo);// refresh the spectrum chart for the selected row
					}
					
					itsSpectrumInfoTable.addRowSelectionInterval(aRow, aRow);
					
					if(itsChartPanel != null) {
						List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
						itsSelMBYZList = (List) aMByZSelectedList.get(0);
						itsSelFragmentNameList = (List) aMByZSelectedList.get(1);
						
						updateGUI();
					}
				}
				
			}
		});
		
		Vector aColumnNamesVector = getSpectrumInfoTableHeaderVector();
		
		PDefaultTableModel aTableModel = new PDefaultTableModel(itsNISTSpectraInfoDataVector, aColumnNamesVector);
		
		itsSpectrumInfoTable.setModel(aTableModel);
		
		// The fragment number column leaves the view but stays in the model and in
		// itsNISTSpectraInfoDataVector.
		itsSpectrumInfoTable.removeColumn(itsSpectrumInfoTable.getColumnModel().getColumn(4));
		
		itsSpectrumInfoTable.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		itsSpectrumInfoTable.getTableHeader().setReorderingAllowed(false);
		
		// Preselects the row of the reference fragment chosen in the constructor, or row 0 when no
		// row has its number.
		int aSelectedFragmentNoIndex = getSelectedFragmentNoIndex();
		
		if(aTableModel.getRowCount() > 0) {
			itsSpectrumInfoTable.setRowSelectionInterval(aSelectedFragmentNoIndex, aSelectedFragmentNoIndex);
		}
		
		aTableModel.addHeaderListener(itsSpectrumInfoTable.getTableHeader());
		
		JScrollPane aScrollPane = new JScrollPane(itsSpectrumInfoTable);
		aScrollPane.setBackground(Color.white);
		
		aPanel.add(aScrollPane);
		
		aPanel.setPreferredSize(new Dimension(200, 300));

		return aPanel;

	}
	
	private Vector getSpectrumInfoTableHeaderVector() {
		Vector aColumnNamesVector = new Vector();
		aColumnNamesVector.add(MenuBundle.getValue("SERIAL_NUM_COLUMN"));
		aColumnNamesVector.add(MenuBundle.getValue("MASS_SPECTRUM_CE_COL_HEADER_LBL"));
		aColumnNamesVector.add(MenuBundle.getValue("MASS_SCORE_COL_HEADER_LBL"));
		aColumnNamesVector.add(MenuBundle.getValue("MASS_SPECTRUM_NAME_COL_HEADER_LBL"));
		aColumnNamesVector.add("");
		return aColumnNamesVector;
	}
	
	
	private Vector getFragmentInfoTableHeaderVector() {
		Vector aColumnNamesVector = new Vector();
		aColumnNamesVector.add(MenuBundle.getValue("M_BY_Z"));
		aColumnNamesVector.add(MenuBundle.getValue("INTENSITY"));
		aColumnNamesVector.add(MenuBundle.getValue("FRAGMENT_NAME_COLUMN"));
		aColumnNamesVector.add(MenuBundle.getValue("SELECT"));
		return aColumnNamesVector;
	}
	
	private JPanel getTablePanelForFragmentInfoPanel() {

		JPanel aPanel = new JPanel(new BorderLayout());
		
		itsFragmentInfoTable = new JTable();
		
		itsFragmentInfoTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
			
			public void mouseMoved(MouseEvent me) {
				itsFragmentInfoTable.getTableHeader().setToolTipText(itsFragmentInfoTable.getColumnName(itsFragmentInfoTable
								.getTableHeader().columnAtPoint(new Point(me.getX(), me.getY()))));
			}
		});
		
		// A header click recolours every row from its current tick, because colours are keyed by
		// row index.
		itsFragmentInfoTable.getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				
				for(int i = 0; i < itsFragmentInfoTable.getModel().getRowCount(); i++) {
					if((Boolean)itsFragmentInfoTable.getModel().getValueAt(i, 3)) {
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultMatchedRowsBackgroundColor);
					} else {
						itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultUnmatchedRowsBackgroundColor);
					}
				}
				
				((PDefaultTableModel)itsFragmentInfoTable.getModel()).fireTableDataChanged();
			}
		});
		
		itsFragmentInfoTable.addMouseListener(new MouseAdapter() {
			
			public void mousePressed(MouseEvent me) {
				
				//For selection and deselection on single click(mouse click) of boolean column
				int aEditingRow = itsFragmentInfoTable.getSelectedRow();
				int aEditingCol = itsFragmentInfoTable.getSelectedColumn();
				
				if (aEditingRow > -1 && aEditingCol == 3) {
					if((Boolean)itsFragmentInfoTable.getValueAt(aEditingRow, aEditingCol) == Boolean.TRUE) {
						itsFragmentInfoTable.setValueAt(false, aEditingRow, aEditingCol);
					} else {
						itsFragmentInfoTable.setValueAt(true, aEditingRow, aEditingCol);
					}
				}
			}
			
			// After the press has toggled the tick, the click allows one tick per m/z. If rows 3
			// and 4 share m/z 150.1 and row 3 is mapped, ticking row 4 finds "150.1" mapped to
			// "3", warns and unticks row 4. Unticking a mapped row removes its entry, and an
			// unmapped row inside the range is added.
			public void mouseClicked(MouseEvent me) {
				if (itsFragmentInfoTable.getSelectedRow() > -1
						&& itsFragmentInfoTable.getSelectedColumn() == 3) {
					int aRow = itsFragmentInfoTable.getSelectedRow();
					Double aMZVal = (Double) itsFragmentInfoTable.getModel().getValueAt(aRow,0);
					boolean aChkBoxVal = ((Boolean) itsFragmentInfoTable.getValueAt(aRow, 3)).booleanValue();
					String aFormulaVal = "";
					if (itsSelMByZRowNoMap.containsKey(aMZVal + "")) {
						aFormulaVal = (String) itsSelMByZRowNoMap.get(aMZVal + "");
						if (aChkBoxVal && itsSelMByZRowNoMap.containsKey(aMZVal + "")
								&& (!aFormulaVal.equals(aRow + ""))) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("SELECTED_MZ_NOT_ALLOWED"), MenuBundle
									.getValue("MASS_SPECTRUM"), JOptionPane.OK_OPTION);
							itsFragmentInfoTable.setValueAt(new Boolean(false), aRow, 3);
							return;
						} else {
							itsSelMByZRowNoMap.remove(aMZVal + "");
							itsFragmentInfoTable.setValueAt(new Boolean(false), aRow, 3);
						}

					} else {
						if (aMZVal >= itsRangeFromValue && aMZVal <= itsRangeToValue) {
							itsSelMByZRowNoMap.put(aMZVal + "", aRow + "");
						}
					}
				}
			}

		});
		Vector aColumnNamesVector = getFragmentInfoTableHeaderVector();
		
		itsTableModel = new PDefaultTableModel(itsFragmentInfoTableDataVector, aColumnNamesVector);
		
		itsFragmentInfoTable.setModel(itsTableModel);
		
		// Column 3 draws ticks with CheckBoxColumnRenderer, and other cells use TableRenderer;
		// both take their background from itsRowIndexBackgroundColorMap.
		itsFragmentInfoTable.getColumnModel().getColumn(3).setCellRenderer(new CheckBoxColumnRenderer());
		
		itsTableModel.addHeaderListener(itsFragmentInfoTable.getTableHeader());
		
		itsTableModel.getRowComparator().setSelectedTableIndex(35);
		
        TableCellRenderer aRenderer = new TableRenderer();
		
		try {
			itsFragmentInfoTable.setDefaultRenderer(Object.class, aRenderer);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// The base background is the same light colour as the default unmatched row colour.
		itsFragmentInfoTable.setBackground(new Color(234, 255, 255));
		itsFragmentInfoTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		itsFragmentInfoTable.getTableHeader().setReorderingAllowed(false);
		
		itsScrollPane = new JScrollPane(itsFragmentInfoTable);
		itsScrollPane.setBackground(Color.white);
		
		aPanel.add(itsScrollPane);

		aPanel.setPreferredSize(new Dimension(200, 300));

		return aPanel;

	}

	private JPanel getBtnPanelForFragmentInfoPanel() {
		JPanel aPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 5));
		
		itsOkButtonforFragmentInfoPanel = new JButton(MenuBundle.getValue("DIALOG_BUTTON_OK"));
		
		JButton aSearchMetabolitesBtn = new JButton(MenuBundle.getValue("SEARCH_LBL"));
		aSearchMetabolitesBtn.setMnemonic(KeyEvent.VK_S);
		JButton aResetButton = new JButton(MenuBundle.getValue("RESET"));

		aResetButton.setMnemonic(KeyEvent.VK_E);
		aPanel.add(aResetButton);
		aPanel.add(aSearchMetabolitesBtn);
		aPanel.add(itsOkButtonforFragmentInfoPanel);
		
		// Reset only scrolls to the top and clears the row selection; the ticks stay.
		aResetButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				itsScrollPane.getVerticalScrollBar().setValue(0);
				itsFragmentInfoTable.clearSelection();
			}
		});
		
		// Search selects matching rows rather than ticking them, and then scrolls to the first
		// one.
		aSearchMetabolitesBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(isContinue == false) {
					return;
				}
				
				itsScrollPane.getVerticalScrollBar().setValue(0);
				
				MassSpectrumSearchDlg aMassSpectrumSearchDlg = new MassSpectrumSearchDlg(itsTopFrame, itsHelpFileName);
				int aOption = aMassSpectrumSearchDlg.showDlg();

				MassSpectrumSearchParameters aSpectrumSearchParams = aMassSpectrumSearchDlg
						.getSpectrumSearchParam();

				// The search continues only when showDlg returns 0.
				if (aOption == 0) {

					String aSearchModeValue = aSpectrumSearchParams.getSearchModeValue();
					boolean aIsMatchFound = false;

					itsFragmentInfoTable.setRowSelectionAllowed(true);
					itsFragmentInfoTable.clearSelection();					
					
					// Exact mode compares as floats, so "150.1" matches a stored 150.1. Text that
					// fails to parse ends the search silently and then shows the no-match message.
					if (aSpectrumSearchParams.getIsExactlyMatched()) {
						try {
							if (aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ"))) {
								for (int i = 0; i < itsFragmentInfoTableDataVector.size(); i++) {
									if (Float.parseFloat(((Vector) itsFragmentInfoTableDataVector.get(i))
											.get(0).toString()) == Float.parseFloat(aSearchModeValue)) {
										itsFragmentInfoTable.addRowSelectionInterval(i, i);
										aIsMatchFound = true;
									}
								}
							} else {
								for (int i = 0; i < itsFragmentInfoTableDataVector.size(); i++) {
									if (Float.parseFloat(((Vector) itsFragmentInfoTableDataVector.get(i))
											.get(1).toString()) == Float.parseFloat(aSearchModeValue)) {
										itsFragmentInfoTable.addRowSelectionInterval(i, i);
										aIsMatchFound = true;
									}
								}
							}
						} catch (Exception e1) {
						}

						if (!aIsMatchFound) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE,
									JOptionPane.OK_OPTION);
						}

					} else {
						// Prefix mode matches the start of the value's text, so "150" selects
						// 150.1 and also 1500.2.
						if (aSpectrumSearchParams.getSearchMode().equals(MenuBundle.getValue("BY_MBYZ"))) {
							for (int i = 0; i < itsFragmentInfoTableDataVector.size(); i++) {
								if (((Vector) itsFragmentInfoTableDataVector.get(i)).get(0).toString()
										.startsWith(aSearchModeValue)) {
									itsFragmentInfoTable.addRowSelectionInterval(i, i);
									aIsMatchFound = true;
								}
							}
						} else {
							for (int i = 0; i < itsFragmentInfoTableDataVector.size(); i++) {
								if (((Vector) itsFragmentInfoTableDataVector.get(i)).get(1).toString()
										.startsWith(aSearchModeValue)) {
									itsFragmentInfoTable.addRowSelectionInterval(i, i);
									aIsMatchFound = true;
								}
							}
						}

						if (!aIsMatchFound) {
							JOptionPane.showMessageDialog(itsTopFrame, MSGBundle
									.getValue("NO_MATCH_FOUND"), PApplication.APP_TITLE,
									JOptionPane.OK_OPTION);
						}
					}

					// With nothing selected, getSelectedRow is -1; the product is then negative
					// and no scroll happens.
					int aValue = (itsFragmentInfoTable.getSelectedRow() * itsFragmentInfoTable
							.getRowHeight());

					if (aValue >= 0) {
						itsScrollPane.getVerticalScrollBar().setValue(aValue);
					} 
				}
			}
		});

		itsOkButtonforFragmentInfoPanel.addActionListener(itsBtnListener);

		return aPanel;
	}

	/**
	 * Reads the table's ticks into a pair of lists, m/z values and labels, sorted by m/z through a
	 * TreeMap, and refreshes itsSelMByZRowNoMap. The padding m/z is always added with a blank
	 * label once matched data exists.
	 */
	private List getSelectedMBYZFragmentNameListFromTable() {
		List aSelectedMBYZFragmentNameList = new ArrayList();

		Map aSelMBYZFragmentNameMap = new TreeMap();

		Double aMZValue = new Double(0.0);
		Double aPrevMZValue = new Double(0.0);

		double aIntensity = 0.0;

		for (int i = 0; i < itsFragmentInfoTable.getModel().getRowCount(); i++) {
			aMZValue = (Double) itsFragmentInfoTable.getModel().getValueAt(i, 0);
			aIntensity = ((Double) itsFragmentInfoTable.getModel().getValueAt(i, 1)).doubleValue();
			if (((Boolean) itsFragmentInfoTable.getModel().getValueAt(i, 3)).booleanValue()) {
				// A ticked row counts only inside the range, at or above the floor and with
				// non-empty intensity text. The bundle's HTML start and end tags are stripped from
				// its name so the label is plain text.
				if (aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue && aIntensity >= itsMinIntensityAllowed && !itsFragmentInfoTable.getModel().getValueAt(i, 1).toString().equals("")) {
					
					String aFragmentNameStr = (String) itsFragmentInfoTable.getValueAt(i, 2);
					if(aFragmentNameStr.contains(MenuBundle.getValue("HTML_START_TAG"))) {
						aFragmentNameStr = aFragmentNameStr.replace(MenuBundle.getValue("HTML_START_TAG"), "");
					}
					if(aFragmentNameStr.contains(MenuBundle.getValue("HTML_END_TAG"))) {
						aFragmentNameStr = aFragmentNameStr.replace(MenuBundle.getValue("HTML_END_TAG"), "");
					}
					
					aSelMBYZFragmentNameMap.put(itsFragmentInfoTable.getValueAt(i, 0), aFragmentNameStr);
					itsSelMByZRowNoMap.put(itsFragmentInfoTable.getValueAt(i, 0) + "", i + "");
				}
			} else {
				// An unticked row clears its m/z entry and adds a blank label, once per run of
				// equal consecutive m/z values. A ticked row with the same m/z that comes later
				// replaces that blank in the TreeMap.
				if (aMZValue.doubleValue() != aPrevMZValue.doubleValue()) {
					if (itsSelMByZRowNoMap.containsKey(aMZValue + "")) {
						itsSelMByZRowNoMap.remove(aMZValue + "");
					}
					if (aMZValue <= itsRangeToValue && aMZValue >= itsRangeFromValue && aIntensity >= itsMinIntensityAllowed) {
						aSelMBYZFragmentNameMap.put(aMZValue, " ");
					}
				}
			}
			aPrevMZValue = aMZValue;
		}

		// The padding key is the last matched m/z plus EXTRA_SPACE_IN_GRAPH, rounded, then moved
		// up 0.16 while it equals an unmatched m/z. For example 400 plus 50 is 450, which becomes
		// 450.16 if 450 is an unmatched peak.
		if (itsMatchedMByZIntensitySpectrumDataList.size() > 0) {

			List aLastMByZIntenList = (List) itsMatchedMByZIntensitySpectrumDataList
					.get(itsMatchedMByZIntensitySpectrumDataList.size() - 1);
			double aMaxMByZ = ((Double) aLastMByZIntenList.get(0)).doubleValue();
			Double aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMaxMByZ + EXTRA_SPACE_IN_GRAPH));
			if (itsUnMatchedMBYZList.contains(aMByZForExtraSpace)) {
				while (itsUnMatchedMBYZList.contains(aMByZForExtraSpace)) {
					aMByZForExtraSpace = new Double(itsDecimalFormat.format(aMByZForExtraSpace .doubleValue() + 0.16));
				}
			}

			aSelMBYZFragmentNameMap.put(aMByZForExtraSpace, " ");
		}

		List aList = new ArrayList(aSelMBYZFragmentNameMap.keySet());
		aSelectedMBYZFragmentNameList.add(aList);

		aList = new ArrayList(aSelMBYZFragmentNameMap.values());
		aSelectedMBYZFragmentNameList.add(aList);

		return aSelectedMBYZFragmentNameList;
	}
	
	/**
	 * Uses the same progress-dialog pattern as initProgressBar, but the queued work only rebuilds
	 * chart data and charts; the layout from setLayout is kept.
	 */
	private void updateGUI() {

		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, "Loading Mass Spectrum", MenuBundle.getValue("LOADING_CHART"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		UpdatePlotSpectrumThread aResults = new UpdatePlotSpectrumThread(itsSMProgressBarDlg);
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CHART"));
		SwingUtilities.invokeLater(aSearched);
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if (itsSMProgressBarDlg.getOption() == 2) {
			aSearched.stop();
			return;
		}

	}
	
	/**
	 * Colours the given rows and records the colour against theMZVal. Ticked rows get
	 * theBackgroundColor, or red when it is null, and unticked rows get the default. If none is
	 * ticked, every listed row gets theBackgroundColor or the default. Rows [5, 6] with only 6
	 * ticked and blue give 5 default and 6 blue, then scroll to 6 times the row height.
	 */
	public void setTableRowColor(Vector theRowIndexVector, Color theBackgroundColor, Double theMZVal) {
		
		Color aBackgroundColor = null;
		
		itsRowIndexVector = theRowIndexVector;
		
		int aSelectedRowIndex = -1;

		if (theBackgroundColor != null) {
			aBackgroundColor = theBackgroundColor;
		}

		for (int i = 0; i < itsRowIndexVector.size(); i++) {
			if (((Boolean) itsFragmentInfoTable.getValueAt(((Integer) itsRowIndexVector.get(i)).intValue(), 3)).booleanValue()) {
				aSelectedRowIndex = ((Integer) itsRowIndexVector.get(i)).intValue();
				if (aBackgroundColor == null) {
					aBackgroundColor = itsDefaultMatchedRowsBackgroundColor;
				}
				itsRowIndexBackgroundColorMap.put(itsRowIndexVector.get(i), aBackgroundColor);
			} else {
				itsRowIndexBackgroundColorMap.put(itsRowIndexVector.get(i), itsDefaultUnmatchedRowsBackgroundColor);
			}
		}
		
		// With no ticked row, the first listed row becomes the scroll target.
		if(aSelectedRowIndex == -1) {
			if (itsRowIndexVector.size() > 0) {
				aSelectedRowIndex = ((Integer) itsRowIndexVector.get(0)).intValue();
			}

			if (aBackgroundColor == null) {
				aBackgroundColor = itsDefaultUnmatchedRowsBackgroundColor;
			}

			for (int i = 0; i < itsRowIndexVector.size(); i++) {
				itsRowIndexBackgroundColorMap.put(itsRowIndexVector.get(i), aBackgroundColor);
			}
		}

		// A null colour removes theMZVal's highlight. Any other colour is stored, so
		// createChartData reapplies it after rebuilds.
		if(theBackgroundColor == null){
			itsSelectedHighlightedMByZBackgroundColorMap.remove(theMZVal);
		} else {
			itsSelectedHighlightedMByZBackgroundColorMap.put(theMZVal, theBackgroundColor);
		}
		
		((PDefaultTableModel) itsFragmentInfoTable.getModel()).fireTableDataChanged();
		
		int aValue = -1;
		
		if (itsRowIndexVector.size() > 0) {
			aValue = aSelectedRowIndex * itsFragmentInfoTable.getRowHeight();
		} 
			
		if (aValue >= 0) {
			itsScrollPane.getVerticalScrollBar().setValue(aValue);
		}
		
	}
	
	/**
	 * Work queued by initProgressBar, run on the event thread. It builds components before
	 * setLayout needs them, marks the progress dialog complete and then shows this dialog.
	 */
	private class PlotSpectrumThread implements Runnable {
		/**
		 * Progress bar dialog.
		 */
		private SMProgressBarDlg aSMProgressBarDlg;

		/**
		 * Creates a new instance of PlotSpectrumThread
		 */
		public PlotSpectrumThread(SMProgressBarDlg theSMProgressBarDlg) {
			aSMProgressBarDlg = theSMProgressBarDlg;
		}

		/**
		 * Runs the thread.
		 */
		public void run() {
			execute();
		}

		/**
		 * Executes the run.
		 */
		private void execute() {

			initializeComponents();
			setLayout();

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			// The progress dialog is disposed only when its checkbox is selected; otherwise it
			// stays open with a Close button.
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
			}
			setVisible(true);
		}
	}
	
	/**
	 * Work queued by updateGUI. It refreshes the reference data first so createXYDataSet sees the
	 * current fragment, rebuilds the main chart in the existing panel, and then rebuilds the
	 * reference chart.
	 */
	private class UpdatePlotSpectrumThread implements Runnable {
		private SMProgressBarDlg aSMProgressBarDlg;

		public UpdatePlotSpectrumThread(SMProgressBarDlg theSMProgressBarDlg) {
			aSMProgressBarDlg = theSMProgressBarDlg;
		}

		public void run() {
			execute();
		}

		private void execute() {
			if(itsSelectedNISTFragmentInfo != null) {
				getPreparedDataList(itsSelectedNISTFragmentInfo);
			}
			
			itsChartPanel = (SMChartPanel) createChartPanel();
			
			if(isNistDBSeacrh && itsSelectedNISTFragmentInfo != null) {
				 itsSpectraInfoChartPanel =(SMChartPanel)(createSpectraInfoChartPanel(itsSelectedNISTFragmentInfo));
			}
			
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
				aSMProgressBarDlg.dispose();
			}
		}

	}
	
	/**
	 * One JCheckBox draws every tick cell. Its background comes from the row colour map, and a
	 * selected row is grey with white text.
	 */
	private class CheckBoxColumnRenderer extends JCheckBox implements TableCellRenderer {
						    
		public CheckBoxColumnRenderer() {
			this.setHorizontalAlignment(SwingConstants.CENTER);
		}
		
	    public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn) {
	    
	    	this.setBackground((Color) itsRowIndexBackgroundColorMap.get(new Integer(theRow)));
	    	
	    	if (isSelected) {
	    		this.setForeground(Color.white);
		    	this.setBackground(new Color(178,180,191));
		    }
	    	
	    	// The value is read through its text, so a Boolean or the string "true" in any letter
	    	// case counts as ticked.
	    	setSelected((Boolean.valueOf(theValue.toString())).booleanValue());
			return this;
	    }
	}

	private class TableRenderer extends DefaultTableCellRenderer {
								
		public TableRenderer() {
		}

		public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean hasFocus, int theRow, int theColumn) {

			Component aCell = super.getTableCellRendererComponent(theTable, theValue, isSelected, hasFocus, theRow, theColumn);

			aCell.setBackground((Color) itsRowIndexBackgroundColorMap.get(new Integer(theRow)));
			
			// The foreground is reset to black on each call, because the same component draws
			// every cell and a selected row turns it white.
			aCell.setForeground(Color.black);

			if (isSelected) {
				aCell.setForeground(Color.white);
				aCell.setBackground(new Color(178,180,191));
			}

			return aCell;
		}
	}

	/**
	 * Replaces the text pane's document with one built for the fragment and metabolite. The pane
	 * is created in setLayout, and the table listener checks it for null first.
	 */
	private void prepareSpectrumInformation(NISTFragmentInfo theNISTFragmentInfo, MetaboliteInfo theMetaboliteInfo) {
		
		NISTSpectraInfoStyleUtil aSpectrumInfoStyle = new NISTSpectraInfoStyleUtil();
		DefaultStyledDocument doc = aSpectrumInfoStyle.updateSpectraInfoDocument(theNISTFragmentInfo, theMetaboliteInfo);
		itsSpectraInfoTextPane.setDocument(doc);
	}

	/**
	 * Rebuilds itsSpectralInfoDataList, scaling each reference intensity to a percent of the
	 * largest and rounding to four decimals: 200, 800 and 400 become 25, 100 and 50. The largest
	 * value is the last element of a sorted copy, so an empty intensity list throws. The m/z and
	 * intensity lists are read by the same index.
	 */
	private void getPreparedDataList(NISTFragmentInfo theNISTFragmentInfo) {
		itsSpectralInfoDataList = new ArrayList<List<Double>>();
		
		List aMZValueList = theNISTFragmentInfo.getMZValueList();
		List aIntensityValueList = theNISTFragmentInfo.getIntensityValueList();
		
		List aSortedIntensityList = new ArrayList();
		aSortedIntensityList.addAll(aIntensityValueList);
		
		Collections.sort(aSortedIntensityList);
		
		double aMaxIntensityValue = new Double(aSortedIntensityList.get(aSortedIntensityList.size() - 1).toString()); 
		
		for (int i = 0; i < aMZValueList.size(); i++) {
			List aMZAndIntensityPairList = new ArrayList();
			aMZAndIntensityPairList.add(Double.valueOf(Double.parseDouble(aMZValueList.get(i).toString())));
			aMZAndIntensityPairList.add(new Double((itsDecimalFormat.format(Double.parseDouble(aIntensityValueList.get(i).toString()) / aMaxIntensityValue * 100.0))));
			itsSpectralInfoDataList.add(aMZAndIntensityPairList);
		}
	}
	
	/**
	 * Also overwrites itsSpectralInfoDataList, which the main chart's reference series reads on
	 * its next rebuild.
	 */
	private ChartData createSpecrtaInfoChartData(NISTFragmentInfo theNISTFragmentInfo) {
		
		ChartData aData = new ChartData();
				
		getPreparedDataList(theNISTFragmentInfo);
		
		aData.setDataSet(createSpectraInfoXYDataSet());

		aData.setToolTipMap(null);
		
		return aData;
	}

	/**
	 * Builds one series with positive intensities, unlike the mirrored copy in the main chart. An
	 * empty reference gives an empty collection.
	 */
	private IntervalXYDataset createSpectraInfoXYDataSet() {
		XYSeriesCollection aCollection = new XYSeriesCollection();
		try {
			if(itsSpectralInfoDataList.size() > 0) {
				
				XYSeries aSeries1 = new XYSeries(MenuBundle.getValue("MASS_SPECTRUM"), true, false);
				
				for (int i = 0; i < itsSpectralInfoDataList.size(); i++) {
					
					List aList = (List)itsSpectralInfoDataList.get(i);
					
					double aXValue = Double.parseDouble(aList.get(0).toString());
					
					double aYValue = Double.parseDouble(aList.get(1).toString());
					
					aSeries1.add(aXValue, aYValue);
				}
				
				aCollection.addSeries(aSeries1);
			} else {
				return aCollection;
			}
		} catch (Exception theEx) {
			theEx.printStackTrace();
		}
		return aCollection;
	}

	/**
	 * Keeps one panel for the reference chart and swaps its chart on later calls; zoom is vertical
	 * only.
	 */
	private JPanel createSpectraInfoChartPanel(NISTFragmentInfo theNISTFragmentInfo) {
		
		ChartData aChartData = createSpecrtaInfoChartData(theNISTFragmentInfo);
		
		if(aChartData == null) {
			return null;
		}
		
		JFreeChart aJFreeChart = createSpectraInfoChart(aChartData);
		
		if(itsSpectraInfoChartPanel == null) {
			itsSpectraInfoChartPanel = new SMChartPanel(aJFreeChart, this);
		} else {
			itsSpectraInfoChartPanel.setChart(aJFreeChart);
		}
		
		itsSpectraInfoChartPanel.setRangeZoomable(true);
		itsSpectraInfoChartPanel.setDomainZoomable(false);
		
		return itsSpectraInfoChartPanel;
	}

	private JFreeChart createSpectraInfoChart(ChartData theChartData) {
		JFreeChart aJFreeChart = ChartFactory.createXYBarChart("", MenuBundle.getValue("M_BY_Z"), false, MenuBundle.getValue("INTENSITY"), (IntervalXYDataset) theChartData.getDataSet(), PlotOrientation.VERTICAL, false, true, false);
		aJFreeChart.getXYPlot().setRenderer(new XYBarRenderer(theChartData.getToolTipMap()));
		aJFreeChart.setBackgroundPaint(Color.white);
		XYPlot aXYPlot = (XYPlot) aJFreeChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
		aXYPlot.setDomainGridlinePaint(Color.lightGray);
		aXYPlot.setDomainGridlinesVisible(true);
		aXYPlot.setRangeGridlinePaint(Color.lightGray);
		aXYPlot.setNoDataMessage(MSGBundle.getValue("NO_MATCH_FOUND_MSG"));
		NumberAxis numberaxis = (NumberAxis) aXYPlot.getRangeAxis();
		numberaxis.setStandardTickUnits(NumberAxis.createIntegerTickUnits());
		numberaxis.setUpperMargin(0.30);
		
		ValueAxis aValueAxis = aXYPlot.getDomainAxis();
		aValueAxis.setLowerMargin(0.02);
		aValueAxis.setUpperMargin(0.07);
		
		// standard spectrum color
		GradientPaint aStandardSpectrumGradient = new GradientPaint(0.0f, 0.0f, Color.blue, 0.0f, 0.0f, Color.blue);

		aXYPlot.getRenderer().setSeriesPaint(0, aStandardSpectrumGradient);
		
		((XYBarRenderer) aXYPlot.getRenderer()).setDrawBarOutline(false);// hide the bar outline
		
		// In NIST mode each matched reference peak gets its m/z as a text label placed 4 intensity
		// units above its bar.
		if(isNistDBSeacrh) {
			prepareMatchedMZAndIntensityList();
			
			for(int i = 0; i < itsMatchedExperimentalSpectraList.size(); i++) {
				List<Double> aMZAndIntensityPairList = itsMatchedExperimentalSpectraList.get(i);
		
				XYTextAnnotation annotation = new XYTextAnnotation(aMZAndIntensityPairList.get(0)+"", aMZAndIntensityPairList.get(0).doubleValue(), aMZAndIntensityPairList.get(1).doubleValue() + 4);
				annotation.setFont(new Font("SansSerif", Font.PLAIN, 10));
				aXYPlot.addAnnotation(annotation);
			}
			
			((XYBarRenderer) itsChartPanel.getChart().getXYPlot().getRenderer()).getMatchedSpectraMZList().clear();
			
			// The main renderer's list was emptied just before, so this test passes whenever
			// matches exist. Ticks and labels on the main chart are then recomputed for the newly
			// chosen reference without rebuilding that chart.
			if(itsMatchedSpectraList != null && itsMatchedSpectraList.size() > 0 && ((XYBarRenderer) itsChartPanel.getChart().getXYPlot().getRenderer()).getMatchedSpectraMZList().isEmpty()) {
				updateFragmentInfoTableSelection();
				updateMatchedSpectraList();
				
				((XYBarRenderer) itsChartPanel.getChart().getXYPlot().getRenderer()).setMatchedSpectraMZList(itsMatchedSpectraList);
				((XYBarRenderer) itsChartPanel.getChart().getXYPlot().getRenderer()).setMatchedFragmentAdductNameList(itsSelFragmentNameList);

			}
			return aJFreeChart;
		} else {
			return aJFreeChart;
		}
	}

	/**
	 * Returns the fragment with that number, or the first in the list when none has it. An empty
	 * list throws at get(0).
	 */
	private NISTFragmentInfo getSelectedFragmentInfo(int theFragmentNo) {
		
		NISTFragmentInfo aNISTFragmentInfo = itsSelectedNISTFragInfoList.get(0);
		
		for (int i = 0; i < itsSelectedNISTFragInfoList.size(); i++) {
			if(itsSelectedNISTFragInfoList.get(i).getFragmentNo() == theFragmentNo) {
				aNISTFragmentInfo = itsSelectedNISTFragInfoList.get(i);
				break;
			}
		}
		
		return aNISTFragmentInfo;
	}
	
	/**
	 * Returns the row of itsSelectedNISTFragmentInfo in the spectrum table data, found by the
	 * fragment number in column 4, or 0 when no row has it.
	 */
	private int getSelectedFragmentNoIndex() {
		int aSelectedFragmentNoIndex =0;
		
		for (int i = 0; i < itsNISTSpectraInfoDataVector.size(); i++) {
			
			int aFragmentNo = Integer.parseInt(((Vector)itsNISTSpectraInfoDataVector.get(i)).get(4).toString());
			
			if(aFragmentNo == itsSelectedNISTFragmentInfo.getFragmentNo()) {
				aSelectedFragmentNoIndex = i;
				break;
			}
		}
		
		return aSelectedFragmentNoIndex;
	}


	/**
	 * Pairs reference peaks with the matched experimental points from the last createChartData
	 * call. A point within tolerance of a reference peak and inside the range is claimed by the
	 * first such peak only. A claimed point with positive intensity records the reference point
	 * for labelling and puts its m/z text in its own slot. It writes NOT_MATCHED instead when
	 * another slot already holds that text.
	 */
	private void prepareMatchedMZAndIntensityList() {
		itsMatchedExperimentalSpectraList = new ArrayList<List<Double>>();
		// Prefilled with one empty entry per matched point, so slot j starts aligned with point j.
		itsMatchedSpectraList = new ArrayList<String>(itsNISTMatchedMByZIntensitySpectrumDataList.size());
		
		for (int i = 0; i < itsNISTMatchedMByZIntensitySpectrumDataList.size(); i++) {
			itsMatchedSpectraList.add("");
		}
		
		MSMSDataSearchParameters aMSMSDataSearchParam = getMSMSDataSearchParameter();

		if(aMSMSDataSearchParam != null) {
			
			String aMSMSErrorTolUnit = aMSMSDataSearchParam.getExperimentalMSMSErrTolUnit();
			double aMSMSErrorTol = aMSMSDataSearchParam.getExperimentalMSMSErrTolValue();
			
			boolean isToShowAnnotation = false;
			
			List<Integer> aAlreadyAddedIndexList = new ArrayList<Integer>();			
			
			String aNotMatchedString = "NOT_MATCHED";
			List<String> aNotMatchedList = new ArrayList<String>();
			aNotMatchedList.add(aNotMatchedString);
			
			for (int i = 0; i < itsSpectralInfoDataList.size(); i++) {
				List<Double> aMZAndIntensityPairList = itsSpectralInfoDataList.get(i);
				
				double aMZSpectralInfoValue = aMZAndIntensityPairList.get(0).doubleValue();
				double aIntensitySpectralInfoValue = aMZAndIntensityPairList.get(1).doubleValue();
				
				for (int j = 0; j < itsNISTMatchedMByZIntensitySpectrumDataList.size(); j++) {
					
					List<Double> aMZAndIntensityPairSpectrumList = (List<Double>) itsNISTMatchedMByZIntensitySpectrumDataList.get(j);
					
					double aMZSpectralDataValue = aMZAndIntensityPairSpectrumList.get(0).doubleValue();
					
					double aIntensitySpectralDataValue = aMZAndIntensityPairSpectrumList.get(1).doubleValue();
					
					isToShowAnnotation = isToShowFragmentAnnotation(aMZSpectralInfoValue, aMZSpectralDataValue, aMSMSErrorTol, aMSMSErrorTolUnit);
					
					if(isToShowAnnotation && !aAlreadyAddedIndexList.contains(j) && aMZSpectralDataValue >= itsRangeFromValue && aMZSpectralDataValue <= itsRangeToValue) {
									
						if(aIntensitySpectralDataValue > 0) {
							List<Double> aList = new ArrayList<Double>();
							aList.add(Double.valueOf(aMZSpectralInfoValue));
							aList.add(Double.valueOf(aIntensitySpectralInfoValue));
							itsMatchedExperimentalSpectraList.add(aList);

							if(!itsMatchedSpectraList.contains(String.valueOf(aMZSpectralDataValue))) {
								itsMatchedSpectraList.set(j, String.valueOf(aMZSpectralDataValue));
							} else {
								itsMatchedSpectraList.set(j, String.valueOf(aNotMatchedString));
							}
						}
						aAlreadyAddedIndexList.add(Integer.valueOf(j));
					}
				}
			}
			
			// Removing the NOT_MATCHED markers shortens the list, shifting later slots down one
			// place per removed marker.
			itsMatchedSpectraList.removeAll(aNotMatchedList);
			
			double aPrecursorMZValue = aMSMSDataSearchParam.getPrecursorIonMzValue();
			
			// Rebuilds itsSelFragmentNameList in step with itsMatchedSpectraList. An entry gets
			// its adduct name only when its m/z passes the tolerance test against the precursor
			// m/z; otherwise it gets an empty string.
			itsSelFragmentNameList.clear();
			for (int i = 0; i < itsMatchedSpectraList.size(); i++) {
				boolean isToShowAdductString = false;
				String aAdductName = "";
				if(itsMatchedSpectraList.get(i).trim().length() > 0) {
					double aMZValue = new Double(itsMatchedSpectraList.get(i).toString());
					isToShowAdductString = isToShowFragmentAnnotation(aPrecursorMZValue, aMZValue, aMSMSErrorTol, aMSMSErrorTolUnit);
					
					if(isToShowAdductString && itsMByZAndAdductNameMap.containsKey(aMZValue)) {
						aAdductName= itsMByZAndAdductNameMap.get(aMZValue);
					}
				}
				
				itsSelFragmentNameList.add(aAdductName);
			}
		}
	}
	
	/**
	 * Returns the pooled experimental points that pass the tolerance test against some reference
	 * peak, lie inside the range and have positive intensity, as fresh [m/z, intensity] pairs. A
	 * point near two reference peaks appears twice, and createXYDataSet plots it once. Without
	 * search parameters the list is empty.
	 */
	private List prepareNISTMatchedAndUnmatchedMZIntensityLists() {
		
		List aNISTMatchedMByZIntensitySpectrumDataList = new ArrayList();
		
		MSMSDataSearchParameters aMSMSDataSearchParam = getMSMSDataSearchParameter();

		if(aMSMSDataSearchParam != null) {
			
			String aMSMSErrorTolUnit = aMSMSDataSearchParam.getExperimentalMSMSErrTolUnit();
			double aMSMSErrorTol = aMSMSDataSearchParam.getExperimentalMSMSErrTolValue();
			
			boolean isToShowAnnotation = false;
			
			for (int i = 0; i < itsSpectralInfoDataList.size(); i++) {
				List<Double> aMZAndIntensityPairList = itsSpectralInfoDataList.get(i);

				double aMZSpectralInfoValue = aMZAndIntensityPairList.get(0).doubleValue();
				double aIntensitySpectralInfoValue = aMZAndIntensityPairList.get(1).doubleValue();

				for (int j = 0; j < itsNISTAllMByZAndIntensityDataList.size(); j++) {
					
					List<Double> aMZAndIntensityPairSpectrumList = (List<Double>) itsNISTAllMByZAndIntensityDataList.get(j);
					
					double aMZSpectralDataValue = aMZAndIntensityPairSpectrumList.get(0).doubleValue();
					
					double aIntensitySpectralDataValue = aMZAndIntensityPairSpectrumList.get(1).doubleValue();
					
					isToShowAnnotation = isToShowFragmentAnnotation(aMZSpectralInfoValue, aMZSpectralDataValue, aMSMSErrorTol, aMSMSErrorTolUnit);

					if(isToShowAnnotation && aMZSpectralDataValue >= itsRangeFromValue && aMZSpectralDataValue <= itsRangeToValue && aIntensitySpectralDataValue > 0) {
						List aList = new ArrayList();
						aList.add(Double.valueOf(aMZSpectralDataValue));
						aList.add(Double.valueOf(aIntensitySpectralDataValue));
						aNISTMatchedMByZIntensitySpectrumDataList.add(aList);
					}
				}
			}
			
			return aNISTMatchedMByZIntensitySpectrumDataList;
			
		} else {
			
			return aNISTMatchedMByZIntensitySpectrumDataList;
			
		}
		
	}

	/**
	 * Finds the search-results table for the active frame's tree node (profile, LC-MS data
	 * analysis or differential analysis) and that table's selected row, then asks the active frame
	 * for the parameters. The search type is 3, 6 or 7 by node kind. Both values stay -1 when no
	 * row is selected or no branch applies.
	 */
	private MSMSDataSearchParameters getMSMSDataSearchParameter() {
		
		MSMSDataSearchParameters aMSMSDataSearchParam = null;
		
		int aSelRow = -1;
		int aSearchType = -1;
		if (TopFrame.ACTIVE_FRAME.getProfileTreeNode() != null) {
			if (TopFrame.ACTIVE_FRAME.getMSMSSearchSearchResultsModel().getRowCount() > 0) {
				int aSelectedRow = TopFrame.ACTIVE_FRAME.getMSMSDataSearchResultsPanel().getTable().getSelectedRow();
				if (aSelectedRow != -1) {
					aSelRow = aSelectedRow;
					aSearchType = 3;
				}
			}
		} else if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode() != null) {
			int aMSLevel = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisTreeNode().getDefaultParamObj().getMSLevel();
			// MS level 0 or 1 reads the LC-MS data analysis results table; other levels read its
			// MS/MS results table.
			if (aMSLevel == 1 || aMSLevel == 0) {
				if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel() != null
						&& (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getRowCount() > 0 
								||itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(	Integer.parseInt(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsModel().getValueAt(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow(), 10).toString()), 8) != null)) {
					int aSelectedRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisSearchResultsPanel().getTable().getSelectedRow();
					if (aSelectedRow != -1) {
						aSelRow = aSelectedRow;
						aSearchType = 6;
					}
				}
			} else {
				if (TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsModel().getRowCount() > 0) {
					int aSelectedRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisMSMSSearchResultsPanel().getTable().getSelectedRow();
					if (aSelectedRow != -1) {
						aSelRow = aSelectedRow;
						aSearchType = 6;
					}
				}
				
			}
		} else if (TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode() != null) {
			// Profile type 18 reads the PC data or PCA results table, depending on the selected
			// node's file type. Profile type 19 reads the PCA MS/MS results table.
			if (TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileType() == 18) {
				if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
						&& ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
								.getSelectedNode()).getFileType().equalsIgnoreCase(
								MenuBundle.getValue("PCA_FILE_TYPE_DATA_PEAKLIST"))) {
					if (TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel() != null
							&& (TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel().getRowCount() > 0
									||itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(	Integer.parseInt(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResultsModel().getValueAt(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel().getTable().getSelectedRow(), 10).toString()), 8) != null)) {
						int aSelectedRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataSearchResulsPanel()
								.getTable().getSelectedRow();
						if (aSelectedRow != -1) {
							aSelRow = aSelectedRow;
							aSearchType = 7;
						}
					}
				} else {
					if (TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsModel() != null
							&& (TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsModel().getRowCount() > 0
									||itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSMSDataSearchParam(	Integer.parseInt(TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsModel().getValueAt(TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable().getSelectedRow(), 10).toString()), 8) != null)) {
						int aSelectedRow = TopFrame.ACTIVE_FRAME.getPCADataAnalysisSearchResultsPanel().getTable()
								.getSelectedRow();
						if (aSelectedRow != -1) {
							aSelRow = aSelectedRow;
							aSearchType = 7;
						}
					}
				}
			} else if (TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getProfileType() == 19) {
				if (TopFrame.ACTIVE_FRAME.getPCADataAnalysisMSMSSearchResultsModel().getRowCount() > 0) {
					int aSelectedRow = TopFrame.ACTIVE_FRAME.getPCADataAnalysisMSMSSearchResultsPanel().getTable().getSelectedRow();
					if (aSelectedRow != -1) {
						aSelRow = aSelectedRow;
						aSearchType = 7;
					}
				}
			}
		}
		aMSMSDataSearchParam = TopFrame.ACTIVE_FRAME.getMSMSDataSearchParameter(aSearchType, aSelRow);		
		
		return aMSMSDataSearchParam;
	}

	/**
	 * Converts the tolerance before the active frame compares the two m/z values. A Da value is
	 * used as given, a ppm value is divided by a million, and any other unit is divided by a
	 * thousand, so 10 ppm becomes 0.00001 and 5 in another unit becomes 0.005.
	 */
	private boolean isToShowFragmentAnnotation(double theMZSpectralInfoValue, double theMZSpectralDataValue, double theMSMSErrorTol, String theMSMSErrorTolUnit) {
	
		boolean isToShowAnnotation = false;
		
		String aDAUnitStr = MenuBundle.getValue("DA");
		String aPPMUnitStr = MenuBundle.getValue("PPM");

		if (theMSMSErrorTolUnit.equals(aDAUnitStr)) {
			isToShowAnnotation = TopFrame.ACTIVE_FRAME.getMatchedMzForFragmentAnnoation(theMZSpectralInfoValue, theMZSpectralDataValue, theMSMSErrorTol);
		} else if (theMSMSErrorTolUnit.equals(aPPMUnitStr)) {
			theMSMSErrorTol = theMSMSErrorTol / 1000000;
			isToShowAnnotation = TopFrame.ACTIVE_FRAME.getMatchedMzForFragmentAnnoation(theMZSpectralInfoValue, theMZSpectralDataValue, theMSMSErrorTol);
		} else {
			theMSMSErrorTol = theMSMSErrorTol / 1000;
			isToShowAnnotation = TopFrame.ACTIVE_FRAME.getMatchedMzForFragmentAnnoation(theMZSpectralInfoValue, theMZSpectralDataValue, theMSMSErrorTol);
		}
	
		return isToShowAnnotation;
	}

	/**
	 * set the sort button image
	 */
	private void setHeaderImages(JTable theInfoTable) {
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel) theInfoTable
				.getModel()).getHeaderRenderer();
		for (int i = 0; i < theInfoTable.getColumnModel().getColumnCount(); i++) {
			theInfoTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}
	
	/**
	 * Blanks, in both parallel lists, the entry for each table m/z whose first row is unticked, so
	 * the renderer draws no label there. Later rows repeating that m/z are not checked again. The
	 * table is refreshed at the end.
	 */
	private void updateMatchedSpectraList() {
		Set<String> aAlreadyCheckedSet = new HashSet<String>();
		
		for (int i = 0; i < itsFragmentInfoTableDataVector.size(); i++) {
			Vector aDataVector = (Vector)itsFragmentInfoTableDataVector.get(i);
			if(!(new Boolean(aDataVector.get(3).toString()))) {
				String aMByZValue = aDataVector.get(0).toString();

				if(itsMatchedSpectraList.contains(aMByZValue) && !aAlreadyCheckedSet.contains(aMByZValue)) {
					int aIndex = itsMatchedSpectraList.indexOf(aMByZValue);
					itsMatchedSpectraList.set(aIndex, "");
					itsSelFragmentNameList.set(aIndex, "");
				}
			}
			
			
			aAlreadyCheckedSet.add(aDataVector.get(0).toString());
		}
		((PDefaultTableModel)itsFragmentInfoTable.getModel()).fireTableDataChanged();
	}

	/**
	 * Among rows whose m/z text is in itsMatchedSpectraList, collects those inside the range and
	 * at or above the floor while OK has not been clicked, and colours already ticked ones red. It
	 * then ticks the strongest collected row: matched rows at 120.05 with 300 and 180.1 with 900
	 * tick 180.1.
	 */
	private void updateFragmentInfoTableSelection() {
		int aIndexCorrespondingHighestIntensity = -1;
		Set<String> aAlreadyAddedSet = new HashSet<String>();
		List<Double> aSelectedRowNoCorrespondingIntensityList = new ArrayList<Double>();
		List<Integer> aSelectedIndexesList = new ArrayList<Integer>();
		for (int i = 0; i < itsFragmentInfoTable.getModel().getRowCount(); i++) {
			String aMZValue = itsFragmentInfoTable.getModel().getValueAt(i, 0).toString();
			String aIntensityValue = itsFragmentInfoTable.getModel().getValueAt(i, 1).toString();
			if(itsMatchedSpectraList.contains(aMZValue) && !aAlreadyAddedSet.contains(aMZValue)) {
				
				if(isOKButtonClicked == false && new Double(aMZValue) >= itsRangeFromValue && new Double(aMZValue) <= itsRangeToValue && new Double(aIntensityValue) >= itsMinIntensityAllowed) {
					aSelectedRowNoCorrespondingIntensityList.add(Double.parseDouble(aIntensityValue));
					aSelectedIndexesList.add(Integer.valueOf(i));
				}

				if((Boolean) itsFragmentInfoTable.getModel().getValueAt(i, 3)) {
					itsRowIndexBackgroundColorMap.put(new Integer(i), itsDefaultMatchedRowsBackgroundColor);
				}
			}
		}
		
		if(aSelectedIndexesList.size() > 0) {
			aIndexCorrespondingHighestIntensity = getHighestIntensityRowNoToBeSelected(aSelectedIndexesList, aSelectedRowNoCorrespondingIntensityList);
			itsFragmentInfoTable.getModel().setValueAt(new Boolean(true), aIndexCorrespondingHighestIntensity, 3);
			itsRowIndexBackgroundColorMap.put(new Integer(aIndexCorrespondingHighestIntensity), itsDefaultMatchedRowsBackgroundColor);
		}
	}
	
	/**
	 * Applies the filter controls. It returns at once when nothing differs from the last snapshot.
	 * Otherwise it checks the m/z range, derives the range, intensity floor and change flags,
	 * rereads the ticks, takes a new snapshot and redraws.
	 */
	private void updatePlot() {
		try {

			if(isContinue == false) {
				return;
			}
			
			isOKButtonClicked = false;
			
			if (!(itsChartDlgFilterData != null
					&& itsMZRangeChkBox.isSelected() == itsChartDlgFilterData.isMZRangeChkBoxSel()
					&& itsRelativeIntensityChkBox.isSelected() == itsChartDlgFilterData.isIntensityChkBoxSel()
					&& itsMZRangeRangeFromTxtField.getValue() == itsChartDlgFilterData.getMZFromRange()
					&& itsMZRangeRangeToTxtField.getValue() == itsChartDlgFilterData.getMZToRange()
					&& itsIntensityRangeTxtField.getValue() == itsRelativeIntensityValue
					&& itsShowUnMatchedPeaksChkBox.isSelected() == itsChartDlgFilterData.isUnmatchedPeakChkBoxSel())) {

				if (itsMZRangeChkBox.isSelected()) {
					// A zero in either m/z field, or From above To, shows a message and stops
					// before any filter state changes other than isOKButtonClicked.
					if (itsMZRangeRangeFromTxtField.getValue() == 0.0 || itsMZRangeRangeToTxtField.getValue() == 0.0) {
						JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MZ_RANGE_NOT_PROPER"),
								PApplication.APP_TITLE, JOptionPane.OK_OPTION);
						return;
					} else if (itsMZRangeRangeFromTxtField.getValue() > itsMZRangeRangeToTxtField.getValue()) {
						JOptionPane
								.showMessageDialog(itsTopFrame, MSGBundle.getValue("FROM_FIELD_GREATER_THAN_TO_FIELD"),
										PApplication.APP_TITLE, JOptionPane.OK_OPTION);
						itsMZRangeRangeFromTxtField.grabFocus();
						return;
					}
				}

				itsPreviousRelativeIntensityValue = itsRelativeIntensityValue;

				if (itsRelativeIntensityChkBox.isSelected()) {
					itsRelativeIntensityValue = itsIntensityRangeTxtField.getValue();
				} else {
					itsRelativeIntensityValue = 0;
				}

				boolean isMZRangeChanged = false;

				// Default field values mean no range change and the default bounds. Other values
				// apply only while the range box is ticked; otherwise the default bounds are used.
				if (itsMZRangeRangeFromTxtField.getValue() == itsMZRangeRangeFromTxtField.getDefaultValue()
						&& itsMZRangeRangeToTxtField.getValue() == itsMZRangeRangeToTxtField.getDefaultValue()) {
					isMZRangeChanged = false;
					itsRangeFromValue = Double.parseDouble(itsDecimalFormat
							.format(itsMZRangeRangeFromTxtField.getDefaultValue()));
					itsRangeToValue = Double.parseDouble(itsDecimalFormat
							.format(itsMZRangeRangeToTxtField.getDefaultValue()));
				} else if (itsMZRangeChkBox.isSelected()) {
					isMZRangeChanged = true;
					itsRangeFromValue = Double.parseDouble(itsDecimalFormat
							.format(itsMZRangeRangeFromTxtField.getValue()));
					itsRangeToValue = Double
							.parseDouble(itsDecimalFormat.format(itsMZRangeRangeToTxtField.getValue()));
				} else {
					isMZRangeChanged = false;
					itsRangeFromValue = Double.parseDouble(itsDecimalFormat
							.format(itsMZRangeRangeFromTxtField.getDefaultValue()));
					itsRangeToValue = Double.parseDouble(itsDecimalFormat
							.format(itsMZRangeRangeToTxtField.getDefaultValue()));
				}

				boolean isIntensityChanged = false;

				// The field value is compared with the percent from before this call, even when
				// its checkbox is off.
				if (itsIntensityRangeTxtField.getValue() == itsPreviousRelativeIntensityValue) {
					isIntensityChanged = false;
				} else {
					isIntensityChanged = true;
				}

				boolean isUnmatchedPeaksCheckBoxChanged = false;

				if (isPreviousUnmatchedPeaksShowValue == itsShowUnMatchedPeaksChkBox.isSelected()) {
					isUnmatchedPeaksCheckBoxChanged = false;
				} else {
					isUnmatchedPeaksCheckBoxChanged = true;
				}

				isPreviousUnmatchedPeaksShowValue = itsShowUnMatchedPeaksChkBox.isSelected();

				boolean isRangeCheckBoxChanged = false;

				if (isPreviousRangeCheckBoxValue == itsMZRangeChkBox.isSelected()) {
					isRangeCheckBoxChanged = false;
				} else {
					isRangeCheckBoxChanged = true;
				}

				isPreviousRangeCheckBoxValue = itsMZRangeChkBox.isSelected();

				// Any change, or an active intensity floor, makes createChartData filter the
				// plotted peaks; otherwise all peaks are shown.
				if (isMZRangeChanged || isIntensityChanged || isUnmatchedPeaksCheckBoxChanged
						|| isRangeCheckBoxChanged || itsRelativeIntensityValue > 0) {
					itsIsAnyFilterOptionChanged = true;
				}
				if (!(isMZRangeChanged || isIntensityChanged || isUnmatchedPeaksCheckBoxChanged || isRangeCheckBoxChanged || itsRelativeIntensityValue > 0)) {
					itsIsAnyFilterOptionChanged = false;
				}

				// The window width follows the new range only when the range is at least 11 wide,
				// so 100 to 250 gives 15. A narrower range keeps the previous width.
				if ((itsRangeToValue - itsRangeFromValue) >= 11) {
					itsMByZScale = (int) ((itsRangeToValue - itsRangeFromValue) / 10);
				}
				
				// The ticks are reread here with the new range but the previous floor, because the
				// floor is recomputed just below.
				List aMByZSelectedList = getSelectedMBYZFragmentNameListFromTable();
				itsSelMBYZList = (List) aMByZSelectedList.get(0);
				itsSelFragmentNameList = (List) aMByZSelectedList.get(1);
			
				itsMinIntensityAllowed = itsMaxIntensityValue * itsRelativeIntensityValue / 100;

				setIsMZRangeChkBoxSel(itsMZRangeChkBox.isSelected());
				setIsIntensityRangeChkBoxSel(itsRelativeIntensityChkBox.isSelected());
				setChartDlgFilterData();

				updateGUI();
				repaint();
				
				((PDefaultTableModel) itsFragmentInfoTable.getModel()).fireTableDataChanged();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Returns the row paired with the highest intensity; on ties the first wins because the
	 * comparison is strict. If no intensity is above 0, the index stays -1 and get throws
	 * IndexOutOfBoundsException.
	 */
	private int getHighestIntensityRowNoToBeSelected(List<Integer> theToBeSelectedRowNoList, List<Double> theIntensityList) {
		
		int aToBeSelectedRowIndex = -1;
		
		double aTempIntensity = 0.0;
		
		double aMaxIntensity = 0.0;
		
		int aMaxIntensityIndex = -1;
		
		for(int aIntensityIndex =0; aIntensityIndex < theIntensityList.size(); aIntensityIndex++) 
		{
			aTempIntensity = theIntensityList.get(aIntensityIndex).doubleValue();
			if(aTempIntensity > aMaxIntensity) {
				aMaxIntensity = aTempIntensity;
				aMaxIntensityIndex = aIntensityIndex;
			}
		}
		
		aToBeSelectedRowIndex = theToBeSelectedRowNoList.get(aMaxIntensityIndex).intValue();
		
		return aToBeSelectedRowIndex;
	}
	
}
