/*
 * Adapts a PeakList to a Swing table: a block of row-level PeakListColumns comes first, then one
 * block of PeakListDataColumns for each raw data file. Every column index is decoded by
 * isCommonColumn, getCommonColumn, getDataFileColumn and getColumnDataFile, and getValueAt uses
 * that decoding to return either a row-level value or the row's peak in the matching file. The
 * table-type number given at construction picks which TopFrame.ACTIVE_FRAME panel converts view
 * rows for the hidden highlight column, and turns on the empty-peak response lookup for type 23.
 * Edits reach a row only through the Select, Identity and Comment columns.
 */
package com.braderen.ms.lcms.gui;

import com.braderen.ms.lcms.control.LCMSRawDataFile;
import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakIdentity;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.gui.TopFrame;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the rows and data-file columns of a peak list
 */
public class LCMSTableModel extends AbstractTableModel {

	private PeakList itsPeakList;
	/**
	 * Stays -1 when the one-argument constructor is used, which matches none of the 0, 1, 2 or 23
	 * cases in getValueAt, so the highlight column then reads row 0 and missing peaks never get
	 * the type-23 response lookup.
	 */
	private int itsPeakListTableType = -1;
	/**
	 * Pattern 0.#### keeps up to four decimals and drops trailing zeros, e.g. 0.000123 shows as
	 * 0.0001 and 0.5 as 0.5; used for p-values and normalized responses.
	 */
	DecimalFormat itsDecimalFormat = new DecimalFormat("0.####");
	/**
	 * Scientific pattern for missing-peak responses in table type 23: 0.00234 formats as 2.34E-03
	 * and -15.0 as -1.5E01.
	 */
	NumberFormat itsNumberformat = new DecimalFormat("0.##E00");
	/**
	 * Two-decimal pattern for the max fold change, e.g. 3.14159 becomes 3.14.
	 */
	DecimalFormat itsDecimalFormatForMaxFold = new DecimalFormat("0.##");

	public LCMSTableModel(PeakList thePeakList) {
		itsPeakList = thePeakList;
	}
	
	public LCMSTableModel(PeakList thePeakList,int thePeakListTableType)
	{
		itsPeakList = thePeakList;
		itsPeakListTableType = thePeakListTableType;	
	}

	@Override
	public int getColumnCount() {
		
		// Example: 20 common columns and 3 raw data files give 20 + 3 * 13 = 59 columns, so the
		// count follows the number of files in the current peak list.
		return PeakListColumns.values().length + itsPeakList.getNumberOfRawDataFiles() * PeakListDataColumns.values().length;
	}

	@Override
	public int getRowCount() {
		
		return itsPeakList.getNumberOfRows();
	}
	
	@Override
	public String getColumnName(int col) 
	{
        // The column's name, for data-file columns after the file's name (as the column model's headers).
        return isCommonColumn(col) ? getCommonColumn(col).getColumnName() : getColumnDataFile(col).getName() + " " + getDataFileColumn(col).getColumnName();
    }
	
	@Override
	public Class<?> getColumnClass(int col) 
	{
		// The class must agree with what getValueAt returns so the JTable picks a matching
		// renderer; PVALUE, for instance, is String because its value is pre-formatted text.
		if (isCommonColumn(col)) 
		{
			PeakListColumns commonColumn = getCommonColumn(col);
			return commonColumn.getColumnClass();
		}
		PeakListDataColumns dataFileColumn = getDataFileColumn(col);
		return dataFileColumn.getColumnClass();
	}
	
	@Override
	public Object getValueAt(int row, int col) 
	{	
		// The row is looked up with the index as given; only the hidden-column branch re-maps it
		// through a panel's table with convertRowIndexToModel.
		PeakListRow peakListRow =  itsPeakList.getRow(row);
		if (isHiddenColumn(col))
		{
			// Falls back to model row 0 when the table type matches no case or the matching panel
			// does not exist yet.
			int aNewRow = 0;
			if(itsPeakListTableType == 0)
			{
				if(TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel() != null)
				{
					aNewRow = TopFrame.ACTIVE_FRAME.getLCMSDataAnalysisPeakListPanel().getTable().convertRowIndexToModel(row);
				}
			}
			else if (itsPeakListTableType == 1)
			{
				if(TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel() != null)
				{
					aNewRow = TopFrame.ACTIVE_FRAME.getPCADataAnalysisPeakListPanel().getTable().convertRowIndexToModel(row);
				}
			}
			
			else if (itsPeakListTableType == 2)
			{
				if(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPCAPeaklistPanel() != null)
				{
					aNewRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataPCAPeaklistPanel().getTable().convertRowIndexToModel(row);
				}
			}
			
			else if (itsPeakListTableType == 23)
			{
				if(TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel() != null)
				{
					aNewRow = TopFrame.ACTIVE_FRAME.getDiffAnalysisPCDataResponseTblPanel().getTable().convertRowIndexToModel(row);
				}
			}
			
		 	
			 peakListRow =  itsPeakList.getRow(aNewRow);
			 return peakListRow.getHightlightColor();
		}
		else if (isCommonColumn(col)) 
        {
			PeakListColumns commonColumn = getCommonColumn(col);
            // AVERAGEAREA and ROWSELECTIONCHKBOX have no case and fall to default, so their cells
            // are empty.
            switch (commonColumn) 
            {
            
            case SELECT:
            	return new Boolean(peakListRow.getCheckboxSelection());
            case PVALUE:
	            	// A negative p-value yields null and leaves the cell blank; otherwise it is
	            	// shown as text with up to four decimals.
	            	if(peakListRow.getPValue() >= 0.0)
	            	{
	            		double aPValue =new Double(peakListRow.getPValue());
	            		return itsDecimalFormat.format(aPValue);
	            	}
	            	else
	            	{
	            		return null;
	            	}
            case ROWID:
            	return new Integer(peakListRow.getID());
            case AVERAGERT:
            	return new Double(peakListRow.getAverageRT());
            case CID:
            	return new Integer(peakListRow.getCIDValue());
            case CHARGE:
            	return new Integer(peakListRow.getChargeState());
            case ADDUCT_COL:
            	if(peakListRow.getAdduct() != null)
            	{
            		return new String(peakListRow.getAdduct()+"");
            	}
            	else
            	{
            		return new String("");
            	}
            case ISOTOPELABEL:
            	if(peakListRow.getIsotopeLabel() != null)
            	{
            		return new String(peakListRow.getIsotopeLabel());
            	}
            	// Without an isotope label the cell is empty
            	return null;
            case NOOFHITS:
            	return new Integer(peakListRow.getNoOfHits());
            case MATCHED_MSMS_DATA_FILE_COUNT:
            	return new Integer(peakListRow.getNoOfMSMS());
            case MAX_FOLD_CHANGE_COL:
            	// A missing fold change shows the text NA rather than an empty cell.
            	if(peakListRow.getMaxFoldChangeValue() != null)
            	{
            		double aNewMaxFoldChangeValue = new Double(peakListRow.getMaxFoldChangeValue());
            		return itsDecimalFormatForMaxFold.format(aNewMaxFoldChangeValue);
            	}
            	else
            	{
            		return new String("NA");
            	}
            case CORRECTEDRT:
            	return new Double(peakListRow.getCorrectedRT());
            case AVERAGEMZ:
            	return new Double(peakListRow.getAverageMZ());
            case AVERAGEINTENSITY:
                return new Double(peakListRow.getAverageHeight());
            case MAXINTENSITY:
            	return new Double(peakListRow.getDataPointMaxIntensity());
            case IDENTITY:
                return peakListRow.getPreferredPeakIdentity();
            case COMMENT:
                return peakListRow.getComment();
            case PEAKSHAPE:
            	return peakListRow;
            default:
            	return null;
            }
        }
        else 
        {
        	
        	// Retrieve the column type, data file and peak for this row
        	PeakListDataColumns dataFileColumn = getDataFileColumn(col);
            LCMSRawDataFile file = getColumnDataFile(col);
            // peak is null when this row has no peak in the column's file.
            ChromatographicPeak peak = peakListRow.getPeak(file);
            
            if(peak == null)
            {
            	// Only table type 23 fills the Transformed Response cell of a missing peak, looked
            	// up by file name in the row's map of empty-peak responses: a stored 0.0 shows as
            	// 0, any other stored value in scientific notation, and an absent entry as
            	// -1.5E01, the formatted -15.0. Every other column or table type leaves the cell
            	// null.
            	if ((itsPeakListTableType == 23))
            	{
            		if(dataFileColumn == PeakListDataColumns.TRANSFORMEDRESPONSE )
            		{
	            		if(peakListRow.getEmptyPeaksNormalizedResponseMap().get(file.getName()) != null)
        				{
	            			if(peakListRow.getEmptyPeaksNormalizedResponseMap().get(file.getName()) == 0.0)
	            			{
	            				return itsDecimalFormat.format(peakListRow.getEmptyPeaksNormalizedResponseMap().get(file.getName()));
	            			}
	            			else
	            			{
	            				return itsNumberformat.format(peakListRow.getEmptyPeaksNormalizedResponseMap().get(file.getName()));
	            			}
        				}
        				else
        				{
        					return itsNumberformat.format(-15.0);
        				}
            		}
            		else
            		{
            			return null;
            		}
            	}
            	else
            	{
            		return null;
            	}
            }
        
            // Each of the 13 data-file columns has a case; CHARGE blanks charges of zero or below,
            // and ADDUCT_COL returns the peak's identity object.
            switch (dataFileColumn) 
            {
            case CID:
            	return peak.getCIDValue();   
	            case MZ:
	            	return new Double(peak.getMZ());
	            case RT:
	                return new Double(peak.getRT());
	            case DURATION:
	            	return new Double(peak.getRawDataPointsRTRange().getSize());
	            case HEIGHT:
	            	return new Double(peak.getHeight());
	            case AREA:
	            	return new Double(peak.getArea());
	            case ISOTOPELABEL:
	            	return peak.getIsotopeLevel();
	            case CHARGE:
	            	if (peak.getCharge() <= 0)
	            	{
	            		return null;
	            	}
	            	else
	            	{
	            		return new Integer(peak.getCharge());
	            	}
	            case ADDUCT_COL:
	                return peak.getPeakIdentity();
	            case NOOFHITS:
	            	return peak.getNoOfHits();
	            case MATCHED_MSMS_DATA_FILE_COUNT:
	            	return peak.getMatchedMSMSDataFileCount();
	            case NORMALIZEDRESPONSE:
            		// Zero or not, the normalized response is shown with up to four decimals;
            		// without normalization info the cell is empty.
            		if(peak.getNormalizationResultInfo() != null)
            		{
            			double aNewNormalizedResponse = new Double(peak.getNormalizationResultInfo().getNormalizedResponse());
            			
            			if(aNewNormalizedResponse == 0.0)
            			{
            				return itsDecimalFormat.format(aNewNormalizedResponse);
            			}
            			else
            			{
            				return itsDecimalFormat.format(aNewNormalizedResponse);
            			}
            		}
            		else
            		{
            			return null;
            		}
	            case TRANSFORMEDRESPONSE:
	            	// When the peak exists this shows the same normalized response, formatted the
	            	// same way, as the Normalized Response column.
	            	if(peak.getNormalizationResultInfo() != null)
            		{
            			double aNewNormalizedResponse = new Double(peak.getNormalizationResultInfo().getNormalizedResponse());
            			
            			if(aNewNormalizedResponse == 0.0)
            			{
            				return itsDecimalFormat.format(aNewNormalizedResponse);
            			}
            			else
            			{
            				return itsDecimalFormat.format(aNewNormalizedResponse);
            			}
            		}
            		else
            		{
            			return null;
            		}
	        
	        }
            return null;
        }
    }

	/**
	 * Returns true if column is Hidden Column
	 */
	public boolean isHiddenColumn(int theCol)
	{
		// True only for index getColumnCount()+1, which lies past the counted columns, so the
		// highlight branch runs only when a caller asks for that index directly.
		if(theCol == (getColumnCount()+1))
		{
			return true;
		}
		else
			return false;
	}
	
	@Override
	public boolean isCellEditable(int row, int col) 
	{
		// getCommonColumn returns null for data-file columns, so none of them matches and all are
		// read-only.
		PeakListColumns columnType = getCommonColumn(col);
		if ((columnType == PeakListColumns.COMMENT) ||
			(columnType == PeakListColumns.IDENTITY) || (columnType == PeakListColumns.SELECT))
		{
			return true;
		} 
		else 
		{
			return false;
		}
	}
	
	@Override
	public void setValueAt(Object value, int row, int col) 
	{
		// Only Comment, Identity and Select change the row; for a data-file column columnType is
		// null and nothing is written.
		PeakListColumns columnType = getCommonColumn(col);
		PeakListRow peakListRow =  itsPeakList.getRow(row);
		
		// Comment
		if (columnType == PeakListColumns.COMMENT) 
		{
			peakListRow.setComment((String)value);
	    }
		

		// Peak identity
		if ((columnType == PeakListColumns.IDENTITY) && (value instanceof PeakIdentity)) 
		{
			// The instanceof check drops edits that are not PeakIdentity values, such as plain
			// text typed into the cell.
			peakListRow.setPreferredPeakIdentity((PeakIdentity) value);
		}	
		
		// For row selection
		if ((columnType == PeakListColumns.SELECT)) 
		{
			// The cast throws ClassCastException if the editor delivers anything but a Boolean.
			peakListRow.setCheckboxSelection((Boolean)value);
		}
	}

	/*
	 * Utility methods to determine the type of columns
	 */
	
	boolean isCommonColumn(int col) {
		// Common columns take indices 0 to 19, one for each PeakListColumns constant.
		if (col < PeakListColumns.values().length) {
			return true;
		}
		return false;
	}

	PeakListColumns getCommonColumn(int col) 
	{
		PeakListColumns[] commonColumns = PeakListColumns.values();
		if (col < commonColumns.length) 
		{
			return commonColumns[col];
		} 
		else 
		{
			return null;
		}
	}

	PeakListDataColumns getDataFileColumn(int col) 
	{
		PeakListColumns[] commonColumns = PeakListColumns.values();
		PeakListDataColumns[] dataFileColumns = PeakListDataColumns.values();
		if (col < commonColumns.length) 
		{
			return null;
		}
		// Strips the common block; the remainder within the 13-wide block gives the kind: col 35
		// gives 35 - 20 = 15, and 15 % 13 = 2, which is RT.
		col = col - commonColumns.length;
		col = col % dataFileColumns.length;
		return dataFileColumns[col];
	}

	LCMSRawDataFile getColumnDataFile(int col) 
	{
		PeakListColumns[] commonColumns = PeakListColumns.values();
		PeakListDataColumns[] dataFileColumns = PeakListDataColumns.values();
		if (col < commonColumns.length) {
			return null;
		}
		col = col - commonColumns.length;
		// Integer division by the block width gives the file: col 35 gives 15 / 13 = 1, the second
		// raw data file, so its header is that file's name plus Observed Retention Time.
		int fileIndex = col / dataFileColumns.length;
		return itsPeakList.getRawDataFile(fileIndex);
	}

	/**
	 * Returns the peak list associated to this table model
	 */
	public PeakList getPeakList() {
		return itsPeakList;
	}

	/**
	 * Assigns the peak list of this table model
	 * 
	 * @param thePeakList
	 */
	public void setPeakList(PeakList thePeakList) 
	{
		// Only swaps the reference; no table event is fired here.
		itsPeakList = thePeakList;
	}

	public void setPeakListObjectToNull()
	{
		// After this, getRowCount, getColumnCount and getValueAt throw NullPointerException until
		// setPeakList supplies a list.
		itsPeakList = null;
	}
}
