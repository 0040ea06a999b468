/*
 * Settings page that lets the user edit the display precision of result parameters and of input
 * parameters, each in its own titled section of label and spinner rows. The constructor lays out
 * the two empty sections. fillPanel then pulls the precision lists from the ResultsDisplay and
 * PrecisionDisplay singletons, adds one row per entry, and enables the sections only for an open
 * project. savePanel later walks each section's labels, copies the spinner values back into the
 * ResultsPrecision objects and saves both singletons, so fillPanel must run before savePanel.
 */
package hec2.ssp.ui;

import com.rma.client.PropertiesPage;
import com.rma.commands.CommandManager;
import com.rma.model.Project;
import com.rma.util.I18n;

import hec2.gfa.model.PrecisionDisplay;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.ResultsPrecision;
import hec2.ssp.util.SSPI18n;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeListener;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJObjectLabel;
import rma.util.RMAUtil;

/**
 * Panel for displaying Results Display parameter table
 *
 */


public class ResultsDisplayPanel extends PropertiesPage
{
    /**
     * Source of the results precision rows and target of save(); set by fillPanel.
     */
    private ResultsDisplay _resultsDisplay;
    /**
     * Source of the input precision rows and target of save(); set by fillPanel.
     */
    private PrecisionDisplay _precisionDisplay;
    private JPanel           _precisionPanel;
    private JPanel			 _inputPrecisionPanel;
    private Project          _project;
    /**
     * Marks the parent modified whenever a spinner changes; rebuilt on every buildPanel call, so
     * after fillPanel the field holds the listener made for the input section.
     */
    private ChangeListener   _changeListener;

    /**
     * @param cmdManager command manager
     */
    public ResultsDisplayPanel(CommandManager cmdManager)
    {
        super(new GridBagLayout());

        setCommandManager(cmdManager);
        buildControls();
    }

    /**
     * Build the results and input precision panels
     */
    protected void buildControls()
    {
        String title = SSPI18n.getI18n("ResultsDisplayPanel.Title").getText();
        _precisionPanel = new EnabledJPanel(new GridBagLayout());
        _precisionPanel.setBorder(BorderFactory.createTitledBorder(title));

        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        // The top section has weighty 0, so the input section below, with weighty 1, takes all
        // leftover height.
        add(_precisionPanel, gbc);


        _inputPrecisionPanel = new EnabledJPanel(new GridBagLayout());
        String inputPrecisionPanelTitle = SSPI18n.getI18n("PrecisionDisplayPanel.Title").getText();
        _inputPrecisionPanel.setBorder(BorderFactory.createTitledBorder(inputPrecisionPanelTitle));
        
        gbc = new GridBagConstraints();

        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.insets = RmaInsets.INSETS5505;
        add(_inputPrecisionPanel, gbc);
    }
    
    private void fillInputPrecisionPanel() {
    	List<ResultsPrecision> resultsPrecisions = _precisionDisplay.getPrecisions();
    	buildPanel(_inputPrecisionPanel, resultsPrecisions);
    }

    /**
     * fill panel
     */
    private void fillPrecisionPanel()
    {
        List<ResultsPrecision> rpList = _resultsDisplay.getResultsPrecisionList();
        buildPanel(_precisionPanel, rpList);
        
    }
    
    /**
     * Each entry becomes one row: column 0 is an RmaJObjectLabel holding the ResultsPrecision, and
     * column 1 is its spinner. savePanel needs both links, the label's object and its labelFor
     * spinner, to write values back.
     */
    private void buildPanel(JPanel panel, List<ResultsPrecision> rpList) {
    	int gridy = 0;
    	_changeListener = e -> RMAUtil.setParentModified(this);
    	I18n i18n = SSPI18n.getI18n("ResultsDisplayPanel.ParamLabel");
        for (int i = 0; i < rpList.size(); i++)
        {
            ResultsPrecision rp = rpList.get(i);
            RmaJObjectLabel label = new RmaJObjectLabel(rp);
            label.setText(i18n.format(rp));

            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = gridy;
            gbc.weightx = 0.;
            gbc.weighty = 0.;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            panel.add(label, gbc);
            // The spinner allows 0 to 15 in steps of 1; SpinnerNumberModel throws
            // IllegalArgumentException if the stored precision lies outside that range.
            JSpinner spinner = new JSpinner(new SpinnerNumberModel(
                rp.getPrecision(), 0, 15, 1));
            spinner.addChangeListener(_changeListener);
            label.setLabelFor(spinner);
            gbc.gridx = 1;
            // The post-increment keeps the spinner on the label's row and moves the next entry
            // down; e.g. the first entry uses row 0 and the second uses row 1.
            gbc.gridy = gridy++;
            gbc.weightx = 1.0;
            
            if (i == rpList.size() - 1) {
            	//put extra weight in the last object to add the 
                //vertical space at the bottom of the panel
                gbc.weighty = .0001;
            }
            else {
                gbc.weighty = 0.;
            }
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            panel.add(spinner, gbc);
        }
    }

    /**
     * Fill the panel with editable precision settings
     */
    public void fillPanel(Project project)
    {
        _project = project;

        _resultsDisplay = ResultsDisplay.getInstance();
        _precisionDisplay = PrecisionDisplay.getInstance();
        fillPrecisionPanel();
        fillInputPrecisionPanel();

        // A null project, or one for which isNoProject is true, leaves both sections disabled. In
        // that case savePanel also writes nothing.
        if (_project != null && !_project.isNoProject())
        {
        	_inputPrecisionPanel.setEnabled(true);
            _precisionPanel.setEnabled(true);
        }
        else
        {
        	_inputPrecisionPanel.setEnabled(false);
            _precisionPanel.setEnabled(false);
        }
    }

    /**
     * @inheritDoc
     */
    public String getTabName()
    {
        // A fixed string, unlike the section titles, which come from SSPI18n.
        return "Results";
    }

    /**
     * Always returns true. With no project open, nothing is copied or saved. Otherwise both
     * sections are copied into their ResultsPrecision objects first, because save() persists
     * whatever those objects hold.
     */
    public boolean savePanel(Project project)
    {
        if (project == null || project.isNoProject())
        {
            return true;
        }
        else
        {
            savePanel(_precisionPanel);
            savePanel(_inputPrecisionPanel);
            _resultsDisplay.save();
            _precisionDisplay.save();
            
            return true;
        }
    }

    /**
     * @param panel panel to pull values from and save
     */
    private void savePanel(JPanel panel)
    {
        // Only RmaJObjectLabel children are read, and each one reaches its spinner through
        // getLabelFor. The loop therefore skips the spinners themselves and handles each row once.
        Component[] comps = panel.getComponents();

        for (int i = 0; i < comps.length; i++)
        {
            if (comps[i] instanceof RmaJObjectLabel)
            {
                RmaJObjectLabel label = (RmaJObjectLabel) comps[i];
                ResultsPrecision rp = (ResultsPrecision) label.getObject();
                JSpinner spinner = (JSpinner) label.getLabelFor();
                // The model was built from int arguments, so its value is an Integer.
                Integer val = (Integer) spinner.getValue();
                rp.setPrecision(val);
            }
        }
    }

    /**
     * Panel to handle display of the results precision
     *
     */
    public class RpJPanel extends JPanel
    {
        private JSpinner _spinner;

        /**
         * @param rp parameter
         */
        public RpJPanel(ResultsPrecision rp)
        {
            // A single row with a plain JLabel showing the parameter name and a spinner limited to
            // 0 to 15. Because the label is not an RmaJObjectLabel, savePanel would not read this
            // spinner.
            super(new GridBagLayout());

            JLabel label = new JLabel(rp.getName());
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.weightx = .0;
            gbc.weighty = .0;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            gbc.fill = GridBagConstraints.NONE;
            gbc.insets = RmaInsets.INSETS5505;
            add(label, gbc);

            _spinner = new JSpinner(new SpinnerNumberModel(rp.getPrecision(), 0,
                15, 1));
            gbc.gridx = 1;
            gbc.gridy = 0;
            gbc.weightx = 1.0;
            //put extra weight in the last object to add the vertical 
            //space at the bottom of the panel
            gbc.weighty = .0001;
            gbc.anchor = GridBagConstraints.NORTHWEST;
            // This spinner stretches horizontally, whereas the buildPanel spinners keep their
            // preferred width (fill NONE).
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = RmaInsets.INSETS5505;
            add(_spinner, gbc);
        }
    }
}
