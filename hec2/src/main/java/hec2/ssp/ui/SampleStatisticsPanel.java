/*
 * Shows computed sample statistics for a distribution type as read-only rows, each holding a name,
 * a value and a note saying whether the value is of logs. fillPanel drops whatever was shown,
 * creates a fresh grid panel, asks ParameterMap for the parameter keys of the distribution type,
 * and for each key looks up a value and appends one row. Each value becomes a ParamDouble carrying
 * the project's unit system and the precision that ResultsDisplay returns for id -1.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;

import hec.data.ParamDouble;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.ResultsDisplay;
import hec2.gfa.model.sample.SampleStatistics;
import hec2.ssp.model.ParameterMap;
import hec2.ssp.util.SSPI18n;
import hec2.ssp.util.StringLineWrapper;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;

public class SampleStatisticsPanel extends JPanel{
	public SampleStatisticsPanel() {
		super(new BorderLayout());
		buildControls();
	}

    /**
     * Only sets the titled border; the rows are added later by fillPanel.
     */
    private void buildControls()
    {
        String title = SSPI18n.getI18n("AnalyticalPlotTab.CompStatsPanel.Title").getText();

        setBorder(BorderFactory.createTitledBorder(title));
    }
    
	/**
	 * Adds three cells per call. RELATIVE placement puts each cell after the previous one, and the
	 * REMAINDER width on the third cell ends the row, so the next call starts a new row.
	 */
	private void appendParameterStatisticToPanel(JPanel sampleStatisticsPanel, boolean isLast, String parameter, ParamDouble value, boolean useLogTransform) {
		final int wrapLineLength = 11;
		String wrappedParameterLabel = StringLineWrapper.wrap(wrapLineLength, parameter);
		JLabel statisticsLabel = new JLabel(wrappedParameterLabel);

		GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        sampleStatisticsPanel.add(statisticsLabel, gbc);

        Insets fieldInsets = new Insets(7,5,0,5);
        // The top inset is 7 times what numberOfWrap returns for the same wrap length of 11; e.g.
        // 2 gives 14, and 0 gives 0.
        fieldInsets.top = fieldInsets.top * StringLineWrapper.numberOfWrap(wrapLineLength, parameter);

        RmaJDecimalField field = new RmaJDecimalField();
        field.setEditable(false);
        field.setUseDecimalFormatForParameters(true);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0.;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = fieldInsets;
        sampleStatisticsPanel.add(field, gbc);

        JLabel ofLogLabel = SSPI18n.getI18n("AnalyticalPlotTab.Label.OfLogs").createJLabel();
        if(!useLogTransform) {
        	ofLogLabel = SSPI18n.getI18n("AnalyticalPlotTab.Label.NotLogs").createJLabel();
        }
        
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.;
        gbc.weighty = 0.;
        // Only the last row gets vertical weight, so spare height collects below it and the rows
        // stay packed at the top; that row also uses INSETS5555 instead of INSETS5505.
        if (isLast) {
            gbc.weighty = 0.1;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        if (isLast) {
        	gbc.insets = RmaInsets.INSETS5555;
        }

        sampleStatisticsPanel.add(ofLogLabel, gbc);

        field.setValue(value);
    }
	
    private int getUnits()
    {
        BrowserFrame frame = Browser.getBrowserFrame();
        int units;
        // Without a browser frame the unit system falls back to 1; otherwise it is read from the
        // frame's current project.
        if (frame == null)
        {
            // default unit system when no browser frame is available
            units = 1;
        }
        else
        {
            units = frame.getCurrentProject().getUnitSystem();
        }
        return units;
    }
	
	private ParamDouble retrieveParameterValue(SampleStatistics sampleStatistics, String parameter) {
        int parameterId = -1;
        int units = getUnits();
        // The precision is looked up for the fixed id -1, the same id stored in the ParamDouble.
        int precision = ResultsDisplay.getInstance().getPrecisionForParam(parameterId);
        double rawValue;

        // With no statistics, every value becomes negative infinity instead of failing.
        if(sampleStatistics != null) {
        	rawValue = sampleStatistics.getValueForParam(parameter);
        }
        else {
        	rawValue = Double.NEGATIVE_INFINITY;
        }
        ParamDouble value = new ParamDouble(rawValue, parameterId, units, precision);

        return value;
	}
	
	public void fillPanel(SampleStatistics sampleStatistics, DistributionType distributionType, boolean useLogTransform) {
		// Clearing first lets fillPanel be called repeatedly without stacking old rows.
		removeAll(); //start with clean slate
        JPanel sampleStatisticsPanel = new JPanel(new GridBagLayout());
        add(sampleStatisticsPanel, BorderLayout.CENTER);
        String[] sampleStatisticKeys = ParameterMap.getParameters(distributionType);

        for (int i = 0; i < sampleStatisticKeys.length; i++) {
            // Marks the final key; e.g. with 3 keys only i == 2 is true.
            boolean isLast = i == sampleStatisticKeys.length - 1;
            String parameter = sampleStatisticKeys[i];
            ParamDouble parameterValue = retrieveParameterValue(sampleStatistics, parameter);
            appendParameterStatisticToPanel(sampleStatisticsPanel, isLast, parameter, parameterValue, useLogTransform);
        }

        // The panel's children were replaced, so it is repainted and then revalidated to lay out
        // the new rows.
        this.repaint();
        this.revalidate();
	}
}
