/*
 * Computes normalized peak responses for an aligned peak list and attaches them to each peak as a
 * NormalizationResultInfo. performNormalization drives the whole run. It first builds per-file
 * factors or locates internal standard rows, then sets observed and normalized responses for every
 * row and file. After that it optionally rescales rows against a reference sample, adds log2
 * values and any transformation, and finally centers or scales each row. Each stage reads the
 * normalized response left by the one before, so the stage order decides the result. Internal
 * standard normalization also clears and refills two maps held by the normalization parameter.
 */
package com.braderen.simmet.analysis;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.data.NormalizationResultInfo;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.data.PCANormalizationInternalStandardResultData;

/**
 * Normalizes the peak responses of an aligned peak list, in place: each peak gets a
 * NormalizationResultInfo with its observed response (area for response type 1, else height),
 * its normalized response and the log2 of that.
 * Techniques: 100 none; 101 internal standards (response divided by the standard's response in
 * the same file, times the standard's amount); 102 total response sum (each file scaled to the
 * mean total); 103 median peak ratio to the reference sample; 104 manual factor per file.
 * With ratio response, the normalized response is divided by the mean normalized response of the
 * reference sample's files in the same row. With a transformation the normalized response, which
 * the PCA reads, is then transformed: 112 log2 (the log normalized response), 113 power (square
 * root). Last, with centering/scaling, it is centered on its row mean m over the row's peaks and
 * scaled with their sample standard deviation s: 106 mean centering x - m; 107 auto (x - m) / s;
 * 108 Pareto (x - m) / sqrt(s); 109 range (x - m) / (max - min); 110 VAST (x - m) / s * m / s;
 * 111 level (x - m) / m. A divisor of 0 leaves the row centered.
 */
public class PCANormalizationDataAnalysis
{
	/**
	 * Chooses the response read from every peak: 1 means area, any other value height. Factors,
	 * ratios and internal standard corrections all read through getResponse, so they use the same
	 * measure.
	 */
	private int itsResponseType;

	private TopFrame itsTopFrame;

	public PCANormalizationDataAnalysis(int theResponseType, TopFrame theTopFrame)
	{
		itsResponseType = theResponseType;
		itsTopFrame = theTopFrame;
	}

	/**
	 * Runs the stages in a fixed order and replaces any NormalizationResultInfo already attached
	 * to the peaks. Example: with ratio response and log2 transformation (112), a peak normalized
	 * to 8 whose reference mean is 2 becomes 4, its log value 2, and the value passed on is 2.
	 */
	public void performNormalization(PeakList thePeakList, NormalizationAlgorithmParameter theParameter, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter)
	{
		LCMSRawDataFile[] aFiles = thePeakList.getRawDataFiles();
		// With normalization switched off the technique falls back to 100, so no factors are built
		// and every normalized response starts equal to the observed one; ratio response,
		// transformation and centering still follow their own flags.
		int aTechnique = theParameter.isNormalization() ? theParameter.getNormalizationTechnique() : 100;
		Map<String, Double> aFactorMap = new HashMap<String, Double>();
		// Factors are keyed by file name; a file without an entry keeps its observed response. So
		// do all files under technique 100, and under 104 when no factor map is supplied.
		if (aTechnique == 102)
			aFactorMap = getTotalResponseFactors(thePeakList);
		else if (aTechnique == 103)
			aFactorMap = getMedianRatioFactors(thePeakList, getSampleFiles(thePeakList, theParameter.getSelectedReferenceSampleName(), theLCMSDataAnalysisParameter));
		else if (aTechnique == 104 && theParameter.getBaseFileNameNormalizationFactorMap() != null)
			aFactorMap = theParameter.getBaseFileNameNormalizationFactorMap();

		// Internal standard rows are located once, before the peak loop, because
		// normalizeByInternalStandards looks them up by index for every peak.
		List aISList = aTechnique == 101 ? theParameter.getPCAInternalStandardNormalizationDataList() : null;
		int[] aISRowIndex = aISList == null ? new int[0] : findInternalStandardRows(thePeakList, aISList, theParameter);

		for (int i = 0; i < thePeakList.getNumberOfRows(); i++)
		{
			PeakListRow aRow = thePeakList.getRow(i);
			for (LCMSRawDataFile aFile : aFiles)
			{
				ChromatographicPeak aPeak = aRow.getPeak(aFile);
				// Missing peaks get no result info, and the later stages skip peaks without info,
				// so gaps never enter ratio means or row centering.
				if (aPeak == null)
					continue;
				NormalizationResultInfo aInfo = new NormalizationResultInfo();
				double aObserved = getResponse(aPeak);
				aInfo.setObservedResponse(aObserved);
				double aNormalized = aObserved;
				// Example for a factor technique: a factor of 1.25 turns an observed area of 400
				// into 500.
				if (aTechnique == 101)
					aNormalized = normalizeByInternalStandards(thePeakList, aRow, aFile, aObserved, aISList, aISRowIndex, aInfo);
				else if (aFactorMap.containsKey(aFile.getName()))
					aNormalized = aObserved * ((Double) aFactorMap.get(aFile.getName())).doubleValue();
				aInfo.setNormalizedResponse(aNormalized);
				aPeak.setNormalizationResultInfo(aInfo);
			}
		}
		// Ratio response must follow the full first pass, since each row's reference mean is taken
		// from the normalized values just set.
		if (theParameter.isRatioResponse())
			applyRatioResponse(thePeakList, getSampleFiles(thePeakList, theParameter.getSelectedReferenceSampleNameForRatioResponse(), theLCMSDataAnalysisParameter));
		// The log value is taken after ratio response but before transformation, so it never
		// reflects the square root; non-positive values give 0 through log2.
		for (int i = 0; i < thePeakList.getNumberOfRows(); i++)
			for (ChromatographicPeak aPeak : thePeakList.getRow(i).getPeaks())
				if (aPeak != null && aPeak.getNormalizationResultInfo() != null)
				{
					NormalizationResultInfo aInfo = aPeak.getNormalizationResultInfo();
					aInfo.setLogNormalizedResponse(log2(aInfo.getNormalizedResponse()));
					// Code 112 copies the log value into the normalized response; any other
					// transformation code takes the square root instead.
					if (theParameter.isTransformation())
						aInfo.setNormalizedResponse(theParameter.getDataTransformation() == 112 ? aInfo.getLogNormalizedResponse() : Math.sqrt(aInfo.getNormalizedResponse()));
				}
		// Centering runs last and row by row, on the values as transformed.
		if (theParameter.isCenteringOrScaling())
			for (int i = 0; i < thePeakList.getNumberOfRows(); i++)
				centerOrScale(thePeakList.getRow(i), theParameter.getDataCenteringOrScaling());
	}

	private double getResponse(ChromatographicPeak thePeak)
	{
		return itsResponseType == 1 ? thePeak.getArea() : thePeak.getHeight();
	}

	/**
	 * Gives 0 for zero or negative input instead of an infinite or NaN result, so every peak gets
	 * a finite log value. Example: 8 gives 3.
	 */
	private static double log2(double theValue)
	{
		return theValue > 0 ? Math.log(theValue) / Math.log(2) : 0;
	}

	/** Factor per file: mean of the file totals divided by the file's total. */
	private Map<String, Double> getTotalResponseFactors(PeakList thePeakList)
	{
		Map<String, Double> aTotalMap = new HashMap<String, Double>();
		double aSum = 0;
		for (LCMSRawDataFile aFile : thePeakList.getRawDataFiles())
		{
			double aTotal = 0;
			// Sums the responses of every non-null peak of the file across all rows.
			for (ChromatographicPeak aPeak : thePeakList.getPeaks(aFile))
				if (aPeak != null)
					aTotal += getResponse(aPeak);
			aTotalMap.put(aFile.getName(), aTotal);
			aSum += aTotal;
		}
		// Math.max guards an empty file list against division by zero. Example: totals 100 and 300
		// give a mean of 200, so the factors are 2 and 2/3, bringing both files to 200.
		double aMean = aSum / Math.max(1, aTotalMap.size());
		Map<String, Double> aFactorMap = new HashMap<String, Double>();
		// Files whose total is 0 get no factor and therefore stay unnormalized.
		for (Map.Entry<String, Double> aEntry : aTotalMap.entrySet())
			if (aEntry.getValue() > 0)
				aFactorMap.put(aEntry.getKey(), aMean / aEntry.getValue());
		return aFactorMap;
	}

	/**
	 * Factor per file: 1 / median of its response ratios to the reference sample over shared rows;
	 * the reference response of a row is the mean response of the reference sample's files there.
	 */
	private Map<String, Double> getMedianRatioFactors(PeakList thePeakList, List<LCMSRawDataFile> theReferenceFiles)
	{
		Map<String, Double> aFactorMap = new HashMap<String, Double>();
		for (LCMSRawDataFile aFile : thePeakList.getRawDataFiles())
		{
			List<Double> aRatioList = new ArrayList<Double>();
			for (int i = 0; i < thePeakList.getNumberOfRows(); i++)
			{
				ChromatographicPeak aPeak = thePeakList.getRow(i).getPeak(aFile);
				// The reference response of row i is the mean over those reference files that have
				// a peak there; a row where none do yields no ratio.
				double aSum = 0;
				int aCount = 0;
				for (LCMSRawDataFile aReference : theReferenceFiles)
					if (thePeakList.getRow(i).getPeak(aReference) != null)
					{
						aSum += getResponse(thePeakList.getRow(i).getPeak(aReference));
						aCount++;
					}
				// Ratios need both a peak in this file and a positive reference sum, so an empty
				// reference file list gives no ratios and no factors at all.
				if (aPeak != null && aSum > 0)
					aRatioList.add(getResponse(aPeak) / (aSum / aCount));
			}
			// A file sharing no rows with the reference gets no factor and keeps its observed
			// responses.
			if (aRatioList.isEmpty())
				continue;
			double[] aRatios = new double[aRatioList.size()];
			for (int i = 0; i < aRatios.length; i++)
				aRatios[i] = aRatioList.get(i);
			Arrays.sort(aRatios);
			// Takes the middle element for an odd count, or the mean of the two middle ones for an
			// even count. Example: ratios 0.5, 1, 2 and 4 give a median of 1.5 and a factor of
			// 2/3.
			double aMedian = aRatios.length % 2 == 1 ? aRatios[aRatios.length / 2] : (aRatios[aRatios.length / 2 - 1] + aRatios[aRatios.length / 2]) / 2;
			if (aMedian > 0)
				aFactorMap.put(aFile.getName(), 1 / aMedian);
		}
		return aFactorMap;
	}

	/** The files of the sample theName (its peak lists in the PCA parameter), or the file of that name. */
	private List<LCMSRawDataFile> getSampleFiles(PeakList thePeakList, String theName, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter)
	{
		List aPeakListNames = null;
		// The sample's peak list names come from the PCA parameter when it is present; otherwise
		// only a file whose name equals theName matches.
		if (theLCMSDataAnalysisParameter != null && theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter() != null)
			aPeakListNames = theLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter().getSampleNameAndPeakListNamesMap().get(theName);
		List<LCMSRawDataFile> aFiles = new ArrayList<LCMSRawDataFile>();
		// When nothing matches the list is empty; median ratio then builds no factors and ratio
		// response leaves every row unchanged.
		for (LCMSRawDataFile aFile : thePeakList.getRawDataFiles())
			if (aFile.getName().equals(theName) || (aPeakListNames != null && aPeakListNames.contains(aFile.getName())))
				aFiles.add(aFile);
		return aFiles;
	}

	/**
	 * Row of each internal standard: the most intense row within the parameter's m/z tolerance of
	 * its m/z and RT tolerance of its retention time; -1 when none. Fills the internal standard ID
	 * to row index map.
	 */
	private int[] findInternalStandardRows(PeakList thePeakList, List theISList, NormalizationAlgorithmParameter theParameter)
	{
		int[] aRowIndex = new int[theISList.size()];
		double aMzTolerance = theParameter.getMassTolerance();
		double aRTTolerance = theParameter.getRTTolerance();
		// The parameter's ID-to-row map is cleared first, so standards not found in this run leave
		// no entry from an earlier one.
		theParameter.getInternalStandardIDAndIndexMap().clear();
		for (int k = 0; k < theISList.size(); k++)
		{
			PCAInternalStandardNormalizationData aIS = (PCAInternalStandardNormalizationData) theISList.get(k);
			aRowIndex[k] = -1;
			for (int i = 0; i < thePeakList.getNumberOfRows(); i++)
			{
				PeakListRow aRow = thePeakList.getRow(i);
				// A standard retention time of 0 or less turns the RT check off. Among rows
				// passing both tolerances the highest average height wins, and a tie keeps the
				// earlier row.
				if (Math.abs(aRow.getAverageMZ() - aIS.getInternalStandardMZValue()) <= aMzTolerance
						&& (aIS.getRetentionTime() <= 0 || Math.abs(aRow.getAverageRT() - aIS.getRetentionTime()) <= aRTTolerance)
						&& (aRowIndex[k] == -1 || aRow.getAverageHeight() > thePeakList.getRow(aRowIndex[k]).getAverageHeight()))
					aRowIndex[k] = i;
			}
			if (aRowIndex[k] != -1)
				theParameter.getInternalStandardIDAndIndexMap().put(aIS.getInternalStandardID(), new Integer(aRowIndex[k]));
		}
		// Also rebuilds a map from file name to a map of standard ID to amount divided by the
		// standard's response in that file. A file lacking the standard's peak, or with a zero
		// response for it, has no entry for that standard. The normalization below recomputes the
		// same factor through getISFactor rather than reading this map.
		Map aFileFactorMap = theParameter.getFileNameWithInternalStandardAndNormFactorMap();
		aFileFactorMap.clear();
		for (LCMSRawDataFile aFile : thePeakList.getRawDataFiles())
		{
			Map<String, Double> aISFactorMap = new HashMap<String, Double>();
			for (int k = 0; k < theISList.size(); k++)
			{
				ChromatographicPeak aISPeak = aRowIndex[k] == -1 ? null : thePeakList.getRow(aRowIndex[k]).getPeak(aFile);
				if (aISPeak != null && getResponse(aISPeak) > 0)
					aISFactorMap.put(((PCAInternalStandardNormalizationData) theISList.get(k)).getInternalStandardID(),
							((PCAInternalStandardNormalizationData) theISList.get(k)).getInternalStandardAmount() / getResponse(aISPeak));
			}
			aFileFactorMap.put(aFile.getName(), aISFactorMap);
		}
		return aRowIndex;
	}

	/**
	 * Corrected response per internal standard = response * amount / standard's response; its log2
	 * relative error against the row mean of corrected responses. The normalized response is the
	 * mean corrected response.
	 */
	private double normalizeByInternalStandards(PeakList thePeakList, PeakListRow theRow, LCMSRawDataFile theFile, double theObserved,
			List theISList, int[] theISRowIndex, NormalizationResultInfo theInfo)
	{
		// One result slot is created per standard, even for skipped ones, so indexes match the
		// standard list; slots of skipped standards are created but not filled here.
		PCANormalizationInternalStandardResultData[] aResults = new PCANormalizationInternalStandardResultData[theISList.size()];
		double aCorrectedSum = 0, aLog2RESum = 0;
		int aCount = 0;
		for (int k = 0; k < theISList.size(); k++)
		{
			aResults[k] = new PCANormalizationInternalStandardResultData();
			double aFactor = getISFactor(thePeakList, theISList, theISRowIndex, k, theFile);
			// Standards with no row, no peak in this file or a non-positive response are left out
			// of both averages.
			if (aFactor <= 0)
				continue;
			double aCorrected = theObserved * aFactor;
			double aRowMean = getRowMeanCorrected(thePeakList, theRow, theISList, theISRowIndex, k);
			// Example: a corrected response of 6 against a row mean of 3 gives a log2 relative
			// error of 1.
			double aLog2RE = aRowMean > 0 ? log2(aCorrected / aRowMean) : 0;
			aResults[k].setCorrectedResponse(aCorrected);
			aResults[k].setLog2RE(aLog2RE);
			aResults[k].setPredictedAmount(aCorrected);
			aCorrectedSum += aCorrected;
			aLog2RESum += aLog2RE;
			aCount++;
		}
		theInfo.setPCANormalizationInternalStandardResultDataArr(aResults);
		theInfo.setISAverageLog2RE(aCount > 0 ? aLog2RESum / aCount : 0);
		// With no usable standard the observed response passes through unchanged. Example:
		// corrected responses 4 and 6 give 5.
		double aNormalized = aCount > 0 ? aCorrectedSum / aCount : theObserved;
		theInfo.setRatioResponseToInternalStandard(aNormalized);
		return aNormalized;
	}

	/**
	 * Returns the standard's amount divided by its response in the file, or 0 when there is no
	 * row, no peak or a non-positive response; callers treat 0 as unusable. Example: amount 10 and
	 * response 2 give 5.
	 */
	private double getISFactor(PeakList thePeakList, List theISList, int[] theISRowIndex, int theISIndex, LCMSRawDataFile theFile)
	{
		if (theISRowIndex[theISIndex] == -1)
			return 0;
		ChromatographicPeak aISPeak = thePeakList.getRow(theISRowIndex[theISIndex]).getPeak(theFile);
		if (aISPeak == null || getResponse(aISPeak) <= 0)
			return 0;
		return ((PCAInternalStandardNormalizationData) theISList.get(theISIndex)).getInternalStandardAmount() / getResponse(aISPeak);
	}

	/**
	 * Averages response times the same standard's factor over the row's files, counting only files
	 * that have both a peak and a positive factor; returns 0 when there are none.
	 */
	private double getRowMeanCorrected(PeakList thePeakList, PeakListRow theRow, List theISList, int[] theISRowIndex, int theISIndex)
	{
		double aSum = 0;
		int aCount = 0;
		for (LCMSRawDataFile aFile : thePeakList.getRawDataFiles())
		{
			ChromatographicPeak aPeak = theRow.getPeak(aFile);
			double aFactor = getISFactor(thePeakList, theISList, theISRowIndex, theISIndex, aFile);
			if (aPeak != null && aFactor > 0)
			{
				aSum += getResponse(aPeak) * aFactor;
				aCount++;
			}
		}
		return aCount > 0 ? aSum / aCount : 0;
	}

	private void applyRatioResponse(PeakList thePeakList, List<LCMSRawDataFile> theReferenceFiles)
	{
		for (int i = 0; i < thePeakList.getNumberOfRows(); i++)
		{
			PeakListRow aRow = thePeakList.getRow(i);
			double aSum = 0;
			int aCount = 0;
			for (LCMSRawDataFile aReference : theReferenceFiles)
				if (aRow.getPeak(aReference) != null && aRow.getPeak(aReference).getNormalizationResultInfo() != null)
				{
					aSum += aRow.getPeak(aReference).getNormalizationResultInfo().getNormalizedResponse();
					aCount++;
				}
			// Rows whose reference values sum to 0 or less are left as they are; whenever the sum
			// is positive the count is at least 1.
			if (aSum <= 0)
				continue;
			// Every peak of the row is divided by the reference mean, the reference peaks
			// included, so those average to 1. Example: reference values 2 and 4 give a mean of 3,
			// and a peak at 6 becomes 2.
			for (ChromatographicPeak aPeak : aRow.getPeaks())
				if (aPeak != null && aPeak.getNormalizationResultInfo() != null)
					aPeak.getNormalizationResultInfo().setNormalizedResponse(aPeak.getNormalizationResultInfo().getNormalizedResponse() / (aSum / aCount));
		}
	}

	private void centerOrScale(PeakListRow theRow, int theTechnique)
	{
		List<NormalizationResultInfo> aInfos = new ArrayList<NormalizationResultInfo>();
		// Min and max start at the extreme doubles so the first value sets both.
		double aSum = 0, aMax = -Double.MAX_VALUE, aMin = Double.MAX_VALUE;
		for (ChromatographicPeak aPeak : theRow.getPeaks())
			if (aPeak != null && aPeak.getNormalizationResultInfo() != null)
			{
				double aValue = aPeak.getNormalizationResultInfo().getNormalizedResponse();
				aInfos.add(aPeak.getNormalizationResultInfo());
				aSum += aValue;
				aMax = Math.max(aMax, aValue);
				aMin = Math.min(aMin, aValue);
			}
		// Math.max keeps an empty row from dividing by zero; such a row has no values to update.
		double aMean = aSum / Math.max(1, aInfos.size()), aSquares = 0;
		for (NormalizationResultInfo aInfo : aInfos)
			aSquares += (aInfo.getNormalizedResponse() - aMean) * (aInfo.getNormalizedResponse() - aMean);
		// Sample standard deviation divides by n - 1; with fewer than two values it is 0.
		double aSD = aInfos.size() > 1 ? Math.sqrt(aSquares / (aInfos.size() - 1)) : 0;
		double aDivisor = theTechnique == 107 || theTechnique == 110 ? aSD : theTechnique == 108 ? Math.sqrt(aSD)
				: theTechnique == 109 ? aMax - aMin : theTechnique == 111 ? aMean : 1;
		// For VAST (110) the factor is mean / SD squared, computed as (mean / SD) / SD. Technique
		// 106 and unlisted codes have divisor 1. Example, auto scaling: values 2, 4 and 6 give
		// mean 4 and SD 2, so the results are -1, 0 and 1.
		double aFactor = aDivisor == 0 ? 1 : (theTechnique == 110 ? aMean / aSD : 1) / aDivisor;
		for (NormalizationResultInfo aInfo : aInfos)
			aInfo.setNormalizedResponse((aInfo.getNormalizedResponse() - aMean) * aFactor);
	}
}
