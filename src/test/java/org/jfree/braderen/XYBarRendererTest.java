/*
 * Checks how XYBarRenderer labels bars. A label comes from the selected m/z list and its formula
 * until matched spectra are set; after that, the matched m/z and the adduct name replace it.
 * Tooltips join the formulas mapped to the series for each item.
 */
package org.jfree.braderen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.jfree.chart.labels.XYItemLabelGenerator;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;
import org.junit.Test;

public class XYBarRendererTest {

	@Test
	public void labelsTheSelectedBarsAndThenTheMatchedOnes() {
		XYSeries aSeries = new XYSeries("Matched");
		aSeries.add(100.5, 40.0);
		aSeries.add(120.25, 80.0);
		aSeries.add(130.0, 10.0);
		aSeries.add(140.0, -20.0);
		XYSeriesCollection aDataset = new XYSeriesCollection(aSeries);

		// The map gives the series Matched one formula list per item; item 1's list feeds the
		// tooltip, joined as "C3H6O3, C2H4O2".
		XYBarRenderer aRenderer = new XYBarRenderer(Collections.singletonMap("Matched",
				Arrays.asList(Arrays.asList("C6H12O6"), Arrays.asList("C3H6O3", "C2H4O2"))));
		aRenderer.setTableSelMbyZList(Arrays.asList(100.5, 120.25, 140.0));
		aRenderer.setSelMetaboliteFormulaList(Arrays.asList("C6H12O6", " ", "C2H4"));
		// Fetched once: the later assertions show it reads the renderer's lists when each label is
		// made, not when it was fetched.
		XYItemLabelGenerator aLabels = aRenderer.getItemLabelGenerator(0, 0);

		assertEquals("C6H12O6", aLabels.generateLabel(aDataset, 0, 0));
		// Item 1 is selected but its formula is blank, so it gets no label. Item 2, at 130.0, is
		// not selected. Item 3 is selected with formula C2H4 and is still expected to get none; it
		// is the only bar with a negative y.
		assertNull(aLabels.generateLabel(aDataset, 0, 1));
		assertNull(aLabels.generateLabel(aDataset, 0, 2));
		assertNull(aLabels.generateLabel(aDataset, 0, 3));
		assertEquals("C3H6O3, C2H4O2", aRenderer.getToolTipGenerator(0, 1).generateToolTip(aDataset, 0, 1));

		List<String> aMatched = Arrays.asList("", "120.25");
		// Once matched lists exist, the empty first entry leaves bar 0 unlabelled even though it
		// is still selected. Bar 1 gets its m/z and adduct name joined by a space.
		aRenderer.setMatchedSpectraMZList(aMatched);
		aRenderer.setMatchedFragmentAdductNameList(Arrays.asList("", "[M+H]+"));
		assertNull(aLabels.generateLabel(aDataset, 0, 0));
		assertEquals("120.25 [M+H]+", aLabels.generateLabel(aDataset, 0, 1));
	}
}
