/*
 * Draws a JFreeChart line chart of intensity against retention time, with one series for each
 * non-null peak. For LC-MS peak lists, it first reads each peak's data points from the peak list's
 * data point file. A Smooth button, shown only for LC-MS rows outside an overlay, opens
 * SmoothChromatogramDialog. When that dialog is accepted, this one sets its option to 1 and
 * closes, so the caller knows the row changed.
 */
package com.braderen.simmet.drawing.gui;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.data.Scan;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.gui.SMChartPanel;
import com.braderen.product.data.FileBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.gui.SmoothChromatogramDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.text.DecimalFormat;

import javax.swing.JButton;
import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Dialog drawing the chromatograms (retention time against intensity) of the peaks of one peak
 * list row, one line per data file, or of the given peaks as an overlay. For LC-MS rows the row
 * can be smoothed from here; showDlg() then returns 1.
 */
public class ViewChromatogramDlg extends PAbstractDlg
{
	private static final String SMOOTH_COMMAND = "SMOOTH";
	private PeakListRow itsPeakListRow;
	private int itsPeakListId;
	private boolean itsIsLCMS;
	private ChromatographicPeak[] itsPeaks;
	private boolean itsIsOverlay;
	private int itsRowIndex;
	private PeakList itsPeakList;
	private SMChartPanel itsChartPanel;
	private JButton itsSmoothButton;

	/**
	 * @param theTitle the title.
	 * @param theTopFrame the parent frame.
	 * @param thePeakListRow the row whose peaks are drawn.
	 * @param theParentType the type of the peak list's parent.
	 * @param thePeakListId the peak list id.
	 * @param theIsLCMS true for LC-MS peak lists (smoothing offered).
	 * @param thePeaks the peaks of an overlay, or null.
	 * @param theIsOverlay true to draw thePeaks instead of the row's peaks.
	 * @param theRowIndex the row index in the peak list.
	 * @param thePeakList the peak list.
	 */
	public ViewChromatogramDlg(String theTitle, TopFrame theTopFrame, PeakListRow thePeakListRow,
			String theParentType, int thePeakListId, boolean theIsLCMS, ChromatographicPeak[] thePeaks,
			boolean theIsOverlay, int theRowIndex, PeakList thePeakList)
	{
		super(theTopFrame, theTitle);
		itsPeakListRow = thePeakListRow;
		itsPeakListId = thePeakListId;
		itsIsLCMS = theIsLCMS;
		itsPeaks = thePeaks;
		itsIsOverlay = theIsOverlay;
		itsRowIndex = theRowIndex;
		itsPeakList = thePeakList;
		// Components must exist before setLayout places them, and pack must come last so that it
		// sizes the dialog to the chart and the buttons.
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		itsChartPanel = new SMChartPanel(createChart(), this);
		itsSmoothButton = new JButton(MenuBundle.getValue("SMOOTH_CHROMATOGRAM"));
		itsSmoothButton.setActionCommand(SMOOTH_COMMAND);
		itsSmoothButton.addActionListener(itsBtnListener);
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
	}

	private JFreeChart createChart()
	{
		XYSeriesCollection aCollection = new XYSeriesCollection();
		// The overlay peaks are used only when they are given; otherwise the row's own peaks are
		// drawn. Either way, the title uses the row's average m/z and retention time.
		ChromatographicPeak[] aPeaks = itsIsOverlay && itsPeaks != null ? itsPeaks : itsPeakListRow.getPeaks();
		if (itsIsLCMS)
		{
			// the saved peaks keep their scans' points in the peak list's data point file
			Utility.closeDataPointStreamForReadOnly();
			// The file name is the peak list id followed by the bundle suffix, so id 12 reads "12"
			// plus that suffix.
			Utility.openDataPointStreamInReadMode(itsPeakListId + FileBundle.getValue("PEAK_DATA_POINT_FILE"), true);
			for (int aIndex = 0; aPeaks != null && aIndex < aPeaks.length; aIndex++)
			{
				if (aPeaks[aIndex] != null)
				{
					// Each peak's points are read using the peak's own scan count and offset in
					// the file. They must be loaded before createSeries asks the peak for its data
					// points.
					aPeaks[aIndex].setDataPoint(Utility.readScanDataPointMap(aPeaks[aIndex].getScanCount(), aPeaks[aIndex].getOffset()));
				}
			}
			Utility.closeDataPointStreamForReadOnly();
		}
		for (int aIndex = 0; aPeaks != null && aIndex < aPeaks.length; aIndex++)
		{
			if (aPeaks[aIndex] != null)
			{
				// The index passed in is the peak's position in the array, so null entries leave
				// gaps in the overlay numbering. For example, peaks [a, null, c] are labelled (1)
				// and (3).
				aCollection.addSeries(createSeries(aPeaks[aIndex], aIndex));
			}
		}
		// Shows one to four decimals. For example, 524.27 shows as "524.27", 100 as "100.0" and
		// 1.234567 as "1.2346".
		DecimalFormat aFormat = new DecimalFormat("0.0###");
		String aTitle = MenuBundle.getValue("M_BY_Z") + " " + aFormat.format(itsPeakListRow.getAverageMZ()) + ", "
				+ MenuBundle.getValue("RETENTION_TIME") + " " + aFormat.format(itsPeakListRow.getAverageRT());
		JFreeChart aChart = ChartFactory.createXYLineChart(aTitle, MenuBundle.getValue("RETENTION_TIME"),
				MenuBundle.getValue("INTENSITY"), aCollection, PlotOrientation.VERTICAL, true, true, false);
		aChart.setBackgroundPaint(Color.white);
		((XYPlot) aChart.getPlot()).setBackgroundPaint(Color.white);
		return aChart;
	}

	/**
	 * One series of (retention time, intensity) over the scans of the peak.
	 */
	private XYSeries createSeries(ChromatographicPeak thePeak, int theIndex)
	{
		LCMSRawDataFile aDataFile = thePeak.getDataFile();
		// A peak without a data file is named by its 1-based position instead.
		String aName = aDataFile != null ? aDataFile.getName() : "" + (theIndex + 1);
		// With auto-sort on and duplicate x values allowed, the points are ordered by retention
		// time and repeated times are all kept. In an overlay, the position suffix tells apart
		// peaks from the same file.
		XYSeries aSeries = new XYSeries(aName + (itsIsOverlay ? " (" + (theIndex + 1) + ")" : ""), true, true);
		int[] aScanNumbers = thePeak.getScanNumbers();
		for (int aIndex = 0; aScanNumbers != null && aIndex < aScanNumbers.length; aIndex++)
		{
			try
			{
				// Without a data file there is no retention time, so the series stays empty.
				Scan aScan = aDataFile == null ? null : aDataFile.getScan(aScanNumbers[aIndex]);
				DataPoint aDataPoint = thePeak.getDataPoint(aScanNumbers[aIndex]);
				if (aScan != null)
				{
					// A scan for which the peak has no data point is plotted at intensity 0 rather
					// than left out.
					aSeries.add(aScan.getRetentionTime(), aDataPoint == null ? 0 : aDataPoint.getIntensity());
				}
			}
			catch (Exception theException)
			{
				// A failure on one scan skips only that point, and the rest of the series is still
				// built.
				theException.printStackTrace();
			}
		}
		return aSeries;
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		if (itsIsLCMS && !itsIsOverlay)
		{
			aButtonPanel.add(itsSmoothButton);
		}
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(itsChartPanel, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(SMOOTH_COMMAND))
		{
			SmoothChromatogramDialog aSmoothDlg = new SmoothChromatogramDialog(itsParentFrame, itsPeakListRow,
					itsPeakListId, itsRowIndex, itsPeakList);
			// A result of 0 from the smoothing dialog means the smoothing was accepted. Only then
			// is this dialog closed with option 1.
			if (aSmoothDlg.showDlg() == 0)
			{
				itsOption = 1;
				dispose();
			}
		}
	}
}
