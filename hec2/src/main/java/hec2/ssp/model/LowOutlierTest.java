package hec2.ssp.model;

import hec2.ssp.util.SSPI18n;

/**
 * Enum that holds the low outlier test options.
 *
 */
public enum LowOutlierTest {
    MultipleGrubbsBeck(SSPI18n.getI18n("LowOutlierTest.MultipleGrubbsBeck").getText()),             // Multiple Grubbs-Beck sequential outlier test
    SingleGrubbsBeck(SSPI18n.getI18n("LowOutlierTest.SingleGrubbsBeck").getText()),                 // Single Grubbs-Beck outlier test
    Fixed(SSPI18n.getI18n("LowOutlierTest.Fixed").getText()),                                       // Fixed low outlier
    None(SSPI18n.getI18n("LowOutlierTest.None").getText());                                         // No low outliers determined

    /**
     * This holds localized text that is resolved once, when the enum class loads.
     */
    private String _name;

    private LowOutlierTest(String displayString) {
        _name = displayString;
    }

    /**
     * toString returns the localized display text. Use name() for anything that must match across
     * locales.
     */
    @Override
    public String toString() {
        return _name;
    }
}
