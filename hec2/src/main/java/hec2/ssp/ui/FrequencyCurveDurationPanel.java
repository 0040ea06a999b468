/*
 * Keeps one input frequency curve as two parallel arrays, _percents (one exceedance percent per
 * table row) and _manualValues (the typed value for each), plus an optional imported curve and the
 * distribution parameter fields. The three radio buttons pick the source: getCurrentValues
 * dispatches on them, and refreshTable rewrites the table from that source. User edits come back
 * through tableChanged into the arrays, while the _filling flag silences table events and
 * fireStateChanged during every programmatic update. getFrequencyCurveData and
 * setFrequencyCurveData save and restore the whole state, and addNotify and removeNotify attach
 * and detach the project listener that keeps the analysis list current.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.event.ProjectManagerListener;
import com.rma.model.Manager;
import com.rma.model.ManagerProxy;
import com.rma.model.Project;

import hec.data.ParamDouble;
import hec.data.Parameter;

import hec2.gfa.model.AxisScaleType;
import hec2.gfa.model.PairedValueFunction;
import hec2.gfa.model.ResultsDisplay;
import hec2.ssp.editors.AbstractFrequencyEditor;
import hec2.ssp.model.Bulletin17BAnalysis;
import hec2.ssp.model.FreqCurveData;
import hec2.ssp.model.GeneralFrequencyAnalysis;
import hec2.ssp.model.SSPAnalysis;
import hec2.ssp.model.VolumeFrequencyAnalysis;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;

import rma.stats.ContDist;
import rma.swing.RmaInsets;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJTable;
import rma.swing.RmaJTextField;
import rma.swing.list.RmaListModel;
import rma.util.RMAConst;
import rma.util.RMAIO;
import rma.util.RMASort;

/**
 * One input frequency curve of an analysis that combines curves (mixed population, curve
 * combination, balanced hydrograph, correlation). The curve is given at a list of frequencies
 * (percent chance of exceedance) in one of three ways: typed by hand, taken from an existing
 * analysis of the study (interpolated from its computed curve), or computed from an analytical
 * distribution (log-Pearson III, GEV or log-normal) whose parameters the user enters.
 * Subclasses choose which analyses may be used and tune the controls through the protected
 * hooks.
 */
public abstract class FrequencyCurveDurationPanel extends RmaJPanel
{
	private static final long serialVersionUID = 1L;

	/**
	 * Column indices of the frequency table, shared by the table model, the cell editors, the
	 * header update and tableChanged.
	 */
	private static final int FREQUENCY_COL = 0;
	private static final int VALUE_COL = 1;

	private AbstractFrequencyEditor _editor;

	protected RmaJComboBox _analysisComboBox;
	protected RmaJTable _freqTable;
	protected FreqTableModel _manualFreqTableModel;
	protected JRadioButton _manualRadio;
	protected JRadioButton _useExistingAnalysisRadio;
	protected JRadioButton _analyticalRadio;

	private RmaJTextField _nameFld;
	private RmaJComboBox<String> _distCombo;
	private JPanel _distPanel;
	private JLabel[] _paramLabels;
	private RmaJDecimalField[] _paramFlds;
	private JButton _computeButton;

	private FrequencyCurvesTab _curveTab;
	/**
	 * Last saved or restored curve data; getFrequencyCurveData starts from a clone of it, so
	 * fields this panel does not set keep their saved values.
	 */
	private FreqCurveData _fcd;
	/**
	 * Duration in days or another label; getDurationDay and getDurationText parse it, and it also
	 * serves as the curve name when the name field is blank.
	 */
	private String _identifier;
	private boolean _useDuration;
	/**
	 * Parameter id used for the value column's precision and passed to the table models that read
	 * imported curves.
	 */
	private int _paramId = Parameter.PARAMID_FLOW;
	private String _paramName;
	private String _paramUnits;
	/**
	 * When set and not empty, this replaces _paramName as the value header and as the saved
	 * non-imported parameter.
	 */
	private String _nonImportedParameter;

	/** frequencies in percent chance of exceedance, one per table row */
	private double[] _percents = new double[0];
	/** hand-entered values, one per frequency */
	private double[] _manualValues = new double[0];
	/**
	 * Becomes true on any user edit of the table in manual mode; once true, radioAction no longer
	 * overwrites the typed values with imported ones.
	 */
	private boolean _userSetValues;

	/** the whole curve of the imported analysis, or null when none is imported */
	private PairedValueFunction _importedCurve;
	private Class<? extends TwoColumnTableModel> _importedModelClass;
	private String _importedYUnits;
	private String _importedXUnits;
	private String _importedYParameter;
	/**
	 * Stays -1 until a curve is imported or restored.
	 */
	private int _importedXPrecision = -1;
	private int _importedYPrecision = -1;
	private long _importedTime;

	/**
	 * Set by setTableModel; if an override does not build this table, the flag stays false and
	 * refreshTable, updateControls, setValueHeader and updatePrecision leave the table alone.
	 */
	private boolean _ownsTable;
	/**
	 * Guard for programmatic updates. Each user saves the old value and restores it in a finally
	 * block, so a nested fill does not clear the flag while an outer fill is still running.
	 */
	private boolean _filling;
	private ProjectManagerListener _projectListener;
	private Project _listenedProject;
	private final EventListenerList _changeListeners = new EventListenerList();

	/**
	 * The order matters: listeners attach to controls that buildControls creates, and
	 * updateControls sets their enabled state. Hooks such as hasName run here, before a subclass's
	 * own field initializers, so overrides must not rely on subclass fields.
	 */
	protected FrequencyCurveDurationPanel(AbstractFrequencyEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;
		buildControls();
		addListeners();
		updateControls();
	}

	/**
	 * @return the analysis types whose curves the user may use
	 */
	protected abstract List<Class<? extends SSPAnalysis>> getAnalysisList();

	protected AbstractFrequencyEditor getEditor()
	{
		return _editor;
	}

	// ------------------------------------------------------------------ hooks

	/**
	 * @return true to show a name field for the curve
	 */
	protected boolean hasName()
	{
		// No name field by default, so _nameFld stays null and every name-related step is skipped.
		return false;
	}

	/**
	 * @return the name a new curve gets, from its position (1 for the first)
	 */
	protected String getInitialNameText(int curveNum)
	{
		// setPanelIdentifier puts this text in the name field, so the empty default leaves the
		// field blank.
		return "";
	}

	/**
	 * @return true to offer a curve from an analytical distribution
	 */
	protected boolean enableAnalyticalDistribution()
	{
		return true;
	}

	/**
	 * @return true when the user may edit the frequencies in the table
	 */
	protected boolean hasEditableImportPercents()
	{
		return false;
	}

	/**
	 * @return true when going back to manual entry keeps the imported values as a starting point
	 */
	protected boolean manualTableUsesImportedTable()
	{
		return false;
	}

	/**
	 * @return true to refuse an imported curve that does not reach every frequency
	 */
	protected boolean strictImportCheck()
	{
		return false;
	}

	/**
	 * Hook for panels that show an equivalent record length; nothing here.
	 */
	protected void updateYearsOfRecord()
	{
	}

	/**
	 * @return the headers of the table: frequency and curve value
	 */
	protected String[] getManualAnalyticalTableHeaders()
	{
		// The value header sits at VALUE_COL in this array; setValueHeader reads it from there
		// when the parameter changes.
		return new String[] {
			SSPI18n.getI18n("FreqCurveDurationPanel.Header.FreqInPercent").getText(),
			getValueHeader()
		};
	}

	// ------------------------------------------------------------------ building

	protected void buildControls()
	{
		// Grid rows: 0 name, 1 manual radio, 2 existing-analysis radio and combo, 3 distribution
		// radio and combo, 4 distribution parameters, 5 table.
		GridBagConstraints gbc;
		if (hasName())
		{
			JLabel nameLabel = SSPI18n.getI18n("FreqCurveDurationPanel.Label.Name").createJLabel();
			gbc = new GridBagConstraints();
			gbc.gridx = 0;
			gbc.gridy = 0;
			gbc.anchor = GridBagConstraints.WEST;
			gbc.insets = RmaInsets.INSETS5505;
			add(nameLabel, gbc);

			_nameFld = new RmaJTextField();
			nameLabel.setLabelFor(_nameFld);
			gbc.gridx = 1;
			gbc.weightx = 1.0;
			gbc.fill = GridBagConstraints.HORIZONTAL;
			add(_nameFld, gbc);
		}

		_manualRadio = SSPI18n.getI18n("FreqCurveDurationPanel.Radio.Manual").createJRadioButton();
		// A new curve starts in hand entry.
		_manualRadio.setSelected(true);
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(_manualRadio, gbc);

		_useExistingAnalysisRadio = SSPI18n.getI18n("FreqCurveDurationPanel.Radio.Existing").createJRadioButton();
		gbc.gridy = 2;
		gbc.gridwidth = 1;
		add(_useExistingAnalysisRadio, gbc);

		_analysisComboBox = new RmaJComboBox();
		_analysisComboBox.setModifiable(false);
		_analysisComboBox.setRenderer(new JComboBoxIconCellRenderer());
		_analysisComboBox.setToolTipText(SSPI18n.getI18n("FreqCurvePanel.Button.ImportToolTip1").getText());
		// Filled before addListeners runs, so loading the first model cannot start an import.
		fillAnalysisCombo();
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_analysisComboBox, gbc);

		ButtonGroup bg = new ButtonGroup();
		bg.add(_manualRadio);
		bg.add(_useExistingAnalysisRadio);

		// Always created and grouped, but added to the panel only with the distribution controls;
		// without them the user cannot select it, and the code tests _distCombo for null instead.
		_analyticalRadio = SSPI18n.getI18n("FreqCurveDurationPanel.Radio.AnalyticalDistribution").createJRadioButton();
		bg.add(_analyticalRadio);
		if (enableAnalyticalDistribution())
		{
			buildDistributionControls();
		}

		setTableModel();
	}

	private void buildDistributionControls()
	{
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 3;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.insets = RmaInsets.INSETS5505;
		add(_analyticalRadio, gbc);

		// Index order is a rule used by every switch below: 0 log-Pearson III, 1 GEV, 2
		// log-normal. Adding or reordering items requires matching changes in
		// getDistributionParameterCount, updateDistributionLabels, saveDistribution and
		// fillDistribution.
		_distCombo = new RmaJComboBox<>(new String[] {
			SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LP3").getText(),
			SSPI18n.getI18n("FreqCurveDurationPanel.Combo.Gev").getText(),
			SSPI18n.getI18n("FreqCurveDurationPanel.Combo.LogNormal").getText()
		});
		_distCombo.setModifiable(false);
		gbc.gridx = 1;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		add(_distCombo, gbc);

		_distPanel = new JPanel(new GridBagLayout());
		_distPanel.setBorder(BorderFactory.createTitledBorder(SSPI18n.getI18n("FreqCurveDurationPanel.Label.Stats").getText()));
		// Three rows cover the largest distribution; log-normal hides the third.
		_paramLabels = new JLabel[3];
		_paramFlds = new RmaJDecimalField[3];
		for (int i = 0; i < 3; i++)
		{
			_paramLabels[i] = new JLabel();
			GridBagConstraints c = new GridBagConstraints();
			c.gridx = 0;
			c.gridy = i;
			c.anchor = GridBagConstraints.WEST;
			c.insets = RmaInsets.INSETS5505;
			_distPanel.add(_paramLabels[i], c);
			_paramFlds[i] = new RmaJDecimalField();
			// Blank fields are allowed while typing; computeAction and getDistribution reject
			// undefined or NaN values instead.
			_paramFlds[i].setEmptyOk(true);
			_paramLabels[i].setLabelFor(_paramFlds[i]);
			c.gridx = 1;
			c.weightx = 1.0;
			c.fill = GridBagConstraints.HORIZONTAL;
			_distPanel.add(_paramFlds[i], c);
		}
		_computeButton = SSPI18n.getI18n("FreqCurveDurationPanel.Button.Compute").createJButton();
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 1;
		c.gridy = 3;
		c.anchor = GridBagConstraints.EAST;
		c.insets = RmaInsets.INSETS5555;
		_distPanel.add(_computeButton, c);

		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 4;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS5505;
		add(_distPanel, gbc);
		// Sets the labels to match the default selection, log-Pearson III.
		updateDistributionLabels();
	}

	/**
	 * Builds the frequency table (frequency and value columns) below the other controls.
	 */
	protected void setTableModel()
	{
		String[] headers = getManualAnalyticalTableHeaders();
		_manualFreqTableModel = new FreqTableModel(headers);
		_freqTable = new RmaJTable(this, headers)
		{
			private static final long serialVersionUID = 1L;

			@Override
			public Dimension getPreferredScrollableViewportSize()
			{
				Dimension d = super.getPreferredScrollableViewportSize();
				// Fixes the visible height at ten rows and the width at 200 pixels, whatever the
				// row count.
				d.height = 10 * getRowHeight();
				d.width = 200;
				return d;
			}
		};
		_freqTable.setModel(_manualFreqTableModel);
		// The row count follows _percents; pasted extra rows would have no frequency, and
		// tableChanged reads frequencies back only while the row count equals _percents.length.
		_freqTable.setPasteAddsRows(false);
		_freqTable.setDoubleCellEditor(FREQUENCY_COL);
		_freqTable.setDoubleCellEditor(VALUE_COL);
		_ownsTable = true;

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 5;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS5505;
		add(_freqTable.getScrollPane(), gbc);
		// Must run after _ownsTable is set, or updatePrecision returns without setting the value
		// column's precision.
		updatePrecision();
	}

	protected void addListeners()
	{
		ActionListener radioListener = e -> radioAction();
		_manualRadio.addActionListener(radioListener);
		_useExistingAnalysisRadio.addActionListener(radioListener);
		_analyticalRadio.addActionListener(radioListener);
		// Imports only on a user choice in existing-analysis mode; _filling suppresses the events
		// that fillAnalysisCombo and setFrequencyCurveData cause by changing the model or the
		// selection.
		_analysisComboBox.addActionListener(e ->
		{
			if (!_filling && _useExistingAnalysisRadio.isSelected())
			{
				importAction();
			}
		});
		// These controls exist only when enableAnalyticalDistribution returned true.
		if (_distCombo != null)
		{
			_distCombo.addActionListener(e -> updateDistributionLabels());
			_computeButton.addActionListener(e -> computeAction());
		}
		if (_nameFld != null)
		{
			// Fires only on an action event from the field, not on each keystroke.
			_nameFld.addActionListener(e -> fireStateChanged());
		}
		if (_ownsTable)
		{
			_manualFreqTableModel.addTableModelListener(e -> tableChanged(e));
		}
		// Refills the combo whenever an analysis of a listed type is added to or deleted from the
		// project.
		_projectListener = new ProjectManagerListener()
		{
			@Override
			public void managerAdded(ManagerProxy proxy)
			{
				if (isListedClass(proxy.getClassName()))
				{
					fillAnalysisCombo();
				}
			}

			@Override
			public void managerDeleted(ManagerProxy proxy)
			{
				if (isListedClass(proxy.getClassName()))
				{
					fillAnalysisCombo();
				}
			}

			@Override
			public Class getManagerClass()
			{
				return null;
			}
		};
	}

	@Override
	public void addNotify()
	{
		// Registers once per attachment to the current project and refills the combo, since
		// analyses may have been added or deleted while the panel was not listening.
		super.addNotify();
		if (_listenedProject == null && _projectListener != null)
		{
			_listenedProject = getProject();
			if (_listenedProject != null)
			{
				_listenedProject.addManagerListener(_projectListener);
				fillAnalysisCombo();
			}
		}
	}

	@Override
	public void removeNotify()
	{
		// Clearing _listenedProject lets a later addNotify register again, possibly with a
		// different current project.
		if (_listenedProject != null)
		{
			_listenedProject.removeManagerListener(_projectListener);
			_listenedProject = null;
		}
		super.removeNotify();
	}

	private static Project getProject()
	{
		// Uses the browser frame's project when a frame exists, otherwise the static current
		// project.
		if (Browser.getBrowserFrame() == null)
		{
			return Project.getCurrentProject();
		}
		return Browser.getBrowserFrame().getCurrentProject();
	}

	private boolean isListedClass(String className)
	{
		// Compares fully qualified class names, because the proxy reports its manager class only
		// by name.
		for (Class<? extends SSPAnalysis> cls : getAnalysisList())
		{
			if (cls.getName().equals(className))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * @return the study's analyses of the listed types, as manager proxies
	 */
	protected List getExistingAnalysisList()
	{
		List<ManagerProxy> list = new ArrayList<>();
		Project prj = getProject();
		// With no project open the combo gets an empty list.
		if (prj == null)
		{
			return list;
		}
		for (Class<? extends SSPAnalysis> cls : getAnalysisList())
		{
			list.addAll(prj.getManagerProxyListForType(cls));
		}
		return list;
	}

	private void fillAnalysisCombo()
	{
		boolean filling = _filling;
		_filling = true;
		try
		{
			// The new model holds fresh proxy objects, so the previous selection is found again by
			// identity or by name; when no item matches, the selection becomes null.
			Object selected = _analysisComboBox.getSelectedItem();
			List list = getExistingAnalysisList();
			RMASort.quickSort(list, true);
			RmaListModel model = new RmaListModel(false, list);
			_analysisComboBox.setModel(model);
			Object match = findAnalysisItem(selected);
			_analysisComboBox.setSelectedItem(match);
		}
		finally
		{
			_filling = filling;
		}
	}

	/**
	 * @return the combo item for the analysis (a proxy, a manager or a name), or null
	 */
	private Object findAnalysisItem(Object analysis)
	{
		if (analysis == null)
		{
			return null;
		}
		// Accepts a proxy, a loaded manager or a plain name, such as the saved analysis name
		// passed in by setFrequencyCurveData; an item matches when it is the same object or its
		// toString equals that name.
		String name = analysis instanceof ManagerProxy ? ((ManagerProxy) analysis).getName()
			: analysis instanceof Manager ? ((Manager) analysis).getName() : analysis.toString();
		for (int i = 0; i < _analysisComboBox.getItemCount(); i++)
		{
			Object item = _analysisComboBox.getItemAt(i);
			if (item == analysis || (item != null && item.toString().equals(name)))
			{
				return item;
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ actions

	/**
	 * Follows the chosen way of giving the curve: enables the matching controls and shows the
	 * matching values.
	 */
	protected void radioAction()
	{
		// Imports lazily: the first switch to existing-analysis mode with an analysis chosen reads
		// its curve.
		if (_useExistingAnalysisRadio.isSelected() && _importedCurve == null
			&& _analysisComboBox.getSelectedItem() != null)
		{
			importAction();
		}
		// When the hook allows it and the user has not typed values, manual mode starts from the
		// imported values at the panel's frequencies.
		if (_manualRadio.isSelected() && manualTableUsesImportedTable() && _importedCurve != null && !_userSetValues)
		{
			_manualValues = getImportedValues();
		}
		updateControls();
		refreshTable();
		fireStateChanged();
	}

	private void updateControls()
	{
		// A disabled panel disables everything. Frequencies are editable only when
		// hasEditableImportPercents allows it, and values only in manual mode, because the other
		// sources compute their values.
		boolean enabled = isEnabled();
		_manualRadio.setEnabled(enabled);
		_useExistingAnalysisRadio.setEnabled(enabled);
		_analysisComboBox.setEnabled(enabled && _useExistingAnalysisRadio.isSelected());
		if (_distCombo != null)
		{
			boolean analytical = enabled && _analyticalRadio.isSelected();
			_analyticalRadio.setEnabled(enabled);
			_distCombo.setEnabled(analytical);
			for (int i = 0; i < _paramFlds.length; i++)
			{
				_paramFlds[i].setEnabled(analytical);
				_paramLabels[i].setEnabled(analytical);
			}
			_computeButton.setEnabled(analytical);
		}
		if (_nameFld != null)
		{
			_nameFld.setEnabled(enabled);
		}
		if (_ownsTable)
		{
			_manualFreqTableModel.setColEnabled(enabled && hasEditableImportPercents(), FREQUENCY_COL);
			_manualFreqTableModel.setColEnabled(enabled && _manualRadio.isSelected(), VALUE_COL);
			_freqTable.setEditable(enabled);
		}
	}

	/**
	 * Reads the curve of the analysis chosen in the combo box.
	 */
	protected void importAction()
	{
		Object obj = _analysisComboBox.getSelectedItem();
		if (obj instanceof ManagerProxy)
		{
			// Loading the manager may read the analysis; a null result ends the import with the
			// previous curve kept.
			obj = ((ManagerProxy) obj).loadManager();
		}
		if (obj == null)
		{
			return;
		}
		TwoColumnTableModel model;
		// Only these three analysis types can be read; any other type returns silently and keeps
		// the previous imported curve.
		if (obj instanceof Bulletin17BAnalysis)
		{
			model = new Bullentin17bTableModel((Bulletin17BAnalysis) obj, _paramId);
		}
		else if (obj instanceof GeneralFrequencyAnalysis)
		{
			model = new GeneralFrequencyAnalyticalTableModel((GeneralFrequencyAnalysis) obj, _paramId);
		}
		else if (obj instanceof VolumeFrequencyAnalysis)
		{
			VolDurationOneDayTableModel vmodel = new VolDurationOneDayTableModel((VolumeFrequencyAnalysis) obj,
				getDurationText(), _paramId);
			// Element 0 is HAS_DURATION when the analysis has this curve's duration; otherwise
			// elements 0 and 1 are the message and title of the warning shown.
			String[] check = vmodel.checkIfHasDuration();
			if (!VolDurationOneDayTableModel.HAS_DURATION.equals(check[0]))
			{
				JOptionPane.showMessageDialog(this, check[0], check[1], JOptionPane.WARNING_MESSAGE);
				return;
			}
			model = vmodel;
		}
		else
		{
			return;
		}

		double[] x = model._pairList.getXArray();
		double[] y = model._pairList.getYArray();
		// An analysis without computed results gives no curve; the user is warned and the previous
		// import is kept.
		if (x == null || x.length == 0)
		{
			String msg = SSPI18n.getI18n("FreqCurveDurationPanel.Msg.NoResults").format(obj.toString());
			JOptionPane.showMessageDialog(this, msg, SSPI18n.getI18n("FreqCurveDurationPanel.Msg.NoResults.Title").getText(),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		PairedValueFunction curve = createImportedCurve(x, y);
		// Under the strict check, a single panel frequency outside the curve's x range refuses the
		// import and keeps the previous curve.
		if (strictImportCheck() && !covers(curve, _percents))
		{
			String msg = SSPI18n.getI18n("FreqCurveDurationPanel.Msg.OutOfRange").format(obj.toString());
			JOptionPane.showMessageDialog(this, msg, SSPI18n.getI18n("FreqCurveDurationPanel.Msg.OutOfRange.Title").getText(),
				JOptionPane.WARNING_MESSAGE);
			return;
		}
		// The imported state is replaced only after every check has passed, so a refused import
		// leaves all of these fields as they were.
		_importedCurve = curve;
		_importedModelClass = model.getClass();
		_importedYUnits = model.getyDataUnits();
		_importedXUnits = model.getxDataUnits();
		_importedYParameter = model.getyParam();
		_importedXPrecision = model.getxPrecision();
		_importedYPrecision = model.getyPrecision();
		// Records when the curve was read; it is saved with the curve.
		_importedTime = System.currentTimeMillis();
		updateYearsOfRecord();
		refreshTable();
		fireStateChanged();
	}

	private static PairedValueFunction createImportedCurve(double[] x, double[] y)
	{
		// x is exceedance percent on a normal-probability scale. y uses a log scale only when
		// every value is above zero; the negated test also treats NaN as not positive. For example
		// y {100, 0} gives a linear axis, and an empty y keeps the log scale.
		PairedValueFunction curve = new PairedValueFunction();
		curve.setArrays(x, y);
		curve.setXAxisScaleType(AxisScaleType.NORMAL_PROBABILITY);
		boolean positive = true;
		for (double v : y)
		{
			if (!(v > 0))
			{
				positive = false;
			}
		}
		curve.setYAxisScaleType(positive ? AxisScaleType.LOGARITHMIC : AxisScaleType.LINEAR);
		return curve;
	}

	private static boolean covers(PairedValueFunction curve, double[] percents)
	{
		// The 1e-7 tolerance lets a frequency that equals an end of the curve, up to rounding,
		// pass. With x from 0.2 to 99, a frequency of 0.2000000001 passes and 0.1 fails; an empty
		// frequency list passes.
		double min = curve.getMinimumX();
		double max = curve.getMaximumX();
		for (double p : percents)
		{
			if (p < min - 1e-7 || p > max + 1e-7)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * @return the imported curve's values at the panel's frequencies
	 */
	private double[] getImportedValues()
	{
		double[] values = new double[_percents.length];
		// Negative infinity is the missing-value marker used throughout; frequencies outside the
		// curve's x range stay missing rather than being extrapolated, and with no import every
		// value is missing.
		Arrays.fill(values, Double.NEGATIVE_INFINITY);
		if (_importedCurve == null)
		{
			return values;
		}
		for (int i = 0; i < values.length; i++)
		{
			if (_importedCurve.isInXRange(_percents[i]))
			{
				values[i] = _importedCurve.interpolateY(_percents[i]);
			}
		}
		return values;
	}

	/**
	 * Computes the curve of the analytical distribution, when that is the chosen way.
	 * @return false when a distribution parameter is missing
	 */
	public boolean computeAction()
	{
		// Returns true when there is nothing to compute, so a caller stops only on a real failure.
		if (_distCombo == null || !_analyticalRadio.isSelected())
		{
			return true;
		}
		// Only the fields the chosen distribution uses are checked; log-normal ignores the hidden
		// third field.
		int count = getDistributionParameterCount();
		for (int i = 0; i < count; i++)
		{
			double v = _paramFlds[i].getValueUndefined();
			if (RMAConst.isUndefinedValue(v) || Double.isNaN(v))
			{
				JOptionPane.showMessageDialog(this, SSPI18n.getI18n("FreqCurveDurationPanel.Msg.MissingStats").getText(),
					SSPI18n.getI18n("FreqCurveDurationPanel.Msg.MissingStats.Title").getText(), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		// refreshTable fills the values through getAnalyticalValues.
		refreshTable();
		fireStateChanged();
		return true;
	}

	private int getDistributionParameterCount()
	{
		// Log-normal (index 2) takes mean and standard deviation; the other two take three
		// parameters.
		return _distCombo.getSelectedIndex() == 2 ? 2 : 3;
	}

	private void updateDistributionLabels()
	{
		String[] keys;
		switch (_distCombo.getSelectedIndex())
		{
			case 1:
				keys = new String[] {"FreqCurveDurationPanel.Label.Location", "FreqCurveDurationPanel.Label.Scale",
					"FreqCurveDurationPanel.Label.Shape"};
				break;
			case 2:
				// A null key hides the third row for log-normal.
				keys = new String[] {"FreqCurveDurationPanel.Label.Mean", "FreqCurveDurationPanel.Label.StdDev", null};
				break;
			default:
				keys = new String[] {"FreqCurveDurationPanel.Label.Mean", "FreqCurveDurationPanel.Label.StdDev",
					"FreqCurveDurationPanel.Label.Skew"};
				break;
		}
		for (int i = 0; i < 3; i++)
		{
			boolean shown = keys[i] != null;
			_paramLabels[i].setVisible(shown);
			_paramFlds[i].setVisible(shown);
			if (shown)
			{
				_paramLabels[i].setText(SSPI18n.getI18n(keys[i]).getText());
			}
		}
		// Rows were shown or hidden, so the layout must be redone.
		revalidate();
	}

	/**
	 * @return the distribution from the entered parameters, or null when one is missing
	 */
	private ContDist getDistribution()
	{
		if (_distCombo == null)
		{
			return null;
		}
		// Builds a throwaway curve data object so that FreqCurveData constructs the distribution
		// from the entered parameters.
		FreqCurveData fcd = new FreqCurveData();
		saveDistribution(fcd);
		fcd.setIsAnalyticalDistEntry(true);
		int count = getDistributionParameterCount();
		for (int i = 0; i < count; i++)
		{
			double v = _paramFlds[i].getValueUndefined();
			if (RMAConst.isUndefinedValue(v) || Double.isNaN(v))
			{
				return null;
			}
		}
		return fcd.getAnalyticalDistribution();
	}

	private void saveDistribution(FreqCurveData fcd)
	{
		if (_distCombo == null)
		{
			return;
		}
		// The selection is stored as the combo's display text, and fillDistribution finds it again
		// by that text.
		fcd.setDistSelection((String) _distCombo.getSelectedItem());
		double p0 = _paramFlds[0].getValueUndefined();
		double p1 = _paramFlds[1].getValueUndefined();
		double p2 = _paramFlds[2].getValueUndefined();
		switch (_distCombo.getSelectedIndex())
		{
			case 1:
				fcd.setLocation(p0);
				fcd.setScale(p1);
				fcd.setShape(p2);
				break;
			// Log-normal stores only two values; the log-Pearson III and GEV parameters are left
			// as they were, so when fcd is a clone of saved data their earlier values are kept.
			case 2:
				fcd.setMeanNormal(p0);
				fcd.setStdDevNormal(p1);
				break;
			default:
				fcd.setMean(p0);
				fcd.setStdDev(p1);
				fcd.setSkew(p2);
				break;
		}
	}

	private void fillDistribution(FreqCurveData fcd)
	{
		if (_distCombo == null)
		{
			return;
		}
		// If no item's text equals the saved selection, index 0 (log-Pearson III) is used; when
		// several match, the last one wins.
		int index = 0;
		String sel = fcd.getDistSelection();
		for (int i = 0; i < _distCombo.getItemCount(); i++)
		{
			if (_distCombo.getItemAt(i).equals(sel))
			{
				index = i;
			}
		}
		_distCombo.setSelectedIndex(index);
		double[] values;
		switch (index)
		{
			case 1:
				values = new double[] {fcd.getLocation(), fcd.getScale(), fcd.getShape()};
				break;
			case 2:
				// Negative infinity makes the loop below blank the hidden third field.
				values = new double[] {fcd.getMeanNormal(), fcd.getStdDevNormal(), Double.NEGATIVE_INFINITY};
				break;
			default:
				values = new double[] {fcd.getMean(), fcd.getStdDev(), fcd.getSkew()};
				break;
		}
		for (int i = 0; i < 3; i++)
		{
			// Infinite, NaN or undefined values show as blank fields rather than as numbers.
			if (Double.isInfinite(values[i]) || Double.isNaN(values[i]) || RMAConst.isUndefinedValue(values[i]))
			{
				_paramFlds[i].setText("");
			}
			else
			{
				_paramFlds[i].setValue(values[i]);
			}
		}
		updateDistributionLabels();
	}

	/**
	 * @return the analytical distribution's values at the panel's frequencies
	 */
	private double[] getAnalyticalValues()
	{
		double[] values = new double[_percents.length];
		Arrays.fill(values, Double.NEGATIVE_INFINITY);
		ContDist dist = getDistribution();
		if (dist == null)
		{
			return values;
		}
		for (int i = 0; i < values.length; i++)
		{
			// Converts percent exceedance to non-exceedance probability; for example, 1 percent
			// gives 0.99, and the value is invCDF(0.99). Frequencies of 0 and 100 percent give 1
			// and 0, which are skipped and stay missing.
			double nonExceedance = 1.0 - _percents[i] / 100.0;
			if (nonExceedance > 0 && nonExceedance < 1)
			{
				values[i] = dist.invCDF(nonExceedance);
			}
		}
		return values;
	}

	// ------------------------------------------------------------------ table

	private void tableChanged(TableModelEvent e)
	{
		// Programmatic fills do not count as user edits.
		if (_filling)
		{
			return;
		}
		int rows = _manualFreqTableModel.getRowCount();
		// Frequencies are read back only when editable and the row count still equals
		// _percents.length; a blank or unparsable cell keeps the old frequency.
		if (hasEditableImportPercents() && rows == _percents.length)
		{
			for (int r = 0; r < rows; r++)
			{
				double p = toDouble(_manualFreqTableModel.getValueAt(r, FREQUENCY_COL));
				if (!Double.isInfinite(p))
				{
					_percents[r] = p;
				}
			}
		}
		// Values are read back only in manual mode, where the value column is editable; any such
		// edit marks the values as set by the user.
		if (_manualRadio.isSelected())
		{
			_manualValues = new double[_percents.length];
			for (int r = 0; r < _manualValues.length; r++)
			{
				_manualValues[r] = r < rows ? toDouble(_manualFreqTableModel.getValueAt(r, VALUE_COL)) : Double.NEGATIVE_INFINITY;
			}
			_userSetValues = true;
		}
		fireStateChanged();
	}

	/**
	 * Nulls, blank strings and unparsable strings all become negative infinity, the missing-value
	 * marker.
	 */
	private static double toDouble(Object obj)
	{
		if (obj instanceof ParamDouble)
		{
			return ((ParamDouble) obj).doubleValue();
		}
		if (obj instanceof Number)
		{
			return ((Number) obj).doubleValue();
		}
		if (obj instanceof String && !((String) obj).trim().isEmpty())
		{
			double d = RMAIO.parseDouble((String) obj);
			return RMAConst.isUndefinedValue(d) ? Double.NEGATIVE_INFINITY : d;
		}
		return Double.NEGATIVE_INFINITY;
	}

	/**
	 * @return the values of the chosen way at the panel's frequencies
	 */
	private double[] getCurrentValues()
	{
		if (_useExistingAnalysisRadio.isSelected())
		{
			return getImportedValues();
		}
		if (_analyticalRadio.isSelected())
		{
			return getAnalyticalValues();
		}
		// A copy, so callers of getPairedValueFunction cannot change _manualValues.
		return Arrays.copyOf(_manualValues, _percents.length);
	}

	private void refreshTable()
	{
		if (!_ownsTable)
		{
			return;
		}
		// Brings _manualValues to the frequency count, padding with missing values; three
		// frequencies and one value [v] give [v, -inf, -inf].
		if (_manualValues.length != _percents.length)
		{
			double[] values = new double[_percents.length];
			Arrays.fill(values, Double.NEGATIVE_INFINITY);
			System.arraycopy(_manualValues, 0, values, 0, Math.min(values.length, _manualValues.length));
			_manualValues = values;
		}
		double[] values = getCurrentValues();
		// Rewriting the cells raises table events; _filling keeps tableChanged from reading them
		// back as user edits.
		boolean filling = _filling;
		_filling = true;
		try
		{
			_freqTable.commitEdit(false);
			_freqTable.deleteCells();
			for (int i = 0; i < _percents.length; i++)
			{
				// Writing past the last row makes FreqTableModel add rows, so the table grows to
				// _percents.length rows.
				_manualFreqTableModel.setValueAt(Double.valueOf(_percents[i]), i, FREQUENCY_COL);
				// Missing values show as empty cells.
				_manualFreqTableModel.setValueAt(isValid(values[i]) ? (Object) Double.valueOf(values[i]) : "", i, VALUE_COL);
			}
			// The header depends on the chosen source, because getParameterName prefers the
			// imported parameter.
			setValueHeader();
		}
		finally
		{
			_filling = filling;
		}
		_freqTable.repaint();
	}

	private static boolean isValid(double v)
	{
		// Negative infinity, NaN and the undefined value all count as missing.
		return !Double.isInfinite(v) && !Double.isNaN(v) && !RMAConst.isUndefinedValue(v);
	}

	private String getValueHeader()
	{
		// Falls back to a default header when there is no parameter name, shows the name alone
		// when there are no units, and otherwise formats name and units together.
		String name = getParameterName();
		String units = getParameterUnits();
		if (name == null || name.isEmpty())
		{
			return SSPI18n.getI18n("FrequencyCurvePanel.Data.Header.Default").getText();
		}
		if (units == null || units.isEmpty())
		{
			return name;
		}
		return SSPI18n.getI18n("FrequencyCurvePanel.Data.Header.NameAndUnits").format(name, units);
	}

	private void setValueHeader()
	{
		if (!_ownsTable)
		{
			return;
		}
		String[] headers = getManualAnalyticalTableHeaders();
		if (_freqTable.getColumnModel().getColumnCount() > VALUE_COL)
		{
			// Only the displayed column header changes; the model's header array keeps its first
			// text.
			_freqTable.getColumnModel().getColumn(VALUE_COL).setHeaderValue(headers[VALUE_COL]);
			_freqTable.getTableHeader().repaint();
		}
	}

	/**
	 * Shows the data type of hand-entered values in the table's value header.
	 * @param dataType the data type at 0
	 */
	protected void updateNonImportedDataHeader(String[] dataType)
	{
		// A null or empty array clears the override, so the header falls back to _paramName.
		_nonImportedParameter = dataType == null || dataType.length == 0 ? null : dataType[0];
		setValueHeader();
	}

	// ------------------------------------------------------------------ public

	/**
	 * Sets the frequencies (percent chance of exceedance) the curve is given at. Hand-entered
	 * values stay with their frequency.
	 */
	public void setFrequencies(double[] frequencies)
	{
		// Values follow their frequency, matched within 1e-9, not their row. Old frequencies [10,
		// 1] with values [500, 900], given new frequencies [1, 0.5], give values [900, -inf].
		double[] percents = frequencies == null ? new double[0] : frequencies.clone();
		double[] values = new double[percents.length];
		Arrays.fill(values, Double.NEGATIVE_INFINITY);
		for (int i = 0; i < percents.length; i++)
		{
			for (int j = 0; j < _percents.length && j < _manualValues.length; j++)
			{
				if (Math.abs(percents[i] - _percents[j]) < 1e-9)
				{
					values[i] = _manualValues[j];
					break;
				}
			}
		}
		_percents = percents;
		_manualValues = values;
		refreshTable();
		fireStateChanged();
	}

	/**
	 * @return the curve as chosen, with the frequencies (percent) as x; never null
	 */
	public PairedValueFunction getPairedValueFunction()
	{
		PairedValueFunction pvf = new PairedValueFunction();
		// Missing values are negative infinity in y; the label is the name field or the
		// identifier.
		pvf.setArrays(_percents.clone(), getCurrentValues());
		pvf.setCurveLabel(getCurveName());
		pvf.setXParameterName("Frequency");
		pvf.setXUnits("percent");
		pvf.setYParameterName(getParameterName());
		pvf.setYUnits(getParameterUnits());
		return pvf;
	}

	/**
	 * @return true when the curve has at least one value
	 */
	public boolean getFrequencyCurveValid()
	{
		// Requires at least one frequency and at least one value that SSPUtils counts as valid,
		// from the chosen source.
		return _percents.length > 0 && SSPUtils.hasAtLeastOneValidValue(getCurrentValues());
	}

	private String getCurveName()
	{
		if (_nameFld != null && !_nameFld.getText().trim().isEmpty())
		{
			return _nameFld.getText().trim();
		}
		// May be null when no identifier has been set.
		return _identifier;
	}

	/**
	 * @return the curve and how it was given, for saving with the analysis
	 */
	public FreqCurveData getFrequencyCurveData()
	{
		FreqCurveData fcd = _fcd == null ? new FreqCurveData() : _fcd.clone();
		// Integer.MIN_VALUE is stored when the identifier is missing or not a number.
		fcd.setDurationDay(getDurationDay());
		fcd.setName(getCurveName());
		fcd.setPercents(_percents.clone());
		fcd.setIsManualEntry(_manualRadio.isSelected());
		fcd.setIsAnalyticalDistEntry(_analyticalRadio.isSelected());
		fcd.setIsUsingImportedTableModel(_useExistingAnalysisRadio.isSelected());
		fcd.setUserSetValues(_userSetValues);
		saveDistribution(fcd);

		PairedValueFunction def = new PairedValueFunction();
		// In analytical mode the saved default curve holds the computed values, not the typed
		// ones; setFrequencyCurveData later reads this curve back into _manualValues.
		def.setArrays(_percents.clone(), _analyticalRadio.isSelected() ? getAnalyticalValues()
			: Arrays.copyOf(_manualValues, _percents.length));
		def.setCurveLabel(getCurveName() + " manual");
		fcd.setFrequencyCurveDefault(def);

		// When nothing is selected, the clone keeps the earlier analysis name and class.
		Object analysis = _analysisComboBox.getSelectedItem();
		if (analysis instanceof ManagerProxy)
		{
			fcd.setAnalysisSelection(((ManagerProxy) analysis).getName());
			// The class is null when its name cannot be loaded.
			fcd.setProxyClass(classForName(((ManagerProxy) analysis).getClassName()));
		}
		else if (analysis instanceof Manager)
		{
			fcd.setAnalysisSelection(((Manager) analysis).getName());
			fcd.setProxyClass(analysis.getClass());
		}
		fcd.setHasImportedTableModel(_importedCurve != null);
		if (_importedCurve != null)
		{
			PairedValueFunction imp = new PairedValueFunction();
			// Only the imported values at the panel's frequencies are saved, not the whole curve;
			// after a restore, _importedCurve is rebuilt from these points and interpolates only
			// between them.
			imp.setArrays(_percents.clone(), getImportedValues());
			// The report shows the imported curve by the name of the analysis it came from.
			imp.setCurveLabel(fcd.getAnalysisSelection() != null ? fcd.getAnalysisSelection() : getCurveName() + " imported");
			fcd.setFrequencyCurveImported(imp);
			fcd.setImportedTableModelClass(_importedModelClass);
			fcd.setImportedTime(_importedTime);
			fcd.setImportedYUnits(_importedYUnits);
			fcd.setImportedXUnits(_importedXUnits);
			fcd.setImportedYParameter(_importedYParameter);
			fcd.setImportedXPrecision(_importedXPrecision);
			fcd.setImportedYPrecision(_importedYPrecision);
		}
		else
		{
			// The compute input sets the axis type of the imported curve too, so it is never null.
			fcd.setFrequencyCurveImported(new PairedValueFunction());
		}
		fcd.setNonImportedParameter(_nonImportedParameter != null ? _nonImportedParameter : _paramName);
		fcd.setNonImportedUnits(_paramUnits);
		// The returned object also becomes the base for the next save.
		_fcd = fcd;
		return fcd;
	}

	private static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch (ClassNotFoundException e)
		{
			return null;
		}
	}

	/**
	 * Shows a saved curve.
	 */
	public void setFrequencyCurveData(FreqCurveData fcd)
	{
		// A null argument only forgets the saved data and leaves the controls as they are.
		_fcd = fcd;
		if (fcd == null)
		{
			return;
		}
		boolean filling = _filling;
		// Everything below runs under _filling, so none of the changes count as user edits or
		// notify listeners.
		_filling = true;
		try
		{
			if (_nameFld != null && fcd.getName() != null)
			{
				_nameFld.setText(fcd.getName());
			}
			if (fcd.getPercents() != null)
			{
				// When no frequencies were saved, the current ones are kept.
				_percents = fcd.getPercents().clone();
			}
			_manualValues = valuesAt(fcd.getFrequencyCurveDefault(), _percents);
			_userSetValues = fcd.getUserSetValues();
			fillDistribution(fcd);

			// Cleared first, so a saved curve without imported points leaves no import; the other
			// imported fields keep their earlier values.
			_importedCurve = null;
			PairedValueFunction imp = fcd.getFrequencyCurveImported();
			if (fcd.isHasImportedTableModel() && imp != null && imp.getXArray().length > 0)
			{
				_importedCurve = createImportedCurve(imp.getXArray(), imp.getYArray());
				_importedModelClass = fcd.getImportedTableModelClass();
				_importedTime = fcd.getImportedTime();
				_importedYUnits = fcd.getImportedYUnits();
				_importedXUnits = fcd.getImportedXUnits();
				_importedYParameter = fcd.getImportedYParameter();
				_importedXPrecision = fcd.getImportedXPrecision();
				_importedYPrecision = fcd.getImportedYPrecision();
			}
			if (fcd.getNonImportedParameter() != null)
			{
				_nonImportedParameter = fcd.getNonImportedParameter();
			}
			if (fcd.getAnalysisSelection() != null)
			{
				// Matches by name, because the saved data holds only the analysis name.
				_analysisComboBox.setSelectedItem(findAnalysisItem(fcd.getAnalysisSelection()));
			}
			// Picks the radio button from the saved flags. A curve saved as analytical on a panel
			// without distribution controls fails both tests below (not manual, analytical flag
			// set) and opens in existing-analysis mode.
			if (fcd.isAnalyticalDistEntry() && _distCombo != null)
			{
				_analyticalRadio.setSelected(true);
			}
			else if (fcd.isManualEntry() || (!fcd.isAnalyticalDistEntry() && !fcd.isUsingImportedTableModel()
				&& !fcd.isHasImportedTableModel()))
			{
				_manualRadio.setSelected(true);
			}
			else
			{
				_useExistingAnalysisRadio.setSelected(true);
			}
		}
		finally
		{
			_filling = filling;
		}
		// Runs after _filling is restored; refreshTable sets the flag itself while it writes the
		// cells.
		updateControls();
		refreshTable();
	}

	private static double[] valuesAt(PairedValueFunction pvf, double[] percents)
	{
		// Matches saved points to frequencies within 1e-9; a frequency with no saved point gets
		// negative infinity.
		double[] values = new double[percents.length];
		Arrays.fill(values, Double.NEGATIVE_INFINITY);
		if (pvf == null)
		{
			return values;
		}
		double[] x = pvf.getXArray();
		double[] y = pvf.getYArray();
		for (int i = 0; i < percents.length; i++)
		{
			for (int j = 0; j < x.length && j < y.length; j++)
			{
				if (Math.abs(x[j] - percents[i]) < 1e-9)
				{
					values[i] = y[j];
					break;
				}
			}
		}
		return values;
	}

	/**
	 * Sets the text that tells the curves apart: the duration (in days) or the curve's place.
	 * @param identifier the duration, the position, or a label
	 * @param useDuration true to show the identifier in the title
	 */
	public void setPanelIdentifier(String identifier, boolean useDuration)
	{
		_identifier = identifier;
		_useDuration = useDuration;
		String title;
		// The title shows the duration only when both the duration flag and an identifier are
		// given.
		if (useDuration && identifier != null)
		{
			title = SSPI18n.getI18n("FreqCurveDurationPanel.Label.Title").format(getDurationText());
		}
		else
		{
			title = SSPI18n.getI18n("FreqCurveDurationPanel.Label.TitleWithoutDuration").getText();
		}
		setBorder(BorderFactory.createTitledBorder(title));
		// Fills the name field only while it is blank, so a typed or restored name is kept.
		if (_nameFld != null && _nameFld.getText().trim().isEmpty())
		{
			// Identifier "3" gives 3; "0.5" truncates to 0 and, like a missing identifier
			// (Integer.MIN_VALUE), falls back to the panel's place among its parent's components,
			// starting at 1.
			int num = (int) getDurationDay();
			if (num == Integer.MIN_VALUE || num < 1)
			{
				// Without a duration the curve is named by its place in the tab, once it has one.
				num = getParent() == null ? 0 : Arrays.asList(getParent().getComponents()).indexOf(this) + 1;
			}
			// With no parent the number stays 0 and the name is left blank.
			if (num >= 1)
			{
				_nameFld.setText(getInitialNameText(num));
			}
		}
		repaint();
	}

	public String getPanelIdentifier()
	{
		return _identifier;
	}

	/**
	 * @return the identifier, with a whole number of days shown without decimals
	 */
	private String getDurationText()
	{
		if (_identifier == null)
		{
			return "";
		}
		double d = RMAIO.parseDouble(_identifier);
		// A whole number of days loses its decimals: "1.0" gives "1", while "2.5" and non-numeric
		// text are returned unchanged.
		if (!RMAConst.isUndefinedValue(d) && !Double.isInfinite(d) && d == Math.rint(d) && Math.abs(d) < Integer.MAX_VALUE)
		{
			return Integer.toString((int) d);
		}
		return _identifier;
	}

	private double getDurationDay()
	{
		if (_identifier == null)
		{
			return Integer.MIN_VALUE;
		}
		double d = RMAIO.parseDouble(_identifier);
		// Integer.MIN_VALUE marks "no duration" for setPanelIdentifier and for the saved curve.
		return RMAConst.isUndefinedValue(d) ? Integer.MIN_VALUE : d;
	}

	/**
	 * Sets the data parameter (see {@link Parameter}) the curve values are, for their precision
	 * and for reading imported curves.
	 */
	public void setParameter(int paramId)
	{
		_paramId = paramId;
		// The column precision depends on the parameter id.
		updatePrecision();
	}

	/**
	 * Sets the parameter name and units of the analysis' data.
	 */
	public void updateDataInfo(String cpart, String units)
	{
		_paramName = cpart;
		_paramUnits = units;
		// The value header is rebuilt at once; the values themselves are not touched.
		setValueHeader();
	}

	public String getParameterName()
	{
		// Order of choice: the imported y parameter in existing-analysis mode, then the
		// non-imported override, then the analysis parameter. The null test lets this run before
		// buildControls has created the radio button.
		if (_useExistingAnalysisRadio != null && _useExistingAnalysisRadio.isSelected() && _importedYParameter != null)
		{
			return _importedYParameter;
		}
		if (_nonImportedParameter != null && !_nonImportedParameter.isEmpty())
		{
			return _nonImportedParameter;
		}
		return _paramName;
	}

	public String getParameterUnits()
	{
		if (_useExistingAnalysisRadio != null && _useExistingAnalysisRadio.isSelected() && _importedYUnits != null)
		{
			return _importedYUnits;
		}
		return _paramUnits;
	}

	public void setFrequencyCurveTab(FrequencyCurvesTab tab)
	{
		_curveTab = tab;
	}

	/**
	 * Called when the curve's duration changed: an imported curve is read again.
	 */
	public void setOutOfDate()
	{
		// The old curve is cleared before reading again; if the new read is refused or the type is
		// not handled, no curve remains and the imported values show as missing.
		if (_useExistingAnalysisRadio.isSelected() && _analysisComboBox.getSelectedItem() != null)
		{
			_importedCurve = null;
			importAction();
		}
		refreshTable();
		fireStateChanged();
	}

	/**
	 * Shows the values with the precision set for the parameter.
	 */
	public void updatePrecision()
	{
		if (_freqTable == null || !_ownsTable)
		{
			return;
		}
		// The precision comes from ResultsDisplay, set per parameter id.
		int precision = ResultsDisplay.getInstance().getPrecisionForParam(_paramId);
		_freqTable.setColumnPrecision(VALUE_COL, precision);
		_freqTable.repaint();
	}

	@Override
	public void setEnabled(boolean enabled)
	{
		super.setEnabled(enabled);
		// Guards against calls made before buildControls has created the controls.
		if (_manualRadio != null)
		{
			updateControls();
		}
	}

	/**
	 * Tells the listener whenever the curve changes.
	 */
	public void addChangeListener(ChangeListener listener)
	{
		_changeListeners.add(ChangeListener.class, listener);
	}

	protected void fireStateChanged()
	{
		// Programmatic updates do not notify; the caller notifies once when it has finished.
		if (_filling)
		{
			return;
		}
		ChangeEvent e = new ChangeEvent(this);
		for (ChangeListener l : _changeListeners.getListeners(ChangeListener.class))
		{
			l.stateChanged(e);
		}
		// Lets the tab re-check whether its graphics view can be enabled after the curve changed.
		if (_curveTab != null)
		{
			_curveTab.updateGraphicsTabEnabled();
		}
	}
}
