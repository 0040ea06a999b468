package hec2.gfa.model;

/**
 * POJO class that has no interactions with its data.
 *
 * @deprecated replaced by PlottingPositionType
 */
@Deprecated
public class PlottingPositionParameters
{
    private PlottingPositionType plottingPositionType;
    private double ppConstantA;
    private double ppConstantB;

    public PlottingPositionParameters()
    {
        plottingPositionType = PlottingPositionType.WEIBULL;
        // -Float.MAX_VALUE marks both constants as not set. It is the same marker
        // computePlotPositions uses for out-of-range positions.
        ppConstantA = -Float.MAX_VALUE;
        ppConstantB = -Float.MAX_VALUE;
    }
    
    /**
     * This copies all three fields, so a new field must be copied here too. A null ppData throws
     * NullPointerException.
     */
    public PlottingPositionParameters(PlottingPositionParameters ppData)
    {
        plottingPositionType = ppData.plottingPositionType;
        ppConstantA = ppData.ppConstantA;
        ppConstantB = ppData.ppConstantB;
    }

	// ********************* Getters/Setters *************************
	
	public PlottingPositionType getPlottingPositionType()
	{
		return plottingPositionType;
	}

    public void setPlottingPositionType(PlottingPositionType plottingPositionType)
    {
        this.plottingPositionType = plottingPositionType;
    }

    /**
	 * @return the ppConstantA
	 */
	public double getPpConstantA()
	{
		return ppConstantA;
	}
	/**
	 * @param ppConstantA the ppConstantA to set
	 */
	public void setPpConstantA(double ppConstantA)
	{
		this.ppConstantA = ppConstantA;
	}
	/**
	 * @return the ppConstantB
	 */
	public double getPpConstantB()
	{
		return ppConstantB;
	}
	/**
	 * @param ppConstantB the ppConstantB to set
	 */
	public void setPpConstantB(double ppConstantB)
	{
		this.ppConstantB = ppConstantB;
	}
}
