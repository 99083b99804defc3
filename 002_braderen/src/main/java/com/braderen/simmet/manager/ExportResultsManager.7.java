package com.braderen.simmet.manager;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.io.BufferedWriter;
import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Vector;

public class ExportResultsManager {

    private TopFrame itsTopFrame;

    private class ExportProfiledMSSpectraThread implements Runnable {

        /**
         * Starts true and is only ever set to false, by the catch in
         * writeCombinedMZProfilesReportCSVXLSData, so one failed write marks the whole report as
         * failed.
         */
        private boolean aIsReportGenerated = true;
        private boolean isIntensityChecked;
        private boolean isRetentionTimeChecked;
        private boolean isDriftTimeChecked;
        private boolean isCompositionChecked;
        private boolean isDeltaMassChecked;
        private boolean isAbbreviationChecked;
        private boolean isCarbonDoubleBondChecked;
        private boolean isKingdomChecked;
        private boolean isSuperClassChecked;
        private boolean isMetaboliteClassChecked;
        private boolean isSubClassChecked;

        /**
         * Writes theMaxSize tab-separated rows for one m/z value. Each row starts with the m/z,
         * then holds one block of cells per entry of theRowDataVectorsList, read from row i of
         * that entry. theIsWatersMSEProfileArray is indexed by the same j, so it needs at least as
         * many elements as the list. On any exception the stack trace is printed,
         * aIsReportGenerated becomes false and the remaining rows are skipped.
         */
        private void writeCombinedMZProfilesReportCSVXLSData(BufferedWriter theFileWriter, Double theMZ, List theRowDataVectorsList, int theMaxSize, boolean[] theIsWatersMSEProfileArray) {
            String aDataString = "", aTabSeperator = "\t";
            // Keeps at least one and at most four decimals, e.g. 100 prints as "100.0" and
            // 123.456789 as "123.4568".
            DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");
            try {
                for (int i = 0; i < theMaxSize; i++) {
                    theFileWriter.write(aDecimalFormat.format(theMZ) + aTabSeperator);
                    for (int j = 0; j < theRowDataVectorsList.size(); j++) {
                        Vector aVectorOfVector = (Vector) theRowDataVectorsList.get(j);
                        // A null entry still gets empty cells, so the columns of the later entries
                        // stay in place on this row.
                        if (aVectorOfVector == null) {
                            if (theIsWatersMSEProfileArray[j]) {
                                if (isRetentionTimeChecked || isDriftTimeChecked) {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                            }

                            if (isAbbreviationChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isKingdomChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSuperClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isMetaboliteClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSubClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked) {
                                theFileWriter.write("" + aTabSeperator);
                                theFileWriter.write("" + aTabSeperator);
                            }

                            // These two closing cells are written whatever the composition,
                            // delta-mass and intensity options are.
                            theFileWriter.write("" + aTabSeperator);
                            theFileWriter.write("" + aTabSeperator);
                        } // if
                        else if (aVectorOfVector.size() > i) {
                            // Row layout read below: 0 retention time, 1 drift time, 2
                            // abbreviation, 3 kingdom, 4 super class, 5 metabolite class, 6 sub
                            // class, 7 carbon count, 8 double bond count, 9 composition, 11 delta
                            // mass, 14 intensity.
                            Vector aRowVector = (Vector) aVectorOfVector.get(i);

                            // Retention and drift time share one cell, written only for profiles
                            // flagged in theIsWatersMSEProfileArray.
                            if (theIsWatersMSEProfileArray[j]){
                                if (isRetentionTimeChecked || isDriftTimeChecked) {
                                    aDataString = "";
                                    if (isRetentionTimeChecked) {
                                        if (aRowVector.get(0).toString().length() > 0) {
                                            // A zero retention time adds nothing to the cell; a
                                            // non-numeric value throws and marks the report as
                                            // failed.
                                            if (new Double(aRowVector.get(0).toString()).doubleValue() == 0.0) {
                                                aDataString = aDataString + "";
                                            } else {
                                                aDataString = aDataString + aRowVector.get(0).toString();
                                            }
                                        } else {
                                            aDataString = aDataString + "";
                                        }
                                    }
                                    if (isDriftTimeChecked) {
                                        // The separator follows only a non-empty retention time,
                                        // e.g. "12.5 / 3.2", while a zero retention time gives
                                        // just "3.2".
                                        if (aDataString.length() > 0) {
                                            aDataString = aDataString + " / ";
                                        }

                                        if (aRowVector.get(1).toString().length() > 0) {
                                            // A zero drift time adds a single space rather than
                                            // nothing.
                                            if (new Double(aRowVector.get(1).toString()).doubleValue() == 0.0) {
                                                aDataString = aDataString + " ";
                                            } else {
                                                aDataString = aDataString + aRowVector.get(1).toString();
                                            }
                                        } else {
                                            aDataString = aDataString + "";
                                        }
                                    }
                                    theFileWriter.write(aDataString + aTabSeperator);
                                } // if
                            }

                            if (isAbbreviationChecked) {
                                aDataString = aRowVector.get(2).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isKingdomChecked) {
                                aDataString = aRowVector.get(3).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isSuperClassChecked) {
                                aDataString = aRowVector.get(4).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isMetaboliteClassChecked) {
                                aDataString = aRowVector.get(5).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isSubClassChecked) {
                                aDataString = aRowVector.get(6).toString();
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked) {
                                // The cast requires a String value; -1 or lower writes an empty
                                // cell, e.g. "-1" gives "" and "18" gives "18".
                                if (Integer.parseInt((String) aRowVector.get(7)) > -1) {
                                    theFileWriter.write(aRowVector.get(7).toString() + aTabSeperator);
                                } else {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                                if (Integer.parseInt((String) aRowVector.get(8)) > -1) {
                                    theFileWriter.write(aRowVector.get(8).toString() + aTabSeperator);
                                } else {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                            }

                            // Composition and delta mass share one cell, joined by " / " when both
                            // are present, e.g. "C6H12O6 / 0.002".
                            if (isCompositionChecked || isDeltaMassChecked) {
                                aDataString = "";
                                if (isCompositionChecked) {
                                    aDataString = aRowVector.get(9).toString();
                                }

                                if (isDeltaMassChecked) {
                                    if (aDataString.length() > 0) {
                                        aDataString = aDataString + " / ";
                                    }

                                    aDataString = aDataString + aRowVector.get(11).toString();
                                }
                                theFileWriter.write(aDataString + aTabSeperator);
                            }

                            if (isIntensityChecked) {
                                theFileWriter.write(aRowVector.get(14).toString() + aTabSeperator);
                            }
                            
                        } // else if
                        else {
                            // Reached when this entry has fewer than i + 1 rows; it is padded the
                            // same way as a null entry.
                            if (theIsWatersMSEProfileArray[j]){
                                if (isRetentionTimeChecked || isDriftTimeChecked) {
                                    theFileWriter.write("" + aTabSeperator);
                                }
                            }

                            if (isAbbreviationChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isKingdomChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSuperClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isMetaboliteClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isSubClassChecked) {
                                theFileWriter.write("" + aTabSeperator);
                            }

                            if (isCarbonDoubleBondChecked) {
                                theFileWriter.write("" + aTabSeperator);
                                theFileWriter.write("" + aTabSeperator);
                            }

                            theFileWriter.write("" + aTabSeperator);
                            theFileWriter.write("" + aTabSeperator);
                        } // else
                    } // for

                    // One line per row index, so the file gets theMaxSize lines for this m/z even
                    // when every entry is shorter.
                    theFileWriter.newLine();
                } // for
            } // try
            catch (Exception theException) {
                theException.printStackTrace();
                aIsReportGenerated = false;
            } // catch
        }

        public boolean isReportGeneratedSuccessfully() {
            return aIsReportGenerated;
        }
    }

    private class ExportMSAndMSMSSetResultsThread implements Runnable {

        SMProgressBarDlg aSMProgressBarDlg;
        ExportSearchResultsParam aExportSearchResultsParam;
        File aReportFile;
        StringBuffer aNoResultsMatchedStrBuffer;
        boolean aIsResultsMatched;
        List aExportMSAndMSMSSetsDataObjectList;
        boolean aIsReportGenerated = true;

        public ExportMSAndMSMSSetResultsThread(SMProgressBarDlg theDownLoadPrgDlg,
                ExportSearchResultsParam theExportSearchResultsParam,
                File theReportFile, List theExportMSAndMSMSSetsDataObjectList) {
            aSMProgressBarDlg = theDownLoadPrgDlg;
            // The dialog is made modal here, before run can update it.
            aSMProgressBarDlg.setModal(true);
            aExportSearchResultsParam = theExportSearchResultsParam;
            aReportFile = theReportFile;
            // Starts with no match and an empty message buffer.
            aIsResultsMatched = false;
            aNoResultsMatchedStrBuffer = new StringBuffer("");
            aExportMSAndMSMSSetsDataObjectList = theExportMSAndMSMSSetsDataObjectList;
        }

        /* Marks the progress dialog as completed and closes it if its check box is selected */
        @Override
        public void run() {
            // When getOption() returns 2 the dialog is left unchanged and the status bar is not
            // reset.
            if (aSMProgressBarDlg.getOption() == 2) {
                return;
            }
            aSMProgressBarDlg.setProgressBarFinite();
            aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            
            // The dialog is disposed and the status bar reset only if its check box is selected;
            // otherwise it stays open showing the Close button.
            if (aSMProgressBarDlg.getIsCheckBoxSelected()) {
                aSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }               
        }

        // end of run
        /**
         * This method returns <code>true</code> if the report was generated
         * successfully otherwise it returns <code>false</code>.
         * @returns A <code>boolean</code> object.
         */
        private boolean getIsReportGenerated() {
            return aIsReportGenerated;
        }

        private boolean getIsResultsMatched() {
            return aIsResultsMatched;
        }

        private String getNoResultsMatchedString() {
            return aNoResultsMatchedStrBuffer.toString();
        }

        /**
         * Builds a comma-separated column list in a fixed order, with M1 and M2 columns always
         * added as a pair. Every element ends in ", " because METABOLITENO is always appended last
         * without one, e.g. with every option off the result is "METABOLITEID, COMPOSITION,
         * METABOLITENO".
         */
        private String getMSColNamesExportMSAndMSMSSetResults(ExportSearchResultsParam theExportSearchResultsParam) {
            StringBuffer aMSColumnNamesStrBuffer = new StringBuffer("");
            if (theExportSearchResultsParam.getMSMByZ()) {
                aMSColumnNamesStrBuffer.append("M1.MBYZ, ");
                aMSColumnNamesStrBuffer.append("M2.MBYZ, ");
            }

            if (theExportSearchResultsParam.getMSDeltaMass()) {
                aMSColumnNamesStrBuffer.append("M1.DELTAMASS, ");
                aMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }

            if (theExportSearchResultsParam.getMSIntensity()) {
                aMSColumnNamesStrBuffer.append("M1.INTENSITY, ");
                aMSColumnNamesStrBuffer.append("M2.INTENSITY, ");
            }

            if (theExportSearchResultsParam.getMSIonType()) {
                aMSColumnNamesStrBuffer.append("M1.CHARGE_STATE, ");
                aMSColumnNamesStrBuffer.append("M2.CHARGE_STATE, ");
                aMSColumnNamesStrBuffer.append("M1.ADDUCT, ");
                aMSColumnNamesStrBuffer.append("M2.ADDUCT, ");
            }

            if (theExportSearchResultsParam.getMSRetentionTime()) {
                aMSColumnNamesStrBuffer.append("M1.RETENTION_TIME, ");
                aMSColumnNamesStrBuffer.append("M2.RETENTION_TIME, ");
            }

            if (theExportSearchResultsParam.getMSDriftTime()) {
                aMSColumnNamesStrBuffer.append("M1.DRIFT_TIME, ");
                aMSColumnNamesStrBuffer.append("M2.DRIFT_TIME, ");
            }

            // METABOLITEID and COMPOSITION are present whatever the options.
            aMSColumnNamesStrBuffer.append("METABOLITEID, ");
            aMSColumnNamesStrBuffer.append("COMPOSITION, ");

            if (theExportSearchResultsParam.getMSAbbreviation()) {
                aMSColumnNamesStrBuffer.append("ABBREVIATION, ");
            }
            if (theExportSearchResultsParam.getMSKingdom()) {
                aMSColumnNamesStrBuffer.append("KINGDOM, ");
            }
            if (theExportSearchResultsParam.getMSSuperClass()) {
                aMSColumnNamesStrBuffer.append("SUPER_CLASS, ");
            }
            if (theExportSearchResultsParam.getMSClass()) {
                aMSColumnNamesStrBuffer.append("METABOLITE_CLASS, ");
            }
            // Sub class and the carbon and double bond counts are taken from M3, while
            // abbreviation, kingdom, super class and metabolite class carry no prefix.
            if (theExportSearchResultsParam.getMSSubClass()) {
                aMSColumnNamesStrBuffer.append("M3.SUB_CLASS, ");
            }
            if (theExportSearchResultsParam.getMSCarbonAndDoubleBond()) {
                aMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                aMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }

            aMSColumnNamesStrBuffer.append("METABOLITENO");
            return aMSColumnNamesStrBuffer.toString();
        }

        /**
         * Same scheme as the MS list: optional M1/M2 pairs, then METABOLITEID and COMPOSITION,
         * optional M3 counts, and METABOLITENO last with no trailing separator.
         */
        private String getMSMSColNamesExportMSAndMSMSSetResults(ExportSearchResultsParam theExportSearchResultsParam) {
            StringBuffer aMSMSColumnNamesStrBuffer = new StringBuffer("");

            // Get the column names for the theoretical M/Z
            if (theExportSearchResultsParam.getMSMSTheoreticalMByZ()) {
                aMSMSColumnNamesStrBuffer.append("M1.THEORETICALMBYZ, ");
                aMSMSColumnNamesStrBuffer.append("M2.THEORETICALMBYZ, ");
            }

            if (theExportSearchResultsParam.getMSMSDeltaMass()) {
                aMSMSColumnNamesStrBuffer.append("M1.DELTAMASS, ");
                aMSMSColumnNamesStrBuffer.append("M2.DELTAMASS, ");
            }

            if (theExportSearchResultsParam.getMSMSMetaboliteRank()) {
                aMSMSColumnNamesStrBuffer.append("M1.RANK, ");
                aMSMSColumnNamesStrBuffer.append("M2.RANK, ");
            }

            if (theExportSearchResultsParam.getMSMSMetaboliteScore()) {
                aMSMSColumnNamesStrBuffer.append("M1.SCORE, ");
                aMSMSColumnNamesStrBuffer.append("M2.SCORE, ");
            }

            aMSMSColumnNamesStrBuffer.append("METABOLITEID, ");
            aMSMSColumnNamesStrBuffer.append("COMPOSITION, ");
            if (theExportSearchResultsParam.getMSMSCarbonAndDoubleBond()) {
                aMSMSColumnNamesStrBuffer.append("M3.CARBON_COUNT, ");
                aMSMSColumnNamesStrBuffer.append("M3.DOUBLEBOND_COUNT, ");
            }
            aMSMSColumnNamesStrBuffer.append("METABOLITENO");
            return aMSMSColumnNamesStrBuffer.toString();
        }

    } // ExportMSAndMSMSSetResultsThread
    
}
