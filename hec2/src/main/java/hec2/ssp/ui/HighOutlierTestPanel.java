/*
 * Shows a titled panel with two radio buttons in one button group, so the user picks either no
 * high outlier test or the 10 percent significance test, with the significance test selected by
 * default. The getter and setter map the selection to and from the HighOutlierTest enum. The
 * distribution type gates the choice: only PEARSON3 enables both buttons, and any other type
 * forces None and disables the panel.
 */
package hec2.ssp.ui;

import hec2.gfa.model.DistributionType;
import hec2.ssp.model.HighOutlierTest;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.RmaInsets;

/**
 *  Panel for high outlier test selection
 *
 */
public class HighOutlierTestPanel extends JPanel
{
    private String _title;
    private JRadioButton _noneRadio;
    private JRadioButton _significance10Radio;

    /**
     *  Basic constructor.
     */
    public HighOutlierTestPanel()
    {
        super(new GridBagLayout());
        buildControls();
    }

    protected void buildControls( )
    {
        _title = SSPI18n.getI18n("HighOutlierTestPanel.Title").getText();
        setBorder(BorderFactory.createTitledBorder(_title));

        _noneRadio = SSPI18n.getI18n("HighOutlierTestPanel.Radio.None").createJRadioButton();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.01D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        add(_noneRadio, gbc);

        _significance10Radio = SSPI18n.getI18n("HighOutlierTestPanel.Radio.Significance10").createJRadioButton();
        // The default is set before both buttons join the group, so Significance10 starts selected
        // and None starts cleared.
        _significance10Radio.setSelected(true);
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridy = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.weightx = 0.01D;
        gbc.weighty = 0.0D;
        gbc.anchor = GridBagConstraints.NORTHWEST;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = RmaInsets.INSETS5505;

        add(_significance10Radio, gbc);

        // The group makes the two buttons exclusive, so selecting one through a click or doClick
        // clears the other.
        ButtonGroup bg = new ButtonGroup();
        bg.add(_noneRadio);
        bg.add(_significance10Radio);
    }

    public HighOutlierTest getHighOutlierTestType()
    {
        // Any state other than a selected significance button, including neither button selected,
        // reads as None.
        if (_significance10Radio.isSelected())
            return HighOutlierTest.Significance10;

        return HighOutlierTest.None;
    }

    public void setHighOutlierTestType(HighOutlierTest hot)
    {
        // Null or any value other than Significance10 selects None; doClick(0) selects the button
        // at once and also fires its listeners.
        if (HighOutlierTest.Significance10 == hot)
            _significance10Radio.doClick(0);

        else
            _noneRadio.doClick(0);
    }

    public void setButtonBehaviorWithDistribution(DistributionType type)
    {
        if (DistributionType.PEARSON3 == type)
        {
            setEnabled(true);
            setNoneEnabled(true);
        }
        else
        {
            // None is selected before the buttons are disabled, because Swing ignores a click on a
            // disabled button and the selection would not change.
            setHighOutlierTestType(HighOutlierTest.None);
            setEnabled(false);
        }
    }

    @Override
    public void setEnabled(boolean b)
    {
        // JPanel.setEnabled does not reach child components, so each radio button is enabled or
        // disabled here explicitly.
        super.setEnabled(b);
        setNoneEnabled(b);
        setSignificance10Enabled(b);
    }

    public void setSignificance10Enabled(boolean enabled)
    {
        _significance10Radio.setEnabled(enabled);
    }

    public void setNoneEnabled(boolean enabled)
    {
        _noneRadio.setEnabled(enabled);
    }
}
