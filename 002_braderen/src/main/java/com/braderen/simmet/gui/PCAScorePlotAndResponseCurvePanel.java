package com.braderen.simmet.gui;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCAScorePlotData;
import com.braderen.simmet.data.PCASearchResultData;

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
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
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
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.braderen.AnnotationUtility;
import org.jfree.braderen.data.PCAAnnotationData;
import org.jfree.braderen.data.PCAResponseCurveData;
import org.jfree.braderen.data.SMChartParameters;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYShapeAnnotation;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.data.general.DatasetGroup;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.jfree.ui.Layer;
import org.jfree.util.ShapeUtilities;

/**
 * Score plot of two selected PCs on top and response curves of chosen peaklists below, in a
 * vertical split. The panel handles the actions of its own controls.
 */
public class PCAScorePlotAndResponseCurvePanel extends JPanel implements ActionListener {

	private TopFrame 		itsTopFrame;
	private	int[]			itsSelectedPCsIndexArray;
	private Double[]		itsHotellingEllipseCordinateArray;
	private double[]		itsAvgMByZArray;
	private Map				itsSamplePeaklistSeriesMap;
	private	DecimalFormat		itsDecimalFormat = new DecimalFormat("0.##");
	private Map				itsTempPCAAnnotationDataMap;
	private JSplitPane		itsVerticalSplitPane;

	//	Score plot components
	private PCA_ChartPanel 	itsScorePlotChartPanel;
	private XYPlot			itsXYPlot;
	private JButton			itsRestoreScorePlotButton,
							itsExportScorePlotButton;
	private JCheckBox		itsShowHotellingtSquareEllipseChkBox,
							itsShowSampleNameOnPointsChkBox,
							itsShowCustomLabelsChkBox,
							itsShowScorePlotLegendsChkBox,
							itsShowResponseCurveLegendsChkBox;
	private	static String	X_AXIS_LABEL_SCORE_PLOT = "", Y_AXIS_LABEL_SCORE_PLOT = "";
	private Set				itsPeakListNameForResponseCurveSet;
	private	JRadioButton	itsHorizontalAlignedLabelRBT,
							itsVerticalAlignedLabelRBT;
	private String[]		itsSampleNameArray;


	//	Response curve components
	private Map				itsScorePlotDataMap,
							itsResponseCurveDataMap;
	private XYSeriesCollection	itsResponseCurveXYDataset;
	private PCA_ChartPanel 	itsResponseCurveChartPanel;
	private JButton			itsRestoreResponseCurveButton,
							itsExportResponseCurveButton;
	
	private JRadioButton	itsIntensityRBT,
							itsAreaRBT,
							itsStraightLineRBT,
							itsCurvedLineRBT;
	private JButton			itsUpdateResponseCurveBTN;
	private	static String	Y_AXIS_LABEL_RESPONSE_CURVE = "";
	private	boolean			itsIsToShowCurvedLineGraph = false;
	
	private	double[]		itsAxisOfEllipseArray,
							itsPercentageOfEValueArray;
	boolean					itsIsToDrawHotellingTSquareEllipse;
	private	Map				itsMByZIndexMapForResponseCurve = new LinkedHashMap(),
							itsSearchResultMapForAnnotation = new LinkedHashMap(),
							itsPlottedPeaklist_ID_And_Type_Map;
	
	private	DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
	
	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : PCAScorePlotAndResponseCurvePanel
	 * Arguments        : TopFrame, int[], double[], Map, Map, double[], double[], DifferentialAnalysisPCAParameter, Map
	 * Return type      : None
	 * Exception        : None
	 * Desc: Contructor of this class.
	 *-------------------------------------------------------------------------------------------------*/
	public PCAScorePlotAndResponseCurvePanel(TopFrame theTopFrame, 
											 int[] theSelectedPCsIndex,
											 double[] theAvgMByZArray,
											 Map theScorePlotDataMap, 
											 Map theResponseCurveDataMap,
											 double[] theAxisOfEllipseArray, 
											 double[] thePercentageOfEValueArray,
											 DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter, 
											 Map theSearchResultMapForAnnotation){

		//	Assign the TopFrame refrence.
		itsTopFrame = theTopFrame;
		
		//	Clear map which contains annotated labels for PCA.
		AnnotationUtility.getAnnotation_Handler().clearPCAAnnotationDataMap();

		itsAvgMByZArray = theAvgMByZArray;
		
		//	Set Selected PCs Indexes.
		itsSelectedPCsIndexArray = new int[2];
		// Copies at most two indexes: slot 0 is the X-axis PC and slot 1 the Y-axis PC. A longer
		// array throws, and a shorter one leaves the unfilled slot at PC index 0.
		for(int i = 0; i<theSelectedPCsIndex.length; i++)
			itsSelectedPCsIndexArray[i] = theSelectedPCsIndex[i];

		// Holds the peaklist IDs shown on the response curve, in ascending order and without
		// duplicates.
		itsPeakListNameForResponseCurveSet = new TreeSet();
		
		
		itsScorePlotDataMap = theScorePlotDataMap;
		
		itsResponseCurveDataMap	= theResponseCurveDataMap;
		
		itsTempPCAAnnotationDataMap = new HashMap();
		
		itsAxisOfEllipseArray = theAxisOfEllipseArray;
		// A null axis array turns the ellipse off for the life of this panel, since nothing here
		// sets the flag again.
		if(itsAxisOfEllipseArray == null) itsIsToDrawHotellingTSquareEllipse = false;
		else itsIsToDrawHotellingTSquareEllipse = true;
		
		itsSearchResultMapForAnnotation = theSearchResultMapForAnnotation;

		//	Initialize percentage of E value array.
		itsPercentageOfEValueArray = thePercentageOfEValueArray;
		
		itsDifferentialAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
		
		// Slots hold x, y, width and height of the ellipse frame.
		itsHotellingEllipseCordinateArray = new Double[4];
		
		this.initProgressBar();
	}
	
	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : initProgressBar
	 * Arguments        : None
	 * Return type      : None
	 * Exception        : None
	 * Desc: Initialize the Progress Bar for running PCA plotting.
	 *-------------------------------------------------------------------------------------------------*/
	private void initProgressBar(){
		//	Initialize Progress Bar, disable stop button and pass thread object to it.
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("PCA_PLOT"), MenuBundle.getValue("LOADING_PLOTS"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		ScorePlotAndResponseCurveThread aResults = new ScorePlotAndResponseCurveThread(itsSMProgressBarDlg);

		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_PLOTS"));
		aSearched.start();

		//	Make Progress Bar visible
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if(itsSMProgressBarDlg.getOption() == 2){
			aSearched.stop();
			return;
		}
	}

	private class ScorePlotAndResponseCurveThread implements Runnable{

		private SMProgressBarDlg aSMProgressBarDlg;

		public ScorePlotAndResponseCurveThread(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}

		public void run(){
			execute();
		}

		private void execute(){

			//	Initialize components
			initializeComponents();
			//	Set Layouts
			setLayout();

			// The panel is made visible only after the components and layout are complete. The
			// dialog closes itself only when its check box is selected.
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			if(aSMProgressBarDlg.getIsCheckBoxSelected())
				aSMProgressBarDlg.dispose();

			PCAScorePlotAndResponseCurvePanel.this.setVisible(true);
		}
	}

	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : initializeComponents
	 * Arguments        : None
	 * Return type      : None
	 * Exception        : None
	 * Desc: Initialize all graphical components of this class.
	 *-------------------------------------------------------------------------------------------------*/
	protected void initializeComponents(){

		//------------------------------------------------------- Score plot components ----------------------------------------------
		
		//	Check box used to set visibility of Hotelling T square ellipse on plot.
		this.itsShowHotellingtSquareEllipseChkBox = new JCheckBox(MenuBundle.getValue("HOTELLING_T_SQUARE_ELLIPSE_CHK_BOX"));
		// The score plot reads this box, the sample name box and the legend box while it is built,
		// so all of them must exist before createScorePlotChartPanel is called.
		itsShowHotellingtSquareEllipseChkBox.setSelected(true);
		itsShowHotellingtSquareEllipseChkBox.addActionListener(this);
		
		// With no ellipse data, the box is forced off and disabled, so every "box selected and
		// ellipse allowed" test below stays false.
		if(itsIsToDrawHotellingTSquareEllipse == false){
			itsShowHotellingtSquareEllipseChkBox.setSelected(false);
			itsShowHotellingtSquareEllipseChkBox.setEnabled(false);
		}
		//	Check box used to set visibility of Sample/PeakList name on plot data points.
		this.itsShowSampleNameOnPointsChkBox = new JCheckBox(MenuBundle.getValue("SAMPLE_NAME_ON_POINTS"));
		itsShowSampleNameOnPointsChkBox.setSelected(true);
		itsShowSampleNameOnPointsChkBox.addActionListener(this);

		//	Check box used to set visibility of custom labels on score plot.
		this.itsShowCustomLabelsChkBox = new JCheckBox(MenuBundle.getValue("LABEL_ON_POINTS"));
		itsShowCustomLabelsChkBox.setSelected(true);
		itsShowCustomLabelsChkBox.addActionListener(this);

		// Caps the width at the sample name box's preferred size so BoxLayout does not stretch
		// this box.
		itsShowHotellingtSquareEllipseChkBox.setMaximumSize(itsShowSampleNameOnPointsChkBox.getPreferredSize());
		
//		 RadioButton used to set aligned of custom labels on score plot.
		this.itsHorizontalAlignedLabelRBT = new JRadioButton(MenuBundle.getValue("HORIZONTAL_LABEL"));
		this.itsHorizontalAlignedLabelRBT.addActionListener(this);
		
		this.itsVerticalAlignedLabelRBT = new JRadioButton(MenuBundle.getValue("VERTICAL_LABEL"));
		this.itsVerticalAlignedLabelRBT.addActionListener(this);
		this.itsVerticalAlignedLabelRBT.setSelected(true);
		
		ButtonGroup aAlignedGroup = new ButtonGroup();
		aAlignedGroup.add(this.itsHorizontalAlignedLabelRBT);
		aAlignedGroup.add(this.itsVerticalAlignedLabelRBT);
		
		//	Check box used to show/hide plot legends.
		this.itsShowScorePlotLegendsChkBox = new JCheckBox(MenuBundle.getValue("SHOW_HIDE_LEGENDS_CHK_BOX"));
		itsShowScorePlotLegendsChkBox.setSelected(false);
		itsShowScorePlotLegendsChkBox.addActionListener(this);

		this.itsShowResponseCurveLegendsChkBox = new JCheckBox(MenuBundle.getValue("SHOW_HIDE_LEGENDS_CHK_BOX"));
		itsShowResponseCurveLegendsChkBox.setSelected(false);
		itsShowResponseCurveLegendsChkBox.addActionListener(this);

		//	Export button used to export the score plot.
		this.itsExportScorePlotButton = new JButton(MenuBundle.getValue("EXPORT_BUTTON_LABEL"));
		this.itsExportScorePlotButton.addActionListener(this);

		//	Restore button used to restore the score plot.
		this.itsRestoreScorePlotButton = new JButton(MenuBundle.getValue("RESTORE_BUTTON_LABEL"));
		this.itsRestoreScorePlotButton.addActionListener(this);

		//	Create score plot chart panel.
		itsScorePlotChartPanel = createScorePlotChartPanel();
		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
		// The panel takes 20% of screen width and 40% of screen height. Example: 1920x1080 gives
		// 384x432.
		itsScorePlotChartPanel.setPreferredSize(new Dimension((int)(aDim.getWidth()*20/100), (int)(aDim.getHeight()*40/100)));
		if(itsScorePlotChartPanel == null) return;
		
		//--------------------------------------------------- Response curve plot components ------------------------------------------------

		itsIntensityRBT = new JRadioButton("Intensity");
		// These radio buttons have no listeners. A change of Y value or line type takes effect
		// only when the Update button rebuilds the curve.
		itsAreaRBT = new JRadioButton("Area");
		
		// Response type 1 selects Area and 2 selects Intensity. Any other value leaves both
		// unselected, and the static Y label keeps whatever it last held.
		if(itsDifferentialAnalysisPCAParameter.getResponseType() == 1)
			itsAreaRBT.setSelected(true);
		else if(itsDifferentialAnalysisPCAParameter.getResponseType() == 2)			
			itsIntensityRBT.setSelected(true);
		
		ButtonGroup aYGroup = new ButtonGroup();
		aYGroup.add(itsIntensityRBT);
		aYGroup.add(itsAreaRBT);
		
		itsStraightLineRBT = new JRadioButton("Straight");
		itsCurvedLineRBT = new JRadioButton("Curved");
		itsStraightLineRBT.setSelected(true);
		
		ButtonGroup aPointConnectionGroup = new ButtonGroup();
		aPointConnectionGroup.add(itsStraightLineRBT);
		aPointConnectionGroup.add(itsCurvedLineRBT);
		
		//	Update button used to update response curve plots changes in Y axis and line curve.
		itsUpdateResponseCurveBTN = new JButton(MenuBundle.getValue("UPDATE_BUTTON_LABEL"));
		itsUpdateResponseCurveBTN.addActionListener(this);

		//	Export button used to export the response curve plot.
		this.itsExportResponseCurveButton = new JButton(MenuBundle.getValue("EXPORT_BUTTON_LABEL"));
		this.itsExportResponseCurveButton.addActionListener(this);
		
		//	Restore button used to restore the response curve plot.
		this.itsRestoreResponseCurveButton = new JButton(MenuBundle.getValue("RESTORE_BUTTON_LABEL"));
		this.itsRestoreResponseCurveButton.addActionListener(this);

		// Only the first key in the map's iteration order seeds the response curve. Which key that
		// is depends on the Map implementation the caller passed in.
		if(itsScorePlotDataMap != null && !itsScorePlotDataMap.isEmpty()){
			Iterator aIterator = itsScorePlotDataMap.keySet().iterator();
			if(aIterator.hasNext()){
				// Keys are parsed through toString, but the other lookups use an Integer key. The
				// score plot and response curve maps must therefore be keyed by Integer peaklist
				// IDs.
				int aPeakListID = new Integer(aIterator.next().toString());				
				itsPeakListNameForResponseCurveSet.add(aPeakListID);
			}
		}
		
		// Must run after the score plot is built. Response curve series take their colour and
		// shape from itsSamplePeaklistSeriesMap, which only createScorePlotXYDataSet fills.
		itsResponseCurveChartPanel = createResponseCurveChartPanel();

		// The same width with 25% of screen height. Example: 1920x1080 gives 384x270.
		itsResponseCurveChartPanel.setPreferredSize(new Dimension((int)(aDim.getWidth()*20/100), (int)(aDim.getHeight()*25/100)));
		if(itsResponseCurveChartPanel == null) return;
	}

	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : setLayout
	 * Arguments        : None
	 * Return type      : None
	 * Exception        : None
	 * Desc: Used to arrange the score plot and response curve panels and their components.
	 *-------------------------------------------------------------------------------------------------*/
	protected void setLayout(){

		//-----------------------------------------------------------------------------------------------------------
		//							Score plot panel
		//-----------------------------------------------------------------------------------------------------------
		
		//	Panel used to set value chk boxes
		JPanel aCheckBoxPanel = new JPanel();
		aCheckBoxPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SHOW_BORDER_TITLE")));
		aCheckBoxPanel.setLayout(new BoxLayout(aCheckBoxPanel, BoxLayout.X_AXIS));

		//	Add Check box components
		aCheckBoxPanel.add(itsShowHotellingtSquareEllipseChkBox);
		aCheckBoxPanel.add(itsShowSampleNameOnPointsChkBox);
		aCheckBoxPanel.add(itsShowCustomLabelsChkBox);
		aCheckBoxPanel.add(itsShowScorePlotLegendsChkBox);
		
		JPanel aAlignOptionPanel = new JPanel();
		aAlignOptionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("LABEL_ALIGNMENT_BORDER_TITLE")));
		aAlignOptionPanel.setLayout(new BoxLayout(aAlignOptionPanel, BoxLayout.X_AXIS));		
		aAlignOptionPanel.add(itsVerticalAlignedLabelRBT);
		aAlignOptionPanel.add(itsHorizontalAlignedLabelRBT);
		
		//	Panel used to set value Button's
		JPanel aSPButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JPanel aSPTempPanel = new JPanel();
		aSPTempPanel.setLayout(new GridLayout(2, 1, 5, 5));
		aSPTempPanel.add(itsRestoreScorePlotButton);
		aSPTempPanel.add(itsExportScorePlotButton);
		JSeparator aJSeparator = new JSeparator(SwingConstants.VERTICAL); 
		aJSeparator.setPreferredSize(new Dimension(2, 50));
		aSPButtonPanel.add(aJSeparator);
		aSPButtonPanel.add(aSPTempPanel);

		//	Panel used to set Restore/Export buttons and check boxes.
		JPanel aScorePlotButtonPanel = new JPanel();

		aScorePlotButtonPanel.setLayout(new BoxLayout(aScorePlotButtonPanel, BoxLayout.X_AXIS));
		aScorePlotButtonPanel.setBorder(BorderFactory.createEtchedBorder());

		aScorePlotButtonPanel.add(aCheckBoxPanel);
		aScorePlotButtonPanel.add(aAlignOptionPanel);
		aScorePlotButtonPanel.add(new JLabel("     "));
		aScorePlotButtonPanel.add(aSPButtonPanel);

		//	Panel used to set score plot panel components in BorderLayout.
		JPanel aScorePlotPanel = new JPanel(new BorderLayout());
		aScorePlotPanel.add(itsScorePlotChartPanel, BorderLayout.CENTER);
		aScorePlotPanel.add(aScorePlotButtonPanel, BorderLayout.SOUTH);
		
		//-----------------------------------------------------------------------------------------------------------
		//							Response Curve plot panel
		//-----------------------------------------------------------------------------------------------------------
		JPanel aYRBTPanel = new JPanel();
		aYRBTPanel.setLayout(new BoxLayout(aYRBTPanel, BoxLayout.X_AXIS));
		aYRBTPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("Y_AXIS_BORDER_TITLE")));
		aYRBTPanel.add(itsIntensityRBT);
		aYRBTPanel.add(itsAreaRBT);		

		JPanel aLineRBTPanel = new JPanel();
		aLineRBTPanel.setLayout(new BoxLayout(aLineRBTPanel, BoxLayout.X_AXIS));
		aLineRBTPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("LINE_CONNECTING_POINTS_BORDER_TITLE")));
		aLineRBTPanel.add(itsStraightLineRBT);
		aLineRBTPanel.add(itsCurvedLineRBT);		
		
		JPanel aShowPanel = new JPanel();
		aShowPanel.setLayout(new BoxLayout(aShowPanel, BoxLayout.X_AXIS));
		aShowPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SHOW_BORDER_TITLE")));
		aShowPanel.add(itsShowResponseCurveLegendsChkBox);		
		
		//	Panel used to set Restore/Export buttons.
		JPanel aTempPanel = new JPanel();
		aTempPanel.setLayout(new GridLayout(2, 1, 5, 5));
		aTempPanel.add(itsRestoreResponseCurveButton);
		aTempPanel.add(itsExportResponseCurveButton);
		
		JPanel aRCButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aJSeparator = new JSeparator(SwingConstants.VERTICAL); 
		aJSeparator.setPreferredSize(new Dimension(2, 50));
		aRCButtonPanel.add(aJSeparator);
		aRCButtonPanel.add(aTempPanel);
		
		JPanel aResponseCurveButtonPanel = new JPanel();
		aResponseCurveButtonPanel.setLayout(new BoxLayout(aResponseCurveButtonPanel, BoxLayout.X_AXIS));
		aResponseCurveButtonPanel.setBorder(BorderFactory.createEtchedBorder());
		
		aResponseCurveButtonPanel.add(aShowPanel);
		aResponseCurveButtonPanel.add(aYRBTPanel);
		aResponseCurveButtonPanel.add(aLineRBTPanel);		
		aResponseCurveButtonPanel.add(itsUpdateResponseCurveBTN);
		aResponseCurveButtonPanel.add(aRCButtonPanel);
		
		JPanel aResponseCurvePanel = new JPanel(new BorderLayout());
		aResponseCurvePanel.add(itsResponseCurveChartPanel, BorderLayout.CENTER);
		aResponseCurvePanel.add(aResponseCurveButtonPanel, BorderLayout.SOUTH);
		
		itsVerticalSplitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT, aScorePlotPanel, aResponseCurvePanel);
		itsVerticalSplitPane.setOneTouchExpandable (true);
		// Extra height is shared equally between the score plot and the response curve.
		itsVerticalSplitPane.setResizeWeight (0.5);
		// Widens the divider by a quarter, truncated. Example: 10 pixels becomes 12.
		itsVerticalSplitPane.setDividerSize((int)(itsVerticalSplitPane.getDividerSize() * 1.25));

		// Add it
		setLayout(new BorderLayout ());
		add (itsVerticalSplitPane, BorderLayout.CENTER);
		repaint();
	}

	/*---------------------------------------------------------------------------------------------------
	 * Method Name : createScorePlotChartPanel
	 * Arguments   : None
	 * Return type : PCA_ChartPanel
	 * Exception   : None
	 * Desc        : Creates or updates and returns the chart panel of the score plot.
	 *--------------------------------------------------------------------------------------------------*/
	private PCA_ChartPanel createScorePlotChartPanel(){

		//	Update the Coordinates of the Hotelling Ellipse
		if(itsIsToDrawHotellingTSquareEllipse)
			this.updateHotellingEllipseCoordinatesArray(itsAxisOfEllipseArray[itsSelectedPCsIndexArray[0]], itsAxisOfEllipseArray[itsSelectedPCsIndexArray[1]]);
		
//		Provide the dataset.
		XYDataset aScorePlotXYDataset = createScorePlotXYDataSet();
		if(aScorePlotXYDataset == null) return null;

		// The group name matches the plot type that actionPerformed uses to pick score plot
		// annotations.
		DatasetGroup aDatasetGroup = new DatasetGroup("SCORE_PLOT_CHARTPANEL");
		aScorePlotXYDataset.setGroup(aDatasetGroup);

//		Provide that dataset to the factory that will generate an X-Y chart.
		JFreeChart aScorePlotJFreeChart = createScorePlotChart(aScorePlotXYDataset);

		// An existing panel is reused and only its chart is swapped, so the split pane keeps the
		// same component.
		if(this.itsScorePlotChartPanel == null){
			this.itsScorePlotChartPanel = new PCA_ChartPanel(aScorePlotJFreeChart, this, "SCORE_PLOT_CHARTPANEL");
		} else {
			this.itsScorePlotChartPanel.setChart(aScorePlotJFreeChart);
		}
		this.itsScorePlotChartPanel.setRangeZoomable(true);
		this.itsScorePlotChartPanel.setDomainZoomable(true);
		this.itsScorePlotChartPanel.setMouseWheelEnabled(true);
//		Allow to get the focus of the chart panel window.
		this.itsScorePlotChartPanel.setFocusable(true);
		this.itsScorePlotChartPanel.requestFocusInWindow();
		
		// The new chart is created with a legend, so the check box state is reapplied after every
		// rebuild.
		if(!itsShowScorePlotLegendsChkBox.isSelected()) this.itsScorePlotChartPanel.getChart().getLegend().setVisible(false);
		return itsScorePlotChartPanel;
	}

	/*---------------------------------------------------------------------------------------------------
	 * Method Name : createScorePlotXYDataSet
	 * Arguments   : None
	 * Return type : XYDataset
	 * Exception   : None
	 * Desc        : Creates and returns XYDataset for the score plot, one series per peaklist.
	 *--------------------------------------------------------------------------------------------------*/
	private XYDataset createScorePlotXYDataSet(){

//		Initialize Map
		itsSamplePeaklistSeriesMap = new HashMap();
		XYSeriesCollection aCollection = new XYSeriesCollection();
		
		Iterator aIterator = itsScorePlotDataMap.keySet().iterator();
		// One series is added per key in map iteration order, so series i always has its sample
		// name in slot i. The item label generator relies on that position match.
		itsSampleNameArray = new String[itsScorePlotDataMap.size()];
		
		//	Initialize map
		itsPlottedPeaklist_ID_And_Type_Map = new TreeMap();
		//	Counter used to get sample name
		int aPeakListCount = 0;
		while(aIterator.hasNext()){

			//	Fetch PeakListID from the key
			int aKey = new Integer(aIterator.next().toString());
			//	Get scoreplot data from ScorePlotDataMap
			PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)itsScorePlotDataMap.get(aKey);

			//	Fetch the sample name from PCAScorePlotData and distribute it on right series.
			itsSampleNameArray[aPeakListCount] = aPCAScorePlotData.getAssignedSampleName();
			
			String aSeriesName = aPCAScorePlotData.getAssignedSampleName()+"_"+aPCAScorePlotData.getPeaklistName();
			// Two peaklists with the same sample and peaklist names share one key, and the later
			// one replaces the earlier here.
			itsSamplePeaklistSeriesMap.put(aSeriesName, aPCAScorePlotData);
			
			//	Get all PC's values and store it into the array
			double[] aPC_Array = aPCAScorePlotData.getPC_Array();
			double aXCoordinate = Double.valueOf(aPC_Array[itsSelectedPCsIndexArray[0]]);
			double aYCoordinate = Double.valueOf(aPC_Array[itsSelectedPCsIndexArray[1]]);
			
			//	XYSeries object contains one single series of PCAScorePlotData
			XYSeries aPeaklistSeries = new XYSeries(aSeriesName, false);
			aPeaklistSeries.add(aXCoordinate, aYCoordinate);
			
			//	Check is it really needed to see, whether the point ie either inside or outside of ellipse
			if(itsShowHotellingtSquareEllipseChkBox.isSelected() && itsIsToDrawHotellingTSquareEllipse){

				if(this.isPointOutsideTheEllipse(aXCoordinate, aYCoordinate)){
					itsPlottedPeaklist_ID_And_Type_Map.put(aKey, MenuBundle.getValue("OUTSIDE_ELLIPSE_LBL"));
				}else{
					itsPlottedPeaklist_ID_And_Type_Map.put(aKey, MenuBundle.getValue("INSIDE_ELLIPSE_LBL"));
				}
			} else {
				itsPlottedPeaklist_ID_And_Type_Map.put(aKey, MenuBundle.getValue("NOT_APPLICABLE"));
			}			
			aCollection.addSeries(aPeaklistSeries);
			aPeakListCount++;
		}
		return aCollection;
	}

	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : createScorePlotChart
	 * Arguments        : XYDataset
	 * Return type      : JFreeChart
	 * Exception        : None
	 * Desc				: Used to prepare score plot of PCA
	 *-------------------------------------------------------------------------------------------------*/
	private JFreeChart createScorePlotChart(XYDataset theXYDataset){
		// These labels are static and shared by every instance of this panel. They are rewritten
		// on each build.
		X_AXIS_LABEL_SCORE_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[0]];
		Y_AXIS_LABEL_SCORE_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[1]];
		String aChartTitle = MenuBundle.getValue("SCORE_PLOT_TITLE") + ": "+X_AXIS_LABEL_SCORE_PLOT+" versus "+Y_AXIS_LABEL_SCORE_PLOT;		
		if(itsPercentageOfEValueArray != null){
			try{
				// Rounds to at most two decimals with "0.##" and parses the text back. Example:
				// 45.678 becomes 45.68, and 45.0 prints as "45.0%". If the formatted text cannot
				// be parsed as a Double, for example with a decimal comma, both labels fall back
				// to the bare PC names.
				X_AXIS_LABEL_SCORE_PLOT += " (" + (new Double(itsDecimalFormat.format(itsPercentageOfEValueArray[itsSelectedPCsIndexArray[0]])).doubleValue())+"%)";
				Y_AXIS_LABEL_SCORE_PLOT += " (" + (new Double(itsDecimalFormat.format(itsPercentageOfEValueArray[itsSelectedPCsIndexArray[1]])).doubleValue())+"%)";
			}catch(Exception e){				
				X_AXIS_LABEL_SCORE_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[0]];
				Y_AXIS_LABEL_SCORE_PLOT = IAppParameters.PCA_PCs_LABELS[itsSelectedPCsIndexArray[1]];
			}
		}
		JFreeChart aJFreeChart = ChartFactory.createScatterPlot(aChartTitle,
																X_AXIS_LABEL_SCORE_PLOT, Y_AXIS_LABEL_SCORE_PLOT,
																theXYDataset, PlotOrientation.VERTICAL,
																true, true, false);
		aJFreeChart.setBackgroundPaint(Color.white);

		itsXYPlot = (XYPlot) aJFreeChart.getPlot();
		itsXYPlot.setBackgroundPaint(Color.white);
		itsXYPlot.setDomainGridlinesVisible(false);
		itsXYPlot.setRangeGridlinesVisible(false);
		
		aJFreeChart.getTitle().setFont(itsXYPlot.getRangeAxis().getLabelFont());
		
		// This cast relies on createScatterPlot installing an XYLineAndShapeRenderer.
		XYLineAndShapeRenderer aXYLineAndShapeRenderer = (XYLineAndShapeRenderer)itsXYPlot.getRenderer();
		aXYLineAndShapeRenderer.setUseOutlinePaint(true);
		int aSeriesCount = itsXYPlot.getDataset().getSeriesCount();
		for(int i =0; i<aSeriesCount; i++){
			String aSeriesName = itsXYPlot.getDataset().getSeriesKey(i).toString();
			// Only series found in the map are styled. Others keep the renderer's default paint
			// and shape.
			if(itsSamplePeaklistSeriesMap.containsKey(aSeriesName)){
				PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)itsSamplePeaklistSeriesMap.get(aSeriesName);
				int aShapeIndex = aPCAScorePlotData.getAssignedShape();
				Shape aShape = getSelectedLegendShape(aShapeIndex);
				if(aShape != null) aXYLineAndShapeRenderer.setSeriesShape(i, aShape);
				aXYLineAndShapeRenderer.setSeriesPaint(i, aPCAScorePlotData.getAssignedColor());
				aXYLineAndShapeRenderer.setSeriesOutlineStroke(i, new BasicStroke(0.5f));
				aXYLineAndShapeRenderer.setSeriesOutlinePaint(i, Color.black);
			}
		}
		if(itsShowHotellingtSquareEllipseChkBox.isSelected() && itsIsToDrawHotellingTSquareEllipse){
			Ellipse2D aHotellingEllipse = new Ellipse2D.Double(itsHotellingEllipseCordinateArray[0].doubleValue(),
															   itsHotellingEllipseCordinateArray[1].doubleValue(),
															   itsHotellingEllipseCordinateArray[2].doubleValue(),
															   itsHotellingEllipseCordinateArray[3].doubleValue());

			// Drawn on the background layer so the data points are painted over the ellipse.
			aXYLineAndShapeRenderer.addAnnotation(new XYShapeAnnotation(aHotellingEllipse, new BasicStroke(1.0f), Color.red), Layer.BACKGROUND);
		}
		itsXYPlot.setDomainZeroBaselineVisible(true);
		itsXYPlot.setDomainZeroBaselinePaint(Color.LIGHT_GRAY);
		itsXYPlot.setDomainZeroBaselineStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{2.0f} , 0.0f));
		itsXYPlot.setRangeZeroBaselineVisible(true);
		itsXYPlot.setRangeZeroBaselinePaint(Color.LIGHT_GRAY);
		itsXYPlot.setRangeZeroBaselineStroke(new BasicStroke(1.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 1.0f, new float[]{2.0f} , 0.0f));

		NumberAxis aDomainAxis = (NumberAxis)itsXYPlot.getDomainAxis();
		// Axes fit the data instead of stretching to zero. The dashed zero baselines still mark
		// the origin.
		aDomainAxis.setAutoRangeIncludesZero(false);
		NumberAxis aRangeAxis = (NumberAxis)itsXYPlot.getRangeAxis();
		aRangeAxis.setAutoRangeIncludesZero(false);

		// A fixed range overrides the auto range, so the ellipse stays fully visible even when all
		// points are near the origin.
		if(itsShowHotellingtSquareEllipseChkBox.isSelected() && itsIsToDrawHotellingTSquareEllipse){
			this.updateAxisRangeOfScorePlot();
		}
		XYItemRenderer aXYItemRenderer = itsXYPlot.getRenderer(0);
		//	Checked whether to set custom label or not.
		if(itsShowSampleNameOnPointsChkBox.isSelected()){
			// The label is the series' sample name, whatever the item, since each series holds one
			// point.
			aXYItemRenderer.setBaseItemLabelGenerator(new StandardXYItemLabelGenerator(){
				public String generateLabel(XYDataset dataset, int series, int item){
					return itsSampleNameArray[series];
				}
			});
			aXYItemRenderer.setBaseItemLabelsVisible(true);
		}
		return aJFreeChart;
	}	

	/*---------------------------------------------------------------------------------------------------
	 * Method Name : createResponseCurveChartPanel
	 * Arguments   : None
	 * Return type : PCA_ChartPanel
	 * Exception   : None
	 * Desc        : Creates or updates and returns the chart panel of the response curve.
	 *--------------------------------------------------------------------------------------------------*/
	private PCA_ChartPanel createResponseCurveChartPanel(){
		// The Y label is static and is read by createResponseCurveSeriesData, so it must be set
		// before the data is created below.
		if(itsIntensityRBT.isSelected()) Y_AXIS_LABEL_RESPONSE_CURVE = "Intensity";
		else if(itsAreaRBT.isSelected()) Y_AXIS_LABEL_RESPONSE_CURVE = "Area";
		
		if(itsStraightLineRBT.isSelected()) itsIsToShowCurvedLineGraph = false;
		else if(itsCurvedLineRBT.isSelected()) itsIsToShowCurvedLineGraph = true;
		//	Provide the dataset.
		JFreeChart aJFreechart = createResponseCurveChart(createResponseCurveChartData(Y_AXIS_LABEL_RESPONSE_CURVE));
		if(itsResponseCurveChartPanel == null){
			itsResponseCurveChartPanel = new PCA_ChartPanel(aJFreechart, this, "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL");			
		} else {
			itsResponseCurveChartPanel.setChart(aJFreechart);
		}
		itsResponseCurveChartPanel.setRangeZoomable(true);
		itsResponseCurveChartPanel.setDomainZoomable(true);
		itsResponseCurveChartPanel.setMouseWheelEnabled(true);
		
		if(!itsShowResponseCurveLegendsChkBox.isSelected()) itsResponseCurveChartPanel.getChart().getLegend().setVisible(false);

		return itsResponseCurveChartPanel;			
	}

	/*---------------------------------------------------------------------------------------------------
	 * Method Name : createResponseCurveChartData
	 * Arguments   : String - Y axis
	 * Return type : XYSeriesCollection
	 * Exception   : None
	 * Desc        : Creates and returns the response curve data set to be plotted.
	 *--------------------------------------------------------------------------------------------------*/

	private XYSeriesCollection createResponseCurveChartData(String theYAxis){
		itsResponseCurveXYDataset = new XYSeriesCollection();
		// Cleared on every rebuild so its keys always match the items of the current series.
		itsMByZIndexMapForResponseCurve.clear();
		Iterator aIterator = itsPeakListNameForResponseCurveSet.iterator();
		int aPeakListID;
		while(aIterator.hasNext()){
			aPeakListID = new Integer(aIterator.next().toString());
			createResponseCurveSeriesData(aPeakListID);
		}
		return itsResponseCurveXYDataset;
	}

	/*---------------------------------------------------------------------------------------------------
	 * Method Name : createResponseCurveChart
	 * Arguments   : XYDataset
	 * Return type : JFreeChart
	 * Exception   : None
	 * Desc        : Creates the response curve chart for the given dataset.
	 *--------------------------------------------------------------------------------------------------*/
	private JFreeChart createResponseCurveChart(XYDataset theXYDataset){
		// Build the chart
		JFreeChart aChart = ChartFactory.createXYLineChart(MenuBundle.getValue("RESPONSE_CURVE_SCORE_TITLE"), "m/z", Y_AXIS_LABEL_RESPONSE_CURVE, theXYDataset,
													   PlotOrientation.VERTICAL, true, true, false);
		aChart.setBackgroundPaint(Color.white);
		XYPlot aXYPlot = (XYPlot)aChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
		aChart.getTitle().setFont(aXYPlot.getRangeAxis().getLabelFont());
		
		// The curved option installs XYSmoothLineAndShapeRenderer in place of the chart's default
		// renderer. The styling loop is repeated for it.
		if(itsIsToShowCurvedLineGraph){
			XYSmoothLineAndShapeRenderer aXYSplineRenderer = new XYSmoothLineAndShapeRenderer();
			aXYSplineRenderer.setUseOutlinePaint(true);
			aXYPlot.setRenderer(aXYSplineRenderer);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for(int i =0; i<aSeriesCount; i++){
				String aSeriesName = aXYPlot.getDataset().getSeriesKey(i).toString();
				// Styling applies only when the response series name, built from sample and
				// peaklist names, equals a score plot series name.
				if(this.itsSamplePeaklistSeriesMap.containsKey(aSeriesName)){
					PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)this.itsSamplePeaklistSeriesMap.get(aSeriesName);
					int aShapeIndex = aPCAScorePlotData.getAssignedShape();
					Shape aShape = getSelectedLegendShape(aShapeIndex);
					if(aShape != null) aXYSplineRenderer.setSeriesShape(i, aShape);
					aXYSplineRenderer.setSeriesPaint(i, aPCAScorePlotData.getAssignedColor());
					aXYSplineRenderer.setSeriesOutlineStroke(i, new BasicStroke(0.5f));
					aXYSplineRenderer.setSeriesOutlinePaint(i, Color.black);
				}
			}
		} else {
			// The straight option keeps the default renderer of createXYLineChart and turns its
			// shapes on.
			XYLineAndShapeRenderer aXYLineAndShapeRenderer = (XYLineAndShapeRenderer)aXYPlot.getRenderer();
			aXYLineAndShapeRenderer.setShapesVisible(true);
			aXYLineAndShapeRenderer.setUseOutlinePaint(true);
			int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
			for(int i =0; i<aSeriesCount; i++){
				String aSeriesName = aXYPlot.getDataset().getSeriesKey(i).toString();
				if(this.itsSamplePeaklistSeriesMap.containsKey(aSeriesName)){
					PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)this.itsSamplePeaklistSeriesMap.get(aSeriesName);
					int aShapeIndex = aPCAScorePlotData.getAssignedShape();
					Shape aShape = getSelectedLegendShape(aShapeIndex);
					if(aShape != null) aXYLineAndShapeRenderer.setSeriesShape(i, aShape);
					aXYLineAndShapeRenderer.setSeriesPaint(i, aPCAScorePlotData.getAssignedColor());
					aXYLineAndShapeRenderer.setSeriesOutlineStroke(i, new BasicStroke(0.5f));
					aXYLineAndShapeRenderer.setSeriesOutlinePaint(i, Color.black);
				}
			}
		}		

	    // Renderer 0 is whichever renderer was installed above. Example tooltip: "S1_P1, Response:
	    // 1200.0, m/z: 455.3".
	    XYItemRenderer renderer0 = aXYPlot.getRenderer(0);
	    renderer0.setBaseToolTipGenerator(new StandardXYToolTipGenerator(){
	      public String generateToolTip(XYDataset dataset, int series, int item){
	    	  double y = dataset.getYValue(series, item);
	    	  double x = dataset.getXValue(series, item);
	          return dataset.getSeriesKey(series)+", "+"Response"+": "+y+", "+"m/z"+": "+x;	       
	      }
	    });
	    
		return aChart;
	}
	
	/**
	 * actionPerformed
	 * Arguments   : ActionEvent
	 * Return type : void
	 * Exception   : None
	 * Description : Method to performed the respective action when any of the component is performed.
	 */
	public void actionPerformed(ActionEvent theAE){

		// The ellipse toggle needs a full rebuild because it changes point classification, the
		// annotation and the axis ranges.
		if(theAE.getSource().equals(itsShowHotellingtSquareEllipseChkBox)){
			this.updateScorePlot();
			repaint();
		} else if(theAE.getSource().equals(itsShowSampleNameOnPointsChkBox)){
			this.updateScorePlot();
			repaint();
		} else if(theAE.getSource().equals(itsShowCustomLabelsChkBox)){
			//	Get annotation map	
			Map aPCAAnnotationMap = AnnotationUtility.getAnnotation_Handler().getPCAAnnotationMap();

			// Showing restores each score plot caption from the temporary map, or blank if none
			// was typed. Hiding blanks the captions, so the text survives only in
			// itsTempPCAAnnotationDataMap.
			if(itsShowCustomLabelsChkBox.isSelected()){

				if(aPCAAnnotationMap != null){
					//	Take the iterator of the annotation map.
					Iterator aIterator = aPCAAnnotationMap.keySet().iterator();

					while(aIterator.hasNext()){
						//	Take the key (is also used as the tooltip)
						String aKey = aIterator.next().toString();

						//	Get annotation object
						PCAAnnotationData aPCAAnnotationData =(PCAAnnotationData)aPCAAnnotationMap.get(aKey);
						//	Check for the plot type.
						if(aPCAAnnotationData.getAnnotationDataPlotType().equals("SCORE_PLOT_CHARTPANEL")){
							//	Use the temporarily added label, or a blank one if none was added.
							String aAddedLabel = "";
							if(itsTempPCAAnnotationDataMap.containsKey(aKey)){
								aAddedLabel = itsTempPCAAnnotationDataMap.get(aKey).toString();
							}
							//	Label is reset here
							aPCAAnnotationData.setCaption(aAddedLabel);
						}
					}
				}
			}else{
				if(aPCAAnnotationMap != null){
					//	Take the iterator of the annotation map.
					Iterator aIterator = aPCAAnnotationMap.keySet().iterator();

					while(aIterator.hasNext()){

						//	Get annotation object
						PCAAnnotationData aPCAAnnotationData =(PCAAnnotationData)aPCAAnnotationMap.get(aIterator.next());
						//	Check for the plot type.
						if(aPCAAnnotationData.getAnnotationDataPlotType().equals("SCORE_PLOT_CHARTPANEL")){
							aPCAAnnotationData.setCaption("");
						}
					}
				}
			}
			// The chart data is unchanged, so the buffer must be refreshed for the new captions to
			// be drawn.
			itsScorePlotChartPanel.setRefreshBuffer(true);
			itsScorePlotChartPanel.repaint();

		} else if(theAE.getSource().equals(itsShowScorePlotLegendsChkBox)){
			// The legend is toggled in place without rebuilding the chart.
			if(itsShowScorePlotLegendsChkBox.isSelected())	itsScorePlotChartPanel.getChart().getLegend().setVisible(true);
			else itsScorePlotChartPanel.getChart().getLegend().setVisible(false);
		} else if(theAE.getSource().equals(this.itsHorizontalAlignedLabelRBT)){
			// The alignment is a static setting in SMChartParameters and so applies to every score
			// plot that reads it.
			if(itsHorizontalAlignedLabelRBT.isSelected()) SMChartParameters.PCA_SCORE_PLOT_LABEL_ALIGNMENT_TYPE = "HORIZONTAL";
			itsScorePlotChartPanel.setRefreshBuffer(true);
			itsScorePlotChartPanel.repaint();
		} else if(theAE.getSource().equals(this.itsVerticalAlignedLabelRBT)){
			if(itsVerticalAlignedLabelRBT.isSelected()) SMChartParameters.PCA_SCORE_PLOT_LABEL_ALIGNMENT_TYPE = "VERTICAL";
			itsScorePlotChartPanel.setRefreshBuffer(true);
			itsScorePlotChartPanel.repaint();
		} else if(theAE.getSource().equals(itsRestoreScorePlotButton)){
			this.restoreScorePlot();
		} else if(theAE.getSource().equals(this.itsExportScorePlotButton)){
			try{
				itsScorePlotChartPanel.doSaveAs(itsTopFrame);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else if(theAE.getSource().equals(this.itsUpdateResponseCurveBTN)){
			this.updateResponseCurve();
			repaint();
		} else if(theAE.getSource().equals(this.itsRestoreResponseCurveButton)){
			itsResponseCurveChartPanel.restoreAutoBounds();
		} else if(theAE.getSource().equals(this.itsExportResponseCurveButton)){
			try{
				itsResponseCurveChartPanel.doSaveAs(itsTopFrame);
			}catch(Exception e){
				e.printStackTrace();
			}
		} else if(theAE.getSource().equals(itsShowResponseCurveLegendsChkBox)){
			if(itsShowResponseCurveLegendsChkBox.isSelected())	itsResponseCurveChartPanel.getChart().getLegend().setVisible(true);
			else itsResponseCurveChartPanel.getChart().getLegend().setVisible(false);
		}
	}

	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : updateScorePlot
	 * Arguments        : None
	 * Return type      : void
	 * Exception        : None
	 * Desc				: Used to update the score plot.
	 *-------------------------------------------------------------------------------------------------*/
	public void updateScorePlot(){
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("UPDATE_PLOT_PROGRESSBAR_TLT"), MenuBundle.getValue("UPDATING_PLOT"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		UpdateScorePlotThread aResults = new UpdateScorePlotThread(itsSMProgressBarDlg);

		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("UPDATING_PLOT"));
		// invokeLater queues the Runnable on the event dispatch thread. The Thread object is not
		// started here, so its run() executes on that thread.
		SwingUtilities.invokeLater(aSearched);

		//	Make Progress Bar visible
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

		if(itsSMProgressBarDlg.getOption() == 2){
			aSearched.stop();
				return;
		}
	}

	private class UpdateScorePlotThread implements Runnable{

		private SMProgressBarDlg aSMProgressBarDlg;

		public UpdateScorePlotThread(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}

		public void run(){
			execute();
		}

		private void execute(){
			//	Update the chartpanel of Score Plot.
			itsScorePlotChartPanel = createScorePlotChartPanel();

			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			if(aSMProgressBarDlg.getIsCheckBoxSelected())
				aSMProgressBarDlg.dispose();
			return;
		}
	}

	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : updateResponseCurve
	 * Arguments        : None
	 * Return type      : void
	 * Exception        : None
	 * Desc				: Used to update the response curve plot.
	 *-------------------------------------------------------------------------------------------------*/
	private void updateResponseCurve(){
		SMProgressBarDlg itsSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame, MSGBundle.getValue("UPDATE_PLOT_PROGRESSBAR_TLT"), MenuBundle.getValue("UPDATING_PLOT"));
		itsSMProgressBarDlg.disableStopOrCloseButton();
		UpdateResponseCurveScoreThread aResults = new UpdateResponseCurveScoreThread(itsSMProgressBarDlg);
		
		Thread aSearched = new Thread(aResults);
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("UPDATING_PLOT"));
		// As in updateScorePlot, the Thread is only used as a Runnable queued on the event
		// dispatch thread.
		SwingUtilities.invokeLater(aSearched);

		//	Make Progress Bar visible
		itsSMProgressBarDlg.showSMProgressBarDlg();
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));

		if(itsSMProgressBarDlg.getOption() == 2){
			aSearched.stop();
                return;
		}
	}
	private class UpdateResponseCurveScoreThread implements Runnable{

		private SMProgressBarDlg aSMProgressBarDlg;

		public UpdateResponseCurveScoreThread(SMProgressBarDlg theSMProgressBarDlg){
			this.aSMProgressBarDlg = theSMProgressBarDlg;
		}

		public void run(){
			execute();
		}

		private void execute(){
			//	Update the plot
			itsResponseCurveChartPanel = createResponseCurveChartPanel();
			aSMProgressBarDlg.setProgressBarFinite();
			aSMProgressBarDlg.setMessage("Completed");
			aSMProgressBarDlg.setButtonTitle("Close");
			if(aSMProgressBarDlg.getIsCheckBoxSelected())
				aSMProgressBarDlg.dispose();
			return;
		}
	}	
	
	/**
	 * addSeriesInResponseCurve
	 * Arguements			:	String - series name
	 * Return Type			:	void	
	 * Exception			:	None
	 * Description			:	add series in response curve
	 */
	public void addSeriesInResponseCurve(String theSeriesName){
		
		if((theSeriesName == null) || (!this.itsSamplePeaklistSeriesMap.containsKey(theSeriesName))) return;
		
		PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)itsSamplePeaklistSeriesMap.get(theSeriesName);
		if(aPCAScorePlotData == null) return;
		
		int aPeaklistID = aPCAScorePlotData.getPeaklistID();
		// A TreeSet ignores an ID that is already present. The curve is rebuilt only when a new
		// peaklist was really added.
		boolean isAdded = itsPeakListNameForResponseCurveSet.add(aPeaklistID);
		if(isAdded) this.updateResponseCurve();
	}

	/**
	 * removeSeriesFromResponseCurve
	 * Arguements			:	String - series name, int - series index
	 * Return Type			:	void	
	 * Exception			:	None
	 * Description			:	remove series from response curve
	 */
	public void removeSeriesFromResponseCurve(String theSeriesName, int theSeriesIndex){
		
		if((theSeriesName == null) || (!this.itsSamplePeaklistSeriesMap.containsKey(theSeriesName))) return;
		
		PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)itsSamplePeaklistSeriesMap.get(theSeriesName);
		if(aPCAScorePlotData == null) return;
		
		int aPeaklistID = aPCAScorePlotData.getPeaklistID();
		
		// Returns false when the ID was not plotted, and then nothing is removed or redrawn.
		boolean isRemoved = itsPeakListNameForResponseCurveSet.remove(aPeaklistID);
		
		if(isRemoved){
			//	Remove all the annotated labels from map which is created for this scoreplot series
			Map aPCAAnnotationMap = AnnotationUtility.getAnnotation_Handler().getPCAAnnotationMap();
			
			//	if map is not null and it contains some labels then remove the corresponding label from map
			if(aPCAAnnotationMap != null && !aPCAAnnotationMap.isEmpty()){
				
				try{
					// theSeriesIndex is the series position in the response curve dataset before
					// the rebuild below. Annotation keys use the same "seriesName_item" form as
					// the m/z index map. An out-of-range index throws and is caught, which leaves
					// the labels in place.
					int aItemCount = this.itsResponseCurveXYDataset.getSeries(theSeriesIndex).getItemCount();
					
					for(int i = 0; i < aItemCount; i++){
						//	create key
						String aKey = theSeriesName + "_" + i;
						if(aPCAAnnotationMap.containsKey(aKey)) aPCAAnnotationMap.remove(aKey);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
			//	update the response curve
			this.updateResponseCurve();
		}
	}
	
	/*---------------------------------------------------------------------------------------------------
	 * Method Name : createResponseCurveSeriesData
	 * Arguments   : int - Peaklist ID
	 * Return type : void
	 * Exception   : None
	 * Desc        : Creates the response curve XYSeries of the given peaklist and adds it to the dataset.
	 *--------------------------------------------------------------------------------------------------*/
	private void createResponseCurveSeriesData(int thePeakListID){
		//	Create PCAResponseCurveData object by getting data from response curve data map.
		PCAResponseCurveData aPCAResponseCurveData = (PCAResponseCurveData)itsResponseCurveDataMap.get(thePeakListID);
		//	Get M/Z, Intensity and Area array from above object
		double[] aMByZArray = aPCAResponseCurveData.getMByZ();
		double[] aIntensityArray = aPCAResponseCurveData.getIntensity();
		double[] aAreaArray = aPCAResponseCurveData.getArea();

		//	Create series Name.
		String aSeriesName = aPCAResponseCurveData.getSampleName() +"_"+aPCAResponseCurveData.getPeaklistName();

		XYSeries xyseries = new XYSeries(aSeriesName, false);


		Vector aDataVector = new Vector();
		int aCount = 0;
		// Entries with an m/z of exactly 0 are skipped. Each kept row holds count, original index,
		// m/z, intensity and area, in that order. The intensity and area arrays must be at least
		// as long as the m/z array.
		for(int i = 0; i < aMByZArray.length; i++){
			if(aMByZArray[i] != 0){
				Vector aRowVector = new Vector();
				aRowVector.add(new Integer(aCount));
				aRowVector.add(new Integer(i));
				aRowVector.add(new Double(aMByZArray[i]));
				aRowVector.add(new Double(aIntensityArray[i]));
				aRowVector.add(new Double(aAreaArray[i]));
				aCount++;
				aDataVector.add(aRowVector);
			}
		}
		// Sorts the rows on column 2 (m/z) ascending, so the series runs left to right. The
		// XYSeries below is created unsorted and keeps this order.
		aDataVector = Utility.sortRowDataVector(aDataVector, 2, -1, MenuBundle.getValue("ASCENDING_LBL"));

		for(int i = 0; i < aDataVector.size(); i++){
			Vector aRowVector = (Vector)aDataVector.get(i);
			double aXCoordinate = new Double(aRowVector.get(2).toString());
			double aYCoordinate = 0.0;
			// Only "Intensity" or "Area" selects a column. Any other label plots every point at y
			// = 0.0.
			if(Y_AXIS_LABEL_RESPONSE_CURVE.equals("Intensity")) aYCoordinate = new Double(aRowVector.get(3).toString());
			else if(Y_AXIS_LABEL_RESPONSE_CURVE.equals("Area")) aYCoordinate = new Double(aRowVector.get(4).toString());
			
			xyseries.add(aXCoordinate, aYCoordinate);
			// Maps "seriesName_position" to the item's index in the original arrays, so
			// annotations on the sorted curve can find their source row. Example: m/z {0, 500,
			// 300} drops index 0, sorts to 300 then 500, and stores "_0" to 2 and "_1" to 1.
			itsMByZIndexMapForResponseCurve.put(aSeriesName + "_" + i, new Integer(aRowVector.get(1).toString()).intValue());
		}
		itsResponseCurveXYDataset.addSeries(xyseries);
	}

	/**
	 * restoreScorePlot
	 * Arguements			:	None
	 * Return Type			:	void
	 * Exception			:	None
	 * Description			:	Used to restore the score plot.
	 */
	public void restoreScorePlot(){
		itsScorePlotChartPanel.restoreAutoBounds();
		// restoreAutoBounds drops the fixed ranges, so they are applied again whenever the ellipse
		// is shown.
		if(this.isHotellingEllipseIsCreated()) this.updateAxisRangeOfScorePlot();
	}
	
	
	/**
	 * Fixes both axes symmetric about the origin at 1.5 times the ellipse half-axes. Example:
	 * frame {-3, -2, ...} gives x in [-4.5, 4.5] and y in [-3, 3].
	 */
	private void updateAxisRangeOfScorePlot(){
		double aD1 = Math.abs(itsHotellingEllipseCordinateArray[0].doubleValue());
		aD1 = aD1 + ((aD1 * 50) / 100);
		double aD2 = Math.abs(itsHotellingEllipseCordinateArray[1].doubleValue());
		aD2 = aD2 + ((aD2 * 50) / 100);
		itsXYPlot.getDomainAxis().setRange(new Range(-aD1, aD1));
		itsXYPlot.getRangeAxis().setRange(new Range(-aD2, aD2));
	}

	/**
	 * setSelectedPCsIndexArray
	 * Arguements			:	int, int
	 * Return Type			:	void
	 * Exception			:	None
	 * Description			:	Sets the index of PC's to be used the x and y axis.
	 */
	public void setSelectedPCsIndexArray(int theIndex, int thePCIndex){
		// theIndex 0 sets the X-axis PC and 1 the Y-axis PC; any other index throws. The change
		// shows only at the next score plot rebuild.
		itsSelectedPCsIndexArray[theIndex] = thePCIndex;
	}
	
	/**
	 * Builds the frame of an origin-centred ellipse as {x, y, width, height}. Example: half-axes 3
	 * and -2 give {-3, -2, 6, 4}, since signs are dropped.
	 */
	private void  updateHotellingEllipseCoordinatesArray(double theXAxis, double theYAxis){
		double aXAxisPoint = -Math.abs(theXAxis);
		double aYAxisPoint = -Math.abs(theYAxis);
		double aWidth = Math.abs((theXAxis * 2));
		double aHeight = Math.abs((theYAxis * 2));		

		itsHotellingEllipseCordinateArray[0] = aXAxisPoint;
		itsHotellingEllipseCordinateArray[1] = aYAxisPoint;
		itsHotellingEllipseCordinateArray[2] = aWidth;
		itsHotellingEllipseCordinateArray[3] = aHeight;
	}

	/**
	 * addTempAnnotationData
	 * Arguements			:	String, String
	 * Return Type			:	void
	 * Exception			:	None
	 * Description			:	used to add temparary annotated label by mouse pointer on the plot.
	 */
	public void addTempAnnotationData(String theTooltip, String theLabel){

		//	If map contains the tooltip which we want to add then remove the object and add a new one
		if(itsTempPCAAnnotationDataMap.containsKey(theTooltip)){
			itsTempPCAAnnotationDataMap.remove(theTooltip);
		}
		// The key is the tooltip, the same key used in the annotation map when captions are
		// restored.
		itsTempPCAAnnotationDataMap.put(theTooltip, theLabel);
	}

	/**
	 * Indexes 0 to 9 come from the default shape sequence, 10 is a diagonal cross and 11 a regular
	 * cross. Larger values return null, and callers then keep the renderer's shape. A negative
	 * index throws.
	 */
	private Shape getSelectedLegendShape(int theShapeIndex){
		Shape aShape = null;
		if(theShapeIndex <= 9){			
			DefaultDrawingSupplier aDefaultDrawingSupplier = new DefaultDrawingSupplier();
			aShape = DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[theShapeIndex];
		} else if(theShapeIndex == 10){
			aShape = ShapeUtilities.createDiagonalCross(3f, 1f);
		} else if(theShapeIndex == 11){
			aShape = ShapeUtilities.createRegularCross(3f, 1f);
		}
		return aShape;
	}
	
	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : exportScorePlotChartImage
	 * Arguments        : String - directory path
	 * Return type      : void
	 * Exception        : None
	 * Desc				: Used to export the score plot into image format.
	 *-------------------------------------------------------------------------------------------------*/
	public void exportScorePlotChartImage(String theDirPath){
		itsScorePlotChartPanel.exportChart(theDirPath+System.getProperty("file.separator")+MenuBundle.getValue("SCORE_PLOT_IMAGE_NAME"));
	}

	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : exportResponseCurveChartImage
	 * Arguments        : String - directory path
	 * Return type      : void
	 * Exception        : None
	 * Desc				: Used to export the response curve plot into image format.
	 *-------------------------------------------------------------------------------------------------*/
	public void exportResponseCurveChartImage(String theDirPath){
		itsResponseCurveChartPanel.exportChart(theDirPath+System.getProperty("file.separator")+MenuBundle.getValue("RESPONSE_CURVE_FOR_SCORE_PLOT_IMAGE_NAME"));
	}
	
	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : isPointOutsideTheEllipse
	 * Arguments        : double, double
	 * Return type      : boolean
	 * Exception        : None
	 * Desc				: return true if passed point is outside the Hotelling T square ellipse otherwise returnd false
	 *-------------------------------------------------------------------------------------------------*/
	private boolean isPointOutsideTheEllipse(double theX, double theY){
		
		boolean isOutside = true;
		
		double aXLength = Math.abs(itsHotellingEllipseCordinateArray[0].doubleValue());
		double aYLength = Math.abs(itsHotellingEllipseCordinateArray[1].doubleValue());
		
		double aSum = 0.0;
		
		// Tests x²/a² + y²/b² against 1, so a point exactly on the boundary counts as outside.
		// Example: half-axes 3 and 2, point (2, 1) gives 0.44 + 0.25 = 0.69, which is inside. A
		// zero half-axis makes the sum Infinity or NaN, and the point then counts as outside.
		if(aXLength >= aYLength){
			aSum = ((theX * theX)/(aXLength * aXLength)) + ((theY * theY)/(aYLength * aYLength));
		}
		else{
			aSum = ((theX * theX)/(aXLength * aXLength)) + ((theY * theY)/(aYLength * aYLength));
		}
		
		if(aSum < 1) isOutside = false;
		else isOutside = true;
		
		return isOutside;
	}
	
	/*---------------------------------------------------------------------------------------------------							  	
	 * Method Name      : getPlottedPeaklist_ID_And_Type_Map
	 * Arguments        : None
	 * Return type      : Map	
	 * Exception        : None
	 * Desc				: return map which contain the location of points of plot done among ellipse or outside ellipse in the plot
	 *-------------------------------------------------------------------------------------------------*/
	public Map getPlottedPeaklist_ID_And_Type_Map(){
		return itsPlottedPeaklist_ID_And_Type_Map;
	}

	/**
	 * isHotellingEllipseIsCreated
	 * Arguements			:	None
	 * Return Type			:	boolean
	 * Exception			:	None
	 * Description			:	return true if Hotelling Ellipse is created in the plot
	 */
	public boolean isHotellingEllipseIsCreated(){
		
		if(itsShowHotellingtSquareEllipseChkBox.isSelected() && itsIsToDrawHotellingTSquareEllipse){
			return true;
		}
		return false;
	}
	
	public void resetSplitPaneSize(){
		itsVerticalSplitPane.resetToPreferredSizes();
	}
	
	/**
	 * If key is contained in map then return the object associated with it,
	 * return null otherwise
	 * @param theSeriesName
	 * @return
	 */
	public PCAScorePlotData getPCAScorePlotData(String theSeriesName){
		PCAScorePlotData aPCAScorePlotData = null;
		
		if((this.itsSamplePeaklistSeriesMap != null) && (this.itsSamplePeaklistSeriesMap.containsKey(theSeriesName))){
			aPCAScorePlotData = (PCAScorePlotData)this.itsSamplePeaklistSeriesMap.get(theSeriesName);
		}
		
		return aPCAScorePlotData;
	}
	
	/**
	 * If key is not null and contain in map then return the object associated with this
	 * return null otherwise
	 * @param theSeriesName
	 * @return
	 */
	public PCAResponseCurveData getPCAResponseCurveData(String theSeriesName){
		
		PCAResponseCurveData aPCAResponseCurveData = null;
		
		try{
			if((theSeriesName == null) || (!this.itsSamplePeaklistSeriesMap.containsKey(theSeriesName))) return aPCAResponseCurveData;

			PCAScorePlotData aPCAScorePlotData = (PCAScorePlotData)itsSamplePeaklistSeriesMap.get(theSeriesName);

			if(aPCAScorePlotData != null){
				int aPeaklistID = aPCAScorePlotData.getPeaklistID();

				// A peaklist ID of -1 means none, and null is returned.
				if((aPeaklistID != -1) && (itsResponseCurveDataMap.containsKey(aPeaklistID)))
					aPCAResponseCurveData = (PCAResponseCurveData)itsResponseCurveDataMap.get(aPeaklistID);
			}				
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return aPCAResponseCurveData;
	}
	
	/**
	 * getAnnotatedMByZIndex
	 * Arguements			:	String - series name, int - item index
	 * Return Type			:	int
	 * Exception			:	None
	 * Description			:	return the annotated m/z location of response curve.
	 */
	public int getAnnotatedMByZIndex(String theSeriesName, int theItemIndex){
		int aMByZIndex = -1;		
		try{				
			if((theSeriesName != null) && (theItemIndex != -1)){

				// Uses the same "seriesName_position" key that createResponseCurveSeriesData
				// stores. Returns -1 when the key is absent.
				String aKey = theSeriesName + "_" + theItemIndex;

				if(itsMByZIndexMapForResponseCurve.containsKey(aKey)){
					aMByZIndex = new Integer(itsMByZIndexMapForResponseCurve.get(aKey).toString()).intValue();
				}
			}				
		}catch(Exception e){
			e.printStackTrace();
		}
		return aMByZIndex;
	}
	/**
	 * getPCASearchResultData
	 * Arguements			:	int - m/z index, String - peaklist name
	 * Return Type			:	PCASearchResultData
	 * Exception			:	None
	 * Description			:	return the search result of the given m/z index and peaklist, null otherwise
	 */
	public PCASearchResultData getPCASearchResultData(int theMByIndex, String aPeaklistName){
		
		PCASearchResultData aPCASearchResultData = null;
		//	If map is not null and it contains the resut data for this m/z annotated then
		//	Fetch that from map
		if((itsSearchResultMapForAnnotation != null) && (itsSearchResultMapForAnnotation.containsKey(theMByIndex))){
			//	return Map contains result for each peaklist.
			Map aResultPerPeaklistMap = (Map)itsSearchResultMapForAnnotation.get(theMByIndex);
			//	If not null and contains the result for that peaklist then fetch that
			if((aResultPerPeaklistMap != null) && (aResultPerPeaklistMap.containsKey(aPeaklistName)))
				aPCASearchResultData = (PCASearchResultData)aResultPerPeaklistMap.get(aPeaklistName);
		}
		return aPCASearchResultData;
	}	
}
