/*
 * Common contract for report outputs: callers stream values with write, end each row with newLine,
 * and finish with close.
 */
package com.braderen.product.report;

import java.util.List;

public interface ReportWriter {
	public void write( String content );
	public void write( String content, int noOfTabSeperator );
	public void close();
	public void newLine();
	public void setHeadersNameList( List<List<String>> headersNameList );
	public void setFieldDelimiter( String file_delimiter );
	public String getFieldDelimiter();
}
