package com.braderen.simmet.manager;

import com.braderen.product.data.FileBundle;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.control.FragmentParamXMLParser;
import com.braderen.simmet.data.ExportMSAndMSMSDataResultsParams;
import com.braderen.simmet.data.ExportSearchResultsParam;
import com.braderen.simmet.data.FragmentsInfo;
import com.braderen.simmet.data.GenerateProfiledMSSpectraSetResultsReportParam;
import com.braderen.simmet.data.MSMSDataSearchParameters;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.simmet.gui.ExportMSAndMSMSDataResultsDlg;
import com.braderen.simmet.gui.ExportMSAndMSMSSetResultsDlg;
import com.braderen.simmet.gui.ExportProfiledMSSpectraSetResultsDlg;
import com.braderen.simmet.gui.SMProgressBarDlg;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class ExportResultsManager
{
    private TopFrame itsTopFrame;
    
    /**
     * This class exports RT aligned MS/MS search results.
     */
    private class ExportRTAlignedMSMSSearchResultsThread implements Runnable
    {
        /**
         * This method matches Fragments with Profile Module Contents.
         * @param theProfileNo Profile No.
         * @param theMetaboliteNo metaboliteNo
         * @param theMetaboliteID metaboliteID
         * @param theMSMSDataSearchParam MSMSDataSearchParam
         * @param theAdductName Adduct
         * @param theMSMSErrorTolerance MSMSErrorTolerance
         * @param theAdductMass AdductMass
         * @param theMethylMass methyl mass.
         * @param theHydrogenMass hydrogen mass.
         * @param theIsPositiveIonMode positive ion mode or not
         * @param theIsPositiveHydrogenAdduct positive hydrogen adduct
         * @param theIsPositiveAmmoniumAdduct positive ammonium adduct
         * @param theChargeState ChargeState 
         * @param theMSMSErrorErrorToleranceUnit error tolerance unit
         * @param theDecimalFormat Decimal format
         * @param theFragmentParamXMLParser FragmentParamXMLParser
         * @param theIsNegativeHydrogenAdduct negative hydrogen adduct
         * @return String matched fragment list.
         */
        private String matchFragments(final int theProfileNo, final int theMetaboliteNo, final String theMetaboliteID, MSMSDataSearchParameters theMSMSDataSearchParam, final String theAdductName,
                final float theMSMSErrorTolerance, final double theAdductMass, final double theMethylMass, final double theHydrogenMass, final boolean theIsPositiveIonMode, 
                final boolean theIsPositiveHydrogenAdduct, final boolean theIsPositiveAmmoniumAdduct, final int theChargeState, final String theMSMSErrorErrorToleranceUnit,
                final DecimalFormat theDecimalFormat, FragmentParamXMLParser theFragmentParamXMLParser, boolean theIsNegativeHydrogenAdduct)
        {
            String aMatchedFragmentString = "", aFragmentName; //NOI18N
            double aSM, aPPMSM, aPPMDeltaMass, aFragmentMass;
            boolean isFragmentMatch, aIsAnyFragmentMatch = false, aIsPositiveAmmoniumAdduct = false, aIsNegativeHydrogenAdduct = false;
            FragmentsInfo aFragmentsInfo = null;
            double aMBYZValue, aMDaErrorTol, aFragmentMBYZ;
            int aOxygenNegativeCount, aNitrogenPositiveCount, aSulphurPositiveCount, aOxygenIncludedCount, aD1, aD2, aD3;
            int i, s;
            boolean aIsPositivePolarity = false;
            List aFragmentList = null;
            List aMSProfileDataList;
            List aProfileMBYZList, aProfileIntensityList;
            int aDelta;
            boolean isFragmentToBeAdded;
            int aMolecule1 = 0, aMolecule2 = 0;
            String aHydrogenAbbreviation, aMassAbbreviationWithDoubleWaterLoss, aMassAbbreviation, aNH4, aPlusSign;
            double aMFragmentMZ;
            int XkINDEX, XiINDEX;
            double aFAAdductMass;
            
            if (theMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("POSITIVE")))
            {
                aIsPositivePolarity = true;
            }
            
            // Adducts are identified by comparing with the localized labels, in both the plain and
            // bracketed forms.
            if (theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("POSITIVE_AMMONIUM_ADDUCT_WITH_BRACKETS")))
            {
                aIsPositiveAmmoniumAdduct = true;
            }
            else if (theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT")) || theAdductName.equals(MenuBundle.getValue("NEGATIVE_HYDROGEN_ADDUCT_WITH_BRACKETS")))
            {
                aIsNegativeHydrogenAdduct = true;
            }
            
            aFragmentList = itsTopFrame.getFragmentManager().getFragmentModule().getFragmentsInfoList(theMetaboliteNo); 
            
            String aNewAdductNameForGLOrGP = ""; //NOI18N
            boolean aIsAdditionOfHydrogenRequired = false;
            boolean aIsSubtractionOfHydrogenRequired = false;
            String aSystematicName = ""; //NOI18N
            List aSystematicNameMainClassList;
            boolean aIsPCMainClassMetabolite = false;
            
            aSystematicNameMainClassList = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMetaboliteSystematicNameMainClassList(theMetaboliteNo);
            // The name and main class are taken only when the list has exactly two entries: index
            // 0 is the systematic name, index 1 the main class. Any other size keeps the defaults.
            if (aSystematicNameMainClassList.size() == 2)
            {
                aSystematicName = (String)aSystematicNameMainClassList.get(0);
                if (aSystematicNameMainClassList.get(1).equals(MenuBundle.getValue("PC_MAIN_CLASS_LBL")))
                    aIsPCMainClassMetabolite = true;
            }

            // Sign applied to the adduct mass added per extra charge in the charge-state loop. It
            // is +1 only for a positive adduct mass; zero or negative gives -1.
            aDelta = -1;
                
            if (theAdductMass > 0)
            {
                aDelta = 1;
            }
            
            
            //Get the Profile details.
            aMSProfileDataList = itsTopFrame.getProfileManager().getProfileModule().getProfileInfo(theProfileNo);
            // Index 0 holds the profile m/z values and index 1 the matching intensities.
            aProfileMBYZList = (List)aMSProfileDataList.get(0);
            aProfileIntensityList = (List)aMSProfileDataList.get(1);
            aMSProfileDataList = null;
            
            aMolecule1 = 0;
            aMolecule2 = 0;
            aOxygenNegativeCount = 0;
            aNitrogenPositiveCount = 0;
            aSulphurPositiveCount = 0;
            aOxygenIncludedCount = 0;
            isFragmentToBeAdded = false;

            aFragmentMass = 0;
            aFragmentMBYZ = 0;
            aFragmentName = ""; //NOI18N
            aHydrogenAbbreviation = MenuBundle.getValue("HYDROGEN_MOLECULE_NOTATION");

            aMassAbbreviation = MenuBundle.getValue("MASS_ABBREVIATION");
            aNH4 = MenuBundle.getValue("NH4_NOTATION");
            aPlusSign = MenuBundle.getValue("PLUS_SIGN");
            aMassAbbreviationWithDoubleWaterLoss = MenuBundle.getValue("MASS_ABBREVIATION_WITH_DOUBLE_WATERLOSS");

            XkINDEX = 2;
            XiINDEX = 0;
            aMBYZValue = 0;
            aMFragmentMZ = 0;
            isFragmentMatch = false;
            
            aFAAdductMass = 0;
                   
            if (theMSMSDataSearchParam.getPolarity().equals(MenuBundle.getValue("NEGATIVE")))
                aFAAdductMass = (-1) * theHydrogenMass;
            else 
                aFAAdductMass = theHydrogenMass;
                   
            
            Iterator aFragmentListIterator = null;

            // Profile m/z and intensity lists are read in parallel by index i, so both must be the
            // same length. An empty profile list skips the loop and returns an empty string.
            for (i = 0; i < aProfileMBYZList.size(); i++)
            {
                // Values are parsed from their string form, so any element type with a numeric
                // toString works. A non-numeric entry throws NumberFormatException.
                aMBYZValue = Double.parseDouble(aProfileMBYZList.get(i).toString());
                aFragmentListIterator = aFragmentList.iterator();
                aFragmentsInfo = null;
                isFragmentToBeAdded = false;
                
                // The fragment list is walked in full for every profile entry, so the cost is
                // profile size × fragment count × charge state.
                while (aFragmentListIterator.hasNext())
                {
                    aFragmentsInfo = (FragmentsInfo)aFragmentListIterator.next();
                    isFragmentToBeAdded = false;
                    
                    // Fragment m/z values are computed on the first profile entry and reused afterwards.
                    if (i == 0)
                    {
                        aOxygenNegativeCount = aFragmentsInfo.getOxygenNegativeCount();
                        aNitrogenPositiveCount = aFragmentsInfo.getNitrogenPositiveCount();
                        aSulphurPositiveCount = aFragmentsInfo.getSulphurPositiveCount();
                        aOxygenIncludedCount = aFragmentsInfo.getOxygenIncludedCount();

                        aFragmentMass = aFragmentsInfo.getFragmentMass();
                        aFragmentName = aFragmentsInfo.getFragmentName();

                        aMolecule1 = aFragmentsInfo.getMolecule1();
                        aMolecule2 = aFragmentsInfo.getMolecule2();
                        aD1 = 1;
                        aD2 = 0;
                        aD3 = 0;

                        if (theIsPositiveHydrogenAdduct)
                        {
                            if ((aNitrogenPositiveCount > 0 || aSulphurPositiveCount > 0))
                            {
                                aD1 = 0;
                            }
                        }

                        if (theIsPositiveAmmoniumAdduct)
                        {
                            if (aOxygenNegativeCount > 0)
                            {
                                aD2 = 1;
                            }
                        }

                        if (aOxygenNegativeCount > 0)
                        {
                            aD3 = 1;
                        }

                        // Example: fragment mass 100, one negative oxygen, no included oxygen,
                        // hydrogen and adduct mass 1.007, D1 = 1, D2 = 0 gives 100 + 1.007 + 1.007
                        // = 102.014. D1 drops the adduct for positive hydrogen adducts when the
                        // fragment already carries a positive nitrogen or sulphur. D2 takes one
                        // hydrogen off for ammonium adducts with a negative oxygen.
                        aFragmentMBYZ = (aFragmentMass + (aOxygenNegativeCount * theHydrogenMass) + ((aOxygenIncludedCount) * theHydrogenMass) + (aD1 * theAdductMass)) - (aD2 * theHydrogenMass);
                        if (aIsAdditionOfHydrogenRequired)
                        {
                            aFragmentMBYZ += theHydrogenMass;
                        }
                        else if (aIsSubtractionOfHydrogenRequired)
                        {
                            aFragmentMBYZ -= theHydrogenMass;
                        }

                        isFragmentToBeAdded = true;
                        aFragmentsInfo.setFragmentName(aFragmentName);
                        // The computed m/z and flag are stored on each FragmentsInfo here. The
                        // else branch for later profile entries reads them back, so this branch
                        // must run on the first pass over every fragment.
                        aFragmentsInfo.setFragmentMZ(aFragmentMBYZ);
                        aFragmentsInfo.setIsFragmentToBeAdded(isFragmentToBeAdded);
                    }//i==0
                    else
                    {
                            aFragmentName = aFragmentsInfo.getFragmentName();
                            aFragmentMBYZ = aFragmentsInfo.getFragmentMZ();
                            isFragmentToBeAdded = aFragmentsInfo.getIsFragmentToBeAdded();
                    }
                        
                    aSM = 0;
                    aPPMSM = 0;
                    aPPMDeltaMass = 0;
                    aMDaErrorTol = 0;
                    isFragmentMatch = false;

                    for (s = 1; s <= theChargeState; s++)
                    {
                        //m/z of the fragment at charge state s
                        aSM = (aFragmentMBYZ + (s - 1) * aDelta * theAdductMass) / s;

                        isFragmentMatch = false;

                        if (theMSMSErrorErrorToleranceUnit.equals(MenuBundle.getValue("DA"))) //Da
                        {
                            if (Math.abs(aSM - aMBYZValue) <= theMSMSErrorTolerance)
                            {
                                isFragmentMatch = true;
                            }
                        }
                        else if (theMSMSErrorErrorToleranceUnit.equals(MenuBundle.getValue("PPM"))) //PPM
                        {
                            // Ratio of observed to theoretical m/z, accepted within 1 ±
                            // tolerance/1e6. Example: 10 ppm accepts ratios from 0.99999 to
                            // 1.00001.
                            aPPMSM = aMBYZValue / aSM;
                            aPPMDeltaMass = (theMSMSErrorTolerance / 1E06F);
                            if (aPPMSM <= (1 + aPPMDeltaMass) && aPPMSM >= (1 - aPPMDeltaMass))
                            {
                                isFragmentMatch = true;
                            }
                        }
                        else //mDa
                        {
                            // Example: 5 mDa becomes an absolute window of 0.005 Da.
                            aMDaErrorTol = (theMSMSErrorTolerance / 1000.0F);
                            if (Math.abs(aSM - aMBYZValue) <= aMDaErrorTol)
                            {
                                isFragmentMatch = true;
                            }
                        }

                        // One entry is appended per matching charge state. A peak that matches a
                        // fragment at several charge states is therefore listed several times.
                        // Each entry is name, observed m/z and intensity, joined by the COLON_LBL
                        // label and followed by ", ".
                        if (isFragmentMatch && isFragmentToBeAdded)
                        {
                            aMatchedFragmentString += aFragmentName + MenuBundle.getValue("COLON_LBL") + theDecimalFormat.format(aMBYZValue) + MenuBundle.getValue("COLON_LBL") + theDecimalFormat.format(aProfileIntensityList.get(i)) + ", ";
                            if (!aIsAnyFragmentMatch)
                            {
                                aIsAnyFragmentMatch = true;
                            }
                        }
                    }//s
                }//while fragments
            }//i

            // Trimming turns the final ", " into ",", so removing the last character below drops
            // that comma.
            aMatchedFragmentString = aMatchedFragmentString.trim();

            //Drop the trailing comma.
            if (aMatchedFragmentString.length() > 0)
            {
                aMatchedFragmentString = aMatchedFragmentString.trim().substring(0, aMatchedFragmentString.length() - 1);
            }

            return aMatchedFragmentString;
        }
    }

    /**
     * Builds the MS and MS/MS data export dialog for one profile while the progress dialog is
     * shown, then updates that progress dialog unless cancelled.
     */
    private class ExportMSAndMSMSDataResultsDialogThread implements Runnable
    {
        private int itsProfileNumber;
        private ProfileTreeNode itsSelectedNode;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private String itsProfileParentName, itsFileType, itsDataFilePath;
        private Map itsMSMSProfileNoProfileNameMZListMap;
        private ExportMSAndMSMSDataResultsDlg itsExportMSAndMSMSDataResultsDlg;

        private ExportMSAndMSMSDataResultsDialogThread(SMProgressBarDlg theSMProgressBarDlg, final ProfileTreeNode theSelectedNode, final int theProfileNumber, final String theProfileParentName, final String theFileType, final String theDataFilePath)
        {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsProfileNumber = theProfileNumber;
            itsSelectedNode = theSelectedNode;
            itsProfileParentName = theProfileParentName;
            itsFileType = theFileType;
            itsDataFilePath = theDataFilePath;
        }

        public void run()
        {
            execute();

            // Option 2 means the user cancelled. The completion message and button change are
            // skipped so the cancelled state stays as it is.
            if (itsSMProgressBarDlg.getOption() == 2)//Cancel
                return;

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            // When the checkbox is selected, the progress dialog closes itself on completion and
            // the status bar returns to ready.
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
            itsMSMSProfileNoProfileNameMZListMap = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getMSMSSearchedProfileNosProfileNameMap(itsProfileNumber, itsProfileParentName, itsFileType, true);
            // With no MS/MS-searched profiles, no dialog is built and
            // getExportMSAndMSMSDataResultsDlg returns null.
            if (itsMSMSProfileNoProfileNameMZListMap.size() > 0)
            {
                Vector aMSDataSearchResultsVector = null;

                // Saved export settings are loaded from the data file. When nothing is read back,
                // a default parameter object is used.
                ExportMSAndMSMSDataResultsParams aExportMSAndMSMSDataResultsParams = (ExportMSAndMSMSDataResultsParams) readObjectFromFile(itsDataFilePath);
                if (aExportMSAndMSMSDataResultsParams == null)
                {
                    aExportMSAndMSMSDataResultsParams = new ExportMSAndMSMSDataResultsParams();
                }

                // Only MSE files pass the MS/MS profile map into the combined results query. Other
                // file types query by profile number alone.
                if (itsFileType.equals(MenuBundle.getValue("MSE_FILE_FILTER_NAME")))
                {
                    aMSDataSearchResultsVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber, itsMSMSProfileNoProfileNameMZListMap);
                }
                else
                {
                    aMSDataSearchResultsVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSDataSearchResultsForCombinedResultsReport(itsProfileNumber);
                }

                //Get Map of MZ and Profile No from the Metabolite Module
                TreeMap aMZProfileNoMap = itsTopFrame.getMetaboliteManager().getMetaboliteModule().getMSAndMSMSDataMZProfileNoMap();

                itsExportMSAndMSMSDataResultsDlg = new ExportMSAndMSMSDataResultsDlg(itsTopFrame, aMSDataSearchResultsVector, aExportMSAndMSMSDataResultsParams, itsMSMSProfileNoProfileNameMZListMap, aMZProfileNoMap, itsSelectedNode.getProfileName(), itsProfileParentName, FileBundle.getValue("EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE"), itsFileType);
            }
        }

        private Map getMSMSProfileNoProfileNameMZListMap()
        {
            return itsMSMSProfileNoProfileNameMZListMap;
        }

        private ExportMSAndMSMSDataResultsDlg getExportMSAndMSMSDataResultsDlg()
        {
            return itsExportMSAndMSMSDataResultsDlg;
        }
    }

    /**
     * Builds the MS and MS/MS set results export dialog from all searched profiles, reusing saved
     * settings from the data file when present.
     */
    private class ExportMSAndMSMSSetsResultsDialogThread implements Runnable
    {
        private String itsDataFilePath;
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportMSAndMSMSSetResultsDlg itsExportMSAndMSMSSetResultsDlg;

        private ExportMSAndMSMSSetsResultsDialogThread(SMProgressBarDlg theSMProgressBarDlg, final String theDataFilePath)
        {
            itsSMProgressBarDlg = theSMProgressBarDlg;
            itsDataFilePath = theDataFilePath;
        }

        public void run()
        {
            execute();

            if (itsSMProgressBarDlg.getOption() == 2)//Cancel
                return;

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
            // Lists fetched with profile detail kinds 1 and 2 feed the MS and MS/MS sides of the
            // set results dialog.
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);
            List aSearchedMSMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(2);

            // The dialog is skipped only when both lists are empty. One non-empty list is enough
            // to open it.
            if (aSearchedMSProfilesDetailsList.size() == 0 && aSearchedMSMSProfilesDetailsList.size() == 0)
            {
                return;
            }

             // Saved set-export settings are reused when readable; otherwise defaults are used.
             ExportSearchResultsParam aExportSearchResultsParam = (ExportSearchResultsParam) readObjectFromFile(itsDataFilePath);
             if (aExportSearchResultsParam == null)
             {
                 aExportSearchResultsParam = new ExportSearchResultsParam ();
             }

             itsExportMSAndMSMSSetResultsDlg = new ExportMSAndMSMSSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList, aSearchedMSMSProfilesDetailsList,FileBundle.getValue("EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE"), aExportSearchResultsParam);
        }

        private ExportMSAndMSMSSetResultsDlg getExportMSAndMSMSSetResultsDlg()
        {
            return itsExportMSAndMSMSSetResultsDlg;
        }
    }

    /**
     * Builds the profiled MS spectra report dialog for the profiles from getProfileDetails(1).
     */
    private class ExportProfiledMSSpectraDialogThread implements Runnable
    {
        private SMProgressBarDlg itsSMProgressBarDlg;
        private ExportProfiledMSSpectraSetResultsDlg itsExportProfiledMSSpectraSetResultsDlg;

        private ExportProfiledMSSpectraDialogThread(SMProgressBarDlg theSMProgressBarDlg)
        {
            itsSMProgressBarDlg = theSMProgressBarDlg;
        }

        public void run()
        {
            execute();

            if (itsSMProgressBarDlg.getOption() == 2)//Cancel
                return;

            itsSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
            itsSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));
            if (itsSMProgressBarDlg.getIsCheckBoxSelected())
            {
                itsSMProgressBarDlg.dispose();
                itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
            }
        }

        private void execute()
        {
            List aSearchedMSProfilesDetailsList = ((MSProfileModule) itsTopFrame.getProfileManager().getProfileModule()).getProfileDetails(1);

            // With no profiles from getProfileDetails(1), no dialog is created and
            // getExportProfiledMSSpectraDlg returns null.
            if (aSearchedMSProfilesDetailsList.size() == 0)
            {
                return;
            }

            // This dialog always starts from a new default parameter object rather than settings
            // read from a file.
            itsExportProfiledMSSpectraSetResultsDlg = new ExportProfiledMSSpectraSetResultsDlg(itsTopFrame, aSearchedMSProfilesDetailsList,
                    FileBundle.getValue("GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE"), new GenerateProfiledMSSpectraSetResultsReportParam());
        }

        private ExportProfiledMSSpectraSetResultsDlg getExportProfiledMSSpectraDlg()
        {
            return itsExportProfiledMSSpectraSetResultsDlg;
        }
    }
}
