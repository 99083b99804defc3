package com.braderen.simmet.manager;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimpleChromatographicPeak;
import com.braderen.ms.lcms.data.DisplaySimplePeakList;
import com.braderen.ms.lcms.data.DisplaySimplePeakListRow;
import com.braderen.ms.lcms.data.LCMSPeakListRow;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.analysis.PCADataAnalysis;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCALoadingAndScoreResultsData;
import com.braderen.simmet.database.DifferentialAnalysisModule;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.MatrixUtil;
import java.util.ArrayList;
import javax.swing.table.TableRowSorter;

public class DifferentialAnalysisManager implements Runnable{


    private DifferentialAnalysisPCAParameter 	itsDiffAnalysisParameter;

    private DifferentialAnalysisModule itsDifferentialAnalysisModule;

    /**
     * Runs the PCA update for one normalized peak list and PCA ID, then marks the progress dialog
     * as completed.
     */
    private class UpdatePCAAndNormalizationThread implements Runnable{
        private SMProgressBarDlg itsSMProgressBarDlg;
        private int itsPCAID;
        private PeakList itsPeakList;

        public UpdatePCAAndNormalizationThread(SMProgressBarDlg theSMProgressBarDlg
                ,PeakList theNormalizedPeakList,int thePCAID){
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsPCAID = thePCAID;
            itsPeakList = theNormalizedPeakList;
        }

        public void run(){
            execute();
        }

        private void execute(){
            updatePCAForNormalizedPeakList(itsPeakList,itsPCAID);
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage("Completed");
            itsSMProgressBarDlg.setButtonTitle("Close");
            // The dialog closes by itself only when its checkbox is selected. Otherwise it stays
            // open with a Close button.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()){
                itsSMProgressBarDlg.dispose();
            }
        }

    }


    private void updatePCAForNormalizedPeakList(PeakList theNormalizedPeakList,int thePCAID){
        // When only normalization was performed, nothing here runs, so any stored PCA results for
        // this ID are left as they are.
        boolean aOnlyNormalizationPerformed = itsDiffAnalysisParameter.isOnlyNormalizationPerformed();
        if (!aOnlyNormalizationPerformed){
            double [][]aResponse2DArray 	= 	prepareResponse2DArrayData(theNormalizedPeakList,itsDiffAnalysisParameter);
            // Rows whose values are all zero are dropped first. If every row is dropped, the array
            // is empty and the else branch deletes the stored PCA and normalization results for
            // this PCA ID rather than running PCA.
            aResponse2DArray					= 	MatrixUtil.removeZeroValuedRows(aResponse2DArray);
            //If there is no rows in Response data 2d array then pca cannot performed and delete PCALoadingAndScoreResultData and
            // PeakListForPCANormalizationResultData this PCA ID
            if (aResponse2DArray.length!=0){
                PCADataAnalysis aPCADataAnalysis 					= 	new PCADataAnalysis();
                // The PCA and the correlation loading below both receive this same transposed
                // array, so their dimensions match the score array.
                double [][]aStandardizedData2DArray					=	MatrixUtil.transposeMatrix(aResponse2DArray);
                aPCADataAnalysis.analysis(aStandardizedData2DArray,new ArrayList<>(),new ArrayList<>(),false);
                double [][]aCorrelationLoadingData2DArray			=   getCorrelationLoading2DArray(aPCADataAnalysis.getScoreData2DArray(),aStandardizedData2DArray);
                PCALoadingAndScoreResultsData aPCALoadingAndScoreResultsData = new PCALoadingAndScoreResultsData(aPCADataAnalysis.getScoreData2DArray(),
                        aPCADataAnalysis.getLoadingData2DArray(),aPCADataAnalysis.getHotellingTSquareData2DArray(),aPCADataAnalysis.getPercentOfeValueArray(),
                        aPCADataAnalysis.getAxisOfEllipseArray(),aCorrelationLoadingData2DArray);
                // The average m/z and RT values come from the normalized peak list rows. This must
                // happen before that reference is cleared below.
                setAvgMByZAndAvgRTArrayToResultObject(theNormalizedPeakList.getRows(), aPCALoadingAndScoreResultsData);
                savePCALoadingAndScoreResultData(thePCAID,aPCALoadingAndScoreResultsData,false);
                // Clearing these locals lets the large arrays become unreachable before the IS
                // step. System.gc() is only a request to collect them.
                theNormalizedPeakList							=   null;
                aPCADataAnalysis 								= 	null;
                aResponse2DArray 								= 	null;
                aStandardizedData2DArray						=	null;
                aPCALoadingAndScoreResultsData               	= 	null;
                aCorrelationLoadingData2DArray					=	null;
                System.gc();
                // IS class results are saved only after the PCA results are stored, and only when
                // technique 101 is used together with the replace flag.
                if(itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().getNormalizationTechnique()==101
                        && itsDiffAnalysisParameter.getNormalizationAlgorithmParameter().isReplacePCASearchResultsWithISResults() ){
                    saveISClassTOPCASearchResults(thePCAID);
                }
            }else{
                itsDifferentialAnalysisModule.deletePCALoadingAndScoreResultData(thePCAID);
                itsDifferentialAnalysisModule.deletePeakListForPCANormalizationResultData(thePCAID);
            }
        }
    }

    /**
     * Shows a normalized peak list in one of two tables, chosen by the PCA flag, and selects the
     * first row.
     */
    private class UpdateNormalizedDataTableModel implements Runnable{
        private SMProgressBarDlg itsSMProgressBarDlg;
        private PeakList itsPeakList;
        private boolean isUpdatePCA;

        public UpdateNormalizedDataTableModel(SMProgressBarDlg theSMProgressBarDlg
                ,PeakList theNormalizedPeakList,boolean theUpdatePCA){
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsPeakList 	= theNormalizedPeakList;
            isUpdatePCA = theUpdatePCA;

        }

        public void run(){
            execute();
        }

        private void execute(){
            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("SAVING_PEAKLIST"));
            LCMSTableModel aPeaklistTableModel = null;
            if (isUpdatePCA){
                aPeaklistTableModel = new LCMSTableModel(itsPeakList,23);
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setModel(aPeaklistTableModel);
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setRowSorter(new TableRowSorter<LCMSTableModel>(aPeaklistTableModel));
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setModel(aPeaklistTableModel);
            }else{
                aPeaklistTableModel = new LCMSTableModel(itsPeakList,1);
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setRowSorter(new TableRowSorter<LCMSTableModel>(aPeaklistTableModel));
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setModel(aPeaklistTableModel);
            }
            aPeaklistTableModel.fireTableDataChanged();
            if (isUpdatePCA){
                // setRowSelectionInterval(0,0) throws IllegalArgumentException on an empty table,
                // so the peak list shown must have at least one row.
                TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().setRowSelectionInterval(0,0);
            }else{
                TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().setRowSelectionInterval(0,0);
            }
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage("Completed");
            itsSMProgressBarDlg.setButtonTitle("Close");
            if(itsSMProgressBarDlg.getIsCheckBoxSelected()){
                itsSMProgressBarDlg.dispose();
            }
        }
    }


    /**
     * The flag chooses between replacing the stored peak list for this PCA ID and adding a new
     * one.
     */
    private void savePeakListForPCANormalizationResultData(int thePCAID,PeakList theAlignedPeaklList,boolean isUpdateResults){
        if (isUpdateResults){
            itsDifferentialAnalysisModule.updatePeakListForPCANormalizationResultData(thePCAID,theAlignedPeaklList);
        }else{
            itsDifferentialAnalysisModule.addPeakListForPCANormalizationResultData(thePCAID,theAlignedPeaklList);
        }

    }

    /**
     * Method for getting the PCAPeakListNormalizationData object by from the given peak list object
     * that contains the complete raw data data.
     * @param theAlignedPeakList
     *            the complete raw data data peak list object
     * @return PeakList PCAPeakListNormalizationData object
     */
    public PeakList getPCAPeakListNormalizationResultDataObject(PeakList theAlignedPeakList){
        // The display copy keeps the source list's name and raw data files, so peaks can be looked
        // up by the same files.
        DisplaySimplePeakList aDisplaySimplePeakList = new
                DisplaySimplePeakList(theAlignedPeakList.getName(),theAlignedPeakList.getRawDataFiles());
        PeakListRow[] aPeakListRows = theAlignedPeakList.getRows();
        for(int i = 0; i<aPeakListRows.length;i++){
            PeakListRow peakListRow = aPeakListRows[i];
            // The source row ID is reused so each display row maps back to its source row.
            DisplaySimplePeakListRow aDisplayPeakListRow = new DisplaySimplePeakListRow(peakListRow.getID());
            aDisplayPeakListRow.setCIDValue(peakListRow.getCIDValue());
            aDisplayPeakListRow.setMaxFoldChangeValue(peakListRow.getMaxFoldChangeValue());
            // Every row must be an LCMSPeakListRow; any other PeakListRow makes this cast throw
            // ClassCastException.
            aDisplayPeakListRow.setPValue(((LCMSPeakListRow)peakListRow).getPValue());
            aDisplayPeakListRow.setEmptyPeaksNormalizedResponseMap(((LCMSPeakListRow)peakListRow).getEmptyPeaksNormalizedResponseMap());
            for(int k = 0;k<theAlignedPeakList.getRawDataFiles().length;k++){
                ChromatographicPeak aPeak = peakListRow.getPeak(theAlignedPeakList.getRawDataFiles()[k]);
                // Files with no peak in this row are skipped, so a display row holds only the
                // peaks that were found.
                if (aPeak!=null){
                    DisplaySimpleChromatographicPeak aDisplaySimpleChromatographicPeak = new DisplaySimpleChromatographicPeak(aPeak);
                    aDisplaySimpleChromatographicPeak.setCIDValue(aPeak.getCIDValue());
                    aDisplaySimpleChromatographicPeak.setNormalizationResultInfo(aPeak.getNormalizationResultInfo());
                    aDisplayPeakListRow.addPeak(theAlignedPeakList.getRawDataFiles()[k],aDisplaySimpleChromatographicPeak);
                }
            }
            aDisplaySimplePeakList.addRow(aDisplayPeakListRow);
        }
        return aDisplaySimplePeakList;
    }



}
