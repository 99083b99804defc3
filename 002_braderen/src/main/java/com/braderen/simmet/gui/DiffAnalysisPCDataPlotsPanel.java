/*
 * Builds a Swing panel that shows two PCA views side by side: a loading plot with response curves
 * on the left and a score plot with response curves on the right. Above them is a bar for choosing
 * which two of four principal components both views use. The constructor stores the passed maps
 * and arrays and rounds the averaged MByZ values. It then sets the checkboxes from the parameter's
 * saved PC pair, or else from a default pick that skips disabled PCs, and builds both child panels
 * around the shared selection array. actionPerformed keeps a count of ticked boxes capped at two.
 * The update button rebuilds the pair and redraws both plots when it changed. The export button
 * resets split sizes and hands off to the report manager.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DifferentialAnalysisPCAParameter;
import com.braderen.simmet.data.DifferentialAnalysisTreeNode;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

/**
 * This class produces the Loading Plot,PCA Plot and Response Curves of the Difference Analysis Menu. 
 */
public class DiffAnalysisPCDataPlotsPanel extends JPanel implements ActionListener
{
    /**
     * Used as the parent of error dialogs and as the route to the project tree, the differential
     * analysis manager and the report manager.
     */
    private TopFrame itsTopFrame;
    /**
     * Outer split between the loading-plot and score-plot scroll panes; the export action resets
     * it to preferred sizes.
     */
    private JSplitPane itsHorizontalSplitPane;
    private PCALoadingPlotAndResponseCurvePanel itsLoadingPlotAndResponsePanel;
    private PCAScorePlotAndResponseCurvePanel itsScorePlotAndResponsePanel;

    /**
     * Rounded copy of the constructor's array, built by preparePlotData before either child panel
     * receives it.
     */
    private double[] itsAvgMByZArray;
    private Map itsLoadingPlotDataMap,itsScorePlotDataMap,itsResponseCurveDataMap;
   /**
    * Keeps at least one and at most four fraction digits, so 12.345678 becomes "12.3457" and 5
    * becomes "5.0".
    */
   private DecimalFormat itsDecimalFormat=new DecimalFormat("0.0###");
   private JCheckBox itsPC1ChkBox,itsPC2ChkBox,itsPC3ChkBox,itsPC4ChkBox;
   private JButton itsPCsUptadeBtn,itsExportPCAPlotAndDataBtn;
   /**
    * The two PC indices (0 to 3) being plotted. The same array reference is passed to both child
    * panel constructors.
    */
   private int[] itsSelectedPCsArray=new int[2];
   /**
    * Number of ticked PC checkboxes, changed by each user click in actionPerformed. The update
    * button proceeds only when it is exactly 2. Starts at 2 to match the two default picks.
    */
   private int itsSelectedPCsCount=2;
   private double[] itsAxisOfEllipseArray;
   private double[]  itsPercentageOfEValueArray;
   /**
    * Indices of PCs whose checkboxes must be disabled; each element is read through toString and
    * parsed as an integer.
    */
   private Set itsInValidPCIndex;
   private DifferentialAnalysisPCAParameter itsDifferentialAnalysisPCAParameter;
   
   /**
    * Passed on only to the score plot panel.
    */
   private Map itsSearchResultMapForAnnotation;

    
    
    /**
     * The call order matters: the child panels built in initializeComponents receive the rounded
     * array, so preparePlotData runs first. setLayout adds components that initializeComponents
     * creates, so it runs last.
     */
    public DiffAnalysisPCDataPlotsPanel(TopFrame theTopFrame,final double[] theAvgMByZArray,final Map theLoadingPlotDataMap,final Map theScorePlotDataMap,final Map theResponseCurveDataMap,
                                        final double[] theAxisOfEllipseArray,final double[]  thePercentageOfEValueArray,final Set theInValidPCIndex,final DifferentialAnalysisPCAParameter theDifferentialAnalysisPCAParameter,
                                        final Map theSearchResultMapForAnnotation)
    {
        itsTopFrame=theTopFrame;
        itsLoadingPlotDataMap=theLoadingPlotDataMap;
        itsScorePlotDataMap=theScorePlotDataMap;
        itsResponseCurveDataMap=theResponseCurveDataMap;
        itsAxisOfEllipseArray=theAxisOfEllipseArray;
        itsPercentageOfEValueArray=thePercentageOfEValueArray;
        itsInValidPCIndex=theInValidPCIndex;
        itsDifferentialAnalysisPCAParameter=theDifferentialAnalysisPCAParameter;
        itsSearchResultMapForAnnotation=theSearchResultMapForAnnotation;
        preparePlotData(theAvgMByZArray); 
        initializeComponents();
        setLayout(); 
    }
    
    
    /**
     * it rounds off the theAvgMByZArray data
     */
    private void preparePlotData(final double[] theAvgMByZArray)
    {
        // Each value is formatted with itsDecimalFormat and parsed back into a double, so
        // 3.14159265 is stored as 3.1416. The length matches the input, and an empty input gives
        // an empty array.
        itsAvgMByZArray=new double[theAvgMByZArray.length];
        for(int i=0;i<theAvgMByZArray.length;i++)
        {
            itsAvgMByZArray[i]=new Double(itsDecimalFormat.format(theAvgMByZArray[i]));
        }
    }

    /**
     * it initialize the components of this class
     */
    private void initializeComponents() 
    {
        itsPC1ChkBox=new JCheckBox(MenuBundle.getValue("PCA_PC1_Label"));
        itsPC2ChkBox=new JCheckBox(MenuBundle.getValue("PCA_PC2_Label"));
        itsPC3ChkBox=new JCheckBox(MenuBundle.getValue("PCA_PC3_Label"));
        itsPC4ChkBox=new JCheckBox(MenuBundle.getValue("PCA_PC4_Label"));
        itsPCsUptadeBtn=new JButton(MenuBundle.getValue("PCA_UPDATE_PLOTS_BTN_LABEL"));
        itsPCsUptadeBtn.addActionListener(this);
        
        //select atleast 2 default PCs
        if(itsDifferentialAnalysisPCAParameter.getSelectedPCsIndexArray()!=null)
        {
            //disable checkbox for invalid PC
            disableInvalidPCCheckBox();
            // A saved index whose checkbox is disabled is still copied into the selection array,
            // but its box stays unticked.
            final int[] aSavedSelectedPCIndexArray=itsDifferentialAnalysisPCAParameter.getSelectedPCsIndexArray();
            for(int i=0;i<aSavedSelectedPCIndexArray.length;i++)
            {
                int aIndex=aSavedSelectedPCIndexArray[i];
                if(aIndex==0)
                {
                    if(itsPC1ChkBox.isEnabled())
                    {
                      itsPC1ChkBox.setSelected(true);
                    }
                }
                else if(aIndex==1)
                {
                    if(itsPC2ChkBox.isEnabled())
                    {
                      itsPC2ChkBox.setSelected(true);
                    }
                }
                else if(aIndex==2)
                {
                    if(itsPC3ChkBox.isEnabled())
                    {
                    itsPC3ChkBox.setSelected(true);
                    }
                }
                else if(aIndex==3)
                {
                    if(itsPC4ChkBox.isEnabled())
                    {
                     itsPC4ChkBox.setSelected(true);
                    }
                }
                itsSelectedPCsArray[i]=aIndex;
                // Recomputed on every pass from the actual tick states, so only enabled boxes
                // count. For example, a saved {1,3} with PC4 invalid ticks only PC2 and leaves the
                // count at 1.
                itsSelectedPCsCount=(itsPC1ChkBox.isSelected()?1:0)+(itsPC2ChkBox.isSelected()?1:0)+(itsPC3ChkBox.isSelected()?1:0)+(itsPC4ChkBox.isSelected()?1:0);
            }    
        }
        else
        {
            //disable checkbox for invalid PC
            if((itsInValidPCIndex!=null)&&(itsInValidPCIndex.size()>0))
            {
                // Ticks the first two enabled boxes in PC order. For example, invalid {0} gives
                // PC2 and PC3 ticked and the array {1,2}. PC1 and PC2 need no aCount check because
                // at most two writes can happen before PC3.
                disableInvalidPCCheckBox();
                int aCount=0;
                if(itsPC1ChkBox.isEnabled())
                {
                    itsPC1ChkBox.setSelected(true);
                    itsSelectedPCsArray[aCount]=0;
                    aCount++;
                }
                
                if(itsPC2ChkBox.isEnabled())
                {
                    itsPC2ChkBox.setSelected(true);
                    itsSelectedPCsArray[aCount]=1;
                    aCount++;
                }
                
                if(itsPC3ChkBox.isEnabled())
                {
                    if(aCount<2)
                    {
                        itsPC3ChkBox.setSelected(true);
                        itsSelectedPCsArray[aCount]=2;
                        aCount++;
                    }
                }
                
                if(itsPC4ChkBox.isEnabled())
                {
                    if(aCount<2)
                    {
                        itsPC4ChkBox.setSelected(true);
                        itsSelectedPCsArray[aCount]=3;
                        aCount++;
                    }
                }
            }
            else
            {
                // With no invalid PCs, the default pair is PC1 and PC2, stored as {0,1}.
                itsPC1ChkBox.setSelected(true);
                itsPC2ChkBox.setSelected(true);
                itsSelectedPCsArray[0]=0;
                itsSelectedPCsArray[1]=1;
            }
            // The selected tree node is cast to DifferentialAnalysisTreeNode, and its parent
            // profile number is the key for storing this parameter.
            int aPCAProfileNo = ((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo();
            // Saving the default pair makes the next panel built for this profile take the restore
            // branch above.
            itsDifferentialAnalysisPCAParameter.setSelectedPCsIndexArray(itsSelectedPCsArray);

            itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aPCAProfileNo, itsDifferentialAnalysisPCAParameter);
        }
        
        // setSelected calls made earlier do not fire ActionEvents, so the count kept in
        // actionPerformed changes only on user clicks.
        itsPC1ChkBox.addActionListener(this);
        itsPC2ChkBox.addActionListener(this);
        itsPC3ChkBox.addActionListener(this);
        itsPC4ChkBox.addActionListener(this);
        
		// Both child panels share the selection array and the PCA parameter, and only the score
		// panel gets the ellipse axes and the annotation map.
		itsLoadingPlotAndResponsePanel=new PCALoadingPlotAndResponseCurvePanel(itsTopFrame,itsSelectedPCsArray,itsAvgMByZArray,itsLoadingPlotDataMap,itsResponseCurveDataMap, itsPercentageOfEValueArray,itsDifferentialAnalysisPCAParameter);
		itsScorePlotAndResponsePanel=new PCAScorePlotAndResponseCurvePanel(itsTopFrame,itsSelectedPCsArray,itsAvgMByZArray,itsScorePlotDataMap,itsResponseCurveDataMap,
		                                                                   itsAxisOfEllipseArray,itsPercentageOfEValueArray, itsDifferentialAnalysisPCAParameter,itsSearchResultMapForAnnotation);
        
        itsExportPCAPlotAndDataBtn = new JButton(MenuBundle.getValue("EXPORT_BUTTON_LABEL"));
        itsExportPCAPlotAndDataBtn.addActionListener(this);
        // Alt+E triggers export.
        itsExportPCAPlotAndDataBtn.setMnemonic(KeyEvent.VK_E);	
    }
    
    /**
     * it create the gui for this class
     */
    private void setLayout()
    {
    	// Each plot panel sits in its own scroll pane inside the split.
    	JScrollPane aLoadingPlotJScrollPane=new JScrollPane(itsLoadingPlotAndResponsePanel);
    	JScrollPane aScorePlotJScrollPane=new JScrollPane(itsScorePlotAndResponsePanel);
    	
    	itsHorizontalSplitPane=new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, aLoadingPlotJScrollPane, aScorePlotJScrollPane);
    	 itsHorizontalSplitPane.setOneTouchExpandable(true);
    	 // A weight of 0.5 gives each side half of any extra width when the frame resizes.
    	 itsHorizontalSplitPane.setResizeWeight(.50d);//divide the space equally on resizing of the frame 		
    	//increase divider size
    	itsHorizontalSplitPane.setDividerSize((int)(itsHorizontalSplitPane.getDividerSize()*2.0));
       
        // Selection bar on top, plots filling the rest.
        setLayout(new BorderLayout());
        add(createPCSelectionPanel(),BorderLayout.NORTH);
        add(itsHorizontalSplitPane,BorderLayout.CENTER);
    }

    /**
     * it creates the panel for PC selection check box panel and export button panel 
     * @return - panel for PC selection check box and export button panel 
     */
    private JPanel createPCSelectionPanel()
    {
        JPanel aPlotPCSelectionpanel=new JPanel();
        aPlotPCSelectionpanel.setLayout(new BorderLayout());
        aPlotPCSelectionpanel.setBorder(BorderFactory.createEtchedBorder());
        
        // The PC checkboxes and the update button sit at the west of the bar, and the export
        // button sits at the east.
        final JPanel aPCSelectionpanel=new JPanel(new FlowLayout(FlowLayout.CENTER));
        aPCSelectionpanel.add(new JLabel(MenuBundle.getValue("PCA_SELECT_PC_LABEL")));
        aPCSelectionpanel.add(itsPC1ChkBox);
        aPCSelectionpanel.add(itsPC2ChkBox);
        aPCSelectionpanel.add(itsPC3ChkBox);
        aPCSelectionpanel.add(itsPC4ChkBox);
        aPCSelectionpanel.add(itsPCsUptadeBtn);
        
        
        
        final JPanel aPlotExportPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aPlotExportPanel.add(itsExportPCAPlotAndDataBtn);
		
		
		aPlotPCSelectionpanel.add(aPCSelectionpanel,BorderLayout.WEST);
		aPlotPCSelectionpanel.add(aPlotExportPanel,BorderLayout.EAST);
		
        return aPlotPCSelectionpanel;
    }

    /**
     * performs action on various items for this class
     */
    public void actionPerformed(final ActionEvent theAE)
    {
        // Update button: rebuild the PC pair from the checkboxes, and redraw only when it differs
        // from what is shown.
        if (theAE.getSource().equals(itsPCsUptadeBtn)) 
        {
            //puts the selected PCs in the array
            if(itsSelectedPCsCount!=2)
            {
                JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("SELECT_ATLEAST_TWO_PCS_TO_UPDATE_PLOT") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                return;
            }
            
            // Fills the array in ascending PC order from the ticked boxes. For example, PC2 and
            // PC4 ticked give {1,3}. The count check above limits this to two writes.
            int aIndex=0;
            if(itsPC1ChkBox.isSelected())
            {
                itsSelectedPCsArray[aIndex]=0;
                aIndex++;
            }
            if(itsPC2ChkBox.isSelected())
            {
                itsSelectedPCsArray[aIndex]=1;
                aIndex++;
            }
            if(itsPC3ChkBox.isSelected())
            {
                itsSelectedPCsArray[aIndex]=2;
                aIndex++;
            }
            if(itsPC4ChkBox.isSelected())
            {
                itsSelectedPCsArray[aIndex]=3;
                aIndex++;
            }
            
            if(itsSelectedPCsArray.length==2)
            {
                //update the plot's
                final int[] aPreviouslySelected=itsLoadingPlotAndResponsePanel.getSelectedPCsIndexArray();
                boolean isToUpdatePlots=false;
                for(int i=0;i<aPreviouslySelected.length;i++)
                {
                    if(aPreviouslySelected[i]!=itsSelectedPCsArray[i]  )
                    {
                        isToUpdatePlots=true;
                        break;
                    }
                }
                
                if(isToUpdatePlots)
                {
                    //clear the peak list of the previous PCs and update the tree
                    final int aPCAProfileNo=((DifferentialAnalysisTreeNode)itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getSelectedNode()).getParentProfileNo(); 
                    // Reads the stored parameter for this profile from the module; when none is
                    // stored, the saving and refreshing steps are skipped but the plots still
                    // redraw.
                    final DifferentialAnalysisPCAParameter aDifferentialAnalysisPCAParameter=(DifferentialAnalysisPCAParameter)itsTopFrame.getDifferentialAnalysisManager().getDifferentialAnalysisModule().getDiffAnalysisDataSearchParam(aPCAProfileNo, 17);
                    
                    if(aDifferentialAnalysisPCAParameter!=null )
                    {
                        final Set aPCAPeakListMByZIndexSet=aDifferentialAnalysisPCAParameter.getPCAPeakListMByZIndexSet();
                        if(aPCAPeakListMByZIndexSet!=null)
                        {
                            // The peak list indices were built for the previous PCs, so they are
                            // emptied before the new pair is stored.
                            aPCAPeakListMByZIndexSet.clear();
                        }
                        //store the new selected PCs array
                        aDifferentialAnalysisPCAParameter.setSelectedPCsIndexArray(itsSelectedPCsArray);
                        // Stores the updated parameter under the profile, then refreshes the peak
                        // list table and the child node details through the active frame.
                        itsTopFrame.getDifferentialAnalysisManager().addPCAProfileSearchParam(aPCAProfileNo,aDifferentialAnalysisPCAParameter);
                        TopFrame.ACTIVE_FRAME.updatePCAPeakListSearchResultsTable();
                        TopFrame.ACTIVE_FRAME.updateChildNodeDetailsForPCAProfile();                                            
                    }
                    
                    // Copies each index into both child panels before either one redraws.
                    for(int i=0;i<itsSelectedPCsArray.length;i++)
                    {
                        itsLoadingPlotAndResponsePanel.setSelectedPCsIndexArray(i, itsSelectedPCsArray[i]);                        
                        itsScorePlotAndResponsePanel.setSelectedPCsIndexArray(i, itsSelectedPCsArray[i]);
                    }
                    
                    // Redraws the loading plot, then the score plot, with the new pair.
                    itsLoadingPlotAndResponsePanel.updateLoadingPlot(true);
                    itsScorePlotAndResponsePanel.updateScorePlot();
                }
            }
        }
        else if (theAE.getSource().equals(itsPC1ChkBox)) 
        {
            // Ticking raises the count. Passing two reverts the tick and shows an error. For
            // example, with PC1 and PC2 ticked, ticking PC3 makes the count 3, so PC3 is unticked
            // and the count returns to 2.
            if(itsPC1ChkBox.isSelected())
            {
                itsSelectedPCsCount++;
                if(itsSelectedPCsCount>2)
                {
                    itsPC1ChkBox.setSelected(false);
                    itsSelectedPCsCount--;
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ONLY_TWO_PCS_CAN_BE_SELECTED_ERR_MSG") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else
            {
                // Unticking lowers the count, which can drop below 2 until another box is ticked.
                itsSelectedPCsCount--;
            }
            
        }
        else if (theAE.getSource().equals(itsPC2ChkBox)) 
        {
            // Same cap of two as for PC1, applied to PC2.
            if(itsPC2ChkBox.isSelected())
            {
                itsSelectedPCsCount++;
                if(itsSelectedPCsCount>2)
                {
                    itsPC2ChkBox.setSelected(false);
                    itsSelectedPCsCount--;
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ONLY_TWO_PCS_CAN_BE_SELECTED_ERR_MSG") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else
            {
                itsSelectedPCsCount--;
            }
        }
        else if (theAE.getSource().equals(itsPC3ChkBox)) 
        {
            // Same cap of two, applied to PC3.
            if(itsPC3ChkBox.isSelected())
            {
                itsSelectedPCsCount++;
                if(itsSelectedPCsCount>2)
                {
                    itsPC3ChkBox.setSelected(false);
                    itsSelectedPCsCount--;
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ONLY_TWO_PCS_CAN_BE_SELECTED_ERR_MSG") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else
            {
                itsSelectedPCsCount--;
            }
        }
        else if (theAE.getSource().equals(itsPC4ChkBox)) 
        {
            // Same cap of two, applied to PC4.
            if(itsPC4ChkBox.isSelected())
            {
                itsSelectedPCsCount++;
                if(itsSelectedPCsCount>2)
                {
                    itsPC4ChkBox.setSelected(false);
                    itsSelectedPCsCount--;
                    JOptionPane.showMessageDialog(itsTopFrame,MSGBundle.getValue("ONLY_TWO_PCS_CAN_BE_SELECTED_ERR_MSG") ,PApplication.APP_TITLE,JOptionPane.ERROR_MESSAGE);
                    return;
                }
            }
            else
            {
                itsSelectedPCsCount--;
            }
        }
        else if(theAE.getSource().equals(itsExportPCAPlotAndDataBtn))
        {
        	// Resets the outer split and both inner splits to their preferred sizes before the
        	// report manager's export call runs.
        	itsHorizontalSplitPane.resetToPreferredSizes();
        	itsScorePlotAndResponsePanel.resetSplitPaneSize();
        	itsLoadingPlotAndResponsePanel.resetSplitPaneSize();
        	itsTopFrame.getGenerateReportManager().exportPCAPlotAndData();
        }
        
    }
    
    /**
     * Returns the left child panel built in initializeComponents, or null if called before it is
     * built.
     */
    public PCALoadingPlotAndResponseCurvePanel getPCALoadingPlotAndResponseCurvePanel()
    {
        return itsLoadingPlotAndResponsePanel;
    }
    
    /**
     * Returns the right child panel built in initializeComponents, or null if called before it is
     * built.
     */
    public PCAScorePlotAndResponseCurvePanel getPCAScorePlotAndResponseCurvePanel()
    {
        return itsScorePlotAndResponsePanel;
    }
    
    /**
     * Disable check-box for invalid PC
     */
    private void disableInvalidPCCheckBox()
    {
        // A null set disables nothing. Indices outside 0 to 3 are ignored. An element whose text
        // is not an integer throws NumberFormatException.
        if(itsInValidPCIndex!=null)
        {
            int aPCIndex;
            for (final Iterator aIterator = itsInValidPCIndex.iterator(); aIterator.hasNext();)
            {
                 aPCIndex =new Integer(aIterator.next().toString()).intValue();    
                if(aPCIndex==0)
                {
                    itsPC1ChkBox.setEnabled(false);
                }
                if(aPCIndex==1)
                {
                    itsPC2ChkBox.setEnabled(false);
                }
                if(aPCIndex==2)
                {
                    itsPC3ChkBox.setEnabled(false);
                }
                if(aPCIndex==3)
                {
                    itsPC4ChkBox.setEnabled(false);
                }
            }
        }
    }

}// end class DiffAnalysisPCDataPlotsPanel
