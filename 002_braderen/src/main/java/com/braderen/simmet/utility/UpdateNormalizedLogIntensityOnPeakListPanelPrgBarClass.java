/*
 * Runs a peak-list normalization as a background task: run() performs the update and then disposes
 * the progress dialog, while updateNormalizedLogIntensity can also be called directly. The
 * normalization settings and response type come from the PCA parameter, reached through the
 * analysis parameter's peak-alignment parameter, with a default at each missing link.
 * PCANormalizationDataAnalysis then works on the peak list in place. itsProceedStatus records
 * whether the last call got through without an exception.
 */
package com.braderen.simmet.utility;

import com.braderen.ms.lcms.data.PeakList;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.PCANormalizationDataAnalysis;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.LCMSDataAnalysisParameter;
import com.braderen.simmet.data.NormalizationAlgorithmParameter;
import com.braderen.simmet.gui.SMProgressBarDlg;

/**
 * Recomputes the observed, normalized and log normalized responses of every peak of a peak list
 * with the normalization settings of the PCA parameter attached to the analysis parameter (none
 * attached: the responses are left unnormalized), under the progress dialog. Run as a Runnable it
 * closes the dialog when done.
 */
public class UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass implements Runnable
{
	private SMProgressBarDlg itsSMProgressBarDlg;

	private LCMSDataAnalysisParameter itsLCMSDataAnalysisParameter;

	private TopFrame itsTopFrame;

	private PeakList itsPeakList;

	private boolean itsIsForPeakAlignment;

	private boolean itsProceedStatus = false;

	public UpdateNormalizedLogIntensityOnPeakListPanelPrgBarClass(SMProgressBarDlg theSMProgressBarDlg, LCMSDataAnalysisParameter theLCMSDataAnalysisParameter,
			TopFrame theTopFrame, PeakList thePeakList, boolean isForPeakAlignment)
	{
		itsSMProgressBarDlg = theSMProgressBarDlg;
		itsLCMSDataAnalysisParameter = theLCMSDataAnalysisParameter;
		itsTopFrame = theTopFrame;
		itsPeakList = thePeakList;
		itsIsForPeakAlignment = isForPeakAlignment;
	}

	public void run()
	{
		updateNormalizedLogIntensity();
		// The dialog is disposed even when the update failed or the peak list was null.
		if (itsSMProgressBarDlg != null)
			itsSMProgressBarDlg.dispose();
	}

	public void updateNormalizedLogIntensity()
	{
		// Reset at the start of every update, so the status reflects only the most recent call.
		itsProceedStatus = false;
		try
		{
			// A null peak list returns early and leaves the status false.
			if (itsPeakList == null)
				return;
			DifferentialAnalysisPCAParameter aPCAParameter = null;
			if (itsLCMSDataAnalysisParameter != null && itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter() != null)
				aPCAParameter = itsLCMSDataAnalysisParameter.getLCMSAnalysisPeakAlignmentParameter().getDifferentialAnalysisPCAParameter();
			// Without a PCA parameter or its normalization settings, a fresh
			// NormalizationAlgorithmParameter with its own default values is used.
			NormalizationAlgorithmParameter aNormalizationParameter = aPCAParameter != null && aPCAParameter.getNormalizationAlgorithmParameter() != null
					? aPCAParameter.getNormalizationAlgorithmParameter() : new NormalizationAlgorithmParameter();
			// 2 is the response type used when no PCA parameter exists.
			int aResponseType = aPCAParameter != null ? aPCAParameter.getResponseType() : 2;
			new PCANormalizationDataAnalysis(aResponseType, itsTopFrame).performNormalization(itsPeakList, aNormalizationParameter, itsLCMSDataAnalysisParameter);
			itsProceedStatus = true;
		}
		catch (Exception theException)
		{
			// Any exception is printed and swallowed, so getProceedStatus is the caller's only
			// sign of failure.
			theException.printStackTrace();
		}
	}

	/** True when the last update finished. */
	public boolean getProceedStatus()
	{
		return itsProceedStatus;
	}
}
