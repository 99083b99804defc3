/*
 * Immutable pair of header texts that renders as one plain line or as two centred HTML lines.
 */
package com.braderen.product.data;

/**
 * Two-part column header: a name (e.g. the sample name) on the first line and its unit or
 * profile name on the second. Drawn by HeaderUnitRenderer / HeaderUnitSortButtonRenderer.
 */
public class HeaderUnitModel
{
    private final String itsName;
    private final String itsUnit;

    public HeaderUnitModel(String theName, String theUnit)
    {
        // Null parts become empty strings, so the text methods never see null.
        itsName = theName == null ? "" : theName;
        itsUnit = theUnit == null ? "" : theUnit;
    }

    public String getName()
    {
        return itsName;
    }

    public String getUnit()
    {
        return itsUnit;
    }

    /** One-line form (column name, tool tips): "name unit". */
    public String toString()
    {
        // The parts are trimmed and joined, and an empty unit leaves no trailing space: ('S1', '')
        // gives 'S1'.
        return (itsName.trim() + " " + itsUnit.trim()).trim();
    }

    /** Two-line HTML form used by the header renderers. */
    public String toHtml()
    {
        return "<html><center>" + escape(itsName) + "<br>" + escape(itsUnit) + "</center></html>";
    }

    private static String escape(String theText)
    {
        // '&' is escaped first. If it were escaped later, it would turn the '&lt;' produced for
        // '<' into '&amp;lt;'.
        return theText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
