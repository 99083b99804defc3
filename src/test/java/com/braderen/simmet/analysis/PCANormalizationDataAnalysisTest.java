/*
 * Builds a peak list of three files and two rows and normalizes it once for each of six technique
 * numbers. After each run it compares every row's normalized responses with the expected values.
 */
package com.braderen.simmet.analysis;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.DataPoint;
import com.braderen.ms.lcms.data.LCMSPeakList;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.SimpleChromatographicPeak;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;

/** The six centering/scaling rules of the Normalization Algorithm dialog, on a row of heights 2, 4, 9 and on a flat row. */
public class PCANormalizationDataAnalysisTest
{
	@Test
	public void centersAndScalesEachRow()
	{
		// Row heights 2, 4, 9 have mean 5, which centers them to -3, -1, 4. The rows after that
		// divide these by 3.606 (the sample standard deviation, √13), by 1.899 (√3.606), by 7 (the
		// range), by 2.6 (the variance 13 over the mean 5) and by 5 (the mean).
		double[][] aExpected = { { -3, -1, 4 }, { -0.83205, -0.27735, 1.10940 }, { -1.57992, -0.52664, 2.10656 },
				{ -0.42857, -0.14286, 0.57143 }, { -1.15385, -0.38462, 1.53846 }, { -0.6, -0.2, 0.8 } };
		// aTechnique - 106 picks the expected row for each number.
		for (int aTechnique = 106; aTechnique <= 111; aTechnique++)
		{
			// New files and a new peak list for each technique, so no normalized result carries
			// over from the previous run.
			LCMSRawDataFile[] aFiles = { new LCMSRawDataFile("A"), new LCMSRawDataFile("B"), new LCMSRawDataFile("C") };
			PeakList aPeakList = new LCMSPeakList("Aligned", aFiles);
			double[][] aHeights = { { 2, 4, 9 }, { 3, 3, 3 } };
			for (int i = 0; i < aHeights.length; i++)
			{
				LCMSPeakListRow aRow = new LCMSPeakListRow(i);
				for (int k = 0; k < aFiles.length; k++)
					aRow.addPeak(aFiles[k], new SimpleChromatographicPeak(aFiles[k], 100 + i, 5, aHeights[i][k], 0, new int[0], new DataPoint[0], 0, 0, null, null, null));
				aPeakList.addRow(aRow);
			}
			NormalizationAlgorithmParameter aParameter = new NormalizationAlgorithmParameter();
			// Centering/scaling is switched on before the technique is chosen.
			aParameter.setCenteringOrScaling(true);
			aParameter.setDataCenteringOrScaling(aTechnique);
			new PCANormalizationDataAnalysis(0, null).performNormalization(aPeakList, aParameter, null);
			// The tolerance of 0.0001 fits the five-decimal expected values.
			assertArrayEquals("technique " + aTechnique, aExpected[aTechnique - 106], normalized(aPeakList, 0), 0.0001);
			// no spread (or a divisor of 0): the row is only centered
			assertArrayEquals("technique " + aTechnique, new double[3], normalized(aPeakList, 1), 0.0001);
		}
	}

	private static double[] normalized(PeakList thePeakList, int theRow)
	{
		double[] aValues = new double[3];
		for (int k = 0; k < 3; k++)
			aValues[k] = thePeakList.getRow(theRow).getPeak(thePeakList.getRawDataFiles()[k]).getNormalizationResultInfo().getNormalizedResponse();
		return aValues;
	}
}
