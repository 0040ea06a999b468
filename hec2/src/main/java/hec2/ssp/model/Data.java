/*
 * Holds the descriptive fields of one data record and ties it to a record in the project's study
 * DSS file. readData(BufferedReader) parses a "Key: value" text block up to "End", then, in its
 * finally step, loads the DSS record as either a paired-data or a time-series container, attaches
 * the record info and unpacks the container's ';'-separated supplemental string into fields.
 * writeData does the reverse: it writes the text block, packs the supplemental fields into the
 * container and writes the container back through the DSS file manager. Values, units and
 * parameter go through a private adapter over whichever container kind is loaded, loading it
 * lazily when absent. setModified also flags the project's data store, so getProject() must return
 * an SSPProject.
 */
package hec2.ssp.model;

import com.rma.io.DssFileManagerImpl;
import com.rma.io.RmaFile;
import com.rma.model.AbstractManager;

import hec.heclib.dss.DSSPathname;
import hec.heclib.dss.HecDSSRecordInfo;
import hec.heclib.dss.HecDataManager;
import hec.heclib.dss.HecTimeSeries;
import hec.heclib.util.HecTime;
import hec.io.DSSIdentifier;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.map.WorldPt;

import hec2.ssp.model.datatypes.DataType;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.Arrays;
import java.util.StringTokenizer;

import rma.util.RMAIO;

public class Data extends AbstractManager
{
	/**
	 * Prefix for every item line inside the Data block, written by both writeDataItem and
	 * writeMultilineText.
	 */
	static final String INDENT_STRING = "     ";

	private String _shortId = ""; // gage id
	private String _basin = ""; // water shed or other grouping name
	private int _number;
	private double _da;
	private String _daType = "";
	private String _operator = "";
	private String _perOfRecord = "";
	private String _remarks = "";	// multi-line
	private String _extremes = ""; // multi-line
	private double _northing;
	private double _easting;
	private double _latitude;
	private double _longitude;

	/**
	 * Pathname inside the project's study DSS file; readData and getDataContainer load a container
	 * only while this is non-null.
	 */
	private String _studyDssPath;

	// supplemental data info
	private String _state;
	private String _stream;
	private String _drainageArea;
	private String _gageDatum;
	private String _verticalDatum;
	private String _county;
	private String _location;
	private String _daUnits;
	private String _usgsNo;
	private String _huc;

	// DSS data
	private DataContainer _dc;
	/**
	 * Cached map point, not serialized, and dropped by setModified(true) whenever modified events
	 * are not being ignored.
	 */
	private transient WorldPt _wpt;
	/**
	 * Set from a "DataType:" line, forced to PAIRED_DATA by setDataContainer for paired
	 * containers, and overwritten on every getDataType call.
	 */
	private DataType _dataType;
	/**
	 * Lets getValues, setValues, getYUnits and getYParameter treat both container kinds alike;
	 * replaced each time readData, getDataContainer, setDataContainer or clone installs a new
	 * container.
	 */
	private DataContainerAdapter _dataContainerAdapter;

	/**
	 * Returns true without reading anything; the text-block loader is readData(BufferedReader).
	 */
	public boolean readData()
	{
		return true;
	}

	/**
	 * Persists nothing itself and only clears the modified flag; the text and DSS writes happen in
	 * writeData.
	 */
	@Override
	public boolean saveData(RmaFile file)
	{
		setModified(false);
		return true;
	}

	/**
	 * writeData
	 *
	 * @param out BufferedWriter
	 * @return boolean
	 */
	public boolean writeData(BufferedWriter out)
	{
		// With no writer nothing is written, the modified flag is left as it was, and false is
		// returned.
		if (out == null)
		{
			return false;
		}

		RMAIO.fout(out, "Data:");
		RMAIO.fout(out, INDENT_STRING + "Name: " + getName());
		// readData maps both this key and "StudyDSSPath" to _studyDssPath, so whichever line it
		// reads last wins.
		writeDataItem(out, "DssPath:", getStudyDSSPath()); // backwards comptability
		writeDataItem(out, "ShortId:", getShortId());

		if (_dataType != null) {
			writeDataItem(out, "DataType:", _dataType.name());
		}

		writeDataItem(out, "StudyDSSPath: ", getStudyDSSPath());
		writeMultilineText(out, "Description: ", getDescription());

		// These fields never reach the text file; they are joined into one string stored in the
		// container's supplementalInfo, which loadSupplementalInfo parses back, e.g. state "X" and
		// stream "Y" give "State:X;Stream:Y".
		StringBuffer supplementInfo = new StringBuffer();
		writeDataItem(supplementInfo, "State:", getState());
		writeDataItem(supplementInfo, "Stream:", getStream());
		writeDataItem(supplementInfo, "DrainageArea:", getDrainageArea());
		writeDataItem(supplementInfo, "Operator:", getOperator());
		writeDataItem(supplementInfo, "GageDatum:", getGageDatum());
		writeDataItem(supplementInfo, "VerticalDatum:", getVerticalDatum());
		writeDataItem(supplementInfo, "County:", getCounty());
		writeDataItem(supplementInfo, "Location:", getLocation());
		// The location is stored under two keys, but loadSupplementalInfo reads back only
		// "DataLocation".
		writeDataItem(supplementInfo, "DataLocation:", getLocation());
		writeDataItem(supplementInfo, "DAUnits:", getDAUnits());
		writeDataItem(supplementInfo, "USGS No:", getUSGSNo());
		writeDataItem(supplementInfo, "HUC:", getHUC());
		// Each newline-separated piece of the remarks becomes its own "Remarks:" line, and
		// readData re-joins them with '\n'.
		writeMultilineText(out, "Remarks:", getRemarks());

		// Only a loaded container is written back; its string is given a trailing ';', so
		// "State:X" becomes "State:X;" and an empty buffer becomes ";", which yields no tokens
		// when parsed.
		if (_dc != null)
		{
			if (supplementInfo.length() == 0
			    || supplementInfo.charAt(supplementInfo.length() - 1) != ';')
			{
				supplementInfo.append(';');
			}

			_dc.supplementalInfo = supplementInfo.toString();
			System.out.println("writeData:supplemental info=" + _dc.supplementalInfo);
			DssFileManagerImpl.getDssFileManager().write(_dc);
		}

		// readData stops at this line and returns.
		RMAIO.fout(out, "End");
		setModified(false);
		return true;
	}

	public String getStudyDSSPath()
	{
		return _studyDssPath;
	}

	public void setStudyDSSPath(String dssPath)
	{
		this._studyDssPath = dssPath;
	}

	/**
	 * Null or empty values write no line, so readData leaves the matching field at its current
	 * value.
	 */
	protected void writeDataItem(BufferedWriter out, String paramStr, String paramString)
	{
		if (paramString == null || paramString.length() == 0)
		{
			return;
		}
		RMAIO.fout(out, INDENT_STRING + paramStr + paramString);
	}

	/**
	 * The ';' goes only between items: adding "A:1" and then "B:2" gives "A:1;B:2", and empty
	 * values add nothing.
	 */
	private void writeDataItem(StringBuffer supplementInfo, String name, String value)
	{
		if (value == null || value.length() == 0)
		{
			return;
		}
		if (supplementInfo.length() > 0) {
			supplementInfo.append(";");  // separator
		}
		supplementInfo.append(name).append(value);
	}

	/**
	 * Keys are matched case-insensitively and unknown keys are skipped; the method returns true
	 * both at "End" and at end of stream. Modified events are ignored while parsing, so the
	 * setters called here do not flag the data store.
	 */
	public boolean readData(BufferedReader in)
	    throws IOException
	{
		if (in == null)
			return false;

		String str = null;
		setIgnoreModifiedEvents(true);

		try
		{
			while ((str = in.readLine()) != null)
			{
				final String token = RMAIO.getType(str, ":");
				String param = RMAIO.getParam(str, ":");
				if ("End".equals(token))
				{
					return true;
				}
				else if ("Name".equalsIgnoreCase(token))
				{
					setName(param);
				}
				else if ("ShortId".equalsIgnoreCase(token))
				{
					setShortId(param);
				}
				else if ("StudyDSSPath".equalsIgnoreCase(token))
				{
					setStudyDSSPath(param);
				}
				else if ("DataType".equalsIgnoreCase(token)) {
					// An unknown name makes valueOf throw IllegalArgumentException, and the
					// finally block still runs.
					_dataType = DataType.valueOf(param);
				}
				else if ("Extremes".equalsIgnoreCase(token))
				{
					// Extremes, Description and Remarks are multi-line: each repeated key appends
					// its text after a '\n', which undoes writeMultilineText's splitting.
					String extremes = getExtremes();
					if (extremes != null && extremes.length() != 0)
					{
						extremes = extremes.concat("\n").concat(param);
					}
					else
					{
						extremes = param;
					}
					setExtremes(extremes);
				}
				else if ("Description".equalsIgnoreCase(token))
				{
					String description = getDescription();
					if (description != null && description.length() != 0)
					{
						description = description.concat("\n").concat(param);
					}
					else
					{
						description = param;
					}
					setDescription(description);
				}
				else if ("Remarks".equalsIgnoreCase(token))
				{
					String remarks = getRemarks();
					if (remarks != null && remarks.length() != 0)
					{
						remarks = remarks.concat("\n").concat(param);
					}
					else
					{
						remarks = param;
					}
					setRemarks(remarks);
				}
				else if ("Northing".equalsIgnoreCase(token))
				{
					setNorthing(RMAIO.parseDouble(param, 0.0));
				}
				else if ("Easting".equalsIgnoreCase(token))
				{
					setEasting(RMAIO.parseDouble(param, 0.0));
				}
				else if ("Latitude".equalsIgnoreCase(token))
				{
					setLatitude(RMAIO.parseDouble(param, 0.0));
				}
				else if ("Longitude".equalsIgnoreCase(token))
				{
					setLongitude(RMAIO.parseDouble(param, 0.0));
				}
				else if ("DssPath".equalsIgnoreCase(token))
				{
					// Same target as StudyDSSPath.
					_studyDssPath = param;
				}
			} // while
			return true;
		} // try
		finally
		{
			// Runs on return, at end of stream or after an exception, so the DSS load is tried
			// whenever a path was set before parsing stopped.
			setIgnoreModifiedEvents(false);
			if (_studyDssPath != null)
			{
				SSPProject proj = (SSPProject) getProject();
				// The D part is blanked before the record type is queried; the original is kept in
				// dPart for the time-window fallback below.
				DSSPathname path = new DSSPathname(_studyDssPath);
				String dPart = path.dPart();
				path.setDPart("");
				DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), path.getPathname());

				int recordType = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
				// A paired record is read as a whole, and every other record type goes down the
				// time-series path.
				if (recordType == 200) // paired
				{
					_dc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
					_dataContainerAdapter = new PairedDataContainerAdapter((PairedDataContainer) _dc);
				}
				else
				{
					HecTime[] times = null;
					try
					{
						// A failed range lookup is printed and handled the same as no range.
						times = DssFileManagerImpl.getDssFileManager().getTSTimeRange(dssId, 0);
					}
					catch (Exception e)
					{
						System.out.println("readData:" + e.toString());
					}

					// Fallback when no range is found: a D part longer than 9 characters is put
					// back and the window is taken from the path. An empty one gets "01JAN1900",
					// and one of 1 to 9 characters leaves times null, so both end at the
					// "01jan1900" branch below.
					if (times == null)
					{
						if (dPart.length() == 0)
						{
							path.setDPart("01JAN1900");
						}
						else if(dPart.length() > 9)
						{
							path.setDPart(dPart);
							HecTime startTime = new HecTime();
							HecTime endTime = new HecTime();
							HecDataManager dssFile = new HecDataManager(dssId.getFileName());
							boolean ok = HecTimeSeries.getTimeWindowFromPath(dssFile, path, startTime, endTime);
							if (ok)
							{
								times = new HecTime[2];
								times[0] = startTime;
								times[1] = endTime;
							}
						}
					}

					// With a window, the identifier keeps its blank-D path and gets start and end
					// times, while the local path takes the start date as its D part for the
					// record-info lookup. Without a window, the fixed D part is written into the
					// identifier instead.
					if (times != null)
					{
						dssId.setTimeWindow(times[0], times[1]);
						path.setDPart(times[0].date(4));
					}
					else
					{
						path.setDPart("01jan1900");
						dssId.setDSSPath(path.getPathname());
					}

					try
					{
						// On failure the message is printed and _dc keeps whatever it held before.
						_dc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
						_dataContainerAdapter = new TimeSeriesContainerAdapter((TimeSeriesContainer) _dc);
					}
					catch (Exception e)
					{
						System.out.println("readData:" + e.toString());
					}
				}

				if (_dc != null)
				{
					// getDataContainer reloads whenever otherInfo is null, and
					// getDssLastModifiedTime reads it, so attaching it here spares a reload.
					_dc.otherInfo = DssFileManagerImpl.getDssFileManager().getRecordInfo(dssId.getFileName(), path.getPathname());
				}

				// Runs whenever a path is set; it returns at once if no container was loaded.
				loadSupplementalInfo();
			}
		} // finally
	}

	/**
	 * Parses the ';'-separated "Key:value" string written by writeData, with keys compared
	 * case-insensitively. Keys it does not know, including "Location", are ignored, and Remarks
	 * tokens are appended to the existing remarks with '\n'.
	 */
	private void loadSupplementalInfo()
	{
		if (_dc == null) {
			return;
		}

		if (_dc.supplementalInfo == null){
			return;
		}

		// should now have a string:
		// verticalDatum:X;county:Y;gageDatum:Z;stream:s; ...
		System.out.println("loadSupplementalInfo:info=" + _dc.supplementalInfo);
		// StringTokenizer skips empty tokens, so a lone ";" or doubled separators produce nothing.
		StringTokenizer st = new StringTokenizer(_dc.supplementalInfo, ";");
		while(st.hasMoreTokens())
		{
			String tok = st.nextToken();
			String type = RMAIO.getType(tok, ":");
			String param = RMAIO.getParam(tok, ":");
			if ("State".equalsIgnoreCase(type)) {
				setState(param);
			}
			else if ("Stream".equalsIgnoreCase(type)) {
				setStream(param);
			}
			else if ("DrainageArea".equalsIgnoreCase(type)) {
				setDrainageArea(param);
			}
			else if ("Operator".equalsIgnoreCase(type)) {
				setOperator(param);
			}
			else if ("GageDatum".equalsIgnoreCase(type)) {
				setGageDatum(param);
			}
			else if ("VerticalDatum".equalsIgnoreCase(type)) {
				setVerticalDatum(param);
			}
			else if ("County".equalsIgnoreCase(type)) {
				setCounty(param);
			}
			else if ("DataLocation".equalsIgnoreCase(type)) {
				setLocation(param);
			}
			else if ("DAUnits".equalsIgnoreCase(type)) {
				setDAUnits(param);
			}
			else if ("USGS No".equalsIgnoreCase(type)) {
				setUSGSNo(param);
			}
			else if ("HUC".equalsIgnoreCase(type)) {
				setHUC(param);
			}
			else if ("Remarks".equalsIgnoreCase(type)) {
				String remarks = getRemarks();
				if(remarks != null && remarks.length() != 0) {
					remarks = remarks.concat("\n").concat(param);
				}
				else {
					remarks = param;
				}
				setRemarks(remarks);
			}
		}
	}

	/**
	 * Empty lines are lost because StringTokenizer skips empty tokens: "a\n\nb" writes two lines.
	 * Any null argument writes nothing.
	 */
	protected void writeMultilineText(BufferedWriter out, String prefix, String rawtext)
	{
		if (out == null || prefix == null || rawtext == null)
			return;

		StringTokenizer st = new StringTokenizer(rawtext, "\n");
		while (st.hasMoreTokens())
			RMAIO.fout(out, INDENT_STRING + prefix + st.nextToken());
	}

	public String getBasin()
	{
		return _basin;
	}

	public void setBasin(String value)
	{
		_basin = value;
		setModified(true);
	}

	public double getDa()
	{
		return _da;
	}

	public void setDa(double value)
	{
		_da = value;
		setModified(true);
	}

	public String getDaType()
	{
		return _daType;
	}

	/**
	 * Null is stored as "", so this field never holds null.
	 */
	public void setDaType(String value)
	{
		if (value == null)
		{
			_daType = "";
		}
		else
		{
			_daType = value;
		}
		setModified(true);
	}

	public double getEasting()
	{
		return _easting;
	}

	public void setEasting(double value)
	{
		_easting = value;
		setModified(true);
	}

	public String getExtremes()
	{
		return _extremes;
	}

	public void setExtremes(String value)
	{
		_extremes = value;
		setModified(true);
	}

	public double getLatitude()
	{
		return _latitude;
	}

	public void setLatitude(double value)
	{
		_latitude = value;
		setModified(true);
	}

	public double getLongitude()
	{
		return _longitude;
	}

	public void setLongitude(double value)
	{
		_longitude = value;
		setModified(true);
	}

	public double getNorthing()
	{
		return _northing;
	}

	public void setNorthing(double value)
	{
		_northing = value;
		setModified(true);
	}

	public int getNumber()
	{
		return _number;
	}

	public void setNumber(int value)
	{
		_number = value;
		setModified(true);
	}

	public String getOperator()
	{
		return _operator;
	}

	/**
	 * This setter and the string setters that follow do not call setModified, so changing them
	 * alone does not flag the data store.
	 */
	public void setOperator(String value)
	{
		_operator = value;
	}

	public String getPerOfRecord()
	{
		return _perOfRecord;
	}

	public void setPerOfRecord(String value)
	{
		_perOfRecord = value;
	}

	public String getRemarks()
	{
		return _remarks;
	}

	public void setRemarks(String value)
	{
		_remarks = value;
	}

	public String getShortId()
	{
		return _shortId;
	}

	public void setShortId(String value)
	{
		_shortId = value;
	}

	/**
	 * The local flag always follows the argument. Only a true value outside readData's ignore
	 * window also marks the project's data store modified and drops the cached map point.
	 */
	@Override
	public void setModified(boolean modified)
	{
		super.setModified(modified);
		if (modified && !getIgnoreModifiedEvents())
		{
			// Make sure datastore is marked as modified
			((SSPProject) getProject()).getDataStore().setModified(true);
			_wpt = null;
		}
	}

	public void setState(String text)
	{
		this._state = text;
	}

	public String getState()
	{
		return _state;
	}

	public void setStream(String text)
	{
		this._stream = text;
	}

	public String getStream()
	{
		return _stream;
	}

	public void setDrainageArea(String text)
	{
		_drainageArea = text;
	}

	public String getDrainageArea()
	{
		return _drainageArea;
	}

	public void setGageDatum(String text)
	{
		_gageDatum = text;
	}

	public String getGageDatum()
	{
		return _gageDatum;
	}

	public void setVerticalDatum(String text)
	{
		_verticalDatum = text;
	}

	public String getVerticalDatum()
	{
		return _verticalDatum;
	}

	public void setCounty(String text)
	{
		_county = text;
	}

	public String getCounty()
	{
		return _county;
	}

	public void setLocation(String text)
	{
		_location = text;
	}

	public String getLocation()
	{
		return _location;
	}

	public void setDAUnits(String text)
	{
		_daUnits = text;
	}

	public String getDAUnits()
	{
		return _daUnits;
	}

	public void setUSGSNo(String value)
	{
		_usgsNo = value;
	}

	public String getUSGSNo()
	{
		return _usgsNo;
	}

	public void setHUC(String text)
	{
		_huc = text;
	}

	public String getHUC()
	{
		return _huc;
	}

	/**
	 * _dataType changes only for paired containers, and the adapter is replaced to wrap the new
	 * container.
	 */
	public void setDataContainer(DataContainer dc)
	{
		_dc = dc;
		if (_dc instanceof PairedDataContainer) {
			_dataType = DataType.PAIRED_DATA;
			_dataContainerAdapter = new PairedDataContainerAdapter((PairedDataContainer) _dc);
		}
		else if (_dc instanceof TimeSeriesContainer) {
			_dataContainerAdapter = new TimeSeriesContainerAdapter((TimeSeriesContainer) _dc);
		}
		else {
			// Any other container type leaves no adapter.
			_dataContainerAdapter = null;
		}
	}

	/**
	 * Unlike readData, this queries the full study path with its D part kept. It returns the first
	 * DataType, in declaration order, whose isOfType accepts the record type, or null if none
	 * does.
	 */
	public DataType determineDataType() {
		SSPProject proj = (SSPProject) getProject();
		DSSPathname path = new DSSPathname(_studyDssPath);
		DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), path.getPathname());

		int recordType = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);
		return Arrays.stream(DataType.values())
				.filter(t -> t.isOfType(recordType))
				.findFirst().orElse(null);
	}

	/**
	 * Reloads only when no container is held or it has no record info, so a container set without
	 * otherInfo is replaced by a fresh read. No time window is computed here. Any exception is
	 * printed and the current _dc is returned, and with no study path _dc is returned unchanged.
	 */
	public DataContainer getDataContainer()
	{
		if (_studyDssPath != null)
		{
			SSPProject proj = (SSPProject) getProject();
			DSSPathname path = new DSSPathname(_studyDssPath);

			boolean loadDc = false;
			DSSIdentifier dssId = new DSSIdentifier(proj.getStudyDssFile(), path.getPathname());

			// Fetched on every call, even when no reload follows.
			int recordType = DssFileManagerImpl.getDssFileManager().getRecordType(dssId);

			if (_dc == null || _dc.otherInfo == null)
			{
				loadDc = true;
			}

			if (loadDc)
			{
				try
				{
					if (200 == recordType) // paired
					{
						_dc = DssFileManagerImpl.getDssFileManager().readPairedDataContainer(dssId);
						_dataContainerAdapter = new PairedDataContainerAdapter((PairedDataContainer) _dc);
					}
					else
					{
						_dc = DssFileManagerImpl.getDssFileManager().readTS(dssId, true);
						_dataContainerAdapter = new TimeSeriesContainerAdapter((TimeSeriesContainer) _dc);
					}
					if (_dc != null && _dc.otherInfo == null)
					{
						HecDSSRecordInfo recInfo = DssFileManagerImpl.getDssFileManager().getRecordInfo(dssId.getFileName(), dssId.getDSSPath());
						_dc.otherInfo = recInfo;
					}

					loadSupplementalInfo();
				}
				catch (Exception e)
				{
					System.out.println("getDataContainer:Exception loading " + dssId.toString());
				}
			}
		}

		return _dc;
	}

	public int getLabelPosition()
	{
		return 6;
	}

	public WorldPt getWorldPt()
	{
		return _wpt;
	}

	public void setWorldPt(WorldPt pt)
	{
		_wpt = pt;
	}

	/**
	 * Forces a load first. It returns -1 when there is no container, no record info or no defined
	 * last-written time, and otherwise the last-written time in milliseconds.
	 */
	public long getDssLastModifiedTime()
	{
		DataContainer dc = getDataContainer();
		if (dc == null)
			return -1L;

		HecDSSRecordInfo dcInfo = (HecDSSRecordInfo) _dc.otherInfo;
		if (dcInfo == null)
			return -1L;

		if (dcInfo.lastWrittenTime.isDefined())
			return dcInfo.lastWrittenTime.getTimeInMillis();

		return -1L;
	}

	/**
	 * super.clone copies the fields, the project is set again, and then each clone gets its own
	 * copied container and a new adapter over that copy. The time-series copy shares the
	 * original's record-info object. For any other container type, the container and adapter stay
	 * shared.
	 */
	@Override
	public synchronized Data clone()
	{
		try
		{
			Data clone = (Data) super.clone();
			clone.setProject(getProject());

			if (_dc instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = new TimeSeriesContainer();
				((TimeSeriesContainer)_dc).clone(tsc);
				tsc.otherInfo = _dc.otherInfo;
				clone._dc = tsc;

				clone._dataContainerAdapter = new TimeSeriesContainerAdapter(tsc);
			} else if (_dc instanceof PairedDataContainer) {
				PairedDataContainer pdc = new PairedDataContainer();
				((PairedDataContainer)_dc).clone(pdc);
				clone._dc = pdc;

				clone._dataContainerAdapter = new PairedDataContainerAdapter(pdc);
			}
			return clone;
		}
		catch (CloneNotSupportedException e)
		{
			throw new java.lang.AssertionError();
		}
	}

	/**
	 * Recomputed from the DSS file on every call, replacing a value read from the text block or
	 * set by setDataContainer.
	 */
	public DataType getDataType() {
		_dataType = determineDataType();
		return _dataType;
	}

	/**
	 * Loads only when _dc is null; the adapter returns a copy, so editing the array does not
	 * change the container.
	 */
	public double[] getValues() {
		loadIfNoDataContainer();
		return _dataContainerAdapter.getValues();
	}

	public void setValues(double[] values) {
		loadIfNoDataContainer();
		_dataContainerAdapter.setValues(values);
	}

	public String getYUnits() {
		loadIfNoDataContainer();
		return _dataContainerAdapter.getYUnit();
	}

	public String getYParameter() {
		loadIfNoDataContainer();
		return _dataContainerAdapter.getYParameter();
	}

	private void loadIfNoDataContainer() {
		if (_dc == null) {
			_dc = getDataContainer();
		}
	}

	/**
	 * Exposes only the first y-ordinate curve; getValues returns null when there is none.
	 */
	private static class PairedDataContainerAdapter implements DataContainerAdapter {

		private final PairedDataContainer _pdc;

		public PairedDataContainerAdapter(PairedDataContainer pdc) {
			_pdc = pdc;
		}

		@Override
		public double[] getValues() {
			double values[];
			if (_pdc.yOrdinates != null && _pdc.yOrdinates.length > 0)
			{
				values = _pdc.yOrdinates[0].clone();
			}
			else
			{
				values = null;
			}
			return values;
		}

		@Override
		public void setValues(double[] values) {
			// With no curves, a one-curve array is created; otherwise only curve 0 is replaced and
			// any others are kept.
			if (_pdc.yOrdinates == null || _pdc.yOrdinates.length == 0)
			{
				_pdc.yOrdinates = new double[1][];
				_pdc.yOrdinates[0] = values.clone();
			}
			else if (_pdc.yOrdinates.length > 0)
			{
				_pdc.yOrdinates[0] = values.clone();
			}
		}

		@Override
		public String getYUnit() {
			return _pdc.yunits;
		}

		@Override
		public String getYParameter() {
			return _pdc.yparameter;
		}
	}

	/**
	 * Copies the values array both when reading and when writing, so callers never share it with
	 * the container.
	 */
	private static class TimeSeriesContainerAdapter implements DataContainerAdapter {

		private final TimeSeriesContainer _tsc;
		public TimeSeriesContainerAdapter(TimeSeriesContainer tsc) {
			_tsc = tsc;
		}

		@Override
		public double[] getValues() {
			return _tsc.values.clone();
		}

		@Override
		public void setValues(double[] values) {
			_tsc.values = values.clone();
		}

		@Override
		public String getYUnit() {
			return _tsc.units;
		}

		@Override
		public String getYParameter() {
			return _tsc.parameter;
		}
	}

	private interface DataContainerAdapter extends Serializable {

		double[] getValues();
		void setValues(double[] values);
		String getYUnit();
		String getYParameter();
	}

	/**
	 * Shows the short id when it is non-empty, and otherwise falls back to the superclass text.
	 */
	@Override
	public String toString()
	{
		String shortId = getShortId();
		if (shortId != null && !shortId.isEmpty())
		{
			return shortId;
		}

		return super.toString();
	}
}
