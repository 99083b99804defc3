/*
 * Extends JFreeChart's ChartPanel for four PCA charts (the loading plot, the score plot and a
 * response-curve chart for each), swapping the stock popup for one chosen by a chart-type string.
 * A popup trigger stores the pointer position in itsXVal and itsYVal. Each menu item sends its
 * command to actionPerformed, which finds the chart entity at that stored point and delegates to
 * the owning panel, cast to the loading-plot or score-plot panel class. Labels and highlight
 * colours go to the shared handler from AnnotationUtility under a key and a chart-type string,
 * then the buffer is refreshed and the chart repainted. The panel also saves or exports the chart
 * as PNG or JPEG and switches a reflectively built mouse-wheel handler.
 */
package com.braderen.simmet.gui;

import com.braderen.product.app.PApplication;
import com.braderen.product.data.MSGBundle;
import com.braderen.product.gui.TopFrame;
import com.braderen.simmet.data.PCALoadingPlotData;
import com.braderen.simmet.data.PCAScorePlotData;
import com.braderen.simmet.data.PCASearchResultData;
import com.braderen.toolkit300.SiteLauncher;
import com.braderen.toolkit300.utility.PFileChooser;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.jfree.braderen.AnnotationUtility;
import org.jfree.braderen.data.PCAAnnotationData;
import org.jfree.braderen.data.PCAResponseCurveData;
import org.jfree.braderen.data.PCAResponsePlotAnnotationData;
import org.jfree.braderen.data.SMChartBundle;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtilities;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.entity.XYItemEntity;
import org.jfree.ui.ExtensionFileFilter;

/**
 * Every constructor chain ends in one of two super calls. Only the chain that receives a plot
 * panel and chart type installs the PCA popup; the others keep ChartPanel's own menu, leave
 * itsPlotChartPanel null and leave itsChartType empty.
 */
public class PCA_ChartPanel extends ChartPanel
{
    /**
     * Owning panel that the menu actions delegate to. actionPerformed casts it to
     * PCALoadingPlotAndResponseCurvePanel or PCAScorePlotAndResponseCurvePanel according to the
     * command, so its class has to match the menu built for itsChartType. It is null when a
     * constructor without it was used.
     */
    private JPanel itsPlotChartPanel;
    /**
     * Selects the popup built by createPCAPlotsPopupMenu: LOADING_PLOT_CHARTPANEL,
     * RESPONSE_CURVE_FOR_LOADING_CHARTPANEL, SCORE_PLOT_CHARTPANEL or
     * RESPONSE_CURVE_FOR_SCORE_CHARTPANEL. Any other value, including this empty default, yields a
     * popup with no items.
     */
    private String itsChartType = "";

    /**
     * Action commands for the loading-plot label submenu. actionPerformed compares the event's
     * command against these values before falling through to ChartPanel, so each value must stay
     * distinct from the others and from ChartPanel's own command strings.
     */
    public static final String MByZ = "MBYZ";
    public static final String RETENTION_TIME = "RETENTION_TIME";
    public static final String ADD_CHEMICAL_COMPOSITION = "ADD_CHEMICAL_COMPOSITION";
    public static final String ADD_ABBREVIATION = "ADD_ABBREVIATION";
    public static final String ADD_CLASS = "ADD_CLASS";
    public static final String ADD_SUB_CLASS = "ADD_SUB_CLASS";
    public static final String ADD_CUSTOM_LABEL = "ADD_CUSTOME_LABEL";
    public static final String REMOVE_LABEL = "REMOVE_LABEL";

    /**
     * Commands for the two export items. Both resolve the clicked m/z row and differ only in the
     * boolean passed to addMByZToExportInPCAPeaklist.
     */
    public static final String EXPORT_TO_PCA_PEAKLIST_SINGLE_MBYZ = "EXPORT_TO_PCA_PEAKLIST_SINGLE_MBYZ";
    public static final String EXPORT_TO_PCA_PEAKLIST_MULTIPLE_MBYZ = "EXPORT_TO_PCA_PEAKLIST_MULTIPLE_MBYZ";

    /**
     * Loading-plot response-curve and highlight commands. Only the string values are matched, and
     * they differ from the constant names, so code that compares the raw command text must use the
     * values.
     */
    public static final String ADD_LOADING_RESPONSE_CURVE = "ADD_RESPONSE_CURVE";
    public static final String REMOVE_LOADING_RESPONSE_CURVE = "REMOVE_RESPONSE_CURVE";
    public static final String HIGHLIGHT = "HIGHLIGHT";

    /**
     * Add-label and clear-label commands for the two response-curve charts. In actionPerformed
     * each one maps to a boolean that picks the add path or the clear path of the matching
     * annotation helper.
     */
    public static final String LOADING_RESPONSE_ADD_LABEL = "LOADING_RESPONSE_ADD_LABEL";
    public static final String LOADING_RESPONSE_REMOVE_LABEL = "LOADING_RESPONSE_REMOVE_LABEL";
    public static final String SCORE_RESPONSE_ADD_LABEL = "SCORE_RESPONSE_ADD_LABEL";
    public static final String SCORE_RESPONSE_REMOVE_LABEL = "SCORE_RESPONSE_REMOVE_LABEL";
    /**
     * Formats response-curve values with at most four fraction digits and no trailing zeros. For
     * example, 2.5 prints as 2.5, 0.123456 as 0.1235 and 500 as 500.
     */
    private DecimalFormat itsDecimalFormat = new DecimalFormat("#.####");

    /**
     * Score-plot commands. Every label and highlight command here is routed to
     * addAnnotationInScorePlot, which receives the command itself as its selector.
     */
    public static final String ADD_SCORE_RESPONSE_CURVE = "ADD_SCORE_RESPONSE_CURVE";
    public static final String REMOVE_SCORE_RESPONSE_CURVE = "REMOVE_SCORE_RESPONSE_CURVE";
    public static final String ADD_SCORE_PEAKLIST_LABEL = "ADD_SCORE_PEAKLIST_LABEL";
    public static final String ADD_SCORE_DESCRIPTION_LABEL = "ADD_SCORE_DESCRIPTION_LABEL";
    public static final String ADD_SCORE_CUSTOM_LABEL = "ADD_SCORE_CUSTOM_LABEL";
    public static final String HIGHLIGHT_SCORE = "HIGHLIGHT_SCORE";
    public static final String REMOVE_SCORE_LABEL = "REMOVE_SCORE_LABEL";
    
    /**
     * Label text built by the most recent loading-plot action. Each action overwrites it before
     * use and reads it only within its own branch.
     */
    private String itsLabel;
    /**
     * Pointer position in panel pixels at the last popup trigger, stored by mousePressed or
     * mouseReleased before the menu opens. Every PCA menu action truncates it to int for
     * getEntityForPoint, so an action works on the point where the menu was opened, not on where
     * the menu item lies.
     */
    private float itsXVal;
    private float itsYVal;
    private Object mouseWheelHandler; // the wheel handler set by setMouseWheelEnabled (ChartPanel keeps its own private)

    /**
     * Constructs a panel that displays the specified chart.
     *
     * @param chart the chart.
     */
    public PCA_ChartPanel(JFreeChart chart)
    {
        // Delegates with a 680 by 420 preferred size, drawing limits from 300 by 200 up to 1024 by
        // 768, buffering on and every ChartPanel feature enabled. No plot panel or chart type is
        // set, so ChartPanel's stock popup stays.
        this(chart,
                680, 420,
                300, 200,
                1024, 768,
                true,
                true,
                true,
                true,
                true,
                true);
		
    }

    /**
     * Constructs a panel that displays the specified chart.
     *
     * @param chart the chart.
     */
    public PCA_ChartPanel(JFreeChart chart, JPanel thePlotChartPanel, String theChartType)
    {
        // Uses the same defaults as the chart-only constructor, but goes through the chain that
        // stores the plot panel and chart type and installs the PCA popup.
        this(chart, thePlotChartPanel, theChartType,
                680, 420,
                300, 200,
                1024, 768,
                true,
                true,
                true,
                true,
                true,
                true);
		
    }

    /**
     * Constructs a panel that displays the specified chart.
     *
     * @param chart the chart.
     */
    public PCA_ChartPanel(JFreeChart chart, boolean useBuffer)
    {
        // Uses the defaults above, with only the off-screen buffer flag taken from the caller.
        this(chart,
                680, 420,
                300, 200,
                1024, 768,
                useBuffer,
                true,
                true,
                true,
                true,
                true);
		
    }

    /**
     * Constructs a panel that displays the specified chart.
     *
     * @param chart the chart.
     */
    public PCA_ChartPanel(JFreeChart chart,
            boolean properties,
            boolean save,
            boolean print,
            boolean zoom,
            boolean tooltips)
    {
        // Uses fixed sizes and turns buffering on. The five flags choose which ChartPanel popup
        // features are offered.
        this(chart,
                680, 420,
                300, 200,
                1024, 768,
                true,
                properties, save, print, zoom, tooltips);
    }

    /**
     * Constructs a panel containing a chart.
     *
     * @param chart the chart.
     * @param minimumDrawWidth the minimum drawing width.
     * @param minimumDrawHeight the minimum drawing height.
     * @param maximumDrawWidth the maximum drawing width.
     * @param maximumDrawHeight the maximum drawing height.
     * @param useBuffer a flag that controls whether or not an off-screen buffer
     *        is used to improve performance.
     */
    public PCA_ChartPanel(JFreeChart chart,
            int width, int height,
            int minimumDrawWidth, int minimumDrawHeight,
            int maximumDrawWidth, int maximumDrawHeight,
            boolean useBuffer,
            boolean properties, boolean save, boolean print,
            boolean zoom, boolean tooltips)
    {
        // Inserts true for the copy flag, then delegates to the full constructor without a plot
        // panel.
        this(chart, width, height, minimumDrawWidth, minimumDrawHeight,
                maximumDrawWidth, maximumDrawHeight, useBuffer, properties, true,
                save, print, zoom, tooltips);

    }

    public PCA_ChartPanel(JFreeChart chart, JPanel thePlotChartPanel, String theChartType,
            int width, int height,
            int minimumDrawWidth, int minimumDrawHeight,
            int maximumDrawWidth, int maximumDrawHeight,
            boolean useBuffer, boolean properties,
            boolean save, boolean print,
            boolean zoom, boolean tooltips)
    {
        // Inserts true for the copy flag and passes the plot panel and chart type on to the
        // constructor that builds the PCA popup.
        this(chart, thePlotChartPanel, theChartType, width, height, minimumDrawWidth, minimumDrawHeight,
                maximumDrawWidth, maximumDrawHeight, useBuffer, properties, true,
                save, print, zoom, tooltips);

    }

    public PCA_ChartPanel(JFreeChart chart,
            int width, int height,
            int minimumDrawWidth, int minimumDrawHeight,
            int maximumDrawWidth, int maximumDrawHeight,
            boolean useBuffer,
            boolean properties,
            boolean copy,
            boolean save, boolean print,
            boolean zoom, boolean tooltips)
    {

        // ChartPanel builds its standard popup from these feature flags.
        super(chart, width, height, minimumDrawWidth, minimumDrawHeight,
                maximumDrawWidth, maximumDrawHeight, useBuffer, properties,
                copy, save, print, zoom, tooltips);
        // During a mouse-drag zoom the selection rectangle is drawn filled rather than as an
        // outline.
        setFillZoomRectangle(true);
    }

    public PCA_ChartPanel(JFreeChart chart, JPanel thePlotChartPanel, String theChartType,
            int width, int height,
            int minimumDrawWidth, int minimumDrawHeight,
            int maximumDrawWidth, int maximumDrawHeight,
            boolean useBuffer,
            boolean properties,
            boolean copy,
            boolean save, boolean print,
            boolean zoom, boolean tooltips)
    {

        super(chart, width, height, minimumDrawWidth, minimumDrawHeight,
                maximumDrawWidth, maximumDrawHeight, useBuffer, properties,
                copy, save, print, zoom, tooltips);
        // Both fields must be set before createPCAPlotsPopupMenu runs. The menu it builds branches
        // on itsChartType, and its items lead back through actionPerformed to itsPlotChartPanel.
        this.itsPlotChartPanel = thePlotChartPanel;
        this.itsChartType = theChartType;
        // Discards the menu ChartPanel built from the flags. The next line installs the PCA menu
        // in its place, so the stock copy, save, print and zoom items are not offered on these
        // charts.
        setPopupMenu(null);
        setPopupMenu(createPCAPlotsPopupMenu());
        setFillZoomRectangle(true);
    }

    /**
     * Enables/disables mouse wheel.
     *
     * @param flag
     */
    @Override
    public void setMouseWheelEnabled(boolean flag)
    {
        // Acts only on a change of state. Enabling while a handler exists, or disabling while none
        // exists, does nothing.
        if (flag && mouseWheelHandler == null)
        {
            try
            {
                // The handler class is looked up by name. If it is not found, the empty catch
                // leaves mouseWheelHandler null and the wheel stays off with no message.
                Class handlerClass = Class.forName("org.jfree.chart.MouseWheelHandler");
                Constructor handlerConstructor = handlerClass.getConstructor(new Class[]
                        {
                            ChartPanel.class
                        });
                handlerConstructor.setAccessible(true); // the handler class is not public in JFreeChart 1.0.19
                // The constructor receives this panel. The instance is stored so that the disable
                // branch can later remove it as a listener.
                Object mwh = handlerConstructor.newInstance(new Object[]
                        {
                            this
                        });
                mouseWheelHandler = mwh;
            }
            catch (ClassNotFoundException e)
            {
            }
            catch (SecurityException e)
            {
                // This catch and the ones below print a stack trace and leave the field null, so a
                // later enable call tries again from scratch.
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (InstantiationException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }

        }
        else if (!flag && mouseWheelHandler != null)
        {
            try
            {
                // Removal also goes through reflection. getMethod finds removeMouseWheelListener
                // on ChartPanel as the public method inherited from java.awt.Component, and it is
                // invoked with the stored handler.
                Class mwl = Class.forName("java.awt.event.MouseWheelListener");
                Class chartPanelClass = ChartPanel.class;
                Method m = chartPanelClass.getMethod("removeMouseWheelListener",
                        new Class[]
                        {
                            mwl
                        });
                m.invoke(this, new Object[]
                        {
                            mouseWheelHandler
                        });
                // The field is cleared only after a successful removal, so the next enable builds
                // a fresh handler. If the invoke throws, the old handler stays in the field.
                mouseWheelHandler = null;

            }
            catch (ClassNotFoundException e)
            {
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
            }
            catch (NoSuchMethodException e)
            {
                e.printStackTrace();
            }
            catch (IllegalArgumentException e)
            {
                e.printStackTrace();
            }
            catch (IllegalAccessException e)
            {
                e.printStackTrace();
            }
            catch (InvocationTargetException e)
            {
                e.printStackTrace();
            }
        }
    }
    
	 @Override
    public void actionPerformed(ActionEvent event)
    {
        // Dispatches on the command set on the menu item. Each branch reads the entity at the
        // stored popup position and casts itsPlotChartPanel to the panel class matching the menu
        // that sent the command.
        String command = event.getActionCommand();
        if (command.equals(MByZ))
        {
            // While the panel's m/z-on-points checkbox is ticked, this action does nothing.
            if (!((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).isMByZOnPointsChkBoxChecked())
            {
                // False turns off the m/z-type check, so an m/z label can be set on any point,
                // unlike the search-result labels further down.
                PCALoadingPlotData aPCALoadingPlotData = getPCALoadingPlotData(false);
                if (aPCALoadingPlotData != null)
                {
                    itsLabel = aPCALoadingPlotData.getMByZ() + "";
                    
                    ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                    // The m/z row index, turned into text, is the annotation key. The label is
                    // written both to the panel's temporary map and to the shared handler under
                    // LOADING_PLOT_CHARTPANEL, and the two writes use the same key.
                    String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                    ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                    AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                    
                    // Forces ChartPanel to redraw its off-screen buffer so that the new annotation
                    // shows. A plain repaint could reuse the cached image.
                    setRefreshBuffer(true);
                    // After the repaint, this branch adds the index to the panel's set of points
                    // carrying an m/z label. Every other label action below removes it from that
                    // set, so the set holds only points whose current label is the m/z value.
                    repaint();
                    ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().add(aMByZIndex);
                }
            }
        }
        else if (command.equals(RETENTION_TIME))
        {
            // A retention-time label needs no search result, so the m/z-type check is off here as
            // well.
            PCALoadingPlotData aPCALoadingPlotData = getPCALoadingPlotData(false);
            if (aPCALoadingPlotData != null)
            {
                itsLabel = aPCALoadingPlotData.getRT() + "";
                
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
            }
        }
        else if (command.equals(ADD_CHEMICAL_COMPOSITION))
        {
            // True makes getPCALoadingPlotData reject a point of m/z type 2: it shows a message
            // and returns null, so this branch then does nothing.
            PCALoadingPlotData aPCALoadingPlotData = getPCALoadingPlotData(true);
            if (aPCALoadingPlotData != null)
            {
            	itsLabel = aPCALoadingPlotData.getFormula();
                // A missing or blank formula shows the no-result message and returns, leaving any
                // existing label on the point untouched.
                if (itsLabel == null || itsLabel.trim().length() <= 0)
                {
                    JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("NOT_RESULT_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
                    return;
                }
                
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
            }
        }
        else if (command.equals(ADD_ABBREVIATION))
        {
            PCALoadingPlotData aPCALoadingPlotData = getPCALoadingPlotData(true);
            if (aPCALoadingPlotData != null)
            {
            	itsLabel = aPCALoadingPlotData.getAbbreviation();
            	
                // Same blank check as for the chemical formula.
                if (itsLabel == null || itsLabel.trim().length() <= 0)
                {
                    JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("NOT_RESULT_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
                    return;
                }
                
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
            }
        }
        else if (command.equals(ADD_CLASS))
        {
            PCALoadingPlotData aPCALoadingPlotData = getPCALoadingPlotData(true);
            if (aPCALoadingPlotData != null)
            {
            	// Class and sub-class labels get no blank check, so whatever the data returns is
            	// passed on to both stores as it is.
            	itsLabel = aPCALoadingPlotData.getMetaboliteClass();
               
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
            }
        }
        else if (command.equals(ADD_SUB_CLASS))
        {
            PCALoadingPlotData aPCALoadingPlotData = getPCALoadingPlotData(true);
            if (aPCALoadingPlotData != null)
            {
            	itsLabel = aPCALoadingPlotData.getSubClass();
                
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
            }
        }
        else if (command.equals(ADD_CUSTOM_LABEL))
        {
            // Writes the comparison result to standard output. Inside this branch the printed
            // value is true.
            System.out.println("command.equals(ADD_CUSTOM_LABEL) " + command.equals(PCA_ChartPanel.ADD_CUSTOM_LABEL));
            ChartCaptionDlg aDlg = new ChartCaptionDlg((PApplication.itsTopFrame));
            // The caption dialog must return 1 to go on. Any other result leaves the label as it
            // was.
            if (aDlg.showDlg() == 1)
            {
                itsLabel = aDlg.getCaption().trim();
                // The caption is trimmed first, so an all-blank entry returns here without
                // touching the label. Clearing a label is done by REMOVE_LABEL instead.
                if (itsLabel == null || itsLabel.equals(""))
                {
                    return;
                }
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
            }
        }
        else if (command.equals(REMOVE_LABEL))
        {
            // Removal writes an empty label through the same two stores rather than deleting the
            // key. It also drops the point from the m/z-label set.
            itsLabel = "";
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
            ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aMByZIndex, itsLabel);
            AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, itsLabel, "LOADING_PLOT_CHARTPANEL");
            
            setRefreshBuffer(true);
            repaint();
            ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getLoadingPlotPointsIndexHavingMByZLabelSet().remove(aMByZIndex);
        }
        else if (command.equals(ADD_LOADING_RESPONSE_CURVE))
        {
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            // The row index stays an int here because -1 from getMZRowIndexSelected means no curve
            // is added.
            int aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity);
            if (aMByZIndex != -1)
            {
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addSeriesInResponseCurve(aMByZIndex);
            }
        }
        else if (command.equals(REMOVE_LOADING_RESPONSE_CURVE))
        {
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            String aSeriesName = null;
            int aSeriesIndex = -1;
            // Only an XYItemEntity carries a series. For any other entity, or none, the name stays
            // null and nothing is removed.
            if (aChartEntity instanceof XYItemEntity)
            {
                aSeriesIndex = ((XYItemEntity) aChartEntity).getSeriesIndex();
                if (aSeriesIndex != -1)
                {
                    // The series key from the entity's dataset, as text, together with the series
                    // index, tells the panel which curve to remove.
                    aSeriesName = ((XYItemEntity) aChartEntity).getDataset().getSeriesKey(aSeriesIndex).toString();
                }
            }
            if (aSeriesName != null && aSeriesIndex != -1)
            {
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).removeSeriesFromResponseCurve(aSeriesName, aSeriesIndex);
            }
        }
        else if (command.equals(HIGHLIGHT))
        {
            // A cancelled colour dialog returns null and nothing changes. Otherwise the colour is
            // stored under the m/z row key, using the setPCAAnnotationData overload that takes a
            // Color.
            Color aSelectedColor = JColorChooser.showDialog(PApplication.itsTopFrame,
                    "Select Color",
                    Color.BLACK);
            if (aSelectedColor != null)
            {
                ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
                String aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity) + "";
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aMByZIndex, aSelectedColor, "LOADING_PLOT_CHARTPANEL");
                
                setRefreshBuffer(true);
                repaint();
            }
        }
        else if (command.equals(HIGHLIGHT_SCORE))
        {
            addAnnotationInScorePlot(HIGHLIGHT_SCORE);
        }
        else if (command.equals(ADD_SCORE_RESPONSE_CURVE))
        {
            // The series key of the clicked score point is passed to addSeriesInResponseCurve.
            // When the click is not on an XY item series, null is passed.
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            String aSeriesName = null;
            if (aChartEntity instanceof XYItemEntity)
            {
                int aSeriesIndex = -1;
                aSeriesIndex = ((XYItemEntity) aChartEntity).getSeriesIndex();
                if (aSeriesIndex != -1)
                {
                    aSeriesName = ((XYItemEntity) aChartEntity).getDataset().getSeriesKey(aSeriesIndex).toString();
                }
            }
            ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).addSeriesInResponseCurve(aSeriesName);
        }
        else if (command.equals(REMOVE_SCORE_RESPONSE_CURVE))
        {
            // Uses the same series lookup as the loading response curve, but the removal goes
            // through the score-plot panel.
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            String aSeriesName = null;
            int aSeriesIndex = -1;
            if (aChartEntity instanceof XYItemEntity)
            {
                aSeriesIndex = ((XYItemEntity) aChartEntity).getSeriesIndex();
                if (aSeriesIndex != -1)
                {
                    aSeriesName = ((XYItemEntity) aChartEntity).getDataset().getSeriesKey(aSeriesIndex).toString();
                }
            }
            if (aSeriesName != null && aSeriesIndex != -1)
            {
                ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).removeSeriesFromResponseCurve(aSeriesName, aSeriesIndex);
            }
        }
        else if (command.equals(ADD_SCORE_PEAKLIST_LABEL))
        {
            addAnnotationInScorePlot(ADD_SCORE_PEAKLIST_LABEL);
        }
        else if (command.equals(ADD_SCORE_DESCRIPTION_LABEL))
        {
            addAnnotationInScorePlot(ADD_SCORE_DESCRIPTION_LABEL);
        }
        else if (command.equals(ADD_SCORE_CUSTOM_LABEL))
        {
            addAnnotationInScorePlot(ADD_SCORE_CUSTOM_LABEL);
        }
        else if (command.equals(REMOVE_SCORE_LABEL))
        {
            addAnnotationInScorePlot(REMOVE_SCORE_LABEL);
        }
        else if (command.equals(EXPORT_TO_PCA_PEAKLIST_SINGLE_MBYZ))
        {
            // False adds only the clicked m/z row to the peak-list export.
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            int aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity);
            boolean isToAddMultipleMByZ = false;
            if (aMByZIndex != -1)
            {
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addMByZToExportInPCAPeaklist(aMByZIndex, isToAddMultipleMByZ);
            }
        }
        else if (command.equals(EXPORT_TO_PCA_PEAKLIST_MULTIPLE_MBYZ))
        {
            // Makes the same call as the single export, with true as the multiple flag.
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            int aMByZIndex = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getMZRowIndexSelected(aChartEntity);
            boolean isToAddMultipleMByZ = true;
            if (aMByZIndex != -1)
            {
                ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).addMByZToExportInPCAPeaklist(aMByZIndex, isToAddMultipleMByZ);
            }
        }
        else if (command.equals(LOADING_RESPONSE_ADD_LABEL))
        {
            // Add and clear on each response-curve chart share one helper, chosen by this boolean.
            addAnnotationInLoadingResponseCurve(true);
        }
        else if (command.equals(LOADING_RESPONSE_REMOVE_LABEL))
        {
            addAnnotationInLoadingResponseCurve(false);
        }
        else if (command.equals(SCORE_RESPONSE_ADD_LABEL))
        {
            addAnnotationInScoreResponseCurve(true);
        }
        else if (command.equals(SCORE_RESPONSE_REMOVE_LABEL))
        {
            addAnnotationInScoreResponseCurve(false);
        }
        else
        {
            // Commands not matched above, such as those of ChartPanel's own menu items, are
            // handled by the superclass.
            super.actionPerformed(event);
        }
    }

    @Override
    public void mousePressed(MouseEvent e)
    {
        // On platforms where the popup trigger comes with the press, ChartPanel shows the popup
        // here, so the click position is kept for the menu actions as well.
        if (e.isPopupTrigger())
        {
            itsXVal = e.getX();
            itsYVal = e.getY();
        }
        // ChartPanel still receives the press, which lets it start a zoom or pan and, on those
        // platforms, show the popup.
        super.mousePressed(e);
    }

    @Override
    public void mouseReleased(MouseEvent e)
    {
        // An ordinary release finishes any zoom or pan in ChartPanel and then restores the default
        // cursor.
        if (!e.isPopupTrigger())
        {
            // end panning
            super.mouseReleased(e);
            setCursor(Cursor.getDefaultCursor());
        }
        else if (getPopupMenu() == null)
        {

            // With no popup installed, ChartPanel handles the trigger itself.
            super.mouseReleased(e);

        }
        else if (e.isPopupTrigger() && getToolTipText(e) != null && getPopupMenu() != null)
        {
            itsXVal = e.getX();
            itsYVal = e.getY();
            displayPopupMenu(e.getX(), e.getY());
        }

    }

    /**
     * Opens a file chooser and gives the user an opportunity to save the chart
     * in PNG format.
     *
     * @throws IOException if there is an I/O error.
     */
    @Override
    public void doSaveAs() throws IOException
    {
        // Overrides ChartPanel's save. It writes a PNG at the panel's current pixel size, then
        // passes the file's absolute path to SiteLauncher.displaySite.
        JFileChooser fileChooser = new JFileChooser();
        fileChooser.setCurrentDirectory(getDefaultDirectoryForSaveAs());
        // The filter description comes from ChartPanel's localizationResources bundle.
        ExtensionFileFilter filter = new ExtensionFileFilter(localizationResources.getString("PNG_Image_Files"), ".png");
        fileChooser.addChoosableFileFilter(filter);
        int option = fileChooser.showSaveDialog(this);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            String filename = fileChooser.getSelectedFile().getPath();
            // With extension enforcement on, .png is appended when missing, so chart becomes
            // chart.png. An existing file of that name is overwritten without asking, unlike in
            // the TopFrame variant below.
            if (isEnforceFileExtensions())
            {
                if (!filename.endsWith(".png"))
                {
                    filename = filename + ".png";
                }
            }
            // The image takes the panel's on-screen width and height, so the file matches what is
            // displayed.
            ChartUtilities.saveChartAsPNG(new File(filename), getChart(), getWidth(), getHeight());
            SiteLauncher.displaySite(new File(filename).getAbsolutePath());

        }
    }

    private JPopupMenu createPCAPlotsPopupMenu()
    {
        // Builds the right-click menu for itsChartType. Every item has this panel as its listener,
        // so each choice comes back through actionPerformed with the command set here.
        JPopupMenu aJPopupMenu = new JPopupMenu();
        if (itsChartType.equals("LOADING_PLOT_CHARTPANEL"))
        {
            // Loading plot menu: a label submenu with seven label kinds, then highlight, add
            // response curve, remove label and the two peak-list exports. Item texts come from
            // SMChartBundle.
            JMenu aLabelMenu = new JMenu(SMChartBundle.getValue("ADD_LABEL_MENU_ITEM"));

            JMenuItem aMByZMenuItem = new JMenuItem(SMChartBundle.getValue("MBYZ_MENU_ITEM"));
            aMByZMenuItem.setActionCommand(PCA_ChartPanel.MByZ);
            aMByZMenuItem.addActionListener(this);

            JMenuItem aRTMenuItem = new JMenuItem(SMChartBundle.getValue("RETENTION_TIME_MENU_ITEM"));
            aRTMenuItem.setActionCommand(PCA_ChartPanel.RETENTION_TIME);
            aRTMenuItem.addActionListener(this);

            JMenuItem aChemCompMenuItem = new JMenuItem(SMChartBundle.getValue("CHEMICAL_COMPOSITION_MENU_ITEM"));
            aChemCompMenuItem.setActionCommand(PCA_ChartPanel.ADD_CHEMICAL_COMPOSITION);
            aChemCompMenuItem.addActionListener(this);

            JMenuItem aAbbreviationMenuItem = new JMenuItem(SMChartBundle.getValue("ABBREVIATION_MENU_ITEM"));
            aAbbreviationMenuItem.setActionCommand(PCA_ChartPanel.ADD_ABBREVIATION);
            aAbbreviationMenuItem.addActionListener(this);

            JMenuItem aClassMenuItem = new JMenuItem(SMChartBundle.getValue("METABOLITE_CLASS_MENU_ITEM"));
            aClassMenuItem.setActionCommand(PCA_ChartPanel.ADD_CLASS);
            aClassMenuItem.addActionListener(this);

            JMenuItem aSubClassMenuItem = new JMenuItem(SMChartBundle.getValue("SUB_CLASS_MENU_ITEM"));
            aSubClassMenuItem.setActionCommand(PCA_ChartPanel.ADD_SUB_CLASS);
            aSubClassMenuItem.addActionListener(this);

            JMenuItem aCustomLabelMenuItem = new JMenuItem(SMChartBundle.getValue("CUSTOM_LABEL_MENU_ITEM"));
            aCustomLabelMenuItem.setActionCommand(PCA_ChartPanel.ADD_CUSTOM_LABEL);
            aCustomLabelMenuItem.addActionListener(this);

            aLabelMenu.add(aMByZMenuItem);
            aLabelMenu.add(aRTMenuItem);
            aLabelMenu.add(aChemCompMenuItem);
            aLabelMenu.add(aAbbreviationMenuItem);
            aLabelMenu.add(aClassMenuItem);
            aLabelMenu.add(aSubClassMenuItem);
            aLabelMenu.add(aCustomLabelMenuItem);
            aJPopupMenu.add(aLabelMenu);

            JMenuItem aHighlightMenuItem = new JMenuItem(SMChartBundle.getValue("HIGHLIGHT_MENU_ITEM"));
            aHighlightMenuItem.setActionCommand(PCA_ChartPanel.HIGHLIGHT);
            aHighlightMenuItem.addActionListener(this);
            aJPopupMenu.add(aHighlightMenuItem);

            JMenuItem aResponseCurveMenuItem = new JMenuItem(SMChartBundle.getValue("RESPONSE_CURVE_MENU_ITEM"));
            aResponseCurveMenuItem.setActionCommand(PCA_ChartPanel.ADD_LOADING_RESPONSE_CURVE);
            aResponseCurveMenuItem.addActionListener(this);
            aJPopupMenu.add(aResponseCurveMenuItem);

            JMenuItem aRemoveLabelMenuItem = new JMenuItem(SMChartBundle.getValue("REMOVE_LABEL_MENU_ITEM"));
            aRemoveLabelMenuItem.setActionCommand(PCA_ChartPanel.REMOVE_LABEL);
            aRemoveLabelMenuItem.addActionListener(this);
            aJPopupMenu.add(aRemoveLabelMenuItem);

            JMenuItem aExportToPCAPeaklistMenuItem = new JMenuItem(SMChartBundle.getValue("EXPORT_TO_PCA_PEAKLIST_MENU_ITEM"));
            aExportToPCAPeaklistMenuItem.setActionCommand(PCA_ChartPanel.EXPORT_TO_PCA_PEAKLIST_SINGLE_MBYZ);
            aExportToPCAPeaklistMenuItem.addActionListener(this);
            aJPopupMenu.add(aExportToPCAPeaklistMenuItem);

            JMenuItem aExportToPCAPeaklistMultipleMenuItem = new JMenuItem(SMChartBundle.getValue("EXPORT_MULTIPLE_MZ_TO_PCA_PEAKLIST_MENU_ITEM"));
            aExportToPCAPeaklistMultipleMenuItem.setActionCommand(PCA_ChartPanel.EXPORT_TO_PCA_PEAKLIST_MULTIPLE_MBYZ);
            aExportToPCAPeaklistMultipleMenuItem.addActionListener(this);
            aJPopupMenu.add(aExportToPCAPeaklistMultipleMenuItem);

        }
        else if (itsChartType.equals("RESPONSE_CURVE_FOR_LOADING_CHARTPANEL"))
        {
            // Loading response-curve menu: remove the clicked curve, and add or clear a label on a
            // clicked point.
            JMenuItem aRemoveResponseCurveMenuItem = new JMenuItem(SMChartBundle.getValue("REMOVE_RESPONSE_CURVE_MENU_ITEM"));
            aRemoveResponseCurveMenuItem.setActionCommand(PCA_ChartPanel.REMOVE_LOADING_RESPONSE_CURVE);
            aRemoveResponseCurveMenuItem.addActionListener(this);
            aJPopupMenu.add(aRemoveResponseCurveMenuItem);

            JMenuItem aAddLabelMenuItem = new JMenuItem(SMChartBundle.getValue("ADD_RESPONSE_CURVE_LABEL_MENU_ITEM"));
            aAddLabelMenuItem.setActionCommand(PCA_ChartPanel.LOADING_RESPONSE_ADD_LABEL);
            aAddLabelMenuItem.addActionListener(this);
            aJPopupMenu.add(aAddLabelMenuItem);

            JMenuItem aRemoveLabelMenuItem = new JMenuItem(SMChartBundle.getValue("REMOVE_LABEL_MENU_ITEM"));
            aRemoveLabelMenuItem.setActionCommand(PCA_ChartPanel.LOADING_RESPONSE_REMOVE_LABEL);
            aRemoveLabelMenuItem.addActionListener(this);
            aJPopupMenu.add(aRemoveLabelMenuItem);
        }
        else if (itsChartType.equals("SCORE_PLOT_CHARTPANEL"))
        {
            // Score plot menu: a label submenu with peak-list name, description and custom text,
            // then highlight, add response curve and remove label.
            JMenu aLabelMenu = new JMenu(SMChartBundle.getValue("ADD_LABEL_MENU_ITEM"));

            JMenuItem aPeaklistNameMenuItem = new JMenuItem(SMChartBundle.getValue("PEAKLIST_NAME_MENU_ITEM"));
            aPeaklistNameMenuItem.setActionCommand(PCA_ChartPanel.ADD_SCORE_PEAKLIST_LABEL);
            aPeaklistNameMenuItem.addActionListener(this);

            JMenuItem aDescriptionMenuItem = new JMenuItem(SMChartBundle.getValue("DESCRIPTION_MENU_ITEM"));
            aDescriptionMenuItem.setActionCommand(PCA_ChartPanel.ADD_SCORE_DESCRIPTION_LABEL);
            aDescriptionMenuItem.addActionListener(this);

            JMenuItem aCustomLabelMenuItem = new JMenuItem(SMChartBundle.getValue("CUSTOM_LABEL_MENU_ITEM"));
            aCustomLabelMenuItem.setActionCommand(PCA_ChartPanel.ADD_SCORE_CUSTOM_LABEL);
            aCustomLabelMenuItem.addActionListener(this);

            aLabelMenu.add(aPeaklistNameMenuItem);
            aLabelMenu.add(aDescriptionMenuItem);
            aLabelMenu.add(aCustomLabelMenuItem);

            aJPopupMenu.add(aLabelMenu);

            JMenuItem aHighlightMenuItem = new JMenuItem(SMChartBundle.getValue("HIGHLIGHT_MENU_ITEM"));
            aHighlightMenuItem.setActionCommand(PCA_ChartPanel.HIGHLIGHT_SCORE);
            aHighlightMenuItem.addActionListener(this);
            aJPopupMenu.add(aHighlightMenuItem);

            JMenuItem aResponseCurveMenuItem = new JMenuItem(SMChartBundle.getValue("RESPONSE_CURVE_MENU_ITEM"));
            aResponseCurveMenuItem.setActionCommand(PCA_ChartPanel.ADD_SCORE_RESPONSE_CURVE);
            aResponseCurveMenuItem.addActionListener(this);
            aJPopupMenu.add(aResponseCurveMenuItem);

            JMenuItem aRemoveLabelMenuItem = new JMenuItem(SMChartBundle.getValue("REMOVE_LABEL_MENU_ITEM"));
            aRemoveLabelMenuItem.setActionCommand(PCA_ChartPanel.REMOVE_SCORE_LABEL);
            aRemoveLabelMenuItem.addActionListener(this);
            aJPopupMenu.add(aRemoveLabelMenuItem);
        }
        else if (itsChartType.equals("RESPONSE_CURVE_FOR_SCORE_CHARTPANEL"))
        {
            // Score response-curve menu: the same three items as the loading response curve, wired
            // to the score commands.
            JMenuItem aRemoveResponseCurveMenuItem = new JMenuItem(SMChartBundle.getValue("REMOVE_RESPONSE_CURVE_MENU_ITEM"));
            aRemoveResponseCurveMenuItem.setActionCommand(PCA_ChartPanel.REMOVE_SCORE_RESPONSE_CURVE);
            aRemoveResponseCurveMenuItem.addActionListener(this);
            aJPopupMenu.add(aRemoveResponseCurveMenuItem);

            JMenuItem aAddLabelMenuItem = new JMenuItem(SMChartBundle.getValue("ADD_RESPONSE_CURVE_LABEL_MENU_ITEM"));
            aAddLabelMenuItem.setActionCommand(PCA_ChartPanel.SCORE_RESPONSE_ADD_LABEL);
            aAddLabelMenuItem.addActionListener(this);
            aJPopupMenu.add(aAddLabelMenuItem);

            JMenuItem aRemoveLabelMenuItem = new JMenuItem(SMChartBundle.getValue("REMOVE_LABEL_MENU_ITEM"));
            aRemoveLabelMenuItem.setActionCommand(PCA_ChartPanel.SCORE_RESPONSE_REMOVE_LABEL);
            aRemoveLabelMenuItem.addActionListener(this);
            aJPopupMenu.add(aRemoveLabelMenuItem);

        }

        // For a chart type not matched above, this menu is returned with no items.
        return aJPopupMenu;
    }

    public void doSaveAs(TopFrame itsTopFrame) throws IOException
    {

        PFileChooser fileChooser = new PFileChooser();

        String aPath = System.getProperty("user.dir");
        // The chooser comes from the top frame's factory and starts in the working directory taken
        // from user.dir.
        fileChooser = itsTopFrame.createFileChooser(1004, aPath);

        // JPEG and PNG filters are offered. The description of the filter chosen in the dialog
        // decides the output format below.
        ExtensionFileFilter filter = new ExtensionFileFilter(SMChartBundle.getValue("JPEG_Image_Files"), SMChartBundle.getValue("JPEG_EXT"));
        fileChooser.addChoosableFileFilter(filter);

        filter = new ExtensionFileFilter(SMChartBundle.getValue("PNG_Image_Files"), SMChartBundle.getValue("PNG_EXT"));
        fileChooser.addChoosableFileFilter(filter);

        int option = fileChooser.showSaveDialog(itsTopFrame);
        if (option == JFileChooser.APPROVE_OPTION)
        {
            String filename = fileChooser.getSelectedFile().getPath();
            String selectedOpt = fileChooser.getFileFilter().getDescription();

            // All writing and the final display happen inside this check, so with extension
            // enforcement off the method returns after the dialog without saving.
            if (isEnforceFileExtensions())
            {
                if (selectedOpt.equals(SMChartBundle.getValue("PNG_Image_Files")))
                {
                    // The PNG extension from SMChartBundle is appended when the chosen name does
                    // not already end with it.
                    if (!filename.endsWith(SMChartBundle.getValue("PNG_EXT")))
                    {
                        filename = filename + SMChartBundle.getValue("PNG_EXT");
                    }

                    String aMessage = "";
                    // If the file exists, the user is asked to confirm. Any answer other than yes
                    // reopens the whole dialog through a recursive call and returns; yes deletes
                    // the old file before writing.
                    if (new File(filename).exists())
                    {
                        aMessage = filename + SMChartBundle.getValue("FILE_ALREADY_EXIST_MSG");
                        int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                        if (aOption != JOptionPane.YES_OPTION)
                        {
                            doSaveAs(itsTopFrame);
                            return;
                        }
                        else
                        {
                            new File(filename).delete();
                        }
                    }


                    ChartUtilities.saveChartAsPNG(new File(filename), getChart(), getWidth(), getHeight());
                }
                // This is a separate check, not an else branch. With a filter that is neither JPEG
                // nor PNG, both blocks are skipped and no file is written.
                if (selectedOpt.equals(SMChartBundle.getValue("JPEG_Image_Files")))
                {
                    if (!filename.endsWith(SMChartBundle.getValue("JPEG_EXT")))
                    {
                        filename = filename + SMChartBundle.getValue("JPEG_EXT");
                    }

                    String aMessage = "";
                    // Gives the same overwrite confirmation as the PNG block, with the same
                    // recursive retry on any answer other than yes.
                    if (new File(filename).exists())
                    {
                        aMessage = filename + SMChartBundle.getValue("FILE_ALREADY_EXIST_MSG");
                        int aOption = JOptionPane.showConfirmDialog(itsTopFrame, aMessage, PApplication.APP_TITLE, JOptionPane.YES_NO_OPTION);
                        if (aOption != JOptionPane.YES_OPTION)
                        {
                            doSaveAs(itsTopFrame);
                            return;
                        }
                        else
                        {
                            new File(filename).delete();
                        }
                    }

                    ChartUtilities.saveChartAsJPEG(new File(filename), getChart(), getWidth(), getHeight());
                }
                // Runs for whichever filter was chosen, using the name as extended above.
                SiteLauncher.displaySite(new File(filename).getAbsolutePath());
            }
        }
    }

    /**
     * Finds the loading-plot data for the entity at the stored popup position through the owning
     * panel. With the flag true, a point of m/z type 2 gets the no-result message and null.
     * Otherwise it returns the data, or null when the panel finds none.
     */
    private PCALoadingPlotData getPCALoadingPlotData(boolean theisForSearchResultData)
    {
        ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
        PCALoadingPlotData aPCALoadingPlotData = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getPCALoadingPlotData(aChartEntity);
        if (aPCALoadingPlotData != null)
        {
            if (theisForSearchResultData && aPCALoadingPlotData.getMByZType() == 2)
            {
                JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("NOT_RESULT_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
                return null;
            }
            return aPCALoadingPlotData;
        }
        return null;
    }

    /**
     * Export Chart.
     */
    public void exportChart(String theFileName)
    {
        try
        {
            File aImageFile = new File(theFileName);
            // Any existing file is deleted first. Then, if the panel has no size yet, for example
            // before layout, the method returns without writing, so the old file is gone either
            // way.
            if (aImageFile.exists())
            {
                aImageFile.delete();
            }
            if (getWidth() <= 0 || getHeight() <= 0)
            {
                return;
            }

            // Writes a JPEG at the panel's current size. Any exception is printed and swallowed,
            // so callers get no signal of failure.
            ChartUtilities.saveChartAsJPEG(new File(theFileName), getChart(), getWidth(), getHeight());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Adds or clears the label on one point of the loading response curve. The key is the series
     * key, an underscore and the item index, so series S at item 4 gives S_4. Adding opens a
     * dialog of label parts and joins the chosen non-zero values into one multi-line label.
     */
    private void addAnnotationInLoadingResponseCurve(boolean isToAdd)
    {
        String aLabel = "";
        try
        {
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            // A second lookup at the same point, this time for its tooltip, which the panel uses
            // to find the curve data. With no entity under the point, this call throws; the catch
            // at the end prints the trace and the action does nothing.
            String aTooltip = getEntityForPoint((int) (itsXVal), (int) (itsYVal)).getToolTipText();
            String aSeriesName = null;
            int aItemIndex = -1;
            if (aChartEntity instanceof XYItemEntity)
            {
                int aSeriesIndex = -1;
                aSeriesIndex = ((XYItemEntity) aChartEntity).getSeriesIndex();
                if (aSeriesIndex != -1)
                {
                    aItemIndex = ((XYItemEntity) aChartEntity).getItem();
                    aSeriesName = ((XYItemEntity) aChartEntity).getDataset().getSeriesKey(aSeriesIndex).toString();
                }
            }
            // Only a point on a series of an XYItemEntity goes on.
            if (aSeriesName == null || aItemIndex == -1)
            {
                return;
            }

            String aKey = aSeriesName + "_" + aItemIndex;
            if (!isToAdd)
            {
                // Clearing stores an empty label with null response-plot data, under the same key
                // and chart type.
                aLabel = "";
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aKey, aLabel, "RESPONSE_CURVE_FOR_LOADING_CHARTPANEL", null);
                setRefreshBuffer(true);
                repaint();
                return;
            }

            PCAResponsePlotAnnotationData aPCAResponsePlotAnnotationData = null;
            // Choices saved earlier for this point are passed to the dialog; null when the point
            // has none yet.
            PCAAnnotationData aPCAAnnotationData = AnnotationUtility.getAnnotation_Handler().getPCAAnnotationData(aKey);
            if (aPCAAnnotationData != null)
            {
                aPCAResponsePlotAnnotationData = aPCAAnnotationData.getPCAResponsePlotAnnotationData();
            }

            AddAnnotationInPlotDialog aAddAnnotationInPlotDialog = new AddAnnotationInPlotDialog(PApplication.itsTopFrame, "RESPONSE_CURVE_FOR_LOADING_CHARTPANEL", aPCAResponsePlotAnnotationData);
            // The dialog must return 0 to go on, unlike ChartCaptionDlg in actionPerformed, which
            // is checked against 1.
            if (aAddAnnotationInPlotDialog.showDlg() != 0)
            {
                return;
            }
            aPCAResponsePlotAnnotationData = aAddAnnotationInPlotDialog.getPCAResponsePlotAnnotationData();
            // series names carry the one-based m/z index between '#' and ')'
            String aMByZIndexStr = aSeriesName.substring(aSeriesName.indexOf("#") + 1, aSeriesName.indexOf(")"));
            // Worked example: a series key such as X (#3) yields the text 3, which parses to 3 and
            // is decremented to array index 2 for the RT, intensity and area arrays. Text that is
            // not a whole number throws, and the catch drops the action.
            Integer aMByZIndexInteger = new Integer(aMByZIndexStr);
            int aMByZIndex = aMByZIndexInteger.intValue();
            aMByZIndex--;

            PCAResponseCurveData aPCAResponseCurveData = ((PCALoadingPlotAndResponseCurvePanel) itsPlotChartPanel).getPCAResponseCurveData(aItemIndex, aSeriesName, aTooltip);
            // Value parts are added only when curve data is found and the index is not -1, which
            // happens when the text between the marks is 0. Each selected part is also skipped
            // when its value is exactly zero.
            if (aPCAResponseCurveData != null && aMByZIndex != -1)
            {
                if (aPCAResponsePlotAnnotationData.isRT())
                {
                    double aRT = aPCAResponseCurveData.getRT()[aMByZIndex];
                    if (aRT != 0d)
                    {
                        // Each part ends with the separator token. With RT 12.34567 and intensity
                        // 500 chosen, the text is the RT caption, 12.3457, a separator, the
                        // intensity caption, 500 and a trailing separator, which is cut further
                        // down.
                        aLabel += SMChartBundle.getValue("RETENTION_TIME_ANNOTATION_LABEL") + itsDecimalFormat.format(aRT) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }
                if (aPCAResponsePlotAnnotationData.isIntensity())
                {
                    double aIntensity = aPCAResponseCurveData.getIntensity()[aMByZIndex];
                    if (aIntensity != 0d)
                    {
                        aLabel += SMChartBundle.getValue("INTENSITY_ANNOTATION_LABEL") + itsDecimalFormat.format(aIntensity) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }
                if (aPCAResponsePlotAnnotationData.isArea())
                {
                    double aArea = aPCAResponseCurveData.getArea()[aMByZIndex];
                    if (aArea != 0d)
                    {
                        aLabel += SMChartBundle.getValue("AREA_ANNOTATION_LABEL") + itsDecimalFormat.format(aArea) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }
            }

            // The custom text is added even when no curve data was found, so a label made only of
            // custom text still works.
            if (aPCAResponsePlotAnnotationData.isCustomLabel())
            {
                aLabel += SMChartBundle.getValue("CUSTOM_LABEL_ANNOTATION_LABEL") + aPCAResponsePlotAnnotationData.getCustomLabelStr() + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
            }


            if (aLabel.trim().length() != 0)
            {
                // Cuts at the last separator, removing the trailing one left by the final part.
                aLabel = aLabel.substring(0, aLabel.lastIndexOf(SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN")));
            }

            // An empty result shows the no-result message and keeps the previous label for the
            // key.
            if (aLabel.trim().length() != 0)
            {
                // The dialog's choices are saved with the label, so the next edit of this point
                // starts from them.
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aKey, aLabel,
                        "RESPONSE_CURVE_FOR_LOADING_CHARTPANEL", aPCAResponsePlotAnnotationData);
                setRefreshBuffer(true);
                repaint();
            }
            else
            {
                JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("NOT_RESULT_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            }
        }
        catch (Exception e)
        {
            // Any exception during lookup, parsing, the dialog or storing is printed, and the
            // action is dropped.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Score response-curve counterpart of the helper above. It uses the same key format, clear
     * path and label joining. The m/z index comes from the score panel rather than from the series
     * name, and m/z, chemical composition and abbreviation parts are offered as well.
     */
    private void addAnnotationInScoreResponseCurve(boolean isToAdd)
    {
        String aLabel = "";
        try
        {
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            String aSeriesName = null;
            int aSeriesIndex = -1;
            int aItemIndex = -1;
            if (aChartEntity instanceof XYItemEntity)
            {
                aSeriesIndex = ((XYItemEntity) aChartEntity).getSeriesIndex();
                if (aSeriesIndex != -1)
                {
                    aItemIndex = ((XYItemEntity) aChartEntity).getItem();
                    aSeriesName = ((XYItemEntity) aChartEntity).getDataset().getSeriesKey(aSeriesIndex).toString();
                }
            }
            if (aSeriesName == null || aItemIndex == -1)
            {
                return;
            }

            // Same key format as the loading curve, so one series and item pair maps to exactly
            // one annotation.
            String aKey = aSeriesName + "_" + aItemIndex;
            if (!isToAdd)
            {
                aLabel = "";
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aKey, aLabel, "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL", null);
                setRefreshBuffer(true);
                repaint();
                return;
            }

            PCAResponsePlotAnnotationData aPCAResponsePlotAnnotationData = null;
            PCAAnnotationData aPCAAnnotationData = AnnotationUtility.getAnnotation_Handler().getPCAAnnotationData(aKey);
            if (aPCAAnnotationData != null)
            {
                aPCAResponsePlotAnnotationData = aPCAAnnotationData.getPCAResponsePlotAnnotationData();
            }

            AddAnnotationInPlotDialog aAddAnnotationInPlotDialog = new AddAnnotationInPlotDialog(PApplication.itsTopFrame, "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL", aPCAResponsePlotAnnotationData);
            if (aAddAnnotationInPlotDialog.showDlg() != 0)
            {
                return;
            }
            aPCAResponsePlotAnnotationData = aAddAnnotationInPlotDialog.getPCAResponsePlotAnnotationData();

            // The panel maps the series and item to an m/z index. A result of -1 skips all value
            // and search-result parts, leaving only the custom text.
            int aMByZIndex = ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).getAnnotatedMByZIndex(aSeriesName, aItemIndex);
            PCAResponseCurveData aPCAResponseCurveData = ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).getPCAResponseCurveData(aSeriesName);
            if (aPCAResponseCurveData != null && aMByZIndex != -1)
            {
                if (aPCAResponsePlotAnnotationData.isRT())
                {
                    double aRT = aPCAResponseCurveData.getRT()[aMByZIndex];
                    if (aRT != 0d)
                    {
                        aLabel += SMChartBundle.getValue("RETENTION_TIME_ANNOTATION_LABEL") + itsDecimalFormat.format(aRT) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }
                if (aPCAResponsePlotAnnotationData.isMByZ())
                {
                    double aMByZ = aPCAResponseCurveData.getMByZ()[aMByZIndex];
                    if (aMByZ != 0d)
                    {
                        aLabel += SMChartBundle.getValue("MBYZ_ANNOTATION_LABEL") + itsDecimalFormat.format(aMByZ) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }
                if (aPCAResponsePlotAnnotationData.isIntensity())
                {
                    double aIntensity = aPCAResponseCurveData.getIntensity()[aMByZIndex];
                    if (aIntensity != 0d)
                    {
                        aLabel += SMChartBundle.getValue("INTENSITY_ANNOTATION_LABEL") + itsDecimalFormat.format(aIntensity) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }
                if (aPCAResponsePlotAnnotationData.isArea())
                {
                    double aArea = aPCAResponseCurveData.getArea()[aMByZIndex];
                    if (aArea != 0d)
                    {
                        aLabel += SMChartBundle.getValue("AREA_ANNOTATION_LABEL") + itsDecimalFormat.format(aArea) + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                    }
                }

                if (aPCAResponsePlotAnnotationData.isChemicalComposition())
                {
                    // The search result is fetched for this m/z index and peak list, and used only
                    // when its own peak-list name equals the curve's. A result from another peak
                    // list adds nothing.
                    PCASearchResultData aPCASearchResultData = ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).getPCASearchResultData(aMByZIndex, aPCAResponseCurveData.getPeaklistName());
                    if (aPCASearchResultData != null && aPCAResponseCurveData.getPeaklistName().equals(aPCASearchResultData.getPeaklistName()))
                    {
                        String aFormula = aPCASearchResultData.getMoleculerFormula();
                        if (aFormula != null && aFormula.trim().length() > 0)
                        {
                            aLabel += SMChartBundle.getValue("CHEMICAL_COMPOSITION_ANNOTATION_LABEL") + aFormula + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                        }
                    }
                }

                if (aPCAResponsePlotAnnotationData.isAbbreviation())
                {
                    // The abbreviation uses the same lookup and peak-list match. A null or blank
                    // abbreviation is left out.
                    PCASearchResultData aPCASearchResultData = ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).getPCASearchResultData(aMByZIndex, aPCAResponseCurveData.getPeaklistName());
                    if (aPCASearchResultData != null && aPCAResponseCurveData.getPeaklistName().equals(aPCASearchResultData.getPeaklistName()))
                    {
                        String aAbbreviation = aPCASearchResultData.getAbbreviation();
                        if (aAbbreviation != null && aAbbreviation.trim().length() > 0)
                        {
                            aLabel += SMChartBundle.getValue("ABBREVIATION_ANNOTATION_LABEL") + aAbbreviation + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
                        }
                    }
                }
            }
            if (aPCAResponsePlotAnnotationData.isCustomLabel())
            {
                aLabel += SMChartBundle.getValue("CUSTOM_LABEL_ANNOTATION_LABEL") + aPCAResponsePlotAnnotationData.getCustomLabelStr() + SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN");
            }

            if (aLabel.trim().length() != 0)
            {
                // Trims the trailing separator in the same way as on the loading curve.
                aLabel = aLabel.substring(0, aLabel.lastIndexOf(SMChartBundle.getValue("ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN")));
            }
            if (aLabel.trim().length() != 0)
            {
                // The choices are stored with the label so that reopening the dialog for this
                // point restores them.
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aKey, aLabel,
                        "RESPONSE_CURVE_FOR_SCORE_CHARTPANEL", aPCAResponsePlotAnnotationData);
                setRefreshBuffer(true);
                repaint();
            }
            else
            {
                JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("NOT_RESULT_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Handles every score-plot label and highlight command. The point is keyed by its tooltip
     * text, and the series key picks the PCAScorePlotData that supplies the peak-list name or
     * description.
     */
    private void addAnnotationInScorePlot(String theAction)
    {
        String aLabel = "";
        try
        {
            ChartEntity aChartEntity = getEntityForPoint((int) (itsXVal), (int) (itsYVal));
            String aSeriesName = null;
            int aSeriesIndex = -1;
            int aItemIndex = -1;
            if (aChartEntity instanceof XYItemEntity)
            {
                aSeriesIndex = ((XYItemEntity) aChartEntity).getSeriesIndex();
                if (aSeriesIndex != -1)
                {
                    aItemIndex = ((XYItemEntity) aChartEntity).getItem();
                    aSeriesName = ((XYItemEntity) aChartEntity).getDataset().getSeriesKey(aSeriesIndex).toString();
                }
            }

            // the tooltip text serves as the annotation key in the score plot
            String aTooltip = getEntityForPoint((int) (itsXVal), (int) (itsYVal)).getToolTipText();
            // Both a series and a tooltip are needed, since the tooltip is the key for every store
            // below.
            if (aSeriesName == null || aTooltip == null)
            {
                return;
            }

            // May be null. The peak-list and description cases then leave the label empty, which
            // ends in the no-result message.
            PCAScorePlotData aPCAScorePlotData = ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).getPCAScorePlotData(aSeriesName);
            if (theAction.equals(ADD_SCORE_PEAKLIST_LABEL))
            {
                if (aPCAScorePlotData != null)
                {
                    aLabel = aPCAScorePlotData.getPeaklistName();
                }
            }
            else if (theAction.equals(ADD_SCORE_DESCRIPTION_LABEL))
            {
                if (aPCAScorePlotData != null)
                {
                    aLabel = aPCAScorePlotData.getDescription();
                }
            }
            else if (theAction.equals(ADD_SCORE_CUSTOM_LABEL))
            {
                ChartCaptionDlg aDlg = new ChartCaptionDlg((PApplication.itsTopFrame));
                // Cancelling returns with no change. Accepting with blank text stores an empty
                // label, which clears the point.
                if (aDlg.showDlg() == 1)
                {
                    aLabel = aDlg.getCaption().trim();
                    if (aLabel == null)
                    {
                        aLabel = "";
                    }
                }
                else
                {
                    return;
                }
            }
            else if (theAction.equals(REMOVE_SCORE_LABEL))
            {
                aLabel = "";
            }
            else if (theAction.equals(HIGHLIGHT_SCORE))
            {
                // Highlight stores only a colour under the tooltip key and returns before the
                // label step. A cancelled dialog changes nothing.
                Color aSelectedColor = JColorChooser.showDialog(PApplication.itsTopFrame,
                        "Select Color",
                        Color.BLACK);
                if (aSelectedColor != null)
                {
                    AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aTooltip, aSelectedColor, "SCORE_PLOT_CHARTPANEL");
                    setRefreshBuffer(true);
                    repaint();
                }
                return;
            }

            // Custom and remove always store their label, even when it is empty. Peak-list and
            // description labels are stored only when not blank; otherwise the message is shown.
            if (theAction.equals(ADD_SCORE_CUSTOM_LABEL) || theAction.equals(REMOVE_SCORE_LABEL) || aLabel.trim().length() != 0)
            {
                ((PCAScorePlotAndResponseCurvePanel) itsPlotChartPanel).addTempAnnotationData(aTooltip, aLabel);
                // As on the loading plot, the label goes both to the panel's temporary map and to
                // the shared handler, here under SCORE_PLOT_CHARTPANEL.
                AnnotationUtility.getAnnotation_Handler().setPCAAnnotationData(aTooltip, aLabel, "SCORE_PLOT_CHARTPANEL");
                setRefreshBuffer(true);
                repaint();
            }
            else
            {
                JOptionPane.showMessageDialog(PApplication.itsTopFrame, MSGBundle.getValue("NOT_RESULT_AVAILABLE"), PApplication.APP_TITLE, JOptionPane.OK_OPTION);
            }
        }
        catch (Exception e)
        {
            // Any exception during lookup, the dialogs or storing is printed, and the action is
            // dropped.
            e.printStackTrace();
            return;
        }
    }

    /**
     * Returns the chart-type string fixed at construction, which is empty for panels built without
     * one.
     */
    public String getChartType()
    {
        return itsChartType;
    }
}
