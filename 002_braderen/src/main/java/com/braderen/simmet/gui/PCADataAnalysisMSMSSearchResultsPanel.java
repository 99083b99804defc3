/*
 * Shows MS/MS search results in a table and saves the one row the user picks back to the project
 * database. Column 0 works as a single-choice radio column: the mouse handler keeps at most one
 * row set to true. The constructor and setModel both hide model column 9 from the view but keep it
 * in the model, because execute reads it from the row vector as the metabolite number. The add
 * button runs AddSelectedMSMSResultPrgBarClass on a new thread while a progress dialog is shown.
 * That worker clears earlier selections, marks the chosen row, and rebuilds the parent profile's
 * peak-list search results.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.data.PCADataAnalysisMSMSSearchResultsModel;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;
import com.braderen.simmet.database.MSProfileModule;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class PCADataAnalysisMSMSSearchResultsPanel extends JPanel
{
	private JTable itsTable;
	private JScrollPane itsScrollPane;
	/**
	 * Replaced by setModel; execute reads data vector entry i for table row i from whichever model
	 * is current.
	 */
	private PDefaultTableModel itsTableModel;
	private TopFrame itsTopFrame;
	private JButton itsAddResultToPeaklistButton;

	public PCADataAnalysisMSMSSearchResultsPanel(PDefaultTableModel theTabelModel,TopFrame theTopFrame)
	{
		itsTable = new JTable(theTabelModel);
		itsTopFrame = theTopFrame;
		itsTableModel = theTabelModel;
		TableCellRenderer renderer = new CustomTableCellRenderer();
		try
		{
			itsTable.setDefaultRenderer(Object.class,renderer);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		// Column 0 acts as a single-choice radio column
		itsTable.addMouseListener(new MouseAdapter()
		{
			// Uses the table's current selection rather than the click point. Example with rows 0
			// to 3 and row 2, column 0 selected: all four rows get false, then row 2 gets true. A
			// row of -1 means nothing is selected, and then nothing changes.
			public void mouseReleased(MouseEvent me)
			{
				int aEditingRow = itsTable.getSelectedRow();
				int aEditingCol = itsTable.getSelectedColumn();
				Double DValue = Double.valueOf(-1.0);      

				if(aEditingRow > -1 && aEditingCol == 0)
				{
					for(int i = 0; i < itsTable.getRowCount(); i++)
					{
						itsTable.setValueAt(Boolean.valueOf(false), i, 0);
					}
					itsTable.setValueAt(Boolean.valueOf(true), aEditingRow, aEditingCol);
				}
			}
		});

		// The code below addresses columns by fixed view index (widths, the column 3 font, the
		// column 0 renderer, removing column 9), which needs the columns to keep their order.
		itsTable.getTableHeader().setReorderingAllowed(false);
		itsTable.setFont(new Font("Arial",Font.PLAIN,12));
		itsScrollPane = new JScrollPane(itsTable);		
		itsTableModel.addHeaderListener(itsTable.getTableHeader());
		setHeaderImages();
		setColumnsWidth();
		// Must come after setHeaderImages and setColumnsWidth. Both use view indices up to the
		// model's column count, which would run past the end once a column is removed.
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
		itsTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
		{
			public void mouseMoved(MouseEvent me)
			{
				itsTable.getTableHeader().setToolTipText(itsTable.getColumnName(itsTable.getTableHeader().columnAtPoint(new Point(me.getX(),me.getY()))));
			}
		});

		itsAddResultToPeaklistButton = new JButton(MenuBundle.getValue("ADD_SELECTED_RESULT_TO_PEAKLIST"));
		itsAddResultToPeaklistButton.setMnemonic(KeyEvent.VK_P);			
		itsAddResultToPeaklistButton.addActionListener(new AddSelectedMSMSResultsAction());
		// Starts disabled, and nothing in this class enables it, so callers reach it through
		// getAddSelectedMSMSResultToPeaklistButton.
		itsAddResultToPeaklistButton.setEnabled(false);
		
		setLayout();
	}

	/**
	 * Takes no argument, so it overloads Container.setLayout instead of overriding it. The first
	 * line calls the inherited form.
	 */
	public void setLayout()
	{
		setLayout(new BorderLayout());			
		JPanel aADDResultPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aADDResultPanel.add(itsAddResultToPeaklistButton);
		
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new BoxLayout(aButtonPanel,BoxLayout.X_AXIS));
		aButtonPanel.add(aADDResultPanel);
				
		add(itsScrollPane,BorderLayout.CENTER);
		add(aButtonPanel,BorderLayout.SOUTH);
		
	}
	
	public JScrollPane getSearchedResultsScrollPane(){
		return itsScrollPane;
	}

	/**
	 * Gives every model column the model's shared SortButtonRenderer with arrow images. This
	 * assumes the view still has as many columns as the model.
	 */
	private void setHeaderImages()
	{
		SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
		for(int i=0; i<itsTable.getModel().getColumnCount();i++)
		{
			itsTable.getColumnModel().getColumn(i).setHeaderRenderer(aHeaderRenderer);
			aHeaderRenderer.setImages(i, "ArrowDown.gif", "ArrowUp.gif", "");
		}
	}

	/**
	 * Changing the model makes JTable rebuild its columns from it. Header renderers, widths and
	 * the radio renderer are therefore set again, and column 9 shows up again. Only a 10-column
	 * model loses column 9, leaving 9 visible columns; a model of any other width keeps all its
	 * columns.
	 */
	public void setModel(PCADataAnalysisMSMSSearchResultsModel theModel)
	{
		theModel.setSearchResultModelRowDataVector(theModel.getDataVector());
		itsTableModel = null;
		itsTableModel = theModel;
		itsTable.setModel(theModel);
		setHeaderImages();
		setColumnsWidth();
		if(itsTable.getColumnCount() == 10){
		itsTable.removeColumn(itsTable.getColumnModel().getColumn(9));
		}
		// The radio renderer is installed only here, so before the first setModel, column 0 is
		// drawn by CustomTableCellRenderer.
		itsTable.getColumnModel().getColumn(0).setCellRenderer(new RadioButtonColumnRenderer());
		// Single selection makes getSelectedRow in the mouse handler name exactly one row.
		itsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
	}

	public JButton getAddSelectedMSMSResultToPeaklistButton(){
		return itsAddResultToPeaklistButton;
	}

	public JTable getTable()
	{
		return itsTable;
	}

	/**
	 * Columns 0 and 6 keep their default width. At least 9 view columns must exist.
	 */
	private void setColumnsWidth()
	{
		itsTable.getColumnModel().getColumn(1).setPreferredWidth(40);
		itsTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		itsTable.getColumnModel().getColumn(3).setPreferredWidth(85);
		itsTable.getColumnModel().getColumn(4).setPreferredWidth(40);
		itsTable.getColumnModel().getColumn(5).setPreferredWidth(40);
		itsTable.getColumnModel().getColumn(7).setPreferredWidth(30);
		itsTable.getColumnModel().getColumn(8).setPreferredWidth(30);
	}

	/**
	 * super resets the font from the table on each call, so the 10-point font stays on column 3.
	 * Selected cells get white text on (178,180,191); other rows alternate (255,240,250) for even
	 * rows and (234,255,255) for odd rows.
	 */
	public class CustomTableCellRenderer extends DefaultTableCellRenderer
	{
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value,boolean isSelected, boolean hasFocus, int row, int column)
		{

			Component cell = null;

			cell = super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);

			if(column == 3)
			{	
				cell.setFont(new Font("Arial",Font.PLAIN,10));
			}

			cell.setForeground(Color.black);
			if (isSelected)
			{
				cell.setForeground(Color.white);
				cell.setBackground(new Color(178,180,191));
			} else if (row % 2 == 0)
			{
				cell.setBackground(new Color(255,240,250));
			} else
			{
				cell.setBackground(new Color(234,255,255));
			}
			return cell;
		}
	}

	/**
	 * The worker thread starts first and the dialog is shown last. The stop button is disabled
	 * before the dialog appears.
	 */
	private class AddSelectedMSMSResultsAction implements ActionListener
	{
		public void actionPerformed(ActionEvent theActionEvent)
		{
			SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg(itsTopFrame,MenuBundle.getValue("ADDING_SELECTED_RESULTS_TITLE"),MenuBundle.getValue("PROCESSING_LBL"));
			AddSelectedMSMSResultPrgBarClass aShowSelectedResultsPrgBarClass = new AddSelectedMSMSResultPrgBarClass(aSMProgressBarDlg,theActionEvent.getActionCommand());
			Thread aShowResultsThread = new Thread(aShowSelectedResultsPrgBarClass);
			aShowResultsThread.start();
			aSMProgressBarDlg.disableStopOrCloseButton();
			aSMProgressBarDlg.showSMProgressBarDlg();
		}
	}

	private class AddSelectedMSMSResultPrgBarClass implements Runnable
	{
		private SMProgressBarDlg aSMProgressBarDlg;
		private String aActionCommandName = "";
		/**
		 * Set only by execute's SQLException handler; run reads it to skip the completion message.
		 */
		private boolean isFailed = false;
		private AddSelectedMSMSResultPrgBarClass(SMProgressBarDlg theSMProgressBarDlg,String theActionCommandName)
		{
			aSMProgressBarDlg = theSMProgressBarDlg;
			aActionCommandName = theActionCommandName;
		}

		public void run()
		{
			execute();

			// After a failure or on option 2, the completion message and button change are skipped.
			if(isFailed || aSMProgressBarDlg.getOption() == 2)
			{
				return;
			}

			aSMProgressBarDlg.setMessage(MSGBundle.getValue("COMPLETED"));
			aSMProgressBarDlg.setButtonTitle(MenuBundle.getValue("CLOSE"));

			// With the check box selected, the dialog closes itself and the status bar is reset.
			// Otherwise the dialog stays open, showing the completed message and a Close button.
			if(aSMProgressBarDlg.getIsCheckBoxSelected())
			{
				aSMProgressBarDlg.dispose();
				itsTopFrame.getStatusBar().setStatusBarLbl(MSGBundle.getValue("READY"));
			}

		}

		/**
		 * Only SQLException is caught. The first one stops the loop, earlier rows stay written,
		 * and the dialog is closed with the error instead of reporting completion.
		 */
		public void execute()
		{
			try
			{
				// Counts unchecked rows. With 5 rows and none checked, aCounter reaches 5 and the
				// error is shown. An empty table gives 0 == 0 and shows the same error.
				int aCounter = 0;
				for(int i=0;i<itsTable.getRowCount();i++)
				{
					// The cast and unboxing need column 0 to hold a non-null Boolean in every row.
					if((Boolean)itsTable.getValueAt(i,0))
					{
						boolean isSelectedResult = true;
						boolean isDefaultValue = false;
						// The selected tree node and its parent must both be
						// DifferentialAnalysisTreeNode. The node gives the profile number, and the
						// parent gives the CID profile and the compound ID profile, whose parent
						// profile owns the peak list.
						DifferentialAnalysisTreeNode aSelectedMSNode = (DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode();	
						Vector aRowVector = (Vector)itsTableModel.getDataVector().get(i);
						int aProfileNo = aSelectedMSNode.getProfileNumber();
						int aCompoundIDNodeProfileNo = ((DifferentialAnalysisTreeNode)aSelectedMSNode.getParent()).getParentProfileNo();
						int aParentProfileNo = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getParentProfileNo(aCompoundIDNodeProfileNo);
						// Rank comes from column 1 and the metabolite number from hidden column 9,
						// both parsed from text. Text that is not a number throws
						// NumberFormatException, which the SQLException handler does not catch.
						int aRank = new Integer(aRowVector.get(1).toString()).intValue();
						int aCIDProfileNo = ((DifferentialAnalysisTreeNode)aSelectedMSNode.getParent()).getProfileNumber();
						int aMetabliteNo = new Integer(aRowVector.get(9).toString()).intValue();
						List aCIDMsmsProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule()).getChildProfileNoList(aCIDProfileNo);
						int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListForProfileID(aParentProfileNo);
						itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().getPeakListType(aParentPeakListID);

						// For each child profile of the CID profile,
						// updateAllToDefaultMSMSSearchResult runs only when the query finds at
						// least one row.
						for(int j = 0; j<aCIDMsmsProfileNoList.size();j++){

							int aChildProfileNo = ((Integer)aCIDMsmsProfileNoList.get(j)).intValue();
							ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().togetSelectedResultFromMSMSSearch(aChildProfileNo,isSelectedResult);
							if(aRs.next()){
								itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateAllToDefaultMSMSSearchResult(aChildProfileNo,isDefaultValue,isSelectedResult);
							}
							aRs.close();
						}

						// Runs after the clearing loop, so a reset of the same profile in that
						// loop cannot undo the new flag.
						itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateSelectedMSMSSearchResult(aProfileNo,aRank,aMetabliteNo,isSelectedResult);
						Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorForSelectedMSMSResult(aProfileNo,aParentProfileNo,aCIDProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
						// Fixed positions 16 and 17 in the vector from
						// prepareDataVectorForSelectedMSMSResult hold the row index and the base
						// file name.
						int aROW_INDEX_HIDDEN_COL = 16;
						int aFILE_NAME_HIDDEN_COL = 17;
						int arowIndex = new Integer(aDataVector.get(aROW_INDEX_HIDDEN_COL).toString()).intValue();
						String aTestBaseFileName = (String)aDataVector.get(aFILE_NAME_HIDDEN_COL);						
						ResultSet isIfUniqueResultExistSet = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().checkIfUniqueResultAlreadyExist(aParentProfileNo,arowIndex,aTestBaseFileName);
						// A null result set skips this step. Each matching row whose
						// IS_MSMS_SEARCH_RESULT is false gets its INDEX_VALUE passed to
						// updateIsSelectedSearchResult with false.
						if(isIfUniqueResultExistSet != null)
						{
							while(isIfUniqueResultExistSet.next())
							{
								if(!isIfUniqueResultExistSet.getBoolean("IS_MSMS_SEARCH_RESULT"))
								{
									System.out.println("FROM AddSelectedMSMSResultPrgBarClass LINE NO 380");
									itsTopFrame.getMetaboliteManager().getMetaboliteModule().updateIsSelectedSearchResult(aCIDProfileNo,isIfUniqueResultExistSet.getInt("INDEX_VALUE"),isDefaultValue);
								}							
							}
							isIfUniqueResultExistSet.close();
						}

						// The results vector is built after the delete and after the updates
						// above, so it reflects the new flags. The insert depends on the size of
						// aDataVector, not aResultsDataVector.
						itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().deletePeakListSearchResults(aParentProfileNo);
						Vector aResultsDataVector = itsTopFrame.getLCMSDataAnalysisManager().prepareDataVectorOfLCMSSearchResults(aParentProfileNo,MenuBundle.getValue("LCMS_PEAK_LIST"));
		
						if(aDataVector.size()> 0){
							itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().addLCMSPeakListSearchResults(aParentProfileNo,aResultsDataVector);
						}

					}
					else
					{
						aCounter++;
					}	
				}

				if(aCounter == itsTable.getRowCount())
				{
					aSMProgressBarDlg.dispose();
					JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_NEW_RESULT"),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
				}
			}
			catch(SQLException theException)
			{
				theException.printStackTrace();
				isFailed = true;
				aSMProgressBarDlg.dispose();
				JOptionPane.showMessageDialog(itsTopFrame,theException.getMessage(),PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
			}
		}
	}

	/**
	 * One JRadioButton is reused for every cell. Its state comes from Boolean.valueOf on the
	 * value's text, so only "true" in any letter case checks it. It uses the same colours as
	 * CustomTableCellRenderer, so column 0 matches the other columns.
	 */
	private class RadioButtonColumnRenderer extends JRadioButton implements TableCellRenderer
	{

		public RadioButtonColumnRenderer()
		{
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable thetable, Object thevalue, boolean isSelected, boolean hasFocus, int therow, int thecolumn)
		{
			setForeground(Color.black);
			if (isSelected)
			{
				setForeground(Color.white);
				setBackground(new Color(178,180,191));
			}
			else
			{
				if((therow % 2)==0)
				{
					setBackground(new Color(255,240,250));
				}
				else
				{
					setBackground(new Color(234,255,255));
				}
			}
			setSelected((Boolean.valueOf(thevalue.toString())).booleanValue());
			return this;
		}
	}
}
