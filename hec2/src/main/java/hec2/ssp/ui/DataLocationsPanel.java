/*
 * Builds the titled, scrollable list of per-site rows for a correlation analysis, where each row
 * pairs a site name with a dataset picked from a type-filtered combo box, plus a button that plots
 * every picked dataset together. The row count follows a number spinner, whose change listener
 * adds or removes rows at the end until the count matches; fillPanel rebuilds the rows from an
 * analysis with listeners detached. Inside the inner container, component 0 is a filler label and
 * the rows follow in site order, and the index arithmetic throughout relies on that layout. The
 * current computational method selects a properties object that supplies each row's label, tooltip
 * and allowed data types, as well as the button text; computeMethodChanged pushes a new method to
 * every row. Registered AddRemoveChangeListeners hear about each added, removed or edited
 * location.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;

import hec.gfx2d.G2dData;
import hec.gfx2d.G2dGlyph;
import hec.gfx2d.G2dObject;
import hec.gfx2d.G2dPanel;
import hec.gfx2d.PairedDataSet;
import hec.gfx2d.TimeSeriesDataSet;
import hec.gfx2d.TimeSeriesGlyph;
import hec.gfx2d.Viewport;
import hec.io.DataContainer;
import hec.io.PairedDataContainer;
import hec.io.TimeSeriesContainer;

import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.editors.SSPPlotWindow;
import hec2.ssp.event.AddRemoveChangeEvent;
import hec2.ssp.event.AddRemoveChangeListener;
import hec2.ssp.event.ComputeMethodChangedListener;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.model.Data;
import hec2.ssp.model.DataLocation;
import hec2.ssp.model.correlation.computationalmethodproperties.ComputationalMethodLocationPanelProperties;
import hec2.ssp.model.correlation.computationalmethodproperties.PairedDataLocationPanelProperties;
import hec2.ssp.model.correlation.computationalmethodproperties.TsCoincidentEventsLocationPanelProperties;
import hec2.ssp.model.correlation.computationalmethodproperties.TsCoincidentTimeLocationPanelProperties;
import hec2.ssp.model.datatypes.DataType;
import hec2.ssp.model.plot.SimplePlot;
import hec2.ssp.model.plot.lineproperty.DataTypeLinePropertyGenerator;
import hec2.ssp.model.plot.lineproperty.data.PlotData;
import hec2.ssp.ui.correlation.CorrelationAnalysisGeneralTab;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.SSPUtils;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Vector;
import java.util.stream.Collectors;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJSpinner;
import rma.swing.RmaJTextField;

public class DataLocationsPanel extends EnabledJPanel implements ComputeMethodChangedListener
{
    /**
     * Supplies the editor used for the analysis name, the plot window's placement and the wait
     * cursor, and the compute method checked when plotting.
     */
    private CorrelationAnalysisGeneralTab _generalTab;
    /**
     * Key into _properties. It starts as TsCoincidentEvents so rows built in the constructor have
     * filters and labels before any analysis is loaded; fillPanel and computeMethodChanged replace
     * it.
     */
    private CaComputationalMethod _currentComputeMethod = CaComputationalMethod.TsCoincidentEvents;
    /**
     * Created once and kept so that setSpinnerField can detach it from a previous spinner.
     */
    private ChangeListener _spinnerListener;
    /**
     * Starts empty, so rows added during construction notify no one; fillPanel empties it
     * temporarily to suppress events.
     */
    private java.util.List<AddRemoveChangeListener> _changeListeners = new ArrayList<AddRemoveChangeListener>();
    private RmaJSpinner _spinnerField;
    /**
     * Holds the filler label at component 0, followed by one DataLocationPanel per site; every
     * count or index taken from it skips that first component.
     */
    private JPanel _dataLocPanel;
    private JScrollPane _scrollPane;
    private JButton _plotAllTimeSeries;
    
    /**
     * Order matters: the spinner must be set before buildControls reads it for the initial row
     * count, and the mapping must exist before the rows built there look up their properties.
     * addListeners needs the button that buildControls creates.
     */
    public DataLocationsPanel(RmaJSpinner numLocsSpinner, CorrelationAnalysisGeneralTab generalTab)
    {
        super(new GridBagLayout());
        _generalTab = generalTab;
        setSpinnerField(numLocsSpinner);
        buildComputationalMethodLocationPanelMapping();
        buildControls();
        addListeners();
    }
    
    /**
     * Although this is declared after the constructor, its initializer runs before the constructor
     * body, so the map exists when the mapping is filled. Lookups for a method other than the
     * three registered keys return null.
     */
    private Map<CaComputationalMethod, ComputationalMethodLocationPanelProperties> _properties = new HashMap<>();
    

    private void buildComputationalMethodLocationPanelMapping()
    {
        _properties.put(CaComputationalMethod.TsCoincidentEvents, new TsCoincidentEventsLocationPanelProperties());
        _properties.put(CaComputationalMethod.TsCoincidentTime, new TsCoincidentTimeLocationPanelProperties());
        _properties.put(CaComputationalMethod.PairedData, new PairedDataLocationPanelProperties());
    }
    
    /**
     * @wbp.parser.entryPoint
     */
    protected void buildControls()
    {
        String title = SSPI18n.getI18n("DataLocPanel.Title").getText();
        this.setBorder(BorderFactory.createTitledBorder(title));
        
        _dataLocPanel = new JPanel(new GridBagLayout());
        _scrollPane = new JScrollPane(_dataLocPanel);
        // Without horizontal scrolling, rows are laid out at the viewport width, so their fields
        // stretch instead of scrolling.
        _scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The scroll pane takes all extra space (weights 1), while the button added below it gets
        // only a token weighty.
        this.add(_scrollPane, gbc);
        
        JLabel label = new JLabel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 20;  // this is to force the location panels to "non-stretch" vertically
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        // Rows are given weighty 0 and gridy 1, 2 and so on, so this label's small positive
        // weighty absorbs the leftover vertical space and keeps the rows packed at the top.
        gbc.weighty = .001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        _dataLocPanel.add(label, gbc);
        
        // Defaults to one row when there is no spinner; otherwise the spinner's Integer value is
        // used, so a value of 3 gives Site 1, Site 2 and Site 3.
        int numPanels = 1;
        if (_spinnerField != null)
        {
            numPanels = ((Integer) _spinnerField.getValue()).intValue();
        }
        
        for (int i = 0; i < numPanels; i++)
        {
            addLocPanel();
        }
        
        
        // This i18n text is replaced with the method-specific label by
        // setPlotAllTimeSeriesButtonText in fillPanel and computeMethodChanged.
        _plotAllTimeSeries = SSPI18n.getI18n("DataLocationPanel.PlotAllTimeSeries").createJButton();
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = .001;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        this.add(_plotAllTimeSeries, gbc);
    }

    private void addListeners()
    {
        _plotAllTimeSeries.addActionListener(e -> plotAllTimeSeries());
    }
    
    /**
     * Opens a new plot window titled with the analysis name, feeds one PlotData per selected
     * dataset into a SimplePlot whose curve index 0 gets a DataTypeLinePropertyGenerator, and
     * shows it. For the coincident-time method, the primary series is then highlighted.
     */
    private void plotAllTimeSeries()
    {
       
        String analysisName = _generalTab.getEditor().getAnalysisName(); 
        String title = analysisName + " - All Time Series Plot";
        SSPPlotWindow plotDialog = new SSPPlotWindow(Browser.getBrowserFrame(), title);
        G2dPanel plotPanel = plotDialog.getPlotpanel();
        
        SimplePlot<PlotData> plot = ((SimplePlot.Builder) new SimplePlot.Builder<PlotData>()
            .plotPanel(plotPanel)
            .linePropertyForCurveIndex(0, new DataTypeLinePropertyGenerator()))
            .build();
        
        // Only rows with a selection contribute, in row order. If Site 1 is empty and Site 2 has a
        // dataset, Site 2's data becomes element 0, which drawPrimaryBold treats as primary.
        List<PlotData> dataContainers = getAllSelectedData()
            .stream()
            .map(data -> data.getDataContainer())
            .map(dataContainer -> new PlotData(dataContainer))
            .collect(Collectors.toList());
        
        plot.setData(dataContainers);
        /* This is the new window in which we change to plot all the time series*/
        plotDialog.setVisible(true);
        
        // This checks the general tab's selected method rather than _currentComputeMethod. The
        // highlighting is queued on the event thread so it runs after the code that follows here
        // has finished.
        if(_generalTab.getSelectedComputeMethod() == CaComputationalMethod.TsCoincidentTime)
        {
            //This next line might be a kludgy workaround to allow the plot to show before drawing
            EventQueue.invokeLater(() -> drawPrimaryBold(plotDialog, dataContainers));
        }
        // Size and position are applied after setVisible has been called.
        plotDialog.setMinimumSize(new Dimension(500, 500));
        plotDialog.setLocationRelativeTo(_generalTab.getEditor());
    }

    /**
     * Treats the first container of the first PlotData as primary and searches only the first
     * viewport's glyphs for a time-series dataset built on it; an empty list or a window without
     * viewports leaves the plot unchanged.
     */
    private void drawPrimaryBold(SSPPlotWindow plotDialog, List<PlotData> dataContainers)
    {
        if (dataContainers.size() > 0)
        {
            PlotData primaryData = dataContainers.get(0);
            Vector viewports = plotDialog.getViewports();
            if(viewports.size() > 0)
            {
                Viewport vp = (Viewport)viewports.get(0);
                Vector glyphs = vp.getGlyphVector();
                DataContainer primaryDataContainer = primaryData.getDataContainer(0);
                for (int i = 0; i < glyphs.size(); i++)
                {
                    G2dGlyph glyph = (G2dGlyph)glyphs.get(i);
                    G2dObject g2dObj = glyph.getG2dObject();
                    if(g2dObj instanceof TimeSeriesDataSet)
                    {
                        TimeSeriesDataSet tsDataSet = (TimeSeriesDataSet)g2dObj;
                        // This compares references rather than using equals, so only a glyph whose
                        // dataset holds that exact container instance is highlighted.
                        if(primaryDataContainer == tsDataSet.getData())
                        {
                            SSPUtils.drawTsCurveSelected((TimeSeriesGlyph)(Object)glyph);
                        }
                    
                    }
                }
            }
        }
    }
    
    /**
     * Wraps a Data's container as a plottable dataset named after the Data.
     */
    private
    G2dData mapToDataSet(Data data)
    {
        String dataName = data.getName();
        DataContainer dataContainer = data.getDataContainer();
        G2dData o = null;
        
        if(dataContainer instanceof PairedDataContainer)
        {
            PairedDataContainer container = (PairedDataContainer)dataContainer;
            // This overwrites the labels on the container itself, so the shared container carries
            // the data name from now on.
            container.labels = new String[] {dataName};
            o = new PairedDataSet(container);
        }
        else if(dataContainer instanceof TimeSeriesContainer)
        {
            TimeSeriesContainer container = (TimeSeriesContainer)dataContainer;
            
            TimeSeriesDataSet timeSeriesDataSet = new TimeSeriesDataSet(
                container);
            timeSeriesDataSet.name = data.getName();
            o = timeSeriesDataSet;
            
             
        }
        // Returns null for a container that is neither paired data nor a time series.
        return o;
    }
    
    private void addLocPanel()
    {
        // Subtracting one excludes the filler label: with two rows already present, the new row
        // gets index 2 and the name Site 3.
        int indexOfAddedLocationPanel = _dataLocPanel.getComponents().length - 1;
        String name = "Site " + (indexOfAddedLocationPanel + 1);
        DataLocation dataLoc = new DataLocation();
        dataLoc.setName(name);
        addLocPanel(dataLoc);
    }

    /**
     * Appends a row for the given location at the end and notifies listeners, which see it already
     * present in getLocations.
     */
    private void addLocPanel(DataLocation dataLocation)
    {
        int indexOfAddedLocationPanel = _dataLocPanel.getComponentCount() - 1;
        DataLocationPanel dataLocationPanel = new DataLocationPanel(dataLocation, indexOfAddedLocationPanel);
        // gridy is the zero-based index plus one, keeping rows in order after the filler label's
        // column start.
        int compCnt = indexOfAddedLocationPanel + 1;// skip over the label
        
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = compCnt;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = RmaInsets.INSETS5505;
        _dataLocPanel.add(dataLocationPanel, gbc);
        _dataLocPanel.revalidate();
        _dataLocPanel.repaint();
        
        fireLocationAdded(dataLocationPanel.getDataLocation());
    }

    /**
     * Always drops the last row, so sites are removed from the end. At least one row must be
     * present, because the last component is cast to DataLocationPanel. The location is captured
     * before removal so that the event can carry it.
     */
    private void removeLocPanel()
    {
        int count = _dataLocPanel.getComponentCount();
        DataLocationPanel locPanel = (DataLocationPanel)_dataLocPanel.getComponent(count - 1);
        
        _dataLocPanel.remove(count - 1);
        // Relayout is deferred to the event queue, while the removed event fires immediately.
        EventQueue.invokeLater(new Runnable()
        {
            public void run()
            {
                _dataLocPanel.revalidate();
                _dataLocPanel.repaint();
            }
        });
        
        fireLocationRemoved(locPanel.getDataLocation());
    }

    private void fireLocationRemoved(DataLocation dataLocation)
    {
        // The three fire methods differ only in the code they pass: 0 from fireLocationAdded, 1
        // from fireLocationRemoved and 2 from fireLocationChanged.
        AddRemoveChangeEvent event = new AddRemoveChangeEvent(1, dataLocation);
        fireListener(event);
    }

    private void fireLocationChanged(DataLocation dataLocation)
    {
        AddRemoveChangeEvent event = new AddRemoveChangeEvent(2, dataLocation);
        fireListener(event);
    }

    private void fireLocationAdded(DataLocation dataLocation)
    {
        AddRemoveChangeEvent event = new AddRemoveChangeEvent(0, dataLocation);
        fireListener(event);
    }

    private void fireListener(AddRemoveChangeEvent event)
    {
        // Listeners are called from the most recently added to the first.
        for (int i = _changeListeners.size() - 1; i >= 0; i --)
        {
            (_changeListeners.get(i)).addRemoveChangePerformed(event);
        }
    }

    /**
     * Accepts null. A non-null spinner drives updateNumberLocPanels on each change; the previous
     * spinner is detached first so it stops resizing this panel.
     */
    private void setSpinnerField(RmaJSpinner numLocsSpinner)
    {
        if (_spinnerListener == null)
        {
            _spinnerListener = new ChangeListener()
            {
                public void stateChanged(ChangeEvent e)
                {
                    DataLocationsPanel.this.updateNumberLocPanels();
                }
            };
        }
        
        if (_spinnerField != null)
        {
            _spinnerField.removeChangeListener(_spinnerListener);
        }
        _spinnerField = numLocsSpinner;
        if (_spinnerField != null)
        {
            _spinnerField.addChangeListener(_spinnerListener);
        }
        
    }

    /**
     * Adds or removes rows one at a time until the row count equals the spinner value. For
     * example, a value of 2 with 4 rows calls removeLocPanel twice, dropping Site 4 and then Site
     * 3. It does nothing without a spinner.
     */
    protected void updateNumberLocPanels()
    {
        if (_spinnerField == null)
        {
            return;
        }
        
        int numLocs = ((Integer) _spinnerField.getValue()).intValue();
        // The count is recomputed after each add or remove, because each call changes the
        // component count by one.
        int compCnt = _dataLocPanel.getComponentCount() - 1;// skip over the label
        
        if (numLocs < compCnt)
        {
            while (numLocs < compCnt)
            {
                removeLocPanel();
                compCnt = _dataLocPanel.getComponentCount() - 1;// skip over the label
            }
        }
        else if (numLocs > compCnt)
        {
            while (numLocs > compCnt)
            {
                addLocPanel();
                compCnt = _dataLocPanel.getComponentCount() - 1;// skip over the label
            }
        }
    }

    /**
     * Returns the rows' own DataLocation objects in row order; the filler label is skipped by the
     * type check.
     */
    public List<DataLocation> getLocations()
    {
        int cnt = _dataLocPanel.getComponentCount();
        List<DataLocation> locs = new ArrayList<DataLocation>(cnt);
        
        for (int i = 0; i < cnt; i ++)
        {
            JComponent comp = (JComponent)_dataLocPanel.getComponent(i);
            if (comp instanceof DataLocationsPanel.DataLocationPanel)
            {
                DataLocationPanel panel = (DataLocationPanel)comp;
                locs.add(panel.getDataLocation());
            }
        }
        return locs;
    }
    
    /**
     * Null is ignored. The same listener added twice is called twice per event.
     */
    public void addAddRemoveChangeListener(AddRemoveChangeListener listener)
    {
        if (listener != null)
        {
            _changeListeners.add(listener);
        }
    }
    
    /**
     * Replaces all rows with clones of the analysis's locations and applies its compute method to
     * the button text. The spinner is not touched here, so its next change reconciles the row
     * count against its own value.
     */
    public void fillPanel(CorrelationAnalysis analysis)
    {
        // do not fire listeners during this
        java.util.List<AddRemoveChangeListener> listeners = new ArrayList<AddRemoveChangeListener>();
        // The listeners are copied aside and the list is cleared so that the added event fired for
        // each restored row reaches nobody; they are put back at the end.
        listeners.addAll(_changeListeners);
        _changeListeners.clear();
        
        // Get the computation method
        _currentComputeMethod = analysis.getComputationMethod();
        setPlotAllTimeSeriesButtonText(_currentComputeMethod);
        List<DataLocation> dataLocs = analysis.getDataLocations();
        
        int cnt = _dataLocPanel.getComponentCount();
        // Counting down to 1 keeps component 0, the filler label, and leaves the indices of rows
        // not yet removed valid.
        for (int i = cnt -1; i > 0; i --)
        {
            // skip label
            _dataLocPanel.remove(i);
        }
        
        for (int i = 0; i < dataLocs.size(); i ++)
        {
            DataLocation dl = dataLocs.get(i);
            // Each row edits the object returned by clone() rather than the instance held by the
            // analysis.
            dl = dl.clone();
            addLocPanel(dl);
        }
        
        // re add listeners
        _changeListeners.addAll(listeners);
    }

    /**
     * Writes each row's field and combo values into its DataLocation, starting at 1 to skip the
     * filler label.
     */
    public void savePanel()
    {
        int cnt = _dataLocPanel.getComponentCount();
        for (int i = 1; i < cnt; i ++)
        {
            // skip over label
            DataLocationPanel locPanel = (DataLocationPanel)_dataLocPanel.getComponent(i);
            locPanel.savePanel();
        }
    }
    
    /**
     * One site row: a name label and text field, plus a dataset combo filtered by the current
     * method's desired data types for this row's index.
     */
    public class DataLocationPanel extends EnabledJPanel
    {
        /**
         * Fixed for the row's lifetime and updated in place by savePanel.
         */
        private final DataLocation _dataLocation;
        private JLabel _nameLabel;
        private RmaJTextField _dataNameFld;
        private ManagerListenerFilteredRmaJComboBox _dataSetCombo;
        /**
         * The zero-based position at creation. It selects the label, tooltip and data types from
         * the method properties, and only the constructor assigns it.
         */
        private int _index;
        private Data _prevDataSet;
        
        /**
         * Filters and labels are applied before the stored data is selected, so the combo can
         * offer it; listeners are attached last so this initial setup neither saves nor fires
         * events.
         */
        public DataLocationPanel(DataLocation dataLoc, int number)
        {
            super(new GridBagLayout());
            _dataLocation = dataLoc;
            Data data = dataLoc.getData();
            _index = number;
            buildControls();
            updateDataSetComboBox();
            updateTextAndTooltip();
            setSelectedData(data);
            _dataNameFld.setText(dataLoc.getName());
            _prevDataSet = data;
            addListeners();
        }
        
        private Data getSelectedData()
        {
            return (Data) _dataSetCombo.getSelectedItem();
        }
        
        private String getDataPanelName()
        {
            return _dataNameFld.getText();
        }

        protected void buildControls()
        {
            this.setBorder(BorderFactory.createTitledBorder(""));
            // This initial i18n text is replaced by properties.getLabel in updateTextAndTooltip.
            _nameLabel = SSPI18n.getI18n("DataLocationsPanel.Label.Name").createJLabel(new Object[] {_index});
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            this.add(_nameLabel, gbc);

            _dataNameFld = new RmaJTextField();
            _nameLabel.setLabelFor(_dataNameFld);
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            this.add(_dataNameFld, gbc);

            JLabel label = SSPI18n.getI18n("DataLocationsPanel.Label.Dataset").createJLabel();
            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = 1;
            gbc.weightx = 0;
            gbc.weighty = 0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            this.add(label, gbc);

            _dataSetCombo = new ManagerListenerFilteredRmaJComboBox();
            _dataSetCombo.setModifiable(true);

            gbc.gridx = GridBagConstraints.RELATIVE;
            gbc.gridy = GridBagConstraints.RELATIVE;
            gbc.gridwidth = GridBagConstraints.REMAINDER;
            gbc.weightx = 1;
            // The combo's small weighty takes the row's extra height.
            gbc.weighty = .001;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            this.add(_dataSetCombo, gbc);
        }

        protected void addListeners()
        {
            _dataNameFld.addFocusListener(new FocusAdapter()
            {
                // The name is saved and announced only when no other row has the same text;
                // otherwise the field reverts to the last saved name.
                public void focusLost(FocusEvent e)
                {
                    if (validatePanels())
                    {
                        savePanel();
                        fireLocationChanged(getDataLocation());
                    }
                    else
                    {
                        _dataNameFld.setText(_dataLocation.getName());
                    }
                }
            });
            _dataSetCombo.addItemListener(new ItemListener()
            {
                // The handler does not check e.getStateChange(), so it runs for deselection as
                // well as selection events. Each run stores the current combo selection in the
                // location before listeners are told.
                public void itemStateChanged(ItemEvent e)
                {
                    // save the panel before firing
                    savePanel();
                    Data newDataSet = getSelectedData();
                    
                    fireLocationChanged(getDataLocation());
                    _prevDataSet = newDataSet;
                }
            });
        }
        
        /**
         * Compares the current field text of all rows, including this one. For example, with the
         * names Site 1, Site 2 and Site 1, the second Site 1 fails names.add, so a duplicate is
         * found, a message is shown and false is returned. An empty name counts like any other
         * string.
         */
        public boolean validatePanels()
        {
            Set<String> names = new HashSet<>();
            boolean isDuplicatesFound = getAllDataLocationPanels()
                .stream()
                .map(
                    panel -> 
                    { 
                        return 
                            panel
                            .getDataPanelName();
                    })
                .filter(name -> !names.add(name))
                .findAny()
                .isPresent();
            
            if (isDuplicatesFound)
            {
                JOptionPane.showMessageDialog(this, "Error: cannot have two panels with the same name.");
            }

            return !isDuplicatesFound;
        }

        /**
         * Called for every row on a method change: it reapplies the filters and label for the new
         * method, then saves and announces the location.
         */
        public void updatePanel()
        {
            updateDataSetComboBox();
            updateTextAndTooltip();
            savePanel();
            fireLocationChanged(getDataLocation());
        }
        
        void updateDataSetComboBox() 
        {
            // Returns null if _currentComputeMethod is not one of the three mapped keys.
            ComputationalMethodLocationPanelProperties properties = 
                _properties.get(_currentComputeMethod);
            
            DataType[] desiredDataTypes = properties.getDesiredDataTypes(getIndex());    
            _dataSetCombo.updateDataTypeFilters(desiredDataTypes);
        }
        
        void updateTextAndTooltip()
        {
            ComputationalMethodLocationPanelProperties properties = 
                _properties.get(_currentComputeMethod);
            
            int index = getIndex();
            setNameLabelText(properties.getLabel(index));
            setDataSetComboBoxTooltip(properties.getComboBoxTooltip(index));
        }
        
        Data getSelectedDataSet()
        {
            return (Data)_dataSetCombo.getSelectedItem();
        }
        
        public DataLocation getDataLocation()
        {
            return _dataLocation;
        }

        public void setNameLabelText(String text)
        {
            _nameLabel.setText(text);
        }

        public void setDataSetComboBoxTooltip(String tooltip)
        {
            _dataSetCombo.setToolTipText(tooltip);
        }

        public int getIndex()
        {
            return _index;
        }

        /**
         * A null selection stores null for both the data and the data name.
         */
        public void savePanel()
        {
            _dataLocation.setName(_dataNameFld.getText());
            Data selectedData = (Data) _dataSetCombo.getSelectedItem();
            String dataName = null;
            if (selectedData != null)
            {
                dataName = selectedData.getName();
            }
            _dataLocation.setData(selectedData);
            _dataLocation.setDataName(dataName);
        }
        
        /**
         * Null is ignored, so the combo keeps its current selection.
         */
        public void setSelectedData(Data data)
        {
            if (data != null)
            {
                _dataSetCombo.setSelectedItem(data);
            }
            
        }
    }

    /**
     * The new method is stored before the rows update, because updatePanel reads
     * _currentComputeMethod. The wait cursor is reset in finally, even if a row update throws.
     */
    @Override
    public void computeMethodChanged(CaComputationalMethod computeMethod)
    {
        _currentComputeMethod = computeMethod;
        CorrelationAnalysisEditor editor = _generalTab.getEditor();
        try 
        {
            editor.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            setPlotAllTimeSeriesButtonText(computeMethod);
            getAllDataLocationPanels()
                .stream()
                .forEach((panel) -> panel.updatePanel());
        }
        finally
        {
            editor.setCursor(Cursor.getDefaultCursor());
        }
    }

    private void setPlotAllTimeSeriesButtonText(CaComputationalMethod method)
    {
        // The method must be one of the three keys registered in _properties.
        _plotAllTimeSeries.setText(_properties.get(method).getPlotAllButtonLabel());
    }
    
    /**
     * Type filtering drops the filler label; the list keeps row order.
     */
    private List<DataLocationPanel> getAllDataLocationPanels()
    {
        return Arrays
            .stream(_dataLocPanel.getComponents())
            .filter(DataLocationPanel.class::isInstance)
            .map(DataLocationPanel.class::cast)
            .collect(Collectors.toList());
    }
    
    /**
     * Rows with no selection are dropped rather than contributing nulls, so list positions can
     * differ from row indices.
     */
    private List<Data> getAllSelectedData()
    {
        return getAllDataLocationPanels()
            .stream()
            .map(locationPanel -> locationPanel.getSelectedDataSet())
            .filter(Objects::nonNull)
            .collect(Collectors.toList());
    }
}
