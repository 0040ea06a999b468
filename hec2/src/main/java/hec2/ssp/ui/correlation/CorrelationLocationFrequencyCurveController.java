package hec2.ssp.ui.correlation;

import hec.data.Parameter;

import hec2.ssp.model.FreqCurveData;
import hec2.ssp.ui.FrequencyCurveDurationPanel;

/**
 * Controls the frequency curve panel in the location plot
 */
public class CorrelationLocationFrequencyCurveController
{
	// the frequency curve panel
	private final FrequencyCurveDurationPanel _frequencyCurvePanel;

	/**
	 * constructs a new frequency curve controller which has a reference to the
	 * gui frequency curve duration panel
	 *
	 * @param frequencyCurvePanel the gui component for the frequency curve panel
	 */
	public CorrelationLocationFrequencyCurveController(FrequencyCurveDurationPanel frequencyCurvePanel)
	{
		_frequencyCurvePanel = frequencyCurvePanel;
	}

	/**
	 * Fills the frequency curve panel with data
	 *
	 * @param name the name of this frequency curve panel
	 * @param data the data which should be displayed
	 * @param isUseExceedance if true then the frequency curve panel is enabled
	 */
	public void fillPanel( String name, FreqCurveData data, boolean isUseExceedance )
	{
		// The panel is enabled while the data and identifier are applied; line 40 then leaves it
		// in the state the caller asked for.
		_frequencyCurvePanel.setEnabled( true );
		_frequencyCurvePanel.setFrequencyCurveData( data );
		updatePanelIdentifier( name );
		_frequencyCurvePanel.setEnabled( isUseExceedance );
	}

	/**
	 * Enables or disables the frequency curve panel
	 *
	 * @param isExceedance set to true to enable the panel
	 */
	public void updateUseExceedance( boolean isExceedance )
	{
		_frequencyCurvePanel.setEnabled( isExceedance );
	}

	/**
	 * updates the parameter name and parameter unit displayed next to the
	 * frequency curve panel
	 *
	 * @param parameter the parameter name
	 * @param units the parameter units
	 */
	public void updateOutputLabels( String parameter, String units )
	{
		_frequencyCurvePanel.updateDataInfo( parameter, units );
	}

	/**
	 * updates the tag of the frequency curve panel
	 *
	 * @param tabName the new tag for the panel
	 */
	public void updatePanelIdentifier( String tabName )
	{
		// Prefixes the name, so "Station A" is shown as "for Station A". A null name gives "for
		// null".
		tabName = "for " + tabName;
		_frequencyCurvePanel.setPanelIdentifier( tabName, true );
	}

	/**
	 * updates the frequency ordinates displayed in the panel
	 *
	 * @param frequencyOrdinates the frequencies to be displayed
	 */
	public void updateFrequencyOrdinates( double[] frequencyOrdinates )
	{
		_frequencyCurvePanel.setFrequencies( frequencyOrdinates );
	}

	/**
	 * updates the parameter of the frequency curve panel
	 *
	 * @param parameter the new parameter
	 */
	public void updateParameter( String parameter )
	{
		// The panel takes a base parameter index, not a name, so the name is converted first.
		int parameterIndex = Parameter.getBaseParameterIndex( parameter );
		_frequencyCurvePanel.setParameter( parameterIndex );
	}
}
