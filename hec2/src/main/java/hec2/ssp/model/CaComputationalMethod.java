package hec2.ssp.model;

/**
 * Selects which kind of coincident analysis the dialog performs.
 */
public enum CaComputationalMethod
{
	/**
	 * Tells the dialog to do a coincident analysis based on coincident events.
	 */
	TsCoincidentEvents,

	/**
	 * Tells the dialog to do a coincident analysis based on coincident time.
	 */
	TsCoincidentTime,

	/**
	 * Tells the dialog to do an interdependency analysis.
	 */
	PairedData
}
