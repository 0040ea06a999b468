/*
 * Lists the import sources; each constant gets a display label from the importer resource bundle
 * when the enum loads, and both getName and toString return that label.
 */
package hec2.ssp.ui.datawizard;

/**
 * ImportType.java
 *
 * enum for import types
 */
public enum ImportType
{
    DSS(ImporterI18n.getI18n("ImportType.Dss").getText()),
    Usgs(ImporterI18n.getI18n("ImportType.Usgs").getText()),
    Excel(ImporterI18n.getI18n("ImportType.Excel").getText()),
    Text(ImporterI18n.getI18n("ImportType.Text").getText()),
    Manual(ImporterI18n.getI18n("ImportType.Manual").getText()),
    Unknown(ImporterI18n.getI18n("ImportType.Unknown").getText());
    
    private String _name;

    private ImportType(String name)
    {
        _name = name;
    }
    
    public String getName()
    {
        return _name;
    }
    
    /**
     * Swing lists and combos render this label, while name() still returns the constant
     * identifier, such as DSS.
     */
    @Override
    public String toString()
    {
        return _name;
    }
}
