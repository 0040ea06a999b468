/*
 * Titled panel that lets the user override statistics for each parameter of a distribution type.
 * Each parameter gets one row with a check box, a decimal field, and a label saying whether the
 * value is of logs. fillPanel rebuilds every row from a UserStatistics and registers each row's
 * components in the component map under the parameter name. savePanel later walks the same
 * parameter list for the stored distribution type and writes each check box state and field value
 * back. A field is editable only while its check box is selected.
 */
package hec2.ssp.ui;

import com.rma.client.Browser;
import com.rma.client.BrowserFrame;

import hec.data.ParamDouble;

import hec2.gfa.model.DistributionType;
import hec2.gfa.model.UserStatistics;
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
import rma.swing.RmaJCheckBox;
import rma.swing.RmaJDecimalField;

@SuppressWarnings("SuspiciousNameCombination")
public class AdjustedStatisticsPanel extends JPanel
{
    /**
     * Keyed by parameter name; fillPanel clears it and refills it with the rows it builds.
     */
    private final AdjustedStatisticsComponentsMap _componentMap = new AdjustedStatisticsComponentsMap();
    /**
     * Kept so savePanel walks the same parameters that fillPanel built rows for.
     */
    private DistributionType _distributionType;

    public AdjustedStatisticsPanel() {
        super(new BorderLayout());
        buildControls();
    }

    private void buildControls() {
        String title = SSPI18n.getI18n("AnalyticalPlotTab.UserStatsPanel.Title").getText();
        setBorder(BorderFactory.createTitledBorder(title));
    }

    private void appendParameterStatisticToPanel(JPanel sampleStatisticsPanel, boolean isLast, String parameter, ParamDouble parameterValue, boolean shouldOverrideParameter, boolean useLogTransform  ){

        // Parameter labels are wrapped at 11 characters so the check box column stays narrow.
        int wrapLineLength = 11;
        String wrappedParameterLabel = StringLineWrapper.wrap(wrapLineLength, parameter);
        RmaJCheckBox checkBox = new RmaJCheckBox();
        checkBox.setText(wrappedParameterLabel);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 0;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5500;
        sampleStatisticsPanel.add(checkBox, gbc);

        Insets fieldInsets = new Insets(7,5,0,5);
        // The top inset scales with the wrap count, so the field lines up with the wrapped label;
        // for example, a count of 2 turns 7 into 14.
        fieldInsets.top *= StringLineWrapper.numberOfWrap(wrapLineLength, parameter);
        final RmaJDecimalField field = new RmaJDecimalField();
        field.setEnabled(false);
        field.setEditable(false);
        field.setUseDecimalFormatForParameters(true);
        field.setPrecisionSet(false);
        // With the disabled text colour set to the background, a field whose box is unchecked
        // shows no readable text.
        field.setDisabledTextColor(field.getBackground());
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = 1;
        gbc.weightx = 1;
        gbc.weighty = 0;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = fieldInsets;
        sampleStatisticsPanel.add(field, gbc);

        JLabel ofLogLabel = SSPI18n.getI18n("AnalyticalPlotTab.Label.OfLogs").createJLabel();
        if (!useLogTransform) {
            ofLogLabel = SSPI18n.getI18n("AnalyticalPlotTab.Label.NotLogs").createJLabel();
        }
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0;
        gbc.weighty = 0;
        // Only the last row gets vertical weight and a bottom inset, so it takes the leftover
        // height and the rows stay packed at the top.
        if (isLast) {
            gbc.weighty = .1;
        }
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;
        if (isLast) {
            gbc.insets = RmaInsets.INSETS5555;
        }
        sampleStatisticsPanel.add(ofLogLabel, gbc);

        field.setValue(parameterValue);
        checkBox.setSelected(shouldOverrideParameter);
        checkBox.addActionListener(e -> {
            boolean isCheckBoxSelected = checkBox.isSelected();
            setFieldEnabled(isCheckBoxSelected, field);
        });
        // setSelected fires no action event, so the field's starting state is set here directly to
        // match the box.
        setFieldEnabled(shouldOverrideParameter, field);

        AdjustedStatisticsComponents parameterComponents = new AdjustedStatisticsComponents(checkBox, field);
        _componentMap.add(parameter, parameterComponents);
    }

    private void setFieldEnabled(boolean isEnabled, RmaJDecimalField field) {
        field.setEditable(isEnabled);
        field.setEnabled(isEnabled);
    }

    /**
     * Returns the current project's unit system, or 1 when no browser frame exists.
     */
    private int getUnits(){
        BrowserFrame frame = Browser.getBrowserFrame();
        int units;
        if(frame == null){
            units = 1;
        }else{
            units = frame.getCurrentProject().getUnitSystem();
        }
        return units;
    }

    private ParamDouble retrieveParameterValue(UserStatistics userStatistics, String parameter) {
        // The id is always -1; with no statistics the value is negative infinity.
        int parameterId = -1;
        int units = getUnits();
        double rawValue;
        if(userStatistics != null) {
            rawValue = userStatistics.getValueForParam(parameter);
        }
        else {
            rawValue = Double.NEGATIVE_INFINITY;
        }
        return new ParamDouble(rawValue, parameterId, units);
    }

    private boolean retrieveShouldOverrideParameter(UserStatistics userStatistics, String parameter){
        boolean shouldOverrideParameter;
        // With no statistics, no parameter is overridden.
        if(userStatistics != null)
            shouldOverrideParameter = userStatistics.shouldOverrideForParam(parameter);
        else
            shouldOverrideParameter = false;
        return shouldOverrideParameter;
    }

    public void fillPanel(UserStatistics userStatistics, DistributionType distributionType, boolean useLogTransform) {
        // Old rows and map entries are removed so repeated calls do not stack rows.
        removeAll();
        _componentMap.clear();
        _distributionType = distributionType;
        JPanel adjustedStatisticsPanel = new JPanel(new GridBagLayout());
        add(adjustedStatisticsPanel, BorderLayout.CENTER);
        String[] parameters = ParameterMap.getParameters(distributionType);

        for(int i=0; i<parameters.length;i++){
            boolean isLast = i == parameters.length -1;
            String parameter = parameters[i];
            ParamDouble parameterValue = retrieveParameterValue(userStatistics,parameter);
            boolean isOverrideParameter = retrieveShouldOverrideParameter(userStatistics, parameter);
            appendParameterStatisticToPanel(adjustedStatisticsPanel, isLast, parameter, parameterValue,
                    isOverrideParameter, useLogTransform);
        }

    }

    /**
     * Must follow fillPanel for the same distribution type, because each key is looked up in the
     * component map; the field value is saved even when its box is unchecked.
     */
    public void savePanel(UserStatistics userStatistics) {
        String[] adjustedStatisticKeys = ParameterMap.getParameters(_distributionType);
        for (String adjustStatisticKey : adjustedStatisticKeys) {
            AdjustedStatisticsComponents adjustedStatisticsComponents = _componentMap.get(adjustStatisticKey);

            boolean shouldOverrideParameter = adjustedStatisticsComponents.getCheckBox().isSelected();
            double parameterValue = adjustedStatisticsComponents.getDecimalField().getValue();

            userStatistics.setValueForParam(adjustStatisticKey, parameterValue);
            userStatistics.setOverrideForParam(adjustStatisticKey, shouldOverrideParameter);

        }
    }
}
