/*
 * Hands out one shared ProjectModule and one shared FragmentModule, each created on the first call
 * to its getter and returned unchanged on every later call.
 */
package com.braderen.product.database;

import com.braderen.simmet.database.FragmentModule;

public class DBModuleFactory
{   
    private static ProjectModule    itsProjectModule=null;
    private static FragmentModule itsFragmentModule=null;
    
    /**
     * Protected, so code outside the package and subclasses uses the static getters rather than
     * creating factories.
     */
    protected DBModuleFactory()
    {
    }
    
    public static ProjectModule getProjectModule()
    {
        if (itsProjectModule==null)
        {
            itsProjectModule=new ProjectModule();
        }
        return itsProjectModule;
    }
    
    public static FragmentModule getFragmentModule()
    {
        if (itsFragmentModule==null)
        {
            itsFragmentModule=new FragmentModule();
        }
        return itsFragmentModule;
    }
}
