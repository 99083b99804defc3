/*
 * Shows a PCA loading plot, which scatters each M/Z's values on two chosen principal components,
 * above a response curve that plots intensity or area across peaklists or samples for a set of M/Z
 * indices. The constructor stores its inputs and groups the response data by sample. It then
 * builds every control and both charts on a worker thread while a progress dialog is shown. Later
 * option changes rebuild a chart through a similar worker-and-dialog pair. The loading dataset
 * holds up to four series, and parallel M/Z lists plus a "series_item" key map tie each plotted
 * point back to its M/Z row index for tooltips, labels, clicks and renderers. When the correlation
 * ellipse is on, points outside the outer ellipse are added to the profile parameter's PCA
 * peaklist set, and the manager, results table and tree are then refreshed.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.data.PCALoadingPlotData;
import com.braderen.simmet.data.PCAXYCategoryDataset;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Ellipse2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.jfree.braderen.AnnotationUtility;
import org.jfree.braderen.data.PCAAnnotationData;
import org.jfree.braderen.data.PCAResponseCurveData;
import org.jfree.braderen.data.SMChartParameters;
import org.jfree.apticraft.renderer.PCAXYLineAndShapeRenderer;
import org.jfree.apticraft.renderer.PCAXYShapeRenderer;
import org.jfree.apticraft.renderer.PCAXYSplineRenderer;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.SymbolAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.chart.renderer.xy.XYShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.util.ShapeUtilities;

/**
 * The panel is the ActionListener for every check box and button it registers, and actionPerformed
 * dispatches on the event source. The radio buttons of the response curve have no listener, so
 * their choices take effect only when Update is pressed or a series is added or removed. Each
 * PCA_ChartPanel receives this panel as a constructor argument.
 */
public class PCALoadingPlotAndResponseCurvePanel extends JPanel implements ActionListener{
	
	/**
	 * Owning frame; supplies the status bar, the dialog parent and the differential analysis
	 * manager used when the PCA peaklist is saved.
	 */
	private TopFrame itsTopFrame;
	
	//This array contains the indices of the selected Principal Component(s) from the list of 4[PC1-PC4] Present.
	private int[] itsSelectedPCsIndexArray;
	
	//This array contains the mzIndex as index and avg(M/Z) value as value for all the checked value on Matrix Table
	private double[] itsAvgMByZArray;
	
	//This array will hold the % of E-value of selected Principal Components from Loader Panel List
	private double[] itsPercentageOfEValueArray;
	
	//Formats the % of E-value with at most two decimal places.
	private DecimalFormat itsDecimalFormat = new DecimalFormat("0.##");
	
	//This split pane splits the Loading plot chartpanel and the below response curve chapanel vertically.
	private JSplitPane itsVerticalSplitPane;
	
	//This map contains all the data required for Loading plot, like
	//{key=mZIndex, value=PCALoadingPlotData}
	private Map itsLoadingDataMap;
	
	//In this panel loading plot will be drawn.
	private PCA_ChartPanel itsLoadingPlotChartPanel;
	
	/**
	 * Plot of the most recently built loading chart. It is replaced on every rebuild and read by
	 * createSeriesMap and restoreLoadingPlot, so both act on the chart currently shown.
	 */
	private XYPlot itsXYPlot;
	
	private JButton itsRestoreLoadingPlotButton;
	
	private JButton itsExportLoadingPlotButton;
	
	//This is responsible for Show hide functionality for Circle for loading plot.
	private JCheckBox itsShowCorrelationLoadingEllipseChkBox;
	
	//If this check box is selected, then M/Z label will be displayed for all the points in the loading plot.
	private JCheckBox itsShowMByZLabelsChkBox;
	
	//If this check box is selected, then Custom label(which can be added using annotations) will be displayed for the points in the loading plot.
	private JCheckBox itsShowCustomLabelsChkBox;
	
	//Label for X axis of Loading plot
	private static String X_AXIS_LABEL_LOADING_PLOT = "";
	
	//Label for Y axis of Loading plot
	private static String Y_AXIS_LABEL_LOADING_PLOT = "";
	
	//+++++++++++++++++++++++++++++++++++LOADING PLOT DATA++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++//
	/**
	 * The loading plot data is divided into 4 series. These lists hold the M/Z values of the points of each series; each index
	 * of a list is associated with the point of the same item index and is used for its tooltip and point label.
	 */
	private List itsMSSearchMByZList;
	private List itsMSMSSearchMByZList;
	private List itsNoResultMByZList;
	private List itsOutsideEllipseMByZList;
	
	//This list will hold the mZIndices of the Ms Search M by Z.
	private List itsMSSearchMByZIndexList;
	
	//This list will hold the mZIndices of the MsMs Search M by Z.
	private List itsMSMSSearchMByZIndexList;
	
	//This list will hold the mZIndices of the No Result M by Z.
	private List itsNoResultMByZIndexList;
	
	//This list will hold the mZIndices of the Outside Ellipse M by Z.
	private List itsOutsideOuterEllipseMByZIndexList;
	
	/**
	 * This map will hold the MByZ and its location [inside or outside] Inner and Outer ellipse.
	 */
	private Map itsPlottedMByZ_RowIndex_And_Type_Map;
	
	/**
	 * This set holds the mByZIndex for which response curve will be made.
	 */
	private Set itsMByZIndexForResponseCurveSet;
	
	/**
	 * This map will hold the Annotation data whose captions will be added and whose position will be moved or dragged.
	 * {key= tooltip, value=label}
	 */
	private Map itsTempPCAAnnotationDataMap;
	
	/**
	 * This is a radio button which will align the labels of the points in horizontal way on loading plot.
	 */
	private JRadioButton itsHorizontalAlignedLabelRBT;
	
	/**
	 * This is a radio button which will align the labels of the points in vertical way on loading plot.
	 */
	private JRadioButton itsVerticalAlignedLabelRBT;
	
	/**
	 * Maps the key "seriesIndex_itemIndex" to the M/Z row index of that point. For example, "1_3"
	 * is the fourth point of the MS/MS search series. It is rebuilt by createSeriesMap on each
	 * loading chart build and is also handed to the response curve renderers.
	 */
	private Map itsSeriesItemMap;
	
	/**
	 * Peaklist ID to PCAResponseCurveData, as passed in. The sample grouping, the category axis
	 * labels and every response value are read from it, and createSampleMap requires it to be
	 * non-null.
	 */
	private Map itsResponseCurveDataMap;
	/**
	 * Replaced on every call of the two-argument createResponseCurveChartData and filled row by
	 * row through createResponseCurveSeriesData. It is then wrapped in a PCAXYCategoryDataset for
	 * plotting.
	 */
	private DefaultCategoryDataset itsResponseCurveDataSet;
	
	/**
	 * Created on the first build only; later builds call setChart on the same object, so the
	 * reference held by the split pane stays valid.
	 */
	private PCA_ChartPanel itsResponseCurveChartPanel;
	
	private JButton itsRestoreResponseCurveButton;
	
	private JButton itsExportResponseCurveButton;
	
	/**
	 * X axis choices for the response curve. createResponseCurveChartPanel turns the selected one
	 * into X_AXIS_LABEL_RESPONSE_CURVE, and every data and lookup method branches on that label
	 * text.
	 */
	private JRadioButton itsPeakListNameRBT;
	
	private JRadioButton itsDescriptionRBT;
	
	private JRadioButton itsSampleNameRBT;
	
	/**
	 * Y axis choices. The constructor preselects one of them from the parameter's response type;
	 * if that type is neither 1 nor 2, neither is selected, the Y label keeps its previous value
	 * and every response value stays 0.0.
	 */
	private JRadioButton itsIntensityRBT;
	
	private JRadioButton itsAreaRBT;
	
	/**
	 * Line style of the response curve, grouped with itsNoLineRBT as a three-way choice read only
	 * when the chart is rebuilt.
	 */
	private JRadioButton itsStraightLineRBT;
	
	private JRadioButton itsCurvedLineRBT;
	
	/**
	 * Rebuilds the response curve with all pending X axis, Y axis, line and replicate choices at
	 * once.
	 */
	private JButton itsUpdateResponseCurveBTN;
	
	//Label for X axis of Response curve
	private static String X_AXIS_LABEL_RESPONSE_CURVE = "";
	
	//Label for Y axis of Response curve
	private static String Y_AXIS_LABEL_RESPONSE_CURVE = "";
	
	/**
	 * Copied from the Curved radio button at each response curve build; when true the chart uses a
	 * smoothing renderer and itsIsNotToShowLines is false.
	 */
	private boolean itsIsToShowCurvedLineGraph = false;
	
	//==================================================================================
	//To map the peaklist ID with the respective category item. For the response curve graph, here key will be the 
	//category index while the value will be the peaklist ID i.e. key = categoryIndex and values = peaklistID
	private Map itsPeaklistIDMapForResponseCurve = new LinkedHashMap();
	
	//Same as above for the "Sample Name" x axis, here key will be the item index and value will be the peaklist ID
	private Map itsPeaklistIDMapForSampleXAxisResponseCurve = new LinkedHashMap();
	//==================================================================================
	private Map itsSampleMap;
	
	/**
	 * Holds the ellipse visibility, the response type and the PCA peaklist M/Z index set. It is
	 * written back to the manager when the ellipse option is toggled.
	 */
	private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
	
	//This check box is used to show legends of the Loading plot series such as MSSearch, MSMSSearch etc.
	private JCheckBox itsShowLoadingPlotLegendsChkBox;
	
	//This check box is used to show legends of the M/Z series of the Response curve of Loading plot.
	private JCheckBox itsShowResponseCurveLegendsChkBox;
	
	//This array holds the category item array
	private String[] itsCategoryScaleItemArray;

	/**
	 * Created empty at the end of initializeComponents and exposed through a getter. This class
	 * only reads it, when the M/Z label box is ticked, to seed empty annotation entries.
	 */
	private Set itsLoadingPlotPointsIndexHavingMByZLabelSet;
	
	//To map the individual pca category item to a single object such as categoryindex and PCAResponseCurveData object
	//here key will be the index of category item and value will be PCAResponseCurveData
	private Map itsItemAndPCAResponseCurveDataMap;
	
	/**
	 * Third member of the line-style group; it shows shapes without connecting lines.
	 */
	private JRadioButton itsNoLineRBT;
	
	/**
	 * Set when No Line is selected at a rebuild; both renderer builders then choose a shape-only
	 * renderer.
	 */
	private boolean itsIsNotToShowLines = false;
	
	/**
	 * Replicate handling for the Sample Name axis. Show All plots each replicate, Average plots
	 * one mean point per sample and Maximum plots one largest value per sample; these buttons are
	 * enabled only while Sample Name is chosen.
	 */
	private JRadioButton itsShowAllRadioButton;
	
	private JRadioButton itsAverageRadioButton;
	
	private JRadioButton itsMaximumRadioButton;
	/**
	 * XY dataset for the Sample Name axis, replaced per build; it receives one series for each M/Z
	 * index in the response curve set.
	 */
	private XYSeriesCollection itsResponseCurveXYDataset;
	
	/**
	 * theSelectedPCsIndex may hold at most two entries, because the copy target has a fixed length
	 * of 2. The constructor returns only after initProgressBar's dialog returns, by which point
	 * the components have been built by the worker.
	 */
	public PCALoadingPlotAndResponseCurvePanel(TopFrame theTopFrame ,int[] theSelectedPCsIndex,double[] theAvgMByZArray,Map theLoadingDataMap,
			Map theResponseCurveDataMap,double[] thePercentageOfEValueArray,DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter){
		itsTopFrame =theTopFrame;
		// Empties the shared PCA annotation map of AnnotationUtility's handler, so captions
		// registered by an earlier panel do not appear on these charts.
		AnnotationUtility.getAnnotation_Handler().clearPCAAnnotationDataMap();
		// Element 0 is the PC on the X axis and element 1 the PC on the Y axis; both index
		// PC_Array and the PC label table.
		itsSelectedPCsIndexArray = new int[2]; 
		for (int i = 0; i < theSelectedPCsIndex.length; i++) {
			itsSelectedPCsIndexArray[i] = theSelectedPCsIndex [i];
		}
		itsAvgMByZArray = theAvgMByZArray;
		itsLoadingDataMap = theLoadingDataMap;
		// A TreeSet keeps the response curve M/Z indices in ascending order, so series are built
		// in index order. add returns false on a duplicate, which addSeriesInResponseCurve uses to
		// skip a rebuild.
		itsMByZIndexForResponseCurveSet = new TreeSet();
		itsTempPCAAnnotationDataMap = new HashMap();
		itsPercentageOfEValueArray = thePercentageOfEValueArray;
		itsResponseCurveDataMap = theResponseCurveDataMap;
		itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
		itsItemAndPCAResponseCurveDataMap = new LinkedHashMap();
		// Must run before initProgressBar, because the Sample Name axis and its category labels
		// read itsSampleMap.
		createSampleMap();
		initProgressBar();
	}
	
	/**
	 * Starts LoadingPlotAndResponseCurveThread on a new thread and then shows the progress dialog.
	 * The status bar shows the loading text until showSMProgressBarDlg returns, and the thread is
	 * stopped if the dialog reports CANCEL_OPTION.
	 */
	private void initProgressBar() {
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MSGBundle.getValue("PCA_PLOT")
				,MenuBundle.getValue("LOADING_PLOTS"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		PCALoadingPlotAndResponseCurvePanel.LoadingPlotAndResponseCurveThread aResults = 
			new PCALoadingPlotAndResponseCurvePanel.LoadingPlotAndResponseCurveThread(itsSMProgressBarDlg);
		
		Thread aSearched = new Thread (aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PLOTS"));
		aSearched.start();
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		
		if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION){
			aSearched.stop();
		}
	
	}
	
	/**
	 * Creates every control and sets its defaults before building the charts. The order matters:
	 * the loading chart reads the ellipse, M/Z label and legend check boxes, and the response
	 * curve reads all of its radio buttons, so each must exist before its chart is built.
	 */
	protected void initializeComponents(){
		itsShowCorrelationLoadingEllipseChkBox = new JCheckBox(MenuBundle.getValue("CORRELATION_LOADING_ELLIPSE_CHK_BOX"));
		// The ellipse box starts in the state stored in the parameter object, so reopening a
		// profile keeps its last choice.
		if(itsDifferentialAnalysisPCAParameter.getCorrelationLoadingEllipseVisible()){
			itsShowCorrelationLoadingEllipseChkBox.setSelected(true);
		}else{
			itsShowCorrelationLoadingEllipseChkBox.setSelected(false);
		}
		itsShowCorrelationLoadingEllipseChkBox.addActionListener(this);
		
		itsShowMByZLabelsChkBox = new JCheckBox (MenuBundle.getValue("M/Z_ON_POINTS"));
		// M/Z labels start off and custom labels start on, which decides whether
		// createLoadingPlotChart installs a label generator on the first build.
		itsShowMByZLabelsChkBox.setSelected(false);
		itsShowMByZLabelsChkBox.addActionListener(this);
		
		itsShowCustomLabelsChkBox = new JCheckBox (MenuBundle.getValue("LABEL_ON_POINTS"));
		itsShowCustomLabelsChkBox.setSelected(true);
		itsShowCustomLabelsChkBox.addActionListener(this);
	
		itsHorizontalAlignedLabelRBT = new JRadioButton(MenuBundle.getValue("HORIZONTAL_LABEL"));
		itsHorizontalAlignedLabelRBT.addActionListener(this);
		itsVerticalAlignedLabelRBT = new JRadioButton(MenuBundle.getValue("VERTICAL_LABEL"));
		itsVerticalAlignedLabelRBT.addActionListener(this);
		// setSelected fires no ActionEvent, so
		// SMChartParameters.PCA_LOADING_PLOT_LABEL_ALIGNMENT_TYPE keeps whatever value it already
		// holds until one of these buttons is clicked.
		itsVerticalAlignedLabelRBT.setSelected(true);
	
		ButtonGroup aAlignedGroup = new ButtonGroup ();
		aAlignedGroup.add(itsHorizontalAlignedLabelRBT);
		aAlignedGroup.add(itsVerticalAlignedLabelRBT);
		
		// Both legend boxes start unchecked; each chart builder hides the legend that the
		// JFreeChart factory creates whenever its box is unchecked.
		itsShowLoadingPlotLegendsChkBox = new JCheckBox(MenuBundle.getValue("SHOW_HIDE_LEGENDS_CHK_BOX"));
		itsShowLoadingPlotLegendsChkBox.setSelected(false);
		itsShowLoadingPlotLegendsChkBox.addActionListener(this);
		
		itsShowResponseCurveLegendsChkBox = new JCheckBox(MenuBundle.getValue("SHOW_HIDE_LEGENDS_CHK_BOX"));
		itsShowResponseCurveLegendsChkBox.setSelected(false);
		itsShowResponseCurveLegendsChkBox.addActionListener(this);
		
		
		itsExportLoadingPlotButton = new JButton(MenuBundle.getValue("EXPORT_BUTTON_LABEL"));
		itsExportLoadingPlotButton.addActionListener(this);
		
		itsRestoreLoadingPlotButton = new JButton(MenuBundle.getValue("RESTORE_BUTTON_LABEL"));
		itsRestoreLoadingPlotButton.addActionListener(this);
		
		//Adding LoadingPlotChartPanel
		itsLoadingPlotChartPanel = createLoadingPlotChartPanel(true);
		
		// The preferred size is 20% of the screen width by 40% of its height; for example, a
		// 1920x1080 screen gives 384x432.
		Dimension aDim =Toolkit.getDefaultToolkit().getScreenSize();
		itsLoadingPlotChartPanel.setPreferredSize(new Dimension ((int) ((aDim.getWidth()* 20) /100), 
				(int)((aDim.getHeight() * 40)/100)) );
		if(itsLoadingPlotChartPanel == null){
			return;
		}
		
		// Radio texts are literals. The axis labels that the data methods compare against are
		// separate literals set in createResponseCurveChartPanel, so both must change together.
		itsPeakListNameRBT = new JRadioButton("Peaklist Name");
		itsDescriptionRBT = new JRadioButton("Description");
		itsSampleNameRBT = new JRadioButton("Sample Name");
		itsPeakListNameRBT.setSelected(true);
		ButtonGroup aXGroup = new ButtonGroup ();
		aXGroup.add(itsPeakListNameRBT);
		aXGroup.add(itsDescriptionRBT);
		aXGroup.add(itsSampleNameRBT);
		
		itsIntensityRBT = new JRadioButton("Intensity");
		itsAreaRBT = new JRadioButton("Area");
		
		//Response type 1 is area, 2 is intensity
		if(itsDifferentialAnalysisPCAParameter.getResponseType() == 1){
			itsAreaRBT.setSelected(true);
		}else if(itsDifferentialAnalysisPCAParameter.getResponseType() == 2){
			itsIntensityRBT.setSelected(true);
		}
		
		ButtonGroup aYGroup = new ButtonGroup ();
		aYGroup.add(itsIntensityRBT);
		aYGroup.add(itsAreaRBT);
		
		itsStraightLineRBT = new JRadioButton("Straight");
		itsCurvedLineRBT = new JRadioButton("Curved");
		itsStraightLineRBT.setSelected(true);
		ButtonGroup aPointConnectionGroup = new ButtonGroup ();
		aPointConnectionGroup.add(itsStraightLineRBT);
		aPointConnectionGroup.add(itsCurvedLineRBT);
		
		// Joining the Straight/Curved group makes the line style a three-way exclusive choice.
		itsNoLineRBT = new JRadioButton("No Line");
		aPointConnectionGroup.add(itsNoLineRBT);
		
		// Show All is the default; createResponseCurveChartPanel enables or disables these three
		// buttons according to the X axis choice.
		itsShowAllRadioButton = new JRadioButton("Show All");
		itsAverageRadioButton = new JRadioButton("Average");
		itsMaximumRadioButton = new JRadioButton("Maximum");
		itsShowAllRadioButton.setSelected(true);
		ButtonGroup aShowPointsButtonGroup = new ButtonGroup ();
		aShowPointsButtonGroup.add(itsShowAllRadioButton);
		aShowPointsButtonGroup.add(itsAverageRadioButton);
		aShowPointsButtonGroup.add(itsMaximumRadioButton);
		
		
		// Registered with this panel, which calls updateResponseCurve on click.
		itsUpdateResponseCurveBTN = new JButton(MenuBundle.getValue("UPDATE_BUTTON_LABEL"));
		itsUpdateResponseCurveBTN.addActionListener(this);
		
		itsExportResponseCurveButton = new JButton(MenuBundle.getValue("EXPORT_BUTTON_LABEL"));
		itsExportResponseCurveButton.addActionListener(this);
		
		itsRestoreResponseCurveButton = new JButton(MenuBundle.getValue("RESTORE_BUTTON_LABEL"));
		itsRestoreResponseCurveButton.addActionListener(this);
		
		//The response curve initially shows the first mzIndex of the loading data
		if(itsLoadingDataMap != null && !itsLoadingDataMap.isEmpty()){
			Iterator aIterator = itsLoadingDataMap.keySet().iterator();
			if(aIterator.hasNext()){
				// Only the first key returned by the map's iterator is seeded, so the initial
				// response curve has one series. A null or empty map leaves the set empty and the
				// curve has no series.
				int aMByZ_Index = new Integer (aIterator.next().toString()).intValue();
				itsMByZIndexForResponseCurveSet.add (aMByZ_Index);
			}
		}
		
		//Adding Response Curve ChartPanel
		itsResponseCurveChartPanel = createResponseCurveChartPanel();
		// The preferred size is 20% of the screen width by 25% of its height, for example 384x270
		// on a 1920x1080 screen, which makes it shorter than the loading plot above it.
		itsResponseCurveChartPanel.setPreferredSize(new Dimension ( (int)((aDim.getWidth()* 20) /100), 
				(int)((aDim.getHeight() * 25)/100)) );
		if(itsResponseCurveChartPanel == null){
			return;
		}
		
		// Created after both charts, so neither chart build reads it; actionPerformed and the
		// getter use it afterwards.
		itsLoadingPlotPointsIndexHavingMByZLabelSet = new HashSet();
	}
	
	/**
	 * This method sets the layout of this panel: the loading plot with its options on top and the response curve with its options
	 * below, in a vertical split pane.
	 */
	protected  void setLayout(){
		// Loading plot controls from left to right: the Show check boxes, the label alignment
		// group, then Restore and Export stacked in a two-row grid.
		JPanel aCheckBoxPanel = new JPanel ();
		aCheckBoxPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SHOW_BORDER_TITLE")));
		aCheckBoxPanel.setLayout(new BoxLayout(aCheckBoxPanel, BoxLayout.X_AXIS));
		aCheckBoxPanel.add(itsShowCorrelationLoadingEllipseChkBox);
		aCheckBoxPanel.add(itsShowMByZLabelsChkBox);
		aCheckBoxPanel.add(itsShowCustomLabelsChkBox);
		aCheckBoxPanel.add(itsShowLoadingPlotLegendsChkBox);
		
		JPanel aAlignOptionPanel = new JPanel ();
		aAlignOptionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("LABEL_ALIGNMENT_BORDER_TITLE")));
		aAlignOptionPanel.setLayout(new BoxLayout(aAlignOptionPanel, BoxLayout.X_AXIS));
		aAlignOptionPanel.add(itsVerticalAlignedLabelRBT);
		aAlignOptionPanel.add(itsHorizontalAlignedLabelRBT);
		
		
		// FlowLayout.RIGHT pushes the separator and button stack to the right end of the control
		// strip.
		JPanel aLPButtonPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT));
		
		JPanel aLPTempPanel = new JPanel ();
		aLPTempPanel.setLayout(new GridLayout(2,1,5,5));
		aLPTempPanel.add(itsRestoreLoadingPlotButton);
		aLPTempPanel.add(itsExportLoadingPlotButton);
		
	
		JSeparator aJSeparator = new JSeparator(javax.swing.SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2,50));
		aJSeparator = new JSeparator(javax.swing.SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2,50));
		aLPButtonPanel.add(aJSeparator);
		aLPButtonPanel.add(aLPTempPanel);
		
		JPanel aLoadingPlotButtonPanel = new JPanel ();
		aLoadingPlotButtonPanel.setLayout(new BoxLayout(aLoadingPlotButtonPanel,BoxLayout.X_AXIS));
		aLoadingPlotButtonPanel.setBorder(BorderFactory.createEtchedBorder());
		aLoadingPlotButtonPanel.add(aCheckBoxPanel);
		aLoadingPlotButtonPanel.add(aAlignOptionPanel);
		aLoadingPlotButtonPanel.add(aLPButtonPanel);
		
		// The chart sits in CENTER so it takes all spare space, and the control strip in SOUTH
		// keeps its preferred height.
		JPanel aLoadingPlotPanel = new JPanel(new BorderLayout());
		aLoadingPlotPanel.add(itsLoadingPlotChartPanel, BorderLayout.CENTER);
		aLoadingPlotPanel.add(aLoadingPlotButtonPanel, BorderLayout.SOUTH);
		
		// Response curve control strip from left to right: legend box, X axis, Y axis, line style,
		// replicate mode, Update, a spacer, and then Restore and Export.
		JPanel aShowPanel = new JPanel ();
		aShowPanel.setLayout(new BoxLayout(aShowPanel, BoxLayout.X_AXIS));
		aShowPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SHOW_BORDER_TITLE")));
		aShowPanel.add(itsShowResponseCurveLegendsChkBox);
		
		JPanel aXRBTPanel = new JPanel ();
		aXRBTPanel.setLayout(new BoxLayout(aXRBTPanel, BoxLayout.X_AXIS));
		aXRBTPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("X_AXIS_BORDER_TITLE")));
		aXRBTPanel.add(itsPeakListNameRBT);
		aXRBTPanel.add(itsDescriptionRBT);
		aXRBTPanel.add(itsSampleNameRBT);
		
		JPanel aYRBTPanel = new JPanel ();
		aYRBTPanel.setLayout(new BoxLayout(aYRBTPanel, BoxLayout.X_AXIS));
		aYRBTPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("Y_AXIS_BORDER_TITLE")));
		aYRBTPanel.add(itsIntensityRBT);
		aYRBTPanel.add(itsAreaRBT);
		
		JPanel aLineRBTPanel = new JPanel ();
		aLineRBTPanel.setLayout(new BoxLayout(aLineRBTPanel, BoxLayout.X_AXIS));
		aLineRBTPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("LINE_CONNECTING_POINTS_BORDER_TITLE")));
		aLineRBTPanel.add(itsStraightLineRBT);
		aLineRBTPanel.add(itsCurvedLineRBT);
		aLineRBTPanel.add(itsNoLineRBT);	
		
		JPanel aReplicateResponseRBTPanel = new JPanel ();
		aReplicateResponseRBTPanel.setLayout(new BoxLayout(aReplicateResponseRBTPanel, BoxLayout.X_AXIS));
		aReplicateResponseRBTPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("LOADING_PLOT_REPLICATE_RESPONSE_BORDER_TITLE")));
		aReplicateResponseRBTPanel.add(itsShowAllRadioButton);
		aReplicateResponseRBTPanel.add(itsAverageRadioButton);
		aReplicateResponseRBTPanel.add(itsMaximumRadioButton);	
		
		JPanel aTempPanel = new JPanel ();
		aTempPanel.setLayout(new GridLayout(2,1,5,5));
		aTempPanel.add(itsRestoreResponseCurveButton);
		aTempPanel.add(itsExportResponseCurveButton);
		
		JPanel aRCButtonPanel = new JPanel (new FlowLayout(FlowLayout.RIGHT));
		aJSeparator = new JSeparator(javax.swing.SwingConstants.VERTICAL);
		aJSeparator.setPreferredSize(new Dimension(2,50));
		aRCButtonPanel.add(aJSeparator);
		aRCButtonPanel.add(aTempPanel);				
		
		JPanel aResponseCurveButtonPanel = new JPanel ();
		aResponseCurveButtonPanel.setLayout(new BoxLayout(aResponseCurveButtonPanel, BoxLayout.X_AXIS));
		aResponseCurveButtonPanel.setBorder(BorderFactory.createEtchedBorder());
				
		aResponseCurveButtonPanel.add(aShowPanel);
		aResponseCurveButtonPanel.add(aXRBTPanel);
		aResponseCurveButtonPanel.add(aYRBTPanel);
		aResponseCurveButtonPanel.add(aLineRBTPanel);
		aResponseCurveButtonPanel.add(aReplicateResponseRBTPanel);
		aResponseCurveButtonPanel.add(itsUpdateResponseCurveBTN);
		aResponseCurveButtonPanel.add(new JLabel("     "));
		aResponseCurveButtonPanel.add(aRCButtonPanel);
		
		
		JPanel aResponseCurvePanel = new JPanel(new BorderLayout());
		aResponseCurvePanel.add(itsResponseCurveChartPanel, BorderLayout.CENTER);
		aResponseCurvePanel.add(aResponseCurveButtonPanel, BorderLayout.SOUTH);
		
		// Top pane is the loading plot and bottom pane the response curve; resetSplitPaneSize
		// restores their preferred heights.
		itsVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, aLoadingPlotPanel, aResponseCurvePanel);
		itsVerticalSplitPane.setOneTouchExpandable(true);
		// A weight of 0.5 shares extra or lost height equally between the two charts when the
		// panel is resized.
		itsVerticalSplitPane.setResizeWeight(0.5);
		
		// Widens the divider by 25% with truncation, for example from 10 to 12 pixels (12.5 cast
		// to int).
		itsVerticalSplitPane.setDividerSize((int) (itsVerticalSplitPane.getDividerSize() * 1.25));
		
		// This is the inherited Container.setLayout(LayoutManager), not the no-argument method of
		// this class.
		setLayout(new BorderLayout());
		add(itsVerticalSplitPane, BorderLayout.CENTER);
	}
	
	/**
	 * Rebuilds the dataset and chart from the current loading data and options. Each time, it
	 * reapplies zoom, wheel and legend settings to the single reused panel. The flag decides
	 * whether outside-ellipse points are pushed to the PCA peaklist: the first build and the
	 * ellipse toggle pass true, and the M/Z label toggle passes false.
	 */
	private PCA_ChartPanel createLoadingPlotChartPanel(boolean isToExportOutsideEllipseMByZToPCAPeaklistTable){
		XYDataset aLoadingPlotXYDataset = createLoadingPlotXYDataSet();
		if(aLoadingPlotXYDataset == null){
			return null;
		}
		JFreeChart aLoadingPlotJFreeChart = createLoadingPlotChart(aLoadingPlotXYDataset);
		
		// The field is null only on the first build; afterwards setChart swaps the chart and keeps
		// the panel's place in the layout.
		if(itsLoadingPlotChartPanel == null){
			itsLoadingPlotChartPanel = new PCA_ChartPanel(aLoadingPlotJFreeChart,this,"LOADING_PLOT_CHARTPANEL");
		}else{
			itsLoadingPlotChartPanel.setChart(aLoadingPlotJFreeChart);
		}
		itsLoadingPlotChartPanel.setRangeZoomable(true); 
		itsLoadingPlotChartPanel.setDomainZoomable(true); 
		itsLoadingPlotChartPanel.setMouseWheelEnabled(true);
		
		itsLoadingPlotChartPanel.setFocusable(true);
		itsLoadingPlotChartPanel.requestFocusInWindow();
		// Must follow the dataset build, because it reads itsOutsideOuterEllipseMByZIndexList
		// filled there; when the ellipse is off that list is empty and nothing is exported.
		if(isToExportOutsideEllipseMByZToPCAPeaklistTable){
			exportOutsideEllipseMByZToPCAPeaklistTable();
		}
		
		// createScatterPlot makes a visible legend, so it is hidden here to match an unchecked
		// box.
		if(!itsShowLoadingPlotLegendsChkBox.isSelected()){
			itsLoadingPlotChartPanel.getChart().getLegend().setVisible(false);
		}
		
		return itsLoadingPlotChartPanel;
	}
	
	/**
	 * Places each M/Z at (PC_Array[first selected PC], PC_Array[second selected PC]) and puts it
	 * in one series by type or ellipse position. Every series add is paired with appends to that
	 * series' M/Z list and index list, so list position j always matches item j of the series.
	 * Tooltips, labels and createSeriesMap depend on this match.
	 */
	private XYDataset createLoadingPlotXYDataSet(){
		XYSeriesCollection aCollection = new XYSeriesCollection();
		// The second argument turns autoSort off, so items keep insertion order; sorting by x
		// would break the match between item indices and the parallel lists.
		XYSeries aMByZ_MSSearch_Series = new XYSeries(MenuBundle.getValue("MByZ_MS_SEARCH_TYPE"),false);
		XYSeries aMByZ_MSMSSearch_Series = new XYSeries(MenuBundle.getValue("MByZ_MSMS_SEARCH_TYPE"),false);
		XYSeries aMByZ_NoResult_Series = new XYSeries(MenuBundle.getValue("MByZ_NO_RESULT_TYPE"),false);
		XYSeries aMByZ_OutsideEllipse_Series = new XYSeries(MenuBundle.getValue("MByZ_OF_INTEREST_TYPE") ,false);

		// All eight parallel lists are recreated on each build so they stay the same length as
		// their series.
		itsMSSearchMByZList = new ArrayList();
		itsMSMSSearchMByZList = new ArrayList();
		itsNoResultMByZList = new ArrayList();
		itsOutsideEllipseMByZList = new ArrayList();
		
		itsMSSearchMByZIndexList = new ArrayList();
		itsMSMSSearchMByZIndexList = new ArrayList();
		itsNoResultMByZIndexList = new ArrayList();
		itsOutsideOuterEllipseMByZIndexList = new ArrayList();
		
		// Row index to a two-entry map {0: outer ellipse position text, 1: inner ellipse position
		// text}. It is ordered by row index, returned by the getter and passed to the export
		// dialog.
		itsPlottedMByZ_RowIndex_And_Type_Map = new TreeMap();
		
		Iterator aIterator = itsLoadingDataMap.keySet().iterator();
		while (aIterator.hasNext()) {
			int aMByZ_Index = new Integer( aIterator.next().toString()).intValue();
			// The int key is boxed to Integer for the lookup, so the map must use Integer keys for
			// a hit; entries with null data are skipped and appear nowhere.
			PCALoadingPlotData aPCALoadingPlotData = (PCALoadingPlotData) itsLoadingDataMap.get(aMByZ_Index);
			if(aPCALoadingPlotData != null){
				// Selected PC indices must lie within PC_Array, which holds four values (PC1 to
				// PC4) after updateLoadingPlotDataMap.
				double aXCoordinate = aPCALoadingPlotData.getPC_Array()[itsSelectedPCsIndexArray[0]];
				double aYCoordinate = aPCALoadingPlotData.getPC_Array()[itsSelectedPCsIndexArray[1]];
			
				//Position index 0 is the outer ellipse, 1 the inner; M/Z type 0 is MS search, 1 MSMS search, 2 no result
				if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
					// A length of 2.0 gives a semi-axis of 1, the same unit circle drawn as the
					// outer ellipse. Points outside it go only to the fourth series, whatever
					// their type.
					if(isPointOutsideTheEllipse(aXCoordinate,aYCoordinate,2.0f)){
						aMByZ_OutsideEllipse_Series.add(aXCoordinate, aYCoordinate);
						itsOutsideEllipseMByZList.add(aPCALoadingPlotData.getMByZ());
						
						itsOutsideOuterEllipseMByZIndexList.add(aMByZ_Index);
						//Add plotted MByZ position - outside outer ellipse
						addMByZIndexKeyAndPositionValueInMap(aMByZ_Index,MenuBundle.getValue("OUTSIDE_OUTER_ELLIPSE_LBL"),
								0);
					}else{
						//Add plotted MByZ position - inside outer ellipse
						addMByZIndexKeyAndPositionValueInMap(aMByZ_Index,MenuBundle.getValue("INSIDE_OUTER_ELLIPSE_LBL"),
								0);
						
						// Inside the outer ellipse the point joins its type series; a type other
						// than 0, 1 or 2 is plotted in no series but still gets position entries.
						if(aPCALoadingPlotData.getMByZType() == 0){
							aMByZ_MSSearch_Series.add(aXCoordinate, aYCoordinate);
							itsMSSearchMByZList.add(aPCALoadingPlotData.getMByZ());
							itsMSSearchMByZIndexList.add(aMByZ_Index);
							
						}else if(aPCALoadingPlotData.getMByZType() == 1){
							aMByZ_MSMSSearch_Series.add(aXCoordinate, aYCoordinate);
							itsMSMSSearchMByZList.add(aPCALoadingPlotData.getMByZ());
							itsMSMSSearchMByZIndexList.add(aMByZ_Index);
							
						}else if (aPCALoadingPlotData.getMByZType() == 2){
							aMByZ_NoResult_Series.add(aXCoordinate, aYCoordinate);
							itsNoResultMByZList.add(aPCALoadingPlotData.getMByZ());
							itsNoResultMByZIndexList.add(aMByZ_Index);
						}
					}
					
					//Check for the inner ellipse
					if(isPointOutsideTheEllipse(aXCoordinate, aYCoordinate, 1.4f)){
						//Add plotted MByZ position - outside inner ellipse
						addMByZIndexKeyAndPositionValueInMap(aMByZ_Index,MenuBundle.getValue("OUTSIDE_INNER_ELLIPSE_LBL"),
								1);
					}else{
						//Add plotted MByZ position - inside inner ellipse
						addMByZIndexKeyAndPositionValueInMap(aMByZ_Index,MenuBundle.getValue("INSIDE_INNER_ELLIPSE_LBL"),
								1);
					}
				}else{
					// Without the ellipse there is no fourth series and both position entries are
					// set to the not-applicable text, so the export dialog can tell that no
					// ellipse was drawn.
					if(aPCALoadingPlotData.getMByZType() == 0){
						aMByZ_MSSearch_Series.add(aXCoordinate, aYCoordinate);
						itsMSSearchMByZList.add(aPCALoadingPlotData.getMByZ());
						itsMSSearchMByZIndexList.add(aMByZ_Index);
					}else if(aPCALoadingPlotData.getMByZType() == 1){
						aMByZ_MSMSSearch_Series.add(aXCoordinate, aYCoordinate);
						itsMSMSSearchMByZList.add(aPCALoadingPlotData.getMByZ());
						itsMSMSSearchMByZIndexList.add(aMByZ_Index);
					}else if (aPCALoadingPlotData.getMByZType() == 2){
						aMByZ_NoResult_Series.add(aXCoordinate, aYCoordinate);
						itsNoResultMByZList.add(aPCALoadingPlotData.getMByZ());
						itsNoResultMByZIndexList.add(aMByZ_Index);
					}
					//Add plotted MByZ position - not applicable for outer ellipse
					addMByZIndexKeyAndPositionValueInMap(aMByZ_Index,MenuBundle.getValue("NOT_APPLICABLE")
							,0);
					//Add plotted MByZ position - not applicable for inner ellipse
					addMByZIndexKeyAndPositionValueInMap(aMByZ_Index,MenuBundle.getValue("NOT_APPLICABLE")
							,1);
				}
			}
		}
		//The outside ellipse series is added only for the correlation ellipse option.
		aCollection.addSeries(aMByZ_MSSearch_Series);
		// Series order fixes the indices 0, 1, 2 and 3 that the renderer colours, tooltips, labels
		// and createSeriesMap all assume.
		aCollection.addSeries(aMByZ_MSMSSearch_Series);
		aCollection.addSeries(aMByZ_NoResult_Series);
		// Series 3 exists only with the ellipse on, so the dataset has three or four series.
		if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
			aCollection.addSeries(aMByZ_OutsideEllipse_Series);
		}
		return aCollection;
	}
	
	/**
	 * Sets the static loading axis labels, appends the % of E-value, builds a scatter chart and
	 * swaps in the PCA renderer with per-series styling. The labels are static, so every instance
	 * of this panel shares them, and the anonymous tooltip generator reads their current text.
	 */
	private JFreeChart createLoadingPlotChart(XYDataset theXYDataset){
		// The title uses the bare PC labels; the percentage is appended only after the title is
		// built, so it appears on the axes and not in the title.
		X_AXIS_LABEL_LOADING_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[0]];
		Y_AXIS_LABEL_LOADING_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[1]];
		
		
		// The title text depends on the ellipse option, so the same PCs give two different titles.
		String aChartTitle = "";
		if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
			aChartTitle = MenuBundle.getValue("CORRELATION_LOADING_PLOT_TITLE")+": "+
			X_AXIS_LABEL_LOADING_PLOT+" versus "+ Y_AXIS_LABEL_LOADING_PLOT;
		}else{
			aChartTitle = MenuBundle.getValue("LOADING_PLOT_TITLE")+": "+
				X_AXIS_LABEL_LOADING_PLOT+" versus "+ Y_AXIS_LABEL_LOADING_PLOT;
		}
		
		//Append the % of E-value to the axis labels
		if(itsPercentageOfEValueArray != null){
			try {
				// Formatting with "0.##" and parsing back trims the value to two decimals, for
				// example 23.456 gives "23.46" and then 23.46, while 40 prints as 40.0%.
				X_AXIS_LABEL_LOADING_PLOT = X_AXIS_LABEL_LOADING_PLOT + " (" + new Double(itsDecimalFormat.format(itsPercentageOfEValueArray[itsSelectedPCsIndexArray[0]]))
												.doubleValue()+"%)";
				Y_AXIS_LABEL_LOADING_PLOT = Y_AXIS_LABEL_LOADING_PLOT + " ("+ new Double(itsDecimalFormat.format(itsPercentageOfEValueArray[itsSelectedPCsIndexArray[1]]))
												.doubleValue()+"%)";
				
			} catch (Exception e) {
				// Any exception, such as a short percentage array or formatted text that is not a
				// valid Double, restores the plain PC labels without a percentage.
				X_AXIS_LABEL_LOADING_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[0]];
				Y_AXIS_LABEL_LOADING_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[1]];
			}
		}
        // The flags give a legend and tooltips but no URLs; the vertical orientation puts the
        // first PC on the horizontal axis.
        JFreeChart aJFreeChart = ChartFactory.createScatterPlot(aChartTitle,X_AXIS_LABEL_LOADING_PLOT,Y_AXIS_LABEL_LOADING_PLOT, 
        		theXYDataset,PlotOrientation.VERTICAL,true,true,false);
        aJFreeChart.setBackgroundPaint(Color.white);
        
        // Stored before createSeriesMap, which reads the dataset through this field.
        itsXYPlot = (XYPlot)aJFreeChart.getPlot();
        
        createSeriesMap();
        
        itsXYPlot.setBackgroundPaint(Color.white);
        itsXYPlot.setDomainGridlinesVisible(false);
        itsXYPlot.setRangeGridlinesVisible(false);
        aJFreeChart.getTitle().setFont(itsXYPlot.getRangeAxis().getLabelFont());
        
        // Replaces the factory's default scatter renderer; it receives itsSeriesItemMap, built on
        // the line above.
        PCAXYLineAndShapeRenderer aXYLineAndShapeRenderer = new PCAXYLineAndShapeRenderer(false, true, null);
        itsXYPlot.setRenderer(aXYLineAndShapeRenderer);
        aXYLineAndShapeRenderer.setSeriesItemMap(itsSeriesItemMap);
        
	    aXYLineAndShapeRenderer.setUseOutlinePaint(true);
	    DefaultDrawingSupplier aDDS = new DefaultDrawingSupplier();
		// All series share the second default shape and are told apart by fill: purple for MS
		// search, green for MS/MS search, black for no result, and blue for outside the ellipse,
		// each with a thin black outline.
		aXYLineAndShapeRenderer.setSeriesShape(0,DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[1]);
	    aXYLineAndShapeRenderer.setSeriesPaint(0, new Color(224, 102, 255));
	    aXYLineAndShapeRenderer.setSeriesOutlineStroke(0,new BasicStroke(0.5f));
	    aXYLineAndShapeRenderer.setSeriesOutlinePaint(0,Color.black);

		aDDS = new DefaultDrawingSupplier();
		aXYLineAndShapeRenderer.setSeriesShape(1,DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[1]);
	    aXYLineAndShapeRenderer.setSeriesPaint(1, new Color(50, 205, 50));
	    aXYLineAndShapeRenderer.setSeriesOutlineStroke(1,new BasicStroke(0.5f));
	    aXYLineAndShapeRenderer.setSeriesOutlinePaint(1,Color.black);
	    
	    aDDS = new DefaultDrawingSupplier();
	    aXYLineAndShapeRenderer.setSeriesShape(2,DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[1]);
	    aXYLineAndShapeRenderer.setSeriesPaint(2, Color.BLACK);
	    aXYLineAndShapeRenderer.setSeriesOutlineStroke(2,new BasicStroke(0.5f));
	    aXYLineAndShapeRenderer.setSeriesOutlinePaint(2,Color.black);
	    
	    //The outside ellipse series exists only when the correlation ellipse option is selected
	    if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
		    aDDS = new DefaultDrawingSupplier();
		    aXYLineAndShapeRenderer.setSeriesShape(3,DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[1]);
		    aXYLineAndShapeRenderer.setSeriesPaint(3, Color.BLUE);
		    aXYLineAndShapeRenderer.setSeriesOutlineStroke(3,new BasicStroke(0.5f));
		    aXYLineAndShapeRenderer.setSeriesOutlinePaint(3,Color.black);
	    }
        
        // The ellipses are drawn in data units centred on the origin, with radius 1 for the outer
        // and 0.7 for the inner. These match the 2.0 and 1.4 lengths used in
        // isPointOutsideTheEllipse, so the drawn circles and the classification agree.
        if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
        	//Adding circle at outer part
        	//Axis length = 2
	        //Center of the ellipse = 0,0 
		    Ellipse2D aOuterEllipse = new Ellipse2D.Double(-1, -1, 2, 2);
		    // The BACKGROUND layer draws the circles beneath the data points, so the points stay
		    // visible on top of them.
		    aXYLineAndShapeRenderer.addAnnotation(new XYShapeAnnotation(aOuterEllipse,new BasicStroke(1.0f),Color.red), Layer.BACKGROUND);
		    //Adding circle at inner part
	        //Axis length = 1.4
	        //Center of the ellipse = 0,0
		    Ellipse2D aInnerEllipse = new Ellipse2D.Double(-0.7, -0.7, 1.4, 1.4);
		    aXYLineAndShapeRenderer.addAnnotation(new XYShapeAnnotation(aInnerEllipse,new BasicStroke(1.0f),Color.pink), Layer.BACKGROUND);
        }
	    
        //Show Zero Baseline Line
        itsXYPlot.setDomainZeroBaselineVisible(true); //This will draw a axis in the domain axis
        itsXYPlot.setDomainZeroBaselinePaint(Color.LIGHT_GRAY);
        itsXYPlot.setDomainZeroBaselineStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{2f}, 0f)); 
        
        itsXYPlot.setRangeZeroBaselineVisible(true);
        itsXYPlot.setRangeZeroBaselinePaint(Color.LIGHT_GRAY);
        itsXYPlot.setRangeZeroBaselineStroke(new BasicStroke(1f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{2f}, 0f)); 
        
	    //Fixed axis range
	    NumberAxis aDomainAxis = (NumberAxis) itsXYPlot.getDomainAxis();
        // setRange also turns automatic ranging off, so the view stays fixed at -1.5 to 1.5,
        // leaving a margin around the unit circle. Points beyond it are off-screen until the user
        // zooms out.
        aDomainAxis.setAutoRangeIncludesZero(false);
        // The fixed range is reapplied by restoreLoadingPlot, because restoreAutoBounds alone
        // would fit the axes to the data.
        aDomainAxis.setRange(new Range(-1.5, 1.5));

        NumberAxis aRangeAxis = (NumberAxis)itsXYPlot.getRangeAxis();
        aRangeAxis.setAutoRangeIncludesZero(false);
        aRangeAxis.setRange(new Range(-1.5, 1.5));
        
        // Tooltips take the M/Z text from the parallel list of the point's series, indexed by
        // item. For example, series 1, item 2 reads itsMSMSSearchMByZList.get(2) and adds the
        // current axis labels and the x and y values.
        XYItemRenderer aXYItemRenderer = itsXYPlot.getRenderer(0);
        aXYItemRenderer.setBaseToolTipGenerator( 
        	new StandardXYToolTipGenerator() { 
 
                  public String generateToolTip(XYDataset dataset, int series, int item) {
                	  String aMByZStr = "";
                	  // Series 3 is reached only when the ellipse is on; if no branch matches, the
                	  // M/Z text stays empty.
                	  if(series == 0){
                		  aMByZStr = itsMSSearchMByZList.get(item).toString();
                	  }else if (series ==1){
                		  aMByZStr = itsMSMSSearchMByZList.get(item).toString();
                	  }else if (series ==2){
                		  aMByZStr = itsNoResultMByZList.get(item).toString();
                	  }else if (series ==3){
                		  aMByZStr = itsOutsideEllipseMByZList.get(item).toString();
                	  }
                	  double y = dataset.getYValue(series, item);
                      double x = dataset.getXValue(series, item);
                      return aMByZStr+" ("+X_AXIS_LABEL_LOADING_PLOT+":"+x+","+Y_AXIS_LABEL_LOADING_PLOT+":"+y+")";
                   } 
            } 
        ); 
       
        
        // The label generator is installed only when the box is ticked at build time; toggling the
        // box rebuilds the chart, so labels follow the box.
        if(itsShowMByZLabelsChkBox.isSelected()){
	        aXYItemRenderer.setBaseItemLabelGenerator( 
	        		new StandardXYItemLabelGenerator() { 
	                   public String generateLabel(XYDataset dataset, int series, int item) { 
						 String aMByZStr = "";
	                  	  if(series == 0){
	                  		  aMByZStr = itsMSSearchMByZList.get(item).toString();
	                  	  }else if (series ==1){
	                  		  aMByZStr = itsMSMSSearchMByZList.get(item).toString();
	                  	  }else if (series ==2){
	                  		  aMByZStr = itsNoResultMByZList.get(item).toString();
	                  	  }else if (series ==3){
	                  		  aMByZStr = itsOutsideEllipseMByZList.get(item).toString();
	                  	  }
						  return aMByZStr;
					} 
				}
		 ); 
	        aXYItemRenderer.setBaseItemLabelsVisible(true); 
        }
        return aJFreeChart;
	}
	
	/**
	 * This method creates or updates the chart panel for the RESPONSE CURVE graph according to the selected axis and line options.
	 * @return PCA_ChartPanel ResponseCurveGraphChartPanel
	 */
	private PCA_ChartPanel createResponseCurveChartPanel(){
		// The radio state is copied here into the static labels and flags; the data and chart
		// methods read only those copies, so this block must run before them.
		if(itsPeakListNameRBT.isSelected()){
			X_AXIS_LABEL_RESPONSE_CURVE = "Peaklist Name";
			itsShowAllRadioButton.setEnabled(false);
			itsAverageRadioButton.setEnabled(false);
			itsMaximumRadioButton.setEnabled(false);
		}else if(itsDescriptionRBT.isSelected()){
			X_AXIS_LABEL_RESPONSE_CURVE = "Description";
			itsShowAllRadioButton.setEnabled(false);
			itsAverageRadioButton.setEnabled(false);
			itsMaximumRadioButton.setEnabled(false);
		}else if(itsSampleNameRBT.isSelected()){
			X_AXIS_LABEL_RESPONSE_CURVE = "Sample Name";
			itsShowAllRadioButton.setEnabled(true);
			itsAverageRadioButton.setEnabled(true);
			itsMaximumRadioButton.setEnabled(true);
		}
		
		// The Y label text, "Intensity" or "Area", decides whether createResponseCurveSeriesData
		// reads getIntensity or getArea.
		if(itsIntensityRBT.isSelected()){
			Y_AXIS_LABEL_RESPONSE_CURVE = "Intensity";
		}else if(itsAreaRBT.isSelected()){
			Y_AXIS_LABEL_RESPONSE_CURVE = "Area";
		}
		
		// Exactly one line-style flag pair results; Curved wins in the chart builders even if
		// no-lines is also set, because they test the curved flag first.
		if(itsStraightLineRBT.isSelected()){
			itsIsToShowCurvedLineGraph = false;
			itsIsNotToShowLines = false;
		}else if(itsCurvedLineRBT.isSelected()){
			itsIsToShowCurvedLineGraph = true;
			itsIsNotToShowLines = false;
		}else if(itsNoLineRBT.isSelected()){
			itsIsNotToShowLines = true;
			itsIsToShowCurvedLineGraph = false;
		}
		
		//Disable the show/hide Legends check box when Sample Name and No Line options are selected
		if(itsSampleNameRBT.isSelected() && itsNoLineRBT.isSelected()){
			itsShowResponseCurveLegendsChkBox.setSelected(false);
			itsShowResponseCurveLegendsChkBox.setEnabled(false);
		}else{
			itsShowResponseCurveLegendsChkBox.setEnabled(true);
		}
		
		JFreeChart aJFreechart = null;
		// Sample Name uses a plain XY dataset with fractional x positions for replicates; the
		// other axes use a category dataset wrapped in PCAXYCategoryDataset.
		if(itsSampleNameRBT.isSelected()){
			aJFreechart = createResponseCurveChartForSampleName(createResponseCurveChartData());
		}else{
			PCAXYCategoryDataset aPCAXYCategoryDataset = new PCAXYCategoryDataset(
					createResponseCurveChartData(X_AXIS_LABEL_RESPONSE_CURVE,Y_AXIS_LABEL_RESPONSE_CURVE));
			
			aJFreechart = createResponseCurveChart(aPCAXYCategoryDataset);
		}
		
		// Reusing the panel keeps it in the split pane; on the first build it is created with the
		// tag that PCA annotations use for this chart.
		if(itsResponseCurveChartPanel == null){
			itsResponseCurveChartPanel = new PCA_ChartPanel(aJFreechart,this,"RESPONSE_CURVE_FOR_LOADING_CHARTPANEL");
		}else{
			itsResponseCurveChartPanel.setChart(aJFreechart);
		}
			itsResponseCurveChartPanel.setRangeZoomable(true); 
			// Domain zoom is off because x values are category or sample positions on a
			// SymbolAxis; range zoom and the wheel stay on.
			itsResponseCurveChartPanel.setDomainZoomable(false); 
			itsResponseCurveChartPanel.setMouseWheelEnabled(true);
			
			if(!itsShowResponseCurveLegendsChkBox.isSelected()){
				itsResponseCurveChartPanel.getChart().getLegend().setVisible(false);
			}
		return itsResponseCurveChartPanel;
	}
	
	/**
	 * Reads the static labels rather than its arguments. A fresh dataset is assigned first,
	 * because createResponseCurveSeriesData writes into the field and would otherwise add to the
	 * previous chart's rows.
	 */
	private CategoryDataset createResponseCurveChartData(String theXAxis,String theYAxis){
		itsResponseCurveDataSet = new DefaultCategoryDataset();
		Iterator aIterator = itsMByZIndexForResponseCurveSet.iterator();
		while (aIterator.hasNext()) {
			int aMByZIndex = new Integer(aIterator.next().toString()).intValue();
			// Each M/Z index in the set must be a valid position in itsAvgMByZArray; the value
			// found there becomes part of the series name.
			double aMByZ = itsAvgMByZArray[aMByZIndex];
			
			//Create Multiple Series for Multiple Profile Data
			
			createResponseCurveSeriesData(aMByZ, aMByZIndex);
		}
		return itsResponseCurveDataSet;
	}
	
	/**
	 * Same loop for the Sample Name axis; the XY collection is replaced first and receives one
	 * series per M/Z index.
	 */
	private XYSeriesCollection createResponseCurveChartData(){
		this.itsResponseCurveXYDataset = new XYSeriesCollection();
		Iterator aIterator = itsMByZIndexForResponseCurveSet.iterator();
		while (aIterator.hasNext()) {
			int aMByZIndex = new Integer(aIterator.next().toString()).intValue();
			double aMByZ = itsAvgMByZArray[aMByZIndex];
			
			//Create Multiple Series for Multiple Profile Data
			
			createResponseCurveSeriesData(aMByZ, aMByZIndex);
		}
		return itsResponseCurveXYDataset;
	}
	
	/**
	 * Builds a line chart over the category-backed dataset and swaps in a SymbolAxis, so tick i
	 * shows category label i. Building that axis also refreshes itsPeaklistIDMapForResponseCurve,
	 * which getPCAResponseCurveData reads.
	 */
	private JFreeChart createResponseCurveChart(PCAXYCategoryDataset thePCAXYCategoryDataset){
		JFreeChart aChart = ChartFactory.createXYLineChart(
				MenuBundle.getValue("RESPONSE_CURVE_LOADING_TITLE"),
				X_AXIS_LABEL_RESPONSE_CURVE, Y_AXIS_LABEL_RESPONSE_CURVE, 
				thePCAXYCategoryDataset, 
				PlotOrientation.VERTICAL, 
				true, 
				true, 
				false);
		
		aChart.setBackgroundPaint(Color.white);
		
		XYPlot aXYPlot = (XYPlot) aChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
	
		// createCategoryScaleForResponseCurve must run before the renderers are chosen, because it
		// resets itsCategoryScaleItemArray, which the tooltip below reads.
		SymbolAxis sAxis = new SymbolAxis(X_AXIS_LABEL_RESPONSE_CURVE,createCategoryScaleForResponseCurve());
		sAxis.setLabelFont(aXYPlot.getRangeAxis().getLabelFont());
		aXYPlot.setDomainAxis(sAxis);
		aChart.getTitle().setFont(aXYPlot.getRangeAxis().getLabelFont());
	      
		//If curved line is selected.
		if(this.itsIsToShowCurvedLineGraph){
			// For the curved option, a smoothing renderer replaces the factory renderer, with
			// black outlines on every series.
			XYSmoothLineAndShapeRenderer aXYSmoothLineAndShapeRenderer = new XYSmoothLineAndShapeRenderer();
			aXYSmoothLineAndShapeRenderer.setUseOutlinePaint(true);
			aXYPlot.setRenderer(aXYSmoothLineAndShapeRenderer);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for (int i = 0; i < aSeriesCount; i++) {
				aXYSmoothLineAndShapeRenderer.setSeriesOutlineStroke(i,new BasicStroke(0.5f));
				aXYSmoothLineAndShapeRenderer.setSeriesOutlinePaint(i,Color.black);
			}
		}else if(this.itsIsNotToShowLines){
			//Code for no line with shapes shown
			PCAXYShapeRenderer aXYShapeRenderer = new PCAXYShapeRenderer(itsItemAndPCAResponseCurveDataMap);
			// Without lines, each series takes a distinct shape from getSelectedLegendShape for
			// index 0 to 11; for later series that method returns null and the renderer's own
			// shape is kept.
			aXYShapeRenderer.setSeriesItemMap(itsSeriesItemMap);
			aXYShapeRenderer.setUseOutlinePaint(true);
			aXYShapeRenderer.setDrawOutlines(true);
		    
		    //Add the shapes
			aXYPlot.setRenderer(aXYShapeRenderer);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for (int i = 0; i < aSeriesCount; i++) {
				Shape aShape = getSelectedLegendShape(i);
				if(aShape != null){
					aXYShapeRenderer.setSeriesShape(i, aShape);
				}
				aXYShapeRenderer.setSeriesOutlineStroke(i,new BasicStroke(0.5f));
				aXYShapeRenderer.setSeriesOutlinePaint(i,Color.black);
			}
		}else{
			//Show shapes on the data point
			XYLineAndShapeRenderer aXYLineAndShapeRenderer = (XYLineAndShapeRenderer) aXYPlot.getRenderer();
			// ChartFactory.createXYLineChart installs an XYLineAndShapeRenderer with lines only,
			// so the cast holds and shapes are switched on here for the straight option.
			aXYLineAndShapeRenderer.setShapesVisible(true);
			
			aXYLineAndShapeRenderer.setUseOutlinePaint(true);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for (int i = 0; i < aSeriesCount; i++) {
				aXYLineAndShapeRenderer.setSeriesOutlineStroke(i,new BasicStroke(0.5f));
				aXYLineAndShapeRenderer.setSeriesOutlinePaint(i,Color.black);
			}
		}
		
		// The x value of a category point is its category index; the cast truncates it and picks
		// the label, for example x = 2 gives the third category. An index at or past the label
		// count gives a tooltip without a category.
		XYItemRenderer aXYItemRenderer = aXYPlot.getRenderer(0);
		aXYItemRenderer.setBaseToolTipGenerator( 
 				new StandardXYToolTipGenerator() { 
 					public String generateToolTip(XYDataset dataset, int series, int item) { 
						double y = dataset.getYValue(series, item);
						double x = dataset.getXValue(series, item);
						String aSeriesName = dataset.getSeriesKey(series).toString();
						int aCategoryIndex = (int)x;
						
						String aCategory = "";
						if(itsCategoryScaleItemArray != null 
								&& aCategoryIndex < itsCategoryScaleItemArray.length){
							aCategory = itsCategoryScaleItemArray[aCategoryIndex];
							if(aCategory != null && aCategory.length() > 0){
								return aSeriesName+", Response: "+y +", "+aCategory;
							}else{
								return aSeriesName+", Response: "+y;
							}
						}else{
							return aSeriesName+", Response: "+y;
						}
					} 
			} 
		); 
		
		return aChart;
	}
	
	/**
	 * Dispatches on the event source. Loading plot events may rebuild the chart, save the
	 * parameter or only repaint; response curve events rebuild, restore, export or toggle the
	 * legend.
	 */
	public void actionPerformed(ActionEvent theAE) {
		// Toggling the ellipse changes which PC columns are used and which points lie outside it.
		// So the stored peaklist set is cleared, the parameter is saved, the results table and
		// tree are refreshed, the PC values are reloaded, and the plot is rebuilt with export on,
		// which re-adds the new outside points.
		if(theAE.getSource().equals(itsShowCorrelationLoadingEllipseChkBox)){
			if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
				itsDifferentialAnalysisPCAParameter.setCorrelationLoadingEllipseVisible(true);
			}else{
				itsDifferentialAnalysisPCAParameter.setCorrelationLoadingEllipseVisible(false);
			}
			//Now clear the stored MByZ of the PCA peaklist before updating the loading plot.
			Set aPCAPeakListMByZIndexSet = itsDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
			if(aPCAPeakListMByZIndexSet != null){
				aPCAPeakListMByZIndexSet.clear();
			}
			//Get PCAProfileNo from PCAProfile Node
			int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
			
			//Update the DiffAnalysisManager
			itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aPCAProfileNo, itsDifferentialAnalysisPCAParameter);
			
			//Now update the PCAPeaklist of the Main Data tree
			TopFrame.ACTIVE_FRAME.updatePCAPeakListSearchResultsTable();
			//Update the child node details of this profile in differential analysis tree
			TopFrame.ACTIVE_FRAME.updateChildNodeDetailsForPCAProfile();
			
			//Update the PC values of the loading plot data for the selected ellipse option
			updateLoadingPlotDataMap();
			
			// Must follow updateLoadingPlotDataMap so the rebuilt dataset uses the PC values of
			// the newly selected ellipse option.
			updateLoadingPlot(true);
			repaint();
		}else if(theAE.getSource().equals(itsShowMByZLabelsChkBox)){

			// Each recorded point index gets an empty temporary label and an empty annotation
			// tagged for the loading plot. The plot is then rebuilt without export, so the label
			// generator follows the new box state.
			if(itsShowMByZLabelsChkBox.isSelected() && !itsLoadingPlotPointsIndexHavingMByZLabelSet.isEmpty()){
				Iterator aIterator = itsLoadingPlotPointsIndexHavingMByZLabelSet.iterator();
				while (aIterator.hasNext()) {
					String aMByZIndex = aIterator.next().toString();
					addTempAnnotationData(aMByZIndex,"");
					AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, 
							"", "LOADING_PLOT_CHARTPANEL");
				}
			}
			updateLoadingPlot(false);
			repaint();
		}else if (theAE.getSource().equals(itsShowCustomLabelsChkBox)){
			// Changes only the captions of annotations tagged for the loading plot, leaving
			// response curve annotations alone. Ticking restores the labels kept by
			// addTempAnnotationData (an empty caption when none is kept), and unticking blanks
			// them while the temporary map keeps them.
			Map aPCAAnnotationMap = AnnotationUtility.getAnnotation_Handler().getPCAAnnotationMap();
			if(itsShowCustomLabelsChkBox.isSelected()){
				if(aPCAAnnotationMap != null){
					Iterator aIterator = aPCAAnnotationMap.keySet().iterator(); 
					while (aIterator.hasNext()) {
						String aKey = aIterator.next().toString();
						PCAAnnotationData aPCAAnnotationData = (PCAAnnotationData)aPCAAnnotationMap.get(aKey);
						if(aPCAAnnotationData.getAnnotationDataPlotType().equals("LOADING_PLOT_CHARTPANEL")){
							String aAddedLabel = "";
							if(itsTempPCAAnnotationDataMap.containsKey(aKey)){
								aAddedLabel = itsTempPCAAnnotationDataMap.get(aKey).toString();
							}
							aPCAAnnotationData.setCaption(aAddedLabel);
						}
					}
				}
			}else{
				if(aPCAAnnotationMap != null){
					Iterator aIterator = aPCAAnnotationMap.keySet().iterator(); 
					while (aIterator.hasNext()) {
						PCAAnnotationData aPCAAnnotationData = (PCAAnnotationData)aPCAAnnotationMap.get(aIterator.next());
						if(aPCAAnnotationData.getAnnotationDataPlotType().equals("LOADING_PLOT_CHARTPANEL")){
							aPCAAnnotationData.setCaption("");	
						}
					}
				}
			}
			// The chart is not rebuilt here; refreshing the panel's buffer and repainting redraws
			// the annotations with their new captions.
			this.itsLoadingPlotChartPanel.setRefreshBuffer(true);
			this.itsLoadingPlotChartPanel.repaint();
		}else if(theAE.getSource().equals(itsShowLoadingPlotLegendsChkBox)){
			// Acts directly on the current chart's legend; each rebuild reapplies the box state.
			if(itsShowLoadingPlotLegendsChkBox.isSelected()){
				itsLoadingPlotChartPanel.getChart().getLegend().setVisible(true);
			}else{
				itsLoadingPlotChartPanel.getChart().getLegend().setVisible(false);
			}
		}else if (theAE.getSource().equals(itsHorizontalAlignedLabelRBT)){
			// The alignment lives in a static field of SMChartParameters rather than in this
			// panel, and the panel buffer is refreshed so the labels are redrawn with it.
			if(itsHorizontalAlignedLabelRBT.isSelected()){
				SMChartParameters.PCA_LOADING_PLOT_LABEL_ALIGNMENT_TYPE = "HORIZONTAL";
			}
			this.itsLoadingPlotChartPanel.setRefreshBuffer(true);
			this.itsLoadingPlotChartPanel.repaint();
		}else if (theAE.getSource().equals(itsVerticalAlignedLabelRBT)){
			if(itsVerticalAlignedLabelRBT.isSelected()){
				SMChartParameters.PCA_LOADING_PLOT_LABEL_ALIGNMENT_TYPE = "VERTICAL";
			}
			this.itsLoadingPlotChartPanel.setRefreshBuffer(true);
			this.itsLoadingPlotChartPanel.repaint();
		}else if(theAE.getSource().equals(itsRestoreLoadingPlotButton)){
			restoreLoadingPlot();
		}else if(theAE.getSource().equals(itsExportLoadingPlotButton)){
			// Export failures are printed only; the panel stays usable.
			try {
				itsLoadingPlotChartPanel.doSaveAs(itsTopFrame);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}else
			//Actions for the response curve graph 
			if(theAE.getSource().equals(itsUpdateResponseCurveBTN)){
			// Applies every pending response curve option at once, because those radio buttons
			// have no listeners of their own.
			updateResponseCurve();
			repaint();
		}else if(theAE.getSource().equals(itsRestoreResponseCurveButton)){
			// Unlike the loading plot, the response curve has no fixed range, so restoring auto
			// bounds fits it to its data.
			itsResponseCurveChartPanel.restoreAutoBounds();
		}else if(theAE.getSource().equals(itsExportResponseCurveButton)){
			try {
				itsResponseCurveChartPanel.doSaveAs(itsTopFrame);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}else if(theAE.getSource().equals(itsShowResponseCurveLegendsChkBox)){
			if(itsShowResponseCurveLegendsChkBox.isSelected()){
				itsResponseCurveChartPanel.getChart().getLegend().setVisible(true);
			}else{
				itsResponseCurveChartPanel.getChart().getLegend().setVisible(false);
			}
		}
	}
	
	/**
	 * Builds the components and the layout of this panel while the progress bar dialog is shown.
	 */
	private class LoadingPlotAndResponseCurveThread implements Runnable{
		
		/**
		 * The dialog whose message and button are updated when the work is done.
		 */
		private SMProgressBarDlg aSMProgressBarDlg;
		
		public LoadingPlotAndResponseCurveThread (SMProgressBarDlg theSMProgressBarDlg ){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run(){
			execute();
		}
		
		private void execute(){
			// Components must exist before setLayout places them.
			initializeComponents();
			setLayout();
			//When complete, make sure progress bar is full
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			
			// The dialog closes itself only when its check box is ticked; otherwise it stays open
			// showing "Completed" with a Close button.
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
			}
			// The panel is made visible only after the layout is complete.
			setVisible(true);
		}
	}
	
	/**
	 * Rebuilds the loading chart panel for updateLoadingPlot and then marks the dialog complete.
	 */
	private class UpdateLoadingPlotThread implements Runnable{
		
		private SMProgressBarDlg aSMProgressBarDlg;
		/**
		 * Carries the caller's choice of whether to push outside-ellipse points to the PCA
		 * peaklist during the rebuild.
		 */
		private boolean itsIsToExportOutsideEllipseMByZToPCAPeaklistTable;
		public UpdateLoadingPlotThread (SMProgressBarDlg theSMProgressBarDlg,boolean isToExportOutsideEllipseMByZToPCAPeaklistTable ){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
			itsIsToExportOutsideEllipseMByZToPCAPeaklistTable = isToExportOutsideEllipseMByZToPCAPeaklistTable;
		}
		
		public void run(){
			execute();
		}
		
		private void execute(){
			// createLoadingPlotChartPanel returns the field itself, so this assignment keeps the
			// same panel object.
			itsLoadingPlotChartPanel = createLoadingPlotChartPanel(itsIsToExportOutsideEllipseMByZToPCAPeaklistTable);
			//When complete, make sure progress bar is full
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
			}
		}
	}
	
	/**
	 * Runs the tree refresh for UpdateChildNodeDetailsForPCAPeaklist while its progress dialog is
	 * shown.
	 */
	private class UpdateChildNodeDetailsForPCAPeaklistThread implements Runnable{
		
		private SMProgressBarDlg aSMProgressBarDlg;
		
		public UpdateChildNodeDetailsForPCAPeaklistThread (SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run(){
			execute();
		}
		
		/**
		 * The refresh goes through the static active frame, not itsTopFrame.
		 */
		private void execute(){
			//Update the child node details of this profile in differential analysis tree
			TopFrame.ACTIVE_FRAME.updateChildNodeDetailsForPCAProfile();
			//When complete, make sure progress bar is full
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
			}
		}
	}
	
	/**
	 * Rebuilds the response curve from the current options while a progress dialog is shown; it is
	 * used by the Update button and by adding and removing series.
	 */
	private void updateResponseCurve(){
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MSGBundle.getValue("UPDATE_PLOT_PROGRESSBAR_TLT")
				,MenuBundle.getValue("UPDATING_PLOT"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		PCALoadingPlotAndResponseCurvePanel.UpdateResponseCurveLoadingThread aResults = 
			new PCALoadingPlotAndResponseCurvePanel.UpdateResponseCurveLoadingThread(itsSMProgressBarDlg);
		
		Thread aSearched = new Thread (aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("UPDATING_PLOT"));
		
		// invokeLater queues the Thread as a plain Runnable, so
		// UpdateResponseCurveLoadingThread.run executes on the event dispatch thread after pending
		// events; the Thread object itself is not started.
		SwingUtilities.invokeLater(aSearched);
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		
		if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION){
			aSearched.stop();
		}
	}
	
	/**
	 * Public entry for rebuilding the loading plot; the flag is passed through to
	 * createLoadingPlotChartPanel.
	 */
	public void updateLoadingPlot(boolean isToExportOutsideEllipseMByZToPCAPeaklistTable){
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MSGBundle.getValue("UPDATE_PLOT_PROGRESSBAR_TLT")
				,MenuBundle.getValue("UPDATING_PLOT"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		UpdateLoadingPlotThread aResults = 
			new UpdateLoadingPlotThread(itsSMProgressBarDlg,isToExportOutsideEllipseMByZToPCAPeaklistTable);
		
		Thread aSearched = new Thread (aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("UPDATING_PLOT"));
		
		// As in updateResponseCurve, the rebuild runs on the event dispatch thread through
		// invokeLater rather than on the Thread object.
		SwingUtilities.invokeLater(aSearched);
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		
		if(itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION){
			aSearched.stop();
		}
	}
	
	/**
	 * Rebuilds the response curve panel for updateResponseCurve and then marks the dialog
	 * complete.
	 */
	private class UpdateResponseCurveLoadingThread implements Runnable{
		
		private SMProgressBarDlg aSMProgressBarDlg;
		
		public UpdateResponseCurveLoadingThread (SMProgressBarDlg theSMProgressBarDlg ){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}
		
		public void run(){
			execute();
		}
		
		private void execute(){
			// The same panel object is returned, so the assignment keeps the reference unchanged.
			itsResponseCurveChartPanel = createResponseCurveChartPanel();
			//When complete, make sure progress bar is full
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			
			if(aSMProgressBarDlg.getIsCheckBoxSelected()){
				aSMProgressBarDlg.dispose();
			}
		}
	}
	
	/**
	 * Turns a clicked chart entity into its loading data. Only XYItemEntity values are resolved,
	 * through the "series_item" key, for example series 3, item 0 gives "3_0". A miss leaves row
	 * index -1, and null is returned unless the map holds that key.
	 */
	public PCALoadingPlotData getPCALoadingPlotData(ChartEntity theChartEntity){
		int  aMZRowIndex = -1;
	    if (theChartEntity instanceof XYItemEntity) {
		       XYItemEntity aXYItemEntity = (XYItemEntity) theChartEntity;
		       int aItem = aXYItemEntity.getItem();
		       int aSeries = aXYItemEntity.getSeriesIndex();
		       // The key format must match createSeriesMap exactly.
		       String aKey = aSeries + "_" + aItem; 
		       if(itsSeriesItemMap.containsKey(aKey)){
		    	   aMZRowIndex = new Integer(itsSeriesItemMap.get(aKey).toString()).intValue();
		       }
	    }   
	    
		PCALoadingPlotData aPCALoadingPlotData = null;
		// The int is boxed to Integer for the lookup, so Integer keys are required for a match.
		if(itsLoadingDataMap.containsKey(aMZRowIndex)){
			aPCALoadingPlotData = (PCALoadingPlotData)itsLoadingDataMap.get(aMZRowIndex);
		}
		return aPCALoadingPlotData;
	}
	
	/**
	 * Same key lookup without fetching the data; returns -1 for a non-item entity or an unknown
	 * key.
	 */
	public int getMZRowIndexSelected(ChartEntity theChartEntity){
		int  aMZRowIndex = -1;
	    if (theChartEntity instanceof XYItemEntity) {
		       XYItemEntity aXYItemEntity = (XYItemEntity) theChartEntity;
		       int aItem = aXYItemEntity.getItem();
		       int aSeries = aXYItemEntity.getSeriesIndex();
		       String aKey = aSeries + "_" + aItem; 
		       if(itsSeriesItemMap.containsKey(aKey)){
		    	   aMZRowIndex = new Integer(itsSeriesItemMap.get(aKey).toString()).intValue();
		       }
	    }   
	    return aMZRowIndex;
	}
	
	/**
	 * Adds an M/Z index to the response curve and rebuilds it only when the set actually grew; any
	 * pending radio choices are applied by that rebuild too.
	 */
	public void addSeriesInResponseCurve(int theMByZIndex){
		boolean isAdded = itsMByZIndexForResponseCurveSet.add(theMByZIndex);
			if(isAdded){
				updateResponseCurve();
			}
	}
	
	/**
	 * @param theSeriesName here series name will be like "6443.99(#2)", here M/Z will be like 6443.99 and the number after #
	 * is mZIndex + 1. Same value is present in DataSet.
	 * @param theSeriesIndex
	 */
	public void removeSeriesFromResponseCurve(String theSeriesName,int theSeriesIndex){
		// A null name or a series index of -1 does nothing. Any exception during parsing or
		// cleanup is printed and the curve is still rebuilt.
		if(theSeriesName != null && theSeriesIndex != -1){
			try {
				// Takes the text between the first '#' and the first ')', for example
				// "6443.99(#2)(All values)" gives "2". A name without those marks makes this line
				// or the parse throw, and the catch then only rebuilds.
				String aMByZIndexStr = theSeriesName.substring(theSeriesName.indexOf("#")+1 ,theSeriesName.indexOf(")"));
				int aMByZIndex = new Integer(aMByZIndexStr).intValue();
				// Series names carry the index plus one, so "#2" means M/Z index 1.
				aMByZIndex = aMByZIndex - 1; //Since the index is mzIndex+1;
				// Annotations are cleaned up only if the index was really plotted.
				boolean isRemoved = itsMByZIndexForResponseCurveSet.remove(aMByZIndex);
				
				if(isRemoved){
					/**
					 * Now first delete all the PCAAnnotation added for each respective points of M/Z series present in response curve graph.
					 */
					Map aPCAAnnotationMap = AnnotationUtility.getAnnotation_Handler().getPCAAnnotationMap();
					// Annotations are cleaned up only when the map is non-empty.
					if(aPCAAnnotationMap != null && !aPCAAnnotationMap.isEmpty()){
						PCAXYCategoryDataset aPCAXYCategoryDataset = null;
						XYSeriesCollection aXYSeriesCollection = null;
						// X_AXIS_LABEL_RESPONSE_CURVE is set only at a rebuild, so it names the
						// axis of the chart currently shown, even if other radio buttons are
						// pending; the dataset cast relies on that.
						if(!X_AXIS_LABEL_RESPONSE_CURVE.equals("Sample Name")){
							aPCAXYCategoryDataset = (PCAXYCategoryDataset) itsResponseCurveChartPanel.getChart().getXYPlot().
							getDataset();
						}else{
							aXYSeriesCollection = (XYSeriesCollection) itsResponseCurveChartPanel.getChart().getXYPlot().
							getDataset();
						}
						if(!X_AXIS_LABEL_RESPONSE_CURVE.equals("Sample Name")){
							// Category-axis annotation keys are seriesName + "_" + itemIndex; one
							// key per item of the removed series is dropped.
							int aItemCount = aPCAXYCategoryDataset.getItemCount(theSeriesIndex);
							for (int i = 0; i < aItemCount; i++) {
								String aKey = theSeriesName+"_"+i;
								if(aPCAAnnotationMap.containsKey(aKey)){
									aPCAAnnotationMap.remove(aKey);
								}
							}
						}else{
							// On the Sample Name axis, series names carry a mode suffix, so series
							// are matched by the "(#n)" tag instead of the given name, and their
							// per-item keys are removed.
							int aSeriesCount = aXYSeriesCollection.getSeriesCount();
							for (int i = 0; i < aSeriesCount; i++) {
								//series name will be like 23433.323(#1)(All values)
								String aSeriesName = aXYSeriesCollection.getSeriesKey(i).toString();
								
								int aItemCount = aXYSeriesCollection.getItemCount(i);
								// The surrounding parentheses keep "(#2)" from matching "(#12)".
								if(aSeriesName.indexOf("(#"+(aMByZIndex+1)+")") != -1){
									for (int j = 0; j < aItemCount; j++) {
										String aKey = aSeriesName+"_"+j;
										if(aPCAAnnotationMap.containsKey(aKey)){
											aPCAAnnotationMap.remove(aKey);
										}
									}
								}
							}
						}
						
						/**
						 * Now delete all captions which is added for respective points of M/Z series. It is carried out by traversing
						 * through annotation map and checking whether the key contains "(#"+(aMByZIndex+1)+")" string. If match, then key is
						 * removed from the map.
						 */
						if(aPCAAnnotationMap != null && !aPCAAnnotationMap.isEmpty()){
							// Keys are collected first and removed afterwards, because removing
							// from the map while iterating its key set would throw
							// ConcurrentModificationException. Only keys tagged for the response
							// curve panel are removed.
							List aKeyListToRemove = new ArrayList();
							Iterator aIterator = aPCAAnnotationMap.keySet().iterator();
							while (aIterator.hasNext()) {
								String aKey = aIterator.next().toString();
								if(aKey.indexOf("(#"+(aMByZIndex+1)+")") != -1){
									PCAAnnotationData aPCAAnnotationData = (PCAAnnotationData) aPCAAnnotationMap.get(aKey);
									if(aPCAAnnotationData.getAnnotationDataPlotType().equals("RESPONSE_CURVE_FOR_LOADING_CHARTPANEL")){
										aKeyListToRemove.add(aKey);
									}
								}
							}
							for (int i = 0; i < aKeyListToRemove.size(); i++) {
								if(aPCAAnnotationMap.containsKey(aKeyListToRemove.get(i).toString())){
									aPCAAnnotationMap.remove(aKeyListToRemove.get(i).toString());
								}
							}
						}
					}
					// The rebuild runs after the set shrank and the annotations are gone, so the
					// new chart has no stale captions.
					updateResponseCurve();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Even after a failure the curve is rebuilt from whatever the set now holds.
				updateResponseCurve();
			}
		}
	}
	
	/**
	 * Resolves a response curve item to its data: item index, then peaklist ID, then
	 * PCAResponseCurveData. The map used depends on the axis of the last build. Returns null when
	 * any lookup misses, and an exception is printed and also gives null.
	 */
	public PCAResponseCurveData getPCAResponseCurveData(int theItemIndex,String aSeriesName,String aTooltip){
		PCAResponseCurveData aPCAResponseCurveData = null;
		try{
			// For category axes, the item index is the category position filled by
			// createCategoryScaleForResponseCurve.
			if(!X_AXIS_LABEL_RESPONSE_CURVE.equals("Sample Name")){
				if (theItemIndex != -1 && itsPeaklistIDMapForResponseCurve != null && itsPeaklistIDMapForResponseCurve.containsKey(theItemIndex)) {
					int aPeaklistID = new Integer(itsPeaklistIDMapForResponseCurve.get(theItemIndex).toString()).intValue();
					if(itsResponseCurveDataMap != null && itsResponseCurveDataMap.containsKey(aPeaklistID)){
						aPCAResponseCurveData = (PCAResponseCurveData)itsResponseCurveDataMap.get(aPeaklistID);
					}
				}
			}else{
				// On the Sample Name axis, the keys are replicate counters in Show All mode and
				// sample indices otherwise. In the latter case the entry holds the sample's last
				// replicate, for example replicates A and B of sample 0 leave B's ID at key 0.
				if(itsPeaklistIDMapForSampleXAxisResponseCurve != null && itsPeaklistIDMapForSampleXAxisResponseCurve.containsKey(theItemIndex)){
					int aPeaklistID = new Integer(itsPeaklistIDMapForSampleXAxisResponseCurve.get(theItemIndex).toString()).intValue();
					if(itsResponseCurveDataMap != null && itsResponseCurveDataMap.containsKey(aPeaklistID)){
						aPCAResponseCurveData = (PCAResponseCurveData)itsResponseCurveDataMap.get(aPeaklistID);
					}
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return aPCAResponseCurveData;
	}
	
	/**
	 * Groups response data into lists keyed by SampleInfo, whose equals compares the sample name
	 * and whose hashCode is the truncated amount. Two peaklists share a list when their names
	 * match and their amounts truncate to the same integer: "S1" at 2.3 and 2.9 join one group,
	 * while "S1" at 2.0 and 3.0 form two groups.
	 */
	private void createSampleMap(){
		itsSampleMap = new LinkedHashMap();
		Iterator aIterator = itsResponseCurveDataMap.keySet().iterator();
		while (aIterator.hasNext()) {
			int aKey = new Integer(aIterator.next().toString()).intValue();
			PCAResponseCurveData aPCAResponseCurveData =(PCAResponseCurveData) itsResponseCurveDataMap.get(aKey);
			String aAssignedSampleName = aPCAResponseCurveData.getSampleName();
			double aAmountOfSample = aPCAResponseCurveData.getAmountOfSample();
			String aDescription = aPCAResponseCurveData.getDescription();
			String aPeaklistName = aPCAResponseCurveData.getPeaklistName(); 
			SampleInfo aSampleInfo = new SampleInfo(aAssignedSampleName,aAmountOfSample,aDescription,aPeaklistName);
			// The stored key keeps the first peaklist's description and peaklist name; later
			// members only append to the list.
			if(itsSampleMap.containsKey(aSampleInfo)){
				List aChildPeaklist = (List)itsSampleMap.get(aSampleInfo);
				aChildPeaklist.add(aPCAResponseCurveData);
			}else{
				// Every list starts with one element, so later averages never divide by zero.
				List aChildPeaklist = new LinkedList();
				aChildPeaklist.add(aPCAResponseCurveData);
				itsSampleMap.put(aSampleInfo, aChildPeaklist);
			}
		}
		
	}
	
	/**
	 * @param theMByZ M/Z value used in the series name
	 * @param theMByZIndex Index of the M/Z
	 */	
	private void createResponseCurveSeriesData(double theMByZ,int theMByZIndex){
		// Cleared per M/Z call and refilled only on the Sample Name path, so after the loop it
		// holds the entries of the last M/Z built.
		this.itsPeaklistIDMapForSampleXAxisResponseCurve.clear();
		if(!X_AXIS_LABEL_RESPONSE_CURVE.equals("Sample Name")){
			// Peaklist IDs arrive grouped by sample in ascending amount, with replicates ordered
			// by description, and each ID adds one category value.
			List aPeakListIDList = getArrangedPeaklistIDList();
			for (int aPeakListIDListInedx = 0 ; aPeakListIDListInedx<aPeakListIDList.size(); aPeakListIDListInedx++){
				int aPeaklistID = ((Integer)aPeakListIDList.get(aPeakListIDListInedx)).intValue();
					// Scans every key for the one equal to the current ID, so each category is
					// added in the arranged order and not in map order.
					Iterator aIterator = itsResponseCurveDataMap.keySet().iterator();
					while (aIterator.hasNext()) {
						int aKey = new Integer(aIterator.next().toString()).intValue();
						if(aKey == aPeaklistID){
							PCAResponseCurveData aPCAResponseCurveData =(PCAResponseCurveData) itsResponseCurveDataMap.get(aKey);
							double[] aIntensityArray = aPCAResponseCurveData.getIntensity();
							double[] aAreaArray = aPCAResponseCurveData.getArea();
							String aCategoryName = "";
							if(X_AXIS_LABEL_RESPONSE_CURVE.equals("Peaklist Name")){
								aCategoryName = aPCAResponseCurveData.getPeaklistName();
							}else if(X_AXIS_LABEL_RESPONSE_CURVE.equals("Description")){
								// Description categories are "sampleName_description", the same
								// text the category axis builds.
								aCategoryName = aPCAResponseCurveData.getSampleName()+"_"+aPCAResponseCurveData.getDescription();
							}
							double aYCoordinate = 0.0;
							if(Y_AXIS_LABEL_RESPONSE_CURVE.equals("Intensity")){
								// An index of -1 yields a response of 0.0 instead of reading the
								// array.
								if(theMByZIndex != -1){
									aYCoordinate = aIntensityArray[theMByZIndex];
								}else{
									aYCoordinate = 0.0;
								}
							}else if(Y_AXIS_LABEL_RESPONSE_CURVE.equals("Area")){
								if(theMByZIndex != -1){
									aYCoordinate = aAreaArray[theMByZIndex];
								}else{
									aYCoordinate = 0.0;
								}
							}
							
							if(X_AXIS_LABEL_RESPONSE_CURVE.equals("Peaklist Name") 
									|| X_AXIS_LABEL_RESPONSE_CURVE.equals("Description")){
								// The row key is "mz(#index+1)", for example 6443.99 at index 1
								// gives "6443.99(#2)", which removeSeriesFromResponseCurve parses
								// back. A second peaklist with the same category text overwrites
								// the first value in the DefaultCategoryDataset.
								itsResponseCurveDataSet.addValue(aYCoordinate, theMByZ+"(#"+(theMByZIndex+1)+")", aCategoryName);
							}
						}
					}
			}
		}else{
			// Samples are taken in ascending amount and then by name, description and peaklist
			// name, matching the order of the Sample Name axis labels.
			List aKeyList = sortSampleInfoObjectKeyList();
			String aSeriesName = null;
			// The suffix records the replicate mode; the tooltip strips it with lastIndexOf("("),
			// and removal searches only for the "(#n)" part.
			if(itsShowAllRadioButton.isSelected()){
				aSeriesName = theMByZ+"(#"+(theMByZIndex+1)+")"+"(All values)";
			}else if(itsAverageRadioButton.isSelected()){
				aSeriesName = theMByZ+"(#"+(theMByZIndex+1)+")"+"(Average value)";
			}else if(itsMaximumRadioButton.isSelected()){
				aSeriesName = theMByZ+"(#"+(theMByZIndex+1)+")"+"(Maximum value)";	
			}
	        // autoSort is off, so points keep the order in which replicates are added.
	        XYSeries xyseries = new XYSeries(aSeriesName,false);
	        
	        // Counts replicates across all samples, for example samples with 2 and 3 replicates
	        // give Show All items 0–1 and 2–4.
	        int aItemCountForShowAllPoints = 0;
	        
			for (int j=0;j<aKeyList.size();j++){
				SampleInfo aSampleInfo = (SampleInfo)aKeyList.get(j);
				List aChildPeakListDataObject = (List)itsSampleMap.get(aSampleInfo);
				// Holds each replicate's response while it is compared with the running maximum.
				double aTempYCoordinate = 0.0;
				
				//Maximum response of the replicates of this sample
				double aMaxYCoordinate = 0.0;
				//The replicates of a sample are spread over a width of 1 around the category position
				double aDefaultDataArea = 1.0d;
				double aDefaultHalfwidth = 1.0d / 2D;
				// Replicates sit at equal steps inside [j-0.5, j+0.5], with a step of 1/(n+1) for
				// n replicates; for example, 3 replicates at sample 2 sit at 1.75, 2.0 and 2.25.
				double aBrokenWidth = aDefaultDataArea / (aChildPeakListDataObject.size()+1);
				
				// The bounds centre the spread on the integer position j of the sample's axis
				// label.
				double aLowerBounds = j - aDefaultHalfwidth;
				double aUpperBounds = j + aDefaultHalfwidth;
				
				//Counter used for increasing the break width
				int aCounter = 1;
				
				//Code for average value
				double aSumOfAllValue = 0.0;
				double aAverageYCoordinate = 0.0;
				for (int i=0;i<aChildPeakListDataObject.size();i++){
					PCAResponseCurveData aPCAResponseCurveData =(PCAResponseCurveData) aChildPeakListDataObject.get(i);
					double[] aIntensityArray = aPCAResponseCurveData.getIntensity();
					double[] aAreaArray = aPCAResponseCurveData.getArea();
					double aYCoordinate = 0.0;
					double aXCoordinate = 0.0D;
					
					if(Y_AXIS_LABEL_RESPONSE_CURVE.equals("Intensity")){
							if(theMByZIndex != -1){
								aYCoordinate = aIntensityArray[theMByZIndex];
							}else{
								aYCoordinate = 0.0;
							}
					}else if(Y_AXIS_LABEL_RESPONSE_CURVE.equals("Area")){
							if(theMByZIndex != -1){
								aYCoordinate = aAreaArray[theMByZIndex];
							}else{
								aYCoordinate = 0.0;
							}
					}
					
					aTempYCoordinate = aYCoordinate; 
					// The maximum starts at 0.0, so a sample whose responses are all negative
					// shows 0.0 in Maximum mode.
					if(aTempYCoordinate>aMaxYCoordinate){
						aMaxYCoordinate = aTempYCoordinate; 
					}
					
					//Finding the average value
					aSumOfAllValue = aSumOfAllValue +aYCoordinate;
					
					// The counter starts at 1, so no replicate lands on a bound; a single
					// replicate sits at j - 0.5 + 0.5 = j.
					aXCoordinate = aLowerBounds + (aBrokenWidth*aCounter);
					if(itsShowAllRadioButton.isSelected()){
						xyseries.add(aXCoordinate, aYCoordinate);
					}
					
					aCounter++;
					//For "Show All" every replicate is an item, otherwise the sample index is the item
					if(itsShowAllRadioButton.isSelected()){
						// In Show All mode, the key is the running item number, which matches the
						// XY item index of the point just added.
						itsItemAndPCAResponseCurveDataMap.put(aItemCountForShowAllPoints, aPCAResponseCurveData);
						itsPeaklistIDMapForSampleXAxisResponseCurve.put(aItemCountForShowAllPoints,aPCAResponseCurveData.getPeaklistID());
					}else{
						// In Average and Maximum modes each sample is one item, so the key is j
						// and later replicates overwrite earlier ones.
						itsItemAndPCAResponseCurveDataMap.put(j, aPCAResponseCurveData);
						itsPeaklistIDMapForSampleXAxisResponseCurve.put(j,aPCAResponseCurveData.getPeaklistID());
					}
					
					// Counts every replicate in every mode, though the counter is used as a key
					// only in Show All mode.
					aItemCountForShowAllPoints++;
				}
				//Now add the average value point
				if(itsAverageRadioButton.isSelected()){
					// Mean of all replicates, for example responses 4, 6 and 11 give 7.0, plotted
					// at the integer position j.
					aAverageYCoordinate = aSumOfAllValue/aChildPeakListDataObject.size();
    				xyseries.add(j, aAverageYCoordinate);
				}else if(itsMaximumRadioButton.isSelected()){
					/**
					 * Here add the maximum Y axis value
					 */
					xyseries.add(j, aMaxYCoordinate);	
				}
			}
			// The series is added only after all samples are processed, so an empty sample list
			// still adds one empty series.
			this.itsResponseCurveXYDataset.addSeries(xyseries);
		}
	}
	
	/**
	 * Builds the SymbolAxis labels and, for category axes, the map from category position to
	 * peaklist ID. It is rebuilt on each chart build, so lookups always follow the current axis.
	 */
	private String[] createCategoryScaleForResponseCurve(){
		itsPeaklistIDMapForResponseCurve.clear();
		itsCategoryScaleItemArray = null;
		if(!X_AXIS_LABEL_RESPONSE_CURVE.equals("Sample Name")){
			// The array is sized by the number of peaklists; every arranged ID fills one slot.
			int aPeakListCount = itsResponseCurveDataMap.size();
			itsCategoryScaleItemArray = new String[aPeakListCount];
			List aPeakListIDList = getArrangedPeaklistIDList();
			int aCount = 0;
			for (int aPeakListIDListInedx = 0 ; aPeakListIDListInedx<aPeakListIDList.size(); aPeakListIDListInedx++) {
				int aPeaklistID = ((Integer)aPeakListIDList.get(aPeakListIDListInedx)).intValue();
				Iterator aIterator = itsResponseCurveDataMap.keySet().iterator();
				while (aIterator.hasNext()) {
					int aKey = new Integer(aIterator.next().toString()).intValue();
					if(aKey == aPeaklistID){
						PCAResponseCurveData aPCAResponseCurveData =(PCAResponseCurveData) itsResponseCurveDataMap.get(aKey);
						if(X_AXIS_LABEL_RESPONSE_CURVE.equals("Peaklist Name")){
							itsCategoryScaleItemArray[aCount] = aPCAResponseCurveData.getPeaklistName();
						}else if(X_AXIS_LABEL_RESPONSE_CURVE.equals("Description")){
							itsCategoryScaleItemArray[aCount] = aPCAResponseCurveData.getSampleName()+"_"+aPCAResponseCurveData.getDescription();
						}
						itsPeaklistIDMapForResponseCurve.put(aCount, aPCAResponseCurveData.getPeaklistID());
					}
				}
				// Advances once per arranged ID, keeping label positions aligned with the order of
				// createResponseCurveSeriesData.
				aCount++;
			}
		}else{
			int aSampleCount = itsSampleMap.size();
			itsCategoryScaleItemArray = new String[aSampleCount];
			
			// Same ordering as the series builder, so label j names the sample whose points sit
			// around x = j.
			List aKeyList = sortSampleInfoObjectKeyList();
			for (int j=0;j<aKeyList.size();j++){
				SampleInfo aSampleInfo = (SampleInfo)aKeyList.get(j);
				double aAmountOfSample = 0.0d;
				List aChildPeaklist = (List)itsSampleMap.get(aSampleInfo);
				if(aChildPeaklist != null && aChildPeaklist.size() > 0){
					PCAResponseCurveData aPCAResponseCurveData = (PCAResponseCurveData) aChildPeaklist.get(0);
					aAmountOfSample = aPCAResponseCurveData.getAmountOfSample();
				}
				
				// The label shows the sample name and the amount of its first replicate, for
				// example "S1 (Amount: 2.5)".
				itsCategoryScaleItemArray[j] = aSampleInfo.getSampleName()+" (Amount: "+aAmountOfSample +")";
			}
		}
		return itsCategoryScaleItemArray;
	}
	
	/**
	 * Resets the zoom of the loading plot and then reimposes the fixed -1.5 to 1.5 window that
	 * auto bounds would replace.
	 */
	public void restoreLoadingPlot(){
		itsLoadingPlotChartPanel.restoreAutoBounds();
		// Uses itsXYPlot, which always belongs to the most recent chart, so the reset applies to
		// the plot shown.
		itsXYPlot.getDomainAxis().setRange(new Range(-1.5, 1.5));
		itsXYPlot.getRangeAxis().setRange(new Range(-1.5, 1.5));
	}
	
	/**
	 * Keeps the label for a tooltip key; the last call for a key wins, and the custom-label toggle
	 * restores captions from these entries.
	 */
	public void addTempAnnotationData(String theTooltip,String theLabel){
		if(itsTempPCAAnnotationDataMap.containsKey(theTooltip)){
			itsTempPCAAnnotationDataMap.remove(theTooltip );
		}
		itsTempPCAAnnotationDataMap.put(theTooltip , theLabel);
	}
	
	/**
	 * theIndex must be 0 (X axis) or 1 (Y axis); the change appears on the next loading plot
	 * rebuild.
	 */
	public void setSelectedPCsIndexArray(int theIndex,int thePCIndex){
		itsSelectedPCsIndexArray[theIndex] = thePCIndex;
	}
	
	/**
	 * Returns the live array, so callers' writes change the PCs used by the next rebuild.
	 */
	public int[] getSelectedPCsIndexArray(){
		return itsSelectedPCsIndexArray;
	}
	
	/**
	 * Rebuilds the "i_j" to row-index map by walking the plot's series. Series i reads the
	 * parallel index list of the same position, and each list is as long as its series, so every
	 * item gets an entry.
	 */
	private void createSeriesMap(){
		itsSeriesItemMap = new HashMap();
		XYDataset aXYDataset = itsXYPlot.getDataset();
		int aSeriesCount = aXYDataset.getSeriesCount();
	
		for (int i = 0; i < aSeriesCount; i++) {
			int aItemCount = aXYDataset.getItemCount(i);
			for (int j=0;j<aItemCount;j++){
				// For example, the third point of series 0 is keyed "0_2" and maps to
				// itsMSSearchMByZIndexList.get(2).
				String aKey = i+"_"+j;
				if(i == 0){
					itsSeriesItemMap.put(aKey, itsMSSearchMByZIndexList.get(j));
				}else if(i == 1){
					itsSeriesItemMap.put(aKey, itsMSMSSearchMByZIndexList.get(j));
				}else if(i == 2){
					itsSeriesItemMap.put(aKey, itsNoResultMByZIndexList.get(j));
				}else if(i == 3){
					itsSeriesItemMap.put(aKey, itsOutsideOuterEllipseMByZIndexList.get(j));
				}
			}
		}
	}
	
	/**
	 * Adds M/Z row indices to the profile's PCA peaklist set and saves and refreshes only when the
	 * set really changes. The multiple mode shows a dialog that replaces the whole set, while the
	 * single mode adds one index and reports a duplicate.
	 */
	public void addMByZToExportInPCAPeaklist(int theMByZIndex,boolean isToAddMultipleMByZ){
		//Get PCAProfileNo from PCAProfile Node
		int aPCAProfileNo = TopFrame.ACTIVE_FRAME.getDifferentialAnalysisTreeNode().getParentProfileNo();
		//first search the profile with no of the selected pcaprofile node, and get its DiffAnalysisParam.
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().
							getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo 
								,17);
		//Then get the existing Set
		Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
		// Stays false when a dialog selection equals the stored set, so nothing is saved.
		boolean isNewMByZAdded = false;
		boolean isToShowStatusMsg = true;
		// The dialog receives the position map and the ellipse state so it can show or filter
		// points by ellipse position.
		if(isToAddMultipleMByZ){
			 ExportToPCAPeaklistDialog aExportToPCAPeaklistDialog = 
				 new ExportToPCAPeaklistDialog(itsTopFrame,itsPlottedMByZ_RowIndex_And_Type_Map,isCorrelationEllipseIsCreated(),theMByZIndex,aPCAPeakListMByZIndexSet);
			 int aOption =aExportToPCAPeaklistDialog.showDlg(); 
			 if(aOption == JOptionPane.OK_OPTION){
				 //Get the selected row index of the LoadingData Vector as set.
				 isToShowStatusMsg = true;
				 Set aSelectedMByZIndexToExportSet = aExportToPCAPeaklistDialog.getSelectedMByZRowIndexSet();
				 // Same size but a member missing counts as a change, for example stored {3,5} and
				 // selected {3,7}; a selection of {3,5} changes nothing.
				 if(aSelectedMByZIndexToExportSet.size() == aPCAPeakListMByZIndexSet.size()){
					Iterator aIterator = aSelectedMByZIndexToExportSet.iterator();
					while (aIterator.hasNext()) {
						if(!aPCAPeakListMByZIndexSet.contains(aIterator.next())){
							isNewMByZAdded = true;
							break;
						}
					}
				}else{
					 isNewMByZAdded = true;
				}
				// The set's contents are replaced in place, so the parameter object's own set
				// changes.
				if(isNewMByZAdded){
					aPCAPeakListMByZIndexSet.clear();
					aPCAPeakListMByZIndexSet.addAll(aSelectedMByZIndexToExportSet);
				}
			 }else{
				 isToShowStatusMsg = false;
			 }
		}else{
			
			// add returns false when the index is already present; the user is told, and the
			// method returns before any save.
			if(!aPCAPeakListMByZIndexSet.add(theMByZIndex)){
				isNewMByZAdded = false;
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("MByZ_ALREADY_EXPORTED_TO_PCA_PEAKLIST"),
						PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);
				return;
			}else{
				isNewMByZAdded = true;
			}
		}
		// A change is saved to the manager, then the results table is refreshed, then the tree
		// behind a progress dialog.
		if(isNewMByZAdded){
			System.out.println("=========== PCA Peaklist Updated =================");
			itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(
					aPCAProfileNo,aDifferentialAnalysisPCAParameter);
			//Now update the PCAPeaklist of the Main Data tree
			TopFrame.ACTIVE_FRAME.updatePCAPeakListSearchResultsTable();
			//Update the child node details of this profile in differential analysis tree
			UpdateChildNodeDetailsForPCAPeaklist();
		}
	}
	
	/**
	 * Refreshes the tree for this profile while a progress dialog is shown; unlike the plot
	 * updates, the worker thread is started, so the work runs off the event dispatch thread.
	 */
	private void UpdateChildNodeDetailsForPCAPeaklist(){
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("UPDATE_PCA_PEAKLIST_PROGRESSBAR_TITLE")
				,MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		UpdateChildNodeDetailsForPCAPeaklistThread aResults = 
			new UpdateChildNodeDetailsForPCAPeaklistThread(aSMProgressBarDlg);
		
		Thread aSearched = new Thread (aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("LOADING_PROFILES_IN_TREE"));
		
		// Started before the dialog is shown so the dialog can report the result.
		aSearched.start();
		aSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		
		if(aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION){
			aSearched.stop();
		}
	}
	
	/**
	 * Adds every outside-outer-ellipse row index from the last dataset build to the profile's PCA
	 * peaklist set. The selected project tree node must be a DifferentialAnalysisTreeNode. Indices
	 * are only added here, never removed.
	 */
	private void exportOutsideEllipseMByZToPCAPeaklistTable(){
		int aPCAProfileNo = ((DifferentialAnalysisTreeNode) itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).
					getParentProfileNo();
		DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter = itsTopFrame.getDifferentialAnalysisManager().
			getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo ,17);
		// With no parameter stored for the profile, nothing is exported.
		if(aDifferentialAnalysisPCAParameter == null){
			return;
		}
		Set aPCAPeakListMByZIndexSet = aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
		Iterator aIterator = itsOutsideOuterEllipseMByZIndexList.iterator();
		int aNewMByZAddedCount = 0;
		while (aIterator.hasNext()) {
			int aMByZRowIndex = new Integer(aIterator.next().toString()).intValue();
			// add returns false for indices already present, so only new ones are counted.
			if(aPCAPeakListMByZIndexSet.add(aMByZRowIndex)){
				aNewMByZAddedCount++;
			}
		}
		// Saving and refreshing happen only when at least one index was new.
		if(aNewMByZAddedCount > 0){
			//Update the DiffAnalysisManager
			itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(
					aPCAProfileNo,aDifferentialAnalysisPCAParameter);
			//Now update the PCAPeaklist of the Main Data tree
			TopFrame.ACTIVE_FRAME.updatePCAPeakListSearchResultsTable();
			//Update the child node details of this profile in differential analysis tree
			TopFrame.ACTIVE_FRAME.updateChildNodeDetailsForPCAProfile();
		}
	}
	/**
	 * Writes the chart to a fixed file name from the bundle inside theDirPath, joined with the
	 * platform file separator.
	 */
	public void exportLoadingPlotChartImage(String theDirPath){
		itsLoadingPlotChartPanel.exportChart(theDirPath+System.getProperty("file.separator")+MenuBundle.getValue("LOADING_PLOT_IMAGE_NAME"));
	}
	
	/**
	 * Same pattern for the response curve with its own file name.
	 */
	public void exportResponseCurveChartImage(String theDirPath){
		itsResponseCurveChartPanel.exportChart(theDirPath+System.getProperty("file.separator")+MenuBundle.getValue("RESPONSE_CURVE_FOR_LOADING_PLOT_IMAGE_NAME"));
	}
	
	/**
	 * Reflects the current box state, which matches the plotted chart once any rebuild triggered
	 * by toggling has run.
	 */
	public boolean isCorrelationEllipseIsCreated(){
		if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the live map of row index to {0: outer position, 1: inner position}, rebuilt on each
	 * loading dataset build.
	 */
	public Map getPlottedMByZ_RowIndex_And_Type_Map() {
		return itsPlottedMByZ_RowIndex_And_Type_Map;
	}
	
	/**
	 * Restores both panes to their preferred heights, 40% and 25% of the screen height.
	 */
	public void resetSplitPaneSize(){
		itsVerticalSplitPane.resetToPreferredSizes();
	}
	
	
	/**
	 * Records one ellipse position for a row. theEllipseType is 0 for the outer ellipse and 1 for
	 * the inner; a second call for the same row and type overwrites the text.
	 */
	private void addMByZIndexKeyAndPositionValueInMap(int theMByZRowIndex, String thePosition, int theEllipseType){
		// Only HashMaps are stored as values, so the cast on the next line holds.
		if(itsPlottedMByZ_RowIndex_And_Type_Map.containsKey(theMByZRowIndex)){
			Map aPositionMap = (HashMap)itsPlottedMByZ_RowIndex_And_Type_Map.get(theMByZRowIndex);
			aPositionMap.put(theEllipseType, thePosition);
			itsPlottedMByZ_RowIndex_And_Type_Map.put(theMByZRowIndex, aPositionMap);
		}else{
			Map aPositionMap = new HashMap();
			aPositionMap.put(theEllipseType, thePosition);
			itsPlottedMByZ_RowIndex_And_Type_Map.put(theMByZRowIndex, aPositionMap);
		}
	}
	
	/**
	 * Reloads PC1 to PC4 into each selected loading data entry from the frame's loading table; the
	 * columns used depend on the ellipse option.
	 */
	private void updateLoadingPlotDataMap(){
		boolean isToPrepareDataForExportPCAPeaklist = false;
		
		//Rows of the loading data; columns 18-21 hold the PC values for the correlation ellipse option, 8-11 otherwise.
		Vector aDataVector = TopFrame.ACTIVE_FRAME.getLoadingDataVector(isToPrepareDataForExportPCAPeaklist);
		// Each row is matched to its loading data entry by row index, not by position in the
		// vector.
		for (int i = 0; i < aDataVector.size(); i++) {
			Vector aRowVector = (Vector) aDataVector.get(i);
			// Column 13 holds the M/Z row index, parsed through its string form.
			int aMByZRowIndex = new Integer(aRowVector.get(13).toString()).intValue();
			// Column 4 is the selection flag; Boolean parsing treats any text other than "true"
			// (ignoring case) as false.
			boolean isSelected = new Boolean(aRowVector.get(4).toString()).booleanValue();
			
			// Unselected rows and rows without loading data keep their old PC values.
			if(itsLoadingDataMap.containsKey(aMByZRowIndex) && isSelected){
				PCALoadingPlotData aPCALoadingPlotData = (PCALoadingPlotData)itsLoadingDataMap.get(aMByZRowIndex);
				double[] aPCArray = new double [4];
					
				String aPC1ValueStr = "",aPC2ValueStr="",aPC3ValueStr="",aPC4ValueStr="";
					
				// Two column ranges give two sets of PC values for the same M/Z, so switching the
				// ellipse moves points on the plot.
				if(itsShowCorrelationLoadingEllipseChkBox.isSelected()){
					aPC1ValueStr = aRowVector.get(18).toString();
					aPC2ValueStr = aRowVector.get(19).toString();
					aPC3ValueStr = aRowVector.get(20).toString();
					aPC4ValueStr = aRowVector.get(21).toString();
				}else{
					aPC1ValueStr = aRowVector.get(8).toString();
					aPC2ValueStr = aRowVector.get(9).toString();
					aPC3ValueStr = aRowVector.get(10).toString();
					aPC4ValueStr = aRowVector.get(11).toString();
				}
				
				// Blank or null cells become 0.0; non-numeric text throws NumberFormatException
				// out of the calling action.
				if(aPC1ValueStr != null && aPC1ValueStr.trim().length() > 0){
					aPCArray[0] = new Double(aPC1ValueStr).doubleValue();
				}else{
					aPCArray[0] = 0.0;
				}
				if(aPC2ValueStr != null && aPC2ValueStr.trim().length() > 0){
					aPCArray[1] = new Double(aPC2ValueStr).doubleValue();
				}else{
					aPCArray[1] = 0.0;
				}
				if(aPC3ValueStr != null && aPC3ValueStr.trim().length() > 0){
					aPCArray[2] = new Double(aPC3ValueStr).doubleValue();
				}else{
					aPCArray[2] = 0.0;
				}
				if(aPC4ValueStr != null && aPC4ValueStr.trim().length() > 0){
					aPCArray[3] = new Double(aPC4ValueStr).doubleValue();
				}else{
					aPCArray[3] = 0.0;
				}
				// A new array is set, so any reference to the old array keeps the old values.
				aPCALoadingPlotData.setPC_Array(aPCArray);
			}
		}
	}
	
	/**
	 * To check whether a point is inside the ellipse or outside the ellipse return a boolean value to show the decision boundary as 
	 * we know if the value of the point lies b/w 0 to 1 then it lies inside the ellipse but if it is more than 1 then it lies outside the 
	 * ellipse.
	 * @param theX -- x coordinate
	 * @param theY -- y coordinate
	 * @param theEllipseAxisLength -- full length of the ellipse axis
	 * @return boolean value
	 */	
	private boolean isPointOutsideTheEllipse(double theX,double theY,float theEllipseAxisLength){
		// Both semi-axes are half the given length, so the test is a circle, x²/a² + y²/a²
		// compared with 1, and both branches give the same sum. For example, length 1.4 gives a =
		// 0.7, and (0.6, 0.5) gives (0.36 + 0.25) / 0.49 ≈ 1.245, which is outside.
		double aXLength = (double)theEllipseAxisLength / 2;
		double aYLength = (double)theEllipseAxisLength / 2;
		
		double aSum = 0.0d;
		
		if(aXLength >= aYLength){
			aSum = Math.pow(theX, 2.0d)/Math.pow(aXLength, 2.0d) + Math.pow(theY, 2.0d)/Math.pow(aYLength, 2.0d); 
		}else{
			aSum = Math.pow(theX, 2.0d)/Math.pow(aYLength, 2.0d) + Math.pow(theY, 2.0d)/Math.pow(aXLength, 2.0d);
		}
		boolean isOutside ;
		// A sum of exactly 1, a point on the curve, counts as outside.
		if(aSum < 1.0d){
			isOutside = false; //Point is inside the ellipse
		}else{
			isOutside = true;
		}
		return isOutside;
	}
	
	/**
	 * Lets a chart panel check whether M/Z labels are currently on.
	 */
	public boolean isMByZOnPointsChkBoxChecked(){
		if(itsShowMByZLabelsChkBox.isSelected()){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the live map, which is replaced on each loading rebuild, so callers should fetch it
	 * again after a rebuild.
	 */
	public Map getSeriesItemMap() {
		return itsSeriesItemMap;
	}

	/**
	 * Returns the live set; it is null until initializeComponents has finished.
	 */
	public Set getLoadingPlotPointsIndexHavingMByZLabelSet() {
		return itsLoadingPlotPointsIndexHavingMByZLabelSet;
	}
	
	/**
	 * This class is used as bean of key in a map for this panel's sample data.
	 */
	class SampleInfo{
		
		/**
		 * Key fields of the sample grouping; only the name takes part in equals and only the
		 * amount in hashCode.
		 */
		private String itsSampleName;
		private double itsAmountOfSample;
		private String itsDescription;
		private String itsPeaklistName;
		
		public SampleInfo(String theSampleName,double theAmountOfSample,String theDescription,String thePeaklistName){
			this.itsSampleName = theSampleName;
			this.itsAmountOfSample = theAmountOfSample;
			this.itsDescription = theDescription;
			this.itsPeaklistName = thePeaklistName;
		}
		
		public String getSampleName() {
			return itsSampleName;
		}
		public void setSampleName(String theSampleName) {
			this.itsSampleName = theSampleName;
		}

		public String getDescription() {
			return itsDescription;
		}

		public void setDescription(String theDescription) {
			this.itsDescription = theDescription;
		}

		public String getPeaklistName() {
			return itsPeaklistName;
		}

		public void setPeaklistName(String thePeaklistName) {
			this.itsPeaklistName = thePeaklistName;
		}

		public double getAmountOfSample() {
			return itsAmountOfSample;
		}
		
		public void setAmountOfSample(double theAmountOfSample) {
			this.itsAmountOfSample = theAmountOfSample;
		}

		/**
		 * This method is overidden to add objects in the LinkedHashMap.
		 * Two SampleInfo are equal if their sample names are same.
		 */
		public boolean equals(Object obj){
			// Only the sample name is compared; obj is cast without a type check, and a null
			// sample name throws.
			if(this.itsSampleName.equals(((SampleInfo)obj).getSampleName())){
						return true;
			}else{
				return false;
			}
		}
		
		/**
		 * The hash code is based on the amount of sample.
		 */
		public int hashCode(){
			// The int cast truncates the amount before the multiply, so 2.9 hashes to 2, and equal
			// names with amounts 2.3 and 2.9 share a group.
			return (int)itsAmountOfSample*1;
		}
		
		/**
		 * Shows only the name and amount, not the description or peaklist name.
		 */
		public String toString(){
			return "itsSampleName: "+itsSampleName+", itsAmountOfSample: "+itsAmountOfSample;
		}
	}
	
	/**
	 * Returns a new list of sample keys, ordered by amount ascending and then by sample name,
	 * description and peaklist name; the map itself is unchanged.
	 */
	private  List sortSampleInfoObjectKeyList(){
		
		List aKeyList = new ArrayList();
		aKeyList.addAll(itsSampleMap.keySet());
		// Equal amounts compare by text. Any exception, such as a null name or description, makes
		// the two compare as equal.
		Collections.sort(aKeyList, new  Comparator() {
		    public int compare(Object o1, Object o2) {
		        
		    	//Compare on the basis of the amount of sample
		    	if(((SampleInfo)o1).getAmountOfSample() == ((SampleInfo)o2).getAmountOfSample()){
		    	
		    		// Reached only for exactly equal amounts, since amounts are compared with ==.
		    		try {
		    			//For the sample name
			    		int aVal = ((SampleInfo)o1).getSampleName().compareTo(((SampleInfo)o2).getSampleName());
			    		if(aVal == 0){//if equal then compare on the basis of the description
							 aVal = ((SampleInfo)o1).getDescription().
									compareTo(((SampleInfo)o2).getDescription());
							 if(aVal == 0){//if equal then compare on the basis of the peaklist name
								 aVal = ((SampleInfo)o1).getPeaklistName().
										compareTo(((SampleInfo)o2).getPeaklistName());
								 if(aVal == 0){
									 return 0;
								 }else{
									 return aVal;
								 }
							 }else{
								 return aVal;
							 }
			    		}else{
			    			return aVal;
			    		}
		    		} catch (Exception e) {
		    			// Failed comparisons count as ties, and the stable sort then keeps their
		    			// original order.
		    			return 0;
					}
		    	}else if(((SampleInfo)o1).getAmountOfSample() > ((SampleInfo)o2).getAmountOfSample()){
		    		// A larger amount sorts later, giving ascending order.
		    		return 1;
		    	}else{
		    		return -1;
		    	}

		        
		      }
		    });
		return aKeyList;
	}
	
	/**
	 * Orders peaklist IDs by sample: samples by ascending amount, and within a sample by
	 * description, descending and ignoring case. This list sets the category order of the response
	 * curve.
	 */
	private List getArrangedPeaklistIDList(){
		
		List aPeakListIdListBasedOnAlgorithm = new ArrayList();//return variable 
		Iterator aNewIterator = itsResponseCurveDataMap.keySet().iterator();
		// Distinct sample names in the order the response map returns them.
		Set aSampleNameSet = new LinkedHashSet();
		while (aNewIterator.hasNext()) {
			int aKey = new Integer(aNewIterator.next().toString()).intValue();
			PCAResponseCurveData aPCAResponseCurveData =(PCAResponseCurveData) itsResponseCurveDataMap.get(aKey);
			aSampleNameSet.add(aPCAResponseCurveData.getSampleName());
		}
		
		//Groups the peaklists by sample name.
		//Here key is sample name. and Value is a Map as {key=  aPeaklistID, value= aReplicate}
		Map aSameSampleAmountPeakListMap = new LinkedHashMap();
		Iterator aSetIterator = aSampleNameSet.iterator();
		while (aSetIterator.hasNext()) {
			String aSampleName = (String) aSetIterator.next();
			// Per sample name, peaklist ID to description, held in a HashMap until sorted.
			Map aPeakListIDAndReplicateMap = new HashMap();
			List aPeakListIDList =  new ArrayList();
			Iterator aMapIterator = itsResponseCurveDataMap.keySet().iterator();
			while (aMapIterator.hasNext()) {
				int aKey = new Integer(aMapIterator.next().toString()).intValue();
				String aTempSampleName = ((PCAResponseCurveData) itsResponseCurveDataMap.get(aKey)).getSampleName();
				if(aSampleName.equals(aTempSampleName)){
					
					int aPeakListID = ((PCAResponseCurveData) itsResponseCurveDataMap.get(aKey)).getPeaklistID();
					String aReplicate = ((PCAResponseCurveData) itsResponseCurveDataMap.get(aKey)).getDescription();
					aPeakListIDAndReplicateMap.put(aPeakListID, aReplicate);
				}
			}
			// Grouping is by sample name alone here, unlike createSampleMap, which also uses the
			// amount.
			aSameSampleAmountPeakListMap.put(aSampleName, aPeakListIDAndReplicateMap);
		}
		
		
		//Order the sample names by their amount of sample
		Iterator aSampleMapIterator = aSameSampleAmountPeakListMap.keySet().iterator();
		List aUniqueSampleNameList = new ArrayList(); //This list holds the sample names having a single peaklist.
		// Sample name to amount; when peaklists share a name, the last one iterated sets the
		// amount.
		Map aSampleNameAmountMap = new LinkedHashMap();
		Map<String, Double> aSortedOnSampleAmountMap = null;
		// With no response data this loop never runs, the sorted map stays null, and the iterator
		// call after the loop throws NullPointerException.
		while (aSampleMapIterator.hasNext()) {
			String aSampleNameKey = (String)aSampleMapIterator.next().toString();
			Iterator aMapIterator = itsResponseCurveDataMap.keySet().iterator();
			while (aMapIterator.hasNext()) {
				int aKey = new Integer(aMapIterator.next().toString()).intValue();
				String aTempSampleName = ((PCAResponseCurveData) itsResponseCurveDataMap.get(aKey)).getSampleName();
				if(aSampleNameKey.equals(aTempSampleName)){
					// Each pass re-sorts the whole map; only the final pass, which holds every
					// name, is used afterwards.
					aSampleNameAmountMap.put(aSampleNameKey, ((PCAResponseCurveData) itsResponseCurveDataMap.get(aKey)).getAmountOfSample());
				}
			}
			//aSampleNameAmountMap gets sorted on amount basis on every pass;
			//the result of the last pass holds all the sample names.
			aSortedOnSampleAmountMap = sortSampleAmountMapByComparator(aSampleNameAmountMap);
		}
	
		//Collect the peaklist IDs in the order of the sorted samples, the replicates of a sample sorted by description
		Iterator aSortedSampleAmountNameMapIterator = aSortedOnSampleAmountMap.keySet().iterator();
		// Samples are visited in ascending amount; the stable sort keeps equal amounts in name
		// order.
		while (aSortedSampleAmountNameMapIterator.hasNext()) {
			String aSortedSampleNameKey = (String)aSortedSampleAmountNameMapIterator.next();
			Map aTempPeakListIDAndReplicateMap = (Map)aSameSampleAmountPeakListMap.get(aSortedSampleNameKey);
			// Replicates are ordered by description descending, for example "rep1", "Rep2" and
			// "rep3" give rep3, Rep2, rep1.
			if(aTempPeakListIDAndReplicateMap.size() > 1){
				Map<Integer,String > aSortedMap = sortByComparator(aTempPeakListIDAndReplicateMap);
			    aPeakListIdListBasedOnAlgorithm.addAll(aSortedMap.keySet());
			}else{
				// A single peaklist is added directly because there is nothing to order.
				aUniqueSampleNameList.add(aSortedSampleNameKey);
				aPeakListIdListBasedOnAlgorithm.addAll(aTempPeakListIDAndReplicateMap.keySet());
			}
		}
		return aPeakListIdListBasedOnAlgorithm;
	}
	
	/**
	 * Orders a Map by its description values in descending order, ignoring case.
	 */
	private static Map<Integer,String> sortByComparator(Map<Integer,String> theUnsortMap) {
  		
		// Convert Map to List
		List<Map.Entry<Integer,String>> list = 
			new LinkedList<Map.Entry<Integer,String>>(theUnsortMap.entrySet());

 		// Sort list with comparator, to compare the Map values
		Collections.sort(list, new Comparator<Map.Entry<Integer, String>>() {
	    	// Comparator over entries of peaklist ID to description.
	    	public int compare(Map.Entry<Integer, String> o1,
	                                           Map.Entry<Integer, String> o2) {
          // Comparing o2 with o1 reverses the order to descending; a null description throws.
          return ((o2.getValue())).compareToIgnoreCase(o1.getValue());
	            }
		});
  
 		// Convert sorted map back to a Map
		Map<Integer, String> sortedMap = new LinkedHashMap<Integer, String>();
		// LinkedHashMap keeps the sorted order for the caller's keySet.
		for (Iterator<Map.Entry<Integer, String>> it = list.iterator(); it.hasNext();) {
			Map.Entry<Integer, String> entry = it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}

	/**
	 * Orders a Map by its amount values in ascending order.
	 */
	private static Map<String,Double> sortSampleAmountMapByComparator(Map<String,Double> theUnsortMap) {
		  	
			// Convert Map to List
			List<Map.Entry<String,Double>> list = 
				new LinkedList<Map.Entry<String, Double>>(theUnsortMap.entrySet());

	 		// Sort list with comparator, to compare the Map values
			Collections.sort(list, new Comparator<Map.Entry<String, Double>>() {
		    	// Comparator over entries of sample name to amount.
		    	public int compare(Map.Entry<String, Double> o1,
		                                           Map.Entry<String, Double> o2) {
		          // Ascending by amount; Collections.sort is stable, so equal amounts keep their
		          // insertion order.
		          return ((o1.getValue())).compareTo(o2.getValue());
		            }
			});
	  
	 		// Convert sorted map back to a Map
			Map<String, Double> sortedMap = new LinkedHashMap<String, Double>();
			// LinkedHashMap keeps the sorted order for iteration by the caller.
			for (Iterator<Map.Entry<String, Double>> it = list.iterator(); it.hasNext();) {
				Map.Entry<String, Double> entry = it.next();
				sortedMap.put(entry.getKey(), entry.getValue());
			}
			return sortedMap;
		}
	
	/**
	 * Picks a shape for a series index: 0 to 9 from the default sequence, 10 a diagonal cross, 11
	 * a regular cross, and null for any later index so the caller keeps the renderer's own shape.
	 */
	private Shape getSelectedLegendShape(int theShapeIndex){
		Shape aShape = null;
		 // The default sequence has ten shapes, so indices 0 to 9 are in range.
		 if (theShapeIndex <=9) {
			 DefaultDrawingSupplier aDDS = new DefaultDrawingSupplier();
		        aShape = DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[theShapeIndex];
		    } 
		 else if (theShapeIndex == 10) {
		        // A cross with a 3-unit arm length and a 1-unit line thickness.
		        aShape = ShapeUtilities.createDiagonalCross(3, 1);
		    } 
		    else if (theShapeIndex == 11) {
		        // Same size as the diagonal cross, but upright.
		        aShape = ShapeUtilities.createRegularCross(3, 1);
		    }
		 
		 // Null means the caller keeps the renderer's default shape.
		 return aShape;
	}
	
	/**
	 * The Sample Name counterpart of createResponseCurveChart. All three line styles use a PCA
	 * renderer that receives itsItemAndPCAResponseCurveDataMap, and the no-line style here keeps
	 * the renderer's own shapes.
	 */
	private JFreeChart createResponseCurveChartForSampleName(XYDataset theXYDataset){
		JFreeChart aChart = ChartFactory.createXYLineChart(
				MenuBundle.getValue("RESPONSE_CURVE_LOADING_TITLE"),
				X_AXIS_LABEL_RESPONSE_CURVE, Y_AXIS_LABEL_RESPONSE_CURVE, 
				theXYDataset, 
				PlotOrientation.VERTICAL, 
				true, 
				true, 
				false);
		
		aChart.setBackgroundPaint(Color.white);
		
		XYPlot aXYPlot = (XYPlot) aChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
	
		// Labels sit at integer positions 0, 1, 2 and so on; the replicate points are spread
		// around them.
		SymbolAxis sAxis = new SymbolAxis(X_AXIS_LABEL_RESPONSE_CURVE,createCategoryScaleForResponseCurve());
		sAxis.setLabelFont(aXYPlot.getRangeAxis().getLabelFont());
		aXYPlot.setDomainAxis(sAxis);
		aChart.getTitle().setFont(aXYPlot.getRangeAxis().getLabelFont());
	      
		//If curved line is selected.
		if(this.itsIsToShowCurvedLineGraph){
			// The curved option uses the PCA spline renderer with the item-to-data map.
			PCAXYSplineRenderer aPCAXYSplineRenderer = new PCAXYSplineRenderer(itsItemAndPCAResponseCurveDataMap);
			aPCAXYSplineRenderer.setSeriesItemMap(itsSeriesItemMap);
			aPCAXYSplineRenderer.setUseOutlinePaint(true);
			aXYPlot.setRenderer(aPCAXYSplineRenderer);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for (int i = 0; i < aSeriesCount; i++) {
				aPCAXYSplineRenderer.setSeriesOutlineStroke(i,new BasicStroke(0.5f));
				aPCAXYSplineRenderer.setSeriesOutlinePaint(i,Color.black);
			}
		}else if(this.itsIsNotToShowLines){
			//Code for no line with shapes shown
			PCAXYShapeRenderer aPCAXYShapeRenderer = new PCAXYShapeRenderer(itsItemAndPCAResponseCurveDataMap);
			aPCAXYShapeRenderer.setSeriesItemMap(itsSeriesItemMap);
			aPCAXYShapeRenderer.setUseOutlinePaint(true);
			aPCAXYShapeRenderer.setDrawOutlines(true);
		    
		    //Add the shapes
			aXYPlot.setRenderer(aPCAXYShapeRenderer);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for (int i = 0; i < aSeriesCount; i++) {
				aPCAXYShapeRenderer.setSeriesOutlineStroke(i,new BasicStroke(0.5f));
				aPCAXYShapeRenderer.setSeriesOutlinePaint(i,Color.black);
			}
		}else{
			//Show shapes on the data point
				PCAXYLineAndShapeRenderer aXYLineAndShapeRenderer = new PCAXYLineAndShapeRenderer(true, false,itsItemAndPCAResponseCurveDataMap);
				// Straight lines with shapes, using the PCA line renderer and the item-to-data
				// map.
				aXYLineAndShapeRenderer.setSeriesItemMap(itsSeriesItemMap);
		 		
				aXYLineAndShapeRenderer.setShapesVisible(true);
				aXYLineAndShapeRenderer.setUseOutlinePaint(true);
				aXYPlot.setRenderer(aXYLineAndShapeRenderer);
				
				int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
				for (int i = 0; i < aSeriesCount; i++) {
					aXYLineAndShapeRenderer.setSeriesOutlineStroke(i,new BasicStroke(0.5f));
					aXYLineAndShapeRenderer.setSeriesOutlinePaint(i,Color.black);
				}
		}
		
		// The tooltip names the series without its mode suffix and adds the sample label when the
		// point's x maps to one.
		XYItemRenderer aXYItemRenderer = aXYPlot.getRenderer(0);
		aXYItemRenderer.setBaseToolTipGenerator( 
 				new StandardXYToolTipGenerator() { 
 					public String generateToolTip(XYDataset dataset, int series, int item) { 
						double y = dataset.getYValue(series, item);
						double x = dataset.getXValue(series, item);
						String aSeriesName = dataset.getSeriesKey(series).toString();
						// Drops the last "(...)", for example "6443.99(#2)(Average value)" gives
						// "6443.99(#2)".
						aSeriesName = aSeriesName.substring(0, aSeriesName.lastIndexOf("("));
						
						// Every replicate lies within half a unit of its sample position, so
						// rounding recovers the sample index; for example, 1.75 and 2.25 both give
						// 2.
						int aCategoryIndex = (int)Math.round(x);
						
						String aCategory = "";
						// Only the upper bound is checked; an index at or past the label count
						// gives a tooltip without the category.
						if(itsCategoryScaleItemArray != null 
								&& aCategoryIndex < itsCategoryScaleItemArray.length){
							aCategory = itsCategoryScaleItemArray[aCategoryIndex];
							
							if(aCategory != null && aCategory.length() > 0){
								return aSeriesName+", Response: "+y +", "+aCategory;
							}else{
								return aSeriesName+", Response: "+y;
							}
						}else{
							return aSeriesName+", Response: "+y;
						}
					} 
			} 
		); 
		
		return aChart;
	}
}
