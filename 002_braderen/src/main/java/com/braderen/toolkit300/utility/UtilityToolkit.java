/*
 * Static-only and not instantiable; both checks fall back on os.arch containing "64", as in
 * "amd64".
 */
package com.braderen.toolkit300.utility;

/** System checks used before starting the vendors' data readers. */
public class UtilityToolkit
{
    private UtilityToolkit()
    {
    }

    /**
     * Whether the operating system is 64-bit. On Windows a 32-bit VM sees the real architecture in
     * PROCESSOR_ARCHITEW6432; elsewhere the VM's os.arch is used.
     */
    public static boolean is64bitOperatingSystem()
    {
        if (System.getProperty("os.name", "").toLowerCase().startsWith("windows"))
        {
            String aArch = System.getenv("PROCESSOR_ARCHITECTURE");
            String aWow64Arch = System.getenv("PROCESSOR_ARCHITEW6432");
            // A 64-bit process on 64-bit Windows sees "AMD64" in PROCESSOR_ARCHITECTURE, while a
            // 32-bit process sees "x86" there and finds the real value in PROCESSOR_ARCHITEW6432.
            return (aArch != null && aArch.endsWith("64")) || (aWow64Arch != null && aWow64Arch.endsWith("64"));
        }
        return System.getProperty("os.arch", "").contains("64");
    }

    /** Whether this Java VM is a 64-bit VM. */
    public static boolean is64BitVM()
    {
        String aDataModel = System.getProperty("sun.arch.data.model");
        // sun.arch.data.model holds "32" or "64" on VMs that set it; otherwise os.arch decides.
        if (aDataModel != null)
            return aDataModel.equals("64");
        return System.getProperty("os.arch", "").contains("64");
    }
}
