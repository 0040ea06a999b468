package hec2.gfa.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.model.Project;

import hec.heclib.dss.DSSPathname;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import java.util.logging.Logger;

import org.jdom.Element;

/**
 * Holds one percent-exceedance curve and the DSS file and pathname it is read from and written to;
 * the getters may load it from DSS on first use.
 */
public class DurationCurve {
	private static final Logger LOGGER = Logger.getLogger(DurationCurve.class.getName());

	// default exceedance values
	private static final double[] _defaultExceedance = new double[] { 99.0, 95.0, 90.0, 80.0, 50.0, 25.0, 15.0, 10.0, 5.0, 2.0, 1.0, 0.1 };
	private String _dssFileName;
	private DSSPathname _pathname;
	private String _parameterName; // y axis parameter
	private String _parameterUnits; // y axis units
	private AxisScaleType _xAxisScale;
	private AxisScaleType _yAxisScale;
	private double[] _values = null; // y data values (ordinates)
	private double[] _percentExceedance; // x data values
	private String _parameterLabel; // y axis label
	private String _unitsLabel; // y axis units label

	public DurationCurve() {
		// Seeding the default exceedance values means getPercentExceedance reads from DSS only
		// after the x values have been set to an empty array.
		this.setPercentExceedance(_defaultExceedance);
	}

	/**
	 * Returns the dss file name
	 *
	 * @return String
	 */
	public String getDssFileName() {
		return _dssFileName;
	}

	/**
	 * Set the file name for the dss file associated with this data
	 *
	 * @param fileName
	 *            String
	 */
	public void setDssFileName(String fileName) {
		_dssFileName = fileName;
	}

	/**
	 * Returns the pathname.
	 *
	 * @return String
	 */
	public String getPathname() {
		// Returns an empty string, not null, when no pathname has been set.
		if (_pathname != null)
			return _pathname.toString();
		else
			return "";
	}

	/**
	 * Set the pathname
	 *
	 * @param pathname
	 *            String
	 */
	void setPathname(String pathname) {
		_pathname = new DSSPathname(pathname);
	}

	/**
	 * Set the pathname, replacing its C part with "Exceedance-" plus the
	 * parameter and its F part with the given one
	 *
	 * @param pathname
	 *            String - DSS pathname
	 * @param parameter
	 *            String
	 * @param fPart
	 *            String
	 */
	public void setPathname(String pathname, String parameter, String fPart) {
		_pathname = new DSSPathname(pathname);
		// For example, the parameter "Flow" gives the C part "Exceedance-Flow".
		_pathname.setCPart("Exceedance-" + parameter);
		_pathname.setFPart(fPart);
	}

	/**
	 * Returns the parameter name
	 *
	 * @return String
	 */
	public String getParameterName() {
		return _parameterName;
	}

	/**
	 * Set the parameter name
	 *
	 * @param parameter
	 *            String
	 */
	public void setParameterName(String parameter) {
		_parameterName = parameter;
	}

	/**
	 * Returns the parameter units
	 *
	 * @return String
	 */
	public String getParameterUnits() {
		return _parameterUnits;
	}

	/**
	 * Set the parameter units
	 *
	 * @param units
	 *            String
	 */
	public void setParameterUnits(String units) {
		_parameterUnits = units;
	}

	/**
	 * Returns the parameter label
	 *
	 * @return String
	 */
	public String getParameterLabel() {
		if (_parameterLabel == null || _parameterLabel.length() == 0)
			return getParameterName();
		else
			return _parameterLabel;
	}

	/**
	 * Set the parameter label
	 *
	 * @param label
	 *            String
	 */
	public void setParameterLabel(String label) {
		_parameterLabel = label;
	}

	/**
	 * Returns the units label
	 *
	 * @return String
	 */
	public String getUnitsLabel() {
		if (_unitsLabel == null || _unitsLabel.length() == 0)
			return getParameterUnits();
		else
			return _unitsLabel;
	}

	/**
	 * Set the units label
	 *
	 * @param label
	 *            String
	 */
	public void setUnitsLabel(String label) {
		_unitsLabel = label;
	}

	/**
	 * Returns the scale for the x axis
	 *
	 * @return AxisScaleType
	 */
	public AxisScaleType getXAxisScale() {
		return _xAxisScale;
	}

	/**
	 * Sets the x axis scale
	 *
	 * @param scale
	 *            AxisScaleType
	 */
	public void setXAxisScale(AxisScaleType scale) {
		_xAxisScale = scale;
	}

	/**
	 * Returns the scale for the y axis
	 *
	 * @return AxisScaleType
	 */
	public AxisScaleType getYAxisScale() {
		return _yAxisScale;
	}

	/**
	 * Sets the y axis scale
	 *
	 * @param scale
	 *            AxisScaleType
	 */
	public void setYAxisScale(AxisScaleType scale) {
		_yAxisScale = scale;
	}

	/**
	 * Returns the percent exceedance values (x axis values)
	 *
	 * @return double[]
	 */
	public double[] getPercentExceedance() {
		// The read also replaces the parameter name, units and x-axis scale with what DSS holds.
		if (_percentExceedance == null || _percentExceedance.length == 0)
			readFromDss();
		return _percentExceedance;
	}

	/**
	 * Sets the percent exceedance values (x axis values)
	 *
	 * @param exceedance
	 *            double[]
	 */
	public void setPercentExceedance(double[] exceedance) {
		int numberValues = exceedance.length;
		_percentExceedance = new double[numberValues];
		System.arraycopy(exceedance, 0, _percentExceedance, 0, numberValues);
	}

	/**
	 * Returns the data values (y axis values)
	 * 
	 * @return double[]
	 */
	public double[] getDataValues() {
		// Values start as null, so the first call reads from DSS, which also replaces the
		// parameter name, units and x-axis scale.
		if (_values == null || _values.length == 0)
			readFromDss();
		return _values;
	}

	/**
	 * Sets the data values (y axis values)
	 * 
	 * @param dataValues
	 *            double[]
	 */
	public void setDataValues(double[] dataValues) {
		int numberValues = dataValues.length;
		_values = new double[numberValues];
		System.arraycopy(dataValues, 0, _values, 0, numberValues);
	}

	/**
	 * Sets the data values (y axis values)
	 * 
	 * @param dataValues
	 *            Double[]
	 */
	public void setDataValues(Double[] dataValues) {
		int numberValues = dataValues.length;
		_values = new double[numberValues];
		for (int i = 0; i < numberValues; i++) {
			// A null element fails when it is unboxed.
			_values[i] = dataValues[i];
		}
	}

	/**
	 * Reads the duration curve from DSS
	 *
	 * @return PairedDataContainer
	 */
	public PairedDataContainer readFromDss() {
		DSSIdentifier dssId = new DSSIdentifier(getDssFileName(), getPathname());
		PairedDataContainer pdc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
		// With no curves, the x and y arrays stay as they were, but the name, units and x-axis
		// scale below are still taken from the record.
		if (pdc.numberCurves > 0) {
			this.setPercentExceedance(pdc.xOrdinates);

			// keep only the first curve
			this.setDataValues(pdc.yOrdinates[0]);
		}

		this.setParameterName(pdc.yparameter);
		this.setParameterUnits(pdc.yunits);

		// Any xtype other than "PROB" is read back as linear; the y-axis scale is never restored
		// from DSS.
		if (pdc.xtype.equalsIgnoreCase("PROB"))
			this.setXAxisScale(AxisScaleType.NORMAL_PROBABILITY);
		else
			this.setXAxisScale(AxisScaleType.LINEAR);

		return pdc;
	}

	/**
	 * Writes the duration curve to DSS
	 *
	 * @param curveLabel
	 *            String
	 */
	public void writeToDss(String curveLabel) {
		PairedDataContainer pdc = new PairedDataContainer();
		pdc.fullName = this.getPathname();
		pdc.xparameter = "Percent Exceedance";
		pdc.yparameter = this.getParameterName();
		pdc.xunits = "Percent";
		pdc.yunits = this.getParameterUnits();
		// Both axis scales must be set before writing, because equals is called on them.
		if (this.getXAxisScale().equals(AxisScaleType.NORMAL_PROBABILITY))
			pdc.xtype = "PROB";
		else
			pdc.xtype = "UNT";
		if (this.getYAxisScale().equals(AxisScaleType.LOGARITHMIC))
			pdc.ytype = "LOG";
		else
			pdc.ytype = "UNT";
		double[] percentExceedance = this.getPercentExceedance();
		// This is the curve's own array, so the clamping below also changes the exceedance values
		// this object keeps.
		pdc.xOrdinates = percentExceedance;
		pdc.numberOrdinates = percentExceedance.length;
		// a probability axis cannot hold 0 or 100 percent, so clamp to the nearest allowed values
		if (this.getXAxisScale().equals(AxisScaleType.NORMAL_PROBABILITY)) {
			for (int i = 0; i < pdc.numberOrdinates; i++) {
				if (pdc.xOrdinates[i] <= 0.0)
					pdc.xOrdinates[i] = 2.87e-05;
				else if (pdc.xOrdinates[i] >= 100.0)
					pdc.xOrdinates[i] = 99.99997130;
			}
		}
		pdc.numberCurves = 1;
		pdc.labels = new String[1];
		pdc.labels[0] = curveLabel;
		pdc.labelsUsed = true;

		// The number of ordinates comes from the exceedance array, so the data values are expected
		// to have the same length.
		double[][] yOrdinates = { this.getDataValues() };
		pdc.yOrdinates = yOrdinates;

		pdc.fileName = this.getDssFileName();
		int status = DssFileManagerImpl.getDssFileManager().write(pdc);
		// A failed write is only logged; callers get no error.
		if (status != 0) {
			LOGGER.severe("Error writing to DSS with status code " + status + " for record " + pdc.fullName + " in file " + pdc.fileName);
		}
	}

	void saveResultContent(Element parent) {
		Element curve = new Element("DurationCurve");
		parent.addContent(curve);

		// name
		Element element = new Element("ParameterName");
		element.addContent(this.getParameterName());
		curve.addContent(element);

		// units
		element = new Element("ParameterUnits");
		element.addContent(this.getParameterUnits());
		curve.addContent(element);

		// label
		element = new Element("ParameterLabel");
		element.addContent(this.getParameterLabel());
		curve.addContent(element);

		// units label
		element = new Element("UnitsLabel");
		element.addContent(this.getUnitsLabel());
		curve.addContent(element);

		// dss file
		element = new Element("DssFileName");
		// Stored relative to the project; loadResultContent turns it back into an absolute path.
		element.addContent(Project.getCurrentProject().getRelativePath(this.getDssFileName()));
		curve.addContent(element);

		// pathname
		element = new Element("Pathname");
		element.addContent(this.getPathname());
		curve.addContent(element);
	}

	void loadResultContent(Element parent) {
		Element curve = parent.getChild("DurationCurve");
		if (curve != null) {
			// name
			Element element = curve.getChild("ParameterName");
			if (element != null)
				this.setParameterName(element.getText());

			// units
			element = curve.getChild("ParameterUnits");
			if (element != null)
				this.setParameterUnits(element.getText());

			// label
			element = curve.getChild("ParameterLabel");
			if (element != null)
				this.setParameterLabel(element.getText());

			// units label
			element = curve.getChild("UnitsLabel");
			if (element != null)
				this.setUnitsLabel(element.getText());

			// dss file
			element = curve.getChild("DssFileName");
			if (element != null)
				this.setDssFileName(Project.getCurrentProject().getAbsolutePath(element.getText()));

			// pathname
			element = curve.getChild("Pathname");
			if (element != null)
				this.setPathname(element.getText());

			// read DSS data
			this.readFromDss();
		}
	}

	/**
	 * Returns true if this duration curve contains data.
	 * 
	 * @return boolean
	 */
	public boolean hasData() {
		boolean hasData = false;
		// Either getter may trigger a DSS read when its array is empty.
		double[] values = this.getDataValues();
		double[] exceedance = this.getPercentExceedance();
		if (values != null && values.length > 0 && exceedance != null && exceedance.length > 0)
			hasData = true;

		return hasData;
	}
}
