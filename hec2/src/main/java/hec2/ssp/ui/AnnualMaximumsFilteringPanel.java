/*
 * Editor panel with a checkbox that turns on annual-maximum filtering and a day-and-month field
 * for the start of the year, both inside a titled border. The field and its label are enabled only
 * while the box is checked. This state is set once when the controls are built and again on every
 * item change of the box. Callers read the settings through the two getters.
 */
package hec2.ssp.ui;

import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.border.TitledBorder;

import rma.swing.RmaInsets;
import rma.swing.RmaJCalendarField;
import rma.swing.RmaJPanel;

public class AnnualMaximumsFilteringPanel extends RmaJPanel
{
	private JCheckBox _filterByAnnualMaxChk;
	private RmaJCalendarField _yearStartFld;

	private RmaJPanel _mainPanel;
	private JLabel _startOfYearLabel;

	public AnnualMaximumsFilteringPanel()
	{
		super( new GridBagLayout() );

		buildControls();
		addListeners();
	}

	private void buildControls()
	{
		_mainPanel = new RmaJPanel( new GridBagLayout() );
        TitledBorder title = BorderFactory.createTitledBorder( SSPI18n.getI18n( "DataFilterEditor.Panel.AnnualMax.Title" ).getText() );
        _mainPanel.setBorder( title );

		GridBagConstraints gbc = new GridBagConstraints();

		// Relative placement with REMAINDER width puts the bordered panel alone on its row and
		// lets it take all extra space.
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = RmaInsets.INSETS0000;
		add( _mainPanel, gbc );

		_filterByAnnualMaxChk = SSPI18n.getI18n( "DataFilterEditor.Check.FilterAnnualMax" ).createJCheckBox();

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0505;
		_mainPanel.add( _filterByAnnualMaxChk, gbc );

		_startOfYearLabel = SSPI18n.getI18n( "DataFilterEditor.Label.YearStart" ).createJLabel();

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		// A width of 1 leaves the rest of this row for the date field, which takes REMAINDER.
		gbc.gridwidth = 1;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		// The left inset of 20 sets the label in from the panel edge.
		gbc.insets = RmaInsets.insets( 0, 20, 0, 5 );
		_mainPanel.add( _startOfYearLabel, gbc );

		// The pattern makes the field show and accept only a day and a month.
		_yearStartFld = new RmaJCalendarField( "DDMMM", "" );
		_startOfYearLabel.setLabelFor( getYearStartFld() );

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 0.1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = RmaInsets.INSETS0555;
		_mainPanel.add( _yearStartFld, gbc );

		// Runs once before any listener is added, so the field and label start out matching the
		// checkbox.
		filterAnnualMaximaSelectedAction();
	}

	private void addListeners()
	{
		// Item events fire on both select and deselect, so the enabled state follows every toggle.
		_filterByAnnualMaxChk.addItemListener( e -> filterAnnualMaximaSelectedAction() );
	}

	public JCheckBox getFilterByAnnualMaxChk()
	{
		return _filterByAnnualMaxChk;
	}

	public RmaJCalendarField getYearStartFld()
	{
		return _yearStartFld;
	}

	private void filterAnnualMaximaSelectedAction()
	{
		_yearStartFld.setEnabled( _filterByAnnualMaxChk.isSelected() );
		_startOfYearLabel.setEnabled( _filterByAnnualMaxChk.isSelected() );
	}
}
