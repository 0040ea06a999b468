package hec2.ssp.model;

import hec.io.PairedDataContainer;

import hec2.gfa.model.PairedValueFunction;
import hec2.ssp.ui.TwoColumnTableModel;
import hec2.ssp.util.SSPI18n;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;

import rma.stats.ContDist;
import rma.stats.GevDist;
import rma.stats.Log10NormalDist;
import rma.stats.LogPearson3Dist;
import rma.util.RMAIO;

/**
 FreqCurveData contains all data available in the program, edit panels, and association with checkbox for
 each duration.  There is one of these per duration definition.
 */
public class FreqCurveData implements Cloneable, Serializable {

	private static final long serialVersionUID = 1L;
	// static for project specification
	final static public String FREQ_CURVE_DATA_BEGIN = "FreqCurveData";
	final static public String FREQ_CURVE_DATA_END = "FreqCurveDataEnd";

	/**
	 mean of original- plot data read at run time, this value computed
	 */
	private double _mean;

	/**
	 standard dev of original- plot data read at run time, this value computed
	 */
	private double _stdDev;

	/**
	 skewness of original- plot data read at run time, this value computed
	 */
	private double _skew;

	/**
	 Mean for Normal distribution
	 */
	private double _meanNormal;

	/**
	 stdDev for Normal distribution
	 */
	private double _stdDevNormal;

	/**
	 location for GEV distribution
	 */
	private double _location;


	/**
	 scale for GEV distribution
	 */
	private double _scale;


	/**
	 shape for GEV distribution
	 */
	private double _shape;

	/**
	  Contains the user defined or computed (default) PairedValueFunction curve data,
	 contains the data and the curve parameters.
	 */
	private PairedValueFunction _pvFuncDefault;

	/**
	 Name of the selected distribution.
	 */
	private String _distSelection;


	/**
	 Selected analysis.
	 */
	private String _analysisSelection;

	/**
	  Provides support for retrieving the proper implementation of the TwoColumnTableModel
	  interface after run time has completed.
	 */
	private Class _proxyClass;

	/**
	 Checked to see if data has been user-set and will not be overwritten by a new imported table.
	 */
	private boolean _userSetValue;


	/**
	 This variable holds the FreqCurveData duration length in days.
	 */
	private double _durationDay;

	/**
	 Flag for whether an analytical distribution is used to define data.
	 */
	private boolean _analyticalDistEntry;

	/**
	 Flag for whether Flow frequency data has been manually entered.
	 */
	private boolean _manualEntry;

	/**
	 Flag for whether the imported table model is used.
	 */
	private boolean _useImportedTableModel;

	/**
	 Catches the time at which table model was imported.
	 */
	private long _importedTime;

	/**
	 Class of the imported table model.
	 */
	private Class _importedTableModelClass;

	/**
	 Variable for storing the percent probability values
	 */
	private double[] _percents;



	/**
	 Contains the imported PairedValueFunction curve data,
	 contains the data and the curve parameters.
	 */
	private PairedValueFunction _pvFuncImported;

	/**
	 Catches the initial name.
	 */
	private String _name;

	/**
	 Holds the Y-axis units for the imported table model.
	 */
	private String _importedYUnits;

	/**
	 Holds the X-axis units for the imported table model.
	 */
	private String _importedXUnits;

	/**
	 Holds the Y-axis precision for the imported table model.
	 */
	private int _importedYPrecision;

	/**
	 Holds the X-axis precision for the imported table model.
	 */
	private int _importedXPrecision;

	/**
	 Holds the Y parameter for the imported table model.
	 */
	private String _importedYParameter;

	/**
	 Units of the non-imported data.
	 */
	private String _nonImportedUnits;

	/**
	 Parameter of the non-imported data.
	 */
	private String _nonImportedParameter;

	/**
	 Flag used to determine if there is an imported table.
	 */
	private boolean _hasImportedTableModel;

	private PairedValueFunction _currentPairedValuesFunction;



	/**
	 A constructor for a default FreqCurveData
	 */
	public FreqCurveData() {
		super();

		// Negative infinity is the starting value of the three moment statistics. saveData writes
		// it as "-Infinity".
		_mean = Double.NEGATIVE_INFINITY;
		_stdDev = Double.NEGATIVE_INFINITY;
		_skew = Double.NEGATIVE_INFINITY; // default skew for LP3
	}

	/**
	 Constructor for FreqCurveData objects.
	 @param durationDay
	 identification using double value for duration day
	 */
	public FreqCurveData(double durationDay) {
		// Calling this() first lets the duration constructor keep the negative-infinity defaults.
		this(); // set defaults for _mean and _stdDev
		_durationDay = durationDay;
	}

	public String getImportedYParameter() {
		return _importedYParameter;
	}

	public void setImportedYParameter(String importedYParameter) {
		_importedYParameter = importedYParameter;
	}

	public String getNonImportedUnits() {
		return _nonImportedUnits;
	}

	public void setNonImportedUnits(String nonImportedUnits) {
		_nonImportedUnits = nonImportedUnits;
	}

	public String getNonImportedParameter() {
		return _nonImportedParameter;
	}

	public void setNonImportedParameter(String nonImportedParameter) {
		_nonImportedParameter = nonImportedParameter;
	}

	public void setIsUsingImportedTableModel(boolean b) {
		_useImportedTableModel = b;

	}

	public boolean isUsingImportedTableModel() {
		return _useImportedTableModel;
	}

	public boolean isHasImportedTableModel() {
		return _hasImportedTableModel;
	}

	public String getImportedYUnits() {
		return _importedYUnits;
	}

	public int getImportedYPrecision() {
		return _importedYPrecision;
	}

	public int getImportedXPrecision() {
		return _importedXPrecision;
	}

	public String getImportedXUnits() {
		return _importedXUnits;
	}

	/**
	 Sets the mean for this FreqCurveData
	 @param mlm
	 the mean
	 */
	public void setMean(double mlm) {
		_mean = mlm;
	}

	/**
	 Returns the mean for this FreqCurveData
	 @return the mean
	 */
	public double getMean() {
		return _mean;
	} // returns the mean for this Duration

	/**
	 Sets the std dev for this FreqCurveData
	 @param mlsd
	 the std dev
	 */
	public void setStdDev(double mlsd) {
		_stdDev = mlsd;
	}

	/**
	 Returns the std dev for this FreqCurveData
	 @return the std dev
	 */
	public double getStdDev() {
		return _stdDev;
	}

	/**
	 Sets skewness for this FreqCurveData
	 @param skew
	 the skewness
	 */
	public void setSkew(double skew) {
		_skew = skew;
	}

	/**
	 Returns the skewness for this FreqCurveData
	 @return the skewness
	 */
	public double getSkew() {
		return _skew;
	}

	/**
	 Sets the the default _frequencyCurve
	 @param pairedValueFunction -default curve
	 */
	public void setFrequencyCurveDefault(PairedValueFunction pairedValueFunction) {
		_pvFuncDefault = pairedValueFunction;
	}

	/**
	 Sets the the reference (imported) curve
	 @param pairedValueFunction -imported curve
	 */
	public void setFrequencyCurveImported(PairedValueFunction pairedValueFunction) {
		_pvFuncImported = pairedValueFunction;
	}

	/**
	 Returns the default copy of the freq table data
	 @return the default PairedValueFunction.
	 */
	public PairedValueFunction getFrequencyCurveDefault() {
		return _pvFuncDefault;
	}


	/**
	 Returns a copy of the import freq table data
	 @return the imported PairedValueFunction.
	 */
	public PairedValueFunction getFrequencyCurveImported() {
		return _pvFuncImported;
	}

	/**
	 Sets the duration length of this object in days
	 @param durday
	 The number of days of the duration that this object represents
	 */
	public void setDurationDay(double durday) {
		_durationDay = durday;
	}

	/**
	 Returns the duration length of this object in days
	 @return number of days this object represents
	 */
	public double getDurationDay() {
		return _durationDay;
	}

	/**
	 save this data item to disc
	 @param writer
	 - buffered ASCII writer
	 */
	public void saveData(BufferedWriter writer) {

		if (writer == null)
			return;

		// The duration on this header line is not parsed back; readData ignores the header and
		// restores the duration from the DurationDay key written near the end.
		RMAIO.fout(writer, FREQ_CURVE_DATA_BEGIN + ":" + _durationDay);
		// A null name is written as an empty value, so it reads back as an empty name rather than
		// the text "null".
		RMAIO.fout(writer, "Name" + ":" + (_name == null ? "" : _name));
		// Each key written here must match a literal in readData, case aside. A key with no match
		// there is skipped on read and the field keeps its current value.
		RMAIO.fout(writer, "Mean" + ":" + _mean);
		RMAIO.fout(writer, "StdDev" + ":" + _stdDev);
		RMAIO.fout(writer, "Skew" + ":" + _skew);
		RMAIO.fout(writer, "MeanNormal" + ":" + getMeanNormal());
		RMAIO.fout(writer, "StdDevNormal" + ":" + getStdDevNormal());
		RMAIO.fout(writer, "Location" + ":" + _location);
		RMAIO.fout(writer, "Scale" + ":" + _scale);
		RMAIO.fout(writer, "Shape" + ":" + _shape);
		RMAIO.fout(writer, "DistributionSelection" + ":" + _distSelection);
		RMAIO.fout(writer, "AnalysisSelection" + ":" + _analysisSelection);
		// Class.toString writes "class a.b.C". readData strips the leading word before calling
		// Class.forName. A null class writes "null", which readData skips.
		RMAIO.fout(writer, "AnalysisSelectionClass" + ":" + getProxyClass());
		RMAIO.fout(writer, "ManualEntry" + ":" + Boolean.toString(_manualEntry));
		RMAIO.fout(writer, "AnalyticalDistEntry" + ":" + Boolean.toString(_analyticalDistEntry));
		RMAIO.fout(writer, "UseImportedModel" + ":" + Boolean.toString(_useImportedTableModel));
		RMAIO.fout(writer, "UserSetValue" + ":" + Boolean.toString(_userSetValue));

		// With no default curve, the Xarray and Yarray keys are left out and readData builds the
		// curve from null arrays.
		if (_pvFuncDefault != null) {
			double[] xArray = _pvFuncDefault.getXArray();
			// Arrays.toString gives "[1.0, 2.0]". readData removes the brackets and splits on
			// commas.
			RMAIO.fout(writer, "Xarray" + ":" + Arrays.toString(xArray));
			double[] yArray = _pvFuncDefault.getYArray();
			RMAIO.fout(writer, "Yarray" + ":" + Arrays.toString(yArray));
		}

		if (_pvFuncImported != null) {
			double[] xArrayImp = _pvFuncImported.getXArray();
			RMAIO.fout(writer, "XarrayImp" + ":" + Arrays.toString(xArrayImp));
			double[] yArrayImp = _pvFuncImported.getYArray();
			RMAIO.fout(writer, "YarrayImp" + ":" + Arrays.toString(yArrayImp));
		}

		RMAIO.fout(writer, "ImportedTime" + ":" + _importedTime);
		RMAIO.fout(writer, "ImportedClass" + ":" + getImportedTableModelClass());
		RMAIO.fout(writer, "HasImportedTableModel" + ":" + Boolean.toString(_hasImportedTableModel));
		RMAIO.fout(writer, "YUnits" + ":" + _importedYUnits);

		RMAIO.fout(writer, "XUnits" + ":" + _importedXUnits);
		RMAIO.fout(writer, "YPrecision" + ":" + Integer.toString(_importedYPrecision));
		RMAIO.fout(writer, "XPrecision" + ":" + Integer.toString(_importedXPrecision));
		RMAIO.fout(writer, "YParameter" + ":" + _importedYParameter);
		RMAIO.fout(writer, "NonimportedUnits" + ":" + _nonImportedUnits);
		RMAIO.fout(writer, "NonimportedParameter" + ":" + _nonImportedParameter);

		// A null array writes "null", which readData turns back into a null _percents.
		RMAIO.fout(writer, "Percents" + ":" + Arrays.toString(_percents));
		RMAIO.fout(writer, "DurationDay" + ":" + Double.toString(_durationDay));


		// The end marker must be the last line. Only on reading it does readData build both curves
		// and return.
		RMAIO.fout(writer, FREQ_CURVE_DATA_END);

	}

	/**
	 read in an item of this data
	 @param reader
	 - buffered ASCII reader
	 */
	public void readData(BufferedReader reader) {

		if (reader == null) {
			return;
		}

		try {
			String source, type, param;
			double xArray[] = null;
			double yArray[] = null;
			double xArrayImp[] = null;
			double yArrayImp[] = null;


			// Lines are read until the end marker. If the stream ends first, the curves are not
			// rebuilt and the previous curve objects stay in place.
			while ((source = reader.readLine()) != null) {//First Part - Parameters

				type = RMAIO.getType(source, ":");
				param = RMAIO.getParam(source, ":");

				// This literal must equal FREQ_CURVE_DATA_END.
				if ("FreqCurveDataEnd".equalsIgnoreCase(type)) //end of frequency curve definition
				{

					// Make new PairedValueFunction curves and set the array values to those set in the
					// readData method.
					_pvFuncDefault = new PairedValueFunction();
					// Both curves are always replaced, even when no array keys were read. In that
					// case their arrays are null.
					_pvFuncImported = new PairedValueFunction();

					_pvFuncDefault.setArrays(xArray, yArray);
					_pvFuncImported.setArrays(xArrayImp, yArrayImp);

					if (_pvFuncDefault != null) {
						// The label uses the name read earlier in this block, so a missing Name
						// key gives a label starting with "null".
						_pvFuncDefault.setCurveLabel(getName() + " manual");
					}

					if (_pvFuncImported != null) {
						_pvFuncImported.setCurveLabel(getName() + " imported");
					}


					return;
				} else if ("Name".equalsIgnoreCase(type)) {
					_name = param;
				} else if ("Mean".equalsIgnoreCase(type)) {
					_mean = RMAIO.parseDouble(param);
				} else if ("StdDev".equalsIgnoreCase(type)) {
					_stdDev = RMAIO.parseDouble(param);
				} else if ("MeanNormal".equalsIgnoreCase(type)) {
					this.setMeanNormal(RMAIO.parseDouble(param));
				} else if ("StdDevNormal".equalsIgnoreCase(type)) {
					this.setStdDevNormal(RMAIO.parseDouble(param));
				} else if ("Skew".equalsIgnoreCase(type)) {
					_skew = RMAIO.parseDouble(param);
				} else if ("Location".equalsIgnoreCase(type)) {
					_location = RMAIO.parseDouble(param);
				} else if ("UserSetValue".equalsIgnoreCase(type)) {
					_userSetValue = RMAIO.parseBoolean(param, false);

				} else if ("Scale".equalsIgnoreCase(type)) {
					_scale = RMAIO.parseDouble(param);
				} else if ("Shape".equalsIgnoreCase(type)) {
					_shape = RMAIO.parseDouble(param);
				} else if ("DistributionSelection".equalsIgnoreCase(type)) {
					_distSelection = "null".equals(param) ? null : param;
				} else if ("AnalysisSelection".equalsIgnoreCase(type)) {
					_analysisSelection = "null".equals(param) ? null : param;
				} else if ("AnalysisSelectionClass".equalsIgnoreCase(type)) {
					// "null" means no class was saved. The current _proxyClass is kept.
					if ("null".equals(param))
						continue;
					Class proxyClass;
					try{
						// For example, "class a.b.C" becomes "a.b.C". A value without the leading
						// word is passed on whole.
						String[] classString = param.split(" ");
						if(classString[0].equals("class")){
							param = classString[1];
						}
						proxyClass = Class.forName(param);
						_proxyClass = proxyClass;

					}catch (ClassNotFoundException e){
						System.out.println("Class not found: " + param);
						e.printStackTrace();
					}
				} else if ("ImportedClass".equalsIgnoreCase(type)) {
					if ("null".equals(param))
						continue;
					Class importedTableModelClass;
					try{
						String[] classString = param.split(" ");
						if(classString[0].equals("class")){
							param = classString[1];
						}
						importedTableModelClass = Class.forName(param);
						_importedTableModelClass = importedTableModelClass;
					}catch (ClassNotFoundException e){
						System.out.println("Class not found: " + param);
						e.printStackTrace();
					}
				} else if ("ManualEntry".equalsIgnoreCase(type)) {
					_manualEntry = Boolean.parseBoolean(param);
				} else if ("AnalyticalDistEntry".equalsIgnoreCase(type)) {
					_analyticalDistEntry = Boolean.parseBoolean(param);
				} else if ("Xarray".equalsIgnoreCase(type)) {

					param = RMAIO.removeChar(param, '[');
					param = RMAIO.removeChar(param, ']');

					// "1.0, 2.0" splits into "1.0" and " 2.0". Each piece goes to
					// RMAIO.parseDouble as is.
					String[] data = param.split(",");

					xArray = new double[data.length];

					for (int i = 0; i < data.length; i++) {
						xArray[i] = RMAIO.parseDouble(data[i]);
					}
				} else if ("Yarray".equalsIgnoreCase(type)) {
					param = RMAIO.removeChar(param, '[');
					param = RMAIO.removeChar(param, ']');

					String[] data = param.split(",");

					yArray = new double[data.length];
					for (int i = 0; i < data.length; i++) {
						yArray[i] = RMAIO.parseDouble(data[i]);
					}
				} else if ("XarrayImp".equalsIgnoreCase(type)) {
					param = RMAIO.removeChar(param, '[');
					param = RMAIO.removeChar(param, ']');
					// An empty curve is saved as "[]" and a null array as "null"; both read back
					// as no points instead of one undefined point.
					if (param.trim().isEmpty() || "null".equals(param))
						continue;

					String[] data = param.split(",");

					xArrayImp = new double[data.length];

					for (int i = 0; i < data.length; i++) {
						xArrayImp[i] = RMAIO.parseDouble(data[i]);
					}
				} else if ("YarrayImp".equalsIgnoreCase(type)) {
					param = RMAIO.removeChar(param, '[');
					param = RMAIO.removeChar(param, ']');
					// An empty curve is saved as "[]" and a null array as "null"; both read back
					// as no points instead of one undefined point.
					if (param.trim().isEmpty() || "null".equals(param))
						continue;

					String[] data = param.split(",");

					yArrayImp = new double[data.length];
					for (int i = 0; i < data.length; i++) {
						yArrayImp[i] = RMAIO.parseDouble(data[i]);
					}
				} else if ("ImportedTime".equalsIgnoreCase(type)) {
					// A malformed number throws NumberFormatException out of this method, because
					// only IOException is caught below.
					_importedTime = Long.parseLong(param);
				} else if ("HasImportedTableModel".equalsIgnoreCase(type)) {
					_hasImportedTableModel = Boolean.parseBoolean(param);
				} else if ("YUnits".equalsIgnoreCase(type)) {
					// The saved text "null" is skipped, so the field keeps its current value
					// instead of becoming the string "null". The same applies to the other unit
					// and parameter keys.
					if ("null".equals(param)) {
						continue;
					} else {
						_importedYUnits = param;
					}


				} else if ("XUnits".equalsIgnoreCase(type)) {
					if ("null".equals(param)) {
						continue;
					} else {
						_importedXUnits = param;
					}
				} else if ("YPrecision".equalsIgnoreCase(type)) {
					_importedYPrecision = Integer.parseInt(param);
				} else if ("XPrecision".equalsIgnoreCase(type)) {
					_importedXPrecision = Integer.parseInt(param);
				} else if ("YParameter".equalsIgnoreCase(type)) {
					if ("null".equals(param)) {
						continue;
					} else {
						_importedYParameter = param;
					}
				} else if ("NonimportedUnits".equalsIgnoreCase(type)) {
					if ("null".equals(param)) {
						continue;
					} else {
						_nonImportedUnits = param;
					}

				} else if ("NonimportedParameter".equalsIgnoreCase(type)) {
					if ("null".equals(param)) {
						continue;
					} else {
						_nonImportedParameter = param;
					}

				} else if ("Percents".equalsIgnoreCase(type)) {
					// Unlike the unit keys, "null" here clears the array.
					if ("null".equals(param)) {
						_percents = null;
						continue;
					} else {

						param = RMAIO.removeChar(param, '[');
						param = RMAIO.removeChar(param, ']');

						String[] data = param.split(",");

						_percents = new double[data.length];

						for (int i = 0; i < data.length; i++) {
							_percents[i] = RMAIO.parseDouble(data[i]);
						}
					}
				} else if ("DurationDay".equalsIgnoreCase(type)) {
					// This key overrides any duration given to the constructor.
					_durationDay = RMAIO.parseDouble(param);
				} else if ("UseImportedModel".equalsIgnoreCase(type)) {
					_useImportedTableModel = RMAIO.parseBoolean(param, false);
				}
			}
		} catch (IOException ioe) {
			// Fields read before the failure stay set, but the curves are not rebuilt.
			System.out.println("readData:IOException " + ioe);
		}
	}

	/**
	 Sets whether frequency has been manually entered.
	 @param manualEntry
	 if manual data entry [true or false]
	 */
	public void setIsManualEntry(boolean manualEntry) {
		_manualEntry = manualEntry;
	}

	/**
	 Gets whether frequency has been manually entered.
	 @return if manual data entry [true or false]
	 */
	public boolean isManualEntry() {
		return _manualEntry;
	}

	/**
	 * Getter for GEV curve parameter location
	 *
	 * @return - double location
	 */
	public double getLocation() {
		return _location;
	}

	/**
	 * Setter for GEV curve parameter location
	 *
	 * @param location - double location
	 */
	public void setLocation(double location) {
		_location = location;
	}

	/**
	 * Getter for GEV curve parameter scale
	 *
	 * @return - double scale
	 */
	public double getScale() {
		return _scale;
	}

	/**
	 * Setter for GEV curve parameter scale
	 *
	 * @param scale - double scale
	 */
	public void setScale(double scale) {
		_scale = scale;
	}

	/**
	 * Getter for GEV curve parameter shape
	 *
	 * @return - double shape
	 */
	public double getShape() {
		return _shape;
	}

	/**
	 * Setter for GEV curve parameter shape
	 *
	 * @param shape - double shape
	 */
	public void setShape(double shape) {
		_shape = shape;
	}

	/**
	 Returns whether manual analytical distribution parameters have been entered.
	 @return if manual analytical data entry [true or false]
	 */
	public boolean isAnalyticalDistEntry() {
		return _analyticalDistEntry;
	}

	/**
	 Sets whether manual analytical distribution parameters have been entered.
	 @param analyticalDistEntry
	 if manual analytical data entry [true or false]
	 */
	public void setIsAnalyticalDistEntry(boolean analyticalDistEntry) {
		_analyticalDistEntry = analyticalDistEntry;
	}

	/**
	 * Returns Name of Distribution
	 *
	 * @return name of distribution
	 */
	public String getDistSelection() {
		return _distSelection;
	}

	/**
	 * Sets Name of Distribution
	 *
	 * @param distSelection name of distribution
	 */
	public void setDistSelection(String distSelection) {
		_distSelection = distSelection;
	}

	/**
	 * Getter for AnalysisSelection
	 *
	 * @return String analysis type
	 */
	public String getAnalysisSelection() {
		return _analysisSelection;
	}

	/**
	 * Setter for AnalysisSelection
	 *
	 * @param analysisSelection analysis type
	 */
	public void setAnalysisSelection(String analysisSelection) {
		_analysisSelection = analysisSelection;
	}

	/**
	 * Getter for stdDevNormal
	 *
	 * @return double stdDevNormal
	 */
	public double getStdDevNormal() {
		return _stdDevNormal;
	}

	/**
	 * Setter for stdDevNormal
	 *
	 * @param stdDevNormal  double value
	 */
	public void setStdDevNormal(double stdDevNormal) {
		_stdDevNormal = stdDevNormal;
	}

	/**
	 * Getter for _meanNormal
	 *
	 * @return double meanNormal
	 */
	public double getMeanNormal() {
		return _meanNormal;
	}

	/**
	 * Setter for meanNormal
	 *
	 * @param meanNormal  double value
	 */
	public void setMeanNormal(double meanNormal) {
		_meanNormal = meanNormal;
	}

	/**
	 * Getter for analysisSelectionClass
	 *
	 */
	public Class getProxyClass() {
		return _proxyClass;
	}

	/**
	 * Setter for analysisSelectionClass
	 *
	 * @param proxyClass object's value
	 */
	public void setProxyClass(Class proxyClass) {
		_proxyClass = proxyClass;
	}

	/**
	 * Sets the time of the import.
	 *
	 * @param time long time
	 */
	public void setImportedTime(long time) {
		_importedTime = time;
	}

	/**
	 * Gets the time of the import.
	 *
	 * @return long time
	 */
	public long getImportedTime() {
		return _importedTime;
	}

	public void setImportedYPrecision(int getyPrecision) {
		this._importedYPrecision = getyPrecision;
	}

	public void setImportedYUnits(String getyDataUnits) {
		this._importedYUnits = getyDataUnits;
	}

	public void setHasImportedTableModel(boolean b) {
		_hasImportedTableModel = b;
	}

	public void setImportedXPrecision(int getxPrecision) {
		this._importedXPrecision = getxPrecision;

	}

	public void setImportedXUnits(String getxDataUnits) {
		this._importedXUnits = getxDataUnits;
	}

	public void setImportedTableModelClass(Class<? extends TwoColumnTableModel> tableModelClass) {
		_importedTableModelClass = tableModelClass;
	}

	public void setPercents(double[] percents) {
		this._percents = percents;
	}

	public double[] getPercents() {
		return _percents;
	}

	public Class getImportedTableModelClass() {
		return _importedTableModelClass;
	}

	public void setName(String name) {
		this._name = name;
	}

	public String getName(){
		return _name;
	}

	public PairedDataContainer getPairedDataContainer(){
		new PairedDataContainer();

		// Get default or imported pvf depending on the entry type.
		PairedValueFunction pvf;
		// Manual and analytical entry both use the default curve. Otherwise the imported curve is
		// used, and only when an imported table model is flagged. Without that flag the result is
		// null.
		if(isManualEntry() || isAnalyticalDistEntry() ){
			pvf = getFrequencyCurveDefault();
		}else{
			if(!isHasImportedTableModel()){
				return null;
			}
			pvf = getFrequencyCurveImported();
		}
		return pvf.getPairedDataContainer();

	}

	public void setUserSetValues(boolean manualTableUserValuesSet) {
		_userSetValue = manualTableUserValuesSet;
	}

	public boolean getUserSetValues(){
		return _userSetValue;
	}

	@Override
	public FreqCurveData clone() {



		try {
			// super.clone copies fields shallowly. Both curves and the percents array are copied
			// below so that edits to the clone do not reach this object. Strings, Class fields and
			// _currentPairedValuesFunction stay shared.
			FreqCurveData clone = (FreqCurveData) super.clone();
			if(_pvFuncDefault != null) {
				clone._pvFuncDefault = _pvFuncDefault.clone();
			}
			if(_percents != null){
				clone._percents = new double[_percents.length];
				System.arraycopy(_percents, 0, clone._percents, 0, _percents.length);
			}
			if(_pvFuncImported != null){
				clone._pvFuncImported = _pvFuncImported.clone();
			}
			return clone;
		}catch (CloneNotSupportedException e) {
			e.printStackTrace();
			return null;

		}

	}

	/**
	 * Returns null when analytical entry is off, or when _distSelection matches none of the three
	 * localized combo labels. A selection stored under other label text therefore yields null.
	 */
	public ContDist getAnalyticalDistribution() {
		Object o = null;

		if (isAnalyticalDistEntry()) {
			if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LP3").getText().equals(getDistSelection())) {
				double mean = getMean();
				double stdev = getStdDev();
				double skew = getSkew();
				// The LP3 branch reads the moment fields. Unless they were set, these still hold
				// the negative-infinity defaults.
				o = new LogPearson3Dist(mean, stdev, skew);
			}else if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.Gev").getText().equals(getDistSelection())) {
				double location = getLocation();
				double scale = getScale();
				double shape = getShape();
				o = new GevDist(location, scale, shape);
			}else if (SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LogNormal").getText().equals(getDistSelection())) {
				// The log-normal distribution takes the separate Normal mean and deviation, not
				// _mean and _stdDev.
				double mean = getMeanNormal();
				double stdev = getStdDevNormal();
				o = new Log10NormalDist(mean, stdev);
			}

		}
		return (ContDist) o;
	}
}
