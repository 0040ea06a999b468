/*
 * Results tab for the exceedance-probability transform. It passes that transform type and the
 * shared all-transform plotter to the common results-tab base, supplies a localized tab name, and
 * leaves the rest of its behaviour to the base.
 */
package hec2.ssp.ui.correlation;

import hec.lang.NamedType;

import hec2.gfa.model.Correlation.CorrelationAnalysisCompute;
import hec2.ssp.util.SSPI18n;

/**
 * This class implements the tab of analysis results where it displays
 * the exceedance probability transform results.
 *
 */
public class CorrAnalysisResultsExceedanceTab extends AbstractCorrAnalysisResultsTab {
    private String _tabName;
    
    public CorrAnalysisResultsExceedanceTab(CorrelationAllTransformPlotter plotter) {
        super(CorrelationAnalysisCompute.TransformType.ExceedanceProb, plotter);
    }

    @Override
    protected void buildControls() {
        // The name is looked up before super.buildControls() so it is already set if the base
        // reads getTabname() while building.
        _tabName = SSPI18n.getI18n("CAResults.Tab.Exceedance.Title").getText();

        super.buildControls();
    }

    @Override
    protected void addListeners() {
        super.addListeners();
    }

    @Override
    protected String getHelpIDString() {
        return null;
    }

    @Override
    public String getTabname() {
        return _tabName;
    }

    @Override
    public void fillPanel(NamedType dobj) {
        super.fillPanel(dobj);
    }

    @Override
    public boolean savePanel(NamedType dobj) {
        // Always returns false; this tab writes nothing back to the object.
        return false;
    }
}
