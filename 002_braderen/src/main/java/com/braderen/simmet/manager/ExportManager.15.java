package com.braderen.simmet.manager;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.ms.lcms.gui.LCMSTableModel;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.manager.AbstractManager;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.gui.DiffAnalysisPCDataResponseTblPanel;
import com.braderen.simmet.gui.SMProgressBarDlg;
import com.braderen.simmet.utility.FileWriterUtil;
import com.braderen.toolkit300.SiteLauncher;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.text.DecimalFormat;
import javax.swing.JOptionPane;

public class ExportManager extends AbstractManager {

	private TopFrame itsTopFrame;

	/*
	 * Writes the normalized response table of the selected differential analysis to a
	 * tab-separated file, updates the progress dialog and then opens the exported file.
	 */
	private class ExportResponseTablePrgBarClass implements Runnable {

		PeakList itsPeakList = null;

		SMProgressBarDlg itsSMProgressBarDlg;

		String itsFilePath;

		public ExportResponseTablePrgBarClass(String theFilePath, SMProgressBarDlg theSMProgressBarDlg) {
			itsSMProgressBarDlg = theSMProgressBarDlg;
			itsFilePath = theFilePath;
		}

		@Override
		public void run() {
			DiffAnalysisPCDataResponseTblPanel aDiffAnalysisPCDataResponseTblPanel = null;
			// The peak list is read from the table only when a differential analysis node is
			// selected and the active tab's title matches the normalized data tab, ignoring case.
			if (itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode() instanceof DifferentialAnalysisTreeNode
					&& TopFrame.ACTIVE_FRAME.getTabbedPane().getTitleAt(TopFrame.ACTIVE_FRAME.getTabbedPane().getSelectedIndex()).equalsIgnoreCase(

					MenuBundle.getValue("PCA_NORMALIZED_DATA_TAB"))) {
				aDiffAnalysisPCDataResponseTblPanel = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel();
				itsPeakList = ((LCMSTableModel) aDiffAnalysisPCDataResponseTblPanel.getTable().getModel()).getPeakList();
			}
			int aRowCount = itsPeakList.getNumberOfRows();
			String aData2DArray[][] = new String[aRowCount + 2][];
			String aTabSeparator = new String("\t");
			// Keeps one to four decimals, e.g. 5 gives "5.0", 12.3 gives "12.3" and 3.14159 gives
			// "3.1416".
			DecimalFormat aDecimalFormat = new DecimalFormat("0.0###");

			try {
				String aCurrentDir = FileWriterUtil.TEMP_OUTPUT_TESTING_PCA_ANALYSIS;

				File aOutputFile = new File(itsFilePath);
				BufferedWriter aFileWriter = new BufferedWriter(new FileWriter(aOutputFile));

				aFileWriter.write("Retention Time " + aTabSeparator);
				aFileWriter.write("m/z" + aTabSeparator);
				StringBuffer aTempBuffer;
				LCMSRawDataFile[] aRawDataFile = itsPeakList.getRawDataFiles();
				for (int j = 0; j < aRawDataFile.length; j++) {
					if (aRawDataFile[j].getName().contains(",")) {
						String selectedValue = aRawDataFile[j].getName();
						// drop the first comma from the file name in the header
						aTempBuffer = new StringBuffer(aRawDataFile[j].getName());
						// Only the first comma goes, so "a,b,c" becomes "ab,c".
						aTempBuffer.deleteCharAt(aTempBuffer.indexOf(","));

						aFileWriter.write(aTempBuffer.toString() + aTabSeparator);
					} else {
						aFileWriter.write(aRawDataFile[j].getName() + aTabSeparator);

					}

				}

				aFileWriter.newLine();
				// The blank retention time and m/z cells shift each "Transformed Response" label
				// under its file's column.
				aFileWriter.write("" + aTabSeparator);
				aFileWriter.write("" + aTabSeparator);
				for (int j = 0; j < aRawDataFile.length; j++) {
					aFileWriter.write("Transformed Response " + aTabSeparator);

				}
				aFileWriter.newLine();
				for (int i = 0; i < aRowCount; i++) {
					PeakListRow peakListRow = itsPeakList.getRow(i);
					aFileWriter.write(aDecimalFormat.format(peakListRow.getCorrectedRT()) + " " + aTabSeparator);
					aFileWriter.write(aDecimalFormat.format(peakListRow.getAverageMZ()) + " " + aTabSeparator);
					for (int j = 0; j < aRawDataFile.length; j++) {
						// Each file column gets exactly one tab whatever the branch, so cells stay
						// under their header. No peak gives an empty cell, a peak without
						// normalization info gives a single space, and otherwise the normalized
						// response is written followed by a space.
						ChromatographicPeak aChromatographicPeak = peakListRow.getPeak(aRawDataFile[j]);
						if (aChromatographicPeak != null) {
							if (aChromatographicPeak.getNormalizationResultInfo() != null) {

								aFileWriter.write(aChromatographicPeak.getNormalizationResultInfo().getNormalizedResponse() + " " + aTabSeparator);
							}

							else {
								aFileWriter.write(" " + aTabSeparator);

							}

						}

						else {
							aFileWriter.write(aTabSeparator);

						}
					}

					aFileWriter.newLine();
				}

				// The writer is closed before the exported file is opened, so all rows are on disk
				// by then.
				aFileWriter.flush();
				aFileWriter.close();
				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
					itsSMProgressBarDlg.dispose();
				}

				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("REPORT_EXPORTED"), PApplication.APP_TITLE, JOptionPane.INFORMATION_MESSAGE);

				SiteLauncher.displaySite(aOutputFile.getAbsolutePath());

			}

			catch (FileNotFoundException theEx) {

				itsSMProgressBarDlg.setProgressBarFinite();
				itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
				itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
				if (itsSMProgressBarDlg.getIsCheckBoxSelected()) {
					itsSMProgressBarDlg.dispose();
				}
				JOptionPane.showMessageDialog(itsTopFrame, MSGBundle.getValue("FILE_IS_OPEN"), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE);
			}

			catch (Exception theEx) {
				theEx.printStackTrace();
			}

		}

	}

}
