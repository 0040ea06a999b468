/*
 * Declares a class with no fields or methods, so it holds no state.
 */
package hec2.ssp.ui.correlation;

public class CorrelationDataManager {
}
