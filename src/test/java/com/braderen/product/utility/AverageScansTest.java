/*
 * Checks how AverageScans merges data points whose m/z lie within a tolerance, under two different
 * settings.
 */
package com.braderen.product.utility;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.AverageDataPoint;

public class AverageScansTest
{
    /**
     * The third constructor value is 1 for every point, so only m/z, intensity and the single
     * charge differ between points.
     */
    private static AverageDataPoint point(double theMz, double theIntensity, int theCharge)
    {
        return new AverageDataPoint(theMz, theIntensity, 1d, new ArrayList<Integer>(Arrays.asList(theCharge)));
    }

    @Test
    public void pointsWithinTheToleranceOfTheStrongestMerge()
    {
        List<AverageDataPoint> aPoints = Arrays.asList(point(500.000, 100, 1), point(500.004, 300, 1),
                point(500.009, 50, 1), point(500.004, 40, 2), point(600.0, 10, 1));
        // 10 ppm of 500.004 is 0.005: 500.000 joins the 500.004 group, 500.009 (0.005 away) joins too.
        AverageScans aSum = new AverageScans(aPoints, 1, MenuBundle.getValue("PPM"), 10, true);
        aSum.performAveraging();
        List<AverageDataPoint> aResult = aSum.getAveragedDataListWithChargeState();
        assertEquals(3, aResult.size());
        assertEquals(500.004, aResult.get(0).getMz(), 1e-9);
        // 100 + 300 + 50 = 450, so the intensities are summed, while the m/z stays at the
        // strongest point's 500.004.
        assertEquals(450, aResult.get(0).getIntensity(), 1e-9);
        // Same m/z as the first group but charge 2, so in this run it stays an entry of its own
        // with intensity 40.
        assertEquals(40, aResult.get(1).getIntensity(), 1e-9);
        assertEquals(Integer.valueOf(2), aResult.get(1).getChargeState().get(0));
        assertEquals(600.0, aResult.get(2).getMz(), 1e-9);

        AverageScans aHighest = new AverageScans(aPoints, 3, "Da", 0.001, false);
        aHighest.performAveraging();
        // Five points give four entries, so exactly one pair merged. The only two points within
        // 0.001 Da of each other are the two at 500.004 (all other gaps are at least 0.004), so
        // they merged even though their charges differ.
        assertEquals(4, aHighest.getAveragedDataListWithChargeState().size());
        // The merged 500.004 entry keeps 300, the larger of 300 and 40, not their sum of 340.
        assertEquals(300, aHighest.getAveragedDataListWithChargeState().get(1).getIntensity(), 1e-9);
    }
}
