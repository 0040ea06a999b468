/*
 * Builds the general-settings tab of the correlation analysis editor as three side-by-side
 * columns. The left column holds the computation method selector, a location-count spinner and the
 * data locations panel; the centre holds the plotting position panel; the right holds the
 * frequency ordinates and the start/end time window. The constructor must build every control
 * before addListeners runs, because that method links two of the built panels. fillPanel copies a
 * CorrelationAnalysis into the controls and keeps a reference to it. savePanel writes the control
 * values back into that kept object, so fillPanel must have received an analysis first.
 */
package hec2.ssp.ui.correlation;

import hec.heclib.util.HecTime;
import hec.lang.NamedType;

import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.event.AddRemoveChangeListener;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.DataLocation;
import hec2.ssp.ui.AbstractHelpPanel;
import hec2.ssp.ui.ComputationMethodPanel;
import hec2.ssp.ui.DataLocationsPanel;
import hec2.ssp.ui.FrequencyOrdinates;
import hec2.ssp.ui.PlottingPositionPanel;
import hec2.ssp.ui.TimeWindowModPanel;
import hec2.ssp.ui.UserSpecifiedFreqOrdinatesPanel;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpinnerNumberModel;

import rma.stats.PlottingPositions;
import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJSpinner;

public class CorrelationAnalysisGeneralTab extends AbstractHelpPanel
	implements FrequencyOrdinates 
{
  private ComputationMethodPanel 	_computationMethodPanel;
  
  private JPanel 									_numLocationsPanel;
  /**
   * Allowed range is 2 to 10 locations. The DataLocationsPanel is given this same spinner, so both
   * read one shared count.
   */
  private RmaJSpinner 						_numLocsSpinner;
  
  private JPanel 									_leftPanel;
  private JPanel 									_centerPanel;
  private JPanel 									_rightPanel;

  private DataLocationsPanel 			_locationsPanel; 
  private PlottingPositionPanel 	_plottingPanel;
  private UserSpecifiedFreqOrdinatesPanel _freqOrdPanel;
  private TimeWindowModPanel 			_timeWindowPanel;
  
  private String 									_tabName;
  /**
   * Set only by fillPanel, and then only when it is handed a CorrelationAnalysis. It stays null
   * until that happens, and savePanel and the setters it calls depend on it being set.
   */
  private CorrelationAnalysis 		_analysis; 
  private CorrelationAnalysisEditor 	_editor; 
  
  /**
   * Controls are built before listeners are added, because addListeners uses panels that only
   * exist after buildControls.
   */
  public CorrelationAnalysisGeneralTab(CorrelationAnalysisEditor editor)
  { super(new GridBagLayout());
    
    this._editor = editor; 
    
    buildControls();
    
    addListeners();
  }

  /**
   * Places the three column panels in one row. Each column has weightx 1.0, so extra width is
   * split equally among them, and each column is then filled by its own build method.
   */
  private void buildControls() {
    _tabName = SSPI18n.getI18n("CorrAnalysisGeneralTab.TabName").getText();
    
    // Add the 3 panels; stretch to fill.
    _leftPanel = new JPanel(new GridBagLayout());
    // A single constraints object is reused for all three adds. GridBagLayout copies the
    // constraints when a component is added, but every field is still reset so that no setting
    // carries over unnoticed.
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.BOTH; // Stretch to fill.
    gbc.insets    = RmaInsets.INSETS5505;
    add(_leftPanel, gbc);
    
    _centerPanel = new JPanel(new GridBagLayout());
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.BOTH; // Stretch to fill.
    gbc.insets    = RmaInsets.INSETS5505;
    add(_centerPanel, gbc);
    
    _rightPanel = new JPanel(new GridBagLayout());
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    // REMAINDER ends the row after the third column, so the three columns share a single row.
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.BOTH; // Stretch to fill.
    gbc.insets    = RmaInsets.INSETS5505;
    add(_rightPanel, gbc);
    
    buildLeftPanel();
    buildCenterPanel();
    buildRightPanel();
  }
  
  /**
   * Stacks three components vertically, each on its own row via REMAINDER. Only the locations
   * panel has weighty 1.0, so it takes all extra height while the method panel and spinner keep
   * their preferred sizes.
   */
  protected void buildLeftPanel() {
    // first the compute method panel
    _computationMethodPanel = new ComputationMethodPanel(_editor);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.NONE; // Don't Stretch to Fill
    gbc.insets    = RmaInsets.INSETS5505;
    _leftPanel.add(_computationMethodPanel, gbc);
    
    // Then the spinner with the number of locations
    _numLocationsPanel = new EnabledJPanel(new GridBagLayout());
    // An empty titled border draws a frame around the spinner group without any title text.
    _numLocationsPanel.setBorder(BorderFactory.createTitledBorder(""));
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.NONE; // Don't Stretch to Fill
    gbc.insets    = RmaInsets.INSETS5505;
    _leftPanel.add(_numLocationsPanel, gbc);
    
    JLabel label = SSPI18n.getI18n("CorrAnalysisGeneralTab.Label.Location").createJLabel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = 1;
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.HORIZONTAL; // Stretch horizontally
    gbc.insets    = RmaInsets.INSETS5505;
    _numLocationsPanel.add(label, gbc);
    
    // Model arguments are initial 2, minimum 2, maximum 10 and step 1. Clearing resets the value
    // to the minimum of 2 instead of leaving it empty.
    _numLocsSpinner = new RmaJSpinner(new SpinnerNumberModel(2, 2, 10, 1)) {
      public void clearPerformed() {
        setValue(2);
      }
    };
    _numLocsSpinner.setValue(2);
    label.setLabelFor(_numLocsSpinner);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 0.0;
    gbc.weighty   = 0.001;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.HORIZONTAL; // Stretch horizontally
    gbc.insets    = RmaInsets.INSETS5505;
    _numLocationsPanel.add(_numLocsSpinner, gbc);
    
    // Then the data locations panel
    _locationsPanel = new DataLocationsPanel(_numLocsSpinner, this);
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.BOTH; // Stretch to fill.
    gbc.insets    = RmaInsets.INSETS5505;
    _leftPanel.add(_locationsPanel, gbc);
  }
  
  protected void buildCenterPanel() {
    // just the plotting position panel
    _plottingPanel = new PlottingPositionPanel(false);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.BOTH; // Stretch to fill.
    gbc.insets    = RmaInsets.INSETS5505;
    _centerPanel.add(_plottingPanel, gbc);
  }
  
  /**
   * The frequency ordinates panel has weighty 1.0 and absorbs extra height. The time window below
   * it has weighty 0 and only stretches horizontally.
   */
  protected void buildRightPanel() {
    // First the frequency ordinates panel
    _freqOrdPanel = new UserSpecifiedFreqOrdinatesPanel(_editor);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 1.0;
    gbc.weighty   = 1.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.BOTH; // Stretch to fill.
    gbc.insets    = RmaInsets.INSETS5505;
    _rightPanel.add(_freqOrdPanel, gbc);
    
    // Then the start & end dates
    _timeWindowPanel = new TimeWindowModPanel();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.gridy = GridBagConstraints.RELATIVE;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.weightx   = 1.0;
    gbc.weighty   = 0.0;
    gbc.anchor    = GridBagConstraints.NORTHWEST;
    gbc.fill      = GridBagConstraints.HORIZONTAL; 
    gbc.insets    = RmaInsets.INSETS5505;
    _rightPanel.add(_timeWindowPanel, gbc);
  }
  
  
  protected void addListeners() {
    // The locations panel is notified whenever the user changes the computation method.
    _computationMethodPanel.addComputeMethodChangedListener(_locationsPanel);
  }

  protected String getHelpIDString() {
    // TODO implement me!
    System.out.println("getHelpIDString TODO implement me");
    return null;
  }
  
  public String getTabname() {
    return _tabName;
  }

  /**
   * Any object that is not a CorrelationAnalysis is ignored, and the previously kept analysis and
   * control values are left unchanged.
   */
  public void fillPanel(NamedType dobj) { 
    // Make sure the correct data object is passed in.
    if (!(dobj instanceof CorrelationAnalysis)) return;

    _analysis = (CorrelationAnalysis)dobj;         
    // The shared spinner is set to the stored location count before the locations panel is filled
    // from the same analysis.
    _numLocsSpinner.setValue(_analysis.getNumberOfLocations());
    _locationsPanel.fillPanel(_analysis);
    _computationMethodPanel.fillPanel(_analysis);
    
    int plottingPosition = _analysis.getPlottingPosition();
    _plottingPanel.setPlottingPosition(plottingPosition);
    _plottingPanel.setOtherValues(_analysis.getOtherAValue(),
                                  _analysis.getOtherBValue());
    
    _freqOrdPanel.fillPanel(_analysis.useNonStandardValues(),
                            _analysis.getFrequencyOrdinates());
    HecTime end = _analysis.getEndDate();
    boolean useEndDate = _analysis.isUsingEndDate();
    HecTime start = _analysis.getStartDate();
    boolean useStartDate = _analysis.isUsingStartDate();
    _timeWindowPanel.fillPanel(start, end, useStartDate, useEndDate);
  }
  
  /**
   * Writes into the analysis kept by fillPanel rather than into dobj. It performs no validation
   * and always returns true.
   */
  public boolean savePanel(NamedType dobj) {
    // Both sub-panels save their own state first, and only then is the locations list read back
    // from the locations panel.
    _computationMethodPanel.savePanel();
    
    _locationsPanel.savePanel();  
    
    List<DataLocation> dataLocs = _locationsPanel.getLocations();
    _analysis.setDataLocations(dataLocs);
    
    int plottingPosition = _plottingPanel.getPlottingPosition();
    _analysis.setPlottingPosition(plottingPosition);
    _analysis.setOtherA(_plottingPanel.getOtherAValue());
    _analysis.setOtherB(_plottingPanel.getOtherBValue());
    
    _analysis.setUseNonStandardValues(_freqOrdPanel.useNonStandardValues());
    _analysis.setFrequencyOrdinates(_freqOrdPanel.getFrequencyValues());

    // Each date is saved even when its override box is off. The accompanying use flag records
    // whether that date applies, and the values are read without the panel's checks.
    boolean overridden = _timeWindowPanel.isStartTimeOverridden();
    _analysis.setUseStartDate(overridden);
    _analysis.setStartDate(_timeWindowPanel.getStartTimeWithoutCheck());
    overridden = _timeWindowPanel.isEndTimeOverridden();
    _analysis.setUseEndDate(overridden);
    _analysis.setEndDate(_timeWindowPanel.getEndTimeWithoutCheck());

    return true;
  }
  
  /**
   * A null listener is ignored rather than registered.
   */
  public void addAddRemoveChangeListener(AddRemoveChangeListener listener) { 
    if (listener != null) {
      _locationsPanel.addAddRemoveChangeListener(listener);
    }                                
  }
  
  /**
   * A null listener is ignored rather than registered.
   */
  public void addPlotPositionListener(ActionListener listener) { 
    if (listener != null) {
      _plottingPanel.addActionListener(listener);      
    }
  }
  
  public PlottingPositions getPlottingPositionParameters() { 
    return _plottingPanel.getPlottingPositionParameters();  
  }

  public List<DataLocation> getLocations() {
    return _locationsPanel.getLocations();
  }
  
  public CorrelationAnalysisEditor getEditor() {
    return _editor;
  }

  /**
   * Returns the user's own frequency values when non-standard values are selected. Otherwise it
   * returns the panel's default ordinates.
   */
  @Override
  public double[] getFrequencyPercents() { 
    if (_freqOrdPanel.useNonStandardValues())
      return _freqOrdPanel.getFrequencyValuesArray();
    else
      return _freqOrdPanel.getDefaultFrequencyOrdinates();
  }

  public CaComputationalMethod getSelectedComputeMethod() {
    return _computationMethodPanel.getSelectedComputeMethod();
  }

}
