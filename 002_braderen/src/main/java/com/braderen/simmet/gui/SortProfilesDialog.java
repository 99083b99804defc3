/*
 * Collects a sort key (file name or profile name) and an order. On OK it computes a new ordering
 * of the profile numbers passed in, grouped by their parent file. The parent-to-profiles map given
 * to the constructor is read only on OK. The result is left in itsOriginalSortedProfileNoMap and
 * itsToBeSelectedNodeProfileNo and exposed through the getters. Until OK is pressed the map stays
 * empty and the profile to select stays -1.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.database.MSProfileModule;
import com.braderen.toolkit300.help.HelpDialog;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Dialog to sort the scans/peak lists of one file type by file name or by profile name, in
 * ascending or descending order. The profiles keep their numbers; only their sort numbers change:
 * the k-th profile of the new order takes the k-th smallest profile number as its sort number.
 */
public class SortProfilesDialog extends PAbstractDlg
{
	private String itsFileType;
	/**
	 * When sorting is by profile name, the iteration order of this map decides the order of the
	 * parent groups, because only the profiles inside each group are then sorted.
	 */
	private Map itsParentNameProfileNoListMap;
	private String itsHelpFileName;
	private PComboBox itsSortByComboBox;
	private JRadioButton itsAscendingRadioButton, itsDescendingRadioButton;
	/**
	 * Replaced by a new LinkedHashMap on each OK, so its iteration follows the new profile order.
	 */
	private Map itsOriginalSortedProfileNoMap = new LinkedHashMap();
	/**
	 * Stays -1 when OK is never pressed or when there are no profiles to order.
	 */
	private int itsToBeSelectedNodeProfileNo = -1;

	/**
	 * @param theTopFrame the parent frame.
	 * @param theFileType the file type.
	 * @param theParentNameProfileNoListMap parent name to list of profile numbers.
	 * @param theHelpFileName the help file name.
	 */
	public SortProfilesDialog(TopFrame theTopFrame, String theFileType, Map theParentNameProfileNoListMap,
			String theHelpFileName)
	{
		super(theTopFrame, MenuBundle.getValue("SORT_PEAK_LISTS"));
		itsFileType = theFileType;
		// A null map is swapped for an empty one, so OK then yields an empty result map instead of
		// failing.
		itsParentNameProfileNoListMap = theParentNameProfileNoListMap == null ? new LinkedHashMap()
				: theParentNameProfileNoListMap;
		itsHelpFileName = theHelpFileName;
		initializeComponents();
		setLayout();
		pack();
	}

	@Override
	protected void initializeComponents()
	{
		super.initializeComponents();
		// The item order matters: createSortedProfileNoMap treats index 0 as file name and any
		// other index as profile name.
		itsSortByComboBox = new PComboBox(new Object[] { MenuBundle.getValue("FILE_NAME"),
				MenuBundle.getValue("PROFILE_NAME") });
		itsAscendingRadioButton = new JRadioButton(MenuBundle.getValue("ASCENDING_LBL"), true);
		itsDescendingRadioButton = new JRadioButton(MenuBundle.getValue("DESCENDING_LBL"));
		ButtonGroup aButtonGroup = new ButtonGroup();
		aButtonGroup.add(itsAscendingRadioButton);
		aButtonGroup.add(itsDescendingRadioButton);
	}

	protected void setLayout()
	{
		Container aContentPane = getContentPane();
		aContentPane.setLayout(new BoxLayout(aContentPane, BoxLayout.Y_AXIS));
		JPanel aOptionPanel = new JPanel();
		aOptionPanel.setLayout(new BoxLayout(aOptionPanel, BoxLayout.Y_AXIS));
		aOptionPanel.setBorder(BorderFactory.createTitledBorder(MenuBundle.getValue("SORT_OPTIONS")));
		JPanel aSortByPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aSortByPanel.add(new JLabel(MenuBundle.getValue("SORT_BY")));
		aSortByPanel.add(itsSortByComboBox);
		JPanel aOrderPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		aOrderPanel.add(new JLabel(MenuBundle.getValue("ORDER")));
		aOrderPanel.add(itsAscendingRadioButton);
		aOrderPanel.add(itsDescendingRadioButton);
		aOptionPanel.add(aSortByPanel);
		aOptionPanel.add(aOrderPanel);
		JPanel aButtonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsOkBtn);
		aButtonPanel.add(itsCancelBtn);
		aButtonPanel.add(itsHelpBtn);
		aContentPane.add(aOptionPanel);
		aContentPane.add(aButtonPanel);
	}

	protected void actions(ActionEvent theActionEvent)
	{
		if (theActionEvent.getActionCommand().equals(itsOkBtn.getActionCommand()))
		{
			createSortedProfileNoMap();
			// The result is computed before dispose, so the getters hold it once the dialog has
			// closed.
			itsOption = 0;
			dispose();
		}
		else if (theActionEvent.getActionCommand().equals(MenuBundle.getValue("HELP")))
		{
			itsHelpDialog = new HelpDialog(itsParentFrame, itsHelpFileName);
			itsHelpDialog.showHelp();
		}
	}

	/**
	 * Orders the profiles and fills the map read by the rearranging thread: sort profile no to
	 * profile no for XLS and T2D files, profile no to sort profile no for the others.
	 */
	private void createSortedProfileNoMap()
	{
		final boolean aIsAscending = itsAscendingRadioButton.isSelected();
		final boolean aIsByFileName = itsSortByComboBox.getSelectedIndex() == 0;
		// Fetched on every OK, although only the profile-name comparator uses it.
		final MSProfileModule aModule = (MSProfileModule) itsParentFrame.getProfileManager().getProfileModule();
		List aParentNameList = new ArrayList(itsParentNameProfileNoListMap.keySet());
		List aAllProfileNoList = new ArrayList();
		if (aIsByFileName)
		{
			// File-name sort reorders the parent groups only, and profiles keep their list order
			// inside each group. Names are compared case-insensitively, and descending order just
			// negates the result.
			Collections.sort(aParentNameList, new Comparator()
			{
				public int compare(Object theFirst, Object theSecond)
				{
					int aResult = String.valueOf(theFirst).compareToIgnoreCase(String.valueOf(theSecond));
					return aIsAscending ? aResult : -aResult;
				}
			});
		}
		List aOrderedProfileNoList = new ArrayList();
		for (int aIndex = 0; aIndex < aParentNameList.size(); aIndex++)
		{
			// Copied so that sorting never reorders the list held in the caller's map.
			List aProfileNoList = new ArrayList((List) itsParentNameProfileNoListMap.get(aParentNameList.get(aIndex)));
			// Collects every profile number, in any order, into the pool of sort numbers.
			aAllProfileNoList.addAll(aProfileNoList);
			if (!aIsByFileName)
			{
				Collections.sort(aProfileNoList, new Comparator()
				{
					public int compare(Object theFirst, Object theSecond)
					{
						// Profile-name sort orders profiles only within their own parent.
						// String.valueOf turns a null name into the text null rather than failing.
						int aResult = String.valueOf(aModule.getProfileName(((Integer) theFirst).intValue()))
								.compareToIgnoreCase(String.valueOf(aModule.getProfileName(((Integer) theSecond).intValue())));
						return aIsAscending ? aResult : -aResult;
					}
				});
			}
			aOrderedProfileNoList.addAll(aProfileNoList);
		}
		// Sorting the pool gives the k-th smallest profile number for the k-th position. Example:
		// parents B -> [3, 7] and A -> [5], sorted by file name ascending, give the order [5, 3,
		// 7] and the pool [3, 5, 7].
		Collections.sort(aAllProfileNoList);
		// Continuing the example, XLS and T2D files map sort number to profile (3 -> 5, 5 -> 3, 7
		// -> 7). Other types map profile to sort number (5 -> 3, 3 -> 5, 7 -> 7).
		boolean aIsSortNoKey = itsFileType.equals(MenuBundle.getValue("XLS_FILES_EXPORT"))
				|| itsFileType.equals(MenuBundle.getValue("T2D_FILES"));
		itsOriginalSortedProfileNoMap = new LinkedHashMap();
		for (int aIndex = 0; aIndex < aOrderedProfileNoList.size(); aIndex++)
		{
			if (aIsSortNoKey)
			{
				itsOriginalSortedProfileNoMap.put(aAllProfileNoList.get(aIndex), aOrderedProfileNoList.get(aIndex));
			}
			else
			{
				itsOriginalSortedProfileNoMap.put(aOrderedProfileNoList.get(aIndex), aAllProfileNoList.get(aIndex));
			}
		}
		if (aOrderedProfileNoList.size() > 0)
		{
			// The first profile of the new order is the one to select.
			itsToBeSelectedNodeProfileNo = ((Integer) aOrderedProfileNoList.get(0)).intValue();
		}
	}

	/**
	 * @return the map of original to sorted profile numbers.
	 */
	public Map getOriginalSortedProfileNoMap()
	{
		return itsOriginalSortedProfileNoMap;
	}

	/**
	 * @return the profile to select in the tree after sorting.
	 */
	public int getToBeSelectedNodeProfileNo()
	{
		return itsToBeSelectedNodeProfileNo;
	}
}
