/*
 * Frequency-curve duration panel for the correlation analysis editor. It starts with the editor's
 * frequency percents and puts a localized titled border around the parent's controls. It also
 * limits the analysis types offered by the parent to the Bulletin 17B and general frequency
 * analysis classes.
 */
package hec2.ssp.ui.correlation;

import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.ui.FrequencyCurveDurationPanel;
import hec2.ssp.util.SSPI18n;

import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;

public class CorrAnalysisFrequencyCurveDurationPanel extends FrequencyCurveDurationPanel {
    public CorrAnalysisFrequencyCurveDurationPanel(CorrelationAnalysisEditor editor) {
        super(editor);
        setFrequencies(editor.getFrequencyPercents());
    }

    @Override
    protected void buildControls() {
        // build this component, but first add a border title
        String title = SSPI18n.getI18n("CC.Analysis.Frequency.Curve").getText();
        // The border is set before super.buildControls() so the titled frame surrounds whatever
        // controls the parent adds next.
        setBorder(BorderFactory.createTitledBorder(title));

        super.buildControls();
    }

    // Specialized for CorrelationAnalysis, does not include GeneralRegressionAnalysis
    @Override
    protected List<Class<? extends SSPAnalysis>> getAnalysisList() {
        // A new list is built on each call, so a caller that changes it does not affect later
        // calls.
        List<Class<? extends SSPAnalysis>> analysisList = new ArrayList<>();
        analysisList.add(Bulletin17BAnalysis.class);
        analysisList.add(GeneralFrequencyAnalysis.class);

        return analysisList;
    }
}
