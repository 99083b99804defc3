package com.braderen.simmet.control;

import com.braderen.product.data.MenuBundle;
import com.braderen.simmet.data.MSEFileData;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

/**
 * This class provides implementation for the parsing MSE file.
 *
 */
public class MSEFileReader extends Parser{

	/**
	 * Map to store the data in the file.
	 */
	private Map itsMSProfileMap;
	/**
	 * List of mass by charge.
	 */
	private List itsMbyzList;
	/**
	 * List of intensities
	 */
	private List itsIntensityList;

	private String itsFileName;

	/**
	 * Parses the MSE file.
	 * @return the data sets keyed by their position in the file, or null if nothing could be read
	 */
	@Override
	public Object parse(File theFile) {
		itsFileName=theFile.getName();
		itsMSProfileMap =new TreeMap();
		readFile(theFile.toString());
		// readFile nulls both lists together when a read fails, so a failed read returns null even
		// if some data sets were already stored in the map.
		if((itsMbyzList==null && itsIntensityList==null)|| itsMSProfileMap.isEmpty()){
			itsMSProfileMap =null;
		}
		return itsMSProfileMap;
	}

	/**
	 * Reads the data sets of the file into the profile map.
	 * Each set starts with a precursor line followed by mass by charge
	 * and intensity lines and ends with a blank line.
	 */
	public void readFile(String theFilePath){

		// Any exception aborts the whole read, including a missing file, a bad number or a line
		// with too few tokens. The catch below turns it into a failed read.
		BufferedReader aBufferReader = null;
		try{
		itsMbyzList=new ArrayList();
		itsIntensityList=new ArrayList();
		MSEFileData aMSEFileDataObj	=new MSEFileData();
		// Rounds the charge token to a whole number so Integer.parseInt accepts it. For example,
		// "2.0" becomes "2". Halves round to even, so "2.5" also becomes "2".
		DecimalFormat aChargeStateToIntDecimalFormat = new DecimalFormat("0");
        aBufferReader = new BufferedReader(new  FileReader(theFilePath));
		String aString;
		boolean aIsPrecursorMZ=true;
		boolean aIsToContinue =false;
		// Set once a peak line has been read since the last stored set, so that only the first
		// blank line after a set closes it.
		boolean aIsNewLineFirstTime=false;
		// Locale.US makes the grouping character ',' so getFormattedStr can strip it. The default
		// three fraction digits round each value, e.g. 1234.56789 becomes "1,234.568" and then
		// 1234.568.
		NumberFormat aNumberFormat = NumberFormat.getInstance(Locale.US);
		Vector aMSEFileDataAndNameVector=null;
		// Keys are stored as strings in a TreeMap, so they sort as text: "10" comes before "2".
		int aMapKeyCount=1;

		while((aString=aBufferReader.readLine())!=null){
			if(!aString.trim().equals("")){
				if(aIsPrecursorMZ){
				   StringTokenizer aStringTokenizer = new StringTokenizer(aString);
				   // A precursor line needs five tokens: precursor m/z, intensity, retention time,
				   // drift time and charge state. Any further tokens are ignored.
				   if ( aStringTokenizer.hasMoreTokens() ) {
					   String aStr = aStringTokenizer.nextToken();
					   double aPrecursorMZ= Double.parseDouble(aStr);
					   aMSEFileDataObj.setPrecursorMZ(aPrecursorMZ);
					   aStr = aStringTokenizer.nextToken();
					   double aIntensity= Double.parseDouble(aStr);
					   aMSEFileDataObj.setIntensity(aIntensity);
					   aStr = aStringTokenizer.nextToken();
					   double aRetentionTime= Double.parseDouble(aStr);
					   aMSEFileDataObj.setRetentionTime(aRetentionTime);
					   aStr = aStringTokenizer.nextToken();
					   double aDriftTime = Double.parseDouble(aStr);
					   aMSEFileDataObj.setDriftTime(aDriftTime);
					   aStr= aStringTokenizer.nextToken();
					   aStr = aChargeStateToIntDecimalFormat.format(new Double(aStr));
					   int aChargeState = Integer.parseInt(aStr);
					   aMSEFileDataObj.setChargeState(aChargeState);
					   aIsPrecursorMZ =false;
					   aIsToContinue =true;
				   }
				}
				else if(aIsToContinue){
					StringTokenizer aStringTokenizer = new StringTokenizer(aString);
				    // A peak line needs two tokens, m/z then intensity. Further tokens are
				    // ignored.
				    String aStr = aStringTokenizer.nextToken();
				    aStr = aNumberFormat.format(new Double(aStr).doubleValue());
				    itsMbyzList.add(new Double(getFormattedStr(aStr)));
				    aStr = aStringTokenizer.nextToken();
				    aStr = aNumberFormat.format(new Double(aStr).doubleValue());
				    itsIntensityList.add(new Double(getFormattedStr(aStr)));
				    if(!aIsNewLineFirstTime){
				    	aIsNewLineFirstTime=true;
				    }
				}
			}
			else if(aIsNewLineFirstTime){
				aMSEFileDataAndNameVector=new Vector();
				aMSEFileDataObj.setMbyZList(itsMbyzList);
				aMSEFileDataObj.setIntensityList(itsIntensityList);
				aMSEFileDataAndNameVector.add(aMSEFileDataObj);
				// The name is the file name up to the first bundle "DOT" value. If the name has no
				// such value, substring throws and the read fails.
				String aMSEFileName= itsFileName.substring(0,itsFileName.indexOf(MenuBundle.getValue("DOT")));
				aMSEFileDataAndNameVector.add(aMSEFileName);
				// Index 2 (file name with extension) and 3 (precursor m/z) are what the profile
				// loader reads from every data set vector.
				aMSEFileDataAndNameVector.add(itsFileName);
				aMSEFileDataAndNameVector.add(new Double(aMSEFileDataObj.getPrecursorMZ()));
				itsMSProfileMap.put(aMapKeyCount+"",aMSEFileDataAndNameVector);
				++aMapKeyCount;
				// New lists and a new data object keep the stored set from being changed by later
				// lines.
				itsMbyzList=new ArrayList();
				itsIntensityList=new ArrayList();
				aMSEFileDataObj	=new MSEFileData();
				aIsPrecursorMZ=true;
				aIsNewLineFirstTime=false;
			}
		}
		// store the last data set when the file does not end with a blank line
		if(aIsNewLineFirstTime){
			aMSEFileDataAndNameVector=new Vector();
			aMSEFileDataObj.setMbyZList(itsMbyzList);
			aMSEFileDataObj.setIntensityList(itsIntensityList);
			aMSEFileDataAndNameVector.add(aMSEFileDataObj);
			String aMSEFileName= itsFileName.substring(0,itsFileName.indexOf(MenuBundle.getValue("DOT")));
			aMSEFileDataAndNameVector.add(aMSEFileName);
			aMSEFileDataAndNameVector.add(itsFileName);
			aMSEFileDataAndNameVector.add(new Double(aMSEFileDataObj.getPrecursorMZ()));
			itsMSProfileMap.put(aMapKeyCount+"",aMSEFileDataAndNameVector);
			++aMapKeyCount;
			itsMbyzList=new ArrayList();
			itsIntensityList=new ArrayList();
			aMSEFileDataObj	=new MSEFileData();
			aIsPrecursorMZ=true;
			aIsNewLineFirstTime=false;
		}
		}
		catch(Exception theEx){
			itsMbyzList=null;itsIntensityList=null;
		}
		finally{
			if(aBufferReader!=null){
				try{
					aBufferReader.close();
				}
				catch(Exception theCloseEx){
				}
			}
		}
	}

	 /**
	  * Removes the grouping commas from a formatted number.
	  */
	 private String getFormattedStr(String theStr){
		  String aStr = theStr;
		  char[] aCharArray = aStr.toCharArray();
		  aStr = new String();
		  for(int c=0;c<aCharArray.length;c++){
			  if(aCharArray[c]!=',')
			  aStr = aStr +aCharArray[c];
		  }
		  return aStr;
	  }

	/**
	   * To get the list of mass by charge
	   * @return massByChargeList mass by charge List
	   */
	 public List getMbyzList(){
		 // After a successful read this holds a new empty list. After a failed read it is null.
		 return itsMbyzList;
	 }

	 /**
	   * To get the list of intensities
	   * @return intensityList int List
	   */
	 public List getIntensityList(){
		 return itsIntensityList;
	 }

	@Override
	public Object parse(File theFile, String theOutputPath) {
		return null;
	}

}
