/*
 * Writes report values into a text file through a buffered stream, separating fields with the
 * delimiter (a tab unless replaced). Callers write values, call newLine between rows, and must
 * call close last, because only close flushes the buffer to disk. I/O failures are printed and
 * swallowed, never thrown to the caller.
 */
package com.braderen.product.report;

import com.braderen.product.utility.Utility;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.List;

public class CsvReportWriter implements ReportWriter{
	private BufferedWriter fileWriter          = null;
	private List<List<String>> headersNameList = null;
	private String fieldDelimiter = new String("\t");
	
	public CsvReportWriter( String filePath ){
		try{
			// Opening the file truncates it, so a writer on an existing path discards that file's
			// contents.
			fileWriter = new BufferedWriter( new FileWriter( new File( filePath ) ) );			
		}catch( IOException exception ){
			exception.printStackTrace();
		}
	}
	public void write( String content ) {
		try{
			String trimmedContent = Utility.getXlsTrimmedData(content, fieldDelimiter);
			fileWriter.write( trimmedContent );
		}catch(IOException exception){
			exception.printStackTrace();
		}
	}
	
	public void write( String content, int noOfTabSeperator ){
		try{
			String trimmedContent = Utility.getXlsTrimmedData(content, fieldDelimiter);
			fileWriter.write( trimmedContent );
			// Each pass appends one delimiter after the value, so a count of 2 leaves two empty
			// padding fields; zero or a negative count appends none.
			for( int index = 0; index < noOfTabSeperator; index++ ){
				fileWriter.write( fieldDelimiter );
			}
		}catch( IOException exception ){
			exception.printStackTrace();
		}
	}
	
	public void newLine(){
		try{
			fileWriter.newLine();
		}catch(IOException exception){
			exception.printStackTrace();
		}
	}
	
	public void close(){
		try{
			fileWriter.flush();
			fileWriter.close();
		}catch( IOException exception ){
			exception.printStackTrace();
		}		
	}
	
	public void setHeadersNameList( List<List<String>> headersNameList ){
		this.headersNameList = headersNameList;
	}
	
	public void setFieldDelimiter( String fieldDelimiter ){
		this.fieldDelimiter = fieldDelimiter;
	}
	public String getFieldDelimiter(){
		return fieldDelimiter;
	}
}
