/*
 * Builds an Excel workbook with one cell per written value, using POI's streaming workbook so only
 * a window of rows stays in memory. Rows advance on newLine; when a sheet reaches the configured
 * row limit, a new sheet starts and the header rows are repeated. Nothing reaches the target file
 * until close, which also releases the workbook's temporary files.
 */
package com.braderen.product.report;

import com.braderen.product.utility.Utility;

import java.io.FileOutputStream;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;

public class XlsReportWriter implements ReportWriter{
	
	private SXSSFWorkbook workBook             = null;
	private Sheet sheet                        = null;
	private String filePath                    = "";
	private List<List<String>> headersNameList = null;
	private int currentRowNum                  = 0;
	private int currentColNum                  = 0;	
	private Row row                            = null;
	private int rowsLimit                      = 500000;
	private String fieldDelimiter              = new String("\t");
	
	public XlsReportWriter( String filePath ){
		// Keeps 10000 rows in memory; older rows are flushed to temporary files, which dispose
		// removes later.
		workBook    = new SXSSFWorkbook( 10000 );
		sheet       = workBook.createSheet();
		this.filePath = filePath;		
		row         = sheet.createRow( currentRowNum++ );//No need to check current number of rows. default it is always first row
		// The configured limit replaces the 500000 default.
		rowsLimit   = Utility.getNumberOfRowsPerSheetInXlsReport();
	}	
	public void write(String content){
		Cell cellL = null;
		cellL = row.createCell( ( short ) currentColNum++ );		
		// Content must not be null, since trim runs before the try. A value that parses as a
		// double, such as " 12.5 ", becomes a numeric cell; anything else, such as "abc", becomes
		// a text cell.
		content = content.trim();
		try{
			cellL.setCellValue( Double.parseDouble( content ) );
		}catch( Exception exception ){
			String trimmedContent = Utility.getXlsTrimmedData(content, null);
			cellL.setCellValue(trimmedContent);
		}
	}
	
	public void write(String content, int tab_count){
		Cell cellL = null;
		cellL = row.createCell( ( short ) currentColNum++ );		
		content = content.trim();
		try{
			cellL.setCellValue( Double.parseDouble( content ) );
		}catch( Exception exception ){
			String trimmedContent = Utility.getXlsTrimmedData(content, null);
			cellL.setCellValue(trimmedContent);
		}
		for( int i = 0; i < tab_count; i ++ ){
			cellL = row.createCell( ( short ) currentColNum++ );
			cellL.setCellValue("");
		}
	}	
	
	public void newLine(){
		// With a limit of 3, rows 0 to 2 fill; the next call opens a new sheet, writes the headers
		// from row 0, and the data row follows them.
		if( currentRowNum == rowsLimit ){
			sheet         = workBook.createSheet();
			currentRowNum = 0;
			currentColNum = 0;
			writeHeaders();
		}		
		currentColNum = 0;
		row = sheet.createRow( currentRowNum++ );	
	}
	
	private void writeHeaders(){
		row = sheet.createRow( currentRowNum++ );
		List<String> headersNameL = null;
		
		// setHeadersNameList must have been called before a sheet rolls over. Each inner list
		// fills one row; two lists give two header rows, with a new row opened only between them.
		for( int i = 0; i < headersNameList.size(); i ++ ){
			headersNameL = headersNameList.get( i );
			for( int j = 0; j < headersNameL.size(); j ++ ){
				write( headersNameL.get( j ) );
			}
			if( headersNameList.size() > 1 && i != ( headersNameList.size() - 1 ) ){
				currentColNum = 0;
				row = sheet.createRow( currentRowNum++ );
			}
		}
	}
	
	public void close(){
		try( FileOutputStream fileOutputStream = new FileOutputStream( filePath ) ){
			workBook.write( fileOutputStream );
			fileOutputStream.flush();
		}catch( Exception exception ){
			exception.printStackTrace();
		}finally{
			workBook.dispose();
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
