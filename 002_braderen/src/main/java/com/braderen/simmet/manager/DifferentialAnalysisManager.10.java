package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.data.FileBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCAInternalStandardNormalizationData;
import com.braderen.simmet.gui.NormalizationListOfInternalStandardDlg;
import com.braderen.simmet.utility.MatrixUtil;
import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.commons.math.stat.correlation.PearsonsCorrelation;

public class DifferentialAnalysisManager implements Runnable
{
	protected TopFrame itsTopFrame;
	private DifferentialAnalysisPCAParameter itsDiffAnalysisParameter;
	private final String FILE_SEPARATOR = System.getProperty("file.separator");
	private final String USER_DIR = System.getProperty("user.dir");
	
	/**
	 * show the list of internal Standard for edit the concentration of internal standard
	 */
	public void showListOfInternalStandardDlg()
	{
		// The folder is resolved against the JVM working directory, not the location of the
		// installation.
		String aISFolderPath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("TEMPLATES_FOLDER")
							  + FILE_SEPARATOR + FileBundle.getValue("TEMPLATE_IS_FOLDER");
		
		List aTemplateNamesList = Utility.getFileNamesList(new File(aISFolderPath));
		NormalizationListOfInternalStandardDlg aListOfInternalStandardDlg = new NormalizationListOfInternalStandardDlg(itsTopFrame, aTemplateNamesList);
		aListOfInternalStandardDlg.showDlg();
	}
	
	/**
	 * get all the list of Internal Standard from file and return the number of the last Internal standard in it.
	 * @return
	 */
	public int getMaxInternalStandardNo()
	{
		int aMaxISNO = 0;
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		if(aISObjectList != null && aISObjectList.size() > 0)
		{
			// The last entry's number counts as the maximum only while new standards are appended
			// with increasing numbers, which is how the add method extends the list. A missing or
			// empty file gives 0.
			PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aISObjectList.get(aISObjectList.size()-1);
			aMaxISNO = aPCAInternalStandardNormalizationData.getInternalStandardNo();	
		}
		
		return aMaxISNO;
	}

	/**
	 * update the Internal Standard corresponding to the Internal Standard No, by getting the list of Internal Standard Object from the .data file
	 * and replace the old with upcoming new internal standard object.
	 * @param theISNO
	 */
	public void updatePCANormalizationInternalStandardData(int theISNO, PCAInternalStandardNormalizationData thePCAInternalStandardNormalizationData)
	{
		PCAInternalStandardNormalizationData aPCAIStandardNormalizationData = null;
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		if(aISObjectList != null && aISObjectList.size() > 0)
		{
			for(int aISIndex=0; aISIndex<aISObjectList.size(); aISIndex++)
			{
				PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aISObjectList.get(aISIndex);
				
				// Only the first entry with this number is replaced. When nothing matches, or the
				// file is missing, the file is not rewritten.
				if(theISNO == aPCAInternalStandardNormalizationData.getInternalStandardNo())
				{
					aISObjectList.set(aISIndex, thePCAInternalStandardNormalizationData );
					writeObjectToFile(aISObjectList, aAllISFilePath);
					return;
				}
			}
		}
	}
	
	/**
	 * add the list of Internal Standard object to the .data file, replacing those with the same Internal Standard No
	 * @param thePCAInternalStandardNormalizationDataList
	 */
	public void addPCANormalizationInternalStandardData(List<PCAInternalStandardNormalizationData> thePCAInternalStandardNormalizationDataList)
	{
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		if(aISObjectList != null)
		{
			for (int aNewISIndex = 0; aNewISIndex < thePCAInternalStandardNormalizationDataList.size(); aNewISIndex++) 
			{
				PCAInternalStandardNormalizationData aNewPCAISData = thePCAInternalStandardNormalizationDataList.get(aNewISIndex);
				boolean isAlreadyExisting = false;
				
				for(int aOldISIndex=0; aOldISIndex<aISObjectList.size(); aOldISIndex++)
				{
					PCAInternalStandardNormalizationData aOldPCAISData = aISObjectList.get(aOldISIndex);
					
					// A new entry replaces the first stored one with the same number. Because
					// added entries join aISObjectList, a duplicate number later in the input
					// replaces the earlier one.
					if(aNewPCAISData.getInternalStandardNo() == aOldPCAISData.getInternalStandardNo())
					{
						aISObjectList.set(aOldISIndex, aNewPCAISData);
						isAlreadyExisting = true;
						break;
					}
				}
				
				if(!isAlreadyExisting)
					aISObjectList.add(aNewPCAISData);
			}
		}
		else
		{
			// With no stored file, the input becomes the new list as it is, without a duplicate
			// check.
			aISObjectList = new ArrayList<PCAInternalStandardNormalizationData>();
			aISObjectList.addAll(thePCAInternalStandardNormalizationDataList);
		}
				
		// The file is always rewritten, even when the input list is empty.
		writeObjectToFile(aISObjectList, aAllISFilePath);
	}
	
	/**
	 * get all the list of Internal Standard from file and select those with the given Internal standard Numbers, or all of them.
	 * @param theISNOList
	 * @param isAllRequired
	 * @return
	 */
	public List<PCAInternalStandardNormalizationData> getPCANormalizationInternalStandardDataList(List<Integer> theISNOList, boolean isAllRequired)
	{
		List<PCAInternalStandardNormalizationData> aISDataList = new ArrayList<PCAInternalStandardNormalizationData>();
		List<PCAInternalStandardNormalizationData> aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List<PCAInternalStandardNormalizationData>) readObjectFromFile(aAllISFilePath);
		
		if(aISObjectList != null && aISObjectList.size() > 0)
		{
			Iterator<PCAInternalStandardNormalizationData> aItr = aISObjectList.iterator();
			
			while (aItr.hasNext()) 
			{
				PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aItr.next();
				
				// When everything is requested, theISNOList is never read and may be null.
				if(isAllRequired)
				{
					aISDataList.add(aPCAInternalStandardNormalizationData);
					continue;
				}
				
				// The int number is boxed, so this compares Integer values.
				if(theISNOList.contains(aPCAInternalStandardNormalizationData.getInternalStandardNo()))
					aISDataList.add(aPCAInternalStandardNormalizationData);
			}
			
			return aISDataList;
		}
		else
		{
			return aISDataList;
		}
	}
	
	/**
	 * get all the list of Internal Standard from file and find the one with the given Internal standard Number.
	 * @return
	 */
	public PCAInternalStandardNormalizationData getPCANormalizationInternalStandardData(int theISNO)
	{
		PCAInternalStandardNormalizationData aPCAIStandardNormalizationData = null;
		List aISObjectList = null;
				
		String aAllISFilePath = USER_DIR + FILE_SEPARATOR + FileBundle.getValue("DATA_FILES_FOLDER")
								+ FILE_SEPARATOR + FileBundle.getValue("PCA_INTERNAL_STANDARD_FILE"); 
								
		aISObjectList = (List) readObjectFromFile(aAllISFilePath);
		
		try 
		{
			// A missing file makes this throw; the exception is caught, a message is printed, and
			// null is returned. A number that is not found also returns null.
			Iterator aItr = aISObjectList.iterator();
			
			while(aItr.hasNext())
			{
				PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = (PCAInternalStandardNormalizationData) aItr.next();
				
				if(theISNO == aPCAInternalStandardNormalizationData.getInternalStandardNo())
				{
					return aPCAInternalStandardNormalizationData;
				}
			}
		}
		catch (Exception e) 
		{
			System.out.println("TODO getPCANormalizationInternalStandardData(int theISNO)");
		}
		
		return aPCAIStandardNormalizationData;
	}
	
	/**
	 * add the peaks of the internal standard rows with their metabolite classes to the PCA search results
	 * @param theRelatedProfileNode
	 */
	private void saveISClassTOPCASearchResults(int theRelatedProfileNode)
	{		
		PeakList aNormalizedPeakList = itsDiffAnalysisParameter.getNormalizedPeakList();
		Map<String,Integer> aISIDAndRowIndexMap = itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getInternalStandardIDAndIndexMap();
		List<PCAInternalStandardNormalizationData> aISDataList = itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getPCAInternalStandardNormalizationDataList();
		
		Vector aPCAResultsDataVector = new Vector();
				
		for(Map.Entry<String,Integer> entry : aISIDAndRowIndexMap.entrySet()) 
		{
			// The map value is the row index in the normalized peak list, not in the raw list.
			PeakListRow aInternalStandardPeakListRow = aNormalizedPeakList.getRow(entry.getValue());
			
			for (ChromatographicPeak aSelectedPeak : aInternalStandardPeakListRow.getPeaks()) 
			{
				// A row may have no peak for some data files; those entries are skipped.
				if(aSelectedPeak == null)
					continue;

				double aMByZ = aSelectedPeak.getMZ();
				double aRT = aSelectedPeak.getRT();
				String aFileName = aSelectedPeak.getDataFile().getName();
				int aCIDValue = aSelectedPeak.getCIDValue();
				int aRowIndex = entry.getValue();
				
				String aKingdom = "";
				String aSuperClass = "";
				String aClass = "";
				String aSubClass = "";
				
				for(int i=0;i<aISDataList.size();i++)
				{
					// IDs are matched ignoring case, and the last match wins. With no match, the
					// four class fields stay empty strings.
					if(aISDataList.get(i).getInternalStandardID().equalsIgnoreCase(entry.getKey()))
					{
						aKingdom = aISDataList.get(i).getMetaboliteKingdom();
						aSuperClass = aISDataList.get(i).getMetaboliteSuperClass();
						aClass = aISDataList.get(i).getMetaboliteClass();
						aSubClass = aISDataList.get(i).getMetaboliteSubClass();
					}
				}
				
				DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
				
				Vector aSingleRowDataVector =  new Vector();
				// The order of these values decides which column each one fills. RT is added
				// twice, once for each of two columns, and the row index plus file name identify
				// the peak.
				aSingleRowDataVector.add(aCIDValue);
				aSingleRowDataVector.add(aDecimalFormat.format(aRT));
				aSingleRowDataVector.add(aDecimalFormat.format(aRT));
				aSingleRowDataVector.add(aDecimalFormat.format(aMByZ));
				aSingleRowDataVector.add(0);
				
				aSingleRowDataVector.add(aKingdom);
				aSingleRowDataVector.add(aSuperClass);
				aSingleRowDataVector.add(aClass);
				aSingleRowDataVector.add(aSubClass);
				
				aSingleRowDataVector.add("");
				aSingleRowDataVector.add("");
				aSingleRowDataVector.add(-1.0);
				aSingleRowDataVector.add("");
				aSingleRowDataVector.add(-1);
				aSingleRowDataVector.add(-1);
				aSingleRowDataVector.add(new Boolean(false));
				aSingleRowDataVector.add(aRowIndex);
				aSingleRowDataVector.add(aFileName);
				aSingleRowDataVector.add(0);
				aSingleRowDataVector.add(-1.0);
				
				aPCAResultsDataVector.add(aSingleRowDataVector);
			}
		}
		
		getDifferentialAnalysisModule().updatePCAPeakListSearchResults(theRelatedProfileNode, aPCAResultsDataVector);
	}	
	
	/**
	 * calculate the responseArray to the corresponding amountOfSample using simple linear regression model
	 * @param theAmountOFSampleArray
	 * @param theResponseOfISArray
	 * @param theISIDArr
	 * @return
	 */
	public Map createCalibrationCurveDataMap(double[] theAmountOFSampleArray, double[][] theResponseOfISArray, String[] theISIDArr)
	{
		// Fits a least-squares line per internal standard, with the sample amount as X and that
		// standard's response as Y. Example: X = 1,2,3 and Y = 2,4,6 give X̄ = 2, Ȳ = 4, cov =
		// 28/3 − 8 ≈ 1.333, var X ≈ 0.667, slope 2, intercept 0 and R² = 1, shown as "Y=0+(2)X, R²
		// = 1".
		int aTotalNoOfIS = theISIDArr.length;
		Map aCalibrationCurveDataMap = new LinkedHashMap();
		
		for (int aIndex = 0; aIndex < aTotalNoOfIS; aIndex++) 
		{
			try 
			{
				Map aParameterCalculatedValueMap = new HashMap();
				
				double aXBar=0.0,aYBar=0.0;
				double aVarX=0.0, aVarY=0.0;
				double aCovXY=0.0;
				double aSlope_b=0.0,aIntercept_a=0.0;
				
				double[] aResponseOfISArray = theResponseOfISArray[aIndex];
				// Every response row must hold at least as many values as there are amounts. A
				// shorter row throws inside the try, so that standard gets no entry in the map.
				int aNoOfObservations = theAmountOFSampleArray.length;
				
				for(int i=0;i<aNoOfObservations;i++)
				{
					aXBar = aXBar + theAmountOFSampleArray[i];
					aYBar = aYBar + aResponseOfISArray[i];
					aCovXY = aCovXY + (theAmountOFSampleArray[i] * aResponseOfISArray[i]);
				}
				
				aXBar = aXBar/aNoOfObservations;
				aYBar = aYBar/aNoOfObservations;
				
				for(int i=0;i<aNoOfObservations;i++)
				{
					aVarX = aVarX + Math.pow((theAmountOFSampleArray[i] - aXBar), 2);
					aVarY = aVarY + Math.pow((aResponseOfISArray[i] - aYBar), 2);
				}
				
				aVarX = aVarX/aNoOfObservations;
				aVarY = aVarY/aNoOfObservations;
				// Covariance is computed as mean(XY) − X̄·Ȳ, and both variances divide by n rather
				// than n−1. The n cancels in the slope, so the fit is unchanged.
				aCovXY = ((aCovXY/aNoOfObservations) - aXBar*aYBar);
				
				// If every amount is equal, var X is 0 and the slope becomes Infinity or NaN.
				// Double division does not throw, so the map is still filled. With no amounts at
				// all, every value is NaN.
				aSlope_b = aCovXY/aVarX;
				aIntercept_a = aYBar - (aSlope_b * aXBar);
				
				double aSE_Line= 0.0, aSE_YBar = 0.0;
				
				double[] aLineXCoordinate = new double[aNoOfObservations];
				double[] aLineYCoordinate = new double[aNoOfObservations];
				
				for(int i=0;i<aNoOfObservations;i++)
				{
					aLineXCoordinate[i] = theAmountOFSampleArray[i];
					aLineYCoordinate[i] = aIntercept_a+aSlope_b*aLineXCoordinate[i];
					aSE_Line = aSE_Line + Math.pow((aResponseOfISArray[i] - aLineYCoordinate[i]), 2);
					aSE_YBar = aSE_YBar + Math.pow((aResponseOfISArray[i] - aYBar), 2);
				}
				
				// If all responses are equal, the denominator is 0 and R² comes out NaN or
				// −Infinity.
				double aR_Square= 1.0 - (aSE_Line/aSE_YBar);
				
				DecimalFormat aDecimalFormat = new DecimalFormat("0.##");
				String aLineEquation = "Y="+aDecimalFormat.format(aIntercept_a)+"+("+aDecimalFormat.format(aSlope_b)+")"
												+"X"+", R"+"\u00B2 = "+aDecimalFormat.format(aR_Square);
				
				// The caller's arrays are stored as they are, so later changes to them show up in
				// this map.
				aParameterCalculatedValueMap.put("PointXCoordArray", theAmountOFSampleArray);
				aParameterCalculatedValueMap.put("PointYCoordArray", aResponseOfISArray);
				
				aParameterCalculatedValueMap.put("LineXCoordArray", aLineXCoordinate);
				aParameterCalculatedValueMap.put("LineYCoordArray", aLineYCoordinate);
				aParameterCalculatedValueMap.put("LineEquation", aLineEquation);
				aParameterCalculatedValueMap.put("RSquare", aR_Square);
				aParameterCalculatedValueMap.put("Slope", aSlope_b);
				aParameterCalculatedValueMap.put("Intercept", aIntercept_a);
				aParameterCalculatedValueMap.put("IS_ID", theISIDArr[aIndex]);
				
				// Keys are the positions in theISIDArr, and the LinkedHashMap keeps them in that
				// order.
				aCalibrationCurveDataMap.put(aIndex, aParameterCalculatedValueMap);
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		
		return aCalibrationCurveDataMap;
	}
	
	/**
	 * get the Internal Standard ID array from the Parameter object
	 * @param theDifferentialAnalysisPCAParameter
	 * @return
	 */
	public String[] getInternalStandardIDArr(DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
	{
		List<PCAInternalStandardNormalizationData> aList = theDifferentialAnalysisPCAParameter.getNormalizationAlgorithmParameter().getPCAInternalStandardNormalizationDataList();
		
		String[] aISIDArr = new String[aList.size()];
		
		// The IDs keep the list order, so index i here matches response row i in
		// createCalibrationCurveDataMap.
		for (int i=0; i<aList.size(); i++) 
		{
			PCAInternalStandardNormalizationData aPCAInternalStandardNormalizationData = aList.get(i);
			aISIDArr[i] = aPCAInternalStandardNormalizationData.getInternalStandardID();
		}
		
		return aISIDArr;
	}
	
	/**
	 * calculate the correlation loading : X Variable is Normalized peak list or input array & T Variable is Score of loading
	 * correlation loading matrix has a size of No.of m/z * No.of PCs
	 * @param theScoreData2DArray
	 * @param theStandardizedData2DArray
	 * @return
	 */
	private double[][] getCorrelationLoading2DArray(double[][] theScoreData2DArray, double[][] theStandardizedData2DArray)
	{
		// Rows of both arrays are the same samples, and the columns are PCs and m/z values. An
		// empty score array fails here, before the try, and the exception reaches the caller.
		int aNoOfPeaklist = theScoreData2DArray.length;
		int aNoOfPCs = theScoreData2DArray[0].length;
		int aNoOfMByZ = theStandardizedData2DArray[0].length;
		
		double[][] aCorrelationLoading2DArray = new double[aNoOfMByZ][aNoOfPCs];
		
		try 
		{
			double[][] aTransposedScoreData2DArray = MatrixUtil.transposeMatrix(theScoreData2DArray);
			double[][] aTransposedStandardizedData2DArray = MatrixUtil.transposeMatrix(theStandardizedData2DArray);
			
			PearsonsCorrelation aCorrelation = new PearsonsCorrelation();
			
			for(int aIndex=0; aIndex<aNoOfMByZ; aIndex++)
			{
				double[] aXArray = aTransposedStandardizedData2DArray[aIndex];
				
				for (int i = 0; i < aNoOfPCs; i++) 
				{
					double[] aTArray = aTransposedScoreData2DArray[i];
					// Commons Math rejects arrays of different lengths or with fewer than two
					// values. When that happens, the cells not yet filled stay 0 in the returned
					// array.
					double aResult = aCorrelation.correlation(aXArray, aTArray);
					
					aCorrelationLoading2DArray[aIndex][i] = aResult;
				}
			}
			
			return aCorrelationLoading2DArray;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return aCorrelationLoading2DArray;
	}
}
