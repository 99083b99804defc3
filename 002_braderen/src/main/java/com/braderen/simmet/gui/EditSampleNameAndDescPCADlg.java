/*
 * Builds a three-column table with one row per position in the sample-name and description lists,
 * filling amounts by sample name. On OK it commits any open edit and checks every row, building
 * new lists and maps as it goes. The first failing cell shows a message, is selected, and ends the
 * check with nothing changed and the dialog still open. Only when every row passes are the new
 * collections swapped into the fields, itsOption set to OK and the dialog closed. The getters
 * therefore return the caller's own collections, or empty ones for null, unless OK succeeded.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * Dialog to edit the sample names, the descriptions and the amounts of sample used for PCA and
 * peak alignment. Names keep their positions, so an edited name replaces the old one at the same
 * index and takes over its amount and shape.
 */
public class EditSampleNameAndDescPCADlg extends PAbstractDlg
{
	private JTable itsTable;
	private PDefaultTableModel itsTableModel;

	private ArrayList itsSampleNameList;
	private ArrayList itsDescList;
	/**
	 * Keyed by sample name; values are read with toString, and after OK they are Float.
	 */
	private Map itsAddedSampleNameAmountNumberMap;
	/**
	 * Sample name to shape index; rebuilt on OK under the new names.
	 */
	private Map<String, Integer> itsSampleNameDescriptionMap;

	/**
	 * Model column indices, in the order the headers are added in initializeComponents.
	 */
	private static final int SAMPLE_NAME_COL = 0, DESCRIPTION_COL = 1, AMOUNT_COL = 2;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theSampleNameList the sample names.
	 * @param theDescList the descriptions.
	 * @param theAddedSampleNameAmountNumberMap sample name to amount of sample.
	 * @param theSampleNameDescriptionMap sample name to shape index.
	 */
	public EditSampleNameAndDescPCADlg(TopFrame theTopFrame, ArrayList theSampleNameList, ArrayList theDescList,
			Map theAddedSampleNameAmountNumberMap, Map<String, Integer> theSampleNameDescriptionMap)
	{
		super(theTopFrame, MenuBundle.getValue("EDIT_SAMPLE_INFORMATION_LBL"));
		itsParentFrame = theTopFrame;
		// A null list becomes empty, so it adds no rows and its getter returns an empty list.
		itsSampleNameList = theSampleNameList == null ? new ArrayList() : theSampleNameList;
		itsDescList = theDescList == null ? new ArrayList() : theDescList;
		itsAddedSampleNameAmountNumberMap = theAddedSampleNameAmountNumberMap == null ? new LinkedHashMap()
				: theAddedSampleNameAmountNumberMap;
		itsSampleNameDescriptionMap = theSampleNameDescriptionMap == null ? new LinkedHashMap<String, Integer>()
				: theSampleNameDescriptionMap;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		Vector aColumnVector = new Vector();
		aColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
		aColumnVector.add(MenuBundle.getValue("SCORE_TBL_DESCRIPTION_COL"));
		aColumnVector.add(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL"));
		Vector aDataVector = new Vector();
		// The longer list sets the row count; with 3 names and 2 descriptions there are 3 rows,
		// and the third gets an empty description cell.
		int aRowCount = Math.max(itsSampleNameList.size(), itsDescList.size());
		for (int aIndex = 0; aIndex < aRowCount; aIndex++)
		{
			Vector aRow = new Vector();
			String aSampleName = aIndex < itsSampleNameList.size() ? itsSampleNameList.get(aIndex).toString() : "";
			aRow.add(aSampleName);
			aRow.add(aIndex < itsDescList.size() ? itsDescList.get(aIndex).toString() : "");
			// Padded rows beyond the name list look up the empty name.
			Object aAmount = itsAddedSampleNameAmountNumberMap.get(aSampleName);
			// Rows without a stored amount show 1.0.
			aRow.add(aAmount == null ? "1.0" : aAmount.toString());
			aDataVector.add(aRow);
		}
		itsTableModel = new PDefaultTableModel(aDataVector, aColumnVector);
		itsTable = new JTable(itsTableModel);
		// Column reordering is off, so view columns equal the model constants that showError
		// passes to changeSelection.
		itsTable.getTableHeader().setReorderingAllowed(false);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JScrollPane aScrollPane = new JScrollPane(itsTable);
		aScrollPane.setPreferredSize(new Dimension(450, 220));
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aContentPane.add(aScrollPane);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			// Without this, the value typed into the active cell would not yet be in the model and
			// would be skipped.
			if (itsTable.isEditing())
			{
				itsTable.getCellEditor().stopCellEditing();
			}
			ArrayList aSampleNameList = new ArrayList();
			ArrayList aDescList = new ArrayList();
			Map aAmountMap = new LinkedHashMap();
			Map<String, Integer> aSampleNameDescriptionMap = new LinkedHashMap<String, Integer>();
			for (int aRow = 0; aRow < itsTableModel.getRowCount(); aRow++)
			{
				String aSampleName = itsTableModel.getValueAt(aRow, SAMPLE_NAME_COL).toString().trim();
				String aDesc = itsTableModel.getValueAt(aRow, DESCRIPTION_COL).toString().trim();
				// Names and amounts are only checked and kept for rows that had a name; anything
				// typed into the name or amount cells of padded rows is dropped.
				if (aRow < itsSampleNameList.size())
				{
					if (aSampleName.length() == 0)
					{
						showError("PLEASE_ENTER_SAMPLE_NAME_ERR_MSG", aRow, SAMPLE_NAME_COL);
						return;
					}
					// Compared with names already accepted earlier in this pass, after trimming
					// and case-sensitively; for two rows named "A", the second is reported.
					if (aSampleNameList.contains(aSampleName))
					{
						showError("SAMPLE_NAME_ALREADY_EXIST", aRow, SAMPLE_NAME_COL);
						return;
					}
					float aAmount;
					try
					{
						aAmount = Float.parseFloat(itsTableModel.getValueAt(aRow, AMOUNT_COL).toString().trim());
					}
					catch (NumberFormatException theException)
					{
						// An unparsable amount becomes -1 so one range check reports it; "abc" and
						// "0" both give INVALID_RANGE.
						aAmount = -1;
					}
					if (aAmount <= 0)
					{
						showError("INVALID_RANGE", aRow, AMOUNT_COL);
						return;
					}
					// The old name at the same position is used only to carry its shape index over
					// to the edited name.
					String aOldSampleName = itsSampleNameList.get(aRow).toString();
					aSampleNameList.add(aSampleName);
					aAmountMap.put(aSampleName, aAmount);
					// An old name with no shape index leaves the new name without one.
					if (itsSampleNameDescriptionMap.containsKey(aOldSampleName))
					{
						aSampleNameDescriptionMap.put(aSampleName, itsSampleNameDescriptionMap.get(aOldSampleName));
					}
				}
				// Descriptions follow the same position rule: they must be non-empty and unique,
				// and padded description rows are dropped.
				if (aRow < itsDescList.size())
				{
					if (aDesc.length() == 0)
					{
						showError("PLEASE_ENTER_DESCRIPTION_ERR_MSG", aRow, DESCRIPTION_COL);
						return;
					}
					if (aDescList.contains(aDesc))
					{
						showError("DESCRIPTION_ALREADY_EXIST", aRow, DESCRIPTION_COL);
						return;
					}
					aDescList.add(aDesc);
				}
			}
			// Reached only after every row passed, so an early return leaves all four fields as
			// they were.
			itsSampleNameList = aSampleNameList;
			itsDescList = aDescList;
			itsAddedSampleNameAmountNumberMap = aAmountMap;
			itsSampleNameDescriptionMap = aSampleNameDescriptionMap;
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
	}

	private void showError(String theMsgKey, int theRow, int theCol)
	{
		// Shows the message first, then selects the offending cell.
		JOptionPane.showMessageDialog(itsParentFrame, MSGBundle.getValue(theMsgKey), PApplication.APP_TITLE,
				JOptionPane.ERROR_MESSAGE);
		itsTable.changeSelection(theRow, theCol, false, false);
	}

	public ArrayList getSampleNameList()
	{
		return itsSampleNameList;
	}

	public ArrayList getDescList()
	{
		return itsDescList;
	}

	public Map getAddedSampleNameAmountNumberMap()
	{
		return itsAddedSampleNameAmountNumberMap;
	}

	public Map<String, Integer> getSampleNameDescriptionMap()
	{
		return itsSampleNameDescriptionMap;
	}
}
