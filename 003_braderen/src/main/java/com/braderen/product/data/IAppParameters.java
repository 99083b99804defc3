/*
 * Collects the program's shared values as fields of one interface: status labels for background
 * tasks, numeric codes for search, file, table and normalization kinds, column and tab indices for
 * result tables, default values with their minimum and maximum bounds, and a few shared objects.
 * Every field in an interface is implicitly public, static and final, so none can be reassigned.
 * Each primitive or String field set from a literal is a compile-time constant that javac copies
 * into the classes reading it, so changing a value means recompiling those classes as well. The
 * four MenuBundle arrays, the label array, the filter-width array, the Random and the date and
 * decimal formatters are objects built once, in declaration order, when the interface is
 * initialized. Reading one of the literal constants does not trigger that initialization; reading
 * one of these object fields does.
 */
package com.braderen.product.data;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Random;

/**
 * Provides constant values
 */
public interface IAppParameters {

  // Constants for thread
  public static String DISPLAY_PAGE                                   = "Display Result Page";
  /**
   * Each label in this group is a distinct String literal, and literals are interned. Two fields
   * with the same text would therefore refer to one object. Because these are constants, a caller
   * compiled against an older wording keeps showing or matching that older text until it is
   * recompiled.
   */
  public static String DISPLAY_ANNOTATION                             = "Display MS/MS Annotation";
  public static String LOADING_CHART                                  = "Loading Mass Spectrum";
  public static String LOADING_MZXML_MZDATA                           = "Loading mzXML/mzData";
  public static String RETRIEVING_SCANNED_VALUE                       = "Retrieving Checked Scan Value";
  public static String RETRIEVING_SELECTED_SCANNO_INFORMATION         = "Retrieving Selected Scan No";
  public static String LOADING_WIFF                                   = "Loading Wiff File";
  public static String RETRIEVING_SAMPLE_VALUE                        = "Retrieving Selected Sample No.";
  public static String LOADING_PROFILE                                = "Loading Profile";
  public static String LOADING_SAMPLE                                 = "Load Selected Sample";
  public static String DELETING_PROFILE                               = "Deleting Profile";
  public static String DELETING_PROFILES                              = "Deleting Profiles";
  public static String DELETING_DATABASE_SEARCH                       = "Deleting Database Search";
  public static String DELETING_PROCESSED_DATA_SEARCH_RESULTS         = "Deleting Processed Data Results";

  // service parameter types
  public static int PARAMTYPE                                         = 1;
  /**
   * With PARAMTYPE at 1, this group uses 1, 4 to 8 and 11 to 19, and no value repeats inside it. A
   * stored code therefore maps back to exactly one name here. The values 2, 3, 9 and 10 have no
   * name in this group.
   */
  public static int MSDATASERACH_PARAMTYPE                            = 4;
  public static int DBSEARCH_PARAMTYPE                                = 5;
  public static int PROCESSED_DATA_MS_PARAMTYPE                       = 6;
  public static int METABOLITE_QUANTITATION_METABOLITESEARCH_MS_PARAMTYPE = 7;
  public static int MSMSDATASERACH_PARAMTYPE                          = 8;
  public static int PROCESSED_DATA_PROFILE                            = 11;
  public static int HTP_MSDATASERACH_PARAMTYPE                        = 12;
  public static int HTP_MSMSDATASERACH_PARAMTYPE                      = 13;
  public static int PROCESSED_DATA_MS_AND_MSMS_PARAMTYPE              = 14;
  public static int METABOLITE_QUANTITATION_METABOLITESEARCH_MS_AND_MSMS_PARAMTYPE = 15;
  public static int LCMS_DATA_ANALYSIS_SEARCH_PARAMTYPE               = 16;
  public static int PCA_DATA_ANALYSIS_SEARCH_PARAMTYPE                = 17;
  public static int PCA_MSDATASERACH_PARAMTYPE                        = 18;
  public static int PCA_MSMSDATASERACH_PARAMTYPE                      = 19;

  /**
   * These codes reuse numbers from the parameter types above: 12 to 16 appear in both groups. A
   * 14, for example, is PROCESSED_DATA_MS_AND_MSMS_PARAMTYPE in one group and AVERAGE_PROFILE in
   * the other. Only the variable it was read from tells which group a value belongs to.
   */
  public static int METABOLITE_QUANTITATION                           = 10;
  public static int ABSCIEX_FILE                                      = 12; //Restricted
  public static int THERMO_RAW                                        = 13;
  public static int AVERAGE_PROFILE                                   = 14;
  public static int AVERAGE_MSMS_SCANS_PROFILE                        = 16;
  public static int AGILENT_CEF                                       = 15; //Restricted
  /**
   * Length cap of 300 for a rename. A name of 300 characters sits at the cap and one of 301 is
   * past it.
   */
  public static int MAX_RENAME_LEN                                    = 300;

  /**
   * The two project type codes equal MZDATA_MZXML (2) and TXT_XLS (0) declared further down. A
   * value therefore tests the same against either pair.
   */
  public static int PROJECT_TYPE_MZXML_MZDATA                         = 2;
  public static int PROJECT_TYPE_TEXT_XLS                             = 0;

  /**
   * Both intensity range defaults are Strings, not numbers. They need parsing before any
   * arithmetic. A text comparison with "2" also fails for an input of "2.0", even though the two
   * parse to the same number.
   */
  public static String DEFAULT_INTENSITY_RANGE                        = "0";
  public static String NIST_DEFAULT_INTENSITY_RANGE                   = "2";

  /**
   * Integer bounds 0 and 100 for intensity. MAXIMUM_RELATIVE_PEAK_HEIGHT further down uses the
   * same upper figure of 100, as a double.
   */
  public static int DEFAULT_INTENSITY_MIN_VALUE                       = 0;
  public static int DEFAULT_INTENSITY_MAX_VALUE                       = 100;

  // WIFF Constants.
  public static int WIFF_PROFILE_EXISTS                               = -2;
  /**
   * WIFF_OK is the only positive code here; WIFF_ERROR is -1 and WIFF_PROFILE_EXISTS above is -2.
   * A sign test separates success from the other two outcomes. Telling those two apart takes an
   * exact comparison.
   */
  public static int WIFF_ERROR                                        = -1;
  public static int WIFF_OK                                           = 1;

  /**
   * Loading-mode codes start at 1. An int field left at Java's default of 0 therefore matches
   * neither mode.
   */
  public static int LOAD_SINGLE_DATA_FILE                             = 1;
  public static int LOAD_MULTIPLE_DATA_FILES                          = 2;

  // OS Type.
  public static int WIN_OS                                            = 1;
  /**
   * With WIN_OS at 1, the OS codes run 1 to 3 and have no 0. An OS value that was never assigned,
   * and so still holds the int default 0, equals none of them.
   */
  public static int MAC_OS                                            = 2;
  public static int LINUX_OS                                          = 3;

  /**
   * Value 2 for the default mode; no other mode constant is declared beside it.
   */
  public static int DEFAULT_MODE                                      = 2;

  /**
   * A count of 10 columns, so valid column indices for that dialog run 0 to 9.
   */
  public static int WIFF_LOAD_DLG_COL_COUNT                           = 10;

  // To fetch records based on paging.
  public static int HISTORY_ITEMS                                     = 4;
  /**
   * PAGELIMIT is 500 records per page, and HISTORY_ITEMS above is 4. If n records are paged by
   * this limit, integer arithmetic gives (n + 499) / 500 pages. For example, 1,250 records give
   * pages of 500, 500 and 250, three in all.
   */
  public static int PAGELIMIT                                         = 500;

  /**
   * XLS and PKL below both hold 4, and SEQUENC shares 1 with DATABASE_SEARCH. A stored 4 or 1 does
   * not say on its own which of the pair was meant.
   */
  public static int TXT_XLS                                           = 0;
  public static int SEQUENC                                           = 1;
  public static int MZDATA_MZXML                                      = 2;
  public static int XLS                                               = 4;

  public static int PKL                                               = 4;

  public static int DATABASE_SEARCH                                   = 1;

  /**
   * These three continue the run of codes begun with METABOLITE_QUANTITATION (10) through
   * AVERAGE_MSMS_SCANS_PROFILE (16), giving 17, 18 and 19. The same three numbers are also PCA
   * parameter type codes above.
   */
  public static int LCMS_PEAK_LIST                                    = 17;
  public static int PCA_PEAK_LIST                                     = 18;
  public static int PCA_CHILD_PEAK_LIST                               = 19;
  
  /**
   * Fixed English texts, unlike the MenuBundle arrays further down, whose contents are looked up
   * by key when the interface initializes.
   */
  public static String CLOSE                                          = "Close";
  public static String STOP                                           = "Stop";
  public static String COMPLETED                                      = "Completed";
  public static String CREATING_PROJECT                               = "Creating Project";

  // Data Types
  public static int INTEGER_TYPE                                      = 1;
  /**
   * With INTEGER_TYPE at 1, the data type codes are 1 and 2. An unset int field holding 0 names
   * neither type.
   */
  public static int FLOAT_TYPE                                        = 2;

  // Columns No for Result Panels
  public static int SERIAL_NO_COLUMN                                  = 0;
  /**
   * No constant in this group holds column 2. The retention-time and intensity column constants
   * just below both hold 2.
   */
  public static int MSPROFILE_MBYZ_COLUMN                             = 1;
  public static int CHARGESTATE_COLUMN                                = 3;
  public static int NOOFHITS_COLUMN                                   = 4;

  /**
   * In the retention/drift layout, charge state and hit count sit two places later than
   * CHARGESTATE_COLUMN (3) and NOOFHITS_COLUMN (4): 5 and 6. Intensity moves from 2 to 4, which
   * leaves two extra columns ahead of it.
   */
  public static int CHARGESTATE_RETENTIONDRIFT_COLUMN                 = 5;
  public static int NOOFHITS_RETENTIONDRIFT_COLUMN                    = 6;

  public static int MSPROFILE_RETENTION_TIME_COLUMN                   = 2;
  public static int MSPROFILE_INTENSITY_COLUMN                        = 2;
  public static int MSPROFILE_INTENSITY_RETENTIONDRIFT_COLUMN         = 4;

  /**
   * The LCMS MS-profile panel uses every index from 0 to 9, so its model has at least 10 columns.
   * Intensity sits at 5 here, against 2 in the plain MS profile layout.
   */
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_SERIAL_NO_COLUMN     = 0;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_MBYZ_COLUMN          = 1;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_RETENTION_TIME_COLUMN  = 2;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_FILE_NAME_COLUMN     = 3;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_ION_MODE_COLUMN      = 4;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_INTENSITY_COLUMN     = 5;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_CHARGESTATE_COLUMN   = 6;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_NOOFHITS_COLUMN      = 7;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_MATCHED_MSMSDATA_FILE_COLUMN  = 8;
  public static int LCMS_DATA_ANALYSIS_MSPROFILE_PANEL_ISOTOPE_LABEL_COLUMN  = 9;

  /**
   * The search-result layout uses 0 to 9 with no gap. The last two, 8 and 9, are hidden, which
   * leaves 8 visible columns out of 10.
   */
  public static int EXPERIMENTALMZ_COLUMN                  = 0;
  public static int THEORETICALMZ_COLUMN                   = 1;
  public static int DELTAMASS_COLUMN                       = 2;
  public static int INTENSITY_COLUMN                       = 3;
  public static int SUPER_CLASS_COLUMN                     = 4;
  public static int CLASS_COLUMN                           = 5;
  public static int ABBREVIATION_COLUMN                    = 6;
  public static int IONTYPE_COLUMN                         = 7;
  public static int METABOLITE_NO_HIDDEN_COL               = 8;
  public static int HIGHLIGHT_COLOR_NO_HIDDEN_COL          = 9;

  // MSE Results Table
  public static int MSE_SUPER_CLASS_COLUMN                           = 6;
  /**
   * Together with MSE_SUPER_CLASS_COLUMN (6), each MSE column sits two places later than its plain
   * counterpart above: SUPER_CLASS 4→6, CLASS 5→7, ABBREVIATION 6→8, IONTYPE 7→9, and the hidden
   * columns 8→10 and 9→11. Indices 4 and 5 in the MSE layout therefore hold other columns.
   */
  public static int MSE_CLASS_COLUMN                                 = 7;
  public static int MSE_ABBREVIATION_COLUMN                          = 8;
  public static int MSE_IONTYPE_COLUMN                               = 9;

  public static int MSE_METABOLITE_NO_HIDDEN_COL                     = 10;
  public static int MSE_HIGHLIGHT_COLOR_NO_HIDDEN_COL                = 11;

  /**
   * This panel puts a select column at 0, so each shared column sits one place right of the plain
   * layout: experimental m/z 0→1, intensity 3→4, ion type 7→8, highlight 9→10. Index 5 holds a
   * category column where the plain layout has super class. A hidden index-value column at 11
   * brings the total to 12 columns.
   */
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_SELECT_COLUMN                      = 0;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_EXPERIMENTALMZ_COLUMN              = 1;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_THEORETICALMZ_COLUMN               = 2;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_DELTAMASS_COLUMN                   = 3;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INTENSITY_COLUMN                   = 4;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_CATEGORY_COLUMN                    = 5;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_CLASS_COLUMN                       = 6;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_ABBREVIATION_COLUMN                = 7;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_IONTYPE_COLUMN                     = 8;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_METABOLITE_NO_HIDDEN_COL           = 9;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_HIGHLIGHT_COLOR_NO_HIDDEN_COL      = 10;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_PANEL_INDEX_VALUE_HIDDEN_COL             = 11;

  /**
   * Together with DATABASE_SRCH_METABOLITE_ID_COL (1), CHEMICAL_COMPOSITION (2) and COMMON_NAME
   * (6) further down, the database search table names columns 0, 1, 2, 6 and 7. The hidden
   * metabolite number at 7 means the model holds at least 8 columns.
   */
  public static int DATABASE_SRCH_MASS_COL                            = 0;
  public static int DATABASE_SRCH_METABOLITE_NO_HIDDEN_COL            = 7;
  public static int GENERATE_REPORT_METABOLITE_NO_HIDDEN_COL          = 5;

  /**
   * Sample name at 1 and hidden profile number at 2. LCMS_PROFILE_SEL_SAMPLE_NAME_COL and its
   * hidden partner further down sit two places later, at 3 and 4.
   */
  public static int METABOLITE_QUANTITATION_PROFILE_SEL_SAMPLE_NAME_COL = 1;
  public static int METABOLITE_QUANTITATION_PROFILE_SEL_PROFILENO_HIDDEN_COL = 2;

  /**
   * Indices run 0 to 12 without a gap, 13 columns in all. The visible part ends with the check box
   * at 7; columns 8 to 12 are hidden and carry the serial number, composition, cell colour,
   * metabolite id and metabolite number.
   */
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_EXPERIMENTALMZ_COL                             = 0;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_THEORETICALMZ_COL                              = 1;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_DELTAMASS_COL                                  = 2;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_MOLECULAR_FORMULA_COL                          = 3;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_METABOLITE_CLASS_COL                           = 4;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_ABBR_COL                                       = 5;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL                             = 6;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_CHECK_BOX_COL                                  = 7;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_SNO_HIDDEN_COL                                 = 8;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL                         = 9;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL                    = 10;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_METABOLITE_ID_HIDDEN_COL                       = 11;
  public static int METABOLITE_QUANTITATION_SEARCH_RESULTS_METABOLITENO_HIDDEN_COL                        = 12;

  // MSMS Search
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_MOLECULAR_FORMULA_COL                      = 4;
  /**
   * Together with the molecular formula column at 4, every MSMS column sits one place later than
   * its MS counterpart above: formula 3→4, check box 7→8, hidden metabolite number 12→13. The MSMS
   * table therefore has one extra column before the formula.
   */
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_METABOLITE_CLASS_COL                       = 5;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_ABBR_COL                                   = 6;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_CCOUNT_DBCOUNT_COL                         = 7;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_CHECK_BOX_COL                              = 8;

  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_SNO_HIDDEN_COL                             = 9;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_COMPOSITION_HIDDEN_COL                     = 10;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_CELL_COLOR_VALUE_HIDDEN_COL                = 11;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_METABOLITE_ID_HIDDEN_COL                   = 12;
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_METABOLITENO_HIDDEN_COL                    = 13;

  // Colors
  public static int METABOLITE_QUANTITATION_MSMS_SEARCH_RESULTS_COLOR_ONE                = 1;

  // Bond Types
  public static int NO_BOND                                           = 0;
  /**
   * With NO_BOND at 0, each bond code equals the number of bonds it names, up to 3 for
   * TRIPLE_BOND.
   */
  public static int SINGLE_BOND                                       = 1;
  public static int DOUBLE_BOND                                       = 2;
  public static int TRIPLE_BOND                                       = 3;

  // Columns No MS Search Dialog
  public static int MS_MBYZ_COLUMN                                    = 1;
  /**
   * The MS search dialog names columns 1 to 9 and leaves 0 unnamed. Chemical formula, retention
   * time and drift time come after the hidden metabolite number at 6.
   */
  public static int MS_INTENSITY_COLUMN                               = 2;
  public static int MS_ABBREVIATION_COLUMN                            = 3;
  public static int MS_CHARGE_STATE_COLUMN                            = 4;
  public static int MS_SELECT_COLUMN                                  = 5;
  public static int MS_METABOLITE_NO_HIDDEN_COLUMN                    = 6;

  public static int MS_CHEMICAL_FORMULA_COLUMN                        = 7;

  public static int MS_RETENTION_TIME_HIDDEN_COL                        = 8;

  public static int MS_DRIFT_TIME_HIDDEN_COL                            = 9;

  /**
   * The LCMS dialog inserts an isotope level column at 3. Each later column sits one place after
   * its MS dialog counterpart: abbreviation 3→4, select 5→6, drift time 9→10.
   */
  public static int MS_LCMS_MBYZ_COLUMN =                           1;
  public static int MS_LCMS_INTENSITY_COLUMN =                      2;
  public static int MS_LCMS_ISOTOPE_LEVEL_COLUMN =                  3;
  public static int MS_LCMS_ABBREVIATION_COLUMN =                   4;
  public static int MS_LCMS_CHARGE_STATE_COLUMN =                   5;
  public static int MS_LCMS_SELECT_COLUMN =                         6;
  public static int MS_LCMS_METABOLITE_NO_HIDDEN_COLUMN =           7;
  public static int MS_LCMS_CHEMICAL_FORMULA_COLUMN =               8;
  public static int MS_LCMS_RETENTION_TIME_HIDDEN_COL =             9;
  public static int MS_LCMS_DRIFT_TIME_HIDDEN_COL =                 10;

  // ALIGN PEAKLISTS CONSTANTS
  public static int MS_ALIGN_LCMS_OBSERVEDRT_COLUMN =                1;
  /**
   * Declarations are not in numeric order, but the values form one run from 1 to 12. Delta mass
   * (3) comes before the peak list name (4), and only the numbers decide column positions.
   */
  public static int MS_ALIGN_LCMS_MBYZ_COLUMN =                      2;
  public static int MS_ALIGN_LCMS_PEAKLIST_NAME_COLUMN =             4;
  public static int MS_ALIGN_LCMS_DELTAMASS_COLUMN =                 3;
  public static int MS_ALIGN_LCMS_INTENSITY_COLUMN =                 5;
  public static int MS_ALIGN_LCMS_ISOTOPE_LEVEL_COLUMN =             6;
  public static int MS_ALIGN_LCMS_ABBREVIATION_COLUMN =              7;
  public static int MS_ALIGN_LCMS_CHARGE_STATE_COLUMN =              8;
  public static int MS_LCMSALIGNMENT_SELECT_COLUMN =                 9;
  public static int MS_ALIGN_LCMS_METABOLITE_NO_HIDDEN_COLUMN =      10;
  public static int MS_ALIGN_LCMS_CHEMICAL_FORMULA_COLUMN =          11;
  public static int MS_ALIGN_DRIFT_TIME_HIDDEN_COL =                 12;

  // MetaboliteList constants
  public static int METABOLITE_MBYZ_COLUMN                                    = 0;
  /**
   * The metabolite list uses 0, 1, 2 and 4 and leaves 3 unnamed. The quantitation spectrum columns
   * further down use the same four numbers.
   */
  public static int METABOLITE_INTENSITY_COLUMN                               = 1;
  public static int METABOLITE_MOLECULAR_FORMULA_COLUMN                       = 2;
  public static int METABOLITE_SELECT_COLUMN                                  = 4;

  //Constants for Plotting a Mz Spectrum on a mby Scale
  public static int PLOT_SPECTRUM_MBYZSCALE                  = 10;

  /**
   * OK is 1 and cancel is -1. A result still holding 0 matches neither option.
   */
  public static int OK_OPTION = 1;
  public static int CANCEL_OPTION = -1;

  // for the table constants
  public static int MSDATA_PROFILE_TABLE = 1;
  /**
   * Table ids are spread over several groups in this interface: here, and with
   * LCMS_SELCTED_PROFILE_TABLE_INDEX, PCA_DLG_SELECTED_PEAKLIST_TABLE_INDEX,
   * METABOLITE_FRAGMENTS_TABLE_INDEX, PEAKLIST_CHROMATOGRAM_TABLE_INDEX,
   * LCMS_PEAK_ALIGNMENT_DLG_SELECTED_PEAKLIST_TABLE_INDEX and the TIC and info tables. A new id
   * has to be checked against every group.
   */
  public static int MSDATA_SEARCHSTATUS_TABLE = 2;
  public static int MSDATA_MSANNOTATION_TABLE = 3;
  public static int MSMSDATA_SEARCHRESULTS_TABLE = 5;
  public static int LCMS_MSMSDATA_SEARCHRESULTS_TABLE = 35;
  public static int MSMSDATA_MSMSANNOTATION_TABLE = 6;
  public static int DATABASE_SEARCH_RESULTS_TABLE = 7;
  public static int THERMO_LOAD_SCAN_DLG_TABLE = 8;
  public static int HTP_METABOLITE_SEARCH_DLG_TABLE = 9;
  public static int HTP_METABOLITE_SEARCH_DLG_AGILENT_TABLE = 10;
  public static int LCMS_DATA_ANALYSIS_MS_PROFILE_TABLE = 11;
  public static int LCMS_DATA_ANALYSIS_SEARCH_TABLE = 12;
  public static int PCA_DATA_ANALYSIS_SEARCH_TABLE = 13;
  public static int PCA_SCORE_TABLE = 14;
  public static int PCA_LOADING_TABLE = 15;
  public static int BROWSE_PCA_SCORE_TABLE = 16;
  public static int BROWSE_PCA_LOADING_TABLE = 17;
  public static int EXPORT_TO_PCA_PEAKLIST_LOADING_TABLE = 18;
  public static int NORMALIZATION_IS_SELECT_SAMPLE_FOR_CALIBRATION_STANDARD_TABLE = 19;
  public static int NORMALIZATION_IS_LIST_OF_INTERNAL_STANDARD_DETAILS_TABLE = 20;
  public static int PCA_NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE = 21;
  public static int PCA_NORMALIZATION_INTERNAL_STANDARD_DETAILS_TABLE  = 22;
  public static int PCA_RESPONSE_TABLE                                 = 23;
  public static int MSDATA_LCMS_MSANNOTATION_TABLE                     = 30;
  public static int MSDATA_ALIGNEDPEAKLIST_MSANNOTATION_TABLE          = 31;
  public static int PCA_DATA_ANALYSIS_MS_PROFILE_TABLE                 = 32;
  public static int CHART_AND_FRQUENCY_TABLE                           = 33;

  /**
   * Selection modes 0 and 1 for the metabolite quantitation metabolite list.
   */
  public static int METABOLITE_QUANTITATION_METABOLITE_SELECTION                     = 0;
  public static int METABOLITE_QUANTITATION_METABOLITE_SELECTION_ONE                 = 1;

  /**
   * In the load-profiles dialog the check box is at 3 and the hidden file name is at 8. Columns 4
   * to 7 are not named here.
   */
  public static int LOAD_PROFILES_DLG_CHECK_BOX_COL                                  = 3;
  public static int LOAD_PROFILES_DLG_T2D_FILE_NAME_HIDDEN_COL                       = 8;


  // Standard Selection Marking
  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_NOTSELECTED = 0;
  /**
   * Together with NOTSELECTED (0), this marking uses 0 and 3 and leaves 1 and 2 unused. The
   * INTERNAL_STANDARD_UNMARKED/MARKED pair further down uses 0 and 1, so a 1 or a 3 only makes
   * sense against the pair it was written with.
   */
  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_SELECTED = 3;

  /**
   * MSMS spectrum columns 1 and 2 hold m/z and intensity, and the fragment name is at 5. Indices
   * 0, 3 and 4 are not named here.
   */
  public static int MSMS_MBYZ_COLUMN      = 1;
  public static int MSMS_INTENSITY_COLUMN = 2;
  public static int MSMS_FRAGMENT_NAME_COLUMN = 5;


  //   Constants for RowNo in the Annotation Panel
  public static int FRAGMENT_MBYZ_COLUMN                        = 0;
  /**
   * Together with FRAGMENT_MBYZ_COLUMN (0), the annotation panel runs 0 to 4 without a gap. The
   * hidden fragment number at 4 directly follows the select column at 3.
   */
  public static int FRAGMENT_INTENSITY_COLUMN                   = 1;
  public static int FRAGMENT_NAME_COLUMN                        = 2;

  public static int FRAGMENT_SELECT_COLUMN                      = 3;
  public static int SPECTRAL_FRAGMENT_NO_HIDDEN_COLUMN          = 4;

  /**
   * Values run 1 to 10, but PCA_DATA_ANALYSIS_MSMS_SEARCH_VALUE and
   * LCMS_DATA_ANALYSIS_PEAK_DETECTION_PICKING both hold 7. A variable holding 7 does not by itself
   * say which of the two was meant.
   */
  public static int MSDATA_SEARCH_VALUE                               = 1;
  public static int DATABASE_SEARCH_VALUE                             = 2;
  public static int MSMSDATA_SEARCH_VALUE                             = 3;
  public static int ISOTOPIC_SEARCH_VALUE                             = 4;
  public static int LCMS_DATA_ANALYSIS_MS_SEARCH_VALUE                = 5;
  public static int LCMS_DATA_ANALYSIS_MSMS_SEARCH_VALUE              = 6;
  public static int PCA_DATA_ANALYSIS_MSMS_SEARCH_VALUE               = 7;
  public static int LCMS_DATA_ANALYSIS_PEAK_DETECTION_PICKING         = 7;
  public static int LCMS_DATA_ANALYSIS_PEAK_ALIGNMENT                 = 8;
  public static int LCMS_DATA_ANALYSIS_SEARCH_VALUE                   = 9;
  public static int PCA_DATA_ANALYSIS_SEARCH_VALUE                    = 10;

  /**
   * Check box at 0 and sample name at 1 in the isotopic correction export dialog.
   */
  public static int EXPORT_ISOTOPIC_CORRECTION_DLG_CHECK_BOX_COLUMN               = 0;
  public static int EXPORT_ISOTOPIC_CORRECTION_DLG_SAMPLE_NAME_COLUMN             = 1;

  /**
   * Fragment name at 1 and hidden fragment number at 4. The columns in between are not named here.
   */
  public static int METABOLITE_FRAGMENT_NAME_COLUMN                    = 1;
  public static int METABOLITE_FRAGMENT_FRAGMENTNO_HIDDEN_COLUMN       = 4;

  // Constants Represent Ms Levels.
  public static int MSLEVEL_ZERO                                     = 0;
  /**
   * Together with MSLEVEL_ZERO (0), the levels run -1 to 2. MSLEVEL_ALL further down is 100, well
   * outside this range, so it cannot collide with any of them.
   */
  public static int MSLEVEL_ONE                                      = 1;
  public static int MSLEVEL_TWO                                      = 2;
  public static int MSLEVEL_NEGATIVE_ONE                             = -1;

  /**
   * The MSMS annotation layout names 4 and 6 to 10. Its hidden columns start at 8, right after the
   * check box at 7, and end with drift time at 10.
   */
  public static int MSMS_ANNOTATION_CHARGE_STATE_COL                  = 6; //for charge
  public static int MSMS_ANNOTATION_CHECK_BOX_COL                     = 7; //for check box
  public static int MSMS_ANNOTATION_RI_OF_STANDARD_COL                = 4;
  public static int MSMS_ANNOTATION_FRAGMENT_NO_HIDDEN_COL            = 8;
  public static int MSMS_ANNOTATION_RETENTION_TIME_HIDDEN_COL         = 9;

  public static int MSMS_ANNOTATION_DRIFT_TIME_HIDDEN_COL              = 10;

  /**
   * Hidden metabolite number at 8. The popup's visible columns follow below: rank through
   * theoretical m/z at 0 to 4, score at 6 and pattern score at 7.
   */
  public static int MSMS_SRCH_RESULTS_METABOLITE_NO_HIDDEN_COL                  = 8;

  /**
   * MSMS Search Results Pop up dialog column numbers
   */

  public static int MSMS_SRCH_RESULTS_RANK_COL            = 0;
  /**
   * Together with MSMS_SRCH_RESULTS_RANK_COL (0), the popup columns 0 to 4 run without a gap.
   */
  public static int MSMS_SRCH_RESULTS_METABOLITE_ID_COL   = 1;
  public static int MSMS_SRCH_RESULTS_COMPOSITION_COL     = 2;
  public static int MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL  = 3;
  public static int MSMS_SRCH_RESULTS_THEORETICALMZ_COL   = 4;

  /**
   * Each LCMS column sits one place later than its plain popup counterpart (rank 0→1, id 1→2,
   * composition 2→3), because LCMS_DATA_ANALYSIS_MSMS_SRCH_SELECT_COL takes 0. The
   * LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS group further down repeats these three values.
   */
  public static int LCMS_MSMS_SRCH_RESULTS_RANK_COL            = 1;
  public static int LCMS_MSMS_SRCH_RESULTS_METABOLITE_ID_COL   = 2;
  public static int LCMS_MSMS_SRCH_RESULTS_COMPOSITION_COL     = 3;

  /**
   * Score at 6 and pattern score at 7 sit after the unnamed index 5 of the popup table.
   */
  public static int MSMS_SRCH_RESULTS_SCORE_COL           = 6;
  public static int MSMS_SRCH_RESULTS_PATTERN_SCORE_COL   = 7;

  /**
   * Formula at 1 and abbreviation at 2 in the isotopic correction table; index 0 is not named.
   */
  public static int ISOTOPIC_CORRECTION_FORMULA_COL      =   1;
  public static int ISOTOPIC_CORRECTION_ABBR_COL         =   2;

  public static int ISOTOPIC_SRCH_RESULTS_METABOLITENO_VALUE_AFTER_EDIT =   0;

  /**
   * Hidden metabolite number at 4 for the MSMS data report table.
   */
  public static int GENERATE_MSMSDATA_REPORT_METABOLITENO_HIDDEN_COL            = 4;

  /**
   * The category indices run 0 to 6 without a gap. An array indexed by them needs length 7, and
   * the glycerophospholipid entry comes first.
   */
  public static int GLYCEROPHOSPHOLIPIDS_CATEGORY_INDEX                 = 0;
  public static int SPHINGOLIPIDS_CATEGORY_INDEX                        = 1;
  public static int FATTYACYLS_CATEGORY_INDEX                           = 2;
  public static int GLYCEROLIPIDS_CATEGORY_INDEX                        = 3;
  public static int STEROLS_CATEGORY_INDEX                              = 4;
  public static int PRENOLLIPIDS_CATEGORY_INDEX                         = 5;
  public static int SACCHAROLIPIDS_CATEGORY_INDEX                       = 6;

  /**
   * Result tab positions 0 to 2.
   */
  public static int MSPROFILE_TAB              = 0;
  public static int SEARCHRESULTS_TAB          = 1;
  public static int ANNOTATION_TAB             = 2;

  /**
   * Several of these share 0 or 1; score table, plots and PCA peak list are all 0. No single tab
   * container can hold all of them at the positions given.
   */
  public static int PC_DATA_TAB_SCORE_TABLE_TAB_INDEX         = 0;
  public static int PC_DATA_TAB_LOADING_TABLE_TAB_INDEX       = 1;
  public static int PC_DATA_TAB_PLOTS_TAB_INDEX               = 0;
  public static int PC_DATA_TAB_PCA_PEAKLIST_TAB_INDEX        = 0;
  public static int PC_DATA_TAB_SEARCH_RESULTS_TAB_INDEX      = 1;
  public static int PC_DATA_TAB_ANNOTATION_TAB_INDEX          = 2;

  /**
   * Upload cap of 500,000 profiles. MAX_LINE_NO_FOR_XLS_SHEET at the end of the interface holds
   * the same number.
   */
  public static int MAX_PROFILES_UPLOAD_LIMIT    = 500000;

  /**
   * The generic sort layout runs 0 to 8, with the hidden profile number at 8.
   */
  public static int SORT_SCAN_NO_COL                   = 0;
  public static int SORT_PARENT_COL                    = 1;
  public static int SORT_MS_LEVEL_COL                  = 2;
  public static int SORT_PRECURSOR_MZ_COL              = 3;
  public static int SORT_CHARGE_STATE_COL              = 4;
  public static int SORT_INTENSITY_COL                 = 5;

  public static int SORT_RETENTION_TIME_COL            = 6;
  public static int SORT_DRIFT_TIME_COL                = 7;
  public static int SORT_PROFILENO_HIDDEN_COL          = 8;

  /**
   * From precursor m/z on, each TXT/XLS sort column sits one place lower than the generic layout:
   * precursor 3→2, intensity 5→4, hidden profile number 8→7. Column 0 holds the file name, which
   * the PKL/ABSCIEX/THERMO layout below also uses.
   */
  public static int SORT_TXTXLS_PKL_ABSCIEX_THERMO_FILE_NAME_COL     = 0;
  public static int SORT_TXTXLS_SCAN_TYPE_COL                        = 1;
  public static int SORT_TXTXLS_PRECURSOR_MZ_COL                     = 2;
  public static int SORT_TXTXLS_CHARGE_STATE_COL                     = 3;
  public static int SORT_TXTXLS_INTENSITY_COL                        = 4;
  public static int SORT_TXTXLS_RETENTION_TIME_COL                   = 5;
  public static int SORT_TXTXLS_DRIFT_TIME_COL                       = 6;
  public static int SORT_TXTXLS_PROFILENO_HIDDEN_COL                 = 7;

  /**
   * From precursor m/z on, each column here sits two places lower than the generic layout:
   * precursor 3→1, intensity 5→3, hidden profile number 8→6. Column 0 is the shared file name
   * column above.
   */
  public static int SORT_PKL_ABSCIEX_THERMO_PRECURSOR_MZ_COL         = 1;
  public static int SORT_PKL_ABSCIEX_THERMO_CHARGE_STATE_COL         = 2;
  public static int SORT_PKL_ABSCIEX_THERMO_INTENSITY_COL            = 3;
  public static int SORT_PKL_ABSCIEX_THERMO_RETENTION_TIME_COL       = 4;
  public static int SORT_PKL_ABSCIEX_THERMO_DRIFT_TIME_COL           = 5;
  public static int SORT_PKL_ABSCIEX_THERMO_PROFILENO_HIDDEN_COL     = 6;

  /**
   * Process-number values 1 and 2 for PKL precursor and fragment-without-data rows.
   */
  public static int PKL_PRECURSOR_PROCESSNO_COLUMN_VALUE             = 1;
  public static int PKL_FRAGMENT_NODATA_PROCESSNO_COLUMN_VALUE       = 2;

  /**
   * Positions 0 to 8 within a profile details list. A list read with all of them needs at least 9
   * entries.
   */
  public static int PROFILE_DETAILS_LIST_MBYZ_INDEX         = 0;
  public static int PROFILE_DETAILS_LIST_INTENSITY_INDEX    = 1;
  public static int PROFILE_DETAILS_LIST_CHARGE_STATE_INDEX = 2;
  public static int PROFILE_DETAILS_LIST_RETENTION_TIME_INDEX = 3;
  public static int PROFILE_DETAILS_LIST_DRIFT_TIME_INDEX     = 4;
  public static int PROFILE_DETAILS_LIST_NO_OF_HITS_INDEX     = 5;
  public static int PROFILE_DETAILS_LIST_ION_TYPE_INDEX       = 6;
  public static int PROFILE_DETAILS_LIST_ISOTOPE_LEVEL_INDEX  = 7;
  public static int PROFILE_DETAILS_LIST_PEAKLIS_NAME_INDEX   = 8;

  /**
   * Highlight flags 0 and 1 for MS search results.
   */
  public static int MSDATA_SEARCHRESULTS_HIGHLIGHT_ZERO       = 0;
  public static int MSDATA_SEARCHRESULTS_HIGHLIGHT_ONE        = 1;

  /**
   * In the TXT/XLS variant, select is at 6 and the hidden profile number at 7. The other layout
   * puts them two places later, at 8 and 9.
   */
  public static int SELECT_PROFILE_DLG_TXTXLS_SELECT_COL         = 6;
  public static int SELECT_PROFILE_DLG_TXTXLS_PROFILENO_HIDDEN_COL = 7;
  public static int SELECT_PROFILE_DLG_SELECT_COL                 = 8;
  public static int SELECT_PROFILE_DLG_PROFILENO_HIDDEN_COL       = 9;

  /**
   * The HTP metabolite search layout runs 0 to 10 without a gap, and the hidden profile number is
   * last.
   */
  public static int HTP_METABOLITE_SEARCH_SNO_COL                     = 0;
  public static int HTP_METABOLITE_SEARCH_PROFILE_PARENT_NAME_COL     = 1;
  public static int HTP_METABOLITE_SEARCH_PROFILE_NAME_COL            = 2;
  public static int HTP_METABOLITE_SEARCH_MS_LEVEL_COL                = 3;
  public static int HTP_METABOLITE_SEARCH_PRECURSOR_MZ_COL            = 4;
  public static int HTP_METABOLITE_SEARCH_ION_SPECIES_COL             = 5;
  public static int HTP_METABOLITE_SEARCH_PRECURSOR_INTENSITY_COL     = 6;
  public static int HTP_METABOLITE_SEARCH_RETENTION_TIME_COL          = 7;
  public static int HTP_METABOLITE_SEARCH_CHARGE_STATE_COL            = 8;
  public static int HTP_METABOLITE_SEARCH_CHECKBOX_COL                = 9;
  public static int HTP_METABOLITE_SEARCH_PROFILE_NO_HIDDEN_COL       = 10;

  /**
   * The Agilent layout has no ion-species column, so from precursor intensity on each column sits
   * one place lower: 6→5, 7→6, 8→7, 9→8, 10→9.
   */
  public static int HTP_METABOLITE_SEARCH_AGILENT_PRECURSOR_INTENSITY_COL     = 5;
  public static int HTP_METABOLITE_SEARCH_AGILENT_RETENTION_TIME_COL          = 6;
  public static int HTP_METABOLITE_SEARCH_AGILENT_CHARGE_STATE_COL            = 7;
  public static int HTP_METABOLITE_SEARCH_AGILENT_CHECKBOX_COL                = 8;
  public static int HTP_METABOLITE_SEARCH_AGILENT_PROFILE_NO_HIDDEN_COL       = 9;



  /**
   * 99,999,999 is eight digits and fits well within int, whose largest value is 2,147,483,647.
   */
  public static int HTP_THRESHOLD_INTENSITY_MAX_VAL   = 99999999;


  /**
   * Action codes 1 for search and 2 for fetching results.
   */
  public static int HTP_SEARCH_VALUE                     = 1;
  public static int HTP_FETCH_RESULT_VALUE               = 2;


  /**
   * Report format codes 1 to 3. An int left at 0 names no format.
   */
  public static int XLS_REPORT_FORMAT                    = 1;
  public static int CSV_REPORT_FORMAT                    = 2;
  public static int HTML_REPORT_FORMAT                   = 3;

  /**
   * Toolbar position 21 for the HTP fetch-result entry.
   */
  public static int TOOLBAR_HTP_FETCH_RESULT_INDEX       = 21;

  /**
   * Both HTP defaults are -1, below any process id or MS level of 0 or more.
   */
  public static int HTP_PROCESSID_DEFAULT_VALUE          = -1;
  public static int HTP_MSLEVEL_DEFAULT_VALUE            = -1;
  
  /**
   * Caps of 500 and 15 on IN-query sizes. If ids are split into batches of these sizes, 100 ids
   * make one batch at 500, but seven batches at 15: six of 15 and one of 10.
   */
  public static int MAX_INQUERY_VALUE         = 500;
  public static int MAX_INQUERY_VALUE_FOR_DELETE_AND_UPDATE = 15;

  /**
   * At most 10 items for a combo box.
   */
  public static int MAXIMUM_ITEMS_FOR_COMBO_BOX         = 10;


  /**
   * Export result columns 0 to 4.
   */
  public static int EXPORT_MS_MSMS_DATA_RESULTS_MBYZ_COL                 = 0;
  public static int EXPORT_MS_MSMS_DATA_RESULTS_INTENSITY_COL            = 1;
  public static int EXPORT_MS_MSMS_DATA_RESULTS_CHARGE_STATE_COL         = 2;
  public static int EXPORT_MS_MSMS_DATA_RESULTS_RETENTION_TIME_COL       = 3;
  public static int EXPORT_MS_MSMS_DATA_RESULTS_SELECT_MSMS_COL          = 4;

  /**
   * Metabolites are ranked up to 5, the same figure as HTP_MAX_MATCHED_METABOLITE_RANK. The MS tab
   * is 0 and the MSMS tab is 1.
   */
  public static int EXPORT_MS_MSMS_DATA_METABOLITES_RANK_UPTO            = 5;
  public static int MS_TAB_INDEX                                        = 0;
  public static int MSMS_TAB_INDEX                                      = 1;

  /**
   * Set columns 0 to 4: two profile names, the MS level, then two hidden profile numbers.
   */
  public static int EXPORT_MS_MSMS_SET_PROFILENAME_ONE_COL              = 0;
  public static int EXPORT_MS_MSMS_SET_PROFILENAME_TWO_COL              = 1;
  public static int EXPORT_MS_MSMS_SET_MSLEVEL_COL                      = 2;
  public static int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_ONE_COL         = 3;
  public static int EXPORT_MS_MSMS_SET_HIDDEN_PROFILENO_TWO_COL         = 4;

  //FOR WITH STRUCTURE
  public static int HTP_MAX_RESULTS_PER_PAGE_WITH_STRUCTURE               = 20;
  //FOR WITHOUT STRUCTURE
  public static int HTP_MAX_RESULTS_PER_PAGE_WITHOUT_STRUCTURE            = 200;


  /**
   * Demo-mode profile numbers from 12 to 147. Counted inclusively, that is 147 − 12 + 1 = 136
   * profiles.
   */
  public static int HTP_MIN_PROFILE_NO_DEMO_MODE = 12;
  public static int HTP_MAX_PROFILE_NO_DEMO_MODE = 147;

  public static int BRUKER_FILE                                             = 5;
  /**
   * The error text is compared or shown as written, including the two spaces after the colon. A
   * copy with one space is a different String.
   */
  public static String XML_CONVERSION_ERROR                                 = "Error id :  64";
  /**
   * A float minimum of 1.0 for m/z.
   */
  public static float MYZ_MIN                                               = 1.0f;
  /**
   * The Bruker load-scan layout runs 0 to 8, with two hidden copies of precursor m/z and default
   * charge at 7 and 8.
   */
  public static int BRUKER_LOADSCAN_DLG_SPECTRUM_NO_COL                     = 0;
  public static int BRUKER_LOADSCAN_DLG_RETENTION_TIME_COL                  = 1;
  public static int BRUKER_LOADSCAN_DLG_MSLEVEL_COL                         = 2;
  public static int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL                    = 3;
  public static int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL            = 4;
  public static int BRUKER_LOADSCAN_DLG_POLARITY_COL                        = 5;
  public static int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL                     = 6;
  public static int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL             = 7;
  public static int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL     = 8;

  /**
   * Four digits allowed. The two float shoulder intensities, 5.0 and 1.0, are exact in binary.
   */
  public static int MAX_DIGITS_ALLOWED                                      = 4;
  public static float DEFAULT_PEAK_SHOULDER_INTENSITY_FOR_FID               = 5.0f;
  public static float DEFAULT_PEAK_SHOULDER_INTENSITY_FOR_BAF_AND_YEP       = 1.0f;

  /**
   * Polarity uses 0 to 2, plus 255 for unknown. 255 is the largest value an unsigned byte holds,
   * and it sits clear of the other three codes.
   */
  public static int POSITIVE_POLARITY                                       = 0;
  public static int NEGATIVE_POLARITY                                       = 1;
  public static int BOTH_POLARITY                                           = 2;
  public static int UNKNOWN_POLARITY                                        = 255;

  //MS SCAN
  public static int BRUKER_LOADSCAN_DLG_MSLEVEL_COL_FOR_FID                         = 1;
  /**
   * Against the Bruker layout above, the FID MS-scan columns lose one place before MS level and
   * drop the polarity column. MS level moves 2→1, precursor 3→2, charge 4→3, select 6→4, and the
   * hidden columns 7→5 and 8→6. Column 0 is not named in this group.
   */
  public static int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_COL_FOR_FID                    = 2;
  public static int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL_FOR_FID            = 3;
  public static int BRUKER_LOADSCAN_DLG_SELECT_SCAN_COL_FOR_FID                     = 4;
  public static int BRUKER_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL_FOR_FID             = 5;
  public static int BRUKER_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL_FOR_FID     = 6;
  /**
   * Flags 0 and 1 for whether line data exists.
   */
  public static int BRUKER_PROFILE_LINE_DATA_NOT_AVAILABLE                          = 0;
  public static int BRUKER_PROFILE_LINE_DATA_AVAILABLE                              = 1;

  //MSMS SCAN
  public static int BRUKER_FID_LOADSCAN_DLG_SCAN_NAME_COL                           = 0;
  /**
   * Together with BRUKER_FID_LOADSCAN_DLG_SCAN_NAME_COL (0), the FID MSMS layout runs 0 to 15
   * without a gap. Positions 1 to 8 match the Bruker load-scan layout; 0 holds a scan name, and 9
   * to 15 are hidden extras.
   */
  public static int BRUKER_FID_LOADSCAN_DLG_RETENTION_TIME_COL                      = 1;
  public static int BRUKER_FID_LOADSCAN_DLG_MSLEVEL_COL                             = 2;
  public static int BRUKER_FID_LOADSCAN_DLG_PRECURSOR_MZ_COL                        = 3;
  public static int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_COL                = 4;
  public static int BRUKER_FID_LOADSCAN_DLG_POLARITY_COL                            = 5;
  public static int BRUKER_FID_LOADSCAN_DLG_SELECT_SCAN_COL                         = 6;
  public static int BRUKER_FID_LOADSCAN_DLG_PRECURSOR_MZ_HIDDEN_COL                 = 7;
  public static int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_DEFAULT_HIDDEN_COL         = 8;
  public static int BRUKER_FID_LOADSCAN_DLG_CHARGE_STATE_LIST_HIDDEN_COL            = 9;
  public static int BRUKER_FID_LOADSCAN_DLG_PROFILE_DATA_HIDDEN_COL                 = 10;
  public static int BRUKER_FID_LOADSCAN_DLG_LINE_DATA_HIDDEN_COL                    = 11;
  public static int BRUKER_FID_LOADSCAN_DLG_PEAKLIST_HIDDEN_COL                     = 12;
  public static int BRUKER_FID_LOADSCAN_DLG_PROFILE_NAME_HIDDEN_COL                 = 13;
  public static int BRUKER_FID_LOADSCAN_DLG_SCANNO_HIDDEN_COL                       = 14;
  public static int BRUKER_FID_LOADSCAN_DLG_ALREADY_SELECTED_HIDDEN_COL             = 15;

  /**
   * Default charge state 1. MAX_CHARGE_STATE_VALUE further down is 9.
   */
  public static int DEFAULT_CHARGE_STATE                = 1;

  // Fragment types
  public static int FRAGMENT_TYPE_0                                     = 0;
  /**
   * Together with FRAGMENT_TYPE_0, the fragment types name 0 to 15, 18 and 23 to 25. Codes 16, 17
   * and 19 to 22 have no constant here.
   */
  public static int FRAGMENT_TYPE_1                                     = 1;
  public static int FRAGMENT_TYPE_2                                     = 2;
  public static int FRAGMENT_TYPE_3                                     = 3;
  public static int GL_RCOOH_FRAGMENT_TYPE_4                            = 4;
  public static int GL_NEGATIVE_RCOOH_FRAGMENT_TYPE_5                   = 5;
  public static int GL_RC_DOUBLEBOND_O_FRAGMENT_TYPE_6                  = 6;
  public static int GL_NEGATIVE_RC_DOUBLEBOND_O_FRAGMENT_TYPE_7         = 7;

  public static int GP_C5O3C1O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_8          = 8;
  public static int GP_C5O3C1O2_OXYGEN_EXCLUDED_FRAGMENT_TYPE_9          = 9;
  public static int GP_C4O3C3O2_OXYGEN_INCLUDED_FRAGMENT_TYPE_10         = 10;

  public static int GP_C7O5_HGNL_FRAGMENT_TYPE_11                        = 11;

  public static int GP_C5O3C1O2_OXYGEN_EXCLUDED_NEGATIVE_IONMODE_FRAGMENT_TYPE_12       = 12;
  public static int GP_C7O5_HG_ADDITIONAL_FRAGMENT_TYPE_13               = 13;

  public static int GL_RCOOH_ADDITIONAL_FRAGMENT_TYPE_14                 = 14;
  public static int GL_NEGATIVE_RCOOH_ADDITIONAL_FRAGMENT_TYPE_15        = 15;

  public static int FA_CiCj_OR_CkCl_FRAGMENT_TYPE_18                    = 18;

  public static int ST_C17_C20_FRAGMENT_TYPE_23                         = 23;
  public static int ST_DUPLICATE_M_FRAGMENT_TYPE_24                     = 24;
  public static int ST_DUPLICATE_WATERLOSS_M_FRAGMENT_TYPE_25           = 25;

  /**
   * Two negative codes, so neither can equal a valid non-negative index or count.
   */
  public static int METABOLITE_QUANTITATION_NO_INTERNAL_STANDARD_SPECIFIED             = -1;
  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_INTENSITY_ZERO           = -2;

  /**
   * The double 1.0. Multiplying or dividing by it leaves a value unchanged.
   */
  public static double DEFAULT_AMOUNT_VALUE                                                                = 1.00;

  /**
   * Type at 7, then hidden metabolite number, metabolite id and serial number at 8 to 10.
   */
  public static int ISOTOPIC_PEAKLIST_TYPE_COL                                      = 7;
  public static int ISOTOPIC_PEAKLIST_METABOLITENO_HIDDEN_COL                              = 8;
  public static int ISOTOPIC_PEAKLIST_METABOLITEID_HIDDEN_COL                              = 9;
  public static int ISOTOPIC_PEAKLIST_SNO_HIDDEN_COL                                       = 10;

  /**
   * Both the MS quantitation tab and the MSMS peak list tab are 3. They belong to different tab
   * containers or they would clash.
   */
  public static int METABOLITE_QUANTITATION_MS_QUANTITATION_TAB_INDEX                      = 3;
  public static int METABOLITE_QUANTITATION_MSMS_MSMSPEAKLIST_TAB_INDEX                    = 3;
  public static int METABOLITE_QUANTITATION_MSMS_QUANTITATION_TAB_INDEX                    = 4;

  // Metabolite Quantitaion Incorporating Internal Standard
  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_NOT_IN_USE                   =   0;
  /**
   * In-use flags 0 and 1. The marked/unmarked pair below also uses 0 and 1, unlike the 0/3
   * selection pair earlier.
   */
  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_IN_USE                       =   1;

  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_UNMARKED                  =    0;
  public static int METABOLITE_QUANTITATION_INTERNAL_STANDARD_MARKED                    =    1;

  /**
   * Hidden profile number columns at 10, 11 and 13 for the three peak-correction states.
   */
  public static int METABOLITE_QUANTITATION_PEAK_CORR_NOT_PERFORMED_PROFILE_NO_HIDDEN_COL                        =  10;
  public static int METABOLITE_QUANTITATION_PEAK_CORR_PARENT_MOL_PERFORMED_PROFILE_NO_HIDDEN_COL                 =  11;

  public static int METABOLITE_QUANTITATION_PEAK_CORR_NEUTRAL_LOSS_PERFORMED_PROFILE_NO_HIDDEN_COL               =  13;

  /**
   * Rank cap of 5 matched metabolites.
   */
  public static int HTP_MAX_MATCHED_METABOLITE_RANK                                               =   5;

  /**
   * Quantitation spectrum columns 0, 1, 2 and 4, the same numbers as the metabolite list columns,
   * with 3 unnamed.
   */
  public static int QUANTITATION_SPECTRUM_MBYZ_COLUMN            = 0;
  public static int QUANTITATION_SPECTRUM_INTENSITY_COLUMN       = 1;
  public static int QUANTITATION_SPECTRUM_MOLECULAR_FORMULA_COLUMN = 2;
  public static int QUANTITATION_SPECTRUM_SELECT_COLUMN          = 4;

  /**
   * Check box at 0. Hidden serial number, metabolite number and metabolite id at 4 to 6.
   */
  public static int EXPORT_ISOTOPIC_SRCH_RESULTS_CHECK_BOX_COL            = 0;
  public static int EXPORT_ISOTOPIC_SRCH_RESULTS_SNO_HIDDEN_COL           = 4;
  public static int EXPORT_ISOTOPIC_SRCH_RESULTS_METABOLITENO_HIDDEN_COL  = 5;
  public static int EXPORT_ISOTOPIC_SRCH_RESULTS_METABOLITEID_HIDDEN_COL  = 6;

  /**
   * The int literal 3 widens to 3.0f. Read as parts per million, a tolerance of 5 at m/z 600 is
   * 600 × 5 / 1,000,000 = 0.003.
   */
  public static float DEFAULT_ERROR_TOLERANCE_OLD                                       = 3;
  public static float DEFAULT_MDA_ERROR_TOLERANCE_NEW                                   = 500f;
  public static float DEFAULT_PPM_ERROR_TOLERANCE_NEW                                   = 5f;

  /**
   * Data-selection codes 1 (MS only) and 2 (MS and MSMS).
   */
  public static int METABOLITE_QUANTITATION_SELECT_MS_DATA                               = 1;
  public static int METABOLITE_QUANTITATION_SELECT_MS_AND_MSMS_DATA                      = 2;

  /**
   * Default intensity of -1, so it differs from any intensity of zero or more.
   */
  public static double METABOLITE_QUANTITATION_DEFAULT_INTENSITY_VALUE                   = -1d;

  public static int METABOLITE_QUANTITATION_MS_AND_MSMS_DATA_SEARCH_VALUE               = 5;

  /**
   * 0 and 1 for whether an m/z is selected for quantitation.
   */
  public static int MZ_NOT_SELECTED_FOR_QUANTITATION                                     = 0;
  public static int MZ_SELECTED_FOR_QUANTITATION                                         = 1;

  /**
   * Columns 1, 3 and 5 to 10. The hidden metabolite number (9) and MSMS selection (10) come last.
   */
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_DELTA_MASS_COL                       = 1;
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_METABOLITEID_COL                     = 3;
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_ABBREVIATION_COL                     = 5;
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_CHEMICAL_FORMULA_COL                 = 6;
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_CARBON_DOUBLE_BOND_COL               = 7;
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_SELECTED_PROFILE_COL                 = 8;

  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_METABOLITE_NO_HIDDEN_COL             = 9;
  public static int METABOLITE_QUANTITATION_MS_MS_PEAK_LIST_MSMSSELECTION_HIDDEN_COL             = 10;

  /**
   * No-peak-correction layout: select MSMS data at 7 and hidden columns 8 to 12. The two
   * peak-correction layouts below move each of these one place and two places later.
   */
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_METABOLITE_CLASS_COL              =   3;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_SELECT_MSMSDATA_COL               =   7;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_METABOLITE_NO_HIDDEN_COL         =   8;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_METABOLITE_ID_HIDDEN_COL         =   9;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_ISSELECTION_HIDDEN_COL           =   10;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_CATEGORY_HIDDEN_COL              =   11;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_NO_PEAK_CORR_CHARGE_STATE_HIDDEN_COL          =   12;

  /**
   * With peak correction, uncorrected intensity takes 2 and corrected intensity 3. Metabolite
   * class moves from 3 to 4.
   */
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_METABOLITE_CLASS_COL                =   4;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_UNCORRECTED_INTENSITY_COL           =   2;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_CORRECTED_INTENSITY_COL             =   3;

  /**
   * Parent-molecule correction: every column sits one place later than in the no-correction
   * layout, with select at 8 and hidden columns at 9 to 13.
   */
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_SELECT_MSMSDATA_COL         =   8;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_METABOLITE_NO_HIDDEN_COL    =   9;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_METABOLITE_ID_HIDDEN_COL    =   10;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_ISSELECTION_HIDDEN_COL      =   11;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_CATEGORY_HIDDEN_COL         =   12;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_PARENT_MOL_CHARGE_STATE_HIDDEN_COL     =   13;

  /**
   * Neutral-loss correction: one place later again than parent-molecule correction, with select at
   * 9 and hidden columns at 10 to 14.
   */
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_SELECT_MSMSDATA_COL         =   9;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_METABOLITE_NO_HIDDEN_COL    =   10;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_METABOLITE_ID_HIDDEN_COL    =   11;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_ISSELECTION_HIDDEN_COL      =   12;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_CATEGORY_HIDDEN_COL         =   13;
  public static int METABOLITE_QUANTITATION_MSPEAKLIST_PEAK_CORR_NEUTRAL_LOSS_CHARGE_STATE_HIDDEN_COL     =   14;

  // Thermo Load Scan Dlg
  public static int THERMO_LOAD_SCAN_SCAN_NO_COL_INDEX                                              =   0;
  /**
   * The Thermo layout runs 0 to 12, 13 columns. The editable precursor m/z (2) and default charge
   * (4) each have a hidden copy, at 10 and 12.
   */
  public static int THERMO_LOAD_SCAN_MS_LEVEL_COL_INDEX                                             =   1;
  public static int THERMO_LOAD_SCAN_PRECURSOR_ION_MZ_EDITABLE_COL_INDEX                            =   2;
  public static int THERMO_LOAD_SCAN_CHARGE_STATE_FROM_FILE_COL_INDEX                               =   3;
  public static int THERMO_LOAD_SCAN_DEFAULT_CHARGE_STATE_EDITABLE_COL_INDEX                        =   4;
  public static int THERMO_LOAD_SCAN_MASS_ANALYZER_COL_INDEX                                        =   5;
  public static int THERMO_LOAD_SCAN_RETENTION_TIME_COL_INDEX                                       =   6;
  public static int THERMO_LOAD_SCAN_BASE_PEAK_INTENSITY_COL_INDEX                                  =   7;
  public static int THERMO_LOAD_SCAN_TOTAL_ION_CURRENT_COL_INDEX                                    =   8;
  public static int THERMO_LOAD_SCAN_SELECTION_COL_NO                                               =   9;
  public static int THERMO_LOAD_SCAN_PRECURSOR_ION_MZ_HIDDEN_COL_INDEX                              =   10;
  public static int THERMO_LOAD_SCAN_CHARGE_STATE_LIST_HIDDEN_COL_INDEX                             =   11;
  public static int THERMO_LOAD_SCAN_DEFAULT_CHARGE_STATE_HIDDEN_COL_INDEX                          =   12;


  // Agilent Load Dlg
  public static int AGILENT_LOAD_SCAN_SCAN_NO_COL_INDEX                                              =   0;
  /**
   * The Agilent layout matches Thermo at 0 to 4 and at 9 to 12. Only 5 to 8 differ, holding
   * retention time start, end, retention time and area.
   */
  public static int AGILENT_LOAD_SCAN_MS_LEVEL_COL_INDEX                                             =   1;
  public static int AGILENT_LOAD_SCAN_PRECURSOR_ION_MZ_EDITABLE_COL_INDEX                            =   2;
  public static int AGILENT_LOAD_SCAN_CHARGE_STATE_FROM_FILE_COL_INDEX                               =   3;
  public static int AGILENT_LOAD_SCAN_DEFAULT_CHARGE_STATE_EDITABLE_COL_INDEX                        =   4;
  public static int AGILENT_LOAD_SCAN_RETENTION_TIME_START_COL_INDEX                                      =   5;
  public static int AGILENT_LOAD_SCAN_RETENTION_TIME_END_COL_INDEX                                =   6;
  public static int AGILENT_LOAD_SCAN_RETENTION_TIME_COL_INDEX                                =   7;
  public static int AGILENT_LOAD_SCAN_AREA_COL_INDEX                                          =   8;
  public static int AGILENT_LOAD_SCAN_SELECTION_COL_NO                                               =   9;
  public static int AGILENT_LOAD_SCAN_PRECURSOR_ION_MZ_HIDDEN_COL_INDEX                              =   10;
  public static int AGILENT_LOAD_SCAN_CHARGE_STATE_LIST_HIDDEN_COL_INDEX                             =   11;
  public static int AGILENT_LOAD_SCAN_DEFAULT_CHARGE_STATE_HIDDEN_COL_INDEX                          =   12;

  // Agilent Load Mass Spectra Dlg
  public static int AVERAGE_PEAK_LISTS_SCAN_NO_NOT_AVAILABLE=                                        -1;
  /**
   * -1 marks a missing scan number. The MSMS averaging table runs 0 to 4, with the hidden profile
   * number last.
   */
  public static int AVERAGE_MSMS_SCAN_PEAK_LISTS_SERIAL_NO_COL_INDEX   =                          0;
  public static int AVERAGE_MSMS_SCAN_PEAKLISTS_NAME_INDEX             =                          1;
  public static int AVERAGE_MSMS_SCAN_NO_INDEX                         =                          2;
  public static int AVERAGE_MSMS_SCAN_PEAKLISTS_CHECK_BOX_COL_INDEX    =                          3;
  public static int AVERAGE_MSMS_SCAN_PROFILE_NO_HIDDEN_COL_INDEX      =                          4;

  /**
   * The averaging table names 0, 1, 2, 5, 6 and 7; indices 3 and 4 are not named here.
   */
  public static int AVERAGE_PEAK_LISTS_PROFILE_NAME_COL_INDEX          =                          0;
  public static int AVERAGE_PEAK_LISTS_SCAN_NO_COL_INDEX               =                          1;
  public static int AVERAGE_PEAK_LISTS_PRECURSOR_MZ_COL_INDEX          =                          2;
  public static int AVERAGE_PEAK_LISTS_RETENTION_TIME_COL_INDEX        =                          5;
  public static int AVERAGE_PEAK_LISTS_CHECK_BOX_COL_INDEX             =                          6;
  public static int AVERAGE_PEAK_LISTS_PROFILE_NO_HIDDEN_COL_INDEX     =                          7;

  /**
   * Rank value 1.
   */
  public static int METABOLITE_RANK_ONE                               =  1;

  /**
   * 0 means not selected for quantitation. 1 and 2 tell a single-result m/z from a multiple-result
   * one.
   */
  public static int METABOLITE_NOT_SELECTED_FOR_QUANTITATION                           =  0;
  public static int MZ_SINGLE_RESULT_METABOLITE_SELECTED_FOR_QUANTITATION              =  1;
  public static int MZ_MULTIPLE_RESULTS_METABOLITE_SELECTED_FOR_QUANTITATION           =  2;

  // MS-MS quantitation Bar Graph
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_DELTA_MASS_COL      =  1;
  /**
   * These values match the METABOLITE_QUANTITATION_MS_MS_PEAK_LIST columns 1, 3 and 5 to 9 one for
   * one.
   */
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_METABOLITEID_COL    =  3;
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_ABBREVIATION_COL    =  5;
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_CHEMICAL_FORMULA_COL=  6;
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_CARBON_DOUBLE_BOND_COL =  7;
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_SELECT_COL            =  8;
  public static int METABOLITE_QUANTITATION_MSMSPEAKLIST_SHOW_OTHER_METABOLITES_METABOLITENO_HIDDEN_COL=  9;

  // Peak Correction Quantitation Bar Graph
  public static int METABOLITE_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_METABOLITENO_HIDDEN_COL     =  8;
  /**
   * When peak correction is performed, both hidden columns sit one place later: metabolite number
   * 8→9 and profile number 9→10.
   */
  public static int METABOLITE_QUANTITATION_MSANDMSMS_PEAK_CORR_NOT_PERFORMED_PROFILENO_HIDDEN_COL        =  9;

  public static int METABOLITE_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_METABOLITENO_HIDDEN_COL         =  9;
  public static int METABOLITE_QUANTITATION_MSANDMSMS_PEAK_CORR_PERFORMED_PROFILENO_HIDDEN_COL            =  10;

  /**
   * The delete-profiles dialog names 0, 1, 6 and 7. The hidden profile number follows the check
   * box.
   */
  public static int DELETE_PROFILES_DLG_FILE_NAME_COL                          =  0;
  public static int DELETE_PROFILES_DLG_SCAN_NAME_COL                          =  1;
  public static int DELETE_PROFILES_DLG_CHECKBOX_COL                           =  6;
  public static int DELETE_PROFILES_DLG_HIDDEN_PROFILE_NO_COL                  =  7;

  /**
   * Each profile-two column equals the matching profile-one column plus 5; retention time goes 0→5
   * and intensity 4→9.
   */
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_RETENTION_TIME_COL                      =      0;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_SCAN_NO_COL                              =      1;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_SCAN_NAME_COL                            =      2;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_MZ_COL                                   =      3;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_INTENSITY_COL                            =      4;

  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_RETENTION_TIME_COL                      =      5;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_SCAN_NO_COL                              =      6;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_SCAN_NAME_COL                            =      7;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_MZ_COL                                   =      8;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_INTENSITY_COL                            =      9;

  /**
   * The check box at 10 follows both five-column blocks, and the two hidden profile numbers close
   * the table at 11 and 12.
   */
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_CHECK_BOX_COL                                        =      10;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_ONE_PROFILE_NO_COL                           =      11;
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_PROFILE_TWO_PROFILE_NO_COL                           =      12;

  /**
   * -1 for an unmatched profile number. The number of selected scans is capped at 300.
   */
  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_NOT_MATCHED_PROFILE_NO                  =       -1;

  public static int EXPORT_RT_ALIGNMENT_MSMS_SET_RESULTS_MAX_SCANS_SELECTED                =       300;

  /**
   * -1 as the last-profile selection value.
   */
  public static int LAST_PROFILE_TO_BE_SHOWN_SELECTED                             =       -1;

  /**
   * Row 9 of the metabolite info panel.
   */
  public static int METABOLITE_INFO_PANEL_OTHER_DATABASE_ROW                              =   9;

  /**
   * -1 for a dummy node's profile number.
   */
  public static int DUMMY_NODE_PROFILE_NO                                                         =       -1;

  // database Search
  public static int DATABASE_SEARCH_FIRST_NODE_TO_BE_SELECTED                                     =       0;
  /**
   * 0 selects the first database-search node and 1 the last.
   */
  public static int DATABASE_SEARCH_LAST_NODE_TO_BE_SELECTED                                      =       1;

  /**
   * Scan number at 0 and precursor m/z at 2; 1 is not named.
   */
  public static int MZXML_MZDATA_LOAD_SCAN_DLG_SCAN_NO_COL                             = 0;
  public static int MZXML_MZDATA_LOAD_SCAN_DLG_PRECURSOR_MZ_COL                        = 2;

  /**
   * Charge cap of 9. ISOTOPE_CHARGE_MAX_VALUE (30) and LCMS_ISOTOPE_CHARGE_MAXIMUM_VALUE (20)
   * further down set different caps.
   */
  public static int MAX_CHARGE_STATE_VALUE                       =     9;

  /**
   * Codes 1 to 4: the Waters pair is 1 and 2, and the other-instrument pair is 3 and 4.
   */
  public static int WATERS_HTP_MS_SEARCH                         =        1;
  public static int WATERS_HTP_MSANDMSMS_SEARCH                  =        2;

  public static int OTHERS_HTP_MS_SEARCH                         =        3;
  public static int OTHERS_HTP_MSANDMSMS_SEARCH                  =        4;

  /**
   * Agilent CEF batch loading is capped at 100 files. The general and AB SCIEX caps below are 200.
   */
  public static int AGILENT_CEF_BATCH_MODE_MAX_FILES_LOADING_SELECTION_LIMIT                      =        100;

  /**
   * Range codes 1 to 3. SPECIFY_RANGE_SELECT_SCANS further down uses the same three values for the
   * same three cases.
   */
  public static int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA                           =       1;
  public static int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA                        =       2;
  public static int AGILENT_CEF_SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS                     =       3;

  public static int MAX_FILES_LOADING_SELECTION_LIMIT                      =        200;

  public static int ABSCIEX_MAX_FILES_LOADING_SELECTION_LIMIT                   =        200;

  /**
   * MS level value 3 for Agilent CEF temporary profile details.
   */
  public static int HTP_TEMP_PROFILE_DETAILS_AGILENT_CEF_MS_LEVEL                  =   3;

  // MS Data Search tree node types
  public static int MSPROFILEINFO_MS_SEARCH_TYPE                    =   1;
  /**
   * Positive node types mark searches (1 to 3). The negative ones mark a failed search (-2) and no
   * status node (-1).
   */
  public static int MSPROFILEINFO_MSMS_SEARCH_TYPE                  =   2;
  public static int AVERAGE_SCANS_MSMS_SEARCH_TYPE                  =   3;
  public static int MSPROFILEINFO_FAILED_SEARCH_TYPE                =   -2;
  public static int NO_SEARCH_STATUS_NODE                           =   -1;

  /**
   * The HTP profile selection table runs 0 to 4 and ends with a hidden boolean column.
   */
  public static int HTP_SELECT_PROFILES_SERIAL_NO_COL                           =           0;
  public static int HTP_SELECT_PROFILES_PROFILE_NAME_COL                        =           1;
  public static int HTP_SELECT_PROFILES_NO_OF_SCANS_COL                         =           2;
  public static int HTP_SELECT_PROFILES_CHECK_BOX_COL                           =           3;
  public static int HTP_SELECT_PROFILES_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL       =           4;

  /**
   * CEF profile table columns 0 to 2. At most 25 profiles can be selected.
   */
  public static int SELECT_CEF_PROFILES_S_NO_COL_INDEX                    =      0;
  public static int SELECT_CEF_PROFILES_PARENT_NAME_COL_INDEX             =      1;
  public static int SELECT_CEF_PROFILES_CHECK_BOX_COL_INDEX               =      2;
  public static int SELECT_MAX_CEF_PROFILES_LIMIT                         =      25;

  /**
   * Parent-name selection table columns 0 to 3; 3 is a hidden boolean.
   */
  public static int GENERATE_REPORT_SELECT_PARENT_NAME_S_NO_COL_INDEX                                    =     0;
  public static int GENERATE_REPORT_SELECT_PARENT_NAME_COL_INDEX                                         =     1;
  public static int GENERATE_REPORT_SELECT_PARENT_NAME_CHECK_BOX_COL_INDEX                               =     2;
  public static int GENERATE_REPORT_SELECT_PARENT_NAME_HIDDEN_IS_PARENT_NAME_BOOLEAN_COL                 =     3;

  /**
   * The searched-profiles table runs 0 to 9, with the hidden profile number last. At most 1,000
   * profiles are allowed.
   */
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_SEARCH_SNO_COL                              =     0;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PARENT_NAME_COL                             =     1;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NAME_COL                            =     2;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MS_LEVEL_COL                                =     3;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_MZ_COL                            =     4;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PRECURSOR_INTENSITY_COL                     =     5;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_RETENTION_TIME_COL                          =     6;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHARGE_STATE_COL                            =     7;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_CHECKBOX_COL                                =     8;
  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_PROFILE_NO_HIDDEN_COL                       =     9;

  public static int GENERATE_REPORT_SELECT_SEARCHED_PROFILES_MAX_PROFILES_ALLOWED_COUNT                  =     1000;

  /**
   * Menu position 4 for removing ion species.
   */
  public static int MASS_SPECTRUM_REMOVE_ION_SPECIES_MENU_ITEM_INDEX                                           =     4;

  // Search Type for Automated Metabolite Search
  public static int HTP_SEARCH_AGILENT_TYPE                              =  1;
  /**
   * Search type codes 1 to 5.
   */
  public static int HTP_SEARCH_WATERS_TYPE                               =  2;
  public static int HTP_SEARCH_OTHER_DATA_TYPE                           =  3;
  public static int HTP_SEARCH_LCMS_DATA_TYPE                            =  4;
  public static int HTP_SEARCH_PCA_DATA_TYPE                             =  5;

  /**
   * Text/T2D loading is capped at 100 files.
   */
  public static int TEXT_T2D_MAX_FILES_LOADING_SELECTION_LIMIT                 =        100;

  /**
   * The same 1 to 3 values as the Agilent CEF range codes.
   */
  public static int SPECIFY_RANGE_SELECT_SCANS_FROM_MS_DATA                           =       1;
  public static int SPECIFY_RANGE_SELECT_SCANS_FROM_MS_MS_DATA                        =       2;
  public static int SPECIFY_RANGE_SELECT_SCANS_FROM_ALL_MS_LEVELS                     =       3;

  /**
   * Peak-shape names are matched or shown as written. The field name FTMS_GUSSIAN differs from its
   * text "Gaussian".
   */
  public static String FTMS_GUSSIAN                                    = "Gaussian";
  public static String FTMS_LORENTZIAN                                 = "Lorentzian";
  public static String FTMS_LORENTZIAN_EXTENDED                        = "Lorentzian extended";

  /**
   * Two key strings, "PeakListType" and "ProfileType".
   */
  public static String PEAKLIST_TYPE = "PeakListType";
  public static String PROFILE_TYPE = "ProfileType";

  /**
   * Derivative threshold of 50.
   */
  public static double DERIVATIVE_THRETHOLD_VALUE = 50d;

  /**
   * RANSAC settings: 0 iterations, a minimum of 40 points kept as a double, and a threshold of
   * 0.07.
   */
  public static int RANSAC_ITERATIONS                      =  0;
  public static double RANSAC_MIN_NUMBER_OF_POINTS         =  40D;
  public static double RANSAC_THRESHOLD_VALUE              =  0.07D;

  /**
   * Sample name at 3 and hidden profile number at 4, two places later than the metabolite
   * quantitation profile selection pair.
   */
  public static int LCMS_PROFILE_SEL_SAMPLE_NAME_COL       =  3;
  public static int LCMS_PROFILE_SEL_PROFILENO_HIDDEN_COL  =  4;

  /**
   * A ceiling of 100 for relative peak height, the same figure as DEFAULT_INTENSITY_MAX_VALUE.
   */
  public static double MAXIMUM_RELATIVE_PEAK_HEIGHT          =  100D;
  
  /**
   * A ppm value of 0.1.
   */
  public static double PPM_VALUE                             =  0.1D;

  /**
   * The LCMS MSMS table runs 0 to 9. Pattern score (8) sits before the hidden metabolite number
   * (9), even though it is declared after it.
   */
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_SELECT_COL                   = 0;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_RANK_COL             = 1;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_METABOLITE_ID_COL    = 2;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_COMPOSITION_COL      = 3;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_EXPERIMENTALMZ_COL   = 4;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_THEORETICALMZ_COL    = 5;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_DELTAMASS_COL        = 6;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_SCORE_COL            = 7;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_METABOLITE_NO_HIDDEN_COL   = 9;
  public static int LCMS_DATA_ANALYSIS_MSMS_SRCH_RESULTS_PATTERN_SCORE_COL          = 8;

  /**
   * A matching tolerance of 0.0001. The LCMS search results table uses every index from 0 to 19,
   * 20 columns.
   */
  public static double LCMS_DATA_ANALYSIS_RT_MZ_MATCHING_ERR_TOL                            = 0.0001;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_CID_COL                               = 0;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL            = 1;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_RETENTION_TIME_COL                    = 2;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_OBSERVED_MZ_COL                       = 3;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_DELTA_MASS_COL                        = 4;

  /**
   * The four taxonomy columns, 5 to 8, run kingdom, super class, main class, sub class. That is
   * the same order as the METABOLITE_KINGDOM to METABOLITE_SUB_CLASS names and the XML tags
   * further down.
   */
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_KINGDOM_COL                           = 5;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SUPER_CLASS_COL                       = 6;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_MAIN_CLASS_COL                        = 7;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SUB_CLASS_COL                         = 8;

  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ABBREVIATION_COL                      = 9;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_COMPOSITION_COL                       = 10;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL                             = 11;

  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL               = 12;

  /**
   * Hidden columns 13 to 18 sit between the visible identified compound (12) and the visible
   * pattern score (19).
   */
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_METABOLITE_NO_HIDDEN_COL              = 13;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL                 = 14;

  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL            = 15;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL                  = 16;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL                  = 17;
  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL                = 18;

  public static int LCMS_DATA_ANALYSIS_SEARCH_RESULTS_PATTERN_SCORE_COL                     = 19;
  
  /**
   * This layout runs 0 to 15 without a gap. Retention time (14) sits among the hidden columns,
   * after the file name at 13.
   */
  public static int SEARCH_RESULTS_CID_COL                                               = 0;
  public static int SEARCH_RESULTS_ABBREVIATION_COL                                      = 1;
  public static int SEARCH_RESULTS_SUB_CLASS_COL                                         = 2;
  public static int SEARCH_RESULTS_COMPOSITION_COL                                        = 3;
 
  public static int SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL                            = 4;
  public static int SEARCH_RESULTS_OBSERVED_MZ_COL                                       = 5;

  
  public static int SEARCH_RESULTS_DELTA_MASS_COL                                        = 6;
  public static int SEARCH_RESULTS_SCORE_COL                                             = 7;
  public static int SEARCH_RESULTS_PATTERN_SCORE_COL                                        = 8;
  
  public static int SEARCH_RESULTS_METABOLITE_NO_HIDDEN_COL                              = 9;
  public static int SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL                                 = 10;

  public static int SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL                            = 11;
  public static int SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL                                  = 12;
  public static int SEARCH_RESULTS_FILE_NAME_HIDDEN_COL                                  = 13;

  public static int SEARCH_RESULTS_RETENTION_TIME_COL                                  = 14;
  public static int SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL                                = 15;

  /**
   * Hidden identified-compound columns at 15 (PCA) and 16 (LCMS).
   */
  public static int PCA_SEARCH_RESULTS_IDENTIFIED_COMPOUND_HIDDEN_COL                    = 15;
  public static int LCMS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_HIDDEN_COL                   = 16;

  /**
   * Each PCA search-result index equals the LCMS_DATA_ANALYSIS_SEARCH_RESULTS index with the same
   * suffix, from CID at 0 to pattern score at 19. Code written for one layout reads the other at
   * the same positions.
   */
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_CID_COL                                   = 0;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_AVERAGE_RETENTION_TIME_COL                = 1;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_RETENTION_TIME_COL                        = 2;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_OBSERVED_MZ_COL                           = 3;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_DELTA_MASS_COL                            = 4;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_KINGDOM_COL                               = 5;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_SUPER_CLASS_COL                           = 6;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_MAIN_CLASS_COL                            = 7;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_SUB_CLASS_COL                             = 8;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_ABBREVIATION_COL                          = 9;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_COMPOSITION_COL                           = 10;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_SCORE_COL                                 = 11;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_IDENTIFIED_COMPOUND_COL                   = 12;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_METABOLITE_NO_HIDDEN_COL                  = 13;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_PROFILE_NO_HIDDEN_COL                     = 14;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_IS_MSMS_SEARCH_HIDDEN_COL                 = 15;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_ROW_INDEX_HIDDEN_COL                      = 16;
  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_FILE_NAME_HIDDEN_COL                      = 17;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_INDEX_VALUE_HIDDEN_COL                    = 18;

  public static int PCA_DATA_ANALYSIS_SEARCH_RESULTS_PATTERN_SCORE_COL      = 19;



  /**
   * Data kind codes: 1 for profile, 2 for centroid.
   */
  public static int PROFILE_DATA                                = 1;
  public static int CENTROID_DATA                               = 2;

  /**
   * Codes 1 for peak detection and picking and 2 for peak alignment.
   */
  public static int LCMS_PEAK_DETECTION_AND_PICKING_TYPE   =    1;
  public static int LCMS_PEAK_ALIGNMENT_TYPE               =    2;

  /**
   * Hidden row index column at 10.
   */
  public static int LCMS_MS_ROW_INDEX_HIDDEN_COL         =    10;

  /**
   * Up to 200 files for alignment and for peak detection alike.
   */
  public static int MAX_FILES_FOR_ALIGNMENT               =    200;
  
  public static int MAX_FILES_FOR_PEAK_DETECTION               =    200;




  // Default values
  public static double LCMS_DEFAULT_RT_RELATIVE_DEFAULT_PARAM              =             10.0;
  /**
   * The peak-detection m/z defaults fall inside their bounds: 0.050 inside 0.00001 to 100, and 10
   * inside 0.001 to 500 ppm. LCMS_PEAK_DETECTION_MZ_TOLERANCE further down repeats these six
   * numbers.
   */
  public static double LCMS_PEAK_DETECTION_DEFAULT_RT_VALUE_DEFAULT_PARAM        =       0.033;
  public static double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_DA      =       0.050;
  public static double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_DA          =       0.00001;
  public static double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_DA          =       100;
  public static double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_DEFAULT_PPM     =     10.0D;
  public static double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MIN_PPM         =       0.001D;
  public static double LCMS_PEAK_DETECTION_ADDUCT_PARAM_MZ_VALUE_MAX_PPM         =       500D;
  /**
   * The alignment default is the double 0.20. LCMS_DEFAULT_RT_TOL below is the float 0.2f, which
   * widens to 0.20000000298023224, so comparing the two exactly does not find them equal.
   */
  public static double LCMS_PEAK_ALIGNMENT_DEFAULT_RT_VALUE_DEFAULT_PARAM        =       0.20;

  /**
   * The m/z default 0.05 equals the peak-detection Da default. The threshold intensity of 0.1 lies
   * inside the 0 to 100 range given by LCMS_MINIMUM_THRESHOLD_INTENSITY and
   * LCMS_MAXIMUM_THRESHOLD_INTENSITY.
   */
  public static double LCMS_DEFAULT_MZ_DEFAULT                           =       0.05D;
  public static double LCMS_DEFAULT_THRESHOLD_INTENSITY                  =       0.1D;
  public static double LCMS_DEFAULT_MASS_RESOLUTION                      =       1000D;
  public static int LCMS_DEFAULT_MSLEVEL                                 =       1;
  /**
   * Minimum time span 0.3 and maximum peak duration 0.7.
   */
  public static double LCMS_DEFAULT_MIN_TIME_SPAN                        =       0.3D;
  public static double LCMS_DEFAULT_MAX_PEAK_DUR                         =       0.7D;
  /**
   * Isotope charge 1. The smoothing width 9 is one of the odd widths offered by
   * SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES, at index 2.
   */
  public static int LCMS_DEFAULT_ISOTOPE_CHARGE                          =       1;
  public static int LCMS_DEFAULT_SMOOTHING_FILTER_WIDTH                  =       9;

  
  /**
   * Retention time values of 0.25 before correction and 0.3 after.
   */
  public static double LCMS_RETENTION_TIME_BEFORE_CORRECTION             = 0.25D;
  public static double LCMS_RETENTION_TIME_AFTER_CORRECTION              = 0.3D;
  
  public static float LCMS_DEFAULT_RT_TOL             = 0.2f;

  /**
   * Report kind codes 1 and 2.
   */
  public static int HIGH_THROUGHPUT_REPORT_MSANDMSMS_DATA_ANALYSIS  = 1;
  public static int HIGH_THROUGHPUT_REPORT_LCMSANDMSMS_DATA = 2;
 
  /**
   * Highlight kinds 1 to 4. An unset 0 names none of them.
   */
  public static int HIGHLIGHT_COLOR_ALL_PROFILE           =  1;
  public static int HIGHLIGHT_COLOR_MULTIPLE_PROFILE      =  2;
  public static int HIGHLIGHT_COLOR_AT_LEAST_TWO_PROFILE  =  3;
  public static int HIGHLIGHT_COLOR_IS_ROW                =  4;
  

  /**
   * The default scores are all -1. Any real score of zero or more is distinguishable from a score
   * that was never set.
   */
  public static double LCMS_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE   =  -1;
  public static double PCA_PEAKLIST_SEARCH_RESULTS_DEFAULT_MS_PROBABILTYSCORE   =  -1;
  public static double LCMS_PEAKLIST_SEARCH_RESULTS_DEFAULT_MSMS_PATTERNSCORE   =  -1;
  public static double PCA_PEAKLIST_SEARCH_RESULTS_DEFAULT_MSMS_PATTERNSCORE   =  -1;
  
  /**
   * The three texts are fetched from MenuBundle once, when the interface initializes, and kept in
   * a shared array. The final modifier fixes the array reference only; its elements can still be
   * overwritten.
   */
  public static String[] SOURCE_DB_TYPE_ARRAY_FOR_SEARCH  =   {
      MenuBundle.getValue("SOURCE_TYPE_HUMAN"),
      MenuBundle.getValue("SOURCE_TYPE_ECOLI"),
      MenuBundle.getValue("SOURCE_TYPE_SIMMET")
      
  };
  
  /**
   * Taxonomy level names in mixed case. The XML tags below spell the same levels in upper case,
   * and add CATEGORY and VAL, which have no counterpart here.
   */
  public static String  METABOLITE_KINGDOM    =   "Kingdom";
  public static String  METABOLITE_SUPER_CLASS=   "SuperClass";
  public static String  METABOLITE_CLASS      =   "Class";
  public static String  METABOLITE_SUB_CLASS  =   "SubClass";
  
  
  public static String  KINGDOM_XML_TAG      =    "KINGDOM";
  public static String  SUPER_CLASS_XML_TAG =     "SUPERCLASS";
  public static String  CLASS_XML_TAG       =     "CLASS";
  public static String  SUB_CLASS_XML_TAG   =     "SUBCLASS";
  public static String  CATEGORY_XML_TAG    =     "CATEGORY";
  public static String  VAL_XML_TAG          =     "VAL";
  
  //Score Plot and Loading Plot chart panel
  public static String PCA_LOADING_PLOT_CHARTPANEL = "LOADING_PLOT_CHARTPANEL";
  /**
   * The values drop the PCA_ prefix that the field names carry.
   */
  public static String PCA_RESPONSE_CURVE_FOR_LOADING_CHARTPANEL = "RESPONSE_CURVE_FOR_LOADING_CHARTPANEL";
  public static String PCA_SCORE_PLOT_CHARTPANEL = "SCORE_PLOT_CHARTPANEL";
  public static String PCA_RESPONSE_CURVE_FOR_SCORE_CHARTPANEL = "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL";
  
  
  /**
   * Display texts. RESPONSE_INTENSITY and RESPONSE_AREA pair with the numeric
   * RESPONSE_TYPE_INTENSITY (2) and RESPONSE_TYPE_AREA (1) further down.
   */
  public static String PEAKLIST_NAME = "Peaklist Name";
  public static String DESCRIPTION = "Description";
  public static String SAMPLE_NAME = "Sample Name";
  public static String RESPONSE_INTENSITY = "Intensity";
  public static String RESPONSE_AREA = "Area";
  
  
  
  /**
   * Orientation texts "HORIZONTAL" and "VERTICAL".
   */
  public static String HORIZONTAL_TYPE = "HORIZONTAL";
  public static String VERTICAL_TYPE = "VERTICAL";
  
  
  /**
   * Line styles and aggregation choices, matched or shown by their exact text.
   */
  public static String STRAIGHT_LINE = "Straight";
  public static String CURVED_LINE = "Curved";
  public static String NO_LINE = "No Line";
  public static String SHOW_ALL = "Show All";
  public static String AVERAGE = "Average";
  public static String MAXIMUM = "Maximum";
      
      
  /**
   * Principal component indices 0 to 3. Each indexes PCA_PCs_LABELS, so PCA_PC2_INDEX (1) selects
   * "PC2".
   */
  public static int PCA_PC1_INDEX     =  0;
  public static int PCA_PC2_INDEX     =  1;
  public static int PCA_PC3_INDEX     =  2;
  public static int PCA_PC4_INDEX     =  3;
  
  /**
   * Four labels, as many as MAX_PC_COUNT, in the same order as the PC index constants.
   */
  public static String [] PCA_PCs_LABELS    =  {
      "PC1",
      "PC2",
      "PC3",
      "PC4"
      
  };    
  
  /**
   * This table's columns run 0 to 7: check box at 0, shape at 5, colour code at 6, hidden peak
   * list number at 7.
   */
  public static int PCA_SELECTED_PEAKLISTNO_HIDDEN_COL        =      7;
  public static int PCA_SELECTED_PEAKLIST_FILE_NAME_COL       =      1;
  public static int PCA_SELECTED_PEAKLIST_SAMPLE_NAME_COL     =      2;
  public static int PCA_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL    =  3;
  
  public static int PCA_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL    =  4;
  public static int PCA_SELECTED_PEAKLIST_SHAPE_COL        =         5;

  public static int PCA_SELECTED_PEAKLIST_COLORCODE_COL        =      6;
  
  public static int PCA_SELECTED_PEAKLIST_CHECKBOX_COL          =   0;
  
  
  /**
   * The score table runs 0 to 12. Each PC column equals 4 plus its PCA_PC index, so PC3 is at 4 +
   * 2 = 6. Columns 8 to 12 are hidden.
   */
  public static int PCA_SCORE_TBL_SAMPLE_NAME_COL_INDEX                   =             0;
  public static int PCA_SCORE_TBL_PEAKLIST_COL_INDEX                      =              1;
  public static int PCA_SCORE_TBL_DESCRIPTION_COL_INDEX                    =             2;
  public static int PCA_SCORE_TBL_SELECT_CHECK_BOX_COL_INDEX=                             3;
  public static int PCA_SCORE_TBL_PC1_COL_INDEX   =                                       4;
  public static int PCA_SCORE_TBL_PC2_COL_INDEX   =                                       5;
  public static int PCA_SCORE_TBL_PC3_COL_INDEX =                                         6;
  public static int PCA_SCORE_TBL_PC4_COL_INDEX =                                         7;
  public static int PCA_SCORE_TBL_SHAPE_INDEX_HIDDEN_COL_INDEX = 8;
  public static int PCA_SCORE_TBL_SHAPE_COLOR_HIDDEN_COL_INDEX = 9;
  public static int PCA_SCORE_TBL_PEAKLIST_ID_HIDDEN_COL_INDEX = 10;
  public static int PCA_SCORE_TBL_ORIGINAL_ROW_INDEX_HIDDEN_COL_INDEX = 11;
  public static int PCA_SCORE_TBL_AMOUNT_OF_SAMPLE_HIDDEN_COL_INDEX = 12;
  
  /**
   * The loading table runs 0 to 24, 25 columns. PC columns are 8 plus the PC index, so PC2 is at
   * 9. The hidden correlation columns are 18 plus the index, so PC2's correlation is at 19.
   */
  public static int PCA_LOADING_TBL_SERIAL_NO_COL_INDEX                          =         0;
  public static int PCA_LOADING_TBL_RT_COL_INDEX                                 =         1;
  public static int PCA_LOADING_TBL_MZ_INDEX                                     =           2;
  public static int PCA_LOADING_TBL_CHEMICAL_COMP_COL_INDEX            =  3;
  public static int PCA_LOADING_TBL_SELECT_CHECK_BOX_COL_INDEX          =                             4;
  public static int PCA_LOADING_TBL_CLASS_COL_INDEX       =       5;
  public static int PCA_LOADING_TBL_SUB_CLASS_COL_INDEX            =                              6;
  public static int PCA_LOADING_TBL_ADDUCT_COMP_COL_INDEX          =                              7;
  public static int PCA_LOADING_TBL_PC1_COL_INDEX                 =                               8;
  public static int PCA_LOADING_TBL_PC2_COL_INDEX            =                                    9;
  public static int PCA_LOADING_TBL_PC3_COL_INDEX              =                                  10;
  public static int PCA_LOADING_TBL_PC4_COL_INDEX         =                                       11;
  public static int PCA_LOADING_TBL_MZ_TYPE_HIDDEN_COL_INDEX       =                              12;
  public static int PCA_LOADING_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX  =                              13;
  public static int PCA_LOADING_TBL_ABBREVIATION_HIDDEN_COL_INDEX =                               14;
  public static int PCA_LOADING_TBL_METABOLITE_ID_HIDDEN_COL_INDEX =                              15;
  public static int PCA_LOADING_TBL_METABOLITE_NO_HIDDEN_COL_INDEX =                              16;
  public static int PCA_LOADING_TBL_SEARCH_ROW_INDEX_HIDDEN_COL_INDEX           =                 17;
  public static int PCA_LOADING_TBL_CORRELATION_PC1_HIDDEN_COL_INDEX          =                   18;
  public static int PCA_LOADING_TBL_CORRELATION_PC2_HIDDEN_COL_INDEX    =                         19;
  public static int PCA_LOADING_TBL_CORRELATION_PC3_HIDDEN_COL_INDEX                =             20;
  public static int PCA_LOADING_TBL_CORRELATION_PC4_HIDDEN_COL_INDEX              =               21;
  public static int PCA_LOADING_TBL_PEAKLIST_NAME_HIDDEN_COL_INDEX      =                         22;
  /**
   * The two found-flag columns, 23 and 24, close the table. EXPORT_TO_PCA_PEAKLIST_TBL keeps the
   * same pair at 8 and 9.
   */
  public static int PCA_LOADING_TBL_IS_M_PLUS_H_FOUND_INDEX_HIDDEN_COL_INDEX       =             23;
  public static int PCA_LOADING_TBL_IS_M_PLUS_0_FOUND_INDEX_HIDDEN_COL_INDEX        =            24;
  
  /**
   * The browse score table puts the PCs at 4 to 7, like the score table. The position column at 8
   * is followed by two hidden columns.
   */
  public static int BROWSE_SCORE_TBL_SELECT_CHECK_BOX_COL_INDEX      =             0;
  public static int BROWSE_SCORE_TBL_SAMPLE_NAME_COL_INDEX              =         1;
  public static int BROWSE_SCORE_TBL_PEAKLIST_COL_INDEX                 =          2;
  public static int BROWSE_SCORE_TBL_DESCRIPTION_COL_INDEX                   =     3;
  public static int BROWSE_SCORE_TBL_PC1_COL_INDEX                         =        4;
  public static int BROWSE_SCORE_TBL_PC2_COL_INDEX                         =        5;
  public static int BROWSE_SCORE_TBL_PC3_COL_INDEX                         =        6;
  public static int BROWSE_SCORE_TBL_PC4_COL_INDEX                         =        7;
  public static int BROWSE_SCORE_TBL_POSITION_COL_INDEX                        =    8;
  public static int BROWSE_SCORE_TBL_PEAKLIST_ID_HIDDEN_COL_INDEX              =    9;
  public static int BROWSE_SCORE_TBL_ORIGINAL_ROW_INDEX_HIDDEN_COL_INDEX       =   10;

  /**
   * Without the ellipse there is no position column, so both hidden columns move one place down,
   * 9→8 and 10→9.
   */
  public static int BROWSE_SCORE_TBL_WITHOUT_ELLIPSE_PEAKLIST_ID_HIDDEN_COL_INDEX    =    8;
  public static int BROWSE_SCORE_TBL_WITHOUT_ELLIPSE_ORIGINAL_ROW_INDEX_HIDDEN_COL_INDEX    =    9;

  /**
   * The browse loading table runs 0 to 11. The two ellipse position columns sit at 8 and 9.
   */
  public static int BROWSE_LOADING_TBL_SELECT_CHECK_BOX_COL_INDEX              =     0;
  public static int BROWSE_LOADING_TBL_SERIAL_NO_COL_INDEX                     =       1;
  public static int BROWSE_LOADING_TBL_RT_COL_INDEX                              =     2;
  public static int BROWSE_LOADING_TBL_MZ_INDEX                                 =       3;
  public static int BROWSE_LOADING_TBL_CHEMICAL_COMP_COL_INDEX               =       4;
  public static int BROWSE_LOADING_TBL_CLASS_COL_INDEX                         =         5;
  public static int BROWSE_LOADING_TBL_SUB_CLASS_COL_INDEX                     =         6;
  public static int BROWSE_LOADING_TBL_ADDUCT_COMP_COL_INDEX                   =          7;
  public static int BROWSE_LOADING_TBL_POSITION_WRT_OUTER_ELLIPSE_COL_INDEX    =  8;
  public static int BROWSE_LOADING_TBL_POSITION_WRT_INNER_ELLIPSE_COL_INDEX    =  9;
  public static int BROWSE_LOADING_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX        =       10;
  public static int BROWSE_LOADING_TBL_METABOLITE_NO_HIDDEN_COL_INDEX      =        11;

  /**
   * Without the ellipse both position columns go, so the hidden columns move two places down, 10→8
   * and 11→9.
   */
  public static int BROWSE_LOADING_TBL_WITHOUT_ELLIPSE_MZ_ROW_INDEX_HIDDEN_COL_INDEX        =       8;
  public static int BROWSE_LOADING_TBL_WITHOUT_ELLIPSE_METABOLITE_NO_HIDDEN_COL_INDEX      =        9;
  
  /**
   * m/z kind codes 0 to 3.
   */
  public static int PCA_IDENTIFIED_METABOLITE_FOR_MS_SEARCH_MByZ_TYPE = 0;
  public static int PCA_IDENTIFIED_METABOLITE_FOR_MSMS_SEARCH_MByZ_TYPE = 1;
  public static int PCA_NO_RESULT_MByZ_TYPE = 2;
  public static int PCA_OUTSIDE_ELLIPSE_MByZ_TYPE = 3;
  
  /**
   * PCA tab positions 0 to 2.
   */
  public static int PCA_SCORE_TABLE_TAB_INDEX   = 0;
  public static int PCA_LOADING_TABLE_TAB_INDEX = 1;
  public static int PCA_PLOTS_TAB_INDEX         = 2;
  
  /**
   * Up to 4 components, matching the four labels and the four PC columns in each score and loading
   * table.
   */
  public static int MAX_PC_COUNT                = 4;
  
  /**
   * Peak list table kinds 0 to 2, plus -1 for validating both.
   */
  public static int LCMS_PEAKLIST_TABLE = 0;
  public static int DIFF_ANALYSIS_PEAKLIST_TABLE = 1;
  public static int PCA_PEAKLIST_TABLE = 2;
  public static int VALIDATE_BOTH_TABLE = -1;
  
  /**
   * The inner axis length is 1.4 / 2.0 = 0.7 of the outer. As a float, 1.4F is not exact and
   * widens to about 1.3999999761581.
   */
  public static float LOADING_PLOT_OUTER_ELLIPSE_AXIS_LENGTH      =     2.0F;
  public static float LOADING_PLOT_INNER_ELLIPSE_AXIS_LENGTH          =       1.4F;
  
  /**
   * Ellipse type codes 0 for outer and 1 for inner.
   */
  public static int LOADING_PLOT_OUTER_ELLPISE_TYPE      =     0;
  public static int LOADING_PLOT_INNER_ELLPISE_TYPE      =     1;
  
  /**
   * Browse source codes 0 for the score plot and 1 for the loading plot.
   */
  public static int BROWSE_FROM_SCORE_PLOT = 0;
  public static int BROWSE_FROM_LOADING_PLOT = 1;
  
  /**
   * At least 2 valid components.
   */
  public static int MINIMUM_VALID_CALCULATED_PC_COUNT    =     2;
  
  /**
   * Area is 1 and intensity is 2, the reverse of the order in which RESPONSE_INTENSITY and
   * RESPONSE_AREA are declared above.
   */
  public static int RESPONSE_TYPE_AREA                                     =       1;
  public static int RESPONSE_TYPE_INTENSITY                                =       2;
  
  
  /**
   * Normalization codes use 100 to 104 here and 106 to 113 further down. 105 is unused, and no two
   * codes share a value.
   */
  public static int NORMALIZATION_INTERNAL_STANDARD       = 101;
  public static int NORMALIZATION_TOTAL_RESPONSE_SUM      = 102;
  public static int NORMALIZATION_MEDIAN_PEAK_RATIO       = 103;
  public static int NORMALIZATION_MANUAL_SCALE_FACTOR     = 104;
  public static int NO_NORMALIZATION                      = 100;
  
  // PCA Normalization with Internal Standard
  public static float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_MBYZ_TOL   = 0.5F;
  /**
   * The bound 10000000000F is exact as a float, because 10^10 = 9,765,625 × 2^10 and 9,765,625 is
   * below 2^24. The default of 0.5 is also exact.
   */
  public static float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_MBYZ_TOL                = 0F;
  public static float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_MBYZ_TOL                = 10000000000F;
  
  /**
   * Retention time tolerance with the same default and bounds as the m/z tolerance above.
   */
  public static float PCA_NORMALIZATION_INTERNAL_STANDARD_DEFAULT_RT_TOL    = 0.5F;
  public static float PCA_NORMALIZATION_INTERNAL_STANDARD_MIN_RT_TOL         = 0F;
  public static float PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_RT_TOL         = 10000000000F;
  
  /**
   * Internal standard table columns 0 to 5.
   */
  public static int PCA_NORMALIZATION_INTERNAL_STANDARD_SELECT_CHECK_COL_INDEX      = 0;
  public static int PCA_NORMALIZATION_INTERNAL_STANDARD_IS_ID_COL_INDEX = 1;
  public static int PCA_NORMALIZATION_INTERNAL_STANDARD_AMOUNT_OF_SAMPLE_COL_INDEX = 2;
  public static int PCA_NORMALIZATION_INTERNAL_STANDARD_RETENTION_TIME_COL_INDEX = 3;
 public static int PCA_NORMALIZATION_INTERNAL_STANDARD_MBYZ_COL_INDEX = 4;
  public static int PCA_NORMALIZATION_INTERNAL_STANDARD_ISNO_COL_INDEX = 5;
  
  /**
   * At least 2 peak lists and 1 m/z are needed to update PCA.
   */
  public static int MIN_NUMBER_OF_PEAKLISTS_TO_UPDATE_PCA = 2 ;
  public static int MIN_NUMBER_OF_MBYZ_TO_UPDATE_PCA = 1 ;  
   /**
    * A constant boolean set to true. The compiler resolves a test on it, so a branch taken only
    * when it is false never runs.
    */
   public static boolean REDUNDANT_PEAKLIST_ONLY_NORMALIZATION_PERFORMED = true;
  
  /**
   * Tab positions 3 and 4 for the response table and the PC data tab.
   */
  public static int DIFFERENTIAL_ANALYSIS_PCA_RESPONSE_TABLE_TAB_INDEX = 3;
  public static int DIFFERENTIAL_ANALYSIS_PCA_PC_DATA_TAB_INDEX = 4;
  
  /**
   * The sample amount ranges from 0.001 to 10,000, with at most 8 digits. 0.001F widens to
   * 0.0010000000474974513, which is slightly above 0.001 as a double.
   */
  public static float PCA_INPUT_AMOUNT_OF_SAMPLE_MIN_VALUE              = 0.001F;
  public static float PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_LIMIT_VALUE        = 10000F;
  public static int PCA_INPUT_AMOUNT_OF_SAMPLE_MAX_DIGIT_VALUE          = 8;
  
  /**
   * Calibration sample table columns 0 and 2 to 5; 1 is not named.
   */
  public static int NORMALIZATION_IS_SELECT_SAMPLE_SAMPLE_NAME_INDEX = 0;
  public static int NORMALIZATION_IS_SELECT_SAMPLE_PEAKLIST_INDEX = 2;
  public static int NORMALIZATION_IS_SAMPLE_FOR_CALIBRATION_NORMALIZE_FACTOR_COL_INDEX = 3;
  public static int NORMALIZATION_IS_SELECT_SAMPLE_AMOUNT_OF_SAMPLE_INDEX = 4;
  public static int NORMALIZATION_IS_SAMPLE_FOR_CALIBRATION_SELECT_SAMPLE_COL_INDEX = 5;
  
  /**
   * Internal standard details columns 0 to 4, 6 and 9.
   */
  public static int NORMALIZATION_IS_DETAILS_TBL_IS_ID_COL_INDEX                  = 0;
  public static int NORMALIZATION_IS_DETAILS_TBL_CHEMICAL_COMP_COL_INDEX            = 1;
 public static int NORMALIZATION_IS_DETAILS_TBL_KINGDOM_COL_INDEX               =     2;
 public static int NORMALIZATION_IS_DETAILS_TBL_SUPER_CLASS_COL_INDEX =  3;
  public static int NORMALIZATION_IS_DETAILS_TBL_CLASS_COL_INDEX                   =  4;
  
  public static int NORMALIZATION_IS_DETAILS_TBL_SUB_CLASS_COL_INDEX            = 6;
  public static int NORMALIZATION_IS_DETAILS_TBL_ADDUCT_COMP_COL_INDEX        = 9;
  
  /**
   * Calibration classes at 6 and IS number at 11, the same positions as the browse-classes and
   * ISNO columns of the add-template table below.
   */
  public static int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_CALIBRATION_CLASSES_COL_INDEX = 6;
  public static int NORMALIZATION_LIST_OF_IS_DETAILS_TBL_ISNO_COL_INDEX = 11;
  
  /**
   * The add-template table names 1 to 11 without a gap. Column 0 is not named.
   */
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_BROWSE_CLASSES_INDEX = 6;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_ISNO_INDEX = 11;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_ADDUCT_INDEX = 9;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_MASS_INDEX = 8;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_MBYZ_INDEX = 10;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_CHEMICAL_FORMULA_INDEX = 1;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_KINGDOM_INDEX = 2;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_SUPER_CLASS_INDEX = 3;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_CLASS_INDEX = 4;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_SUB_CLASS_INDEX = 5;
  public static int NORMALIZATION_ADD_TEMPLATE_INTERNAL_STANDARD_DETAILS_TABLE_RETENTION_TIME_INDEX = 7;
  
   
   /**
    * A single Random built when the interface initializes. It is created without a fixed seed, so
    * its sequence differs from run to run and every caller draws from the same instance.
    */
   public static Random RANDOM_NUMBER = new Random();
   
   /**
    * -1 marks a metabolite number for an unknown metabolite.
    */
   public static int METABOLITE_NO_OF_UNKNOWN_METABOLITE = -1;
    
   /**
    * Keys for the parts of a fitted line: the point and line coordinate arrays, the equation, R
    * square, slope and intercept.
    */
   public static String POINT_XCOORD_ARRAY = "PointXCoordArray";
   public static String POINT_YCOORD_ARRAY = "PointYCoordArray";
   public static String LINE_XCOORD_ARRAY = "LineXCoordArray";
   public static String LINE_YCOORD_ARRAY = "LineYCoordArray";
   public static String LINE_EQUATION = "LineEquation";
   public static String R_SQUARE = "RSquare";
   public static String SLOPE = "Slope";
   public static String INTERCEPT = "Intercept";
   
   /**
    * The key text "IS_ID".
    */
   public static String IS_ID = "IS_ID";
   
   /**
    * Up to 20 internal standards. The text that follows is a fixed task label, and
    * MAX_HTP_EXPORT_RESULTS_COUNT_TEXT is a key text.
    */
   public static int PCA_NORMALIZATION_INTERNAL_STANDARD_MAX_LIMIT = 20;
   public static String DELETING_PRINCIPAL_COMPONENT_ANALYSIS_RESULTS = "Deleting Principal Component Analysis Results";
   public static String MAX_HTP_EXPORT_RESULTS_COUNT_TEXT = "MAX_HTP_EXPORT_RESULTS";
   
   /**
    * Position 14 within a peak list data vector.
    */
   public static int LCMS_CHILD_PROFILENO_OF_SEARCH_RESULTS_PEAKLIST_DATA_VECTOR_COL_INDEX = 14;
   
   /**
    * The first four columns match the browse loading table. The composition, class, sub class and
    * adduct columns are absent, so the ellipse positions move 8→4 and 9→5 and the hidden columns
    * 10→6 and 11→7. The found flags then take 8 and 9.
    */
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_SELECT_CHECK_BOX_COL_INDEX              =     0;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_SERIAL_NO_COL_INDEX                     =       1;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_RT_COL_INDEX                              =     2;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_MZ_INDEX                                 =       3;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_POSITION_WRT_OUTER_ELLIPSE_COL_INDEX    =  4;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_POSITION_WRT_INNER_ELLIPSE_COL_INDEX    =  5;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_MZ_ROW_INDEX_HIDDEN_COL_INDEX        =       6;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_METABOLITE_NO_HIDDEN_COL_INDEX      =        7;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_IS_M_PLUS_H_FOUND_HIDDEN_COL_INDEX       =             8;
   public static int EXPORT_TO_PCA_PEAKLIST_TBL_IS_M_PLUS_0_FOUND_HIDDEN_COL_INDEX        =            9;
   
   /**
    * Marker text "#ERROR#" for an error response.
    */
   public static String ERROR_RESPONSE_STRING_TO_IDENTIFY_EXCEPTION = "#ERROR#";
   
   /**
    * Table ids 22 and 23.
    */
   public static int LCMS_SELCTED_PROFILE_TABLE_INDEX    = 22;
   public static int LCMS_SELCTED_PEAKLIST_TABLE_INDEX    = 23;
   
   /**
    * Selected profile table columns 0 to 2.
    */
   public static int LCMS_SELCTED_PROFILE_TABLE_SELECTED_PROFILE_INDEX  = 0;
   public static int LCMS_SELCTED_PROFILE_TABLE_POLARITY_INDEX  = 1;
   public static int LCMS_SELCTED_PROFILE_TABLE_ADDUCT_INDEX  = 2;
   
   /**
    * Table id 25.
    */
   public static int PCA_DLG_SELECTED_PEAKLIST_TABLE_INDEX = 25;
   
   /**
    * File name, sample name and description at 1 to 3, the same positions as the
    * PCA_SELECTED_PEAKLIST columns.
    */
   public static int PCA_DLG_SELECTED_PEAKLIST_FILE_NAME_COL_INDEX        =      1;
   public static int PCA_DLG_SELECTED_PEAKLIST_SAMPLE_NAME_COL_INDEX     = 2;
   public static int PCA_DLG_SELECTED_PEAKLIST_DESCRIPTION_COL_INDEX    =  3;
   
   /**
    * Database search columns 1, 2 and 6, alongside the mass (0) and hidden metabolite number (7)
    * declared earlier.
    */
   public static int DATABASE_SRCH_METABOLITE_ID_COL                    = 1;
   public static int DATABASE_SRCH_CHEMICAL_COMPOSITION_COL           =   2;
   public static int DATABASE_SRCH_COMMON_NAME_COL                    = 6;
   
   
   /**
    * The peak list report uses 0 to 20 for metabolite columns (21) and 21 to 28 for peak list
    * columns (8). Those counts are PEAKLIST_GENERATE_REPORT_TOATL_METABOLITE_OPTIONS and
    * ..._PEAKLIST_OPTIONS further down.
    */
   public static int PEAKLIST_GENERATE_REPORT_CORRECTED_RT_COL                                 =      0;
   public static int PEAKLIST_GENERATE_REPORT_AVERAGE_MZ_COL                                   =      1;
   public static int PEAKLIST_GENERATE_REPORT_CHARGE_STATE_COL                                 =      2;
   public static int PEAKLIST_GENERATE_REPORT_ISOTOPE_LABEL_COL                                =      3;
   public static int PEAKLIST_GENERATE_REPORT_ADDUCT_COL                                       =      4;
   public static int PEAKLIST_GENERATE_REPORT_METABOLIDE_ID_COL                                =      5;
   public static int PEAKLIST_GENERATE_REPORT_COMPOSITION_COL                                  =      6;
   public static int PEAKLIST_GENERATE_REPORT_DELTA_MASS_COL                                   =      7;

   public static int PEAKLIST_GENERATE_REPORT_SCORE_COL                                          =     8;
   public static int PEAKLIST_GENERATE_REPORT_MAIN_CLASS_COL                                   =      9;
   public static int PEAKLIST_GENERATE_REPORT_ABBREVIATION_COL                                 =      10;
   public static int PEAKLIST_GENERATE_REPORT_PATTERN_SCORE_COL                                  =    11;
   
   public static int PEAKLIST_GENERATE_REPORT_KINGDOM_COL                                             =     12;
   public static int PEAKLIST_GENERATE_REPORT_SUPER_CLASS_COL                                         =     13;
   public static int PEAKLIST_GENERATE_REPORT_SUB_CLASS_COL                                       =      14;
   public static int PEAKLIST_GENERATE_REPORT_INSTRUMENT_COL                                              =       15;
   public static int PEAKLIST_GENERATE_REPORT_INSTRUMENT_TYPE_COL                                              =       16;
   public static int PEAKLIST_GENERATE_REPORT_IONIZATION_COL                                              =       17;
   public static int PEAKLIST_GENERATE_REPORT_COLLISION_ENERGY_COL                                              =       18;
   public static int PEAKLIST_GENERATE_REPORT_CAS_REGISTRY_NUM_COL                                              =       19;
   public static int PEAKLIST_GENERATE_REPORT_MATCHED_IONS_COL                                              =       20;
   
   /**
    * The aligned report inserts p-value (20) and fold change (21), which pushes matched ions to
    * 22. Its metabolite part therefore runs 0 to 22, 23 columns.
    */
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_P_VALUE_COL                                              =       20;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_MAX_FOLD_CHANGE_COL                                              =       21;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_MATCHED_IONS_COL                                              =       22;
   
   /**
    * The CID column opens the peak list part at 21.
    */
   public static int PEAKLIST_GENERATE_REPORT_CID_COL                                               =      21;
   
   public static int PEAKLIST_GENERATE_REPORT_OBSERVED_RT_COL                                = 22;
   public static int PEAKLIST_GENERATE_REPORT_OBSERVED_MZ_COL                                         =    23;
   public static int PEAKLIST_GENERATE_REPORT_INTENSITY_COL                                      =        24;
   public static int PEAKLIST_GENERATE_REPORT_AREA_COL                                        = 25;
   public static int PEAKLIST_GENERATE_REPORT_NO_OF_HITS_COL                                   =      26;
   public static int PEAKLIST_GENERATE_REPORT_NO_OF_MSMS_COL                                   =      27;
   public static int PEAKLIST_GENERATE_REPORT_MSMS_SCAN_NUMBER_COL                                   =      28;
   
   
   
   /**
    * Each aligned peak list column sits two places later than in the plain report: CID 21→23 and
    * MSMS scan number 28→30.
    */
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_CID_COL                                               =      23;
   
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_OBSERVED_RT_COL                                = 24;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_OBSERVED_MZ_COL                                         =    25;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_INTENSITY_COL                                      =        26;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_AREA_COL                                 = 27;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_NO_OF_HITS_COL                                   =      28;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_NO_OF_MSMS_COL                                   =      29;
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_MSMS_SCAN_NUMBER_COL                                   =     30;
   /**
    * Only the aligned report has this column. Its peak list part runs 23 to 31, 9 columns, which
    * matches ALIGNED_PEAKLIST_GENERATE_REPORT_TOATL_PEAKLIST_OPTIONS.
    */
   public static int ALIGNED_PEAKLIST_GENERATE_REPORT_NORMALIZED_RESPONSE_COL                                   =      31;
   
   
   
   /**
    * Each value equals its field name.
    */
   public static String SHOW_OBSERVED_RT_ON_CHROMATOGRAM   =               "SHOW_OBSERVED_RT_ON_CHROMATOGRAM";
   public static String SHOW_CORRECTED_RT_ON_CHROMATOGRAM   =               "SHOW_CORRECTED_RT_ON_CHROMATOGRAM";
   
  
  /**
   * Chromatogram columns 0 to 4 are shared by both views below.
   */
  public static int PEAK_ALIGNMENT_CHROMATOGRAM_FILENAME_COL                   =     0;
  public static int PEAK_ALIGNMENT_CHROMATOGRAM_OBSERVED_MZ_COL                =     1;
  public static int PEAK_ALIGNMENT_CHROMATOGRAM_OBSERVED_RT_COL                =        2;
  public static int PEAK_ALIGNMENT_CHROMATOGRAM_INTENSITY_COL                      =       3;
  public static int PEAK_ALIGNMENT_CHROMATOGRAM_AREA_COL                        = 4;

  /**
   * The overlay view adds isotope label and adduct at 5 and 6. The chromatogram view adds isotope
   * label, peak detected and select at 5 to 7.
   */
  public static int PEAK_ALIGNMENT_VIEW_OVERLAY_ISOTOPE_LABEL_COL          =      5;
  public static int PEAK_ALIGNMENT_VIEW_OVERLAY_ADDUCT_COL                 = 6;
  
  public static int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_ISOTOPE_LABEL_COL          =      5;
  public static int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_PEAK_DETECTED_COL          =      6;
  public static int PEAK_ALIGNMENT_VIEW_CHROMATOGRAM_SELECT_COL               = 7;
  
  /**
   * Table ids 27 and 28.
   */
  public static int PEAKLIST_CHROMATOGRAM_TABLE_INDEX      =  27;
  public static int PEAK_ALIGNMENT_CHROMATOGRAM_TABLE_INDEX      =  28;
  
  /**
   * Chromatographic threshold default of 0.10.
   */
  public static double LCMS_DEFAULT_CHROMATOGRAPHIC_THRESHOLD_VALUE                =       0.10D;
  
  /**
   * Minimum relative height default of 0.20.
   */
  public static double LCMS_DEFAULT_MIN_RELATIVE_HEIGHT_VALUE              =       0.20D;
  
  /**
   * Minimum ratio default of 0.50.
   */
  public static double LCMS_DEFAULT_MIN_RATIO_VALUE                    =   0.50D;
  
  /**
   * The default of 0.05 lies inside LCMS_MIN_TIME_SPAN_FOR_LOCAL_MINIMA's bounds, 0.01 to 100.
   */
  public static double LCMS_DEFAULT_MIN_TIME_SPAN_FOR_LOCAL_MINIMA                     =     0.05D;
  
  /**
   * The default of 100 lies inside 1 to 10^10. The float literals widen to exactly 1.0 and
   * 10000000000.0.
   */
  public static double LCMS_MIN_PEAK_HEIGHT_DEFAULT = 100.0D;
  public static double LCMS_MIN_PEAK_HEIGHT_MIN = 1.0f;
  public static double LCMS_MIN_PEAK_HEIGHT_MAX = 10000000000f;
  
  /**
   * The default of 5 lies inside 0 to 100.
   */
  public static double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_DEFAULT = 5.0D;
  public static double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_MIN = 0.0f;
  public static double LCMS_MIN_PEAK_HEIGHT_WRT_BASE_PEAK_OF_XIC_MAX = 100f;
  
  /**
   * Show is 1 and hide is 0.
   */
  public static int MSMS_FRAGMENTS_TO_SHOW = 1;
  public static int MSMS_FRAGMENTS_TO_HIDE = 0;
  
  /**
   * A float cap of 100 for corrected retention time, and a default minimum intensity of 0.01.
   */
  public static float MAXIMUM_CORRECTED_RT = 100.0F;
  public static double SPECIFY_RANGE_MIN_INTENSITY_DEFAULT = 0.01D;
  
  /**
   * The AB SCIEX load-scan layout runs 0 to 7. MSMS data (4) comes before precursor m/z (5), even
   * though it is declared last.
   */
  public static int ABSCIEX_LOADSCAN_DLG_CYCLE_NO_COL                    =       0;
  public static int ABSCIEX_LOADSCAN_DLG_EXPERIMENT_NO_COL               =       1;
  public static int ABSCIEX_LOADSCAN_DLG_SCAN_NO_COL                    =       2;

  public static int ABSCIEX_LOADSCAN_DLG_RETENTION_TIME_COL              = 3;
  public static int ABSCIEX_LOADSCAN_DLG_PRECURSOR_MZ_COL           =      5;

  public static int ABSCIEX_LOADSCAN_DLG_CHARGE_STATE_COL             =    6;

  public static int ABSCIEX_LOADSCAN_DLG_SELECT_SCAN_COL              =   7;
  public static int ABSCIEX_LOADSCAN_DLG_MSMS_DATA_COL              =   4;
  //Constants for Getting Data from Abciex Wiff File.
  public static int WIFF_MZ_LIST_INDEX              =  0;
  /**
   * WIFF list positions run up to 16, with 3 and 9 unnamed, so a full list has at least 17
   * entries. The LCD list further down fills 0 to 16 with no gap, so the same field sits at a
   * different position in each list.
   */
  public static int WIFF_INTENSITY_LIST_INDEX       =  1;
  public static int WIFF_PROFILE_NAME_INDEX         =  2;

  public static int WIFF_MSLEVEL_INDEX              =  4;

  public static int WIFF_PRECURSOR_MZ_INDEX         =  5;
  public static int WIFF_CHARGE_STATE_INDEX         =  6;
  public static int WIFF_RETENTION_TIME_INDEX        = 7;

  public static int WIFF_SCANNO_INDEX                = 8;

  public static int WIFF_CYCLE_NO_INDEX                = 10;

  public static int WIFF_EXPERIMENT_NO_INDEX           = 11;

  public static int WIFF_CENTROIDEDDATA_INDEX          = 12;

  public static int WIFF_POLARITY_INDEX                = 13;

  public static int WIFF_INSTRUMENT_TYPE_INDEX         = 14;

  public static int WIFF_BPC_INDEX                     = 15;

  public static int WIFF_TIC_INDEX                     = 16;

  /**
   * Defaults: 50 percent observed, 2 replicates, and a value of 1 for peaks not observed in the QC
   * sample.
   */
  public static double OBSERVED_DEFAULT_PERCENTAGE                              = 50;
  public static int OBSERVED_REPLICATES_OF_Default_SAMPLE                       = 2;
  public static int PEAKS_NOT_OBSERVED_IN_QCSAMPLE_Default_VALUE                = 1;
  
  /**
   * The pattern gives day, month and four-digit year separated by slashes, then a 24-hour time,
   * because HH is the 0 to 23 hour. SimpleDateFormat renders it in the JVM's default time zone
   * unless setTimeZone is called on this shared instance.
   */
  public static DateFormat DATE_FORMAT                                          = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

  /**
   * Table id 26, with the fragments column at 1.
   */
  public static int METABOLITE_FRAGMENTS_TABLE_INDEX                                            =     26;

  public static int METABOLITE_FRAGMENTS_TABLE_FRAGMENTS_COL_INDEX                              =     1;

  /**
   * The four values work as two bits: 1 means M_PLUS_0 found and 2 means M_PLUS_H found. 3 = 1 | 2
   * means both, so (flag & 2) != 0 tests for M_PLUS_H alone.
   */
  public static byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_NOT_FOUND          = 0;
  public static byte IS_M_PLUS_H_NOT_FOUND_AND_M_PLUS_0_FOUND              = 1;
  public static byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_NOT_FOUND              = 2;
  public static byte IS_M_PLUS_H_FOUND_AND_M_PLUS_0_FOUND                  = 3;

  /**
   * Local-maxima default of 3, inside 1 to 10,000.
   */
  public static int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_DEFAULT             = 3;
  public static int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MIN                 = 1;
  public static int LCMS_REMOVE_PEAK_WITH_LOCAL_MAXIMA_MAX                 = 10000;

  /**
   * Baseline default of 50, inside 1 to 100.
   */
  public static double LCMS_REMOVE_PEAK_WITH_BASELINE_DEFAULT              = 50.0D;
  public static double LCMS_REMOVE_PEAK_WITH_BASELINE_MIN                  = 1.0D;
  public static double LCMS_REMOVE_PEAK_WITH_BASELINE_MAX                  = 100.0D;

  /**
   * Fold-difference default of 5, inside 1 to 10.
   */
  public static int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_DEFAULT    = 5;
  public static int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MIN        = 1;
  public static int LCMS_MAXIMUM_FOLD_DIFF_OF_HIGH_AND_LOW_PEAK_MAX        = 10;

  /**
   * Table id 29.
   */
  public static int LCMS_PEAK_ALIGNMENT_DLG_SELECTED_PEAKLIST_TABLE_INDEX  = 29;

  /**
   * The same layout as PCA_SELECTED_PEAKLIST, except that colour code and shape swap places:
   * colour is at 5 and shape at 6 here, against shape 5 and colour 6 there.
   */
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_CHECKBOX_COL            = 0;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLISTNO_HIDDEN_COL            = 7;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_FILE_NAME_COL           = 1;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SAMPLE_NAME_COL         = 2;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_DESCRIPTION_NAME_COL    = 3;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_AMOUNT_OF_SAMPLE_COL    = 4;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_COLORCODE_COL           = 5;
  public static int LCMS_PEAK_ALIGNMENT_SELECTED_PEAKLIST_SHAPE_COL               = 6;

  /**
   * Sample type byte codes 0 to 2.
   */
  public static byte SAMPLE_TYPE_BLANK                 = 0;
  public static byte SAMPLE_TYPE_SAMPLE                = 1;
  public static byte SAMPLE_TYPE_QUALITY_CONTROL       = 2;

  /**
   * As floats these are not exact. 0.01F widens to 0.009999999776482582 and 0.05F to
   * 0.05000000074505806, which matters when they are compared with double p-values.
   */
  public static float DEFAULT_MIN_P_VALUE              = 0.01F;
  public static float DEFAULT_MAX_P_VALUE              = 0.05F;

  /**
   * Eleven odd widths from 5 to 25 in steps of 2, held as text. Each needs parsing before use as a
   * number.
   */
  public static String[] SMOOTH_CHROMATOGRAM_FILTER_COMBOBOX_VALUES = {
      "5", "7", "9", "11", "13", "15", "17", "19", "21", "23", "25"
  };

  /**
   * These normalization codes continue after NORMALIZATION_MANUAL_SCALE_FACTOR (104), leaving 105
   * unused.
   */
  public static int NORMALIZATION_MEAN_CENTERING         = 106;
  public static int NORMALIZATION_AUTO_SCALING           = 107;
  public static int NORMALIZATION_PARETO_SCALING         = 108;
  public static int NORMALIZATION_RANGE_SCALING          = 109;
  public static int NORMALIZATION_VAST_SCALING           = 110;
  public static int NORMALIZATION_LEVEL_SCALING          = 111;
  public static int NORMALIZATION_LOG_TRANSFORMATION     = 112;
  public static int NORMALIZATION_POWER_TRANSFORMATION   = 113;

  /**
   * Chromatogram point kinds 0 and 1.
   */
  public static byte VIEW_CHROMATOGRAM_PEAK_DETECTTED_TYPE  = 0;
  public static byte VIEW_CHROMATOGRAM_GAP_FILLED_TYPE      = 1;

  /**
   * Flags 0 and 1 for whether a p-value is to be calculated.
   */
  public static byte P_VALUE_NOT_TO_BE_CALCULATED           = 0;
  public static byte P_VALUE_TO_BE_CALCULATED               = 1;

  /**
   * Table ids 33 to 36.
   */
  public static int TIC_TABLE_PEAKLIST                      = 33;
  public static int TIC_TABLE_ALIGNPEAKLIST                 = 34;
  public static int FRAGMENT_INFO_TABLE_TABLE_INDEX         = 35;
  public static int SPECTRA_INFO_TABLE_INDEX                = 36;

  /**
   * TIC table columns 0 to 5. At most 200 peak lists are shown.
   */
  public static int TIC_TABLE_PEAKLIST_FILENAME_COL         = 0;
  public static int TIC_TABLE_PEAKLIST_MZ_START_COL         = 1;
  public static int TIC_TABLE_PEAKLIST_MZ_END_COL           = 2;
  public static int TIC_TABLE_PEAKLIST_RT_START_COL         = 3;
  public static int TIC_TABLE_PEAKLIST_RT_END_COL           = 4;
  public static int TIC_TABLE_PEAKLIST_SELECT_COL           = 5;
  public static int TIC_TABLE_MAX_NO_OF_PEAKLIST_SHOWN      = 200;

  /**
   * Chromatogram types 1 to 3.
   */
  public static byte CHROMATOGRAM_TYPE_TIC                  = 1;
  public static byte CHROMATOGRAM_TYPE_BPC                  = 2;
  public static byte CHROMATOGRAM_TYPE_XIC                  = 3;

  /**
   * Absolute is 1 and relative is 2.
   */
  public static byte CHROMATOGRAM_DATA_TYPE_ABSOLUTE        = 1;
  public static byte CHROMATOGRAM_DATA_TYPE_RELATIVE        = 2;

  /**
   * Positions 0 to 3 within chromatogram data lists.
   */
  public static byte CHROMATOGRAM_PROFILENOLIST_INDEX       = 0;
  public static byte CHROMATOGRAM_BPCLIST_INDEX             = 1;
  public static byte CHROMATOGRAM_TICLIST_INDEX             = 2;
  public static byte CHROMATOGRAM_RETENTIONTIMELIST_INDEX   = 3;

  /**
   * MSLEVEL_ALL is 100. LOG_2_VALUE_FOR_ZERO is used for zero in place of the negative infinity a
   * logarithm of zero gives; -15 equals log2 of 1/32768. P_VALUE_NOT_CALCULATED is -1, outside the
   * 0 to 1 range of any p-value.
   */
  public static int MSLEVEL_ALL                             = 100;
  public static double LOG_2_VALUE_FOR_ZERO                 = -15.0D;
  public static String NOT_AVAILABLE_CONSTANT               = "NA";
  public static double P_VALUE_NOT_CALCULATED               = -1.0D;

  /**
   * Adduct selection table columns 0 to 2.
   */
  public static int MSMS_SEARCH_ADUUCT_SELECT_COLUMN_INDEX        = 0;
  public static int MSMS_SEARCH_ADUUCT_SELECT_ADDUCT_NAME_INDEX   = 1;
  public static int MSMS_SEARCH_ADUUCT_SELECT_ION_MODE_INDEX      = 2;

  /**
   * Two texts fetched from MenuBundle at interface initialization.
   */
  public static String[] EXPERIMENTAL_MSMS_DATABASE = {
      MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE_NIST_MS/MS"),
      MenuBundle.getValue("EXPERIMENTAL_MSMS_DATABASE_NIST_MS/MS2")
  };

  /**
   * Three database choice texts fetched from MenuBundle.
   */
  public static String[] SELECT_DATABASE = {
      MenuBundle.getValue("SELECT_SOURCE_DB_ONLY"),
      MenuBundle.getValue("SELECT_EXPERIMENTAL_DB_ONLY"),
      MenuBundle.getValue("SELECT_BOTH_DB")
  };

  /**
   * Two unit texts fetched from MenuBundle.
   */
  public static String[] UNIT_OF_COLLISION_ENERGY = {
      MenuBundle.getValue("VOLT"),
      MenuBundle.getValue("ELECTRON_VOLT")
  };

  public static int STARTING_METABOLITE_NO_OF_NIST          = 66506;
  /**
   * The adduct mass is held as the text "1000", so comparing it with a number needs parsing first.
   */
  public static String INVALID_ADDUCT_MASS                  = "1000";

  /**
   * The four texts line up with RAW_FILES_ROW_INDEX to PCA_PEAKLIST_FILES_ROW_INDEX (0 to 3), so
   * PEAKLIST_FILES_ROW_INDEX (1) picks the PEAK_LIST text.
   */
  public static String[] SELECT_PROFILES = {
      MenuBundle.getValue("RAW_FILES"),
      MenuBundle.getValue("PEAK_LIST"),
      MenuBundle.getValue("ALIGNED_LCMS_PEAK_LIST_NODE"),
      MenuBundle.getValue("PCA_PEAK_LIST")
  };

  public static int SELECT_POFILES_TABLE_ZEROTH_COLUM_INDEX = 0;
  public static int RAW_FILES_ROW_INDEX                     = 0;
  public static int PEAKLIST_FILES_ROW_INDEX                = 1;
  public static int ALIGNED_PEAKLIST_FILES_ROW_INDEX        = 2;
  public static int PCA_PEAKLIST_FILES_ROW_INDEX            = 3;

  /**
   * Peak list name table columns 0 to 3.
   */
  public static int PEAKLISTS_NAME_TABLE_SERIALNO_COL_INDEX          = 0;
  public static int PEAKLISTS_NAME_TABLE_PEAKLISTNAME_COL_INDEX      = 1;
  public static int PEAKLISTS_NAME_TABLE_SELECT_COL_INDEX            = 2;
  public static int PEAKLISTS_NAME_TABLE_PROFILENO_HIDDEN_COL_INDEX  = 3;

  /**
   * Selected peak list table columns 0 to 3.
   */
  public static int SELECTED_PEAKLIST_TABLE_SERIALNO_COL_INDEX          = 0;
  public static int SELECTED_PEAKLIST_TABLE_PEAKLISTSNAME_COL_INDEX     = 1;
  public static int SELECTED_PEAKLIST_TABLE_PROFILENO_HIDDEN_COL_INDEX  = 2;
  public static int SELECTED_PEAKLIST_TABLE_ROWINDEX_HIDDEN_COL_INDEX   = 3;

  /**
   * Column counts: 11 outer and 20 inner for the HTP report, and 12 for the report table.
   */
  public static int HTP_GENERATE_REPORT_OUTER_COLUMN_COUNT  = 11;
  public static int HTP_GENERATE_REPORT_INNER_COLUMN_COUNT  = 20;
  public static int GENERATE_REPORT_TABLE_COLUMN_COUNT      = 12;

  /**
   * Chart tabs 0 to 2.
   */
  public static int CHART_FREQ_PIE_CHART_TAB_INDEX          = 0;
  public static int CHART_FREQ_BAR_CHART_TAB_INDEX          = 1;
  public static int CHART_FREQ_TABLE_TAB_INDEX              = 2;

  /**
   * Image column width of 500.
   */
  public static int REPORT_METABOLITE_IMAGE_COLUMN_WIDTH    = 500;

  /**
   * Positions 1, 2 and 4 in a fragment data vector; 0 and 3 are not named.
   */
  public static int GENERATE_REPORT_FRAGMENT_DATA_VECTOR_FRAGMENT_NAME_INDEX  = 1;
  public static int GENERATE_REPORT_FRAGMENT_DATA_VECTOR_PRECURSOR_MZ_INDEX   = 2;
  public static int GENERATE_REPORT_FRAGMENT_DATA_VECTOR_FRAGMENT_NO_INDEX    = 4;

  /**
   * Display group names. "Super Class" and "Sub Class" contain spaces, unlike
   * METABOLITE_SUPER_CLASS ("SuperClass") and METABOLITE_SUB_CLASS ("SubClass").
   */
  public static String CHART_FREQUENCY_KINGDOM_GROUP_NAME      = "Kingdom";
  public static String CHART_FREQUENCY_SUPERCLASS_GROUP_NAME   = "Super Class";
  public static String CHART_FREQUENCY_CLASS_GROUP_NAME        = "Class";
  public static String CHART_FREQUENCY_SUBCLASS_GROUP_NAME     = "Sub Class";

  /**
   * At 24 bytes per record, 1,000 records take 24,000 bytes. The list indices that follow run 0 to
   * 3.
   */
  public static  int SINGLE_MS_SEARCH_RECORD_SIZE_IN_BYTES                       =   24;
  public static int MS_SEARCH_LIST_METABOLITE_LIST_INDEX                         =   0;
  public static int MS_SEARCH_LIST_THEORETICAL_LIST_INDEX                        =   1;
  public static int MS_SEARCH_LIST_DELTAMASS_LIST_INDEX                          =   2;
  public static int MS_SEARCH_LIST_INDEXVALUE_LIST_INDEX                         =   3;

  /**
   * Fetch modes 0 to 3.
   */
  public static int FETCH_MS_SEARCH_ALL_DATA = 0;
  public static int FETCH_MS_SEARCH_METABOLITE_NO_AND_DELTA_MASS_DATA        = 1;
  public static int FETCH_MS_SEARCH_METABOLITE_NO_ONLY_DATA                  = 2;
  public static int FETCH_MS_SEARCH_INDEX_VALUE_DATA                         = 3;

  /**
   * Value 1 for a client-populated database.
   */
  public static int   CLIENT_POPULATED_DB                             =   1;

  /**
   * Intensity aggregation codes 1 to 3.
   */
  public static int SUM_INTENSITY                  = 1;
  public static int AVERAGE_INTENSITY              = 2;
  public static int HIGHEST_INTENSITY              = 3;

  /**
   * Legend columns 0 to 2. COMBINED is a fixed text.
   */
  public static int VIEW_CHART_AND_FREQ_LEGEND_COLOR_COL_INDEX          = 0;
  public static int VIEW_CHART_AND_FREQ_LEGEND_TYPE_COL_INDEX           = 1;
  public static int VIEW_CHART_AND_FREQ_LEGEND_VALUE_COL_INDEX          = 2;
  public static String COMBINED_CHART_FREQUENCY_PLOTS                   = "COMBINED";


  /**
   * Relative is 1 and absolute is 2.
   */
  public static int RELATIVE_INTENSITY_RADIO_BUTTON_OPTION  = 1;
  public static int ABSOLUTE_INTENSITY_RADIO_BUTTON_OPTION  = 2;

  /**
   * Each format prints exactly four decimals and at least one integer digit, so 0.5 prints as
   * "0.5000" and 1.23456 as "1.2346". The separator follows the default locale, so where that
   * locale uses a comma, 1.5 prints as "1,5000".
   */
  public static DecimalFormat MZDecimalFormat = new DecimalFormat("0.0000");
  public static DecimalFormat RTDecimalFormat = new DecimalFormat("0.0000");
  public static DecimalFormat IntensityDecimalFormat = new DecimalFormat("0.0000");

  /**
   * These counts equal the report column spans: 23 and 21 metabolite columns, and 9 and 8 peak
   * list columns.
   */
  public static int ALIGNED_PEAKLIST_GENERATE_REPORT_TOATL_PEAKLIST_OPTIONS      = 9;
  public static int PEAKLIST_GENERATE_REPORT_TOATL_PEAKLIST_OPTIONS              = 8;

  public static int ALIGNED_PEAKLIST_GENERATE_REPORT_TOATL_METABOLITE_OPTIONS    = 23;
  public static int PEAKLIST_GENERATE_REPORT_TOATL_METABOLITE_OPTIONS            = 21;


  /**
   * Positions 0 to 2 within peak list entries.
   */
  public static int PEAKLIST_INDEX = 0;
  public static int PEAKLIST_TYPE_INDEX = 1;
  public static int PEAKLIST_FOLDERNAME_INDEX = 2;

  /**
   * Drift time default of -1.
   */
  public static double LCMS_DATA_ANALYSIS_DRIFT_TIME_DEFAULT_VALUE   = -1;

  /**
   * Similarity score default of 0.
   */
  public static double LCMS_DATA_ANALYSIS_SIMILARITY_SCORE_DEFAULT_VALUE = 0;
  
  // Constants for Shimadzu LCD
  public static int LCD_LOADSCAN_DLG_SEGMENT_NO_COL                    =       0;
  /**
   * The LCD layout keeps the AB SCIEX positions 2 to 7, with segment and event numbers in place of
   * cycle and experiment, and adds 8 and 9.
   */
  public static int LCD_LOADSCAN_DLG_EVENT_NO_COL                      =       1;
  public static int LCD_LOADSCAN_DLG_SCAN_NO_COL                       =       2;

  public static int LCD_LOADSCAN_DLG_RETENTION_TIME_COL                = 3;
  public static int LCD_LOADSCAN_DLG_MSMS_DATA_COL                     = 4;
  public static int LCD_LOADSCAN_DLG_PRECURSOR_MZ_COL                  = 5;
  public static int LCD_LOADSCAN_DLG_CHARGE_STATE_COL                  = 6;
  public static int LCD_LOADSCAN_DLG_SELECT_SCAN_COL                   = 7;

  public static int LCD_LOADSCAN_DLG_NEW_EVENT_NO_COL                  = 8;
  public static int LCD_LOADSCAN_DLG_NEW_SCAN_NO_COL                   = 9;
  
  /**
   * LCD list positions 0 to 16 with no gap. From MS level to scan number, each sits one place
   * below its WIFF counterpart.
   */
  public static int LCD_MZ_LIST_INDEX                = 0;
  public static int LCD_INTENSITY_LIST_INDEX         = 1;
  public static int LCD_PROFILE_NAME_INDEX           = 2;

  public static int LCD_MSLEVEL_INDEX                  = 3;

  public static int LCD_PRECURSOR_MZ_INDEX             = 4;
  public static int LCD_CHARGE_STATE_INDEX             = 5;
  public static int LCD_RETENTION_TIME_INDEX           = 6;

  public static int LCD_SCANNO_INDEX                   = 7;

  public static int LCD_SEGMENT_NO_INDEX                = 8;

  public static int LCD_EVENT_NO_INDEX                  = 9;

  public static int LCD_CENTROIDEDDATA_INDEX            = 10;

  public static int LCD_POLARITY_INDEX                  = 11;

  public static int LCD_INSTRUMENT_TYPE_INDEX           = 12;
  
  public static int LCD_SCANTYPE_INDEX                  = 13;

  public static int LCD_BPI_INDEX                       = 14;

  public static int LCD_TIC_INDEX                       = 15;
  
  public static int LCD_PRECURSOR_INTENSITY_INDEX       = 16;
  
  /**
   * LCD file kinds 1 and 2. LCD_FILE is 20.
   */
  public static int SHIMADZU_LCD_QQQ_FILE              = 1;
  public static int SHIMADZU_LCD_QTOF_FILE             = 2;
  
  public static int LCD_FILE                           = 20;
  
  /**
   * A mass of 1.0033. Divided by a charge of 2, that is 0.50165.
   */
  public static double NEUTRON_MASS = 1.0033;

  /**
   * Default isotope charge of 1.
   */
  public static int ISOTOPE_CHARGE_DEFAULT_VALUE                                         =       1;

  /**
   * The isotopic peak default of 4 lies inside 1 to 100.
   */
  public static int CORRECTION_SETTING_MAXIMUM_ISOTOPIC_PEAK_DEFAULT_VALUE                     =       4;
  public static int MAXIMUM_ISOTOPIC_PEAK_MINIMUM_VALUE                                        =       1;
  public static int MAXIMUM_ISOTOPIC_PEAK_MAXIMUM_VALUE                                        =       100;

  /**
   * The comparison-peak default equals its maximum, 100.
   */
  public static int CORRECTION_SETTING_MAXIMUM_ISOTOPIC_COMPARISON_PEAK_DEFAULT_VALUE                     =       100;
  public static int CORRECTION_SETTING_MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MINIMUM_VALUE                     =       1;
  public static int CORRECTION_SETTING_MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MAXIMUM_VALUE                     =       100;


  /**
   * Charges from 1 to 30. The precursor tolerance defaults of 0.005 and 0.5 Da both lie inside 0
   * to 10.
   */
  public static int ISOTOPE_CHARGE_MAX_VALUE                                         =       30;
  public static int ISOTOPE_CHARGE_MIN_VALUE                                         =       1;
  public static double ISOTOPE_PRECURSOR_MZ_TOLERANCE_DEFAULT_DA                     =       0.005D;
  public static double WATERS_RAW_FILE_ISOTOPE_PRECURSOR_MZ_TOLERANCE_DEFAULT_DA     =       0.5D;
  public static double ISOTOPE_PRECURSOR_MZ_TOLERANCE_MAX_DA                         =       10D;
  public static double ISOTOPE_PRECURSOR_MZ_TOLERANCE_MIN_DA                         =       0D;

  /**
   * The ppm default of 10 lies inside 0.001 to 200.
   */
  public static double ISOTOPE_PRECURSOR_MZ_TOLERANCE_DEFAULT_PPM                     =       10D;
  public static double ISOTOPE_PRECURSOR_MZ_TOLERANCE_MAX_PPM                         =       200D;
  public static double ISOTOPE_PRECURSOR_MZ_TOLERANCE_MIN_PPM                         =       0.001D;

  /**
   * The collate default of 5 lies inside 1 to 10.
   */
  public static int ISOTOPE_COLLATE_DATA_FROM_MS_SCAN_DEFAULT_VALUE                 =       5;
  public static int ISOTOPE_COLLATE_DATA_FROM_MS_SCAN_MIN_VALUE                     =       1;
  public static int ISOTOPE_COLLATE_DATA_FROM_MS_SCAN_MAX_VALUE                     =       10;

  /**
   * The summed-intensity default of 6 lies inside 0 to 100.
   */
  public static int DEFAULT_NUMBER_OF_ISOTOPE_INTENSITY_TO_BE_SUMMED                     =       6;
  public static int MINIMUM_NUMBER_OF_ISOTOPE_INTENSITY_TO_BE_SUMMED                     =       0;
  public static int MAXIMUM_NUMBER_OF_ISOTOPE_INTENSITY_TO_BE_SUMMED                     =       100;
  
  /**
   * MS1 accuracy uses the same six numbers as the isotope precursor tolerance above.
   */
  public static double MS_ONE_DATA_ACCURACY_DEFAULT_DA                     =       0.005D;
  public static double MS_ONE_DATA_ACCURACY_MAX_DA                         =       10D;
  public static double MS_ONE_DATA_ACCURACY_MIN_DA                         =       0D;

  public static double MS_ONE_DATA_ACCURACY_DEFAULT_PPM                     =       10D;
  public static double MS_ONE_DATA_ACCURACY_MAX_PPM                         =       200D;
  public static double MS_ONE_DATA_ACCURACY_MIN_PPM                         =       0.001D;
  
  /**
   * The drift tolerance default of 0.33 lies inside 0 to 200.
   */
  public static double DRIFT_TIME_TOLERANCE_DEFAULT_VALUE                = 0.33D;
  public static double DRIFT_TIME_TOLERANCE_MINIMUM_VALUE                = 0D;
  public static double DRIFT_TIME_TOLERANCE_MAXIMUM_VALUE                = 200D;
  
  /**
   * The "from" bounds sit below the "to" bounds at both ends: 0.001 against 0.002, and 99 against
   * 100. The defaults give a span of 0.30 to 3.30.
   */
  public static double DRIFT_TIME_PEAK_WIDTH_DEFAULT_FROM_VALUE                = 0.30D;
  public static double DRIFT_TIME_PEAK_WIDTH_MINIMUM_FROM_VALUE                  = 0.001D;
  public static double DRIFT_TIME_PEAK_WIDTH_MAXIMUM_FROM_VALUE                  = 99D;

  public static double DRIFT_TIME_PEAK_WIDTH_DEFAULT_TO_VALUE                    = 3.30D;
  public static double DRIFT_TIME_PEAK_WIDTH_MINIMUM_TO_VALUE                    = 0.002D;
  public static double DRIFT_TIME_PEAK_WIDTH_MAXIMUM_TO_VALUE                    = 100D;

  /**
   * Auto is 1 and manual is 2.
   */
  public static int AUTO_OPTION               =      1;
  public static int MANUAL_OPTION             =      2;
  
  /**
   * The start default of 400 lies inside 0 to 99,999.
   */
  public static int MASS_RANGE_DEFAULT_START_FROM_VALUE         =      400;
  public static int MASS_RANGE_MINIMUM_START_FROM_VALUE         =      0;
  public static int MASS_RANGE_MAXIMUM_START_FROM_VALUE         =      99999;
  
  /**
   * The upper default of 1,200 lies inside 1 to 100,000. With the start default of 400 this gives
   * a range 800 wide.
   */
  public static int MASS_RANGE_DEFAULT_UPTO_VALUE         =      1200;
  public static int MASS_RANGE_MINIMUM_UPTO_VALUE         =      1;
  public static int MASS_RANGE_MAXIMUM_UPTO_VALUE         =      100000;
  
  /**
   * Collate option codes 1 to 3.
   */
  public static int PEAK_APPEX_OF_THE_XIC_OPTION                                  =     1;
  public static int COLLATE_SCANS_WITH_INTENSITY_HIGHER_THAN_FWHM_OPTION          =     2;
  public static int COLLATE_NEIGHBORING_SCANS_OF_XIC_PEAK_APPEX                   =     3;
  
  
  /**
   * The percentage default of 50 lies inside 0 to 100.
   */
  public static int COLLATE_SCANS_PERCENTAGE_OF_XIC_DEFAULT_VALUE_LCMS            =     50;
  public static int COLLATE_SCANS_PERCENTAGE_OF_XIC_MINIMUM_VALUE_LCMS            =     0;
  public static int COLLATE_SCANS_PERCENTAGE_OF_XIC_MAXIMUM_VALUE_LCMS            =     100;
  
  /**
   * The neighbouring-scan default of 5 lies inside 0 to 10.
   */
  public static int COLLATE_NEIGHBORING_SCANS_OF_XIC_DEFAULT_VALUE_LCMS           =     5;
  public static int COLLATE_NEIGHBORING_SCANS_OF_XIC_MINIMUM_VALUE_LCMS           =     0;
  public static int COLLATE_NEIGHBORING_SCANS_OF_XIC_MAXIMUM_VALUE_LCMS           =     10;


  /**
   * The same numbers as the non-LCMS comparison-peak settings: default 100, range 1 to 100.
   */
  public static int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_DEFAULT_VALUE_LCMS                     =       100;
  public static int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MINIMUM_VALUE_LCMS                     =       1;
  public static int MAXIMUM_ISOTOPIC_COMPARISON_PEAK_MAXIMUM_VALUE_LCMS                     =       100;
  
  /**
   * The same numbers as the non-LCMS isotopic-peak settings: default 4, range 1 to 100.
   */
  public static int MAXIMUM_ISOTOPIC_PEAK_DEFAULT_VALUE_LCMS                     =       4;
  public static int MAXIMUM_ISOTOPIC_PEAK_MINIMUM_VALUE_LCMS                     =       1;
  public static int MAXIMUM_ISOTOPIC_PEAK_MAXIMUM_VALUE_LCMS                     =       100;
  
  /**
   * LCMS charges from 1 to 20, a narrower range than the 1 to 30 allowed by ISOTOPE_CHARGE.
   */
  public static int LCMS_ISOTOPE_CHARGE_MINIMUM_VALUE = 1;
  public static int LCMS_ISOTOPE_CHARGE_MAXIMUM_VALUE = 20;
  
  /**
   * The relative default of 10 lies inside 0 to 100 and equals
   * LCMS_DEFAULT_RT_RELATIVE_DEFAULT_PARAM.
   */
  public static double LCMS_FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_MINIMUM              =       0D;
  public static double LCMS_FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_MAXIMUM              =       100D;
  public static double LCMS_FEATURE_DETECTION_RT_ERROR_TOLERANCE_RELATIVE_DEFAULT              =       10D;

  /**
   * 9999999999 is larger than any int, so it needs the D suffix. Without it the literal would not
   * compile.
   */
  public static double LCMS_FEATURE_DETECTION_RT_ERROR_TOLERANCE_VALUE_MINIMUM                   =       0D;
  public static double LCMS_FEATURE_DETECTION_RT_ERROR_TOLERANCE_VALUE_MAXIMUM                    =       9999999999D;
  
  
  /**
   * The 100f literal widens to exactly 100.0.
   */
  public static double LCMS_MINIMUM_THRESHOLD_INTENSITY = 0.0;
  public static double LCMS_MAXIMUM_THRESHOLD_INTENSITY = 100f;
  
  
  /**
   * Maximum peak duration bounds from 0 to 999,999,999.
   */
  public static double LCMS_MINIMUM_MAX_PEAK_DURATION = 0.0;
  public static double LCMS_MAXIMUM_MAX_PEAK_DURATION_VALUE = 999999999D;
  
  /**
   * The same numbers as the LCMS_PEAK_DETECTION_ADDUCT_PARAM Da settings.
   */
  public static double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_DA = 0.05D;
  public static double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MINIMUM_DA = 0.00001D;
  public static double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MAXIMUM_DA = 100D;
  
  /**
   * The same numbers as the LCMS_PEAK_DETECTION_ADDUCT_PARAM ppm settings.
   */
  public static double LCMS_PEAK_DETECTION_MZ_TOLERANCE_DEFAULT_PPM = 10D;
  public static double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MINIMUM_PPM = 0.001D;
  public static double LCMS_PEAK_DETECTION_MZ_TOLERANCE_MAXIMUM_PPM = 500D;
  
  /**
   * Local-minima time span bounds of 0.01 to 100.
   */
  public static double LCMS_MIN_TIME_SPAN_FOR_LOCAL_MINIMA_MINIMUM_VALUE = 0.01D;
  public static double LCMS_MIN_TIME_SPAN_FOR_LOCAL_MINIMA_MAXIMUM_VALUE = 100D;

  /**
   * 500,000 lines per sheet. At the flush size of 10,000 below, a full sheet passes 50 flush
   * windows.
   */
  public static int MAX_LINE_NO_FOR_XLS_SHEET =            500000;
  
  /**
   * Rows held before each flush.
   */
  public static int SXSSF_ROWS_COUNT_TO_FLUSH                  = 10000 ;

  // The maximum length of cell contents (text) is 32,767 characters
  public static int REPORT_MAX_CELL_CHARACTERS                  = 32767 ;

}
