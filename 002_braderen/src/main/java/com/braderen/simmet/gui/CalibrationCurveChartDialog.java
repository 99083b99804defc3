/*
 * Shows calibration curves in a JFreeChart XY chart: for each entry of the supplied map it plots
 * the measured points as one series and the fitted line as the next, and labels the line with its
 * equation. showDialog shows a progress dialog while a worker thread builds the chart panel, lays
 * out the content and makes this dialog visible. Restore and Export buttons reset the zoom and
 * save the chart. createChartData fills itsLineSeriesLabelMap, which the item label generator set
 * up in createChart reads when the chart is drawn.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.utility.PButton;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.StandardXYItemLabelGenerator;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public class CalibrationCurveChartDialog extends PAbstractDlg {

	private TopFrame itsTopFrame;
	private PCA_ChartPanel itsChartPanel;
	private DecimalFormat itsDecimalFormat;
	private PButton itsRestoreButton;
	private PButton itsExportButton;
	/**
	 * Loads the button images from the classpath under images/.
	 */
	private ClassLoader itsImageLoader;
	/**
	 * Keyed by entries whose string form parses as an int; each value is a parameter map holding
	 * the point and line coordinate arrays, LineEquation and IS_ID.
	 */
	private Map itsCalibrationCurveDataMap;
	/**
	 * Maps "seriesIndex_itemIndex" to a line equation, filled in createChartData and read by the
	 * item label generator; insertion-ordered.
	 */
	private Map itsLineSeriesLabelMap;

	/**
	 * Only stores its arguments; nothing is built until showDialog runs.
	 */
	public CalibrationCurveChartDialog(final TopFrame theTopFrame ,final String theTitle,
			final Map theCalibrationCurveDataMap) {
		super(theTopFrame,theTitle);
		itsDecimalFormat = new DecimalFormat("0.##");
		itsTopFrame = theTopFrame;
		itsImageLoader = getClass().getClassLoader();
		itsCalibrationCurveDataMap = theCalibrationCurveDataMap;
		itsLineSeriesLabelMap = new LinkedHashMap();
	}

	public void showDialog() {
		initProgressBar();
	}

	/**
	 * This method initializes the progress bar.
	 */
	private void initProgressBar() {
		// Progress dialog shown while the worker builds the chart.
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				PApplication.APP_TITLE, MenuBundle
						.getValue("LOADING_CALIBRATION_CURVE"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		CreateCalibrationCurveThread aCreateCalibrationCurveThread = new CreateCalibrationCurveThread(
				aSMProgressBarDlg);
		// The worker builds and shows this dialog, so it must be started before the progress
		// dialog is shown below.
		Thread aSearched = new Thread(aCreateCalibrationCurveThread);
		// set the status bar message
		itsTopFrame.getStatusBar().setStatusBarLbl(
				MenuBundle.getValue("LOADING_CALIBRATION_CURVE"));
		aSearched.start();
		aSMProgressBarDlg.showSMProgressBarDlg();
		// reset the status bar message
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		// When the progress dialog reports option 2, the worker thread is stopped and the method
		// returns.
		if (aSMProgressBarDlg.getOption() == 2) {
			aSearched.stop();
			return;
		}
	}

	/**
	 * To display the calibration curve on the screen with a progress bar till the time
	 * graph is loaded
	 */
	private class CreateCalibrationCurveThread implements Runnable {

		private SMProgressBarDlg itsSMProgressBarDlg;

		public CreateCalibrationCurveThread(
				final SMProgressBarDlg theSMProgressBarDlg) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
		}

		public void run() {
			execute();
		}

		/**
		 * Components must be created before setLayout, which adds the buttons and chart panel made
		 * there. The progress dialog then switches to a finite bar reading "Completed" with a
		 * "Close" button, and closes by itself only if its checkbox is selected.
		 */
		private void execute() {
			initializeComponents();
			setLayout();
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage("Completed");
			itsSMProgressBarDlg.setButtonTitle("Close");
			if (itsSMProgressBarDlg.getIsCheckBoxSelected())
				itsSMProgressBarDlg.dispose();
			// This dialog is shown last, after the chart and layout exist.
			setVisible(true);
		}
	}


	/**
	 * If no chart panel can be built, the method returns before the buttons are created.
	 */
	protected void initializeComponents() {
		super.initializeComponents();
		itsChartPanel = createChartPanel();
		if(itsChartPanel==null)
			return;
		// The chart fills the screen minus a margin: on a 1920x1080 screen the preferred size is
		// 1670x805.
		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();		
		itsChartPanel.setPreferredSize(new Dimension(
				(int) (aDim.getWidth() - 250d), 
				(int) (aDim.getHeight() - 275d)));
		// The three icons are the normal, pressed and rollover images.
		itsExportButton = new PButton(new ImageIcon(itsImageLoader
				.getResource("images/Export.gif")), new ImageIcon(
				itsImageLoader.getResource("images/ExportPressed.gif")),
				new ImageIcon(itsImageLoader
						.getResource("images/ExportRollover.gif")));
		itsExportButton.setPreferredSize(new Dimension(45, 45));
		itsExportButton.setDefaultCapable(false);
		// itsBtnListener comes from PAbstractDlg and routes presses to actions.
		itsExportButton.addActionListener(itsBtnListener);
		itsRestoreButton = new PButton(new ImageIcon(itsImageLoader
				.getResource("images/Restore.gif")), new ImageIcon(itsImageLoader
				.getResource("images/RestorePressed.gif")),
				new ImageIcon(itsImageLoader
						.getResource("images/RestoreRollover.gif")));
		itsRestoreButton.setPreferredSize(new Dimension(45, 45));
		itsRestoreButton.addActionListener(itsBtnListener);
		// Alt+R restores the zoom.
		itsRestoreButton.setMnemonic(KeyEvent.VK_R);
		itsRestoreButton.setDefaultCapable(false); 
	}

	/**
	 * Puts the chart in the centre and the Restore and Export buttons in a white strip below it,
	 * aligned right; pack sizes the dialog to the chart's preferred size.
	 */
	protected void setLayout() {
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.setBackground(Color.white);
		aButtonPanel.add(itsRestoreButton);
		aButtonPanel.add(itsExportButton);
		JPanel aFinalBtnPnl = new JPanel(new BorderLayout());
		aFinalBtnPnl.setBackground(Color.white);
		aFinalBtnPnl.add(aButtonPanel, BorderLayout.EAST);
		JPanel aFinalChartPanel = new JPanel();
		aFinalChartPanel.setLayout(new BorderLayout());
		aFinalChartPanel.add(itsChartPanel, BorderLayout.CENTER);
		aFinalChartPanel.add(aFinalBtnPnl, BorderLayout.SOUTH);
		getContentPane().add(aFinalChartPanel);
		repaint();
		pack();
	}

	/**
	 * Reuses an existing panel by swapping in the new chart, so a rebuild updates the panel
	 * already on screen; zooming on both axes and by mouse wheel is enabled either way.
	 */
	private PCA_ChartPanel createChartPanel() {
		// create a chart...
		XYDataset aChartData = createChartData();
		if(aChartData==null)
			return null;
		JFreeChart aJFreechart = createChart(aChartData);
		// finally, display it in a chart panel...
		if (itsChartPanel == null) 
			itsChartPanel = new PCA_ChartPanel(aJFreechart);
		 else 
			itsChartPanel.setChart(aJFreechart);
		// adjust the settings...
		itsChartPanel.setRangeZoomable(true);
		itsChartPanel.setDomainZoomable(true);
		itsChartPanel.setMouseWheelEnabled(true);
		itsChartPanel.setFocusable(true);
		itsChartPanel.requestFocusInWindow();
		return itsChartPanel;
	}

	/**
	 * Adds series in pairs per map entry, points first and then the line, which is the order
	 * createChart relies on when styling. A null or empty map gives an empty collection, not null.
	 */
	private XYDataset createChartData() {
		XYSeriesCollection aCollection = new XYSeriesCollection();
		if(itsCalibrationCurveDataMap==null || itsCalibrationCurveDataMap.isEmpty())
			return aCollection;
		Iterator aIterator = itsCalibrationCurveDataMap.keySet().iterator();
		while(aIterator.hasNext()){
			// The lookup uses the parsed value autoboxed as an Integer, so entries are found only
			// when the map's keys are Integers.
			int aIS_ID_Index = new Integer(aIterator.next().toString()).intValue();
			Map aParameterMap = (Map)itsCalibrationCurveDataMap.get(aIS_ID_Index);
			// Entries without parameters add no series.
			if(aParameterMap==null || aParameterMap.isEmpty())
				continue;
			double[] aPointXCoordArray = (double[])aParameterMap.get("PointXCoordArray");
			double[] aPointYCoordArray = (double[])aParameterMap.get("PointYCoordArray");
			double[] aLineXCoordArray = (double[])aParameterMap.get("LineXCoordArray");
			double[] aLineYCoordArray = (double[])aParameterMap.get("LineYCoordArray");
			// LineEquation and IS_ID must be present; toString on a missing value throws
			// NullPointerException.
			String aLineEquation = aParameterMap.get("LineEquation").toString();
			String aIS_ID = aParameterMap.get("IS_ID").toString();
			// A series is added only when its x and y arrays have the same length.
			if(aPointXCoordArray.length == aPointYCoordArray.length){
				//Adding the point X coord and Y coord
				XYSeries  aPointsSeries= new XYSeries(aIS_ID, true, true);
				for(int i=0;i<aPointXCoordArray.length;i++){
					aPointsSeries.add(aPointXCoordArray[i],aPointYCoordArray[i]);
				}
				aCollection.addSeries(aPointsSeries);
			}
			if(aLineXCoordArray.length == aLineYCoordArray.length){
				//Adding the Line X coord and Y coord
				XYSeries  aLineSeries= new XYSeries(aLineEquation, true, true);
				for(int i=0;i<aLineXCoordArray.length;i++){
					aLineSeries.add(aLineXCoordArray[i],aLineYCoordArray[i]);
				}
				aCollection.addSeries(aLineSeries);
				// Key of the line's last point: for the first entry with a two-point line, the
				// line is series 1 and its last item is 1, giving "1_1", so the equation label
				// appears at the line's end.
				String aKey = (aCollection.getSeriesCount()-1)+"_"+((aLineSeries.getItemCount())-1);
				itsLineSeriesLabelMap.put(aKey,aLineEquation);
			}
		}
		return aCollection;
	}
	
	/**
	 * The three trailing flags enable the legend and tooltips and disable URLs.
	 */
	private JFreeChart createChart(XYDataset theXYDataset) {
		// create a chart...
		JFreeChart aJFreeChart = ChartFactory.createXYLineChart(
				MenuBundle.getValue("CALIBRATION_CURVE_TITLE"), 
				MenuBundle.getValue("CALIBRATION_CURVE_X_AXIS_TITLE"), 
				MenuBundle.getValue("CALIBRATION_CURVE_Y_AXIS_TITLE"), 
				theXYDataset, 
				PlotOrientation.VERTICAL,
				true, 
				true, 
				false
		);
		aJFreeChart.setBackgroundPaint(Color.white);
		final XYPlot aXYPlot = (XYPlot)aJFreeChart.getPlot();
		aXYPlot.setBackgroundPaint(Color.white);
		aXYPlot.setDomainGridlinePaint( Color.lightGray);
		aXYPlot.setDomainGridlinesVisible(true);
		aXYPlot.setRangeGridlinePaint(Color.lightGray);
		aXYPlot.setRangeGridlinesVisible(true);
		// Per-series line, shape, colour and legend settings are set on this renderer.
		XYLineAndShapeRenderer aXYLineAndShapeRenderer = (XYLineAndShapeRenderer)aXYPlot.getRenderer();
		int aSeriesCount = aXYPlot.getDataset().getSeriesCount();
		// series come in pairs: the points, then the fitted line drawn in the same colour
		for (int i = 0;i < aSeriesCount;i++) {
			// The points series shows only markers and stays out of the legend, so each legend
			// entry names a line by its equation.
			aXYLineAndShapeRenderer.setSeriesLinesVisible(i, false);
			aXYLineAndShapeRenderer.setSeriesShapesVisible(i, true);
			aXYLineAndShapeRenderer.setSeriesVisibleInLegend(i, false);
			++i;
			aXYLineAndShapeRenderer.setSeriesLinesVisible(i, true);
			aXYLineAndShapeRenderer.setSeriesShapesVisible(i, false);
			// Copies the colour already looked up for the points series onto its line.
			aXYLineAndShapeRenderer.setSeriesPaint(i, aXYLineAndShapeRenderer.lookupSeriesPaint(i-1));
			aXYLineAndShapeRenderer.setSeriesVisibleInLegend(i, true);
		}
		aXYPlot.getRangeAxis().setLabelFont(new Font("SansSerif",Font.BOLD,13));	
		aXYPlot.getDomainAxis().setLabelFont(new Font("SansSerif",Font.BOLD,13));
		XYItemRenderer aXYItemRenderer = aXYPlot.getRenderer(0);
		// Labels only the items keyed in itsLineSeriesLabelMap, the last point of each line; every
		// other item gets an empty label, so all items can have labels turned on without
		// cluttering the plot.
		aXYItemRenderer.setBaseItemLabelGenerator(new	StandardXYItemLabelGenerator(){
			public String generateLabel(XYDataset dataset, int series,int item) {
				String aKey = series+"_"+item;
				if(itsLineSeriesLabelMap.containsKey(aKey)){
				   return itsLineSeriesLabelMap.get(aKey).toString();
				}else{
					return "";
				}
			}
		});
		aXYItemRenderer.setBaseItemLabelsVisible(true);		
		return aJFreeChart;
	}

	/**
	 * Restore resets both axes to their automatic ranges after zooming; an export failure is
	 * printed and the dialog stays open.
	 */
	protected void actions(ActionEvent theAE) {
		if (theAE.getSource().equals(itsRestoreButton)) { 
			itsChartPanel.restoreAutoBounds();
		}
		if (theAE.getSource().equals(itsExportButton)) {
			try {
				itsChartPanel.doSaveAs(itsTopFrame);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Like initProgressBar, but the worker only rebuilds the chart and does not lay out or show
	 * the dialog.
	 */
	private void updateCaribrationCurve() {
		SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,
				PApplication.APP_TITLE, MenuBundle.getValue("LOADING_CALIBRATION_CURVE"));
		aSMProgressBarDlg.disableStopOrCloseButton();
		UpdateCalibrationCurveThread aResults = new UpdateCalibrationCurveThread(aSMProgressBarDlg);
		Thread aSearched = new Thread(aResults);
		// set the status bar message
		itsTopFrame.getStatusBar().setStatusBarLbl(MenuBundle.getValue("LOADING_CALIBRATION_CURVE"));
		aSearched.start();
		aSMProgressBarDlg.showSMProgressBarDlg();
		// reset the status bar message
		itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
		if (aSMProgressBarDlg.getOption() == 2) {
			aSearched.stop();
			return;
		}
	}
	
	
	private class UpdateCalibrationCurveThread implements Runnable {

		private SMProgressBarDlg itsSMProgressBarDlg;

		public UpdateCalibrationCurveThread(SMProgressBarDlg theSMProgressBarDlg) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
		}

		public void run() {
			execute();
		}
		
		/**
		 * createChartPanel calls setChart on the existing panel, so the visible chart is replaced
		 * in place.
		 */
		private void execute() {
			itsChartPanel = createChartPanel();
			itsSMProgressBarDlg.setProgressBarFinite();
			itsSMProgressBarDlg.setMessage("Completed");
			itsSMProgressBarDlg.setButtonTitle("Close");
			if (itsSMProgressBarDlg.getIsCheckBoxSelected())
				itsSMProgressBarDlg.dispose();
		}	
	}
}
