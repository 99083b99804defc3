/*
 * Draws a profile's peaks as an XY bar chart of m/z against intensity as a percent of the given
 * maximum. The chart is either shown in a dialog or written as a JPEG, or both. The constructors
 * only store values. showDialog builds the chart from the lists held by the profile module, saves
 * it when an image file name is set, and then either builds the components and shows the dialog or
 * disposes it. The chart must exist before initializeComponents, because the chart panel is
 * created around it.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.List;

import javax.swing.JPanel;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * Dialog plotting the mass spectrum (m/z against relative intensity) of a profile. The second
 * constructor writes the spectrum as a JPEG image for the reports instead of showing it.
 */
public class MetaboliteChartDialog extends PAbstractDlg
{
	/**
	 * Size of the saved JPEG; the on-screen panel adds 100 by 50 to it.
	 */
	private static final int IMAGE_WIDTH = 600, IMAGE_HEIGHT = 400;
	private String itsTitle;
	private double itsMinMByZ, itsMaxMByZ, itsMaxIntensity;
	private int itsProfileNo;
	private String itsHelpFileName;
	private String itsImageFileName;
	/**
	 * True by default, so the first constructor always shows the dialog; only the second one can
	 * turn display off.
	 */
	private boolean itsIsToShow = true;
	private JFreeChart itsChart;
	private SMChartPanel itsChartPanel;

	/**
	 * Shows the mass spectrum of the profile.
	 */
	public MetaboliteChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ, double theMaxMByZ,
			List theMByZList, double theMaxIntensity, String theHelpFileName, int theProfileNo)
	{
		super(theTopFrame, theTitle);
		itsTitle = theTitle;
		itsMinMByZ = theMinMByZ;
		itsMaxMByZ = theMaxMByZ;
		itsMaxIntensity = theMaxIntensity;
		itsHelpFileName = theHelpFileName;
		itsProfileNo = theProfileNo;
	}

	/**
	 * Writes the mass spectrum of the profile to the given JPEG file.
	 */
	public MetaboliteChartDialog(TopFrame theTopFrame, String theTitle, double theMinMByZ, double theMaxMByZ,
			boolean theIsToShow, String theImageFileName, int theProfileNo, List theMByZList, double theMaxIntensity)
	{
		// A null help file name here means setLayout adds no Help button in image mode.
		this(theTopFrame, theTitle, theMinMByZ, theMaxMByZ, theMByZList, theMaxIntensity, null, theProfileNo);
		itsIsToShow = theIsToShow;
		itsImageFileName = theImageFileName;
	}

	/**
	 * Shows the chart, or writes it to the image file.
	 */
	public void showDialog()
	{
		itsChart = createChart();
		if (itsImageFileName != null)
		{
			try
			{
				// A failed save is only printed, and display still goes ahead when itsIsToShow is
				// true.
				ChartUtilities.saveChartAsJPEG(new File(itsImageFileName), itsChart, IMAGE_WIDTH, IMAGE_HEIGHT);
			}
			catch (Exception theException)
			{
				theException.printStackTrace();
			}
		}
		if (itsIsToShow)
		{
			// Done here rather than in the constructor because the chart panel needs itsChart,
			// which createChart has just set.
			initializeComponents();
			setLayout();
			pack();
			showDlg();
		}
		else
		{
			dispose();
		}
	}

	/**
	 * Bar chart of the profile's peaks; intensities relative to the largest one, in percent.
	 */
	private JFreeChart createChart()
	{
		// The series sorts points by m/z and allows repeated m/z values.
		XYSeries aSeries = new XYSeries(itsTitle, true, true);
		List aProfileInfo = itsParentFrame.getProfileManager().getProfileModule().getProfileInfo(itsProfileNo);
		// Index 0 of the profile info is the m/z list and index 1 the intensity list; the loop
		// stops at the shorter of the two.
		List aMByZList = (List) aProfileInfo.get(0);
		List aIntensityList = (List) aProfileInfo.get(1);
		for (int aIndex = 0; aIndex < aMByZList.size() && aIndex < aIntensityList.size(); aIndex++)
		{
			double aIntensity = Double.parseDouble(aIntensityList.get(aIndex).toString());
			// With a maximum of 2000, an intensity of 500 is drawn at 25; a maximum of 0 or less
			// plots raw intensities.
			aSeries.add(Double.parseDouble(aMByZList.get(aIndex).toString()),
					itsMaxIntensity > 0 ? aIntensity * 100.0 / itsMaxIntensity : aIntensity);
		}
		JFreeChart aChart = ChartFactory.createXYBarChart(itsTitle, MenuBundle.getValue("M_BY_Z"), false,
				MenuBundle.getValue("RELATIVE_INTENSITY"), new XYSeriesCollection(aSeries), PlotOrientation.VERTICAL,
				false, true, false);
		aChart.setBackgroundPaint(Color.white);
		XYPlot aPlot = (XYPlot) aChart.getPlot();
		aPlot.setBackgroundPaint(Color.white);
		aPlot.setDomainGridlinePaint(Color.lightGray);
		aPlot.setRangeGridlinePaint(Color.lightGray);
		// A 5 percent margin, at least 1: m/z 100 to 500 gives an axis of 80 to 520, and 100 to
		// 110 gives 99 to 111.
		double aMargin = Math.max(1.0, (itsMaxMByZ - itsMinMByZ) * 0.05);
		aPlot.getDomainAxis().setRange(itsMinMByZ - aMargin, itsMaxMByZ + aMargin);
		// Fixed at 105 so that the 100 percent bar does not touch the top of the plot.
		aPlot.getRangeAxis().setRange(0, 105);
		return aChart;
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		itsChartPanel = new SMChartPanel(itsChart, this);
		itsChartPanel.setRangeZoomable(true);
		itsChartPanel.setDomainZoomable(true);
		itsChartPanel.setPreferredSize(new Dimension(IMAGE_WIDTH + 100, IMAGE_HEIGHT + 50));
		// The cancel button is the only way to close, so it is labelled Close.
		itsCancelBtn.setText(MenuBundle.getValue("CLOSE"));
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BorderLayout());
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsCancelBtn);
		if (itsHelpFileName != null)
		{
			aButtonPanel.add(itsHelpBtn);
		}
		aContentPane.add(itsChartPanel, BorderLayout.CENTER);
		aContentPane.add(aButtonPanel, BorderLayout.SOUTH);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}
}
