/*
 * Shows one or more pie charts of chemical taxonomy counts in a dialog, each beside a sortable
 * legend table, and lets the user step through profiles. The constructor stores the nested count
 * map and display options, then preparePlotPanels turns each selected group into a dataset, a
 * JFreeChart and a chart-plus-legend split, and setLayout arranges up to four such panels in split
 * panes and replaces the content pane. Next and Previous move itsSelectedProfileIndex and repeat
 * that rebuild, so charts, colours and legends are recreated each time. Pressing a legend name or
 * swatch explodes and labels the matching slice through shared fields read by the label generator.
 */
package com.braderen.simmet.gui;

import com.braderen.product.data.IAppParameters;
import com.braderen.product.data.MenuBundle;
import com.braderen.product.gui.PAbstractDlg;
import com.braderen.product.gui.TopFrame;
import com.braderen.product.utility.PDefaultTableModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.AttributedString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.border.LineBorder;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.labels.PieToolTipGenerator;
import org.jfree.chart.labels.StandardPieSectionLabelGenerator;
import org.jfree.chart.plot.PiePlot;
import org.jfree.data.general.DatasetUtilities;
import org.jfree.data.general.DefaultPieDataset;
import org.jfree.data.general.PieDataset;

public class ChemicalTaxonomyPieChartDlg extends PAbstractDlg
{
	/**
	 * Outer key is a profile name, or "COMBINED" for the merged data; the next key is a group such
	 * as "Kingdom" or "Sub Class"; the innermost map gives each taxonomy name its count, which
	 * becomes one pie slice.
	 */
	private final Map<String, Map<String, Map<String, Integer>>> itsAllChemicalTaxonomyNameAndCountMap ;
	
	/**
	 * Name whose slice gets a text label; empty means no slice is labelled. Every chart's label
	 * generator in this dialog reads this one field, and it is set to a name only while a legend
	 * cell is pressed.
	 */
	String itsChemicalTaxonomyNameToDisplay = "" ;
	private boolean isToDisplayPercentValue = true ;
	private double itsPieDataSetTotal = 0.0 ;
	
	/**
	 * Slice key exploded last, so selectPieChartPortion can pull it back in when another name is
	 * chosen.
	 */
	private String itsPreviousDisplayedKey = "" ;
	private JSplitPane itsVerticalSplitPane;
	private JSplitPane itsHorizontalSplitPane;
	
    //type of Chemical Taxonomy Code to create Pie Chart 
    private ArrayList<String> itsSelectedGroupList;
    
    /**
     * Left and right halves of the layout built by setLayout; either may be null when its groups
     * have no data.
     */
    private JPanel itsFirstPiePlotPanel;
	private JPanel itsSecondPiePlotPanel;
	
	private JButton itsNextButton;
    private JButton itsPreviousButton;
    /**
     * True shows one profile at a time, chosen by itsSelectedProfileIndex; false reads only the
     * "COMBINED" entry of the count map.
     */
    private boolean isCreateIndividualChartForFile;
    private List<String> itsSelectedProfileNamesList;
	
	//index of the currently displayed profile
	private int itsSelectedProfileIndex = 0;
	
	@SuppressWarnings("unchecked")
	public ChemicalTaxonomyPieChartDlg(TopFrame theFrame, 
			final Map<String, Map<String, Map<String, Integer>>> theAllChemicalTaxonomyNameAndCountMap, 
			boolean theToDisplayPercentValue, 
			ArrayList<String> theSelectedGroupList,
			boolean theIsCreateIndividualChartForFile, 
			List<String> theSelectedProfileNamesList)
	{
		super(theFrame,MenuBundle.getValue("PIE_CHART"));
			
		itsAllChemicalTaxonomyNameAndCountMap = theAllChemicalTaxonomyNameAndCountMap;
		isToDisplayPercentValue = theToDisplayPercentValue;
		itsSelectedGroupList = theSelectedGroupList;
		isCreateIndividualChartForFile = theIsCreateIndividualChartForFile;
		itsSelectedProfileNamesList = theSelectedProfileNamesList;
		
		// Order matters: initializeComponents builds the plot panels and buttons that setLayout
		// then places, so running setLayout first would hand it null buttons.
		initializeComponents();
		setLayout();
				
	}
	
	@Override
	public void initializeComponents()
	{
		super.initializeComponents();
		
		// Panels are built before the buttons; they depend only on the profile index, which is
		// still 0 here.
		preparePlotPanels();
		
		// The label joins two bundle texts, but the action command is only the NEXT text, which is
		// what actions compares against; the Previous button follows the same pattern.
		itsNextButton = new JButton(MenuBundle.getValue("NEXT")+MenuBundle.getValue("ADD"));
		itsNextButton.setMnemonic(KeyEvent.VK_N);
		itsNextButton.setActionCommand(MenuBundle.getValue("NEXT"));
		itsNextButton.addActionListener(itsBtnListener);
		
		itsPreviousButton = new JButton(MenuBundle.getValue("REMOVE") + MenuBundle.getValue("PREVIOUS"));
		itsPreviousButton.setMnemonic(KeyEvent.VK_P);
		itsPreviousButton.setActionCommand(MenuBundle.getValue("PREVIOUS"));
		itsPreviousButton.addActionListener(itsBtnListener);
		
		// Combined mode with a one-entry profile list (index 0 equals size-1) and individual mode
		// with at most one profile disable both buttons, since there is nothing to step to.
		// Otherwise, at index 0, for example with three profiles, Next is on and Previous off.
		if((isCreateIndividualChartForFile == false) &&(itsSelectedProfileIndex == itsSelectedProfileNamesList.size()-1))
		{
			itsNextButton.setEnabled(false);
			itsPreviousButton.setEnabled(false);
		}
		else if(isCreateIndividualChartForFile == true && itsSelectedProfileNamesList.size() <= 1)
		{
			itsNextButton.setEnabled(false);
			itsPreviousButton.setEnabled(false);
		}
		else if(itsSelectedProfileIndex == 0)
		{
			itsNextButton.setEnabled(true);
			itsPreviousButton.setEnabled(false);
		}
		else
		{
			itsNextButton.setEnabled(true);
			itsPreviousButton.setEnabled(true);
		}
	}
	
	protected void actions(ActionEvent theActionEvent)
	{
		// OK is matched on a literal command, while Next and Previous use the bundle texts set as
		// their commands in initializeComponents.
		if (theActionEvent.getActionCommand().equals("OK"))
		{
			itsOption = JOptionPane.OK_OPTION;
			dispose();
		}
		
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("NEXT")))
		{
			// The index moves first because preparePlotPanels and setLayout both read it to pick
			// the profile and its title label. Example: with three profiles, going from index 1 to
			// 2 reaches size-1, so Next turns off.
			itsSelectedProfileIndex++;
			preparePlotPanels();
			setLayout();
		
			if(itsSelectedProfileIndex == itsSelectedProfileNamesList.size() - 1)
			{
				itsNextButton.setEnabled(false);
				itsPreviousButton.setEnabled(true);
			}
			else
			{
				itsNextButton.setEnabled(true);
				itsPreviousButton.setEnabled(true);
			}		
		}
		
		if(theActionEvent.getActionCommand().equals(MenuBundle.getValue("PREVIOUS")))
		{
			// Mirror of Next: reaching index 0 turns Previous off and leaves Next on.
			itsSelectedProfileIndex--;
			preparePlotPanels();
			setLayout();
			
			if(itsSelectedProfileIndex == 0)
			{
				itsPreviousButton.setEnabled(false);
				itsNextButton.setEnabled(true);
			}
			else
			{
				itsPreviousButton.setEnabled(true);
				itsNextButton.setEnabled(true);
			}
		}
	}

	
	protected void setLayout()
	{	
		// A fresh main panel is built on every call and swapped in with setContentPane, so
		// repeated calls from Next or Previous replace the old charts rather than stacking them.
		JPanel aMainPanel = new JPanel();
		aMainPanel.setLayout(new BorderLayout());
		
		JPanel aFileNameTitlePanel = null;
		// Only individual mode shows which profile is on screen, using the name at the current
		// index.
		if(isCreateIndividualChartForFile)
		{
			aFileNameTitlePanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
			JLabel aFileNameLabel = new JLabel(itsSelectedProfileNamesList.get(itsSelectedProfileIndex));
			aFileNameTitlePanel.add(aFileNameLabel);
			
			aMainPanel.add(aFileNameTitlePanel,BorderLayout.NORTH);	
		}
		
		JScrollPane aFirstPlotJScrollPane = null;
		JScrollPane aSecondPlotJScrollPane = null;
		if(itsFirstPiePlotPanel != null)
		{
			aFirstPlotJScrollPane = new JScrollPane(itsFirstPiePlotPanel);
		}
		if(itsSecondPiePlotPanel != null)
		{
			aSecondPlotJScrollPane = new JScrollPane(itsSecondPiePlotPanel);
		}
		// Two halves sit side by side, resizing evenly, and the window gets the wider size; with
		// one half, or none, the narrower size is used and the centre may stay empty.
		if(aFirstPlotJScrollPane != null && aSecondPlotJScrollPane != null)
		{
			itsHorizontalSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, 
					aFirstPlotJScrollPane, 
					aSecondPlotJScrollPane);
			
			itsHorizontalSplitPane.setOneTouchExpandable(true);
			itsHorizontalSplitPane.setResizeWeight(.50);
			itsHorizontalSplitPane.setDividerSize((int)(itsHorizontalSplitPane.getDividerSize()*2.0));
			aMainPanel.add(itsHorizontalSplitPane,BorderLayout.CENTER);
			
			aMainPanel.setPreferredSize(new Dimension(1250,650));			
		}
		else
		{
			JScrollPane aSinglePlotJScrollPane = (aFirstPlotJScrollPane != null) ? aFirstPlotJScrollPane : aSecondPlotJScrollPane;
			if(aSinglePlotJScrollPane != null)
			{
				aMainPanel.add(aSinglePlotJScrollPane,BorderLayout.CENTER);
			}
			aMainPanel.setPreferredSize(new Dimension(630,600));
		}
					
		JPanel aButtonPanel = new JPanel();
		aButtonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		aButtonPanel.add(itsPreviousButton);
		aButtonPanel.add(itsNextButton);
		// itsOkBtn comes from the base dialog; its action command has to be "OK" for actions to
		// close the dialog.
		aButtonPanel.add(itsOkBtn);
		aMainPanel.add(aButtonPanel,BorderLayout.SOUTH);
	
		setContentPane(aMainPanel);
		
		// pack applies the preferred sizes chosen above to the window.
		pack();

	}

	private PieDataset createDataset(String theGroupName)
	{
		//name/count map of the given group, taken from the current profile or from the combined data
		Map<String, Integer> aChemicalTaxonomyNameAndCountMap = null;
		// Individual mode looks up the profile at the current index; a profile absent from the
		// map, or a group missing under it, leaves the map null and no chart is drawn for that
		// group.
		if(isCreateIndividualChartForFile)
		{
			String aProfileName = itsSelectedProfileNamesList.get(itsSelectedProfileIndex);
			if(itsAllChemicalTaxonomyNameAndCountMap.containsKey(aProfileName))
			{
				aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get(aProfileName).get(theGroupName);
			}
		}
		else
		{
			// Combined mode reads only the "COMBINED" entry, so the current profile index does not
			// affect this data.
			aChemicalTaxonomyNameAndCountMap = itsAllChemicalTaxonomyNameAndCountMap.get("COMBINED").get(theGroupName);
		}

		if(aChemicalTaxonomyNameAndCountMap == null)
		{
			return null;
		}
		DefaultPieDataset aDataset = new DefaultPieDataset();
		// Slices follow the iteration order of the source map; each taxonomy name appears once
		// because map keys are unique.
		for (Map.Entry<String, Integer> aEntry : aChemicalTaxonomyNameAndCountMap.entrySet())
		{
			aDataset.setValue(aEntry.getKey(), aEntry.getValue());
		}
		// Stored total. Each call overwrites it, so it reflects the last group
		// built.
		itsPieDataSetTotal = DatasetUtilities.calculatePieDatasetTotal(aDataset);
		return aDataset;
	}
	
	private JFreeChart createChart(PieDataset theDataset,String theChartTitle)
	{
		// JFreeChart's own legend is off because createLegendPanel supplies a table legend;
		// tooltips are on and URLs off.
		JFreeChart aChart = ChartFactory.createPieChart(
				theChartTitle,  	// chart title
				theDataset, 		// data
				false,             	// include legend
				true,
				false);
				
		aChart.setBorderVisible(true);
		PiePlot aPiePlot = (PiePlot) aChart.getPlot();
		aPiePlot.setInteriorGap(0.0);
		aPiePlot.setBackgroundPaint(Color.WHITE);
		aPiePlot.setLabelGenerator(new PieChartLabelGenerator());
		// The title uses the same font as the slice labels.
		aChart.getTitle().setFont(((PiePlot)aChart.getPlot()).getLabelFont());
		
		List<Comparable> keys = theDataset.getKeys();
		
		// Every slice gets a random colour, so colours differ each time the charts are rebuilt;
		// the legend swatches read these same paints back from the plot.
		for (int i = 0; i < keys.size(); i++) 
		{

			aPiePlot.setSectionPaint(keys.get(i),getNextColor());
		}

		// Tooltip shows the name with its value or percentage centred beneath it, using HTML tags
		// for the break.
		aPiePlot.setToolTipGenerator(new PieToolTipGenerator()
		{
			@Override
			public String generateToolTip(PieDataset dataset, Comparable key)
			{
				String result = key.toString();
				String aValueToBeDisplay = prepareDisplayValue(dataset, key); 
				result += "<BR><CENTER>" + "(" + aValueToBeDisplay + ")</CENTER>";
				return result;
			}
		});
		
		return aChart;
	}
	
	/**
	 * Labels only the slice whose key matches itsChemicalTaxonomyNameToDisplay, ignoring case;
	 * every other slice gets null and no label is drawn. Example: with the field set to "Lipids"
	 * in percent mode, that slice reads "Lipids" and then "(25.0%)" on a second line.
	 */
	@SuppressWarnings("serial")
	class PieChartLabelGenerator extends StandardPieSectionLabelGenerator
	{
		@Override
		public String generateSectionLabel(PieDataset theDataset, Comparable theKey) 
		{
			String theResult = null;
			if (theDataset != null)
			{
				theResult = theKey.toString();
				if(itsChemicalTaxonomyNameToDisplay.equalsIgnoreCase(theResult))
				{
					String aValueToBeDisplay = prepareDisplayValue(theDataset, theKey);
					
					theResult += "\n" + "(" + aValueToBeDisplay + ")";
				}
				else
				{
					theResult = null;
				}
			}
			return theResult;
		}
		
		/**
		 * No attributed label is supplied for any slice.
		 */
		@Override
		public AttributedString generateAttributedSectionLabel(PieDataset theDataset, Comparable theKey)
		{
			return null;
		}
		
	}

	/**
	 * Builds a three-column table legend of swatch, name and value, one row per slice in
	 * descending value order. Each cell holds a JPanel wrapping one JLabel; the name and swatch
	 * labels carry the raw key as tooltip text, which the renderer and editor read back to find
	 * the slice.
	 */
	private JPanel createLegendPanel(final PiePlot thePiePlot, final SMChartPanel theChartPanel, String theChartTitle)
	{
		
		List aKeyList = thePiePlot.getDataset().getKeys();
		
		// Sorted so the largest slice is listed first, for example values 9, 5 and 2 give rows in
		// that order.
		aKeyList = sortDataSetValue(aKeyList, thePiePlot.getDataset());
				
		Iterator aItr = aKeyList.iterator();
		
		JPanel aMainPanel = new JPanel(new GridLayout(0, 1));
		
		Vector<Vector> aDataVector = new Vector<Vector>();
		while (aItr.hasNext())
		{
			Vector aRowDataVector = new Vector(); 
			Comparable aKey = (Comparable) aItr.next();
			String aKeyString = (String) aKey.toString();
			
			String aValueToBeDisplay = prepareDisplayValue(thePiePlot.getDataset(), aKeyString);
			
			String aNameString = aKeyString;
			
			JLabel aNameLbl  = new JLabel(aNameString);
			String aTooltip = aKeyString;
			aNameLbl.setToolTipText(aTooltip);
			
			JLabel aColorLbl = new JLabel();
			aColorLbl.setOpaque(true);
			aColorLbl.setBorder(new LineBorder(Color.BLACK));
			// The swatch reuses the paint assigned in createChart, so its colour matches the
			// slice.
			aColorLbl.setBackground((Color) thePiePlot.getSectionPaint(aKey));
			aColorLbl.setPreferredSize(new Dimension(30, 20));
			aColorLbl.setToolTipText(aTooltip);
			
			JPanel aColorPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
			aColorPanel.add(aColorLbl);
			
			JPanel aNamePanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
			aNamePanel.add(aNameLbl);
			
			JPanel aValuePanel = new JPanel( new FlowLayout(FlowLayout.LEFT));
			aValuePanel.add(new JLabel(aValueToBeDisplay));

			aRowDataVector.add(aColorPanel);
			aRowDataVector.add(aNamePanel);
			aRowDataVector.add(aValuePanel);
			
			aDataVector.add(aRowDataVector);
		}

		PDefaultTableModel aColorLegendTableModel = new PDefaultTableModel(aDataVector,getColorAndLegendColumnVector(theChartTitle)) ;
		JTable aColorLegendTable = new JTable(aColorLegendTableModel);

		// Colour and value columns are capped at 60 pixels so the name column takes the remaining
		// width.
		aColorLegendTable.getColumnModel().getColumn(0).setPreferredWidth(60);
		aColorLegendTable.getColumnModel().getColumn(0).setMaxWidth(60);
		
		aColorLegendTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		aColorLegendTable.getColumnModel().getColumn(2).setMaxWidth(60);
		
		// Column reordering is off so view column indexes stay equal to model ones, which the
		// renderer and editor rely on when they test for columns 0 and 1.
		aColorLegendTable.getTableHeader().setReorderingAllowed(false);
		aColorLegendTable.setAutoCreateRowSorter(true);
		
		// Index 1 is set and index 0 keeps Java's default of 0, so the model receives columns 1
		// and 0 as its editing columns, the same two that get an editor below.
		int[] aEditingColumnArray = new int[2];
		aEditingColumnArray[0] = 1;
		
		int[] aEditingCols = aEditingColumnArray;
		aColorLegendTableModel.setEditingColumns(aEditingCols);
		TableColumn aColorColumn = aColorLegendTable.getColumnModel().getColumn(0);
		// Renderers on all three columns return the stored panels themselves; editors on the first
		// two let a press highlight the slice in theChartPanel.
		aColorColumn.setCellRenderer(new CustomPanelRenderer(thePiePlot));
		aColorColumn.setCellEditor(new CustomPanelEditor(theChartPanel));
		
		TableColumn aTypeColumn = aColorLegendTable.getColumnModel().getColumn(1);
		aTypeColumn.setCellRenderer(new CustomPanelRenderer(thePiePlot));
		aTypeColumn.setCellEditor(new CustomPanelEditor(theChartPanel));

		TableColumn aValueColumn = aColorLegendTable.getColumnModel().getColumn(2);
		aValueColumn.setCellRenderer(new CustomPanelRenderer(thePiePlot));

		JScrollPane aColorLegendTableScrollPane = new JScrollPane(aColorLegendTable);
		aColorLegendTableScrollPane.setPreferredSize(new Dimension(300, 120));
		
		aMainPanel.add(aColorLegendTableScrollPane);

		return aMainPanel;
	}
	
	/**
	 * Renders a cell by returning the JPanel stored in the model itself. For swatch and name cells
	 * it reads the key from the first label's tooltip and sets an HTML tooltip with the current
	 * value on the panel; non-panel values fall back to this blank panel.
	 */
	@SuppressWarnings("serial")
	public class CustomPanelRenderer extends JPanel implements TableCellRenderer
	{
		PiePlot itsPiePlot;
		
		public CustomPanelRenderer(PiePlot thePiePlot)
		{
			this.itsPiePlot = thePiePlot; 
		}
		
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column)
		{
			if (value instanceof JPanel)
			{
				JPanel aPanel = (JPanel) value;
				JLabel aLabel = (JLabel) aPanel.getComponent(0);
				if(column==1 || column == 0)
				{	
					String aKeyString = (String)aLabel.getToolTipText();
					if(aKeyString.length()>0)
					{
						String aValueToBeDisplay = prepareDisplayValue(itsPiePlot.getDataset(), aKeyString); 
						String aTooltip = "<HTML>" + aKeyString + "<BR><CENTER>" + "(" + aValueToBeDisplay + ")</CENTER>" + "</HTML>";
						aPanel.setToolTipText(aTooltip);
					}
					// Sets the height of every row in the table, not just this one, each time a
					// swatch or name cell is drawn.
					table.setRowHeight(30);
				}
				return aPanel;
			}
			return this;
		}
	}// end of JPanel renderer for prepare Panel with tooltip
	
	/**
	 * Starts no real edit: it ends editing at once and hooks the pressed panel so that holding the
	 * mouse on a legend row highlights its slice and releasing clears it. getCellEditorValue hands
	 * back the same panel, so when JTable stores the edited value the model keeps its original
	 * cell.
	 */
	public class CustomPanelEditor extends AbstractCellEditor implements TableCellEditor, MouseListener
	{
		JPanel itsPanel;
		SMChartPanel itsChartPanel;
		
		public CustomPanelEditor(SMChartPanel theChartPanel)
		{
			itsChartPanel = theChartPanel;
		}
		
		@Override
		public boolean stopCellEditing() 
		{
			super.stopCellEditing();
			// Reports that editing stopped whatever the base method returns.
			return true;
		}
		
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int theRow, int column)
		{
			if (value instanceof JPanel)
			{
				itsPanel = (JPanel)value;
	            final JLabel aLabel = (JLabel) itsPanel.getComponent(0);

	            if(column==1 || column == 0)
				{	
	            	final String aKeyString = (String)aLabel.getToolTipText();
	            	
	            	// Editing ends at once; the row serves only as a press target and no cell data
	            	// changes.
	            	stopCellEditing();
									
	            	if(aKeyString.length()>0)
	            	{
		            	// Press labels and explodes the slice for this key; release passes an
		            	// empty name, which removes the label and pulls the slice back in.
		            	itsPanel.addMouseListener(new MouseAdapter() 
						{
							@Override
							public void mousePressed(MouseEvent e) 
							{
								updateChemicalTaxonomyNameToDisplay(aKeyString,itsChartPanel);
							}
							@Override
							public void mouseReleased(MouseEvent e) 
							{
								updateChemicalTaxonomyNameToDisplay("",itsChartPanel);
								
							}
						});
	            	}//end of condition if key string length greater than zero
				}//end of if column 0 or 1 of Legend panel
				return itsPanel; 
			}
			return itsPanel; 
			
			

			
		}
		
	
		@Override
		public Object getCellEditorValue() 
		{
			return itsPanel;
		}

		/**
		 * The editor's own mouse handlers do nothing; the adapter added in
		 * getTableCellEditorComponent handles presses.
		 */
		@Override
		public void mouseClicked(MouseEvent e) 
		{
			
		}

		@Override
		public void mousePressed(MouseEvent e) 
		{
			
		}

		@Override
		public void mouseReleased(MouseEvent e)
		{	
		}

		@Override
		public void mouseEntered(MouseEvent theArg) 
		{}

		@Override
		public void mouseExited(MouseEvent theArg) 
		{}
	}
	
	
	private void updateChemicalTaxonomyNameToDisplay(String theNameToDisplay,SMChartPanel theChartPanel)
	{
		// The field is set before the redraw so the label generator sees the new name when
		// fireChartChanged repaints the chart.
		itsChemicalTaxonomyNameToDisplay = theNameToDisplay;
		selectPieChartPortion(theNameToDisplay, theChartPanel);
		theChartPanel.getChart().fireChartChanged();
	}
	
	/**
	 * Gives a percentage of the dataset's total, or the raw dataset value as text.
	 */
	private String prepareDisplayValue(PieDataset theDataset,Comparable theKey)
	{
		String aValueToBeDisplay = "";
		// The mode is fixed for the dialog by the constructor flag; raw mode prints the stored
		// number's text, for example a count of 7 gives "7".
		if(isToDisplayPercentValue)
		{
			aValueToBeDisplay = calculatePercentValue(theDataset,theKey);
		}
		else
		{
			aValueToBeDisplay = String.valueOf(theDataset.getValue(theKey));
		}
		return aValueToBeDisplay;
	}
	
	private String calculatePercentValue(PieDataset theDataset, Comparable theKey)
	{
		// The % suffix multiplies by 100 and the pattern keeps one or two fraction digits, so
		// 0.125 prints as "12.5%".
		DecimalFormat aDecimalFormat = new DecimalFormat("#0.0#%");
		
		double aPercentValue = 0;
		// The total is recomputed from the dataset passed in, so each chart divides by its own
		// sum.
		double aTotal = DatasetUtilities.calculatePieDatasetTotal(theDataset);
		if(aTotal > 0)
		{
			// Divides by the total of the given dataset. For a value of 3
			// out of 12, 0.25 formats as "25.0%", and 1 of 3 formats as "33.33%". A zero total
			// gives "0.0%".
			aPercentValue = theDataset.getValue(theKey.toString()).doubleValue()/aTotal ;
		}
		
		return aDecimalFormat.format(aPercentValue);
	}
	
	private Color getNextColor()
	{
		// Each channel is drawn from the shared generator in IAppParameters; the two calls whose
		// results are dropped still advance that generator between channels.
		int aRedValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		IAppParameters.RANDOM_NUMBER.nextInt(255);
		
		int aGreenValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		IAppParameters.RANDOM_NUMBER.nextInt(255);
		
		int aBlueValue = IAppParameters.RANDOM_NUMBER.nextInt(255);
		
		Color aColor = new Color(aRedValue, 
				aGreenValue,
				aBlueValue);
		
		return aColor;
	}
	
	private void selectPieChartPortion(String theNameToDisplay,SMChartPanel theChartPanel)
	{
		// The explode amount for the chosen slice, as a fraction of the pie radius.
		double aPercent = 0.1;
		// A non-blank name is exploded and the previous key, if different ignoring case, is reset
		// to 0; a blank name resets the previous key. Example: pressing "Lipids" explodes it, and
		// the release passes "", which resets "Lipids" and then stores "" as previous.
		if(theNameToDisplay.trim().length() > 0)
		{
			((PiePlot)theChartPanel.getChart().getPlot()).setExplodePercent(theNameToDisplay, aPercent);
			if(theNameToDisplay.equalsIgnoreCase(itsPreviousDisplayedKey) == false)
			{
				((PiePlot)theChartPanel.getChart().getPlot()).setExplodePercent(itsPreviousDisplayedKey, 0.0);
			}
		}
		else
		{
			((PiePlot)theChartPanel.getChart().getPlot()).setExplodePercent(theNameToDisplay, 0.0);
			if(theNameToDisplay.equalsIgnoreCase(itsPreviousDisplayedKey) == false)
			{
				((PiePlot)theChartPanel.getChart().getPlot()).setExplodePercent(itsPreviousDisplayedKey, 0.0);
			}
		}
		// Stored even when blank, so the next call has no stale key to reset.
		itsPreviousDisplayedKey = theNameToDisplay;
	}
	

	
	private JPanel createPlotPanel(PieDataset thePieChartDataset, String theChartTitle)
	{
		// A null dataset, for a group with no data, gives a null panel, which getPiePlotPanel and
		// setLayout treat as absent.
		JPanel aFirstChartPanel = null;
		if(thePieChartDataset != null)
		{
			aFirstChartPanel = new JPanel(new BorderLayout());
			JFreeChart aFirstPieChart = createChart(thePieChartDataset, theChartTitle);
			SMChartPanel aFirstPieChartPanel = new SMChartPanel(aFirstPieChart);
			aFirstPieChartPanel.setPopupMenu(null);
			
			JSplitPane aFirstSplitPane = getCombinedChartAndLegendPanel(aFirstPieChartPanel, theChartTitle);
			aFirstChartPanel.add(aFirstSplitPane,BorderLayout.CENTER);
		}
		return aFirstChartPanel;
	}
	
	private JPanel getPiePlotPanel(JPanel theFirstPieChartPanel, JPanel theSecondPieChartPanel)
	{
		// Returns null only when both inputs are null; two panels are stacked top and bottom in a
		// vertical split, and a single one is placed alone.
		JPanel aFinalPanel = null;

		if(theFirstPieChartPanel != null || theSecondPieChartPanel != null)
		{
			aFinalPanel = new JPanel (new BorderLayout());
		}
		
		if(theFirstPieChartPanel != null && theSecondPieChartPanel != null )
		{
			itsVerticalSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, 
					theFirstPieChartPanel, 
					theSecondPieChartPanel);
			itsVerticalSplitPane.setOneTouchExpandable(true);
			itsVerticalSplitPane.setResizeWeight(.50);
			itsVerticalSplitPane.setDividerSize((int)(itsVerticalSplitPane.getDividerSize()*1.25));
			
			aFinalPanel.add(itsVerticalSplitPane,BorderLayout.CENTER);
		}
		else if(theFirstPieChartPanel != null )
		{
			aFinalPanel.add(theFirstPieChartPanel,BorderLayout.CENTER);
		}
		else if(theSecondPieChartPanel != null )
		{
			aFinalPanel.add(theSecondPieChartPanel,BorderLayout.CENTER);

		}
		
		return aFinalPanel;
	}
	
	private JSplitPane getCombinedChartAndLegendPanel(SMChartPanel theChartPanel, String theChartTitle)
	{
		JScrollPane aScrollPane = new JScrollPane(createLegendPanel((PiePlot)theChartPanel.getChart().getPlot(), theChartPanel, theChartTitle));
		// The chart shrinks by 270 by 120 pixels from its own preferred size to leave room for the
		// legend beside it.
		theChartPanel.setPreferredSize(new Dimension((int)theChartPanel.getPreferredSize().getWidth()-270,(int)theChartPanel.getPreferredSize().getHeight()-120));
		
		Dimension aDim = Toolkit.getDefaultToolkit().getScreenSize();
	
		// The legend area is 17% of screen width and 23% of its height, so a 1920 by 1080 screen
		// gives 326 by 248 pixels after truncation.
		aScrollPane.setPreferredSize(new Dimension((int)(aDim.getWidth()*17.0/100.0),(int)(aDim.getHeight()*23.0/100.0)));
		
		JSplitPane aSplitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, theChartPanel, aScrollPane);
		aSplitpane.setDividerLocation(0.5);
		aSplitpane.setOneTouchExpandable(true);
		aSplitpane.setDividerSize((int)(aSplitpane.getDividerSize()*1.25));
		return aSplitpane;
	}
	
	
	/**
	 * Returns the keys ordered by descending slice value. The comparator holds aMap by reference,
	 * so the map is filled below before the TreeMap is populated.
	 */
	private List sortDataSetValue(List aKeyList, PieDataset theDataset)
	{
		Map<String, Double> aMap = new HashMap<String, Double>();
		ValueComparator aValueComparator =  new ValueComparator(aMap);
		
		Iterator aItr = aKeyList.iterator();
		while (aItr.hasNext())
		{
			String aKey = (String)aItr.next().toString();
			// The value is parsed from the Number's text into a Double for comparison.
			Double aValue = new Double(String.valueOf(theDataset.getValue(aKey)));
			
			aMap.put(aKey, aValue);
		}
		
		// Only the key order of this TreeMap is used; since the comparator never returns 0, a
		// lookup by key would not find its entry.
		Map<String, Double> aSortedMap = new TreeMap<String, Double>(aValueComparator);
		aSortedMap.putAll(aMap);
		
		List<String> aList = new ArrayList<String>();
		aList.addAll(aSortedMap.keySet());
		return aList;
	}
	
	/**
	 * Orders keys by their mapped value, largest first. Ties return -1, so equal values stay as
	 * separate entries: {A:5, B:9, C:5} yields B first, then A and C in an order set by how the
	 * TreeMap inserts them.
	 */
	class ValueComparator implements Comparator<String> 
	{
		Map<String, Double> itsMap;
 
		public ValueComparator(Map<String, Double> aMap)
		{
			this.itsMap = aMap;
		}
		
		@Override
		public int compare(String theValue1, String theValue2)
		{
			if (itsMap.get(theValue1) >= itsMap.get(theValue2)) 
			{
				return -1;
			}
			else
			{
				return 1;
			} // returning 0 would merge keys
		}
	}
	
	private void preparePlotPanels()
	{
		// One entry per selected group, null when that group has no data, so the list size equals
		// the number of selected groups.
		List<JPanel> aPanelList = new ArrayList<JPanel>();
		PieDataset aPieDataset = null;
		String aChartTitle = "";

		for(int aIndex = 0; aIndex < itsSelectedGroupList.size(); aIndex++)
		{
			String aGroupName = itsSelectedGroupList.get(aIndex);
			// Group names are compared after trimming, and the literal passed to createDataset has
			// to match the group keys in the count map exactly.
			if(aGroupName.trim().equals("Kingdom"))
			{
				aPieDataset = createDataset("Kingdom");
				aChartTitle = MenuBundle.getValue("KINGDOM_PIE_PLOT_TITLE");
			}
			if(aGroupName.trim().equals("Super Class"))
			{
				aPieDataset = createDataset("Super Class");
				aChartTitle = MenuBundle.getValue("SUPERCLASS_PIE_PLOT_TITLE");
			}
			if(aGroupName.trim().equals("Class"))
			{
				aPieDataset = createDataset("Class");
				aChartTitle = MenuBundle.getValue("CLASS_PIE_PLOT_TITLE");
			}
			if(aGroupName.trim().equals("Sub Class"))
			{
				aPieDataset = createDataset("Sub Class");
				aChartTitle = MenuBundle.getValue("SUBCALSS_PIE_PLOT_TITLE");
			}

			aPanelList.add(createPlotPanel(aPieDataset, aChartTitle));
		}
		
		// Arrangement by count: 1 fills the first half only; 2 puts one chart in each half; 3
		// stacks the first two on the left and puts the third on the right; 4 gives two stacked
		// pairs, a 2 by 2 grid once setLayout places the halves side by side.
		if(aPanelList.size() > 0)
		{
			if(aPanelList.size() == 1)
			{
				itsFirstPiePlotPanel = getPiePlotPanel(aPanelList.get(0), null);			
			}
			else if(aPanelList.size() == 2)
			{
				itsFirstPiePlotPanel = getPiePlotPanel(aPanelList.get(0), null);
				itsSecondPiePlotPanel = getPiePlotPanel(aPanelList.get(1), null);
			}
			else if(aPanelList.size() == 3)
			{
				itsFirstPiePlotPanel = getPiePlotPanel(aPanelList.get(0), aPanelList.get(1));
				itsSecondPiePlotPanel = getPiePlotPanel(aPanelList.get(2), null);
			}
			else if(aPanelList.size() == 4)
			{
				itsFirstPiePlotPanel = getPiePlotPanel(aPanelList.get(0), aPanelList.get(1));
				itsSecondPiePlotPanel = getPiePlotPanel(aPanelList.get(2), aPanelList.get(3));
			}
		}
	}
	
	/**
	 * Headers for the legend table: a colour column, a type column chosen by matching the chart
	 * title against the four bundle titles, and a value column labelled as percentage or absolute
	 * according to the display flag.
	 */
	private Vector getColorAndLegendColumnVector(String theChartTitle)
	{
		Vector aColNameVector = new Vector();
		
		aColNameVector.add(MenuBundle.getValue("LEGEND_COLOR"));
		if(theChartTitle.equals(MenuBundle.getValue("KINGDOM_PIE_PLOT_TITLE")))
		{
			aColNameVector.add(MenuBundle.getValue("LEGEND_KINGDOM_TYPE"));
		}
		else if(theChartTitle.equals(MenuBundle.getValue("SUPERCLASS_PIE_PLOT_TITLE")))
		{
			aColNameVector.add(MenuBundle.getValue("LEGEND_SUPERCLASS_TYPE"));
		}
		else if(theChartTitle.equals(MenuBundle.getValue("CLASS_PIE_PLOT_TITLE")))
		{
			aColNameVector.add(MenuBundle.getValue("LEGEND_CLASS_TYPE"));
		}
		else if(theChartTitle.equals(MenuBundle.getValue("SUBCALSS_PIE_PLOT_TITLE")))
		{
			aColNameVector.add(MenuBundle.getValue("LEGEND_SUBCLASS_TYPE"));
		}
	
		if(isToDisplayPercentValue == true)
		{
			aColNameVector.add(MenuBundle.getValue("LEGEND_PERCENTAGE_VALUE"));
		}
		else
		{
			aColNameVector.add(MenuBundle.getValue("LEGEND_ABSOLUTE_VALUE"));
		}
		
		return aColNameVector;
	}
} //end of ChemicalTaxonomyPieChartDlg
