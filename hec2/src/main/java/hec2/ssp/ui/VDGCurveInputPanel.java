/*
 * Provides the Swing panel where a user types in graphical volume-duration curves. The table has
 * an exceedance-probability column plus one column per duration from the options tab, all under
 * one grouped header built from the data set name, data name and units. fillPanel rebuilds the
 * table and loads the analysis's stored ordinate map, and savePanel writes the table back through
 * getGraphicalOrdinateMap. Row and curve order flip between maximum and minimum analysis. Edits
 * mark the parent plot tab out of date through _tml, which is detached while stored values load or
 * the table is refired for a precision change.
 */
package hec2.ssp.ui;

import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;
import hec.io.DataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;

import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsDisplayListener;
import hec2.gfa.model.ResultsPrecision;
import hec2.gfa.model.VolumeDurationAnalysisInput;
import hec2.ssp.editors.VolumeDurationGraphicTab;
import hec2.ssp.model.Data;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import rma.swing.RmaInsets;
import rma.swing.RmaJTable;
import rma.swing.table.ColumnGroup;
import rma.swing.table.GroupableTableHeader;
import rma.swing.table.RmaTableModel;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RmaArrays;

public class VDGCurveInputPanel
	extends AbstractHelpPanel
	implements ResultsDisplayListener {

    private String _tabName;

    private LogTransDistInfoPanel _logTransPanel;
    private RmaJTable _table;
    private VolumeDurationGraphicTab _parentTab;
    private VolumeFrequencyAnalysis _analysis;
    /**
     * Scratch value shared by every cell read in the table model; buildTable replaces it and sets
     * the project's current unit system on it.
     */
    private ParamDouble _paramDouble;

    private ResultsDisplay _resultsDisplay;
    /**
     * Marks the plot out of date on any model change; it is added to a model only in fillTable and
     * resultsPrecisionChanged, not in buildTable.
     */
    private TableModelListener _tml;

    public VDGCurveInputPanel(VolumeDurationGraphicTab parent) {

	super(new GridBagLayout());
	_parentTab = parent;
	buildControls();
	addListeners();
    }

    private void buildControls() {

	_tabName = SSPI18n.getI18n(
		"VDG.Graphical.CurveInputPanel.Title").getText();

	GridBagConstraints gbc;
	JLabel label = SSPI18n.getI18n(
		"VDG.Graphical.CurveInputPanel.Label.UserCurve")
		.createJLabel();
	label.setVerticalAlignment(SwingConstants.BOTTOM);

	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.weightx = .0001;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.VERTICAL;
	gbc.insets = RmaInsets.INSETS5505;

	add(label, gbc);

	_logTransPanel = new LogTransDistInfoPanel(false);

	gbc = new GridBagConstraints();
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.anchor = GridBagConstraints.NORTHEAST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.insets = RmaInsets.INSETS5505;

	add(_logTransPanel, gbc);

	// The preferred viewport is fixed at 400 by 300 whatever the row or column count.
	_table = new RmaJTable(this) {
	    @Override
	    public Dimension getPreferredScrollableViewportSize() {

		Dimension d = super.getPreferredScrollableViewportSize();
		d.width = 400;
		d.height = 300;
		return d;
	    }
	};

	GroupableTableHeader header = new GroupableTableHeader(_table
		.getColumnModel());
	_table.setTableHeader(header);

	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 1;
	gbc.weightx = 1;
	gbc.weighty = 1;
	gbc.gridwidth = 2;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.insets = RmaInsets.INSETS5505;

	add(_table.getScrollPane(), gbc);

	// Registering here means resultsPrecisionChanged runs when the shared display's precision
	// changes.
	_resultsDisplay = ResultsDisplay.getInstance();
	_resultsDisplay.addResultsDisplayListener(this);

	buildTable();
    }

    private void addListeners() {

	// The event is ignored; every change is handled the same way.
	_tml = tableModelListener -> tableModelChanged();
    }

    private void tableModelChanged() {
	_parentTab.getPlotTab().setOutOfDate(true);
    }

    @Override
    protected String getHelpIDString() {
	return SSPI18n.getI18n("VDG.Graphical.CurveInputPanel.HelpID")
		.getText();
    }

    @Override
    public void fillPanel(NamedType dobj) {
	// Other object types leave the table and the cached analysis unchanged.
	if (!(dobj instanceof VolumeFrequencyAnalysis)) {
	    return;
	}

	_analysis = (VolumeFrequencyAnalysis) dobj;
	// Rebuilding first makes the columns match the current durations and the row order match the
	// current maximum or minimum setting before values are written.
	buildTable();
	VolumeDurationAnalysisInput input = _analysis
		.getVolumnDurationAnalysisInput();
	Map<Integer, double[]> map = input.getGraphicalOrdinateMap();
	fillTable(map);
    }

    private void fillTable(Map<Integer, double[]> map) {

	// With no stored map, only the listener is attached, so later edits still mark the plot out of
	// date.
	if (map == null) {
	    _table.getModel().addTableModelListener(_tml);
	    return;
	}

	// don't mark the plot out of date while loading stored values
	_table.getModel().removeTableModelListener(_tml);

	boolean isMax = _analysis.useMaximumAnalysis();

	Set<Integer> set = map.keySet();
	Iterator<Integer> iter = set.iterator();

	int numRows = _table.getNumRows();

	while (iter.hasNext()) {

	    Integer key = iter.next();
	    double[] values = map.get(key);
	    if (key == null || values == null) {
		continue;
	    }

	    // Keys with no matching duration column are dropped; with durations 1 and 3, a key of 7 is
	    // skipped.
	    int col = findColumn(key);
	    if (col == -1) {
		continue;
	    }
	    // Extra values beyond the row count are ignored, and shorter arrays leave the remaining
	    // rows untouched.
	    int size = Math.min(values.length, numRows);
	    if( isMax ) {
		for (int i = 0; i < size; i++) {
		    _table.setValueAt(values[i], i, col);
	    
		}
	    }
	    else {
		// Minimum curves are stored ascending, so they are written in reverse; values {a, b, c} go
		// to rows 0, 1, 2 as c, b, a, matching the reversed rows from buildTable.
		int row = 0;
		for (int i = size-1; i >= 0; i--) {
		    _table.setValueAt(values[i], row++, col);		    
		}
	    }
	}
	_table.getModel().addTableModelListener(_tml);
    }

    /**
     * Headers are compared as strings, so key 3 matches the column whose header is "3".
     */
    private int findColumn(Integer key) {
	TableColumnModel tcm = _table.getColumnModel();
	String keyVal = key.toString();
	for (int i = 0; i < tcm.getColumnCount(); i++) {
	    TableColumn tc = tcm.getColumn(i);
	    if (tc.getHeaderValue().equals(keyVal)) {
		return i;
	    }
	}
	return -1;
    }

    protected void buildTable() {

	// Builds one column per duration and one row per frequency; each new row holds only its
	// frequency, so duration cells start without values.
	int[] durations = _parentTab.getEditor().getOptionsTab().getDurations();

	String[] headers = new String[durations.length + 1];
	headers[0] = SSPI18n.getI18n(
		"VDG.Graphical.CurveInputPanel.Header.ExcdncProb").getText();

	for (int i = 1; i < headers.length; i++) {
	    headers[i] = String.valueOf(durations[i - 1]);
	}

	double frequencies[] = _parentTab.getEditor().getOptionsTab()
		.getFrequencies();

	_paramDouble = new ParamDouble();
	_paramDouble.setUnitSystem(Project.getCurrentProject().getUnitSystem());

	GraphicalCurveTableModel newModel = new GraphicalCurveTableModel(
		headers);

	// Before any analysis is loaded, as in the constructor's call, rows use maximum ordering.
	boolean isMax = true;
	if (_analysis != null) {
	    isMax = _analysis.useMaximumAnalysis();
	}

	// maximum analysis keeps the frequency order, minimum reverses it
	if (isMax) {
	    for (int i = 0; i < frequencies.length; i++) {
		Vector<Double> row = new Vector<Double> (durations.length + 1);
		row.add(Double.valueOf(frequencies[i]));
		newModel.addRow(row);
	    }
	}
	else {
	    for (int i = frequencies.length - 1; i >= 0; i--) {
		Vector<Double> row = new Vector<Double> (durations.length + 1);
		row.add(Double.valueOf(frequencies[i]));
		newModel.addRow(row);
	    }
	}

	_table.setModel(newModel);
	// The new model has no listener, and this only creates a fresh _tml without attaching it.
	addListeners();

	GroupableTableHeader header = new GroupableTableHeader(_table
		.getColumnModel());
	_table.setTableHeader(header);

	// Column 0 is disabled, and the model also refuses edits there, so only curve cells can
	// change.
	_table.setDoubleCellEditor();

	_table.setColumnEnabled(false, 0);

	// Pasting longer blocks cannot grow the table past the frequency rows.
	_table.setPasteAddsRows(false);

	// set top most header
	String[] hdrVals = new String[3];

	// The three values fill the placeholders of the top header text, and blanks are used when no
	// data set is loaded.
	Data data = _parentTab.getEditor().getDataSet();
	if (data != null) {
	    hdrVals[0] = data.getName();
	    VolumeDurationOptionsTab optionsTab = _parentTab.getEditor()
		    .getOptionsTab();
	    hdrVals[1] = optionsTab.getDataName();
	    hdrVals[2] = optionsTab.getDataUnits();
	}
	else {
	    hdrVals[0] = "";
	    hdrVals[1] = "";
	    hdrVals[2] = "";
	}

	String txt = SSPI18n.getI18n(
		"VDG.Graphical.CurveInputPanel.Header.TopMost").format(hdrVals);

	ColumnGroup cg = new ColumnGroup(txt);
	for (int i = 0; i < _table.getColumnCount(); i++) {
	    cg.add(_table.getColumnModel().getColumn(i));
	}
	header.addColumnGroup(cg);

	// The scroll pane is removed and added back with the constraints it already had, so it keeps
	// its grid cell.
	GridBagConstraints gbc = ((GridBagLayout) getLayout())
		.getConstraints(_table.getScrollPane());
	remove(_table.getScrollPane());
	add(_table.getScrollPane(), gbc);
    }

    @Override
    public String getTabname() {
	return _tabName;
    }

    @Override
    public boolean savePanel(NamedType dobj) {

	// The passed object is used if it is an analysis, otherwise the cached one; nothing is written
	// until fillPanel has cached an analysis, and the result is true either way.
	VolumeFrequencyAnalysis analysis = null;
	if (dobj instanceof VolumeFrequencyAnalysis) {
	    analysis = (VolumeFrequencyAnalysis) dobj;
	}
	else {
	    analysis = _analysis;
	}

	if (_analysis != null) {
	    VolumeDurationAnalysisInput input = analysis
		    .getVolumnDurationAnalysisInput();

	    Map<Integer, double[]> map = getGraphicalOrdinateMap();
	    input.setGraphicalOrdinateMap(map);
	}
	return true;
    }

    public void setLogTransform(boolean logTransOn) {
	_logTransPanel.setLogTransform(logTransOn);
    }

    public Map<Integer, double[]> getGraphicalOrdinateMap() {

	// Committing first makes sure a cell still being edited is included in the map.
	_table.commitEdit(true);
	Map<Integer, double[]> ordinateMap = new HashMap<Integer, double[]>();
	int rows = _table.getRowCount();
	int cols = _table.getColumnCount();
	TableColumnModel tcm = _table.getColumnModel();

	boolean isMax = _analysis.useMaximumAnalysis();

	// Column 0 holds probabilities, so curves start at column 1.
	for (int c = 1; c < cols; c++) {
	    double[] curve = new double[rows];
	    for (int r = 0; r < rows; r++) {
		curve[r] = RMAIO.parseDouble(_table.getValueAt(r, c));
	    }

	    // store the curve descending for maximum analysis,
	    // ascending for minimum analysis
	    if (curve.length > 1) {
		if( isMax ) {
		    if (curve[0] < curve[1]) {
			RmaArrays.reverse(curve);
		    }
		}
		else if (curve[0] > curve[1]) {
		    RmaArrays.reverse(curve);		
		}
	    }

	    // Columns without a single valid value are left out of the map, as are columns whose
	    // header does not parse to a valid integer duration.
	    if (containsValues(curve)) {
		TableColumn tc = tcm.getColumn(c);
		int val = RMAIO.parseInt(tc.getHeaderValue());
		System.out.println();
		if (RMAConst.isValidValue(val)) {
		    ordinateMap.put(new Integer(val), curve);
		}
	    }
	}

	return ordinateMap;
    }

    /**
     * Returns true as soon as one element is valid, so an empty array yields false.
     */
    private static boolean containsValues(double[] curve) {
	for (int i = 0; i < curve.length; i++) {
	    if (RMAConst.isValidValue(curve[i])) {
		return true;
	    }
	}
	return false;
    }

    @Override
    public void resultsPrecisionChanged(ResultsPrecision obj) {
	// Refiring redraws every cell at the new precision without marking the plot out of date;
	// finally reattaches the listener even if the refire throws.
	_table.getModel().removeTableModelListener(_tml);
	try {
	    ((RmaTableModel)_table.getModel()).fireTableDataChanged();
	} finally {
	    _table.getModel().addTableModelListener(_tml);
	}
    }

    /**
     * Table model that returns curve values with the precision set in the
     * results display for the data's parameter.
     */
    private class GraphicalCurveTableModel extends RmaTableModel {

	public GraphicalCurveTableModel(String[] headers) {
	    super(headers, new Object[0][0], new boolean[0]);
	}

	@Override
	public boolean isCellEditable(int row, int col) {
	    // The probability column is read-only, and every duration column is editable.
	    return (col > 0);
	}

	@Override
	public Object getValueAt(int row, int col) {
	    Object valObj = super.getValueAt(row, col);
	    if (col == 0) {
		// Probabilities are returned raw, with no precision formatting.
		return valObj;
	    }
	    double val = RMAIO.parseDouble(valObj);
	    _paramDouble.setValue(val);

	    Data data = _parentTab.getEditor().getDataSet();
	    DataContainer dc = data != null ? data.getDataContainer() : null;

	    // Flow precision is the default, replaced by the parameter inferred from the time series
	    // units when one is found.
	    int precision =
		_resultsDisplay.getPrecisionForParam(Parameter.PARAMID_FLOW);

	    if (dc instanceof TimeSeriesContainer) {
		TimeSeriesContainer tsc = (TimeSeriesContainer) dc;
		Parameter param = Parameter.getParameterForUnitsString(tsc.units);
		if (param != null) {
		    precision =
			_resultsDisplay.getPrecisionForParam(param.getParameterId());
		}
	    }

	    _paramDouble.setPrecision(precision);

	    try {
		// A clone is returned because _paramDouble is reused for every cell, and null is returned
		// if cloning fails.
		return _paramDouble.clone();
	    }
	    catch(Exception exc) {
		return null;
	    }
	}
    }


}
