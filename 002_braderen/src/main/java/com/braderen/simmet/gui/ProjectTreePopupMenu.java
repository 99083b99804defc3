/*
 * Builds a right-click menu for the project tree whose entries depend on the type of node selected
 * when the menu is constructed. The constructor stores the top frame and calls createPopupMenu
 * once. That method reads the selection from the frame's project tree panel and adds delete,
 * rename and search entries wired to the frame's shared actions. Each entry gets its mnemonic and
 * accelerator through setMenuItemProps. The entries reflect only the selection at construction
 * time.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MSGBundle;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.DataBaseSearchTreeNode;
import com.braderen.simmet.data.MetaboliteQuantitationTreeNode;
import com.braderen.simmet.data.ProcessedDataProfileTreeNode;
import com.braderen.simmet.data.ProfileTreeNode;
import com.braderen.toolkit300.utility.PMenu;
import com.braderen.toolkit300.utility.PMenuItem;

import java.awt.event.KeyEvent;

import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultMutableTreeNode;

public class ProjectTreePopupMenu extends JPopupMenu
{
	/**
	 * Source of the selection and of every action the menu items run.
	 */
	private TopFrame itsTopFrame;
	private PMenuItem itsSearchMenuItem;
	private PMenuItem itsDeleteMenuItem;
	private PMenuItem itsRenameMenuItem;
	/**
	 * Snapshot taken in createPopupMenu. Later type checks use it, while the delete checks use the
	 * tree's selection path instead.
	 */
	private DefaultMutableTreeNode itsSelectedNode;
	
	public ProjectTreePopupMenu(TopFrame theTopFrame)
	{
		itsTopFrame = theTopFrame;
		createPopupMenu();
	}
	
	public void createPopupMenu()
	{
		itsSelectedNode = itsTopFrame.getProjectGUIPanel().getProjectTreePanel()
									 .getSelectedNode();
		
		JTree aProjectTree =  itsTopFrame.getProjectGUIPanel().getProjectTreePanel().getProjectTree();
		// Requires a non-null selection path. When its last component is a processed-data profile
		// node, no delete entry is added at all.
		if(!(aProjectTree.getSelectionPath().getLastPathComponent() instanceof ProcessedDataProfileTreeNode))
		{
			// Profile nodes get a Delete submenu. Its first item deletes the selected file on
			// Delete, and its second deletes multiple profiles on Ctrl+Delete.
			if(itsSelectedNode instanceof ProfileTreeNode)
			{
				//Adding Delete menu and its submenu items Selected File and Multiple Files
				PMenu aDeleteFileMenu = new PMenu(MenuBundle.getValue("DELETE_PROFILES"));
				PMenuItem aDeleteSelectedNodeMenuItem = 
						new PMenuItem(itsTopFrame.getDeleteSelectedNodeAction());
				aDeleteSelectedNodeMenuItem.setText(MenuBundle.getValue("SELECTED_FILE_LBL"));
				setMenuItemProps(aDeleteSelectedNodeMenuItem, 'D', KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
				aDeleteFileMenu.add(aDeleteSelectedNodeMenuItem);
				
				PMenuItem aDeleteMultipleProfilesMenuItem = 
						new PMenuItem(itsTopFrame.getDeleteMultipleProfilesAction());
				aDeleteMultipleProfilesMenuItem.setText(MenuBundle.getValue("MULTIPLE_FILES_LBL"));
				setMenuItemProps(aDeleteMultipleProfilesMenuItem, 'M', KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,KeyEvent.CTRL_MASK));
				aDeleteFileMenu.add(aDeleteMultipleProfilesMenuItem);
				
				add(aDeleteFileMenu);
			}
			else
			{
				// Other nodes get a single delete item. Its label is replaced only for
				// search-result and quantitation nodes; otherwise the action's own text stays.
				itsDeleteMenuItem = new PMenuItem(itsTopFrame.getDeleteSelectedNodeAction());
				
				if(itsTopFrame.getProjectGUIPanel() != null)
				{
					if(aProjectTree.getSelectionPath().getLastPathComponent()
							instanceof DataBaseSearchTreeNode)
					{
						itsDeleteMenuItem.setText(MSGBundle.getValue("TOOLTIP_DELETE_SRCH_RESULT"));
					}
					else if(aProjectTree.getSelectionPath().getLastPathComponent()
							instanceof MetaboliteQuantitationTreeNode)
					{
						itsDeleteMenuItem.setText(MSGBundle.getValue("TOOLTIP_DELETE_PROCESSED_DATA"));
					}
				}
				
				setMenuItemProps(itsDeleteMenuItem,'D',KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0));
				add(itsDeleteMenuItem);
			}
		}
		
		// Rename is added for every node type. Its label is overridden unless the node is a
		// processed-data profile node.
		itsRenameMenuItem = new PMenuItem(itsTopFrame.getRenameAction());
		if(!(itsSelectedNode instanceof ProcessedDataProfileTreeNode))
		{
			itsRenameMenuItem.setText(MenuBundle.getValue("RENAME_MENU"));
		}
		setMenuItemProps(itsRenameMenuItem, KeyEvent.VK_F2, KeyStroke.getKeyStroke(KeyEvent.VK_F2,0));
		// Replaces the F2 mnemonic set by setMenuItemProps, so F2 remains only as the accelerator.
		itsRenameMenuItem.setMnemonic('N');
		add(itsRenameMenuItem);

		// Search entries depend on the node type, and other types get none. For profile nodes,
		// itsSearchMenuItem keeps the MS data item, while the MS/MS item is held only in a local
		// variable.
		if(itsSelectedNode instanceof ProfileTreeNode)
		{
			itsSearchMenuItem = new PMenuItem(itsTopFrame.getMSDataSearchAction());
			setMenuItemProps(itsSearchMenuItem, 'M',KeyStroke.getKeyStroke(KeyEvent.VK_R,KeyEvent.CTRL_MASK));
			itsSearchMenuItem.setMnemonic('M');
			add(itsSearchMenuItem);

			PMenuItem aSearchMenuItem = new PMenuItem(itsTopFrame.getMSMSSearchAction());
			setMenuItemProps(aSearchMenuItem, 'S',KeyStroke.getKeyStroke(KeyEvent.VK_W,KeyEvent.CTRL_MASK));
			aSearchMenuItem.setMnemonic('S');
			add(aSearchMenuItem);
				
		}
		else if(itsSelectedNode instanceof DataBaseSearchTreeNode)
		{
			itsSearchMenuItem = new PMenuItem(itsTopFrame.getDataBaseSearchAction());
			setMenuItemProps(itsSearchMenuItem,'L',KeyStroke.getKeyStroke(KeyEvent.VK_P,KeyEvent.CTRL_MASK));
			itsSearchMenuItem.setMnemonic('L');
			add(itsSearchMenuItem);			
		}
		else if(itsSelectedNode instanceof MetaboliteQuantitationTreeNode)
		{
			PMenu aIsotopicRatioSubMenu = new PMenu(MenuBundle.getValue("METABOLITE_QUANTITATION"));
			aIsotopicRatioSubMenu.setMnemonic('N');
		   
			PMenuItem aSelectMSProfileMenuItem = 
					new PMenuItem(itsTopFrame.getMetaboliteQuantitationSelectMSProfilesAction());
				
			setMenuItemProps(aSelectMSProfileMenuItem, 'I', KeyStroke.getKeyStroke(KeyEvent.VK_I, KeyEvent.CTRL_MASK));
			aIsotopicRatioSubMenu.add(aSelectMSProfileMenuItem);
		   
			PMenuItem aSearchMetabolitesMenuItem = 
					new PMenuItem(itsTopFrame.getMetaboliteQuantitationSearchMetabolitesAction());
		   
			setMenuItemProps(aSearchMetabolitesMenuItem, 'H', KeyStroke.getKeyStroke(KeyEvent.VK_H, KeyEvent.CTRL_MASK));
			aIsotopicRatioSubMenu.add(aSearchMetabolitesMenuItem);
		   
			add(aIsotopicRatioSubMenu);
		}
	}
	
	/**
	 * Char mnemonics such as 'D' widen to their int code when passed here.
	 */
	protected void setMenuItemProps(PMenuItem theMenuItem, int theMnemonic, KeyStroke theKeyStroke) 
	{
		theMenuItem.setMnemonic(theMnemonic);
		theMenuItem.setAccelerator(theKeyStroke);
	}
}
