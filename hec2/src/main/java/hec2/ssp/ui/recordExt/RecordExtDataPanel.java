/*
 * Shows the outcome of a record extension compute as a statistics table beside a log-log scatter
 * plot, with an error label above both. fillPanel is the entry point: it returns early while the
 * ignore flag is set, and it fills only when the editor reports valid data sets and a successful
 * compute. fillWithResults hands the analysis to the statistics panel and pairs the primary and
 * secondary overlap values into the concurrent-record curve. When final results exist, it also
 * pairs the primary non-overlap values with the computed events as the extended-record curve.
 * buildPlots and buildPlotLayout then turn those containers into the plot.
 */
package hec2.ssp.ui.recordExt;

import com.rma.client.Browser;

import hec.data.Parameter;
import hec.gfx2d.AxisTics;
import hec.gfx2d.DataTypeFactory;
import hec.gfx2d.G2dLabel;
import hec.gfx2d.G2dLineProperties;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PlotLayout;
import hec.gfx2d.Viewport;
import hec.gfx2d.ViewportLayout;
import hec.heclib.dss.DSSPathname;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;
import hec.lang.NamedType;
import hec.model.PairedValues;

import hec2.gfa.model.recordextension.RecordExtensionAnalysisInput;
import hec2.gfa.model.recordextension.RecordExtensionAnalysisResults;
import hec2.gfa.model.recordextension.RecordExtensionDataContainer;
import hec2.gfa.model.recordextension.RecordExtensionSample;
import hec2.ssp.editors.recordExt.RecordExtensionEditor;
import hec2.ssp.model.RecordExtensionAnalysis;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.UIManager;

import rma.swing.RmaInsets;

/**
 * Panel for Statistics
 * 
 */
public class RecordExtDataPanel extends AbstractHelpPanel {

	private static final Logger LOGGER = Logger.getLogger(RecordExtRecordExtPanel.class.getName());

	private RecordExtensionEditor _parent;
	private String _tabName;
	private StatsPanel _statsPanel;
	private G2dPanel _plotPanel;
	/**
	 * Set from buildPlotLayout through a one-element array; it ends up true once at least one
	 * curve has been added to the plot.
	 */
	private boolean _setYAxisToZero;
	private JLabel _errorLabel;
	private RecordExtensionAnalysis _analysis;

	/**
	 * While true, fillPanel returns at once, so the plot and tables keep whatever they last
	 * showed.
	 */
	private boolean _ignoreFill = false;

	/**
	 * ctor
	 * 
	 * @param parent
	 */
	public RecordExtDataPanel(RecordExtensionEditor parent) {
		super(new GridBagLayout());
		_parent = parent;
		_tabName = SSPI18n.getI18n("RecordExt.DataPanel.Title").getText();

		buildControls();
	}

	protected void buildControls() {
		_statsPanel = new StatsPanel(this);

		GridBagConstraints gbc = new GridBagConstraints();

		// error label
		_errorLabel = new JLabel("");
		_errorLabel.setForeground(Color.RED);
		// The error label spans the whole first row with zero weights, so it takes only its text
		// height. The statistics panel and the plot share the second row with equal weight, and
		// the plot ends that row.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0;
		gbc.weighty = 0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_errorLabel, gbc);

		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_statsPanel, gbc);

		_plotPanel = new G2dPanel();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1;
		gbc.weighty = 1;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_plotPanel, gbc);
	}

	/**
	 * returns the help ID
	 */
	protected String getHelpIDString() {
		return null;
	}

	/**
	 * returns the tab name
	 */
	public String getTabname() {
		return _tabName;
	}

	/**
	 * fill panel
	 * 
	 * @param dobj
	 */
	public void fillPanel(NamedType dobj) {
		if (_ignoreFill)
			return;

		// The plot is cleared before the checks, so an invalid or failed compute leaves it empty
		// while the statistics tables keep their earlier content.
		_plotPanel.clearPanel();

		if (_parent.checkValidDataSets() && _parent.isSuccessfulCompute()) {
			// Pushes the current location names into the statistics panel headers before it is
			// filled.
			updateColumnHeaders();

			// Any other object type leaves _analysis unchanged and draws nothing.
			if (dobj instanceof RecordExtensionAnalysis) {
				_analysis = (RecordExtensionAnalysis) dobj;
				fillWithResults(_analysis);
			}
		}
	}

	private void fillWithResults(RecordExtensionAnalysis analysis) {
		RecordExtensionAnalysisResults results = analysis.getResults();
		// Null results go to the else branch, which clears the plot and resets the tables to just
		// the statistic names.
		if (results != null) {
			RecordExtensionAnalysisInput input = 
				(RecordExtensionAnalysisInput)results.getAnalysis().getControl();
			// sanity checks...
			if (input == null) {
				return;
			}

			_statsPanel.updatePrecision();
			_statsPanel.fillPanel(analysis);

			RecordExtensionDataContainer dataContainer = null;
			// A bad sample makes the container lookup throw IllegalArgumentException. It is logged
			// and the plot stays empty, but the statistics filled just above remain.
			try {
				dataContainer = input.getRecordExtensionSampleContainer().getRecordExtensionDataContainer();
			} catch (IllegalArgumentException e) {
				String message = String.format("Invalid Inputs: %s", e.getMessage());
				LOGGER.log(Level.SEVERE, message);
				return;
			}

			// pairs of the concurrent record for plotting
			PairedValues pv = getPairedValues(dataContainer.getRealSpacePrimaryOverlapRecord(),
					dataContainer.getRealSpaceSecondaryOverlapRecord());
			// Tags both axes as flow in the project's current unit system before the paired
			// container is made from these values.
			pv.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
			pv.setParamXId(Parameter.PARAMID_FLOW);
			pv.setParamYId(Parameter.PARAMID_FLOW);

			PairedDataContainer extendedPDC = null;
			// The extended curve pairs each primary value outside the overlap with the computed
			// event at the same index. It is built only once final results exist; otherwise null
			// is passed on and only the concurrent curve is drawn.
			if (results.areFinalResultsAvailable()) {
				RecordExtensionSample computedSample = new RecordExtensionSample(results.getListOfComputedEvents(input));
				PairedValues extendedPV = getPairedValues(
						dataContainer.getRealSpacePrimaryNonOverlapRecord(), computedSample.getRealSpaceDataArray());
				extendedPV.setUnitSystem(Browser.getBrowserFrame().getCurrentProject().getUnitSystem());
				extendedPV.setParamXId(Parameter.PARAMID_FLOW);
				extendedPV.setParamYId(Parameter.PARAMID_FLOW);

				extendedPDC = extendedPV.getPairedDataContainer();
				extendedPDC.setName(((RecordExtGeneralPanel) _parent.getGeneralTab()).getPrimaryData().getName());
			}

			// nothing to plot
			if (pv.getPairCount() == 0) {
				return;
			}

			buildPlots(pv.getPairedDataContainer(), extendedPDC);

			_plotPanel.paintGfx();
		}
		else {
			// results are null, so we can't have anything.
			_plotPanel.clearPanel();
			_statsPanel.fillStatTablesStatNames();
		}
	}

	/**
	 * fill the stat tables with the statistic names
	 */
	public void fillStatTablesStatNames() {
		_statsPanel.fillStatTablesStatNames();
	}

	/**
	 * update the column headers with the location names
	 */
	private void updateColumnHeaders() {

		// This makes sure the headers will be fully updated
		String primary = _parent.getPrimaryLocationName();
		String secondary = _parent.getSecondaryLocationName();

		if (primary != null) {
			primaryNameChanged(primary);
		}
		if (secondary != null) {
			secondaryNameChanged(secondary);
		}
	}

	/**
	 * @param pdc
	 * @param extendedPDC
	 */
	private void buildPlots(PairedDataContainer pdc, PairedDataContainer extendedPDC) {
		// A one-element array lets buildPlotLayout hand the flag back; it is copied into the field
		// after the components are built.
		final boolean[] setYAxisToZero = { _setYAxisToZero };

		List<DataContainer> pdcList = new ArrayList<DataContainer>();
		// The concurrent record is always first in the list. buildPlotLayout relies on that order
		// to pick line styles and to read axis units from index 0.
		pdc.version = SSPI18n.getI18n("RecordExt.DataPanel.ConcurrentRecord").getText();
		pdc.setLabels(new String[] { "" });
		pdcList.add(pdc);
		if (extendedPDC != null) {
			extendedPDC.version = SSPI18n.getI18n("RecordExt.DataPanel.ExtendedRecord").getText();
			extendedPDC.setLabels(new String[] { "" });
			pdcList.add(extendedPDC);
		}

		_plotPanel.setVisible(false); // turn off viewport transfers

		_plotPanel.buildComponents(buildPlotLayout(pdcList, setYAxisToZero));

		// set plot title to analysis name
		String plotTitle = SSPI18n.getI18n("RecordExt.DataPanel.Plot.Header").format(_analysis.getName());
		_plotPanel.setTitle(plotTitle);

		// Axis tics and labels take the look-and-feel label font size, or 12 when no such font is
		// defined.
		Font f = UIManager.getDefaults().getFont("Label.font");
		int size = f != null ? f.getSize() : 12;
		_plotPanel.applyToAll(c -> setFontSizes(c, size));

		_plotPanel.setVisible(true); // turn on viewport transfers
		_setYAxisToZero = setYAxisToZero[0];

		// Minor grids are turned on for the first viewport, the only one buildPlotLayout creates.
		Viewport viewport = _plotPanel.getViewports()[0];
		viewport.setMinorGridXVisible(true);
		viewport.setMinorGridYVisible(true);
	}

	/**
	 * Components other than axis tics and labels keep their own font sizes.
	 */
	private void setFontSizes(Object c, int size) {
		if (c instanceof AxisTics)
			((AxisTics) c).setFontSizes(size, size, size, size);
		else if (c instanceof G2dLabel)
			((G2dLabel) c).setFontSizes(size, size, size, size);
	}

	/**
	 * @param dcList
	 * @param setYAxisToZero
	 * @return
	 */
	private PlotLayout buildPlotLayout(List<? extends DataContainer> dcList, boolean[] setYAxisToZero) {
		PlotLayout layout = new PlotLayout();
		// The flag starts false and turns true as soon as any curve is added.
		setYAxisToZero[0] = false;
		ViewportLayout viewportFlow = layout.addViewport();

		for (int i = 0; i < dcList.size(); i++) {
			G2dLineProperties lineProps = new G2dLineProperties();
			// Index 0 gets the concurrent-record style and index 1 the extended-record style; any
			// later entry keeps default line properties.
			if (i == 0) {
				lineProps = DataTypeFactory.getFactory().getLineProperties(dcList.get(i),
						"RECORD EXTENSION - CONCURRENT RECORD", true);
			}
			else if (i == 1) {
				lineProps = DataTypeFactory.getFactory().getLineProperties(dcList.get(i),
						"RECORD EXTENSION - EXTENDED RECORD", true);
			}

			// Irregular time series (E part starting with IR-) and those with a zero interval are
			// drawn as points only. Paired data, which is what this panel builds, is always drawn
			// as points, so the pairs appear as a scatter.
			if (dcList.get(i) instanceof TimeSeriesContainer) {
				TimeSeriesContainer tsc = (TimeSeriesContainer) dcList.get(i);
				DSSPathname pathname = new DSSPathname(tsc.fullName);
				if (pathname.ePart().startsWith("IR-") || tsc.interval == 0) {
					lineProps._drawPoints = true;
					lineProps._drawLine = false;
				}
			}
			else if (dcList.get(i) instanceof PairedDataContainer) {
				lineProps._drawLine = false;
				lineProps._drawPoints = true;
			}

			viewportFlow.addCurve("Y1", dcList.get(i), lineProps);
			setYAxisToZero[0] = true;
		}


		RecordExtGeneralPanel generalTab = (RecordExtGeneralPanel)_parent.getGeneralTab();
		String secondaryLoc = generalTab.getSecondaryName();
		String primaryLoc = generalTab.getPrimaryName();

		// Axis titles use the units of the first container, which must be paired data. The
		// secondary location goes on Y and the primary on X, matching the addPair(primary,
		// secondary) order in getPairedValues.
		PairedDataContainer pdc = (PairedDataContainer) dcList.get(0);

		String yUnits = pdc.getYUnits();
		String xUnits = pdc.getXUnits();

		viewportFlow.setAxisLabel("Y1", secondaryLoc + " (" + yUnits + ")");
		viewportFlow.setAxisLabel("X1", primaryLoc + " (" + xUnits + ")");
		// Both axes are logarithmic, which is why getPairedValues drops values that are not
		// greater than zero.
		viewportFlow.setAxisType("Y1", "Log");
		viewportFlow.setAxisType("X1", "Log");

		return layout;
	}

	/**
	 * convert data to HEC pair from java pair
	 * 
	 * @param primaryOverlapRecord
	 * @param secondaryOverlapRecord
	 * @return
	 */
	private PairedValues getPairedValues(double[] primaryOverlapRecord, double[] secondaryOverlapRecord) {
		PairedValues pv = new PairedValues();

		// Pairs values by index, keeping only pairs where both values are greater than zero. A
		// primary value with no secondary at its index gets the large negative filler and is
		// dropped. Example: primary {10, 0, 5} and secondary {20, 30} give only (10, 20); index 1
		// fails on the zero primary and index 2 has no secondary. A null primary array yields an
		// empty result.
		if (primaryOverlapRecord != null) {
			for (int i = 0; i < primaryOverlapRecord.length; i++) {
				double secondaryVal = -1.0 * Float.MAX_VALUE;
				double primaryVal = primaryOverlapRecord[i];

				if (i < secondaryOverlapRecord.length)
					secondaryVal = secondaryOverlapRecord[i];

				if (Double.compare(primaryVal, (double) 0) > 0 && Double.compare(secondaryVal, (double) 0) > 0) {
					pv.addPair(primaryVal, secondaryVal);
				}
			}
		}
		return pv;
	}

	/**
	 * @param primaryName
	 *            The primaryName to set.
	 */
	public void primaryNameChanged(String primaryName) {
		_statsPanel.primaryNameChanged(primaryName);
	}

	/**
	 * @param secondaryName
	 *            The secondaryName to set.
	 */
	public void secondaryNameChanged(String secondaryName) {
		_statsPanel.secondaryNameChanged(secondaryName);
	}

	/**
	 * save
	 * 
	 * @param dobj
	 */
	public boolean savePanel(NamedType dobj) {
		// Nothing is edited on this panel, so saving always reports success without touching dobj.
		return true;
	}

	/**
	 * clear the tables and the plot
	 */
	public void reset() {
		// Unlike fillPanel, this also empties the statistics tables.
		_statsPanel.clearTables();
		_plotPanel.clearPanel();
	}

	/**
	 * @return the _parent
	 */
	public RecordExtensionEditor getEditor() {
		return _parent;
	}

	/**
	 * set the data error message
	 * 
	 * @param string
	 */
	public void setErrorMessage(String string) {
		_errorLabel.setText(string);
	}

	/**
	 * flag to ignore fill
	 * 
	 * @param b
	 */
	public void setIgnoreFill(boolean b) {
		this._ignoreFill = b;
	}

}
