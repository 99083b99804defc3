/*
 * Writes the key=value request text files for an MS data search. Each file has a header of product
 * and activation values, the search settings, an adduct block, optional source-database and
 * experimental-database sections, the file type, and an m/z block in which each m/z line is
 * followed by its comma-joined charges. Every key and block marker is looked up in MenuBundle, so
 * the labels on disk depend on that bundle. Each public method opens, writes and closes one file.
 * The private helpers write into the caller's open writer between the flag lines and the m/z
 * block.
 */
package com.braderen.simmet.control;

import com.braderen.product.SMActivation.ProductInformation;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.toolkit300.activation.Application;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds no fields, so each call writes one file on its own and one instance can be reused for any
 * number of requests.
 */
public class MSDataSearchTxtFileBuilder {
		
	/**
	 * Creates the request text file
	 * @param theMByZList
	 * @param theChargeList
	 * @param theMSDataSearchParameters
	 * @param theFilePath
	 * @param theFileType
	 */
	public void createRequestTxtFile(List theMByZList, List theChargeList, MSDataSearchParameters theMSDataSearchParameters, String theFilePath, String theFileType){
		// Any exception is printed and not rethrown, so the caller gets no sign that the file was
		// not fully written.
		try {
			
			// FileWriter truncates any existing file at theFilePath and encodes with the platform
			// default charset.
			BufferedWriter aOut = new BufferedWriter(new FileWriter(theFilePath));
			List aMByZList = theMByZList;
			List aChargeList = theChargeList;
			// The same IDE flag passed here is also written out as the RUN_IDE value a few lines
			// below.
			ProductInformation aProdInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
			
			aOut.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=");
			aOut.write(aProdInfo.getProdRegKey() + "\n");			
			aOut.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
			aOut.write(aProdInfo.getVersion() + "\n");			
			aOut.write(MenuBundle.getValue("EMAIL_ID") + "=");
			aOut.write(aProdInfo.getEmailId() + "\n");			
			aOut.write(MenuBundle.getValue("MACHINE_ID") + "=");
			aOut.write(aProdInfo.getMachineId() + "\n");			
			aOut.write(MenuBundle.getValue("ACT_MODE") + "=");
			aOut.write(aProdInfo.getActMode() + "\n");			
			aOut.write(MenuBundle.getValue("RUN_IDE") + "=");
			// The else-if tests the exact negation, so exactly one of TRUE or FALSE is written.
			// These are uppercase, unlike the lowercase true/false used for the database flags.
			if(Application.IS_RUNNING_IDE)
				aOut.write("TRUE\n");
			else if(!Application.IS_RUNNING_IDE)
				aOut.write("FALSE\n");
			
			List aIONList = theMSDataSearchParameters.getAdductList();
			
			aOut.write(MenuBundle.getValue("ERROR_TOLERANCE_METABOLITE") + "=");
			aOut.write(theMSDataSearchParameters.getErrorTolerance() + "\n");
			aOut.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=");
			aOut.write(theMSDataSearchParameters.getErrorToleranceUnit() + "\n");
			aOut.write(MenuBundle.getValue("POLARITY") + "=");
			aOut.write(theMSDataSearchParameters.getPolarity() + "\n");
			// Block start lines end in "=" and a newline, entries follow one per line, and end
			// markers carry no "=". Two adducts therefore take four lines: start, first, second,
			// end.
			aOut.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");			
			for(int i=0;i<aIONList.size();i++){
				aOut.write(aIONList.get(i) + "\n");
			}			
			aOut.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			
			//Write Source DB Parameters
			aOut.write(MenuBundle.getValue("IS_SOURCE_DB") + "=");
			// The flag is "true" only for a non-null, non-empty source list, and the taxonomy and
			// source blocks follow only then. A reader must check this flag before expecting them.
			if (theMSDataSearchParameters.getDBSourceList() != null && theMSDataSearchParameters.getDBSourceList().size() > 0) {
				aOut.write("true\n");
				appendSourceDBParameters(aOut, theMSDataSearchParameters);
			}
			else
				aOut.write("false\n");
			
			//Write Experimental Parameters
			aOut.write(MenuBundle.getValue("IS_NIST_DB") + "=");
			// This flag is checked independently of the source flag, so both sections may appear,
			// always with the source section first.
			if (theMSDataSearchParameters.getExperimetalMSDatabaseList() != null && theMSDataSearchParameters.getExperimetalMSDatabaseList().size() > 0) {
				aOut.write("true\n");
				appendExperimentalParameters(aOut, theMSDataSearchParameters);
			}
			else
				aOut.write("false\n");
			
			aOut.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			aOut.write(theFileType +"\n");
			
			aOut.write(MenuBundle.getValue("M_BY_Z_START")+ "=\n");
			// The charge list is read in parallel with the m/z list by index, so it needs at least
			// as many entries and each one must be an ArrayList. Otherwise the loop throws and the
			// end marker is never written.
			for(int i=0;i<aMByZList.size();i++){
				aOut.write(aMByZList.get(i) + "\n");
				ArrayList aList = (ArrayList) aChargeList.get(i);
				String aChargeStr = "";
				for (int j = 0; j < aList.size(); j++) {
					aChargeStr += aList.get(j) + ",";
				}
				// The substring drops the trailing comma: charges [1, 2] build "1,2," and are
				// written as "1,2". An empty charge list builds "", and substring(0, -1) throws,
				// which stops the file at this entry.
				aOut.write(aChargeStr.substring(0, aChargeStr.length() - 1) +"\n");				
			}
			aOut.write(MenuBundle.getValue("M_BY_Z_END")+ "\n");
			aOut.close();
			aMByZList = null;
			aChargeList = null;
			aProdInfo = null;
			
			
		}catch(Exception theException){
			theException.printStackTrace();
		}
	}
	
	/**
	 * Appends the user selected source DB Parameters to the Input Text File
	 * @param aOut
	 * @param theMSDataSearchParameters
	 */
	private void appendSourceDBParameters(BufferedWriter aOut, MSDataSearchParameters theMSDataSearchParameters){
		// Exceptions are caught here rather than in the caller, so if the taxonomy map is null or
		// a lookup fails, the caller still goes on to write the IS_NIST_DB line after whatever was
		// written so far.
		try {
			
			Map aChemicalTaxonomyMap = theMSDataSearchParameters.getChemicalTaxonomyMap();

			List aSelectedKingdomList = null;
			List aSelectedSuperClassList = null;
			List aSelectedClassList = null;
			List aSelectedSubClassList = null;
			List aSelectedSourceList = null;

				// Each taxonomy level's stored selection is passed to Utility along with its level
				// name. The results are cast element by element to String below, so every element
				// must be a String.
				aSelectedKingdomList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
				aSelectedSuperClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
				aSelectedClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("Class"), "Class");
				aSelectedSubClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("SubClass"), "SubClass");
			
			// The caller writes "true" and calls this method only when this list is non-empty, so
			// at least one source line follows.
			aSelectedSourceList = theMSDataSearchParameters.getDBSourceList();
			
			aOut.write(MenuBundle.getValue("KINGDOM_START") + "=\n");
			for(int i=0;i<aSelectedKingdomList.size();i++){
				aOut.write((String) aSelectedKingdomList.get(i) + "\n");
			}			
			aOut.write(MenuBundle.getValue("KINGDOM_END") + "\n");
			
			aOut.write(MenuBundle.getValue("SUPERCLASS_START") + "=\n");
			for(int i=0;i<aSelectedSuperClassList.size();i++){
				aOut.write((String) aSelectedSuperClassList.get(i) + "\n");
			}			
			aOut.write(MenuBundle.getValue("SUPERCLASS_END") + "\n");
			
			aOut.write(MenuBundle.getValue("CLASS_START") + "=\n");
			for(int i=0;i<aSelectedClassList.size();i++){
				aOut.write((String) aSelectedClassList.get(i) + "\n");
			}			
			aOut.write(MenuBundle.getValue("CLASS_END") + "\n");
			
			aOut.write(MenuBundle.getValue("SUBCLASS_START") + "=\n");
			for(int i=0;i<aSelectedSubClassList.size();i++){
				aOut.write((String) aSelectedSubClassList.get(i) + "\n");
			}			
			aOut.write(MenuBundle.getValue("SUBCLASS_END") + "\n");
			
			aOut.write(MenuBundle.getValue("SOURCE_START") + "=\n");
			for(int i=0;i<aSelectedSourceList.size();i++){
				aOut.write((String) aSelectedSourceList.get(i) + "\n");
				
			}			
			aOut.write(MenuBundle.getValue("SOURCE_END") + "\n");
			
			// This finish marker closes the whole source-database section after its five blocks of
			// kingdom, superclass, class, subclass and source.
			aOut.write(MenuBundle.getValue("SOURCE_DB_PARAM_FINISH") + "\n");
			
		
			aChemicalTaxonomyMap = null;
			aSelectedKingdomList = null;
			aSelectedSuperClassList = null;
			aSelectedClassList = null;
			aSelectedSubClassList = null;
			aSelectedSourceList = null;
						
			
						
		}catch(Exception theException){
			theException.printStackTrace();
		}
	}
	
	/**
	 * Writes the same four taxonomy blocks as appendSourceDBParameters, then the experimental
	 * database list and a finish marker. When both flags are true, the taxonomy blocks therefore
	 * appear twice in the file.
	 */
	private void appendExperimentalParameters(BufferedWriter theBufferedWriter, MSDataSearchParameters theMSDataSearchParameters){
		try{
			
			Map aChemicalTaxonomyMap = theMSDataSearchParameters.getChemicalTaxonomyMap();

			List aSelectedKingdomList = null;
			List aSelectedSuperClassList = null;
			List aSelectedClassList = null;
			List aSelectedSubClassList = null;

				aSelectedKingdomList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
				aSelectedSuperClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
				aSelectedClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("Class"), "Class");
				aSelectedSubClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("SubClass"), "SubClass");
			
			theMSDataSearchParameters.getDBSourceList();
			
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_START") + "=\n");
			for (int i = 0; i < aSelectedKingdomList.size(); i++) {
				theBufferedWriter.write((String) aSelectedKingdomList.get(i) + "\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("KINGDOM_END") + "\n");

			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_START") + "=\n");
			for (int i = 0; i < aSelectedSuperClassList.size(); i++) {
				theBufferedWriter.write((String) aSelectedSuperClassList.get(i) + "\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("SUPERCLASS_END") + "\n");

			theBufferedWriter.write(MenuBundle.getValue("CLASS_START") + "=\n");
			for (int i = 0; i < aSelectedClassList.size(); i++) {
				theBufferedWriter.write((String) aSelectedClassList.get(i) + "\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("CLASS_END") + "\n");

			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_START") + "=\n");
			for (int i = 0; i < aSelectedSubClassList.size(); i++) {
				theBufferedWriter.write((String) aSelectedSubClassList.get(i) + "\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("SUBCLASS_END") + "\n");
			
			// This start marker is written as "= " with a space before the newline, unlike the
			// other start markers, so a reader matching exact lines sees that space.
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_START")+ "= \n");
		
			// The list is fetched again on each pass. Entries are joined by string concatenation,
			// so a non-String element is written through toString and a null one as "null".
			for (int i = 0; i < theMSDataSearchParameters.getExperimetalMSDatabaseList().size(); i++) {				
				theBufferedWriter.write(theMSDataSearchParameters.getExperimetalMSDatabaseList().get(i) + "\n");
			}
			theBufferedWriter.write(MenuBundle.getValue("EXP_NIST_DB_LIST_END")+ "\n");
			
			theBufferedWriter.write(MenuBundle.getValue("NIST_DB_PARAM_FINISH") + "\n");
			
		}catch(Exception theException){
			theException.printStackTrace();
			}
	}
	
	
	/**
	 * Creates the request text file including the adduct of each m/z value
	 * @param theMByZList
	 * @param theChargeList
	 * @param theMSDataSearchParameters
	 * @param theFilePath
	 * @param theCEFProfileAdductList
	 * @param theFileType
	 */
	public void createAgilentRequestTxtFile(List theMByZList, List theChargeList, MSDataSearchParameters theMSDataSearchParameters, String theFilePath, List theCEFProfileAdductList, String theFileType){
		// Writes the same header, search settings and database sections as createRequestTxtFile,
		// with the file type placed differently. Each m/z entry gets a third line holding the
		// adduct taken from theCEFProfileAdductList at the same index.
		try {
			
			BufferedWriter aOut = new BufferedWriter(new FileWriter(theFilePath));
			List aMByZList = theMByZList;
			List aChargeList = theChargeList;
			List aIONList = theMSDataSearchParameters.getAdductList();
			Map aChemicalTaxonomyMap = theMSDataSearchParameters.getChemicalTaxonomyMap();

			List aSelectedKingdomList = null;
			List aSelectedSuperClassList = null;
			List aSelectedClassList = null;
			List aSelectedSubClassList = null;
			List aSelectedSourceList = null;
			
			// These lookups run before any output is written. A null taxonomy map throws here and
			// leaves the file at theFilePath created but empty.
			aSelectedKingdomList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("Kingdom"), "Kingdom");
			aSelectedSuperClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("SuperClass"), "SuperClass");
			aSelectedClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("Class"), "Class");
			aSelectedSubClassList = Utility.getActualChemicalTaxonomyNameList((List) aChemicalTaxonomyMap.get("SubClass"), "SubClass");
			
			aSelectedSourceList = theMSDataSearchParameters.getDBSourceList();
			
			ProductInformation aProdInfo = ProductInformation.getInstance(Application.IS_RUNNING_IDE);
			
			aOut.write(MenuBundle.getValue("PRODUCT_REGISTRATION_KEY") + "=");
			aOut.write(aProdInfo.getProdRegKey() + "\n");			
			aOut.write(MenuBundle.getValue("PRODUCT_VERSION") + "=");
			aOut.write(aProdInfo.getVersion() + "\n");			
			aOut.write(MenuBundle.getValue("EMAIL_ID") + "=");
			aOut.write(aProdInfo.getEmailId() + "\n");			
			aOut.write(MenuBundle.getValue("MACHINE_ID") + "=");
			aOut.write(aProdInfo.getMachineId() + "\n");			
			aOut.write(MenuBundle.getValue("ACT_MODE") + "=");
			aOut.write(aProdInfo.getActMode() + "\n");			
			aOut.write(MenuBundle.getValue("RUN_IDE") + "=");
			if(Application.IS_RUNNING_IDE)	
				aOut.write("TRUE\n");
			else if(!Application.IS_RUNNING_IDE)
				aOut.write("FALSE\n");
			// Here the file type line comes right after RUN_IDE, ahead of the error tolerance,
			// unlike in createRequestTxtFile.
			aOut.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			aOut.write(theFileType +"\n");
			aOut.write(MenuBundle.getValue("ERROR_TOLERANCE_METABOLITE") + "=");
			aOut.write(theMSDataSearchParameters.getErrorTolerance() + "\n");
			aOut.write(MenuBundle.getValue("ERROR_TOLERANCE_UNIT") + "=");
			aOut.write(theMSDataSearchParameters.getErrorToleranceUnit() + "\n");
			aOut.write(MenuBundle.getValue("POLARITY") + "=");
			aOut.write(theMSDataSearchParameters.getPolarity() + "\n");
			aOut.write(MenuBundle.getValue("ADDUCT_LIST_START") + "=\n");
			for(int i=0;i<aIONList.size();i++){
				aOut.write(aIONList.get(i) + "\n");
			}			
			aOut.write(MenuBundle.getValue("ADDUCT_LIST_END") + "\n");
			
			aOut.write(MenuBundle.getValue("IS_SOURCE_DB") + "=");
			if(theMSDataSearchParameters.getDBSourceList()!=null && theMSDataSearchParameters.getDBSourceList().size() > 0){
				aOut.write("true\n");
				appendSourceDBParameters(aOut, theMSDataSearchParameters);
			}			else
				aOut.write("false\n");
			
			aOut.write(MenuBundle.getValue("IS_NIST_DB") + "=");
			if(theMSDataSearchParameters.getExperimetalMSDatabaseList() != null && theMSDataSearchParameters.getExperimetalMSDatabaseList().size()>0){
				aOut.write("true\n");
				appendExperimentalParameters(aOut, theMSDataSearchParameters);
			}
			else
				aOut.write("false\n");			
			
			// The file type line is written a second time here, so in this format it appears both
			// in the header and just before the m/z block.
			aOut.write(MenuBundle.getValue("FILE_TYPE_LABEL") + "=");
			aOut.write(theFileType +"\n");
		
			aOut.write(MenuBundle.getValue("M_BY_Z_START")+ "=\n");
			
			// Both branches write the same three lines per m/z entry: the value, the comma-joined
			// charges and the adduct at the same index. Like the charge list,
			// theCEFProfileAdductList must be at least as long as the m/z list.
			if(theMSDataSearchParameters.getIsCEFSpecifiedIonBasedSearch()){
					for(int i=0;i<aMByZList.size();i++){
					aOut.write(aMByZList.get(i) + "\n");
					ArrayList aList = (ArrayList) aChargeList.get(i);
					String aChargeStr = "";
					for (int j = 0; j < aList.size(); j++) {
						aChargeStr += aList.get(j) + ",";
					}
					aOut.write(aChargeStr.substring(0, aChargeStr.length() - 1) +"\n");	
					// A null adduct entry makes toString throw. The outer handler catches it, and
					// the rest of the m/z block and its end marker are not written.
					aOut.write(theCEFProfileAdductList.get(i).toString() + "\n");			
				}
			}
			else
			{
				String aAdduct="";
				for(int i=0; i<aMByZList.size();i++){
					aOut.write(aMByZList.get(i)+ "\n");
					ArrayList aList = (ArrayList) aChargeList.get(i);
					String aChargeStr = "";
					for (int j = 0; j < aList.size(); j++) {
						aChargeStr += aList.get(j) + ",";
					}
					aOut.write(aChargeStr.substring(0, aChargeStr.length() - 1) + "\n");
					// aAdduct is declared outside the loop but reassigned on every pass, so each
					// entry writes its own adduct.
					aAdduct = (theCEFProfileAdductList.get(i).toString());
					aOut.write(aAdduct + "\n");
					 			
				}
				
			}
			
			// The end marker is reached only if every entry in the m/z block was written without
			// an exception.
			aOut.write(MenuBundle.getValue("M_BY_Z_END")+ "\n");
			aOut.close();
			aMByZList = null;
			aChargeList = null;
			aIONList = null;
			aProdInfo=null;
		
			aChemicalTaxonomyMap = null;
			aSelectedKingdomList = null;
			aSelectedSuperClassList = null;
			aSelectedClassList = null;
			aSelectedSubClassList = null;
			aSelectedSourceList = null;
			
			
		}catch(Exception theException){
			theException.printStackTrace();
		}
	}
	

}
