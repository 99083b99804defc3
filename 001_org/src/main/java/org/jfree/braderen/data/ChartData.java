package org.jfree.braderen.data;

import java.util.HashMap;
import java.util.Map;

import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * The dataset starts as an empty XYSeriesCollection and the tooltip map as an empty HashMap, so
 * neither getter returns null unless null is set.
 */
public class ChartData {

	/**
	 * The dataset for this chart.
	 */
	private XYDataset itsDataSet = new XYSeriesCollection();

	/**
	 * The toolTipMap stores the toolTips for Bar Height when it is drawn.It is
	 * to avoid the need to generate the tooltip when the bar is mouse hovered.
	 * The labels are stored in a String[].It stores the actual
	 * AggregatePeakData object used to draw the bar if the bars are grouped
	 * weighed or unweighted in to experiments.
	 */
	private Map itsToolTipMap = new HashMap();

	/**
	 * Set the data set.
	 *
	 * @param theDataSet
	 *            The data set.
	 */
	public void setDataSet(final XYDataset theDataSet) {
		itsDataSet = theDataSet;
	}

	/**
	 * Return the data set.
	 *
	 * @return The dataset.
	 */
	public XYDataset getDataSet() {
		return itsDataSet;
	}

	/**
	 * Set the toolTipMap.
	 *
	 * @param theToolTipMap
	 *            The toolTipMap.
	 */
	public void setToolTipMap(final Map theToolTipMap) {
		// Stores the caller's map itself, so later changes to it show through getToolTipMap.
		itsToolTipMap = theToolTipMap;
	}

	/**
	 * Return the toolTipMap.
	 *
	 * @return the toolTipMap.
	 */
	public Map getToolTipMap() {
		return itsToolTipMap;
	}
}
