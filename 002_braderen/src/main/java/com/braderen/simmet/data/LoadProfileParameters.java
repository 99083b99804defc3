package com.braderen.simmet.data;

import java.io.Serializable;

/**
 * Holds fixed limits: m/z from 1 to 1,000,000 with default 1, charge state from 1 to 9, and m/z
 * variation from 0 to 4. There are no setters, so every instance returns exactly these values.
 */
public class LoadProfileParameters implements Serializable {
    /**
     * Changing this value makes previously serialized instances unreadable.
     */
    static final long serialVersionUID = -3892839188490231234L;

    /**
     * The limit constants are instance fields, not static ones, so they are written out with each
     * serialized instance.
     */
    private final float MYZ_DEFAULT = 1.000f;

    private final float MYZ_MIN = 1.000f;

    private final float MYZ_MAX = 1000000.000f;

    private final int CHARGE_STATE_MIN = 1;

    private final int CHARGE_STATE_MAX = 9;

    private float itsMYZ_default = MYZ_DEFAULT;

    private float itsMYZ_min = MYZ_MIN;

    private float itsMYZ_max = MYZ_MAX;

    private int itsChargeStateMin = CHARGE_STATE_MIN;

    private int itsChargeStateMax = CHARGE_STATE_MAX;

    /* *************************************************************
     * 
     * The variational Defaults for M/Z 
     * are added for controling the search
     * at particular levels while queryig 
     * 
     ***************************************************************/


    private final float MZ_VARIATION_MIN = 0f;

    private final float MZ_VARIATION_MAX = 4f;

    /**
     * The default 0.5 lies inside the 0 to 4 variation range.
     */
    private final float MZ_VARIATION_DEFAULT = 0.5f;


    private float itsMYZ_Variation_default = MZ_VARIATION_DEFAULT;

    private float itsMYZ_Variation_min = MZ_VARIATION_MIN;

    private float itsMYZ_Variation_max = MZ_VARIATION_MAX;

    /**
     * @return Returns the itsChargeStateMax.
     */
    public int getChargeStateMax()
    {
        return itsChargeStateMax;
    }

    /**
     * @return Returns the itsChargeStateMin.
     */
    public int getChargeStateMin()
    {
        return itsChargeStateMin;
    }


    /**
     * @return Returns the itsMYZ_default.
     */
    public float getMYZ_default()
    {
        return itsMYZ_default;
    }

    /**
     * @return Returns the itsMYZ_max.
     */
    public float getMYZ_max()
    {
        return itsMYZ_max;
    }

    /**
     * @return Returns the itsMYZ_min.
     */
    public float getMYZ_min()
    {
        return itsMYZ_min;
    }

    /**
     * This method is added for controling 
     * the search in To and From level while
     * in querying.
     * @return Returns the Default M/Z variation field value
     */

    public float getMYZ_Variation_default()
    {
        return itsMYZ_Variation_default;
    }



    /**
     * This method is added for controling 
     * the search in To and From level while
     * in querying.
     * @return Returns the Maximum m/z variational field value
     */

    public float getMYZ_Variation_max()
    {
        return itsMYZ_Variation_max;
    }
    
       
    
    /**
     * This method is added for controling 
     * the search in To and From level while
     * in querying.
     * @return Returns the Minimum m/z variational field value
     */

    public float getMYZ_Variation_min()
    {
        return itsMYZ_Variation_min;
    }
}
