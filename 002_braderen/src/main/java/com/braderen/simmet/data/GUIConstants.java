/*
 * Shared constants for the Swing GUI. The 100x values are integer IDs that tell file chooser
 * dialogs apart. RGB integer triples set table row and header colours, and ready-made Color
 * objects mark search status nodes.
 */
package com.braderen.simmet.data;

import java.awt.Color;

public class GUIConstants {

    /* Dialog Constants */
    public static final int NEW_PROJECT_FILECHOOSER = 1001;

    /**
     * Each chooser ID from 1001 to 1008 is distinct, including OPEN_SELECT_EXE_FILE_CHOOSER at the
     * end. A new ID must not reuse any of them.
     */
    public static final int OPEN_PROJECT_FILECHOOSER = 1002;

    public static final int OPEN_HTML_FILECHOOSER = 1003;

    public static final int SAVE_JPEG_FILECHOOSER = 1004;

    public static final int OPEN_XLS_EXPORT_FILECHOOSER = 1005;

    public static final int OPEN_CSV_EXPORT_FILECHOOSER = 1006;

    public static final int SAVE_CSV_AND_XLS_EXPORT_FILECHOOSER = 1007;

    /* Colors */

    public static final int R_COLOR1 = 255;

    /**
     * Each colour is split into separate R, G and B ints on the 0–255 scale, so a caller builds a
     * Color from three matching constants.
     */
    public static final int G_COLOR1 = 240;

    public static final int B_COLOR1 = 250;

    public static final int R_COLOR2 = 234;

    public static final int G_COLOR2 = 255;

    public static final int B_COLOR2 = 255;

    /**
     * Row selection colours, with two highlight variants below.
     */
    public static final int R_ROWSELECTION = 178;

    public static final int G_ROWSELECTION = 180;

    public static final int B_ROWSELECTION = 191;

    public static final int R_HIGHLIGHT_ROWSELECTION = 204;

    public static final int G_HIGHLIGHT_ROWSELECTION = 187;

    public static final int B_HIGHLIGHT_ROWSELECTION = 192;

    public static final int R_CELL_HEADER_COLOR = 0;

    public static final int G_CELL_HEADER_COLOR = 255;

    public static final int B_CELL_HEADER_COLOR = 255;

    public static final int R_HIGHLIGHT_IS_ROWSELECTION = 255;

    public static final int G_HIGHLIGHT_IS_ROWSELECTION = 203;

    public static final int B_HIGHLIGHT_IS_ROWSELECTION = 164;

    /**
     * Dark green Color(0, 93, 0) marks a successful MS search, apart from the blue used for MSMS.
     */
    public static final Color SUCCESS_MS_SEARCH_STATUS_NODE_COLOR = new Color(0,
            93, 0);

    /**
     * Blue color for the status node of a completed MSMS search
     */
    public static final Color SUCCESS_MSMS_SEARCH_STATUS_NODE_COLOR = new Color(
            0, 0, 255);

    /**
     * Red is used for failed searches of either kind.
     */
    public static final Color FAILED_SEARCH_STATUS_NODE_COLOR = new Color(204,
            0, 0);

    /**
     * Pink-magenta Color(251, 0, 125) is the status node colour for averaged MSMS scans.
     */
    public static final Color AVERAGE_MSMS_SCAN_STATUS_NODE_COLOR = new Color(
            251, 0, 125);
    
    /* Select EXE File**/
    
    public static final int OPEN_SELECT_EXE_FILE_CHOOSER = 1008;

}
