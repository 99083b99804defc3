/*
 * Builds a JFreeChart XY line chart once, in the constructor, from the per-file chromatogram data
 * in the parameters, and lets callers place one red vertical marker on it. createChart draws one
 * series for each file that is not deselected, keeping only scans at the parameters' MS level and
 * inside that file's retention-time range. isSearchResultsExists gates the marker.
 * addLineAnnotation always removes the previous marker first and draws a new one only while the
 * flag is set. Clearing the flag removes any marker at once.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ChromatogramChartData;
import com.braderen.simmet.data.ChromatogramChartParameters;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Chromatogram of the raw data files of a peak list, shown under its search results: one line
 * per selected file (retention time against TIC, or BPC when the chromatogram type is 2) for
 * the scans of the chosen MS level within the file's retention-time range, and a vertical line
 * at the retention time of the selected search result.
 */
public class ChromatogramChartPanel extends JPanel
{
	private TopFrame itsTopFrame;
	private ChromatogramChartParameters itsParameters;
	private ChartPanel itsChartPanel;
	private ValueMarker itsLineMarker;
	/**
	 * Starts false, so addLineAnnotation draws nothing until setSearchResultsExists(true) has been
	 * called.
	 */
	private boolean isSearchResultsExists;

	public ChromatogramChartPanel(TopFrame theTopFrame, ChromatogramChartParameters theParameters)
	{
		itsTopFrame = theTopFrame;
		itsParameters = theParameters;
		setLayout(new BorderLayout());
		itsChartPanel = new ChartPanel(createChart());
		itsChartPanel.setDomainZoomable(true);
		itsChartPanel.setRangeZoomable(true);
		add(itsChartPanel, BorderLayout.CENTER);
	}

	private JFreeChart createChart()
	{
		XYSeriesCollection aDataset = new XYSeriesCollection();
		// Null parameters or null chart info leave the dataset empty. The chart is still built,
		// just with no lines.
		if (itsParameters != null && itsParameters.getChromatogramChartInfo() != null)
		{
			Map aChartDataMap = itsParameters.getChromatogramChartInfo().getFileName_ChartData_Map();
			Map aSelectionMap = itsParameters.getFileName_CurrentSelectionStatus_Map();
			Map aRangeMap = itsParameters.getFileName_CurrentMZAndRT_Map();
			for (Iterator aIt = aChartDataMap.keySet().iterator(); aIt.hasNext();)
			{
				String aFileName = (String) aIt.next();
				// A file that is missing from the selection map is drawn. Only an explicit FALSE
				// skips it.
				if (aSelectionMap.get(aFileName) != null && !((Boolean) aSelectionMap.get(aFileName)).booleanValue())
					continue;
				ChromatogramChartData aData = (ChromatogramChartData) aChartDataMap.get(aFileName);
				// A file with no range entry gets null here, and the filter below then keeps all
				// its scans.
				double[] aRange = (double[]) aRangeMap.get(aFileName);
				List aRTList = aData.getRetentionTimeList();
				List aValueList = itsParameters.getChromatogramType() == 2 ? aData.getBPCList() : aData.getTICList();
				List aMSLevelList = aData.getMSLevelList();
				// The two flags make the series sort points by retention time and accept duplicate
				// x values, so scans need not arrive in order.
				XYSeries aSeries = new XYSeries(aFileName, true, true);
				// The loop stops at the shorter of the retention-time and value lists, so a length
				// mismatch drops the extra tail rather than failing.
				for (int i = 0; i < aRTList.size() && i < aValueList.size(); i++)
				{
					// Scans beyond the end of the MS-level list have no level to compare, so they
					// are kept.
					if (aMSLevelList.size() > i && ((Integer) aMSLevelList.get(i)).intValue() != itsParameters.getScanMSLevel())
						continue;
					double aRT = ((Double) aRTList.get(i)).doubleValue();
					// [2] and [3] are the retention-time range; an empty range keeps every scan.
					if (aRange != null && aRange[3] > aRange[2] && (aRT < aRange[2] || aRT > aRange[3]))
						continue;
					aSeries.add(aRT, ((Double) aValueList.get(i)).doubleValue());
				}
				aDataset.addSeries(aSeries);
			}
		}
		JFreeChart aChart = ChartFactory.createXYLineChart(null, MenuBundle.getValue("CHROMATOGRAM_X_AXIS_TITLE"),
				MenuBundle.getValue("CHROMATOGRAM_Y_AXIS_TITLE"), aDataset, PlotOrientation.VERTICAL,
				aDataset.getSeriesCount() > 1, true, false);
		aChart.setBackgroundPaint(Color.white);
		aChart.getXYPlot().setBackgroundPaint(Color.white);
		return aChart;
	}

	/**
	 * Whether the peak list has search results; without them no line is drawn.
	 */
	public void setSearchResultsExists(boolean theFlag)
	{
		isSearchResultsExists = theFlag;
		if (!theFlag)
			removeLineAnnotation();
	}

	/**
	 * Draws (or moves) the vertical line at the given retention time.
	 */
	public void addLineAnnotation(double theRetentionTime)
	{
		// Removing first keeps at most one marker on the plot. Repeated calls therefore move the
		// line instead of stacking new ones.
		removeLineAnnotation();
		if (!isSearchResultsExists)
			return;
		itsLineMarker = new ValueMarker(theRetentionTime, Color.red, new BasicStroke(1.5f));
		itsChartPanel.getChart().getXYPlot().addDomainMarker(itsLineMarker);
	}

	private void removeLineAnnotation()
	{
		// The null check makes this a no-op when there is no marker, which is the case on the
		// first call and after setSearchResultsExists(false).
		if (itsLineMarker != null)
		{
			XYPlot aPlot = itsChartPanel.getChart().getXYPlot();
			aPlot.removeDomainMarker(itsLineMarker);
			itsLineMarker = null;
		}
	}
}
