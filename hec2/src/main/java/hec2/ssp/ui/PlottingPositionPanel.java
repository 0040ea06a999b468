/*
 * Lets the user pick a plotting-position method with radio buttons: Weibull, median, Hazen,
 * Hirsch-Stedinger or other. Two decimal fields hold the A and B coefficients for the other
 * method. The selection can be set or read either as an FFAAnalysis int code or as a
 * PlottingPositionType. Setters select by clicking the buttons, so any registered action listeners
 * fire. buildControls creates the buttons and the other-method panel, and then addListeners ties
 * plottingRadioAction to every button, so the A/B panel is enabled only while "other" is selected.
 * The panel also serves as a SSPPlottingPositionParameterProvider, supplying the chosen type and
 * the A and B values.
 */
package hec2.ssp.ui;

import hec2.gfa.model.PlottingPositionType;
import hec2.gfa.stats.SSPPlottingPositionParameterProvider;
import hec2.ssp.model.FFAAnalysis;
import hec2.ssp.util.SSPI18n;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import rma.stats.PlottingPositions;
import rma.swing.RmaInsets;
import rma.swing.RmaJCompTitledPanel;
import rma.swing.RmaJDecimalField;
import rma.util.RMAConst;

public class PlottingPositionPanel extends JPanel implements SSPPlottingPositionParameterProvider {

	private JRadioButton _weibullRadio;
	private JRadioButton _medianRadio;
	private JRadioButton _hazenRadio;
	
	/**
	 * This titled panel is built around _otherRadio, which is added nowhere else, and its content
	 * pane holds the A and B fields.
	 */
	private RmaJCompTitledPanel _otherPanel;
	private JRadioButton _otherRadio;
	private RmaJDecimalField _otherAFld;
	private RmaJDecimalField _otherBFld;
	/**
	 * This button is always created, grouped and given listeners, even when the constructor flag
	 * keeps it out of the layout.
	 */
	private JRadioButton _hirschStedingerRadio;
	
	
	/**
	 * Constructor with no arguments 
	 */
	public PlottingPositionPanel() {
		// By default the Hirsch-Stedinger choice is shown.
		this(true);
	}
	
	/**
	 * Constructor with HirstStedinger argument. True will include the Hirst Stedinger button. False will exclude it.
	 * @param hasHirstStedinger
	 */
	public PlottingPositionPanel(boolean hasHirstStedinger) {
		super(new GridBagLayout());
		buildControls(hasHirstStedinger);
		// addListeners runs after buildControls because it attaches to buttons that buildControls
		// creates.
		addListeners();
	}
			
	protected void buildControls(boolean hasHirstStedinger) {
		
		String title = SSPI18n.getI18n("FfaGeneralPanel.PlottingTitle").getText();
		setBorder(BorderFactory.createTitledBorder(title));
		GridBagConstraints gbc = new GridBagConstraints();
		

		 _weibullRadio = SSPI18n.getI18n("FfaGeneralPanel.WeiBullRadio").createJRadioButton();
	    _weibullRadio.setName(PlottingPositionType.WEIBULL.name());
	    	    
			gbc.gridx=0;
	    gbc.gridy=0;
	    gbc.weightx=1.0;
  	  gbc.weighty=.0;
  	  gbc.gridheight=1;
  	  gbc.anchor=GridBagConstraints.NORTHWEST;
  	  gbc.fill=GridBagConstraints.HORIZONTAL;
  	  gbc.insets=RmaInsets.insets(0, 10, 0, 5);
  	  add(_weibullRadio, gbc);
  	  

    _medianRadio = SSPI18n.getI18n("FfaGeneralPanel.MedianRadio").createJRadioButton();
    _medianRadio.setName(PlottingPositionType.MEDIAN.name());

	    
	    gbc.gridx=0;
			gbc.gridy=1;
			gbc.weightx=1.0;
	  	gbc.weighty=.0;
	    gbc.anchor=GridBagConstraints.NORTHWEST;
	  	gbc.fill=GridBagConstraints.HORIZONTAL;
	  	gbc.insets=RmaInsets.insets(0, 10, 0, 5);
	  	add(_medianRadio, gbc);
	  	

    _hazenRadio = SSPI18n.getI18n("FfaGeneralPanel.HazenRadio").createJRadioButton();
    _hazenRadio.setName(PlottingPositionType.HAZEN.name());


	    gbc.gridx=0;
			// Row 2 is skipped, but GridBagLayout gives an empty row no height, so the buttons
			// still stack without a gap.
			gbc.gridy=3;
			gbc.weightx=1.0;
	  	gbc.weighty=.0;
	    gbc.anchor=GridBagConstraints.NORTHWEST;
	  	gbc.fill=GridBagConstraints.HORIZONTAL;	
	  	gbc.insets=RmaInsets.insets(0, 10, 0, 5);
	  	add(_hazenRadio, gbc);

    _hirschStedingerRadio = SSPI18n.getI18n("FfaGeneralPanel.HirschStedingerRadio").createJRadioButton();
    _hirschStedingerRadio.setName(PlottingPositionType.HIRSCH_STEDINGER.name());


	    gbc.gridx=0;
			gbc.gridy=4;
			gbc.weightx=1.0;
	  	gbc.weighty=.0;
	    gbc.anchor=GridBagConstraints.NORTHWEST;
	  	gbc.fill=GridBagConstraints.HORIZONTAL;	
	  	gbc.insets=RmaInsets.insets(0, 10, 0, 5);
	  	// When the flag is false the button is not displayed, yet it still joins the button group
	  	// below, so setPlottingPosition can still select it in code.
	  	if (hasHirstStedinger)
	  		add(_hirschStedingerRadio, gbc);

    _otherRadio = SSPI18n.getI18n("FfaGeneralPanel.OtherRadio").createJRadioButton();
    _otherRadio.setName(PlottingPositionType.OTHER.name());


    
  	// Default position is Weibull position
  	ButtonGroup bg = new ButtonGroup(); 
  	
  	bg.add(_weibullRadio);
  	bg.add(_medianRadio);
  	bg.add(_hazenRadio);
  	bg.add(_hirschStedingerRadio);
  	bg.add(_otherRadio);
  	// No action listeners are attached yet, so this default click only updates the group's
  	// selection.
  	_weibullRadio.doClick(0);
  	
  	// This must run before plottingRadioAction, which dereferences _otherPanel.
  	createOtherPlottingPanel();
  	
  	plottingRadioAction();
    
	}
	
	protected void createOtherPlottingPanel() {
		  	
  	_otherPanel = new RmaJCompTitledPanel(_otherRadio);
  	_otherPanel.getContentPane().setLayout(new GridBagLayout());  
  	
  	
  	  
  	GridBagConstraints gbc = new GridBagConstraints();
  	gbc.gridx=0;
		// Row 5 places the A/B panel below the Hirsch-Stedinger row at 4.
		gbc.gridy=5;
		gbc.weightx=1.0;
		gbc.weighty=.1;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.BOTH;
	  gbc.insets=RmaInsets.INSETS0000;
	  add(_otherPanel, gbc);
	
  	
		JLabel label = SSPI18n.getI18n("FfaGeneralPanel.OtherInfoLabel").createJLabel();
	  gbc.gridx=0;
		gbc.gridy=0;
		gbc.weightx=1.0;
		gbc.weighty=0.0;
	  // The info line spans both the label column and the field column; rows that follow reset
	  // this to 1.
	  gbc.gridwidth = 2;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.BOTH;
	  gbc.insets=RmaInsets.INSETS5505;
	  _otherPanel.getContentPane().add(label,gbc);
	  
			
	  label = SSPI18n.getI18n("FfaGeneralPanel.OtherALabel").createJLabel();
	  gbc.gridx=0;
		gbc.gridy=1;
		gbc.weightx=0.;
		gbc.weighty=0.0;
	  gbc.gridwidth = 1;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.NONE;
	  gbc.insets=RmaInsets.INSETS5505;
	  _otherPanel.getContentPane().add(label,gbc);
  	
	  _otherAFld = new RmaJDecimalField();
	  _otherAFld.setChangeColor(Color.BLUE);
	  label.setLabelFor(_otherAFld);
	  gbc.gridx=1;
		gbc.gridy=1;
		gbc.weightx=1.;
		gbc.weighty=0.0;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.HORIZONTAL;
	  gbc.insets=RmaInsets.INSETS5505;
	  _otherPanel.getContentPane().add(_otherAFld,gbc);
	  
	  label = SSPI18n.getI18n("FfaGeneralPanel.OtherBLabel").createJLabel();
	  gbc.gridx=0;
		gbc.gridy=2;
		gbc.weightx=0.;
		gbc.weighty=0.0;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.NONE;
	  gbc.insets=RmaInsets.INSETS5505;
	  _otherPanel.getContentPane().add(label,gbc);
  	
	  _otherBFld = new RmaJDecimalField();
	  _otherBFld.setChangeColor(Color.BLUE);
	  label.setLabelFor(_otherBFld);
	  gbc.gridx=1;
		gbc.gridy=2;
		gbc.weightx=1.;
		gbc.weighty=.1;
	  gbc.anchor=GridBagConstraints.NORTHWEST;
	  gbc.fill=GridBagConstraints.HORIZONTAL;
	  gbc.insets=RmaInsets.INSETS5505;
	  _otherPanel.getContentPane().add(_otherBFld,gbc);
	  
	  // Range checks run only when focus leaves a field for good. Temporary losses, such as
	  // switching windows, are skipped, so the warning dialog does not pop up then.
	  FocusListener fl = new FocusAdapter() {
			@Override
      public void focusLost(FocusEvent e) {
				if (e.isTemporary())
					return;
				
				// The cast holds because this listener is only added to the two decimal fields.
				checkOtherField((RmaJDecimalField) e.getComponent());
      }
	  };
	  _otherAFld.addFocusListener(fl);
	  _otherBFld.addFocusListener(fl);
	}
	
	protected void addListeners() {
		// One listener is shared by all five buttons, so any selection change re-evaluates the A/B
		// panel.
		ActionListener al = new ActionListener() {
      @Override
      public void actionPerformed(ActionEvent e) {
      	plottingRadioAction();
      }
    };
	  _weibullRadio.addActionListener(al);
  	_medianRadio.addActionListener(al);
  	_hazenRadio.addActionListener(al);
  	_hirschStedingerRadio.addActionListener(al);
  	_otherRadio.addActionListener(al);
	}

	protected void plottingRadioAction() {
		// While the panel is disabled this returns early, so setEnabled(false) leaves every
		// control disabled, including the A/B panel.
		if (!isEnabled())
			return;
		
		boolean enabled = _otherRadio.isSelected();
    // The A/B panel is enabled only while "other" is selected; for example, clicking Hazen
    // disables it.
    _otherPanel.setEnabled(enabled);
    
    // This re-enables the "other" button on every selection change made while the panel is
    // enabled, so it undoes an earlier setRadioEnabled(false, OTHER).
    enabled = true;
    _otherRadio.setEnabled(enabled);
  }

	protected void checkOtherField(RmaJDecimalField field) {
		// An undefined value is skipped, so leaving a field blank raises no warning.
		double val = field.getValueUndefined();
		if (RMAConst.isUndefinedValue(val))
			return;
		
		// Accepted values run from 0 to 0.5 inclusive. For example, 0.5 passes, while 0.6 or -0.1
		// shows a message. The value is kept either way; the dialog only warns.
		if ((val < 0) || (val > 0.5)) {
			JOptionPane.showMessageDialog(this, 
					SSPI18n.getI18n("OtherFieldVal.OutOfRange.Msg").format(String.valueOf(val)));
		}
	}
	/**
	 * Set the plotting position.
	 * 
	 * @param	plottingPosition	
	 * 						The plotting position code as defined in FFAAnalysis
	 */
	public void setPlottingPosition(int plottingPosition ){

		// A code that matches none of the five constants leaves the current selection unchanged.
		if( plottingPosition == FFAAnalysis.WEIBULL_PLOT_POSITION ){
			_weibullRadio.doClick(0);
		}
		else if( plottingPosition == FFAAnalysis.MEDIAN_PLOT_POSITION ){
			_medianRadio.doClick(0);
		}
		else if( plottingPosition == FFAAnalysis.HAZEN_PLOT_POSITION ){
			_hazenRadio.doClick(0);
		}
		else if( plottingPosition == FFAAnalysis.HIRSCH_STEDINGER_PLOT_POSITION ){
			// doClick has no effect on a disabled button. The Hirsch-Stedinger button may have
			// been disabled through setRadioEnabled, so it is enabled briefly for the click and
			// then its earlier state is restored.
			boolean enabled = _hirschStedingerRadio.isEnabled();
			_hirschStedingerRadio.setEnabled(true);
			_hirschStedingerRadio.doClick(0);
			_hirschStedingerRadio.setEnabled(enabled);
		}
		else if( plottingPosition == FFAAnalysis.OTHER_PLOT_POSITION ){
			_otherRadio.doClick(0);
		}
	}
	
	public void setPlottingPosition(PlottingPositionType plottingPosition) {
		// Switching on a null type throws NullPointerException.
		switch (plottingPosition) {
			case WEIBULL : 
				_weibullRadio.doClick(0);
				break;
			case MEDIAN:
				_medianRadio.doClick(0);
				break;
			case HIRSCH_STEDINGER: 
				boolean enabled = _hirschStedingerRadio.isEnabled();
				_hirschStedingerRadio.setEnabled(true);
				_hirschStedingerRadio.doClick(0);
				_hirschStedingerRadio.setEnabled(enabled);
				break;
			case HAZEN: 
				_hazenRadio.doClick(0);
				break;
			case OTHER: 
				_otherRadio.doClick(0);
				break;
			default:
				break;
		}
	}

	/**
	 * These values bypass the 0 to 0.5 check, which runs only when a field loses focus.
	 */
	public void setOtherValues(double otherA, double otherB) {
		_otherAFld.setValue(otherA);
		_otherBFld.setValue(otherB);
	}

	/**
	 * Gets the plotting position.
	 * @return the plotting position code as defined in FFAAnalysis
	 */
	public int getPlottingPosition(){
		
		// Weibull is the fallback. The button group lets at most one button be selected, so at
		// most one branch can match.
		int plottingPosition = FFAAnalysis.WEIBULL_PLOT_POSITION;
		if( _weibullRadio.isSelected() ){
			plottingPosition = FFAAnalysis.WEIBULL_PLOT_POSITION;
		}
		else if( _medianRadio.isSelected() ){
			plottingPosition = FFAAnalysis.MEDIAN_PLOT_POSITION;
		}
		else if( _hazenRadio.isSelected() ){
			plottingPosition = FFAAnalysis.HAZEN_PLOT_POSITION;
		}
		else if( _otherRadio.isSelected() ){
			plottingPosition = FFAAnalysis.OTHER_PLOT_POSITION;
		}
		else if( _hirschStedingerRadio.isSelected() ){
			plottingPosition = FFAAnalysis.HIRSCH_STEDINGER_PLOT_POSITION;
		}		
		return plottingPosition;
	}
	

	@Override
	public double getOtherAValue() {
		// This returns the field's undefined value when no number has been entered.
		return _otherAFld.getValueUndefined();
	}

	@Override
	public double getOtherBValue() {
		return _otherBFld.getValueUndefined();
	}

	/**
	 * params is read only for OTHER, and then it must be non-null. For the other types it may be
	 * null. A null or unmatched ppType changes nothing.
	 */
	public void fillPanel(PlottingPositionType ppType, PlottingPositions params) {
		if (PlottingPositionType.HAZEN.equals(ppType)) 
			_hazenRadio.doClick(0);
    else if (PlottingPositionType.MEDIAN.equals(ppType)) 
      _medianRadio.doClick(0);
    else if (PlottingPositionType.WEIBULL.equals(ppType)) 
    	_weibullRadio.doClick(0);
    else if (PlottingPositionType.HIRSCH_STEDINGER.equals(ppType)) {
			boolean enabled = _hirschStedingerRadio.isEnabled();
			_hirschStedingerRadio.setEnabled(true);
			_hirschStedingerRadio.doClick(0);
			_hirschStedingerRadio.setEnabled(enabled);
    }
    else if (PlottingPositionType.OTHER.equals(ppType)) {
    	_otherRadio.doClick(0);
    	_otherAFld.setValue(params.getA());
    	_otherBFld.setValue(params.getB());
    }
	}

	@Override
	public PlottingPositionType getPlottingPositionType() {
		// Nothing selected falls back to WEIBULL, matching getPlottingPosition's default.
		if( _weibullRadio.isSelected() ) {
			return PlottingPositionType.WEIBULL;
		}
		else if( _medianRadio.isSelected() ){
			return PlottingPositionType.MEDIAN;
		}
		else if( _hazenRadio.isSelected() ){
			return PlottingPositionType.HAZEN;
		}
		else if( _otherRadio.isSelected() ){
			return PlottingPositionType.OTHER;
		}
		else if( _hirschStedingerRadio.isSelected() ){
			return PlottingPositionType.HIRSCH_STEDINGER;
		}
		else
			return PlottingPositionType.WEIBULL;		
	}
	
	public PlottingPositions getPlottingPositionParameters() {
		// This passes the panel itself as the provider, so the result reflects the current radio
		// selection and field values.
		return SSPPlottingPositionParameterProvider.getPlottingPositions(this);
	}

	public void addActionListener(ActionListener al) {
		// A null listener is ignored, so it is never added to the buttons.
		if (al == null)
			return;
		
		_weibullRadio.addActionListener(al);
		_medianRadio.addActionListener(al);
		_hazenRadio.addActionListener(al);
		_hirschStedingerRadio.addActionListener(al);
		_otherRadio.addActionListener(al);
	}
	
	public void removeActionListener(ActionListener al) {
		if (al == null)
			return;
		
		_weibullRadio.removeActionListener(al);
		_medianRadio.removeActionListener(al);
		_hazenRadio.removeActionListener(al);
		_hirschStedingerRadio.removeActionListener(al);
		_otherRadio.removeActionListener(al);
		
	}
	@Override
  public void setEnabled(boolean enabled) {
		// Every child is switched before plottingRadioAction runs. On enable, that call then
		// disables the A/B panel again unless "other" is selected.
		super.setEnabled(enabled);

		_weibullRadio.setEnabled(enabled);
		_medianRadio.setEnabled(enabled);
		_hazenRadio.setEnabled(enabled);
		_hirschStedingerRadio.setEnabled(enabled);
		_otherRadio.setEnabled(enabled);
		_otherAFld.setEnabled(enabled);
		_otherBFld.setEnabled(enabled);
		_otherPanel.setEnabled(enabled);
		
		plottingRadioAction();
  }
	
	public void setRadioEnabled(boolean enabled, PlottingPositionType ppType) {
		// Only the one named button changes; a null or unmatched type changes nothing.
		if (PlottingPositionType.HAZEN.equals(ppType)) 
			_hazenRadio.setEnabled(enabled);
    else if (PlottingPositionType.MEDIAN.equals(ppType)) 
    	_medianRadio.setEnabled(enabled);
    else if (PlottingPositionType.WEIBULL.equals(ppType)) 
    	_weibullRadio.setEnabled(enabled);
    else if (PlottingPositionType.HIRSCH_STEDINGER.equals(ppType)) 
    	_hirschStedingerRadio.setEnabled(enabled);
    else if (PlottingPositionType.OTHER.equals(ppType)) 
    	_otherRadio.setEnabled(enabled);
	}

}
