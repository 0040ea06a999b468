/*
 * Builds a titled panel where the user picks a station, weighted or regional skew option and
 * enters a regional skew and its mean square error. A button group keeps the three radios
 * exclusive, and one shared listener re-runs the enabling rule on every radio action, so the two
 * decimal fields can be edited only under weighted or regional skew. The fill and set methods
 * select a radio by clicking it, which fires that listener. The getters report the selection
 * either as FFAAnalysis integer constants or as SkewType values.
 */
package hec2.ssp.ui;

import hec2.gfa.model.SkewType;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;
import rma.swing.RmaJDecimalField;

public class SkewPanel extends EnabledJPanel
{
	/**
	 * Each radio's component name is set to its SkewType name, which the SkewType-based setters
	 * match against.
	 */
	private JRadioButton	_stationSkewRadio;
	private JRadioButton	_weightedSkewRadio;
	private JRadioButton	_regionalSkewRadio;
	private RmaJDecimalField _regionalSkewFld;
	private RmaJDecimalField _regionalSkewMseFld;


	public SkewPanel()
	{
	  super(new GridBagLayout());
	  // Controls must exist before listeners attach, because addListeners dereferences all three
	  // radios.
	  buildControls();
	  addListeners();
	}

	protected void buildControls()
	{
	  String title = SSPI18n.getI18n("FfaGeneralPanel.Skew.Title").getText();
	  setBorder(BorderFactory.createTitledBorder(title));

	  // Station skew radio
	  _stationSkewRadio = SSPI18n.getI18n("FfaGeneralPanel.Skew.UseStationSkew").createJRadioButton();
	  _stationSkewRadio.setName(SkewType.STATION.name());
	  // Station skew is the initial choice, and the rule call at the end of buildControls then
	  // disables both decimal fields.
	  _stationSkewRadio.setSelected(true);
	  GridBagConstraints gbc  = new GridBagConstraints();
	  gbc.gridx               = 0;
	  gbc.gridy               = 0;
	  gbc.weightx             = 0;
	  gbc.weighty             = 0;
	  gbc.anchor              = GridBagConstraints.NORTHWEST;
	  gbc.fill                = GridBagConstraints.NONE;
	  gbc.insets              = RmaInsets.insets(5,11,0,5);
	  add(_stationSkewRadio,gbc);

	  // Weighted skew radio
	  _weightedSkewRadio = SSPI18n.getI18n("FfaGeneralPanel.Skew.UseWeightedSkew").createJRadioButton();
	  _weightedSkewRadio.setName(SkewType.WEIGHTED.name());
	  gbc.gridx               = 0;
	  gbc.gridy               = 1;
	  gbc.weightx             = 0;
	  gbc.weighty             = 0;
	  gbc.anchor              = GridBagConstraints.NORTHWEST;
	  gbc.fill                = GridBagConstraints.NONE;
	  add(_weightedSkewRadio,gbc);

	  // Regional skew panel
	  JPanel regionalPanel = new JPanel(new GridBagLayout());
	  regionalPanel.setBorder(BorderFactory.createTitledBorder(""));
	  gbc.gridx               = 0;
	  gbc.gridy               = 1;
	  gbc.weightx             = 0;
	  gbc.weighty             = 0;
	  gbc.anchor              = GridBagConstraints.NORTHWEST;
	  gbc.fill                = GridBagConstraints.NONE;
	  gbc.insets              = RmaInsets.INSETS5505;
	  // A Swing component has only one parent, so adding the weighted radio here moves it out of
	  // the outer panel and into the bordered group, at row 1 above the regional radio.
	  regionalPanel.add(_weightedSkewRadio,gbc);
	  gbc.gridx               = 0;
	  gbc.gridy               = 3;
	  gbc.weightx             = 1;
	  gbc.weighty             = 0.1;
	  gbc.anchor              = GridBagConstraints.NORTHWEST;
	  gbc.fill                = GridBagConstraints.BOTH;
	  gbc.insets              = RmaInsets.INSETS0000;
	  // The bordered group sits in row 3 of the outer panel and takes all extra width and a small
	  // share of extra height.
	  add(regionalPanel,gbc);

	  // - Regional skew radio
	  _regionalSkewRadio = SSPI18n.getI18n("FfaGeneralPanel.Skew.UseRegionSkew").createJRadioButton();
	  _regionalSkewRadio.setName(SkewType.REGIONAL.name());
	  gbc.gridx               = 0;
	  gbc.gridy               = 2;
	  gbc.weightx             = 0;
	  gbc.weighty             = 0;
	  gbc.anchor              = GridBagConstraints.NORTHWEST;
	  gbc.fill                = GridBagConstraints.NONE;
	  gbc.insets              = RmaInsets.INSETS5505;
	  regionalPanel.add(_regionalSkewRadio,gbc);

	  // -- Regional skew field
	  JLabel label = SSPI18n.getI18n("FfaGeneralPanel.Skew.RegionalSkewLabel").createJLabel();
      gbc.gridx               = 0;
      gbc.gridy               = 3;
      gbc.weightx             = 0;
      gbc.weighty             = 0;
      gbc.gridwidth           = 1;
      gbc.anchor              = GridBagConstraints.NORTHWEST;
      gbc.fill                = GridBagConstraints.NONE;
      gbc.insets              = RmaInsets.insets(5,35,0,5);
      regionalPanel.add(label,gbc);

      _regionalSkewFld = new RmaJDecimalField();
      _regionalSkewFld.setColumns(10);
      // Regional skew is limited to -9 through 9 and may be left blank; the MSE field below sets
      // neither a range nor an empty allowance.
      _regionalSkewFld.setMinValue(-9.);
      _regionalSkewFld.setMaxValue(9.);
      _regionalSkewFld.setChangeColor(Color.BLUE);
      _regionalSkewFld.setEmptyOk(true);
      label.setLabelFor(_regionalSkewFld);
      gbc.gridx               = 1;
      gbc.gridy               = 3;
      gbc.weightx             = 1;
      gbc.weighty             = 0;
      gbc.anchor              = GridBagConstraints.NORTHWEST;
      gbc.fill                = GridBagConstraints.HORIZONTAL;
      gbc.insets              = RmaInsets.insets(5,5,0,5);
      regionalPanel.add(_regionalSkewFld,gbc);

      // -- Regional MSE skew field
	  label = SSPI18n.getI18n("FfaGeneralPanel.Skew.RegSkewMseLabel").createJLabel();
      gbc.gridx               = 0;
      gbc.gridy               = 4;
      gbc.weightx             = 0;
      gbc.weighty             = 0;
      gbc.anchor              = GridBagConstraints.NORTHWEST;
      gbc.fill                = GridBagConstraints.NONE;
      gbc.insets              = RmaInsets.insets(5,35,0,5);
      regionalPanel.add(label,gbc);

      _regionalSkewMseFld = new RmaJDecimalField();
      _regionalSkewMseFld.setColumns(10);
      _regionalSkewMseFld.setChangeColor(Color.BLUE);
      label.setLabelFor(_regionalSkewMseFld);
      gbc.gridx               = 1;
      gbc.gridy               = 4;
      gbc.weightx             = 1;
      gbc.weighty             = .0001;
      gbc.anchor              = GridBagConstraints.NORTHWEST;
      gbc.fill                = GridBagConstraints.HORIZONTAL;
      gbc.insets              = RmaInsets.insets(5,5,0,5);
      regionalPanel.add(_regionalSkewMseFld,gbc);

      // Grouping keeps at most one radio selected, and since station was selected above, exactly
      // one starts selected.
      ButtonGroup bg = new ButtonGroup();
      bg.add(_stationSkewRadio);
      bg.add(_weightedSkewRadio);
      bg.add(_regionalSkewRadio);

      // Listeners are not attached yet, so the rule is applied directly here to set the initial
      // disabled state of the fields.
      generalizedSkewRadioAction();
	}

	private void addListeners()
	{
	  // One listener serves all three radios because the rule only reads which radio is selected,
	  // not which one fired.
	  ActionListener al = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
	      generalizedSkewRadioAction();
	    }
	  };
	  _stationSkewRadio.addActionListener(al);
	  _weightedSkewRadio.addActionListener(al);
	  _regionalSkewRadio.addActionListener(al);
	}

	protected void generalizedSkewRadioAction()
	{
	  // Example: with station selected both fields are disabled; selecting weighted or regional
	  // enables both.
	  boolean	enabled = _regionalSkewRadio.isSelected() || _weightedSkewRadio.isSelected(); 
	  _regionalSkewFld.setEnabled(enabled);
	  _regionalSkewMseFld.setEnabled(enabled);
	}

	public void fillPanel(int skewType, double regionalSkew, double mse)
	{
	  // The values are written whatever the option, so loading station skew still carries the
	  // regional numbers into the fields, disabled.
	  setSkewOption(skewType);
	  _regionalSkewFld.setValue(regionalSkew);
	  _regionalSkewMseFld.setValue(mse);
	}

	public void setSkewOption(int skewType)
	{
	  // doClick with zero press time fires the action listeners, so field enabling follows the new
	  // selection; a constant matching none of the three leaves the current selection unchanged.
	  if (skewType == FFAAnalysis.STATION_SKEW)
	  {
	    _stationSkewRadio.doClick(0);
	  }
	  else if (skewType == FFAAnalysis.WEIGHTED_SKEW)
	  {
	    _weightedSkewRadio.doClick(0);
	  }
	  else if (skewType == FFAAnalysis.REGIONAL_SKEW)
	  {
	    _regionalSkewRadio.doClick(0);
	  }
	}
	public void setSkewOption(SkewType stype)
	{
	  // Matching is by name: the radios were named from SkewType.name(), so STATION clicks the
	  // station radio. stype must not be null, since name() is called on it first.
	  if (stype.name().equals(_stationSkewRadio.getName()))
	  {
	    _stationSkewRadio.doClick(0);
	  }
	  else if (stype.name().equals(_weightedSkewRadio.getName()))
	  {
	    _weightedSkewRadio.doClick(0);
	  }
	  else if (stype.name().equals(_regionalSkewRadio.getName()))
	  {
	    _regionalSkewRadio.doClick(0);
	  }
	}
	/**
	 * Selects a radio exactly as setSkewOption(SkewType) does, then writes both field values
	 * whatever option was chosen.
	 */
	public void fillPanel(SkewType stype, double regionalSkew, double regionalSkewMSE)
	{
		if (stype.name().equals(_stationSkewRadio.getName()))
		{
			_stationSkewRadio.doClick(0);
		}
		else if (stype.name().equals(_weightedSkewRadio.getName()))
		{
			_weightedSkewRadio.doClick(0);
		}
		else if (stype.name().equals(_regionalSkewRadio.getName()))
		{
			_regionalSkewRadio.doClick(0);
		}
		_regionalSkewFld.setValue(regionalSkew);
		_regionalSkewMseFld.setValue(regionalSkewMSE);
	}
	public int getSkewType()
	{
	  // Weighted is tested first; whenever neither weighted nor regional is selected, station skew
	  // is reported.
	  if (_weightedSkewRadio.isSelected())
	  {
	    return FFAAnalysis.WEIGHTED_SKEW;
	  }
	  else if (_regionalSkewRadio.isSelected())
	  {
	    return FFAAnalysis.REGIONAL_SKEW;
	  }
	  else
	  {
	    return FFAAnalysis.STATION_SKEW;
	  }
	}
	public SkewType getSkewTypeObj()
	{
		if (_weightedSkewRadio.isSelected())
		{
			return SkewType.WEIGHTED;
		}
		else if (_regionalSkewRadio.isSelected())
		{
			return SkewType.REGIONAL;
		}
		else
		{
			return SkewType.STATION;
		}
	}
	public double getRegionalSkew()
	{
	  return _regionalSkewFld.getValueUndefined();
	}

	public double getRegionalSkewMse()
	{
	  return _regionalSkewMseFld.getValueUndefined();
	}
	public void setEnabled(boolean enabled)
	{
	  super.setEnabled(enabled);
	  // After enabling, the radio rule is re-applied so the two fields end up enabled only under
	  // weighted or regional skew.
	  if (enabled)
	  {
	    generalizedSkewRadioAction();
	  }
	}
}
