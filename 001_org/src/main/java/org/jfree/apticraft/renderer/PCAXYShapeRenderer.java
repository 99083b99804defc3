/*
 * Draws each point, with no connecting line, in the colour and marker of its sample.
 * getItemFillPaint and getItemShape both look the item index up through getItemData in the map
 * passed to the constructor. getAssignedShape turns the sample's shape number into a Shape, and
 * anything unassigned keeps the series paint or shape.
 */
package org.jfree.apticraft.renderer;

import java.awt.Paint;
import java.awt.Shape;
import java.util.Map;

import org.jfree.braderen.data.PCAResponseCurveData;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.renderer.xy.XYShapeRenderer;
import org.jfree.util.ShapeUtilities;

/**
 * Shape (no line) renderer for the PCA response curves. Each point is filled with the colour and drawn with
 * the shape assigned to its sample: the item index is looked up in the item -&gt; PCAResponseCurveData
 * map (shape indices 0-9 = JFreeChart's default shape sequence, 10 = diagonal cross, 11 = cross,
 * as in the legend). Items without data, colour or known shape keep the series' paint and shape.
 * The panel also hands over its "series_item" -&gt; m/z row map, which the renderer keeps with it.
 */
public class PCAXYShapeRenderer extends XYShapeRenderer
{
    /** Item index -&gt; PCAResponseCurveData of the sample plotted at that index. */
    private final Map itsItemDataMap;
    /** "series_item" -&gt; m/z row index of the plot the renderer belongs to. */
    private Map itsSeriesItemMap;

    public PCAXYShapeRenderer(Map theItemDataMap)
    {
        super();
        itsItemDataMap = theItemDataMap;
        // Makes the base renderer take each point's colour from getItemFillPaint; left off, the
        // sample colours would be bypassed.
        setUseFillPaint(true);
    }

    public void setSeriesItemMap(Map theSeriesItemMap)
    {
        itsSeriesItemMap = theSeriesItemMap;
    }

    public Paint getItemFillPaint(int theSeries, int theItem)
    {
        PCAResponseCurveData aData = getItemData(theItem);
        if (aData != null && aData.getAssignedColor() != null)
            return aData.getAssignedColor();
        return getItemPaint(theSeries, theItem);
    }

    public Shape getItemShape(int theSeries, int theItem)
    {
        PCAResponseCurveData aData = getItemData(theItem);
        // Example: a sample with shape 11 is drawn as an upright cross. Shape 20 yields null, and
        // the series shape is used.
        Shape aShape = aData == null ? null : getAssignedShape(aData.getAssignedShape());
        return aShape != null ? aShape : super.getItemShape(theSeries, theItem);
    }

    private PCAResponseCurveData getItemData(int theItem)
    {
        // A null map means no item has data. Keys are looked up as boxed Integer indices, so a map
        // keyed any other way never matches.
        Object aData = itsItemDataMap == null ? null : itsItemDataMap.get(theItem);
        return aData instanceof PCAResponseCurveData ? (PCAResponseCurveData) aData : null;
    }

    private static Shape getAssignedShape(int theShapeIndex)
    {
        if (theShapeIndex >= 0 && theShapeIndex <= 9)
            return DefaultDrawingSupplier.DEFAULT_SHAPE_SEQUENCE[theShapeIndex];
        if (theShapeIndex == 10)
            return ShapeUtilities.createDiagonalCross(3, 1);
        if (theShapeIndex == 11)
            return ShapeUtilities.createRegularCross(3, 1);
        return null;
    }
}
