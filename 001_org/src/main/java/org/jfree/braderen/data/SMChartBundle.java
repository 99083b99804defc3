/*
 * Supplies English display strings for chart menus, axis labels, file filters and annotation text
 * as a list resource bundle keyed by string identifiers. A static ResourceBundle for this class's
 * own base name is loaded once when the class initializes. The static accessors read from it, so
 * callers need no instance. Lookups go through the standard ResourceBundle machinery, which asks
 * getContents for the key/value table below.
 */
package org.jfree.braderen.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SMChartBundle extends ListResourceBundle {
    /**
     * Loaded during static initialization with the default locale; getBundle resolves the base
     * name to this class, so the table below becomes the bundle's content, and every static lookup
     * shares this one instance.
     */
    private static ResourceBundle itsResourceBundle = ResourceBundle.getBundle("org.jfree.braderen.data.SMChartBundle");

    /**
     * Gives callers the shared bundle for APIs that take a whole ResourceBundle rather than one
     * string.
     */
    public static ResourceBundle getRBInstance() {
        return itsResourceBundle;
    }

    /**
     * Throws MissingResourceException when theKey is not in the table instead of returning null;
     * for example getValue("Zoom_In") returns "Zoom In".
     */
    public static String getValue(String theKey) {
        return itsResourceBundle.getString(theKey);
    }

    @Override
    public Object[][] getContents() {
        // ListResourceBundle calls this on the first key lookup; each returned row is a key
        // followed by its value.
        return itsGenralContents;
    }

    /**
     * Every value is a String, which getString needs because it casts the result. Callers get
     * whitespace and control characters verbatim, such as the leading space and newline in
     * FILE_ALREADY_EXIST_MSG and the bare newline used as the annotation label separator.
     */
    final Object[][] itsGenralContents = {{"Auto_Range", "Auto Range"}, {"All_Axes", "Both Axes"},
			{"Chart_Properties", "Chart Properties"}, {"Copy", "Copy"},
			{"Domain_Axis", "Domain Axis"}, {"PNG_Image_Files", "PNG Image Files"},
			{"JPEG_Image_Files", "JPEG Image Files"},
			{"GIF_Image_Files", "GIF Image Files"}, {"Print...", "Print..."},
			{"Properties...", "Properties..."}, {"Save_as...", "Save as..."},
			{"Range_Axis", "Range Axis"}, {"Zoom_In", "Zoom In"},
			{"Zoom_Out", "Zoom Out"}, {"JPEG_EXT", ".jpeg"}, {"PNG_EXT", ".png"},
			{"CHART_LABEL", "Chart:"}, {"SPECTRUM_IMAGE_NAME", "Spectrum"},
			{"CHART_POPUPMENU", "Chart..."}, {"SHOW_MATCHED_METABOLITES", "Show Matched Metabolites"},
			{"SHOW_MATCHED_FRAGMENTS", "Show Matched Fragments"},
			{"HIGHLIGHT_PEAK", "Highlight Peaks"}, {"ION_SPECIES", "Ion Species"},
			{"REMOVE_ION_SPECIES", "Remove Ion Species"},
			{"ADD_LABEL", "Select Peaks for Label"},
			{"ADD_CAPTION", "Add Captions"},
			{"REMOVE_HIGHLIGHT_PEAK", "Remove Highlight"},
			{"REMOVE_LABEL", "Remove Label"},
			{"REMOVE_CAPTION", "Remove Captions"},
			{"HTML_START_TAG", "<html>"},
			{"HTML_END_TAG", "</html>"},
			{"HIGHLIGHT_PEAK_BY_COLOR", "Highlight Peak by Color"},
			
			
			{"FILE_ALREADY_EXIST_MSG", " already exists.\nDo you want to replace it?"},
			
			
			// key for CHART_TOOLTIP_MSG
			{"CHART_TOOLTIP_MSG", "To annotate a peak, drag cursor over it."},
			
			// keys for ANNOTATION_MENU_ITEMs
			{"ADD_LABEL_MENU_ITEM", "Add Label"},
			{"ADD_RESPONSE_CURVE_LABEL_MENU_ITEM", "Add Label..."},
			{"RETENTION_TIME_MENU_ITEM", "Retention Time"},
			{"MBYZ_MENU_ITEM", "m/z"},
			{"INTENSITY_MENU_ITEM", "Intensity"},
			{"AREA_MENU_ITEM", "Area"},
			{"CHEMICAL_COMPOSITION_MENU_ITEM", "Chemical Composition"},
			{"ABBREVIATION_MENU_ITEM", "Abbreviation"},
			{"CUSTOM_LABEL_MENU_ITEM", "Custom Label"},
			{"METABOLITE_CLASS_MENU_ITEM", "Metabolite Class"},
			{"SUB_CLASS_MENU_ITEM", "Sub Class"},
    
			// keys for CHART_POPUP_MENU_ITEMs
			{"HIGHLIGHT_MENU_ITEM", "Highlight"},
			{"RESPONSE_CURVE_MENU_ITEM", "Response Curve"},
			{"REMOVE_LABEL_MENU_ITEM", "Remove Label"},
			{"REMOVE_RESPONSE_CURVE_MENU_ITEM", "Remove Response Curve"},
    
			// keys for annotation label menu
			{"PEAKLIST_NAME_MENU_ITEM", "Peaklist Name"},
			{"DESCRIPTION_MENU_ITEM", "Description"},
    
			// keys for export to PCA peaklist menu
			{"EXPORT_TO_PCA_PEAKLIST_MENU_ITEM", "Export to PCA Peaklist"},
			{"EXPORT_MULTIPLE_MZ_TO_PCA_PEAKLIST_MENU_ITEM", "Export Multiple m/z to PCA Peaklist"},
			
			// keys for annotation label string
			{"RETENTION_TIME_ANNOTATION_LABEL", "Retention Time: "},
			{"MBYZ_ANNOTATION_LABEL", "m/z: "},
			{"INTENSITY_ANNOTATION_LABEL", "Intensity: "},
			{"AREA_ANNOTATION_LABEL", "Area: "},
			{"CHEMICAL_COMPOSITION_ANNOTATION_LABEL", "Chemical Composition: "},
			{"ABBREVIATION_ANNOTATION_LABEL", "Abbreviation: "},
			{"CUSTOM_LABEL_ANNOTATION_LABEL", "Custom: "},
			
			// key for new line token used in annotation label string
			{"ANNOTATION_LABEL_NEW_LINE_SEPARATOR_TOKEN", "\n"},
    
    
    
			};
}
