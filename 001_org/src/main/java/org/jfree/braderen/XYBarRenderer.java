/*
 * Labels and explains the bars of a spectrum chart. The constructor installs two generators: one
 * for tool tips, read from the series-keyed map, and one for item labels, which passes each bar's
 * m/z and intensity to getBarLabel. getBarLabel reads whatever lists the setters last stored at
 * the moment a label is drawn. A non-empty matched m/z list always takes priority over the table
 * selection.
 */
package org.jfree.braderen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.chart.labels.XYToolTipGenerator;
import org.jfree.data.xy.XYDataset;

/**
 * Bar renderer of the spectrum charts. Its item labels name the bars: the bars at the m/z values
 * selected in the fragment table carry their metabolite formula (or fragment adduct name), and once
 * a list of matched spectra m/z is set, the matched bars carry their m/z and adduct name instead.
 * The tool tips come from the chart data's tool-tip map (series key to one entry per item).
 */
public class XYBarRenderer extends org.jfree.chart.renderer.xy.XYBarRenderer {

	/**
	 * The m/z values (Double) selected in the table, parallel to the formula / adduct name list.
	 */
	private List itsTableSelMbyZList = new ArrayList();

	/**
	 * The matched spectra m/z values as text; a blank entry leaves its bar without label.
	 */
	private List<String> itsMatchedSpectraMZList = new ArrayList<String>();

	/**
	 * The fragment adduct names, parallel to the matched spectra m/z list (or to the table list).
	 */
	private List itsMatchedFragmentAdductNameList = new ArrayList();

	/**
	 * The metabolite formulas, parallel to the table-selected m/z list.
	 */
	private List itsSelMetaboliteFormulaList;

	/**
	 * Creates the renderer with the tool tips of the given map, or the standard tool tips when it
	 * is null, and without bar shadows, as the chart factory's theme sets them.
	 *
	 * @param theToolTipMap
	 *            The series key to the list of tool tips (a List or String[] of names per item).
	 */
	public XYBarRenderer(final Map theToolTipMap) {
		setShadowVisible(false);
		if (theToolTipMap == null) {
			setBaseToolTipGenerator(new StandardXYToolTipGenerator());
		} else {
			setBaseToolTipGenerator(new XYToolTipGenerator() {
				public String generateToolTip(XYDataset theDataset, int theSeries, int theItem) {
					// Each map value must be a List indexed by item. A missing series, or an item
					// beyond the end of its list, gets no tool tip.
					List aToolTipList = (List) theToolTipMap.get(theDataset.getSeriesKey(theSeries));
					if (aToolTipList == null || theItem >= aToolTipList.size()) {
						return null;
					}
					Object aToolTip = aToolTipList.get(theItem);
					// An array entry is turned into a list so it is joined the same way; for
					// example, the entry {"A", "B"} becomes the tool tip "A, B".
					if (aToolTip instanceof Object[]) {
						aToolTip = java.util.Arrays.asList((Object[]) aToolTip);
					}
					if (aToolTip instanceof List) {
						StringBuilder aBuilder = new StringBuilder();
						for (Object aName : (List) aToolTip) {
							aBuilder.append(aBuilder.length() > 0 ? ", " : "").append(aName);
						}
						return aBuilder.toString();
					}
					return aToolTip == null ? null : aToolTip.toString();
				}
			});
		}
		setBaseItemLabelGenerator(new XYItemLabelGenerator() {
			public String generateLabel(XYDataset theDataset, int theSeries, int theItem) {
				// The label depends only on x and y. Two bars with the same m/z and intensity in
				// different series therefore get the same label.
				return getBarLabel(theDataset.getXValue(theSeries, theItem), theDataset.getYValue(theSeries, theItem));
			}
		});
	}

	/**
	 * The label of the bar at the given m/z: null for the mirrored (negative) bars and the bars
	 * that are neither matched nor selected.
	 */
	private String getBarLabel(final double theMbyZ, final double theIntensity) {
		if (theIntensity < 0) {
			return null;
		}
		if (!itsMatchedSpectraMZList.isEmpty()) {
			// Matching is by text, using String.valueOf of the double: 150.5 matches "150.5" but
			// not "150.50". With duplicates, the first entry wins.
			int aIndex = itsMatchedSpectraMZList.indexOf(String.valueOf(theMbyZ));
			if (aIndex < 0) {
				return null;
			}
			String aName = aIndex < itsMatchedFragmentAdductNameList.size() ? String
					.valueOf(itsMatchedFragmentAdductNameList.get(aIndex)).trim() : "";
			// Example: m/z "150.5" with adduct name "X" gives "150.5 X". A blank or missing name
			// gives "150.5" alone.
			return aName.length() > 0 ? itsMatchedSpectraMZList.get(aIndex) + " " + aName : itsMatchedSpectraMZList.get(aIndex);
		}
		// A non-null formula list, even an empty one, hides the adduct names completely.
		List aNameList = itsSelMetaboliteFormulaList != null ? itsSelMetaboliteFormulaList : itsMatchedFragmentAdductNameList;
		for (int i = 0; i < itsTableSelMbyZList.size() && i < aNameList.size(); i++) {
			// Only pairs up to the shorter list are checked. Each entry is parsed from its text
			// and compared exactly with the plotted m/z, and the first equal one decides the
			// label.
			if (Double.parseDouble(itsTableSelMbyZList.get(i).toString()) == theMbyZ) {
				String aName = String.valueOf(aNameList.get(i)).trim();
				return aName.length() > 0 ? aName : null;
			}
		}
		return null;
	}

	public void setTableSelMbyZList(final List theTableSelMbyZList) {
		itsTableSelMbyZList = theTableSelMbyZList;
	}

	public List<String> getMatchedSpectraMZList() {
		return itsMatchedSpectraMZList;
	}

	public void setMatchedSpectraMZList(final List<String> theMatchedSpectraMZList) {
		itsMatchedSpectraMZList = theMatchedSpectraMZList;
	}

	public void setMatchedFragmentAdductNameList(final List theMatchedFragmentAdductNameList) {
		itsMatchedFragmentAdductNameList = theMatchedFragmentAdductNameList;
	}

	public void setSelMetaboliteFormulaList(final List theSelMetaboliteFormulaList) {
		itsSelMetaboliteFormulaList = theSelMetaboliteFormulaList;
	}
}
