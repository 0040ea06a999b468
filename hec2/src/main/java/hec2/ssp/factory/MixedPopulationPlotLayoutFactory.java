/*
 * Builds a PlotLayout with one viewport for mixed population results: a computed curve, with two
 * confidence-limit curves when there are exactly three, plus observed points read from DSS and an
 * empty curve on the X2 axis. Both createPlotLayout overloads start a new layout, set the title
 * and axis labels, read paired data through getPairedDataContainer, choose line properties and
 * curve types, and add SSPPairedDataSets on X1/Y1. Per-call state lives in fields, namely the line
 * property list, curve types, axis type and latest computed data set, so each add step relies on
 * the step before it having filled those fields.
 */
package hec2.ssp.factory;

import com.rma.io.DssFileManagerImpl;

import hec.geometry.WorldRect;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.ViewportLayout;
import hec.io.DSSIdentifier;
import hec.io.PairedDataContainer;

import hec2.gfa.model.MixedPopulationAnalysisCompute;
import hec2.gfa.model.MixedPopulationCurve;
import hec2.gfa.model.analysis.AnalysisResult;
import hec2.ssp.client.SSPPairedDataSet;
import hec2.ssp.editors.MixedPopulationEditor;
import hec2.ssp.model.MixedPopulationAnalysis;
import hec2.ssp.model.PlottedCurveTypes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * Creates plot layouts for mixed population analyses.
 */
public class MixedPopulationPlotLayoutFactory {

	private static final String DEFAULT_UNITS = "cfs";
	private static final String DEFAULT_NAME = "Flow";
	/**
	 * A curve count of three means a computed curve plus two confidence limits; only this exact
	 * count gets the limit line properties and curve types.
	 */
	private static final int COMPUTED_CURVE_WITH_CONFIDENCE_LIMITS = 3;

    private PlotLayout _layout;
    private ViewportLayout _viewport ;
    private List<MixedPopulationAnalysis> _analysisList;
    private ArrayList<G2dLineProperties> _linePropsList;
    private PlottedCurveTypes[] _curveTypes;
	/**
	 * Y axis type given to the empty curve's ytype; the list overload sets it per analysis, and
	 * setAxisType sets it from outside.
	 */
	private String _axisType;
	private String _axisTypeShortName;
    private String _paramName = "";
    private String _paramUnits = "";
    /**
     * Latest computed-curve data set. The empty curves read its bounds when they are asked for
     * them, not when they are added, so they follow whichever set is stored here at that moment.
     */
    private SSPPairedDataSet _computeCurveDataSet;

    public MixedPopulationPlotLayoutFactory() {
    }

    public PlotLayout createPlotLayout(List<MixedPopulationAnalysis> analysisList) {

        _analysisList = analysisList;
        _computeCurveDataSet = null;
        _layout = new PlotLayout();
        _viewport = _layout.addViewport();
        // A name is used only for exactly one analysis; an empty list or several analyses give the
        // generic title, and an empty list yields a labelled layout with no curves.
        String viewportName = (_analysisList.size() != 1) ? "" : _analysisList.get(0).getName();
        initialize(viewportName);
        setLabels();

    	for (int i = 0; i < analysisList.size(); i++) {
        	MixedPopulationAnalysis mixedPopulationAnalysis = analysisList.get(i);

        	// Set before addEmptyCurveToViewport below, so each analysis's empty curve gets that
        	// analysis's axis type.
        	_axisType = mixedPopulationAnalysis.getYAxisType();
        	PairedDataContainer computedData = getComputedData(mixedPopulationAnalysis);
        	// When this analysis has no computed data, the field still holds the previous
        	// analysis's set, and the comparison below is what tells the two apart.
        	SSPPairedDataSet previousDataSet = _computeCurveDataSet;
        	if (computedData != null){
        		addComputedCurveToViewport(computedData);
        	}
        	// Only a dataset made for this analysis gets its refresh message, which names this
        	// analysis.
        	if (_computeCurveDataSet != null && _computeCurveDataSet != previousDataSet){
        		_computeCurveDataSet.setRefreshMessage(MixedPopulationEditor.getRefreshMsg(mixedPopulationAnalysis.getName()));
        	}
        	PairedDataContainer obsData = getObservedData(mixedPopulationAnalysis);
        	if (obsData != null){
        		SSPPairedDataSet obsDataSet = addObservedCurveToViewport(obsData);
                if (obsDataSet != null) {
            		obsDataSet.setRefreshMessage(MixedPopulationEditor.getRefreshMsg(mixedPopulationAnalysis.getName()));
                }
        	}
        	// One empty X2 curve is added for every analysis, even one without data.
        	addEmptyCurveToViewport();
        	MixedPopulationCurve curve = getCurve(mixedPopulationAnalysis);

        	// Each analysis with a curve overwrites the Y1 label, so the last one in the list
        	// decides it.
        	if (curve != null){
        		setAxisNameAndUnits(curve);
        	}
    	}

        return _layout;
    }

    public PlotLayout createPlotLayout(MixedPopulationAnalysisCompute analysis) {

        _layout = new PlotLayout();
        _viewport = _layout.addViewport();
        initialize(analysis.getName()); 
        setLabels();
    	
        // getComputedCurve is used without a null check here, so the analysis must already hold a
        // computed curve; a null or curve-less container is still skipped by
        // addComputedCurveToViewport.
        addComputedCurveToViewport(getComputedData(analysis));
		if (_computeCurveDataSet != null){
			_computeCurveDataSet.setRefreshMessage(MixedPopulationEditor.getRefreshMsg(analysis.getName()));
		}
		SSPPairedDataSet obsDataSet = addObservedCurveToViewport(getObservedData(analysis));
        if (obsDataSet != null) {
    		obsDataSet.setRefreshMessage(MixedPopulationEditor.getRefreshMsg(analysis.getName()));
        }
    	addEmptyCurveToViewport();
		setAxisNameAndUnits(analysis.getComputedCurve());

        return _layout;
    }

    /**
     * Sets the y axis type used for the empty curve.
     *
     * @param axis
     *            the curveanalysis axis type
     */
    public void setAxisType(String axis) {
        _axisType = axis;
    }

    private void setAxisNameAndUnits(MixedPopulationCurve curve) {

    	// Null or empty values fall back to Flow and cfs: a curve with neither gives "Flow (cfs)",
    	// and a curve with Stage and ft gives "Stage (ft)".
    	_paramName = curve.getParameterName();
    	_paramName = (_paramName != null && !_paramName.isEmpty()) ? _paramName : DEFAULT_NAME;
   	
    	_paramUnits = curve.getParameterUnits();
    	_paramUnits = (_paramUnits != null && !_paramUnits.isEmpty()) ? _paramUnits : DEFAULT_UNITS; 
    
        _viewport.setAxisLabel("Y1", _paramName + " (" + _paramUnits + ")");
        _viewport.setAxisName("Y1", _paramName + " (" + _paramUnits + ")");
    }

    private void addEmptyCurveToViewport() {
        // empty curve on the X2 axis, bounded like the computed curve
        PairedDataContainer emptyPdc = new PairedDataContainer();

        emptyPdc.xtype = "PROB";
        emptyPdc.ytype = _axisType;
        // The anonymous subclass returns the computed set's bounds, or its own bounds when there
        // is no computed set, so the X2 curve spans the plotted data.
        PairedDataSet emptyPds = new PairedDataSet(emptyPdc) {
            @Override
            public WorldRect getBounds() {
                return _computeCurveDataSet != null ?
                       _computeCurveDataSet.getBounds() : super.getBounds();
            }
        };

        // Null line properties are passed, so this class gives the empty curve no line style.
        _viewport.addCurve("X2", "Y1", emptyPds,
                           (G2dLineProperties) null);
    }

    private void addComputedCurveToViewport(PairedDataContainer pdc) {
    	// Order matters: setLineProperties replaces _curveTypes with an unfilled array, so
    	// setCurveTypesForComputedCurve must run after it, and addCurveToViewport then reads both
    	// fields.
    	if (hasData(pdc))
    	{
   	      	resetPairedDataContainer(pdc);
    		setLineProperties(pdc);
    		setCurveTypesForComputedCurve(pdc);

    		 _computeCurveDataSet =
    				addCurveToViewport(pdc);
   		}
    }

	private SSPPairedDataSet addObservedCurveToViewport(
			PairedDataContainer pdc) {
		if (hasData(pdc)) {
			resetPairedDataContainer(pdc);
			// A fresh list keeps the computed curve's line properties from being applied to the
			// observed points.
			this._linePropsList = new ArrayList<G2dLineProperties>();
			addLinePropertiesForObservedPoints(pdc);
			setCurveTypesForObservedPoints(pdc);
			return addCurveToViewport(pdc);
		}
		return null;
	}

    private SSPPairedDataSet addCurveToViewport(PairedDataContainer pdc) {
    	// Pairs the container with the current _curveTypes and _linePropsList, so callers must set
    	// both first.
    	SSPPairedDataSet dataSet = new SSPPairedDataSet(pdc, _curveTypes);
        _viewport.addCurve("X1", "Y1", dataSet, _linePropsList);
        return dataSet;
    }

    private void initialize(String name) {

    	// A non-empty name turns the toolbar on and gives, for example, "Mixed Population Plot for
    	// Site A"; otherwise the toolbar setting is left unchanged. The factory reset runs in both
    	// cases, before any line properties are taken from it.
    	if (name != null && !name.isEmpty())
    	{
    		_layout.setHasToolbar(true);
    		_layout.setTitle("Mixed Population Plot for " + name);
    	}
        else
        {
    	_layout.setTitle("Mixed Population Plot");
        }
        DataTypeFactory.getFactory().reset();
    }

    private void setCurveTypesForComputedCurve(PairedDataContainer pdc) {
        // Index 0 is the computed curve, and with exactly three curves indices 1 and 2 are the
        // limits; with two curves index 1 stays null, and zero curves give an empty array.
        _curveTypes = new PlottedCurveTypes[pdc.numberCurves];
        if (_curveTypes.length > 0) {
            _curveTypes[0] = PlottedCurveTypes.COMPUTED_MIXED_POPULATION_CURVE;
            if (COMPUTED_CURVE_WITH_CONFIDENCE_LIMITS ==
            	_curveTypes.length) {
                _curveTypes[1] = PlottedCurveTypes.MIXED_POPULATION_ANALYSIS_CURVE;
                _curveTypes[2] = PlottedCurveTypes.MIXED_POPULATION_ANALYSIS_CURVE;
            }
        }
    }

    private void setCurveTypesForObservedPoints(PairedDataContainer pdc) {
        // Every observed curve gets the same type, whatever their number.
        _curveTypes = new PlottedCurveTypes[pdc.numberCurves];
        for (int i = 0; i < _curveTypes.length; i++) {
            _curveTypes[i] = PlottedCurveTypes.OBSERVED_DATA_POINTS;
        }
    }

    private void setLineProperties(PairedDataContainer pdc) {
        // The list ends up with one entry for the computed curve, plus two limit entries only when
        // there are exactly three curves.
        _linePropsList = new ArrayList<G2dLineProperties>();

	    _curveTypes = new PlottedCurveTypes[pdc.numberCurves];

        addLinePropertyForComputeCurve(pdc);
        addLinePropertyForConfidenceLimits(pdc);
	}

    private void addLinePropertiesForObservedPoints(PairedDataContainer pdc) {
        List<G2dLineProperties> lineProperties = new ArrayList<G2dLineProperties>();
        G2dLineProperties lineProp;
        // One property per curve is taken with the same "MPA" key; reversing the list before
        // appending puts the last property taken against the first observed curve.
        for (int i = 0; i < pdc.numberCurves; i++) {
            lineProp = DataTypeFactory.getFactory().getLineProperties(pdc, "MPA", true);
            lineProperties.add(lineProp);
        }
        Collections.reverse(lineProperties);
        _linePropsList.addAll(lineProperties);
    }

    private void addLinePropertyForConfidenceLimits(PairedDataContainer pdc) {
        if (COMPUTED_CURVE_WITH_CONFIDENCE_LIMITS ==
             pdc.numberCurves)
        {
            G2dLineProperties lineProp =
                      DataTypeFactory.getFactory().getLineProperties(pdc, "Confidence Limits", true);
            _linePropsList.add(lineProp);
            // Both limits share one style, but the second entry is lineProp.clone() rather than
            // the same object.
            _linePropsList.add(lineProp.clone());
        }
	}

    private void addLinePropertyForComputeCurve(PairedDataContainer pdc) {
	    _linePropsList.add(DataTypeFactory.getFactory()
	               .getLineProperties(pdc, "Mixed Population Curve", true));
	}

	private static void setUpForSingleAnalysis(PlotLayout layout, MixedPopulationAnalysis analysis) {
        layout.setTitle("Frequency Plot for " + analysis.getName());
    }

    private void setLabels() {

        // X1 is labelled as probability and X2 as return period, the axis the empty curve sits on.
        _viewport.setAxisLabel("X2", "Return Period");
        _viewport.setAxisName("X2", "Return Period");

        _viewport.setAxisLabel("X2", "Return Period");
        _viewport.setAxisName("X2", "Return Period");

        _viewport.setAxisLabel("X1", "Probability");
        _viewport.setAxisName("X1", "Probability");

		_viewport.setAxisType("Y1", _axisTypeShortName);
    }


    private boolean isPairedDataContainerUseLabel(PairedDataContainer pdc) {
    	return (pdc != null && pdc.labelsUsed && this._analysisList.size() == 1);
    }

    private static boolean hasData(PairedDataContainer pdc)
	{
		// A null container or one with zero curves counts as no data, which is how both add
		// methods skip empty reads.
		return (pdc != null && pdc.numberCurves > 0);
	}

	private static void resetPairedDataContainer(PairedDataContainer pdc)
     {
    	// These label fields are blanked on the container itself, before its data set is built.
    	pdc.location = "";
    	pdc.version = "";
    	pdc.other = "";
    	pdc.date = "";
    }

    private static MixedPopulationCurve getCurve(MixedPopulationAnalysis mixedPopulationAnalysis ) {
    	
    	AnalysisResult results = mixedPopulationAnalysis.getResults();
    	if (results != null){
    		// The cast means results holding any other analysis type throw ClassCastException;
    		// null results give null.
    		MixedPopulationAnalysisCompute analysis = (MixedPopulationAnalysisCompute)results.getAnalysis();
    	 	return analysis.getComputedCurve();
    	}
    	return null;
    }
    private static PairedDataContainer getComputedData(MixedPopulationAnalysis mixedPopulationAnalysis) {
    	
    	MixedPopulationCurve curve = getCurve(mixedPopulationAnalysis);
    	if (curve != null) {
    		String dssFile = curve.getDssFileName();
    	    String dssPath = curve.getDssPathname();
    	    return getPairedDataContainer(dssFile, dssPath);
    	}
    	return null;
    }
    private static PairedDataContainer getComputedData(MixedPopulationAnalysisCompute analysis) {

    		String dssFile = analysis.getComputedCurve().getDssFileName();
    	    String dssPath = analysis.getComputedCurve().getDssPathname();
    	    return getPairedDataContainer(dssFile, dssPath);
    }
	private static PairedDataContainer getObservedData(MixedPopulationAnalysis mixedPopulationAnalysis) {
		
		MixedPopulationCurve curve = getCurve(mixedPopulationAnalysis);
		
		if (curve != null){
		String dssFile = curve.getDssFileName();
		// Computed and observed data come from the same DSS file and differ only in pathname: the
		// DSS pathname for the computed curve, the input curves pathname for the observed points.
		String dssPath = curve.getInputCurvesPathname();
		return getPairedDataContainer(dssFile, dssPath);
		}
		return null;
    }
	private static PairedDataContainer getObservedData(MixedPopulationAnalysisCompute analysis) {

    		String dssFile = analysis.getComputedCurve().getDssFileName();
    	    String dssPath = analysis.getComputedCurve().getInputCurvesPathname();
    	    return getPairedDataContainer(dssFile, dssPath);
	}
	private static PairedDataContainer getPairedDataContainer(String dssFile,
															  String dssPath) {
		  // Reads one paired data record by file and pathname through the shared DssFileManager;
		  // callers guard the result with hasData.
		  DSSIdentifier rootDssFile = new DSSIdentifier(dssFile, dssPath);
		  return DssFileManagerImpl.getDssFileManager().readPairedDataContainer(rootDssFile);
	}

}
