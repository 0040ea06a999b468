/*
 * Frequency-curve panel variant that offers Bulletin 17B and general frequency analyses as curve
 * sources, gives each curve a name, and labels new curves with a fixed prefix.
 */
package hec2.ssp.ui;

import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPAnalysis;

import java.util.ArrayList;
import java.util.List;

public class MixedPopulationFrequencyCurvePanel extends FrequencyCurveDurationPanel {

	public MixedPopulationFrequencyCurvePanel( AbstractFrequencyEditor editor)
	{
		super(editor);
	}

  protected List< Class< ? extends SSPAnalysis>> getAnalysisList()
  {
    List< Class< ? extends SSPAnalysis> > analysisList =
                       new ArrayList< Class< ? extends SSPAnalysis> >();
    analysisList.add( Bulletin17BAnalysis.class);
    analysisList.add( GeneralFrequencyAnalysis.class);
    return analysisList;
  }

	protected boolean hasName()
	{
		return true;
	}

	protected String getInitialNameText( int curveNum)
	{
		// For example, curveNum 3 gives "MPA 3"; the number is used as passed, without padding.
		return "MPA " + curveNum;
	}
}
