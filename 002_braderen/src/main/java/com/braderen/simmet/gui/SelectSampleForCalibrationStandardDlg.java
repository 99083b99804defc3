/*
 * Shows a dialog that lists each base peak list as a table row and lets the user tick rows to use
 * as calibration standards, then fits a calibration curve for each internal standard from the
 * ticked samples. The constructor reads the peak-list details map from the PCA parameter.
 * initializeComponents turns each peak list's normalization factors into display strings, and
 * prepareRowDataVector builds the rows along with one combo-box editor and one renderer per row,
 * so the row vector and both per-row lists must stay in the same order. On OK, setValues checks
 * the selection and gathers the known amounts and corrected responses into arrays. It asks the
 * differential analysis manager for a slope and intercept per internal standard, writes predicted
 * amounts into the peaks' internal-standard results, and stores the curve map back into the
 * parameter.
 */
package com.braderen.simmet.gui;

import com.braderen.ms.lcms.data.ChromatographicPeak;
import com.braderen.ms.lcms.data.PeakList;
import com.braderen.ms.lcms.data.PeakListRow;
import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.PCANormalizationInternalStandardResultData;
import com.braderen.simmet.utility.FileWriterUtil;
import com.braderen.toolkit300.utility.TKFldMouseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SelectSampleForCalibrationStandardDlg
  extends PAbstractDlg
{
  JTable itsSelSampleForCalibrationTable;
  private Vector itsRowVector;
  private Vector itsColumnVector;
  private PDefaultTableModel itsSelSampleForCalibrationModel;
  private JScrollPane itsSelSampleForCalibrationTblScrollPane;
  /**
   * Keyed by Integer peak-list number; each value is a list whose index 1 holds the peak-list (raw
   * file) name, index 2 the sample name, index 3 the description and index 4 the amount of sample
   * as text.
   */
  Map itsPeakListNoPeakListDetailsMap;
  JButton itsResetBtn;
  private DifferentialAnalysisPCAParameter itsDiffAnalysisPCAParameter;
  /**
   * Peak-list name to its "key : factor" display strings; the LinkedHashMap keeps the details
   * map's iteration order.
   */
  Map<String, ArrayList> itsBaseFileNameNormalizationFactorMap = new LinkedHashMap();
  
  private int itsSelectedRow = 0;
  /**
   * One editor per table row, appended in row order, so list index equals row index for the
   * normalization-factor column.
   */
  List<TableCellEditor> aComboBoxEditorsList = new ArrayList();
  /**
   * One renderer per table row, built from the same factor list as that row's editor.
   */
  List<TableCellRenderer> aComboBoxRenderersList = new ArrayList();
  /**
   * Row indices whose base peak list has an entry in the details map; only these rows get real
   * values and are touched by the header checkbox.
   */
  private List<Integer> itsEditableIndexList;
  
  /**
   * The details map must be assigned before initializeComponents, which reads it, and the
   * components must exist before setLayout, which adds the scroll pane and buttons.
   */
  public SelectSampleForCalibrationStandardDlg(TopFrame theTopFrame, DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter)
  {
    super(theTopFrame, MenuBundle.getValue("SELECT_SAMPLE_FOR_CALIBRATION_STANDARD_LBL"));
    this.itsParentFrame = theTopFrame;
    this.itsDiffAnalysisPCAParameter = theDifferentialAnalysisPCAParameter;
    this.itsPeakListNoPeakListDetailsMap = this.itsDiffAnalysisPCAParameter.getPeakListNoSampleNameMap();
    initializeComponents();
    setLayout();
    pack();
  }
  
  /**
   * Builds the factor strings, the rows, the table with per-row combo boxes in column 3 and a
   * checkbox header on column 5. Any exception is printed and ends the rest of the setup.
   */
  protected void initializeComponents()
  {
    super.initializeComponents();
    try
    {
      this.itsRowVector = new Vector();
      Iterator entries = this.itsPeakListNoPeakListDetailsMap.entrySet().iterator();
      while (entries.hasNext())
      {
        Map.Entry aEntry = (Map.Entry)entries.next();
        List aPeaklistDetailsList = (ArrayList)aEntry.getValue();
        String aPeaklistName = aPeaklistDetailsList.get(1).toString();
        ArrayList aNormalizeFactorList = new ArrayList();
        // Looks up the per-file factor map for this peak list by its name; a missing entry makes
        // the iteration below throw, which the outer catch absorbs.
        Map<String, Double> aFileNameWithInternalStandardAndNormFactorMap = (Map)this.itsDiffAnalysisPCAParameter.getNormalizationAlgorithmParameter().getFileNameWithInternalStandardAndNormFactorMap().get(aPeaklistName);
        
        Iterator<Map.Entry<String, Double>> iter = aFileNameWithInternalStandardAndNormFactorMap.entrySet().iterator();
        while (iter.hasNext())
        {
          Map.Entry<String, Double> aE = (Map.Entry)iter.next();
          // Each factor becomes one combo item, for example a key "IS1" with value 0.85 gives "IS1
          // : 0.85".
          aNormalizeFactorList.add(aE.getKey() + " : " + aE.getValue());
        }
        this.itsBaseFileNameNormalizationFactorMap.put(aPeaklistName, aNormalizeFactorList);
      }
      // Must run here, before the model is created, because it fills itsRowVector,
      // itsEditableIndexList and the per-row editor and renderer lists that the table uses.
      prepareRowDataVector();
      
      this.itsColumnVector = new Vector();
      this.itsColumnVector.add(MenuBundle.getValue("SAMPLE_NAME"));
      this.itsColumnVector.add(MenuBundle.getValue("DESCRIPTION_NAME_COLUMN"));
      this.itsColumnVector.add(MenuBundle.getValue("PEAK_LIST"));
      this.itsColumnVector.add(MenuBundle.getValue("NORMALIZATION_FACTOR_COLUMN"));
      this.itsColumnVector.add(MenuBundle.getValue("AMOUNT_OF_SAMPLE_LBL"));
      // The checkbox column has an empty name; the header tooltip listener below relies on that to
      // show no tooltip for it.
      this.itsColumnVector.add("");
      
      this.itsSelSampleForCalibrationModel = new PDefaultTableModel(this.itsRowVector, this.itsColumnVector, 19);
      // Column 3 needs a different combo box on each row, so renderer and editor are chosen per
      // row from the lists filled in prepareRowDataVector instead of per column.
      this.itsSelSampleForCalibrationTable = new JTable(this.itsSelSampleForCalibrationModel)
      {
        public TableCellRenderer getCellRenderer(int theRow, int theColumn)
        {
          int aModelColumn = convertColumnIndexToModel(theColumn);
          // Compares the model index so the choice still holds if the view column order differs.
          if (aModelColumn == 3) {
            return (TableCellRenderer)SelectSampleForCalibrationStandardDlg.this.aComboBoxRenderersList.get(theRow);
          }
          return super.getCellRenderer(theRow, theColumn);
        }
        
        public TableCellEditor getCellEditor(int theRow, int theColumn)
        {
          int aModelColumn = convertColumnIndexToModel(theColumn);
          if (aModelColumn == 3) {
            return (TableCellEditor)SelectSampleForCalibrationStandardDlg.this.aComboBoxEditorsList.get(theRow);
          }
          return super.getCellEditor(theRow, theColumn);
        }
      };
      this.itsSelSampleForCalibrationModel.setEditableRowsList(this.itsEditableIndexList);
      this.itsSelSampleForCalibrationModel.setColumnIdentifiers(this.itsColumnVector);
      
      // Ticking or unticking the column-5 header sets every editable row's checkbox through
      // HeaderCheckBoxItemListener.
      SelectSampleForCalibrationStandardDlg.HeaderCheckBoxItemListener aHeaderCheckBoxItemListener = new SelectSampleForCalibrationStandardDlg.HeaderCheckBoxItemListener();
      TableColumn aColumn = this.itsSelSampleForCalibrationTable.getColumnModel().getColumn(5);
      CheckBoxHeader aCheckBoxHeader = new CheckBoxHeader(aHeaderCheckBoxItemListener);
      aCheckBoxHeader.setHorizontalAlignment(0);
      aColumn.setHeaderRenderer(aCheckBoxHeader);
      this.itsSelSampleForCalibrationTable.getTableHeader().addMouseMotionListener(new MouseMotionAdapter()
      {
        public void mouseMoved(MouseEvent theMouseEvent)
        {
          // Uses the header column under the cursor as the tooltip, so truncated header labels can
          // still be read.
          String aColumnName = SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationTable.getColumnName(SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationTable.getTableHeader().columnAtPoint(new Point(theMouseEvent.getX(), theMouseEvent.getY())));
          if (!aColumnName.equals("")) {
            SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationTable.getTableHeader().setToolTipText(aColumnName);
          } else {
            SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationTable.getTableHeader().setToolTipText(null);
          }
        }
      });
      this.itsSelSampleForCalibrationTblScrollPane = new JScrollPane(this.itsSelSampleForCalibrationTable);
      this.itsSelSampleForCalibrationTblScrollPane.setPreferredSize(new Dimension(680, 140));
      
      this.itsResetBtn = new JButton(MenuBundle.getValue("RESET"));
      this.itsResetBtn.setMnemonic(82);
      this.itsResetBtn.addActionListener(this.itsBtnListener);
      
      // Applies column settings and renderers; setModel then sets the same model again.
      setTable(this.itsSelSampleForCalibrationTable);
      this.itsSelSampleForCalibrationTable.setModel(this.itsSelSampleForCalibrationModel);
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
    }
  }
  
  private void setTable(JTable theTable)
  {
    this.itsSelSampleForCalibrationTable = theTable;
    // Only the normalization-factor combo (3) and the tick box (5) are passed to the model as
    // editing columns.
    int[] aEditingCols = { 3, 5 };
    ((PDefaultTableModel)this.itsSelSampleForCalibrationTable.getModel()).setEditingColumns(aEditingCols);
    // The tick column is kept narrow at 25 pixels and drawn as a checkbox.
    this.itsSelSampleForCalibrationTable.getColumnModel().getColumn(5).setCellRenderer(new SelSampleTblCheckBoxColumnRenderer());
    this.itsSelSampleForCalibrationTable.getColumnModel().getColumn(5).setPreferredWidth(25);
    this.itsSelSampleForCalibrationTable.getColumnModel().getColumn(5).setMaxWidth(25);
    
    this.itsSelSampleForCalibrationTable.setRowHeight(20);
    this.itsSelSampleForCalibrationTable.getTableHeader().setReorderingAllowed(false);
    this.itsSelSampleForCalibrationTable.setFocusable(false);
    // Mode 0 is single selection.
    this.itsSelSampleForCalibrationTable.setSelectionMode(0);
    TableCellRenderer renderer = new SelSampleTableRenderer();
    try
    {
      this.itsSelSampleForCalibrationTable.setDefaultRenderer(Object.class, renderer);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * Draws a row's factor cell as a combo box showing the cell value as its selected item, using
   * the table's selection colors when the row is selected.
   */
  class ComboBoxRenderer
    extends PComboBox
    implements TableCellRenderer
  {
    public ComboBoxRenderer(ArrayList theItems)
    {
      super(theItems);
    }
    
    public Component getTableCellRendererComponent(JTable theTable, Object theValue, boolean isSelected, boolean theHasFocus, int theRrow, int theColumn)
    {
      if (isSelected)
      {
        setForeground(theTable.getSelectionForeground());
        super.setBackground(theTable.getSelectionBackground());
      }
      else
      {
        setForeground(theTable.getForeground());
        setBackground(theTable.getBackground());
      }
      setSelectedItem(theValue);
      return this;
    }
  }
  
  /**
   * Centers text and paints every non-checkbox cell white with black text, or white text on grey
   * when selected.
   */
  private class SelSampleTableRenderer
    extends DefaultTableCellRenderer
  {
    public SelSampleTableRenderer()
    {
      setHorizontalAlignment(0);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      Component cell = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
      Vector aRowVector = (Vector)SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationModel.getRowDataVector().get(row);
      // Colors are reset on each call because one renderer component is reused for all cells.
      cell.setBackground(Color.WHITE);
      cell.setForeground(Color.black);
      if (isSelected)
      {
        cell.setForeground(Color.white);
        cell.setBackground(new Color(178, 180, 191));
      }
      return cell;
    }
  }
  
  /**
   * Draws the tick column as a centered checkbox with the same color scheme as the other cells.
   */
  private class SelSampleTblCheckBoxColumnRenderer
    extends JCheckBox
    implements TableCellRenderer
  {
    public SelSampleTblCheckBoxColumnRenderer()
    {
      setHorizontalAlignment(0);
    }
    
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
    {
      setBackground(Color.WHITE);
      setForeground(Color.black);
      if (isSelected)
      {
        setForeground(Color.white);
        setBackground(new Color(178, 180, 191));
      }
      // The cell value is read through its text, so "true" in any case gives a ticked box and any
      // other value an empty one.
      setSelected(Boolean.valueOf(value.toString()).booleanValue());
      return this;
    }
  }
  
  protected void setLayout()
  {
    Container aContentPane = getContentPane();
    aContentPane.setLayout(new BoxLayout(aContentPane, 1));
    aContentPane.add(createTopPanel());
    aContentPane.add(createButtonPanel());
  }
  
  /**
   * Shows the dialog and returns itsOption, which actions sets to 0 only when OK passes setValues.
   */
  public int showDlg()
  {
    this.itsParentFrame.getApp().isActivated();
    setVisible(true);
    return this.itsOption;
  }
  
  /**
   * Reset clears every ticked checkbox in column 5. OK closes the dialog only when setValues
   * returns true, so a failed or declined check keeps it open.
   */
  protected void actions(ActionEvent theEvent)
  {
    if (this.itsResetBtn == theEvent.getSource())
    {
      int aTotalRows = this.itsSelSampleForCalibrationTable.getRowCount();
      for (int aIndex = 0; aIndex < aTotalRows; aIndex++)
      {
        boolean aSelectedValue = ((Boolean)this.itsSelSampleForCalibrationTable.getValueAt(aIndex, 5)).booleanValue();
        if (aSelectedValue) {
          this.itsSelSampleForCalibrationTable.setValueAt(Boolean.valueOf(false), aIndex, 5);
        }
      }
    }
    else if ((this.itsOkBtn == theEvent.getSource()) && 
      (setValues()))
    {
      this.itsOption = 0;
      dispose();
    }
  }
  
  /**
   * Returns true when the calibration was computed or the user accepted the warning, and false
   * when the user declined or an exception occurred.
   */
  private boolean setValues()
  {
    boolean isReturnType = false;
    try
    {
      Set<String> aSampleNameSet = new HashSet();
      // Distinct amounts are counted so that repeated amounts among the ticked samples can be
      // detected.
      Set<Float> aAmountofSampleSet = new HashSet();
      List<String> aSelectedSampleDetailslist = new ArrayList();
      for (int aRowIndex = 0; aRowIndex < this.itsSelSampleForCalibrationTable.getRowCount(); aRowIndex++)
      {
        boolean isSelected = ((Boolean)this.itsSelSampleForCalibrationTable.getValueAt(aRowIndex, 5)).booleanValue();
        if (isSelected)
        {
          String aSelSampleName = this.itsSelSampleForCalibrationTable.getValueAt(aRowIndex, 0).toString();
          String aPeaklistName = this.itsSelSampleForCalibrationTable.getValueAt(aRowIndex, 2).toString();
          // An empty or non-numeric amount on a ticked row throws here, and the catch returns
          // false, so the dialog stays open.
          float aAmountOfSample = Float.parseFloat(this.itsSelSampleForCalibrationTable.getValueAt(aRowIndex, 4).toString());
          aSelectedSampleDetailslist.add(aPeaklistName);
          aSampleNameSet.add(aSelSampleName);
          aAmountofSampleSet.add(Float.valueOf(aAmountOfSample));
        }
      }
      // Needs at least three distinct samples with pairwise distinct amounts; for example, samples
      // A, B and C with amounts 1.0, 2.0 and 2.0 give 3 names but 2 amounts and trigger the
      // warning.
      if ((aSampleNameSet.size() < 3) || (aAmountofSampleSet.size() != aSampleNameSet.size()))
      {
        // Yes/No dialog with an error icon; Yes (0) returns true, so the dialog closes without
        // building a curve, and No leaves it open.
        int aOption = JOptionPane.showConfirmDialog(this.itsParentFrame, MSGBundle.getValue("NORMALIZATION_IS_SEL_AMOUNT_SAMPLE_ERR_MSG"), PApplication.APP_TITLE, 0, 0);
        if (aOption == 0) {
          isReturnType = true;
        } else {
          isReturnType = false;
        }
      }
      else
      {
        isReturnType = true;
        PeakList aPeakList = this.itsDiffAnalysisPCAParameter.getNormalizedPeakList();
        int aNumberOfInternalStandardCount = this.itsParentFrame.getDifferentialAnalysisManager().getInternalStandardCount(aPeakList);
        // Amounts form one entry per ticked peak list, and responses form one row per internal
        // standard with one column per ticked peak list.
        double[] aAmountOfSample1DArray = new double[aSelectedSampleDetailslist.size()];
        double[][] aCorrectedResponse2DArray = new double[aNumberOfInternalStandardCount][aSelectedSampleDetailslist.size()];
        int aColIndex = -1;
        // Amounts are filled in the details map's order, while the response columns below follow
        // the peak list's raw-file order; the two arrays pair up by column only when those orders
        // agree.
        Iterator aEntries = this.itsPeakListNoPeakListDetailsMap.entrySet().iterator();
        while (aEntries.hasNext())
        {
          Map.Entry aEntry = (Map.Entry)aEntries.next();
          List aPeaklistDetailsList = (ArrayList)aEntry.getValue();
          String aPeaklistName = aPeaklistDetailsList.get(1).toString();
          String aAmountOfSample = aPeaklistDetailsList.get(4).toString();
          if (aSelectedSampleDetailslist.contains(aPeaklistName))
          {
            aColIndex++;
            aAmountOfSample1DArray[aColIndex] = Double.parseDouble(aAmountOfSample);
          }
        }
        for (int i = 0; i < aPeakList.getNumberOfRows(); i++)
        {
          PeakListRow aPeakListRow = aPeakList.getRow(i);
          // Reset for each peak-list row, so the column index counts only ticked raw files, in the
          // peak list's file order.
          int aSelectedPeakListIndex = -1;
          for (int j = 0; j < aPeakList.getNumberOfRawDataFiles(); j++) {
            if (aSelectedSampleDetailslist.contains(aPeakList.getRawDataFile(j).getName()))
            {
              aSelectedPeakListIndex++;
              ChromatographicPeak aPeak = aPeakListRow.getPeak(aPeakList.getRawDataFile(j));
              // Peaks that are absent or have no normalization result leave their cells at 0.0.
              if ((aPeak != null) && (aPeak.getNormalizationResultInfo() != null)) {
                for (int aISIndex = 0; aISIndex < aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr().length; aISIndex++)
                {
                  PCANormalizationInternalStandardResultData aResultData = aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()[aISIndex];
                  aCorrectedResponse2DArray[aISIndex][aSelectedPeakListIndex] = aResultData.getCorrectedResponse();
                }
              }
            }
          }
        }
        // The manager turns the amounts and responses into a curve map keyed by internal-standard
        // index, with "Slope" and "Intercept" entries that calculatePredictatedAmount reads.
        Map aCalibrationCurveDataMap = this.itsParentFrame.getDifferentialAnalysisManager().createCalibrationCurveDataMap(aAmountOfSample1DArray, aCorrectedResponse2DArray, this.itsParentFrame.getDifferentialAnalysisManager().getInternalStandardIDArr(this.itsDiffAnalysisPCAParameter));
        
        calculatePredictatedAmount(aCalibrationCurveDataMap, aPeakList, aSelectedSampleDetailslist);
        // The curve map is stored on the normalization parameter only after predicted amounts have
        // been written.
        this.itsDiffAnalysisPCAParameter.getNormalizationAlgorithmParameter().setCalibrationCurveDataMap(aCalibrationCurveDataMap);
        // Prints the response matrix through FileWriterUtil under the given label.
        FileWriterUtil.printMatrix(aCorrectedResponse2DArray, "CorrectedResponse 2D Array ");
      }
    }
    catch (Exception theEx)
    {
      theEx.printStackTrace();
      return isReturnType;
    }
    return isReturnType;
  }
  
  /**
   * Wraps the table's scroll pane in a 10-pixel empty border inside a vertical box panel.
   */
  private JPanel createTopPanel()
  {
    JPanel aManualScaleFactorPanel = new JPanel(new BorderLayout());
    aManualScaleFactorPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    aManualScaleFactorPanel.add(this.itsSelSampleForCalibrationTblScrollPane);
    JPanel aTopPanel = new JPanel();
    aTopPanel.setLayout(new BoxLayout(aTopPanel, 1));
    aTopPanel.add(aManualScaleFactorPanel);
    return aTopPanel;
  }
  
  /**
   * OK, Reset and Cancel are right-aligned in that order.
   */
  private JPanel createButtonPanel()
  {
    JPanel aButtonPanel = new JPanel(new FlowLayout(2));
    aButtonPanel.add(this.itsOkBtn);
    aButtonPanel.add(this.itsResetBtn);
    aButtonPanel.add(this.itsCancelBtn);
    TKFldMouseListener aMouseListener = new TKFldMouseListener();
    this.itsHelpBtn.addMouseListener(aMouseListener);
    return aButtonPanel;
  }
  
  /**
   * Returns the live map, not a copy, so changes by callers affect this dialog's data.
   */
  public Map<String, ArrayList> getBaseFileNameNormalizationFactorMap()
  {
    return this.itsBaseFileNameNormalizationFactorMap;
  }
  
  /**
   * Inverts each internal standard's line: predicted = (corrected response − intercept) / slope.
   * For example, a response of 5.0 with intercept 1.0 and slope 2.0 gives 2.0. This covers every
   * raw file's peak, not only the ticked ones. A zero slope yields infinity or NaN rather than an
   * exception.
   */
  private void calculatePredictatedAmount(Map theCalibrationCurveDataMap, PeakList thePeakList, List<String> theSelectedSampleDetailslist)
  {
    PeakList aPeakList = this.itsDiffAnalysisPCAParameter.getNormalizedPeakList();
    this.itsParentFrame.getDifferentialAnalysisManager().getInternalStandardCount(aPeakList);
    double[] aAmountOfSample1DArray = new double[aPeakList.getNumberOfRawDataFiles()];
    int aColIndex = -1;
    Iterator aEntries = this.itsPeakListNoPeakListDetailsMap.entrySet().iterator();
    while (aEntries.hasNext())
    {
      Map.Entry aEntry = (Map.Entry)aEntries.next();
      List aPeaklistDetailsList = (ArrayList)aEntry.getValue();
      String aPeaklistName = aPeaklistDetailsList.get(1).toString();
      String aAmountOfSample = aPeaklistDetailsList.get(4).toString();
      if (theSelectedSampleDetailslist.contains(aPeaklistName))
      {
        aColIndex++;
        aAmountOfSample1DArray[aColIndex] = Double.parseDouble(aAmountOfSample);
      }
    }
    for (int i = 0; i < aPeakList.getNumberOfRows(); i++)
    {
      PeakListRow aPeakListRow = aPeakList.getRow(i);
      for (int j = 0; j < aPeakList.getNumberOfRawDataFiles(); j++)
      {
        ChromatographicPeak aPeak = aPeakListRow.getPeak(aPeakList.getRawDataFile(j));
        if ((aPeak != null) && (aPeak.getNormalizationResultInfo() != null)) {
          for (int aISIndex = 0; aISIndex < aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr().length; aISIndex++)
          {
            // The curve map is keyed by Integer internal-standard index, so each peak's result
            // array must be ordered the same way as the response matrix rows.
            Map aParameterCalculatedValueMap = (Map)theCalibrationCurveDataMap.get(Integer.valueOf(aISIndex));
            PCANormalizationInternalStandardResultData aResultData = aPeak.getNormalizationResultInfo().getPCANormalizationInternalStandardResultDataArr()[aISIndex];
            aResultData.setPredictedAmount((aResultData.getCorrectedResponse() - Double.parseDouble(aParameterCalculatedValueMap.get("Intercept").toString())) / Double.parseDouble(aParameterCalculatedValueMap.get("Slope").toString()));
          }
        }
      }
    }
  }
  
  /**
   * Applies the header checkbox state to the tick column of editable rows only, so rows without
   * peak-list details stay unticked.
   */
  private class HeaderCheckBoxItemListener
    implements ItemListener
  {
    private HeaderCheckBoxItemListener() {}
    
    public void itemStateChanged(ItemEvent theItemEvent)
    {
      // State change 1 means the header box was ticked.
      boolean isChecked = theItemEvent.getStateChange() == 1;
      if (isChecked)
      {
        for (int aRowNo = 0; aRowNo < SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationTable.getRowCount(); aRowNo++) {
          if (SelectSampleForCalibrationStandardDlg.this.itsEditableIndexList.contains(Integer.valueOf(aRowNo))) {
            SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationModel.setValueAt(new Boolean(true), aRowNo, 5);
          }
        }
      }
      else
      {
        for (int aRowNo = 0; aRowNo < SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationTable.getRowCount(); aRowNo++) {
          if (SelectSampleForCalibrationStandardDlg.this.itsEditableIndexList.contains(Integer.valueOf(aRowNo))) {
            SelectSampleForCalibrationStandardDlg.this.itsSelSampleForCalibrationModel.setValueAt(new Boolean(false), aRowNo, 5);
          }
        }
      }
    }
  }
  
  /**
   * Builds one row per base peak-list entry, plus that row's combo editor and renderer, and
   * records which rows have details.
   */
  private void prepareRowDataVector()
  {
    Map<String, String> aBasePeakListNameNumberMap = this.itsDiffAnalysisPCAParameter.getBasePeakListNameNumberMap();
    this.itsEditableIndexList = new ArrayList();
    int aRawFileIndex = 0;
    for (Map.Entry<String, String> entry : aBasePeakListNameNumberMap.entrySet())
    {
      String aSampleName = "";
      String aDescription = "";
      String aRawDataFileName = "";
      String aEmptyString = "";
      String aAmountOfSample = "";
      
      boolean isShowSelected = false;
      ArrayList aNormalizeFactorList = new ArrayList();
      Vector aPeakListDetailsVector = new Vector();
      PComboBox aNormalizeFactorComboBox = null;
      // The base map stores the peak-list number as text, so it is parsed to an Integer to match
      // the details map keys; non-numeric text throws and aborts initializeComponents.
      if (this.itsPeakListNoPeakListDetailsMap.containsKey(Integer.valueOf(Integer.parseInt((String)entry.getValue()))))
      {
        List aPeaklistDetailsList = (List)this.itsPeakListNoPeakListDetailsMap.get(Integer.valueOf(Integer.parseInt((String)entry.getValue())));
        aSampleName = aPeaklistDetailsList.get(2).toString();
        aDescription = aPeaklistDetailsList.get(3).toString();
        aRawDataFileName = aPeaklistDetailsList.get(1).toString();
        if (this.itsBaseFileNameNormalizationFactorMap.containsKey(aRawDataFileName))
        {
          // The factor list built in initializeComponents for this raw file becomes the combo's
          // items.
          aNormalizeFactorList = (ArrayList)this.itsBaseFileNameNormalizationFactorMap.get(aRawDataFileName);
          
          aNormalizeFactorComboBox = new PComboBox(aNormalizeFactorList);
        }
        aAmountOfSample = aPeaklistDetailsList.get(4).toString();
        // Records the row index, which is the position in the base map's iteration order.
        this.itsEditableIndexList.add(Integer.valueOf(aRawFileIndex));
      }
      else
      {
        // Without details, the row shows only the base name and gets an empty, disabled combo box.
        aRawDataFileName = (String)entry.getKey();
        aNormalizeFactorComboBox = new PComboBox(aNormalizeFactorList);
        aNormalizeFactorComboBox.setEditable(false);
        aNormalizeFactorComboBox.setEnabled(false);
      }
      // Runs for both branches, so each branch must leave a combo box assigned.
      aNormalizeFactorComboBox.setPreferredSize(new Dimension(60, 20));
      aNormalizeFactorComboBox.setName(MenuBundle.getValue("NORMALIZATION_FACTOR_COLUMN"));
      DefaultCellEditor aComboBoxEditor = new DefaultCellEditor(aNormalizeFactorComboBox);
      this.aComboBoxEditorsList.add(aComboBoxEditor);
      SelectSampleForCalibrationStandardDlg.ComboBoxRenderer aComboBoxRenderer = new SelectSampleForCalibrationStandardDlg.ComboBoxRenderer(aNormalizeFactorList);
      
      this.aComboBoxRenderersList.add(aComboBoxRenderer);
      
      aPeakListDetailsVector.add(aSampleName);
      aPeakListDetailsVector.add(aDescription);
      aPeakListDetailsVector.add(aRawDataFileName);
      // Placeholder value for the factor column, which is drawn and edited by the per-row combo
      // instead.
      aPeakListDetailsVector.add(aEmptyString);
      aPeakListDetailsVector.add(aAmountOfSample);
      // Every row starts unticked.
      aPeakListDetailsVector.add(Boolean.valueOf(isShowSelected));
      this.itsRowVector.add(aPeakListDetailsVector);
      aRawFileIndex++;
    }
  }
}
