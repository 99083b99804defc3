/*
 * String constants, each a token of the form #NAME#, that implementing classes can use without
 * qualification.
 */
package com.braderen.product.database;

/**
 * IAttribute keeps attributes and can be implemented by classes where the attributes are to be used.
 */
public interface IAttribute
{
	//PAttributes
	String PARAMTYPE = "#PARAMTYPE#";
	String APPKEY = "#APPKEY#";
	String FRAGMENT_NO = "#FRAGMENTNO#";
	String SELECTEDROW = "#SELECTEDROW#";
	String PROFILENO = "#PROFILENO#";
	String PARENTPROFILENO = "#PARENTPROFILENO#";
	String PROFILENAME = "#PROFILENAME#";
	String PROFILENAME_LIKE = "#PROFILENAME_LIKE#";
	/**
	 * Has the same value as PARAMTYPE, so the two tokens cannot be told apart.
	 */
	String SEARCHPARAMTYPE = "#PARAMTYPE#";
	String PROFILE_TYPE = "#PROFILETYPE#";
	/**
	 * Has the same value as PARENTPROFILENO, so the two are interchangeable.
	 */
	String PARENTPROFILE_NO = "#PARENTPROFILENO#";
	String FILE_NO = "#FILENO#";
	String PARENT_NAME = "#PARENT_NAME#";
	String SHEET_SCAN = "#SHEET_SCAN#";
	String SEARCHPARAM = "#SEARCHPARAM#";
	String ROOT_PROFILE_NO = "#ROOT_PROFILE_NO#";
	String METABOLITENO = "#METABOLITENO#";
	String MBYZ = "#MBYZ#";
	String METABOLITESELECTION = "#METABOLITESELECTION#";
	String SNO = "#SNO#";
	String FILETYPE = "#FILETYPE#";
	String XLS_FILETYPE = "#XLS_FILETYPE#";
	String TXTXLS_FILETYPE = "#TXTXLS_FILETYPE#";
	String PROCESSNO ="#PROCESSNO#";
	String SORT_FILE_NO ="#SORT_FILE_NO#";
	String SORT_PROFILENO ="#SORT_PROFILENO#";
	String SORT_PARENT_NAME="#SORT_PARENT_NAME#";
	String PROCESSID="#PROCESSID#";
	String HTP_PROCESSID="#HTP_PROCESSID#";
	String MS_LEVEL="#MS_LEVEL#";
	/**
	 * The token text differs from the constant name here and on several later lines, so search by
	 * value when tracing where a token is used.
	 */
	String COLUMN_NAMES="#COLUMNNAMES#";
	String HEAD_GROUP_NUMBER="#HEAD_GROUP_NO#";
	String PROCESSED_DATA_PROFILE = "#PROCESSED_DATA_PROFILE#";
	String ISSELECTION = "#ISSELECTION#";
	String MAIN_CLASS = "#MAIN_CLASS#";
	String PROCESSEDDATA_PROFILENO = "#PROCESSEDDATA_PROFILENO#";
	String ABBREVIATION = "#ABBREVIATION#";
	String SAMPLE_NAME = "#SAMPLE_NAME#";
	String ORDER_BY = "#ORDER_BY#";
	String METABOLITE_QUANTITATION = "#METABOLITE_QUANTITATION#";
	String MSMSSELECTION = "#MSMSSELECTION#";
	String SEARCHTYPE = "#SEARCHTYPE#";
	String FILE_NAME = "#FILE_NAME#";
	String RANK = "#RANK#";
	String PEAKLISTID="#PEAKLISTID#";
	/**
	 * The token drops the underscore between PEAK and LIST.
	 */
	String LCMS_PEAK_LIST_TYPE="#LCMS_PEAKLIST_TYPE#";
	String PEAKLIST_NAME="#PEAKLIST_NAME#";
	String PEAKLIST_TYPE="#PEAKLIST_TYPE#";
	String PCA_PEAK_LIST_TYPE="#PCA_PEAKLIST_TYPE#";
	String PCAID="#PCAID#";
	String ROWINDEX="#ROWINDEX#";
	String RETENTION_TIME="#RETENTION_TIME#";
	String METABOLITECLASS="#METABOLITECLASS#";
	String SUB_CLASS="#SUB_CLASS#";
	String PEAKLIST_PROFILENO = "#PEAKLIST_PROFILENO#";
	String DATA_POINT_FILEID = "#DATA_POINT_FILEID#";
	String ALIGNED_PEAKLIST_ID = "#ALIGNED_PEAKLIST_ID#";
	String CID = "#CID#";
	String INDEX_VALUE = "#INDEX_VALUE#";
	String IS_SELECTED_RESULT = "#IS_SELECTED_RESULT#";
	/**
	 * The token says SEARCH even though the constant says SELECTED.
	 */
	String IS_MSMS_SELECTED_RESULT = "#IS_MSMS_SEARCH_RESULT#";
	String PCA_NAME = "#PCA_NAME#";
}
