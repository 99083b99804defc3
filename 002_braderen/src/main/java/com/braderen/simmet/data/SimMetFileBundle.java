package com.braderen.simmet.data;

import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class SimMetFileBundle extends ListResourceBundle
{

    /**
     * Loaded in the static initializer, so a missing bundle fails class loading rather than the
     * first getValue call.
     */
    private static java.util.ResourceBundle itsResourceBundle = ResourceBundle
            .getBundle("com.braderen.simmet.data.SimMetFileBundle"); 


    /**
     * Retrieve the Resource Bundle Instance
     *
     * @return
     *   The Resource Bundle instance
     */
    public static java.util.ResourceBundle getRBInstance()
    {
        return itsResourceBundle;
    } // getRBInstance

    /**
     * To retrive the value String corrsponding to the Key string.
     * @param theKey
     *   The key String 
     * @return
     *   Returns String corroponding to the Key valuekey.
     */
    public static String getValue(String theKey)
    {
        // getString throws MissingResourceException for a key that is not in the bundle.
        return itsResourceBundle.getString(theKey);
    }


    static final Object[][] itsGenralContents = {
        // Values to be localised
        { "ACTIVATION_INFO_FILE", "SimMet.dat" },
        { "HISTORY_FILE", "SMProperties.dat" },
        {"PROJ_EXT","smp"},
        {"SMP_PROJ_EXT",".smp"},
        {"DEFAULT_PROJ_DIR","SMProjects"},
        {"JWS_FOLDER","Java Web Start"},
        {"JWS_RESOURCES_FOLDER","resources"},
        {"LAUNCH_TOUR_IMAGE","images/Play_tour.gif"},
        {"SL_HELPFILE","SimMet.hs"},
        {"INTERNET_SET_HELP_INDEX","Internet_Settings"} };


    @Override
    public Object[][] getContents()
    {
        return itsGenralContents;
    }

}
