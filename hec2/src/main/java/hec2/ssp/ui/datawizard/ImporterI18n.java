package hec2.ssp.ui.datawizard;

import com.rma.util.I18n;

import java.util.ResourceBundle;

public class ImporterI18n extends I18n
{
    /** Importer bundle name. */
    public static final String IMPORTER_BUNDLE_NAME
    = "hec2.ssp.ui.datawizard.Importer";
    
    /* Resource bundle. */
    private static final ResourceBundle IMPORTER_RESOURCE_BUNDLE =
        ResourceBundle.getBundle(IMPORTER_BUNDLE_NAME);

    /* Resource bundle. */
    private ResourceBundle _resourceBundle;
    
    /**
     * Constructs an I18N message.
     * @param prefix The key prefix.
     * @param bundleName The resource bundle name.
     */
    protected ImporterI18n(String prefix, String bundleName)
    {
        super(prefix, bundleName);
    }
    
    /**
     * Constructs an I18N message with the importer bundle.
     * @param prefix The key prefix.
     */
    public static I18n getI18n(String prefix)
    {
        // Builds a new instance on every call, with the prefix used as the message key within the
        // importer bundle.
        return new ImporterI18n(prefix, IMPORTER_BUNDLE_NAME);
    }
}
