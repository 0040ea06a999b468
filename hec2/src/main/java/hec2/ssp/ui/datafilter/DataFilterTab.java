package hec2.ssp.ui.datafilter;

import hec2.ssp.model.DataFilterOptions;

/**
 * One tab of the data filter editor. saveForm reports failure by returning a message instead of
 * throwing. fillForm reloads the tab from the model.
 */
public interface DataFilterTab {
    /**
     * Returns true if this tab should be enabled, false if not. The returned value changes based
     * on the type of data being filtered (time series or paired data).
     *
     * @return true if this tab should be enabled, false if not
     */
    boolean checkTabEnabled();

    /**
     * @return true if the filter will do anything, false if not.
     */
    boolean willFilterData();

    /**
     * Pushes any changes made in the UI to the model.
     *
     * @return null if the changes were successfully saved, the error message if not.
     */
    String saveForm(DataFilterOptions options);

    /**
     * Fills the UI with the values currently in the DataFilterOptions model.
     */
    void fillForm(DataFilterOptions options);
}
