package hec2.ssp.ui;

import hec2.ssp.editors.CorrelationAnalysisEditor;
import hec2.ssp.event.ComputeMethodChangedListener;
import hec2.ssp.model.CaComputationalMethod;
import hec2.ssp.model.CorrelationAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

import rma.swing.EnabledJPanel;
import rma.swing.RmaInsets;

/**
 * A panel that holds the computation method options to be used.
 *
 */
public class ComputationMethodPanel extends EnabledJPanel
{
	//Fields
	/** The two events with coincident time radio button. */
	private JRadioButton _tsEventsRadio;

	/** The coincident time radio button. */
	private JRadioButton _tsTimeRadio;

	/** The paired data radio button. */
	private JRadioButton _pdRadio;

	/** The correlation analysis. */
	private CorrelationAnalysis _analysis;

	/** A collection of interested listners */
	private List<ComputeMethodChangedListener> _cmChangedListeners = new ArrayList<>();

	/** the instance of the Editor */
	private CorrelationAnalysisEditor _editor;

	/**
	 * Instantiates a new computation method panel.
	 *  @param editor the CorrelationAnalysisEditor 
	 */
	public ComputationMethodPanel(CorrelationAnalysisEditor editor)
	{
		super(new GridBagLayout());
		_editor = editor;

		// Create the UI components
		buildControls();
		
		//set up listeners
		addListeners();
	}

	/**
	 * Builds the UI components
	 */
	protected void buildControls()
	{
		GridBagConstraints gbc;

		String title = SSPI18n.getI18n("CompMethodPanel.Title").getText();

		setBorder(BorderFactory.createTitledBorder(title));

		// Add events radio
		_tsEventsRadio = SSPI18n.getI18n("CompMethodPanel.Radio.TsEvents").createJRadioButton();
		// One method is selected from the start, so getSelectedComputeMethod has a defined answer
		// even before fillPanel runs.
		_tsEventsRadio.setSelected(true);

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tsEventsRadio, gbc);
		
		// add time radio
		_tsTimeRadio = SSPI18n.getI18n("CompMethodPanel.Radio.TsTime").createJRadioButton();

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		gbc.weighty = 0.0;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_tsTimeRadio, gbc);
		
		// Add paired radio
		_pdRadio = SSPI18n.getI18n("CompMethodPanel.Radio.PairedData").createJRadioButton();

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 0.0;
		// A tiny vertical weight on the last button takes the spare height, which keeps all three
		// buttons at the top.
		gbc.weighty = 0.001;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = RmaInsets.INSETS5505;
		add(_pdRadio, gbc);

		// build a group of radio buttons so toggling is handled for us.
		ButtonGroup bg = new ButtonGroup();
		bg.add(_tsEventsRadio);
		bg.add(_tsTimeRadio);
		bg.add(_pdRadio);
	}

	protected void addListeners()
	{
		// All three buttons share one listener. Any click, including a programmatic doClick,
		// recomputes the method and sends it out.
		ActionListener al = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				computeMethodChanged();
			}
		};
		_tsEventsRadio.addActionListener(al);
		_tsTimeRadio.addActionListener(al);
		_pdRadio.addActionListener(al);
	}

	/**
	 * compute method has changed,
	 * notifies the listeners and the location information tab.
	 */
	protected void computeMethodChanged()
	{
		CaComputationalMethod method = getSelectedComputeMethod();
		// Listeners are called in reverse order of registration.
		for(int i=_cmChangedListeners.size()-1; i >= 0; i--)
		{
			_cmChangedListeners.get(i).computeMethodChanged(method);
		}

		// The editor's location tab is told last. The editor passed to the constructor must be
		// non-null and must return a tab here.
		_editor.getLocationInformationTab().computeMethodChanged(method);
	}

	/**
	 * Fill the panel with data from the CorrelationAnalysis.
	 *
	 * @param analysis the new correlation analysis
	 */
	public void fillPanel(CorrelationAnalysis analysis)
	{
		_analysis = analysis;
		CaComputationalMethod compMethod = _analysis.getComputationMethod();
		// Switching on a null method throws, so the analysis and its method must both be non-null.
		switch (compMethod)
		{
			case TsCoincidentEvents:
				// doClick fires the action listeners, so filling the panel also notifies listeners
				// and the location tab. The 0 skips the visible press delay.
				_tsEventsRadio.doClick(0);
				break;

			case TsCoincidentTime:
				_tsTimeRadio.doClick(0);
				break;

			case PairedData:
				_pdRadio.doClick(0);
				break;
		}
	}

	/**
	 * Save the results from the panel to the CorrelationAnalysis.
	 */
	public void savePanel()
	{
		// Nothing is saved until fillPanel has supplied an analysis.
		if (_analysis != null)
		{
			CaComputationalMethod compMethod = getSelectedComputeMethod();

			_analysis.setComputationMethod(compMethod);
		}
	}

	/**
	 * Get the selected computation method.  Does this from the radio buttons themselves.
	 *
	 * @return the selected compute method
	 */
	public CaComputationalMethod getSelectedComputeMethod()
	{
		CaComputationalMethod compMethod;

		if (_tsEventsRadio.isSelected())
		{
			compMethod = CaComputationalMethod.TsCoincidentEvents;
		}
		else if(_tsTimeRadio.isSelected())
		{
			compMethod = CaComputationalMethod.TsCoincidentTime;
		}
		else
		{
			// Any state other than the first two buttons selected maps to PairedData.
			compMethod = CaComputationalMethod.PairedData;
		}
		return compMethod;
	}

	/**
	 * add a listener for when compute method changes so it can react
	 * @param listener
	 */
	public void addComputeMethodChangedListener(ComputeMethodChangedListener listener)
	{
		// Null listeners are ignored. Adding the same listener twice makes it get notified twice.
		if(listener != null)
		{
			_cmChangedListeners.add(listener);
		}
	}
}
