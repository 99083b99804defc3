/*
 * Extends the JFreeChart panel with zoom control, saving the chart as an image, and a popup item
 * that marks one chart item chosen by its tool tip. The popup item gathers the distinct non-blank
 * tool tips of the XY items from the last rendering info. It passes them to
 * ChartToolTipComboBoxDlg together with this panel and the owning dialog. setSelFragmentToBeShown
 * finds the item that carries a given text and puts a pointer annotation on it. Only one such
 * marker is kept, in itsSelAnnotation, and each call replaces it.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;

import org.jfree.braderen.data.SMChartBundle;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.annotations.XYPointerAnnotation;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.chart.plot.XYPlot;
import org.jfree.ui.ExtensionFileFilter;

/**
 * Chart panel of the spectrum and taxonomy chart dialogs: zoom in / restore, save as JPEG or
 * PNG, and (when owned by a chart dialog) a popup item that lets the user choose one of the
 * tool tips of the chart and marks that item on the chart.
 */
public class SMChartPanel extends ChartPanel
{
	/** The chart dialog owning the panel, or null. */
	private PAbstractDlg itsChartDialog;

	/** The marker of the last chosen tool tip. */
	private XYPointerAnnotation itsSelAnnotation;

	/**
	 * The last value given to setZoomIn, returned by getZoomIn; it is stored even when the plot is
	 * not an XYPlot.
	 */
	private boolean isZoomIn;

	public SMChartPanel(JFreeChart theChart)
	{
		super(theChart);
	}

	/**
	 * Only this constructor adds the chooser item; panels built with the one-argument constructor
	 * keep itsChartDialog null.
	 */
	public SMChartPanel(JFreeChart theChart, PAbstractDlg theChartDialog)
	{
		super(theChart);
		itsChartDialog = theChartDialog;
		JPopupMenu aPopupMenu = getPopupMenu();
		if (aPopupMenu != null)
		{
			// The label depends on the owner's type: a FragmentsChartDialog gets SHOW_FRAGMENTS
			// and any other dialog gets SHOW_METABOLITES.
			String aLabel = theChartDialog instanceof FragmentsChartDialog
					? MenuBundle.getValue("SHOW_FRAGMENTS") : MenuBundle.getValue("SHOW_METABOLITES");
			JMenuItem aShowItem = new JMenuItem(aLabel);
			aShowItem.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent theEvent)
				{
					showToolTipChooser();
				}
			});
			// Appended after the panel's own popup items, behind a separator.
			aPopupMenu.addSeparator();
			aPopupMenu.add(aShowItem);
		}
	}

	/**
	 * While zoom-in is on, the user may drag a zoom rectangle on both axes; each call with
	 * true also zooms one step into the middle of the plot.
	 */
	public void setZoomIn(boolean theFlag)
	{
		isZoomIn = theFlag;
		if (getChart() != null && getChart().getPlot() instanceof XYPlot)
		{
			// Domain zooming follows the flag on every call.
			setDomainZoomable(theFlag);
			if (theFlag)
			{
				// Zooms about the panel centre in screen coordinates; for example, a 600 by 400
				// panel zooms about (300, 200).
				zoomInBoth(getWidth() / 2.0, getHeight() / 2.0);
			}
		}
	}

	public boolean getZoomIn()
	{
		return isZoomIn;
	}

	/**
	 * Opens the chooser of the tool tips drawn on the chart.
	 */
	private void showToolTipChooser()
	{
		Vector aToolTips = new Vector();
		ChartRenderingInfo aInfo = getChartRenderingInfo();
		// The rendering info holds only the entities of the last paint; with none, the search ends
		// in the no-match message.
		EntityCollection aEntities = aInfo == null ? null : aInfo.getEntityCollection();
		if (aEntities != null)
		{
			for (Iterator aIt = aEntities.iterator(); aIt.hasNext();)
			{
				ChartEntity aEntity = (ChartEntity) aIt.next();
				String aToolTip = aEntity.getToolTipText();
				// Keeps only XY data items with non-blank text and skips repeats, so first-seen
				// order is kept; Vector.contains makes this quadratic in the number of entities.
				if (aEntity instanceof XYItemEntity && aToolTip != null && aToolTip.trim().length() > 0
						&& !aToolTips.contains(aToolTip))
				{
					aToolTips.add(aToolTip);
				}
			}
		}
		// The owner is cast before the empty check, so it must be a TopFrame even when nothing is
		// shown.
		TopFrame aTopFrame = (TopFrame) itsChartDialog.getOwner();
		if (aToolTips.isEmpty())
		{
			JOptionPane.showMessageDialog(this, MenuBundle.getValue("NOMATCH_TITLE"), PApplication.APP_TITLE,
					JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		ChartToolTipComboBoxDlg aDlg = new ChartToolTipComboBoxDlg(aTopFrame, aToolTips, this, itsChartDialog);
		aDlg.setLocationRelativeTo(this);
		aDlg.showDlg();
	}

	/**
	 * Points at the chart item whose tool tip is the given text (null clears the marker).
	 */
	public void setSelFragmentToBeShown(String theToolTip)
	{
		if (getChart() == null || !(getChart().getPlot() instanceof XYPlot))
			return;
		XYPlot aPlot = getChart().getXYPlot();
		// The old marker is removed first, so a call with null or with text that matches nothing
		// leaves the plot without a marker.
		if (itsSelAnnotation != null)
		{
			aPlot.removeAnnotation(itsSelAnnotation);
			itsSelAnnotation = null;
		}
		ChartRenderingInfo aInfo = getChartRenderingInfo();
		if (theToolTip == null || aInfo == null || aInfo.getEntityCollection() == null)
			return;
		for (Iterator aIt = aInfo.getEntityCollection().iterator(); aIt.hasNext();)
		{
			ChartEntity aEntity = (ChartEntity) aIt.next();
			if (aEntity instanceof XYItemEntity && theToolTip.equals(aEntity.getToolTipText()))
			{
				XYItemEntity aItem = (XYItemEntity) aEntity;
				// The marker is placed at the item's data coordinates, not at its screen position,
				// so it stays on the item when the chart is zoomed.
				double aX = aItem.getDataset().getXValue(aItem.getSeriesIndex(), aItem.getItem());
				double aY = aItem.getDataset().getYValue(aItem.getSeriesIndex(), aItem.getItem());
				// An angle of -PI/4 draws the arrow diagonally to the point, with the tool tip
				// text itself as the label.
				itsSelAnnotation = new XYPointerAnnotation(theToolTip, aX, aY, -Math.PI / 4);
				aPlot.addAnnotation(itsSelAnnotation);
				// Stops at the first match, so later items with the same text are not marked.
				return;
			}
		}
	}

	/**
	 * Saves the chart, at the panel's size, as a JPEG or PNG file chosen by the user.
	 */
	public void doSaveAs(TopFrame theTopFrame) throws IOException
	{
		PFileChooser aFileChooser = theTopFrame.createFileChooser(1004, System.getProperty("user.dir"));
		ExtensionFileFilter aJpegFilter = new ExtensionFileFilter(SMChartBundle.getValue("JPEG_Image_Files"),
				SMChartBundle.getValue("JPEG_EXT"));
		ExtensionFileFilter aPngFilter = new ExtensionFileFilter(SMChartBundle.getValue("PNG_Image_Files"),
				SMChartBundle.getValue("PNG_EXT"));
		aFileChooser.addChoosableFileFilter(aJpegFilter);
		aFileChooser.addChoosableFileFilter(aPngFilter);
		if (aFileChooser.showSaveDialog(theTopFrame) != JFileChooser.APPROVE_OPTION)
			return;
		// The format follows the filter that is active when the dialog closes; any filter other
		// than PNG, including accept-all, saves a JPEG.
		boolean isPng = aFileChooser.getFileFilter() == aPngFilter;
		String aExt = isPng ? SMChartBundle.getValue("PNG_EXT") : SMChartBundle.getValue("JPEG_EXT");
		String aFileName = aFileChooser.getSelectedFile().getPath();
		// Appends the extension when it is missing, so a name typed as plot under the PNG filter
		// becomes plot followed by PNG_EXT; only the file name is lowercased for the comparison.
		if (!aFileName.toLowerCase().endsWith(aExt))
			aFileName = aFileName + aExt;
		File aFile = new File(aFileName);
		if (aFile.exists())
		{
			int aOption = JOptionPane.showConfirmDialog(theTopFrame,
					aFileName + SMChartBundle.getValue("FILE_ALREADY_EXIST_MSG"), PApplication.APP_TITLE,
					JOptionPane.YES_NO_OPTION);
			if (aOption != JOptionPane.YES_OPTION)
			{
				// Declining the overwrite reopens the chooser recursively; each refusal adds a
				// stack frame until the user saves or cancels.
				doSaveAs(theTopFrame);
				return;
			}
			// The old file is removed before writing, and the result of delete is not checked.
			aFile.delete();
		}
		// The image size equals the panel's current pixel size.
		if (isPng)
			ChartUtilities.saveChartAsPNG(aFile, getChart(), getWidth(), getHeight());
		else
			ChartUtilities.saveChartAsJPEG(aFile, getChart(), getWidth(), getHeight());
	}
}
