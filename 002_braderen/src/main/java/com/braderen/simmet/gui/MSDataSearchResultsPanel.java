/*
 * Shows the MS search results of one profile in a sortable table, reloads them in three views on a
 * worker thread, and starts an MS/MS search for the highlighted m/z. The constructor binds the
 * table to the given model and records the profile number and file type from the tree selection of
 * that moment; later reloads by the radio buttons always use those two values. The MS/MS button
 * runs ShowPrgBarClass on a worker thread behind a modal progress dialog. That worker either finds
 * exactly one matching MSMS profile and selects its tree node through setNodeSelection, or
 * prepares a map of candidates. After the dialog returns, the action either calls
 * triggerMSMSSearch or opens the profile selection dialog, whose OK runs
 * ShowMSMSSearchDlgPrgBarClass the same way. The highlighted m/z, the tree search result slot and
 * the table model are shared by the renderer and all these inner classes.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSDataSearchResultsModel;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;
import com.braderen.product.utility.SortButtonRenderer;
import com.braderen.simmet.data.DefaultParameter;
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
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.sql.ResultSet;
import java.text.DecimalFormat;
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
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * "Search Results" tab of an MS profile: the MS search results of the profile (m/z in
 * column 0; the last two model columns, metabolite number and highlight flag, are hidden).
 * Rows of the m/z highlighted in the profile table are coloured. Three radio buttons switch
 * between all, distinct-formula and distinct-m/z rows; the buttons start an MS/MS search for
 * the highlighted m/z and export the highlighted results. Same shape as
 * LCMSDataAnalysisMSSearchResultsPanel.
 */
public class MSDataSearchResultsPanel extends JPanel
{
    /**
     * The view shown in the scroll pane; its model is replaced only through setModel, which keeps
     * it and itsTableModel pointing at the same object.
     */
    private JTable                  itsTable;
    private JScrollPane             itsScrollPane;
    /**
     * The renderer and the reload code read and write rows through this reference rather than
     * through itsTable.getModel(), so it must always be the model the table shows.
     */
    private PDefaultTableModel      itsTableModel;
    private TopFrame                itsTopFrame;
    private JButton                 itsMSMSSearchButton;
    private JButton                 itsExportSelectedResultsButton;
    private JRadioButton            itsShowAllRadioBtn;
    private JRadioButton            itsShowDistinctMBYZRadioBtn;
    private JRadioButton            itsShowDistinctChemicalFormulaRadioBtn;
    /**
     * Stays 0.0f until setHighlightedMByZ is called; it is compared by exact float equality both
     * in the renderer and in the MSMS profile matching.
     */
    private float                   itsHighlightedMByZ;
    /**
     * Set once in the constructor from element 1 of the profile type info list, and stays empty
     * when no profile node was selected then; the radio button reloads pass it to the metabolite
     * module.
     */
    private String                  itsFileType = "";
    /**
     * Profile whose results are reloaded by the radio buttons; stays 0 when the selected tree node
     * was not a ProfileTreeNode at construction.
     */
    private int                     itsProfileNo = 0;
    /**
     * Result slot of the recursive tree search in setSelectedProfileNode; setNodeSelection clears
     * it before each search and reads it afterwards.
     */
    private ProfileTreeNode         itsMSMSNodeToBeSelected;

    /**
     * The header listener is attached before the header renderers are set, and hideColumns runs
     * last so it sees every column the table created from the model; all buttons start disabled
     * and are enabled by outside callers through the getters and setRadioButtonEnable.
     */
    public MSDataSearchResultsPanel(MSDataSearchResultsModel theTabelModel, TopFrame theTopFrame)
    {
        // The table and itsTableModel are bound to the same model object, which the renderer
        // relies on.
        itsTable    = new JTable ( theTabelModel );
        itsTopFrame = theTopFrame;
        itsTableModel = theTabelModel;

        // The profile shown is the one selected in the tree when the frame is built.
        if ( itsTopFrame.getProjectGUIPanel ().getProjectTreePanel ().getSelectedNode () instanceof ProfileTreeNode )
        {
            // The cast holds because of the instanceof test just above; the profile number also
            // drives the radio button reloads later.
            itsProfileNo = ( ( ProfileTreeNode ) itsTopFrame.getProjectGUIPanel ().
                getProjectTreePanel ().getSelectedNode () ).getProfileNumber();
            // The list comes from the profile module cast to MSProfileModule, so the frame's
            // profile manager must hold that module type here.
            List aProfileTypeInfoList = ( (MSProfileModule)itsTopFrame.getProfileManager ().
                getProfileModule () ).getProfileTypeInfoList ( itsProfileNo );
            // Element 1 is read as the file type, so the list must have at least two entries or
            // get throws IndexOutOfBoundsException.
            itsFileType = aProfileTypeInfoList.get (1).toString ().trim ();
        }

        // Registered for Object.class, so it draws every column whose class the table resolves to
        // Object, which gives the highlight and stripe colours to those cells.
        itsTable.setDefaultRenderer ( Object.class , new CustomTableCellRenderer() );
        // Column dragging is off so view positions stay as set up here, matching the per-index
        // header images from setHeaderImages.
        itsTable.getTableHeader ().setReorderingAllowed ( false );
        itsTable.setFont ( new Font ( "Arial" , Font.PLAIN , 12 ) );
        itsScrollPane = new JScrollPane ( itsTable );
        // The model gets the header so it can react to header clicks; this precedes
        // setHeaderImages, which fetches the header renderer from the same model.
        itsTableModel.addHeaderListener ( itsTable.getTableHeader () );
        setHeaderImages ();
        hideColumns ();

        // The tooltip follows the pointer and always shows the name of the column under it, which
        // helps when headers are cut off.
        itsTable.getTableHeader ().addMouseMotionListener ( new MouseMotionAdapter ()
        {
            public void mouseMoved ( MouseEvent me )
            {
                itsTable.getTableHeader ().setToolTipText ( itsTable.getColumnName (
                    itsTable.getTableHeader ().columnAtPoint(new Point(me.getX(),me.getY()))) );
            }
        } );

        // The label and the search call both depend on the "MSMSSEARCH" bundle key; the button
        // stays disabled until a caller enables it through getMSMSSearchButton.
        itsMSMSSearchButton = new JButton(MenuBundle.getValue( "MSMSSEARCH"));
        itsMSMSSearchButton.setMnemonic( KeyEvent.VK_M);
        itsMSMSSearchButton.addActionListener( new TriggerMSMSSearchAction());
        itsMSMSSearchButton.setEnabled( false);

        // The button takes its label and its handler from the frame's export action, so this panel
        // adds only the mnemonic and the initial disabled state.
        itsExportSelectedResultsButton = new JButton ( itsTopFrame.getExportMSDataHighlightedResultsAction() );
        itsExportSelectedResultsButton.setMnemonic ( KeyEvent.VK_S );
        itsExportSelectedResultsButton.setEnabled ( false );

        // Only the show-all button starts selected; createRadioButton leaves all three disabled
        // until setRadioButtonEnable(true) is called.
        itsShowAllRadioBtn = createRadioButton ( "SHOW_ALL_LBL" , KeyEvent.VK_A );
        itsShowAllRadioBtn.setSelected ( true );
        itsShowDistinctChemicalFormulaRadioBtn = createRadioButton ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION" , KeyEvent.VK_C );
        itsShowDistinctMBYZRadioBtn = createRadioButton ( "SHOW_DISTINCT_MBYZ" , KeyEvent.VK_X );
        // The group lets only one view be selected at a time; the listener still fires when the
        // user clicks the button that is already selected.
        ButtonGroup aButtonGroup = new ButtonGroup ();
        aButtonGroup.add ( itsShowAllRadioBtn );
        aButtonGroup.add ( itsShowDistinctChemicalFormulaRadioBtn );
        aButtonGroup.add ( itsShowDistinctMBYZRadioBtn );
        // Called last because it places the scroll pane and the buttons, which must all exist by
        // now.
        setLayout();
    }

    /**
     * The action command is set to the same localized label as the text, and
     * ShowResultsPrgBarClass.execute compares that command with MenuBundle values of the same
     * keys, so both must come from one key.
     */
    private JRadioButton createRadioButton( String theKey , int theMnemonic )
    {
        JRadioButton aRadioButton = new JRadioButton ( MenuBundle.getValue ( theKey ) );
        aRadioButton.setActionCommand ( MenuBundle.getValue ( theKey ) );
        aRadioButton.setMnemonic ( theMnemonic );
        aRadioButton.addActionListener ( new RadioButtonActionListener() );
        aRadioButton.setEnabled ( false );
        return aRadioButton;
    }

    /**
     * Overloads Container.setLayout(LayoutManager) with no arguments; it installs a BorderLayout
     * and adds the components, so calling it a second time would add them again.
     */
    public void setLayout()
    {
        setLayout( new BorderLayout());
        // Radio buttons sit left-aligned and the action buttons right-aligned, and the two panels
        // are placed side by side along the X axis below the table.
        JPanel aRadioButtonsPanel = new JPanel ( new FlowLayout ( FlowLayout.LEFT ) );
        aRadioButtonsPanel.add ( itsShowDistinctChemicalFormulaRadioBtn );
        aRadioButtonsPanel.add ( itsShowDistinctMBYZRadioBtn );
        aRadioButtonsPanel.add ( itsShowAllRadioBtn );
        JPanel aTriggerMSMSButtonPanel = new JPanel ( new FlowLayout ( FlowLayout.RIGHT ) );
        aTriggerMSMSButtonPanel.add( itsMSMSSearchButton );
        aTriggerMSMSButtonPanel.add ( itsExportSelectedResultsButton );
        JPanel aButtonPanel = new JPanel();
        aButtonPanel.setLayout ( new BoxLayout ( aButtonPanel , BoxLayout.X_AXIS ) );
        aButtonPanel.add ( aRadioButtonsPanel );
        aButtonPanel.add ( aTriggerMSMSButtonPanel );
        add( itsScrollPane, BorderLayout.CENTER );
        add( aButtonPanel, BorderLayout.SOUTH );
    }

    /**
     * One SortButtonRenderer from the model serves every header; images are registered by view
     * column index, and because this runs before hideColumns the last two columns also get images
     * before they are removed.
     */
    private void setHeaderImages()
    {
        // The cast needs the table's current model to be a PDefaultTableModel, which both the
        // constructor and setModel guarantee.
        SortButtonRenderer aHeaderRenderer = ((PDefaultTableModel)itsTable.getModel()).getHeaderRenderer();
        for( int i = 0 ; i < itsTable.getColumnModel().getColumnCount(); i++)
        {
            itsTable.getColumnModel().getColumn( i).setHeaderRenderer( aHeaderRenderer);
            aHeaderRenderer.setImages( i,"ArrowDown.gif","ArrowUp.gif","");
        }
    }

    /**
     * The metabolite number and the highlight flag (the last two model columns) are not shown.
     */
    private void hideColumns()
    {
        // Counting downward keeps the remaining indices valid while columns are removed. For
        // example, with 8 model columns the columns of model index 6 and 7 are dropped and view
        // columns 0 to 5 remain.
        int aModelColCount = itsTable.getModel().getColumnCount();
        for ( int i = itsTable.getColumnCount() - 1 ; i >= 0 ; i-- )
        {
            int aModelIndex = itsTable.getColumnModel().getColumn( i ).getModelIndex();
            // The test uses the model index, not the view position, so the last two model columns
            // are found wherever they sit in the view.
            if ( aModelIndex >= aModelColCount - 2 )
                itsTable.removeColumn( itsTable.getColumnModel().getColumn( i ) );
        }
    }

    /**
     * itsTableModel is updated first because the renderer reads it; JTable.setModel rebuilds the
     * columns when autoCreateColumnsFromModel is on, its default, so header images and hidden
     * columns are set up again.
     */
    public void setModel( MSDataSearchResultsModel theModel)
    {
        itsTableModel = theModel;
        itsTable.setModel( theModel);
        setHeaderImages();
        hideColumns();
        // Single selection is set only here, so before the first setModel call the table keeps
        // JTable's default selection mode.
        itsTable.setSelectionMode ( ListSelectionModel.SINGLE_SELECTION );
    }

    public JTable getTable()
    {
        return itsTable;
    }

    /**
     * The repaint makes the renderer recompute every row's highlight flag against the new value.
     */
    public void setHighlightedMByZ( float theHighlightedMByZ)
    {
        itsHighlightedMByZ = theHighlightedMByZ;
        itsTable.repaint();
    }

    /**
     * Returns 0.0f if setHighlightedMByZ has never been called.
     */
    public float getHighlightedMByZ()
    {
        return itsHighlightedMByZ;
    }

    public JScrollPane getSearchedResultsScrollPane()
    {
        return itsScrollPane;
    }

    public JButton getMSMSSearchButton()
    {
        return itsMSMSSearchButton;
    }

    public JButton getExportSelectedResultsButton()
    {
        return itsExportSelectedResultsButton;
    }

    /**
     * The three view buttons are always enabled or disabled together.
     */
    public void setRadioButtonEnable( boolean theIsEnable )
    {
        itsShowAllRadioBtn.setEnabled( theIsEnable );
        itsShowDistinctChemicalFormulaRadioBtn.setEnabled ( theIsEnable );
        itsShowDistinctMBYZRadioBtn.setEnabled( theIsEnable );
    }

    public JRadioButton getShowAllRadioBtn()
    {
        return itsShowAllRadioBtn;
    }

    /**
     * Rows of the highlighted m/z (column 0) are coloured; the flag is kept in the last model
     * column.
     */
    private class CustomTableCellRenderer extends DefaultTableCellRenderer
    {
        public Component getTableCellRendererComponent ( JTable table , Object value ,
            boolean isSelected , boolean hasFocus , int row , int column )
        {
            // The flag column is the last model column, which hideColumns keeps out of the view.
            int aHighlightColNo = itsTableModel.getColumnCount() - 1;
            boolean isHighlighted = false;
            try
            {
                // Column 0 is parsed as a float and compared exactly; a highlighted 301.1416f
                // matches a cell "301.1416" but not "301.14160001". The result is written as
                // Integer 1 or 0 into that row's vector each time any cell of the row is drawn, so
                // the hidden flag column follows the latest highlight.
                isHighlighted = itsHighlightedMByZ == Float.parseFloat( itsTableModel.getValueAt( row , 0 ).toString() );
                ( (Vector) itsTableModel.getDataVector().get( row ) ).set( aHighlightColNo , new Integer( isHighlighted ? 1 : 0 ) );
            }
            catch ( Exception theException )
            {
                // a row without a numeric m/z is never highlighted
            }
            // The superclass sets the text and default colours; foreground and background are then
            // set in every branch because one renderer component is reused for all cells.
            Component aCell = super.getTableCellRendererComponent( table , value , isSelected , hasFocus , row , column);
            aCell.setForeground ( Color.black );
            // Selection wins over highlight, and highlight over striping, so a selected
            // highlighted row shows the selection colours.
            if(isSelected)
            {
                aCell.setForeground ( Color.white );
                aCell.setBackground ( new Color( 178,180,191));
            }
            else if( isHighlighted )
            {
                aCell.setBackground(new Color( 204,187,192) );
            }
            else if(row % 2 == 0)
            {
                aCell.setBackground ( new Color( 255,240,250));
            }
            else
            {
                aCell.setBackground ( new Color( 234,255,255));
            }
            return aCell;
        }
    }

    /**
     * This method sets the given node selected in the tree
     * @param theToBeSelectedNodeProfileNo - the Profile No of the node to be selected
     */
    private void setNodeSelection( int theToBeSelectedNodeProfileNo )
    {   
        // Parent name and file type of the target come from the profile module and decide whether
        // the target is reachable in the tree as loaded.
        String aToBeSelNodeParentName = ( (MSProfileModule)itsTopFrame.getProfileManager().
                getProfileModule()).getParentName(theToBeSelectedNodeProfileNo);
      
        String aToBeSelNodeFileType = ( (MSProfileModule)itsTopFrame.getProfileManager().
            getProfileModule()).getFileType(theToBeSelectedNodeProfileNo);
 
        // A full reload is the default; it is skipped only for a target without a parent raw file
        // or one sharing parent and file type with the selected profile.
        boolean aIsWholeTreeToLoad = true;
       
        // The node selected in the project tree is the starting point for both the comparison and
        // the subtree search.
        DefaultMutableTreeNode aSelectedNode = (DefaultMutableTreeNode)itsTopFrame.
                getProjectGUIPanel().getProjectTreePanel().getSelectedNode();
 
        if ( aToBeSelNodeParentName == null )//specified RawFile does not have any parent
        {
            aIsWholeTreeToLoad = false;
        }
       
        // This climbs from the selected node past every ProfileTreeNode ancestor to the first
        // non-profile ancestor, which becomes the search root for the no-reload path.
        DefaultMutableTreeNode aSelNodeParent = (DefaultMutableTreeNode)aSelectedNode.getParent();
       
        // The loop stops at the first ancestor that is not a ProfileTreeNode, or at null when the
        // climb passes the tree root.
        while ( aSelNodeParent instanceof ProfileTreeNode )
        {
            aSelNodeParent = (DefaultMutableTreeNode)aSelNodeParent.getParent();
        }
       
        // For example, a target with parent "A" and type X while the selected profile also has
        // parent "A" and type X is searched in place; a different parent or type triggers a
        // reload.
        if (aToBeSelNodeParentName != null && aSelectedNode instanceof ProfileTreeNode)
        {
            // The parent name and file type of the selected profile are looked up by its profile
            // number, the same way as for the target.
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
        
        // Only the reload path changes the tree structure; the other path just finds and selects
        // an existing node.
        if ( aIsWholeTreeToLoad )
        {
            // The list of profile nodes to load comes from the profile module.
            List aProfileTreeNodeList = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule() ).getLoadProfileTreeNodeList();
            
            // In the reload path, the tree panel is given the target's parent name, file type and
            // profile number, and it does the selection itself.
            itsTopFrame.getProjectGUIPanel ().getProjectTreePanel ().loadMSAndMSMSDataAnalysisNodes ( aProfileTreeNodeList ,
                aToBeSelNodeParentName , aToBeSelNodeFileType , theToBeSelectedNodeProfileNo , null , false , false);  
        }//end of if(aIsWholeTreeToLoad)
        else
        {
            // When the tree has no model, the no-reload path selects nothing.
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
                // The search is depth-first from the chosen root and fills itsMSMSNodeToBeSelected
                // with the first node whose profile number matches.
                setSelectedProfileNode( aTreeModel , aSelNodeParent , theToBeSelectedNodeProfileNo );
               
                if ( itsMSMSNodeToBeSelected != null )
                {
                    // The tree takes focus before the selection changes, so the newly selected
                    // node is the focused selection.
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
        // The loop condition also tests the result field, so once a match is found, here or in a
        // deeper call, every remaining sibling loop ends at once. For profile numbers that occur
        // twice, the first in depth-first order wins; for example, with children A (folder) and B,
        // a match inside A means B is never visited.
        int aChildCount = theTreeModel.getChildCount(aParentNode);
        DefaultMutableTreeNode aChildNode = null;

        for ( int i = 0 ; i < aChildCount && itsMSMSNodeToBeSelected == null ; i++)
        {
            aChildNode = (DefaultMutableTreeNode) theTreeModel.getChild( aParentNode , i);

            // Leaf status comes from the tree model, so the model's own rule decides whether a
            // node's children are searched.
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
                // A non-leaf profile node can match too; it is still recursed into, but that
                // call's loop stops at once because the field is already set.
                if ( aChildNode instanceof ProfileTreeNode)
                {
                    if (  ( (ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
                    {
                        itsMSMSNodeToBeSelected = (ProfileTreeNode)aChildNode ;
                    }//end of if ( ( (ProfileTreeNode)aChildNode).getProfileNumber() == theToBeSelectedNodeProfileNo)
                }//end of if( aChildNode instanceof ProfileTreeNode)         

                // Every non-leaf child is searched whether or not it is a ProfileTreeNode, so
                // folders between the root and the profiles are crossed.
                setSelectedProfileNode( theTreeModel, aChildNode, theToBeSelectedNodeProfileNo);
            }//end of else
        }//end of for ( int i = 0 ; i < aChildCount ; i++)
    }//end of method setSelectedProfileNode( TreeModel theTreeModel , DefaultMutableTreeNode aParentNode )
    
    

    /**
     * MSMS Search Action
     */
    private class TriggerMSMSSearchAction implements ActionListener
    { 
        /**
         * Fetched again on each click from TopFrame.ACTIVE_FRAME, the MS profile panel of the
         * active frame; the matching reads the selected row's column 2 from this table.
         */
        private JTable itsMSProfileTable;
 
        public void actionPerformed( ActionEvent theActionEvent ) 
        {
            itsMSProfileTable =  ( TopFrame.ACTIVE_FRAME ).getMSProfilePanel().getTable();
           
            // The click does nothing unless a row is selected in the MS profile table and a
            // profile node is selected in the tree.
            if ( 
                itsMSProfileTable.getSelectedRow() > -1 && itsTopFrame.getProjectGUIPanel ().
                getProjectTreePanel ().getSelectedNode() instanceof ProfileTreeNode
            )
            {
                // This node supplies the profile number, parent name and children for the matching
                // in ShowPrgBarClass.execute.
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
               
                // The worker gets the file type and node captured here, so a later change of the
                // tree selection does not change which matching branch it takes.
                ShowPrgBarClass aShowPrgBarClass = new ShowPrgBarClass (aSMPrgBarDlg , itsMSProfileTable ,
                    aFileType, aSelectedMSNode);
                
                // The matching runs on its own thread while the progress dialog is shown.
                // ShowPrgBarClass sets the dialog modal in its constructor.
                Thread aProcessThread = new Thread( aShowPrgBarClass );
                aProcessThread.start();
                // Stop and close stay disabled while the worker runs; ShowPrgBarClass.run retitles
                // the button to Close when the work is done.
                aSMPrgBarDlg.disableStopOrCloseButton();
                // The dialog is modal, so this call blocks the handler until the dialog is closed
                // and the lines below run only afterwards.
                aSMPrgBarDlg.showSMProgressBarDlg();
                
                // This is read once the dialog call returns. It is true only when exactly one MSMS
                // profile matched: that node was already selected in execute, so the search starts
                // at once. In every other case the user picks from the map ShowPrgBarClass
                // prepared.
                if ( aShowPrgBarClass.getIsTriggerMSMS () )
                {
                    // The single match's node has already been selected, so the search uses that
                    // profile and the highlighted m/z of this panel.
                    itsTopFrame.triggerMSMSSearch( itsHighlightedMByZ);
                }//end of if ( aShowPrgBarClass.getIsTriggerMSMS () )
                else
                {
                    // Here the map is the fallback candidate list that execute stored, shown for
                    // selection on the event thread after the progress dialog has closed.
                    aShowPrgBarClass.launchProfileSelDlg (aShowPrgBarClass.getMSMSProfileNoDefaultParameterMap (),
                        aFileType , aSelectedMSNode);
                }//end of else
           }//end of if( itsMSProfileTable.getSelectedRow() > -1)
       }//end of actionPerformed( ActionEvent theActionEvent)
   }//end of class TriggerMSMSSearchAction

    

    /**
     * MSMS Search Action Methods 
     */
    private class ShowPrgBarClass implements Runnable
    {
        /**
         * The progress dialog the caller shows and this worker updates when done.
         */
        private SMProgressBarDlg    itsSMProgressBarDlg;
        private JTable              itsMSProfilesTable;
        private String              itsProfileType = "";
        private ProfileTreeNode     itsSelectedMSNode = null;
        /**
         * Set true only when exactly one MSMS profile matched; every other branch of execute
         * leaves it false and assigns the candidate map instead.
         */
        private boolean             itsIsTriggerMSMS = false;
        /**
         * Stays null in the single-match case, which is the case where getIsTriggerMSMS returns
         * true and the map is not read.
         */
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
            // execute runs on this worker thread, including any setNodeSelection call it makes.
            execute();  

            // If the dialog was cancelled, it is left as it is and no completion state is shown.
            if( itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
            {
                return;
            }//end of if( itsSMProgressBarDlg.getOption() == JOptionPane.CANCEL_OPTION)
           
            // These three calls turn the dialog into its completed state before it is closed by
            // the check box or by the user.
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
            // The branch is chosen by comparing the file type with localized bundle labels;
            // branches are tested in order, so the first equal label wins and an unmatched type
            // falls to the TXT and XLS branch.
            if ( itsProfileType.equals ( MenuBundle.getValue ( "MSE_FILE_FILTER_NAME" ) ) )//MSE FILE
            {
                // MSE profiles are matched by parent name through the query overload, which
                // compares m/z and retention time.
                Map aMatchProfileNoDefaultParameterMap = getMatchedProfileNoDefParamMap (itsSelectedMSNode.getParentName() ,
                    MenuBundle.getValue ("MSE_FILE_FILTER_NAME"));
                
                // Only exactly one match is selected automatically. Zero or several matches fall
                // back to every MSMS profile of the parent for this type, and launchProfileSelDlg
                // reports an empty fallback as an error.
                if( aMatchProfileNoDefaultParameterMap.size() == 1)
                {
                    // Keys are Integer profile numbers; with exactly one entry, the first key of
                    // the iterator is the match.
                    int aToBeSelMSMSNodeProfileNo = ( (Integer)aMatchProfileNoDefaultParameterMap.keySet().
                        iterator().next()).intValue();

                    setNodeSelection (aToBeSelMSMSNodeProfileNo);  
                    itsIsTriggerMSMS = true;
                }//end of if ( aMatchProfileNoDefaultParameterMap.size () == 1)
                else
                {
                    // The fallback lists every MSMS profile under the same parent for this type,
                    // leaving the choice to launchProfileSelDlg.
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
                // For these types the candidates are the child profiles of the selected profile,
                // matched on m/z and on intensity, since theIsPKL is false.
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
                        // With zero or several matching children, the user chooses among all
                        // profiles of the same parent and type.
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
                // WIFF and Thermo RAW skip matching and always go to the selection dialog with the
                // parent-and-type list.
                setProfileNoDefParamMap (itsSelectedMSNode , itsProfileType);  
            }//end of else if(itsProfileType.equals ( MenuBundle.getValue ("WIFF_FILES")) )
            else if ( itsProfileType.equals ( MenuBundle.getValue ( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) )
            {
                // Agilent CEF takes the same path as MSE: query by parent and type, then automatic
                // selection only for a single match.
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
                    // Same fallback as MSE, with the Agilent CEF label as the type.
                    itsMSMSProfileNoDefaultParameterMap = ( (MSProfileModule)itsTopFrame.getProfileManager ().getProfileModule() ).
                        getMSMSProfileNoDefaultParamMap(itsSelectedMSNode.getParentName() ,
                        MenuBundle.getValue ("AGILENT_CEF_FILE_CHOOSER_TYPE"));  

                    itsIsTriggerMSMS = false; 
                }//end of else
                
                aMatchProfileNoDefaultParameterMap = null;
            }//end of else if ( itsProfileType.equals ( MenuBundle.getValue ( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) )
            else if ( itsProfileType.equals( MenuBundle.getValue( "T2D_FILES" ) ) )
            {
                // T2D candidates are all profiles of this type, with no restriction to the
                // selected node's parent.
                List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
                    .getAllProfileNoList(itsProfileType);
                
                itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager()
                    .getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList);  
                itsIsTriggerMSMS = false;
            }//end of else if ( itsProfileType.equals( MenuBundle.getValue( "T2D_FILES" ) ) )
            else//in case of TXT AND XLS
            {
                // Any other type, including an empty one, uses the TXT, XLS and manual profile
                // list.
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
            // The selected row is read once, here, and used for every comparison in the loop.
            int aSelectedRow = itsMSProfilesTable.getSelectedRow();
            float aPrecursorMZ = 0.0f;
            float aPrecursorIntensity = 0.0f;
            double aRetentionTime = 0.0d;
            
            // The "0.####" pattern drops trailing zeros, so 12.5000 formats as "12.5", and rounds
            // with DecimalFormat's default HALF_EVEN mode before the text is parsed back.
            DecimalFormat aDecimalFormat = new DecimalFormat ( "0.####" );
            // A LinkedHashMap keeps matches in the iteration order of the source map.
            Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
            
            Map aProfileNoDefaultParameterMap =
                ((MSProfileModule)itsTopFrame.getProfileManager().getProfileModule())
                  .getMSMSProfileNoDefaultParameterMap(aProfileNoList);
            
            Iterator aKeySetIterator = aProfileNoDefaultParameterMap.keySet().iterator();
            DefaultParameter aObject = null;    
            
            while(aKeySetIterator.hasNext())
            {
                // Keys are cast to Integer; the int is boxed again for the map lookup and the put,
                // which finds the same entry.
                aProfileNo = ( (Integer) aKeySetIterator.next()).intValue();
                aObject = (DefaultParameter) aProfileNoDefaultParameterMap.get( aProfileNo);
                // Both values are reset for each entry so one profile's retention time or
                // intensity never carries into the next comparison.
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
                    // The intensity is rounded to at most four decimals and kept as a float, and
                    // it is compared with a float parsed from column 2 of the selected MS profile
                    // row, so 1234.5f matches "1234.5" and 0.1f matches "0.1".
                    aPrecursorIntensity = new Float(aDecimalFormat.format( aObject.getPrecursorIntensity() )).floatValue();
                }//end of else
                
                // A profile matches only if its rounded m/z equals the highlighted value and then
                // its retention time or intensity equals column 2 of the selected row. For
                // example, with 250.1f highlighted and intensity 1000, a cell "1000" matches and
                // "999.99" does not.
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
                        if(aPrecursorIntensity == new Float (itsMSProfilesTable.getValueAt( aSelectedRow , 2).toString()).floatValue())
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
            // Rows of the result set hold the profile number in column 1 and a DefaultParameter in
            // column 2; matches keep query order.
            Map aMatchProfileNoDefaultParameterMap = new LinkedHashMap();
            ResultSet aResultSet = null;
            
            try
            {
                double aProfileRetentionTime = 0.0d;
                
                DecimalFormat aDecimalFormat = new DecimalFormat ( "0.####" );
                aResultSet = ( (MSProfileModule)itsTopFrame.getProfileManager().getProfileModule() ).
                    getMSMSProfileNoDefaultParamResultSet( theParentName , theFileType );
                
                DefaultParameter aObject = null;
                
                // Only the Agilent CEF and MSE types are matched; any other type, or a null result
                // set, returns an empty map.
                if( aResultSet != null &&  
                    ( theFileType.equals( MenuBundle.getValue( "AGILENT_CEF_FILE_CHOOSER_TYPE" ) ) ||
                    theFileType.equals( MenuBundle.getValue ( "MSE_FILE_FILTER_NAME" ) ) ) )
                {            
                    float aPrecursorMZ = 0.0f;
                    
                    while( aResultSet.next() )
                    {
                        aObject = (DefaultParameter) aResultSet.getObject(2);
                        // Reset per row, so an empty retention time compares as 0.
                        aProfileRetentionTime = 0.0d;
                       
                        aPrecursorMZ  = new Float( aDecimalFormat.format( aObject.getPrecursorMbyZ() ) ).floatValue();
                        
                        if( aObject.getRetentionTime().trim().length() > 0)
                        {
                            aProfileRetentionTime = new Double( aDecimalFormat.format( new Double( aObject.getRetentionTime() ).doubleValue() ) ).doubleValue();   
                        }//end of if( aObject.getRetentionTime().trim().length() > 0)
                       
                        // Column 2 of the selected MS profile row is read as a retention time
                        // here, whereas the list overload reads it as an intensity when theIsPKL
                        // is false.
                        String aMZRetentionTimeValue = itsMSProfilesTable.getValueAt ( itsMSProfilesTable.getSelectedRow() , 2 ).toString(); 
                        
                        // The empty-string test comes before parsing, so an empty cell rejects
                        // every row instead of failing the parse.
                        if( itsHighlightedMByZ  == aPrecursorMZ && 
                            !aMZRetentionTimeValue.equals( "" ) && 
                            aProfileRetentionTime == new Double( aMZRetentionTimeValue ).doubleValue() )
                        {
                            // The profile number from column 1 becomes the key.
                            aMatchProfileNoDefaultParameterMap.put( aResultSet.getInt(1) , aObject );
                        }//end of if( itsHighlightedMByZ  == aPrecursorMZ)
                     }//end of while
                 }//end of if( aResultSet != null)
             }//end of try
             catch(Exception theException)
             {
                 // Any exception is printed and the matches collected so far are returned, so a
                 // failure part way through can still yield one or several entries.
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
            // Candidates are every profile with the selected node's parent name and the given file
            // type.
            String aParentName = theSelectedNode.getParentName(); 
            
             List aProfileNoList = ((MSProfileModule)itsTopFrame.getProfileManager().
                 getProfileModule()).getProfileNoList( aParentName , theFileType);
             
             itsMSMSProfileNoDefaultParameterMap = ((MSProfileModule)itsTopFrame.getProfileManager().
                 getProfileModule()).getMSMSProfileNoDefaultParameterMap(aProfileNoList); 
             // The flag is cleared so the action opens the selection dialog with this map.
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
            // An empty candidate map ends the flow with an error message and a selection of the
            // first row of this panel's results table.
            if( theProfileNoDefParamMap.size () == 0 )
            {
                JOptionPane.showMessageDialog( itsTopFrame , 
                    MSGBundle.getValue( "NO_PROFILE_FOR_MSMS_SEARCH" ) ,                                     
                    PApplication.APP_TITLE ,
                    JOptionPane.ERROR_MESSAGE );
                itsTable.setRowSelectionInterval( 0 , 0 );  
                return;
            }//end of if( theProfileNoDefParamMap.size () == 0 )

            // The dialog receives the candidates, the file type and the selected MS node, and
            // reports the chosen profile number.
            SelectMSMSProfileDlg aSelectMSMSProfileDlg = new SelectMSMSProfileDlg( itsTopFrame , 
                MenuBundle.getValue( "SELET_MSMS_PROFILE"),theProfileNoDefParamMap , theFileType , theSelectedMSNode );
            
            // Only OK continues; any other result leaves the tree and the search untouched.
            if(aSelectMSMSProfileDlg.showDlg() == JOptionPane.OK_OPTION)
            {
                SMProgressBarDlg aSMPrgBarDlg = new SMProgressBarDlg( itsTopFrame,
                    MenuBundle.getValue( "MSMSSEARCH"),
                    MenuBundle.getValue("") );  
               
                // The chosen profile is selected and searched on another worker thread behind a
                // new modal progress dialog, the same pattern as the first step.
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
            // Read on the event thread by TriggerMSMSSearchAction after the modal progress dialog
            // returns.
            return itsIsTriggerMSMS;
        }
        
        
        /**
         * This method returns the profileNo and default parameter map.
         * @return
         */
        private Map getMSMSProfileNoDefaultParameterMap()
        {
            // The candidate map assigned by execute when no single match was found.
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
        /**
         * The profile number chosen in SelectMSMSProfileDlg, whose tree node is selected before
         * the search.
         */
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
            // The completion handling below matches ShowPrgBarClass.run: nothing changes after a
            // cancel, and the dialog closes by itself only when its check box is ticked.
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
            // The search takes the highlighted m/z as this panel holds it when the worker runs.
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
            // The reload runs only while a profile node is selected, though it loads itsProfileNo
            // and itsFileType fixed at construction, not the current selection.
            if(itsTopFrame.getProjectGUIPanel().getProjectTreePanel().
                    getSelectedNode() instanceof ProfileTreeNode )
            {
                SMProgressBarDlg aSMProgressBarDlg = new SMProgressBarDlg( itsTopFrame,
                    MenuBundle.getValue( "PRGBAR_SHOWING_UNIQUE_ALL_RESULTS_TITLE"),
                    MSGBundle.getValue("SHOWING_UNIQUE_ALL_RESULTS") );
               
              // The action command is the radio button's localized label, which execute maps to
              // one of the three queries.
              ShowResultsPrgBarClass aShowResultsPrgBarClass = new ShowResultsPrgBarClass( aSMProgressBarDlg,
                   theActionEvent.getActionCommand() );  
              Thread aShowResultsThread = new Thread( aShowResultsPrgBarClass);
              aShowResultsThread.start();
              // As with the MSMS flow, the close button is disabled and the modal dialog blocks
              // this handler until run disposes it.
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
            // execute returns only after the event thread has replaced the table data, because it
            // waits in invokeAndWait.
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
            // The status bar returns to ready after the dialog is disposed.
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
                // All rows of the profile for its file type.
                aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getMSDataSearchResultDataVector( itsProfileNo , itsFileType );
            }//end of if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_ALL_LBL")))
            else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION")))
            {
                // One row per distinct chemical formula.
                aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getDistinctChemicalFoumulaMSDataSearchResultDataVector( itsProfileNo , itsFileType );
            }//end of else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_CHEMICAL_COMPOSITION")))
            else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_MBYZ")))
            {
                // One row per distinct m/z.
                aDataVector = itsTopFrame.getMetaboliteManager().getMetaboliteModule().
                    getDistinctMZMSDataSearchResultDataVector( itsProfileNo , itsFileType );
            }//end of else if( aActionCommandName.equals( MenuBundle.getValue  ( "SHOW_DISTINCT_MBYZ")))

            // Copied to a final local so the anonymous Runnable can use it.
            final Vector aNewDataVector = aDataVector;
            try
            {
            // invokeAndWait keeps this worker waiting until the table update has run on the event
            // dispatch thread, so run reports completion only after the new rows are in place.
            SwingUtilities.invokeAndWait( new Runnable()
            {
            public void run()
            {
            // The old vector is emptied in place first, so any other holder of that vector also
            // sees it empty.
            itsTableModel.getDataVector().removeAllElements();
            itsTableModel.setDataVector( aNewDataVector );
            // The change event makes the table redraw all rows, and the renderer recomputes the
            // highlight flags for the new data.
            itsTableModel.fireTableDataChanged();   
            // The model's selection index is reset to 0, in step with the first-row selection
            // below.
            itsTableModel.setSelIndex (0);
            
            try
            {
                // The first row is selected only when rows exist, because
                // JTable.setRowSelectionInterval throws on an empty table.
                if( itsTable.getRowCount()> 0)
                {
                    // Selecting row 0 and scrolling to the top shows the first result after each
                    // view switch.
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
                // Exceptions from invokeAndWait, including those thrown inside the update, are
                // printed and the run continues to its completion messages.
                theException.printStackTrace();
            }//end of catch
        }//end of method execute()
   }//end of class ShowResultsPrgBarClass
   
   
}
