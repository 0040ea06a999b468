/*
 * Provides a Swing options panel that edits histogram settings shared by a list of
 * DistributionFittingToolPlotsPanel charts: a bin count or bin size in one spinner, and optional
 * minimum and maximum bounds. It can also show a distribution fitting section with a distribution
 * type, fitting method and plot type. The constructor builds the components, then attaches
 * listeners, then fills the fields; listener setup is what sets the first chart in the list as the
 * reference chart that later steps read. Each control pushes its value straight to every chart in
 * the list, so OK has nothing further to save. The panel keeps working copies of the count, size
 * and bounds, with a sentinel value meaning "no bound".
 */
package hec2.ssp.ui;

import hec.io.DataContainer;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseWheelEvent;
import java.util.List;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;

import rma.stats.DistributionTypes;
import rma.swing.ButtonCmdPanelListener;
import rma.swing.RmaInsets;
import rma.swing.RmaJButton;
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJComboBox;
import rma.swing.RmaJDecimalField;
import rma.swing.RmaJPanel;
import rma.swing.RmaJRadioButton;
import rma.swing.RmaJSpinner;
import rma.util.RMAIO;

 /**
  * Implements ButtonCmdPanelListener so that buttonCmdActionPerformed can receive OK and Cancel
  * commands and hide the panel.
  */
 public class DFTHistogramOptionsPanel extends RmaJPanel implements
 	ButtonCmdPanelListener {
 
 	private static final long serialVersionUID = -9105248521293841030L;
 	// DISPLAY COMPONENTS
 	private JPanel _topPanel;
 	private JPanel _distributionPanel;
 	private JPanel _fittingMethodsPanel;
 	private JPanel _plotTypesPanel;
 	private JPanel _buttonsPanel;
 	private RmaJDecimalField _histMinField;
 	private RmaJDecimalField _histMaxField;
 	private RmaJSpinner _binsField;
 	private SpinnerNumberModel _spinnerModel;
 	/**
 	 * Reference chart whose values fill the fields. It stays null until addListenersList sets it
 	 * to the first list element, and fillPanel can replace it without changing _histChartList.
 	 */
 	private DistributionFittingToolPlotsPanel _histChart;
    private RmaJRadioButton _rdbtnCDF;
    private RmaJRadioButton _rdbtnPDF;
    private RmaJRadioButton _rdbtnPP;
    private RmaJRadioButton _rdbtnQQ;
    private RmaJRadioButton _rdbtnSPMoments;
    private RmaJRadioButton _rdbtnLMoments;
 
 	/**
 	 * Its literal item strings, not _binType, decide how the mouse-wheel handler and
 	 * updateHistChart read the spinner, so renaming an item breaks those string comparisons.
 	 */
 	private RmaJComboBox<String> _binsComboBox;
 	private RmaJComboBox<DistributionTypes> _distributionType;
 	private RmaJCheckBox _histogramMinimumCB;
 	private RmaJCheckBox _histogramMaximumCB;
 	private RmaJCheckBox _displayDistributionFittingCB;
    private RmaJButton _resetButton;
    /**
     * Each group keeps its radio buttons mutually exclusive, and no button starts selected.
     */
    private ButtonGroup _plotTypesBG = new ButtonGroup();
    private ButtonGroup _fittingMethodsBG = new ButtonGroup();
 	private List<DataContainer> _containers;
 	/**
 	 * When false, buildControls skips the fitting section, so every fitting component field stays
 	 * null.
 	 */
 	private boolean _displayDistributionFittingPanel = true;
 
 	// INTERNAL VALUES
 	private int _histogramType = DistributionFittingToolPlotsPanel.FREQUENCIES;
 	private int _binType = DistributionFittingToolPlotsPanel.NUMBER_OF_BINS; // 0 = number of bins, 1 = bin size
 	private int _nbinsDefault = DistributionFittingToolPlotsPanel.DEFAULT_NUM_BINS; 
 	private double _binSizeDefault = DistributionFittingToolPlotsPanel.DEFAULT_BIN_SIZE;
 	/**
 	 * Working copies that mirror the reference chart and the spinner; charts change only through
 	 * explicit calls to their setters.
 	 */
 	private int _nbins = _nbinsDefault;
 	private double _binSize = _binSizeDefault;
 	/**
 	 * Sentinel stored in _xMin/_xMax and passed to the charts when a bound is switched off.
 	 */
 	private static final double UNDEFINED_DOUBLE = -3.4028234663852886E38;
 	private double _xMin = UNDEFINED_DOUBLE;
 	private double _xMax = UNDEFINED_DOUBLE;
 	/**
 	 * Spinner bounds and step, recomputed whenever a new SpinnerNumberModel is built.
 	 */
 	private int _nbinsMin;
 	private int _nbinsMax;
 	private int _nbinsStep;
 	private double _binSizeMin;
 	private double _binSizeMax;
 	private double _binSizeStep;
 	private List<DistributionFittingToolPlotsPanel> _histChartList; //object with histogram for each distribution
                                                                                // fitting results
 
 	public DFTHistogramOptionsPanel( List<DistributionFittingToolPlotsPanel> histogramChartList,
 	    List<DataContainer> containers, boolean displayDistributionFittingPanel) {
 		_histChartList = histogramChartList;
 		_containers = containers;
 		this._displayDistributionFittingPanel = displayDistributionFittingPanel;
 
 		// The order matters: the listener setup needs the components from buildControls, and
 		// fillPanelWithList reads the reference chart that addListenersList sets.
 		buildControls();
 		addListenersList();	
 		fillPanelWithList(_histChartList, _containers);
 	}
 
 	/*******************************************
 	 * Build the dialog components and layout. *
 	 *******************************************/
 	private void buildControls() {
 
 		// PANEL CONFIGURATION
 		setLayout(new GridBagLayout());
 
 		// TOP PANEL
 		_topPanel = new JPanel(new GridBagLayout());
 
 		// Row 0 of the outer grid holds the bin and bound controls, row 1 the optional fitting
 		// section, and row 2 the buttons.
 		GridBagConstraints gbc = new GridBagConstraints();
 		gbc.gridx = 0;
 		gbc.gridy = 0;
 		gbc.weightx = 1;
 		gbc.weighty = 1;
 		gbc.anchor = GridBagConstraints.NORTHWEST;
 		gbc.fill = GridBagConstraints.HORIZONTAL;
 		gbc.insets = new Insets(5, 5, 5, 5);
 		add(getTopPanel(), gbc);
 
 		buildTopPanel();
 		
 		// The fitting section exists only when the constructor flag asks for it.
 		if (this._displayDistributionFittingPanel) {
 			_distributionPanel = new JPanel(new GridBagLayout());
 	
 			gbc = new GridBagConstraints();
 			gbc.gridx = 0;
 			gbc.gridy = 1;
 			gbc.weightx = 1;
 			gbc.weighty = 1;
 			gbc.anchor = GridBagConstraints.NORTHWEST;
 			gbc.fill = GridBagConstraints.HORIZONTAL;
 			gbc.insets = new Insets(5, 5, 5, 0);
 			add(_distributionPanel, gbc);
 			buildDistributionFittingPanel();
 		}
 		
 		// BUTTONS PANEL
 		_buttonsPanel = new JPanel(new GridBagLayout());
 
 		// A weightx of 0 with no fill keeps the button row at its preferred width in the left
 		// corner.
 		gbc = new GridBagConstraints();
 		gbc.gridx = 0;
 		gbc.gridy = 2;
 		gbc.weightx = 0;
 		gbc.weighty = 1;
 		gbc.anchor = GridBagConstraints.NORTHWEST;
 		gbc.insets = new Insets(5, 5, 5, 0);
 		add(_buttonsPanel, gbc);
 
 		// RESET BUTTON
 		_resetButton = new RmaJButton("Reset");
 
 		gbc = new GridBagConstraints();
 		gbc.gridx = 1;
 		gbc.gridy = 0;
 		gbc.anchor = GridBagConstraints.NORTHWEST;
 		gbc.fill = GridBagConstraints.NONE;
 		gbc.insets = new Insets(5, 5, 5, 5);
 		_buttonsPanel.add(_resetButton);
 	}
 
 	/****************************************************************
 	 * Construct the top panel components and layout. *
 	 ****************************************************************/
 	protected void buildTopPanel() {
 
 		// BINS COMBO BOX
 		setBinsComboBox(new RmaJComboBox<String>());
 		// These two strings are compared literally in the listeners and in updateHistChart.
 		getBinsComboBox().setModel(
 		    new DefaultComboBoxModel<String>(new String[] { "Number Of Bins", "Bin Size" }));
 
 		// Column 0 holds the combo box and check boxes, and column 1 holds the spinner and decimal
 		// fields beside them.
 		GridBagConstraints gbc = new GridBagConstraints();
 		gbc.gridx = 0;
 		gbc.gridy = 0;
 		gbc.gridwidth = 1;
 		gbc.anchor = GridBagConstraints.NORTH;
 		gbc.fill = GridBagConstraints.HORIZONTAL;
 		gbc.insets = RmaInsets.INSETS5555;
 		getTopPanel().add(getBinsComboBox(), gbc);
 
 		// BINS FIELD
 		setBinsField(new RmaJSpinner());
 		// During construction _histChart is still null, so the spinner keeps its default here and
 		// is set later in addListenersList.
 		if (getHistChart() != null)
 			getBinsField().setValue(getHistChart().getNumBins());
 
 		gbc = new GridBagConstraints();
 		gbc.anchor = GridBagConstraints.NORTH;
 		gbc.fill = GridBagConstraints.HORIZONTAL;
 		gbc.gridx = 1;
 		gbc.gridy = 0;
 		gbc.weightx = 1;
 		gbc.weighty = 0;
 		gbc.insets = new Insets(5, 5, 5, 0);
 		getTopPanel().add(getBinsField(), gbc);
 
 		// HISTOGRAM MINIMUM CHECK BOX
 		setHistogramMinimumCB(new RmaJCheckBox("Histogram Minimum"));
 
 		gbc = new GridBagConstraints();
 		gbc.gridx = 0;
 		gbc.gridy = 1;
 		gbc.gridwidth = 1;
 		gbc.weightx = 1.0;
 		gbc.weighty = 0;
 		gbc.anchor = GridBagConstraints.NORTHWEST;
 		gbc.fill = GridBagConstraints.NONE;
 		gbc.insets = new Insets(5, 10, 5, 5);
 		getTopPanel().add(getHistogramMinimumCB(), gbc);
 
 		// HISTOGRAM MINIMUM FIELD
 		setHistMinField(new RmaJDecimalField());
 		// Four columns sets only the preferred width; the HORIZONTAL fill below can stretch the
 		// field.
 		getHistMinField().setColumns(4);
 
 		gbc = new GridBagConstraints();
 		gbc.anchor = GridBagConstraints.NORTH;
 		gbc.fill = GridBagConstraints.HORIZONTAL;
 		gbc.gridx = 1;
 		gbc.gridy = 1;
 		gbc.weightx = 1;
 		gbc.weighty = 0;
 		gbc.insets = new Insets(5, 5, 5, 0);
 		getTopPanel().add(getHistMinField(), gbc);
 
 		// MAXIMUM CHECK BOX
 		setHistogramMaximumCB(new RmaJCheckBox("Histogram Maximum"));
 
 		gbc = new GridBagConstraints();
 		gbc.gridx = 0;
 		gbc.gridy = 2;
 		gbc.gridwidth = 1;
 		gbc.weightx = 1.0;
 		gbc.weighty = 0;
 		gbc.anchor = GridBagConstraints.NORTHWEST;
 		gbc.fill = GridBagConstraints.NONE;
 		gbc.insets = new Insets(5, 10, 0, 5);
 		getTopPanel().add(getHistogramMaximumCB(), gbc);
 
 		// HISTOGRAM MAXIMUM FIELD
 		setHistMaxField(new RmaJDecimalField());
 		getHistMaxField().setColumns(4);
 
 		gbc = new GridBagConstraints();
 		gbc.anchor = GridBagConstraints.NORTH;
 		gbc.fill = GridBagConstraints.HORIZONTAL;
 		gbc.gridx = 1;
 		gbc.gridy = 2;
 		gbc.weightx = 1;
 		gbc.weighty = 0;
 		gbc.insets = new Insets(5, 5, 0, 0);
 		getTopPanel().add(getHistMaxField(), gbc);
 
 	}
 
     /****************************************************************
     * Construct the distribution fitting panel components and layout. *
     ****************************************************************/
     private void buildDistributionFittingPanel() {
         _distributionPanel.setBorder(new TitledBorder(null, "Distribution Fitting", TitledBorder.LEADING,
             TitledBorder.TOP, null, null));

        // DISPLAY DISTRIBUTION FITTING CHECKBOX
        _displayDistributionFittingCB = new RmaJCheckBox();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 5, 5);
        _distributionPanel.add(_displayDistributionFittingCB, gbc);
        
        // DISTRIBUTION TYPES COMBO BOX
        _distributionType = new RmaJComboBox<DistributionTypes>(DistributionTypes.values());
        _distributionType.setMaximumRowCount(16);
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 5, 5, 5);
        _distributionPanel.add(_distributionType, gbc);

        // FITTING METHODS PANEL
        _fittingMethodsPanel = new JPanel(new GridBagLayout());
        _fittingMethodsPanel.setBorder(new TitledBorder(null, "Fitting Methods", TitledBorder.LEADING,
            TitledBorder.TOP, null, null));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridwidth = 2;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 30, 5, 5);
        _distributionPanel.add(_fittingMethodsPanel, gbc);

        // PLOT TYPES PANEL
        _plotTypesPanel = new JPanel();
        _plotTypesPanel.setBorder(new TitledBorder(null, "Plot Types", TitledBorder.LEADING,
            TitledBorder.TOP, null, null));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.gridwidth = 2;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 45, 5, 5);
        _distributionPanel.add(_plotTypesPanel, gbc);

        // CDF RADIO BUTTON
        _rdbtnCDF = new RmaJRadioButton("CDF");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        _plotTypesPanel.add(_rdbtnCDF, gbc);
        // Adding each button to _plotTypesBG is what lets only one plot type be selected at a
        // time.
        _plotTypesBG.add(_rdbtnCDF);

        // PDF RADIO BUTTON
        _rdbtnPDF = new RmaJRadioButton("PDF");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 5);
        gbc.gridx = 1;
        gbc.gridy = 0;
        _plotTypesPanel.add(_rdbtnPDF, gbc);
        _plotTypesBG.add(_rdbtnPDF);

        // PP RADIO BUTTON
        _rdbtnPP = new RmaJRadioButton("PP");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 5);
        gbc.gridx = 2;
        gbc.gridy = 0;
        _plotTypesPanel.add(_rdbtnPP, gbc);
        _plotTypesBG.add(_rdbtnPP);

        // QQ RADIO BUTTON
        _rdbtnQQ = new RmaJRadioButton("QQ");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 3;
        gbc.gridy = 0;
        _plotTypesPanel.add(_rdbtnQQ, gbc);
        _plotTypesBG.add(_rdbtnQQ);

        // STANDARD PRODUCT MOMENTS RADIO BUTTON
        _rdbtnSPMoments = new RmaJRadioButton("Standard Product Moments");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.insets = new Insets(0, 0, 0, 5);
        gbc.gridx = 0;
        gbc.gridy = 0;
        _fittingMethodsPanel.add(_rdbtnSPMoments, gbc);
        _fittingMethodsBG.add(_rdbtnSPMoments);
        
        // LINEAR MOMENTS RADIO BUTTON
        _rdbtnLMoments = new RmaJRadioButton("Linear Moments");
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.gridx = 1;
        gbc.gridy = 0;
        _fittingMethodsPanel.add(_rdbtnLMoments, gbc);
        _fittingMethodsBG.add(_rdbtnLMoments);
    }

 	/**
 	 * Fill the options panel components with the selected chart parameters.
 	 * 
 	 * @param histChart
 	 *            DistributionFittingToolPlotsPanel containing the selected histogram chart parameters
 	 * @param containers
 	 *            List of DataContainers associated to the histogram chart panel
 	 */
 	protected void fillPanel( DistributionFittingToolPlotsPanel histChart, List<DataContainer> containers) {
 		// Only the reference chart changes here; later control events still go to every chart in
 		// _histChartList.
 		setHistChart(histChart);
 		_containers = containers;
 		// A chart with no histogram data leaves every field untouched.
 		int histDataLen = getHistChart().getHistogramDataLength();
 
 		if (histDataLen < 1)
 			return;
 
 		// Caps the bin count at the data length. For example, with 8 data values and 20 bins the
 		// count becomes 8; with 8 values, 3 bins and a default above 8 it is also set to 8.
 		if ((histDataLen < _nbinsDefault) || (histDataLen < getHistChart().getNumBins()))
 			getHistChart().setNumBins(histDataLen);
 		
 		// IF MIN AND MAX ARE BLANK, SHOW 'REAL' MIN AND MAX VALUES
 
 		if ((getHistMinField().getText() == null) || getHistMinField().getText().isEmpty()) {
 			getHistogramMinimumCB().setSelected(false);
 			setXmin(UNDEFINED_DOUBLE);
 			getHistMinField().setEnabled(false);
 			getHistMinField().setText(RMAIO.setPrecision2(histChart.getHistogramMin(), 0));
 		}
 
 		if ((getHistMaxField().getText() == null) || getHistMaxField().getText().isEmpty()) {
 			getHistogramMaximumCB().setSelected(false);
 			setXmax(UNDEFINED_DOUBLE);
 			getHistMaxField().setEnabled(false);
 			getHistMaxField().setText(RMAIO.setPrecision2(histChart.getHistogramMax(), 0));
 		}
 		
 		// Copies the chart's count and size back into the working values and the spinner.
 		updateHistChart();
 	}
 	
 	/**
 	 * List version of fillPanel(): fill the options panel components with the selected chart 
 	 * parameters, adjusting the number of bins for the entire list of histograms.
 	 * 
 	 * @param histChartList
 	 *            list of DistributionFittingToolPlotsPanel histogram charts
 	 * @param containers
 	 *            List of DataContainers associated to the histogram chart panel
 	 */
 	private void fillPanelWithList( List<DistributionFittingToolPlotsPanel> histChartList, 
 			List<DataContainer> containers) {
 		// Same steps as fillPanel, but the bin cap applies to every chart in the list, using the
 		// reference chart's data length for all of them.
 		_histChartList = histChartList;
 		_containers = containers;
 		int histDataLen = getHistChart().getHistogramDataLength();
 
 		if (histDataLen < 1)
 			return;
 
 		// The test uses only the reference chart. If it passes, every chart gets that chart's data
 		// length, even a chart that holds more data.
 		if ((histDataLen < _nbinsDefault) || (histDataLen < getHistChart().getNumBins()))
 		    for (DistributionFittingToolPlotsPanel histChart: _histChartList) {
 		    	histChart.setNumBins(histDataLen);
 		    }
 		
 		// IF MIN AND MAX ARE BLANK, SHOW 'REAL' MIN AND MAX VALUES
 
 		if ((getHistMinField().getText() == null) || getHistMinField().getText().isEmpty()) {
 			getHistogramMinimumCB().setSelected(false);
 			setXmin(UNDEFINED_DOUBLE);
 			getHistMinField().setEnabled(false);
 			getHistMinField().setText(RMAIO.setPrecision2(getHistChart().getHistogramMin(), 0));
 		}
 
 		if ((getHistMaxField().getText() == null) || getHistMaxField().getText().isEmpty()) {
 			getHistogramMaximumCB().setSelected(false);
 			setXmax(UNDEFINED_DOUBLE);
 			getHistMaxField().setEnabled(false);
 			getHistMaxField().setText(RMAIO.setPrecision2(getHistChart().getHistogramMax(), 0));
 		}
 		
 		updateHistChart();
 	}
 
 	/**
 	 * Changes are applied to the histogram charts by each control directly, so nothing is left 
 	 * to save here.
 	 * 
 	 * @return always true
 	 */
 	private boolean savePanel() {
 		return true;
 	}
 
 	/***************************************************
 	 * Add listeners to the panel components to build *
 	 * the action events. Applies to a list of histograms
 	 * *
 	 **************************************************/
 	private void addListenersList() {
 
 	  // The list must not be empty, because get(0) throws on an empty list.
 	  setHistChart( _histChartList.get( 0) );  //use 1st element to set common parameters
 	    
 		// A null first element leaves every control without a listener.
 		if (getHistChart() == null)
 			return;
 
 		// Checking the box applies whatever text the field holds, at first the data minimum shown
 		// by fillPanel, as an explicit minimum on every chart.
 		getHistogramMinimumCB().addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				if (getHistogramMinimumCB().isSelected()) {
 					getHistMinField().setEnabled(true);
 					histMinFieldActionList();
 				} else {
 					// The field keeps its text while disabled, so checking the box again restores
 					// that value.
 					getHistMinField().setEnabled(false);
 					// The sentinel clears the minimum on every chart.
 					setXmin(UNDEFINED_DOUBLE);
 					for (DistributionFittingToolPlotsPanel histChart : _histChartList) {
 						histChart.setXmin(getXmin());
 					}
 				}
 			}
 		});
 
 		getHistogramMaximumCB().addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				if (getHistogramMaximumCB().isSelected()) {
 					getHistMaxField().setEnabled(true);
 					histMaxFieldActionList();
 				} else {
 					getHistMaxField().setEnabled(false);
 					// The sentinel clears the maximum on every chart.
 					setXmax(UNDEFINED_DOUBLE);
 					for (DistributionFittingToolPlotsPanel histChart : _histChartList) {
 						histChart.setXmax(getXmax());
 					}
 				}
 			}
 		});
 
 		// Enter and each focus change re-parse the text. Text that Double.parseDouble rejects
 		// throws NumberFormatException inside the listener before any chart is changed.
 		getHistMinField().addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				histMinFieldActionList();
 			}
 		});
 
 		// Applying the value on focus gained as well as lost means that just entering the field
 		// pushes its current text to every chart.
 		getHistMinField().addFocusListener(new FocusListener() {
 			public void focusGained(FocusEvent e) {
 				histMinFieldActionList();
 			}
 
 			public void focusLost(FocusEvent e) {
 				histMinFieldActionList();
 			}
 		});
 
 		getHistMaxField().addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				histMaxFieldActionList();
 			}
 		});
 
 		getHistMaxField().addFocusListener(new FocusListener() {
 			public void focusGained(FocusEvent e) {
 				histMaxFieldActionList();
 			}
 
 			public void focusLost(FocusEvent e) {
 				histMaxFieldActionList();
 			}
 		});
 		
 		_resetButton.addActionListener(new ActionListener() {
 			public void actionPerformed(ActionEvent evt) {
 				reset();
 			}
 		});
 		
 		// Any change to the spinner value is pushed at once to every chart through
 		// binsFieldActionList.
 		getBinsField().addChangeListener(new javax.swing.event.ChangeListener() {
 			public void stateChanged(ChangeEvent evt) {
 				binsFieldActionList();
 			}
 		});
 		
 		getBinsField().addFocusListener(new FocusListener() {
 			public void focusGained(FocusEvent evt) {
 				binsFieldActionList();
 			}
 
 			public void focusLost(FocusEvent evt) {
 				binsFieldActionList();
 			}
 		});
 		
 		// Only unit scrolls adjust the value. getUnitsToScroll is negative when the wheel turns
 		// away from the user, so subtracting it raises the value: 10 bins with units of -3 becomes
 		// 13.
 		getBinsField().addMouseWheelListener( mwe -> {
			if ( mwe.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL ) {
				return;
			}
	        // The cast follows the combo box text, so the spinner must hold an Integer in count
	        // mode and a Double in size mode.
	        if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem())) {
	        	int value1 = (int) getBinsField().getValue();
	        	value1 = value1 - mwe.getUnitsToScroll();
	        	getBinsField().setValue(value1);
	        } else {
	        	double value2 = (double) getBinsField().getValue();
	        	value2 = value2 - mwe.getUnitsToScroll();
	        	getBinsField().setValue(value2);
	        }
		});
		
		// Selecting the first item before the listener is attached keeps this startup selection
		// from firing that listener.
		getBinsComboBox().setSelectedIndex(0);
		getBinsComboBox().addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// Switching modes loads the matching value from the reference chart into the
				// spinner. binsFieldActionList then pushes it and the new _binType to every chart
				// and rebuilds the spinner model.
				if (!"Number Of Bins".equals(getBinsComboBox().getSelectedItem())
						&& "Bin Size".equals(getBinsComboBox().getSelectedItem())) {
					_binType = DistributionFittingToolPlotsPanel.BIN_SIZE;
					setBinSize(getHistChart().getBinSize());
					getBinsField().setValue(getBinSize());
				} else {
					_binType = DistributionFittingToolPlotsPanel.NUMBER_OF_BINS;
					setNbins(getHistChart().getNumBins());
					getBinsField().setValue(getNbins());
				}
				binsFieldActionList();
			}
		});

		if (getHistChart() != null) {
			setNbins(getHistChart().getNumBins());
		}

		// At construction the combo box was just set to index 0, so this count branch is the one
		// that runs.
		if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem())) {
			getBinsField().setValue(getNbins());
			setNbins(getHistChart().getNumBins());
			_nbinsMin = 1;
			_nbinsMax = 1000000;
			// The step is a tenth of the count, rounded down by integer division with a floor of
			// 1: 25 bins gives a step of 2, and 7 bins gives 0, raised to 1.
			_nbinsStep = getNbins() / 10;
			if (_nbinsStep < 1)
				_nbinsStep = 1;

			// SpinnerNumberModel throws IllegalArgumentException when the value lies outside its
			// bounds, so a zero count is raised to the minimum of 1 first.
			if (getNbins() == 0)
				setNbins(1);
			_spinnerModel = new SpinnerNumberModel(getNbins(), _nbinsMin, _nbinsMax, _nbinsStep);
		} else {
			getBinsField().setValue(getBinSize());
			setBinSize(getHistChart().getNumBins());
			_binSizeMin = 0.0001;
			_binSizeMax = 1000000;
			_binSizeStep = getBinSize() / 10;
			_spinnerModel = new SpinnerNumberModel(getBinSize(), _binSizeMin, _binSizeMax, _binSizeStep);
		}
		
		// This replaces the spinner's default model, so from here on its bounds and step are the
		// ones computed above.
		getBinsField().setModel(_spinnerModel);

		getHistChart().requestFocusInWindow();

	}

	/**
	 * Reads the spinner according to _binType, applies the value to every chart, and rebuilds the
	 * spinner model around it with a step of a tenth. Called from the spinner, combo box and wheel
	 * handlers.
	 */
	protected void binsFieldActionList() {

		Object binsFieldValue = getBinsField().getValue();
		//binsFieldValue is what the spinner shows; converted below according to the bin type
		
		if (_binType == DistributionFittingToolPlotsPanel.NUMBER_OF_BINS) { //number of bins (default); below for bin size

			// The model may hold either numeric type after a mode switch. A Double is truncated by
			// intValue, so 7.9 becomes 7 bins.
			if (binsFieldValue instanceof Integer) 
				setNbins((Integer) binsFieldValue);
			else setNbins(((Double)binsFieldValue).intValue());
			
			// A count below 1 is raised to 1 so that the model built below stays within its
			// bounds.
			if (getNbins() < 1)
				setNbins(1);

			for (DistributionFittingToolPlotsPanel histChart : _histChartList) {
				histChart.setNumBins(getNbins());
			}
			
			_nbinsMin = 1;
			_nbinsMax = 1000000;
			_nbinsStep = getNbins() / 10;
			if (_nbinsStep < 1)
				_nbinsStep = 1;

			// A count above 1000000 makes this constructor throw IllegalArgumentException before
			// the spinner is updated.
			_spinnerModel = new SpinnerNumberModel(getNbins(), _nbinsMin, _nbinsMax, _nbinsStep);
			getBinsField().setModel(_spinnerModel);
			getBinsField().setValue(getNbins());
		} else if (_binType == DistributionFittingToolPlotsPanel.BIN_SIZE) {
			// Bin size has no clamp. A size below 0.0001 or above 1000000 makes the model
			// constructor below throw IllegalArgumentException, after every chart has already
			// taken the size.
			if (binsFieldValue instanceof Double) 
				setBinSize((Double) binsFieldValue);
			else setBinSize(((Integer) binsFieldValue).doubleValue());
			
			for (DistributionFittingToolPlotsPanel histChart : _histChartList) {
				histChart.setBinSize(getBinSize());
			}
			
			_binSizeMin = 0.0001;
			_binSizeMax = 1000000;
			// The step is a tenth of the size, so 2.5 gives a step of 0.25.
			_binSizeStep = getBinSize() / 10;
			_spinnerModel = new SpinnerNumberModel(getBinSize(), _binSizeMin, _binSizeMax, _binSizeStep);

			// Here the value is set before the new model is installed, and that model already
			// holds the same size.
			getBinsField().setValue(getBinSize());  //retain bins field display
			getBinsField().setModel(_spinnerModel);
		} 
		
		//Implement the bin type change for entire list of histograms
		for (DistributionFittingToolPlotsPanel histChart : _histChartList) {
			histChart.setBinType(_binType);
		}
	}
	
	/**
	 * Set X-Min for entire list of histogram charts to the minimum field value.
	 */
	private void histMinFieldAction() {

		// Parses the field text and pushes it, or the sentinel for empty text, to every chart. The
		// logic matches histMinFieldActionList; only reset calls this copy.
		if (!"".equalsIgnoreCase(getHistMinField().getText())) {
			setXmin(Double.parseDouble(getHistMinField().getText()));
		} else
			setXmin(UNDEFINED_DOUBLE);

 
		//For histogram list, set x-minimum
		for (DistributionFittingToolPlotsPanel chart: _histChartList) {
			chart.setXmin( getXmin() );
		}
	}


 	protected void histMinFieldActionList() {

		// Empty text means no minimum and sends the sentinel; any other text must parse as a
		// double.
		if (!"".equalsIgnoreCase(getHistMinField().getText())) {
			setXmin(Double.parseDouble(getHistMinField().getText()));
		} else
			setXmin(UNDEFINED_DOUBLE);
 
		//Implement the hist min change for entire list of histograms
		for (DistributionFittingToolPlotsPanel histChart: _histChartList) {
			histChart.setXmin( getXmin() );
		}

	}
	
	/**
	 * Set X-Max for entire list of histogram charts to the maximum field value.
	 */
	private void histMaxFieldAction() {

		if (!"".equalsIgnoreCase(getHistMaxField().getText())) {
			setXmax(Double.parseDouble(getHistMaxField().getText()));
		} else
			setXmax(UNDEFINED_DOUBLE);

 
		//For histogram list, set x-maximum
		for (DistributionFittingToolPlotsPanel chart: _histChartList) {
			chart.setXmax(getXmax());
		}

	}

	protected void histMaxFieldActionList() {

		if (!"".equalsIgnoreCase(getHistMaxField().getText())) {
			setXmax(Double.parseDouble(getHistMaxField().getText()));
		} else
			setXmax(UNDEFINED_DOUBLE);
 
        //Implement the hist max change for entire list of histograms
		for (DistributionFittingToolPlotsPanel histChart : _histChartList) {
			histChart.setXmax(getXmax());
		}

	}
	
	/**
	 * Update the histogram chart parameters and display.
	 */
	private void updateHistChart() {
		
		// The reference chart is the source of truth here: both values are read back from it, so
		// chart-side adjustments show up in the spinner.
		setNbins(getHistChart().getNumBins());
		setBinSize(getHistChart().getBinSize());
		
		// The third branch is a fallback if the combo box holds neither item, and it shows the
		// count.
		if ("Number Of Bins".equals(getBinsComboBox().getSelectedItem()))
			getBinsField().setValue(getNbins());
		else if ("Bin Size".equals(getBinsComboBox().getSelectedItem()))
			getBinsField().setValue(getBinSize());
		else getBinsField().setValue(getNbins());
		
		// Makes the reference chart visible after its settings are refreshed.
		getHistChart().setVisible( true );
	}
	
	/**
	 * Reset the parameters of the histogram plot panel (1st chart in list, for parameters 
	 * common to entire list).
	 */
	private void reset() {

		// Sets count mode and frequency histograms on the reference chart only; the other charts
		// keep their own count and types.
		_histogramType = DistributionFittingToolPlotsPanel.FREQUENCIES;
		_binType = DistributionFittingToolPlotsPanel.NUMBER_OF_BINS;

		// Calling setSelected in code fires no ActionEvent, so the check box listeners do not run
		// and the bounds are reset by the steps below.
		getHistogramMinimumCB().setSelected(false);
		getHistogramMaximumCB().setSelected(false);

		int histLen = getHistChart().getHistogramDataLength();
		// Example: a chart with 12 data values gets 12 bins when _nbinsDefault exceeds 12, and
		// otherwise gets the default.
		getHistChart().setNumBins(histLen < _nbinsDefault ? histLen : _nbinsDefault);
		getHistChart().setHistogramType(_histogramType);
		getHistChart().setBinType(_binType);

		// If the spinner value changes here, its change listener pushes the count and bin type to
		// every chart.
		getBinsComboBox().setSelectedItem("Number Of Bins");
		getBinsField().setValue(getHistChart().getNumBins());
		setXmin(UNDEFINED_DOUBLE);
		setXmax(UNDEFINED_DOUBLE);
		getHistMinField().setEnabled(false);
		getHistMinField().setText(RMAIO.setPrecision2(getHistChart().getHistogramMin(), 0));
		getHistMaxField().setEnabled(false);
		getHistMaxField().setText(RMAIO.setPrecision2(getHistChart().getHistogramMax(), 0));
		// These parse the texts just written, so every chart ends up bounded by the reference
		// chart's formatted data minimum and maximum rather than by the sentinel set above.
		histMinFieldAction();
		histMaxFieldAction();

	}
	
	/**
	 * Action for the panel buttons.
	 */
	@Override
	public void buttonCmdActionPerformed(ActionEvent e) {
		// Both commands hide the panel. Cancel also clears the modified flag, and any other ID is
		// ignored. Changes already pushed to the charts are not undone.
		if (e.getID() == 8) {
			//OK button
			savePanel();
			setVisible(false);
		} else if (e.getID() == 4) {
			//Cancel button
			setModified(false);
			setVisible(false);
		}
	}

	/****************
	 * Accessors. *
	 ****************/
	protected JPanel getTopPanel() {
		return _topPanel;
	}

	protected RmaJComboBox<String> getBinsComboBox() {
		return _binsComboBox;
	}

	protected void setBinsComboBox(RmaJComboBox<String> binsComboBox) {
		_binsComboBox = binsComboBox;
	}

	protected RmaJSpinner getBinsField() {
		return _binsField;
	}

	/**
	 * Listeners are attached once, in the constructor, so a spinner installed after that receives
	 * none of them.
	 */
	protected void setBinsField(RmaJSpinner binsField) {
		_binsField = binsField;
	}

	protected int getNbins() {
		return _nbins;
	}

	protected void setNbins(int nbins) {
		_nbins = nbins;
	}

	protected RmaJDecimalField getHistMinField() {
		return _histMinField;
	}

	protected void setHistMinField(RmaJDecimalField histMinField) {
		_histMinField = histMinField;
	}

	protected RmaJDecimalField getHistMaxField() {
		return _histMaxField;
	}

	protected void setHistMaxField(RmaJDecimalField histMaxField) {
		_histMaxField = histMaxField;
	}

	/**
	 * Returns null until addListenersList has run.
	 */
	protected DistributionFittingToolPlotsPanel getHistChart() {
		return _histChart;
	}

	protected void setHistChart(DistributionFittingToolPlotsPanel histChart) {
		_histChart = histChart;
	}

	protected RmaJCheckBox getHistogramMinimumCB() {
		return _histogramMinimumCB;
	}

	protected void setHistogramMinimumCB(RmaJCheckBox histogramMinimumCB) {
		_histogramMinimumCB = histogramMinimumCB;
	}

	protected RmaJCheckBox getHistogramMaximumCB() {
		return _histogramMaximumCB;
	}

	protected void setHistogramMaximumCB(RmaJCheckBox histogramMaximumCB) {
		_histogramMaximumCB = histogramMaximumCB;
	}

	protected double getBinSize() {
		return _binSize;
	}

	protected void setBinSize(double binSize) {
		_binSize = binSize;
	}

	protected double getXmax() {
		return _xMax;
	}

	protected void setXmax(double xMax) {
		_xMax = xMax;
	}

	protected double getXmin() {
		return _xMin;
	}

	/**
	 * Stores the value only; charts see it only when a field action or check box listener passes
	 * it to them.
	 */
	protected void setXmin(double xMin) {
		_xMin = xMin;
	}

 }
