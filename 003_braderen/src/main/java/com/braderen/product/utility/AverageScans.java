/*
 * Clusters scan points into an averaged spectrum in two steps: construct with the points and
 * settings, then call performAveraging and read getAveragedDataListWithChargeState, which gives an
 * empty list before the first call. performAveraging sorts a copy of the input, so the caller's
 * list keeps its order. It then shrinks that copy one group per pass, so a point joins at most one
 * group.
 */
package com.braderen.product.utility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.AverageDataPoint;

/**
 * Merges data points of several scans into one averaged spectrum, the way the program averages
 * profiles: the most intense remaining point is the anchor of a group; every remaining point
 * within the m/z tolerance of the anchor joins it (with charge-state averaging, only points that
 * share the anchor's first charge state); the group becomes one point at the anchor's m/z whose
 * intensity is the sum (intensity option 1), the mean (2) or the highest (3) of its points. This
 * repeats until no point is left. The result is ordered by m/z.
 */
public class AverageScans
{
    private final List<AverageDataPoint> itsDataPointList;
    private final int itsIntensityOption;
    private final String itsToleranceUnit;
    /**
     * Read in ppm of the anchor m/z or as an absolute m/z difference, depending on
     * itsToleranceUnit.
     */
    private final double itsErrorTolerance;
    private final boolean isAveragingWithChargeState;
    /**
     * Replaced, not appended to, by each performAveraging call.
     */
    private List<AverageDataPoint> itsAveragedDataList = new ArrayList<AverageDataPoint>();

    /**
     * @param theToleranceUnit MenuBundle "PPM" for a tolerance in ppm of the anchor m/z; any
     *                         other unit is an absolute m/z difference
     */
    public AverageScans(List<AverageDataPoint> theDataPointList, int theIntensityOption, String theToleranceUnit,
                        double theErrorTolerance, boolean theIsAveragingWithChargeState)
    {
        itsDataPointList = theDataPointList;
        itsIntensityOption = theIntensityOption;
        itsToleranceUnit = theToleranceUnit;
        itsErrorTolerance = theErrorTolerance;
        isAveragingWithChargeState = theIsAveragingWithChargeState;
    }

    public void performAveraging()
    {
        List<AverageDataPoint> aRemaining = new ArrayList<AverageDataPoint>(itsDataPointList);
        // Most intense first, so the first remaining point is always the next anchor.
        Collections.sort(aRemaining, new Comparator<AverageDataPoint>()
        {
            public int compare(AverageDataPoint theFirst, AverageDataPoint theSecond)
            {
                return Double.compare(theSecond.getIntensity(), theFirst.getIntensity());
            }
        });
        // The unit is compared with the localized MenuBundle text, so only that exact text selects
        // ppm.
        boolean isPPM = MenuBundle.getValue("PPM").equals(itsToleranceUnit);
        List<AverageDataPoint> aResult = new ArrayList<AverageDataPoint>();
        while (!aRemaining.isEmpty())
        {
            AverageDataPoint aAnchor = aRemaining.get(0);
            // Example: 10 ppm at anchor m/z 500.0 gives 500.0 * 10 / 1000000 = 0.005, so points
            // from 499.995 to 500.005 join. The window therefore widens with each anchor's m/z.
            double aTolerance = isPPM ? aAnchor.getMz() * itsErrorTolerance / 1000000d : itsErrorTolerance;
            // Null when the anchor has no charge states. With charge-state averaging, only the
            // anchor itself then matches, since null equals no other point's charge.
            Integer aAnchorCharge = firstChargeState(aAnchor);
            double aSum = 0d;
            double aHighest = 0d;
            int aCount = 0;
            TreeSet<Integer> aChargeStates = new TreeSet<Integer>();
            List<AverageDataPoint> aLeft = new ArrayList<AverageDataPoint>();
            for (AverageDataPoint aPoint : aRemaining)
            {
                // The identity test lets the anchor pass even when it has no charge state; other
                // points must share its first charge state only when averaging by charge.
                boolean isSameCharge = !isAveragingWithChargeState || aPoint == aAnchor
                        || (aAnchorCharge != null && aAnchorCharge.equals(firstChargeState(aPoint)));
                if (isSameCharge && Math.abs(aPoint.getMz() - aAnchor.getMz()) <= aTolerance)
                {
                    aSum += aPoint.getIntensity();
                    aHighest = Math.max(aHighest, aPoint.getIntensity());
                    aCount++;
                    // Charge states of all members are pooled; the TreeSet drops repeats and keeps
                    // them in ascending order.
                    if (aPoint.getChargeState() != null)
                        aChargeStates.addAll(aPoint.getChargeState());
                }
                else
                {
                    aLeft.add(aPoint);
                }
            }
            // Example: members with intensities 100, 60 and 20 give 180 for option 1, 60 for
            // option 2 and 100 for option 3. Any option other than 2 or 3 falls back to the sum.
            double aIntensity = aSum;
            if (itsIntensityOption == 2)
                aIntensity = aSum / aCount;
            else if (itsIntensityOption == 3)
                aIntensity = aHighest;
            // With charge-state averaging the new point keeps the anchor's own list. Otherwise, or
            // when the anchor has none, it gets the ascending union of its members' charges.
            List<Integer> aCharges = isAveragingWithChargeState && aAnchor.getChargeState() != null
                    ? aAnchor.getChargeState() : new ArrayList<Integer>(aChargeStates);
            // The m/z is the anchor's own rather than a mean of the members, and the count records
            // how many points were merged.
            aResult.add(new AverageDataPoint(aAnchor.getMz(), aIntensity, aCount, aCharges));
            // Only ungrouped points go on. aLeft keeps the falling intensity order, so the next
            // anchor is the most intense point not yet used.
            aRemaining = aLeft;
        }
        // Groups come out in falling anchor intensity, so this final sort is what puts the result
        // in m/z order.
        Collections.sort(aResult, new Comparator<AverageDataPoint>()
        {
            public int compare(AverageDataPoint theFirst, AverageDataPoint theSecond)
            {
                return Double.compare(theFirst.getMz(), theSecond.getMz());
            }
        });
        itsAveragedDataList = aResult;
    }

    /** The averaged points (with their charge states), ordered by m/z. */
    public List<AverageDataPoint> getAveragedDataListWithChargeState()
    {
        return itsAveragedDataList;
    }

    /**
     * Gives null for a missing or empty list. With charge-state averaging, that keeps such a point
     * out of every group except the one it anchors.
     */
    private static Integer firstChargeState(AverageDataPoint thePoint)
    {
        List<Integer> aCharges = thePoint.getChargeState();
        return aCharges == null || aCharges.isEmpty() ? null : aCharges.get(0);
    }
}
