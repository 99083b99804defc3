package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.LCMSDataAnalysisMSSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.product.utility.Utility;
import com.braderen.simmet.data.DefaultParameter;
import com.braderen.simmet.data.LCMSDataAnalysisTreeNode;
import com.braderen.simmet.data.MSDataSearchParameters;
import com.braderen.simmet.data.ProfileDetails;
import com.braderen.simmet.data.ProfileTreeNode;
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
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * This panel shows the MS search results of an LCMS data analysis node. Column 0 acts as a
 * single-choice radio column. Three radio buttons switch between all, distinct-formula and
 * distinct-m/z rows, and the buttons add the chosen result to the peak list, export it, or start
 * an MSMS search for the highlighted m/z.
 */
public class LCMSDataAnalysisMSSearchResultsPanel extends JPanel
{
    private JTable                  itsTable;
    private JScrollPane             itsScrollPane;
    private PDefaultTableModel      itsTableModel;              
    private TopFrame                itsTopFrame;                
    private JButton                 itsMSMSSearchButton;        
    private JButton                 itsExportSelectedResultsButton;
    private JButton                 itsAddResultToPeaklistButton;
    private JRadioButton            itsShowAllRadioBtn;              
    private JRadioButton            itsShowDistinctMBYZRadioBtn;     
    private JRadioButton            itsShowDistinctChemicalFormulaRadioBtn;                                 
    /**
     * This is the m/z the renderers and the MSMS matching compare against, always with exact float
     * equality.
     */
    private float                   itsHighlightedMByZ;
    private String                  itsFileType = "";
    private int                     itsProfileNo = 0;
    /**
     * This is the result slot of setSelectedProfileNode's recursive search. It must be null before
     * a search starts, because the search stops as soon as the slot is non-null.
     */
    private ProfileTreeNode         itsMSMSNodeToBeSelected;
 
    /**
     * Constructor of class
     * @param theTabelModel
     * @param theTopFrame
     */
    public LCMSDataAnalysisMSSearchResultsPanel(
        PDefaultTableModel theTabelModel,
        TopFrame           theTopFrame 
    )
    {
        itsTable    = new JTable ( theTabelModel );
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;
       
        // itsProfileNo and itsFileType are captured only when the tree selection at construction
        // time is an LCMSDataAnalysisTreeNode; otherwise they stay 0 and "". They are never
        // refreshed, so the radio-button reloads always use this panel's original node.
        if (
            itsTopFrame.getProjectGUIPanel ().
            getProjectTreePanel ().getSelectedNode () instanceof LCMSDataAnalysisTreeNode
        )
        {
             itsProfileNo = ( ( LCMSDataAnalysisTreeNode ) itsTopFrame.getProjectGUIPanel ().
             getProjectTreePanel ().getSelectedNode () ).getProfileNumber();
             itsFileType = MenuBundle.getValue ("LCMS_PEAK_LIST") ;
        }
       
        TableCellRenderer renderer = new CustomTableCellRenderer();
            
        try
        {    
             // This renders every column that has no more specific renderer. setModel later gives
             // column 0 its own radio renderer.
             itsTable.setDefaultRenderer (Object.class ,renderer);    
        }
        catch(Exception theException)
        {
             theException.printStackTrace();
        }

        itsTable.addMouseListener ( new MouseAdapter()
        {
             public void mouseReleased ( MouseEvent me ) 
             {
                 // getSelectedColumn returns a view index. Column 0 is never hidden, so view
                 // column 0 is also model column 0.
                 int aEditingRow = itsTable.getSelectedRow ();  
                 int aEditingCol = itsTable.getSelectedColumn ();  
                 Double aSelectedMByZ = -1d;  
                 
                 // A release in column 0 clears column 0 of every row and then checks only the
                 // released row. This keeps at most one Boolean true in the column, which
                 // AddSelectedResultPrgBarClass relies on when it counts checked rows.
                 if ( aEditingRow > -1 && aEditingCol == 0 )
                 {
                     for ( int i = 0 ; i < itsTable.getRowCount () ; i++ )
                     {
                           itsTable.setValueAt ( false , i , 0 );  
                     }//for ( int i = 0 ; i < itsTable.getRowCount () ; i++ )
                                                                                  
                     itsTable.setValueAt( true , aEditingRow , aEditingCol );
                 }//if ( aEditingRow > -1 && aEditingCol == 0 )
           }//end of method mouseReleased ( MouseEvent me )    
        } );//end of adding MouseListener    
       
        // Columns are addressed by fixed view indexes (1 and 8 in the renderer, 1 to 8 in
        // setColumnsWidth), so letting the user move them would make those indexes point at other
        // data.
        itsTable.getTableHeader ().setReorderingAllowed ( false );//disable the reordering of columns
        itsTable.setFont ( new Font ( "Arial" , Font.PLAIN , 12 ) ); //set the font  
        itsScrollPane = new JScrollPane ( itsTable );
        itsTableModel.addHeaderListener ( itsTable.getTableHeader () );    
        
        setHeaderImages ();
        setColumnsWidth ();
        
        // The hidden model columns are removed from the view from the highest index down. Each
        // removal shifts the later view columns left, so removing 9 first would move 10 and 11 to
        // 9 and 10 and the wrong ones would go. Columns 9, 10 and 11 stay in the model: 9 is read
        // as an Integer by RadioButtonColumnRenderer, 10 holds the highlight flag and 11 holds the
        // search index value used by AddSelectedResultPrgBarClass.
        itsTable.removeColumn ( itsTable.getColumnModel ().getColumn ( 11 ) );
        itsTable.removeColumn ( itsTable.getColumnModel ().getColumn ( 10 ) );
        itsTable.removeColumn ( itsTable.getColumnModel ().getColumn ( 9 ) );
         
        itsTable.getTableHeader ().addMouseMotionListener ( new MouseMotionAdapter () 
        {
            public void mouseMoved ( MouseEvent me ) 
            {
                // The header tooltip shows the name of the column under the pointer.
                itsTable.getTableHeader ().setToolTipText ( itsTable.getColumnName ( 
                    itsTable.getTableHeader ().columnAtPoint(new Point(me.getX(),me.getY()))) );
            }//end of method mouseMoved ( MouseEvent e )       
        } );//end of adding MouseMotionListener
        
        itsMSMSSearchButton = new JButton(MenuBundle.getValue( "MSMSSEARCH"));
        itsMSMSSearchButton.setMnemonic( KeyEvent.VK_M);
        itsMSMSSearchButton.addActionListener( new TriggerMSMSSearchAction());
        // These buttons start disabled. Other code enables them through the getters below.
        itsMSMSSearchButton.setEnabled( false);  
        
        itsAddResultToPeaklistButton = new JButton ( MenuBundle.getValue ( "ADD_SELECTED_RESULT_TO_PEAKLIST" ) );
        itsAddResultToPeaklistButton.setMnemonic ( KeyEvent.VK_P );
        itsAddResultToPeaklistButton.addActionListener ( new AddSelectedResultsAction() );
        itsAddResultToPeaklistButton.setEnabled ( false );  
        
        itsExportSelectedResultsButton = new JButton ( itsTopFrame.getExportMSDataHighlightedResultsAction() );
        itsExportSelectedResultsButton.setMnemonic ( KeyEvent.VK_S ); 
        itsExportSelectedResultsButton.setEnabled ( false );   
        
        itsShowAllRadioBtn = new JRadioButton ( MenuBundle.getValue ( "SHOW_ALL_LBL" ) );
        itsShowAllRadioBtn.setActionCommand ( MenuBundle.getValue ( "SHOW_ALL_LBL" ) );
        itsShowAllRadioBtn.setMnemonic ( KeyEvent.VK_A );
        itsShowAllRadioBtn.addActionListener ( new RadioButtonActionListener() );
        // "Show all" is the initial mode, matching a freshly loaded result set. All three radios
        // stay disabled until setRadioButtonEnable is called.
        itsShowAllRadioBtn.setSelected ( true );
        itsShowAllRadioBtn.setEnabled ( false );  
       
        itsShowDistinctChemicalFormulaRadioBtn = new JRadioButton ( MenuBundle.getValue ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION" ) );
        itsShowDistinctChemicalFormulaRadioBtn.setActionCommand ( MenuBundle.getValue ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION" ) );
        itsShowDistinctChemicalFormulaRadioBtn.setMnemonic ( KeyEvent.VK_C );
        itsShowDistinctChemicalFormulaRadioBtn.addActionListener ( new RadioButtonActionListener() );
        itsShowDistinctChemicalFormulaRadioBtn.setEnabled ( false );  
       
        itsShowDistinctMBYZRadioBtn = new JRadioButton ( MenuBundle.getValue ("SHOW_DISTINCT_MBYZ") );
        itsShowDistinctMBYZRadioBtn.setActionCommand ( MenuBundle.getValue ( "SHOW_DISTINCT_MBYZ" ) );
        itsShowDistinctMBYZRadioBtn.setMnemonic ( KeyEvent.VK_X );
        itsShowDistinctMBYZRadioBtn.addActionListener ( new RadioButtonActionListener() );
        itsShowDistinctMBYZRadioBtn.setEnabled ( false );  
       
        // The group makes the three display modes mutually exclusive. Each radio's action command
        // is its own label, which ShowResultsPrgBarClass compares against.
        ButtonGroup aButtonGroup = new ButtonGroup ();
        aButtonGroup.add ( itsShowAllRadioBtn );
        aButtonGroup.add ( itsShowDistinctChemicalFormulaRadioBtn );
        aButtonGroup.add ( itsShowDistinctMBYZRadioBtn );
       
        // This must come after all the buttons and the scroll pane exist, because setLayout adds
        // them to the panel.
        setLayout();
    }//end of constructor
   
    
    /**
     * This method sets the layout of the panel
     */      
    public void setLayout()
    {
        setLayout( new BorderLayout());  
       
        JPanel aRadioButtonsPanel = new JPanel ( new FlowLayout ( FlowLayout.LEFT ) );
        aRadioButtonsPanel.add ( itsShowDistinctChemicalFormulaRadioBtn );
        aRadioButtonsPanel.add ( itsShowDistinctMBYZRadioBtn );
        aRadioButtonsPanel.add ( itsShowAllRadioBtn );
        JPanel aTriggerMSMSButtonPanel = new JPanel ( new FlowLayout ( FlowLayout.RIGHT ) );
        aTriggerMSMSButtonPanel.add( itsAddResultToPeaklistButton);
        aTriggerMSMSButtonPanel.add ( itsExportSelectedResultsButton );
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout ( new BoxLayout ( aButtonPanel , BoxLayout.X_AXIS ) );
        aButtonPanel.add ( aRadioButtonsPanel );
        aButtonPanel.add ( aTriggerMSMSButtonPanel );

        add( itsScrollPane, BorderLayout.CENTER );
        add( aButtonPanel, BorderLayout.SOUTH );
    }//end of method setLayout()
 
    
    /**
     * This method is used to set the header images.
     */
    private void setHeaderImages()
    {
        SortButtonRenderer aHeaderRenderer = 
            ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
        
        for( int i = 0 ; i < itsTable.getModel().getColumnCount(); i++)
        {
            itsTable.getColumnModel().getColumn( i).setHeaderRenderer( aHeaderRenderer);
            aHeaderRenderer.setImages( i,"ArrowDown.gif","ArrowUp.gif","");
        }//end of for( int i = 0 ; i < itsTable.getModel().getColumnCount(); i++)
    }//end of method setHeaderImages()
    
    
    /**
     * This method is used to set the new model to the table
     * @param theModel
     */
    public void setModel( LCMSDataAnalysisMSSearchResultsModel theModel)
    { 
        // The model's row data vector is set to its data vector here. RadioButtonColumnRenderer
        // reads rows through getRowDataVector, so this must happen before the new model is shown.
        theModel.setSearchResultModelRowDataVector( theModel.getDataVector());
        
        itsTableModel = null;
        // itsTableModel is replaced too, because both renderers and the worker classes read and
        // write rows through this field rather than through the table.
        itsTableModel = theModel;         
        // With Swing's default column creation, setModel rebuilds the column model. That is why
        // header renderers, widths, hidden columns and the column 0 renderer are all applied again
        // below.
        itsTable.setModel( theModel);  
        setHeaderImages();
        setColumnsWidth();
        
        // Each check sees the column count left by the step before it, so a 12-column model loses
        // view columns 11, 10 and 9 in turn and ends with 9 visible columns. This must run after
        // setHeaderImages and setColumnsWidth, because both index the column model directly.
        if ( itsTable.getColumnCount () == 12  )
        {
            itsTable.removeColumn ( itsTable.getColumnModel ().getColumn ( 11 ) );
        }
        
        if ( itsTable.getColumnCount () == 11  )
        {
            itsTable.removeColumn ( itsTable.getColumnModel ().getColumn ( 10 ) );
        }
        
        if ( itsTable.getColumnCount () == 10  )
        {
            itsTable.removeColumn ( itsTable.getColumnModel ().getColumn ( 9 ) );
        }
        
        // The radio renderer has to be reinstalled after every setModel, because the rebuilt
        // column 0 would otherwise fall back to the default renderer.
        itsTable.getColumnModel ().getColumn ( 0 ).setCellRenderer ( new RadioButtonColumnRenderer());
        // Single selection matches the single checked radio in column 0.
        itsTable.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
    }//end of setModel()
    
    
    /**
     * This method returns the table associated with
     * this panel.
     * @return the table.
     */
    public JTable getTable()
    {
        return itsTable;
    }

    
    /**
     * This method sets width of columns of the table
     */
    private void setColumnsWidth()
    {
        itsTable.getColumnModel().getColumn( 1).setPreferredWidth( 45);  
        itsTable.getColumnModel().getColumn( 2).setPreferredWidth( 45);    
        itsTable.getColumnModel().getColumn( 3).setPreferredWidth( 70);    
        itsTable.getColumnModel().getColumn( 4).setPreferredWidth( 40);    
        itsTable.getColumnModel().getColumn( 5).setPreferredWidth( 60);
        itsTable.getColumnModel().getColumn( 7).setPreferredWidth( 40);
        itsTable.getColumnModel().getColumn( 8).setPreferredWidth( 40);
    }//end of method setColumnsWidth()
    
    
    /**
     * This method sets the highlightedMByZ Value.
     */
    public void setHighlightedMByZ( float theHighlightedMByZ)
    {
        itsHighlightedMByZ = theHighlightedMByZ;
    }//end of setHighlightedMByZ() 
    
    
    /**
     * This method returns highlightedMByZ.
     * which represents the Mass/charge value which is highlighted.
     * @return itsHighlightedMByZ.
     */
    public float getHighlightedMByZ()
    {
        return itsHighlightedMByZ;
    }//end of getHighlightedMByZ() 
    
    
    /**
     * This method sets the given node selected in the tree
     * @param theToBeSelectedNodeProfileNo - the Profile No of the node to be selected
     */
    private void setNodeSelection( int theToBeSelectedNodeProfileNo )
    {   
        String aToBeSelNodeParentName = ( (MSProfileModule)itsTopFrame.getProfileManager().
                getProfileModule()).getParentName(theToBeSelectedNodeProfileNo);
      
        String aToBeSelNodeFileType = ( (MSProfileModule)itsTopFrame.getProfileManager().
            getProfileModule()).getFileType(theToBeSelectedNodeProfileNo);
 
        boolean aIsWholeTreeToLoad = true;
       
        DefaultMutableTreeNode aSelectedNode = (DefaultMutableTreeNode)itsTopFrame.
                getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
 
        if ( aToBeSelNodeParentName == null )//specified RawFile does not have any parent
        {
            aIsWholeTreeToLoad = false;
        }
       
        // This climbs from the selected node past every ProfileTreeNode ancestor to the first
        // non-profile ancestor, which becomes the search root for the no-reload path.
        DefaultMutableTreeNode aSelNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
       
        while ( aSelNodeParent instanceof ProfileTreeNode )
        {
            aSelNodeParent = (DefaultMutableTreeNode)aSelNodeParent.getParent();
        }
       
        if (aToBeSelNodeParentName != null && aSelectedNode instanceof ProfileTreeNode)
        {
            String aSelNodeParentName = ( (MSProfileModule) itsTopFrame.getProfileManager().
                getProfileModule()).getParentName( ( (ProfileTreeNode) aSelectedNode).getProfileNumber () );
            
            String aSelNodeFileType = ( (MSProfileModule)itsTopFrame.getProfileManager().
                getProfileModule ()).getFileType ( ( (ProfileTreeNode) aSelectedNode).getProfileNumber () );
            
            // When both the parent and the file type match, the target already sits under the same
            // raw file node, so searching the loaded subtree is enough.
            if ( aToBeSelNodeParentName.equals ( aSelNodeParentName ) &&
                aToBeSelNodeFileType.equals ( aSelNodeFileType ) )
            {
                aIsWholeTreeToLoad = false;//no need to load whole tree as to-be-selected node is present just below the RawFile
            }
        }
        
        if ( aIsWholeTreeToLoad )
        {
            List aProfileTreeNodeList = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule() ).getLoadProfileTreeNodeList();
            
            // In the reload path, the tree panel is given the target's parent name, file type and
            // profile number, and it does the selection itself.
            itsTopFrame.getProjectGUIPanel ().getProjectTreePanel ().loadMSAndMSMSDataAnalysisNodes ( aProfileTreeNodeList ,
                aToBeSelNodeParentName , aToBeSelNodeFileType , theToBeSelectedNodeProfileNo , null , false , false);  
        }//end of if(aIsWholeTreeToLoad)
        else
        {
            JTree aProjectTree = itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree(); 
            TreeModel aTreeModel = aProjectTree.getModel();
           
            // A target with no parent raw file is searched from the profile root node instead.
            if ( aToBeSelNodeParentName == null )
            {
                aSelNodeParent = itsTopFrame.getProjectGUIPanel ().getProjectTreePanel ().getProfileRootNode ();
            }
            
            if ( aTreeModel != null )
            {
                // This is reset so a node left from an earlier call cannot end the search at once
                // or be selected by mistake.
                itsMSMSNodeToBeSelected = null;
                setSelectedProfileNode( aTreeModel , aSelNodeParent , theToBeSelectedNodeProfileNo );
               
                if ( itsMSMSNodeToBeSelected != null )
                {
                    aProjectTree.grabFocus();
                    // The path is selected, scrolled into view and set on the selection model
                    // before the node is added to the sequence window.
                    aProjectTree.setSelectionPath( new TreePath( itsMSMSNodeToBeSelected.getPath() ) );
                    aProjectTree.scrollPathToVisible(aProjectTree.getSelectionPath());
                    aProjectTree.getSelectionModel().setSelectionPath( aProjectTree.getSelectionPath());
                    itsTopFrame.getProjectGUIPanel().addToSequenceWin( itsMSMSNodeToBeSelected);
                }//end of if(itsMSMSNodeToBeSelected != null)
            }//end of if(aTreeModel != null)
        }//end of else
    }//end of method setNodeSelection( int theToBeSelectedNodeProfileNo ) 


    /**
     * This method sets the selected node in the profile panel
     * @param theTreeModel
     * @param aParentNode
     * @param theToBeSelectedNodeProfileNo
     */
    private void setSelectedProfileNode( TreeModel theTreeModel, DefaultMutableTreeNode aParentNode,
        int theToBeSelectedNodeProfileNo)
    {
        int aChildCount = theTreeModel.getChildCount(aParentNode);
        DefaultMutableTreeNode aChildNode = null;

        for ( int i = 0 ; i < aChildCount && itsMSMSNodeToBeSelected == null ; i++)
        {
            aChildNode = (DefaultMutableTreeNode) theTreeModel.getChild( aParentNode , i);

            if ( theTreeModel.isLeaf( aChildNode) )
            {
                if ( aChildNode instanceof ProfileTreeNode)
                {
                    if (  ( (ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
                    {
                        itsMSMSNodeToBeSelected = (ProfileTreeNode)aChildNode ;
                    }//end of if ( ( (ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
                }//end of if( aChildNode instanceof ProfileTreeNode)         
            }//end of if( theTreeModel.isLeaf( aChildNode) )
            else
            {      
                if ( aChildNode instanceof ProfileTreeNode)
                {
                    if (  ( (ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
                    {
                        itsMSMSNodeToBeSelected = (ProfileTreeNode)aChildNode ;
                    }//end of if ( ( (ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
                }//end of if( aChildNode instanceof ProfileTreeNode)         

                setSelectedProfileNode( theTreeModel, aChildNode, theToBeSelectedNodeProfileNo);
            }//end of else
        }//end of for ( int i = 0 ; i < aChildCount ; i++)
    }//end of method setSelectedProfileNode( TreeModel theTreeModel , DefaultMutableTreeNode aParentNode )
    
    
    /**
     * This method returns the metabolite search result scroll pane
     * @return the JScrollPane associated with this panel.
     */
    public JScrollPane getSearchedResultsScrollPane()
    {
        return itsScrollPane;
    }
    

    /**
     * This method returns the MSMS search button of the panel
     * @return the button.
     */
    public JButton getMSMSSearchButton()
    {
        return itsMSMSSearchButton;
    }//end of getMSMSSearchButton()
    
    
    /**
     * This method returns the itsExportSelectedResultsButton of the panel
     * @return the button.
     */
    public JButton getExportSelectedResultsButton()
    {
        return itsExportSelectedResultsButton;
    }//end of getExportSelectedResultsButton()
    
    
    /**
     * This method returns the add selected result to peaklist
     * @return the button.
     */
    public JButton getAddSelectedMSResultToPeaklistButton()
    {
        return itsAddResultToPeaklistButton;
    }//end of getAddSelectedMSResultToPeaklistButton()

    
    /**
     * This method is used to enable/disable the radio buttons
     * @param theIsEnable
     */
    public void setRadioButtonEnable( boolean theIsEnable )
    {
        itsShowAllRadioBtn.setEnabled( theIsEnable );  
        itsShowDistinctChemicalFormulaRadioBtn.setEnabled ( theIsEnable );  
        itsShowDistinctMBYZRadioBtn.setEnabled( theIsEnable );   
    }//end of setRadioButtonEnable( boolean theIsEnable )
    
    
    
    /**
     * This method returns the show all radio button
     * @return the JRadioButton associated with this panel.
     */
    public JRadioButton getShowAllRadioBtn()
    {
        return itsShowAllRadioBtn;
    }
    
 
    /**
     * Cell renderer for the search results table
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer 
     {
        int itsHighlightColNo = -1;

        public CustomTableCellRenderer()
        {
            itsHighlightColNo = 10;
        }//end of constructor
       
        public Component getTableCellRendererComponent ( JTable table , Object value , 
            boolean isSelected , boolean hasFocus , int row , int column ) 
        {   
            if( column == 1)
            {
                // The column 1 value must be a String holding a number; anything else throws here.
                if(itsHighlightedMByZ  == Float.parseFloat( (String)value) )
                {
                    itsTableModel.setValueAt( new Integer(1) , row , itsHighlightColNo);
                }//end of if(itsHighlightedMByZ  == Float.parseFloat( (String)value) )
                else
                {
                   itsTableModel.setValueAt( new Integer( 0 ) , row , itsHighlightColNo );
                }//end of else
            }//end of if( column == 1)
            
            // The superclass call resets the font to the table's font on every call, so the
            // smaller font below applies only to column 8.
            Component aCell = super.getTableCellRendererComponent( table , value , isSelected , hasFocus , row , column);
            
            if(column == 8)
            {
                aCell.setFont ( new Font ( "Arial" , Font.PLAIN , 10 ));        
            }//end of if(column == 8)
             
            // The component is reused for every cell, so the foreground is reset here before the
            // selection colour may override it.
            aCell.setForeground ( Color.black );
            
            // The colours take priority in this order: selection, then a row flagged in column 10,
            // then alternating stripes by row parity. Model column 10 must hold an Integer.
            if(isSelected)
            {
                aCell.setForeground ( Color.white );
                aCell.setBackground ( new Color( 178,180,191));
            }//end of if(isSelected)
            else if( ( (Integer) itsTableModel.getValueAt ( row , itsHighlightColNo ) ).intValue () == 1 )
            {
                aCell.setBackground(new Color( 204,187,192) );
            }//end of else if( ( (Integer) itsTableModel.getValueAt( row , itsHighlightColNo ) ).intValue() == 1 )
            else 
            {
                if(row % 2 == 0)
                {
                    aCell.setBackground ( new Color( 255,240,250));
                }//end of if(row % 2 == 0)
                else
                {
                     aCell.setBackground ( new Color( 234,255,255));
                }//end of else
            }//end of else
                
            return aCell;
        }//end of public Component getTableCellRendererComponent
     }//end of class CustomTableCellRenderer
   

    /**
     * MSMS Search Action
     */
    private class TriggerMSMSSearchAction implements ActionListener
    { 
        private JTable itsMSProfileTable;
 
        public void actionPerformed( ActionEvent theActionEvent ) 
        {
            itsMSProfileTable =  ( TopFrame.ACTIVE_FRAME ).getMSProfilePanel().getTable();
           
            if ( 
                itsMSProfileTable.getSelectedRow() > -1 && itsTopFrame.getProjectGUIPanel ().
                getProjectTreePanel ().getSelectedNode() instanceof ProfileTreeNode
            )
            {
                ProfileTreeNode aSelectedMSNode = ( ProfileTreeNode ) itsTopFrame.getProjectGUIPanel ().
                getProjectTreePanel ().getSelectedNode();
               
                List aProfileTypeInfoList = ( (MSProfileModule)itsTopFrame.getProfileManager ().
                    getProfileModule () ).getProfileTypeInfoList (aSelectedMSNode.getProfileNumber ());
               
                // The file type is taken from element 1 of the profile type info list, so that
                // list needs at least two entries.
                String aFileType = aProfileTypeInfoList.get (1).toString ().trim ();   

                SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg( itsTopFrame,
                    MenuBundle.getValue( "MSMSSEARCH"),
                    MenuBundle.getValue("") );  
               
                ShowPrgBarClass aShowPrgBarClass = new ShowPrgBarClass (aSMPrgBarDlg , itsMSProfileTable ,
                    aFileType, aSelectedMSNode);
                
                // The matching runs on its own thread while the progress dialog is shown.
                // ShowPrgBarClass sets the dialog modal in its constructor.
                Thread aProcessThread = new Thread( aShowPrgBarClass );
                aProcessThread.start();
                aSMPrgBarDlg.disableStopOrCloseButton();
                aSMPrgBarDlg.showSMProgressBarDlg();
                
                // This is read once the dialog call returns. It is true only when exactly one MSMS
                // profile matched: that node was already selected in execute, so the search starts
                // at once. In every other case the user picks from the map ShowPrgBarClass
                // prepared.
                if ( aShowPrgBarClass.getIsTriggerMSMS () )
                {
                    itsTopFrame.triggerMSMSSearch( itsHighlightedMByZ);
                }//end of if ( aShowPrgBarClass.getIsTriggerMSMS () )
                else
                {
                    aShowPrgBarClass.launchProfileSelDlg (aShowPrgBarClass.getMSMSProfileNoDefaultParameterMap (),
                        aFileType , aSelectedMSNode);
                }//end of else
           }//end of if( itsMSProfileTable.getSelectedRow() > -1)
       }//end of actionPerformed( ActionEvent theActionEvent)
   }//end of class TriggerMSMSSearchAction

    
    /**
     * AddSelectedResultsAction 
     */
    private class AddSelectedResultsAction implements ActionListener
    {
        /**
         * action performed
         * @param theActionEvent 
         */
        public void actionPerformed ( ActionEvent theActionEvent )
        {
            SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg( itsTopFrame,
                MenuBundle.getValue( "ADDING_SELECTED_RESULTS_TITLE" ),
                MenuBundle.getValue( "PROCESSING_LBL" ) ); 
           
            AddSelectedResultPrgBarClass aShowSelectedResultsPrgBarClass = new AddSelectedResultPrgBarClass( aSMProgressBarDlg ,
                theActionEvent.getActionCommand()  );
           
            Thread aShowResultsThread = new Thread( aShowSelectedResultsPrgBarClass );
            aShowResultsThread.start();
            aSMProgressBarDlg.disableStopOrCloseButton();
            aSMProgressBarDlg.showSMProgressBarDlg();
        }//end of public void actionPerformed ( ActionEvent theActionEvent )   
    }//end of AddSelectedResultsAction 

    
    /**
     * MSMS Search Action Methods 
     */
    private class ShowPrgBarClass implements Runnable
    {
        private SMProgressBarDlg    itsSMProgressBarDlg;
        private JTable              itsMSProfilesTable;
        private String              itsProfileType = "";
        private ProfileTreeNode     itsSelectedMSNode = null;
        private boolean             itsIsTriggerMSMS = false;
        private Map                 itsMSMSProfileNoDefaultParameterMap = null;

        public ShowPrgBarClass( SMProgressBarDlg theSMPrgBarDlg , JTable theTable , String theFileType ,
            ProfileTreeNode theSelectedNode )
        {
            itsSMProgressBarDlg = theSMPrgBarDlg;           
            itsMSProfilesTable = theTable;
            itsProfileType = theFileType;
            // The dialog is made modal before the caller shows it.
            itsSMProgressBarDlg.setModal(true);
            itsSelectedMSNode = theSelectedNode;
        }//end of constructor


        /**
         * function run
         */
        public void run()
        {
            execute();  

            // If the dialog was cancelled, it is left as it is and no completion state is shown.
            if( itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }//end of if( itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
           
            itsSMProgressBarDlg.setProgressBarFinite();
            itsSMProgressBarDlg.setMessage ( MSGBundle.getValue("COMPLETED") );
            itsSMProgressBarDlg.setButtonTitle( MenuBundle.getValue("CLOSE") );
           
            // The dialog closes by itself only when its check box is ticked; otherwise the user
            // closes it with the button retitled above.
            if(itsSMProgressBarDlg.getIsCheckBoxSelected() )
            {
                itsSMProgressBarDlg.dispose();
            }//end of if(itsSMProgressBarDlg.getIsCheckBoxSelected() )
       }//end of run()


        /**
         * This method finds the MSMS profile(s) matching the highlighted m/z
         * for the type of the selected file.
         */
        private void execute()
        {
            if ( itsProfileType.equals ( MenuBundle.getValue ( "MSE_FILE_FILTER_NAME" ) ) )//MSE FILE
            {
                Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap (itsSelectedMSNode.getParentName() ,
                    MenuBundle.getValue ("MSE_FILE_FILTER_NAME"));
                
                // Only exactly one match is selected automatically. Zero or several matches fall
                // back to every MSMS profile of the parent for this type, and launchProfileSelDlg
                // reports an empty fallback as an error.
                if( aMatchProfileNoDefaultParameterMap.size() == 1)
                {
                    int aToBeSelMSMSNodeProfileNo = ( (Integer)aMatchProfileNoDefaultParameterMap.keySet().
                        iterator().next()).intValue();

                    setNodeSelection (aToBeSelMSMSNodeProfileNo);  
                    itsIsTriggerMSMS = true;
                }//end of if ( aMatchProfileNoDefaultParameterMap.size () == 1)
                else
                {
                    itsMSMSProfileNoDefaultParameterMap = ( (MSProfileModule)itsTopFrame.getProfileManager ().getProfileModule () ).
                        getMSMSProfileNoDefaultParamMap(itsSelectedMSNode.getParentName() ,
                        MenuBundle.getValue ("MSE_FILE_FILTER_NAME"));  

                    itsIsTriggerMSMS = false; 
                }//end of else
                
                aMatchProfileNoDefaultParameterMap = null;
           }//end of if( itsProfileType.equals (MenuBundle.getValue ("MSE_FILE_FILTER_NAME")))
            else if(itsProfileType.equals ( MenuBundle.getValue ("MZDATA_FILE_TYPE")) || //mzData
              itsProfileType.equals ( MenuBundle.getValue ("MZXML")) ||                  //mzXml
              itsProfileType.equals ( MenuBundle.getValue ("BRUKER_FILE_TYPE_BAF") ) || //BAF
              itsProfileType.equals ( MenuBundle.getValue ("BRUKER_FILE_TYPE_YEP")) ||   //YEP
              itsProfileType.equals ( MenuBundle.getValue ("BRUKER_FILE_TYPE_FID") ) )   //FID
            {
                List aChildProfileNoList = ( (MSProfileModule)itsTopFrame.getProfileManager ().getProfileModule () ).
                    getChildProfileNoList (itsSelectedMSNode.getProfileNumber());

                // A profile with no children skips matching and goes straight to the
                // parent-and-type list.
                if(aChildProfileNoList.size() != 0)
                {
                    Map aMatchProfileNoDefaultParameterMap = 
                        getMatchedProfileNoDefParamMap(aChildProfileNoList , false);
                   
                    if( aMatchProfileNoDefaultParameterMap.size () == 1 )
                    {
                        int aToBeSelMSMSNodeProfileNo = ( (Integer)aMatchProfileNoDefaultParameterMap.keySet().
                            iterator().next()).intValue(); 

                        setNodeSelection (aToBeSelMSMSNodeProfileNo);      
                        itsIsTriggerMSMS = true;
                    }//end of if ( aMatchProfileNoDefaultParameterMap.size () == 1)
                    else
                    {
                        setProfileNoDefParamMap (itsSelectedMSNode , itsProfileType);  
                    }//end of else
                    
                    aMatchProfileNoDefaultParameterMap = null;
                }//end of if (aChildProfileNoList.size() != 0)
                else
                {
                     setProfileNoDefParamMap (itsSelectedMSNode , itsProfileType);   
                }//end of else
            }//end of else if mzData, mzXml
            else if(itsProfileType.equals ( MenuBundle.getValue ("WIFF_FILES")) ||//WIFF
                itsProfileType.equals ( MenuBundle.getValue ("THERMO_RAW_FILES")) )//THERMO RAW
            {
                setProfileNoDefParamMap (itsSelectedMSNode , itsProfileType);  
            }//end of else if(itsProfileType.equals ( MenuBundle.getValue ("WIFF_FILES")) )
            else if ( itsProfileType.equals ( MenuBundle.getValue ( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) )
            {
                Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap(itsSelectedMSNode.getParentName() ,
                    MenuBundle.getValue ("AGILENT_CEF_FILE_CHOOSER_TYPE"));
                
                if( aMatchProfileNoDefaultParameterMap.size() == 1)//one MSMS data
                {
                    int aToBeSelMSMSNodeProfileNo = ( (Integer)aMatchProfileNoDefaultParameterMap.keySet().
                        iterator().next()).intValue();
                    
                    setNodeSelection (aToBeSelMSMSNodeProfileNo);  
                    itsIsTriggerMSMS = true;
                }//end of if ( aMatchProfileNoDefaultParameterMap.size () == 1)
                else
                {
                    itsMSMSProfileNoDefaultParameterMap = ( (MSProfileModule)itsTopFrame.getProfileManager ().getProfileModule() ).
                        getMSMSProfileNoDefaultParamMap(itsSelectedMSNode.getParentName() ,
                        MenuBundle.getValue ("AGILENT_CEF_FILE_CHOOSER_TYPE"));  

                    itsIsTriggerMSMS = false; 
                }//end of else
                
                aMatchProfileNoDefaultParameterMap = null;
            }//end of else if ( itsProfileType.equals ( MenuBundle.getValue ( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) )
            else if ( itsProfileType.equals( MenuBundle.getValue( "T2D_FILES" ) ) )
            {
                List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
                    .getAllProfileNoList(itsProfileType);
                
                itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager()
                    .getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);  
                itsIsTriggerMSMS = false;
            }//end of else if ( itsProfileType.equals( MenuBundle.getValue( "T2D_FILES" ) ) )
            else//in case of TXT AND XLS
            {
                List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
                    .getAllTxtXlsManualProfileNoList();
                
                itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager()
                    .getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);  
                itsIsTriggerMSMS = false;
            }//end of else
        }//end of method execute()


        /**
         * This method is used to ge the profile no and default parameter map for
         * the child profile to be selected
         * @param aProfileNoList - the list of profile nos
         * @param theIsPKL - a flag to indicate if for PKL search
         * @return - the matched ProfileNo DefaultParameterMap
         */ 
        private Map getMatchedProfileNoDefParamMap(List aProfileNoList , boolean theIsPKL)
        {
            int aProfileNo = -1;
            int aSelectedRow = itsMSProfilesTable.getSelectedRow();
            float aPrecursorMZ = 0.0f;
            float aPrecursorIntensity = 0.0f;
            double aRetentionTime = 0.0d;
            
            DecimalFormat aDecimalFormat = new DecimalFormat ( "0.####" );
            Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
            
            Map aProfileNoDefaultParameterMap =
                ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
                  .getMSMSProfileNoDefaultParameterMap(aProfileNoList);
            
            Iterator aKeySetIterator = aProfileNoDefaultParameterMap.keySet().iterator();
            DefaultParameter aObject = null;    
            
            while(aKeySetIterator.hasNext())
            {
                aProfileNo = ( (Integer) aKeySetIterator.next()).intValue();
                aObject = (DefaultParameter) aProfileNoDefaultParameterMap.get( aProfileNo);
                aRetentionTime = 0d;
                aPrecursorIntensity = 0.0f;
                
                // The precursor m/z is rounded to at most four decimals by the "0.####" pattern
                // and then compared by exact float equality with itsHighlightedMByZ. For example,
                // 301.14159 formats as "301.1416" and only a highlighted value of 301.1416f
                // matches.
                aPrecursorMZ  = 
                    new Float( aDecimalFormat.format( aObject.getPrecursorMbyZ() ) ).floatValue();
                
                if( theIsPKL ) //FOR PKL SEARCH
                {
                    // An empty retention time is treated as 0.
                    if( aObject.getRetentionTime().trim().length() > 0)
                    {
                        aRetentionTime = new Double(
                            aDecimalFormat.format( new Double( aObject.getRetentionTime() ).doubleValue() ) ).doubleValue();
                    }//end of if( aObject.getRetentionTime().trim().length() > 0)
                }//end of if( theIsPKL )
                else //FOR NON PKL SEARCH
                {
                    // The intensity is rounded to at most four decimals and kept as a float, but
                    // it is compared with a double parsed from column 5 of the selected MS profile
                    // row. The float widens to double first, so 1234.5f matches "1234.5", while
                    // 0.1f widens to 0.10000000149 and does not match "0.1".
                    aPrecursorIntensity = new Float(aDecimalFormat.format( aObject.getPrecursorIntensity() )).floatValue();
                }//end of else
                
                if(itsHighlightedMByZ  == aPrecursorMZ ) 
                {
                    if(theIsPKL)
                    {
                        if(aRetentionTime == new Double (itsMSProfilesTable.getValueAt( aSelectedRow , 2).toString()).doubleValue())
                        {
                            aMatchProfileNoDefaultParameterMap.put( aProfileNo , aObject);
                        }//end of if( aRetentionTime == ... )
                    }//end of if(theIsPKL)
                    else
                    {
                        if(aPrecursorIntensity == new Double (itsMSProfilesTable.getValueAt( aSelectedRow , 5).toString()).doubleValue())
                        {
                            aMatchProfileNoDefaultParameterMap.put( aProfileNo , aObject);
                        }//end of if( aPrecursorIntensity == ... )
                    }//end of else
                }//end of if(itsHighlightedMByZ  == aPrecursorMZ )
            }//end of while(aKeySetIterator.hasNext())
            
            return aMatchProfileNoDefaultParameterMap;
        }//end of method getMatchedProfileNoDefParamMap(List aProfileNoList , boolean theIsPKL)
     
        
        /**
         * This method is used to get the MSMS profiles of the given parent for
         * Agilent CEF and MSE file types and compare them with
         * the MBYZ and RT
         * @param theParentName - the parent name
         * @param theFileType - the type of the file
         * @return - the profile no and default parameter map
         */
        private Map getMatchedProfileNoDefParamMap( String theParentName, String theFileType )
        {
            Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
            ResultSet aResultSet = null;
            
            try
            {
                double aProfileRetentionTime = 0.0d;
                
                DecimalFormat aDecimalFormat = new DecimalFormat ( "0.####" );
                aResultSet = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule() ).
                    getMSMSProfileNoDefaultParamResultSet( theParentName , theFileType );
                
                DefaultParameter aObject = null;
                
                if( aResultSet != null &&  
                    ( theFileType.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) ||
                    theFileType.equals( MenuBundle.getValue ( "MSE_FILE_FILTER_NAME" ) ) ) )
                {            
                    float aPrecursorMZ = 0.0f;
                    
                    while( aResultSet.next() )
                    {
                        aObject = (DefaultParameter) aResultSet.getObject(2);
                        aProfileRetentionTime = 0.0d;
                       
                        aPrecursorMZ  = new Float( aDecimalFormat.format( aObject.getPrecursorMbyZ() ) ).floatValue();
                        
                        if( aObject.getRetentionTime().trim().length() > 0)
                        {
                            aProfileRetentionTime = new Double( aDecimalFormat.format( new Double( aObject.getRetentionTime() ).doubleValue() ) ).doubleValue();   
                        }//end of if( aObject.getRetentionTime().trim().length() > 0)
                       
                        String aMZRetentionTimeValue = itsMSProfilesTable.getValueAt ( itsMSProfilesTable.getSelectedRow() , 2 ).toString(); 
                        
                        if( itsHighlightedMByZ  == aPrecursorMZ && 
                            !aMZRetentionTimeValue.equals( "" ) && 
                            aProfileRetentionTime == new Double( aMZRetentionTimeValue ).doubleValue() )
                        {
                            aMatchProfileNoDefaultParameterMap.put( aResultSet.getInt(1) , aObject );
                        }//end of if( itsHighlightedMByZ  == aPrecursorMZ)
                     }//end of while
                 }//end of if( aResultSet != null)
             }//end of try
             catch(Exception theException)
             {
                 theException.printStackTrace();
             }//end of catch
             
             return aMatchProfileNoDefaultParameterMap;
         }//end of method getMatchedProfileNoDefParamMap( String theParentName, String theFileType )
        
        
        /**
         * This method is used to set the ProfileNo and Default Parameter Map
         * @param theSelectedNode
         * @param theFileType
         */ 
        private void setProfileNoDefParamMap(ProfileTreeNode theSelectedNode , String theFileType )
        {
            String aParentName = theSelectedNode.getParentName(); 
            
             List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                 getProfileModule()).getProfileNoList( aParentName , theFileType);
             
             itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().
                 getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList); 
             itsIsTriggerMSMS = false;
        }

        
        /**
         * This method is used to launch the profile selection dialog
         * and to set the another node.
         * @param theProfileNoDefParamMap - the profile nos and parameter map
         * @param theFileType - the type of the file
         */
        private void launchProfileSelDlg( Map theProfileNoDefParamMap , String theFileType ,
            ProfileTreeNode theSelectedMSNode )
        {
            if( theProfileNoDefParamMap.size () == 0 )
            {
                JOptionPane.showMessageDialog( itsTopFrame , 
                    MSGBundle.getValue( "NO_PROFILE_FOR_MSMS_SEARCH" ) ,                                     
                    PApplication.APP_TITLE ,
                    JOptionPane.ERROR_MESSAGE );
                itsTable.setRowSelectionInterval( 0 , 0 );  
                return;
            }//end of if( theProfileNoDefParamMap.size () == 0 )

            SelectMSMSProfileDlg aSelectMSMSProfileDlg = new SelectMSMSProfileDlg( itsTopFrame , 
                MenuBundle.getValue( "SELET_MSMS_PROFILE"),theProfileNoDefParamMap , theFileType , theSelectedMSNode );
            
            if(aSelectMSMSProfileDlg.showDlg() == JOptionPane.OK_OPTION)
            {
                SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg( itsTopFrame,
                    MenuBundle.getValue( "MSMSSEARCH"),
                    MenuBundle.getValue("") );  
               
                ShowMSMSSearchDlgPrgBarClass aShowPrgBarClass = new ShowMSMSSearchDlgPrgBarClass( aSMPrgBarDlg ,
                    aSelectMSMSProfileDlg.getSelectedProfileNo());
                
                Thread aProcessThread = new Thread( aShowPrgBarClass );
                aProcessThread.start();
                aSMPrgBarDlg.disableStopOrCloseButton();
                aSMPrgBarDlg.showSMProgressBarDlg();                
            }//end of if(aSelectMSMSProfileDlg.showDlg() == JOptionPane.OK_OPTION)
        }//end of launchProfileSelDlg( Map theProfileNoDefParamMap , String theFileType )
        
        
        /**
         * This method returns status, if MSMS search should trigger
         * @return
         */
        private boolean getIsTriggerMSMS()
        {
            return itsIsTriggerMSMS;
        }
        
        
        /**
         * This method returns the profileNo and default parameter map.
         * @return
         */
        private Map getMSMSProfileNoDefaultParameterMap()
        {
            return itsMSMSProfileNoDefaultParameterMap;
        }
    }//end of class ShowPrgBarClass
   
    
    /**
     * This class is used to set the selected node
     * and trigger the MSMS Search
     */
    private class ShowMSMSSearchDlgPrgBarClass implements Runnable
    {
        private SMProgressBarDlg   itsProgressBarDlg;
        private int                itsSelectedProfileNo;
        
        
        /**
         * Constructor of class
         * @param theProgressBarDlg - the ProgressBarDlg
         * @param theSelectedProfileNo - the selected Profile No
         */
        private ShowMSMSSearchDlgPrgBarClass (SMProgressBarDlg theProgressBarDlg, int theSelectedProfileNo)
        {
            itsProgressBarDlg = theProgressBarDlg;
            itsSelectedProfileNo = theSelectedProfileNo; 
        }//end of constructor


        /**
         * run method
         */
        public void run()
        {
            execute();
           
            if( itsProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }//end of if( itsProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
           
            itsProgressBarDlg.setProgressBarFinite();
            itsProgressBarDlg.setMessage ( MSGBundle.getValue( "COMPLETED" ) );
            itsProgressBarDlg.setButtonTitle( MenuBundle.getValue ( "CLOSE" ) );
           
            if( itsProgressBarDlg.getIsCheckBoxSelected () )
            {
                itsProgressBarDlg.dispose();
            }//end of if(itsProgressBarDlg.getIsCheckBoxSelected() )
       }//end of public void run()


        /**
         * This method triggers MSMSSearch
         */
        private void execute()
        {
            // The node is selected before triggerMSMSSearch is called, in the same order as the
            // single-match path in TriggerMSMSSearchAction.
            setNodeSelection ( itsSelectedProfileNo );    
            itsTopFrame.triggerMSMSSearch( itsHighlightedMByZ );
        }
    }//end of class ShowMSMSSearchDlgPrgBarClass
    
    
    /**
     * This class reloads the search results when the user selects
     * any RadioButton.
     */
    private class RadioButtonActionListener implements ActionListener
    {
         public void actionPerformed ( ActionEvent theActionEvent )
        {
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                    getSelectedNode() instanceof LCMSDataAnalysisTreeNode )
            {
                SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg( itsTopFrame,
                    MenuBundle.getValue( "PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
                    MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS") );
               
              ShowResultsPrgBarClass aShowResultsPrgBarClass = new ShowResultsPrgBarClass( aSMProgressBarDlg,
                   theActionEvent.getActionCommand() );  
              Thread aShowResultsThread = new Thread( aShowResultsPrgBarClass);
              aShowResultsThread.start();
              aSMProgressBarDlg.disableStopOrCloseButton();
              aSMProgressBarDlg.showSMProgressBarDlg();
            }//end of if(itsTopFrame.getProjectGUIPanel () )
        }//end of actionPerformed ( ActionEvent theActionEvent )   
    }//end of class RadioButtonActionListener
   
    
    /**
     * ShowResultsPrgBarClass
     */
    private class ShowResultsPrgBarClass implements Runnable
    {
        private SMProgressBarDlg   aSMProgressBarDlg;
        private String aActionCommandName = "";


        /**
         * Constructor of class
         * @param theSMProgressBarDlg
         * @param theActionCommandName
         */
        private ShowResultsPrgBarClass( SMProgressBarDlg theSMProgressBarDlg,
                String theActionCommandName )
        {
            aSMProgressBarDlg = theSMProgressBarDlg;
            aActionCommandName = theActionCommandName;        
        }//end of contructor


        /**
         * run method
         */
        public void run()
        {
            execute();
            
            if( aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }//end of if( aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            
            aSMProgressBarDlg.setMessage( MSGBundle.getValue( "COMPLETED" ));   
            aSMProgressBarDlg.setButtonTitle( MenuBundle.getValue ( "CLOSE" ));
            // Unlike the MSMS progress classes, this dialog is always disposed once the reload
            // finishes.
            aSMProgressBarDlg.dispose();
            itsTopFrame.getStatusBar ().setStatusBarLbl ( MSGBundle.getValue("READY"));
        }//end of run()


        public void execute()
        {
            Vector aDataVector = null;
            // The new vector is fetched here; the model's current vector is emptied in place and
            // replaced on the event dispatch thread. If the command matches none of the three labels,
            // null is passed to setDataVector.

            if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_ALL_LBL")))
            {
                aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getMSDataSearchResultDataVector( itsProfileNo , itsFileType );
            }//end of if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_ALL_LBL")))
            else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION")))
            {
                aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getDistinctChemicalFoumulaMSDataSearchResultDataVector( itsProfileNo , itsFileType );
            }//end of else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION")))
            else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_MBYZ")))
            {
                aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getDistinctMZMSDataSearchResultDataVector( itsProfileNo , itsFileType );
            }//end of else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_MBYZ")))

            final Vector aNewDataVector = aDataVector;
            try
            {
            SwingUtilities.invokeAndWait( new Runnable()
            {
            public void run()
            {
            itsTableModel.getDataVector().removeAllElements();
            itsTableModel.setDataVector( aNewDataVector );
            itsTableModel.fireTableDataChanged();   
            itsTableModel.setSelIndex (0);
            
            try
            {
                // The first row is selected only when rows exist, because
                // JTable.setRowSelectionInterval throws on an empty table.
                if( itsTable.getRowCount()> 0)
                {
                    itsTable.setRowSelectionInterval( 0 , 0);
                
                    if ( 
                        itsScrollPane != null && itsScrollPane.getVerticalScrollBar()!=null &&
                        itsScrollPane.getVerticalScrollBar() != null
                    )
                    {
                        itsScrollPane.getVerticalScrollBar().setValue( 0);
                    }//end of if( itsScrollPane != null && itsScrollPane.getVerticalScrollBar()!=null)
                }//end of if( itsTable.getRowCount() > 0)
            }//end of try
            catch( Exception theException)
            {
                theException.printStackTrace();
            }//end of catch(Exception theException)
            
            // The hit count goes into the first child of status bar component 1, which must be a
            // JPanel holding a JLabel; otherwise these casts throw.
            String aLblString = MSGBundle.getValue( "NUMBER_OF_HITS" ) + itsTable.getRowCount ();
            ( (JLabel) ( (JPanel) ( itsTopFrame.getStatusBar ().getComponent ( 1 ) ) )
            .getComponent ( 0 ) ).setText ( aLblString );  
            }
            } );
            }//end of try
            catch( Exception theException )
            {
                theException.printStackTrace();
            }//end of catch
        }//end of method execute()
   }//end of class ShowResultsPrgBarClass
   
   
   /**
     * AddSelectedResultPrgBarClass
     */
    private class AddSelectedResultPrgBarClass implements Runnable
    {
        private SMProgressBarDlg   aSMProgressBarDlg;       


        /**
         * Constructor of class
         * @param theSMProgressBarDlg
         * @param theActionCommandName
         */
        private AddSelectedResultPrgBarClass ( SMProgressBarDlg theSMProgressBarDlg,
                String theActionCommandName )
        {
            aSMProgressBarDlg = theSMProgressBarDlg;      
        }//end of contructor


        /**
         * run method
         */
        public void run()
        {
            execute();
            
            if( aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }//end of if( aSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            
            aSMProgressBarDlg.setMessage( MSGBundle.getValue( "COMPLETED" ));   
            aSMProgressBarDlg.setButtonTitle( MenuBundle.getValue ( "CLOSE" ));
            aSMProgressBarDlg.dispose();
            itsTopFrame.getStatusBar ().setStatusBarLbl ( MSGBundle.getValue("READY"));
        }//end of run()
       

        /**
         * This is the execute method
         */
        public void execute()
        {
            try
            {
                int aProfileNo;
                int aParentProfileNo;
                String aProfileName = "";
                String aPeakListParentType = "";
                int aCounter = 0;
                
                for ( int i = 0 ; i < itsTable.getRowCount () ; i++ )
                {
                    if ( ( ( Boolean ) itsTable.getValueAt ( i , 0 ) ).booleanValue () == true )//selected result
                    {
                        boolean isSelectedResult = true;
                        boolean isselectedRadio = true;
                        boolean isMSMSSerachResult = false;
                       
                        // The selected tree node and its parent must both be
                        // LCMSDataAnalysisTreeNodes; otherwise the cast throws and the catch ends
                        // the run.
                        LCMSDataAnalysisTreeNode aSelectedMSNode = ( LCMSDataAnalysisTreeNode ) itsTopFrame.getProjectGUIPanel ().
                            getProjectTreePanel ().getSelectedNode ();
                        
                        aProfileName = aSelectedMSNode.getLCMSDataAnalysisNodeName ();
                        // The node name must start with the text of the CID_LBL label and contain
                        // an "@". The characters between the end of that label and the "@" are
                        // parsed as an int. A name without "@", or with non-digits in that span,
                        // throws here, and the catch below ends the run for all rows.
                        int aCIDLabelStartIndex = MenuBundle.getValue("CID_LBL").length ();  
                        int aCIDLabelEndIndex = aProfileName.indexOf ("@");
                        
                        int aIndexValue = Integer.parseInt( aProfileName.substring (
                            aCIDLabelStartIndex , aCIDLabelEndIndex ) );
                        
                        List aRowDataList = ( List ) itsTableModel.getDataVector ().get (i);
                        aProfileNo = aSelectedMSNode.getProfileNumber ();
                        aParentProfileNo = ( ( LCMSDataAnalysisTreeNode ) aSelectedMSNode.getParent () ).getParentProfileNo ();

                        // Hidden model column 11 must hold an Integer search index. Columns 1 and
                        // 4 give a fallback m/z and intensity, which the loop below replaces when
                        // a stored result carries this index.
                        int theSearchIndexValue = (Integer)aRowDataList.get( 11 );
                        double aExperimetalMz = new Double ( aRowDataList.get ( 1 ).toString () ).doubleValue ();
                        double aIntensity = new Double ( aRowDataList.get ( 4 ).toString () ).doubleValue ();
                        MSDataSearchParameters aMsDataSearchParam = itsTopFrame.getMetaboliteManager ().
                            getMetaboliteModule ().getMSDataSearchParam ( aSelectedMSNode.getProfileNumber () , 4 );
                        int aParentPeakListID = itsTopFrame.getLCMSDataAnalysisManager ().getLCMSModule ().
                            getPeakListForProfileID ( aParentProfileNo );
                        aPeakListParentType = itsTopFrame.getLCMSDataAnalysisManager ().getLCMSModule().getPeakListType(aParentPeakListID);

                        int aUpdated = 0;
                        
                        List aCIDMsmsProfileNoList = ( (MSProfileModule) itsTopFrame.getProfileManager ().
                            getProfileModule ()).getChildProfileNoList ( aProfileNo );
                        
                        int aChildProfileNo = -1;
                        boolean isDefaultValue = false;       
                        boolean isSelected = true;
                        int index = -1;
                        int aROW_INDEX_HIDDEN_COL = 16;
                        int aFILE_NAME_HIDDEN_COL = 17;
                        Vector itsResultExistDataVector = new Vector();
                        List aRowIndexList  = new ArrayList();
                        List aMZList  = new ArrayList();
                        List aIntensityList  = new ArrayList();
                        ResultSet aSetResultSet = null;

                        String aTestBaseFileName = "";
                        int arowIndex = -1;
                        aSetResultSet = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                            getLCMS_PCAPeaklistSelectedMSDataSearchResultSet( aProfileNo, theSearchIndexValue);
                             
                        // The stored search results are scanned in order. The first row whose
                        // decoded index list contains this search index supplies the peak list
                        // name, m/z and intensity. If no row contains it, aTestBaseFileName stays
                        // "" and the table values are kept.
                        while(aSetResultSet.next())
                        {
                            int aOffSet = aSetResultSet.getInt("OFFSET");
                            int aTotalBytes = aSetResultSet.getInt("TOTALBYTES");
                            List aResultList  = Utility.readMSDataSearchResults( aProfileNo, aOffSet, aTotalBytes, 3); 
                            List aIndexValueList = (List) aResultList.get( 3 );
                        
                            if(aIndexValueList.contains( theSearchIndexValue ))
                            {
                                aTestBaseFileName = aSetResultSet.getString("PEAKLIST_NAME");  
                                aExperimetalMz = aSetResultSet.getDouble("MBYZ");   
                                aIntensity = aSetResultSet.getDouble("INTENSITY");  
                               
                                break; 
                            }//end of if(aIndexValueList.contains( theSearchIndexValue ))
                        }//end of while(aSetResultSet.next())
                              
                        ProfileDetails aProfileDetails = ( (MSProfileModule) itsTopFrame.getProfileManager ().
                            getProfileModule () ).getProfileDetailsObject ( aProfileNo );
                       
                        aRowIndexList = aProfileDetails.getRowIndexList ();
                        aMZList = aProfileDetails.getMByZList ();
                        aIntensityList = aProfileDetails.getIntensityList ();
                       
                        index = -1;
                        List aCountList = new ArrayList ();

                        // The peak is found by exact double equality of m/z against the profile's
                        // m/z list, and index ends on the last match. When nothing matches, index
                        // stays -1, aRowIndexList.get(-1) throws, and the catch below ends the
                        // whole run.
                        for ( int k = 0 ; k < aMZList.size () ; k++ )
                        {
                            if ( new Double ( aMZList.get ( k ).toString () ).doubleValue () == aExperimetalMz )
                            {
                               aCountList.add ( k );
                               index = k;
                            }//end of if ( new Double( aMZList.get( k ).toString() ).doubleValue() == aExperimetalMz)
                        }//end of for ( int k = 0 ; k < aMZList.size() ; k++)

                        // When the m/z occurs more than once, the position comes from the
                        // intensity instead. indexOf compares with equals against the boxed Double
                        // aIntensity, so it only finds an entry of the same boxed type and value.
                        if( aCountList.size () > 1 )//more than one entry for the same MBYZ
                        {
                            index = aIntensityList.indexOf ( aIntensity );
                        }//end of if( aCountList.size() > 1)

                        arowIndex = (Integer)aRowIndexList.get( index );
                       
                        // For a parent of "PeakListType", every earlier selected result of this
                        // profile is cleared first, skipping entries whose IS_SELECTED_RESULT is
                        // -1. isSelectedResult is passed as true to fetch them, then set to false
                        // to clear them.
                        if ( aPeakListParentType.equals ( "PeakListType" ) )
                        {
                            ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                togetSelectedResult( aProfileNo , isSelectedResult );//for previous search
                            
                            while ( aRs.next () )
                            {
                                int aSelectedIndex = aRs.getInt ( "IS_SELECTED_RESULT" );

                                if ( aSelectedIndex == -1 )
                                {
                                    continue;
                                }//end of if( aSelectedIndex == -1 )
                                
                                isSelectedResult = false;

                                itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                updateIsSelectedSearchResult( aProfileNo, aSelectedIndex, isSelectedResult ); //for previous search    
                            }//end of while( aRs.next())
                        }//end of if( aPeakListParentType.equals( "PeakListType"))
                        else
                        {
                            itsResultExistDataVector = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                                getLCMSPeakListSearchResults ( aParentProfileNo );
                           
                            if ( itsResultExistDataVector.size () > 0 )
                            {
                                isSelectedResult = false;
                               
                                ResultSet isIfUniqueResultExistSet = itsTopFrame.getLCMSDataAnalysisManager ().
                                    getLCMSModule ().checkIfUniqueResultAlreadyExist ( aParentProfileNo , arowIndex, aTestBaseFileName );

                                if ( isIfUniqueResultExistSet != null )
                                {
                                    while ( isIfUniqueResultExistSet.next () )
                                    {
                                        if ( isIfUniqueResultExistSet.getBoolean ( "IS_MSMS_SEARCH_RESULT" ) )
                                        {
                                            itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                                updateMSMSSearchResultSelection ( isIfUniqueResultExistSet.getInt ( "INDEX_VALUE" ),
                                                isSelectedResult );
                                        }//end of if ( isIfUniqueResultExistSet.getBoolean ( "IS_MSMS_SEARCH_RESULT" ) )
                                        else//for normal search
                                        {
                                            itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                                updateIsSelectedSearchResult ( aProfileNo , isIfUniqueResultExistSet.getInt ( "INDEX_VALUE" ),
                                                isSelectedResult );
                                        }//end of else//for normal search

                                    }//end of while ( isIfUniqueResultExistSet.next () )
                                    
                                    isIfUniqueResultExistSet.close();
                                }//end of if ( isIfUniqueResultExistSet != null )

                                itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                    updateIsSelectedSearchResult ( aProfileNo , theSearchIndexValue , isselectedRadio );//for show visualization always in selected color  
                            }//end of if(itsResultExistDataVector.size () > 0)
                        }//end of else        
                        
                        //to update all child to default value as soon as search is reset
                        if ( !aPeakListParentType.equals ( "PeakListType" ) )
                        {
                            if ( aMsDataSearchParam.getIsSearchMonoIsotopicPeakOnly() )
                            {
                                for ( int j = 0 ; j < aCIDMsmsProfileNoList.size () ; j++ )
                                {
                                    aChildProfileNo = ( (Integer) aCIDMsmsProfileNoList.get (j)).intValue ();
                                   
                                    ResultSet aRs = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                        togetSelectedResultFromMSMSSearch ( aChildProfileNo , isSelected );
                                   
                                    if ( aRs.next () )
                                    {
                                        itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                            updateAllToDefaultMSMSSearchResult ( aChildProfileNo , isDefaultValue , isSelected );
                                    }//end of if ( aRs.next() )
                                }//end of for ( int j = 0 ; j < aCIDMsmsProfileNoList.size () ; j++ )
                            }//end of if ( aMsDataSearchParam.getIsSearchMonoIsotopicPeakOnly() )
                        }//end of if ( !aPeakListParentType.equals ( "PeakListType" ) )
                        
                        //show in color
                        if ( aPeakListParentType.equals ( "PeakListType" ) )
                        {
                            itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                updateIsSelectedSearchResult ( aProfileNo , theSearchIndexValue , isselectedRadio );//for show visualization always in selected color  
                        }//end of if ( aPeakListParentType.equals ( "PeakListType" ) )

                        //to check if same result already exist or not
                        if ( aPeakListParentType.equals ( "PeakListType" ) )
                        {
                            isSelectedResult = false;
                           
                            ResultSet isIfUniqueResultExistSet = itsTopFrame.getLCMSDataAnalysisManager().getLCMSModule().
                                checkIfUniqueResultAlreadyExist( aParentProfileNo , arowIndex , aTestBaseFileName );

                            if ( isIfUniqueResultExistSet != null )
                            {
                                if ( isIfUniqueResultExistSet.next () )
                                {
                                    if ( isIfUniqueResultExistSet.getBoolean ( "IS_MSMS_SEARCH_RESULT" ) )
                                    {
                                        itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                            updateMSMSSearchResultSelection ( isIfUniqueResultExistSet.getInt ( "INDEX_VALUE" ),
                                            isSelectedResult );
                                    }//end of if ( isIfUniqueResultExistSet.getBoolean ( "IS_MSMS_SEARCH_RESULT" ) )
                                    else//for normal search
                                    {
                                        itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                                            updateIsSelectedSearchResult ( aProfileNo , isIfUniqueResultExistSet.getInt ( "INDEX_VALUE" ),
                                            isSelectedResult );
                                    }//end of else//for normal search
                                }//end of if ( isIfUniqueResultExistSet.next () )
                            }//end of if ( isIfUniqueResultExistSet != null )

                            isIfUniqueResultExistSet.close();
                        }//end of if ( aPeakListParentType.equals ( "PeakListType" ) )
                        
                        // The parent's peak list results are deleted and rebuilt from the current
                        // search results after the flag updates above. An empty rebuilt vector
                        // leaves the list empty.
                        itsTopFrame.getLCMSDataAnalysisManager ().getLCMSModule ().
                            deletePeakListSearchResults ( aParentProfileNo ); 
                        
                        //to add all metabolites in Result List which does not already exist
                        Vector aDataVector = itsTopFrame.getLCMSDataAnalysisManager ().
                            prepareDataVectorOfLCMSSearchResults ( aParentProfileNo , MenuBundle.getValue ( "LCMS_PEAK_LIST" ) );
                       
                        if ( aDataVector.size () > 0 )
                        {
                            itsTopFrame.getLCMSDataAnalysisManager ().getLCMSModule ().
                                addLCMSPeakListSearchResults ( aParentProfileNo , aDataVector );
                        }//end of if ( aDataVector.size() > 0)
                    }//end of if
                    else
                    {
                        aCounter++;
                    }//end of else
                }//end of for ( int i = 0 ; i < itsTable.getRowCount () ; i++ )
                
                if ( aCounter == itsTable.getRowCount () )
                {
                    aSMProgressBarDlg.dispose ();
                    JOptionPane.showMessageDialog ( itsTopFrame , 
                        MSGBundle.getValue( "SELECT_NEW_RESULT" ),
                        PApplication.APP_TITLE, 
                        JOptionPane.ERROR_MESSAGE );
                }//end of if ( aCounter == itsTable.getRowCount () )
            }//end of try
            catch ( Exception theException )
            {
                theException.printStackTrace ();        
                aSMProgressBarDlg.dispose ();
                JOptionPane.showMessageDialog ( itsTopFrame , String.valueOf ( theException ), PApplication.APP_TITLE, JOptionPane.ERROR_MESSAGE );
            }//end of catch ( Exception theException )
        }//end of public void execute ()
    }//end of class AddSelectedResultPrgBarClass  
    
    
    /**
     * This class extends JRadioButton
     */
    private class RadioButtonColumnRenderer extends JRadioButton implements TableCellRenderer 
    {
        int itsHighlightColNo = -1;
        
        /**
         * Constructor of class
         */
         public RadioButtonColumnRenderer()
         {
             setHorizontalAlignment (JLabel.CENTER); 
             itsHighlightColNo = 10; 
         }//end of constructor


         /**
          * getTableCellRendererComponent
          */
         public Component getTableCellRendererComponent(JTable thetable, Object thevalue, 
            boolean isSelected, boolean hasFocus, int therow, int thecolumn)
        {  
            Vector aRowVector = ( Vector ) itsTableModel.getRowDataVector ().get ( therow );
        
            if(itsHighlightedMByZ  == Float.parseFloat( (String)aRowVector.get( 1 ) ) )
            {
                //MBYZ highlight
                itsTableModel.setValueAt( new Integer( 1 ), therow , itsHighlightColNo );
            }//end of if( itsHighlightedMByZ == Float.parseFloat( (String)aRowVector.get( 1 ) ) )
            else
            {
                itsTableModel.setValueAt( new Integer( 0 ) , therow , itsHighlightColNo );
            }//end of else
            
           //shaded
            if(( (Integer)aRowVector.get( 9 ) ).intValue () == 0 )//NO CHILD
            {
                setBackground ( new Color( 255,240,250));
            }//end of if(( (Integer)aRowVector.get( 9 ) ).intValue () == 0 )//NO CHILD
            else//HAS CHILD
            {
                setBackground ( new Color( 234,255,255));
            }//end of else
            
            setForeground ( Color.black );
           
            // The same priority as the main renderer decides the final background: selection, then
            // the column 10 flag, then row parity.
            if(isSelected)
            {
                setForeground ( Color.white );
                setBackground ( new Color( 178,180,191));
            }//end of if(isSelected)
            else if( ( (Integer) itsTableModel.getValueAt ( therow , 10 ) ).intValue () == 1 )//highlightedMByZ
            {
                setBackground( new Color( 204,187,192) );
            }//end of else if( ( (Integer) itsTableModel.getValueAt( therow , 10 ) ).intValue() == 1 )
            else 
            {
                if(therow % 2 == 0)
                {
                    setBackground ( new Color( 255,240,250));
                }//end of if(therow % 2 == 0)
                else
                {
                    setBackground ( new Color( 234,255,255));
                }//end of else
            }//end of else

            // The cell is selected only when its text is "true" in any letter case; a null value
            // throws here.
            setSelected ( Boolean.valueOf( thevalue.toString() ).booleanValue () );  
            
            // One component instance is returned for every cell, so each call must set all of its
            // state again.
            return this;     
       }//end of public Component getTableCellRendererComponent(JTable thetable, Object thevalue , 
    }//end of class RadioButtonColumnRenderer extends JRadioButton implements TableCellRenderer 
}
