/*
 * Supplies fixed file names, folder names, help pages and help bookmarks as a resource bundle
 * keyed by constant strings. The class fetches itself once through ResourceBundle.getBundle into a
 * static field. Callers then read entries through getRBInstance or getValue. getContents hands the
 * key/value table to ListResourceBundle, which builds its lookup map from it. Adding a name means
 * adding a row to itsGenralContents, since the whole table lives in code. Asking for a key that is
 * absent makes getString throw MissingResourceException at run time, not at compile time.
 */
package com.braderen.product.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Extending ListResourceBundle means getContents is the only method that must be supplied; key
 * lookup, key enumeration and parent fallback are inherited. getBundle first looks for
 * locale-specific classes named after this one with a language or country suffix, and falls back
 * to this base class when none exist. A per-locale variant would therefore override only the
 * entries it lists, and every other key would still resolve here.
 */
public class FileBundle extends ListResourceBundle {

    /**
     * Created during class initialisation with the default locale, before itsGenralContents is
     * assigned further down. This works because ListResourceBundle calls getContents only when the
     * first key is looked up, and any call to getValue or getRBInstance waits for initialisation
     * to finish. getBundle caches what it loads, so both accessors hand out this one instance. If
     * the bundle cannot be found, the MissingResourceException surfaces as an
     * ExceptionInInitializerError, and later uses of the class fail.
     */
    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("com.braderen.product.data.FileBundle");

    /**
     * Returns the shared bundle for callers that need the ResourceBundle API itself, such as
     * getKeys or getObject, or that pass the bundle on to other code. It cannot return null once
     * the class is usable, because a failed getBundle aborts initialisation instead of leaving the
     * field empty.
     */
    public static ResourceBundle getRBInstance() {
        return itsResourceBundle;
    }

    /**
     * Looks the key up in the shared bundle and returns its text. Every value in the table is a
     * String, so the cast inside getString cannot fail for a listed key. An unknown key throws
     * MissingResourceException and a null key throws NullPointerException, so callers should pass
     * one of the keys below exactly as spelled. Example: getValue("DATA_FILES_FOLDER") returns
     * "Data", while getValue("MAX_PORT_NO") returns the text "65535", which callers must parse
     * themselves before using it as a number.
     */
    public static String getValue(String theKey) {
        return (itsResourceBundle.getString(theKey));
    }

    /**
     * Called by ListResourceBundle to fill its lookup map. It returns the static array itself
     * rather than a copy. The superclass reads the contents once and keeps the map it built, so
     * rows changed in the array after the first lookup are not seen through this bundle. Every row
     * must be a two-element {key, value} pair with no null entry; otherwise building the map
     * throws, and the failure shows up on the first key lookup rather than when the class loads.
     */
    @Override
    public Object[][] getContents() {
        return itsGenralContents;
    }

    /**
     * Each row pairs a key with a file name, folder name, help page or short bookmark token. Help
     * values may carry an anchor after '#', as in "Add_Template.htm#Add_Temp_LCMS1". Values such
     * as "_Peaklist.obj", ".scan" or "Report_" are fragments, not complete names. Keys are plain
     * strings, so keys containing '/' work too. Several keys share one value ("MS_Search.htm",
     * "Isotopic_ratio_help.html", "ProfileDetails"), and editing one row leaves the others
     * unchanged. "MS_MS_ANNOTATION_BOOKMARK_HELP_FILE" is listed twice with the same value; for a
     * repeated key the later row wins. "READ_MODE" and "READ_WRITE_MODE" hold "r" and "rw", the
     * mode strings RandomAccessFile accepts.
     */
    static final Object[][] itsGenralContents = {
            {"DATA_FILES_FOLDER", "Data"},
            {"SERVER_CONFIG_FILE", "ServerConfig.xml"},
            {"OUTPUT_FILE", "output.htm"},
            {"INTERNET_SETT_FILE", "ISetting.dat"},
            {"EXPORT_DIALOG_FILE", "Export.dat"},
            {"MISC_FILE", "Misc.dat"},
            {"DEFAULT_PROJECT", "DefaultProject"},
            {"DEMO_PROJECT", "DemoProject"},
            {"MAX_PORT_NO", "65535"},
            {"METABOLITE_PARAMS_FILE", "MetaboliteParams.xml"},
            {"FRAGMENT_PARAMS_FILE", "FragmentParams.xml"},
            /* this key to save the MSDataSearchRequest compressed file name */
            {"MSDATASEARCH_REQUEST_TEXT_FILE_NAME", "MSDataSearchRequest.txt"},
            {"MSDATASEARCH_REQUEST_ZIP_FILE_NAME", "MSDataSearchRequest.gzip"},
            {"METABOLITE_SEARCH_OUTPUT_FILE", "MSDataSearchOutput.xml"},
            {"DATABASESEARCH_REQUEST_XML_FILE_NAME", "DataBaseSearchRequest.xml"},
            {"DATABASESEARCH_REQUEST_ZIP_FILE_NAME", "DataBaseSearchRequest.gzip"},
            {"DATABASESEARCH_OUTPUT_FILE", "DataBaseSearchOutput.xml"},
            {"METABOLITE_INFO_OUTPUT_FILE", "FetchMetaboliteOutput.xml"},
            {"FETCHMETABOLITES_REQUEST_TEXT_FILE_NAME", "FetchMetabolitesRequest.txt"},
            {"FETCHMETABOLITES_REQUEST_ZIP_FILE_NAME", "FetchMetabolitesRequest.gzip"},
            /* this key to save the FetchHTPSearchStatusRequest compressed file name */
            {"FETCH_HTP_SEARCH_STATUS_REQUEST_TEXT_FILE_NAME", "FetchHTPSearchStatusRequest.txt"},
            {"FETCH_HTP_SEARCH_STATUS_REQUEST_ZIP_FILE_NAME", "FetchHTPSearchStatusRequest.gzip"},
            {"HTP_SEARCH_STATUS_OUTPUT_TEXT_FILE_NAME", "HTPSearchStatusOutput.txt"},
            {"FETCHMETABOLITES_OUTPUT_FILE", "FetchMetabolitesOutput.xml"},
            /* this key to save the MetaboliteQuantiationMetaboliteSearchRequest compressed file name */
            {"METABOLITE_QUANTITATION_METABOLITESEARCH_REQUEST_TEXT_FILE_NAME", "MetaboliteQuantitationSearchRequest.txt"},
            {"METABOLITE_QUANTITATION_METABOLITESEARCH_REQUEST_ZIP_FILE_NAME", "MetaboliteQuantitationSearchRequest.gzip"},
            {"METABOLITE_QUANTITATION_METABOLITESEARCH_OUTPUT_FILE", "MetaboliteQuantitationMetaboliteSearchOutput.xml"},
            {"GENERATE_REPORT_DIALOG_FILE", "GenerateReport.dat"},
            {"CREATE_NEW_PEAK_LIST_DIALOG_HELP_FILE", "Create_New_Peaklist.htm"},
            {"MS_SEARCH_DIALOG_HELP_FILE", "MS_Search.htm"},
            {"MSMS_SEARCH_DIALOG_HELP_FILE", "MS-MS-Search.html"},
            {"FIND_METABOLITES_DIALOG_HELP_FILE", "Find_Metabolites.htm"},
            {"MASS_ANNOTATION_DIALOG_HELP_FILE", "Mass_Annotation.htm"},
            {"MSMS_MASS_ANNOTATION_DIALOG_HELP_FILE", "MS-MSAnnotation.html"},
            {"EXPORT_RESULTS_DIALOG_HELP_FILE", "Export_Results.htm"},
            {"GENERATE_REPORT_DIALOG_HELP_FILE", "Generate_Report.htm"},
            {"CATEGORY_CLASS_FILE", "CategoryClass.xml"},
            {"KINGDOM_XML_FILE", "Kingdom_SuperClass.xml"},
            {"SUPERCLASS_XML_FILE", "SuperClass_Class.xml"},
            {"CLASS_XML_FILE", "Class_SubClass.xml"},
            {"EXPORT_MS_HIGHLIGHTED_RESULTS_FILE", "ExportMSDataHighlightedResults.dat"},
            /* these keys to save the MSMSDataSearchRequest file names */
            {"MSMSDATASEARCH_REQUEST_TEXT_FILE_NAME", "MSMSDataSearchRequest.txt"},
            {"MSMSDATASEARCH_REQUEST_ZIP_FILE_NAME", "MSMSDataSearchRequest.gzip"},
            {"MSMSDATASEARCH_OUTPUT_FILE", "MSMSDataSearchOutput.xml"},
            {"METABOLITE_FRAGMENT_OUTPUT_FILE", "FragmentsSearchOutput.xml"},
            {"ISOTOPIC_RATIO_DISTRIBUTION_DIALOG_HELP_FILE", "Isotopic_ratio_help.html"},
            {"GENERATE_MSMS_DATA_REPORT_FILE", "GenerateMSMSReport.dat"},
            {"DBVERSION_FILE", "dbversion.dat"},
            // Max profile count load
            {"MAX_PROFILES_LOAD_COUNT_FILE", "profilesloadcount.dat"},
            {"FETCHFRAGMENTS_REQUEST_TEXT_FILE_NAME", "FetchFragmentsRequest.txt"},
            {"FETCHFRAGMENTS_REQUEST_ZIP_FILE_NAME", "FetchFragmentsRequest.gzip"},
            {"FETCHFRAGMENTS_OUTPUT_FILE", "FetchFragmentsOutput.xml"},
            {"METABOLITEID_FILE", "MetaboliteID.txt"},
            {"TEMPLATES_FOLDER", "Templates"},
            {"MSSEARCH_FOLDER", "MSSearch"},
            {"MSMSSEARCH_FOLDER", "MSMSSearch"},
            {"METABOLITE_QUANTITATION_FOLDER", "MetaboliteQuantitationSearch"},
            {"LCMS_SEARCH_FOLDER", "LCMSSearch"},
            {"PEAK_DETECTION_PICKING", "PeakDetection"},
            {"PEAK_ALIGNMENT", "PeakAlignment"},
            {"ADD_TEMPLATE_HELP_FILE", "Add_Template.htm#Add Template"},
            {"ADD_MSMS_TEMPLATE_HELP_FILE", "Add_Template.htm#Add_Temp_MSMS"},
            {"ADD_TEMPLATE_PEAK_DETECTION", "Add_Template.htm#Add_Temp_LCMS1"},
            {"REMOVE_EDIT_MS_TEMPLATE_HELP_FILE_NAME", "Add_Template.htm#Edit_Temp_HTPMS"},
            {"REMOVE_EDIT_MSMS_TEMPLATE_HELP_FILE_NAME", "Add_Template.htm#Edit_Temp_HTPMSMS"},
            {"REMOVE_EDIT_PEAK_DETECTION_HELP_FILE_NAME", "Add_Template.htm#Edit_Temp_LCMS_PDP"},
            {"REMOVE_EDIT_PEAK_ALIGNMENT_HELP_FILE_NAME", "Add_Template.htm#Edit_Temp_LCMS_PA"},
            {"EDIT_TEMPLATE_BOOKMARK_HELP_FILE", "R1"},
            {"SORT_PROFILES_DIALOG_HELP_FILE", "Sort_Peaklists.htm"},
            {"SORT_PROFILES_EDIT_DIALOG_HELP_FILE", "Sorting.html"},
            {"PARAM_FILE", "Parameters.txt"},
            {"MSPARAM_FILE", "MSParameters.txt"},
            {"MSMSPARAM_FILE", "MSMSParameters.txt"},
            {"HTP_SEARCH_REQUEST_FILE_NAME", "HTPSearchRequest.zip"},
            {"METABOLITE_QUANTITATION_MSMS_SEARCH_REQUEST_FILE_NAME",
                "MetaboliteQuantitationMSMSSearchRequest.zip"},
            {"METABOLITE_QUANTITATION_MSMS_SEARCH_RESPONSE_FILE_NAME",
                "MetaboliteQuantitationMSMSSearchResponse.zip"},
            /*Metabolite information will be saved in file*/
            {"HTP_METABOLITEINFO_FILE_NAME", "MetaboliteInfo.xml"},
            /*This key used to save the fetchProjectUpdate Request Text and ZIP file name*/
            {"FETCHMETABOLITES_PROJECT_UPDATE_REQUEST_TEXT_FILE_NAME", "MetabolitesProjectUpdateRequest.txt"},
            {"FETCHMETABOLITES_PROJECT_UPDATE_REQUEST_ZIP_FILE_NAME", "MetabolitesProjectUpdateRequest.gzip"},
            /*This key used to save the fetch Fragments ProjectUpdate Request Text and ZIP file name*/
            {"FETCHFRAGMENTS_PROJECT_UPDATE_REQUEST_TEXT_FILE_NAME", "MetaboliteFragmentsProjectUpdateRequest.txt"},
            {"FETCHFRAGMENTS_PROJECT_UPDATE_REQUEST_ZIP_FILE_NAME", "MetaboliteFragmentsProjectUpdateRequest.gzip"},
            {"FETCHMETABOLITES_PROJECT_UPDATE_OUTPUT_FILE", "FetchMetabolitesProjectUpdateOutput.xml"},
            {"HTP_SEARCH_DIALOG_HELP_FILE", "HTP_Search.htm"},
            // Keys for export highlited data dialog help file
            { "EXPORT_HIGHLIGHTED_RESULTS_DIALOG_HELP_FILE", "MS_Search.htm"},
            { "EXPORT_MS_MSMS_DATA_RESULTS_FILE", "ExportMSAndMSMSDataResults.dat"},
            {"EXPORT_MS_MSMS_SET_RESULTS_FILE", "ExportMSAndMSMSSetResults.dat"},
            {"EXPORT_MS_MS/MS_DATA_RESULTS_DIALOG_HELP_FILE", "Combine_MS___MS_MS_Data.htm"},
            {"EXPORT_MS_MS/MS_SET_RESULTS_DIALOG_HELP_FILE", "Multiple_Data_Sets.htm"},
            /** BRUKER*/
            {"BRUKER_FID_FILE_PEAK_LIST_FILE_NAME", "peaklist.xml"},
            {"LOAD_PROFILES_HELP_FILE", "Open_Peaklist.htm"},
            {"LOAD_MZXML_MZDATA_HELP_FILE", "Open_Peaklist.htm#mz"},
            {"LOAD_ABCIEX_HELP_FILE", "Open_Peaklist.htm#wiff_load"},
            {"LOAD_BAF_YEP_HELP_FILE", "Open_Peaklist.htm#Baf_Yep"},
            {"LOAD_FID_HELP_FILE", "Open_Peaklist.htm#Fid"},
            {"LOAD_THERMO_HELP_FILE", "Open_Peaklist.htm#Thermo"},
            {"LOAD_PROFILES_BRUKER_BOOKMARK_HELP_FILE", "BDAL"},
            {"LOAD_PROFILES_THERMO_BOOKMARK_HELP_FILE", "Th"},
            {"LOAD_PROFILES_ABSCIEX_BOOKMARK_HELP_FILE", "Ab"},
            {"LOAD_PROFILES_ABSCIEX_T2D_BOOKMARK_HELP_FILE", "Ab1"},
            {"LOAD_PROFILES_AGILENT_BOOKMARK_HELP_FILE", "Aglt"},
            {"SAVE_LOAD_PROFILES_PATH_FILE_NAME", "LoadProfilesPath.dat"},
            {"LOAD_FID_FILENAME", "LoadFidFile.cfg"},
            /* keys for metabolite quantitation search results export parameters file */
            {"EXPORT_METABOLITE_QUANTITATION_SEARCH_RESULTS_PARAM_FILE", "ExportMetaboliteQuantitationSearchResults.dat"},
            {"EXPORT_METABOLITE_QUANTITATION_PEAKLIST_PARAM_FILE", "ExportMetaboliteQuantitationPeakListResults.dat"},
            {"EXPORT_METABOLITE_QUANTITATION_PARAM_FILE", "ExportMetaboliteQuantitationResults.dat"},
            {"METABOLITE_QUANTITATION_HELP_FILE", "Isotopic_ratio_help.html"},
            {"METABOLITE_QUANTITATION_SEARCH_METABOLITES_BOOKMARK_HELP_FILE", "Q2"},
            {"METABOLITE_QUANTITATION_SEARCH_RESULTS_EXPORT_BOOKMARK_HELP_FILE", "Q6"},
            {"METABOLITE_QUANTITATION_INTERNAL_STANDARD_BOOKMARK_HELP_FILE", "Q3"},
            {"METABOLITE_QUANTITATION_GENERATE_PEAKLIST_BOOKMARK_HELP_FILE", "Q4"},
            {"METABOLITE_QUANTITATION_EXPORT_BOOKMARK_HELP_FILE", "Q5"},
            {"METABOLITE_QUANTITATION_PLOT_SPECTRUM_BOOKMARK_HELP_FILE", "Q7"},
            {"HTP_MSE_SEARCH_PARAM_FILE", "HTPMSESearchParams.dat"},
            {"HTP_LCMS_SEARCH_PARAM_FILE", "HTPLCMSSearchParams.dat"},
            {"HTP_OTHERS_SEARCH_PARAM_FILE", "HTPOthersSearchParams.dat"},
            {"EXPORT_PROFILE_PARAM_FILE", "ExportProfileParams.dat"},
            {"EXPORT_PCA_SCORE_DATA_FILE", "ExportPCAScoreData.dat"},
            {"EXPORT_PCA_LOADING_DATA_FILE", "ExportPCALoadingData.dat"},
            {"METABOLITE_QUANTITATION_MS_AND_MSMS_FOLDER", "MetaboliteQuantitationMSAndMSMSSearch"},
            {"SIMMET_RESULTS_FOLDER", "SimMet_Results"},
            {"REPORT_FOLDER", "Report_"},
            {"AVERAGE_PROFILES_DIALOG_HELP_FILE", "Average_Scans.html"},
            {"GENERATE_REPORT_PROFILED_MSSPECTRA_DIALOG_HELP_FILE", "ProfileMS_Spectra.html"},
            {"EXPORT_RT_ALIGNMENT_DIALOG_HELP_FILE", "RT_Alignment.html"},
            {"NEW_PROJECT_NAME", "Proj7@7Sample@Works"},
            {"NEW_PROJECT_FOLDER_NAME", "SimMetFiles"},
            {"EXPORT_TO_CEF_HELP_FILE", "Export_to_CEF.htm"},
            {"GENERATE_LCMS_PEAK_LIST_REPORT_FILE", "GenerateLCMSPeakListReport.dat"},
            {"LCMS_DATA_ANALYSIS_HELP_FILE", "LC_MS_Data_Processing.htm"},
            {"LCMS_DATA_PEAK_DETECTION_HELP_FILE_NAME", "LC_MS_Data_Processing.htm#Peak_Detection"},
            {"LCMS_DATA_ANALYSIS_PEAK_DETECTION_TIC_HELP_FILE", "LC_MS_Data_Processing.htm#Peak_Detection_View_TIC"},
            {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_TIC_HELP_FILE", "LC_MS_Data_Processing.htm#Peak_Alignment_View_TIC"},
            {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_XIC_HELP_FILE", "LC_MS_Data_Processing.htm#View_XIC"},
            {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_SMOOTH_CHROMATOGRAM_HELP_FILE", "LC_MS_Data_Processing.htm#View_XIC_Smooth_Chrom"},
            {"LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT_HELP_FILE", "LC_MS_Data_Processing.htm#Peak_Alignment"},
            {"ADD_TEMPLATE_PEAK_ALIGNMENT_HELP_FILE_NAME", "Add_Template.htm#Add_Temp_LCMS2"},
            {"DIFFERENTIAL_ANALYSIS_PCA_DIALOG_HELP_FILE", "PCA___Normalization.htm#PCA"},
            {"DIFFERENTIAL_ANALYSIS_PCA_HELP_FILE", "PCA___Normalization.htm"},
            {"GENERATE_PCA_PEAK_LIST_REPORT_FILE", "GeneratePCAPeakListReport.dat"},
            {"EXPORT_PCA_PLOT_AND_DATA_FILE", "ExportPCAPlotData.dat"},
            {"TEMPLATE_IS_FOLDER", "IS"},
            /* For differential analysis search */
            {"PCA_INTERNAL_STANDARD_FILE", "PCAInternalStandard.dat"},
            {"MAX_EXPORT_RESULTS_FILE", "SMConfig.dat"},
            {"ADD_INTERNAL_STANDARD_TEMPLATE_HELP_FILE", "Add_Template.htm"},
            {"AVERAGE_SCANS_DIALOG_HELP_FILE", "Average_Scans.htm"},
            {"MS_SEARCH_MS_MS_PLOT_SPECTRUM_HELP_FILE", "MS___MS__MS_Search.htm"},
            {"NORMALIZATION_ALGORITHM_DIALOG_HELP_FILE", "PCA___Normalization.htm"},
            {"NORMALIZATION_ALGORITHM_DIALOG_LCMS_ALIGNMNET_HELP_FILE", "LC_MS_Data_Processing.htm#Normalization"},
            {"NORMALIZATION_ALGORITHM_DIALOG_DIFFERENTIAL_ANALYSIS_HELP_FILE", "PCA___Normalization.htm#Normalization"},
            {"MS_MS_SEARCH_BOOKMARK_HELP_FILE", "MS_MS_dialog"},
            {"MS_MS_ANNOTATION_BOOKMARK_HELP_FILE", "MS_MS_Annotation"},
            {"PLOT_MASS_SPECTRUM_BOOKMARK_HELP_FILE", "MS___MS__MS_Search.htm#Plot_Mass_ Spectrum"},
            {"MS_MS_ANNOTATION_BOOKMARK_HELP_FILE", "MS_MS_Annotation"},
            {"GENERATE_REPORT_FOLDER", "GenerateReport"},
            {"OT_FUSION_TEMPLATE", "Orbitrap Fusion"},
            {"QEXACTIVE_TEMPLATE", "Q Exactive"},
            {"AB_SCIEX_TEMPLATE", "SCIEX"},
            {"RAW_DATA_FOLDER", "RAWData"},
            {"PROFILE_DETAILS_SCAN_FILE", "PROFILEDETAILS.scan"},
            {"READ_WRITE_MODE", "rw"},
            {"PROFILE_SCAN_DETAILS_FILE", "ProfileScanDetails.obj"},
            {"TEXT_FILES_FOLDER", "TextFiles"},
            {"DOT_SCAN_EXTENSION", ".scan"},
            {"NO_OF_HITS_FILE", "HITS"},
            {"READ_MODE", "r"},
            {"PROFILE_DETAILS_FOLDER", "ProfileDetails"},
            {"CHARGE_STATE_PROFILE_DETAILS_FILE", "CS.scan"},
            {"PEAK_BASE_FILE_NAME_FILE", "PeakBaseFileName.txt"},
            {"LCMS_PROFILE_DETAILS_FILE", "LCMSPROFILEDETAILS.scan"},
            {"LCMS_FOLDER", "LCMS"},
            {"DIFFERENTIAL_ANALYSIS_FOLDER", "PCA"},
            {"PCA_PROFILE_DETAILS_FILE", "PCAPROFILEDETAILS.scan"},
            {"WIFF_PROFILE_DATA_EXE_PATH_LOCATION", "WiffProfile.txt"},
            {"PCA_PARAM_FILE", "PCAParam"},
            {"PCA_RESULT_DATA_FILE", "PCAResultsData"},
            {"PCA_ALIGNED_PEAKLIST_FILE", "PCAAlignmentData"},
            {"LCMS_PARAM_FILE", "LCMSParam"},
            {"PEAKLIST_OBJECT_DETAILS_FILE", "_Peaklist.obj"},
            {"PEAKLIST_DISPLAY_OBJECT_DETAILS_FILE", "_DisplayPeaklist.obj"},
            {"TEMP_FOLDER", "TempFolder"},
            {"PEAK_DATA_POINT_FILE", "_PeakDataPoint.obj"},
            {"DATAPOINT_FOLDER", "DataPoints"},
            {"MS_SEARCH_RESULTS_FOLDER", "MSData"},
            {"PROFILE_DETAILS_PROJECT_FOLDER", "ProfileDetails"},
            {"WIFF_LAUNCH", "Wiff_Launch_File"},
            {"ABSCIEX_HELP_FILE", "Open_Peaklist.htm#Wiff_reg"},
            {"LOCALIP_FILE_NAME", "LocalIP"},
            {"MSMS_METABOLITE_INFO", "MSMSMetaboliteInfo.xml"},
            {"CLIENT_DB_INFO", "SM_DB"},
            {"SM_DATABASE_FOLDER", "SMData"},
            {"CHROMATOGRAM_CHART_INFO", "ChromatogramChartInfo"},
            {"NORMALIZATION_RESULTS", "NormalizationResults"},
            {"BRUKER_SCAN_NO_FILE", "SelectedScanNos.txt"},
        };
}
